/*
 * Shows a lineup's bonds as icon cells, reusing the chess icon layout. Each cell shows the name
 * and icon, and puts the count from getRealNumbers in the mark slot instead of a core badge. The
 * list is only read, and a null list binds nothing.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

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
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 阵容的羁绊：图标、名字与场上棋子数。
 */
public class LineUpYokeIconAdapter extends RecyclerView.Adapter<LineUpYokeIconAdapter.YokeViewHolder> {

    private final Context mContext;
    private final List<RelationModel> datas;

    public LineUpYokeIconAdapter(Context context, List<RelationModel> datas) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public YokeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YokeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_lineup_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull YokeViewHolder holder, int position) {
        RelationModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        // The view is made visible on every bind because it is the same view the chess adapters
        // hide for non-core pieces. The count therefore never depends on the layout's default
        // visibility.
        holder.tvNumber.setVisibility(View.VISIBLE);
        // The count is converted to text first, because an int passed straight to setText would be
        // taken as a string resource id. A count of 3 shows "3".
        holder.tvNumber.setText(String.valueOf(model.getRealNumbers()));
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
    }

    static class YokeViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvNumber;

        YokeViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_lineup_icon);
            tvName = itemView.findViewById(R.id.tv_lineup_name);
            // This binds the tv_lineup_mark view, which the chess adapters call tvCore.
            tvNumber = itemView.findViewById(R.id.tv_lineup_mark);
        }
    }
}
