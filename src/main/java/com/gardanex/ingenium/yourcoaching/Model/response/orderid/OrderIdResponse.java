package com.gardanex.ingenium.yourcoaching.Model.response.orderid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** createRazorpayCourseOrder. */
public class OrderIdResponse {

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
