/*
 * Two-page screen holding GrowUpTaskFragment and GrowUpAttainFragment under a transparent status
 * bar, switched by a RadioGroup. Checking a radio button moves the ViewPager, and each page change
 * restyles the buttons through updateChecked. The record icon shows only on the task page.
 * initView must run before initViewPager, because the adapter and the initial rg_page.check rely
 * on the views and listeners set up there.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.mine.GrowUpAttainFragment;
import com.rennotix.autochesstools.fragment.mine.GrowUpTaskFragment;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MineGrowUpActivity extends BaseActivity {

    private RadioGroup rg_page;
    private RadioButton rb_task, rb_attain;
    private ViewPager viewpager;
    private ImageView iv_record;

    public static final int RequestCode = 2101, ResultCommunityCode = 2104;
    public static final int ResultNewsCode = 100, ResultToolsCode = 2103;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
        initViewPager();//处理viewpager相关
    }

    private void initView() {
        RelativeLayout rl_rule = findViewById(R.id.rl_title);
        FrameLayout.LayoutParams rl_rule_lp = (FrameLayout.LayoutParams) rl_rule.getLayoutParams();
        // The top margin equals the status bar height, so the title row sits below the status bar
        // made transparent in onCreate.
        rl_rule_lp.setMargins(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        rl_rule.setLayoutParams(rl_rule_lp);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        iv_record = findViewById(R.id.iv_record);
        iv_record.setOnClickListener(view -> {
           // The record icon opens MineSignNoteActivity and is visible only while page 0 is
           // selected.
           UIHelper.startActivity(MineGrowUpActivity.this, MineSignNoteActivity.class);
        });
        rg_page = findViewById(R.id.rg_page);
        rb_task = findViewById(R.id.rb_task);
        rb_attain = findViewById(R.id.rb_attain);
        viewpager = findViewById(R.id.view_pager);
        rg_page.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_task) {
                viewpager.setCurrentItem(0);
            } else {
                viewpager.setCurrentItem(1);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 is the task fragment, because initViewPager adds it first.
                if (position == 0) {
                    iv_record.setVisibility(View.VISIBLE);
                    updateChecked(rb_task, rb_attain);
                } else {
                    iv_record.setVisibility(View.GONE);
                    updateChecked(rb_attain, rb_task);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 样式处理
     */
    private void updateChecked(RadioButton rbChecked, RadioButton rbUnchecked) {
        // Bold dark text and a background drawable mark the checked button; the other button goes
        // back to normal weight, lighter text and no background.
        rbChecked.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rbChecked.setTextColor(Color.parseColor("#1C1C1C"));
        rbChecked.setBackgroundResource(R.drawable.bg_compare_hall_room);
        rbUnchecked.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rbUnchecked.setTextColor(Color.parseColor("#333333"));
        rbUnchecked.setBackground(null);
    }

    private void initViewPager() {
        List<Fragment> list = new ArrayList<>();
        GrowUpTaskFragment taskFragment = new GrowUpTaskFragment();
        GrowUpAttainFragment attainFragment = new GrowUpAttainFragment();
        list.add(taskFragment);
        list.add(attainFragment);
        BaseFragementPagerAdapter adapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        // The group listener set in initView turns this check into setCurrentItem(0).
        rg_page.check(R.id.rb_task);//先显示任务
    }
}
