/*
 * Binds one cell per RelationModel: an icon loaded by Glide from the URL that IconTools.getReaUrl
 * builds, and the piece count from getRealNumbers. It inflates the same yoke icon layout that
 * RecordFragmentYokeAdapter.showYokeIcons adds to a LinearLayout, but here each icon is a
 * RecyclerView item. It has no click handling.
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

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 回合中场上的羁绊：图标与棋子数
 */
public class YokeAdapter extends RecyclerView.Adapter<YokeAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Never null, because the constructor and updateDatas both turn null into an empty list.
     */
    private List<RelationModel> datas;

    public YokeAdapter(Context context, List<RelationModel> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    /**
     * Swaps the list held by the adapter by reference.
     */
    public void updateDatas(List<RelationModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_record_yoke_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RelationModel yoke = datas.get(position);
        // The application context keeps the image load independent of any one activity.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(yoke.getIcon())).into(holder.ivIcon);
        holder.tvNum.setText(String.valueOf(yoke.getRealNumbers()));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_yoke_icon);
            tvNum = itemView.findViewById(R.id.tv_yoke_num);
        }
    }
}
