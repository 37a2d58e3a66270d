package com.rennotix.autochesstools.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.rennotix.autochesstools.R;

/**
 * 页面辅助：加载框与安装包
 */
public class UIHelper {

    private static Dialog loadingDialog;
    private static Dialog loadDataDialog;

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, null);
    }

    /**
     * 提交类操作的加载框，同一时间只显示一个
     */
    public static void showLoadingDialog(Context context, String msg) {
        closeLoadingDialog();
        loadingDialog = createDialog(context, msg);
    }

    public static void closeLoadingDialog() {
        loadingDialog = dismiss(loadingDialog);
    }

    /**
     * 列表首次加载数据时的加载框
     */
    public static void showLoadDataDialog(Context context) {
        closeLoadDataDialog();
        loadDataDialog = createDialog(context, null);
    }

    public static void closeLoadDataDialog() {
        loadDataDialog = dismiss(loadDataDialog);
    }

    private static Dialog createDialog(Context context, String msg) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.heihe_dialog_loading);
        TextView tvMsg = dialog.findViewById(R.id.tv_loading_msg);
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    private static Dialog dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 安装下载好的新版本
     */
    public static void installApk(Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                AppDownloadManager.getApkFile(activity));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
