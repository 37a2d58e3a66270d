/*
 * Shows countries as rows of a flag image and a name, and draws the row whose model is flagged
 * isIschecked in the selected state. The adapter keeps the caller's list by reference and never
 * copies it. A caller that moves the checked flag must therefore change the models, for example
 * through getDatas, and then notify the adapter itself. A row tap reports only the adapter
 * position, so the listener reads the model back from getDatas.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.CountryModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 国家/地区：flag and name; the current one is marked.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Shared with the caller rather than copied; may be null, in which case getItemCount reports
     * no rows.
     */
    private final List<CountryModel> datas;
    private OnItemClickListener onItemClickListener;

    public CountryAdapter(Context context, List<CountryModel> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<CountryModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CountryModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        // An empty or null url gets the placeholder drawable set explicitly, so a recycled row
        // does not keep the previous country's flag.
        if (TextUtils.isEmpty(model.getUrl())) {
            holder.ivFlag.setImageResource(R.drawable.hh_image_placeholder);
        } else {
            Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getUrl())).into(holder.ivFlag);
        }
        // Set on every bind, not only when true, so a recycled row drops the selected look of the
        // item it showed before.
        holder.itemView.setSelected(model.isIschecked());
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time instead of being captured at bind time, so it
                // stays right after rows are inserted or removed. RecyclerView returns NO_POSITION
                // (-1) while the holder is being removed.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind an item from it.
        return datas == null ? 0 : datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivFlag;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivFlag = itemView.findViewById(R.id.iv_country_flag);
            tvName = itemView.findViewById(R.id.tv_country_name);
        }
    }
}
