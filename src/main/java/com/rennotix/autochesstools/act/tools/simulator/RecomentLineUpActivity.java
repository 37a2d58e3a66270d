/*
 * Shows recommended line-ups in swipeable tabs: week, new, official, and a mine tab only while a
 * session is stored. A CommonNavigator builds one styled title per tab, and ViewPagerHelper keeps
 * it in step with the ViewPager. The post button opens PostLineUpActivity when a session exists
 * and the login screen otherwise. When a post succeeds, onActivityResult refreshes the new or mine
 * tab if that tab is showing. Pages and titles come from separate session checks in initPage and
 * initMagicIndicator, so their counts match only if the session does not change between those two
 * calls.
 */
package com.rennotix.autochesstools.act.tools.simulator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.fragment.tools.RecomentMineFragment;
import com.rennotix.autochesstools.fragment.tools.RecomentNewFragment;
import com.rennotix.autochesstools.fragment.tools.RecomentOfficialFragment;
import com.rennotix.autochesstools.fragment.tools.RecomentWeekFragment;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class RecomentLineUpActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewpager;
    /**
     * Kept as fields because onActivityResult refreshes them; mineFragment stays null without a
     * session.
     */
    private RecomentNewFragment newFragment;
    private RecomentMineFragment mineFragment;
    /**
     * Request code for PostLineUpActivity. onActivityResult compares only the result code, not
     * this value.
     */
    public static final int RequestCode = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPage();
        initMagicIndicator();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_tools_recoment;
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        magicIndicator = findViewById(R.id.magic_indicator);
        viewpager = findViewById(R.id.vp_frag);
        findViewById(R.id.iv_post).setOnClickListener(view -> {
            // A null or empty session sends the user to the login screen instead of the post page.
            if(!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())){
                startActivityForResult(new Intent(this, PostLineUpActivity.class), RequestCode);
            }else{
                UIHelper.startActivity(this, LoginActivity.class);
            }
        });
    }

    private void initPage() {
        // The order of adding fixes the tab indices: 0 week, 1 new, 2 official, 3 mine.
        // onActivityResult relies on indices 1 and 3.
        List<Fragment> fraglist = new ArrayList<>();
        RecomentWeekFragment weekFragment = new RecomentWeekFragment();
        fraglist.add(weekFragment);
        newFragment = new RecomentNewFragment();
        fraglist.add(newFragment);
        RecomentOfficialFragment official = new RecomentOfficialFragment();
        fraglist.add(official);
        if(!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())){
            mineFragment = new RecomentMineFragment();
            fraglist.add(mineFragment);
        }
        BaseFragementPagerAdapter adapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), fraglist);
        viewpager.setAdapter(adapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the week tab.
        viewpager.setCurrentItem(0);
    }

    private void initMagicIndicator() {
        String[] titleStr;
        // Titles must follow the page order and count built in initPage.
        if(!TextUtils.isEmpty(CacheDataManage.getInstance().getSession())){
            titleStr = new String[]{getString(R.string.hh_recommend_week), getString(R.string.hh_recommend_new), getString(R.string.hh_recommend_official), getString(R.string.hh_recommend_mine)};
        }else{
            titleStr = new String[]{getString(R.string.hh_recommend_week), getString(R.string.hh_recommend_new), getString(R.string.hh_recommend_official)};
        }
        CommonNavigator commonNavigator = new CommonNavigator(this);
        String[] titleContent = titleStr;
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleContent.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                CommonPagerTitleView cptv = new CommonPagerTitleView(context);
                cptv.setContentView(R.layout.heihe_layout_lineup_indecator);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cptv.setLayoutParams(layoutParams);
                TextView tv_indicator = cptv.findViewById(R.id.tv_indicator);
                ImageView iv_indicator = cptv.findViewById(R.id.iv_indicator);
                tv_indicator.setText(titleContent[i]);
                cptv.setOnClickListener(view -> viewpager.setCurrentItem(i));
                cptv.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected titles are dark, bold and 18sp with the marker image shown.
                        // Deselected ones are grey, normal and 16sp with the image INVISIBLE, so
                        // it still takes up its space.
                        tv_indicator.setTextColor(Color.parseColor("#FF303033"));
                        tv_indicator.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tv_indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        iv_indicator.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_indicator.setTextColor(Color.parseColor("#FF8A8A8A"));
                        tv_indicator.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        iv_indicator.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // While a tab is left, its scale falls from 1.0 to 0.9; while a tab is
                        // entered, its scale rises from 0.9 to 1.0. At a percent of 0.5, both give
                        // 0.95.
                        cptv.setScaleX(1.0f - leavePercent * 0.1f);
                        cptv.setScaleY(1.0f - leavePercent * 0.1f);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        cptv.setScaleX(0.9f + enterPercent * 0.1f);
                        cptv.setScaleY(0.9f + enterPercent * 0.1f);
                    }
                });
                return cptv;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No separate indicator is drawn; the marker image inside each title shows the
                // selection.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the titles follow page scrolls and page selection.
        ViewPagerHelper.bind(magicIndicator, viewpager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tab now showing is refreshed. Index 1 reloads the new list, and index 3,
        // present only with a session, reloads the user's own list; other tabs are left as they
        // were.
        if (resultCode == PostLineUpActivity.ResultCode) {
            if (viewpager != null) {
                if (viewpager.getCurrentItem() == 1) {
                    if (newFragment != null) {
                        newFragment.doRefresh();
                    }
                }
                if (viewpager.getCurrentItem() == 3) {
                    if (mineFragment != null) {
                        mineFragment.reLoadData();
                    }
                }
            }
        }
    }
}
