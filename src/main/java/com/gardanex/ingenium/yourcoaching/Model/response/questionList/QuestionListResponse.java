/*
 * Wraps a question-list reply: Gson fills a success code, a list of Result items, a session flag
 * and a permission string, and the Parcelable methods carry the object between Android components.
 * writeToParcel writes success, result, sessionStatus and permission in that order, and the Parcel
 * constructor reads them in the same order, so both must change together.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.questionList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuestionListResponse implements Parcelable {


    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    @SerializedName("session_status")
    @Expose
    private Boolean sessionStatus;
    @SerializedName("permission")
    @Expose
    private String permission;

    public static final Creator<QuestionListResponse> CREATOR = new Creator<QuestionListResponse>() {
        @Override
        public QuestionListResponse createFromParcel(Parcel in) {
            return new QuestionListResponse(in);
        }

        @Override
        public QuestionListResponse[] newArray(int size) {
            return new QuestionListResponse[size];
        }
    };

    public QuestionListResponse(){

    }

    protected QuestionListResponse(Parcel in) {
        success = (Integer) in.readValue(Integer.class.getClassLoader());
        // A new list is made because readList appends into the list passed in; each element is
        // rebuilt using Result's class loader.
        result = new ArrayList<>();
        in.readList(result, Result.class.getClassLoader());
        // Read after the list because writeToParcel writes the list second; moving either call
        // without the other shifts every later value.
        sessionStatus = (Boolean) in.readValue(Boolean.class.getClassLoader());
        permission = (String) in.readValue(String.class.getClassLoader());
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public Boolean getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(Boolean sessionStatus) {
        this.sessionStatus = sessionStatus;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeList(result);
        dest.writeValue(sessionStatus);
        dest.writeValue(permission);
    }


}
