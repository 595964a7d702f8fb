/*
 * Lists coupons as bordered cards showing code, labels, validity date and a discount line, and
 * passes taps to an optional ItemClickViewPositionListener. onBindViewHolder reads the currency
 * symbol from the "Mydata" preferences on every bind and casts the context to BaseActivity for all
 * label texts, so the adapter must be created from a BaseActivity. The listener is attached after
 * construction through setClickListener; until then taps do nothing.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;

public class AddCouponAdapter extends RecyclerView.Adapter<AddCouponAdapter.ViewHolder> {

    private ArrayList<Result> couponList;
    private LayoutInflater mInflater;
    private ItemClickViewPositionListener mClickListener;
    private Context mContext;

    // data is passed into the constructor
    public AddCouponAdapter(Context context, ArrayList<Result> couponList) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.couponList = couponList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_add_coupon, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // The currency symbol comes from the stored preference, with a built-in default when none
        // is saved; because it is read on each bind, a changed preference shows up on the next
        // redraw.
        String currency_symbol = pref.getString("currency_symbol", "\u20B9");

        // Coupons whose status equals "current", ignoring case, get the blue border and every
        // other status gets the light grey one; a null status makes this call throw.
        if (couponList.get(position).getStatus().equalsIgnoreCase("current"))
            holder.rlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.blue_small_round_border));
        else
            holder.rlLayout.setBackground(mContext.getResources().getDrawable(R.drawable.light_grey_small_round_border));
        holder.tvCode.setText(couponList.get(position).getCouponCode());
        holder.tv_code_title.setText(((BaseActivity) mContext).getActivity("code"));
        holder.tv_valid_till_title.setText(((BaseActivity) mContext).getActivity("valid_till"));

        try {
            // getValidTill is parsed as a long and formatted through Utility.getDateZone; if
            // parsing or formatting throws, the exception is printed and the date view keeps
            // whatever text it already had.
            holder.tvValidTill.setText(Utility.getDateZone(mContext, Long.parseLong(couponList.get(position).getValidTill())));
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // The discount line joins symbol, price and the "off" text, e.g. a price of 50 gives the
        // symbol, then "50 off", and Utility.fromHtml renders the result as HTML.
        holder.tvRsOff.setText(Utility.fromHtml(currency_symbol + couponList.get(position).getPrice() + " "+((BaseActivity) mContext).getActivity("off")));

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return couponList.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView tvRsOff, tvCode, tvValidTill, tv_code_title, tv_valid_till_title;
        RelativeLayout rlLayout;

        ViewHolder(View itemView) {
            super(itemView);
            tvRsOff = itemView.findViewById(R.id.tvRsOff);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvValidTill = itemView.findViewById(R.id.tvValidTill);
            tv_code_title = itemView.findViewById(R.id.tv_code_title);
            tv_valid_till_title = itemView.findViewById(R.id.tv_valid_till_title);
            rlLayout = itemView.findViewById(R.id.rlLayout);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position together with the coupon id as text,
            // so the listener gets both the row and the item identity.
            if (mClickListener != null)
                mClickListener.onItemClick(getAdapterPosition(), String.valueOf(couponList.get(getAdapterPosition()).getCouponId()));
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
