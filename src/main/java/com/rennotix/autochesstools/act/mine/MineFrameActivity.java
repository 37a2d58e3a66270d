/*
 * Lists the avatar frames the user owns in a four-column grid and lets the user wear one. The
 * frames come from a UserPropertyModel passed in the intent. initData puts a blank entry first,
 * marks the worn frame with show "1" using the cached user from CacheDataManage, and gives the
 * list to FrameAdapter. Tapping an unworn entry calls wearFrame, whose network callback updates
 * the cached user and posts Success or Fail to mHandler. Success returns result code 100 and
 * closes the screen.
 */
package com.rennotix.autochesstools.act.mine;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.FrameAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserPropertyModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MineFrameActivity extends BaseActivity {

    private RecyclerView rvView;
    private FrameAdapter adapter;
    private UserPropertyModel propertyModel;
    /**
     * Message codes used only between the wearFrame callback and mHandler.
     */
    public static final int Success = 17, Fail = 16;
    private ImageView iv_empty;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null, in which case initData treats the user as owning no frames.
        propertyModel = (UserPropertyModel) getIntent().getSerializableExtra("model");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        iv_empty = findViewById(R.id.iv_empty);
        rvView = findViewById(R.id.rv_frame);
        adapter = new FrameAdapter(this, new ArrayList<>());
        adapter.setOnItemClickListener((view, position) -> {
            // show "1" marks the frame already worn, so tapping it sends no request.
            if ("1".equals(adapter.getDatas().get(position).getShow())) {
                return;
            }
            wearFrame(adapter.getDatas().get(position));
        });
        rvView.setAdapter(adapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvView.addItemDecoration(new SpaceItemDecoration(this,
                10, 10, 8, 0));
        rvView.setLayoutManager(layoutManager);
    }

    private void initData() {
        List<UserAvatarFrameModel> frameModels = new ArrayList<>();
        if (propertyModel != null) {
            if (propertyModel.getFrames() != null) {
                frameModels.addAll(propertyModel.getFrames());
            }
        }
        if (frameModels.size() > 0) {
            // The blank model has no id and stands for wearing no frame. It is added only when at
            // least one real frame exists, so an empty frame list shows iv_empty instead.
            frameModels.add(0, new UserAvatarFrameModel());
            iv_empty.setVisibility(View.GONE);
            // When a frame is cached, the entry whose id matches it gets "1"; the blank entry
            // never matches because of the isEmpty check. For example, owned frames a and b with
            // cached frame b give show values 0, 0 and 1 for blank, a and b.
            if (CacheDataManage.getInstance().getLyUser() != null
                    && CacheDataManage.getInstance().getLyUser().getFrame() != null) {
                for (UserAvatarFrameModel userAvatarFrameModel : frameModels) {
                    if (!TextUtils.isEmpty(userAvatarFrameModel.getId())
                            && userAvatarFrameModel.getId().equals(CacheDataManage.getInstance().getLyUser().getFrame().getId())) {
                        userAvatarFrameModel.setShow("1");
                    } else {
                        userAvatarFrameModel.setShow("0");
                    }
                }
            } else {
                // Without a cached user or frame, only the blank entry gets "1", which marks that
                // no frame is worn.
                for (UserAvatarFrameModel userAvatarFrameModel : frameModels) {
                    if (TextUtils.isEmpty(userAvatarFrameModel.getId())) {
                        userAvatarFrameModel.setShow("1");
                    } else {
                        userAvatarFrameModel.setShow("0");
                    }
                }
            }
            adapter.updateDatas(frameModels);
        } else {
            iv_empty.setVisibility(View.VISIBLE);
        }
    }

    private void wearFrame(UserAvatarFrameModel userAvatarFrameModel) {
        // The blank entry's missing id becomes an empty string in the request, matching the null
        // frame stored in the cache on success.
        String avatarId = !TextUtils.isEmpty(userAvatarFrameModel.getId()) ?
                userAvatarFrameModel.getId() : "";
        // mHandler closes this dialog on either Success or Fail.
        UIHelper.showLoadingDialog(this);
        NetUtils.doUpdateUserInfo(avatarId, null, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                LogUtils.e("doUpdateUserInfo:" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The cache changes only after errno 200, and it stores null for the blank
                    // entry.
                    if (CacheDataManage.getInstance().getLyUser() != null) {
                        CacheDataManage.getInstance().getLyUser().setFrame(
                                TextUtils.isEmpty(userAvatarFrameModel.getId()) ? null : userAvatarFrameModel);
                    }
                    mHandler.sendEmptyMessage(Success);
                } else {
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(MineFrameActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(MineFrameActivity.this, e);
            }
        });
    }

    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case Success:
                UIHelper.closeLoadingDialog();
                // Result code 100 goes back to the caller before finishing; Fail only closes the
                // dialog and leaves the screen open.
                setResult(100);
                finish();
                break;
            case Fail:
                UIHelper.closeLoadingDialog();
                break;
        }
        return false;
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
