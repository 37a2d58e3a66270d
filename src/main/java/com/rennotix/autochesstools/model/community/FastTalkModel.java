/*
 * Holds one preset quick-reply text, read and written through a single getter and setter.
 */
package com.rennotix.autochesstools.model.community;

/**
 * 快捷回复
 */
public class FastTalkModel {

    private String content;//快捷回复内容

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
