/*
 * Lists battle rooms with name, a mode or map label, a level limit built from the cup value,
 * filled over total seats, and a join label disabled while the room is in battle. A row tap hands
 * the room model itself to the listener, so the caller needs no index lookup.
 */
package com.rennotix.autochesstools.adapter.compare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.compare.CompareRoomModel;
import com.rennotix.autochesstools.tools.DataDealTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 对战大厅的房间列表：名称、模式、段位限制、人数；点选加入
 */
public class CompareHallAdapter extends RecyclerView.Adapter<CompareHallAdapter.ViewHolder> {

    public interface OnItemAddListener {
        void onAdd(CompareRoomModel model);
    }

    private final Context mContext;
    private List<CompareRoomModel> datas;
    private OnItemAddListener onItemAddListener;

    public CompareHallAdapter(Context context, List<CompareRoomModel> datas) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemAddListener(OnItemAddListener listener) {
        this.onItemAddListener = listener;
    }

    public void updateDatas(List<CompareRoomModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_compare_hall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompareRoomModel model = datas.get(position);
        holder.tvName.setText(model.getName());
        // customRoom 0 means a standard room labelled by its mode; otherwise the label is the map
        // name from mapData, falling back to customGameName when mapData is null, both passed
        // through getValueByKey.
        holder.tvType.setText(model.getCustomRoom() == 0 ? DataDealTools.getModelName(mContext, model.getMode())
                : DataDealTools.getValueByKey(model.getMapData() != null ? model.getMapData().getName() : model.getCustomGameName()));
        holder.tvLevel.setText(mContext.getString(R.string.hh_tools_compare_room_level_limit, DataDealTools.getCupName(mContext, model.getCup())));
        // A null user list counts as zero players.
        int users = model.getUsers() == null ? 0 : model.getUsers().size();
        // Example: 3 users in a room with num 8 shows 3/8.
        holder.tvNumber.setText(users + "/" + model.getNum());
        // Status 1 shows the in-battle text; any other status shows the join text.
        holder.tvAdd.setText(model.getStatus() == 1 ? R.string.hh_tools_compare_hall_status_battle : R.string.hh_tools_compare_hall_add);
        // Disabling affects only this label; the row click below is set on itemView and fires for
        // any status.
        holder.tvAdd.setEnabled(model.getStatus() != 1);
        holder.itemView.setOnClickListener(v -> {
            if (onItemAddListener != null) {
                // Hands over the model captured at bind time.
                onItemAddListener.onAdd(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName, tvType, tvLevel, tvNumber, tvAdd;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_room_name);
            tvType = itemView.findViewById(R.id.tv_room_type);
            tvLevel = itemView.findViewById(R.id.tv_room_level);
            tvNumber = itemView.findViewById(R.id.tv_room_number);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }
}
