/*
 * Shows a ranked list of yoke statistics fetched from the server, with four filters (race, career,
 * rank, time) and four sortable columns. Filter choices are made in a RecordScreenPopupWindow
 * whose popSure and cleanCheck callbacks come back to this activity. Each confirmed choice updates
 * one of the four filter strings and calls initData. initData posts its result or failure to
 * mHandler, which clears the loading states, swaps in the new list and refreshes the adapter. The
 * checkbox headers sort yokeData in place, and item clicks read the same list by position, so the
 * list and the adapter must stay in the same order.
 */
package com.rennotix.autochesstools.act.tools;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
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
import com.rennotix.autochesstools.adapter.record.RecordFragmentYokeAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.rennotix.autochesstools.utils.RecordUtils;
import com.rennotix.autochesstools.view.HHClassicsHeader;
import com.rennotix.autochesstools.view.popupwindow.RecordScreenPopupWindow;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YokeRankActivity extends BaseActivity implements RecordScreenPopupWindow.popsure {

    private LinearLayout radio_layout,layout_nodata;
    private RadioButton radio_rece, radio_career, radio_rank, radio_time;
    private CheckBox hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance, hh_record_averagerank;
    private RecyclerView rv_yook;
    private SmartRefreshLayout refresh_layout;
    private RecordScreenPopupWindow popupWindow;
    private RecordFragmentYokeAdapter yokeAdapter;
    /**
     * Message codes for mHandler. Only YokeSuccess carries a list in obj; YokeFail just runs the
     * shared UI reset and keeps the previous yokeData.
     */
    public static final int YokeSuccess =31;
    public static final int YokeFail =32;

    /**
     * Current rows in display order. A successful load replaces this list, and the header
     * checkboxes sort it in place.
     */
    private List<RecordYokeData> yokeData = new ArrayList<>();

    //羁绊排行筛选参数
    private String rece_screen = "";
    private String career_screen = "";
    /**
     * level_screen and tiem_screen start at "0", and popSure restores "0" for an empty time
     * choice, while the race and career filters use an empty string for "all".
     */
    private String level_screen = "0";
    private String tiem_screen = "0";
    /**
     * True while a load started by onCreate or pull-to-refresh is in flight. It blocks a second
     * pull and tells mHandler to call finishRefresh once the reply arrives.
     */
    private boolean isRefresh;

    /**
     * The Handler is built while the activity is constructed, so its messages are handled on that
     * thread's looper and the network callbacks reach the views through that queue.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {//所有消息处理都在这里
        @Override
        public boolean handleMessage(Message msg) {
            // Runs for both success and failure: the dialog from onCreate is closed and the list
            // area made visible before the message type is checked.
            UIHelper.closeLoadDataDialog();
            refresh_layout.setVisibility(View.VISIBLE);
            if (isRefresh) {
                isRefresh = false;
                refresh_layout.finishRefresh();
            }
            // Only a success message replaces yokeData. After a failure, the empty-state view
            // below is decided from the list kept from the last successful load.
            if (msg.what == YokeSuccess) {
                yokeData = (List<RecordYokeData>) msg.obj;
            }
            if(yokeData!=null&&yokeData.size()>0){
                layout_nodata.setVisibility(View.GONE);
            }else{
                layout_nodata.setVisibility(View.VISIBLE);
            }
            switch (msg.what) {
                case YokeSuccess:
                    // A null result from setYokeDataByYoke shows the empty view but leaves the
                    // adapter's rows as they were.
                    if (yokeData != null) {
                        yokeAdapter.updateDatas(yokeData);
                    }
                    break;
            }
            return false;//false让下一个handler接着处理，ture就停止在这里
        }
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_tools_yoke_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up first, because initRecycleView and initEvent register listeners
        // on those fields.
        initView();
        initRecycleView();
        initEvent();
        UIHelper.showLoadDataDialog(this);
        // Setting isRefresh before the first load makes mHandler finish the refresh header on the
        // reply, and it makes a pull during the initial load a no-op.
        isRefresh = true;
        initData();
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getString(R.string.hh_record_yoke_rank));
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        radio_layout = (LinearLayout) findViewById(R.id.radio_layout);
        radio_rece = (RadioButton) findViewById(R.id.radio_rece);
        radio_career = (RadioButton) findViewById(R.id.radio_career);
        radio_rank = (RadioButton) findViewById(R.id.radio_rank);
        radio_time = (RadioButton) findViewById(R.id.radio_time);
        hh_record_totalcount = (CheckBox) findViewById(R.id.hh_record_totalcount);
        hh_record_selectivity = (CheckBox) findViewById(R.id.hh_record_selectivity);
        hh_record_mvpchance = (CheckBox) findViewById(R.id.hh_record_mvpchance);
        hh_record_averagerank = (CheckBox) findViewById(R.id.hh_record_averagerank);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        rv_yook = (RecyclerView) findViewById(R.id.rv_yook);
        layout_nodata = (LinearLayout) findViewById(R.id.layout_nodata);
    }

    private void initRecycleView() {
        yokeAdapter = new RecordFragmentYokeAdapter(this, new ArrayList<>());
        // position indexes yokeData directly, which holds only because every sort and load passes
        // this same list to updateDatas.
        yokeAdapter.setOnItemClickListener((itemview, position) -> {
            RecordUtils.showYokeDialogFragment(getSupportFragmentManager(), yokeData.get(position).getYokeList());
        });
        rv_yook.setAdapter(yokeAdapter);
        rv_yook.setLayoutManager(new LinearLayoutManager(this));

        refresh_layout.setRefreshHeader(new HHClassicsHeader(this));
        // All rows arrive in one request, so only pull-to-refresh is enabled.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            LogUtils.e("onRefresh");
            // A pull while a load is pending is ignored. The pending reply still calls
            // finishRefresh because isRefresh is already true.
            if (!isRefresh) {
                isRefresh = true;
                // Resets the headers to the total-count column checked, the same state popSure
                // sets. The reloaded rows are shown in the order setYokeDataByYoke returns, not
                // re-sorted.
                hh_record_totalcount.setChecked(true);
                changeView(hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance, hh_record_averagerank);
                initData();
            }
        });
    }

    private void initEvent() {
        // Each filter tab toggles. A click while any popup is open only closes it; otherwise the
        // tab is bolded and a popup of its type opens (1 race, 2 career, 3 rank, 4 time).
        radio_rece.setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_rece, true);
                showPopupWindow(1);
            }
        });
        radio_career.setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_career, true);
                showPopupWindow(2);
            }
        });
        radio_rank.setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_rank, true);
                showPopupWindow(3);
            }
        });
        radio_time.setOnClickListener(view -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                setTextBold(radio_time, true);
                showPopupWindow(4);
            }
        });

        // The CheckBox has already toggled when this runs, so the first click on an unchecked
        // column checks it and sorts descending, and a second click sorts ascending. Example: race
        // counts 5, 12, 8 give 12, 8, 5, then 5, 8, 12.
        hh_record_totalcount.setOnClickListener(view -> {
            changeView(hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance, hh_record_averagerank);
            if(hh_record_totalcount.isChecked()){
                Collections.sort(yokeData, (friendData, t1) -> Double.valueOf(t1.getRaceCount()).compareTo(Double.valueOf(friendData.getRaceCount())));
            }else{
                Collections.sort(yokeData, (friendData, t1) -> Double.valueOf(friendData.getRaceCount()).compareTo(Double.valueOf(t1.getRaceCount())));
            }
            yokeAdapter.updateDatas(yokeData);
        });
        hh_record_selectivity.setOnClickListener(view -> {
            changeView(hh_record_selectivity, hh_record_totalcount, hh_record_mvpchance, hh_record_averagerank);
            if(hh_record_selectivity.isChecked()){
                Collections.sort(yokeData, (friendData, t1) -> Double.valueOf(t1.getSelectedRate()).compareTo(Double.valueOf(friendData.getSelectedRate())));
            }else{
                Collections.sort(yokeData, (friendData, t1) -> Double.valueOf(friendData.getSelectedRate()).compareTo(Double.valueOf(t1.getSelectedRate())));
            }
            yokeAdapter.updateDatas(yokeData);
        });
        // Same toggle pattern, keyed on getWinRate: checked puts the highest rate first.
        hh_record_mvpchance.setOnClickListener(view -> {
            changeView(hh_record_mvpchance, hh_record_totalcount, hh_record_selectivity, hh_record_averagerank);
            if(hh_record_mvpchance.isChecked()){
                Collections.sort(yokeData, (a, b) -> Double.valueOf(b.getWinRate()).compareTo(Double.valueOf(a.getWinRate())));
            }else{
                Collections.sort(yokeData, (a, b) -> Double.valueOf(a.getWinRate()).compareTo(Double.valueOf(b.getWinRate())));
            }
            yokeAdapter.updateDatas(yokeData);
        });
        hh_record_averagerank.setOnClickListener(view -> {
            changeView(hh_record_averagerank, hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance);
            // Checked still means descending here, so the largest average rank value comes first.
            if(hh_record_averagerank.isChecked()){
                Collections.sort(yokeData, (a,b) -> Double.valueOf(b.getAvgRank()).compareTo(Double.valueOf(a.getAvgRank())));
            }else{
                Collections.sort(yokeData, (a,b) -> Double.valueOf(a.getAvgRank()).compareTo(Double.valueOf(b.getAvgRank())));
            }
            yokeAdapter.updateDatas(yokeData);
        });
    }

    private void initData() {
        // All four filter strings are sent as they stand. Apart from the field defaults, popSure
        // is the only place that changes them.
        NetUtils.doGetRankYoke(rece_screen, career_screen, level_screen, tiem_screen, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetRankYoke:" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                // Only errno 200 counts as success. Any other code is reported through ErrorCode
                // and still sends YokeFail, so the loading states are cleared.
                if (requestModel.getErrno() == 200) {
                    List<RecordYokeData> data = JSONObject.parseArray(requestModel.getData(), RecordYokeData.class);
                    // The handler replaces the list rather than filling it. The item click and the
                    // sort handlers always read this field.
                    List<RecordYokeData> result = RecordUtils.setYokeDataByYoke(data);
                    mHandler.obtainMessage(YokeSuccess, result).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(YokeFail);
                    ErrorCode.parseErrorCode(YokeRankActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                // A transport failure takes the same path as a server error code: clear the
                // loading states, then report the exception.
                mHandler.sendEmptyMessage(YokeFail);
                ErrorCode.parseException(YokeRankActivity.this, e);
            }
        });
    }

    private void setTextBold(RadioButton view, boolean isBlod) {
        TextPaint paint = view.getPaint();
        paint.setFakeBoldText(isBlod);
    }

    /**
     * A fresh popup is built on every open and stored in popupWindow, so the tab clicks and
     * popSure can dismiss it.
     */
    private void showPopupWindow(int type) {
        if (type == 1) {//种族
            List<RaceModel> model = new ArrayList<>();
            // An "all" entry always leads the list, ahead of any cached races. If the cache is
            // null, only that entry is offered.
            model.add(new RaceModel(getString(R.string.hh_choose_all)));
            if (CacheDataManage.getInstance().getRacerList() != null) {
                model.addAll(DataDealTools.filterRaceModellList(CacheDataManage.getInstance().getRacerList()));
            }
            popupWindow = new RecordScreenPopupWindow(this, type, model, tiem_screen, level_screen);
        } else if (type == 2) {//职业
            List<CareerModel> model = new ArrayList<>();
            model.add(new CareerModel(getString(R.string.hh_choose_all)));
            if (CacheDataManage.getInstance().getCareerList() != null) {
                model.addAll(DataDealTools.filterCareerModellList(CacheDataManage.getInstance().getCareerList()));
            }
            popupWindow = new RecordScreenPopupWindow(this, type, model, tiem_screen, level_screen);
        } else {//排名或时间
            // Rank and time popups receive an empty list, but like the others they get the current
            // time and rank filters.
            List<RaceModel> model = new ArrayList<>();
            popupWindow = new RecordScreenPopupWindow(this, type, model, tiem_screen, level_screen);
        }
        popupWindow.showAsDropDown(radio_layout);
        // The listener is attached after showing, so popSure and cleanCheck route back to this
        // activity.
        popupWindow.setpop(this);
    }

    /**
     * Marks view1 as the active sort column and clears the other three.
     */
    private void changeView(CheckBox view1, CheckBox view2, CheckBox view3, CheckBox view4) {
        Drawable up = getResources().getDrawable(R.mipmap.ly_record_lookup);
        // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws each drawable at whatever bounds it already carries.
        up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
        Drawable down = getResources().getDrawable(R.mipmap.ly_record_lookdown);
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());

        // A checked column shows the down icon, matching the descending sort the click handlers
        // apply when checked.
        if (view1.isChecked()) {
            view1.setCompoundDrawables(null, null, down, null);
        } else {
            view1.setCompoundDrawables(null, null, up, null);
        }
        // Unchecking the others means the next click on any of them checks it and starts with a
        // descending sort.
        view2.setChecked(false);
        view3.setChecked(false);
        view4.setChecked(false);
        view2.setCompoundDrawables(null, null, null, null);
        view3.setCompoundDrawables(null, null, null, null);
        view4.setCompoundDrawables(null, null, null, null);
    }
    
    /**
     * Applies a confirmed popup choice. It dismisses the popup and stores the id as the filter for
     * that type, with text as the tab label. Then it resets the sort header and reloads. No
     * loading dialog is shown and isRefresh stays false here, so the reply only replaces the list.
     */
    @Override
    public void popSure(int type, String id, String text) {
        popupWindow.dismiss();
        switch (type) {
            case 1:
                // An empty id resets the tab to its default label and clears the filter.
                if (TextUtils.isEmpty(id)) {
                    radio_rece.setText(getString(R.string.hh_yoke_race));
                    rece_screen = "";
                } else {
                    radio_rece.setText(text);
                    rece_screen = id;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(id)) {
                    radio_career.setText(getString(R.string.hh_yoke_career));
                    career_screen = "";
                } else {
                    radio_career.setText(text);
                    career_screen = id;
                }
                break;
            // The rank choice is stored as given, with no empty-id case, so its label always
            // becomes the chosen text.
            case 3:
                radio_rank.setText(text);
                level_screen = id;
                break;
            case 4:
                // Unlike race and career, an empty time choice goes back to "0" rather than an
                // empty string.
                if (TextUtils.isEmpty(id)) {
                    radio_time.setText(getString(R.string.hh_record_time));
                    tiem_screen = "0";
                } else {
                    radio_time.setText(text);
                    tiem_screen = id;
                }
                break;
        }
        hh_record_totalcount.setChecked(true);
        changeView(hh_record_totalcount, hh_record_selectivity, hh_record_mvpchance, hh_record_averagerank);
        initData();
    }


    /**
     * Clears the tab state by unbolding and unchecking all four filter tabs.
     */
    @Override
    public void cleanCheck() {
        setTextBold(radio_rank, false);
        setTextBold(radio_rece, false);
        setTextBold(radio_career, false);
        setTextBold(radio_time, false);
        radio_rece.setChecked(false);
        radio_career.setChecked(false);
        radio_rank.setChecked(false);
        radio_time.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any success or failure messages still queued, so none of them is handled after the
        // views are destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
