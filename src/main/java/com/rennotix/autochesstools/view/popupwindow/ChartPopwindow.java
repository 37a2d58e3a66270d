/*
 * A floating box for a chosen chart round, created non-focusable and 150dp wide. Each updateView
 * call rebuilds the box's rows: one text per player that has data for that round, drawn in the
 * player's colour. It can be shown once and updated repeatedly as the selected round changes.
 */
package com.rennotix.autochesstools.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.round.ChartLineModel;
import com.rennotix.autochesstools.model.record.round.RoundUserInfo;
import com.rennotix.autochesstools.tools.DisplayUtils;

/**
 * 折线图上点选回合后的浮窗：回合数，以及每位玩家（其颜色）在该回合的数值
 */
public class ChartPopwindow extends PopupWindow {

    private final Context mContext;
    private final TextView tvRound;
    private final LinearLayout llValues;

    public ChartPopwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.heihe_pop_chart, null),
                DisplayUtils.dip2px(context, 150), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        this.mContext = context;
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.hh_record_header_bg)));
        setOutsideTouchable(true);
        tvRound = getContentView().findViewById(R.id.tv_pop_round);
        llValues = getContentView().findViewById(R.id.ll_pop_values);
    }

    /**
     * Shows round (1-based) of every line of the chart.
     */
    public void updateView(ChartLineModel model, int round) {
        tvRound.setText(mContext.getString(R.string.hh_round_number, round));
        // Rows from the previous round are cleared first, so only the current round's values
        // remain.
        llValues.removeAllViews();
        // A missing model or player list leaves only the round label showing.
        if (model == null || model.getAllUserDataList() == null) {
            return;
        }
        for (RoundUserInfo user : model.getAllUserDataList()) {
            // Players whose data is shorter than the round are skipped rather than read out of
            // range, and so is every player when the round is below 1.
            if (user.getRoundData() == null || round < 1 || round > user.getRoundData().size()) {
                continue;
            }
            TextView tvValue = new TextView(mContext);
            float value = user.getRoundData().get(round - 1);
            // Whole values drop the decimal, so 3.0 shows as 3, while 2.5 stays 2.5.
            tvValue.setText(user.getUserName() + ": " + (value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value)));
            tvValue.setTextColor(user.getUserColor());
            tvValue.setTextSize(12);
            tvValue.setMaxLines(1);
            llValues.addView(tvValue, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
