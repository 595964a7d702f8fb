/*
 * Shows one row per rating level in a RecyclerView, each with a star bar, a horizontal bar chart
 * and a percentage of the total. The constructor holds the rating list and the total count.
 * onBindViewHolder reads a row's rating and count, resets the holder, then hands the count and the
 * shared total to setAttributesToBar to draw the chart. setTotalRating changes the total used by
 * later binds without asking the list to redraw.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.List;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

public class RatingListAdapter extends RecyclerView.Adapter<RatingListAdapter.ViewHolder> {

    private ArrayList<Rating> list;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;
    /**
     * Sum across all rows; it is the chart maximum and the percentage denominator for every row.
     */
    private Integer totalRating;

    public void setTotalRating(int totalRating) {
        this.totalRating = totalRating;
    }

    public RatingListAdapter(Context context, ArrayList<Rating> data, Integer totalRating) {
        this.mContext = context;
        this.list = data;
        this.totalRating = totalRating;
        this.mInflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_rating, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RatingListAdapter.ViewHolder holder, int position) {
        // The rating arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException during binding.
        int number = Integer.parseInt(list.get(position).getRating());
        int ratingCount = list.get(position).getCount();
        holder.clearViews();
        holder.rbRating.setNumStars(list.size());
        holder.rbRating.setProgress(number);
        setAttributesToBar(totalRating, ratingCount, holder.bcRating);
        // Integer division floors the share, and the guard skips it when the total is zero: 3 of 8
        // gives 300 / 8 = 37, shown as "37%".
        if (totalRating > 0) {
            holder.tvRating.setText((100 * ratingCount) / totalRating + "%");
        }

    }

    /**
     * Draws one bar whose length is ratingCount against a maximum of totalRating, so 3 of 8 fills
     * three eighths of the chart.
     */
    public void setAttributesToBar(int totalRating, int ratingCount, BarChart barchart) {
        barchart.setBarMaxValue(totalRating);
        BarChartModel barChartModel = new BarChartModel();
        barChartModel.setBarValue(ratingCount);
        barChartModel.setBarColor(mContext.getColor(R.color.rating_color));
        barChartModel.setBarTag("active");
        List<BarChartModel> barChartModels = new ArrayList<>();
        barChartModels.add(barChartModel);
        // Bars are cleared before adding because a recycled holder's chart still carries the bar
        // from its previous row.
        barchart.removeAllBar();
        barchart.addBar(barChartModels);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        BarChart bcRating;
        RatingBar rbRating;
        AppCompatTextView tvRating;

        ViewHolder(View itemView) {
            super(itemView);
            bcRating = itemView.findViewById(R.id.bcRating);
            rbRating = itemView.findViewById(R.id.rbRating);
            tvRating = itemView.findViewById(R.id.tvRating);
        }

        public void clearViews() {
            rbRating.setProgress(0);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), "");
        }


    }


}
