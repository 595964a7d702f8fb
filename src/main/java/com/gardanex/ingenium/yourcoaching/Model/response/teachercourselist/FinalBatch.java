/*
 * Same four batch fields as CurrentBatch, filled by Gson from JSON and parceled so the batch can
 * move between Android components, alone or inside a CourseListResult list.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinalBatch implements Parcelable {

    @SerializedName("client_batch_id")
    @Expose
    private Integer clientBatchId;
    @SerializedName("batch_name")
    @Expose
    private String batchName;
    @SerializedName("batch_status")
    @Expose
    private String batchStatus;
    @SerializedName("class_subject_class_subject_id")
    @Expose
    private Integer classSubjectClassSubjectId;


    /**
     * Order here is id, name, status, subject id, matching this class's writeToParcel but not
     * CurrentBatch, which writes the name first; the two classes cannot read each other's parcels.
     */
    protected FinalBatch(Parcel in) {
        clientBatchId = (Integer) in.readValue(Integer.class.getClassLoader());
        batchName = (String) in.readValue(String.class.getClassLoader());
        batchStatus = (String) in.readValue(String.class.getClassLoader());
        classSubjectClassSubjectId = (Integer) in.readValue(Integer.class.getClassLoader());

    }

    /**
     * Looked up by the name CREATOR when a FinalBatch is read back, for example by readList with
     * this class's loader.
     */
    public static final Creator<FinalBatch> CREATOR = new Creator<FinalBatch>() {
        @Override
        public FinalBatch createFromParcel(Parcel in) {
            return new FinalBatch(in);
        }

        @Override
        public FinalBatch[] newArray(int size) {
            return new FinalBatch[size];
        }
    };

    public Integer getClientBatchId() {
        return clientBatchId;
    }

    public void setClientBatchId(Integer clientBatchId) {
        this.clientBatchId = clientBatchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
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
     * Restores the no-arg constructor that the Parcel constructor hides, so Gson and callers can
     * create an empty instance.
     */
    public FinalBatch() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes with type tags, so nulls round-trip; any new field must be added here and in the
     * Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(clientBatchId);
        dest.writeValue(batchName);
        dest.writeValue(batchStatus);
        dest.writeValue(classSubjectClassSubjectId);
    }
}
