package com.gardanex.ingenium.yourcoaching.Model.response.liveclass;

public class LiveTestResponse {
}
