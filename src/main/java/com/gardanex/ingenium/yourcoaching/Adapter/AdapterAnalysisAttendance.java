/*
 * Lists attendance entries for the analysis screen, one row per Map, showing the time of
 * attendance and an icon for the mark. Binding reads each map's "time_of_attendance" and "value"
 * entries as strings and chooses the icon from the value.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisAttendance extends RecyclerView.Adapter<AdapterAnalysisAttendance.IndexViewHolder> {

    private LayoutInflater inflater;
    ArrayList<Map> batch_array;
    Context context;


    public AdapterAnalysisAttendance(Context context, ArrayList<Map> batch_array ) {
        this.context = context;
        this.batch_array = batch_array;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @NotNull
    @Override
    public AdapterAnalysisAttendance.IndexViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_analysis_attendance_list, parent, false);

        IndexViewHolder holder = new IndexViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull AdapterAnalysisAttendance.IndexViewHolder holder, int position) {

        // The raw Map is read as String to String, so a stored value that is not a String throws
        // ClassCastException when it is read.
        Map<String, String> map = batch_array.get(position);


        holder.tv_name.setText(map.get("time_of_attendance"));

        // value must be present, since equals is called on it directly.
        String value = map.get("value");

        // P, A and L select the present, absent and late icons; any other value leaves the image
        // as it was.
        if(value.equals("P")){
            holder.rb_attendance.setImageResource(R.drawable.present_live);
        }else if(value.equals("A")){
            holder.rb_attendance.setImageResource(R.drawable.absent_live);
        }else if(value.equals("L")){
            holder.rb_attendance.setImageResource(R.drawable.late_live);
        }



    }



    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different row.
        return position;
    }

    /**
     * The holder registers itself as the click listener of object_layout when it is created.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        TextView tv_name, tv_marks;

        CircleImageView rb_attendance;


        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_marks = (TextView) itemView.findViewById(R.id.tv_marks);

            this.rb_attendance = (CircleImageView) itemView.findViewById(R.id.rb_attendance);

            this.object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
            this.object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            v.getId();

        }
    }

}
