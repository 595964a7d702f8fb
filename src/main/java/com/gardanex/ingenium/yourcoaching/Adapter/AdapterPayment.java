/*
 * Renders a list of fee records, each a Map of string fields such as status, amount, name,
 * due_date, paid_at and teacher_name, as rows in a RecyclerView. onBindViewHolder picks which half
 * of a row to show, and how to fill it, from two things: the fromWhere mode ("admin" or "student")
 * and the record's status. The host Context must be an ActivityStudentFees that is also a
 * BaseActivity. Labels come from its getActivity lookup and due dates from its getDateOnly.
 * Tapping either half calls its showPaymentStatusPage with the record's ids.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterPayment extends RecyclerView.Adapter<AdapterPayment.IndexViewHolder> {

    Context context;
    /**
     * batch_array_filtered starts as the same list object as batch_array, and only the filtered
     * reference is read for binding and counting.
     */
    ArrayList<Map> batch_array, batch_array_filtered;
    private LayoutInflater inflater;
    String fromWhere;
    ActivityStudentFees activityStudentFees;

    public AdapterPayment(Context context, ArrayList<Map> batch_array, String fromWhere) {
        this.context = context;
        // The cast throws ClassCastException at construction unless the context is an
        // ActivityStudentFees, and the click handlers in onBindViewHolder call through this
        // reference.
        activityStudentFees = (ActivityStudentFees) context;
        this.batch_array = batch_array;
        this.batch_array_filtered = batch_array;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_payment, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // The currency symbol is read from the "Mydata" preferences on every bind, so a change
        // there shows on the next rebind.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", 0);
        // Falls back to the rupee sign when no currency_symbol has been stored.
        String currencySymbol = sharedPreferences.getString("currency_symbol", "\u20B9");
        Map map = batch_array_filtered.get(position);
        String date = "";
        // due_date must be a numeric string when present; TextUtils.isEmpty treats null and ""
        // alike, so a missing due date leaves date as "" rather than failing, while non-numeric
        // text makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty((String) map.get("due_date"))) {
            long due_date = Long.parseLong((String) map.get("due_date"));
            date = ((BaseActivity) context).getDateOnly(due_date);
        }
        int greenColor = Color.parseColor("#3AFF00");
        int redColor = Color.parseColor("#FF0000");
        String status;
        long due_date;
        // The mode is matched ignoring case; a null fromWhere throws here, and any other value
        // leaves the row's texts and visibility as inflated, with only the click listeners below
        // attached.
        if (fromWhere.equalsIgnoreCase("admin")) {
            status = (String) map.get("status");
            // Admin view: unpaid records (due or pending) go on the right half with the red status
            // colour and the left half hidden.
            if (status.equalsIgnoreCase("due") || status.equalsIgnoreCase("pending")) {
                holder.ll_gradient_right.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient));//admin
                holder.tv_status_right.setTextColor(redColor);
                holder.ll_left_side.setVisibility(View.GONE);
                if (status.equalsIgnoreCase("due")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("due"));
                } else if (status.equalsIgnoreCase("pending")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("pending"));
                }
                holder.tv_amount_right.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_right.setText((String) map.get("name"));
                holder.tv_date_right.setText(date);

            } else if (status.equalsIgnoreCase("paid")) {//admin
                // Admin view: a paid record goes on the left half in green, labelled "received",
                // together with the time it was received.
                holder.ll_gradient_left.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient_paid));
                holder.tv_status_left.setTextColor(greenColor);
                holder.ll_right_side.setVisibility(View.GONE);
                holder.tv_amount_left.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_left.setText((String) map.get("name"));
                holder.tv_date_left.setText(date);
                holder.tv_payment_date_left.setVisibility(View.VISIBLE);

                // paid_at must be present and numeric for every paid, marked or waived record;
                // unlike due_date it is parsed without an emptiness check.
                // Utility.getDateCurrentTimeZone then turns it into the text shown.
                due_date = Long.parseLong((String) map.get("paid_at"));
                if (status.equalsIgnoreCase("paid")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("received"));
                    holder.tv_payment_date_left.setText(((BaseActivity) context).getActivity("received") + ": " + Utility.getDateCurrentTimeZone(context, due_date));
                }

            } else if (status.equalsIgnoreCase("marked") || status.equalsIgnoreCase("waived")) {
                // Admin view: marked and waived records use the right half in green, and add a
                // line naming the teacher who set the status.
                holder.ll_gradient_right.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient_paid));//admin
                holder.tv_status_right.setTextColor(greenColor);
                holder.ll_left_side.setVisibility(View.GONE);
                holder.tv_amount_right.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_right.setText((String) map.get("name"));
                holder.tv_date_right.setText(date);
                holder.tv_payment_date_right.setVisibility(View.VISIBLE);

                due_date = Long.parseLong((String) map.get("paid_at"));
                if (status.equalsIgnoreCase("marked")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("marked_as_paid"));
                    holder.tv_payment_date_right.setText(((BaseActivity) context).getActivity("marked") + ": " + Utility.getDateCurrentTimeZone(context, due_date));
                    holder.tv_payment_via_right.setVisibility(View.VISIBLE);
                    // Builds text such as "(by - <teacher_name>)", where the "by" word comes from
                    // the activity's label lookup.
                    holder.tv_payment_via_right.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");
                } else if (status.equalsIgnoreCase("waived")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("waived"));
                    holder.tv_payment_date_right.setText(((BaseActivity) context).getActivity("waived") + ": " + Utility.getDateCurrentTimeZone(context, due_date));
                    holder.tv_payment_via_right.setVisibility(View.VISIBLE);
                    holder.tv_payment_via_right.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");
                }
            }

        } else if (fromWhere.equalsIgnoreCase("student")) {
            status = (String) map.get("status");
            if (status.equalsIgnoreCase("due") || status.equalsIgnoreCase("pending")) {
                holder.ll_right_side.setVisibility(View.GONE);//student
                if (status.equalsIgnoreCase("due")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("due"));
                } else if (status.equalsIgnoreCase("pending")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("pending"));
                }
                holder.tv_amount_left.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_left.setText((String) map.get("name"));
                holder.tv_date_left.setText(date);

            } else if (status.equalsIgnoreCase("paid")) {
                holder.ll_left_side.setVisibility(View.GONE);//student
                holder.tv_amount_right.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_right.setText((String) map.get("name"));
                holder.tv_date_right.setText(date);
                holder.tv_payment_date_right.setVisibility(View.VISIBLE);

                due_date = Long.parseLong((String) map.get("paid_at"));
                if (status.equalsIgnoreCase("paid")) {
                    holder.tv_status_right.setText(((BaseActivity) context).getActivity("paid"));
                    holder.tv_payment_date_right.setText(((BaseActivity) context).getActivity("paid") + ": " + Utility.getDateCurrentTimeZone(context, due_date));
                }

            } else if (status.equalsIgnoreCase("marked") || status.equalsIgnoreCase("waived")) {
                // Student view: marked and waived records use the left half in green, with the
                // same teacher line as the admin view but on the left-side views.
                holder.ll_gradient_left.setBackground(context.getResources().getDrawable(R.drawable.payment_gradient_paid));//student
                holder.tv_status_left.setTextColor(greenColor);
                holder.ll_right_side.setVisibility(View.GONE);
                holder.tv_amount_left.setText(currencySymbol + " " + (String) map.get("amount"));
                holder.tv_name_left.setText((String) map.get("name"));
                holder.tv_date_left.setText(date);
                holder.tv_payment_date_left.setVisibility(View.VISIBLE);

                due_date = Long.parseLong((String) map.get("paid_at"));
                if (status.equalsIgnoreCase("marked")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("marked_as_paid"));
                    holder.tv_payment_date_left.setText(((BaseActivity) context).getActivity("marked") + ": " + Utility.getDateCurrentTimeZone(context, due_date));
                    holder.tv_payment_via_left.setVisibility(View.VISIBLE);
                    holder.tv_payment_via_left.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");
                } else if (status.equalsIgnoreCase("waived")) {
                    holder.tv_status_left.setText(((BaseActivity) context).getActivity("waived"));
                    holder.tv_payment_date_left.setText(((BaseActivity) context).getActivity("waived") + ": " + Utility.getDateCurrentTimeZone(context, due_date));
                    holder.tv_payment_via_left.setVisibility(View.VISIBLE);
                    holder.tv_payment_via_left.setText("(" + ((BaseActivity) context).getActivity("by") + " - " + (String) map.get("teacher_name") + ")");
                }
            }
        }

        // The two numeric ids arrive as Double values, so String.valueOf gives text such as "42.0"
        // for 42, and a missing key gives "null".
        final String user_fee_id = String.valueOf((Double) map.get("user_fee_id"));
        String order_id_s = String.valueOf((Double) map.get("fee_order_id"));
        // order_id is read as a String, unlike the two numeric ids above.
        final String order_id = (String) map.get("order_id");
        // Both halves get the same handler, so whichever half is visible opens the payment status
        // page for this record's user_fee_id and order_id.
        holder.ll_right_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStudentFees.showPaymentStatusPage(user_fee_id, order_id, ((BaseActivity) context).getActivity("please_wait_fetching_payment"));
            }
        });

        holder.ll_left_side.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityStudentFees.showPaymentStatusPage(user_fee_id, order_id, ((BaseActivity) context).getActivity("please_wait_fetching_payment"));
            }
        });
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position. The GONE/VISIBLE changes made in onBindViewHolder therefore never carry over
     * to a different record's row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        return batch_array_filtered.size();
    }

    /**
     * Item ids equal positions, so they follow a row's index, not the record it shows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds both halves of adapter_object_payment: the right-side and left-side containers, their
     * gradient backgrounds, and six text views each for status, amount, name, due date, payment
     * date and "by" line.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_status_right, tv_amount_right, tv_name_right, tv_date_right, tv_payment_date_right, tv_payment_via_right;
        TextView tv_status_left, tv_amount_left, tv_name_left, tv_date_left, tv_payment_date_left, tv_payment_via_left;
        LinearLayout ll_right_side, ll_left_side, ll_gradient_right, ll_gradient_left;

        public IndexViewHolder(View itemView) {
            super(itemView);
            ll_right_side = (LinearLayout) itemView.findViewById(R.id.ll_right_side);
            ll_left_side = (LinearLayout) itemView.findViewById(R.id.ll_left_side);
            ll_gradient_right = (LinearLayout) itemView.findViewById(R.id.ll_gradient_right);
            ll_gradient_left = (LinearLayout) itemView.findViewById(R.id.ll_gradient_left);
            tv_status_right = (TextView) itemView.findViewById(R.id.tv_status_right);
            tv_amount_right = (TextView) itemView.findViewById(R.id.tv_amount_right);
            tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
            tv_date_right = (TextView) itemView.findViewById(R.id.tv_date_right);
            tv_payment_date_right = (TextView) itemView.findViewById(R.id.tv_payment_date_right);
            tv_payment_via_right = (TextView) itemView.findViewById(R.id.tv_payment_via_right);
            tv_status_left = (TextView) itemView.findViewById(R.id.tv_status_left);
            tv_amount_left = (TextView) itemView.findViewById(R.id.tv_amount_left);
            tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
            tv_date_left = (TextView) itemView.findViewById(R.id.tv_date_left);
            tv_payment_date_left = (TextView) itemView.findViewById(R.id.tv_payment_date_left);
            tv_payment_via_left = (TextView) itemView.findViewById(R.id.tv_payment_via_left);
        }
    }
}
