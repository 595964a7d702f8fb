package com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Files of a group shared on one date. */
public class Result {

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

}
