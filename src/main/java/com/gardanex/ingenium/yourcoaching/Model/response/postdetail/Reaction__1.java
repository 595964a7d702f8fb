package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

/** Likes of a reply (reaction 1 = like), as on a chat message. */
public class Reaction__1 extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.Reaction {
}
