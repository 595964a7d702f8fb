package com.gardanex.ingenium.yourcoaching.Model.local;

/** One bubble of the support chat: msgType "MSG_TYPE_SENT" (the user's) or "MSG_TYPE_RECEIVED" (the institute's). */
public class ChatMsgModel {

    private final String msgType;
    private final String msgContent;

    public ChatMsgModel(String msgType, String msgContent) {
        this.msgType = msgType;
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }
}
