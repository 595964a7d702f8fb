package com.gardanex.ingenium.yourcoaching.Model.response.couponList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A discount coupon: code, amount off, valid till (epoch seconds as text, or empty for ever), how many (empty for unlimited). */
public class Result {

    @SerializedName("coupon_id")
    @Expose
    private Integer couponId;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("no_of_coupon")
    @Expose
    private String noOfCoupon;
    @SerializedName("status")
    @Expose
    private String status = "current";

    public Integer getCouponId() {
        return couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getValidTill() {
        return validTill;
    }

    public void setValidTill(String validTill) {
        this.validTill = validTill;
    }

    public String getNoOfCoupon() {
        return noOfCoupon;
    }

    public void setNoOfCoupon(String noOfCoupon) {
        this.noOfCoupon = noOfCoupon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
