/*
 * Lists notification, like and comment messages, showing the sender, a built content text, a
 * relative time and an unread dot. The content comes from DataDealTools.parseNotificationContent.
 * In the list type 2, a count prefix is added when one entry stands for several consecutive likes.
 * A tap reports the position that was bound; the listener reads the model back through getDatas.
 */
package com.rennotix.autochesstools.adapter.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.TimestampTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知、点赞、评论的消息列表：发送者、内容、时间，未读的带圆点；连续的攻略点赞显示次数
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private List<MessageModel> datas;
    /**
     * Fixed for the adapter's life; only the value 2 changes binding here, by enabling the
     * like-count prefix.
     */
    private final int newsType;
    private OnItemClickListener onItemClickListener;

    public NotificationAdapter(Context context, List<MessageModel> datas, int newsType) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.newsType = newsType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateDatas(List<MessageModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<MessageModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MessageModel model = datas.get(position);
        // Official notices have no sender; the others lead with the sender's name.
        holder.tvName.setText(model.getOfficial() == 1 || TextUtils.isEmpty(model.getUsername())
                ? mContext.getString(R.string.hh_notify_notice) : model.getUsername());
        // The content is built first so it can be prefixed below; it is a CharSequence so any
        // spans it carries can stay on it.
        CharSequence content = DataDealTools.parseNotificationContent(mContext, model);
        // Folded topic likes show how many likes the entry stands for.
        if (newsType == 2 && model.getContinueThumbsNunber() > 1) {
            // For example, a count of 3 formats hh_notify_thumb_times with 3, then adds a space
            // and the content. TextUtils.concat keeps the content's spans. A count of 0 or 1
            // leaves the content alone.
            content = TextUtils.concat(mContext.getString(R.string.hh_notify_thumb_times, model.getContinueThumbsNunber()), " ", content);
        }
        holder.tvContent.setText(content);
        holder.tvTime.setText(TimestampTools.getTimeAgo(mContext, model.getCreateTime()));
        // The dot is shown only while hasRead is false. INVISIBLE keeps its room, so the text does
        // not shift when a message is read.
        holder.vUnread.setVisibility(model.isHasRead() ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // This is the position from bind time, which stays right as long as the list
                // changes only through updateDatas, because that rebinds every row.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvContent, tvTime;
        View vUnread;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvContent = itemView.findViewById(R.id.tv_item_content);
            tvTime = itemView.findViewById(R.id.tv_item_time);
            vUnread = itemView.findViewById(R.id.v_item_unread);
        }
    }
}
