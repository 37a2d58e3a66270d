/*
 * Stand-in for SwipeRecyclerView's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe),
 * which no registry here serves: a RecyclerView whose rows slide sideways to show the menu
 * buttons that a SwipeMenuCreator gives (right menu only slides in from the right; a left menu
 * sits before the row). Each row is the adapter's own view, as wide as the list, in a horizontal
 * scroller; tapping a menu button calls the SwipeMenuItemClickListener.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    public interface SwipeMenuCreator {
        void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
    }

    public interface SwipeMenuItemClickListener {
        void onItemClick(SwipeMenuBridge menuBridge);
    }

    public static class SwipeMenu {
        private final List<SwipeMenuItem> items = new ArrayList<>();

        public void addMenuItem(SwipeMenuItem item) {
            items.add(item);
        }
    }

    /**
     * Carries no index of the tapped button within its menu, unlike the library's bridge. Buttons
     * of one menu are told apart here only by direction.
     */
    public static class SwipeMenuBridge {
        private final RowView row;
        private final int direction;
        private final int adapterPosition;

        SwipeMenuBridge(RowView row, int direction, int adapterPosition) {
            this.row = row;
            this.direction = direction;
            this.adapterPosition = adapterPosition;
        }

        public void closeMenu() {
            row.close();
        }

        public int getDirection() {
            return direction;
        }

        public int getAdapterPosition() {
            return adapterPosition;
        }
    }

    private SwipeMenuCreator swipeMenuCreator;
    private SwipeMenuItemClickListener swipeMenuItemClickListener;

    public SwipeMenuRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter == null || swipeMenuCreator == null ? adapter : new MenuAdapter(adapter));
    }

    /**
     * One row: [left menu][the adapter's view, list-wide][right menu], scrolled so the view shows.
     */
    class RowView extends HorizontalScrollView {
        final LinearLayout content;
        final LinearLayout leftMenu;
        final LinearLayout rightMenu;
        ViewHolder inner;

        /**
         * A plain HorizontalScrollView stops wherever a drag or fling leaves it, so a row can rest
         * half open. The library's swipe layout snaps each row fully open or closed on release.
         */
        RowView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            content = new LinearLayout(context);
            leftMenu = new LinearLayout(context);
            rightMenu = new LinearLayout(context);
            content.addView(leftMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            content.addView(rightMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        void setItem(ViewHolder holder) {
            inner = holder;
            content.addView(holder.itemView, 1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        void close() {
            scrollTo(leftMenu.getWidth(), 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams lp = inner.itemView.getLayoutParams();
            if (lp.width != width) {
                lp.width = width;
                inner.itemView.setLayoutParams(lp);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (changed) {
                close();
            }
        }
    }

    private class MenuAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        MenuAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RowView row = new RowView(parent.getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setItem(inner.onCreateViewHolder(row.content, viewType));
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            swipeMenuCreator.onCreateMenu(left, right, viewType);
            ViewHolder holder = new ViewHolder(row) {
            };
            addButtons(row, row.leftMenu, left, LEFT_DIRECTION, holder);
            addButtons(row, row.rightMenu, right, RIGHT_DIRECTION, holder);
            return holder;
        }

        private void addButtons(RowView row, LinearLayout menuView, SwipeMenu menu, int direction, ViewHolder holder) {
            for (SwipeMenuItem item : menu.items) {
                TextView button = new TextView(item.getContext());
                button.setGravity(Gravity.CENTER);
                if (item.getBackgroundRes() != 0) {
                    button.setBackgroundResource(item.getBackgroundRes());
                }
                button.setTextColor(item.getTextColor());
                if (item.getTextRes() != 0) {
                    button.setText(item.getTextRes());
                }
                button.setOnClickListener(v -> {
                    int position = holder.getBindingAdapterPosition();
                    if (swipeMenuItemClickListener != null && position != NO_POSITION) {
                        swipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(row, direction, position));
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RowView row = (RowView) holder.itemView;
            inner.onBindViewHolder(row.inner, position);
            row.close();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }
    }
}
