/*
 * Pairs a display name with a host address for picking a debug server. It is Serializable, so it
 * can be written with Java serialization.
 */
package com.rennotix.autochesstools.model;

import java.io.Serializable;

/**
 * 调试用服务器
 */
public class ServerModel implements Serializable {

    private String name;//名称
    private String host;//服务器地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
