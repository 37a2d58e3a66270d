/*
 * Sends chat, voice and mute messages over the shared MQTT client held in LYIMConstant, and
 * converts incoming MQTT messages into IMMessage objects. Each send builds a PublishMessageExt
 * payload, gives the MqttMessage an id from LYIMConstant.getMessageId, and goes through publish,
 * which registers a MessageAckListener on the shared MessageAckNotifier. That listener reports
 * success only when an ack carrying the same id arrives, then removes itself. Mute and unmute
 * first query the group's ban state over HTTP through IMTools2, and voice messages are recorded by
 * LYMp3Manager and uploaded before publishing. Failures reach callers as fixed string codes or
 * ErrorCodeEnum values, not as exceptions.
 */
package com.obrelin.mamager;

import internal.message.ack.MessageAckListener;
import internal.message.ack.MessageAckNotifier;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obrelin.global.ErrorCodeEnum;
import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.inter.LYIMVoiceMsgCallback;
import com.obrelin.model.IMMessage;
import com.obrelin.mqttv3.msg.ext.PublishMessageExt;
import com.obrelin.mqttv3.msg.global.GroupType;
import com.obrelin.util.DeviceUtil;
import com.obrelin.util.IMTools2;
import com.obrelin.util.L;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.json.JSONException;
import org.json.JSONObject;

public class LYIMMessageManager {


    /**
     * Returns null when anything in the conversion throws, including a payload PublishMessageExt
     * can't read or a null client id or content reaching trim(), so callers must check for null.
     * The MQTT id and the topic are carried over as given; client id and content are trimmed.
     */
    public static IMMessage MqttMsg2Message(String topic, MqttMessage mqttmsg) {
        IMMessage msg = null;
        try {
            PublishMessageExt message = new PublishMessageExt(topic, mqttmsg.getPayload());

            msg = new IMMessage(mqttmsg.getId(), message.getClientId().trim(), message.getContent().trim(), message.getChannelType(), message.getActionType(), message.getContentType(), message.getMediumType(), topic, message.getTimeStamp());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 发送禁言消息
     */
    public static void sendBanMessage(String groupId, GroupType groupType, int time, List<String> bannedUsers, LYIMCallback callback) {
        // The ban state is queried with this client's own LYIMConstant.clientId. Codes: "110" when
        // the query fails, "100" when the reply can't be parsed or lacks imGroupAdminId, "120"
        // when its code is not 0, otherwise whatever publishBanMessage reports.
        IMTools2.getInstance().getBanUserState(groupId, LYIMConstant.clientId, groupType, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(respones));
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        //如果群主的 client_id 为空返回
                        if ("".equals(jsonObject.getString("imGroupAdminId"))) {
                            //该讨论组无群主 client_id = “”，不能发送禁言
                            L.e("LYIMMessageManager", "该讨论组无群主...");
                            callback.onFail("920");
                            return;
                        }
                        // Topic and channel type go in pairs: the default is TOPIC_GROUP with 1,
                        // LEAGUE uses TOPIC_LEAGUE with 2, and VOICE uses TOPIC_VOICE with 4; any
                        // other group type falls back to the group pair. publishBanMessage appends
                        // the group id later.
                        String topic = LYIMConstant.TOPIC_GROUP;
                        int channelType = 1;
                        if (groupType == GroupType.LEAGUE) {
                            topic = LYIMConstant.TOPIC_LEAGUE;
                            channelType = 2;
                        } else if (groupType == GroupType.VOICE){
                            topic = LYIMConstant.TOPIC_VOICE;
                            channelType = 4;
                        }
                        // Action 7 is used for a ban; sendUnBanMessage builds the same message
                        // with action 8.
                        publishBanMessage(groupId, topic, 7, channelType, time, bannedUsers, callback);
                    } else {
                        L.e("LYIMMessageManager", "发送禁言消息,服务器返回-1");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMMessageManager", "发送禁言消息,JSON解析异常" + respones + "," + e);
                    callback.onFail("100");
                }
            }

            @Override
            public void onFail(Object erroCode) {
                callback.onFail("110");
            }
        });
    }

    /**
     * 发送解除禁言消息
     */
    public static void sendUnBanMessage(String groupId, GroupType groupType, List<String> bannedUsers, LYIMCallback callback) {
        // Same flow and codes as sendBanMessage, but there is no duration and the action is 8.
        IMTools2.getInstance().getBanUserState(groupId, LYIMConstant.clientId, groupType, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                try {
                    JSONObject jsonObject = new JSONObject(String.valueOf(respones));
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        //如果群主的 client_id 为空返回
                        if ("".equals(jsonObject.getString("imGroupAdminId"))) {
                            //该讨论组无群主 client_id = “”，不能发送禁言
                            L.e("LYIMMessageManager", "该讨论组无群主...");
                            callback.onFail("920");
                            return;
                        }
                        String topic = LYIMConstant.TOPIC_GROUP;
                        int channelType = 1;
                        if (groupType == GroupType.LEAGUE) {
                            topic = LYIMConstant.TOPIC_LEAGUE;
                            channelType = 2;
                        } else if (groupType == GroupType.VOICE){
                            topic = LYIMConstant.TOPIC_VOICE;
                            channelType = 4;
                        }
                        publishUnBanMessage(groupId, topic, 8, channelType, bannedUsers, callback);
                    } else {
                        // If the response has no "msg", it is logged as empty and the caller
                        // still gets "120".
                        L.e("LYIMMessageManager", "发送禁言消息,服务器返回-1，msg" + jsonObject.optString("msg"));
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMMessageManager", "发送禁言消息,JSON解析异常" + e);
                    callback.onFail("100");
                }
            }

            @Override
            public void onFail(Object erroCode) {
                callback.onFail("110");
            }
        });
    }


    /**
     * 发送指定类型消息
     */
    public static void sendSimpleTextMessage(int channelType, String clientId, String content, LYIMCallback callback) {
        try {
            // "560" is returned before any payload is built, so no listener is registered with the
            // ack notifier in that case.
            if (LYIMConstant.getClient() == null || !LYIMConstant.getClient().isConnected()) {
                callback.onFail("560");
                return;
            }
            // Topic choice: 1 gives TOPIC_GROUP + clientId, 2 gives TOPIC_LEAGUE + clientId, 0
            // gives TOPIC_CLIENT + clientId; any other value sends to TOPIC_WORLD with no suffix
            // and ignores clientId. For example, channelType 2 and clientId "g7" publish to
            // TOPIC_LEAGUE followed by "g7".
            String topic = LYIMConstant.TOPIC_WORLD;
            if (channelType == 1){
                topic = LYIMConstant.TOPIC_GROUP + clientId;
            }else if (channelType == 2){
                topic = LYIMConstant.TOPIC_LEAGUE + clientId;
            }else if (channelType == 0){
                topic = LYIMConstant.TOPIC_CLIENT + clientId;
            }

            long time = DeviceUtil.getServerTime();
            PublishMessageExt msg = new PublishMessageExt(LYIMConstant.clientId, time, 0, channelType, 0, 0, content, null);
            final MqttMessage message = new MqttMessage(msg.getMessage());
            // The listener below compares acks against this id, so it must be set before publish;
            // message is final so the listener can capture it.
            message.setId(LYIMConstant.getMessageId());

            publish(topic, message, new MessageAckListener() {
                @Override
                public void update(String str) {
                    // The notifier is shared, so acks for other messages reach this listener too.
                    // Only a matching id reports "200", and the listener then removes itself so
                    // later acks can't trigger it again. If no matching ack arrives, the callback
                    // is never called.
                    if (str.equals(String.valueOf(message.getId()))) {
                        callback.onSuccess("200");
                        MessageAckNotifier.getInstance().removeListener(this);
                    }
                }
            });
        }catch (Exception e){
            L.e("LYIMMessageManager", "sendMessage异常" + e);
            // A NullPointerException, for instance from a client that became null between the
            // check above and publish, is reported as "540". Every other exception, including a
            // MqttException rethrown by publish, is reported as "520".
            if (e instanceof NullPointerException) {
                callback.onFail("540");
            } else {
                callback.onFail("520");
            }
        }
    }

    /**
     * 发送指定类型消息
     */
    public static void sendMessage(String topic, int action, int chatType, int contentType, int mediumType, String content, ArrayList<String> receiver, LYIMCallback callback) {
        // Unlike sendSimpleTextMessage, the caller supplies the full topic and every type field;
        // nothing is appended to the topic, and receiver goes into the payload as given.
        try {
            if (LYIMConstant.getClient() == null || !LYIMConstant.getClient().isConnected()) {
                callback.onFail("560");
                return;
            }
            final long time = DeviceUtil.getServerTime();
            final PublishMessageExt msg = new PublishMessageExt(LYIMConstant.clientId, time, action, chatType, contentType, mediumType, content, receiver);
            final MqttMessage message = new MqttMessage(msg.getMessage());
            message.setId(LYIMConstant.getMessageId());

            publish(topic, message, new MessageAckListener() {
                @Override
                public void update(String str) {
                    if (str.equals(String.valueOf(message.getId()))) {
                        callback.onSuccess("200");
                        MessageAckNotifier.getInstance().removeListener(this);
                    }
                }
            });
        }catch (Exception e){
            L.e("LYIMMessageManager", "sendMessage异常" + e);
            if (e instanceof NullPointerException) {
                callback.onFail("540");
            } else {
                callback.onFail("520");
            }
        }
    }

    /**
     * 发送语音消息
     */
    public static void sendVoiceMessage(Context context, int chatType, String clientId, long minDuration, LYIMVoiceMsgCallback voiceCallback) {

        // The connection is checked only after recording ends, so a lost connection is reported
        // once the user finishes recording.
        LYMp3Manager.instance.startRecorder(context, new LYMp3Manager.MediaRecorderListener() {
            @Override
            public void onRecording(int amplitude) {
                if (voiceCallback != null) voiceCallback.onRecording(amplitude);
            }

            @Override
            public void onRecorderFinish(final String filePath, final long duration) {
                if (LYIMConstant.getClient() == null || !LYIMConstant.getClient().isConnected()) {
                    if (voiceCallback != null) voiceCallback.onFail(ErrorCodeEnum.MQTT_CONNECT_ERROR);
                    return;
                }

                // A duration equal to minDuration passes. For example, minDuration 1000 with
                // duration 800 fails with MSG_VOICE_TOO_SORT, and nothing is uploaded.
                if (minDuration > duration){
                    L.e("LYIMMessageManager", "duration:" + duration);
                    if (voiceCallback != null) voiceCallback.onFail(ErrorCodeEnum.MSG_VOICE_TOO_SORT);
                    return;
                }

                // The caller learns that recording finished before the upload starts, so any later
                // upload or publish failure arrives after this call.
                if (voiceCallback != null) voiceCallback.onRecorderFinish(filePath,duration);

                final File file = new File(filePath);
                upLoadRecord(file, new LYIMCallback() {
                    @Override
                    public void onSuccess(Object respones) {
                        L.e("LYIMMessageManager", "文件地址：" + respones);
                        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
                        // The content is a JSON object holding the uploaded file's URL, the
                        // recorded duration and the file size in bytes, read after the upload
                        // succeeds.
                        json.put("url",respones);
                        json.put("duration",duration);
                        json.put("size",file.length());
                        String content = json.toJSONString();
                        try {
                            // Topic choice matches sendSimpleTextMessage, using chatType and
                            // clientId captured from the outer call.
                            String topic = LYIMConstant.TOPIC_WORLD;
                            if (chatType == 1){
                                topic = LYIMConstant.TOPIC_GROUP + clientId;
                            }else if (chatType == 2){
                                topic = LYIMConstant.TOPIC_LEAGUE + clientId;
                            }else if (chatType == 0){
                                topic = LYIMConstant.TOPIC_CLIENT + clientId;
                            }
                            long time = DeviceUtil.getServerTime();
                            // Content type 2 and medium type 4 are set here, where text sends use
                            // 0 and 0.
                            PublishMessageExt msg = new PublishMessageExt(LYIMConstant.clientId, time, 0, chatType, 2, 4, content, null);
                            final MqttMessage message = new MqttMessage(msg.getMessage());
                            message.setId(LYIMConstant.getMessageId());
                            publish(topic, message, new MessageAckListener() {
                                @Override
                                public void update(String str) {
                                    if (str.equals(String.valueOf(message.getId()))) {
                                        // Success passes the uploaded URL and the duration, not
                                        // "200".
                                        if (voiceCallback != null) voiceCallback.onSuccess(String.valueOf(respones),duration);
                                        MessageAckNotifier.getInstance().removeListener(this);
                                    }
                                }
                            });
                        }catch (Exception e){
                            // At this point the upload has already succeeded. A
                            // NullPointerException maps to NULL_POINTER_ERROR and any other
                            // exception to MQTT_PUBLISH_ERROR.
                            L.e("LYIMMessageManager", "sendMessage异常" + e);
                            if (voiceCallback != null) {
                                if (e instanceof NullPointerException) {
                                    voiceCallback.onFail(ErrorCodeEnum.NULL_POINTER_ERROR);
                                } else {
                                    voiceCallback.onFail(ErrorCodeEnum.MQTT_PUBLISH_ERROR);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Object erroCode) {
                        L.e("LYIMMessageManager", "上传文件 onFail：" + erroCode);
                        if (voiceCallback != null) {
                            // Every failure code from upLoadRecord ("100", "110" or "120")
                            // collapses into NET_UPLOAD_FILE.
                            voiceCallback.onFail(ErrorCodeEnum.NET_UPLOAD_FILE);
                        }
                    }
                });
            }
        });
    }

    /**
     * 上传图片
     */
    public static void upLoadImg(File file, LYIMCallback callback) {
        // Codes: "110" when the request fails, "100" when the reply can't be parsed or lacks
        // imgUrl, "120" when code is not 0. Success passes only the image URL.
        IMTools2.getInstance().upLoadImg(file, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                String jsondata = (String) respones;
                L.d("LYIMMessageManager", jsondata);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsondata);
                    // equals(0) matches only an Integer 0 as parsed by JSONObject, so a code sent
                    // as the string "0" takes the "120" branch.
                    if (jsonObject.get("code").equals(0)) {
                        String imgUrl = jsonObject.getString("imgUrl");
                        callback.onSuccess(imgUrl);
                    } else {
                        L.e("LYIMMessageManager", "上传图片失败，code 不为0");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMMessageManager", "上传图片失败，json解析异常");
                    callback.onFail("100");
                }
            }

            @Override
            public void onFail(Object erroCode) {
                L.e("LYIMMessageManager", "上传图片失败，网络请求异常");
                callback.onFail("110");
            }
        });
    }

    /**
     * 上传文件
     */
    public static void upLoadRecord(File file, LYIMCallback callback) {
        // Same contract as upLoadImg, but the URL is read from fileUrl; sendVoiceMessage uses that
        // URL as the message content.
        IMTools2.getInstance().upLoadRecord(file, new LYIMCallback() {
            @Override
            public void onSuccess(Object respones) {
                String jsondata = (String) respones;
                L.d("LYIMMessageManager", jsondata);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsondata);
                    if (jsonObject.get("code").equals(0)) {
                        String fileUrl = jsonObject.getString("fileUrl");
                        callback.onSuccess(fileUrl);
                    } else {
                        L.e("LYIMMessageManager", "上传音频失败，code 不为0");
                        callback.onFail("120");
                    }
                } catch (JSONException e) {
                    L.e("LYIMMessageManager", "上传音频失败，json解析异常");
                    callback.onFail("100");
                }
            }

            @Override
            public void onFail(Object erroCode) {
                L.e("LYIMMessageManager", "上传音频失败，网络请求异常" + erroCode);
                callback.onFail("110");
            }
        });
    }

    /**
     * 构建禁言消息负载
     *
     * @param bannedUsers 被禁言的用户ID
     */
    private static String buildBanPayload(int time, List<String> bannedUsers) {
        // Produces an object with a time key and a clientIds array; HashMap gives no fixed key
        // order. For example, time 60 with users u1 and u2 gives time=60 and
        // clientIds=["u1","u2"].
        Map<String, Object> map = new HashMap<>();
        map.put("time", time);
        map.put("clientIds", JSON.toJSON(bannedUsers));
        String s = JSON.toJSONString(map);
        return s;
    }

    /**
     * 构建解除禁言消息负载
     *
     * @param bannedUsers 被禁言的用户ID
     */
    private static String buildUnBanPayload(List<String> bannedUsers) {
        // Same shape as buildBanPayload, without the time key.
        Map<String, Object> map = new HashMap<>();
        map.put("clientIds", JSON.toJSON(bannedUsers));
        String s = JSON.toJSONString(map);
        return s;
    }

    /**
     * 发送禁言消息
     */
    private static void publishBanMessage(String groupId, String topic, int action, int chatType, int time, List<String> bannedUsers, LYIMCallback callback) {
        try {
            // Codes: "560" when there is no connected client, "200" on a matching ack, and "520"
            // on either MQTT exception below.
            if (LYIMConstant.getClient() == null || !LYIMConstant.getClient().isConnected()) {
                callback.onFail("560");
                return;
            }
            String conent = buildBanPayload(time, bannedUsers);
            long timeStamp = DeviceUtil.getServerTime();
            PublishMessageExt msg = new PublishMessageExt(LYIMConstant.clientId, timeStamp, action, chatType, 0, 0, conent, null);
            final MqttMessage message = new MqttMessage(msg.getMessage());
            message.setId(LYIMConstant.getMessageId());

            // The group id is appended to the base topic, so a group ban goes to TOPIC_GROUP
            // followed by the group id.
            publish(topic + groupId, message, new MessageAckListener() {
                @Override
                public void update(String str) {
                    if (str.equals(String.valueOf(message.getId()))) {
                        callback.onSuccess("200");
                        MessageAckNotifier.getInstance().removeListener(this);
                    }
                }
            });
        } catch (MqttPersistenceException e) {
            // MqttPersistenceException is a subclass of MqttException, so it must be caught first;
            // both end in "520".
            L.e("LYIMMessageManager", "sendBanMessage.MqttPersistenceException->");
            e.printStackTrace();
            callback.onFail("520");
        } catch (MqttException e) {
            L.e("LYIMMessageManager", "sendBanMessage->");
            e.printStackTrace();
            callback.onFail("520");
        }
    }

    /**
     * 发送解除禁言消息
     */
    private static void publishUnBanMessage(String groupId, String topic, int action, int chatType, List<String> bannedUsers, LYIMCallback callback) {
        // Same steps as publishBanMessage with the unban payload, so the codes and ack handling
        // match.
        try {
            if (LYIMConstant.getClient() == null || !LYIMConstant.getClient().isConnected()) {
                callback.onFail("560");
                return;
            }
            String conent = buildUnBanPayload(bannedUsers);
            long timeStamp = DeviceUtil.getServerTime();
            PublishMessageExt msg = new PublishMessageExt(LYIMConstant.clientId, timeStamp, action, chatType, 0, 0, conent, null);
            final MqttMessage message = new MqttMessage(msg.getMessage());
            message.setId(LYIMConstant.getMessageId());

            publish(topic + groupId, message, new MessageAckListener() {
                @Override
                public void update(String str) {
                    if (str.equals(String.valueOf(message.getId()))) {
                        callback.onSuccess("200");
                        MessageAckNotifier.getInstance().removeListener(this);
                    }
                }
            });
        } catch (MqttPersistenceException e) {
            L.e("LYIMMessageManager", "sendUnBanMessage.MqttPersistenceException->");
            e.printStackTrace();
            callback.onFail("520");
        } catch (MqttException e) {
            L.e("LYIMMessageManager", "sendUnBanMessage->");
            e.printStackTrace();
            callback.onFail("520");
        }
    }

    /**
     * Publishes the message with its ack listener registered first, so an ack cannot arrive before
     * the listener. If the publish throws, the listener is taken back before the exception goes on.
     */
    static void publish(String topic, MqttMessage message, MessageAckListener ackListener) throws MqttException {
        MessageAckNotifier.getInstance().addListener(ackListener);
        try {
            LYIMConstant.getClient().publish(topic, message);
        } catch (MqttException | RuntimeException e) {
            MessageAckNotifier.getInstance().removeListener(ackListener);
            throw e;
        }
    }
}
