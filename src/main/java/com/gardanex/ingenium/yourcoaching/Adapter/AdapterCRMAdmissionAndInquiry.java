/*
 * A RecyclerView adapter for the CRM admission and inquiry lists pages users in: addItems appends
 * a page, and addLoading and removeLoading wrap each load with a single loader row at the end.
 * Rows are plain maps, and a map with a "loader" key is drawn as a progress bar only while
 * isLoadingAdded is true. In admission mode each user row can expand to show its question and
 * response pairs, and tapping a row opens that user's profile. Filtering swaps the visible list,
 * so the paging methods also keep the full list in step when the two are different objects.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterCRMAdmissionAndInquiry extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    Context context;
    /**
     * The full list searched by the filter; it starts as the same object as the visible list.
     */
    ArrayList<Map> draft_homework_array;
    ArrayList<Map> draft_homework_array_filtered;
    private LayoutInflater inflater;
    /**
     * True between addLoading and removeLoading; getItemViewType shows a "loader" map as a
     * progress bar only while this is set.
     */
    private boolean isLoadingAdded = false;
    /**
     * Chooses the row layout: "admission" (any case) shows the expandable question list, any other
     * value hides the drop-down.
     */
    String name;

    /**
     * Only these two values come from getItemViewType, so onCreateViewHolder always matches one of
     * its cases.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;


    public AdapterCRMAdmissionAndInquiry(Context context, ArrayList<Map> list, String name) {
        this.context = context;
        this.name = name;
        this.draft_homework_array = list;
        this.draft_homework_array_filtered = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                ArrayList<Map> resultList;
                if (charString.isEmpty()) {
                    resultList = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map row : draft_homework_array) {
                        // Matching runs on first name, last name and contact joined without
                        // spaces, ignoring case: "Ann", "Lee", "98" becomes "annlee98", so
                        // "annlee" and "lee98" match but "ann lee" does not.
                        if (((String)row.get("first_name") + (String)row.get("last_name") + (String)row.get("contact")).toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the visible list here is why the paging methods compare list identity
                // before changing the full list.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                viewHolder = new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
                break;
            case VIEW_TYPE_NORMAL:
                viewHolder = new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_object_crm_admission, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the row holding a "loader" key becomes the loading view, and only while loading is
        // on; every other row is a normal user.
        return (isLoadingAdded && draft_homework_array_filtered.get(position).containsKey("loader")) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    /**
     * Appends a page and notifies only the new range: with 20 rows shown and 10 added, rows 20 to
     * 29 are inserted.
     */
    public void addItems(ArrayList<Map> users) {
        int oldSize = draft_homework_array_filtered.size();
        if (draft_homework_array != draft_homework_array_filtered) {
            // While a filter is active the two lists are different objects, so the page must also
            // go into the full list or the next filter would lose it; when they are the same
            // object, one addAll covers both.
            draft_homework_array.addAll(users);
        }
        draft_homework_array_filtered.addAll(users);
        notifyItemRangeInserted(oldSize, users.size());
    }

    /**
     * Inserts into the visible list only.
     */
    public void addItem(int pos, Map user) {
        draft_homework_array_filtered.add(pos, user);
        notifyItemInserted(pos);
    }

    /**
     * The loader map goes at the end of the visible list, one position past the last user.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map<String, Boolean> map = new LinkedTreeMap<>();
        map.put("loader", true);
        addItem(draft_homework_array_filtered.size(), map);
    }

    /**
     * Takes the loader off the end: with 21 rows, position 20 is checked and removed only if it
     * holds the "loader" key, so a real user is never removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;
        int position = draft_homework_array_filtered.size() - 1;
        if (draft_homework_array != draft_homework_array_filtered && !draft_homework_array.isEmpty()
                && draft_homework_array.get(draft_homework_array.size() - 1).containsKey("loader")) {
            draft_homework_array.remove(draft_homework_array.size() - 1);
        }
        // On an empty list the position is -1, and getItem returns null instead of indexing.
        Map item = getItem(position);
        if (item != null && item.containsKey("loader")) {
            draft_homework_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the visible list; when it is the same object as the full list, the full list is
     * emptied too.
     */
    public void clear() {
        int oldSize = draft_homework_array_filtered.size();
        draft_homework_array_filtered.clear();
        notifyItemRangeRemoved(0, oldSize);
    }

    Map getItem(int position) {
        if (position < 0) return null;
        return draft_homework_array_filtered.get(position);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The view type is worked out again here, so a loader row drawn after loading ended is
        // bound as a normal user.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
            case VIEW_TYPE_NORMAL:
                Map user = draft_homework_array_filtered.get(position);

                populateUser((IndexViewHolder) holder, user, position);

                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return draft_homework_array_filtered.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void populateUser(IndexViewHolder holder, Map user, int position) {
        try {
            if ((String) user.get("profile_image") != null && !((String) user.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider.get().load((String) user.get("profile_image"))
                        .placeholder(R.drawable.profile_male).error(R.drawable.profile_male)
                        .into(holder.profile_image);
            } else {
                holder.profile_image.setImageResource(R.drawable.profile_male);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In admission mode each bind rebuilds the question/response rows from "question_array",
        // one inflated child per entry.
        if(name.equalsIgnoreCase("admission")) {
            holder.tv_name.setText((String) user.get("first_name") + " " + (String) user.get("last_name"));
            holder.tv_contact.setText("+" + (String) user.get("country_code") + "-" + (String) user.get("contact"));
            // Holders are recycled, so the children from the last user bound to this holder are
            // cleared before new ones are added.
            holder.extended_list.removeAllViews();
            ArrayList<Map> listArray = (ArrayList<Map>) user.get("question_array");
            for (int i = 0; i < listArray.size(); i++) {

                LinearLayout child = (LinearLayout) View.inflate(context, R.layout.crm_question_response_object, null);
                TextView tv_question = child.findViewById(R.id.question);
                TextView tv_response = child.findViewById(R.id.response);
                tv_question.setText(listArray.get(i).get("question") + "");
                tv_response.setText(listArray.get(i).get("response") + "");
                holder.extended_list.addView(child);
            }
            // The arrow shows and hides the question list and flips its icon to match; the list's
            // visibility stays with the holder, not with the user.
            holder.drop_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.extended_list.getVisibility() == View.VISIBLE) {
                        holder.extended_list.setVisibility(View.GONE);
                        holder.drop_down
                                .setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    } else {
                        holder.extended_list.setVisibility(View.VISIBLE);
                        holder.drop_down
                                .setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    }
                }
            });
        } else {
            holder.tv_name.setText((String) user.get("first_name") + " " + (String) user.get("last_name"));
            holder.tv_contact.setText("+" + (String) user.get("country_code") + "-" + (String) user.get("contact"));
            // Outside admission mode the arrow is hidden, since no question rows are built.
            holder.drop_down.setVisibility(View.GONE);
        }

        // Gson parses the sign-up time as a Double, so it is cut to a long before Utility formats
        // it for the current time zone.
        holder.tv_signup_time.setText(((BaseActivity) context)
                .getActivity("sign_up_time") + ": " + Utility.getDateCurrentTimeZone(context, ((Double) user.get("signup_time")).longValue()));
        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is read again at click time using the position captured when the row
                // was bound.
                Map user = draft_homework_array_filtered.get(position);
                Intent i = new Intent(context, ActivityUserProfile.class);
                i.putExtra("fromWhere", "crm");
                i.putExtra("user_map", (Serializable) user);
                // NEW_TASK lets the profile start from whatever Context the adapter was given.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

    }

    public class IndexViewHolder extends BaseViewHolder {
        CircleImageView profile_image;
        AppCompatTextView tv_name, tv_contact, tv_signup_time;
        LinearLayout object_layout, extended_list;
        ImageView drop_down;

        public IndexViewHolder(View v) {
            super(v);
            this.tv_name = v.findViewById(R.id.tv_name);
            this.tv_contact = v.findViewById(R.id.tv_contact);
            this.profile_image = v.findViewById(R.id.profile_image);
            this.tv_signup_time = v.findViewById(R.id.tv_signup_time);
            this.object_layout = v.findViewById(R.id.object_layout);
            this.extended_list = v.findViewById(R.id.extended_list);
            this.drop_down = v.findViewById(R.id.drop_down);
        }

        /**
         * No per-row state is reset when this holder is cleared.
         */
        @Override
        protected void clear() {

        }
    }

    /**
     * Holds only the progress bar shown for the loader row.
     */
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
