/*
 * Feeds the simulator's full piece list. Each cell shows a name, a cost and an icon, and stores
 * its ChessModel as the icon's tag. A long press starts a drag whose local state is that icon
 * view. BattleChessBordAdapter uses it to recognise a list piece and clones the tagged model into
 * a board cell. A plain tap passes the model to an optional listener, and updateDatas swaps the
 * list and redraws.
 */
package com.rennotix.autochesstools.adapter.tools.simulator;

import android.content.ClipData;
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
 * 模拟器下方的全部棋子：长按拖到棋盘格子上（拖动的 localState 是头像，tag 是棋子），点按交给回调。
 */
public class BattleChessAdapter extends RecyclerView.Adapter<BattleChessAdapter.ChessViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ChessModel model);
    }

    private final Context mContext;
    private List<ChessModel> datas;
    private OnItemClickListener onItemClickListener;

    public BattleChessAdapter(Context context, List<ChessModel> datas) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<ChessModel> datas) {
        // The list is held, not copied, and null becomes an empty list.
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
        return new ChessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_battle_chess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChessViewHolder holder, int position) {
        ChessModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        holder.tvCost.setText(model.getCardExpend());
        // The board reads this tag on drop. Rebinding a recycled holder overwrites it with the
        // current model.
        holder.ivIcon.setTag(model);
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        holder.itemView.setOnLongClickListener(v -> {
            // The clip carries the chess id as plain text and the shadow is drawn from the icon.
            // The icon view itself travels as local state. No flags are passed, so the drag is not
            // global.
            holder.ivIcon.startDragAndDrop(ClipData.newPlainText("chess", model.getChessId()),
                    new View.DragShadowBuilder(holder.ivIcon), holder.ivIcon, 0);
            // Returning true consumes the long press, so the tap listener does not fire as well.
            return true;
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(model);
            }
        });
    }

    static class ChessViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvCost;

        ChessViewHolder(View itemView) {
            super(itemView);
            // iv_chess_icon differs from the board's iv_sim_icon, and the board uses that id to
            // tell a list piece from a board piece.
            ivIcon = itemView.findViewById(R.id.iv_chess_icon);
            tvName = itemView.findViewById(R.id.tv_chess_name);
            tvCost = itemView.findViewById(R.id.tv_chess_cost);
        }
    }
}
