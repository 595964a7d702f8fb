/*
 * Binds a list of map records to profile cards that show a name, a circular photo and two detail
 * lines, and the constructor's ad_type picks which map keys fill those detail lines.
 * onCreateViewHolder inflates one fixed layout, IndexViewHolder caches its four views, and
 * onBindViewHolder copies the record at each position into them.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterClientAdResult extends RecyclerView.Adapter<AdapterClientAdResult.IndexViewHolder> {
    Context context;
    ArrayList<Map> arrayListResults;
    int selectedPosition = 0;
    private LayoutInflater inflater;
    /**
     * Compared case-insensitively in onBindViewHolder on every bind, so it must not be null.
     */
    String ad_type;

    public AdapterClientAdResult(Context context, ArrayList<Map> arrayListResults, String ad_type) {
        this.context = context;
        this.arrayListResults = arrayListResults;
        this.ad_type = ad_type;
        // Create the Layout Inflater ya ha hum layout ko fetch karke bhar ke late ha idhar hi
        inflater = LayoutInflater.from(context);
    }

    // create the view holder object and return it
    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout_id = R.layout.adapter_object_client_ad_result;

        View view = inflater.inflate(layout_id, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    // Bind the data to the UI using view holder object
    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // Values are cast to String, so each key used below must hold a String or be absent.
        Map m = arrayListResults.get(position);

        holder.tv_name.setText((String) m.get("name"));


        try {
            // Picasso is only asked to load when image holds a non-empty string; otherwise the
            // photo keeps what it already shows. Load errors fall back to profile_male, and
            // exceptions here are printed and skipped so the text fields still bind.
            if (m.get("image") != null && !((String) m.get("image")).equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load((String) m.get("image"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(holder.civ_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For example ad_type "Result" fills the two lines with category_name and rank, and "team"
        // fills them with qualification and experience; any other value leaves both lines as they
        // were.
        if (ad_type.equalsIgnoreCase("result")) {
            holder.tv_exam_name.setText((String) m.get("category_name"));

            holder.tv_percentage.setText((String) m.get("rank"));
        } else if (ad_type.equalsIgnoreCase("team")) {
            holder.tv_exam_name.setText((String) m.get("qualification"));

            holder.tv_percentage.setText((String) m.get("experience"));
        }


    }


    public int getCurrentPosition() {
        return selectedPosition;
    }

    // 'view holder' object
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_profile;
        TextView tv_name, tv_exam_name, tv_percentage;

        // design se link
        public IndexViewHolder(View itemView) {
            super(itemView);
            civ_profile = itemView.findViewById(R.id.civ_profile);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_exam_name = itemView.findViewById(R.id.tv_exam_name);
            tv_percentage = itemView.findViewById(R.id.tv_percentage);
        }
    }

    @Override
    public int getItemCount() {
        return arrayListResults.size();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
