package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/** getPaperCategory: the paper categories ({category_name, paper_type: [...]}) and the paper types opened lately. */
public class ResponseStudentsCorner {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Map> result;
    @SerializedName("recent")
    @Expose
    private ArrayList<Map> recent;
    @SerializedName("session_status")
    @Expose
    private Boolean session_status;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Map> getResult() {
        return result;
    }

    public ArrayList<Map> getRecent() {
        return recent;
    }

    public Boolean getSession_status() {
        return session_status;
    }
}
