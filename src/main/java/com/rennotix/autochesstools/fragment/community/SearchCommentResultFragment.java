/*
 * Shows community posts that match a search keyword, built on BaseSearchResultFragment, which is
 * given the request name and the CommentModel type. This class supplies the CommentAdapter and
 * reads and writes the adapter's list through getDatas, updateDatas and addDatas. It also gives
 * each post's id as the paging cursor and sends the search request; the base class decides when
 * these hooks run. Tapping a row opens the post, its vote page or its author, while thumb, stamp
 * and share are handed to CommunityUtils.
 */
package com.rennotix.autochesstools.fragment.community;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseSearchResultFragment;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.utils.CommunityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：社区帖子。每次搜索从头开始，上拉接着最后一条往后取
 */
public class SearchCommentResultFragment extends BaseSearchResultFragment<CommentModel> {

    /**
     * Created in createAdapter and also the data store for the paging hooks, so those hooks depend
     * on createAdapter having run first.
     */
    private CommentAdapter adapter;

    public SearchCommentResultFragment() {
        super("doGetSearchCommunity", CommentModel.class);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Starts with an empty list that search results fill.
        adapter = new CommentAdapter(getActivity(), new ArrayList<>(), true, true, true);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The post is looked up by position in the adapter's current list, and that
                // position is also passed to the detail screen.
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemThumb(int position) {
                CommunityUtils.doThumb(getActivity(), adapter, position);
            }

            @Override
            public void onItemStamp(int position) {
                CommunityUtils.doStamp(getActivity(), adapter, position);
            }

            @Override
            public void onItemShare(int position) {
                // Share passes the tapped post with an empty string and false as CommunityUtils
                // arguments; the listener reacts to report, delete and block results.
                CommunityUtils.doShare(getChildFragmentManager(), getActivity(), adapter.getDatas().get(position), "", false, new CommunityUtils.OnShareOperateListener() {
                    @Override
                    public void doReportSuccess() {
                        showToast(getString(R.string.hh_comment_reported));
                    }

                    @Override
                    public void doDeleteSuccess() {
                        showToast(getString(R.string.hh_dynamic_delete_success));
                        // After a delete, the post at the position captured when share was tapped
                        // is removed and the whole list is redrawn.
                        adapter.getDatas().remove(position);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void doAddBlackSuccess() {
                        showToast(getString(R.string.hh_addblack_success));
                    }
                });
            }

            @Override
            public void onItemVote(int position) {
                Intent intent = new Intent(getActivity(), VoteDetaillActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                startActivity(intent);
            }

            @Override
            public void onItemLookUser(CommentModel model) {
                // Opens the author's profile from the model passed in, without any position
                // lookup.
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                intent.putExtra("UserId", model.getUserId());
                startActivity(intent);
            }
        });
        return adapter;
    }

    /**
     * Shows the posts that match the keyword, from the first.
     */
    public void doSearchComment(String keyword) {
        doSearch(keyword);
    }

    @Override
    protected List<CommentModel> getDatas() {
        return adapter.getDatas();
    }

    @Override
    protected void updateDatas(List<CommentModel> list) {
        adapter.updateDatas(list);
    }

    @Override
    protected void addDatas(List<CommentModel> list) {
        adapter.addDatas(list);
    }

    @Override
    protected String getLastId(CommentModel last) {
        // The last post's id becomes lastId for the next page.
        return last.getId();
    }

    @Override
    protected void request(String keyword, String lastId, BaseNetUtils.NetCallback callback) {
        // Keyword and cursor go straight to the community search; the response comes back through
        // the callback supplied by the base class.
        NetUtils.doGetSearchCommunity(keyword, lastId, callback);
    }
}
