/*
 * Shows a searchable, multi-select list of saved tests or attachments in a RecyclerView, where
 * each row is a map of fields. The constructor receives one list, which serves as both the full
 * data set and the visible filtered list until getFilter() publishes a narrower one. The caller's
 * Boolean[] of selection flags is indexed by position in the full list and is changed in place on
 * every row tap. Each tap toggles the flag, repaints the row border and passes the full-list
 * index, the test id, the flags and the save button to the listener set with setClickListener.
 * Labels are fetched from the hosting BaseActivity, so the context must be one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.SelectedTestListener;

import java.util.ArrayList;
import java.util.Map;

public class SavedTestAdapter extends RecyclerView.Adapter<SavedTestAdapter.ViewHolder> implements Filterable {

    /**
     * The filtered list is what rows show and what getItemCount counts; the other list stays the
     * full data set and is the only source a search reads. Both start as the same reference.
     */
    private ArrayList<Map> draft_homework_array_filtered, draft_homework_array;
    /**
     * Shared with the caller and written in place on taps, so it must have an entry for every
     * index of the full list.
     */
    private Boolean[] selectedList;
    /**
     * Compared case-insensitively with "draft"; any other value is treated as sent, which shows
     * the batch names row and the sent-by label.
     */
    private String draftOrSent;
    /**
     * Compared case-insensitively with "homework"; any other value makes rows attachments, so
     * attachment_name is read instead of test_name for display and search.
     */
    private String attachmentOrHomework;
    /**
     * Not used for display; it is only handed to the listener along with the selection.
     */
    private ImageButton ivSave;

    private LayoutInflater mInflater;
    private SelectedTestListener mClickListener;
    private Context context;


    /**
     * Nothing is copied: data, selectedList and ivSave are kept by reference, so changes the
     * caller makes to them show at the next bind.
     */
    public SavedTestAdapter(Context context, ArrayList<Map> data, String draftOrSent, String attachmentOrHomework, Boolean[] selectedList, ImageButton ivSave) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.draft_homework_array_filtered = data;
        this.draftOrSent = draftOrSent;
        this.draft_homework_array = data;
        this.attachmentOrHomework = attachmentOrHomework;
        this.selectedList = selectedList;
        this.ivSave = ivSave;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_saved_test, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Visibility is reset on every bind because recycled holders keep state from their last
        // row; description and marks are always hidden, and sent-to is hidden again below for
        // drafts.
        holder.ll_description.setVisibility(View.GONE);
        holder.ll_sent_to.setVisibility(View.VISIBLE);
        holder.ll_total_marks.setVisibility(View.GONE);

        // Maps the filtered position back to the full list so a search does not shift the flags.
        // indexOf matches by Map equality and returns the first equal entry; for example, row 0 of
        // a filtered list holding only the third item gives index 2.
        final int originalIndex = draft_homework_array.indexOf(draft_homework_array_filtered.get(position));
        if (selectedList[originalIndex]) {
            holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_small_round_border));
        } else {
            holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.object_admission_background));
        }


        // The cast needs the context to be a BaseActivity, otherwise it throws ClassCastException;
        // each label text is looked up there by key.
        holder.tv_to.setText(((BaseActivity) context).getActivity("to"));
        holder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
        holder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));


        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
            String test_name = (String) draft_homework_array_filtered.get(position).get("test_name");
            holder.tv_name.setText(test_name);
            if (draftOrSent.equalsIgnoreCase("draft")) {
                holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");
            } else {
                holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
            }
            // The name is first_name and last_name joined by a space; string concatenation turns a
            // missing key into the text "null".
            holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
        } else {
            holder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
            holder.tv_created_by.setText((String) draft_homework_array_filtered.get(position).get("first_name") + " " + (String) draft_homework_array_filtered.get(position).get("last_name"));
            Map hashMap = draft_homework_array_filtered.get(position);
            Double attachment_id = (Double) hashMap.get("attachment_id");
            String attachment_name = (String) hashMap.get("attachment_name");
            holder.tv_name.setText(attachment_name);

            // Returning true consumes the long press on attachment rows, so it is not also
            // delivered as a click.
            holder.object_layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        // The tag holds the filtered position, not the full-list index.
        holder.tv_name.setTag(position);

        if (draftOrSent.equalsIgnoreCase("draft")) {
            holder.ll_sent_to.setVisibility(View.GONE);
        } else {
            // Sent rows need a batch_array list; names are joined with ", ", so [A, B, C] gives
            // "A, B, C" and an empty list gives an empty string.
            ArrayList<String> batch_name_array = (ArrayList<String>) draft_homework_array_filtered.get(position).get("batch_array");
            StringBuilder batch_name = new StringBuilder();
            for (int i = 0; i < batch_name_array.size(); i++) {
                if (i == 0) {
                    batch_name.append(batch_name_array.get(i));
                } else {
                    batch_name.append(", " + batch_name_array.get(i));
                }
            }
            holder.tv_sent_to.setText(batch_name.toString());
        }
        // created_at must be a numeric string, since Long.parseLong throws NumberFormatException
        // otherwise; when it is absent, this bind sets no date.
        String created_at = (String) draft_homework_array_filtered.get(position).get("created_at");
        if (created_at != null) {
            long created_at_long = Long.parseLong(created_at);
            holder.tv_date.setText(Utility.getDateCurrentTimeZone(context, created_at_long));
        }

        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; the Double id is sent in its string form, so
                // 12.0 becomes "12.0".
                Double test_id = (Double) draft_homework_array_filtered.get(position).get("test_id");
                // Toggles the shared flag and repaints this holder directly, without notifying the
                // adapter.
                if (selectedList[originalIndex]) {
                    selectedList[originalIndex] = false;
                    holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.object_admission_background));


                } else {
                    selectedList[originalIndex] = true;
                    holder.cv_feature.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_small_round_border));


                }


                // The listener receives the full-list index, which matches the flags array, not
                // the visible position.
                if (mClickListener != null)
                    mClickListener.onTestItemClick(originalIndex,String.valueOf(test_id),selectedList, ivSave);


            }
        });
    }


    @Override
    public int getItemCount() {
        return draft_homework_array_filtered.size();
    }

    // allows clicks events to be caught
    public void setClickListener(SelectedTestListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    /**
     * Each call builds a new Filter; android.widget.Filter runs performFiltering on a worker
     * thread and publishResults on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                // An empty query restores the full list reference itself. Otherwise each row is
                // kept on a case-insensitive substring match, so "alg" matches "Algebra Test", and
                // rows keep their full-list order.
                if (charString.isEmpty()) {
                    resultList = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map draft_homework_map : draft_homework_array) {
                        if (attachmentOrHomework.equalsIgnoreCase("homework")) {
                            String test_name = (String) draft_homework_map.get("test_name");
                            // Every row must have a non-null name field for the active mode, since
                            // toLowerCase is called on it directly.
                            if (test_name.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(draft_homework_map);
                            }
                        } else {
                            String attachment_name = (String) draft_homework_map.get("attachment_name");
                            if (attachment_name.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(draft_homework_map);
                            }
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps in the visible list and redraws every row; selections survive because the
                // flags are keyed to the full list.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }

        };
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_details,ll_total_marks,ll_sent_to, ll_description;
        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks, tv_maximum_marks, tv_to, tv_sent_to, tv_description_title, tv_description;
        RelativeLayout cv_feature;
        LinearLayout object_layout;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ll_details = itemView.findViewById(R.id.ll_details);
            ll_total_marks = itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = itemView.findViewById(R.id.ll_sent_to);
            ll_description = itemView.findViewById(R.id.ll_description);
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
            cv_feature = itemView.findViewById(R.id.cv_feature);
            object_layout = itemView.findViewById(R.id.object_layout);

        }
    }
}
