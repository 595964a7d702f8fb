package com.gardanex.ingenium.yourcoaching.interfaces;

/** A chat group picked in the list of the user's groups (ActivityChatList). */
public interface ChatGroupSelectionListener {
    void onItemClick(int position, String conversation_id, String name, String imgUrl, String canStudentMsg, String canStudentPost, String unreadMessageCount);
}
