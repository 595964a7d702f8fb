/*
 * Binds a list of student maps to editable rows for entering offline test marks, and writes every
 * edit straight back into that same list, which the caller reads through getArray or
 * getStudentsWithSubjectArray. onBindViewHolder fills the name, the photo and the attempt toggle,
 * then builds the marks inputs in ll_subjects. When has_subject is "true" there is one field per
 * entry in the student's subject_marks, each capped by the matching maximum in subject_array;
 * otherwise there is a single field capped by total_marks. Text watchers cap each entry, store it
 * as an integer string or "not filled", and keep the row's score label up to date. The maps must
 * hold string values for attempt_status and marks, and the context must be a BaseActivity.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

public class AdapterOfflineTestsStudentsEdit extends RecyclerView.Adapter<AdapterOfflineTestsStudentsEdit.IndexViewHolder> {
    Context context;
    /**
     * Test-wide maximum as a decimal integer string, parsed with Integer.parseInt by the
     * single-field watcher and shown after the slash in the score label.
     */
    String total_marks;
    /**
     * Each entry gives a subject's subject_id, read as a Double, and its maximum marks as an
     * integer string; the maxima are summed to make the subject-mode denominator.
     */
    ArrayList<Map> subject_array;
    private LayoutInflater inflater;
    /**
     * Changed in place by the listeners: marks, attempt_status and each subject_marks entry are
     * rewritten as the user types or toggles.
     */
    ArrayList<Map> mapArrayListStudents;
    /**
     * Compared case-insensitively with "true" to choose per-subject fields; any other value gives
     * a single marks field.
     */
    String has_subject;

    /**
     * Keeps the given list reference rather than a copy, so the caller's list receives every edit.
     */
    public AdapterOfflineTestsStudentsEdit(Context context, ArrayList<Map> mapArrayList,String total_marks,String has_subject,ArrayList<Map> subject_array) {
        this.context = context;
        this.mapArrayListStudents = mapArrayList;
        this.has_subject=has_subject;
        this.total_marks=total_marks;
        this.subject_array=subject_array;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, but attachToRoot stays false because RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.adapter_edit_offline_marks, parent,false);
        return new IndexViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final IndexViewHolder holder, final int position) {

        // Every student map must provide attempt_status and marks as non-null strings, or the
        // equalsIgnoreCase calls below throw a NullPointerException.
        final Map mapStudents=mapArrayListStudents.get(position);
        final String attendStatus=(String) mapStudents.get("attempt_status");
        String profile_image=(String) mapStudents.get("profile_image");
        String marks=(String) mapStudents.get("marks");

        // Both labels come from BaseActivity.getActivity by key, so the context is cast and must
        // be a BaseActivity.
        holder.tv_not_attempted.setText(((BaseActivity)context).getActivity("not_attempted"));
        holder.tv_did_not_attempt.setText(((BaseActivity)context).getActivity("did_not_attempt"));
        // With a null or empty URL the image view is left unchanged, and exceptions thrown by the
        // Picasso call are only logged.
        if(profile_image!=null){
            try {
                if(!profile_image.equals(""))
                    PicassoProvider.get()
                            .load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(holder.profile_image);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // A missing name part appears as the text "null" through string concatenation.
        holder.tv_name.setText((String) mapStudents.get("first_name")+" "+(String) mapStudents.get("last_name"));

        // Initial label, e.g. marks "35" with total_marks "50" gives "35/50"; both addEdit methods
        // below then set the label again from their own data.
        if(!marks.equalsIgnoreCase("not filled")){
            holder.tv_total_marks.setText(marks+"/"+total_marks);
        }
        else {
            if(has_subject.equalsIgnoreCase("false")) {
                holder.tv_total_marks.setText("Enter marks");
                holder.tv_total_marks.setTextColor(context.getResources().getColor(R.color.black_thirty_eight));

            }
        }

        // The list passed here is the one stored under subject_marks, which is what lets
        // checkEditTextMarks write through to the student map.
        if(has_subject.equalsIgnoreCase("true")) {
            addEditField((ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks"), context,holder.ll_subjects,holder.tv_total_marks,position);
        }
        else {
            addEditFieldWithoutSubject(mapArrayListStudents.get(position), context,holder.ll_subjects,holder.tv_total_marks,position);
        }

        // There is no else branch to restore visibility; a holder is only ever bound for its own
        // position (see getItemViewType), and the two click listeners below switch the state back
        // and forth.
        if(attendStatus.equalsIgnoreCase("not attempted")){
            holder.tv_total_marks.setVisibility(View.GONE);
            holder.ll_subjects.setVisibility(View.GONE);
            holder.tv_did_not_attempt.setVisibility(View.GONE);
            holder.ll_not_attempted.setVisibility(View.VISIBLE);
        }

        // Marking a student absent only hides the inputs; any marks already in the map are kept.
        holder.tv_did_not_attempt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapArrayListStudents.get(position).put("attempt_status","not attempted");

                holder.tv_total_marks.setVisibility(View.GONE);
                holder.ll_subjects.setVisibility(View.GONE);
                holder.tv_did_not_attempt.setVisibility(View.GONE);
                holder.ll_not_attempted.setVisibility(View.VISIBLE);
            }
        });
        // Undoing shows the inputs again with their previous values, since the edit fields were
        // never cleared.
        holder.cross_not_attempted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mapArrayListStudents.get(position).put("attempt_status","attempted");

                holder.tv_total_marks.setVisibility(View.VISIBLE);
                holder.ll_subjects.setVisibility(View.VISIBLE);
                holder.tv_did_not_attempt.setVisibility(View.VISIBLE);
                holder.ll_not_attempted.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Floating-label behaviour: while the field has focus the hint moves into textViewHint and the
     * field's own hint is cleared; on blur the hint returns, and the label hides only if nothing
     * was typed, using INVISIBLE so its space is kept.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // Red takes precedence over the theme accent whenever the field reports an
                    // error through isHaveError.
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    else {
                        // accentColor is a theme attribute, so its colour has to be resolved from
                        // the current theme rather than read from resources.
                        TypedValue typedValue=new TypedValue();
                        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
                        int color = typedValue.data;
                        textViewHint.setTextColor(color);
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else {
                    if(editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    }
                    else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }

                    if(TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Because each position gets its own view type, RecyclerView never recycles a holder into a
     * different row, so the listeners and visibility set during bind stay with one student.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mapArrayListStudents.size();
    }

    /**
     * Single-field mode: rebuilds ll_subjects with one numeric input bound to the student's
     * overall marks, capped at total_marks.
     */
    public void addEditFieldWithoutSubject(final Map map_student, Context context, LinearLayout ll_subjects, final TextView tv_total_marks, final int position) {

        // Clearing first means a rebind never stacks duplicate inputs.
        ll_subjects.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.edit_offline_subject_marks, null);

        final EditTextCustomClass et_subject_marks = view.findViewById(R.id.et_subject_marks);
        final TextView textViewHint = view.findViewById(R.id.tv_et_subject_marks_hint);
        final TextView tv_error_subject_marks= view.findViewById(R.id.tv_error_subject_marks);
        String marks = (String) map_student.get("marks");

        setEditTextHintAspects(et_subject_marks,((BaseActivity)context).getActivity("marks_obtained"),textViewHint);
        et_subject_marks.setFocusable(true);
        et_subject_marks.setFocusableInTouchMode(true);
        et_subject_marks.setHint(((BaseActivity)context).getActivity("marks_obtained"));
        textViewHint.setText(((BaseActivity)context).getActivity("marks_obtained"));
        et_subject_marks.setLines(1);
        et_subject_marks.setInputType(InputType.TYPE_CLASS_NUMBER);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;

        // The label switches to the accent colour here, replacing the grey set for "Enter marks"
        // in onBindViewHolder.
        tv_total_marks.setTextColor(color);

        if (!marks.equalsIgnoreCase("not filled")) {
            et_subject_marks.setText(marks);
            textViewHint.setVisibility(View.VISIBLE);
            tv_total_marks.setText(marks+"/"+total_marks);
        }
        else {
            tv_total_marks.setText("");
        }

        // addView throws IllegalStateException if the view already has a parent, so the view is
        // detached first.
        if (view.getParent() != null) {
            ((ViewGroup)view.getParent()).removeView(view);
        }

        et_subject_marks.refreshDrawableState();
        ll_subjects.addView(view);

        // The watcher is attached after setText above, so loading the saved value does not fire
        // it.
        et_subject_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Example with total_marks "50": typing 60 exceeds the cap, so the text is reset
                // to "50", which runs this watcher again with "50" before this call stores "50"
                // and shows "50/50".
                if (charSequence.length()>0) {
                    String current;
                    float max = Integer.parseInt(total_marks);
                    // Clamp entered marks to the test's total
                    if (Float.parseFloat(charSequence.toString()) > max) {
                        et_subject_marks.setText(total_marks);
                        current = total_marks;
                    } else {
                        current = charSequence.toString();
                    }
                    // Re-parsing drops leading zeros from the stored value: "07" is saved as "7",
                    // while the label still shows "07/50".
                    String update = String.valueOf(Integer.parseInt(current));
                    mapArrayListStudents.get(position).put("marks",update);
                    tv_total_marks.setText(current+"/"+total_marks);
                }
                else {
                    tv_total_marks.setText("");
                    // Clearing the field puts the student back to the unfilled value that
                    // onBindViewHolder checks for.
                    mapArrayListStudents.get(position).put("marks", "not filled");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Subject mode: one input per entry in the student's subject_marks; the label shows the sum of
     * the filled subjects over the sum of every subject maximum.
     */
    public void addEditField(final ArrayList<Map> arrayListSubjectSelected, Context context, LinearLayout ll_subjects, final TextView tv_total_marks, final int position ) {
        ll_subjects.removeAllViews();

        // Example: maxima "40" and "60" give 100, the denominator used here and passed to
        // checkEditTextMarks.
        int max_total_marks_all_subjects = 0;
        for(int k=0; k<subject_array.size(); k++){
            max_total_marks_all_subjects = max_total_marks_all_subjects + Integer.parseInt((String) subject_array.get(k).get("marks"));
        }

        Boolean all_empty = true;
        int total_marks_scored = 0;
        // Each subject gets a freshly inflated input whose hint and label carry the subject name.
        for (int i = 0; i < arrayListSubjectSelected.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.edit_offline_subject_marks, null);

            final EditTextCustomClass et_subject_marks = view.findViewById(R.id.et_subject_marks);
            final TextView textViewHint = view.findViewById(R.id.tv_et_subject_marks_hint);
            final TextView tv_error_subject_marks = view.findViewById(R.id.tv_error_subject_marks);

            String subject_name = (String) arrayListSubjectSelected.get(i).get("subject_name");
            String marks = (String) arrayListSubjectSelected.get(i).get("marks");

            setEditTextHintAspects(et_subject_marks, ((BaseActivity) context).getActivity("marks_obtained") + " (" + subject_name + ")", textViewHint);
            et_subject_marks.setFocusable(true);
            et_subject_marks.setFocusableInTouchMode(true);
            et_subject_marks.setHint(((BaseActivity) context).getActivity("marks_obtained") + " (" + subject_name + ")");
            textViewHint.setText(subject_name);
            et_subject_marks.setLines(1);
            et_subject_marks.setInputType(InputType.TYPE_CLASS_NUMBER);

            // Look up this subject's maximum marks
            String max_subject_marks = null;
            // Subject ids are matched with Double.equals, and if several entries match, the last
            // one wins; every subject must appear in subject_array so that its cap can be parsed
            // later.
            Double subject_id = (Double) arrayListSubjectSelected.get(i).get("subject_id");
            for (int k = 0; k < subject_array.size(); k++) {
                Double subject_id2 = (Double) subject_array.get(k).get("subject_id");
                if (subject_id2.equals(subject_id)) {
                    max_subject_marks = (String) subject_array.get(k).get("marks");
                }
            }

            // Only filled subjects count: "30" and "not filled" give a label of "30/100", and
            // all_empty stays true only when no subject is filled.
            if (!marks.equalsIgnoreCase("not filled")) {
                all_empty = false;
                et_subject_marks.setText(marks);
                textViewHint.setVisibility(View.VISIBLE);
                total_marks_scored = total_marks_scored + Integer.parseInt(marks);
            }

            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);

            et_subject_marks.refreshDrawableState();
            ll_subjects.addView(view);

            String finalMax_subject_marks = max_subject_marks;

            // This is attached after setText, so loading the saved marks does not trigger the
            // watcher.
            checkEditTextMarks(et_subject_marks, finalMax_subject_marks, arrayListSubjectSelected, position, i, tv_total_marks, max_total_marks_all_subjects);

        }
        if(all_empty){
            tv_total_marks.setText("");
        }
        else {
            tv_total_marks.setText(total_marks_scored+"/"+max_total_marks_all_subjects);
        }
    }

    /**
     * Watcher for subject index j: caps the entry at that subject's maximum, writes it back, then
     * recomputes the student's overall marks from all of the subjects.
     */
    public void checkEditTextMarks(final EditTextCustomClass et_subject_marks, final String finalMax_subject_marks, final ArrayList<Map> arrayListSubjectSelected, final int position, final int j, final TextView tv_total_marks, final int max_total_marks_all_subjects) {
        et_subject_marks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                String current;
                if(charSequence.length()>0)
                {
                    // The cap is the subject maximum string passed in; typing past it resets the
                    // field to that value, which runs the watcher again.
                    if (Float.parseFloat(charSequence.toString()) > Integer.parseInt(finalMax_subject_marks)) {
                        et_subject_marks.setText(finalMax_subject_marks);
                        current = finalMax_subject_marks;
                    } else {
                        current = charSequence.toString();
                    }
                    String update = String.valueOf(Integer.parseInt(current));
                    // This writes the raw text to the list passed in; the local declared next is
                    // read again from the student map, and when both are the same list, as
                    // onBindViewHolder arranges, the normalized value written last is the one that
                    // stays.
                    arrayListSubjectSelected.get(j).put("marks", current);
                    ArrayList<Map> arrayListSubjectSelected = (ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks");
                    arrayListSubjectSelected.get(j).put("marks", update);
                }
                else {
                    // In the same way, "0" is overwritten by "not filled" on the shared list, so a
                    // cleared subject is left out of the sum.
                    arrayListSubjectSelected.get(j).put("marks","0");
                    ArrayList<Map> arrayListSubjectSelected = (ArrayList<Map>) mapArrayListStudents.get(position).get("subject_marks");
                    arrayListSubjectSelected.get(j).put("marks", "not filled");
                }

                Boolean all_empty = true;
                int total_score = 0;

                // Worked example: subjects "30", "not filled" and "12" give total_score 42, so the
                // student's marks become "42" and the label becomes "42/100".
                for (int i = 0; i < arrayListSubjectSelected.size(); i++) {
                    String element = (String) arrayListSubjectSelected.get(i).get("marks");

                    if(!element.equalsIgnoreCase("not filled")) {
                        total_score = total_score + Integer.parseInt(element);
                        all_empty=false;
                    }
                }

                // Keeps the student's overall marks in the same string format as single-field
                // mode, using "not filled" when no subject has a value.
                mapArrayListStudents.get(position).put("marks", all_empty ? "not filled" : String.valueOf(total_score));

                if (all_empty) {
                    tv_total_marks.setText("");
                } else {
                    tv_total_marks.setText(total_score + "/" + max_total_marks_all_subjects);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Returns the live list, including every edit made in the rows.
     */
    public ArrayList<Map> getStudentsWithSubjectArray() {
        return mapArrayListStudents;
    }

    /**
     * Returns the same list as getStudentsWithSubjectArray.
     */
    public ArrayList<Map> getArray() {
        return mapArrayListStudents;
    }

    /**
     * Looks up the row views once per holder; the ids must exist in adapter_edit_offline_marks.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_total_marks;
        CircleImageView profile_image;
        LinearLayout object_layout,ll_subjects,ll_not_attempted;
        TextView tv_did_not_attempt,tv_not_attempted;
        View cross_not_attempted;

        public IndexViewHolder(View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_total_marks=itemView.findViewById(R.id.tv_total_marks);
            profile_image = itemView.findViewById(R.id.profile_image);
            ll_subjects = itemView.findViewById(R.id.ll_subjects);
            ll_not_attempted = itemView.findViewById(R.id.ll_not_attempted);
            tv_did_not_attempt = itemView.findViewById(R.id.tv_did_not_attempt);
            tv_not_attempted = itemView.findViewById(R.id.tv_not_attempted);
            cross_not_attempted = itemView.findViewById(R.id.cross_not_attempted);
        }
    }
}
