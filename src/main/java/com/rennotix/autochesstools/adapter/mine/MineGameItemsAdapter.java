/*
 * Shows game items as cells with an icon and a name. When showCheck is true, each cell also shows
 * a check box whose taps go to a separate check listener, while a tap on the cell goes to the
 * click listener. The list can be replaced with a copy through updateDatas or extended at the end
 * through addDatas. Only the bind reads isChecked; the listeners are the ones expected to change
 * the models. getDatas lets them find the model at a reported position.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.auction.AuctionGoodsModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏物品格子：icon and name; with showCheck each cell has a check box that reports to the
 * check listener, while a tap on the cell reports to the click listener.
 */
public class MineGameItemsAdapter extends RecyclerView.Adapter<MineGameItemsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Kept by reference when given to the constructor, but replaced by a private copy on each
     * updateDatas call.
     */
    private List<AuctionGoodsModel> datas;
    private final boolean showCheck;
    private OnItemClickListener onItemClickListener;
    /**
     * Uses the same interface as the click listener, so a callback tells which kind of tap it was
     * only by which listener received it.
     */
    private OnItemClickListener onItemCheckListener;

    public MineGameItemsAdapter(Context context, List<AuctionGoodsModel> datas, boolean showCheck) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.showCheck = showCheck;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemCheckListener(OnItemClickListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public List<AuctionGoodsModel> getDatas() {
        return datas;
    }

    public void updateDatas(List<AuctionGoodsModel> list) {
        // Unlike the constructor, this copies the list, so later addDatas calls grow the adapter's
        // own list and not the caller's.
        datas = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * The list must not be null. Rows are appended after the current ones, and only that range is
     * announced. For example, with 20 rows, adding 10 notifies an insert at index 20 with count
     * 10, which covers positions 20 to 29.
     */
    public void addDatas(List<AuctionGoodsModel> list) {
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_game_items, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AuctionGoodsModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        // The placeholder also clears the icon left from a recycled cell while the new one loads.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        // The checked state is bound even when the box is hidden, so turning showCheck on would
        // need a new adapter, because the field is final.
        holder.cbCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        holder.cbCheck.setChecked(model.isChecked());
        // A click listener, not a checked-change listener, fires only on user taps, never on the
        // setChecked call during bind. The box toggles itself on tap, but this adapter does not
        // write the new state to the model. The next bind resets it from isChecked.
        holder.cbCheck.setOnClickListener(v -> {
            if (onItemCheckListener != null) {
                onItemCheckListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // The position is read at tap time, so it stays right after addDatas inserts rows.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final CheckBox cbCheck;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_goods_icon);
            tvName = itemView.findViewById(R.id.tv_goods_name);
            cbCheck = itemView.findViewById(R.id.cb_goods_check);
        }
    }
}
