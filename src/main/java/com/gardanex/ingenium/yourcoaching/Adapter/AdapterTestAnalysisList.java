package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Students of one analysis, by type: "assignment" (a test's students: rank, score or not attempted),
 * "video" (who watched a video, and when) and "live stream attendance" (who joined a live class, how often,
 * and the attendance value). test_id, language_type and test_name name the analysed test.
 */
public class AdapterTestAnalysisList extends RecyclerView.Adapter<AdapterTestAnalysisList.IndexViewHolder> {

    Context context;
    ArrayList<Map<String, String>> student_array;
    String test_id, language_type, test_name, type;
    private LayoutInflater inflater;

    public AdapterTestAnalysisList(Context context, ArrayList<Map<String, String>> student_array, String test_id,
                                   String language_type, String test_name, String type) {
        this.context = context;
        this.student_array = student_array;
        this.test_id = test_id;
        this.language_type = language_type;
        this.test_name = test_name;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_test_analysis_list, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        Map<String, String> student = student_array.get(position);
        holder.tv_name.setText(student.get("first_name") + " " + student.get("last_name"));
        if (type.equalsIgnoreCase("live stream attendance")) {
            String joinCount = student.get("join_count") == null ? "0" : student.get("join_count").replace(".0", "");
            holder.tv_status.setText(student.get("attendance_value"));
            holder.tv_detail.setText("Joined " + joinCount + " time(s)");
        } else if (type.equalsIgnoreCase("video")) {
            holder.tv_status.setText(student.get("status"));
            holder.tv_detail.setText(student.get("watched_at") == null ? "" : student.get("watched_at"));
        } else {
            holder.tv_status.setText(student.get("status"));
            String rank = student.get("rank");
            String score = student.get("score");
            holder.tv_detail.setText("attempted".equalsIgnoreCase(student.get("status"))
                    ? "Rank " + rank + " · Score " + score : "");
        }
    }

    @Override
    public int getItemCount() {
        return student_array.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_status, tv_detail;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_detail = itemView.findViewById(R.id.tv_detail);
        }
    }
}
