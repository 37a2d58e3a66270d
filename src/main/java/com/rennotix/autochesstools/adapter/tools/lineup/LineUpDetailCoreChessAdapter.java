/*
 * Binds a lineup's core pieces in the same row layout and view holder as
 * PostLineUpCoreChessAdapter, and hands all the filling to its static bind. The input differs:
 * PostLineUpChessModel rows carry only a chess id, a level and equipment ids. Each bind therefore
 * resolves the ChessModel from the CacheDataManage cache first. Taps report the chess id through
 * the listener interface declared in LineUpDetailChessAdapter.
 */
package com.rennotix.autochesstools.adapter.tools.lineup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.PostLineUpChessModel;
import com.rennotix.autochesstools.tools.DataDealTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 阵容详情的核心棋子：与发布页同样的一行（头像、名字、星级、装备），点按交出棋子 id。
 */
public class LineUpDetailCoreChessAdapter extends RecyclerView.Adapter<PostLineUpCoreChessAdapter.CoreViewHolder> {

    private final Context mContext;
    private final List<PostLineUpChessModel> datas;
    private LineUpDetailChessAdapter.OnItemClickListener onItemClickListener;

    public LineUpDetailCoreChessAdapter(Context context, List<PostLineUpChessModel> datas) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setOnItemClickListener(LineUpDetailChessAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public PostLineUpCoreChessAdapter.CoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostLineUpCoreChessAdapter.CoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_lineup_core_chess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PostLineUpCoreChessAdapter.CoreViewHolder holder, int position) {
        PostLineUpChessModel model = datas.get(position);
        // The level goes to bind as stored, while PostLineUpCoreChessAdapter adds 1 to its 0-based
        // star before calling. A chess id missing from the cache passes null, and bind then shows
        // only the star and equipment.
        PostLineUpCoreChessAdapter.bind(mContext, holder,
                DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), model.getChessId()),
                model.getLevel(), model.getEquipIds());
        // The listener field is read at tap time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(model.getChessId());
            }
        });
    }
}
