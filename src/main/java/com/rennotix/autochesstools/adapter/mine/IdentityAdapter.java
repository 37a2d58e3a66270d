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
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份：icon, name and whether it is shown (show "1").
 */
public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.ViewHolder> {

    private final Context mContext;
    private List<UserRoleModel> datas;
    private OnItemClickListener onItemClickListener;

    public IdentityAdapter(Context context, List<UserRoleModel> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<UserRoleModel> getDatas() {
        return datas;
    }

    public void updateDatas(List<UserRoleModel> list) {
        datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_identity, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UserRoleModel model = datas.get(position);
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getUrl()))
                .placeholder(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        holder.tvName.setText(model.getName());
        holder.cbShow.setChecked("1".equals(model.getShow()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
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

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final CheckBox cbShow;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_identity_icon);
            tvName = itemView.findViewById(R.id.tv_identity_name);
            cbShow = itemView.findViewById(R.id.cb_identity_show);
        }
    }
}
