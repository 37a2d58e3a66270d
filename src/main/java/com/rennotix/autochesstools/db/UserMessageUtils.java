/*
 * Stores and reads the local user's private messages through DBFlow, with every query filtered by
 * appId and myId so messages of another app id or another local user never mix. Inserts add rows,
 * the two reads return either one conversation ascending by timeStamp or every conversation
 * descending, and UpdateDatas sets hasRead on all rows of one conversation at once.
 */
package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.mine.UserMessageModel;
import com.rennotix.autochesstools.model.mine.UserMessageModel_Table;

import java.util.List;

/**
 * Private chat messages of the local user (myId), by the other user of each conversation
 * (clientId).
 */
public class UserMessageUtils {

    /**
     * Adds a row through the adapter's insert; unlike the save used for news content, it does not
     * update a row already stored.
     */
    public static void insert(UserMessageModel model) {
        FlowManager.getModelAdapter(UserMessageModel.class).insert(model);
    }

    /**
     * One conversation, oldest first.
     */
    public static List<UserMessageModel> selectMessageByClientId(String appId, String myId, String clientId) {
        return SQLite.select().from(UserMessageModel.class)
                .where(UserMessageModel_Table.appId.eq(appId))
                .and(UserMessageModel_Table.myId.eq(myId))
                .and(UserMessageModel_Table.clientId.eq(clientId))
                .orderBy(UserMessageModel_Table.timeStamp, true)
                .queryList();
    }

    /**
     * All conversations, newest first.
     */
    public static List<UserMessageModel> selectAll(String appId, String myId) {
        // Returns every message of the local user, not one row per conversation; a caller wanting
        // one entry per clientId must group them, and with newest first the first row met for each
        // clientId is its latest.
        return SQLite.select().from(UserMessageModel.class)
                .where(UserMessageModel_Table.appId.eq(appId))
                .and(UserMessageModel_Table.myId.eq(myId))
                .orderBy(UserMessageModel_Table.timeStamp, false)
                .queryList();
    }

    /**
     * Marks the whole conversation read.
     */
    public static void UpdateDatas(String appId, String myId, String clientId) {
        // One UPDATE statement with no rows loaded; a conversation with no rows changes nothing.
        SQLite.update(UserMessageModel.class)
                .set(UserMessageModel_Table.hasRead.eq(true))
                .where(UserMessageModel_Table.appId.eq(appId))
                .and(UserMessageModel_Table.myId.eq(myId))
                .and(UserMessageModel_Table.clientId.eq(clientId))
                .execute();
    }
}
