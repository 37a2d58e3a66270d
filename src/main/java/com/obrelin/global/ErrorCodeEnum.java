package com.obrelin.global;

/**
 * Failures reported to LYIMVoiceMsgCallback.
 */
public enum ErrorCodeEnum {
    /** MQTT is not connected */
    MQTT_CONNECT_ERROR,
    /** the recording is shorter than the minimum duration */
    MSG_VOICE_TOO_SORT,
    NULL_POINTER_ERROR,
    MQTT_PUBLISH_ERROR,
    /** the recording could not be uploaded */
    NET_UPLOAD_FILE
}
