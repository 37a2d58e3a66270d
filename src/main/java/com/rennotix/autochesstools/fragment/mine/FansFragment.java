package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.mine.MineFollowActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.news.RecommentUserAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 关注 (FANS_TYPE 1) 或粉丝 (FANS_TYPE 0) of the user USERID, in pages that continue after the
 * last user shown. A row opens that user's page; its button follows the user.
 */
public class FansFragment extends BaseFragment {

    private static final int requestFinish = 51;
    private static final int pageSize = 20;
    private SmartRefreshLayout refreshLayout;
    private View tv_empty;
    private RecommentUserAdapter adapter;
    private List<RecommentUserModel> loaded;
    private boolean isLoadMore;
    private int type;
    private String userId;
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            showData();
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return false;
    });

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName() + type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            type = getArguments().getInt("FANS_TYPE");
            userId = getArguments().getString("USERID");
        }
        View view = inflater.inflate(R.layout.heihe_frag_mine_list, container, false);
        tv_empty = view.findViewById(R.id.tv_empty);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(layout -> request(false));
        refreshLayout.setOnLoadMoreListener(layout -> request(true));
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        adapter = new RecommentUserAdapter(getActivity(), null);
        adapter.setOnItemClickListener((v, position) -> doFollow(adapter.getDatas().get(position)));
        rv_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                child.setOnClickListener(v -> {
                    int position = rv_list.getChildAdapterPosition(child);
                    if (position >= 0) {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        intent.putExtra(UserInfoActivity.USERID, adapter.getDatas().get(position).getUserId());
                        startActivityForResult(intent, MineFollowActivity.RequestCode);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
            }
        });
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        request(false);
        return view;
    }

    private void request(boolean more) {
        isLoadMore = more;
        List<RecommentUserModel> shown = adapter.getDatas();
        String lastId = more && shown.size() > 0 ? shown.get(shown.size() - 1).getUserId() : "";
        NetUtils.doGetUserFansOrFollowList(userId, type, lastId, pageSize, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetUserFansOrFollowList:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    loaded = JSON.parseArray(requestModel.getData(), RecommentUserModel.class);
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
            if (loaded != null) {
                adapter.getDatas().addAll(loaded);
                adapter.notifyDataSetChanged();
            }
            if (loaded != null && loaded.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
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

    private void doFollow(RecommentUserModel model) {
        if (CacheDataManage.getInstance().getSession() == null || CacheDataManage.getInstance().getSession().isEmpty()) {
            return;
        }
        NetUtils.doFollowUser((String) SPUtils.get(getActivity(), "userId", ""), model.getUserId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doFollowUser:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    SignTaskUtils.TaskFollow(getActivity());
                    model.setFollow(true);
                    mHandler.sendEmptyMessage(0);
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MineFollowActivity.RequestCode && resultCode != 0 && refreshLayout != null) {
            request(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }
}
