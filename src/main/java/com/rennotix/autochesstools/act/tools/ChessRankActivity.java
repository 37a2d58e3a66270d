/*
 * Shows a ranked list of chess pieces from the network, filtered by race, career, level and time,
 * and sorted locally by one of four stat columns. onCreate binds views, sets up the list and
 * pull-to-refresh, wires listeners, shows a loading dialog and calls initData. The initData
 * callback replaces heroPickData and posts Success or Fail to mHandler; the handler closes the
 * dialog, ends the refresh, toggles the empty layout and pushes the list to the adapter. The
 * filter buttons open a RecordScreenPopupWindow, and its popSure callback stores the chosen id,
 * resets the sort column and requests again. The sort checkboxes reorder the current list in place
 * without a new request.
 */
package com.rennotix.autochesstools.act.tools;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessDetailActivity;
import com.rennotix.autochesstools.adapter.record.CommonHeroGridViewAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.HeroPickData;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.popupwindow.RecordScreenPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The popsure interface lets the filter popup call back into popSure when a value is chosen and
 * into cleanCheck to clear the filter buttons.
 */
public class ChessRankActivity extends BaseActivity implements RecordScreenPopupWindow.popsure{


    /**
     * The filter buttons, in the order of the popup states 1 to 4 that showPopupWindow and popSure
     * use.
     */
    private RadioButton radio_rece, radio_career, radio_rank, radio_time;

    private RecordScreenPopupWindow popupWindow;
    private LinearLayout radio_layout;

    /**
     * The sort columns: checked sorts descending, unchecked sorts ascending, and changeView keeps
     * the arrow on only one column at a time.
     */
    private CheckBox hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance, hh_record_averagerank;

    private SmartRefreshLayout refresh_layout;
    private LinearLayout layout_nodata;
    private RecyclerView rv_chess;
    private CommonHeroGridViewAdapter chessAdaper;

    /**
     * The message codes sent to mHandler; both end the loading state, and only Success pushes new
     * data to the adapter.
     */
    public static final int Success = 31;
    public static final int Fail = 32;

    /**
     * Starts empty, is replaced whole by each successful response, and is sorted in place by the
     * column listeners; a failed request leaves the previous list untouched.
     */
    private List<HeroPickData> heroPickData = new ArrayList<>();

    /**
     * The query values for doGetRankChess; popSure resets race and career to "" and time to "0"
     * when the popup returns an empty id.
     */
    private String rece_screen="";
    private String career_screen="";
    private String level_screen="0";
    private String tiem_screen="0";
    /**
     * True while a pull-to-refresh request is in flight, so that a second pull does not start
     * another request; mHandler clears it.
     */
    private boolean isRefresh;

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_tools_chess_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initRecycleView();
        initEvent();
        // The dialog is closed in mHandler for both the Success and the Fail message.
        UIHelper.showLoadDataDialog(this);
        initData();
    }

    /**
     * 绑定视图
     */
    private void initView(){
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ( (TextView)findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_record_chess_rank));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());

        radio_layout = findViewById(R.id.radio_layout);
        radio_layout = findViewById(R.id.radio_layout);
        radio_rece = findViewById(R.id.radio_rece);
        radio_career = findViewById(R.id.radio_career);
        radio_rank = findViewById(R.id.radio_rank);
        radio_time = findViewById(R.id.radio_time);

        hh_record_totalcount = findViewById(R.id.hh_record_totalcount);
        hh_record_selectivity = findViewById(R.id.hh_record_selectivity);
        hh_record_mvpchance = findViewById(R.id.hh_record_mvpchance);
        hh_record_averagerank = findViewById(R.id.hh_record_averagerank);
        refresh_layout = findViewById(R.id.refresh_layout);
        rv_chess = findViewById(R.id.rv_chess);
        layout_nodata = findViewById(R.id.layout_nodata);

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecycleView(){
        // Starts empty; mHandler fills it once the first response arrives.
        chessAdaper = new CommonHeroGridViewAdapter(this , new ArrayList<>());
        // The tapped item's id is passed on to the detail screen as the "chessId" extra.
        chessAdaper.setOnItemClickListener((view, id) -> {
            Intent intent = new Intent(this, GameChessDetailActivity.class);
            intent.putExtra("chessId",id);
            startActivity(intent);
        });
        rv_chess.setAdapter(chessAdaper);
        rv_chess.setLayoutManager(new LinearLayoutManager(this));
        refresh_layout.setRefreshHeader(new HHClassicsHeader(this));
        // Load-more is turned off because one request returns the whole list.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            LogUtils.e("onRefresh");
            // A pull made while a refresh is still running is ignored until mHandler resets
            // isRefresh.
            if(!isRefresh){
                isRefresh = true;
                //强制指定一个按钮
                hh_record_totalcount.setChecked(true);
                changeView(hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance, hh_record_averagerank);
                initData();
            }
        });
    }


    /**
     * 初始化监听
     */
    private void initEvent(){
        // Each filter button follows the same pattern: a tap while any popup is open only closes
        // it; otherwise the button turns bold and opens the popup for its state, and cleanCheck
        // later clears the bold.
        radio_rece.setOnClickListener(v -> { //种族
            if(popupWindow!=null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_rece,true);
                showPopupWindow(1);
            }

        });

        radio_career.setOnClickListener(v -> {//职业
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_career,true);
                showPopupWindow(2);
            }

        });

        radio_rank.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_rank,true);
                showPopupWindow(3);
            }

        });
        radio_time.setOnClickListener(v -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_time,true);
                showPopupWindow(4);
            }
        });


        // The CheckBox toggles itself before onClick runs, so isChecked is the new state;
        // changeView runs first so the other columns are unchecked and lose their arrows. Example:
        // race counts 5, 12, 8 become 12, 8, 5 when checked and 5, 8, 12 when unchecked.
        hh_record_totalcount.setOnClickListener(v -> {
            changeView(hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance,hh_record_averagerank);
            if (hh_record_totalcount.isChecked()) {
                Collections.sort(heroPickData, (o1, o2)
                        -> Double.valueOf(o2.getRaceCount()).compareTo(Double.valueOf(o1.getRaceCount())));

            } else {
                Collections.sort(heroPickData, (o1, o2)
                        -> Double.valueOf(o1.getRaceCount()).compareTo(Double.valueOf(o2.getRaceCount())));
            }
            chessAdaper.updateDatas(heroPickData);
        });

        // Same pattern as the total-count column, keyed on the selected rate.
        hh_record_selectivity.setOnClickListener(v -> {
            changeView(hh_record_selectivity, hh_record_totalcount, hh_record_mvpchance,hh_record_averagerank);
            if (hh_record_selectivity.isChecked()) {
                Collections.sort(heroPickData, (o1, o2)
                        -> Double.valueOf(o2.getSelectedRate()).compareTo(Double.valueOf(o1.getSelectedRate())));

            } else {
                Collections.sort(heroPickData, (o1, o2)
                        -> Double.valueOf(o1.getSelectedRate()).compareTo(Double.valueOf(o2.getSelectedRate())));
            }
            chessAdaper.updateDatas(heroPickData);
        });

        // Same pattern, keyed on the win rate.
        hh_record_mvpchance.setOnClickListener(v -> {
            changeView(hh_record_mvpchance, hh_record_totalcount, hh_record_selectivity,hh_record_averagerank);
            if (hh_record_mvpchance.isChecked()) {
                Collections.sort(heroPickData, (o1, o2)
                        -> Double.valueOf(o2.getWinRate()).compareTo(Double.valueOf(o1.getWinRate())));
            } else {
                Collections.sort(heroPickData, (o1, o2)
                        -> Double.valueOf(o1.getWinRate()).compareTo(Double.valueOf(o2.getWinRate())));
            }
            chessAdaper.updateDatas(heroPickData);
        });

        // Same pattern, keyed on the average rank, so checked puts the largest average rank first.
        hh_record_averagerank.setOnClickListener(v -> {
            changeView(hh_record_averagerank, hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance);
            if (hh_record_averagerank.isChecked()) {
                Collections.sort(heroPickData, (o1, o2) -> Double.valueOf(o2.getAvgRank()).compareTo(Double.valueOf(o1.getAvgRank())));
            } else {
                Collections.sort(heroPickData, (o1, o2) -> Double.valueOf(o1.getAvgRank()).compareTo(Double.valueOf(o2.getAvgRank())));
            }
            chessAdaper.updateDatas(heroPickData);
        });

    }

    /**
     * 请求网络数据
     */
    private void initData(){
        // Called from onCreate, from a pull-to-refresh and from popSure, always with the current
        // four filter values.
        NetUtils.doGetRankChess(rece_screen, career_screen, level_screen, tiem_screen, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object object, String url) {
                LogUtils.e("doGetRankChess:"+url);
                // The second argument is parsed as the JSON response body.
                RequestModel requestModel = JSON.parseObject(url,RequestModel.class);
                // An errno of 200 marks success, and the data string is then parsed as an array of
                // HeroPickData.
                if(requestModel.getErrno() == 200){
                    heroPickData = JSONObject.parseArray(requestModel.getData(),HeroPickData.class);
                    // A null parse result becomes an empty list, so the handler shows the no-data
                    // layout instead of failing.
                    if (heroPickData == null) {
                        heroPickData = new ArrayList<>();
                    }
                    // View work is left to mHandler, which is bound to the looper of the thread
                    // that built the activity.
                    mHandler.sendEmptyMessage(Success);
                }else{
                    mHandler.sendEmptyMessage(Fail);
                    ErrorCode.parseErrorCode(ChessRankActivity.this , requestModel);
                }
            }

            @Override
            public void reqNo(Object object, Exception ex) {
                mHandler.sendEmptyMessage(Fail);
                ErrorCode.parseException(ChessRankActivity.this,ex);
            }
        });
    }

    /**
     * Handles both Success and Fail messages; returning false lets the Handler's own handleMessage
     * run as well.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            UIHelper.closeLoadDataDialog();
            refresh_layout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                isRefresh = false;
                refresh_layout.finishRefresh();
            }
            // The empty layout is judged from the current list even on Fail, so a failed reload
            // after a good one keeps the old rows visible.
            if(heroPickData!=null && heroPickData.size()>0){
                layout_nodata.setVisibility(View.GONE);
            }else {
                layout_nodata.setVisibility(View.VISIBLE);
            }
            if(msg.what == Success){
                if(heroPickData!=null){
                    chessAdaper.updateDatas(heroPickData);
                }
            }
            return false;
        }

    });


    /**
     * Fake bold thickens the strokes through the paint without changing the button's typeface.
     */
    private void setTextBold(RadioButton radio,boolean isBlod){
        radio.getPaint().setFakeBoldText(isBlod);
    }


    /**
     * 显示popupwindow
     * @param state 类型  1种族 2职业 3段位 4时间
     */
    private void showPopupWindow(int state) {

        // The race and career popups get an "all" entry first, followed by the cached models after
        // filtering; the level and time popups get an empty list. Every popup is passed the
        // current time and level values.
        if (state == 1) {
            List<RaceModel> dat =new ArrayList<>();
            dat.add(new RaceModel(getString(R.string.hh_choose_all)));
            if (CacheDataManage.getInstance().getRacerList()!=null){
                dat.addAll(DataDealTools.filterRaceModellList(CacheDataManage.getInstance().getRacerList()));
            }
            popupWindow = new RecordScreenPopupWindow(this, state, dat,tiem_screen,level_screen);

        } else if (state == 2) {
            List<CareerModel> dat =new ArrayList<>();
            dat.add(new CareerModel(getString(R.string.hh_choose_all)));
            if (CacheDataManage.getInstance().getCareerList()!=null){
                dat.addAll(DataDealTools.filterCareerModellList(CacheDataManage.getInstance().getCareerList()));
            }
            popupWindow = new RecordScreenPopupWindow(this, state, dat,tiem_screen,level_screen);
        } else {
            popupWindow = new RecordScreenPopupWindow(this, state,  new ArrayList<>(),tiem_screen,level_screen);
        }

        // setpop registers this activity so that the popup can call popSure and cleanCheck.
        popupWindow.showAsDropDown(radio_layout);
        popupWindow.setpop(this);
    }


    /**
     * c1 is the tapped column: it gets a down arrow when checked and an up arrow when unchecked.
     * The other three are unchecked and lose their arrow, so their next tap starts in descending
     * order.
     */
    private void changeView(CheckBox c1, CheckBox c2, CheckBox c3, CheckBox c4) {
        Drawable look_up = this.getResources().getDrawable(R.mipmap.ly_record_lookup);
        // setCompoundDrawables draws using each drawable's own bounds, so the bounds are set to
        // the image's intrinsic minimum size.
        look_up.setBounds(0, 0, look_up.getMinimumWidth(), look_up.getMinimumHeight());
        Drawable look_down = this.getResources().getDrawable(R.mipmap.ly_record_lookdown);
        look_down.setBounds(0, 0, look_down.getMinimumWidth(), look_down.getMinimumHeight());

        if (c1.isChecked()) {
            c1.setCompoundDrawables(null, null, look_down, null);
        } else {
            c1.setCompoundDrawables(null, null, look_up, null);
        }
        c2.setChecked(false);
        c2.setCompoundDrawables(null, null, null, null);
        c3.setChecked(false);
        c3.setCompoundDrawables(null, null, null, null);
        c4.setChecked(false);
        c4.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void popSure(int state, String screen_id, String name) {
        // The popup is dismissed before the chosen filter is applied.
        popupWindow.dismiss();
        switch (state) {
            case 1:
                // An empty id means "all": the label goes back to its default text and the filter
                // is cleared.
                if (TextUtils.isEmpty(screen_id)) {
                    radio_rece.setText(getString(R.string.hh_yoke_race));
                    rece_screen = "";
                } else {
                    radio_rece.setText(name);
                    rece_screen = screen_id;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(screen_id)) {
                    radio_career.setText(getString(R.string.hh_yoke_career));
                    career_screen = "";
                } else {
                    radio_career.setText(name);
                    career_screen = screen_id;
                }
                break;
            case 3:
                // The level has no empty case; whatever id and name the popup returns are stored
                // as they are.
                radio_rank.setText(name);
                level_screen = screen_id;

                break;
            case 4:
                if (TextUtils.isEmpty(screen_id)) {
                    radio_time.setText(getString(R.string.hh_record_time));
                    // The time filter resets to "0", not "", matching its initial value.
                    tiem_screen = "0";
                } else {
                    radio_time.setText(name);
                    tiem_screen = screen_id;
                }
                break;
        }

        // Any filter change resets the sort to the total-count column and reloads the list.
        hh_record_totalcount.setChecked(true);
        changeView(hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance,hh_record_averagerank);
        initData();
    }



    /**
     * Called by the popup to remove the bold and the checked state from all four filter buttons.
     */
    @Override
    public void cleanCheck() {
        setTextBold(radio_rank,false);
        setTextBold(radio_rece,false);
        setTextBold(radio_career,false);
        setTextBold(radio_time,false);
        radio_rece.setChecked(false);
        radio_career.setChecked(false);
        radio_rank.setChecked(false);
        radio_time.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending Success and Fail messages so that the handler does not touch views after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
