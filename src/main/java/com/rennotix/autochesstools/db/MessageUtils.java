package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.model.mine.MessageModel_Table;

import java.util.List;

/**
 * The message centre's notifications of each user and game, newest first, with their read state.
 */
public class MessageUtils {

    public static List<MessageModel> selectAll(String userId, String gameType) {
        return SQLite.select().from(MessageModel.class)
                .where(MessageModel_Table.userId.eq(userId))
                .and(MessageModel_Table.gameType.eq(gameType))
                .orderBy(MessageModel_Table.createTime, false)
                .queryList();
    }

    /**
     * The user's unread likes, in every game.
     */
    public static List<MessageModel> selectThumbsNotRead(String userId) {
        return SQLite.select().from(MessageModel.class)
                .where(MessageModel_Table.userId.eq(userId))
                .and(MessageModel_Table.action.eq("thumb"))
                .and(MessageModel_Table.hasRead.eq(false))
                .orderBy(MessageModel_Table.createTime, false)
                .queryList();
    }

    /**
     * Stores a notification; its userId and gameType are the keys selectAll reads it by. One
     * already stored keeps what it has, its read state too.
     */
    public static void insert(MessageModel model) {
        if (!FlowManager.getModelAdapter(MessageModel.class).exists(model)) {
            FlowManager.getModelAdapter(MessageModel.class).insert(model);
        }
    }

    public static void update(MessageModel model) {
        FlowManager.getModelAdapter(MessageModel.class).update(model);
    }

    public static void delete(MessageModel model) {
        FlowManager.getModelAdapter(MessageModel.class).delete(model);
    }

    /**
     * Marks all the given notifications read.
     */
    public static void UpdateDatas(List<MessageModel> models) {
        for (MessageModel model : models) {
            model.setHasRead(true);
        }
        FlowManager.getModelAdapter(MessageModel.class).saveAll(models);
    }
}
