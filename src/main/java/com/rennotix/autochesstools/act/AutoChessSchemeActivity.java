/*
 * Forwards an external ACTION_VIEW link into the app and then closes at once. It reads five query
 * parameters from the link's URI and copies each non-empty one into a new intent as an extra,
 * under a different key. If the shared cache reports the app as alive and the stored game type is
 * "1001", the link goes straight to MainActivity. Otherwise it stores "1001" as the game type and
 * goes through SplashActivity.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.tools.SPUtils;

public class AutoChessSchemeActivity extends BaseActivity {

    /**
     * Returning -1 makes BaseActivity skip setContentView, so this activity never inflates a
     * layout.
     */
    @Override
    protected int getLayout() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (getIntent().getData() != null) {
                String auctionPage = getIntent()
                        .getData()
                        .getQueryParameter("auctionPage");
                String gameScheme = getIntent()
                        .getData()
                        .getQueryParameter("gameScheme");
                String imageURL = getIntent()
                        .getData()
                        .getQueryParameter("imageURL");
                String itemId = getIntent()
                        .getData()
                        .getQueryParameter("itemId");
                String token = getIntent()
                        .getData()
                        .getQueryParameter("token");
                // Defaults to "1001" when no game type has been stored yet.
                String startType = (String) SPUtils.get(AutoChessSchemeActivity.this, "gameType", "1001");
                Intent intent = null;
                if (CacheDataManage.getInstance().isAlive() && "1001".equals(startType)) {
                    intent = new Intent(AutoChessSchemeActivity.this, MainActivity.class);
                } else {
                    // The type is written before SplashActivity starts, so the startup path reads
                    // "1001".
                    SPUtils.put(AutoChessSchemeActivity.this, "gameType", "1001");
                    intent = new Intent(AutoChessSchemeActivity.this, SplashActivity.class);
                }
                if (intent != null) {
                    // Marks the intent so the receiving activity can tell it came from this link.
                    intent.putExtra("fromAutoChess", true);
                    if (!TextUtils.isEmpty(auctionPage)) {
                        intent.putExtra("AuctionHouse", auctionPage);
                    }
                    if (!TextUtils.isEmpty(imageURL)) {
                        intent.putExtra("imageUrl", imageURL);
                    }
                    if (!TextUtils.isEmpty(gameScheme)) {
                        intent.putExtra("result", gameScheme);
                    }

                    if (!TextUtils.isEmpty(itemId)) {
                        intent.putExtra("itemId", itemId);
                    }

                    if (!TextUtils.isEmpty(token)) {
                        intent.putExtra("AutoChessToken", token);
                    }
                    startActivity(intent);
                }
            }

        }

        // Runs on every path, including non-VIEW intents and intents without data, so this
        // activity never stays on screen.
        finish();
    }
}
