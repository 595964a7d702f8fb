package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

public class PostConversationResponse {
}
