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
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;

/**
 * The home page's row of courses the student may take: a heading first, the courses, and "view all"
 * last (the caller puts a blank course at both ends). A course is sent to the listener as type "assigned".
 */
public class CourseSubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickViewPositionListener mClickListener;
    private ArrayList<AssignedCourse> list;
    private Context mContext;
    private String isSubscribed;

    public CourseSubscribeAdapter(Context context, ArrayList<AssignedCourse> list, String isSubscribed) {
        this.mContext = context;
        this.list = list;
        this.isSubscribed = isSubscribed;
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0x111) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_heading, viewGroup, false));
        } else if (viewType == 0x555) {
            return new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, viewGroup, false));
        } else {
            return new CourseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_list_horizontal, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SharedPreferences prefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currency_symbol = prefs.getString("currency_symbol", "\u20B9");
        if (holder.getItemViewType() == 0x555) {
            ((EmptyViewHolder) holder).tv_view_all.setText(((BaseActivity) mContext).getActivity("view_all"));
        } else if (holder.getItemViewType() != 0x111) {
            CourseHolder h = (CourseHolder) holder;
            AssignedCourse course = list.get(position);
            h.tvCourseName.setText(course.getCourseTitle());
            h.tvBestSellerTag.setText(((BaseActivity) mContext).getActivity("bestseller"));
            h.tvBestSellerTag.setVisibility("true".equalsIgnoreCase(course.getBestsellerTag()) ? View.VISIBLE : View.INVISIBLE);
            h.rbRating.setNumStars(5);
            h.rbRating.setProgress(course.getCourseRating() == null ? 0 : Math.round(Float.parseFloat(course.getCourseRating())));
            h.tvRating.setText(course.getCourseRating() + "(" + course.getTotalVotes() + ")");
            if (course.getCoursePrice() != null && course.getCoursePrice() != 0) {
                h.tvOldCost.setVisibility(View.VISIBLE);
                h.tvOldCost.setText("" + course.getCoursePrice());
                h.tvOldCost.setPaintFlags(h.tvOldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                h.tvOldCost.setVisibility(View.INVISIBLE);
            }
            if (course.getDiscountPrice() != null && course.getDiscountPrice() != 0) {
                h.tvCost.setVisibility(View.VISIBLE);
                h.tvCost.setText(currency_symbol + course.getDiscountPrice());
            } else {
                h.tvCost.setVisibility(View.INVISIBLE);
            }
            if (course.getCourseDisplayImage() != null && !course.getCourseDisplayImage().equalsIgnoreCase("")) {
                PicassoProvider.get().load(course.getCourseDisplayImage()).placeholder(R.drawable.image_place_holder)
                        .error(R.drawable.image_place_holder).into(h.ivCourse);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 0x111;
        if (position == list.size() - 1) return 0x555;
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void clicked(int position) {
        if (mClickListener != null) mClickListener.onItemClick(position, "assigned");
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_view_all;

        EmptyViewHolder(View itemView) {
            super(itemView);
            tv_view_all = itemView.findViewById(R.id.tv_view_all);
            itemView.setOnClickListener(v -> clicked(getAdapterPosition()));
        }
    }

    class CourseHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvBestSellerTag = itemView.findViewById(R.id.tvBestSellerTag);
        AppCompatTextView tvCost = itemView.findViewById(R.id.tvCost);
        AppCompatTextView tvRating = itemView.findViewById(R.id.tvRating);
        AppCompatTextView tvCourseName = itemView.findViewById(R.id.tvCourseName);
        AppCompatImageView ivCourse = itemView.findViewById(R.id.ivCourse);
        RatingBar rbRating = itemView.findViewById(R.id.rbRating);
        AppCompatTextView tvOldCost = itemView.findViewById(R.id.tvOldCost);

        CourseHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> clicked(getAdapterPosition()));
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
