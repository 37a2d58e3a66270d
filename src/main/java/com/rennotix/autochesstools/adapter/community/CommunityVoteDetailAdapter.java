/*
 * Each bind checks hasVote to choose the mode: after voting, the selection comes from votedNos;
 * before voting, it comes from each option's ischeck flag. Counts and bars appear only when
 * hasVote and showDetail are both true. A tap changes nothing here; the caller must update the
 * models and call setDatas for the selection to change.
 */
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
 * 投票选项：未投票时点选项切换选中；已投票后显示各选项票数（允许查看详情时带占比条），自己投的选项标出。
 */
public class CommunityVoteDetailAdapter extends RecyclerView.Adapter<CommunityVoteDetailAdapter.VoteViewHolder> {

    private final Context mContext;
    private List<VoteModel> datas;
    private final boolean hasVote;
    private final boolean showDetail;
    private final List<String> votedNos;
    private OnItemClickListener onItemClickListener;

    public CommunityVoteDetailAdapter(Context context, List<VoteModel> datas, boolean hasVote, boolean showDetail, List<String> votedNos) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.hasVote = hasVote;
        this.showDetail = showDetail;
        // A null list becomes empty, so contains in onBindViewHolder never sees null.
        this.votedNos = votedNos == null ? new ArrayList<>() : votedNos;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<VoteModel> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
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
        holder.itemView.setSelected(hasVote ? votedNos.contains(model.getOptionNo()) : model.isIscheck());
        // Summed over every option on each bind, so the total follows the current list after
        // setDatas.
        int total = 0;
        for (VoteModel option : datas) {
            total += option.getNum();
        }
        boolean results = hasVote && showDetail;
        holder.tvNum.setVisibility(results ? View.VISIBLE : View.GONE);
        holder.pbVote.setVisibility(results ? View.VISIBLE : View.GONE);
        holder.tvNum.setText(mContext.getString(R.string.hh_vote_option_num, model.getNum()));
        // Integer percent, truncated, so 1 vote out of 3 gives 33; a zero total gives 0 rather
        // than dividing by zero.
        holder.pbVote.setProgress(total == 0 ? 0 : model.getNum() * 100 / total);
        // Once voted, the listener is set to null, which also removes one left on a recycled row.
        holder.itemView.setOnClickListener(hasVote ? null : v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(model.getOptionNo(), model.isIscheck());
            }
        });
    }

    /** isCheck is the option's state before the tap. */
    public interface OnItemClickListener {
        void onItemClick(String optionNo, boolean isCheck);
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
