package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

public class ConversationResponse {
}
