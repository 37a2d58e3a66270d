/*
 * Turns failed API results and exceptions into a log line and a short toast. Both paths go through
 * showToast, which drops a null context or an empty message and posts the toast to the main
 * looper.
 */
package com.rennotix.autochesstools.constant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;

/**
 * 接口错误处理：errno 不为 200 时提示服务器返回的 msg，请求失败时提示网络错误。
 * Callers run on okhttp's threads, so the toast is posted to the main thread.
 */
public class ErrorCode {

    public static void parseErrorCode(Context context, RequestModel model) {
        if (model == null) {
            return;
        }
        // Logged before any context check, so the error is recorded even when no toast can be
        // shown.
        LogUtils.e("errno:" + model.getErrno() + ", msg:" + model.getMsg());
        showToast(context, model.getMsg());
    }

    public static void parseException(Context context, Exception e) {
        LogUtils.e(e);
        if (context != null) {
            showToast(context, context.getString(R.string.hh_network_error));
        }
    }

    private static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The posted toast keeps only the application context, not the caller's context.
        Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show());
    }
}
