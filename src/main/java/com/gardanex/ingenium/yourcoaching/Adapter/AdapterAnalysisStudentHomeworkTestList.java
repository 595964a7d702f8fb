/*
 * Shows one row per map in batch_array, in one of two modes picked by analysis_type. The "student"
 * mode lists the tests of one fixed student with marks, rank and date. The "public" mode lists the
 * students who attempted, with attempt time and total marks. Numeric values in the maps are read
 * as Double, and all localized labels come from BaseActivity.getActivity, so context must be a
 * BaseActivity. The constructor sends one analytics screen view, and a row click opens
 * ActivityShowHomework with test and student extras.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisStudentHomeworkTestList extends RecyclerView.Adapter<AdapterAnalysisStudentHomeworkTestList.IndexViewHolder>{
    Context context;
    ArrayList<Map> batch_array;
    private LayoutInflater inflater;
    /**
     * The student passed in by the caller; only "student" mode forwards these, while "public" mode
     * uses per-row values in locals of the same names.
     */
    String student_id,student_name;
    /**
     * Compared ignoring case against "student" and "public"; any other value leaves rows unbound.
     */
    String analysis_type;
    String role_role_id;

    Tracker mTracker;

    public AdapterAnalysisStudentHomeworkTestList(Context context, ArrayList<Map> batch_array, String student_id, String student_name, String analysis_type) {
        this.context=context;
        this.batch_array=batch_array;
        this.student_id=student_id;
        this.student_name=student_name;
        this.analysis_type=analysis_type;
        this.inflater = LayoutInflater.from(context);
        SharedPreferences sp=context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // The fallback is the key text itself, which matches neither role branch, so no screen
        // name is set but the hit below is still sent.
        role_role_id=sp.getString("role_role_id","role_role_id");
        // The application object must be an AnalyticsApplication, or this cast throws
        // ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) context.getApplicationContext();
        mTracker = application.getDefaultTracker();
        if(role_role_id.equals("3.0")) {
            mTracker.setScreenName("Individual student analysis screen in teacher");
        }else if(role_role_id.equals("4.0")){
            mTracker.setScreenName("Individual student analysis screen in admin");
        }
        // Sent once per adapter construction, not once per bound row.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_analysis_student_test_list, parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {
        final Map item_map = batch_array.get(position);

        if(analysis_type.equalsIgnoreCase("student")) {
            // Counts arrive as Double and intValue truncates them; for example 7.0 correct out of
            // 10.0 shows "7" and "10".
            final Double total_questions =(Double) item_map.get("total_questions");
            final Double correct_questions =(Double) item_map.get("correct_questions");

            holder.tv_name.setText((String) item_map.get("test_name"));
            // The row index is kept as a string tag so the click handler can look the map up again
            // by position.
            holder.tv_name.setTag(String.valueOf(position));
            holder.tv_date.setText((String) item_map.get("date"));
            holder.tv_date_title.setText(((BaseActivity)context).getActivity("date"));
            // With correct_questions 7.0 and rank "3" this shows "7(Rank-3)"; rank must be stored
            // as a String for the cast.
            holder.tv_marks_scored.setText(String.valueOf(correct_questions.intValue())+"(Rank-"+(String)item_map.get("rank")+")");
            holder.tv_marks_scored_title.setText(((BaseActivity)context).getActivity("marks_obtained"));
            holder.tv_maximum_marks.setText(String.valueOf(total_questions.intValue()));
            holder.tv_maximum_marks_title.setText(((BaseActivity)context).getActivity("maximum_marks"));
            holder.tv_view_details.setText(((BaseActivity)context).getActivity("view_details"));
            holder.object_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityShowHomework.class);
                    intent.putExtra("student_name", student_name);
                    intent.putExtra("student_id", student_id);
                    intent.putExtra("fromWhere", "student");
                    // String.valueOf on a Double keeps the fraction, so a test id of 12 is sent as
                    // "12.0".
                    intent.putExtra("test_id", String.valueOf((Double)batch_array.get(Integer.parseInt(holder.tv_name.getTag().toString())).get("test_id")));
                    intent.putExtra("test_name", holder.tv_name.getText().toString());
                    intent.putExtra("language_type", (String)batch_array.get(Integer.parseInt(holder.tv_name.getTag().toString())).get("language_type"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else  if(analysis_type.equalsIgnoreCase("public")) {
            final Double total_questions =(Double) item_map.get("total_questions");
            final Double correct_questions =(Double) item_map.get("correct_questions");

            // These locals shadow the fields, so the opened screen gets this row's student, not
            // the adapter's.
            final String student_name;
            // With first_name "A" and contact "555" the name becomes "A(555)"; with no first_name
            // it becomes "(555)".
            if((String) item_map.get("first_name")!=null){
               student_name = (String) item_map.get("first_name")+"("+(String) item_map.get("contact")+")";
            }else {
                student_name =  "(" + (String) item_map.get("contact") + ")";
            }

            // Sent as the Double's text, for example "41.0".
            final String student_id = String.valueOf((Double) item_map.get("client_user_id"));
            final String test_id = String.valueOf((Double) item_map.get("test_id"));
            final String test_name=(String) item_map.get("test_name");
            final String language_type = (String)item_map.get("language_type");

            holder.tv_name.setText(student_name);
            holder.tv_name.setTag(String.valueOf(position));
            // activity_time is a string of Unix seconds; Long.parseLong throws on null or
            // non-numeric text.
            long unix_seconds = Long.parseLong((String) item_map.get("activity_time"));
            String date = Utility.getDateCurrentTimeZone(context, unix_seconds);
            holder.tv_date.setText(date);
            holder.tv_date_title.setText("Attempted");
            holder.tv_marks_scored.setText(((String) item_map.get("total_marks")));
            holder.tv_marks_scored_title.setText(((BaseActivity)context).getActivity("marks_obtained"));
            // This mode has no maximum marks, so its label is hidden.
            holder.tv_maximum_marks_title.setVisibility(View.GONE);
            holder.tv_view_details.setText(((BaseActivity)context).getActivity("view_details"));
            holder.object_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityShowHomework.class);
                    intent.putExtra("student_name", student_name);
                    intent.putExtra("student_id", student_id);
                    // The opened screen receives "teacher" here and "student" in the other mode.
                    intent.putExtra("fromWhere", "teacher");
                    intent.putExtra("test_id", test_id);
                    intent.putExtra("test_name", test_name);
                    intent.putExtra("language_type", language_type);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Every position gets its own view type, so a holder is never reused for a different position;
     * onCreateViewHolder ignores the type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions; they only matter if stable ids are turned on.
        return position;
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder{
        TextView tv_name,tv_date,tv_marks_scored,tv_maximum_marks,tv_date_title,tv_marks_scored_title,tv_view_details,tv_maximum_marks_title;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_date = (TextView)itemView.findViewById(R.id.tv_date);
            tv_date_title = (TextView)itemView.findViewById(R.id.tv_date_title);
            tv_marks_scored = (TextView)itemView.findViewById(R.id.tv_marks_scored);
            tv_marks_scored_title = (TextView)itemView.findViewById(R.id.tv_marks_scored_title);
            tv_maximum_marks = (TextView)itemView.findViewById(R.id.tv_maximum_marks);
            tv_maximum_marks_title = (TextView)itemView.findViewById(R.id.tv_maximum_marks_title);
            tv_view_details = (TextView)itemView.findViewById(R.id.tv_view_details);
            object_layout = (LinearLayout)itemView.findViewById(R.id.object_layout);
        }
    }
}
