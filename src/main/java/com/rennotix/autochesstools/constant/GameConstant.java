/*
 * Holds the share path suffixes as constants and the full addresses as mutable statics. The
 * statics stay empty until assigned, so a share address built earlier is only the appended id and
 * parameters.
 */
package com.rennotix.autochesstools.constant;

/**
 * 分享与活动页地址。The share addresses are the config's shareUrl plus a path, set by
 * DataDealTools.initConfig; callers append the resource id and further query parameters.
 */
public class GameConstant {

    public static final String ShareArticlePath = "/share/article?resourceCode=";
    public static final String ShareVideoPath = "/share/video?resourceCode=";
    public static final String ShareCommentPath = "/share/comment?id=";
    public static final String ShareReplyReportPath = "/share/reply?id=";
    public static final String ShareLineUpPath = "/share/lineup?id=";
    public static final String ShareProblemPath = "/share/problem?id=";
    public static final String DailyReportPath = "/share/dailyReport?id=";
    public static final String WeeklyReportPath = "/share/weeklyReport?id=";

    /**
     * Each address pairs with the path constant of the same stem, with ShareProbleme pairing with
     * ShareProblemPath. ActionWeb has no path constant here.
     */
    public static String ShareArticle = "";
    public static String ShareVideo = "";
    public static String ShareComment = "";
    public static String ShareReplyReport = "";
    public static String ShareLineUp = "";
    public static String ShareProbleme = "";
    public static String DailyReport = "";
    public static String WeeklyReport = "";
    public static String ActionWeb = "";
}
