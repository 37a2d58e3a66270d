/*
 * Lists the browse history kept in the local database for the stored userId, filtered by isType
 * and converted to NewsModel so that NewsAdapter can draw it. The list is rebuilt from the
 * database in every onResume, so entries added while another screen was open appear on return.
 * Nothing is fetched from the network, which is why refresh and load-more are switched off.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.db.BrowseHistoryUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史中的资讯：the browse history stored on this device for the signed-in user (or for no
 * user), newest first, articles only; a tap opens the article again.
 */
public class HistorytNewsFragment extends BaseFragment {

    private NewsAdapter adapter;
    private View tv_empty;

    /**
     * 历史类型：1 资讯，2 视频
     */
    protected boolean isType(String type) {
        // Any type other than "2", including null, counts as an article; HistoryVideoFragment
        // overrides this to keep only "2".
        return !"2".equals(type);
    }

    @Override
    protected String getFragmentName() {
        return getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_mine_list, container, false);
        tv_empty = view.findViewById(R.id.tv_empty);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        RecyclerView rv_list = view.findViewById(R.id.rv_list);
        adapter = new NewsAdapter(getActivity(), null);
        adapter.setShowBlackButton(false);
        adapter.setOnItemClickListener((v, position) -> {
            NewsModel model = adapter.getDatas().get(position);
            // Type "2" opens the video page and anything else opens the article page; both read
            // the id under NEWS_ID.
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.NEWS_ID, model.getResourceCode());
            startActivity(intent);
        });
        rv_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a stored userId the empty string is used, so the history saved with no signed-in
        // user is listed.
        String userId = (String) SPUtils.get(getActivity(), "userId", "");
        List<NewsModel> list = new ArrayList<>();
        for (BrowserNewsModel history : BrowseHistoryUtils.selectDataByUserId(userId, appId)) {
            if (isType(history.getType())) {
                NewsModel model = new NewsModel();
                model.setResourceCode(history.getResourceCode());
                model.setTitle(history.getTitle());
                model.setAuthor(history.getAuthor());
                model.setType(history.getType());
                model.setImg(history.getPic());
                // The browse time in milliseconds becomes seconds for the publish time field:
                // 1500000000000 becomes 1500000000, so the row shows when the item was viewed.
                model.setPublishTime((int) (history.getBrowseTime() / 1000));
                list.add(model);
            }
        }
        adapter.updateDatas(list);
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
