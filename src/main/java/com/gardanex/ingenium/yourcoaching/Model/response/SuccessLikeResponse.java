package com.gardanex.ingenium.yourcoaching.Model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** addReactionToChat / addReactionToComment: whether the user now likes it and how many do. */
public class SuccessLikeResponse {

    @SerializedName("success")
    @Expose
    private Double success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("has_user_reacted")
    @Expose
    private Boolean hasUserReacted;

    @SerializedName("no_of_reactions")
    @Expose
    private Integer noOfReactions;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getHasUserReacted() {
        return hasUserReacted;
    }

    public void setHasUserReacted(Boolean hasUserReacted) {
        this.hasUserReacted = hasUserReacted;
    }

    public Integer getNoOfReactions() {
        return noOfReactions;
    }

    public void setNoOfReactions(Integer noOfReactions) {
        this.noOfReactions = noOfReactions;
    }

}
