/*
 * Shows five notification switches (system notices, comments, likes, chat and follows) and sends
 * each change to the server. initView reads the saved states from the cached user's notification
 * config and sets the switches before initEvent adds the listeners. Each listener stores its
 * switch's type and new value in the shared fields type and enable, then calls changeStatus, which
 * sends them through NetUtils.doSetMessage. A failed reply flips the switch back through
 * revertSwitch. A success sets isChange, so leaving the screen by the toolbar or the back key
 * refetches the user info into the cache and the database.
 */
package com.rennotix.autochesstools.act.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.MessageSetItemModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.CheckBoxView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息设置开关
 */
public class MessageSettingActivity extends BaseActivity {
    private CheckBoxView radio_notice, radio_comment, radio_thumb, radio_chat, radio_follow;
    private List<MessageSetItemModel> messageSetModels = new ArrayList<>();
    private int type;// 1：系统通知；2：评论；3：赞；4：聊天;5：关注
    /**
     * This is the value just chosen for the switch named by type. Both fields are overwritten by
     * whichever switch changes next.
     */
    private boolean enable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the stored states before initEvent registers the listeners, so restoring
        // them sends no requests.
        initView();
        initEvent();
    }

    private void initView() {
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(getString(R.string.hh_setting_message));

        View moreView = findViewById(R.id.rl_toolbar_more);
        moreView.setVisibility(View.GONE);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            sendBackRefresh();
            finish();
        });

        radio_notice = findViewById(R.id.radio_notice);
        radio_comment = findViewById(R.id.radio_comment);
        radio_thumb = findViewById(R.id.radio_thumb);
        radio_chat = findViewById(R.id.radio_chat);
        radio_follow = findViewById(R.id.radio_follow);

        //获取状态
        if (CacheDataManage.getInstance().getLyUser() != null && CacheDataManage.getInstance().getLyUser().getNotificationConfigResponse() != null) {
            // updateView ignores entries whose type is outside 1 to 5. A null or empty list leaves
            // the switches at their layout defaults.
            messageSetModels = CacheDataManage.getInstance().getLyUser().getNotificationConfigResponse().getEnableList();
            if (messageSetModels != null && messageSetModels.size() > 0) {
                updateView();
            }
        }
    }

    private void initEvent() {
        //开关变化
        radio_notice.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            this.enable = isCheck;
            this.type = 1;
            changeStatus();
        });
        radio_comment.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            this.enable = isCheck;
            this.type = 2;
            changeStatus();
        });
        radio_thumb.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            this.enable = isCheck;
            this.type = 3;
            changeStatus();
        });
        radio_chat.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            this.enable = isCheck;
            this.type = 4;
            changeStatus();
        });
        radio_follow.setOnCheckedChangeListener((checkBoxView, isCheck) -> {
            this.enable = isCheck;
            this.type = 5;
            changeStatus();
        });
    }

    /**
     * isChange is set once any request succeeds and is not cleared in this class. It decides
     * whether leaving the screen refetches the user info.
     */
    private boolean isChange;
    /**
     * This is set while revertSwitch flips a switch back. If the change listener fires during that
     * flip, changeStatus returns without sending a request for the undo.
     */
    private boolean isReverting;

    private void changeStatus() {
        if (isReverting) {
            return;
        }
        // The shared fields are copied because another switch may overwrite them before this
        // request's reply arrives, and the revert must use the values that were actually sent.
        final int reqType = type;
        final boolean reqEnable = enable;
        NetUtils.doSetMessage(enable, type, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String resultJSON) {
                LogUtils.e("doSetMessage:" + resultJSON);
                RequestModel requestModel = JSON.parseObject(resultJSON, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // Only a 200 reply marks a change. A failed request puts the switch back to
                    // its previous state.
                    isChange = true;
                    LogUtils.e("设置成功");
                } else {
                    revertSwitch(reqType, reqEnable);
                    ErrorCode.parseErrorCode(MessageSettingActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception error) {
                revertSwitch(reqType, reqEnable);
                ErrorCode.parseException(MessageSettingActivity.this, error);
            }
        });
    }


    private void revertSwitch(int reqType, boolean reqEnable) {
        // Types 1 to 4 pick their own switch, and any other value falls to the follow switch.
        // Setting the opposite of the sent value restores the state from before the tap. For
        // example, a failed enable=true for type 3 unchecks the like switch.
        CheckBoxView view = reqType == 1 ? radio_notice : reqType == 2 ? radio_comment
                : reqType == 3 ? radio_thumb : reqType == 4 ? radio_chat : radio_follow;
        // The flag is set and cleared inside the same UI-thread task, so it covers only this one
        // setChecked call.
        runOnUiThread(() -> {
            isReverting = true;
            view.setChecked(!reqEnable);
            isReverting = false;
        });
    }

    private void updateView() {
        if (messageSetModels != null) {
            for (MessageSetItemModel messageSetModel : messageSetModels) {
                if (messageSetModel.getType() == 1) {
                    // Only an enable value of 1 checks a switch; any other value leaves it
                    // unchecked.
                    radio_notice.setChecked(messageSetModel.getEnable() == 1);
                } else if (messageSetModel.getType() == 2) {
                    radio_comment.setChecked(messageSetModel.getEnable() == 1);
                } else if (messageSetModel.getType() == 3) {
                    radio_thumb.setChecked(messageSetModel.getEnable() == 1);
                } else if (messageSetModel.getType() == 4) {
                    radio_chat.setChecked(messageSetModel.getEnable() == 1);
                } else if (messageSetModel.getType() == 5) {
                    radio_follow.setChecked(messageSetModel.getEnable() == 1);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        sendBackRefresh();
        super.onBackPressed();
    }

    private void sendBackRefresh() {
        // If no change succeeded there is nothing new to fetch, so no request is made.
        if (isChange) {
            NetUtils.doGeUserInfo("", new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object tag, String resultJSON) {
                    LogUtils.e("doGeUserInfo：" + resultJSON);
                    RequestModel requestModel = JSON.parseObject(resultJSON, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        // The fresh user info replaces the cached copy and is also written to the
                        // database. A failed request or a reply other than errno 200 leaves both
                        // as they were.
                        LYUserInfoModel lyUserInfoModel = JSON.parseObject(requestModel.getData(), LYUserInfoModel.class);
                        CacheDataManage.getInstance().setLyUser(lyUserInfoModel);
                        if (lyUserInfoModel != null) {
                            DbUtils.insertUserInfoData(gameType, appId, lyUserInfoModel.getUserId(), requestModel.getData(), 7);
                        }
                    }
                }

                @Override
                public void reqNo(Object tag, Exception error) {

                }
            });
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_message_setting;
    }
}
