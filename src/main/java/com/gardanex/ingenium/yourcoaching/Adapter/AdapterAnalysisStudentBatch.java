/*
 * Renders batch chips both for a student's own analysis and for a teacher's view of one student,
 * and forwards the picked batch to whichever screen fromWhere names. The highlighted chip follows
 * selectedPosition and is tinted with the theme's accentColor. A tap updates the selection, then
 * calls setAll or setBatchID on ActivityIndividualStudentAnalysis for "teacher" or on
 * FragmentAnalysis for "student", and redraws every chip.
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

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAnalysis;
import com.gardanex.ingenium.yourcoaching.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Map;

public class AdapterAnalysisStudentBatch extends RecyclerView.Adapter<AdapterAnalysisStudentBatch.IndexViewHolder> {

    private LayoutInflater inflater;
    ArrayList<Map> mapArrayList;
    Context context;
    /**
     * Starts at 0, so the first chip is highlighted until a tap moves it.
     */
    int selectedPosition = 0;

    FragmentAnalysis fragmentAnalysis;
    ActivityIndividualStudentAnalysis activityIndividualStudentAnalysis;
    /**
     * Only the target matching fromWhere is dereferenced, so the other one may be null; for any
     * other fromWhere value, a tap changes only the highlight.
     */
    String fromWhere;

    public AdapterAnalysisStudentBatch(Context context, ActivityIndividualStudentAnalysis activityIndividualStudentAnalysis, FragmentAnalysis fragmentAnalysis,   ArrayList<Map> mapArrayList, String fromwhere) {
        this.context = context;
        this.mapArrayList = mapArrayList;
        this.fragmentAnalysis = fragmentAnalysis;
        this.fromWhere = fromwhere;
        this.activityIndividualStudentAnalysis = activityIndividualStudentAnalysis;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @NotNull
    @Override
    public AdapterAnalysisStudentBatch.IndexViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_object_subject_list, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);

        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull @NotNull AdapterAnalysisStudentBatch.IndexViewHolder holder, int position) {


        holder.tv_class_name.setText((String)mapArrayList.get(position).get("batch_name"));


        if(selectedPosition == position){
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_text_view_background_blue);


            // Resolves accentColor from the context's theme with references followed, so
            // typedValue.data holds the final ARGB color when the attribute is a color.
            TypedValue typedValue = new TypedValue();


            Resources.Theme theme = context.getTheme();
            theme.resolveAttribute(R.attr.accentColor, typedValue, true);
            @ColorInt int color = typedValue.data;


            // From API 21 the blue chip drawable keeps its shape and is tinted with the accent
            // color; below that, the background is replaced by a flat color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.tv_class_name.getBackground().setTint(color);
            } else {
                holder.tv_class_name.setBackgroundColor(color);
            }



        }else{
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            // Unselected chips use black text on the transparent outlined drawable.
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
        }





        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;


                // A batch named exactly "All" calls setAll instead of setBatchID, and batch_name
                // must not be null here.
                if(((String)mapArrayList.get(position).get("batch_name")).equals("All")){

                    if(fromWhere.equals("teacher")){
                        activityIndividualStudentAnalysis.setAll();
                    }else if(fromWhere.equals("student")){
                        fragmentAnalysis.setAll();
                    }


                }else{
                    if(fromWhere.equals("teacher")){

                        // client_batch_id is a Double, so String.valueOf passes a value like "3.0"
                        // to setBatchID.
                        activityIndividualStudentAnalysis.setBatchID(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")));

                    }else if(fromWhere.equals("student")){
                        fragmentAnalysis.setBatchID(String.valueOf((Double)mapArrayList.get(position).get("client_batch_id")));
                    }

                }


                // Redraws every chip so only the newly selected one stays tinted.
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
        // One view type per position keeps each holder tied to a single row.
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
