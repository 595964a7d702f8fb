/*
 * Shows the students of one offline test, described by the "test_map" intent extra, and switches
 * one RecyclerView between three adapters: a read-only list, an editable marks list and a
 * selectable list for sending results to parents. Each mode fetches the students again with
 * getStudentsOfOfflineTest and builds a new adapter in the response callback. The edit icon
 * toggles between loading the edit list and submitting marks, tracked by updateVisible. The SMS
 * row opens the selection toolbar, and back or cancel returns to the read-only list. init must run
 * first, because every other method uses the views and test fields it sets.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTestsStudentsEdit;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTestsStudentsSelect;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTestsStudentsShow;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityOfflineAssignmentStudents extends BaseActivity implements View.OnClickListener {

    public static Activity fa;
    /**
     * Static, so the static helpers below can reach it without an instance; each run of init
     * rebinds it to the views of the newest activity.
     */
    static LinearLayout ll_selection_toolbar;
    static TextView tv_name_collapsed;
    static ImageView iv_selection_select_all;
    static ImageView iv_selection_cancel;
    static TextView tv_total_selected_count;
    /**
     * Mirrors the select-all icon: true after a tap selects everyone, and set back to false by a
     * second tap or by changeSelectAll.
     */
    static boolean allSelected;
    LinearLayout ll_sms_result_to_parents;
    LinearLayout ll_notify_parent;
    String test_date;
    static LinearLayout ll_normal_toolbar;
    String total_marks;
    RetroClient retroClient = new RetroClient();
    /**
     * Read from the "Mydata" preferences; a missing key falls back to the key's own name, so an
     * absent "isAdmin" entry yields the text "isAdmin".
     */
    String client_client_id, client_user_id, isAdmin;
    Map test_map;
    String test_name;
    /**
     * Replaced by the result of every student fetch, and in submitMarks by the edit adapter's
     * list.
     */
    ArrayList<Map> mapArrayListStudents = new ArrayList<Map>();
    RecyclerView rv_student;
    ArrayList<Map> subject_array;
    /**
     * has_subject is compared case-insensitively with "true" to pick the per-subject marks format;
     * fromWhere is compared with "Addition" when leaving the screen.
     */
    String has_subject, fromWhere;
    AdapterOfflineTestsStudentsShow adapterOfflineTestsStudentsShow;
    AdapterOfflineTestsStudentsEdit adapterOfflineTestsStudentsEdit;
    AdapterOfflineTestsStudentsSelect adapterOfflineTestsStudentsSelect;
    ProgressBar progress_bar_fields;
    TextView tv_no_user;
    ImageView iv_edit;
    Double offline_test_id;
    /**
     * True while the screen is in edit mode, that is, between the first and second taps of
     * iv_edit.
     */
    Boolean updateVisible = false;
    TextView tv_name, tv_date, tv_description, tv_maximum_marks;
    static AppBarLayout appBarLayout;
    LinearLayout ll_description;
    Button button_send;

    public ActivityOfflineAssignmentStudents(){
        fa = this;
    }

    public void init()
    {
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");

        TextView tv_sms_results_to_parents = (TextView) findViewById(R.id.tv_sms_results_to_parents); tv_sms_results_to_parents.setText(getActivity("sms_results_to_parents"));
        TextView tv_total_marks = (TextView) findViewById(R.id.tv_total_marks); tv_total_marks.setText(getActivity("total_marks"));
        TextView tv_description_title = (TextView) findViewById(R.id.tv_description_title); tv_description_title.setText(getActivity("description"));
        // Every test field below comes from this map; each cast throws ClassCastException if the
        // entry has another type, so offline_test_id must arrive as a Double.
        test_map = (Map) getIntent().getSerializableExtra("test_map");
        fromWhere = getIntent().getStringExtra("fromWhere");
        offline_test_id = (Double) test_map.get("offline_test_id");
        test_name = (String) test_map.get("test_name");
        total_marks = (String) test_map.get("total_marks");
        has_subject = (String) test_map.get("has_subject");
        subject_array = (ArrayList<Map>) test_map.get("subject_array");
        test_date = (String) test_map.get("test_date");
        rv_student = (RecyclerView)findViewById(R.id.rv_student);
        progress_bar_fields = (ProgressBar)findViewById(R.id.progress_bar_fields);
        tv_no_user = (TextView)findViewById(R.id.tv_no_user);
        iv_edit = (ImageView)findViewById(R.id.iv_edit); iv_edit.setOnClickListener(this);

        appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);
        ll_normal_toolbar = (LinearLayout)findViewById(R.id.ll_normal_toolbar);
        ll_selection_toolbar = (LinearLayout)findViewById(R.id.ll_selection_toolbar);
        // The count and the localized "selected" text are joined with nothing between them, the
        // same way setSelectedCount builds it later.
        tv_total_selected_count = (TextView) findViewById(R.id.tv_total_selected_count); tv_total_selected_count.setText("0" + getActivity("selected"));
        tv_name_collapsed = (TextView) findViewById(R.id.tv_name_collapsed); tv_name_collapsed.setText(test_name);
        ll_sms_result_to_parents = (LinearLayout) findViewById(R.id.ll_sms_result_to_parents); ll_sms_result_to_parents.setOnClickListener(this);
        ll_notify_parent = (LinearLayout) findViewById(R.id.ll_notify_parent);
        button_send = (Button) findViewById(R.id.button_send);
        button_send.setOnClickListener(this);
        button_send.setText(getActivity("send"));

        // Show the collapsed title only once the app bar is fully collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is expanded and grows negative as it collapses;
                // with a scroll range of 300, an offset of -300 gives 300 - 300 = 0 and shows the
                // title, while -120 leaves it invisible.
                if ((Math.abs(i) - appBarLayout.getTotalScrollRange()) == 0) {
                    tv_name_collapsed.setVisibility(View.VISIBLE);
                } else {
                    tv_name_collapsed.setVisibility(View.INVISIBLE);
                }
            }
        });

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_maximum_marks = (TextView) findViewById(R.id.tv_maximum_marks);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_description = (TextView) findViewById(R.id.tv_description);
        ll_description = (LinearLayout)findViewById(R.id.ll_description);

        tv_name.setText((String)test_map.get("test_name"));
        tv_maximum_marks.setText((String)test_map.get("total_marks"));
        tv_date.setText((String)test_map.get("test_date"));

        String test_details = (String) test_map.get("test_details");
        // TextUtils.isEmpty treats null and "" alike, so a test without details hides the whole
        // description block; otherwise the details are rendered as HTML.
        if(!TextUtils.isEmpty(test_details)){
            tv_description.setText(Html.fromHtml(test_details));
        }
        else {
            ll_description.setVisibility(View.GONE);
        }

        iv_selection_select_all = (ImageView) findViewById(R.id.iv_selection_select_all);
        iv_selection_cancel = (ImageView) findViewById(R.id.iv_selection_cancel);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_select_all.setOnClickListener(this);

        ImageView iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Resets both the flag and the icon; the Context is used only to load the drawable, so any
     * context works.
     */
    public static void changeSelectAll(Context context){
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_select_all_black_24dp));
    }
    // unticks "select all" (AdapterNotifyOfflineAssignments calls it when a student is unticked)
    public void removeSelectAll(){
        changeSelectAll(this);
    }
    /**
     * The context is cast to BaseActivity to get the localized word, so passing any other Context
     * throws ClassCastException; a count of 3 shows "3" followed by that word.
     */
    public static void setSelectedCount(int count, Context context){
        tv_total_selected_count.setText(count + ((BaseActivity)context).getActivity("selected"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views, and init must run before
        // setStudentsToShow reads offline_test_id, subject_array and the views; the read-only list
        // is the starting mode.
        setContentView(R.layout.activity_offline_assignment_students);
        init();
        setStudentsToShow();
    }

    @Override
    public void onBackPressed(){
        // In edit or selection mode, back only leaves that mode. It restores the normal, expanded
        // toolbar, scrolling, the notify panel and the edit icon, then reloads the read-only list
        // and returns early. Marks typed in edit mode are not submitted on this path.
        if(updateVisible || ll_selection_toolbar.getVisibility()==View.VISIBLE){
            updateVisible = false;
            setToolbar(false);
            collapseToolBar(true);
            ViewCompat.setNestedScrollingEnabled(rv_student, true);
            ll_notify_parent.setVisibility(View.GONE);
            iv_edit.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black_24dp));
            iv_edit.setColorFilter(ContextCompat.getColor(ActivityOfflineAssignmentStudents.this, R.color.black), PorterDuff.Mode.SRC_IN);
            setStudentsToShow();
            return;
        }
        // Outside those modes the activity finishes, and when it was opened with fromWhere
        // "Addition" it also starts ActivityOfflineAssignment; fromWhere must be present in the
        // intent, since it is dereferenced here.
        finish();
        if(fromWhere.equalsIgnoreCase("Addition")){
            Intent myIntent = new Intent(ActivityOfflineAssignmentStudents.this, ActivityOfflineAssignment.class);
            startActivity(myIntent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Callers set the adapter before calling this, because getAdapter() is dereferenced.
     * notifyDataSetChanged comes before scheduleLayoutAnimation so that the slide-in plays on the
     * next layout of the new rows.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Enters selection mode: shows the send panel, collapses the app bar, swaps in the
            // selection toolbar, stops nested scrolling and loads the selectable list.
            case R.id.ll_sms_result_to_parents:
                ll_notify_parent.setVisibility(View.VISIBLE);
                collapseToolBar(false);
                setToolbar(true);
                ViewCompat.setNestedScrollingEnabled(rv_student, false);
                setStudentsToSelect();
                break;
            case R.id.iv_edit:
                // Until an edit adapter exists, because its fetch is still pending or failed, a
                // tap in edit mode is ignored and the mode does not flip, since submitMarks reads
                // that adapter.
                if(updateVisible && adapterOfflineTestsStudentsEdit == null){
                    break;
                }
                // The second tap submits the marks and restores the normal icon. The first tap
                // loads the edit list and shows the accent-coloured done icon. The flag flips
                // after either branch.
                if(updateVisible){
                    iv_edit.setImageDrawable(getResources().getDrawable(R.drawable.ic_edit_black_24dp));
                    iv_edit.setColorFilter(ContextCompat.getColor(ActivityOfflineAssignmentStudents.this, R.color.black), PorterDuff.Mode.SRC_IN);
                    submitMarks();
                    collapseToolBar(true);
                    ViewCompat.setNestedScrollingEnabled(rv_student, true);
                }
                else {
                    collapseToolBar(false);
                    ViewCompat.setNestedScrollingEnabled(rv_student, false);
                    iv_edit.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_black_24dp));
                    iv_edit.setColorFilter(getAccentColor());
                    setStudentsToEdit();
                }
                updateVisible = !updateVisible;
                break;
            // Leaves selection mode the same way back does, but leaves the edit icon and
            // updateVisible untouched.
            case R.id.iv_selection_cancel:
                setToolbar(false);
                collapseToolBar(true);
                ViewCompat.setNestedScrollingEnabled(rv_student, true);
                ll_notify_parent.setVisibility(View.GONE);
                setStudentsToShow();
                break;
            case R.id.iv_selection_select_all:
                // Needs adapterOfflineTestsStudentsSelect, which exists only after
                // setStudentsToSelect has received a response.
                if(allSelected){
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(ActivityOfflineAssignmentStudents.this, R.drawable.ic_select_all_black_24dp));
                    adapterOfflineTestsStudentsSelect.cancelSelection();
                }
                else {
                    allSelected = true;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(ActivityOfflineAssignmentStudents.this, R.drawable.select_off));
                    adapterOfflineTestsStudentsSelect.selectAll();
                }
                break;
            case R.id.button_send:
                notifyParents();
                break;
        }
    }

    /**
     * Passes the flag straight to setExpanded, so true expands the app bar and false collapses it,
     * despite the parameter name.
     */
    public static void collapseToolBar(Boolean collapse){
        appBarLayout.setExpanded(collapse);
    }

    /**
     * Keeps exactly one of the two toolbars visible: the selection toolbar when true, the normal
     * one when false.
     */
    public static void setToolbar(Boolean selection_toolbar_visibility){
        if(selection_toolbar_visibility){
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_normal_toolbar.setVisibility(View.GONE);
        }
        else {
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_normal_toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the list behind the spinner, builds a JSON array of the edited students and posts it
     * with the test id; the response callback reloads the read-only list.
     */
    public void submitMarks(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_student.setVisibility(View.INVISIBLE);
        ApiService apiService = retroClient.getApiService(this);
        JSONArray jsonArray;
        // The restore loop runs only after jsonArray is built, so the request body is made while
        // each subject_marks value is a string. A student with two subject entries is sent as
        // "subject_marks":"[{...},{...}]" rather than as a nested array, and the adapter's maps
        // get their lists back afterwards.
        if(has_subject.equalsIgnoreCase("true")){
            mapArrayListStudents = adapterOfflineTestsStudentsEdit.getStudentsWithSubjectArray();
            // Subject marks are sent as JSON strings, then the original lists are put back
            ArrayList<ArrayList<Map>> allSubjectMarks = new ArrayList<>();
            for(int i=0;i<mapArrayListStudents.size();i++){
                ArrayList<Map> subjectMarks = (ArrayList<Map>)mapArrayListStudents.get(i).get("subject_marks");
                allSubjectMarks.add(subjectMarks);
                JSONArray subjectMarksJsonArray = new JSONArray(subjectMarks);
                mapArrayListStudents.get(i).put("subject_marks", subjectMarksJsonArray.toString());
            }
            jsonArray = new JSONArray(mapArrayListStudents);
            for(int i=0;i<mapArrayListStudents.size();i++){
                mapArrayListStudents.get(i).put("subject_marks", allSubjectMarks.get(i));
            }
        }
        else {
            // Without subjects the edit adapter's list is serialised as it stands.
            mapArrayListStudents = adapterOfflineTestsStudentsEdit.getArray();
            jsonArray = new JSONArray(mapArrayListStudents);
        }
        // The Double id is sent as text, so an id of 12 goes out as "12.0".
        Call<ClassSubjectResponse> addOfflineTestMarksCall = apiService.addOfflineTestMarks(String.valueOf(offline_test_id), jsonArray.toString());
        addOfflineTestMarksCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Any response, whatever its status, reloads the read-only list, whose callback
                // hides the spinner and shows the list again.
                setStudentsToShow();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // updateVisible was already flipped to false before this call, so the next edit
                // tap fetches a fresh edit list rather than submitting again.
                progress_bar_fields.setVisibility(View.GONE);
                rv_student.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "There was some error in saving marks.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void notifyParents(){
        ArrayList<Map> arrayListSelected = adapterOfflineTestsStudentsSelect.getArrayListSelected();
        ArrayList<String> arrayListSelectedFcm = new ArrayList<>();
        // With nothing selected only a toast appears and no request is sent.
        if(arrayListSelected.size()==0){
            Toast.makeText(this, "Please select at least one student", Toast.LENGTH_SHORT).show();
        }
        else {
            progress_bar_fields.setVisibility(View.VISIBLE);
            JSONArray jsonArray = new JSONArray(arrayListSelected);
            ApiService apiService = retroClient.getApiService(this);
            // Sends the app name from resources, the test name, the selected students as JSON, the
            // test's total marks and its date.
            Call<ClassSubjectResponse> sendReportsToParentCall = apiService.sendReportsToParent(getResources().getString(R.string.app_name), test_name, jsonArray.toString(), total_marks, test_date);
            sendReportsToParentCall.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    progress_bar_fields.setVisibility(View.INVISIBLE);
                    // The success toast appears only when a body arrives with success equal to 1;
                    // any other response just hides the spinner.
                    if(response.body() != null && response.body().getSuccess()==1){
                        Toast.makeText(getApplicationContext(), "Report sent successfully.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    progress_bar_fields.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), "There was some error in sending report.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Loads the students for the selection mode. The three loaders send the same request and
     * differ only in the adapter they build. subject_array is serialised with Gson, so a null list
     * is sent as "null".
     */
    public void setStudentsToSelect(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        ApiService apiService = retroClient.getApiService(this);
        Gson gson = new Gson();
        String subjectArrayString = gson.toJson(subject_array);
        Call<ClassSubjectResponse> getStudentsOfOfflineTestCall = apiService.getStudentsOfOfflineTest(String.valueOf(offline_test_id), subjectArrayString);
        getStudentsOfOfflineTestCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if(response.body() == null){
                    onStudentsLoadFailed();
                    return;
                }
                mapArrayListStudents = response.body().getResult();
                Log.d("mapArrayListStudents", mapArrayListStudents.toString());
                // An empty result shows "No students" but still installs an empty adapter, so the
                // previous rows are replaced.
                if(mapArrayListStudents.size()==0){
                    tv_no_user.setText("No students");
                    tv_no_user.setVisibility(View.VISIBLE);
                }
                progress_bar_fields.setVisibility(View.GONE);
                // Clears the old rows before the new adapter and layout manager are set and the
                // slide-in animation runs.
                rv_student.removeAllViews();
                adapterOfflineTestsStudentsSelect = new AdapterOfflineTestsStudentsSelect(ActivityOfflineAssignmentStudents.this, mapArrayListStudents, total_marks, has_subject, subject_array);
                rv_student.setAdapter(adapterOfflineTestsStudentsSelect);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                rv_student.setLayoutManager(layoutManager);
                runLayoutAnimation(rv_student);
                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                onStudentsLoadFailed();
            }
        });
    }

    /**
     * Loads the students into the editable adapter that submitMarks later reads through getArray
     * or getStudentsWithSubjectArray.
     */
    public void setStudentsToEdit(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        ApiService apiService = retroClient.getApiService(this);
        Gson gson = new Gson();
        String subjectArrayString = gson.toJson(subject_array);
        Call<ClassSubjectResponse> getStudentsOfOfflineTestCall = apiService.getStudentsOfOfflineTest(String.valueOf(offline_test_id), subjectArrayString);
        getStudentsOfOfflineTestCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if(response.body() == null){
                    onStudentsLoadFailed();
                    return;
                }
                mapArrayListStudents = response.body().getResult();
                Log.d("mapArrayListStudents", mapArrayListStudents.toString());
                if(mapArrayListStudents.size()==0){
                    tv_no_user.setText("No students");
                    tv_no_user.setVisibility(View.VISIBLE);
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_student.removeAllViews();
                adapterOfflineTestsStudentsEdit = new AdapterOfflineTestsStudentsEdit(ActivityOfflineAssignmentStudents.this, mapArrayListStudents, total_marks, has_subject, subject_array);
                rv_student.setAdapter(adapterOfflineTestsStudentsEdit);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                rv_student.setLayoutManager(layoutManager);
                runLayoutAnimation(rv_student);
                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                onStudentsLoadFailed();
            }
        });
    }

    /**
     * Loads the read-only list. It is used at start-up, after marks are submitted, and when
     * leaving edit or selection mode.
     */
    public void setStudentsToShow(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        ApiService apiService = retroClient.getApiService(this);
        Gson gson = new Gson();
        String subjectArrayString = gson.toJson(subject_array);
        Call<ClassSubjectResponse> getStudentsOfOfflineTestCall = apiService.getStudentsOfOfflineTest(String.valueOf(offline_test_id), subjectArrayString);
        getStudentsOfOfflineTestCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if(response.body() == null){
                    onStudentsLoadFailed();
                    return;
                }
                mapArrayListStudents = response.body().getResult();
                Log.d("mapArrayListStudents", mapArrayListStudents.toString());
                if(mapArrayListStudents.size()==0){
                    tv_no_user.setText("No students");
                    tv_no_user.setVisibility(View.VISIBLE);
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_student.removeAllViews();
                adapterOfflineTestsStudentsShow = new AdapterOfflineTestsStudentsShow(ActivityOfflineAssignmentStudents.this, mapArrayListStudents, total_marks, has_subject, subject_array);
                rv_student.setAdapter(adapterOfflineTestsStudentsShow);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                rv_student.setLayoutManager(layoutManager);
                runLayoutAnimation(rv_student);
                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                onStudentsLoadFailed();
            }
        });
    }

    /**
     * Shared by all three loaders for a null body or a failed call. It hides the spinner and
     * leaves the adapter and the list's visibility as they were.
     */
    private void onStudentsLoadFailed(){
        progress_bar_fields.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), "There was some error in loading students.", Toast.LENGTH_SHORT).show();
    }

}
