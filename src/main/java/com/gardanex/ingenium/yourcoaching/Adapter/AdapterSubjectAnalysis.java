package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import com.gardanex.ingenium.yourcoaching.R;

/**
 * Subject-wise result of one test for one student (rows of getSubjectAnalysisOfTestForStudent):
 * subject_name, total_marks / maximum_marks, correct_questions, incorrect_questions, not_attempted, percentage.
 * It is given the application context, so it never casts it to an activity.
 */
public class AdapterSubjectAnalysis extends RecyclerView.Adapter<AdapterSubjectAnalysis.IndexViewHolder> {

    private final LayoutInflater inflater;
    private final ArrayList<Map> subject_array;

    public AdapterSubjectAnalysis(Context context, ArrayList<Map> subject_array) {
        this.subject_array = subject_array == null ? new ArrayList<>() : subject_array;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_subject_analysis, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndexViewHolder holder, int position) {
        Map map = subject_array.get(position);
        holder.tv_subject_name.setText(String.valueOf(map.get("subject_name")));
        holder.tv_subject_marks.setText(number(map.get("total_marks")) + "/" + number(map.get("maximum_marks")));
        holder.tv_subject_correct.setText(number(map.get("correct_questions")));
        holder.tv_subject_incorrect.setText(number(map.get("incorrect_questions")));
        holder.tv_subject_not_attempted.setText(number(map.get("not_attempted")));
        holder.tv_subject_percentage.setText(number(map.get("percentage")) + "%");
        Object percentage = map.get("percentage");
        holder.progress_subject.setProgress(percentage instanceof Number ? (int) Math.max(0, ((Number) percentage).doubleValue()) : 0);
    }

    private static String number(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return value == null ? "0" : value.toString();
    }

    @Override
    public int getItemCount() {
        return subject_array.size();
    }

    public static class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_subject_name, tv_subject_marks, tv_subject_correct, tv_subject_incorrect,
                tv_subject_not_attempted, tv_subject_percentage;
        ProgressBar progress_subject;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_subject_name = itemView.findViewById(R.id.tv_subject_name);
            tv_subject_marks = itemView.findViewById(R.id.tv_subject_marks);
            tv_subject_correct = itemView.findViewById(R.id.tv_subject_correct);
            tv_subject_incorrect = itemView.findViewById(R.id.tv_subject_incorrect);
            tv_subject_not_attempted = itemView.findViewById(R.id.tv_subject_not_attempted);
            tv_subject_percentage = itemView.findViewById(R.id.tv_subject_percentage);
            progress_subject = itemView.findViewById(R.id.progress_subject);
        }
    }
}
