/*
 * Lists parents by first and last name on a teacher-side selection screen and forwards taps to
 * ActivitySelectParents. With class_id "1", the list shows candidates: rows keep the layout's own
 * background and a tap calls addBatch. With any other value, the list shows chosen entries: each
 * row's background is tinted with a colour resolved from the current theme, and a tap calls
 * removeBatch. After either callback every row is rebound, so changes the screen makes to the
 * shared list appear.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectParents;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSelectParents extends RecyclerView.Adapter<AdapterSelectParents.IndexViewHolder> {

    private LayoutInflater inflater;
    String class_id;
    Context context;
    String fromWhere;
    ArrayList<Map> mapArrayListBatchs;
    ActivitySelectParents activitySelectParents;
    String user_type;

    public AdapterSelectParents(Context context, String class_id, ArrayList<Map> mapArrayListBatchs, ActivitySelectParents activitySelectParents, String user_type, String fromWhere) {
        this.context = context;
        this.user_type = user_type;
        this.mapArrayListBatchs = mapArrayListBatchs;
        this.class_id = class_id;
        this.activitySelectParents = activitySelectParents;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.object_select_batch, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // Both first_name and last_name must be Strings in each map, or the casts throw.
        holder.tv_class_name.setText((String) mapArrayListBatchs.get(position).get("first_name") + " " + (String) mapArrayListBatchs.get(position).get("last_name"));
        if (!class_id.equals("1")) {

            // fetch named attribute color
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();

            // fromWhere picks the colour, compared ignoring case. From "ActivityFeesAdmin", rows
            // whose is_fee is "true" in any case get variant_one and the rest get variant_three.
            // From "notice", every row gets variant_three. is_fee must be present as a String, or
            // the cast or the equalsIgnoreCase call throws.
            if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
                if (((String) mapArrayListBatchs.get(position).get("is_fee")).equalsIgnoreCase("true")) {
                    theme.resolveAttribute(R.attr.variant_one, typedValue, true);
                } else {
                    theme.resolveAttribute(R.attr.variant_three, typedValue, true);
                }
            } else if (fromWhere.equalsIgnoreCase("notice")) {
                theme.resolveAttribute(R.attr.variant_three, typedValue, true);
            }

            // If fromWhere matched neither branch, no attribute was resolved and data is still 0.
            int color = typedValue.data;

            // setTint exists from API 21 onward. mutate gives this row its own drawable state, so
            // the tint does not spread to other views that share the same background. Older
            // versions replace the background with a flat colour instead.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.tv_class_name.getBackground().mutate().setTint(color);
            } else {
                holder.tv_class_name.setBackgroundColor(color);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Candidate rows add and chosen rows remove, and both pass the index captured when
                // the row was bound.
                if (class_id.equals("1")) {
                    activitySelectParents.addBatch(position);
                    notifyDataSetChanged();
                } else {
                    activitySelectParents.removeBatch(position);
                    notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return mapArrayListBatchs.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // One view type per position keeps each holder, and its tinted background, tied to a
        // single index.
        return i;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_batch_name);
        }

    }
}
