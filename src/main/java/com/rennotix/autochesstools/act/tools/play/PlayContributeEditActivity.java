/*
 * The form keeps two cover states: cover, the address already stored on the server, and coverFile,
 * a picked image not yet uploaded. checkData validates the form, then either submits at once or
 * first fetches a storage config and uploads coverFile, putting the returned address into cover
 * before calling submit. Network callbacks return UI work to the main thread through mHandler, and
 * every failure path calls fail to close the loading dialog before reporting the error. submit
 * picks add or update depending on whether editModel is set.
 */
package com.rennotix.autochesstools.act.tools.play;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.play.OpenOssConfig;
import com.rennotix.autochesstools.model.tools.play.PlayCustomModel;
import com.rennotix.autochesstools.model.tools.play.PlayManageModel;
import com.rennotix.autochesstools.tools.GlideEngine;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.UIHelper;

import java.io.File;
import java.util.List;

/**
 * 玩法投稿新建 / 编辑："type" 为 create 或 edit（"data" 为原投稿）。封面先上传到开放平台存储，
 * 再提交；编辑提交为新版本。成功后以 1083 返回，列表刷新。
 */
public class PlayContributeEditActivity extends BaseActivity {

    /**
     * Set as the result on success; the caller compares against this value.
     */
    public static final int ResultCode = 1083;
    private EditText etName, etMode, etFile, etDescription;
    private ImageView ivCover;
    /**
     * Non-null only when the type extra is edit and a data extra was passed; submit uses it to
     * choose between add and update.
     */
    private PlayManageModel editModel;
    /**
     * Server address of the cover; an empty string means no cover yet. The upload result
     * overwrites it.
     */
    private String cover = "";
    /**
     * Image picked in the gallery and still waiting to be uploaded; null when none is pending.
     */
    private File coverFile;
    /**
     * Created while the activity is constructed on the main thread, so everything posted through
     * it runs there.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_play_contribute_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_tools_play_edit_title));
        etName = findViewById(R.id.et_name);
        etMode = findViewById(R.id.et_mode);
        etFile = findViewById(R.id.et_file);
        etDescription = findViewById(R.id.et_description);
        ivCover = findViewById(R.id.iv_cover);
        // Any type other than edit, including a missing one, leaves editModel null and gives a
        // create form.
        if ("edit".equals(getIntent().getStringExtra("type"))) {
            editModel = (PlayManageModel) getIntent().getSerializableExtra("data");
        }
        if (editModel != null) {
            etName.setText(editModel.getName());
            etMode.setText(editModel.getMode());
            etFile.setText(editModel.getFileName());
            etDescription.setText(editModel.getDescription());
            // A null cover is stored as empty so the emptiness check in checkData treats it as no
            // cover.
            cover = editModel.getCover() == null ? "" : editModel.getCover();
            Glide.with(getApplicationContext()).load(IconTools.getReaUrl(cover)).into(ivCover);
        }
        // Request code 188 links the gallery result back to onActivityResult; one image, single
        // selection.
        ivCover.setOnClickListener(v -> PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(188));
        findViewById(R.id.btn_comfirm).setOnClickListener(v -> checkData());
    }

    /**
     * Requires a non-blank name and either a pending file or an existing cover, then shows the
     * loading dialog that every later step must close.
     */
    private void checkData() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast(getString(R.string.hh_tools_play_name_hint));
            return;
        }
        // Passes if either a new file is waiting or the entry already has a cover address.
        if (coverFile == null && TextUtils.isEmpty(cover)) {
            showToast(getString(R.string.hh_tools_play_cover_hint));
            return;
        }
        hideInput();
        UIHelper.showLoadingDialog(this);
        // No new image, so the current cover address is submitted unchanged and the storage config
        // is not fetched.
        if (coverFile == null) {
            submit();
            return;
        }
        NetUtils.doGetOpenOosConfig(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 produces a config; any other errno leaves it null and the
                // server's error is reported.
                OpenOssConfig config = model.getErrno() == 200 ? JSON.parseObject(model.getData(), OpenOssConfig.class) : null;
                if (config == null) {
                    fail();
                    ErrorCode.parseErrorCode(PlayContributeEditActivity.this, model);
                    return;
                }
                String name = coverFile.getName();
                // The stored name is the current time in milliseconds plus the extension taken
                // from the last dot, so time 1234 and photo.jpg give 1234.jpg; a name without a
                // dot gives -1, which is clamped to 0 so the whole name is appended.
                NetUtils.doOpenUploadFileSync(PlayContributeEditActivity.this, config, "cover/",
                        System.currentTimeMillis() + name.substring(Math.max(name.lastIndexOf("."), 0)), coverFile.getPath(),
                        new BaseNetUtils.OnDownloadListener() {
                            @Override
                            public void onSuccess(Object obj) {
                                // Clearing coverFile after success means that, if submit later
                                // fails, a retry skips the upload and reuses this address.
                                cover = String.valueOf(obj);
                                coverFile = null;
                                // Posted so that submit, which reads the text fields, runs on the
                                // main thread.
                                mHandler.post(() -> submit());
                            }

                            @Override
                            public void onFailed(Exception e) {
                                fail();
                                showToast(getString(R.string.hh_err_uploadImg_failed));
                            }

                            @Override
                            public void onProgress(Object tag, long currentSize, long totalSize) {
                            }
                        });
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                fail();
                ErrorCode.parseException(PlayContributeEditActivity.this, e);
            }
        });
    }

    /**
     * Builds the entry from the trimmed fields and the current cover with status 1. New entries
     * start at version 1; an edit keeps the original strategy code and raises the version by one,
     * so version 3 is sent as 4.
     */
    private void submit() {
        PlayCustomModel custom = new PlayCustomModel();
        custom.setName(etName.getText().toString().trim());
        custom.setMode(etMode.getText().toString().trim());
        custom.setFileName(etFile.getText().toString().trim());
        custom.setDescription(etDescription.getText().toString().trim());
        custom.setCover(cover);
        custom.setStatus(1);
        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The dialog is closed, the result is set and the screen finishes on the main
                    // thread, since the callback thread is not assumed.
                    mHandler.post(() -> {
                        UIHelper.closeLoadingDialog();
                        setResult(ResultCode);
                        finish();
                    });
                } else {
                    fail();
                    ErrorCode.parseErrorCode(PlayContributeEditActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                fail();
                ErrorCode.parseException(PlayContributeEditActivity.this, e);
            }
        };
        if (editModel == null) {
            custom.setVersion(1);
            NetUtils.doGetAddPlayCustom(custom, callback);
        } else {
            custom.setStrategyCode(editModel.getStrategyCode());
            custom.setVersion(editModel.getVersion() + 1);
            NetUtils.doGetUpdatePlayCustom(custom, 0, callback);
        }
    }

    /**
     * Only closes the loading dialog on the main thread; each caller reports its own error after
     * calling it.
     */
    private void fail() {
        mHandler.post(UIHelper::closeLoadingDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned item overwrites coverFile, so if several come back the last one wins.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : medias) {
                // Uses the compressed copy when one exists, otherwise the real path; an item
                // without a path is ignored and the previous choice stays.
                String path = media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getRealPath();
                if (!TextUtils.isEmpty(path)) {
                    coverFile = new File(path);
                    Glide.with(getApplicationContext()).load(coverFile).into(ivCover);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts so a network callback finishing after the screen closes cannot run
        // submit or finish on it.
        mHandler.removeCallbacksAndMessages(null);
    }
}
