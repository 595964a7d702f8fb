package com.gardanex.ingenium.yourcoaching.Model.response.applycoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** checkCouponCode. */
public class ApplyCouponResponse {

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
