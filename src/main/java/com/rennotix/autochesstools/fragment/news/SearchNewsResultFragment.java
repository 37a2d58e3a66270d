/*
 * Wires news search into the shared search result base class. This class supplies the adapter,
 * access to its rows, the paging key taken from a row and the network call that takes a keyword
 * and a last id. Tapping a row opens the video detail screen for type "2" and the news detail
 * screen for any other type. The model and its position are passed to that screen.
 */
package com.rennotix.autochesstools.fragment.news;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseSearchResultFragment;
import com.rennotix.autochesstools.model.news.NewsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：资讯。每次搜索从头开始，上拉接着最后一条往后取
 */
public class SearchNewsResultFragment extends BaseSearchResultFragment<NewsModel> {

    private NewsAdapter adapter;

    public SearchNewsResultFragment() {
        super("doGetSearchNews", NewsModel.class);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // The other overrides use this field, so createAdapter must run before getDatas,
        // updateDatas or addDatas.
        adapter = new NewsAdapter(getActivity(), new ArrayList<>());
        adapter.setOnItemClickListener((v, pos) -> {
            NewsModel model = adapter.getDatas().get(pos);
            // Calling equals on the literal copes with a null type; null or any value other than
            // "2" opens news detail.
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra("resourceCode", model.getResourceCode());
            // The cast needs NewsModel to be Serializable, or it throws ClassCastException.
            intent.putExtra("content", (Serializable) model);
            intent.putExtra("position", pos);
            startActivity(intent);
        });
        return adapter;
    }

    /**
     * Shows the news that match the keyword, from the first.
     */
    public void doSearchNews(String keyword) {
        doSearch(keyword);
    }

    @Override
    protected List<NewsModel> getDatas() {
        return adapter.getDatas();
    }

    @Override
    protected void updateDatas(List<NewsModel> list) {
        adapter.updateDatas(list);
    }

    @Override
    protected void addDatas(List<NewsModel> list) {
        adapter.addDatas(list);
    }

    @Override
    protected String getLastId(NewsModel last) {
        // The resource code of the last row shown is the key for fetching the next page.
        return last.getResourceCode();
    }

    @Override
    protected void request(String keyword, String lastId, BaseNetUtils.NetCallback callback) {
        NetUtils.doGetSearchNews(gameType, keyword, lastId, callback);
    }
}
