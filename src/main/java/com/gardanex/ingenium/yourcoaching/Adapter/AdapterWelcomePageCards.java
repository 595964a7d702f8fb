/*
 * Feeds a three-card welcome carousel in which each position gets a fixed drawable and a text
 * fetched by key through the hosting BaseActivity. The host context must be a BaseActivity,
 * because every bind casts it to one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterWelcomePageCards extends RecyclerView.Adapter<AdapterWelcomePageCards.IndexViewHolder> {


    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> arrayListResults;
    ActivityWelcomePage activityFeesAdmin;

    public AdapterWelcomePageCards(Context context, ActivityWelcomePage activityManageFees) {
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.activityFeesAdmin = activityManageFees;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_welcome_page_cards, parent, false);
        IndexViewHolder lvh = new IndexViewHolder(view);
        return lvh;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // position%3 maps positions 0, 1 and 2 to the three cards; with getItemCount fixed at 3,
        // each card appears exactly once, and a larger count would repeat them in order, e.g.
        // position 4 would show the second card.
        switch (position%3)
        {
            case 0:
                holder.textView.setText(((BaseActivity) context).getActivity("learn_anytime_anywhere"));
                holder.imageView.setImageResource(R.drawable.ic_welcome_page_1);
                break;
            case 1:
                holder.textView.setText(((BaseActivity) context).getActivity("practice_online"));
                holder.imageView.setImageResource(R.drawable.ic_welcome_page_2);
                break;
            case 2:
                holder.textView.setText(((BaseActivity) context).getActivity("track_your_progress"));

                holder.imageView.setImageResource(R.drawable.ic_welcome_page_3);
                break;
        }

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between cards.
        return position;
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the three cases in the switch.
        return 3;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        public IndexViewHolder(View view) {
            super(view);
            imageView=view.findViewById(R.id.iv);
            textView=view.findViewById(R.id.tv_tag);

        }
    }


}
