package com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One conversation of the user (getConversationsOfUser). */
public class Result {

    @SerializedName("conversation_id")
    @Expose
    private Integer conversationId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("display_picture")
    @Expose
    private String displayPicture;

    @SerializedName("can_student_message")
    @Expose
    private String canStudentMessage;

    @SerializedName("can_student_post")
    @Expose
    private String canStudentPost;

    @SerializedName("unread_message_count")
    @Expose
    private Integer unreadMessageCount;

    @SerializedName("last_message")
    @Expose
    private LastMessage lastMessage;

    public Integer getConversationId() {
        return conversationId;
    }

    public void setConversationId(Integer conversationId) {
        this.conversationId = conversationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(String displayPicture) {
        this.displayPicture = displayPicture;
    }

    public String getCanStudentMessage() {
        return canStudentMessage;
    }

    public void setCanStudentMessage(String canStudentMessage) {
        this.canStudentMessage = canStudentMessage;
    }

    public String getCanStudentPost() {
        return canStudentPost;
    }

    public void setCanStudentPost(String canStudentPost) {
        this.canStudentPost = canStudentPost;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public LastMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(LastMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

}
