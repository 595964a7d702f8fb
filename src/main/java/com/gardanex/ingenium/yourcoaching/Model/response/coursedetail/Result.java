/*
 * Holds the full detail of one course as Gson reads it from JSON: scalar fields, client contact
 * data, and nested lists of tags, sections, batches, content, reviews and ratings. Each field is
 * bound to a key by @SerializedName and marked @Expose. Every list starts null and stays null when
 * its key is missing, so callers must check before iterating. The getters return the held objects
 * themselves and the setters store what they are given, so a list that is fetched and then edited
 * changes this object. Nothing here validates or converts values beyond what Gson does for the
 * declared field types.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unused")
public class Result {

    /**
     * Nullable, because a missing key leaves null rather than zero.
     */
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
    @SerializedName("course_url")
    @Expose
    private String courseUrl;
    /**
     * Rating and vote count are strings, so a JSON number arrives as its text form and any numeric
     * use needs parsing by the caller.
     */
    @SerializedName("course_rating")
    @Expose
    private String courseRating;
    @SerializedName("total_votes")
    @Expose
    private String totalVotes;
    /**
     * Kept as the raw JSON string with no date parsing.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("course_type")
    @Expose
    private String courseType;
    /**
     * For these Integer fields, a JSON value with a fraction or beyond the int range makes Gson's
     * parse fail instead of rounding. A missing key leaves null.
     */
    @SerializedName("course_price")
    @Expose
    private Integer coursePrice;
    @SerializedName("discount_price")
    @Expose
    private Integer discountPrice;
    @SerializedName("course_status")
    @Expose
    private String courseStatus;
    /**
     * Both are nullable, so unboxing to int when a key was absent throws.
     */
    @SerializedName("client_user_client_user_id")
    @Expose
    private Integer clientUserClientUserId;
    @SerializedName("client_batch_client_batch_id")
    @Expose
    private Integer clientBatchClientBatchId;
    /**
     * A string, not a boolean, holding whatever text the JSON carries.
     */
    @SerializedName("bestseller_tag")
    @Expose
    private String bestsellerTag;
    /**
     * Element types come from the generic parameters, which Gson reads from the field declarations
     * to build each entry.
     */
    @SerializedName("tag_array")
    @Expose
    private List<TagArray> tagArray = null;
    @SerializedName("section_array")
    @Expose
    private List<SectionArray> sectionArray = null;
    /**
     * The raw Map element type gives Gson no key or value types, so each batch entry holds untyped
     * values. Under default settings, numbers inside become Double, and callers must cast.
     */
    @SerializedName("current_batch")
    @Expose
    private ArrayList<Map> currentBatch = null;
    @SerializedName("final_batch")
    @Expose
    private ArrayList<Map> finalBatch = null;

    /**
     * Filled from its own key apart from sectionArray, so either one can be present while the
     * other is null.
     */
    @SerializedName("course_content")
    @Expose
    private List<CourseContent> courseContent = null;

    /**
     * Reviews and ratings come from separate keys, so one list can be filled while the other is
     * null.
     */
    @SerializedName("reviews")
    @Expose
    private List<Review> reviews = null;
    @SerializedName("template")
    @Expose
    private String template;
    /**
     * Contact, email, country code and name are plain strings copied from JSON, with no format
     * checks here.
     */
    @SerializedName("client_contact")
    @Expose
    private String clientContact;
    @SerializedName("client_email")
    @Expose
    private String clientEmail;

    @SerializedName("client_country_code")
    @Expose
    private String clientCountryCode;

    @SerializedName("client_name")
    @Expose
    private String clientName;

    /**
     * Plain text, with no fixed set of values enforced by this class.
     */
    @SerializedName("payment_gateway")
    @Expose
    private String paymentGateway;


    /**
     * Bound to the key spelled "vedio". The field for the other spelling is separate, so JSON
     * carrying only one of the two spellings fills just one field.
     */
    @SerializedName("course_preview_vedio")
    @Expose
    private String coursePreviewVedio;
    /**
     * Strings rather than booleans, so a JSON true arrives as "true" and callers must match the
     * text.
     */
    @SerializedName("is_public")
    @Expose
    private String isPublic;
    @SerializedName("is_coupon_available")
    @Expose
    private String isCouponAvailable;

    /**
     * Filled from the "video" spelling independently of coursePreviewVedio above, and neither
     * getter falls back to the other.
     */
    @SerializedName("course_preview_video")
    @Expose
    private String coursePreviewVideo;

    @SerializedName("course_includes")
    @Expose
    private List<String> courseIncludes = null;
    @SerializedName("ratings")
    @Expose
    private List<Rating> ratings = null;
    /**
     * Nullable Integer, so a caller adding to it or unboxing it must handle a missing key.
     */
    @SerializedName("unread_message_count")
    @Expose
    private Integer unreadMessageCount;

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public List<String> getCourseIncludes() {
        return courseIncludes;
    }

    public void setCourseIncludes(List<String> courseIncludes) {
        this.courseIncludes = courseIncludes;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public String getClientCountryCode() {
        return clientCountryCode;
    }

    public void setClientCountryCode(String clientCountryCode) {
        this.clientCountryCode = clientCountryCode;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    /**
     * Returns only the "vedio"-keyed value, which is null if the JSON used the other spelling.
     */
    public String getCoursePreviewVedio() {
        return coursePreviewVedio;
    }

    public void setCoursePreviewVedio(String coursePreviewVedio) {
        this.coursePreviewVedio = coursePreviewVedio;
    }

    public List<CourseContent> getCourseContent() {
        return courseContent;
    }

    public void setCourseContent(List<CourseContent> courseContent) {
        this.courseContent = courseContent;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getClientContact() {
        return clientContact;
    }

    public void setClientContact(String clientContact) {
        this.clientContact = clientContact;
    }

    public String getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(String clientEmail) {
        this.clientEmail = clientEmail;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Returns only the "video"-keyed value; check getCoursePreviewVedio as well if either spelling
     * may appear.
     */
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

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIsCouponAvailable() {
        return isCouponAvailable;
    }

    public void setIsCouponAvailable(String isCouponAvailable) {
        this.isCouponAvailable = isCouponAvailable;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * Returns the boxed value, so comparing two prices with == compares objects rather than
     * numbers outside the small cached range. Use equals, or unbox after a null check.
     */
    public Integer getCoursePrice() {
        return coursePrice;
    }

    /**
     * Stores the value as given, including null or a negative number; there is no range check.
     */
    public void setCoursePrice(Integer coursePrice) {
        this.coursePrice = coursePrice;
    }

    /**
     * No relation to coursePrice is enforced, so a discount above the course price is returned as
     * is.
     */
    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public Integer getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(Integer clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public Integer getClientBatchClientBatchId() {
        return clientBatchClientBatchId;
    }

    public void setClientBatchClientBatchId(Integer clientBatchClientBatchId) {
        this.clientBatchClientBatchId = clientBatchClientBatchId;
    }

    /**
     * Returns the held list, which is null when tag_array was missing; no empty list is
     * substituted here.
     */
    public List<TagArray> getTagArray() {
        return tagArray;
    }

    public void setTagArray(List<TagArray> tagArray) {
        this.tagArray = tagArray;
    }

    public List<SectionArray> getSectionArray() {
        return sectionArray;
    }

    public void setSectionArray(List<SectionArray> sectionArray) {
        this.sectionArray = sectionArray;
    }

    /**
     * Hands back the list itself, and each element is a raw Map whose values need casting.
     */
    public ArrayList<Map> getCurrentBatch() {
        return currentBatch;
    }

    public void setCurrentBatch(ArrayList<Map> currentBatch) {
        this.currentBatch = currentBatch;
    }

    public ArrayList<Map> getFinalBatch() {
        return finalBatch;
    }

    public void setFinalBatch(ArrayList<Map> finalBatch) {
        this.finalBatch = finalBatch;
    }
}
