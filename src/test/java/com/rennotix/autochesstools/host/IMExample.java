package com.rennotix.autochesstools.host;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.inter.MessageCallBack;
import com.obrelin.mamager.LYIMGroupManager;
import com.obrelin.mamager.LYIMLoginManager;
import com.obrelin.mamager.LYIMMessageManager;
import com.obrelin.mamager.LYIMMqttManager;
import com.obrelin.model.IMMessage;
import com.obrelin.mqttv3.msg.global.GroupType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The IM library's example (bash scripts/start.sh --run IMExample, with the broker and the
 * backend stand-in), not a test: users 10001 and 10002 log in, 10002 sends 10001 a private
 * message, then creates a group with both, reads its info and members, confirms it, invites
 * 10003 and quits. Each call's result prints from the library's callback. The hosts and app id
 * are the ones the sample config gives the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMExample {

    private static final String HTTP_HOST = "http://app-host.example";
    private static final String MQTT_HOST = "tcp://app-host.example:1883";
    private static final String APP_ID = "autochess";

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CompletableFuture<IMMessage> received = new CompletableFuture<>();
        LYIMMqttManager.setMessageCallback(new MessageCallBack() {
            @Override
            public void connectComplete(boolean reconnect) {
            }

            @Override
            public void connectionLost(Throwable throwable) {
            }

            @Override
            public void messageArrived(IMMessage message) {
                received.complete(message);
            }
        });
        LYIMLoginManager login = LYIMLoginManager.getInstance();
        call("initIM 10001", back -> login.initIM(HTTP_HOST, MQTT_HOST, activity, "10001", "", APP_ID, "ly", back));
        call("initIM 10002", back -> login.initIM(HTTP_HOST, MQTT_HOST, activity, "10002", "", APP_ID, "ly", back));
        call("sendSimpleTextMessage 10002 -> 10001", back -> LYIMMessageManager.sendSimpleTextMessage(0, "10001", "Hello from 10002", back));
        IMMessage message = received.get(20, TimeUnit.SECONDS);
        System.out.println("received on " + message.getTopic() + " from " + message.getClientId() + ": " + message.getContent());

        LYIMGroupManager groups = LYIMGroupManager.getInstance();
        Object created = call("createGroup", back -> groups.createGroup("Team", "", new ArrayList<>(Arrays.asList("10001", "10002")), GroupType.GROUP, back));
        if (created == null) {
            return;
        }
        String groupId = JSON.parseObject(JSON.parseObject((String) created).getString("content")).getString("groupId");
        call("getGroupInfo", back -> groups.getGroupInfo(groupId, back));
        call("getGroupMember", back -> groups.getGroupMember(groupId, back));
        call("confirmGroup", back -> groups.confirmGroup(groupId, back));
        call("invideIntoGroup 10003", back -> groups.invideIntoGroup(groupId, new ArrayList<>(Arrays.asList("10003")), GroupType.GROUP, back));
        call("quitGroup 10002", back -> groups.quitGroup(groupId, GroupType.GROUP, back));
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
