/*
 * Shows a list of batch names in which one row, initially the first, is highlighted as selected.
 * Tapping a row moves the highlight and tells one host screen, chosen by the fromWhere string, to
 * reload. The row named "All" calls the host's getForClass; any other row calls getForBatch with
 * that batch's client_batch_id and name. Only the host reference that matches fromWhere is
 * dereferenced, so the caller needs to pass a non-null value just for that one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSortingBatchList extends RecyclerView.Adapter<AdapterSortingBatchList.IndexViewHolder> {
    Context context;
    ArrayList<Map> mapArrayList;
    /**
     * Compared case-insensitively with the host names in the click handler; a value that leads to
     * no host call only moves the highlight.
     */
    String fromWhere;
    FragmentAdmission fragmentAdmission;
    ActivityOfflineAssignment activityOfflineAssignment;
    FragmentAnalysisTeacher fragmentAnalysisTeacher;
    FragmentAnalysisAdmin fragmentAnalysisAdmin;
    FragmentMyAssignments fragmentMyAssignments;
    ActivitySentAttachments activitySentAttachments;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row; it starts at 0, so the first row looks selected before any
     * tap.
     */
    int selectedPosition=0;
    public AdapterSortingBatchList(Context context,FragmentAdmission fragmentAdmission,
                                   ActivityOfflineAssignment activityOfflineAssignment,
                                   FragmentAnalysisTeacher fragmentAnalysisTeacher,
                                   FragmentAnalysisAdmin fragmentAnalysisAdmin,
                                   FragmentMyAssignments fragmentMyAssignments,
                                   ActivitySentAttachments activitySentAttachments,
                                   ArrayList<Map> mapArrayList,String fromWhere) {
        this.context = context;
        this.mapArrayList = mapArrayList;
        this.fromWhere = fromWhere;

        this.fragmentAdmission = fragmentAdmission;
        this.activityOfflineAssignment = activityOfflineAssignment;
        this.fragmentAnalysisTeacher = fragmentAnalysisTeacher;
        this.fragmentAnalysisAdmin = fragmentAnalysisAdmin;
        this.fragmentMyAssignments = fragmentMyAssignments;
        this.activitySentAttachments = activitySentAttachments;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        holder.tv_class_name.setText((String) mapArrayList.get(position).get("batch_name"));
        // The selected row gets white text on a solid blue background; every other row gets grey
        // text on an outlined background.
        if(selectedPosition==position)
        {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);
        }
        else{
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.grey));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background);
        }

        // A new listener is set on each bind and captures the position at that time, which the
        // handler uses for both the map lookup and the new selection.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the host call, so the highlight moves even when
                // no host matches fromWhere.
                selectedPosition=position;
                String batch_name=mapArrayList.get(position).get("batch_name").toString();
                // "All" is matched exactly and case-sensitively, unlike fromWhere, which is
                // compared ignoring case.
                if(batch_name.equals("All")){
                    if(fromWhere.equalsIgnoreCase("fragmentAdmission")){
                        fragmentAdmission.getForClass();
                    }
                    else if(fromWhere.equalsIgnoreCase("activityOfflineAssignment")){
                        activityOfflineAssignment.getForClass();

                    }
                    else if(fromWhere.equalsIgnoreCase("fragmentAnalysisTeacher")){
                        fragmentAnalysisTeacher.getForClass();

                    }
                    else if(fromWhere.equalsIgnoreCase("fragmentAnalysisAdmin")){
                        fragmentAnalysisAdmin.getForClass();

                    }
                    else if(fromWhere.equalsIgnoreCase("fragmentMyAssignments")){
                        fragmentMyAssignments.getForClass();

                    }
                    else if(fromWhere.equalsIgnoreCase("activitySentAttachments")){

                    }
                }
                else{
                    if(fromWhere.equalsIgnoreCase("fragmentAdmission")){
                        // client_batch_id is cast to Double and then turned into a String, so a
                        // stored 12.0 is sent as "12.0"; a non-Double value throws
                        // ClassCastException.
                        fragmentAdmission.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batch_name);
                    }
                    else if(fromWhere.equalsIgnoreCase("activityOfflineAssignment")){
                        activityOfflineAssignment.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batch_name);
                    }
                    else if(fromWhere.equalsIgnoreCase("fragmentAnalysisTeacher")){
                        fragmentAnalysisTeacher.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batch_name);
                    }
                    else if(fromWhere.equalsIgnoreCase("fragmentAnalysisAdmin")){
                        fragmentAnalysisAdmin.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batch_name);
                    }
                    else if(fromWhere.equalsIgnoreCase("fragmentMyAssignments")){
                        fragmentMyAssignments.getForBatch(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")),batch_name);

                    }
                    else if(fromWhere.equalsIgnoreCase("activitySentAttachments")){

                    }

                }
                // Rebinds every row so the old row loses its highlight and the tapped row gains
                // it.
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
        // Ids equal positions; stable ids are not turned on here.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so holders are never reused across positions.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;
        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
        }
    }
}
