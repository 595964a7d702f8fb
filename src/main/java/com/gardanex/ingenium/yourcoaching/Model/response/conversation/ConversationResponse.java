package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** getChtOfConversation: a page of messages. */
public class ConversationResponse {

    @SerializedName("success")
    @Expose
    private Double success;

    @SerializedName("result")
    @Expose
    private Result result;

    @SerializedName("next")
    @Expose
    private Next next;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Next getNext() {
        return next;
    }

    public void setNext(Next next) {
        this.next = next;
    }

}
