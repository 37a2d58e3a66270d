/*
 * Walks the News area under Robolectric: the tab's list and banner, an article with its follow,
 * like, collect, vote and comment actions, the video tab, a posted video, a topic's news, search,
 * and the saved page shown when the server refuses. Each test starts the app through Host, serves
 * canned answers from a StandIn keyed by method and path, and checks both what the screen shows
 * through host.texts and what StandIn counted or saved. The article and news helpers write the
 * lenient text that fastjson parses with unquoted keys and single quotes. Directives in that text
 * such as key, after and match shape how an answer is paged and filtered.
 */
package com.rennotix.autochesstools.act.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.community.VideoViewActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.db.BrowseHistoryUtils;
import com.rennotix.autochesstools.host.AppLauncher;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The News tab, an article, videos, a topic's news and the search. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Used for string resources, so expected texts match the app's own.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    /** Starts from the launcher (consent given, guide seen) and waits for the main page's News tab. */
    private void start() {
        // startSeen returns the screen it lands on, and the News tab exists only on MainActivity.
        assertEquals(MainActivity.class, host.startSeen().getClass());
        click(context.getString(R.string.hh_main_news_news));
        // Gives the News tab time to load its first page.
        host.settle(1500);
    }

    /** Logs in on the login screen showing, and waits for the screen it returns to. */
    private void logIn(Class<?> back) {
        // The login screen must show first; host.logIn then returns the screen it ends on, which
        // must be the expected one.
        assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 5000).getClass());
        assertEquals(back, host.logIn("player1", "secret1", back).getClass());
    }

    /** Logs in from the Me tab's first entry, back on the News tab. */
    private void logIn() {
        click("Me");
        click(context.getString(R.string.hh_main_mine_page));
        logIn(MainActivity.class);
        // Login returns to the Me tab, so the News tab is selected again.
        click(context.getString(R.string.hh_main_news_news));
    }

    /** Taps what shows this text, as a person does, and lets the app answer. */
    private void click(String text) {
        // The failure message lists the visible texts, so a missed tap shows what was on screen.
        assertTrue(text + " in " + host.texts(), host.click(text));
        // Every tap is followed by 800 ms of settling.
        host.settle(800);
    }

    private void shows(String... texts) {
        for (String text : texts) {
            assertTrue(text + " in " + host.texts(), host.texts().contains(text));
        }
    }

    private static Object json(String text) {
        return JSON.parse(text);
    }

    /** An article row as the lists and the detail answer carry it. */
    private static String article(String code, String title, String more) {
        // contentUrl is empty and content holds HTML, which the detail page loads inline. more is
        // pasted in unchanged and must start with a comma: article("a5", "Amber Gambit", ", tipId:
        // '1'") ends with allowComment: 1, tipId: '1'}.
        return "{resourceCode: '" + code + "', id: '" + code + "', type: '1', title: '" + title + "', userId: '30001', userName: 'Quill',"
                + " content: '<p>" + title + " in full</p>', contentUrl: '', publishTime: 1765003600, gameSerialNo: '1001', allowComment: 1" + more + "}";
    }

    /** The news list's answer with these rows, paged and matched by tip as the server does. */
    private static Object news(String... rows) {
        // The rows are joined with commas into data.list; topList stays empty.
        return json("{key: 'resourceCode', after: 'resourceCode', match: {tipId: 'tipId'}, data: {topList: [], list: [" + String.join(",", rows) + "]}}");
    }

    @Test
    public void newsTabShowsTheBannerAndItsListRefreshesAndLoadsTheNextPage() throws Exception {
        List<String> rows = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            // %02d pads the number, giving Story 01 to Story 20.
            rows.add(article("s" + i, String.format("Story %02d", i), ""));
        }
        try (StandIn standIn = new StandIn("GET /topic/listTop", news(rows.toArray(new String[0])),
                "GET /list", json("{data: [{img: '', style: '2', jsonObject: {resourceCode: 's1', type: '1', title: 'Banner: Spring Cup'}}]}"))) {
            start();
            shows("Banner: Spring Cup", "Story 01", "Story 18");
            // Story 19 is absent after the first load, so the later scroll to Story 20 depends on
            // a second page.
            assertFalse(host.texts().contains("Story 19"));

            // Counting page-1 requests first lets the check below require exactly one more.
            int firstPages = standIn.requests("GET /topic/listOfAllTop", "page=1");
            // pull(false) refreshes the list and pull(true) loads the next page, as the page=1 and
            // page=2 counts show.
            host.pull(false);
            host.settle(1000);
            assertEquals(firstPages + 1, standIn.requests("GET /topic/listOfAllTop", "page=1"));

            host.pull(true);
            host.settle(1500);
            assertEquals(1, standIn.requests("GET /topic/listOfAllTop", "page=2"));
            assertTrue(host.scroll("Story 20"));
        }
    }

    @Test
    public void articleShowsItsPageAndTakesAFollowLikeCollectVoteAndComment() throws Exception {
        // The vote answer writes the chosen option into the saved vote detail through its into and
        // with directives; the check after voting reads it back from there.
        try (StandIn standIn = new StandIn(
                "GET /topic/listTop", news(article("q77", "Quartz Dragon returns", ", showVote: 1, rthumbNum: 41, rcommentNum: 1")),
                "GET /topic/recommend/article", json("{data: [" + article("q78", "Opal Tactics", "") + "]}"),
                "GET /comment/list/topic", json("{match: ['resourceCode'], data: {list: [{id: 'c7', resourceCode: 'q77', userId: '30002', userName: 'Reed', content: 'First dragon!', pic: '[]', createTime: 1765100000001}]}}"),
                "POST /topic/voteDetail", json("{data: {singleVote: 1, showVoteDetail: 1, voteOptionDetail: [{optionNo: '1', descr: 'Knights', num: 3}, {optionNo: '2', descr: 'Mages', num: 1}]}}"),
                "POST /topic/vote", json("{into: 'POST /topic/voteDetail', with: {voteOptionNo: '{optionNo}'}, data: null}"))) {
            start();
            logIn();
            click("Quartz Dragon returns");
            // Up to ten seconds for the detail screen, since it fetches several answers.
            assertEquals(NewsDetailActivity.class, host.settleUntil(NewsDetailActivity.class, 10000).getClass());
            host.settle(1500);
            shows("Quartz Dragon returns", "Quill", "41", "Opal Tactics", "First dragon!", "Knights", "Mages");
            WebView page = host.current().findViewById(R.id.wv_newsDetail);
            // The WebView shadow records the last loadDataWithBaseURL call; its data holds the
            // article's HTML.
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Quartz Dragon returns in full"));

            click(context.getString(R.string.hh_news_follow));
            // The like count itself is the like button; one like raises 41 to 42.
            click("41");
            click(context.getString(R.string.hh_news_collect));
            host.settle(1500);
            shows(context.getString(R.string.hh_news_followed), "42");
            assertEquals(1, standIn.requests("POST /userFollow/followUser"));
            assertEquals(1, standIn.requests("PATCH /thumb/comment"));
            // saved() holds what StandIn stored from the app's writes; the favourites list now
            // starts with this article.
            assertEquals("q77", standIn.saved().getJSONObject("GET /favorite/list").getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("resourceCode"));

            click("Mages");
            click(context.getString(R.string.hh_community_vote));
            host.settle(1500);
            assertEquals(context.getString(R.string.hh_community_vote_success), ShadowToast.getTextOfLatestToast());
            // Option 2 is Mages; it is stored as a JSON array of option numbers.
            assertEquals("[\"2\"]", standIn.saved().getJSONObject("POST /topic/voteDetail").getJSONObject("data").getString("optionNo"));

            click(context.getString(R.string.hh_comment_hint));
            host.type(context.getString(R.string.hh_comment_hint), "Dragons forever");
            click(context.getString(R.string.hh_comment_send));
            host.settle(1500);
            shows("Dragons forever", "First dragon!");
            JSONObject sent = standIn.saved().getJSONObject("GET /comment/list/topic").getJSONObject("data").getJSONArray("list").getJSONObject(0);
            assertEquals("Dragons forever", sent.getString("content"));
            assertEquals("q77", sent.getString("resourceCode"));

            // Opening the article also added it first to the local browse history for user 10001.
            assertEquals("q77", BrowseHistoryUtils.selectDataByUserId("10001", context.getPackageName()).get(0).getResourceCode());
        }
    }

    @Test
    public void videoTabListsTheVideoTipAndOpensAVideoWithItsRecommendations() throws Exception {
        try (StandIn standIn = new StandIn(
                "GET /topic/listTop", news(article("a5", "Amber Gambit", ", tipId: '1'"),
                        article("v9", "Cobalt Clash", ", type: '2', tipId: '3', videoUrl: 'http://app-host.example/video/v9.mp4'")),
                "POST /topic/recommend", json("{data: [" + article("v10", "Emerald Ending", ", type: '2'") + "]}"))) {
            start();
            logIn();
            click(context.getString(R.string.hh_main_news_video));
            host.pull(false);
            host.settle(1000);
            shows("Cobalt Clash");
            // Amber Gambit has tipId 1 and the video tab asked with tipId=3, so it is filtered
            // out.
            assertFalse(host.texts().contains("Amber Gambit"));
            assertEquals(1, standIn.requests("GET /topic/listTop", "tipId=3"));

            click("Cobalt Clash");
            assertEquals(VideoDetailActivity.class, host.settleUntil(VideoDetailActivity.class, 10000).getClass());
            host.settle(1000);
            shows("Cobalt Clash", "Quill", "Emerald Ending");
        }
    }

    @Test
    public void postedVideoPlaysOnIntoTheFollowingVideos() throws Exception {
        try (StandIn standIn = new StandIn(
                "GET /community/state", json("{after: 'id', data: {topList: [], list: [{id: 'pv1', userId: '30003', userName: 'Tess', content: 'Obsidian rush clip',"
                        + " pic: '[]', communityType: '1', videoUrl: 'http://app-host.example/video/pv1.mp4', createTime: 1765003600000, toUserList: []}]}}"),
                "GET /community/video/list", json("{after: 'id', data: {list: [{id: 'pv2', userId: '30004', userName: 'Ulla', content: 'Obsidian comeback',"
                        + " pic: '[]', communityType: '1', videoUrl: 'http://app-host.example/video/pv2.mp4', createTime: 1765003500000, toUserList: []}]}}"))) {
            start();
            click("Community");
            click(context.getString(R.string.hh_main_community_search));
            host.type(context.getString(R.string.hh_search_news_hint), "Obsidian");
            host.key(context.getString(R.string.hh_search_news_hint));
            host.settle(1000);
            click(context.getString(R.string.hh_search_news_community));
            // Taps the view with id rv_video in the community search results.
            assertTrue(host.tap("rv_video"));
            assertEquals(VideoViewActivity.class, host.settleUntil(VideoViewActivity.class, 10000).getClass());
            host.settle(1000);
            shows("Tess", "Obsidian rush clip");
            // The next videos are asked for with the id of the one playing, pv1.
            assertEquals(1, standIn.requests("GET /community/video/list", "id=pv1"));
            // Scrolling reaches the following video from the video list answer.
            assertTrue(host.scroll("Obsidian comeback"));
        }
    }

    @Test
    public void topicTagListsThatTopicsNewsAndOpensOne() throws Exception {
        // match compares the request's secondTipId with each row's tip, so for tag id 7 only
        // Knight Wall (tip 7) remains and Mage Storm (tip 8) is dropped; getOne then looks rows up
        // by resourceCode in that same answer.
        try (StandIn ignored = new StandIn(
                "GET /topic/listTop", news(article("a5", "Amber Gambit", ", secondTips: ['Knights'], secondTipIds: ['7']")),
                "GET /topic/secondTip/{secondTipId}", json("{key: 'resourceCode', match: {secondTipId: 'tip'}, data: ["
                        + article("k1", "Knight Wall", ", tip: '7'") + ", " + article("k2", "Mage Storm", ", tip: '8'") + "]}"),
                "GET /topic/getOne", json("{from: 'GET /topic/secondTip/{secondTipId}', key: 'resourceCode'}"))) {
            start();
            click("Amber Gambit");
            host.settleUntil(NewsDetailActivity.class, 10000);
            host.settle(1000);
            // Tapping the tag opens its topic's list.
            click("Knights");
            assertEquals(TipsNewsActivity.class, host.settleUntil(TipsNewsActivity.class, 10000).getClass());
            host.settle(1000);
            shows("Knights", "Knight Wall");
            assertFalse(host.texts().contains("Mage Storm"));

            click("Knight Wall");
            assertEquals(NewsDetailActivity.class, host.settleUntil(NewsDetailActivity.class, 10000).getClass());
            host.settle(1500);
            shows("Knight Wall", "Quill");
        }
    }

    @Test
    public void searchFindsNewsPostsAndUsers() throws Exception {
        try (StandIn standIn = new StandIn(
                "GET /topic/listTop", news(article("o1", "Obsidian Opening", ""), article("a5", "Amber Gambit", "")),
                "GET /community/state", json("{after: 'id', data: {topList: [], list: [{id: 'p41', userId: '30003', userName: 'Tess', content: 'Obsidian wall build', pic: '[]', communityType: '3', toUserList: []},"
                        + " {id: 'p42', userId: '30003', userName: 'Tess', content: 'Amber rush', pic: '[]', communityType: '3', toUserList: []}]}}"),
                "GET /account/search", json("{key: 'userId', search: {keyword: ['userName']}, data: {list: [{userId: '30005', userName: 'ObsidianFan'}, {userId: '30006', userName: 'AmberFan'}]}}"))) {
            start();
            click("Community");
            click(context.getString(R.string.hh_main_community_search));
            assertEquals(SearchNewsActivity.class, host.settleUntil(SearchNewsActivity.class, 5000).getClass());
            host.type(context.getString(R.string.hh_search_news_hint), "Obsidian");
            // key reports whether the key action was handled.
            assertTrue(host.key(context.getString(R.string.hh_search_news_hint)));
            host.settle(1000);
            shows("Obsidian Opening");
            assertFalse(host.texts().contains("Amber Gambit"));

            click(context.getString(R.string.hh_search_news_community));
            host.settle(500);
            shows("Obsidian wall build");
            assertFalse(host.texts().contains("Amber rush"));

            click(context.getString(R.string.hh_search_news_users));
            host.settle(500);
            shows("ObsidianFan");
            assertFalse(host.texts().contains("AmberFan"));
            // One user search went out with the typed keyword.
            assertEquals(1, standIn.requests("GET /account/search", "keyword=Obsidian"));
        }
    }

    @Test
    public void articleAsksForLoginThenRefusesAnEmptyCommentOrVote() throws Exception {
        try (StandIn standIn = new StandIn(
                "GET /topic/listTop", news(article("q77", "Quartz Dragon returns", ", showVote: 1, rthumbNum: 41")),
                "POST /topic/voteDetail", json("{data: {singleVote: 1, voteOptionDetail: [{optionNo: '1', descr: 'Knights'}, {optionNo: '2', descr: 'Mages'}]}}"))) {
            start();
            // Not logged in here: start() skips login.
            click("Quartz Dragon returns");
            host.settleUntil(NewsDetailActivity.class, 10000);
            host.settle(1000);
            click("41");
            // Liking while logged out opens login, which returns to the article.
            logIn(NewsDetailActivity.class);
            // The like made before logging in is not sent.
            assertEquals(0, standIn.requests("PATCH /thumb/comment"));

            click(context.getString(R.string.hh_comment_hint));
            click(context.getString(R.string.hh_comment_send));
            // Sending an empty comment shows a toast and posts nothing.
            assertEquals(context.getString(R.string.hh_comment_empty), ShadowToast.getTextOfLatestToast());
            click(context.getString(R.string.hh_community_vote));
            // Voting with no option chosen shows its own toast.
            assertEquals(context.getString(R.string.hh_community_vote_toast), ShadowToast.getTextOfLatestToast());
            assertEquals(0, standIn.requests("POST /comment"));
            assertEquals(0, standIn.requests("POST /topic/vote "));
        }
    }

    @Test
    public void newsTabShowsTheSavedPageWhenTheServerRefuses() throws Exception {
        // The first run shows the list, which the app keeps for later.
        try (StandIn ignored = new StandIn("GET /topic/listTop", news(article("a5", "Amber Gambit", "")))) {
            start();
            shows("Amber Gambit");
        }
        // This answer carries an error number and a message instead of data.
        try (StandIn ignored = new StandIn("GET /topic/listOfAllTop", json("{errno: 10010, msg: 'News is resting'}"))) {
            // Starts the app again from the launcher entry, under the refusing StandIn.
            host.start(AppLauncher.entry(""));
            host.settleUntil(MainActivity.class, 20000);
            host.settle(1500);
            // The server's message is shown as a toast, and the list kept from the first run is
            // still shown.
            assertEquals("News is resting", ShadowToast.getTextOfLatestToast());
            shows("Amber Gambit");
        }
    }
}
