package com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One conversation of the user (getConversationsOfUser). */
public class Result {

    @SerializedName("unread_message_count")
    @Expose
    private Integer unreadMessageCount;

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
