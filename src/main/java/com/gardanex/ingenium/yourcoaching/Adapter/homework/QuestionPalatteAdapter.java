/*
 * Shows a grid of question numbers colored by each question's status string and reports taps to an
 * ItemClickListener. Each bind first resets the cell to a grey circle with black text, then
 * applies the style for the status; a status not in the switch keeps the reset look. A tap on a
 * "Not viewed" question changes that QuestionList's status to "Current" in the shared list before
 * the listener receives the position and the whole list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickListener;

import java.util.List;

public class QuestionPalatteAdapter extends RecyclerView.Adapter<QuestionPalatteAdapter.ViewHolder> {
    private List<QuestionList> questionList;
    private Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public QuestionPalatteAdapter(Context context, List<QuestionList> questionList) {
        this.context = context;
        this.questionList = questionList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_question_palatte, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so the text, color and background are reset before the status styling
        // is applied.
        holder.clearViews();
        // Numbers are 1-based: position 0 shows "1".
        holder.tvQuestionNo.setText((position+1)+"");
        Log.e("status-pallete-->",questionList.get(position).getQuestionStatus());
        Log.e("status-pallete-pos->",position+"");
        // The match is exact and case-sensitive. "Answered and review" and "Review" share the
        // purple circle, but only the former shows the tick.
        switch (questionList.get(position).getQuestionStatus()) {
            case "Answered and review":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purple_bg_round_circle));
                holder.ivTick.setVisibility(View.VISIBLE);
                break;
            case "Attempted":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);
                break;
            case "Review":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.purple_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);
                break;
            case "Viewed":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);
                break;
            case "Current":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.blue_bg_round_circle));
                holder.ivTick.setVisibility(View.GONE);
                break;
            case "Not viewed":
                holder.tvQuestionNo.setTextColor(context.getResources().getColor(R.color.black));
                holder.tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_round_circle));
                holder.ivTick.setVisibility(View.GONE);
                break;
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return questionList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvQuestionNo;
        AppCompatImageView ivTick;

        ViewHolder(View itemView) {
            super(itemView);
            tvQuestionNo = itemView.findViewById(R.id.tvQuestionNo);
            ivTick = itemView.findViewById(R.id.ivTick);
            // Only the number itself is clickable, not the whole row.
            tvQuestionNo.setOnClickListener(this);
        }

        public void clearViews() {
            tvQuestionNo.setText("");
            tvQuestionNo.setTextColor(context.getResources().getColor(R.color.black));
            tvQuestionNo.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_round_circle));
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns -1 while the item is being removed or its layout is
            // pending; such taps are ignored.
            int pos = getAdapterPosition();
            if (mClickListener != null) {
                if (pos != -1) {
                    // The status is changed in the list without any notify call here, so the new
                    // color appears only when the row is bound again, for example after the
                    // listener refreshes the adapter.
                    if (questionList.get(pos).getQuestionStatus().equalsIgnoreCase("Not viewed"))
                        questionList.get(pos).setQuestionStatus("Current");
                    mClickListener.onItemClick(view, pos,true,questionList);
                }
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
