/*
 * Shows a paged list of users and lets the user invite any of them to answer one question.
 * onCreateView reads the arguments, wires the load-more footer and an inline adapter over users,
 * then calls loadUsers for the first page. Each later page is fetched when the footer asks for
 * more, with the last loaded user's id as the cursor. Network callbacks hand their results to the
 * main thread through mHandler, where showUsers or showLoadFailed append rows and settle the
 * footer. A successful invite adds the user's id to invited, and binding reads that set to disable
 * the button.
 */
package com.rennotix.autochesstools.fragment.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 邀请回答：FANS_TYPE 0 列出推荐达人，1 列出我关注的人；点“邀请”把问题 problemId 推给该用户
 */
public class InviteAnswerFragment extends BaseFragment {

    /**
     * Page size sent with every request; a page shorter than this is taken as the last one, e.g.
     * 12 users returned means no more data.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * FANS_TYPE value that selects the followed-users list; any other value, including the default
     * 0, loads the recommended users.
     */
    private static final int TYPE_FOLLOW = 1;
    /**
     * Main-looper handler through which callback results reach the views; onDestroy clears its
     * pending posts.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Every loaded user in load order across all pages; it backs the adapter, and its last entry
     * gives the next page's cursor.
     */
    private final List<RecommentUserModel> users = new ArrayList<>();
    /**
     * Ids of users invited on this screen; entries are only ever added.
     */
    private final Set<String> invited = new HashSet<>();
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private RecyclerView.Adapter<InviteViewHolder> adapter;
    private int fansType;
    private String problemId;

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_search_result, container, false);
        // Without arguments fansType stays 0 (recommended list) and problemId stays null.
        if (getArguments() != null) {
            fansType = getArguments().getInt("FANS_TYPE", 0);
            problemId = getArguments().getString("problemId");
        }
        refreshLayout = view.findViewById(R.id.srl_search);
        emptyView = view.findViewById(R.id.tv_search_empty);
        // Only load-more is enabled, so the list is never restarted from this screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(layout -> loadUsers());
        RecyclerView recyclerView = view.findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<InviteViewHolder>() {
            @NonNull
            @Override
            public InviteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new InviteViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.heihe_item_invite_answer, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull InviteViewHolder holder, int position) {
                RecommentUserModel user = users.get(position);
                IconTools.LoadAvatarImage(holder.ivAvatar, user.getAvatar());
                holder.tvName.setText(user.getUserName());
                // A user already in invited gets the invited label and a disabled button, so the
                // same row cannot send a second invite.
                boolean done = invited.contains(user.getUserId());
                holder.tvInvite.setEnabled(!done);
                holder.tvInvite.setText(done ? R.string.hh_invite_answer_invited : R.string.hh_invite_answer_invite);
                // The listener captures the bound user rather than the position, so it stays right
                // after rows are appended.
                holder.tvInvite.setOnClickListener(v -> invite(user));
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        recyclerView.setAdapter(adapter);
        loadUsers();
        return view;
    }

    private void loadUsers() {
        // Paging cursor: empty for the first page, otherwise the id of the last user shown; after
        // 20 users, the next request starts after the 20th user's id.
        String lastId = users.isEmpty() ? "" : users.get(users.size() - 1).getUserId();
        BaseNetUtils.NetCallback callback = new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("InviteAnswer users:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                List<RecommentUserModel> list = null;
                // errno 200 parses the data array; errno 10005 falls through with list null and is
                // shown as an empty page; any other errno reports the error and stops loading.
                if (model.getErrno() == 200) {
                    list = JSON.parseArray(model.getData(), RecommentUserModel.class);
                } else if (model.getErrno() != 10005) {
                    ErrorCode.parseErrorCode(getActivity(), model);
                    mHandler.post(() -> showLoadFailed());
                    return;
                }
                // A null list becomes an empty page, so showUsers ends paging with no-more-data.
                List<RecommentUserModel> loaded = list == null ? new ArrayList<>() : list;
                mHandler.post(() -> showUsers(loaded));
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
                mHandler.post(() -> showLoadFailed());
            }
        };
        if (fansType == TYPE_FOLLOW) {
            // The followed list belongs to the userId stored in preferences, read with an empty
            // default.
            NetUtils.doGetUserFansOrFollowList((String) SPUtils.get(getContext(), "userId", ""), TYPE_FOLLOW, lastId, PAGE_SIZE, callback);
        } else {
            NetUtils.doGetReComentUserList(lastId, PAGE_SIZE, callback);
        }
    }

    private void showLoadFailed() {
        // Results can arrive after the view is gone; this check keeps them away from a destroyed
        // view.
        if (getView() == null) {
            return;
        }
        refreshLayout.finishLoadMore();
        // The empty hint shows only when nothing has loaded at all; a failed later page keeps the
        // existing rows.
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showUsers(List<RecommentUserModel> loaded) {
        if (getView() == null) {
            return;
        }
        users.addAll(loaded);
        adapter.notifyDataSetChanged();
        // A short page ends paging and the footer stops asking; a full page of 20 leaves load-more
        // on.
        if (loaded.size() < PAGE_SIZE) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void invite(RecommentUserModel user) {
        // Sends a one-user list for the current problemId; the invited set changes only after a
        // 200 response.
        NetUtils.doUserInviteAnswer(problemId, Collections.singletonList(user.getUserId()), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doUserInviteAnswer:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The set update, redraw and toast all run on the main thread, where binding
                    // also reads invited.
                    mHandler.post(() -> {
                        invited.add(user.getUserId());
                        adapter.notifyDataSetChanged();
                        showToast(getString(R.string.hh_invite_answer_success));
                    });
                } else {
                    // On any other errno the button stays enabled, so the invite can be tried
                    // again.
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
        // Drops queued result posts so none of them run after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds one row's avatar, name and invite button views, looked up once when the row is
     * inflated.
     */
    static class InviteViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvInvite;

        InviteViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvInvite = itemView.findViewById(R.id.tv_invite);
        }
    }
}
