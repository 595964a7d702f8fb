package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class SignUpAfterOtpResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private Object result;
    @SerializedName("session_status")
    @Expose
    private Boolean session_status;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    /**
     * The server's "result" is an object on most calls, a list or a text on a few: callers read it as
     * a Map (calling get(...) on it), or assign it to a List or a String. The bound's erasure is Object,
     * so the value is only cast where a caller assigns it.
     */
    @SuppressWarnings("unchecked")
    public <T extends Object & Map> T getResult() {
        return (T) result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /** False when the Authorization token is no longer valid (the caller logs out). */
    public Boolean getSession_status() {
        return session_status;
    }

    public void setSession_status(Boolean session_status) {
        this.session_status = session_status;
    }

}
