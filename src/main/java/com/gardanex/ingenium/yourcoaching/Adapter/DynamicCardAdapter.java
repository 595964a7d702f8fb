/*
 * Shows a list of Card objects as image rows in a RecyclerView and reports row taps to an optional
 * listener. Each bind loads the card's URL into the row's image view through Picasso, using the
 * app icon as both the placeholder and the error image.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.Card;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.List;

public class DynamicCardAdapter extends RecyclerView.Adapter<DynamicCardAdapter.ViewHolder>{
    private Context context;
    private List<Card> list;
    private LayoutInflater mInflater;
    /**
     * Stays null until setClickListener is called; ViewHolder.onClick checks for null, so taps
     * before that are ignored.
     */
    private ItemClickViewPositionListener mClickListener;

    // data is passed into the constructor
    public DynamicCardAdapter(Context context, List<Card> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    // inflates the row layout from xml when needed
    @Override
    public DynamicCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_dynamic_card , parent, false);
        return new ViewHolder(view);
    }

    // binds the card image in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.clearViews();
        // The image is requested only when the URL is non-null and non-empty. For example, a card
        // whose URL is "" skips the Picasso call entirely.
        if (list.get(position).getCardUrl() != null && !list.get(position).getCardUrl().equalsIgnoreCase("")) {
            PicassoProvider.get().load(list.get(position).getCardUrl()).
                placeholder(R.drawable.app_icon).
                error(R.drawable.app_icon).into(holder.ivCard);
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView ivCard;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain an AppCompatImageView with id ivCard, because
            // onBindViewHolder loads the image into this field.
            ivCard = (AppCompatImageView) itemView.findViewById(R.id.ivCard);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed or the layout is pending, and that value is passed through unchanged; the
            // data argument is always an empty string.
            if (mClickListener != null) mClickListener.onItemClick(getAdapterPosition(), "");
        }

        public void clearViews(){
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickViewPositionListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
