/*
 * Lets a teacher send an existing test to chosen batches as homework, a demo test or a live test,
 * collecting a name, a due date and, depending on the type, a duration, a start time and an
 * optional analysis date and time. init binds the views, reads the signed-in user from shared
 * preferences and the test data and batch list from the launching intent, then fills the batch
 * picker. Most clicks go through onClick, which switches the type and visibility choices kept in
 * string fields and opens the date, time and duration pickers. The send button runs checkforError,
 * which flags every empty required field and only then calls sendAssignment to turn the dates into
 * epoch seconds and issue the matching API call. On success, a public assignment finishes straight
 * away, while a private one first posts a batch notification through sendNotification; either way
 * earlier screens are closed and the assignment list is opened.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Fragment.PickerDialogFragment;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so most views register this and onClick tells them apart
 * by id; the back, search and close-search icons use their own anonymous listeners instead.
 */
public class ActivitySendAssignment extends BaseActivity implements View.OnClickListener{

    /**
     * Retrofit service built in init from retroClient; every request this screen makes goes
     * through it, so init must have run before any send.
     */
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    EditTextCustomClass et_assignment_name;
    Button button_create_test;
    PickerDialogFragment pickerDialogFragment;
    DialogDate dialogDate;
    /**
     * The custom text views accept setHaveError, which setErrorToTextView uses to mark a field as
     * invalid before asking it to redraw.
     */
    TextViewCustomClass tv_select_batches, tv_due_date, tv_duration, tv_start_time, tv_analysis_date, tv_analysis_time;
    TextView tv_demo_test, tv_live_test, tv_homework, tv_analysis_date_no, tv_analysis_date_yes, tv_private, tv_public, tv_start_time_hint,
            tv_error_start_time, tv_error_analysis_date, tv_error_due_date, tv_select_batch_hint, tv_error_select_batch, tv_duration_hint, tv_error_duration;
    /**
     * AssignmentType holds "homework", "demo test" or "live test" and is also sent to the server
     * as the test type; AnalysisDate is "yes" or "no"; PublicOrPrivate decides is_public and
     * whether a notification follows. The defaults match the three buttons tinted in init.
     */
    String AssignmentType = "homework", AnalysisDate = "no", PublicOrPrivate = "private", client_user_id, client_client_id, first_name, last_name;
    CardView cv_select_batches;
    LinearLayout ll_unselected_batches, ll_selected_batches, ll_analysis_date, ll_tool_bar, ll_search_bar, ll_analysis_date_and_time, ll_due_date, ll_duration, ll_start_time, ll_select_batch, ll_analysis_time;
    TextView tv_selected, tv_done_batches, tv_due_date_hint, tv_analysis_date_hint, tv_error_assignment_name, tv_et_assignment_name_hint, tv_analysis_time_hint, tv_error_analysis_time;
    ProgressDialog progressDialog;
    ScrollView sv_selected_batches, sv_send_assignment;
    EditText et_search;
    ImageView iv_search;
    /**
     * Raw value read from PickerDialogFragment.getSelectedTime by setDuration and sent with
     * toString; setDuration treats it as milliseconds. It stays null until setDuration has run.
     */
    Long duration;
    String draftOrSent;
    String fromWhere;
    /**
     * Draft flag sent with every request, "1" or "0" as chosen in init from fromWhere and
     * draftOrSent; it stays null when fromWhere matches none of the three known sources.
     */
    String is_draft;
    String test_id;
    String test_name;
    String language_type;
    /**
     * These intent strings describe the test content and are passed to the API as they arrive;
     * this screen does not read or change their contents.
     */
    String question_array;
    String question_array_with_marks;
    String class_subject_id_list;
    String chapter_array;
    /**
     * Environment name read in init; sendNotification compares it case-sensitively with exactly
     * "Production" or "Development" to pick the topic prefix.
     */
    String ProductionOrDevelopment;

    /**
     * Every batch map from the intent; each one needs a String "batch_name" and a Double
     * "client_batch_id". The two lists below split these maps between the picker's columns and are
     * kept in step with the rows in ll_unselected_batches and ll_selected_batches.
     */
    ArrayList<Map> mapArrayListBatchs;
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();



    /**
     * Must run after setContentView, because the views used later are found here; it also wires
     * the listeners, reads the intent and builds the batch picker, so onClick and the send path
     * depend on the fields set here.
     */
    public void init() {
        apiService = retroClient.getApiService(this);

        // A missing preference key falls back to the key name itself, so an absent first_name
        // would be sent as the literal text first_name in the sender name.
        SharedPreferences prefs = this.getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        first_name = prefs.getString("first_name", "first_name");
        last_name = prefs.getString("last_name", "last_name");
        ProductionOrDevelopment =getProductionOrDevelopment();

        progressDialog = new ProgressDialog(this);

        button_create_test = (Button) findViewById(R.id.button_create_test);
        // getActivity(key) supplies the text for each label; the same pattern sets the titles,
        // hints and button texts below.
        button_create_test.setText(getActivity("send"));
        button_create_test.setOnClickListener(this);

        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(getActivity("send_assignment"));


        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onBackPressed();
            }
        });

        // Each field group has a container row, the value view, a hint label shown above the value
        // and an error label; setErrorToTextView works on the last three.
        ll_due_date = (LinearLayout) findViewById(R.id.ll_due_date);
        tv_due_date = (TextViewCustomClass) findViewById(R.id.tv_due_date);
        tv_due_date.setHint(getActivity("due_date"));
        tv_due_date_hint = (TextView) findViewById(R.id.tv_due_date_hint);
        tv_due_date_hint.setText(getActivity("due_date"));
        tv_error_due_date = (TextView) findViewById(R.id.tv_error_due_date);
        tv_due_date.setOnClickListener(this);

        ll_duration = (LinearLayout) findViewById(R.id.ll_duration);
        tv_duration = (TextViewCustomClass) findViewById(R.id.tv_duration);
        tv_duration.setHint(getActivity("duration"));
        tv_duration_hint = (TextView) findViewById(R.id.tv_duration_hint);
        tv_duration_hint.setText(getActivity("duration"));
        tv_error_duration = (TextView) findViewById(R.id.tv_error_duration);
        tv_duration.setOnClickListener(this);

        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        tv_start_time = (TextViewCustomClass) findViewById(R.id.tv_start_time);
        tv_start_time.setHint(getActivity("start_time"));
        tv_start_time_hint = (TextView) findViewById(R.id.tv_start_time_hint);
        tv_start_time_hint.setText(getActivity("start_time"));
        tv_error_start_time = (TextView) findViewById(R.id.tv_error_start_time);
        tv_start_time.setOnClickListener(this);

        ll_analysis_date = (LinearLayout) findViewById(R.id.ll_analysis_date);
        tv_analysis_date = (TextViewCustomClass) findViewById(R.id.tv_analysis_date);
        tv_analysis_date.setHint(getActivity("analysis_date"));
        tv_analysis_date_hint = (TextView) findViewById(R.id.tv_analysis_date_hint);
        tv_analysis_date_hint.setText(getActivity("analysis_date"));
        tv_error_analysis_date = (TextView) findViewById(R.id.tv_error_analysis_date);
        tv_analysis_date.setOnClickListener(this);

        ll_analysis_time = (LinearLayout) findViewById(R.id.ll_analysis_time);
        tv_analysis_time = (TextViewCustomClass) findViewById(R.id.tv_analysis_time);
        tv_analysis_time.setHint(getActivity("analysis_time"));
        tv_analysis_time_hint = (TextView) findViewById(R.id.tv_analysis_time_hint);
        tv_analysis_time_hint.setText(getActivity("analysis_time"));
        tv_error_analysis_time = (TextView) findViewById(R.id.tv_error_analysis_time);
        tv_analysis_time.setOnClickListener(this);

        ll_analysis_time =  (LinearLayout) findViewById(R.id.ll_analysis_time);
        tv_analysis_time=(TextViewCustomClass) findViewById(R.id.tv_analysis_time);
        tv_analysis_time_hint=(TextView) findViewById(R.id.tv_analysis_time_hint);
        tv_error_analysis_time=(TextView) findViewById(R.id.tv_error_analysis_time);
        tv_analysis_time.setOnClickListener(this);

        ll_select_batch = (LinearLayout) findViewById(R.id.ll_select_batch);
        tv_select_batches = (TextViewCustomClass) findViewById(R.id.tv_select_batches);
        tv_select_batches.setHint(getActivity("select_batch"));
        tv_select_batch_hint = (TextView) findViewById(R.id.tv_select_batch_hint);
        tv_select_batch_hint.setText(getActivity("batch"));
        tv_error_select_batch = (TextView) findViewById(R.id.tv_error_select_batch);
        tv_select_batches.setOnClickListener(this);

        // The batch picker card and the form scroll view take turns: onClick shows one and hides
        // the other.
        cv_select_batches = (CardView) findViewById(R.id.cv_select_batches);
        sv_send_assignment = (ScrollView) findViewById(R.id.sv_send_assignment);

        ll_unselected_batches = (LinearLayout) findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = (LinearLayout) findViewById(R.id.ll_selected_batches);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        TextView tv_unselected = (TextView) findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batches"));

        sv_selected_batches = (ScrollView) findViewById(R.id.sv_selected_batches);
        tv_done_batches = (TextView) findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);

        ll_analysis_date_and_time=(LinearLayout)findViewById(R.id.ll_analysis_date_and_time);
        TextView tv_wish_to_set_analysis=(TextView)findViewById(R.id.tv_wish_to_set_analysis);
        tv_wish_to_set_analysis.setText(getActivity("wish_to_set_analysis"));

        tv_homework = (TextView) findViewById(R.id.tv_homework);
        tv_live_test = (TextView) findViewById(R.id.tv_live_test);
        tv_demo_test = (TextView) findViewById(R.id.tv_demo_test);

        tv_homework.setText(getActivity("homework"));
        tv_live_test.setText(getActivity("live_test"));
        tv_demo_test.setText(getActivity("demo_test"));

        tv_analysis_date_no = (TextView) findViewById(R.id.tv_analysis_date_no);
        tv_analysis_date_no.setText(getActivity("no"));

        tv_analysis_date_yes = (TextView) findViewById(R.id.tv_analysis_date_yes);
        tv_analysis_date_yes.setText(getActivity("yes"));
        tv_private = (TextView) findViewById(R.id.tv_private);
        tv_public = (TextView) findViewById(R.id.tv_public);

        // Drawable.setTint exists from API 21, so newer devices tint the shaped background with
        // the accent colour while older ones replace it with a flat colour. These three buttons
        // are the ones matching the default field values homework, no analysis and private.
        if (Build.VERSION.SDK_INT >= 21) {
            tv_homework.getBackground().setTint(getAccentColor());
            tv_analysis_date_no.getBackground().setTint(getAccentColor());
            tv_private.getBackground().setTint(getAccentColor());
        } else {
            tv_homework.setBackgroundColor(getAccentColor());
            tv_analysis_date_no.setBackgroundColor(getAccentColor());
            tv_private.setBackgroundColor(getAccentColor());
        }


        et_assignment_name=(EditTextCustomClass)findViewById(R.id.et_assignment_name);
        et_assignment_name.setHint(getActivity("assignment_name"));
        tv_et_assignment_name_hint=(TextView)findViewById(R.id.tv_et_assignment_name_hint);
        tv_et_assignment_name_hint.setText(getActivity("assignment_name"));
        tv_error_assignment_name=(TextView)findViewById(R.id.tv_error_assignment_name);
        setEditTextHintAspects(et_assignment_name,getActivity("assignment_name"),tv_et_assignment_name_hint);

        TextView tv_assignment_type=(TextView)findViewById(R.id.tv_assignment_type);
        tv_assignment_type.setText(getActivity("assignment_type"));

        tv_homework.setOnClickListener(this);
        tv_live_test.setOnClickListener(this);
        tv_demo_test.setOnClickListener(this);
        tv_analysis_date_no.setOnClickListener(this);
        tv_analysis_date_yes.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        tv_public.setOnClickListener(this);

        // fromWhere must be present, since calling equalsIgnoreCase on a null extra throws. The
        // draft flag follows the source: a saved item keeps its own state ("draft" gives "1",
        // "sent" gives "0"), the assignment creator sends "0" and the homework creator sends "1".
        fromWhere = getIntent().getStringExtra("fromWhere");
        if(fromWhere.equalsIgnoreCase("adapterSavedDrafts")){
            draftOrSent = getIntent().getStringExtra("draftOrSent");
            if(draftOrSent.equalsIgnoreCase("draft")){
                is_draft = "1";
            }else if (draftOrSent.equalsIgnoreCase("sent")){
                is_draft = "0";
            }
        } else if(fromWhere.equalsIgnoreCase("activityAssignmentCreator")){
            is_draft = "0";
        }
        else if (fromWhere.equalsIgnoreCase("activityHomeWorkCreator")){
            is_draft = "1";
        }

        // test_name here is only the starting value of the name field; sendAssignment reads the
        // field again, so the user's edit is what gets sent.
        test_id = getIntent().getStringExtra("test_id");
        test_name = getIntent().getStringExtra("test_name");
        language_type = getIntent().getStringExtra("original_language_type");
        question_array = getIntent().getStringExtra("question_array");
        question_array_with_marks = getIntent().getStringExtra("question_array_with_marks");
        class_subject_id_list = getIntent().getStringExtra("class_subject_id_list");
        chapter_array = getIntent().getStringExtra("chapter_array");

        // The extra must be present as a serializable list of maps. Each batch starts out
        // unselected and gets a row through addUnselectedBatches, which also refreshes the
        // selected count label.
        mapArrayListBatchs = (ArrayList<Map>) getIntent().getSerializableExtra("mapArrayListBatchs");

        for(int i=0; i<mapArrayListBatchs.size(); i++){
            unselected_batch_list.add(mapArrayListBatchs.get(i));
            addUnselectedBatches(mapArrayListBatchs.get(i));
        }

        et_assignment_name.setText(test_name);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));
        ll_tool_bar = (LinearLayout) findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) findViewById(R.id.ll_search_bar);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        // Focuses the search field, asks for the keyboard and swaps the toolbar for the search
        // bar; INVISIBLE keeps the toolbar's layout space while it is hidden.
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

        setSearchBar();
    }

    /**
     * While the search field has focus, back only clears and closes the search, the same steps as
     * closeSearchBar; only when the search is not focused does the activity go back.
     */
    @Override
    public void onBackPressed(){
        if(checkSearchFocus()){
            et_search.setText("");
            et_search.clearFocus();

            Utility.hideKeyboard(this);

            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Returns false before et_search is bound, so back behaves normally in that case.
     */
    public boolean checkSearchFocus(){
        if(et_search!=null){
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * Every text change, including the setText("") calls in closeSearchBar and the done button,
     * runs filterBatches; an empty string matches every name and so restores the full unselected
     * column.
     */
    public void setSearchBar(){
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
     * Clearing the text first triggers the watcher, which rebuilds the whole unselected column
     * before the bar is hidden.
     */
    public void closeSearchBar(){
        et_search.setText("");
        et_search.clearFocus();

        Utility.hideKeyboard(this);

        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    /**
     * The layout has to be set before init, which looks up the views by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_assignment);

        init();
    }

    /**
     * Handles every view registered with this; a click from an id with no case here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sending is gated by checkforError, which calls sendAssignment only when no required
            // field is empty.
            case R.id.button_create_test:
                checkforError();
                break;
            // Replaces the form with the batch picker and shows the search icon, which is only
            // offered while the picker is open.
            case R.id.tv_select_batches:
                iv_search.setVisibility(View.VISIBLE);

                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;
            // Closes the picker and writes a summary into the batch field. Clearing et_search here
            // also runs filterBatches with an empty string, so the next time the picker opens it
            // shows every unselected batch.
            case R.id.tv_done_batches:
                ll_search_bar.setVisibility(View.GONE);
                ll_tool_bar.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                et_search.setText("");

                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);

                // Summary by count: none hides the hint and blanks the field, one or two batches
                // are listed by name, and more show the first two plus the rest as a number, for
                // example five selected give "A, B +3".
                int size = selected_batch_list.size();

                if(size == 0){
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                } else if(size == 1){
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name"));
                }else if(size == 2){
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name")+", "+(String) selected_batch_list.get(1).get("batch_name"));
                }else{
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name")+", "+(String) selected_batch_list.get(1).get("batch_name")+" +"+(size-2));
                }
                break;
            // DialogDate gets the row view and a tag string naming the field being picked.
            // sendAssignment parses the due date text as dd-MM-yyyy, so whatever fills tv_due_date
            // must use that form.
            case R.id.tv_due_date:
            case R.id.ll_due_date:
                View due_view = findViewById(R.id.rl_due_date);
                dialogDate = new DialogDate(due_view, "ActivitySend");
                FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
                dialogDate.show(ft2, "DatePicker");
                break;

            // Same picker as the due date, with its own row view and tag; sendAssignment parses
            // this text as dd-MM-yyyy as well.
            case R.id.tv_analysis_date:
                View view_analysis = findViewById(R.id.rl_analysis_date);
                dialogDate = new DialogDate(view_analysis, "ActivitySendAnalysisDate");
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                dialogDate.show(ft, "DatePicker");
                break;

            // Demo test needs a duration but no start time or analysis rows. AnalysisDate is reset
            // to no on every type change, so a later switch to live test starts with analysis off.
            case R.id.tv_demo_test:
                AssignmentType = "demo test";
                AnalysisDate = "no";

                tv_demo_test.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_demo_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_demo_test.getBackground().setTint(getAccentColor());
                } else {
                    tv_demo_test.setBackgroundColor(getAccentColor());
                }
                tv_live_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_homework.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_duration.setVisibility(View.VISIBLE);
                ll_start_time.setVisibility(View.GONE);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);

                ll_analysis_date_and_time.setVisibility(View.GONE);
                break;

            // Homework needs only the common fields (name, batch and due date), so every
            // type-specific row is hidden.
            case R.id.tv_homework:
                AssignmentType = "homework";
                AnalysisDate = "no";

                tv_homework.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_homework.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_homework.getBackground().setTint(getAccentColor());
                } else {
                    tv_homework.setBackgroundColor(getAccentColor());
                }
                tv_live_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                tv_demo_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_duration.setVisibility(View.GONE);
                ll_start_time.setVisibility(View.GONE);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);
                ll_analysis_date_and_time.setVisibility(View.GONE);
                break;

            // Live test shows duration, start time and the analysis yes/no choice, and restyles
            // that choice to no to match the AnalysisDate reset; the analysis date and time rows
            // stay hidden until yes is picked.
            case R.id.tv_live_test:
                AssignmentType = "live test";
                AnalysisDate = "no";

                tv_live_test.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_live_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                
                tv_homework.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
                
                tv_demo_test.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                ll_duration.setVisibility(View.VISIBLE);
                ll_start_time.setVisibility(View.VISIBLE);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);
                tv_analysis_date_no.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_analysis_date_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_analysis_date_yes.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_analysis_date_yes.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
                ll_analysis_date_and_time.setVisibility(View.VISIBLE);

                // The tint comes after the solid backgrounds above are set, because setTint
                // affects the drawable currently in place and would be lost if the background were
                // replaced afterwards.
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_live_test.getBackground().setTint(getAccentColor());
                    tv_analysis_date_no.getBackground().setTint(getAccentColor());
                } else {
                    tv_live_test.setBackgroundColor(getAccentColor());
                    tv_analysis_date_no.setBackgroundColor(getAccentColor());
                }
                break;

            // Choosing no hides the analysis rows; any text already in them is kept, but it is
            // neither checked nor sent while AnalysisDate is no.
            case R.id.tv_analysis_date_no:
                AnalysisDate = "no";

                tv_analysis_date_no.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_analysis_date_no.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_analysis_date_no.getBackground().setTint(getAccentColor());
                } else {
                    tv_analysis_date_no.setBackgroundColor(getAccentColor());
                }
                tv_analysis_date_yes.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_analysis_date_yes.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
                ll_analysis_date.setVisibility(View.GONE);
                ll_analysis_time.setVisibility(View.GONE);
                break;

            // Yes shows both analysis rows, and checkforError then requires both of them when the
            // type is live test.
            case R.id.tv_analysis_date_yes:
                AnalysisDate = "yes";

                tv_analysis_date_no.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_analysis_date_no.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
                tv_analysis_date_yes.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_analysis_date_yes.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_analysis_date_yes.getBackground().setTint(getAccentColor());
                } else {
                    tv_analysis_date_yes.setBackgroundColor(getAccentColor());
                }
                ll_analysis_date.setVisibility(View.VISIBLE);
                ll_analysis_time.setVisibility(View.VISIBLE);
                break;

            // A private assignment triggers a batch notification once the assignment call
            // succeeds; a public one skips it (see handelHomeworkSentResponse).
            case R.id.tv_private:
                PublicOrPrivate = "private";

                tv_private.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_private.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_private.getBackground().setTint(getAccentColor());
                } else {
                    tv_private.setBackgroundColor(getAccentColor());
                }
                tv_public.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_public.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);

                break;

            case R.id.tv_public:
                PublicOrPrivate = "public";

                tv_private.setTextColor(ContextCompat.getColor(this, R.color.black));
                tv_private.setBackgroundResource(R.drawable.stroke_text_view_background_transparent);
                tv_public.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_public.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_public.getBackground().setTint(getAccentColor());
                } else {
                    tv_public.setBackgroundColor(getAccentColor());
                }
                break;

            // The fragment is kept in a field because setDuration later reads the chosen value
            // from it; the bundle passes this screen's name under activityName. It is shown
            // through the platform fragment manager, while DialogDate uses the support one, so
            // each must extend the matching DialogFragment class.
            case R.id.tv_duration:
                pickerDialogFragment = new PickerDialogFragment();
                Bundle bundle=new Bundle();
                bundle.putString("activityName","ActivitySendAssignment");
                pickerDialogFragment.setArguments(bundle);
                pickerDialogFragment.show(getFragmentManager(), "dialog");
                break;

            // Opens a 12-hour clock preset to the current time. onTimeSet still receives hourOfDay
            // from 0 to 23 and writes it without zero padding, for example 9 and 5 give "9:5". The
            // HH:mm parse in sendAssignment still reads that as 09:05, because SimpleDateFormat
            // ignores field width when parsing numbers that are not adjacent.
            case R.id.tv_start_time:
                Calendar datetime=Calendar.getInstance();
                int hour=datetime.get(Calendar.HOUR_OF_DAY);
                int minute=datetime.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog=new TimePickerDialog(ActivitySendAssignment.this, new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        tv_start_time.setText(hourOfDay+":"+minute);
                        tv_start_time_hint.setVisibility(View.VISIBLE);
                    }
                },  hour,minute,false);
                timePickerDialog.show();
                break;

            // Same time picker as the start time, writing into the analysis time row.
            case R.id.tv_analysis_time:
                Calendar datetime1=Calendar.getInstance();
                int hour1=datetime1.get(Calendar.HOUR_OF_DAY);
                int minute1=datetime1.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog1=new TimePickerDialog(ActivitySendAssignment.this, new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        tv_analysis_time.setText(hourOfDay+":"+minute);
                        tv_analysis_time_hint.setVisibility(View.VISIBLE);
                    }
                },  hour1,minute1,false);
                timePickerDialog1.show();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();

        onBackPressed();
        return true;
    }

    /**
     * Reads the picker's value, so pickerDialogFragment must already exist from a tv_duration
     * click. The value is treated as milliseconds and split into whole hours and leftover minutes:
     * 5,400,000 gives 1 hour and 90 % 60 = 30 minutes, shown as "1 hour 30 min ". Seconds are
     * dropped and hours are not capped.
     */
    public void setDuration() {

        duration = pickerDialogFragment.getSelectedTime();
        long difference = duration;
        long one_second = 1000;
        long one_minute = one_second * 60;
        long one_hour = one_minute * 60;
        long remainingHour=difference / one_hour;
        long diff_minutes = difference / one_minute;
        diff_minutes = diff_minutes % 60;
        tv_duration.setText(remainingHour+" hour "+diff_minutes+" min ");
        tv_duration_hint.setVisibility(View.VISIBLE);
    }

    /**
     * Shared error toggle for the custom text fields: true shows the required-field message and
     * turns the hint red, false hides the message and greys the hint. The flag is also passed to
     * the view, and refreshDrawableState makes it recompute its drawable state after the change.
     */
    public void setErrorToTextView(Boolean bool,TextViewCustomClass textViewCustomClass,TextView textView_hint,TextView error){
        String error_hint=getActivity("error_required");
        error.setText(error_hint);

        if(bool==true){
            error.setVisibility(View.VISIBLE);
            textView_hint.setTextColor(getResources().getColor(R.color.red));
        }else{
            error.setVisibility(View.GONE);
            textView_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        textViewCustomClass.setHaveError(bool);

        textViewCustomClass.refreshDrawableState();
    }

    /**
     * Checks the required fields in one pass, setting or clearing each error, and calls
     * sendAssignment only if none failed; CheckNull gathers the failures so that all the errors
     * show together instead of stopping at the first. All types need a name, at least one batch
     * and a due date; demo test adds duration; live test adds duration and start time, plus
     * analysis date and time when AnalysisDate is yes.
     */
    public void checkforError(){

        String due_date = tv_due_date.getText().toString();
        // This local String shadows the duration field; here only the displayed text is tested for
        // emptiness.
        String duration = tv_duration.getText().toString();
        String start_time = tv_start_time.getText().toString();
        String analysis_date = tv_analysis_date.getText().toString();
        String analysis_time = tv_analysis_time.getText().toString();
        String assignment_name=et_assignment_name.getText().toString();

        ArrayList<String> batch_array = new ArrayList<>();
        ArrayList<String> batch_name_array = new ArrayList<>();
        test_name=et_assignment_name.getText().toString();

        boolean CheckNull = false;
        // bool stays false and is what gets passed to clear an error.
        Boolean bool=false;

        for(int i=0;i<selected_batch_list.size(); i++){
            batch_array.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
            batch_name_array.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }

        if(TextUtils.isEmpty(assignment_name)){
            String error_hint=getActivity("error_required");
            tv_error_assignment_name.setText(error_hint);
            et_assignment_name.setHaveError(true);
            tv_et_assignment_name_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error_assignment_name.setVisibility(View.VISIBLE);
            CheckNull= true;
        }else{
            et_assignment_name.setHaveError(false);
            // A valid name keeps the accent hint colour while the field has focus and greys it
            // otherwise.
            if(et_assignment_name.hasFocus()){
                tv_et_assignment_name_hint.setTextColor(getAccentColor());
            }else{
                tv_et_assignment_name_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error_assignment_name.setVisibility(View.GONE);
        }
        // Redraws the name field after its error flag changes, as setErrorToTextView does for the
        // other fields.
        et_assignment_name.refreshDrawableState();

        if(selected_batch_list.size()==0){
            setErrorToTextView(true,tv_select_batches,tv_select_batch_hint,tv_error_select_batch);
            CheckNull= true;
        }else{
            setErrorToTextView(bool,tv_select_batches,tv_select_batch_hint,tv_error_select_batch);
        }

        if (TextUtils.isEmpty(due_date)) {
            setErrorToTextView(true,tv_due_date,tv_due_date_hint,tv_error_due_date);
            CheckNull = true;
        }else{
            setErrorToTextView(bool,tv_due_date,tv_due_date_hint,tv_error_due_date);
        }

        if (AssignmentType.equalsIgnoreCase("demo test")) {
            if (TextUtils.isEmpty(duration)) {
                setErrorToTextView(true,tv_duration,tv_duration_hint,tv_error_duration);
                CheckNull = true;
            }else{
                setErrorToTextView(bool,tv_duration,tv_duration_hint,tv_error_duration);
            }
        }

        if (AssignmentType.equalsIgnoreCase("live test")) {
            if (TextUtils.isEmpty(duration)) {
                setErrorToTextView(true,tv_duration,tv_duration_hint,tv_error_duration);
                CheckNull = true;
            }else{
                setErrorToTextView(bool,tv_duration,tv_duration_hint,tv_error_duration);
            }
            if (TextUtils.isEmpty(start_time)) {
                setErrorToTextView(true,tv_start_time,tv_start_time_hint,tv_error_start_time);
                CheckNull = true;
            }else{
                setErrorToTextView(bool,tv_start_time,tv_start_time_hint,tv_error_start_time);
            }

            if (AnalysisDate.equalsIgnoreCase("yes")) {
                if (TextUtils.isEmpty(analysis_date)) {
                    setErrorToTextView(true,tv_analysis_date,tv_analysis_date_hint,tv_error_analysis_date);
                    CheckNull = true;
                }else{
                    setErrorToTextView(bool,tv_analysis_date,tv_analysis_date_hint,tv_error_analysis_date);
                }
                if (TextUtils.isEmpty(analysis_time)) {
                    setErrorToTextView(true,tv_analysis_time,tv_analysis_time_hint,tv_error_analysis_time);
                    CheckNull = true;
                }else{
                    setErrorToTextView(bool,tv_analysis_time,tv_analysis_time_hint,tv_error_analysis_time);
                }
            }

        }

        if(!CheckNull){
            sendAssignment();
        }
    }

    /**
     * Turns the form into epoch-second timestamps and picks one of four API calls by type.
     * Homework and demo test use the due date at midnight; live test joins the due date and start
     * time and, if analysis is on, also sends the analysis date and time. Each call goes to
     * handelHomeworkSentResponse with a display title and the batch ids and names.
     */
    public void sendAssignment(){
        String is_public;
        // Any value other than private counts as public; the result is sent as the text "true" or
        // "false".
        if(PublicOrPrivate.equalsIgnoreCase("private")){
            is_public="false";
        }else{is_public="true";
        }
        progressDialog.setMessage(getActivity("assigning"));
        // Not cancelable, so the user cannot dismiss it while a request runs; the callbacks
        // dismiss it.
        progressDialog.setCancelable(false);

        String due_date = tv_due_date.getText().toString();
        tv_duration.getText().toString();
        String start_time = tv_start_time.getText().toString();
        String analysis_date = tv_analysis_date.getText().toString();
        String analysis_time = tv_analysis_time.getText().toString();
        test_name=et_assignment_name.getText().toString();

        ArrayList<String> batch_array = new ArrayList<>();
        ArrayList<String> batch_name_array = new ArrayList<>();

        // Batch ids come out of the maps as Double, so String.valueOf gives text such as "12.0";
        // the list is later sent in its toString form, for example "[12.0, 7.0]".
        for(int i=0;i<selected_batch_list.size(); i++){
            batch_array.add(String.valueOf((Double)selected_batch_list.get(i).get("client_batch_id")));
            batch_name_array.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }

        // Every date is parsed with this pattern in the device's default time zone, so the same
        // form text can give different timestamps on devices set to different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        if(AssignmentType.equalsIgnoreCase("homework") || AssignmentType.equalsIgnoreCase("demo test")){
            progressDialog.show();
            // These types have no start time, so the due date is fixed at 00:00 local time.
            String hworkdateString = due_date+" 00:00";

            try {
                java.util.Date date = simpleDateFormat.parse(hworkdateString);
                // getTime is milliseconds since the epoch; dividing by 1000 truncates to whole
                // seconds, for example 90,500 ms becomes 90.
                long hworktimestamp = new java.sql.Timestamp(date.getTime()).getTime();
                hworktimestamp = hworktimestamp/1000;

                if(AssignmentType.equalsIgnoreCase("homework")){
                    handelHomeworkSentResponse(apiService.addHomeworkAssignment1(is_public, test_id, test_name, String.valueOf(hworktimestamp), AssignmentType, language_type, is_draft,
                            client_user_id, client_client_id, first_name+" "+last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array), "Homework", batch_array, batch_name_array, is_public);
                }else if (AssignmentType.equalsIgnoreCase("demo test")){
                    // Demo test also sends duration.toString(), which is the raw Long field set by
                    // setDuration and not the text shown in tv_duration.
                    handelHomeworkSentResponse(apiService.addDemoAssignment1(is_public, test_id, test_name, String.valueOf(hworktimestamp), AssignmentType, language_type, duration.toString(), is_draft,
                            client_user_id, client_client_id, first_name+" "+last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array), "Demo test",batch_array, batch_name_array, is_public);
                }
            } catch (Exception e) {
                // Any exception, such as a due date not in dd-MM-yyyy form, is printed here and no
                // request is made.
                e.printStackTrace();
            }
        }else if (AssignmentType.equalsIgnoreCase("live test")) {
            // The analysis fields are checked again here; if either is empty, a toast is shown and
            // nothing is sent.
            if(AnalysisDate.equalsIgnoreCase("yes")){
                if(TextUtils.isEmpty(analysis_date)){
                    Toast.makeText(this,"Please select analysis date.",Toast.LENGTH_SHORT).show();
                }else {
                    if(TextUtils.isEmpty(analysis_time)){
                        Toast.makeText(this,"Please select analysis time.",Toast.LENGTH_SHORT).show();
                    }else {
                        progressDialog.show();
                        // Both strings take the dd-MM-yyyy HH:mm form, with the time appended to
                        // its date after a space.
                        String Analysis_dateTime=analysis_date+" "+analysis_time;
                        String start_dateTime=due_date+" "+start_time;
                        try {
                            java.util.Date date = simpleDateFormat.parse(Analysis_dateTime);
                            long analysis_timestamp = new java.sql.Timestamp(date.getTime()).getTime();
                            analysis_timestamp = analysis_timestamp/1000;

                            try {
                                java.util.Date date1 = simpleDateFormat.parse(start_dateTime);
                                long start_timestamp = new java.sql.Timestamp(date1.getTime()).getTime();
                                start_timestamp = start_timestamp/1000;

                                Log.d("is_public",is_public);
                                Log.d("test_id",test_id);
                                Log.d("test_name",test_name);
                                Log.d("test_date",String.valueOf(start_timestamp));
                                Log.d("test_type",AssignmentType);
                                Log.d("language_type",language_type);
                                Log.d("test_duration",duration.toString());
                                Log.d("start_time",String.valueOf(start_timestamp));
                                Log.d("is_draft",is_draft);
                                Log.d("batch_array",batch_array.toString());
                                Log.d("question_array",question_array);
                                Log.d("class_subject",class_subject_id_list);
                                Log.d("chapter_array",chapter_array);
                                Log.d("answer_key",String.valueOf(analysis_timestamp));

                                // The start timestamp fills both the test date and the start time
                                // parameters, and the analysis timestamp goes last.
                                handelHomeworkSentResponse(apiService.addLiveAssignmentWithAnalysisDate1(is_public, test_id, test_name,
                                         String.valueOf(start_timestamp), AssignmentType, language_type, duration.toString(), String.valueOf(start_timestamp), is_draft,
                                         client_user_id, client_client_id, first_name+" "+last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array,String.valueOf(analysis_timestamp)),
                                        "Live test",batch_array, batch_name_array, is_public);

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }catch (ParseException p){

                        }
                    }
                }
            }else{
                // Without analysis, the same start timestamp is computed and sent through the
                // plain live-test call.
                progressDialog.show();

                String start_dateTime=due_date+" "+start_time;
                try {
                    java.util.Date date1 = simpleDateFormat.parse(start_dateTime);
                    long start_timestamp = new java.sql.Timestamp(date1.getTime()).getTime();
                    start_timestamp = start_timestamp/1000;
                    Toast.makeText(this,String.valueOf(start_timestamp),Toast.LENGTH_SHORT).show();
                    handelHomeworkSentResponse(apiService.addLiveAssignment1(is_public, test_id, test_name, String.valueOf(start_timestamp), AssignmentType, language_type, duration.toString(), String.valueOf(start_timestamp), is_draft,
                            client_user_id, client_client_id, first_name+" "+last_name, batch_array.toString(), question_array_with_marks, class_subject_id_list, chapter_array), "Live test", batch_array, batch_name_array, is_public);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Enqueues the prepared call; Retrofit on Android delivers the callbacks on the main thread,
     * so they can touch views and the dialog. Success means a non-null body with getSuccess() ==
     * 1. A private assignment then hands off to sendNotification, which takes over dismissing the
     * dialog and closing screens, while a public one does that here.
     */
    public void handelHomeworkSentResponse(Call<SignUpAfterOtpResponse> call, String Title, final ArrayList<String> batch_array, final ArrayList<String> batch_name_array, final String finalIs_public){
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    // The list's toString gives "[A, B]"; stripping the brackets leaves "A, B",
                    // which builds a message such as "Homework has been assigned to A, B".
                    String batch_names= batch_name_array.toString().replace("[","").replace("]","");
                    if(finalIs_public.equalsIgnoreCase("false")){
                        sendNotification(Title+" has been assigned to "+batch_names, Title,"batch_notification",batch_array.toString());
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                        // Finishes earlier screens of the flow through their static fa references,
                        // chosen by fromWhere, and then this screen, so that back from the newly
                        // opened ActivityMyAssignments does not return into the send flow.
                        if (ActivityAssignmentQuestions.fa != null){
                            ActivityAssignmentQuestions.fa.finish();
                        }
                        if(fromWhere.equalsIgnoreCase("adapterSavedDrafts")){
                            ActivityMyAssignments.fa.finish();
                        }else if (fromWhere.equalsIgnoreCase("activityAssignmentCreator")){
                            ActivityAssignmentCreator.fa.finish();
                        }else if (fromWhere.equalsIgnoreCase("activityHomeWorkCreator")){
                            ActivityAssignmentQuestionsOfHomeWorkCreator.fa.finish();
                            ActivityHomeWorkCreator.fa.finish();
                        }
                        finish();
                        startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));
                    }
                }else{
                    // A null body or any success value other than 1 ends here, leaving the form
                    // open for another try.
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "API Call failed", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Adds a row for the map to the unselected column but leaves unselected_batch_list alone;
     * callers add the map to the list themselves, which lets filterBatches rebuild the rows from
     * that list without duplicating entries. Tapping the row moves the map into
     * selected_batch_list and its row into the selected column.
     */
    public void addUnselectedBatches(final Map batch){

        final View layout = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_unselected_batches, false);

        TextView tv_batch_name = (TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));

        ll_unselected_batches.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_batch_list.add(batch);
                // List.remove(Object) compares with equals, so of two maps with equal contents
                // only the first is removed.
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(layout);
                addSelectedBatches(batch);
            }
        });

        changeChapterCount();
    }

    /**
     * Mirrors addUnselectedBatches for the selected column, with the row tinted by
     * getVariantThreeColor. Tapping moves the map back to the end of unselected_batch_list and
     * re-adds its row, so a deselected batch reappears at the bottom of the unselected column.
     */
    public void addSelectedBatches(final Map batch){

        final View layout = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_selected_batches, false);

        TextView tv_batch_name = (TextView) layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("batch_name"));
        if (Build.VERSION.SDK_INT >= 21) {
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

        // The scroll is posted so it runs after the new row has been laid out; scrolling straight
        // away would use the old content height and stop short of that row.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(View.FOCUS_DOWN);
            }
        });

        changeChapterCount();
    }

    /**
     * Rebuilds the unselected column from unselected_batch_list, keeping the names that contain
     * the search text regardless of case, for example "sci" keeps "Science A". Only the rows
     * change; neither list is modified and the selected column is not filtered.
     */
    public void filterBatches(String search_text){
        ArrayList<Map> mapArrayList= new ArrayList<>();
        for(Map  map : unselected_batch_list){
            if(((String) map.get("batch_name")).toLowerCase().contains(search_text.toLowerCase())){
                mapArrayList.add(map);
            }
        }
        ll_unselected_batches.removeAllViews();
        for(int i=0; i<mapArrayList.size();i++){
            addUnselectedBatches(mapArrayList.get(i));
        }
    }

    /**
     * The label is the count followed directly by the text for "selected", with no separator added
     * here.
     */
    public void changeChapterCount(){
        tv_selected.setText(selected_batch_list.size()+getActivity("selected"));
    }

    /**
     * Runs only for private assignments, after the assignment call has succeeded. It turns the
     * batch id string back into ids, builds one topic name per id with a prefix picked from
     * ProductionOrDevelopment, and posts the message, title, type, ids and topics to the
     * notification endpoint. On success it closes earlier screens according to fromWhere and opens
     * ActivityMyAssignments.
     */
    public void sendNotification(String message, final String tile, String type,String id_array){

        ArrayList<String> arrayList_topic=new ArrayList<>();
        // Example: "[12.0, 7.0]" loses its brackets and spaces to become "12.0,7.0", which then
        // splits into 12.0 and 7.0. An empty list would split into one empty id, but checkforError
        // does not let a send through without a batch.
        String string_without_bracket1=id_array.replace("[","").replace(" ","");
        String string_without_bracket2=string_without_bracket1.replace("]","");
        ArrayList<String> id_array_list = new ArrayList<>(Arrays.asList(string_without_bracket2.split(",")));

        for(int i=0;i<id_array_list.size();i++){
            String id=id_array_list.get(i);
            // With Production, the ids above give productionbatch12.0 and productionbatch7.0; any
            // value other than the two checked names adds no topic.
            if(ProductionOrDevelopment.equals("Production")){
                arrayList_topic.add("productionbatch"+id);
            }else if(ProductionOrDevelopment.equals("Development")){
                arrayList_topic.add("developmentbatch"+id);
            }
        }
        // Gson writes the list as a JSON array of strings, for example ["productionbatch12.0"], or
        // [] when no topic was added.
        String topic_json = new Gson().toJson(arrayList_topic);

        apiService.sendNotificationForBatch(message, tile, type, id_array, topic_json, client_client_id,client_user_id)
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // Uses the same success test as the assignment call: a non-null body with
                        // getSuccess() == 1.
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                            if (ActivityAssignmentQuestions.fa != null){
                                ActivityAssignmentQuestions.fa.finish();
                            }
                            // Which earlier screens are closed depends on where this screen was
                            // opened from; in each of the three cases this screen finishes and the
                            // assignment list is opened.
                            if (fromWhere.equalsIgnoreCase("adapterSavedDrafts")){
                                if (ActivityAssignmentQuestions.fa != null){
                                    ActivityAssignmentQuestions.fa.finish();
                                }
                                if (ActivityMyAssignments.fa != null){
                                    ActivityMyAssignments.fa.finish();
                                }
                                if (ActivityAssignmentQuestions.fa != null){
                                    ActivityAssignmentQuestions.fa.finish();
                                }
                                if (ActivityAllSavedDrafts.fa != null){
                                    ActivityAllSavedDrafts.fa.finish();
                                }
                                finish();
                                startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));
                            }else if (fromWhere.equalsIgnoreCase("activityAssignmentCreator")){
                                if (ActivityHomeWorkCreator.fa != null){
                                    ActivityHomeWorkCreator.fa.finish();
                                }
                                Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));
                            }else if (fromWhere.equalsIgnoreCase("activityHomeWorkCreator")){
                                ActivityAssignmentQuestionsOfHomeWorkCreator.fa.finish();
                                ActivityHomeWorkCreator.fa.finish();
                                Toast.makeText(getApplicationContext(), "Assignment sent successfully", Toast.LENGTH_SHORT).show();
                                finish();
                                startActivity(new Intent(ActivitySendAssignment.this, ActivityMyAssignments.class));
                            }
                        }else{
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    // A failure only dismisses the dialog, without a message, and the form stays
                    // open.
                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        progressDialog.dismiss();
                    }
                });
    }
}
