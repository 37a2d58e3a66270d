package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.db.BaseConfigDbModel;
import com.rennotix.autochesstools.model.db.BaseConfigDbModel_Table;

/**
 * Settings kept by key, version and appId, such as the last server address for offline starts.
 */
public class BaseConfigUtils {

    public static BaseConfigDbModel selectBaseConfigByParams(String key, String version, String appId) {
        return SQLite.select().from(BaseConfigDbModel.class)
                .where(BaseConfigDbModel_Table.key.eq(key))
                .and(BaseConfigDbModel_Table.version.eq(version))
                .and(BaseConfigDbModel_Table.appId.eq(appId))
                .querySingle();
    }

    /**
     * Replaces the value stored under the same key, version and appId, or adds it.
     */
    public static void insert(String key, String value, String version, String isDownLoad, String appId) {
        BaseConfigDbModel model = selectBaseConfigByParams(key, version, appId);
        if (model == null) {
            model = new BaseConfigDbModel();
            model.setKey(key);
            model.setVersion(version);
            model.setAppId(appId);
        }
        model.setValue(value);
        model.setIsDownLoad(isDownLoad);
        FlowManager.getModelAdapter(BaseConfigDbModel.class).save(model);
    }
}
