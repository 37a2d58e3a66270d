/*
 * Sets up and tears down the MQTT session of the IM library. initMqttOp stores the client id and
 * the client in LYIMConstant, wires the client's events to the current MessageCallBack and to
 * MessageAckNotifier, and connects asynchronously; only after the connect succeeds does it
 * subscribe, and only after the subscribe succeeds does the caller get "200". closeMqtt later
 * takes whatever client LYIMConstant holds, disconnects it if it is connected, closes it and
 * clears the stored reference. The static callback field is read at the moment each event fires,
 * not when the client is built.
 */
package com.obrelin.mamager;

import internal.message.ack.MessageAckNotifier;

import android.content.Context;

import com.obrelin.global.LYIMConstant;
import com.obrelin.inter.LYIMCallback;
import com.obrelin.inter.MessageCallBack;
import com.obrelin.model.IMMessage;
import com.obrelin.util.L;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Connects the logged-in user to the MQTT broker, subscribes to the user's own topic and the
 * world topic, hands incoming messages to the MessageCallBack and each broker ack to
 * MessageAckNotifier. Failures report "560".
 */
public class LYIMMqttManager {

    /**
     * Null until setMessageCallback is called; connection events and arrived messages that come
     * while it is null are dropped, but delivery acks still reach MessageAckNotifier because they
     * do not use it.
     */
    private static MessageCallBack messageCallBack;

    /**
     * The callback may be set before or after initMqttOp; the latest one gets the events.
     */
    public static void setMessageCallback(MessageCallBack callBack) {
        messageCallBack = callBack;
    }

    /**
     * Connects as clientId with LYIMConstant.mqttName and imToken, which the auth request set.
     * The session is kept across reconnects, so messages sent while offline still arrive.
     */
    public static void initMqttOp(Context context, String clientId, LYIMCallback callback) {
        try {
            // Stored before the client is built because subscribe reads LYIMConstant.clientId to
            // form the private topic, e.g. clientId "123" gives "im:client:123".
            LYIMConstant.clientId = clientId;
            final MqttAsyncClient client = new IMMqttClient(LYIMConstant.mqttHost, clientId);
            // The callback is set before connect so that no connection event or message from the
            // first connect goes unhandled.
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    if (messageCallBack != null) messageCallBack.connectComplete(reconnect);
                }

                @Override
                public void connectionLost(Throwable cause) {
                    L.e("LYIMMqttManager", "connectionLost:" + cause);
                    // With automatic reconnect on, the client keeps trying in the background after
                    // this; a later success arrives through connectComplete with reconnect true.
                    if (messageCallBack != null) messageCallBack.connectionLost(cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    // The conversion can return null, and such messages are dropped without
                    // reaching the callback.
                    IMMessage msg = LYIMMessageManager.MqttMsg2Message(topic, message);
                    if (msg != null && messageCallBack != null) messageCallBack.messageArrived(msg);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                    // IMMqttClient put the message's own id in the token's context.
                    MessageAckNotifier.getInstance().notifyListeners(String.valueOf(token.getUserContext()));
                }
            });

            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(LYIMConstant.mqttName);
            options.setPassword(LYIMConstant.imToken.toCharArray());
            // A non-clean session also keeps the subscriptions on the broker, which is why nothing
            // here subscribes again after a reconnect.
            options.setCleanSession(false);
            options.setAutomaticReconnect(true);
            // Stored before connect is attempted, so closeMqtt can find and close this client even
            // while the connect is pending or after it failed; a stored client is therefore not
            // always connected.
            LYIMConstant.setClient(client);

            // Asynchronous: this returns at once, and the caller's result comes from one of the
            // listeners below or from subscribe.
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    subscribe(client, callback);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    L.e("LYIMMqttManager", "connect onFailure:" + exception);
                    // A failed connect leaves the client stored in LYIMConstant; a later closeMqtt
                    // finds it disconnected and releases it.
                    callback.onFail("560");
                }
            });
        } catch (Exception e) {
            // Catches failures thrown synchronously, from building the client with
            // LYIMConstant.mqttHost or from starting the connect; if the constructor throws, no
            // client has been stored.
            L.e("LYIMMqttManager", "initMqttOp异常" + e);
            callback.onFail("560");
        }
    }

    private static void subscribe(MqttAsyncClient client, LYIMCallback callback) {
        // Both topics are subscribed at QoS 1, the private one built from the stored clientId and
        // the world topic as login set it.
        String[] topics = {LYIMConstant.TOPIC_CLIENT + LYIMConstant.clientId, LYIMConstant.TOPIC_WORLD};
        try {
            // The QoS array pairs with the topic array by index, so the two must keep the same
            // length.
            client.subscribe(topics, new int[]{1, 1}, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    callback.onSuccess("200");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    L.e("LYIMMqttManager", "subscribe onFailure:" + exception);
                    callback.onFail("560");
                }
            });
        } catch (MqttException e) {
            L.e("LYIMMqttManager", "subscribe异常" + e);
            callback.onFail("560");
        }
    }

    /**
     * Disconnects and drops the client. With no client, or one already disconnected, it succeeds
     * at once.
     */
    public static void closeMqtt(LYIMCallback callback) {
        // Reads the shared reference, so this closes whichever client initMqttOp stored last.
        final MqttAsyncClient client = LYIMConstant.getClient();
        try {
            if (client == null) {
                callback.onSuccess("200");
                return;
            }
            // A client that is not connected, for instance one whose connect failed or is still
            // reconnecting, is closed without the disconnect step.
            if (!client.isConnected()) {
                release(client);
                callback.onSuccess("200");
                return;
            }
            // Asynchronous: the client is released and success reported only after the disconnect
            // completes; if it fails, the client stays stored and open.
            client.disconnect(null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        release(client);
                        callback.onSuccess("200");
                    } catch (MqttException e) {
                        L.e("LYIMMqttManager", "close异常" + e);
                        callback.onFail("560");
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    L.e("LYIMMqttManager", "disconnect onFailure:" + exception);
                    callback.onFail("560");
                }
            });
        } catch (MqttException e) {
            L.e("LYIMMqttManager", "closeMqtt异常" + e);
            callback.onFail("560");
        }
    }

    private static void release(MqttAsyncClient client) throws MqttException {
        client.close();
        // The reference is cleared only if it still points at this client, so a newer client
        // stored by another initMqttOp in the meantime is not dropped.
        if (LYIMConstant.getClient() == client) {
            LYIMConstant.setClient(null);
        }
    }

    /**
     * A client whose two-argument publish, the one the managers call, keeps the message's id in
     * the delivery token, so the ack can be matched to the message.
     */
    private static class IMMqttClient extends MqttAsyncClient {

        IMMqttClient(String serverURI, String clientId) throws MqttException {
            // Memory persistence keeps in-flight QoS 1 messages only in process memory, so they do
            // not survive the process ending.
            super(serverURI, clientId, new MemoryPersistence());
        }

        @Override
        public IMqttDeliveryToken publish(String topic, MqttMessage message) throws MqttException {
            // The message's id becomes the token's user context as text: a message with id 7 gets
            // context "7", and deliveryComplete passes "7" to MessageAckNotifier.
            return publish(topic, message, String.valueOf(message.getId()), null);
        }
    }
}
