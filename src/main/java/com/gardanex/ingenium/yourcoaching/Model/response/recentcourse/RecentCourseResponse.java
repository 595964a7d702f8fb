package com.gardanex.ingenium.yourcoaching.Model.response.recentcourse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The answer of getRecentCourses: {success, result: {assigned_courses: [...], subscribed_courses: [...]}} (ActivityHomePage). */
public class RecentCourseResponse {
    @SerializedName("success")
    private Double success;
    @SerializedName("result")
    private Result result;

    public Double getSuccess() {
        return success;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        @SerializedName("assigned_courses")
        private List<AssignedCourse> assignedCourses;
        @SerializedName("subscribed_courses")
        private List<SubscribedCourse> subscribedCourses;

        public List<AssignedCourse> getAssignedCourses() {
            return assignedCourses;
        }

        public List<SubscribedCourse> getSubscribedCourses() {
            return subscribedCourses;
        }
    }
}
