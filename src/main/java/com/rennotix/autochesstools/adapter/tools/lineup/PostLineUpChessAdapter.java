/*
 * Lists the pieces chosen for a new lineup as icon cells in the shared lineup icon layout. Each
 * cell shows its star level in the name slot, plus a core badge. updateDatas replaces the list and
 * redraws every cell, and taps report the piece's id to an optional listener.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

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
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布阵容页的棋子格：头像、星级与核心标记，点按交出棋子 id。
 */
public class PostLineUpChessAdapter extends RecyclerView.Adapter<PostLineUpChessAdapter.ChessViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(String chessId);
    }

    private final Context mContext;
    private List<ChessModel> datas;
    private OnItemClickListener onItemClickListener;

    public PostLineUpChessAdapter(Context context, List<ChessModel> datas) {
        mContext = context;
        // The given list is held, not copied, and null becomes an empty list.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<ChessModel> datas) {
        // Replaces the held list without copying it, so later edits to the caller's list show
        // after the next notify. Null becomes an empty list.
        this.datas = datas == null ? new ArrayList<>() : datas;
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
    public ChessViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_lineup_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChessViewHolder holder, int position) {
        ChessModel model = datas.get(position);
        // The name view holds the star text. Star is 0-based, so star 1 formats hh_simulator_star
        // with 2.
        holder.tvName.setText(mContext.getString(R.string.hh_simulator_star, model.getStar() + 1));
        // Only core equal to 1 shows the badge. GONE otherwise resets a recycled holder.
        holder.tvCore.setVisibility(model.getCore() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        // The lambda captures this bind's model. Rebinding a recycled holder replaces the
        // listener, so a tap reports the piece currently shown.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(model.getChessId());
            }
        });
    }

    static class ChessViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvCore;

        ChessViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_lineup_icon);
            tvName = itemView.findViewById(R.id.tv_lineup_name);
            tvCore = itemView.findViewById(R.id.tv_lineup_mark);
        }
    }
}
