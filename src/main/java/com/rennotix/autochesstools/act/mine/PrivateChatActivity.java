/*
 * Shows a one-to-one chat with another user. The peer's profile comes from an intent extra or a
 * network lookup, stored history is read from the local message database, and incoming MQTT
 * messages are added as they arrive. Outgoing text appears at once as pending, is sent through the
 * IM manager, and is then marked sent or failed by list index through the main-thread Handler;
 * sent messages are saved locally. After initData builds `datas`, every path only appends to it.
 * Blacklisting adds marker rows, and leaving returns the peer's clientId and last real message to
 * the caller.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.BaseEmojiActivity;
import com.rennotix.autochesstools.adapter.mine.PrivateChatAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.UserMessageUtils;
import com.rennotix.autochesstools.fragment.mine.PrivateDialogFragment;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.PrivateMessageModel;
import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserMessageModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.CircleImageView;
import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.inter.MessageCallBack;
import com.obrelin.mamager.LYIMMessageManager;
import com.obrelin.mamager.LYIMMqttManager;
import com.obrelin.model.IMMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/*
 * 聊天界面
 * */
public class PrivateChatActivity extends BaseEmojiActivity {
    /**
     * Result code returned by gotoback when the peer is not blacklisted; ResultBlackChange is used
     * instead when isBlack is true.
     */
    public static final int ResultCode = 3215;
    public static final int ResultBlackChange = 3227;
    /**
     * The codes from dataSuccess to blackSuccess are Handler `what` values. sendFail and
     * sendSuccess also carry the list index in arg1.
     */
    public static final int dataSuccess = 1;
    public static final int sendFail = 2;
    public static final int sendSuccess = 3;
    public static final int dealSuccess = 4;
    public static final int dealFail = 5;
    public static final int blackSuccess = 6;
    /**
     * Extra key used twice: the incoming LYUserInfoModel in onCreate, and the last chat message
     * placed in the result intent by gotoback.
     */
    public static final String MODEL = "model";
    private RecyclerView rv_news;
    private EditText etNews;
    private PrivateChatAdapter adapter;
    /**
     * Shared by the adapter, the Handler and the network callbacks. Status values used here are 1
     * sending, 2 sent or received, 3 failed, 4 the marker added after blacklisting, and 5 the
     * marker added when the server block check returns true.
     */
    private List<PrivateMessageModel> datas = new ArrayList<>();
    private String myUserId = "";//自己的Id
    private String userId = "";//对方的ID
    private String myId = "";//自己的clientId
    /**
     * The clientId is the IM address used for sending, for database lookups and for matching
     * incoming messages. userId is used for profile, report and blacklist calls.
     */
    private String cliendId = "";//对方的clientId
    private String userName = "";
    private String userAvatar = " ";
    private UserAvatarFrameModel frame;
    private int level;
    private boolean isBlack;//是否被拉黑
    private boolean isSendMsg;//是否发送过消息
    /**
     * Timestamp of the newest received message, or 0 if none has been seen. checkPushMsg compares
     * it with the current time.
     */
    private long reciverTime;//收到消息的时间
    /**
     * Created during construction on the main thread, so every message runs on the UI thread. This
     * lets the network and IM callbacks update the views. Returning false only lets the Handler's
     * default handleMessage run as well.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case dataSuccess://数据加载成功
                adapter.updateDatas(datas);
                // Passing `datas` again is needed because initData replaces the list object after
                // the adapter was built with the earlier one.
                rv_news.scrollToPosition(adapter.getDatas().size() - 1);
                break;
            case sendFail:
                // arg1 is the index captured when the send started. It stays correct because rows
                // are never removed or reordered.
                datas.get(msg.arg1).setStatus(3);
                adapter.updateDatas(datas);
                break;
            case sendSuccess:
                datas.get(msg.arg1).setStatus(2);
                adapter.updateDatas(datas);
                // Only successful sends are persisted, so failed or pending messages do not come
                // back when the history is reloaded.
                saveMessage(datas.get(msg.arg1));
                break;
            case dealSuccess:
                UIHelper.closeLoadingDialog();
                showToast(getString(R.string.hh_addblack_success));
                break;
            case dealFail:
                // Also used to close the loading dialog in getUserInfo, whatever the response
                // turns out to be.
                UIHelper.closeLoadingDialog();
                break;
            case blackSuccess:
                PrivateMessageModel model = new PrivateMessageModel();
                model.setStatus(5);
                datas.add(model);
                adapter.updateDatas(datas);
                rv_news.scrollToPosition(adapter.getDatas().size() - 1);
                break;
        }
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored preference gives a fallback userId; the cached user, when present, overrides
        // it. myId stays empty when there is no cached user.
        myUserId = (String) SPUtils.get(this, "userId", "");
        if (CacheDataManage.getInstance().getLyUser() != null) {
            myUserId = CacheDataManage.getInstance().getLyUser().getUserId();
            myId = CacheDataManage.getInstance().getLyUser().getMid();
        }

        // With a full model the screen is built right away; otherwise only the id is known, and
        // the layout waits for the profile request.
        if (getIntent().hasExtra(MODEL)) {
            LYUserInfoModel model = (LYUserInfoModel) getIntent().getSerializableExtra(MODEL);
            initLayout(model);
        } else {
            userId = getIntent().getStringExtra("UserId");
            getUserInfo();
        }
    }

    private void getUserInfo() {
        UIHelper.showLoadingDialog(this);
        NetUtils.doGeUserInfo(userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object q, String msg) {
                LogUtils.e("doGeUserInfo：" + msg);
                // Closes the loading dialog before the response is parsed, for success and error
                // alike.
                mHandler.sendEmptyMessage(dealFail);
                RequestModel model = JSON.parseObject(msg, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The callback may run off the main thread, so initLayout, which touches
                    // views, is posted to the UI thread.
                    runOnUiThread(() -> {
                        LYUserInfoModel user = JSON.parseObject(model.getData(), LYUserInfoModel.class);
                        initLayout(user);
                    });
                } else {
                    ErrorCode.parseErrorCode(PrivateChatActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object q, Exception exception) {
                mHandler.sendEmptyMessage(dealFail);
                ErrorCode.parseException(PrivateChatActivity.this, exception);
            }
        });
    }

    private void initLayout(LYUserInfoModel model) {
        // A null model leaves the empty defaults in place, and the rest of the setup still runs.
        if (model != null) {
            userId = model.getUserId();
            userName = model.getNickName();
            userAvatar = model.getAvatar();
            cliendId = model.getMid();
            level = model.getLevel();
            frame = model.getFrame();
        }

        // isBlack is set only when the cached blacklist is non-empty; otherwise it stays false.
        if (CacheDataManage.getInstance().getBlackUserIds() != null && CacheDataManage.getInstance().getBlackUserIds().size() > 0) {
            isBlack = CacheDataManage.getInstance().getBlackUserIds().contains(userId);
        }

        // Order matters: initView assigns rv_news before initRecyclerView uses it, and the adapter
        // must exist before the dataSuccess message queued by initData is handled.
        initView();
        initRecyclerView();
        initData();
        initReciver();
        getBlack();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> gotoback());

        findViewById(R.id.rl_toolbar_more).setOnClickListener(v -> showDidlog());

        findViewById(R.id.ll_likename).setOnClickListener(v -> gotoLookUser(userId));

        CircleImageView iv_header = findViewById(R.id.iv_header);
        IconTools.LoadAvatarImage(iv_header, userAvatar);
        TextView tv_likename = findViewById(R.id.tv_likename);
        tv_likename.setText(userName);

        rv_news = findViewById(R.id.rv_news);

        etNews = findViewById(R.id.et_input_news);
        selectEt = etNews;
        // Both click and long-click open the custom input view. The long-click returns true so the
        // default long-press handling is consumed.
        etNews.setOnClickListener(v -> intInputView());
        etNews.setOnLongClickListener(v -> {
            intInputView();
            return true;
        });
        etNews.setHorizontallyScrolling(false);
        etNews.setMaxLines(4);
        // Returning false lets the editor keep its default handling after the send.
        etNews.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                SendMessage();
            }
            return false;
        });

        etNews.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //防止超出字符
                int maxNumber = DataDealTools.getMaxNumber(s, 150);
                if (s.length() > maxNumber) {
                    etNews.setText(DataDealTools.getEmoticonContent(s.toString().substring(0, maxNumber), PrivateChatActivity.this));
                    // setText resets the selection, so the caret is put back at the end of the cut
                    // text.
                    etNews.setSelection(Objects.requireNonNull(etNews.getText()).length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        adapter = new PrivateChatAdapter(this, datas);
        adapter.setOnItemClickListener(new PrivateChatAdapter.OnItemClickListener() {
            @Override
            public void onSendClick(int position, String content) {
                // The adapter reports the failed row's position and text, and the message is
                // resent into that same row.
                ReSendMessage(position, content);
            }

            @Override
            public void onLookClick(String userId) {
                gotoLookUser(userId);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_news.setLayoutManager(layoutManager);
        rv_news.setAdapter(adapter);
    }

    private void showDidlog() {
        final PrivateDialogFragment dialogFragment = new PrivateDialogFragment();
        dialogFragment.setOnCallBackListener(type -> {
            // Type "1" reports the user; any other value from the dialog adds the user to the
            // blacklist.
            if ("1".equals(type)) {
                doReport();
            } else {
                doAddBlack();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), PrivateDialogFragment.class.getSimpleName());
    }

    private void getBlack() {
        // A failed request or a false result changes nothing. Only a true result appends the
        // status 5 marker row.
        NetUtils.doIsBlack(userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object q, String msg) {
                LogUtils.e("doIsBlack:" + msg);
                RequestModel model = JSON.parseObject(msg, RequestModel.class);
                if (model.getErrno() == 200) {
                    // Boolean.parseBoolean gives true only for the text "true", ignoring case.
                    // Null or any other data counts as not blocked.
                    boolean black = Boolean.parseBoolean(model.getData());
                    LogUtils.e("black==" + black);
                    if (black) {
                        mHandler.sendEmptyMessage(blackSuccess);
                    }
                }
            }

            @Override
            public void reqNo(Object q, Exception exception) {

            }
        });
    }

    /*
     * 举报用户
     * */
    private void doReport() {
        // A non-200 reply shows nothing; only network exceptions are reported to the user.
        NetUtils.doReport("user", "", userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object qua, String answer) {
                RequestModel model = JSON.parseObject(answer, RequestModel.class);
                if (model.getErrno() == 200) {
                    showToast(getString(R.string.hh_comment_reported));
                }
            }

            @Override
            public void reqNo(Object qua, Exception exception) {
                ErrorCode.parseException(PrivateChatActivity.this, exception);
            }
        });
    }

    /*
     * 添加黑名单
     * */
    private void doAddBlack() {
        // Does nothing if already blacklisted, so repeated menu choices cannot add duplicate ids
        // or markers.
        if (isBlack) return;
        UIHelper.showLoadingDialog(this);
        // Captured by the callback, so the ids added to the cache are exactly the ones sent in the
        // request.
        List<String> UserIds = new ArrayList<String>();
        UserIds.add(userId);
        NetUtils.doAddBlack(UserIds, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object q, String msg) {
                LogUtils.e("doAddBlack:" + msg);
                RequestModel model = JSON.parseObject(msg, RequestModel.class);
                if (model.getErrno() == 200) {
                    isBlack = true;
                    CacheDataManage.getInstance().getBlackUserIds().addAll(UserIds);
                    //本地拉黑时，也拉黑对方的clientId
                    CacheDataManage.getInstance().getBlackUserIds().add(cliendId);
                    // addBlackModel changes `datas`, so it is posted to the UI thread, like the
                    // other list updates.
                    runOnUiThread(() -> addBlackModel());
                    mHandler.sendEmptyMessage(dealSuccess);
                } else {
                    mHandler.sendEmptyMessage(dealFail);
                    ErrorCode.parseErrorCode(PrivateChatActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object q, Exception exception) {
                mHandler.sendEmptyMessage(dealFail);
                ErrorCode.parseException(PrivateChatActivity.this, exception);
            }
        });
    }

    private void gotoLookUser(String useId) {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("UserId", useId);
        startActivity(intent);
    }

    private void initData() {
        // Loads the saved conversation between this account and the peer for the current appId.
        List<UserMessageModel> models = UserMessageUtils.selectMessageByClientId(appId, myId, cliendId);
        datas = new ArrayList<>();
        if (models.size() > 0) {
            for (UserMessageModel model : models) {
                // A row whose sendId equals its own myId is ours. saveMessage writes sendId =
                // myId, so stored outgoing messages are sorted here as sent.
                if (model.getSendId().equals(model.getMyId())) {
                    datas.add(setSendMessage(model));
                } else {
                    // Overwritten for each received row, so it ends with the timestamp of the last
                    // received message in the order returned.
                    reciverTime = model.getTimeStamp();
                    datas.add(setReceiveMessage(model));
                }
            }
        }

        // When blacklisted, the marker row is appended first, and addBlackModel then posts the
        // refresh itself.
        if (isBlack) {
            addBlackModel();
        } else {
            mHandler.sendEmptyMessage(dataSuccess);
        }
    }

    /*
     * 屏蔽输入
     * */
    private void addBlackModel() {
        PrivateMessageModel model = new PrivateMessageModel();
        // Status 4 is a marker row with no content. gotoback leaves it out of the returned result.
        model.setStatus(4);
        datas.add(model);
        mHandler.sendEmptyMessage(dataSuccess);
    }

    /*
     * 接收到的消息
     * */
    protected PrivateMessageModel setReceiveMessage(UserMessageModel model) {
        PrivateMessageModel message = DataDealTools.assembleMessage(model);
        // History rows are shown as delivered. Sender details come from the peer fields filled in
        // by initLayout.
        message.setStatus(2);
        message.setUserId(userId);
        message.setUsername(userName);
        message.setAvatar(userAvatar);
        message.setFrame(frame);
        message.setLevel(level);
        return message;
    }

    /*
     * 发出的消息
     * */
    protected PrivateMessageModel setSendMessage(UserMessageModel model) {
        PrivateMessageModel message = DataDealTools.assembleMessage(model);
        message.setStatus(2);
        // Own rows use the cached user's name, avatar, frame and level when that user exists;
        // otherwise those fields stay unset.
        message.setMid(myId);
        message.setUserId(myUserId);
        if (CacheDataManage.getInstance().getLyUser() != null) {
            message.setUsername(CacheDataManage.getInstance().getLyUser().getNickName());
            message.setAvatar(CacheDataManage.getInstance().getLyUser().getAvatar());
            message.setFrame(CacheDataManage.getInstance().getLyUser().getFrame());
            message.setLevel(CacheDataManage.getInstance().getLyUser().getLevel());
        }
        return message;
    }

    /*
     * 发送消息
     * */
    private void SendMessage() {
        // Whitespace-only input is trimmed to empty and ignored. Nothing is sent and the input box
        // is not cleared.
        String news = etNews.getText().toString().trim();
        if (!TextUtils.isEmpty(news)) {
            //展现数据
            PrivateMessageModel message = new PrivateMessageModel();
            message.setUserId(myUserId);
            message.setUsername(CacheDataManage.getInstance().getLyUser().getNickName());
            message.setAvatar(CacheDataManage.getInstance().getLyUser().getAvatar());
            message.setFrame(CacheDataManage.getInstance().getLyUser().getFrame());
            message.setLevel(CacheDataManage.getInstance().getLyUser().getLevel());
            // Status 1 shows the row as pending until the IM callback moves it to 2 or 3 through
            // the Handler.
            message.setStatus(1);
            message.setMid(myId);
            message.setContent(news);
            // Used later as the stored timeStamp when saveMessage persists the message.
            message.setTime(new Date().getTime());
            datas.add(message);
            mHandler.sendEmptyMessage(dataSuccess);
            etNews.setText("");
            // The new row is the last one, so its index is size - 1. For example, with 5 rows
            // before the send, index 5 is passed.
            sendMessage(news, datas.size() - 1);
        }
    }

    /*
     * 发送消息
     * */
    private void sendMessage(String content, int position) {
        LogUtils.e("===sendMessage===");
        try {
            // Sends to the peer's clientId. Both callbacks post to the Handler because they may
            // run off the main thread.
            LYIMMessageManager.sendSimpleTextMessage(0, cliendId, content, new LYIMCallback() {
                @Override
                public void onSuccess(Object o) {
                    LogUtils.e("onSuccess");
                    // Marks that something was sent in this session; checkPushMsg acts only when
                    // this is true.
                    isSendMsg = true;
                    Message message = mHandler.obtainMessage();
                    message.what = sendSuccess;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFail(Object o) {
                    LogUtils.e("onFail");
                    Message message = mHandler.obtainMessage();
                    message.what = sendFail;
                    message.arg1 = position;
                    mHandler.sendMessage(message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("Exception");
            Message message = mHandler.obtainMessage();
            message.what = sendFail;
            message.arg1 = position;
            mHandler.sendMessage(message);
        }
    }

    /*
     * 重复发送消息
     * */
    private void ReSendMessage(int position, String content) {
        // Moves the row back to pending and sends again into the same index, so the Handler
        // updates this row rather than adding a new one.
        datas.get(position).setStatus(1);
        adapter.notifyDataSetChanged();
        sendMessage(content, position);
    }

    /*
     * 保存消息
     * */
    private void saveMessage(PrivateMessageModel messageModel) {
        UserMessageModel model = new UserMessageModel();
        model.setAppId(appId);
        model.setMyId(myId);
        model.setHasRead(true);
        // The topic is the client topic prefix followed by the peer's clientId, and the row is
        // stored as already read.
        model.setTopic(LYIMConstant.TOPIC_CLIENT + cliendId);
        model.setSendId(myId);
        model.setClientId(cliendId);
        model.setContent(messageModel.getContent());
        // The send time from SendMessage is kept, not the moment the send was confirmed.
        model.setTimeStamp(messageModel.getTime());
        model.setActionType(0);
        model.setChannelType(0);
        model.setMediumType(0);
        model.setContentType(0);
        UserMessageUtils.insert(model);
    }

    private void checkPushMsg() {
        LogUtils.e("reciverTime==" + reciverTime);
        // Acts only if we sent a message in this session and the last row is ours and delivered
        // (status 2).
        if (isSendMsg && datas != null && datas.size() > 0) {
            PrivateMessageModel model = datas.get(datas.size() - 1);
            if (myUserId != null && myUserId.equals(model.getUserId()) && model.getStatus() == 2) {
                LogUtils.e("nowTime==" + System.currentTimeMillis());
                // The threshold is 3 × 60 × 1000 = 180000 ms. If nothing was ever received,
                // reciverTime is 0, so the difference is always larger and getUserStatus is
                // called.
                if (System.currentTimeMillis() - reciverTime > 3 * 60 * 1000) {
                    getUserStatus(cliendId, userId, myUserId);
                }
            }
        }
    }

    private void initReciver() {
        try {
            // Takes over the manager's single message callback while this screen is open. gotoback
            // calls initMqttReciver before finishing.
            LYIMMqttManager.setMessageCallback(new MessageCallBack() {
                @Override
                public void connectComplete(boolean b) {
                    LogUtils.e("connectComplete");
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    LogUtils.e("Mqtt连接丢失！！");
                }

                @Override
                public void messageArrived(IMMessage imMessage) {
                    LogUtils.e("有新消息送达" + imMessage.getContent());
                    // Private messages (channel type 0) are saved for any sender, but all are
                    // dropped while this peer is blacklisted.
                    if (imMessage.getChannelType() == 0 && !isBlack) {
                        UserMessageModel model = setMessage(imMessage, true);
                        //保存消息
                        UserMessageUtils.insert(model);
                        //更新当前
                        if (cliendId.equals(model.getClientId())) {
                            reciverTime = model.getTimeStamp();
                            runOnUiThread(() -> {
                                datas.add(setReceiveMessage(model));
                                mHandler.sendEmptyMessage(dataSuccess);
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        gotoback();
    }

    private void gotoback() {
        // Runs before the result is built, while `datas` still shows the last message state.
        checkPushMsg();
        UserMessageUtils.UpdateDatas(appId, myId, cliendId);
        Intent intent = new Intent();
        intent.putExtra("mid", cliendId);
        // Markers 4 and 5 are skipped, so the caller gets only a real message, or just "mid" when
        // the last row is a marker.
        if (datas != null && datas.size() > 0) {
            PrivateMessageModel model = datas.get(datas.size() - 1);
            if (model.getStatus() != 4 && model.getStatus() != 5) {
                intent.putExtra(MODEL, model);
            }
        }
        if (isBlack) {
            setResult(ResultBlackChange, intent);
        } else {
            setResult(ResultCode, intent);
        }
        // Hands MQTT message delivery back before the activity finishes.
        initMqttReciver();
        finish();
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_private_chat;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued Handler messages so a late network or IM callback cannot update views after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
