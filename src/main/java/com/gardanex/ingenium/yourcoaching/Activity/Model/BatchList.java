package com.gardanex.ingenium.yourcoaching.Activity.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/** A list of batches, of live classes or of a batch's students (with today's attendance status and date). */
public class BatchList {

    @SerializedName("success")
    @Expose
    private Double success;
    @SerializedName("result")
    @Expose
    private ArrayList<Map> result;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("session_status")
    @Expose
    private Boolean session_status;
    @SerializedName("next")
    @Expose
    private ClassSubjectResponse.Next next;

    public Double getSuccess() {
        return success;
    }

    public ArrayList<Map> getResult() {
        return result;
    }

    /** getStudentsOfBatch: "0" when today's attendance is not yet taken, "1" when it is. */
    public String getStatus() {
        return status;
    }

    /** getStudentsOfBatch: today's date as the server shows it. */
    public String getDate() {
        return date;
    }

    /** False when the Authorization token is no longer valid (the caller logs out). */
    public Boolean getSession_status() {
        return session_status;
    }

    /** The next page of a paged list ({"page": n}); absent on the last page. */
    public ClassSubjectResponse.Next getNext() {
        return next;
    }
}
