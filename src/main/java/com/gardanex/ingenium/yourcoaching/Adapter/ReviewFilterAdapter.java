/*
 * Lays out review filter chips as a single-choice list, with the chosen chip drawn dark with white
 * text and the rest light with black text. Selection lives in filterSelect, a list of flags
 * parallel to the labels and shared with the caller. A tap rewrites it so only the tapped index is
 * true, rebinds every row to repaint, then reports the index to the click listener.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

public class ReviewFilterAdapter extends RecyclerView.Adapter<ReviewFilterAdapter.ViewHolder> {

    private ArrayList<String> list;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    /**
     * Indexed by the same positions as the labels, so it needs at least as many entries as the
     * label list.
     */
    private ArrayList<Boolean> filterSelect;

    public ReviewFilterAdapter(Context context, ArrayList<String> data, ArrayList<Boolean> filterSelect) {
        this.mContext = context;
        this.list = data;
        this.filterSelect = filterSelect;
        this.mInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        // Rows at index 3 and 4 get a trailing star icon; every other row clears it so a recycled
        // view does not keep the star.
        if (position == 3 || position == 4)
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_star_24, 0);
        else
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        holder.tvName.setText(list.get(position));
        if (filterSelect.get(position)) {
            holder.tvName.setBackgroundResource(R.drawable.dark_grey_bg);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tvName.setBackgroundResource(R.drawable.grey_corner_white_bg);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single-choice update: with five chips and a tap on index 2, the flags become
                // false, false, true, false, false.
                for (int i = 0; i < filterSelect.size(); i++) {
                    if (i == position)
                        filterSelect.set(i, true);
                    else
                        filterSelect.set(i, false);
                }
                // The whole list is rebound because the previously selected chip, wherever it is,
                // must switch back to the light style.
                notifyDataSetChanged();
                if (mClickListener != null)
                    mClickListener.onItemClick(position, "");

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }

        public void clearViews() {
            tvName.setText("");
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }


    }

}
