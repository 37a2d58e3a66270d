/*
 * Stand-in for XRecyclerView (com.zhouyou.recyclerview), which no registry serves: a RecyclerView
 * with header views above the list, pull-to-refresh through a refresh header, and a load-more hook
 * at the end of the list. Written from this project's calls only.
 */
package com.zhouyou.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The view shown above the list while it is pulled; it hears each state change.
     */
    public interface RefreshHeader {
        int STATE_NORMAL = 0;
        int STATE_RELEASE_TO_REFRESH = 1;
        int STATE_REFRESHING = 2;

        void onStateChanged(int state);
    }

    private static final int TYPE_REFRESH = -1000;
    private static final int TYPE_HEADER = -2000;

    private final List<View> headerViews = new ArrayList<>();
    private View refreshHeader;
    private int refreshState = RefreshHeader.STATE_NORMAL;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingMore;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private float lastY = -1;
    private final int refreshHeight;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && loadingMoreEnabled && !loadingMore && loadingListener != null
                        && refreshState != RefreshHeader.STATE_REFRESHING && !canScrollVertically(1)) {
                    // No load-more footer is shown at the list's end while this runs, unlike the
                    // library, which adds one.
                    loadingMore = true;
                    loadingListener.onLoadMore();
                }
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public <T extends View & RefreshHeader> void setRefreshHeader(T header) {
        refreshHeader = header;
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Ends a refresh (and a load-more): the header folds away.
     */
    public void refreshComplete() {
        // Also clears the load-more flag, unlike the library, which ends a load-more with its own
        // loadMoreComplete. Here this is the only call that lets the next onLoadMore fire.
        loadingMore = false;
        setRefreshState(RefreshHeader.STATE_NORMAL);
        setHeaderHeight(0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!pullRefreshEnabled || refreshHeader == null || refreshState == RefreshHeader.STATE_REFRESHING) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY < 0) {
                    lastY = e.getRawY();
                }
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                int height = headerHeight();
                if (atTop() && (dy > 0 || height > 0)) {
                    setHeaderHeight(Math.max(0, height + (int) (dy / 2)));
                    setRefreshState(headerHeight() >= refreshHeight
                            ? RefreshHeader.STATE_RELEASE_TO_REFRESH : RefreshHeader.STATE_NORMAL);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (refreshState == RefreshHeader.STATE_RELEASE_TO_REFRESH) {
                    setHeaderHeight(refreshHeight);
                    setRefreshState(RefreshHeader.STATE_REFRESHING);
                    if (loadingListener != null) {
                        loadingListener.onRefresh();
                    }
                } else if (headerHeight() > 0) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The list shows its first item (the refresh header) from the top. */
    private boolean atTop() {
        View first = getChildAt(0);
        return first == null || (getChildAdapterPosition(first) == 0 && first.getTop() >= getPaddingTop());
    }

    private int headerHeight() {
        return refreshHeader == null || refreshHeader.getLayoutParams() == null ? 0 : refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        if (refreshHeader != null && refreshHeader.getLayoutParams() != null) {
            refreshHeader.getLayoutParams().height = height;
            refreshHeader.requestLayout();
        }
    }

    private void setRefreshState(int state) {
        if (state != refreshState) {
            refreshState = state;
            if (refreshHeader != null) {
                ((RefreshHeader) refreshHeader).onStateChanged(state);
            }
        }
    }

    private int offset() {
        return (refreshHeader != null ? 1 : 0) + headerViews.size();
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + offset(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + offset(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + offset(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            if (refreshHeader != null && position == 0) {
                return TYPE_REFRESH;
            }
            int header = position - (refreshHeader != null ? 1 : 0);
            if (header < headerViews.size()) {
                return TYPE_HEADER - header;
            }
            return inner.getItemViewType(position - offset());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                refreshHeader.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight()));
                return fixed(refreshHeader);
            }
            if (viewType <= TYPE_HEADER && TYPE_HEADER - viewType < headerViews.size()) {
                View header = headerViews.get(TYPE_HEADER - viewType);
                header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return fixed(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        /** Header views exist once, so their holders are never recycled. */
        private ViewHolder fixed(View view) {
            ViewHolder holder = new ViewHolder(view) {
            };
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position >= offset()) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }

        @Override
        public int getItemCount() {
            return offset() + inner.getItemCount();
        }
    }
}
