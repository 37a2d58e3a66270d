/*
 * Holds the list and the row click for subclasses, which create holders and fill rows through
 * bindItem. onBindViewHolder calls bindItem first, then sets the click that reports the holder's
 * current adapter position.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像框与身份列表的共用部分：数据、整行点击回调位置。
 */
public abstract class BaseMineListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    final Context mContext;
    private List<T> datas;
    private OnItemClickListener onItemClickListener;

    BaseMineListAdapter(Context context, List<T> datas) {
        mContext = context;
        // Stored as given and may be null; getItemCount treats null as empty, while updateDatas
        // replaces null with an empty list.
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void updateDatas(List<T> list) {
        datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /** Fills the row; the row's click is set after it. */
    abstract void bindItem(VH holder, T model);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindItem(holder, datas.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // getAdapterPosition follows later list changes; it is RecyclerView.NO_POSITION if
                // the row is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
