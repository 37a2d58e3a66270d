/*
 * Binds private chat messages. Each row layout holds a tip line, an incoming bubble on the left
 * and an own bubble on the right, and a bind shows only the part that fits the message. Status 4
 * and 5 rows show only a block tip. The other rows are split by comparing the cached current
 * user's id with the message's userId. Own messages show a state label: "sending" for status 1,
 * and a tappable "resend" for status 3, which hands the position and the raw content back to
 * onSendClick. Avatar taps on either side hand the message's userId to onLookClick.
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
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.mine.PrivateMessageModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊消息：对方的在左，自己的在右（状态 1 发送中，3 失败可点按重发）；状态 4、5 是拉黑提示行
 */
public class PrivateChatAdapter extends RecyclerView.Adapter<PrivateChatAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onSendClick(int position, String content);

        void onLookClick(String userId);
    }

    private final Context mContext;
    private List<PrivateMessageModel> datas;
    private OnItemClickListener onItemClickListener;

    public PrivateChatAdapter(Context context, List<PrivateMessageModel> datas) {
        this.mContext = context;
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
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_private_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PrivateMessageModel model = datas.get(position);
        // Tip rows end here: both bubbles are hidden, so the avatar and content are not bound, and
        // any views left from a recycled row stay hidden.
        if (model.getStatus() == 4 || model.getStatus() == 5) {
            holder.tvTip.setVisibility(View.VISIBLE);
            holder.llLeft.setVisibility(View.GONE);
            holder.llRight.setVisibility(View.GONE);
            // Status 4 picks hh_private_black_tip; any other status reaching here, which can only
            // be 5, picks hh_private_blacked_tip.
            holder.tvTip.setText(model.getStatus() == 4 ? R.string.hh_private_black_tip : R.string.hh_private_blacked_tip);
            return;
        }
        // This is reset on every non-tip bind, since the holder may have been a tip row before.
        holder.tvTip.setVisibility(View.GONE);
        // With no cached user, or one with a null id, isMine is false, so every message is drawn
        // on the left.
        boolean isMine = CacheDataManage.getInstance().getLyUser() != null
                && CacheDataManage.getInstance().getLyUser().getUserId() != null
                && CacheDataManage.getInstance().getLyUser().getUserId().equals(model.getUserId());
        holder.llLeft.setVisibility(isMine ? View.GONE : View.VISIBLE);
        holder.llRight.setVisibility(isMine ? View.VISIBLE : View.GONE);
        // A null content shows as empty text; otherwise it is passed through
        // DataDealTools.getEmoticonContent before display.
        CharSequence content = model.getContent() == null ? "" : DataDealTools.getEmoticonContent(model.getContent(), mContext);
        // Only the avatar on the shown side gets the image and the click listener. The other side
        // is hidden, so its stale listener can't be tapped.
        ImageView avatar = isMine ? holder.ivRightAvatar : holder.ivLeftAvatar;
        IconTools.LoadAvatarImage(avatar, model.getAvatar());
        avatar.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onLookClick(model.getUserId());
            }
        });
        // Incoming messages have no state label, so binding stops after the text.
        if (!isMine) {
            holder.tvLeftContent.setText(content);
            return;
        }
        holder.tvRightContent.setText(content);
        // Status 1 clears the click listener, so a recycled row that showed "resend" cannot resend
        // while it shows "sending".
        if (model.getStatus() == 1) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(R.string.hh_private_sending);
            holder.tvState.setOnClickListener(null);
        } else if (model.getStatus() == 3) {
            holder.tvState.setVisibility(View.VISIBLE);
            holder.tvState.setText(R.string.hh_private_resend);
            holder.tvState.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    // The raw content is sent back, not the emoticon-converted text, along with
                    // the position from bind time.
                    onItemClickListener.onSendClick(position, model.getContent());
                }
            });
        } else {
            // Any other status on an own message, for example 2, hides the label.
            holder.tvState.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTip, tvLeftContent, tvRightContent, tvState;
        View llLeft, llRight;
        ImageView ivLeftAvatar, ivRightAvatar;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTip = itemView.findViewById(R.id.tv_chat_tip);
            llLeft = itemView.findViewById(R.id.ll_chat_left);
            llRight = itemView.findViewById(R.id.ll_chat_right);
            ivLeftAvatar = itemView.findViewById(R.id.iv_left_avatar);
            ivRightAvatar = itemView.findViewById(R.id.iv_right_avatar);
            tvLeftContent = itemView.findViewById(R.id.tv_left_content);
            tvRightContent = itemView.findViewById(R.id.tv_right_content);
            tvState = itemView.findViewById(R.id.tv_chat_state);
        }
    }
}
