/*
 * Draws a row of role icons, each an ImageView made in code at 18 dp square without inflating a
 * layout. The margin given at construction adds extra space after each icon, on top of a quarter
 * of the icon size. Each bind loads the model's url through Glide with a placeholder.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 用户身份图标，横向一排。margin: the extra gap in dp after each icon.
 */
public class UserRoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<UserRoleModel> datas;
    /**
     * Treated as dp and converted with dip2px for each new holder, so it only affects holders
     * created after construction; it cannot change because it is final.
     */
    private final int margin;

    public UserRoleAdapter(Context context, List<UserRoleModel> datas, int margin) {
        mContext = context;
        this.datas = datas;
        this.margin = margin;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DisplayUtils.dip2px(mContext, 18);
        ImageView icon = new ImageView(mContext);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        // For example, if dip2px gives 36 px for 18 dp and 8 px for a margin of 4, the end gap is
        // 36 / 4 + 8 = 17 px.
        lp.setMarginEnd(size / 4 + DisplayUtils.dip2px(mContext, margin));
        icon.setLayoutParams(lp);
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it adds no
        // fields.
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes every item view an ImageView. The
        // placeholder also replaces an icon left from a recycled holder.
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(datas.get(position).getUrl()))
                .placeholder(R.drawable.hh_image_placeholder).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero icons, so binding never reads from it.
        return datas == null ? 0 : datas.size();
    }
}
