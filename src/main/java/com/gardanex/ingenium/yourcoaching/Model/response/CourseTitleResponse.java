package com.gardanex.ingenium.yourcoaching.Model.response;

public class CourseTitleResponse {
}
