/*
 * Renders a student's offline assignment results as cards, one per map, with test name, date,
 * obtained and total marks, creator, target batches, an optional HTML description and per-subject
 * marks. Label text comes from the hosting screen's getActivity lookup, so the context must be a
 * BaseActivity. Each bind first makes the optional sections visible and then hides those whose
 * data is missing. addShowField then rebuilds the nested per-subject rows. Rows and the item count
 * read the filtered list, which starts as the same list object as the full one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterStudentOfflineAssignment extends RecyclerView.Adapter<AdapterStudentOfflineAssignment.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> offline_assignment_array;
    /**
     * Assigned the same list instance as offline_assignment_array in the constructor. Binding and
     * getItemCount read only this field.
     */
    ArrayList<Map> offline_assignment_array_filtered;

    public AdapterStudentOfflineAssignment(Context context,
                                           ArrayList<Map> offline_assignment_array) {
        this.context = context;
        this.offline_assignment_array = offline_assignment_array;
        this.offline_assignment_array_filtered = offline_assignment_array;

        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than the stored inflater; both give the same
        // card layout.
        return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_object_saved_drafts, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, int position) {
        final Map data_hash = offline_assignment_array_filtered.get(position);

        // Reset on every bind because the steps below may hide the description and sent-to
        // sections, and a reused holder would otherwise keep them hidden.
        holder.ll_description.setVisibility(View.VISIBLE);
        holder.ll_sent_to.setVisibility(View.VISIBLE);
        holder.ll_total_marks.setVisibility(View.VISIBLE);

        // The context is cast to BaseActivity, and its getActivity result for each key is used as
        // the label text. The created-by label gets " : " appended.
        holder.tv_to.setText(((BaseActivity) context).getActivity("to"));
        holder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
        holder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));
        holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");
        // String concatenation turns a missing name part into the text "null", so both keys are
        // expected in the map.
        holder.tv_created_by.setText((String) data_hash.get("first_name") + " " + (String) data_hash.get("last_name"));

        // Joins batch names with ", " between them. For example, [A, B, C] gives "A, B, C". A null
        // or empty list hides the sent-to section instead.
        ArrayList<String> batch_array = (ArrayList<String>) data_hash.get("batch_array");
        if (batch_array != null && batch_array.size() > 0) {
            StringBuilder batches = new StringBuilder();

            for (int i = 0; i < batch_array.size(); i++) {
                if (i == 0) {
                    batches.append(batch_array.get(i));
                } else {
                    batches.append(", " + batch_array.get(i));
                }
            }
            holder.tv_sent_to.setText(batches.toString());
        } else {
            holder.ll_sent_to.setVisibility(View.GONE);
        }

        holder.tv_name.setText((String) data_hash.get("test_name"));
        holder.tv_name.setTag(position);
        // Shows obtained over total. For example, marks "18" and total_marks "25" give "18/25".
        holder.tv_maximum_marks.setText((String) data_hash.get("marks") + "/" + (String) data_hash.get("total_marks"));
        holder.tv_date.setText((String) data_hash.get("test_date"));

        String description = (String) data_hash.get("test_details");
        // TextUtils.isEmpty treats null and "" alike, so both hide the description block. Any
        // other text is parsed as HTML before display.
        if (!TextUtils.isEmpty(description))
            holder.tv_description.setText(Html.fromHtml(description));
        else
            holder.ll_description.setVisibility(View.GONE);

        ArrayList<Map> subject_array = (ArrayList<Map>) data_hash.get("subject_array");
        // Subject rows are built only when the map carries a subject_array.
        if (subject_array != null) {
            addShowField(subject_array, context, holder.ll_subjects);
        }
    }

    @Override
    public int getItemCount() {
        return offline_assignment_array_filtered.size();
    }

    public void addShowField(final ArrayList<Map> subject_array, Context context, LinearLayout ll_batches) {
        // Clearing first keeps subject rows from piling up each time the holder is rebound.
        ll_batches.removeAllViews();
        ll_batches.setVisibility(View.VISIBLE);

        for (int i = 0; i < subject_array.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.show_offline_subject_marks, null);

            TextView tv_subject_name = view.findViewById(R.id.tv_subject_name);
            TextView tv_subject_marks = view.findViewById(R.id.tv_subject_marks);

            String subject_name = (String) subject_array.get(i).get("subject_name");
            String subject_marks = (String) subject_array.get(i).get("subject_marks");
            String subject_total_marks = (String) subject_array.get(i).get("subject_total_marks");

            tv_subject_name.setText(subject_name);

            // Shows "0" when the marks read "not filled" in any letter case or the subject total
            // is "0". Otherwise it shows marks over total, for example "7/10".
            if (subject_marks.equalsIgnoreCase("not filled") || subject_total_marks.equalsIgnoreCase("0"))
                tv_subject_marks.setText("0");
            else
                tv_subject_marks.setText(subject_marks + "/" + subject_total_marks);

            // addView throws for a child that already has a parent, so any existing parent is
            // detached first.
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            ll_batches.addView(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder serves only one row index.
        return position;
    }

    /**
     * Looks up every section and text view once when the holder is created, and registers the card
     * container as a click target.
     */
    public class IndexViewHolder extends BaseViewHolder implements View.OnClickListener {
        LinearLayout ll_details, ll_total_marks, ll_sent_to, ll_description, ll_subjects, object_layout;
        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks,
                tv_maximum_marks, tv_to, tv_sent_to, tv_description_title, tv_description;

        public IndexViewHolder(View itemView) {
            super(itemView);

            ll_details = itemView.findViewById(R.id.ll_details);
            ll_total_marks = itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = itemView.findViewById(R.id.ll_sent_to);
            ll_description = itemView.findViewById(R.id.ll_description);
            ll_subjects = itemView.findViewById(R.id.ll_subjects);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_created_by_title = itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_sent_to = itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = itemView.findViewById(R.id.tv_description_title);
            tv_description = itemView.findViewById(R.id.tv_description);

            object_layout = itemView.findViewById(R.id.object_layout);
            object_layout.setOnClickListener(this);
        }

        @Override
        protected void clear() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.object_layout:
                    break;
            }
        }
    }
}
