/*
 * Shows a ranking of authors: it fetches the ranking for the type given in the fragment arguments
 * and sorts it. The first three entries go into three fixed podium slots and the list view gets
 * the data as well. onCreateView shows a loading dialog, sets isRefresh and calls initdData. The
 * network callback stores the parsed list in rankModels and posts requestFinish to mHandler. The
 * handler then calls doCloseRefresh, which closes the dialog, redraws the podium and list, and
 * clears isRefresh. Taps on a podium slot or a list item open the user info screen for that
 * entry's user id.
 */
package com.rennotix.autochesstools.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommunityUserRankAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommuityRankModel;
import com.rennotix.autochesstools.tools.CommunityRankTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.CircleImageView;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragmentRankAuthor extends BaseFragment {
    public static final String RANK_TYPE = "type";
    /**
     * Message code sent on success, on an error code and on a network failure alike, so the dialog
     * and refresh header are closed in every case.
     */
    public static final int requestFinish = 31;
    private SmartRefreshLayout refreshLayout;
    private ImageView iv_rank1, iv_rank2;
    private ImageView iv_rank3;
    private CircleImageView civ_rank1, civ_rank2, civ_rank3;
    private SimpleDraweeView frame_rank1, frame_rank2;
    private SimpleDraweeView frame_rank3;
    private RecyclerView rv_rank;
    private CommunityUserRankAdapter rankAdapter;
    /**
     * True while a request is in flight. It is set before each initdData call and cleared only in
     * doCloseRefresh, so pull-to-refresh cannot start a second overlapping request.
     */
    private boolean isRefresh;
    /**
     * Reassigned as a whole on each successful response rather than changed in place; the adapter
     * sees new data only through updateDatas.
     */
    private List<CommuityRankModel> rankModels = new ArrayList<>();
    private LinearLayout ll_empty1, ll_empty2;
    private LinearLayout ll_empty3;
    /**
     * Stays "1" only when the fragment has no arguments; with arguments but no "type" key,
     * onCreateView sets it to "0".
     */
    private String rank_type = "1";
    private RecyclerView rv_role1, rv_role2;
    private RecyclerView rv_role3;
    private TextView tv_name1, tv_name2, tv_name3;
    private TextView tv_number1, tv_number2, tv_number3;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * doCloseRefresh runs there instead of on the network callback's thread. Returning false
     * leaves the message unconsumed, which only falls through to the default handleMessage.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            doCloseRefresh();
        }
        return false;
    });

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_community_rank_author, container, false);
        if (getArguments() != null) {
            // A missing key yields "0", not the field's default "1".
            rank_type = getArguments().getString(RANK_TYPE, "0");
        }
        initView(view);
        initRecycleView();
        UIHelper.showLoadDataDialog(getContext());
        // Set before the first request so a pull gesture during the initial load is ignored.
        isRefresh = true;
        initdData();
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.srl_rank);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
        //放置rank排名
        iv_rank1 = view.findViewById(R.id.iv_rank1);
        iv_rank2 = view.findViewById(R.id.iv_rank2);
        iv_rank3 = view.findViewById(R.id.iv_rank3);
        //放置用户头像【防止没有头像，需要占位】
        civ_rank1 = view.findViewById(R.id.civ_rank1);
        civ_rank2 = view.findViewById(R.id.civ_rank2);
        civ_rank3 = view.findViewById(R.id.civ_rank3);
        //放置头像框
        frame_rank1 = view.findViewById(R.id.frame_rank1);
        frame_rank2 = view.findViewById(R.id.frame_rank2);
        frame_rank3 = view.findViewById(R.id.frame_rank3);
        //放置一个透明占位【防止没有数据，需要占位】
        ll_empty1 = view.findViewById(R.id.ll_empty1);
        ll_empty2 = view.findViewById(R.id.ll_empty2);
        ll_empty3 = view.findViewById(R.id.ll_empty3);
        //用户名
        tv_name1 = view.findViewById(R.id.tv_name1);
        tv_name2 = view.findViewById(R.id.tv_name2);
        tv_name3 = view.findViewById(R.id.tv_name3);
        //数据
        rv_role1 = view.findViewById(R.id.rv_role1);
        rv_role2 = view.findViewById(R.id.rv_role2);
        rv_role3 = view.findViewById(R.id.rv_role3);
        //数字
        tv_number1 = view.findViewById(R.id.tv_number1);
        tv_number2 = view.findViewById(R.id.tv_number2);
        tv_number3 = view.findViewById(R.id.tv_number3);
        UIHelper.setTextStyle(getContext(), tv_number1);
        UIHelper.setTextStyle(getContext(), tv_number2);
        UIHelper.setTextStyle(getContext(), tv_number3);
        rv_rank = view.findViewById(R.id.rv_rank);
        // Each podium slot checks the list size first, so tapping slot 2 when only one entry
        // exists does nothing.
        view.findViewById(R.id.ll_rank1).setOnClickListener(v -> {
            if (rankModels != null && rankModels.size() > 0) {
                goToQtherUser(rankModels.get(0).getUserId());
            }
        });
        view.findViewById(R.id.ll_rank2).setOnClickListener(v -> {
            if (rankModels != null && rankModels.size() > 1) {
                goToQtherUser(rankModels.get(1).getUserId());
            }
        });
        view.findViewById(R.id.ll_rank3).setOnClickListener(v -> {
            if (rankModels != null && rankModels.size() > 2) {
                goToQtherUser(rankModels.get(2).getUserId());
            }
        });
        // The lambda parameter shadows the field of the same name. When a request is already
        // running, the header is left spinning here; that request's doCloseRefresh finishes it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isRefresh) {
                isRefresh = true;
                initdData();
            }
        });
    }

    private void initRecycleView() {
        // The adapter starts with the current, empty list instance; later data reaches it only via
        // updateDatas.
        rankAdapter = new CommunityUserRankAdapter(getActivity(), rankModels, true);
        rankAdapter.setOnItemClickListener((view, id) -> {
            goToQtherUser(id);
        });
        rv_rank.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_rank.setAdapter(rankAdapter);
    }

    private void initdData() {
        NetUtils.doGetAuthorRank(rank_type, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object failReason, String res) {
                LogUtils.e("doGetAuthorRank:" + res);
                RequestModel mRequestModel = JSON.parseObject(res, RequestModel.class);
                //请求成功
                if (mRequestModel.getErrno() == 200) {
                    List<CommuityRankModel> rankModelTemp = JSONObject.parseArray(mRequestModel.getData(), CommuityRankModel.class);
                    // The sorted order decides which entries land in podium slots 1 to 3 (indices
                    // 0 to 2).
                    rankModels = CommunityRankTools.sortRankData(rankModelTemp);
                    // Sent after rankModels is assigned, so the handler redraws with the new list.
                    mHandler.sendEmptyMessage(requestFinish);
                } else {
                    mHandler.sendEmptyMessage(requestFinish);
                    ErrorCode.parseErrorCode(getActivity(), mRequestModel);
                }
            }

            @Override
            public void reqNo(Object failReason, Exception exception) {
                mHandler.sendEmptyMessage(requestFinish);
                ErrorCode.parseException(getActivity(), exception);
            }
        });
    }

    public void doCloseRefresh() {
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        updateHeaderView();
        // The podium reads rankModels directly, while the list gets whatever FilterDatas returns
        // from the same data.
        rankAdapter.updateDatas(CommunityRankTools.FilterDatas(rankModels));
        isRefresh = false;
        // Called even for the initial load started in onCreateView, where no pull gesture began a
        // refresh.
        refreshLayout.finishRefresh();
    }

    private void updateHeaderView() {
        // Integer.parseInt throws on a non-numeric score, and the catch stops the update at that
        // point. For example, if the second score is "abc", slot 1 is filled and slot 2 gets its
        // name but not its number. Slot 3 keeps its old content.
        try {
            if (rankModels != null && rankModels.size() != 0) {
                ll_empty1.setVisibility(View.VISIBLE);
                CommunityRankTools.setRankImageView(1, iv_rank1, true);
                tv_name1.setText(rankModels.get(0).getNickName());
                tv_number1.setText(TextTools.parseThumbNumber(Integer.parseInt(rankModels.get(0).getScore())));
                CommunityRankTools.setActorsView(getContext(), rv_role1, rankModels.get(0).getActors());
                CommunityRankTools.setFrameView(frame_rank1, rankModels.get(0).getFrame());
                CommunityRankTools.setAvatarView(civ_rank1, rankModels.get(0).getAvatar());
                // Example with the slot chain below: size 1 blanks slots 2 and 3, size 2 blanks
                // slot 3, and size 3 or more fills all three.
                if (rankModels.size() == 1) {
                    CommunityRankTools.setEmptyView(ll_empty2, frame_rank2, civ_rank2);
                    CommunityRankTools.setEmptyView(ll_empty3, frame_rank3, civ_rank3);
                    CommunityRankTools.setRankImageView(2, iv_rank2, false);
                    CommunityRankTools.setRankImageView(3, iv_rank3, false);
                } else {
                    ll_empty2.setVisibility(View.VISIBLE);
                    CommunityRankTools.setRankImageView(2, iv_rank2, true);
                    tv_name2.setText(rankModels.get(1).getNickName());
                    tv_number2.setText(TextTools.parseThumbNumber(Integer.parseInt(rankModels.get(1).getScore())));
                    CommunityRankTools.setActorsView(getContext(), rv_role2, rankModels.get(1).getActors());
                    CommunityRankTools.setFrameView(frame_rank2, rankModels.get(1).getFrame());
                    CommunityRankTools.setAvatarView(civ_rank2, rankModels.get(1).getAvatar());
                    if (rankModels.size() == 2) {
                        CommunityRankTools.setEmptyView(ll_empty3, frame_rank3, civ_rank3);
                        CommunityRankTools.setRankImageView(3, iv_rank3, false);
                    } else {
                        ll_empty3.setVisibility(View.VISIBLE);
                        CommunityRankTools.setRankImageView(3, iv_rank3, true);
                        tv_name3.setText(rankModels.get(2).getNickName());
                        tv_number3.setText(TextTools.parseThumbNumber(Integer.parseInt(rankModels.get(2).getScore())));
                        CommunityRankTools.setActorsView(getContext(), rv_role3, rankModels.get(2).getActors());
                        CommunityRankTools.setFrameView(frame_rank3, rankModels.get(2).getFrame());
                        CommunityRankTools.setAvatarView(civ_rank3, rankModels.get(2).getAvatar());
                    }
                }
            } else {
                // A null or empty list blanks all three slots and switches their rank images to
                // the inactive state.
                CommunityRankTools.setRankImageView(1, iv_rank1, false);
                CommunityRankTools.setRankImageView(2, iv_rank2, false);
                CommunityRankTools.setRankImageView(3, iv_rank3, false);
                CommunityRankTools.setEmptyView(ll_empty1, frame_rank1, civ_rank1);
                CommunityRankTools.setEmptyView(ll_empty2, frame_rank2, civ_rank2);
                CommunityRankTools.setEmptyView(ll_empty3, frame_rank3, civ_rank3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入用户信息界面
     */
    private void goToQtherUser(String UserId) {
        // A null or empty id is ignored, so entries without a user id cannot be opened.
        if (!TextUtils.isEmpty(UserId)) {
            Intent mIntent = new Intent(getActivity(), UserInfoActivity.class);
            mIntent.putExtra("UserId", UserId);
            // Request code 100; onActivityResult only delegates to the superclass, so the result
            // is not used.
            startActivityForResult(mIntent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued requestFinish message so doCloseRefresh does not touch the views after
        // the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
