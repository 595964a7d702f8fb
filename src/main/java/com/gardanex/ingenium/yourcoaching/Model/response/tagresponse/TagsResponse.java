package com.gardanex.ingenium.yourcoaching.Model.response.tagresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** addCourseTagsAndPreRequisites. */
public class TagsResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("message")
    @Expose
    private String message;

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

}
