package com.gardanex.ingenium.yourcoaching.Model.response.contentList;

public class ContentResponse {
}
