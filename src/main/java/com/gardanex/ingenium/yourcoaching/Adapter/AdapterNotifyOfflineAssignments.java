/*
 * Lists students for an offline assignment with a checkbox per row. Each row shows the name, total
 * marks and report status, and, when has_subject is "true", one line per subject with its marks.
 * The constructor rewrites every row of the caller's list in place as a new map with a fixed key
 * set, a "checked" flag taken from allSelected and a "status" derived from marks. Binding and the
 * checkbox listener keep editing that same list: a toggle replaces a row with a copy carrying the
 * new flag, and addSubject writes a summed total and status into the row. getArray hands the
 * edited list back.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdapterNotifyOfflineAssignments extends RecyclerView.Adapter<AdapterNotifyOfflineAssignments.IndexViewHolder> {

    private LayoutInflater inflater;
    ArrayList<Map> mapArrayListStudents;
    Context context;
    /**
     * Compared case-insensitively with "true"; any other value means the rows start unchecked.
     */
    String allSelected;
    /**
     * Told through removeSelectAll whenever a row is unchecked.
     */
    ActivityOfflineAssignmentStudents activityNotifyOfflineAssignments;
    /**
     * Only "true", in any case, turns on the per-subject lines and the summed total.
     */
    String has_subject;

    public AdapterNotifyOfflineAssignments(Context context, ArrayList<Map> mapArrayListStudents, String allSelected, ActivityOfflineAssignmentStudents activityNotifyOfflineAssignments, String has_subject) {

        this.context = context;
        this.has_subject = has_subject;
        this.mapArrayListStudents = mapArrayListStudents;
        this.allSelected = allSelected;
        this.activityNotifyOfflineAssignments = activityNotifyOfflineAssignments;
        inflater = LayoutInflater.from(context);

        // Rows are replaced with set on the caller's own list, so the caller sees the rebuilt
        // maps; only the keys copied below survive.
        for (int i = 0; i < mapArrayListStudents.size(); i++) {


            Map map1 = new HashMap();

            // Ids must be Double or null, otherwise these casts throw ClassCastException.
            Double client_user_id = (Double) mapArrayListStudents.get(i).get("client_user_id");
            String profile_image = (String) mapArrayListStudents.get(i).get("profile_image");
            Double user_user_id = (Double) mapArrayListStudents.get(i).get("user_user_id");
            String first_name = (String) mapArrayListStudents.get(i).get("first_name");
            String last_name = (String) mapArrayListStudents.get(i).get("last_name");
            String status = (String) mapArrayListStudents.get(i).get("status");
            String report_status = (String) mapArrayListStudents.get(i).get("report_status");
            String marks = (String) mapArrayListStudents.get(i).get("marks");
            Double offline_test_status_id = (Double) mapArrayListStudents.get(i).get("offline_test_status_id");

            ArrayList array_list_subject_marks = (ArrayList) mapArrayListStudents.get(i).get("subject_marks");

            map1.put("client_user_id", client_user_id);
            map1.put("user_user_id", user_user_id);
            map1.put("first_name", first_name);
            map1.put("last_name", last_name);
            map1.put("marks", marks);
            map1.put("offline_test_status_id", offline_test_status_id);
            map1.put("subject_marks", array_list_subject_marks);
            map1.put("report_status", report_status);
            map1.put("profile_image", profile_image);

            if (allSelected.equalsIgnoreCase("true")) {
                map1.put("checked", "true");
            } else {
                map1.put("checked", "false");
            }
            // Every row needs a non-null marks string; "not filled" in any case gives "not
            // attempted", and anything else gives "attempted".
            if(marks.equalsIgnoreCase("not filled"))
            {
                map1.put("status", "not attempted");
            }
            else
            {
                map1.put("status", "attempted");
            }

            mapArrayListStudents.set(i, map1);

        }


    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.adapter_notify_offline_assignments, parent, false);
        IndexViewHolder holder = new IndexViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        String profile_image = (String) mapArrayListStudents.get(position).get("profile_image");
        if (profile_image != null) {
            try {
                // Null and empty image strings skip Picasso; any other value loads with
                // profile_male as both placeholder and error image.
                if (!profile_image.equalsIgnoreCase("")) {

                    PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map map = mapArrayListStudents.get(position);
        String checked = (String) mapArrayListStudents.get(position).get("checked");


        holder.tv_name.setText((String) map.get("first_name") + " " + (String) map.get("last_name"));
        // The checkbox listener reads this tag to find its row, so it must be set before
        // setChecked below, which can fire that listener.
        holder.tv_name.setTag(position);

        // When has_subject is "true", addSubject overwrites this text with the summed total or
        // "Not filled".
        holder.tv_pin.setText("Total Marks - " + (String) map.get("marks"));
        holder.tv_role.setText("Report Status - " + (String) map.get("report_status"));

        if(has_subject.equalsIgnoreCase("true"))
        {
            Boolean canFillTotalMarks = false;

            ArrayList arrayList = (ArrayList) map.get("subject_marks");  // read the array list

            // Example: subject marks "40" and "not filled" give true; all "not filled", or an
            // empty list, give false. The "subject_marks" list and each of its "marks" strings
            // must be non-null.
            for (int i = 0; i < arrayList.size(); i++) {

                String markss = (String) ((Map) arrayList.get(i)).get("marks");
                if (!markss.equalsIgnoreCase("not filled")) {
                    canFillTotalMarks = true;
                }

            }
            addSubject((ArrayList) map.get("subject_marks"), context, holder.ll_subjects, holder.tv_pin, position, canFillTotalMarks);
        }
        if (allSelected.equalsIgnoreCase("true")) {
            holder.check_box.setChecked(true);
        } else {
            holder.check_box.setChecked(false);
        }
        // The row's own flag is applied last and decides what the box shows. CompoundButton fires
        // its listener only when the state actually changes, so binding a holder that showed a
        // checked row to an unchecked row runs the unchecked branch, including removeSelectAll.
        if (checked.equalsIgnoreCase("true")) {
            holder.check_box.setChecked(true);
        } else {
            holder.check_box.setChecked(false);
        }

    }

    /**
     * Returns the same list the adapter edits, with the current checked flags and any marks and
     * status written by addSubject.
     */
    public ArrayList<Map> getArray() {

        return mapArrayListStudents;
    }


    @Override
    public int getItemCount() {

        return mapArrayListStudents.size();
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position gets its own view type, so a recycled holder is handed back only to the
        // same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name, tv_pin, tv_role;
        CircleImageView profile_image;
        CheckBox check_box;
        LinearLayout ll_subjects;

        public IndexViewHolder(View itemView) {

            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_pin = (TextView) itemView.findViewById(R.id.tv_pin);
            tv_role = (TextView) itemView.findViewById(R.id.tv_role);
            check_box = (CheckBox) itemView.findViewById(R.id.check_box);
            ll_subjects = (LinearLayout) itemView.findViewById(R.id.ll_subjects);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);

            // Both branches rebuild the row as a new map with the constructor's keys, so the marks
            // copied here already include any total that addSubject stored.
            check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {


                        Map map1 = new HashMap();
                        // The tag holds the adapter position set in onBindViewHolder; it must
                        // parse as an int.
                        int index = Integer.parseInt(tv_name.getTag().toString());

                        Double client_user_id = (Double) mapArrayListStudents.get(index).get("client_user_id");
                        Double user_user_id = (Double) mapArrayListStudents.get(index).get("user_user_id");
                        String profile_image = (String) mapArrayListStudents.get(index).get("profile_image");

                        String first_name = (String) mapArrayListStudents.get(index).get("first_name");
                        String last_name = (String) mapArrayListStudents.get(index).get("last_name");

                        String report_status = (String) mapArrayListStudents.get(index).get("report_status");
                        String marks = (String) mapArrayListStudents.get(index).get("marks");
                        Double offline_test_status_id = (Double) mapArrayListStudents.get(index).get("offline_test_status_id");
                        String checked = (String) mapArrayListStudents.get(index).get("checked");


                        ArrayList array_list_subject_marks = (ArrayList) mapArrayListStudents.get(index).get("subject_marks");

                        map1.put("client_user_id", client_user_id);
                        map1.put("user_user_id", user_user_id);
                        map1.put("first_name", first_name);
                        map1.put("last_name", last_name);
                        map1.put("marks", marks);
                        map1.put("offline_test_status_id", offline_test_status_id);
                        // Only the "checked" value differs from the unchecked branch below.
                        map1.put("checked", "true");
                        map1.put("subject_marks", array_list_subject_marks);
                        map1.put("report_status", report_status);
                        map1.put("profile_image", profile_image);

                        if(marks.equalsIgnoreCase("not filled"))
                        {
                            map1.put("status", "not attempted");
                        }
                        else
                        {
                            map1.put("status", "attempted");
                        }

                        mapArrayListStudents.set(index, map1);

                    }

                    else {

                       // Runs before the row is rebuilt, on every uncheck, whether the user caused
                       // it or a bind did.
                       activityNotifyOfflineAssignments.removeSelectAll();

                        Map map1 = new HashMap();
                        int index = Integer.parseInt(tv_name.getTag().toString());

                        Double client_user_id = (Double) mapArrayListStudents.get(index).get("client_user_id");
                        Double user_user_id = (Double) mapArrayListStudents.get(index).get("user_user_id");
                        String profile_image = (String) mapArrayListStudents.get(index).get("profile_image");

                        String first_name = (String) mapArrayListStudents.get(index).get("first_name");
                        String last_name = (String) mapArrayListStudents.get(index).get("last_name");

                        String report_status = (String) mapArrayListStudents.get(index).get("report_status");
                        String marks = (String) mapArrayListStudents.get(index).get("marks");
                        Double offline_test_status_id = (Double) mapArrayListStudents.get(index).get("offline_test_status_id");
                        String checked = (String) mapArrayListStudents.get(index).get("checked");


                        ArrayList array_list_subject_marks = (ArrayList) mapArrayListStudents.get(index).get("subject_marks");

                        map1.put("client_user_id", client_user_id);
                        map1.put("user_user_id", user_user_id);
                        map1.put("first_name", first_name);
                        map1.put("last_name", last_name);
                        map1.put("marks", marks);
                        map1.put("offline_test_status_id", offline_test_status_id);
                        map1.put("checked", "false");
                        map1.put("subject_marks", array_list_subject_marks);
                        map1.put("report_status", report_status);
                        map1.put("profile_image", profile_image);

                        if(marks.equalsIgnoreCase("not filled"))
                        {
                            map1.put("status", "not attempted");
                        }
                        else
                        {
                            map1.put("status", "attempted");
                        }

                        // The row at index is swapped for the new map; holders of the old map no
                        // longer see later changes.
                        mapArrayListStudents.set(index, map1);

                    }
                }
            });


        }
    }

    /**
     * Rebuilds the subject lines for one bind and sums their numeric marks. Example: marks "40",
     * "not filled" and "35" with canFillTotalMarks true show "Total Marks - 75" and store "75" and
     * "attempted" in the row at position.
     */
    public void addSubject(final ArrayList<Map> arrayListSubjectSelected, Context context, LinearLayout ll_subjects, final TextView tv_total_marks, final int position, Boolean canFillTotalMarks) {

        // Holders are reused, so without clearing the container the subject lines from earlier
        // binds would pile up.
        ll_subjects.removeAllViews();
        int total_marks_all_subjects = 0;

        for (int i = 0; i < arrayListSubjectSelected.size(); i++) {
            // for adding marks
            String markss = (String) arrayListSubjectSelected.get(i).get("marks");
            if (!markss.equalsIgnoreCase("not filled")) {
                // Any mark other than "not filled" must be an integer string, or Integer.parseInt
                // throws.
                total_marks_all_subjects = total_marks_all_subjects + Integer.parseInt((String) arrayListSubjectSelected.get(i).get("marks"));
            }


            String subject_name = (String) arrayListSubjectSelected.get(i).get("subject_name");

            // one row per subject: name on the left, marks on the right
            LinearLayout ll1 = new LinearLayout(context);

            TextView tv_subject = new TextView(context);
            TextView tv_marks = new TextView(context);

            // The 0.2 and 0.8 weights split the row's width between the subject name and its
            // marks.
            LinearLayout.LayoutParams layoutParams_left = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);
            LinearLayout.LayoutParams layoutParams_right = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);

            // Padding values are in pixels, since setPadding takes raw pixels.
            tv_subject.setPadding(30, 0, 0, 0);
            tv_marks.setPadding(0, 0, 0, 30);

            tv_subject.setText(subject_name);
            tv_marks.setHint("Marks");

            String markss1 = (String) arrayListSubjectSelected.get(i).get("marks");
            // A "not filled" mark leaves the text empty, so the "Marks" hint shows instead.
            if (markss1.equalsIgnoreCase("not filled")) {

            } else {
                tv_marks.setText(markss1);
            }

            tv_subject.setTextSize(14);
            tv_marks.setTextSize(14);


            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = context.getTheme();
            // Resolves the theme's accentColor attribute; typedValue.data holds the colour when
            // the attribute resolves to a colour value.
            theme.resolveAttribute(R.attr.accentColor, typedValue, true);
            tv_marks.setTextColor(typedValue.data);


            // The font is loaded from assets for every subject line on every bind; the asset file
            // must exist or createFromAsset throws.
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "font/lato_regular.ttf");

            tv_subject.setTypeface(myTypeface);
            tv_marks.setTypeface(myTypeface);

            tv_subject.setLayoutParams(layoutParams_left);
            tv_marks.setLayoutParams(layoutParams_right);

            ll1.setOrientation(LinearLayout.HORIZONTAL);
            ll1.addView(tv_subject);
            ll1.addView(tv_marks);


            ll_subjects.addView(ll1);


        }


        if (canFillTotalMarks) {
            tv_total_marks.setText("Total Marks - " + total_marks_all_subjects);
            // Writes into the row map in place, so getArray and later checkbox copies see the
            // summed marks.
            mapArrayListStudents.get(position).put("marks", String.valueOf(total_marks_all_subjects));
            mapArrayListStudents.get(position).put("status", "attempted");
        } else {
            // Only the status changes here; the row's "marks" value is left as it was.
            tv_total_marks.setText("Total Marks - Not filled");
            mapArrayListStudents.get(position).put("status", "not attempted");
        }
    }
}
