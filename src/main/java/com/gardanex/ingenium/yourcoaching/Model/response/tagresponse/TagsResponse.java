package com.gardanex.ingenium.yourcoaching.Model.response.tagresponse;

public class TagsResponse {
}
