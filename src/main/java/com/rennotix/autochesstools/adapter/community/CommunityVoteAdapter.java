/*
 * Passes hasVote as true so the parent disables taps, and allows detail only when showDetail is
 * set and votedNos is non-null and non-empty.
 */
package com.rennotix.autochesstools.adapter.community;

import android.content.Context;

import com.rennotix.autochesstools.model.community.VoteModel;

import java.util.List;

/**
 * 帖子列表里的投票选项（只读）：已投的选项标出；投过票且允许查看详情时显示票数与占比。
 * 即已投票状态下的 CommunityVoteDetailAdapter，不响应点选。
 */
public class CommunityVoteAdapter extends CommunityVoteDetailAdapter {

    public CommunityVoteAdapter(Context context, List<VoteModel> datas, boolean showDetail, List<String> votedNos) {
        super(context, datas, true, showDetail && votedNos != null && !votedNos.isEmpty(), votedNos);
    }
}
