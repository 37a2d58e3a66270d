/*
 * Edits the signed-in user's profile (avatar, nickname, sex, country flag and bound email) and
 * starts account cancellation. Values start from the cached user, are changed through child
 * screens whose results come back to onActivityResult, and are redrawn by setData when mHandler
 * gets UPDATE_ALL. Saving is allowed once per day. If a new avatar was picked it is uploaded first
 * to get its URL. Then the profile update runs, and on success the user is fetched again into the
 * cache and local database before the screen closes. Cancellation first asks the server whether
 * the user has an order, and the dialog it shows depends on the answer.
 */
package com.rennotix.autochesstools.act.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.OpenBindEmailActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.model.LYUserInfoModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.MinCancelAccountModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.GlideEngine;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.CircleImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditInfoActivity extends BaseActivity {

    /**
     * Message codes handled by mHandler: UPDATE_ALL redraws the fields and CloseDialog hides the
     * loading dialog.
     */
    public static final int UPDATE_ALL = 0;
    public static final int CloseDialog = 1;
    /**
     * Posted once the order state is known, so that showCancelAccountDialog reads the fresh
     * hasOrder.
     */
    private static final int UPDATE_ORDER = 11;
    /**
     * Sent to the caller through setResult only when a new avatar was uploaded and saved.
     */
    public static final int ResultCode = 1231;

    /**
     * Request codes for the child screens. onActivityResult switches on the result code, so a
     * value only takes effect when the child returns the same constant through setResult, as
     * EditLikeNameActivity and EditSexActivity do with likeNameReCode and sexReCode.
     */
    public static final int likeNameReCode = 100;
    public static final int sexReCode = 200;
    public static final int BindEmail = 108;
    public static final int UpdatePwd = 107;
    public static final int ChooseCountry = 109;

    /**
     * Editable profile state that saveUpdate sends to the server as it stands. sex_str uses "0"
     * for woman, "1" for man and "2" for secret, and the default "2" survives only when no cached
     * user exists.
     */
    private String sex_str = "2";
    private String likeName_str = "";
    private String avatar_str = "";
    private String conutry_id = "";
    private String conutry_url = "";
    private String email_str = "";
    /**
     * Set by getOrderState from the server's hasOrder flag, where 1 means true, and read by
     * showCancelAccountDialog.
     */
    private boolean hasOrder;

    private TextView sex_text, likename_text, email_text;
    private LinearLayout ll_mine_edit_bind;
    private String myUserId = "";
    /**
     * The newly picked local image. When it is non-null, saveData must upload it before the
     * profile update, and setData shows it instead of avatar_str.
     */
    private File tempAvatar = null;
    /**
     * Passed back into the picker so that the previous choice shows as already selected.
     */
    private List<LocalMedia> lastSelectImg = new ArrayList<>();
    private CircleImageView civ_my_avatar;

    private ImageView iv_country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is the key for the once-per-day edit check kept by SignTaskUtils.
        myUserId = (String) SPUtils.get(EditInfoActivity.this, "userId", "");
        // Without a cached user the field defaults remain. Cached fields may be null, which is why
        // setData checks each one with TextUtils.isEmpty.
        if (CacheDataManage.getInstance().getLyUser() != null) {
            sex_str = CacheDataManage.getInstance().getLyUser().getSex();
            likeName_str = CacheDataManage.getInstance().getLyUser().getNickName();
            avatar_str = CacheDataManage.getInstance().getLyUser().getAvatar();
            conutry_id = CacheDataManage.getInstance().getLyUser().getNationalLogoId();
            conutry_url = CacheDataManage.getInstance().getLyUser().getNationalLogoUrl();
            email_str = CacheDataManage.getInstance().getLyUser().getEmail();
        }
        initView();
        setData();
    }

    private void initView() {
        findViewById(R.id.iv_act_setting_back).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.save).setOnClickListener(view -> {
            // Saving is limited to once per day under the key "todayEditTime". The time is
            // recorded only after the server accepts the update in saveUpdate, so a failed save
            // does not use up the day.
            if (SignTaskUtils.isTodayFirst(EditInfoActivity.this, myUserId, "todayEditTime")) {
                showSaveDialog();
            } else {
                showToast(getString(R.string.hh_userInfo_update_onlyone_toast));
            }
        });
        civ_my_avatar = findViewById(R.id.civ_my_avatar);
        likename_text = findViewById(R.id.likename_text);
        findViewById(R.id.ll_mine_edit_header).setOnClickListener(view -> showPhotoDialog());
        findViewById(R.id.ll_mine_edit_likename).setOnClickListener(view -> {
            Intent intent = new Intent(EditInfoActivity.this, EditLikeNameActivity.class);
            intent.putExtra("likename", likeName_str);
            startActivityForResult(intent, likeNameReCode);
        });
        sex_text = findViewById(R.id.sex_text);
        findViewById(R.id.ll_mine_edit_sex).setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, EditSexActivity.class);
            intent.putExtra("sex", sex_str);
            startActivityForResult(intent, sexReCode);
        });
        LinearLayout ll_mine_edit_country = findViewById(R.id.ll_mine_edit_country);
        AuxiliaryTools.SetViewVisibility(ll_mine_edit_country);
        iv_country = findViewById(R.id.iv_country);

        ll_mine_edit_country.setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, ChooseCountryActivity.class);
            intent.putExtra("conutry_id", conutry_id);
            startActivityForResult(intent, ChooseCountry);
        });

        LinearLayout rl_update = findViewById(R.id.ll_update_layout);
        // The change-password row is shown only for accounts whose channel is "ly".
        if (CacheDataManage.getInstance().getLyUser() != null && "ly".equals(CacheDataManage.getInstance().getLyUser().getChannel())) {
            rl_update.setVisibility(View.VISIBLE);
        } else {
            rl_update.setVisibility(View.GONE);
        }
        findViewById(R.id.ll_mine_edit_update_pwd).setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, UpdatePasswordActivity.class);
            startActivityForResult(intent, UpdatePwd);
        });
        ll_mine_edit_bind = findViewById(R.id.ll_mine_edit_bind);
        ll_mine_edit_bind.setOnClickListener(v -> {
            Intent intent = new Intent(EditInfoActivity.this, OpenBindEmailActivity.class);
            startActivityForResult(intent, BindEmail);
        });
        email_text = findViewById(R.id.email_text);
        // The order check runs before the cancellation dialog because the dialog's text and
        // buttons depend on hasOrder.
        findViewById(R.id.rl_mine_edit_cancle_account).setOnClickListener(view -> {
            getOrderState();
        });
    }

    /**
     * With an order, the dialog shows the exchange tip, one confirm button and no cancel button,
     * and it cannot be closed. Without an order, both buttons appear and the cancel-slot button
     * carries the hh_login_confirm label. The cancel callback is the one that opens the
     * cancellation agreement.
     */
    private void showCancelAccountDialog() {
        PubConfirmDialogFragment fragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(hasOrder ? R.string.hh_logout_tip_exchange : R.string.hh_logout_tip));
        bundle.putString("confirmTx", getString(hasOrder ? R.string.hh_login_confirm : R.string.hh_cancel));
        bundle.putBoolean("clost", !hasOrder);
        bundle.putBoolean("showCancleBtn", !hasOrder);
        if (!hasOrder) {
            bundle.putString("cancelTx", getString(R.string.hh_login_confirm));
        }
        fragment.setOnCancelClick(() -> {
            // 注销账号
            if (!hasOrder) {
                startActivity(new Intent(this, CancelAccountAgreementActivity.class));
            }
        });
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    /**
     * The confirmation text warns about the once-per-day limit, and only the sure button leads to
     * saveData.
     */
    private void showSaveDialog() {
        PubConfirmDialogFragment fragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_userInfo_update_onlyone));
        fragment.setOnSureClick(this::saveData);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), PubConfirmDialogFragment.class.getSimpleName());
    }

    @SuppressLint("CheckResult")
    private void showPhotoDialog() {
        try {
            // Opens a single-image picker with a camera option and compression. The pick arrives
            // in onActivityResult with RESULT_OK. Any exception is printed, and the tap then does
            // nothing.
            PictureSelector.create(EditInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(0)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .previewImage(true)// 是否可预览图片
                    .selectionMode(PictureConfig.SINGLE)
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .isCamera(true)// 是否显示拍照按钮
                    .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                    .isGif(true)// 是否显示gif图片
                    .compress(true)// 是否压缩
                    .minimumCompressSize(200)// 小于多少kb的图片不压缩
                    .selectionMedia(lastSelectImg)// 是否传入已选图片
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验
                    .synOrAsy(false)//同步true或异步false 压缩
                    .setLanguage(CacheDataManage.getInstance().getLanguageType())//设置语言
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void setData() {
        // Normalised to "" because conutry_id is sent as-is to doUpdateUserInfo.
        if (TextUtils.isEmpty(conutry_id)) {
            conutry_id = "";
        }
        // With no flag URL the flag image is hidden rather than left showing an older picture.
        if (TextUtils.isEmpty(conutry_url)) {
            iv_country.setVisibility(View.GONE);
        } else {
            iv_country.setVisibility(View.VISIBLE);
            //加载图片
            Glide.with(application.getApplicationContext())
                    .load(IconTools.getReaUrl(conutry_url))
                    .into(iv_country);
        }

        // A picked file takes priority over the stored URL. Glide's memory and disk caches are
        // skipped so the image is read from the file on every redraw.
        if (tempAvatar != null) {
            Glide.with(EditInfoActivity.this).applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .load(tempAvatar)
                    .into(civ_my_avatar);
        } else if (!TextUtils.isEmpty(avatar_str)) {
            IconTools.LoadAvatarImage(civ_my_avatar, avatar_str);
        }
        if (!TextUtils.isEmpty(likeName_str)) {
            likename_text.setText(likeName_str);
        }
        // "0" shows woman and "1" shows man. Any other value, including an empty one, shows
        // secret.
        if (!TextUtils.isEmpty(sex_str)) {
            if (sex_str.equals("0")) {
                sex_text.setText(getString(R.string.hh_mine_sex_woman));
            } else if (sex_str.equals("1")) {
                sex_text.setText(getString(R.string.hh_mine_sex_man));
            } else {
                sex_text.setText(getString(R.string.hh_mine_sex_secret));
            }
        } else {
            sex_text.setText(getString(R.string.hh_mine_sex_secret));
        }

        // Once an email is bound, the bind row is disabled so its click no longer opens the
        // binding screen.
        if (!TextUtils.isEmpty(email_str)) {
            ll_mine_edit_bind.setEnabled(false);
            email_text.setText(email_str);
        } else {
            ll_mine_edit_bind.setEnabled(true);
        }
    }

    private void saveData() {
        // The loading dialog opened here is closed through CloseDialog on each failure path, or by
        // getUserInfo after the profile update succeeds.
        UIHelper.showLoadingDialog(EditInfoActivity.this);
        if (tempAvatar != null) {
            // On success the upload's tag becomes avatar_str. saveUpdate(true) then lets the
            // caller be told to refresh.
            NetUtils.doUploadImgSync(tempAvatar.getName(), tempAvatar.getPath(), new BaseNetUtils.OnDownloadListener() {
                @Override
                public void onSuccess(Object tag) {
                    avatar_str = String.valueOf(tag);
                    saveUpdate(true);
                }

                @Override
                public void onFailed(Exception e) {
                    mHandler.sendEmptyMessage(CloseDialog);
                    ErrorCode.parseException(EditInfoActivity.this, e);
                }

                @Override
                public void onProgress(Object tag, long currentSize, long totalSize) {

                }
            });
        } else {
            saveUpdate(false);
        }

    }

    private void saveUpdate(boolean update) {
        // Errno 200 is success, and only then is the day's edit time recorded and the user fetched
        // again. Any other errno closes the dialog and shows the server error. The update flag,
        // true only after an avatar upload, is passed on to getUserInfo.
        NetUtils.doUpdateUserInfo(avatar_str, sex_str, likeName_str, conutry_id, "", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String backInfo) {
                LogUtils.e("doUpdateUserInfo==" + backInfo);
                RequestModel requestModel = JSON.parseObject(backInfo, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    SignTaskUtils.updateTaskTime(EditInfoActivity.this, myUserId, "todayEditTime");
                    getUserInfo(update);
                } else {
                    mHandler.sendEmptyMessage(CloseDialog);
                    ErrorCode.parseErrorCode(EditInfoActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(CloseDialog);
                ErrorCode.parseException(EditInfoActivity.this, e);
            }
        });
    }

    //请求userdata
    private void getUserInfo(boolean shouldRefreshList) {
        // Fetches the user again so that the cache and local database hold the server's copy. On
        // errno 200 the screen shows a toast and closes, setting ResultCode first only when
        // shouldRefreshList is true.
        NetUtils.doGeUserInfo("", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String strResult) {
                // Closed before parsing, so the dialog is hidden in both the success and the error
                // branch.
                mHandler.sendEmptyMessage(CloseDialog);
                LogUtils.e("doGeUserInfo:" + strResult);
                RequestModel model = JSON.parseObject(strResult, RequestModel.class);
                if (model.getErrno() == 200) {
                    LYUserInfoModel infoModel = JSON.parseObject(model.getData(), LYUserInfoModel.class);
                    // The cache is replaced even when parsing yields null, but the database row is
                    // written only for a non-null model.
                    CacheDataManage.getInstance().setLyUser(infoModel);
                    if (infoModel != null) {
                        DbUtils.insertUserInfoData(gameType, appId, infoModel.getUserId(), model.getData(), 7);
                    }
                    showToast(getString(R.string.hh_info_update_success));
                    if (shouldRefreshList) {
                        setResult(ResultCode);
                    }
                    finish();
                } else {
                    ErrorCode.parseErrorCode(EditInfoActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(CloseDialog);
                ErrorCode.parseException(EditInfoActivity.this, e);
            }
        });
    }

    private void getOrderState() {
        // The loading dialog stays up until the reply, and the dialog itself is shown through the
        // UPDATE_ORDER message.
        UIHelper.showLoadingDialog(this);
        NetUtils.doGetHasOrder(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String backInfo) {
                mHandler.sendEmptyMessage(CloseDialog);
                LogUtils.e("getOrderState:" + backInfo);
                RequestModel model = JSON.parseObject(backInfo, RequestModel.class);
                if (model.getErrno() == 200) {
                    MinCancelAccountModel bean = JSONObject.parseObject(model.getData(), MinCancelAccountModel.class);
                    // For example, a hasOrder of 1 gives true and a dialog with no cancel button,
                    // while 0 or any other value gives false.
                    hasOrder = bean.getHasOrder() == 1;
                    mHandler.sendEmptyMessage(UPDATE_ORDER);
                } else {
                    ErrorCode.parseErrorCode(EditInfoActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(CloseDialog);
                ErrorCode.parseException(EditInfoActivity.this, e);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_edit_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode. The picker returns Activity.RESULT_OK (-1), which none of the
        // other constants equal, so a pick is told apart from the child screens that return their
        // own codes.
        switch (resultCode) {
            case Activity.RESULT_OK://选择图片后回调
                try {
                    lastSelectImg = PictureSelector.obtainMultipleResult(data);
                    // The picker allows one image, so at most one pass sets tempAvatar. The
                    // compressed path is preferred, then the real path, and if neither is set
                    // tempAvatar keeps its earlier value.
                    for (LocalMedia localMedia : lastSelectImg) {
                        //如果开启压缩就是已压缩目录
                        if (localMedia.isCompressed() && !TextUtils.isEmpty(localMedia.getCompressPath())) {
                            tempAvatar = new File(localMedia.getCompressPath());
                        } else {
                            if (!TextUtils.isEmpty(localMedia.getRealPath())) {
                                tempAvatar = new File(localMedia.getRealPath());
                            }
                        }
                    }
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BindEmail: //邮箱绑定回调
                if (data != null) {
                    email_str = data.getStringExtra("email_address");
                    mHandler.sendEmptyMessage(UPDATE_ALL);
                }
                break;
            case likeNameReCode: //昵称回调
                if (data != null) {
                    // An empty nickname is ignored and the current one kept.
                    if (!TextUtils.isEmpty(data.getStringExtra("likename"))) {
                        likeName_str = data.getStringExtra("likename");
                        mHandler.sendEmptyMessage(UPDATE_ALL);
                    }
                }
                break;

            case sexReCode: //性别回调
                if (data != null) {
                    sex_str = data.getStringExtra("sex");
                    mHandler.sendEmptyMessage(UPDATE_ALL);
                }
                break;

            // When the password screen returns UpdatePwd, this screen closes as well.
            case UpdatePwd:
                finish();
                break;

            case ChooseCountry:
                if (data != null) {
                    conutry_id = data.getStringExtra("conutry_id");
                    conutry_url = data.getStringExtra("conutry_url");
                    mHandler.sendEmptyMessage(UPDATE_ALL);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that setData and the dialogs do not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created during activity construction, so the handler runs on the main thread's looper.
     * Callbacks post codes here to redraw the fields, close the loading dialog or open the
     * cancellation dialog.
     */
    Handler mHandler = new Handler(msg -> {
        if (msg.what == UPDATE_ALL) {
            setData();
        }
        if (msg.what == CloseDialog) {
            UIHelper.closeLoadingDialog();
        }
        if (msg.what == UPDATE_ORDER) {
            showCancelAccountDialog();
        }
        return false;
    });
}
