/*
 * Shows one row per RoundUserInfo with avatar, name and a mark strip. The strip takes the user's
 * own colour when isSelect is true and the divider colour otherwise. Selection state lives in the
 * model objects, and the adapter never changes it. The list is final and exposed through
 * getDataList, and taps report the bound position to one listener.
 */
package com.rennotix.autochesstools.adapter.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.record.round.RoundUserInfo;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 对局分析的玩家列表：头像与昵称；选中的玩家以其线条颜色标出，未选中为灰色
 */
public class UserAvatarAdapter extends RecyclerView.Adapter<UserAvatarAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final Context mContext;
    /**
     * Final and never null: the same list object for the adapter's whole life, shared with the
     * caller that passed it in and with getDataList.
     */
    private final List<RoundUserInfo> dataList;
    private OnItemClickListener onItemClickListener;

    public UserAvatarAdapter(Context context, List<RoundUserInfo> dataList) {
        this.mContext = context;
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<RoundUserInfo> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_battle_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoundUserInfo user = dataList.get(position);
        IconTools.LoadAvatarImage(holder.ivAvatar, user.getUserAvatar());
        holder.tvName.setText(user.getUserName());
        // getUserColor is used directly as a colour int, while the unselected case resolves a
        // colour resource through ContextCompat. Both cases set the strip on every bind, so
        // recycled rows never keep an old colour.
        holder.vMark.setBackgroundColor(user.isSelect() ? user.getUserColor()
                : ContextCompat.getColor(mContext, R.color.hh_record_divider));
        // The listener is read at tap time, so setting it after binding still takes effect.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;
        final View vMark;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            tvName = itemView.findViewById(R.id.tv_user_name);
            vMark = itemView.findViewById(R.id.v_user_mark);
        }
    }
}
