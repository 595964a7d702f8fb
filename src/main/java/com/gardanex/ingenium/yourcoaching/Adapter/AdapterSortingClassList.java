/*
 * Shows class names as tappable chips, highlights the chip tapped last, and reports the tapped
 * position to the screen hosting the list. Each constructor stores the shared lists, one host
 * screen and a fromWhere tag. The click handler set up in onBindViewHolder uses that tag to choose
 * which host's setBatches gets the position. The selection lives only in selectedPosition, and a
 * full rebind after each tap moves the highlight from the old chip to the new one.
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
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterSortingClassList extends RecyclerView.Adapter<AdapterSortingClassList.IndexViewHolder> {
    private LayoutInflater inflater;
    Context context;
    ArrayList<String> class_name_list, class_id_list;
    /**
     * -1 matches no position, so no chip is highlighted until the first tap.
     */
    int selectedPosition = -1;
    /**
     * Compared case-insensitively in the click handler to pick the host, for example
     * "fragmentAdmission". A value that matches no branch still moves the highlight but notifies
     * no host.
     */
    String fromWhere;
    FragmentAdmission fragmentAdmission;
    FragmentAnalysisAdmin fragmentAnalysisAdmin;
    FragmentAnalysisTeacher fragmentAnalysisTeacher;
    FragmentMyAssignments fragmentMyAssignments;
    ActivityOfflineAssignment activityOfflineAssignment;
    ArrayList<Map> mapArrayList;

    //constructor for fragmentAdmission
    public AdapterSortingClassList(Context context,
                                   ArrayList<String> class_name_list,
                                   ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,
                                   FragmentAdmission fragmentAdmission,
                                   String fromWhere) {

        // Only the host field of this constructor's type is set and the others stay null, so
        // fromWhere must name the same host that was passed in.
        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentAdmission = fragmentAdmission;
        // Built once from the given context and reused by every onCreateViewHolder call.
        inflater = LayoutInflater.from(context);
    }

    //constructor for fragmentAnalysisAdmin
    public AdapterSortingClassList(Context context,
                                   ArrayList<String> class_name_list,
                                   ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,
                                   FragmentAnalysisAdmin fragmentAnalysisAdmin,
                                   String fromWhere) {

        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysisAdmin = fragmentAnalysisAdmin;
        inflater = LayoutInflater.from(context);
    }

    //constructor for fragmentAnalysisTeacher
    public AdapterSortingClassList(Context context,
                                   ArrayList<String> class_name_list,
                                   ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,
                                   FragmentAnalysisTeacher fragmentAnalysisTeacher,
                                   String fromWhere) {

        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysisTeacher = fragmentAnalysisTeacher;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Constructor for the assignments host. It is wired the same way as the three above, and the
     * fromWhere passed with it is expected to be "fragmentMyAssignments".
     */
    public AdapterSortingClassList(Context context,
                                   ArrayList<String> class_name_list,
                                   ArrayList<String> class_id_list,
                                   ArrayList<Map> mapArrayList,
                                   FragmentMyAssignments fragmentMyAssignments,
                                   String fromWhere) {

        this.context = context;
        this.fromWhere = fromWhere;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentMyAssignments = fragmentMyAssignments;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout's params resolve against it.
        View view = inflater.inflate(R.layout.adapter_object_class_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {
        // Only class_name_list is indexed here and in getItemCount, so that list alone sets how
        // many rows exist.
        holder.tv_class_name.setText(class_name_list.get(position));

        // Both states use black text and differ only in background: a solid white chip for the
        // selected row and a transparent outline for the rest.
        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_white);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the position captured at bind time. For example, tapping row 2 while row
                // 0 is selected makes the rebind below draw row 2 solid and row 0 outlined again.
                selectedPosition = position;

                // The first case-insensitive match wins. The last three tags and any unmatched tag
                // reach no host call, and only the highlight changes.
                if (fromWhere.equalsIgnoreCase("fragmentAdmission")) {
                    fragmentAdmission.setBatches(position);
                } else if (fromWhere.equalsIgnoreCase("activityOfflineAssignment")) {
                    activityOfflineAssignment.setBatches(position);
                } else if (fromWhere.equalsIgnoreCase("fragmentAnalysisTeacher")) {
                    fragmentAnalysisTeacher.setBatches(position);
                } else if (fromWhere.equalsIgnoreCase("fragmentAnalysisAdmin")) {
                    fragmentAnalysisAdmin.setBatches(position);
                } else if (fromWhere.equalsIgnoreCase("fragmentMyAssignments")) {
                    fragmentMyAssignments.setBatches(position);
                } else if (fromWhere.equalsIgnoreCase("activitySentAttachments")) {

                } else if (fromWhere.equalsIgnoreCase("activityAllSavedDrafts")) {

                } else if (fromWhere.equalsIgnoreCase("activityAdmission")) {

                }

                // Every row is rebound because the index of the previously selected row is
                // overwritten above and is no longer available.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return class_name_list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // row index.
        return position;
    }

    /**
     * Holds the single text view that carries both the class name and the selection styling.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(View itemView) {
            super(itemView);

            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
