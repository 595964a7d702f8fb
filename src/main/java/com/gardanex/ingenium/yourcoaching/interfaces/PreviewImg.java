package com.gardanex.ingenium.yourcoaching.interfaces;

import java.io.File;
import java.util.ArrayList;

/** Clicks in the preview of the images picked for a chat message. */
public interface PreviewImg {
    void onImageItemClick(int position, File file);

    void onImageItemClickClose();

    void onImageItemClickSend(ArrayList<String> messageList);
}
