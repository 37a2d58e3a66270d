/*
 * Mutable bean for the vote attached to a news item, holding the selection mode, whether results
 * show, the option list and the options already voted.
 */
package com.rennotix.autochesstools.model.news;

import com.rennotix.autochesstools.model.community.VoteModel;

import java.util.List;

/**
 * 资讯投票
 */
public class NewsVoteModel {

    /**
     * Any value other than 1, 0 included, means multiple choice, so an unset field reads as
     * multiple choice.
     */
    private int singleVote;//1：单选，其它：多选
    private int showVoteDetail;//1：显示投票结果
    private List<VoteModel> voteOptionDetail;//投票选项
    /**
     * Option numbers kept as Strings; the list is null until set, so it may be null rather than
     * empty.
     */
    private List<String> voteOptionNo;//已投的选项

    public int getSingleVote() {
        return singleVote;
    }

    public void setSingleVote(int singleVote) {
        this.singleVote = singleVote;
    }

    public int getShowVoteDetail() {
        return showVoteDetail;
    }

    public void setShowVoteDetail(int showVoteDetail) {
        this.showVoteDetail = showVoteDetail;
    }

    public List<VoteModel> getVoteOptionDetail() {
        return voteOptionDetail;
    }

    public void setVoteOptionDetail(List<VoteModel> voteOptionDetail) {
        this.voteOptionDetail = voteOptionDetail;
    }

    public List<String> getVoteOptionNo() {
        return voteOptionNo;
    }

    public void setVoteOptionNo(List<String> voteOptionNo) {
        this.voteOptionNo = voteOptionNo;
    }
}
