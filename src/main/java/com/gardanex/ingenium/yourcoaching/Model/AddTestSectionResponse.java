package com.gardanex.ingenium.yourcoaching.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/** addTestSection: the sections made, in the order sent ({section_id, section_name}). */
public class AddTestSectionResponse {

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
