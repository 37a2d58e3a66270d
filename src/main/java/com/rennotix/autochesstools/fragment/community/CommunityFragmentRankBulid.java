/*
 * Shows a build ranking for the rank type passed in the fragment arguments: the top three entries
 * fill fixed podium slots and the filtered list goes to a RecyclerView. onCreateView binds the
 * views, sets up the list, shows a loading dialog and starts the first request, and
 * pull-to-refresh repeats it. The network callbacks only replace rankModels and post requestFinish
 * to mHandler, and doCloseRefresh then redraws the podium and list and closes the loading
 * indicators. The isRefresh flag stays set while a request is in flight, so a second one is not
 * started. Tapping a podium slot or a list row opens the chosen user's profile.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragmentRankBulid extends BaseFragment {

    /**
     * Argument key that holds the rank type string sent to the ranking request.
     */
    public static final String RANK_TYPE = "type";
    private SmartRefreshLayout refreshLayout;
    /**
     * True from the start of a request until doCloseRefresh runs; onRefresh checks it so pulls
     * during a load do nothing.
     */
    private boolean isRefresh;

    private CommunityUserRankAdapter rankAdapter;
    /**
     * Replaced as a whole on each successful response, so the adapter's original list reference
     * goes stale; new data reaches it only through updateDatas. After a failed request the
     * previous entries stay here and are redrawn.
     */
    private List<CommuityRankModel> rankModels = new ArrayList<>();
    /**
     * Stays "1" only when the fragment has no arguments at all; arguments without the key give "0"
     * instead.
     */
    private String rank_type = "1";

    @Override
    protected String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_community_rank_bulid, container, false);
        if (getArguments() != null) {
            // Example: arguments holding type "2" send "2"; an empty Bundle gives the "0" default
            // here.
            rank_type = getArguments().getString(RANK_TYPE, "0");
        }
        initView(view);
        initRecycleView();
        // The loading dialog is closed in doCloseRefresh, which every request outcome reaches
        // through requestFinish.
        UIHelper.showLoadDataDialog(getContext());
        // Set before the first request so a pull during the initial load is ignored rather than
        // starting a parallel request.
        isRefresh = true;
        initdData();

        return view;
    }

    private ImageView iv_rank1, iv_rank2, iv_rank3;
    private CircleImageView civ_rank1, civ_rank2, civ_rank3;
    private SimpleDraweeView frame_rank1, frame_rank2, frame_rank3;
    private LinearLayout ll_empty1, ll_empty2, ll_empty3;
    private TextView tv_name1, tv_name2, tv_name3;
    private TextView tv_number1, tv_number2, tv_number3;
    private RecyclerView rv_role1, rv_role2, rv_role3;
    private RecyclerView rv_rank;

    private void initView(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_rank);
        // The ranking comes back in one response, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new HHClassicsHeader(getActivity()));
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());

        iv_rank1 = (ImageView) view.findViewById(R.id.iv_rank1);
        iv_rank2 = (ImageView) view.findViewById(R.id.iv_rank2);
        iv_rank3 = (ImageView) view.findViewById(R.id.iv_rank3);

        civ_rank1 = (CircleImageView) view.findViewById(R.id.civ_rank1);
        civ_rank2 = (CircleImageView) view.findViewById(R.id.civ_rank2);
        civ_rank3 = (CircleImageView) view.findViewById(R.id.civ_rank3);

        frame_rank1 = (SimpleDraweeView) view.findViewById(R.id.frame_rank1);
        frame_rank2 = (SimpleDraweeView) view.findViewById(R.id.frame_rank2);
        frame_rank3 = (SimpleDraweeView) view.findViewById(R.id.frame_rank3);

        ll_empty1 = (LinearLayout) view.findViewById(R.id.ll_empty1);
        ll_empty2 = (LinearLayout) view.findViewById(R.id.ll_empty2);
        ll_empty3 = (LinearLayout) view.findViewById(R.id.ll_empty3);

        tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
        tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
        tv_name3 = (TextView) view.findViewById(R.id.tv_name3);

        rv_role1 = view.findViewById(R.id.rv_role1);
        rv_role2 = view.findViewById(R.id.rv_role2);
        rv_role3 = view.findViewById(R.id.rv_role3);

        tv_number1 = (TextView) view.findViewById(R.id.tv_number1);
        UIHelper.setTextStyle(getContext(), tv_number1);
        tv_number2 = (TextView) view.findViewById(R.id.tv_number2);
        UIHelper.setTextStyle(getContext(), tv_number2);
        tv_number3 = (TextView) view.findViewById(R.id.tv_number3);
        UIHelper.setTextStyle(getContext(), tv_number3);
        rv_rank = (RecyclerView) view.findViewById(R.id.rv_rank);

        // Each podium slot checks the list size first because the ranking may hold fewer than
        // three entries; tapping an unfilled slot does nothing.
        view.findViewById(R.id.ll_rank1).setOnClickListener(view1 -> {
            if (rankModels != null && rankModels.size() > 0) {
                goToQtherUser(rankModels.get(0).getUserId());
            }
        });
        view.findViewById(R.id.ll_rank2).setOnClickListener(view1 -> {
            if (rankModels != null && rankModels.size() > 1) {
                goToQtherUser(rankModels.get(1).getUserId());
            }
        });
        view.findViewById(R.id.ll_rank3).setOnClickListener(view1 -> {
            if (rankModels != null && rankModels.size() > 2) {
                goToQtherUser(rankModels.get(2).getUserId());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Skips the request if one is already running. In that case the refresh header is
                // not finished here; it closes when the running request reaches doCloseRefresh.
                if (!isRefresh) {
                    isRefresh = true;
                    initdData();
                }
            }
        });

    }

    private void initRecycleView() {
        // Built with the current, initially empty, list; real data arrives later through
        // updateDatas.
        rankAdapter = new CommunityUserRankAdapter(getActivity(), rankModels, true);
        rankAdapter.setOnItemClickListener((view, userId) -> goToQtherUser(userId));
        rv_rank.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_rank.setAdapter(rankAdapter);
    }

    private void initdData() {
        // Results come back through reqYes or reqNo, and both paths post requestFinish so the UI
        // work happens in mHandler.
        NetUtils.doGetBuildRank(rank_type, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String object) {
                LogUtils.e("doGetBuildRank:" + object);
                RequestModel requestModel = JSON.parseObject(object, RequestModel.class);
                // An errno of 200 means success; the data string is parsed as a JSON array of rank
                // entries and then reordered by sortRankData, and the podium reads indexes 0 to 2
                // of that reordered list.
                if (requestModel.getErrno() == 200) {
                    rankModels = JSONObject.parseArray(requestModel.getData(), CommuityRankModel.class);
                    rankModels = CommunityRankTools.sortRankData(rankModels);
                    mHandler.sendEmptyMessage(requestFinish);
                } else {
                    // Failure still posts requestFinish so the dialog and spinner close and
                    // isRefresh is cleared; rankModels keeps its old contents.
                    mHandler.sendEmptyMessage(requestFinish);
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception object) {
                // Transport errors follow the same finish path before the exception is reported.
                mHandler.sendEmptyMessage(requestFinish);
                ErrorCode.parseException(getActivity(), object);
            }
        });
    }

    /**
     * The only message code mHandler acts on; any other code is ignored.
     */
    public static final int requestFinish = 31;
    /**
     * Created without an explicit Looper, so it delivers messages on the looper of the thread that
     * constructs the fragment.
     */
    private final Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case requestFinish:
                doCloseRefresh();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    });

    /**
     * Order matters: the header is drawn from rankModels before the list is refreshed, and
     * isRefresh is cleared before finishRefresh so the next pull can start a request.
     */
    public void doCloseRefresh() {
        UIHelper.closeLoadDataDialog();
        refreshLayout.setVisibility(View.VISIBLE);
        updateHeaderView();
        // The list shows what FilterDatas returns for rankModels, not rankModels itself.
        rankAdapter.updateDatas(CommunityRankTools.FilterDatas(rankModels));
        isRefresh = false;
        refreshLayout.finishRefresh();
    }

    private void updateHeaderView() {
        // Integer.parseInt throws NumberFormatException on a null or non-numeric score; the catch
        // stops drawing at that point, so later slots keep their previous content.
        try {
            // Slots fill in order and the rest are emptied. For example, with two entries slots 1
            // and 2 show users 0 and 1, while slot 3 gets the empty view and an inactive rank
            // icon.
            if (rankModels == null || rankModels.size() == 0) {
                CommunityRankTools.setRankImageView(1, iv_rank1, false);
                CommunityRankTools.setRankImageView(2, iv_rank2, false);
                CommunityRankTools.setRankImageView(3, iv_rank3, false);
                CommunityRankTools.setEmptyView(ll_empty1, frame_rank1, civ_rank1);
                CommunityRankTools.setEmptyView(ll_empty2, frame_rank2, civ_rank2);
                CommunityRankTools.setEmptyView(ll_empty3, frame_rank3, civ_rank3);
            } else {
                // The same flag reads true for filled slots and false for empty ones; setEmptyView
                // handles the empty case.
                ll_empty1.setVisibility(View.VISIBLE);
                CommunityRankTools.setRankImageView(1, iv_rank1, true);
                tv_name1.setText(rankModels.get(0).getNickName());
                // The score arrives as a string; for example "1234" is parsed to 1234 and then
                // formatted by parseThumbNumber for display.
                tv_number1.setText(TextTools.parseThumbNumber(Integer.parseInt(rankModels.get(0).getScore())));
                CommunityRankTools.setActorsView(getContext(), rv_role1, rankModels.get(0).getActors());
                CommunityRankTools.setFrameView(frame_rank1, rankModels.get(0).getFrame());
                CommunityRankTools.setAvatarView(civ_rank1, rankModels.get(0).getAvatar());
                // Exactly one entry, so slots 2 and 3 are shown as empty.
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
                    // Exactly two entries, so only slot 3 is emptied; three or more fill all
                    // slots, and entries past index 2 do not affect the header.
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty ids are ignored, so entries without a user id cannot be opened.
     */
    private void goToQtherUser(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            // The profile screen receives the id under the "UserId" extra.
            intent.putExtra("UserId", userId);
            // Request code 100; onActivityResult only calls the superclass, so the result is not
            // used.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending requestFinish so doCloseRefresh does not run after the fragment is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
