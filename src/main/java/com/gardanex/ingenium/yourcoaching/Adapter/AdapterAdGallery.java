/*
 * Feeds an endlessly scrolling gallery in which each row loads four images through Picasso from
 * the url_1 to url_4 entries of one result map. For a non-empty list the count is
 * Integer.MAX_VALUE, and onBindViewHolder folds each position onto the results with a modulo, so
 * the maps repeat in a cycle. With no results the list is empty.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAdGallery extends  RecyclerView.Adapter<AdapterAdGallery.IndexViewHolder> {

    Context context;
    ArrayList<Map> arrayListResults;
    private LayoutInflater inflater;
    ActivityClientAd activityClientAd;
    public AdapterAdGallery(Context context, ArrayList<Map> arrayListResults, ActivityClientAd activityClientAd){
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.activityClientAd = activityClientAd;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_ad_gallery, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        // Folds the huge position back into range, e.g. with 3 maps position 7 binds 7 % 3 = 1,
        // the second map.
        Map galleryMap = arrayListResults.get(position % arrayListResults.size());
        // A bad entry, such as a non-String value under a url key, is caught and printed so
        // binding goes on.
        try{
            PicassoProvider
                    .get()
                    .load((String) galleryMap.get("url_1"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_0);
            PicassoProvider
                    .get()
                    .load((String) galleryMap.get("url_2"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_1);
            PicassoProvider
                    .get()
                    .load((String) galleryMap.get("url_3"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_2);
            PicassoProvider
                    .get()
                    .load((String) galleryMap.get("url_4"))
                    .placeholder(R.drawable.profile_male)
                    .error(R.drawable.profile_male)
                    .into(holder.iv_3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Effectively endless list; positions wrap around the results in onBindViewHolder
    @Override
    public int getItemCount() {
        // Returning 0 for an empty list also keeps the modulo in onBindViewHolder from dividing by
        // zero.
        return arrayListResults.isEmpty() ? 0 : (Integer.MAX_VALUE);
    }

    @Override
    public long getItemId(int position) {
        // Item ids and view types both equal the raw position, so no two rows share a view type.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_0,iv_1,iv_2,iv_3;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_0 = itemView.findViewById(R.id.iv_0);
            iv_1 = itemView.findViewById(R.id.iv_1);
            iv_2 = itemView.findViewById(R.id.iv_2);
            iv_3 = itemView.findViewById(R.id.iv_3);
        }
    }
}
