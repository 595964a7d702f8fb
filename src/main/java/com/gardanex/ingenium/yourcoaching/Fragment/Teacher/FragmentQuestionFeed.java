/*
 * Builds a browser of a teacher's classes, subjects, chapters and questions as a chain of
 * asynchronous requests. The class and subject rows fetched for the teacher (or, in the admin
 * variant, for the whole coaching client) are kept in mapArrayList; unique classes fill the first
 * horizontal list and the first class is selected automatically. assignSubject filters those rows
 * into a subject list, then getChapters requests the chapters of all listed subjects, and
 * getQuestions requests the questions of all those chapters. Each stage's adapter receives this
 * fragment, and the subject and chapter lists start with an "All" entry whose id slot holds a
 * sentinel string.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterChapterList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClassList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterQuestionList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubjectList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentQuestionFeed extends BaseFragment {

    RecyclerView rv_class, rv_subject, rv_chapter, rv_questions;
    ProgressBar progress_bar_classes, progress_bar_subjects, progress_bar_chapters, progress_bar_questions;
    /**
     * Rows of class and subject pairs from the last class request; assignSubject reads it, so it
     * must be filled before that method runs.
     */
    ArrayList<Map> mapArrayList;
    String client_user_id, client_client_id, token, role_role_id;
    /**
     * Last class id handed to assignSubject and last subject id string handed to getChapters; the
     * subject string may be a bracketed list of ids.
     */
    String ClassID, SubjectID;
    AdapterClassList adapterClassList;
    AdapterSubjectList adapterSubjectList;
    /**
     * apiService is built once in init and used by the admin and question requests; the other
     * requests ask retroClient for a service on every call.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    /**
     * Refilled with the distinct class_subject_id values of each chapter reply.
     */
    ArrayList<String> class_subject_id_list = new ArrayList<>();
    ArrayList<String> selected_chapter_name_list = new ArrayList<>();
    ArrayList<String> selected_chapter_id_list = new ArrayList<>();

    public void init(View view) {

        // Needs getContext(), so init is called from onCreateView while the fragment is attached.
        apiService = retroClient.getApiService(getContext());

        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("Mydata",
                Context.MODE_PRIVATE);
        // Missing preferences default to their own key names.
        client_user_id = sharedpreferences.getString("client_user_id","client_user_id");
        client_client_id = sharedpreferences.getString("client_client_id","client_client_id");
        role_role_id = sharedpreferences.getString("role_role_id", "role_role_id");
        token = sharedpreferences.getString("token", "token");

        rv_class = view.findViewById(R.id.rv_class);
        rv_subject = view.findViewById(R.id.rv_subject);
        rv_chapter = view.findViewById(R.id.rv_chapter);
        rv_questions = view.findViewById(R.id.rv_questions);
        progress_bar_classes = view.findViewById(R.id.progress_bar_classes);
        progress_bar_subjects = view.findViewById(R.id.progress_bar_subjects);
        progress_bar_chapters = view.findViewById(R.id.progress_bar_chapters);
        progress_bar_questions = view.findViewById(R.id.progress_bar_questions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_question_feed, container, false);
        ((ActivityBottomNavigationHamburger) getActivity()).setTitle("Assignment Creator");
        setHasOptionsMenu(false);
        init(v);

        getClasseAndSubjectOfTeacher();

        return v;
    }

    public void getClasseAndSubjectOfTeacher() {

        progress_bar_classes.setVisibility(View.VISIBLE);

        retroClient.getApiService(getContext()).getClassSubjectOfTeacher(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.body() == null) {
                    return;
                }

                if(response.body().getSession_status()) {

                    mapArrayList = response.body().getResult();
                    int arrayLength = mapArrayList.size();
                    ArrayList<String> classes = new ArrayList<>();
                    ArrayList<String> class_Id = new ArrayList<>();

                    for (int i = 0; i < arrayLength; i++) {

                        // Classes are deduplicated by name, and class_Id grows in step with
                        // classes so both lists share indexes; a class id 3 arrives as the Double
                        // 3.0 and is stored as "3.0".
                        if (!classes.contains((String) mapArrayList.get(i).get("class_name"))) {
                            classes.add((String) mapArrayList.get(i).get("class_name"));
                            class_Id.add(String.valueOf((Double) mapArrayList.get(i).get("class_id")));
                        }
                    }

                    // The reply can arrive after the fragment has left its activity; the views are
                    // touched only while one is attached.
                    if (getActivity() != null) {

                        progress_bar_classes.setVisibility(View.GONE);

                        adapterClassList = new AdapterClassList(getContext(), classes, class_Id, FragmentQuestionFeed.this,
                                new FragmentHomeworkCreator(), mapArrayList, "fragmentQuestionFeed");
                        rv_class.setAdapter(adapterClassList);
                        rv_class.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                        // With at least one class, the first is preselected, which starts the
                        // subject, chapter and question requests in turn.
                        if (!class_Id.isEmpty()) {
                            assignSubject(class_Id.get(0));
                        }
                    }
                } else {
                    Utility.logout(getContext(), true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as the teacher version, but it requests the class and subject rows of the whole
     * coaching client by client_client_id through the prebuilt apiService.
     */
    public void getClasseAndSubjectOfAdmin() {

        progress_bar_classes.setVisibility(View.VISIBLE);

        apiService.getClassSubjectOfCoaching(client_client_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if(response.body().getSession_status()) {

                    mapArrayList = response.body().getResult();
                    int arrayLength = mapArrayList.size();
                    ArrayList<String> classes = new ArrayList<>();
                    ArrayList<String> class_Id = new ArrayList<>();

                    for (int i = 0; i < arrayLength; i++) {

                        if (!classes.contains((String) mapArrayList.get(i).get("class_name"))) {
                            classes.add((String) mapArrayList.get(i).get("class_name"));
                            class_Id.add(String.valueOf((Double) mapArrayList.get(i).get("class_id")));
                        }
                    }

                    if (getActivity() != null) {

                        progress_bar_classes.setVisibility(View.GONE);

                        adapterClassList = new AdapterClassList(getContext(), classes, class_Id, FragmentQuestionFeed.this,
                                new FragmentHomeworkCreator(), mapArrayList, "fragmentQuestionFeed");
                        rv_class.setAdapter(adapterClassList);
                        rv_class.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                        assignSubject(class_Id.get(0));
                    }
                } else {
                    Utility.logout(getContext(), true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Works only on the mapArrayList already in memory and makes no request; class_id must be in
     * the same String.valueOf(Double) form, such as "3.0", because rows are matched by string
     * equality.
     */
    public void assignSubject(String class_id) {

        ClassID = class_id;

        int arrayLength = mapArrayList.size();
        ArrayList<String> subjects = new ArrayList<>();
        ArrayList<String> subject_Id = new ArrayList<>();

        // First entry stands for "All" subjects
        subject_Id.add("subject_id");
        subjects.add("All");

        for (int i = 0; i < arrayLength; i++) {

            if (String.valueOf((Double) mapArrayList.get(i).get("class_id")).equals(class_id)) {

                // Subjects are deduplicated by id within the chosen class; the sentinel at index 0
                // cannot match a real id, which always has the numeric form.
                if (!subject_Id.contains(String.valueOf((Double) mapArrayList.get(i).get("subject_id")))) {
                    subjects.add((String) mapArrayList.get(i).get("subject_name"));
                    subject_Id.add(String.valueOf((Double) mapArrayList.get(i).get("subject_id")));
                }
            }
        }
        if(getActivity() != null) {

            progress_bar_subjects.setVisibility(View.GONE);
            adapterSubjectList = new AdapterSubjectList(getContext(), subjects, subject_Id, class_id,
                    FragmentQuestionFeed.this, new FragmentHomeworkCreator(), "fragmentQuestionFeed");
            rv_subject.setAdapter(adapterSubjectList);
            rv_subject.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // The sentinel is dropped from a copy, so the adapter's list keeps its "All" slot
            // while only real ids go to the server; ids "2.0" and "5.0" become "[2.0, 5.0]",
            // ArrayList's toString form, and no subjects give "[]".
            ArrayList<String> subject_ID_List = new ArrayList<>();
            subject_ID_List.addAll(subject_Id);
            subject_ID_List.remove(0);

            getChapters(ClassID, subject_ID_List.toString());
        }
    }

    /**
     * Called with every subject of the class from assignSubject; subjectID is passed to the server
     * exactly as given and also stored in SubjectID.
     */
    public void getChapters(final String classID, String subjectID) {

        rv_chapter.setVisibility(View.GONE);
        progress_bar_chapters.setVisibility(View.VISIBLE);
        SubjectID = subjectID;

        retroClient.getApiService(getContext()).getChaptersOfClassSubject(classID, subjectID).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // A null body leaves chapterMap null, so the chapter row stays hidden with its
                // spinner and no question request is made.
                ArrayList<Map> chapterMap = response.body() != null ? response.body().getResult() : null;
                ArrayList<String> chapters = new ArrayList<>();
                ArrayList<String> chapter_Id = new ArrayList<>();

                // Index 0 is the "All" entry, mirroring the subject list.
                chapter_Id.add("chapter_id");
                chapters.add("All");

                // Cleared even when the reply has no body, so it reflects only the latest chapter
                // reply.
                class_subject_id_list.clear();

                if(chapterMap != null) {
                    for (int i = 0; i < chapterMap.size(); i++) {
                        chapters.add((String) chapterMap.get(i).get("chapter_name"));
                        chapter_Id.add(String.valueOf((Double) chapterMap.get(i).get("chapter_id")));

                        // Chapters themselves are not deduplicated, but their class_subject_id
                        // values are.
                        if (!class_subject_id_list.contains(String.valueOf((Double) chapterMap.get(i).get("class_subject_id")))) {
                            class_subject_id_list.add(String.valueOf((Double) chapterMap.get(i).get("class_subject_id")));
                        }
                    }

                    rv_chapter.setVisibility(View.VISIBLE);
                    progress_bar_chapters.setVisibility(View.GONE);
                    AdapterChapterList adapterChapterList = new AdapterChapterList(getContext(), chapters, chapter_Id,
                            classID, FragmentQuestionFeed.this, new FragmentHomeworkCreator(), "chapter",
                            "fragmentQuestionFeed");
                    rv_chapter.setAdapter(adapterChapterList);
                    rv_chapter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

                    ArrayList<String> chapter_id_list = new ArrayList<>();
                    chapter_id_list.addAll(chapter_Id);
                    // Removing the sentinel means the questions of all listed chapters are
                    // requested; chapter ids 7 and 9 give "[7.0, 9.0]".
                    chapter_id_list.remove(0);

                    getQuestions(classID, chapter_id_list.toString());
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                // On failure the chapter list is made visible again with whatever adapter it
                // already had.
                rv_chapter.setVisibility(View.VISIBLE);
                progress_bar_chapters.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only chapter_id_list is sent; class_id does not take part in the request.
     */
    public void getQuestions(String class_id, String chapter_id_list) {

        apiService.getQuestionsOfChapters(chapter_id_list).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // This local list shadows the field, so the class and subject rows that
                // assignSubject reads are left intact.
                ArrayList<Map> mapArrayList = response.body().getResult();
                // A null result is shown as zero questions rather than skipped.
                if (mapArrayList == null) {
                    mapArrayList = new ArrayList<>();
                }

                Toast.makeText(getContext(), "Total Questions : " + mapArrayList.size(), Toast.LENGTH_SHORT).show();

                progress_bar_questions.setVisibility(View.GONE);
                AdapterQuestionList adapterQuestionList = new AdapterQuestionList(getContext(), mapArrayList);
                rv_questions.setAdapter(adapterQuestionList);
                rv_questions.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
}
