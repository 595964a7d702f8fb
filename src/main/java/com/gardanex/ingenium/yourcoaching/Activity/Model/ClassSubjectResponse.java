package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

public class ClassSubjectResponse {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Map> result;
    @SerializedName("session_status")
    @Expose
    private Boolean session_status;
    @SerializedName("next")
    @Expose
    private Next next;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("key")
    @Expose
    private String key;

    /** The video key some lists carry (getAllScheduledClassesForStudent, the videos of a teacher). */
    public String getKey() {
        return key;
    }

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Map> getResult() {
        return result;
    }

    /** False when the Authorization token is no longer valid (the caller logs out). */
    public Boolean getSession_status() {
        return session_status;
    }

    /** The next page of a paged list ({"page": n}); absent on the last page. */
    public Next getNext() {
        return next;
    }

    /** The number of rows of a paged list in all its pages. */
    public int getCount() {
        return count == null ? 0 : count;
    }

    public static class Next {
        @SerializedName("page")
        @Expose
        private Integer page;

        public Integer getPage() {
            return page;
        }
    }
}
