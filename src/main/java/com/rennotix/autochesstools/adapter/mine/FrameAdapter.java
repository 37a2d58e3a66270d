/*
 * Fills the avatar frame cells for the shared mine-list base adapter; this class only inflates the
 * cell layout and fills each holder in bindItem. An entry with an empty url is drawn as a text
 * cell instead of an image. The entry whose show is "1" gets the wear label and the selected
 * state.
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
import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.List;

/**
 * 头像框：each owned frame, the one worn (show "1") marked; an entry without a url is "no frame".
 */
public class FrameAdapter extends BaseMineListAdapter<UserAvatarFrameModel, FrameAdapter.ViewHolder> {

    public FrameAdapter(Context context, List<UserAvatarFrameModel> datas) {
        super(context, datas);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_frame, parent, false));
    }

    @Override
    void bindItem(ViewHolder holder, UserAvatarFrameModel model) {
        // One flag drives both views, so exactly one of the "none" text and the frame image is
        // shown in any cell.
        boolean none = TextUtils.isEmpty(model.getUrl());
        holder.tvNone.setVisibility(none ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the image's room in the layout, so a "no frame" cell
        // keeps its space.
        holder.ivFrame.setVisibility(none ? View.INVISIBLE : View.VISIBLE);
        // The image is loaded only when there is a url; in a recycled "none" cell the old image
        // stays in the view but is hidden.
        if (!none) {
            Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(model.getUrl())).into(holder.ivFrame);
        }
        // The literal "1" is on the left of equals, so a null show counts as not worn. The same
        // test drives the label and the selected state, so the two always agree.
        holder.tvWear.setVisibility("1".equals(model.getShow()) ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected("1".equals(model.getShow()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivFrame;
        final TextView tvNone;
        final TextView tvWear;

        ViewHolder(View itemView) {
            super(itemView);
            ivFrame = itemView.findViewById(R.id.iv_frame);
            tvNone = itemView.findViewById(R.id.tv_frame_none);
            tvWear = itemView.findViewById(R.id.tv_frame_wear);
        }
    }
}
