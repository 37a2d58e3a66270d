/*
 * Exercises the app's DBFlow-backed helper classes in a Robolectric application context, checking
 * that each cache replaces rows that share a key, filters by user, app, language or match, and
 * tracks read and sent flags. setUp prepares the database and the language before every test, and
 * the private builders fill just the fields each query reads back.
 */
package com.rennotix.autochesstools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.model.mine.UserMessageModel;
import com.rennotix.autochesstools.model.news.DBNewsContent;
import com.rennotix.autochesstools.model.record.round.GameWeeklyModel;
import com.rennotix.autochesstools.tools.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // DBFlow must be initialized with the context before any helper touches a table.
        FlowManager.init(context);
        // Config rows depend on the current language, so it starts fixed; the first test later
        // switches it to show that.
        CacheDataManage.getInstance().setLanguage("zh_CN");
    }

    @Test
    public void cachedRowsAreReplacedByTheirKeys() {
        BaseConfigUtils.insert("ServerUrl", "https://a", "1.8.3", "1", "app");
        BaseConfigUtils.insert("ServerUrl", "https://b", "1.8.3", "1", "app");
        assertEquals("https://b", BaseConfigUtils.selectBaseConfigByParams("ServerUrl", "1.8.3", "app").getValue());
        assertNull(BaseConfigUtils.selectBaseConfigByParams("ServerUrl", "1.8.4", "app"));

        DbUtils.insertConfigData("app", "{\"a\":1}", 0);
        DbUtils.insertGameConfigData("app", "1001", "{\"g\":1}", 1);
        // A second write for app, 1001 and 1 overwrites the first, while game 1003 was never
        // written and reads back null.
        DbUtils.insertGameConfigData("app", "1001", "{\"g\":2}", 1);
        assertEquals("{\"a\":1}", DbUtils.selectConfigData("app", 0).getJsonContent());
        assertEquals("{\"g\":2}", DbUtils.selectGameConfigData("app", "1001", 1).getJsonContent());
        assertNull(DbUtils.selectGameConfigData("app", "1003", 1));
        // With the language now en_US, the config written under zh_CN is no longer found.
        CacheDataManage.getInstance().setLanguage("en_US");
        assertNull(DbUtils.selectConfigData("app", 0));

        NewsContentUtils.insert(new DBNewsContent("n1", "u", "old", 1));
        // Same news id n1 twice: the later content "new" wins.
        NewsContentUtils.insert(new DBNewsContent("n1", "u", "new", 2));
        assertEquals("new", NewsContentUtils.selectOne("n1").getNewsContent());
    }

    @Test
    public void browseHistoryIsSentOnceAndListedNewestFirst() {
        // insertData gets only the context, yet the rows are found under u1, so the user id is set
        // in preferences first.
        SPUtils.put(context, "userId", "u1");
        BrowseHistoryUtils.insertData(context, browse("r1", 1));
        BrowseHistoryUtils.insertData(context, browse("r2", 2));
        // Browsing r1 again at time 3 leaves two rows, with r1 first, so a repeat updates its row
        // and the newest time sorts first.
        BrowseHistoryUtils.insertData(context, browse("r1", 3));
        String appId = context.getPackageName();
        List<BrowserNewsModel> history = BrowseHistoryUtils.selectDataByUserId("u1", appId);
        assertEquals(2, history.size());
        assertEquals("r1", history.get(0).getResourceCode());

        // Marking u1's pending rows as sent empties the pending query but keeps both rows in the
        // history.
        BrowseHistoryUtils.UpdateDatas(BrowseHistoryUtils.selectNeedLoadByUserID("u1", appId), "u1");
        assertTrue(BrowseHistoryUtils.selectNeedLoadByUserID("u1", appId).isEmpty());
        assertEquals(2, BrowseHistoryUtils.selectDataByUserId("u1", appId).size());
    }

    @Test
    public void blackListAndReadStates() {
        BlackListUtils.insert("news1", "title");
        assertEquals("title", BlackListUtils.selectOne("news1").getNewsTitle());
        assertNull(BlackListUtils.selectOne("news2"));

        UserMessageUtils.insert(chat("a", 2));
        // Inserted at 2 then 1, yet the first row returned has timestamp 1, so this conversation
        // lists oldest first.
        UserMessageUtils.insert(chat("a", 1));
        UserMessageUtils.insert(chat("b", 3));
        // Only the conversation with a is marked read, so the first row selectAll returns is still
        // unread.
        UserMessageUtils.UpdateDatas("app", "me", "a");
        List<UserMessageModel> withA = UserMessageUtils.selectMessageByClientId("app", "me", "a");
        assertEquals(1, withA.get(0).getTimeStamp());
        assertTrue(withA.get(0).isHasRead() && withA.get(1).isHasRead());
        assertFalse(UserMessageUtils.selectAll("app", "me").get(0).isHasRead());

        MessageModel thumb = new MessageModel();
        thumb.setUserId("u1");
        thumb.setGameType("1001");
        thumb.setAction("thumb");
        MessageUtils.insert(thumb);
        // An unread thumb action counts once until UpdateDatas marks the user's messages for 1001
        // read.
        assertEquals(1, MessageUtils.selectThumbsNotRead("u1").size());
        MessageUtils.UpdateDatas(MessageUtils.selectAll("u1", "1001"));
        assertTrue(MessageUtils.selectThumbsNotRead("u1").isEmpty());
    }

    @Test
    public void weeklyRoundsAreKeptByMatchUntilCleared() {
        // Three rounds over two match ids: p1 holds two of them, and a lookup takes the game id
        // first, then the match id.
        GameWeeklyUtils.insertAll(Arrays.asList(round("p1", "g1"), round("p1", "g2"), round("p2", "g1")));
        assertEquals(2, GameWeeklyUtils.selectAllByPvpId("p1").size());
        assertEquals("{g2}", GameWeeklyUtils.selectModelByPvpId("g2", "p1").getRoundContent());
        // The table is cleared directly, so the next lookup shows nothing survives.
        SQLite.delete().from(GameWeeklyModel.class).execute();
        assertNull(GameWeeklyUtils.selectModelByPvpId("g1", "p1"));
    }

    private static BrowserNewsModel browse(String resourceCode, long time) {
        BrowserNewsModel model = new BrowserNewsModel();
        model.setResourceCode(resourceCode);
        model.setBrowseTime(time);
        return model;
    }

    private static UserMessageModel chat(String clientId, long time) {
        UserMessageModel model = new UserMessageModel();
        model.setAppId("app");
        model.setMyId("me");
        model.setClientId(clientId);
        model.setTimeStamp(time);
        return model;
    }

    private static GameWeeklyModel round(String pvpId, String gameId) {
        GameWeeklyModel model = new GameWeeklyModel();
        model.setPvpId(pvpId);
        model.setGameId(gameId);
        // Content is built from the game id, so "{g2}" proves which row a lookup found.
        model.setRoundContent("{" + gameId + "}");
        return model;
    }
}
