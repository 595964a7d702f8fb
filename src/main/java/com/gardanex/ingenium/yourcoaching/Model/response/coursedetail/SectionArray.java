package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A section of a course, with its contents in their order. */
public class SectionArray {

    @SerializedName("section_id")
    @Expose
    private String sectionId;
    @SerializedName("section_name")
    @Expose
    private String sectionName;
    @SerializedName("content_array")
    @Expose
    private ArrayList<ContentArray> contentArray = new ArrayList<>();

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public ArrayList<ContentArray> getContentArray() {
        return contentArray;
    }

    public void setContentArray(ArrayList<ContentArray> contentArray) {
        this.contentArray = contentArray;
    }

    @SerializedName("videos")
    @Expose
    private Integer videos;
    @SerializedName("documents")
    @Expose
    private Integer documents;
    @SerializedName("tests")
    @Expose
    private Integer tests;
    @SerializedName("completed_percentage")
    @Expose
    private Integer completedPercentage;

    /** How many videos, documents and tests the section holds (getCourseDetailsStudent). */
    public Integer getVideos() {
        return videos;
    }

    public Integer getDocuments() {
        return documents;
    }

    public Integer getTests() {
        return tests;
    }

    /** How much of the section the student has viewed, 0-100 (getCourseDetailsStudent). */
    public int getCompletedPercentage() {
        return completedPercentage == null ? 0 : completedPercentage;
    }

    public SectionArray() {
    }

    /** A new, not yet saved section (empty id and name). */
    public SectionArray(String sectionId, String sectionName) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }
}
