/*
 * Shows a student's analysis screen: four summary cards (performance, tests, homeworks,
 * attendance) filled by one overall request, a horizontal strip of batches, and a detail area
 * below. The field AnalysisType holds the selected card. onClick sets it and calls changeSwitch,
 * which fetches the student's batches. When that reply arrives, changeSwitch either puts an "All"
 * entry first and calls setAll, or, in attendance mode, loads the first batch through setBatchID.
 * Those two methods dispatch on AnalysisType to one fetch per mode, and each fetch fills
 * rv_analysis with a list adapter or, for attendance, puts a marked calendar into ll_attendance.
 * init must run before any request, because it sets apiService, the ids read from
 * SharedPreferences and the views that the callbacks touch.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentBatch;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterAnalysisStudent;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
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
 * Implements View.OnClickListener itself, so the four summary cards share one handler, onClick,
 * which tells them apart by view id.
 */
public class FragmentAnalysis extends BaseFragment implements View.OnClickListener {
    CardView cv_performance, cv_tests, cv_homeworks, cv_attendance;
    TextView tv_performance, tv_tests, tv_homeworks, tv_attendnace, tv_no_data;
    RecyclerView rv_batch, rv_analysis;
    LinearLayout ll_attendance;
    /**
     * Selected mode: performance, tests, homeworks or attendance. It starts at performance, so the
     * first load shows chapter performance. Callbacks read it when their reply arrives, not when
     * the request was sent.
     */
    String AnalysisType = "performance";
    AdapterAnalysisStudentBatch adapterAnalysisStudentBatch;
    AdapterAnalysisStudentHomeworkTestList adapterAnalysisStudentHomeworkTestList;
    AdapterAnalysisAttendance adapterAnalysisAttendance;
    AdapterChapterAnalysisStudent adapterChapterAnalysisStudent;
    /**
     * The id, names and token are loaded in init and sent with the requests. Only setBatchID sets
     * currentBatchID, and the batch-specific fetches send it. performance, tests, homeworks and
     * attendance hold no value when init copies them into the cards.
     */
    String client_user_id,first_name,last_name,token,performance,tests,homeworks,attendance,currentBatchID;

//    Progressbar
    ProgressBar progress_bar_fields;

    /**
     * init gets apiService from this client, and every request below goes through that service.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms. Because it is
        // a static block, it runs once, when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis, container, false);
        // Marks this fragment as adding items to the host's options menu.
        setHasOptionsMenu(true);
        // Order matters: init binds the views and apiService before changeSwitch and
        // getOverallAnalysis queue requests whose callbacks use them. The two requests run
        // independently, so either may finish first.
        init(view);
        changeSwitch();
        getOverallAnalysis();

        return view;
    }

    public void init(View view) {
        // Builds the service with this fragment's context. Every fetch method depends on this
        // field being set here first.
        apiService = retroClient.getApiService(getContext());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Each value falls back to its own key name when the key is missing, and that text is then
        // sent as is in the requests.
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        last_name = sharedPreferences.getString("last_name","last_name");
        first_name = sharedPreferences.getString("first_name","first_name");
        token = sharedPreferences.getString("token","token");

        String profileImage = sharedPreferences.getString("profileImage","profileImage");
        progress_bar_fields = (ProgressBar) view.findViewById(R.id.progress_bar_fields);
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
        ((ActivityBottomNavigationHamburger) getActivity()).setTitle(Html.fromHtml(first_name+" "+last_name));

        tv_performance = (TextView) view.findViewById(R.id.tv_performance);
        tv_tests = (TextView) view.findViewById(R.id.tv_tests);
        tv_homeworks = (TextView) view.findViewById(R.id.tv_homeworks);
        tv_attendnace = (TextView) view.findViewById(R.id.tv_attendance);

        rv_batch = (RecyclerView) view.findViewById(R.id.rv_batch);
        cv_performance = (CardView) view.findViewById(R.id.cv_performance);
        cv_tests = (CardView) view.findViewById(R.id.cv_tests);
        cv_homeworks = (CardView) view.findViewById(R.id.cv_homeworks);
        cv_attendance = (CardView) view.findViewById(R.id.cv_attendance);
        rv_analysis = view.findViewById(R.id.rv_analysis);
        ll_attendance = view.findViewById(R.id.ll_attendance);

        // These fields hold no value yet, so the cards start without a figure until
        // getOverallAnalysis replies.
        tv_performance.setText(performance);
        tv_tests.setText(tests);
        tv_homeworks.setText(homeworks);
        tv_attendnace.setText(attendance);

        // All four cards route their taps to onClick on this fragment.
        cv_performance.setOnClickListener(this);
        cv_tests.setOnClickListener(this);
        cv_homeworks.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
    }

    /**
     * Fetches the four summary figures with the user id and token and writes them to the cards as
     * percentages.
     */
    public void getOverallAnalysis()
    {
        Call<SignUpResponse> call2 = apiService.getOverallAnalysisOfStudent(client_user_id,token);
        call2.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // A null body leaves the cards as they are.
                if (response.body() == null)
                    return;
                // When the session status is false, no figures are shown and Utility.logout is
                // called instead.
                boolean success = response.body().getSession_status();
                if(success) {
                    Map<String, Object> result = response.body().getResult();
                    // Each value is cast to String. A reply is either a number in text form or a
                    // fixed sentence meaning there is no data.
                    String attendance_percentage = (String) result.get("attendance_percentage");
                    String performance = (String) result.get("performance");
                    String test_done = (String) result.get("test_done");
                    String homework_done = (String) result.get("homework_done");

                    // The server reports "no data" as a sentence instead of a number. That
                    // sentence is mapped to 0%; any other value gets a percent sign appended, so
                    // test_done "72" shows as 72%.
                    if (test_done.equals("Student has not completed any test yet"))
                        tv_tests.setText("0%");
                    else
                        tv_tests.setText(test_done + "%");

                    if (homework_done.equals("Student has not completed any homework yet"))
                        tv_homeworks.setText("0%");
                    else
                        tv_homeworks.setText(homework_done + "%");

                    // Attendance is handled differently: with no records it shows NA rather than
                    // 0%.
                    if (attendance_percentage.equals("There are no attendance records yet"))
                        tv_attendnace.setText("NA");
                    else
                        tv_attendnace.setText(attendance_percentage + "%");

                    if (performance.equals("Student has not attempted any questions yet"))
                        tv_performance.setText("0%");
                    else {
                        tv_performance.setText(performance + "%");
                    }
                }
                else
                    Utility.logout(getContext(),true);
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    public void addChapterToLayout(int progress,String text)
    {
        if(getActivity()!=null) {
            LinearLayout ll_individual_chapter = new LinearLayout(getContext());
            ll_individual_chapter.setOrientation(LinearLayout.HORIZONTAL);
            ll_individual_chapter.setPadding(0, 30, 0, 0);

            TextView tv_chapter_name = new TextView(getContext());
            tv_chapter_name.setPadding(20, 0, 0, 0);
            tv_chapter_name.setText(text);
            tv_chapter_name.setMaxLines(1);
            tv_chapter_name.setEllipsize(TextUtils.TruncateAt.END);

            ProgressBar progress_bar_chapter = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            progress_bar_chapter.setPadding(0, 0, 20, 0);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f);

            progress_bar_chapter.setProgressDrawable(getResources().getDrawable(R.drawable.progress_drawable_blue));
            tv_chapter_name.setLayoutParams(params2);
            progress_bar_chapter.setLayoutParams(params);
            progress_bar_chapter.setProgress(progress);

            ll_individual_chapter.addView(tv_chapter_name);
            ll_individual_chapter.addView(progress_bar_chapter);
        }
    }

    /**
     * Reloads the batch strip for the current AnalysisType. It first hides the no-data text and
     * the list, so results from the previous mode are not shown while the request runs.
     */
    public void changeSwitch()
    {
        tv_no_data.setVisibility(View.GONE);
        rv_analysis.setVisibility(View.GONE);

        Call<BatchList> call = apiService.getBatchesOfStudent(client_user_id);
        call.enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null)
                    return;
                // Rows given to the batch adapter. The server's rows are copied in after any
                // leading entry.
                ArrayList<Map> result = new ArrayList<Map>();
                // Attendance has no combined view, so only the real batches are listed and the
                // first one is loaded at once.
                if(AnalysisType.equals("attendance"))
                {
                    ArrayList<Map> response_list = response.body().getResult();
                    for(Map individual_result:response_list)
                        result.add(individual_result);

                    // With no batches, no detail request is made and the detail area stays empty.
                    if (!response_list.isEmpty()) {
                        // Gson reads untyped JSON numbers as Double, so the id arrives as a Double
                        // and String.valueOf turns 12 into "12.0". That text becomes
                        // currentBatchID.
                        Double id = (Double) response_list.get(0).get("client_batch_id");
                        String batch_id = String.valueOf(id);
                        setBatchID(batch_id);
                    }
                }
                else {
                    // Leading entry that stands for all batches together
                    HashMap<String, Object> all_batch_details = new HashMap<String, Object>();
                    all_batch_details.put("client_batch_id", "3412");
                    all_batch_details.put("count", 25);
                    all_batch_details.put("batch_name", "All");
                    result.add(all_batch_details);

                    ArrayList<Map> response_list = response.body().getResult();
                    for(Map individual_result:response_list)
                        result.add(individual_result);

                    // The other modes open on the combined view, so the unfiltered request for the
                    // mode runs straight away.
                    setAll();
                }

                // The reply can arrive after the fragment is detached. Without an activity, no
                // adapter is built.
                if(getActivity()!=null) {

                    // A new adapter replaces the old one on each reload, so the strip matches the
                    // latest mode. The fragment itself is passed in along with the rows.
                    adapterAnalysisStudentBatch = new AdapterAnalysisStudentBatch(getContext(), new ActivityIndividualStudentAnalysis(), FragmentAnalysis.this, result, "student");
                    rv_batch.setAdapter(adapterAnalysisStudentBatch);
                    rv_batch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }

    /**
     * Entry point for a chosen batch: stores its id for the batch-specific requests, then
     * dispatches on AnalysisType. Performance uses the same chapter-wise request as setAll, which
     * sends only the user id, so its result is the same for every batch.
     */
    public void setBatchID(String batch_id)
    {
        tv_no_data.setVisibility(View.GONE);
        currentBatchID = batch_id;
        if(AnalysisType.equals("performance"))
            getAllPerformanceOfStudent();
        else if(AnalysisType.equals("tests"))
            getAllSubmittedBatchTestAnalysisOfStudent();
        else if(AnalysisType.equals("homeworks"))
            getAllSubmittedBatchHomeworkAnalysisOfStudent();
        else if(AnalysisType.equals("attendance"))
            getBatchAttendanceAnalysisOfStudent();
    }

    /**
     * Entry point for the combined view. It dispatches like setBatchID but calls requests that
     * take only the user id. Attendance has no combined request here, and changeSwitch calls this
     * method only outside attendance mode.
     */
    public void setAll()
    {
        tv_no_data.setVisibility(View.GONE);
        if(AnalysisType.equals("performance"))
            getAllPerformanceOfStudent();
        else if(AnalysisType.equals("tests"))
            getAllSubmittedTestAnalysisOfStudent();
        else if(AnalysisType.equals("homeworks"))
            getAllSubmittedHomeworkAnalysisOfStudent();
        else if(AnalysisType.equals("attendance")) {
        }
    }

    /**
     * Each card goes through the same steps: clear any calendar left from attendance mode,
     * highlight the tapped card and dim the other three, store the new mode, then reload the
     * batches. AnalysisType must be set before changeSwitch, because changeSwitch's callback reads
     * it to choose between the All entry and the first batch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_performance:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                AnalysisType = "performance";
                changeSwitch();
                break;
            case R.id.cv_tests:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                AnalysisType = "tests";
                changeSwitch();
                break;
            case R.id.cv_homeworks:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                AnalysisType = "homeworks";
                changeSwitch();
                break;
            case R.id.cv_attendance:
                ll_attendance.removeAllViews();
                cv_performance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_tests.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_homeworks.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.fifty_percent_transparent));
                cv_attendance.setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.twenty_percent_colorAccent));
                AnalysisType = "attendance";
                changeSwitch();
                break;
        }
    }

    /**
     * Chapter-wise performance for the student. The spinner shows and the list hides until the
     * reply arrives.
     */
    public void getAllPerformanceOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getChapterwiseAnalysisOfStudent(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null)
                    return;
                ArrayList<Map> result = response.body().getResult();

                // An empty result shows the message, and the list below still gets an empty
                // adapter.
                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No performance yet");
                }

                // Views are updated only while an activity is attached. When detached, the spinner
                // is left as it was.
                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterChapterAnalysisStudent = new AdapterChapterAnalysisStudent(getContext(), result);
                    rv_analysis.setAdapter(adapterChapterAnalysisStudent);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Tests across all batches. The same list adapter serves tests and homeworks, and it gets the
     * user id, the full name and the string student.
     */
    public void getAllSubmittedTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getAllSubmittedTestAnalysisOfStudent(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null)
                    return;
                ArrayList<Map> result = response.body().getResult();

                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }

                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), result, client_user_id, first_name + " " + last_name, "student");
                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same as the all-batches test fetch but filtered by currentBatchID, which setBatchID stores
     * before calling this method.
     */
    public void getAllSubmittedBatchTestAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getAllSubmittedBatchTestAnalysisOfStudent(client_user_id,currentBatchID);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null)
                    return;
                ArrayList<Map> result = response.body().getResult();

                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted test yet");
                }

                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), result, client_user_id, first_name + " " + last_name, "student");
                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Homeworks across all batches, shown with the same adapter as the tests.
     */
    public void getAllSubmittedHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getAllSubmittedHomeworkAnalysisOfStudent(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null)
                    return;
                ArrayList<Map> result = response.body().getResult();

                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }

                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), result, client_user_id, first_name + " " + last_name, "student");
                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Homeworks for the batch in currentBatchID, which setBatchID stores before calling this
     * method.
     */
    public void getAllSubmittedBatchHomeworkAnalysisOfStudent() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getAllSubmittedBatchHomeworkAnalysisOfStudent(client_user_id,currentBatchID);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null)
                    return;
                ArrayList<Map> result = response.body().getResult();

                if (result.size() == 0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attempted homework yet");
                }

                if (getActivity() != null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    rv_analysis.setVisibility(View.VISIBLE);

                    adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(getContext(), result, client_user_id, first_name + " " + last_name, "student");
                    rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                    rv_analysis.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_analysis);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds an attendance calendar for currentBatchID. It clears ll_attendance first, so repeated
     * batch taps do not stack calendars.
     */
    public void getBatchAttendanceAnalysisOfStudent()
    {
        ll_attendance.removeAllViews();
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);

        Call<ClassSubjectResponse> call = apiService.getBatchAttendanceAnalysisOfStudent(client_user_id,currentBatchID);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Unlike the list fetches, this one returns early when detached, because it needs
                // a context to build the calendar.
                if (response.body() == null || getActivity() == null)
                    return;
                ArrayList<Map> result = response.body().getResult();

                if(result.size()==0) {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No attendance data yet");
                }
                else {

                    // A new calendar view is created for each reply and added to ll_attendance
                    // further down.
                    MaterialCalendarView widget = new MaterialCalendarView(getContext());
                    widget.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    List<CalendarDay> present_dates = new ArrayList<CalendarDay>();
                    List<CalendarDay> absent_dates = new ArrayList<CalendarDay>();
                    List<CalendarDay> late_dates = new ArrayList<CalendarDay>();

                    // One Calendar is reused for every row. Each CalendarDay takes its year, month
                    // and day from it, so later setTime calls do not change days already
                    // collected.
                    Calendar calendar = Calendar.getInstance();

                    for (int i = 0; i < result.size(); i++) {
                        Map<String, Object> individual_attendance = result.get(i);
                        String attendance = (String) individual_attendance.get("value");
                        String date = (String) individual_attendance.get("time_of_attendance");

                        // Dates arrive as a day, a short English month name and a four-digit year.
                        // Locale.ENGLISH keeps month names parsing on devices set to other
                        // languages.
                        DateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                        Date date1 = null;
                        try {
                            date1 = format.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        calendar.setTime(date1);
                        CalendarDay day = CalendarDay.from(calendar);
                        // Status codes are compared ignoring case. A value other than P, L or A
                        // leaves that day unmarked.
                        if (attendance.equalsIgnoreCase("P"))
                            present_dates.add(day);
                        else if (attendance.equalsIgnoreCase("L"))
                            late_dates.add(day);
                        else if (attendance.equalsIgnoreCase("A"))
                            absent_dates.add(day);
                    }

                    // One decorator per status, each with its own set of days.
                    final EventDecorator present_day_decorator = new EventDecorator("P",present_dates);
                    final EventDecorator late_day_decorator = new EventDecorator("L",late_dates);
                    final EventDecorator absent_day_decorator = new EventDecorator("A",absent_dates);

                    widget.addDecorators(present_day_decorator);
                    widget.addDecorators(late_day_decorator);
                    widget.addDecorators(absent_day_decorator);

                    ll_attendance.addView(widget);
                }
                // The spinner is hidden in both branches, after the calendar or the message is in
                // place.
                progress_bar_fields.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Replays the slide-from-bottom entry animation on the list. The adapter must already be set,
     * as it is in every caller. notifyDataSetChanged makes the rows lay out again, so the
     * scheduled animation plays on them.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Paints one attendance status onto the calendar days in its set.
     */
    private class EventDecorator implements DayViewDecorator {

        private final HashSet<CalendarDay> dates;
        private final String attendance;

        public EventDecorator(String attendance,Collection<CalendarDay> dates) {
            this.attendance = attendance;
            // Copied into a HashSet so the per-day contains check is a hash lookup. The calendar
            // calls shouldDecorate for each day it shows and applies decorate to the days that
            // match.
            this.dates = new HashSet<>(dates);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The status code picks the background drawable. A code other than P, L or A leaves
            // the day unchanged.
            if (attendance.equalsIgnoreCase("P"))
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.present_guide));
            else if (attendance.equalsIgnoreCase("L"))
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.late_guide));
            else if (attendance.equalsIgnoreCase("A"))
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.absent_guide));
        }
    }
}
