package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** A student's result of one test: permission "1" when it may be shown (else the time it opens), totals, and the questions by subject. */
public class ResponseTestAnalysis {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("permission")
    @Expose
    private String permission;
    @SerializedName("timing")
    @Expose
    private String timing;
    @SerializedName("analysis")
    @Expose
    private Map analysis;
    @SerializedName("result")
    @Expose
    private Map result;

    public Double getSuccess() {
        return success;
    }

    public String getPermission() {
        return permission;
    }

    public String getTiming() {
        return timing;
    }

    public Map getAnalysis() {
        return analysis;
    }

    public Map getResult() {
        return result;
    }
}
