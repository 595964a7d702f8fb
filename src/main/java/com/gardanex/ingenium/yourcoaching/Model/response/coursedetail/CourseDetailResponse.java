package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** getCourseDetails / getCourseDetailsStudent: one course. */
public class CourseDetailResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("session_status")
    @Expose
    private Boolean session_status;
    @SerializedName("result")
    @Expose
    private Result result;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public Boolean getSession_status() {
        return session_status;
    }

    public void setSession_status(Boolean session_status) {
        this.session_status = session_status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
