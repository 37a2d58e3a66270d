/*
 * Resets a password by phone number. The user requests an SMS code, then enters it with a new
 * password; a successful reset returns the phone and password to the caller. Text watchers on all
 * three fields keep the confirm button enabled only while every trimmed field is non-empty. The
 * click handlers still re-check the raw text before any request. Network callbacks post message
 * codes to mHandler, which closes the loading dialog for every message. On a sent code the handler
 * starts a 59-second countdown, and it relays each tick to the send button's label. account, pwd
 * and code are shared fields that both the watchers and the click handlers rewrite.
 */
package com.rennotix.autochesstools.act.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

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

public class ForgetPasswordActivity extends BaseActivity {

    private EditText etPhone, etCode, etPwd;            //输入框手机号，验证码，修改密码
    private Button btnSendCode, btnComfirm; //发送验证码按钮，确认按钮

    /**
     * The watchers rewrite these trimmed on each keystroke, and the click handlers rewrite them
     * untrimmed. The result Intent reads whatever they hold when UpdateSuccess is handled.
     */
    private String account, pwd, code;                          //账号，密码，验证码

    /**
     * Null whenever no countdown is running.
     */
    private CountDownTimer timer;                               //发送验证码倒计时器


    /**
     * LoginActivity treats result code 13 as a finished reset and logs in with the returned
     * extras.
     */
    public static final int ResultCode = 13;  // login回传码
    public static final int GetCodeSuccess = 15;                                     //发送验证码成功
    public static final int GetCodeFail = 14;                                        //发送验证码失败

    public static final int UpdateSuccess = 17;                                        //修改密码成功
    public static final int UpdateFail = 16;                                           //修改密码失败


    public static final int TimerResult = 18;                                         //倒计时结果

    private final Handler mHandler = new Handler(msg -> {
        // Runs for every message code, countdown ticks included.
        UIHelper.closeLoadingDialog();
        switch (msg.what) {
            case GetCodeSuccess:
                //成功获取到验证码
                initTimer();
                break;
            case GetCodeFail:
                //获取验证码失败
                btnSendCode.setEnabled(true);
                break;

            case UpdateSuccess:
                showToast(getString(R.string.hh_find_password_success));
                // The result carries the new credentials under the extras "username" and "pwd".
                Intent intent = new Intent();
                intent.putExtra("username", account);
                intent.putExtra("pwd", pwd);
                setResult(ResultCode, intent);
                finish();
                break;
            case UpdateFail:
                //修改密码失败
                btnComfirm.setEnabled(true);
                break;

            case TimerResult:
                //倒计时结果
                btnSendCode.setText(msg.obj + "s");
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_forgetpwd;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        etPhone = (EditText) findViewById(R.id.et_account);
        etCode = (EditText) findViewById(R.id.et_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        btnSendCode = (Button) findViewById(R.id.btn_code);
        btnComfirm = (Button) findViewById(R.id.btn_comfirm);
        SetTextWatcher(etPhone);
        // Returning false leaves the default IME handling in place after focus moves.
        etPhone.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //焦点移到验证码输入框
                etCode.requestFocus();
            }
            return false;
        });
        SetTextWatcher(etCode);
        etCode.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //焦点移到密码输入框
                etPwd.requestFocus();
            }
            return false;
        });
        SetTextWatcher(etPwd);
        etPwd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                //关键盘
                hideInput();
            }
            return false;
        });
        // Checks the raw phone text before requesting a code: it must be non-empty and match
        // isMobileNO.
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
        btnComfirm.setOnClickListener(v -> doUpdatePwd());
    }


    /**
     * 监听EditText变化，给其控制按钮可用状态
     *
     * @param et
     */
    private void SetTextWatcher(EditText et) {
        // Only onTextChanged does work; it re-evaluates the confirm button after every edit.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeRegisterStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 更改确认按钮可用状态
     */
    private void changeRegisterStatus() {
        // Trimming means that fields holding only spaces do not enable the button.
        account = etPhone.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        code = etCode.getText().toString().trim();
        btnComfirm.setEnabled(
                !TextUtils.isEmpty(account) &&
                        !TextUtils.isEmpty(pwd) &&
                        !TextUtils.isEmpty(code)
        );
    }


    /**
     * Re-reads the untrimmed text and validates it in this order: phone not empty, phone format,
     * code not empty, then a password of 6 to 16 characters inclusive. For example, a 5-character
     * password is rejected and a 16-character one is accepted. The first failure shows a toast and
     * stops.
     */
    private void doUpdatePwd() {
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

        if (!(pwd.length() >= 6 && pwd.length() <= 16)) {
            showToast(String.format(getString(R.string.hh_register_pwd_length), 6, 16));
            return;
        }
        updatePwd(account, pwd, code);
    }

    public boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits with a leading 1; a 10-digit entry or any letter fails. The
        // pattern is compiled anew on each call.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    private void doSendCode(String phone) {
        // The button is disabled before the request, so repeated taps cannot send again while one
        // is in flight.
        btnSendCode.setEnabled(false);
        NetUtils.doGetFindPwdCode(phone, "", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String requestResult) {
                LogUtils.e("s" + requestResult);
                RequestModel model = JSON.parseObject(requestResult, RequestModel.class);
                if (model.getErrno() == 200) {
                    // 获取成功
                    mHandler.sendEmptyMessage(GetCodeSuccess);
                } else {
                    mHandler.sendEmptyMessage(GetCodeFail);
                    //解析错误码
                    ErrorCode.parseErrorCode(ForgetPasswordActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(GetCodeFail);
                ErrorCode.parseException(ForgetPasswordActivity.this, e);
            }
        });
    }

    /**
     * 初始化倒计时器
     */
    private void initTimer() {
        // Counts down 59000 ms, one tick per second. Integer division truncates, so 58999 ms
        // remaining shows as 58.
        timer = new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage();
                msg.what = TimerResult;
                msg.obj = millisUntilFinished / 1000 + "";
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, closeTimer restores the send label and re-enables the
                // button.
                closeTimer();
            }
        };
        timer.start();
    }


    private void updatePwd(String phone, String password, String code) {
        // The confirm button stays disabled until UpdateFail re-enables it or success finishes the
        // screen.
        btnComfirm.setEnabled(false);
        UIHelper.showLoadingDialog(this);
        NetUtils.doFindPassword(phone, password, code, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String requestResult) {
                LogUtils.e("doFindPassword" + requestResult);
                RequestModel model = JSON.parseObject(requestResult, RequestModel.class);
                // Only errno 200 counts as success. Any other code posts UpdateFail and lets
                // ErrorCode report the server error.
                if (model.getErrno() == 200) {
                    // 获取成功
                    mHandler.sendEmptyMessage(UpdateSuccess);
                } else {
                    mHandler.sendEmptyMessage(UpdateFail);
                    //解析错误码
                    ErrorCode.parseErrorCode(ForgetPasswordActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(UpdateFail);
                ErrorCode.parseException(ForgetPasswordActivity.this, e);
            }
        });
    }

    /**
     * Can be called when no timer exists. It always resets the button, whether or not a countdown
     * was running.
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
        // The timer is cancelled so no tick posts to the handler after destroy, and any queued
        // messages are then dropped.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
