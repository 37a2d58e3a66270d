/*
 * Adds QQ and WEIXIN sign-in to the login screen inherited from BaseLoginActivity, and handles
 * returns from the password reset screen. A platform button first requires the agreement checkbox,
 * then asks UMShareAPI for the platform's user info. authListener copies that info into a map,
 * doAuthLogin sends it as JSON to the server, and the inherited dealLoginInfo handles the reply.
 * onActivityResult routes result code 13 to a password login with the returned credentials and
 * forwards everything else to UMShareAPI.
 */
package com.rennotix.autochesstools.act.login;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseLoginActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * feature：登录
 */

public class LoginActivity extends BaseLoginActivity {
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Signs the Umeng analytics profile off each time this screen is created.
        MobclickAgent.onProfileSignOff();
        initView();
    }




    //登录
    @Override
    protected void initView() {
        // The base setup runs first; checkBox, etAccount and etPwd used in this class are
        // inherited fields.
        super.initView();
        findViewById(R.id.ll_act_login_qq).setOnClickListener(v -> doLogin(SHARE_MEDIA.QQ));
        findViewById(R.id.ll_act_login_wx).setOnClickListener(v -> doLogin(SHARE_MEDIA.WEIXIN));
    }

    private void doLogin(SHARE_MEDIA share_media) {
        // Without the agreement checkbox ticked, no platform request is made.
        if (!checkBox.isChecked()) {
            showToast(getString(R.string.hh_tencent_login_show_check_agreement));
            return;
        }
        // The platform reply comes back through onActivityResult, which passes it to UMShareAPI so
        // authListener can fire.
        UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);

    }

    private void doAuthLogin(SHARE_MEDIA share_media, Map<String, Object> map) {
        UIHelper.showLoadingDialog(this, getString(R.string.hh_login_loading));
        JSONObject json = new JSONObject(map);
        // The server receives "qq" for QQ and "weixin" for any other platform, along with the
        // platform info serialised as a JSON string.
        NetUtils.doAuthLogin(share_media == SHARE_MEDIA.QQ ? "qq" : "weixin",
                json.toJSONString(), getCommenModel(), new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String requestResult) {
                        LogUtils.e("lyUser:" + requestResult);
                        // Clears the inherited account field before the reply goes to
                        // dealLoginInfo.
                        account = "";
                        dealLoginInfo(JSON.parseObject(requestResult, RequestModel.class));
                    }

                    @Override
                    public void reqNo(Object tag, Exception e) {
                        // Posts code 1002 to the inherited handler when the request itself fails.
                        mHandler.sendEmptyMessage(1002);
                        //解析错误码
                        ErrorCode.parseException(LoginActivity.this, e);
                    }
                });

    }

    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils.e(" onStart :" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            LogUtils.e(share_media + " .action :" + i);
            // The entries are copied into a Map<String, Object> because fastjson's JSONObject
            // constructor takes that type.
            Map<String, Object> temp = new HashMap<>();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                temp.put(entry.getKey(), entry.getValue());
            }
            doAuthLogin(share_media, temp);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast(getString(R.string.hh_err_loginFailed) + throwable.getMessage());
            LogUtils.e(getString(R.string.hh_err_loginFailed) + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showToast(getString(R.string.hh_cancel) + getString(R.string.hh_login_login));
            LogUtils.e(getString(R.string.hh_cancel) + getString(R.string.hh_login_login));
        }
    };



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 13 matches ForgetPasswordActivity.ResultCode. The reset screen's credentials fill
        // the fields, and the agreement box is ticked before the inherited doLogin() runs. A null
        // Intent does nothing.
        if (resultCode == 13) { // 找回密码
            if (data != null) {
                checkBox.setChecked(true);
                etAccount.setText(data.getStringExtra("username"));
                etPwd.setText(data.getStringExtra("pwd"));
                doLogin();
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new Intent, and initView then wires the
        // views again.
        setIntent(intent);
        initView();
    }
}
