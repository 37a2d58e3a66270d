/*
 * Runs the screen for composing a vote post: a text body, between two and ten answer options, a
 * single or multiple choice mode, a flag for whether voters may see results, and the board (plate)
 * the post goes to. Plates come from CacheDataManage, or from a network fetch that also refills
 * the cache when the cache is null or empty. The send button numbers and checks the options, then
 * calls doPublishVote. Network results reach the UI through mHandler messages, which close the
 * loading dialog, clear isPost, set the ResultCodeUpdateAll result and finish the screen. Focus
 * moves between the content field and the option fields through intInputView, which tracks the
 * active field in the base class's selectEt by comparing view tags.
 */
package com.rennotix.autochesstools.act.community;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.PlateModel;
import com.rennotix.autochesstools.model.community.VoteModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.FlowLayout;
import com.sunhapper.x.spedit.view.SpXEditText;

import java.util.ArrayList;
import java.util.List;

public class PostVoteActivity extends BaseEmojiActivity {
    /**
     * Message codes handled by mHandler. CloseLoading closes the dialog and allows another post;
     * PostSuccess shows a toast, sets the result and finishes.
     */
    public static final int CloseLoading = 555;
    public static final int PostSuccess = 556;
    /**
     * Result code that sendBackRefresh hands to setResult, so the caller can tell that a post went
     * out.
     */
    public static final int ResultCodeUpdateAll = 3223;
    private Button btnSend;
    private FlowLayout fl_plate;
    private LinearLayout ll_option, ll_bottom;
    private SpXEditText etContent;
    private RadioButton rb_single, rb_more;
    private List<PlateModel> plateModelList = new ArrayList<>(); //板块数据
    /**
     * Models behind the option rows. The add and delete buttons only act while the list holds
     * fewer than 10 or more than 2 items, so the size stays within 2..10.
     */
    private List<VoteModel> voteModels; //投票选项
    private String selecePlateId = "";
    private String content = "";
    /**
     * Guards doPostVote against duplicate submissions. Only the CloseLoading message clears it.
     */
    private boolean isPost;
    /**
     * Vote mode sent to the server: 1 when rb_single is checked, 0 for the other radio button.
     */
    private int type = 1;
    private int show = 0;//是否查看结果 0否 1是

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        plateModelList = CacheDataManage.getInstance().getPlateModelList();
        selecePlateId = getIntent().getStringExtra("plate");
        // With no plate passed in, the first cached plate is used. If the cache is null or empty,
        // the plates are fetched and the first one is selected then.
        if (TextUtils.isEmpty(selecePlateId)) {
            if (plateModelList != null && plateModelList.size() > 0)
                selecePlateId = plateModelList.get(0).getId();
        }
        initView();
        initOption();
        initFlowLayout();
        // Runs after initFlowLayout, so the layout is first drawn from whatever the cache held and
        // is redrawn when the fetch succeeds.
        if (plateModelList == null || plateModelList.isEmpty()) doGetPlate();
    }

    // 获取版面信息，存入缓存方便其它地方用到
    private void doGetPlate() {
        NetUtils.doGetCommunityPlate("", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doGetPlate==" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                if (model.getErrno() == 200) {
                    // plateModelList is replaced on the callback's thread, while the default
                    // selection and the redraw are posted to the UI thread.
                    plateModelList = DataDealTools.getRealOrVirtualPlate(JSON.parseArray(model.getData(), PlateModel.class), true);
                    CacheDataManage.getInstance().setPlateModelList(plateModelList);
                    runOnUiThread(() -> {
                        // Only fills in a plate when none came from the intent or the cache, so a
                        // plate the user or caller already chose is kept.
                        if (TextUtils.isEmpty(selecePlateId) && plateModelList.size() > 0)
                            selecePlateId = plateModelList.get(0).getId();
                        initFlowLayout();
                    });
                } else {
                    ErrorCode.parseErrorCode(PostVoteActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(PostVoteActivity.this, e);
            }
        });
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_vote_post));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        // 发送按钮
        btnSend = findViewById(R.id.btn_toolbar_send);
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText(getString(R.string.hh_recoment_lineup_confirm));

        ll_option = findViewById(R.id.ll_option);
        ll_bottom = findViewById(R.id.ll_bottom);
        fl_plate = findViewById(R.id.fl_plate);
        etContent = findViewById(R.id.et_content);
        // intInputView identifies fields by tag, so this tag must differ from the "et_option" +
        // index tags of the option rows.
        etContent.setTag("etContent");
        rb_single = findViewById(R.id.rb_single);
        rb_more = findViewById(R.id.rb_more);

        RadioGroup rg_type = findViewById(R.id.rg_type);
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_single) {
                rb_single.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rb_more.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                type = 1;
            } else {
                rb_single.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                rb_more.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                type = 0;
            }
        });
        CheckBox checkBox = findViewById(R.id.radio_result);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                show = 1;
            } else {
                show = 0;
            }
        });
        // 评论输入框焦点
        etContent.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                intInputView(etContent);
            }
        });
        etContent.setOnClickListener(v -> {
            intInputView(etContent);
        });
        etContent.setOnLongClickListener(v -> {
            intInputView(etContent);
            return true;
        });
        // 监听文本框内容
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 发送按钮
                if (s.toString().trim().length() > 0) {
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(Color.parseColor("#FF303033"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_select_bg));

                    // DataDealTools.getMaxNumber computes the cap from the current text. Longer
                    // trimmed text is cut to that many characters and re-rendered with emoticons.
                    // For example, a cap of 10 and 12 trimmed characters keeps the first 10. The
                    // setText call fires this watcher again, but the second pass is within the cap
                    // and stops.
                    int maxLength = DataDealTools.getMaxNumber(s, 36);

                    if (s.toString().trim().length() > maxLength) {
                        etContent.setText(DataDealTools.getEmoticonContent(s.toString().trim().substring(0, maxLength), PostVoteActivity.this));
                        etContent.setSelection(etContent.getText().length());
                    }
                } else {
                    btnSend.setEnabled(false);
                    btnSend.setTextColor(Color.parseColor("#FFBDBDBD"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_normal_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 发送按钮点击监听事件
        btnSend.setOnClickListener(v -> {
            // Content emptiness is not checked here, because the watcher above disables the button
            // whenever the trimmed content is empty.
            if (etContent.getText() != null) {
                content = etContent.getText().toString().trim();
            }
            for (int i = 0; i < voteModels.size(); i++) {
                // Numbers options "1", "2", … in list order. It stops at the first empty
                // description with a toast, leaving the later options unnumbered until the next
                // tap.
                voteModels.get(i).setNo(String.valueOf(i + 1));
                if (TextUtils.isEmpty(voteModels.get(i).getDescr())) {
                    showToast(getString(R.string.hh_community_vote_option_empty));
                    return;
                }
            }
            doPostVote();
        });
    }

    private void initOption() {
        // Starts with two blank options, the minimum the delete button preserves.
        voteModels = new ArrayList<>();
        voteModels.add(new VoteModel());
        voteModels.add(new VoteModel());
        addOptionView(); //添加选项view
    }

    private void initFlowLayout() {
        // A plate tap stores the new id and rebuilds the whole layout, so the new selection is
        // drawn.
        UIHelper.initFlowLayout(this, fl_plate, plateModelList, selecePlateId, plateId -> {
            selecePlateId = plateId;
            initFlowLayout();
        });
    }

    private void addOptionView() {
        // Rebuilds every row from voteModels, so any add or delete goes through here. Row i gets
        // the tag "et_option" + i and the hint number i + 1.
        ll_option.removeAllViews();
        for (int i = 0; i < voteModels.size(); i++) {
            VoteModel voteModel = voteModels.get(i);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(this).inflate(R.layout.heihe_item_post_vote, null, false);
            EditText et_option = view.findViewById(R.id.et_option);
            ImageView iv_add = view.findViewById(R.id.iv_add);
            // Only the last row shows the add icon. Every other row shows a delete icon.
            if (i == voteModels.size() - 1) {
                iv_add.setImageResource(R.mipmap.ly_icon_vote_option_add);
            } else
                iv_add.setImageResource(R.mipmap.ly_icon_vote_option_del);
            et_option.setTag("et_option" + i);
            et_option.setHint(getString(R.string.hh_community_vote_option_hint, i + 1));

            // The stored text is restored before the TextWatcher is attached, so restoring it does
            // not run the watcher.
            if (!TextUtils.isEmpty(voteModel.getDescr()))
                et_option.setText(DataDealTools.getEmoticonContent(voteModel.getDescr(), PostVoteActivity.this, 25, 22));
            else et_option.setText("");

            et_option.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    intInputView(et_option);
                }
            });
            et_option.setOnClickListener(view1 -> intInputView(et_option));
            et_option.setOnLongClickListener(v -> {
                intInputView(et_option);
                return true;
            });
            // 监听文本框内容
            et_option.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().trim().length() > 0) {
                        // Same truncation as the content field, with 15 passed to getMaxNumber
                        // instead of 36.
                        int maxLength = DataDealTools.getMaxNumber(s, 15);
                        if (s.toString().trim().length() > maxLength) {
                            et_option.setText(DataDealTools.getEmoticonContent(s.toString().trim().substring(0, maxLength), PostVoteActivity.this, 25, 22));
                            et_option.setSelection(et_option.getText().length());
                        }
                    }
                    // Writes the trimmed text into this row's model on every change. Send can then
                    // read the descriptions from voteModels without touching the views.
                    voteModel.setDescr(et_option.getText().toString().trim());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Copies the loop index into a final local so the click lambda can capture it.
            int position = i;
            iv_add.setOnClickListener(v -> {
                // A tap on the last row appends a blank option up to 10. A tap on another row
                // removes that row's model while more than 2 remain. For example, with 3 options a
                // delete leaves 2, and with 2 options a delete does nothing.
                if (position == voteModels.size() - 1) {
                    if (voteModels.size() < 10) {
                        voteModels.add(new VoteModel());
                        addOptionView();
                    }
                } else {
                    if (voteModels.size() > 2) {
                        voteModels.remove(voteModel);
                        addOptionView();
                    }
                }
            });
            ll_option.addView(view);
        }
    }

    private void intInputView(EditText et) {
        try {
            // Resets the emoji panel to its closed state. This also runs when the early return
            // below is taken.
            iv_emo.setVisibility(View.VISIBLE);
            iv_text.setVisibility(View.GONE);
            ll_emoticon.setVisibility(View.GONE);
            if (selectEt != null) {
                // The same tag means the field is already active. Because selectEt is assigned
                // before requestFocus, the focus listener that requestFocus fires lands here and
                // returns instead of recursing.
                if (et.getTag().equals(selectEt.getTag())) {
                    return;
                } else {
                    selectEt.clearFocus();
                    selectEt = null;
                }
            }
            selectEt = et;
            selectEt.requestFocus();
            showInput(selectEt);
            ll_bottom.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doPostVote() {
        if (isPost) return;
        isPost = true;
        UIHelper.showLoadingDialog(PostVoteActivity.this, getString(R.string.hh_toast_posting));
        NetUtils.doPublishVote(selecePlateId, content, show, type, voteModels, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                // Sent before the response is parsed, so the dialog closes and isPost resets on
                // every server reply, success or error.
                mHandler.sendEmptyMessage(CloseLoading);
                LogUtils.e("doPublishVote==" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                if (model.getErrno() == 200) {
                    // Reports the completed post to SignTaskUtils before the success message is
                    // queued.
                    SignTaskUtils.TaskPost(PostVoteActivity.this);
                    //发帖
                    Message message = mHandler.obtainMessage();
                    message.what = PostSuccess;
                    // The server message becomes the toast text, and the handler falls back to a
                    // local string when it is empty.
                    message.obj = model.getMsg();
                    mHandler.sendMessage(message);
                } else {
                    ErrorCode.parseErrorCode(PostVoteActivity.this, model);
                    // After ErrorCode handles this error, the screen also clears the content, sets
                    // the refresh result and closes, as on success.
                    if (model.getErrno() == 10028) {
                        runOnUiThread(() -> {
                            etContent.setText("");
                            etContent.clearFocus();
                            sendBackRefresh();
                            finish();
                        });
                    }
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(PostVoteActivity.this, exception);
                mHandler.sendEmptyMessage(CloseLoading);
            }
        });
    }

    /**
     * Created without an explicit Looper, so messages run on the thread that builds the activity.
     * Network callbacks use it to touch views. Returning false lets Handler's own handleMessage
     * run as well.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CloseLoading:
                    UIHelper.closeLoadingDialog();
                    isPost = false;
                    break;
                case PostSuccess:
                    etContent.setText("");
                    etContent.clearFocus();
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        showToast((String) msg.obj);
                    } else {
                        showToast(getString(R.string.hh_tools_contribution_edit_success));
                    }
                    sendBackRefresh();
                    finish();
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        // Layout resource supplied to the base class's getLayout hook.
        return R.layout.heihe_act_post_vote;
    }

    private void sendBackRefresh() {
        // 发送结果
        Intent intent = new Intent();
        // The intent carries no extras. The result code alone signals that the caller should
        // refresh.
        setResult(ResultCodeUpdateAll, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued CloseLoading or PostSuccess messages, so a late network reply cannot touch
        // views or call finish on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
