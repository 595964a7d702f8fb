/*
 * Fragment that shows one batch, passed in as a serialized map, in one of four modes chosen by the
 * "name" argument: a details panel with three summary bar charts, or a list of the batch's
 * students, teachers or admins. onCreateView binds the ButterKnife views and then calls init,
 * which reads role labels from the "Mydata" preferences and finds the views. getBatchDetails then
 * splits the map into active and pending lists for each role, and either fills the details panel
 * or builds the list adapter through setAdapter. Clicking a bar selects the matching tab of the
 * host activity's TabLayout and rebuilds the list with the clicked group first. The rename, status
 * change and delete actions each open a dialog, send a Retrofit request keyed by client_batch_id,
 * and then update the labels or close the activity on success.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityBatchInformation;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionUserList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBatchDetails extends BaseFragment implements View.OnClickListener {

    /**
     * Found in the host activity's layout, not in this fragment's view, so every fragment of the
     * batch screen reads and selects the same tabs; positions 1, 2 and 3 stand for students,
     * teachers and admins.
     */
    TabLayout tabhost;
    RecyclerView rv_users;
    AdapterAdmissionUserList adapterAdmissionUserList;
    TextView tv_batch_name;
    TextView tv_batch_name_title;
    ImageView iv_edit_batch;
    TextView tv_batch_status_title;
    TextView tv_class_title;
    TextView tv_subjects_title;
    TextView tv_created_by_title;
    TextView tv_created_on_title;
    TextView tv_session_ends_on_title;
    TextView tv_description_title;
    TextView tv_batch_status;
    TextView tv_class;
    TextView tv_subjects;
    TextView tv_created_by;
    TextView tv_created_on;
    TextView tv_session_ends_on;
    TextView tv_description;
    /**
     * Per-role user lists taken from the batch map: the "active" entry fills the active_ lists and
     * the "pending" entry fills the inactive_ lists. getBatchDetails replaces these empty starting
     * lists with the map's own lists.
     */
    ArrayList<Map> active_students = new ArrayList<>();
    ArrayList<Map> inactive_students = new ArrayList<>();
    ArrayList<Map> active_teachers = new ArrayList<>();
    ArrayList<Map> inactive_teachers = new ArrayList<>();
    ArrayList<Map> active_admins = new ArrayList<>();
    ArrayList<Map> inactive_admins = new ArrayList<>();

    /**
     * Set from the "batch_map" argument in init; it must hold the nested maps "batch", "students",
     * "teachers" and "admins".
     */
    Map batch = new HashMap();
    String batch_type;
    String name;
    /**
     * Only the Details branch of getBatchDetails assigns this. The rename, status and delete
     * requests all send it.
     */
    String client_batch_id;
    NestedScrollView nsv_details;
    TextView tv_change_status;
    int selectedTab = 0;
    /**
     * Role labels from shared preferences, falling back to the English words passed as defaults,
     * and used as the bar chart captions.
     */
    String text_admin, text_teacher, text_student, text_parent;
    /**
     * Shown only for client batches and hidden for default batches; see getBatchDetails.
     */
    @BindView(R.id.llEdit)
    LinearLayout llEdit;
    /**
     * Kept after onCreateView so that setBatchDetails and its helpers can look up views later.
     */
    View view;

    /**
     * Reads the labels, finds the views, fills each title label from getActivity with a key
     * string, and ends by calling getBatchDetails. It needs the arguments "batch_map" and "name",
     * and it needs the host activity to contain R.id.htab_tabs.
     */
    public void init(View view) {
        SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        text_admin = preferences.getString("admin", "Admin");
        text_teacher = preferences.getString("teacher", "Teacher");
        text_student = preferences.getString("student", "Student");
        text_parent = preferences.getString("parent", "Parent");
        tabhost = (TabLayout) getActivity().findViewById(R.id.htab_tabs);
        rv_users = (RecyclerView) view.findViewById(R.id.rv_users);
        nsv_details = view.findViewById(R.id.nsv_details);
        selectedTab = tabhost.getSelectedTabPosition();
        batch = (Map) getArguments().getSerializable("batch_map");
        name = getArguments().getString("name");
        tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_batch_status = view.findViewById(R.id.tv_batch_status);
        tv_class = view.findViewById(R.id.tv_class);
        tv_subjects = view.findViewById(R.id.tv_subjects);
        tv_created_by = view.findViewById(R.id.tv_created_by);
        tv_created_on = view.findViewById(R.id.tv_created_on);
        tv_session_ends_on = view.findViewById(R.id.tv_session_ends_on);
        tv_description = view.findViewById(R.id.tv_description);

        tv_batch_name_title = view.findViewById(R.id.tv_batch_name_title);
        tv_batch_status_title = view.findViewById(R.id.tv_batch_status_title);
        tv_class_title = view.findViewById(R.id.tv_class_title);
        tv_subjects_title = view.findViewById(R.id.tv_subjects_title);
        tv_created_by_title = view.findViewById(R.id.tv_created_by_title);
        tv_created_on_title = view.findViewById(R.id.tv_created_on_title);
        tv_session_ends_on_title = view.findViewById(R.id.tv_session_ends_on_title);
        tv_description_title = view.findViewById(R.id.tv_description_title);

        tv_batch_name_title.setText(getActivity("batch_name"));
        tv_batch_status_title.setText(getActivity("status"));
        tv_class_title.setText(getActivity("class"));
        tv_subjects_title.setText(getActivity("subject"));
        tv_created_by_title.setText(getActivity("created_by"));
        tv_created_on_title.setText(getActivity("created_on"));
        tv_session_ends_on_title.setText(getActivity("session_ends_on"));
        tv_description_title.setText(getActivity("description"));
        iv_edit_batch = view.findViewById(R.id.iv_edit_batch);
        iv_edit_batch.setOnClickListener(this);
        getBatchDetails();
    }


    /**
     * ButterKnife.bind has to run before init, because getBatchDetails sets the visibility of the
     * bound llEdit.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_batch_details, container, false);
        ButterKnife.bind(this, view);
        init(view);
        return view;
    }

    /**
     * The three selection methods pass straight to the adapter, which is assigned only in
     * setAdapter, so a list has to have been built first.
     */
    public void selectAll() {
        adapterAdmissionUserList.selectAll();
    }

    public void cancelSelection() {
        adapterAdmissionUserList.cancelSelection();

    }

    public void deleteSelected() {
        adapterAdmissionUserList.deleteSelected();

    }

    /**
     * Called at the end of every setAdapter. While the current adapter is in selection mode,
     * leaving tab 1, 2 or 3 rebuilds the list for the role of the tab being left, with active
     * users first, on this fragment's own view.
     */
    public void setTabSelectedListener() {
        ActivityBatchInformation.setToolbar(false);
        ViewCompat.setNestedScrollingEnabled(rv_users, true);
        tabhost.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (adapterAdmissionUserList.getIsSelecting()) {
                    if (tab.getPosition() == 1) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_students, inactive_students, "active");
                    } else if (tab.getPosition() == 2) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_teachers, inactive_teachers, "active");
                    } else if (tab.getPosition() == 3) {
                        nsv_details.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                        setAdapter(active_admins, inactive_admins, "active");
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Casts the nested maps without checks, so the batch map must hold maps and lists at these
     * keys. The "name" argument then picks what to show: "Details" fills the summary panel, and
     * "Students", "Teachers" or "Admins" shows the list with active users on top. Any other name
     * leaves both views as the layout defines them.
     */
    public void getBatchDetails() {
        Map map = (Map) batch.get("batch");
        active_students = (ArrayList<Map>) ((Map) batch.get("students")).get("active");
        inactive_students = (ArrayList<Map>) ((Map) batch.get("students")).get("pending");
        active_teachers = (ArrayList<Map>) ((Map) batch.get("teachers")).get("active");
        inactive_teachers = (ArrayList<Map>) ((Map) batch.get("teachers")).get("pending");
        active_admins = (ArrayList<Map>) ((Map) batch.get("admins")).get("active");
        inactive_admins = (ArrayList<Map>) ((Map) batch.get("admins")).get("pending");
        batch_type = (String) map.get("batch_type");
        // A batch_type other than these two values leaves llEdit in its layout-defined state.
        if (batch_type.equalsIgnoreCase("client_batch")) {
            llEdit.setVisibility(View.VISIBLE);
        } else if (batch_type.equalsIgnoreCase("default_batch")) {
            llEdit.setVisibility(View.GONE);
        }
        if (name.equalsIgnoreCase("Details")) {
            nsv_details.setVisibility(View.VISIBLE);
            rv_users.setVisibility(View.GONE);
            setBatchDetails(map);
            // The id is read as a Double and turned into text, so a value of 12 becomes "12.0". A
            // non-Double value here would make the cast throw.
            client_batch_id = String.valueOf((Double) map.get("client_batch_id"));
        } else if (name.equalsIgnoreCase("Students")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_students, inactive_students, "active");
        } else if (name.equalsIgnoreCase("Teachers")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_teachers, inactive_teachers, "active");
        } else if (name.equalsIgnoreCase("Admins")) {
            nsv_details.setVisibility(View.GONE);
            rv_users.setVisibility(View.VISIBLE);
            setAdapter(active_admins, inactive_admins, "active");
        }
    }

    /**
     * A null value hides both the value and its title label. An empty string is not null, so it
     * shows an empty value under a visible title.
     */
    public void setInfo(String value, TextView tv, TextView tv_title) {
        if (value != null)
            tv.setText(value);
        else {
            tv.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the summary panel. Subject names are joined with ", ", for example Math and Physics
     * give "Math, Physics", and an empty subject list gives an empty string. Dates go through
     * getDate, and each role gets a two-bar chart of active against pending counts.
     */
    public void setBatchDetails(Map batch_details) {
        ArrayList<Map> subjects = (ArrayList<Map>) batch_details.get("subject");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < subjects.size(); i++) {
            String subject_name = (String) subjects.get(i).get("subject_name");
            if (i == 0) builder.append(subject_name);
            else builder.append(", " + subject_name);
        }
        setInfo((String) batch_details.get("batch_name"), tv_batch_name, tv_batch_name_title);
        setInfo((String) batch_details.get("batch_status"), tv_batch_status, tv_batch_status_title);
        tv_change_status = (TextView) view.findViewById(R.id.tv_change_status);
        // The status must be non-null here even though setInfo allows null. "active" offers
        // "make_inactive?", "inactive" offers "make_active?", and any other status hides the
        // toggle.
        if (((String) batch_details.get("batch_status")).equalsIgnoreCase("active")) {
            tv_change_status.setText(getActivity("make_inactive") + "?");
        } else if (((String) batch_details.get("batch_status")).equalsIgnoreCase("inactive")) {
            tv_change_status.setText(getActivity("make_active") + "?");
        } else {
            tv_change_status.setVisibility(View.GONE);
        }
        tv_change_status.setOnClickListener(this);
        setInfo((String) batch_details.get("class"), tv_class, tv_class_title);
        setInfo((String) batch_details.get("created_by"), tv_created_by, tv_created_by_title);
        setInfo((String) batch_details.get("description"), tv_description, tv_description_title);
        setInfo(builder.toString(), tv_subjects, tv_subjects_title);
        // Timestamps arrive as decimal strings of seconds. Long.parseLong throws on any other
        // text, so a missing value is the only case that hides the row.
        String created_at_in_string = (String) batch_details.get("created_at");
        if (created_at_in_string != null) {
            tv_created_on.setText(getDate(Long.parseLong(created_at_in_string)));
        } else {
            tv_created_on.setVisibility(View.GONE);
            tv_created_on_title.setVisibility(View.GONE);
        }
        String session_end_date_in_string = (String) batch_details.get("session_end_date");
        if (session_end_date_in_string != null) {
            tv_session_ends_on.setText(getDate(Long.parseLong(session_end_date_in_string)));
        } else {
            tv_session_ends_on.setVisibility(View.GONE);
            tv_session_ends_on_title.setVisibility(View.GONE);
        }
        int color = getAccentColor();
        int black = getResources().getColor(R.color.grey);
        BarChart bar_chart_students = view.findViewById(R.id.bar_chart_students);
        BarChart bar_chart_teachers = view.findViewById(R.id.bar_chart_teachers);
        BarChart bar_chart_admins = view.findViewById(R.id.bar_chart_admins);
        TextView tv_students_count = view.findViewById(R.id.tv_students_count);
        TextView tv_teachers_count = view.findViewById(R.id.tv_teachers_count);
        TextView tv_admins_count = view.findViewById(R.id.tv_admins_count);
        TextView tv_students = view.findViewById(R.id.tv_students);
        tv_students.setText(text_student);
        TextView tv_teachers = view.findViewById(R.id.tv_teachers);
        tv_teachers.setText(text_teacher);
        TextView tv_admins = view.findViewById(R.id.tv_admins);
        tv_admins.setText(text_admin);
        TextView tv_students_active = view.findViewById(R.id.tv_students_active);
        tv_students_active.setText(getActivity("active"));
        TextView tv_teachers_active = view.findViewById(R.id.tv_teachers_active);
        tv_teachers_active.setText(getActivity("active"));
        TextView tv_admins_active = view.findViewById(R.id.tv_admins_active);
        tv_admins_active.setText(getActivity("active"));
        TextView tv_students_inactive = view.findViewById(R.id.tv_students_inactive);
        tv_students_inactive.setText(getActivity("inactive"));
        TextView tv_teachers_inactive = view.findViewById(R.id.tv_teachers_inactive);
        tv_teachers_inactive.setText(getActivity("inactive"));
        TextView tv_admins_inactive = view.findViewById(R.id.tv_admins_inactive);
        tv_admins_inactive.setText(getActivity("inactive"));
        // The total sets both the bar maximum and the count label. For example, 8 active and 2
        // pending students give a maximum of 10, the label "10", and bars of 8 and 2. The first
        // argument is the tab position a bar click will select.
        int total_students = active_students.size() + inactive_students.size();
        setAttributesToBar(1, total_students, active_students.size(), color, inactive_students.size(), black, bar_chart_students, tv_students_count);
        int total_teachers = active_teachers.size() + inactive_teachers.size();
        setAttributesToBar(2, total_teachers, active_teachers.size(), color, inactive_teachers.size(), black, bar_chart_teachers, tv_teachers_count);
        int total_admins = active_admins.size() + inactive_admins.size();
        setAttributesToBar(3, total_admins, active_admins.size(), color, inactive_admins.size(), black, bar_chart_admins, tv_admins_count);
    }

    // the time is stored in seconds
    private String getDate(long milliSeconds) {
        // The zone comes from the saved "timezone" preference, with a default of GMT+05:30. The
        // formatter gets the same zone, so the printed day is the day in that zone, and month
        // names follow the device's default locale.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String timezone = sharedPreferences.getString("timezone", "GMT+05:30");
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // The argument holds seconds despite its name, so it is scaled to milliseconds. For
        // example, 0 prints as "01 Jan 1970", which is 05:30 on that day in GMT+05:30.
        calendar.setTimeInMillis(milliSeconds * 1000L);
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone(timezone));
        return formatter.format(calendar.getTime());

    }

    /**
     * Each chart gets exactly two bars, tagged "active" and "inactive", whose values are drawn
     * against max_value. The tag of the clicked bar is what later decides the order of the list.
     */
    public void setAttributesToBar(final int tab_position, int max_value, int bar_1_value, int bar_1_color, int bar_2_value, int bar_2_color, BarChart bar_chart, TextView tv) {
        bar_chart.setBarMaxValue(max_value);
        tv.setText(String.valueOf(max_value));
        BarChartModel barChartModel = new BarChartModel();
        barChartModel.setBarValue(bar_1_value);
        barChartModel.setBarColor(bar_1_color);
        barChartModel.setBarTag("active");
        barChartModel.setBarText(String.valueOf(bar_1_value));
        BarChartModel barChartModel_2 = new BarChartModel();
        barChartModel_2.setBarValue(bar_2_value);
        barChartModel_2.setBarColor(bar_2_color);
        barChartModel_2.setBarTag("inactive");
        barChartModel_2.setBarText(String.valueOf(bar_2_value));
        List<BarChartModel> arrBarPoints = new ArrayList<BarChartModel>();
        arrBarPoints.add(barChartModel);
        arrBarPoints.add(barChartModel_2);
        bar_chart.addBar(arrBarPoints);
        // A click selects the role's tab in the host activity and rebuilds this fragment's list.
        // The clicked tag goes to setAdapter, so clicking the inactive bar puts pending users on
        // top.
        bar_chart.setOnBarClickListener(new BarChart.OnBarClickListener() {
            @Override
            public void onBarClick(BarChartModel barChartModel) {
                tabhost.getTabAt(tab_position).select();
                if (tab_position == 1) {
                    setAdapter(active_students, inactive_students, barChartModel.getBarTag().toString());
                } else if (tab_position == 2) {
                    setAdapter(active_teachers, inactive_teachers, barChartModel.getBarTag().toString());
                } else if (tab_position == 3) {
                    setAdapter(active_admins, inactive_admins, barChartModel.getBarTag().toString());
                }
            }
        });
    }

    /**
     * Joins both lists into a new list. "active", in any letter case, puts active users first; any
     * other tag puts pending users first. A new adapter and layout manager replace the old ones on
     * every call, so any selection state of the old adapter is lost.
     */
    public void setAdapter(ArrayList<Map> active_users, ArrayList<Map> inactive_users, String selected_tab) {
        ArrayList<Map> all_users = new ArrayList<>();
        if (selected_tab.equalsIgnoreCase("active")) {
            all_users.addAll(active_users);
            all_users.addAll(inactive_users);
        } else {
            all_users.addAll(inactive_users);
            all_users.addAll(active_users);
        }
        adapterAdmissionUserList = new AdapterAdmissionUserList(getActivity(), all_users, rv_users);
        rv_users.setAdapter(adapterAdmissionUserList);
        rv_users.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        setTabSelectedListener();
    }

    @Override
    public void onClick(View v) {
        // Both the status link and the edit icon send their clicks to this fragment as the
        // listener.
        switch (v.getId()) {
            case R.id.tv_change_status:
                // The toggle reads the status currently displayed, not the map, so after a
                // successful change it sends the opposite value. Any displayed text other than
                // "active" requests "active".
                if (tv_batch_status.getText().toString().equalsIgnoreCase("active"))
                    changeBatchStatus("inactive");
                else changeBatchStatus("active");
                break;
            case R.id.iv_edit_batch:
                changeBatchName();
                break;
        }
    }

    /**
     * Builds a rename dialog from the shared layout_fees_dialogue layout, replacing its body with
     * one custom edit text and relabelling the assign button "DONE". setCancelable(false) means
     * only Cancel or a DONE that passes validation closes it; back presses and outside taps do
     * not.
     */
    public void changeBatchName() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view2 = inflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        TextView tv_heading = (TextView) view2.findViewById(R.id.tv_heading);
        LinearLayout ll_main = (LinearLayout) view2.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_cancel = (TextView) view2.findViewById(R.id.tv_cancel);
        TextView tv_assign_custom_type = (TextView) view2.findViewById(R.id.tv_assign);
        tv_assign_custom_type.setVisibility(View.GONE);
        //getting theme color
        int black = getResources().getColor(R.color.black);
        int white = getResources().getColor(R.color.white);
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;

        TextView textView = new TextView(getActivity());
        textView.setVisibility(View.GONE);

        tv_heading.setText("Change Batch Name");
        EditTextCustomClass et_custom_type_name;
        et_custom_type_name = null;
        TextView tv_hint_name = null;
        TextView tv_error_name = null;

        tv_assign_custom_type.setVisibility(View.VISIBLE);
        tv_assign_custom_type.setText("DONE");
        ll_main.removeAllViews();
        View view_5 = inflater.inflate(R.layout.layout_edit_text_custom, linearLayout, false);
        view_5.setPadding(0, 40, 0, 0);
        et_custom_type_name = view_5.findViewById(R.id.et);
        tv_hint_name = view_5.findViewById(R.id.tv_hint);
        tv_error_name = view_5.findViewById(R.id.tv_error);
        et_custom_type_name.setHint("Batch name");
        tv_hint_name.setText("Batch name");
        // let the keyboard open for the edit text inside the dialog
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setEditTextHintAspects(et_custom_type_name, "Batch name", tv_hint_name);
        ll_main.addView(view_5);
        // The locals above are reassigned after they are declared, so they are not effectively
        // final. These final copies let the anonymous click listener capture them.
        EditTextCustomClass finalEt_custom_type_name = et_custom_type_name;
        TextView finalTv_error_name = tv_error_name;
        TextView finalTv_hint_name = tv_hint_name;
        tv_assign_custom_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkErrorAndSetColorsEditText reports whether the field failed validation. Only
                // when it returns false is the request sent.
                Boolean error = checkErrorAndSetColorsEditText(finalEt_custom_type_name, finalTv_hint_name, finalTv_error_name, false, false);
                finalEt_custom_type_name.refreshDrawableState();
                if (!error) {
                    ApiService apiService = new RetroClient().getApiService(getActivity());
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Submitting...");
                    progressDialog.show();
                    // The new name is sent with client_batch_id. The dialog closes right after the
                    // request is queued, and the shown name changes only when the response reports
                    // success 1.0.
                    apiService.EditBatch(client_batch_id, finalEt_custom_type_name.getText().toString()).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            progressDialog.dismiss();
                            if (response.body() != null && response.body().getSuccess() == 1.0) {
                                tv_batch_name.setText(finalEt_custom_type_name.getText().toString());
                                Toast.makeText(getActivity(), "Batch Name Changed", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(getActivity(), "API call failed.", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "API call failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alertDialog.dismiss();
                }
            }
        });
        // An empty TextView that stays hidden, added under the edit field.
        ll_main.addView(textView);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard opened for the edit text before dismissing the dialog.
                InputMethodManager imm = (InputMethodManager) (getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });


        linearLayout.addView(view2);
        alertDialog.setView(linearLayout);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * ButterKnife wires this to the delete row through the bind call in onCreateView. It only
     * opens the confirmation dialog.
     */
    @OnClick(R.id.ll_delete_batch)
    public void onClick() {
        deleteDialog();
    }

    /**
     * A plain yes/cancel confirmation. Only YES reaches deleteBatch, after the dialog is
     * dismissed.
     */
    private void deleteDialog() {
        AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(getActivity(), R.style.DialogCustomThemeNew);
        final LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView textView = new TextView(getActivity());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setText("Are you sure you want to delete?");
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(params2);
        linearLayout.addView(textView);
        builder1.setView(linearLayout);
        builder1.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder1.setPositiveButton("YES", (dialog, which) -> {
            dialog.dismiss();
            deleteBatch();
        });
        builder1.show();
    }

    /**
     * The dialog text and the progress message depend on the requested status. The request is only
     * sent after the user confirms with yes.
     */
    public void changeBatchStatus(String status) {
        androidx.appcompat.app.AlertDialog.Builder builder1;
        builder1 = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ProgressDialog progress_bar = new ProgressDialog(getContext());
        if (status.equalsIgnoreCase("inactive"))
            textView.setText(getActivity("sure_to_make_inactive"));
        else textView.setText(getActivity("sure_to_make_active"));
        progress_bar.setMessage(getActivity("changing_status"));
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(params2);
        linearLayout.addView(textView);
        builder1.setView(linearLayout);
        builder1.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder1.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The confirmation closes before the progress dialog appears, so only one of the
                // two is shown at a time.
                dialog.cancel();
                progress_bar.show();
                new RetroClient().getApiService(getContext()).changeBatchStatus(client_batch_id, status).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        progress_bar.dismiss();
                        // On success the status label shows the new value, and the toggle text
                        // flips to offer the opposite change. A response without success 1.0 only
                        // closes the progress dialog, with no message.
                        if (response.body() != null && response.body().getSuccess() == 1.0) {
                            tv_batch_status.setText(status);
                            if (status.equalsIgnoreCase("active"))
                                tv_change_status.setText(getActivity("make_inactive") + "?");
                            else if (status.equalsIgnoreCase("inactive"))
                                tv_change_status.setText(getActivity("make_active") + "?");
                            Toast.makeText(getContext(), "Status Changed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        Toast.makeText(getContext(), "API failure", Toast.LENGTH_SHORT).show();
                        progress_bar.dismiss();
                    }
                });
            }
        });
        builder1.show();
    }

    /**
     * Sends the delete request only when the device has a network connection. A success of 1
     * closes the host activity, a body with any other success value shows "No Data Found", and an
     * HTTP error or transport failure shows the generic failure message.
     */
    private void deleteBatch() {
        if (Utility.isNetworkConnectedSimple(getActivity())) {
            ApiService apiService = new RetroClient().getApiService(getActivity());
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
            // If no user id was saved, the literal text "client_user_id" is sent instead.
            String client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
            apiService.deleteBatch(client_batch_id, client_user_id, getClientID())
                    .enqueue(new Callback<SuccessResponse>() {
                        @Override
                        public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // The success field is compared as an int, so a value such as 1.0
                                // counts as 1.
                                if (response.body().getSuccess().intValue() == 1) {
                                    Utility.showToast(getActivity(), "Batch deleted successfully");
                                    getActivity().finish();
                                } else Utility.showToast(getActivity(), "No Data Found");
                            } else
                                Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));
                        }

                        @Override
                        public void onFailure(Call<SuccessResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.generic_failure_msg));

                        }
                    });
        } else
            Utility.showToast(getActivity(), getActivity().getResources().getString(R.string.network_error_generic_msg));
    }
}
