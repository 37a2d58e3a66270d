/*
 * Robolectric tests that drive the Me section of the app through one Host: each test logs in,
 * walks screens by clicking shown texts, and checks the texts, toasts and requests that come back.
 * Every test opens a StandIn from pairs of a request line and a response spec in a
 * try-with-resources, so its routes hold only for that test. Afterwards, lastSent and log on the
 * StandIn show what the app sent. The open and back helpers assert which screen was reached, so a
 * wrong turn fails at that step. trading, goods, openOtherPlayer and openGiveGoods build the
 * shared routes and the path used by the gift tests.
 */
package com.rennotix.autochesstools.act.mine;

import static com.rennotix.autochesstools.act.login.AccountTest.config;
import static com.rennotix.autochesstools.act.login.AccountTest.info;
import static com.rennotix.autochesstools.act.login.AccountTest.json;
import static com.rennotix.autochesstools.act.login.AccountTest.lastSent;
import static com.rennotix.autochesstools.act.login.AccountTest.logIn;
import static com.rennotix.autochesstools.act.login.AccountTest.openEditInfo;
import static com.rennotix.autochesstools.act.login.AccountTest.s;
import static com.rennotix.autochesstools.act.login.AccountTest.shows;
import static com.rennotix.autochesstools.act.login.AccountTest.standIn;
import static com.rennotix.autochesstools.act.login.AccountTest.toast;
import static com.rennotix.autochesstools.act.login.AccountTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * JUnit 4 makes a new MeTest for each test method, so each test drives its own Host and no
     * screen state carries over between tests.
     */
    private final Host host = new Host();

    /** A post of the test's user, as the community lists give it. */
    private static final String POST = "{userId:'31337',userName:'Zora Quill',id:'p-77',resourceCode:'p-77',mid:'im-31337',sex:'0',level:7,"
            + "grade:'19',followHe:'0',publisherFlag:0,createTime:1765003600000,content:'Pawns first, knights by round ten.',pic:'[]',"
            + "videoLayout:0,communityType:'3',plateId:'1',plateName:'Strategy',rcommentNum:0,rthumbNum:6,stampNum:0,isThumb:0,isStamp:0,"
            + "actors:[],toUserList:[]}";

    /** Opens a Me entry of the main page and waits for its screen. */
    private void open(int entry, Class<?> screen) {
        host.click(s(entry));
        // getClass is compared with equals, so a subclass of the expected screen fails here just
        // as a wrong screen does.
        assertEquals(screen, host.settleUntil(screen, 5000).getClass());
    }

    /**
     * Presses back on whatever activity is current, then waits for the given screen as open does,
     * so a back press that leaves the app on the same screen fails.
     */
    private void back(Class<?> screen) {
        host.current().onBackPressed();
        assertEquals(screen, host.settleUntil(screen, 5000).getClass());
    }

    /** The text shown right after this one (a calendar day's mark, a row's button). */
    private String after(String text) {
        List<String> texts = host.texts();
        // indexOf finds only the first match, so with duplicate texts the one after the first copy
        // is returned; null comes back when the text is absent or is the last one, e.g. ["Share a
        // lineup (0/2)", "+8 EXP"] gives "+8 EXP" for the first and null for the second.
        return texts.indexOf(text) < 0 || texts.indexOf(text) + 1 == texts.size() ? null : texts.get(texts.indexOf(text) + 1);
    }

    @Test
    public void userPageShowsTheUsersPostsLineupsAndWorks() throws Exception {
        // Three routes, one per tab of the user page: posts, lineups and works, each holding one
        // entry of user 31337, so each tab has exactly one row to find.
        try (StandIn ignored = standIn("GET /community/me", json("{match:['userId'],data:[" + POST + "]}"),
                "GET /recommendLineups/{userid}/page", json("{key:'id',after:'id',match:{userid:'userId'},data:[{id:'L77',userId:'31337',"
                        + "userName:'Zora Quill',title:'Seven knights at dawn',content:'Knights early.',createTime:1765800000000,thumbNum:9,"
                        + "commentNum:2,chessInfos:[]}]}"),
                "GET /account/topic", json("{key:'resourceCode',after:'resourceCode',match:['userId'],data:[{resourceCode:'w-77',userId:'31337',"
                        + "title:'Climbing with pawns',author:'Zora Quill',type:'1',publishTime:1765800000,rcommentNum:5}]}"))) {
            logIn(host);
            open(R.string.hh_main_mine_page, UserInfoActivity.class);
            assertTrue(shows(host, "Pawns first, knights by round ten."));
            List<String> texts = host.texts();
            // The name and counts are read from one snapshot of all texts, taken only after shows
            // has waited for the post to load.
            assertTrue(texts.contains("Zora Quill") && texts.contains("41") && texts.contains("17"));
            // The tab clicks switch the same page's list, and each shows check waits for that
            // tab's route to be served.
            host.click(s(R.string.hh_mine_lineup));
            assertTrue(shows(host, "Seven knights at dawn"));
            host.click(s(R.string.hh_mine_works));
            assertTrue(shows(host, "Climbing with pawns"));
        }
    }

    @Test
    public void editingTheProfileUploadsTheAvatarAndSavesNicknameAndSex() throws Exception {
        // The picker is given a real PNG file, so it is written into the temp folder first; mkdirs
        // is needed because FileOutputStream fails when the parent folder does not exist.
        File avatar = new File(System.getProperty("java.io.tmpdir"), "me-test/avatar.png");
        avatar.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // A 16x16 ARGB bitmap is enough for a valid image; PNG is lossless, so the quality of
            // 100 has no effect.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The nickname PATCH names GET /account/info under into, and later lines read the saved
        // profile through lastSent on that GET line, not on the PATCH.
        try (StandIn standIn = standIn("PATCH /account/username", json("{into:'GET /account/info',defaults:{userId:'31337'},"
                + "with:{nickName:'{username}'},data:null}"))) {
            logIn(host);
            openEditInfo(host);
            host.click(s(R.string.hh_mine_avatar));
            host.settleUntil(PictureSelectorActivity.class, 5000);
            // until retries the pick until it returns true, because the picker may still be
            // loading when its screen first settles.
            assertTrue(until(host, () -> host.pick(avatar)));
            host.settleUntil(EditInfoActivity.class, 5000);
            host.click(s(R.string.hh_mine_edit_nikeName));
            host.settleUntil(EditLikeNameActivity.class, 5000);
            // The field is found by its hint text, and the app's back button, not the system back,
            // confirms the edit and returns to the editor.
            host.type(s(R.string.hh_mine_edit_nikeName), "Quillmaster");
            host.click(s(R.string.hh_news_back));
            host.settleUntil(EditInfoActivity.class, 5000);
            host.click(s(R.string.hh_mine_sex));
            host.settleUntil(EditSexActivity.class, 5000);
            host.click(s(R.string.hh_mine_sex_man));
            host.click(s(R.string.hh_news_back));
            host.settleUntil(EditInfoActivity.class, 5000);
            // Both edits must show in the editor before saving, so a failure here points at the
            // sub-screens, not at the save.
            assertTrue(shows(host, "Quillmaster") && host.texts().contains(s(R.string.hh_mine_sex_man)));
            host.click(s(R.string.hh_mine_save));
            // Saving first asks for confirmation about a once-only update, and nothing is sent
            // until the dialog's sure is clicked.
            assertTrue(shows(host, s(R.string.hh_userInfo_update_onlyone)));
            host.click(s(R.string.hh_dialog_sure));
            assertTrue(toast(host, s(R.string.hh_info_update_success)));
            JSONObject me = lastSent(standIn, "GET /account/info");
            assertEquals("Quillmaster", me.getString("nickName"));
            // The man option is saved as sex "1".
            assertEquals("1", me.getString("sex"));
            // The avatar path starts with the user id and an underscore, and the next line checks
            // that the upload went to /app-files plus that same path, tying the uploaded file to
            // the saved profile.
            assertTrue(me.getString("avatar").startsWith("/avatar/31337_"));
            assertTrue(standIn.log().contains("PUT /app-files" + me.getString("avatar")));

            // Leaving and reopening the user page proves the new nickname is read back from the
            // saved profile, not kept only in the editor.
            back(MainActivity.class);
            open(R.string.hh_main_mine_page, UserInfoActivity.class);
            assertTrue(shows(host, "Quillmaster"));
        }
    }

    @Test
    public void collectionsPostsFollowsAndHistoryShowTheUsersOwn() throws Exception {
        // Shared fields of both favorites; the second favorite copies them with type '2' in place
        // of '1', so one favorite is of each type.
        String news = "type:'1',userId:'20001',userName:'Kai',author:'Kai',img:'',imgList:[],tips:[],tipColors:[],secondTips:[],rcommentNum:0,"
                + "rthumbNum:1,createTime:1765021600,publishTime:1765021600";
        try (StandIn standIn = standIn(
                "GET /favorite/list", json("{key:'resourceCode',match:['type'],data:{list:[{resourceCode:'n-77',title:'Pawn economy explained'," + news
                        + "},{resourceCode:'v-77',title:'Ten-minute knight rush'," + news.replace("type:'1'", "type:'2'") + "}]}}"),
                "GET /community/me", json("{match:['userId'],data:[" + POST + "]}"),
                "GET /userFollow/list", json("{key:'userId',after:'id',match:{userId:'ownerId',type:'type'},data:[{ownerId:'31337',type:'1',"
                        + "userId:'40404',userName:'Quentin Rook',follow:true},{ownerId:'31337',type:'0',userId:'50505',userName:'Ida Bishop',follow:false}]}"),
                "GET /record/view", json("{data:[{resourceCode:'n-88',title:'Opening theory for bishops',author:'Lan',type:'1',browseTime:1765800000000,"
                        + "userId:'31337',appid:'com.rennotix.autochesstools',isload:1},{resourceCode:'v-88',title:'Slow mage combo',author:'Lan',"
                        + "type:'2',browseTime:1765800000000,userId:'31337',appid:'com.rennotix.autochesstools',isload:1}]}"))) {
            logIn(host);
            open(R.string.hh_main_mine_collect, MineCollectActivity.class);
            assertTrue(shows(host, "Pawn economy explained"));
            // The second favorite, of type '2', is only seen after the swipe.
            host.swipe();
            assertTrue(shows(host, "Ten-minute knight rush"));
            back(MainActivity.class);

            open(R.string.hh_main_mine_comment, MineCommentActivity.class);
            assertTrue(shows(host, "Pawns first, knights by round ten."));
            back(MainActivity.class);

            open(R.string.hh_main_mine_follow, MineFollowActivity.class);
            assertTrue(shows(host, "Quentin Rook"));
            host.swipe();
            assertTrue(shows(host, "Ida Bishop"));
            // Ida Bishop has follow:false, so the label right after her row must be the follow
            // button; this check makes the next click land on her row.
            assertEquals(s(R.string.hh_news_follow), after("Ida Bishop"));
            host.click(s(R.string.hh_news_follow));
            // The follow request is sent in the background, so the test waits until the last
            // followUser request names user 50505.
            assertTrue(until(host, () -> "50505".equals(lastSent(standIn, "GET /userFollow/followUser").getString("followUserId"))));
            back(MainActivity.class);

            open(R.string.hh_main_mine_history, MineHistoryActivity.class);
            assertTrue(shows(host, "Opening theory for bishops"));
            host.swipe();
            assertTrue(shows(host, "Slow mage combo"));
        }
    }

    /**
     * The stand-in with trading and gifts on, the user's bound game account (80808) with its item
     * types and these goods, and another player (40404, followed) with his game account (90909).
     */
    private static StandIn trading(String goods, Object... entries) throws Exception {
        // Base routes for the trade tests: trading and gifts turned on, the user's bound game
        // account 80808, item types for both game accounts (7 for 80808, 8 for 90909), goods
        // filled in from the argument, one followed player 40404, his profile from the second info
        // argument, and his combat entry linking him to game account 90909.
        Object[] all = {"POST /api/config", config("{tradeEnabled:true,tradeGiftEnabled:true}"),
                "GET /api/bind/open", json("{key:'openid',data:[{gameId:'80808',server:'cn3',serverName:'Server 3',openid:'op-80808',nickName:'Rook Ranger'}]}"),
                "POST /trade/userItemType", json("{match:['gameId'],data:[{gameId:'80808',typeSecCode:7,name:'Emote packs'},"
                        + "{gameId:'90909',typeSecCode:8,name:'Rare boards'}]}"),
                "POST /trade/userItemOfPage", json("{key:'itemId',match:{gameId:'gameId',typeIds:'typeSecCode'},data:[" + goods + "]}"),
                "GET /userFollow/list", json("{key:'userId',match:{userId:'ownerId'},data:[{ownerId:'31337',type:'1',userId:'40404',userName:'Quentin Rook',follow:true}]}"),
                "GET /account/info", info("{}", "{userId:'40404',nickName:'Quentin Rook',level:3,fansCount:'1',followCount:'1',"
                        + "followHe:'1',logOff:0,hideCombat:'0',hideDynamic:'1',showCombat:{gameId:'90909'}}"),
                "GET /combat/informationByUserId", json("{from:'GET /combat/informationByUserId',key:'userId',data:[{userId:'40404',gameId:'90909',"
                        + "server:'cn4',username:'Quentin in game'}]}")};
        // copyOf pads the array with nulls up to the full length, and arraycopy then fills the
        // tail with the extra entries, so each test's own routes come after the base ones.
        Object[] both = Arrays.copyOf(all, all.length + entries.length);
        System.arraycopy(entries, 0, both, all.length, entries.length);
        return standIn(both);
    }

    /** A goods item of the user's game account, of the emote packs. */
    private static String goods(String id, String name) {
        // typeSecCode 7 and gameId 80808 match the Emote packs type of the bound account in
        // trading, so every item built here is listed under that type.
        return "{gameId:'80808',itemId:'" + id + "',code:7001,typeSecCode:7,name:'" + name + "'}";
    }

    /** From the main page to the give page of the followed player's emote packs. */
    private void openGiveGoods() {
        // Starts from the main page and needs the trading routes, since it goes through the follow
        // list to the followed player and picks his Emote packs give list.
        openOtherPlayer();
        host.click(s(R.string.hh_mine_give));
        host.settleUntil(UserGiveActivity.class, 5000);
        assertTrue(shows(host, "Emote packs"));
        host.click("Emote packs");
        host.settleUntil(UserGiveGoodsActivity.class, 5000);
    }

    /** From the main page to the followed player's page, his game account shown. */
    private void openOtherPlayer() {
        // The in-game name comes from the combat route, so seeing it shows the page has loaded the
        // player's game account, which the give and items screens rely on.
        open(R.string.hh_main_mine_follow, MineFollowActivity.class);
        assertTrue(shows(host, "Quentin Rook"));
        host.click("Quentin Rook");
        host.settleUntil(UserInfoActivity.class, 5000);
        assertTrue(shows(host, "Quentin in game"));
    }

    @Test
    public void propertyIdentitiesFramesAndAnotherPlayersItemsAndGifts() throws Exception {
        // Adds the wallet amount, rune keys and diamonds, one identity and one frame, and an
        // update route whose changes are read back through GET /account/info.
        try (StandIn standIn = trading(goods("i-77", "Dancing pawn"), "POST /trade/amount", json("{data:{money:'318.5'}}"),
                "GET /oauth/open/items", json("{data:{runeKey:12,diamond:345}}"),
                "PATCH /account/getUserInfo", json("{data:{actors:[{id:'9',resourceCode:'cartographer',name:'Cartographer'}],frames:[{id:'19',url:'/img/f19.png'}]}}"),
                "PATCH /account/updateUserInfo", json("{into:'GET /account/info',defaults:{userId:'31337'},data:null}"))) {
            logIn(host);
            open(R.string.hh_main_mine_property, MinePropertyActivity.class);
            // The amount 318.5 must be shown with two decimals, as 318.50; shows waits for the
            // loads before the snapshot below checks all values at once.
            assertTrue(shows(host, "Emote packs") && shows(host, "318.50") && shows(host, "345"));
            List<String> texts = host.texts();
            assertTrue(texts.contains("Rook Ranger") && texts.contains("Emote packs") && texts.contains("318.50")
                    && texts.contains("12") && texts.contains("345"));

            host.click(s(R.string.hh_mine_identity));
            host.settleUntil(MineIdentityActivity.class, 5000);
            host.click("Cartographer");
            host.click(s(R.string.hh_news_back));
            // The identity is saved by its resourceCode, the lower-case cartographer, not by its
            // shown name, once the app's back button leaves the identity screen.
            assertTrue(until(host, () -> "cartographer".equals(lastSent(standIn, "GET /account/info").getJSONArray("showActor").getString(0))));
            host.settleUntil(MinePropertyActivity.class, 5000);
            host.click(s(R.string.hh_mine_frame));
            host.settleUntil(MineFrameActivity.class, 5000);
            // Tapping the frame view saves frame 19 and returns to the property page, which the
            // settleUntil after the wait expects.
            host.tap("iv_frame");
            assertTrue(until(host, () -> "19".equals(lastSent(standIn, "GET /account/info").getString("frameId"))));
            host.settleUntil(MinePropertyActivity.class, 5000);
            back(MainActivity.class);

            openOtherPlayer();
            host.click(s(R.string.hh_mine_items));
            host.settleUntil(UserPackageActivity.class, 5000);
            // The other player's items show only the type of his game account 90909, Rare boards,
            // and none of the user's own Emote packs.
            assertTrue(shows(host, "Rare boards") && !host.texts().contains("Emote packs"));
            back(UserInfoActivity.class);
            back(MineFollowActivity.class);
            back(MainActivity.class);

            openGiveGoods();
            assertTrue(shows(host, "Dancing pawn"));
            // tick checks the single item, so send opens a confirmation naming the in-game name of
            // the receiver.
            host.tick();
            host.click(s(R.string.hh_mine_send));
            assertTrue(shows(host, String.format(s(R.string.hh_give_goods_to), "Quentin in game")));
            host.click(s(R.string.hh_dialog_sure));
            assertTrue(until(host, () -> lastSent(standIn, "GET /trade/itemGift") != null));
            JSONObject gift = lastSent(standIn, "GET /trade/itemGift");
            // The gift goes to his game account 90909 and his user id 40404, carrying the one
            // checked item i-77.
            assertEquals("90909", gift.getString("recvGameId"));
            assertEquals("40404", gift.getString("recvUserId"));
            assertEquals("i-77", gift.getJSONArray("items").getJSONObject(0).getString("itemId"));
        }
    }

    @Test
    public void signingInOnTheGrowthPageMarksTodayOnTheCalendar() throws Exception {
        try (StandIn ignored = standIn("POST /group/signrecord", json("{data:[]}"),
                "POST /group/userlevel", json("{data:{level:9,exp:480}}"),
                "POST /group/usertask/list", json("{data:[{subType:3,name:'Share a lineup',exp:8,value:0,required:2}]}"),
                "POST /group/userAccomplishtasks", json("{data:[{subType:1,name:'Read ten articles',exp:30,value:10,required:10}]}"))) {
            logIn(host);
            // The day of the month is taken before the pages open and is used later to find that
            // day on the sign calendar.
            String today = String.valueOf(LocalDate.now().getDayOfMonth());
            open(R.string.hh_main_mine_grow, MineGrowUpActivity.class);
            // The level line joins level and exp, and the task name carries value and required as
            // (0/2); the text after it is the task's exp, +8 EXP.
            assertTrue(shows(host, "Lv.9 · 480 EXP") && shows(host, "Share a lineup (0/2)"));
            assertEquals("+8 EXP", after("Share a lineup (0/2)"));
            host.click(s(R.string.hh_grow_sign));
            assertTrue(toast(host, s(R.string.hh_grow_sign_success)));
            // The swipe moves to the list of accomplished tasks.
            host.swipe();
            assertTrue(shows(host, "Read ten articles"));
            back(MainActivity.class);

            open(R.string.hh_main_mine_sign, MineSignNoteActivity.class);
            // The sign record route starts empty, so a signed mark after today's day number can
            // only come from the sign-in done above; until waits for the calendar to load.
            assertTrue(until(host, () -> s(R.string.hh_mine_signed).equals(after(today))));
        }
    }

    @Test
    public void settingsChangeSwitchesPrivacyBlackListFeedbackCacheAndLanguage() throws Exception {
        // Five notification types, only type 3 turned off, and a notifyConf route also holding
        // type 3 with enable 0.
        try (StandIn standIn = standIn("GET /account/info", info("{notificationConfigResponse:{enableList:[{type:1,enable:1},{type:2,enable:1},"
                        + "{type:3,enable:0},{type:4,enable:1},{type:5,enable:1}]}}"),
                "GET /message/notifyConf", json("{key:'type',data:[{type:3,enable:0}]}"),
                "PATCH /account/privacySetting", json("{into:'GET /account/info',defaults:{userId:'31337'},data:null}"),
                "GET /black/user", json("{key:'userId',data:[{userId:'60606',mid:'im-60606',nickName:'Spammy Sam'}]}"))) {
            logIn(host);
            open(R.string.hh_main_mine_setting, SettingActivity.class);
            open(R.string.hh_mine_setting_push, MessageSettingActivity.class);
            // tick flips a switch, and the wait checks that the last notifyConf request carries
            // enable 1.
            host.tick();
            assertTrue(until(host, () -> lastSent(standIn, "GET /message/notifyConf").getIntValue("enable") == 1));
            back(SettingActivity.class);

            open(R.string.hh_mine_setting_privacy, PrivacySetActivity.class);
            host.tick();
            // The privacy tick is saved as hideDynamic "1" through the privacySetting PATCH, read
            // back from GET /account/info.
            assertTrue(until(host, () -> "1".equals(lastSent(standIn, "GET /account/info").getString("hideDynamic"))));
            open(R.string.hh_mine_setting_blacklist, BlackListActivity.class);
            assertTrue(shows(host, "Spammy Sam"));
            host.click("Spammy Sam");
            assertTrue(shows(host, s(R.string.hh_mine_blacklist_remove)));
            host.click(s(R.string.hh_dialog_sure));
            assertTrue(toast(host, s(R.string.hh_deleteblack_success)));
            assertTrue(until(host, () -> !host.texts().contains("Spammy Sam")));
            // Besides the row going away, the blacklist route's saved data must now be empty, so
            // the removal reached the StandIn and not only the list.
            assertTrue(standIn.saved().getJSONObject("GET /black/user").getJSONArray("data").isEmpty());
            back(PrivacySetActivity.class);
            back(SettingActivity.class);

            open(R.string.hh_mine_setting_feedback, FeedbackActivity.class);
            host.type(s(R.string.hh_mine_setting_feedback_hint), "The black list needs a search box.");
            host.click(s(R.string.hh_mine_setting_feedback_send));
            assertTrue(toast(host, s(R.string.hh_mine_setting_feedback_success)));
            assertEquals("The black list needs a search box.", lastSent(standIn, "GET /account/suggestion").getString("content"));

            // After a sent feedback the feedback screen closes on its own and the settings screen
            // is reached again without a back press.
            host.settleUntil(SettingActivity.class, 5000);
            host.click(s(R.string.hh_mine_setting_clear));
            assertTrue(shows(host, s(R.string.hh_mine_setting_clearCache)));
            host.click(s(R.string.hh_dialog_sure));
            assertTrue(toast(host, s(R.string.hh_mine_setting_clearCacheSuccess)));

            open(R.string.hh_mine_setting_about, AboutBoxActivity.class);
            // The about screen shows the version as V1.8.3, and a version check here ends in the
            // already-newest toast.
            assertTrue(host.texts().contains("V1.8.3"));
            host.click(s(R.string.hh_about_check_version));
            assertTrue(toast(host, s(R.string.hh_mine_setting_bestNewVersion)));
            back(SettingActivity.class);

            open(R.string.hh_mine_setting_language, LanguageSettingActivity.class);
            host.click(s(R.string.hh_mine_setting_language_chinese));
            host.click(s(R.string.hh_mine_setting_language_confirm));
            // Confirming a language restarts into the main page, which can take longer, so the
            // wait is 20000 instead of 5000.
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 20000).getClass());
            // The restart lands on another tab, so the Me tab is clicked before the settings entry
            // can be found.
            host.click(s(R.string.hh_main_tab_mine));
            open(R.string.hh_main_mine_setting, SettingActivity.class);
            assertTrue(shows(host, s(R.string.hh_mine_setting_language_chinese)));
        }
    }

    @Test
    public void profileEditorRefusesAnEmptyOrSpacedNicknameAndASecondSaveTheSameDay() throws Exception {
        try (StandIn ignored = standIn("PATCH /account/username", json("{into:'GET /account/info',defaults:{userId:'31337'},data:null}"))) {
            logIn(host);
            openEditInfo(host);
            host.click(s(R.string.hh_mine_edit_nikeName));
            host.settleUntil(EditLikeNameActivity.class, 5000);
            // An empty nickname is refused with its own toast, and a nickname with a space with
            // another; after both the screen must still be the nickname editor.
            host.type(s(R.string.hh_mine_edit_nikeName), "");
            host.click(s(R.string.hh_news_back));
            assertTrue(toast(host, s(R.string.hh_nikeName_null)));
            host.type(s(R.string.hh_mine_edit_nikeName), "Zora Q");
            host.click(s(R.string.hh_news_back));
            assertTrue(toast(host, s(R.string.hh_nikeName_space)));
            assertEquals(EditLikeNameActivity.class, host.current().getClass());
            // The system back is used here because the app's back button would check the nickname
            // again and refuse to leave.
            back(EditInfoActivity.class);
            host.click(s(R.string.hh_mine_save));
            assertTrue(shows(host, s(R.string.hh_userInfo_update_onlyone)));
            host.click(s(R.string.hh_dialog_sure));
            assertTrue(toast(host, s(R.string.hh_info_update_success)));
            // After a saved update the editor closes to the settings screen, and the profile
            // editor is reopened from there.
            host.settleUntil(SettingActivity.class, 5000);
            host.click(s(R.string.hh_mine_setting_myinfo));
            host.settleUntil(EditInfoActivity.class, 5000);
            host.click(s(R.string.hh_mine_save));
            // A second save on the same day is refused with a toast and no confirmation dialog.
            assertTrue(toast(host, s(R.string.hh_userInfo_update_onlyone_toast)));
        }
    }

    @Test
    public void givingRefusesNoneOrMoreThanThreeItemsAndShowsAServerError() throws Exception {
        // Four goods of the Emote packs type, and an item gift route that answers with an error
        // code and message instead of data.
        try (StandIn ignored = trading(goods("i-1", "Pawn A") + "," + goods("i-2", "Pawn B") + "," + goods("i-3", "Pawn C") + "," + goods("i-4", "Pawn D"),
                "POST /trade/itemGift", json("{errno:30021,msg:'The receiver cannot take gifts now'}"))) {
            logIn(host);
            openGiveGoods();
            assertTrue(shows(host, "Pawn D"));
            // Sending with nothing checked is refused with the empty toast.
            host.click(s(R.string.hh_mine_send));
            assertTrue(toast(host, s(R.string.hh_give_goods_give_empty_toast)));
            // Four ticks with a short settle after each; the fourth asks for more than three items
            // and brings the too-many toast.
            for (int i = 0; i < 4; i++) {
                host.tick();
                host.settle(200);
            }
            assertTrue(toast(host, s(R.string.hh_give_goods_give_toast)));
            host.click(s(R.string.hh_mine_send));
            // The confirmation lists only the three checked items, one per line.
            assertTrue(shows(host, "Pawn A\nPawn B\nPawn C"));
            host.click(s(R.string.hh_dialog_sure));
            // The server's message is shown as the toast, and the three names still show after the
            // failed gift.
            assertTrue(toast(host, "The receiver cannot take gifts now"));
            assertTrue(host.texts().contains("Pawn A\nPawn B\nPawn C"));
        }
    }
}
