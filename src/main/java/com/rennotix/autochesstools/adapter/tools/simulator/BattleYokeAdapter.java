/*
 * Binds RelationModel entries to the icon tiles of one side's bond bar. Each tile shows the
 * on-board count and is dimmed when getLevel finds no active level. The static height sizes every
 * icon square at bind time. A tap reaches the listener with the holder's current adapter position.
 * updateDatas swaps the list and redraws every row.
 */
package com.rennotix.autochesstools.adapter.tools.simulator;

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
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟器上方一方的羁绊条：图标与场上棋子数，激活的羁绊高亮。图标边长取羁绊条的高度 height。
 */
public class BattleYokeAdapter extends RecyclerView.Adapter<BattleYokeAdapter.YokeViewHolder> {

    /**
     * Gets the tapped tile's view and its adapter position at tap time, which may differ from the
     * position it was bound at if rows moved since.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * Shared by every instance: zero or less keeps the layout's own icon size. It only affects
     * rows bound after it is set, so set it before the list is filled or call updateDatas
     * afterwards.
     */
    public static int height;

    private final Context mContext;
    private List<RelationModel> datas;
    private OnItemClickListener onItemClickListener;

    public BattleYokeAdapter(Context context, List<RelationModel> datas) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and onBindViewHolder need no null
        // check; a non-null list is kept as given.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<RelationModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        // Every row is rebound, because the new list may differ from the old one in both length
        // and order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public YokeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YokeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_battle_yoke, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YokeViewHolder holder, int position) {
        RelationModel model = datas.get(position);
        if (height > 0) {
            ViewGroup.LayoutParams lp = holder.ivIcon.getLayoutParams();
            lp.width = height;
            lp.height = height;
            holder.ivIcon.setLayoutParams(lp);
        }
        holder.tvNumber.setText(String.valueOf(model.getRealNumbers()));
        // Example: two effects entries give level 2, so the tile is fully opaque; effects and
        // skills both null give 0, so it drops to 0.4.
        holder.itemView.setAlpha(getLevel(model) > 0 ? 1f : 0.4f);
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        // The listener field is read at tap time, so a listener set after binding still fires. The
        // position is read from the holder then too, because rows can shift after binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * 激活的等级数：职业看 effects，种族看 skills
     */
    static int getLevel(RelationModel model) {
        // A non-null effects list wins even when it is empty: an empty effects list beside three
        // skills gives 0, and the skills are never counted.
        if (model.getEffects() != null) {
            return model.getEffects().size();
        }
        return model.getSkills() != null ? model.getSkills().size() : 0;
    }

    static class YokeViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvNumber;

        YokeViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_yoke_icon);
            tvNumber = itemView.findViewById(R.id.tv_yoke_number);
        }
    }
}
