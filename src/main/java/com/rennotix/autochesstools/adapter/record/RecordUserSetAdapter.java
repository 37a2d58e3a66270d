/*
 * Lists BindUserModel accounts with avatar, nickname and server name, and shows the current marker
 * only where isDefault is true. A tap reports the position to the default-click listener and a
 * long press reports it to the long-click listener. What each action does is up to the caller,
 * which can read the entry through getDatas. updateDatas replaces the list and redraws every row,
 * which is how a changed default flag reaches the marker.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的游戏账号：点选设为展示战绩的账号，长按解绑；展示中的账号带标记
 */
public class RecordUserSetAdapter extends RecyclerView.Adapter<RecordUserSetAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<BindUserModel> datas;
    private OnItemClickListener onItemDefaultClickListener;
    private OnItemClickListener onItemLongClickListener;

    public RecordUserSetAdapter(Context context, List<BindUserModel> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemDefaultClickListener(OnItemClickListener listener) {
        this.onItemDefaultClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Null becomes an empty list. The given list is kept by reference, and getDatas returns the
     * same object.
     */
    public void updateDatas(List<BindUserModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<BindUserModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_user_set, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BindUserModel model = datas.get(position);
        IconTools.LoadAvatarImage(holder.ivAvatar, model.getAvatar());
        holder.tvName.setText(model.getNickName());
        holder.tvServer.setText(model.getServerName());
        // GONE removes the marker's space on non-default rows. It is set on every bind, so a
        // recycled row does not keep a stale marker.
        holder.tvCurrent.setVisibility(model.isDefault() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemDefaultClickListener != null) {
                onItemDefaultClickListener.onItemClick(v, position);
            }
        });
        // Returning true consumes the long press even when no listener is set, so the same gesture
        // does not also fire the normal click.
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemClick(v, position);
            }
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName, tvServer, tvCurrent;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvServer = itemView.findViewById(R.id.tv_user_server);
            tvCurrent = itemView.findViewById(R.id.tv_user_current);
        }
    }
}
