package com.gardanex.ingenium.yourcoaching.Model.response.displayinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** getHomepageContent: the institute's display page (its info lines and media files). */
public class DisplayInfoResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("client_info_array")
    @Expose
    private List<ClientInfoArray> clientInfoArray = new ArrayList<>();
    @SerializedName("file_array")
    @Expose
    private List<FileArray> fileArray = new ArrayList<>();

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public List<ClientInfoArray> getClientInfoArray() {
        return clientInfoArray;
    }

    public void setClientInfoArray(List<ClientInfoArray> clientInfoArray) {
        this.clientInfoArray = clientInfoArray;
    }

    public List<FileArray> getFileArray() {
        return fileArray;
    }

    public void setFileArray(List<FileArray> fileArray) {
        this.fileArray = fileArray;
    }

}
