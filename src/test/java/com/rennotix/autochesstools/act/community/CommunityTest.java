/*
 * Drives the app's community screens end to end through Host, against a StandIn seeded per test
 * with JSON answers. Seed objects carry fields such as key, match, from, after and into besides
 * data. Helpers build the fixtures and navigation: post and posts format list answers,
 * startLoggedIn logs in from the Me tab, and followPage and entry reach a screen. Each test walks
 * the UI by the texts a person sees. It then checks the texts shown, the latest toast, request
 * counts in the StandIn's log, or, through written, the first item the app saved into an entry's
 * list.
 */
package com.rennotix.autochesstools.act.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.host.AppLauncher;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The follow page, plates, posting, post, question and vote details, rankings. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so Host starts fresh for every test.
     */
    private final Host host = new Host();

    /** Starts from the launcher (consent given, guide seen) and logs in from the Me tab. */
    private void startLoggedIn() {
        // startSeen starts from the launcher and lands on the main page.
        assertEquals(MainActivity.class, host.startSeen().getClass());
        click("Me");
        click(context.getString(R.string.hh_main_mine_page));
        // While logged out, opening one's own page leads to the login screen.
        assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 5000).getClass());
        // logIn returns the screen it lands on; here it must be back on the main page.
        assertEquals(MainActivity.class, host.logIn("player1", "secret1", MainActivity.class).getClass());
    }

    /** Taps what shows this text, as a person does, and lets the app answer. */
    private void click(String text) {
        // On failure the message lists every visible text, showing what was there instead.
        assertTrue(text + " in " + host.texts(), host.click(text));
        host.settle(800);
    }

    private void open(Class<?> screen) {
        // Waits up to 10 seconds for that screen, then a second more so its lists can load.
        assertEquals(screen, host.settleUntil(screen, 10000).getClass());
        host.settle(1000);
    }

    private void shows(String... texts) {
        for (String text : texts) {
            assertTrue(text + " in " + host.texts(), host.texts().contains(text));
        }
    }

    /** The first item the app wrote into this entry's list. */
    private static JSONObject written(StandIn standIn, String entry) throws Exception {
        // Some entries keep data as an object holding list, others as a bare array: the community
        // state takes the first form, the question list the second.
        Object data = standIn.saved().getJSONObject(entry).get("data");
        return (data instanceof JSONObject ? ((JSONObject) data).getJSONArray("list") : (JSONArray) data).getJSONObject(0);
    }

    private static Object json(String text) {
        return JSON.parse(text);
    }

    /** A post as the community lists and the detail answer carry it. */
    private static String post(String id, String user, String content, String more) {
        // The text is lenient JSON (single quotes, bare keys) that fastjson accepts; content is
        // inlined unescaped, so it must not hold a single quote. The id doubles as resourceCode,
        // and every post is in plate 9 named Garnet, which the plate test requires in its request.
        // more goes right before the closing brace and must start with a comma, e.g. ", order:
        // 'time'".
        return "{id: '" + id + "', resourceCode: '" + id + "', userId: 'u-" + user + "', userName: '" + user + "', content: '" + content + "',"
                + " pic: '[]', communityType: '3', plateId: '9', plateName: 'Garnet', createTime: 1765003600000, rthumbNum: 5, toUserList: []" + more + "}";
    }

    /** A community list's answer with these posts, paged after the last id. */
    private static Object posts(String more, String... rows) {
        // more is spliced in after the after field and must also start with a comma, e.g. ",
        // match: {...}".
        return json("{after: 'id'" + more + ", data: {topList: [], list: [" + String.join(",", rows) + "]}}");
    }

    /** Opens the Follow page of the News tab. */
    private void followPage() {
        // The first click opens the News tab, the second its Follow page.
        click(context.getString(R.string.hh_main_news_news));
        click(context.getString(R.string.hh_main_news_follow));
        host.settle(700);
    }

    /** Opens a Community tab entry. */
    private void entry(int name, Class<?> screen) {
        click("Community");
        click(context.getString(name));
        open(screen);
    }

    /** The game keeps its screenshot on a server and opens the app with its address, as its share button does. */
    private void shareFromTheGame() throws Exception {
        // The screenshot is written to storage before the link is opened, so the app has a real
        // picture to fetch.
        HttpURLConnection put = (HttpURLConnection) new URL("http://oss.example/app-files/shots/cup.png").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(Files.readAllBytes(Paths.get("src/main/res/mipmap/ly_battle_easy.png")));
        assertEquals(200, put.getResponseCode());
        // imageURL is the percent-encoded form of the address just written to, so the app fetches
        // that same picture; gameScheme is where the app can send the user back.
        host.start(AppLauncher.entry("autochesstools://autochess?imageURL=http%3A%2F%2Foss.example%2Fapp-files%2Fshots%2Fcup.png&gameScheme=game%3A%2F%2Fback"));
        open(GameShareActivity.class);
    }

    /**
     * Posts from this list are what the Follow page shows.
     */
    private static final String FOLLOWED = "GET /community/my/follows";
    /**
     * Tests point this entry at the followed list with from, so opening a listed post finds it by
     * resourceCode.
     */
    private static final String DETAIL = "GET /community/resource";

    @Test
    public void followPageShowsFollowedPostsAndFollowsSuggestedUsers() throws Exception {
        // Four suggestions are seeded, one more than the page shows at once.
        try (StandIn standIn = new StandIn(FOLLOWED, posts("", post("p61", "Tess", "Hello from the garnet league", "")),
                "GET /userFollow/recommFollowUsers", json("{key: 'userId', data: [{userId: '31', userName: 'Vera'}, {userId: '32', userName: 'Wade'},"
                        + " {userId: '33', userName: 'Xeno'}, {userId: '34', userName: 'Yara'}]}"))) {
            startLoggedIn();
            followPage();
            shows("Hello from the garnet league", "Tess", "Vera", "Wade", "Xeno");
            // Only the first three suggestions appear.
            assertFalse(host.texts().contains("Yara"));

            click(context.getString(R.string.hh_news_recomment_follow_all));
            // Following all of them is one batch request, not one per user.
            assertEquals(1, standIn.requests("POST /userFollow/batchFollowUser"));
            // Each of the three shown suggestions now carries the followed label.
            assertEquals(3, host.texts().stream().filter(context.getString(R.string.hh_news_followed)::equals).count());

            // Changing the batch swaps in the fourth suggestion and drops the ones shown before.
            click(context.getString(R.string.hh_news_recomment_change));
            shows("Yara");
            assertFalse(host.texts().contains("Vera"));
        }
    }

    @Test
    public void plateListsItsPostsAndSortsThemByPostTime() throws Exception {
        // The match pairs request parameters with row fields: as the asserts below show,
        // sort=commentTime picks the row ordered by replies and sort=time the one ordered by date.
        try (StandIn standIn = new StandIn(FOLLOWED, posts("", post("p61", "Tess", "Hello from the garnet league", "")),
                DETAIL, json("{from: '" + FOLLOWED + "', key: 'resourceCode'}"),
                "GET /community/state", posts(", match: {plateId: 'plateId', sort: 'order'}",
                        post("g1", "Ulla", "Garnet by replies", ", order: 'commentTime'"), post("g2", "Vik", "Garnet by date", ", order: 'time'")))) {
            startLoggedIn();
            followPage();
            click("Hello from the garnet league");
            open(CommunityDetailActivity.class);
            // The plate name on the post detail opens that plate's page.
            click("Garnet");
            open(CommunityPlateActivity.class);
            shows("Garnet", "Garnet by replies");
            // The default sort shows only the replies-ordered row.
            assertFalse(host.texts().contains("Garnet by date"));

            // The first click opens the sort choice, which shows the current sort's name; the
            // second picks post time.
            click(context.getString(R.string.hh_comment_sort_commentTime));
            click(context.getString(R.string.hh_comment_sort_postTime));
            host.settle(700);
            shows(context.getString(R.string.hh_comment_sort_postTime), "Garnet by date");
            assertFalse(host.texts().contains("Garnet by replies"));
            // Exactly one request carried both the post's plate and the new sort.
            assertEquals(1, standIn.requests("GET /community/state", "plateId=9", "sort=time"));
        }
    }

    @Test
    public void forwardingAnArticlePostsItsTextWithAMentionAndAnEmoticon() throws Exception {
        try (StandIn standIn = new StandIn(
                "GET /topic/listTop", json("{key: 'resourceCode', data: {topList: [], list: [{resourceCode: 'q77', id: 'q77', type: '1', title: 'Quartz Dragon returns',"
                        + " userId: '30001', userName: 'Quill', content: '<p>Dragons</p>', contentUrl: '', gameSerialNo: '1001'}]}}"),
                "GET /userFollow/list", json("{key: 'userId', match: {userId: 'ownerId', type: 'type'}, data: [{ownerId: '10001', type: '1', userId: '36', userName: 'Anvil'}]}"))) {
            startLoggedIn();
            // The tab, then its News page.
            click(context.getString(R.string.hh_main_news_news));
            click(context.getString(R.string.hh_main_news_news));
            // The article comes from the seeded topic list.
            click("Quartz Dragon returns");
            open(com.rennotix.autochesstools.act.news.NewsDetailActivity.class);
            // Forwarding sits in the share menu.
            click(context.getString(R.string.hh_share_to));
            click(context.getString(R.string.hh_share_forward));
            open(PostForwardActivity.class);
            shows("Quartz Dragon returns");
            // Fields are found by their hint text, as a person sees them.
            host.type(context.getString(R.string.hh_post_content_hint), "Dragons are back for real");
            click(context.getString(R.string.hh_post_at));
            open(AtFollowActivity.class);
            // Picking a followed user from the mention list returns to the form with the mention
            // added.
            click("Anvil");
            open(PostForwardActivity.class);
            click(context.getString(R.string.hh_post_emoticon));
            ((RecyclerView) host.current().findViewById(R.id.rv_emoticon)).getChildAt(0).performClick();
            click(context.getString(R.string.hh_forward_post));
            // After forwarding, the app returns to the article.
            open(com.rennotix.autochesstools.act.news.NewsDetailActivity.class);

            // The forward is saved into the community state list like any other post.
            JSONObject sent = written(standIn, "GET /community/state");
            // Text, then @ and the mentioned name, then a bracketed emoticon code with a number.
            assertTrue(sent.getString("content"), sent.getString("content").matches("Dragons are back for real@Anvil\\[emo\\d+]"));
            // The mentioned user goes separately as an id list; the forward points at the article
            // as a topic with its resourceCode.
            assertEquals("[\"36\"]", sent.getString("toUserIdList"));
            assertEquals("topic", sent.getString("forwardType"));
            assertEquals("q77", sent.getString("forwardId"));
        }
    }

    /** Logs in and fills the question form with a title, a description and a picture from the gallery. */
    private void askWithAPicture() throws Exception {
        // The gallery pick needs a real file; the app's own PNG is copied to the temp dir, and
        // REPLACE_EXISTING lets a later run overwrite it.
        File picture = new File(System.getProperty("java.io.tmpdir"), "garnet-board.png");
        Files.copy(Paths.get("src/main/res/mipmap/ly_battle_easy.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        startLoggedIn();
        entry(R.string.hh_main_community_ask, PostProblemActivity.class);
        host.type(context.getString(R.string.hh_community_problem_title_hint), "How do garnets stack?");
        host.type(context.getString(R.string.hh_community_problem_describe_hint), "Two garnets on one knight");
        click(context.getString(R.string.hh_post_img_add));
        host.settle(700);
        // pick reports whether the file was handed to the app as the gallery's choice.
        assertTrue(host.pick(picture));
        // After the pick the app returns to the question form.
        open(PostProblemActivity.class);
    }

    @Test
    public void questionPostUploadsItsPictureToStorage() throws Exception {
        try (StandIn standIn = new StandIn()) {
            askWithAPicture();
            click(context.getString(R.string.hh_community_problem_post));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());

            // Questions are saved into the question list entry, whose data is a bare array.
            JSONObject sent = written(standIn, "GET /qm/list");
            assertEquals("How do garnets stack?", sent.getString("title"));
            assertEquals("Two garnets on one knight", sent.getString("content"));
            // pic is a JSON array text of stored paths; the first is the uploaded picture.
            String stored = JSON.parseArray(sent.getString("pic"), String.class).get(0);
            // Ending the text with a space keeps it from also matching a longer path that begins
            // the same way.
            assertEquals(1, standIn.requests("PUT /app-files" + stored + " "));
        }
    }

    @Test
    public void questionWithAPictureCanBeSentAgainAfterTheServerRefusesIt() throws Exception {
        // The server refuses the question with an error number and a message.
        try (StandIn standIn = new StandIn("POST /qm", json("{errno: 10010, msg: 'Questions are closed today'}"))) {
            askWithAPicture();
            click(context.getString(R.string.hh_community_problem_post));
            host.settle(2000);
            // The server's own message reaches the user as a toast.
            assertEquals("Questions are closed today", ShadowToast.getTextOfLatestToast());
            click(context.getString(R.string.hh_community_problem_post));
            host.settle(2000);
            // Both posts reached the server, so after the refusal the form could still be sent
            // with its picture.
            assertEquals(2, standIn.requests("POST /qm "));
        }
    }

    @Test
    public void votePostSendsItsQuestionAndOptions() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startLoggedIn();
            entry(R.string.hh_main_community_vote, PostVoteActivity.class);
            host.type(context.getString(R.string.hh_community_vote_content_hint), "Best opener?");
            // The option hint is a format string taking the option's number.
            host.type(context.getString(R.string.hh_community_vote_option_hint, 1), "Ruby rush");
            host.type(context.getString(R.string.hh_community_vote_option_hint, 2), "Onyx hold");
            // Chat is the plate picked; the saved post records it as plateId 2.
            click("Chat");
            click(context.getString(R.string.hh_recoment_lineup_confirm));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());

            JSONObject sent = written(standIn, "GET /community/state");
            assertEquals("Best opener?", sent.getString("content"));
            assertEquals("2", sent.getString("plateId"));
            // singleVote is 1 without the test setting it.
            assertEquals(1, sent.getIntValue("singleVote"));
            assertEquals("Ruby rush", sent.getJSONArray("voteOptions").getJSONObject(0).getString("descr"));
            // Options are numbered from 1, as strings.
            assertEquals("2", sent.getJSONArray("voteOptions").getJSONObject(1).getString("no"));
        }
    }

    @Test
    public void gamePictureLinkPostsTheGamesPicture() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startLoggedIn();
            shareFromTheGame();
            host.type(context.getString(R.string.hh_post_content_hint), "Won the garnet cup today");
            // Posting from the game's share screen sends the typed text with the game's picture.
            click(context.getString(R.string.hh_community_post));
            host.settle(1500);
            // After posting, the app offers to go back to the game.
            shows(context.getString(R.string.hh_share_backgame_title));

            JSONObject sent = written(standIn, "GET /community/state");
            assertEquals("Won the garnet cup today", sent.getString("content"));
            String stored = JSON.parseArray(sent.getString("pic"), String.class).get(0);
            // The picture was uploaded once under its stored path.
            assertEquals(1, standIn.requests("PUT /app-files" + stored + " "));
            // The app fetched the game's picture from its address at least once.
            assertTrue(standIn.requests("GET /app-files/shots/cup.png") > 0);
        }
    }

    @Test
    public void postDetailTakesACommentAndACommentTakesAReply() throws Exception {
        // Comments are matched to their post by communityId against the post's resourceCode.
        try (StandIn standIn = new StandIn(FOLLOWED, posts("", post("p61", "Tess", "Hello from the garnet league", "")),
                DETAIL, json("{from: '" + FOLLOWED + "', key: 'resourceCode'}"),
                "GET /comment/list/topic", json("{match: {communityId: 'resourceCode'}, data: {list: [{id: 'c61', resourceCode: 'p61', userId: '35', userName: 'Zed',"
                        + " content: 'Welcome aboard', pic: '[]', createTime: 1765100000001, toUserList: []}]}}"))) {
            startLoggedIn();
            followPage();
            click("Hello from the garnet league");
            open(CommunityDetailActivity.class);
            shows("Tess", "Hello from the garnet league", "Garnet", "Welcome aboard");
            click(context.getString(R.string.hh_comment_hint));
            host.type(context.getString(R.string.hh_comment_hint), "Nice garnet");
            click(context.getString(R.string.hh_comment_send));
            // The new comment shows next to the seeded one.
            shows("Nice garnet", "Welcome aboard");
            // The comment was saved against the post it was written on.
            assertEquals("p61", written(standIn, "GET /comment/list/topic").getString("resourceCode"));

            // Tapping a comment opens its reply page.
            click("Welcome aboard");
            open(ReplyDetailActivity.class);
            click(context.getString(R.string.hh_comment_hint));
            host.type(context.getString(R.string.hh_comment_hint), "Thanks Zed");
            click(context.getString(R.string.hh_comment_send));
            shows("Welcome aboard", "Thanks Zed");
            JSONObject reply = written(standIn, "GET /comment/list/reply");
            assertEquals("Thanks Zed", reply.getString("content"));
            // The reply points at the comment it answers through replyMainCommentId.
            assertEquals("c61", reply.getString("replyMainCommentId"));
        }
    }

    @Test
    public void questionDetailTakesAnAnswerAndInvitesAnExpert() throws Exception {
        try (StandIn standIn = new StandIn(
                "GET /qm/list", json("{after: 'hasId', data: [{id: 'qa1', userId: '37', userName: 'Bram', title: 'Is onyx worth it?', content: 'Asking for a friend',"
                        + " pic: '[]', createTime: 1765018000000, directCommentNum: 1}]}"),
                "GET /comment/list/comment", json("{after: 'commentId', match: {themeId: 'themeId'}, data: {list: [{id: 'an1', themeId: 'qa1', userId: '38', userName: 'Cleo',"
                        + " content: 'Only late game', pic: '[]', createTime: 1765019000000, toUserList: []}]}}"),
                "GET /account/recommend/actors", json("{key: 'userId', data: [{userId: '39', userName: 'Dax'}]}"))) {
            startLoggedIn();
            entry(R.string.hh_main_community_problem, CommunityProblemActivity.class);
            click("Is onyx worth it?");
            open(ProblemDetailActivity.class);
            shows("Is onyx worth it?", "Asking for a friend", "Only late game");
            click(context.getString(R.string.hh_comment_hint));
            host.type(context.getString(R.string.hh_comment_hint), "Onyx wins late");
            click(context.getString(R.string.hh_comment_send));
            shows("Onyx wins late", "Only late game");
            assertEquals("qa1", written(standIn, "GET /comment/list/comment").getString("themeId"));

            // The invite control is reached by its view id name, not by a text.
            assertTrue(host.tap("tv_invitate_answer"));
            open(InviteAnswerActivity.class);
            shows("Dax");
            click(context.getString(R.string.hh_invite_answer_invite));
            // Inviting turns the button into its invited label and sends one invite request.
            shows(context.getString(R.string.hh_invite_answer_invited));
            assertEquals(1, standIn.requests("POST /qm/invite/answer"));
        }
    }

    @Test
    public void voteDetailSendsTheChosenOption() throws Exception {
        // communityType 2 makes this a vote, opened by VoteDetaillActivity; two options with 2 and
        // 5 votes.
        try (StandIn standIn = new StandIn(FOLLOWED, posts("", post("v61", "Tess", "Which garnet carry?", ", communityType: '2', singleVote: 1, showVoteDetail: 1,"
                        + " voteOptionDetail: [{optionNo: '1', descr: 'Ruby', num: 2}, {optionNo: '2', descr: 'Onyx', num: 5}]")),
                DETAIL, json("{from: '" + FOLLOWED + "', key: 'resourceCode'}"),
                "POST /community/vote", json("{into: '" + FOLLOWED + "', param: 'commentId', with: {voteOptionNo: '{optionNo}'}, data: null}"))) {
            startLoggedIn();
            followPage();
            click("Which garnet carry?");
            open(VoteDetaillActivity.class);
            shows("Which garnet carry?", "Ruby", "Onyx");
            click("Onyx");
            click(context.getString(R.string.hh_community_vote));
            host.settle(700);
            assertEquals(context.getString(R.string.hh_community_vote_success), ShadowToast.getTextOfLatestToast());
            // optionNo holds the chosen option's number as a one-item array.
            assertEquals("[\"2\"]", written(standIn, FOLLOWED).getString("optionNo"));
            // The option's vote count is shown after voting.
            shows("5 votes");
        }
    }

    @Test
    public void rankingsShowWeeklyAndAllTimeAuthorsAndLineups() throws Exception {
        try (StandIn ignored = new StandIn(
                "POST /rank/m", json("{match: {i: 'period'}, data: [{userId: '41', nickName: 'Brick', period: '0', score: '90', actors: []},"
                        + " {userId: '42', nickName: 'Cobble', period: '1', score: '900', actors: []}]}"),
                "POST /rank/n", json("{match: {i: 'period'}, data: [{userId: '43', nickName: 'Dune', period: '0', score: '70', actors: []}]}"))) {
            startLoggedIn();
            entry(R.string.hh_main_community_rank, CommunityRankActivity.class);
            // The page opens on the weekly authors.
            shows("Brick", "90");
            // The lineup tab reads the second ranking entry.
            click(context.getString(R.string.hh_community_rank_bulid));
            shows("Dune", "70");
            click(context.getString(R.string.hh_community_rank_total));
            shows("Cobble", "900");
            // The all-time view replaces the weekly rows.
            assertFalse(host.texts().contains("Brick"));
        }
    }

    @Test
    public void postingRefusesAnEmptyQuestionAnEmptyOptionAndAShortPost() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startLoggedIn();
            entry(R.string.hh_main_community_ask, PostProblemActivity.class);
            // The title is left empty.
            host.type(context.getString(R.string.hh_community_problem_describe_hint), "No title here");
            click(context.getString(R.string.hh_community_problem_post));
            // With no title the form stays open.
            assertEquals(PostProblemActivity.class, host.current().getClass());
            // Leaving by the back key, as a person would, before the next form.
            host.current().onBackPressed();
            host.settle(500);

            entry(R.string.hh_main_community_vote, PostVoteActivity.class);
            host.type(context.getString(R.string.hh_community_vote_content_hint), "Best opener?");
            host.type(context.getString(R.string.hh_community_vote_option_hint, 1), "Ruby rush");
            // Only one of the two options is filled.
            click(context.getString(R.string.hh_recoment_lineup_confirm));
            assertEquals(context.getString(R.string.hh_community_vote_option_empty), ShadowToast.getTextOfLatestToast());
            host.current().onBackPressed();
            host.settle(500);

            shareFromTheGame();
            // The text is too short for the share screen to post.
            host.type(context.getString(R.string.hh_post_content_hint), "Too short");
            click(context.getString(R.string.hh_community_post));
            host.settle(1500);
            assertEquals(GameShareActivity.class, host.current().getClass());

            // None of the three refused forms reached the server.
            assertEquals(0, standIn.requests("POST /qm "));
            assertEquals(0, standIn.requests("POST /community/publish"));
        }
    }

    @Test
    public void refusedPostStaysOnTheFormWithTheServersMessage() throws Exception {
        // The server refuses the vote with an error number and a message.
        try (StandIn standIn = new StandIn("POST /community/publishVote", json("{errno: 10010, msg: 'Voting is closed today'}"))) {
            startLoggedIn();
            entry(R.string.hh_main_community_vote, PostVoteActivity.class);
            host.type(context.getString(R.string.hh_community_vote_content_hint), "Best opener?");
            host.type(context.getString(R.string.hh_community_vote_option_hint, 1), "Ruby rush");
            host.type(context.getString(R.string.hh_community_vote_option_hint, 2), "Onyx hold");
            click(context.getString(R.string.hh_recoment_lineup_confirm));
            host.settle(700);
            assertEquals("Voting is closed today", ShadowToast.getTextOfLatestToast());
            // The form stays open with its text, so it can be sent again.
            assertEquals(PostVoteActivity.class, host.current().getClass());
            shows("Best opener?");
            // The refused vote was sent once, not retried.
            assertEquals(1, standIn.requests("POST /community/publishVote"));
        }
    }
}
