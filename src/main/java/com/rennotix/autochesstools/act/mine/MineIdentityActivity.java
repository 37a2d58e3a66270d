/*
 * Lets the user pick which owned identities (roles) are shown on the profile, with at most five
 * selected. It reads the full role list from the "model" intent extra. Roles already worn by the
 * cached user are marked as shown, and their resource codes are recorded in both showActor and
 * oldshowActor. Tapping a row toggles it. Pressing back compares the two code lists: if they
 * differ, it sends the new list to the server, and on success updates the cached user, returns
 * result 200 and finishes. If they are equal, it just finishes.
 */
package com.rennotix.autochesstools.act.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.IdentityAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.UserPropertyModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class MineIdentityActivity extends BaseActivity {
    private ImageView iv_empty;

    private IdentityAdapter adapter;
    private UserPropertyModel propertyModel;
    /**
     * Resource codes shown when the screen opened. They are filled only by setIdentityShow and
     * never changed by taps, so they serve as the baseline for checkUpdate.
     */
    private final List<String> oldshowActor = new ArrayList<>();
    /**
     * Resource codes currently selected. This exact list is sent to the server, and updateView
     * caps it at five entries.
     */
    private final List<String> showActor = new ArrayList<>();
    /**
     * Role objects matching showActor. On success they replace the cached user's actors.
     */
    private final List<UserRoleModel> roleModels = new ArrayList<>();
    private List<UserRoleModel> userRoleModels;
    public static final int Success = 0x11;
    public static final int Fail = 0x10;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_identity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        propertyModel = (UserPropertyModel) getIntent().getSerializableExtra("model");
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            // Leaving with changes sends them first; the activity then finishes only from
            // mHandler's Success branch. On failure the user stays on this screen.
            if (checkUpdate()) {
                wearIdentity();
            } else {
                finish();
            }
        });
        iv_empty = findViewById(R.id.iv_empty);
        RecyclerView rvIdentity = findViewById(R.id.rv_identity);
        adapter = new IdentityAdapter(this, new ArrayList<>());
        adapter.setOnItemClickListener((view, position) -> updateView(position));
        rvIdentity.setAdapter(adapter);
        rvIdentity.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Compares the two code lists as sets by size and membership. Example: old [a,b] and new [b,a]
     * gives false, while old [a,b] and new [a,c] gives true because c is missing from old.
     */
    private boolean checkUpdate() {
        if (oldshowActor.size() != showActor.size()) {
            return true;
        }
        for (String actor1 : showActor) {
            if (!oldshowActor.contains(actor1)) {
                return true;
            }
        }
        return false;
    }

    private void wearIdentity() {
        UIHelper.showLoadingDialog(this);
        // The first argument is null, and the selected resource codes go as the second argument.
        NetUtils.doUpdateUserInfo(null, showActor, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object url, String s) {
                LogUtils.e("doUpdateUserInfo:" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    mHandler.sendEmptyMessage(Success);
                } else {
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(MineIdentityActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(MineIdentityActivity.this, e);
            }
        });
    }

    /**
     * Marks each available role "1" if the cached user already wears it and "0" otherwise. When
     * the cached user has no actors, every role becomes "0" and the baseline stays empty.
     */
    private void initData() {
        userRoleModels = new ArrayList<>();
        if (propertyModel != null && propertyModel.getActors() != null) {
            userRoleModels.addAll(propertyModel.getActors());
        }
        if (userRoleModels.size() > 0) {
            iv_empty.setVisibility(View.GONE);
            if (CacheDataManage.getInstance().getLyUser() != null && CacheDataManage.getInstance().getLyUser().getActors() != null && CacheDataManage.getInstance().getLyUser().getActors().size() > 0) {
                for (UserRoleModel roleModel : userRoleModels) {
                    roleModel.setShow(setIdentityShow(roleModel, CacheDataManage.getInstance().getLyUser().getActors()));
                }
            } else {
                for (UserRoleModel roleModel : userRoleModels) {
                    roleModel.setShow("0");
                }
            }
            adapter.updateDatas(userRoleModels);
        } else {
            iv_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches by id against the user's worn actors. Each match records the role's resource code in
     * both code lists and its object in roleModels, so the two code lists start out equal.
     */
    private String setIdentityShow(UserRoleModel model, List<UserRoleModel> actors) {
        for (UserRoleModel actor : actors) {
            if (actor.getId().equals(model.getId())) {
                showActor.add(model.getResourceCode());
                oldshowActor.add(model.getResourceCode());
                roleModels.add(model);
                return "1";
            }
        }
        return "0";
    }

    private void updateView(int position) {
        userRoleModels = adapter.getDatas();
        UserRoleModel roleModel = userRoleModels.get(position);
        // The show flag is a string: "1" means shown and "0" means hidden. A shown role is always
        // deselected, without any limit check.
        if (roleModel.getShow().equals("1")) {
            roleModel.setShow("0");
            // List.remove(Object) drops the first equal resource code.
            showActor.remove(roleModel.getResourceCode());
            roleModels.remove(roleModel);
        } else {
            // A new selection is allowed only while fewer than five codes are selected. With five
            // selected, the row stays hidden and a toast explains the limit.
            if (showActor.size() < 5) {
                roleModel.setShow("1");
                showActor.add(roleModel.getResourceCode());
                roleModels.add(roleModel);
            } else {
                showToast(getString(R.string.hh_mine_identity_max));
            }
        }
        adapter.updateDatas(userRoleModels);
    }

    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case Success:
                UIHelper.closeLoadingDialog();
                // Mirrors the saved selection into the cached user so other screens see it without
                // reloading.
                CacheDataManage.getInstance().getLyUser().setActors(roleModels);
                // Result code 200 tells the caller that the identities changed.
                setResult(200);
                finish();
                break;
            case Fail:
                // Error feedback is already shown by ErrorCode in the network callback, so this
                // branch only closes the dialog.
                UIHelper.closeLoadingDialog();
                break;
        }
        return false;
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending Success or Fail message so the cache update and finish do not run
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
}
