/*
 * Binds a list of Gson-style maps to a RecyclerView in one of two layouts, chosen by the type
 * string given at construction. "Batches" rows show paid and due totals and a progress bar of paid
 * students, and a tap opens a per-batch fee screen. "Notifications" rows show an amount, a
 * message, a payment method and a formatted time. Rows are read from batch_array_filtered, which
 * starts as the same list object as batch_array, so items added before any filtering also land in
 * the source list. The filter swaps in a new list or restores batch_array, and paging callers wrap
 * loads with addLoading and removeLoading, which add and drop a marker map as the last row.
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
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchFees;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.BaseViewHolder;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterFees extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * View type codes: the loading code is returned only for the last position, and only while
     * isLoadingAdded is set.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    ActivityAdmission activityAdmission;
    Context context;
    /**
     * Unfiltered source that the filter searches and that an empty query restores.
     */
    ArrayList<Map> batch_array;
    /**
     * The list the adapter counts and binds; it holds the same object as batch_array until
     * publishResults assigns another list.
     */
    ArrayList<Map> batch_array_filtered;
    RecyclerView rv_users;
    /**
     * Matched case-insensitively against "Batches" and "Notifications"; any other value inflates
     * the notification layout but looks up and binds no views.
     */
    String type = "notifications";
    private LayoutInflater inflater;
    /**
     * True between addLoading and removeLoading; while set, the last row is treated as the spinner
     * row.
     */
    private boolean isLoadingAdded = false;

    public AdapterFees(Context context, ArrayList<Map> batch_array, RecyclerView rv_users, String type) {
        this.context = context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        this.rv_users = rv_users;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                // The notification layout is the fallback for every type other than "Batches".
                View v = inflater.inflate(R.layout.adapter_fees_notification, parent, false);

                if (type.equalsIgnoreCase("Notifications")) {
                    v = inflater.inflate(R.layout.adapter_fees_notification, parent, false);
                } else if (type.equalsIgnoreCase("Batches")) {
                    v = inflater.inflate(R.layout.adapter_fees_batches, parent, false);
                }

                return new IndexViewHolder(v);
            case VIEW_TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with four data rows plus the marker and the flag set, size is 5, so position 4
        // is the loading row and positions 0 to 3 are normal.
        return (isLoadingAdded && (position == batch_array_filtered.size() - 1)) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // This local shadows the type field, so the layout checks below must use this.type.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_NORMAL:
                final IndexViewHolder indexViewHolder = (IndexViewHolder) holder;

                // The currency symbol is read from preferences on every bind, with "₹" as the
                // default.
                SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                String currency_symbol = prefs.getString("currency_symbol", "₹");
                final Map batch = batch_array_filtered.get(position);

                // Both counts arrive as strings and are parsed only in the Batches branch.
                String total_paid_students = (String) batch.get("total_paid_students");
                String total_students = (String) batch.get("total_students");

                if (this.type.equalsIgnoreCase("Batches")) {
                    // The context must be a BaseActivity, or these casts throw ClassCastException;
                    // getActivity supplies the label text for each key.
                    indexViewHolder.tv_due.setText(((BaseActivity) context).getActivity("due"));
                    indexViewHolder.tv_paid.setText(((BaseActivity) context).getActivity("paid"));
                    indexViewHolder.tv_students_yet_to_pay.setText(((BaseActivity) context).getActivity("students_yet_to_pay"));
                    indexViewHolder.tv_received_amount.setText(currency_symbol + " " + (String) batch.get("total_paid_amount"));
                    indexViewHolder.tv_due_amount.setText(currency_symbol + " " + (String) batch.get("total_due_amount"));
                    indexViewHolder.tv_batch_name.setText((String) batch.get("batch_name"));
                    indexViewHolder.tv_paid_out_of_total.setText(total_paid_students + "/" + total_students);


                    // Guards the division below, so a zero total shows an empty bar instead of
                    // throwing ArithmeticException.
                    if (!(total_students.equalsIgnoreCase("0"))) {
                        // The cast to int comes before the division, so this is integer division:
                        // 3 paid out of 7 gives 300 / 7 = 42.
                        int percentage = (int) (Integer.parseInt(total_paid_students) * 100.0F) / Integer.parseInt(total_students);
                        indexViewHolder.progress_percentage.setProgress(percentage);
                    } else {
                        indexViewHolder.progress_percentage.setProgress(0);
                    }

                    indexViewHolder.object_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ActivityBatchFees.class);
                            // The id is stored in the map as a Double, so String.valueOf sends,
                            // for example, "12.0" rather than "12".
                            intent.putExtra("batch_id", String.valueOf((Double) batch.get("client_batch_id")));
                            intent.putExtra("batch_name", (String) batch.get("batch_name"));
                            context.startActivity(intent);
                        }
                    });

                } else if (this.type.equalsIgnoreCase("Notifications")) {
                    // The time is kept as a numeric string and parsed with Long.parseLong, which
                    // throws NumberFormatException on non-digits.
                    String time = (String) batch.get("time_of_notification");
                    indexViewHolder.tv_amount.setText(currency_symbol + " " + (String) batch.get("amount"));
                    indexViewHolder.tv_notification.setText((String) batch.get("message"));
                    indexViewHolder.tv_payment_method.setText((String) batch.get("method"));
                    indexViewHolder.tv_time.setText(Utility.getDateCurrentTimeZone(context, Long.parseLong(time)));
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
     * The flag is set before the insert so that the bind triggered by notifyItemInserted already
     * treats the new last row as loading.
     */
    public void addLoading() {
        isLoadingAdded = true;
        // The marker carries only the "loader" key, which removeLoading checks before deleting.
        Map myMap = new LinkedTreeMap();
        myMap.put("loader", true);
        addItem(batch_array_filtered.size(), myMap);
    }

    /**
     * Removes the last row only if it is the marker; on an empty list the position is -1, getItem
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
                ArrayList<Map> resultList;
                // An empty query returns the source list object itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = batch_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();

                    Map map;
                    for (int i = 0; i < batch_array.size(); i++) {
                        map = batch_array.get(i);
                        String name = "";

                        // Batches match on batch name alone; Notifications match on message,
                        // method or amount, all compared in lower case.
                        if(type.equalsIgnoreCase("Batches")){
                            name = (String) map.get("batch_name");
                            if (name.toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
                        }else if(type.equalsIgnoreCase("Notifications")){
                            name = (String) map.get("message");
                            if ((name.toLowerCase().contains(charString.toLowerCase())) || ((String) map.get("method")).toLowerCase().contains(charString.toLowerCase())
                            || ((String) map.get("amount")).toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(map);
                            }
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
                // Replaces the reference, so after filtering, addItems and the loader methods
                // change the filtered list and not batch_array.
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
     * Holds the views of either layout; only the fields for the current type are looked up, and
     * the rest stay null.
     */
    public class IndexViewHolder extends BaseViewHolder {
        TextView tv_paid_out_of_total, tv_received_amount, tv_due_amount, tv_students_yet_to_pay, tv_paid,
                tv_due, tv_batch_name, tv_time, tv_notification, tv_amount, tv_payment_method;
        LinearLayout object_layout;
        ProgressBar progress_percentage;

        public IndexViewHolder(View itemView) {
            super(itemView);

            if (type.equalsIgnoreCase("Batches")) {
                object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);
                tv_received_amount = (TextView) itemView.findViewById(R.id.tv_received_amount);
                tv_due_amount = (TextView) itemView.findViewById(R.id.tv_due_amount);
                tv_batch_name = (TextView) itemView.findViewById(R.id.tv_batch_name);
                tv_paid_out_of_total = (TextView) itemView.findViewById(R.id.tv_paid_out_of_total);
                progress_percentage = (ProgressBar) itemView.findViewById(R.id.progress_percentage);

                tv_students_yet_to_pay = (TextView) itemView.findViewById(R.id.tv_students_yet_to_pay);
                tv_paid = (TextView) itemView.findViewById(R.id.tv_paid);
                tv_due = (TextView) itemView.findViewById(R.id.tv_due);
            } else if (type.equalsIgnoreCase("Notifications")) {
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_notification = (TextView) itemView.findViewById(R.id.tv_notification);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_payment_method = (TextView) itemView.findViewById(R.id.tv_payment_method);
            }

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
