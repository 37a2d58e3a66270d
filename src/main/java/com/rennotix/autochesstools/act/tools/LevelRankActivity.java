/*
 * Shows three ranking pages in a swipeable ViewPager under a tab strip built with MagicIndicator.
 * initPage creates one LevelRankFragment and two FriendLevelRankFragment instances that differ
 * only in their "type" argument, 1 and then 0. initMagicIndicator makes one title for each entry
 * of titleContent, in the same order as the pages, and ViewPagerHelper.bind keeps tab selection
 * and paging in step. onCreate must find the views before building the pages, and must set the
 * adapter before the indicator is bound to the pager.
 */
package com.rennotix.autochesstools.act.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.tools.FriendLevelRankFragment;
import com.rennotix.autochesstools.fragment.tools.LevelRankFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class LevelRankActivity extends BaseActivity{

    public static final int RequestCode = 100;
    private MagicIndicator magicIndicator;
    private ViewPager viewpager;


    @Override
    protected int getLayout() {
        return R.layout.heihe_act_tools_level_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPage();
        initMagicIndicator();
    }

    private void initView(){
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            finish();
        });
        viewpager = findViewById(R.id.vp_frag);
        viewpager = findViewById(R.id.vp_frag);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    private void initPage(){
        // The order of this list matters: the page at index i must match titleContent[i] in
        // initMagicIndicator.
        List<Fragment> fragments = new ArrayList<>();
        LevelRankFragment levelRankFragment = new LevelRankFragment();
        fragments.add(levelRankFragment);

        FriendLevelRankFragment fiendLevelRankFragment = new FriendLevelRankFragment();
        Bundle bundle = new Bundle();
        // The second page gets type 1 and the third gets type 0; the two pages are otherwise built
        // the same way.
        bundle.putInt("type",1);
        fiendLevelRankFragment.setArguments(bundle);
        fragments.add(fiendLevelRankFragment);

        FriendLevelRankFragment fiendLevelRankFragment2 = new FriendLevelRankFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",0);
        fiendLevelRankFragment2.setArguments(bundle2);
        fragments.add(fiendLevelRankFragment2);
        // The adapter receives the ready-made fragment list, so its pages are exactly these three
        // fragments in this order.
        BaseFragementPagerAdapter baseFragementPagerAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(),fragments);
        viewpager.setAdapter(baseFragementPagerAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                viewpager.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewpager.setCurrentItem(0);
    }

    private void initMagicIndicator(){
        // The titles are in the same order as the fragments, and getCount returns this array's
        // length, 3.
        final String[] titleContent = {getString(R.string.hh_record_ranking_level_world),getString(R.string.hh_mine_concern),getString(R.string.hh_record_ranking_level_friend)};
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleContent.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title inflates a layout that holds a text view and an image view; the image
                // is shown only under the selected tab.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.heihe_layout_commuity_indecator);
                commonPagerTitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.WRAP_CONTENT));
                final TextView titleText = commonPagerTitleView.findViewById(R.id.tv_indicator);
                final ImageView ivDown = commonPagerTitleView.findViewById(R.id.iv_indicator);
                titleText.setText(titleContent[index]);
                // A tap on a title changes the page, and bind then reports the new selection back
                // to these title views.
                commonPagerTitleView.setOnClickListener(v -> {
                    viewpager.setCurrentItem(index);
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The selected tab uses bold 18sp text and shows its image.
                        titleText.setTextColor(Color.parseColor("#FFFFB003"));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18.0f);
                        ivDown.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // A deselected tab goes back to normal 16sp text; its image is made
                        // INVISIBLE rather than GONE, so it keeps its space and the title does not
                        // shift.
                        titleText.setTextColor(Color.parseColor("#FFBDB7AA"));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16.0f);
                        ivDown.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Scale follows the swipe: the tab being left shrinks from 1.0 to 0.9 as
                        // leavePercent goes from 0 to 1, and the tab being entered grows from 0.9
                        // to 1.0. Halfway through a swipe, both tabs are at 0.95.
                        commonPagerTitleView.setScaleX(1.0f - leavePercent * 0.1f);
                        commonPagerTitleView.setScaleY(1.0f - leavePercent * 0.1f);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        commonPagerTitleView.setScaleX(0.9f + enterPercent * 0.1f);
                        commonPagerTitleView.setScaleY(0.9f + enterPercent * 0.1f);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No separate pager indicator is supplied; the image inside each title marks the
                // selected tab.
                return null;
            }
        };

        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the navigator, which drives
        // onEnter, onLeave, onSelected and onDeselected above.
        ViewPagerHelper.bind(magicIndicator,viewpager);
    }




}
