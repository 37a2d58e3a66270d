/*
 * Shows one row per MineGameInfoModel search result: avatar, username, server name, and a cup name
 * resolved from the model's cup value through DataDealTools.getCupModelByValue. Row taps go to one
 * listener with the holder's adapter position, read when the tap happens. updateDatas replaces the
 * result list and redraws every row.
 */
package com.rennotix.autochesstools.adapter.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 玩家搜索结果：头像、游戏昵称、服务器与段位
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    /**
     * Never null, because null inputs become an empty list. The given list is kept by reference.
     */
    private List<MineGameInfoModel> datas;
    private OnItemClickListener onItemClickListener;

    public SearchResultAdapter(Context context, List<MineGameInfoModel> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<MineGameInfoModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MineGameInfoModel model = datas.get(position);
        IconTools.LoadAvatarImage(holder.ivAvatar, model.getAvatar());
        holder.tvName.setText(model.getUsername());
        holder.tvServer.setText(model.getServerName());
        // The raw cup value is mapped to a model whose name is displayed, and the lookup runs on
        // every bind.
        holder.tvCup.setText(DataDealTools.getCupModelByValue(mContext, model.getCup()).getCupName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Read at tap time rather than captured at bind, so it follows the row's current
                // place. During removal or data changes it can be RecyclerView.NO_POSITION (-1),
                // and the listener receives that value as is.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvServer;
        final TextView tvCup;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvServer = itemView.findViewById(R.id.tv_server);
            tvCup = itemView.findViewById(R.id.tv_cup);
        }
    }
}
