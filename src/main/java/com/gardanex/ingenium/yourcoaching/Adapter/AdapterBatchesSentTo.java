/*
 * Backs a RecyclerView that lists the names of CurrentBatch objects, with a case-insensitive name
 * filter. The constructor requires context to be an ActivityBatchesSentTo, since it casts it to
 * read a production-or-development setting. student_array holds the full list and
 * student_array_filtered the rows shown. They start as the same list, and the filter swaps the
 * second.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CurrentBatch;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityBatchesSentTo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBatchesSentTo extends RecyclerView.Adapter<AdapterBatchesSentTo.IndexViewHolder> implements Filterable {

    /**
     * student_array_filtered is what getItemCount and onBindViewHolder read; after an empty query
     * it points back to student_array itself.
     */
    ArrayList<CurrentBatch> student_array,student_array_filtered;
    private LayoutInflater inflater;
    Context context;
    String ProductionOrDevelopment;

    public AdapterBatchesSentTo(Context context, ArrayList<CurrentBatch> student_array) {
        this.context = context;
        this.student_array=student_array;
        this.student_array_filtered=student_array;
        inflater = LayoutInflater.from(context);
        // Throws ClassCastException if the adapter is created with any other kind of context.
        ProductionOrDevelopment = ((ActivityBatchesSentTo)context).getProductionOrDevelopment();
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_notice_sent_to, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, int position) {
        holder.tv_student_name.setText(student_array_filtered.get(position).getBatchName());
        // The row index is kept as a tag on the name view.
        holder.tv_student_name.setTag(position);

    }

    @Override
    public int getItemCount() {
        return student_array_filtered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<CurrentBatch> result;
                if (charString.isEmpty()) {
                    result = student_array;
                } else {

                    ArrayList<CurrentBatch> filterList = new ArrayList<>();
                    for (CurrentBatch student_map : student_array) {
                        // Case-insensitive substring match on the batch name; for example, query
                        // "eve" keeps both "Evening Batch" and "Seven".
                        if (student_map.getBatchName().toLowerCase().contains(charString.toLowerCase())) {
                            filterList.add(student_map);
                        }
                    }
                    result = filterList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the matched list and redraws every row; student_array stays unchanged.
                student_array_filtered = (ArrayList<CurrentBatch>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is reported as a distinct view type, and getItemId likewise returns the
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the name, container and profile image views of adapter_object_notice_sent_to once
     * per row view.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_student_name;
        LinearLayout object_layout;
        CircleImageView profile_image;
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_student_name = itemView.findViewById(R.id.tv_student_name);
            object_layout = itemView.findViewById(R.id.object_layout);
            profile_image = itemView.findViewById(R.id.profile_image);
        }
    }
}
