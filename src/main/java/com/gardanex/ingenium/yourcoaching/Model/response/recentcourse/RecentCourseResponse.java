package com.gardanex.ingenium.yourcoaching.Model.response.recentcourse;

public class RecentCourseResponse {
}
