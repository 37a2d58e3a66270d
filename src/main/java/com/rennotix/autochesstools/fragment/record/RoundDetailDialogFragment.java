/*
 * Shows one player's round-by-round replay of a match in a dialog anchored to the bottom of the
 * screen. For a chosen round it fills an 8×4 board, the bench, equipment, synergy icons, a damage
 * ranking and a six-axis coin radar. onCreateView reads the match keys from the arguments, then
 * either parses round JSON stored locally by GameWeeklyUtils or calls getRoundInfo. getRoundInfo
 * fetches a download URL and then the round JSON, saves every player's rounds and picks this
 * player's entry by gameId. After loading, all view updates go through mHandler messages, and
 * setRound(n) redraws everything from targetRoundModel, which the seek bar and the +/- buttons
 * change.
 */
package com.rennotix.autochesstools.fragment.record;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.HeiHeApplication;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.record.ChessBoardAdapter;
import com.rennotix.autochesstools.adapter.record.ChessHurtAdapter;
import com.rennotix.autochesstools.adapter.record.EquipAdapter;
import com.rennotix.autochesstools.adapter.record.WaitChessAdapter;
import com.rennotix.autochesstools.adapter.record.YokeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.db.GameWeeklyUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.RecordDetailData;
import com.rennotix.autochesstools.model.record.round.ChessHurt;
import com.rennotix.autochesstools.model.record.round.ChessIdAndNumb;
import com.rennotix.autochesstools.model.record.round.CoinType;
import com.rennotix.autochesstools.model.record.round.Contest;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel;
import com.rennotix.autochesstools.model.record.round.RoundInfoModel;
import com.rennotix.autochesstools.model.record.round.RoundModel;
import com.rennotix.autochesstools.model.record.round.UserRoundModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.tools.UmengTools;
import com.rennotix.autochesstools.tools.YokeCalculator;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.utils.CommunityUtils;
import com.rennotix.autochesstools.view.XRadarView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RoundDetailDialogFragment extends DialogFragment {


    /**
     * Callback the host sets through setOnCloseListener; dismiss calls closeDialog before the
     * dialog closes.
     */
    public interface OnCloseListener {
        void closeDialog();
    }

    /**
     * 获取到的最新的游戏信息
     */
    private static final int UPDATE_GAME_INFO = 1;

    /**
     * 滑动改变当前回合
     */
    private static final int UPDATE_ROUND_INFO = 2;

    /**
     * 关闭加载中
     */
    private static final int UPDATE_CLOSE_LOADING = 3;

    private ImageView iv_rank, player_image;
    private TextView lelve_name;
    private TextView player_name;
    private TextView tv_rank;
    private TextView tv_winorlose;

    /**
     * Six stat cells. Row 0 shows getWinRound and getKillNum, row 1 shows getFailRound and the
     * total dropped equipment, and row 2 shows getDrawRound and "maxKill/level". setGameInfo fills
     * them once per load.
     */
    private TextView tvGameInfo00, tvGameInfo01, tvGameInfo10, tvGameInfo11, tvGameInfo20, tvGameInfo21;
    private TextView tvRound;

    private RangeSeekBar rsbRound;
    private RecyclerView rvChessBoard, rvWaitChess, rvEquipMent;
    private RecyclerView rvChessHurt;
    private RecyclerView rvYokeIcon;

    private LinearLayout loadingLayout, mainLayout;

    /**
     * The round currently on screen. It stays null until the first setRound succeeds, and several
     * listeners treat null as nothing loaded yet: they either ignore input or retry the download.
     */
    private RoundInfoModel targetRoundModel;
    public static final String RECORD = "RecordDetailData";
    private RecordDetailData recordDetailData;
    public static final String POS = "position";
    /**
     * Fixed 32 slots (4 rows × 8 columns), filled with nulls in initChessBoard. A null means an
     * empty square, and updateChessBoard only overwrites slots with set, so the size never
     * changes. setYokeIcon reads this list, so the board must be updated first.
     */
    private final List<ChessModel> chessDataList = new ArrayList<>();
    private ChessBoardAdapter chessBordAdapter;
    private final List<ChessModel> waitChessList = new ArrayList<>();
    private WaitChessAdapter waitChessAdapter;

    /**
     * Equipment ids from every board and bench piece of the current round, duplicates kept.
     */
    private final List<String> equipIds = new ArrayList<>();
    private EquipAdapter equipAdapter;

    //棋子伤害榜
    private ChessHurtAdapter chessHurtAdapter;
    private List<ChessHurt> chessHurts = new ArrayList<>();

    /**
     * pvpId, time, server, gameId and serverName come from the fragment arguments. gameId selects
     * this player's entry among all players' rounds, and together with pvpId it is the cache
     * lookup key.
     */
    private String pvpId;
    private String time;
    private String server;
    private String gameId;
    /**
     * URL returned by the first request; the round JSON is fetched from it, and it is stored with
     * each cached row.
     */
    private String roundUrl;
    private String serverName;
    /**
     * This player's rounds; getValue().getList() is indexed by round - 1.
     */
    private UserRoundModel userRoundModel;

    //羁绊
    private YokeAdapter yokeAdapter;
    private List<RelationModel> relationModelList = new ArrayList<>();

    //颜色注解
    private TextView tvTargetRoundInfo1, tvTargetRoundInfo2, tvTargetRoundInfo3, tvTargetRoundInfo4, tvTargetRoundInfo5, tvTargetRoundInfo6;

    private TextView tvHP, tvFrontMoney;

    private XRadarView xRadarView;

    /**
     * Shows a long centred toast for the given string on the UI thread, and does nothing when the
     * fragment has no activity. With close true the dialog is dismissed if it is showing.
     * Otherwise mainLayout becomes clickable again, so a tap on it retries getRoundInfo. The toast
     * uses the application context rather than the dialog's.
     */
    public void showToast(final int action, final boolean close) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    Toast toast = Toast.makeText(HeiHeApplication.getInstance().getApplicationContext(), getTvString(action), Toast.LENGTH_LONG);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                });
                if (close) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        dismiss();
                    }
                } else {
                    getActivity().runOnUiThread(() -> {
                        mainLayout.setClickable(true);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置高度适应屏幕
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen height minus the status bar minus the toolbar height, e.g. 2340 -
        // 80 - 150 = 2110 px. With bottom gravity, this leaves a status-bar-plus-toolbar strip
        // uncovered at the top.
        int height = DisplayUtils.getScreenHeight(getContext()) - StatusBarUtil.getStatusBarHeight(getContext()) - (int) getResources().getDimension(R.dimen.toolbar_height);
        params.height = height;

        window.setAttributes(params);
    }

    /**
     * Handler built with a callback on the thread that creates the fragment; the network callbacks
     * post here instead of touching views directly. Returning false lets Handler.handleMessage run
     * as well, which does nothing by default.
     */
    private final Handler mHandler = new Handler(msg -> {
        switch (msg.what) {
            case UPDATE_GAME_INFO:
                try {
                    if (userRoundModel != null && userRoundModel.getValue() != null) {
                        setUserInfo();
                        setGameInfo();
                        // Each new load starts at round 1.
                        setRound(1);
                    } else {
                        showToast(R.string.hh_recorddetail_nodata, true);
                    }
                } catch (Exception e) {
                    showToast(R.string.hh_recorddetail_error, true);
                }
                break;
            case UPDATE_ROUND_INFO:
                setRound(msg.arg1);
                break;
            case UPDATE_CLOSE_LOADING:
                loadingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                // Moves the seek bar back to round 1 when a round is already drawn but the thumb
                // sits further right.
                if (rsbRound.getProgressLeft() > 1 && targetRoundModel != null) {
                    rsbRound.setProgress(1);
                }
                break;
            default:
                break;
        }
        return false;
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.YokeDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the enter and exit animation style on the dialog window before inflating.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.EquipDialogAnimation;
        window.setAttributes(params);
        // Arguments are read before initView because initView sets the server-name text from
        // serverName.
        try {
            pvpId = getArguments().getString("pvpId");
            time = getArguments().getString("time");
            server = getArguments().getString("server");
            gameId = getArguments().getString("gameId");
            serverName = getArguments().getString("serverName");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Supplies the header and totals that setUserInfo and setGameInfo show, instead of the
        // round JSON.
        recordDetailData = (RecordDetailData) getArguments().getSerializable(RECORD);
        View view = inflater.inflate(R.layout.heihe_dialog_round_detial, container);
        initView(view);
        // Local cache lookup by gameId and pvpId; a stored row with non-empty round JSON skips the
        // network entirely. mainLayout is made non-clickable so a tap on it does not start a
        // download while data is shown.
        GameWeeklyModel gameWeeklyModel = GameWeeklyUtils.selectModelByPvpId(gameId, pvpId);
        if (gameWeeklyModel != null && !TextUtils.isEmpty(gameWeeklyModel.getRoundContent())) {
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            mainLayout.setClickable(false);
            userRoundModel = JSON.parseObject(gameWeeklyModel.getRoundContent(), UserRoundModel.class);
            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        } else {
            getRoundInfo();
        }
        return view;
    }

    /**
     * Two-step download: the first request returns JSON whose data holds a url, and the second
     * GETs that url for the round JSON. Every failure path posts UPDATE_CLOSE_LOADING. Errors in
     * the first step re-enable mainLayout so a tap retries, and a failed second step does the same
     * through showToast(..., false). While loading, mainLayout is hidden and not clickable, so
     * taps on it cannot start another request.
     */
    private void getRoundInfo() {
        loadingLayout.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        mainLayout.setClickable(false);
        NetUtils.doGetRoundDetail(pvpId, server, time, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetRoundDetail:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                // Only errno 200 counts as success; any other value is reported through ErrorCode
                // and stops before the second request.
                if (requestModel.getErrno() == 200) {
                    roundUrl = JSON.parseObject(requestModel.getData()).getString("url");
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                    mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                    // setClickable goes through post, so it runs on the handler's thread after the
                    // close-loading message queued just before it.
                    mHandler.post(() -> mainLayout.setClickable(true));
                    return;
                }
                NetUtils.doGetWithoutVerify(new HashMap<>(), roundUrl, new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object tag, String result) {
                        // parseInfo posts UPDATE_GAME_INFO itself when it finds data, so the
                        // close-loading message follows it in the queue.
                        parseInfo(result);
                        mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                    }

                    @Override
                    public void reqNo(Object tag, Exception e) {
                        showToast(R.string.hh_network_error, false);
                        mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                    }
                });
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(UPDATE_CLOSE_LOADING);
                mHandler.post(() -> mainLayout.setClickable(true));
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    /**
     * The dialog ignores outside taps and the system cancel. The back key instead goes through the
     * key listener, which calls dismiss so the close listener is notified.
     */
    private void initView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {//监听返回键
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
            return false;
        });
        //关闭对话框
        ImageView ivClose = view.findViewById(R.id.ivClose);
        //添加回合
        ImageView ivRoundAdd = view.findViewById(R.id.iv_round_add);
        //减少回合
        ImageView ivRoundSub = view.findViewById(R.id.iv_round_sub);
        mainLayout = view.findViewById(R.id.layout);
        loadingLayout = view.findViewById(R.id.ll_round_loading);
        //玩家信息
        iv_rank = view.findViewById(R.id.iv_rank);
        player_image = view.findViewById(R.id.player_image);
        tv_rank = view.findViewById(R.id.tv_rank);
        player_name = view.findViewById(R.id.player_name);
        lelve_name = view.findViewById(R.id.lelve_name);
        TextView tvServerName = view.findViewById(R.id.tv_server_name);
        tvServerName.setText(serverName);

        //雷达图
        xRadarView = view.findViewById(R.id.xrv_round);
        //颜色注解
        tvTargetRoundInfo1 = view.findViewById(R.id.tv_round_info_1);
        tvTargetRoundInfo2 = view.findViewById(R.id.tv_round_info_2);
        tvTargetRoundInfo3 = view.findViewById(R.id.tv_round_info_3);
        tvTargetRoundInfo4 = view.findViewById(R.id.tv_round_info_4);
        tvTargetRoundInfo5 = view.findViewById(R.id.tv_round_info_5);
        tvTargetRoundInfo6 = view.findViewById(R.id.tv_round_info_6);
        //游戏信息
        tvGameInfo00 = view.findViewById(R.id.tv_round_roundInfo_00);
        tvGameInfo01 = view.findViewById(R.id.tv_round_roundInfo_01);
        tvGameInfo10 = view.findViewById(R.id.tv_round_roundInfo_10);
        tvGameInfo11 = view.findViewById(R.id.tv_round_roundInfo_11);
        tvGameInfo20 = view.findViewById(R.id.tv_round_roundInfo_20);
        tvGameInfo21 = view.findViewById(R.id.tv_round_roundInfo_21);

        tvHP = view.findViewById(R.id.tv_round_hp);
        tvFrontMoney = view.findViewById(R.id.tv_round_front_money);
        rsbRound = view.findViewById(R.id.asb_round);
        tvRound = view.findViewById(R.id.tv_round_round_text);
        rvChessBoard = view.findViewById(R.id.rv_round_chessboard);
        rvWaitChess = view.findViewById(R.id.rv_round_waitChess);
        rvEquipMent = view.findViewById(R.id.rv_round_equipment);
        rvYokeIcon = view.findViewById(R.id.rv_round_yokeIcon);
        rvChessHurt = view.findViewById(R.id.rv_round_chessHurt);
        tv_winorlose = view.findViewById(R.id.tv_winorlose);
        initChessBoard();
        initWaitChessView();
        initEquipMentView();
        initYokeView();
        initChessHurtView();
        initRadar();

        // Tapping the main area reloads, but only while it is clickable, which the load paths
        // switch on and off.
        mainLayout.setOnClickListener(v -> getRoundInfo());

        //增加回合
        ivRoundAdd.setOnClickListener(v -> {
            if (targetRoundModel == null) {
                return;
            }
            int round = targetRoundModel.getRound() + 1;
            if (round > userRoundModel.getValue().getList().size()) {
                return;
            }
            rsbRound.setProgress(round);
        });
        //减少回合
        ivRoundSub.setOnClickListener(v -> {
            if (targetRoundModel == null) {
                return;
            }
            int round = targetRoundModel.getRound() - 1;
            if (round < 1) {
                return;
            }
            rsbRound.setProgress(round);
        });
        rsbRound.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                if (targetRoundModel == null) {
                    getRoundInfo();
                    return;
                }
                int round = (int) leftValue;
                if (round == targetRoundModel.getRound()) {
                    return;
                }
                Message message = mHandler.obtainMessage();
                message.arg1 = round;
                message.what = UPDATE_ROUND_INFO;
                mHandler.sendMessage(message);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        //关闭
        ivClose.setOnClickListener(v -> dismiss());
    }

    /**
     * Six axis titles in this order; updateRadar's percents array is matched to them by position.
     * The layer count of 5 and the two-colour region shader only affect drawing.
     */
    private void initRadar() {
        final CharSequence[] titls = new CharSequence[]{
                getTvString(R.string.hh_round_info_buyChessSpend),
                getTvString(R.string.hh_round_info_addExpSpend),
                getTvString(R.string.hh_round_info_updateChessSpend),
                getTvString(R.string.hh_round_info_sellChessMoney),
                getTvString(R.string.hh_round_info_lostOrWinMoney),
                getTvString(R.string.hh_round_info_interestMoney)
        };
        xRadarView.setTitles(titls);
        xRadarView.setColors(null);
        xRadarView.setPointColor(Color.parseColor("#FF693B"));
        xRadarView.setPointRadius(DisplayUtils.dip2px(getContext(), 2f));
        xRadarView.setEnabledShade(false);
        xRadarView.setEnabledRadius(false);
        xRadarView.setEnabledAnimation(true);
        xRadarView.setEnabledRegionShader(true);
        xRadarView.setLayerCount(5);
        xRadarView.setRegionShaderConfig(new int[]{Color.parseColor("#FF2525"), Color.parseColor("#FFE53B")}, null);
    }


    /**
     * Bench grid of 11 columns with spacing from SpaceItemDecoration; the equipment and synergy
     * grids use the same layout.
     */
    private void initWaitChessView() {
        waitChessAdapter = new WaitChessAdapter(getContext(), waitChessList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 11);
        rvWaitChess.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 8, 0, 0));
        rvWaitChess.setLayoutManager(layoutManager);
        rvWaitChess.setAdapter(waitChessAdapter);
    }

    private void initYokeView() {
        yokeAdapter = new YokeAdapter(getContext(), relationModelList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 11);
        rvYokeIcon.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 8, 0, 0));
        rvYokeIcon.setLayoutManager(layoutManager);
        rvYokeIcon.setAdapter(yokeAdapter);
    }

    /**
     * 初始化棋子伤害榜
     */
    private void initChessHurtView() {
        // Three columns, so DealChessHurt's at most six entries show as up to two rows of three.
        chessHurtAdapter = new ChessHurtAdapter(getContext(), chessHurts);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvChessHurt.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 18, 7, 5));
        rvChessHurt.setLayoutManager(layoutManager);
        rvChessHurt.setAdapter(chessHurtAdapter);
    }

    private void initEquipMentView() {
        equipAdapter = new EquipAdapter(getContext(), equipIds);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 11);
        rvEquipMent.addItemDecoration(new SpaceItemDecoration(getActivity(), 0, 8, 0, 0));
        rvEquipMent.setLayoutManager(layoutManager);
        rvEquipMent.setAdapter(equipAdapter);
    }

    /**
     * Eight columns in a vertical layout, so the 32 slots form four rows with slot 0 at the top
     * left.
     */
    private void initChessBoard() {
        for (int i = 0; i < 32; i++) {
            chessDataList.add(null);
        }
        chessBordAdapter = new ChessBoardAdapter(getContext(), chessDataList);
        rvChessBoard.setLayoutManager(new GridLayoutManager(getContext(), 8, LinearLayoutManager.VERTICAL, false));
        rvChessBoard.setAdapter(chessBordAdapter);
    }

    /**
     * Parses the downloaded JSON, and any exception hands the raw text to ExceptionParseInfo for a
     * second attempt. All players' rounds are cached before this player's entry is chosen by key
     * equal to gameId. A null model or player list returns without posting, so only the caller's
     * close-loading message follows. If no key matches, userRoundModel keeps its previous value.
     */
    private void parseInfo(String result) {
        try {
            LogUtils.e("roundInfoJson==" + result);
            RoundModel roundModel = JSON.parseObject(result, RoundModel.class);
            if (roundModel == null || roundModel.getPlayerRound() == null) {
                return;
            }
            List<UserRoundModel> userRoundModels = roundModel.getPlayerRound();
            SavaRound(userRoundModels);
            for (UserRoundModel currentModel : userRoundModels) {
                if (gameId.equals(currentModel.getKey())) {
                    this.userRoundModel = currentModel;
                    break;
                }
            }
            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        } catch (Exception e) {
            ExceptionParseInfo(result);
        }
    }

    /**
     * Fallback parse. The regex deletes each span that starts with a comma, a space, a quote, one
     * or two digits and a quote-colon, and runs up to the nearest "] or "], sequence; the text is
     * then parsed again. A second failure closes the dialog with an error toast.
     */
    private void ExceptionParseInfo(String result) {
        try {
            result = result.replaceAll(", \"[0-9]{1,2}\":.*?(\"]|\"],)", "");
            RoundModel roundModel = JSON.parseObject(result, RoundModel.class);

            if (roundModel == null || roundModel.getPlayerRound() == null) {
                return;
            }
            List<UserRoundModel> userRoundModels = roundModel.getPlayerRound();

            SavaRound(userRoundModels);

            for (UserRoundModel currentModel : userRoundModels) {
                if (gameId.equals(currentModel.getKey())) {
                    this.userRoundModel = currentModel;
                    break;
                }
            }
            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        } catch (Exception e) {
            showToast(R.string.hh_recorddetail_error, true);
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per player entry, all sharing this match's server, pvpId, time and roundUrl,
     * with the entry serialized back to JSON as roundContent; onCreateView reads these rows on
     * later opens. A non-numeric time is only logged, and the row is stored without it.
     */
    private void SavaRound(List<UserRoundModel> userRoundModels) {
        List<GameWeeklyModel> models = new ArrayList<>();
        for (UserRoundModel model : userRoundModels) {
            GameWeeklyModel gameWeeklyModel = new GameWeeklyModel();
            gameWeeklyModel.setServer(server);
            gameWeeklyModel.setPvpId(pvpId);
            gameWeeklyModel.setGameId(model.getKey());
            try {
                gameWeeklyModel.setTime(Long.parseLong(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            gameWeeklyModel.setUrl(roundUrl);
            gameWeeklyModel.setRoundContent(JSON.toJSONString(model));

            models.add(gameWeeklyModel);
        }
        GameWeeklyUtils.insertAll(models);
    }

    private void setUserInfo() {
        // Tick labels split the rounds into quarters: with 30 rounds, step is 30/4 = 7, giving 1,
        // 8, 15, 22, 30. With fewer than 4 rounds, step is 0 and the first four labels all read 1.
        // The seek range is 1 to the round count in steps of 1.
        int step = userRoundModel.getValue().getList().size() / 4;
        rsbRound.setSteps(1);
        rsbRound.setStepsWidth(1);
        rsbRound.setStepsAutoBonding(true);
        rsbRound.setRange(1, userRoundModel.getValue().getList().size());
        rsbRound.setTickMarkGravity(2);
        rsbRound.setTickMarkLayoutGravity(1);
        if (getContext() != null) {
            rsbRound.setTickMarkTextMargin(DisplayUtils.dip2px(getContext(), 15));
        }
        rsbRound.setTickMarkTextColor(Color.parseColor("#BDB7AA"));
        rsbRound.setTickMarkTextSize(12);
        rsbRound.setTickMarkTextArray(new CharSequence[]{"1",
                String.valueOf(1 + step),
                String.valueOf(1 + 2 * step),
                String.valueOf(1 + 3 * step),
                String.valueOf(userRoundModel.getValue().getList().size())});
        player_name.setText(recordDetailData.getUsrName());
        tv_rank.setText(recordDetailData.getRank() + "");
        // Ranks 1 to 3 get their own icon, and every other rank shares the fourth.
        if (recordDetailData.getRank() == 1) {
            iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank1);
        } else if (recordDetailData.getRank() == 2) {
            iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank2);
        } else if (recordDetailData.getRank() == 3) {
            iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank3);
        } else {
            iv_rank.setImageResource(R.mipmap.ly_record_detail_icon_rank4);
        }

        CommunityUtils.setGameRankInfoBg(getContext(), lelve_name, String.valueOf(recordDetailData.getCup()));
        //头像
        if (getContext() != null) {
            IconTools.LoadAvatarImage(player_image, recordDetailData.getHeadPic());
        }
    }

    private void setGameInfo() {
        // Scans all rounds: maxKill is the largest winCon, level the largest loseCon, and dynamic
        // the total dropEquip count. tvGameInfo21 shows them joined, e.g. "5/3".
        long maxKill = 0;
        long dynamic = 0;
        long level = 0;
        for (RoundInfoModel roundInfoModel : userRoundModel.getValue().getList()) {
            if (roundInfoModel.getWinCon() > maxKill) {
                maxKill = roundInfoModel.getWinCon();
            }
            if (roundInfoModel.getLoseCon() > level) {
                level = roundInfoModel.getLoseCon();
            }
            if (roundInfoModel.getDropEquip() != null) {
                dynamic += roundInfoModel.getDropEquip().size();
            }
        }
        tvGameInfo00.setText(String.valueOf(recordDetailData.getWinRound()));
        tvGameInfo01.setText(String.valueOf(recordDetailData.getKillNum()));
        tvGameInfo10.setText(String.valueOf(recordDetailData.getFailRound()));
        tvGameInfo11.setText(String.valueOf(dynamic));
        tvGameInfo20.setText(String.valueOf(recordDetailData.getDrawRound()));
        tvGameInfo21.setText(maxKill + "/" + level);
    }

    /**
     * round is 1-based, so round 1 reads index 0. An out-of-range round throws inside the try
     * before targetRoundModel is reassigned, leaving the previous round on screen.
     * updateChessBoard must run before setYokeIcon, which computes synergies from the refreshed
     * board list.
     */
    private void setRound(int round) {
        try {
            //设置当前回合
            targetRoundModel = userRoundModel.getValue().getList().get(round - 1);
            LogUtils.e("targetRoundModel==" + targetRoundModel.toString());
            updateRadar();
            updateChessBoard();
            setWaitChess();
            setEquipMent();
            setChessHuir();
            setYokeIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRadar() {
        //血量
        tvHP.setText(getTvString(R.string.hh_round_blood) + targetRoundModel.getOldHp());
        //棋子总价值
        tvFrontMoney.setText(getTvString(R.string.hh_round_all_chees_value) + "$" + calculateTargetChessValue(targetRoundModel.getSelfBattleChess()));

        //回合
        tvRound.setText("Round " + targetRoundModel.getRound());
        String winOrLose = getTvString(R.string.hh_round_info_lostOrWinMoney_colon);
        //金币来源
        int lostOrWin = 0, lostBossOrWinBoss = 0, interest = 0;
        if (targetRoundModel.getMoneySourceList() != null) {
            for (CoinType type : targetRoundModel.getMoneySourceList()) {
                if (type.getKey() == 0) {
                    interest = type.getValue();
                } else if (type.getKey() == 4) {
                    lostBossOrWinBoss = type.getValue();
                } else if (type.getKey() == 2 && type.getValue() != 0) {
                    lostOrWin = type.getValue();
                    winOrLose = getTvString(R.string.hh_round_info_WinMoney_colon);
                } else if (type.getKey() == 3 && type.getValue() != 0) {
                    lostOrWin = type.getValue();
                    winOrLose = getTvString(R.string.hh_round_info_lostMoney_colon);
                }
            }
        }

        tv_winorlose.setText(winOrLose);

        //金币支出
        int sell = 0, buy = 0, refresh = 0;
        if (targetRoundModel.getMoneyPayList() != null) {
            for (CoinType type : targetRoundModel.getMoneyPayList()) {
                if (type.getKey() == 0) {
                    sell = type.getValue();
                } else if (type.getKey() == 1) {
                    buy = type.getValue();
                } else if (type.getKey() == 2) {
                    refresh = type.getValue();
                }
            }
        }

        // Each axis is scaled by the largest of the six amounts, so the biggest reaches 1.0.
        // Example: refresh 2, sell 0, buy 8, boss 4, lostOrWin 1, interest 4 gives max 8 and
        // percents 0.25, 0, 1, 0.5, 0.125, 0.5. When all six are 0, max becomes 1, so every
        // percent is 0 rather than NaN from 0/0.
        double max = Math.max(Math.max(Math.max(refresh, sell), Math.max(buy, lostBossOrWinBoss)), Math.max(lostOrWin, interest));
        if (max == 0) {
            max = 1;
        }

        //雷达图数据
        double[] percents = new double[]{refresh / max, sell / max, buy / max, lostBossOrWinBoss / max, lostOrWin / max, interest / max};

        xRadarView.setPercents(percents);
        //颜色注解
        tvTargetRoundInfo1.setText("$" + lostBossOrWinBoss);
        tvTargetRoundInfo2.setText("$" + lostOrWin);
        tvTargetRoundInfo3.setText("$" + interest);
        tvTargetRoundInfo4.setText("$" + refresh);
        tvTargetRoundInfo5.setText("$" + sell);
        tvTargetRoundInfo6.setText("$" + buy);
    }

    /**
     * Returns an empty string when the fragment is detached, since getString needs a context.
     */
    private String getTvString(int tvId) {
        if (getContext() != null) {
            return getString(tvId);
        } else {
            return "";
        }
    }

    /**
     * Clears all 32 slots, then places each board piece with index = x + 24 - y*8. y=0 is the
     * bottom row (slots 24 to 31) and y=3 the top row (slots 0 to 7); e.g. x=2, y=1 gives slot 18.
     * Only x in 0..7 and y in 0..3 land inside the list.
     */
    private void updateChessBoard() {
        try {
            for (int i = 0; i < 32; i++) {
                chessDataList.set(i, null);
            }
            if (targetRoundModel != null && targetRoundModel.getSelfContest() != null) {
                for (Contest contest : targetRoundModel.getSelfContest()) {
                    int x = (int) contest.getX();
                    int y = (int) contest.getY();
                    //y 为自下而上的行号，换算为自上而下排列的棋盘下标
                    int index = x + 24 - y * 8;
                    ChessModel fragmentModel = getChessModel(contest.getChessId());
                    chessDataList.set(index, fragmentModel);
                }
            }
            chessBordAdapter.updateDataList(chessDataList);
            chessBordAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bench pieces come from getBattleStartContest in list order; their positions are not used.
     */
    private void setWaitChess() {
        waitChessList.clear();
        if (targetRoundModel.getBattleStartContest() != null) {
            for (Contest contest : targetRoundModel.getBattleStartContest()) {
                waitChessList.add(getChessModel(contest.getChessId()));
            }
        }

        waitChessAdapter.updateDataList(waitChessList);
        waitChessAdapter.notifyDataSetChanged();
    }

    /**
     * Collects the board pieces' equipment first, then the bench pieces'.
     */
    private void setEquipMent() {
        equipIds.clear();
        if (targetRoundModel.getSelfContest() != null) {
            for (Contest contest : targetRoundModel.getSelfContest()) {
                if (contest.getEquip() != null && contest.getEquip().size() > 0) {
                    equipIds.addAll(contest.getEquip());
                }
            }
        }
        if (targetRoundModel.getBattleStartContest() != null) {
            for (Contest contest : targetRoundModel.getBattleStartContest()) {
                if (contest.getEquip() != null && contest.getEquip().size() > 0) {
                    equipIds.addAll(contest.getEquip());
                }
            }
        }
        equipAdapter.updateDatas(equipIds);
        equipAdapter.notifyDataSetChanged();
    }

    /**
     * Synergies are computed from the 32-slot board list, null slots included. The field is
     * replaced by the calculator's result rather than refilled.
     */
    private void setYokeIcon() {
        relationModelList.clear();
        if (this.chessDataList != null && this.chessDataList.size() > 0) {
            relationModelList = YokeCalculator.getRelationShip(this.chessDataList);
        }
        yokeAdapter.updateDatas(relationModelList);
        yokeAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces chessHurts with the trimmed ranking when the round has damage data; otherwise the
     * cleared list is shown empty.
     */
    private void setChessHuir() {
        chessHurts.clear();
        if (targetRoundModel != null && targetRoundModel.getChessDamageList() != null && targetRoundModel.getChessDamageList().size() > 0) {
            chessHurts = DealChessHurt(targetRoundModel.getChessDamageList());
        }
        chessHurtAdapter.updateDatas(chessHurts);
        chessHurtAdapter.notifyDataSetChanged();
    }

    /**
     * 处理伤害数据
     */
    private List<ChessHurt> DealChessHurt(List<ChessHurt> chessHurtList) {
        // Merges and trims damage rows. A row not already kept, by ChessHurt's equals, is added as
        // a clone; otherwise its damage is added to the first kept row with the same chessId /
        // 1000. The rows are then sorted by damage, highest first. Up to 3 rows are returned as
        // they are, 4 or 5 keep the top three, and 6 or more keep the top three plus the bottom
        // three: with 8 rows, indices 0, 1, 2, 5, 6, 7.
        List<ChessHurt> chessHurtDeals = new ArrayList<>();
        List<ChessHurt> showChessHurts = new ArrayList<>();
        //遍历全部伤害数据
        for (ChessHurt chessHurt : chessHurtList) {
            if (!showChessHurts.contains(chessHurt)) {
                showChessHurts.add((ChessHurt) chessHurt.clone());
            } else {
                for (ChessHurt tempChessHurt : showChessHurts) {
                    if (tempChessHurt.getChessId() / 1000 == chessHurt.getChessId() / 1000) {
                        tempChessHurt.setTotalDamage(tempChessHurt.getTotalDamage() + chessHurt.getTotalDamage());
                        break;
                    }
                }
            }
        }
        Collections.sort(showChessHurts, (o1, o2) -> Long.compare(o2.getTotalDamage(), o1.getTotalDamage()));
        if (showChessHurts.size() > 0) {
            if (showChessHurts.size() <= 3) {
                chessHurtDeals = showChessHurts;
            } else {
                if (showChessHurts.size() < 6) {
                    chessHurtDeals.add(showChessHurts.get(0));
                    chessHurtDeals.add(showChessHurts.get(1));
                    chessHurtDeals.add(showChessHurts.get(2));
                } else {
                    chessHurtDeals.add(showChessHurts.get(0));
                    chessHurtDeals.add(showChessHurts.get(1));
                    chessHurtDeals.add(showChessHurts.get(2));

                    chessHurtDeals.add(showChessHurts.get(showChessHurts.size() - 3));
                    chessHurtDeals.add(showChessHurts.get(showChessHurts.size() - 2));
                    chessHurtDeals.add(showChessHurts.get(showChessHurts.size() - 1));
                }
            }
        }

        return chessHurtDeals;
    }


    private ChessModel getChessModel(int chessId) {
        //chessId/1000 为棋子ID，百位为星级
        int chessKey = chessId / 1000;
        String key = String.valueOf(chessKey);
        int starNum = (chessId % 1000) / 100;
        ChessModel fragmentModel = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), key);
        fragmentModel.setStar(starNum);
        fragmentModel = (ChessModel) fragmentModel.clone();
        return fragmentModel;
    }

    /**
     * 计算所有棋子总价值
     *
     * @param idAndNumbs 战斗开始时棋子ID和数量
     * @return 总花费
     */
    private int calculateTargetChessValue(List<ChessIdAndNumb> idAndNumbs) {
        // Value per entry is cardExpend × 3^(star − 1) × count; e.g. cost "2", star 2 and count 2
        // give 2 × 3 × 2 = 12. Entries with an empty cost, or that throw during lookup or parsing,
        // are skipped. The compound += narrows the double product back to int.
        int totalChessValue = 0;
        if (idAndNumbs != null) {
            for (ChessIdAndNumb idAndNumb : idAndNumbs) {
                try {
                    ChessModel fragmentModel = getChessModel(idAndNumb.getKey());
                    LogUtils.e(1);
                    if (!TextUtils.isEmpty(fragmentModel.getCardExpend())) {
                        totalChessValue += Integer.parseInt(fragmentModel.getCardExpend()) * Math.pow(3, fragmentModel.getStar() - 1) * idAndNumb.getValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return totalChessValue;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking start and end both use the same fixed page name string.
        UmengTools.onPageStart("YokeDialogFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTools.onPageEnd("YokeDialogFragment");
    }

    private OnCloseListener onCloseListener;

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public void dismiss() {
        // Notifies the close listener, then drops every pending handler message and runnable so no
        // queued update runs after dismissal. dismissAllowingStateLoss lets the dialog close even
        // after its state has been saved.
        if (onCloseListener != null) {
            onCloseListener.closeDialog();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != outState) {
            // Removes any entry stored under this key from this fragment's saved bundle.
            outState.remove("android:support:fragments");
        }
    }
}
