/*
 * Presents fee summary cards in an endlessly scrolling list that repeats the first three records
 * in turn. Each card gets its own gradient background and the stored currency symbol. getItemCount
 * reports Integer.MAX_VALUE, and onBindViewHolder maps any position to one of the first three
 * records with position % 3.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterFeeInfoCards extends RecyclerView.Adapter<AdapterFeeInfoCards.IndexViewHolder> {
    Context context;
    /**
     * Must hold at least three records, because positions map to indexes 0 to 2 and a shorter list
     * throws IndexOutOfBoundsException when that card is bound.
     */
    ArrayList<Map> arrayListResults;
    ActivityFeesAdmin activityFeesAdmin;
    private LayoutInflater inflater;

    public AdapterFeeInfoCards(Context context, ArrayList<Map> arrayListResults, ActivityFeesAdmin activityFeesAdmin) {
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.activityFeesAdmin = activityFeesAdmin;
        // Create the Layout Inflater ya ha hum layout ko fetch karke bhar ke late ha idhar hi
        inflater = LayoutInflater.from(context);
    }

    // create the view holder object and return it
    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_id = R.layout.adapter_fee_info_cards;

        View view = inflater.inflate(layout_id, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    // Bind the data to the UI using view holder object
    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // The symbol is read from the "Mydata" preferences on every bind, so a changed
        // currency_symbol appears on the next card bound; when the key is unset, the built-in
        // default is used.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String currency_symbol = sharedPreferences.getString("currency_symbol", "\u20b9");

        holder.tv_currency_symbol.setText(currency_symbol);

        // Picks record and gradient by position modulo 3; for example position 7 gives 7 % 3 = 1,
        // so the card shows entry 1 on gradient_fee_card_2. Bound positions are non-negative, so
        // the three cases cover every bind.
        switch (position % 3) {
            case 0:
                holder.tv_heading.setText((String) arrayListResults.get(0).get("name"));
                holder.tv_amount.setText((String) arrayListResults.get(0).get("amount"));
                holder.ll_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_fee_card_1));
                break;
            case 1:
                holder.tv_heading.setText((String) arrayListResults.get(1).get("name"));
                holder.tv_amount.setText((String) arrayListResults.get(1).get("amount"));
                holder.ll_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_fee_card_2));
                break;
            case 2:
                holder.tv_heading.setText((String) arrayListResults.get(2).get("name"));
                holder.tv_amount.setText((String) arrayListResults.get(2).get("amount"));
                holder.ll_main.setBackground(context.getResources().getDrawable(R.drawable.gradient_fee_card_3));
                break;
        }
    }

    // 'view holder' object
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_main;
        TextView tv_heading, tv_amount, tv_currency_symbol;


        // design se link
        public IndexViewHolder(View itemView) {
            super(itemView);
            ll_main = itemView.findViewById(R.id.ll_main);
            tv_heading = itemView.findViewById(R.id.tv_heading);
            tv_amount = itemView.findViewById(R.id.tv_amount);

            tv_currency_symbol = itemView.findViewById(R.id.tv_currency_symbol);
        }
    }

    /**
     * Integer.MAX_VALUE makes the list effectively endless, cycling the same three cards
     * regardless of how many records the list holds.
     */
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Each position gets its own view type, so with an endless count a holder is only reused for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
