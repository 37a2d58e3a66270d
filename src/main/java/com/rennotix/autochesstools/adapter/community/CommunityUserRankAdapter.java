/*
 * Binds the entries after the podium, offsetting the shown rank by CommunityRankTools.PODIUM_SIZE
 * and drawing the avatar, frame and role badges with that class's helpers. updateDatas replaces
 * the whole list and refreshes every row, with null becoming an empty list. The score column is
 * shown or hidden for all rows at once, according to the flag given to the constructor.
 */
package com.rennotix.autochesstools.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.community.CommuityRankModel;
import com.rennotix.autochesstools.tools.CommunityRankTools;
import com.rennotix.autochesstools.tools.TextTools;
import com.rennotix.autochesstools.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜领奖台以下的名次：名次、头像与头像框、昵称、身份、分数；点击回调用户 id
 */
public class CommunityUserRankAdapter extends RecyclerView.Adapter<CommunityUserRankAdapter.RankViewHolder> {

    private final Context mContext;
    private List<CommuityRankModel> datas;
    private final boolean showScore;
    private OnItemClickListener onItemClickListener;

    public CommunityUserRankAdapter(Context context, List<CommuityRankModel> datas, boolean showScore) {
        mContext = context;
        // A null list is replaced by an empty one, so getItemCount and binding never see null.
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.showScore = showScore;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void updateDatas(List<CommuityRankModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_community_rank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        // The shown rank is position plus PODIUM_SIZE plus 1, so with a three-place podium
        // position 0 shows 4 and position 6 shows 10.
        CommuityRankModel model = datas.get(position);
        // The list starts below the podium's three places.
        holder.tvRank.setText(String.valueOf(position + CommunityRankTools.PODIUM_SIZE + 1));
        holder.tvName.setText(model.getNickName());
        CommunityRankTools.setAvatarView(holder.civAvatar, model.getAvatar());
        CommunityRankTools.setFrameView(holder.sdvFrame, model.getFrame());
        CommunityRankTools.setActorsView(mContext, holder.rvRole, model.getActors());
        if (showScore) {
            holder.tvNumber.setVisibility(View.VISIBLE);
            try {
                // A score that parses as an int is formatted by parseThumbNumber; null,
                // non-numeric text or a value outside int range falls back to the raw text.
                holder.tvNumber.setText(TextTools.parseThumbNumber(Integer.parseInt(model.getScore())));
            } catch (Exception e) {
                holder.tvNumber.setText(model.getScore());
            }
        } else {
            holder.tvNumber.setVisibility(View.GONE);
        }
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, model.getUserId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String userId);
    }

    static class RankViewHolder extends RecyclerView.ViewHolder {
        final TextView tvRank;
        final CircleImageView civAvatar;
        final SimpleDraweeView sdvFrame;
        final TextView tvName;
        final RecyclerView rvRole;
        final TextView tvNumber;

        RankViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(R.id.tv_rank);
            civAvatar = itemView.findViewById(R.id.civ_avatar);
            sdvFrame = itemView.findViewById(R.id.sdv_frame);
            tvName = itemView.findViewById(R.id.tv_name);
            rvRole = itemView.findViewById(R.id.rv_role);
            tvNumber = itemView.findViewById(R.id.tv_number);
        }
    }
}
