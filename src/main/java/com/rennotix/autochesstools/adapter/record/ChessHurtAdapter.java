/*
 * Lists chess pieces with the total damage each dealt, taking the icon from the cached chess data
 * rather than from the damage entry. The entry's chess id is divided by 1000 before the lookup, so
 * the cached chess list is searched by that quotient.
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
import com.rennotix.autochesstools.model.record.round.ChessHurt;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋子伤害榜：棋子头像与本回合造成的伤害
 */
public class ChessHurtAdapter extends RecyclerView.Adapter<ChessHurtAdapter.ViewHolder> {

    private final Context mContext;
    private List<ChessHurt> datas;

    public ChessHurtAdapter(Context context, List<ChessHurt> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<ChessHurt> datas) {
        // Swaps the list reference only; no notify method is called here, and a null list becomes
        // empty.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_round_hurt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChessHurt hurt = datas.get(position);
        // Integer division drops the last three digits, e.g. an id of 12003 looks up chess "12".
        // The chess list comes from the CacheDataManage singleton.
        ChessModel chess = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(),
                String.valueOf(hurt.getChessId() / 1000));
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(chess.getIcon())).into(holder.ivIcon);
        // The damage is shown as a plain number with no grouping or units.
        holder.tvHurt.setText(String.valueOf(hurt.getTotalDamage()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvHurt;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_chess_icon);
            tvHurt = itemView.findViewById(R.id.tv_hurt);
        }
    }
}
