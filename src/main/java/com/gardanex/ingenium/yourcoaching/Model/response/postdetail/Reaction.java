package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

/** Likes of a post or comment (reaction 1 = like), as on a chat message. */
public class Reaction extends com.gardanex.ingenium.yourcoaching.Model.response.conversation.Reaction {
}
