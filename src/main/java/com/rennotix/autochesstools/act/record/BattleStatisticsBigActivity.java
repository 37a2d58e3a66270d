/*
 * Full-screen chart screen that plots one statistic per round for the players of one match, with
 * one colored curve per selected player. onCreate reads the match id, the chart title and the
 * player list from the intent. It loads the stored round records for that match, checks up to
 * three players by default and posts UPDATE_GAME_INFO to mHandler, which rebuilds the chart and
 * refreshes the avatar list. Tapping an avatar adds or removes that player's record from
 * selectUserRoundModelList and posts the same message. The title decides which statistic
 * calculateYValue computes, and its helpers raise the shared MaxXvalue and MaxYvalue that
 * initLineChart uses for axis labels. An accelerometer listener, active between onStart and
 * onStop, reports orientation to mHandler, and returning to portrait after a stay in landscape
 * closes the screen.
 */
package com.rennotix.autochesstools.act.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.record.UserAvatarAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.db.GameWeeklyUtils;
import com.rennotix.autochesstools.model.record.round.ChartLineModel;
import com.rennotix.autochesstools.model.record.round.ChessIdAndNumb;
import com.rennotix.autochesstools.model.record.round.CoinType;
import com.rennotix.autochesstools.model.record.round.Contest;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel;
import com.rennotix.autochesstools.model.record.round.RoundInfoModel;
import com.rennotix.autochesstools.model.record.round.RoundUserInfo;
import com.rennotix.autochesstools.model.record.round.UserRoundModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.AppTools;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.YokeCalculator;
import com.rennotix.autochesstools.view.popupwindow.ChartPopwindow;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class BattleStatisticsBigActivity extends FragmentActivity implements CustomAdapt {

    /**
     * Time of the last orientation change seen by the sensor listener, starting at construction.
     * The handler ignores orientation messages until 300 ms have passed since this time, so a new
     * orientation must hold that long before it counts.
     */
    private long inSaveActTime = System.currentTimeMillis();
    /**
     * Set once landscape has held for more than 300 ms; only then does a later portrait reading
     * finish the activity.
     */
    private boolean isHorizontal = false;
    /**
     * Result code handed back to the caller whenever gotoback closes the screen, whether from the
     * toolbar or the back key.
     */
    public static final int ResultCode = 5;

    private String title;
    private String pvpId;

    /**
     * One parsed record per stored row for this match, searched by user id through the model's
     * key; stays null when the database returns no rows.
     */
    private List<UserRoundModel> userRoundModelList;
    /**
     * Records whose curves are drawn, in the order they were selected; calculateYValue walks this
     * list to build the chart.
     */
    private List<UserRoundModel> selectUserRoundModelList;
    private List<RoundUserInfo> userInfoList;
    private UserAvatarAdapter avatarAdapter;
    private ChartLineModel chartLineModel;
    /**
     * Largest y value across the drawn curves. It is reset in calculateYValue and raised by the
     * per-statistic helpers, and initLineChart asks for MaxYvalue + 1 left-axis labels from it.
     */
    private int MaxYvalue;
    /**
     * Longest round list among the drawn records, used as the x-axis label count.
     */
    private int MaxXvalue;

    private final static int UPDATE_GAME_INFO = 0x01;
    private final static int SCREEN_VERTICAL = 0x03;
    private final static int SCREEN_HORIZONTAL = 0x04;
    /**
     * Colors are handed out by position in userInfoList in initView, so player i keeps
     * colorArray[i]; eight entries are defined.
     */
    private static final int[] colorArray = { Color.parseColor("#B16DC2"), Color.parseColor("#F36380"),
            Color.parseColor("#33C6F7"), Color.parseColor("#70A5FF"), Color.parseColor("#20C519"),
            Color.parseColor("#F0E705"), Color.parseColor("#F06605"), Color.parseColor("#43E766") };

    private LineChart lineChart;
    private ChartPopwindow chartPopwindow;

    private SensorManager sm;
    private OrientationSensorListener listener;
    private Sensor sensor;
    private int screenType = 1;  // 1: portrait, 2: landscape

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_GAME_INFO:
                    // Rebuilds the chart from the current selection, then redraws the avatars so
                    // their select flags show.
                    updateDataLists();
                    avatarAdapter.notifyDataSetChanged();
                    break;
                case SCREEN_VERTICAL:
                    // back to portrait after having been in landscape closes the screen
                    if (isHorizontal && System.currentTimeMillis() - inSaveActTime > 300){
                        finish();
                    }
                    break;
                case SCREEN_HORIZONTAL:
                    // Because of the 300 ms check, a brief tilt that flips back before then never
                    // marks the screen as having been in landscape.
                    if (System.currentTimeMillis() - inSaveActTime > 300){
                        isHorizontal = true;
                    }
                    break;
            }

            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during layout or data setup is printed and swallowed. The screen still
        // opens, and initScreenSwitch below still runs, which onStart needs because it registers
        // the listener created there.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.heihe_act_battle_statistics_chart);

            pvpId = getIntent().getStringExtra("pvpId");
            title = getIntent().getStringExtra("titleName");
            userInfoList = (List<RoundUserInfo>) getIntent().getSerializableExtra("userInfoList");
            // A missing player list becomes an empty list so the loops in initView and
            // setDefautChecek can still run.
            if (userInfoList == null) {
                userInfoList = new ArrayList<>();
            }
            selectUserRoundModelList = new ArrayList<>();

            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initScreenSwitch();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with AppTools before the activity is built on it.
        super.attachBaseContext(AppTools.attachBaseContext(newBase));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On API 28 and later the window may draw into the display cutout on the short edges and
        // lays out as fullscreen, alongside the no-title fullscreen flags set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        lineChart = findViewById(R.id.lc_line);
        RecyclerView rvAvatar = findViewById(R.id.rv_battle_icon);
        // Each player gets the color at its own position, and later copies of the player data in
        // getRoundUserInfo take this color for the curve.
        for (int i = 0; i < userInfoList.size(); i++) {
            userInfoList.get(i).setUserColor(colorArray[i]);
        }
        avatarAdapter = new UserAvatarAdapter(this, userInfoList);
        // Looks up the tapped player's record by user id. A player with no stored record only gets
        // a toast, and its curve and select flag stay unchanged.
        avatarAdapter.setOnItemClickListener((view, position) -> {
            try {
                String userId = userInfoList.get(position).getUserId();
                UserRoundModel selectUserModel = null;
                for (UserRoundModel data : userRoundModelList) {
                    if (userId.equals(data.getKey())) {
                        selectUserModel = data;
                        break;
                    }
                }

                if (selectUserModel != null) {
                    // Membership in the selection is tested by comparing keys.
                    boolean isAdded = false;
                    for (UserRoundModel userRoundModel : selectUserRoundModelList) {
                        if (userRoundModel.getKey().equals(selectUserModel.getKey())) {
                            isAdded = true;
                            break;
                        }
                    }

                    // toggle the user's line
                    if (isAdded) {
                        selectUserRoundModelList.remove(selectUserModel);
                    } else {
                        selectUserRoundModelList.add(selectUserModel);
                    }
                    // The avatar's select flag is flipped together with the selection list. The
                    // chart itself is rebuilt later, when mHandler handles the message.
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
        rvAvatar.setLayoutManager(new LinearLayoutManager(this));
        rvAvatar.setAdapter(avatarAdapter);

        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> {
            gotoback();
        });

    }

    protected void showToast(final String msg) {
        // Posts to the UI thread so it can be called from any thread; the toast is centered on
        // screen.
        runOnUiThread(() -> {
            Toast toast = Toast.makeText(BattleStatisticsBigActivity.this,
                    msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }


    /**
     * Styles the chart and sets its axes. It runs on each rebuild after calculateYValue, because
     * the label counts read MaxYvalue and MaxXvalue.
     */
    private void initLineChart(LineChart lineChart) {
        lineChart.setBackgroundColor(Color.parseColor("#FFFFFF"));
        lineChart.setBorderColor(Color.parseColor("#FFFFFF"));

        lineChart.setGridBackgroundColor(Color.parseColor("#FFFFFF"));
        lineChart.setDrawGridBackground(true);

        lineChart.setDrawBorders(false);

        lineChart.setDragEnabled(false);
        lineChart.setDoubleTapToZoomEnabled(false);

        // Touch stays on while dragging and double-tap zoom are off, so taps still select values
        // and open the popup through the listener set in updateDataLists.
        lineChart.setTouchEnabled(true);

        XAxis xAxis = lineChart.getXAxis();
        YAxis leftYAxis = lineChart.getAxisLeft();

        leftYAxis.setDrawGridLines(true);

        // With nothing selected, the label counts are not changed.
        if (selectUserRoundModelList != null && selectUserRoundModelList.size() > 0) {
            // Asks for one label per whole number from the axis minimum of 0 up to MaxYvalue, for
            // example six labels for a maximum of 5.
            leftYAxis.setLabelCount(MaxYvalue + 1);
        }
        leftYAxis.setTextColor(Color.parseColor("#BDB7AA"));
        leftYAxis.setAxisLineColor(Color.parseColor("#FFE6E5E3"));
        leftYAxis.setAxisLineWidth(1f);


        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setEnabled(false);

        if (selectUserRoundModelList != null && selectUserRoundModelList.size() > 0) {
            xAxis.setLabelCount(MaxXvalue);
        }
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis starts at 1 with a step of 1 because addLine places the first round at x = 1.
        xAxis.setAxisMinimum(1);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridColor(Color.parseColor("#F2F1EF"));
        xAxis.setTextColor(Color.parseColor("#BDB7AA"));
        xAxis.setAxisLineColor(Color.parseColor("#F2F1EF"));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setGridColor(Color.parseColor("#F2F1EF"));
        leftYAxis.setZeroLineWidth(1f);
        leftYAxis.setZeroLineColor(Color.parseColor("#F2F1EF"));


        Legend mLegend = lineChart.getLegend();
        mLegend.setDrawInside(false);
        // The legend is turned off, so curves are told apart only by color.
        mLegend.setEnabled(false);
    }


    private void initData() {
        // Each stored row for the match holds one player's rounds as JSON in its round content.
        List<GameWeeklyModel> gameWeeklyModelList = GameWeeklyUtils.selectAllByPvpId(pvpId);
        LogUtils.e("gameWeeklyModelList:" + (gameWeeklyModelList == null ? 0 : gameWeeklyModelList.size()));
        // With no rows, nothing is selected or drawn and userRoundModelList stays null.
        if (gameWeeklyModelList != null && gameWeeklyModelList.size() > 0) {
            userRoundModelList = new ArrayList<>();
            for (GameWeeklyModel gameWeeklyModel : gameWeeklyModelList) {
                userRoundModelList.add(JSON.parseObject(gameWeeklyModel.getRoundContent(), UserRoundModel.class));
            }

            // The default selection needs the parsed list, so it runs after parsing; the chart is
            // then drawn through the handler rather than directly.
            setDefautChecek();

            mHandler.sendEmptyMessage(UPDATE_GAME_INFO);
        }
    }


    private void initScreenSwitch() {
        // Uses the accelerometer, and the listener turns the gravity reading into a screen angle
        // itself.
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listener = new OrientationSensorListener(mHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is active only while the screen is visible, paired with the unregister in
        // onStop.
        sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sm.unregisterListener(listener);
    }

    /**
     * Turns accelerometer readings into a screen angle in degrees and reports portrait or
     * landscape to the handler. It writes the activity's screenType and inSaveActTime directly.
     */
    public class OrientationSensorListener implements SensorEventListener {
        private static final int _DATA_X = 0;
        private static final int _DATA_Y = 1;
        private static final int _DATA_Z = 2;

        /**
         * Kept when the reading is too close to the z axis to give an angle. It matches none of
         * the ranges below, so nothing is sent.
         */
        public static final int ORIENTATION_UNKNOWN = -1;

        private final Handler rotateHandler;

        public OrientationSensorListener(Handler handler) {
            rotateHandler = handler;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int orientation = ORIENTATION_UNKNOWN;
            float X = -values[_DATA_X];
            float Y = -values[_DATA_Y];
            float Z = -values[_DATA_Z];
            // Example: a phone lying flat reads about (0, 0, 9.8), so magnitude is 0, which is
            // below Z * Z of about 96, and the angle is skipped.
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the z value
            if (magnitude * 4 >= Z * Z) {
                // 180 divided by pi, turning the atan2 result from radians into degrees.
                float OneEightyOverPi = 57.29578f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // Example: upright portrait reads about (0, 9.8, 0), so X = 0, Y = -9.8, angle =
                // 90 and orientation = 0. Turned onto its left side it reads about (9.8, 0, 0), so
                // angle = 180 and orientation = -90, which is normalized to 270.
                orientation = 90 - Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // Bounds are exclusive, so exactly 0, 45, 135, 225 and 315, like the unknown value,
            // match no branch and send nothing. The first two ranges only log.
            if (orientation > 45 && orientation < 135) {
                LogUtils.e("test", "\u5f53\u524d\u5c4f\u5e55\u4e3a\u5012\u7f6e\u7684\u6a2a\u5c4f");
            } else if (orientation > 135 && orientation < 225) {
                LogUtils.e("test", "\u5f53\u524d\u5c4f\u5e55\u4e3a\u5012\u7f6e\u7684\u7ad6\u5c4f");
            } else if (orientation > 225 && orientation < 315) {
                LogUtils.e("test", "\u5f53\u524d\u5c4f\u5e55\u4e3a\u6a2a\u5c4f");
                // inSaveActTime is reset only when the reported type changes, so further readings
                // in the same orientation let the handler's 300 ms window run out.
                if (screenType != 2)
                    inSaveActTime = System.currentTimeMillis();
                screenType = 2;
                // A message is sent on every reading in this range, not only on a change; the
                // handler's time check decides whether it counts.
                rotateHandler.sendEmptyMessage(SCREEN_HORIZONTAL);
            } else if (orientation > 315 && orientation < 360 || orientation > 0 && orientation < 45) {
                LogUtils.e("test", "\u5f53\u524d\u5c4f\u5e55\u4e3a\u7ad6\u5c4f");
                if (screenType != 1)
                    inSaveActTime = System.currentTimeMillis();
                screenType = 1;
                // Same pattern as landscape: the time is reset only on a change into portrait, and
                // each reading sends a message.
                rotateHandler.sendEmptyMessage(SCREEN_VERTICAL);
            }

        }
    }

    /**
     * Selects the first three users that have round data.
     */
    private void setDefautChecek() {
        try {
            // Positions 0 to 2 of userInfoList are checked when a record with the same key exists.
            // A position without one stays unselected and no later player takes its place, and
            // positions 3 and up are cleared.
            for (int i = 0; i < userInfoList.size(); i++) {
                if (i < 3) {
                    String userId = userInfoList.get(i).getUserId();
                    UserRoundModel selectUserModel = null;
                    for (UserRoundModel data : userRoundModelList) {
                        if (userId.equals(data.getKey())) {
                            selectUserModel = data;
                            break;
                        }
                    }

                    if (selectUserModel != null) {
                        userInfoList.get(i).setSelect(true);
                        // Added in list order, which becomes the drawing order in calculateYValue.
                        selectUserRoundModelList.add(selectUserModel);
                    }
                } else {
                    userInfoList.get(i).setSelect(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateDataLists() {
        // calculateYValue must come first because initLineChart reads the maxima it sets; the
        // chart is restyled and refilled from scratch on every call.
        chartLineModel = calculateYValue();
        initLineChart(lineChart);
        lineChart.setDescription(null);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < chartLineModel.getAllUserDataList().size(); i++) {
            // getRoundUserInfo never sets roundData when the record's key is not in userInfoList,
            // so such records are left out here.
            if (chartLineModel.getAllUserDataList().get(i).getRoundData() != null) {
                dataSets.add(addLine(chartLineModel.getAllUserDataList().get(i).getRoundData(),
                        chartLineModel.getAllUserDataList().get(i).getUserColor()));
            }
        }

        LineData data = new LineData(dataSets);
        lineChart.setData(data);
        lineChart.invalidate();
        // The listener reads the chartLineModel field when a value is tapped, so the popup shows
        // the latest computed data.
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                showPopWindow(lineChart, chartLineModel, e, h);
            }

            @Override
            public void onNothingSelected() {
                //no action
            }
        });

    }


    private LineDataSet addLine(List<Float> datas, int color) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Round i of the list is placed at x = i + 1, so the first round sits at the x-axis
            // minimum of 1; BarEntry is used here as a plain Entry.
            list.add(new BarEntry(i + 1, datas.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(list, "");
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(1.6f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawValues(false);

        return lineDataSet;
    }

    private void showPopWindow(View view, ChartLineModel chartLineModel, Entry highlight, Highlight h) {
        // A single popup is reused, and any shown one is dismissed before it is filled for the
        // tapped round and placed again.
        if (chartPopwindow == null){
            chartPopwindow = new ChartPopwindow(BattleStatisticsBigActivity.this);
        }else {
            chartPopwindow.dismiss();
        }
        int height = view.getHeight();
        // The entry's x is the round number, as set in addLine.
        chartPopwindow.updateView(chartLineModel,(int) highlight.getX());
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // show the popup on the side of the point with more room
        if ((int) h.getXPx() < (DisplayUtils.getScreenWidth(this) - DisplayUtils.dip2px(this, 66))/2){
            LogUtils.e("==RIGHT==");
            // The y offset of 15 dp minus the chart height moves the popup up from below the chart
            // to near its top.
            chartPopwindow.showAsDropDown(view, (int) (h.getXPx() + DisplayUtils.dip2px(this,10)), DisplayUtils.dip2px(this, 15)-height);
        }else {
            LogUtils.e("==LEFT==");
            chartPopwindow.showAsDropDown(view, (int) h.getXPx() - DisplayUtils.dip2px(this,160), DisplayUtils.dip2px(this, 15)-height);
        }
    }

    private ChartLineModel calculateYValue() {
        // Both maxima restart at zero on each pass, so removing a player can shrink the axes.
        MaxXvalue = 0;
        MaxYvalue = 0;
        ChartLineModel chartLineModel = new ChartLineModel();
        List<RoundUserInfo> allUserDataList = new ArrayList<>();

        for (UserRoundModel roundModel : selectUserRoundModelList) {
            // A model without round data is skipped, so only that user gets no line in this pass.
            if (roundModel == null || roundModel.getValue() == null || roundModel.getValue().getList() == null) {
                continue;
            }

            // MaxXvalue is the longest round list; for example, records with 12 and 15 rounds give
            // 15.
            if (roundModel.getValue().getList().size() > MaxXvalue) {
                MaxXvalue = roundModel.getValue().getList().size();
            }

            // the chart's title decides which statistic is plotted
            List<Float> yValue = new ArrayList<>();
            int size = 0;
            // Only the first matching title is used. A title that matches none leaves yValue
            // empty, which gives the player an entry with no points.
            if (title.equals(getString(R.string.hh_recordAnalysis_Population))) {
                yValue = getPopulationList(roundModel, size);
            } else if (title.equals(getString(R.string.hh_recordAnalysis_Acombat))) {
                yValue = getYokeList(roundModel, size);
            } else if (title.equals(getString(R.string.hh_recordAnalysis_value))) {
                yValue = getValueList(roundModel, size);
            } else if (title.equals(getString(R.string.hh_recordAnalysis_GoldIncome))) {
                // Income and spending sum every coin key with -1, while the experience and search
                // charts take only keys 0 and 1 of spending.
                yValue = calculateMoney(roundModel, size, 1, -1);
            } else if (title.equals(getString(R.string.hh_recordAnalysis_GoldExpend))) {
                yValue = calculateMoney(roundModel, size, 2, -1);
            } else if (title.equals(getString(R.string.hh_round_info_addExpSpend))) {
                yValue = calculateMoney(roundModel, size, 2, 0);
            }else if (title.equals(getString(R.string.hh_recordAnalysis_searchChess))){
                yValue = calculateMoney(roundModel, size, 2, 1);
            }

            RoundUserInfo roundUserInfo = getRoundUserInfo(roundModel.getKey(),yValue);
            allUserDataList.add(roundUserInfo);
        }

        // The x value list is set empty, because x positions come from addLine instead.
        chartLineModel.setxValue(new ArrayList<>());
        chartLineModel.setAllUserDataList(allUserDataList);

        return chartLineModel;
    }

    private List<Float> getPopulationList(UserRoundModel roundModel, int size) {
        List<Float> roundSize = new ArrayList<>();

        int exp = 0;
        for (int i = 0; i < roundModel.getValue().getList().size(); i++) {
            RoundInfoModel infoModel = roundModel.getValue().getList().get(i);
            // exp is a running total, so each round counts every purchase up to and including it.
            exp += infoModel.getReadChessCount();
            // one experience point per round plus four per purchase
            int value = roundModel.getValue().getList().get(i).getRound() - 1 + exp * 4;
            // Example: in round 5 with two purchases so far, value = 5 - 1 + 2 * 4 = 12, which
            // expToLevel maps to level 5.
            float level = expToLevel(value);
            roundSize.add(level);
            if (level > MaxYvalue) {
                // Levels are whole numbers, so the cast to int loses nothing.
                MaxYvalue = (int) level;
            }
            if (size < i)
                size = i;
        }

        return roundSize;
    }


    private List<Float> getYokeList(UserRoundModel roundModel, int size) {
        List<Float> roundSize = new ArrayList<>();

        for (int i = 0; i < roundModel.getValue().getList().size(); i++) {
            RoundInfoModel infoModel = roundModel.getValue().getList().get(i);
            // Each round's value is the number of relations YokeCalculator finds for the player's
            // own contest list.
            int yokeCount = getYokeNum(infoModel.getSelfContest());
            if (yokeCount > MaxYvalue) {
                MaxYvalue = yokeCount;
            }
            roundSize.add((float) yokeCount);
            if (size < i)
                size = i;
        }

        return roundSize;
    }


    private int getYokeNum(List<Contest> values) {
        int size = 0;
        // A null or empty list counts as zero without calling either calculator.
        if (values != null && values.size() > 0) {
            List<ChessModel> chessModels = DataDealTools.getChessModelsByContests(values);
            size = YokeCalculator.getStatisticRelation(chessModels).size();
        }
        return size;
    }


    private RoundUserInfo getRoundUserInfo(String userId,List<Float> yValue){
        // Copies avatar, color and name from the matching entry of userInfoList and attaches the
        // values. With no match, none of the setters run and roundData is never set.
        RoundUserInfo roundUserInfo = new RoundUserInfo();
        for (int i = 0; i< userInfoList.size(); i ++){
            RoundUserInfo userInfo = userInfoList.get(i);
            if (userInfo.getUserId().equals(userId)){
                roundUserInfo.setUserAvatar(userInfo.getUserAvatar());
                roundUserInfo.setUserColor(userInfo.getUserColor());
                roundUserInfo.setUserName(userInfo.getUserName());
                roundUserInfo.setRoundData(yValue);
                break;
            }
        }
        return roundUserInfo;
    }


    private List<Float> getValueList(UserRoundModel roundModel, int size) {
        List<Float> roundSize = new ArrayList<>();

        for (int i = 0; i < roundModel.getValue().getList().size(); i++) {
            RoundInfoModel infoModel = roundModel.getValue().getList().get(i);
            // Each round's value is the total cost of the pieces in the player's own battle list,
            // as computed by calculateTargetChessValue.
            int chessValue = calculateTargetChessValue(infoModel.getSelfBattleChess());
            if (chessValue > MaxYvalue) {
                MaxYvalue = chessValue;
            }
            roundSize.add((float) chessValue);
            if (size < i)
                size = i;
        }

        return roundSize;
    }


    /**
     * @param type     1: income, 2: spending
     * @param userType coin key to pick, or -1 for the sum of all keys
     */
    private List<Float> calculateMoney(UserRoundModel roundModel, int size, int type, int userType) {
        List<Float> roundSize = new ArrayList<>();

        for (int i = 0; i < roundModel.getValue().getList().size(); i++) {
            RoundInfoModel infoModel = roundModel.getValue().getList().get(i);
            List<CoinType> moneyList = null;
            // Any type other than 1 or 2 returns at the first round, so the list comes back empty.
            if (type == 1) {
                moneyList = infoModel.getMoneySourceList();
            } else if (type == 2) {
                moneyList = infoModel.getMoneyPayList();
            } else {
                return roundSize;
            }
            int readChess = 0;
            // A round with no list counts as 0.
            if (moneyList != null) {
                if (userType == -1) {
                    for (CoinType info : moneyList) {
                        readChess += info.getValue();
                    }
                } else {
                    // With a specific key, the value of the last matching entry is used instead of
                    // a sum. For example, entries (0, 3) and (1, 5) give 5 for key 1 and 8 for -1.
                    for (CoinType info : moneyList) {
                        if (info.getKey() == userType) {
                            readChess = info.getValue();
                        }
                    }
                }
            }
            if (readChess > MaxYvalue) {
                MaxYvalue = readChess;
            }
            roundSize.add((float) readChess);
            if (size < i)
                size = i;
        }

        return roundSize;
    }


    private int calculateTargetChessValue(List<ChessIdAndNumb> chessList) {
        int chessValue = 0;
        if (chessList != null) {
            for (ChessIdAndNumb data : chessList) {
                try {
                    // Any failure for one piece, such as a failed lookup or number parse, is
                    // printed and that piece is skipped while the rest still count.
                    ChessModel chessModel = getChessModel(data.getKey());
                    LogUtils.e(1);
                    // Pieces without a card cost add nothing.
                    if (TextUtils.isEmpty(chessModel.getCardExpend()))
                        continue;

                    // Cost triples per extra star and is multiplied by the count: cost 2, star 2
                    // and count 3 give 2 * 3 * 3 = 18. The compound assignment truncates the
                    // double product back to int.
                    chessValue += Integer.parseInt(chessModel.getCardExpend()) * Math.pow(3, chessModel.getStar() - 1) * data.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return chessValue;
    }

    /**
     * The key holds the chess id in the thousands and the star level in the hundreds.
     */
    private ChessModel getChessModel(int key) {
        // Example: key 12345 gives chess id "12" and star 345 / 100 = 3; the last two digits are
        // ignored.
        String chessId = String.valueOf(key / 1000);
        int star = key % 1000 / 100;
        ChessModel chess = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(),chessId);
        // The star is set on the object returned by the lookup, and a clone of that object is
        // returned.
        chess.setStar(star);
        return (ChessModel) chess.clone();
    }


    @Override
    public void onBackPressed() {
        // The back key and the toolbar back button both go through gotoback, so the caller always
        // receives ResultCode.
        gotoback();
    }

    private void gotoback() {
        setResult(ResultCode);
        BattleStatisticsBigActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending chart and orientation messages so none runs after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Converts accumulated experience into a level.
     */
    private float expToLevel(int exp) {
        int level;
        // 0 gives level 1 and 1 gives level 2. Below 4 gives 3, 4 to 7 give 4, 8 to 15 give 5, 16
        // to 31 give 6, 32 to 55 give 7, 56 to 87 give 8, 88 to 127 give 9, and 128 or more gives
        // 10.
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


    @Override
    public float getSizeInDp() {
        // Design width in dp that the autosize library scales this screen against, since
        // isBaseOnWidth returns true.
        int IN_DP = 647;
        return IN_DP;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
