/*
 * Wraps a server reply in three parts: a numeric status code, a message text and the payload as an
 * undecoded string.
 */
package com.rennotix.autochesstools.model;

/**
 * 服务器返回的数据外壳：errno 为 200 时成功，msg 为提示信息，data 为业务数据（JSON 文本）
 */
public class RequestModel {

    private int errno;
    private String msg;
    /**
     * Kept as raw text, so turning it into a model needs a separate parse after errno is checked.
     */
    private String data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
