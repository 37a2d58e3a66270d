/*
 * Builds the core-piece rows of the lineup post page: icon, name, star level, and a row of
 * equipment icons created in code. Row filling lives in the package-level static bind, so
 * LineUpDetailCoreChessAdapter can reuse the same holder and layout with its own data source.
 * Equipment is resolved by id through the CacheDataManage equipment cache. updateDatas swaps the
 * whole list and redraws.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.EquipModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 核心棋子一行：头像、名字、星级与所带装备的图标。
 */
public class PostLineUpCoreChessAdapter extends RecyclerView.Adapter<PostLineUpCoreChessAdapter.CoreViewHolder> {

    private final Context mContext;
    private List<ChessModel> datas;

    public PostLineUpCoreChessAdapter(Context context, List<ChessModel> datas) {
        mContext = context;
        // The given list is held as is, and null becomes an empty list so that getItemCount
        // returns 0.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void updateDatas(List<ChessModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public CoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_lineup_core_chess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CoreViewHolder holder, int position) {
        ChessModel model = datas.get(position);
        // The 0-based star becomes bind's 1-based level, so star 2 shows as 3.
        bind(mContext, holder, model, model.getStar() + 1, model.getEquipId());
    }

    /**
     * level 从 1 开始；chess 为 null 时只显示星级与装备。
     */
    static void bind(Context context, CoreViewHolder holder, ChessModel chess, int level, List<String> equipIds) {
        holder.tvName.setText(chess == null ? "" : chess.getName());
        holder.tvStar.setText(context.getString(R.string.hh_simulator_star, level));
        Glide.with(context.getApplicationContext()).load(chess == null ? null : IconTools.getReaUrl(chess.getIcon()))
                .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(holder.ivIcon);
        // Recycled holders still contain the previous row's equipment icons, so the container is
        // emptied before adding. Without this, icons would pile up across binds.
        holder.llEquip.removeAllViews();
        if (equipIds != null) {
            // 24dp is converted to pixels once per bind and used as both width and height of every
            // equipment icon.
            int size = DisplayUtils.dip2px(context, 24);
            for (String equipId : equipIds) {
                // One lookup per id, in list order. An id missing from the cache still gets an
                // icon view, which shows the placeholder and uses the raw id as its content
                // description. Duplicate ids give duplicate icons, and an empty list leaves the
                // row empty.
                EquipModel equip = DataDealTools.getEquipById(CacheDataManage.getInstance().getEquipDatas(), equipId);
                ImageView iv = new ImageView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                // A 4dp end margin spaces consecutive icons and follows the layout direction.
                lp.setMarginEnd(DisplayUtils.dip2px(context, 4));
                iv.setLayoutParams(lp);
                iv.setContentDescription(equip == null ? equipId : equip.getName());
                Glide.with(context.getApplicationContext()).load(equip == null ? null : IconTools.getReaUrl(equip.getIcon()))
                        .placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder).into(iv);
                holder.llEquip.addView(iv);
            }
        }
    }

    /**
     * Package-visible so LineUpDetailCoreChessAdapter can create and bind the same holder.
     */
    static class CoreViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvStar;
        final LinearLayout llEquip;

        CoreViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_core_icon);
            tvName = itemView.findViewById(R.id.tv_core_name);
            tvStar = itemView.findViewById(R.id.tv_core_star);
            llEquip = itemView.findViewById(R.id.ll_core_equip);
        }
    }
}
