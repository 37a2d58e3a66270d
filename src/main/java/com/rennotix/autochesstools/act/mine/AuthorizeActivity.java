/*
 * Runs the screen where the user binds a game account by picking a game ID from cached bound
 * users, entering an invite code and typing an image captcha. Network callbacks never touch views
 * directly; they post message codes to mHandler, which updates the UI. A confirm goes through two
 * requests in sequence: the bind request, then, only if it returns errno 200, the email
 * confirmation. A failure at either step re-enables the confirm button and fetches a fresh
 * captcha. A success sets isBindSuccess and finishes, so finish() returns ResultCode to the
 * caller.
 */
package com.rennotix.autochesstools.act.mine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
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
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.mine.BindHelpDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.popupwindow.BindUserPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeActivity extends BaseActivity {
    private RelativeLayout rlClose;
    private LinearLayout ll_game_id;
    private TextView tv_gameid;
    private ImageView iv_down;
    private EditText et_invite_code;
    private TextView tv_help;
    private EditText et_image_code;
    private ImageView iv_code;
    private TextView tv_refresh;
    private Button btnComfirm;

    /**
     * Kept so a second tap on help can dismiss the dialog already shown before a new one is
     * created.
     */
    protected BindHelpDialogFragment helpDialogFragment;

    private BindUserPopupWindow popupWindow;

    /**
     * Read only by finish(); true only after the email confirmation succeeds.
     */
    private boolean isBindSuccess = false;
    /**
     * Set by a popup selection, but checkComfirmInfo overwrites it from the label text before it
     * is sent.
     */
    private String gameId = "";
    /**
     * Holds the captcha payload from the response data as Base64 text; it stays empty until the
     * first successful fetch.
     */
    private String imageUrl = "";

    private List<BindUserModel> bindUserModels = new ArrayList<BindUserModel>();
    /**
     * ComfirmFail, ComfirmSuccess and ImageCodeSuccess are message codes for mHandler; ResultCode
     * is the activity result passed back on a successful bind.
     */
    public static final int ComfirmFail = 11;
    public static final int ComfirmSuccess = 12;
    public static final int ResultCode = 13;
    public static final int ImageCodeSuccess = 17;
    /**
     * Created during construction, so it is tied to the main looper and runs UI updates there.
     * Returning false lets the Handler's own handleMessage run too.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case ComfirmFail: {
                UIHelper.closeLoadingDialog();
                btnComfirm.setClickable(true);
                getImageCode();
                break;
            }
            case ComfirmSuccess: {
                UIHelper.closeLoadingDialog();
                isBindSuccess = true;
                finish();
                break;
            }
            // Sent after both successful and failed captcha fetches, so the image view is always
            // re-enabled. If the fetch fails or errno is not 200, imageUrl keeps its previous
            // value. The previous captcha is then shown again, or the refresh prompt if none has
            // loaded yet.
            case ImageCodeSuccess: {
                iv_code.setEnabled(true);
                try {
                    // the image code arrives as a Base64-encoded bitmap
                    if (!TextUtils.isEmpty(imageUrl)) {
                        tv_refresh.setVisibility(View.GONE);
                        byte[] bitmapArray;
                        bitmapArray = Base64.decode(imageUrl, Base64.DEFAULT);
                        Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                        iv_code.setImageBitmap(bmp);
                    } else {
                        tv_refresh.setVisibility(View.VISIBLE);
                        iv_code.setImageResource(R.mipmap.ly_icon_image_code_defaut);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_authorize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before initView so the popup built later has the cached list.
        bindUserModels = CacheDataManage.getInstance().getBindUserModels();
        initView();
        initEvent();
        // Must run after initView, because it disables iv_code first.
        getImageCode();
    }

    private void initView() {
        rlClose = findViewById(R.id.rl_toolbar_back);
        ll_game_id = findViewById(R.id.ll_game_id);
        tv_gameid = findViewById(R.id.tv_gameid);
        iv_down = findViewById(R.id.iv_down);

        et_invite_code = findViewById(R.id.et_invite_code);
        tv_help = findViewById(R.id.tv_help);
        et_image_code = findViewById(R.id.et_image_code);
        iv_code = findViewById(R.id.iv_code);
        tv_refresh = findViewById(R.id.tv_refresh);

        btnComfirm = findViewById(R.id.btn_comfirm);
    }

    private void initEvent() {
        rlClose.setOnClickListener(view -> {
            finish();
        });
        iv_down.setOnClickListener(view -> {
            showUserChoose();
        });

        iv_code.setOnClickListener(view -> getImageCode());
        tv_help.setOnClickListener(view -> ShowHlopDialog());
        btnComfirm.setOnClickListener(view -> checkComfirmInfo());

        tv_refresh.setOnClickListener(view -> getImageCode());
    }

    private void showUserChoose() {
        // Acts as a toggle: a tap while the popup is showing closes it, otherwise a new popup is
        // built from the current list.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow = new BindUserPopupWindow(this, bindUserModels);
            popupWindow.setpop(game_id -> {
                tv_gameid.setText(game_id);
                gameId = game_id;
            });
            // Drops the list 8dp below the game ID row.
            popupWindow.showAsDropDown(ll_game_id, 0, DisplayUtils.dip2px(this, 8));
        }
    }

    private void getImageCode() {
        // Blocks repeat taps on the image until the ImageCodeSuccess message re-enables it.
        iv_code.setEnabled(false);
        NetUtils.doGetImageCode(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String json) {
                LogUtils.e("doGetImageCode==" + json);
                RequestModel requestModel = JSON.parseObject(json, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    imageUrl = requestModel.getData();
                }
                mHandler.sendEmptyMessage(ImageCodeSuccess);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(ImageCodeSuccess);
            }
        });
    }

    private void ShowHlopDialog() {
        // Dismisses a dialog that is still showing before replacing it, so two help dialogs never
        // stack.
        if (null != helpDialogFragment) {
            if (helpDialogFragment.getDialog() != null && helpDialogFragment.getDialog().isShowing()) {
                helpDialogFragment.dismiss();
            }
            helpDialogFragment = null;
        }
        helpDialogFragment = new BindHelpDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        helpDialogFragment.setArguments(bundle);
        helpDialogFragment.show(getSupportFragmentManager(),
                BindHelpDialogFragment.class.getSimpleName());
    }

    private void checkComfirmInfo() {
        // The game ID comes from the label text, so a value set only in gameId without updating
        // the label would be read back as empty.
        gameId = tv_gameid.getText().toString().trim();
        String invite_code = et_invite_code.getText().toString().trim();
        String image_code = et_image_code.getText().toString().trim();
        // All three fields are required; when any is blank, nothing is sent and only a toast is
        // shown.
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(invite_code) || TextUtils.isEmpty(image_code)) {
            showToast(getString(R.string.hh_err_param_cant_null));
        } else {
            hideInput();
            UIHelper.showLoadingDialog(this);
            // Prevents duplicate submissions; only ComfirmFail makes the button clickable again,
            // because on success the screen closes.
            btnComfirm.setClickable(false);
            NetUtils.doOpenBind(gameId, invite_code, image_code, new BaseNetUtils.NetCallback() {
                @Override
                public void reqYes(Object tag, String json) {
                    LogUtils.e("doOpenBind==" + json);
                    RequestModel requestModel = JSON.parseObject(json, RequestModel.class);
                    if (requestModel.getErrno() == 200) {
                        // The email step runs only after the bind succeeds, and it reuses the
                        // gameId read above.
                        comfirmEmail();
                    } else {
                        mHandler.sendEmptyMessage(AuthorizeActivity.ComfirmFail);
                        ErrorCode.parseErrorCode(AuthorizeActivity.this, requestModel);
                    }
                }

                @Override
                public void reqNo(Object tag, Exception e) {
                    mHandler.sendEmptyMessage(AuthorizeActivity.ComfirmFail);
                    ErrorCode.parseException(AuthorizeActivity.this, e);
                }
            });
        }
    }

    /**
     * Second step of the bind. Its outcome alone decides between ComfirmSuccess and ComfirmFail.
     */
    private void comfirmEmail() {
        NetUtils.doEmailComfirm(gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String json) {
                LogUtils.e("doEmailComfirm==" + json);
                RequestModel requestModel = JSON.parseObject(json, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    mHandler.sendEmptyMessage(AuthorizeActivity.ComfirmSuccess);
                } else {
                    mHandler.sendEmptyMessage(AuthorizeActivity.ComfirmFail);
                    ErrorCode.parseErrorCode(AuthorizeActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(AuthorizeActivity.ComfirmFail);
                ErrorCode.parseException(AuthorizeActivity.this, e);
            }
        });
    }

    @Override
    public void finish() {
        // Every close path (back button, close icon, success) goes through here, but only a
        // confirmed bind sets ResultCode. Otherwise no result is set here.
        if (isBindSuccess) {
            setResult(ResultCode);
        }
        super.finish();
        // Called after super.finish() so the close animation applies to this exit; 0 means no
        // enter animation.
        overridePendingTransition(0, R.anim.ly_anim_bottom_close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops messages still queued so replies that arrived earlier are not handled against
        // destroyed views.
        mHandler.removeCallbacksAndMessages(null);
    }
}
