package com.rennotix.autochesstools.db;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel_Table;

import java.util.List;

/**
 * Round data of matches, one row per player, cached by the match's pvpId.
 */
public class GameWeeklyUtils {

    public static GameWeeklyModel selectModelByPvpId(String gameId, String pvpId) {
        return SQLite.select().from(GameWeeklyModel.class)
                .where(GameWeeklyModel_Table.gameId.eq(gameId))
                .and(GameWeeklyModel_Table.pvpId.eq(pvpId))
                .querySingle();
    }

    /**
     * Every player's row of the match, in the order they were stored.
     */
    public static List<GameWeeklyModel> selectAllByPvpId(String pvpId) {
        return SQLite.select().from(GameWeeklyModel.class)
                .where(GameWeeklyModel_Table.pvpId.eq(pvpId))
                .orderBy(GameWeeklyModel_Table.id, true)
                .queryList();
    }

    public static void insertAll(List<GameWeeklyModel> models) {
        FlowManager.getModelAdapter(GameWeeklyModel.class).saveAll(models);
    }
}
