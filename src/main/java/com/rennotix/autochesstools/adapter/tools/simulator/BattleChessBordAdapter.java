/*
 * Drives the editable simulator board, and datas is the one state that every gesture reads and
 * changes in place. A tap changes the tapped model's star or core flag, and a long press starts a
 * drag that carries the icon view. Each cell's drag listener turns a drop into dropOn, which
 * either clones a list piece into the cell or swaps two board cells. The click listener hears
 * every tap on a filled cell and every drop. The long-click listener hears board drags start and
 * end, so the host can show or hide its bin.
 */
package com.rennotix.autochesstools.adapter.tools.simulator;

import android.content.ClipData;
import android.content.Context;
import android.view.DragEvent;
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

import java.util.List;

/**
 * 棋盘：32 个格子（8 列 4 行），空格为 null。棋子从下方列表或其他格子拖入；点按有棋子的格子
 * 升一星（三星后回到一星），核心模式下则切换核心标记；拖动格子里的棋子时通知显示垃圾桶。
 * 格子头像的 tag（R.id.ly_simulator_chess_tag）是格子下标，头像的上三层是棋盘 RecyclerView。
 */
public class BattleChessBordAdapter extends RecyclerView.Adapter<BattleChessBordAdapter.BordViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(boolean isDragging);
    }

    private final Context mContext;
    private List<ChessModel> datas;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean coreMode;

    public BattleChessBordAdapter(Context context, List<ChessModel> datas) {
        mContext = context;
        // Held as given, so the list must be non-null. Taps and drops edit it in place, so the
        // caller's list sees every change, and getDataList returns this same object.
        this.datas = datas;
    }

    public List<ChessModel> getDataList() {
        return datas;
    }

    public void updateDataList(List<ChessModel> datas) {
        // Replaces the held list without copying it and redraws every cell. The new list must be
        // non-null.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setCoreMode(boolean coreMode) {
        // Changes only what later taps do; no cell is redrawn.
        this.coreMode = coreMode;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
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
        ChessModel model = datas.get(position);
        // Set on every bind, filled or empty, so a recycled icon never keeps a stale index. dropOn
        // reads it when this icon is the drag source.
        holder.ivIcon.setTag(R.id.ly_simulator_chess_tag, position);
        if (model == null) {
            holder.ivIcon.setVisibility(View.INVISIBLE);
            // Clears the recycled image as well as hiding the view.
            holder.ivIcon.setImageDrawable(null);
            holder.tvStar.setText("");
            holder.tvCore.setVisibility(View.GONE);
        } else {
            holder.ivIcon.setVisibility(View.VISIBLE);
            Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                    .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
            // The star is 0-based, so star 0 formats hh_simulator_star with 1.
            holder.tvStar.setText(mContext.getString(R.string.hh_simulator_star, model.getStar() + 1));
            holder.tvCore.setVisibility(model.getCore() == 1 ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Reads the list at tap time by the holder's current position, so the tap acts on
            // whatever the cell holds now. Empty cells ignore taps.
            ChessModel chess = datas.get(holder.getAdapterPosition());
            if (chess == null) {
                return;
            }
            if (coreMode) {
                chess.setCore(chess.getCore() == 1 ? 0 : 1);
            } else {
                // Stars cycle 0 → 1 → 2 → 0, shown as 1, 2, 3, then 1 again.
                chess.setStar((chess.getStar() + 1) % 3);
            }
            // Needed because the model was changed in place. Without it the cell keeps showing its
            // old star or badge.
            notifyItemChanged(holder.getAdapterPosition());
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v);
            }
        });
        holder.ivIcon.setOnLongClickListener(v -> {
            // An empty cell returns false, which leaves the long press unconsumed and starts no
            // drag.
            if (datas.get(holder.getAdapterPosition()) == null) {
                return false;
            }
            // Board drags carry empty clip text. The icon passed as local state is what identifies
            // the source cell on drop.
            v.startDragAndDrop(ClipData.newPlainText("chess", ""), new View.DragShadowBuilder(v), v, 0);
            // Hiding the icon makes the piece look lifted from its cell. The drop's full refresh,
            // or the same-cell case in dropOn, sets visibility again.
            v.setVisibility(View.INVISIBLE);
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(true);
            }
            return true;
        });
        holder.itemView.setOnDragListener((v, event) -> {
            // The local state is the icon view that started the drag, and dropOn ignores it when
            // null.
            View source = (View) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    // The target position is read at drop time, and dropOn rejects NO_POSITION
                    // (-1).
                    dropOn(holder.getAdapterPosition(), source);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Only drags that started from a board icon report their end; list drags carry
                    // iv_chess_icon and are skipped. Every cell whose listener accepted the drag
                    // receives this event, so the callback can run once per such cell.
                    if (source != null && source.getId() == R.id.iv_sim_icon) {
                        if (onItemLongClickListener != null) {
                            onItemLongClickListener.onItemLongClick(false);
                        }
                    }
                    break;
            }
            // Returning true for every action, including ACTION_DRAG_STARTED, is what lets each
            // cell receive the later drop and end events.
            return true;
        });
    }

    /**
     * 列表里的棋子以一星副本放入；格子里的棋子移到这里，目标格原有的棋子换到来处。
     */
    private void dropOn(int pos, View source) {
        // Returns for a null source or a cell with no current adapter position.
        if (source == null || pos < 0) {
            return;
        }
        if (source.getId() == R.id.iv_sim_icon) {
            // Climbs three parents from the icon to the RecyclerView that holds it, which may be
            // this board or another one. The cast fails if the nesting of the cell layout changes.
            RecyclerView board = (RecyclerView) source.getParent().getParent().getParent();
            BattleChessBordAdapter from = (BattleChessBordAdapter) board.getAdapter();
            int fromPos = (int) source.getTag(R.id.ly_simulator_chess_tag);
            // When the parent has no adapter, or the piece is dropped back on its own cell,
            // nothing moves and only the hidden icon is shown again.
            if (from == null || (from == this && fromPos == pos)) {
                source.setVisibility(View.VISIBLE);
                return;
            }
            // Swap example: cell 3 holds A and cell 10 holds B. Dropping A on 10 leaves B in 3 and
            // A in 10. If cell 10 was empty, cell 3 becomes empty.
            ChessModel moving = from.datas.get(fromPos);
            from.datas.set(fromPos, datas.get(pos));
            datas.set(pos, moving);
            // Redraws the source board, which matters when it is a different adapter; the refresh
            // at the end covers this one.
            from.notifyDataSetChanged();
        } else if (source.getTag() instanceof ChessModel) {
            // Cloning gives the board its own model, so star and core are reset on the clone
            // rather than on the list's tagged model.
            ChessModel copy = (ChessModel) ((ChessModel) source.getTag()).clone();
            copy.setStar(0);
            copy.setCore(0);
            datas.set(pos, copy);
        }
        // A full refresh rebinds every cell, including the source cell, whose icon visibility is
        // set again from its model.
        notifyDataSetChanged();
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
