/*
 * Holds one set of object-storage upload details: where to send the file (endpoint, bucket and
 * access host) and the temporary key id, secret and security token, with their expiry kept as
 * text. It is a plain mutable bean with no checks, so every field is null until set, and nothing
 * here compares the expiry with the clock.
 */
package com.rennotix.autochesstools.model.tools.play;

/**
 * 上传文件用的对象存储临时凭证
 */
public class OpenOssConfig {

    private String endPoint;//endpoint
    private String bucket;//bucket
    private String host;//访问地址
    private String accessKeyId;//AccessKeyId
    private String accessKeySecret;//AccessKeySecret
    private String securityToken;//SecurityToken
    /**
     * Kept as an unparsed string; any caller that reuses these details has to read the expiry
     * itself.
     */
    private String expiration;//过期时间

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
