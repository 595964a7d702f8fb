package com.gardanex.ingenium.yourcoaching.Model.response.loginNumber;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result implements Parcelable
{

    @SerializedName("is_user")
    @Expose
    private Boolean isUser;
    @SerializedName("user_info")
    @Expose
    private ArrayList<UserInfo> userInfo = null;
    public final static Creator<Result> CREATOR = new Creator<Result>() {


        @SuppressWarnings({
                "unchecked"
        })
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        public Result[] newArray(int size) {
            return (new Result[size]);
        }

    };

    protected Result(Parcel in) {
        this.isUser = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.userInfo = in.createTypedArrayList(UserInfo.CREATOR);
    }

    public Result() {
    }

    public Boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(Boolean isUser) {
        this.isUser = isUser;
    }

    public ArrayList<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ArrayList<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(isUser);
        dest.writeTypedList(userInfo);
    }

    public int describeContents() {
        return 0;
    }

}
