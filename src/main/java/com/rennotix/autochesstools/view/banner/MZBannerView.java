/*
 * Builds a frame holding a ViewPager, with a row of dots laid over its bottom edge. setPages
 * copies the items, installs an adapter that asks the holder creator for a fresh holder per page,
 * and rebuilds one dot per item; page changes recolour the dots. start posts the turn runnable on
 * a main-thread handler, which advances the pager and reposts itself while running stays true;
 * pause and detaching clear the flag and the queued post. The item list is shared by the adapter,
 * the runnable and the dots, and only setPages replaces its contents.
 */
package com.rennotix.autochesstools.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.view.banner.holder.MZHolderCreator;
import com.rennotix.autochesstools.view.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a pager of pages made by a holder creator, with a row of dots for the current page.
 * Between start and pause it turns to the next page every few seconds, from the last back to the
 * first when it may loop; a tapped page is reported with its position.
 */
public class MZBannerView<T> extends FrameLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final int DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> datas = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> creator;
    private BannerPageClickListener pageClickListener;
    private boolean canLoop = true;
    /**
     * True between start and pause; the runnable checks it so that a post slipping through after
     * pause does nothing.
     */
    private boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = datas.size();
            // With fewer than two pages there is nothing to turn to, and the runnable ends without
            // reposting.
            if (!running || count < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Example: with three pages and page 2 showing, next is 3, which wraps to 0; without
            // looping, turning stops instead and running is cleared so start can begin again.
            if (next >= count) {
                if (!canLoop) {
                    running = false;
                    return;
                }
                next = 0;
            }
            // Scrolls smoothly to the next page, but jumps without animation when wrapping back to
            // the first, avoiding a scroll across every page.
            viewPager.setCurrentItem(next, next != 0);
            // Reposts itself, keeping the timer going one turn at a time.
            handler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(@NonNull Context context) {
        this(context, null);
    }

    public MZBannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int pad = DisplayUtils.dip2px(context, 8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Keeps the dots in step with the page, whether it was turned by the timer or by a swipe.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        pageClickListener = listener;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the items (none for null) from the first page on. */
    public void setPages(List<T> pages, MZHolderCreator<? extends MZViewHolder<T>> holderCreator) {
        datas.clear();
        if (pages != null) {
            datas.addAll(pages);
        }
        creator = holderCreator;
        // Installing a new adapter makes the pager rebuild its pages from the current items and
        // creator, which is why creator is set first.
        viewPager.setAdapter(new BannerAdapter());
        indicator.removeAllViews();
        // Dots are 6 dp across, with 3 dp on each side.
        int size = DisplayUtils.dip2px(getContext(), 6);
        for (int i = 0; i < datas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(dot, lp);
        }
        showIndicator(0);
        // Restarts the delay so new pages get a full interval before the first turn, and resumes
        // turning that had stopped for lack of pages.
        if (running) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, DELAY);
        }
    }

    /**
     * Gives each dot a new oval drawable, in the selected colour only at position; an out-of-range
     * position leaves all dots unselected.
     */
    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ContextCompat.getColor(getContext(), i == position ? R.color.hh_banner_dot_selected : R.color.hh_banner_dot));
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    public void start() {
        // Guards against posting a second runnable, which would double the turning rate.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(turn, DELAY);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the handler posts so the runnable does not keep running for a detached view.
        pause();
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new holder is made for each page; pages are not reused.
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, datas.get(position));
            view.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    // The listener is read at tap time, so one set after the pages were built
                    // still receives taps; position is the adapter position.
                    pageClickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for that position.
            container.removeView((View) object);
        }
    }
}
