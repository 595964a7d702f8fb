/*
 * Holds one batch of a course as parsed from JSON, and parcels its four fields so the batch can
 * pass between Android components inside a CourseListResult or alone.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentBatch implements Parcelable {

    @SerializedName("batch_name")
    @Expose
    private String batchName;
    @SerializedName("client_batch_id")
    @Expose
    private Integer clientBatchId;
    @SerializedName("batch_status")
    @Expose
    private String batchStatus;
    @SerializedName("class_subject_class_subject_id")
    @Expose
    private Integer classSubjectClassSubjectId;


    /**
     * Reads in the order writeToParcel writes: name, batch id, status, then subject id; reordering
     * either side alone mixes the two Strings or the two Integers without any error.
     */
    protected CurrentBatch(Parcel in) {
        batchName = (String) in.readValue(String.class.getClassLoader());
        clientBatchId = (Integer) in.readValue(Integer.class.getClassLoader());
        batchStatus = (String) in.readValue(String.class.getClassLoader());
        classSubjectClassSubjectId = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    /**
     * Parcel finds this by the name CREATOR when a CurrentBatch is read from a list or value.
     */
    public static final Creator<CurrentBatch> CREATOR = new Creator<CurrentBatch>() {
        @Override
        public CurrentBatch createFromParcel(Parcel in) {
            return new CurrentBatch(in);
        }

        @Override
        public CurrentBatch[] newArray(int size) {
            return new CurrentBatch[size];
        }
    };

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public Integer getClientBatchId() {
        return clientBatchId;
    }

    public void setClientBatchId(Integer clientBatchId) {
        this.clientBatchId = clientBatchId;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

    public Integer getClassSubjectClassSubjectId() {
        return classSubjectClassSubjectId;
    }

    public void setClassSubjectClassSubjectId(Integer classSubjectClassSubjectId) {
        this.classSubjectClassSubjectId = classSubjectClassSubjectId;
    }

    /**
     * No-arg constructor kept for Gson and for building a batch by hand, since the Parcel
     * constructor hides the implicit one.
     */
    public CurrentBatch() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeValue records a type tag, so a null id or status is restored as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(batchName);
        dest.writeValue(clientBatchId);
        dest.writeValue(batchStatus);
        dest.writeValue(classSubjectClassSubjectId);
    }
}
