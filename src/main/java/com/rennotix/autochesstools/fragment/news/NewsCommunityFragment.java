/*
 * Shows the signed-in user's feed of posts from the people they follow. It switches between three
 * states: a login prompt, an empty "go follow someone" screen, and the post list, whose header
 * suggests users to follow. onCreateView and onResume read the session and call doGetComment,
 * which fetches pages keyed by the lastCommetId cursor. Network callbacks post their results to
 * mHandler, which updates the adapter and picks the visible state. Suggested users are fetched in
 * batches by getRecommentData and shown three at a time by initRecommentData, tracked by position.
 * If a first-page request fails, the last first page saved through DbUtils is shown instead.
 */
package com.rennotix.autochesstools.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.adapter.news.RecommentUserAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.db.CommunityDbModel;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.view.HHClassicsFooter;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.recycler.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsCommunityFragment extends BaseFragment {

    /**
     * Only one of rl_login, srl_follow and refreshLayout is visible at a time; showLoginView,
     * showFollowView and showCommentView each set all three.
     */
    private RelativeLayout rl_login;
    private SmartRefreshLayout srl_follow;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_recoment;

    /**
     * Each handler message replaces this with the page it carries, so it holds only the latest
     * page; the full list lives in adapterCommunity.
     */
    private List<CommentModel> commentDataList = new ArrayList<>();
    private CommentAdapter adapterCommunity;
    /**
     * Cached so onResume can tell whether the global session has changed since the last load.
     */
    private String session;
    private View headerView;


    private RecommentUserAdapter userAdapter;
    /**
     * userModelsAll is the whole batch from the server; userModels is the slice of up to three
     * shown in the header.
     */
    private List<RecommentUserModel> userModelsAll = new ArrayList<>();
    private List<RecommentUserModel> userModels = new ArrayList<>();
    /**
     * Cleared and refilled before every doFollowUser call: either the visible slice or a single
     * tapped user.
     */
    private final List<String> userIds = new ArrayList<>();
    /**
     * Ids the server reports as followed; FollowSuccess marks matching entries in userModels as
     * followed.
     */
    private List<String> successId = new ArrayList<>();
    private String myUserId;
    /**
     * Index in userModelsAll of the next user not yet shown; initRecommentData advances it, and
     * RecommentUserFinish resets it to 0.
     */
    private int position = 0;
    /**
     * Cursor for suggested users: the id of the last user in the latest batch, or empty to fetch
     * from the start.
     */
    private String lastUserId = "";
    /**
     * Feed paging cursor: the id of the last post received; an empty value asks for the first
     * page.
     */
    private String lastCommetId = "";




    /**
     * All message codes share one switch in mHandler, so they must stay distinct: 101 to 106, plus
     * 0x22 (34). GetNew and AddMore also serve as the getNewsType argument, and requstFail sends
     * that argument straight back as the message code.
     */
    public static final int GetNew = 101;
    public static final int AddMore = GetNew + 1;
    private final static int cancleScusse = 0x00000022;
    /**
     * Sent when opening detail screens; onActivityResult checks only the result code, not this
     * value.
     */
    private static final int RequestCode = 2000;
    private static final int NotLogin = AddMore + 1;
    private static final int RequestFail = NotLogin + 1;
    private static final int RecommentUserFinish = RequestFail + 1;
    private static final int FollowSuccess = RecommentUserFinish + 1;

    /**
     * Set by the parent so showCommentView can reset its badge number.
     */
    private FollowCommunityInterface followCommunityInterface;

    public NewsCommunityFragment() {
        super();
    }

    public void setFollowCommunityInterface(FollowCommunityInterface followCommunityInterface) {
        this.followCommunityInterface = followCommunityInterface;
    }

    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment, so network
     * callbacks reach the views through these messages.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GetNew:
                    commentDataList = (List<CommentModel>) msg.obj;
                    if (commentDataList != null && commentDataList.size() > 0){
                        // Suggested users are fetched only while no batch is held, and the cursor
                        // is reset so the fetch starts from the first batch.
                        if (userModelsAll == null || userModelsAll.size() == 0){
                            lastUserId = "";
                            getRecommentData(false);
                        }
                        showCommentView();
                    }else{
                        showFollowView();
                    }
                    // The adapter is updated even when the page is empty or null, so an empty
                    // reload clears any old posts.
                    adapterCommunity.updateDatas(commentDataList);
                    srl_follow.finishRefresh();
                    refreshLayout.finishRefresh();
                    break;
                case AddMore:
                    commentDataList = (List<CommentModel>) msg.obj;
                    adapterCommunity.addDatas(commentDataList);
                    // An empty or null page means the feed is exhausted, so load-more is closed
                    // with its no-more-data state.
                    if (commentDataList == null || commentDataList.size() == 0){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else{
                        refreshLayout.finishLoadMore();
                    }
                    break;
                case RequestFail:
                    // Feed failures never send this code; they go through requstFail. Only the
                    // recommendation and follow requests use it to close their loading dialog.
                    UIHelper.closeLoadingDialog();
                    break;
                case FollowSuccess:
                    //推荐用户关注成功，更新关注状态
                    UIHelper.closeLoadingDialog();
                    // Only users in the visible three-user slice are updated; ids for users not
                    // currently shown are ignored.
                    if (successId != null && successId.size() > 0){
                        for (RecommentUserModel model : userModels){
                            if (successId.contains(model.getUserId())){
                                model.setFollow(true);
                            }
                        }
                        userAdapter.updateDatas(userModels);
                    }
                    break;
                case RecommentUserFinish:
                    UIHelper.closeLoadingDialog();
                    // A new batch always starts from its first user.
                    position = 0;
                    initRecommentData();
                    break;
                case NotLogin:
                    refreshLayout.finishRefresh();
                    srl_follow.finishRefresh();
                    showLoginView();
                    break;

                // Sent after posts were removed from the adapter's list; if the list is now empty,
                // the empty-feed screen replaces it.
                case cancleScusse:
                    adapterCommunity.notifyDataSetChanged();
                    if (adapterCommunity.getDatas() == null || adapterCommunity.getDatas().size() == 0){
                        showFollowView();
                    }
                    break;

            }


            // Returning false lets the Handler's own handleMessage also run; on this plain Handler
            // that does nothing.
            return false;
        }
    });

    @Override
    protected String getFragmentName() {
        return NewsCommunityFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.heihe_frag_news_community, container, false);

        // Read before the views are built because getRecommentData sends it as the requesting
        // user.
        myUserId = (String) SPUtils.get(getContext(), "userId", "");
        // 初始化参数
        initView(root);
        // Must run before initCommunityView: the adapter takes headerView there, and it would be
        // null otherwise.
        initHeaderView();
        initCommunityView(root);
        session = (String) SPUtils.get(getContext(), "session", "");
        // No stored session means no request is made and the login prompt is shown.
        if (!TextUtils.isEmpty(session)){
            doGetComment(GetNew);
        }else{
            showLoginView();
        }
        return root;
    }

    private void initView(View root) {
        rl_login = root.findViewById(R.id.rl_login);

        root.findViewById(R.id.btn_login).setOnClickListener(view -> {
            // 跳转登录页面
            startActivity(new Intent(getActivity(), LoginActivity.class));
        });


        srl_follow = root.findViewById(R.id.srl_follow);
        // Asks MainActivity to switch to its tab 1; nothing happens under any other host activity.
        root.findViewById(R.id.btn_toFollow).setOnClickListener( view -> {
            if(getActivity() instanceof MainActivity){
                ((MainActivity)getActivity()).toFragemnt(1);
            }
        });
        // The empty state can only be pulled down to reload; load-more is off because there is
        // nothing to page.
        srl_follow.setRefreshHeader(new HHClassicsHeader(getActivity()));
        srl_follow.setEnableLoadMore(false);
        srl_follow.setOnRefreshListener(refreshlayout -> {
            doGetComment(GetNew);
        });

        refreshLayout = root.findViewById(R.id.srl_search);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new HHClassicsFooter(getActivity()));
        // Pull-up appends the page after lastCommetId, while pull-down reloads from the first
        // page.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            doGetComment(AddMore);
        });
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            doGetComment(GetNew);
        });

    }

    private void initHeaderView() {
        //更多作者的头部 帖子列表加入这个view
        headerView = View.inflate(getActivity(), R.layout.heihe_header_community_follow, null);
        ll_recoment = headerView.findViewById(R.id.ll_recoment);
        // Once the batch has been fully shown, the next batch is fetched from lastUserId;
        // otherwise the next three are shown. For example, with 7 users, clicks show 0-2, then
        // 3-5, then 6; at position 7 a fetch runs. An empty batch also fetches, since 0 equals 0.
        headerView.findViewById(R.id.tv_change).setOnClickListener(view -> {
            //换一换
            if (position == userModelsAll.size()){
                getRecommentData(true);
            }else{
                initRecommentData();
            }
        });
        headerView.findViewById(R.id.tv_all).setOnClickListener(view -> {
            //一键关注
            userIds.clear();
            // Follows exactly the users currently shown, up to three, not the whole batch.
            for (RecommentUserModel model : userModels){
                userIds.add(model.getUserId());
            }
            doFollowUser();
        });

        //头部的 recomment用户列表
        userAdapter = new RecommentUserAdapter(getActivity(), new ArrayList<>());
        userAdapter.setOnItemClickListener((view, i) -> {
            //交给关注按钮
            userIds.clear();
            userIds.add(userAdapter.getDatas().get(i).getUserId());
            doFollowUser();
        });
        RecyclerView rv_recoment = headerView.findViewById(R.id.rv_recoment);
        // Three columns match the three users initRecommentData puts in each slice.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_recoment.addItemDecoration(new SpaceItemDecoration(getActivity(), 4, 0));
        rv_recoment.setLayoutManager(gridLayoutManager);
        rv_recoment.setAdapter(userAdapter);
    }

    private void initCommunityView(View root) {
        recyclerView = root.findViewById(R.id.rv_community);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
        // A zero change duration makes in-place item updates redraw without the default change
        // animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        adapterCommunity = new CommentAdapter(getActivity(), new ArrayList<>(), false, true, false);
        adapterCommunity.setHeaderView(headerView);
        adapterCommunity.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 跳转详情页面
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The position is sent along so the detail screen can return it under result code
                // 3224.
                intent.putExtra("commentId", adapterCommunity.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, RequestCode);
                UmengTools.BuryPoint(getContext(), "Post_detail");
            }

            @Override
            public void onItemThumb(int position) {
                //点赞
                CommunityUtils.doThumb(getActivity(), adapterCommunity, position);
            }

            @Override
            public void onItemStamp(int position) {
                //印戳
                CommunityUtils.doStamp(getActivity(), adapterCommunity, position);
            }

            @Override
            public void onItemShare(int position) {
                //其他
                doShare(position);
            }

            @Override
            public void onItemVote(int position) {
                //投票点击进详情弹框投票
                Intent intent = new Intent(getActivity(), VoteDetaillActivity.class);
                intent.putExtra("commentId", adapterCommunity.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivityForResult(intent, RequestCode);
                UmengTools.BuryPoint(getContext(), "Post_detail");
            }

            @Override
            public void onItemLookUser(CommentModel commentModel) {
                dolook(commentModel);
            }
        });
        recyclerView.setAdapter(adapterCommunity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the session differs from the one last used, for example after logging
        // in or out elsewhere.
        String s = CacheDataManage.getInstance().getSession();
        if (!s.equals(session)){
            session = s;
            if (!TextUtils.isEmpty(session)){
                doGetComment(GetNew);
            }else{
                showLoginView();
            }
        }
    }

    //未登录的时候
    private void showLoginView() {
        rl_login.setVisibility(View.VISIBLE);
        srl_follow.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
    }

    //无社区帖子的时候
    private void showFollowView() {
        //无帖子信息
        srl_follow.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        rl_login.setVisibility(View.GONE);

    }

    //有社区帖子的时候
    private void showCommentView() {
        srl_follow.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        rl_login.setVisibility(View.GONE);
        // The badge is cleared only while MainNewsFragment.targetPage is 0.
        if (MainNewsFragment.targetPage == 0 && followCommunityInterface != null){
            //更新对应圆点
            followCommunityInterface.onChangeNumber(0);
        }

    }

    private void getRecommentData(boolean isChioce){
        // Without a session, nothing is requested and the header keeps its current users.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) return;
        // Only the user-triggered "change" shows a loading dialog; RecommentUserFinish or
        // RequestFail closes it.
        if (isChioce){
            UIHelper.showLoadingDialog(getContext());
        }
        //推荐用户信息
        NetUtils.doGetRecommentUser(myUserId, lastUserId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetRecommentUser:" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // The batch is replaced outright. The cursor moves to its last user so the
                    // next request continues after it; an empty batch leaves the cursor as it was.
                    userModelsAll = JSON.parseArray(requestModel.getData(), RecommentUserModel.class);
                    if (userModelsAll != null && userModelsAll.size() > 0){
                        lastUserId = userModelsAll.get(userModelsAll.size() - 1).getUserId();
                    }
                    mHandler.sendEmptyMessage(RecommentUserFinish);
                }else {
                    mHandler.sendEmptyMessage(RequestFail);
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mHandler.sendEmptyMessage(RequestFail);
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }


    /**
     * Builds a new slice of up to three users starting at position. For example, with 5 users and
     * position 3, users 3 and 4 are added and position becomes 5. An empty slice hides the whole
     * suggestion section.
     */
    private void initRecommentData(){
        userModels = new ArrayList<>();
        if (userModelsAll != null && userModelsAll.size() > 0){
            for (int i = position; i < position + 3; i++){
                if (i < userModelsAll.size()){
                    userModels.add(userModelsAll.get(i));
                }
            }
            position += userModels.size();
        }
        userAdapter.updateDatas(userModels);
        if (userModels.size() == 0){
            ll_recoment.setVisibility(View.GONE);
        }else{
            ll_recoment.setVisibility(View.VISIBLE);
        }
    }

    private void dolook(CommentModel commentModel){
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtra("UserId", commentModel.getUserId());
        // Uses request code 100; a blacklist from the profile comes back as result code 2003 with
        // a UserId extra.
        startActivityForResult(intent, 100);
    }


    private void doShare(int position){
        // The listener methods capture position, so they act on the item that was tapped when the
        // share sheet opened.
        CommunityUtils.doShare(getFragmentManager(), getActivity(), adapterCommunity.getDatas().get(position), "", false, new CommunityUtils.OnShareOperateListener() {
            @Override public void doReportSuccess() {
                showToast(getString(R.string.hh_comment_reported));
            }

            @Override public void doDeleteSuccess() {
                showToast(getString(R.string.hh_dynamic_delete_success));
                // The post is removed from the adapter's list directly; cancleScusse then
                // refreshes the list and may show the empty screen.
                adapterCommunity.getDatas().remove(position);
                mHandler.sendEmptyMessage(cancleScusse);
            }

            @Override
            public void doAddBlackSuccess() {
                showToast(getString(R.string.hh_addblack_success));
                // Removes every post in the list written by that post's author.
                ChangeBlackData(adapterCommunity.getDatas().get(position).getUserId());
            }
        });

    }

    public void doGetComment(int getNewsType) {

            // A fresh load resets the cursor, so the server returns the newest page.
            if (getNewsType == GetNew) {
                lastCommetId = "";
            }
        // 查询
        NetUtils.doGetFollowsCommunity(lastCommetId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetFollowsCommunity:" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                try {
                    if (requestModel.getErrno() == 200) {
                        // 解析数据
                        JSONObject object = JSON.parseObject(requestModel.getData());
                        // This local list shadows the field of the same name; the field is only
                        // set when the handler receives the message.
                        List<CommentModel> commentDataList = JSON.parseArray(object.getString("list"), CommentModel.class);
                        if (commentDataList != null && commentDataList.size() > 0){
                            // The cursor moves before the handler runs, so the next AddMore
                            // continues after this page.
                            lastCommetId = commentDataList.get(commentDataList.size() - 1).getId();
                        }
                        if (getNewsType == GetNew) {
                            //写入更新时间 和 保存数据
                            if (commentDataList != null && commentDataList.size() > 0){
                                // Stores the raw first page under the same key values that
                                // requstFail reads back, so a failed refresh can still show it.
                                DbUtils.insertCommunityData(appId, requestModel.getData(), 2, 1, 0, gameType);
                                if (MainNewsFragment.targetPage == 0){
                                    // Records the newest post's creation time, taken from the
                                    // first list entry.
                                    CommunityUtils.updateCommuityTime(getContext(), commentDataList.get(0).getCreateTime());
                                }
                            }
                            mHandler.sendMessage(mHandler.obtainMessage(GetNew, commentDataList));
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(AddMore, commentDataList));
                        }
                    }else if (requestModel.getErrno() == 10024){
                        // The server code 10024 is treated as logged out and shows the login
                        // prompt.
                        mHandler.sendEmptyMessage(NotLogin);
                    }else {
                        ErrorCode.parseErrorCode(getActivity(), requestModel);
                        requstFail(getNewsType);
                    }
                } catch (Exception e) {
                    // A parse failure is handled like a failed request, so the refresh spinners
                    // still stop.
                    e.printStackTrace();
                    requstFail(getNewsType);
                }

            }

            @Override
            public void reqNo(Object o, Exception e) {
                ErrorCode.parseException(getActivity(), e);
                requstFail(getNewsType);
            }
        });
    }

    /**
     * Always sends a message, so pending refresh or load-more indicators finish. For GetNew it
     * falls back to the cached first page and restores the cursor from it; if nothing is cached,
     * the empty screen is shown. For AddMore it sends an empty list, which closes load-more as
     * having no more data.
     */
    private void requstFail(int getNewsType) {
        List<CommentModel> commentDataList = new ArrayList<>();
        if (getNewsType == GetNew){
            // 查询数据
            CommunityDbModel communityDbModel = DbUtils.selectCommunityData(appId, 2, 1, 0, gameType);
            if (communityDbModel != null) {
                JSONObject object = JSON.parseObject(communityDbModel.getJsonContent());
                commentDataList = JSON.parseArray(object.getString("list"), CommentModel.class);
                if (commentDataList != null && commentDataList.size() > 0){
                    lastCommetId = commentDataList.get(commentDataList.size() - 1).getId();
                }
            }
        }
        mHandler.sendMessage(mHandler.obtainMessage(getNewsType, commentDataList));
    }


    private void doFollowUser(){
        UIHelper.showLoadingDialog(getContext());
        // The user id is read again from SPUtils here instead of using myUserId.
        NetUtils.doFollowUsers((String)SPUtils.get(getContext(), "userId", ""), userIds, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doFollowUser：" + s);
                RequestModel model = JSON.parseObject(s, RequestModel.class);
                if (model.getErrno() == 200){
                    // On success, SignTaskUtils records the follow task, and the returned id list
                    // says which users are now followed.
                    SignTaskUtils.TaskFollow(getActivity());
                    successId = JSON.parseArray(model.getData(), String.class);
                    mHandler.sendEmptyMessage(FollowSuccess);
                }else {
                    mHandler.sendEmptyMessage(RequestFail);
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mHandler.sendEmptyMessage(RequestFail);
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }


    /**
     * Used after a blacklist: drops every post by UserId, then the list is redrawn. An empty id
     * does nothing.
     */
    private void ChangeBlackData(String UserId){
        if (TextUtils.isEmpty(UserId)) return;
        try {
            // Removing through the iterator avoids a ConcurrentModificationException while looping
            // over the same list.
            Iterator<CommentModel> iterator = adapterCommunity.getDatas().iterator();
            while (iterator.hasNext()) {
                CommentModel next = iterator.next();
                if (next.getUserId().equals(UserId)) {
                    iterator.remove();
                }
            }
            mHandler.sendEmptyMessage(cancleScusse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //外部刷新
    public void reLoadData(){
        if (recyclerView == null || refreshLayout == null) return;
        if (adapterCommunity == null || adapterCommunity.getDatas() == null || adapterCommunity.getDatas().size() <= 0) return;
        recyclerView.scrollToPosition(0);
        // autoRefresh triggers the refresh listener, which calls doGetComment(GetNew).
        refreshLayout.autoRefresh();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 2002 and 3226 both cause a full reload from the first page.
        if (resultCode == 2002) {
            doGetComment(GetNew);
        }
        if (resultCode == 3226){
            doGetComment(GetNew);
        }
        // Result 2003 carries a user id; all of that user's posts are removed.
        if (resultCode == 2003 && data != null && !TextUtils.isEmpty(data.getStringExtra("UserId"))){
            ChangeBlackData(data.getStringExtra("UserId"));
        }
        // Result 3227 carries a post; all posts by its author are removed.
        if (resultCode == 3227 && data != null){
            CommentModel commentModel = (CommentModel) data.getSerializableExtra("resourceCode");
            if (commentModel != null) {
                ChangeBlackData(commentModel.getUserId());
            }
        }
        // Result 3224 carries an updated post. The returned position is only checked against the
        // list size; the post to replace is found by matching ids.
        if (resultCode == 3224 && data != null) {
            int position = data.getIntExtra("position", -1);
            CommentModel commentModel = (CommentModel) data.getSerializableExtra("resourceCode");
            if (position != -1 && commentModel != null) {
                if (adapterCommunity.getDatas() != null && adapterCommunity.getDatas().size() > position) {
                        for (int i = 0; i < adapterCommunity.getDatas().size(); i++) {
                            if (adapterCommunity.getDatas().get(i).getId().equals(commentModel.getId())) {
                                adapterCommunity.getDatas().set(i, commentModel);
                                break;
                            }
                        }
                    adapterCommunity.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops messages still queued so they are not handled after the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

}
