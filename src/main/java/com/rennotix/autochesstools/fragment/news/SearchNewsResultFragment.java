package com.rennotix.autochesstools.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：资讯。每次搜索从头开始，上拉接着最后一条往后取
 */
public class SearchNewsResultFragment extends BaseFragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private NewsAdapter adapter;
    private String keyword = "";

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_search_result, container, false);
        refreshLayout = view.findViewById(R.id.srl_search);
        emptyView = view.findViewById(R.id.tv_search_empty);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(layout -> search(false));
        RecyclerView recyclerView = view.findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new NewsAdapter(getActivity(), new ArrayList<>());
        adapter.setOnItemClickListener((v, pos) -> {
            NewsModel model = adapter.getDatas().get(pos);
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra("resourceCode", model.getResourceCode());
            intent.putExtra("content", (Serializable) model);
            intent.putExtra("position", pos);
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(keyword)) {
            search(true);
        }
        return view;
    }

    /**
     * Shows the news that match the keyword, from the first.
     */
    public void doSearchNews(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        if (adapter != null && !TextUtils.isEmpty(this.keyword)) {
            search(true);
        }
    }

    private void search(boolean fromStart) {
        List<NewsModel> shown = adapter.getDatas();
        String lastId = fromStart || shown.isEmpty() ? "" : shown.get(shown.size() - 1).getResourceCode();
        final String sent = keyword;
        NetUtils.doGetSearchNews(gameType, sent, lastId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetSearchNews:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                List<NewsModel> list = null;
                if (model.getErrno() == 200) {
                    JSONObject data = JSON.parseObject(model.getData());
                    list = data == null ? null : JSON.parseArray(data.getString("list"), NewsModel.class);
                } else if (model.getErrno() != 10005) {
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
                List<NewsModel> found = list == null ? new ArrayList<>() : list;
                mHandler.post(() -> show(sent, fromStart, found));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
                mHandler.post(() -> show(sent, fromStart, new ArrayList<>()));
            }
        });
    }

    private void show(String sent, boolean fromStart, List<NewsModel> found) {
        if (getView() == null || !sent.equals(keyword)) {
            return;
        }
        if (fromStart) {
            adapter.updateDatas(found);
            refreshLayout.setNoMoreData(false);
        } else {
            adapter.addDatas(found);
        }
        if (found.isEmpty() && !fromStart) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
