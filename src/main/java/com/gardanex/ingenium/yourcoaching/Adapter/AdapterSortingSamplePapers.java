/*
 * Shows sorting labels as chips with the first label highlighted at the start. A tap asks the
 * sample papers screen to load papers for the tapped label's text. The tap also records the new
 * position and rebinds every row, so the highlight moves to the tapped chip.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivitySamplePapers;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class AdapterSortingSamplePapers extends RecyclerView.Adapter<AdapterSortingSamplePapers.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<String> arrayListSorting;
    /**
     * Starts at 0 so the first label looks selected before any tap. With an empty list this
     * matches no row.
     */
    int selectedPosition = 0;
    ActivitySamplePapers activitySamplePapers;

    public AdapterSortingSamplePapers(Context context,
                                      ArrayList<String> arrayListSorting,
                                      ActivitySamplePapers activitySamplePapers) {

        this.context = context;
        this.arrayListSorting = arrayListSorting;
        this.activitySamplePapers = activitySamplePapers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.tv_class_name.setText(arrayListSorting.get(position));

        // The selected chip shows white text on solid blue; every other chip shows grey text on an
        // outline.
        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;

                // Sends the label text bound at the top of this method, which equals
                // arrayListSorting.get(position), rather than the index.
                activitySamplePapers.getSamplePapers(holder.tv_class_name.getText().toString());

                // Every row is rebound because the old selected index was overwritten and cannot
                // be refreshed alone.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListSorting.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means a holder is reused only for its own row index.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
