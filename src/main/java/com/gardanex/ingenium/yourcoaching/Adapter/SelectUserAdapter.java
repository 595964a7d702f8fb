/*
 * Shows a checkable list of users, each row with a photo (or a default male profile drawable when
 * the image path is null), a name and a phone number, and lets the screen narrow the rows by name.
 * The adapter keeps two lists. mainInfo is the list handed in and is what the rows show; arraylist
 * is a private copy of the same user objects, and filter rebuilds mainInfo from it. Ticking a box
 * writes the flag onto the shared user object. getArrayList scans the full copy, so it reports
 * each checked user to the onPickContact callback even when the filter hides that user.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.onPickContact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.MyContactListViewHolder>   {

    /**
     * This is the same list object the caller passed in, not a copy, so filter clears and refills
     * the caller's list too.
     */
    List<SelectUserModel> mainInfo;
    Context context;
    private onPickContact mCallback;
    /**
     * Holds the same SelectUserModel references as mainInfo, so a checked flag set through one
     * list is seen through the other.
     */
    private ArrayList<SelectUserModel> arraylist;


    public SelectUserAdapter(Context context, List<SelectUserModel> questionMoList, onPickContact mCallback) {

        mainInfo = questionMoList;
        this.context = context;
        // keep an unfiltered copy of all users
        this.arraylist = new ArrayList<SelectUserModel>();
        this.arraylist.addAll(questionMoList);
        this.mCallback = mCallback;

    }


    @Override
    public MyContactListViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // create a new view
        View itemView;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        itemView = layoutInflater.inflate(R.layout.rowview, parent, false);
        return new MyContactListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyContactListViewHolder holder, int position) {
        final String userpic = mainInfo.get(position).getImagePath();

        if (userpic == null) {
            Glide.with(context).load(R.drawable.profile_male).into(holder.imageViewUserImage);
        } else {
            Glide.with(context).load(userpic).into(holder.imageViewUserImage);
        }
        holder.textViewShowName.setText(mainInfo.get(position).getName());
        holder.textViewPhoneNumber.setText(mainInfo.get(position).getPhone());
        // The tick is restored from the model on every bind; otherwise a recycled row would keep
        // the tick of the user it showed before.
        holder.checkBoxSelectItem.setChecked(mainInfo.get(position).getCheckedBox());

    }

    @Override
    public int getItemCount() {
        return mainInfo.size();
    }


    public class MyContactListViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView textViewShowName;
        CheckBox checkBoxSelectItem;
        AppCompatTextView textViewPhoneNumber;
        CircleImageView imageViewUserImage;

        public MyContactListViewHolder(View itemView) {
            super(itemView);
            textViewShowName = (AppCompatTextView) itemView.findViewById(R.id.tv_name);
            checkBoxSelectItem = (CheckBox) itemView.findViewById(R.id.check);
            textViewPhoneNumber = (AppCompatTextView) itemView.findViewById(R.id.tv_contact);
            imageViewUserImage = (CircleImageView) itemView.findViewById(R.id.profile_image);

            checkBoxSelectItem.setOnClickListener(v -> {

                // getAdapterPosition maps the clicked row to the entry now on screen, which may
                // come from a filtered mainInfo.
                SelectUserModel contact = mainInfo.get(getAdapterPosition());
                if (((CheckBox) v).isChecked()) {
                    contact.setCheckedBox(true);
                } else {
                    contact.setCheckedBox(false);
                }
                notifyDataSetChanged();
            });
        }


    }

    public void filter(final String text) {
        // Both sides are lowercased in the default locale, so the text "an" matches a user named
        // "Anita".
        String filterPattern = text.toLowerCase(Locale.getDefault());
        mainInfo.clear();
        if (filterPattern.length() == 0) {
            // no search text: show the full list again
            mainInfo.addAll(arraylist);
        } else {
            for (SelectUserModel object : arraylist) {
                // match on the user's name
                if (object.getName().toLowerCase(Locale.getDefault()).contains(filterPattern)) {
                    mainInfo.add(object);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Collects checked users from the unfiltered copy, so a user who was ticked and then hidden by
     * the filter is still included. The result goes to the callback rather than being returned.
     */
    public void getArrayList() {

        ArrayList<SelectUserModel> arrayList = new ArrayList<>();

        for (SelectUserModel oo : arraylist) {
            if (oo.getCheckedBox()) {
                arrayList.add(oo);
            }
        }

        mCallback.onClick(arrayList);
    }

}
