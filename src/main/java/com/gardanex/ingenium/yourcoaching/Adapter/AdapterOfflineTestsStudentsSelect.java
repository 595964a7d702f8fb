/*
 * Builds a selectable RecyclerView list of students for an offline test, keeping only rows whose
 * marks can be acted on, and tracks which rows the user has picked. The constructor copies
 * eligible student maps into mapArrayListStudentsSelection and tags each one with an "isSelected"
 * flag. onBindViewHolder reads that flag to paint each row, and a tap goes through selectOne,
 * which flips the flag, updates arrayListSelected and selected_count, rebinds every row and
 * reports the count to ActivityOfflineAssignmentStudents. selectAll and cancelSelection set the
 * flag on every row at once, and getArrayListSelected hands the live selection to callers. The
 * student maps are the caller's own objects, so the flag written here is visible in the caller's
 * list too.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterOfflineTestsStudentsSelect extends RecyclerView.Adapter<AdapterOfflineTestsStudentsSelect.IndexViewHolder> {


    private LayoutInflater inflater;
    /**
     * Full student list as given; only the constructor reads it, and its maps are the same objects
     * that are stored in the selection list.
     */
    ArrayList<Map> mapArrayListStudents;
    Context context;
    /**
     * Number of rows the user has picked; selectAll and cancelSelection reset it, and selectOne
     * changes it by one per tap.
     */
    private int selected_count = 0;
    /**
     * Compared case-insensitively to "true"; when it matches, rows use the per-subject marks in
     * "subject_marks" instead of the single "marks" value.
     */
    String has_subject;
    /**
     * Maximum mark for single-mark tests, shown after the slash as in "40/50".
     */
    String total_marks;
    /**
     * Subject definitions whose "subject_id" (a Double) and "marks" (an integer string, the
     * subject maximum) give the denominator in addSelectField.
     */
    ArrayList<Map> subject_array;
    /**
     * Rows actually shown; getItemCount and every position index refer to this list, not to
     * mapArrayListStudents.
     */
    ArrayList<Map> mapArrayListStudentsSelection = new ArrayList<>();
    /**
     * Student maps currently picked, kept in step with each row's "isSelected" flag and returned
     * by reference from getArrayListSelected.
     */
    private ArrayList<Map> arrayListSelected = new ArrayList<>();

    public AdapterOfflineTestsStudentsSelect(Context context, ArrayList<Map> mapArrayListStudents, String total_marks, String has_subject, ArrayList<Map> subject_array) {
        this.context = context;
        this.mapArrayListStudents = mapArrayListStudents;
        this.has_subject = has_subject;
        this.total_marks = total_marks;
        this.subject_array = subject_array;

        inflater = LayoutInflater.from(context);

        // Attempted students are only selectable once all their marks are filled in
        for (int i = 0; i < mapArrayListStudents.size(); i++) {
            // Anyone whose attempt_status is not "attempted" is listed with no marks check. The
            // cast assumes attempt_status is present; a null value throws here.
            if (!((String) mapArrayListStudents.get(i).get("attempt_status")).equalsIgnoreCase("attempted")) {
                Map map = mapArrayListStudents.get(i);
                // Writing the flag mutates the caller's map itself, so the caller's list sees it
                // as well.
                map.put("isSelected", "notSelected");
                mapArrayListStudentsSelection.add(map);
            } else if (has_subject.equalsIgnoreCase("true")) {
                ArrayList<Map> subjects_marks = (ArrayList<Map>) mapArrayListStudents.get(i).get("subject_marks");
                Boolean allFilled = true;
                // A single "not filled" subject is enough to leave this student out; later
                // subjects cannot set allFilled back to true.
                for (int j = 0; j < subjects_marks.size(); j++) {
                    String marks = (String) subjects_marks.get(j).get("marks");
                    if (marks.equalsIgnoreCase("not filled")) {
                        allFilled = false;
                    }
                }
                if (allFilled) {
                    Map map = mapArrayListStudents.get(i);
                    map.put("isSelected", "notSelected");
                    mapArrayListStudentsSelection.add(map);
                }
            } else if (!((String) mapArrayListStudents.get(i).get("marks")).equalsIgnoreCase("not filled")) {
                Map map = mapArrayListStudents.get(i);
                map.put("isSelected", "notSelected");
                mapArrayListStudentsSelection.add(map);
            }
        }

    }

    @Override
    public AdapterOfflineTestsStudentsSelect.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_select_offline_marks, parent, false);
        return new IndexViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterOfflineTestsStudentsSelect.IndexViewHolder holder, final int position) {

        // position indexes the filtered list, which can be shorter than mapArrayListStudents.
        final Map map_student = mapArrayListStudentsSelection.get(position);
        String attempt_status = (String) map_student.get("attempt_status");
        String image = (String) map_student.get("profile_image");
        String marks = (String) map_student.get("marks");
        // Image load failures are printed and ignored; an empty or null URL leaves whatever image
        // the view already shows.
        try {
            if (image != null) {
                if (!image.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.tv_name.setText((String) map_student.get("first_name") + " " + (String) map_student.get("last_name"));

        // For subject tests, addSelectField later overwrites this text when every subject is
        // filled.
        if (!marks.equalsIgnoreCase("not filled")) {
            holder.tv_total_marks.setText(marks + "/" + total_marks);
        }
        final String finalIsSelected = (String) mapArrayListStudentsSelection.get(position).get("isSelected");

        // A "status" of "sent" marks a student whose result has already gone out; the cast assumes
        // the key is present.
        if (((String) mapArrayListStudentsSelection.get(position).get("status")).equalsIgnoreCase("sent")) {
            holder.rl_options.setVisibility(View.VISIBLE);
            holder.ll_result_sent.setVisibility(View.VISIBLE);
        } else {
            holder.ll_result_sent.setVisibility(View.INVISIBLE);
        }
        // Labels are fetched by key from the hosting BaseActivity, so context must be a
        // BaseActivity or these casts throw.
        holder.tv_not_attempted.setText(((BaseActivity) context).getActivity("not_attempted"));
        holder.tv_result_sent.setText(((BaseActivity) context).getActivity("result_sent"));
        if (attempt_status.equalsIgnoreCase("not attempted")) {
            holder.rl_options.setVisibility(View.VISIBLE);
            holder.tv_not_attempted.setVisibility(View.VISIBLE);
            holder.tv_total_marks.setVisibility(View.GONE);
        } else {
            holder.tv_not_attempted.setVisibility(View.INVISIBLE);
        }

        // Row appearance follows the stored flag, so after notifyDataSetChanged every row is
        // repainted from its map.
        if (finalIsSelected != null) {
            if (finalIsSelected.equalsIgnoreCase("selected")) {
                if (!mapArrayListStudentsSelection.contains(map_student)) {
                    arrayListSelected.add(map_student);
                }
                // The highlight colour is resolved from the theme attribute variant_one on each
                // bind, so it follows the current theme.
                TypedValue typedValue = new TypedValue();
                final Resources.Theme theme = context.getTheme();
                theme.resolveAttribute(R.attr.variant_one, typedValue, true);
                final @ColorInt
                int color = typedValue.data;
                holder.object_layout.setBackgroundColor(color);
                holder.iv_selected.setVisibility(View.VISIBLE);
                holder.iv_fade.setVisibility(View.VISIBLE);
            } else {
                // Rebinding an unselected row also drops its map from arrayListSelected, keeping
                // that list in step with the flags.
                arrayListSelected.remove(map_student);
                holder.object_layout.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                holder.iv_selected.setVisibility(View.GONE);
                holder.iv_fade.setVisibility(View.GONE);
            }
        }
        if (has_subject.equalsIgnoreCase("true")) {
            addSelectField((ArrayList<Map>) mapArrayListStudentsSelection.get(position).get("subject_marks"), holder.tv_total_marks);
        }

        // The listener captures the flag read during this bind; selectOne rebinds every row
        // afterwards, so the next tap sees the updated value.
        holder.object_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOne(finalIsSelected, map_student, position);
            }
        });
    }

    /**
     * Toggles one row using the flag seen at bind time. Deselecting first notifies
     * ActivityOfflineAssignmentStudents through changeSelectAll, then removes the map and lowers
     * the count; selecting adds the map only once and raises the count. Example: with 3 of 5 rows
     * picked, tapping a picked row leaves a count of 2, and the activity receives 2.
     */
    private void selectOne(String finalIsSelected, Map map_student, int position) {
        if (finalIsSelected.equalsIgnoreCase("selected")) {
            ActivityOfflineAssignmentStudents.changeSelectAll(context);
            arrayListSelected.remove(map_student);
            mapArrayListStudentsSelection.get(position).put("isSelected", "notSelected");
            selected_count--;
        } else {

            if (!arrayListSelected.contains(map_student)) {
                arrayListSelected.add(map_student);
            }
            mapArrayListStudentsSelection.get(position).put("isSelected", "selected");
            selected_count++;

        }

        // Rebinding every row refreshes both the visuals and the flag captured by each click
        // listener.
        notifyDataSetChanged();
        ActivityOfflineAssignmentStudents.setSelectedCount(selected_count, context);

    }

    /**
     * Picks every listed row. The selection is rebuilt from scratch so no map appears twice, and
     * the count becomes the row count; for example, 5 rows give 5.
     */
    public void selectAll() {
        arrayListSelected.clear();
        for (int i = 0; i < mapArrayListStudentsSelection.size(); i++) {
            mapArrayListStudentsSelection.get(i).put("isSelected", "selected");
            arrayListSelected.add(mapArrayListStudentsSelection.get(i));
        }
        selected_count = mapArrayListStudentsSelection.size();
        notifyDataSetChanged();
        ActivityOfflineAssignmentStudents.setSelectedCount(selected_count, context);
    }

    /**
     * Clears every flag and the selection, then reports a count of 0 to the activity.
     */
    public void cancelSelection() {
        arrayListSelected.clear();
        for (int i = 0; i < mapArrayListStudentsSelection.size(); i++) {
            mapArrayListStudentsSelection.get(i).put("isSelected", "notSelected");

        }
        selected_count = 0;
        arrayListSelected.clear();
        notifyDataSetChanged();
        ActivityOfflineAssignmentStudents.setSelectedCount(selected_count, context);
    }

    /**
     * Returns the adapter's own list, so later taps change what the caller holds.
     */
    public ArrayList<Map> getArrayListSelected() {
        return this.arrayListSelected;
    }

    @Override
    public int getItemCount() {
        return mapArrayListStudentsSelection.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a row's holder at that
        // same position.
        return position;
    }

    /**
     * Holds the views of one adapter_select_offline_marks row, found once when the holder is
     * created.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_total_marks, tv_not_attempted, tv_result_sent;
        LinearLayout ll_subjects, object_layout, ll_result_sent;
        CircleImageView profile_image;
        ImageView iv_fade, iv_selected;
        RelativeLayout rl_options;

        public IndexViewHolder(View convertView) {
            super(convertView);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_total_marks = (TextView) convertView.findViewById(R.id.tv_total_marks);
            profile_image = (CircleImageView) convertView.findViewById(R.id.profile_image);
            ll_subjects = (LinearLayout) convertView.findViewById(R.id.ll_subjects);
            iv_fade = (ImageView) convertView.findViewById(R.id.iv_fade);
            iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            rl_options = (RelativeLayout) convertView.findViewById(R.id.rl_options);
            tv_not_attempted = (TextView) convertView.findViewById(R.id.tv_not_attempted);
            tv_result_sent = (TextView) convertView.findViewById(R.id.tv_result_sent);
            ll_result_sent = (LinearLayout) convertView.findViewById(R.id.ll_result_sent);
            object_layout = convertView.findViewById(R.id.object_layout);
        }
    }


    /**
     * Writes "obtained/maximum" for a subject test. The maximum adds up the subject_array marks of
     * every subject the student has, filled or not, and the obtained part adds only the filled
     * marks. Example: subjects 1.0 (max "50") and 2.0 (max "30") with marks "40" and "25" give
     * "65/80". If any subject is "not filled", the text is left unchanged. Marks must be integer
     * strings, or parseInt throws.
     */
    public void addSelectField(final ArrayList<Map> arr, final TextView tv_total_marks) {

        int total_marks_t = 0;
        int total = 0;
        Boolean flag = true;
        for (int n = 0; n < arr.size(); n++) {
            String marks = (String) arr.get(n).get("marks");
            Double subject_id = (Double) arr.get(n).get("subject_id");
            for (int l = 0; l < subject_array.size(); l++) {
                // subject_id is compared as a Double with equals, so both lists must store it as a
                // Double for a match.
                if (((Double) subject_array.get(l).get("subject_id")).equals(subject_id)) {
                    total = Integer.parseInt((String) subject_array.get(l).get("marks")) + total;
                }
            }

            if (!marks.equalsIgnoreCase("not filled")) {
                total_marks_t = total_marks_t + Integer.parseInt(marks);
            } else {
                flag = false;
            }
        }
        if (flag) {
            tv_total_marks.setText(total_marks_t + "/" + total);
        }
    }
}
