/*
 * Runs the first page of a step-by-step homework builder, where a teacher picks a course, then one
 * or more of its subjects, then chapters, then a question count. onCreateView calls init to read
 * stored credentials and wire listeners, then getClassAndSubject loads courses over Retrofit, and
 * setFilters turns them into tappable rows. filterClicked and crossClicked narrow or restore those
 * rows, keep the selected subject ids, and trigger getChapters. Chapter rows then move between an
 * unselected and a selected container. The fetch button copies the selections into static fields
 * of ActivityHomeWorkCreator and moves the activity's ViewPager to its second page.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomeWorkCreator1 extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from the parent container in onCreateView; init, every inflation and the preference
     * read depend on it, so it must be set before init runs.
     */
    Context context;
    ViewGroup container;
    RetroClient retroClient = new RetroClient();
    private String client_user_id,client_id;
    String token;
    ApiService apiService;

    /**
     * class_id is the picked course id as text made from a Gson Double, e.g. 5.0 becomes "5.0";
     * both ids are reset to null whenever their row list is rebuilt.
     */
    String class_id,subject_id;
    LinearLayout ll_classes_list,ll_subjects_list;
    LinearLayout ll_step2_corner,ll_step3_corner,ll_step4_corner,ll_subject,ll_chapters,ll_total_question;
    TextView tv_step2,tv_step3,tv_step4,tv_select_chapter,tv_done_chapters,tv_cancel_chapters,tv_selected_chapters_count,tv_selected,add_questions_from_test;
    CheckBox cb_select_all;
    CardView cv_select_chapter,cv_steps;
    BubbleSeekBar questions_seek_bar;
    Button fetch_btn;
    /**
     * Default count sent as no_of_question until the seek bar reports a change.
     */
    String total_number_of_questions = "10";

    LinearLayout ll_unselected_chapters,ll_selected_chapters,ll_main,ll_other_options;
    ScrollView sv_selected_chapters;

    /**
     * Parallel lists filled together by subject toggles: the first is keyed on class_subject_id,
     * the second holds the matching subject_id; both are emptied when a course is picked.
     */
    ArrayList<String> arrayListSelectedClassSubjectId = new ArrayList<>(), arrayListSelectedSubjectId = new ArrayList<>();

    /**
     * Chapter maps from the server; a tap moves a map from one list to the other, and getChapters
     * empties both before reloading.
     */
    ArrayList<Map> unselected_chapter_list = new ArrayList<>(), selected_chapter_list = new ArrayList<>();

    /**
     * Mirrors selected_chapter_list as chapter_id strings, e.g. 4.0 stored as "4.0"; this is what
     * fetch serialises.
     */
    ArrayList<String> selected_chapter_id_array = new ArrayList<>();

    TextView tv_advanced_options;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        context = container.getContext();
        this.container = container;
        // attachToRoot is false because the fragment system attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_homework_creator1,container,false);
        init(v);

        // Called after init because the request needs apiService, token and the ids read there.
        getClassAndSubject();
        return v;
    }

    public void init(View v) {
        // Missing preferences fall back to their own key names as values, so the request still
        // goes out with placeholder text.
        SharedPreferences sp = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        token = sp.getString("token", "token");
        client_user_id= sp.getString("client_user_id","client_user_id");
        client_id= sp.getString("client_id","client_id");
        apiService=retroClient.getApiService(context);

        ll_unselected_chapters = v.findViewById(R.id.ll_unselected_chapters);
        ll_selected_chapters = v.findViewById(R.id.ll_selected_chapters);
        sv_selected_chapters = v.findViewById(R.id.sv_selected_chapters);
        tv_selected = v.findViewById(R.id.tv_selected);
        // The select-all box is hidden and never wired here, so chapters are picked one at a time.
        cb_select_all = v.findViewById(R.id.cb_select_all); cb_select_all.setVisibility(View.GONE);

        ll_subjects_list = v.findViewById(R.id.ll_subjects_list);
        ll_classes_list = v.findViewById(R.id.ll_classes_list);
        ll_step2_corner = v.findViewById(R.id.ll_step2_corner);
        ll_step3_corner = v.findViewById(R.id.ll_step3_corner);
        ll_step4_corner = v.findViewById(R.id.ll_step4_corner);
        ll_subject = v.findViewById(R.id.ll_subject);
        ll_chapters = v.findViewById(R.id.ll_chapters);
        ll_total_question = v.findViewById(R.id.ll_total_question);

        tv_step2 = v.findViewById(R.id.tv_step2);
        tv_step3 = v.findViewById(R.id.tv_step3);
        tv_step4 = v.findViewById(R.id.tv_step4);

        tv_select_chapter = v.findViewById(R.id.tv_select_chapter);
        tv_done_chapters = v.findViewById(R.id.tv_done_chapters);
        tv_cancel_chapters = v.findViewById(R.id.tv_cancel_chapters);
        tv_selected_chapters_count = v.findViewById(R.id.tv_selected_chapters_count);
        cv_select_chapter = v.findViewById(R.id.cv_select_chapter);
        cv_steps = v.findViewById(R.id.cv_steps);

        questions_seek_bar = v.findViewById(R.id.questions_seek_bar);

        // Only onProgressChanged does work, and it stores every reported value as text, so the
        // last progress before fetch is what gets sent.
        questions_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                total_number_of_questions = String.valueOf(progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        ((TextView)v.findViewById(R.id.tv_step1)).setText("Step-1");
        ((TextView)v.findViewById(R.id.tv_step2)).setText("Step-2");
        ((TextView)v.findViewById(R.id.tv_step3)).setText("Step-3");
        ((TextView)v.findViewById(R.id.tv_step4)).setText("Step-4");


        ((TextView)v.findViewById(R.id.tv_class)).setText("Courses");
        ((TextView)v.findViewById(R.id.tv_subject)).setText("Subject");
        ((TextView)v.findViewById(R.id.tv_total_questions)).setText("Total Questions");
        ((TextView)v.findViewById(R.id.tv_unselected)).setText("Chapters");


        // Select opens the chapter picker; done and cancel share one branch in onClick.
        tv_select_chapter.setOnClickListener(this);
        tv_select_chapter.setText("Select Chapters");
        tv_done_chapters.setOnClickListener(this);
        tv_done_chapters.setText("next");
        tv_cancel_chapters.setOnClickListener(this);
        tv_cancel_chapters.setText("cancel");

        // Extra options container that is hidden while the chapter picker is open and shown again
        // when it closes.
        ll_other_options = v.findViewById(R.id.other_options_ll);

        fetch_btn = v.findViewById(R.id.button_fetch);
        fetch_btn.setOnClickListener(this);

        tv_advanced_options = v.findViewById(R.id.show_advanced_options);

        add_questions_from_test = v.findViewById(R.id.add_question_from_tests);
        add_questions_from_test.setOnClickListener(this);
    }



    /**
     * Sends token, user id and client id; each result map is read later for class_name, class_id
     * and a nested subject_array.
     */
    public void getClassAndSubject(){
        apiService.getClassesForHomeworkCreator(token, client_user_id,client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body, as on an HTTP error, is dropped silently and the course list stays
                // empty.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getSession_status()){
                    ArrayList<Map> arrayList = response.body().getResult();
                    setFilters(ll_classes_list,arrayList,"class");
                }else {
                    // A false session status ends the session instead of showing courses.
                    Utility.logout(context, true);
                }
            }

            // Network failures are ignored, leaving the course list unfilled.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }



    /**
     * Rebuilds the container from scratch, one row per map, using the class or subject row layout;
     * both layouts expose tv_class_name. The id reset sits inside the loop, so with an empty list
     * class_id and subject_id keep their old values.
     */
    public void setFilters(final LinearLayout ll_filters, final ArrayList<Map> arrayList, final String type){
        ll_filters.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater inflater2 = LayoutInflater.from(context);
            View v2;
            if(type.equalsIgnoreCase("class")){
                v2 = inflater2.inflate(R.layout.adapter_object_class_list, ll_filters, false);

            }else {
                v2 = inflater2.inflate(R.layout.adapter_object_subject_list, ll_filters, false);
            }
            final TextView tv_filters = v2.findViewById(R.id.tv_class_name);
            if(type.equalsIgnoreCase("class")){
                tv_filters.setText((String) arrayList.get(i).get("class_name"));
                class_id = null;
            }else if(type.equalsIgnoreCase("subject")){
                tv_filters.setText((String) arrayList.get(i).get("subject_name"));
                subject_id = null;
            }


            // Copy of the loop index so the anonymous listener can capture the row position.
            final int finalI = i;
            tv_filters.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same list is passed on so a later cross tap can rebuild every row from
                    // it.
                    filterClicked(finalI, ll_filters, arrayList, type, tv_filters);

                }
            });

            ll_filters.addView(v2);


        }

    }
    /**
     * For a course tap, clears subject picks, shows step 2, fills the subject list and collapses
     * the course list to one highlighted chip plus a cross. For a subject tap, toggles that
     * subject in the two id lists and then either reloads chapters or hides steps 3 and 4.
     */
    public void filterClicked( int position, final LinearLayout ll_filters, final ArrayList<Map> arrayList, final String type, TextView tv_clicked){
        if(type.equalsIgnoreCase("class")){
            arrayListSelectedClassSubjectId.clear();
            arrayListSelectedSubjectId.clear();

            //create new object & remove cross which is added in last
            setStepVisibility(true,ll_step2_corner,ll_subject,tv_step2);

            // A fresh chip is inflated instead of reusing the tapped row, because that row is
            // discarded by removeAllViews below.
            LayoutInflater inflator = LayoutInflater.from(context);
            View v2 = inflator.inflate(R.layout.adapter_object_class_list, ll_filters, false);
            TextView tv_class_subject_name = v2.findViewById(R.id.tv_class_name);
            tv_class_subject_name.setText((String) arrayList.get(position).get("class_name"));
            // Gson reads JSON numbers in a Map as Double, hence the cast; an id of 5 is stored as
            // "5.0".
            class_id = String.valueOf((Double) arrayList.get(position).get("class_id"));
            // Builds the subject rows for this course; this also resets subject_id to null.
            setFilters(ll_subjects_list,(ArrayList<Map>)arrayList.get(position).get("subject_array"),"subject");

            // add cross at end
            ll_filters.removeAllViews();

            // The text view is detached from its inflated layout first, since Android refuses to
            // add a view that already has a parent.
            if(tv_class_subject_name.getParent() != null){
                ((ViewGroup)tv_class_subject_name.getParent()).removeView(tv_class_subject_name);
            }

            tv_class_subject_name.setTextColor(getResources().getColor(R.color.white));
            tv_class_subject_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
            // setTint on a drawable needs API 21, so older devices keep the plain blue background.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                tv_class_subject_name.getBackground().setTint(getAccentColor());
            }

            ll_filters.addView(tv_class_subject_name);

            // The cross restores the full course list through crossClicked, using the list
            // captured here.
            View v3 = inflator.inflate(R.layout.object_cross, ll_filters, false);
            v3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    crossClicked(ll_filters, arrayList, type);
                }
            });
            ll_filters.addView(v3);

        }else if(type.equalsIgnoreCase("subject")){

            // Both ids are stringified Doubles; class_subject_id decides whether the tap selects
            // or deselects.
            String class_subject_id_select = String.valueOf((Double) arrayList.get(position).get("class_subject_id"));
            String subject_id_select = String.valueOf((Double) arrayList.get(position).get("subject_id"));

            // Tapping a subject whose class_subject_id is "12.0" adds it and its subject_id;
            // tapping it again removes both and restores the outlined look. remove on a String
            // list drops the first equal entry.
            if(arrayListSelectedClassSubjectId.contains(class_subject_id_select)){
                arrayListSelectedClassSubjectId.remove(class_subject_id_select);
                arrayListSelectedSubjectId.remove(subject_id_select);
                tv_clicked.setTextColor(getResources().getColor(R.color.black));
                tv_clicked.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));

            }else {
                arrayListSelectedClassSubjectId.add(class_subject_id_select);
                arrayListSelectedSubjectId.add(subject_id_select);
                tv_clicked.setTextColor(getResources().getColor(R.color.white));
                tv_clicked.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    tv_clicked.getBackground().setTint(getAccentColor());
                }

            }

            // Any change with at least one subject left reloads chapters for the whole set, which
            // clears chapter picks made earlier.
            if(arrayListSelectedClassSubjectId.size() != 0){
                getChapters();

                setStepVisibility(true,ll_step3_corner,ll_chapters,tv_step3);
            }else {
                setStepVisibility(false,ll_step3_corner,ll_chapters,tv_step3);
                setStepVisibility(false,ll_step4_corner,ll_total_question,tv_step4);
                fetch_btn.setVisibility(View.VISIBLE);
                ll_other_options.setVisibility(View.VISIBLE);
            }

        }
    }
    /**
     * For a course, also hides steps 2 to 4 and the fetch controls; for a subject, only resets
     * subject_id and hides the fetch controls. Both branches end by rebuilding the full row list.
     */
    public void crossClicked(LinearLayout ll_filters, ArrayList<Map> arrayList, String type){
        if (type.equalsIgnoreCase("class")) {
            class_id = null;
            setStepVisibility(false, ll_step2_corner, ll_subject, tv_step2);
            setStepVisibility(false,ll_step3_corner,ll_chapters,tv_step3);
            setStepVisibility(false,ll_step4_corner,ll_total_question,tv_step4);
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        }else if(type.equalsIgnoreCase("subject")){
            subject_id = null;
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        }
        // Reuses the list captured by the cross listener, so no new request is made.
        setFilters(ll_filters, arrayList, type);

    }

    /**
     * true shows the step content and hides its label; false makes the content INVISIBLE, not
     * GONE, so its space stays reserved while the label shows. The highlighter is made INVISIBLE
     * either way.
     */
    public void setStepVisibility(Boolean current_step, LinearLayout ll_step_highlighter, LinearLayout ll_step_content, TextView tv_step_name){
        if(current_step){
            ll_step_highlighter.setVisibility(View.INVISIBLE);
            ll_step_content.setVisibility(View.VISIBLE);
            tv_step_name.setVisibility(View.INVISIBLE);
        }else {
            ll_step_highlighter.setVisibility(View.INVISIBLE);
            ll_step_content.setVisibility(View.INVISIBLE);
            tv_step_name.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Sends class_id with the selected subject ids as a JSON array, e.g. ["3.0","7.0"]; no token
     * is passed in this request.
     */
    public void getChapters(){
        Gson gson = new Gson();
        String subject_id_array = gson.toJson(arrayListSelectedSubjectId);
        apiService.getChaptersOfClassSubject(class_id, subject_id_array).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // On success, all chapter views, both chapter lists and the id list are reset
                // before the new chapters are shown.
                if(response.isSuccessful() && response.body() != null){
                    ll_unselected_chapters.removeAllViews();
                    ll_selected_chapters.removeAllViews();
                    tv_selected_chapters_count.setText("Click to Select Chapters");

                    // The size checks only skip clearing lists that are already empty.
                    if(selected_chapter_list.size() > 0){
                        selected_chapter_list.clear();
                    }
                    if(unselected_chapter_list.size() > 0){
                        unselected_chapter_list.clear();
                    }
                    if(selected_chapter_id_array.size() > 0){
                        selected_chapter_id_array.clear();
                    }
                    setStepVisibility(false,ll_step4_corner,ll_total_question,tv_step4);
                    fetch_btn.setVisibility(View.GONE);
                    tv_advanced_options.setVisibility(View.GONE);
                    // The response list itself becomes unselected_chapter_list, so later taps add
                    // to and remove from that object.
                    unselected_chapter_list = response.body().getResult();
                    // Each addUnselectedBatches call runs changeChapterCount, which keeps step 4
                    // hidden while nothing is selected.
                    for (int i = 0; i < unselected_chapter_list.size(); i++) {
                        addUnselectedBatches(unselected_chapter_list.get(i));
                    }
                }
                else {
                    // Shown when the response is unsuccessful or has no body; onFailure below
                    // shows nothing.
                    Utility.showToast(getActivity(),"No Data Found");
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Appends a chapter row at the end of the unselected container. A tap moves the map into the
     * selected data first, because addSelectedBatches calls changeChapterCount, which reads
     * selected_chapter_list.
     */
    public void addUnselectedBatches(final Map map){
        LayoutInflater inflater2 = LayoutInflater.from(context);
        final View v2 = inflater2.inflate(R.layout.object_select_batch, ll_unselected_chapters, false);
        TextView tv_batch_name = v2.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) map.get("chapter_name"));
        ll_unselected_chapters.addView(v2);
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id text uses the same Double formatting as the removal in
                // addSelectedBatches, so the two strings match.
                selected_chapter_id_array.add(String.valueOf((Double) map.get("chapter_id")));
                selected_chapter_list.add(map);
                // Map.equals compares contents, so this removes the first map equal to this one.
                unselected_chapter_list.remove(map);

                ll_unselected_chapters.removeView(v2);
                addSelectedBatches(map);
            }
        });
        // Refreshes the count labels and step 4 after every row added, including the initial load.
        changeChapterCount();
    }
    /**
     * Selected rows are tinted with the theme's third variant color; tapping one sends the chapter
     * back to the unselected container.
     */
    public void addSelectedBatches(final Map map){
        LayoutInflater inflater2 = LayoutInflater.from(context);
        final View v2 = inflater2.inflate(R.layout.object_select_batch, ll_selected_chapters, false);
        TextView tv_batch_name = v2.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) map.get("chapter_name"));

        //change color if selected..............
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        }else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }

        ll_selected_chapters.addView(v2);
        v2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first matching id string, keeping the id list in step with
                // selected_chapter_list.
                selected_chapter_id_array.remove(String.valueOf((Double) map.get("chapter_id")));
                unselected_chapter_list.add(map);
                selected_chapter_list.remove(map);

                ll_selected_chapters.removeView(v2);
                addUnselectedBatches(map);
            }
        });

        // Scroll to bottom................
        sv_selected_chapters.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_chapters.fullScroll(View.FOCUS_DOWN);
            }
        });


        changeChapterCount();


    }
    /**
     * With 3 chapters picked, shows "3 Selected" and "3 Chapter Selected" and opens step 4; with
     * none, restores the prompt and hides step 4. Both branches hide the fetch button and advanced
     * options.
     */
    public void changeChapterCount(){
        tv_selected.setText(selected_chapter_list.size()+" Selected");

        if(selected_chapter_list.size() != 0){
            tv_selected_chapters_count.setText(selected_chapter_list.size()+" Chapter Selected");
            setStepVisibility(true,ll_step4_corner,ll_total_question,tv_step4);
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);
        }else {
            tv_selected_chapters_count.setText("Click to Select Chapters");
            setStepVisibility(false,ll_step4_corner,ll_total_question,tv_step4);
            fetch_btn.setVisibility(View.GONE);
            tv_advanced_options.setVisibility(View.GONE);

        }
    }


    /**
     * Dispatches taps from the chapter controls, the fetch button and the add-from-tests link.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Swaps the step card for the chapter picker and toolbar1 for toolbar2; the host
            // activity must contain both toolbars or the cast result is null.
            case R.id.tv_select_chapter:
                cv_steps.setVisibility(View.GONE);
                cv_select_chapter.setVisibility(View.VISIBLE);

                ((LinearLayout)getActivity().findViewById(R.id.toolbar1)).setVisibility(View.GONE);
                ((LinearLayout)getActivity().findViewById(R.id.toolbar2)).setVisibility(View.VISIBLE);
                ll_other_options.setVisibility(View.GONE);



                break;

            // Done and cancel are handled the same way: neither undoes chapter picks, and both
            // return to the step card with fetch shown.
            case R.id.tv_done_chapters:
            case R.id.tv_cancel_chapters:
                cv_steps.setVisibility(View.VISIBLE);
                cv_select_chapter.setVisibility(View.GONE);
                fetch_btn.setVisibility(View.VISIBLE);
                ((LinearLayout)getActivity().findViewById(R.id.toolbar1)).setVisibility(View.VISIBLE);
                ((LinearLayout)getActivity().findViewById(R.id.toolbar2)).setVisibility(View.GONE);
                ll_other_options.setVisibility(View.VISIBLE);
                break;

            // Serialises the chapter ids and class-subject ids to JSON arrays of strings, e.g.
            // ["4.0","9.0"].
            case R.id.button_fetch:

                Gson gson = new Gson();
                String selected_chapter_id = gson.toJson(selected_chapter_id_array);
                String class_subject_id_list = gson.toJson(arrayListSelectedClassSubjectId);

                Bundle bundle = new Bundle();
                bundle.putString("language_type", "english");
                bundle.putString("no_of_question", total_number_of_questions);
                bundle.putString("chapter_array", selected_chapter_id);
                bundle.putString("ClassID", class_id);
                bundle.putString("SubjectID", subject_id);
                bundle.putString("class_subject_id_list", class_subject_id_list);

                // The selections reach ActivityHomeWorkCreator through its static fields, which
                // are set before the page switch so the next page can read them.
                ActivityHomeWorkCreator.class_id_stat = class_id;
                ActivityHomeWorkCreator.subject_id_stat = subject_id;
                ActivityHomeWorkCreator.class_subject_id_list = class_subject_id_list;
                ActivityHomeWorkCreator.no_of_que = total_number_of_questions;
                ActivityHomeWorkCreator.chap_array = selected_chapter_id;
                ActivityHomeWorkCreator.trans12 = 1;
                ActivityHomeWorkCreator.count =0;



                // Moves the activity's pager, which must have id viewpager, to index 1 with
                // animation.
                ViewPager  mviewpager = (ViewPager)getActivity().findViewById(R.id.viewpager);
                mviewpager.setCurrentItem(1, true);

                break;
            // Opens the assignment list with request code 1; its result codes are handled in
            // onActivityResult.
            case R.id.add_question_from_tests:
                Log.d("srii","hiiiii");
                Intent intent = new Intent(getContext(), ActivityAssignmentList.class);
                startActivityForResult(intent,1);
                break;

            default:
                break;
        }
    }

    /**
     * Acts only on request code 1. Result 1 sets the pager to page 0 and, 300 ms later, animates
     * it to page 1. Result 2 first sets two static flags on ActivityHomeWorkCreator and does the
     * same, but ends on page 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            // The activity's viewpager must be a CoustomViewPager for this cast to succeed.
            final CoustomViewPager viewPager = ((CoustomViewPager) getActivity().findViewById(R.id.viewpager));
            viewPager.setCurrentItem(0);
            // The Handler is created on the main thread here, so the delayed page change runs on
            // the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1, true);
                }
            }, 300);
        }
        if (requestCode == 1 && resultCode == 2) {
            final CoustomViewPager viewPager = ((CoustomViewPager) getActivity().findViewById(R.id.viewpager));
            // The flags are set before any page change so that they are in place when the pager
            // moves.
            ActivityHomeWorkCreator.trans12 = 2;
            ActivityHomeWorkCreator.to_scroll23 = 1;
            viewPager.setCurrentItem(0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(2, true);
                }
            }, 300);

        }
    }
}
