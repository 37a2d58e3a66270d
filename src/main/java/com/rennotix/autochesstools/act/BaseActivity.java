/*
 * Base class that every app activity extends to share setup, lifecycle cleanup and helpers.
 * onCreate adds the activity to the shared activity list in CacheDataManage, and onDestroy removes
 * it. onCreate also sets the layout and status bar and registers a receiver that shows the update
 * dialog; onPause unregisters that receiver and onResume registers it again. The helpers cover
 * toasts that skip repeats, MQTT chat setup that stores incoming messages in the local database,
 * syncing the chat client id to the user profile, push notices to offline users, browse-history
 * upload and soft-keyboard control.
 */
package com.rennotix.autochesstools.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.HeiHeApplication;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.BrowseHistoryUtils;
import com.rennotix.autochesstools.db.UserMessageUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.VersionBean;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel;
import com.rennotix.autochesstools.model.mine.MessageSetItemModel;
import com.rennotix.autochesstools.model.mine.UserMessageModel;
import com.rennotix.autochesstools.model.news.HistoryLoadModel;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;
import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.inter.MessageCallBack;
import com.obrelin.mamager.LYIMLoginManager;
import com.obrelin.mamager.LYIMMqttManager;
import com.obrelin.mamager.LYIMUserManager;
import com.obrelin.model.IMMessage;
import com.obrelin.util.L;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {


    public static final String TAG = BaseActivity.class.getSimpleName();


    /**
     * Subclasses return a layout resource id, or -1 to show no content view.
     */
    protected abstract int getLayout();


    public HeiHeApplication application;

    /**
     * Passed to gotoLook to open the app contract URL; any other value opens the policy URL.
     */
    public static final int AppContract = 1;

    public static final int Policy = 2;

    /**
     * Holds the package name once onCreate runs; it tags stored messages and history queries.
     */
    protected String appId = "";


    /**
     * Any exception in setup is only printed, so a failure skips the rest of the steps, including
     * layout and receiver registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // gameType is read first, so subclasses can use it from their own onCreate after
            // calling super.
            gameType = DataDealTools.getGameType(this);
            CacheDataManage.getInstance().getActivities().add(BaseActivity.this);
            application = (HeiHeApplication) getApplication();
            if (application != null) {
                appId = application.getPackageName();
            }
            StatusBarUtil.setStatusBarTextColor(this);
            // -1 is the sentinel for an activity without a view, as the link-forwarding activity
            // uses.
            if (getLayout() != -1) {
                setContentView(getLayout());
            }
            // Any requested orientation other than portrait is reset to unspecified.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            // The update receiver is registered only when the version status is false and none is
            // held. onPause unregisters it and onResume registers it again under the same condition.
            registerUpdateReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every activity's base context goes through AppTools.attachBaseContext before it is
        // attached.
        super.attachBaseContext(AppTools.attachBaseContext(newBase));
    }

    private Toast mToast;

    /**
     * Static, so the repeat check spans all activities and not only this one.
     */
    private static long lasttime;

    private static String lastmsg;

    protected String gameType;


    /**
     * 显示toast提示信息
     *
     * @param msg 需要显示的信息
     */
    public void showToast(final String msg) {
        try {
            // Skips a message equal to the last one shown less than 3000 ms earlier; shown at
            // 10000 ms, a repeat at 12500 is skipped but one at 13000 is shown.
            if (!TextUtils.isEmpty(lastmsg) && lastmsg.equals(msg) && System.currentTimeMillis() - lasttime < 3000) {
                return;
            }
            runOnUiThread(() -> {
                lastmsg = msg;
                lasttime = System.currentTimeMillis();
                // The latest toast is kept so cancelToast can cancel it.
                mToast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void cancelToast() {
        runOnUiThread(() -> {
            if (mToast != null) {
                mToast.cancel();

            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        UIHelper.closeLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Closes the data-loading dialog before super.onDestroy, then drops this activity from the
        // shared list.
        UIHelper.closeLoadDataDialog();
        super.onDestroy();
        CacheDataManage.getInstance().getActivities().remove(BaseActivity.this);

    }

    /**
     * An empty id clears the init flag and returns. Otherwise IM is set up only when the flag is
     * false and the config holds an MQTT response. The flag turns true only in onSuccess, so a
     * failed init lets a later call try again.
     */
    public void initMqtt(String id) {
        L.log = false;
        if (TextUtils.isEmpty(id)) {
            CacheDataManage.getInstance().setInitMqtt(false);
            return;
        }
        if (!CacheDataManage.getInstance().isInitMqtt()) {
            if (CacheDataManage.getInstance().getConfigModel() != null && CacheDataManage.getInstance().getConfigModel().getMqttResponse() != null) {
                try {
                    LYIMLoginManager.getInstance().initIM(CacheDataManage.getInstance().getConfigModel().getMqttResponse().getMqttHttpServer(), "tcp://" + CacheDataManage.getInstance().getConfigModel().getMqttResponse().getMqttCommServer(), this, id, "", CacheDataManage.getInstance().getConfigModel().getMqttResponse().getAppId(), "ly", new LYIMCallback() {
                        @Override
                        public void onSuccess(Object msg) {
                            if (!TextUtils.isEmpty(LYIMConstant.clientId)) {
                                // The client id assigned by the IM library is sent to setIMid so
                                // the user profile matches it.
                                setIMid(LYIMConstant.clientId);
                            }
                            CacheDataManage.getInstance().setInitMqtt(true);
                            LogUtils.e("Mqtt初始化成功");
                        }

                        @Override
                        public void onFail(Object msg) {
                            LogUtils.e("Mqtt初始化失败" + msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Installs one callback through a static setter. Only messages with channel type 0 whose
     * sender is not in the cached block list are saved; their read flag comes from
     * getChatMessageSet. Connection events are only logged.
     */
    protected void initMqttReciver() {
        try {
            LYIMMqttManager.setMessageCallback(new MessageCallBack() {
                @Override
                public void connectComplete(boolean b) {
                    LogUtils.e("connectComplete ==" + b);
                }

                @Override
                public void connectionLost(Throwable throwable) {
                    LogUtils.e("Mqtt连接丢失！！");
                }

                @Override
                public void messageArrived(IMMessage message) {
                    LogUtils.e("有新消息送达" + message.getContent());
                    if (message.getChannelType() == 0) {
                        if (!CacheDataManage.getInstance().getBlackUserIds().contains(message.getClientId())) {
                            UserMessageUtils.insert(setMessage(message, getChatMessageSet()));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the first notification setting of type 4 and returns true when its enable value is not
     * 1. Enable 0 gives true, so the message is saved as read; enable 1, no type-4 entry or no
     * cached user gives false.
     */
    private boolean getChatMessageSet() {
        boolean hasSet = false;
        if (CacheDataManage.getInstance().getLyUser() != null && CacheDataManage.getInstance().getLyUser().getNotificationConfigResponse() != null) {
            List<MessageSetItemModel> messageSetItemModelList = CacheDataManage.getInstance().getLyUser().getNotificationConfigResponse().getEnableList();
            if (messageSetItemModelList != null && messageSetItemModelList.size() > 0) {
                for (MessageSetItemModel model : messageSetItemModelList) {
                    if (model.getType() == 4) {
                        if (model.getEnable() != 1) {
                            hasSet = true;
                        }
                        break;
                    }
                }

            }
        }
        return hasSet;
    }

    /**
     * Works on a null message too: the model then carries only app id, user id and read flag.
     */
    protected UserMessageModel setMessage(IMMessage message, boolean hasRead) {
        UserMessageModel model = new UserMessageModel();
        model.setAppId(appId);
        if (CacheDataManage.getInstance().getLyUser() != null) {
            model.setMyId(CacheDataManage.getInstance().getLyUser().getMid());
        }
        model.setHasRead(hasRead);
        if (message != null) {
            model.setId(message.getId());
            // Sender id and client id both take the message's client id.
            model.setSendId(message.getClientId());
            model.setClientId(message.getClientId());
            model.setActionType(message.getActionType());
            model.setChannelType(message.getChannelType());
            model.setMediumType(message.getMediumType());
            model.setContentType(message.getContentType());
            model.setContent(message.getContent());
            // Converts the message time from seconds to milliseconds; 5 becomes 5000. The long
            // literal keeps the product in long arithmetic.
            model.setTimeStamp(message.getTime() * 1000L);
            model.setTopic(message.getTopic());
        }
        return model;
    }


    /**
     * Sends the update only when a user is cached and its stored mid is empty or differs from the
     * new id. The cached mid changes only after the server returns errno 200; other codes and
     * exceptions go to ErrorCode.
     */
    private void setIMid(String mid) {
        try {
            if (CacheDataManage.getInstance().getLyUser() == null) {
                return;
            }
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getLyUser().getMid()) || !mid.equals(CacheDataManage.getInstance().getLyUser().getMid())) {
                NetUtils.doUpdateUserInfo("", "", "", CacheDataManage.getInstance().getLyUser().getNationalLogoId(), mid, new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object o, String msg) {
                        RequestModel model = JSON.parseObject(msg, RequestModel.class);
                        if (model.getErrno() == 200) {
                            CacheDataManage.getInstance().getLyUser().setMid(mid);
                        } else {
                            ErrorCode.parseErrorCode(BaseActivity.this, model);
                        }
                    }

                    @Override
                    public void reqNo(Object o, Exception e) {
                        ErrorCode.parseException(BaseActivity.this, e);
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the status of cliendId and parses the JSON reply as an object keyed by that id. A
     * value of 0 triggers a push notice; fastjson's getIntValue also yields 0 when the key is
     * missing. Failures are ignored.
     */
    protected void getUserStatus(String cliendId, String userId, String mUserId) {
        try {
            LYIMUserManager.getInstance().getUserStatusById(cliendId, new LYIMCallback() {
                @Override
                public void onSuccess(Object msg) {
                    LogUtils.e("msg==" + msg);
                    int value = JSON.parseObject((String) msg).getIntValue(cliendId);
                    LogUtils.e("value==" + value);
                    if (value == 0) {
                        pushChatMsg(userId, mUserId);
                    }
                }

                @Override
                public void onFail(Object msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void gotoLook(int type) {
        // Does nothing when no config is cached.
        if (CacheDataManage.getInstance().getConfigModel() != null) {
            Intent intent = new Intent(BaseActivity.this, WebviewActivity.class);
            if (type == AppContract) {
                intent.putExtra("url", CacheDataManage.getInstance().getConfigModel().getAppContract());
            } else {
                intent.putExtra("url", CacheDataManage.getInstance().getConfigModel().getPolicy());
            }
            startActivity(intent);
        }
    }

    /**
     * Sends nothing unless both ids are non-empty; the reply is only logged.
     */
    private void pushChatMsg(String userId, String mUserId) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mUserId)) {
            // 推送消息
            NetUtils.doPushChatMsg(userId, mUserId, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object o, String msg) {
                    LogUtils.e("doPushChatMsg:" + msg);
                    if (JSON.parseObject(msg, RequestModel.class).getErrno() == 200) {
                        LogUtils.e("推送消息发送成功");
                    }
                }

                @Override
                public void reqNo(Object o, Exception e) {

                }
            });
        }
    }


    public void showInput(final EditText editText) {
        // Focus comes first so the input method has a focused view to attach to.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void setUmengAlias(String userId) {
        // Registers the user id as the push alias under a fixed alias type; the result is only
        // logged.
        PushAgent.getInstance(this).setAlias(userId, "Pocket_Dragonest", (isSuccess, message) -> {
            LogUtils.e("isSuccess==" + isSuccess + ",message==" + message);
        });
    }

    /**
     * Uploads the browse records still waiting to be sent for this user and app, one
     * HistoryLoadModel per record. Only on errno 200 is the same list marked through UpdateDatas,
     * so failed uploads stay pending for the next call. An empty list sends no request.
     */
    protected void loadHistory(String userId) {
        List<BrowserNewsModel> loadList = BrowseHistoryUtils.selectNeedLoadByUserID(userId, appId);

        if (loadList.size() > 0) {
            List<HistoryLoadModel> data = new ArrayList<>();
            for (BrowserNewsModel model : loadList) {
                HistoryLoadModel loadModel = new HistoryLoadModel();
                loadModel.setResourceCode(model.getResourceCode());
                loadModel.setCreateTime(model.getBrowseTime());
                loadModel.setType(model.getType());
                loadModel.setUserId(userId);
                loadModel.setGameSerialNo(model.getGameSerialNo());
                data.add(loadModel);
            }

            NetUtils.doLoadingNews(data, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object o, String msg) {
                    Log.e(BaseActivity.TAG, "doLoadingNews:" + msg);
                    RequestModel requestModel = JSON.parseObject(msg, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        BrowseHistoryUtils.UpdateDatas(loadList, userId);
                    }
                }

                @Override
                public void reqNo(Object o, Exception e) {

                }
            });
        }
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view; nothing is hidden then.
        View view = getWindow().peekDecorView();
        if (view != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    /**
     * Non-null only while registered, so registerUpdateReceiver registers at most one and onPause
     * knows whether to unregister.
     */
    private LocationReceiver locationReceiver;

    @Override
    public void onPause() {
        super.onPause();
        if (locationReceiver != null) {
            // The field is cleared so onResume can register a fresh receiver.
            unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerUpdateReceiver();
    }

    private void registerUpdateReceiver() {
        // Runs only when the cached version status is false.
        if (!CacheDataManage.getInstance().isVerstionStatus()) {
            if (locationReceiver == null) {
                locationReceiver = new LocationReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("update.dialog");
                // Registered as not exported, so other apps cannot send it this action.
                ContextCompat.registerReceiver(this, locationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    /**
     * Listens for "update.dialog" and shows the update dialog for the VersionBean sent in the
     * extras. It is unregistered in onPause, so the dialog opens only on a resumed activity.
     * Errors while reading the extra or showing the dialog are only printed.
     */
    public class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("update.dialog".equals(action)) {
                try {
                    LogUtils.e("onReceive");
                    VersionBean versionBean = (VersionBean) intent.getSerializableExtra("versionBean");
                    AuxiliaryTools.showUpdataDialog(BaseActivity.this, versionBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
