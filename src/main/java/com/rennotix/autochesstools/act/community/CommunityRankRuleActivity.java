/*
 * Shows the rank-rule screen from its layout. onCreate only sets the toolbar title, makes the back
 * button finish the screen, and hides the toolbar's more button, which this screen does not use.
 */
package com.rennotix.autochesstools.act.community;

import android.os.Bundle;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;

/**
 * 排行榜规则说明
 */
public class CommunityRankRuleActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_community_rank_rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_rank_rule));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_toolbar_more).setVisibility(android.view.View.GONE);
    }
}
