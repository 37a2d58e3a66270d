/*
 * Shows one row per HeroPickData, joined with the cached chess list by chess id to get the icon
 * and name. Each pick statistic is formatted through RecordFragmentYokeAdapter.orZero. The
 * selection and win rates get a percent sign appended; the race count and average rank do not. A
 * row tap passes the chess id, not the position, to OnItemClickListener.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.record.HeroPickData;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用棋子：每行一枚棋子的头像、名称、场次、选取率、胜率和平均排名
 */
public class CommonHeroGridViewAdapter extends RecyclerView.Adapter<CommonHeroGridViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, String chessId);
    }

    private final Context mContext;
    /**
     * Set through updateDatas, which keeps the caller's list without copying; a null list becomes
     * empty.
     */
    private List<HeroPickData> datas;
    private OnItemClickListener onItemClickListener;

    public CommonHeroGridViewAdapter(Context context, List<HeroPickData> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<HeroPickData> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        // notifyDataSetChanged rebinds every row, so no per-row change animation is shown.
        notifyDataSetChanged();
    }

    public List<HeroPickData> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_common_hero, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HeroPickData data = datas.get(position);
        // The ChessModel is looked up by the row's chess id in the chess list from
        // CacheDataManage. Icon and name come from that model, not from the pick data.
        ChessModel chess = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), data.getChessId());
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(chess.getIcon())).into(holder.ivIcon);
        // If the cached chess has no name, the raw chess id is shown instead.
        holder.tvName.setText(chess.getName() != null ? chess.getName() : data.getChessId());
        holder.tvCount.setText(RecordFragmentYokeAdapter.orZero(data.getRaceCount()));
        holder.tvSelected.setText(RecordFragmentYokeAdapter.orZero(data.getSelectedRate()) + "%");
        holder.tvWin.setText(RecordFragmentYokeAdapter.orZero(data.getWinRate()) + "%");
        holder.tvRank.setText(RecordFragmentYokeAdapter.orZero(data.getAvgRank()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener gets the chess id from the row's own data, so it needs no position
                // lookup.
                onItemClickListener.onItemClick(v, data.getChessId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName, tvCount, tvSelected, tvWin, tvRank;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_chess_icon);
            tvName = itemView.findViewById(R.id.tv_chess_name);
            tvCount = itemView.findViewById(R.id.tv_race_count);
            tvSelected = itemView.findViewById(R.id.tv_selected_rate);
            tvWin = itemView.findViewById(R.id.tv_win_rate);
            tvRank = itemView.findViewById(R.id.tv_avg_rank);
        }
    }
}
