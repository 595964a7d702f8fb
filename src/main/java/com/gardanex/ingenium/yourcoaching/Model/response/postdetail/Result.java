package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;

/** A post with its comments, likes and attachments. */
public class Result {

    @SerializedName("chat_id")
    @Expose
    private Integer chatId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("comments_enabled")
    @Expose
    private String commentsEnabled;

    @SerializedName("reactions_enabled")
    @Expose
    private String reactionsEnabled;

    @SerializedName("has_user_reacted")
    @Expose
    private Boolean hasUserReacted;

    @SerializedName("no_of_comments")
    @Expose
    private Integer noOfComments;

    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions;

    @SerializedName("comments")
    @Expose
    private List<Comment> comments;

    @SerializedName("attachments_array")
    @Expose
    private List<AttachmentsArray> attachmentsArray;

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(String commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public String getReactionsEnabled() {
        return reactionsEnabled;
    }

    public void setReactionsEnabled(String reactionsEnabled) {
        this.reactionsEnabled = reactionsEnabled;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public Integer getNoOfComments() {
        return noOfComments;
    }

    public void setNoOfComments(Integer noOfComments) {
        this.noOfComments = noOfComments;
    }

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<AttachmentsArray> getAttachmentsArray() {
        return attachmentsArray;
    }

    public void setAttachmentsArray(List<AttachmentsArray> attachmentsArray) {
        this.attachmentsArray = attachmentsArray;
    }

}
