/*
 * Walks a teacher through four steps to set up an assignment: pick one class, toggle one or more
 * of its subjects, move chapters between an unselected and a selected list, and set a question
 * count on a seek bar. The class list, with each class's subjects nested inside it, is fetched
 * once on create. Each subject toggle that leaves at least one subject selected fetches chapters
 * again and wipes earlier chapter choices. Selections live in instance lists shared by the click
 * handlers, and setStepVisibility hides later steps when an earlier one is cleared. The done
 * button sends the collected ids as JSON strings to ActivityAssignmentQuestions.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAssignmentCreator extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in the constructor, so it refers to the most recently constructed instance of this
     * screen.
     */
    public static Activity fa;
    Button button_done;
    LinearLayout ll_selected_chapters, ll_unselected_chapters;
    ScrollView sv_selected_chapters;
    TextView tv_selected, tv_selected_chapters_count, tv_step2, tv_step3, tv_step4;
    LinearLayout ll_subjects_list, ll_classes_list;
    LinearLayout ll_step2_corner, ll_step3_corner, ll_step4_corner;
    LinearLayout ll_subject, ll_chapters, ll_total_question;
    /**
     * class_id holds the tapped class id as the text of a Double, for example "7.0", and is null
     * while no class is chosen.
     */
    String subject_id, class_id;
    CardView cv_select_chapter, cv_steps;
    TextView tv_select_chapter, tv_done_chapters, tv_cancel_chapters;
    CheckBox cb_select_all;
    String token;
    private String client_user_id, client_id;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    BubbleSeekBar questions_seek_bar;
    /**
     * Starts at "10" until the seek bar reports progress, and is passed on as a string extra.
     */
    String total_number_of_questions = "10";
    /**
     * Parallel lists that gain and lose entries together on each subject toggle. Both are cleared
     * whenever a class is picked.
     */
    ArrayList<String> arrayListSelectedClassSubjectId = new ArrayList<>();
    ArrayList<String> arrayListSelectedSubjectId = new ArrayList<>();
    LinearLayout ll_main;
    /**
     * Chapter maps from the server. A map moves between the unselected and selected lists on each
     * tap.
     */
    ArrayList<Map> unselected_chapter_list = new ArrayList<>();
    ArrayList<Map> selected_chapter_list = new ArrayList<>();
    /**
     * Mirrors selected_chapter_list by chapter id. It is the list sent on done.
     */
    ArrayList<String> selected_chapter_id_array = new ArrayList<>();

    /**
     * Must run after setContentView, because it looks up views. Session values missing from
     * "Mydata" fall back to the key name itself, for example token becomes "token".
     */
    public void init() {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", "token");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_id", "client_id");
        apiService = retroClient.getApiService(this);
        ll_unselected_chapters = findViewById(R.id.ll_unselected_chapters);
        ll_selected_chapters = findViewById(R.id.ll_selected_chapters);
        sv_selected_chapters = findViewById(R.id.sv_selected_chapters);
        tv_selected = findViewById(R.id.tv_selected);
        cb_select_all = findViewById(R.id.cb_select_all);
        cb_select_all.setVisibility(View.GONE);
        ll_subjects_list = findViewById(R.id.ll_subjects_list);
        ll_classes_list = findViewById(R.id.ll_classes_list);
        ll_step2_corner = findViewById(R.id.ll_step2_corner);
        ll_step3_corner = findViewById(R.id.ll_step3_corner);
        ll_step4_corner = findViewById(R.id.ll_step4_corner);
        ll_subject = findViewById(R.id.ll_subject);
        ll_chapters = findViewById(R.id.ll_chapters);
        ll_total_question = findViewById(R.id.ll_total_question);
        tv_step2 = findViewById(R.id.tv_step2);
        tv_step3 = findViewById(R.id.tv_step3);
        tv_step4 = findViewById(R.id.tv_step4);
        tv_select_chapter = findViewById(R.id.tv_select_chapter);
        tv_done_chapters = findViewById(R.id.tv_done_chapters);
        tv_cancel_chapters = findViewById(R.id.tv_cancel_chapters);
        tv_selected_chapters_count = findViewById(R.id.tv_selected_chapters_count);
        cv_select_chapter = findViewById(R.id.cv_select_chapter);
        cv_steps = findViewById(R.id.cv_steps);
        button_done = findViewById(R.id.button_done);
        button_done.setText(getActivity("next"));
        questions_seek_bar = findViewById(R.id.questions_seek_bar);
        questions_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Fires on every change, whether or not it came from the user, so the stored count
                // always follows the bar.
                total_number_of_questions = String.valueOf(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("assignment_creator"));
        ((TextView) findViewById(R.id.tv_step1)).setText(getActivity("step_1"));
        ((TextView) findViewById(R.id.tv_step2)).setText(getActivity("step_2"));
        ((TextView) findViewById(R.id.tv_step3)).setText(getActivity("step_3"));
        ((TextView) findViewById(R.id.tv_step4)).setText(getActivity("step_4"));
        ((TextView) findViewById(R.id.tv_class)).setText(getActivity("class"));
        ((TextView) findViewById(R.id.tv_subject)).setText(getActivity("subject"));
        ((TextView) findViewById(R.id.tv_total_questions)).setText(getActivity("total_questions"));
        ((TextView) findViewById(R.id.tv_unselected)).setText(getActivity("chapter"));
        button_done.setOnClickListener(this);
        tv_select_chapter.setOnClickListener(this);
        tv_select_chapter.setText(getActivity("select_chapter"));
        tv_done_chapters.setOnClickListener(this);
        tv_done_chapters.setText(getActivity("next"));
        tv_cancel_chapters.setOnClickListener(this);
        tv_cancel_chapters.setText(getActivity("cancel"));
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public ActivityAssignmentCreator() {
        fa = this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_creator);
        // init must come before the request, because it sets apiService and the session values the
        // call uses.
        init();
        getClassAndSubject();
    }

    /**
     * A null body or a false session status logs the user out. A network failure is ignored,
     * leaving the class list empty.
     */
    public void getClassAndSubject() {
        Call<ClassSubjectResponse> call = apiService.getClassesForHomeworkCreator(token, client_user_id, client_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, final Response<ClassSubjectResponse> response) {
                if (response.body() != null && response.body().getSession_status()) {
                    ArrayList<Map> arrayList = response.body().getResult();
                    setFilters(ll_classes_list, arrayList, "class");
                } else {
                    Utility.logout(ActivityAssignmentCreator.this, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds ll from scratch, one row per map. Class rows show class_name and subject rows show
     * subject_name. Each row's tap hands its index to filterClicked, together with the same list
     * and filter type.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view;
            if (filterType.equalsIgnoreCase("class")) {
                view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            final TextView tv = view.findViewById(R.id.tv_class_name);
            if (filterType.equalsIgnoreCase("class")) {
                tv.setText((String) arrayList.get(i).get("class_name"));
                // Running inside the loop, the reset happens only when the list has at least one
                // entry, so an empty list keeps the previous id.
                class_id = null;
            } else if (filterType.equalsIgnoreCase("subject")) {
                tv.setText((String) arrayList.get(i).get("subject_name"));
                subject_id = null;
            }
            // The anonymous listener needs an effectively final copy of the loop index.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, arrayList, filterType, tv);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * A class tap picks one class and collapses the list to it. A subject tap toggles that subject
     * in or out of a multi-selection.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType, TextView tv_clicked) {
        if (filterType.equalsIgnoreCase("class")) {
            // A new class invalidates every subject chosen under the previous one.
            arrayListSelectedClassSubjectId.clear();
            arrayListSelectedSubjectId.clear();
            setStepVisibility(true, ll_step2_corner, ll_subject, tv_step2);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            TextView tv = view.findViewById(R.id.tv_class_name);
            tv.setText((String) arrayList.get(i).get("class_name"));
            // The value is cast to Double, so String.valueOf gives its decimal form: a class_id of
            // 7 becomes "7.0".
            class_id = String.valueOf((Double) arrayList.get(i).get("class_id"));
            // Subjects come from the chosen class's nested subject_array. setFilters also resets
            // subject_id to null when that array is non-empty.
            setFilters(ll_subjects_list, (ArrayList<Map>) arrayList.get(i).get("subject_array"), "subject");
            // Replace the class list with the highlighted chosen class followed by a cross to reset it
            ll.removeAllViews();
            // The tapped name sits inside its inflated row. Detaching it lets it be added to ll
            // directly, because addView throws if a view already has a parent.
            if (tv.getParent() != null) {
                ((ViewGroup) tv.getParent()).removeView(tv);
            }
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
            // Drawable.setTint needs API 21, so older devices keep the plain blue background.
            if (Build.VERSION.SDK_INT >= 21) {
                tv.getBackground().setTint(getAccentColor());
            }
            ll.addView(tv);
            // The cross row calls crossClicked, which restores the full class list from the same
            // arrayList.
            View view_cross = inflater.inflate(R.layout.object_cross, ll, false);
            view_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    crossClicked(ll, arrayList, filterType);
                }
            });
            ll.addView(view_cross);
        } else if (filterType.equalsIgnoreCase("subject")) {
            // Both ids are read as Doubles and turned into strings, so they must match the entries
            // already in the lists, for example "12.0".
            String clicked_class_subject_id = String.valueOf((Double) arrayList.get(i).get("class_subject_id"));
            String clicked_subject_id = String.valueOf((Double) arrayList.get(i).get("subject_id"));
            // A second tap on a selected subject removes both of its ids and restores the
            // unselected look.
            if (arrayListSelectedClassSubjectId.contains(clicked_class_subject_id)) {
                arrayListSelectedClassSubjectId.remove(clicked_class_subject_id);
                arrayListSelectedSubjectId.remove(clicked_subject_id);
                tv_clicked.setTextColor(getResources().getColor(R.color.black));
                tv_clicked.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
            } else {
                arrayListSelectedClassSubjectId.add(clicked_class_subject_id);
                arrayListSelectedSubjectId.add(clicked_subject_id);
                tv_clicked.setTextColor(getResources().getColor(R.color.white));
                tv_clicked.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                if (Build.VERSION.SDK_INT >= 21) {
                    tv_clicked.getBackground().setTint(getAccentColor());
                }
            }
            // While any subject remains selected, chapters are fetched again for all of them. With
            // none left, steps 3 and 4 and the done button are hidden.
            if (arrayListSelectedClassSubjectId.size() != 0) {
                getChapters();
                setStepVisibility(true, ll_step3_corner, ll_chapters, tv_step3);
            } else {
                setStepVisibility(false, ll_step3_corner, ll_chapters, tv_step3);
                setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);
                button_done.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For the class filter, hides every later step and the done button before the list is rebuilt.
     * The rebuild via setFilters also resets class_id or subject_id.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList, String filterType) {
        if (filterType.equalsIgnoreCase("class")) {
            class_id = null;
            setStepVisibility(false, ll_step2_corner, ll_subject, tv_step2);
            setStepVisibility(false, ll_step3_corner, ll_chapters, tv_step3);
            setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);
            button_done.setVisibility(View.GONE);
        } else if (filterType.equalsIgnoreCase("subject")) {
            subject_id = null;
        }
        setFilters(ll, arrayList, filterType);
    }

    /**
     * The step's corner and content show while its numbered label hides, or the reverse. INVISIBLE
     * keeps the layout space, so the steps do not shift.
     */
    public void setStepVisibility(Boolean visible, LinearLayout ll_step_corner, LinearLayout ll_type, TextView tv_step) {
        if (visible) {
            ll_step_corner.setVisibility(View.VISIBLE);
            ll_type.setVisibility(View.VISIBLE);
            tv_step.setVisibility(View.INVISIBLE);
        } else {
            ll_step_corner.setVisibility(View.INVISIBLE);
            ll_type.setVisibility(View.INVISIBLE);
            tv_step.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends class_id and the selected subject ids as a JSON array, for example ["3.0","4.0"].
     * Responses are handled in arrival order, so a slower earlier call can overwrite a later one.
     */
    public void getChapters() {
        Gson gson = new Gson();
        String list_in_string = gson.toJson(arrayListSelectedSubjectId);
        Call<ClassSubjectResponse> callGetChapters = apiService.getChaptersOfClassSubject(class_id, list_in_string);
        callGetChapters.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Every response, even one with no body, clears both chapter panels and the
                // chapter choices, and hides step 4 and the done button.
                ll_unselected_chapters.removeAllViews();
                ll_selected_chapters.removeAllViews();
                tv_selected_chapters_count.setText(getActivity("click_to_select_chapters"));
                selected_chapter_list.clear();
                unselected_chapter_list.clear();
                selected_chapter_id_array.clear();
                setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);
                button_done.setVisibility(View.GONE);
                // A missing body leaves both chapter lists empty.
                if (response.body() == null) {
                    return;
                }
                // Replaces the list object itself, so the list that addUnselectedBatches'
                // listeners remove from is the fresh one.
                unselected_chapter_list = response.body().getResult();
                for (int j = 0; j < unselected_chapter_list.size(); j++) {
                    addUnselectedBatches(unselected_chapter_list.get(j));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Adds a tappable chapter row. A tap records the id, moves the map into selected_chapter_list,
     * drops this row and draws a selected row for the same map.
     */
    public void addUnselectedBatches(final Map batch) {
        final View layout = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_unselected_chapters, false);
        TextView tv_batch_name = layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("chapter_name"));
        ll_unselected_chapters.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_chapter_id_array.add(String.valueOf((Double) batch.get("chapter_id")));
                selected_chapter_list.add(batch);
                // List.remove uses Map equality, so if two chapters have identical maps, the first
                // match is removed.
                unselected_chapter_list.remove(batch);
                ll_unselected_chapters.removeView(layout);
                addSelectedBatches(batch);
            }
        });
        // Runs once per added row, so loading n chapters updates the count labels n times.
        changeChapterCount();
    }

    /**
     * Mirrors addUnselectedBatches in the other direction. A tap drops the chapter id and returns
     * the map to the unselected list and panel.
     */
    public void addSelectedBatches(final Map batch) {
        final View layout = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_selected_chapters, false);
        TextView tv_batch_name = layout.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) batch.get("chapter_name"));
        if (Build.VERSION.SDK_INT >= 21) {
            // Tinting keeps the row's own background shape on API 21 and later. Older versions
            // replace it with a flat colour.
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }
        ll_selected_chapters.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_chapter_id_array.remove(String.valueOf((Double) batch.get("chapter_id")));
                unselected_chapter_list.add(batch);
                selected_chapter_list.remove(batch);
                ll_selected_chapters.removeView(layout);
                addUnselectedBatches(batch);
            }
        });
        // Posting delays the scroll until after layout, so the newly added row is included and
        // shown at the bottom.
        sv_selected_chapters.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_chapters.fullScroll(View.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    public void changeChapterCount() {
        // The count is joined to the translated word with no separator, for example 3 followed by
        // the "selected" text.
        tv_selected.setText(selected_chapter_list.size() + getActivity("selected"));
        // Step 4 is shown only while at least one chapter is selected. The done and cancel
        // handlers rely on this to decide whether the done button appears.
        if (selected_chapter_list.size() != 0) {
            tv_selected_chapters_count.setText(selected_chapter_list.size() + " " + getActivity("chapter") + getActivity("selected"));
            setStepVisibility(true, ll_step4_corner, ll_total_question, tv_step4);
        } else {
            tv_selected_chapters_count.setText(getActivity("click_to_select_chapters"));
            setStepVisibility(false, ll_step4_corner, ll_total_question, tv_step4);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Ids travel as JSON strings. test_name is empty and language_type is fixed to english
            // for this entry point.
            case R.id.button_done:
                Gson gson = new Gson();
                String list_in_string_chapter = gson.toJson(selected_chapter_id_array);
                String list_in_string_class_subject = gson.toJson(arrayListSelectedClassSubjectId);
                Intent intent = new Intent(this, ActivityAssignmentQuestions.class);
                intent.putExtra("test_name", "");
                intent.putExtra("fromWhere", "activityAssignmentCreator");
                intent.putExtra("language_type", "english");
                intent.putExtra("no_of_question", total_number_of_questions);
                intent.putExtra("chapter_array", list_in_string_chapter);
                intent.putExtra("ClassID", class_id);
                intent.putExtra("SubjectID", subject_id);
                intent.putExtra("class_subject_id_list", list_in_string_class_subject);
                startActivity(intent);
                break;
            // Swaps the steps card for the chapter picker, and hides the done button while the
            // picker is open.
            case R.id.tv_select_chapter:
                cv_steps.setVisibility(View.GONE);
                cv_select_chapter.setVisibility(View.VISIBLE);
                button_done.setVisibility(View.GONE);
                break;
            // Cancel and Next behave the same: the picker closes, and any chapter moves made in it
            // are kept.
            case R.id.tv_cancel_chapters:
            case R.id.tv_done_chapters:
                cv_steps.setVisibility(View.VISIBLE);
                cv_select_chapter.setVisibility(View.GONE);
                // Step 4's corner is visible only while chapters are selected, so the done button
                // reappears only in that case.
                if (ll_step4_corner.getVisibility() == View.VISIBLE) {
                    button_done.setVisibility(View.VISIBLE);
                } else {
                    button_done.setVisibility(View.GONE);
                }
                break;
        }
    }

}
