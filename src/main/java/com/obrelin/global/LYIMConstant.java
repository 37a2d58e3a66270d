package com.obrelin.global;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;

/**
 * Settings and session state of the IM library: the hosts and app given to initIM, what the auth
 * request returns, the topic prefixes and the MQTT client.
 */
public class LYIMConstant {

    /** Base url of the IM backend, e.g. http://host:port */
    public static String httpHost = "";
    /** MQTT broker uri, e.g. tcp://host:1883 */
    public static String mqttHost = "";
    public static String appId = "";
    public static String channel = "";

    /** Returned by the auth request */
    public static String imToken = "";
    public static String server = "";
    /** appId:server, the MQTT user name */
    public static String mqttName = "";
    /** The logged-in user's imUserId, also the MQTT client id */
    public static String clientId = "";
    public static String gameUser = "";

    /** Private messages go to TOPIC_CLIENT + the receiver's imUserId */
    public static final String TOPIC_CLIENT = "im:client:";
    public static final String TOPIC_GROUP = "im:group:";
    public static final String TOPIC_LEAGUE = "im:league:";
    public static final String TOPIC_VOICE = "im:voice:";
    /** Set at login */
    public static String TOPIC_WORLD = "";

    private static MqttAsyncClient client;
    private static int messageId = 0;

    public static MqttAsyncClient getClient() {
        return client;
    }

    public static void setClient(MqttAsyncClient mqttClient) {
        client = mqttClient;
    }

    /**
     * A new id for each published message; its ack is reported under the same id.
     */
    public static synchronized int getMessageId() {
        return ++messageId;
    }
}
