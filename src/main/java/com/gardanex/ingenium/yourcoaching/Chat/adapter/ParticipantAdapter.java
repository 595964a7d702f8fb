/*
 * Lists conversation participants, one circular avatar and name per row. Each participant is a Map
 * holding a name entry and an optional profile_picture entry. onBindViewHolder passes the map at
 * the position to populateUser, which reads those two keys into the row's views.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class ParticipantAdapter extends RecyclerView.Adapter<ParticipantAdapter.IndexViewHolder> {

    /**
     * draft_homework_array_filtered is the list that is shown; both fields refer to the same list
     * passed to the constructor.
     */
    ArrayList<Map> draft_homework_array, draft_homework_array_filtered;
    Context context;
    String name;
    private LayoutInflater inflater;

    public ParticipantAdapter(Context context, ArrayList<Map> draft_homework_array) {
        this.context = context;
        this.draft_homework_array = draft_homework_array;
        this.draft_homework_array_filtered = draft_homework_array;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent,
                                              int pos) {
        View view = inflater.inflate(R.layout.item_participant_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder,
                                 final int position) {
        populateUser(holder, draft_homework_array_filtered.get(position), position);
    }



    @Override
    public int getItemCount() {
        return draft_homework_array_filtered.size();
    }

    /**
     * A non-empty profile_picture URL is loaded with the default avatar as placeholder and error
     * image; otherwise that avatar is set directly. An exception there is printed and binding
     * continues. The name entry must be present, because toString is called on it.
     */
    private void populateUser(final IndexViewHolder holder, Map user, final int position) {


        try {
            if ((String)user.get("profile_picture") != null &&
                    !((String)user.get("profile_picture")).equalsIgnoreCase("")) {
                PicassoProvider
                        .get().load((String)user.get("profile_picture"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.profile_image);
            } else {
                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_male));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        holder.tv_name.setText(user.get("name").toString());

        }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every position reports its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_name;
        CircleImageView profile_image;

        public IndexViewHolder(View v) {
            super(v);

            tv_name = v.findViewById(R.id.tvUserName);
            profile_image = v.findViewById(R.id.civProfile);
        }
    }
}
