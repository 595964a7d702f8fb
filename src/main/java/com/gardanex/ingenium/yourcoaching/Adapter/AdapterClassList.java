/*
 * Shows class names as circular chips with single selection. It reports the tapped class's id to
 * FragmentQuestionFeed or FragmentHomeworkCreator, chosen by fromWhere. selectedPosition is the
 * only selection state: the row at that index is drawn filled and all others outlined. A tap
 * stores the new index, passes class_id_list at that index to assignSubject, and rebinds every row
 * so the previous choice loses its highlight.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeworkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentQuestionFeed;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

public class AdapterClassList extends RecyclerView.Adapter<AdapterClassList.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList<String> class_name_list, class_id_list;
    FragmentQuestionFeed fragmentQuestionFeed;
    FragmentHomeworkCreator fragmentHomeworkCreator;
    ArrayList<Map> mapArrayList;
    String fromWhere;
    /**
     * Index of the highlighted chip. A value of -1 matches no row, so nothing is highlighted.
     */
    int selectedPosition;

    public AdapterClassList(Context context, ArrayList<String> class_name_list, ArrayList<String> class_id_list,
                            FragmentQuestionFeed fragmentQuestionFeed, FragmentHomeworkCreator fragmentHomeworkCreator,
                            ArrayList<Map> mapArrayList, String fromWhere) {
        this.context = context;
        this.class_name_list = class_name_list;
        this.class_id_list = class_id_list;
        this.mapArrayList = mapArrayList;
        this.fragmentQuestionFeed = fragmentQuestionFeed;
        this.fragmentHomeworkCreator = fragmentHomeworkCreator;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
        // The question feed starts with the first class preselected and the homework creator with
        // none. Any other fromWhere keeps the int default of 0, so the first chip is highlighted,
        // but taps reach neither fragment.
        if (fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
            selectedPosition = 0;
        } else if (fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")) {
            selectedPosition = -1;
        }
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_object_class_list, parent, false);
        return new IndexViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {

        holder.tv_class_name.setText(class_name_list.get(position));
        if (selectedPosition == position) {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.tv_class_name.setBackgroundResource(R.drawable.solid_circle_background);
        } else {
            holder.tv_class_name.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.tv_class_name.setBackgroundResource(R.drawable.stroke_circle_background);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the callback so that the notifyDataSetChanged below draws this chip
                // as selected and the previously selected one as outlined.
                selectedPosition = position;
                if (fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
                    // Names and ids are read by the same index, so class_id_list must be in the
                    // same order as class_name_list.
                    fragmentQuestionFeed.assignSubject(class_id_list.get(position));

                } else if (fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")) {
                    fragmentHomeworkCreator.assignSubject(class_id_list.get(position));
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows class_name_list. class_id_list must hold at least as many entries,
        // or a tap throws IndexOutOfBoundsException.
        return class_name_list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
