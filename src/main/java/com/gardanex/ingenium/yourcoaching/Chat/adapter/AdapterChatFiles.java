/*
 * Shows a list of maps as rows of the participant-list layout, each with a fixed file-attachment
 * icon and the map's "name" text. The constructor points both list fields at the caller's list,
 * and counting and binding both read the filtered reference.
 */
package com.gardanex.ingenium.yourcoaching.Chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterChatFiles extends RecyclerView.Adapter<AdapterChatFiles.IndexViewHolder>{

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tv_name;
        CircleImageView profile_image;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tvUserName);
            profile_image = itemView.findViewById(R.id.civProfile);
        }
    }

    Context context;
    ArrayList<Map> draft_homework_array,draft_homework_array_filtered;
    private LayoutInflater inflater;
    String name;

    public AdapterChatFiles(Context context, ArrayList<Map> draft_homework_array) {
        this.context = context;
        this.draft_homework_array = draft_homework_array;
        // Both fields refer to the same list object, so the adapter reads the caller's list
        // directly rather than a copy made here.
        this.draft_homework_array_filtered = draft_homework_array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_participant_list, viewGroup, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder indexViewHolder, final int i) {
        populateUser(indexViewHolder,draft_homework_array_filtered.get(i),i);
    }

    @Override
    public int getItemCount() {
        return draft_homework_array_filtered.size();
    }
    private void populateUser(final IndexViewHolder holder, Map user, int pos) {
        holder.profile_image.setImageResource(R.drawable.ic_file_attachment);
        // Each map must hold a non-null "name"; a missing key makes toString() throw a
        // NullPointerException during binding.
        holder.tv_name.setText(user.get("name").toString());
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id stays with the slot, not with the map shown in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so a recycled
        // holder is only reused for the same position.
        return position;
    }
}
