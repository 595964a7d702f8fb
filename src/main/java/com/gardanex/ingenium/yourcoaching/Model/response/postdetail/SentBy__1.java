package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

/** The author of a comment: the same fields as a chat message's sender. */
public class SentBy__1 extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.SentBy {
}
