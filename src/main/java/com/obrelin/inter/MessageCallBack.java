package com.obrelin.inter;

import com.obrelin.model.IMMessage;

/**
 * Receives the MQTT connection events and the incoming messages, set with
 * LYIMMqttManager.setMessageCallback.
 */
public interface MessageCallBack {

    /**
     * @param reconnect true when the connection came back through an automatic reconnect
     */
    void connectComplete(boolean reconnect);

    void connectionLost(Throwable throwable);

    void messageArrived(IMMessage message);
}
