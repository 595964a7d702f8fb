/*
 * Backs the analysis lists for students, tests (fromWhere "Creations") or teachers, with a search
 * filter and a trailing loading row for paging. The shown rows come from item_array_filtered, and
 * item_array is the list the filter searches. Both fields start as the same object, so addItems,
 * addItem and clear also change the searched list until a non-empty query swaps in a new list.
 * While isLoadingAdded is set, addLoading's placeholder map is the last element and is drawn as a
 * progress row; removeLoading takes it out. Each filter run reports the new row count to
 * ActivityAnalysis, and a row click opens an individual student or test analysis screen.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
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

import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class AdapterAnalysisStudentListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder and onBindViewHolder.
     */
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    Context context;
    private LayoutInflater inflater;
    /**
     * The rows actually shown and counted; replaced by each filter run.
     */
    ArrayList<Map> item_array_filtered;
    /**
     * The list searched by the filter; an empty query restores it as the shown list.
     */
    ArrayList<Map> item_array;
    String fromWhere;
    /**
     * True from addLoading until removeLoading, while the last element is the loader placeholder.
     */
    private boolean isLoadingAdded = false;

    Tracker mTracker;
    String role_role_id;

    /**
     * Gets the result count after each filter run; left null by the three-argument constructor.
     */
    ActivityAnalysis activityAnalysis;

    public AdapterAnalysisStudentListAdapter(Context context, ArrayList<Map> item_array, String fromWhere) {
        this.context = context;
        // Both fields refer to the caller's list, not to a copy.
        this.item_array_filtered = item_array;
        this.item_array = item_array;
        this.fromWhere = fromWhere;
        this.inflater = LayoutInflater.from(context);
    }

    public AdapterAnalysisStudentListAdapter(Context context, ArrayList<Map> item_array, String fromWhere, ActivityAnalysis activityAnalysis) {
        this.context = context;
        this.item_array_filtered = item_array;
        this.item_array = item_array;
        this.fromWhere = fromWhere;
        this.activityAnalysis = activityAnalysis;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than these two produces a null holder.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_batch_list, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 data rows plus the loader there are 11 items, and only position 10 is the
        // loading row.
        return (isLoadingAdded && position == (item_array_filtered.size() - 1)) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int sel_position) {
        int position = sel_position;
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder indexViewHolder = (IndexViewHolder) holder;

                // Compared with equals, so case matters here, while the filter compares fromWhere
                // ignoring case.
                if (fromWhere.equals("Students")) {
                    indexViewHolder.tv_due_date.setVisibility(View.GONE);
                    indexViewHolder.tv_one.setText(((BaseActivity) context).getActivity("performance"));
                    indexViewHolder.tv_two.setText(((BaseActivity) context).getActivity("test"));
                    indexViewHolder.tv_three.setText(((BaseActivity) context).getActivity("homework"));
                    indexViewHolder.tv_four.setText(((BaseActivity) context).getActivity("attendance"));
                    Map item_map = item_array_filtered.get(position);
                    // Counts arrive as Double and are shown truncated by intValue.
                    Double number_of_homeworks = (Double) item_map.get("homework_count");
                    Double number_of_complete_homeworks = (Double) item_map.get("completed_homework");
                    Double number_of_tests = (Double) item_map.get("test_count");
                    Double number_of_complete_tests = (Double) item_map.get("completed_test");

                    String class_average_attendance = (String) item_map.get("attendance_percentage");
                    String class_average_performance = (String) item_map.get("performance");

                    // The data holds this sentence instead of a number when there is nothing to
                    // average, and it is shown as "NA". Performance goes into tv_students_count,
                    // and attendance into tv_homeworks_count below.
                    if (class_average_performance.equals("Student has not attempted any questions yet")) {
                        indexViewHolder.tv_students_count.setText("NA");
                    } else {
                        indexViewHolder.tv_students_count.setText(class_average_performance + "%");
                    }

                    if (class_average_attendance.equals("There are no attendance records yet")) {
                        indexViewHolder.tv_homeworks_count.setText("NA");
                    } else {
                        indexViewHolder.tv_homeworks_count.setText(class_average_attendance + "%");
                    }

                    indexViewHolder.tv_batch_name.setText((String) item_map.get("first_name") + " " + (String) item_map.get("last_name"));
                    // Keeps the student's id on the name view as text such as "41.0".
                    indexViewHolder.tv_batch_name.setTag(String.valueOf((Double) item_map.get("client_user_id")));

                    // Shows completed over total, for example 3.0 and 5.0 give "3/5".
                    indexViewHolder.tv_lectures_count.setText(number_of_complete_tests.intValue() + "/" + number_of_tests.intValue());
                    // The position is tagged as an Integer here but as a String in the "Creations"
                    // branch; onClick reads either through toString.
                    indexViewHolder.tv_lectures_count.setTag(position);

                    indexViewHolder.tv_tests_count.setText(number_of_complete_homeworks.intValue() + "/" + number_of_homeworks.intValue());
                } else if (fromWhere.equals("Creations")) {
                    indexViewHolder.tv_one.setText(((BaseActivity) context).getActivity("average"));
                    indexViewHolder.tv_two.setText(((BaseActivity) context).getActivity("highest"));
                    indexViewHolder.tv_three.setText(((BaseActivity) context).getActivity("lowest"));
                    indexViewHolder.tv_four.setText(((BaseActivity) context).getActivity("completed"));
                    Map item_map = item_array_filtered.get(position);
                    Double average = (Double) item_map.get("average");
                    Double maximum_marks = (Double) item_map.get("maximum_marks");
                    Double minimum_marks = (Double) item_map.get("minimum_marks");
                    Double total_submission = (Double) item_map.get("total_submission");
                    Double total_student = (Double) item_map.get("total_student");
                    Double total_questions = (Double) item_map.get("total_questions");
                    String due_date = (String) item_map.get("due_date");
                    // due_date is Unix seconds as a string. Both branches set visibility because
                    // holders are reused between rows that have a due date and rows that do not.
                    if (due_date != null) {
                        String due_date1 = getDate(Long.parseLong(due_date));
                        indexViewHolder.tv_due_date.setVisibility(View.VISIBLE);
                        indexViewHolder.tv_due_date.setText(((BaseActivity) context).getActivity("due_date") + " : " + due_date1);
                    } else {
                        indexViewHolder.tv_due_date.setVisibility(View.GONE);
                    }
                    // Each score is shown out of total_questions, for example an average of 6.7
                    // with 10 questions gives "6/10".
                    indexViewHolder.tv_students_count.setText(average.intValue() + "/" + total_questions.intValue());
                    indexViewHolder.tv_lectures_count.setText(maximum_marks.intValue() + "/" + total_questions.intValue());
                    indexViewHolder.tv_tests_count.setText(minimum_marks.intValue() + "/" + total_questions.intValue());
                    // Submissions over enrolled students, for example "12/30".
                    indexViewHolder.tv_homeworks_count.setText(total_submission.intValue() + "/" + total_student.intValue());

                    indexViewHolder.tv_batch_name.setText((String) item_map.get("test_name"));

                    indexViewHolder.tv_lectures_count.setTag(String.valueOf(position));
                } else if (fromWhere.equals("Teachers")) {
                    // Teacher rows use fixed English labels, and their click case does nothing.
                    indexViewHolder.tv_due_date.setVisibility(View.GONE);
                    indexViewHolder.tv_one.setText("Class Avg.");
                    indexViewHolder.tv_two.setText("Total tests");
                    indexViewHolder.tv_three.setText("Total Homeworks");
                    indexViewHolder.tv_four.setText("No. of batches");
                    Map item_map = item_array_filtered.get(position);
                    Double total_homeworks = (Double) item_map.get("homework_count");
                    Double total_tests = (Double) item_map.get("test_count");
                    Double total_batches = (Double) item_map.get("number_of_batches");
                    // No class average is computed for teachers, so this always shows "NA".
                    indexViewHolder.tv_students_count.setText("NA");
                    indexViewHolder.tv_lectures_count.setText(String.valueOf(total_tests.intValue()));
                    indexViewHolder.tv_tests_count.setText(String.valueOf(total_homeworks.intValue()));
                    indexViewHolder.tv_homeworks_count.setText(String.valueOf(total_batches.intValue()));

                    indexViewHolder.tv_batch_name.setText((String) item_map.get("first_name") + " " + (String) item_map.get("last_name"));
                    indexViewHolder.tv_batch_name.setTag(String.valueOf((Double) item_map.get("client_user_id")));
                }
                break;
            case VIEW_TYPE_LOADING:
                final LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    // time is in seconds
    private String getDate(long time) {
        // Seconds are turned into milliseconds, so 1000 s becomes 1,000,000 ms. The date is taken
        // in the device's default time zone.
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(time * 1000);
        // The pattern gives a two-digit day, a short month name and a four-digit year, joined by
        // dashes.
        String date = DateFormat.format("dd-MMM-yyyy", cal).toString();
        return date;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made per call. Both performFiltering and publishResults assign
        // item_array_filtered.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query shows the searched list itself again, not a copy.
                if (charString.isEmpty()) {
                    item_array_filtered = item_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    // Matching is a case-insensitive substring test. Only "Creations" and
                    // "Students" have a rule, so for "Teachers" any non-empty query produces an
                    // empty list.
                    for (Map items_map : item_array) {
                        if (fromWhere.equalsIgnoreCase("Creations")) {
                            if (((String) items_map.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(items_map);
                            }
                        } else if (fromWhere.equalsIgnoreCase("Students")) {
                            // Matches on "first last", so the query "n l" finds "Ann Lee".
                            String student_name = (String) items_map.get("first_name") + " " + (String) items_map.get("last_name");

                            if (student_name.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(items_map);
                            }
                        }
                    }
                    item_array_filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = item_array_filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                item_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
                // Needs the four-argument constructor so activityAnalysis is set. The count
                // includes the loader row if one is present.
                activityAnalysis.setTotalNumberOfResults(getItemCount());
            }
        };
    }

    @Override
    public int getItemCount() {
        return item_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the shown list, which is also the searched list while no query has replaced it;
     * the whole list is then redrawn.
     */
    public void addItems(ArrayList<Map> userItems) {
        item_array_filtered.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map userItem) {
        // Inserts into the shown list and animates just that one row.
        item_array_filtered.add(position, userItem);
        notifyItemInserted(position);
    }

    // appends a placeholder item marked with "loader" that is shown as the progress row
    public void addLoading() {
        // The flag is set before the append, so when the new last position binds, getItemViewType
        // already treats it as the loading row.
        isLoadingAdded = true;
        Map item_map = new LinkedTreeMap();
        item_map.put("loader", true);
        addItem(item_array_filtered.size(), item_map);
    }

    public void removeLoading() {
        isLoadingAdded = false;
        // On an empty list this is -1, and getItem then returns null, so nothing is removed.
        int position = item_array_filtered.size() - 1;
        Map item_map = getItem(position);
        if (item_map != null) {
            // Removes the last element only if it is the placeholder, so real data is never
            // dropped here.
            if (item_map.containsKey("loader")) {
                item_array_filtered.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void clear() {
        // While both fields share one list this also empties the searched list.
        item_array_filtered.clear();
        notifyDataSetChanged();
    }

    Map getItem(int position) {
        // Guards only against negative positions; a position at or past the size still throws.
        if (position < 0) {
            return null;
        }
        return (Map) item_array_filtered.get(position);
    }

    /**
     * Each holder listens for clicks on its own row layout and reads the row position back from
     * the tv_lectures_count tag.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {

        TextView tv_batch_name, tv_students_count, tv_lectures_count, tv_tests_count, tv_homeworks_count, tv_due_date, tv_one, tv_two, tv_three, tv_four;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_batch_name = (TextView) itemView.findViewById(R.id.tv_batch_name);
            tv_students_count = (TextView) itemView.findViewById(R.id.tv_students_count);
            tv_lectures_count = (TextView) itemView.findViewById(R.id.tv_lectures_count);
            tv_tests_count = (TextView) itemView.findViewById(R.id.tv_tests_count);
            tv_homeworks_count = (TextView) itemView.findViewById(R.id.tv_homeworks_count);

            tv_due_date = (TextView) itemView.findViewById(R.id.tv_due_date);

            tv_one = (TextView) itemView.findViewById(R.id.tv_one);
            tv_two = (TextView) itemView.findViewById(R.id.tv_two);
            tv_three = (TextView) itemView.findViewById(R.id.tv_three);
            tv_four = (TextView) itemView.findViewById(R.id.tv_four);


            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        protected void clear() {

        }

        @Override
        public void onClick(View v) {
            // Only the row layout has this listener, so object_layout is the one id handled.
            switch (v.getId()) {
                case R.id.object_layout:

                    switch (fromWhere) {
                        case "Students":
                            Intent intent = new Intent(context, ActivityIndividualStudentAnalysis.class);
                            intent.putExtra("fromWhere", "teacher");
                            // The row's map is sent whole as a Serializable extra, found through
                            // the position stored in the tag at bind time.
                            intent.putExtra("student_map", (Serializable) item_array_filtered.get(Integer.parseInt(tv_lectures_count.getTag().toString())));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case "Teachers":
                            break;
                        case "Creations":
                            // The tag holds the String position set in the "Creations" bind
                            // branch.
                            int position = Integer.parseInt(tv_lectures_count.getTag().toString());
                            Intent intent2 = new Intent(context, ActivityIndividualTestAnalysis.class);
                            intent2.putExtra("test_name", tv_batch_name.getText().toString());
                            // Numeric ids go out as Double text, for example "12.0".
                            intent2.putExtra("total_questions", String.valueOf((Double) item_array_filtered.get(position).get("total_questions")));
                            intent2.putExtra("test_id", String.valueOf((Double) item_array_filtered.get(position).get("test_id")));
                            intent2.putExtra("language_type", (String) item_array_filtered.get(position).get("language_type"));
                            // Passes the text already shown, such as "6/10", rather than
                            // recomputing the scores.
                            intent2.putExtra("Average", tv_students_count.getText().toString());
                            intent2.putExtra("Highest", tv_lectures_count.getText().toString());
                            intent2.putExtra("Lowest", tv_tests_count.getText().toString());
                            intent2.putExtra("Completed", tv_homeworks_count.getText().toString());
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Holds the progress bar for the trailing loading row that onBindViewHolder shows while more
     * items load.
     */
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
}
