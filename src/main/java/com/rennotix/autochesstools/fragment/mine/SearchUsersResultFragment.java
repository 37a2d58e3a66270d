package com.rennotix.autochesstools.fragment.mine;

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
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.news.RecommentUserAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：用户，可直接关注。每次搜索从头开始，上拉接着最后一条往后取
 */
public class SearchUsersResultFragment extends BaseFragment {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RecommentUserAdapter adapter;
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
        adapter = new RecommentUserAdapter(getActivity(), new ArrayList<>());
        adapter.setOnItemClickListener((v, pos) -> doFollow(adapter.getDatas().get(pos)));
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(keyword)) {
            search(true);
        }
        return view;
    }

    /**
     * Shows the users that match the keyword, from the first.
     */
    public void doSearchUsers(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        if (adapter != null && !TextUtils.isEmpty(this.keyword)) {
            search(true);
        }
    }

    private void search(boolean fromStart) {
        List<RecommentUserModel> shown = adapter.getDatas();
        String lastId = fromStart || shown.isEmpty() ? "" : shown.get(shown.size() - 1).getUserId();
        final String sent = keyword;
        NetUtils.doGetSearchUsers(sent, lastId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetSearchUsers:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                List<RecommentUserModel> list = null;
                if (model.getErrno() == 200) {
                    JSONObject data = JSON.parseObject(model.getData());
                    list = data == null ? null : JSON.parseArray(data.getString("list"), RecommentUserModel.class);
                } else if (model.getErrno() != 10005) {
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
                List<RecommentUserModel> found = list == null ? new ArrayList<>() : list;
                mHandler.post(() -> show(sent, fromStart, found));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
                mHandler.post(() -> show(sent, fromStart, new ArrayList<>()));
            }
        });
    }

    private void show(String sent, boolean fromStart, List<RecommentUserModel> found) {
        if (getView() == null || !sent.equals(keyword)) {
            return;
        }
        if (fromStart) {
            adapter.updateDatas(found);
            refreshLayout.setNoMoreData(false);
        } else {
            adapter.getDatas().addAll(found);
            adapter.notifyDataSetChanged();
        }
        if (found.isEmpty() && !fromStart) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void doFollow(RecommentUserModel user) {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            UIHelper.toLoginActivity(getActivity());
            return;
        }
        NetUtils.doFollowUsers((String) SPUtils.get(getContext(), "userId", ""), Collections.singletonList(user.getUserId()), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doFollowUsers:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    mHandler.post(() -> {
                        user.setFollow(true);
                        adapter.notifyDataSetChanged();
                    });
                } else {
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
