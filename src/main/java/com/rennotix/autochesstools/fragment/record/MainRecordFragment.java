/*
 * Shows the bound player's record screen: a profile block with level, progress arc, rank and
 * season stats, plus the latest records, up to five common heroes and up to five yokes, or a bind
 * prompt when no user is bound. Whenever the fragment becomes visible, initBindView compares the
 * bound user's gameId with the one held here. A change runs initLocalData, which draws the four
 * DbUtils cache slots and then calls initData to request fresh data. Network callbacks store
 * parsed results in shared fields, cache them and send a message code to mHandler, whose switch
 * runs the matching update method. record_type, set by the radio group, keys the record, hero and
 * yoke requests and their cache slots.
 */
package com.rennotix.autochesstools.fragment.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.mine.BindAccountActivity;
import com.rennotix.autochesstools.act.record.DailyDetailActivity;
import com.rennotix.autochesstools.act.record.RecordAllChessActivity;
import com.rennotix.autochesstools.act.record.RecordAllRecordActivity;
import com.rennotix.autochesstools.act.record.RecordAllYokeActivity;
import com.rennotix.autochesstools.act.record.RecordDetailActivity;
import com.rennotix.autochesstools.act.record.RecordUserSetActivity;
import com.rennotix.autochesstools.act.record.WeeklyDetailActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessDetailActivity;
import com.rennotix.autochesstools.adapter.record.CommonHeroGridViewAdapter;
import com.rennotix.autochesstools.adapter.record.RecordFragmentLatelyRecordAdapter;
import com.rennotix.autochesstools.adapter.record.RecordFragmentYokeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.DbUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.fragment.BindUserDialogFragment;
import com.rennotix.autochesstools.fragment.share.RecordShareDialog;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.db.RecordDbModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.record.HeroPickData;
import com.rennotix.autochesstools.model.record.MatchDataModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.model.record.RecordData;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel;
import com.rennotix.autochesstools.tools.AuxiliaryTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.ScreenAdapterUtil;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.TimestampTools;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.RecordUtils;
import com.rennotix.autochesstools.view.ArcProgressView;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 对局Fragment
 */

public class MainRecordFragment extends BaseFragment {
    /**
     * Read in onCreateView from the "firstGoToRecord" preference, which defaults to true. It is
     * set false, and the preference written false, the first time the unbound branch of
     * initBindView shows the bind dialog, so that dialog appears once per install.
     */
    public boolean FirstGoToRecord;
    /**
     * Set in onCreateView from TimestampTools.getWeekFirst. While it is true, each bound pass
     * through initBindView deletes the local GameWeeklyModel rows. showWeeklyDialog clears it, so
     * if the weekly report is switched off the delete repeats on every pass.
     */
    public boolean weekFirstGotoRecord;
    /**
     * Profile data drawn by updataGameInfo. It is null after initLocalData finds no cache, or
     * after the server answers errno 10021, and updataGameInfo then draws defaults.
     */
    private MineGameInfoModel gameInfoModel = new MineGameInfoModel();
    //对局数据
    private List<HeroPickData> heroPickData = new ArrayList<>();
    /**
     * Full yoke list from cache or server. updateYokeInfo shows only its first five entries, while
     * the "all yokes" screen receives the whole list.
     */
    private List<RecordYokeData> yokeData = new ArrayList<>();
    /**
     * Latest records from cache or server. The "all records" screen receives this list, and
     * updataRecordInfo pushes it into recordAdapter.
     */
    private List<RecordData> recodeDatas = new ArrayList<>();
    /**
     * Set true once onCreateView has inflated and wired the views.
     */
    public boolean isloadView;
    /**
     * Bound user returned by DataDealTools.getAuctionUserModel. Null selects the unbound branch of
     * initBindView.
     */
    private BindUserModel userModel;
    /**
     * Server sent with every request and used as part of each cache key. The unbound branch resets
     * it to "", and initBindView or the user picker replace it when the bound user changes.
     */
    private String server = AuxiliaryTools.getServer();
    /**
     * Game id of the user whose data is on screen. "" means none is loaded, so the first bound
     * initBindView always sees a change and loads. Callbacks also compare it against their
     * snapshot to drop stale replies.
     */
    private String gameId = "";
    /**
     * True while a pull-to-refresh is running. The refresh listener and reLoadData skip starting
     * another while it is set, and only stopRefresh clears it.
     */
    public boolean isRefresh;
    /**
     * Current match type: 1, 6, 7 or 16, set by the rb_type_single, rb_type_double, rb_type_three
     * and rb_type_group buttons. It keys the record, hero and yoke requests and cache slots, but
     * not the game info request.
     */
    private int record_type = 1;//对局类型

    /**
     * The what codes handled by mHandler. Each makes the handler redraw one section or close the
     * loading dialog.
     */
    public static final int GameSuccess = 11;//用户信息
    public static final int HeroSuccess = 21;//英雄
    public static final int YokeSuccess = 31;//羁绊
    public static final int RecordSuccess = 41;//对局
    public static final int CloseLoading = 52;


    /**
     * Returns the runtime simple class name, so a subclass reports its own name.
     */
    @Override
    protected String getFragmentName() {
        return this.getClass().getSimpleName();
    }

    //刷新控件
    private SmartRefreshLayout refresh;
    private ImageView iv_title;


    private NestedScrollView scroll;

    private FrameLayout bind_layout;

    private FrameLayout normal_layout;

    private ImageView hind_iv_adduser;

    private LinearLayout hind_ll_likename;

    private TextView hind_record_likename;

    private ImageView hind_iv_likename;

    private ImageView hind_iv_share;

    private RelativeLayout add_bind_layout;

    private TextView hh_record_servername;

    private LinearLayout season_layout;

    private TextView hh_record_seasonname;

    private TextView hh_record_grade;

    private ArcProgressView arcProgressView;

    private ImageView iv_week;

    private ImageView iv_day;

    private ImageView hh_record_level_icon;

    private TextView hh_record_level_value;

    private TextView hh_record_gamelevel;

    private TextView hh_record_game_highlevel;

    private TextView hh_record_game_totalcount;

    private TextView hh_record_game_mvpcount;

    private TextView hh_record_game_mvpchance;

    private TextView hh_record_game_averagerank;

    private TextView heihe_record_look_allrecord;

    private TextView heihe_record_look_allchess;

    private TextView heihe_record_look_allyoke;

    private LinearLayout record_layout_no;
    private RelativeLayout record_layout_yes;
    private LinearLayout chess_layout_no;
    private RelativeLayout chess_layout_yes;
    private LinearLayout yoke_layout_no;
    private RelativeLayout yoke_layout_yes;

    private RadioGroup rg_type;
    private RadioButton rb_type_single;
    private RadioButton rb_type_double;
    private RadioButton rb_type_three;
    private RadioButton rb_type_group;

    private RecyclerView recordRecyclerView;
    private RecordFragmentLatelyRecordAdapter recordAdapter;

    private RecyclerView commonHeroRecyclerView;
    private CommonHeroGridViewAdapter chessAdaper;

    private RecyclerView yokeRecyclerView;
    private RecordFragmentYokeAdapter yokeAdapter;

    /**
     * Reads both first-visit flags, then runs initView before initEvent, because initEvent
     * attaches listeners to views that initView looks up. No data is drawn here; initBindView runs
     * later, from onResume or onHiddenChanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.heihe_frag_main_record, container, false);
        Object object = SPUtils.get(getActivity(), "firstGoToRecord", true);
        if (null != object) {
            FirstGoToRecord = (boolean) object;
        }
        weekFirstGotoRecord = TimestampTools.getWeekFirst(getActivity());
        initView(contentView);
        initEvent();
        isloadView = true;
        return contentView;
    }

    /**
     * A false flag means the fragment has just been shown, for example after a tab switch in a
     * show/hide host. The bound user is re-read so a bind or user change made elsewhere is picked
     * up.
     */
    @Override
    public void onHiddenChanged(boolean flag) {
        super.onHiddenChanged(flag);
        if (!flag) {
            initUser();
        }
    }

    /**
     * The isVisible check keeps a hidden fragment from reloading on resume. The same work runs
     * later through onHiddenChanged when that fragment is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            initUser();
        }
    }

    /**
     * Must run after initView, because initBindView writes to the views it looks up.
     */
    private void initUser() {
        userModel = DataDealTools.getAuctionUserModel();
        initBindView();
    }

    /**
     * Looks up every view and configures refresh, scroll and title sizing. It finishes with the
     * three list setups, which need their RecyclerViews already found.
     */
    private void initView(View contentView) {
        refresh = (SmartRefreshLayout) contentView.findViewById(R.id.refresh);
        // Notch screens allow a header pull of 2 times its height, and other screens 3 times.
        if (ScreenAdapterUtil.hasNotchScreen(getActivity())) {
            refresh.setHeaderMaxDragRate(2f);
        } else {
            refresh.setHeaderMaxDragRate(3f);
        }

        refresh.setHeaderTriggerRate(1);
        refresh.setEnableNestedScroll(true);
        // The header height is the status bar height plus the herder_height dimension, so the
        // header clears the status bar.
        refresh.setRefreshHeader(new HHClassicsHeader(getContext(), StatusBarUtil.getStatusBarHeight(getContext()) + (int) getResources().getDimension(R.dimen.herder_height)));
        refresh.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
        // Starts a full reload (game info plus all three type-dependent lists) unless one is
        // already running. isRefresh stays true until the record-list path calls stopRefresh.
        refresh.setOnRefreshListener(refreshLayout -> {
            if (!isRefresh) {
                isRefresh = true;
                initData();
            }
        });

        scroll = contentView.findViewById(R.id.scroll);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // RecordUtils.changeTitleStatus receives the vertical scroll offset on each change
                // and updates iv_title from it.
                RecordUtils.changeTitleStatus(getContext(), scrollY, iv_title);
            }
        });

        bind_layout = contentView.findViewById(R.id.bind_layout);

        // The hidden title bar is sized to the status bar height plus the toolbar_height
        // dimension, so it covers both.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(getActivity()) + (int) getResources().getDimension(R.dimen.toolbar_height));
        contentView.findViewById(R.id.hind_title_layout).setLayoutParams(layoutParams);

        iv_title = contentView.findViewById(R.id.iv_title);

        hind_iv_adduser = contentView.findViewById(R.id.hind_iv_adduser);

        hind_ll_likename = contentView.findViewById(R.id.hind_ll_likename);

        hind_record_likename = contentView.findViewById(R.id.hind_record_likename);

        hind_iv_likename = contentView.findViewById(R.id.hind_iv_likename);

        hind_iv_share = contentView.findViewById(R.id.hind_iv_share);

        add_bind_layout = contentView.findViewById(R.id.add_bind_layout);

        normal_layout = contentView.findViewById(R.id.normal_layout);

        // Top padding equal to the status bar height pushes the title content below the status
        // bar.
        contentView.findViewById(R.id.title_layout).setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);

        hh_record_servername = contentView.findViewById(R.id.hh_record_servername);

        hh_record_seasonname = contentView.findViewById(R.id.hh_record_seasonname);
        season_layout = contentView.findViewById(R.id.season_layout);

        hh_record_grade = contentView.findViewById(R.id.hh_record_grade);

        arcProgressView = contentView.findViewById(R.id.arcProgressView);

        iv_week = contentView.findViewById(R.id.iv_week);

        iv_day = contentView.findViewById(R.id.iv_day);

        hh_record_level_icon = contentView.findViewById(R.id.hh_record_level_icon);

        hh_record_level_value = contentView.findViewById(R.id.hh_record_level_value);

        hh_record_gamelevel = contentView.findViewById(R.id.hh_record_gamelevel);

        hh_record_game_highlevel = contentView.findViewById(R.id.hh_record_game_highlevel);

        hh_record_game_totalcount = contentView.findViewById(R.id.hh_record_game_totalcount);

        hh_record_game_mvpcount = contentView.findViewById(R.id.hh_record_game_mvpcount);

        hh_record_game_mvpchance = contentView.findViewById(R.id.hh_record_game_mvpchance);

        hh_record_game_averagerank = contentView.findViewById(R.id.hh_record_game_averagerank);

        //类型
        rg_type = contentView.findViewById(R.id.rg_type);
        rb_type_single = contentView.findViewById(R.id.rb_type_single);
        rb_type_double = contentView.findViewById(R.id.rb_type_double);
        rb_type_group = contentView.findViewById(R.id.rb_type_group);
        rb_type_three = contentView.findViewById(R.id.rb_type_three);

        //对局
        record_layout_no = contentView.findViewById(R.id.record_layout_no);
        record_layout_yes = contentView.findViewById(R.id.record_layout_yes);
        recordRecyclerView = contentView.findViewById(R.id.rv_frag_main_record);
        heihe_record_look_allrecord = contentView.findViewById(R.id.heihe_record_look_allrecord);
        initRecordView();

        //常用英雄
        chess_layout_no = contentView.findViewById(R.id.chess_layout_no);
        chess_layout_yes = contentView.findViewById(R.id.chess_layout_yes);
        commonHeroRecyclerView = contentView.findViewById(R.id.rv_frag_main_record_common_hero);
        heihe_record_look_allchess = contentView.findViewById(R.id.heihe_record_look_allchess);
        initHeroView();

        //常用羁绊
        yoke_layout_no = contentView.findViewById(R.id.yoke_layout_no);
        yoke_layout_yes = contentView.findViewById(R.id.yoke_layout_yes);
        yokeRecyclerView = contentView.findViewById(R.id.rv_frag_main_record_yoke);
        heihe_record_look_allyoke = contentView.findViewById(R.id.heihe_record_look_allyoke);
        initYokeView();
    }


    /**
     * 最近对局
     * 集合
     */
    private void initRecordView() {
        // The click listener's second argument is the tapped RecordData item, not an index. Its
        // pvp id, player id, time and rank are passed to the detail screen with the current server
        // and the server label text. Any exception while building or starting the intent is
        // printed and ignored.
        recordAdapter = new RecordFragmentLatelyRecordAdapter(getActivity(), recodeDatas);
        recordAdapter.setOnItemClickListener((view, postion) -> {
            try {
                Intent intent = new Intent(getActivity(), RecordDetailActivity.class);
                intent.putExtra("PvpId", postion.getPvpId());
                intent.putExtra("playerId", postion.getId());
                intent.putExtra("time", postion.getTime());
                intent.putExtra("rank", postion.getRank());
                intent.putExtra("server", server);
                intent.putExtra("serverName", hh_record_servername.getText().toString());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        recordRecyclerView.setAdapter(recordAdapter);
        // Uses a 10-span grid. Nested scrolling is switched off so the outer NestedScrollView
        // handles all scrolling.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 10);
        recordRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 5, 0, 6));
        recordRecyclerView.setLayoutManager(layoutManager);
        recordRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 常用英雄
     * 集合
     */
    private void initHeroView() {
        // The listener delivers a chess id, which is passed on to the chess detail screen.
        chessAdaper = new CommonHeroGridViewAdapter(getActivity(), heroPickData);
        chessAdaper.setOnItemClickListener((view, chessId) -> {
            Intent intent = new Intent(getActivity(), GameChessDetailActivity.class);
            intent.putExtra("chessId", chessId);
            startActivity(intent);
        });
        commonHeroRecyclerView.setAdapter(chessAdaper);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        commonHeroRecyclerView.setNestedScrollingEnabled(false);
        commonHeroRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * 常用羁绊
     * 集合
     */
    private void initYokeView() {
        // The adapter holds at most the first five entries of yokeData, so an adapter position
        // indexes yokeData directly. The size check drops a position that is past the end of the
        // list.
        yokeAdapter = new RecordFragmentYokeAdapter(getActivity(), yokeData);
        yokeAdapter.setOnItemClickListener((view, postion) -> {
            if (postion < yokeData.size()) {
                RecordUtils.showYokeDialogFragment(getFragmentManager(), yokeData.get(postion).getYokeList());
            }
        });
        yokeRecyclerView.setAdapter(yokeAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        yokeRecyclerView.setNestedScrollingEnabled(false);
        yokeRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Redraws according to whether a user is bound. When bound, the week and day icons show only
     * if the config value equals "1", and the name row works as a user switcher only when more
     * than one user is bound. Data reloads only when the gameId changes: returning to this screen
     * with the same user redraws the header but makes no request. When unbound, server and gameId
     * are blanked, so a later bind is always seen as a change. Any exception is printed, and
     * whatever views were already updated stay as they are.
     */
    public void initBindView() {
        try {
            LogUtils.e("initBindView");
            if (userModel != null) {//绑定了用户
                refresh.setEnableRefresh(true);
                normal_layout.setVisibility(View.VISIBLE);
                bind_layout.setVisibility(View.GONE);
                hind_iv_share.setVisibility(View.VISIBLE);
                hind_record_likename.setText(userModel.getNickName());
                if (CacheDataManage.getInstance().getConfigModel() != null && !TextUtils.isEmpty(CacheDataManage.getInstance().getConfigModel().getWeeklyWarReportOpen()) && CacheDataManage.getInstance().getConfigModel().getWeeklyWarReportOpen().equals("1")) {
                    iv_week.setVisibility(View.VISIBLE);
                } else {
                    iv_week.setVisibility(View.GONE);
                }
                if (CacheDataManage.getInstance().getConfigModel() != null && !TextUtils.isEmpty(CacheDataManage.getInstance().getConfigModel().getDailyWarReportOpen()) && CacheDataManage.getInstance().getConfigModel().getDailyWarReportOpen().equals("1")) {
                    iv_day.setVisibility(View.VISIBLE);
                } else {
                    iv_day.setVisibility(View.GONE);
                }
                if (CacheDataManage.getInstance().getBindUserModels().size() > 1) {
                    hind_ll_likename.setEnabled(true);
                    hind_iv_likename.setVisibility(View.VISIBLE);
                } else {
                    hind_ll_likename.setEnabled(false);
                    hind_iv_likename.setVisibility(View.GONE);
                }
                // The weekly rows are deleted before the dialog is offered. The dialog shows only
                // when the weekly report config is "1".
                if (weekFirstGotoRecord) {
                    //删除本地数据库数据
                    SQLite.delete().from(GameWeeklyModel.class).execute();
                    if (CacheDataManage.getInstance().getConfigModel() != null && !TextUtils.isEmpty(CacheDataManage.getInstance().getConfigModel().getWeeklyWarReportOpen()) && CacheDataManage.getInstance().getConfigModel().getWeeklyWarReportOpen().equals("1")) {
                        showWeeklyDialog();
                    }
                }
                // Server, gameId and the server label are updated before initLocalData, because
                // the cache reads and requests in initLocalData use the new values.
                if (!gameId.equals(userModel.getGameId())) {
                    server = userModel.getServer();
                    gameId = userModel.getGameId();
                    hh_record_servername.setText(userModel.getServerName());
                    initLocalData();
                }
            } else {//没有绑定
                server = "";
                gameId = "";
                hind_iv_share.setVisibility(View.GONE);
                normal_layout.setVisibility(View.GONE);
                bind_layout.setVisibility(View.VISIBLE);
                hind_record_likename.setText(getString(R.string.hh_relevance_role));
                hind_iv_likename.setVisibility(View.GONE);
                hind_ll_likename.setEnabled(false);
                refresh.setEnableRefresh(false);
                heihe_record_look_allrecord.setVisibility(View.GONE);
                //对局
                record_layout_yes.setVisibility(View.GONE);
                record_layout_no.setVisibility(View.VISIBLE);
                // New empty lists are drawn so the hero and yoke sections show their empty
                // layouts. The record section is switched to empty directly, without
                // updataRecordInfo.
                heroPickData = new ArrayList<>();
                yokeData = new ArrayList<>();
                updateHeroInfo();
                updateYokeInfo();
                // The preference is written false before the dialog shows, so it does not appear
                // again even if this fragment is recreated.
                if (FirstGoToRecord) {
                    SPUtils.put(getContext(), "firstGoToRecord", false);
                    showBindDialog();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears everything, then reads the four cache slots in turn and draws each at once. Slot 1 is
     * game info (stored with type 0, so it is shared across match types), and slots 2, 3 and 4 are
     * records, heroes and yokes for the current record_type. A cache miss leaves that section
     * empty. Only after this does initData request fresh data, so cached data is on screen while
     * the network replies arrive.
     */
    private void initLocalData() {
        gameInfoModel = null;
        recodeDatas = new ArrayList<>();
        heroPickData = new ArrayList<>();
        yokeData = new ArrayList<>();
        //先显示本地缓存数据，再请求网络
        RecordDbModel recordDbModel = DbUtils.selectRecordData(gameType, gameId, server, 1, 0);
        if (recordDbModel != null) {
            gameInfoModel = JSON.parseObject(recordDbModel.getJsonContent(), MineGameInfoModel.class);
        }
        updataGameInfo();
        RecordDbModel recordDbModel1 = DbUtils.selectRecordData(gameType, gameId, server, 2, record_type);
        if (recordDbModel1 != null) {
            recodeDatas = RecordUtils.setYokeDataByRecord(JSONObject.parseArray(recordDbModel1.getJsonContent(), RecordData.class));
        }
        updataRecordInfo();
        RecordDbModel recordDbModel2 = DbUtils.selectRecordData(gameType, gameId, server, 3, record_type);
        if (recordDbModel2 != null) {
            heroPickData = JSONObject.parseArray(recordDbModel2.getJsonContent(), HeroPickData.class);
        }
        updateHeroInfo();
        RecordDbModel recordDbModel3 = DbUtils.selectRecordData(gameType, gameId, server, 4, record_type);
        if (recordDbModel3 != null) {
            yokeData = RecordUtils.setYokeDataByYoke(JSONObject.parseArray(recordDbModel3.getJsonContent(), RecordYokeData.class));
        }
        updateYokeInfo();
        initData();
    }

    /**
     * Clears the weekly flag first so the dialog is offered once. The season label is passed as it
     * currently reads, trimmed. Confirming the dialog fetches the weekly data id. The dialog is
     * not shown when the fragment manager is null.
     */
    private void showWeeklyDialog() {
        weekFirstGotoRecord = false;
        RecordWeeklyDialogFragment weeklyDialogFragment = new RecordWeeklyDialogFragment();
        weeklyDialogFragment.setOnSureClick(() -> getShareWeekDataId());
        Bundle bundle = new Bundle();
        bundle.putString("season", hh_record_seasonname.getText().toString().trim());
        weeklyDialogFragment.setArguments(bundle);
        if (getFragmentManager() != null) {
            weeklyDialogFragment.show(getFragmentManager(), RecordWeeklyDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Opens the weekly detail screen with the data id and the cached language.
     */
    private void gotoWeekLy(String dataId) {
        Intent intent = new Intent(getActivity(), WeeklyDetailActivity.class);
        intent.putExtra("dataId", dataId);
        intent.putExtra("language", CacheDataManage.getInstance().getLanguage());
        startActivity(intent);
    }

    /**
     * Clears the in-memory flag; the caller has already written the preference. The content text
     * and the confirm action (goToBind) are set only when an activity is attached, and the dialog
     * is shown only when a fragment manager exists.
     */
    private void showBindDialog() {
        FirstGoToRecord = false;
        //提示绑定或扫码
        BindUserDialogFragment bindUserDialogFragment = new BindUserDialogFragment();
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("contentTx", getString(R.string.hh_binduser_content));
            bindUserDialogFragment.setOnSureClick(() -> goToBind());
            bindUserDialogFragment.setArguments(bundle);
        }
        if (getFragmentManager() != null) {
            bindUserDialogFragment.show(getFragmentManager(), BindUserDialogFragment.class.getSimpleName());
        }
    }

    /**
     * A full reload: game info, then the three lists that depend on record_type.
     */
    private void initData() {
        initGameData();
        initRecordInfo();
    }

    /**
     * The three requests that depend on record_type. The type radio group calls this alone,
     * because game info does not change with type.
     */
    private void initRecordInfo() {
        initHeroData();
        initYokeData();
        initRecordData();
    }

    /**
     * 获取用户对局信息
     */
    private void initGameData() {
        // Unlike the list requests, this reply carries no gameId snapshot check. Errno 200 parses
        // and caches the data in slot 1 with type 0. Errno 10021 clears the model, so defaults are
        // drawn, and shows the server message. Other codes go to ErrorCode. This path never
        // touches the refresh state.
        NetUtils.doGetMyGameInfo(server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String data) {
                LogUtils.e("doGetMyGameInfo:" + data);
                RequestModel requestModel = JSON.parseObject(data, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    gameInfoModel = JSON.parseObject(requestModel.getData(), MineGameInfoModel.class);
                    DbUtils.insertRecordData(gameType, requestModel.getData(), gameId, server, 1, 0);
                    mHandler.sendEmptyMessage(GameSuccess);
                } else if (requestModel.getErrno() == 10021) {
                    gameInfoModel = null;
                    mHandler.sendEmptyMessage(GameSuccess);
                    showToast(requestModel.getMsg());
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    /**
     * Draws the profile block from gameInfoModel. With an mmr above 4000, the arc is filled to its
     * maximum of 100 and the label shows the excess: mmr "4250" gives the label "250". Otherwise
     * DataDealTools.getProgressByValue returns {progress, max}: if it returns {20, 50}, the arc
     * maximum is 50 and the label reads "20/50". An empty level shows "Lv1", and an empty cup or
     * max cup shows the default rank text.
     */
    private void updataGameInfo() {
        // A null model (no cache yet, or errno 10021) resets the views to their defaults and
        // returns.
        if (gameInfoModel == null) {
            hh_record_grade.setText("Lv1");
            arcProgressView.setProgressNum(0, 0);
            arcProgressView.setMaxNum(50);
            hh_record_level_value.setText("0/50");
            hh_record_gamelevel.setText(getString(R.string.hh_record_rank_default));
            hh_record_level_icon.setImageResource(R.mipmap.ly_level_pawn_big1);
            hh_record_game_highlevel.setText(getString(R.string.hh_record_rank_default));
            season_layout.setVisibility(View.GONE);
            clearGameData();
            return;
        }
        if (!TextUtils.isEmpty(gameInfoModel.getLevel())) {
            hh_record_grade.setText("Lv" + gameInfoModel.getLevel());
        } else {
            hh_record_grade.setText("Lv1");
        }
        hh_record_servername.setText(gameInfoModel.getServerName());
        if (TextUtils.isEmpty(gameInfoModel.getMmr())) {
            arcProgressView.setProgressNum(0, 0);
            arcProgressView.setMaxNum(50);
            hh_record_level_value.setText("0/50");
        } else if (Integer.parseInt(gameInfoModel.getMmr()) > 4000) {
            arcProgressView.setMaxNum(100);
            arcProgressView.setProgressNum(100, 300);
            hh_record_level_value.setText(String.valueOf(Integer.parseInt(gameInfoModel.getMmr()) - 4000));
        } else {
            int[] exp = DataDealTools.getProgressByValue(gameInfoModel.getMmr());
            arcProgressView.setMaxNum(exp[1]);
            arcProgressView.setProgressNum(exp[0], 300);
            hh_record_level_value.setText(exp[0] + "/" + exp[1]);
        }
        if (TextUtils.isEmpty(gameInfoModel.getCup())) {
            hh_record_gamelevel.setText(getString(R.string.hh_record_rank_default));
            hh_record_level_icon.setImageResource(R.mipmap.ly_level_pawn_big1);
        } else {
            CommunityUtils.setGameImageRankInfo(getContext(), hh_record_gamelevel, hh_record_level_icon, gameInfoModel.getCup());
        }
        if (TextUtils.isEmpty(gameInfoModel.getMaxCup())) {
            hh_record_game_highlevel.setText(getString(R.string.hh_record_rank_default));
        } else {
            CommunityUtils.setGameRankInfo(getContext(), hh_record_game_highlevel, gameInfoModel.getMaxCup());
        }
        //设置段位信息
        initRankView();
    }

    /**
     * Called only after updataGameInfo has checked that gameInfoModel is not null. With seasons
     * present, the label reads the season-before text, "  S", the DataDealTools season name and
     * the season-end text. Each empty stat falls back to "0" or "0%". The average rank is divided
     * by 10, so "35" shows as "3.5". A number that will not parse is caught and printed, leaving
     * the stats set before it in place.
     */
    private void initRankView() {
        try {
            if (gameInfoModel.getrSea() != null && gameInfoModel.getrSea().size() > 0) {
                season_layout.setVisibility(View.VISIBLE);
                hh_record_seasonname.setText(getString(R.string.hh_record_season_before) + "  S" + DataDealTools.getSeasonName(gameInfoModel.getrSea()) + getString(R.string.hh_record_season_end));
                MatchDataModel matchDataModel = DataDealTools.getMatchDataModel(gameInfoModel.getrSea());
                if (matchDataModel != null) {
                    if (TextUtils.isEmpty(matchDataModel.getCptCnt())) {
                        hh_record_game_totalcount.setText("0");
                    } else {
                        hh_record_game_totalcount.setText(matchDataModel.getCptCnt());
                    }
                    if (TextUtils.isEmpty(matchDataModel.getMvppro())) {
                        hh_record_game_mvpchance.setText("0%");
                    } else {
                        hh_record_game_mvpchance.setText(matchDataModel.getMvppro() + "%");
                    }
                    if (TextUtils.isEmpty(matchDataModel.getMvpcnt())) {
                        hh_record_game_mvpcount.setText("0");
                    } else {
                        hh_record_game_mvpcount.setText(matchDataModel.getMvpcnt());
                    }
                    if (TextUtils.isEmpty(matchDataModel.getAvgrank())) {
                        hh_record_game_averagerank.setText("0");
                    } else {
                        hh_record_game_averagerank.setText(String.valueOf((Double.parseDouble(matchDataModel.getAvgrank()) / 10)));
                    }
                } else {
                    clearGameData();
                }
            } else {
                season_layout.setVisibility(View.GONE);
                clearGameData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the four season stats to zero. It runs when there is no model, no season list or no
     * match data.
     */
    private void clearGameData() {
        hh_record_game_totalcount.setText("0");
        hh_record_game_mvpchance.setText("0%");
        hh_record_game_mvpcount.setText("0");
        hh_record_game_averagerank.setText("0");
    }


    /**
     * 获取用户对局信息
     */
    private void initRecordData() {
        // Snapshots the type and gameId at request time. If either has changed when the reply
        // arrives, the reply is dropped. For example, with single (1) requested and double (6)
        // picked before the reply, 1 != 6, so the data is discarded. Every path here ends the
        // pull-to-refresh: a dropped reply, an error code or a failure calls stopRefresh through
        // mHandler, and a success does so through RecordSuccess. This makes the record list the
        // request that closes the refresh header.
        final int reqType = record_type;
        final String reqGameId = gameId;
        NetUtils.doGetGameRecord(record_type, "", server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String data) {
                LogUtils.e("doGetGameRecord:" + data);
                if (reqType != record_type || !TextUtils.equals(reqGameId, gameId)) {
                    mHandler.post(() -> stopRefresh());
                    return;
                }
                RequestModel requestModel = JSON.parseObject(data, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    // The raw data is cached in slot 2 under the current type before
                    // RecordUtils.setYokeDataByRecord converts the list for display.
                    DbUtils.insertRecordData(gameType, requestModel.getData(), gameId, server, 2, record_type);
                    recodeDatas = RecordUtils.setYokeDataByRecord(JSONObject.parseArray(requestModel.getData(), RecordData.class));
                    mHandler.sendEmptyMessage(RecordSuccess);
                } else if (requestModel.getErrno() == 10021) {
                    recodeDatas = new ArrayList<>();
                    mHandler.sendEmptyMessage(RecordSuccess);
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                    mHandler.post(() -> stopRefresh());
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.post(() -> stopRefresh());
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    /**
     * Pushes the list to the adapter, then shows the list and the "all" link, or the empty layout
     * when the list is null or empty.
     */
    private void updataRecordInfo() {
        recordAdapter.updateDatas(recodeDatas);
        if (recodeDatas != null && recodeDatas.size() > 0) {
            heihe_record_look_allrecord.setVisibility(View.VISIBLE);
            record_layout_yes.setVisibility(View.VISIBLE);
            record_layout_no.setVisibility(View.GONE);
        } else {
            heihe_record_look_allrecord.setVisibility(View.GONE);
            record_layout_yes.setVisibility(View.GONE);
            record_layout_no.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户英雄信息
     */
    private void initHeroData() {
        // Same stale-reply check as initRecordData, but a dropped reply or error does not stop the
        // refresh. Errno 200 caches the data in slot 3 under the current type, and errno 10021
        // shows an empty section.
        final int reqType = record_type;
        final String reqGameId = gameId;
        NetUtils.doGetCommonChess(record_type, server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String data) {
                LogUtils.e("doGetCommonChess:" + data);
                if (reqType != record_type || !TextUtils.equals(reqGameId, gameId)) {
                    return;
                }
                RequestModel requestModel = JSON.parseObject(data, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    heroPickData = JSONObject.parseArray(requestModel.getData(), HeroPickData.class);
                    DbUtils.insertRecordData(gameType, requestModel.getData(), gameId, server, 3, record_type);
                    mHandler.sendEmptyMessage(HeroSuccess);
                } else if (requestModel.getErrno() == 10021) {
                    heroPickData = new ArrayList<>();
                    mHandler.sendEmptyMessage(HeroSuccess);
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    /**
     * Shows at most five heroes. With 8 entries, indices 0 to 4 are copied into a new list; with 5
     * or fewer, the field list itself is passed. heroPickData keeps the full list for the "all
     * chess" screen.
     */
    private void updateHeroInfo() {
        if (heroPickData != null && heroPickData.size() > 0) {
            chess_layout_no.setVisibility(View.GONE);
            chess_layout_yes.setVisibility(View.VISIBLE);
            heihe_record_look_allchess.setVisibility(View.VISIBLE);
            List<HeroPickData> datas;
            if (heroPickData.size() <= 5) {
                datas = heroPickData;
            } else {
                datas = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    datas.add(heroPickData.get(i));
                }
            }
            chessAdaper.updateDatas(datas);
        } else {
            chessAdaper.updateDatas(new ArrayList<>());
            chess_layout_yes.setVisibility(View.GONE);
            chess_layout_no.setVisibility(View.VISIBLE);
            heihe_record_look_allchess.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户羁绊信息
     */
    private void initYokeData() {
        // Mirrors initHeroData for yokes, using cache slot 4. The parsed list goes through
        // RecordUtils.setYokeDataByYoke before it is stored, and a dropped reply does not stop the
        // refresh.
        final int reqType = record_type;
        final String reqGameId = gameId;
        NetUtils.doGetCommonYoke(record_type, server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String data) {
                LogUtils.e("doGetCommonYoke:" + data);
                if (reqType != record_type || !TextUtils.equals(reqGameId, gameId)) {
                    return;
                }
                RequestModel requestModel = JSON.parseObject(data, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    DbUtils.insertRecordData(gameType, requestModel.getData(), gameId, server, 4, record_type);
                    yokeData = RecordUtils.setYokeDataByYoke(JSONObject.parseArray(requestModel.getData(), RecordYokeData.class));
                    mHandler.sendEmptyMessage(YokeSuccess);
                } else if (requestModel.getErrno() == 10021) {
                    yokeData = new ArrayList<>();
                    mHandler.sendEmptyMessage(YokeSuccess);
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object object, Exception e) {
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }


    /**
     * Same five-entry cap as updateHeroInfo. Because the shown list is a prefix of yokeData, the
     * click listener's positions match yokeData indices.
     */
    private void updateYokeInfo() {
        if (yokeData != null && yokeData.size() > 0) {
            yoke_layout_no.setVisibility(View.GONE);
            yoke_layout_yes.setVisibility(View.VISIBLE);
            heihe_record_look_allyoke.setVisibility(View.VISIBLE);
            List<RecordYokeData> datas;
            if (yokeData.size() <= 5) {
                datas = yokeData;
            } else {
                datas = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    datas.add(yokeData.get(i));
                }
            }
            yokeAdapter.updateDatas(datas);
        } else {
            yokeAdapter.updateDatas(new ArrayList<>());
            yoke_layout_no.setVisibility(View.VISIBLE);
            yoke_layout_yes.setVisibility(View.GONE);
            heihe_record_look_allyoke.setVisibility(View.GONE);
        }
    }

    /**
     * 获取周报datId
     */
    private void getShareWeekDataId() {
        // The loading dialog opens before the request and is closed through CloseLoading on
        // success, error code and failure alike. Only errno 200 opens the weekly detail, using the
        // returned string as the data id.
        UIHelper.showLoadingDialog(getContext());
        NetUtils.doGetWeeklyShareDataId(server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String data) {
                LogUtils.e(TAG, "doGetWeeklyShareDataId:" + data);
                RequestModel requestModel = JSON.parseObject(data, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    gotoWeekLy(requestModel.getData());
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
                mHandler.sendEmptyMessage(CloseLoading);
            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(CloseLoading);
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    /**
     * 获取日报datId
     */
    private void getShareDayDataId() {
        // Daily counterpart of getShareWeekDataId, with the same handling of the loading dialog.
        // Errno 200 opens the daily detail screen.
        UIHelper.showLoadingDialog(getContext());
        NetUtils.doGetDailyShareDataId(server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String data) {
                LogUtils.e(TAG, "doGetDailyShareDataId:" + data);
                RequestModel requestModel = JSON.parseObject(data, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    gotoDaiLy(requestModel.getData());
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
                mHandler.sendEmptyMessage(CloseLoading);
            }

            @Override
            public void reqNo(Object object, Exception e) {
                mHandler.sendEmptyMessage(CloseLoading);
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }


    /**
     * Wires the click and selection listeners. It must run after initView has found the views.
     */
    private void initEvent() {
        hind_ll_likename.setOnClickListener(v -> {
            showUserDialog();
        });
        iv_week.setOnClickListener(v -> {
            getShareWeekDataId();
        });
        iv_day.setOnClickListener(v -> {
            getShareDayDataId();
        });

        // Each button sets its type and calls RecordUtils.changeTextStyle with the checked button
        // first and the other three after. The lists are re-requested only when a user is loaded.
        // Data for the new type is not read from the cache, so the old lists stay on screen until
        // the replies arrive.
        rg_type.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_type_single:
                    record_type = 1;
                    RecordUtils.changeTextStyle(rb_type_single, rb_type_double, rb_type_group, rb_type_three);
                    break;
                case R.id.rb_type_double:
                    record_type = 6;
                    RecordUtils.changeTextStyle(rb_type_double, rb_type_single, rb_type_three, rb_type_group);
                    break;
                case R.id.rb_type_three:
                    record_type = 7;
                    RecordUtils.changeTextStyle(rb_type_three, rb_type_group, rb_type_double, rb_type_single);
                    break;
                case R.id.rb_type_group:
                    record_type = 16;
                    RecordUtils.changeTextStyle(rb_type_group, rb_type_three, rb_type_single, rb_type_double);
                    break;
            }
            if (!TextUtils.isEmpty(gameId)) {
                initRecordInfo();
            }
        });

        add_bind_layout.setOnClickListener(v -> {
            goToBind();
        });

        hind_iv_adduser.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), RecordUserSetActivity.class));
        });

        hind_iv_share.setOnClickListener(v -> {
            showRecordShareDialogFragment();
        });

        // The "all" screens receive the full field lists, not the five-entry lists the adapters
        // show, along with gameId, server and record_type.
        heihe_record_look_allrecord.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordAllRecordActivity.class);
            intent.putExtra("record", (Serializable) recodeDatas);
            intent.putExtra("gameId", gameId);
            intent.putExtra("server", server);
            intent.putExtra("serverName", hh_record_servername.getText().toString());
            intent.putExtra("record_type", record_type);
            startActivity(intent);
        });

        heihe_record_look_allchess.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordAllChessActivity.class);
            intent.putExtra("Chess", (Serializable) heroPickData);
            intent.putExtra("gameId", gameId);
            intent.putExtra("server", server);
            intent.putExtra("record_type", record_type);
            startActivity(intent);
        });

        heihe_record_look_allyoke.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), RecordAllYokeActivity.class);
            intent.putExtra("Yoke", (Serializable) yokeData);
            intent.putExtra("gameId", gameId);
            intent.putExtra("server", server);
            intent.putExtra("record_type", record_type);
            startActivity(intent);
        });

    }

    /**
     * startActivityForResult is called on the activity with request code 100, so the bind result
     * is delivered to the activity's onActivityResult, not to this fragment. Nothing happens while
     * the fragment is detached.
     */
    private void goToBind() {
        if (getActivity() != null) {
            getActivity().startActivityForResult(new Intent(getContext(), BindAccountActivity.class), 100);
            getActivity().overridePendingTransition(R.anim.ly_anim_bottom_open, R.anim.ly_anim_silent);
        }
    }

    /**
     * Opens the daily detail screen with the data id and the cached language.
     */
    private void gotoDaiLy(String dataId) {
        Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
        intent.putExtra("dataId", dataId);
        intent.putExtra("language", CacheDataManage.getInstance().getLanguage());
        startActivity(intent);
    }

    /**
     * The share dialog gets the lists the adapters hold, which means at most five heroes and five
     * yokes, plus the current type. gameInfoModel may be null here.
     */
    private void showRecordShareDialogFragment() {
        RecordShareDialog recordShareDialog = new RecordShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameInfo", gameInfoModel);
        bundle.putSerializable("record", (Serializable) recordAdapter.getDatas());
        bundle.putSerializable("chess", (Serializable) chessAdaper.getDatas());
        bundle.putSerializable("yoke", (Serializable) yokeAdapter.getDatas());
        bundle.putInt("type", record_type);
        recordShareDialog.setArguments(bundle);
        if (getFragmentManager() != null) {
            recordShareDialog.show(getFragmentManager(), RecordShareDialog.class.getSimpleName());
        }
    }

    /**
     * A pick of the user already shown does nothing. Otherwise the new user is stored in
     * CacheDataManage, MainActivity is told to update, the labels are set, and server and gameId
     * switch. autoRefresh then fires the refresh listener, which runs initData. Since gameId
     * already matches the new user, a later initBindView does not reload again. The cache is not
     * read on this path, so the old lists stay until the replies arrive.
     */
    private void showUserDialog() {
        UserChooseDialogFragment sharePopupWindow = new UserChooseDialogFragment();
        sharePopupWindow.setOnCallBackListener(bindUserModel -> {
            if (!gameId.equals(bindUserModel.getGameId())) {
                CacheDataManage.getInstance().setAuctionUserModel(bindUserModel);
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).changeUserInfo();
                }
                hind_record_likename.setText(bindUserModel.getNickName());
                hh_record_servername.setText(bindUserModel.getServerName());
                server = bindUserModel.getServer();
                gameId = bindUserModel.getGameId();
                refresh.autoRefresh();
            }
        });
        if (getFragmentManager() != null) {
            sharePopupWindow.show(getFragmentManager(), UserChooseDialogFragment.class.getSimpleName());
        }
    }

    //切换主页时刷新数据
    public void reLoadData() {
        // May be called before onCreateView has run, hence the null checks. It scrolls to the top,
        // then starts a refresh unless one is running.
        if (scroll != null) {
            scroll.scrollTo(0, 0);
        }
        if (refresh != null) {
            if (!isRefresh) {
                refresh.autoRefresh();
            }
        }
    }

    /**
     * In normal use only the record list request leads here, so a pull-to-refresh ends when the
     * record list reply or its failure arrives, not when game info, heroes or yokes arrive. The flag check makes
     * a repeated call do nothing.
     */
    private void stopRefresh() {
        // finishRefresh(500) closes the header after a 500 ms delay.
        if (isRefresh) {
            isRefresh = false;
            refresh.finishRefresh(500);
        }
    }

    /**
     * Built with a callback only, so it uses the Looper of the thread that constructs the
     * fragment, and the update methods run there. RecordSuccess stops the refresh before redrawing
     * the records. Returning false leaves the message also open to Handler.handleMessage.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case GameSuccess:
                updataGameInfo();
                break;
            case HeroSuccess:
                updateHeroInfo();
                break;
            case YokeSuccess:
                updateYokeInfo();
                break;
            case RecordSuccess:
                stopRefresh();
                updataRecordInfo();
                break;
            case CloseLoading:
                UIHelper.closeLoadingDialog();
                break;
        }
        return false;
    });

    /**
     * Ends any running refresh, then removes all pending messages and posted runnables so queued
     * redraws do not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopRefresh();
        mHandler.removeCallbacksAndMessages(null);
    }
}
