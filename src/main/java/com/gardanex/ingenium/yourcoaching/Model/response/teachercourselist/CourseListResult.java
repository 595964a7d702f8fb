/*
 * Models one course record of a JSON course list and lets it travel between Android components as
 * a Parcel. Gson fills the fields from JSON keys; writeToParcel then flattens the scalar fields in
 * a fixed order followed by the four lists, and the Parcel constructor, reached through CREATOR,
 * reads them back in exactly that order. Any change to the field set must be made in both places
 * at the same position, or values land in the wrong fields or the casts fail.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CourseListResult  implements Parcelable
{

    @SerializedName("course_id")
    @Expose
    private Integer courseId;
    @SerializedName("course_title")
    @Expose
    private String courseTitle;
    @SerializedName("template")
    @Expose
    private String template;

    /**
     * The JSON keys client_contact and client_email feed courseContact and courseEmail, so the
     * Java names do not follow the keys; search by key when tracing a value from the server.
     */
    @SerializedName("client_contact")
    @Expose
    private String courseContact;
    @SerializedName("client_email")
    @Expose
    private String courseEmail;
    @SerializedName("course_url")
    @Expose
    private String courseUrl;
    @SerializedName("course_type")
    @Expose
    private String courseType;
    @SerializedName("course_description")
    @Expose
    private String courseDescription;
    @SerializedName("course_display_image")
    @Expose
    private String courseDisplayImage;
    @SerializedName("course_price")
    @Expose
    private Integer coursePrice;
    @SerializedName("course_status")
    @Expose
    private String courseStatus;
    @SerializedName("discount_price")
    @Expose
    private Integer discountPrice;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * Held as Integer so that an absent or null key stays null instead of defaulting to 0.
     */
    @SerializedName("client_batch_client_batch_id")
    @Expose
    private Integer clientBatchClientBatchId;
    @SerializedName("tag_array")
    @Expose
    private List<TagArray> tagArray = null;
    @SerializedName("section_array")
    @Expose
    private List<SectionArray> sectionArray = null;
    /**
     * Declared as ArrayList, unlike the other lists, so the setter accepts only an ArrayList; Gson
     * builds an ArrayList for it either way.
     */
    @SerializedName("current_batch")
    @Expose
    private ArrayList<CurrentBatch> currentBatch = null;
    @SerializedName("final_batch")
    @Expose
    private List<FinalBatch> finalBatch = null;

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray supplies typed arrays of the requested size.
     */
    public static final Creator<CourseListResult> CREATOR = new Creator<CourseListResult>() {
        @Override
        public CourseListResult createFromParcel(Parcel in) {
            return new CourseListResult(in);
        }

        @Override
        public CourseListResult[] newArray(int size) {
            return new CourseListResult[size];
        }
    };

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getCourseEmail() {
        return courseEmail;
    }

    public void setCourseEmail(String courseEmail) {
        this.courseEmail = courseEmail;
    }

    public String getCourseContact() {
        return courseContact;
    }

    public void setCourseContact(String courseContact) {
        this.courseContact = courseContact;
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

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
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

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public Integer getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Integer discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getClientBatchClientBatchId() {
        return clientBatchClientBatchId;
    }

    public void setClientBatchClientBatchId(Integer clientBatchClientBatchId) {
        this.clientBatchClientBatchId = clientBatchClientBatchId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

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

    public ArrayList<CurrentBatch> getCurrentBatch() {
        return currentBatch;
    }

    public void setCurrentBatch(ArrayList<CurrentBatch> currentBatch) {
        this.currentBatch = currentBatch;
    }

    public List<FinalBatch> getFinalBatch() {
        return finalBatch;
    }

    public void setFinalBatch(List<FinalBatch> finalBatch) {
        this.finalBatch = finalBatch;
    }

    /**
     * Reads fields back in the order writeToParcel wrote them; readValue returns Object and the
     * cast restores the type, so a mismatch in order shows up as a ClassCastException or a
     * silently wrong value.
     */
    protected CourseListResult(Parcel in) {
        courseId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        courseTitle = ((String) in.readValue((String.class.getClassLoader())));
        template = ((String) in.readValue((String.class.getClassLoader())));
        courseContact = ((String) in.readValue((String.class.getClassLoader())));
        courseEmail = ((String) in.readValue((String.class.getClassLoader())));
        courseUrl = ((String) in.readValue((String.class.getClassLoader())));

        courseType = ((String) in.readValue((String.class.getClassLoader())));
        courseDescription = ((String) in.readValue((String.class.getClassLoader())));
        courseDisplayImage = ((String) in.readValue((String.class.getClassLoader())));
        coursePrice = ((Integer) in.readValue((Integer.class.getClassLoader())));
        courseStatus = ((String) in.readValue((String.class.getClassLoader())));
        discountPrice = ((Integer) in.readValue((Integer.class.getClassLoader())));
        createdAt = ((String) in.readValue((String.class.getClassLoader())));
        clientBatchClientBatchId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        // readList fills an existing list, so the lists must exist first
        this.tagArray = new ArrayList<>();
        // A null list is written as a count of -1, for which readList adds nothing, so a list that
        // was null before parceling comes back empty, not null.
        in.readList(this.tagArray, TagArray.class.getClassLoader());
        this.sectionArray = new ArrayList<>();
        in.readList(this.sectionArray, SectionArray.class.getClassLoader());
        this.currentBatch = new ArrayList<>();
        in.readList(this.currentBatch, CurrentBatch.class.getClassLoader());
        this.finalBatch = new ArrayList<>();
        in.readList(this.finalBatch, FinalBatch.class.getClassLoader());


    }

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one; this restores it for code
     * that builds an instance empty, and Gson uses a no-arg constructor when one exists.
     */
    public CourseListResult() {
    }
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue stores a type tag before each value, so null scalars survive the round trip as
     * null; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(courseId);
        dest.writeValue(courseTitle);
        dest.writeValue(template);
        dest.writeValue(courseContact);
        dest.writeValue(courseEmail);
        dest.writeValue(courseUrl);
        dest.writeValue(courseType);
        dest.writeValue(courseDescription);
        dest.writeValue(courseDisplayImage);
        dest.writeValue(coursePrice);
        dest.writeValue(courseStatus);
        dest.writeValue(discountPrice);
        dest.writeValue(createdAt);
        dest.writeValue(clientBatchClientBatchId);
        // writeList writes the size and then each element through writeValue, so every element
        // must be a type Parcel can write, and on reading each element class's loader is passed to
        // find its CREATOR.
        dest.writeList(this.tagArray);
        dest.writeList(this.sectionArray);
        dest.writeList(this.currentBatch);
        dest.writeList(this.finalBatch);
    }
}
