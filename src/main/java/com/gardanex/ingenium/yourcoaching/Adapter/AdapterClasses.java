/*
 * Lists classes by name and opens ActivitySubject for the class that is tapped. Binding stores
 * each class_id on its name TextView as a tag. The click handler is registered once, when the
 * holder is built, and reads that tag at tap time, so it always uses the row that is currently
 * bound.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySubject;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterClasses extends RecyclerView.Adapter<AdapterClasses.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList<Map> mapArrayList;
    String fromWhere;

    public AdapterClasses(Context context, ArrayList<Map> mapArrayList, String fromWhere){
        this.context=context;
        this.mapArrayList=mapArrayList;
        this.fromWhere=fromWhere;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_classes, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {

        holder.tv_class_name.setText((String)mapArrayList.get(position).get("class_name"));
        // The cast requires class_id to be stored as a Double, and any other type throws
        // ClassCastException. A missing key stores a null tag.
        holder.tv_class_name.setTag((Double)mapArrayList.get(position).get("class_id"));

    }

    @Override
    public int getItemCount() {
        return mapArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout object_layout;
        TextView tv_class_name;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
            object_layout = itemView.findViewById(R.id.object_layout);
            // Only the row's layout is wired to this holder's onClick, so that is the one view the
            // id check below has to match.
            object_layout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id==R.id.object_layout){

                Intent intent = new Intent(new Intent(context, ActivitySubject.class));
                // The Double tag is turned into text, so a class_id of 5 is sent as "5.0". A null
                // tag throws NullPointerException here.
                intent.putExtra("class_id",tv_class_name.getTag().toString());
                intent.putExtra("fromWhere",fromWhere);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        }
    }
}
