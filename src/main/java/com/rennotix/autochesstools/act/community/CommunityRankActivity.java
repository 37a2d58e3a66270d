/*
 * Shows two ranking lists in a swipeable ViewPager: a CommunityFragmentRank built with type "0"
 * for the week tab and one built with type "1" for the total tab. onCreate styles the status bar,
 * then initView binds the views and the radio listener before initFragment builds the pager,
 * because the fragments and the page listener need those fields set. The RadioGroup and the
 * ViewPager drive each other: a tapped button moves the pager, a swipe checks the matching button,
 * and the checked tab is shown in bold.
 */
package com.rennotix.autochesstools.act.community;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.community.CommunityFragmentRank;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CommunityRankActivity extends BaseActivity {
    private RadioButton rb_week;
    private RadioButton rb_total;
    private ViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarTransparent(this);//设置状态栏透明
        StatusBarUtil.setDarkMode(this);

        initView();
        initFragment();

    }


    private void initView() {
        LinearLayout ll_title = findViewById(R.id.ll_title);
        // Pushes the title row down by the status bar height from StatusBarUtil, so it sits below
        // the status bar area.
        ll_title.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);

        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        findViewById(R.id.iv_help).setOnClickListener(view -> UIHelper.startActivity(this, CommunityRankRuleActivity.class));

        RadioGroup rg_rank = findViewById(R.id.rg_rank);
        rb_week = findViewById(R.id.rb_week);
        rb_total = findViewById(R.id.rb_total);
        viewpager = findViewById(R.id.vp_frag);


        // Any id other than rb_week is treated as the total tab, so page 0 pairs with rb_week and
        // page 1 with rb_total; a third button would need a new branch here and in onPageSelected.
        rg_rank.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_week) {
                rb_week.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rb_total.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                viewpager.setCurrentItem(0);

            } else {
                rb_week.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rb_total.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                viewpager.setCurrentItem(1);
            }

        });
    }

    private void initFragment() {
        List<Fragment> listFragments = new ArrayList<>();

        CommunityFragmentRank fragment_week = new CommunityFragmentRank();
        Bundle bundle_week =new Bundle();
        bundle_week.putString("type","0");
        fragment_week.setArguments(bundle_week);

        CommunityFragmentRank fragment_total = new CommunityFragmentRank();
        Bundle bundle_total =new Bundle();
        bundle_total.putString("type","1");
        fragment_total.setArguments(bundle_total);
        // List order fixes the page indices: week is page 0 and total is page 1, matching the
        // radio listener and onPageSelected.
        listFragments.add(fragment_week);
        listFragments.add( fragment_total);

        BaseFragementPagerAdapter viewpagerAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), listFragments);
        viewpager.setAdapter(viewpagerAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    // Checking a button here fires the RadioGroup listener, which sets the same
                    // page again and updates the bold styling.
                    rb_week.setChecked(true);
                } else {
                    rb_total.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        viewpager.setCurrentItem(0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_community_rank;
    }

}
