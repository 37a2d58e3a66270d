/*
 * Forwards a link Intent to SplashActivity. It copies the link URI's msgId and type query
 * parameters into the msgId and style extras, then finishes without showing anything. Other
 * Intents, or a view Intent without data, just finish.
 */
package com.rennotix.autochesstools.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennotix.autochesstools.tools.LogUtils;

public class ShareEmptyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            String msgId = getIntent().getData().getQueryParameter("msgId");
            String type = getIntent().getData().getQueryParameter("type");
            LogUtils.e("ShareEmptyActivity_msgId==" + msgId);
            LogUtils.e("ShareEmptyActivity_style==" + type);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("msgId", msgId);
            intent.putExtra("style", type);
            startActivity(intent);
        }
        finish();
    }
}
