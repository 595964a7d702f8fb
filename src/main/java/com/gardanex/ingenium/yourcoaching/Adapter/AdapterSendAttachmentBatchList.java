/*
 * Lists entries by their batch_name for ActivitySendAttachment and uses the same two-mode pattern
 * as the other selection adapters. With class_id "1", rows are black outlined candidates and a tap
 * calls addBatchOrStudent; with any other value, rows are white-on-blue chosen entries and a tap
 * calls removeBatchOrStudent. The screen passes in a list it owns and receives only the tapped
 * index. After each callback the adapter rebinds all rows so the screen's edits to that list show
 * up.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAttachment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSendAttachmentBatchList extends RecyclerView.Adapter<AdapterSendAttachmentBatchList.IndexViewHolder> {

    private LayoutInflater inflater;
    String class_id;
    Context context;
    ArrayList<Map> mapArrayListBatchs;
    ActivitySendAttachment activitySendAttachment;

    public AdapterSendAttachmentBatchList(Context context, String class_id, ActivitySendAttachment activitySendAttachment, ArrayList<Map> mapArrayListBatchs) {
        this.context = context;
        this.class_id = class_id;
        this.mapArrayListBatchs = mapArrayListBatchs;
        this.activitySendAttachment = activitySendAttachment;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_chapter_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // Every map must hold batch_name as a String, since the cast fails on any other type.
        holder.tv_class_name.setText((String) mapArrayListBatchs.get(position).get("batch_name"));

        // The style comes only from class_id, so every row in one adapter shares it.
        if (class_id.equals("1")) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The index passed is the one captured when the row was bound, so it refers to the
                // list as it stood at that bind.
                if (class_id.equals("1")) {
                    activitySendAttachment.addBatchOrStudent(position);
                    notifyDataSetChanged();

                } else {
                    activitySendAttachment.removeBatchOrStudent(position);
                    notifyDataSetChanged();

                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return mapArrayListBatchs.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so holders are never shared between indices.
        return i;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;
        LinearLayout ll_long_press;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
            ll_long_press = (LinearLayout) itemView.findViewById(R.id.ll_long_press);
        }

    }
}
