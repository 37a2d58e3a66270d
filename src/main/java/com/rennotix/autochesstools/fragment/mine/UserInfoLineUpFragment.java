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
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpDetailActivity;
import com.rennotix.autochesstools.adapter.tools.lineup.RecomentLineUpAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的阵容：the lineups the user posted, in pages that continue after the last one shown.
 * initLineUpdata(0) reloads, initLineUpdata(1) adds the next page; the page's pull and footer
 * are closed when the answer is in.
 */
public class UserInfoLineUpFragment extends BaseFragment {

    private static final int requestFinish = 51;
    private View tv_empty;
    private RecomentLineUpAdapter adapter;
    private final List<RecomentLineUpModel> datas = new ArrayList<>();
    private List<RecomentLineUpModel> loaded;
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
        adapter = new RecomentLineUpAdapter(getActivity(), datas);
        adapter.setOnItemClickListener((model, position) -> {
            Intent intent = new Intent(getActivity(), RecomentLineUpDetailActivity.class);
            intent.putExtra("model", model);
            startActivityForResult(intent, UserInfoActivity.RequestCode);
        });
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        initLineUpdata(0);
        return view;
    }

    /**
     * 0 刷新，1 加载更多
     */
    public void initLineUpdata(int type) {
        isLoadMore = type == 1;
        String lastId = isLoadMore && datas.size() > 0 ? datas.get(datas.size() - 1).getId() : "";
        NetUtils.doGetOtherUserLineUpList(lastId, userId, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String result) {
                LogUtils.e("doGetOtherUserLineUpList:" + result);
                RequestModel requestModel = JSON.parseObject(result, RequestModel.class);
                if (requestModel.getErrno() == 200) {
                    loaded = JSON.parseArray(requestModel.getData(), RecomentLineUpModel.class);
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
            if (!isLoadMore) {
                datas.clear();
            }
            datas.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
        UserInfoActivity activity = (UserInfoActivity) getActivity();
        if (isLoadMore) {
            activity.stopLoadMore(loaded != null && loaded.isEmpty());
        } else {
            activity.stopRefresh();
        }
        tv_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserInfoActivity.RequestCode && resultCode != 0) {
            initLineUpdata(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }
}
