/*
 * Pages through favourites of the type given by getType, using a page counter that request
 * advances or resets. The answer's data is an object whose "list" field holds the rows. finishLoad
 * steps the counter back after a failed load-more, so the next attempt asks for the same page.
 * Returning from an opened item reloads from page 1.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.act.mine.MineCollectActivity;
import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.news.NewsModel;

import java.util.List;

/**
 * 收藏的资讯：pages of 18 from the favourites of type "1"; a tap opens the article, and coming
 * back reloads the list, so an item taken out of the favourites there is gone here.
 */
public class CollectNewsFragment extends BaseMineListFragment<NewsModel> {

    /**
     * Handed to the base class only to recognise a short last page; the request itself carries
     * just the type and the page number.
     */
    private static final int pageSize = 18;
    private NewsAdapter adapter;
    /**
     * The page last asked for; it starts at 1 for the first page.
     */
    private int page = 1;

    public CollectNewsFragment() {
        super("doGetCollectNewsList", NewsModel.class, pageSize);
    }

    /**
     * 收藏类型：1 资讯，2 视频
     */
    protected String getType() {
        // Subclasses override this to list another favourite type.
        return "1";
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new NewsAdapter(getActivity(), null);
        adapter.setShowBlackButton(false);
        adapter.setOnItemClickListener((v, position) -> {
            NewsModel model = adapter.getDatas().get(position);
            // Items of type "2" open the video screen and all others the article screen; both get
            // the resource code under NEWS_ID.
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.NEWS_ID, model.getResourceCode());
            // onActivityResult checks only the request code, so any return from these screens
            // triggers a reload.
            startActivityForResult(intent, MineCollectActivity.RequestCode);
        });
        return adapter;
    }

    @Override
    protected void request(boolean more, BaseNetUtils.NetCallback callback) {
        // A reload goes back to 1, and a load-more goes one past the last page; for example, from
        // page 3 it asks for page 4.
        page = more ? page + 1 : 1;
        NetUtils.doGetCollectNewsList(getType(), page, callback);
    }

    @Override
    protected List<NewsModel> parseDatas(String data, Class<NewsModel> modelClass) {
        JSONObject json = JSON.parseObject(data);
        // A null or unparsable data object yields null, which the base class treats as a failed
        // load.
        return json == null ? null : JSON.parseArray(json.getString("list"), modelClass);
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
    protected void finishLoad() {
        // Only a failed load-more steps back; for example, if page 4 fails, page returns to 3, so
        // the next load-more asks for 4 again.
        if (isLoadMore && loaded == null) {
            page--;
        }
        super.finishLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // refreshLayout is null until the view has been built, so no reload runs before then.
        if (requestCode == MineCollectActivity.RequestCode && refreshLayout != null) {
            load(false);
        }
    }
}
