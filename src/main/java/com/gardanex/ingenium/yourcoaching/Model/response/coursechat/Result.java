package com.gardanex.ingenium.yourcoaching.Model.response.coursechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A course's chat group, as its students see it. */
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

    @SerializedName("unread_msg_count")
    @Expose
    private String unreadMsgCount;

    public Integer getConversationId() {
        return conversationId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayPicture() {
        return displayPicture;
    }

    public String getCanStudentMessage() {
        return canStudentMessage;
    }

    public String getCanStudentPost() {
        return canStudentPost;
    }

    public String getUnreadMsgCount() {
        return unreadMsgCount;
    }
}
