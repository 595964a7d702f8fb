package com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards;

import com.google.gson.annotations.SerializedName;

/** The answer of getDynamicCards: {success, result: {card: [...]}}. */
public class DynamicCardResponse {
    @SerializedName("success")
    private Double success;
    @SerializedName("result")
    private Result result;

    public Double getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }
}
