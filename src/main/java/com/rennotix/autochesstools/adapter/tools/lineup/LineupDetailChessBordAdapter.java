/*
 * Renders a saved lineup's board read-only. Each list slot is one board cell, with null meaning an
 * empty cell. A filled slot is resolved to its ChessModel through the CacheDataManage chess cache.
 * It shares the cell layout of BattleChessBordAdapter but sets no click, long-press or drag
 * listeners. It reads the level as stored rather than from a 0-based star.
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
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 阵容详情的站位棋盘：32 个格子（8 列 4 行），空格为 null，只显示不可编辑。
 */
public class LineupDetailChessBordAdapter extends RecyclerView.Adapter<LineupDetailChessBordAdapter.BordViewHolder> {

    private final Context mContext;
    private final List<PostLineUpChessModel> datas;

    public LineupDetailChessBordAdapter(Context context, List<PostLineUpChessModel> datas) {
        mContext = context;
        // There is no null check here, so the list itself must be non-null, while its entries may
        // be null.
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public BordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BordViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_battle_chess_bord, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BordViewHolder holder, int position) {
        PostLineUpChessModel model = datas.get(position);
        // Every view is reset for an empty cell because holders are recycled. INVISIBLE rather
        // than GONE keeps the icon's space in the cell.
        if (model == null) {
            holder.ivIcon.setVisibility(View.INVISIBLE);
            holder.tvStar.setText("");
            holder.tvCore.setVisibility(View.GONE);
            return;
        }
        // A filled slot whose id is not in the cache still shows the icon view, holding the
        // placeholder drawable.
        ChessModel chess = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), model.getChessId());
        holder.ivIcon.setVisibility(View.VISIBLE);
        Glide.with(mContext.getApplicationContext()).load(chess == null ? null : IconTools.getReaUrl(chess.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        // The level fills the star string as stored, so level 3 formats hh_simulator_star with 3.
        // BattleChessBordAdapter instead adds 1 to its 0-based star.
        holder.tvStar.setText(mContext.getString(R.string.hh_simulator_star, model.getLevel()));
        // Only isCore equal to 1 shows the badge. GONE otherwise clears a badge left on a recycled
        // cell.
        holder.tvCore.setVisibility(model.getIsCore() == 1 ? View.VISIBLE : View.GONE);
    }

    static class BordViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvStar;
        final TextView tvCore;

        BordViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_sim_icon);
            tvStar = itemView.findViewById(R.id.tv_sim_star);
            tvCore = itemView.findViewById(R.id.tv_sim_core);
        }
    }
}
