/*
 * Fills a board grid cell by cell from a list of ChessModel. A null entry, or one without a chess
 * id, is an empty cell. A filled cell shows the piece icon and one star character per star level.
 * An empty cell clears both the icon and the stars.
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
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 回合棋盘：每格一枚棋子的头像与星级，空格（null）只显示格子
 */
public class ChessBoardAdapter extends RecyclerView.Adapter<ChessBoardAdapter.ViewHolder> {

    private final Context mContext;
    private List<ChessModel> dataList;

    public ChessBoardAdapter(Context context, List<ChessModel> dataList) {
        this.mContext = context;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public void updateDataList(List<ChessModel> dataList) {
        // Swaps the list reference only; no notify method is called here, and a null list becomes
        // empty.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_round_chess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChessModel chess = dataList.get(position);
        if (chess == null || chess.getChessId() == null) {
            // The Glide request is cancelled before the image is cleared. This stops a load
            // started for the holder's previous piece from landing in an empty cell later.
            Glide.with(mContext.getApplicationContext()).clear(holder.ivIcon);
            holder.ivIcon.setImageDrawable(null);
            holder.tvStar.setText("");
            return;
        }
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(chess.getIcon())).into(holder.ivIcon);
        StringBuilder stars = new StringBuilder();
        // The star count comes straight from getStar, e.g. 2 gives two stars. Zero or below gives
        // none.
        for (int i = 0; i < chess.getStar(); i++) {
            stars.append('★');
        }
        holder.tvStar.setText(stars);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvStar;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_chess_icon);
            tvStar = itemView.findViewById(R.id.tv_chess_star);
        }
    }
}
