package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A page of a conversation: its messages and how many take part. */
public class Result {

    @SerializedName("participants_count")
    @Expose
    private Integer participantsCount;

    @SerializedName("message_array")
    @Expose
    private List<MessageArray> messageArray;

    public Integer getParticipantsCount() {
        return participantsCount;
    }

    public void setParticipantsCount(Integer participantsCount) {
        this.participantsCount = participantsCount;
    }

    public List<MessageArray> getMessageArray() {
        return messageArray;
    }

    public void setMessageArray(List<MessageArray> messageArray) {
        this.messageArray = messageArray;
    }

}
