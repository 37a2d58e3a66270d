/*
 * Shows one row per game item type with the type's name, and a tap hands the bound model to the
 * click listener. The list is kept by reference and replaced wholesale through updateDatas, which
 * redraws every row.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.MineGamePropertyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏物品类型：one row per type; a tap hands the type on.
 */
public class MineGameItemsTypeAdapter extends RecyclerView.Adapter<MineGameItemsTypeAdapter.ViewHolder> {

    private final Context mContext;
    private List<MineGamePropertyModel> datas;
    /**
     * Optional; while it is null, taps do nothing.
     */
    private OnClickListener onClickListener;

    public MineGameItemsTypeAdapter(Context context, List<MineGamePropertyModel> datas) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void updateDatas(List<MineGamePropertyModel> list) {
        // The caller's list is kept by reference, not copied, so later changes the caller makes
        // show only after a refresh.
        datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_game_items_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MineGamePropertyModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        // The model captured at bind time is passed, which holds because every list change here
        // goes through a full refresh.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.onClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnClickListener {
        void onClick(MineGamePropertyModel model);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_items_type_name);
        }
    }
}
