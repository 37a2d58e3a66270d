/*
 * Shows a two-sided chess-piece board simulator: two 32-cell boards (4 rows of 8), relation strips
 * and piece-cost totals for each side, a filterable list of pieces, and a win-rate badge. Each
 * board is a list of 32 cells held by its BattleChessBordAdapter, where null means an empty cell.
 * After any board change, updateYokeResult recomputes relations and costs from those cells, and
 * calculatorWinRate sends both sides' positions to NetUtils.doPostAi. All results come back as
 * mHandler messages, which update the views. On first launch both boards are seeded with pieces
 * and a four-step guide overlay is shown.
 */
package com.rennotix.autochesstools.act.tools.simulator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.tools.simulator.BattleChessAdapter;
import com.rennotix.autochesstools.adapter.tools.simulator.BattleChessBordAdapter;
import com.rennotix.autochesstools.adapter.tools.simulator.BattleYokeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.tools.BattleYokeDialogFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.BattleResultModel;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.ChessPosition;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.YokeCalculator;
import com.rennotix.autochesstools.tools.recyclerView.SpaceItemDecoration;
import com.rennotix.autochesstools.view.popupwindow.BattleChessScreenPopupWindow;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CustomAdapt so the screen-adaptation library scales layouts to getSizeInDp based on
 * width, and the popup's popsure callback so filter choices arrive in popSure and cleanCheck.
 */
public class BattleSimulatorActivity extends FragmentActivity implements CustomAdapt, BattleChessScreenPopupWindow.popsure {
    private FrameLayout main_layout;
    private ImageView iv_battle_result;
    private TextView tv_win_rate, tv_other_money, tv_mine_money, tv_clear;
    // 上方两个羁绊
    private LinearLayout ll_other_lineup, ll_mine_lineup, radio_layout, no_layout;
    /**
     * Two horizontal relation strips, two 8-column board grids and the grid of selectable pieces.
     */
    private RecyclerView rv_other_lineup, rv_mine_lineup, rv_other_chessboard, rv_mine_chessboard, rv_all_chess;
    private BattleYokeAdapter otherLineupadapter, mineLineupadapter;
    private BattleChessBordAdapter otherAdapter, mineAdapter;
    /**
     * Replaced on every updateYokeResult call and null before the first one; showDialogFragment
     * returns early on null or empty lists, so tapping a strip before any update does nothing.
     */
    private List<RelationModel> otherLineupDatas, mineLineupDatas;
    /**
     * Each list is filled with 32 nulls by initChessBordBG before being handed to its adapter;
     * later code reads and writes cells through the adapter's getDataList().
     */
    private final List<ChessModel> otherChessDataList = new ArrayList<>();
    private final List<ChessModel> mineChessDataList = new ArrayList<>();

    //下方我的英雄区滚动布局
    private BattleChessAdapter chessAdapter;
    private RadioButton radio_rece, radio_occupation, radio_quality;
    private RelativeLayout rl_trashCan;          //下方垃圾桶

    /**
     * Current filter ids for race, career and quality; an empty string means no filter. They are
     * passed to DataDealTools.getChessModelDatas in popSure.
     */
    private String rece_screen = "",occupation_screen = "",quality_screen = "";

    /**
     * Popup and filter type for quality; types 1 and 2 are race and career, used as plain literals
     * in showPopupWindow and popSure.
     */
    public final static int MineType = 3;
    private BattleChessScreenPopupWindow popupWindow;        //种族职业等信息选择框

    private BattleYokeDialogFragment yokeDialogFragment;    //展示羁绊的弹出框
    /**
     * Source list for chessAdapter; popSure replaces it with a freshly filtered list and then
     * sends Success so the handler pushes it into the adapter.
     */
    private List<ChessModel> allChess = new ArrayList<>();

    /**
     * Message codes handled by mHandler, alongside Success declared near the end of the class.
     */
    public final static int UPDATE_WIN_RATE = 200, UPDATE_WIN_DEFAULT = 201;
    public final static int UPDATE_YOKE = 300;
    /**
     * The handler is created during construction, so its callback runs on that thread's looper.
     * The network callback posts results here instead of touching views directly. Returning false
     * lets the Handler's own handleMessage run too, which does nothing here.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case Success:
                    chessAdapter.updateDatas(allChess);
                    // Shows the empty placeholder when filtering leaves no pieces.
                    if (allChess == null || allChess.size() == 0) {
                        no_layout.setVisibility(View.VISIBLE);
                    } else {
                        no_layout.setVisibility(View.GONE);
                    }
                    break;
                case UPDATE_WIN_RATE:   //更新胜率
                    BattleResultModel winRateModel = (BattleResultModel) message.obj;
                    updateWinRateView(winRateModel);
                    break;
                case UPDATE_WIN_DEFAULT:
                    tv_win_rate.setText(getString(R.string.hh_battle_result_default_text));
                    iv_battle_result.setImageResource(R.mipmap.ly_battle_equal);
                    break;
                // Used after cells are written directly through getDataList (the first-run
                // seeding), so both boards redraw before relations and win rate are recomputed.
                case UPDATE_YOKE: //更新羁绊信息
                    mineAdapter.notifyDataSetChanged();
                    otherAdapter.notifyDataSetChanged();
                    updateYokeResult();
                    calculatorWinRate();
                    break;
            }
            return false;
        }
    });

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From Android P the window may draw into the display cutout on short edges, and the
        // layout flags let content extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is passed through AppTools.attachBaseContext before the framework
        // stores it.
        super.attachBaseContext(AppTools.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.heihe_act_battle_simulator);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        main_layout = (FrameLayout) findViewById(R.id.main_layout);
        //上方布局的id
        iv_battle_result = (ImageView) findViewById(R.id.iv_battle_result);
        tv_win_rate = (TextView) findViewById(R.id.tv_win_rate);
        tv_other_money = (TextView) findViewById(R.id.tv_other_money);
        tv_mine_money = (TextView) findViewById(R.id.tv_mine_money);
        ll_other_lineup = (LinearLayout) findViewById(R.id.ll_other_lineup);
        rv_other_lineup = (RecyclerView) findViewById(R.id.rv_other_lineup);
        // Posted so it runs after layout, when the measured height is non-zero; the value goes
        // into a static field on BattleYokeAdapter.
        rv_other_lineup.post(() -> BattleYokeAdapter.height = rv_other_lineup.getMeasuredHeight());

        ll_mine_lineup = (LinearLayout) findViewById(R.id.ll_mine_lineup);
        rv_mine_lineup = (RecyclerView) findViewById(R.id.rv_mine_lineup);
        tv_clear = (TextView) findViewById(R.id.tv_clear);

        //中间棋盘区域
        rv_other_chessboard = (RecyclerView) findViewById(R.id.rv_other_chessboard);
        rv_mine_chessboard = (RecyclerView) findViewById(R.id.rv_mine_chessboard);

        //下方英雄区域
        no_layout = (LinearLayout) findViewById(R.id.no_layout);
        rv_all_chess = (RecyclerView) findViewById(R.id.rv_all_chess);
        //垃圾桶
        rl_trashCan = (RelativeLayout) findViewById(R.id.rl_trashCan);


        radio_layout = (LinearLayout) findViewById(R.id.radio_layout);
        radio_rece = (RadioButton) findViewById(R.id.radio_rece);
        radio_occupation = (RadioButton) findViewById(R.id.radio_occupation);
        radio_quality = (RadioButton) findViewById(R.id.radio_quality);

        // All three filter buttons share one popup: a tap while it is showing only closes it, and
        // a tap while it is closed builds a new popup of type 1, 2 or 3.
        radio_rece.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showPopupWindow(1);
        });
        radio_occupation.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showPopupWindow(2);
        });
        radio_quality.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
            showPopupWindow(3);
        });

        // Order matters: initGuideChess below writes into the board adapters that
        // initCheckerboardView creates.
        initBattleResultView();         //羁绊信息区

        initCheckerboardView();         //中间棋盘区域

        initChessView();

        //判断该用户是否第一次登陆模拟器，如果第一次则进行引导操作
        if ((boolean) SPUtils.get(this, "firstGoToBattle", true)) {
            SPUtils.put(this, "firstGoToBattle", false);
            initGuideChess();
            initGuideView();
        } else {
            mHandler.sendEmptyMessage(UPDATE_WIN_DEFAULT);
        }


    }

    /**
     * Builds a new popup on every call. The race and career lists always start with an "all"
     * entry, followed by the cached entries filtered through DataDealTools when the cache has
     * them. Every type receives quality_screen as its current selection.
     */
    private void showPopupWindow(int type) {
        List<RaceModel> racerList;
        List<CareerModel> careerList;
        if (type == 1) {
            racerList = new ArrayList<>();
            RaceModel allModel = new RaceModel(getString(R.string.hh_choose_all));
            racerList.add(allModel);
            if (CacheDataManage.getInstance().getRacerList() != null) {
                List<RaceModel> tempList = DataDealTools.filterRaceModellList(CacheDataManage.getInstance().getRacerList());
                racerList.addAll(tempList);
            }
            popupWindow = new BattleChessScreenPopupWindow(this,
                    radio_layout.getWidth(), type, racerList, quality_screen);
        }
        if (type == 2) {
            careerList = new ArrayList<>();
            CareerModel allModel = new CareerModel(getString(R.string.hh_choose_all));
            careerList.add(allModel);
            if (CacheDataManage.getInstance().getCareerList() != null) {
                careerList.addAll(DataDealTools.filterCareerModellList(CacheDataManage.getInstance().getCareerList()));
            }
            popupWindow = new BattleChessScreenPopupWindow(this,
                    radio_layout.getWidth(), type, careerList, quality_screen);
        }
        if (type == MineType) {
            popupWindow = new BattleChessScreenPopupWindow(this,
                    radio_layout.getWidth(), type, new ArrayList<>(), quality_screen);

        }
        // Anchored to the bottom-end corner, 10dp in from the side and lifted by radio_layout's
        // height plus 5dp, so it sits just above the filter bar.
        popupWindow.showAtLocation(radio_layout, Gravity.END | Gravity.BOTTOM,
                DisplayUtils.dip2px(this, 10f),
                radio_layout.getHeight() + DisplayUtils.dip2px(this, 5f));
        // Registers this activity as the receiver of popSure and cleanCheck.
        popupWindow.setpop(this);
    }

    //第一次登陆进入引导页面时出现此方法
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    private void initGuideView() {

//        第一步引导
        View guideview1 = LayoutInflater.from(this).inflate(R.layout.heihe_layout_battle_guide1, null, false);
        View guideview1_image = guideview1.findViewById(R.id.guide_layout1_view);
        // The highlight is 60% of the width left after subtracting (screen height − 28dp) / 1.12
        // and 14dp. Steps 3 and 4 use 40% of the same remainder. Example with a 2000×1000 px
        // screen at density 1: (1000 − 28) / 1.12 ≈ 867.9, 2000 − 867.9 − 14 ≈ 1118.1, and × 0.6
        // gives 670.
        int mWidth1 = (int) ((DisplayUtils.getScreenWidth(this) -
                (DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 28)) / 1.12
                - DisplayUtils.dip2px(this, 14)) * 0.6);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mWidth1, ViewGroup.LayoutParams.MATCH_PARENT);
        guideview1_image.setLayoutParams(lp1);
        guideview1_image.setBackgroundResource(R.drawable.ly_tools_battle_guide_bg);
        main_layout.addView(guideview1);

//      第二步引导
        View guideview2 = LayoutInflater.from(this).inflate(R.layout.heihe_layout_battle_guide2, null, false);
        View guideview2_image = guideview2.findViewById(R.id.guide_layout2_view);
        // The width is (height − 24dp) / 1.12 as a double, truncated to int. The height is half of
        // (height − 24dp), using integer division.
        int mWidth2 = (int) ((DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 24)) / 1.12);
        int mHeight2 = (DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 24)) / 2;
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mWidth2, mHeight2);
        guideview2_image.setLayoutParams(lp2);
        guideview2_image.setBackgroundResource(R.drawable.ly_tools_battle_guide_bg);

//       第三步引导
        View guideview3 = LayoutInflater.from(this).inflate(R.layout.heihe_layout_battle_guide3, null, false);
        View guideview3_image = guideview3.findViewById(R.id.guide_layout3_view);
        int mWidth3 = (int) ((DisplayUtils.getScreenWidth(this) -
                (DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 28)) / 1.12
                - DisplayUtils.dip2px(this, 14)) * 0.4);
        // Two thirds of (height − 90dp) plus 30dp; step 4 uses one third plus 15dp. With a 1000 px
        // height at density 1: 910 × 2 / 3 = 606, plus 30 gives 636; step 4 gives 303 + 15 = 318.
        int mHeight3 = (DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 90)) * 2 / 3 + DisplayUtils.dip2px(this, 30);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(mWidth3, mHeight3);
        guideview3_image.setLayoutParams(lp3);
        guideview3_image.setBackgroundResource(R.drawable.ly_tools_battle_guide_bg);


//        第四步
        View guideview4 = LayoutInflater.from(this).inflate(R.layout.heihe_layout_battle_guide4, null, false);
        View guideview4_image = guideview4.findViewById(R.id.guide_layout4_view);
        int mWidth4 = (int) ((DisplayUtils.getScreenWidth(this) -
                (DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 28)) / 1.12
                - DisplayUtils.dip2px(this, 14)) * 0.4);
        int mHeight4 = (DisplayUtils.getScreenHeight(this) - DisplayUtils.dip2px(this, 90)) / 3 + DisplayUtils.dip2px(this, 15);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(mWidth4, mHeight4);
        guideview4_image.setLayoutParams(lp4);
        guideview4_image.setBackgroundResource(R.drawable.ly_tools_battle_guide_bg);

        // Only guideview1 is added up front; each later view is added by the previous view's
        // click, which fixes the order.
        guideview1.setOnClickListener(v -> {
            main_layout.removeView(guideview1);
            main_layout.addView(guideview2);
        });
        guideview2.setOnClickListener(v -> {
            main_layout.removeView(guideview2);
            main_layout.addView(guideview3);
        });
        guideview3.setOnClickListener(v -> {
            main_layout.removeView(guideview3);
            main_layout.addView(guideview4);
        });

        guideview4.setOnClickListener(v -> {
            main_layout.removeView(guideview4);
            // Runs the clear listener set in initBattleResultView. That empties both boards and
            // shows the default result text.
            tv_clear.performClick();
        });
    }

    //当用户第一次进入调试器时默认给敌我双方增加英雄
    private void initGuideChess() {
        // Takes the cached pieces matching the race id "209". Each piece is placed on both boards,
        // at independently chosen random distinct cells among the 32.
        List<ChessModel> chessModels = CacheDataManage.getInstance().getChessDatas();
        List<ChessModel> guideChessModels = DataDealTools.getChessModelsByReceId(chessModels, "209");
        List<Integer> otherPositions = generateRandomArray(32, guideChessModels.size());
        List<Integer> minePositions = generateRandomArray(32, guideChessModels.size());

        for (int i = 0; i < guideChessModels.size(); i++) {
            otherAdapter.getDataList().set(otherPositions.get(i), guideChessModels.get(i));
            mineAdapter.getDataList().set(minePositions.get(i), guideChessModels.get(i));
        }
        mHandler.sendEmptyMessage(UPDATE_YOKE);

    }

    //随机生成x个不重复的数值
    public static List<Integer> generateRandomArray(int m, int n) {
        Set<Integer> set = new LinkedHashSet<>();
        Random random = new Random();
        while (set.size() < n) {
            int randomNumber = random.nextInt(m);
            set.add(randomNumber);
        }
        return new ArrayList<>(set);
    }

    //上方羁绊信息显示区
    private void initBattleResultView() {
        // The back icon and the system back button both go through gotoback, so the result code is
        // set either way.
        findViewById(R.id.iv_back).setOnClickListener(v -> gotoback());
        tv_clear.setOnClickListener(v -> {
            // Empties all 32 cells on both sides and refreshes costs and relations. No server
            // request is made; the default result text is shown directly.
            for (int i = 0; i < 32; i++) {
                mineAdapter.getDataList().set(i, null);
                otherAdapter.getDataList().set(i, null);
            }
            updateYokeResult();
            mineAdapter.notifyDataSetChanged();
            otherAdapter.notifyDataSetChanged();
            mHandler.sendEmptyMessage(UPDATE_WIN_DEFAULT);
        });

        // Type 2 marks the enemy side and 3 marks the player's side for BattleYokeDialogFragment;
        // the strip's items open the same dialog.
        ll_other_lineup.setOnClickListener(v -> showDialogFragment(otherLineupDatas, 2));
        ll_mine_lineup.setOnClickListener(v -> showDialogFragment(mineLineupDatas, 3));

        otherLineupadapter = new BattleYokeAdapter(this, new ArrayList<>());
        otherLineupadapter.setOnItemClickListener((view, pos) -> showDialogFragment(otherLineupDatas, 2));
        rv_other_lineup.setAdapter(otherLineupadapter);
        rv_other_lineup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mineLineupadapter = new BattleYokeAdapter(this, new ArrayList<>());
        mineLineupadapter.setOnItemClickListener((view, pos) -> showDialogFragment(mineLineupDatas, 3));
        rv_mine_lineup.setAdapter(mineLineupadapter);
        rv_mine_lineup.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

    }

    /**
     * Ignores empty lists. Dismisses a showing dialog before creating a new one, so at most one is
     * displayed. The cast requires the runtime list to implement Serializable.
     */
    private void showDialogFragment(List<RelationModel> yokeList, int type) {
        if (yokeList == null || yokeList.size() == 0) {
            return;
        }
        if (yokeDialogFragment != null) {

            if (yokeDialogFragment.getDialog() != null && yokeDialogFragment.getDialog().isShowing()) {
                yokeDialogFragment.dismiss();
            }
            yokeDialogFragment = null;
        }
        yokeDialogFragment = new BattleYokeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) yokeList);
        bundle.putInt("type", type);
        yokeDialogFragment.setArguments(bundle);
        yokeDialogFragment.show(getSupportFragmentManager(), BattleYokeDialogFragment.class.getSimpleName());

    }

    //更新敌我羁绊信息和奖金池
    private void updateYokeResult() {
        // Only occupied cells count; cell positions do not affect cost or relations.
        List<ChessModel> mycardList = new ArrayList<>();
        for (ChessModel chessModel : mineAdapter.getDataList()) {
            if (chessModel != null) {
                mycardList.add(chessModel);
            }
        }
        tv_mine_money.setText(String.valueOf(calculateChessValue(mycardList)));
        // Stored in the field so a later tap on the strip opens the dialog with these relations.
        mineLineupDatas = YokeCalculator.getRelationShip(mycardList);
        mineLineupadapter.updateDatas(mineLineupDatas);

        List<ChessModel> othercardList = new ArrayList<>();
        for (ChessModel chessModel : otherAdapter.getDataList()) {
            if (chessModel != null) {
                othercardList.add(chessModel);
            }
        }
        tv_other_money.setText(String.valueOf(calculateChessValue(othercardList)));
        otherLineupDatas = YokeCalculator.getRelationShip(othercardList);
        otherLineupadapter.updateDatas(otherLineupDatas);

    }

    /**
     * Sums cost × 3^star over the pieces, skipping empty cost strings. Example: cost "2" at star 0
     * adds 2, and at star 1 adds 6. Math.pow yields a double, and the compound += narrows the sum
     * back to int. A non-numeric cost throws NumberFormatException.
     */
    private int calculateChessValue(List<ChessModel> mycardList) {
        int money = 0;
        if (mycardList != null && mycardList.size() > 0) {
            for (ChessModel model : mycardList) {
                if (!TextUtils.isEmpty(model.getCardExpend())) {
                    money += Integer.parseInt(model.getCardExpend()) * Math.pow(3, model.getStar());
                }
            }
        }
        return money;
    }

    //计算敌我胜率
    private void calculatorWinRate() {
        // Converts occupied cells into positions. Index i gives column x = i % 8. The player's
        // rows map to y = 3 − i / 8 (3 down to 0) and the enemy's to y = 7 − i / 8 (7 down to 4).
        // Example: i = 10 gives x = 2, y = 2 for the player and y = 6 for the enemy. The id sent
        // adds (star + 1) × 100 to getChessId(), so star 1 adds 200.
        List<ChessPosition> posList1 = new ArrayList<>();
        List<ChessPosition> posList2 = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            ChessModel chessModel1 = (ChessModel) mineAdapter.getDataList().get(i);
            if (chessModel1 != null) {
                ChessPosition pos = new ChessPosition();
                pos.setChessId(chessModel1.getChessId() + (chessModel1.getStar() + 1) * 100);
                pos.setX(i % 8);
                pos.setY(3 - (i / 8));
                pos.setEquip(null);
                posList1.add(pos);
            }
            ChessModel chessModel2 = (ChessModel) otherAdapter.getDataList().get(i);
            if (chessModel2 != null) {
                ChessPosition pos = new ChessPosition();
                pos.setChessId(chessModel2.getChessId() + (chessModel2.getStar() + 1) * 100);
                pos.setX(i % 8);
                pos.setY(7 - (i / 8));
                pos.setEquip(null);
                posList2.add(pos);
            }
        }
        // No request is made unless both sides have at least three pieces; otherwise the default
        // result is shown.
        if (posList1.size() < 3 || posList2.size() < 3) {
            mHandler.sendEmptyMessage(UPDATE_WIN_DEFAULT);
            return;
        }
        //当敌我双方都至少存在三个英雄的时候才去计算胜率
        NetUtils.doPostAi(1, 10, posList1, posList2, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag1, String result) {
                try {
                    LogUtils.e("doPostAi==" + result);
                    // The reply is parsed twice: first as a RequestModel envelope, then its data
                    // as a BattleResultModel when errno is 200. Other codes go to
                    // ErrorCode.parseErrorCode.
                    RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                    if (requestModel.getErrno() == 200) {//ok
                        BattleResultModel battleResultModel = JSON.parseObject(requestModel.getData(), BattleResultModel.class);
                        // Sent through mHandler so the views are updated by the handler's
                        // callback, not inside the network callback.
                        Message msg = mHandler.obtainMessage();
                        msg.what = UPDATE_WIN_RATE;
                        msg.obj = battleResultModel;
                        mHandler.sendMessage(msg);
                    } else {
                        ErrorCode.parseErrorCode(BattleSimulatorActivity.this, requestModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorCode.parseException(BattleSimulatorActivity.this, e);
                }
            }

            @Override
            public void reqNo(Object tag1, Exception e) {
                LogUtils.e(e);
                ErrorCode.parseException(BattleSimulatorActivity.this, e);
            }
        });
    }

    //初始化敌我双方的英雄放置区
    private void initCheckerboardView() {
        // An 8-column grid lays the 32 cells out as 4 rows of 8, which matches the i % 8 and i / 8
        // mapping in calculatorWinRate.
        otherAdapter = new BattleChessBordAdapter(this, initChessBordBG(otherChessDataList));
        rv_other_chessboard.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
        rv_other_chessboard.setAdapter(otherAdapter);

        mineAdapter = new BattleChessBordAdapter(this, initChessBordBG(mineChessDataList));
        rv_mine_chessboard.setLayoutManager(new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false));
        rv_mine_chessboard.setAdapter(mineAdapter);

        // A board click means its cells changed, so both sides are recomputed and a new win rate
        // is requested.
        otherAdapter.setOnItemClickListener(view -> {
            updateYokeResult();
            calculatorWinRate();
        });
        mineAdapter.setOnItemClickListener(view -> {
            updateYokeResult();
            calculatorWinRate();
        });
        // The long-click listener passes a flag that shows or hides the trash-can area.
        otherAdapter.setOnItemLongClickListener(b -> showTrashCan(b));
        mineAdapter.setOnItemLongClickListener(b -> showTrashCan(b));
    }

    //初始化英雄列表（滚动区域）
    private void initChessView() {
        List<ChessModel> chessModels = CacheDataManage.getInstance().getChessDatas();
        // Empty race, career and quality filters give the unfiltered list.
        allChess = DataDealTools.getChessModelDatas(chessModels, "", "", "", true);
        chessAdapter = new BattleChessAdapter(this, allChess);
        rv_all_chess.setLayoutManager(new GridLayoutManager(this, DataDealTools.getLineNum(this), RecyclerView.VERTICAL, false));
        rv_all_chess.addItemDecoration(new SpaceItemDecoration(this, 0, 0, 10, 0));
        rv_all_chess.setAdapter(chessAdapter);

        // Listens for drags over the piece list. Returning true for every event keeps this view
        // receiving the rest of the drag.
        rv_all_chess.setOnDragListener((view, event) -> {

            View viewSource = (View) event.getLocalState();
            boolean isClear = true;//是否恢复被拖动图标的显示
            switch (event.getAction()) {

                case DragEvent.ACTION_DRAG_EXITED://拖动移出区域
                    LogUtils.e("viewSource关：" + viewSource);
                    LogUtils.e("view关：" + view);
                    break;
                case DragEvent.ACTION_DROP://释放拖拽
                    //结束拖动后判断哪个区域接受此物品
                    if (view.getId() == R.id.rv_all_chess) {
                        //判断所有英雄区域，意味着拖动现有英雄就需要删除
                        if (viewSource.getId() == R.id.iv_sim_icon) {

                            // The dragged icon's third ancestor is taken as the board
                            // RecyclerView. The tag under ly_simulator_chess_tag holds the cell
                            // index to clear.
                            RecyclerView rvChessBoardBG = (RecyclerView) viewSource.getParent().getParent().getParent();
                            int pos = (int) viewSource.getTag(R.id.ly_simulator_chess_tag);
                            if (rvChessBoardBG != null) {
                                BattleChessBordAdapter battleChessBordAdapter = (BattleChessBordAdapter) rvChessBoardBG.getAdapter();
                                if (battleChessBordAdapter != null) {
                                    List<ChessModel> list = battleChessBordAdapter.getDataList();
                                    // Writes null into that cell and hands the same list back so
                                    // the board redraws, then relations and win rate are
                                    // recomputed.
                                    list.set(pos, null);
                                    battleChessBordAdapter.updateDataList(list);
                                }
                            }
                            updateYokeResult();
                            calculatorWinRate();
                        }
                        // Here view is rv_all_chess itself; the trash area is hidden once the drop
                        // ends.
                        view.setVisibility(View.VISIBLE);
                        rl_trashCan.setVisibility(View.GONE);

                    }
                    // Every drop skips the visibility restore below, even drops that did not come
                    // from a board icon.
                    isClear = false;
                    break;
            }

            if (isClear) {//除释放外的拖拽事件都恢复被拖动图标的显示
                // The local state is null for drags started without one, hence the check.
                if (viewSource != null) {
                    viewSource.setVisibility(View.VISIBLE);
                }
            }
            return true;
        });
    }

    //显示或隐藏垃圾桶
    private void showTrashCan(boolean b) {
        if (b) {
            rl_trashCan.setVisibility(View.VISIBLE);
        } else {
            rl_trashCan.setVisibility(View.GONE);
        }
    }


    //更新胜率文本显示
    @SuppressLint("SetTextI18n")
    private void updateWinRateView(BattleResultModel winRateModel) {
        if (winRateModel != null) {
            // The "0.00%" pattern multiplies by 100, so 0.4567 is shown as 45.67%.
            DecimalFormat decimalFormat = new DecimalFormat("0.00%");

            tv_win_rate.setText(String.format(getString(R.string.hh_text_winRate) + "：%s", decimalFormat.format(winRateModel.getWin_prob())));

            // The probability is scaled to a truncated integer percent, so 0.4567 becomes 45.
            setWinRateImg((int) (winRateModel.getWin_prob() * 100.0));
        }

    }

    /**
     * 根据胜率显示不同的结果图片
     */
    private void setWinRateImg(int winRate) {
        // Bands: below 20 fail, 20–39 hard, 40–59 equal, 60–79 easy, 80–100 win. Anything above
        // 100 falls back to equal; a negative value falls in the fail band.
        if (winRate < 20) {
            iv_battle_result.setImageResource(R.mipmap.ly_battle_fail);
        } else if (winRate < 40) {
            iv_battle_result.setImageResource(R.mipmap.ly_battle_hard);
        } else if (winRate < 60) {
            iv_battle_result.setImageResource(R.mipmap.ly_battle_equal);
        } else if (winRate < 80) {
            iv_battle_result.setImageResource(R.mipmap.ly_battle_easy);
        } else if (winRate <= 100) {
            iv_battle_result.setImageResource(R.mipmap.ly_battle_win);
        } else {
            iv_battle_result.setImageResource(R.mipmap.ly_battle_equal);
        }
    }


    //初始化32个空棋盘格子
    private List<ChessModel> initChessBordBG(List<ChessModel> chessBordBGList) {
        // Appends 32 null cells to the list it is given, which represent an empty board.
        for (int i = 0; i < 32; i++) {
            ChessModel inBag = null;
            chessBordBGList.add(inBag);
        }

        return chessBordBGList;
    }

    /**
     * Passed to setResult when the activity closes.
     */
    public static final int ResultCode = 5;

    @Override
    public void onBackPressed() {
        gotoback();
    }

    private void gotoback() {
        setResult(ResultCode);
        finish();
    }

    /**
     * Success is the handler code that pushes allChess into the piece list; OtherType is not read
     * in this class.
     */
    public final static int Success = 1, OtherType = 2;

    //弹出框选择数据后刷新英雄列表
    @Override
    public void popSure(int type, String item_id, String screen_name) {
        // An empty item_id resets that filter and restores its default label; otherwise the id
        // becomes the filter and the chosen name becomes the label. All three filters are then
        // applied together to the cached pieces.
        popupWindow.dismiss();

        switch (type) {
            case 1:
                if (TextUtils.isEmpty(item_id)) {
                    rece_screen = "";
                    radio_rece.setText(getString(R.string.hh_yoke_race));
                } else {
                    rece_screen = item_id;
                    radio_rece.setText(screen_name);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(item_id)) {
                    occupation_screen = "";
                    radio_occupation.setText(getString(R.string.hh_yoke_career));
                } else {
                    occupation_screen = item_id;
                    radio_occupation.setText(screen_name);
                }
                break;
            case MineType:
                if (TextUtils.isEmpty(item_id)) {
                    quality_screen = "";
                    radio_quality.setText(getString(R.string.hh_yoke_quality));
                } else {
                    quality_screen = item_id;
                    radio_quality.setText(screen_name);

                }
                break;
            default:
                break;
        }
        allChess = DataDealTools.getChessModelDatas(CacheDataManage.getInstance().getChessDatas(),
                rece_screen, occupation_screen, quality_screen, true);

        mHandler.sendEmptyMessage(Success);
    }

    //弹出框消失后清除所有选中的星级，种族等信息
    @SuppressLint("SetTextI18n")
    @Override
    public void cleanCheck() {
        // Unchecks all three filter buttons regardless of which popup was open.
        radio_rece.setChecked(false);
        radio_occupation.setChecked(false);
        radio_quality.setChecked(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so pending view updates are not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public float getSizeInDp() {
        // Design size in dp that the adaptation library scales to; isBaseOnWidth makes it apply to
        // the width.
        return 647f;
        //宽和高选1
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }


}
