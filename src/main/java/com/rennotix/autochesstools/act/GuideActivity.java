/*
 * Shows a four-page first-run guide in a ViewPager. Below it, a row of dot images has a highlight
 * that slides with the swipe, and a start button appears only on the last page. initData must run
 * before setGuideView, because the adapter's page count and the last-page check both read
 * mImageViewList, and the dot-spacing measurement reads the first two dots that initData adds.
 * Tapping start stores the firstOpen flag, opens MainActivity and closes this screen.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    /**
     * Horizontal pixel step between neighbouring dots, measured once after layout. It stays 0
     * until the global layout callback runs, so the moving dot is not offset before then.
     */
    private int mPaintDis;
    private ImageView ivTipPoint;
    private LinearLayout llContainer;
    /**
     * Holds four plain placeholder Views that only supply the page count and the last index. They
     * are never shown, since GuideAdapter inflates its own layouts.
     */
    private ArrayList<View> mImageViewList;
    private ViewPager mViewPager;
    private RelativeLayout rv_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        StatusBarUtil.setStatusBarTransparent(this);
    }

    protected void initView() {
        mViewPager = findViewById(R.id.vp_guide);
        ivTipPoint = findViewById(R.id.iv_guide_tip);
        rv_guide_start = findViewById(R.id.rv_guide_start);
        llContainer = findViewById(R.id.ll_guide_container);
        // Saving firstOpen before starting MainActivity and finishing means the flag is stored
        // before this screen goes away.
        rv_guide_start.setOnClickListener(view -> {
            SPUtils.put(GuideActivity.this, "firstOpen", "1");
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        });
        initData();
        setGuideView();
    }

    private void setGuideView() {
        GuideAdapter adapter = new GuideAdapter();
        // Cross-fades pages. A page at offset 0 is opaque and fades linearly to 0 at ±1, so
        // position 0.25 or -0.25 gives alpha 0.75. Pages more than one width away get alpha 0.
        mViewPager.setPageTransformer(true, (view, position) -> {
            float alpha = 0;
            if (0 <= position && position <= 1) {
                alpha = 1 - position;
            } else if (-1 <= position && position < 0) {
                alpha = position + 1;
            }
            view.setAlpha(alpha);
        });
        // Keeps all four pages attached, so none is destroyed and re-inflated while swiping back
        // and forth.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // 通过视图树的观察者获取屏幕中view对象,执行产生的相关操作
        ViewTreeObserver treeObserver = ivTipPoint.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // 当布局已经显示在屏幕上时,会执行方法里的代码
            @Override
            public void onGlobalLayout() {
                // 移除监听
                ivTipPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Dots are evenly spaced, so the left-edge difference of the first two gives the
                // step for every dot. It is read here because getLeft is 0 before layout, and it
                // needs at least two dots in llContainer.
                mPaintDis = llContainer.getChildAt(1).getLeft()
                        - llContainer.getChildAt(0).getLeft();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * @param position 当前滑动页面的下标位置
             * @param positionOffset 0~1联动的百分比
             * @param positionOffsetPixels 当前页面偏移的像素值
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Margin is whole pages passed times the step, plus the swiped fraction of one
                // step. For example, step 60px, position 1 and offset 0.5 give 60 + 30 = 90px.
                int leftPadding = (int) (mPaintDis * positionOffset) + position * mPaintDis;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTipPoint.getLayoutParams();
                params.leftMargin = leftPadding;
                ivTipPoint.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                //最后一页出现立即体验按钮
                LogUtils.e("position:" + position);
                // With four placeholders the button shows only on index 3 and is hidden again when
                // swiping back.
                if (position == mImageViewList.size() - 1) {
                    rv_guide_start.setVisibility(View.VISIBLE);
                } else {
                    rv_guide_start.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.e("state:" + state);
            }
        });
    }

    /**
     * Each page view is its own key object, matched by identity in isViewFromObject and removed by
     * destroyItem.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViewList.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view;
            // Indexes 0 to 2 get their own layouts, and any higher index falls to the fourth
            // layout.
            if (position == 0) {
                view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.heihe_item_guide1, null, false);
            } else if (position == 1) {
                view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.heihe_item_guide2, null, false);
            } else if (position == 2) {
                view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.heihe_item_guide3, null, false);
            } else {
                view = LayoutInflater.from(GuideActivity.this).inflate(R.layout.heihe_item_guide4, null, false);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    protected void initData() {
        //准备数据
        mImageViewList = new ArrayList<>();
        // Each pass adds one placeholder page and one unselected 19x8 dp dot. Every dot after the
        // first gets a 20px left margin, which becomes part of mPaintDis.
        for (int i = 0; i < 4; i++) {
            View view = new View(this);
            mImageViewList.add(view);
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.mipmap.ly_icon_guide_point_unselect);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DisplayUtils.dip2px(this, 19), DisplayUtils.dip2px(this, 8));
            if (i > 0) {
                params.leftMargin = 20;
            }

            imageView.setLayoutParams(params);
            llContainer.addView(imageView);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_guide;
    }

}
