/*
 * Runs a contributor sign-up form that collects nickname, real name, ID number, an ID photo,
 * email, phone and a phone verification code. Sending the code and submitting the form are both
 * network calls whose callbacks only post message codes to mHandler, and all view changes happen
 * there. Submitting runs a fixed chain: checkData validates, getConfig fetches upload settings,
 * LoadImage uploads the photo, and only its success message triggers comfirm. The order matters
 * because the submit needs the uploaded image URL in identity_img. A successful submit sets result
 * 101 and closes the screen, while a 59-second countdown gates resending the code.
 */
package com.rennotix.autochesstools.act.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.play.OpenOssConfig;
import com.rennotix.autochesstools.tools.GlideEngine;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterContributionActivity extends BaseActivity {
    /**
     * Message codes for mHandler: each network or timer callback sends one of these instead of
     * touching views itself.
     */
    public final static int GetCodeSuccess = 16;
    public final static int GetCodeFail = 17;
    public final static int ComfirmFail = 18;
    public final static int ComfirmSuccess = 19;
    public final static int TimerResult = 20;
    public final static int RequestFail = 21;
    public final static int UPLOAD_Success = 81;
    public final static int UPLOAD_Fail = 82;
    /**
     * Non-null only while a countdown is running; closeTimer and onDestroy cancel it and set it
     * back to null.
     */
    private CountDownTimer timer;
    private EditText et_nikename;
    private EditText et_name;
    private EditText et_identity;
    private ImageView iv_identity;
    /**
     * Filled from the upload success tag in LoadImage and read by comfirm, so it holds a value
     * only after an upload has succeeded.
     */
    private String identity_img;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_email_code;
    private Button tv_get_code;
    private RelativeLayout rl_cutdown;
    private TextView tv_time;
    private Button btn_comfirm;

    /**
     * Captured in checkData (doSendCode also writes phone_str) and sent unchanged by comfirm after
     * the upload finishes.
     */
    private String nikename_str;
    private String name_str;
    private String identity_str;
    private String email_str;
    private String phone_str;
    private String code_str;

    /**
     * Passed back to the picker so the previous choice shows as selected; onActivityResult
     * replaces it with each new result.
     */
    private List<LocalMedia> lastSelectImg = new ArrayList<>();//选择的照片
    /**
     * Stays null until a pick yields a usable path; checkData refuses to continue without it, and
     * LoadImage uploads it.
     */
    private File imgfile = null;//选择的照片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_tools_contribution_title));
        et_nikename = (EditText) findViewById(R.id.et_nikename);
        et_name = (EditText) findViewById(R.id.et_name);
        et_identity = (EditText) findViewById(R.id.et_identity);
        iv_identity = (ImageView) findViewById(R.id.iv_identity);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_email_code = (EditText) findViewById(R.id.et_email_code);
        tv_get_code = (Button) findViewById(R.id.tv_get_code);
        rl_cutdown = (RelativeLayout) findViewById(R.id.rl_cutdown);
        tv_time = (TextView) findViewById(R.id.tv_time);
        btn_comfirm = (Button) findViewById(R.id.btn_comfirm);
        findViewById(R.id.rl_identity).setOnClickListener(v -> {
            chooseImage();
        });
        tv_get_code.setOnClickListener(v -> {
            doSendCode();
        });
        btn_comfirm.setOnClickListener(v -> {
            checkData();
        });
    }

    /**
     * Opens the gallery for a single image with a camera option and compression for files of 200
     * KB or more; the pick comes back through onActivityResult under request code 188, and any
     * exception is only printed.
     */
    private void chooseImage() {
        try {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(0)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .previewImage(true)// 是否可预览图片
                    .selectionMode(PictureConfig.SINGLE)//多选 or 单选
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                    .isGif(true)// 是否显示gif图片
                    .compress(true)// 是否压缩
                    .minimumCompressSize(200)// 小于200kb的图片不压缩
                    .selectionMedia(lastSelectImg)// 是否传入已选图片
                    .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .synOrAsy(false)//同步true或异步false 压缩 默认同步
                    .setLanguage(CacheDataManage.getInstance().getLanguageType())
                    // 结果回调onActivityResult code
                    .forResult(188);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取验证码
    private void doSendCode() {
        // Unlike checkData, this value is not trimmed, so a trailing space makes the format check
        // below fail.
        phone_str = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone_str)) {
            showToast(getString(R.string.hh_tools_contribution_phone_hint));
            return;
        }
        if (!isMobileNO(phone_str)) {
            showToast(getString(R.string.hh_register_phone_form_error));
            return;
        }
        UIHelper.showLoadingDialog(this);
        // The button stays disabled until the handler gets GetCodeSuccess or GetCodeFail, so a
        // second tap cannot start another request while one is pending.
        tv_get_code.setEnabled(false);
        NetUtils.doGetContributePhoneCode(phone_str, "user_register", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetContributePhoneCode:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // errno 200 counts as success; any other value is passed to ErrorCode along with
                // the failure message.
                if (model.getErrno() == 200) {
                    mHandler.sendEmptyMessage(GetCodeSuccess);
                } else {
                    mHandler.sendEmptyMessage(GetCodeFail);
                    ErrorCode.parseErrorCode(RegisterContributionActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(GetCodeFail);
                ErrorCode.parseException(RegisterContributionActivity.this, e);
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with its own toast; only
     * when all pass does it hide the keyboard and start the config, upload and submit chain.
     */
    private void checkData() {
        nikename_str = et_nikename.getText().toString().trim();
        name_str = et_name.getText().toString().trim();
        identity_str = et_identity.getText().toString().trim();
        email_str = et_email.getText().toString().trim();
        phone_str = et_phone.getText().toString().trim();
        code_str = et_email_code.getText().toString().trim();
        if (TextUtils.isEmpty(nikename_str)) {
            showToast(getString(R.string.hh_tools_contribution_nikename_hint));
            return;
        }
        if (TextUtils.isEmpty(name_str)) {
            showToast(getString(R.string.hh_tools_contribution_name_hint));
            return;
        }
        if (TextUtils.isEmpty(identity_str)) {
            showToast(getString(R.string.hh_tools_contribution_identity_hint));
            return;
        }
        if (imgfile == null) {
            showToast(getString(R.string.hh_tools_contribution_identity_load_hint));
            return;
        }
        if (TextUtils.isEmpty(email_str)) {
            showToast(getString(R.string.hh_tools_contribution_email_hint));
            return;
        }
        if (!isEmail(email_str)) {
            showToast(getString(R.string.hh_overseas_email_address_error));
            return;
        }
        if (TextUtils.isEmpty(phone_str)) {
            showToast(getString(R.string.hh_tools_contribution_phone_hint));
            return;
        }
        if (!isMobileNO(phone_str)) {
            showToast(getString(R.string.hh_register_phone_form_error));
            return;
        }
        if (TextUtils.isEmpty(code_str)) {
            showToast(getString(R.string.hh_login_sendCode_hint));
            return;
        }
        hideInput();
        //先获取上传配置并上传证件照，然后再提交信息
        getConfig();
    }

    /**
     * Accepts exactly eleven digits starting with 1; for example "12345678901" matches, while a
     * ten-digit number or one with a "+" prefix does not.
     */
    public boolean isMobileNO(String mobiles) {
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isEmail(String email) {
        String regex = "^\\w+((-\\w+)|(\\.\\w+))*@\\w+(\\.\\w{2,3}){1,3}$";
        return Pattern.compile(regex).matcher(email).matches();
    }

    //先去上传图片然后在执行上传数据提交操作
    private void getConfig() {
        //获取认证信息
        UIHelper.showLoadingDialog(this);

        // The loading dialog shown above stays up until the handler receives any message, because
        // the handler closes it first for every code.
        NetUtils.doGetOpenOosConfig(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetOpenOosConfig:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // A null config is treated like a failed request; otherwise the upload starts
                    // directly from this callback.
                    OpenOssConfig config = JSON.parseObject(model.getData(), OpenOssConfig.class);
                    if (config != null) {
                        LoadImage(config);
                    } else {
                        mHandler.sendEmptyMessage(RequestFail);
                    }
                } else {
                    mHandler.sendEmptyMessage(RequestFail);
                    ErrorCode.parseErrorCode(RegisterContributionActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(RequestFail);
                ErrorCode.parseException(RegisterContributionActivity.this, e);
            }
        });
    }

    /**
     * Called only from the UPLOAD_Success case, so identity_img already holds the uploaded URL.
     * The button stays unclickable until ComfirmFail or ComfirmSuccess restores it.
     */
    private void comfirm() {
        btn_comfirm.setClickable(false);
        NetUtils.doContributeComfirmTencent(nikename_str, name_str,
                identity_str, identity_img, email_str, phone_str, code_str, new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String result) {
                        LogUtils.e("doContributeComfirmTencent==" + result);
                        RequestModel model = JSON.parseObject(result, RequestModel.class);
                        if (model.getErrno() == 200) {
                            mHandler.sendEmptyMessage(ComfirmSuccess);
                        } else {
                            mHandler.sendEmptyMessage(ComfirmFail);
                            ErrorCode.parseErrorCode(RegisterContributionActivity.this, model);
                        }
                    }

                    @Override
                    public void reqNo(Object tag, Exception e) {
                        mHandler.sendEmptyMessage(ComfirmFail);
                        ErrorCode.parseException(RegisterContributionActivity.this, e);
                    }
                });
    }

    /**
     * Builds the object name as userId, current millis and a random 0–99999 number joined by "_",
     * plus the original extension. For example, "photo.jpg" keeps ".jpg", while a name with no dot
     * gets no extension. The file is stored under the "id_card/" prefix.
     */
    private void LoadImage(OpenOssConfig config) {
        String imgName = imgfile.getName();
        int theLastPointIndex = imgName.lastIndexOf(".");
        NetUtils.doOpenUploadFileSync(this, config, "id_card/", CacheDataManage.getInstance().getLyUser().getUserId() + "_" + System.currentTimeMillis() + "_" + new Random().nextInt(100000)
                        + (theLastPointIndex >= 0 ? imgName.substring(theLastPointIndex) : ""),
                imgfile.getPath(), new BaseNetUtils.OnDownloadListener() {
                    @Override
                    public void onSuccess(Object tag) {
                        LogUtils.e("imageUrl==" + tag);
                        // The success tag is taken as the image URL that the submit request sends.
                        identity_img = String.valueOf(tag);
                        mHandler.sendEmptyMessage(UPLOAD_Success);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        mHandler.sendEmptyMessage(UPLOAD_Fail);
                    }

                    @Override
                    public void onProgress(Object tag, long currentSize, long totalSize) {
                    }
                });
    }

    /**
     * Closes the loading dialog before handling any code, so every message ends the current
     * spinner. Returning false lets the Handler's own handleMessage run as well.
     */
    private final Handler mHandler = new Handler(msg -> {
        UIHelper.closeLoadingDialog();
        switch (msg.what) {
            case UPLOAD_Success:
                // Continues the submit chain on the handler's thread now that identity_img is set.
                comfirm();
                break;
            case UPLOAD_Fail:
                UIHelper.closeLoadingDialog();
                showToast(getString(R.string.hh_err_uploadImg_failed));
                break;
            case ComfirmFail:
                btn_comfirm.setClickable(true);
                break;
            case ComfirmSuccess:
                btn_comfirm.setClickable(true);
                // Reports code 101 to the activity that started this screen before closing.
                setResult(101);
                finish();
                break;
            case GetCodeSuccess:
                // Starts the countdown, which hides the send button until the timer finishes, so
                // re-enabling it here has no visible effect until then.
                initTimer();
                tv_get_code.setEnabled(true);
                break;
            case GetCodeFail:
                tv_get_code.setEnabled(true);
                break;
            case TimerResult:
                // Shows the remaining seconds posted by onTick.
                tv_time.setText(String.valueOf(msg.obj) + "s");
                break;
            case RequestFail:
                UIHelper.closeLoadingDialog();
                break;
            default:
                break;
        }
        return false;
    });

    private void initTimer() {
        rl_cutdown.setVisibility(View.VISIBLE);
        tv_get_code.setVisibility(View.GONE);
        // Counts down 59 seconds in 1-second ticks. Remaining seconds come from integer division,
        // so 41,500 ms left shows "41s".
        timer = new CountDownTimer(59 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Message msg = mHandler.obtainMessage();
                msg.what = TimerResult;
                msg.obj = String.valueOf(millisUntilFinished / 1000);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the send button comes back and the timer is released.
                closeTimer();
            }
        }.start();
    }

    private void closeTimer() {
        rl_cutdown.setVisibility(View.GONE);
        tv_get_code.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles picker results that were confirmed; a cancelled pick leaves the previous
        // imgfile and preview in place.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            try {
                lastSelectImg = PictureSelector.obtainMultipleResult(data);
                // Reset first so a new result without a usable path does not keep the old file.
                imgfile = null;
                // The last item with a path wins, though the picker allows one. A compressed path
                // is preferred, and if it is empty the real path is used; items with neither are
                // skipped.
                for (LocalMedia media : lastSelectImg) {
                    if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
                        // 已压缩，因为是默认策略压缩结果回调，原图不会走此处返回
                        // 注意：如果设置了不压缩，也不会走此回调
                        imgfile = new File(media.getCompressPath());
                    } else {
                        if (TextUtils.isEmpty(media.getRealPath())) {
                            continue;
                        }
                        imgfile = new File(media.getRealPath());
                    }
                }
                if (imgfile != null) {
                    // The preview is center-cropped and made visible only once a file was found.
                    Glide.with(application.getApplicationContext())
                            .applyDefaultRequestOptions(new RequestOptions()
                                    .centerCrop())
                            .load(imgfile)
                            .into(iv_identity);
                    iv_identity.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and dropping queued messages stops any tick or network reply from
        // touching views after destruction.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_register_contribute;
    }
}
