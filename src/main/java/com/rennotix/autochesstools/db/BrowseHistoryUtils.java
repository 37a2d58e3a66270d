package com.rennotix.autochesstools.db;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel_Table;
import com.rennotix.autochesstools.tools.SPUtils;

import java.util.List;

/**
 * The browse history of each user, newest first. Entries browsed on this device stay marked
 * (isload 0) until the server has them; entries from the server's list are stored as sent.
 */
public class BrowseHistoryUtils {

    public static List<BrowserNewsModel> selectDataByUserId(String userId, String appId) {
        return SQLite.select().from(BrowserNewsModel.class)
                .where(BrowserNewsModel_Table.userId.eq(userId))
                .and(BrowserNewsModel_Table.appid.eq(appId))
                .orderBy(BrowserNewsModel_Table.browseTime, false)
                .queryList();
    }

    public static List<BrowserNewsModel> selectNeedLoadByUserID(String userId, String appId) {
        return SQLite.select().from(BrowserNewsModel.class)
                .where(BrowserNewsModel_Table.userId.eq(userId))
                .and(BrowserNewsModel_Table.appid.eq(appId))
                .and(BrowserNewsModel_Table.isload.eq(0))
                .orderBy(BrowserNewsModel_Table.browseTime, false)
                .queryList();
    }

    /**
     * Marks the entries as sent to the server for the user.
     */
    public static void UpdateDatas(List<BrowserNewsModel> models, String userId) {
        for (BrowserNewsModel model : models) {
            model.setUserId(userId);
            model.setIsload(1);
        }
        FlowManager.getModelAdapter(BrowserNewsModel.class).saveAll(models);
    }

    /**
     * Stores the server's history list for the logged-in user of this app.
     */
    public static void insertDatas(Context context, List<BrowserNewsModel> models) {
        String userId = (String) SPUtils.get(context, "userId", "");
        for (BrowserNewsModel model : models) {
            model.setUserId(userId);
            model.setAppid(context.getPackageName());
            model.setIsload(1);
        }
        FlowManager.getModelAdapter(BrowserNewsModel.class).saveAll(models);
    }

    /**
     * Records a browse on this device for the logged-in user: a resource browsed again moves to
     * the top instead of being listed twice, and is sent to the server again.
     */
    public static void insertData(Context context, BrowserNewsModel model) {
        String userId = (String) SPUtils.get(context, "userId", "");
        BrowserNewsModel stored = SQLite.select().from(BrowserNewsModel.class)
                .where(BrowserNewsModel_Table.userId.eq(userId))
                .and(BrowserNewsModel_Table.appid.eq(context.getPackageName()))
                .and(BrowserNewsModel_Table.resourceCode.eq(model.getResourceCode()))
                .querySingle();
        model.setId(stored != null ? stored.getId() : 0);
        model.setUserId(userId);
        model.setAppid(context.getPackageName());
        model.setIsload(0);
        FlowManager.getModelAdapter(BrowserNewsModel.class).save(model);
    }
}
