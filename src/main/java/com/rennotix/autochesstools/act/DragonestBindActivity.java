/*
 * Binds an external account, given by username and password, to the current user. The bind button
 * is enabled only when both trimmed fields are non-empty. Submitting checks the account length and
 * sends the bind request with type "ly" and the cached user's id. Network results become message
 * codes on mHandler: success triggers a user info refresh, and the refresh's completion,
 * successful or not, closes the loading dialog and finishes the screen. The register and
 * forgot-password screens can return credentials that refill the fields and resubmit.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.login.ForgetPasswordActivity;
import com.rennotix.autochesstools.act.login.RegisterActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

public class DragonestBindActivity extends BaseActivity {
    /**
     * Message codes that the network callbacks post to mHandler.
     */
    public static final int userInfoFinish = 1001;
    public static final int bindSuccess = 1002;
    public static final int bindFail = 1003;
    /**
     * Request code for the register and forgot-password screens. onActivityResult only checks the
     * result code, not this.
     */
    public static final int RequestCode = 100;

    private EditText et_account, et_pwd;
    private Button btnBind;
    private String account, password;
    private String userId;

    /**
     * Lambda handler bound to the creating thread's looper, so UI work from the network callbacks
     * runs there.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case userInfoFinish:
                // Reached only after a successful bind, so the success toast is shown whatever the
                // user info refresh returned.
                showToast(getString(R.string.hh_dragonest_bind_success));
                UIHelper.closeLoadingDialog();
                finish();
                break;
            case bindSuccess:
                getUserInfo();
                break;
            case bindFail:
                UIHelper.closeLoadingDialog();
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_dragonest_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        btnBind = findViewById(R.id.btn_bind);
        btnBind.setOnClickListener(v -> doLogin());
        et_account = findViewById(R.id.et_account);
        SetTextWatcher(et_account);
        et_account.setOnEditorActionListener((v, a, event) -> {
            // The keyboard send action on the account field moves focus to the password. Returning
            // false keeps the default handling.
            if (a == EditorInfo.IME_ACTION_SEND) {
                et_pwd.requestFocus();
            }
            return false;
        });
        et_pwd = findViewById(R.id.et_pwd);
        SetTextWatcher(et_pwd);
        et_pwd.setOnEditorActionListener((v, a, event) -> {
            if (a == EditorInfo.IME_ACTION_SEND) {
                hideInput();
            }
            return false;
        });
        findViewById(R.id.tv_forget).setOnClickListener(v -> startActivityForResult(new Intent(this, ForgetPasswordActivity.class), RequestCode));
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivityForResult(new Intent(this, RegisterActivity.class), RequestCode));
    }

    /**
     * Each text change in either field re-evaluates the bind button.
     */
    private void SetTextWatcher(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeBtnStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void changeBtnStatus() {
        // Trimmed values are used only to enable the button. A field of spaces alone leaves it
        // disabled.
        account = et_account.getText().toString().trim();
        password = et_pwd.getText().toString().trim();
        btnBind.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
    }

    private void doLogin() {
        // Reads the raw, untrimmed text, so the length check counts spaces.
        account = et_account.getText().toString();
        password = et_pwd.getText().toString();
        // Accepts 6 to 40 characters. For example, 5 or 41 characters shows the toast filled with
        // 6 and 40, and no request is sent.
        if (account.length() > 40 || account.length() < 6) {
            showToast(String.format(getString(R.string.hh_login_account_length), 6, 40));
            return;
        }
        if (password.length() == 0) {
            showToast(getString(R.string.hh_login_code_cant_null));
            return;
        }
        // Without a cached user, userId keeps its previous value (null at first).
        if (CacheDataManage.getInstance().getLyUser() != null) {
            userId = CacheDataManage.getInstance().getLyUser().getUserId();
        }
        // The loading dialog is closed later by the bindFail or userInfoFinish message.
        UIHelper.showLoadingDialog(this);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", account);
        jsonObject.put("password", password);
        NetUtils.doDragonestBind("ly", userId, jsonObject.toJSONString(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doDragonestBind==" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Success only posts a message; the user info refresh runs from the handler.
                if (requestModel.getErrno() == 200) {
                    mHandler.sendEmptyMessage(bindSuccess);
                } else {
                    mHandler.sendEmptyMessage(bindFail);
                    ErrorCode.parseErrorCode(DragonestBindActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                mHandler.sendEmptyMessage(bindFail);
                ErrorCode.parseException(DragonestBindActivity.this, exception);
            }
        });
    }

    private void getUserInfo() {
        NetUtils.doGeUserInfo("", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGeUserInfo：" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // On 200 the cached user is replaced even if parsing yields null. The DB copy with
                // type 7 is written only for a non-null user.
                if (requestModel.getErrno() == 200) {
                    LYUserInfoModel userInfoModel = JSON.parseObject(requestModel.getData(), LYUserInfoModel.class);
                    CacheDataManage.getInstance().setLyUser(userInfoModel);
                    if (userInfoModel != null) {
                        DbUtils.insertUserInfoData(gameType, appId, userInfoModel.getUserId(), requestModel.getData(), 7);
                    }
                } else {
                    ErrorCode.parseErrorCode(DragonestBindActivity.this, requestModel);
                }
                // Posted after both branches, so the dialog closes and the screen finishes either
                // way.
                mHandler.sendEmptyMessage(userInfoFinish);
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                mHandler.sendEmptyMessage(userInfoFinish);
                ErrorCode.parseException(DragonestBindActivity.this, exception);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 13 with data is handled. The returned username and password fill the
        // fields and are submitted at once.
        if (resultCode == 13 && data != null) {
            et_account.setText(data.getStringExtra("username"));
            et_pwd.setText(data.getStringExtra("pwd"));
            doLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending messages so no toast or finish runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
