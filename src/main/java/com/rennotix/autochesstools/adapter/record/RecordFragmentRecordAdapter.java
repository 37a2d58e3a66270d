/*
 * Lists full match records with rank, formatted time and bond icons. Two kinds of tap are reported
 * by position: the whole row through one listener and the bond icon strip through another. The
 * adapter holds its own copy of the list, made at construction and on updateDatas, and addDatas
 * appends pages to that copy.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.record.RecordDetailActivity;
import com.rennotix.autochesstools.model.record.RecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部战绩：每局的排名、时间和羁绊；点行看战报，点羁绊看羁绊详情
 */
public class RecordFragmentRecordAdapter extends RecyclerView.Adapter<RecordFragmentRecordAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<RecordData> datas;
    private OnItemClickListener onItemClickListener;
    /**
     * Uses the same listener type as row clicks and gets the position of the row whose bond strip
     * was tapped.
     */
    private OnItemClickListener onItemYokeClickListener;

    public RecordFragmentRecordAdapter(Context context, List<RecordData> datas) {
        this.mContext = context;
        // The list is copied so that later appends by addDatas leave the caller's list unchanged.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemYokeClickListener(OnItemClickListener listener) {
        this.onItemYokeClickListener = listener;
    }

    public void updateDatas(List<RecordData> datas) {
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    public void addDatas(List<RecordData> datas) {
        if (datas != null) {
            // Appends to the held copy and rebinds all rows. An empty list still triggers the
            // refresh; only null is ignored.
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<RecordData> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_all, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordData data = datas.get(position);
        holder.tvRank.setText(data.getRank());
        // The rank background uses the same rule as the recent-match cells.
        holder.tvRank.setBackgroundResource(RecordFragmentLatelyRecordAdapter.getRankBg(data.getRank()));
        try {
            // The formatted date is tried first. If stampToDate throws NumberFormatException, the
            // raw time text is shown instead.
            holder.tvTime.setText(RecordDetailActivity.stampToDate(data.getTime()));
        } catch (NumberFormatException e) {
            holder.tvTime.setText(data.getTime());
        }
        RecordFragmentYokeAdapter.showYokeIcons(holder.llYoke, data.getYokeList());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Both listeners receive the position captured when this row was last bound.
                onItemClickListener.onItemClick(v, position);
            }
        });
        // Setting this listener makes the strip clickable, so a tap on it goes to the bond
        // listener and not to the row listener.
        holder.llYoke.setOnClickListener(v -> {
            if (onItemYokeClickListener != null) {
                onItemYokeClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRank, tvTime;
        final LinearLayout llYoke;

        ViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvTime = itemView.findViewById(R.id.tv_time);
            llYoke = itemView.findViewById(R.id.ll_yoke_icons);
        }
    }
}
