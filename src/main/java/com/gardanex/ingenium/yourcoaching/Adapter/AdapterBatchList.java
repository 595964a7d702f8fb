/*
 * Backs a RecyclerView that lists either batches, when type is "batches", or otherwise past
 * live-class streams, with each row a Gson-parsed Map. The type string picks the row layout in
 * onCreateViewHolder, the views IndexViewHolder looks up, what onBindViewHolder writes and where a
 * tap leads. Rows are read from batch_array_filtered, which starts as the same list object as
 * batch_array and is swapped out by the name filter. addLoading and removeLoading append and
 * remove a marker row at the end, so a progress bar shows while more rows load.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityVideoAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Map;

public class AdapterBatchList extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * batch_array is the unfiltered source and batch_array_filtered is what the list shows. Both
     * start as the same list, so addItems, addItem, addLoading and clear also change the source
     * until a non-empty filter replaces the shown list with a new one.
     */
    ArrayList<Map> batch_array,batch_array_filtered;
    private LayoutInflater inflater;
    Context context;
    String type;
    Tracker mTracker;
    /**
     * Label shown on each batch row, read once from the "Mydata" preferences under "student",
     * falling back to "Student".
     */
    String text_student;

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    /**
     * True while a loader marker row sits at the end of the shown list; getItemViewType uses it to
     * render that last row as a progress bar.
     */
    private boolean isLoadingAdded = false;
    public AdapterBatchList(Context context, ArrayList<Map> batch_array, String type) {
        this.context = context;
        this.batch_array=batch_array;
        this.batch_array_filtered=batch_array;
        this.type=type;
        inflater = LayoutInflater.from(context);

        // The application context must be an AnalyticsApplication or this cast throws, and a
        // screen view is sent each time an adapter is built.
        AnalyticsApplication application = (AnalyticsApplication) context.getApplicationContext();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Batch selection screen for attendance");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        SharedPreferences fcmPreferences = context.getSharedPreferences("Mydata",Context.MODE_PRIVATE);
        text_student=fcmPreferences.getString("student","Student");


    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:

                // Both layouts use IndexViewHolder; the holder checks type again to know which
                // views to look up.
                if (type.equalsIgnoreCase("batches")) {
                    return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_batch_list, parent, false));
                } else {
                    return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_live_classes_attendance_list, parent, false));
                }
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query restores the unfiltered list itself rather than a copy.
                if (charString.isEmpty()) {
                    result = batch_array;
                } else {

                    ArrayList<Map> filterList = new ArrayList<>();
                    for (Map student_map : batch_array) {
                        // Case-insensitive substring match on batch_name, and rows without a
                        // batch_name are left out; for example, query "sci" keeps "Science A" but
                        // not "Maths".
                        if (student_map.get("batch_name") != null && ((String) student_map.get("batch_name")).toLowerCase().contains(charString.toLowerCase())) {
                            filterList.add(student_map);
                        }
                    }
                    result = filterList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws everything; the source list is untouched.
                batch_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be the loader, and only while isLoadingAdded is set; in a list of
        // 5 that ends with the marker, position 4 gets the loading type.
        return (isLoadingAdded && position == batch_array_filtered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                IndexViewHolder index_holder = (IndexViewHolder) holder;

                if(type.equalsIgnoreCase("batches")) {
                    index_holder.tv_students.setText(text_student);
                    index_holder.tv_batch_name.setText((String)batch_array_filtered.get(position).get("batch_name"));
                    // The tag carries client_batch_id so the click handler can send it without
                    // looking the row up again.
                    index_holder.tv_batch_name.setTag(batch_array_filtered.get(position).get("client_batch_id"));
                    // Numbers in a Gson map arrive as Double, so count is truncated to an int; for
                    // example, 24.0 shows as 24.
                    int count = ((Double)batch_array_filtered.get(position).get("count")).intValue();
                    index_holder.tv_total_student.setText(String.valueOf(count));
                }else {
                    index_holder.tv_current_stream_duration.setText(
                            (String) batch_array_filtered.get(position).get("stream_type"));
                    // created_at is held as a numeric string, parsed to long and formatted by
                    // Utility.getDateCurrentTimeZone.
                    long l = Long.parseLong(((String)batch_array_filtered.get(position).get("created_at")));
                    index_holder.tv_name.setText("Streamed on " + Utility.getDateCurrentTimeZone(context, l)+
                            " (by - "+(String) batch_array_filtered.get(position).get("first_name")+" "+
                            (String) batch_array_filtered.get(position).get("last_name")+")");
                    // stream_id and stream_type are stored as view tags so onClick can pass them
                    // to ActivityVideoAnalysis.
                    index_holder.tv_name.setTag(batch_array_filtered.get(position).get("stream_id"));
                    index_holder.tv_current_stream_duration.setTag(
                            (String) batch_array_filtered.get(position).get("stream_type"));

                    // Join the batch names into a comma-separated list
                    ArrayList<String> batch_array = (ArrayList<String>)batch_array_filtered.get(position).get("batch_array");
                    StringBuilder batch_builder = new StringBuilder();
                    // The separator goes before every name but the first, so ["A","B","C"] gives
                    // "A, B, C" and an empty list gives an empty label.
                    for(int i=0;i<batch_array.size();i++){
                        if(i==0){
                            batch_builder.append(batch_array.get(i));
                        }else{
                            batch_builder.append(", "+batch_array.get(i));
                        }
                    }
                    index_holder.tv_streaming_to.setText(batch_builder.toString());
                }


                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder=(LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return batch_array_filtered.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of either row layout; only the fields for the current type are looked up,
     * and the rest stay null.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener{
        TextView tv_batch_name,tv_total_student,tv_students,tv_name,tv_streaming_to,tv_current_stream_duration;
        LinearLayout object_layout;
        public IndexViewHolder(View itemView) {
            super(itemView);

            if(type.equalsIgnoreCase("batches")) {
                tv_batch_name = itemView.findViewById(R.id.tv_batch_name);
                tv_total_student = itemView.findViewById(R.id.tv_total_student);
                tv_students = itemView.findViewById(R.id.tv_students);
            }else{
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_streaming_to = itemView.findViewById(R.id.tv_streaming_to);
                tv_current_stream_duration = itemView.findViewById(R.id.tv_current_stream_duration);
            }
            // object_layout is looked up in both layouts and is the only view given a click
            // listener.
            object_layout = itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Values come from the tags and text set in onBindViewHolder, so the tapped row's own
            // data is sent.
            if (v.getId()==R.id.object_layout){
                if(type.equalsIgnoreCase("batches")) {
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("Attendance").setAction("Batch selected for attendance").build());
                    Intent i = new Intent(new Intent(context, ActivityAttendance.class));
                    i.putExtra("batch_name", tv_batch_name.getText().toString());
                    i.putExtra("client_batch_id", tv_batch_name.getTag().toString());
                    // NEW_TASK lets startActivity run even when context is not an Activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }else {
                    Intent i = new Intent(context, ActivityVideoAnalysis.class);
                    i.putExtra("type","live classes");
                    i.putExtra("stream_id",tv_name.getTag().toString());
                    i.putExtra("stream_type",tv_current_stream_duration.getTag().toString());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            }
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Appends to the shown list, which is also the source list unless a non-empty filter is
     * active.
     */
    public void addItems(ArrayList<Map> userItems) {
        batch_array_filtered.addAll(userItems);
        notifyDataSetChanged();
    }
    public void addItem(int position,Map user_map) {

        batch_array_filtered.add(position, user_map);
        notifyItemInserted(position);
    }

    /**
     * Adds a Map whose only key is "loader" as the last row; removeLoading relies on that key to
     * find it.
     */
    public void addLoading() {
        isLoadingAdded=true;
        LinkedTreeMap<String,Boolean> tree_map=new LinkedTreeMap<>();
        tree_map.put("loader",true);
        addItem(batch_array_filtered.size(),tree_map);

    }

    /**
     * The flag is cleared first, and the last row is removed only if it is the marker, so a call
     * with no marker present leaves the rows as they are.
     */
    public void removeLoading() {
        isLoadingAdded = false;

        int position = batch_array_filtered.size() - 1;
        // On an empty list, position is -1 and getItem returns null, so nothing is removed.
        Map item = getItem(position);

        if (item != null) {
            if(item.containsKey("loader")) {
                batch_array_filtered.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
    /**
     * Empties the shown list; when no filter is active this is also the source list.
     */
    public void clear() {
        batch_array_filtered.clear();
        notifyDataSetChanged();

    }
    Map getItem(int position) {
        if(position<0){
            return null;
        }else {
            return batch_array_filtered.get(position);
        }
    }

    /**
     * Row shown for the loader marker; onBindViewHolder makes its progress bar visible.
     */
    public class LoadingViewHolder extends BaseViewHolder {

        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar=itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }
}
