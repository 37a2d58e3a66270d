/*
 * Each insert first runs the select with the same keys. It then either replaces the JSON of the
 * row found or builds a new row carrying those keys, and saves it, so repeated inserts keep one
 * row per key set. The config, game config and user info methods all funnel into selectConfig and
 * saveConfig. The language key is read on every call, so rows saved under one language are not
 * found after a switch until they are stored again.
 */
package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.db.BannerDbModel;
import com.rennotix.autochesstools.model.db.BannerDbModel_Table;
import com.rennotix.autochesstools.model.db.CommunityDbModel;
import com.rennotix.autochesstools.model.db.CommunityDbModel_Table;
import com.rennotix.autochesstools.model.db.ConfigDbModel;
import com.rennotix.autochesstools.model.db.ConfigDbModel_Table;
import com.rennotix.autochesstools.model.db.RecordDbModel;
import com.rennotix.autochesstools.model.db.RecordDbModel_Table;

/**
 * Local cache of server JSON, one row per key: an insert replaces the JSON of the row with the
 * same keys, and a select returns that row or null. Banner, community and config rows are kept
 * per app language.
 */
public class DbUtils {

    /**
     * Read per call rather than cached, so a lookup and the save that follows it use the language
     * current at that moment.
     */
    private static String language() {
        return CacheDataManage.getInstance().getLanguage();
    }

    /**
     * Record rows carry no language key, so unlike the other tables they are shared across app
     * languages. Returns null when no row matches all five keys.
     */
    public static RecordDbModel selectRecordData(String gameType, String gameId, String server, int type, int recordType) {
        return SQLite.select().from(RecordDbModel.class)
                .where(RecordDbModel_Table.gameType.eq(gameType))
                .and(RecordDbModel_Table.gameId.eq(gameId))
                .and(RecordDbModel_Table.server.eq(server))
                .and(RecordDbModel_Table.type.eq(type))
                .and(RecordDbModel_Table.recordType.eq(recordType))
                .querySingle();
    }

    public static void insertRecordData(String gameType, String jsonContent, String gameId, String server, int type, int recordType) {
        // Looking up first makes save update the found row instead of adding a second row with the
        // same keys.
        RecordDbModel model = selectRecordData(gameType, gameId, server, type, recordType);
        // Keys are set only on a new row, because a found row already holds them; only the JSON
        // changes on an existing one.
        if (model == null) {
            model = new RecordDbModel();
            model.setGameType(gameType);
            model.setGameId(gameId);
            model.setServer(server);
            model.setType(type);
            model.setRecordType(recordType);
        }
        model.setJsonContent(jsonContent);
        // DBFlow's save updates the row when its primary key already exists and inserts it
        // otherwise.
        FlowManager.getModelAdapter(RecordDbModel.class).save(model);
    }

    public static BannerDbModel selectBannerData(String appId, int type, String modelId, String gameType) {
        return SQLite.select().from(BannerDbModel.class)
                .where(BannerDbModel_Table.appId.eq(appId))
                .and(BannerDbModel_Table.language.eq(language()))
                .and(BannerDbModel_Table.type.eq(type))
                .and(BannerDbModel_Table.modelId.eq(modelId))
                .and(BannerDbModel_Table.gameType.eq(gameType))
                .querySingle();
    }

    /**
     * Stores what selectBannerData reads back, with the same keys.
     */
    public static void insertBannerData(String appId, String jsonContent, int type, String modelId, String gameType) {
        BannerDbModel model = selectBannerData(appId, type, modelId, gameType);
        if (model == null) {
            model = new BannerDbModel();
            model.setAppId(appId);
            model.setLanguage(language());
            model.setType(type);
            model.setModelId(modelId);
            model.setGameType(gameType);
        }
        model.setJsonContent(jsonContent);
        FlowManager.getModelAdapter(BannerDbModel.class).save(model);
    }

    /**
     * The key includes commentType and classify, so the same appId and type with classify 1 and
     * classify 2 are two separate cached rows.
     */
    public static CommunityDbModel selectCommunityData(String appId, int type, int commentType, int classify, String gameType) {
        return SQLite.select().from(CommunityDbModel.class)
                .where(CommunityDbModel_Table.appId.eq(appId))
                .and(CommunityDbModel_Table.language.eq(language()))
                .and(CommunityDbModel_Table.type.eq(type))
                .and(CommunityDbModel_Table.commentType.eq(commentType))
                .and(CommunityDbModel_Table.classify.eq(classify))
                .and(CommunityDbModel_Table.gameType.eq(gameType))
                .querySingle();
    }

    public static void insertCommunityData(String appId, String jsonContent, int type, int commentType, int classify, String gameType) {
        CommunityDbModel model = selectCommunityData(appId, type, commentType, classify, gameType);
        if (model == null) {
            model = new CommunityDbModel();
            model.setAppId(appId);
            model.setLanguage(language());
            model.setType(type);
            model.setCommentType(commentType);
            model.setClassify(classify);
            model.setGameType(gameType);
        }
        model.setJsonContent(jsonContent);
        FlowManager.getModelAdapter(CommunityDbModel.class).save(model);
    }

    /**
     * App config (no game) and game config share the table with user info; a row without a game
     * or user stores "" there.
     */
    public static ConfigDbModel selectConfigData(String appId, int type) {
        // App config differs from game config only in the game key, so the same type number can be
        // cached once for the app and once per game without clashing.
        return selectConfig(appId, "", "", type);
    }

    public static void insertConfigData(String appId, String jsonContent, int type) {
        saveConfig(appId, "", "", jsonContent, type);
    }

    public static ConfigDbModel selectGameConfigData(String appId, String gameType, int type) {
        return selectConfig(appId, gameType, "", type);
    }

    public static void insertGameConfigData(String appId, String gameType, String jsonContent, int type) {
        saveConfig(appId, gameType, "", jsonContent, type);
    }

    /**
     * This overload and the next address different rows: a user's info saved with a game is not
     * found by the overload without one, and the reverse holds too.
     */
    public static ConfigDbModel selectUserInfoData(String gameType, String appId, String userId, int type) {
        return selectConfig(appId, gameType, userId, type);
    }

    public static ConfigDbModel selectUserInfoData(String appId, String userId, int type) {
        return selectConfig(appId, "", userId, type);
    }

    /**
     * Must pair with the selectUserInfoData overload taking gameType, or the stored row will not
     * be read back.
     */
    public static void insertUserInfoData(String gameType, String appId, String userId, String jsonContent, int type) {
        saveConfig(appId, gameType, userId, jsonContent, type);
    }

    public static void insertUserInfoData(String appId, String userId, String jsonContent, int type) {
        saveConfig(appId, "", userId, jsonContent, type);
    }

    /**
     * Language, game and user must all match as well as appId and type. querySingle gives null
     * when nothing matches.
     */
    private static ConfigDbModel selectConfig(String appId, String game, String userId, int type) {
        return SQLite.select().from(ConfigDbModel.class)
                .where(ConfigDbModel_Table.appId.eq(appId))
                .and(ConfigDbModel_Table.language.eq(language()))
                .and(ConfigDbModel_Table.game.eq(game))
                .and(ConfigDbModel_Table.userId.eq(userId))
                .and(ConfigDbModel_Table.type.eq(type))
                .querySingle();
    }

    /**
     * Same select-then-save pattern as the other inserts, so only jsonContent changes on an
     * existing row.
     */
    private static void saveConfig(String appId, String game, String userId, String jsonContent, int type) {
        ConfigDbModel model = selectConfig(appId, game, userId, type);
        if (model == null) {
            model = new ConfigDbModel();
            model.setAppId(appId);
            model.setLanguage(language());
            model.setGame(game);
            model.setUserId(userId);
            model.setType(type);
        }
        model.setJsonContent(jsonContent);
        FlowManager.getModelAdapter(ConfigDbModel.class).save(model);
    }
}
