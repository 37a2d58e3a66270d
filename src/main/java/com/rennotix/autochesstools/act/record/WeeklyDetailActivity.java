/*
 * Opens the weekly report in the inherited web view screen through a url extra added to the
 * launching intent, then titles the toolbar.
 */
package com.rennotix.autochesstools.act.record;

import android.os.Bundle;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.WebviewActivity;
import com.rennotix.autochesstools.constant.GameConstant;

/**
 * 每周战报：the report page for the "dataId" extra, in the app's "language".
 */
public class WeeklyDetailActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate so the parent already sees the extra; dataId 7 and language
        // zh append 7&language=zh to the weekly base, and an absent extra becomes the literal text
        // null.
        getIntent().putExtra("url", GameConstant.WeeklyReport + getIntent().getStringExtra("dataId")
                + "&language=" + getIntent().getStringExtra("language"));
        // The title view is looked up only after the parent's onCreate has run.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(R.string.hh_record_weekly_report);
    }
}
