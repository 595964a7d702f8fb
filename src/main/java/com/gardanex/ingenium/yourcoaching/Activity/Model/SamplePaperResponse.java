package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/** getPapers: the papers of a paper type (of one class): {paper_name, description, paper_link, ...}. */
public class SamplePaperResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Map> result;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Map> getResult() {
        return result;
    }
}
