package com.gardanex.ingenium.yourcoaching.Model.response.applycoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A coupon checked for a course: coupon_status "true" with the amount it takes off (price), else "false" and why. */
public class Result {

    @SerializedName("coupon_status")
    @Expose
    private String couponStatus;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("coupon_id")
    @Expose
    private Integer couponId;

    @SerializedName("price")
    @Expose
    private String price;

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCouponId() {
        return couponId;
    }

    public String getPrice() {
        return price;
    }
}
