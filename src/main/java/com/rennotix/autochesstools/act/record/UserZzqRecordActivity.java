/*
 * Shows a player's game profile: a summary card, the latest matches, the most-used chess pieces
 * and the most-used yokes, each loaded by its own network request keyed by the gameId and server
 * intent extras. A pull-to-refresh, or the automatic refresh started in onCreate, runs initData,
 * which sends four requests. Each callback stores its parsed result in a field and posts a message
 * to mHandler, so views are only touched inside the handler callback. The radio group changes
 * record_type and reloads only the three match-related lists, leaving the profile card as it is.
 * Only the match-record reply ends the refresh animation.
 */
package com.rennotix.autochesstools.act.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessDetailActivity;
import com.rennotix.autochesstools.adapter.record.CommonHeroGridViewAdapter;
import com.rennotix.autochesstools.adapter.record.RecordFragmentLatelyRecordAdapter;
import com.rennotix.autochesstools.adapter.record.RecordFragmentYokeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.HeroPickData;
import com.rennotix.autochesstools.model.record.MatchDataModel;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.model.record.RecordData;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.ScreenAdapterUtil;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.utils.RecordUtils;
import com.rennotix.autochesstools.view.ArcProgressView;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.impl.ScrollBoundaryDeciderAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserZzqRecordActivity extends BaseActivity {
    /**
     * Parsed profile reply; set back to null at the start of each profile request and left null if
     * that request fails, so updataGameInfo then keeps the previous screen.
     */
    private MineGameInfoModel gameInfoModel = null;
    /**
     * The three list fields are replaced by fresh empty lists when their requests start, then by
     * the parsed reply; the adapters hold what was last passed to them, not these fields.
     */
    private List<HeroPickData> heroPickData = new ArrayList<>();
    private List<RecordYokeData> yokeData = new ArrayList<>();
    private List<RecordData> recodeDatas = new ArrayList<>();

    /**
     * True while a pull-refresh cycle is running; blocks a second initData until stopRefresh
     * clears it after the match-record reply.
     */
    public boolean isRefresh = false;
    /**
     * Message codes sent to mHandler by the four request callbacks; the values only need to be
     * distinct.
     */
    public static final int GameFinish = 11;
    public static final int HeroFinish = 21;
    public static final int YokeFinish = 31;
    public static final int RecordFinish = 41;
    private String gameId = "";
    private String server = "";
    /**
     * Match type sent with the hero, yoke and record requests and passed to the "all" screens; the
     * radio group sets it to 1, 6, 16 or 7.
     */
    private int record_type = 1;

    private SmartRefreshLayout refresh;

    private ImageView iv_title;
    private ImageView hind_record_back;
    private TextView hind_record_likename;
    private ImageView hind_iv_share;

    private TextView hh_record_servername;
    private TextView hh_record_seasonname;
    private TextView hh_record_grade;
    private ArcProgressView arcProgressView;
    private ImageView hh_record_level_icon;
    private TextView hh_record_level_value;
    private TextView hh_record_gamelevel;
    private TextView hh_record_game_highlevel;
    private TextView hh_record_game_totalcount;
    private TextView hh_record_game_mvpcount;
    private TextView hh_record_game_mvpchance;
    private TextView hh_record_game_averagerank;

    private RadioGroup rg_type;
    private RadioButton rb_type_single;
    private RadioButton rb_type_double;
    private RadioButton rb_type_group;
    private RadioButton rb_type_three;
    private TextView heihe_record_look_allrecord;
    private RecyclerView recordRecyclerView;
    private LinearLayout record_layout_no;
    private RelativeLayout record_layout_yes;
    private RecordFragmentLatelyRecordAdapter recordAdapter;

    private TextView heihe_record_look_allchess;
    private LinearLayout chess_layout_no;
    private RelativeLayout chess_layout_yes;
    private RecyclerView commonHeroRecyclerView;
    private CommonHeroGridViewAdapter chessAdaper;

    private TextView heihe_record_look_allyoke;
    private LinearLayout yoke_layout_no;
    private RelativeLayout yoke_layout_yes;
    private RecyclerView yokeRecyclerView;
    private RecordFragmentYokeAdapter yokeAdapter;

    /**
     * Built with the no-Looper constructor, so it runs on the looper of the thread that creates
     * the activity. Whatever thread the network callbacks use, the view updates below happen
     * there.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every request callback posts its code on success and on failure, so each section is
            // always redrawn, showing its empty layout when nothing was parsed.
            switch (msg.what) {
                case GameFinish:
                    updataGameInfo();
                    break;
                case HeroFinish:
                    updateHeroInfo();
                    break;
                case YokeFinish:
                    updateYokeInfo();
                    break;
                case RecordFinish:
                    // Only this case ends the refresh animation, so the spinner follows the record
                    // request and not the other three.
                    stopRefresh();
                    recordAdapter.updateDatas(recodeDatas);
                    // The list is checked after it has been handed to the adapter, so an empty
                    // reply clears the old rows and shows the "no records" layout instead.
                    if (recodeDatas != null && recodeDatas.size() > 0) {
                        heihe_record_look_allrecord.setVisibility(View.VISIBLE);
                        record_layout_yes.setVisibility(View.VISIBLE);
                        record_layout_no.setVisibility(View.GONE);
                    } else {
                        heihe_record_look_allrecord.setVisibility(View.GONE);
                        record_layout_yes.setVisibility(View.GONE);
                        record_layout_no.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Returning false tells Handler the message was not fully handled; nothing else
            // processes it here, since no handleMessage override exists.
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_user_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        // getStringExtra returns null when the extra is missing, which replaces the empty-string
        // defaults of these fields.
        gameId = getIntent().getStringExtra("gameId");
        server = getIntent().getStringExtra("server");
        // initView must run first, because initEvent attaches listeners to views that are looked
        // up there. autoRefresh then starts a refresh through the listener set in initView, which
        // loads the data.
        initView();
        initEvent();
        refresh.autoRefresh();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        // A notch screen gets a smaller maximum header drag rate than other screens.
        if (ScreenAdapterUtil.hasNotchScreen(this)) {
            refresh.setHeaderMaxDragRate(2f);
        } else {
            refresh.setHeaderMaxDragRate(3f);
        }
        refresh.setHeaderTriggerRate(1f);
        refresh.setEnableNestedScroll(true);
        // The custom header is sized to the status-bar height plus the header dimension, because
        // the status bar was made transparent in onCreate.
        refresh.setRefreshHeader(new HHClassicsHeader(this, StatusBarUtil.getStatusBarHeight(this) + (int) getResources().getDimension(R.dimen.herder_height)));
        refresh.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
        // The isRefresh guard stops a second pull from sending duplicate requests while the first
        // batch is still pending.
        refresh.setOnRefreshListener(refreshLayout -> {
            if (!isRefresh) {
                isRefresh = true;
                initData();
            }
        });
        NestedScrollView nestedScrollView = findViewById(R.id.scroll);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // 标题栏随滑动位置变化
            RecordUtils.changeTitleStatus(this, scrollY, iv_title);
        });
        // Top padding equal to the status-bar height keeps the title row below the transparent
        // status bar. The hidden title layout is made that much taller than the toolbar height for
        // the same reason.
        findViewById(R.id.title_layout).setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
        iv_title = findViewById(R.id.iv_title);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(this) + (int) getResources().getDimension(R.dimen.toolbar_height));
        findViewById(R.id.hind_title_layout).setLayoutParams(titleParams);
        hind_record_back = findViewById(R.id.hind_record_back);
        hind_record_likename = findViewById(R.id.hind_record_likename);
        hind_iv_share = findViewById(R.id.hind_iv_share);

        hh_record_servername = findViewById(R.id.hh_record_servername);
        hh_record_seasonname = findViewById(R.id.hh_record_seasonname);
        hh_record_grade = findViewById(R.id.hh_record_grade);
        arcProgressView = findViewById(R.id.arcProgressView);
        hh_record_level_icon = findViewById(R.id.hh_record_level_icon);
        hh_record_level_value = findViewById(R.id.hh_record_level_value);
        hh_record_gamelevel = findViewById(R.id.hh_record_gamelevel);
        hh_record_game_highlevel = findViewById(R.id.hh_record_game_highlevel);
        hh_record_game_totalcount = findViewById(R.id.hh_record_game_totalcount);
        hh_record_game_mvpcount = findViewById(R.id.hh_record_game_mvpcount);
        hh_record_game_mvpchance = findViewById(R.id.hh_record_game_mvpchance);
        hh_record_game_averagerank = findViewById(R.id.hh_record_game_averagerank);

        rg_type = findViewById(R.id.rg_type);
        rb_type_single = findViewById(R.id.rb_type_single);
        rb_type_double = findViewById(R.id.rb_type_double);
        rb_type_group = findViewById(R.id.rb_type_group);
        rb_type_three = findViewById(R.id.rb_type_three);
        record_layout_no = findViewById(R.id.record_layout_no);
        record_layout_yes = findViewById(R.id.record_layout_yes);
        recordRecyclerView = findViewById(R.id.rv_frag_main_record);
        heihe_record_look_allrecord = findViewById(R.id.heihe_record_look_allrecord);
        initRecordView();

        chess_layout_no = findViewById(R.id.chess_layout_no);
        chess_layout_yes = findViewById(R.id.chess_layout_yes);
        commonHeroRecyclerView = findViewById(R.id.rv_frag_main_record_common_hero);
        heihe_record_look_allchess = findViewById(R.id.heihe_record_look_allchess);
        initHeroVIew();

        yoke_layout_no = findViewById(R.id.yoke_layout_no);
        yoke_layout_yes = findViewById(R.id.yoke_layout_yes);
        yokeRecyclerView = findViewById(R.id.rv_frag_main_record_yoke);
        heihe_record_look_allyoke = findViewById(R.id.heihe_record_look_allyoke);
        initYokeVIew();
    }


    /**
     * 实例化游戏记录view
     */
    private void initRecordView() {
        // The adapter is created with the list that exists now. Later data reaches it only through
        // updateDatas in the handler.
        recordAdapter = new RecordFragmentLatelyRecordAdapter(this, recodeDatas);
        recordAdapter.setOnItemClickListener((view, data) -> {
            try {
                // Opens the match detail screen with the tapped item's ids, time and rank. The
                // server name is read from the view text, so it is whatever updataGameInfo last
                // displayed, or the layout's text before the profile has loaded.
                Intent intent = new Intent(this, RecordDetailActivity.class);
                intent.putExtra("PvpId", data.getPvpId());
                intent.putExtra("playerId", data.getId());
                intent.putExtra("time", data.getTime());
                intent.putExtra("rank", data.getRank());
                intent.putExtra("server", server);
                intent.putExtra("serverName", hh_record_servername.getText().toString());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        recordRecyclerView.setAdapter(recordAdapter);
        // Ten grid spans. How rows fill them depends on the adapter's item layout.
        GridLayoutManager manager = new GridLayoutManager(this, 10);
        /**
         * 设置内容间距
         */
        recordRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 0, 5, 0, 6));
        recordRecyclerView.setLayoutManager(manager);
    }


    /**
     * 初始化高频棋子view
     */
    private void initHeroVIew() {
        chessAdaper = new CommonHeroGridViewAdapter(this, heroPickData);
        // The adapter reports the chess id of the tapped piece, which is forwarded to the chess
        // detail screen.
        chessAdaper.setOnItemClickListener((view, chessId) -> {
            Intent intent = new Intent(this, GameChessDetailActivity.class);
            intent.putExtra("chessId", chessId);
            startActivity(intent);

        });
        commonHeroRecyclerView.setAdapter(chessAdaper);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commonHeroRecyclerView.setLayoutManager(manager);
    }

    /**
     * 初始化常用羁绊view
     */
    private void initYokeVIew() {
        yokeAdapter = new RecordFragmentYokeAdapter(this, yokeData);
        yokeAdapter.setOnItemClickListener((view, position) -> {
            // The bounds check guards against yokeData having been replaced, for example by the
            // empty list a reload starts with, while the adapter still shows older rows.
            if (position < yokeData.size()) {
                RecordUtils.showYokeDialogFragment(getSupportFragmentManager(), yokeData.get(position).getYokeList());
            }
        });
        yokeRecyclerView.setAdapter(yokeAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        yokeRecyclerView.setLayoutManager(manager);
    }

    /**
     * 请求数据
     */
    private void initData() {
        // The profile and the three match-related requests run independently. Their replies can
        // arrive in any order, and each updates only its own section.
        initGameData();
        initRecordInfo();
    }

    /**
     * 请求对战信息
     */
    private void initRecordInfo() {
        // Called again by the radio group so that a type change reloads these three lists without
        // reloading the profile card.
        initHeroData();
        initYokeData();
        initRecordData();
    }

    /**
     * 请求个人游戏信息数据
     */
    private void initGameData() {
        // Cleared first so that a failed reply, which still posts GameFinish, leaves
        // updataGameInfo with nothing to apply.
        gameInfoModel = null;
        NetUtils.doGetMyGameInfo(server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                LogUtils.e("doGetMyGameInfo:" + data);
                RequestModel model = JSON.parseObject(data, RequestModel.class);
                // An errno of 200 is treated as success. Any other value still posts GameFinish
                // before the error is reported.
                if (model.getErrno() == 200) {
                    gameInfoModel = JSON.parseObject(model.getData(), MineGameInfoModel.class);
                    mHandler.sendEmptyMessage(GameFinish);
                } else {
                    mHandler.sendEmptyMessage(GameFinish);
                    // For errno 10021 the server's own message is shown as a toast instead of
                    // going through ErrorCode.parseErrorCode.
                    if (model.getErrno() == 10021) {
                        showToast(model.getMsg());
                    } else {
                        ErrorCode.parseErrorCode(UserZzqRecordActivity.this, model);
                    }
                }
            }

            @Override
            public void reqNo(Object o, Exception exception) {
                mHandler.sendEmptyMessage(GameFinish);
                ErrorCode.parseException(UserZzqRecordActivity.this, exception);
            }
        });
    }

    /**
     * 更新个人基本信息
     */
    private void updataGameInfo() {
        // A null model means the request failed or has not answered yet, so the card keeps
        // whatever it showed before.
        if (gameInfoModel == null) return;

        if (TextUtils.isEmpty(gameInfoModel.getUsername())) {
            hind_record_likename.setVisibility(View.INVISIBLE);
        } else {
            hind_record_likename.setVisibility(View.VISIBLE);
            hind_record_likename.setText(gameInfoModel.getUsername());
        }
        hh_record_servername.setText(gameInfoModel.getServerName());
        // An empty level shows "Lv1". Otherwise the value is prefixed, so "12" becomes "Lv12".
        if (!TextUtils.isEmpty(gameInfoModel.getLevel())) {
            hh_record_grade.setText("Lv" + gameInfoModel.getLevel());
        } else {
            hh_record_grade.setText("Lv1");
        }
        int key = 0;
        int max_value = 0;
        // Three cases for the progress arc. An empty mmr shows "0/50". Above 4000 the arc is set
        // full and the label shows the surplus, so mmr 4250 shows "250". Otherwise DataDealTools
        // supplies a current value and a maximum, and a result of {12, 50} shows "12/50".
        if (TextUtils.isEmpty(gameInfoModel.getMmr())) {
            arcProgressView.setProgressNum(0f, 0);
            arcProgressView.setMaxNum(50);
            hh_record_level_value.setText("0/50");
        } else if (Integer.parseInt(gameInfoModel.getMmr()) > 4000) {
            arcProgressView.setProgressNum(100f, 300);
            arcProgressView.setMaxNum(100);
            hh_record_level_value.setText(String.valueOf(Integer.parseInt(gameInfoModel.getMmr()) - 4000));
        } else {
            int[] values = DataDealTools.getProgressByValue(gameInfoModel.getMmr());
            key = values[0];
            max_value = values[1];
            arcProgressView.setProgressNum(key, 300);
            arcProgressView.setMaxNum(max_value);
            hh_record_level_value.setText(key + "/" + max_value);
        }

        // An empty current cup falls back to the default rank text and the first pawn icon.
        // Otherwise CommunityUtils fills both the text and the icon from the cup value.
        if (TextUtils.isEmpty(gameInfoModel.getCup())) {
            hh_record_gamelevel.setText(getString(R.string.hh_record_rank_default));
            hh_record_level_icon.setImageResource(R.mipmap.ly_level_pawn_big1);
        } else {
            CommunityUtils.setGameImageRankInfo(this, hh_record_gamelevel, hh_record_level_icon, gameInfoModel.getCup());
        }

        // The highest-cup line gets only text, with no icon, and uses the same default string when
        // empty.
        if (TextUtils.isEmpty(gameInfoModel.getMaxCup())) {
            hh_record_game_highlevel.setText(getString(R.string.hh_record_rank_default));
        } else {
            CommunityUtils.setGameRankInfo(this, hh_record_game_highlevel, gameInfoModel.getMaxCup());
        }
        // Season statistics come from the same model, so they are refreshed together with the
        // card.
        initRankView();
    }


    /**
     * 初始化赛季信息
     */
    private void initRankView() {
        // A missing or empty season list, or no match data found in it, resets all four statistics
        // to zero through clearGameData.
        if (gameInfoModel.getrSea() != null && gameInfoModel.getrSea().size() > 0) {
            // The season label is the before-string, then " S", then the season name from
            // DataDealTools, then the end-string.
            hh_record_seasonname.setText(getString(R.string.hh_record_season_before) + " S" + DataDealTools.getSeasonName(gameInfoModel.getrSea()) + getString(R.string.hh_record_season_end));
            MatchDataModel matchDataModel = DataDealTools.getMatchDataModel(gameInfoModel.getrSea());
            if (matchDataModel != null) {
                if (TextUtils.isEmpty(matchDataModel.getCptCnt())) {
                    hh_record_game_totalcount.setText("0");
                } else {
                    hh_record_game_totalcount.setText(matchDataModel.getCptCnt());
                }
                // The MVP rate is shown with a "%" suffix, and "0%" is shown when it is empty.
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
                    // The average rank is divided by ten for display, so "35" is shown as "3.5".
                    hh_record_game_averagerank.setText(String.valueOf(Double.parseDouble(matchDataModel.getAvgrank()) / 10));
                }
            } else {
                clearGameData();
            }
        } else {
            clearGameData();
        }
    }

    /**
     * 清空游戏数据
     */
    private void clearGameData() {
        // Writes the same zero texts that the empty-field branches of initRankView use.
        hh_record_game_totalcount.setText("0");
        hh_record_game_mvpchance.setText("0%");
        hh_record_game_mvpcount.setText("0");
        hh_record_game_averagerank.setText("0");
    }

    /**
     * 请求常用英雄数据
     */
    private void initHeroData() {
        // A fresh empty list means a failed request leaves the section showing its "no data"
        // layout once HeroFinish is handled.
        heroPickData = new ArrayList<>();
        NetUtils.doGetCommonChess(record_type, server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                LogUtils.e("doGetOtherCommonChess:" + data);
                RequestModel model = JSON.parseObject(data, RequestModel.class);
                if (model.getErrno() == 200) {
                    // On success the field is replaced by the parsed list, which may be null if
                    // the data is empty. updateHeroInfo handles null as well as empty.
                    heroPickData = JSONObject.parseArray(model.getData(), HeroPickData.class);
                    mHandler.sendEmptyMessage(HeroFinish);
                } else {
                    mHandler.sendEmptyMessage(HeroFinish);
                    ErrorCode.parseErrorCode(UserZzqRecordActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception exception) {
                mHandler.sendEmptyMessage(HeroFinish);
                ErrorCode.parseException(UserZzqRecordActivity.this, exception);
            }
        });
    }

    /**
     * 更新常用英雄信息
     */
    private void updateHeroInfo() {
        // Only the first five pieces are shown here. With eight entries, indices 0 to 4 are copied
        // into a new list. With three or fewer, the field's own list is passed directly. The full
        // list still goes to the "all chess" screen.
        if (heroPickData != null && heroPickData.size() > 0) {
            chess_layout_no.setVisibility(View.GONE);
            chess_layout_yes.setVisibility(View.VISIBLE);
            heihe_record_look_allchess.setVisibility(View.VISIBLE);
            List<HeroPickData> data;
            if (heroPickData.size() <= 5) {
                data = heroPickData;
            } else {
                data = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    data.add(heroPickData.get(i));
                }
            }
            chessAdaper.updateDatas(data);
        } else {
            chess_layout_yes.setVisibility(View.GONE);
            chess_layout_no.setVisibility(View.VISIBLE);
            heihe_record_look_allchess.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化常用羁绊
     */
    private void initYokeData() {
        // Same reset-then-replace pattern as initHeroData, so a failure shows the empty yoke
        // layout.
        yokeData = new ArrayList<>();
        NetUtils.doGetCommonYoke(record_type, server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                LogUtils.e("doGetOtherCommonYoke:" + data);
                RequestModel model = JSON.parseObject(data, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The parsed yokes pass through RecordUtils.setYokeDataByYoke before being
                    // stored, and the stored result is what the item click reads from.
                    yokeData = RecordUtils.setYokeDataByYoke(JSONObject.parseArray(model.getData(), RecordYokeData.class));
                    mHandler.sendEmptyMessage(YokeFinish);
                } else {
                    mHandler.sendEmptyMessage(YokeFinish);
                    ErrorCode.parseErrorCode(UserZzqRecordActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception exception) {
                mHandler.sendEmptyMessage(YokeFinish);
                ErrorCode.parseException(UserZzqRecordActivity.this, exception);
            }
        });
    }

    /**
     * 更新常用羁绊信息
     */
    private void updateYokeInfo() {
        // Same five-item cap as the hero section. Longer lists are copied into a new list for
        // display only.
        if (yokeData != null && yokeData.size() > 0) {
            yoke_layout_no.setVisibility(View.GONE);
            yoke_layout_yes.setVisibility(View.VISIBLE);
            heihe_record_look_allyoke.setVisibility(View.VISIBLE);
            List<RecordYokeData> data;
            if (yokeData.size() <= 5) {
                data = yokeData;
            } else {
                data = new ArrayList<>();
                for (int i = 0; i < 5; i++) {
                    data.add(yokeData.get(i));
                }
            }
            yokeAdapter.updateDatas(data);
        } else {
            yoke_layout_no.setVisibility(View.VISIBLE);
            yoke_layout_yes.setVisibility(View.GONE);
            heihe_record_look_allyoke.setVisibility(View.GONE);
        }
    }

    /**
     * 请求游戏场次数据
     */
    private void initRecordData() {
        // Reset before the request, so if it fails the handler sees an empty list and shows the
        // "no records" layout.
        recodeDatas = new ArrayList<>();
        // The second argument is passed as an empty string, so the request is made with no value
        // for it.
        NetUtils.doGetGameRecord(record_type, "", server, gameId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String data) {
                LogUtils.e("doGetOhtherGameRecord:" + data);
                RequestModel model = JSON.parseObject(data, RequestModel.class);
                if (model.getErrno() == 200) {
                    // Records are post-processed by RecordUtils.setYokeDataByRecord before being
                    // stored and handed to the adapter.
                    recodeDatas = RecordUtils.setYokeDataByRecord(JSONObject.parseArray(model.getData(), RecordData.class));
                    mHandler.sendEmptyMessage(RecordFinish);
                } else {
                    mHandler.sendEmptyMessage(RecordFinish);
                    ErrorCode.parseErrorCode(UserZzqRecordActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object o, Exception exception) {
                mHandler.sendEmptyMessage(RecordFinish);
                ErrorCode.parseException(UserZzqRecordActivity.this, exception);
            }
        });
    }


    /**
     * 注册所有监听事件
     */
    private void initEvent() {
        hind_record_back.setOnClickListener(v -> finish());
        // Each branch sets the type code and passes the checked button first, followed by the
        // other three, to RecordUtils.changeTextStyle. The reload runs for every change, including
        // an id that matches no case, which keeps the current record_type.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_type_single:
                    record_type = 1;
                    RecordUtils.changeTextStyle(rb_type_single, rb_type_double, rb_type_group, rb_type_three);
                    break;
                case R.id.rb_type_double:
                    record_type = 6;
                    RecordUtils.changeTextStyle(rb_type_double, rb_type_single, rb_type_three, rb_type_group);
                    break;
                case R.id.rb_type_group:
                    record_type = 16;
                    RecordUtils.changeTextStyle(rb_type_group, rb_type_three, rb_type_single, rb_type_double);
                    break;
                case R.id.rb_type_three:
                    record_type = 7;
                    RecordUtils.changeTextStyle(rb_type_three, rb_type_group, rb_type_double, rb_type_single);
                    break;
            }
            // This reload does not set isRefresh, so the RecordFinish reply's stopRefresh does
            // nothing and no refresh animation is involved.
            initRecordInfo();
        });
        hind_iv_share.setOnClickListener(v -> showToast(getString(R.string.hh_news_share)));
        heihe_record_look_allrecord.setOnClickListener(v -> {
            Intent intent = new Intent(this, RecordAllRecordActivity.class);
            intent.putExtra("gameId", gameId);
            // The complete lists, not the five-item slices shown on this page, are passed as
            // Serializable extras along with the current record_type.
            intent.putExtra("record", (Serializable) recodeDatas);
            intent.putExtra("server", server);
            intent.putExtra("serverName", hh_record_servername.getText().toString());
            intent.putExtra("record_type", record_type);
            startActivity(intent);
        });

        heihe_record_look_allchess.setOnClickListener(v -> {
            Intent intent = new Intent(this, RecordAllChessActivity.class);
            intent.putExtra("gameId", gameId);
            intent.putExtra("server", server);
            intent.putExtra("Chess", (Serializable) heroPickData);
            intent.putExtra("record_type", record_type);
            startActivity(intent);
        });
        heihe_record_look_allyoke.setOnClickListener(v -> {
            Intent intent = new Intent(this, RecordAllYokeActivity.class);
            intent.putExtra("gameId", gameId);
            intent.putExtra("server", server);
            intent.putExtra("Yoke", (Serializable) yokeData);
            intent.putExtra("record_type", record_type);
            startActivity(intent);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends any running refresh before the pending messages are dropped, because a dropped
        // RecordFinish would otherwise never finish it.
        stopRefresh();
        // A null token removes every queued message, so replies that arrive after destruction no
        // longer reach views.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void stopRefresh() {
        // Acts only while a pull-refresh is active, so the type-change reloads never call
        // finishRefresh. The refresh layout is finished with a delay of 500.
        if (isRefresh) {
            isRefresh = false;
            refresh.finishRefresh(500);
        }
    }
}
