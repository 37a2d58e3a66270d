/*
 * Lists the user's play submissions with cover, name, version and description. Each row has an
 * edit tap, a manage tap and a whole-row tap, and all three report the row's current adapter
 * position. The adapter owns its own copy of the list: the constructor and updateDatas copy the
 * input, addDatas appends to that copy, and getDatas hands back the live copy. getItemId derives
 * an id from the play's strategy code.
 */
package com.rennotix.autochesstools.adapter.tools.play;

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
import com.rennotix.autochesstools.model.tools.play.PlayManageModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的玩法投稿：封面、名称、版本与描述，每行可编辑、管理版本
 */
public class PlayContributeAdapter extends RecyclerView.Adapter<PlayContributeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onEdit(int position);

        void OnManager(int position);

        void OnClick(View view, int position);
    }

    private final Context mContext;
    private List<PlayManageModel> datas;
    private OnItemClickListener onItemClickListener;

    public PlayContributeAdapter(Context context, List<PlayManageModel> datas) {
        this.mContext = context;
        // Copying separates the adapter from the caller's list, so addDatas appends without
        // changing it. Null becomes an empty list.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<PlayManageModel> datas) {
        // A fresh copy replaces the old one and every row redraws. Lists returned earlier by
        // getDatas keep pointing at the old copy.
        this.datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends to the owned copy. A null argument is ignored and redraws nothing, while an empty
     * list still triggers a full redraw.
     */
    public void addDatas(List<PlayManageModel> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public List<PlayManageModel> getDatas() {
        // Returns the live list, so edits through it change what the adapter shows, but they need
        // a notify call to redraw.
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_play_contribute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlayManageModel model = datas.get(position);
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getCover())).into(holder.ivCover);
        holder.tvName.setText(model.getName());
        holder.tvVersion.setText(mContext.getString(R.string.hh_tools_play_version, model.getVersion()));
        holder.tvDescription.setText(model.getDescription());
        holder.tvEdit.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so it follows rows shifted by inserts or
                // removals. It is NO_POSITION (-1) while a row is being removed.
                onItemClickListener.onEdit(holder.getAdapterPosition());
            }
        });
        holder.tvManage.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnManager(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.OnClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * 以玩法编码作为稳定 id
     */
    @Override
    public long getItemId(int position) {
        String code = datas.get(position).getStrategyCode();
        // For example, the code "abc" gives "abc".hashCode() widened to long. A null code falls
        // back to the position, so that row's id changes when it moves. Two different codes can
        // produce the same hash.
        return code == null ? position : code.hashCode();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final TextView tvVersion;
        final TextView tvDescription;
        final TextView tvEdit;
        final TextView tvManage;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
            tvVersion = itemView.findViewById(R.id.tv_version);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvEdit = itemView.findViewById(R.id.tv_edit);
            tvManage = itemView.findViewById(R.id.tv_manage);
        }
    }
}
