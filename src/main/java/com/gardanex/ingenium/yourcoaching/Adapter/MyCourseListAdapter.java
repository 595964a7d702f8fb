/*
 * Shows a teacher's courses in a RecyclerView that can be paged and searched by title. Rows take
 * their data from list, which is the caller's own list object, while filterList is a separate
 * snapshot of every loaded course that the title filter searches. addItems and clear update both
 * lists, but addItem and the loader row change list only. The filter writes its matches back into
 * list. A caller that pages should call addLoading before a fetch and removeLoading before
 * addItems, because getItemViewType treats the last row as the loader only while isLoadingAdded is
 * set.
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

public class MyCourseListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    private Context context;
    private List<CourseListResult> list;
    private List<CourseListResult> filterList;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private boolean isLoadingAdded = false;

    public MyCourseListAdapter(Context context, List<CourseListResult> list) {
        this.context = context;
        this.list = list;
        // A copy, so filtering can empty list without losing the full set of courses it searches.
        filterList = new ArrayList<>(list);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Normal rows use the course layout and the loader row uses the progress layout.
        // getItemViewType returns only these two values, so the null default is never reached.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_course, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_LOADING:
                LoadingViewHolder emptyViewHolder = (LoadingViewHolder) holder;
                emptyViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_NORMAL:
                ViewHolder userViewHolder = (ViewHolder) holder;
                // Holders are recycled, so the previous row's status text, visibility and click
                // listeners are reset before this course is bound. Without this a reused row could
                // keep another course's share action or batch link.
                userViewHolder.clearViews();
                StringBuffer sb = new StringBuffer();
                userViewHolder.tvCourseName.setText(list.get(position).getCourseTitle());
                // createdAt is parsed as a number here. The loader item's "loader" marker never
                // reaches this line because that row takes the loading branch.
                userViewHolder.tvDate.setText(Utility.getDateZone(context, Long.parseLong(list.get(position).getCreatedAt())));
                if (list.get(position).getCurrentBatch().size() > 0) {
                    for (int i = 0; i < list.get(position).getCurrentBatch().size(); i++) {
                        sb.append(list.get(position).getCurrentBatch().get(i).getBatchName() + ", ");
                    }
                }
                // With one batch the text is the "to" string plus the batch name. With two or more
                // it adds the "and" string, the count of the remaining batches and the "others"
                // string, so three batches give the first name and the number 2. These strings
                // come from BaseActivity.getActivity, so context must be a BaseActivity.
                if (list.get(position).getCurrentBatch().size() > 0) {
                    int appliedBatchSize = list.get(position).getCurrentBatch().size();
                    if (appliedBatchSize == 1) {
                        userViewHolder.tvDescription.setText(((BaseActivity) context).getActivity("to") + "" + list.get(position).getCurrentBatch().get(0).getBatchName());
                    } else if (appliedBatchSize >= 2) {
                        userViewHolder.tvDescription.setText(((BaseActivity) context).getActivity("to") + "" + list.get(position).getCurrentBatch().get(0).getBatchName() + "" + ((BaseActivity) context).getActivity("and") + "" + (appliedBatchSize - 1) + "" + ((BaseActivity) context).getActivity("others"));
                        // Only multi-batch rows get this link; it opens the full batch list,
                        // passed as a parcelable list extra.
                        userViewHolder.tvDescription.setOnClickListener(v -> {
                            Intent intent = new Intent(new Intent(context, ActivityBatchesSentTo.class));
                            intent.putParcelableArrayListExtra("arrayListSentTo", list.get(position).getCurrentBatch());
                            // The new-task flag lets the activity start from a context that may
                            // not be an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        });
                    }
                } else {
                    userViewHolder.tvDescription.setText("");
                }


                // Status names are compared without case. Any status other than these three leaves
                // tvStatus invisible, as clearViews set it.
                if (list.get(position).getCourseStatus().equalsIgnoreCase("Incomplete")) {
                    userViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    userViewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_corner_bg));
                    userViewHolder.tvStatus.setText(list.get(position).getCourseStatus());
                } else if (list.get(position).getCourseStatus().equalsIgnoreCase("completed")) {
                    userViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    userViewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_corner_bg));
                    userViewHolder.tvStatus.setText(list.get(position).getCourseStatus());
                } else if (list.get(position).getCourseStatus().equalsIgnoreCase("Published")) {
                    userViewHolder.tvStatus.setText("Share");
                    userViewHolder.tvStatus.setVisibility(View.VISIBLE);
                    userViewHolder.tvStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_bg_corner_bg));
                    userViewHolder.tvStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sharingIntent.setType("text/plain");
                            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "course detail");
                            String template = list.get(position).getTemplate();
                            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, template);
                            context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));
                        }
                    });
                }

                // Picasso shows the app icon while the image loads and also if the load fails.
                if (list.get(position).getCourseDisplayImage() != null && !list.get(position).getCourseDisplayImage().equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(list.get(position).getCourseDisplayImage())
                            .placeholder(R.drawable.app_icon)
                            .error(R.drawable.app_icon)
                            .into(userViewHolder.ivCourse);

                } else {
                    // Cancelling stops an earlier load, started for a previous row on this
                    // recycled holder, from later filling in a wrong image.
                    PicassoProvider.get().cancelRequest(userViewHolder.ivCourse);
                    userViewHolder.ivCourse.setImageResource(R.drawable.app_icon);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // While loading, the last item is the "loader" placeholder added by addLoading()
    @Override
    public int getItemViewType(int position) {
        // Only the last position counts as the loader, and only while the flag is set, so an empty
        // list or a cleared flag gives only normal rows.
        return (isLoadingAdded && position == list.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    public void addItems(ArrayList<CourseListResult> userItems) {
        list.addAll(userItems);
        // New items also go into the search snapshot, so a later filter can find them.
        filterList.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, CourseListResult userItem) {
        // Inserts into list only; the search snapshot is left as it is.
        list.add(position, userItem);
        notifyItemInserted(position);
    }

    /**
     * Appends a placeholder item marked with the createdAt value "loader" and sets the flag, so
     * the new last row binds as a progress bar.
     */
    public void addLoading() {
        isLoadingAdded = true;
        CourseListResult result = new CourseListResult();
        result.setCreatedAt("loader");
        addItem(list.size(), result);
    }

    /**
     * Clears the flag first, then removes the last item only if it carries the "loader" marker.
     * With an empty list the position is -1, getItem returns null, and nothing is removed.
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

    CourseListResult getItem(int position) {
        // A negative position gives null instead of an index exception; positions at or beyond the
        // size are not checked.
        return position < 0 ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids follow the rows as they shift.
        return position;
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
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<CourseListResult> filteredList = new ArrayList<>();
            // A null or empty query restores every course in the snapshot. Otherwise titles are
            // matched by substring after lower-casing both sides and trimming the query, so "math"
            // matches "Applied Mathematics".
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(filterList);
            } else {
                String filterPattern = charSequence.toString().toLowerCase().trim();

                for (CourseListResult items : filterList) {
                    if (items.getCourseTitle().toLowerCase().contains(filterPattern)) {
                        filteredList.add(items);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // publishResults runs on the main thread and replaces the contents of list in place;
            // the snapshot is never changed by filtering.
            list.clear();
            list.addAll((List) filterResults.values);
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends BaseViewHolder implements View.OnClickListener {
        AppCompatTextView tvCourseName, tvDate, tvStatus, tvDescription;
        AppCompatImageView ivCourse;
        RatingBar rbRating;

        ViewHolder(View itemView) {
            super(itemView);
            tvCourseName = itemView.findViewById(R.id.tvCourseName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            ivCourse = itemView.findViewById(R.id.ivCourse);
            itemView.setOnClickListener(this);
        }

        @Override
        protected void clear() {

        }

        public void clearViews() {
            tvStatus.setText("");
            tvStatus.setOnClickListener(null);
            tvStatus.setClickable(false);
            tvStatus.setVisibility(View.INVISIBLE);
            tvDescription.setOnClickListener(null);
            tvDescription.setClickable(false);
            tvCourseName.setText("");
            tvDate.setText("");
            tvDescription.setText("");
            // Resets the background to white; the status branches in onBindViewHolder set their
            // own drawable afterwards.
            tvStatus.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // The current adapter position is read at tap time and reported with an empty
                // string as the second argument.
                mClickListener.onItemClick(getAdapterPosition(), "");
            }
        }
    }

    public class LoadingViewHolder extends BaseViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void clear() {
        }
    }
}
