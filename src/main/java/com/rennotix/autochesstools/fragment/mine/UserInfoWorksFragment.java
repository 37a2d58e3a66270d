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
import com.rennotix.autochesstools.act.mine.UserInfoActivity;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.List;

/**
 * 用户主页的作品：the articles and videos the user wrote, in pages that continue after the
 * resourceCode of the last one shown. initWorksdata(0) reloads, initWorksdata(1) adds a page.
 */
public class UserInfoWorksFragment extends BaseFragment {

    private static final int requestFinish = 51;
    private View tv_empty;
    private NewsAdapter adapter;
    private List<NewsModel> loaded;
    private boolean isLoadMore;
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
        adapter = new NewsAdapter(getActivity(), null);
        adapter.setShowBlackButton(false);
        adapter.setOnItemClickListener((v, position) -> {
            NewsModel model = adapter.getDatas().get(position);
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.NEWS_ID, model.getResourceCode());
            startActivity(intent);
        });
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        initWorksdata(0);
        return view;
    }

    /**
     * 0 刷新，1 加载更多
     */
    public void initWorksdata(int type) {
        isLoadMore = type == 1;
        List<NewsModel> shown = adapter.getDatas();
        String lastId = isLoadMore && shown.size() > 0 ? shown.get(shown.size() - 1).getResourceCode() : "";
        NetUtils.doGetOtherUserWorksList(lastId, userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetOtherUserWorksList:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    loaded = JSON.parseArray(requestModel.getData(), NewsModel.class);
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
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        if (isLoadMore) {
            if (loaded != null) {
                adapter.addDatas(loaded);
            }
            activity.stopLoadMore(loaded != null && loaded.isEmpty());
        } else {
            if (loaded != null) {
                adapter.updateDatas(loaded);
            }
            activity.stopRefresh();
        }
        tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }
}
