/*
 * Shows room seats from a list in which a null entry is a seat with nobody in it. Null entries
 * below index num are empty seats, and those at or above num are closed. Filled seats show avatar,
 * nickname and an owner or ready state. When the adapter was built for the room owner, robot seats
 * also show a delete icon. Delete taps and taps on filled seats report the bind-time position to
 * their listeners.
 */
package com.rennotix.autochesstools.adapter.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.compare.CompareHallUserModel;
import com.rennotix.autochesstools.tools.IconTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间座位：成员（房主、已准备、机器人）、空位，以及超出人数上限的关闭座位；房主可移除机器人
 */
public class CompareRoomUserAdapter extends RecyclerView.Adapter<CompareRoomUserAdapter.ViewHolder> {

    public interface OnItemDeleteListener {
        void onDelete(int position);
    }

    public interface OnItemLookListener {
        void onLook(int position);
    }

    private final Context mContext;
    private List<CompareHallUserModel> datas;
    /**
     * Seat limit; null entries at positions from num on are shown as closed seats.
     */
    private final int num;
    /**
     * Whether the viewer owns the room; fixed at construction, so a different owner view needs a
     * new adapter.
     */
    private final boolean isOwner;
    private OnItemDeleteListener onItemDeleteListener;
    private OnItemLookListener onItemLookListener;

    public CompareRoomUserAdapter(Context context, List<CompareHallUserModel> datas, int num, boolean isOwner) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.num = num;
        this.isOwner = isOwner;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    public void setOnItemLookListener(OnItemLookListener listener) {
        this.onItemLookListener = listener;
    }

    public void updateDatas(List<CompareHallUserModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<CompareHallUserModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_compare_room_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompareHallUserModel model = datas.get(position);
        // Hidden first so a recycled holder from a robot seat does not keep the icon.
        holder.ivDelete.setVisibility(View.GONE);
        if (model == null) {
            holder.ivAvatar.setImageResource(R.drawable.hh_default_avatar);
            // Example: with num 6, a null at index 4 shows as empty and a null at index 6 shows as
            // closed.
            holder.tvName.setText(position < num ? R.string.hh_tools_compare_room_seat_empty : R.string.hh_tools_compare_room_seat_closed);
            holder.tvState.setText("");
        } else {
            IconTools.LoadAvatarImage(holder.ivAvatar, model.getAvatar());
            holder.tvName.setText(model.getNickName());
            // Owner takes precedence over ready when both are set.
            if (model.isOwner()) {
                holder.tvState.setText(R.string.hh_tools_compare_room_owner);
            } else if (model.isReady()) {
                holder.tvState.setText(R.string.hh_tools_compare_room_ready);
            } else {
                holder.tvState.setText("");
            }
            if (isOwner && model.isRobot()) {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        }
        // Set for every seat but only reachable where the icon is visible, which means robot seats
        // when the viewer is the owner.
        holder.ivDelete.setOnClickListener(v -> {
            if (onItemDeleteListener != null) {
                onItemDeleteListener.onDelete(position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            // Empty and closed seats ignore taps; the model checked here is the one captured at
            // bind time.
            if (model != null && onItemLookListener != null) {
                onItemLookListener.onLook(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final View ivDelete;
        final TextView tvName, tvState;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_user_avatar);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            tvName = itemView.findViewById(R.id.tv_user_name);
            tvState = itemView.findViewById(R.id.tv_user_state);
        }
    }
}
