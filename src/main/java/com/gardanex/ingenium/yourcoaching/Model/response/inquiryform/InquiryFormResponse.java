package com.gardanex.ingenium.yourcoaching.Model.response.inquiryform;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** getAdmissionFormQuestions: the institute's admission-form questions and whether a filled form is approved at once. */
public class InquiryFormResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;
    @SerializedName("auto_approval")
    @Expose
    private String autoApproval;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public String getAutoApproval() {
        return autoApproval;
    }
}
