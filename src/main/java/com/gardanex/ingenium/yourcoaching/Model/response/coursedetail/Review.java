package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A student's review of a course (getCourseDetailsStudent reviews, getReviewsOfCourse). */
public class Review {

    @SerializedName("client_user_id")
    @Expose
    private Integer clientUserId;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("review_text")
    @Expose
    private String reviewText;

    @SerializedName("rating")
    @Expose
    private String rating;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public Integer getClientUserId() {
        return clientUserId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getReviewText() {
        return reviewText;
    }

    public String getRating() {
        return rating;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
