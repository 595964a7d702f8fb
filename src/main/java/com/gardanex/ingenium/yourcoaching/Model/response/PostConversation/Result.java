package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;

/** One discussion post of a group: the same fields as a chat message. */
public class Result extends MessageArray {

    public String getUserColor() {
        return getUser_color();
    }
}
