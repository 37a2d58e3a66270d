/*
 * Reuses the news row binding with the hide button switched off at construction. setDatas replaces
 * the list through updateDatas, which copies it.
 */
package com.rennotix.autochesstools.adapter.news;

import android.content.Context;

import com.rennotix.autochesstools.model.news.NewsModel;

import java.util.List;

/**
 * 详情页的相关推荐：资讯列表的行，不带隐藏按钮。
 */
public class NewsRecommendAdapter extends NewsAdapter {

    public NewsRecommendAdapter(Context context, List<NewsModel> datas) {
        super(context, datas);
        setShowBlackButton(false);
    }

    public void setDatas(List<NewsModel> datas) {
        updateDatas(datas);
    }
}
