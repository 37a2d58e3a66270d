/*
 * Runs a multi-step account binding flow. On start it loads the selectable roles and a Base64
 * captcha image, and checkBindInfo then sends the game ID, invite code and captcha. A successful
 * bind opens a confirmation dialog whose confirm action calls verifyBind, which either finishes
 * the bind or switches the screen from step 1 to the email-confirmation step 2. Network callbacks
 * post message codes to mHandler, which updates the views. The gameId captured in checkBindInfo is
 * reused by the later verify and email calls. After confirmation, user info and bind info are
 * refreshed and cached in sequence before the activity finishes with ResultCode.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.mine.BindComfirmDialogFragment;
import com.rennotix.autochesstools.fragment.mine.BindHelpDialogFragment;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindInfoModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.UserInfoUtils;
import com.rennotix.autochesstools.view.popupwindow.BindUserPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定账号
 */
public class BindAccountActivity extends BaseActivity {

    /**
     * Message codes for mHandler; each network callback sends one of these instead of touching
     * views itself.
     */
    public static final int UserSuccess = 10;
    public static final int ComfirmFail = 11;
    public static final int ComfirmSuccess = 12;
    /**
     * Activity result code, not a message code: finish() sets it only after a ComfirmSuccess
     * message has been handled.
     */
    public static final int ResultCode = 13;
    public static final int BindFail = 14;
    public static final int BindSuccess = 16;
    public static final int ImageCodeSuccess = 17;
    public static final int BindUserSuccess = 19;

    /**
     * Roles offered in the dropdown; it starts as an empty list so the popup and the arrow check
     * have something before getRoleList returns, and it keeps its previous value if that request
     * fails.
     */
    private List<BindUserModel> bindUserModels = new ArrayList<>();
    private RelativeLayout rlClose;
    private BindUserPopupWindow popupWindow;
    private ImageView iv_down;
    private LinearLayout ll_step1;
    private LinearLayout ll_step2;
    private LinearLayout ll_game_id;

    private EditText et_game_id;
    private EditText et_invite_code;
    private EditText et_image_code;
    private ImageView iv_code;

    private TextView tv_refresh;
    private TextView tv_help;

    private Button bind;
    private Button comfirmEmail;
    private TextView tv_tips;

    private BindHelpDialogFragment helpDialogFragment;
    /**
     * Set when ComfirmSuccess is handled; finish() reads it to decide whether to report
     * ResultCode.
     */
    private boolean isBindSuccess;

    /**
     * Trimmed game ID captured in checkBindInfo; verifyBind and comfirmEmail send this stored
     * value rather than the current text of et_game_id, so checkBindInfo must have run first.
     */
    private String gameId = "";
    /**
     * Base64 text of the captcha image from doGetImageCode; an empty value makes the handler show
     * the default image and the refresh link.
     */
    private String imageUrl = "";

    @Override
    protected int getLayout() {

        return R.layout.heihe_act_bind;
    }

    /**
     * Built while the activity is constructed, so its messages are handled on the main thread;
     * returning false lets the Handler's own handleMessage run after this callback.
     */
    private final Handler mHandler = new Handler(message -> {

        switch (message.what) {
            case UserSuccess:

                // The dropdown arrow is shown only when at least one role exists; both callbacks
                // of getRoleList send this message, so a failed load leaves the arrow matching the
                // unchanged list.
                if (bindUserModels != null && bindUserModels.size() > 0) {
                    iv_down.setVisibility(View.VISIBLE);
                } else {
                    iv_down.setVisibility(View.GONE);
                }


                break;
            case ImageCodeSuccess:


                // Re-enables tapping the image, which getImageCode disabled so overlapping captcha
                // requests are not started.
                iv_code.setEnabled(true);
                try {
                    if (TextUtils.isEmpty(imageUrl)) {
                        tv_refresh.setVisibility(View.VISIBLE);
                        iv_code.setImageResource(R.mipmap.ly_icon_image_code_defaut);
                    } else {
                        tv_refresh.setVisibility(View.GONE);
                        // After a failed request imageUrl still holds the previous string, so the
                        // last captcha is decoded again; bad Base64 throws and is caught below,
                        // and BitmapFactory yields null for bytes it cannot decode.
                        byte[] bitmapArray;
                        bitmapArray = Base64.decode(imageUrl, Base64.DEFAULT);

                        Bitmap bitmap =
                                BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        iv_code.setImageBitmap(bitmap);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;

            case BindFail:

                // Makes the bind button usable again after checkBindInfo disabled it, and fetches
                // a new captcha so the next attempt uses a fresh image.
                bind.setClickable(true);
                //刷新图片验证码

                getImageCode();
                UIHelper.closeLoadingDialog();

                break;
            case BindSuccess:
                UIHelper.closeLoadingDialog();

                bind.setClickable(true);
                // obj is filled in checkBindInfo's success path and passed on to the confirmation
                // dialog as its data argument.
                BindInfoModel bindInfoModel = (BindInfoModel) message.obj;
                //去验证邮箱
                showBindComfirmDialog(bindInfoModel);
                break;

            case ComfirmFail:

                comfirmEmail.setClickable(true);
                UIHelper.closeLoadingDialog();

                break;
            case ComfirmSuccess:
                // The loading dialog opened by verifyBind or comfirmEmail stays open through
                // getUserInfo and getBindUserInfo; only BindUserSuccess closes it.
                isBindSuccess = true;
                getUserInfo();
                break;
            case BindUserSuccess:

                UIHelper.closeLoadingDialog();
                finish();

                break;

        }

        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        // Role list and captcha are requested together, and their results arrive independently as
        // UserSuccess and ImageCodeSuccess.
        getRoleList();
        getImageCode();

    }

    private void initView() {

        rlClose = findViewById(R.id.rl_toolbar_back);

        ll_step1 = findViewById(R.id.ll_step1);
        ll_game_id = findViewById(R.id.ll_game_id);
        et_game_id = findViewById(R.id.et_game_id);
        iv_down = findViewById(R.id.iv_down);

        et_invite_code = findViewById(R.id.et_invite_code);
        tv_help = findViewById(R.id.tv_help);

        et_image_code = findViewById(R.id.et_image_code);
        iv_code = findViewById(R.id.iv_code);
        tv_refresh = findViewById(R.id.tv_refresh);
        bind = findViewById(R.id.btn_bind);

        ll_step2 = findViewById(R.id.ll_step2);
        comfirmEmail = findViewById(R.id.btn_bind_comfirm_email);
        tv_tips = findViewById(R.id.tv_tips);
    }

    private void initEvent() {

        rlClose.setOnClickListener(view -> finish());

        // The arrow is only visible when roles exist (see UserSuccess), so the popup is never
        // opened from it for an empty list.
        iv_down.setOnClickListener(view -> {

            showUserChoose();
        });

        iv_code.setOnClickListener(view -> {

            getImageCode();
        });

        // The help dialog opens with type 1 from this link and with type 2 from tv_tips.
        tv_help.setOnClickListener(view -> ShowHlopDialog(1));

        bind.setOnClickListener(view -> {

            checkBindInfo();
        });

        comfirmEmail.setOnClickListener(view -> {

            //验证邮箱接口

            comfirmEmail();
        });

        tv_tips.setOnClickListener(view -> {

            ShowHlopDialog(2);
        });

        tv_refresh.setOnClickListener(view -> {

            getImageCode();
        });

    }

    //获取身份
    private void getRoleList() {

        NetUtils.doGetBindHint(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {
                try {
                    LogUtils.e("doGetBindHint：" + url);
                    RequestModel model = JSON.parseObject(url, RequestModel.class);
                    if (model.getErrno() == 200) {
                        bindUserModels = JSONObject.parseArray(model.getData(), BindUserModel.class);
                    }
                    mHandler.sendEmptyMessage(UserSuccess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void reqNo(Object result, Exception error) {

                mHandler.sendEmptyMessage(UserSuccess);

            }
        });


    }

    /**
     * Toggles the role popup: tapping while it is showing dismisses it; otherwise a new popup is
     * built from the current bindUserModels, so a reloaded list is picked up.
     */
    private void showUserChoose() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow = new BindUserPopupWindow(this, bindUserModels);
            popupWindow.setpop(name -> {

                // Choosing a role copies its name into the game ID field and puts the cursor at
                // the end of it.
                et_game_id.setText(name);
                et_game_id.setSelection(et_game_id.getText().length());
            });
            // Anchored under the game ID row and shifted down by 8dp, converted to pixels for the
            // screen density.
            popupWindow.showAsDropDown(ll_game_id, 0, DisplayUtils.dip2px(this, 8.0F));
        }

    }

    private void getImageCode() {
        // Stays disabled until ImageCodeSuccess arrives; both callbacks below send that message.
        iv_code.setEnabled(false);
        NetUtils.doGetImageCode(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {
                LogUtils.e("doGetImageCode==" + url);

                RequestModel model = JSON.parseObject(url, RequestModel.class);
                // Only errno 200 replaces imageUrl; any other errno keeps the previous image
                // string.
                if (model.getErrno() == 200) {
                    imageUrl = model.getData();

                }
                mHandler.sendEmptyMessage(ImageCodeSuccess);
            }

            @Override
            public void reqNo(Object result, Exception error) {

                mHandler.sendEmptyMessage(ImageCodeSuccess);
            }
        });
    }

    //绑定帮助弹窗
    private void ShowHlopDialog(int type) {

        // An earlier help dialog is dismissed and dropped first, so a repeated tap replaces the
        // open dialog with one of the newly requested type instead of stacking another.
        if (helpDialogFragment != null) {
            if (helpDialogFragment.getDialog() != null && helpDialogFragment.getDialog().isShowing()) {
                helpDialogFragment.dismiss();
            }
            helpDialogFragment = null;
        }
        helpDialogFragment = new BindHelpDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        helpDialogFragment.setArguments(bundle);

        helpDialogFragment.show(getSupportFragmentManager(),
                BindHelpDialogFragment.class.getSimpleName());

    }

    private void checkBindInfo() {

        // Kept in a field rather than a local because verifyBind and comfirmEmail send it later.
        gameId = et_game_id.getText().toString().trim();
        String inviteCode = et_invite_code.getText().toString().trim();
        String imageCode = et_image_code.getText().toString().trim();

        // All three inputs are required after trimming, so whitespace-only entries count as empty
        // and stop here with a toast.
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(inviteCode) || TextUtils.isEmpty(imageCode)) {

            showToast(getString(R.string.hh_err_param_cant_null));
            return;
        }

        //绑定接口
        hideInput();
        UIHelper.showLoadingDialog(this);
        // Blocks repeated taps until BindFail or BindSuccess makes the button clickable again.
        bind.setClickable(false);

        NetUtils.doOpenBind(gameId, inviteCode, imageCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {
                try {
                    LogUtils.e("doOpenBind==" + url);
                    RequestModel model = JSON.parseObject(url, RequestModel.class);
                    // errno 200 carries a BindInfoModel in data; any other errno, a parse
                    // exception or a network failure sends BindFail and shows the error through
                    // ErrorCode.
                    if (model.getErrno() == 200) {
                        BindInfoModel bindInfoModel =
                                JSON.parseObject(model.getData(), BindInfoModel.class);
                        Message message = mHandler.obtainMessage();
                        message.obj = bindInfoModel;
                        message.what = BindSuccess;
                        mHandler.sendMessage(message);

                    } else {
                        mHandler.sendEmptyMessage(BindFail);
                        ErrorCode.parseErrorCode(BindAccountActivity.this, model);

                    }

                } catch (Exception e) {
                    mHandler.sendEmptyMessage(BindFail);
                    ErrorCode.parseException(BindAccountActivity.this, e);
                }
            }

            @Override
            public void reqNo(Object result, Exception error) {

                mHandler.sendEmptyMessage(BindFail);
                ErrorCode.parseException(BindAccountActivity.this, error);
            }
        });

    }

    //验证邮箱
    private void showBindComfirmDialog(BindInfoModel bindInfoModel) {

        BindComfirmDialogFragment comfirmDialogFragment = new BindComfirmDialogFragment();

        // Only the dialog's confirm action continues the flow by calling verifyBind.
        comfirmDialogFragment.setOnSureClick(() -> {

            verifyBind();
        });

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bindInfoModel);

        comfirmDialogFragment.setArguments(bundle);
        comfirmDialogFragment.show(getSupportFragmentManager(),
                BindComfirmDialogFragment.class.getSimpleName());

    }

    private void verifyBind() {


        UIHelper.showLoadingDialog(this);

        // Routing of the result: errno 200 with non-empty data means the bind is already confirmed
        // and goes straight to ComfirmSuccess; empty data, another errno or a network failure all
        // switch to the email step through showComfirmView.
        NetUtils.doVerifyBind(gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {

                LogUtils.e("doVerifyBind==" + url);
                RequestModel model = JSON.parseObject(url, RequestModel.class);
                if (model.getErrno() == 200) {

                    //已验证
                    if (!TextUtils.isEmpty(model.getData())) {
                        mHandler.sendEmptyMessage(ComfirmSuccess);
                    } else {
                        //显示验证界面
                        showComfirmView();


                    }

                } else {
                    showComfirmView();
                }
            }

            @Override
            public void reqNo(Object result, Exception error) {

                showComfirmView();
            }
        });

    }

    private void showComfirmView() {
        // Posts through runOnUiThread rather than mHandler; it closes the loading dialog opened in
        // verifyBind and swaps step 1 for step 2.
        runOnUiThread(() -> {

            UIHelper.closeLoadingDialog();
            ll_step2.setVisibility(View.VISIBLE);
            ll_step1.setVisibility(View.GONE);

        });

    }

    //验证邮箱接口
    private void comfirmEmail() {

        UIHelper.showLoadingDialog(this);
        // Stays unclickable until ComfirmFail re-enables it; on success the button is left
        // disabled while the user-info chain runs and the activity finishes.
        comfirmEmail.setClickable(false);
        NetUtils.doEmailComfirm(gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {

                LogUtils.e("doEmailComfirm==" + url);
                RequestModel model = JSON.parseObject(url, RequestModel.class);
                if (model.getErrno() == 200) {

                    mHandler.sendEmptyMessage(ComfirmSuccess);

                } else {
                    mHandler.sendEmptyMessage(ComfirmFail);
                    ErrorCode.parseErrorCode(BindAccountActivity.this, model);

                }

            }

            @Override
            public void reqNo(Object result, Exception error) {

                mHandler.sendEmptyMessage(ComfirmFail);
                ErrorCode.parseException(BindAccountActivity.this, error);
            }
        });

    }

    /**
     * First link of the post-confirmation chain; success, a parse exception and a network failure
     * all move on to getBindUserInfo.
     */
    private void getUserInfo() {
        //获取玩家信息
        NetUtils.doGeUserInfo("",new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {
                LogUtils.e("doGeUserInfo：" + url);
                try {
                    RequestModel model = JSON.parseObject(url, RequestModel.class);
                    if (model.getErrno() == 200) {
                        LYUserInfoModel lyUserInfoModel =
                                JSON.parseObject(model.getData(), LYUserInfoModel.class);
                        // The parsed user is cached even when null, but only a non-null model is
                        // written to the database, keyed by its user ID together with gameType and
                        // appId.
                        CacheDataManage.getInstance().setLyUser(lyUserInfoModel);
                        if (lyUserInfoModel!=null){
                            DbUtils.insertUserInfoData(gameType,appId,lyUserInfoModel.getUserId(),model.getData(),7);
                        }
                    }
                    getBindUserInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                    getBindUserInfo();
                }
            }

            @Override
            public void reqNo(Object result, Exception error) {
                getBindUserInfo();
            }
        });
    }

    //获取绑定用户信息
    private void getBindUserInfo() {
        NetUtils.doGetBindUserInfo(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {

                LogUtils.e("doGetBindUserInfo：" + url);

                RequestModel model = JSON.parseObject(url, RequestModel.class);

                // On errno 200 the parsed list replaces the cached bind users, the flag from
                // UserInfoUtils.getIsPsAccount is cached, and the raw data is stored for the
                // userId read through SPUtils; whether or not errno is 200, BindUserSuccess is
                // then sent and the activity finishes.
                if (model.getErrno() == 200) {
                    List<BindUserModel> bindUserModels =
                            JSONObject.parseArray(model.getData(), BindUserModel.class);
                    CacheDataManage.getInstance().setBindUserModels(bindUserModels);
                    CacheDataManage.getInstance().setPsAccount(UserInfoUtils.getIsPsAccount());
                    String userId = (String) SPUtils.get(BindAccountActivity.this,"userId","");
                    DbUtils.insertUserInfoData(appId,userId,model.getData(),8);
                }

                mHandler.sendEmptyMessage(BindUserSuccess);
            }

            @Override
            public void reqNo(Object result, Exception error) {

                mHandler.sendEmptyMessage(BindUserSuccess);
            }
        });
    }

    @Override
    public void finish() {
        // The result is set before super.finish() so the caller gets ResultCode only after a
        // confirmed bind; the override also replaces the exit animation.
        if (isBindSuccess) {
            setResult(ResultCode);
        }
        super.finish();
        overridePendingTransition(0, R.anim.ly_anim_bottom_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a late network result cannot touch views or call finish after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
