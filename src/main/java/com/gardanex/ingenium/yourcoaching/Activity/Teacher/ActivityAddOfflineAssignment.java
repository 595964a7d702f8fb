/*
 * Lets a teacher create an offline assignment and post it to the server, with a name, an optional
 * description, a date, one or more batches, and either a single total mark or marks per subject.
 * onCreate reads the stored client and user ids, wires every view in init, then starts two
 * asynchronous loads, getBatches and getSubjects, whose callbacks fill the batch picker and the
 * subject chips. Batch maps move between unselected_batch_list and selected_batch_list as their
 * rows are tapped. Tapped subjects go into arrayListSubjectSelected, and the per-subject rows edit
 * its "marks" entries and sum them into tv_total_marks. The create button runs checkForError,
 * which flags every invalid field; only when none fail does it send addOfflineTest, and on success
 * it opens ActivityOfflineAssignmentStudents with the returned map.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubjectOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own view clicks in onClick, dispatching on the view id; the back arrow, the search
 * icon and the close-search icon use their own listeners instead.
 */
public class ActivityAddOfflineAssignment extends BaseActivity implements View.OnClickListener {

    TextViewCustomClass tv_assignment_date, tv_select_batches;
    TextView tv_error_assignment_date, tv_error_select_batch, tv_error_assignment_name, tv_error_description, tv_error_total_marks, tv_assignment_date_hint, tv_select_batch_hint, tv_et_assignment_name_hint, tv_et_description_hint, tv_et_total_marks_hint, tv_done_batches;
    EditTextCustomClass et_assignment_name, et_description, et_total_marks;
    /**
     * Assigned in init from retroClient; every network call here goes through it, so init must run
     * before getBatches, getSubjects or checkForError.
     */
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    CardView cv_select_batches;
    Button button_next;
    /**
     * mapArrayListBatchs keeps the list from the server, and the same map objects are split
     * between unselected_batch_list and selected_batch_list; each tap moves a map from one list to
     * the other along with its row.
     */
    ArrayList<Map> mapArrayListBatchs, unselected_batch_list = new ArrayList<>(), selected_batch_list = new ArrayList<>();

    TextView tv_selected, tv_total_marks, tv_subject_wise_marks_no,tv_subject_wise_marks_yes;
    ScrollView sv_send_assignment, sv_selected_batches;
    LinearLayout ll_selected_batches, ll_unselected_batches,ll_total_marks,ll_total_marks_subject_wise;

    /**
     * Read from SharedPreferences in onCreate; when a key is absent, the key's own name is stored
     * as the value.
     */
    String client_client_id, client_user_id;
    RecyclerView rv_subject;
    AdapterSubjectOfflineAssignment adapterSubjectOfflineAssignment;
    ArrayList<Map> arrayListSubjectFinal = new ArrayList<>();

    /**
     * Either "yes" or "no", set by the two toggle views; checkForError uses it to choose which
     * marks to validate and which total to send.
     */
    String AddSubject = "no";
    LinearLayout ll_add_subjects,ll_select_subjects,ll_subject_list;
    /**
     * Subject maps in the order they were tapped; each carries a "marks" string, seeded as "0" in
     * getSubjects and rewritten as the user types, and the whole list is sent to the server as
     * JSON.
     */
    ArrayList<Map> arrayListSubjectSelected = new ArrayList<>();
    /**
     * Row views built by addSubjectLayout, kept in the same order as arrayListSubjectSelected so
     * that checkForError can walk them to validate each subject's marks.
     */
    ArrayList<View> array_list_layout_subject_marks = new ArrayList<>();

    /**
     * Holds the most recently constructed instance; each construction reassigns it, and nothing
     * here clears it.
     */
    public static Activity fa;

    public ActivityAddOfflineAssignment() {
        fa = this;
    }

    /**
     * Finds and labels every view, attaches click and focus listeners, and installs the search
     * watcher; each label text comes from getActivity called with a key.
     */
    public void init() {
        apiService = retroClient.getApiService(this);

        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("add_offline_assignment"));
        ((TextView) findViewById(R.id.tv_wish_to_add_subject_wise)).setText(getActivity("wish_to_add_subject_wise"));
        ((TextView) findViewById(R.id.tv_total_marks_title)).setText(getActivity("total_marks"));
        ((TextView) findViewById(R.id.tv_select_subject)).setText(getActivity("select_subject"));


        et_assignment_name = findViewById(R.id.et_assignment_name);
        et_assignment_name.setHint(getActivity("assignment_name"));
        tv_et_assignment_name_hint = findViewById(R.id.tv_et_assignment_name_hint);
        tv_et_assignment_name_hint.setText(getActivity("assignment_name"));
        tv_error_assignment_name = findViewById(R.id.tv_error_assignment_name);
        // Gives the field a floating label; setEditTextHintAspects decides how the label and the
        // in-field hint swap on focus.
        setEditTextHintAspects(et_assignment_name, getActivity("assignment_name"), tv_et_assignment_name_hint);

        et_description = findViewById(R.id.et_description);
        et_description.setHint(getActivity("description_optional"));
        tv_et_description_hint = findViewById(R.id.tv_et_description_hint);
        tv_et_description_hint.setText(getActivity("description_optional"));
        tv_error_description = findViewById(R.id.tv_error_description);
        setEditTextHintAspects(et_description, getActivity("description_optional"), tv_et_description_hint);

        et_total_marks = findViewById(R.id.et_total_marks);
        et_total_marks.setHint(getActivity("total_marks"));
        tv_et_total_marks_hint = findViewById(R.id.tv_et_total_marks_hint);
        tv_et_total_marks_hint.setText(getActivity("total_marks"));
        tv_error_total_marks = findViewById(R.id.tv_error_total_marks);
        setEditTextHintAspects(et_total_marks, getActivity("total_marks"), tv_et_total_marks_hint);

        tv_assignment_date = findViewById(R.id.tv_assignment_date);
        tv_assignment_date.setHint(getActivity("assignment_date"));
        tv_assignment_date_hint = findViewById(R.id.tv_assignment_date_hint);
        tv_assignment_date_hint.setText(getActivity("assignment_date"));
        tv_error_assignment_date = findViewById(R.id.tv_error_assignment_date);
        // The date and batch fields are TextViews rather than inputs, so they get click handling
        // instead of focus handling.
        tv_assignment_date.setOnClickListener(this);

        tv_select_batches = findViewById(R.id.tv_select_batches);
        tv_select_batches.setHint(getActivity("select_batch"));
        tv_select_batch_hint = findViewById(R.id.tv_select_batch_hint);
        tv_select_batch_hint.setText(getActivity("select_batch"));
        tv_error_select_batch = findViewById(R.id.tv_error_select_batch);
        tv_select_batches.setOnClickListener(this);

        tv_total_marks = findViewById(R.id.tv_total_marks);

        tv_subject_wise_marks_yes = findViewById(R.id.tv_subject_wise_marks_yes);
        tv_subject_wise_marks_yes.setText(getActivity("yes"));

        tv_subject_wise_marks_no = findViewById(R.id.tv_subject_wise_marks_no);
        tv_subject_wise_marks_no.setText(getActivity("no"));

        // Starts with the No toggle tinted in the accent colour, matching the default AddSubject
        // of "no". Tinting the background drawable needs API 21, so older releases fall back to a
        // flat background colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_subject_wise_marks_no.getBackground().setTint(getAccentColor());
        } else {
            tv_subject_wise_marks_no.setBackgroundColor(getAccentColor());
        }

        ll_total_marks = findViewById(R.id.ll_total_marks);
        ll_total_marks_subject_wise = findViewById(R.id.ll_total_marks_subject_wise);
        ll_add_subjects = findViewById(R.id.ll_add_subjects);
        ll_select_subjects = findViewById(R.id.ll_select_subjects);


        cv_select_batches = findViewById(R.id.cv_select_batches);
        sv_send_assignment = findViewById(R.id.sv_send_assignment);
        ll_unselected_batches = findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = findViewById(R.id.ll_selected_batches);
        ll_subject_list = findViewById(R.id.ll_subject_list);
        tv_selected = findViewById(R.id.tv_selected);
        ((TextView)findViewById(R.id.tv_unselected)).setText(getActivity("batches"));
        sv_selected_batches = findViewById(R.id.sv_selected_batches);
        tv_done_batches = findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);

        rv_subject = findViewById(R.id.rv_subject);

        button_next = findViewById(R.id.button_next);
        button_next.setText(getActivity("create"));
        button_next.setOnClickListener(this);

        tv_subject_wise_marks_no.setOnClickListener(this);
        tv_subject_wise_marks_yes.setOnClickListener(this);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        iv_search = findViewById(R.id.iv_search);
        // Opening search focuses the field and asks for the keyboard; onBackPressed later checks
        // that focus to decide whether Back only closes the search.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager manager = ((InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        // Registered once here; every edit of the search text refilters the unselected batch rows.
        setSearchBar();
    }

    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;
    ImageView iv_search;


    /**
     * While the search field holds focus, Back clears and hides the search bar instead of leaving;
     * otherwise the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false if called before init has found the search field.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }


    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filterBatches(s.toString());
            }
        });
    }

    /**
     * Does the same reset as the focused branch of onBackPressed; clearing the text also runs
     * filterBatches with an empty string, which lists every unselected batch again.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);

    }

    /**
     * Rebuilds the unselected row container from unselected_batch_list, keeping batches whose name
     * contains the text, ignoring case; for example "math" keeps "Maths A" and drops "Physics B".
     * An empty string matches every name, so clearing the search restores the full list. Selected
     * batches are not touched.
     */
    public void filterBatches(String search_text) {
        ArrayList<Map> temp_filter_list = new ArrayList<>();
        for (Map map_batch_object : unselected_batch_list) {
            if ((((String) map_batch_object.get("batch_name")).toLowerCase()).contains(search_text.toLowerCase())) {
                temp_filter_list.add(map_batch_object);
            }
        }

        ll_unselected_batches.removeAllViews();
        for (int i = 0; i < temp_filter_list.size(); i++) {
            addUnselectedBatches(temp_filter_list.get(i));
        }
    }

    /**
     * Loads all batches for client_client_id asynchronously; when the response has a body, each
     * batch map is stored in unselected_batch_list and given a row. A null body or a failed call
     * leaves the picker empty and shows no message.
     */
    public void getBatches() {
        apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    return;
                }
                mapArrayListBatchs = response.body().getResult();
                for (int i = 0; i < mapArrayListBatchs.size(); i++) {
                    unselected_batch_list.add(mapArrayListBatchs.get(i));
                    addUnselectedBatches(mapArrayListBatchs.get(i));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Inflates one row into the unselected container. Tapping it moves the same map into
     * selected_batch_list and builds its row on the selected side through addSelectedBatches, so
     * the two lists and the two containers change together. It also refreshes the count label.
     */
    public void addUnselectedBatches(Map batch) {
        final View layout = LayoutInflater.from(ActivityAddOfflineAssignment.this).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        TextView tv_batch_name = layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        ll_unselected_batches.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_batch_list.add(batch);
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(layout);
                addSelectedBatches(batch);
            }
        });
        changeBatchCount();
    }

    /**
     * Mirrors addUnselectedBatches for the selected side: the row is tinted with the variant
     * colour, and tapping it moves the map back to unselected_batch_list with a fresh row appended
     * at the end of the unselected container.
     */
    public void addSelectedBatches(Map batch) {
        final View layout = LayoutInflater.from(ActivityAddOfflineAssignment.this).inflate(R.layout.object_select_batch, ll_selected_batches, false);
        TextView tv_batch_name = layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }
        ll_selected_batches.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(layout);
                addUnselectedBatches(batch);
            }
        });
        // Posted so the scroll runs after the new row has been laid out; scrolling at once would
        // stop short of it.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(View.FOCUS_DOWN);
            }
        });
        changeBatchCount();
    }

    /**
     * Shows the selected count followed by the "selected" text; for example, three batches give
     * "3" joined to that text.
     */
    public void changeBatchCount() {
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
        int selected_batches = selected_batch_list.size();
    }

    /**
     * Makes the small label above a field act as a floating hint. With focus, the label shows and
     * the in-field hint is cleared; without focus, the hint returns and the label hides only if
     * the field is empty. The label turns red whenever the field carries an error flag, so errors
     * set by setErrorToEditText survive focus changes.
     */
    @Override
    public void setEditTextHintAspects(EditTextCustomClass editText, String hint, TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Order matters here: init must assign apiService and find the views before getBatches and
     * getSubjects start, because their callbacks add rows to containers found in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_offline_assignment);
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_client_id = sharedPreferencesLogin.getString("client_client_id", "client_client_id");
        client_user_id = sharedPreferencesLogin.getString("client_user_id", "client_user_id");
        init();
        getBatches();

        getSubjects();
    }

    /**
     * Rebuilds one marks row per selected subject from scratch each time the selection changes, so
     * row index i always matches arrayListSubjectSelected index i. Marks already typed survive the
     * rebuild because they live in each subject map's "marks" entry, not in the views. It ends by
     * writing the sum of all marks to tv_total_marks.
     */
    public void addSubjectLayout() {
        ll_add_subjects.removeAllViews();
        array_list_layout_subject_marks.clear();

        int totalMarks = 0;

        for (int i = 0; i < arrayListSubjectSelected.size(); i++) {
            final String subject_name = (String) arrayListSubjectSelected.get(i).get("subject_name");
            // Inflated with no parent, so the parent check below finds nothing to detach before
            // addView.
            View custom_rater_layout = ((LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.add_subject_offline_assignment, null);

            final EditTextCustomClass et_subject_marks = custom_rater_layout.findViewById(R.id.et_subject_marks);
            final TextView tv_et_subject_marks_hint = custom_rater_layout.findViewById(R.id.tv_et_subject_marks_hint);
            final TextView tv_error_subject_marks = custom_rater_layout.findViewById(R.id.tv_error_subject_marks);
            setEditTextHintAspects(et_subject_marks, subject_name + " " + getActivity("total_marks"), tv_et_subject_marks_hint);

            // Index captured for the watcher; it stays valid because any change to the selection
            // rebuilds every row with new indices.
            final int j = i;
            et_subject_marks.setFocusable(true);
            et_subject_marks.setFocusableInTouchMode(true);
            et_subject_marks.setHint(subject_name + " " + getActivity("total_marks"));
            tv_et_subject_marks_hint.setText(subject_name + " " + getActivity("total_marks"));
            et_subject_marks.setLines(1);
            // Digits only and at most three characters, so a subject's marks run from 0 to 999 and
            // parseInt in the watcher stays within int range.
            et_subject_marks.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_subject_marks.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

            if (custom_rater_layout.getParent() != null) {
                ((ViewGroup) custom_rater_layout.getParent()).removeView(custom_rater_layout);
            }
            et_subject_marks.refreshDrawableState();
            ll_add_subjects.addView(custom_rater_layout);
            array_list_layout_subject_marks.add(custom_rater_layout);
            // Each map's "marks" is a digit string here, because getSubjects seeds it as "0" and
            // the watcher writes only parsed numbers; for example, marks "20" and "30" give a
            // total of 50.
            totalMarks += Integer.parseInt((String) arrayListSubjectSelected.get(i).get("marks"));
            // Restores a previously typed mark before the watcher is attached, so restoring does
            // not write back into the map. A mark of 0 leaves the field empty and the label
            // hidden.
            if (Integer.parseInt((String) arrayListSubjectSelected.get(i).get("marks")) > 0) {
                et_subject_marks.setText((String) arrayListSubjectSelected.get(i).get("marks"));
                tv_et_subject_marks_hint.setVisibility(View.VISIBLE);
            }

            et_subject_marks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field counts as 0. The total is summed again over all subjects
                    // rather than adjusted by a difference, so it stays right however the text
                    // changed.
                    if (s.length() > 0) {
                        int current_marks = Integer.parseInt(s.toString());
                        arrayListSubjectSelected.get(j).put("marks", String.valueOf(current_marks));
                    } else {
                        arrayListSubjectSelected.get(j).put("marks", "0");
                    }
                    int totalMarks = 0;
                    for (int p = 0; p < arrayListSubjectSelected.size(); p++) {
                        totalMarks += Integer.parseInt((String) arrayListSubjectSelected.get(p).get("marks"));
                    }
                    tv_total_marks.setText(String.valueOf(totalMarks));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        tv_total_marks.setText(String.valueOf(totalMarks));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Swaps the form for the batch picker card and shows the search icon, which is visible
            // only while picking.
            case R.id.tv_select_batches: {
                iv_search.setVisibility(View.VISIBLE);
                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
            }
            break;
            case R.id.tv_assignment_date: {
                View view_edit_assignment_date = findViewById(R.id.rl_assignment_date);

                DialogDate dialogDate = new DialogDate(view_edit_assignment_date, "ActivityAddOfflineAssignment");
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                dialogDate.show(ft, "DatePicker");
            }
            break;
            // Closes the picker and summarises the choice in the batch field. No batches clears
            // the field and hides its label, one or two batches show their names, and more show
            // the first two plus a count; for example, batches A, B, C and D give "A, B +2".
            case R.id.tv_done_batches: {
                ll_search_bar.setVisibility(View.GONE);
                ll_tool_bar.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                // Clearing the search text fires filterBatches with an empty string, so the picker
                // lists every unselected batch the next time it opens.
                et_search.setText("");

                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);
                int selectedBatchesLength = selected_batch_list.size();
                if (selectedBatchesLength == 0) {
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                } else if (selectedBatchesLength == 1) {
                    tv_select_batches.setText(((String) selected_batch_list.get(0).get("batch_name")));
                } else if (selectedBatchesLength == 2) {
                    tv_select_batches.setText(((String) selected_batch_list.get(0).get("batch_name")) + ", " + (String) selected_batch_list.get(1).get("batch_name"));
                } else {
                    tv_select_batches.setText(((String) selected_batch_list.get(0).get("batch_name")) + ", " + (String) selected_batch_list.get(1).get("batch_name") + " +" + (selectedBatchesLength - 2));
                }
            }
            break;
            case R.id.button_next:
                checkForError();
                break;
            // Switches to per-subject marks: swaps the toggle styles, shows the subject chips and
            // rows, and hides the single total field in favour of the summed total. Subjects
            // chosen earlier stay selected.
            case R.id.tv_subject_wise_marks_yes: {
                AddSubject = "yes";
                tv_subject_wise_marks_no.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_subject_wise_marks_no.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_subject_wise_marks_yes.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_subject_wise_marks_yes.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_subject_wise_marks_yes.getBackground().setTint(getAccentColor());
                } else {
                    tv_subject_wise_marks_yes.setBackgroundColor(getAccentColor());
                }

                ll_select_subjects.setVisibility(View.VISIBLE);
                ll_add_subjects.setVisibility(View.VISIBLE);

                ll_total_marks.setVisibility(View.GONE);
                ll_total_marks_subject_wise.setVisibility(View.VISIBLE);
            }
            break;
            // Switches back to a single total. The subject selection and typed marks stay in
            // memory without being validated, and checkForError still serialises
            // arrayListSubjectSelected into the request.
            case R.id.tv_subject_wise_marks_no: {
                AddSubject = "no";
                tv_subject_wise_marks_no.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_subject_wise_marks_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_subject_wise_marks_no.getBackground().setTint(getAccentColor());
                } else {
                    tv_subject_wise_marks_no.setBackgroundColor(getAccentColor());
                }
                tv_subject_wise_marks_yes.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_subject_wise_marks_yes.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_select_subjects.setVisibility(View.GONE);
                ll_add_subjects.setVisibility(View.GONE);

                ll_total_marks.setVisibility(View.VISIBLE);
                ll_total_marks_subject_wise.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * Shows or clears the "required" message under a non-editable field, colours its label red or
     * the neutral grey, stores the flag on the custom view, then refreshes its drawable state.
     */
    public void setErrorToTextView(Boolean stateOfError, TextViewCustomClass yourTextViewCustomClass, TextView tv, TextView tv_error) {
        TextView textViewTemp = tv;
        TextViewCustomClass textViewCustomClassTemp = yourTextViewCustomClass;
        tv_error.setText(getActivity("error_required"));
        if (stateOfError) {
            tv_error.setVisibility(View.VISIBLE);
            textViewTemp.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_error.setVisibility(View.GONE);
            textViewTemp.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        textViewCustomClassTemp.setHaveError(stateOfError);
        textViewCustomClassTemp.refreshDrawableState();
    }

    /**
     * Works like setErrorToTextView for input fields, except that when an error is cleared, a
     * focused field's label takes the accent colour, matching what setEditTextHintAspects shows
     * while focused.
     */
    @Override
    public void setErrorToEditText(Boolean stateOfError, EditTextCustomClass yourEditTextCustomClass, TextView tv, TextView tv_error) {
        TextView textViewTemp = tv;
        EditTextCustomClass editTextCustomClassTemp = yourEditTextCustomClass;
        tv_error.setText(getActivity("error_required"));
        if (stateOfError) {
            tv_error.setVisibility(View.VISIBLE);
            textViewTemp.setTextColor(getResources().getColor(R.color.red));
        } else {
            if (editTextCustomClassTemp.hasFocus()) {
                textViewTemp.setTextColor(getAccentColor());
            } else {
                textViewTemp.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
        }
        editTextCustomClassTemp.setHaveError(stateOfError);
        editTextCustomClassTemp.refreshDrawableState();
    }


    /**
     * Runs every check without stopping at the first failure, so all bad fields are flagged in one
     * pass; error stays false only when every check passes. The marks check depends on AddSubject:
     * in "no" mode the single total must not be empty, and in "yes" mode at least one subject must
     * be chosen and each row must hold something other than empty or "0".
     */
    public void checkForError() {
        String assignment_name = et_assignment_name.getText().toString();
        String description = et_description.getText().toString();
        String date = tv_assignment_date.getText().toString();
        String total_marks = et_total_marks.getText().toString();
        String total_subject_marks = tv_total_marks.getText().toString();

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> name = new ArrayList<>();

        Boolean error = false;
        for (int i = 0; i < selected_batch_list.size(); i++) {
            ids.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
            name.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }

        // check for assignment_name
        if (TextUtils.isEmpty(assignment_name)) {
            setErrorToEditText(true, et_assignment_name, tv_et_assignment_name_hint, tv_error_assignment_name);
            error = true;
        } else {
            setErrorToEditText(false, et_assignment_name, tv_et_assignment_name_hint, tv_error_assignment_name);

        }
        // check for batch ids

        if (selected_batch_list.size() == 0) {
            setErrorToTextView(true, tv_select_batches, tv_select_batch_hint, tv_error_select_batch);
            error = true;
        } else {
            setErrorToTextView(false, tv_select_batches, tv_select_batch_hint, tv_error_select_batch);
        }

        // check for date
        if (TextUtils.isEmpty(date)) {
            setErrorToTextView(true, tv_assignment_date, tv_assignment_date_hint, tv_error_assignment_date);
            error = true;
        } else {
            setErrorToTextView(false, tv_assignment_date, tv_assignment_date_hint, tv_error_assignment_date);
        }

        if (AddSubject.equalsIgnoreCase("no")){
            // check for total_marks
            if (TextUtils.isEmpty(total_marks) ) {
                setErrorToEditText(true, et_total_marks, tv_et_total_marks_hint, tv_error_total_marks);
                error = true;
            } else {
                setErrorToEditText(false, et_total_marks, tv_et_total_marks_hint, tv_error_total_marks);
            }
        }

        else {

            if (arrayListSubjectSelected.size() == 0){
                Toast.makeText(this, "Please select at least one subject.", Toast.LENGTH_SHORT).show();
                error = true;
            }
            else {
                for (int i = 0 ; i < array_list_layout_subject_marks.size() ; i++) {
                    View layout = array_list_layout_subject_marks.get(i);
                    EditTextCustomClass et_subject_marks = layout.findViewById(R.id.et_subject_marks);
                    TextView tv_et_subject_marks_hint = layout.findViewById(R.id.tv_et_subject_marks_hint);
                    TextView tv_error_subject_marks = layout.findViewById(R.id.tv_error_subject_marks);

                    // A row reading "0" is rejected just like an empty one.
                    if (TextUtils.isEmpty(et_subject_marks.getText().toString()) || et_subject_marks.getText().toString().equals("0")) {
                        setErrorToEditText(true, et_subject_marks, tv_et_subject_marks_hint, tv_error_subject_marks);
                        error = true;
                    } else {
                        setErrorToEditText(false, et_subject_marks, tv_et_subject_marks_hint, tv_error_subject_marks);
                    }
                }


            }

        }


        if (!error) {
            ArrayList<String> ids1 = new ArrayList<>();
            for (int i = 0; i < selected_batch_list.size(); i++) {
                // Gson hands back batch ids as Double, so each is written in Double form; with ids
                // 12 and 15, ids1.toString() sends "[12.0, 15.0]".
                ids1.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
            }

            Gson gson = new Gson();
            // Serialised in either marks mode; each subject map includes its "marks" string.
            String selectedSubjects = gson.toJson(arrayListSubjectSelected);

            // The total sent is the typed field in "no" mode and the summed tv_total_marks text in
            // "yes" mode.
            apiService.addOfflineTest(description, date, assignment_name, AddSubject.equalsIgnoreCase("no") ? total_marks : total_subject_marks, ids1.toString(), client_user_id,selectedSubjects).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // success is compared through its text form, which reads "1.0" when it holds
                    // the Double 1. On success the students screen is started, then this screen
                    // and the one held in ActivityOfflineAssignment.fa are both finished.
                    if (response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                        Toast.makeText(getApplicationContext(), "Offline test added", Toast.LENGTH_SHORT).show();
                        Map test_map = response.body().getResult();
                        Intent intent = new Intent(ActivityAddOfflineAssignment.this, ActivityOfflineAssignmentStudents.class);
                        intent.putExtra("test_map", (Serializable) test_map);
                        intent.putExtra("fromWhere","Addition");
                        startActivity(intent);
                        finish();
                        ActivityOfflineAssignment.fa.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Loads the subject list and seeds each map with "marks" set to "0" before building the chips;
     * addSubjectLayout and the total sums rely on that entry when they parse it. A failure or a
     * reply without success leaves the chip list empty and shows no message.
     */
    public void getSubjects() {
        apiService.getSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() != null && response.body().getSuccess().doubleValue() == 1) {
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    for (int i = 0 ; i< mapArrayList.size() ; i++){
                        mapArrayList.get(i).put("marks","0");
                    }
                    setSubjects(mapArrayList);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds one chip per subject; each click handler captures its index and the shared list, so
     * filterClicked toggles that exact map.
     */
    public void setSubjects(final ArrayList<Map> arrayList) {
        ll_subject_list.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            View layout = LayoutInflater.from(ActivityAddOfflineAssignment.this).inflate(R.layout.adapter_object_subject_list, ll_subject_list, false);

            TextView tv = layout.findViewById(R.id.tv_class_name);
            tv.setText((String) arrayList.get(i).get("subject_name"));

            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, arrayList, tv);

                }
            });
            ll_subject_list.addView(layout);
        }
    }

    /**
     * Toggles a subject in arrayListSubjectSelected using contains and remove on the map itself,
     * restyles the chip as chosen or not, then rebuilds every marks row. A deselected subject
     * keeps its "marks" value in its map, so selecting it again shows the earlier number.
     */
    public void filterClicked(int i, ArrayList<Map> arrayList, TextView tv_clicked) {
        if (arrayListSubjectSelected.contains(arrayList.get(i))) {
            arrayListSubjectSelected.remove(arrayList.get(i));
            tv_clicked.setTextColor(getResources().getColor(R.color.black));
            tv_clicked.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        } else {
            arrayListSubjectSelected.add(arrayList.get(i));
            tv_clicked.setTextColor(getResources().getColor(R.color.white));
            tv_clicked.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tv_clicked.getBackground().setTint(getAccentColor());
            } else {
                tv_clicked.setBackgroundColor(getAccentColor());
            }
        }
        addSubjectLayout();
    }
}
