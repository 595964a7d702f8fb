/*
 * Lists the subjects of one class. A tap opens the batch screen when fromWhere is "admission" and
 * the saved drafts screen for any other value. During binding, each row's class_subject_id is
 * stored in the name view's tag. The holder's click handler reads that tag back and sends it as a
 * string extra, together with class_id or fromWhere.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchName;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySavedDrafts;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSubject extends RecyclerView.Adapter<AdapterSubject.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> mapArrayList;
    String fromWhere, class_id;

    public AdapterSubject(Context context,
                          ArrayList<Map> mapArrayList,
                          String class_id,
                          String fromWhere) {

        this.context = context;
        this.class_id = class_id;
        this.fromWhere = fromWhere;
        this.mapArrayList = mapArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_classes, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.tv_subject_name.setText((String) mapArrayList.get(position).get("subject_name"));
        // The cast requires a Double in the map. onClick later sends its toString, so 12.0 reaches
        // the next screen as "12.0".
        holder.tv_subject_name.setTag((Double) mapArrayList.get(position).get("class_subject_id"));
    }

    @Override
    public int getItemCount() {
        return mapArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_subject_name;
        LinearLayout object_layout;

        public IndexViewHolder(View itemView) {
            super(itemView);

            // The subject name is shown in the view with id tv_class_name from the shared class
            // row layout.
            tv_subject_name = itemView.findViewById(R.id.tv_class_name);
            object_layout = itemView.findViewById(R.id.object_layout);
            // Taps on the row container reach onClick below, which tells the row apart by its view
            // id.
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.object_layout:
                    // This is an exact, case-sensitive match. Any other value, including
                    // "Admission", goes to saved drafts and is passed along as the fromWhere
                    // extra.
                    if (fromWhere.equals("admission")) {
                        Intent in = new Intent(new Intent(context, ActivityBatchName.class));
                        in.putExtra("class_subject_id", tv_subject_name.getTag().toString());
                        in.putExtra("class_id", class_id);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is
                        // not an Activity.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);
                    } else {
                        Intent in = new Intent(new Intent(context, ActivitySavedDrafts.class));
                        in.putExtra("class_subject_id", tv_subject_name.getTag().toString());
                        in.putExtra("fromWhere", fromWhere);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(in);
                    }
                    break;
            }
        }
    }
}
