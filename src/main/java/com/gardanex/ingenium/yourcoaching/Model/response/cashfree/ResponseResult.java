package com.gardanex.ingenium.yourcoaching.Model.response.cashfree;

public class ResponseResult {
}
