/*
 * Lets a signed-in user turn a shared game image into a community post, then offers a way back to
 * the game. The launching intent supplies imageUrl, shown as a thumbnail, and result, later opened
 * as a URI; onNewIntent replaces both. Plates come from memory cache, then the local database,
 * then the network, with the first preselected, while quick phrases load separately. Sending
 * checks login and length, then a worker thread downloads the image, saves it as a private JPEG,
 * uploads it and publishes. Callbacks and the worker report only through mHandler message codes,
 * which update the views.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.FastTalkModel;
import com.rennotix.autochesstools.model.community.PlateModel;
import com.rennotix.autochesstools.model.db.CommunityDbModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.CustomLoadingView;
import com.rennotix.autochesstools.view.FlowLayout;
import com.sunhapper.x.spedit.view.SpXEditText;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GameShareActivity extends BaseActivity {
    // 控件
    private Button btnSend;
    private SpXEditText etContent;
    private FlowLayout fl_plate, fl_fast_talk;
    private SimpleDraweeView iv_comment;
    private TextView tvLeftNumbers;
    private List<PlateModel> plateModelList = new ArrayList<>();
    private List<FastTalkModel> fastTalkModels = new ArrayList<>();
    private CustomLoadingView loadingView;
    /**
     * Set in onDestroy so openLoading never shows the dialog once the activity is being torn down.
     */
    private boolean isFinish;


    private String content;
    /**
     * Plate id sent with the post; empty when no plates are known, otherwise the first plate until
     * the user picks another.
     */
    private String selecePlateId = "";
    /**
     * imageUrl is the picture to download and post; result is opened with ACTION_VIEW by
     * backTogame after a successful post.
     */
    private String imageUrl, result;

    /**
     * Message codes for mHandler; each must stay distinct because handleMessage switches on them.
     */
    public static final int GETPLATESUCCESS = 1;
    public static final int GETPLATEFAIL = 2;
    public static final int SENDFAIL = 3;
    public static final int SENDSUCCESS = 4;
    public static final int OPERATEFAIL = 5;
    public static final int fastTalkSuccess = 579;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getIntent().getStringExtra("imageUrl");
        result = getIntent().getStringExtra("result");
        initView();
        // getPlates may answer at once from cache or the database, or start a request; getFastTalk
        // always goes to the network.
        getPlates();
        getFastTalk();
        updateView();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("GameShareActivity_onNewIntent");
        // Only the image and the return target change; typed text and the chosen plate are kept.
        // updateView leaves the old thumbnail if the new imageUrl is empty.
        imageUrl = intent.getStringExtra("imageUrl");
        result = intent.getStringExtra("result");
        updateView();
    }

    private void initView() {
        loadingView = new CustomLoadingView(this, R.style.LYLoading, false, getString(R.string.hh_toast_posting));


        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());//返回键

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_post));//发帖标题
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        btnSend = findViewById(R.id.btn_toolbar_send);//发送按钮
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText(getString(R.string.hh_community_post));

        fl_fast_talk = findViewById(R.id.fl_fast_talk);

        etContent = findViewById(R.id.et_post);//发送内容

        tvLeftNumbers = findViewById(R.id.tv_post_inputNumber);//限制字数提示
        iv_comment = findViewById(R.id.iv_comment);

        //动态填充图片高度
        int finWidth = (DisplayUtils.getScreenWidth(GameShareActivity.this) - DisplayUtils.dip2px(GameShareActivity.this, 32))
                * DisplayUtils.getScreenWidth(GameShareActivity.this) / DisplayUtils.getScreenHeight(GameShareActivity.this);
        // The image box height is (screen width - 32dp in px) * screen width / screen height in
        // integer math; on a 1080x1920 screen where 32dp is 96px that is 984 * 1080 / 1920 =
        // 553px. Multiplying before dividing keeps the ratio from truncating to zero.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                finWidth);
        iv_comment.setLayoutParams(layoutParams);

        fl_plate = findViewById(R.id.fl_plate);

        // 设置文本
        tvLeftNumbers.setText("0/5000");
        // 设置最大输入字数
        InputFilter[] filters = {new InputFilter.LengthFilter(5000)};
        // LengthFilter rejects input past 5000 chars, matching the 5000 shown in the counter and
        // the check in the send handler.
        etContent.setFilters(filters);
        // 设置弹出输入法状态
        showInput(etContent);
        //监听发送按钮的状态
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button is disabled and greyed while the length is below the value
                // DataDealTools.getMaxNumber returns for this text and 10; the counter is
                // refreshed on every change either way.
                if (charSequence.length() < DataDealTools.getMaxNumber(charSequence, 10)) {
                    btnSend.setEnabled(false);
                    btnSend.setTextColor(Color.parseColor("#FFBDBDBD"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_normal_bg));
                } else {
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(Color.parseColor("#FF303033"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_select_bg));
                }
                tvLeftNumbers.setText(charSequence.length() + "/5000");

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSend.setOnClickListener(view -> {
            // No session means not logged in: LoginActivity is started with request code 100 and
            // nothing is sent.
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                Intent intent = new Intent(GameShareActivity.this, LoginActivity.class);
                startActivityForResult(intent, 100);
                return;
            }
            if (etContent.getText() != null) {
                // Content is trimmed before both length checks and is the text later published, so
                // surrounding spaces do not count; "  hello world  " becomes 11 chars and passes.
                content = etContent.getText().toString().trim();
            } else {
                content = "";
            }
            if (content.length() > 5000) {
                showToast(getString(R.string.hh_toast_post_tooMuch_word));
                return;
            }

            if (content.length() < 10) {
                showToast(getString(R.string.hh_post_comment_word_limit, 10));
                return;
            }

            // content is kept in a field because doPost reads it later from a background callback.
            download();
        });
    }

    private void getFastTalk() {
        NetUtils.dogetFastTalk("community", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("dogetFastTalk==" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);

                switch (model.getErrno()) {
                    case 200:
                        // Stored on the callback's thread, then drawn on the main thread when
                        // fastTalkSuccess is handled; a failed call leaves the quick phrase row
                        // untouched.
                        fastTalkModels = JSON.parseArray(model.getData(), FastTalkModel.class);
                        mHandler.sendEmptyMessage(fastTalkSuccess);
                        break;
                    default:
                        //处理系列错误码
                        ErrorCode.parseErrorCode(GameShareActivity.this, model);
                        break;
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(GameShareActivity.this, e);
            }
        });
    }

    private void getPlates() {
        // First source: the in-memory list filled by an earlier doGetPlate; an empty list counts
        // as missing.
        if (CacheDataManage.getInstance().getPlateModelList() != null && CacheDataManage.getInstance().getPlateModelList().size() > 0) {
            plateModelList = CacheDataManage.getInstance().getPlateModelList();
            setSelectId();
            return;
        }
        // Second source: the stored JSON row for appId and gameType; a missing row or an empty
        // parsed list falls through to the network. Plates read here are not put in the memory
        // cache, so the next open reads the database again.
        CommunityDbModel dbModel = DbUtils.selectCommunityData(appId, 4, 1, 0, gameType);
        if (dbModel != null) {
            List<PlateModel> dbList = JSON.parseArray(dbModel.getJsonContent(), PlateModel.class);
            if (null != dbList && dbList.size() > 0) {
                plateModelList = DataDealTools.getRealOrVirtualPlate(dbList, true);
                setSelectId();
            } else {
                doGetPlate();
            }
        } else {
            doGetPlate();
        }
    }

    /**
     * Preselects the first plate and shows the plate row, or clears the id and hides the row when
     * there are none, then redraws the chips.
     */
    private void setSelectId() {
        if (null != plateModelList && plateModelList.size() > 0) {
            selecePlateId = plateModelList.get(0).getId();
            fl_plate.setVisibility(View.VISIBLE);
        } else {
            selecePlateId = "";
            fl_plate.setVisibility(View.GONE);
        }

        initPlateLayout();
    }

    // 获取版面信息
    private void doGetPlate() {
        // The loading dialog opened here is closed by both GETPLATESUCCESS and GETPLATEFAIL, and
        // every outcome below, including parse exceptions, sends one of them.
        UIHelper.showLoadingDialog(GameShareActivity.this);
        NetUtils.doGetCommunityPlate("", new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doGetPlate==" + response);
                try {
                    RequestModel model = JSON.parseObject(response, RequestModel.class);
                    switch (model.getErrno()) {
                        case 200:
                            List<PlateModel> list = JSON.parseArray(model.getData(), PlateModel.class);
                            // The raw data is written to the database even when it parses to an
                            // empty list, while only a non-empty list updates plateModelList and
                            // the memory cache.
                            DbUtils.insertCommunityData(appId, model.getData(), 4, 1, 0, gameType);
                            if (list != null && list.size() > 0) {
                                plateModelList = DataDealTools.getRealOrVirtualPlate(list, true);
                                CacheDataManage.getInstance().setPlateModelList(plateModelList);
                            }
                            // With an empty list, setSelectId runs on plateModelList as it was
                            // before the request.
                            mHandler.sendEmptyMessage(GETPLATESUCCESS);
                            break;
                        default:
                            //处理系列错误码
                            ErrorCode.parseErrorCode(GameShareActivity.this, model);
                            mHandler.sendEmptyMessage(GETPLATEFAIL);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(GETPLATEFAIL);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(GameShareActivity.this, e);
                mHandler.sendEmptyMessage(GETPLATEFAIL);
            }
        });

    }

    private void initPlateLayout() {
        UIHelper.initFlowLayout(GameShareActivity.this, fl_plate, plateModelList, selecePlateId, selecePlateId -> {
            // The lambda parameter shadows the field, hence the explicit outer reference;
            // redrawing afterwards moves the highlight to the new id.
            GameShareActivity.this.selecePlateId = selecePlateId;
            LogUtils.e("selecePlateId==" + GameShareActivity.this.selecePlateId);
            initPlateLayout();
        });
    }

    // 异步处理
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Created on the main thread without a Looper argument, so messages posted from
            // network callbacks and the worker thread are handled on the main thread, where views
            // may be touched.
            switch (msg.what) {
                case GETPLATESUCCESS:
                    UIHelper.closeLoadingDialog();
                    setSelectId();
                    break;
                case GETPLATEFAIL:
                    UIHelper.closeLoadingDialog();
                    break;
                case SENDSUCCESS:
                    // 发布成功
                    closeLoading();
                    // Clearing the text runs onTextChanged again, resetting the counter to 0/5000
                    // and re-evaluating the button state.
                    etContent.setText("");
                    etContent.clearFocus();
                    showToast(getString(R.string.hh_share_success));
                    showBackDialog();
                    break;
                case SENDFAIL:
                    closeLoading();
                    // Re-enables sending after a publish error; the message itself comes from
                    // ErrorCode before this message is sent.
                    btnSend.setEnabled(true);
                    break;
                // Covers download, decode, save and upload failures, which bring no server
                // message, so a generic failure toast is shown.
                case OPERATEFAIL:
                    closeLoading();
                    btnSend.setEnabled(true);
                    showToast(getString(R.string.hh_share_fail));
                    break;
                case fastTalkSuccess:
                    if (fastTalkModels != null && fastTalkModels.size() > 0) {
                        fl_fast_talk.setVisibility(View.VISIBLE);
                        UIHelper.intFastTalk(GameShareActivity.this, fl_fast_talk, fastTalkModels, etContent);
                    } else {
                        fl_fast_talk.setVisibility(View.GONE);
                    }
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });


    /**
     * 网络下载数据
     */
    private void download() {
        loadingView.setTextHint(getString(R.string.hh_toast_posting));
        loadingView.setPercentage("");
        // Disabling the button before the thread starts stops a second tap from launching another
        // upload; only SENDFAIL and OPERATEFAIL turn it back on.
        btnSend.setEnabled(false);
        openLoading();
        // A new Thread per send, so the network and file I/O stay off the main thread.
        new Thread(saveFileRunnable).start();//启动新线程下载图片并上传
    }

    /*
     * 下载分享图片并保存到本地
     */
    private final Runnable saveFileRunnable = () -> {

        InputStream is = null;
        Bitmap bitmap =null;
        try {
            if (!TextUtils.isEmpty(imageUrl)) {
                //注意oom
                URL url = new URL(imageUrl);
                String protocol = url.getProtocol();
                // Only http and https URLs are fetched; any other scheme leaves bitmap null and
                // ends in OPERATEFAIL, as does an image BitmapFactory cannot decode.
                if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
                    is = url.openStream();
                    bitmap = BitmapFactory.decodeStream(is);
                }

            }
            if (bitmap != null) {
                // Saving, upload and the publish request all start inside this call, so they begin
                // on this worker thread.
                saveFile(bitmap);
            } else {
                mHandler.sendEmptyMessage(OPERATEFAIL);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(OPERATEFAIL);
        }finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap can be recycled here since saveFile has finished compressing it to disk
            // before returning and nothing else holds it.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    };

    public void saveFile(Bitmap bm) throws IOException {
        // Fixed name in the app's private files directory; each send overwrites the previous file.
        String path = "game_share.jpg";
        FileOutputStream fos = openFileOutput(path, MODE_PRIVATE);
        BufferedOutputStream bos = null;
        try {
            //用buffer把流包起来并压缩
            bos = new BufferedOutputStream(fos);
            // JPEG at quality 80; the buffered stream is flushed before both streams are closed in
            // finally.
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            fos.flush();
        } finally {
            if (bos != null) {
                bos.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
        // Rebuilds the path openFileOutput wrote to, getFilesDir plus the name, so the uploader
        // gets the full file path.
        File file = new File(getFilesDir(), path);
        // 上传图片
        LoadImage(file);


    }


    /**
     * 上传图片
     *
     * @param file 本地图片文件
     */
    private void LoadImage(final File file) {
        // Passes the file's name and full path; an IOException from saveFile before this point
        // reaches the runnable's catch and becomes OPERATEFAIL.
        NetUtils.doUploadImgSync(file.getName(), file.getPath(), new BaseNetUtils.OnDownloadListener() {
            @Override
            public void onSuccess(Object result) {
                LogUtils.e("LoadImage:" + result);
                // The temporary JPEG is deleted only after a successful upload, and the upload
                // result becomes the picture URL for the post; String.valueOf turns a null result
                // into the text "null".
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
                // 发布帖子
                doPost(String.valueOf(result));
            }

            @Override
            public void onProgress(Object tag, long progress, long total) {
            }

            @Override
            public void onFailed(Exception er) {
                // The local file is left in place on failure and is overwritten by the next send.
                mHandler.sendEmptyMessage(OPERATEFAIL);
            }
        });
    }

    /**
     * 保存帖子信息等
     */
    private void doPost(String pic_url) {
        List<String> picurlList = new ArrayList<>();
        // An empty URL gives an empty list, which serialises to an empty JSON array.
        if (!TextUtils.isEmpty(pic_url)) {
            picurlList.add(pic_url);
        }

        // Serialising the list, parsing it back and serialising again yields the JSON array text
        // the publish call takes; one URL becomes a one-element array of strings.
        String picurlString = JSONArray.parseArray(JSON.toJSONString(picurlList)).toJSONString();

        // Posts the trimmed content with the selected plate and the picture array; the other
        // arguments are fixed values passed as they stand.
        NetUtils.doPublishCommunity("zzq", selecePlateId, "0", content, new ArrayList<>(), picurlString, 0, 0, "", -1, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doPublishCommunity==" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                switch (model.getErrno()) {
                    case 200:
                        mHandler.sendEmptyMessage(SENDSUCCESS);
                        break;
                    default:
                        //处理系列错误码
                        ErrorCode.parseErrorCode(GameShareActivity.this, model);
                        mHandler.sendEmptyMessage(SENDFAIL);
                        break;

                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(GameShareActivity.this, e);
                mHandler.sendEmptyMessage(SENDFAIL);
            }
        });


    }


    private void updateView() {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Shows the image straight from imageUrl; an empty value leaves whatever thumbnail was
            // already there.
            UIHelper.showThumbNail(this, Uri.parse(imageUrl), iv_comment, 340, 155, 4);
        }

    }

    /**
     * 关闭加载
     */
    private void closeLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * 弹出加载
     */
    private void openLoading() {
        // show() goes through runOnUiThread so it runs on the UI thread whatever thread calls
        // this; isFinish keeps the dialog from appearing after onDestroy.
        if (loadingView != null && !loadingView.isShowing() && !isFinish) {
            runOnUiThread(() -> loadingView.show());
        }
    }

    private void showBackDialog() {
        PubConfirmDialogFragment dialogFragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_share_backgame_title));
        bundle.putString("confirmTx", getString(R.string.hh_share_backgame_agree));
        bundle.putString("cancelTx", getString(R.string.hh_share_backgame_refuse));
        // Confirm returns to the game; cancel just closes this screen.
        dialogFragment.setOnSureClick(this::backTogame);
        dialogFragment.setOnCancelClick(GameShareActivity.this::finish);
        dialogFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved, at the cost of the dialog not being restored.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, PubConfirmDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    private void backTogame() {
        try {
            // result is parsed as a URI and opened in a new task; any failure, such as a null
            // result or no app handling the URI, shows an error toast.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));  //跳转回游戏
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.hh_share_backgame_error));
        }
        // The screen closes whether or not the jump succeeded.
        finish();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the loading dialog whenever the screen leaves the foreground, even if an upload is
        // still running.
        closeLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        // Drops any queued messages so pending results are not handled after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_game_share;
    }
}
