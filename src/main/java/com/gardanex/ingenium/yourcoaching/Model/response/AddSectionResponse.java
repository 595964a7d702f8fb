package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** addSectionToCourse: the id of the added (or renamed) section. */
public class AddSectionResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("section_id")
    @Expose
    private Integer sectionId;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

}
