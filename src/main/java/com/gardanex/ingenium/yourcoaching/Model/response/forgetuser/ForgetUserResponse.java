package com.gardanex.ingenium.yourcoaching.Model.response.forgetuser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForgetUserResponse {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private String result;

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
