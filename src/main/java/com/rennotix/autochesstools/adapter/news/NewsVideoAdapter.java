/*
 * Binds one video card per NewsModel, reusing the base list, author, cover and row click. Taps on
 * the more button are reported through OnOptionClickListener with the model and the current
 * position. There is no hidden state here, unlike the news rows, so every card takes a row click.
 */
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

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.news.NewsModel;

import java.util.List;

/**
 * 视频网格：封面、时长、标题与作者，右下角的更多按钮打开分享与操作。
 */
public class NewsVideoAdapter extends BaseNewsAdapter<NewsVideoAdapter.VideoViewHolder> {

    /**
     * Stays null until setOnOptionClickListener is called; taps on the more button do nothing
     * while it is null.
     */
    private OnOptionClickListener onOptionClickListener;

    public NewsVideoAdapter(Context context, List<NewsModel> datas) {
        super(context, datas);
    }

    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_news_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        NewsModel model = getDatas().get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvAuthor.setText(getAuthor(model));
        holder.tvDuration.setText(model.getVideoDuration());
        // The duration view is hidden when the duration is null or empty, instead of showing a
        // blank space.
        holder.tvDuration.setVisibility(TextUtils.isEmpty(model.getVideoDuration()) ? View.GONE : View.VISIBLE);
        // The cover is loaded for every card, without the empty-cover check the news rows make.
        loadCover(getCover(model), holder.ivCover);
        holder.itemView.setOnClickListener(v -> onItemClick(v, holder));
        holder.tvMore.setOnClickListener(v -> {
            if (onOptionClickListener != null) {
                // The position is read when tapped, so it matches the row's current place in the
                // list.
                onOptionClickListener.onOptionClick(v, model, holder.getAdapterPosition());
            }
        });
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
