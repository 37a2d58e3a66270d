package com.rennotix.autochesstools.adapter.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.community.VoteModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表里的投票选项（只读）：已投的选项标出；投过票且允许查看详情时显示票数与占比。
 */
public class CommunityVoteAdapter extends RecyclerView.Adapter<CommunityVoteAdapter.VoteViewHolder> {

    private final Context mContext;
    private final List<VoteModel> datas;
    private final boolean showDetail;
    private final List<String> votedNos;

    public CommunityVoteAdapter(Context context, List<VoteModel> datas, boolean showDetail, List<String> votedNos) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.showDetail = showDetail;
        this.votedNos = votedNos == null ? new ArrayList<>() : votedNos;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @NonNull
    @Override
    public VoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VoteViewHolder(LayoutInflater.from(mContext).inflate(R.layout.heihe_item_vote_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VoteViewHolder holder, int position) {
        VoteModel model = datas.get(position);
        holder.tvDescr.setText(model.getDescr());
        holder.itemView.setSelected(votedNos.contains(model.getOptionNo()));
        int total = 0;
        for (VoteModel option : datas) {
            total += option.getNum();
        }
        boolean results = !votedNos.isEmpty() && showDetail;
        holder.tvNum.setVisibility(results ? View.VISIBLE : View.GONE);
        holder.pbVote.setVisibility(results ? View.VISIBLE : View.GONE);
        holder.tvNum.setText(mContext.getString(R.string.hh_vote_option_num, model.getNum()));
        holder.pbVote.setProgress(total == 0 ? 0 : model.getNum() * 100 / total);
    }

    static class VoteViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDescr;
        final TextView tvNum;
        final ProgressBar pbVote;

        VoteViewHolder(View itemView) {
            super(itemView);
            tvDescr = itemView.findViewById(R.id.tv_vote_descr);
            tvNum = itemView.findViewById(R.id.tv_vote_num);
            pbVote = itemView.findViewById(R.id.pb_vote);
        }
    }
}
