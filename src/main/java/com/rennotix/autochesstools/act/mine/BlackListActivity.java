/*
 * Shows the user's blacklist in a pull-to-refresh list and lets an entry be removed after a
 * confirmation dialog. initData fetches the list, and both its success and its failure callbacks
 * post Success to mHandler, which ends the loading dialog and refresh animation and redraws the
 * adapter from the list field. removeBlack deletes one user on the server, removes it from that
 * same list and from the cached blacklist IDs, and posts Success again to rebuild the view.
 */
package com.rennotix.autochesstools.act.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.BlackListAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.PubConfirmDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.BlackUserModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单
 */

public class BlackListActivity extends BaseActivity {

    private BlackListAdapter adapter;
    /**
     * Latest list from doGetBlack; removeBlack edits it in place and the handler passes it to the
     * adapter.
     */
    private List<BlackUserModel> list;
    private SmartRefreshLayout refreshLayout;
    /**
     * True while a pull-to-refresh request is pending; it blocks a second request and is cleared
     * when Success is handled.
     */
    private boolean isRefresh;
    private LinearLayout layout_nodata;
    /**
     * Single message code used for every redraw, whether after loading or after a removal.
     */
    public static final int Success = 1;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_blacklist;
    }

    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Sent after both successful and failed loads, so the initial dialog and the refresh
            // animation end either way; after a failed load the adapter receives the previous list
            // again.
            if (msg.what == Success) {

                UIHelper.closeLoadDataDialog();
                refreshLayout.setVisibility(View.VISIBLE);
                isRefresh = false;
                refreshLayout.finishRefresh();

                adapter.updateDatas(list);

                // The empty-state layout depends on the adapter's item count after the update, not
                // on the list field directly.
                if (adapter.getItemCount() > 0) {
                    layout_nodata.setVisibility(View.GONE);
                } else {
                    layout_nodata.setVisibility(View.VISIBLE);
                }
            }

            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        UIHelper.showLoadDataDialog(this);
        initData();
    }

    private void initView() {

        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title))
                .setText(getString(R.string.hh_mine_setting_blacklist));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        refreshLayout = findViewById(R.id.refresh_layout);
        layout_nodata = findViewById(R.id.layout_nodata);

        RecyclerView rv_blacklist = findViewById(R.id.rv_blacklist);
        adapter = new BlackListAdapter(this, new ArrayList<>());
        // The model for the tapped row is taken from the adapter's own data at that position.
        adapter.setOnItemClickListener((view, position) -> {

            //删除黑名单
            showRemoveDialog((BlackUserModel) adapter.getDatas().get(position));

        });

        rv_blacklist.setAdapter(adapter);

        rv_blacklist.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isRefresh) {
                isRefresh = true;

                initData();
            }
        });

        // Only pull-to-refresh is enabled; the list is fetched in one request with no paging.
        refreshLayout.setEnableLoadMore(false);
    }

    private void initData() {
        NetUtils.doGetBlack(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {

                LogUtils.e("doGetBlack:" + url);

                RequestModel model = JSON.parseObject(url, RequestModel.class);
                if (model.getErrno() == 200) {

                    list = JSONObject.parseArray(model.getData(), BlackUserModel.class);

                    mHandler.sendEmptyMessage(Success);

                } else {

                    mHandler.sendEmptyMessage(Success);
                    ErrorCode.parseErrorCode(BlackListActivity.this, model);
                }

            }

            @Override
            public void reqNo(Object result, Exception error) {

                mHandler.sendEmptyMessage(Success);
                ErrorCode.parseException(BlackListActivity.this, error);
            }

        });
    }

    private void showRemoveDialog(BlackUserModel model) {
        PubConfirmDialogFragment dialogFragment = new PubConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("contentTx", getString(R.string.hh_mine_blacklist_remove));
        dialogFragment.setOnSureClick(() -> {
            removeBlack(model);
        });
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getSupportFragmentManager(),
                PubConfirmDialogFragment.class.getSimpleName());
    }

    private void removeBlack(BlackUserModel userModel) {
        // The delete call takes a list of IDs; here it holds only this user's ID.
        List<String> userIds = new ArrayList<>();
        userIds.add(userModel.getUserId());
        NetUtils.doDeleteBlack(userIds, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object result, String url) {

                LogUtils.e("doDeleteBlack:" + url);

                RequestModel model = JSON.parseObject(url, RequestModel.class);
                if (model.getErrno() == 200) {

                    //删除成功
                    showToast(getString(R.string.hh_deleteblack_success));
                    // Local state is updated without a reload: the model leaves list, its userId
                    // leaves the cached blacklist IDs, its mid is removed too when non-empty, and
                    // Success redraws. A failed delete only reports the error and leaves the list
                    // as it was.
                    list.remove(userModel);
                    CacheDataManage.getInstance().getBlackUserIds().removeAll(userIds);
                    if (!TextUtils.isEmpty(userModel.getMid())) {
                        CacheDataManage.getInstance().getBlackUserIds().remove(userModel.getMid());
                    }
                    mHandler.sendEmptyMessage(Success);

                } else {

                    ErrorCode.parseErrorCode(BlackListActivity.this, model);
                }

            }

            @Override
            public void reqNo(Object result, Exception error) {
                ErrorCode.parseException(BlackListActivity.this, error);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a refresh animation still running at destruction, then drops queued messages so
        // Success cannot reach the views afterwards.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
