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

/**
 * The subjects of the chosen class in FragmentHomeworkCreator and FragmentQuestionFeed (a horizontal row). Index 0 is
 * "All" (id "subject_id"): it stands for every other subject of the row. A tap loads that subject's chapters in the
 * fragment that fromWhere names.
 */
public class AdapterSubjectList extends RecyclerView.Adapter<AdapterSubjectList.IndexViewHolder> {

    private LayoutInflater inflater;
    Context context;
    ArrayList<String> subject_name_list, subject_id_list;
    String class_id, fromWhere;
    FragmentQuestionFeed fragmentQuestionFeed;
    FragmentHomeworkCreator fragmentHomeworkCreator;
    int selectedPosition;

    public AdapterSubjectList(Context context, ArrayList<String> subject_name_list, ArrayList<String> subject_id_list,
                              String class_id, FragmentQuestionFeed fragmentQuestionFeed,
                              FragmentHomeworkCreator fragmentHomeworkCreator, String fromWhere) {
        this.context = context;
        this.subject_name_list = subject_name_list;
        this.subject_id_list = subject_id_list;
        this.class_id = class_id;
        this.fragmentQuestionFeed = fragmentQuestionFeed;
        this.fragmentHomeworkCreator = fragmentHomeworkCreator;
        this.fromWhere = fromWhere;
        inflater = LayoutInflater.from(context);
        // the question feed shows all subjects' chapters at first; the creator waits for a choice
        selectedPosition = fromWhere.equalsIgnoreCase("fragmentQuestionFeed") ? 0 : -1;
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new IndexViewHolder(inflater.inflate(R.layout.adapter_object_class_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        holder.tv_class_name.setText(subject_name_list.get(position));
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
                selectedPosition = position;
                String subjects;
                if (position == 0) {
                    ArrayList<String> all = new ArrayList<>(subject_id_list);
                    all.remove(0);
                    subjects = all.toString();
                } else {
                    subjects = subject_id_list.get(position);
                }
                if (fromWhere.equalsIgnoreCase("fragmentQuestionFeed")) {
                    fragmentQuestionFeed.getChapters(class_id, subjects);
                } else if (fromWhere.equalsIgnoreCase("fragmentHomeworkCreator")) {
                    fragmentHomeworkCreator.getChapters(class_id, subjects);
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return subject_name_list.size();
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_class_name;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_class_name = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
