/*
 * Supplies the search base with everything it needs for users: the adapter, access to the list,
 * the request and the paging cursor, while the base drives searching and loading more. A row tap
 * follows that user. Following needs a session, and a success marks the user's model as followed
 * and redraws the list.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.adapter.news.RecommentUserAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseSearchResultFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.SPUtils;
import com.rennotix.autochesstools.tools.UIHelper;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：用户，可直接关注。每次搜索从头开始，上拉接着最后一条往后取
 */
public class SearchUsersResultFragment extends BaseSearchResultFragment<RecommentUserModel> {

    private RecommentUserAdapter adapter;

    public SearchUsersResultFragment() {
        // The name labels the request's log output, and the class is the type each answered item
        // is parsed into.
        super("doGetSearchUsers", RecommentUserModel.class);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new RecommentUserAdapter(getActivity(), new ArrayList<>());
        // The whole row acts as the follow button for the user at that position.
        adapter.setOnItemClickListener((v, pos) -> doFollow(adapter.getDatas().get(pos)));
        return adapter;
    }

    /**
     * Shows the users that match the keyword, from the first.
     */
    public void doSearchUsers(String keyword) {
        doSearch(keyword);
    }

    @Override
    protected List<RecommentUserModel> getDatas() {
        return adapter.getDatas();
    }

    @Override
    protected void updateDatas(List<RecommentUserModel> list) {
        adapter.updateDatas(list);
    }

    @Override
    protected void addDatas(List<RecommentUserModel> list) {
        // Appends into the adapter's own list, so the next getLastId sees the new last row.
        adapter.getDatas().addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getLastId(RecommentUserModel last) {
        // The last shown user's id is the cursor: the next page starts after that user.
        return last.getUserId();
    }

    @Override
    protected void request(String keyword, String lastId, BaseNetUtils.NetCallback callback) {
        NetUtils.doGetSearchUsers(keyword, lastId, callback);
    }

    private void doFollow(RecommentUserModel user) {
        // An empty session means nobody is signed in, so the login screen opens and no request is
        // sent.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            UIHelper.toLoginActivity(getActivity());
            return;
        }
        // Sends the signed-in user's id and a one-element list holding the tapped user.
        NetUtils.doFollowUsers((String) SPUtils.get(getContext(), "userId", ""), Collections.singletonList(user.getUserId()), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doFollowUsers:" + result);
                RequestModel model = JSON.parseObject(result, RequestModel.class);
                if (model.getErrno() == 200) {
                    // The change runs through mHandler, so the model edit and the redraw happen on
                    // its thread rather than in the network callback.
                    mHandler.post(() -> {
                        user.setFollow(true);
                        adapter.notifyDataSetChanged();
                    });
                } else {
                    ErrorCode.parseErrorCode(getActivity(), model);
                }
            }

            @Override
            public void reqNo(Object tag, Exception exception) {
                ErrorCode.parseException(getActivity(), exception);
            }
        });
    }
}
