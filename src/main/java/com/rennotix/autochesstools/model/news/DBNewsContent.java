/*
 * Mutable bean holding one stored article body together with its news id, its source URL and the
 * time it was added.
 */
package com.rennotix.autochesstools.model.news;

/**
 * Downloaded article content, kept by the file name of its content URL.
 */
public class DBNewsContent {

    private String newsId;

    private String newsUrl;

    private String newsContent;

    private long addTime;

    /**
     * Leaves the strings null and addTime 0 until the setters fill them.
     */
    public DBNewsContent() {
    }

    /**
     * Sets all four fields at once; the arguments are stored without checks, so nulls pass
     * straight through.
     */
    public DBNewsContent(String newsId, String newsUrl, String newsContent, long addTime) {
        this.newsId = newsId;
        this.newsUrl = newsUrl;
        this.newsContent = newsContent;
        this.addTime = addTime;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
