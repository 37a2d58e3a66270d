/*
 * Shows each recent match as one cell, with its rank text on a background chosen by getRankBg, and
 * passes the tapped RecordData to OnItemClickListener. getRankBg is package-visible and also used
 * by RecordFragmentRecordAdapter, so both lists color ranks by the same rule.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近对局：每局一格，显示排名，第一名、前三名与其余名次颜色不同
 */
public class RecordFragmentLatelyRecordAdapter extends RecyclerView.Adapter<RecordFragmentLatelyRecordAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecordData data);
    }

    private final Context mContext;
    private List<RecordData> datas;
    private OnItemClickListener onItemClickListener;

    public RecordFragmentLatelyRecordAdapter(Context context, List<RecordData> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<RecordData> datas) {
        // Keeps the caller's list without copying and rebinds every row; a null list becomes
        // empty.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<RecordData> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_lately, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordData data = datas.get(position);
        // The rank is a string and is shown exactly as received.
        holder.tvRank.setText(data.getRank());
        holder.tvRank.setBackgroundResource(getRankBg(data.getRank()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener gets the RecordData bound here, so it does not depend on the row's
                // later position.
                onItemClickListener.onItemClick(v, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Gold for a win, blue for second and third, grey for the rest (and for no rank).
     */
    static int getRankBg(String rank) {
        // Matching is exact on the text: "1" gives the first-place background, and "2" or "3" give
        // the top background. Anything else falls to the plain one, including "4", null, " 1" or
        // "01".
        if ("1".equals(rank)) {
            return R.drawable.hh_record_rank_first_bg;
        } else if ("2".equals(rank) || "3".equals(rank)) {
            return R.drawable.hh_record_rank_top_bg;
        }
        return R.drawable.hh_record_rank_bg;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;

        ViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
        }
    }
}
