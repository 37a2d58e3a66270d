/*
 * Lists the posts of one user for the profile page with a single request, since request does not
 * use more. Taps open the post or vote detail for a result, and any return with
 * UserInfoActivity.RequestCode reloads the whole list. A delete made through the share menu and a
 * call to initCommentInfo also reload it. Likes are reported to UserInfoActivity through
 * setResultChange.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.utils.CommunityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的动态：all posts of the user given under UserInfoActivity.USERID, in one request; the
 * page's pull reloads them (initCommentInfo). Likes are reported to the page as a change.
 */
public class UserInfoCommentFragment extends BaseMineListFragment<CommentModel> {

    private CommentAdapter adapter;

    public UserInfoCommentFragment() {
        super("doGetMyCommunity", CommentModel.class, 0);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new CommentAdapter(getActivity(), new ArrayList<>(), false, false, false);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                // The detail page receives the post id and its position in this list.
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                // Started from the fragment, so the answer arrives in this fragment's
                // onActivityResult.
                startActivityForResult(intent, UserInfoActivity.RequestCode);
            }

            @Override
            public void onItemShare(int position) {
                CommunityUtils.doShare(getParentFragmentManager(), getActivity(), adapter.getDatas().get(position),
                        "", false, new CommunityUtils.OnShareOperateListener() {
                            @Override
                            public void doReportSuccess() {
                                showToast(getString(R.string.hh_comment_reported));
                            }

                            @Override
                            public void doDeleteSuccess() {
                                showToast(getString(R.string.hh_dynamic_delete_success));
                                // A deleted post is removed by reloading the list from the server,
                                // not by dropping the row locally.
                                initCommentInfo();
                            }

                            @Override
                            public void doAddBlackSuccess() {
                                showToast(getString(R.string.hh_addblack_success));
                            }
                        });
            }

            @Override
            public void onItemThumb(int position) {
                // doThumb updates the adapter row at position, and the activity is then marked as
                // changed.
                CommunityUtils.doThumb(getActivity(), adapter, position);
                ((UserInfoActivity) getActivity()).setResultChange(1);
            }

            @Override
            public void onItemStamp(int position) {
                // Stamps are not reported to the activity, unlike likes.
                CommunityUtils.doStamp(getActivity(), adapter, position);
            }

            @Override
            public void onItemLookUser(CommentModel commentModel) {
            }

            @Override
            public void onItemVote(int position) {
                Intent intent = new Intent(getActivity(), VoteDetaillActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
                // Uses the same request code as the post detail, so returning from a vote also
                // reloads the list.
                startActivityForResult(intent, UserInfoActivity.RequestCode);
            }
        });
        return adapter;
    }

    public void initCommentInfo() {
        // Always a full reload, because this list has no further pages.
        load(false);
    }

    @Override
    protected void request(boolean more, BaseNetUtils.NetCallback callback) {
        // userId comes from the base class. more is not sent, so every request asks for the whole
        // list.
        NetUtils.doGetMyCommunity(userId, callback);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserInfoActivity.RequestCode) {
            // Reloads for any result code, including a cancelled return.
            initCommentInfo();
        }
    }
}
