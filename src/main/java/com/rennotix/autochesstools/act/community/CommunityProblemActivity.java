/*
 * Screen for asking a community question: it titles the toolbar, hides the right-hand menu button,
 * wires back to finish, and places one CommunityFragmentProblem in the fl_problem container.
 */
package com.rennotix.autochesstools.act.community;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.fragment.community.CommunityFragmentProblem;

/**
 * 提问
 * 添加新的Fragment 提问
 */
public class CommunityProblemActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_community_problem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 右侧列表按钮隐藏
        (findViewById(R.id.rl_toolbar_more)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_problem));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());

        // After recreation the fragment manager restores the earlier fragment, so adding one here
        // would stack a second copy.
        if (savedInstanceState != null) return;
        CommunityFragmentProblem fragment = new CommunityFragmentProblem();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_problem, fragment, CommunityFragmentProblem.class.getSimpleName());
        // Commits even when the activity state has already been saved, instead of throwing.
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
