/*
 * Gathers small app-wide helpers: the fixed edition settings (the game server region and whether
 * abroad-only views show), logout, trimmed text from an input, opening the app's store page, and
 * the update dialog shown when a newer version turns up after going online. The dialog path wires
 * an AppUpdateDialogFragment to a fresh AppDownloadManager: confirming starts the download and
 * feeds its progress into the dialog, while cancelling removes the download and then either
 * finishes every tracked activity for a forced update or remembers the declined version.
 */
package com.rennotix.autochesstools.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.fragment.AppUpdateDialogFragment;
import com.rennotix.autochesstools.model.VersionBean;

import java.util.ArrayList;

/**
 * 辅助工具
 */
public class AuxiliaryTools {

    /**
     * This is the home edition: BaseNetUtils sends isAbroad "0", and the record calls ask the home
     * game server.
     */
    private static final boolean IS_ABROAD = false;
    /**
     * A constant, so getServer returns the same region for the whole run.
     */
    private static final String SERVER = "cn";

    /**
     * 当前游戏区服
     */
    public static String getServer() {
        return SERVER;
    }

    /**
     * 退出登录：清除缓存的用户与本地 session
     */
    public static void LogOut(Context context) {
        // Both the cached user and the saved session are dropped, so the next start does not find
        // a stored login.
        CacheDataManage.getInstance().cleanUserData();
        SPUtils.remove(context, "session");
    }

    /**
     * 海外版功能（翻译、国家、隐私授权）只在海外版显示
     */
    public static void SetViewVisibility(View view) {
        if (view != null) {
            view.setVisibility(IS_ABROAD ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 问题标题
     */
    public static String getProblemTitle(EditText editText) {
        // A null text gives an empty string, so callers never receive null.
        if (editText.getText() == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * 跳转应用商店
     */
    public static void goToGooglePaly(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market link needs a store app; when none can open it, the same intent is pointed at
        // the store's web page instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * 联网后发现新版本时在当前页面弹出更新框：确认即下载安装，取消强制更新则关闭应用
     */
    public static void showUpdataDialog(FragmentActivity activity, VersionBean versionBean) {
        AppUpdateDialogFragment dialog = new AppUpdateDialogFragment();
        // One manager per dialog, so the cancel button removes only the download this dialog
        // started.
        AppDownloadManager downloadManager = new AppDownloadManager(activity);
        dialog.setOnSureClick(() -> {
            dialog.setShowProgressBar();
            downloadManager.setUpdateListener(dialog::setProgress);
            downloadManager.downloadApk(versionBean.getApkUrl(), activity.getString(R.string.ly_app_name), versionBean.getNote());
        });
        dialog.setOnCancelClick(() -> {
            dialog.dismissAllowingStateLoss();
            downloadManager.cancel();
            if (versionBean.isVersionUpdate()) {
                // Loops over a copy, so the loop is not affected if the tracked list changes while
                // activities finish.
                for (Activity act : new ArrayList<>(CacheDataManage.getInstance().getActivities())) {
                    act.finish();
                }
            } else {
                // Records the declined version, which NetStatusService checks so that a later
                // non-forced check does not offer the same version again.
                SPUtils.put(activity, "", versionBean.getVersion());
            }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", versionBean);
        bundle.putBoolean("showConfirm", true);
        dialog.setArguments(bundle);
        // showAllowingStateLoss lets the dialog appear even when the activity has already saved
        // its state, as can happen when the update is found in the background.
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), AppUpdateDialogFragment.class.getSimpleName());
    }
}
