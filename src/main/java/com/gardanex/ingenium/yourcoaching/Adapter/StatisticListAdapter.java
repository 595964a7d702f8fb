/*
 * Shows a teacher's courses as a paged list, with an optional loading row at the end, and filters
 * them by title. list is the caller's ArrayList and is what the RecyclerView displays. filterList
 * is the adapter's own copy of every loaded course, and each filter pass draws from it. While a
 * page is fetched, paging code calls addLoading, then removeLoading, then addItems with the new
 * page. The loading row is a placeholder course marked by createdAt "loader", drawn as a progress
 * bar only while isLoadingAdded is set.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityBatchesSentTo;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class StatisticListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    private ArrayList<CourseListResult> list;
    /**
     * Starts as a copy of the constructor's list and grows only through addItems. Items inserted
     * with addItem, including the loading placeholder, are never filtered.
     */
    private ArrayList<CourseListResult> filterList;
    private ItemClickViewPositionListener mClickListener;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * While true, the last position is drawn as the loading row whatever item sits there.
     */
    private boolean isLoadingAdded = false;

    public StatisticListAdapter(Context context, ArrayList<CourseListResult> list) {
        this.context = context;
        this.list = list;
        filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                viewHolder = new ViewHolder(inflater.inflate(R.layout.item_create_course, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                viewHolder = new LoadingViewHolder(inflater.inflate(R.layout.item_loading, parent, false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.clearViews();
                StringBuffer buffer = new StringBuffer();
                viewHolder.tvCourseName.setText(list.get(position).getCourseTitle());
                // createdAt must be a numeric timestamp string. The "loader" placeholder never
                // reaches this line, because it is bound as the loading type while the flag is
                // set.
                viewHolder.tvDate.setText(Utility.getDateZone(context, Long.parseLong(list.get(position).getCreatedAt())));

                if (list.get(position).getCurrentBatch().size() > 0) {
                    for (int i = 0; i < list.get(position).getCurrentBatch().size(); i++) {
                        buffer.append(list.get(position).getCurrentBatch().get(i).getBatchName() + ", ");
                    }
                }
                // One batch gives the "to" text plus that batch's name. More batches name the
                // first and count the rest: A, B, C give the "to" text, "A", the "and" text, then
                // "2" and the "others" text. size - 1 is worked out as a number before it is
                // joined to the string. The context must be a BaseActivity for these casts to
                // work.
                if (list.get(position).getCurrentBatch().size() > 0) {
                    if (list.get(position).getCurrentBatch().size() == 1) {
                        viewHolder.tvDescription.setText(((BaseActivity) context).getActivity("to") + list.get(position).getCurrentBatch().get(0).getBatchName());
                    } else if (list.get(position).getCurrentBatch().size() >= 2) {
                        viewHolder.tvDescription.setText(((BaseActivity) context).getActivity("to") +

                                list.get(position).getCurrentBatch().get(0).getBatchName() + ((BaseActivity) context).getActivity("and") +

                                ((list.get(position).getCurrentBatch().size() - 1) + ((BaseActivity) context).getActivity("others")));

                        // Only rows with two or more batches get this handler, which opens the
                        // batch list passed as a parcelable extra under "arrayListSentTo".
                        viewHolder.tvDescription.setOnClickListener(view -> {
                            Intent intent = new Intent(new Intent(context, ActivityBatchesSentTo.class));
                            intent.putParcelableArrayListExtra("arrayListSentTo", list.get(position).getCurrentBatch());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        });

                    }
                } else {
                    viewHolder.tvDescription.setText("");
                }

                if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                    PicassoProvider.get().load(list.get(position).getCourseDisplayImage())
                            .placeholder(R.drawable.app_icon)
                            .error(R.drawable.app_icon)
                            .into(viewHolder.ivCourse);
                } else {
                    PicassoProvider.get().cancelRequest(viewHolder.ivCourse);
                    viewHolder.ivCourse.setImageResource(R.drawable.app_icon);
                }
                break;

            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 items after addLoading, position 9 (the placeholder) is the loading type and
        // positions 0 to 8 are normal.
        return (position == list.size() - 1 && isLoadingAdded) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * Appends to both lists so the new page is searchable too. If the placeholder is still in
     * list, the new items land after it, and removeLoading, which checks only the last item, can
     * no longer find it. So removeLoading must run first.
     */
    public void addItems(ArrayList<CourseListResult> userItems) {
        list.addAll(userItems);
        filterList.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, CourseListResult userItem) {
        list.add(position, userItem);
        notifyItemInserted(position);
    }

    /**
     * The placeholder goes only into list, not filterList, and is recognised later by its
     * createdAt marker.
     */
    public void addLoading() {
        isLoadingAdded = true;
        CourseListResult item = new CourseListResult();
        item.setCreatedAt("loader");
        addItem(list.size(), item);
    }

    /**
     * Removes the last item only if it carries the "loader" marker. On an empty list, getItem(-1)
     * returns null and nothing is removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;
        int position = list.size() - 1;
        CourseListResult item = getItem(position);
        if (item != null) {
            if (item.getCreatedAt().equalsIgnoreCase("loader")) {
                list.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    public void clear() {
        list.clear();
        filterList.clear();
        notifyDataSetChanged();
    }

    /**
     * Guards only the negative index that an empty list produces; any other out-of-range position
     * is left to ArrayList.get.
     */
    CourseListResult getItem(int position) {
        if (position < 0) {
            return null;
        } else {
            return list.get(position);
        }
    }

    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    @Override
    public Filter getFilter() {
        return exampleFilter;
    }

    /**
     * performFiltering runs on a worker thread and only reads filterList. publishResults runs on
     * the main thread and replaces the contents of list.
     */
    private Filter exampleFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<CourseListResult> filteredList = new ArrayList<>();

            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                // The emptiness test runs before trimming, so a query of only spaces trims to ""
                // and matches every title. Otherwise this is a case-insensitive substring test, so
                // "java" matches "Intro to Java".
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (CourseListResult item : filterList) {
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
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            list.clear();
            // list is cleared and refilled in place rather than reassigned, so the caller's
            // ArrayList keeps mirroring what is shown.
            list.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        RatingBar rbRating;
        AppCompatTextView tvCourseName;

        AppCompatTextView tvDate;
        AppCompatTextView tvStatus;
        AppCompatTextView tvDescription;
        AppCompatImageView ivCourse;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = (AppCompatTextView) itemView.findViewById(R.id.tvCourseName);
            tvDate = (AppCompatTextView) itemView.findViewById(R.id.tvDate);
            tvStatus = (AppCompatTextView) itemView.findViewById(R.id.tvStatus);
            tvDescription = (AppCompatTextView) itemView.findViewById(R.id.tvDescription);
            ivCourse = (AppCompatImageView) itemView.findViewById(R.id.ivCourse);

            itemView.setOnClickListener(this);
        }

        @Override
        protected void clear() {
        }

        public void clearViews() {
            tvStatus.setText("");
            tvCourseName.setText("");
            tvDate.setText("");
            tvDescription.setText("");
            // Drops a batch click handler left from an earlier multi-batch course, since bind sets
            // it only for two or more batches.
            tvDescription.setOnClickListener(null);
            tvDescription.setClickable(false);
            tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                mClickListener.onItemClick(getAdapterPosition(), String.valueOf(list.get(getAdapterPosition()).getCourseId()));
            }
        }
    }

    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {
        }
    }

}
