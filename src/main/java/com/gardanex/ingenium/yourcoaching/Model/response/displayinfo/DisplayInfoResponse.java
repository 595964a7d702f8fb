package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

public class DisplayInfoResponse {
}
