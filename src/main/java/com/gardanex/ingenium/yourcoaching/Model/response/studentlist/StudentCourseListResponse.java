package com.gardanex.ingenium.yourcoaching.Model.response.studentlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** getPublishedCoursesOfCoaching1, getCoursesOfStudent, getSubscribedCoursesOfStudent. */
public class StudentCourseListResponse {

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
