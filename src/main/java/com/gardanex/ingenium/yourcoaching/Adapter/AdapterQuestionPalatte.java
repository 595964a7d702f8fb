/*
 * Shows a numbered palette of questions for a homework attempt, coloring each entry by its status
 * in the activity's submission map and highlighting the selected entry in blue. Binding looks up
 * the status through the question's numeric question_id. A tap stores the position, asks the
 * activity to show that question, and rebinds every row so only one entry stays highlighted.
 * selectedPosition is shared by the click handler and setSelectedPosition.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAttemptHomework2;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterQuestionPalatte extends RecyclerView.Adapter<AdapterQuestionPalatte.IndexViewHolder> {

    Context context;
    ActivityAttemptHomework2 activityAttemptHomework;
    ArrayList<Map> mapArrayListQuestion;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted question; the first question is highlighted until another is
     * chosen.
     */
    int selectedPosition = 0;

    public AdapterQuestionPalatte(Context context, ArrayList<Map> mapArrayListQuestion, ActivityAttemptHomework2 activityAttemptHomework) {
        this.context = context;
        this.activityAttemptHomework = activityAttemptHomework;
        this.mapArrayListQuestion = mapArrayListQuestion;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_question_palatte, parent, false);

        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        holder.tv_question_no.setText(String.valueOf(position + 1));
        // question_id is read as a Double and String.valueOf turns it into the key, so 12.0 looks
        // up "12.0". An entry for that key with a status string must exist.
        String status = (String) ((Map) activityAttemptHomework.getSubmissionArray().get(String.valueOf((Double) mapArrayListQuestion.get(position).get("question_id")))).get("status");
        holder.tv_question_no.setTextColor(ContextCompat.getColor(context, R.color.white));
        // Text is set to white first, so only "Not viewed" shows black. Each other known status
        // picks a background, and an unknown status leaves the background as it was.
        if (status.equals("Not viewed")) {
            holder.tv_question_no.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else if (status.equals("Viewed")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_red);
        } else if (status.equals("Attempted")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_green);
        } else if (status.equals("Answered and review")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.marked_and_review);
        } else if (status.equals("Review")) {
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_purple);
        }

        // The selection check runs after the status colors, so blue overrides them for the chosen
        // row.
        if (selectedPosition == position) {
            holder.tv_question_no.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. notifyDataSetChanged rebinds all
                // rows, so the previous selection goes back to its status color.
                selectedPosition = position;
                holder.tv_question_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                activityAttemptHomework.showQuestion(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the index; the highlight moves once the adapter is next rebound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return mapArrayListQuestion.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_no;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_question_no = (TextView) itemView.findViewById(R.id.tv_class_name);
        }
    }
}
