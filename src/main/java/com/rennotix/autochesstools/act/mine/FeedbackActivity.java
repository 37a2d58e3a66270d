/*
 * Lets the user type feedback of up to 2000 characters and submit it to the server. initView wires
 * up the views. A length filter caps the input, and a text watcher keeps the character counter and
 * the send button's enabled state and colours in step with the text. The send button checks the
 * length before handing the text to doPost. doPost sends it through NetUtils.doFeedBack: a reply
 * with errno 200 shows a success toast and closes the screen, and any other reply or a failed
 * request goes to ErrorCode for reporting.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.LogUtils;

/****
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    private Button btnSend;
    private EditText etContent;
    private TextView tvLeftNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Tapping anywhere on the main layout brings the keyboard up for the content field. The
        // lambda reads etContent only when clicked, so the field is assigned by then.
        findViewById(R.id.main_layout).setOnClickListener(view -> showInput(etContent));
        btnSend = findViewById(R.id.btn_toolbar_send);
        etContent = findViewById(R.id.et_feedback);
        tvLeftNumbers = findViewById(R.id.tv_feedback_inputNumber);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        btnSend.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_mine_setting_feedback));
        // The counter starts at zero out of the same 2000-character limit that the filter below
        // enforces.
        tvLeftNumbers.setText("0/2000");
        // LengthFilter cuts off any typing or paste that would push the text past 2000 characters,
        // so the counter never goes above 2000/2000.
        InputFilter[] filters = {new InputFilter.LengthFilter(2000)};
        etContent.setFilters(filters);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field disables send and greys it out, and any text enables it with the
                // selected background. For example, typing "abc" gives length 3, enables the
                // button and shows 3/2000.
                if (s.length() == 0) {
                    btnSend.setEnabled(false);
                    btnSend.setTextColor(Color.parseColor("#FFBDBDBD"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_normal_bg));
                } else {
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(Color.parseColor("#FF303033"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_select_bg));
                }
                tvLeftNumbers.setText(s.length() + "/2000");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etContent.clearFocus();
        btnSend.setOnClickListener(view -> {
            final String postContent = etContent.getText().toString();
            // The length is checked again at send time, against the same 2000 limit as the filter.
            // An empty text is refused with its own toast, so doPost only ever gets 1 to 2000
            // characters.
            if (postContent.length() > 2000) {
                showToast(getString(R.string.hh_toast_post_tooMuch_word));
                return;
            }
            //字数不能少于1
            if (postContent.length() < 1) {
                showToast(getString(R.string.hh_toast_post_tooLittle_word));
                return;
            }
            doPost(postContent);
        });
    }

    /***
     * 提交反馈内容
     */
    private void doPost(String postContent) {
        NetUtils.doFeedBack(postContent, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String resultJSON) {
                LogUtils.e("doFeedBack:" + resultJSON);
                RequestModel requestModel = JSON.parseObject(resultJSON, RequestModel.class);
                // Only errno 200 counts as success. The toast and finish are posted with
                // runOnUiThread so they run on the UI thread whatever thread delivers the reply.
                if (requestModel.getErrno() == 200) {
                    runOnUiThread(() -> {
                        //发表成功
                        showToast(getString(R.string.hh_mine_setting_feedback_success));
                        finish();
                    });
                } else {
                    ErrorCode.parseErrorCode(FeedbackActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception error) {
                ErrorCode.parseException(FeedbackActivity.this, error);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_feedback;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
