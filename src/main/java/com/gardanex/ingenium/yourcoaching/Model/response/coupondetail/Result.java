/*
 * Holds one coupon record as Gson builds it from JSON. Each field is bound to a snake_case key by
 * @SerializedName, and @Expose keeps it included when the Gson instance is set to use only exposed
 * fields. Keys missing from the JSON leave their fields null, and the accessors pass values
 * through unchanged.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coupondetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class Result {

    @SerializedName("coupon_id")
    @Expose
    private Integer couponId;
    @SerializedName("coupon_code")
    @Expose
    private String couponCode;
    @SerializedName("price")
    @Expose
    private Integer price;
    /**
     * Kept as text, so a JSON number or boolean in these keys still arrives as its string form.
     * Any date or count parsing is left to the caller.
     */
    @SerializedName("valid_till")
    @Expose
    private String validTill;
    @SerializedName("no_of_coupon")
    @Expose
    private String noOfCoupon;
    /**
     * Both lists come from separate keys and stay null, not empty, when a key is absent.
     */
    @SerializedName("current_courses")
    @Expose
    private List<FinalCourse> currentCourses = null;
    @SerializedName("final_courses")
    @Expose
    private List<FinalCourse> finalCourses = null;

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

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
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

    public List<FinalCourse> getCurrentCourses() {
        return currentCourses;
    }

    public void setCurrentCourses(List<FinalCourse> currentCourses) {
        this.currentCourses = currentCourses;
    }

    public List<FinalCourse> getFinalCourses() {
        return finalCourses;
    }

    public void setFinalCourses(List<FinalCourse> finalCourses) {
        this.finalCourses = finalCourses;
    }

}
