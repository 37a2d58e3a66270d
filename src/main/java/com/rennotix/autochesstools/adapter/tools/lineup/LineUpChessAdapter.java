/*
 * Shows each piece of a lineup as an icon cell. For every PostLineUpChessModel it looks up the
 * full ChessModel by id in the shared CacheDataManage chess cache, then fills the name, the core
 * mark and the icon. The list is only read here, so a caller that edits it must call the
 * RecyclerView notify methods itself. LineUpDetailChessAdapter builds on this bind.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 阵容的棋子：头像与名字，核心棋子带标记。
 */
public class LineUpChessAdapter extends RecyclerView.Adapter<LineUpChessAdapter.ChessViewHolder> {

    private final Context mContext;
    private final List<PostLineUpChessModel> datas;

    public LineUpChessAdapter(Context context, List<PostLineUpChessModel> datas) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount returns 0 and nothing is bound.
        this.datas = datas == null ? new ArrayList<>() : datas;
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
        PostLineUpChessModel model = datas.get(position);
        // The lookup returns null for an id missing from the cache. That leaves the name empty and
        // hands Glide a null model, which shows the drawable set here as both placeholder and
        // error.
        ChessModel chess = DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), model.getChessId());
        holder.tvName.setText(chess == null ? "" : chess.getName());
        // Only isCore equal to 1 shows the mark, and any other value hides it. Setting GONE
        // explicitly also resets holders recycled from a core piece.
        holder.tvCore.setVisibility(model.getIsCore() == 1 ? View.VISIBLE : View.GONE);
        // The application context ties the image request to the app rather than to the hosting
        // screen's lifecycle.
        Glide.with(mContext.getApplicationContext()).load(chess == null ? null : IconTools.getReaUrl(chess.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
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
