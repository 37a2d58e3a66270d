package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.news.DBNewsContent;
import com.rennotix.autochesstools.model.news.DBNewsContent_Table;

/**
 * Downloaded article content, kept by newsId (the file name of its content URL).
 */
public class NewsContentUtils {

    public static DBNewsContent selectOne(String newsId) {
        return SQLite.select().from(DBNewsContent.class)
                .where(DBNewsContent_Table.newsId.eq(newsId))
                .querySingle();
    }

    /**
     * Stores the content, replacing what was kept under the same newsId.
     */
    public static void insert(DBNewsContent model) {
        FlowManager.getModelAdapter(DBNewsContent.class).save(model);
    }
}
