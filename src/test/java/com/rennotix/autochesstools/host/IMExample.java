package com.rennotix.autochesstools.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.obrelin.global.ErrorCodeEnum;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.inter.LYIMVoiceMsgCallback;
import com.obrelin.inter.MessageCallBack;
import com.obrelin.mamager.LYIMGroupManager;
import com.obrelin.mamager.LYIMLoginManager;
import com.obrelin.mamager.LYIMMessageManager;
import com.obrelin.mamager.LYIMMqttManager;
import com.obrelin.mamager.LYMp3Manager;
import com.obrelin.model.IMMessage;
import com.obrelin.mqttv3.msg.global.GroupType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The IM library's example (bash scripts/start.sh --run IMExample, with the broker and the
 * backend stand-in with its IM part), not a test. The users take turns on the one connection
 * the library keeps, logging out and in: 10001 logs in; 10002 sends 10001 a private text and a
 * voice message (recorded on the host's microphone, uploaded to the stand-in); 10001, back,
 * receives both, creates a group with 10002, reads its info and members, confirms it, invites
 * 10003 and 10004, renames it and reads the name back, bans and unbans 10002, creates a league
 * group for a game group and reads it by that, and a voice group, where it invites 10003; 10003
 * accepts both and quits the voice group; 10004 refuses; 10001 kicks 10003; 10002 quits. Each
 * call's result prints from the library's callback. The hosts and app id are the ones the sample
 * config gives the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = Microphone.class)
public class IMExample {

    private static final String HTTP_HOST = "http://app-host.example";
    private static final String MQTT_HOST = "tcp://app-host.example:1883";
    private static final String APP_ID = "autochess";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void run() throws Exception {
        BlockingQueue<IMMessage> received = new LinkedBlockingQueue<>();
        LYIMMqttManager.setMessageCallback(new MessageCallBack() {
            @Override
            public void connectComplete(boolean reconnect) {
            }

            @Override
            public void connectionLost(Throwable throwable) {
            }

            @Override
            public void messageArrived(IMMessage message) {
                received.add(message);
            }
        });
        logIn("10001");
        logIn("10002");
        call("sendSimpleTextMessage 10002 -> 10001", back -> LYIMMessageManager.sendSimpleTextMessage(0, "10001", "Hello from 10002", back));
        CompletableFuture<Object> voice = new CompletableFuture<>();
        LYIMMessageManager.sendVoiceMessage(activity, 0, "10001", 1000, new LYIMVoiceMsgCallback() {
            @Override
            public void onRecording(int amplitude) {
            }

            @Override
            public void onRecorderFinish(String filePath, long duration) {
                System.out.println("recorded " + duration + " ms");
            }

            @Override
            public void onSuccess(String url, long duration) {
                System.out.println("sendVoiceMessage 10002 -> 10001 -> onSuccess: " + url + ", " + duration + " ms");
                voice.complete(url);
            }

            @Override
            public void onFail(ErrorCodeEnum errorCode) {
                System.out.println("sendVoiceMessage 10002 -> 10001 -> onFail: " + errorCode);
                voice.complete(null);
            }
        });
        // 10002 speaks for a second and a half, then lets go of the button.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        LYMp3Manager.instance.stopRecorder();
        voice.get(30, TimeUnit.SECONDS);
        logIn("10001");
        for (int i = 0; i < 2; i++) {
            IMMessage message = received.poll(20, TimeUnit.SECONDS);
            System.out.println(message == null ? "(no message)"
                    : "received on " + message.getTopic() + " from " + message.getClientId() + ": " + message.getContent());
        }

        LYIMGroupManager groups = LYIMGroupManager.getInstance();
        String team = groupId(call("createGroup Team", back -> groups.createGroup("Team", "", ids("10001", "10002"), GroupType.GROUP, back)));
        call("getGroupInfo", back -> groups.getGroupInfo(team, back));
        call("getGroupMember", back -> groups.getGroupMember(team, back));
        call("confirmGroup", back -> groups.confirmGroup(team, back));
        call("invideIntoGroup 10003 10004", back -> groups.invideIntoGroup(team, ids("10003", "10004"), GroupType.GROUP, back));
        call("setGroupName Night Team", back -> groups.setGroupName(team, "Night Team", back));
        call("getGroupInfo", back -> groups.getGroupInfo(team, back));
        call("sendBanMessage 10002", back -> LYIMMessageManager.sendBanMessage(team, GroupType.GROUP, 60, ids("10002"), back));
        call("sendUnBanMessage 10002", back -> LYIMMessageManager.sendUnBanMessage(team, GroupType.GROUP, ids("10002"), back));
        call("createGroup League (game group gg-7)", back -> groups.createGroup("League", "gg-7", ids("10001"), GroupType.LEAGUE, back));
        call("getGroupByGameGroup gg-7", back -> groups.getGroupByGameGroup("gg-7", back));
        String voiceGroup = groupId(call("createGroup Voice", back -> groups.createGroup("Voice", "", ids("10001"), GroupType.VOICE, back)));
        call("invideIntoGroup 10003 (voice)", back -> groups.invideIntoGroup(voiceGroup, ids("10003"), GroupType.VOICE, back));
        logIn("10003");
        call("acceptJoinGroup", back -> groups.acceptJoinGroup(team, GroupType.GROUP, back));
        call("getGroupMember", back -> groups.getGroupMember(team, back));
        call("acceptJoinVoiceGroup", back -> groups.acceptJoinVoiceGroup(voiceGroup, back));
        call("quitVoiceGroup", back -> groups.quitVoiceGroup(voiceGroup, back));
        logIn("10004");
        call("refuseJoinGroup", back -> groups.refuseJoinGroup(team, GroupType.GROUP, back));
        logIn("10001");
        call("kickFromGroup 10003", back -> groups.kickFromGroup(team, ids("10003"), GroupType.GROUP, back));
        logIn("10002");
        call("quitGroup", back -> groups.quitGroup(team, GroupType.GROUP, back));
        call("getGroupMember", back -> groups.getGroupMember(team, back));
        call("closeMqtt", LYIMMqttManager::closeMqtt);
    }

    /** Logs out whoever is on the connection and logs this user in. */
    private void logIn(String user) throws Exception {
        call("closeMqtt", LYIMMqttManager::closeMqtt);
        call("initIM " + user, back -> LYIMLoginManager.getInstance().initIM(HTTP_HOST, MQTT_HOST, activity, user, "", APP_ID, "ly", back));
    }

    private static ArrayList<String> ids(String... ids) {
        return new ArrayList<>(Arrays.asList(ids));
    }

    /** The new group's id in createGroup's answer (null when it failed). */
    private static String groupId(Object created) {
        return created == null ? null : JSON.parseObject(JSON.parseObject((String) created).getString("content")).getString("groupId");
    }

    /** Makes a call and waits for its callback, printing what the callback got. */
    private static Object call(String name, Consumer<LYIMCallback> call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.accept(new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                System.out.println(name + " -> onSuccess: " + respones);
                result.complete(respones);
            }

            @Override
            public void onFail(Object erroCode) {
                System.out.println(name + " -> onFail: \"" + erroCode + "\"");
                result.complete(null);
            }
        });
        return result.get(30, TimeUnit.SECONDS);
    }
}
