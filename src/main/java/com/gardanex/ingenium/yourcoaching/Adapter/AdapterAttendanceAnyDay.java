/*
 * Shows one row per student with the student's name and an attendance state, read from the last
 * map in that student's list. The constructor keeps the nested list and the batch id.
 * onBindViewHolder reads "first_name", "last_name" and "value" and changes the drawable of the
 * matching radio button. getAttendanceArray and getClientBatchId return the list and the batch id
 * the adapter holds.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdapterAttendanceAnyDay extends RecyclerView.Adapter<AdapterAttendanceAnyDay.IndexViewHolder> {

    Context context;
    private LayoutInflater inflater;
    /**
     * One list per student; binding reads only the last map in each list.
     */
    ArrayList<ArrayList<Map>> student_array;
    ArrayList<JSONObject> attendance_array = new ArrayList<>();
    String client_batch_id;

    public AdapterAttendanceAnyDay(Context context, ArrayList<ArrayList<Map>> student_array, String client_batch_id) {
        this.context = context;
        this.student_array = student_array;
        this.client_batch_id = client_batch_id;
        inflater = LayoutInflater.from(context);

        for (int i=0;i<student_array.size();i++) {
            Map<String, String> student_attendance = new HashMap<>();

        }

    }


    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_object_attendance_today, parent, false);

        IndexViewHolder viewHolder = new IndexViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterAttendanceAnyDay.IndexViewHolder holder, int position) {
        // The last map is taken as the student's current record, so a list of three maps shows the
        // third.
        ArrayList<Map> student_attendance = student_array.get(position);

        // When a student's list is empty, nothing is bound, and a recycled holder keeps whatever
        // it showed before.
        if(student_attendance.size()>0){
            Map<String,String> data = student_attendance.get(student_attendance.size()-1);
            String first_name = data.get("first_name");
            String last_name = data.get("last_name");
            String attendance = data.get("value");


            holder.tv_student_name.setText(first_name + " "+last_name);
            holder.tv_student_name.setTag(position);

            // "P" marks present and "A" marks absent; every other value marks late.
            if(attendance.equals("P")){
                // Only the matching button gets the new drawable; the other two keep what the
                // holder already had.
                holder.rb_present.setButtonDrawable(R.drawable.present_live);

            }else if(attendance.equals("A")){
                holder.rb_absent.setButtonDrawable(R.drawable.absent_live);
            }else{
                holder.rb_late.setButtonDrawable(R.drawable.late_live);
            }


        }

    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so holders are not
        // shared between positions; onCreateViewHolder ignores the type and inflates the same
        // layout.
        return position;
    }

    @Override
    public int getItemCount() {
        return student_array.size();
    }

    public ArrayList<JSONObject> getAttendanceArray(){
        return attendance_array;
    }

    public String getClientBatchId(){
        return client_batch_id;
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_student_name;
        CircleImageView circleProfileImageView;
        LinearLayout object_layout;
        RadioButton rb_present, rb_absent, rb_late;


        public IndexViewHolder(View itemView) {

            super(itemView);
            tv_student_name = (TextView) itemView.findViewById(R.id.tv_student_name);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            // The radio group is looked up into a local variable and is not kept in the holder.
            RadioGroup attendance_radio_group = (RadioGroup) itemView.findViewById(R.id.radio_group);
            rb_present = (RadioButton)itemView.findViewById(R.id.rb_present);
            rb_absent = (RadioButton)itemView.findViewById(R.id.rb_absent);
            rb_late = (RadioButton)itemView.findViewById(R.id.rb_late);


        }
    }
}
