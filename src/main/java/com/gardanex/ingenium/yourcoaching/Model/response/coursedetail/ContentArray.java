/*
 * Holds one content item of a course section as Gson fills it from JSON. Each field is tied to a
 * key by @SerializedName and marked @Expose for Gson instances that include only exposed fields.
 * Values are stored as the JSON gives them and the accessors add no checks, so null means the key
 * was absent or null. The exception is isSelected, which starts as false and is the only field
 * with a set default.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ContentArray {
    /**
     * Kept as strings, so a JSON true or 1 arrives as "true" or "1", and callers must compare
     * against that text.
     */
    @SerializedName("is_free")
    @Expose
    private String isFree;
    @SerializedName("is_finished")
    @Expose
    private String isFinished;
    /**
     * Bound to a key separate from id below, so the two identifiers are filled and read
     * independently.
     */
    @SerializedName("section_has_file_id")
    @Expose
    private Integer sectionHasFileId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    /**
     * Filled from its own key apart from fileLink, so either one can be set while the other stays
     * null.
     */
    @SerializedName("file_link_array")
    @Expose
    private ArrayList<String> fileLinkArray;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    /**
     * Integer rather than int, so sorting or arithmetic on it must allow for null when the key is
     * missing.
     */
    @SerializedName("priority_order")
    @Expose
    private Integer priorityOrder;
    @SerializedName("content_type")
    @Expose
    private String contentType;
    @SerializedName("test_type")
    @Expose
    private String testType;
    @SerializedName("test_duration")
    @Expose
    private Integer testDuration;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value. Under default settings a
     * number becomes a Double, text a String, and true or false a Boolean.
     */
    @SerializedName("is_draft")
    @Expose
    private Object isDraft;
    @SerializedName("language_type")
    @Expose
    private String languageType;
    @SerializedName("total_time")
    @Expose
    private String totalTime;
    @SerializedName("finished_time")
    @Expose
    private String finishedTime;
    /**
     * The default survives when the JSON lacks this key, because the implicit no-argument
     * constructor runs before Gson sets fields.
     */
    @SerializedName("isSelected")
    @Expose
    private Boolean isSelected = false;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public Integer getSectionHasFileId() {
        return sectionHasFileId;
    }

    public void setSectionHasFileId(Integer sectionHasFileId) {
        this.sectionHasFileId = sectionHasFileId;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    /**
     * Accepts null, after which a caller unboxing getSelected() to boolean would throw.
     */
    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public Integer getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(Integer priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    public Integer getTestDuration() {
        return testDuration;
    }

    public void setTestDuration(Integer testDuration) {
        this.testDuration = testDuration;
    }

    public Object getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Object isDraft) {
        this.isDraft = isDraft;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public void setFileLinkArray(ArrayList<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }
}
