package com.gardanex.ingenium.yourcoaching.Model.response.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/** The message a reply answers. */
public class PrimaryChat {

    @SerializedName("chat_id")
    @Expose
    private Integer chatId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("sent_by")
    @Expose
    private SentBy sentBy;

    @SerializedName("attachments_array")
    @Expose
    private List<AttachmentsArray> attachmentsArray;

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SentBy getSentBy() {
        return sentBy;
    }

    public void setSentBy(SentBy sentBy) {
        this.sentBy = sentBy;
    }

    public List<AttachmentsArray> getAttachmentsArray() {
        return attachmentsArray;
    }

    public void setAttachmentsArray(List<AttachmentsArray> attachmentsArray) {
        this.attachmentsArray = attachmentsArray;
    }

}
