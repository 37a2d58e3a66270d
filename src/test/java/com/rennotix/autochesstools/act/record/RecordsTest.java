/*
 * Drives the app under Robolectric from the launcher through the app's login screen into the
 * record screens, with every HTTP answer taken from the entries that records() builds and hands to
 * a StandIn. Each test opens that StandIn in try-with-resources, walks the screens through Host,
 * and then checks the texts shown, the screen in front and the StandIn's request log. The order
 * the screens need is start, then logIn, then the record tab. On the week's first visit the tab
 * offers a weekly report, and that dialog has to be closed before anything else is tapped, which
 * is why openRecordsSeen exists. The helpers lines and labelled read the Y values back out of the
 * drawn LineCharts.
 */
package com.rennotix.autochesstools.act.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.tools.SearchActivity;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The records: the record tab of the bound game role, all records, pieces and
 * synergies, a match report with its rounds, the match charts, the bound roles and another
 * player's records; from the launcher, logged in through the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordsTest {

    /**
     * The application context, used only to turn string resources into the exact text the screens
     * are expected to show.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so each test drives its own Host.
     */
    private final Host host = new Host();

    /** The latest of Vesper's twenty solo games (seconds), ranked third; match m0. */
    private static final long LATEST = 1797400000L;

    /**
     * Runs before every test so each one starts logged out. recordTabAsksForARole depends on this,
     * because it expects the binding prompt before it logs in.
     */
    @Before
    public void logOut() {
        // The app's caches are static and outlive each test's application.
        CacheDataManage.getInstance().cleanUserData();
    }

    /** Vesper's and Corvid's roles, their records, match m0 and its rounds, and Halcyon found by name. */
    private static Object[] records(Object... changed) {
        // Twenty solo (mode 1) games for role 40001, named m0 to m19, spaced one hour apart going
        // back from LATEST. m0 is ranked 3. Every other game gets i % 8 + 1, so i=1 gives 2, i=7
        // gives 8 and i=8 gives 1.
        JSONArray games = new JSONArray();
        for (int i = 0; i < 20; i++) {
            games.add(game("40001", 1, "m" + i, LATEST - i * 3600, i == 0 ? 3 : i % 8 + 1));
        }
        // A double (mode 6) game for the same role. It goes with the mode=6 request that the first
        // test expects after switching to double.
        games.add(game("40001", 6, "d1", LATEST - 500, 2));
        // The games of Corvid and Halcyon sit in the same array. The tab's counts therefore hold
        // only if each answer is narrowed by the gameId and mode named in 'match'.
        games.add(game("40002", 1, "c1", LATEST - 700, 5));
        games.add(game("40009", 1, "h1", LATEST - 900, 1));
        JSONArray pieces = new JSONArray();
        // Solo piece counts fall from 41 to 11. The tab shows the first five, so 17 appears and 11
        // does not, and the all-pieces screen shows all six.
        String[][] solo = {{"11", "41"}, {"23", "37"}, {"5", "29"}, {"7", "23"}, {"30", "17"}, {"11", "11"}};
        for (String[] piece : solo) {
            pieces.add(stat("40001", 1, "chessId", piece[0], piece[1]));
        }
        // The only double-mode piece row. Its count of 15 is what appears once the tab is switched
        // to double.
        pieces.add(stat("40001", 6, "chessId", "30", "15"));
        pieces.add(stat("40002", 1, "chessId", "23", "12"));
        // Halcyon's piece row. Its count of 57 is checked on his records page after the name
        // search.
        pieces.add(stat("40009", 1, "chessId", "7", "57"));
        JSONArray synergies = new JSONArray();
        // Synergy counts fall from 52 to 13 in the same way as the pieces: 19 is the fifth row
        // shown on the tab, and 13 appears only on the all-synergies screen.
        String[][] mine = {{"1=2&5=1", "52"}, {"1=3", "44"}, {"2=2", "38"}, {"3=1", "27"}, {"6=3", "19"}, {"5=2", "13"}};
        for (String[] synergy : mine) {
            synergies.add(stat("40001", 1, "relation", synergy[0], synergy[1]));
        }
        // Entries alternate between a "METHOD /path" key and its answer. Vesper's season info
        // ('27', '64', '9', '14', '44') is expected on the tab as Lv27, 64, 9, 14% and 4.4. The
        // round report is reached in two steps: /combat/round answers with a URL, and that URL's
        // path is served by the /rounds/m0.json entry.
        List<Object> entries = new ArrayList<>(Arrays.asList(
                "GET /api/bind/open", JSON.parse("{'key':'openid','data':["
                        + "{'gameId':'40001','server':'cn3','serverName':'Server 3','openid':'op-40001','nickName':'Vesper'},"
                        + "{'gameId':'40002','server':'cn4','serverName':'Server 4','openid':'op-40002','nickName':'Corvid'}]}"),
                "GET /combat/information", JSON.parse("{'from':'GET /combat/information','key':'gameId','data':["
                        + info("40001", "Vesper", "Server 3", "27", "14", "64", "9", "14", "44") + ","
                        + info("40002", "Corvid", "Server 4", "18", "14", "75", "12", "16", "39") + ","
                        + info("40009", "Halcyon", "Server 1", "35", "14", "96", "31", "32", "28") + "]}"),
                "GET /combat/informationByNickname", JSON.parse("{'search':{'name':['username']},'data':["
                        + info("40009", "Halcyon", "Server 1", "35", "14", "96", "31", "32", "28") + "]}"),
                "POST /combat/camp", new JSONObject().fluentPut("match", Arrays.asList("gameId", "mode"))
                        .fluentPut("key", "time").fluentPut("after", "time").fluentPut("data", games),
                "POST /chess/common", new JSONObject().fluentPut("match", Arrays.asList("gameId", "mode")).fluentPut("data", pieces),
                "POST /relation/common", new JSONObject().fluentPut("match", Arrays.asList("gameId", "mode")).fluentPut("data", synergies),
                "GET /news/week", JSON.parse("{'data':'w-40001'}"),
                "GET /news/day", JSON.parse("{'data':'d-40001'}"),
                "GET /combat/campInfo", JSON.parse("{'match':['pvpId'],'data':["
                        + player("40009", "Halcyon", 1, 31, 2220, 6) + "," + player("40010", "Brisk Lotus", 2, 30, 2160, 5) + ","
                        + player("40001", "Vesper", 3, 29, 2100, 4) + "]}"),
                "GET /combat/round", JSON.parse("{'data':{'url':'http://app-host.example/rounds/m0.json'}}"),
                // Vesper's gold income by round is 3 then 7, Halcyon's 1 then 2; Brisk Lotus has no rounds.
                "GET /rounds/m0.json", JSON.parse("{'body':{'playerRound':["
                        + rounds("40001", round(1, 100, "[{key:0,value:1},{key:2,value:2}]", 11100, 321),
                        round(2, 87, "[{key:0,value:2},{key:3,value:1},{key:4,value:4}]", 23100, 512))
                        + "," + rounds("40009", round(1, 100, "[{key:2,value:1}]", 7100, 205), round(2, 96, "[{key:0,value:2}]", 7200, 260))
                        + "]}}")));
        // Extra entries go after the defaults. The no-games test passes keys that already appear
        // above and expects their error answers to be the ones seen.
        entries.addAll(Arrays.asList(changed));
        return entries.toArray();
    }

    /**
     * A game row. It stores time and rank as strings, copies gameId into id, and gives every game
     * the same synergy '1=2&5=1'.
     */
    private static JSONObject game(String gameId, int mode, String pvpId, long time, int rank) {
        return JSON.parseObject("{'relation':'1=2&5=1'}").fluentPut("gameId", gameId).fluentPut("id", gameId).fluentPut("mode", mode)
                .fluentPut("pvpId", pvpId).fluentPut("time", String.valueOf(time)).fluentPut("rank", String.valueOf(rank));
    }

    /**
     * A piece or synergy row. Every row has the same rates; only the field named by field (chessId
     * or relation) and raceCount change.
     */
    private static JSONObject stat(String gameId, int mode, String field, String value, String count) {
        return JSON.parseObject("{'selectedRate':'12.5','winRate':'20.0','avgRank':'4.1'}").fluentPut("gameId", gameId)
                .fluentPut("mode", mode).fluentPut(field, value).fluentPut("raceCount", count);
    }

    /**
     * Builds one role's info as JSON text with exactly one season, which holds exactly one mode,
     * '1'.
     */
    private static String info(String gameId, String name, String serverName, String level, String season, String games,
                               String mvps, String mvpRate, String avgRank) {
        return "{'gameId':'" + gameId + "','server':'cn','serverName':'" + serverName + "','username':'" + name + "','level':'" + level
                + "','mmr':'2750','cup':'33','maxCup':'36','rSea':[{'season':'" + season + "','modes':[{'mode':'1','cptCnt':'" + games
                + "','mvpcnt':'" + mvps + "','mvppro':'" + mvpRate + "','avgrank':'" + avgRank + "'}]}]}";
    }

    /**
     * A player of match m0. Rank, rounds reached and surviveTime in seconds are what the report
     * header shows for the bound role: rank 3, round 29, 2100 / 60 = 35 minutes.
     */
    private static String player(String id, String name, int rank, int rounds, int seconds, int kills) {
        return "{'pvpId':'m0','id':'" + id + "','usrName':'" + name + "','rank':" + rank + ",'cup':'30','round':" + rounds
                + ",'surviveTime':" + seconds + ",'winRound':15,'failRound':13,'drawRound':1,'killNum':" + kills + ",'relation':'1=3'}";
    }

    /**
     * readChessCount is round - 1. The same piece id fills the board, the battle pieces and the
     * damage list, so the damage number (321, 512) is the one value that tells the shown rounds
     * apart.
     */
    private static String round(int round, int hp, String income, int piece, int damage) {
        return "{'round':" + round + ",'oldHp':" + hp + ",'readChessCount':" + (round - 1) + ",'moneySourceList':" + income
                + ",'moneyPayList':[{key:2,value:3}],'selfContest':[{'chessId':" + piece + ",'x':3,'y':0,'equip':[]}],'battleStartContest':[],"
                + "'selfBattleChess':[{key:" + piece + ",value:1}],'chessDamageList':[{'chessId':" + piece + ",'totalDamage':" + damage
                + "}],'dropEquip':[]}";
    }

    /**
     * Wraps a role's rounds under its id. Brisk Lotus gets no such entry, and that is the
     * no-rounds case tested at the end.
     */
    private static String rounds(String id, String... rounds) {
        return "{'key':'" + id + "','value':{'list':[" + String.join(",", rounds) + "]}}";
    }

    /**
     * Resolves a string resource, so the assertions follow whatever text the app's resources hold.
     */
    private String text(int id) {
        return context.getString(id);
    }

    private void start() {
        host.startSeen();
    }

    /** Logs in through the login screen that a Me entry opens. */
    private void logIn() {
        host.click(text(R.string.hh_main_tab_mine));
        host.click(text(R.string.hh_main_mine_message));
        host.settleUntil(LoginActivity.class, 5000);
        host.logIn("player01", "secret", MainActivity.class);
        host.settle(1000);
    }

    /**
     * Reaches the record tab logged in. It does not close the weekly-report dialog; tests that
     * need it closed call openRecordsSeen instead.
     */
    private void openRecords() {
        start();
        logIn();
        host.click(text(R.string.hh_main_tab_record));
        host.settle(500);
    }

    /** Opens the record tab and closes the weekly report offered on the week's first visit. */
    private void openRecordsSeen() {
        openRecords();
        assertTrue(host.settleUntilShown(text(R.string.hh_record_weekly_ready)));
        host.click(text(R.string.hh_dialog_cancel));
    }

    /**
     * Report screens load into a WebView, so the report id is read from the loaded URL.
     */
    private String url() {
        return ((WebView) host.current().findViewById(R.id.web_view)).getUrl();
    }

    /**
     * Date takes milliseconds, hence the * 1000. The default time zone is used, so the text
     * matches the screen only if the app formats in the same zone.
     */
    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /**
     * Weekly report, season summary, daily report, and then the double mode, each checked against
     * the entries in records().
     */
    @Test
    public void recordTabShowsTheBoundRoleItsSeasonGamesModesAndReports() throws Exception {
        try (StandIn standIn = new StandIn(records())) {
            openRecords();
            assertTrue(host.settleUntilShown(text(R.string.hh_record_weekly_ready)));
            host.click(text(R.string.hh_record_weekly_look));
            assertEquals(WeeklyDetailActivity.class, host.settleUntil(WeeklyDetailActivity.class, 5000).getClass());
            assertTrue(url().contains("weeklyReport?id=w-40001"));
            host.back();
            // The season label is the two resource strings around "  S14", built from season '14'
            // with two spaces before it.
            String season = text(R.string.hh_record_season_before) + "  S14" + text(R.string.hh_record_season_end);
            // "41" and "52" are the top solo piece and synergy counts.
            assertTrue(host.settleUntilShown("Vesper", "Server 3", season, "Lv27", "64", "9", "14%", "4.4", "Iron Bulwark", "41", "52"));

            host.tap(text(R.string.hh_record_daily_report));
            assertEquals(DailyDetailActivity.class, host.settleUntil(DailyDetailActivity.class, 5000).getClass());
            assertTrue(url().contains("dailyReport?id=d-40001"));
            host.back();

            host.click(text(R.string.hh_record_type_double));
            assertTrue(host.settleUntilShown("Grove Sage", "15"));
            // After switching to double, the solo top piece has to be gone, not just joined by the
            // double one.
            assertFalse(host.texts().contains("Iron Bulwark"));
            // The request carries the bound role's server, cn3, along with mode 6.
            assertTrue(standIn.log().contains("POST /combat/camp?server=cn3&mode=6"));
        }
    }

    @Test
    public void allRecordsPiecesAndSynergiesListWhatTheTabCutsShort() throws Exception {
        try (StandIn standIn = new StandIn(records())) {
            openRecordsSeen();
            // 17 and 19 are the fifth piece and synergy counts, and 11 and 13 the sixth. This
            // shows the tab stops at five rows.
            assertTrue(host.settleUntilShown("17", "19"));
            assertFalse(host.texts().contains("11"));
            assertFalse(host.texts().contains("13"));

            host.tap("heihe_record_look_allrecord");
            assertEquals(RecordAllRecordActivity.class, host.settleUntil(RecordAllRecordActivity.class, 5000).getClass());
            // The two newest games, m0 and m1, one hour apart.
            assertTrue(host.settleUntilShown(date(LATEST), date(LATEST - 3600)));
            // Pulling up asks for more. The request is expected to carry the time of m19, the
            // oldest solo game: LATEST - 68400.
            host.pull(true);
            host.settle(1500);
            assertTrue(standIn.log().contains("mode=1&time=" + (LATEST - 19 * 3600)));
            host.back();

            host.tap("heihe_record_look_allchess");
            assertEquals(RecordAllChessActivity.class, host.settleUntil(RecordAllChessActivity.class, 5000).getClass());
            assertTrue(host.settleUntilShown("41", "11"));
            host.back();
            host.tap("heihe_record_look_allyoke");
            assertEquals(RecordAllYokeActivity.class, host.settleUntil(RecordAllYokeActivity.class, 5000).getClass());
            assertTrue(host.settleUntilShown("52", "13"));
        }
    }

    /** Opens the latest game's report from the record tab. */
    private void openMatchReport() {
        openRecordsSeen();
        // "3" is m0's rank. Clicking it opens that game's report.
        assertTrue(host.settleUntilShown("3"));
        host.click("3");
        host.settleUntil(RecordDetailActivity.class, 5000);
    }

    @Test
    public void matchReportListsThePlayersAndStepsThroughARolesRounds() throws Exception {
        try (StandIn ignored = new StandIn(records())) {
            openMatchReport();
            // Header values: rank 3, round 29 and 35 minutes (2100 seconds / 60). The other
            // players are listed with them.
            assertTrue(host.settleUntilShown(context.getString(R.string.hh_record_detail_rank, 3), date(LATEST), context.getString(R.string.hh_record_round, 29),
                    context.getString(R.string.hh_record_minute, 35), "Halcyon", "Brisk Lotus"));
            // Vesper is third in the list and may sit below the fold, so the list is scrolled to
            // it before the click.
            assertTrue(host.scroll("Vesper"));

            host.click("Vesper");
            // Round 1's values from the round builder: HP 100 and damage 321. The add control
            // steps to round 2 (HP 87, damage 512).
            assertTrue(host.settleUntilShown("Round 1", "HP: 100", "321"));
            host.tap("iv_round_add");
            assertTrue(host.settleUntilShown("Round 2", "HP: 87", "512"));
        }
    }

    /** The line of a chart with this title (or the screen's only chart) for each player drawn. */
    private List<List<Float>> lines(String title) {
        // With no title, the search starts at the whole window. Otherwise it climbs from the
        // title's TextView until a view holds lc_line, so the chart taken is the one nearest that
        // title. The title has to be on screen, since labelled returns null when no TextView
        // matches.
        View view = title == null ? host.current().getWindow().getDecorView() : labelled(host.current().getWindow().getDecorView(), title);
        while (view.findViewById(R.id.lc_line) == null) {
            view = (View) view.getParent();
        }
        LineChart chart = view.findViewById(R.id.lc_line);
        // One list of Y values per data set, kept in data-set order.
        return chart.getData().getDataSets().stream()
                .map(set -> set.getEntries().stream().map(Entry::getY).collect(Collectors.toList())).collect(Collectors.toList());
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose text equals the
     * given text exactly.
     */
    private static View labelled(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = labelled(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void battleChartsDrawEachPlayersRoundsAndTheBigChartTogglesThem() throws Exception {
        // The chart title that lines() and the clicks look for.
        String income = "Gold income";
        try (StandIn ignored = new StandIn(records())) {
            openMatchReport();
            assertTrue(host.settleUntilShown("Halcyon"));
            host.click(text(R.string.hh_record_analysis));
            assertEquals(BattleStatisticsActivity.class, host.settleUntil(BattleStatisticsActivity.class, 5000).getClass());
            assertTrue(host.settleUntilShown(income));
            // Gold income per round is the sum of the moneySourceList values. Halcyon gets 1 then
            // 2. Vesper gets 1+2 = 3 then 2+1+4 = 7. Brisk Lotus has no rounds, so only two lines
            // are drawn, with Halcyon's first.
            assertEquals(Arrays.asList(Arrays.asList(1f, 2f), Arrays.asList(3f, 7f)), lines(income));

            host.click(income);
            assertEquals(BattleStatisticsBigActivity.class, host.settleUntil(BattleStatisticsBigActivity.class, 5000).getClass());
            host.settle(500);
            // The big chart starts with both players' lines.
            assertEquals(2, lines(null).size());
            // Clicking a player's name hides that player's line, which leaves only Vesper's [3,
            // 7].
            host.click("Halcyon");
            host.settle(500);
            assertEquals(Arrays.asList(Arrays.asList(3f, 7f)), lines(null));
            // A tap on the chart's last point, as drawn, shows that round's values.
            View chart = host.current().findViewById(R.id.lc_line);
            // The chart is drawn into an ARGB bitmap of its own size before it is touched.
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
            long now = SystemClock.uptimeMillis();
            // A down and an up at the same point, 50 ms apart, make a tap at 85% of the width and
            // half the height.
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() * 0.85f, chart.getHeight() / 2f, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, chart.getWidth() * 0.85f, chart.getHeight() / 2f, 0));
            // Round 2 and Vesper's income of 7 for that round.
            assertTrue(host.settleUntilShown(context.getString(R.string.hh_round_number, 2), "Vesper: 7"));
        }
    }

    @Test
    public void boundRolesSwitchAndUnbindAndAnotherPlayersRecordsShow() throws Exception {
        try (StandIn standIn = new StandIn(records())) {
            openRecordsSeen();
            host.tap(text(R.string.hh_record_game_user));
            assertEquals(RecordUserSetActivity.class, host.settleUntil(RecordUserSetActivity.class, 5000).getClass());
            assertTrue(host.settleUntilShown("Vesper", "Server 3", "Corvid", "Server 4"));
            // Picking Corvid marks that role current and sends a sync request.
            host.click("Corvid");
            assertTrue(host.settleUntilShown(text(R.string.hh_record_current)));
            assertTrue(standIn.log().contains("POST /api/show/sync"));
            // A long click asks to unbind Vesper. The confirmation names the role and its server.
            host.longClick("Vesper");
            assertTrue(host.settleUntilShown(context.getString(R.string.hh_record_unbind_content, "Vesper", "Server 3")));
            host.click(text(R.string.hh_record_unbind));
            host.settle(1500);
            assertFalse(host.texts().contains("Vesper"));
            // The unbind request names the role by its openid from /api/bind/open.
            assertTrue(standIn.log().contains("DELETE /api/bind/open?openid=op-40001"));
            host.back();
            // Back on the tab, Corvid's info (Lv18, 75 games) replaces Vesper's.
            assertTrue(host.settleUntilShown("Corvid", "Server 4", "Lv18", "75"));

            host.click(text(R.string.hh_main_tab_tools));
            host.click(text(R.string.hh_main_tools_search));
            host.settleUntil(SearchActivity.class, 5000);
            // A partial name, "Halc". The search entry matches on username and returns Halcyon.
            host.type(text(R.string.hh_search_hint), "Halc");
            host.key(text(R.string.hh_search_hint));
            assertTrue(host.settleUntilShown("Halcyon"));
            host.click("Halcyon");
            assertEquals(UserZzqRecordActivity.class, host.settleUntil(UserZzqRecordActivity.class, 5000).getClass());
            // Halcyon's level, games and MVP count from his info, and his piece row with a count
            // of 57.
            assertTrue(host.settleUntilShown("Halcyon", "Lv35", "96", "31", "Ember Adept", "57"));
        }
    }

    @Test
    public void recordTabAsksForARoleAndShowsEmptySectionsWhenTheRoleHasNoGames() throws Exception {
        // One error body serves four entries. Its msg is the text the season toast is expected to
        // show.
        String none = "{'errno':10021,'msg':'No games this season'}";
        try (StandIn ignored = new StandIn(records("GET /combat/information", JSON.parse(none), "POST /combat/camp", JSON.parse(none),
                "POST /chess/common", JSON.parse(none), "POST /relation/common", JSON.parse(none)))) {
            // Not logged in yet, so the record tab asks for a bound role instead of loading.
            start();
            host.click(text(R.string.hh_main_tab_record));
            assertTrue(host.settleUntilShown(text(R.string.hh_binduser_content)));
            host.click(text(R.string.hh_dialog_cancel));

            logIn();
            host.click(text(R.string.hh_main_tab_record));
            assertTrue(host.settleUntilShown(text(R.string.hh_record_weekly_ready)));
            host.click(text(R.string.hh_dialog_cancel));
            // Vesper still shows from the bound roles, while games, pieces and synergies each show
            // their empty text.
            assertTrue(host.settleUntilShown("Vesper", text(R.string.hh_record_no_game), text(R.string.hh_record_no_chess), text(R.string.hh_record_no_yoke)));
            // The season's answer, which shows the toast, may come after the sections' answers.
            host.settle(1000);
            assertEquals("No games this season", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void roundScreensTellWhenAPlayerHasNoRounds() throws Exception {
        try (StandIn ignored = new StandIn(records())) {
            openMatchReport();
            assertTrue(host.settleUntilShown("Brisk Lotus"));
            host.click("Brisk Lotus");
            // Brisk Lotus has no rounds entry, so clicking him gives the no-data toast and no
            // round view.
            host.settle(2000);
            assertEquals(text(R.string.hh_recorddetail_nodata), ShadowToast.getTextOfLatestToast());
            assertFalse(host.texts().contains("Round 1"));

            host.click(text(R.string.hh_record_analysis));
            host.settleUntil(BattleStatisticsActivity.class, 5000);
            assertTrue(host.settleUntilShown("Gold income"));
            // Clears the earlier toast, so the next check sees only one raised by this click.
            ShadowToast.reset();
            host.click("Brisk Lotus");
            host.settle(500);
            assertEquals(text(R.string.hh_recorddetail_nodata), ShadowToast.getTextOfLatestToast());
            // Clicking a player with no rounds leaves both drawn lines in place.
            assertEquals(2, lines("Gold income").size());
        }
    }
}
