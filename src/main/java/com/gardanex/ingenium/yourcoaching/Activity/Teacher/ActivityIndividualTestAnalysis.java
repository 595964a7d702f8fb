/*
 * Displays the per-student results of one test or homework and lets the user re-order, export or
 * send them. The test's name, id and summary figures arrive as Intent extras in init. getScores
 * then fetches the student rows and flattens each one into a string map in arrayListmap. It calls
 * changeSwitch, which sorts the rows by the current AnalysisType and rebuilds the list adapter.
 * The three summary cards change AnalysisType and re-run changeSwitch, while the two buttons open
 * a confirmation dialog that either writes arrayListmap to a CSV file in the public Downloads
 * folder or posts it as JSON to the report endpoint; a CSV export blocked by missing storage
 * permission is parked in pendingCsvData and replayed from the permission callback.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterTestAnalysisList;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActivityIndividualTestAnalysis extends BaseActivity implements View.OnClickListener {

    RecyclerView rv_students;
    TextView tv_lowest, tv_highest, tv_completed;
    LinearLayout cv_lowest, cv_completed, cv_highest;
    String total_questions, test_name, test_id, Average, Highest, Lowest, Completed, language_type;
    Button button_send_report, button_download_report;
    AdapterTestAnalysisList adapterAnalysisStudentHomeworkTestList;
    ProgressBar progress_bar;
    /**
     * Raw rows from the scores response, each an untyped map; only read inside getScores to build
     * arrayListmap.
     */
    ArrayList<Map> mapChapterArray;
    /**
     * Flattened student rows with string values, shared by the sorting in changeSwitch, the
     * adapter, the CSV export and the report upload. Completed mode replaces it with a new list,
     * so the field must be re-read rather than cached.
     */
    ArrayList<Map<String, String>> arrayListmap;
    /**
     * Non-null only while a permission request started by createCSV is outstanding; it holds the
     * rows to export once the user answers.
     */
    private ArrayList<Map<String, String>> pendingCsvData;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * One of "completed", "lowest" or "highest"; it starts as "completed", so the first load
     * groups students by attempt status.
     */
    String AnalysisType = "completed";
    String role_role_id;
    Tracker mTracker;


    /**
     * Reads the stored role and the Intent extras, reports the screen view to analytics, binds
     * every view field and attaches click handlers. It must run before anything that reads these
     * fields.
     */
    public void init() {

        apiService = retroClient.getApiService(this);

        SharedPreferences sharedPre = getSharedPreferences("Mydata", MODE_PRIVATE);
        // When no role is stored, the key text itself comes back, which matches neither role value
        // below. In that case no screen name is set, but the hit is still sent.
        String defaultValue = "role_role_id";
        role_role_id = sharedPre.getString("role_role_id", defaultValue);

        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();

        // Role "3.0" is labelled as the teacher screen and "4.0" as the admin screen. The same
        // split decides the analytics event wording in changeSwitch.
        if (role_role_id.equals("3.0")) {
            mTracker.setScreenName("Individual test/homework analysis screen in teacher");
        } else if (role_role_id.equals("4.0")) {
            mTracker.setScreenName("Individual test/homework analysis screen in admin");
        }

        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Intent gt = getIntent();

        final TextView tv_completed_title = findViewById(R.id.tv_completed_title);
        // Titles and button labels come from getActivity by key rather than from fixed text.
        tv_completed_title.setText(getActivity("completed"));

        final TextView tv_lowest_title = findViewById(R.id.tv_lowest_title);
        tv_lowest_title.setText(getActivity("lowest"));

        final TextView tv_highest_title = findViewById(R.id.tv_highest_title);
        tv_highest_title.setText(getActivity("highest"));


        // Each extra is read as a String; any that the caller did not supply stays null.
        total_questions = gt.getStringExtra("total_questions");
        test_name = gt.getStringExtra("test_name");
        test_id = gt.getStringExtra("test_id");
        Average = gt.getStringExtra("Average");
        Highest = gt.getStringExtra("Highest");
        Lowest = gt.getStringExtra("Lowest");
        Completed = gt.getStringExtra("Completed");
        language_type = gt.getStringExtra("language_type");

        progress_bar = findViewById(R.id.progress_bar);


        tv_completed = findViewById(R.id.tv_completed);
        tv_lowest = findViewById(R.id.tv_lowest);
        tv_highest = findViewById(R.id.tv_highest);

        cv_completed = findViewById(R.id.cv_completed);
        cv_lowest = findViewById(R.id.cv_lowest);
        cv_highest = findViewById(R.id.cv_highest);
        rv_students = findViewById(R.id.rv_students);

        button_send_report = findViewById(R.id.button_send_report);
        button_download_report = findViewById(R.id.button_download_report);
        button_send_report.setText(getActivity("sms_results_to_parents"));

        cv_lowest.setOnClickListener(this);
        cv_completed.setOnClickListener(this);
        cv_highest.setOnClickListener(this);
        button_send_report.setOnClickListener(this);
        button_download_report.setOnClickListener(this);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Calls init first because the title and summary texts below use fields that init assigns. The
     * scores request is started last, once all the views it updates are bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_test_analysis);

        init();

        final TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(test_name);

        tv_highest.setText(Highest);
        tv_lowest.setText(Lowest);
        tv_completed.setText(Completed);

        getScores();
    }

    /**
     * Below API 21 it returns without asking. Otherwise it asks for read and write storage
     * together under request code 1, which onRequestPermissionsResult matches.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < 21)
            return;

        if (hasReadPermissions() && hasWritePermissions())
            return;

        ActivityCompat.requestPermissions(this, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Replays the parked export whether or not the permissions were granted. Because
     * pendingCsvData is still non-null during the call, createCSV skips its permission check and
     * tries to write; a refused write ends in its IOException toast. The field is cleared
     * afterwards so a later export asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && pendingCsvData != null) {
            createCSV(pendingCsvData);
            pendingCsvData = null;
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public void createCSV(ArrayList<Map<String, String>> students) {

        // The pendingCsvData == null test keeps a replay from onRequestPermissionsResult from
        // requesting permission a second time.
        if (pendingCsvData == null && Build.VERSION.SDK_INT >= 21 && !(hasReadPermissions() && hasWritePermissions())) {
            pendingCsvData = students;
            requestAppPermissions();
            return;
        }

        // Slashes in the test name would read as directories, so they become dashes. For example,
        // "Unit 1/2" gives "Unit 1-2Analysis.csv", which overwrites any earlier export of the same
        // test.
        String name_of_file = test_name.replace("/", "-") + "Analysis.csv";
        String baseDir = android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS).toString();
        String filePath = baseDir + "/" + name_of_file;

        CSVWriter writer = null;
        try {
            writer = new CSVWriter(new FileWriter(filePath));
            List<String[]> data = new ArrayList<String[]>();
            // Every row begins with an empty cell, so the sheet's content starts in the second
            // column. The layout is one blank row, four summary rows, two blank rows, the header
            // row, and then one row per student.
            data.add(new String[]{"", "", "", ""});


            data.add(new String[]{"", "Assignment Name", test_name});
            data.add(new String[]{"", "Highest Marks", Highest});
            data.add(new String[]{"", "Lowest Marks", Lowest});
            data.add(new String[]{"", "Completed", Completed});

            data.add(new String[]{"", "", "", ""});
            data.add(new String[]{"", "", "", ""});

            data.add(new String[]{"", "S.No.", "Student Name", "Score", "Contact", "Email"});


            // Rows are written in the list's current order, so the file matches the sort shown on
            // screen. S.No. counts from 1.
            for (int counter = 0; counter < students.size(); counter++) {
                Map<String, String> mm = students.get(counter);

                String name = mm.get("first_name") + " " + mm.get("last_name");

                String marks = "";

                String status = (mm.get("status"));

                // Rows built by getScores carry either "attempted" or "not attempted". Only
                // attempted students show their score, for example "7.0", and the rest show "Not
                // attempted".
                if (status.equalsIgnoreCase("attempted")) {
                    marks = (mm.get("score"));

                } else {
                    marks = "Not attempted";
                }

                String contact = (mm.get("contact"));
                String email = (mm.get("email"));

                data.add(new String[]{"", String.valueOf(counter + 1), name, marks, contact, email});

            }

            Toast.makeText(this, name_of_file + " is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();

            // writeAll converts the whole list in one call. The writer is then closed, which
            // flushes the underlying FileWriter.
            writer.writeAll(data);
            writer.close();


        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error downloading file." + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every menu item, not only Home, ends in onBackPressed, and the selection is always reported
     * as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }

        onBackPressed();
        return true;
    }

    /**
     * Requests the per-student scores for test_id. Retrofit on Android delivers both callbacks on
     * the main thread, so they may touch views directly.
     */
    public void getScores() {

        Log.d("---->", test_id);

        apiService.getScoresOfTest(test_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ClassSubjectResponse classSubjectResponse = response.body();

                // With no body, the list is left empty and changeSwitch is not called. No adapter
                // is attached, so the list stays blank.
                if (classSubjectResponse == null) {
                    arrayListmap = new ArrayList<Map<String, String>>();
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "There was some error in loading scores.", Toast.LENGTH_SHORT).show();
                    return;
                }

                mapChapterArray = classSubjectResponse.getResult();



                arrayListmap = new ArrayList<Map<String, String>>();

                progress_bar.setVisibility(View.GONE);

                for (int i = 0; i < mapChapterArray.size(); i++) {

                    Map<String, String> resultMap = new HashMap<>();
                    Map map = mapChapterArray.get(i);

                    // The casts expect numeric fields to arrive as Double. String.valueOf then
                    // turns them into text such as "12.0", and a missing value becomes "null".
                    String client_user_id = String.valueOf(((Double) map.get("client_user_id")));
                    String user_id = String.valueOf(((Double) map.get("user_user_id")));
                    String first_name = (((String) map.get("first_name")));
                    String last_name = ((String) map.get("last_name"));
                    String status = ((String) map.get("status"));
                    String contact = ((String) map.get("contact"));
                    String email = ((String) map.get("email"));
                    String score = String.valueOf(((Double) map.get("score")));
                    String rank = (String) map.get("rank");

                    resultMap.put("client_user_id", client_user_id);
                    resultMap.put("user_id", user_id);

                    resultMap.put("first_name", first_name);
                    resultMap.put("last_name", last_name);
                    resultMap.put("contact", contact);
                    resultMap.put("email", email);
                    resultMap.put("rank", rank);

                    // Only the exact value "attempted" is kept. Every other status is stored as
                    // "not attempted", which both createCSV and the completed grouping depend on.
                    if (status.equals("attempted")) {
                        resultMap.put("status", status);

                    } else {
                        resultMap.put("status", "not attempted");
                    }

                    resultMap.put("score", score);

                    arrayListmap.add(resultMap);
                }

                // Sorting and the adapter are built only after the whole list is filled.
                changeSwitch();

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // On a failed request the list is reset to empty and the spinner hidden. No retry
                // is made.
                arrayListmap = new ArrayList<Map<String, String>>();
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "There was some error in loading scores.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The download and send buttons only open a confirmation dialog. Each summary card highlights
     * itself, turns the other two white, records its mode and re-sorts the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_download_report:
                showDialog("DownloadReport");
                break;

            case R.id.button_send_report:
                showDialog("SMSReport");
                break;

            case R.id.cv_completed:
                cv_completed.setBackgroundColor(getVariantTwoColor());
                cv_highest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this, R.color.white));
                cv_lowest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this, R.color.white));
                AnalysisType = "completed";
                changeSwitch();
                break;

            case R.id.cv_lowest:
                cv_completed.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this, R.color.white));
                cv_highest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this, R.color.white));
                cv_lowest.setBackgroundColor(getVariantTwoColor());
                AnalysisType = "lowest";
                changeSwitch();
                break;
            case R.id.cv_highest:
                cv_completed.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this, R.color.white));
                cv_highest.setBackgroundColor(getVariantTwoColor());
                cv_lowest.setBackgroundColor(ContextCompat.getColor(ActivityIndividualTestAnalysis.this, R.color.white));
                AnalysisType = "highest";
                changeSwitch();
                break;

            default:
                break;
        }
    }


    /**
     * Re-orders arrayListmap for the current AnalysisType and rebuilds the adapter over it.
     * Analytics events are sent only for the two score sorts.
     */
    public void changeSwitch() {

        if (AnalysisType.equals("lowest")) {

            if (role_role_id.equals("3.0")) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Teacher clicked for lowest to highest marks in individual test/homework")
                        .build());
            } else if (role_role_id.equals("4.0")) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Admin clicked for lowest to highest marks in individual test/homework")
                        .build());
            }

            // Sorts in ascending order by the numeric value of score. For example, "9.0", "3.0"
            // and "5.0" become 3.0, 5.0, 9.0.
            Collections.sort(arrayListmap, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    return Double.compare(Double.valueOf(o1.get("score")), Double.valueOf(o2.get("score")));
                }
            });

        } else if (AnalysisType.equals("highest")) {


            if (role_role_id.equals("3.0")) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Teacher clicked for highest to lowest marks in individual test/homework")
                        .build());
            } else if (role_role_id.equals("4.0")) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Admin clicked for highest to lowest marks in individual test/homework")
                        .build());
            }

            Collections.sort(arrayListmap, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    // Negating the comparison sorts in descending order, so the same scores become
                    // 9.0, 5.0, 3.0.
                    return -Double.compare(Double.valueOf(o1.get("score")), Double.valueOf(o2.get("score")));
                }
            });

        } else if (AnalysisType.equals("completed")) {

            Collections.sort(arrayListmap, new Comparator<Map<String, String>>() {
                @Override
                public int compare(Map<String, String> o1, Map<String, String> o2) {
                    // Sorts first names in descending order, ignoring case. For example, Cara
                    // (attempted), ali and Ben (both not attempted) become Cara, Ben, ali.
                    return -(o1.get("first_name").compareToIgnoreCase(o2.get("first_name")));
                }
            });

            ArrayList<Map<String, String>> arrayList_completed = new ArrayList<>();
            ArrayList<Map<String, String>> arrayList_notCompleted = new ArrayList<>();

            // Walking backwards over the descending sort yields names in ascending order
            for (int i = arrayListmap.size() - 1; i >= 0; i--) {

                // Continuing the example, the backwards walk gives ali and Ben as not completed
                // and Cara as completed, each list in ascending name order.
                if (arrayListmap.get(i).get("status").equals("attempted")) {
                    arrayList_completed.add(arrayListmap.get(i));

                } else {
                    arrayList_notCompleted.add((arrayListmap.get(i)));

                }
            }

            // Students who have not attempted come first, followed by those who have
            arrayListmap = arrayList_notCompleted;

            // The attempted rows are appended to the same list object that now backs arrayListmap,
            // giving ali, Ben, Cara.
            for (int i = 0; i < arrayList_completed.size(); i++) {
                arrayListmap.add(arrayList_completed.get(i));

            }


        }

        // A new adapter is built on every call around the current list object, because completed
        // mode may have swapped that object. The "assignment" argument is passed to it unchanged.
        adapterAnalysisStudentHomeworkTestList = new AdapterTestAnalysisList(ActivityIndividualTestAnalysis.this, arrayListmap, test_id, language_type, test_name, "assignment");

        rv_students.setAdapter(adapterAnalysisStudentHomeworkTestList);
        LinearLayoutManager llm_layers = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rv_students.setLayoutManager(llm_layers);

        runLayoutAnimation(rv_students);


    }

    /**
     * Loads the slide-from-bottom layout animation and replays it over the current rows. The
     * RecyclerView must already have an adapter, or getAdapter returns null.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        // Forcing a full rebind makes the children lay out again, so the scheduled animation runs
        // on them.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Only "SMSReport" leads to sending, and every other message leads to the CSV download. The
     * dialog cannot be dismissed by tapping outside, so the user must choose one of its buttons.
     */
    public void showDialog(final String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityIndividualTestAnalysis.this);

        String positiveText;

        if (message.equalsIgnoreCase("SMSReport")) {
            builder.setTitle(getActivity("report_will_be_sent"));
            positiveText = getActivity("send");

        } else {
            builder.setTitle("Report will be downloaded in Downloads directory. Are you sure?");
            positiveText = getActivity("yes");

        }

        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (message.equalsIgnoreCase("SMSReport")) {
                    sendReportToParents();

                } else {
                    // Passes the live list, so the export uses whatever sort is on screen at that
                    // moment.
                    createCSV(arrayListmap);

                }
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Hides the list and shows the spinner while the upload runs. Every outcome shows a toast and
     * restores both views.
     */
    public void sendReportToParents() {

        rv_students.setVisibility(View.INVISIBLE);
        progress_bar.setVisibility(View.VISIBLE);

        // Each row map becomes a JSON object with the same keys, and the whole array is sent as a
        // single string together with the app name, test name and total_questions.
        JSONArray jsonArray = new JSONArray(arrayListmap);

        String app_name = getResources().getString(R.string.app_name);

        apiService.sendReportsToParent(app_name, test_name, jsonArray.toString(), total_questions, "").enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // The report counts as sent only when a body exists and its success value equals
                // 1.0. A missing body or any other value takes the error branch.
                Double success = response.body() != null ? (response.body().getSuccess()) : null;

                if (success != null && success == 1.0) {
                    Toast.makeText(getApplicationContext(), "Report sent successfully.", Toast.LENGTH_SHORT).show();
                    progress_bar.setVisibility(View.INVISIBLE);
                    rv_students.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(getApplicationContext(), "There was some error in sending report.", Toast.LENGTH_SHORT).show();
                    progress_bar.setVisibility(View.INVISIBLE);
                    rv_students.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "There was some error in sending report.", Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.INVISIBLE);
                rv_students.setVisibility(View.VISIBLE);

            }
        });
    }
}
