/*
 * Prepares the network client, the database and the cached language at process start, before any
 * activity.
 */
package com.rennotix.autochesstools;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.tools.AppTools;

/**
 * 应用入口：在第一个页面之前准备网络、数据库和缓存的语言
 */
public class HeiHeApplication extends Application {

    private static HeiHeApplication instance;

    public static HeiHeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance already works during the initialisation calls below.
        instance = this;
        BaseNetUtils.initOkHttp(this);
        FlowManager.init(this);
        AppTools.initLanguage(this);
    }
}
