/*
 * Shows a chat history in which each item layout holds both a left bubble for received messages
 * and a right bubble for sent ones. Binding shows the bubble that matches the message's type and
 * hides the other. Messages are read by position from the list given to the constructor, and a
 * null list is treated as empty.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.local.ChatMsgModel;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SupportChatAdapter extends RecyclerView.Adapter<SupportChatAdapter.ChatMsgViewHolder> {

    private ArrayList<ChatMsgModel> msgList = null;

    private Context mContext;
    private String clientUserId = "";

    public SupportChatAdapter(Context context, ArrayList<ChatMsgModel> msgDtoList) {
        mContext = context;
        msgList = msgDtoList;
        clientUserId = "";
    }

    /**
     * The static holder looks up both bubble layouts, their text views and the left avatar once
     * per inflated view, so binds do no view lookups.
     */
    static class ChatMsgViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout leftMsgLayout, rightMsgLayout;
        AppCompatTextView leftMsgTextView, rightMsgTextView;
        CircleImageView civProfile,civRightProfile;

        ChatMsgViewHolder(View view){
            super(view);

            if (view != null){
                leftMsgLayout = (RelativeLayout) view.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout = (RelativeLayout) view.findViewById(R.id.chat_right_msg_layout);
                leftMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_left_msg_text_view);
                rightMsgTextView = (AppCompatTextView) view.findViewById(R.id.chat_right_msg_text_view);
                civProfile = view.findViewById(R.id.civProfile);
            }
        }
    }

    @Override
    public void onBindViewHolder(ChatMsgViewHolder holder, int position) {
        ChatMsgModel msg = msgList.get(position);
        // Types are compared as exact strings. A message of any other type changes neither bubble,
        // so a recycled row keeps the visibility and text it had before.
        if ("MSG_TYPE_RECEIVED".equals(msg.getMsgType())) {
            // If received message show received message layout and hide sent message layout.
            holder.leftMsgLayout.setVisibility(View.VISIBLE);
            holder.leftMsgTextView.setText(msg.getMsgContent());
            holder.rightMsgLayout.setVisibility(View.GONE);
        } else if ("MSG_TYPE_SENT".equals(msg.getMsgType())) {
            // If sent message show sent message layout and hide received message layout.
            holder.rightMsgLayout.setVisibility(View.VISIBLE);
            holder.rightMsgTextView.setText(msg.getMsgContent());
            holder.leftMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public ChatMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View chatItemView = layoutInflater.inflate(R.layout.item_support_chat, parent, false);
        return new ChatMsgViewHolder(chatItemView);
    }

    @Override
    public int getItemCount() {
        // A null list is replaced by a new empty one, giving a count of 0; that new list is not
        // the one the caller passed.
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        return msgList.size();
    }
}
