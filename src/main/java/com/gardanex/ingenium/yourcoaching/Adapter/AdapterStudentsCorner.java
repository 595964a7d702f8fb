/*
 * Lists student-corner categories, and each row shows a category name above a nested set of
 * sub-items built from that category's paper_type list. Each sub-item shows an icon loaded through
 * Picasso and a type name. Tapping a sub-item opens the details screen with that sub-item's map as
 * an extra. The nested views are rebuilt on every bind: onBindViewHolder clears the container and
 * then addSubItems fills it again.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class AdapterStudentsCorner extends RecyclerView.Adapter<AdapterStudentsCorner.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> studentsCornerItemsArrayList;

    public AdapterStudentsCorner(Context context,
                                 ArrayList<Map> studentsCornerItemsArrayList) {

        this.context = context;
        this.studentsCornerItemsArrayList = studentsCornerItemsArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_students_corner, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.tv_category_name.setText((String) studentsCornerItemsArrayList.get(position).get("category_name"));
        // Clearing before adding keeps sub-items from duplicating when a holder is bound again.
        holder.ll_sub_items.removeAllViews();
        // paper_type must hold a list of maps. addSubItems adds one inflated view per entry, in
        // list order.
        addSubItems((ArrayList<Map>) studentsCornerItemsArrayList.get(position).get("paper_type"), holder.ll_sub_items);
    }

    @Override
    public int getItemCount() {
        return studentsCornerItemsArrayList.size();
    }

    public void addSubItems(ArrayList<Map> subItemArray, LinearLayout ll_sub_items) {
        for (int i = 0; i < subItemArray.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the container with attachToRoot false so it takes the container's
            // layout params, then added explicitly below.
            View view = inflater.inflate(R.layout.students_corner_sub_item_object, ll_sub_items, false);

            final Map subItem = subItemArray.get(i);

            ImageView civ_sub_item = view.findViewById(R.id.civ_sub_item);
            try {
                // The icon is loaded only for a non-null, non-empty URL; otherwise the layout's
                // own image stays. A failed load shows present_guide, and the catch keeps an
                // exception thrown while starting the load from breaking the bind.
                if (((String) subItem.get("icon")) != null &&
                        !((String) subItem.get("icon")).equalsIgnoreCase(""))
                    PicassoProvider.get().load((String) subItem.get("icon")).placeholder(R.drawable.present_guide).error(R.drawable.present_guide).into(civ_sub_item);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tv_sub_item_name = view.findViewById(R.id.tv_sub_item_name);
            tv_sub_item_name.setText((String) subItem.get("type_name"));

            ll_sub_items.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, ActivityStudentCornerDetails.class);
                    // The cast needs the map instance to be Serializable, and the details screen
                    // receives the whole sub-item map under "subItem".
                    in.putExtra("subItem", (Serializable) subItem);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the stored context is
                    // not an Activity.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A view type per position keeps each holder tied to a single row index.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_category_name;
        LinearLayout ll_sub_items;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_category_name = itemView.findViewById(R.id.tv_category_name);
            ll_sub_items = itemView.findViewById(R.id.ll_sub_items);
        }
    }
}
