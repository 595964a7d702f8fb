package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.AttachmentsArray;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.Reaction;

/** One discussion post of a group. */
public class Result {

    @SerializedName("chat_id")
    @Expose
    private Integer chatId;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("message_status")
    @Expose
    private String messageStatus;

    @SerializedName("client_user_client_user_id")
    @Expose
    private String clientUserClientUserId;

    @SerializedName("sent_time")
    @Expose
    private String sentTime;

    @SerializedName("reactions_enabled")
    @Expose
    private String reactionsEnabled;

    @SerializedName("comments_enabled")
    @Expose
    private String commentsEnabled;

    @SerializedName("has_user_reacted")
    @Expose
    private Boolean hasUserReacted;

    @SerializedName("user_color")
    @Expose
    private String userColor;

    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    @SerializedName("attachments_array")
    @Expose
    private List<AttachmentsArray> attachmentsArray;

    @SerializedName("reactions")
    @Expose
    private List<Reaction> reactions;

    @SerializedName("comments_info")
    @Expose
    private CommentsInfo commentsInfo;

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(String messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(String clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getReactionsEnabled() {
        return reactionsEnabled;
    }

    public void setReactionsEnabled(String reactionsEnabled) {
        this.reactionsEnabled = reactionsEnabled;
    }

    public String getCommentsEnabled() {
        return commentsEnabled;
    }

    public void setCommentsEnabled(String commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public String getUserColor() {
        return userColor;
    }

    public void setUserColor(String userColor) {
        this.userColor = userColor;
    }

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public List<AttachmentsArray> getAttachmentsArray() {
        return attachmentsArray;
    }

    public void setAttachmentsArray(List<AttachmentsArray> attachmentsArray) {
        this.attachmentsArray = attachmentsArray;
    }

    public List<Reaction> getReactions() {
        return reactions;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public CommentsInfo getCommentsInfo() {
        return commentsInfo;
    }

    public void setCommentsInfo(CommentsInfo commentsInfo) {
        this.commentsInfo = commentsInfo;
    }

}
