/*
 * Builds the settings screen. Its rows open other screens, and it shows the chosen language label
 * and the current cache size. An auto-play video flag is kept in preferences. The quit button and
 * the account-only rows appear only when the cached session is non-empty. Clearing the cache,
 * logging out and turning on auto-play each go through a PubConfirmDialogFragment whose sure or
 * cancel callback does the work. The result code close is passed up the chain: logout sets it
 * before finishing, and a child started for result that returns it makes this screen finish with
 * the same code.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DataCleanManager;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.CheckBoxView;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    private TextView btnQuit, cache_text,language_text;
    private CheckBoxView radio_wifi;
    /**
     * Result code set on logout and also forwarded from onActivityResult, so screens stacked above
     * one another can close together.
     */
    public static final int close = 0x65;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_main_title_setting));
        AuxiliaryTools.SetViewVisibility(findViewById(R.id.ll_agree_privacy));
        language_text = findViewById(R.id.language_text);
        setLanguageValue();
        btnQuit = findViewById(R.id.btn_act_quit);
        LinearLayout ll_need_login = findViewById(R.id.ll_need_login);
        // An empty or null session counts as logged out, so both the quit button and the
        // login-only rows are hidden.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            btnQuit.setVisibility(View.GONE);
            ll_need_login.setVisibility(View.GONE);
        } else {
            btnQuit.setVisibility(View.VISIBLE);
            ll_need_login.setVisibility(View.VISIBLE);
        }
        cache_text = findViewById(R.id.cache_text);
        setCacheValue();
        radio_wifi = findViewById(R.id.radio_wifi);

        // Default is false, and a null value also falls back to unchecked. The cast assumes the
        // stored value is a Boolean. This runs before initEvent attaches the change listener, so
        // restoring the state never opens the auto-play dialog.
        Object autoVideo = SPUtils.get(this, "autoVideo", false);
        if (autoVideo != null) {
            radio_wifi.setChecked((Boolean) autoVideo);
        } else
            radio_wifi.setChecked(false);
    }

    private void setLanguageValue() {
        // Maps the stored language code to its label. A missing value reads as "system", and any
        // unrecognised code also falls to the last branch, so "french" would show the system
        // label.
        String language = (String) SPUtils.get(this, "language", "system");
        if ("chinese".equals(language)) {
            language_text.setText(getString(R.string.hh_mine_setting_language_chinese));
        } else if ("english".equals(language)) {
            language_text.setText(getString(R.string.hh_mine_setting_language_english));
        } else if ("jpan".equals(language)) {
            language_text.setText(getString(R.string.hh_mine_setting_language_jp));
        } else if ("vietnam".equals(language)) {
            language_text.setText(getString(R.string.hh_mine_setting_language_vn));
        } else if ("korean".equals(language)) {
            language_text.setText(getString(R.string.hh_mine_setting_language_ko));
        } else {
            language_text.setText(getString(R.string.hh_mine_setting_language_system));
        }
    }

    private void setCacheValue() {
        // If reading the cache size throws, the stack trace is printed and the text keeps its
        // previous value, which is the layout's value on the first call.
        try {
            cache_text.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEvent() {
        //返回
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        //隐私设置
        findViewById(R.id.ll_act_setting_privacy).setOnClickListener(v -> UIHelper.startActivity(SettingActivity.this, PrivacySetActivity.class));
        //个人信息
        findViewById(R.id.ll_act_setting_myinfo).setOnClickListener(v -> UIHelper.startActivity(SettingActivity.this, EditInfoActivity.class));
        //设置推送
        findViewById(R.id.ll_act_setting_push).setOnClickListener(v -> UIHelper.startActivity(SettingActivity.this, MessageSettingActivity.class));
        //清除缓存
        findViewById(R.id.ll_act_setting_clearCache).setOnClickListener(v -> showCleanDialog());
        //意见反馈
        findViewById(R.id.ll_act_setting_feedback).setOnClickListener(v -> UIHelper.startActivity(SettingActivity.this, FeedbackActivity.class));
        //语言设置
        findViewById(R.id.ll_act_setting_language).setOnClickListener(v -> UIHelper.startActivity(SettingActivity.this, LanguageSettingActivity.class));
        //用户协议
        findViewById(R.id.ll_agreement).setOnClickListener(v -> gotoLook(1));
        //隐私条款
        findViewById(R.id.ll_privacy).setOnClickListener(v -> gotoLook(2));
        //关于
        findViewById(R.id.ll_act_setting_about).setOnClickListener(v -> startActivityForResult(new Intent(SettingActivity.this, AboutBoxActivity.class), 100));

        // Checking the box only opens the confirmation dialog; the preference becomes true only
        // when the user confirms. Unchecking writes false at once.
        radio_wifi.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtils.e("isChecked==" + isChecked);
            if (isChecked) {
                showPlayVideoDialog();
            } else {
                SPUtils.put(SettingActivity.this, "autoVideo", false);
            }
        });
        btnQuit.setOnClickListener(v -> showLogoutDialog());

    }

    /**
     * 清除缓存
     */
    private void showCleanDialog() {
        PubConfirmDialogFragment dialog = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_mine_setting_clearCache));
        // After clearing, the size is read again so the row shows the new total.
        dialog.setOnSureClick(() -> {
            DataCleanManager.clearAllCache(SettingActivity.this);
            showToast(getString(R.string.hh_mine_setting_clearCacheSuccess));
            setCacheValue();
        });
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    private void showLogoutDialog() {
        PubConfirmDialogFragment dialog = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_mine_setting_logoutAlert));
        dialog.setOnSureClick(() -> {
            Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
            intent.putExtra("Invalid", true);
            startActivity(intent);
            // The result is set before finish so the screen that opened this one receives close.
            setResult(close);
            finish();
        });
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    private void showPlayVideoDialog() {
        PubConfirmDialogFragment dialog = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_mine_setting_comfirm_autoplay));
        dialog.setOnSureClick(() -> {
            SPUtils.put(SettingActivity.this, "autoVideo", true);
        });
        // Cancelling unchecks the box, so the view matches the preference, which was never set to
        // true.
        dialog.setOnCancelClick(() -> {
            radio_wifi.setChecked(false);
        });
        dialog.setArguments(bundle);

        dialog.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode, so any child started for result that
        // returns close makes this screen finish and forward close. In this file that child is the
        // About screen, started with request 100.
        if (resultCode == close) {
            setResult(close);
            finish();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_setting;
    }
}
