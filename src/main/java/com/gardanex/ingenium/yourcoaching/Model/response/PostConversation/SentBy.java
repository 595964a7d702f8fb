package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

/** The author of a post: the same fields as a chat message's sender. */
public class SentBy extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy {
}
