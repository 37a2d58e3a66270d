/*
 * Shows each ChessDetailYokeModel as an icon loaded from getImageurl plus its name, reusing the
 * game icon layout. onCreateViewHolder rewrites each item's layout params to wrap its content and
 * adds a 16dp end margin, so items line up side by side instead of taking the layout's declared
 * width. The list is set only in the constructor, and there are no click callbacks.
 */
package com.rennotix.autochesstools.adapter.tools.gameinfo;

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
import com.rennotix.autochesstools.model.tools.ChessDetailYokeModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 棋子/野怪所属的种族与职业：图标与名称
 */
public class ChessYokeAdapter extends RecyclerView.Adapter<ChessYokeAdapter.ViewHolder> {

    private final Context mContext;
    private List<ChessDetailYokeModel> datas;

    public ChessYokeAdapter(Context context, List<ChessDetailYokeModel> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but not attaching gives the view layout params from the
        // RecyclerView, which are MarginLayoutParams, so the cast below holds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.heihe_item_game_icon, parent, false);
        // 横向列表：每项按内容宽度排开
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // dip2px converts 16dp to pixels for the screen density. Because this is an end margin, a
        // right-to-left layout puts the gap on the left.
        lp.setMarginEnd(DisplayUtils.dip2px(mContext, 16));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChessDetailYokeModel model = datas.get(position);
        // The icon path goes through IconTools.getReaUrl before Glide loads it with the
        // application context.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getImageurl())).into(holder.ivIcon);
        holder.tvName.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
