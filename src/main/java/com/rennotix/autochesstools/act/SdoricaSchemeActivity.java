/*
 * Entry point for a view Intent. When the cache manager reports not alive or gameType is not 1004,
 * it stores 1004 as gameType and starts SplashActivity. In every case it finishes at once.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.os.Bundle;

import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.tools.SPUtils;

public class SdoricaSchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (!CacheDataManage.getInstance().isAlive() || !"1004".equals(gameType)) {
                SPUtils.put(this, "gameType", "1004");
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    protected int getLayout() {
        return -1;
    }
}
