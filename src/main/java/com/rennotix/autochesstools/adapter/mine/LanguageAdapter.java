/*
 * Lists languages by name, with a check mark on each model whose isChecked is true. A tap hands
 * the bound LanguageModel itself to the listener, not a position. To move the mark, the caller
 * changes the flags and passes a list to updateDatas, which redraws every row.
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
import com.rennotix.autochesstools.model.LanguageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言列表：选中的语言带勾
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(LanguageModel languageModel);
    }

    private final Context mContext;
    private List<LanguageModel> datas;
    private OnItemClickListener onItemClickListener;

    public LanguageAdapter(Context context, List<LanguageModel> datas) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount and binding never dereference null.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<LanguageModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        // A full refresh is used because the new list can differ anywhere; no per-item change is
        // computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LanguageModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        // INVISIBLE keeps the check mark's room, so names line up whether or not the row is
        // checked.
        holder.ivCheck.setVisibility(model.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The model object captured at bind time is passed. This holds because updateDatas
                // refreshes every row, so any rebinding captures the new models.
                onItemClickListener.onItemClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View ivCheck;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_language_name);
            ivCheck = itemView.findViewById(R.id.iv_language_check);
        }
    }
}
