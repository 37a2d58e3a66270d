/*
 * Changes the user's password. Four inputs drive the confirm button's enabled state, and a tap
 * validates them before sending the request. changeBtnView and checkInfo both trim the inputs into
 * the string fields, and UpdataPwd sends the values stored by the last checkInfo. The network
 * callback only posts CompleteSuccess or CompleteFail to mHandler, which closes the loading dialog
 * and then either re-enables the button or logs the user out and opens the login screen.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends BaseActivity {
    private EditText et_account, et_old_pwd, et_new_pwd, et_new_pwd2;
    private TextView tv_confirm;
    private String account_str, old_pwd_str, new_pwd_str, new_pwd2_str;
    public static final int CompleteFail = 0x10;
    public static final int CompleteSuccess = 0x11;
    /**
     * Both outcomes first close the loading dialog opened in UpdataPwd.
     */
    private final Handler mHandler = new Handler(msg -> {
        UIHelper.closeLoadingDialog();
        switch (msg.what) {
            case CompleteFail:
                tv_confirm.setEnabled(true);
                break;
            case CompleteSuccess:
                // Result code 107 goes to the activity that started this one before the session is
                // cleared and this screen finishes.
                setResult(107);
                AuxiliaryTools.LogOut(UpdatePasswordActivity.this);
                Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
                intent.putExtra("Invalid", true);
                startActivity(intent);
                finish();
                break;
        }

        return false;
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // 初始化标题栏
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(v -> {
            // 点击确认
            if (checkInfo()) {
                UpdataPwd();
            }
        });
        et_account = findViewById(R.id.et_account);
        et_old_pwd = findViewById(R.id.et_old_pwd);
        et_new_pwd = findViewById(R.id.et_new_pwd);
        et_new_pwd2 = findViewById(R.id.et_new_pwd2);
        SetTextWatcher(et_account);
        SetTextWatcher(et_old_pwd);
        SetTextWatcher(et_new_pwd);
        SetTextWatcher(et_new_pwd2);
    }
    /**
     * Each keystroke in any of the four fields re-checks all of them through changeBtnView.
     */
    private void SetTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeBtnView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void changeBtnView() {
        account_str = et_account.getText().toString().trim();
        old_pwd_str = et_old_pwd.getText().toString().trim();
        new_pwd_str = et_new_pwd.getText().toString().trim();
        new_pwd2_str = et_new_pwd2.getText().toString().trim();
        // The button is enabled only when all four trimmed inputs are non-empty. For example, a
        // password made only of spaces trims to empty and keeps the button disabled.
        if (TextUtils.isEmpty(account_str) || TextUtils.isEmpty(old_pwd_str) || TextUtils.isEmpty(new_pwd_str)|| TextUtils.isEmpty(new_pwd2_str)) {
            tv_confirm.setEnabled(false);
            tv_confirm.setTextColor(Color.parseColor("#FFBDB7AA"));
        } else {
            tv_confirm.setEnabled(true);
            tv_confirm.setTextColor(Color.parseColor("#FFFFAA05"));
        }
    }

    private boolean checkInfo() {
        account_str = et_account.getText().toString().trim();
        old_pwd_str = et_old_pwd.getText().toString().trim();
        new_pwd_str = et_new_pwd.getText().toString().trim();
        new_pwd2_str = et_new_pwd2.getText().toString().trim();
        // Empty fields return false without a toast. Only the new password's trimmed length is
        // checked, and it must be 6 to 16 inclusive: 5 or 17 characters show the length toast. A
        // confirmation that differs from the new password shows the mismatch toast.
        if (TextUtils.isEmpty(account_str) || TextUtils.isEmpty(old_pwd_str) || TextUtils.isEmpty(new_pwd_str)|| TextUtils.isEmpty(new_pwd2_str)) {
            return false;
        } else if (new_pwd_str.length() < 6 || new_pwd_str.length() > 16) {
            showToast(String.format(getString(R.string.hh_register_pwd_length), 6, 16));
        } else if (!new_pwd2_str.equals(new_pwd_str)) {
            showToast(getString(R.string.hh_update_pwd_atypism));
        } else {
            return true;
        }
        return false;
    }

    private void UpdataPwd() {
        // The button stays disabled while the request runs, so repeated taps send nothing; only
        // CompleteFail enables it again.
        tv_confirm.setEnabled(false);
        UIHelper.showLoadingDialog(UpdatePasswordActivity.this);
        NetUtils.doUpdatePwd(account_str, old_pwd_str, new_pwd_str, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doUpdatePwd" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 counts as success. Any other code re-enables the button and
                // passes the model to ErrorCode for display.
                if (requestModel.getErrno() == 200) {
                    showToast(getString(R.string.hh_find_password_success));
                    mHandler.sendEmptyMessage(CompleteSuccess);
                } else {
                    mHandler.sendEmptyMessage(CompleteFail);
                    ErrorCode.parseErrorCode(UpdatePasswordActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                mHandler.sendEmptyMessage(CompleteFail);
                ErrorCode.parseException(UpdatePasswordActivity.this, exception);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so the handler never touches views or starts the login
        // screen after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_updatepwd;
    }
}
