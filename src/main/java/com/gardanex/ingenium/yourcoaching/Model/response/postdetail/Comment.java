package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A comment on a post (or a reply to a comment). */
public class Comment {

    @SerializedName("post_comments_id")
    @Expose
    private Integer postCommentsId;

    @SerializedName("post_comments_post_comments_id")
    @Expose
    private String postCommentsPostCommentsId;

    @SerializedName("comment_text")
    @Expose
    private String commentText;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("has_user_reacted")
    @Expose
    private Boolean hasUserReacted;

    @SerializedName("no_of_replies")
    @Expose
    private Integer noOfReplies;

    @SerializedName("sent_by")
    @Expose
    private SentBy__1 sentBy;

    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions;

    public Integer getPostCommentsId() {
        return postCommentsId;
    }

    public void setPostCommentsId(Integer postCommentsId) {
        this.postCommentsId = postCommentsId;
    }

    public String getPostCommentsPostCommentsId() {
        return postCommentsPostCommentsId;
    }

    public void setPostCommentsPostCommentsId(String postCommentsPostCommentsId) {
        this.postCommentsPostCommentsId = postCommentsPostCommentsId;
    }

    public String getCommentText() {
        return commentText;
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public Integer getNoOfReplies() {
        return noOfReplies;
    }

    public void setNoOfReplies(Integer noOfReplies) {
        this.noOfReplies = noOfReplies;
    }

    public SentBy__1 getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy__1 sentBy) {
        this.sentBy = sentBy;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

}
