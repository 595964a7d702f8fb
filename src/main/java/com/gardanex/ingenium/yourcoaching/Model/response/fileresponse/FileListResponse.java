package com.gardanex.ingenium.yourcoaching.Model.response.fileresponse;

public class FileListResponse {
}
