/*
 * Lists blocked users with avatar and nickname and reports the tapped row to a listener. The list
 * can be swapped with updateDatas and read with getDatas, so the caller can look up the user at
 * the reported position.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.BlackUserModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单列表：头像与昵称，点按移出
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<BlackUserModel> datas;
    private OnItemClickListener onItemClickListener;

    public BlackListAdapter(Context context, List<BlackUserModel> datas) {
        this.mContext = context;
        // A null list becomes an empty one so getItemCount and binding never see null.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<BlackUserModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<BlackUserModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_blacklist, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BlackUserModel model = datas.get(position);
        // Avatar loading goes through IconTools with the model's avatar value as given.
        IconTools.LoadAvatarImage(holder.ivAvatar, model.getAvatar());
        holder.tvName.setText(model.getNickName());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Reports the bind-time position, which matches the list while every change goes
                // through updateDatas, since that redraws all rows.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
        }
    }
}
