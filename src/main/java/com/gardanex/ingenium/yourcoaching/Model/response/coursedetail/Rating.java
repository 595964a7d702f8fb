package com.gardanex.ingenium.yourcoaching.Model.response.coursedetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** How many reviews gave a course this many stars. */
public class Rating {

    @SerializedName("rating")
    @Expose
    private String rating;

    @SerializedName("count")
    @Expose
    private Integer count;

    public String getRating() {
        return rating;
    }

    public Integer getCount() {
        return count;
    }
}
