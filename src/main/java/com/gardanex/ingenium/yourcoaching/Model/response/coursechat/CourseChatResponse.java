package com.gardanex.ingenium.yourcoaching.Model.response.coursechat;

public class CourseChatResponse {
}
