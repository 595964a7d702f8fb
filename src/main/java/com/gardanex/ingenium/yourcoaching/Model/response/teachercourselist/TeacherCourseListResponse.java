package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** A page of an institute's courses (getPublishedCoursesOfCoaching3, searchInPublishedCourses2...). */
public class TeacherCourseListResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("session_status")
    @Expose
    private Boolean session_status;
    @SerializedName("result")
    @Expose
    private List<CourseListResult> result = new ArrayList<>();
    @SerializedName("next")
    @Expose
    private ClassSubjectResponse.Next next;

    public Double getSuccess() {
        return success;
    }

    public Boolean getSession_status() {
        return session_status;
    }

    public List<CourseListResult> getResult() {
        return result;
    }

    /** The next page ({"page": n}); absent on the last page. */
    public ClassSubjectResponse.Next getNext() {
        return next;
    }
}
