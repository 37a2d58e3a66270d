/*
 * Shows each icon string as a 24dp square image built in code without a layout file and drawn
 * through IconTools.LoadRadioAvatarImage. The list is kept as given and may be null, which
 * getItemCount shows as no items.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 注销确认页：将失去的形象与头像框图标
 */
public class CancelAccountIconAdapter extends RecyclerView.Adapter<CancelAccountIconAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> datas;

    public CancelAccountIconAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        // The 24 is passed through DisplayUtils.dip2px to give the square's side in pixels.
        int size = DisplayUtils.dip2px(mContext, 24);
        // RecyclerView.LayoutParams because the ImageView is the row itself, with no parent
        // layout.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always makes an ImageView; the last argument 1
        // is passed through unchanged.
        IconTools.LoadRadioAvatarImage((ImageView) holder.itemView, datas.get(position), 1);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
