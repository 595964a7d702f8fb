package com.gardanex.ingenium.yourcoaching.interfaces;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

/** Opens the replies of a post's comment (ActivityPostDetail). */
public interface CommentListener {
    void commentReply(String post_comments_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply, LinearLayout mainLayout);

    void commentReplySocket(String post_comments_id, LinearLayout llCommentReply, AppCompatTextView tvViewReply, LinearLayout mainLayout, int commentCount);
}
