package com.gardanex.ingenium.yourcoaching.Model.response.cashfree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseResult {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private ResultInfo result;

    public Integer getSuccess() {
        return success;
    }

    public ResultInfo getResult() {
        return result;
    }
}
