package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.mine.MineCollectActivity;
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
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 收藏的资讯：pages of 18 from the favourites of type "1"; a tap opens the article, and coming
 * back reloads the list, so an item taken out of the favourites there is gone here.
 */
public class CollectNewsFragment extends BaseFragment {

    private static final int requestFinish = 51;
    private static final int pageSize = 18;
    private SmartRefreshLayout refreshLayout;
    private View tv_empty;
    private NewsAdapter adapter;
    private List<NewsModel> loaded;
    private boolean isLoadMore;
    private int page = 1;
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            showData();
        }
        return false;
    });

    /**
     * 收藏类型：1 资讯，2 视频
     */
    protected String getType() {
        return "1";
    }

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_mine_list, container, false);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(layout -> request(false));
        refreshLayout.setOnLoadMoreListener(layout -> request(true));
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        adapter = new NewsAdapter(getActivity(), null);
        adapter.setShowBlackButton(false);
        adapter.setOnItemClickListener((v, position) -> {
            NewsModel model = adapter.getDatas().get(position);
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.NEWS_ID, model.getResourceCode());
            startActivityForResult(intent, MineCollectActivity.RequestCode);
        });
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        request(false);
        return view;
    }

    private void request(boolean more) {
        isLoadMore = more;
        page = more ? page + 1 : 1;
        NetUtils.doGetCollectNewsList(getType(), page, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetCollectNewsList:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    JSONObject data = JSON.parseObject(requestModel.getData());
                    loaded = data == null ? null : JSON.parseArray(data.getString("list"), NewsModel.class);
                } else {
                    loaded = null;
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
                mHandler.sendEmptyMessage(requestFinish);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                loaded = null;
                ErrorCode.parseException(getActivity(), e);
                mHandler.sendEmptyMessage(requestFinish);
            }
        });
    }

    private void showData() {
        if (getActivity() == null) {
            return;
        }
        if (isLoadMore) {
            if (loaded == null) {
                page--;
                refreshLayout.finishLoadMore();
            } else {
                adapter.addDatas(loaded);
                if (loaded.size() < pageSize) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        } else {
            if (loaded != null) {
                adapter.updateDatas(loaded);
            }
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
        tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MineCollectActivity.RequestCode && refreshLayout != null) {
            request(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }
}
