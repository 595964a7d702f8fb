package com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** getStatisticsOfCourse: the people enrolled in a course. */
public class StatisticsCourseResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private List<Result> result = new ArrayList<>();

    public Double getSuccess() {
        return success;
    }

    public List<Result> getResult() {
        return result;
    }
}
