/*
 * Fills identity cells for the shared mine-list base adapter, with the icon, the name and a check
 * box ticked when show is "1". The class only inflates the cell and binds each model in bindItem.
 * Nothing here listens to the check box, so ticking it does not change the model through this
 * adapter.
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
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 身份：icon, name and whether it is shown (show "1").
 */
public class IdentityAdapter extends BaseMineListAdapter<UserRoleModel, IdentityAdapter.ViewHolder> {

    public IdentityAdapter(Context context, List<UserRoleModel> datas) {
        super(context, datas);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_identity, parent, false));
    }

    @Override
    void bindItem(ViewHolder holder, UserRoleModel model) {
        // The placeholder covers the icon while Glide loads. It also covers the load when it
        // fails, and it replaces any icon left in a recycled cell.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getUrl()))
                .placeholder(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        holder.tvName.setText(model.getName());
        // With "1" on the left, a null show leaves the box unticked. The box is set from the model
        // on each bind, so a tick the user made and never saved is reset when the cell is rebound.
        holder.cbShow.setChecked("1".equals(model.getShow()));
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
