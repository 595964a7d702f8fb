package com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse;

public class MediaResponse {
}
