package com.gardanex.ingenium.yourcoaching.interfaces;

import com.gardanex.ingenium.yourcoaching.Model.response.conversation.MessageArray;

/** Hands a message sent from the image preview to the chat's message list. */
public interface SendDataToFragmentListener {
    void onDataSend(MessageArray data);
}
