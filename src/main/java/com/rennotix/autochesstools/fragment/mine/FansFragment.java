/*
 * Lists either the users that USERID follows or that user's fans, depending on FANS_TYPE. Both
 * arguments are read before the base onCreateView, because that call loads at once and request
 * needs them. Paging is by cursor: each next request sends the id of the last user shown. A tap on
 * a row opens that user's page through an attach listener on the RecyclerView, while the adapter's
 * own item click follows the user. A non-cancelled return from the opened page reloads the list.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.mine.MineFollowActivity;
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.adapter.news.RecommentUserAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.RecommentUserModel;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.utils.SignTaskUtils;
import com.rennotix.autochesstools.tools.SPUtils;

import java.util.List;

/**
 * 关注 (FANS_TYPE 1) 或粉丝 (FANS_TYPE 0) of the user USERID, in pages that continue after the
 * last user shown. A row opens that user's page; its button follows the user.
 */
public class FansFragment extends BaseMineListFragment<RecommentUserModel> {

    /**
     * Sent to the server as the page length, and used by the base class to recognise the last
     * page.
     */
    private static final int pageSize = 20;
    private RecommentUserAdapter adapter;
    /**
     * The FANS_TYPE argument; it is sent with each request and appended to the fragment name.
     */
    private int type;

    public FansFragment() {
        super("doGetUserFansOrFollowList", RecommentUserModel.class, pageSize);
    }

    @Override
    protected String getFragmentName() {
        // Gives the two list kinds different names, for example "FansFragment0" and
        // "FansFragment1".
        return getClass().getSimpleName() + type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must come before super.onCreateView, which calls load(false) and so request, which
        // reads type and userId.
        if (getArguments() != null) {
            type = getArguments().getInt("FANS_TYPE");
            userId = getArguments().getString("USERID");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        // The click listener is set again on every attach, so recycled rows always look up their
        // current adapter position.
        rv_list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View child) {
                child.setOnClickListener(v -> {
                    int position = rv_list.getChildAdapterPosition(child);
                    // A row that is being removed or is not yet bound reports NO_POSITION (-1),
                    // and such taps are ignored.
                    if (position >= 0) {
                        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                        intent.putExtra(UserInfoActivity.USERID, adapter.getDatas().get(position).getUserId());
                        startActivityForResult(intent, MineFollowActivity.RequestCode);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View child) {
            }
        });
        return view;
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new RecommentUserAdapter(getActivity(), null);
        // The adapter's item click, which the class comment ties to the row's button, follows that
        // user.
        adapter.setOnItemClickListener((v, position) -> doFollow(adapter.getDatas().get(position)));
        return adapter;
    }

    @Override
    protected void request(boolean more, BaseNetUtils.NetCallback callback) {
        List<RecommentUserModel> shown = adapter.getDatas();
        // This is the cursor: for a first page, or when nothing is shown yet, it is ""; otherwise
        // it is the id of the last row, so the next page starts after that user.
        String lastId = more && shown.size() > 0 ? shown.get(shown.size() - 1).getUserId() : "";
        NetUtils.doGetUserFansOrFollowList(userId, type, lastId, pageSize, callback);
    }

    @Override
    protected void updateDatas(List<RecommentUserModel> list) {
        adapter.updateDatas(list);
    }

    @Override
    protected void addDatas(List<RecommentUserModel> list) {
        // New rows are added straight to the adapter's own list, then the whole list is redrawn.
        adapter.getDatas().addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void doFollow(RecommentUserModel model) {
        // Without a session, the tap does nothing.
        if (CacheDataManage.getInstance().getSession() == null || CacheDataManage.getInstance().getSession().isEmpty()) {
            return;
        }
        // The follower is the user id saved under "userId", or "" when none is saved.
        NetUtils.doFollowUser((String) SPUtils.get(getActivity(), "userId", ""), model.getUserId(), new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doFollowUser:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    SignTaskUtils.TaskFollow(getActivity());
                    model.setFollow(true);
                    // Only the model changes on the callback's thread; the redraw is posted to
                    // mHandler so it runs on that handler's thread.
                    mHandler.post(() -> adapter.notifyDataSetChanged());
                } else {
                    ErrorCode.parseErrorCode(getActivity(), requestModel);
                }
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                ErrorCode.parseException(getActivity(), e);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, so a cancelled return, or one with no result set, keeps the
        // current list.
        if (requestCode == MineFollowActivity.RequestCode && resultCode != 0 && refreshLayout != null) {
            load(false);
        }
    }
}
