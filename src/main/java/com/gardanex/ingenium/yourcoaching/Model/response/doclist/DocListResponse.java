package com.gardanex.ingenium.yourcoaching.Model.response.doclist;

public class DocListResponse {
}
