package com.gardanex.ingenium.yourcoaching.Model.response.coursechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** getConversationOfCourse: the chat group of a course. */
public class CourseChatResponse {

    @SerializedName("success")
    @Expose
    private Double success;

    @SerializedName("result")
    @Expose
    private Result result;

    public Double getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }
}
