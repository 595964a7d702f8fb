/*
 * Shows batches as a strip of selectable chips for the admin analysis screen and reports the
 * chosen batch to FragmentAnalysisAdmin. selectedPosition is the only state it keeps. Bind paints
 * that row highlighted, and a click moves the selection, asks the fragment to load data, then
 * redraws every row so only one chip stays highlighted.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisAdminBatchList extends RecyclerView.Adapter<AdapterAnalysisAdminBatchList.IndexViewHolder> {

    private LayoutInflater inflater;
    ArrayList<Map> mapArrayList;
    Context context;
    /**
     * Starts at 0, so the first row is highlighted before any click.
     */
    int selectedPosition = 0;

    FragmentAnalysisAdmin fragmentAnalysisAdmin;

    public AdapterAnalysisAdminBatchList(Context context, FragmentAnalysisAdmin fragmentAnalysisAdmin, ArrayList<Map> mapArrayList) {
        this.context = context;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysisAdmin = fragmentAnalysisAdmin;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @NotNull
    @Override
    public AdapterAnalysisAdminBatchList.IndexViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);

        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull @NotNull AdapterAnalysisAdminBatchList.IndexViewHolder holder, int position) {


        holder.tv_class_name.setText((String)mapArrayList.get(position).get("batch_name"));


        // The selected row gets white text on the solid blue drawable; the others get black text
        // on the outlined drawable.
        if(selectedPosition == position){
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }else{
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                selectedPosition = position;


                // Only a batch named exactly "All", matched case-sensitively, loads class-wide
                // data; any other name loads that batch. batch_name must not be null here.
                if(((String)mapArrayList.get(position).get("batch_name")).equals("All")){
                    fragmentAnalysisAdmin.getForClass();
                }else{
                    // client_batch_id arrives as a Double, so String.valueOf turns 12 into "12.0"
                    // before it reaches getForBatch.
                    fragmentAnalysisAdmin.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")), String.valueOf((String)mapArrayList.get(position).get("batch_name")));
                }


                // Rebinds every row so the previously selected chip loses its highlight.
                notifyDataSetChanged();




            }
        });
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
        // One view type per position, so a holder is only reused for the same row.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;

        public IndexViewHolder(View itemView) {

            super(itemView);

            this.tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);

        }

    }


}
