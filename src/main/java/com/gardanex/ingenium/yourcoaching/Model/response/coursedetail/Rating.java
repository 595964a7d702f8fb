package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

public class Rating {
}
