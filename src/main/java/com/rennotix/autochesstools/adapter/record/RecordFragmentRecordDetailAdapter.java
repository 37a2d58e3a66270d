/*
 * Binds one row per RecordDetailData entry: rank with a background from
 * RecordFragmentLatelyRecordAdapter.getRankBg, avatar, name, a formatted info line, and a yoke
 * icon strip drawn by RecordFragmentYokeAdapter.showYokeIcons. The row whose id equals the
 * playerId given at construction gets the highlight colour, and the rest get the card colour. Taps
 * on the row and taps on the yoke strip go to two separate listeners, and each receives the bound
 * position.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.RecordDetailData;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 战报中的玩家：排名、头像、昵称、段位、回合数和羁绊；查看的玩家一行高亮。点行看回合，点羁绊看羁绊详情
 */
public class RecordFragmentRecordDetailAdapter extends RecyclerView.Adapter<RecordFragmentRecordDetailAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    /**
     * Compared with each entry's id. A null playerId highlights no row, because equals with a null
     * argument returns false.
     */
    private final String playerId;
    /**
     * Never null: the constructor and setDatas both turn a null argument into an empty list, so
     * getItemCount returns 0 instead of throwing.
     */
    private List<RecordDetailData> datas;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onItemYokeClickListener;

    public RecordFragmentRecordDetailAdapter(Context context, List<RecordDetailData> datas, String playerId) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.playerId = playerId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemYokeClickListener(OnItemClickListener listener) {
        this.onItemYokeClickListener = listener;
    }

    /**
     * Keeps the given list by reference and redraws every row; passing null shows an empty list.
     */
    public void setDatas(List<RecordDetailData> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecordDetailData data = datas.get(position);
        // The colour is set on every bind, so a recycled holder does not keep an earlier row's
        // highlight. The null check on the id avoids calling equals on null.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(mContext,
                data.getId() != null && data.getId().equals(playerId) ? R.color.hh_record_highlight : R.color.hh_record_card_bg));
        holder.tvRank.setText(String.valueOf(data.getRank()));
        // Rank is turned into a string for the text and again for the background lookup. For
        // example, rank 1 shows "1" and looks up getRankBg("1").
        holder.tvRank.setBackgroundResource(RecordFragmentLatelyRecordAdapter.getRankBg(String.valueOf(data.getRank())));
        IconTools.LoadAvatarImage(holder.ivAvatar, data.getHeadPic());
        holder.tvName.setText(data.getUsrName());
        // Fills the hh_record_detail_info format with three values in order: the cup name resolved
        // from the numeric cup, the round, and the kill count.
        holder.tvInfo.setText(mContext.getString(R.string.hh_record_detail_info,
                DataDealTools.getCupModelByValue(mContext, data.getCup()).getCupName(), data.getRound(), data.getKillNum()));
        RecordFragmentYokeAdapter.showYokeIcons(holder.llYoke, data.getYokeList());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        // The strip has its own click listener, so taps on it go to the yoke listener and not to
        // the row listener.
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
        final TextView tvRank, tvName, tvInfo;
        final ImageView ivAvatar;
        final LinearLayout llYoke;

        ViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvInfo = itemView.findViewById(R.id.tv_user_info);
            llYoke = itemView.findViewById(R.id.ll_yoke_icons);
        }
    }
}
