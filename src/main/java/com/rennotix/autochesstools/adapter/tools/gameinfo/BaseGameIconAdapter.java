/*
 * Generic base for grids that show an icon and a name for each item of type T. Subclasses supply
 * only getIcon and getName. The base inflates the shared game icon layout, turns the icon path
 * into a URL with IconTools.getReaUrl, loads it with Glide, and reports taps to one listener. No
 * method here replaces the list after construction, and getDatas returns it so a caller can map a
 * tapped position to its item.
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
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 图鉴网格的共用部分：图标与名称，点击回调位置。
 */
public abstract class BaseGameIconAdapter<T> extends RecyclerView.Adapter<BaseGameIconAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<T> datas;
    private OnItemClickListener onItemClickListener;

    /**
     * Package-private, so only classes in this package can construct through it. Null becomes an
     * empty list.
     */
    BaseGameIconAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getDatas() {
        return datas;
    }

    /** The item's icon path, before IconTools.getReaUrl. */
    abstract String getIcon(T model);

    /**
     * The text shown under the icon, called once per bind.
     */
    abstract String getName(T model);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_game_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        T model = datas.get(position);
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(getIcon(model))).into(holder.ivIcon);
        holder.tvName.setText(getName(model));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // Read at tap time, so it can be RecyclerView.NO_POSITION while the holder is
                // being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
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
