/*
 * Lists custom maps with cover, a name passed through DataDealTools.getValueByKey, author nickname
 * and a checked mark taken from each model's own isChecked flag. Subclasses swap the row layout
 * through getItemLayout, so the author and checked views are optional and skipped when the layout
 * lacks them. Row taps report the bind-time position to the listener, and selection state is never
 * changed here.
 */
package com.rennotix.autochesstools.adapter.compare;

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
import com.rennotix.autochesstools.model.compare.CustomMapModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义地图列表：封面、名称、作者；当前所选的地图带标记
 */
public class CompareCustomAdapter extends RecyclerView.Adapter<CompareCustomAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final Context mContext;
    private List<CustomMapModel> datas;
    private OnItemClickListener onItemClickListener;

    public CompareCustomAdapter(Context context, List<CustomMapModel> datas) {
        this.mContext = context;
        // A null list becomes an empty one so getItemCount and binding never see null.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<CustomMapModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<CustomMapModel> getDatas() {
        return datas;
    }

    /**
     * Hook for subclasses; the layout must hold iv_custom and tv_custom_name, while tv_user_name
     * and tv_custom_checked may be absent.
     */
    protected int getItemLayout() {
        return R.layout.heihe_item_compare_custom;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CustomMapModel model = datas.get(position);
        Glide.with(mContext).load(IconTools.getReaUrl(model.getCoverUrl())).placeholder(R.drawable.hh_image_placeholder).into(holder.ivCover);
        holder.tvName.setText(DataDealTools.getValueByKey(model.getName()));
        if (holder.tvAuthor != null) {
            // A model with no author info shows an empty name instead of failing.
            holder.tvAuthor.setText(model.getAuthorInfo() != null ? model.getAuthorInfo().getNickname() : "");
        }
        if (holder.tvChecked != null) {
            // The mark reads only the model flag, so to move it the caller flips isChecked on the
            // models and refreshes through updateDatas.
            holder.tvChecked.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is the one captured at bind time; list changes made through
                // updateDatas redraw every row, so it stays in step.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName, tvAuthor, tvChecked;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_custom);
            tvName = itemView.findViewById(R.id.tv_custom_name);
            tvAuthor = itemView.findViewById(R.id.tv_user_name);
            tvChecked = itemView.findViewById(R.id.tv_custom_checked);
        }
    }
}
