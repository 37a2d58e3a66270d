package com.rennotix.autochesstools.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.BaseConfigUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.VersionBean;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Started after an offline start (the splash fell back to the saved server address). It waits for
 * a network and then asks for the server address and version again: the fresh address is saved as
 * the splash saves it, the app is marked online, and a newer version is sent as an "update.dialog"
 * broadcast with the "versionBean" extra, which BaseActivity's receiver turns into the update
 * dialog. The service stops once the lookup has succeeded; a failed one waits for the next network.
 */
public class NetStatusService extends Service {

    private ConnectivityManager connectivityManager;
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            checkServer();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            connectivityManager.registerNetworkCallback(request, networkCallback);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    private void checkServer() {
        if (CacheDataManage.getInstance().isVerstionStatus()) {
            stopSelf();
            return;
        }
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        NetUtils.doGetServerUrl(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("NetStatusService doGetServerUrl==" + result);
                try {
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        VersionBean versionBean = JSON.parseObject(requestModel.getData(), VersionBean.class);
                        if (versionBean != null) {
                            online(versionBean);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                requesting.set(false);
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                requesting.set(false);
            }
        });
    }

    private void online(VersionBean versionBean) {
        CacheDataManage.getInstance().setVerstionStatus(true);
        if (!TextUtils.isEmpty(versionBean.getServerUrl())) {
            // Same key, version and appId as the splash's updateServerUrl.
            SPUtils.put(this, "host", versionBean.getServerUrl());
            BaseConfigUtils.insert("ServerUrl", versionBean.getServerUrl(), "1.8.3", "1", getPackageName());
        }
        // Same test as the splash: a forced update, or a newer version the user has not skipped.
        if (versionBean.isVersionUpdate() || (AppTools.checkUpdate(versionBean.getVersion())
                && !versionBean.getVersion().equals(SPUtils.get(this, "", "")))) {
            Intent intent = new Intent("update.dialog");
            intent.setPackage(getPackageName());
            intent.putExtra("versionBean", versionBean);
            sendBroadcast(intent);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
