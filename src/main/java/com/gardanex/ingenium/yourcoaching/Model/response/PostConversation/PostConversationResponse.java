package com.gardanex.ingenium.yourcoaching.Model.response.PostConversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.Next;

/** getPostsOfConversation: a page of posts. */
public class PostConversationResponse {

    @SerializedName("success")
    @Expose
    private Double success;

    @SerializedName("result")
    @Expose
    private List<Result> result;

    @SerializedName("next")
    @Expose
    private Next next;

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

    public Next getNext() {
        return next;
    }

    public void setNext(Next next) {
        this.next = next;
    }

}
