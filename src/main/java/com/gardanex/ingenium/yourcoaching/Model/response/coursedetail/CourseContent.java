package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** What a course holds of one kind (videos, tests, files): its count. */
public class CourseContent {

    @SerializedName("content_type")
    @Expose
    private String contentType;

    @SerializedName("count")
    @Expose
    private Integer count;

    public String getContentType() {
        return contentType;
    }

    public Integer getCount() {
        return count;
    }
}
