/*
 * Shows the About screen with links to the agreement pages and an update check. The check fetches
 * version data through NetUtils and parses it into a VersionBean. When AppTools.checkUpdate
 * reports a newer version, it opens AppUpdateDialogFragment, whose confirm button downloads the
 * APK through mDownloadManager and shows progress in the dialog. loadFinish installs through
 * UIHelper.installApk, first obtaining the install-unknown-apps permission on API 26 and later.
 * Every cancel path finishes the screen with result close when the update is marked as required.
 */
package com.rennotix.autochesstools.act.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.AppUpdateDialogFragment;
import com.rennotix.autochesstools.fragment.dialog.UpdateSetDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.VersionBean;
import com.rennotix.autochesstools.tools.AppDownloadManager;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;

public class AboutBoxActivity extends BaseActivity {

    /**
     * Shared by the dialog callbacks, loadFinish and cancelUpdate; cancelUpdate sets it to null.
     */
    private AppUpdateDialogFragment dialog;
    private AppDownloadManager mDownloadManager;
    /**
     * Result code set just before finishing when a required update is declined.
     */
    public final static int close = 101;
    /**
     * Used both for the runtime permission request and for the settings screen started in
     * showPermissionsDialog, so both result callbacks switch on it.
     */
    public final static int INSTALL_PACKAGES_REQUESTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView so it exists for the screen's whole life; onResume and onPause
        // forward to it.
        mDownloadManager = new AppDownloadManager(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_mine_setting_about));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        TextView version = findViewById(R.id.app_version);
        findViewById(R.id.check_version).setOnClickListener(v -> getVersionInfo());
        version.setText("V1.8.3");
        findViewById(R.id.text_agreenment).setOnClickListener(v -> gotoLook(1));
        findViewById(R.id.text_privacy_agreenment).setOnClickListener(v -> gotoLook(2));
    }


    private void getVersionInfo() {
        UIHelper.showLoadingDialog(this, getString(R.string.hh_about_testing));
        NetUtils.doGetServerUrl(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String s) {
                // The loading dialog is closed on the UI thread before parsing. Only errno 200
                // goes on, and then the data field is parsed as a second JSON document into
                // VersionBean.
                runOnUiThread(UIHelper::closeLoadingDialog);
                LogUtils.e( "doGetVersionInfo:" + s);
                RequestModel versionResponse = JSON.parseObject(s, RequestModel.class);
                if (versionResponse.getErrno() == 200) {
                    VersionBean versionBean = JSON.parseObject(versionResponse.getData(),VersionBean.class);
                    if(!AppTools.checkUpdate(versionBean.getVersion())){
                        showToast(getString(R.string.hh_mine_setting_bestNewVersion));
                    }else{
                        showUpdateDialog(versionBean);
                    }
                }else {
                    showToast(versionResponse.getMsg());
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                runOnUiThread(UIHelper::closeLoadingDialog);
                showToast(getString(R.string.hh_getversion_fail));
                e.printStackTrace();
                UmengTools.reportError(getApplicationContext(), e);
            }
        });
    }

    private void showUpdateDialog(VersionBean versionBean) {
        // Saved as JSON under "version" so cancelUpdate can rebuild the bean later without the
        // dialog.
        SPUtils.put(this, "version", JSON.toJSONString(versionBean));
        runOnUiThread(() -> {
            dialog = new AppUpdateDialogFragment();
            dialog.setOnSureClick(() -> {
                dialog.setShowProgressBar();
                // The listener checks dialog for null because cancelUpdate may clear it while the
                // download is still reporting progress.
                mDownloadManager.setUpdateListener((progress, max) -> {
                    if (dialog != null) {
                        dialog.setProgress(progress, max);
                    }
                });
                mDownloadManager.downloadApk(versionBean.getApkUrl(), getString(R.string.ly_app_name),versionBean.getNote());
            });

            dialog.setOnCancelClick(() -> {
                dialog.dismissAllowingStateLoss();

                if (mDownloadManager != null) {
                    mDownloadManager.cancel();
                }

                // Declining a required update sets result close and finishes the screen. Declining
                // an optional one records the version in SPUtils.
                final boolean update = versionBean.isVersionUpdate();
                if (update) {
                    setResult(close);
                    finish();
                } else {
                    SPUtils.put(this, "", versionBean.getVersion());
                }
            });

            Bundle bundle = new Bundle();
            bundle.putSerializable("data", versionBean);
            bundle.putBoolean("showConfirm", true);

            dialog.setArguments(bundle);
            dialog.showAllowingStateLoss(getSupportFragmentManager(), AppUpdateDialogFragment.class.getSimpleName());
        });
    }

    /**
     * Shows the grant-failed toast, dismisses and forgets the dialog, and stops the download. It
     * then repeats the required-update decision using the bean saved by showUpdateDialog; if no
     * bean was saved, nothing more happens. Any exception is caught and printed.
     */
    public void cancelUpdate() {
        runOnUiThread(() -> {
            try {
                Toast.makeText(this, getString(R.string.hh_app_grant_fail), Toast.LENGTH_SHORT).show();
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                    dialog = null;
                }
                if (mDownloadManager != null) {
                    mDownloadManager.cancel();
                }
                String versionInfo = (String) SPUtils.get(AboutBoxActivity.this, "version", "");

                if (!TextUtils.isEmpty(versionInfo)) {
                    VersionBean versionBean = JSON.parseObject(versionInfo, VersionBean.class);
                    if (versionBean != null) {
                        final boolean update = versionBean.isVersionUpdate();
                        if (update) {
                            setResult(close);
                            finish();
                        } else {
                            SPUtils.put(this, "", versionBean.getVersion());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Below API 26 the APK is installed at once. From 26 on, canRequestPackageInstalls decides
     * between installing and requesting REQUEST_INSTALL_PACKAGES.
     */
    public void loadFinish() {
        dialog.dismissAllowingStateLoss();
        if (Build.VERSION.SDK_INT >= 26) {
            boolean isGranted = getPackageManager().canRequestPackageInstalls();
            if (!isGranted) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, AboutBoxActivity.INSTALL_PACKAGES_REQUESTCODE);
            } else {
                UIHelper.installApk(AboutBoxActivity.this);
            }
        } else {
            UIHelper.installApk(AboutBoxActivity.this);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case AboutBoxActivity.INSTALL_PACKAGES_REQUESTCODE:
                // An empty grantResults array counts as refusal and opens the settings dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UIHelper.installApk(AboutBoxActivity.this);
                } else {
                    showPermissionsDialog();
                }
                break;
        }
    }

    private void showPermissionsDialog() {
        UpdateSetDialogFragment dialogFragment = new UpdateSetDialogFragment();
        dialogFragment.setOnCancelClick(this::cancelUpdate);
        // Opens this package's unknown-sources setting; the outcome comes back in onActivityResult
        // under the same request code.
        dialogFragment.setOnSureClick(() -> {
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            startActivityForResult(intent, AboutBoxActivity.INSTALL_PACKAGES_REQUESTCODE);
        });
        dialogFragment.show(getSupportFragmentManager(), UpdateSetDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case AboutBoxActivity.INSTALL_PACKAGES_REQUESTCODE:
                // The settings screen may not return RESULT_OK, so on API 26 and later the
                // permission is checked again directly. If neither check passes, the update is
                // cancelled.
                if (resultCode == RESULT_OK || (Build.VERSION.SDK_INT >= 26 && getPackageManager().canRequestPackageInstalls())) {
                    UIHelper.installApk(AboutBoxActivity.this);
                } else {
                    cancelUpdate();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The download is paused and resumed together with the activity.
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
    protected int getLayout() {
        return R.layout.heihe_act_about_box;
    }
}
