/*
 * Shows two room-creation pages in a ViewPager, the official page at position 0 and the custom
 * page at position 1. Both fragments get the same Bundle holding the openid taken from the
 * launching Intent. Tapping a title moves the pager, and onPageSelected restyles the titles so the
 * selected one is dark and bold with its underline shown, while the other is grey and normal with
 * its underline hidden.
 */
package com.rennotix.autochesstools.act.compare;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.compare.CompareEstablishCustomFragment;
import com.rennotix.autochesstools.fragment.compare.CompareEstablishOfficialFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建房间
 */
public class CompareHallEstablishActivity extends BaseActivity {

    private TextView tvOfficial;
    private TextView tvCustom;
    private View lineOfficial;
    private View lineCustom;
    private ViewPager viewpager;
    private String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the launcher sent no "openid" extra, and that null is
        // then passed to both fragments.
        openId = getIntent().getStringExtra("openid");
        initView();
        initFragment();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        viewpager = findViewById(R.id.vp_frag);
        tvOfficial = findViewById(R.id.tv_title_official);
        tvCustom = findViewById(R.id.tv_title_custom);
        lineOfficial = findViewById(R.id.line_official);
        lineCustom = findViewById(R.id.line_custom);
        findViewById(R.id.rl_title_official).setOnClickListener(v -> {
            viewpager.setCurrentItem(0);
        });
        findViewById(R.id.rl_title_custom).setOnClickListener(v -> {
            viewpager.setCurrentItem(1);
        });
    }

    private void initFragment() {
        // A single Bundle serves as the arguments of both fragments, so each receives the same
        // "openid" value.
        Bundle bundle = new Bundle();
        bundle.putString("openid", openId);
        List<Fragment> fragments = new ArrayList<>();
        CompareEstablishOfficialFragment offcialFragment = new CompareEstablishOfficialFragment();
        offcialFragment.setArguments(bundle);
        CompareEstablishCustomFragment customFragment = new CompareEstablishCustomFragment();
        customFragment.setArguments(bundle);
        fragments.add(offcialFragment);
        fragments.add(customFragment);
        BaseFragementPagerAdapter pagerAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);

        // Only onPageSelected does any work: it keeps the title styling in step with both swipes
        // and title taps.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectViewTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(0);
    }
    /**
     * Both titles stay at 18sp in either state, so only color, weight and underline change; any
     * position other than 0 or 1 changes nothing.
     */
    private void setSelectViewTitle(int pos) {
        if (pos==0){
            tvOfficial.setTextColor(Color.parseColor("#FF1F1E1C"));
            tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvOfficial.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lineOfficial.setVisibility(View.VISIBLE);

            tvCustom.setTextColor(Color.parseColor("#FF8A8884"));
            tvCustom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvCustom.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            lineCustom.setVisibility(View.GONE);
        }else if (pos==1){
            tvCustom.setTextColor(Color.parseColor("#FF1F1E1C"));
            tvCustom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvCustom.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lineCustom.setVisibility(View.VISIBLE);

            tvOfficial.setTextColor(Color.parseColor("#FF8A8884"));
            tvOfficial.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvOfficial.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            lineOfficial.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_compare_hall_establish;
    }

}
