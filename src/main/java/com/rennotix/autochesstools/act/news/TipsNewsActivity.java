/*
 * Shows a paged news list for one tag whose id and title come from intent extras. getData asks
 * NetUtils for a page using a cursor (empty for the first page, otherwise the last item's
 * resourceCode) and flags each item found in BlackListUtils. It then posts the result to mHandler
 * with message what set to GetNew, AddMore or RequestFail. The isRefresh and isLoadMore flags stop
 * overlapping pulls and are cleared when the handler processes the response. Item taps open a
 * lucky draw, a video detail or a news detail page. A result code of 1020 from a detail page syncs
 * follow status and comment counts back into the list.
 */
package com.rennotix.autochesstools.act.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.BlackListUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.NewsUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @classNme: TipsNewsActivity
 * @description：标签新闻列表
 */
public class TipsNewsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * True while a pull-to-refresh request is outstanding; cleared in closeLoading.
     */
    public boolean isRefresh;
    /**
     * True while a load-more request is outstanding; cleared by the handler on its response.
     */
    public boolean isLoadMore;
    private String tipsId = "";
    private String tipsName = "";
    public static final String TIPSID = "tipsId";
    public static final String TIPSNAME = "tipsName";
    /**
     * Paging cursor. It is reset to "" for a fresh load and advanced only when a page is
     * non-empty.
     */
    private String resourceCode = "";//新闻列表最后一条的resourceCode
    /**
     * These values are used as Message.what codes. getData's argument picks GetNew or AddMore.
     */
    public static final int RequestFail = -1;   //请求失败
    public static final int GetNew = 0;        //刷新
    public static final int AddMore = 1;        //加载更多
    public static final int ResultCode = 100;
    @Override
    protected int getLayout() {
        return R.layout.heihe_act_news_tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipsId = getIntent().getStringExtra(TIPSID);
        tipsName = getIntent().getStringExtra(TIPSNAME);
        initView();
        initReclyView();
        // The dialog is closed by closeLoading, either on the first page's success or on a failure
        // whose arg1 is GetNew.
        UIHelper.showLoadDataDialog(this);
        // 0 equals GetNew, so the initial load takes the refresh path without setting isRefresh.
        getData(0);
    }

    private void initView() {
        RelativeLayout rl_toolbar_back = findViewById(R.id.rl_toolbar_back);
        rl_toolbar_back.setOnClickListener(v -> finish());
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(tipsName);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.rv_news_tip);
    }

    private void initReclyView() {
        refreshLayout.setRefreshHeader(new HHClassicsHeader(this));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(this));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull made while a refresh is pending is ignored, and the flag stays set until
            // closeLoading.
            if (!isRefresh) {
                isRefresh = true;
                getData(GetNew);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (!isLoadMore) {
                isLoadMore = true;
                getData(AddMore);
            }
        });

        adapter = new NewsAdapter(this, new ArrayList<>());
        adapter.setHasStableIds(true);
        adapter.setOnDeleteClickListener((view, model, position) -> {
            // Deleting opens the blacklist dialog via NewsUtils, given the adapter and the row
            // position.
            NewsUtils.showBlackDialog(TipsNewsActivity.this, getSupportFragmentManager(), adapter, position);
        });
        adapter.setOnItemClickListener((view, position) -> {
            // Type "3" opens the lucky draw and "2" a video. Every other type, including null,
            // opens the news detail.
            if ("3".equals(adapter.getDatas().get(position).getType())) {//抽奖
                UIHelper.toLuckyDrawActivity(this);
            } else if ("2".equals(adapter.getDatas().get(position).getType())) {//视频
                Intent intent = new Intent(TipsNewsActivity.this, VideoDetailActivity.class);
                intent.putExtra("resourceCode", adapter.getDatas().get(position).getResourceCode());
                intent.putExtra("position", position);
                // onActivityResult ignores the request code, so results from both detail pages are
                // handled the same way.
                startActivityForResult(intent, 3120);
            } else {//其他 统一到新闻详情页
                Intent intent = new Intent(TipsNewsActivity.this, NewsDetailActivity.class);
                intent.putExtra("resourceCode", adapter.getDatas().get(position).getResourceCode());
                intent.putExtra("position", position);
                startActivityForResult(intent, 3020);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void getData(final int getNewsType) {
        if (getNewsType == GetNew) {
            // A refresh or the initial load clears the cursor so the server returns the first
            // page.
            resourceCode = "";
        }
        NetUtils.doGetTipNewsList(tipsId, resourceCode, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String result) {
                LogUtils.e("doGetTipNewsList:" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                RequestModel requestModel = JSON.toJavaObject(jsonObject, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    List<NewsModel> tempList = com.alibaba.fastjson.JSONArray.parseArray(requestModel.getData(), NewsModel.class);
                    if (tempList != null && tempList.size() > 0) {
                        // An empty page leaves the cursor unchanged, so the next load-more repeats
                        // the same request.
                        resourceCode = tempList.get(tempList.size() - 1).getResourceCode();
                        for (NewsModel newsModel : tempList) {
                            // Items present in the local blacklist get status 1, the rest 0, set
                            // before the list reaches the UI thread.
                            if (BlackListUtils.selectOne(newsModel.getId()) != null) {
                                newsModel.setBlackStatus(1);
                            } else {
                                newsModel.setBlackStatus(0);
                            }
                        }
                    }
                    // The UI update goes through mHandler with what set to the request kind.
                    // This response's page travels with the message for the handler to read.
                    mHandler.sendMessage(mHandler.obtainMessage(getNewsType, tempList));
                } else {
                    // what is taken by RequestFail, so the failed request's kind travels in arg1.
                    mHandler.sendMessage(mHandler.obtainMessage(RequestFail, getNewsType, 0));
                    ErrorCode.parseErrorCode(TipsNewsActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception exception) {
                mHandler.sendMessage(mHandler.obtainMessage(RequestFail, getNewsType, 0));
                ErrorCode.parseException(TipsNewsActivity.this, exception);
            }
        });
    }

    protected Handler mHandler = new Handler(message -> {
        // obj is null for failure messages. For GetNew, a null or empty page is passed to
        // updateDatas as it is.
        List<NewsModel> tempList = (List<NewsModel>) message.obj;

        switch (message.what) {
            case GetNew:
                // Covers both the initial load and a pull-to-refresh; closeLoading dismisses the
                // dialog and ends the refresh animation.
                closeLoading();
                adapter.updateDatas(tempList);
                break;

            case AddMore:
                isLoadMore = false;
                // A null or empty page is treated as the end of the list, and the footer switches
                // to its no-more-data state.
                if (tempList != null && tempList.size() > 0) {
                    adapter.addDatas(tempList);
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                break;

            case RequestFail:
                // Any failure ends an outstanding load-more, even one reported for a refresh.
                if (isLoadMore) {
                    isLoadMore = false;
                    refreshLayout.finishLoadMore();
                }
                // The loading state is closed when a refresh or the initial load fails, or when a
                // pull-to-refresh is in flight.
                if (isRefresh || message.arg1 == GetNew) {
                    closeLoading();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    });

    private void closeLoading() {
        UIHelper.closeLoadDataDialog();
        // The list is shown once the first response is handled, whether it succeeded or failed.
        refreshLayout.setVisibility(View.VISIBLE);
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is ignored; the data is applied only for result code 1020.
        if (resultCode == 1020) {
            if (data != null) {
                NewsModel newsModel = (NewsModel) data.getSerializableExtra("news");
                if (newsModel != null) {
                    for (NewsModel model : adapter.getDatas()) {
                        // Follow status is copied to every item by the same author, not only the
                        // opened one.
                        if (!TextUtils.isEmpty(model.getUserId()) && !TextUtils.isEmpty(newsModel.getUserId()) && model.getUserId().equals(newsModel.getUserId())) {
                            model.setFollowHe(newsModel.getFollowHe());//关注状态
                        }
                        // The comment count is matched by resourceCode, so only the opened item
                        // changes.
                        if (model.getResourceCode().equals(newsModel.getResourceCode())) {
                            model.setRcommentNum(newsModel.getRcommentNum());//评论数量
                        }
                    }
                    // A full refresh is used because several rows may have changed.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so no queued list update runs after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
