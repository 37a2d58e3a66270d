/*
 * Drives the match screens end to end under Robolectric. Each test opens a StandIn with the
 * backend entries it lists and a Rooms instance, both closed by try-with-resources. It then walks
 * through Host from the launcher, via login, into the hall. Listed rooms are built by room() on
 * top of the ROOM defaults and wrapped by rooms() as the hall's list entry. Assertions read
 * visible texts, toasts and the current screen, and created() reads back from StandIn.saved() what
 * the app sent for a room. closeScreens() runs after every test, so no screen carries its room
 * connection into the next one.
 */
package com.rennotix.autochesstools.act.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.Rooms;
import com.rennotix.autochesstools.host.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The match hall, room creation, custom maps and the room, with the backend and room stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MatchesTest {

    /**
     * Defaults every listed room starts from; fastjson's lenient parser accepts the single-quoted
     * keys. With num 8 and two users the hall shows 2/8. The settings test expects timeoutInv 2
     * and timeoutOp 0 to become 3 and 1.
     */
    private static final String ROOM = "{'status':0,'mode':'0','cup':'0','num':8,'scheme':'http','ip':'localhost','port':'9093',"
            + "'timeoutInv':'2','timeoutOp':'0','customRoom':0,'moneyReward':false,'currencyType':0,'reward':0,'sysPercent':0,'rankRewards':''}";

    /**
     * Map 601 has no sub entries. Map 602 has an intro address, served by the GET
     * /maps/602/intro.json entry in the custom map test, and one sub entry with id 7. Choosing
     * that sub entry is expected to send mapId 602 and mapSubId 7.
     */
    private static final Object MAPS = JSON.parse("{'list':'details','search':{'keyword':['name']},'data':{'details':["
            + "{'id':601,'name':'Coral reef','introContent':'','authorInfo':{'nickname':'Reef maker'},'subList':[]},"
            + "{'id':602,'name':'Lava fields','introContent':'http://app-host.example/maps/602/intro.json','authorInfo':{'nickname':'Ash'},"
            + "'subList':[{'id':7,'name':'Casual','ticketType':0,'ticketNum':0,'leftReward':0,'rankRewardList':[]}]}]}}");

    /**
     * Used to look up string resources, so steps find views by the same strings the app puts on
     * them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test drives its own Host from the
     * launcher.
     */
    private final Host host = new Host();

    /** A listed room; users are "id:nickname", all ready, the first one its owner. */
    private static JSONObject room(String id, String name, String fields, String... users) {
        // Fields are layered in this order: ROOM defaults, then the caller's fields, then roomId,
        // name, createTime, userId and users, which the caller's fields therefore cannot override.
        JSONObject room = JSON.parseObject(ROOM);
        room.putAll(JSON.parseObject("{" + fields + "}"));
        room.put("roomId", id);
        room.put("name", name);
        // Larger ids give earlier creation times: 910001 gives 1765999089999 and 910002 one less,
        // so each room's time stays distinct.
        room.put("createTime", 1766000000000L - Long.parseLong(id));
        // Each user must be written as id:nickname, and at least one is needed, else split or
        // users[0] throws; the first user's id becomes the room's userId.
        room.put("userId", users[0].split(":")[0]);
        JSONArray list = new JSONArray();
        for (String user : users) {
            // owner is true only while the list is still empty, that is for the first user.
            // joinTime counts up by list position: 1765900000000 for the first user, then
            // 1765900000001.
            list.add(JSON.parseObject("{'userId':'" + user.split(":")[0] + "','nickName':'" + user.split(":")[1] + "','ready':true,'robot':false,"
                    + "'owner':" + (list.isEmpty()) + ",'joinTime':" + (1765900000000L + list.size()) + "}"));
        }
        room.put("users", list);
        return room;
    }

    /** The hall's room list entry, paged by creation time as the sample's. */
    private static JSONObject rooms(JSONObject... rooms) {
        // fluentPut returns the same object, so the rooms go in under data next to the paging
        // fields.
        return JSON.parseObject("{'key':'createTime','after':'min'}").fluentPut("data", Arrays.asList(rooms));
    }

    /** Starts from the launcher, opens the match hall and logs in on the app's login screen, which the hall asks for first. */
    private void openHall() {
        assertEquals(MainActivity.class, host.startSeen().getClass());
        host.click(context.getString(R.string.hh_main_tab_compare));
        host.click(context.getString(R.string.hh_main_compare_hall));
        assertEquals(CompareHallActivity.class, host.settleUntil(CompareHallActivity.class, 5000).getClass());
        // Creating a room needs a user, so this tap leads to the login screen rather than to the
        // creation form.
        host.click(context.getString(R.string.hh_tools_compare_hall_establish));
        assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 5000).getClass());
        assertEquals(CompareHallActivity.class, host.logIn("player@app-host.example", "secret1", CompareHallActivity.class).getClass());
        // Gives the hall time to load its room list after login.
        host.settle(1500);
    }

    /**
     * Closes the screens left open, as the system does when the app goes away: a room screen drops
     * its connection to the room server here, and its last messages are handled before the next test.
     */
    @After
    public void closeScreens() {
        // Finishing one screen can leave the one below it as current, so the loop repeats until
        // Host reports none; the short settle lets each finish run before the next check.
        while (host.current() != null) {
            host.current().finish();
            host.settle(200);
        }
        host.settle(1000);
    }

    private void clickAndSettle(String text) {
        // click reports whether a view showing the text was found; the message lists the visible
        // texts to show why it was not.
        assertTrue("nothing shows " + text + ": " + host.texts(), host.click(text));
        host.settle(1500);
    }

    /** Taps a room in the hall and waits for the room screen to have joined it. */
    private void join(String room) {
        clickAndSettle(room);
        assertEquals(CompareRoomActivity.class, host.settleUntil(CompareRoomActivity.class, 5000).getClass());
        host.settle(2000);
    }

    private void shows(String... texts) {
        // containsAll needs each text as one whole visible string, not as part of a longer one.
        assertTrue(host.texts() + " lacks one of " + Arrays.toString(texts), host.texts().containsAll(Arrays.asList(texts)));
    }

    private JSONObject created(StandIn standIn) throws Exception {
        // The room is read from the saved hall list entry, and the assertions rely on the new room
        // being at index 0 of its data.
        return standIn.saved().getJSONObject("GET /team/rooms").getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void hallListsRoomsAndCreatesAnOfficialRoom() throws Exception {
        try (StandIn standIn = new StandIn("GET /team/rooms", rooms(room("910001", "Harbor brawl", "'cup':'10'", "20002:Lan", "20003:Bo")));
             Rooms ignored = new Rooms()) {
            openHall();
            // The rank label and 2/8 come from the room's cup 10 and its two users against the
            // default num 8.
            shows("Harbor brawl", "Rank: Knight and above", "2/8");
            clickAndSettle(context.getString(R.string.hh_tools_compare_hall_establish));
            host.type(context.getString(R.string.hh_tools_compare_establish_name_hint), "Night owls");
            clickAndSettle("Duo");
            clickAndSettle("Bishop");
            clickAndSettle("4 players");
            clickAndSettle(context.getString(R.string.hh_tools_compare_establish));
            assertEquals(CompareRoomActivity.class, host.settleUntil(CompareRoomActivity.class, 5000).getClass());
            host.settle(2000);
            JSONObject room = created(standIn);
            // The chosen Duo, Bishop and 4 players options are expected to arrive as mode 5, cup
            // 19 and num 4.
            assertEquals(Arrays.asList("Night owls", "5", "19", "4"), Arrays.asList(room.getString("name"), room.getString("mode"),
                    room.getString("cup"), room.getString("num")));
            // The room ID shown must be the one the server stored, and the joining player's notice
            // must appear in the room.
            shows("- Night owls -", "Duo", "Rank: Bishop and above", "4 players",
                    "Room ID: " + room.getString("roomId"), "Stand-in player joined the room");
        }
    }

    @Test
    public void customMapIsSearchedChosenAndItsRoomJoinedAgainFromTheHall() throws Exception {
        // The hall starts empty; the map search and map 602's intro content are served as well.
        try (StandIn standIn = new StandIn("GET /team/rooms", rooms(), "GET /game/maps/search", MAPS,
                "GET /maps/602/intro.json", JSON.parse("{'body':{'content':'Lava rises every third round.'}}"));
             Rooms ignored = new Rooms()) {
            openHall();
            clickAndSettle(context.getString(R.string.hh_tools_compare_hall_establish));
            // Switches the form to a custom map; tapping tv_custom_name then opens the map
            // chooser.
            clickAndSettle(context.getString(R.string.hh_tools_compare_establish_custom));
            host.type(context.getString(R.string.hh_tools_compare_establish_name_hint), "Hot floor");
            assertTrue(host.tap("tv_custom_name"));
            assertEquals(CompareCustomActivity.class, host.settleUntil(CompareCustomActivity.class, 5000).getClass());
            host.settle(1500);
            shows("Coral reef", "Lava fields");
            clickAndSettle(context.getString(R.string.hh_compare_search));
            host.type(context.getString(R.string.hh_compare_search_hint), "lava");
            // The key action on the search field submits the typed keyword, after which only the
            // map whose name matches lava stays listed.
            host.key(context.getString(R.string.hh_compare_search_hint));
            host.settle(1500);
            shows("Lava fields");
            assertFalse(host.texts().contains("Coral reef"));
            clickAndSettle("Lava fields");
            clickAndSettle(context.getString(R.string.hh_tools_compare_custom_choose));
            assertEquals(CompareHallEstablishActivity.class, host.settleUntil(CompareHallEstablishActivity.class, 5000).getClass());
            // The form shows the chosen map's name and its sub entry's name, joined by a middle
            // dot.
            shows("Lava fields · Casual");
            clickAndSettle(context.getString(R.string.hh_tools_compare_establish));
            assertEquals(CompareRoomActivity.class, host.settleUntil(CompareRoomActivity.class, 5000).getClass());
            host.settle(2000);
            // The room shows the map's name, its author's nickname and the content fetched from
            // its intro address.
            shows("Lava fields", "Ash", "Lava rises every third round.");
            JSONObject room = created(standIn);
            // The created entry carries customRoom 3 and the ids of the chosen map and sub entry.
            assertEquals(Arrays.asList("3", "602", "7"), Arrays.asList(room.getString("customRoom"), room.getString("mapId"), room.getString("mapSubId")));

            // Leaving the room asks for confirmation before going back to the hall.
            host.current().onBackPressed();
            host.settle(300);
            clickAndSettle(context.getString(R.string.hh_dialog_sure));
            assertEquals(CompareHallActivity.class, host.settleUntil(CompareHallActivity.class, 5000).getClass());
            // The created room was stored in the hall list entry, so after the pull and a settle
            // the list shows it and it can be joined again.
            host.pull(false);
            host.settle(1500);
            join("Hot floor");
            shows("Lava fields", "Stand-in player joined the room", "Start");
        }
    }

    @Test
    public void joinedRoomReadiesAndChats() throws Exception {
        try (StandIn ignored = new StandIn("GET /team/rooms", rooms(room("910001", "Harbor brawl", "'cup':'10'", "20002:Lan", "20003:Bo")));
             Rooms rooms = new Rooms()) {
            openHall();
            join("Harbor brawl");
            shows("- Harbor brawl -", "Lan", "Bo", "Stand-in player", "Stand-in player joined the room");
            clickAndSettle(context.getString(R.string.hh_tools_compare_room_ready) + "(*");
            // Once the player is ready, the notice appears and the button offers the cancel text
            // instead.
            shows("Stand-in player is ready", context.getString(R.string.hh_tools_compare_room_cancle));

            String hint = context.getString(R.string.hh_tools_compare_room_news_hint);
            // The message field is opened by tapping iv_news before each message; the first is
            // sent with the keyboard action and the second with the Send button.
            assertTrue(host.tap("iv_news"));
            host.type(hint, "gl hf");
            host.key(hint);
            host.settle(1500);
            assertTrue(host.tap("iv_news"));
            host.type(hint, "see you at the top");
            clickAndSettle(context.getString(R.string.hh_comment_send));
            // Chat lines join the sender's nickname and text with a full-width colon.
            shows("Stand-in player：gl hf", "Stand-in player：see you at the top");
        }
    }

    @Test
    public void hostSavesSettingsAndStartsTheGame() throws Exception {
        try (StandIn standIn = new StandIn("GET /team/rooms", rooms(room("910002", "Moon duel", "'num':4", "10001:Stand-in player", "20003:Bo")));
             Rooms ignored = new Rooms()) {
            openHall();
            join("Moon duel");
            clickAndSettle(context.getString(R.string.hh_tools_compare_room_setting));
            // + raises timeoutInv from the default 2 to 3, and the start switch turns timeoutOp
            // from 0 to 1, as asserted after saving.
            clickAndSettle("+");
            clickAndSettle(context.getString(R.string.hh_tools_compare_room_setting_start));
            clickAndSettle(context.getString(R.string.hh_share_save));
            assertEquals(CompareRoomActivity.class, host.settleUntil(CompareRoomActivity.class, 5000).getClass());
            // Saving writes the room back into the saved hall list entry, which is where the new
            // timeouts are read from.
            JSONObject room = created(standIn);
            assertEquals(Arrays.asList("3", "1"), Arrays.asList(room.getString("timeoutInv"), room.getString("timeoutOp")));

            clickAndSettle(context.getString(R.string.hh_tools_compare_room_start));
            // After starting, the room shows the gaming state and no longer offers Start.
            shows(context.getString(R.string.hh_tools_compare_room_gaming));
            assertFalse(host.texts().contains(context.getString(R.string.hh_tools_compare_room_start)));
        }
    }

    @Test
    public void hallRefusesRoomsThatCannotBeJoined() throws Exception {
        // Three rooms that cannot be joined: Full house has num 2 and two users, Battle on has
        // status 1, and Kings only asks for cup 37. A search by room number is answered with errno
        // 10014.
        try (StandIn ignored = new StandIn("GET /team/rooms", rooms(
                room("910003", "Full house", "'num':2", "20002:Lan", "20003:Bo"),
                room("910004", "Battle on", "'status':1", "20002:Lan"),
                room("910005", "Kings only", "'cup':'37'", "20002:Lan")),
                "GET /team/search/join", JSON.parse("{'errno':10014,'msg':'No room 123456'}"));
             Rooms rooms = new Rooms()) {
            openHall();
            clickAndSettle("Battle on");
            // A room in battle and a rank the user lacks are both refused in the hall itself with
            // a toast, without leaving it.
            assertEquals(context.getString(R.string.hh_tools_compare_hall_status_battle_tips), ShadowToast.getTextOfLatestToast());
            clickAndSettle("Kings only");
            assertEquals(context.getString(R.string.hh_tools_compare_room_level_low), ShadowToast.getTextOfLatestToast());
            assertEquals(CompareHallActivity.class, host.current().getClass());

            clickAndSettle("Full house");
            // A full room is refused only on joining: the app comes back to the hall and shows the
            // room full toast.
            assertEquals(CompareHallActivity.class, host.settleUntil(CompareHallActivity.class, 5000).getClass());
            assertTrue(ShadowToast.showedToast("the room is full"));

            clickAndSettle(context.getString(R.string.hh_tools_compare_hall_search));
            host.type(context.getString(R.string.hh_tools_compare_hall_search), "123456");
            clickAndSettle(context.getString(R.string.hh_dialog_sure));
            // The server's msg is shown as the toast text unchanged.
            assertEquals("No room 123456", ShadowToast.getTextOfLatestToast());
            assertEquals(CompareHallActivity.class, host.current().getClass());
        }
    }

    @Test
    public void roomFormNeedsANameAndAMapAndStaysOnAServerError() throws Exception {
        // The hall is empty and room creation answers errno 500, so the form must stay open.
        try (StandIn standIn = new StandIn("GET /team/rooms", rooms(), "POST /team/create", JSON.parse("{'errno':500,'msg':'Too many rooms'}"));
             Rooms ignored = new Rooms()) {
            openHall();
            clickAndSettle(context.getString(R.string.hh_tools_compare_hall_establish));
            clickAndSettle(context.getString(R.string.hh_tools_compare_establish));
            // With no name, the toast repeats the name field's hint.
            assertEquals(context.getString(R.string.hh_tools_compare_establish_name_hint), ShadowToast.getTextOfLatestToast());
            host.type(context.getString(R.string.hh_tools_compare_establish_name_hint), "Night owls");
            clickAndSettle(context.getString(R.string.hh_tools_compare_establish));
            assertEquals("Too many rooms", ShadowToast.getTextOfLatestToast());
            // A server error leaves the user on the creation form, with the server's msg shown.
            assertEquals(CompareHallEstablishActivity.class, host.current().getClass());

            clickAndSettle(context.getString(R.string.hh_tools_compare_establish_custom));
            host.type(context.getString(R.string.hh_tools_compare_establish_name_hint), "Hot floor");
            clickAndSettle(context.getString(R.string.hh_tools_compare_establish));
            // Custom mode with a name but no chosen map is refused with the choose hint.
            assertEquals(context.getString(R.string.hh_tools_compare_custom_choose_hint), ShadowToast.getTextOfLatestToast());
        }
    }
}
