package com.rennotix.autochesstools.act;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.GameConstant;

/**
 * 交易活动页：the config's trade page (GameConstant.ActionWeb) for the page named by the "type"
 * extra (0 balance, 1 doughnuts, 2 keys, 3 another player's items, 4 own items), with the item
 * type, the target player, and the auction page and item of a game's link when given, and the
 * session the page acts for.
 */
public class WebActionActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(GameConstant.ActionWeb)) {
            Uri.Builder builder = Uri.parse(GameConstant.ActionWeb).buildUpon()
                    .appendQueryParameter("type", String.valueOf(getIntent().getIntExtra("type", 0)));
            if (getIntent().hasExtra("typeSecCode")) {
                builder.appendQueryParameter("typeSecCode", String.valueOf(getIntent().getIntExtra("typeSecCode", 0)));
            }
            for (String key : new String[]{"targetGameId", "targetUserId", "auctionPage", "itemId"}) {
                if (!TextUtils.isEmpty(getIntent().getStringExtra(key))) {
                    builder.appendQueryParameter(key, getIntent().getStringExtra(key));
                }
            }
            if (!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                builder.appendQueryParameter("session", CacheDataManage.getInstance().getSession());
            }
            getIntent().putExtra("url", builder.build().toString());
        }
        super.onCreate(savedInstanceState);
    }
}
