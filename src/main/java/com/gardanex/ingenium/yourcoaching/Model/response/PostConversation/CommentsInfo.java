package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

/** The comments of a post: the same fields as on a chat message. */
public class CommentsInfo extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.CommentsInfo {
}
