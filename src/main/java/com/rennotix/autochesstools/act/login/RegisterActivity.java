/*
 * Drives phone-number sign-up: the user enters a phone number, requests an SMS code, then submits
 * the number, code and password. Each network callback only posts a message to mHandler. The
 * handler's switch re-enables buttons, starts the resend countdown or finishes with the
 * credentials, and the countdown reports through the same handler. The account, pwd and code
 * fields are shared by the text watchers, doRegister and the success branch, so they hold whatever
 * input was read most recently.
 */
package com.rennotix.autochesstools.act.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

    /**
     * Result code returned to the caller after a successful registration, with username and pwd
     * extras. The constants after it are message codes for mHandler, not result codes.
     */
    public static final int ResultCode = 13;
    public static final int GetCodeFail = 14;
    public static final int GetCodeSuccess = 15;
    public static final int RegisterFail = 16;
    public static final int RegisterSuccess = 17;
    public static final int TimerResult = 18;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private Button btnSendCode;
    private Button btnRegister;
    private CheckBox checkBox;
    /**
     * Overwritten trimmed on every keystroke and untrimmed in doRegister; the RegisterSuccess
     * branch sends whichever values were read last.
     */
    private String account, pwd, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            finish();
        });

        etPhone = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        btnSendCode = findViewById(R.id.btn_code);
        btnRegister = findViewById(R.id.btn_register);
        checkBox = findViewById(R.id.cb_agreement);

        TextView tvAgreement = findViewById(R.id.tv_agreement);
        tvAgreement.setText(getSpan());
        // The transparent highlight hides the tap flash. LinkMovementMethod is what lets the
        // ClickableSpans from getSpan receive clicks at all.
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        // All three inputs get the same watcher, so editing any one of them re-evaluates whether
        // register can be pressed.
        SetTextWatcher(etPhone);

        // The send action moves focus from phone to code to password. Returning false keeps the
        // keyboard's default handling.
        etPhone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                etCode.requestFocus();
            }
            return false;
        });

        SetTextWatcher(etCode);
        etCode.setOnEditorActionListener((v, actionId, event) -> {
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

        // These are the same phone checks doRegister runs, so a code is only requested for a
        // number that passes the format check.
        btnSendCode.setOnClickListener(v -> {
            account = etPhone.getText().toString();
            if (account.length() == 0) {
                showToast(getString(R.string.hh_register_phone_cant_null));
                return;
            }
            if (!isMobileNO(account)) {
                showToast(getString(R.string.hh_register_phone_form_error));
                return;
            }
            doSendCode(account);
        });

        btnRegister.setOnClickListener(v -> doRegister());
    }

    private void SetTextWatcher(EditText mEditText) {
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeRegisterStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables register only when phone, password and code are all non-empty after trimming, so a
     * field holding just "   " keeps the button disabled. Length and format checks are left to
     * doRegister.
     */
    private void changeRegisterStatus() {
        account = etPhone.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        code = etCode.getText().toString().trim();
        btnRegister.setEnabled(!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(pwd)
                && !TextUtils.isEmpty(code));
    }


    /**
     * Builds the agreement line as start + middle1 + middle2 + last and marks middle1 and last as
     * separate clickable, coloured ranges; start and middle2 stay plain. For example, with lengths
     * 4, 6, 1 and 4, the first link covers 4..10 and the second 11..15, end exclusive.
     */
    private SpannableStringBuilder getSpan() {
        String start = getString(R.string.hh_register_userAgreement_pre);
        String middle1 = getString(R.string.hh_login_dragonest_userAgreement);
        String middle2 = getString(R.string.hh_login_And);
        String last = getString(R.string.hh_login_Privacy);


        String end = start + middle1 + middle2 + last;
        SpannableStringBuilder span = new SpannableStringBuilder(end);

        int edt_index = start.length();
        int edt_index2 = start.length() + middle1.length();
        int edt_index3 = start.length() + middle1.length() + middle2.length();
        int edt_index4 = start.length() + middle1.length() + middle2.length() + last.length();
        // Underlining is turned off so only the colour marks the link. This span opens gotoLook(1)
        // and the second span opens gotoLook(2).
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(@NonNull View widget) {
                gotoLook(1);
            }
        }, edt_index, edt_index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF427FE3")), edt_index, edt_index2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(@NonNull View widget) {
                gotoLook(2);
            }
        }, edt_index3, edt_index4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF427FE3")), edt_index3, edt_index4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Built while the activity is constructed, so it runs on the main thread and every branch can
     * touch views. Every message, including each countdown tick, first closes the loading dialog.
     * The failure branches re-enable the button that was disabled before the request.
     */
    private final Handler mHandler = new Handler(msg -> {
        UIHelper.closeLoadingDialog();
        switch (msg.what) {
            case GetCodeFail:
                btnSendCode.setEnabled(true);
                break;
            case GetCodeSuccess:
                initTimer();
                break;
            case RegisterFail:
                btnRegister.setEnabled(true);
                break;
            case RegisterSuccess:
                // Hands account and pwd back under ResultCode, then closes the screen.
                showToast(getString(R.string.hh_register_success));

                Intent intent = new Intent();
                intent.putExtra("username", account);
                intent.putExtra("pwd", pwd);
                setResult(ResultCode, intent);
                finish();
                break;
            case TimerResult:
                // msg.obj holds the remaining whole seconds as a String, so the button reads like
                // "41s".
                btnSendCode.setText(msg.obj + "s");
                break;
            default:
                break;
        }
        return false;
    });

    /**
     * Reads the inputs untrimmed and checks them in order: phone not empty, phone format, code not
     * empty, password length 6 to 16 inclusive, then the agreement checkbox. A 5-character
     * password fails and a 16-character one passes. The first failing check shows its toast and
     * stops.
     */
    private void doRegister() {

        account = etPhone.getText().toString();
        pwd = etPwd.getText().toString();
        code = etCode.getText().toString();

        if (account.length() == 0) {
            showToast(getString(R.string.hh_register_phone_cant_null));
            return;
        }
        if (!isMobileNO(account)) {
            showToast(getString(R.string.hh_register_phone_form_error));
            return;
        }
        if (code.length() == 0) {
            showToast(getString(R.string.hh_register_code_cant_null));
            return;
        }
        if ((pwd.length() < 6) || (pwd.length() > 16)) {
            showToast(String.format(getString(R.string.hh_register_pwd_length), 6, 16));
            return;
        }
        if (!checkBox.isChecked()) {
            showToast(getString(R.string.hh_tencent_login_show_check_agreement));
            return;
        }

        register(account, pwd, code);
    }

    /**
     * Accepts exactly 11 digits starting with 1. "13800000000" passes, while "1380000000" (10
     * digits) and "23800000000" fail. The pattern is compiled on every call.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private void doSendCode(String phone) {
        // Stays disabled until the handler gets GetCodeFail or the countdown ends, which blocks
        // duplicate code requests.
        btnSendCode.setEnabled(false);

        NetUtils.doGetRegisterCode(phone, "",new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String s) {
                LogUtils.e("s" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                // Only errno 200 counts as success. Any other value, or a transport exception,
                // leads to GetCodeFail plus an error shown through ErrorCode.
                if (requestModel.getErrno() == 200) {
                    mHandler.sendEmptyMessage(GetCodeSuccess);
                } else {
                    mHandler.sendEmptyMessage(GetCodeFail);
                    ErrorCode.parseErrorCode(RegisterActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(GetCodeFail);
                ErrorCode.parseException(RegisterActivity.this, e);
            }
        });
    }

    private CountDownTimer timer;

    private void initTimer() {
        // Counts down 59 seconds in 1-second steps and sends each tick through mHandler. Integer
        // division truncates, so a tick with 41500 ms left shows 41. On finish, closeTimer
        // restores the button.
        timer = new CountDownTimer(59000, 1000) {
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage();
                msg.what = TimerResult;
                msg.obj = String.valueOf((millisUntilFinished / 1000));
                mHandler.sendMessage(msg);
            }

            public void onFinish() {
                closeTimer();
            }
        }.start();
    }

    private void register(String account, String pwd, String code) {
        // The button stays disabled and the loading dialog open until mHandler receives
        // RegisterFail or RegisterSuccess.
        btnRegister.setEnabled(false);
        UIHelper.showLoadingDialog(this);
        NetUtils.doRegister(account, pwd, code, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String s) {
                LogUtils.e("s" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    mHandler.sendEmptyMessage(RegisterSuccess);
                } else {
                    mHandler.sendEmptyMessage(RegisterFail);
                    ErrorCode.parseErrorCode(RegisterActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception ex) {
                mHandler.sendEmptyMessage(RegisterFail);
                ErrorCode.parseException(RegisterActivity.this, ex);
            }
        });
    }

    /**
     * Stops the timer if one exists, then restores the send-code label and re-enables the button.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        btnSendCode.setText(getString(R.string.hh_login_sendCode));
        btnSendCode.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops any messages already queued on mHandler, so a pending tick
        // or result is not handled after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_register;
    }
}
