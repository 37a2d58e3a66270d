/*
 * Shows the signed-in user's own posts in a pull-to-refresh list and keeps that list current.
 * onCreate reads the stored userId, wires the views and adapter, shows a loading dialog and calls
 * initData. The network callback stores the parsed list in comments and posts Success or Fail to
 * mHandler. The handler then closes the dialog, ends any pull refresh, toggles the no-data view
 * and, on Success, gives the list to the adapter. Item taps open detail or vote screens for a
 * result, and every returning result reloads the whole list.
 */
package com.rennotix.autochesstools.act.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineCommentActivity extends BaseActivity {

    /**
     * One request code serves both the detail and vote screens; onActivityResult ignores it and
     * reloads for any result.
     */
    public static final int RequestCode = 2001;

    private RecyclerView recyclerView;
    private LinearLayout layout_nodata;
    private SmartRefreshLayout refreshLayout;
    /**
     * Message codes for mHandler: Success and Fail end a load, while cancleScusse only redraws
     * after a local delete and leaves the loading dialog and refresh state alone.
     */
    public static final int Success = 31, Fail = 32, cancleScusse = 34;
    /**
     * Holds the latest list parsed from the server. On Fail it keeps its previous value, so the
     * empty view then reflects the last successful load.
     */
    private List<CommentModel> comments = new ArrayList<>();

    private CommentAdapter adapter;
    /**
     * True only between a pull gesture and the handler message that ends that load; it blocks a
     * second request and tells the handler to call finishRefresh.
     */
    private boolean isRefresh;//下拉刷新
    private String userId = "";

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty string when no userId is stored, and is sent to doGetMyCommunity as
        // it is.
        userId = (String) SPUtils.get(this, "userId", "");
        initView();
        initRecycleView();
        // The handler closes this dialog when the first Success or Fail message arrives.
        UIHelper.showLoadDataDialog(this);
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_act_mine_comment);
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(getString(R.string.hh_mine_myComment));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            finish();
        });

        layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
    }

    private void initRecycleView() {
        // The adapter starts empty and gets its data only through updateDatas in the handler.
        adapter = new CommentAdapter(this, new ArrayList<>(), false, false, false);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MineCommentActivity.this, CommunityDetailActivity.class);
                // The position is the adapter index at tap time; the detail screen receives both
                // the comment id and this index.
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, RequestCode);
            }

            @Override
            public void onItemThumb(int position) {
                // doThumb receives the adapter and position so it can update that row itself.
                CommunityUtils.doThumb(MineCommentActivity.this, adapter, position);
            }

            //置顶
            @Override
            public void onItemStamp(int position) {
                CommunityUtils.doStamp(MineCommentActivity.this, adapter, position);
            }

            @Override
            public void onItemLookUser(CommentModel model) {
            }

            @Override
            public void onItemShare(int position) {
                doShareComment(position);
            }

            @Override
            public void onItemVote(int position) {
                Intent intent = new Intent(MineCommentActivity.this, VoteDetaillActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, RequestCode);
                UmengTools.BuryPoint(MineCommentActivity.this, "Post_detail");
            }
        });
        recyclerView.setAdapter(adapter);
        //解决RecyclerView刷新闪烁问题
        recyclerView.getItemAnimator().setChangeDuration(0);
        // With a zero change duration, notifyDataSetChanged redraws rows without the change
        // animation.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull while a load is already running is ignored, so only one request drives
                // finishRefresh.
                if (!isRefresh) {
                    isRefresh = true;
                    initData();
                }

            }
        });
        // The whole list arrives in one response, so there is no paging and load-more stays off.
        refreshLayout.setEnableLoadMore(false);
    }

    private void initData() {
        NetUtils.doGetMyCommunity(userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String response) {
                Log.e(TAG, "doGetMyCommunity:" + response);
                RequestModel model = JSON.parseObject(response, RequestModel.class);
                // Only errno 200 counts as success; any other code posts Fail and lets ErrorCode
                // report the server model.
                if (model.getErrno() == 200) {
                    // Replaces comments instead of appending, so each load yields a complete fresh
                    // list.
                    comments = JSONObject.parseArray(model.getData(), CommentModel.class);
                    mHandler.sendEmptyMessage(Success);
                } else {
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(MineCommentActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                // A network failure also posts Fail, so the dialog and the refresh indicator still
                // close.
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(MineCommentActivity.this, e);
            }
        });
    }

    public void doShareComment(int position) {
        CommunityUtils.doShare(getSupportFragmentManager(), this, adapter.getDatas().get(position),
                "", false, new CommunityUtils.OnShareOperateListener() {
                    @Override
                    public void doReportSuccess() {
                        showToast(getString(R.string.hh_comment_reported));
                    }

                    @Override
                    public void doDeleteSuccess() {
                        showToast(getString(R.string.hh_dynamic_delete_success));
                        // The row is removed straight from the adapter's list, then cancleScusse
                        // makes the handler redraw and recheck whether anything is left.
                        adapter.getDatas().remove(position);
                        mHandler.sendEmptyMessage(cancleScusse);
                    }

                    @Override
                    public void doAddBlackSuccess() {
                        showToast(getString(R.string.hh_addblack_success));
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a child screen, whatever its request or result code, reloads the list
        // without showing the loading dialog.
        initData();//重新请求数据  不逻辑处理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps the handler from touching views after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created as a field on the main thread, so its messages run on the main looper, where views
     * may be changed.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Local delete path: redraw, base the empty view on the adapter's own list, and stop
            // before any load handling.
            if (msg.what == cancleScusse) {
                adapter.notifyDataSetChanged();
                if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
                    layout_nodata.setVisibility(View.GONE);
                } else {
                    layout_nodata.setVisibility(View.VISIBLE);
                }
                return false;
            }
            UIHelper.closeLoadDataDialog();
            refreshLayout.setVisibility(View.VISIBLE);
            // Ends the pull indicator only when this load came from a pull, and re-arms the guard
            // in onRefresh.
            if (isRefresh) {
                isRefresh = false;
                refreshLayout.finishRefresh();
            }
            // The empty view is decided from comments before the adapter update; for example, a
            // Success with zero items shows it and passes an empty list to the adapter.
            if (comments != null && comments.size() > 0) {
                layout_nodata.setVisibility(View.GONE);
            } else {
                layout_nodata.setVisibility(View.VISIBLE);
            }
            if (msg.what == Success) {
                if (comments != null)
                    adapter.updateDatas(comments);
            }
            return false;
        }
    });
}
