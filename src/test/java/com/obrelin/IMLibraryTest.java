/*
 * Runs the IM library's login, group, ban and payload calls under Robolectric against a local
 * Broker and a StandIn seeded with HTTP answers, turning each callback-style call into a blocking
 * result through call. Each test that needs MQTT makes its own Broker before logging in, and
 * closeIM tears it down after the library's own close. The group tests log in, create a group,
 * then check three views of it: the message the library published, what the StandIn saved, and
 * what the library's read calls return. The payload test encodes and parses PublishMessageExt in
 * memory, with no broker or StandIn.
 */
package com.obrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.mamager.LYIMGroupManager;
import com.obrelin.mamager.LYIMLoginManager;
import com.obrelin.mamager.LYIMMessageManager;
import com.obrelin.mamager.LYIMMqttManager;
import com.obrelin.model.IMGroup;
import com.obrelin.model.IMUser;
import com.obrelin.mqttv3.msg.ext.PublishMessageExt;
import com.obrelin.mqttv3.msg.global.GroupType;
import com.obrelin.util.IMTools2;
import com.rennotix.autochesstools.host.Broker;
import com.rennotix.autochesstools.host.StandIn;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The IM library's group calls, against the broker and the backend stand-in's IM server
 * entries and group part (as IMExample runs them), and the rules of the IM payload every message
 * goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMLibraryTest {

    private static final String HTTP_HOST = "http://app-host.example";
    private static final String MQTT_HOST = "tcp://app-host.example:1883";

    /**
     * setup() drives the activity through its create, start and resume steps, so initIM gets a
     * running Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Stays null when a test makes no Broker, which lets closeIM skip teardown; the refusal test
     * logs in once before any Broker exists.
     */
    private Broker broker;

    /** The library keeps its connection in static fields: it leaves before the broker does. */
    @After
    public void closeIM() throws Exception {
        if (broker != null) {
            // Going through call makes teardown wait, up to the same 20 seconds, for closeMqtt's
            // callback before the broker it talks to is closed.
            call(LYIMMqttManager::closeMqtt);
            broker.close();
        }
    }

    /** Makes a call and waits for its callback: what onSuccess got, or "fail:" and what onFail got. */
    private static Object call(Consumer<LYIMCallback> call) throws Exception {
        // Whichever callback runs first sets the result; a second complete on a finished future
        // has no effect.
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.accept(new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                result.complete(respones);
            }

            @Override
            public void onFail(Object erroCode) {
                // Flattening the failure into a string lets tests compare it with assertEquals; an
                // empty code gives just "fail:", as the createGroup refusal expects.
                result.complete("fail:" + erroCode);
            }
        });
        // If neither callback runs, get throws a TimeoutException after 20 seconds, failing the
        // test instead of hanging it.
        return result.get(20, TimeUnit.SECONDS);
    }

    private Object logIn(String user) throws Exception {
        // A successful login reports "200" through onSuccess; a refused one comes back as "fail:"
        // and its code.
        return call(back -> LYIMLoginManager.getInstance().initIM(HTTP_HOST, MQTT_HOST, activity, user, "", "autochess", "ly", back));
    }

    private static ArrayList<String> ids(String... ids) {
        // Arrays.asList alone gives a fixed-size view; the copy is an ordinary growable ArrayList.
        return new ArrayList<>(Arrays.asList(ids));
    }

    private static String groupId(Object created) {
        // The createGroup result is a JSON string whose content field is itself JSON text, so it
        // is parsed twice: {"content":"{\"groupId\":\"g1\"}"} gives g1.
        return JSON.parseObject(JSON.parseObject((String) created).getString("content")).getString("groupId");
    }

    private static List<String> memberIds(String groupId) throws Exception {
        // The success value is a list of IMUser; ids are mapped in its order, and the tests
        // compare them as ordered lists.
        List<?> members = (List<?>) call(back -> LYIMGroupManager.getInstance().getGroupMember(groupId, back));
        return members.stream().map(m -> ((IMUser) m).getId()).collect(Collectors.toList());
    }

    @Test
    public void groupCallsCreateAGroupAndReadItsInfoMembersAndConfirmation() throws Exception {
        // Filled from Paho's callback thread and read here with a timed poll, so the two threads
        // need no other handoff.
        BlockingQueue<PublishMessageExt> published = new LinkedBlockingQueue<>();
        broker = new Broker();
        // A group owned by someone else, with only 30009 in it, gives confirmGroup a case to
        // answer false.
        try (StandIn standIn = new StandIn("GET /api/groups",
                JSON.parse("{'data':[{'id':'g-others','groupName':'Others','creatorId':'30009','userIds':[{'id':'30009'}]}]}"))) {
            MqttClient watcher = new MqttClient("tcp://127.0.0.1:1883", "watcher", new MemoryPersistence());
            watcher.connect();
            // Subscribing to every topic at QoS 1 before login means the creation publish is
            // captured whatever topic the library picks.
            watcher.subscribe("#", 1, (topic, message) -> published.add(new PublishMessageExt(topic, message.getPayload())));
            assertEquals("200", logIn("30001"));
            LYIMGroupManager groups = LYIMGroupManager.getInstance();

            Object created = call(back -> groups.createGroup("Night Owls", "", ids("30001", "30002"), GroupType.GROUP, back));
            String groupId = groupId(created);
            // The first message on any topic after subscribing is taken to be the creation notice;
            // a timeout would leave message null and fail on the next line.
            PublishMessageExt message = published.poll(10, TimeUnit.SECONDS);
            assertEquals(LYIMConstant.TOPIC_GROUP + groupId, message.getTopic());
            assertEquals("30001", message.getClientId());
            // The presence list carries the members in the order passed to createGroup.
            assertTrue(message.toString().contains("presence=[30001, 30002]"));
            // Creating the group also wrote it into the StandIn's group list, next to the seeded
            // one.
            assertTrue(standIn.saved().getJSONObject("GET /api/groups").toJSONString().contains("Night Owls"));

            IMGroup group = (IMGroup) call(back -> groups.getGroupInfo(groupId, back));
            assertEquals("Night Owls", group.getGroupName());
            assertEquals("30001", group.getCreatorId());
            assertEquals(Arrays.asList("30001", "30002"), memberIds(groupId));
            // true for the group just made with 30001 in it, false for the seeded group 30001 is
            // not part of.
            assertEquals(true, call(back -> groups.confirmGroup(groupId, back)));
            assertEquals(false, call(back -> groups.confirmGroup("g-others", back)));
            // The watcher disconnects while the broker is still up; closeIM closes the broker
            // after the test.
            watcher.disconnect();
        }
    }

    @Test
    public void kickAndQuitTakeMembersOutOfTheGroupAsTheMemberCheckSees() throws Exception {
        broker = new Broker();
        try (StandIn ignored = new StandIn()) {
            assertEquals("200", logIn("30001"));
            LYIMGroupManager groups = LYIMGroupManager.getInstance();
            String groupId = groupId(call(back -> groups.createGroup("Night Owls", "", ids("30001", "30002", "30003"), GroupType.GROUP, back)));
            // As creator, 30001 may kick; the call reports "200".
            assertEquals("200", call(back -> groups.kickFromGroup(groupId, ids("30003"), GroupType.GROUP, back)));
            // The library holds one connection, so it is closed before logging in as a second
            // user.
            call(LYIMMqttManager::closeMqtt);
            assertEquals("200", logIn("30002"));
            // Only the creator kicks: 30001 is still listed, so the kick reports its failure.
            assertEquals("fail:910", call(back -> groups.kickFromGroup(groupId, ids("30001"), GroupType.GROUP, back)));
            // quitGroup's success string contains the group's id.
            assertTrue(((String) call(back -> groups.quitGroup(groupId, GroupType.GROUP, back))).contains(groupId));
            // 30003 was kicked and 30002 quit, leaving only the creator.
            assertEquals(Arrays.asList("30001"), memberIds(groupId));
        }
    }

    @Test
    public void banAndUnbanChangeTheGroupsBanStateWhenTheGroupHasAnAdmin() throws Exception {
        broker = new Broker();
        try (StandIn ignored = new StandIn("GET /api/groups",
                JSON.parse("{'data':[{'id':'g-open','groupName':'Open','creatorId':'','userIds':[{'id':'30001'}]}]}"))) {
            assertEquals("200", logIn("30001"));
            String groupId = groupId(call(back -> LYIMGroupManager.getInstance().createGroup("Night Owls", "", ids("30001", "30002"), GroupType.GROUP, back)));
            // Kept as a Consumer so the same state query can be run before and after the unban.
            Consumer<LYIMCallback> banState = back -> IMTools2.getInstance().getBanUserState(groupId, "30001", GroupType.GROUP, back);
            assertEquals("200", call(back -> LYIMMessageManager.sendBanMessage(groupId, GroupType.GROUP, 60, ids("30002"), back)));
            // bannedIds is itself a JSON array text: after banning 30002 it reads ["30002"], after
            // unbanning [].
            assertEquals("[\"30002\"]", JSON.parseObject((String) call(banState)).getString("bannedIds"));
            assertEquals("200", call(back -> LYIMMessageManager.sendUnBanMessage(groupId, GroupType.GROUP, ids("30002"), back)));
            assertEquals("[]", JSON.parseObject((String) call(banState)).getString("bannedIds"));
            assertEquals("fail:920", call(back -> LYIMMessageManager.sendBanMessage("g-open", GroupType.GROUP, 60, ids("30001"), back)));
        }
    }

    @Test
    public void imServerRefusalsReachTheCallerAsTheirCodes() throws Exception {
        // Login is refused at the auth entry before any MQTT connection, so no Broker is made for
        // this part.
        try (StandIn ignored = new StandIn("POST /api/auth", JSON.parse("{'body':{'code':1}}"))) {
            assertEquals("fail:120", logIn("30001"));
        }
        broker = new Broker();
        // Only the groupInfo entry is refused here; login and the member check answer normally.
        try (StandIn standIn = new StandIn("POST /api/groupInfo", JSON.parse("{'body':{'code':1}}"))) {
            assertEquals("200", logIn("30001"));
            LYIMGroupManager groups = LYIMGroupManager.getInstance();
            // The creator must be among the members: the IM server's member check refuses the group.
            assertEquals("fail:", call(back -> groups.createGroup("Lone Wolves", "", ids("30002"), GroupType.GROUP, back)));
            // The request log shows the member check ran, so the refusal came from that step and
            // not from the refused groupInfo entry.
            assertTrue(standIn.log().contains("POST /api/existsGroupMember"));
            // The groupInfo refusal reaches the caller as code 120, the same code as the refused
            // login.
            assertEquals("fail:120", call(back -> groups.getGroupInfo("g-none", back)));
        }
    }

    @Test
    public void payloadRoundTripKeepsEachActionsBodyAndRejectsBadLengths() {
        // Action 0: sender, time in seconds, channel, medium and content type in one byte, UTF-8 text.
        byte[] text = new PublishMessageExt("30001", 1797500000L, 0, 0, 1, 7, "Gut gemacht ✓", null).getMessage();
        // The topic names 30002, but the sender is read from the payload and comes back as 30001.
        PublishMessageExt parsed = new PublishMessageExt("im:client:30002", text);
        assertEquals("30001", parsed.getClientId());
        // A seconds value fits as written: 1797500000 reads back unchanged.
        assertEquals(1797500000L, parsed.getTimeStamp());
        assertEquals(7, parsed.getMediumType());
        assertEquals(1, parsed.getContentType());
        assertEquals("Gut gemacht ✓", parsed.getContent());

        // Action 7 carries the content alone; actions 1 to 4 the receivers, each with its length.
        assertEquals("mute 30002", new PublishMessageExt("t", new PublishMessageExt("30001", 5, 7, 1, 0, 0, "mute 30002", null).getMessage()).getContent());
        // Action 1 with two receivers, each written with its own length, and empty content.
        byte[] invite = new PublishMessageExt("30001", 5, 1, 1, 0, 0, "", ids("30002", "30003")).getMessage();
        assertTrue(new PublishMessageExt("t", invite).toString().contains("presence=[30002, 30003]"));

        // Lengths count bytes, so a name beyond ASCII keeps the fields after it; medium types up to 63 read back whole.
        PublishMessageExt wide = new PublishMessageExt("t", new PublishMessageExt("Jörg", 5, 0, 0, 1, 40, "Zoë wins", null).getMessage());
        // ö takes two bytes in UTF-8, so a length counted in chars would end the name one byte
        // early and shift every field after it.
        assertEquals("Jörg", wide.getClientId());
        // 40 needs six bits of the shared byte and reads back whole next to content type 1.
        assertEquals(40, wide.getMediumType());
        assertEquals("Zoë wins", wide.getContent());
        // A receiver beyond ASCII keeps the receiver that follows it in the list.
        byte[] inviteZoe = new PublishMessageExt("30001", 5, 1, 1, 0, 0, "", ids("Zoë", "30003")).getMessage();
        assertTrue(new PublishMessageExt("t", inviteZoe).toString().contains("presence=[Zoë, 30003]"));

        // A length running past the payload stops the parse, keeping what came before it.
        assertTrue(new PublishMessageExt("t", Arrays.copyOf(invite, invite.length - 1)).toString().contains("presence=[30002]"));
        // Cloned so that text, used above, keeps its bytes.
        byte[] badSender = text.clone();
        badSender[0] = 0x7f;
        PublishMessageExt rejected = new PublishMessageExt("t", badSender);
        // This change makes the parse give up on the payload: sender and content both come back
        // empty, not partly filled.
        assertEquals("", rejected.getClientId());
        assertEquals("", rejected.getContent());
    }
}
