/*
 * Drives the app under Robolectric through Host, with canned HTTP answers from StandIn and, for
 * chat, a local Broker that both the app's IM library and plain Paho clients connect to. Each test
 * logs in through the Mine tab's Messages entry, then checks summary badges, detail lists, read
 * state or private chat against what StandIn logged or what a peer client received. The app's
 * caches and the IM connection are static and outlive a test's application. So logOut clears the
 * user data before each test, and closeChat closes the IM connection and only then the broker.
 * Peer users are MqttClient instances that publish and decode PublishMessageExt payloads on the IM
 * client topic.
 */
package com.rennotix.autochesstools.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.global.LYIMConstant;
import com.obrelin.mamager.LYIMMqttManager;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.mqttv3.msg.ext.PublishMessageExt;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.community.CommunityDetailActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.host.Broker;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The message centre and private chat over MQTT, from the launcher through the app's
 * own login and Messages entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Used only to read string resources, so expected texts match what the app itself renders.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    /**
     * Set only by the chat tests; it stays null otherwise, and closeChat uses that to skip the IM
     * teardown.
     */
    private Broker broker;

    /** The signed-in user, whose IM id (mid) is already the IM login's client id. */
    private static final Object ME = JSON.parse("{'from':'GET /account/info','key':'userId','defaults':{'userId':'10001'},"
            + "'data':[{'userId':'10001','mid':'10001','nickName':'Wren','level':3}]}");
    /** The other IM user, as the profiles by IM id answer. */
    private static final Object TAMSIN = JSON.parse("{'key':'mid','match':{'mids':'mid'},"
            + "'data':[{'userId':'20004','mid':'20004','nickName':'Tamsin','level':5}]}");

    @Before
    public void logOut() {
        // The app's caches are static and outlive each test's application.
        CacheDataManage.getInstance().cleanUserData();
    }

    /** The IM library keeps its connection in static fields: it leaves before the broker does. */
    @After
    public void closeChat() throws Exception {
        // Without a broker there is no IM connection, so there is nothing to close and the flag is
        // left alone.
        if (broker != null) {
            // closeMqtt answers through a callback; this future lets the test thread wait on
            // either outcome.
            CompletableFuture<Object> closed = new CompletableFuture<>();
            LYIMMqttManager.closeMqtt(new LYIMCallback() {
                @Override
                public void onSuccess(Object respones) {
                    closed.complete(respones);
                }

                @Override
                public void onFail(Object erroCode) {
                    // A failed close also completes the future, so teardown continues and the
                    // broker is still shut down.
                    closed.complete(erroCode);
                }
            });
            // Waits at most ten seconds; a TimeoutException here fails the teardown instead of
            // hanging the run.
            closed.get(10, TimeUnit.SECONDS);
            // Resets the cached connected flag, so the next test's openMessagesWithChat waits for
            // its own connection and does not see this one.
            CacheDataManage.getInstance().setInitMqtt(false);
            broker.close();
        }
    }

    private String text(int id) {
        return context.getString(id);
    }

    /** Logs in through the login screen that the Messages entry opens, then opens Messages. */
    private void openMessages() {
        // With the user data cleared by logOut, this first tap on Messages ends on the login
        // screen, not the message centre.
        host.startSeen();
        host.click(text(R.string.hh_main_tab_mine));
        host.click(text(R.string.hh_main_mine_message));
        host.settleUntil(LoginActivity.class, 5000);
        host.logIn("player01", "secret", MainActivity.class);
        // Lets the main page settle after login before the Mine tab is tapped a second time.
        host.settle(1000);
        host.click(text(R.string.hh_main_tab_mine));
        host.click(text(R.string.hh_main_mine_message));
        // The same two taps now reach NotificationActivity because a user is signed in.
        host.settleUntil(NotificationActivity.class, 5000);
    }

    /** A summary row's badge: its number, or "" when hidden. */
    private String badge(int id) {
        TextView view = host.current().findViewById(id);
        // A hidden badge reads as "", so an assertion of "" means hidden rather than showing zero.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * Builds one notice from a fixed template: user 10001, sender name Orla, resource p77, unread.
     * official is 1 only when action is null, so notice(71, null, "system", ...) is an official
     * notice and the others are user actions.
     */
    private static JSONObject notice(int id, String action, String type, String parentType, String message, long time) {
        JSONObject notice = JSON.parseObject("{'userId':'10001','gameType':'1001','username':'Orla','fromUser':'20003',"
                + "'resourceCode':'p77','hasRead':false}");
        notice.fluentPut("id", id).fluentPut("official", action == null ? 1 : 0).fluentPut("action", action)
                .fluentPut("type", type).fluentPut("parentType", parentType).fluentPut("message", message).fluentPut("createTime", time);
        return notice;
    }

    @Test
    public void messageCentreOpensEachListAndKeepsReadStateAcrossRefetch() throws Exception {
        // Each later row is a minute older than the one before (0, -60000, -120000, -180000 ms),
        // which gives the list a fixed newest-first order.
        long now = System.currentTimeMillis();
        JSONArray notices = new JSONArray();
        notices.add(notice(71, null, "system", null, "Season 9 rewards are out", now));
        notices.add(notice(72, "follow", "user", null, "", now - 60000));
        notices.add(notice(73, "thumb", "community", "community", "Ember Adept carries", now - 120000));
        notices.add(notice(74, "comment", "community", "community", "Agreed, and Grove Sage too", now - 180000));
        // Served for GET /community/resource with resourceCode p77, the code every notice carries,
        // so opening the comment notice reaches this post.
        Object post = JSON.parse("{'data':{'id':'p77','resourceCode':'p77','userId':'10001','userName':'Wren','level':3,"
                + "'content':'Ember Adept carries the late game','pic':'[]','communityType':'3','createTime':" + now + ",'toUserList':[]}}");
        try (StandIn standIn = new StandIn("POST /message/me", new JSONObject().fluentPut("data", notices),
                "GET /community/resource", post)) {
            openMessages();
            assertTrue(host.settleUntilShown("Season 9 rewards are out", "Orla liked your post", "Orla commented on your post"));
            // The counts fit the system and follow rows being counted under notices and the single
            // comment row under comments.
            assertEquals("2", badge(R.id.tv_notice_number));
            assertEquals("1", badge(R.id.tv_comment_number));

            host.click(text(R.string.hh_notify_comment));
            host.settleUntil(NotificationDetailActivity.class, 5000);
            // Tapping the sender's name on the comment row opens the post it refers to.
            host.click("Orla");
            assertEquals(CommunityDetailActivity.class, host.settleUntil(CommunityDetailActivity.class, 5000).getClass());
            assertTrue(host.settleUntilShown("Ember Adept carries the late game"));
            host.back();
            host.back();
            // Reading the comment clears only its own badge; the notice badge keeps its count of
            // two.
            assertEquals("", badge(R.id.tv_comment_number));
            assertEquals("2", badge(R.id.tv_notice_number));

            // The main page fetches the notices again on its return; the stored ones keep their read state.
            int fetched = standIn.log().split("POST /message/me", -1).length;
            host.back();
            host.click(text(R.string.hh_main_mine_message));
            host.settleUntil(NotificationActivity.class, 5000);
            // A larger count proves the list was fetched again. Every notice arrives with hasRead
            // false, so the cleared badge below can only come from read state the app kept
            // locally.
            assertTrue(standIn.log().split("POST /message/me", -1).length > fetched);
            assertEquals("", badge(R.id.tv_comment_number));
            // The like notice was never opened, so its badge still shows 1 after the refetch.
            assertEquals("1", badge(R.id.tv_thumb_number));
        }
    }

    /** Another IM user: a client of the broker speaking the IM library's payload. */
    private static MqttClient imUser(String id, BlockingQueue<PublishMessageExt> received) throws Exception {
        // The client id is the IM id; say uses it as the sender id, and the app addresses replies
        // to it.
        MqttClient client = new MqttClient("tcp://127.0.0.1:1883", id, new MemoryPersistence());
        client.connect();
        // Listens on its own client topic, the one say publishes to for this id, so anything the
        // app sends to this user lands in received, decoded into PublishMessageExt.
        client.subscribe(LYIMConstant.TOPIC_CLIENT + id, 1, (topic, message) -> received.add(new PublishMessageExt(topic, message.getPayload())));
        return client;
    }

    private static void say(MqttClient from, String to, String text) throws Exception {
        // The timestamp is in seconds, the unit the sent message is checked against later. The
        // message is built from the sender's client id, that time and the text.
        PublishMessageExt message = new PublishMessageExt(from.getClientId(), System.currentTimeMillis() / 1000, 0, 0, 0, 0, text, null);
        // QoS 1 and not retained: a retained message would be delivered again to later
        // subscribers.
        from.publish(LYIMConstant.TOPIC_CLIENT + to, message.getMessage(), 1, false);
    }

    /** Logs in and waits for the IM library's connection to the broker. */
    private void openMessagesWithChat() {
        openMessages();
        // Polls up to 100 times at 100 ms, about ten seconds, because the IM connection comes up
        // some time after the app login finishes.
        for (int i = 0; i < 100 && !CacheDataManage.getInstance().isInitMqtt(); i++) {
            host.settle(100);
        }
        // Fails here if the IM library never connected, rather than later on a message that does
        // not arrive.
        assertTrue(CacheDataManage.getInstance().isInitMqtt());
    }

    /** Tamsin says hello; her chat opens from the message centre's row. */
    private void openChatAfterHello(MqttClient tamsin) throws Exception {
        // Back on the main page and into Messages again, so the list is built after the message
        // has arrived.
        say(tamsin, "10001", "Rematch tonight?");
        host.settle(1500);
        host.back();
        host.click(text(R.string.hh_main_mine_message));
        host.settleUntil(NotificationActivity.class, 5000);
        assertTrue(host.settleUntilShown("Tamsin"));
        host.click("Tamsin");
        host.settleUntil(PrivateChatActivity.class, 5000);
    }

    @Test
    public void privateChatReceivesSendsStoresAndBlocksOverTheBroker() throws Exception {
        BlockingQueue<PublishMessageExt> received = new LinkedBlockingQueue<>();
        broker = new Broker();
        try (StandIn standIn = new StandIn("GET /account/info", ME,
                "PATCH /account/batchGetUserInfo", TAMSIN, "POST /message/me", JSON.parse("{'data':[]}"))) {
            openMessagesWithChat();
            // The peer connects only once the app's IM connection is up, so both are on the broker
            // before anything is said.
            MqttClient tamsin = imUser("20004", received);
            say(tamsin, "10001", "Rematch tonight?");
            host.settle(1500);
            host.back();
            host.click(text(R.string.hh_main_mine_message));
            host.settleUntil(NotificationActivity.class, 5000);
            // One received message gives an unread count of 1, and its current timestamp gives the
            // just-now time label.
            assertTrue(host.settleUntilShown("Tamsin", "Rematch tonight?", "1", text(R.string.hh_time_just_now)));

            host.click("Tamsin");
            assertEquals(PrivateChatActivity.class, host.settleUntil(PrivateChatActivity.class, 5000).getClass());
            assertTrue(host.texts().contains("Rematch tonight?"));
            // Typing into the field found by its hint and then sending its key action is how a
            // message is sent.
            host.type(text(R.string.hh_private_input_hint), "Count me in");
            host.key(text(R.string.hh_private_input_hint));
            // Waits up to ten seconds for the app's publish to reach the peer's subscription.
            PublishMessageExt sent = received.poll(10, TimeUnit.SECONDS);
            // The sender id comes from the signed-in user's mid, 10001 in ME.
            assertEquals("10001", sent.getClientId());
            assertEquals("Count me in", sent.getContent());
            // The app stamps messages in seconds; a gap under a minute shows it used the current
            // time.
            assertTrue(Math.abs(sent.getTimeStamp() - System.currentTimeMillis() / 1000) < 60);
            host.settle(1000);
            // The sending label is gone once the publish has completed.
            assertFalse(host.texts().contains(text(R.string.hh_private_sending)));

            // The toolbar's more button and the block entry are found by their view id names, not
            // by text.
            host.tap("rl_toolbar_more");
            host.settle(500);
            host.tap("tv_private_black");
            assertTrue(host.settleUntilShown(text(R.string.hh_private_black_tip)));
            // Blocking reaches the server as well as showing the tip.
            assertTrue(standIn.log().contains("POST /black/user"));
            host.back();
            // A blocked user's message is neither stored nor listed.
            say(tamsin, "10001", "Are you there?");
            host.settle(1500);
            host.back();
            host.click(text(R.string.hh_main_mine_message));
            host.settleUntil(NotificationActivity.class, 5000);
            assertTrue(host.settleUntilShown("Tamsin", "Count me in"));
            assertFalse(host.texts().contains("Are you there?"));
            // No unread count is shown because the only new message came from the blocked user.
            assertFalse(host.texts().contains("1"));
            // Disconnects the peer before closeChat shuts the broker down.
            tamsin.disconnect();
        }
    }

    @Test
    public void blockingFromAChatWorksWhenTheBlackListWasNotFetchedAtLogin() throws Exception {
        broker = new Broker();
        try (StandIn standIn = new StandIn("GET /account/info", ME, "PATCH /account/batchGetUserInfo", TAMSIN,
                "POST /message/me", JSON.parse("{'data':[]}"), "GET /black/userIdList", "fail")) {
            openMessagesWithChat();
            MqttClient tamsin = imUser("20004", new LinkedBlockingQueue<>());
            openChatAfterHello(tamsin);
            host.tap("rl_toolbar_more");
            host.settle(500);
            host.tap("tv_private_black");
            assertTrue(host.settleUntilShown(text(R.string.hh_private_black_tip)));
            // Blocking still adds the user's id to the cached set when the login fetch failed.
            assertTrue(CacheDataManage.getInstance().getBlackUserIds().contains("20004"));
            tamsin.disconnect();
        }
    }

    @Test
    public void topicLikesFoldIntoOneRowBadgesCapAt99AndReadAllClearsThem() throws Exception {
        long now = System.currentTimeMillis();
        JSONArray notices = new JSONArray();
        // Likes on one guide within 120 of the latest fold into one row, unread while one of them is;
        // an older one stands alone.
        for (int i = 0; i < 4; i++) {
            // Rows 80 to 82 are 0, 50 and 100 ms apart and fold into one row; row 83 is 100000 ms
            // back and stands alone. Only row 81 (i == 1) is unread, which is enough to keep the
            // folded row unread.
            JSONObject like = notice(80 + i, "thumb", "topic", "topic", "", now - (i < 3 ? i * 50 : 100000));
            notices.add(like.fluentPut("resourceCode", "g5").fluentPut("title", "Ember guide").fluentPut("hasRead", i != 1));
        }
        // A hundred unread comment rows, one more than the badge will print.
        for (int i = 0; i < 100; i++) {
            notices.add(notice(100 + i, "comment", "community", "community", "Comment " + i, now - 200000 - i));
        }
        try (StandIn ignored = new StandIn("POST /message/me", new JSONObject().fluentPut("data", notices))) {
            openMessages();
            assertTrue(host.settleUntilShown("Orla liked your guide Ember guide"));
            assertEquals("1", badge(R.id.tv_thumb_number));
            // Counts above 99 are shown as "99+".
            assertEquals("99+", badge(R.id.tv_comment_number));

            host.click(text(R.string.hh_notify_thumb));
            host.settleUntil(NotificationDetailActivity.class, 5000);
            long rows = host.texts().stream().filter(t -> t.equals("Orla")).count();
            // Two rows name the sender: the folded row for three likes and the lone older like.
            assertEquals(2, rows);
            // The folded row's text starts with the like-times string formatted with 3.
            assertTrue(host.texts().stream().anyMatch(t -> t.startsWith(context.getString(R.string.hh_notify_thumb_times, 3))));
            host.back();

            // Read-all clears both badges without opening either list.
            host.tap(text(R.string.hh_notification_read_all));
            host.settle(500);
            assertEquals("", badge(R.id.tv_thumb_number));
            assertEquals("", badge(R.id.tv_comment_number));
        }
    }

    @Test
    public void chatCutsLongInputSendsNoBlankMessageAndResendsAFailedOne() throws Exception {
        BlockingQueue<PublishMessageExt> received = new LinkedBlockingQueue<>();
        broker = new Broker();
        try (StandIn ignored = new StandIn("GET /account/info", ME, "PATCH /account/batchGetUserInfo", TAMSIN)) {
            openMessagesWithChat();
            MqttClient tamsin = imUser("20004", received);
            openChatAfterHello(tamsin);

            String hint = text(R.string.hh_private_input_hint);
            // Builds a 200-character string of 'a' by replacing the NUL chars of a new char array.
            host.type(hint, new String(new char[200]).replace('\0', 'a'));
            // The input keeps only 150 of the 200 characters typed.
            assertEquals(150, ((TextView) host.current().findViewById(R.id.et_input_news)).length());
            host.type(hint, "   ");
            host.key(hint);
            // A whitespace-only message is not published: the poll returns null after one second.
            assertEquals(null, received.poll(1, TimeUnit.SECONDS));

            // With the broker gone the message is kept as failed, and goes out once it is back.
            broker.close();
            // Gives the IM library time to notice the lost connection before the next send.
            host.settle(500);
            host.type(hint, "Still on?");
            host.key(hint);
            // The failed message stays in the chat with a resend control.
            assertTrue(host.settleUntilShown(text(R.string.hh_private_resend)));
            broker = new Broker();
            // Waits up to fifteen seconds for the IM library's client to reconnect to the new
            // broker.
            for (int i = 0; i < 150 && !LYIMConstant.getClient().isConnected(); i++) {
                host.settle(100);
            }
            // The old peer lost its connection with the old broker, so a new client subscribes
            // again.
            tamsin = imUser("20004", received);
            host.click(text(R.string.hh_private_resend));
            PublishMessageExt sent = received.poll(10, TimeUnit.SECONDS);
            // The resent message carries the text that first failed.
            assertEquals("Still on?", sent.getContent());
            tamsin.disconnect();
        }
    }
}
