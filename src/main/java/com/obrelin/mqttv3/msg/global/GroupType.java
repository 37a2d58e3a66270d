package com.obrelin.mqttv3.msg.global;

/**
 * Kind of discussion group; each has its own topic prefix and channel type.
 */
public enum GroupType {
    /** 普通讨论组 */
    GROUP,
    /** 联盟讨论组 */
    LEAGUE,
    /** 语音讨论组 */
    VOICE
}
