/*
 * Holds one course record from a JSON response, filled by Gson through the key named on each field
 * and read back through the getters. It has the same keys as AssignedCourse, but its batch list is
 * untyped, so batch entries reach callers as generic values rather than a model class. Absent keys
 * leave fields null.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.recentcourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscribedCourse {

    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("course_title")
    @Expose
    private String courseTitle;
    @SerializedName("course_description")
    @Expose
    private String courseDescription;
    @SerializedName("course_display_image")
    @Expose
    private String courseDisplayImage;
    /**
     * A fractional JSON price such as 99.5 makes Gson reject the Integer field; an absent price
     * stays null and must be checked before unboxing.
     */
    @SerializedName("course_price")
    @Expose
    private Integer coursePrice;
    @SerializedName("discount_price")
    @Expose
    private Integer discountPrice;
    /**
     * With default Gson settings each JSON object in this List<Object> becomes a map of key to
     * value and each number a Double, so a batch id of 7 is read back as 7.0 and needs a cast from
     * Object.
     */
    @SerializedName("batch_details_array")
    @Expose
    private List<Object> batchDetailsArray = null;
    @SerializedName("course_preview_video")
    @Expose
    private String coursePreviewVideo;
    @SerializedName("course_rating")
    @Expose
    private String courseRating;
    /**
     * Vote count is a String: a JSON number such as 120 is stored as the text "120", so parse it
     * before doing any arithmetic.
     */
    @SerializedName("total_votes")
    @Expose
    private String totalVotes;
    @SerializedName("bestseller_tag")
    @Expose
    private String bestsellerTag;

    public Integer getCourseId() {
        return courseId;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        this.courseDescription = courseDescription;
    }

    public String getCourseDisplayImage() {
        return courseDisplayImage;
    }

    public void setCourseDisplayImage(String courseDisplayImage) {
        this.courseDisplayImage = courseDisplayImage;
    }

    public Integer getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(Integer coursePrice) {
        this.coursePrice = coursePrice;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Returns the stored list itself, so edits through it change this object, and a missing key
     * yields null here.
     */
    public List<Object> getBatchDetailsArray() {
        return batchDetailsArray;
    }

    public void setBatchDetailsArray(List<Object> batchDetailsArray) {
        this.batchDetailsArray = batchDetailsArray;
    }

    public String getCoursePreviewVideo() {
        return coursePreviewVideo;
    }

    public void setCoursePreviewVideo(String coursePreviewVideo) {
        this.coursePreviewVideo = coursePreviewVideo;
    }

    public String getCourseRating() {
        return courseRating;
    }

    public void setCourseRating(String courseRating) {
        this.courseRating = courseRating;
    }

    public String getTotalVotes() {
        return totalVotes;
    }

    public void setTotalVotes(String totalVotes) {
        this.totalVotes = totalVotes;
    }

    public String getBestsellerTag() {
        return bestsellerTag;
    }

    public void setBestsellerTag(String bestsellerTag) {
        this.bestsellerTag = bestsellerTag;
    }
}
