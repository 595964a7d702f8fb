/*
 * Shows a teacher's homework list for one class, in "sent" or "draft" mode chosen by the fromWhere
 * intent extra. onCreate binds views, reads ids from preferences and calls getClassesAndBatches,
 * whose response fills mapArrayClassesWithBatch. setBatches then builds the batch strip for the
 * class at classIndex, and getForClass loads that class's homeworks into rv_saved_drafts.
 * getForBatch narrows the list to one batch, and onClick changes the assignment type and repeats
 * the last class or batch query through the shared current_batch_name and current_batch_id. Each
 * list fetch hides the list and empty text, shows progress_bar, and builds a fresh adapter on
 * response.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySavedDrafts extends BaseActivity implements View.OnClickListener {
    RecyclerView rv_saved_drafts, rv_class_list, rv_batch_list;
    ProgressBar progress_bar, progress_bar_batches, progress_bar_classes;
    TextView tv_no_homework, tv_homework, tv_live_test, tv_demo_test;
    RelativeLayout rl_batches, rl_assignment_type;
    /**
     * The constructor stores each new instance here, so the class holds a static reference to the
     * most recently constructed screen.
     */
    public static Activity fa;
    AdapterSavedDrafts adapterSavedDrafts;
    AdapterSortingBatchList adapterSortingBatchList;
    AdapterSortingClassList adapterSortingClassList;
    /**
     * current_batch_name is "All" after any class-level load and a batch name after getForBatch;
     * onClick reads it to choose between refetching for the class or for current_batch_id.
     */
    String client_user_id, client_client_id, fromWhere, current_batch_id, current_batch_name, isAdmin;
    /**
     * Raw class rows from the server, each read for class_name, class_id and a batch_array list of
     * batch maps; replaced as a whole by each classes response.
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<Map>();
    /**
     * Position of the selected class in mapArrayClassesWithBatch; it stays 0 unless setBatches is
     * given another position, so the first class is the one shown on load.
     */
    int classIndex = 0;
    /**
     * Sent with the sent-homework queries; onClick sets it to "homework", "live test" or "demo
     * test".
     */
    String AssignmentType = "homework";
    public ActivitySavedDrafts() {fa = this;}

    RetroClient retroClient = new RetroClient();

    /**
     * Must run after setContentView, since every lookup searches the content view; it also reads
     * fromWhere, which onCreate and both fetch methods compare against "sent" and "draft".
     */
    public void init() {
        rl_batches = (RelativeLayout) findViewById(R.id.rl_batches);
        rl_assignment_type = (RelativeLayout) findViewById(R.id.rl_assignment_type);
        rv_saved_drafts =  findViewById(R.id.rv_saved_drafts);
        rv_class_list =  findViewById(R.id.rv_class);
        rv_batch_list =  findViewById(R.id.rv_batch);
        progress_bar_classes =  findViewById(R.id.progress_bar_classes);
        progress_bar_batches =  findViewById(R.id.progress_bar_batches);
        tv_no_homework = findViewById(R.id.tv_no_homework);
        tv_homework = findViewById(R.id.tv_homework);
        tv_live_test = findViewById(R.id.tv_live_test);
        tv_demo_test = findViewById(R.id.tv_demo_test);
        tv_homework.setOnClickListener(this);
        tv_live_test.setOnClickListener(this);
        tv_demo_test.setOnClickListener(this);
        progress_bar = findViewById(R.id.progress_bar);
        fromWhere = getIntent().getStringExtra("fromWhere");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_assignments);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();

        // When a key is missing, each default is the key name itself, so an absent client_user_id
        // is sent to the server as the literal text "client_user_id".
        SharedPreferences pref =  getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_client_id = pref.getString("client_client_id", "client_client_id");
        isAdmin = pref.getString("isAdmin", "isAdmin");

        // The launching intent must supply fromWhere; "sent" retitles the screen, while "draft"
        // hides the batch strip and the assignment-type tabs, as the draft query below passes
        // neither a batch nor an assignment type.
        if (fromWhere.equals("sent")){
            getSupportActionBar().setTitle("Sent homeworks");
        }
        else if (fromWhere.equals("draft")){
            rl_batches.setVisibility(View.GONE);
            rl_assignment_type.setVisibility(View.GONE);
        }
        getClassesAndBatches();
    }

    /**
     * Hides both strips and shows their spinners until the teacher's classes arrive; a failed
     * call, a non-2xx response, a missing body or an empty result each end with both spinners
     * hidden and a message in tv_no_homework.
     */
    public void getClassesAndBatches() {
        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);

        retroClient.getApiService(ActivitySavedDrafts.this)
                .getClassWithBatchesOfTeacher(client_user_id)
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            progress_bar_classes.setVisibility(View.GONE);
                            progress_bar_batches.setVisibility(View.GONE);
                            tv_no_homework.setVisibility(View.VISIBLE);
                            tv_no_homework.setText("Unable to load classes");
                            return;
                        }
                        // Storing the result in the field is what lets setBatches and getForClass
                        // index into it later through classIndex.
                        mapArrayClassesWithBatch = response.body().getResult();
                        if (mapArrayClassesWithBatch.isEmpty()) {
                            progress_bar_classes.setVisibility(View.GONE);
                            progress_bar_batches.setVisibility(View.GONE);
                            tv_no_homework.setVisibility(View.VISIBLE);
                            tv_no_homework.setText("No classes available");
                            return;
                        }
                        int classCount = mapArrayClassesWithBatch.size();
                        ArrayList<String> classNamesList = new ArrayList<String>();
                        ArrayList<String> classIdList = new ArrayList<String>();
                        for (int i = 0; i < classCount; i++) {
                            if (!classNamesList.contains(mapArrayClassesWithBatch.get(i).get("class_name"))) {
                                classNamesList.add((String) mapArrayClassesWithBatch.get(i).get("class_name"));
                                classIdList.add(String.valueOf((Double)mapArrayClassesWithBatch.get(i).get("class_id")));
                            }
                        }

                        // Draft mode requests its class list here; in both modes the setBatches
                        // call below builds the batch strip and itself calls getForClass, so a
                        // homework request is also made from there.
                        if (fromWhere.equals("sent")) {
                            setBatches(classIndex);
                        } else if (fromWhere.equals("draft")) {
                            getForClass();
                        }

                        setBatches(classIndex);
                        rv_class_list.setVisibility(View.VISIBLE);
                        progress_bar_classes.setVisibility(View.GONE);

                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        progress_bar_classes.setVisibility(View.GONE);
                        progress_bar_batches.setVisibility(View.GONE);
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("Unable to load classes");
                    }
                });
    }

    /**
     * Rebuilds the batch strip for the class at position and reloads that class's homeworks. The
     * list starts with a synthetic "All" entry followed by the class's batch_array entries in
     * order, so a class with batches A and B yields three chips: All, A, B. position must be a
     * valid index into mapArrayClassesWithBatch, which must already hold the classes response.
     */
    public void setBatches(int position) {
        // Stored before getForClass runs, because getForClass reads classIndex rather than taking
        // the position as an argument.
        classIndex = position;
        ArrayList<Map> mapArrayBatches = new ArrayList<Map>();
        // Leading "All" entry that stands for the whole class
        Map map = new HashMap<>();
        map.put("client_batch_id","3412");
        map.put("count",25);
        map.put("batch_name","All");
        mapArrayBatches.add(map);

        // The cast expects batch_array to be a list of maps; a class whose batch_array is empty
        // still gets the single "All" chip.
        for(Map mapEach : (ArrayList<Map>) mapArrayClassesWithBatch.get(position).get("batch_array")){
            mapArrayBatches.add(mapEach);
        }
        getForClass();
        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);
        // A new adapter and layout manager replace the previous ones on every call; the adapter
        // receives the combined list and the tag "activitySavedDrafts".
        adapterSortingBatchList = new AdapterSortingBatchList(this,
                new FragmentAdmission(), new ActivityOfflineAssignment(), new FragmentAnalysisTeacher(), new FragmentAnalysisAdmin(),
                new FragmentMyAssignments(), new ActivitySentAttachments(), mapArrayBatches, "activitySavedDrafts");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(ActivitySavedDrafts.this, RecyclerView.HORIZONTAL, false));
    }

    /**
     * Loads homeworks for the whole class at classIndex and marks the selection as "All", so a
     * later tab tap in onClick refetches at class level. class_id is read as a Double and turned
     * into text, so a class_id of 12 is sent as "12.0". The sent request filters by
     * AssignmentType; the draft request does not.
     */
    public void getForClass() {

        current_batch_name = "All";
        String class_name = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        String class_id = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));
        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);

        if (fromWhere.equals("sent")){
            retroClient.getApiService(ActivitySavedDrafts.this)
                    .getSentHomeworksOfClassByTeacher(client_user_id, class_id, isAdmin, client_client_id, AssignmentType)
                    .enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            ArrayList<Map> mapArrayList = response.body().getResult();
                            progress_bar.setVisibility(View.GONE);
                            // An empty result shows the message but still installs an empty
                            // adapter, so the list is made visible with no rows.
                            if(mapArrayList.size() == 0){
                                tv_no_homework.setVisibility(View.VISIBLE);
                                tv_no_homework.setText("No sent homeworks available");
                            }
                            rv_saved_drafts.setVisibility(View.VISIBLE);
                            // The adapter always gets "homework" as its last argument, whatever
                            // AssignmentType holds.
                            adapterSavedDrafts = new AdapterSavedDrafts(ActivitySavedDrafts.this,
                                    mapArrayList, "sent", "homework");
                            rv_saved_drafts.setAdapter(adapterSavedDrafts);
                            rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        }
                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progress_bar.setVisibility(View.GONE);
                            tv_no_homework.setVisibility(View.VISIBLE);
                            tv_no_homework.setText("Unable to load homeworks");
                        }
                    });
        }
        else if (fromWhere.equals("draft")){
            retroClient.getApiService(ActivitySavedDrafts.this)
                    .getSavedHomeworksOfClass(client_user_id, isAdmin, client_client_id, class_id)
                    .enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            ArrayList<Map> mapArrayList = response.body().getResult();
                            progress_bar.setVisibility(View.GONE);
                            if(mapArrayList.size() == 0){
                                tv_no_homework.setVisibility(View.VISIBLE);
                                tv_no_homework.setText("No draft homeworks available");
                            }
                            rv_saved_drafts.setVisibility(View.VISIBLE);
                            // Same handling as the sent branch, with "draft" passed to the adapter
                            // as the mode.
                            adapterSavedDrafts = new AdapterSavedDrafts(ActivitySavedDrafts.this,
                                    mapArrayList, "draft", "homework");
                            rv_saved_drafts.setAdapter(adapterSavedDrafts);
                            rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        }
                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progress_bar.setVisibility(View.GONE);
                            tv_no_homework.setVisibility(View.VISIBLE);
                            tv_no_homework.setText("Unable to load homeworks");
                        }
                    });
        }

    }

    /**
     * Loads sent homeworks for one batch with the current AssignmentType, and records the batch so
     * onClick can repeat the same query after a tab change.
     */
    public void getForBatch(String client_batch_id, final String batch_name) {

        // Recorded before the request is made, so a tab tap during loading already targets this
        // batch.
        current_batch_id = client_batch_id;
        current_batch_name = batch_name;
        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);
        if (fromWhere.equals("sent")){

            retroClient.getApiService(ActivitySavedDrafts.this)
                    .getSentHomeworksOfBatchByTeacher(client_user_id, client_batch_id, isAdmin, client_client_id, AssignmentType)
                    .enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            ArrayList<Map> mapArrayList = response.body().getResult();
                            progress_bar.setVisibility(View.GONE);
                            if(mapArrayList.size() == 0){
                                tv_no_homework.setVisibility(View.VISIBLE);
                                tv_no_homework.setText("No sent homeworks available");
                            }
                            rv_saved_drafts.setVisibility(View.VISIBLE);
                            adapterSavedDrafts = new AdapterSavedDrafts(ActivitySavedDrafts.this,
                                    mapArrayList, "sent", "homework");
                            rv_saved_drafts.setAdapter(adapterSavedDrafts);
                            rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                        }
                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            progress_bar.setVisibility(View.GONE);
                            tv_no_homework.setVisibility(View.VISIBLE);
                            tv_no_homework.setText("Unable to load homeworks");
                        }
                    });
        }
        else if (fromWhere.equals("draft")){
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for every item, so each menu event is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.tv_homework:
                AssignmentType = "homework";
                tv_homework.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_homework.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_live_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_demo_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                if (current_batch_name.equals("All")){
                    getForClass();
                }
                else{
                    getForBatch(current_batch_id,"batch_name");
                }
                break;

            case R.id.tv_live_test:
                // The exact text "live test" is what getForClass and getForBatch send to the
                // server as the assignment type.
                AssignmentType = "live test";
                tv_live_test.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_live_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_homework.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_demo_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                if (current_batch_name.equals("All")){
                    getForClass();
                }
                else{
                    getForBatch(current_batch_id,"batch_name");
                }
                break;

            case R.id.tv_demo_test:
                AssignmentType = "demo test";
                tv_demo_test.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_demo_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_live_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_homework.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);
                if (current_batch_name.equals("All")){
                    getForClass();
                }
                else{
                    getForBatch(current_batch_id,"batch_name");
                }
                break;
        }

    }
}
