/*
 * Lists the articles and videos a user wrote, for the profile page, in pages, using NewsAdapter's
 * own list both for display and for the paging cursor. A tap opens the video page for type "2" and
 * the article page otherwise.
 */
package com.rennotix.autochesstools.fragment.mine;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.act.news.NewsDetailActivity;
import com.rennotix.autochesstools.act.news.VideoDetailActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.news.NewsModel;

import java.util.List;

/**
 * 用户主页的作品：the articles and videos the user wrote, in pages that continue after the
 * resourceCode of the last one shown. initWorksdata(0) reloads, initWorksdata(1) adds a page.
 */
public class UserInfoWorksFragment extends BaseMineListFragment<NewsModel> {

    private NewsAdapter adapter;

    public UserInfoWorksFragment() {
        super("doGetOtherUserWorksList", NewsModel.class, 0);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new NewsAdapter(getActivity(), null);
        adapter.setShowBlackButton(false);
        adapter.setOnItemClickListener((v, position) -> {
            NewsModel model = adapter.getDatas().get(position);
            Intent intent = new Intent(getActivity(), "2".equals(model.getType()) ? VideoDetailActivity.class : NewsDetailActivity.class);
            intent.putExtra(NewsDetailActivity.NEWS_ID, model.getResourceCode());
            startActivity(intent);
        });
        return adapter;
    }

    /**
     * 0 刷新，1 加载更多
     */
    public void initWorksdata(int type) {
        load(type == 1);
    }

    @Override
    protected void request(boolean more, BaseNetUtils.NetCallback callback) {
        List<NewsModel> shown = adapter.getDatas();
        // The cursor is the resourceCode of the last row shown. A reload, or an empty list, sends
        // "" and starts from the first page.
        String lastId = more && shown.size() > 0 ? shown.get(shown.size() - 1).getResourceCode() : "";
        NetUtils.doGetOtherUserWorksList(lastId, userId, callback);
    }

    @Override
    protected void updateDatas(List<NewsModel> list) {
        // A reload replaces the adapter's rows, while load-more pages are appended by addDatas.
        adapter.updateDatas(list);
    }

    @Override
    protected void addDatas(List<NewsModel> list) {
        adapter.addDatas(list);
    }
}
