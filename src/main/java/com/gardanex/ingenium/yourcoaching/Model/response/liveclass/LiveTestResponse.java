package com.gardanex.ingenium.yourcoaching.Model.response.liveclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The answer of getRecentTestOfStudent / getRecentHomeworkOfStudent: {success, result: [Result]}. */
public class LiveTestResponse {
    @SerializedName("success")
    private Double success;
    @SerializedName("result")
    private List<Result> result;

    public Double getSuccess() {
        return success;
    }

    public List<Result> getResult() {
        return result;
    }
}
