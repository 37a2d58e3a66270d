/*
 * Thin static wrappers that pass analytics events, page timing, sign-in and caught errors straight
 * to the Umeng MobclickAgent, and register the device for Umeng push through PushAgent; no state
 * is kept here.
 */
package com.rennotix.autochesstools.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

/**
 * 友盟统计与推送
 */
public class UmengTools {

    /**
     * 埋点
     */
    public static void BuryPoint(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, eventId, map);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onProfileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void reportError(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    public static void initPush(Context context) {
        // Registers with the PushAgent instance for this context; no callback is given, so the
        // caller never learns whether registration succeeded.
        PushAgent.getInstance(context).register();
    }
}
