/*
 * Lets the user take the questions of the test named by the incoming test_id extra, split them
 * into named sections, set marks for a correct, incorrect or unanswered answer, and send the
 * result to the server. On create, the questions are fetched, turned into HTML strings by
 * showQuestions1 and shown in one list. Three modes rebuild the sections: one section for the
 * whole test, one section per subject from the server, or user-defined sections sized with a seek
 * bar and count fields and applied by the done button. Entry i of section_name_list,
 * question_list_section_wise and AdapterList together describe section i. Sending first creates
 * the sections, then posts each question's section id and marks, then loads batches and opens
 * ActivitySendAssignment.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionAdapterForAssignments;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.AddTestSectionResponse;
import com.gardanex.ingenium.yourcoaching.Model.QuestionMarkingSchema;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAssignmentQuestionsOfHomeWorkCreator extends BaseActivity implements View.OnClickListener {

    /**
     * Retrofit service built from retroClient in initializeparameters, so it is null until
     * onCreate has run.
     */
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    Context context;
    /**
     * Values from the "Mydata" preferences, where each falls back to its own key name as the
     * default string; fromWhere is read from the intent and passed unchanged to the send screen.
     */
    String client_user_id,role_role_id,client_client_id,token,fromWhere;
    /**
     * HTML text of each question, index-aligned with resultsQuestionArray; the drag callback swaps
     * entries in both lists together so that they stay aligned.
     */
    ArrayList<StringBuilder> questionlist = new ArrayList<>();
    /**
     * section_questions_2 is the count field of the last user-defined section and
     * section_questions_1 is the one before it; both are picked in addSectionDetails by comparing
     * the index with no_of_sections.
     */
    EditTextCustomClass et_assignment_name,section_questions_1,section_questions_2;
    TextView done_btn;
    /**
     * Per-section views built by addSectionDetails: the name field, the name label, the count
     * field and the count label for one section share an index across these four lists.
     */
    ArrayList<EditTextCustomClass> section_name_et_list = new ArrayList<>();
    ArrayList<TextView> section_name_tv_list = new ArrayList<>();
    ArrayList<EditTextCustomClass> no_of_question_et_list = new ArrayList<>();
    /**
     * Text snapshots taken from the section fields in OnDoneButtonClick; section_name_list is also
     * the list of section names sent to the server.
     */
    ArrayList<String> section_name_list = new ArrayList<>();
    ArrayList<String> no_of_questions_list = new ArrayList<>();
    ArrayList<TextView> no_of_question_tv_list = new ArrayList<>();
    LinearLayout section_ll,rc_layout,full_paper_ll,section_wise_ll,question_wise_ll,subject_wise_head,rc_full_question_layout,
    subject_wise_ll,create_your_own_ll, progress_layout;
    TextView tv_create_own,tv_full_paper,tv_section_wise,tv_question_wise,tv_no_section,tv_subject_wise,total_questions_in_test;
    CardView cardView;
    BubbleSeekBar bubbleSeekBar;
    /**
     * Number of sections currently defined; it must be set before addSectionDetails runs, because
     * that method finds the last two count fields by comparing against it.
     */
    int no_of_sections = 0;
    Button next_btn;
    Boolean allfilled;
    /**
     * Size of the fetched question list; stays zero until getTestQuestions succeeds.
     */
    int total_questions;
    /**
     * Entry i holds the question maps of section i. It must line up with section_name_list and
     * AdapterList, because onButtonSendClick walks all three with one index.
     */
    ArrayList<ArrayList<Map>> question_list_section_wise = new ArrayList<>();
    /**
     * Question ids taken from the fetched maps as Double strings; Gson reads untyped JSON numbers
     * as Double, so an id of 12 is stored as "12.0".
     */
    ArrayList<String> question_id_array = new ArrayList<>();
    /**
     * Mark fields of the panel shown at the moment (full paper or section-wise); each panel
     * rebuild clears and refills it.
     */
    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = new ArrayList<>();
    /**
     * One adapter per section, in section order; each adapter owns the per-question mark fields
     * that the send step reads.
     */
    ArrayList<QuestionAdapterForAssignments> AdapterList = new ArrayList<>();
    /**
     * Adapter of the single full-test list, built by loadQuestions and reused as the only section
     * in no-section mode.
     */
    QuestionAdapterForAssignments questionAdapterForAssignments;
    /**
     * Running sum used by the count watchers of the user-defined sections; after each accepted
     * edit it is reset to total_questions.
     */
    int no_of_question_in_section =0;
    /**
     * Question maps as returned by the server, in the order shown; OnDoneButtonClick slices this
     * list into sections.
     */
    ArrayList<Map> resultsQuestionArray;
    /**
     * Static handle to the most recently constructed instance, readable from other classes.
     */
    public static Activity fa;
    /**
     * True when the defined sections can be listed by SectionWiseOnClick; subject-wise and done
     * set it, no-section and create-your-own clear it.
     */
    Boolean isSectionsDivided=false;
    NestedScrollView main_scroll_view;

    /**
     * Runs before onCreate, so fa refers to this instance as soon as the object exists.
     */
    public ActivityAssignmentQuestionsOfHomeWorkCreator() {
        fa =this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initializeparameters, because that method looks up every
        // view by id.
        setContentView(R.layout.activity_assignment_questions_of_home_work_creator);
        initializeparameters();
    }

    /**
     * Handles every click listener set in initializeparameters; the three mode buttons rebuild the
     * sections, and the three tab buttons switch the marks panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            // No-section mode: the whole test becomes one section named "Test" holding every
            // question, shown with the main adapter.
            case R.id.no_section:
                tv_no_section.setTextColor(getResources().getColor(R.color.white));
                tv_no_section.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_subject_wise.setTextColor(getResources().getColor(R.color.black));
                tv_subject_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_create_own.setTextColor(getResources().getColor(R.color.black));
                tv_create_own.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                subject_wise_ll.setVisibility(View.GONE);
                create_your_own_ll.setVisibility(View.GONE);
                subject_wise_head.setVisibility(View.GONE);
                // Rebuild the three parallel lists with a single entry each, so that index 0 lines
                // up when onButtonSendClick pairs names, questions and adapters.
                section_name_list.clear();
                section_name_list.add("Test");

                rc_layout.setVisibility(View.GONE);
                rc_full_question_layout.setVisibility(View.VISIBLE);

                isSectionsDivided=false;
                questionlist.clear();
                question_list_section_wise.clear();
                // Regenerates the HTML from resultsQuestionArray, so any drag order already
                // applied to that list is kept.
                questionlist.addAll(showQuestions1(resultsQuestionArray));
                question_list_section_wise.add(resultsQuestionArray);
                AdapterList.clear();
                AdapterList.add(questionAdapterForAssignments);

                // Switches to the full-paper tab, which also resets the default marks to 1, 0 and
                // 0.
                FullPaperOnClick();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_no_section.getBackground().setTint(getAccentColor());
                }
                // With only one section there is nothing to mark per section, so that tab is
                // hidden.
                tv_section_wise.setVisibility(View.GONE);
                break;
            // Subject-wise mode: the server groups the questions by subject, and each subject
            // becomes one section.
            case R.id.subject_wise:
                tv_subject_wise.setTextColor(getResources().getColor(R.color.white));
                tv_subject_wise.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_no_section.setTextColor(getResources().getColor(R.color.black));
                tv_no_section.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_create_own.setTextColor(getResources().getColor(R.color.black));
                tv_create_own.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                subject_wise_ll.setVisibility(View.VISIBLE);
                create_your_own_ll.setVisibility(View.GONE);
                subject_wise_head.setVisibility(View.VISIBLE);

                isSectionsDivided=true;
                tv_section_wise.setVisibility(View.VISIBLE);
                // Resets the seek bar to a single section for the user-defined mode.
                bubbleSeekBar.setProgress(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_subject_wise.getBackground().setTint(getAccentColor());
                }
                // Asynchronous: the section lists, adapters and views are replaced only when the
                // response arrives, so until then they still describe the previous mode.
                getQuestionsSubjectWise();
                FullPaperOnClick();

                break;

            // Create-your-own mode: starts from one editable section holding every question; the
            // seek bar then changes the number of sections.
            case R.id.tv_create_ur_own:
                tv_create_own.setTextColor(getResources().getColor(R.color.white));
                tv_create_own.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_subject_wise.setTextColor(getResources().getColor(R.color.black));
                tv_subject_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_no_section.setTextColor(getResources().getColor(R.color.black));
                tv_no_section.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                subject_wise_ll.setVisibility(View.GONE);
                create_your_own_ll.setVisibility(View.VISIBLE);
                subject_wise_head.setVisibility(View.GONE);

                tv_section_wise.setVisibility(View.VISIBLE);
                isSectionsDivided=false;

                // Drops the views and the field references of any earlier sections before building
                // the first one again.
                section_ll.removeAllViews();
                section_name_et_list.clear();
                section_name_tv_list.clear();
                no_of_question_et_list.clear();
                no_of_question_tv_list.clear();
                total_questions_in_test.setText("No. of Questions : " + total_questions);
                // no_of_sections must be 1 before addSectionDetails(0), so that index 0 is treated
                // as the last section and its field becomes section_questions_2.
                no_of_sections=1;
                addSectionDetails(0);
                section_questions_2.setText(String.valueOf(total_questions));
                FullPaperOnClick();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_create_own.getBackground().setTint(getAccentColor());
                }
                break;

            case R.id.tv_full_paper:
                FullPaperOnClick();
                break;

            case R.id.tv_section_wise:
                SectionWiseOnClick();
                break;

            // Question-wise tab: only switches panels, since the per-question mark fields live in
            // the adapter rows.
            case R.id.tv_question_wise:
                tv_question_wise.setTextColor(getResources().getColor(R.color.white));
                tv_question_wise.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                tv_section_wise.setTextColor(getResources().getColor(R.color.black));
                tv_section_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                tv_full_paper.setTextColor(getResources().getColor(R.color.black));
                tv_full_paper.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                full_paper_ll.setVisibility(View.GONE);
                section_wise_ll.setVisibility(View.GONE);
                question_wise_ll.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    tv_question_wise.getBackground().setTint(getAccentColor());
                }
                break;

            case R.id.button_send:
                onButtonSendClick();
                break;

            case R.id.done_btn:
                OnDoneButtonClick();
                break;
        }
    }

    /**
     * Reads the stored credentials, starts the question fetch, binds views and listeners, and
     * installs the watchers for the marks and section counts.
     */
    private void initializeparameters() {
        context = this;
        apiService = retroClient.getApiService(this);
        SharedPreferences preferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        role_role_id = preferences.getString("role_role_id","role_role_id");
        client_client_id = preferences.getString("client_client_id","client_client_id");
        token = preferences.getString("token","token");

        // Read here only to start the fetch; the other methods read test_id from the intent again.
        String test_id = getIntent().getStringExtra("test_id");
        fromWhere = getIntent().getStringExtra("fromWhere");

        et_assignment_name = findViewById(R.id.assignment_name_et);
        et_assignment_name.setText(getIntent().getStringExtra("test_name"));

        total_questions_in_test = findViewById(R.id.total_no_of_questions);
        main_scroll_view = findViewById(R.id.main_scroll_view);

        // The fetch is enqueued before the rest of the views are looked up; Retrofit on Android
        // delivers the callback on the main thread after this method returns, so the views that
        // onResponse uses are assigned by then.
        getTestQuestions(test_id);

        cardView = findViewById(R.id.cv_steps);
        cardView.setVisibility(View.GONE);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        section_ll = findViewById(R.id.sections_ll);
        tv_no_section = findViewById(R.id.no_section);
        tv_subject_wise = findViewById(R.id.subject_wise);
        tv_create_own = findViewById(R.id.tv_create_ur_own);
        tv_full_paper = findViewById(R.id.tv_full_paper);
        tv_section_wise = findViewById(R.id.tv_section_wise);
        tv_question_wise = findViewById(R.id.tv_question_wise);
        subject_wise_ll = findViewById(R.id.subject_wise_ll);
        create_your_own_ll = findViewById(R.id.create_your_own_ll);
        full_paper_ll = findViewById(R.id.full_paper_ll);
        section_wise_ll = findViewById(R.id.section_wise_ll);
        question_wise_ll = findViewById(R.id.question_wise_ll);
        next_btn = findViewById(R.id.button_send);
        progress_layout = findViewById(R.id.loading_progress);
        // Loading indicator shown and send button hidden until getTestQuestions succeeds and
        // reverses both.
        progress_layout.setVisibility(View.VISIBLE);
        next_btn.setVisibility(View.GONE);

        next_btn.setOnClickListener(this);
        tv_no_section.setOnClickListener(this);
        tv_subject_wise.setOnClickListener(this);
        tv_create_own.setOnClickListener(this);
        tv_full_paper.setOnClickListener(this);
        tv_section_wise.setOnClickListener(this);
        tv_question_wise.setOnClickListener(this);

        bubbleSeekBar = findViewById(R.id.section_seek_bar);
        subject_wise_head = findViewById(R.id.subject_wise_head);
        rc_full_question_layout = findViewById(R.id.rc_full_question_layout);
        rc_layout = findViewById(R.id.rc_layout);

        done_btn = findViewById(R.id.done_btn);
        done_btn.setOnClickListener(this);

        // Default marks fields of the full-paper panel, registered as the first entry of the marks
        // list.
        EditTextCustomClass correct_marks_et = findViewById(R.id.correct_marks);
        EditTextCustomClass incorrect_marks_et = findViewById(R.id.incorrect_marks);
        EditTextCustomClass unanswered_marks_et = findViewById(R.id.unanswered_marks);

        questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(correct_marks_et,incorrect_marks_et,unanswered_marks_et));

        // Each of these three watchers copies its field's text into the matching field of every
        // question row of questionAdapterForAssignments, so they rely on loadQuestions having set
        // that adapter.
        correct_marks_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = questionAdapterForAssignments.getQuestionMarkingSchemaArrayList();
                for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                    questionMarkingSchemaArrayList.get(i).getQuestion_positive_marks_et().setText(correct_marks_et.getText());
                }
            }
        });

        incorrect_marks_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = questionAdapterForAssignments.getQuestionMarkingSchemaArrayList();
                for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                    questionMarkingSchemaArrayList.get(i).getQuestion_negative_marks_et().setText(incorrect_marks_et.getText());
                }
            }
        });

        unanswered_marks_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = questionAdapterForAssignments.getQuestionMarkingSchemaArrayList();
                for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                    questionMarkingSchemaArrayList.get(i).getQuestion_unanswered_marks_et().setText(unanswered_marks_et.getText());
                }
            }
        });

        // Rebuilds the user-defined sections each time the seek bar moves; i is the new section
        // count, and the earlier fields and their watchers are discarded.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                section_ll.removeAllViews();
                section_name_et_list.clear();
                section_name_tv_list.clear();
                no_of_question_et_list.clear();
                no_of_question_tv_list.clear();
                // Set before the addSectionDetails loop so that the last two count fields are
                // picked for the new count.
                no_of_sections=i;
                // Fresh fields are empty, so the running sum starts at zero.
                no_of_question_in_section=0;

                questionMarkingSchemaArrayList.clear();

                for (int j=0;j<i;j++){
                addSectionDetails(j);
                }
                // The last section's count is always derived from the others and cannot be typed.
                section_questions_2.setEnabled(false);

                // With one section, that section takes every question.
                if (i==1){
                    section_questions_2.setText(String.valueOf(total_questions));
                }
                else {

                    // every section but the last one updates the remaining count shown in the last section
                    for (int k = 0; k < no_of_question_et_list.size() - 1; k++) {
                        EditTextCustomClass no_of_question_et = no_of_question_et_list.get(k);
                        no_of_question_et.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // Removes this field's old value and the last field's value from
                                // the sum; since the sum equals total_questions after an accepted
                                // edit, what is left is the total of the other editable fields.
                                if (!no_of_question_et.getText().toString().equalsIgnoreCase(""))
                                    no_of_question_in_section = no_of_question_in_section - Integer.parseInt(no_of_question_et.getText().toString());
                                if (!section_questions_2.getText().toString().equalsIgnoreCase(""))
                                    no_of_question_in_section = no_of_question_in_section - Integer.parseInt(section_questions_2.getText().toString());
                            }
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Adds the new value; an empty field counts as zero.
                                if (!no_of_question_et.getText().toString().equalsIgnoreCase("")){
                                    no_of_question_in_section = no_of_question_in_section + Integer.parseInt(no_of_question_et.getText().toString());
                                }

                                // More questions requested than the test holds: a dialog is shown,
                                // and its OK button empties this field and the last one.
                                if (no_of_question_in_section>total_questions){
                                    Dialog mBottomSheetDialog = new Dialog(context, R.style.DialogCustomTheme);
                                    mBottomSheetDialog.setContentView(R.layout.question_limit_pop_up);
                                    mBottomSheetDialog.setCancelable(true);
                                    Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mBottomSheetDialog.show();
                                    TextView pop_up_ok = mBottomSheetDialog.findViewById(R.id.pop_up_ok);
                                    pop_up_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                mBottomSheetDialog.dismiss();
                                                section_questions_2.setText("");
                                                no_of_question_et.setText("");
                                            }
                                    });

                                } else {
                                    // The last section gets whatever remains, for example 10 - 6 =
                                    // 4; setting the sum back to the total keeps the subtraction
                                    // in beforeTextChanged correct for the next edit.
                                    section_questions_2.setText(String.valueOf(total_questions - no_of_question_in_section));
                                    no_of_question_in_section = total_questions;
                                }
                            }
                        });
                    }
                }
            }
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {
            }
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
            }
        });
    }

    /**
     * Inflates one section row (name plus question count), prefills the name as "Section n"
     * counting from 1, and appends its views to the four per-section lists and to section_ll.
     */
    private void addSectionDetails(int index) {
        LinearLayout ll = (LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_list_items, null);
        EditTextCustomClass et_section_name = ll.findViewById(R.id.et_section_name);
        TextView tv_eT_section_name_hint= ll.findViewById(R.id.tv_et_section_name_hint);
        tv_eT_section_name_hint.setVisibility(View.VISIBLE);
        TextView tv_error_section_name = ll.findViewById(R.id.tv_error_section_name);
        et_section_name.setText("Section "+(index+1));
        TextView tv_et_no_of_questions_hint= ll.findViewById(R.id.tv_et_no_of_questions_hint);
        tv_et_no_of_questions_hint.setVisibility(View.VISIBLE);
        TextView tv_error_no_of_questions = ll.findViewById(R.id.tv_error_no_of_questions);
        EditTextCustomClass et_no_of_questions = ll.findViewById(R.id.et_no_of_questions);
        // Keeps references to the last two count fields; with 3 sections, index 1 becomes
        // section_questions_1 and index 2 becomes section_questions_2.
        if (index == no_of_sections-2){
            section_questions_1 = et_no_of_questions;
        }
        if (index == no_of_sections-1 ){
            section_questions_2 = et_no_of_questions;
        }

        // The floating labels follow focus and error state as set up in setEditTextHintAspects.
        setEditTextHintAspects(et_section_name, "Section " + (index + 1), tv_eT_section_name_hint);
        setEditTextHintAspects(et_no_of_questions, "No. Of Questions", tv_et_no_of_questions_hint);

        section_name_et_list.add(et_section_name);
        section_name_tv_list.add(tv_eT_section_name_hint);
        no_of_question_et_list.add(et_no_of_questions);
        no_of_question_tv_list.add(tv_et_no_of_questions_hint);
        section_ll.addView(ll);
    }

    /**
     * Fetches the test's questions, fills the full list and the first section entry, stores the
     * ids sent on to the next screen, and builds the main adapter.
     */
    private void getTestQuestions(String test_id){
        apiService.getTestQuestionsForHomeWorkCreator(test_id).enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                if (response.isSuccessful()){
                    cardView.setVisibility(View.VISIBLE);
                    progress_layout.setVisibility(View.GONE);
                    next_btn.setVisibility(View.VISIBLE);

                    // Every count and slice in this class derives from this list, so
                    // total_questions is taken from its size here.
                    resultsQuestionArray = response.body().getResult();
                    total_questions = resultsQuestionArray.size();
                    total_questions_in_test.setText("No. of Questions : "+total_questions);
                    questionlist.clear();
                    questionlist.addAll(showQuestions1(resultsQuestionArray));

                    // Until the user picks a mode, the whole test is one section named "test" with
                    // the main adapter.
                    question_list_section_wise.add(resultsQuestionArray);

                    section_name_list.clear();
                    section_name_list.add("test");

                    Map maparray = response.body().getClass_subject();
                    ArrayList<Long> chapter_array = response.body().getChapter_array();
                    // Each id is cast to Double because Gson parses untyped JSON numbers that way;
                    // the string therefore ends in ".0".
                    for (int i = 0; i < resultsQuestionArray.size(); i++) {
                        question_id_array.add(String.valueOf((Double) resultsQuestionArray.get(i).get("question_id")));
                    }

                    // The class_subject map must contain subject_array, class_subject_array and
                    // class_id; the lists are stored in their toString form, for example "[3, 5]".
                    ArrayList subject_array = (ArrayList) maparray.get("subject_array");
                    ArrayList class_subject_array = (ArrayList) maparray.get("class_subject_array");
                    class_subject_id_list = class_subject_array.toString();
                    SubjectID = subject_array.toString();
                    ClassID = String.valueOf((Double) maparray.get("class_id"));
                    // A missing chapter list is sent on as the literal "[]".
                    if (chapter_array == null){
                        ChapterArray = "[]";
                    }
                    else {
                        ChapterArray = chapter_array.toString();
                    }
                    // Built last so that the adapter sees the filled questionlist and
                    // resultsQuestionArray.
                    loadQuestions();

                } else {
                    Log.d("errorr", response.toString());
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
                Log.d("failure", t.toString());
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Attaches a new adapter over questionlist and resultsQuestionArray to the main list and makes
     * it the only entry in AdapterList.
     */
    private void loadQuestions() {
        AdapterList.clear();
        RecyclerView questionRc = findViewById(R.id.rc_questions);
        questionAdapterForAssignments = new QuestionAdapterForAssignments(questionlist, resultsQuestionArray, this);
        final LinearLayoutManager LayoutManager = new LinearLayoutManager(context);
        LayoutManager.setOrientation(RecyclerView.VERTICAL);
        questionRc.invalidate();
        questionRc.setLayoutManager(LayoutManager);
        questionRc.setAdapter(questionAdapterForAssignments);
        AdapterList.add(questionAdapterForAssignments);
        questionRc.setVisibility(View.VISIBLE);
    }

    /**
     * Drag callback that allows moves in all four directions and no swipe; each move swaps the
     * entry in both backing lists, so the HTML and the question map stay paired.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // Both lists are swapped so that slicing in OnDoneButtonClick and sending use the
            // order on screen.
            Collections.swap(questionlist, fromPosition, toPosition);
            Collections.swap(resultsQuestionArray, fromPosition, toPosition);
            recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);

            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    /**
     * Creates one server section per name in section_name_list, then builds one record per
     * question with the new section id and the marks typed in its adapter row.
     */
    private void onButtonSendClick() {

        final Gson json = new Gson();
        // Section names are sent as a JSON array string, for example ["Section 1","Section 2"].
        String sections = json.toJson(section_name_list);

        apiService.addTestSection(sections,client_user_id).enqueue(new Callback<AddTestSectionResponse>() {
            @Override
            public void onResponse(Call<AddTestSectionResponse> call, Response<AddTestSectionResponse> response) {
                if (response.isSuccessful()){
                    final ArrayList<Map<String,String>> result_array=new ArrayList<>();
                    // The response must hold one entry per requested section, in the same order,
                    // each with a section_id.
                    final ArrayList<Map> result = response.body().getResult();

                    // Index i links the section name, its question maps, its adapter and the
                    // server's section id; if the lists are not the same length, the lookups below
                    // fail.
                    for (int i=0; i<section_name_list.size();i++) {
                        ArrayList<Map> sectionwise_question_list = question_list_section_wise.get(i);
                        // Mark row j of this adapter belongs to question j of the section's map
                        // list, which holds as long as both were built from the same slice.
                        final ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(i).getQuestionMarkingSchemaArrayList();

                        for (int j=0; j<sectionwise_question_list.size();j++) {
                            Map<String, String> questionMap = new HashMap<>();
                            // The record links the test-to-question entry (testHasQuestions_id) to
                            // its new section together with its three mark values, all as strings.
                            questionMap.put("test_has_question_id", sectionwise_question_list.get(j).get("testHasQuestions_id").toString());
                            questionMap.put("section_id", result.get(i).get("section_id").toString());
                            questionMap.put("question_positive_marks", questionMarkingSchemaArrayList.get(j).getQuestion_positive_marks_et().getText().toString());
                            questionMap.put("question_negative_marks", questionMarkingSchemaArrayList.get(j).getQuestion_negative_marks_et().getText().toString());
                            questionMap.put("question_unanswered_marks", questionMarkingSchemaArrayList.get(j).getQuestion_unanswered_marks_et().getText().toString());
                            result_array.add(questionMap);
                        }
                    }

                    // All records of all sections go in a single JSON array to one update call.
                    String question_array_string = json.toJson(result_array);

                    apiCallToupdateMarksAndSectionsOfQuestionsInTest(question_array_string);

                } else {
                    Log.d("errorr", response.toString());
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddTestSectionResponse> call, Throwable t) {
                Log.d("errorr", t.toString());
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts every question's section and marks; on success it picks the batch source for the send
     * screen by the stored role id.
     */
    private void apiCallToupdateMarksAndSectionsOfQuestionsInTest(String question_array_string) {
        apiService.updateMarksAndSectionsOfQuestionsInTest(question_array_string)
                .enqueue(new Callback<Map>() {
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {
                        if (response.isSuccessful()){
                            // The role id is compared as the string "4.0"; any other value takes
                            // the sendForTeacher path.
                            if (role_role_id.equals("4.0")) {
                                sendForAdmin();
                            } else {
                                sendForTeacher();
                            }
                            Toast.makeText(getApplicationContext(), "Successful", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("errorr", response.toString());
                            Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "failure", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Validates the user-defined sections and, when every name and count is filled, slices the
     * questions in order into those sections and builds one titled list per section.
     */
    private void OnDoneButtonClick() {
        allfilled=true;
        // Resets the marks panel first, because the adapters it targets are rebuilt below.
        FullPaperOnClick();
        // Kept so that a failed validation can restore the section names in use before.
        ArrayList<String> previous_section_names = new ArrayList<>(section_name_list);
        section_name_list.clear();
        no_of_questions_list.clear();

        // Snapshots the text of each section's name and count field; no_of_sections must match the
        // sizes of the field lists.
        for (int i=0; i<no_of_sections; i++) {
            section_name_list.add(section_name_et_list.get(i).getText().toString());
            no_of_questions_list.add(no_of_question_et_list.get(i).getText().toString());
        }

        // Clears earlier error marks, then flags every empty name or count field and colors its
        // label.
        for (int i=0; i<no_of_sections; i++){
            section_name_et_list.get(i).setHaveError(false);
            section_name_et_list.get(i).refreshDrawableState();
            no_of_question_et_list.get(i).setHaveError(false);
            no_of_question_et_list.get(i).refreshDrawableState();
            if (TextUtils.isEmpty(section_name_list.get(i))) {
                section_name_et_list.get(i).setHaveError(true);
                section_name_et_list.get(i).refreshDrawableState();
                section_name_tv_list.get(i).setTextColor(Color.parseColor("#ff0000"));
                allfilled=false;
            }
            if (TextUtils.isEmpty(no_of_questions_list.get(i))){
                no_of_question_et_list.get(i).setHaveError(true);
                no_of_question_et_list.get(i).refreshDrawableState();
                no_of_question_tv_list.get(i).setTextColor(Color.parseColor("#ff0000"));
                allfilled=false;
            }
        }

        if (allfilled){

            // Scrolls below the settings card so that the rebuilt section lists come into view.
            main_scroll_view.scrollTo(0,cardView.getBottom());
            ArrayList<StringBuilder> section_question_list;
            question_list_section_wise.clear();
            isSectionsDivided=true;
            rc_layout.removeAllViews();
            AdapterList.clear();

            rc_layout.setVisibility(View.VISIBLE);
            rc_full_question_layout.setVisibility(View.GONE);

            // Sections take consecutive ranges: with 10 questions and counts 4 and 6, section 1
            // gets [0,4) and section 2 gets [4,10).
            int start_range=0;
            int end_range=0;

            for (int j=0; j<section_name_list.size(); j++) {

                LinearLayout ll=  (LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_layout_for_test, null);

                int no_of_questions=(Integer.parseInt(no_of_questions_list.get(j)));
                ArrayList<Map> section_array = new ArrayList<>();
                section_question_list = new ArrayList<>();
                // Counts are parsed as integers; validation has only checked that they are not
                // empty.
                end_range = start_range + no_of_questions;

                // When the range runs past the end, the section is clipped: with 10 questions and
                // counts 4 and 8, the second section gets [4,10) and its stored count becomes "6".
                if (end_range <= resultsQuestionArray.size()){
                    section_array.addAll(resultsQuestionArray.subList(start_range,end_range));
                    section_question_list.addAll(questionlist.subList(start_range,end_range));
                }
                else {
                    // A section that starts past the end gets no questions and a stored count of
                    // "0".
                    if (start_range > resultsQuestionArray.size()){
                        no_of_questions_list.set(j,"0");
                    } else {
                        int remaining_questions = resultsQuestionArray.size() - start_range ;
                        no_of_questions_list.set(j,""+remaining_questions);
                        section_array.addAll(resultsQuestionArray.subList(start_range, resultsQuestionArray.size()));
                        section_question_list.addAll(questionlist.subList(start_range,resultsQuestionArray.size()));
                    }
                }
                question_list_section_wise.add(section_array);
                // The next section starts where this one's requested range ended, even when it was
                // clipped.
                start_range = end_range;

                TextView tv_section_name= ll.findViewById(R.id.section_name);
                TextView tv_no_of_questions= ll.findViewById(R.id.no_of_questions);
                RecyclerView questionRc= ll.findViewById(R.id.rc_section_questions);
                tv_section_name.setText(section_name_list.get(j));
                // The label shows the count as entered; the clipped value is kept only in
                // no_of_questions_list.
                tv_no_of_questions.setText("Questions: "+no_of_questions);
                questionRc.setNestedScrollingEnabled(false);
                // Each section has its own adapter over its slices, added to AdapterList in
                // section order for the send step.
                final QuestionAdapterForAssignments questionAdapter = new QuestionAdapterForAssignments(section_question_list, section_array, this);
                final LinearLayoutManager LayoutManager = new LinearLayoutManager(context);
                LayoutManager.setOrientation(RecyclerView.VERTICAL);
                questionRc.invalidate();
                questionRc.setLayoutManager(LayoutManager);
                questionRc.setAdapter(questionAdapter);
                AdapterList.add(questionAdapter);

                rc_layout.addView(ll);
            }
        } else {
            // On failure the previous section names are restored, so the data to send still has
            // names aligned with the previous sections.
            section_name_list.clear();
            section_name_list.addAll(previous_section_names);
            no_of_questions_list.clear();
        }
    }

    /**
     * Values taken from the fetched test in getTestQuestions and passed as extras to the send
     * screen.
     */
    String class_subject_id_list,SubjectID,ClassID,ChapterArray;
    /**
     * Loads every batch of the coaching client and opens ActivitySendAssignment with them and the
     * test's details.
     */
    public void sendForAdmin() {
        apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call,
                                   Response<ClassSubjectResponse> response) {

                // An unsuccessful or empty response stops here with a message, and no screen is
                // opened.
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                    return;
                }
                final ArrayList<Map> mapArrayListBatchs = response.body().getResult();

                Intent intent2 = new Intent(ActivityAssignmentQuestionsOfHomeWorkCreator.this, ActivitySendAssignment.class);
                // The test name comes from the editable name field, so any edit made on this
                // screen is passed on.
                intent2.putExtra("test_id", getIntent().getStringExtra("test_id"));
                intent2.putExtra("test_name", et_assignment_name.getText().toString());
                // The language is read from a static field of ActivityHomeWorkCreator, the same
                // one that showQuestions1 uses.
                intent2.putExtra("original_language_type", ActivityHomeWorkCreator.test_language_st);
                intent2.putExtra("mapArrayListBatchs", mapArrayListBatchs);
                intent2.putExtra("question_array", question_id_array.toString());
                intent2.putExtra("class_subject_id_list", class_subject_id_list);
                intent2.putExtra("chapter_array", ChapterArray);
                intent2.putExtra("fromWhere",fromWhere);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Same hand-off as sendForAdmin, but the batch list comes from the teacher's own batches,
     * requested with the stored user id and token.
     */
    public void sendForTeacher() {
        apiService.getBatchesOfTeacher(client_user_id, token)
                .enqueue(new Callback<BatchList>() {
                    @Override
                    public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                        if (!response.isSuccessful() || response.body() == null) {
                            Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A false session status logs the user out through Utility instead of
                        // opening the send screen.
                        if (response.body().getSession_status()){
                            final BatchList batchListAdmin = response.body();

                            final ArrayList<Map>classList = batchListAdmin.getResult();
                            Intent intent2 = new Intent(ActivityAssignmentQuestionsOfHomeWorkCreator.this, ActivitySendAssignment.class);
                            intent2.putExtra("test_id", getIntent().getStringExtra("test_id"));
                            intent2.putExtra("test_name", et_assignment_name.getText().toString());
                            intent2.putExtra("original_language_type", ActivityHomeWorkCreator.test_language_st);
                            intent2.putExtra("mapArrayListBatchs", classList);
                            intent2.putExtra("question_array", question_id_array.toString());
                            intent2.putExtra("class_subject_id_list", class_subject_id_list);
                            intent2.putExtra("chapter_array", ChapterArray);
                            intent2.putExtra("fromWhere",fromWhere);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent2);

                        } else {
                            Utility.logout(ActivityAssignmentQuestionsOfHomeWorkCreator.this,true);
                        }
                    }
                    @Override
                    public void onFailure(Call<BatchList> call, Throwable t) {
                    }
                });

    }

    /**
     * Shows the full-paper marks panel, resets its fields to 1, 0 and 0, and adds watchers that
     * copy each edit into every question row of every adapter in AdapterList.
     */
    private void FullPaperOnClick() {
        tv_full_paper.setTextColor(getResources().getColor(R.color.white));
        tv_full_paper.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
        tv_section_wise.setTextColor(getResources().getColor(R.color.black));
        tv_section_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        tv_question_wise.setTextColor(getResources().getColor(R.color.black));
        tv_question_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_full_paper.getBackground().setTint(getAccentColor());
        }
        full_paper_ll.setVisibility(View.VISIBLE);
        section_wise_ll.setVisibility(View.GONE);
        question_wise_ll.setVisibility(View.GONE);

        // The panel now holds a single set of fields, so the marks list is rebuilt with one entry.
        questionMarkingSchemaArrayList.clear();
        EditTextCustomClass correct_marks_et = findViewById(R.id.correct_marks);
        EditTextCustomClass incorrect_marks_et = findViewById(R.id.incorrect_marks);
        EditTextCustomClass unanswered_marks_et = findViewById(R.id.unanswered_marks);
        // The defaults are set before the watchers below are added, so this call itself does not
        // push them through those new watchers.
        correct_marks_et.setText("1");
        incorrect_marks_et.setText("0");
        unanswered_marks_et.setText("0");
        questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(correct_marks_et,incorrect_marks_et,unanswered_marks_et));

        correct_marks_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Walks every section's adapter, so one full-paper value covers all questions
                // whatever the sectioning.
                for (int j=0; j<AdapterList.size(); j++){
                    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(j).getQuestionMarkingSchemaArrayList();
                    for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                        questionMarkingSchemaArrayList.get(i).getQuestion_positive_marks_et().setText(correct_marks_et.getText());
                    }
                }
            }
        });

        incorrect_marks_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (int j=0; j<AdapterList.size(); j++){
                    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(j).getQuestionMarkingSchemaArrayList();
                    for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                        questionMarkingSchemaArrayList.get(i).getQuestion_negative_marks_et().setText(incorrect_marks_et.getText());
                    }
                }
            }
        });

        unanswered_marks_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                for (int j=0; j<AdapterList.size(); j++){
                    ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(j).getQuestionMarkingSchemaArrayList();
                    for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                        questionMarkingSchemaArrayList.get(i).getQuestion_unanswered_marks_et().setText(unanswered_marks_et.getText());
                    }
                }
            }
        });
    }

    /**
     * Shows one row of marks fields per section, each of which copies its edits only into the
     * question rows of the adapter at the same index.
     */
    private void SectionWiseOnClick() {
        tv_section_wise.setTextColor(getResources().getColor(R.color.white));
        tv_section_wise.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
        tv_full_paper.setTextColor(getResources().getColor(R.color.black));
        tv_full_paper.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        tv_question_wise.setTextColor(getResources().getColor(R.color.black));
        tv_question_wise.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_section_wise.getBackground().setTint(getAccentColor());
        }
        full_paper_ll.setVisibility(View.GONE);
        section_wise_ll.setVisibility(View.VISIBLE);
        question_wise_ll.setVisibility(View.GONE);
        // Rows are rebuilt on every visit, so old fields and their watchers are dropped.
        section_wise_ll.removeAllViews();

        questionMarkingSchemaArrayList.clear();

        // Rows are built only when the sections are split; otherwise the panel stays empty.
        if (isSectionsDivided) {

            for (int i = 0; i < no_of_sections; i++) {

                LinearLayout ll = (LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_wise_marks_list_items, null);

                TextView section_name_for_marks = ll.findViewById(R.id.section_name_for_marks);
                EditTextCustomClass correct_marks_et = ll.findViewById(R.id.correct_marks);
                EditTextCustomClass incorrect_marks_et = ll.findViewById(R.id.incorrect_marks);
                EditTextCustomClass unanswered_marks_et = ll.findViewById(R.id.unanswered_marks);

                questionMarkingSchemaArrayList.add(new QuestionMarkingSchema(correct_marks_et,incorrect_marks_et,unanswered_marks_et));
                // Uses no_of_sections and section_name_list, which must both describe the current
                // sections with AdapterList holding one adapter per section.
                section_name_for_marks.setText(section_name_list.get(i));
                // Captured as a final copy so that each row's watchers keep targeting their own
                // section's adapter.
                final int section_index = i;

                correct_marks_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(section_index).getQuestionMarkingSchemaArrayList();
                        for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                            questionMarkingSchemaArrayList.get(i).getQuestion_positive_marks_et().setText(correct_marks_et.getText());
                        }
                    }
                });
                incorrect_marks_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(section_index).getQuestionMarkingSchemaArrayList();
                        for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                            questionMarkingSchemaArrayList.get(i).getQuestion_negative_marks_et().setText(incorrect_marks_et.getText());
                        }
                    }
                });

                unanswered_marks_et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        ArrayList<QuestionMarkingSchema> questionMarkingSchemaArrayList = AdapterList.get(section_index).getQuestionMarkingSchemaArrayList();
                        for (int i = 0; i < questionMarkingSchemaArrayList.size(); i++){
                            questionMarkingSchemaArrayList.get(i).getQuestion_unanswered_marks_et().setText(unanswered_marks_et.getText());
                        }
                    }
                });
                section_wise_ll.addView(ll);
            }
        }
    }

    /**
     * Requests the test's questions grouped by subject, then makes each subject a section with its
     * own adapter and adds a summary row with the subject's question count.
     */
    private void getQuestionsSubjectWise() {
        String test_id = getIntent().getStringExtra("test_id");

        apiService.getTestQuestionsSubjectWiseForHomeWorkCreator(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful()){
                    LinearLayout ll;
                    TextView subject_name;
                    TextView no_of_questions;
                    ArrayList<StringBuilder> subject_question_list;

                    AdapterList.clear();
                    rc_layout.setVisibility(View.VISIBLE);
                    rc_full_question_layout.setVisibility(View.GONE);
                    rc_layout.removeAllViews();

                    section_name_list.clear();
                    question_list_section_wise.clear();

                   // The result maps each subject name to the list of its question maps.
                   final Map<String, ArrayList<Map>> results = response.body().getResult();

                   final ArrayList<String> subject_name_list=new ArrayList<>();
                   final ArrayList<Integer> questions_count_array=new ArrayList<>();

                    // Keys are read once into a list, so the section order, adapter order and
                    // summary order all follow this single pass over the map.
                    for (String key : results.keySet()) {
                        subject_name_list.add(key.toString());
                        section_name_list.add(key.toString());
                    }
                    // Updated here because SectionWiseOnClick loops over no_of_sections.
                    no_of_sections = subject_name_list.size();

                    for (int i=0; i<subject_name_list.size(); i++){
                        ArrayList<Map> subject_array = results.get(subject_name_list.get(i));
                        // The three parallel lists are filled in the same order as
                        // subject_name_list, which the send step relies on.
                        question_list_section_wise.add(subject_array);
                        questions_count_array.add(subject_array.size());
                        ll=  (LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.section_layout_for_test, null);
                        subject_question_list = showQuestions1(subject_array);
                        subject_name = ll.findViewById(R.id.section_name);
                        no_of_questions = ll.findViewById(R.id.no_of_questions);
                        RecyclerView questionRc = ll.findViewById(R.id.rc_section_questions);
                        subject_name.setText(subject_name_list.get(i));
                        no_of_questions.setText("Questions: "+ subject_array.size() );
                        questionRc.setNestedScrollingEnabled(false);
                        // The adapter receives this activity through context, which
                        // initializeparameters set to this.
                        final QuestionAdapterForAssignments questionAdapter = new QuestionAdapterForAssignments(subject_question_list, subject_array, (ActivityAssignmentQuestionsOfHomeWorkCreator) context);
                        final LinearLayoutManager LayoutManager = new LinearLayoutManager(context);
                        LayoutManager.setOrientation(RecyclerView.VERTICAL);
                        questionRc.invalidate();
                        questionRc.setLayoutManager(LayoutManager);
                        questionRc.setAdapter(questionAdapter);
                        AdapterList.add(questionAdapter);
                        rc_layout.addView(ll);
                    }

                    // Summary table: one row per subject with its question count.
                    subject_wise_ll.removeAllViews();

                        for (int i=0; i<subject_name_list.size(); i++) {
                            ll =  (LinearLayout) View.inflate(ActivityAssignmentQuestionsOfHomeWorkCreator.this, R.layout.subject_list_items , null);
                            // Every second row, starting with the first, gets a tinted background.
                            if (i%2==0){
                                ll.setBackgroundColor(Color.parseColor("#F1F9FF"));
                            }
                            subject_name = ll.findViewById(R.id.subject_name);
                            no_of_questions = ll.findViewById(R.id.no_of_questions);
                            subject_name.setText(subject_name_list.get(i));
                            no_of_questions.setText(""+ questions_count_array.get(i) );
                            subject_wise_ll.addView(ll);
                        }
                    } else {
                    Toast.makeText(getApplicationContext(), "Unsuccessful", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Failure", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds one HTML string per question: the question text, its image if any, the options
     * lettered from A with their images, and an answer line.
     */
    public ArrayList<StringBuilder> showQuestions1(ArrayList<Map> mapQuestions) {

        ArrayList<StringBuilder> question_list= new ArrayList<>();

        for (int i = 0; i < mapQuestions.size(); i++) {

            String question = "";
            // Language is read from the static field on ActivityHomeWorkCreator; "english" and
            // "hindi" (any case) pick different text and option keys, and any other value leaves
            // the text empty and the options empty.
            String text_type = ActivityHomeWorkCreator.test_language_st;
            ArrayList<Map> mapOptions = new ArrayList<>();
            if (text_type.equalsIgnoreCase("english")) {
                question = (String) mapQuestions.get(i).get("question_text");
                mapOptions = (ArrayList) mapQuestions.get(i).get("option_array");
            } else if (text_type.equalsIgnoreCase("hindi")) {
                question = (String) mapQuestions.get(i).get("hindi_text");
                mapOptions = (ArrayList)mapQuestions.get(i).get("hindi_option_array");
            }

            StringBuilder questionsb = new StringBuilder();
            questionsb.append(question);

            // Every question map must carry a question_image key, since toString is called on its
            // value; an empty string adds no image.
            String question_image = mapQuestions.get(i).get("question_image").toString();
            if (!TextUtils.isEmpty(question_image)) {
                String answer_image_varaible = question_image;
                questionsb.append("<br />" +
                        "<html>" +
                        "<body>" +
                        "<style>" +
                        "img{display: inline; height: auto; max-width: 100%;}" +
                        "</style>" +
                        "<img src=\"" + answer_image_varaible + "\" />" +
                        "</body>" +
                        "</html>");
            }

            // Each option is preceded by two line breaks and its bold letter.
            for (int j = 0; j < mapOptions.size(); j++) {

                Map mapOption = mapOptions.get(j);
                char alphabet_char = 'A';
                // Option index 0 becomes 'A' (code 65), 1 becomes 'B' and so on; indexes outside
                // the checked range keep 'A'.
                if (j >= 0 && j < 27) {
                    alphabet_char = (char) (j + 65);
                }
                String alphabet = String.valueOf(alphabet_char);

                // Option text and image are read as strings; an option without an image gets only
                // its text.
                String option = (String) mapOption.get("text");
                questionsb.append("<br />");
                questionsb.append("<br />");
                questionsb.append("" + "<B>" + "&nbsp&nbsp&nbsp" + alphabet + ". " + "</B>" + option);

                String image = (String) mapOption.get("image");
                if (!TextUtils.isEmpty(image)) {
                    String answer_image_varaible = image;
                    questionsb.append("<br />" +
                            "<html>" +
                            "<head>" +
                            "</head>" +
                            "<body>" +
                            "<style>" +
                            "img{display: inline; height: auto; max-width: 100%;}" +
                            "</style>" +
                            "<img src=\"" + answer_image_varaible + "\" alt=\"My emotion\"/>" +
                            "</body>" +
                            "</html>");
                }
            }
            questionsb.append("<br />");
            // Brackets are stripped from the answer's string form, so a value printed as "[A, C]"
            // is shown as "A, C".
            String correct_answer = mapQuestions.get(i).get("question_answer").toString();
            correct_answer = correct_answer.replace("[","").replaceAll("]","");
            questionsb.append("<br />").append("Answer: "+correct_answer).append("<br />");

            question_list.add(questionsb);
        }
        return question_list;
    }

    /**
     * Moves the hint between the field and its label on focus: while focused, the label is shown
     * in red on error or in the accent color otherwise, and the inline hint is cleared.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getResources().getColor( R.color.black_eight_seven));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }
}
