package com.rennotix.autochesstools.fragment.community;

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
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：社区帖子。每次搜索从头开始，上拉接着最后一条往后取
 */
public class SearchCommentResultFragment extends BaseFragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private CommentAdapter adapter;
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
        adapter = new CommentAdapter(getActivity(), new ArrayList<>(), true, true, true);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemThumb(int position) {
                CommunityUtils.doThumb(getActivity(), adapter, position);
            }

            @Override
            public void onItemStamp(int position) {
                CommunityUtils.doStamp(getActivity(), adapter, position);
            }

            @Override
            public void onItemShare(int position) {
                CommunityUtils.doShare(getChildFragmentManager(), getActivity(), adapter.getDatas().get(position), "", false, new CommunityUtils.OnShareOperateListener() {
                    @Override
                    public void doReportSuccess() {
                        showToast(getString(R.string.hh_comment_reported));
                    }

                    @Override
                    public void doDeleteSuccess() {
                        showToast(getString(R.string.hh_dynamic_delete_success));
                        adapter.getDatas().remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doAddBlackSuccess() {
                        showToast(getString(R.string.hh_addblack_success));
                    }
                });
            }

            @Override
            public void onItemVote(int position) {
                Intent intent = new Intent(getActivity(), VoteDetaillActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemLookUser(CommentModel model) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("UserId", model.getUserId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(keyword)) {
            search(true);
        }
        return view;
    }

    /**
     * Shows the posts that match the keyword, from the first.
     */
    public void doSearchComment(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        if (adapter != null && !TextUtils.isEmpty(this.keyword)) {
            search(true);
        }
    }

    private void search(boolean fromStart) {
        List<CommentModel> shown = adapter.getDatas();
        String lastId = fromStart || shown.isEmpty() ? "" : shown.get(shown.size() - 1).getId();
        final String sent = keyword;
        NetUtils.doGetSearchCommunity(sent, lastId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetSearchCommunity:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                List<CommentModel> list = null;
                if (model.getErrno() == 200) {
                    JSONObject data = JSON.parseObject(model.getData());
                    list = data == null ? null : JSON.parseArray(data.getString("list"), CommentModel.class);
                } else if (model.getErrno() != 10005) {
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
                List<CommentModel> found = list == null ? new ArrayList<>() : list;
                mHandler.post(() -> show(sent, fromStart, found));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
                mHandler.post(() -> show(sent, fromStart, new ArrayList<>()));
            }
        });
    }

    private void show(String sent, boolean fromStart, List<CommentModel> found) {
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
