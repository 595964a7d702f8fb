/*
 * Lists course reviews, each showing the reviewer name, review text, a five-star rating and a
 * creation date. Rows whose client user id matches the id given to the constructor get an edit
 * icon after the name. A touch on that icon passes the row's current text and rating to the
 * EventListener so the host can open its review dialog.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Review;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickValueListener;

import java.util.ArrayList;

public class ReviewListAdapter extends RecyclerView.Adapter<ReviewListAdapter.ViewHolder> {

    private ArrayList<Review> list;
    private LayoutInflater mInflater;
    private ItemClickValueListener mClickListener;
    private EventListener listener;
    private Context mContext;
    /**
     * Kept as a string and parsed as a double on every bind, so a value like "12.0" still matches
     * a review whose id is 12.
     */
    private String client_user_id;

    public ReviewListAdapter(Context context, ArrayList<Review> data, String client_user_id, EventListener listener) {
        this.mContext = context;
        this.list = data;
        this.client_user_id = client_user_id;
        this.mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.clearViews();
        if ((int)Double.parseDouble(client_user_id) == list.get(position).getClientUserId()) {
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_edit_grey, 0);
            // Own review: a tap on the edit icon opens the review dialog
            holder.tvName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable; the array order
                    // is left, top, right, bottom.
                    final int DRAWABLE_RIGHT = 2;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Drawable[] drawables = holder.tvName.getCompoundDrawables();
                        Drawable drawableRight = drawables[DRAWABLE_RIGHT];
                        // The touch counts as an icon tap only when its raw x lies within the
                        // icon's width from the view's right edge. Returning true then consumes
                        // the event, while any other touch returns false so normal handling
                        // continues.
                        if (drawableRight != null && event.getRawX() >= (holder.tvName.getRight() - drawableRight.getBounds().width())) {
                        // The rating goes out as its first character: a bar showing 4.0 stars
                        // gives "4.0", trimmed to "4".
                        listener.showWriteReviewDialog(holder.tvDescription.getText().toString().trim(),
                                String.valueOf(holder.rbRating.getRating()).substring(0, 1));
                            return true;
                        }
                    }
                    return false;
                }
            });
        }else
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.tvDescription.setText(list.get(position).getReviewText());
        holder.tvName.setText(list.get(position).getFirstName() + " " + list.get(position).getLastName());
        // createdAt is a numeric string parsed to a long and formatted by Utility for display in
        // the date field.
        holder.tvRating.setText(Utility.getDateCurrentTimeZone(mContext,Long.parseLong(list.get(position).getCreatedAt())));
        // Progress is set from the parsed rating string, and the bar is fixed at five stars.
        holder.rbRating.setProgress(Integer.parseInt(list.get(position).getRating()));
        holder.rbRating.setNumStars(5);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setItemClickListener(ItemClickValueListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView tvName, tvRating, tvDescription;
        RatingBar rbRating;
        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvRating = itemView.findViewById(R.id.tvRating);
            rbRating = itemView.findViewById(R.id.rbRating);
            tvDescription = itemView.findViewById(R.id.tvDescription);
        }

        public void clearViews() {
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null)
                mClickListener.onItemSelectedValueClick(view, getAdapterPosition(), true);
        }

    }

    /**
     * Implemented by the host to open the write-review dialog prefilled with the user's own text
     * and single-digit rating.
     */
    public interface EventListener {
        void showWriteReviewDialog(String description, String rating);
    }

}
