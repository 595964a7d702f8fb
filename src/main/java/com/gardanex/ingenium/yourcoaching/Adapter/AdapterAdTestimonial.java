/*
 * Feeds an endlessly scrolling carousel of testimonials, each row showing a name, a text and an
 * optional round avatar loaded with Picasso. For a non-empty list getItemCount reports
 * Integer.MAX_VALUE, and onBindViewHolder maps each position onto the results by modulo, so
 * entries repeat in order. getCurrentPosition returns selectedPosition, which nothing in this
 * class changes from 0.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAdTestimonial extends  RecyclerView.Adapter<AdapterAdTestimonial.IndexViewHolder> {

    Context context;
    ArrayList<Map> arrayListResults;
    private LayoutInflater inflater;
    ActivityClientAd activityClientAd;
    int selectedPosition = 0;
    int previous_position = 0;

    public AdapterAdTestimonial(Context context, ArrayList<Map> arrayListResults, ActivityClientAd activityClientAd){
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.activityClientAd = activityClientAd;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_ad_testimonial, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        // Wraps the position into range, e.g. with 4 testimonials position 10 binds 10 % 4 = 2.
        Map testimonialMap = arrayListResults.get(position % arrayListResults.size());
        // Name and text are bound outside the try, so a non-String value for either key throws a
        // ClassCastException here.
        holder.tv_name.setText((String)testimonialMap.get("name"));
        try{
            // An image load starts only for a non-null, non-empty image_url; otherwise no request
            // is made for this row.
            if((String)testimonialMap.get("image_url") != null && ! ((String) testimonialMap.get("image_url")).equalsIgnoreCase("")){
                PicassoProvider
                        .get()
                        .load((String) testimonialMap.get("image_url"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.civ_testimonial);
            }
        }catch (Exception e){
            // Exceptions from the image branch are printed and binding goes on to set the text.
            e.printStackTrace();
        }
        holder.tv_testimonial.setText((String)testimonialMap.get("text"));
    }

    // Effectively endless list; positions wrap around the results in onBindViewHolder
    @Override
    public int getItemCount() {
        // Zero for an empty list also keeps the modulo in onBindViewHolder from dividing by zero.
        return arrayListResults.isEmpty() ? 0 : (Integer.MAX_VALUE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so holders are only reused for the same
        // position.
        return position;
    }

    public int getCurrentPosition() {
        return selectedPosition;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder{

        CircleImageView civ_testimonial;
        TextView tv_name,tv_testimonial;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            civ_testimonial = itemView.findViewById(R.id.civ_testimonial);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_testimonial = itemView.findViewById(R.id.tv_testimonial);
        }
    }
}
