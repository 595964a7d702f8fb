package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** How many comments a post has and the latest one. */
public class CommentsInfo {

    @SerializedName("count")
    @Expose
    private Integer count;

    @SerializedName("comment")
    @Expose
    private String comment;

    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

}
