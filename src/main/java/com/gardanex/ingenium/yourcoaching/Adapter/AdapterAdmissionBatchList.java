/*
 * Lists class batches for the admission screen, with paging support and search by batch name.
 * While a page loads, addLoading appends a map with a "loader" key and sets isLoadingAdded, so the
 * last row renders as a progress bar until removeLoading takes it off. The filter replaces
 * batch_array_filtered and reports the new count back to ActivityAdmission. Tapping a batch opens
 * ActivityBatchInformation with that batch's map unless fromWhere is "user". Paging methods write
 * to batch_array_filtered, which is the same object as batch_array until a non-empty search
 * replaces it.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterAdmissionBatchList extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * True from addLoading until removeLoading, while the last row of the filtered list is the
     * loader entry.
     */
    private boolean isLoadingAdded;
    Context context;
    ArrayList<Map> batch_array, batch_array_filtered;
    private LayoutInflater inflater;
    ActivityAdmission activityAdmission;
    String fromWhere;
    /**
     * The role labels are read from prefs only in the four-argument constructor; the two-argument
     * one leaves them, activityAdmission and fromWhere null.
     */
    String text_admin;
    String text_teacher;
    String text_student;
    String text_parent;

    public AdapterAdmissionBatchList(Context context, ArrayList<Map> batch_array){
        this.isLoadingAdded = false;
        this.context = context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        inflater = LayoutInflater.from(context);
    }

    public AdapterAdmissionBatchList(Context context, ArrayList<Map> batch_array, ActivityAdmission activityAdmission, String fromWhere){
        this.isLoadingAdded = false;
        this.context = context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        inflater = LayoutInflater.from(context);
        this.activityAdmission = activityAdmission;
        this.fromWhere = fromWhere;

        SharedPreferences prefs = context.getSharedPreferences("Mydata", 0);
        text_admin = prefs.getString("admin", "Admin");
        text_teacher = prefs.getString("teacher", "Teacher");
        text_student = prefs.getString("student", "Student");
        text_parent = prefs.getString("parent", "Parent");
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                baseViewHolder = new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_admission_batch_list, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                baseViewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                break;
        }
        return baseViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loader, e.g. 5 entries with a loader appended makes
        // position 4 VIEW_TYPE_LOADING and 0 to 3 normal.
        return (isLoadingAdded && position == (batch_array_filtered.size() - 1)) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case VIEW_TYPE_LOADING:
                ((LoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                Map batchMap = batch_array_filtered.get(position);
                // Each batch row shows the student role label read from prefs.
                indexViewHolder.tv_role.setText(text_student);
                indexViewHolder.tv_batch_name.setText((String) batchMap.get("batch_name"));
                // Counts are read as Double, the type Gson gives JSON numbers in a map, so 12
                // shows as "12.0".
                indexViewHolder.tv_number_of_students.setText(String.valueOf((Double) batchMap.get("number_of_students")));
                // The tag carries the row index to onClick, which reads it back from the filtered
                // list.
                indexViewHolder.tv_batch_name.setTag(String.valueOf(position));
                // Inactive batches get a tint from BaseActivity and an " (inactive)" suffix; the
                // cast requires the context to be a BaseActivity.
                if(batchMap.get("batch_status") != null && ((String) batchMap.get("batch_status")).equalsIgnoreCase("inactive")){
                    indexViewHolder.object_layout.getBackground().setTint(((BaseActivity)context).getVariantOneColor());
                    indexViewHolder.tv_batch_name.setText((String) batchMap.get("batch_name")+" (inactive)");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return batch_array_filtered.size();
    }

    public void addItems(ArrayList<Map> userItems) {
        // New pages are appended to the filtered list and the whole list is redrawn.
        batch_array_filtered.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map map){
        batch_array_filtered.add(position, map);
        notifyItemInserted(position);
    }

    public void addLoading() {
        // The flag is set before the insert so getItemViewType already treats the new last row as
        // the loader.
        isLoadingAdded = true;
        // A placeholder map whose "loader" key lets removeLoading recognise it.
        Map map = new LinkedTreeMap();
        map.put("loader",true);
        addItem(batch_array_filtered.size(),map);
    }

    public void removeLoading() {
        isLoadingAdded = false;
        // The last entry is removed only when it holds a "loader" key, so calling this without a
        // loader leaves data rows in place.
        int position = batch_array_filtered.size() - 1;
        Map batchMap = getItem(position);
        if (batchMap != null && batchMap.containsKey("loader")) {
            batch_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        batch_array_filtered.clear();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    Map getItem(int position) {
        // A negative index gives null, which covers an empty list where size minus one is -1.
        if(position<0)return  null;
        else return batch_array_filtered.get(position);
    }


    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {

        AppCompatTextView tv_batch_name;
        AppCompatTextView tv_number_of_students;
        TextView tv_role;
        LinearLayout object_layout;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_batch_name = itemView.findViewById(R.id.tv_batch_name);
            tv_number_of_students = itemView.findViewById(R.id.tv_number_of_students);
            tv_role = itemView.findViewById(R.id.tv_role);
            object_layout = itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.object_layout) {
                // When fromWhere is "user", taps do nothing.
                if(!fromWhere.equalsIgnoreCase("user")){
                    Map batchMap = batch_array_filtered.get(Integer.parseInt(tv_batch_name.getTag().toString()));
                    Intent intent = new Intent(context, ActivityBatchInformation.class);
                    // The batch map travels as a Serializable extra; Gson's LinkedTreeMap and
                    // other standard maps meet this.
                    intent.putExtra("batch_map", (Serializable) batchMap);
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }

    }

    public class LoadingViewHolder  extends BaseViewHolder {
        private ProgressBar progressBar;
        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                if(charString.isEmpty()){
                    // An empty query puts the full source list back; otherwise rows with a null
                    // batch_name never match.
                    resultList = batch_array;
                }else{
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for(Map row: batch_array){
                        if(row.get("batch_name") != null && ((String)row.get("batch_name")).toLowerCase().contains(charString.toLowerCase())){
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                batch_array_filtered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
                // The visible count goes back to the admission screen, which needs the
                // four-argument constructor so activityAdmission is set.
                activityAdmission.setTotalNumberOfResults(getItemCount());
            }
        };
    }
}
