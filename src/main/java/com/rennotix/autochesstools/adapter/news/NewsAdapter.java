/*
 * Binds one news row per NewsModel. A row with blackStatus 1 shows only the notice view and takes
 * no row click. Any other row shows title, author, comment count, date, the pinned and video
 * marks, an optional cover and the hide button. Row clicks go to the base listener with the
 * current position, and the hide button goes to OnDeleteClickListener with the model as well.
 * showTop and showBlackButton are read during binding, so changing them affects only rows bound
 * afterwards.
 */
package com.rennotix.autochesstools.adapter.news;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
 * 资讯列表：标题、封面、作者、评论数与发布时间；视频带播放标记，置顶的带置顶标记。
 * A row hidden on this device (blackStatus 1) shows only a short notice.
 */
public class NewsAdapter extends BaseNewsAdapter<NewsAdapter.NewsViewHolder> {

    /**
     * Off by default, so pinned items show no mark until setShowTop(true).
     */
    private boolean showTop;
    private boolean showBlackButton = true;
    private OnDeleteClickListener onDeleteClickListener;

    public NewsAdapter(Context context, List<NewsModel> datas) {
        super(context, datas);
    }

    /** Whether pinned items carry the pinned mark. */
    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    /** Whether rows offer the hide button (on by default). */
    public void setShowBlackButton(boolean showBlackButton) {
        this.showBlackButton = showBlackButton;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is the hash of the resource code, or the position when the code is null.
        // RecyclerView uses it only when stable ids are enabled.
        String code = getDatas().get(position).getResourceCode();
        return code == null ? position : code.hashCode();
    }

    @NonNull
    @Override
    public NewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NewsViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NewsViewHolder holder, int position) {
        NewsModel model = getDatas().get(position);
        boolean hidden = model.getBlackStatus() == 1;
        holder.tvBlack.setVisibility(hidden ? View.VISIBLE : View.GONE);
        holder.llContent.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // The listener is cleared for hidden rows because holders are reused. Without this, a
        // holder that last showed a visible row would keep that row's click.
        holder.itemView.setOnClickListener(hidden ? null : v -> onItemClick(v, holder));
        // Hidden rows stop here; their content views are gone, so stale text left from a reused
        // holder is not seen.
        if (hidden) {
            return;
        }
        holder.tvTitle.setText(model.getTitle());
        holder.tvAuthor.setText(getAuthor(model));
        holder.tvComment.setText(mContext.getString(R.string.hh_news_comment_num, model.getRcommentNum()));
        // publishTime is in seconds and is scaled to milliseconds for DateFormat, e.g. 1 becomes
        // 1000 ms. Zero or below gives an empty string.
        holder.tvTime.setText(model.getPublishTime() > 0 ? DateFormat.format("yyyy-MM-dd", model.getPublishTime() * 1000L) : "");
        // Both conditions must hold: showTop is on and top equals 1.
        holder.tvTop.setVisibility(showTop && model.getTop() == 1 ? View.VISIBLE : View.GONE);
        // Only the type string "2" shows the video mark.
        holder.tvVideo.setVisibility("2".equals(model.getType()) ? View.VISIBLE : View.GONE);
        String cover = getCover(model);
        // With no cover the image view is hidden rather than left blank, and no load is started.
        if (TextUtils.isEmpty(cover)) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
            loadCover(cover, holder.ivCover);
        }
        holder.tvHide.setVisibility(showBlackButton ? View.VISIBLE : View.GONE);
        // The position is read when tapped, not captured at bind, so it stays right after rows
        // above are inserted.
        holder.tvHide.setOnClickListener(v -> {
            if (onDeleteClickListener != null) {
                onDeleteClickListener.onDeleteClick(v, model, holder.getAdapterPosition());
            }
        });
    }

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, NewsModel model, int position);
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final View llContent;
        final TextView tvBlack;
        final TextView tvTitle;
        final TextView tvAuthor;
        final TextView tvComment;
        final TextView tvTime;
        final TextView tvTop;
        final TextView tvVideo;
        final ImageView ivCover;
        final TextView tvHide;

        NewsViewHolder(View itemView) {
            super(itemView);
            llContent = itemView.findViewById(R.id.ll_news_content);
            tvBlack = itemView.findViewById(R.id.tv_news_black);
            tvTitle = itemView.findViewById(R.id.tv_news_title);
            tvAuthor = itemView.findViewById(R.id.tv_news_author);
            tvComment = itemView.findViewById(R.id.tv_news_comment);
            tvTime = itemView.findViewById(R.id.tv_news_time);
            tvTop = itemView.findViewById(R.id.tv_news_top);
            tvVideo = itemView.findViewById(R.id.tv_news_video);
            ivCover = itemView.findViewById(R.id.iv_news_cover);
            tvHide = itemView.findViewById(R.id.tv_news_hide);
        }
    }
}
