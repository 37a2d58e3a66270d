/*
 * Shows the result of one finished match. It reads the match id, time, player id, server, rank and
 * server name from the launching Intent, fetches every player's row for that match, and lists the
 * rows. The network callback only parses the reply: it expands each player's relation string into
 * a yoke list and picks out the viewing player's own row, then posts SECCESS or FAIL to mHandler,
 * which fills the header and list. Tapping a row opens a round-detail dialog and tapping its yoke
 * area opens a yoke dialog. The analysis button starts BattleStatisticsActivity with the player
 * list. Row taps and analysis open login instead when there is no session, and a flag kept in
 * SPUtils shows a guide overlay only on the first successful load.
 */
package com.rennotix.autochesstools.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.record.RecordFragmentRecordDetailAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.record.RoundDetailDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.RecordDetailData;
import com.rennotix.autochesstools.model.record.round.RoundUserInfo;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.YokeCalculator;
import com.rennotix.autochesstools.utils.RecordUtils;
import com.zhouyou.recyclerview.XRecyclerView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordDetailActivity extends BaseActivity {

    private XRecyclerView recyclerView;
    private RecordFragmentRecordDetailAdapter recordDetailAdapter;
    private List<RecordDetailData> recordDetailData;

    private ImageView iv_avater;
    private TextView race_time;
    private TextView record_bout;
    private TextView tv_rank_name;
    private TextView tv_rank;
    private TextView race_duration;
    private ImageView iv_rank;
    private RelativeLayout rl_rank_info;

    /**
     * Message codes that the network callback posts to mHandler; FAIL only closes the loading
     * dialog.
     */
    public static final int SECCESS = 12;
    public static final int FAIL = 11;
    private String pvpId;
    private String time;
    private String playerId;
    private String server;
    private String rank;
    private String serverName;
    /**
     * Starts as an empty object so the header code has something to read. setYokeDataByRecord
     * replaces it with the row whose id equals playerId, and it stays the empty default if no row
     * matches.
     */
    RecordDetailData myRecordDetailData = new RecordDetailData();
    private RoundDetailDialogFragment roundDetailDialogFragment;
    private LinearLayout dialog_layout;
    /**
     * Read once in onCreate with a default of true, so the guide overlay is shown when the key has
     * never been written.
     */
    private boolean FirstGoToRecordDetail;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_record_recorddetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this); // 沉浸处理
        FirstGoToRecordDetail = (boolean) SPUtils.get(this,"firstGoToRecordDetail",true);
        pvpId = getIntent().getStringExtra("PvpId");
        time = getIntent().getStringExtra("time");
        playerId = getIntent().getStringExtra("playerId");
        server = getIntent().getStringExtra("server");
        rank = getIntent().getStringExtra("rank");
        serverName = getIntent().getStringExtra("serverName");
        // Order matters: initView binds the views that initRecycleView and mHandler use, and
        // getData runs last because its reply is handed to the adapter created in initRecycleView.
        initView();
        initRecycleView();
        getData();

    }

    /**
     * 查看对局数据
     */
    private void showRoundDetailDialogFragment(int position, RecordDetailData detailData) {
        // A dialog that is still showing is dismissed and the reference is dropped, so only one
        // round-detail dialog exists at a time.
        if (roundDetailDialogFragment != null) {
            if (roundDetailDialogFragment.getDialog() != null && roundDetailDialogFragment.getDialog().isShowing()) {
                roundDetailDialogFragment.dismiss();
            }
            roundDetailDialogFragment = null;
        }
        roundDetailDialogFragment = new RoundDetailDialogFragment();
        // The close listener shows the rank header again, which is hidden at the end of this
        // method while the dialog is up.
        roundDetailDialogFragment.setOnCloseListener(() -> runOnUiThread(() -> rl_rank_info.setVisibility(View.VISIBLE)));
        Bundle bundle = new Bundle();
        bundle.putSerializable("RecordDetailData", detailData);
        bundle.putInt("position", position);
        bundle.putString("server", server);
        bundle.putString("pvpId", pvpId);
        bundle.putString("time", time);
        bundle.putString("serverName", serverName);
        bundle.putString("gameId", detailData.getId());
        Log.e("TAG", "gameId==" + detailData.getId());
        Log.e("TAG", "server==" + server);
        roundDetailDialogFragment.setArguments(bundle);
        roundDetailDialogFragment.show(getSupportFragmentManager(),
                RoundDetailDialogFragment.class.getSimpleName());
        rl_rank_info.setVisibility(View.GONE);
    }

    private void initRecycleView() {
        recordDetailData = new ArrayList<>();
        recordDetailAdapter = new RecordFragmentRecordDetailAdapter(
                this, recordDetailData,
                playerId);
        // Position indexes the recordDetailData field. After a successful load, that field and the
        // adapter both hold the same list through setDatas.
        recordDetailAdapter.setOnItemClickListener((view, position) -> {
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                UIHelper.startActivity(this, LoginActivity.class);
            } else {
                showRoundDetailDialogFragment(position, recordDetailData.get(position));
            }
        });

        // The yoke list was built by setYokeDataByRecord. A row with an empty relation string
        // keeps whatever yoke list it already had.
        recordDetailAdapter.setOnItemYokeClickListener((view, position) -> RecordUtils.showYokeDialogFragment(getSupportFragmentManager(), recordDetailData.get(position).getYokeList()));

        recyclerView.setAdapter(recordDetailAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setPullRefreshEnabled(false);//下拉刷新关闭
        recyclerView.setLoadingMoreEnabled(false);//加载更多关闭
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void getData() {
        UIHelper.showLoadingDialog(this);
        // The callback only parses and stores data; all view updates are deferred to mHandler.
        NetUtils.doGetRankDetail(pvpId, server, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetRankDetail:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 counts as success here; any other code is reported through
                // ErrorCode and ends as FAIL.
                if (requestModel.getErrno() == 200) {
                    List<RecordDetailData> list = JSONObject.parseArray(requestModel.getData(),
                            RecordDetailData.class);
                    // Replaces the field reference with the parsed list. The adapter still shows
                    // the old list until mHandler calls setDatas.
                    recordDetailData = setYokeDataByRecord(list);
                    mHandler.sendEmptyMessage(SECCESS);
                } else {
                    ErrorCode.parseErrorCode(RecordDetailActivity.this, requestModel);
                    mHandler.sendEmptyMessage(FAIL);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(RecordDetailActivity.this, e);
                mHandler.sendEmptyMessage(FAIL);
            }
        });
    }

    /**
     * The Handler is built without an explicit Looper, so it uses the looper of the thread that
     * creates the activity's fields, which is the main thread. The loading dialog is closed for
     * both message codes.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            UIHelper.closeLoadingDialog();
            if (msg.what == SECCESS) {
                race_time.setText(stampToDate(time));
                record_bout.setText(getString(R.string.hh_record_round, myRecordDetailData.getRound()));
                // The survive time is divided by 60 to give minutes, for example 1800 becomes 30.
                race_duration.setText(getString(R.string.hh_record_minute, (myRecordDetailData.getSurviveTime() / 60)));
                if (recordDetailData != null) {
                    setRankImaInfo();
                    recordDetailAdapter.setDatas(recordDetailData);
                    // The flag is written as false, so on later visits onCreate reads false and
                    // the overlay stays hidden.
                    if(FirstGoToRecordDetail){
                        SPUtils.put(RecordDetailActivity.this,"firstGoToRecordDetail",false);
                        dialog_layout.setVisibility(View.VISIBLE);
                    }
                }
                rl_rank_info.setVisibility(View.VISIBLE);
            }
            return false;
        }
    });

    /**
     * The rank from the Intent is a 1-based place. It is used both as the label and as an index
     * into the list: rank 3 takes the avatar of element 2. A non-numeric or out-of-range rank
     * throws, the exception is caught, and the rest of the header is left unset.
     */
    private void setRankImaInfo() {
        try {
            int rankIndex = Integer.parseInt(rank);
            tv_rank_name.setText(getString(R.string.hh_record_detail_rank, rankIndex));
            Glide.with(application.getApplicationContext()).load(recordDetailData.get(rankIndex - 1).getHeadPic()).into(iv_avater);
            // Places 1 to 3 have their own icons; every higher place uses the fourth icon.
            if (rankIndex == 1) {
                iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank1);
            } else if (rankIndex == 2) {
                iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank2);
            } else if (rankIndex == 3) {
                iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank3);
            } else {
                iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank4);
            }
            tv_rank.setText(rank);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The top area's height is the toolbar height plus the status bar height plus 140dp, so it
     * reaches under the status bar that onCreate made transparent.
     */
    private void initView() {
        // 设置高度
        findViewById(R.id.top_view).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.toolbar_height) +
                        StatusBarUtil.getStatusBarHeight(this) + DisplayUtils.dip2px(this,140)));
        dialog_layout = findViewById(R.id.dialog_layout);
        // Tapping anywhere on the guide overlay hides it.
        dialog_layout.setOnClickListener(view -> {
            dialog_layout.setVisibility(View.GONE);
        });

        // Padding by the status bar height keeps the title below the transparent status bar.
        findViewById(R.id.title_layout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        rl_rank_info = findViewById(R.id.rl_rank_info);
        tv_rank_name = findViewById(R.id.tv_rank_name);
        race_time = findViewById(R.id.race_time);
        race_duration = findViewById(R.id.race_duration);
        record_bout = findViewById(R.id.record_bout);

        iv_rank = findViewById(R.id.iv_rank);
        iv_avater = findViewById(R.id.iv_avater);
        tv_rank = findViewById(R.id.tv_rank);

        recyclerView = findViewById(R.id.rv_act_record_detail);
        // 生成对局复盘
        findViewById(R.id.tv_analysis).setOnClickListener(view -> {
            if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
                UIHelper.startActivity(this, LoginActivity.class);
            } else {
                    UmengTools.BuryPoint(this, "Recirds_detailsanalyze");
                    Intent intent = new Intent(this, BattleStatisticsActivity.class);
                    Bundle i = new Bundle();
                    List<RoundUserInfo> roundUserInfos = new ArrayList<>();
                    // Before the data loads, the field is the empty list from initRecycleView, so
                    // the analysis screen receives an empty userList.
                    if (this.recordDetailData != null) {
                        for (RecordDetailData recordDetailData : this.recordDetailData) {
                            RoundUserInfo roundUserInfo = new RoundUserInfo();
                            roundUserInfo.setUserId(recordDetailData.getId());
                            roundUserInfo.setUserAvatar(recordDetailData.getHeadPic());
                            roundUserInfo.setUserName(recordDetailData.getUsrName());
                            roundUserInfos.add(roundUserInfo);
                        }
                    }
                    // The cast holds because ArrayList implements Serializable.
                    i.putSerializable("userList", (Serializable) roundUserInfos);
                    intent.putExtra("server", server);
                    intent.putExtra("pvpId", pvpId);
                    intent.putExtra("time", time);
                    intent.putExtras(i);
                    startActivity(intent);

            }
        });

        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * 解析每位玩家的盟约信息，并找出自己的对局数据
     *
     * @param reDatas 玩家列表
     */
    private List<RecordDetailData> setYokeDataByRecord(List<RecordDetailData> reDatas) {
        if (reDatas != null) {
            for (RecordDetailData detailData : reDatas) {
                // If several rows match playerId, the last one wins.
                if (detailData.getId().equals(playerId)) {
                    myRecordDetailData = detailData;
                }
                if (detailData.getRelation() != null &&
                        detailData.getRelation().length() != 0) {
                    List<RelationModel> relationModGames = new ArrayList<>();
                    // The relation string holds key=level pairs joined by "&". For example
                    // "a=2&b=4" gives two pairs. A pair is kept only if it has both halves and
                    // YokeCalculator returns a model for it; every other pair is skipped.
                    String[] yokes = detailData.getRelation().split("&");
                    for (String yoke : yokes) {
                        String[] yokeNums = yoke.split("=");
                        if (yokeNums.length > 1 &&
                                YokeCalculator.getRelationModelBylevel(yokeNums[0], yokeNums[1]) != null) {
                            relationModGames.add(YokeCalculator.getRelationModelBylevel(yokeNums[0], yokeNums[1]));
                        }
                    }
                    detailData.setYokeList(relationModGames);
                }
            }
        }
        // The same list is returned after being changed in place, and null input comes back as
        // null. When the list is null, mHandler skips the rank and list updates.
        return reDatas;
    }

    /**
     * The input is Unix time in seconds, multiplied by 1000 for Date's milliseconds. For example
     * "1" is one second after the epoch, shown in the device's default time zone. Null or empty
     * input gives "", and non-numeric input throws NumberFormatException.
     */
    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(s)) {
            long lt = Long.parseLong(s);
            Date date = new Date(lt * 1000);
            res = simpleDateFormat.format(date);
        } else {
            res = "";
        }
        return res;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a late network reply does not touch the views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }
}
