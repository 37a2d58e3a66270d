/*
 * Represents one mentioned user and also serves as its own text span. getSpannableString builds
 * the highlighted "@nickname" text and attaches this object over it, so the user id can later be
 * read back from the span. The no-arg constructor leaves all three fields null. commendId ties the
 * mention to a comment being replied to.
 */
package com.rennotix.autochesstools.model.community;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;

/**
 * @圈人的对象。插入输入框时它本身作为 span 标记 "@昵称"，发布时从 span 中取回用户id
 */
public class MentionBean implements Serializable {

    private String userId;//用户id
    private String nickName;//昵称
    private String commendId;//回复的评论id

    public MentionBean() {
    }

    public MentionBean(String userId, String nickName, String commendId) {
        this.userId = userId;
        this.nickName = nickName;
        this.commendId = commendId;
    }

    /**
     * "@昵称"，带高亮颜色，并以本对象为 span
     */
    public SpannableString getSpannableString() {
        SpannableString spannableString = new SpannableString("@" + nickName);
        // The ARGB hex colour is parsed on each call, and the colour span covers the whole text.
        // For a nickName of "Ann" the text is "@Ann", length 4, so both spans run from 0 to 4. A
        // null nickName gives the text "@null".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B62DD")), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Any object can be a span, so attaching this bean lets code holding the text find the
        // mention with getSpans. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the
        // span.
        spannableString.setSpan(this, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCommendId() {
        return commendId;
    }

    public void setCommendId(String commendId) {
        this.commendId = commendId;
    }
}
