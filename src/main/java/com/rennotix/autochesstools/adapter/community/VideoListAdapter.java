/*
 * Binds one video post per item to a StandardGSYVideoPlayer, with nickname, emoticon-rendered text
 * and a cover built from the first picture in the post's JSON picture list. The isSingle flag,
 * fixed at construction, turns looping on. Each player is tagged with TAG and its position for
 * GSY's list play tracking. When playback completes on its own, the listener gets the holder's
 * current adapter position. setVideoModelList swaps the list without notifying, so the caller must
 * refresh the view.
 */
package com.rennotix.autochesstools.adapter.community;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区视频：一页一个视频帖（封面、作者、内容），单个视频时循环播放，列表中播完时报告位置。
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    public static final String TAG = VideoListAdapter.class.getSimpleName();
    private final Activity mContext;
    private List<CommentModel> datas;
    private final boolean isSingle;
    private OnAutoCompleteListener onAutoCompleteListener;

    public VideoListAdapter(Activity context, List<CommentModel> datas, boolean isSingle) {
        mContext = context;
        // A null list becomes an empty one so getItemCount and binding never see null.
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.isSingle = isSingle;
    }

    public void setOnAutoCompleteListener(OnAutoCompleteListener onAutoCompleteListener) {
        this.onAutoCompleteListener = onAutoCompleteListener;
    }

    public List<CommentModel> getDatas() {
        return datas;
    }

    public void setVideoModelList(List<CommentModel> datas) {
        // No notifyDataSetChanged here, unlike the constructor's callers might expect; the
        // RecyclerView is not told of the new list until the caller notifies it.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_video_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        CommentModel model = datas.get(position);
        holder.tvNick.setText(model.getUserName());
        // Null or empty content is shown as an empty string instead of being passed to emoticon
        // parsing.
        holder.tvContent.setText(TextUtils.isEmpty(model.getContent()) ? "" : DataDealTools.getEmoticonContent(model.getContent(), mContext));
        StandardGSYVideoPlayer player = holder.player;
        // The true argument is GSY's cache-while-playing flag; the title is empty because the
        // title view is hidden on the next line.
        player.setUp(model.getVideoUrl(), true, "");
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        // Replaces the button's default handling so full screen is opened from this Activity.
        player.getFullscreenButton().setOnClickListener(v -> player.startWindowFullscreen(mContext, false, true));
        player.setPlayTag(TAG);
        player.setPlayPosition(position);
        // Loops only on a single-video page; in a list the video can run to its end, which the
        // callback below reports.
        player.setLooping(isSingle);
        // A new ImageView per bind becomes the thumbnail, so a cover from a recycled item never
        // carries over.
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The pic field holds a JSON array of picture paths; only the first is used, and a null or
        // empty result leaves the cover blank.
        List<String> pics = JSON.parseArray(model.getPic(), String.class);
        if (pics != null && pics.size() > 0) {
            Glide.with(mContext.getApplicationContext()).load(IconTools.getReaUrl(pics.get(0))).into(cover);
        }
        player.setThumbImageView(cover);
        player.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                if (onAutoCompleteListener != null) {
                    // getAdapterPosition follows later inserts and removals; it is
                    // RecyclerView.NO_POSITION if the item has been removed.
                    onAutoCompleteListener.onAutoComplete(holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnAutoCompleteListener {
        void onAutoComplete(int position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final StandardGSYVideoPlayer player;
        final TextView tvNick;
        final TextView tvContent;

        VideoViewHolder(View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.comment_item_video_player);
            tvNick = itemView.findViewById(R.id.tv_video_nick);
            tvContent = itemView.findViewById(R.id.tv_video_content);
        }
    }
}
