/*
 * Draws one small line chart per ChartLineModel, with one line for each RoundUserInfo in its user
 * list, drawn in that user's color and labelled with the user name. Each user's round values
 * become points numbered from 1, so the x axis counts rounds. Charts ignore touch, and a tap on
 * the card hands the model to OnItemClickListener.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.round.ChartLineModel;
import com.rennotix.autochesstools.model.record.round.RoundUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 对局分析：每项一张小折线图，每位选中的玩家一条线（玩家颜色）；点击进入大图
 */
public class ChartLineAdapter extends RecyclerView.Adapter<ChartLineAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, ChartLineModel chartLineModel);
    }

    private final Context mContext;
    private List<ChartLineModel> dataList;
    private OnItemClickListener onItemClickListener;

    public ChartLineAdapter(Context context, List<ChartLineModel> dataList) {
        this.mContext = context;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDataList(List<ChartLineModel> dataList) {
        // Swaps the list reference only; no notify method is called here, and a null list becomes
        // empty.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_battle_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChartLineModel model = dataList.get(position);
        holder.tvTitle.setText(model.getTitle());
        List<ILineDataSet> lines = new ArrayList<>();
        if (model.getAllUserDataList() != null) {
            for (RoundUserInfo user : model.getAllUserDataList()) {
                // A user with no round data gets no line at all, rather than an empty one.
                if (user.getRoundData() == null) {
                    continue;
                }
                List<Entry> entries = new ArrayList<>();
                for (int i = 0; i < user.getRoundData().size(); i++) {
                    // Round index i is plotted at x = i + 1. For example, values [3, 5] become
                    // points (1, 3) and (2, 5), which fits the x axis minimum of 1 set below.
                    entries.add(new Entry(i + 1, user.getRoundData().get(i)));
                }
                LineDataSet line = new LineDataSet(entries, user.getUserName());
                line.setColor(user.getUserColor());
                line.setLineWidth(1.5f);
                // Circles and value labels are turned off, so the small chart shows only the
                // lines.
                line.setDrawCircles(false);
                line.setDrawValues(false);
                lines.add(line);
            }
        }
        // With touch off, the chart does not handle taps itself, and the tap reaches the card's
        // click listener.
        holder.chart.setTouchEnabled(false);
        holder.chart.getLegend().setEnabled(false);
        holder.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        holder.chart.getXAxis().setAxisMinimum(1);
        // Granularity 1 keeps the x labels on whole rounds.
        holder.chart.getXAxis().setGranularity(1f);
        holder.chart.getXAxis().setDrawGridLines(false);
        holder.chart.getXAxis().setTextColor(Color.parseColor("#BDB7AA"));
        // The y axis starts at 0 whatever the data.
        holder.chart.getAxisLeft().setAxisMinimum(0f);
        holder.chart.getAxisLeft().setTextColor(Color.parseColor("#BDB7AA"));
        holder.chart.getAxisLeft().setGridColor(Color.parseColor("#F2F1EF"));
        // The chart data is rebuilt on every bind, so a reused holder never keeps lines from its
        // previous model.
        holder.chart.setData(new LineData(lines));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final LineChart chart;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_chart_title);
            chart = itemView.findViewById(R.id.lc_line);
        }
    }
}
