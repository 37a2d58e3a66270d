/*
 * Shows picked image files in a grid, with one extra add cell after them while fewer than MAX_IMG
 * files are held. getItemCount and onBindViewHolder share one rule: the position equal to
 * datas.size() is the add cell. Clicks go to the two listeners with the holder's current adapter
 * position, and the adapter never edits the list itself.
 */
package com.rennotix.autochesstools.adapter.community;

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

import java.io.File;
import java.util.List;

/**
 * 提问页选中的图片：每张图可删除，不足 9 张时最后一格为添加
 */
public class PostProblemImgAdapter extends RecyclerView.Adapter<PostProblemImgAdapter.ImgViewHolder> {

    /**
     * Cap on the number of file cells; reaching it drops the add cell, e.g. 8 files give 9 cells
     * and 9 files also give 9 cells.
     */
    public static final int MAX_IMG = 9;

    private final Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next redraw.
     */
    private List<File> datas;
    private OnItemClickListener onAddClickListener;
    private OnItemClickListener onRemoveClickListener;

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    public PostProblemImgAdapter(Context context, List<File> datas) {
        mContext = context;
        this.datas = datas;
    }

    public void setOnAddClickListener(OnItemClickListener listener) {
        onAddClickListener = listener;
    }

    /**
     * The listener removes the file from the list this adapter shows; the grid is then redrawn.
     */
    public void setOnRemoveClickListener(OnItemClickListener listener) {
        onRemoveClickListener = listener;
    }

    public void updateDatas(List<File> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 3 files give 4 cells, positions 0 to 2 show images and position 3 is the add
        // cell; 9 or more files give exactly datas.size() cells with no add cell.
        return datas.size() < MAX_IMG ? datas.size() + 1 : datas.size();
    }

    @NonNull
    @Override
    public ImgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_post_problem_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImgViewHolder holder, int position) {
        // Reachable only while datas.size() < MAX_IMG, since otherwise getItemCount ends before
        // this position.
        if (position == datas.size()) {
            // Clears any image a recycled holder kept from showing a file.
            holder.ivImg.setImageDrawable(null);
            holder.tvAdd.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> {
                if (onAddClickListener != null) {
                    onAddClickListener.onClick(v, holder.getAdapterPosition());
                }
            });
            return;
        }
        Glide.with(mContext).load(datas.get(position)).into(holder.ivImg);
        holder.tvAdd.setVisibility(View.GONE);
        holder.tvDelete.setVisibility(View.VISIBLE);
        // Drops a whole-cell click left from a recycled add cell, so only the delete label acts on
        // an image cell.
        holder.itemView.setOnClickListener(null);
        holder.tvDelete.setOnClickListener(v -> {
            if (onRemoveClickListener != null) {
                onRemoveClickListener.onClick(v, holder.getAdapterPosition());
            }
            // Runs after the listener even when none is set, so a list change the listener made
            // synchronously is drawn, including the add cell coming back when the count falls
            // below MAX_IMG.
            notifyDataSetChanged();
        });
    }

    static class ImgViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivImg;
        final TextView tvAdd;
        final TextView tvDelete;

        ImgViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvDelete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
