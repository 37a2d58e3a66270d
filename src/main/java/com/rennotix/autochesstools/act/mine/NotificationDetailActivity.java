/*
 * Shows one category of stored messages in a swipeable list, chosen by the integer TYPE extra: 1
 * picks NotificationActivity.notices, 2 picks thumbs, and any other value picks comments. The
 * notifications field holds the same List object as that static field and is also handed to the
 * adapter, so a row removed here is removed from NotificationActivity's list too. Taps and swipe
 * deletes change the database through MessageUtils and then post Success to mHandler, which passes
 * the list to the adapter and switches between the list and the empty-state layout. Leaving
 * through the toolbar or the back key always goes through gotoback, which sets ResultCode before
 * finishing.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.NotificationAdapter;
import com.rennotix.autochesstools.db.MessageUtils;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class NotificationDetailActivity extends BaseActivity {

    public static final String TYPE = "type";
    /**
     * What value posted to mHandler whenever the list has changed and the screen must be
     * refreshed.
     */
    public static final int Success = 31;
    /**
     * Result code set in gotoback on every exit, whether by the toolbar or the back key.
     */
    public static final int ResultCode = 32;
    private RelativeLayout layout_no;
    private int newsType = 1;
    private SwipeMenuRecyclerView recyclerView;
    private NotificationAdapter adapter;
    private List<MessageModel> notifications;

    /**
     * Built without an explicit Looper, so it is bound to the thread that creates the activity,
     * the main thread, and list changes reach the views from its queue. Returning false lets the
     * default Handler.handleMessage run as well, which does nothing for a plain Handler.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == Success) {
                adapter.updateDatas(notifications);
                updateView();
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_notification_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, the notices list.
        newsType = getIntent().getIntExtra(TYPE, 1);
        initView();
        updateView();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView tv_title = findViewById(R.id.tv_toolbar_title);
        if (newsType == 1) {
            notifications = NotificationActivity.notices;
            tv_title.setText(getString(R.string.hh_notify_notice));
        } else if (newsType == 2) {
            notifications = NotificationActivity.thumbs;
            tv_title.setText(getString(R.string.hh_notify_thumb));
        } else {
            notifications = NotificationActivity.comments;
            tv_title.setText(getString(R.string.hh_notify_comment));
        }
        RelativeLayout rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        rl_toolbar_back.setOnClickListener(v -> gotoback());
        layout_no = findViewById(R.id.layout_no);
        recyclerView = findViewById(R.id.rv_notification);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NotificationAdapter(this, notifications, newsType);
        // Position indexes notifications directly, which holds because the adapter was built on
        // the same list. The item is marked read and stored before the refresh is posted, and
        // navigation happens only for messages with a non-null parent type.
        adapter.setOnItemClickListener((v, position) -> {
            MessageModel model = notifications.get(position);
            model.setHasRead(true);
            MessageUtils.update(model);
            mHandler.sendEmptyMessage(Success);
            if (model.getParentType() != null) {
                UIHelper.dealIntentMessageActivity(NotificationDetailActivity.this, model.getParentType(), model.getResourceCode(), model.getFromUser(), true);
            }
        });
        // Only a right-side menu with a single delete item is built, so the RIGHT_DIRECTION check
        // below matches that item.
        recyclerView.setSwipeMenuCreator((swipeLeftMenu, swipeRightMenu, viewType) -> {
            int width = DisplayUtils.dip2px(NotificationDetailActivity.this, 70);
            SwipeMenuItem closeItem = new SwipeMenuItem(NotificationDetailActivity.this).setBackground(R.color.news_vide_typecolor_hotspot)
                    .setTextColor(Color.WHITE).setText(R.string.hh_comment_delete).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(closeItem); // 添加菜单到右侧。
        });
        recyclerView.setSwipeMenuItemClickListener(menuBridge -> {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // The database row is deleted first, while notifications.get can still find the
                // model at that position, and only then is it removed from the list.
                MessageUtils.delete(notifications.get(adapterPosition));
                notifications.remove(adapterPosition);
                mHandler.sendEmptyMessage(Success);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void updateView() {
        if (notifications != null && notifications.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            layout_no.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            layout_no.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        gotoback();
    }

    private void gotoback() {
        // Nothing is written back when the adapter holds no items. For the thumbs category the
        // rows come from a fresh query of unread thumbs for the stored userId, an empty string
        // when none is saved; every other category passes the adapter's own items.
        if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
            if (newsType == 2) {
                String accountId = (String) SPUtils.get(NotificationDetailActivity.this, "userId", "");
                MessageUtils.UpdateDatas(MessageUtils.selectThumbsNotRead(accountId));
            } else {
                MessageUtils.UpdateDatas(adapter.getDatas());
            }
        }
        setResult(ResultCode);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any Success message still queued, so the callback cannot touch the views after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

}
