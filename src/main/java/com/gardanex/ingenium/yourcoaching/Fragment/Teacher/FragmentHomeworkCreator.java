/*
 * Runs a step-by-step assignment builder: the user picks a class, then a subject, then chapters
 * and a question count, and the choices are passed to ActivityAssignmentQuestions. onCreateView
 * reads session values from preferences and requests class-subject rows, either for the whole
 * client or for the current user depending on the stored role id. Those rows are kept in
 * mapArrayList, and assignSubject reuses them to list the subjects of the chosen class.
 * getChapters fetches chapters for a class and subject, and showChapters shows an available list
 * and a selected list that addChapter and removeChapter move entries between. Each step reveals
 * the next card and recolors the step icons, and choosing an earlier step hides the later ones.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestions;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAssignmentCreator;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClassList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubjectList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomeworkCreator extends BaseFragment implements View.OnClickListener{

    RetroClient retroClient = new RetroClient();
    TextView tv_no_of_questions, tv_step_1, tv_step_2, tv_step_3, tv_step_4;
    RecyclerView rv_class_list, rv_add, rv_added, rv_subject_list, rv_assignment_creator;
    SeekBar seekBar_no_of_questions;
    ImageView iv_step_1, iv_step_2, iv_step_3;
    AdapterClassList adapterClassList;
    AdapterSubjectList adapterSubjectList;
    AdapterAssignmentCreator adapterAssignmentCreator;
    /**
     * Parallel lists of the chosen chapters: index i of the name list and of the id list describe
     * the same chapter, so every add or remove must touch both at the same index.
     */
    ArrayList<String> selected_chapter_name_list = new ArrayList<>();
    ArrayList<String> selected_chapter_id_list = new ArrayList<>();
    /**
     * Set by showChapters to the very list objects it receives; when called from getChapters these
     * are chapter_name_list and chapter_id_list, so moving a chapter out of the total lists also
     * removes it from those fields.
     */
    ArrayList<String> total_chapter_name_list;
    ArrayList<String> total_chapter_id_list;
    ArrayList<String> chapter_name_list =  new ArrayList<>();
    ArrayList<String> chapter_id_list = new ArrayList<>();
    /**
     * Distinct class_subject_id values of the fetched chapters, as strings such as 8.0; forwarded
     * by takeOff.
     */
    ArrayList<String> class_subject_id_list = new ArrayList<>();
    /**
     * Raw rows from the class-subject request, one per row returned; assignSubject scans it to
     * build subjects, so it must be loaded before a class is picked.
     */
    ArrayList<Map> mapArrayList;
    AdapterChapterList adapterChapterListTotal;
    AdapterChapterList adapterChapterListSelected;
    ApiService apiService;
    /**
     * ClassID and SubjectID hold the last class and subject chosen so takeOff can forward them.
     */
    String token, client_user_id, client_client_id, role_role_id, ClassID, SubjectID;
    ImageView button_show_chapter;
    LinearLayout ll_chapter, ll_take_off;
    ProgressBar progress_bar_classes;
    CardView cv_class, cv_subject, cv_chapter, cv_total_questions;
    Button button_take_off;

    /**
     * Binds every view field, registers this fragment as click listener for the take-off button,
     * the chapter toggle and the chapter container, and builds the tab strip; onCreateView runs it
     * before anything reads these fields.
     */
    public void init(View view) {
        apiService = retroClient.getApiService(this.getContext());
        seekBar_no_of_questions = (SeekBar) view.findViewById(R.id.seekBar_no_of_questions);
        tv_no_of_questions = (TextView) view.findViewById(R.id.tv_no_of_questions);
        rv_class_list = (RecyclerView) view.findViewById(R.id.rv_class);
        rv_subject_list = (RecyclerView) view.findViewById(R.id.rv_subject);
        rv_add = view.findViewById(R.id.rv_add);
        rv_added = view.findViewById(R.id.rv_added);
        rv_assignment_creator = view.findViewById(R.id.rv_assignment_creator);
        button_take_off = view.findViewById(R.id.button_take_off);
        progress_bar_classes = view.findViewById(R.id.progress_bar_classes);
        button_show_chapter = (ImageView) view.findViewById(R.id.button_show_chapter);
        ll_chapter = (LinearLayout) view.findViewById(R.id.ll_chapter);
        ll_take_off = (LinearLayout) view.findViewById(R.id.ll_take_off);
        cv_class = (CardView) view.findViewById(R.id.cv_class);
        cv_subject = (CardView) view.findViewById(R.id.cv_subject);
        cv_chapter = (CardView) view.findViewById(R.id.cv_chapter);
        cv_total_questions = (CardView) view.findViewById(R.id.cv_total_questions);
        tv_step_1 = view.findViewById(R.id.tv_step_1);
        tv_step_2 = view.findViewById(R.id.tv_step_2);
        tv_step_3 = view.findViewById(R.id.tv_step_3);
        tv_step_4 = view.findViewById(R.id.tv_step_4);
        iv_step_1 = view.findViewById(R.id.iv_step_1);
        iv_step_2 = view.findViewById(R.id.iv_step_2);
        iv_step_3 = view.findViewById(R.id.iv_step_3);

        button_take_off.setOnClickListener(this);

        button_show_chapter.setOnClickListener(this);

        ll_chapter.setOnClickListener(this);

        // Assignment creator type tabs
        ArrayList<String> assignment_creator_type_list = new ArrayList<>();
        assignment_creator_type_list.add("My Assignments");
        assignment_creator_type_list.add("Offline Assignments");
        assignment_creator_type_list.add("Attachments");
        adapterAssignmentCreator = new AdapterAssignmentCreator(getContext(),assignment_creator_type_list);
        rv_assignment_creator.setAdapter(adapterAssignmentCreator);
        // Tabs scroll sideways, one row of three entries.
        rv_assignment_creator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));

    }

    /**
     * Gives a view a press effect: on press its size becomes 120 by 120 pixels and on release 150
     * by 150. The new params are LinearLayout.LayoutParams, so the view is expected to sit in a
     * LinearLayout.
     */
    public void SetTouchListener(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, MotionEvent event) {
                switch ( event.getAction() ) {
                    case MotionEvent.ACTION_DOWN:
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(120,120);
                        view.setLayoutParams(params1);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150,150);
                        view.setLayoutParams(params);
                        v.invalidate();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // such as clicks, still runs.
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_creator, container,false);
        ((ActivityBottomNavigationHamburger)getActivity()).setTitle("Assignment Creator");
        init(view);

        // Missing keys fall back to their own key names, so an absent role id never equals 4.0 and
        // takes the teacher path.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id","role_role_id");
        token = sharedPreferences.getString("token", "token");

        // A role id of 4.0 loads classes by the client id; any other role loads them by the user
        // id. Role ids are compared as text in that decimal form.
        if (role_role_id.equals("4.0")){
            forAdmin();
        }
        else {
            forTeacher();
        }

        seekBar_no_of_questions.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                tv_no_of_questions.setText(Integer.toString(progress));
                // Keeps a floor of five questions: dragging to 3 first shows 3, then
                // setProgress(5) fires this listener again and the label becomes 5.
                if (progress < 5){
                    seekBar_no_of_questions.setProgress(5);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return view;
    }

    public void forAdmin(){
        progress_bar_classes.setVisibility(View.VISIBLE);
        // Shows the progress bar, then fetches asynchronously; the bar is hidden on a null body or
        // once the class list is built.
        apiService.getClassSubjectOfCoaching(client_client_id,token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A response without a parsable body ends the step with a generic toast and no
                // class list.
                if (response.body() == null) {
                    progress_bar_classes.setVisibility(View.GONE);
                    Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                    return;
                }
                // A false session status means the token is no longer accepted, so the user is
                // logged out instead of shown classes.
                if (response.body().getSession_status()){
                    ArrayList<String> class_name_list = new ArrayList<>();
                    ArrayList<String> class_id_list = new ArrayList<>();

                    mapArrayList = response.body().getResult();

                    int no_of_class = mapArrayList.size();

                    // Collapses rows to one entry per class name, keeping the id from the first
                    // row with that name; rows (Class 9, 9.0, Maths), (Class 9, 9.0, Science),
                    // (Class 10, 10.0, Maths) give names [Class 9, Class 10] and ids [9.0, 10.0].
                    for (int i = 0; i < no_of_class; i++){

                        if (!class_name_list.contains(mapArrayList.get(i).get("class_name")))
                        {
                            class_name_list.add((String)mapArrayList.get(i).get("class_name"));
                            // class_id arrives as a Double, so the stored id reads 9.0 rather than
                            // 9; assignSubject builds its comparison ids the same way, which is
                            // why they match.
                            class_id_list.add(String.valueOf((Double) mapArrayList.get(i).get("class_id")));

                        }

                    }
                    // The callback can arrive after the fragment has left its activity, in which
                    // case no adapter is built.
                    if (getActivity() != null) {
                        progress_bar_classes.setVisibility(View.GONE);
                        // The adapter receives this fragment and the full row list alongside the
                        // deduplicated names and ids.
                        adapterClassList = new AdapterClassList(getContext(), class_name_list, class_id_list, new FragmentQuestionFeed(), FragmentHomeworkCreator.this, mapArrayList, "fragmentHomeworkCreator");
                        rv_class_list.setAdapter(adapterClassList);
                        rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

                    }
                }
                else {
                    Utility.logout(getContext(),true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as forAdmin but keyed by the user id; both build the class list identically, so a
     * change to one normally belongs in the other.
     */
    public void forTeacher(){
        progress_bar_classes.setVisibility(View.VISIBLE);
        apiService.getClassSubjectOfTeacher(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_classes.setVisibility(View.GONE);
                    Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                    return;
                }
                if (response.body().getSession_status()){
                    ArrayList<String> class_name_list = new ArrayList<>();
                    ArrayList<String> class_id_list = new ArrayList<>();
                    mapArrayList = response.body().getResult();

                    int no_of_class = mapArrayList.size();

                    for (int i = 0; i < no_of_class; i++){

                        if (!class_name_list.contains(mapArrayList.get(i).get("class_name")))
                        {
                            class_name_list.add((String)mapArrayList.get(i).get("class_name"));
                            class_id_list.add(String.valueOf((Double) mapArrayList.get(i).get("class_id")));

                        }
                    }
                    if (getActivity() != null) {
                        progress_bar_classes.setVisibility(View.GONE);
                        adapterClassList = new AdapterClassList(getContext(), class_name_list, class_id_list, new FragmentQuestionFeed(),  FragmentHomeworkCreator.this,mapArrayList,"fragmentHomeworkCreator");
                        rv_class_list.setAdapter(adapterClassList);
                        rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

                    }
                }
                else {
                    Utility.logout(getContext(),true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only views registered in init reach this method.
        switch (view.getId()){
            case R.id.tv_select_chapters:
            {
                // Toggles the chapter panel and flips the arrow icon to match its new state.
                if (ll_chapter.getVisibility() == View.VISIBLE){
                    ll_chapter.setVisibility(View.GONE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                }
                else
                {
                    ll_chapter.setVisibility(View.VISIBLE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);

                }
                break;
            }
            case R.id.button_take_off: {
                // Launching is guarded inside takeOff, which refuses an empty chapter selection.
                takeOff();
                break;
            }
            case R.id.button_show_chapter: {
                // Same toggle as the chapter label case, so both stay consistent.
                if (ll_chapter.getVisibility() == View.VISIBLE){
                    ll_chapter.setVisibility(View.GONE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                }
                else
                {
                    ll_chapter.setVisibility(View.VISIBLE);
                    button_show_chapter.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);

                }
                break;
            }

        }

    }

    /**
     * Moves the builder to step two for the given class: the subject card shows, later cards hide,
     * so re-picking a class discards any chapter step already shown. Relies on mapArrayList from
     * the class request.
     */
    public void assignSubject(String ClassID){
        cv_subject.setVisibility(View.VISIBLE);
        tv_step_2.setVisibility(View.VISIBLE);
        // Step icons act as a progress marker: only the current step gets the accent color, the
        // others are grey.
        iv_step_1.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        iv_step_2.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        iv_step_3.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        cv_chapter.setVisibility(View.GONE);
        tv_step_3.setVisibility(View.GONE);
        cv_total_questions.setVisibility(View.GONE);
        tv_step_4.setVisibility(View.GONE);
        ll_take_off.setVisibility(View.GONE);
        this.ClassID = ClassID;
        int no_of_class = mapArrayList.size();
        ArrayList<String> subject_name_list =  new ArrayList<>();
        ArrayList<String> subject_id_list =  new ArrayList<>();

        // Index 0 is always an All entry whose id is the literal text subject_id, so real subjects
        // start at index 1.
        subject_id_list.add("subject_id");
        subject_name_list.add("All");
        for (int i = 0; i < no_of_class; i++) {
            // ClassID must be in the same decimal text form as the row ids, for example 9.0, or no
            // subject matches and only All is listed.
            if (String.valueOf((Double) mapArrayList.get(i).get("class_id")).equals(ClassID)) {
                // A subject listed under several rows of the same class appears once, deduplicated
                // by id.
                if (!subject_id_list.contains(String.valueOf((Double) mapArrayList.get(i).get("subject_id")))){
                    subject_name_list.add((String) mapArrayList.get(i).get("subject_name"));
                    subject_id_list.add(String.valueOf((Double) mapArrayList.get(i).get("subject_id")));
                }
            }
        }
        if (getActivity() != null) {
            adapterSubjectList = new AdapterSubjectList(getContext(), subject_name_list, subject_id_list, ClassID, new FragmentQuestionFeed(), FragmentHomeworkCreator.this, "fragmentHomeworkCreator");
            rv_subject_list.setAdapter(adapterSubjectList);
            rv_subject_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    /**
     * Shows a blocking dialog, records SubjectID, and fetches chapters; every callback path
     * dismisses the dialog.
     */
    public void getChapters(String class_id, String SubjectID) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading chapters...");
        progressDialog.show();
        this.SubjectID = SubjectID;
        apiService.getChaptersOfClassSubject(class_id,SubjectID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body is reported with a toast and leaves the previous chapter lists
                // untouched.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                    return;
                }
                ArrayList<Map> chapterArrayList = response.body().getResult();
                int no_of_chapters = chapterArrayList.size();
                // Clears the shared lists in place instead of replacing them, since showChapters
                // and the adapters keep references to these same objects.
                chapter_name_list.clear();
                chapter_id_list.clear();
                class_subject_id_list.clear();
                // Any earlier selection is dropped, so switching subject starts the chapter choice
                // from empty.
                selected_chapter_name_list.clear();
                selected_chapter_id_list.clear();

                for (int i = 0; i < no_of_chapters; i++) {
                    chapter_name_list.add((String) chapterArrayList.get(i).get("chapter_name"));
                    chapter_id_list.add(String.valueOf((Double) chapterArrayList.get(i).get("chapter_id")));
                    // Several chapters can share one class_subject_id; it is stored once.
                    if (!class_subject_id_list.contains(String.valueOf((Double) chapterArrayList.get(i).get("class_subject_id")))){
                        class_subject_id_list.add(String.valueOf((Double) chapterArrayList.get(i).get("class_subject_id")));
                    }

                }
                progressDialog.dismiss();
                // Passes the field lists themselves, which become the total lists that addChapter
                // and removeChapter edit.
                showChapters(chapter_name_list, chapter_id_list);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Moves the builder to steps three and four: shows the chapter card, question count and
     * take-off button, and recolors icons so step three is current.
     */
    public void showChapters(ArrayList<String> chapter_name_list, ArrayList<String> chapter_id_list) {
        cv_chapter.setVisibility(View.VISIBLE);
        tv_step_3.setVisibility(View.VISIBLE);
        cv_total_questions.setVisibility(View.VISIBLE);
        tv_step_4.setVisibility(View.VISIBLE);
        iv_step_1.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        iv_step_2.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
        iv_step_3.setColorFilter(getAccentColor(), PorterDuff.Mode.SRC_ATOP);
        ll_take_off.setVisibility(View.VISIBLE);
        total_chapter_name_list = chapter_name_list;
        total_chapter_id_list = chapter_id_list;

        // Both chapter adapters get this fragment and differ in their lists and the 1 or 2
        // argument; the first shows available chapters, the second selected ones.
        adapterChapterListTotal = new AdapterChapterList(getContext(), total_chapter_name_list, total_chapter_id_list, "1", new FragmentQuestionFeed(), FragmentHomeworkCreator.this, "chapter","fragmentHomeworkCreator");
        rv_add.setAdapter(adapterChapterListTotal);
        rv_add.setLayoutManager(new LinearLayoutManager(getContext() ,RecyclerView.VERTICAL, false));

        adapterChapterListSelected = new AdapterChapterList(getContext(), selected_chapter_name_list, selected_chapter_id_list, "2", new FragmentQuestionFeed(), FragmentHomeworkCreator.this, "chapter", "fragmentHomeworkCreator");
        rv_added.setAdapter(adapterChapterListSelected);
        rv_added.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

    }

    /**
     * Moves the chapter at position from the available lists to the end of the selected lists;
     * with total ids [3.0, 5.0, 7.0], addChapter(1) yields selected [5.0] and total [3.0, 7.0].
     */
    public void addChapter(int position){
        selected_chapter_id_list.add(total_chapter_id_list.get(position));
        selected_chapter_name_list.add(total_chapter_name_list.get(position));
        // Removal follows the reads, since removing first would shift the index and move the wrong
        // chapter.
        total_chapter_id_list.remove(position);
        total_chapter_name_list.remove(position);


    }

    /**
     * Reverse of addChapter: the chapter is appended to the end of the available lists, so their
     * original order is not restored; from total [3.0, 7.0] and selected [5.0], removeChapter(0)
     * gives total [3.0, 7.0, 5.0].
     */
    public void removeChapter(int position){
        total_chapter_id_list.add(selected_chapter_id_list.get(position));
        total_chapter_name_list.add(selected_chapter_name_list.get(position));
        selected_chapter_id_list.remove(position);
        selected_chapter_name_list.remove(position);

    }
    
    public void takeOff(){
        
        // Launching requires at least one selected chapter; otherwise only a toast is shown.
        if (selected_chapter_id_list.size() != 0) {
            // The count comes from the seek bar label, which the listener in onCreateView keeps at
            // 5 or more once the bar has moved.
            String no_of_questions = tv_no_of_questions.getText().toString();
            // Serializes the selected ids as a JSON array of strings, for example ["5.0","7.0"].
            String chapterArray = new Gson().toJson(selected_chapter_id_list).toString();
            Intent intent = new Intent(getContext(), ActivityAssignmentQuestions.class);
            intent.putExtra("test_name","");
            intent.putExtra("fromWhere","fragmentHomeworkCreator");
            intent.putExtra("language_type","english");
            intent.putExtra("no_of_question",no_of_questions);
            intent.putExtra("chapter_array",chapterArray);
            intent.putExtra("ClassID",ClassID);
            intent.putExtra("SubjectID", SubjectID);
            // ArrayList.toString gives a bracketed list such as [8.0, 9.0], which is not the JSON
            // form used for chapter_array.
            intent.putExtra("class_subject_id_list", class_subject_id_list.toString());
            startActivity(intent);
        }else {
            Toast.makeText(getContext(),"Please select at least one chapter.",Toast.LENGTH_SHORT).show();

        }
        
    }
}
