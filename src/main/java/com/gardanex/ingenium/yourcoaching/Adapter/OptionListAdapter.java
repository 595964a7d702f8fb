/*
 * Lists the text of each option in a list of choices, one card per option. A tap on a card is
 * passed to the registered listener together with the tapped position, the whole option list and
 * the two text views given to the constructor. The adapter itself never writes to those views. If
 * no listener is set, taps do nothing.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickListenerList;

import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<OptionListAdapter.MyViewHolder> {
    private List<EnglishOption> stringList;
    private Context context;
    private TextView tvHint;
    private TextViewCustomClass tv;
    private ItemClickListenerList itemClickListener;


    public OptionListAdapter(Context context, List<EnglishOption> stringList, TextViewCustomClass tv, TextView tvHint) {

        this.context = context;
        this.stringList = stringList;
        this.tv = tv;
        this.tvHint = tvHint;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvName;
        CardView cvListSearch;


        public MyViewHolder(final View view) {
            super(view);
            tvName = (AppCompatTextView) view.findViewById(R.id.tvName);
            cvListSearch = (CardView) view.findViewById(R.id.cvListSearch);

        }
    }

    public void setItemClickListener(ItemClickListenerList itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public OptionListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_row, parent, false);

        return new OptionListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvName.setText(stringList.get(position).getOptionText());

        // A new listener is set on each bind, replacing the one left by the row this holder showed
        // before. The position used is the one captured at bind time.
        holder.cvListSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tv, position, stringList, tvHint);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return stringList.size();
    }
}
