/*
 * mState and mSpinner are the shared state: touch events move mSpinner and choose the state, each
 * state change goes to both the header and the footer, and the finish methods bring both back to
 * None and 0. Unlike the library, every move jumps straight to its new offset with no animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout),
 * which no registry serves, written from this app's calls: a layout holding one content view
 * (its child from XML) with a header above it and a footer below it.
 * <p>
 * Pulling the content down when it is at its top moves it down and shows the header; let go past
 * the trigger height (header height x trigger rate) and the refresh listener is called, the
 * header staying shown until finishRefresh. Pulling up at the bottom does the same with the
 * footer and the load-more listener, until finishLoadMore. autoRefresh starts a refresh from
 * code. Load more is on once a load-more listener is set, unless setEnableLoadMore said
 * otherwise; after finishLoadMoreWithNoMoreData (or setNoMoreData(true)) the footer tells that
 * there is no more data and pulling up loads nothing, until resetNoMoreData or the next
 * finishRefresh.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ScrollBoundaryDecider mBoundaryDecider = new ScrollBoundaryDeciderAdapter();
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private float mHeaderMaxDragRate = 2.5f;
    private float mHeaderTriggerRate = 1f;
    /** How far the content is moved: down (> 0) shows the header, up (< 0) the footer. */
    private int mSpinner;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        // XML attributes such as srlEnableLoadMore are not read here, unlike the library, which
        // reads its styled attributes in this constructor.
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        if (mFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
    }

    /** The child that is neither the header nor the footer. */
    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private static int heightOf(RefreshInternal part) {
        return part == null ? 0 : part.getView().getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
            if (child == getContent()) {
                child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        setMeasuredDimension(resolveSize(width + padH, widthMeasureSpec), resolveSize(height + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop() + mSpinner;
        View content = getContent();
        int contentHeight = 0;
        if (content != null) {
            contentHeight = content.getMeasuredHeight();
            content.layout(left, top, left + content.getMeasuredWidth(), top + contentHeight);
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mFooter != null) {
            View footer = mFooter.getView();
            footer.layout(left, top + contentHeight, left + footer.getMeasuredWidth(), top + contentHeight + footer.getMeasuredHeight());
        }
    }

    private void setState(RefreshState state) {
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(state);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        requestLayout();
        invalidate();
    }

    private boolean canPullDown() {
        return mEnableRefresh && mHeader != null && mState == RefreshState.None && mBoundaryDecider.canRefresh(getContent());
    }

    private boolean canPullUp() {
        return mEnableLoadMore && mState == RefreshState.None && mBoundaryDecider.canLoadMore(getContent());
    }

    /** Starts dragging once the finger has moved past the touch slop in a direction that can pull. */
    private boolean startDrag(float dy) {
        if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return mDragging || startDrag(ev.getY() - mDownY);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragging || startDrag(dy)) {
                    onDrag(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onDrag(float spinner) {
        if (spinner > 0 && mHeader != null) {
            int headerHeight = heightOf(mHeader);
            // The offset is simply half the finger's travel, clamped at the maximum; the library
            // instead damps the drag along a curve that stiffens as it nears that maximum.
            moveSpinner((int) Math.min(spinner, headerHeight * mHeaderMaxDragRate));
            setState(mSpinner >= headerHeight * mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0) {
            int footerHeight = heightOf(mFooter);
            moveSpinner((int) Math.max(spinner, -2f * footerHeight));
            setState(!mNoMoreData && -mSpinner >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            moveSpinner(-heightOf(mFooter));
            setState(RefreshState.Loading);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        } else {
            moveSpinner(0);
            setState(RefreshState.None);
        }
    }

    private void startRefresh() {
        moveSpinner(heightOf(mHeader));
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
    }

    private void runDelayed(Runnable action, int delayed) {
        if (delayed <= 0) {
            action.run();
        } else {
            postDelayed(action, delayed);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onStateChanged(mState);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(mNoMoreData);
        footer.onStateChanged(mState);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** Touches reach this layout before nested content in every case, so nothing changes here. */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        // The library does turn nested scrolling on or off with this call.
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mBoundaryDecider = decider;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    /** Shows the header and calls the refresh listener on the next pass of the main loop. */
    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        // The library animates the header into view before refreshing, while here the header
        // appears at full height at once.
        post(() -> {
            if (mState == RefreshState.None) {
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    /** Hides the header after the delay (ms); a finished refresh starts a new list, so no-more-data ends. */
    @Override
    public RefreshLayout finishRefresh(int delayed) {
        runDelayed(() -> {
            setNoMoreData(false);
            if (mSpinner > 0 || mState == RefreshState.Refreshing) {
                moveSpinner(0);
                setState(RefreshState.None);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        runDelayed(() -> {
            if (mSpinner < 0 || mState == RefreshState.Loading) {
                moveSpinner(0);
                setState(RefreshState.None);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }
}
