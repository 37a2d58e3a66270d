/*
 * Lists private conversations in the message center, one row per model. Each row shows the avatar,
 * the name, the last content with emoticons converted, a relative time and an unread count badge.
 * A tap reports the position that was bound, and the listener reads the model back through
 * getDatas. The list is replaced only through updateDatas, which redraws every row.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.PrivateMessageModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.TimestampTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心的私信列表：每个对象一行，显示最后一条消息、时间和未读数
 */
public class UserNotificationAdapter extends RecyclerView.Adapter<UserNotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<PrivateMessageModel> datas;
    private OnItemClickListener onItemClickListener;

    public UserNotificationAdapter(Context context, List<PrivateMessageModel> datas) {
        this.mContext = context;
        // A null list is stored as an empty one, so getItemCount never sees null.
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<PrivateMessageModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<PrivateMessageModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_user_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrivateMessageModel model = datas.get(position);
        IconTools.LoadAvatarImage(holder.ivAvatar, model.getAvatar());
        holder.tvName.setText(model.getUsername());
        // A null content shows as empty text, so a recycled row does not keep the previous
        // conversation's text.
        holder.tvContent.setText(model.getContent() == null ? "" : DataDealTools.getEmoticonContent(model.getContent(), mContext));
        // The time comes from getTime on this model, which is not the createTime used by the
        // notification list.
        holder.tvTime.setText(TimestampTools.getTimeAgo(mContext, model.getTime()));
        // The badge shows only for a positive count and is capped in text. For example, 7 shows
        // "7", 150 shows "99+", and 0 or a negative number hides the badge. Both branches set
        // visibility, so recycled rows reset.
        if (model.getNumber() > 0) {
            holder.tvNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setText(model.getNumber() > 99 ? "99+" : String.valueOf(model.getNumber()));
        } else {
            holder.tvNumber.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is the one from bind time; it matches the list because every change
                // goes through the full refresh in updateDatas.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName, tvContent, tvTime, tvNumber;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvContent = itemView.findViewById(R.id.tv_item_content);
            tvTime = itemView.findViewById(R.id.tv_item_time);
            tvNumber = itemView.findViewById(R.id.tv_item_number);
        }
    }
}
