package com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** getReviewsOfCourse. */
public class ReviewResponse {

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
