/*
 * Manages the user's bound game accounts. It lists the bound accounts cached in CacheDataManage,
 * marks the one currently shown for records as default, makes an account the default when it is
 * tapped, and unbinds it after a confirm dialog when it is long-pressed. It also opens
 * BindAccountActivity to add an account. Network callbacks post setSuccess, delSuccess or fail to
 * mHandler, which closes the loading dialog and refreshes the list and cached state on the main
 * thread. The isSetting flag lets only one choose request run at a time.
 */
package com.rennotix.autochesstools.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.mine.BindAccountActivity;
import com.rennotix.autochesstools.adapter.record.RecordUserSetAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.record.UnbindDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordUserSetActivity extends BaseActivity {

    private RecyclerView rv_user;
    private RecordUserSetAdapter adapter;
    private List<BindUserModel> datas;
    /**
     * Set when a choose request starts and cleared in either callback; taps made while it is true
     * are ignored.
     */
    private boolean isSetting;
    public static final int ReSultCode = 2581;
    public static final int setSuccess = 1;
    public static final int delSuccess = 2;
    public static final int fail = 3;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_record_user_set;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView binds rv_user, initData builds datas, and only then does
        // intReclyView hand datas to the adapter.
        initView();
        initData();
        intReclyView();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_record_game_user));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            finish();
        });
        rv_user = findViewById(R.id.rv_user);
        findViewById(R.id.tv_bind).setOnClickListener(view -> {
            // Request code 100 is not checked on return; onActivityResult reacts only to result
            // code 13.
            startActivityForResult(new Intent(this, BindAccountActivity.class), 100);
            overridePendingTransition(R.anim.ly_anim_bottom_open, R.anim.ly_anim_silent);
        });
    }

    /**
     * 获取已绑定的账号列表，并标记当前显示的账号
     */
    private void initData() {
        // A missing cache becomes an empty list, so the loops and the adapter never get null.
        datas = CacheDataManage.getInstance().getBindUserModels();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (CacheDataManage.getInstance().getLyUser() != null) {
            if (CacheDataManage.getInstance().getLyUser().getShowCombat() != null) {
                // Each account is flagged default when its gameId equals the shown combat's
                // gameId. With no user or no shown combat, the flags are left as they were.
                for (BindUserModel data : datas) {
                    data.setDefault(data.getGameId().equals(CacheDataManage.getInstance().getLyUser().getShowCombat().getGameId()));
                }
            }
        }


    }

    private void intReclyView() {
        adapter = new RecordUserSetAdapter(
                this, datas);
        adapter.setOnItemDefaultClickListener((view, position) -> chooseRecord(datas.get(position)));
        adapter.setOnItemLongClickListener((view, position) -> showDeleteDialog(position));
        rv_user.setAdapter(adapter);
        rv_user.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog(int position) {
        UnbindDialogFragment unbindDialogFragment = new UnbindDialogFragment();
        // The unbind request is sent only after the user confirms in the dialog.
        unbindDialogFragment.setOnSureClick(() -> unBindUser(position));
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", (Serializable) adapter.getDatas().get(position));
        unbindDialogFragment.setArguments(bundle);
        unbindDialogFragment.show(getSupportFragmentManager(), UnbindDialogFragment.class.getSimpleName());
    }

    /**
     * 删除绑定数据
     */
    private void unBindUser(int position) {
        UIHelper.showLoadingDialog(this);
        NetUtils.doDeleteBind(((BindUserModel) adapter.getDatas().get(position)).getOpenid(),
                new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String result) {
                        LogUtils.e("doDeleteBind==" + result);
                        RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                        if (requestModel.getErrno() == 200) {
                            // arg1 carries the position and obj the gameId, both read before the
                            // list changes. mHandler uses them to remove the row and to compare
                            // against the auction account.
                            Message message = mHandler.obtainMessage();
                            message.what = delSuccess;
                            message.arg1 = position;
                            message.obj = ((BindUserModel) adapter.getDatas().get(position)).getGameId();
                            mHandler.sendMessage(message);
                        } else {
                            mHandler.sendEmptyMessage(fail);
                            ErrorCode.parseErrorCode(RecordUserSetActivity.this, requestModel);
                        }
                    }

                    @Override
                    public void reqNo(Object tag, Exception e) {
                        mHandler.sendEmptyMessage(fail);
                        ErrorCode.parseException(RecordUserSetActivity.this, e);
                    }
                });
    }

    /**
     * 选择游戏账号
     */
    protected void chooseRecord(BindUserModel userModel) {
        if (isSetting) {
            return;
        }
        isSetting = true;
        UIHelper.showLoadingDialog(this);

        // The gameId, server and openid of the account together identify it to the server.
        NetUtils.doChooseRecord(userModel.getGameId(),
                userModel.getServer(), userModel.getOpenid(), new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String result) {
                        isSetting = false;
                        LogUtils.e("doChooseRecord==" + result);
                        RequestModel model = JSON.parseObject(result, RequestModel.class);
                        if (model.getErrno() == 200) {
                            // On success, both the cached user's shown account and the auction
                            // account become the chosen one. mHandler then recomputes the default
                            // flags through initData.
                            if (CacheDataManage.getInstance().getLyUser() != null) {
                                CacheDataManage.getInstance().getLyUser().setShowCombat(userModel);
                            }
                            // 拍卖会
                            CacheDataManage.getInstance().setAuctionUserModel(userModel);
                            mHandler.sendEmptyMessage(setSuccess);
                        } else {
                            mHandler.sendEmptyMessage(fail);
                            ErrorCode.parseErrorCode(RecordUserSetActivity.this, model);
                        }
                    }

                    @Override
                    public void reqNo(Object tag, Exception e) {
                        isSetting = false;
                        mHandler.sendEmptyMessage(fail);
                        ErrorCode.parseException(RecordUserSetActivity.this, e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 13 from the bind screen clears the auction account and recomputes it, then
        // rereads the bound list from the cache.
        if (resultCode == 13) {
            CacheDataManage.getInstance().setAuctionUserModel(null);
            CacheDataManage.getInstance().setAuctionUserModel(DataDealTools.getAuctionUserModel());
            initData();
            adapter.updateDatas(datas);
        }
    }

    private final Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case setSuccess:
                UIHelper.closeLoadingDialog();
                initData();
                adapter.updateDatas(datas);
                break;
            case delSuccess:
                // With more than one account, deleting the default one removes it and chooses the
                // first remaining account. The loading dialog then stays open until that request's
                // setSuccess or fail message closes it. For example, deleting the default at index
                // 1 of three accounts chooses the new index 0. Deleting a non-default account only
                // removes it. Deleting the last account also clears the shown combat.
                if (datas.size() > 1) {
                    if (datas.get(message.arg1).isDefault()) {
                        datas.remove(message.arg1);
                        chooseRecord(datas.get(0));
                    } else {
                        UIHelper.closeLoadingDialog();
                        datas.remove(message.arg1);
                    }
                } else {
                    UIHelper.closeLoadingDialog();
                    datas.remove(message.arg1);
                    if (CacheDataManage.getInstance().getLyUser() != null) {
                        CacheDataManage.getInstance().getLyUser().setShowCombat(null);
                    }
                }
                // The shrunk list is written back to the cache and the PS-account flag is
                // recomputed from it.
                CacheDataManage.getInstance().setBindUserModels(datas);
                CacheDataManage.getInstance().setPsAccount(UserInfoUtils.getIsPsAccount());
                // 拍卖会
                if (CacheDataManage.getInstance().getAuctionUserModel() != null && String.valueOf(message.obj).equals(CacheDataManage.getInstance().getAuctionUserModel().getGameId())) {
                    CacheDataManage.getInstance().setAuctionUserModel(null);
                    CacheDataManage.getInstance().setAuctionUserModel(DataDealTools.getAuctionUserModel());
                }
                adapter.updateDatas(datas);
                break;
            case fail:
                UIHelper.closeLoadingDialog();
                break;
        }
        return false;
    });


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late reply does not update a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
