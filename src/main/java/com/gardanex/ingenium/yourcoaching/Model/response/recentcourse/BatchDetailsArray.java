package com.gardanex.ingenium.yourcoaching.Model.response.recentcourse;

public class BatchDetailsArray {
}
