/*
 * Shows recommended users with an avatar, a name and a follow button whose text and enabled state
 * come from isFollow. Taps on the button, not on the row, are reported through OnItemClickListener
 * with the current position. The adapter only reports the tap. The button changes only after the
 * model's isFollow value changes and the row is bound again.
 */
package com.rennotix.autochesstools.adapter.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注的用户：头像、名字与关注按钮；已关注的按钮变为“已关注”且不可再点。
 */
public class RecommentUserAdapter extends RecyclerView.Adapter<RecommentUserAdapter.UserViewHolder> {

    private final Context mContext;
    private List<RecommentUserModel> datas;
    private OnItemClickListener onItemClickListener;

    public RecommentUserAdapter(Context context, List<RecommentUserModel> datas) {
        mContext = context;
        // A null list becomes empty; any other list is held as given, not copied.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<RecommentUserModel> getDatas() {
        return datas;
    }

    public void updateDatas(List<RecommentUserModel> list) {
        // Unlike the news adapters, this keeps the caller's list itself. Edits the caller later
        // makes to that list show up on the next bind.
        datas = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_recomment_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        RecommentUserModel model = datas.get(position);
        IconTools.LoadAvatarImage(holder.ivAvatar, model.getAvatar());
        holder.tvName.setText(model.getUserName());
        // A followed user's button is disabled, and a disabled view does not fire its click
        // listener, so the listener below only fires for users not yet followed.
        holder.tvFollow.setEnabled(!model.isFollow());
        holder.tvFollow.setText(model.isFollow() ? R.string.hh_news_followed : R.string.hh_news_follow);
        holder.tvFollow.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, so it stays correct if the list has shifted
                // since binding.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /** Called with the position of the user whose follow button was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final TextView tvFollow;

        UserViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvFollow = itemView.findViewById(R.id.tv_user_follow);
        }
    }
}
