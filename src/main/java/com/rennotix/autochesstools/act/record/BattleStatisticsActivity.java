/*
 * Draws per-round line charts that compare the chosen players of one match: population level, gold
 * income and spending, two keyed spending categories, synergy count and board value. Round data
 * for every player is read from the local table by pvpId when rows exist. Otherwise it is fetched
 * in two network steps, parsed into UserRoundModel entries and saved to that table.
 * setDefautChecek then preselects up to three players, and tapping an avatar toggles a player in
 * selectUserRoundModelList. Each change posts UPDATE_GAME_INFO, and mHandler rebuilds all seven
 * charts from the current selection and refreshes both adapters.
 */
package com.rennotix.autochesstools.act.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.record.ChartLineAdapter;
import com.rennotix.autochesstools.adapter.record.UserAvatarAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.GameWeeklyUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.round.ChartLineModel;
import com.rennotix.autochesstools.model.record.round.ChessIdAndNumb;
import com.rennotix.autochesstools.model.record.round.CoinType;
import com.rennotix.autochesstools.model.record.round.Contest;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel;
import com.rennotix.autochesstools.model.record.round.RoundInfoModel;
import com.rennotix.autochesstools.model.record.round.RoundModel;
import com.rennotix.autochesstools.model.record.round.RoundUserInfo;
import com.rennotix.autochesstools.model.record.round.UserRoundModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.YokeCalculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BattleStatisticsActivity extends BaseActivity {
    /**
     * Message codes for mHandler: 1 rebuilds the charts, 2 is accepted but does nothing, and 3
     * swaps the loading layout for the main layout.
     */
    private static final int UPDATE_GAME_INFO = 1;
    private static final int UPDATE_ROUND_INFO = 2;
    private static final int UPDATE_CLOSE_LOADING = 3;
    /**
     * 使用的颜色
     */
    private static final int[] colorArray = {Color.parseColor("#B16DC2"), Color.parseColor("#F36380"), Color.parseColor("#33C6F7"), Color.parseColor("#70A5FF"), Color.parseColor("#20C519"), Color.parseColor("#F0E705"), Color.parseColor("#F06605"), Color.parseColor("#43E766")};
    private ChartLineAdapter chartLineAdapter;
    private UserAvatarAdapter avatarAdapter;
    /**
     * Handed to chartLineAdapter at construction; updateDataLists clears and refills this same
     * list in place, so the reference never changes.
     */
    private final List<ChartLineModel> dataChartLists = new ArrayList<>();
    /**
     * Holds the round data of every player in the match, each keyed by the player's id through
     * getKey(). It stays null until the cache load or a parse assigns it.
     */
    private List<UserRoundModel> userRoundModelList;
    /**
     * Comes from the "userList" extra; a player's index here picks its color from colorArray and,
     * for the first three, decides default selection.
     */
    private List<RoundUserInfo> userInfoList;
    /**
     * Holds the players currently drawn; their order is the order of the series in every chart.
     */
    private List<UserRoundModel> selectUserRoundModelList;
    private LinearLayout loadingLayout;
    private LinearLayout mainLayout;
    enum Calculate {
        Population, //人口
        Income, //金币收入
        Spend, //金币花费
        Yoke, //羁绊
        Price, //价值
    }


    /**
     * Built without an explicit Looper, so it handles messages on the thread that creates the
     * activity; network callbacks post here rather than touching views directly.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_GAME_INFO://1
                    // The chart models are rebuilt before the adapter is given the list. The
                    // avatar adapter is refreshed too because a tap flips an entry's select flag.
                    updateDataLists();
                    chartLineAdapter.updateDataList(dataChartLists);
                    chartLineAdapter.notifyDataSetChanged();
                    avatarAdapter.notifyDataSetChanged();
                    break;
                case UPDATE_ROUND_INFO://2
                    break;
                case UPDATE_CLOSE_LOADING: {
                    loadingLayout.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
            return false;
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_battle_statistics;
    }

    /**
     * pvpId, server and time come from the intent; pvpId also keys the cached rows, and saveRound
     * stores time as a long.
     */
    private String pvpId;
    private String server;
    private String time;

    /**
     * Set from the first response's "url" field before the second request; saveRound stores it in
     * every row.
     */
    private String roundUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoList = new ArrayList<>();
        selectUserRoundModelList = new ArrayList<>();
        try {
            userInfoList = (List<RoundUserInfo>) getIntent().getSerializableExtra("userList");
            pvpId = getIntent().getStringExtra("pvpId");
            time = getIntent().getStringExtra("time");
            server = getIntent().getStringExtra("server");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before the cache check because both branches use loadingLayout and
        // mainLayout, and it assigns the player colors that the charts copy.
        initView();

        // Cached rows for this match skip the network. Each row's roundContent is the JSON that
        // saveRound wrote for one player, so parsing it back rebuilds userRoundModelList directly.
        List<GameWeeklyModel> selectModelList = GameWeeklyUtils.selectAllByPvpId(pvpId);
        if (selectModelList != null && selectModelList.size() > 0) {
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            mainLayout.setClickable(false);
            userRoundModelList = new ArrayList<>();
            for (GameWeeklyModel model : selectModelList) {
                userRoundModelList.add(JSON.parseObject(model.getRoundContent(),UserRoundModel.class));
            }
            setDefautChecek();
            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        } else {
            getRoundInfo();
        }
    }


    /**
     * Walks only the first three entries of userInfoList, because the loop breaks at index 3. A
     * player among them without round data stays unselected and is not replaced by a later one.
     * With four players where the second has no data, players one and three are selected. An
     * exception stops the walk and keeps whatever was already selected.
     */
    private void setDefautChecek() {
        try {
            for (int i = 0; i < userInfoList.size(); i++) {
                if (i < 3) {
                    String userId = userInfoList.get(i).getUserId();
                    UserRoundModel targetModel = null;
                    for (UserRoundModel model : userRoundModelList) {
                        if (userId.equals(model.getKey())) {
                            targetModel = model;
                            break;
                        }
                    }

                    if (targetModel != null) {
                        userInfoList.get(i).setSelect(true);
                        selectUserRoundModelList.add(targetModel);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        RecyclerView chartLineRecyclerView = (RecyclerView) findViewById(R.id.rv_battle_chart_line);
        RecyclerView userAvatarRecyclerView = (RecyclerView) findViewById(R.id.rv_battle_icon);
        // Tapping a chart opens BattleStatisticsBigActivity for that chart's title with the same
        // match and player list; its result returns through onActivityResult.
        chartLineAdapter = new ChartLineAdapter(this, dataChartLists);
        chartLineAdapter.setOnItemClickListener((itemView, chartLineModel) -> {
            Intent intent = new Intent(this, BattleStatisticsBigActivity.class);
            intent.putExtra("titleName", chartLineModel.getTitle());
            intent.putExtra("pvpId", pvpId);
            intent.putExtra("userInfoList", (Serializable) userInfoList);
            startActivityForResult(intent, 100);
        });
        chartLineRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 给RecyclerView设置适配器
        chartLineRecyclerView.setAdapter(chartLineAdapter);

        // Colors follow list position, so player i gets colorArray[i]. getRoundUserInfo copies
        // this color into each series, so a player keeps one color across all charts.
        for (int i = 0; i < userInfoList.size(); i++) {
            userInfoList.get(i).setUserColor(colorArray[i]);
        }

        avatarAdapter = new UserAvatarAdapter(this, userInfoList);
        // The tapped player's round data is looked up by user id. It is then removed from or added
        // to the selection, depending on whether a model with the same key is already selected,
        // and the adapter item's select flag is flipped to match. A player without round data gets
        // the no-data toast and the selection is unchanged; any exception gets the error toast.
        avatarAdapter.setOnItemClickListener((itemView, position) -> {
            try {
                String userId = userInfoList.get(position).getUserId();
                UserRoundModel targetModel = null;
                for (UserRoundModel model : userRoundModelList) {
                    if (userId.equals(model.getKey())) {
                        targetModel = model;
                        break;
                    }
                }

                if (targetModel != null) {
                    boolean isExit = false;
                    for (UserRoundModel model : selectUserRoundModelList) {
                        if (model.getKey().equals(targetModel.getKey())) {
                            isExit = true;
                            break;
                        }
                    }
                    if (isExit) {
                        selectUserRoundModelList.remove(targetModel);
                    } else {
                        selectUserRoundModelList.add(targetModel);
                    }
                    avatarAdapter.getDataList().get(position).setSelect(!avatarAdapter.getDataList().get(position).isSelect());
                    mHandler.sendEmptyMessage(UPDATE_GAME_INFO);

                } else {
                    showToast(getString(R.string.hh_recorddetail_nodata));
                }
            } catch (Exception e) {
                showToast(getString(R.string.hh_recorddetail_error));
                e.printStackTrace();
            }
        });
        // 给RecyclerView设置适配器
        userAvatarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        userAvatarRecyclerView.setAdapter(avatarAdapter);

        findViewById(R.id.rl_toolbar_back).setOnClickListener((view)->{finish();});
    }

    /**
     * 获取对局信息
     */
    private void getRoundInfo() {
        // The charts are hidden while loading; the callback branches below post
        // UPDATE_CLOSE_LOADING to show them again.
        loadingLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        mainLayout.setClickable(false);

        // First step: the reply is a RequestModel, and only errno 200 continues. Its data holds a
        // "url", and the content at that url is the full round JSON.
        NetUtils.doGetRoundDetail(pvpId, server, time, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object requestTag, String resultData) {
                LogUtils.e("doGetRoundDetail:" + resultData);
                RequestModel requestModel = JSON.parseObject(resultData, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    JSONObject jsonObject = JSON.parseObject(requestModel.getData());
                    roundUrl = jsonObject.getString("url");
                    NetUtils.doGetWithoutVerify(new HashMap<>(), roundUrl, new BaseNetUtils.NetCallback() {
                        @Override
                        public void reqYes(Object requestTag, String resultData) {
                            // When parsing succeeds, parseInfo has already posted UPDATE_GAME_INFO
                            // ahead of this message. The handler takes them in order, so the
                            // charts are rebuilt before the main layout becomes visible.
                            parseInfo(resultData);
                            mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                        }

                        @Override
                        public void reqNo(Object requestTag, Exception exception) {
                            // The toast and the clickable change go through runOnUiThread because
                            // they touch views, while closing the loading layout goes through
                            // mHandler.
                            runOnUiThread(()->{
                                Toast.makeText(BattleStatisticsActivity.this, getString(R.string.hh_network_error), Toast.LENGTH_SHORT).show();
                                mainLayout.setClickable(true);
                            });
                            exception.printStackTrace();
                            mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                        }
                    });

                } else {
                    ErrorCode.parseErrorCode(BattleStatisticsActivity.this, requestModel);
                    mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                }
            }

            @Override
            public void reqNo(Object requestTag, Exception exception) {
                mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                ErrorCode.parseException(BattleStatisticsActivity.this, exception);
            }
        });
    }

    /**
     * 解析游戏信息
     */
    private void parseInfo(String resultData) {
        // Parses the full round JSON and caches every player's data with saveRound before
        // selecting defaults, then triggers the chart build. If any step throws, the same text is
        // retried once through ExceptionParseInfo.
        try {
            RoundModel roundInfoModel = JSON.parseObject(resultData, RoundModel.class);
            userRoundModelList = roundInfoModel.getPlayerRound();
            saveRound(userRoundModelList);
            setDefautChecek();
            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        } catch (Exception e) {
            ExceptionParseInfo(resultData);
        }
    }

    /**
     * 异常处理解析
     */
    private void ExceptionParseInfo(String resultData) {
        try {
        // Removes each fragment that starts with a comma, a quoted one- or two-digit key and a
        // colon, and runs lazily up to the first quote followed by a closing bracket. Example:
        // {"a":1, "12":["x","y"], "b":2} loses , "12":["x","y"] and becomes {"a":1, "b":2}.
        // Because . does not match line breaks, a fragment spanning lines stays.
        String replaceresultData = resultData.replaceAll(", \"[0-9]{1,2}\":.*?(\"]|\"],)", "");
            RoundModel roundInfoModel = JSON.parseObject(replaceresultData, RoundModel.class);
            userRoundModelList = roundInfoModel.getPlayerRound();
            saveRound(userRoundModelList);
            setDefautChecek();
            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        } catch (Exception e) {
            // If the cleaned text still fails to parse, there is nothing to chart, so the error is
            // shown and the screen closes.
            showToast(getString(R.string.hh_recorddetail_error));
            finish();
            e.printStackTrace();
        }
    }

    /**
     * Writes one row per player, holding pvpId, the player's key as gameId and the player's model
     * serialized to JSON. onCreate reads these rows back for the same pvpId. All rows go in one
     * insertAll call.
     */
    private void saveRound(List<UserRoundModel> userRoundModelList) {
        List<GameWeeklyModel> saveDatas = new ArrayList<>();
        for (UserRoundModel model: userRoundModelList) {
            GameWeeklyModel weeklyModel = new GameWeeklyModel();
            weeklyModel.setServer(server);
            weeklyModel.setPvpId(pvpId);
            weeklyModel.setGameId(model.getKey());

            try {
                // A null or non-numeric time makes parseLong throw; the row is still saved, only
                // without a time set here.
                weeklyModel.setTime(Long.parseLong(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            weeklyModel.setUrl(roundUrl);
            weeklyModel.setRoundContent(JSON.toJSONString(model)); //具体数据Json
            saveDatas.add(weeklyModel);
        }
        GameWeeklyUtils.insertAll(saveDatas);
    }

    /**
     * 更新图表的数据
     */
    private void updateDataLists() {
        // Refills, in a fixed order, the seven charts the adapter shows. The -1 charts total every
        // entry of a round's list, while the Spend charts with 0 and 1 count only entries with
        // that key. The Yoke and Price charts ignore the 1 they are passed.
        dataChartLists.clear();
        dataChartLists.add(calculateYValue(Calculate.Population, getString(R.string.hh_recordAnalysis_Population), -1));
        dataChartLists.add(calculateYValue(Calculate.Income, getString(R.string.hh_recordAnalysis_GoldIncome), -1));
        dataChartLists.add(calculateYValue(Calculate.Spend, getString(R.string.hh_recordAnalysis_GoldExpend), -1));
        dataChartLists.add(calculateYValue(Calculate.Spend, getString(R.string.hh_round_info_addExpSpend), 0));
        dataChartLists.add(calculateYValue(Calculate.Spend, getString(R.string.hh_recordAnalysis_searchChess), 1));
        dataChartLists.add(calculateYValue(Calculate.Yoke, getString(R.string.hh_recordAnalysis_Acombat), 1));
        dataChartLists.add(calculateYValue(Calculate.Price, getString(R.string.hh_recordAnalysis_value), 1));
    }

    /**
     * 解析对应的数据
     * @param type   如果是-1代表累计，不是的话则取对应key的
     */
    private ChartLineModel calculateYValue(Calculate calculate, String titleString, int type) {
        // Builds one series per selected player, in selection order. A selected entry with null
        // data is skipped, and players after it still appear in this chart. xValue is always
        // empty here.
        ChartLineModel chartLineModel = new ChartLineModel(titleString);
        List<RoundUserInfo> roundUserInfoList = new ArrayList<>();

        for (UserRoundModel userRoundModel : selectUserRoundModelList) {
            if ((userRoundModel == null) || (userRoundModel.getValue() == null) || (userRoundModel.getValue().getList() == null)) {
                continue;
            }
            // Population, Yoke and Price each have their own per-round builder; Income and Spend
            // both go through calculateMoney, the only builder that uses type.
            List<Float> yValueList;
            if (calculate == Calculate.Population) {
                yValueList = getPopulationList(userRoundModel, 0);
            } else if (calculate == Calculate.Yoke) {
                yValueList = getYokeList(userRoundModel, 0);
            } else if (calculate == Calculate.Price) {
                yValueList = getValueList(userRoundModel, 0);
            } else {
                yValueList = calculateMoney(userRoundModel, 0, calculate, type);
            }
            RoundUserInfo yValueModel = getRoundUserInfo(userRoundModel.getKey(), yValueList);
            roundUserInfoList.add(yValueModel);
        }

        List<String> xValue = new ArrayList<>();
        chartLineModel.setxValue(xValue);
        chartLineModel.setAllUserDataList(roundUserInfoList);
        return chartLineModel;
    }

    /**
     * 获取人口列表
     */
    private List<Float> getPopulationList(UserRoundModel userRoundModel, int maxRoundNumb) {
        List<Float> yValueList = new ArrayList<>();

        int extraPopulation = 0;//额外的人口
        for (int i = 0; i < userRoundModel.getValue().getList().size(); i++) {
            RoundInfoModel roundInfoModel = userRoundModel.getValue().getList().get(i);
            //读取了多少张牌 就所有+= count
            //当前轮数-1 + 额外人口*4
            extraPopulation += roundInfoModel.getReadChessCount();
            // Read counts accumulate across rounds, and each adds 4 to the round-based total.
            // Example: in round 5 with 2 reads so far, 5 - 1 + 2 * 4 = 12, which expToLevel maps
            // to level 5.
            int allPopulation = roundInfoModel.getRound() - 1 + extraPopulation * 4;
            yValueList.add(expToLevel(allPopulation));

            if (maxRoundNumb < i) {
                maxRoundNumb = i;
            }
        }
        return yValueList;
    }

    /**
     * 金币
     */
    private List<Float> calculateMoney(UserRoundModel userRoundModel, int maxRoundNumb, Calculate calculate, int type) {
        List<Float> yValueList = new ArrayList<>();
        for (int i = 0; i < userRoundModel.getValue().getList().size(); i++) {
            RoundInfoModel roundInfoModel = userRoundModel.getValue().getList().get(i);
            //-1累计总数
            List<CoinType> sourceList;
            if (calculate == Calculate.Income) {
                sourceList = roundInfoModel.getMoneySourceList();
            } else if (calculate == Calculate.Spend) {
                sourceList = roundInfoModel.getMoneyPayList();
            } else {
                return yValueList;
            }
            //统计数量
            int total = 0;
            // A round whose list is null plots 0.
            if (sourceList != null) {
                // With type -1 every entry's value is summed, so entries 3 and 5 give 8. Otherwise
                // total takes the value of the entry whose key equals type: the last match if
                // several match, or 0 if none does.
                if (type == -1) {
                    for (CoinType coinType : sourceList) {
                        total += coinType.getValue();
                    }
                } else {
                    for (CoinType coinType : sourceList) {
                        if (coinType.getKey() == type) {
                            total = coinType.getValue();
                        }
                    }
                }

            }
            yValueList.add((float) total);

            if (maxRoundNumb < i) {
                maxRoundNumb = i;
            }
        }
        return yValueList;
    }

    /**
     * 获取羁绊列表
     */
    private List<Float> getYokeList(UserRoundModel userRoundModel, int maxRoundNumb) {
        List<Float> yValueList = new ArrayList<>();

        for (int i = 0; i < userRoundModel.getValue().getList().size(); i++) {
            RoundInfoModel roundInfoModel = userRoundModel.getValue().getList().get(i);

            // Each round's value is the number of relations YokeCalculator reports for the chess
            // built from that round's selfContest.
            int yoke = getYokeNum(roundInfoModel.getSelfContest());
            yValueList.add((float) yoke);

            if (maxRoundNumb < i) {
                maxRoundNumb = i;
            }
        }
        return yValueList;
    }

    /**
     * 获取一轮羁绊对战的的数量
     */
    private int getYokeNum(List<Contest> contestList) {
        int yokeNum = 0;
        // A null or empty contest list counts as 0 without calling either calculator.
        if (contestList != null && contestList.size() > 0) {
            List<ChessModel> chessModels = DataDealTools.getChessModelsByContests(contestList);
            yokeNum = YokeCalculator.getStatisticRelation(chessModels).size();
        }
        return yokeNum;
    }

    /**
     * Matches the round key against userInfoList and copies that player's avatar, color and name
     * next to the series. If no player matches, the returned object is blank and carries no round
     * data.
     */
    private RoundUserInfo getRoundUserInfo(String roundId, List<Float> yValueList) {
        RoundUserInfo roundUserInfo = new RoundUserInfo();
        for (int i = 0; i < userInfoList.size(); i++) {
            RoundUserInfo userInfo = userInfoList.get(i);
            if (userInfo.getUserId().equals(roundId)) {
                roundUserInfo.setUserAvatar(userInfo.getUserAvatar());
                roundUserInfo.setUserColor(userInfo.getUserColor());
                roundUserInfo.setUserName(userInfo.getUserName());
                roundUserInfo.setRoundData(yValueList);
                break;
            }
        }
        return roundUserInfo;
    }

    /**
     * 统计价值
     */
    private List<Float> getValueList(UserRoundModel userRoundModel, int maxRoundNumb) {
        List<Float> yValueList = new ArrayList<>();
        for (int i = 0; i < userRoundModel.getValue().getList().size(); i++) {
            RoundInfoModel roundInfoModel = userRoundModel.getValue().getList().get(i);
            //当前轮价值
            int value = calculateTargetChessValue(roundInfoModel.getSelfBattleChess());
            yValueList.add((float) value);
            if (maxRoundNumb < i) {
                maxRoundNumb = i;
            }
        }
        return yValueList;
    }

    /**
     * 统计棋子的总价值
     */
    private int calculateTargetChessValue(List<ChessIdAndNumb> selfBattleChess) {
        // Sums cost × 3^(star − 1) × count over the round's chess, and the compound assignment
        // casts the sum back to int. Example: cost 2, star 2, count 1 adds 2 × 3 × 1 = 6. Entries
        // with an empty cost are skipped. An entry whose lookup or parsing throws is skipped after
        // its stack trace is printed.
        int value = 0;
        if (selfBattleChess != null) {
            for (ChessIdAndNumb chessBattle : selfBattleChess) {
                try {
                    ChessModel model = getChessModel(chessBattle.getKey());

                    if (!TextUtils.isEmpty(model.getCardExpend())) {
                        int cardExpend = Integer.parseInt(model.getCardExpend());
                        value += cardExpend * Math.pow(3, model.getStar() - 1) * chessBattle.getValue();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        }
        return value;
    }

    /**
     * 通过11100（棋子总ID） 匹配棋子详情
     */
    private ChessModel getChessModel(int concatId) {
        // Splits the combined id: the part above the thousands gives the chess id and the hundreds
        // digit gives the star. Example: 11100 gives chess id "11" and star 1. The star is set on
        // the model found in the cached chess data before clone() is returned.
        String chessId = String.valueOf(concatId / 1000);
        int star = ((concatId % 1000) / 100);
        ChessModel model = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), chessId);
        model.setStar(star);
        return (ChessModel) model.clone();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 triggers AppTools.attachBaseContext; the request code is not checked.
        if (resultCode == 5) {
            AppTools.attachBaseContext(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the messages still queued at destroy time so they do not run against this finished
        // screen.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Maps the population total to a level: 0 → 1, 1 → 2, 2–3 → 3, 4–7 → 4, 8–15 → 5, 16–31 → 6,
     * 32–55 → 7, 56–87 → 8, 88–127 → 9, and 128 or more → 10.
     */
    private float expToLevel(int exp) {
        int level;
        if (exp == 0) {
            level = 1;
        } else if (exp == 1) {
            level = 2;
        } else if (exp < 4) {
            level = 3;
        } else if (exp < 8) {
            level = 4;
        } else if (exp < 16) {
            level = 5;
        } else if (exp < 32) {
            level = 6;
        } else if (exp < 56) {
            level = 7;
        } else if (exp < 88) {
            level = 8;
        } else if (exp < 128) {
            level = 9;
        } else {
            level = 10;
        }
        return level;
    }
}
