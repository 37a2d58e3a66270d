package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.news.BlackNews;
import com.rennotix.autochesstools.model.news.BlackNews_Table;

/**
 * News items the user has blocked on this device.
 */
public class BlackListUtils {

    /**
     * The blocked entry of the news item, or null when it is not blocked.
     */
    public static BlackNews selectOne(String newsId) {
        return SQLite.select().from(BlackNews.class)
                .where(BlackNews_Table.newsId.eq(newsId))
                .and(BlackNews_Table.status.eq(1))
                .querySingle();
    }

    /**
     * Blocks a news item; blocking it again keeps one entry.
     */
    public static void insert(String newsId, String newsTitle) {
        BlackNews model = SQLite.select().from(BlackNews.class).where(BlackNews_Table.newsId.eq(newsId)).querySingle();
        if (model == null) {
            model = new BlackNews();
            model.setNewsId(newsId);
        }
        model.setNewsTitle(newsTitle);
        model.setStatus(1);
        model.setAddTime(System.currentTimeMillis());
        FlowManager.getModelAdapter(BlackNews.class).save(model);
    }
}
