/*
 * Renders a list of chat messages as two-sided bubbles. A message goes on the right when its
 * sender id matches the id given to the constructor, and on the left otherwise. Each row's layout
 * holds both bubbles: binding fills one side's text, sender name, formatted time and avatar, and
 * hides the other side. The message list is held by reference, so the owner changes its contents
 * and notifies the adapter to refresh.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.chat.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatAppMsgViewHolder> {

    /**
     * Held by reference, not copied; may be null until getItemCount replaces it with an empty
     * list.
     */
    private ArrayList<Result> msgList = null;
    private Context mContext;
    /**
     * Id of the local user; every ".0" in it is stripped before comparing, so a value like "42.0"
     * can match a sender id of 42.
     */
    private String clientUserId = "";

    public ChatAdapter(Context context, ArrayList<Result> msgDtoList, String userID) {
        mContext = context;
        msgList = msgDtoList;
        clientUserId = userID;
    }

    @Override
    public ChatAppMsgViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_chat, viewGroup, false);
        return new ChatAppMsgViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChatAppMsgViewHolder viewHolder, int position) {
        Result chatAppMsgDto = msgList.get(position);
        // Sender ids are compared as text, ignoring case. Example: the constructor gets "42.0",
        // which becomes "42"; a message whose client user id renders as "42" goes to the right
        // bubble, and any other id goes to the left.
        if (String.valueOf(chatAppMsgDto.getClientUserId()).equalsIgnoreCase(clientUserId.replace(".0", ""))) {
            viewHolder.rightMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.rightMsgTextView.setText(chatAppMsgDto.getChatText());
            // Without a last name only the first name is shown, so no trailing space or the word
            // "null" appears.
            if (chatAppMsgDto.getLastName() != null) {
                viewHolder.tvRightName.setText(chatAppMsgDto.getFirstName() + " " + chatAppMsgDto.getLastName());
            } else {
                viewHolder.tvRightName.setText(chatAppMsgDto.getFirstName());
            }
            // createdAt must be a numeric string; Long.parseLong throws otherwise, and nothing
            // here catches it.
            viewHolder.tvRightDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(chatAppMsgDto.getCreatedAt())));
            try {
                if (chatAppMsgDto.getProfileImage() != null && !chatAppMsgDto.getProfileImage().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(chatAppMsgDto.getProfileImage())
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male).into(viewHolder.civRightProfile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rows are recycled, so the unused side must be hidden on every bind, or a reused row
            // could show both bubbles.
            viewHolder.leftMsgLayout.setVisibility(View.GONE);
        } else {
            viewHolder.leftMsgLayout.setVisibility(View.VISIBLE);
            viewHolder.leftMsgTextView.setText(chatAppMsgDto.getChatText());
            if (chatAppMsgDto.getLastName() != null) {
                viewHolder.tvLeftName.setText(chatAppMsgDto.getFirstName() + " " + chatAppMsgDto.getLastName());
            } else {
                viewHolder.tvLeftName.setText(chatAppMsgDto.getFirstName());
            }
            viewHolder.tvLeftDateTime.setText(Utility.getDateCurrentTimeZone(mContext, Long.parseLong(chatAppMsgDto.getCreatedAt())));
            try {
                if (chatAppMsgDto.getProfileImage() != null && !chatAppMsgDto.getProfileImage().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(chatAppMsgDto.getProfileImage())
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male).into(viewHolder.civProfile);
                } else {
                    // Cancels any load still pending for this reused image view before setting the
                    // default avatar, so an earlier row's picture cannot arrive late and replace
                    // it.
                    PicassoProvider.get().cancelRequest(viewHolder.civProfile);
                    viewHolder.civProfile.setImageResource(R.drawable.profile_male);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.rightMsgLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Swaps a null list for an empty one, so the count is 0 and later binds read a real list.
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        return msgList.size();
    }


    static class ChatAppMsgViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout leftMsgLayout;
        RelativeLayout rightMsgLayout;
        AppCompatTextView leftMsgTextView;
        AppCompatTextView rightMsgTextView;
        CircleImageView civProfile, civRightProfile;
        AppCompatTextView tvLeftName, tvRightName, tvLeftDateTime, tvRightDateTime;

        ChatAppMsgViewHolder(View view) {
            super(view);
            // With a null view every field stays null.
            if (view != null) {
                leftMsgLayout = view.findViewById(R.id.chat_left_msg_layout);
                rightMsgLayout = view.findViewById(R.id.chat_right_msg_layout);
                leftMsgTextView = view.findViewById(R.id.chat_left_msg_text_view);
                rightMsgTextView = view.findViewById(R.id.chat_right_msg_text_view);
                civProfile = (CircleImageView) view.findViewById(R.id.civProfile);
                civRightProfile = (CircleImageView) view.findViewById(R.id.civRightProfile);
                tvLeftDateTime = view.findViewById(R.id.tvLeftDateTime);
                tvLeftName = view.findViewById(R.id.tvLeftName);
                tvRightDateTime = view.findViewById(R.id.tvRightDateTime);
                tvRightName = view.findViewById(R.id.tvRightName);
            }
        }
    }
}
