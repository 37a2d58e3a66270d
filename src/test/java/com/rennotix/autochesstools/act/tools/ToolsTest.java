/*
 * Checks the Tools tab's screens end to end: ranks, game info, player search, contributor
 * registration, the battle simulator, recommended lineups and mode submissions. Every test builds
 * its StandIn through standIn(), which takes the shared sample data, merges the GAME config into
 * its config answer and then adds the test's own entries. Piece, race and class names on screen
 * come from that config, joined to the ids in the rank and lineup answers. Tests that need a user
 * log in from the entry that asks for one and come back to that screen. Where something is sent,
 * they read it back from standIn.saved() or the request log.
 */
package com.rennotix.autochesstools.act.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.act.record.UserZzqRecordActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameChessInfoActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameEquipmentActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameMonsterInfoActivity;
import com.rennotix.autochesstools.act.tools.gameinfo.GameYokeActivity;
import com.rennotix.autochesstools.act.tools.play.PlayContributeEditActivity;
import com.rennotix.autochesstools.act.tools.play.PlayManagerActivity;
import com.rennotix.autochesstools.act.tools.simulator.BattleSimulatorActivity;
import com.rennotix.autochesstools.act.tools.simulator.PostLineUpActivity;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpActivity;
import com.rennotix.autochesstools.act.tools.simulator.RecomentLineUpDetailActivity;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;
import com.rennotix.autochesstools.tools.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Ranks, game info, player search, contributor registration, battle simulator, lineups, mode submissions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ToolsTest {

    /** The game data of the test's own game config: races, classes, pieces, equipment, monsters. */
    private static final String GAME = "{'racerList':["
            + "{'id':'1','status':'1','name':'Frostborn','racialSkills':'Cold to the bone.','skills':[{'num':2,'explain':'+8 armor for Frostborn'},{'num':4,'explain':'+16 armor for all'}]},"
            + "{'id':'2','status':'1','name':'Sandwalker','racialSkills':'Swift in the dunes.','skills':[{'num':2,'explain':'+12% dodge'}]}],"
            + "'careerList':["
            + "{'id':'5','status':'1','name':'Lancer','careerEffect':'Lancers pierce.','effects':[{'num':2,'explain':'Pierce two foes'}]},"
            + "{'id':'6','status':'1','name':'Seer','careerEffect':'Seers foresee.','effects':[{'num':3,'explain':'Reveal the bench'}]}],"
            + "'chessDatas':["
            + "{'chessId':'5','name':'Glacier Knight','status':'1','cardExpend':'1','listRaceId':['1'],'listCareerId':['5']},"
            + "{'chessId':'7','name':'Dune Oracle','status':'1','cardExpend':'2','listRaceId':['2'],'listCareerId':['6']},"
            + "{'chessId':'11','name':'Rime Lancer','status':'1','cardExpend':'3','listRaceId':['1'],'listCareerId':['5']},"
            + "{'chessId':'23','name':'Sand Seer','status':'1','cardExpend':'4','listRaceId':['2'],'listCareerId':['6']},"
            + "{'chessId':'30','name':'Frost Seer','status':'1','cardExpend':'5','listRaceId':['1'],'listCareerId':['6']}],"
            + "'equipDatas':[{'id':'101','status':'1','name':'Moon Dagger'},{'id':'104','status':'0','name':'Broken Charm'}],"
            + "'monsterModels':[{'creepsID':'m1','creeps':'Tide Crab','ROUND':'3','level':'2','bloodtransfusion':'5%','ATK':'47',"
            + "'ATKSpeed':'1.3','ATKRange':'1','HP':'612','MP':'0','armor':'4','magicResist':'10%','attackEffect':'Pinches twice.',"
            + "'listRaceId':['2'],'listCareerId':[]}]}";

    /**
     * The application context, used to resolve string resources into the texts that are clicked
     * and checked.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fresh Host for each test instance. The last test keeps using it across three StandIns.
     */
    private final Host host = new Host();

    /** The stand-in with the sample data, the test's game config and these entries. */
    private StandIn standIn(Object... entries) throws Exception {
        // The sample data is read relative to the working directory. GAME is merged into the data
        // of its /api/config answer, and putAll replaces any key that GAME shares with the sample.
        JSONObject sample = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/sample-data.json")), StandardCharsets.UTF_8));
        JSONObject config = sample.getJSONObject("POST /api/config");
        config.getJSONObject("data").putAll(JSON.parseObject(GAME));
        // The config goes first and the test's entries follow it.
        List<Object> all = new ArrayList<>(Arrays.asList("POST /api/config", config));
        all.addAll(Arrays.asList(entries));
        return new StandIn(all.toArray());
    }

    /** Starts from the launcher, consent given and guide seen, and opens the Tools tab. */
    private void startTools() {
        // startSeen is expected to land on MainActivity. The Tools tab is then clicked without
        // waiting.
        assertEquals(MainActivity.class, host.startSeen().getClass());
        host.click(context.getString(R.string.hh_main_tab_tools));
    }

    /** Taps what asks for a user, logs in on the app's login screen and comes back to the screen that asked. */
    private void logInFrom(String asking, Class<?> screen) {
        // The tap has to lead to LoginActivity. After logIn, the screen given is expected in front
        // again.
        host.click(asking);
        assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 5000).getClass());
        assertEquals(screen, host.logIn("player@app-host.example", "secret1", screen).getClass());
        host.settle(1000);
    }

    /** Opens a Tools entry and waits for its screen. */
    private void open(int entry, Class<?> screen) {
        // Waits up to ten seconds for the screen, then another 1.5 s so its loads can finish.
        host.click(context.getString(entry));
        assertEquals(screen, host.settleUntil(screen, 10000).getClass());
        host.settle(1500);
    }

    private void click(String text) {
        // On failure, the message lists every text on screen, which makes a missing label easy to
        // spot.
        assertTrue("nothing shows " + text + ": " + host.texts(), host.click(text));
        host.settle(800);
    }

    private void back() {
        // Calls onBackPressed on the screen in front directly and does not go through a key event.
        host.current().onBackPressed();
        host.settle(500);
    }

    private void shows(String... texts) {
        // Each text has to equal a shown text exactly; substrings do not count.
        assertTrue(host.texts() + " lacks one of " + Arrays.toString(texts), host.texts().containsAll(Arrays.asList(texts)));
    }

    private File picture() throws Exception {
        // An 8×8 RGB PNG in a temp file, removed when the JVM exits. It is what the photo and
        // cover pickers receive.
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void ranksListWhatTheServerCountsAndFilterByRaceAndClass() throws Exception {
        // Ranks answer by piece and synergy, with 'match' naming race and profession. The gamer
        // rank lists one role, and its details come from gamerInfo.
        try (StandIn ignored = standIn(
                "POST /chess/rank", JSON.parse("{'match':['race'],'data':[{'chessId':'11','race':'1','raceCount':'417','selectedRate':'41.7','winRate':'23.1','avgRank':'3.3'},"
                        + "{'chessId':'7','race':'2','raceCount':'239','selectedRate':'23.9','winRate':'19.9','avgRank':'4.1'}]}"),
                "POST /relation/rank", JSON.parse("{'match':['profession'],'data':[{'relation':'1=2&5=1','profession':'5','raceCount':'318','selectedRate':'31.8','winRate':'27.2','avgRank':'3.6'},"
                        + "{'relation':'2=2&6=1','profession':'6','raceCount':'126','selectedRate':'12.6','winRate':'33.3','avgRank':'3.0'}]}"),
                "POST /rank/gamerRank", JSON.parse("{'data':[{'gameId':'30001','server':'cn1'}]}"),
                "POST /rank/gamerInfo", JSON.parse("{'data':[{'gameId':'30001','server':'cn1','username':'Polar Fox','cup':'38','mmr':'4471'}]}"))) {
            startTools();
            open(R.string.hh_main_tools_chess_rank, ChessRankActivity.class);
            // Piece ids 11 and 7 are shown by their GAME names, with their counts 417 and 239.
            shows("Rime Lancer", "417", "Dune Oracle", "239");
            click(context.getString(R.string.hh_yoke_race));
            // Frostborn is race 1, so only the row with race '1' (Rime Lancer) remains.
            click("Frostborn");
            host.settle(1000);
            shows("Frostborn", "Rime Lancer", "417");
            assertFalse(host.texts().contains("Dune Oracle"));
            back();
            open(R.string.hh_main_tools_level_rank, LevelRankActivity.class);
            // Polar Fox in first place, with the rank text and the mmr of 4471.
            shows("1", "Polar Fox", "King 2★", "4471");
            back();
            open(R.string.hh_main_tools_yoke_rank, YokeRankActivity.class);
            shows("318", "126");
            click(context.getString(R.string.hh_yoke_career));
            // Seer is class 6, which leaves only the synergy row with profession '6' and its count
            // of 126.
            click("Seer");
            host.settle(1000);
            shows("Seer", "126");
            assertFalse(host.texts().contains("318"));
        }
    }

    @Test
    public void ranksShowNoDataWhenTheServerFails() throws Exception {
        // "fail" stands in place of a JSON answer for both rank requests. Each screen then shows
        // the no-data text.
        try (StandIn ignored = standIn("POST /chess/rank", "fail", "POST /rank/gamerRank", "fail")) {
            startTools();
            open(R.string.hh_main_tools_chess_rank, ChessRankActivity.class);
            shows(context.getString(R.string.hh_tools_nodata));
            back();
            open(R.string.hh_main_tools_level_rank, LevelRankActivity.class);
            shows(context.getString(R.string.hh_tools_nodata));
        }
    }

    @Test
    public void gameInfoShowsTheConfiguredPiecesMonstersEquipmentAndSynergies() throws Exception {
        try (StandIn ignored = standIn()) {
            startTools();
            open(R.string.hh_main_tools_chess, GameChessInfoActivity.class);
            // Sandwalker is race 2. Dune Oracle (7) and Sand Seer (23) list race 2, and Glacier
            // Knight lists only race 1.
            click(context.getString(R.string.hh_chess_allRace));
            click("Sandwalker");
            shows("Dune Oracle", "Sand Seer");
            assertFalse(host.texts().contains("Glacier Knight"));
            click("Dune Oracle");
            // The cost comes from cardExpend '2'. Each race and class text is its description, a
            // newline, then "(num) explain" for its step.
            shows("Dune Oracle", "Cost: 2", "Swift in the dunes.\n(2) +12% dodge", "Seers foresee.\n(3) Reveal the bench");
            back();
            back();
            open(R.string.hh_main_tools_monster, GameMonsterInfoActivity.class);
            click("Tide Crab");
            // Tide Crab's ROUND, level, HP and attack effect from monsterModels.
            shows("Tide Crab", "Round 3", "Level 2", "612", "Pinches twice.");
            back();
            back();
            open(R.string.hh_main_tools_equip, GameEquipmentActivity.class);
            // Broken Charm has status '0' and is not listed. Moon Dagger, with status '1', is.
            assertFalse(host.texts().contains("Broken Charm"));
            click("Moon Dagger");
            shows(context.getString(R.string.hh_close));
            back();
            open(R.string.hh_main_tools_yoke, GameYokeActivity.class);
            click("Seer");
            // Seer's text ends with the pieces that list class 6, in chessDatas order: Dune
            // Oracle, Sand Seer, Frost Seer.
            shows("Seers foresee.\n(3) Reveal the bench\n" + context.getString(R.string.hh_yoke_chess, "Dune Oracle, Sand Seer, Frost Seer"));
        }
    }

    @Test
    public void playerSearchFindsPlayersByNameAndOpensTheirRecords() throws Exception {
        // Two players in the answer, with 'search' on username. Only the one whose name holds the
        // typed term is expected.
        try (StandIn standIn = standIn("GET /combat/informationByNickname", JSON.parse("{'search':{'name':['username']},'data':["
                + "{'gameId':'30002','server':'cn1','username':'Wave Rider','cup':'12','mmr':'1900'},"
                + "{'gameId':'30003','server':'cn1','username':'Stone Wall','cup':'30','mmr':'3100'}]}"))) {
            startTools();
            open(R.string.hh_main_tools_search, SearchActivity.class);
            String hint = context.getString(R.string.hh_search_hint);
            // The key event on the search field submits the term typed into it.
            host.type(hint, "Rider");
            host.key(hint);
            host.settle(1500);
            shows("Wave Rider", "Knight 3★");
            assertFalse(host.texts().contains("Stone Wall"));
            click("Wave Rider");
            assertEquals(UserZzqRecordActivity.class, host.settleUntil(UserZzqRecordActivity.class, 5000).getClass());
            host.settle(1000);
            // The opened records are requested with the chosen player's gameId.
            assertTrue(standIn.log().contains("gameId=30002"));
        }
    }

    @Test
    public void playerSearchNeedsANameShowsNoMatchAndKeepsTheNewestTermFirst() throws Exception {
        try (StandIn standIn = standIn()) {
            startTools();
            open(R.string.hh_main_tools_search, SearchActivity.class);
            String hint = context.getString(R.string.hh_search_hint);
            // Submitting with an empty field shows the hint as a toast and sends no search
            // request.
            host.key(hint);
            host.settle(500);
            assertEquals(hint, ShadowToast.getTextOfLatestToast());
            assertFalse(standIn.log().contains("informationByNickname"));
            // Nobody is searched twice, around Rider. The last search, Nobody, is what leaves the
            // no-data text.
            for (String name : new String[]{"Nobody", "Rider", "Nobody"}) {
                host.type(hint, name);
                host.key(hint);
                host.settle(1000);
            }
            shows(context.getString(R.string.hh_tools_nodata));
            back();
            open(R.string.hh_main_tools_search, SearchActivity.class);
            List<String> texts = host.texts();
            // On reopening, the history lists Nobody before Rider and only once. A repeated term
            // moves to the front and is not added again.
            assertTrue(texts.indexOf("Nobody") >= 0 && texts.indexOf("Nobody") < texts.indexOf("Rider"));
            assertEquals(texts.lastIndexOf("Nobody"), texts.indexOf("Nobody"));
        }
    }

    @Test
    public void contributorRegistersWithIdPhotoAndPhoneCode() throws Exception {
        try (StandIn standIn = standIn()) {
            startTools();
            // The first tap asks for a user and returns to MainActivity after login. The entry is
            // then opened again, now logged in.
            logInFrom(context.getString(R.string.hh_main_tools_contribution), MainActivity.class);
            open(R.string.hh_main_tools_contribution, RegisterContributionActivity.class);
            fillContribution("13912345678");
            click(context.getString(R.string.hh_tools_contribution_get_code));
            host.type(context.getString(R.string.hh_login_sendCode_hint), "5521");
            click(context.getString(R.string.hh_tools_contribution_identity_load_hint));
            // The picture file is handed to the picker that the ID-photo field opened. The form is
            // then awaited again.
            assertTrue(host.pick(picture()));
            host.settleUntil(RegisterContributionActivity.class, 5000);
            host.settle(1000);
            click(context.getString(R.string.hh_tools_contribution_submit));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());
            assertTrue(standIn.log().contains("POST /api/open/sms/code"));
            // The submitted developer is read back from the list served under GET
            // /api/open/developers. Its first row is the new one.
            JSONObject sent = standIn.saved().getJSONObject("GET /api/open/developers").getJSONArray("data").getJSONObject(0);
            assertEquals(Arrays.asList("Frost Smith", "Mira Holt", "ID-4471", "mira@frost.io", "13912345678", "5521", "1"),
                    Arrays.asList(sent.getString("name"), sent.getString("realName"), sent.getString("idNumber"), sent.getString("email"),
                            sent.getString("phone"), sent.getString("phoneVerifyCode"), sent.getString("type")));
            // The ID photo is uploaded with a PUT, and its URL under id_card/10001_ is what the
            // form sends as idCard.
            assertTrue(sent.getString("idCard"), sent.getString("idCard").startsWith("http://oss.example/app-files/id_card/10001_"));
            assertTrue(standIn.log().contains("PUT /app-files/id_card/10001_"));
        }
    }

    /**
     * Fills every text field except the code. The phone number is passed in so the error test can
     * start with one that is expected to fail.
     */
    private void fillContribution(String phone) {
        host.type(context.getString(R.string.hh_tools_contribution_nikename_hint), "Frost Smith");
        host.type(context.getString(R.string.hh_tools_contribution_name_hint), "Mira Holt");
        host.type(context.getString(R.string.hh_tools_contribution_identity_hint), "ID-4471");
        host.type(context.getString(R.string.hh_tools_contribution_email_hint), "mira@frost.io");
        host.type(context.getString(R.string.hh_tools_contribution_phone_hint), phone);
    }

    /**
     * Walks the form's checks in the order they fire: nickname, ID photo, phone format (also
     * checked when getting a code), email, phone again, then code. Last, a server failure keeps
     * the form open.
     */
    @Test
    public void contributorFormChecksItsFieldsAndStaysOnAServerError() throws Exception {
        try (StandIn standIn = standIn("POST /api/open/developers", "fail")) {
            startTools();
            logInFrom(context.getString(R.string.hh_main_tools_contribution), MainActivity.class);
            open(R.string.hh_main_tools_contribution, RegisterContributionActivity.class);
            String submit = context.getString(R.string.hh_tools_contribution_submit);
            click(submit);
            assertEquals(context.getString(R.string.hh_tools_contribution_nikename_hint), ShadowToast.getTextOfLatestToast());
            // A ten-digit phone. The test expects it to be refused, both by get-code and on
            // submit.
            fillContribution("2391234567");
            click(submit);
            assertEquals(context.getString(R.string.hh_tools_contribution_identity_load_hint), ShadowToast.getTextOfLatestToast());
            click(context.getString(R.string.hh_tools_contribution_get_code));
            assertEquals(context.getString(R.string.hh_register_phone_form_error), ShadowToast.getTextOfLatestToast());
            assertFalse(standIn.log().contains("/api/open/sms/code"));
            click(context.getString(R.string.hh_tools_contribution_identity_load_hint));
            assertTrue(host.pick(picture()));
            host.settleUntil(RegisterContributionActivity.class, 5000);
            // Without a dot after the @, this email is refused before the phone is checked.
            host.type(context.getString(R.string.hh_tools_contribution_email_hint), "mira@frost");
            click(submit);
            assertEquals(context.getString(R.string.hh_overseas_email_address_error), ShadowToast.getTextOfLatestToast());
            host.type(context.getString(R.string.hh_tools_contribution_email_hint), "mira@frost.io");
            click(submit);
            assertEquals(context.getString(R.string.hh_register_phone_form_error), ShadowToast.getTextOfLatestToast());
            host.type(context.getString(R.string.hh_tools_contribution_phone_hint), "13912345678");
            click(submit);
            assertEquals(context.getString(R.string.hh_login_sendCode_hint), ShadowToast.getTextOfLatestToast());
            host.type(context.getString(R.string.hh_login_sendCode_hint), "5521");
            click(submit);
            // The developers POST answers "fail". The form stays in front and its confirm button
            // is clickable again.
            host.settle(3000);
            assertTrue(standIn.log().contains("POST /api/open/developers"));
            assertEquals(RegisterContributionActivity.class, host.current().getClass());
            assertTrue(host.current().findViewById(R.id.btn_comfirm).isClickable());
        }
    }

    @Test
    public void simulatorCountsValueSynergiesAndAsksTheWinRate() throws Exception {
        try (StandIn standIn = standIn("POST /ai/win", JSON.parse("{'data':{'win_prob':0.731}}"))) {
            // Stored before the Tools tab opens, so the simulator reads false for firstGoToBattle
            // when it starts.
            SPUtils.put(context, "firstGoToBattle", false);
            startTools();
            open(R.string.hh_main_tools_simulator, BattleSimulatorActivity.class);
            // Each drag puts a piece into the slot given by the index. Three pieces a side are
            // placed.
            assertTrue(host.drag("Glacier Knight", "rv_mine_chessboard", 0));
            assertTrue(host.drag("Rime Lancer", "rv_mine_chessboard", 1));
            assertTrue(host.drag("Dune Oracle", "rv_mine_chessboard", 2));
            assertTrue(host.drag("Sand Seer", "rv_other_chessboard", 0));
            assertTrue(host.drag("Dune Oracle", "rv_other_chessboard", 1));
            assertTrue(host.drag("Frost Seer", "rv_other_chessboard", 2));
            host.settle(1500);
            // win_prob 0.731 is shown as 73.10%, after a full-width colon.
            assertEquals(context.getString(R.string.hh_text_winRate) + "：73.10%", text(R.id.tv_win_rate));
            // Cost sums from cardExpend: mine 1+3+2 = 6, the enemy 4+2+5 = 11.
            assertEquals("6", text(R.id.tv_mine_money));
            assertEquals("11", text(R.id.tv_other_money));
            assertTrue(standIn.log().contains("POST /ai/win"));
            // The enemy's first piece, Sand Seer, goes to 2★. The enemy sum becomes 11 - 4 + 3×4 =
            // 19, so a 2★ piece counts three times its cost.
            click("1★");
            assertEquals("2★", host.texts().get(host.texts().indexOf(context.getString(R.string.hh_simulator_enemy)) + 1));
            assertEquals("19", text(R.id.tv_other_money));
            assertTrue(host.tap("ll_mine_lineup"));
            host.settle(500);
            // Glacier Knight and Rime Lancer make Frostborn (2) and Lancer (2), and Frostborn's
            // two-piece line shows. Dune Oracle alone leaves Sandwalker at (1), under the inactive
            // heading.
            shows(context.getString(R.string.hh_simulator_yoke_mine), "Frostborn (2)", "(2) +8 armor for Frostborn", "Lancer (2)", "Sandwalker (1)",
                    context.getString(R.string.hh_simulator_yoke_inactive));
        }
    }

    @Test
    public void simulatorNeedsThreePiecesASideAndCountsEachPieceOncePerSynergy() throws Exception {
        try (StandIn standIn = standIn()) {
            SPUtils.put(context, "firstGoToBattle", false);
            startTools();
            open(R.string.hh_main_tools_simulator, BattleSimulatorActivity.class);
            // Two Dune Oracles plus Sand Seer on my side, and only two enemy pieces.
            assertTrue(host.drag("Dune Oracle", "rv_mine_chessboard", 0));
            assertTrue(host.drag("Dune Oracle", "rv_mine_chessboard", 1));
            assertTrue(host.drag("Sand Seer", "rv_mine_chessboard", 2));
            assertTrue(host.drag("Frost Seer", "rv_other_chessboard", 0));
            assertTrue(host.drag("Glacier Knight", "rv_other_chessboard", 1));
            host.settle(1000);
            // With fewer than three enemy pieces, the win-rate text stays at its default and no
            // /ai/win request is sent.
            assertEquals(context.getString(R.string.hh_battle_result_default_text), text(R.id.tv_win_rate));
            assertFalse(standIn.log().contains("/ai/win"));
            // The cost sum counts both copies: 2+2+4 = 8.
            assertEquals("8", text(R.id.tv_mine_money));
            assertTrue(host.tap("ll_mine_lineup"));
            host.settle(500);
            // The synergy counts take each distinct piece once. Dune Oracle and Sand Seer give
            // Sandwalker (2) and Seer (2), not 3.
            shows("Sandwalker (2)", "(2) +12% dodge", "Seer (2)", context.getString(R.string.hh_simulator_yoke_inactive));
            click(context.getString(R.string.hh_close));
            click(context.getString(R.string.hh_simulator_clear));
            // Clear empties both boards, so both cost sums go back to 0.
            assertEquals("0", text(R.id.tv_mine_money));
            assertEquals("0", text(R.id.tv_other_money));
        }
    }

    /**
     * Unlike a resource lookup, this reads the text of a TextView by id on the screen in front.
     */
    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }

    /** Taps pieces into the lineup simulator, taps the first placed one up a star and marks the second as core, then Done. */
    private void configure(String... pieces) {
        // Pieces are tapped in the order given. The first "1★" tap goes to 2★, core is set, and
        // the next "1★" found is the second piece's.
        for (String piece : pieces) {
            click(piece);
        }
        click("1★");
        click(context.getString(R.string.hh_lineup_sim_core));
        click("1★");
        click(context.getString(R.string.hh_lineup_sim_done));
        assertEquals(PostLineUpActivity.class, host.settleUntil(PostLineUpActivity.class, 5000).getClass());
    }

    @Test
    public void lineupIsConfiguredPostedListedAndOpened() throws Exception {
        // One existing lineup. Its thumbNum of 5 is expected to show as "5 likes", and its 'after'
        // is paged by id.
        try (StandIn standIn = standIn("GET /recommendLineups", JSON.parse("{'after':'id','data':[{'id':'L9','userId':'20002','userName':'Lan','title':'Desert storm',"
                + "'content':'Seers in the back.','createTime':1765200000003,'thumbNum':5,'commentNum':0,'chessInfos':[{'chessId':'7','isCore':1,'level':2,'x':3,'y':0,'equipIds':[]}],'mediumChessInfos':[]}]}"))) {
            startTools();
            open(R.string.hh_main_tools_lineup, RecomentLineUpActivity.class);
            logInFrom(context.getString(R.string.hh_recoment_lineup_post), RecomentLineUpActivity.class);
            // Switches to the newest list, where L9 appears.
            click(context.getString(R.string.hh_recommend_new));
            host.settle(1000);
            shows("Desert storm", "5 likes");
            click(context.getString(R.string.hh_recoment_lineup_post));
            click(context.getString(R.string.hh_post_lineup_configure));
            configure("Glacier Knight", "Rime Lancer", "Dune Oracle");
            host.type(context.getString(R.string.hh_post_lineup_title_hint), "Frost line");
            host.type(context.getString(R.string.hh_post_lineup_describe_hint), "Hold the middle.");
            List<String> texts = host.texts();
            int board = texts.indexOf(context.getString(R.string.hh_post_lineup_edit));
            // After the edit label, the board shows Core, then the star levels 1★, 2★ and 1★.
            assertEquals(Arrays.asList("Core", "1★", "2★", "1★"), texts.subList(board + 1, board + 5));
            click(context.getString(R.string.hh_recoment_lineup_post));
            assertEquals(RecomentLineUpActivity.class, host.settleUntil(RecomentLineUpActivity.class, 5000).getClass());
            host.settle(1500);
            // The new post is the first row of the saved list. This is why it shows ahead of
            // Desert storm.
            JSONObject posted = standIn.saved().getJSONObject("GET /recommendLineups").getJSONArray("data").getJSONObject(0);
            assertEquals("Frost line", posted.getString("title"));
            JSONArray chess = posted.getJSONArray("chessInfos");
            // Each entry is chessId:isCore:level. Rime Lancer (11) is core and comes first,
            // Glacier Knight (5) is level 2, and Dune Oracle (7) is level 1.
            assertEquals(Arrays.asList("11:1:1", "5:0:2", "7:0:1"), Arrays.asList(chess.getJSONObject(0).getString("chessId") + ":" + chess.getJSONObject(0).getString("isCore") + ":" + chess.getJSONObject(0).getString("level"),
                    chess.getJSONObject(1).getString("chessId") + ":" + chess.getJSONObject(1).getString("isCore") + ":" + chess.getJSONObject(1).getString("level"),
                    chess.getJSONObject(2).getString("chessId") + ":" + chess.getJSONObject(2).getString("isCore") + ":" + chess.getJSONObject(2).getString("level")));
            shows("Frost line", "Desert storm");
            click("Frost line");
            assertEquals(RecomentLineUpDetailActivity.class, host.settleUntil(RecomentLineUpDetailActivity.class, 5000).getClass());
            host.settle(1500);
            shows("Frost line", "Hold the middle.", "Rime Lancer", "Glacier Knight", "Dune Oracle");
        }
    }

    @Test
    public void lineupPostNeedsATitleAndThreePiecesAndEditKeepsTheBoard() throws Exception {
        try (StandIn standIn = standIn()) {
            startTools();
            open(R.string.hh_main_tools_lineup, RecomentLineUpActivity.class);
            logInFrom(context.getString(R.string.hh_recoment_lineup_post), RecomentLineUpActivity.class);
            click(context.getString(R.string.hh_recoment_lineup_post));
            host.type(context.getString(R.string.hh_post_lineup_title_hint), "Two only");
            click(context.getString(R.string.hh_post_lineup_configure));
            // A board of two pieces. Posting is refused and no request is sent.
            configure("Glacier Knight", "Rime Lancer");
            click(context.getString(R.string.hh_recoment_lineup_post));
            assertEquals(PostLineUpActivity.class, host.current().getClass());
            assertFalse(standIn.log().contains("POST /recommendLineups"));
            // Edit reopens the simulator with the two pieces kept. Adding Sand Seer makes three,
            // and the post then goes through.
            click(context.getString(R.string.hh_post_lineup_edit));
            click("Sand Seer");
            click(context.getString(R.string.hh_lineup_sim_done));
            click(context.getString(R.string.hh_recoment_lineup_post));
            assertEquals(RecomentLineUpActivity.class, host.settleUntil(RecomentLineUpActivity.class, 5000).getClass());
            assertEquals(3, standIn.saved().getJSONObject("GET /recommendLineups").getJSONArray("data").getJSONObject(0).getJSONArray("chessInfos").size());
        }
    }

    @Test
    public void modeSubmissionIsCreatedWithItsCoverAndListed() throws Exception {
        // One existing mode at version 3 in the strategies list, keyed by strategyCode.
        try (StandIn standIn = standIn("GET /api/open/game/strategies", JSON.parse("{'key':'strategyCode','data':{'list':[{'strategyCode':'s7','name':'Ice Age',"
                + "'cover':'http://app-host.example/img/mode-s7.png','description':'Snow every round.','status':1,'mode':'1','version':3}]}}"))) {
            startTools();
            logInFrom(context.getString(R.string.hh_main_tools_play), MainActivity.class);
            open(R.string.hh_main_tools_play, PlayManagerActivity.class);
            shows("Ice Age", context.getString(R.string.hh_tools_play_version, 3));
            click(context.getString(R.string.hh_tools_play_build));
            host.type(context.getString(R.string.hh_tools_play_name_hint), "Lava Rush");
            // The mode field is sent as 'type', and the file name as 'jsonFile'.
            host.type(context.getString(R.string.hh_tools_play_mode_hint), "2");
            host.type(context.getString(R.string.hh_tools_play_file_hint), "lava.json");
            host.type(context.getString(R.string.hh_tools_play_description_hint), "The floor burns.");
            // The cover field opens a picker, and the picture file is handed to it.
            assertTrue(host.tap(context.getString(R.string.hh_tools_play_cover_hint)));
            host.settle(1000);
            assertTrue(host.pick(picture()));
            host.settleUntil(PlayContributeEditActivity.class, 5000);
            host.settle(1000);
            click(context.getString(R.string.hh_tools_contribution_submit));
            assertEquals(PlayManagerActivity.class, host.settleUntil(PlayManagerActivity.class, 10000).getClass());
            host.settle(1500);
            // The new mode shows at version 1, next to Ice Age.
            shows("Lava Rush", context.getString(R.string.hh_tools_play_version, 1), "The floor burns.", "Ice Age");
            JSONObject sent = standIn.saved().getJSONObject("GET /api/open/game/strategies").getJSONObject("data").getJSONArray("list").getJSONObject(0);
            assertEquals(Arrays.asList("Lava Rush", "2", "lava.json"), Arrays.asList(sent.getString("name"), sent.getString("type"), sent.getString("jsonFile")));
            // The cover is uploaded, and its URL under cover/ is what the form sends.
            assertTrue(sent.getString("cover"), sent.getString("cover").startsWith("http://oss.example/app-files/cover/"));
        }
    }

    @Test
    public void modeSubmissionsFollowTheContributorStatus() throws Exception {
        // Three StandIns in a row against one running app. A token status of 0 shows the
        // under-review text.
        try (StandIn ignored = standIn("GET /api/open/token", JSON.parse("{'data':{'token':'t-review','status':0}}"))) {
            startTools();
            logInFrom(context.getString(R.string.hh_main_tools_play), MainActivity.class);
            open(R.string.hh_main_tools_play, PlayManagerActivity.class);
            shows(context.getString(R.string.hh_tools_contribution_examine));
            back();
        }
        // There is no restart: the app is still logged in on the Tools tab from the block above.
        // Status -3 shows the apply link, which opens the registration form.
        try (StandIn ignored = standIn("GET /api/open/token", JSON.parse("{'data':{'token':'t-apply','status':-3}}"))) {
            open(R.string.hh_main_tools_play, PlayManagerActivity.class);
            assertTrue(host.tap(context.getString(R.string.hh_tools_contribution_apply)));
            assertEquals(RegisterContributionActivity.class, host.settleUntil(RegisterContributionActivity.class, 5000).getClass());
            back();
            back();
        }
        // With the token request failing, the entry does not open and MainActivity stays in front.
        try (StandIn ignored = standIn("GET /api/open/token", "fail")) {
            host.click(context.getString(R.string.hh_main_tools_play));
            host.settle(3000);
            assertEquals(MainActivity.class, host.current().getClass());
        }
    }
}
