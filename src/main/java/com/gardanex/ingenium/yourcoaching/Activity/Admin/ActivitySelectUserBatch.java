/*
 * Lets an admin or teacher pick one or more batches and then uses that pick to finish a flow
 * started on an earlier screen: adding users, choosing batches for fee plans, creating an offline
 * test, or sending a notice. init reads stored account values and the intent extras for the flow
 * named in "fromWhere", and onCreate then loads the batch list from the endpoint that flow needs.
 * Batches are drawn as tiles in two containers, and tapping a tile moves its map between
 * unselected_batch_list and selected_batch_list while selected_batch_id_array is kept in step. The
 * Next button branches on fromWhere again to show a confirmation dialog, open the next screen or
 * start a chain of API calls. On success those calls call finish() on the static fa fields of
 * other activities and on this one.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlanSummary;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignmentStudents;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySelectParents;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectUserBatch extends BaseActivity implements View.OnClickListener {

    /**
     * Client whose getApiService result is stored in apiService in init; no network call can run
     * before init has run.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Filled in init from shared preferences and intent extras; fromWhere chooses the branch taken
     * in init, onCreate and onClick, so it must be present in the launching intent.
     */
    String client_client_id, client_user_id, user_type, fromWhere, user_details_json;
    String first_name, last_name;
    Button button_ok;
    LinearLayout ll_unselected_batch, ll_selected_batch;
    /**
     * Batch maps not yet picked; the fetch in onCreate replaces this list with the one from the
     * response, and taps move maps between it and selected_batch_list.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    /**
     * Batch maps the user picked, in tap order; id arrays for the API are built from this list in
     * several methods.
     */
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    ProgressDialog progressDialog;

    CheckBox cb_select_all;
    LinearLayout ll_main;
    /**
     * Result map of the notice flow's fetch, holding "active_batches" and "inactive_batches";
     * addInactiveBatches reads it later.
     */
    Map noticeBatchMap;
    ScrollView sv_selected_batches;
    TextView tv_selected, tv_unselected, tv_title;

    /**
     * Role codes sent as JSON with the new users; filled in the positive button of showDialogue
     * just before the add call.
     */
    ArrayList<String> role_array = new ArrayList<>();
    /**
     * Ids of selected batches as strings such as "12.0"; an id is added when a tile is picked and
     * the first equal string is removed when it is put back.
     */
    ArrayList<String> selected_batch_id_array = new ArrayList<>();
    ArrayList<Map> arrayListSubject = new ArrayList<>();
    ArrayList<Map> arrayListPlan = new ArrayList<>();

    String AssignmentName, Description, TotalMarks, TestDate, class_id;

    /**
     * Of these, only planType starts as ""; it stays "" unless feePlanExist is "true", and that
     * empty value is still sent to the add-user endpoints.
     */
    String ParentFirstName, ParentMobileNumber, UserMobileNumber, UserFirstName, hasSubject,feePlanExist,planType = "";

    String sendSMS, fromHomepage;

    String notice_message, subject_array;
    /**
     * Static field that the constructor sets to this instance.
     */
    public static Activity fa;
    ImageView iv_back, iv_search;
    EditText et_search;
    TextView tv_view_inactive_batches;
    LinearLayout ll_tool_bar, ll_search_bar;
    String isAdmin;


   /**
    * Stores this instance in fa and starts noticeBatchMap as an empty map, which the notice fetch
    * later replaces.
    */
   public ActivitySelectUserBatch() {
        this.fa = this;
        noticeBatchMap = new HashMap();
    }

    /**
     * Binds views, reads stored values and reads the intent extras for the current flow; onCreate
     * calls it right after setContentView, so every findViewById here finds the inflated layout.
     */
    public void init() {

        apiService = retroClient.getApiService(ActivitySelectUserBatch.this);
        // Each lookup falls back to the key's own name when the key is missing, so a missing
        // "client_client_id" is sent to the API as the text "client_client_id".
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);

        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id"); // getting String
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id"); // getting String

        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");

        ll_unselected_batch = (LinearLayout) findViewById(R.id.ll_unselected_batch);
        ll_selected_batch = (LinearLayout) findViewById(R.id.ll_selected_batch);
        sv_selected_batches = (ScrollView) findViewById(R.id.sv_selected_batches);
        tv_view_inactive_batches = findViewById(R.id.tv_view_inactive_batches);

        cb_select_all = (CheckBox) findViewById(R.id.cb_select_all);
        // The select-all box is hidden and gets no listener here, so batches can only be picked
        // one tile at a time.
        cb_select_all.setVisibility(View.GONE);

        tv_view_inactive_batches.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getActivity("assign_batch"));
        tv_unselected = (TextView) findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batch"));

        progressDialog = new ProgressDialog(ActivitySelectUserBatch.this);


        tv_selected = (TextView) findViewById(R.id.tv_selected);
        // Starts the counter at zero; addUnselectedBatches and addSelectedBatches rewrite it from
        // selected_batch_list.size() each time they draw a tile.
        tv_selected.setText("0" + getActivity("selected"));

        user_type = getIntent().getStringExtra("user_type");
        fromWhere = getIntent().getStringExtra("fromWhere");
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        button_ok = (Button) findViewById(R.id.button_ok);
        button_ok.setText(getActivity("next"));
        button_ok.setOnClickListener(this);

        // Each branch reads only the extras its own flow sends; fields for other flows stay null,
        // and the methods reached from onClick for a flow use only the fields read in its branch.
        if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")) {
            user_details_json = getIntent().getStringExtra("user_details_json");
            fromHomepage = getIntent().getStringExtra("fromHomepage");


            if (user_type.equalsIgnoreCase("student")) {
                feePlanExist = getIntent().getStringExtra("feePlanExist");

                // Plan data is read only when the caller passes feePlanExist as "true"; otherwise
                // arrayListPlan stays the empty list from the field and serializes as [].
                if (feePlanExist.equalsIgnoreCase("true")) {
                    planType = getIntent().getStringExtra("planType");
                    arrayListPlan = (ArrayList) getIntent().getSerializableExtra("arrayListPlan");
                }
            }

        } else if (fromWhere.equalsIgnoreCase("notice")) {
            notice_message = getIntent().getStringExtra("notice_message");
            user_type = getIntent().getStringExtra("user_type");
            sendSMS = getIntent().getStringExtra("sendSMS");
            fromHomepage = getIntent().getStringExtra("fromHomepage");
        } else if (fromWhere.equalsIgnoreCase("ActivityAddOfflineAssignment")) {
            AssignmentName = getIntent().getStringExtra("AssignmentName");
            TotalMarks = getIntent().getStringExtra("TotalMarks");
            Description = getIntent().getStringExtra("Description");
            TestDate = getIntent().getStringExtra("TestDate");
            hasSubject = getIntent().getStringExtra("hasSubject");
            // Subjects are read only when hasSubject is "true"; otherwise
            // generateOfflineAssignment sends the empty list, which Gson writes as [].
            if (hasSubject.equalsIgnoreCase("true")) {
                arrayListSubject = (ArrayList) getIntent().getSerializableExtra("ArrayListSubject");
            }

        }else if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
           // The fees flow shows a different title from the "assign_batch" label set above.
           tv_title.setText(getActivity("select_batch"));
            feePlanExist = getIntent().getStringExtra("feePlanExist");

            if (feePlanExist.equalsIgnoreCase("true")) {
                planType = getIntent().getStringExtra("planType");
                arrayListPlan = (ArrayList) getIntent().getSerializableExtra("arrayListPlan");
            }
        }

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        ImageView iv_close_search = (ImageView) findViewById(R.id.iv_close_search);

        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        // Attached once here; every later edit of et_search, including the clear in
        // closeSearchBar, reruns filterBatches.
        setSearchBar();

    }

    /**
     * While the search field has focus, Back closes the search bar instead of leaving the screen;
     * clearing the text first triggers filterBatches with "", which redraws every unselected
     * batch.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivitySelectUserBatch.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reports false when et_search is still null, so onBackPressed falls through to the default
     * behaviour.
     */
    public boolean checkSearchFocus(){
        if(et_search!=null){
            return et_search.isFocused();
        }else {
            return false;
        }
    }

    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // Filters on each text change with the whole current text, not just the typed
                // character.
                filterBatches(arg0.toString());
            }
        });
    }

    /**
     * Clearing the text refreshes the list through the watcher before focus and the keyboard are
     * dropped and the tool bar is swapped back in.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivitySelectUserBatch.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * Inflates one tile for an unselected batch and wires its tap to move the batch to the
     * selected side; it adds to the views only, so callers must keep unselected_batch_list in step
     * themselves.
     */
    public void addUnselectedBatches(final Map batch) {
        final View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch, ll_unselected_batch, false);
        TextView view = (TextView) layout.findViewById(R.id.tv_batch_name);
        view.setText((String) batch.get("batch_name"));

        // Reads "batch_status" as a String; maps without that key make the cast result null and
        // the equalsIgnoreCase call fail.
        if(((String)batch.get("batch_status")).equalsIgnoreCase("inactive")){
            view.getBackground().setTint(getVariantOneColor());
        }

        // Tiles are appended at the end, so a batch moved back from the selected side shows at the
        // bottom of the list.
        ll_unselected_batch.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is cast to Double before being turned into text, so an id 12 is stored as
                // "12.0"; the remove in addSelectedBatches builds the same text, so the two match.
                selected_batch_id_array.add(String.valueOf((Double) batch.get("client_batch_id")));
                selected_batch_list.add(batch);
                unselected_batch_list.remove(batch);
                ll_unselected_batch.removeView(layout);
                addSelectedBatches(batch);
            }
        });

        // Updates the counter from the list size, e.g. two picked batches give "2" followed by the
        // "selected" label.
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
    }

    /**
     * Draws one tile on the selected side with the variant-three tint and wires its tap to send
     * the batch back to the unselected side.
     */
    public void addSelectedBatches(final Map batch) {
        final View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.object_select_batch, ll_selected_batch, false);
        TextView view = (TextView) layout.findViewById(R.id.tv_batch_name);
        view.setText((String) batch.get("batch_name"));
        // Every selected tile gets this tint, which hides the inactive tint the batch had on the
        // unselected side until it is moved back.
        view.getBackground().setTint(getVariantThreeColor());
        ll_selected_batch.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // List remove by String equality takes out the first "12.0"-style entry, keeping
                // selected_batch_id_array in step with selected_batch_list.
                selected_batch_id_array.remove(String.valueOf((Double) batch.get("client_batch_id")));
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batch.removeView(layout);
                addUnselectedBatches(batch);
            }
        });

        // Scrolling is posted so it runs after the new tile has been laid out; done straight away,
        // the scroll view would not yet know its new height.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
    }

    /**
     * Rebuilds the unselected tiles from unselected_batch_list, keeping batches whose name
     * contains the text regardless of case; for "mat", a batch named "Maths A" stays and "Physics"
     * goes.
     */
    public void filterBatches(String search_text) {

        ArrayList<Map> filtered_unselected_list = new ArrayList<>();

        for (Map map : unselected_batch_list) {
            // An empty search string is contained in every name, so clearing the search shows all
            // unselected batches again.
            if (((String) map.get("batch_name")).toLowerCase().contains(search_text.toLowerCase())) {
                filtered_unselected_list.add(map);
            }
        }

        // Only the views are cleared; unselected_batch_list keeps all batches, so hidden ones come
        // back when the filter changes.
        ll_unselected_batch.removeAllViews();

        for (int i = 0; i < filtered_unselected_list.size(); i++) {
            addUnselectedBatches(filtered_unselected_list.get(i));
        }
    }

    /**
     * Builds the screen, then starts the batch fetch that matches fromWhere; the tiles appear only
     * once the reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_batch);
        init();

        // These four flows list all batches of the coaching client; "LiveStream" is listed here
        // although init reads no extras for it.
        if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM") || fromWhere.equalsIgnoreCase("LiveStream") || fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
            apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    // A reply with no body leaves ll_main in whatever state the layout gave it and
                    // draws no tiles.
                    if (response.body() == null) return;
                    // Swaps in the server list, so later moves and filters work on the response's
                    // own ArrayList.
                    unselected_batch_list = response.body().getResult();

                    ll_main.setVisibility(View.VISIBLE);
                    for (int i = 0; i < unselected_batch_list.size(); i++) {
                        addUnselectedBatches(unselected_batch_list.get(i));
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        } else if (fromWhere.equalsIgnoreCase("ActivityAddOfflineAssignment")) {
            // The offline-test flow lists only batches returned for this user and admin flag.
            getSupportActionBar().setTitle("Select batch");
            apiService.getAllBatchesOfTeacherAdmin(client_client_id, isAdmin,client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    unselected_batch_list = response.body().getResult();

                    ll_main.setVisibility(View.VISIBLE);
                    for (int i = 0; i < unselected_batch_list.size(); i++) {
                        addUnselectedBatches(unselected_batch_list.get(i));
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        } else if (fromWhere.equalsIgnoreCase("notice")) {
            // The notice flow returns active and inactive batches in one map; only the active ones
            // are drawn at first.
            apiService.getAllBatchesOfUser(client_client_id, client_user_id, isAdmin).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                    noticeBatchMap = response.body().getResult();

                    // Only active batches go into unselected_batch_list; inactive ones stay in
                    // noticeBatchMap until addInactiveBatches adds them.
                    unselected_batch_list = (ArrayList<Map>) noticeBatchMap.get("active_batches");

                    ArrayList<Map> inactiveBatches = (ArrayList<Map>) noticeBatchMap.get("inactive_batches");

                    // The link to show inactive batches is shown only when the inactive list has
                    // at least one entry.
                    if(inactiveBatches.size() == 0){
                        tv_view_inactive_batches.setVisibility(View.GONE);
                    }else {
                        tv_view_inactive_batches.setVisibility(View.VISIBLE);

                    }

                    ll_main.setVisibility(View.VISIBLE);
                    for (int i = 0; i < unselected_batch_list.size(); i++) {
                        addUnselectedBatches(unselected_batch_list.get(i));
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Any menu item, the home button included, ends in onBackPressed; for home, finish() is called
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
            finish();

        onBackPressed();
        return true;
    }

    /**
     * Handles the Next button and the inactive-batches link, the two views that init registers
     * with this listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_ok:
                if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")) {
                    // Adding users needs at least one batch; with none, only a toast is shown and
                    // no dialog opens.
                    if (selected_batch_id_array.size() != 0) {
                        showDialogue();
                    } else {
                        Toast.makeText(ActivitySelectUserBatch.this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
                    }
                } else if (fromWhere.equalsIgnoreCase("ActivityFeesAdmin")) {
                    if (selected_batch_id_array.size() != 0) {
                        // Ids are rebuilt from selected_batch_list, giving the same "12.0"-style
                        // strings as selected_batch_id_array.
                        ArrayList<String> batch_id_array = new ArrayList<>();

                        for (int i = 0; i < selected_batch_list.size(); i++) {
                            batch_id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
                        }

                        Intent intent = new Intent(ActivitySelectUserBatch.this, ActivitySelectParents.class);
                        // The list's toString form is sent, e.g. ["12.0","15.0"] becomes the text
                        // "[12.0, 15.0]".
                        intent.putExtra("id_array", batch_id_array.toString());
                        intent.putExtra("fromWhere", fromWhere);
                        intent.putExtra("fromHomepage", fromHomepage);
                        intent.putExtra("arrayListPlan", arrayListPlan);
                        intent.putExtra("planType", planType);

                        startActivity(intent);

                    } else {
                        Toast.makeText(ActivitySelectUserBatch.this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
                    }
                } else if (fromWhere.equalsIgnoreCase("ActivityAddOfflineAssignment")) {

                    // This branch checks for an empty selection inside generateOfflineAssignment
                    // instead of here.
                    generateOfflineAssignment();


                } else if (fromWhere.equalsIgnoreCase("notice")) {
                    // Notice flows compare against the plural "students" and "parents", unlike the
                    // singular "student" used by showDialogue; any other user_type makes Next do
                    // nothing.
                    if (user_type.equalsIgnoreCase("students")) {
                        showNoticeDialogue();
                    } else if (user_type.equalsIgnoreCase("parents")) {
                        addForParent();
                    }
                }
                break;

            // The link case has no break, which has no effect here because it is the last case.
            case R.id.tv_view_inactive_batches:
                addInactiveBatches();
        }



    }

    /**
     * Adds the inactive batches from the notice fetch to the unselected list and draws them, then
     * hides the link so they cannot be added twice.
     */
    public void addInactiveBatches(){
        ArrayList<Map> inactiveBatches = (ArrayList<Map>) noticeBatchMap.get("inactive_batches");

        // Adding them to the list keeps filterBatches and later moves aware of the inactive
        // batches; without it a search would drop their tiles.
        unselected_batch_list.addAll(inactiveBatches);

        for (int i = 0; i < inactiveBatches.size(); i++) {
            addUnselectedBatches(inactiveBatches.get(i));
        }

        // The link is hidden and a hint line explains that inactive batches keep their lighter
        // tint.
        tv_view_inactive_batches.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_top_line)).setText("Inactive batches are shown in light color.");
        ((TextView)findViewById(R.id.tv_top_line)).setVisibility(View.VISIBLE);
    }

    /**
     * Passes the notice text, SMS choice and picked batch ids on to ActivitySelectParents, which
     * continues the notice flow for parents; no API call is made here.
     */
    public void addForParent() {

        ArrayList<String> batch_id_array = new ArrayList<>();

        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
        }

        Intent intent = new Intent(ActivitySelectUserBatch.this, ActivitySelectParents.class);
        intent.putExtra("notice_message", notice_message);
        intent.putExtra("sendSMS", sendSMS);
        // Ids go as the list's toString text, e.g. "[12.0]"; an empty selection still sends "[]".
        intent.putExtra("id_array", batch_id_array.toString());
        intent.putExtra("fromHomepage", fromHomepage);
        intent.putExtra("fromWhere", fromWhere);
        startActivity(intent);
    }

    /**
     * Creates an offline test for the picked batches and subjects, then on success opens
     * ActivityOfflineAssignmentStudents with the returned test map.
     */
    public void generateOfflineAssignment() {

        ArrayList<String> batch_id_array = new ArrayList<>();

        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
        }
        // With no batch picked, only a toast is shown and no request is made.
        if (batch_id_array.size() == 0) {
            Toast.makeText(ActivitySelectUserBatch.this, "Please select at least one batch", Toast.LENGTH_SHORT).show();
        } else {

            // The content is hidden while the request runs; every reply and failure branch shows
            // it again.
            ll_main.setVisibility(View.INVISIBLE);
            Gson gson = new Gson();

            // This local shadows the subject_array field, which stays unset; the list is sent as
            // JSON, e.g. [] when hasSubject was not "true".
            String subject_array = gson.toJson(arrayListSubject);

            apiService.addOfflineTest(Description, TestDate, AssignmentName, TotalMarks, batch_id_array.toString(), client_user_id, subject_array).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // The success flag is compared as text, so this branch is taken only when it
                    // prints as "1.0", as a Double 1 does.
                    if (String.valueOf(response.body().getSuccess()).equals("1.0")) {
                        ll_main.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Offline test added", Toast.LENGTH_SHORT).show();
                        Map assignmentMap = response.body().getResult();
                        Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityOfflineAssignmentStudents.class);
                        intent.putExtra("test_map", (Serializable) assignmentMap);
                        intent.putExtra("fromWhere", "Addition");
                        startActivity(intent);
                        finish();
                        // After this screen is finished, the static fa of
                        // ActivityOfflineAssignment is finished and a "finish_activity" broadcast
                        // is sent for any registered receiver.
                        ActivityOfflineAssignment.fa.finish();
                        Intent broadintent = new Intent("finish_activity");
                        sendBroadcast(broadintent);
                    } else {
                        ll_main.setVisibility(View.VISIBLE);
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    ll_main.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Moves the map at position from the unselected to the selected list; position must be a valid
     * index into unselected_batch_list. It changes no views and no id array.
     */
    public void addBatch(int position) {
        selected_batch_list.add(unselected_batch_list.get(position));
        unselected_batch_list.remove(position);
    }

    /**
     * Reverse of addBatch, moving the map at position back to the unselected list; position must
     * be a valid index into selected_batch_list.
     */
    public void removeBatch(int position) {
        unselected_batch_list.add(selected_batch_list.get(position));
        selected_batch_list.remove(position);
    }

    /**
     * Builds a yes/cancel dialog whose yes button sets the role codes and starts the add call for
     * the current user_type.
     */
    public void showDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectUserBatch.this);
        LinearLayout linearLayout = new LinearLayout(ActivitySelectUserBatch.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView view = new TextView(ActivitySelectUserBatch.this);
        LinearLayout.LayoutParams aa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);

        // Role labels come from stored values, falling back to "Teacher", "Student" and "Admin"
        // when none is stored.
        String teacher = sharedPreferences.getString("teacher", "Teacher");
        String student = sharedPreferences.getString("student", "Student");
        String admin = sharedPreferences.getString("admin", "Admin");


        // A user_type outside these three cases leaves the message empty and, in the yes handler,
        // starts no call.
        switch (user_type) {
            case "student":
                view.setText(student + " will be added. Are you sure?");
                break;

            case "teacher":
                view.setText(teacher + " will be added. Are you sure?");
                break;
            case "admin":
                view.setText(admin + " will be added. Are you sure?");
                break;
        }

        view.setTextSize(18);
        view.setPadding(70, 50, 70, 0);
        view.setLayoutParams(aa);
        linearLayout.addView(view);

        builder.setView(linearLayout);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Codes are appended to role_array and never cleared, so confirming a second time
                // after a failed call sends the earlier codes again, e.g. ["1","1"].
                switch (user_type) {
                    case "student":
                        // Students get code "1" and go to the CRM endpoint or the whitelist
                        // endpoint depending on fromWhere; teachers get "3" and admins get "3" and
                        // "4".
                        role_array.add("1");
                        if (fromWhere.equalsIgnoreCase("ActivityCRM")) {
                            addUserFromCRM();
                        } else {
                            addUser();
                        }
                        break;

                    case "teacher":
                        role_array.add("3");

                        addTeacherOrAdmin();

                        break;
                    case "admin":
                        role_array.add("3");
                        role_array.add("4");

                        addTeacherOrAdmin();

                        break;
                }
            }
        });


        builder.show();
    }

    /**
     * Asks for confirmation before sending a notice to the students of the picked batches; yes
     * runs sendNoticeToBatch.
     */
    public void showNoticeDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectUserBatch.this);
        LinearLayout linearLayout = new LinearLayout(ActivitySelectUserBatch.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView view = new TextView(ActivitySelectUserBatch.this);
        LinearLayout.LayoutParams aa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);

        String admin = sharedPreferences.getString("admin", "Admin");
        String teacher = sharedPreferences.getString("teacher", "Teacher");
        String student = sharedPreferences.getString("student", "Student");
        String parent = sharedPreferences.getString("parent", "Parent");


        // Only the student label is used in the message; the admin, teacher and parent values read
        // above are not.
        view.setText("Notice will be sent to the " + student + " of selected batches. Are you sure?");


        view.setTextSize(18);
        view.setPadding(70, 50, 70, 0);
        view.setLayoutParams(aa);
        linearLayout.addView(view);

        builder.setView(linearLayout);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                sendNoticeToBatch();
            }
        });


        builder.show();
    }

    /**
     * Sends the users from user_details_json with roles, batch ids and fee-plan data, all as JSON,
     * to the CRM add endpoint.
     */
    public void addUserFromCRM() {

        Gson gson = new Gson();

        String role_array_json = gson.toJson(role_array);
        String selected_batch_id_array_json = gson.toJson(selected_batch_id_array);
        // An empty plan list serializes as [], so the endpoint always gets a plan value even when
        // no plan was chosen.
        String arrayPlanJson = gson.toJson(arrayListPlan);

        apiService.addMultipleUsersFromCRM(client_user_id,arrayPlanJson,planType, client_client_id, user_details_json, role_array_json, selected_batch_id_array_json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Any HTTP success counts, without checking a success flag in the body; fa fields
                // of other screens are then finished before this one and a new ActivityCRMDetails
                // is started.
                if (response.isSuccessful()) {

                    ActivityCRMDetails.fa.finish();
                    ActivityFeePlan.fa.finish();
                    // The plan summary's fa is finished only when feePlanExist is "true".
                    if(feePlanExist.equalsIgnoreCase("true")){
                        ActivityFeePlanSummary.fa.finish();
                    }
                    finish();
                    Toast.makeText(getApplicationContext(), "Created", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ActivitySelectUserBatch.this, ActivityCRMDetails.class));
                } else {
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same payload as addUserFromCRM but sent to the whitelist endpoint; on success it starts a
     * new ActivityAdmission.
     */
    public void addUser() {

        Gson gson = new Gson();

        String role_array_json = gson.toJson(role_array);
        String selected_batch_id_array_json = gson.toJson(selected_batch_id_array);
        String arrayPlanJson = gson.toJson(arrayListPlan);

        apiService.addMultipleUsersInWhitelist(client_user_id,arrayPlanJson,planType, client_client_id, user_details_json, role_array_json, selected_batch_id_array_json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful()) {
                    // The fa of ActivityAdmission is finished only when fromHomepage is "false".
                    if (fromHomepage.equalsIgnoreCase("false")) {
                        ActivityAdmission.fa.finish();
                    }

                    ActivityAddUser.fa.finish();
                    ActivityAddDetails.fa.finish();
                    ActivityFeePlan.fa.finish();
                    // As in addUserFromCRM, the plan summary's fa is finished only when a fee plan
                    // was chosen.
                    if(feePlanExist.equalsIgnoreCase("true")){
                        ActivityFeePlanSummary.fa.finish();
                    }
                    finish();
                    Toast.makeText(getApplicationContext(), "Created", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ActivitySelectUserBatch.this, ActivityAdmission.class));
                } else {
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends teacher or admin users with their role codes and batch ids; unlike the student calls,
     * no fee-plan data is sent.
     */
    public void addTeacherOrAdmin() {

        Log.d("user_details_json", user_details_json);

        Gson gson = new Gson();

        String role_array_json = gson.toJson(role_array);
        String selected_batch_id_array_json = gson.toJson(selected_batch_id_array);

        // Any HTTP success finishes the listed fa fields and this screen and opens
        // ActivityAdmission, as in addUser but without the fee-plan screens.
        apiService.addMultipleTeacherOrAdminInWhitelist(client_client_id, user_details_json, role_array_json, selected_batch_id_array_json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful()) {
                    if (fromHomepage.equalsIgnoreCase("false")) {
                        ActivityAdmission.fa.finish();
                    }

                    ActivityAddUser.fa.finish();
                    ActivityAddDetails.fa.finish();
                    finish();
                    Toast.makeText(getApplicationContext(), "Created", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ActivitySelectUserBatch.this, ActivityAdmission.class));
                } else {
                    Toast.makeText(getApplicationContext(), "failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chains up to three calls: save the notice for the batches, send push notifications to
     * per-batch topics, and, when sendSMS is "true", send SMS to students; each failure dismisses
     * the progress dialog and shows a toast.
     */
    public void sendNoticeToBatch() {



        // The dialog cannot be cancelled, so the user waits until one of the callbacks dismisses
        // it.
        progressDialog.setMessage(getActivity("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();


        ArrayList<String> batch_id_array = new ArrayList<>();

        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_id_array.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
        }

        // The list's toString text, e.g. "[12.0, 15.0]", is sent to the first two calls as is and
        // also parsed back below into single ids.
        final String id_array_batch_commas = batch_id_array.toString();

        apiService.sendNoticeToBatch(notice_message, id_array_batch_commas, client_user_id, client_client_id, "batch_notice").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // This call checks both HTTP success and a body success flag of 1 before going on
                // to the notification call.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getSuccess() == 1) {
                        ArrayList<String> production_topic_array = new ArrayList<>();
                        // Strips brackets and spaces so "[12.0, 15.0]" becomes "12.0,15.0", which
                        // splits into "12.0" and "15.0".
                        String replaceString = id_array_batch_commas.replace("[", "");
                        replaceString = replaceString.replace(" ", "");
                        replaceString = replaceString.replace("]", "");

                        // With no batch picked the text is "" and split gives one empty item,
                        // which yields the topic "productionbatch" or "developmentbatch".
                        ArrayList<String> items = new ArrayList<String>(Arrays.asList(replaceString.split(",")));


                        // Build one notification topic per batch, prefixed by the build environment
                        for (int i = 0; i < items.size(); i++) {

                            String bat_id = items.get(i);
                            // A value other than "Production" or "Development" adds no topic for
                            // that batch.
                            String var = getProductionOrDevelopment();
                            if (var.equals("Production"))
                                production_topic_array.add("productionbatch" + bat_id);
                            else if (var.equals("Development"))
                                production_topic_array.add("developmentbatch" + bat_id);
                        }

                        Gson gson = new Gson();

                        // Gson writes the text as a JSON string, so "[12.0, 15.0]" becomes a
                        // quoted string; this form goes to the SMS call.
                        final String id_array_batch_commas_quotes = gson.toJson(id_array_batch_commas);
                        // The topic list becomes a JSON array, e.g.
                        // ["productionbatch12.0","productionbatch15.0"].
                        final String production_topic_array_quotes = gson.toJson(production_topic_array);

                        final String app_name = getResources().getString(R.string.app_name);
                        // The unquoted id text is sent here, while the SMS call below gets the
                        // quoted form.
                        apiService.sendNotificationForBatch(notice_message, "Notice", "batch_notification", id_array_batch_commas, production_topic_array_quotes, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getSuccess() == 1) {
                                        // The SMS step is skipped unless sendSMS is exactly
                                        // "true", ignoring case; otherwise the success path runs
                                        // straight away.
                                        if (sendSMS.equalsIgnoreCase("true")) {
                                            // The sender name is first_name and last_name joined
                                            // with no space between them.
                                            apiService.sendNoticeMessageToStudents(notice_message, id_array_batch_commas_quotes, client_client_id, app_name, first_name + last_name).enqueue(new Callback<ClassSubjectResponse>() {
                                                @Override
                                                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                                    if (response.body() != null && response.body().getSuccess() == 1) {
                                                        // On success this screen finishes, the notice
                                                        // board's fa is finished when fromHomepage is
                                                        // "false", ActivityAddUser.fa is finished and a new
                                                        // ActivityNoticeBoard opens with fromWhere "notice".
                                                        finish();
                                                        progressDialog.dismiss();

                                                        if (fromHomepage.equalsIgnoreCase("false")) {
                                                            ActivityNoticeBoard.fa.finish();
                                                        }

                                                        ActivityAddUser.fa.finish();
                                                        Toast.makeText(getApplicationContext(), "Notice sent with SMS.", Toast.LENGTH_SHORT).show();
                                                        Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityNoticeBoard.class);
                                                        intent.putExtra("fromWhere", "notice");
                                                        startActivity(intent);

                                                    } else {
                                                        progressDialog.dismiss();
                                                        Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                                    progressDialog.dismiss();
                                                    Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                                                }
                                            });

                                        } else {
                                            // Same success path as after the SMS call, with a
                                            // toast that does not mention SMS.
                                            finish();
                                            progressDialog.dismiss();

                                            if (fromHomepage.equalsIgnoreCase("false")) {
                                                ActivityNoticeBoard.fa.finish();
                                            }

                                            ActivityAddUser.fa.finish();
                                            Toast.makeText(getApplicationContext(), "Notice sent.", Toast.LENGTH_SHORT).show();
                                            Intent intent = new Intent(ActivitySelectUserBatch.this, ActivityNoticeBoard.class);
                                            intent.putExtra("fromWhere", "notice");
                                            startActivity(intent);
                                        }

                                    } else {
                                        // The notification call returned a body whose success flag
                                        // is not 1.
                                        progressDialog.dismiss();
                                        Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                                    }
                                } else {
                                    // The notification call returned an HTTP error or no body.
                                    progressDialog.dismiss();
                                    Utility.showToast(getApplicationContext(), "No Data Found");
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                progressDialog.dismiss();
                                Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                            }
                        });
                    } else {
                        // The first call returned a body whose success flag is not 1, so no
                        // notification or SMS is sent.
                        progressDialog.dismiss();
                        Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                    }
                } else {
                    progressDialog.dismiss();
                    Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(ActivitySelectUserBatch.this, getApplicationContext().getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

}
