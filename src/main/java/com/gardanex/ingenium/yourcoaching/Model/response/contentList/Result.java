package com.gardanex.ingenium.yourcoaching.Model.response.contentList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One content of a course section (a file, video, test or live class), as getSectionContent lists them. */
public class Result {

    @SerializedName("content_id")
    @Expose
    private Integer contentId;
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
    private String fileLink = "";
    @SerializedName("file_link_array")
    @Expose
    private ArrayList<String> fileLinkArray = new ArrayList<>();
    @SerializedName("file_type")
    @Expose
    private String fileType = "";
    @SerializedName("content_type")
    @Expose
    private String contentType = "";
    @SerializedName("test_type")
    @Expose
    private String testType = "";
    @SerializedName("test_duration")
    @Expose
    private Integer testDuration;
    @SerializedName("is_draft")
    @Expose
    private String is_draft;
    @SerializedName("language_type")
    @Expose
    private String languageType;
    @SerializedName("priority_order")
    @Expose
    private Integer priorityOrder;
    @SerializedName("is_free")
    @Expose
    private Boolean free = false;

    public Integer getContentId() {
        return contentId;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public Integer getSectionHasFileId() {
        return sectionHasFileId;
    }

    public void setSectionHasFileId(Integer sectionHasFileId) {
        this.sectionHasFileId = sectionHasFileId;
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

    public ArrayList<String> getFileLinkArray() {
        return fileLinkArray;
    }

    public void setFileLinkArray(ArrayList<String> fileLinkArray) {
        this.fileLinkArray = fileLinkArray;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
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

    public String getIs_draft() {
        return is_draft;
    }

    public void setIs_draft(String is_draft) {
        this.is_draft = is_draft;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public Integer getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(Integer priorityOrder) {
        this.priorityOrder = priorityOrder;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

}
