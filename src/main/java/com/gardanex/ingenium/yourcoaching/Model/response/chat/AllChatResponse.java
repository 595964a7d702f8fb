package com.gardanex.ingenium.yourcoaching.Model.response.chat;

public class AllChatResponse {
}
