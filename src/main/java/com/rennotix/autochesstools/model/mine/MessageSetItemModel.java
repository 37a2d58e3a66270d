/*
 * Plain data holder for one message notification switch: the kind of message it governs and
 * whether it is on. Implements Serializable, so instances can be written with Java serialization.
 */
package com.rennotix.autochesstools.model.mine;

import java.io.Serializable;

/**
 * 消息开关项
 */
public class MessageSetItemModel implements Serializable {

    private int type;//1：通知，2：评论，3：点赞，4：私聊，5：关注
    private int enable;//1：开启

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
