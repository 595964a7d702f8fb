package com.gardanex.ingenium.yourcoaching.Model;

public class SuccessResponse {
}
