/*
 * This is the second step of account cancellation. It fetches a summary of the account (nickname,
 * id, currency balance, and actor and frame images) and inserts it under a fixed list of
 * cancellation notes, then lets the user submit the cancellation after a checkbox plus a
 * ten-second countdown. Network callbacks never touch views directly. They post message codes to
 * mHandler, which closes the loading dialog and then either renders the fetched info or moves on
 * to CancelAccountResultActivity. onCreate builds the static notes before doGetInfo starts, so the
 * fetched rows always land after them.
 */
package com.rennotix.autochesstools.act.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.CancelAccountIconAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.MinCancelAccountModel;
import com.rennotix.autochesstools.model.mine.MineCancelAccountInfoModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class CancelAccountConfirmActivity extends BaseActivity {
    /**
     * These are message codes for mHandler. Each network callback sends Handler_Close_Loading
     * first and may then send one of the other two codes.
     */
    private static final int Handler_Cancel_Info = 11;
    private static final int Handler_Cancel_Account = 12;
    private static final int Handler_Close_Loading = 20;
    private TextView tv_cancel_confirm;
    private CountDownTimer timer;
    private LinearLayout ll_content;
    private RecyclerView recyclerView;
    /**
     * This is written by the info request callback and read only when Handler_Cancel_Info is
     * handled, which is sent only after the field is set to a non-null value.
     */
    private MineCancelAccountInfoModel infoModel;

    /**
     * The Handler is built during activity construction on the main thread, so this callback runs
     * there. Every code closes the loading dialog first, so the dialog is dismissed even for codes
     * that do nothing else.
     */
    private final Handler mHandler = new Handler(msg -> {
        UIHelper.closeLoadingDialog();
        switch (msg.what) {
            case Handler_Cancel_Account:
                Intent intent = new Intent(CancelAccountConfirmActivity.this, CancelAccountResultActivity.class);
                startActivity(intent);
                // Finishing this screen means that leaving the result page cannot return to the
                // confirmation step.
                finish();
                break;
            case Handler_Cancel_Info:
                if (null != ll_content) {
                    initUserInfo(ll_content);
                }
                break;
            case Handler_Close_Loading:
                UIHelper.closeLoadingDialog();
                break;
        }
        // Returning false lets Handler.handleMessage run as well after this callback.
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_cancel_account_confirm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        initView();
        doGetInfo();
    }

    private void initView() {
        FrameLayout fl_head = findViewById(R.id.fl_cancel_account_confirm);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(CancelAccountConfirmActivity.this);
        fl_head.setPadding(0, statusBarHeight, 0, 0);
        ViewGroup.LayoutParams layoutParams = fl_head.getLayoutParams();
        layoutParams.height += statusBarHeight;
        fl_head.setLayoutParams(layoutParams);

        findViewById(R.id.iv_cancel_account_confirm_back).setOnClickListener(view -> finish());

        tv_cancel_confirm = findViewById(R.id.tv_cancel_confirm);
        CheckBox checkBox = findViewById(R.id.cb_cancel_confirm);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                startTimer();
            } else {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
                tv_cancel_confirm.setEnabled(false);
                // Unchecking always disables the button and resets its label, so a new check must
                // sit through the full countdown again.
                tv_cancel_confirm.setText(R.string.hh_logout_button_confirm);
            }
        });

        tv_cancel_confirm.setOnClickListener(view -> {
            doCancelAccount();
        });

        ll_content = findViewById(R.id.ll_cancel_confirm_content);
        // Each view is inserted at getChildCount() - 2, which keeps the last two children from the
        // layout at the bottom and keeps the inserted views in insertion order. For example, with
        // 2 layout children the first insert goes to index 0, the next to index 1, and so on. This
        // relies on the layout declaring at least two children.
        ll_content.addView(createTitle(getString(R.string.hh_cancel_account_title_1)), ll_content.getChildCount() - 2);
        ll_content.addView(createContent(getString(R.string.hh_cancel_account_content_1)), ll_content.getChildCount() - 2);
        ll_content.addView(createTitle(getString(R.string.hh_cancel_account_title_2)), ll_content.getChildCount() - 2);
        ll_content.addView(createContent(getString(R.string.hh_cancel_account_content_2)), ll_content.getChildCount() - 2);
        ll_content.addView(createTitle(getString(R.string.hh_cancel_account_title_3)), ll_content.getChildCount() - 2);
        ll_content.addView(createContent(getString(R.string.hh_cancel_account_content_3)), ll_content.getChildCount() - 2);
        // The fourth title has no static body; initUserInfo later inserts the fetched account rows
        // at the same position, so they appear under this title.
        ll_content.addView(createTitle(getString(R.string.hh_cancel_account_title_4)), ll_content.getChildCount() - 2);

    }

    /**
     * This appends the account rows in a fixed order: nickname and username only when non-empty,
     * the balance row always, then the community icon row only when at least one image URL exists.
     * The username and balance lines start with an ideographic space, and each label is joined to
     * its value with a full-width colon.
     */
    private void initUserInfo(LinearLayout ll_content) {
        String nickName = infoModel.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            String nickName_content = getString(R.string.hh_cancel_account_child_title_nickname) + "：" + nickName;
            ll_content.addView(createContent(nickName_content, true), ll_content.getChildCount() - 2);
        }
        String username = infoModel.getUsername();
        if (!TextUtils.isEmpty(username)) {
            String username_content = "　" + getString(R.string.hh_cancel_account_child_title_id) + "：" + username;
            ll_content.addView(createContent(username_content, true), ll_content.getChildCount() - 2);
        }
        String money = "　" + getString(R.string.hh_compare_establish_fill_currency_dragonest) + "：" + infoModel.getMoney();
        ll_content.addView(createContent(money, true), ll_content.getChildCount() - 2);

        // Actor URLs come first and frame URLs second, so the grid shows actors before frames. A
        // null or empty list adds nothing.
        List<String> community = new ArrayList<>();
        if (null != infoModel.getActors() && infoModel.getActors().size() > 0) {
            for (MineCancelAccountInfoModel.ActorsBean actorsBean : infoModel.getActors()) {
                community.add(actorsBean.getNoWordUrl());
            }
        }
        if (null != infoModel.getFrames() && infoModel.getFrames().size() > 0) {
            for (MineCancelAccountInfoModel.FrameBean frame : infoModel.getFrames()) {
                community.add(frame.getUrl());
            }
        }
        if (community.size() > 0) {
            ll_content.addView(createCommunity(), ll_content.getChildCount() - 2);
            // Posting defers the grid setup until after layout, so getWidth returns the measured
            // width instead of 0. Columns are width divided by 33dp; for example, 900px at density
            // 3 gives 900 / 99 = 9 columns.
            recyclerView.post(() -> {
                if (null == recyclerView) {
                    return;
                }
                int width = recyclerView.getWidth();
                int itemWidth = DisplayUtils.dip2px(CancelAccountConfirmActivity.this, 33);
                int count = width / itemWidth;
                // A width of 0 would give a span count of 0, which GridLayoutManager rejects, so 6
                // columns are used instead.
                if (count == 0) {
                    count = 6;
                }
                recyclerView.setLayoutManager(new GridLayoutManager(CancelAccountConfirmActivity.this, count));
                CancelAccountIconAdapter adapter = new CancelAccountIconAdapter(CancelAccountConfirmActivity.this, community);
                recyclerView.setAdapter(adapter);
            });
        }
    }

    /**
     * Builds a section heading for the note list: 15sp dark grey text with 20dp of space above and
     * 8dp below.
     */
    private View createTitle(String content) {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(0xff4a4a4d);
        textView.setTextSize(15f);
        textView.setPadding(0, DisplayUtils.dip2px(CancelAccountConfirmActivity.this, 20), 0, DisplayUtils.dip2px(CancelAccountConfirmActivity.this, 8));
        textView.setText(content);
        return textView;
    }

    /**
     * Only the number of flags matters, not their values. With no flags you get a note paragraph
     * with 20dp right padding and no bottom margin. With one flag, an info row gains a 5dp bottom
     * margin. With two flags, the margin is kept and the right padding is dropped, as for the
     * community label that shares a horizontal row. The LinearLayout.LayoutParams are needed for
     * the bottom margin to take effect in ll_content.
     */
    private TextView createContent(String content, boolean... bool) {
        TextView tv_content = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bool.length > 0) {
            lp.bottomMargin = DisplayUtils.dip2px(CancelAccountConfirmActivity.this, 5);
        }
        tv_content.setLayoutParams(lp);
        tv_content.setTextColor(0xff8a8a8a);
        tv_content.setTextSize(13f);
        int rightPadding = bool.length < 2 ? DisplayUtils.dip2px(CancelAccountConfirmActivity.this, 20) : 0;
        tv_content.setPadding(DisplayUtils.dip2px(CancelAccountConfirmActivity.this, 15), 0, rightPadding, 0);
        tv_content.setText(content);
        return tv_content;
    }

    /**
     * Builds a horizontal row of the community label followed by a RecyclerView that fills the
     * rest of the width. It also assigns the recyclerView field, which the runnable posted in
     * initUserInfo relies on, so it must run before that post.
     */
    private View createCommunity() {
        LinearLayout lineContent = new LinearLayout(this);
        lineContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lineContent.setOrientation(LinearLayout.HORIZONTAL);

        TextView tv_content = createContent(getString(R.string.hh_mine_property_comunity) + "：", true, true);
        lineContent.addView(tv_content);

        recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(lp);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each icon gets 9dp of space on its right and 10dp below.
                outRect.right = DisplayUtils.dip2px(view.getContext(), 9);
                outRect.bottom = DisplayUtils.dip2px(view.getContext(), 10);
            }
        });
        lineContent.addView(recyclerView);
        return lineContent;
    }

    /**
     * This uses the same pattern as the agreement page: cancel and replace any running timer,
     * count 10000 ms in 1000 ms steps, show the whole seconds left in the label, and enable the
     * submit button only in onFinish.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timer = new CountDownTimer(10000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                if (null == tv_cancel_confirm)
                    return;
                String content = getString(R.string.hh_logout_button_confirm) + "(" + (millisUntilFinished / 1000) + ")";
                tv_cancel_confirm.setText(content);
            }

            @Override
            public void onFinish() {
                if (null != timer) {
                    timer.cancel();
                }
                timer = null;

                if (null == tv_cancel_confirm)
                    return;
                tv_cancel_confirm.setText(R.string.hh_logout_button_confirm);
                tv_cancel_confirm.setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * The loading dialog shown here is closed through mHandler on both success and failure. Only
     * errno 200 with a non-null parsed model triggers the info rows; any other errno is passed to
     * ErrorCode.
     */
    private void doGetInfo() {
        UIHelper.showLoadingDialog(this);
        NetUtils.doGetCancelInfo(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                mHandler.sendEmptyMessage(Handler_Close_Loading);
                LogUtils.e("doGetCancelInfo:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    infoModel = JSONObject.parseObject(requestModel.getData(), MineCancelAccountInfoModel.class);
                    if (null != infoModel) {
                        mHandler.sendEmptyMessage(Handler_Cancel_Info);
                    }
                } else {
                    ErrorCode.parseErrorCode(CancelAccountConfirmActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception ex) {
                mHandler.sendEmptyMessage(Handler_Close_Loading);
                ErrorCode.parseException(CancelAccountConfirmActivity.this, ex);
            }
        });
    }

    /**
     * The app moves to the result page only when errno is 200 and isApplySuccess is 1. With any
     * other isApplySuccess value the dialog just closes and the user stays on this page.
     */
    private void doCancelAccount() {
        UIHelper.showLoadingDialog(this);
        NetUtils.doCancelAccount(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                mHandler.sendEmptyMessage(Handler_Close_Loading);
                LogUtils.e("doCancelAccount:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    MinCancelAccountModel cancelAccountModel = JSONObject.parseObject(requestModel.getData(), MinCancelAccountModel.class);
                    if (cancelAccountModel.getIsApplySuccess() == 1) {
                        mHandler.sendEmptyMessage(Handler_Cancel_Account);
                    }
                } else {
                    ErrorCode.parseErrorCode(CancelAccountConfirmActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception ex) {
                mHandler.sendEmptyMessage(Handler_Close_Loading);
                ErrorCode.parseException(CancelAccountConfirmActivity.this, ex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != timer) {
            timer.cancel();
        }
        timer = null;

        // Dropping pending messages prevents a late network reply from inserting views or starting
        // the result page after this activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
