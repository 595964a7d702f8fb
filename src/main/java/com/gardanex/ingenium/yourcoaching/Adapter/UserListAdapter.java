/*
 * Shows users with full name, role and round profile photo, and reports row taps by adapter
 * position to an optional ItemClickViewPositionListener. Rows are read by position from the list
 * given to the constructor, and a null list counts as empty.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder>{
    private Context mContext;
    private ArrayList<UserInfo> userList;
    private ItemClickViewPositionListener mClickListener;

    public UserListAdapter(Context mContext, ArrayList<UserInfo> userList) {
        this.mContext = mContext;
        this.userList = userList;
    }

    class UserViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView tvUserName,tvRole;
        CircleImageView civProfile;
        public UserViewHolder(View view){
            super(view);
            if (view != null){
                tvUserName = view.findViewById(R.id.tvUserName);
                tvRole = view.findViewById(R.id.tvRole);
                civProfile = view.findViewById(R.id.civProfile);
                // The listener is attached once per holder and reads mClickListener on each tap,
                // so setClickListener can be called after rows are built. The position can be
                // RecyclerView.NO_POSITION while the row is being updated.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null)
                            mClickListener.onItemClick(getAdapterPosition(), "");
                    }
                });
            }
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    
    @Override
    public void onBindViewHolder( UserViewHolder holder,  int position) {
        holder.tvRole.setText(userList.get(position).getRole());
        // First and last name are joined by one space, e.g. first "A" and last "B" give "A B".
        holder.tvUserName.setText(userList.get(position).getFirstName() + " " + userList.get(position).getLastName());

        // A photo is requested only for a non-empty URL, with the default profile drawable shown
        // while loading and on error; otherwise no request is made and the view keeps its current
        // image.
        if (userList.get(position).getProfileImage() != null && !userList.get(position).getProfileImage().equalsIgnoreCase("")){
            PicassoProvider.get().load(userList.get(position).getProfileImage()).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.civProfile);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View chatItemView = layoutInflater.inflate(R.layout.item_user, parent, false);
        return new UserViewHolder(chatItemView);
    }

    @Override
    public int getItemCount() {
        // A null list is replaced by a new empty one, giving a count of 0.
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList.size();
    }

}
