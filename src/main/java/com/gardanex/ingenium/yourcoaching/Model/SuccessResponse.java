package com.gardanex.ingenium.yourcoaching.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuccessResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("message")
    @Expose
    private String message;

    public Double getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
