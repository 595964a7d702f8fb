/*
 * Lists the students of a batch with their fee state and lets an admin send a fee reminder from a
 * row. Each row map puts the row in one of three states: no plan, paid or due. A due row shows
 * either a Notify button or a countdown until notifying is allowed again. Tapping Notify calls
 * notifyUser, which builds a topic from the production or development preference and the receiver
 * id, then posts through the Retrofit ApiService asynchronously and toggles the row's spinner,
 * button and countdown row by result. Paging markers and filtering work on batch_array_filtered,
 * which starts as the same list object as batch_array.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterFeesStudents extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    ActivityAdmission activityAdmission;
    Context context;
    /**
     * Unfiltered source that the filter searches; batch_array_filtered holds the same list until a
     * filter publishes another.
     */
    ArrayList<Map> batch_array;
    ArrayList<Map> batch_array_filtered;
    RecyclerView rv_users;
    /**
     * Read once in the constructor, so later preference changes are not seen by this adapter; the
     * defaults are the key names themselves.
     */
    String sender_id, client_id, ProductionOrDevelopment;

    ApiService apiService;
    /**
     * The client is created per adapter, and apiService is fetched from it on each notify call.
     */
    RetroClient retroClient = new RetroClient();
    private LayoutInflater inflater;
    /**
     * True between addLoading and removeLoading; while set, getItemViewType makes the last row the
     * spinner row.
     */
    private boolean isLoadingAdded = false;

    public AdapterFeesStudents(Context context, ArrayList<Map> batch_array, RecyclerView rv_users) {
        this.context = context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        this.rv_users = rv_users;
        inflater = LayoutInflater.from(context);
        SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        sender_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");
        ProductionOrDevelopment = prefs.getString("production_or_development", "production_or_development");
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new IndexViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_batch_fees_student, parent, false));
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with three students plus the marker and the flag set, position 3 is loading.
        return (isLoadingAdded && (position == batch_array_filtered.size() - 1)) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // This local shadows nothing used below, but it holds the view type and not a row type.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                // Every row value is read as a String except the two ids below; is_fee and
                // fee_status must be present for the equalsIgnoreCase calls.
                final Map user = batch_array_filtered.get(position);
                String profile_image = (String) user.get("profile_image");
                String notify_status = (String) user.get("notify_status");
                String fee_status = (String) user.get("fee_status");
                String is_fee = (String) user.get("is_fee");

                // Ids arrive as Doubles, so String.valueOf yields, for example, "45.0"; that text
                // goes both into the topic and into the API call.
                final String reciever_id = String.valueOf((Double) user.get("client_user_id"));
                final String user_id = String.valueOf((Double) user.get("user_id"));

                // Default texts are set on each bind; the 24-hour countdown is replaced below only
                // when a due row is still cooling down.
                indexViewHolder.tv_notify_button.setText(((BaseActivity) context).getActivity("notify"));
                indexViewHolder.tv_timelapse.setText(((BaseActivity) context).getActivity("notify_will_be_available_in") + ": 24 " + ((BaseActivity) context).getActivity("hours"));

                // A row without a fee plan shows grey "no plan" text and hides both the Notify
                // button and the countdown row, whatever its fee_status.
                if (is_fee.equalsIgnoreCase("false")) {
                    indexViewHolder.tv_status.setText(((BaseActivity) context).getActivity("no_plan"));
                    indexViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.grey));
                    indexViewHolder.tv_notify_button.setVisibility(View.GONE);
                    indexViewHolder.ll_notify_option_availability.setVisibility(View.GONE);
                } else {
                    if (fee_status.equalsIgnoreCase("due")) {
                        indexViewHolder.tv_status.setText(((BaseActivity) context).getActivity("due"));
                        indexViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.red));

                        // notify_status "true" means a reminder may be sent now; any other value
                        // shows the countdown instead.
                        if (notify_status.equalsIgnoreCase("true")) {
                            indexViewHolder.tv_notify_button.setVisibility(View.VISIBLE);
                        } else {
                            indexViewHolder.tv_notify_button.setVisibility(View.GONE);
                            indexViewHolder.ll_notify_option_availability.setVisibility(View.VISIBLE);

                            // time_remaining holds seconds as a string and is parsed twice, once
                            // for each unit.
                            String secondsRemaining = (String) user.get("time_remaining");
                            // % 3600 keeps the part under an hour, and / 60 gives whole minutes:
                            // 5400 seconds gives 1 hour and 30 minutes, and 59 seconds gives 0
                            // hours and 0 minutes.
                            long minutes = Long.parseLong(secondsRemaining)%3600/60;
                            long hours = Long.parseLong(secondsRemaining)/3600;

                            indexViewHolder.tv_timelapse.setText(((BaseActivity) context).getActivity("notify_will_be_available_in") + ": " + hours + " "+ ((BaseActivity) context).getActivity("hours") + " " + minutes + " " + ((BaseActivity) context).getActivity("minutes") + ".");
                        }
                    } else if (fee_status.equalsIgnoreCase("paid")) {
                        indexViewHolder.tv_status.setText(((BaseActivity) context).getActivity("paid"));
                        indexViewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.green_original));
                        indexViewHolder.tv_notify_button.setVisibility(View.GONE);
                        indexViewHolder.ll_notify_option_availability.setVisibility(View.GONE);
                    }
                }


                // The listener is replaced on each bind, so it always captures the ids and views
                // of the row bound last.
                indexViewHolder.tv_notify_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The holder's own views are passed so the callback can update the row
                        // that was tapped.
                        notifyUser(reciever_id, user_id, indexViewHolder.tv_notify_button,
                                indexViewHolder.progress_bar_notify, indexViewHolder.ll_notify_option_availability);
                    }
                });

                indexViewHolder.object_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ActivityStudentFees.class);
                        // The whole row map is passed as the extra, cast to Serializable, together
                        // with the fromWhere value "admin".
                        intent.putExtra("user", (Serializable) user);
                        intent.putExtra("fromWhere", "admin");
                        context.startActivity(intent);
                    }
                });

                indexViewHolder.tv_name.setText((String) user.get("first_name") + " " + user.get("last_name"));
                // Shown as "+", then the country code, a hyphen and the contact number.
                indexViewHolder.tv_contact.setText("+" + (String) user.get("country_code") + "-" + (String) user.get("contact"));

                // A null or empty URL skips Picasso; any exception thrown while starting the load
                // is caught and ignored.
                if (profile_image != null) {
                    try {
                        if (!profile_image.equalsIgnoreCase("")) {
                            // Picasso shows the profile_male drawable while loading and again if
                            // the load fails.
                            PicassoProvider
                                    .get()
                                    .load(profile_image)
                                    .placeholder(R.drawable.profile_male)
                                    .error(R.drawable.profile_male)
                                    .into(indexViewHolder.civ_profile_image);
                        }
                    } catch (Exception e) {

                    }
                }

                break;
            case VIEW_TYPE_LOADING:
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                loadingViewHolder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The Notify flow: it shows the row spinner, sends the reminder, and on the result either
     * shows the countdown row or brings the button back.
     */
    private void notifyUser(String reciever_id, String user_id, final TextView tv_notify_button, final ProgressBar progress_bar_notify,
                            final LinearLayout ll_notify_option_availability) {
        progress_bar_notify.setVisibility(View.VISIBLE);
        // The button is hidden before the request so it cannot be tapped again while the call is
        // in flight.
        tv_notify_button.setVisibility(View.GONE);
        apiService = retroClient.getApiService(context);

        String topic = "";
        // These are exact, case-sensitive matches; any other setting keeps the initial empty
        // topic.
        if (ProductionOrDevelopment.equals("Production")) {
            topic = "productionuser" + reciever_id;
        } else if (ProductionOrDevelopment.equals("Development")) {
            topic = "developmentuser" + reciever_id;
        }

        // enqueue runs the call off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch views.
        apiService.notifyStudentForFee(user_id, "Fee", topic, sender_id, client_id, reciever_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Any HTTP response, whether success or error, hides the spinner and shows the
                // countdown row with whatever text was last bound.
                progress_bar_notify.setVisibility(View.GONE);
                ll_notify_option_availability.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // On a network or conversion failure the button returns so the admin can try
                // again.
                progress_bar_notify.setVisibility(View.GONE);
                tv_notify_button.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return batch_array_filtered.size();
    }

    /**
     * Appends to the displayed list, which is also batch_array unless a filter has already
     * published a different list.
     */
    public void addItems(ArrayList<Map> userItems) {
        batch_array_filtered.addAll(userItems);
        notifyDataSetChanged();
    }

    public void addItem(int position, Map userItem) {
        batch_array_filtered.add(position, userItem);
        notifyItemInserted(position);
    }

    /**
     * The flag is set before the insert so that the bind for the new last row treats it as
     * loading; the marker holds only the "loader" key.
     */
    public void addLoading() {
        isLoadingAdded = true;
        Map myMap = new LinkedTreeMap();
        myMap.put("loader", true);
        addItem(batch_array_filtered.size(), myMap);
    }

    /**
     * Removes the last row only when it is the marker; an empty list gives position -1, getItem
     * returns null and nothing is removed.
     */
    public void removeLoading() {
        isLoadingAdded = false;
        int position = batch_array_filtered.size() - 1;
        Map item = getItem(position);
        if (item != null && item.containsKey("loader")) {
            batch_array_filtered.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        batch_array_filtered.clear();
        notifyDataSetChanged();
    }

    /**
     * A negative position returns null, while a position past the end throws
     * IndexOutOfBoundsException from the list.
     */
    Map getItem(int position) {
        if (position < 0)
            return null;
        else
            return batch_array_filtered.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                // An empty query returns the source list object itself.
                if (charString.isEmpty()) {
                    result = batch_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    Map map;

                    for (int i = 0; i < batch_array.size(); i++) {
                        map = batch_array.get(i);
                        // The query is matched, case-insensitively, against the full name,
                        // fee_status or contact, so the query "due" keeps every row whose status
                        // is due.
                        String name = (String) map.get("first_name") + " " + (String) map.get("last_name");
                        if (name.toLowerCase().contains(charString.toLowerCase())
                                || ((String) map.get("fee_status")).toLowerCase().contains(charString.toLowerCase())
                                || ((String) map.get("contact")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(map);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the reference, so later addItems and the loader methods change the
                // filtered list and not batch_array.
                batch_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever rows shift.
        return position;
    }


    /**
     * There is one layout for student rows, so every view field is looked up in each holder.
     */
    public class IndexViewHolder extends BaseViewHolder {
        TextView tv_status, tv_name, tv_contact, tv_notify_button, tv_timelapse;
        CircleImageView civ_profile_image;
        LinearLayout object_layout, ll_notify_option_availability;
        ProgressBar progress_bar_notify;

        public IndexViewHolder(View itemView) {
            super(itemView);
            progress_bar_notify = (ProgressBar) itemView.findViewById(R.id.progress_bar_notify);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_contact = (TextView) itemView.findViewById(R.id.tv_contact);
            civ_profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            ll_notify_option_availability = (LinearLayout) itemView.findViewById(R.id.ll_notify_option_availability);
            tv_timelapse = (TextView) itemView.findViewById(R.id.tv_timelapse);
            tv_notify_button = (TextView) itemView.findViewById(R.id.tv_notify_button);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
        }

        @Override
        protected void clear() {

        }
    }

    /**
     * Holder for the loader row, whose spinner is made visible on bind.
     */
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
