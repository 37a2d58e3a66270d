/*
 * Runs a two-step email sign-up or sign-in flow. Step one sends the address to request a code, and
 * the reply decides whether step two asks for code plus password (type 1) or password only (type
 * 0). Network callbacks only set type and post messages, and mHandler does all view changes: it
 * closes the loading dialog, switches steps, and re-enables buttons on failure. On success it
 * returns the email and token to the caller with result code 108. Back from step two returns to
 * step one instead of leaving.
 */
package com.rennotix.autochesstools.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

public class OpenBindEmailActivity extends BaseActivity {

    private LinearLayout ll_stup1;
    private LinearLayout ll_stup2;
    private EditText et_email_address;
    private EditText et_email_code;
    private EditText et_act_pwd;
    private Button btn_act_next;
    private Button btn_act_register;
    private AppCompatCheckBox cb_agreement;
    private LinearLayout ll_code;

    /**
     * Current step, 1 or 2. onBackPressed reads it to choose between stepping back and leaving the
     * screen.
     */
    private int stup = 1;
    /**
     * 1 means a code is required and the register label is shown; 0 means no code and the login
     * label. It is set from the send-code reply and sent with the register request.
     */
    private int type = 1;
    /**
     * Last address read from the field; the success branch of mHandler puts it into the result
     * Intent.
     */
    private String email_address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ll_stup1 = findViewById(R.id.ll_stup1);
        ll_stup2 = findViewById(R.id.ll_stup2);
        et_email_address = findViewById(R.id.et_email_address);
        et_email_code = findViewById(R.id.et_email_code);
        et_act_pwd = findViewById(R.id.et_act_pwd);
        btn_act_next = findViewById(R.id.btn_act_next);
        btn_act_register = findViewById(R.id.btn_act_register);
        cb_agreement = findViewById(R.id.cb_agreement);
        TextView tv_act_agreement = findViewById(R.id.tv_act_agreement);
        tv_act_agreement.setText(getSpan());
        tv_act_agreement.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed background.
        tv_act_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        ll_code = findViewById(R.id.ll_code);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        et_email_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next stays enabled only while the address is non-empty. doSendCode and
                // GetCodeFail also toggle it.
                btn_act_next.setEnabled(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_act_next.setOnClickListener(v -> {
            doSendCode();
        });
        btn_act_register.setOnClickListener(v -> {
            doRegister();
        });
    }


    /**
     * Joins tips, agreement, conjunction and privacy into one string and turns the agreement and
     * privacy parts into blue, non-underlined links. Offsets come from the part lengths: lengths
     * 10, 4, 1, 4 give spans [10,14) and [15,19).
     */
    private SpannableStringBuilder getSpan() {
        String tips = getString(R.string.hh_deagonest_login_tips);
        String agreement = getString(R.string.hh_deagonest_login_agreement);
        String andText = getString(R.string.hh_deagonest_login_and);
        String privacy = getString(R.string.hh_deagonest_login_privacy);
        String sb = tips
                +
                agreement
                + andText + privacy;
        final SpannableStringBuilder style = new SpannableStringBuilder(sb);
        int start = tips.length();
        int end = tips.length() + agreement.length();
        int start1 = tips.length() + agreement.length() + andText.length();
        int end1 = tips.length() + agreement.length() + andText.length() + privacy.length();
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                gotoWebActivity("https://open.publisher.example/doc_developer");
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View view) {
                gotoWebActivity("https://open.publisher.example/doc_secrets");
            }
        }, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#007AFF")), start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    private void gotoWebActivity(String url) {
        Intent web = new Intent(this, WebviewActivity.class);
        web.putExtra("url", url);
        startActivity(web);
    }

    private void doSendCode() {
        // No request is made until the agreement box is ticked.
        if (!cb_agreement.isChecked()) {
            showToast(getString(R.string.hh_deagonest_login_toast));
            return;
        }
        UIHelper.showLoadingDialog(this);
        // Disabled so a second request cannot start while one is running; GetCodeFail turns it
        // back on.
        btn_act_next.setEnabled(false);
        email_address = et_email_address.getText().toString();
        NetUtils.doGetEmailCode(email_address, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object data, String response) {
                LogUtils.e("doGetEmailCode:" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                // Errno 200 and 10053 both move to step two, differing only in type. Any other
                // errno stays on step one and shows the error.
                if (requestModel.getErrno() == 200) {
                    type = 1;
                    mHandler.sendEmptyMessage(GetCodeSuccess);
                } else if (requestModel.getErrno() == 10053) {
                    type = 0;
                    mHandler.sendEmptyMessage(GetCodeSuccess);
                } else {
                    mHandler.sendEmptyMessage(GetCodeFail);
                    ErrorCode.parseErrorCode(OpenBindEmailActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object data, Exception e) {
                mHandler.sendEmptyMessage(GetCodeFail);
                ErrorCode.parseException(OpenBindEmailActivity.this, e);
            }
        });
    }

    private void doRegister() {
        email_address = et_email_address.getText().toString();
        String pwd = et_act_pwd.getText().toString();
        String code = et_email_code.getText().toString();
        // An empty address ends the attempt without any message.
        if (TextUtils.isEmpty(email_address)) {
            return;
        }
        // A code is required only when type is 1; with type 0 an empty code is sent.
        if (type == 1 && TextUtils.isEmpty(code)) {
            showToast(getString(R.string.hh_register_code_cant_null));
            return;
        }
        // Password length must be 6 to 16 characters inclusive. For example, 5 or 17 characters
        // show the length message with 6 and 16 filled in.
        if (pwd.length() >= 6 && pwd.length() <= 16) {
            register(email_address, code, pwd);
        } else {
            showToast(String.format(getString(R.string.hh_register_pwd_length), 6, 16));
        }
    }

    private void register(String email_address, String email_code, String pwd) {
        btn_act_register.setEnabled(false);
        UIHelper.showLoadingDialog(OpenBindEmailActivity.this);
        NetUtils.doOpenEmailRegister(email_address, email_code, pwd, type, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object data, String response) {
                LogUtils.e("doOpenEmailRegister" + response);
                RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // The data string is parsed as a JSON object, and only its token is kept and
                    // passed to the handler in message.obj.
                    JSONObject jsonObject = JSONObject.parseObject(requestModel.getData());
                    String token = jsonObject.getString("token");
                    Message message = mHandler.obtainMessage();
                    message.what = RegisterSuccess;
                    message.obj = token;
                    mHandler.sendMessage(message);
                } else {
                    mHandler.sendEmptyMessage(RegisterFail);
                    ErrorCode.parseErrorCode(OpenBindEmailActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object data, Exception e) {
                mHandler.sendEmptyMessage(RegisterFail);
                ErrorCode.parseException(OpenBindEmailActivity.this, e);
            }
        });
    }

    /**
     * Message codes for mHandler. ResultCode is the activity result code set when the flow
     * succeeds.
     */
    public static final int GetCodeSuccess = 15;
    public static final int GetCodeFail = 14;
    public static final int RegisterSuccess = 17;
    public static final int RegisterFail = 16;
    public static final int ResultCode = 108;

    /**
     * Created with the activity on the main thread, so messages are handled there. The loading
     * dialog is closed before any case runs, and returning false lets Handler's own handleMessage
     * run too.
     */
    private final Handler mHandler = new Handler(msg -> {
        UIHelper.closeLoadingDialog();
        switch (msg.what) {
            case GetCodeSuccess:
                // type 0 hides the code row and labels the button for login; type 1 shows the row
                // and labels it for registering.
                if (type == 0) {
                    ll_code.setVisibility(View.GONE);
                    btn_act_register.setText(getString(R.string.hh_overseas_login));
                } else {
                    ll_code.setVisibility(View.VISIBLE);
                    btn_act_register.setText(getString(R.string.hh_overseas_regiser));
                }
                ll_stup1.setVisibility(View.GONE);
                ll_stup2.setVisibility(View.VISIBLE);
                stup = 2;
                break;
            case GetCodeFail:
                btn_act_next.setEnabled(true);
                break;
            case RegisterSuccess:
                if (type == 1) {
                    showToast(getString(R.string.hh_register_success));
                } else {
                    showToast(getString(R.string.hh_login_success));
                }
                Intent data2 = new Intent();
                data2.putExtra("email_address", email_address);
                data2.putExtra("token", (String) msg.obj);
                // The caller receives email_address and the token under result code 108, then
                // finishing returns control to it.
                setResult(ResultCode, data2);
                finish();
                break;
            case RegisterFail:
                btn_act_register.setEnabled(true);
                break;
            default:
                break;
        }
        return false;
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // From step two, back shows step one again and re-enables Next, leaving the typed address
        // in place.
        if (stup == 2) {
            stup = 1;
            ll_stup1.setVisibility(View.VISIBLE);
            ll_stup2.setVisibility(View.GONE);
            btn_act_next.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_open_bind;
    }
}
