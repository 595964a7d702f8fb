package com.gardanex.ingenium.yourcoaching.Model.response.repliescomment;

public class CommentReplyResponse {
}
