package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import com.gardanex.ingenium.yourcoaching.R;

/**
 * Today's attendance sheet of a batch: one row a student with Present / Absent / Late. getAttendanceArray()
 * gives every student's current mark (client_user_id, user_user_id, first_name, last_name, value), whatever
 * the search filter shows.
 */
public class AdapterAttendanceSheetToday extends RecyclerView.Adapter<AdapterAttendanceSheetToday.IndexViewHolder> implements Filterable {

    Context context;
    private LayoutInflater inflater;
    ArrayList<Map> student_array, student_array_filtered;
    String client_batch_id;
    // client_user_id -> the student's mark, in the order of the list
    Map<String, JSONObject> attendance_map = new LinkedHashMap<>();

    public AdapterAttendanceSheetToday(Context context, ArrayList<Map> student_array, String client_batch_id) {
        this.context = context;
        this.student_array = student_array;
        this.student_array_filtered = student_array;
        this.client_batch_id = client_batch_id;
        inflater = LayoutInflater.from(context);

        for (int i = 0; i < student_array.size(); i++) {
            Map student = student_array.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("client_user_id", clientUserId(student));
                object.put("user_user_id", String.valueOf(student.get("user_user_id")));
                object.put("first_name", student.get("first_name"));
                object.put("last_name", student.get("last_name"));
                object.put("value", student.get("value") == null ? "P" : student.get("value"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            attendance_map.put(clientUserId(student), object);
        }
    }

    private static String clientUserId(Map student) {
        return String.valueOf((Double) student.get("client_user_id"));
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_object_attendance_today, parent, false);
        return new IndexViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {
        Map student = student_array_filtered.get(position);
        final JSONObject object = attendance_map.get(clientUserId(student));
        holder.tv_student_name.setText(student.get("first_name") + " " + student.get("last_name"));

        holder.radio_group.setOnCheckedChangeListener(null);
        String value = object.optString("value");
        if (value.equals("P")) {
            holder.rb_present.setChecked(true);
        } else if (value.equals("A")) {
            holder.rb_absent.setChecked(true);
        } else if (value.equals("L")) {
            holder.rb_late.setChecked(true);
        } else {
            holder.radio_group.clearCheck();
        }
        holder.radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    if (checkedId == R.id.rb_present) {
                        object.put("value", "P");
                    } else if (checkedId == R.id.rb_absent) {
                        object.put("value", "A");
                    } else if (checkedId == R.id.rb_late) {
                        object.put("value", "L");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return student_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<JSONObject> getAttendanceArray() {
        return new ArrayList<>(attendance_map.values());
    }

    public String getClientBatchId() {
        return client_batch_id;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString().toLowerCase().trim();
                ArrayList<Map> filtered;
                if (query.isEmpty()) {
                    filtered = student_array;
                } else {
                    filtered = new ArrayList<>();
                    for (Map student : student_array) {
                        String name = (student.get("first_name") + " " + student.get("last_name")).toLowerCase();
                        if (name.contains(query)) {
                            filtered.add(student);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                student_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_student_name;
        LinearLayout object_layout;
        RadioGroup radio_group;
        RadioButton rb_present, rb_absent, rb_late;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_student_name = itemView.findViewById(R.id.tv_student_name);
            object_layout = itemView.findViewById(R.id.object_layout);
            radio_group = itemView.findViewById(R.id.radio_group);
            rb_present = itemView.findViewById(R.id.rb_present);
            rb_absent = itemView.findViewById(R.id.rb_absent);
            rb_late = itemView.findViewById(R.id.rb_late);
        }
    }
}
