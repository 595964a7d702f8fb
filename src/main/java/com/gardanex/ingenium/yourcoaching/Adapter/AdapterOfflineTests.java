/*
 * Backs a RecyclerView of offline tests, each a Map from the calling screen, and lets the user
 * filter them by test name and page in more with a trailing loading row. The full list and the
 * shown list start as one object; a non-empty filter swaps the shown list for a new one, and the
 * add, loading and clear methods work on the shown list. getItemViewType, onCreateViewHolder and
 * onBindViewHolder choose between a test card and a progress row. Tapping a card opens
 * ActivityOfflineAssignmentStudents with that row's map, and every published filter result reports
 * the new row count back to ActivityOfflineAssignment.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterOfflineTests extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    Context context;
    /**
     * Complete set of tests; it shares one object with offline_assignment_array_filtered until a
     * non-empty query builds a separate list.
     */
    ArrayList<Map> offline_assignment_array;
    /**
     * Rows actually shown, and the list that getItemCount, binding and click handling index into.
     */
    ArrayList<Map> offline_assignment_array_filtered;
    ActivityOfflineAssignment activityOfflineAssignment;

    private LayoutInflater inflater;

    /**
     * When true, the last shown row is the loading placeholder, not a test.
     */
    private boolean isLoadingAdded = false;

    public AdapterOfflineTests(Context context, ArrayList<Map> offline_assignment_array,
                               ActivityOfflineAssignment activityOfflineAssignment) {
        this.context = context;
        this.offline_assignment_array = offline_assignment_array;
        // Both fields point at one list, so addItems must not add the same items to it twice.
        this.offline_assignment_array_filtered = offline_assignment_array;
        this.activityOfflineAssignment = activityOfflineAssignment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    offline_assignment_array_filtered = offline_assignment_array;
                } else {
                    ArrayList<Map> usersArrayList = new ArrayList<>();
                    for (Map userMap : offline_assignment_array) {
                        String string_test_name = (String) (userMap.get("test_name"));
                        // The match is a case-insensitive substring on test_name, so the query
                        // "alg" keeps "Linear Algebra", and entries with no test_name are always
                        // dropped.
                        if (string_test_name != null && string_test_name.toLowerCase().contains(charString.toLowerCase())) {
                            usersArrayList.add(userMap);
                        }
                    }
                    offline_assignment_array_filtered = usersArrayList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = offline_assignment_array_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the UI thread, so the list is swapped again here before
                // the RecyclerView is told to redraw.
                offline_assignment_array_filtered = (ArrayList<Map>) results.values;
                notifyDataSetChanged();
                // The activity gets the visible row count after each filter, which includes a
                // loading row if one is present.
                activityOfflineAssignment.setTotalNumberOfResults(getItemCount());
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_saved_drafts, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the loading row, and only while isLoadingAdded is set;
        // every other position binds as a test card.
        return isLoadingAdded && position == offline_assignment_array_filtered.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:

                IndexViewHolder indexViewHolder = ((IndexViewHolder) holder);
                Map properties = offline_assignment_array_filtered.get(position);

                // Holders are recycled, so sections that an earlier bind hid with GONE are made
                // visible again before this row decides.
                indexViewHolder.ll_description.setVisibility(View.VISIBLE);
                indexViewHolder.ll_sent_to.setVisibility(View.VISIBLE);
                indexViewHolder.ll_total_marks.setVisibility(View.VISIBLE);

                // Labels come from BaseActivity.getActivity by key, so the context passed to the
                // constructor must be a BaseActivity or this cast fails.
                indexViewHolder.tv_to.setText(((BaseActivity) context).getActivity("to"));
                indexViewHolder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
                indexViewHolder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));
                indexViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");

                indexViewHolder.tv_created_by.setText((String) properties.get("first_name") + " " +
                        (String) properties.get("last_name"));

                // Batches are joined with a comma and space, so ["A", "B", "C"] shows as "A, B, C"
                // and an empty array shows an empty string.
                ArrayList<String> batch_array = (ArrayList<String>) properties.get("batch_array");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < batch_array.size(); i++) {
                    if (i == 0) {
                        stringBuilder.append((String) (batch_array.get(i)));
                    } else {
                        stringBuilder.append(", " + (String) (batch_array.get(i)));
                    }
                }
                indexViewHolder.tv_sent_to.setText(stringBuilder.toString());

                indexViewHolder.tv_name.setText((String) (properties.get("test_name")));
                // The tag records which row this holder currently shows, and onClick reads it back
                // to find the map.
                indexViewHolder.tv_name.setTag(position);
                indexViewHolder.tv_maximum_marks.setText((String) (properties.get("total_marks")));
                indexViewHolder.tv_date.setText((String) (properties.get("test_date")));

                String description = (String) properties.get("test_details");

                // When test_details is null or empty the whole description section is hidden;
                // otherwise the text is rendered as HTML.
                if (!TextUtils.isEmpty(description)) {
                    indexViewHolder.tv_description.setText(Html.fromHtml(description));
                } else {
                    indexViewHolder.ll_description.setVisibility(View.GONE);
                }

                break;

            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return offline_assignment_array_filtered.size();
    }

    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView tv_name, tv_to, tv_date, tv_maximum_marks, tv_description_title, tv_description,
                tv_sent_to, tv_total_marks, tv_created_by_title, tv_created_by;
        LinearLayout object_layout, ll_details, ll_total_marks, ll_sent_to, ll_description;

        public IndexViewHolder(View itemView) {
            super(itemView);

            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) itemView.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) itemView.findViewById(R.id.tv_description_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);

            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);

            object_layout.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.object_layout:
                    // the row position is kept as the tag of tv_name
                    Map map = offline_assignment_array_filtered.get(Integer.parseInt(tv_name.getTag().toString()));
                    Intent intent = new Intent(context, ActivityOfflineAssignmentStudents.class);
                    // The map is passed as a Serializable extra under "test_map", and "fromWhere"
                    // tells the next screen how it was opened.
                    intent.putExtra("test_map", (Serializable) map);
                    intent.putExtra("fromWhere", "Normal");
                    // NEW_TASK is set because startActivity is called on the adapter's stored
                    // context, not on the holder's view.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
            }
        }

        @Override
        protected void clear() {

        }
    }

    public void addItems(ArrayList<Map> userItems) {
        // When a filter has made a separate shown list, new items go into both lists; when they
        // are one object, the single addAll below covers both, so adding 5 items gives 5 new rows,
        // not 10.
        if (offline_assignment_array_filtered != offline_assignment_array) {
            offline_assignment_array.addAll(userItems);
        }
        offline_assignment_array_filtered.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map userItem) {
        offline_assignment_array_filtered.add(position, userItem);
        notifyItemInserted(position);
    }

    public void addLoading() {
        isLoadingAdded = true;
        // placeholder row shown as the progress bar
        Map userItem = new LinkedTreeMap();
        userItem.put("loader", true);
        // The placeholder goes at the end of the shown list, matching the last-position check in
        // getItemViewType.
        addItem(offline_assignment_array_filtered.size(), userItem);
    }

    public void removeLoading() {
        isLoadingAdded = false;

        // On an empty list this is -1, which getItem turns into null so nothing is removed.
        int position = offline_assignment_array_filtered.size() - 1;
        Map userItem = getItem(position);

        // The last row is removed only when it carries the "loader" key, so calling this with no
        // placeholder leaves real tests alone.
        if (userItem != null && userItem.containsKey("loader")) {
            offline_assignment_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // While no filter is active this list is also the full list, so clearing it empties both.
        offline_assignment_array_filtered.clear();
        notifyDataSetChanged();
    }

    Map getItem(int position) {
        // Negative positions return null; any other position is passed straight to the list.
        if (position < 0) {
            return null;
        } else {
            return offline_assignment_array_filtered.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions, so an item's ID changes when rows above it are inserted or
        // removed.
        return position;
    }

    public class LoadingViewHolder extends BaseViewHolder {

        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * These values are what getItemViewType returns and what the switch statements in
     * onCreateViewHolder and onBindViewHolder choose on.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

}
