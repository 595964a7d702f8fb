package com.gardanex.ingenium.yourcoaching.Model.response.mediaresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** getAllMedia/Files/Audios of a group. */
public class MediaResponse {

    @SerializedName("success")
    @Expose
    private Double success;

    @SerializedName("result")
    @Expose
    private List<Result> result;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

}
