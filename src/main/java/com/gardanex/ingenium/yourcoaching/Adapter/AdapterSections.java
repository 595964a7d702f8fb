/*
 * Lists section names as tappable labels, highlights exactly one, and reports taps back to
 * ActivityAttemptHomework2. The adapter keeps the highlighted index in selectedPosition, and
 * onBindViewHolder compares each row against it to choose the white-on-blue or black-outlined
 * style. A tap stores that row's index, calls changeSubject on the screen with it, and then
 * rebinds every row so the old highlight clears. setSelectedPosition moves the highlight without a
 * tap but does not rebind any rows, so a notify call has to follow it before the change appears.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAttemptHomework2;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class AdapterSections extends RecyclerView.Adapter<AdapterSections.IndexViewHolder> {

    private LayoutInflater inflater;
    ArrayList<String> subject_name_list;
    Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first section is highlighted until
     * another is chosen, and it is never checked against the list size.
     */
    int selectedPosition = 0;
    ActivityAttemptHomework2 activityAttemptHomework;

    public AdapterSections(Context context, ArrayList<String> subject_name_list, ActivityAttemptHomework2 activityAttemptHomework) {
        this.context = context;
        this.activityAttemptHomework = activityAttemptHomework;
        this.subject_name_list = subject_name_list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_section_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        holder.tv_class_name.setText(subject_name_list.get(position));
        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);

        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured when this row was bound. Storing it before
                // notifyDataSetChanged makes the rebind draw this row highlighted and every other
                // row outlined.
                selectedPosition = position;
                activityAttemptHomework.changeSubject(position);
                notifyDataSetChanged();
            }
        });
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return subject_name_list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position gives each index its own view type, so a holder created for one
        // index is never reused for another. getItemId likewise just returns the index.
        return i;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
        }

    }
}
