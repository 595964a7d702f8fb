/*
 * Holds one file entry of a display-info response as Gson maps it from JSON. Each private field is
 * bound by @SerializedName to one snake_case key, and the getters and setters only read and write
 * those fields. Nothing here validates or converts values. A key missing from the JSON leaves its
 * boxed field null, so callers that unbox an Integer must check for null first.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileArray {

    @SerializedName("homepage_section_file_id")
    @Expose
    private Integer homepageSectionFileId;
    @SerializedName("file_type")
    @Expose
    private String fileType;
    @SerializedName("file_link")
    @Expose
    private String fileLink;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: a string stays a String, a
     * number becomes a Double and a JSON null leaves null, so callers must check the runtime type
     * before casting.
     */
    @SerializedName("created_at")
    @Expose
    private Object createdAt;
    @SerializedName("homepage_section_homepage_section_id")
    @Expose
    private Integer homepageSectionHomepageSectionId;
    @SerializedName("client_user_client_user_id")
    @Expose
    private Integer clientUserClientUserId;
    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;
    @SerializedName("user_user_id")
    @Expose
    private Integer userUserId;
    @SerializedName("client_client_id")
    @Expose
    private Integer clientClientId;
    @SerializedName("priority_order")
    @Expose
    private Integer priorityOrder;

    public Integer getHomepageSectionFileId() {
        return homepageSectionFileId;
    }

    public void setHomepageSectionFileId(Integer homepageSectionFileId) {
        this.homepageSectionFileId = homepageSectionFileId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileLink() {
        return fileLink;
    }

    public void setFileLink(String fileLink) {
        this.fileLink = fileLink;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getHomepageSectionHomepageSectionId() {
        return homepageSectionHomepageSectionId;
    }

    public void setHomepageSectionHomepageSectionId(Integer homepageSectionHomepageSectionId) {
        this.homepageSectionHomepageSectionId = homepageSectionHomepageSectionId;
    }

    public Integer getClientUserClientUserId() {
        return clientUserClientUserId;
    }

    public void setClientUserClientUserId(Integer clientUserClientUserId) {
        this.clientUserClientUserId = clientUserClientUserId;
    }

    public Integer getClientUserId() {
        return clientUserId;
    }

    public void setClientUserId(Integer clientUserId) {
        this.clientUserId = clientUserId;
    }

    public Integer getUserUserId() {
        return userUserId;
    }

    public void setUserUserId(Integer userUserId) {
        this.userUserId = userUserId;
    }

    public Integer getClientClientId() {
        return clientClientId;
    }

    public void setClientClientId(Integer clientClientId) {
        this.clientClientId = clientClientId;
    }

    /**
     * The parameter is a primitive int that is boxed into the Integer field, so this setter can
     * never put the field back to null.
     */
    public void setPriorityOrder(int priorityOrder) {
        this.priorityOrder = priorityOrder;
    }
}
