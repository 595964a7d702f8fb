/*
 * Shows chat conversations in a RecyclerView, one row per Result, with the name, an unread badge,
 * a last-message preview and an avatar, and narrows the rows by a name search through getFilter.
 * The adapter keeps two list references. list is the full source that the filter reads from.
 * user_array_filtered is what binding, counting, swapItem and clicks read. Both start as the same
 * list object, and each filter pass replaces user_array_filtered with either that same object or a
 * new list of matches. A tap on a row goes to the ChatGroupSelectionListener given to
 * setClickListener, if one is set.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.ChatListResponse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ChatGroupSelectionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.UserViewHolder> implements Filterable {

    /**
     * Full conversation list; the filter searches this one, not the displayed list.
     */
    private List<Result> list;
    /**
     * Rows actually displayed; the positions used in binding, swapItem and clicks index into this
     * list.
     */
    private List<Result> user_array_filtered;
    private Context mContext;
    private ChatGroupSelectionListener mClickListener;
    /**
     * conversation_id names the conversation that newMsg belongs to; binding compares it with each
     * row's conversation id.
     */
    private String conversation_id,newMsg;

    public GroupListAdapter(Context mContext,
                            List<Result> list,
                            String conversation_id,
                            String newMsg) {
        this.mContext = mContext;
        this.list = list;
        // The displayed list starts as the same object as list, so until a non-empty filter runs,
        // swapItem also reorders list itself.
        this.user_array_filtered = list;
        this.conversation_id = conversation_id;
        this.newMsg = newMsg;
    }

    public void setClickListener(ChatGroupSelectionListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    /**
     * Moves the row at itemPosition to the top and redraws every row; e.g. [A,B,C] with
     * itemPosition 2 becomes [C,A,B]. The index must be within the current displayed list.
     */
    public void swapItem(int itemPosition){
        Result user = user_array_filtered.remove(itemPosition);
        user_array_filtered.add(0, user);
        notifyDataSetChanged();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvUserName;
        AppCompatTextView tv_contact;
        CircleImageView civProfile;
        AppCompatTextView tvSeen;
        RelativeLayout rlMain;
        AppCompatTextView tvCount;

        UserViewHolder(View v) {
            super(v);
            if (v != null) {
                tvUserName = v.findViewById(R.id.tvUserName);
                tv_contact = v.findViewById(R.id.tv_contact);
                civProfile = v.findViewById(R.id.civProfile);
                tvSeen = v.findViewById(R.id.tvSeen);
                rlMain = v.findViewById(R.id.rlMain);
                tvCount = v.findViewById(R.id.tvCount);
            }
        }

    }
    // Inflate the item view Layout..
    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_chat_list, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder holder, final int position) {

        holder.tvUserName.setText(user_array_filtered.get(position).getName());
        // The badge text is the raw count; the check below hides it whenever the count is zero or
        // less.
        holder.tvCount.setText(user_array_filtered.get(position).getUnreadMessageCount()+"");

        if (user_array_filtered.get(position).getUnreadMessageCount() > 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }

        if(conversation_id.equalsIgnoreCase(String.valueOf(user_array_filtered.get(position).getConversationId() ))){
            holder.tv_contact.setText(newMsg);
        }

        // Picks the preview text. With no unread messages, a last message of type post shows its
        // text as is. Otherwise an empty or null text falls back to the attachment type, with
        // gallery shown as image; e.g. unread 0, type text, empty text, fileType gallery gives
        // image.
        if (user_array_filtered.get(position).getUnreadMessageCount() == 0) {
            if(user_array_filtered.get(position).getLastMessage().getType().equalsIgnoreCase("post")){
                holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getText());
            }else {
                if (user_array_filtered.get(position).getLastMessage().getText() == null ||
                        user_array_filtered.get(position).getLastMessage().getText().equalsIgnoreCase("")) {
                    if (user_array_filtered.get(position).getLastMessage().getFileType() != null &&
                            user_array_filtered.get(position).getLastMessage().getFileType().equalsIgnoreCase("gallery")) {
                        holder.tv_contact.setText("image");
                    } else {
                        holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getFileType());
                    }
                } else {
                    holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getText());
                }
            }
        } else {
            // Same fallback as above without the post check, so here a post with empty text shows
            // its file type.
            if (user_array_filtered.get(position).getLastMessage().getText() == null ||
                    user_array_filtered.get(position).getLastMessage().getText().equalsIgnoreCase("")){
                if(user_array_filtered.get(position).getLastMessage().getFileType() != null &&
                        user_array_filtered.get(position).getLastMessage().getFileType().equalsIgnoreCase("gallery")){
                    holder.tv_contact.setText("image");
                }else {
                    holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getFileType());
                }            }
            else {
                holder.tv_contact.setText(user_array_filtered.get(position).getLastMessage().getText());
            }
        }

        // Only a non-null, non-empty URL is fetched, with the default avatar shown while loading
        // and on failure; rows without a picture get that avatar directly, so a recycled view does
        // not keep another row's image.
        if (user_array_filtered.get(position).getDisplayPicture() != null &&
                !user_array_filtered.get(position).getDisplayPicture().equalsIgnoreCase("")) {
            PicassoProvider
                    .get().load(user_array_filtered.get(position).getDisplayPicture())
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.civProfile);
        } else {
            holder.civProfile.setImageDrawable(mContext.getResources().getDrawable(R.drawable.profile_male));
        }
        // Sends the row's data to the listener, turning the conversation id and unread count into
        // strings; with no listener set, a tap does nothing.
        holder.rlMain.setOnClickListener(v -> {
            if (mClickListener != null) mClickListener.onItemClick(position,
                    String.valueOf(user_array_filtered.get(position).getConversationId()),
                    user_array_filtered.get(position).getName(),
                    user_array_filtered.get(position).getDisplayPicture(),
                    user_array_filtered.get(position).getCanStudentMessage(),
                    user_array_filtered.get(position).getCanStudentPost(),
                    user_array_filtered.get(position).getUnreadMessageCount()+"");
        });
    }

    @Override
    public int getItemCount() {
        // A null displayed list is replaced by an empty one, so the count becomes 0 rather than
        // throwing.
        if (user_array_filtered == null) {
            user_array_filtered = new ArrayList();
        }
        return user_array_filtered.size();
    }



    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Result> resultList;
                // An empty query restores the full list object itself. Any other query builds a
                // new list of rows whose name contains it, ignoring case; e.g. ma keeps Maths
                // Group and Grammar.
                if (charString.isEmpty()) {
                    resultList = list;
                } else {
                    ArrayList<Result> filteredList = new ArrayList<>();
                    for (Result row : list) {

                        // name match condition
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after filtering; the result becomes the displayed list
                // and every row is rebound.
                user_array_filtered = (ArrayList<Result>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
