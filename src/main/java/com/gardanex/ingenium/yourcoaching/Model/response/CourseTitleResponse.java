package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** addCourse: the new course's id. */
public class CourseTitleResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("course_id")
    @Expose
    private Integer courseId;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

}
