/*
 * Shows course cards in a RecyclerView and filters them by title. Binding reads the Result at each
 * position and fills in the title, rating, bestseller tag, struck-through original price,
 * discounted price with a stored currency symbol, and cover image. The filter searches a copy of
 * the list taken in the constructor. It writes matches back into the displayed list, which is the
 * caller's own ArrayList, and then redraws every row. Row taps go to an optional
 * ItemClickViewPositionListener set after construction.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class StudentCourseListAdapter extends RecyclerView.Adapter<StudentCourseListAdapter.ViewHolder> implements Filterable {
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    /**
     * list is what is displayed and is rewritten by each filter pass; filterList is the full set
     * that is searched, fixed at construction.
     */
    private ArrayList<Result> list, filterList;
    private Context context;


    public StudentCourseListAdapter(Context context, ArrayList<Result> list) {
        this.context = context;
        this.list = list;
        // A snapshot of references, so a later filter pass can restore items an earlier pass
        // removed from list; items added to list afterwards are not in it.
        filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_course_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The currency symbol is read on every bind, so a change to the stored value appears on
        // the next rebind; a missing key uses the default given here.
        SharedPreferences pref = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currency = pref.getString("currency_symbol","\u20b9");
        holder.tvCourseName.setText(list.get(position).getCourseTitle());
        if (list.get(position).getCourseRating() != null){
            // The text rating is parsed and rounded half up, e.g. "3.5" gives 4 and "4.2" gives 4.
            holder.rbRating.setProgress(Math.round(Float.parseFloat(list.get(position).getCourseRating())));
        }else{
            holder.rbRating.setProgress(0);
        }
        holder.rbRating.setNumStars(5);
        holder.tvRating.setText(list.get(position).getCourseRating() + "(" + list.get(position).getTotalVotes() + ")");

        // Only the text "true", in any letter case, shows the tag; null or any other value hides
        // it.
        if (list.get(position).getBestsellerTag() != null && list.get(position).getBestsellerTag().equalsIgnoreCase("true")) {
            holder.tvBestSellerTag.setVisibility(View.VISIBLE);
        }else{
            holder.tvBestSellerTag.setVisibility(View.GONE);
        }
        try {
            // Compares the whole-number part of the price with zero. Any exception, such as one
            // from a null price, is caught so the remaining fields still bind.
            if (list.get(position).getCoursePrice().intValue() != 0){
                holder.tvOldCost.setVisibility(View.VISIBLE);
                holder.tvOldCost.setText("" + list.get(position).getCoursePrice());
                // OR-ing keeps the view's existing paint flags and adds strike-through; the flag
                // stays on this recycled view but only shows while the view is visible.
                holder.tvOldCost.setPaintFlags(holder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.tvOldCost.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            if (list.get(position).getDiscountPrice().intValue() != 0){
                holder.tvCost.setVisibility(View.VISIBLE);
                holder.tvCost.setText(currency + list.get(position).getDiscountPrice());
            }else{
                holder.tvCost.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // An image is requested only for a non-empty URL; otherwise no request is made and the
        // image view is left as it is.
        if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
            PicassoProvider.get().load(list.get(position).getCourseDisplayImage()).placeholder(R.drawable.image_place_holder).error(R.drawable.image_place_holder).into(holder.ivCourse);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivCourse;
        AppCompatTextView tvBestSellerTag, tvCost, tvRating, tvTitle, tvCourseName, tvOldCost;
        RatingBar rbRating;

        ViewHolder(View itemView) {
            super(itemView);
            tvBestSellerTag = itemView.findViewById(R.id.tvBestSellerTag);
            tvCost = itemView.findViewById(R.id.tvCost);
            tvRating = itemView.findViewById(R.id.tvRating);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            ivCourse = itemView.findViewById(R.id.ivCourse);
            rbRating = itemView.findViewById(R.id.rbRating);
            tvOldCost = itemView.findViewById(R.id.tvOldCost);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // mClickListener is read at click time, so setClickListener also works for rows that
            // already exist; the position can be RecyclerView.NO_POSITION while the row is
            // mid-update.
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }
    }


    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Result> filteredList = new ArrayList<>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (Result item : filterList) {
                    if (item.getCourseTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. Clearing and refilling in place keeps the same list object
            // the caller holds, and notifyDataSetChanged rebinds all rows.
            list.clear();
            list.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
