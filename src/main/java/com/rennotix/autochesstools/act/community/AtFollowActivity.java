/*
 * Lists the users followed by the user in the "userId" extra, 20 per page, and returns the one
 * tapped. onCreate builds the list and asks for the first page. The scroll listener asks for the
 * next page whenever the list reaches its bottom. isLoading allows one request at a time, and
 * hasMore stops paging after a short page. Network callbacks post every change to users and the
 * flags through mHandler, so they happen on the thread that created it. onDestroy clears those
 * posts.
 */
package com.rennotix.autochesstools.act.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.MentionBean;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @某人：从自己关注的人里选一个，以 MentionBean 返回给发布页（结果码 PostForwardActivity.CODE_AT）
 */
public class AtFollowActivity extends BaseActivity {

    //关注列表
    public static final int TYPE_FOLLOW = 1;
    /**
     * A page shorter than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Shared by the adapter and loadFollows. It only grows, by one page at a time, and each next
     * request is keyed by its last entry.
     */
    private final List<RecommentUserModel> users = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView tvEmpty;
    private String userId;
    /**
     * Set while a request is in flight, so the many onScrolled calls near the bottom send only one
     * request.
     */
    private boolean isLoading;
    private boolean hasMore = true;
    private final Handler mHandler = new Handler();

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_at_follow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        initView();
        loadFollows();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_at_follow_title));
        tvEmpty = findViewById(R.id.tv_empty);
        RecyclerView rvFollow = findViewById(R.id.rv_follow);
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty subclass is used. Its views are looked up by
                // id in onBindViewHolder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(AtFollowActivity.this).inflate(R.layout.heihe_item_at_follow, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                RecommentUserModel user = users.get(position);
                IconTools.LoadAvatarImage((ImageView) holder.itemView.findViewById(R.id.civ_avatar), user.getAvatar());
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(user.getUserName());
                // The listener is set again on each bind, so a recycled row returns the user it
                // shows now.
                holder.itemView.setOnClickListener(v -> backWithUser(user));
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
        rvFollow.setLayoutManager(new LinearLayoutManager(this));
        rvFollow.setAdapter(adapter);
        // 滑到底部时加载下一页
        rvFollow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A list too short to scroll also counts as being at the bottom. isLoading and
                // hasMore keep the repeated calls from stacking up requests.
                if (!recyclerView.canScrollVertically(1)) {
                    loadFollows();
                }
            }
        });
    }

    /**
     * 分页取关注列表：id 为已显示的最后一个用户，首页为空
     */
    private void loadFollows() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        // The next page is keyed by the last user shown. For example, after a first page of 20
        // users it is the 20th user's id; on the first request it is the empty string.
        String lastId = users.isEmpty() ? "" : users.get(users.size() - 1).getUserId();
        NetUtils.doGetUserFansOrFollowList(userId, TYPE_FOLLOW, lastId, PAGE_SIZE, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String json) {
                LogUtils.e("doGetUserFansOrFollowList==" + json);
                RequestModel model = JSON.parseObject(json, RequestModel.class);
                if (model.getErrno() == 200) {
                    List<RecommentUserModel> list = JSON.parseArray(model.getData(), RecommentUserModel.class);
                    mHandler.post(() -> {
                        if (list != null) {
                            users.addAll(list);
                        }
                        // A page of 20 keeps paging on, a page of 7 ends it, and a null list also
                        // ends it.
                        hasMore = list != null && list.size() >= PAGE_SIZE;
                        isLoading = false;
                        tvEmpty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    });
                } else {
                    ErrorCode.parseErrorCode(AtFollowActivity.this, model);
                    // Only isLoading is reset and hasMore is left as it was, so the next scroll to
                    // the bottom sends the same request again.
                    mHandler.post(() -> isLoading = false);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(AtFollowActivity.this, e);
                mHandler.post(() -> isLoading = false);
            }
        });
    }

    private void backWithUser(RecommentUserModel user) {
        Intent intent = new Intent();
        // The user goes back under the PostForwardActivity.NOTIFY_USER key, with CODE_AT as the
        // result code rather than RESULT_OK.
        intent.putExtra(PostForwardActivity.NOTIFY_USER, new MentionBean(user.getUserId(), user.getUserName(), ""));
        setResult(PostForwardActivity.CODE_AT, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending posts are dropped so that a late response does not change users or views after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
