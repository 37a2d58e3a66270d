/*
 * Mutable bean for one blocked news entry, holding a numeric row id, the news id and title, a
 * status flag and the time it was added.
 */
package com.rennotix.autochesstools.model.news;

/**
 * A news item the user has blocked.
 */
public class BlackNews {

    /**
     * Int row id, separate from the String newsId that names the article.
     */
    private int id;

    private String newsId;

    private String newsTitle;

    /**
     * 1 while blocked
     */
    private int status;

    /**
     * A long timestamp that stays 0 until set.
     */
    private long addTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
