/*
 * Lists subject tags as rows, drawing selected subjects with a white bordered background and the
 * rest with a grey round border. A tap only reports the row position to an ItemClickValueListener.
 * The selected flag lives in each SubjectModel and is never changed here, so the listener must
 * update it and notify the adapter for the highlight to move.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.SubjectModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickValueListener;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {
    private ArrayList<SubjectModel> subList;
    private Context context;
    private LayoutInflater mInflater;
    private ItemClickValueListener mClickListener;

    // data is passed into the constructor
    public SubjectListAdapter(Context context, ArrayList<SubjectModel> subList) {
        this.context = context;
        this.subList = subList;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_subject, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recycled rows keep their old name and background, so both are reset before binding.
        holder.clearViews();
        holder.tvSubjectName.setText(subList.get(position).getTagName());
        // The background follows SubjectModel.isSelected at bind time; for example, a row whose
        // model is selected gets the white bordered drawable.
        if(subList.get(position).isSelected())
            holder.llTagLayout.setBackground(context.getResources().getDrawable(R.drawable.white_bg_white_border));
        else
            holder.llTagLayout.setBackground(context.getResources().getDrawable(R.drawable.grey_round_border));
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return subList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvSubjectName;
        LinearLayout llTagLayout;
        ViewHolder(View itemView) {
            super(itemView);
            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            llTagLayout = itemView.findViewById(R.id.llTagLayout);
            // The whole tag layout takes the tap, not only the name text.
            llTagLayout.setOnClickListener(this);
        }

        public void clearViews(){
            tvSubjectName.setText("");
            llTagLayout.setBackground(context.getResources().getDrawable(R.drawable.grey_round_border));

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives -1 while the item is being removed or is not yet laid out;
            // such taps never reach the listener.
            int pos = getAdapterPosition();
            if(mClickListener != null) {
                if(pos != -1){
                    mClickListener.onItemSelectedValueClick(view, pos,true);
                }
            }
        }
    }
    // allows clicks events to be caught
    public void setClickListener(ItemClickValueListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
