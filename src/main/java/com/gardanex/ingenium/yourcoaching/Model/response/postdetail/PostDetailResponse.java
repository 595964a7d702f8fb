package com.gardanex.ingenium.yourcoaching.Model.response.postdetail;

public class PostDetailResponse {
}
