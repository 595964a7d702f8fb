package com.gardanex.ingenium.yourcoaching.Model.response.reviewresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;

import java.util.ArrayList;

/** A course's reviews by rating (highest first) and by date (newest first), and the count of each rating. */
public class Result {

    @SerializedName("rating_wise")
    @Expose
    private ArrayList<Review> ratingWise;

    @SerializedName("data_wise")
    @Expose
    private ArrayList<Review> dataWise;

    @SerializedName("rating")
    @Expose
    private ArrayList<Rating> rating;

    public ArrayList<Review> getRatingWise() {
        return ratingWise;
    }

    public ArrayList<Review> getDataWise() {
        return dataWise;
    }

    public ArrayList<Rating> getRating() {
        return rating;
    }
}
