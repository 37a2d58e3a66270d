/*
 * Shows a hot-question list and a paged recommended-question list inside one pull-to-refresh
 * layout. refresh() requests the hot list and the first recommended page together, and pulling up
 * calls loadProblems(false). Answers are parsed on the callback thread and posted to the
 * main-thread handler before the lists or views change. Tapping a row opens the detail screen for
 * a result, and onActivityResult then replaces or removes that question in both lists by id.
 */
package com.rennotix.autochesstools.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.ProblemDetailActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.ProblemModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答：热门问题与推荐问题（上拉加载更多）。推荐列表按两个游标翻页：hasId 为已有回答的问题中最后一条，
 * noId 为还没有回答的问题中最后一条。点击进入问题详情，返回时更新或删除该条
 */
public class CommunityFragmentProblem extends BaseFragment {

    /**
     * Request code for the detail screen; onActivityResult ignores results with any other.
     */
    private static final int RequestCode = 2100;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both lists are shared with their adapters by reference and are changed only on the main
     * thread, each change followed by notifyDataSetChanged.
     */
    private final List<ProblemModel> hotList = new ArrayList<>();
    private final List<ProblemModel> problems = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * llHot is hidden while the hot list is empty; emptyView follows only the recommended list.
     */
    private View llHot, emptyView;
    private ProblemAdapter hotAdapter, problemAdapter;

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_community_problem, container, false);
        refreshLayout = view.findViewById(R.id.srl_problem);
        llHot = view.findViewById(R.id.ll_hot_problem);
        emptyView = view.findViewById(R.id.tv_problem_empty);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(layout -> refresh());
        refreshLayout.setOnLoadMoreListener(layout -> loadProblems(false));
        hotAdapter = new ProblemAdapter(hotList);
        problemAdapter = new ProblemAdapter(problems);
        RecyclerView rvHot = view.findViewById(R.id.rv_hot_problem);
        rvHot.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHot.setAdapter(hotAdapter);
        RecyclerView rvProblem = view.findViewById(R.id.rv_problem);
        rvProblem.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvProblem.setAdapter(problemAdapter);
        // Loads on each view creation; the first page clears whatever the lists kept from an
        // earlier view.
        refresh();
        return view;
    }

    private void refresh() {
        NetUtils.doGetProblemHot(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetProblemHot:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // On success the whole hot list is replaced, and a null array empties it; on an
                // error the old rows stay. The refresh spinner is finished by the recommended
                // first page, not here.
                if (model.getErrno() == 200) {
                    List<ProblemModel> list = JSON.parseArray(model.getData(), ProblemModel.class);
                    mHandler.post(() -> {
                        hotList.clear();
                        if (list != null) {
                            hotList.addAll(list);
                        }
                        hotAdapter.notifyDataSetChanged();
                        llHot.setVisibility(hotList.isEmpty() ? View.GONE : View.VISIBLE);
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
        // Sent alongside the hot request without waiting for it; only this one ends the refresh
        // animation.
        loadProblems(true);
    }

    private void loadProblems(boolean fromStart) {
        String hasId = "", noId = "";
        if (!fromStart) {
            // Walks the whole list in order, so each cursor ends as the id of the last row of its
            // kind, e.g. A (2 answers), B (0), C (5) give hasId C and noId B; with no answered row
            // hasId stays empty.
            for (ProblemModel problem : problems) {
                if (problem.getDirectCommentNum() > 0) {
                    hasId = problem.getId();
                } else {
                    noId = problem.getId();
                }
            }
        }
        NetUtils.doGetProblemRecomment(hasId, noId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetProblemRecomment:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                List<ProblemModel> list = null;
                boolean failed = false;
                // Errno 200 parses data as the array, 10005 counts as an empty page without a
                // message, any other code is reported and marks the load failed (null), as a
                // network error does.
                if (model.getErrno() == 200) {
                    list = JSON.parseArray(model.getData(), ProblemModel.class);
                } else if (model.getErrno() != 10005) {
                    ErrorCode.parseErrorCode(getActivity(), model);
                    failed = true;
                }
                // E.g. errno 10005 gives an empty list, which on a further page ends loading.
                List<ProblemModel> loaded = failed ? null : list == null ? new ArrayList<>() : list;
                mHandler.post(() -> showProblems(fromStart, loaded));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
                mHandler.post(() -> showProblems(fromStart, null));
            }
        });
    }

    private void showProblems(boolean fromStart, List<ProblemModel> loaded) {
        // Skips answers that arrive after the view is gone.
        if (getView() == null) {
            return;
        }
        // A failed further page keeps the rows and only stops the footer; a failed first page is
        // shown as an empty list.
        if (loaded == null) {
            if (!fromStart) {
                refreshLayout.finishLoadMore();
                return;
            }
            loaded = new ArrayList<>();
        }
        // A first page clears the rows, ends the pull-down spinner and re-enables load-more even
        // after the last search reached the end.
        if (fromStart) {
            problems.clear();
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
        }
        problems.addAll(loaded);
        problemAdapter.notifyDataSetChanged();
        // Only further pages settle the footer: an empty one means the list is exhausted.
        if (!fromStart) {
            if (loaded.isEmpty()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
        emptyView.setVisibility(problems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means the detail screen closed without handing back a question.
        if (requestCode != RequestCode || data == null) {
            return;
        }
        ProblemModel returned = (ProblemModel) data.getSerializableExtra(ProblemDetailActivity.MODEL);
        if (returned == null) {
            return;
        }
        // The detail screen hands back the question: a new answer count, or deleted.
        for (List<ProblemModel> list : new List[]{hotList, problems}) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).getId().equals(returned.getId())) {
                    if (resultCode == ProblemDetailActivity.ResultCodeDeleteItem) {
                        list.remove(i);
                    } else if (resultCode == ProblemDetailActivity.ResultCodeUpdateItem) {
                        list.set(i, returned);
                    }
                }
            }
        }
        // Whole-list refresh, since positions may have shifted after a removal.
        hotAdapter.notifyDataSetChanged();
        problemAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops posted answers so none reach a destroyed fragment.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Binds rows of a list it does not own; one class serves both the hot and the recommended
     * list.
     */
    private class ProblemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<ProblemModel> datas;

        ProblemAdapter(List<ProblemModel> datas) {
            this.datas = datas;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Anonymous holder; the row's views are looked up by id on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.heihe_item_problem, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ProblemModel problem = datas.get(position);
            Activity activity = getActivity();
            ((TextView) holder.itemView.findViewById(R.id.tv_problem_title)).setText(
                    TextUtils.isEmpty(problem.getTitle()) ? "" : DataDealTools.getEmoticonContent(problem.getTitle(), activity));
            TextView tvContent = holder.itemView.findViewById(R.id.tv_problem_content);
            // The content line is hidden when the question has no content.
            tvContent.setVisibility(TextUtils.isEmpty(problem.getContent()) ? View.GONE : View.VISIBLE);
            tvContent.setText(TextUtils.isEmpty(problem.getContent()) ? "" : DataDealTools.getEmoticonContent(problem.getContent(), activity));
            ((TextView) holder.itemView.findViewById(R.id.tv_problem_info)).setText(getString(R.string.hh_problem_item_info,
                    problem.getUserName(), problem.getDirectCommentNum(), TimestampTools.getTimeAgo(activity, problem.getCreateTime())));
            holder.itemView.setOnClickListener(v -> {
                Intent intent = new Intent(activity, ProblemDetailActivity.class);
                intent.putExtra(ProblemDetailActivity.PROBLEMID, problem.getId());
                // Started from the fragment so the result returns to this fragment's
                // onActivityResult under RequestCode.
                startActivityForResult(intent, RequestCode);
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
