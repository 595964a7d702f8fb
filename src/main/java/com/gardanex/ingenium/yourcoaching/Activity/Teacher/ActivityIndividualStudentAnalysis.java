/*
 * Shows one student's analysis screen: five summary tiles (performance, tests, homework,
 * attendance, offline assignments), a horizontal strip of the student's batches, and below it
 * either a detail list or an attendance calendar. onCreate reads the "fromWhere" extra, and init
 * binds the views and fills the tiles. On the teacher path the tiles come from the "student_map"
 * intent extra; on the student path they come from stored preferences plus the overall-analysis
 * request. changeSwitch then loads the batches. The AnalysisType field, changed by tile taps,
 * decides how the batch strip is built and which endpoint setBatchID or setAll calls. The request
 * methods all read the shared student_id, student_name, token and currentBatchID fields, so init
 * has to run before any of them.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentBatch;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterAnalysisStudent;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity behind the individual analysis screen; it listens for taps on the five summary tiles
 * itself and rebuilds the lower section on every tap.
 */
public class ActivityIndividualStudentAnalysis extends BaseActivity implements View.OnClickListener {

    TextView tv_performance;
    TextView tv_tests;
    TextView tv_homeworks;
    TextView tv_attendance;
    TextView tv_offline_assignments;

    Tracker mTracker;
    LinearLayout cv_performance;
    LinearLayout cv_tests;
    LinearLayout cv_homeworks;
    LinearLayout cv_attendance;
    LinearLayout cv_offline_assignments;


    String student_id;

    String student_name;
    /**
     * Selects which analysis the lower section shows; its five possible values ("performance",
     * "tests", "homeworks", "attendance", "offline assignment") must match the exact strings
     * compared in changeSwitch, setBatchID and setAll, otherwise nothing is loaded.
     */
    String AnalysisType = "performance";

    AdapterAnalysisStudentBatch adapterAnalysisStudentBatch;
    RecyclerView rv_batch;
    RecyclerView rv_analysis;
    ScrollView scroll_view;

    LinearLayout ll_attendance;


    /**
     * Built with the field so init can ask it for the ApiService before any request method runs.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    /**
     * Batch chosen for batch-scoped requests; written only by setBatchID and read by the batch
     * test, homework, attendance and offline-assignment requests.
     */
    String currentBatchID;
    TextView tv_no_data;

    /**
     * Filled only on the teacher path, from the "Mydata" preferences, with the key name itself as
     * the fallback value.
     */
    String role_role_id;
    /**
     * Intent extra compared case-insensitively against "teacher" and "student"; any other value
     * skips both setup paths, leaving the tiles empty and student_id unset.
     */
    String fromWhere;

    /**
     * Tile texts built on the teacher path; performance and attendance end in "%" or read "NA",
     * while the other three are "done/total" fractions.
     */
    String performance;
    String tests;
    String homeworks;
    String offline_assignments;
    String attendance;

    AdapterAnalysisStudentHomeworkTestList adapterAnalysisStudentHomeworkTestList;
    AdapterChapterAnalysisStudent adapterChapterAnalysisStudent;
    AdapterStudentOfflineAssignment adapterStudentOfflineAssignment;
    AdapterAnalysisAttendance adapterAnalysisAttendance;

    /**
     * Set only by initForStudent and sent only by getOverallAnalysis; on the teacher path it stays
     * null.
     */
    String token;

    ProgressBar progress_bar_fields;

    /**
     * Fills the five tiles from the map the previous screen put in the "student_map" extra,
     * without any network call. Numeric entries are read as Double and truncated with intValue, so
     * completed_test 3.0 and test_count 5.0 show as "3/5". student_id is built with String.valueOf
     * on a Double, so an id of 42.0 becomes the string "42.0", and that string is what every later
     * request sends.
     */
    public void initForTeacher() {
        SharedPreferences sharedpref4 = this.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedpref4.getString("role_role_id", "role_role_id");
        Map studentData = (Map) getIntent().getSerializableExtra("student_map");
        Double totalOfflineTest = (Double) studentData.get("total_offline_test");
        Double completedOfflineTest = (Double) studentData.get("completed_offline_test");
        Double total_test = (Double) studentData.get("test_count");
        Double completed_test = (Double) studentData.get("completed_test");
        Double total_homework = (Double) studentData.get("homework_count");
        Double completed_homework = (Double) studentData.get("completed_homework");
        String attendancePercentage = (String) studentData.get("attendance_percentage");
        String perormance = (String) studentData.get("performance");
        String first_name = (String) studentData.get("first_name");
        String last_name = (String) studentData.get("last_name");
        student_name = first_name + " " + last_name;
        student_id = String.valueOf((Double) studentData.get("client_user_id"));
        tests = completed_test.intValue() + "/" + total_test.intValue();
        homeworks = completed_homework.intValue() + "/" + total_homework.intValue();
        offline_assignments = completedOfflineTest.intValue() + "/" + totalOfflineTest.intValue();

        // The server sends this exact sentence instead of a number when there is nothing to score,
        // so it maps to "NA"; a value like "72" becomes "72%".
        if (perormance.equals("Student has not attempted any questions yet")) {
            performance = "NA";
        } else {
            performance = perormance + "%";
        }
        // Same sentinel handling for attendance: the no-records sentence becomes "NA", and any
        // other value gets "%" appended.
        if (attendancePercentage.equals("There are no attendance records yet")) {
            attendance = "NA";
        } else {
            attendance = attendancePercentage + "%";
        }
        tv_performance.setText(performance);
        tv_tests.setText(tests);
        tv_homeworks.setText(homeworks);
        tv_attendance.setText(attendance);
        tv_offline_assignments.setText(offline_assignments);
    }

    /**
     * Reads the logged-in student's id, name and token from the "Mydata" preferences, where each
     * fallback is the key name itself. The tiles are then filled asynchronously by
     * getOverallAnalysis rather than from intent data.
     */
    public void initForStudent() {
        SharedPreferences sharedpref4 = this.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        student_id = sharedpref4.getString("client_user_id", "client_user_id");
        String first_name = sharedpref4.getString("first_name", "first_name");
        String last_name = sharedpref4.getString("last_name", "last_name");
        student_name = first_name + " " + last_name;
        token = sharedpref4.getString("token", "token");
        sharedpref4.getString("profileImage", "profileImage");

        getOverallAnalysis();
    }

    /**
     * Binds every view, attaches the tile listeners and then runs the teacher or student setup.
     * apiService is obtained first because the student path sends a request straight away. The
     * text views are bound before the branch because both setup paths write into them immediately.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        TextView tv_performance_title = (TextView) findViewById(R.id.tv_performance_title);
        TextView tv_tests_title = (TextView) findViewById(R.id.tv_tests_title);
        TextView tv_homeworks_title = (TextView) findViewById(R.id.tv_homeworks_title);
        TextView tv_attendance_title = (TextView) findViewById(R.id.tv_attendance_title);
        tv_performance_title.setText(getActivity("performance"));
        tv_tests_title.setText(getActivity("test"));
        tv_homeworks_title.setText(getActivity("homework"));
        tv_attendance_title.setText(getActivity("attendance"));

        tv_performance = (TextView) findViewById(R.id.tv_performance);
        tv_tests = (TextView) findViewById(R.id.tv_tests);
        tv_homeworks = (TextView) findViewById(R.id.tv_homeworks);
        tv_attendance = (TextView) findViewById(R.id.tv_attendance);
        tv_offline_assignments = (TextView) findViewById(R.id.tv_offline_assignments);

        rv_batch = (RecyclerView) findViewById(R.id.rv_batch);
        cv_performance = (LinearLayout) findViewById(R.id.cv_performance);
        cv_tests = (LinearLayout) findViewById(R.id.cv_tests);
        cv_homeworks = (LinearLayout) findViewById(R.id.cv_homeworks);
        cv_attendance = (LinearLayout) findViewById(R.id.cv_attendance);
        cv_offline_assignments = (LinearLayout) findViewById(R.id.cv_offline_assignments);
        rv_analysis = (RecyclerView) findViewById(R.id.rv_analysis);
        ll_attendance = (LinearLayout) findViewById(R.id.ll_attendance);

        cv_performance.setOnClickListener(this);
        cv_tests.setOnClickListener(this);
        cv_homeworks.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
        cv_offline_assignments.setOnClickListener(this);
        // Only now are all tile views and apiService ready, which both branches need; the
        // comparison ignores case, so "Teacher" also takes the teacher path.
        if (fromWhere.equalsIgnoreCase("teacher")) {
            initForTeacher();
        } else if (fromWhere.equalsIgnoreCase("student")) {
            initForStudent();
        }
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Order matters here: fromWhere must be read before init branches on it, the title can only be
     * set after init has assigned student_name, and changeSwitch runs last because it needs
     * apiService and student_id. Since AnalysisType starts as "performance", the first load shows
     * the chapter-wise performance list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_student_analysis);
        Intent intent = getIntent();
        fromWhere = intent.getStringExtra("fromWhere");
        init();
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(student_name);
        changeSwitch();
    }


    /**
     * Requests the student's overall figures with the stored id and token and writes them into the
     * five tiles. A null body is ignored, and a body whose session status is false logs the user
     * out. Failures are dropped silently, so the tiles keep whatever they showed before.
     */
    public void getOverallAnalysis() {
        apiService.getOverallAnalysisOfStudent(student_id, token).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getSession_status()) {
                    Map result = response.body().getResult();
                    String userAttendance = (String) result.get("attendance_percentage");
                    String performance = (String) result.get("performance");
                    String test = (String) result.get("test_done");
                    String homework = (String) result.get("homework_done");
                    Double completedOfflineTest =(Double)result.get("completed_offline_test");
                    Double totalOfflineTest=(Double)result.get("total_offline_test");


                    // On this path each "nothing done yet" sentence shows "0%" rather than "NA",
                    // except attendance, which still shows "NA"; any other value has "%" appended,
                    // e.g. "80" becomes "80%".
                    if (test.equals("Student has not completed any test yet")) {
                        tv_tests.setText("0%");
                    } else {
                        test = test + "%";
                        tv_tests.setText(test);
                    }
                    if (homework.equals("Student has not completed any homework yet")) {
                        tv_homeworks.setText("0%");
                    } else {
                        homework = homework + "%";
                        tv_homeworks.setText(homework);
                    }
                    if (userAttendance.equals("There are no attendance records yet")) {
                        tv_attendance.setText("NA");
                    } else {
                        userAttendance = userAttendance + "%";
                        tv_attendance.setText(userAttendance);
                    }
                    if (performance.equals("Student has not attempted any questions yet")) {
                        tv_performance.setText("0%");
                    } else {
                        performance = performance + "%";
                        tv_performance.setText(performance);
                    }
                    // Offline assignments come as two numbers rather than a string. A missing
                    // value or a total of zero shows "0%", and otherwise the tile shows a fraction
                    // such as 2.0 and 4.0 giving "2/4".
                    if(completedOfflineTest==null || totalOfflineTest==null||totalOfflineTest==0){
                        tv_offline_assignments.setText("0%");
                    }else{
                        tv_offline_assignments.setText(completedOfflineTest.intValue()+"/"+totalOfflineTest.intValue());
                    }
                } else {
                    Utility.logout(ActivityIndividualStudentAnalysis.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the student's batches and rebuilds the horizontal batch strip, then starts the
     * detail load for the current AnalysisType. The no-data label is hidden first so a message
     * from the previous tab does not linger while the new data loads. Failures and null bodies
     * leave the strip and detail list as they were.
     */
    public void changeSwitch() {
        tv_no_data.setVisibility(View.GONE);
        apiService.getBatchesOfStudent(student_id).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null) {
                    return;
                }
                ArrayList<Map> tmpArrayList = new ArrayList<>();
                // Attendance is only available per batch, so the strip lists the real batches
                // alone and the first one is selected automatically. An empty batch list sends no
                // detail request at all.
                if (AnalysisType.equals("attendance")) {
                    ArrayList<Map> result = response.body().getResult();
                    for (Map map : result
                            ) {
                        tmpArrayList.add(map);
                    }
                    if (!result.isEmpty()) {
                        // The id arrives as a Double, so a batch id of 7 is passed on as "7.0".
                        String class_subject_mapping_id = String.valueOf((Double) result.get(0).get("client_batch_id"));
                        setBatchID(class_subject_mapping_id);
                    }
                } else {
                    // Every other tab gets an extra leading "All" entry carrying fixed id and
                    // count values, followed by the real batches. setAll is then called right
                    // away, so the unfiltered view is what appears first.
                    Map<String, Object> all = new HashMap<>();
                    all.put("client_batch_id", "3412");
                    all.put("count", 25);
                    all.put("batch_name", "All");
                    tmpArrayList.add(all);
                    ArrayList<Map> result = response.body().getResult();
                    for (Map map : result
                            ) {
                        tmpArrayList.add(map);
                    }
                    setAll();
                }
                // The adapter is recreated on every call with a fresh FragmentAnalysis and the
                // role string "teacher", whichever path opened the screen.
                FragmentAnalysis fragment = new FragmentAnalysis();
                adapterAnalysisStudentBatch = new AdapterAnalysisStudentBatch(ActivityIndividualStudentAnalysis.this, ActivityIndividualStudentAnalysis.this, fragment, tmpArrayList, "teacher");
                rv_batch.setAdapter(adapterAnalysisStudentBatch);
                rv_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {
            }
        });

    }

    /**
     * The home button finishes the activity, and onBackPressed is then called for every menu item,
     * including home. The method always returns true, so no item reaches the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        onBackPressed();
        return true;
    }

    /**
     * Each tile branch follows the same order: clear any attendance calendar, paint all tiles
     * white, highlight the tapped tile with getVariantTwoColor, set AnalysisType, then reload
     * through changeSwitch. The highlight must come after the reset, or it would be painted over.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_performance:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                cv_performance.setBackgroundColor(getVariantTwoColor());
                AnalysisType = "performance";
                changeSwitch();
                break;
            case R.id.cv_tests:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                cv_tests.setBackgroundColor(getVariantTwoColor());
                AnalysisType = "tests";
                changeSwitch();
                break;
            case R.id.cv_homeworks:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                cv_homeworks.setBackgroundColor(getVariantTwoColor());
                AnalysisType = "homeworks";
                changeSwitch();
                break;
            case R.id.cv_attendance:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(ContextCompat.getColor(this,R.color.white));
                cv_attendance.setBackgroundColor(getVariantTwoColor());
                AnalysisType = "attendance";
                changeSwitch();
                break;
            // This branch skips whitening its own tile because the highlight is applied to it
            // straight after.
            case R.id.cv_offline_assignments:
                ll_attendance.removeAllViews();
                cv_performance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_tests.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_homeworks.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_attendance.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                cv_offline_assignments.setBackgroundColor(getVariantTwoColor());
                AnalysisType="offline assignment";
                changeSwitch();
                break;
        }
    }

    /**
     * Records the chosen batch and routes to the batch-scoped request for the current tab.
     * Performance has no batch variant, so it loads the same student-wide list as setAll. A value
     * not among the five tab names loads nothing.
     */
    public void setBatchID(String batch_ID) {
        tv_no_data.setVisibility(View.GONE);
        currentBatchID = batch_ID;
        if (AnalysisType.equals("performance")) {
            getAllPerformanceOfStudent();
        } else if (AnalysisType.equals("tests")) {
            getAllSubmittedBatchTestAnalysisOfStudent();
        } else if (AnalysisType.equals("homeworks")) {
            getAllSubmittedBatchHomeworkAnalysisOfStudent();
        } else if (AnalysisType.equals("attendance")) {
            getBatchAttendanceAnalysisOfStudent();
        } else if (AnalysisType.equals("offline assignment")){
            getBatchOfflineAssignmentAnalysisOfStudent();
        }
    }

    /**
     * Routes to the student-wide request for the current tab when "All" is shown. The attendance
     * branch is intentionally empty, so nothing loads there.
     */
    public void setAll() {
        tv_no_data.setVisibility(View.GONE);
        if (AnalysisType.equals("performance")) {
            getAllPerformanceOfStudent();
        } else if (AnalysisType.equals("tests")) {
            getAllSubmittedTestAnalysisOfStudent();
        } else if (AnalysisType.equals("homeworks")) {
            getAllSubmittedHomeworkAnalysisOfStudent();
        } else if (AnalysisType.equals("attendance")) {
            // attendance is only shown per batch
        } else if(AnalysisType.equals("offline assignment")){
            getAllOfflineTestAnalysisOfStudent();
        }
    }


    /**
     * Shows the spinner and hides the list while chapter-wise performance is fetched for the whole
     * student, ignoring the batch. A null body only hides the spinner. An empty result shows the
     * "No performance yet" label, but the list is still installed, empty, beneath it.
     */
    public void getAllPerformanceOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getChapterwiseAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                ArrayList<Map> result = response.body().getResult();
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No performance yet");
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterChapterAnalysisStudent = new AdapterChapterAnalysisStudent(ActivityIndividualStudentAnalysis.this, result);
                rv_analysis.setAdapter(adapterChapterAnalysisStudent);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads every submitted test across all batches into the shared analysis list. The adapter
     * receives the student's id, name and the role "student". An empty result shows a message
     * above an empty list.
     */
    public void getAllSubmittedTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        Log.d("---->student_id", student_id);

        apiService.getAllSubmittedTestAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> result = response.body().getResult();
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, result, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same as the student-wide test load but filtered by currentBatchID, which setBatchID must
     * have assigned before this runs.
     */
    public void getAllSubmittedBatchTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getAllSubmittedBatchTestAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> result = response.body().getResult();
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, result, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads every submitted homework across all batches, using the same list adapter as the test
     * views. An empty result shows "No attempted homework yet".
     */
    public void getAllSubmittedHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getAllSubmittedHomeworkAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> result = response.body().getResult();
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, result, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Batch-filtered homework list, which depends on currentBatchID being set by setBatchID first.
     */
    public void getAllSubmittedBatchHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getAllSubmittedBatchHomeworkAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> result = response.body().getResult();
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityIndividualStudentAnalysis.this, result, student_id, student_name, "student");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                runLayoutAnimation(rv_analysis);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Checks connectivity before sending anything and shows a network toast when offline, leaving
     * the current list untouched. A null body is treated as an ended session and logs out. A
     * transport failure shows the generic failure toast.
     */
    public void getAllOfflineTestAnalysisOfStudent() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            progress_bar_fields.setVisibility(View.VISIBLE);
            rv_analysis.setVisibility(View.GONE);
            apiService.getAllOfflineTestAnalysisOfStudent(student_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() != null) {
                        // The result is copied into a new list that the adapter then receives,
                        // rather than handing over the response's own list.
                        ArrayList<Map> result = new ArrayList<>(response.body().getResult());
                        if (result.size() == 0) {
                            tv_no_data.setText("No offline test available");
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        rv_analysis.setVisibility(View.VISIBLE);
                        progress_bar_fields.setVisibility(View.GONE);
                        adapterStudentOfflineAssignment = new AdapterStudentOfflineAssignment(ActivityIndividualStudentAnalysis.this, result);
                        rv_analysis.setAdapter(adapterStudentOfflineAssignment);
                        rv_analysis.setLayoutManager(new LinearLayoutManager(ActivityIndividualStudentAnalysis.this.getApplicationContext(), RecyclerView.VERTICAL, false));
                        runLayoutAnimation(rv_analysis);
                    } else {
                        Utility.logout(ActivityIndividualStudentAnalysis.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Batch-filtered counterpart of the offline-assignment load, with the same connectivity check,
     * logout on a null body, and failure toast; it reads currentBatchID.
     */
    public void getBatchOfflineAssignmentAnalysisOfStudent() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            progress_bar_fields.setVisibility(View.VISIBLE);
            rv_analysis.setVisibility(View.GONE);
            apiService.getBatchOfflineAssignmentAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {


                    if(response.body() != null) {
                        ArrayList<Map> result = new ArrayList<>(response.body().getResult());
                        if(result.size() == 0){
                            tv_no_data.setText("No offline test available");
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        rv_analysis.setVisibility(View.VISIBLE);
                        progress_bar_fields.setVisibility(View.GONE);
                        adapterStudentOfflineAssignment=new AdapterStudentOfflineAssignment(ActivityIndividualStudentAnalysis.this,result);
                        rv_analysis.setAdapter(adapterStudentOfflineAssignment);
                        rv_analysis.setLayoutManager(new LinearLayoutManager(ActivityIndividualStudentAnalysis.this.getApplicationContext(), RecyclerView.VERTICAL, false));
                        runLayoutAnimation(rv_analysis);
                    }else {
                        Utility.logout(ActivityIndividualStudentAnalysis.this,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(getApplicationContext(),getResources().getString(R.string.generic_failure_msg));
                }
            });
        }else{
            Utility.showToast(getApplicationContext(),getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Builds a month calendar marking each attendance record for the current batch instead of
     * filling the analysis list. The container is emptied first so repeated loads do not stack
     * calendars. The list stays hidden because this tab shows only the calendar, and an empty
     * result shows "No attendance data yet".
     */
    public void getBatchAttendanceAnalysisOfStudent() {
        ll_attendance.removeAllViews();
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getBatchAttendanceAnalysisOfStudent(student_id, currentBatchID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ArrayList<Map> result = response.body().getResult();
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attendance data yet");
                } else {
                    MaterialCalendarView widget = new MaterialCalendarView(getApplicationContext());
                    widget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    List<CalendarDay> presentDateTime = new ArrayList<>();
                    List<CalendarDay> absentDateTime = new ArrayList<>();
                    List<CalendarDay> lateDateTime = new ArrayList<>();
                    Calendar calendar = Calendar.getInstance();
                    // Each record carries a "value" status and a "time_of_attendance" date in "dd
                    // MMM yyyy" form with English month names, so "05 Mar 2021" parses to 5 March
                    // 2021. One Calendar instance is reset with setTime for each record before it
                    // is converted to a CalendarDay.
                    for (int i = 0; i < result.size(); i++) {
                        Map data = result.get(i);
                        String value = (String) data.get("value");
                        String date = (String) data.get("time_of_attendance");
                        final DateFormat parse = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        Date date1 = null;
                        try {
                            date1 = parse.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        calendar.setTime(date1);
                        CalendarDay day = CalendarDay.from(calendar);
                        // Statuses compare case-insensitively: "P" goes to present, "L" to late
                        // and "A" to absent, and any other value is skipped without a mark.
                        if (value.equalsIgnoreCase("P")) {
                            presentDateTime.add(day);
                        } else if (value.equalsIgnoreCase("L")) {
                            lateDateTime.add(day);
                        } else if (value.equalsIgnoreCase("A")) {
                            absentDateTime.add(day);
                        }
                    }
                    // One decorator per status, each owning its own set of days, so each marked
                    // day gets the background drawable for its status.
                    widget.addDecorators(new EventDecorator("P", presentDateTime));
                    widget.addDecorators(new EventDecorator("L", lateDateTime));
                    widget.addDecorators(new EventDecorator("A", absentDateTime));
                    ll_attendance.addView(widget);
                }
                progress_bar_fields.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Plays the slide-from-bottom layout animation on the list. The adapter must already be
     * attached, since it is fetched and notified here. notifyDataSetChanged forces the rows to be
     * laid out again, and scheduleLayoutAnimation makes that next layout play the animation.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Calendar decorator for one attendance status. It copies its days into a HashSet so the
     * per-day membership check in shouldDecorate is a hash lookup. decorate picks the present,
     * late or absent background from the status code.
     */
    private class EventDecorator implements DayViewDecorator {

        private final String attendance;
        private final HashSet<CalendarDay> dates;

        public EventDecorator(String attendance, Collection<CalendarDay> dates) {
            this.attendance = attendance;
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        /**
         * The status is the code passed by the attendance loader ("P", "L" or "A"); any other code
         * leaves the day undecorated even when shouldDecorate matched.
         */
        @Override
        public void decorate(DayViewFacade view) {
            if (attendance.equalsIgnoreCase("P")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.present_guide));
            } else if (attendance.equalsIgnoreCase("L")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.late_guide));
            } else if (attendance.equalsIgnoreCase("A")) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_guide));
            }
        }
    }

}
