/*
 * Adds an in-app update flow to the base splash. showUpdataDialog saves the version info and shows
 * a dialog: confirm starts an APK download with progress, and cancel either finishes for a forced
 * update or continues with the version's server address. loadFinish installs the APK, on Android
 * 8.0 and above first asking for install permission. The permission request, the settings screen
 * and onActivityResult share request code 1, and a refusal ends in cancelUpdate(true). The
 * download manager follows the activity's pause and resume.
 */
package com.rennotix.autochesstools.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.fragment.AppUpdateDialogFragment;
import com.rennotix.autochesstools.fragment.dialog.UpdateSetDialogFragment;
import com.rennotix.autochesstools.model.ConfigModel;
import com.rennotix.autochesstools.model.VersionBean;
import com.rennotix.autochesstools.tools.AppDownloadManager;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;

public class SplashActivity extends BaseSplashActivity {

    public static final int INSTALL_PACKAGES_REQUESTCODE = 1;
    /**
     * Current update dialog. cancelUpdate sets it to null, which is why the progress listener
     * checks it before use.
     */
    private AppUpdateDialogFragment dialog;
    public AppDownloadManager mDownloadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language is applied before super.onCreate, ahead of the base class startup.
        AppTools.initLanguage(this);
        super.onCreate(savedInstanceState);
        LogUtils.e("SplashActivity==onCreate");
        mDownloadManager = new AppDownloadManager(this);
    }

    @Override
    public void initPayMethod(ConfigModel data) {

    }

    @Override
    public void showUpdataDialog(final VersionBean versionBean) {
        // Saved as JSON so cancelUpdate can later rebuild the same VersionBean.
        SPUtils.put(this, "version", JSON.toJSONString(versionBean));
        // All dialog work runs through runOnUiThread, so the calling thread does not matter.
        runOnUiThread(() -> {
            dialog = new AppUpdateDialogFragment();
            dialog.setOnSureClick(() -> {
                dialog.setShowProgressBar();

                // Download progress goes to the dialog only while it still exists.
                mDownloadManager.setUpdateListener((downloaded, total) -> {
                    // 对话框可能已被关闭
                    if (dialog != null) {
                        dialog.setProgress(downloaded, total);
                    }
                });
                LogUtils.e("url==" + versionBean.getApkUrl());
                mDownloadManager.downloadApk(versionBean.getApkUrl(), versionBean.getVersion(), versionBean.getNote());

            });
            dialog.setOnCancelClick(() -> {
                dialog.dismissAllowingStateLoss();

                if (mDownloadManager != null) {
                    mDownloadManager.cancel();
                }
                // A forced update cannot be skipped, so cancel finishes the activity. Otherwise
                // startup continues with the server URL from the version info.
                if (versionBean.isVersionUpdate()) {
                    finish();
                } else {
                    SPUtils.put(this, "", versionBean.getVersion());
                    updateServerUrl(versionBean.getServerUrl());
                }
            });
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", versionBean);
            bundle.putBoolean("showConfirm", true);
            dialog.setArguments(bundle);
            dialog.showAllowingStateLoss(getSupportFragmentManager(),
                    AppUpdateDialogFragment.class.getSimpleName());
        });
    }

    /**
     * isFail only decides whether the failure toast appears. Both cases close the dialog, cancel
     * the download, and then act on the saved version JSON.
     */
    public void cancelUpdate(boolean isFail) {
        runOnUiThread(() -> {
            try {
                if (isFail) {
                    Toast.makeText(SplashActivity.this, getString(R.string.hh_app_grant_fail), Toast.LENGTH_SHORT).show();
                }
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                }
                if (mDownloadManager != null) {
                    mDownloadManager.cancel();
                }
                String version = (String) SPUtils.get(this, "version",
                        "");

                // If no saved version exists, or it parses to null, startup falls back to
                // getLocalServer.
                if (!TextUtils.isEmpty(version)) {
                    VersionBean json = JSON.parseObject(version, VersionBean.class);
                    if (json != null) {
                        if (json.isVersionUpdate()) {
                            finish();
                        } else {
                            SPUtils.put(this, "", json.getVersion());
                            updateServerUrl(json.getServerUrl());
                        }
                    } else {
                        getLocalServer("", null);
                    }
                } else {
                    getLocalServer("", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void loadFinish() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        //native版高版本的安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and above the app must be allowed to install packages before
            // installApk is called.
            boolean b = getPackageManager().canRequestPackageInstalls();
            //8.0以上
            if (!b) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            } else {
                //去安装下载的文件
                UIHelper.installApk(this);
            }
        } else {
            //去安装下载的文件
            UIHelper.installApk(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                // An empty result array counts as denied, which leads to the settings dialog.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIHelper.installApk(this);
                } else {
                    showPermissionsDialog();
                }
                break;
        }
    }

    //弹出权限框
    private void showPermissionsDialog() {
        UpdateSetDialogFragment updateSetDialogFragment = new UpdateSetDialogFragment();
        updateSetDialogFragment.setOnCancelClick(() -> {
            cancelUpdate(true);
        });
        updateSetDialogFragment.setOnSureClick(() -> {
            // Opens the system page for this package's unknown-sources setting. Its result returns
            // under the same request code to onActivityResult.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
        });
        updateSetDialogFragment.show(getSupportFragmentManager(), UpdateSetDialogFragment.class.getSimpleName());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // If install permission is still missing, the update is cancelled with the failure toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? getPackageManager().canRequestPackageInstalls() : resultCode == RESULT_OK) {
                UIHelper.installApk(this);
            } else {
                cancelUpdate(true);
            }
        }
        // A result for request code 101 cancels the update without the failure toast.
        if (requestCode == 101) {
            cancelUpdate(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Download state follows the activity lifecycle: resume here and pause in onPause.
        if (mDownloadManager != null) {
            mDownloadManager.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDownloadManager != null) {
            mDownloadManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
