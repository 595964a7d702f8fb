/*
 * Shows one row per batch record, filling it with the batch name and its student, homework and
 * test counts. The counts arrive as Double values in each Map and are cut down to whole numbers
 * before display. Each row gets its own view type, and the adapter reads its list directly with no
 * filtering.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterProfileBatchList extends RecyclerView.Adapter<AdapterProfileBatchList.IndexViewHolder> {

    Context context;
    /**
     * Each map is expected to hold batch_name as a String and student_count, test_count and
     * homework_count as Double values.
     */
    ArrayList<Map> batch_array;
    private LayoutInflater inflater;

    public AdapterProfileBatchList(Context context, ArrayList<Map> batch_array) {
        this.context = context;
        this.batch_array = batch_array;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_profile_batch_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, int position) {

        final Map map = batch_array.get(position);
        // intValue truncates the count, so 12.0 shows as "12". A missing count key makes unboxing
        // throw NullPointerException, and a value of another type makes the cast throw
        // ClassCastException.
        int student_count = ((Double) map.get("student_count")).intValue();
        int test_count = ((Double) map.get("test_count")).intValue();
        int homework_count = ((Double) map.get("homework_count")).intValue();

        holder.tv_batch_name.setText((String) map.get("batch_name"));
        holder.tv_students_count.setText(String.valueOf(student_count));
        holder.tv_homeworks_count.setText(String.valueOf(homework_count));
        holder.tv_tests_count.setText(String.valueOf(test_count));
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return batch_array.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_batch_name, tv_students_count, tv_lectures_count, tv_tests_count, tv_homeworks_count;
        LinearLayout object_layout;

        /**
         * Looks up the row's text views once so that onBindViewHolder can fill them without
         * searching the layout again.
         */
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_batch_name = (TextView) itemView.findViewById(R.id.tv_batch_name);
            tv_students_count = (TextView) itemView.findViewById(R.id.tv_students_count);
            tv_lectures_count = (TextView) itemView.findViewById(R.id.tv_lectures_count);
            tv_tests_count = (TextView) itemView.findViewById(R.id.tv_tests_count);
            tv_homeworks_count = (TextView) itemView.findViewById(R.id.tv_homeworks_count);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
