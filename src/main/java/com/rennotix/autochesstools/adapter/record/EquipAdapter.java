/*
 * Shows one icon per equipment id in the list. Each icon is found by looking the id up in the
 * cached equipment list from CacheDataManage. The list holds ids only, so every bind repeats that
 * lookup.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 回合中棋子携带的装备图标
 */
public class EquipAdapter extends RecyclerView.Adapter<EquipAdapter.ViewHolder> {

    private final Context mContext;
    private List<String> datas;

    public EquipAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<String> datas) {
        // Swaps the list reference only; no notify method is called here, and a null list becomes
        // empty.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_round_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // DataDealTools.getEquipById finds the equipment in the cached data, and its icon path is
        // read from the returned model directly.
        String icon = DataDealTools.getEquipById(CacheDataManage.getInstance().getEquipDatas(), datas.get(position)).getIcon();
        // Loaded with the application context, so the request follows the app's lifetime rather
        // than a screen's.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(icon)).into(holder.ivIcon);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
