/*
 * Extends the lineup chess cell for the detail page. The base bind fills the name, core mark and
 * icon. This class then adds an optional star suffix, and a tap that reports the piece id to a
 * listener set after construction.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 阵容详情的棋子：LineUpChessAdapter 的头像与名字，点按交出棋子 id；showLevel 时名字后带星级。
 */
public class LineUpDetailChessAdapter extends LineUpChessAdapter {

    public interface OnItemClickListener {
        void onItemClick(String chessId);
    }

    private final List<PostLineUpChessModel> chessDatas;
    private final boolean showLevel;
    private OnItemClickListener onItemClickListener;

    public LineUpDetailChessAdapter(Context context, List<PostLineUpChessModel> datas, boolean showLevel) {
        super(context, datas);
        // This reference is kept because the base list is private. It is the same list object the
        // base reads, or an empty list of size 0 when null was passed.
        this.chessDatas = datas == null ? new ArrayList<>() : datas;
        this.showLevel = showLevel;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ChessViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PostLineUpChessModel model = chessDatas.get(position);
        if (showLevel) {
            // The suffix is appended after super has set the name, so level 2 shows the name
            // followed by " 2★". The base setText on each bind clears any suffix left on a
            // recycled holder.
            holder.tvName.append(" " + model.getLevel() + "★");
        }
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(model.getChessId());
            }
        });
    }
}
