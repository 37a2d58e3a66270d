package com.rennotix.autochesstools.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;

/**
 * Growth tasks: each action a task counts (reading, commenting, liking, following, posting) is
 * reported to the server as one unit of progress of its task type, for a signed-in user. Also
 * keeps per-user "first time today" marks.
 */
public class SignTaskUtils {

    public static final int TASK_READ = 1;
    public static final int TASK_COMMENT = 2;
    public static final int TASK_THUMB = 3;
    public static final int TASK_FOLLOW = 4;
    public static final int TASK_POST = 5;

    public static void TaskRead(Context context) {
        report(TASK_READ);
    }

    public static void TaskComment(Context context) {
        report(TASK_COMMENT);
    }

    public static void TaskThumb(Context context) {
        report(TASK_THUMB);
    }

    public static void TaskFollow(Context context) {
        report(TASK_FOLLOW);
    }

    public static void TaskPost(Context context) {
        report(TASK_POST);
    }

    private static void report(int type) {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            return;
        }
        NetUtils.doTaskReport(type, 1, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object response, String msg) {
                LogUtils.e("doTaskReport " + type + ":" + msg);
            }

            @Override
            public void reqNo(Object response, Exception e) {
                LogUtils.e(e);
            }
        });
    }

    private static String today() {
        return DateFormat.format("yyyy-MM-dd", System.currentTimeMillis()).toString();
    }

    /** Whether the user has no mark under the key for today. */
    public static boolean isTodayFirst(Context context, String userId, String key) {
        return !today().equals(SPUtils.get(context, key + "_" + userId, ""));
    }

    /** Marks the key as done today for the user. */
    public static void updateTaskTime(Context context, String userId, String key) {
        SPUtils.put(context, key + "_" + userId, today());
    }
}
