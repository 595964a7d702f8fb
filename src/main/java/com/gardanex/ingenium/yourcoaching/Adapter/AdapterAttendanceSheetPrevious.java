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
 * A batch's recent attendance: one row a student, with the marks (P/A/L) of the last five days whose dates
 * the caller shows as column headers. The context may be the application's (no activity is needed).
 */
public class AdapterAttendanceSheetPrevious extends RecyclerView.Adapter<AdapterAttendanceSheetPrevious.IndexViewHolder> {

    Context context;
    private LayoutInflater inflater;
    ArrayList<ArrayList<Map>> student_array;
    String client_batch_id;

    public AdapterAttendanceSheetPrevious(Context context, ArrayList<ArrayList<Map>> student_array, String client_batch_id) {
        this.context = context;
        this.student_array = student_array;
        this.client_batch_id = client_batch_id;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_attendance_previous, parent, false));
    }

    @Override
    public void onBindViewHolder(IndexViewHolder holder, int position) {
        ArrayList<Map> entries = student_array.get(position);
        for (TextView tv_value : holder.tv_values) {
            tv_value.setText("");
        }
        if (entries.size() > 0) {
            Map first = entries.get(0);
            holder.tv_student_name.setText(first.get("first_name") + " " + first.get("last_name"));
        }
        for (int i = 0; i < entries.size() && i < holder.tv_values.length; i++) {
            Object value = entries.get(i).get("value");
            holder.tv_values[i].setText(value == null ? "" : (String) value);
        }
    }

    @Override
    public int getItemCount() {
        return student_array.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_student_name;
        TextView[] tv_values;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_student_name = itemView.findViewById(R.id.tv_student_name);
            tv_values = new TextView[]{itemView.findViewById(R.id.tv_value1), itemView.findViewById(R.id.tv_value2),
                    itemView.findViewById(R.id.tv_value3), itemView.findViewById(R.id.tv_value4), itemView.findViewById(R.id.tv_value5)};
        }
    }
}
