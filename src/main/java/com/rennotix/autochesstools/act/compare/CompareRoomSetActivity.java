/*
 * Lets the user set a room's wait time (1 to 10) and its overtime mode, sends both to the server,
 * and hands the accepted values back to the caller. onCreate reads the room id and starting values
 * from the launching Intent. initView wires the minus and plus buttons, the seek bar and the radio
 * group so that all of them write the shared waitTime and overTime fields. save sends those
 * fields, and the request callbacks post SetSuccess or SetFail to mHandler. The handler closes the
 * loading dialog and, on success, returns both values under ResultCole before finishing.
 */
package com.rennotix.autochesstools.act.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

/**
 * 房间设置
 */
public class CompareRoomSetActivity extends BaseActivity {
    /**
     * Message codes that the request callbacks post to mHandler.
     */
    protected static final int SetSuccess = 10;                                      //修改成功
    protected static final int SetFail = 11;                                         //修改失败

    private String roomId;
    /**
     * waitTime follows the seek bar and stays within 1..10. overTime is 0 when the dismiss option
     * is checked and 1 for any other option.
     */
    private int waitTime, overTime;

    private TextView tv_time;
    private RangeSeekBar asbTime;

    /**
     * The same keys are read from the launching Intent and written into the result Intent.
     */
    protected static final String ROOMID = "roomId";
    protected static final String WAIT = "waitTime";
    protected static final String OVER = "overTime";


    protected static final int ResultCole = 101;                                                 //返回结果码

    /**
     * Built without a Looper, so the handler runs on the thread that created the activity. Network
     * callbacks reach the UI only through the messages posted here.
     */
    protected Handler mHandler = new Handler(message -> {
        switch (message.what) {
            case SetSuccess:
                UIHelper.closeLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra(WAIT, waitTime);
                intent.putExtra(OVER, overTime);
                // The result holds the values exactly as they were sent, since this branch runs
                // only after the server reported errno 200.
                setResult(ResultCole, intent);
                finish();
                break;
            case SetFail:
                UIHelper.closeLoadingDialog();
                break;
        }
        return false;
    });

    @Override
    protected int getLayout() {
        return R.layout.heihe_act_compare_room_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getIntent().getStringExtra(ROOMID);
        // If the caller passes no extras, the screen starts at a wait time of 2 and overtime mode
        // 0 (dismiss).
        waitTime = getIntent().getIntExtra(WAIT, 2);
        overTime = getIntent().getIntExtra(OVER, 0);
        initView();
    }


    //==============================================加载控件==================================================================
    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time.setText(getString(R.string.hh_tools_compare_room_setting_waittime, String.valueOf(waitTime)));
        findViewById(R.id.iv_time_sub).setOnClickListener(v -> {
            // At the lower bound the click is ignored. Otherwise waitTime drops by one and the bar
            // is moved to it, for example from 3 to 2. The label text is only rewritten in
            // initView and onRangeChanged, so this click relies on setProgress reporting the
            // change there.
            if (waitTime == 1) {
                return;
            }
            waitTime--;
            if (waitTime >= 1) {
                asbTime.setProgress(waitTime);
            }
        });
        asbTime = (RangeSeekBar) findViewById(R.id.asb_time);
        setAsbView();
        findViewById(R.id.iv_time_add).setOnClickListener(v -> {
            // Mirror of the minus button: the click is ignored at 10, otherwise waitTime rises by
            // one and the bar moves to it.
            if (waitTime == 10) {
                return;
            }
            waitTime++;
            if (waitTime <= 10) {
                asbTime.setProgress(waitTime);
            }
        });
        // Runs after setAsbView has set the 1..10 range, so the starting value lands on a valid
        // tick.
        asbTime.setProgress(waitTime);
        RadioGroup rg_overtime = (RadioGroup) findViewById(R.id.rg_overtime);
        // Only rb_dismiss maps to 0; any other checked id maps to 1.
        rg_overtime.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_dismiss:  //解散
                    overTime = 0;
                    break;
                default:  //开始
                    overTime = 1;
                    break;
            }
        });
        // The listener is registered first, so checking the saved option here also writes overTime
        // through it.
        if (overTime == 0) {
            rg_overtime.check(R.id.rb_dismiss);
        } else {
            rg_overtime.check(R.id.rb_start);
        }
    }


    /**
     * Sets up ten ticks labelled 1 to 10 with one-unit steps and snapping. The range listener
     * keeps waitTime and the label in step with the thumb.
     */
    private void setAsbView() {
        asbTime.setSteps(1);
        asbTime.setStepsWidth(1f);
        asbTime.setStepsAutoBonding(true);
        asbTime.setRange(1, 10);
        asbTime.setTickMarkGravity(1);
        asbTime.setTickMarkLayoutGravity(1);
        asbTime.setTickMarkTextMargin(DisplayUtils.dip2px(this, 15f));
        asbTime.setTickMarkTextArray(new CharSequence[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        asbTime.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float value is rounded to a whole wait time, for example 4.6 becomes 5.
                waitTime = Math.round(leftValue);
                tv_time.setText(getString(R.string.hh_tools_compare_room_setting_waittime, String.valueOf(waitTime)));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // On release the thumb is set back to the rounded integer, so it never rests
                // between ticks.
                asbTime.setProgress(waitTime);
            }
        });

    }


    /**
     * Sends the values of waitTime and overTime as they stand at the moment of the click, both as
     * strings. The loading dialog stays open until mHandler receives SetSuccess or SetFail.
     */
    private void save() {
        LogUtils.e("overTime==" + overTime);
        LogUtils.e("waitTime==" + waitTime);
        UIHelper.showLoadingDialog(this);
        NetUtils.doSettingRoom(roomId, String.valueOf(overTime), String.valueOf(waitTime), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String requestResult) {
                LogUtils.e("doSettingRoom：" + requestResult);
                RequestModel model = JSON.parseObject(requestResult, RequestModel.class);
                // Only errno 200 counts as success. Any other code posts SetFail and lets
                // ErrorCode show the server error.
                if (model.getErrno() == 200) {
                    // 获取成功
                    mHandler.sendEmptyMessage(SetSuccess);
                } else {
                    mHandler.sendEmptyMessage(SetFail);
                    ErrorCode.parseErrorCode(CompareRoomSetActivity.this, model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                mHandler.sendEmptyMessage(SetFail);
                ErrorCode.parseException(CompareRoomSetActivity.this, e);
            }
        });
    }


    //==============================================释放相关==================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending messages, so a late reply cannot set a result or call finish after the
        // screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
