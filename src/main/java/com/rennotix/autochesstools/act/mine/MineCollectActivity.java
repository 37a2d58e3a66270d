/*
 * Shows the user's collections as two swipeable pages, news at index 0 and video at index 1, with
 * a tab-like row of titles above them. Tapping a title sets the ViewPager's current page. The
 * page-change listener calls setSelectViewTitle with the selected position, so swipes and taps
 * both end in the same title styling. initView must run before initPage, because initPage uses the
 * pager and title views that initView looks up.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.BaseFragementPagerAdapter;
import com.rennotix.autochesstools.fragment.mine.CollectNewsFragment;
import com.rennotix.autochesstools.fragment.mine.CollectVideoFragment;

import java.util.ArrayList;
import java.util.List;

/****
 * 收藏
 */
public class MineCollectActivity extends BaseActivity {
    public final static int RequestCode = 100;
    private ViewPager viewpager;
    private TextView tvNewView;
    private TextView tvVideoView;
    private ImageView ivNewView;
    private ImageView ivVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPage();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            finish();
        });
        viewpager = (ViewPager) findViewById(R.id.vp_frag);
        tvNewView = (TextView) findViewById(R.id.tv_title_new);
        tvVideoView = (TextView) findViewById(R.id.tv_title_video);
        ivNewView = (ImageView) findViewById(R.id.iv_title_new);
        ivVideoView = (ImageView) findViewById(R.id.iv_title_video);
        // A title tap only moves the pager; the title styling then follows from the onPageSelected
        // callback.
        findViewById(R.id.ll_title_new).setOnClickListener(view -> {
            viewpager.setCurrentItem(0);
        });
        findViewById(R.id.ll_title_video).setOnClickListener(view -> {
            viewpager.setCurrentItem(1);
        });
    }

    /***
     * 标题选中状态设置
     */
    private void setSelectViewTitle(int index) {
        // The selected title turns highlighted at 18sp with its indicator shown. The other turns
        // muted at 16sp with its indicator made invisible, which keeps its space in the layout.
        // Indices other than 0 and 1 change nothing.
        if (index == 0) {
            tvNewView.setTextColor(Color.parseColor("#FFFFB003"));
            ivNewView.setVisibility(View.VISIBLE);
            tvNewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvVideoView.setTextColor(Color.parseColor("#FFBDB7AA"));
            ivVideoView.setVisibility(View.INVISIBLE);
            tvVideoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (index == 1) {
            tvVideoView.setTextColor(Color.parseColor("#FFFFB003"));
            ivVideoView.setVisibility(View.VISIBLE);
            tvVideoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvNewView.setTextColor(Color.parseColor("#FFBDB7AA"));
            ivNewView.setVisibility(View.INVISIBLE);
            tvNewView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    private void initPage() {
        List<Fragment> list = new ArrayList<>();
        CollectNewsFragment newFragment = new CollectNewsFragment();
        CollectVideoFragment collectVideoFragment = new CollectVideoFragment();
        // The order of this list fixes the page indices that the title clicks and
        // setSelectViewTitle rely on: news first, video second.
        list.add(newFragment);
        list.add(collectVideoFragment);
        BaseFragementPagerAdapter pagerAdapter = new BaseFragementPagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(pagerAdapter);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelectViewTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The pager already starts at page 0, so this call may not report onPageSelected. The
        // titles are therefore styled directly to match.
        viewpager.setCurrentItem(0);
        setSelectViewTitle(0);
    }


    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_collect;
    }
}
