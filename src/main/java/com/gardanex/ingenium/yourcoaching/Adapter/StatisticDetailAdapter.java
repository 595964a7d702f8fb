/*
 * Lists the subscribers of a course for a statistics screen. Each row shows the person's full
 * name, the amount paid with a currency symbol in front, the subscription date and a round profile
 * photo. The currency symbol is read once from the "Mydata" preferences when the adapter is built,
 * so a later change to that preference only shows up in a new adapter. Rows are recycled, so each
 * bind resets the row first and then sets the status visibility, the date and the image on every
 * branch.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.statisticscourse.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class StatisticDetailAdapter extends RecyclerView.Adapter<StatisticDetailAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private List<Result> list;
    private Context context;
    String currency_symbol;

    public StatisticDetailAdapter(Context context, List<Result> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);

        SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Falls back to the built-in default symbol when no currency_symbol has been saved.
        currency_symbol = prefs.getString("currency_symbol", "\u20B9");

    }

    // inflates the cell layout from xml when needed
    @Override
    public StatisticDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.item_statistic_detail, parent, false);
        return new StatisticDetailAdapter.ViewHolder(v);
    }

    // binds the data to the textview in each cell
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Clears the text and background left over from the item this recycled row showed before.
        holder.clearViews();
        {
            holder.tvCourseName.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());

            // The amount label is hidden when paid is null or empty. Otherwise it reads symbol,
            // space, amount, so "$" and "250" give "$ 250".
            if (list.get(position).getPaid() == null) {
                holder.tvStatus.setVisibility(View.GONE);
            } else if (!list.get(position).getPaid().equalsIgnoreCase("")) {

                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(currency_symbol + " " + list.get(position).getPaid());

            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }


            // subscribed_at must hold a numeric timestamp string, because Long.parseLong throws
            // NumberFormatException on anything else and the bind stops there.
            holder.tv_date.setText(Utility.getDateCurrentTimeZone(context, Long.parseLong(list.get(position).getSubscribed_at())));


            if (list.get(position).getProfileImg() != null && !list.get(position).getProfileImg().equalsIgnoreCase("")) {
                PicassoProvider.get().load(list.get(position).getProfileImg())
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.ivCourse);
            } else {
                // Cancelling first stops a Picasso load started for this view by an earlier bind
                // from finishing later and overwriting the default picture.
                PicassoProvider.get().cancelRequest(holder.ivCourse);
                holder.ivCourse.setImageResource(R.drawable.profile_male);
            }

        }
    }


    // total number of cells
    @Override
    public int getItemCount() {
        return list.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvStatus;
        AppCompatTextView tvCourseName;
        CircleImageView ivCourse;
        AppCompatTextView tv_date;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
            tvStatus = (AppCompatTextView) itemView.findViewById(R.id.tvStatus);
            ivCourse = (CircleImageView) itemView.findViewById(R.id.ivCourse);
            tv_date = (AppCompatTextView) itemView.findViewById(R.id.tv_date);
        }

        /**
         * Clears only the status and name; onBindViewHolder always sets the date and image again.
         */
        public void clearViews() {
            tvStatus.setText("");
            tvCourseName.setText("");
            tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        @Override
        public void onClick(View view) {
        }
    }


    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

}
