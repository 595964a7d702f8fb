/*
 * Shows a read-only RecyclerView list of every student for an offline test with their marks, with
 * no filtering or selection. onBindViewHolder fills in the name and photo, then shows either a
 * single "marks/total" line or, for subject tests, one row per subject built by addShowField. It
 * then hides the marks area for students who did not attempt the test. Prompts and labels are
 * fetched by key from the hosting BaseActivity, so the context must be one.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterOfflineTestsStudentsShow extends RecyclerView.Adapter<AdapterOfflineTestsStudentsShow.IndexViewHolder> {


    private LayoutInflater inflater;
    ArrayList<Map> mapArrayListStudents;
    Context context;
    String has_subject;
    String total_marks;
    /**
     * Subject maxima, matched by "subject_id" when summing the denominator in addShowField.
     */
    ArrayList<Map> subject_array;

    public AdapterOfflineTestsStudentsShow(Context context, ArrayList<Map> mapArrayListStudents, String total_marks, String has_subject, ArrayList<Map> subject_array) {
        this.context = context;
        this.mapArrayListStudents = mapArrayListStudents;
        this.has_subject = has_subject;
        this.total_marks = total_marks;
        this.subject_array = subject_array;

        inflater = LayoutInflater.from(context);


    }

    @Override
    public AdapterOfflineTestsStudentsShow.IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_show_offline_marks, parent, false);
        return new IndexViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AdapterOfflineTestsStudentsShow.IndexViewHolder holder, final int position) {
        // Rows map one to one onto mapArrayListStudents; the casts assume attempt_status and marks
        // are present as strings.
        final Map map = mapArrayListStudents.get(position);
        String attempt_status = (String) map.get("attempt_status");
        String image = (String) map.get("profile_image");
        String marks = (String) map.get("marks");
        try {
            if (image != null) {
                if (!image.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(holder.profile_image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.tv_name.setText((String) map.get("first_name") + " " + (String) map.get("last_name"));

        // Single-mark tests show "marks/total_marks". An unfilled mark shows the enter_marks
        // prompt in grey, while subject tests leave this text to addShowField.
        if (!marks.equalsIgnoreCase("not filled")) {
            holder.tv_total_marks.setText(marks + "/" + total_marks);
        } else {
            if (has_subject.equalsIgnoreCase("false")) {
                holder.tv_total_marks.setText(((BaseActivity) context).getActivity("enter_marks"));
                holder.tv_total_marks.setTextColor(context.getResources().getColor(R.color.black_thirty_eight));
            }
        }

        // Runs after the single-mark text, so for subject tests the summed total replaces it when
        // all subjects are filled.
        if (has_subject.equalsIgnoreCase("true")) {
            addShowField((ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks"), context, holder.ll_subjects, holder.tv_total_marks, position);
        }

        holder.tv_not_attempted.setText(((BaseActivity) context).getActivity("not_attempted"));
        // Visibility is set in both branches, so every rebind resets it for the current student.
        if (attempt_status.equalsIgnoreCase("not attempted")) {
            holder.tv_not_attempted.setVisibility(View.VISIBLE);
            holder.ll_subjects.setVisibility(View.GONE);
            holder.tv_total_marks.setVisibility(View.GONE);
        } else {
            holder.tv_not_attempted.setVisibility(View.GONE);
            holder.ll_subjects.setVisibility(View.VISIBLE);
            holder.tv_total_marks.setVisibility(View.VISIBLE);
        }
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
        // Each position has its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_total_marks, tv_not_attempted;
        LinearLayout ll_subjects;
        LinearLayout object_layout;
        CircleImageView profile_image;

        public IndexViewHolder(View convertView) {
            super(convertView);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_total_marks = (TextView) convertView.findViewById(R.id.tv_total_marks);
            profile_image = (CircleImageView) convertView.findViewById(R.id.profile_image);
            ll_subjects = (LinearLayout) convertView.findViewById(R.id.ll_subjects);
            tv_not_attempted = (TextView) convertView.findViewById(R.id.tv_not_attempted);
        }
    }

    /**
     * Rebuilds the per-subject rows. Each subject inflates show_offline_subject_marks with its
     * name and either its mark or, when "not filled", the enter_marks prompt in grey. The
     * denominator adds the subject_array maximum of every listed subject, and the numerator adds
     * only filled marks. Example: "18" of 20 and "27" of 30 give "45/50"; with "18" and "not
     * filled", two rows appear but no total is written.
     */
    public void addShowField(final ArrayList<Map> arr, Context context, LinearLayout ll_subjects, final TextView tv_total_marks, final int position) {
        // Clearing first stops subject rows from piling up each time the same holder is bound
        // again.
        ll_subjects.removeAllViews();
        int total_marks_t = 0;
        int total = 0;
        Boolean flag = true;

        for (int n = 0; n < arr.size(); n++) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View addView = li.inflate(R.layout.show_offline_subject_marks, null);
            TextView tv_subject_name = (TextView) addView.findViewById(R.id.tv_subject_name);
            TextView tv_subject_marks = (TextView) addView.findViewById(R.id.tv_subject_marks);
            String subject_name = (String) arr.get(n).get("subject_name");
            String marks = (String) arr.get(n).get("marks");
            Double subject_id = (Double) arr.get(n).get("subject_id");
            for (int l = 0; l < subject_array.size(); l++) {
                // subject_id must be a Double in both lists for equals to match.
                if (((Double) subject_array.get(l).get("subject_id")).equals(subject_id)) {
                    total = Integer.parseInt((String) subject_array.get(l).get("marks")) + total;
                }
            }
            tv_subject_name.setText(subject_name);
            if (!marks.equalsIgnoreCase("not filled")) {
                tv_subject_marks.setText(marks);
                total_marks_t = total_marks_t + Integer.parseInt(marks);
            } else {
                flag = false;
                tv_subject_marks.setText(((BaseActivity) context).getActivity("enter_marks"));
                tv_subject_marks.setTextColor(context.getResources().getColor(R.color.black_thirty_eight));

            }

            if (addView.getParent() != null) {
                ((ViewGroup) addView.getParent()).removeView(addView);
            }

            ll_subjects.addView(addView);
        }
        // The total is written only when every subject has a mark; otherwise the earlier text
        // stays.
        if (flag) {
            tv_total_marks.setText(total_marks_t + "/" + total);
        }
    }

}
