package com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatListResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public Double getSuccess() {
        return success;
    }

    public List<Result> getResult() {
        return result;
    }
}
