package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/** Attendance of a batch's students: one list of entries (time_of_attendance, value P/A/L, names) per student. */
public class ResponsePreviousAttendance {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<ArrayList<Map>> result;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<ArrayList<Map>> getResult() {
        return result;
    }
}
