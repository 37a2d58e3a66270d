/*
 * One centred text title per name for a common navigator; the selection callbacks switch between
 * 16sp bold dark and 15sp normal grey. The enter and leave callbacks do nothing, so the style
 * changes at once instead of fading during a swipe, and no indicator is drawn under the titles.
 */
package com.rennotix.autochesstools.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import java.util.List;

/**
 * Plain text titles for a ViewPager's pages: tapping one shows its page, the selected one is bold
 * and dark.
 */
public class BaseCommenNavigatorAdapter extends CommonNavigatorAdapter {
    private ViewPager viewPager;
    private List<String> names;

    public BaseCommenNavigatorAdapter(ViewPager viewPager, List<String> names) {
        this.viewPager = viewPager;
        this.names = names;
    }

    @Override
    public int getCount() {
        // A null name list gives no titles.
        return names == null ? 0 : names.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        final TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(names.get(index));
        titleView.setContentView(textView);
        // The captured index is used as the page number, so the name order must match the page
        // order.
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                textView.setTextColor(Color.parseColor("#FF303033"));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                textView.setTextColor(Color.parseColor("#FF8A8A8A"));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No indicator view is supplied to the navigator.
        return null;
    }
}
