/*
 * Shows a sign-in calendar for the current month or the one before. initdata builds a seven-column
 * grid of day cells padded with nulls, then getSignRecord fetches that month's records. The
 * handler applies the records on the main thread, and message 1 pushes the list to the adapter.
 * Each request captures the list it was made for, and the response is dropped if another month has
 * since been built.
 */
package com.rennotix.autochesstools.act.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.mine.MonthSignAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.mine.SignDayModel;
import com.rennotix.autochesstools.model.mine.SignRecordModel;
import com.rennotix.autochesstools.tools.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MineSignNoteActivity extends BaseActivity {

    private TextView tv_month;
    private ImageView iv_month_up;
    private ImageView iv_month_down;
    private RecyclerView rv_month;

    private MonthSignAdapter signAdapter;
    private List<SignDayModel> modelList = new ArrayList<>();

    public static final int RequestCode = 2001;
    public static final int monthSignSuccess = 1;
    /**
     * Today's year, 1-based month and day, captured once in onCreate and used to flag today's cell
     * in any month shown.
     */
    private int year = 0;
    private int mouth = 0;
    private int number = 0;

    /**
     * Message 1 (monthSignSuccess) hands the current modelList to the adapter. Returning false
     * leaves the message unconsumed.
     */
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == 1) signAdapter.updateDatas(modelList);
        return false;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar currentCalendar = Calendar.getInstance();
        year = currentCalendar.get(Calendar.YEAR);
        mouth = currentCalendar.get(Calendar.MONTH) + 1;
        number = currentCalendar.get(Calendar.DAY_OF_MONTH);
        initView();
        initReclyview();
        initdata(currentCalendar);
    }

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_mine_sign_notes;
    }

    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener((View v) -> finish());
        findViewById(R.id.rl_toolbar_more).setVisibility(View.GONE);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(getString(R.string.hh_mine_sign_notes));

        tv_month = findViewById(R.id.tv_month);
        rv_month = findViewById(R.id.rv_month);


        iv_month_up = findViewById(R.id.iv_month_up);
        iv_month_down = findViewById(R.id.iv_month_down);

        iv_month_up.setOnClickListener((View v) -> {
            // Goes back one month from now, not from the month shown, so only two months are
            // reachable and the arrows toggle between them.
            Calendar cd = Calendar.getInstance();
            cd.add(Calendar.MONTH, -1);
            initdata(cd);
            iv_month_up.setVisibility(View.GONE);
            iv_month_down.setVisibility(View.VISIBLE);
        });

        iv_month_down.setOnClickListener((View v) -> {
            Calendar cd = Calendar.getInstance();
            initdata(cd);
            iv_month_up.setVisibility(View.VISIBLE);
            iv_month_down.setVisibility(View.GONE);
        });
    }


    private void initReclyview() {
        signAdapter = new MonthSignAdapter(this, modelList);
        rv_month.setAdapter(signAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        rv_month.setLayoutManager(layoutManager);
    }

    private void initdata(Calendar cd) {
        String[] monthStr = getResources().getStringArray(R.array.month);
        // Month names are indexed by the 0-based MONTH field, so the array needs twelve entries.
        tv_month.setText(monthStr[cd.get(Calendar.MONTH)]);

        // A fresh list each time. Its identity is the token that getSignRecord checks before
        // applying a response.
        modelList = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, cd.get(Calendar.YEAR));
        c.set(Calendar.MONTH, cd.get(Calendar.MONTH));//因为Calendar对月份的指定是0-11
        c.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so weeks start on Sunday. A month starting on Wednesday (4)
        // gets 3 leading blanks.
        int firstWeekDay = c.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i < firstWeekDay; i++) {
            modelList.add(null);
        }
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDay; i++) {
            SignDayModel model = new SignDayModel();
            model.setTime(i);
            // Only the cell matching the captured year, month and day is marked as today.
            model.setToday(c.get(Calendar.YEAR) == year && (c.get(Calendar.MONTH) + 1) == mouth && i == number);
            modelList.add(model);
        }
        int size = modelList.size();
        // Pads the grid to whole weeks. For example, 3 blanks + 30 days = 33, 33 % 7 = 5, so 2
        // nulls are added, giving 35 cells.
        if (size % 7 != 0) {
            for (int i = 0; i < 7 - size % 7; i++) {
                modelList.add(null);
            }
        }
        // The month is passed 0-based, and getSignRecord adds 1 for the request.
        getSignRecord(cd.get(Calendar.MONTH), cd.get(Calendar.YEAR));

    }


    private void getSignRecord(int mouth, int year) {
        final List<SignDayModel> requestList = modelList;
        NetUtils.doGetMineSignRecord(2, mouth + 1, year, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object o, String s) {
                LogUtils.e("doGetMineSignRecord：" + s);
                RequestModel requestModel = JSON.parseObject(s, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    List<SignRecordModel> signRecordModels = JSONObject.parseArray(requestModel.getData(), SignRecordModel.class);
                    // Posted to the main-thread handler. It applies only if no newer month has
                    // replaced modelList in the meantime.
                    mHandler.post(() -> { if (requestList == modelList) setSignRecord(signRecordModels); });
                } else {
                    mHandler.post(() -> { if (requestList == modelList) setSignRecord(new ArrayList<>()); });
                    ErrorCode.parseErrorCode(MineSignNoteActivity.this, requestModel);
                }
            }

            @Override
            public void reqNo(Object o, Exception e) {
                mHandler.post(() -> { if (requestList == modelList) setSignRecord(new ArrayList<>()); });
                ErrorCode.parseException(MineSignNoteActivity.this, e);
            }
        });
    }

    private void setSignRecord(List<SignRecordModel> signRecordModels) {
        // A null or empty record list leaves every signed flag as created but still triggers the
        // adapter update.
        if (null != signRecordModels && signRecordModels.size() > 0) {
            for (SignDayModel model : modelList) {
                if (null != model) model.setSigned(updateSign(model, signRecordModels));
            }
        }
        // Runs on the main thread; the handler message triggers the adapter update.
        mHandler.sendEmptyMessage(monthSignSuccess);
    }

    private boolean updateSign(SignDayModel model, List<SignRecordModel> signRecordModels) {
        boolean isSign = false;
        // createTime is read as epoch milliseconds and formatted to its day of month in the
        // default time zone. Only the day is compared, because records are fetched per month. For
        // example, a record on the 5th gives "05", which becomes 5 and marks cell 5.
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        for (SignRecordModel signRecordModel : signRecordModels) {
            String time = sdf.format(Long.valueOf(signRecordModel.getCreateTime()));
            int d = Integer.parseInt(time);
            if (model.getTime() == d) {
                isSign = true;
                break;
            }
        }
        return isSign;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending posts and messages so none reach the adapter after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
}
