package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's social SDK (com.umeng.socialize), which no registry serves: the sign-in
 * platforms the app offers.
 */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN
}
