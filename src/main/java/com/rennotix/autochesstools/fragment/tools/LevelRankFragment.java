/*
 * Lists the top players in two steps. loadData fetches the rank entries, and loadDetail sends a
 * non-empty list on for a detail request. rankCallback turns that reply into player models for
 * showRank, which rebuilds the rows on the main thread. Subclasses override loadData and reuse
 * rankCallback and showRank. Each row opens the player's record screen by game id and server, and
 * onDestroyView drops pending posts and the container so late replies change nothing.
 */
package com.rennotix.autochesstools.fragment.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.record.UserZzqRecordActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.model.tools.LevelRankModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.List;

/**
 * 大神排行榜：先取排名（游戏 id 与服务器），再取各人的昵称、段位与棋力，按名次列出；点选看其战绩
 */
public class LevelRankFragment extends BaseFragment {

    private LinearLayout llRank;
    private View llNodata;
    /**
     * Main-looper handler; showRank posts through it so row views are built on the main thread,
     * whichever thread the network callback runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_level_rank, container, false);
        llRank = view.findViewById(R.id.ll_rank);
        llNodata = view.findViewById(R.id.ll_nodata);
        loadData();
        return view;
    }

    /**
     * The first reply only yields the rank list, which loadDetail turns into a second request; an
     * error code or exception at either step shows the empty state and is reported through
     * ErrorCode.
     */
    protected void loadData() {
        NetUtils.doGetRankInfo(1, 100, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 counts as success; the data field is then parsed as a JSON array
                // of rank entries.
                if (model.getErrno() == 200) {
                    loadDetail(JSON.parseArray(model.getData(), LevelRankModel.class));
                } else {
                    showRank(null);
                    ErrorCode.parseErrorCode(getContext(), model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                showRank(null);
                ErrorCode.parseException(getContext(), e);
            }
        });
    }

    private void loadDetail(List<LevelRankModel> ranks) {
        // A missing or empty rank list skips the detail request and shows the empty state straight
        // away.
        if (ranks == null || ranks.isEmpty()) {
            showRank(null);
            return;
        }
        NetUtils.doGetRankDetailInfo(ranks, rankCallback());
    }

    /**
     * 排行数据回调：data 为按名次排好的玩家列表
     */
    protected BaseNetUtils.NetCallback rankCallback() {
        // A new callback is built on each call so a subclass can pass it to its own request; errno
        // 200 parses the data as MineGameInfoModel rows, anything else shows the empty state.
        return new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    showRank(JSON.parseArray(model.getData(), MineGameInfoModel.class));
                } else {
                    showRank(null);
                    ErrorCode.parseErrorCode(getContext(), model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                showRank(null);
                ErrorCode.parseException(getContext(), e);
            }
        };
    }

    protected void showRank(List<MineGameInfoModel> users) {
        handler.post(() -> {
            // The post may run after the view is gone: a detached fragment has no context and
            // onDestroyView nulls llRank, so the update is dropped.
            if (getContext() == null || llRank == null) {
                return;
            }
            // Old rows are removed first, so each call replaces the list rather than appending to
            // it.
            llRank.removeAllViews();
            // Null and empty both show the no-data view; only null stops here, while an empty list
            // simply adds no rows.
            llNodata.setVisibility(users == null || users.isEmpty() ? View.VISIBLE : View.GONE);
            if (users == null) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < users.size(); i++) {
                MineGameInfoModel user = users.get(i);
                View item = inflater.inflate(R.layout.heihe_item_level_rank, llRank, false);
                ((TextView) item.findViewById(R.id.tv_rank)).setText(String.valueOf(i + 1));
                IconTools.LoadAvatarImage((ImageView) item.findViewById(R.id.iv_avatar), user.getAvatar());
                ((TextView) item.findViewById(R.id.tv_name)).setText(user.getUsername());
                ((TextView) item.findViewById(R.id.tv_cup)).setText(DataDealTools.getCupModelByValue(getContext(), user.getCup()).getCupName());
                ((TextView) item.findViewById(R.id.tv_mmr)).setText(user.getMmr());
                // The lambda captures this row's user, so each row opens the record for its own
                // game id and server.
                item.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("gameId", user.getGameId());
                    bundle.putString("server", user.getServer());
                    UIHelper.startActivity(getActivity(), UserZzqRecordActivity.class, bundle);
                });
                llRank.addView(item);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every pending post so a late showRank cannot touch a released layout; nulling
        // llRank backs up the check inside showRank.
        handler.removeCallbacksAndMessages(null);
        llRank = null;
    }
}
