/*
 * Builds a horizontal strip of a student's subscribed courses. Each entry except the last is drawn
 * as a course card with title, star rating, vote count, bestseller tag, struck-through list price,
 * discounted price and cover image. The last position is always drawn as a "view all" tile instead
 * of a course. Both the tile and the cards report clicks to the listener with the tag
 * "subscribed". The adapter also answers HeaderDecor's sticky-header questions, treating position
 * 0 as the only header.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.util.compression.HeaderDecor;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

public class StudentCourseHorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HeaderDecor.StickyHeaderInterface {

    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private ArrayList<SubscribedCourse> list;
    private ArrayList<SubscribedCourse> filterList;
    private Context mContext;

    public StudentCourseHorizontalListAdapter(Context context, ArrayList<SubscribedCourse> list) {
        this.mContext = context;
        this.list = list;
        this.filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Card rows get their type from super.getItemViewType, which returns 0, so they fall to
        // the last branch.
        if (viewType == 0x111) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, viewGroup, false);
            return new HeaderViewHolder(itemView);
        } else if (viewType == 0x555) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, viewGroup, false);
            return new EmptyViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_course_list_horizontal, viewGroup, false);
            return new BankItemHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The currency symbol is read from the "Mydata" preferences on every bind, so a changed
        // preference shows up on the next bind.
        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currency_symbol = prefs.getString("currency_symbol", "\u20B9");

        if (holder.getItemViewType() == 0x111) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        } else if (holder.getItemViewType() == 0x555) {
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.tv_view_all.setText(((BaseActivity) mContext).getActivity("view_all"));
        } else {
            BankItemHolder bankHolder = (BankItemHolder) holder;
            bankHolder.tvCourseName.setText(list.get(position).getCourseTitle());
            bankHolder.tvBestSellerTag.setText(((BaseActivity) mContext).getActivity("bestseller"));
            // A null rating draws no stars; otherwise the text is parsed and rounded, so "3.6"
            // gives 4. Parsing happens outside the try blocks, so non-numeric text throws out of
            // the bind.
            bankHolder.rbRating.setProgress(list.get(position).getCourseRating() == null ? 0 : Math.round(Float.parseFloat(list.get(position).getCourseRating())));
            bankHolder.rbRating.setNumStars(5);
            bankHolder.tvRating.setText(list.get(position).getCourseRating() + "(" + list.get(position).getTotalVotes() + ")");

            // Only "true", in any letter case, shows the tag. INVISIBLE rather than GONE keeps its
            // space, so the cards line up.
            if ("true".equalsIgnoreCase(list.get(position).getBestsellerTag())) {
                ((BankItemHolder) holder).tvBestSellerTag.setVisibility(View.VISIBLE);
            } else {
                ((BankItemHolder) holder).tvBestSellerTag.setVisibility(View.INVISIBLE);
            }

            // If reading the price throws, for example intValue on a null value, the trace is
            // printed and the old-price view keeps whatever state the recycled row had.
            try {
                if (list.get(position).getCoursePrice().intValue() != 0) {
                    bankHolder.tvOldCost.setVisibility(View.VISIBLE);
                    bankHolder.tvOldCost.setText("" + list.get(position).getCoursePrice());
                    // OR-ing the flag adds the strike-through while keeping the view's other paint
                    // flags.
                    bankHolder.tvOldCost.setPaintFlags(bankHolder.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    bankHolder.tvOldCost.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (list.get(position).getDiscountPrice().intValue() != 0) {
                    bankHolder.tvCost.setVisibility(View.VISIBLE);
                    // The symbol is joined with no space, so "$" and 199 give "$199"; the old
                    // price above is shown with no symbol at all.
                    bankHolder.tvCost.setText(currency_symbol + list.get(position).getDiscountPrice());
                } else {
                    bankHolder.tvCost.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                PicassoProvider.get().load(list.get(position).getCourseDisplayImage())
                        .placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder)
                        .into(bankHolder.ivCourse);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the last item is shown as the "view all" entry
        if (position == list.size() - 1) {
            return 0x555;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all, not even the view-all tile.
        if (list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public void bindHeaderData(View view, int i) {

    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // Position 0 uses the heading layout; any other header position would use the card layout.
        if (headerPosition == 0) {
            return R.layout.item_course_heading;
        } else {
            return R.layout.item_course_list_horizontal;
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Every item maps to the header at position 0.
        return 0;
    }

    @Override
    public boolean isHeader(int position) {
        if (position == 0)
            return true;
        else
            return false;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_view_all;

        EmptyViewHolder(View itemView) {
            super(itemView);
            tv_view_all = itemView.findViewById(R.id.tv_view_all);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(getAdapterPosition(), "subscribed");
            }
        }
    }

    class BankItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Field initialisers run right after super(itemView) in the constructor, so itemView is
         * already set when these lookups run.
         */
        AppCompatTextView tvBestSellerTag = (AppCompatTextView) itemView.findViewById(R.id.tvBestSellerTag);
        AppCompatTextView tvCost = (AppCompatTextView) itemView.findViewById(R.id.tvCost);
        AppCompatTextView tvRating = (AppCompatTextView) itemView.findViewById(R.id.tvRating);
        AppCompatTextView tvTitle = (AppCompatTextView) itemView.findViewById(R.id.tvTitle);
        AppCompatTextView tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
        AppCompatImageView ivCourse = (AppCompatImageView) itemView.findViewById(R.id.ivCourse);
        RatingBar rbRating = (RatingBar) itemView.findViewById(R.id.rbRating);
        AppCompatTextView tvOldCost = (AppCompatTextView) itemView.findViewById(R.id.tvOldCost);

        BankItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends the same "subscribed" tag as the view-all tile, so the receiver can tell them
            // apart only by position.
            if (mClickListener != null) {
                mClickListener.onItemClick(getAdapterPosition(), "subscribed");
            }
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
