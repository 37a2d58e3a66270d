/*
 * Base login screen that first wipes any earlier sign-in and then signs the user in with an
 * account and password. onCreate clears the old push alias, session keys and MQTT link, and reads
 * the saved account; subclasses then call initView to wire the widgets. Text watchers enable the
 * login button only while both fields hold text. doLogin checks the input and posts it; on success
 * dealLoginInfo stores the session and user id and starts the per-user services. It then signals
 * mHandler, whose goToApp opens the main screen or returns ResultCode, depending on the Invalid
 * extra.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.login.ForgetPasswordActivity;
import com.rennotix.autochesstools.act.login.RegisterActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.LoginCommonModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.InitJsonDataTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.UserInfoUtils;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.mamager.LYIMMqttManager;
import com.umeng.message.PushAgent;

/**
 * 此Activity为登录页面基类
 */
public abstract class BaseLoginActivity extends BaseActivity {
    /**
     * Passed to setResult by goToApp when the screen was opened for a result rather than after an
     * invalidated login.
     */
    public static final int ResultCode = 1001;
    /**
     * Only closes the loading dialog: the handler callback closes it for every message and acts
     * further only on Success.
     */
    public static final int CloseDialog = 1002;
    //登录成功
    public static final int Success = 1;
    protected RelativeLayout rlBack;
    protected Button btnLogin;
    protected EditText etAccount;
    protected String account;
    protected EditText etPwd;
    protected String password;
    protected CheckBox checkBox;
    public static final String TYPE="parentType";
    public static final String FROMUSER="userId";
    public static final String CODE="resourceCode";


    //为true时返回或登录成功后跳转主页
    private boolean Invalid;
    //关闭加载框并处理登录结果
    protected final Handler mHandler = new Handler(msg -> {
        // The handler is built on the thread that creates the activity, so messages sent from
        // network callbacks are handled there. Returning false lets the Handler's own
        // handleMessage run as well.
        UIHelper.closeLoadingDialog();
        if (msg.what == Success) {
            goToApp();

        }
        return false;
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameType = (String) SPUtils.get(this, "gameType", "1001");
        // Runs on every creation, so opening this screen always logs out the previous user, even
        // if the user then backs out.
        clearData();
        Invalid = getIntent().getBooleanExtra("Invalid", false);
        account = String.valueOf(SPUtils.get(this, "account", ""));
    }

    private void clearData() {
        // One try block covers all steps, so an exception in an early step skips the later ones
        // instead of crashing onCreate.
        try {
            delUmengAlias();
            AuxiliaryTools.LogOut(this);
            CacheDataManage.getInstance().cleanUserData();
            SPUtils.remove(this, "session");
            SPUtils.remove(this, "openToken");
            if (CacheDataManage.getInstance().isInitMqtt()) {
                closeMqtt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 取消绑定别名
     */
    private void delUmengAlias() {
        // Reads the stored user id to know which alias to unbind; an empty string is passed if
        // none was saved.
        String rd = (String) SPUtils.get(this, "userId", "");
        PushAgent.getInstance(this).deleteAlias(rd, "Pocket_Dragonest", (isSuccess, message) -> LogUtils.e("isSuccess==" + isSuccess + ",message==" + message));
    }

    private void closeMqtt() {
        LYIMMqttManager.closeMqtt(new LYIMCallback() {
            @Override
            public void onSuccess(Object o) {
                // The init flag is cleared only on success, so after a failed close clearData
                // tries again next time.
                CacheDataManage.getInstance().setInitMqtt(false);
                LogUtils.e("Mqtt关闭成功");
            }

            @Override
            public void onFail(Object o) {
                LogUtils.e("Mqtt关闭失败");
            }
        });

    }

    protected void initView() {
        rlBack = findViewById(R.id.rl_toolbar_back);
        rlBack.setOnClickListener(v -> {
                    // Blocks repeated taps while leaving; onResume makes it clickable again, which
                    // matters when gotoBack starts MainActivity and this screen stays on the
                    // stack.
                    rlBack.setClickable(false);
                    gotoBack();
                }
        );
        btnLogin = findViewById(R.id.btn_act_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });

        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);

        // Order matters here: changeRegisterStatus reads etPwd and btnLogin, and setText on the
        // next line fires the watcher, so both must already be found.
        SetTextWatcher(etAccount);
        etAccount.setText(account);
        etAccount.setOnEditorActionListener((v, actionId, event) -> {
            // SEND on the account field only moves focus to the password; returning false leaves
            // the default editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                etPwd.requestFocus();
            }
            return false;
        });
        SetTextWatcher(etPwd);
        etPwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                hideInput();
            }
            return false;
        });

        checkBox = findViewById(R.id.cb_agreement);
        TextView tvAgreement = findViewById(R.id.tv_agreement);
        tvAgreement.setText(getSpan());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Both register and forgot-password use request code 100.
        findViewById(R.id.tv_register).setOnClickListener(v ->
                startActivityForResult(new Intent(BaseLoginActivity.this, RegisterActivity.class), 100)
        );
        findViewById(R.id.tv_forget).setOnClickListener(v ->
                startActivityForResult(new Intent(BaseLoginActivity.this, ForgetPasswordActivity.class), 100)
        );

    }

    protected void gotoBack() {
        // After an invalidated login, leaving opens MainActivity and does not finish this screen;
        // otherwise the screen just closes.
        if (Invalid) {
            startActivity(new Intent(this, MainActivity.class));
        } else
            finish();
    }


    protected SpannableStringBuilder getSpan() {
        String pre = getString(R.string.hh_login_userAgreement_pre);
        String userProtocol = getString(R.string.hh_login_dragonest_userAgreement);
        String and = getString(R.string.hh_login_And);
        String Privacy = getString(R.string.hh_login_Privacy);
        String all = pre + userProtocol + and + Privacy;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(all);

        // Offsets follow the concatenation order. If the four parts had lengths 5, 6, 1 and 4, the
        // agreement span would be 5 to 11 and the privacy span 12 to 16.
        int userProtocolStart = pre.length();
        int userProtocolEnd = pre.length() + userProtocol.length();
        int privacyStart = userProtocolEnd + and.length();
        int privacyEnd = pre.length() + userProtocol.length() + and.length() + Privacy.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link stays clickable with no underline; the separate ForegroundColorSpan
                // gives it its colour.
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Code 1 opens the user agreement and code 2 the privacy policy, both through
                // gotoLook.
                gotoLook(1);
            }
        }, userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF427FE3")), userProtocolStart, userProtocolEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                gotoLook(2);
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF427FE3")), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    protected void SetTextWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke in either field, because each watcher rechecks both
                // fields.
                changeRegisterStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 改变登录按钮状态
     */
    protected void changeRegisterStatus() {
        // Trimmed here, so a field of only spaces keeps the button disabled.
        account = etAccount.getText().toString().trim();
        password = etPwd.getText().toString().trim();

        boolean isCanRegister = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
        btnLogin.setEnabled(isCanRegister);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rlBack != null) {
            rlBack.setClickable(true);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the system back action always goes through gotoBack, just like
        // the toolbar back button.
        gotoBack();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending Success so goToApp cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected void doLogin() {
        // Read again without trimming, so spaces count toward the length check and are sent as
        // typed.
        account = etAccount.getText().toString();
        password = etPwd.getText().toString();

        // Accepts 6 to 40 characters inclusive: 5 is rejected, 6 and 40 pass.
        if (account.length() > 40 || account.length() < 6) {
            showToast(String.format(getString(R.string.hh_login_account_length),6, 40));
            return;
        }

        if (password.length() == 0) {
            showToast(getString(R.string.hh_login_code_cant_null));
            return;
        }
        // Checks run in order (account length, then an empty password, then the agreement box),
        // and only the first failure is shown.
        if (!checkBox.isChecked()) {
            showToast(getString(R.string.hh_tencent_login_show_check_agreement));
            return;
        }
        UIHelper.showLoadingDialog(BaseLoginActivity.this, getString(R.string.hh_login_loading));


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", account);
        jsonObject.put("password", password);
        // On failure the dialog is closed through the handler, then ErrorCode reports the
        // exception.
        NetUtils.doAuthLogin("ly", jsonObject.toJSONString(),
                getCommenModel(), new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String result) {
                        RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                        dealLoginInfo(requestModel);
                    }

                    @Override
                    public void reqNo(Object tag, Exception result) {
                        mHandler.sendEmptyMessage(CloseDialog);
                        ErrorCode.parseException(BaseLoginActivity.this, result);
                    }
                });


    }

    protected void dealLoginInfo(RequestModel requestModel) {
        LogUtils.e("doAuthLogin errno==" + requestModel.getErrno());
        // Errno 200 means success; any other code closes the dialog and goes to
        // ErrorCode.parseErrorCode.
        if (requestModel.getErrno() == 200) {
            UmengTools.BuryPoint(this,"login");
            JSONObject rsp = JSON.parseObject(requestModel.getData());

            String session = rsp.getString("session");
            // Logs only whether a session came back, not its value.
            LogUtils.e("Session received==" + !TextUtils.isEmpty(session));
            String userId = rsp.getString("userId");
            // Saves the account as typed, so onCreate can prefill it on the next visit.
            SPUtils.put(this, "account", account);
            SPUtils.put(this, "userId", userId);
            // The session is kept both in preferences and in CacheDataManage; clearData removes
            // both on the next login screen.
            SPUtils.put(this, "session", session);
            CacheDataManage.getInstance().setSession(session);
            loadHistory(userId);
            //初始化MQTT
            initMqtt(userId);
            //请求黑名单
            InitJsonDataTools.dealBlackList();
            //友盟用户分析SDK
            UmengTools.onProfileSignIn(rsp.getString("channel"), userId);
            //友盟推送设置别名
            setUmengAlias(userId);

            UserInfoUtils.getLocalUserInfo(userId, gameType);
            UserInfoUtils.getUserData(userId, gameType);
            // Sent last, after all per-user setup calls have been started, so the dialog closes
            // and goToApp runs on the handler's thread.
            mHandler.sendEmptyMessage(Success);
        } else {
            mHandler.sendEmptyMessage(CloseDialog);
            ErrorCode.parseErrorCode(BaseLoginActivity.this, requestModel);
        }
    }

    protected LoginCommonModel getCommenModel() {
        // Device and app details are sent with every login request as the common model.
        LoginCommonModel model = new LoginCommonModel();
        model.setApkVersion(DisplayUtils.getAppVersionName(this));
        model.setBrand(DisplayUtils.getSystemModel());
        model.setManufacturer(DisplayUtils.getDeviceBrand());
        model.setPackageId(appId);
        model.setDeviceId(DisplayUtils.getDeviceId(this));
        LogUtils.e("commonModel==" + JSON.toJSON(model).toString());
        return model;
    }


    protected void goToApp() {
        if (Invalid) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            // A result is set only on the non-Invalid path, and in both cases the screen finishes.
            setResult(ResultCode);
        }
        finish();
    }
}
