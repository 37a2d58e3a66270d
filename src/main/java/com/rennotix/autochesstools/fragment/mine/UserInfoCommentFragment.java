package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.community.VoteDetaillActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.community.CommentAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.CommunityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的动态：all posts of the user given under UserInfoActivity.USERID, in one request; the
 * page's pull reloads them (initCommentInfo). Likes are reported to the page as a change.
 */
public class UserInfoCommentFragment extends BaseFragment {

    private static final int requestFinish = 51;
    private View tv_empty;
    private CommentAdapter adapter;
    private List<CommentModel> loaded;
    private String userId;
    private final Handler mHandler = new Handler(msg -> {
        if (msg.what == requestFinish) {
            showData();
        }
        return false;
    });

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments() == null ? "" : getArguments().getString(UserInfoActivity.USERID);
        View view = inflater.inflate(R.layout.heihe_frag_userinfo_list, container, false);
        tv_empty = view.findViewById(R.id.tv_empty);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        adapter = new CommentAdapter(getActivity(), new ArrayList<>(), false, false, false);
        adapter.setOnItemClickListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                intent.putExtra("commentId", adapter.getDatas().get(position).getId());
                intent.putExtra("position", position);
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
                CommunityUtils.doThumb(getActivity(), adapter, position);
                ((UserInfoActivity) getActivity()).setResultChange(1);
            }

            @Override
            public void onItemStamp(int position) {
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
                startActivityForResult(intent, UserInfoActivity.RequestCode);
            }
        });
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        initCommentInfo();
        return view;
    }

    public void initCommentInfo() {
        NetUtils.doGetMyCommunity(userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetMyCommunity:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    loaded = JSON.parseArray(requestModel.getData(), CommentModel.class);
                } else {
                    loaded = null;
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
                mHandler.sendEmptyMessage(requestFinish);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                loaded = null;
                ErrorCode.parseException(getActivity(), e);
                mHandler.sendEmptyMessage(requestFinish);
            }
        });
    }

    private void showData() {
        if (getActivity() == null) {
            return;
        }
        if (loaded != null) {
            adapter.updateDatas(loaded);
        }
        ((UserInfoActivity) getActivity()).stopRefresh();
        tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserInfoActivity.RequestCode) {
            initCommentInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }
}
