package com.gardanex.ingenium.yourcoaching.Model.response.repliescomment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import com.gardanex.ingenium.yourcoaching.Model.response.postdetail.Comment;
import com.gardanex.ingenium.yourcoaching.Model.response.conversation.Next;

/** getRepliesOfComment / getCommentsOfPost: comments. */
public class CommentReplyResponse {

    @SerializedName("success")
    @Expose
    private Double success;

    @SerializedName("result")
    @Expose
    private List<Comment> result;

    @SerializedName("next")
    @Expose
    private Next next;

    public Double getSuccess() {
        return success;
    }

    public void setSuccess(Double success) {
        this.success = success;
    }

    public List<Comment> getResult() {
        return result;
    }

    public void setResult(List<Comment> result) {
        this.result = result;
    }

    public Next getNext() {
        return next;
    }

    public void setNext(Next next) {
        this.next = next;
    }

}
