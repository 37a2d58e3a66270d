/*
 * Shows one row per RecordYokeData entry: a strip of yoke icons with piece counts, then race
 * count, selected rate, win rate and average rank as text. Any missing stat shows as "0". Row taps
 * go to one listener with the bound position. The package-visible static helper showYokeIcons is
 * also called by RecordFragmentRecordDetailAdapter, so a change to it affects both lists.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用羁绊：每行一组羁绊的图标与棋子数，以及场次、选取率、胜率和平均排名
 */
public class RecordFragmentYokeAdapter extends RecyclerView.Adapter<RecordFragmentYokeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    /**
     * Never null, because null inputs become an empty list. getDatas returns this same list, so a
     * caller can look up the entry at a clicked position.
     */
    private List<RecordYokeData> datas;
    private OnItemClickListener onItemClickListener;

    public RecordFragmentYokeAdapter(Context context, List<RecordYokeData> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<RecordYokeData> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<RecordYokeData> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_common_yoke, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordYokeData data = datas.get(position);
        showYokeIcons(holder.llYoke, data.getYokeList());
        holder.tvCount.setText(orZero(data.getRaceCount()));
        // Rates are shown as given with a percent sign appended, without rounding or scaling. For
        // example, "12.5" shows as "12.5%" and an empty rate shows as "0%".
        holder.tvSelected.setText(orZero(data.getSelectedRate()) + "%");
        holder.tvWin.setText(orZero(data.getWinRate()) + "%");
        holder.tvRank.setText(orZero(data.getAvgRank()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either becomes "0"; "3.2" stays "3.2".
     */
    static String orZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * Fills a row with one icon and piece count per yoke.
     */
    static void showYokeIcons(LinearLayout row, List<RelationModel> yokes) {
        // Clearing first means repeated calls on a recycled row never stack icons. A null list
        // leaves the row empty.
        row.removeAllViews();
        if (yokes == null) {
            return;
        }
        // Inflating with the row as parent but not attaching gives each icon LinearLayout params
        // before addView.
        LayoutInflater inflater = LayoutInflater.from(row.getContext());
        for (RelationModel yoke : yokes) {
            View item = inflater.inflate(R.layout.heihe_item_record_yoke_icon, row, false);
            // The icon path is first turned into a URL by IconTools.getReaUrl. Glide is given the
            // application context, so the load is not tied to one activity's lifecycle.
            Glide.with(row.getContext().getApplicationContext()).load(IconTools.getReaUrl(yoke.getIcon()))
                    .into((ImageView) item.findViewById(R.id.iv_yoke_icon));
            ((TextView) item.findViewById(R.id.tv_yoke_num)).setText(String.valueOf(yoke.getRealNumbers()));
            row.addView(item);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llYoke;
        final TextView tvCount, tvSelected, tvWin, tvRank;

        ViewHolder(View itemView) {
            super(itemView);
            llYoke = itemView.findViewById(R.id.ll_yoke_icons);
            tvCount = itemView.findViewById(R.id.tv_race_count);
            tvSelected = itemView.findViewById(R.id.tv_selected_rate);
            tvWin = itemView.findViewById(R.id.tv_win_rate);
            tvRank = itemView.findViewById(R.id.tv_avg_rank);
        }
    }
}
