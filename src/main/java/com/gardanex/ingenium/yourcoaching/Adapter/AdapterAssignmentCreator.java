/*
 * Shows teacher feature labels as cards and opens a matching screen when one is tapped. The label
 * string is the only key. onBindViewHolder compares it, ignoring case, to pick the card
 * background. IndexViewHolder.onClick reads the label back from its TextView to choose which
 * activity to start. A label that matches none of the three known strings gets its text and
 * nothing else, and tapping its card only calls Utility.Vibrate.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class AdapterAssignmentCreator extends RecyclerView.Adapter<AdapterAssignmentCreator.IndexViewHolder> {
    Context context;
    private LayoutInflater inflater;
    /**
     * Labels in display order: row i shows arrayAssignmentCreator.get(i). The list is read on each
     * bind and count, so the view only reflects changes after a notify call.
     */
    ArrayList<String> arrayAssignmentCreator;


    public AdapterAssignmentCreator(Context context, ArrayList<String> arrayAssignmentCreator) {
        this.context = context;
        this.arrayAssignmentCreator = arrayAssignmentCreator;
        // The inflater comes from the given context. onClick later casts this context to Activity
        // on API 21 and up, so an Activity should be passed.
        inflater = LayoutInflater.from(context);
    }
    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent keeps the
        // layout params declared in the XML.
        View itemView = inflater.inflate(R.layout.adapter_object_assignment_creator, parent, false);

        IndexViewHolder viewHolder = new IndexViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final AdapterAssignmentCreator.IndexViewHolder holder, final int position) {
        final String feature_name = arrayAssignmentCreator.get(position);
        holder.tv_feature_name.setText(feature_name);

        // All three recognised labels set the same drawable. An unmatched label keeps whatever
        // background the layout defines.
        if(feature_name.equalsIgnoreCase("My Assignments")){
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
        }else if(feature_name.equalsIgnoreCase("Offline Assignments")){
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
        }else if(feature_name.equalsIgnoreCase("Attachments")){
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives every row its own view type, so a holder is never recycled into
     * a different position and each row is inflated fresh.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayAssignmentCreator.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_feature_name;
        LinearLayout ll_image;
        CardView cv_feature;


        public IndexViewHolder(View itemView) {

            super(itemView);
            tv_feature_name = (TextView) itemView.findViewById(R.id.tv_feature_name);
            ll_image = (LinearLayout) itemView.findViewById(R.id.ll_image);
            cv_feature = (CardView)itemView.findViewById(R.id.cv_feature);

        // Only the card listens for taps. The holder is the listener, which is why onClick checks
        // the view id first.
        cv_feature.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.cv_feature) {
                String feature_name = tv_feature_name.getText().toString();
                Utility.Vibrate(context);
                // Found inside the tapped card, this label view is the shared element for the
                // scene transition.
                View sharedView = v.findViewById(R.id.tv_feature_name);

                if(feature_name.equalsIgnoreCase("My Assignments")){
                    Intent act = new Intent(context, ActivityMyAssignments.class);
                    // Scene transitions need API 21 or later. On those versions context must be an
                    // Activity or the cast throws ClassCastException; older versions start the
                    // screen without animation. "title" is the transition name that pairs this
                    // view with the started screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "title");
                        context.startActivity(act, options.toBundle());
                    } else {
                        context.startActivity(act);
                    }
                }else if(feature_name.equalsIgnoreCase("Offline Assignments")){
                    Intent act = new Intent(context, ActivityOfflineAssignment.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "title");
                        context.startActivity(act, options.toBundle());
                    } else {
                        context.startActivity(act);
                    }
                }else if(feature_name.equalsIgnoreCase("Attachments")){
                    Intent act = new Intent(context, ActivitySentAttachments.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((Activity) context, sharedView, "title");
                        context.startActivity(act, options.toBundle());
                    } else {
                        context.startActivity(act);
                    }
                }
            }
        }
    }
}
