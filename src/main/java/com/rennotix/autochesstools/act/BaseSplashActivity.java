/*
 * Drives app startup from the splash screen. It first closes other tracked activities and restores
 * the saved session, then either shows a consent and permission dialog or starts the startup
 * chain. The chain looks up the server address (with a debug server picker in debug builds), then
 * fetches app config, then game config. Each network step falls back to a copy stored in the local
 * database when the request fails or does not return 200. When game config is applied, message
 * Close is posted to mHandler, which loads user data if there is a session and then sends the user
 * to the guide or main screen. If no server address or game config can be found, isFailed is set
 * and tapping the background restarts the chain; subclasses supply payment setup and the update
 * dialog.
 */
package com.rennotix.autochesstools.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.BaseConfigUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.ServerChooseDialogFragment;
import com.rennotix.autochesstools.model.AppConfigModel;
import com.rennotix.autochesstools.model.ConfigModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.ServerModel;
import com.rennotix.autochesstools.model.VersionBean;
import com.rennotix.autochesstools.model.db.BaseConfigDbModel;
import com.rennotix.autochesstools.model.db.ConfigDbModel;
import com.rennotix.autochesstools.service.NetStatusService;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.InitJsonDataTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.UserInfoUtils;
import com.obrelin.permission.core.PermissionCallBack;
import com.obrelin.permission.ex.PermissionKey;
import com.obrelin.permission.model.PermissionParam;
import com.obrelin.permission.ui.PermissionManager;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.List;

abstract class BaseSplashActivity extends BaseActivity {
    /**
     * Message code that initConfig posts through sendEmptyMessage(0) to run the final
     * restore-and-navigate step.
     */
    public static final int Close = 0;
    // 服务协议地址
    private String agree_url = "http://www.studio.example/Index/gameContract.html";
    // 隐私条款地址
    private String privacy_url = "http://www.studio.example/Index/privacy.html";
    /**
     * Set by showErrorMsg when the chain stops with nothing to fall back on. The background click
     * only restarts when this is true, and clears it first so repeated taps do not start parallel
     * chains.
     */
    private boolean isFailed;
    /**
     * Read from preferences in onCreate, defaulting to "". A non-empty value is what makes the
     * Close handler load the user's data before navigating.
     */
    private String session;
    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the activity.
     * Network callbacks that post here therefore get their work handled on that thread. Returning
     * false lets Handler's own handleMessage run as well.
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Close:
                    try {
                        LogUtils.e("Session exists==" + !TextUtils.isEmpty(session));
                        // With a session, the blacklist, MQTT and user info are set up for the
                        // stored userId before navigation.
                        if (!TextUtils.isEmpty(session)) {
                            InitJsonDataTools.dealBlackList();
                            String userId = (String) SPUtils.get(BaseSplashActivity.this, "userId", "");
                            initMqtt(userId);
                            UserInfoUtils.getLocalUserInfo(userId, gameType);
                            UserInfoUtils.getUserData(userId, gameType);
                        } else {
                            // Without a session, an incoming AutoChessToken extra marks first open
                            // as done, so goToApp skips the guide screen.
                            if (getIntent().hasExtra("AutoChessToken")) {
                                // 携带自走棋Token时跳过引导页
                                SPUtils.put(BaseSplashActivity.this, "firstOpen", "1");
                            }
                        }
                        goToApp();
                    } catch (Exception e) {
                        ErrorCode.parseException(BaseSplashActivity.this, e);
                        goToApp();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关闭除启动页以外的其他页面
        for (Activity act : CacheDataManage.getInstance().getActivities()) {
            if (!(act instanceof BaseSplashActivity)) {
                act.finish();
            }
        }
        session = (String) SPUtils.get(this, "session", "");
        CacheDataManage.getInstance().setSession(session);
        // The English locale swaps both agreement links before the consent dialog can use them.
        if ("en_US".equals(CacheDataManage.getInstance().getLanguage())) {
            agree_url = "http://www.studio.example/Index/gameContract_en.html";
            privacy_url = "http://www.studio.example/Index/privacy_en.html";
        }
        // Clears the cached user so later screens load it fresh.
        CacheDataManage.getInstance().setLyUser(null);
        StatusBarUtil.setStatusBarTransparent(this);
        // Retry tap: only acts after a failure, and restarts the chain from the server lookup.
        findViewById(R.id.splash_rl_bg).setOnClickListener(v -> {
            if (isFailed) {
                isFailed = false;
                startApp();
            }
        });
        // SPUtils.get returns Object, hence the null check and cast. The default is false until
        // consent has been stored.
        Object b = SPUtils.get(this, "agreenPrivacy", false);
        if (b != null && (boolean) b) {
            // Consent was given on an earlier launch, so push and MQTT are started here. On first
            // consent, succeed() does this through UmengTools.initPush instead.
            PushAgent.getInstance(this).onAppStart();
            initMqttReciver();
            startApp();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 同意协议/隐私条款/权限
     */
    private void showPrivacyDialog() {
        // The dialog lists three permissions with a title and reason for each, plus two agreement
        // links that use the locale-chosen URLs.
        PermissionParam permissionParam = new PermissionParam.Builder()
                .setTitle(getString(R.string.hh_permission_dialog_title))
                .addPermission(PermissionKey.PERMISSION_STORAGE, getString(R.string.hh_permission_dialog_storage), getString(R.string.hh_permission_dialog_storage_describe))
                .addPermission(PermissionKey.PERMISSION_CAMERA, getString(R.string.hh_permission_dialog_camera), getString(R.string.hh_permission_dialog_camera_describe))
                .addPermission(PermissionKey.PERMISSION_PHONE, getString(R.string.hh_permission_dialog_phone), getString(R.string.hh_permission_dialog_phone_describe))
                .addAgreement(getString(R.string.hh_mine_setting_agreement), agree_url)
                .addAgreement(getString(R.string.hh_mine_setting_statement), privacy_url)
                .build();
        PermissionManager.Companion.show(this, permissionParam, new PermissionCallBack() {
            @Override
            public void succeed() {
                // Stores consent so later launches skip this dialog and take the direct path in
                // onCreate.
                SPUtils.put(BaseSplashActivity.this, "agreenPrivacy", true);
                // 初始化推送
                UmengTools.initPush(getApplicationContext());
                // 初始化MQTT接收
                initMqttReciver();
                startApp();
            }

            @Override
            public void fail() {
                // Declining closes the splash and the app does not start.
                finish();
            }

            @Override
            public void agreementClick(String url) {
                // An agreement link opens in WebviewActivity with the address in the "url" extra,
                // while the dialog stays up.
                Intent intent = new Intent(BaseSplashActivity.this, WebviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }

    /**
     * 开启应用
     */
    protected void startApp() {
        // The debug flag sets the log level and decides whether a debug server list is fetched
        // before the normal lookup.
        boolean isDebug = DisplayUtils.isDebug(this);
        LogUtils.init(isDebug);
        if (isDebug) {
            getDebugServer();
        } else {
            getServerUrl();
        }
    }

    private void getDebugServer() {
        NetUtils.doGetDebugServerUrl(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetDebugServerUrl==" + result);
                try {
                    // Only code 200 gets its "data" array parsed into ServerModel items. Any other
                    // code, a parse error or a network failure passes null, which showDebugDialog
                    // treats like an empty list.
                    if (JSON.parseObject(result).getIntValue("code") == 200) {
                        List<ServerModel> list = JSON.parseArray(JSON.parseObject(result).getString("data"),
                                ServerModel.class);
                        showDebugDialog(list);
                    } else {
                        showDebugDialog(null);
                    }
                } catch (Exception e) {
                    showDebugDialog(null);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                showDebugDialog(null);
            }
        });
    }

    private void showDebugDialog(List<ServerModel> list) {
        if (list != null && list.size() > 0) {
            // The dialog fragment is shown on the UI thread. An empty pick falls back to the
            // normal lookup. A chosen host is saved and goes straight to app config, skipping the
            // version check, with version status set to true.
            runOnUiThread(() -> {
                ServerChooseDialogFragment dialogFragment = new ServerChooseDialogFragment();
                dialogFragment.setOnSureClick(host -> {
                    dialogFragment.dismiss();
                    if (TextUtils.isEmpty(host)) {
                        getServerUrl();
                    } else {
                        CacheDataManage.getInstance().setVerstionStatus(true);
                        SPUtils.put(this, "host", host);
                        getAppConfig();
                    }
                });
                Bundle bundle = new Bundle();
                // The list is handed to the picker under the key "data".
                bundle.putSerializable("data", (Serializable) list);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getSupportFragmentManager(), ServerChooseDialogFragment.class.getName());
            });
        } else {
            // With no debug servers, startup falls back to the normal server and version lookup.
            getServerUrl();
        }
    }

    /**
     * 获取服务器地址及版本信息
     */
    protected void getServerUrl() {
        NetUtils.doGetServerUrl(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                try {
                    LogUtils.e("doGetServerUrl==" + result);
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    // Errno 200 sets version status to true, which later stops goToApp from
                    // starting NetStatusService.
                    if (requestModel.getErrno() == 200) {
                        CacheDataManage.getInstance().setVerstionStatus(true);
                        VersionBean versionBean = JSON.parseObject(requestModel.getData(), VersionBean.class);
                        if (versionBean != null) {
                            // A forced update removes the stored session, clears the cached one
                            // and shows the subclass dialog. The chain does not continue from here
                            // by itself.
                            if (versionBean.isVersionUpdate()) {
                                SPUtils.remove(BaseSplashActivity.this, "session");
                                CacheDataManage.getInstance().setSession("");
                                showUpdataDialog(versionBean);
                            } else if (AppTools.checkUpdate(versionBean.getVersion())
                                    && !versionBean.getVersion().equals(SPUtils.get(BaseSplashActivity.this, "", ""))) {
                                showUpdataDialog(versionBean);
                            } else {
                                // Neither update case applies, so the chain continues with the
                                // server address from the response.
                                updateServerUrl(versionBean.getServerUrl());
                            }
                        } else {
                            // A 200 response without version data goes to the local fallback with
                            // no message.
                            getLocalServer("", null);
                        }
                    } else {
                        // A non-200 response passes the server message along, so it is shown if
                        // there is no cached address.
                        getLocalServer(requestModel.getMsg(), null);
                    }
                } catch (Exception e) {
                    // Parse errors take the same fallback, with the exception passed for
                    // reporting.
                    getLocalServer("", e);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                // Network failure takes the same fallback, with the exception passed for
                // reporting.
                getLocalServer("", exception);
            }
        });
    }

    /**
     * 保存服务器域名
     */
    protected void updateServerUrl(String serverUrl) {
        // An empty address is not saved and is handled like a failed lookup.
        if (!TextUtils.isEmpty(serverUrl)) {
            SPUtils.put(this, "host", serverUrl);
            // Saved under "ServerUrl" with "1.8.3" and appId, the same parameters getLocalServer
            // queries. The last good address is then reused when the lookup fails.
            BaseConfigUtils.insert("ServerUrl", serverUrl, "1.8.3", "1", appId);
            getAppConfig();
        } else {
            getLocalServer("", null);
        }
    }

    /**
     * The exception takes precedence over the message. If the exception is null and the message is
     * empty, only the flag is set and nothing is shown.
     */
    protected void showErrorMsg(String msg, Exception exception) {
        isFailed = true;
        if (exception != null) {
            ErrorCode.parseException(this, exception);
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * 异常情况 获取本地数据库域名
     */
    public void getLocalServer(String msg, Exception exception) {
        // Each fallback records a "Net_Error" event and sets version status to false, so goToApp
        // will start NetStatusService.
        UmengTools.BuryPoint(this, "Net_Error");
        CacheDataManage.getInstance().setVerstionStatus(false);
        BaseConfigDbModel m = BaseConfigUtils.selectBaseConfigByParams("ServerUrl", "1.8.3", appId);
        // A cached address becomes the host and the chain continues. Otherwise the chain stops
        // here until the user taps to retry.
        if (m != null && !TextUtils.isEmpty(m.getValue())) {
            SPUtils.put(this, "host", m.getValue());
            LogUtils.e("ServerUrl==" + m.getValue());
            getAppConfig();
        } else {
            showErrorMsg(msg, exception);
        }
    }

    /**
     * 获取应用配置
     */
    protected void getAppConfig() {
        NetUtils.getAppConfig(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("getAppConfig==" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Errno 200 with parseable data caches the config and stores the raw JSON with
                // type 0, which getLocalAppConfig reads back. Every other outcome uses the stored
                // copy.
                if (requestModel.getErrno() == 200) {
                    AppConfigModel appConfigModel = JSON.parseObject(requestModel.getData(), AppConfigModel.class);
                    if (appConfigModel != null) {
                        CacheDataManage.getInstance().setAppConfigModel(appConfigModel);
                        // 配置信息
                        DbUtils.insertConfigData(appId, requestModel.getData(), 0);
                        getGameConfig();
                    } else {
                        getLocalAppConfig();
                    }
                } else {
                    getLocalAppConfig();
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                getLocalAppConfig();
            }
        });
    }

    private void getLocalAppConfig() {
        // A missing stored copy does not stop the chain; getGameConfig still runs. getGameType
        // then forces "1001" because no app config is cached.
        ConfigDbModel model = DbUtils.selectConfigData(appId, 0);
        if (model != null) {
            AppConfigModel appConfigModel = JSON.parseObject(model.getJsonContent(), AppConfigModel.class);
            CacheDataManage.getInstance().setAppConfigModel(appConfigModel);
        }
        getGameConfig();
    }

    /**
     * 请求游戏配置
     */
    protected void getGameConfig() {
        // The game type is resolved once before the request, and the callbacks reuse it for the
        // cache key.
        String gameType = getGameType();
        NetUtils.doGetConfig(gameType, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("getGameConfig==" + result);
                try {
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        ConfigModel configModel = JSON.parseObject(requestModel.getData(), ConfigModel.class);
                        if (configModel != null) {
                            // The raw JSON goes to initGameData and the parsed model to
                            // initConfig. The DB write with type 1 happens after initConfig has
                            // already posted Close.
                            DataDealTools.initGameData(requestModel.getData());
                            initConfig(configModel);
                            // 配置信息
                            DbUtils.insertGameConfigData(appId, gameType, requestModel.getData(), 1);
                        } else {
                            getLocalConfig(gameType, requestModel.getMsg(), null);
                        }
                    } else {
                        getLocalConfig(gameType, requestModel.getMsg(), null);
                    }
                } catch (Exception e) {
                    // Any parse or setup error falls back to the stored game config for the same
                    // game type.
                    e.printStackTrace();
                    getLocalConfig(gameType, "", e);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                getLocalConfig(gameType, "", exception);
            }
        });
    }

    private String getGameType() {
        // Resets gameType to "1001" and saves it when the selected game's enable flag is 0 or no
        // enables are cached. For example, "1004" with wxwyEnable 0 becomes "1001"; "1004" with
        // wxwyEnable 1 is kept, and any other value passes through unchanged.
        if (CacheDataManage.getInstance().getAppConfigModel() != null && CacheDataManage.getInstance().getAppConfigModel().getEnables() != null) {
            // 维护状态下，切换回1001
            if (gameType.equals("1003") && CacheDataManage.getInstance().getAppConfigModel().getEnables().getMobaEnable() == 0) {
                gameType = "1001";
                SPUtils.put(this, "gameType", "1001");
            }
            if (gameType.equals("1004") && CacheDataManage.getInstance().getAppConfigModel().getEnables().getWxwyEnable() == 0) {
                gameType = "1001";
                SPUtils.put(this, "gameType", "1001");
            }
            if (gameType.equals("1005") && CacheDataManage.getInstance().getAppConfigModel().getEnables().getCytus2Enable() == 0) {
                gameType = "1001";
                SPUtils.put(this, "gameType", "1001");
            }
        } else {
            gameType = "1001";
            SPUtils.put(this, "gameType", "1001");
        }
        return gameType;
    }

    /**
     * 获取本地游戏配置信息
     */
    private void getLocalConfig(String gameType, String msg, Exception exception) {
        // Type 1 matches the value used by insertGameConfigData, so this reads what the last
        // successful fetch stored.
        ConfigDbModel model = DbUtils.selectGameConfigData(appId, gameType, 1);
        if (model != null) {
            ConfigModel configModel = JSON.parseObject(model.getJsonContent(), ConfigModel.class);
            // An unparseable stored copy stops the chain with the error, the same as having no
            // copy.
            if (configModel != null) {
                DataDealTools.initGameData(model.getJsonContent());
                initConfig(configModel);
            } else {
                showErrorMsg(msg, exception);
            }
        } else {
            showErrorMsg(msg, exception);
        }
    }

    /**
     * 初始化配置
     */
    private void initConfig(ConfigModel configModel) {
        // 配置游戏参数
        DataDealTools.initConfig(getApplicationContext(), configModel);
        // 支付方式配置
        initPayMethod(configModel);
        // Navigation is posted rather than run directly, so user restore and goToApp run on the
        // handler's thread after the current callback returns.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Subclass hook called with the parsed game config before the Close message is posted.
     */
    public abstract void initPayMethod(ConfigModel configModel);

    private void goToApp() {
        // Version status is false only after a fallback, and then the network status service is
        // started. startService can throw IllegalStateException when the app may not start
        // background services, so that case is only logged.
        if (!CacheDataManage.getInstance().isVerstionStatus()) {
            try {
                startService(new Intent(this, NetStatusService.class));
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // First open ("0", the default) goes to the guide screen with NEW_TASK and CLEAR_TASK.
        // Clearing the task also removes the splash, so finish is not called there.
        if ("0".equals(SPUtils.get(this, "firstOpen", "0"))) {
            Intent intent = new Intent(this, GuideActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // Launch extras from the auto chess game are forwarded only for game type "1001".
            // fromAutoChess is always set, defaulting to false.
            if (gameType.equals("1001")) {
                // 来自自走棋的
                intent.putExtra("fromAutoChess", getIntent().getBooleanExtra("fromAutoChess", false));
                if (getIntent().hasExtra("result")) {
                    intent.putExtra("result", getIntent().getStringExtra("result"));
                }
                if (getIntent().hasExtra("imageUrl")) {
                    intent.putExtra("imageUrl", getIntent().getStringExtra("imageUrl"));
                }
                if (getIntent().hasExtra("AuctionHouse")) {
                    intent.putExtra("AuctionHouse", getIntent().getStringExtra("AuctionHouse"));
                }
                if (getIntent().hasExtra("itemId")) {
                    intent.putExtra("itemId", getIntent().getStringExtra("itemId"));
                }
                if (getIntent().hasExtra("AutoChessToken")) {
                    intent.putExtra("AutoChessToken", getIntent().getStringExtra("AutoChessToken"));
                }
            }
            // 来自点击通知的
            if (getIntent().hasExtra("msgId")) {
                // Notification extras are forwarded whatever the game type.
                intent.putExtra("msgId", getIntent().getStringExtra("msgId"));
            }
            if (getIntent().hasExtra("style")) {
                intent.putExtra("style", getIntent().getStringExtra("style"));
            }
            if (getIntent().hasExtra("fromUser")) {
                intent.putExtra("fromUser", getIntent().getStringExtra("fromUser"));
            }
            if (getIntent().hasExtra("parentType")) {
                intent.putExtra("parentType", getIntent().getStringExtra("parentType"));
            }
            startActivity(intent);
            // Finishes the splash so Back from the main screen does not return to it.
            finish();
        }
    }

    /**
     * Called on a forced update and can be called on an optional one. The subclass decides how
     * startup continues afterwards.
     */
    public abstract void showUpdataDialog(VersionBean versionBean);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending Close message so goToApp cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
