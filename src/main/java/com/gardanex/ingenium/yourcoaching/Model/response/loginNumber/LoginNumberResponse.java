/*
 * Carries a login-by-number reply: Gson fills success and result from JSON, and the Parcelable
 * methods let the object travel between Android components. writeToParcel writes success then
 * result, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.gardanex.ingenium.yourcoaching.Model.response.loginNumber;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginNumberResponse implements Parcelable
{

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("result")
    @Expose
    private Result result;
    public final static Creator<LoginNumberResponse> CREATOR = new Creator<LoginNumberResponse>() {


        @SuppressWarnings({
                "unchecked"
        })
        public LoginNumberResponse createFromParcel(Parcel in) {
            return new LoginNumberResponse(in);
        }

        public LoginNumberResponse[] newArray(int size) {
            return (new LoginNumberResponse[size]);
        }

    };

    protected LoginNumberResponse(Parcel in) {
        // Result is read with its own class loader so Parcel can rebuild that type; a value
        // written as null reads back as null.
        this.success = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.result = ((Result) in.readValue((Result.class.getClassLoader())));
    }

    public LoginNumberResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(success);
        dest.writeValue(result);
    }

    public int describeContents() {
        return 0;
    }

}
