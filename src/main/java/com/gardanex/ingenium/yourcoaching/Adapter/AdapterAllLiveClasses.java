/*
 * Binds live-stream and recorded-class rows, each a Map, into cards that show who streamed, when,
 * to which batches, and a nested list of recording links. The constructor keeps the full list and
 * a filtered view that starts as the same list object. getFilter replaces the filtered view after
 * a full-name search, and every bind and count reads from that filtered view. The menu and
 * show/hide taps map the shown position back to the row's index in the full list when the row is
 * found there, so the listener and the shared showHideList refer to unfiltered rows.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAllLiveClasses extends RecyclerView.Adapter<AdapterAllLiveClasses.IndexViewHolder> implements Filterable {

    private LayoutInflater inflater;
    /**
     * video_array is the full list and video_array_filtered is what the adapter shows;
     * publishResults replaces only the filtered one.
     */
    private ArrayList<Map> video_array, video_array_filtered;
    private Context context;

    /**
     * isRecording picks between the recorded-class and live-stream wording in onBindViewHolder and
     * is unboxed there, so it must not be null.
     */
    private Boolean allowedToDelete, isRecording;
    private String KEY;

    /**
     * Only the value "bin", in any letter case, makes the menu icon visible.
     */
    private String type = "";

    /**
     * Every bind appends the nested adapter it builds, so this list grows by one per bind rather
     * than once per row.
     */
    private ArrayList<AdapterRecordingList> arrayListAdapterRecordingList= new ArrayList<>();

    /**
     * Open state of each row's recording list, indexed by position in the full video_array, not
     * the filtered one; it needs an entry for every row that can be toggled.
     */
    private ArrayList<Boolean> showHideList;

    /**
     * Set through setClickListeners; while it is null, menu taps are ignored.
     */
    private ItemClickViewPositionListener listener;

    public AdapterAllLiveClasses(Context context, ArrayList<Map> video_array, Boolean allowedToDelete, Boolean isRecording, String type, ArrayList<Boolean> showHideList ) {
        this.context = context;
        this.video_array = video_array;
        this.video_array_filtered = video_array;
        this.allowedToDelete = allowedToDelete;
        this.isRecording = isRecording;
        this.type = type;
        this.showHideList = showHideList;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @NotNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_live_class_alpha, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);

        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull @NotNull AdapterAllLiveClasses.IndexViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        if(type.equalsIgnoreCase("bin")){
            holder.ivMenu.setVisibility(View.VISIBLE);
        }else {
            holder.ivMenu.setVisibility(View.GONE);
        }


        // The live duration field is hidden on every row.
        holder.tv_current_stream_duration.setVisibility(View.GONE);


        if(isRecording){

            // A recorded row shows its stream_name if it has one; an empty or missing name falls
            // back to the "recorded_by" text from BaseActivity.getActivity plus the first and last
            // names, so the context must be a BaseActivity.
            String streamName = (String) video_array_filtered.get(position).get("stream_name");

            if(TextUtils.isEmpty(streamName)){
                holder.tv_name.setText(  ((BaseActivity)context).getActivity("recorded_by") +": " +
                        (String)  video_array_filtered.get(position).get("first_name") + " "
                                + (String)  video_array_filtered.get(position).get("last_name")  );

            } else {
                holder.tv_name.setText( streamName );
            }


            holder.button_attend_live.setText("Watch");

        } else {

            // Live rows read as "<first> <last> is streaming live"; a missing name part is printed
            // as "null" by string concatenation.
            holder.tv_name.setText( (String)video_array_filtered.get(position).get("first_name") + " "
                            + (String)video_array_filtered.get(position).get("last_name") + " is streaming live" );


        }


        // created_at holds a number as text; it is parsed to a long for
        // Utility.getDateCurrentTimeZone. Text that is not a valid long throws
        // NumberFormatException, and a missing value leaves tv_time as it was.
        if( (String)video_array_filtered.get(position).get("created_at") != null) {
            long dateLong = Long.parseLong((String) video_array_filtered.get(position).get("created_at"));
            holder.tv_time.setText( Utility.getDateCurrentTimeZone(context, dateLong));
        }


        // batch_array and recording_link_array must both be present, since size() is called on
        // each with no null check.
        ArrayList<String> batch_array = (ArrayList<String>) video_array_filtered.get(position).get("batch_array");

        ArrayList<Map> recording_array = (ArrayList<Map>) video_array_filtered.get(position).get("recording_link_array");


        StringBuilder all_batches = new StringBuilder();

        Log.d("batch_array", batch_array.toString());

        // Joins batch names with ", ": ["A", "B", "C"] gives "A, B, C", and an empty list leaves
        // the field blank.
        for(int i = 0; i < batch_array.size(); i++){

            if(i==0){

                String batch_name = batch_array.get(i);

                all_batches.append(batch_name);
            } else {
                String batch_name = batch_array.get(i);

                all_batches.append( ", " + batch_name);
            }

        }



        Log.d("batch_array", batch_array.toString());

        Log.d("batch_array", batch_array.toString());

        holder.tv_streaming_to.setText(all_batches.toString());
        holder.tv_to.setText(((BaseActivity)context).getActivity("streamed_in") + ": ");


        // The listener gets the row's index in the full list, found by Map equality, so it still
        // points at the right row while a search is active; if the row is not found, the shown
        // position is used. The second argument is always an empty string.
        holder.ivMenu.setOnClickListener(view -> {
            if (listener!= null) {
                int index = video_array.indexOf(video_array_filtered.get(position));
                listener.onItemClick(index < 0 ? position : index,"");
            }
        });


        // The count shown is the number of recording links followed by the "recordings_available"
        // text.
        holder.tvNoOfRecord.setText(recording_array.size()+ " " +((BaseActivity)context).getActivity("recordings_available"));
        holder.rvRecordingList.setLayoutManager(new LinearLayoutManager(context));
        // Each bind builds a fresh nested adapter for this row's links and hands it this adapter,
        // the shown position and the row map.
        AdapterRecordingList adapterRecordingList = new AdapterRecordingList(context, (ArrayList<String>) video_array_filtered.get(position).get("recording_link_array"),AdapterAllLiveClasses.this,position, video_array_filtered.get(position));
        holder.rvRecordingList.setAdapter(adapterRecordingList);
        arrayListAdapterRecordingList.add(adapterRecordingList);




        // Toggles the recording list open or shut and stores the new state in showHideList at the
        // full-list index. Rotating to -360 looks the same as 0, so the arrow returns to its
        // resting angle, while 180 flips it.
        holder.ivShowHide.setOnClickListener(view -> {
            int index = video_array.indexOf(video_array_filtered.get(position));
            if (index < 0) index = position;
            if (showHideList.get(index)) {

                holder.rvRecordingList.setVisibility(View.GONE);
                holder.ivShowHide.animate().rotation(360 * -1).start();
                showHideList.set(index,false);

            }
            else {
                holder.rvRecordingList.setVisibility(View.VISIBLE);
                holder.ivShowHide.animate().rotation(180).start();
                showHideList.set(index,true);
            }
        });


    }



    public void setClickListeners(ItemClickViewPositionListener itemClickListener) {
        this.listener = itemClickListener;
    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so rows excluded by a search are not shown.
        return video_array_filtered.size();
    }


    public Filter getFilter() {
        return new Filter() {
            // Runs off the UI thread. An empty query returns the full list itself. Otherwise it
            // keeps rows whose lowercased "first_name last_name" contains the lowercased query;
            // for example, first_name "Ab" and last_name "Cd" give "ab cd", which matches "B C".
            protected FilterResults performFiltering(CharSequence charSequence) {
                String search = charSequence.toString();
                ArrayList<Map> result;
                if (search.isEmpty()) {
                    result = video_array;

                } else {
                    ArrayList<Map> tempFilteredList = new ArrayList<>();

                    for (Map row : video_array) {

                        // case-insensitive match on the full name
                        if (((String)(row.get("first_name")) + " " + (String)(row.get("last_name"))).toLowerCase().contains(search.toLowerCase())) {
                            tempFilteredList.add(row);
                        }

                    }

                    result = tempFilteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread and swaps in the new list, then redraws everything, since
                // any row's position may have changed.
                video_array_filtered = (ArrayList<Map>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }



    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when the filter changes which rows are shown.
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    /**
     * Looks up each child view once, when the card is inflated; onBindViewHolder only fills them.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_time, tv_current_stream_duration, tv_streaming_to, tv_to;
        Button button_attend_live;
        LinearLayout object_layout;

        AppCompatImageView ivMenu;

        RecyclerView rvRecordingList;

        AppCompatImageView ivShowHide;
        AppCompatTextView tvNoOfRecord;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_current_stream_duration = (TextView) itemView.findViewById(R.id.tv_current_stream_duration);
            this.tv_streaming_to = (TextView) itemView.findViewById(R.id.tv_streaming_to);
            this.tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            this.button_attend_live = (Button) itemView.findViewById(R.id.button_attend_live);
            this.object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            this.ivMenu = itemView.findViewById(R.id.ivMenu);
            rvRecordingList = itemView.findViewById(R.id.rvRecordingList);
            ivShowHide = itemView.findViewById(R.id.ivShowHide);
            tvNoOfRecord = itemView.findViewById(R.id.tvNoOfRecord);

        }

    }
}
