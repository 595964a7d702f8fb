package com.gardanex.ingenium.yourcoaching.Model.response.fileresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** getFilesOfCategory: the files of a category (ActivityFileFolder). */
public class FileListResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private List<Result> result = new ArrayList<>();

    public Double getSuccess() {
        return success;
    }

    public List<Result> getResult() {
        return result;
    }
}
