/*
 * Shows a room's message feed from a list kept by reference, so the caller appends to getDatas()
 * and notifies the adapter itself. Each row shows an optional HH:mm time above either a chat line
 * or a system line, told apart by the type string.
 */
package com.rennotix.autochesstools.adapter.compare;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.compare.CompareRoomNewsModel;
import com.rennotix.autochesstools.tools.DataDealTools;

import java.util.List;

/**
 * 房间消息：type 1 为聊天（昵称：内容，带表情），2 为系统消息（昵称 + 事件，灰色）；showTime 时先显示时间
 */
public class CompareRoomNewsAdapter extends RecyclerView.Adapter<CompareRoomNewsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Never replaced; the list passed in is the one shown.
     */
    private final List<CompareRoomNewsModel> datas;

    public CompareRoomNewsAdapter(Context context, List<CompareRoomNewsModel> datas) {
        this.mContext = context;
        this.datas = datas;
    }

    public List<CompareRoomNewsModel> getDatas() {
        return datas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_compare_room_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompareRoomNewsModel model = datas.get(position);
        // The time text is set for every row but shown only when showTime is true.
        holder.tvTime.setVisibility(model.isShowTime() ? View.VISIBLE : View.GONE);
        // 24-hour hours and minutes, e.g. 14:05.
        holder.tvTime.setText(DateFormat.format("HH:mm", model.getTime()));
        // The type is compared as a string; "1" is chat and any other value, null included, takes
        // the system branch.
        if ("1".equals(model.getType())) {
            holder.tvContent.setTextColor(Color.parseColor("#FF403C34"));
            // Only chat lines go through emoticon rendering, with a full-width colon between name
            // and text.
            holder.tvContent.setText(DataDealTools.getEmoticonContent(model.getUsername() + "：" + model.getContent(), mContext));
        } else {
            holder.tvContent.setTextColor(Color.parseColor("#FF8A8884"));
            // Name and event text joined by one space, with no emoticon rendering.
            holder.tvContent.setText(model.getUsername() + " " + model.getContent());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTime, tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_news_time);
            tvContent = itemView.findViewById(R.id.tv_news_content);
        }
    }
}
