package com.rennotix.autochesstools.adapter.news;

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
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频网格：封面、时长、标题与作者，右下角的更多按钮打开分享与操作。
 */
public class NewsVideoAdapter extends RecyclerView.Adapter<NewsVideoAdapter.VideoViewHolder> {

    private final Context mContext;
    private List<NewsModel> datas;
    private OnItemClickListener onItemClickListener;
    private OnOptionClickListener onOptionClickListener;

    public NewsVideoAdapter(Context context, List<NewsModel> datas) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    public List<NewsModel> getDatas() {
        return datas;
    }

    /** Shows a copy of the list, so later pages appended here leave the caller's list alone. */
    public void updateDatas(List<NewsModel> list) {
        datas = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<NewsModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = datas.size();
        datas.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_news_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        NewsModel model = datas.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvAuthor.setText(TextUtils.isEmpty(model.getUserName()) ? model.getAuthor() : model.getUserName());
        holder.tvDuration.setText(model.getVideoDuration());
        holder.tvDuration.setVisibility(TextUtils.isEmpty(model.getVideoDuration()) ? View.GONE : View.VISIBLE);
        String cover = model.getImgList() != null && model.getImgList().size() > 0 ? model.getImgList().get(0) : model.getImg();
        Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(cover))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.hh_image_placeholder).error(R.drawable.hh_image_placeholder))
                .into(holder.ivCover);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.tvMore.setOnClickListener(v -> {
            if (onOptionClickListener != null) {
                onOptionClickListener.onOptionClick(v, model, holder.getAdapterPosition());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnOptionClickListener {
        void onOptionClick(View view, NewsModel model, int position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvMore;
        final TextView tvTitle;
        final TextView tvAuthor;
        final TextView tvDuration;

        VideoViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_video_cover);
            tvMore = itemView.findViewById(R.id.tv_video_more);
            tvTitle = itemView.findViewById(R.id.tv_video_title);
            tvAuthor = itemView.findViewById(R.id.tv_video_author);
            tvDuration = itemView.findViewById(R.id.tv_video_duration);
        }
    }
}
