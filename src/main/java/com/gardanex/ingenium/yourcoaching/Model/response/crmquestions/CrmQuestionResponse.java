package com.gardanex.ingenium.yourcoaching.Model.response.crmquestions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** getCRMQuestions: the enquiry chat's questions, each with this user's answer when given. */
public class CrmQuestionResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Result> getResult() {
        return result;
    }
}
