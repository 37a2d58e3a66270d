/*
 * Screen for writing and publishing a question with a title, an optional description and up to
 * nine picked images. Picked files are uploaded one after another before the post is sent. Each
 * step of that chain posts a message to mHandler, whose switch decides the next call. START_UPLOAD
 * resets the counter and uploads the first image, each success triggers the next one, and after
 * the last image UPLOAD_FINISH calls doPost with the collected URLs. With no images the chain
 * skips straight to UPLOAD_FINISH. The shared fields imgs, uploadPosition and uploadImageUrls
 * carry state between steps, and isUploading blocks further send taps until an error resets it.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.community.PostProblemImgAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.GlideEngine;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.CustomLoadingView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sunhapper.x.spedit.view.SpXEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostProblemActivity extends BaseEmojiActivity {
    public static final int UPLOAD_SINGLE_IMG_FINISH = 0;//单个图片开始上传
    public static final int UPLOAD_FINISH = 1;//上传所有完成
    public static final int UPLOAD_ERROR = 2;//图片上传失败
    public static final int START_UPLOAD = 3;//开始上传
    public static final int UpdateLoading = 555;//上传
    public static final int PostSuccess = 556;//发布完成
    public static final int CLOSELOADING = 3821;//关闭加载动画

    private SpXEditText etContent, etDescribe;
    private ImageView iv_up;
    private LinearLayout ll_tips;
    private RecyclerView rvImgs;
    /**
     * Files to upload, rebuilt from the picker result in onActivityResult and read by index in
     * LoadImage.
     */
    ArrayList<File> imgs = new ArrayList<>();

    private PostProblemImgAdapter adapter;
    private Button btnSend;

    private CustomLoadingView loadingView;
    public static final int ResultCodeUpdateAll = 3223;

    /**
     * Server URLs of uploaded images, appended in upload order so they match the order of imgs.
     */
    ArrayList<Object> uploadImageUrls = new ArrayList<>();
    /**
     * Kept so the picker reopens with the previous selection already ticked.
     */
    private List<LocalMedia> lastSelectImg = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_post_problem;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initRecyclerView();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_community_problem_title_post));
        btnSend = (Button) findViewById(R.id.btn_toolbar_send);
        btnSend.setVisibility(View.VISIBLE);
        btnSend.setText(getString(R.string.hh_community_problem_post));

        iv_up = (ImageView) findViewById(R.id.iv_up);
        etContent = (SpXEditText) findViewById(R.id.et_content);
        // intInputView compares these tags to tell the two fields apart, so every field passed to
        // it needs a non-null tag.
        etContent.setTag("etContent");
        etDescribe = (SpXEditText) findViewById(R.id.et_describe);
        // Caps the raw description at 5000 characters; the send handler also checks the length
        // using DataDealTools.getMaxNumber.
        InputFilter.LengthFilter lengthfilter = new InputFilter.LengthFilter(5000);
        etDescribe.setFilters(new InputFilter[]{lengthfilter});
        etDescribe.setTag("etDescribe");
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);

        rvImgs = (RecyclerView) findViewById(R.id.rv_img);

        loadingView = new CustomLoadingView(PostProblemActivity.this, R.style.LYLoading, false, getString(R.string.hh_toast_posting));

        intInputView(etContent);
    }


    private void initEvent() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            iv_up.setVisibility(View.GONE);
            ll_tips.setVisibility(View.GONE);
        });

        etDescribe.setOnClickListener(view -> intInputView(etDescribe));

        etDescribe.setOnLongClickListener(view -> {
            intInputView(etDescribe);
            return true;
        });
        etDescribe.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                intInputView(etDescribe);
            }
        });
        etContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                intInputView(etContent);
            }
        });
        etContent.setOnClickListener(view -> intInputView(etContent));
        etContent.setOnLongClickListener(view -> {
            intInputView(etContent);
            return true;
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An all-whitespace title disables the send button.
                if (s.toString().trim().length() > 0) {
                    btnSend.setEnabled(true);
                    btnSend.setTextColor(Color.parseColor("#FF303033"));
                    btnSend.setBackground(getResources().getDrawable(R.drawable.ly_btn_select_bg));
                    // When the trimmed title is longer than the limit from getMaxNumber, it is cut
                    // to that many characters and re-rendered with emoticons. setText calls this
                    // watcher again, and that second pass sees the shortened text. The cursor is
                    // then moved to the end.
                    int maxNumber = DataDealTools.getMaxNumber(s.toString().trim(), 36);
                    if (s.toString().trim().length() > maxNumber) {
                        etContent.setText(DataDealTools.getEmoticonContent(s.toString().trim().substring(0, maxNumber), PostProblemActivity.this));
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

        btnSend.setOnClickListener(v -> {
            // isUploading is set in StartLoad and an upload error or a failed post clears it, so
            // taps while images are uploading are ignored. With no images it is never set.
            if (isUploading)
                return;
            // content and describe are stored in fields because doPost reads them later, once the
            // upload chain has finished.
            content = AuxiliaryTools.getProblemTitle(etContent);
            if (etDescribe.getText() != null) {
                describe = etDescribe.getText().toString().trim();
            } else {
                describe = "";
            }

            // Rejects the post with a toast instead of truncating when the description is over the
            // limit.
            if (describe.length() > DataDealTools.getMaxNumber(describe, 5000)) {
                showToast(getString(R.string.hh_toast_post_tooMuch_word));
                return;
            }
            doPostImg();
        });

    }


    private void initRecyclerView() {
        adapter = new PostProblemImgAdapter(PostProblemActivity.this, imgs);
        adapter.setOnAddClickListener((view, pos) -> {
            showSelectPhotoView();
        });
        adapter.setOnRemoveClickListener((view, pos) -> {
            // Removes the same position from both lists so the picker's preselection follows the
            // grid.
            imgs.remove(pos);
            lastSelectImg.remove(pos);
        });
        rvImgs.setLayoutManager(new GridLayoutManager(PostProblemActivity.this, 3));
        rvImgs.addItemDecoration(new SpaceItemDecoration(PostProblemActivity.this, 0, 15, 0, 15));
        rvImgs.setAdapter(adapter);
    }


    /**
     * Shows the emoji button and hides the text button and the emoticon panel. It then makes
     * editText the focused field and opens the keyboard for it. It returns early when the field is
     * already selected, so repeated clicks, long presses and focus events on one field have no
     * further effect.
     */
    private void intInputView(EditText editText) {
        iv_emo.setVisibility(View.VISIBLE);
        iv_text.setVisibility(View.GONE);
        ll_emoticon.setVisibility(View.GONE);

        if (selectEt != null) {
            if (editText.getTag().equals(selectEt.getTag())) {
                return;
            }
            selectEt.clearFocus();
            selectEt = null;
        }
        selectEt = editText;
        selectEt.requestFocus();
        showInput(selectEt);
    }


    /**
     * 选择图片
     */

    private void showSelectPhotoView() {
        try {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(GlideEngine.createGlideEngine())//加载
                    .theme(R.style.picture_default_style)//主体风格
                    .maxSelectNum(9)
                    .minSelectNum(0)
                    .imageSpanCount(4)
                    .previewImage(true)
                    .selectionMode(PictureConfig.MULTIPLE)//多选
                    .isZoomAnim(true)//缩放
                    .isCamera(true)
                    .sizeMultiplier(0.5f)
                    .isGif(true)
                    .compress(true)
                    .minimumCompressSize(200)
                    .selectionMedia(lastSelectImg)
                    .previewEggs(true)
                    .synOrAsy(false)
                    .setLanguage(CacheDataManage.getInstance().getLanguageType())
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the URL list on each send, so a retry after a failed upload does not keep URLs from
     * the earlier attempt. No images means an immediate UPLOAD_FINISH, and doPost then sends an
     * empty JSON array.
     */
    private void doPostImg() {
        uploadImageUrls = new ArrayList<>();
        Message msg = mHandler.obtainMessage();
        if (imgs.size() == 0) {
            msg.what = UPLOAD_FINISH;
        } else {
            msg.what = START_UPLOAD;
        }
        mHandler.sendMessage(msg);
    }

    private boolean isFinish, isUploading;

    /**
     * Runs on the handler's thread when START_UPLOAD arrives. It resets uploadPosition so the
     * chain starts again at the first file, then shows the loading dialog before the first upload.
     */
    private void StartLoad() {
        isUploading = true;
        uploadPosition = 0;
        loadingView.setTextHint(getString(R.string.hh_post_uploading));
        openLoading();
        LoadImage();
    }

    int uploadPosition = 0;

    /**
     * Uploads imgs[uploadPosition] synchronously on a new thread. The listener advances the index
     * and posts the next message instead of looping here, so each upload starts only after the
     * previous one has succeeded. With three images, the third success makes uploadPosition 3,
     * equal to imgs.size(), so UPLOAD_FINISH is sent.
     */
    private void LoadImage() {
        try {
            Thread thread = new Thread(() -> {
                NetUtils.doUploadImgSync(imgs.get(uploadPosition).getName(), imgs.get(uploadPosition).getPath(), new BaseNetUtils.OnDownloadListener() {
                    @Override
                    public void onSuccess(Object o) {
                        uploadPosition++;
                        LogUtils.e("LoadImage:" + o);
                        uploadImageUrls.add(String.valueOf(o));

                        Message msg = mHandler.obtainMessage();
                        if (imgs.size() == uploadPosition) {
                            msg.what = UPLOAD_FINISH;
                        } else {
                            msg.what = UPLOAD_SINGLE_IMG_FINISH;
                        }
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Any failure stops the chain, and the URLs collected so far are not
                        // posted.
                        mHandler.sendEmptyMessage(UPLOAD_ERROR);
                    }

                    @Override
                    public void onProgress(Object o, long currentSize, long totalSize) {
                    }
                });
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String content, describe;

    /**
     * Hides any percentage left from uploading and shows the posting hint. It then serializes the
     * URL list into a JSON array string, giving "[]" for an empty list, and publishes it. Results
     * come back through mHandler or runOnUiThread, so the views are only touched on the UI thread.
     */
    private void doPost(String content, String describe, List<Object> imags) {
        loadingView.setTextHint(getString(R.string.hh_toast_posting));
        loadingView.setPercentage("");
        openLoading();
        String imgList = JSONArray.parseArray(JSON.toJSONString(imags)).toJSONString();
        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String result) {
                LogUtils.e("doPublishCommunity==" + result);
                mHandler.sendEmptyMessage(CLOSELOADING);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // errno 200 is success. Any other value resets isUploading so the user can send
                // again, and the error is passed to ErrorCode.
                if (model.getErrno() == 200) {
                    SignTaskUtils.TaskPost(PostProblemActivity.this);
                    Message msg2 = mHandler.obtainMessage();
                    msg2.what = PostSuccess;
                    msg2.obj = model.getMsg();
                    mHandler.sendMessage(msg2);
                } else {
                    runOnUiThread(() -> isUploading = false);
                    ErrorCode.parseErrorCode(PostProblemActivity.this, model);
                    // For errno 10028 the screen is also cleared, the refresh result is set and
                    // the activity closes, as after a success.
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
            public void reqNo(Object object, Exception e) {
                runOnUiThread(() -> isUploading = false);
                ErrorCode.parseException(PostProblemActivity.this, e);
                mHandler.sendEmptyMessage(CLOSELOADING);
            }
        };
        NetUtils.doPublishProblem("zzq", content, describe, imgList, callback);
    }

    /**
     * Sets ResultCodeUpdateAll with an empty intent, so the launching screen can refresh.
     */
    private void sendBackRefresh() {
        Intent intent = new Intent();
        setResult(ResultCodeUpdateAll, intent);
    }


    /**
     * Created during construction, so the handler is bound to the main looper and every case below
     * runs on the UI thread.
     */
    Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case START_UPLOAD:
                StartLoad();
                break;
            case UPLOAD_SINGLE_IMG_FINISH:
                LoadImage();
                break;
            case UPLOAD_FINISH:
                closeLoading();
                doPost(content, describe, uploadImageUrls);
                break;
            case UPLOAD_ERROR:
                closeLoading();
                isUploading = false;
                showToast(getString(R.string.hh_err_uploadImg_failed));
                break;
            case UpdateLoading:
                LogUtils.e(msg.obj);
                // msg.obj is shown in parentheses; null shows "()".
                loadingView.setPercentage("(" + ((msg.obj != null) ? msg.obj : "") + ")");
                break;
            case PostSuccess:
                etContent.setText("");
                etContent.clearFocus();
                // Shows the server's message when it has one, and otherwise a local success
                // string.
                if (!TextUtils.isEmpty((String) msg.obj)) {
                    showToast((String) msg.obj);
                } else {
                    showToast(getString(R.string.hh_tools_contribution_edit_success));
                }
                sendBackRefresh();
                finish();
                break;
            case CLOSELOADING:
                closeLoading();
                break;
        }
        return false;
    });

    private void closeLoading() {
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }


    private void openLoading() {
        // isFinish stops the dialog from being shown after onDestroy, for example when a late
        // network callback calls this method.
        if (loadingView != null && !loadingView.isShowing() && !isFinish) {
            runOnUiThread(() -> loadingView.show());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    // Rebuilds imgs from the new selection. A compressed file is used when it has
                    // a path; otherwise the real path is used. Media with neither path is skipped,
                    // so imgs can be shorter than lastSelectImg.
                    lastSelectImg = PictureSelector.obtainMultipleResult(data);
                    imgs = new ArrayList<>();
                    for (LocalMedia media : lastSelectImg) {
                        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
                            imgs.add(new File(media.getCompressPath()));
                        } else if (!TextUtils.isEmpty(media.getRealPath())) {
                            imgs.add(new File(media.getRealPath()));
                        }
                    }
                    runOnUiThread(() -> adapter.updateDatas(imgs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed whenever the screen leaves the foreground.
        closeLoading();
    }

    @Override
    public void onBackPressed() {
        if (isUploading) {
            // Removes only a queued next-image message, so no new upload starts after leaving. An
            // upload already running on its thread is not stopped by this.
            mHandler.removeMessages(UPLOAD_SINGLE_IMG_FINISH);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        // Drops every pending handler message, so no step of the chain runs after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
