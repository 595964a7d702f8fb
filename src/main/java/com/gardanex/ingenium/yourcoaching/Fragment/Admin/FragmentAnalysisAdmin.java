/*
 * Shows an admin analysis screen with a horizontal row of classes, a horizontal row of batches for
 * the selected class, and a vertical list of teacher or student analysis results. On creation it
 * reads the user id, client id and token from shared preferences. It then fetches the classes with
 * their batches, builds the batch row for the class at classIndex and requests that class's
 * whole-class analysis. The switch flips the shared mode string between teachers and students and
 * reloads everything from class 0. getForClass and getForBatch choose one of four endpoints by
 * that mode, and a non-null reply either fills rv_student or logs the user out when its session
 * status is false.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisAdminBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyAssignments;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAnalysisAdmin extends BaseFragment {

    AdapterAnalysisAdminBatchList adapterAnalysisAdminBatchList;
    AdapterSortingBatchList adapterSortingBatchList;
    AdapterSortingClassList adapterSortingClassList;
    /**
     * Adapter for rv_student, rebuilt on each successful analysis reply; the third constructor
     * argument tells it whether the rows are teachers or students.
     */
    AdapterAnalysisStudentListAdapter adapterAnalysisSubjectList;

    RecyclerView rv_class_list, rv_batch_list, rv_student;

    ProgressBar progress_bar_classes, progress_bar_batches, progress_bar_fields;
    /**
     * Position in mapArrayClassesWithBatch of the selected class; setBatches writes it and
     * getForClass reads it, so the batch row and the class-level analysis always refer to the same
     * entry.
     */
    int classIndex = 0;
    /**
     * Raw class entries from the server, replaced by each class fetch; the code reads the keys
     * class_name, class_id (as a Double) and batch_array (as a list of maps) from each entry.
     */
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    Switch aSwitch;
    TextView tv_teachers, tv_students, tv_detail, tv_no_user;
    /**
     * Mode flag compared by exact string in getForClass and getForBatch; only "Teachers" and
     * "Students" are assigned, and the initial "Teachers" makes the first load fetch teacher
     * analysis.
     */
    String teachersOrStudents = "Teachers";
    String client_user_id, client_client_id, token;
    Tracker mTracker;
    LinearLayout ll_main;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    /**
     * Must run before any fetch, because it creates apiService and binds every view that the
     * callbacks later touch.
     */
    public void init(View view) {
        apiService = retroClient.getApiService(getActivity());
        mTracker = ((AnalyticsApplication) (getActivity()).getApplicationContext()).getDefaultTracker();
        mTracker.setScreenName("Analysis screen in admin");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        SharedPreferences prefs = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // A missing key returns the key's own name rather than null, so these fields are never
        // null but may hold that placeholder text.
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        token = prefs.getString("token", "token");
        rv_class_list = view.findViewById(R.id.rv_class);
        rv_batch_list = view.findViewById(R.id.rv_batch);
        rv_student = view.findViewById(R.id.rv_student);
        aSwitch = view.findViewById(R.id.Switch);
        tv_teachers = view.findViewById(R.id.tv_teachers);
        tv_students = view.findViewById(R.id.tv_students);
        tv_detail = view.findViewById(R.id.tv_detail);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        progress_bar_classes = view.findViewById(R.id.progress_bar_classes);
        progress_bar_batches = view.findViewById(R.id.progress_bar_batches);
        ll_main = view.findViewById(R.id.ll_main);
        tv_no_user = view.findViewById(R.id.tv_no_user);
        // Each toggle sends an analytics event, recolours the two labels and reloads classes and
        // batches under the new mode.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Resets the selection so the reload starts from the first class, because the new
                // response may hold a different set of classes.
                classIndex = 0;
                if (isChecked) {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Admin clicked for students wise analysis")
                            .build());
                    teachersOrStudents = "Students";
                    tv_teachers.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                    tv_students.setTextColor(getAccentColor());
                    tv_detail.setText("Students");

                    getClassesAndBatches();
                } else {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Admin clicked for teachers wise analysis")
                            .build());

                    teachersOrStudents = "Teachers";
                    tv_teachers.setTextColor(getAccentColor());
                    tv_students.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                    tv_detail.setText("Teachers");
                    getClassesAndBatches();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analysis_admin, container, false);
        ((ActivityBottomNavigationHamburger) getActivity()).setTitle("Analysis");
        // init comes first because getClassesAndBatches needs apiService and the bound views.
        init(view);
        getClassesAndBatches();
        return view;
    }


    /**
     * Hides both sorting rows behind their progress bars, then asynchronously loads the classes
     * with their batches for client_user_id.
     */
    public void getClassesAndBatches() {
        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);

        apiService.getClassWithBatchesOfTeacher(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body returns before any view is changed.
                if (response.body() == null) return;
                mapArrayClassesWithBatch = response.body().getResult();
                int size = mapArrayClassesWithBatch.size();
                ArrayList<String> str_class_list = new ArrayList<>();
                ArrayList<String> str_class_id_list = new ArrayList<>();
                // Builds parallel name and id lists with one entry per distinct class_name,
                // keeping the first id seen; for entries A(1), A(2), B(3) the result is names [A,
                // B] and ids ["1.0", "3.0"].
                for (int i = 0; i < size; i++) {
                    if (!str_class_list.contains((String) mapArrayClassesWithBatch.get(i).get("class_name"))) {
                        str_class_list.add((String) mapArrayClassesWithBatch.get(i).get("class_name"));
                        // class_id arrives as a Double, so String.valueOf turns 7 into "7.0"
                        // rather than "7".
                        str_class_id_list.add(String.valueOf((Double) mapArrayClassesWithBatch.get(i).get("class_id")));
                    }
                }
                // Batches are built only when at least one class exists, since setBatches indexes
                // into the list; with no classes, only the batch progress bar is hidden.
                if (size > 0) {
                    setBatches(classIndex);
                } else {
                    progress_bar_batches.setVisibility(View.GONE);
                }
                rv_class_list.setVisibility(View.VISIBLE);
                progress_bar_classes.setVisibility(View.GONE);
                // Passes this fragment and the tag "fragmentAnalysisAdmin" along with the full raw
                // list, so the adapter can tell which screen it belongs to.
                adapterSortingClassList = new AdapterSortingClassList(getActivity(), str_class_list, str_class_id_list, mapArrayClassesWithBatch, FragmentAnalysisAdmin.this, "fragmentAnalysisAdmin");
                rv_class_list.setAdapter(adapterSortingClassList);
                rv_class_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Selects a class by its position in mapArrayClassesWithBatch, builds that class's batch row
     * and triggers the class-level analysis; an index outside the list throws.
     */
    public void setBatches(int index) {
        classIndex = index;
        ArrayList<Map> batches = new ArrayList<>();
        // leading "All" entry shown before the class's own batches
        Map map = new HashMap<>();
        map.put("client_batch_id", "3412");
        map.put("count", 25);
        map.put("batch_name", "All");
        batches.add(map);
        // The unchecked cast requires batch_array to be a list of maps; the server's batches
        // follow the synthetic first entry in their original order.
        for (Map i : (ArrayList<Map>) mapArrayClassesWithBatch.get(index).get("batch_array")) {
            batches.add(i);
        }
        // Starts the whole-class analysis for the new classIndex before the batch row is shown, so
        // the student list reflects the class as a whole until a batch is picked.
        getForClass();
        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);
        // The batch adapter receives fresh instances of several other screens plus this one, and
        // the same screen tag as the class adapter.
        adapterSortingBatchList = new AdapterSortingBatchList(getActivity(), new FragmentAdmission(),
                new ActivityOfflineAssignment(), new FragmentAnalysisTeacher(), FragmentAnalysisAdmin.this, new FragmentMyAssignments(), new ActivitySentAttachments(), batches, "fragmentAnalysisAdmin");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
    }


    /**
     * Loads analysis for the whole selected class. The mode flag decides between the teachers
     * endpoint and the students endpoint, and both use client_client_id, the class id string and
     * the token.
     */
    public void getForClass() {

        String class_name = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        // Uses the same Double-to-string conversion as the class list, so the id sent here matches
        // the one given to the class adapter.
        String class_id = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));

        // Shows the loading state and hides both the results and the empty message until the reply
        // arrives.
        progress_bar_fields.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        tv_no_user.setVisibility(View.GONE);

        if (teachersOrStudents.equals("Teachers")) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Analysis")
                    .setAction("Admin clicked for analysis of all teachers")
                    .build());

            apiService.getOverallAnalysisOfAllTeachersOfCoachingOfClass(client_client_id, class_id, token).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() == null) return;
                    // A false session status sends the user to logout instead of showing data.
                    if(response.body().getSession_status()) {
                        ArrayList<Map> infoArrayAfterSortingTeachers = response.body().getResult();

                        // The reply can arrive after the fragment has left its activity; this
                        // check skips adapter and view work that needs a Context.
                        if (getActivity() != null) {
                            progress_bar_fields.setVisibility(View.GONE);
                            // An empty result shows the "no teacher" message and keeps ll_main
                            // hidden; otherwise ll_main is shown. In both cases the adapter is
                            // still rebuilt, with an empty or filled list.
                            if(infoArrayAfterSortingTeachers.size() == 0) {
                                tv_no_user.setVisibility(View.VISIBLE);
                                tv_no_user.setText("No teacher available");
                            } else {
                                ll_main.setVisibility(View.VISIBLE);
                            }
                            // Replacing the adapter, rather than updating the old one, discards
                            // any rows from an earlier class, batch or mode.
                            adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), infoArrayAfterSortingTeachers, "Teachers");
                            rv_student.setAdapter(adapterAnalysisSubjectList);
                            rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            runLayoutAnimation(rv_student);
                        }
                        rv_student.setVisibility(View.VISIBLE);
                    } else {
                        Utility.logout(getActivity(), true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        } else if (teachersOrStudents.equals("Students")) {
            // Student branch: same steps as the teacher branch, but with the students endpoint, a
            // different empty message and the "Students" row type.
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Analysis")
                    .setAction("Admin clicked for analysis of all students")
                    .build());
            apiService.getOverallAnalysisOfAllStudentsOfCoachingOfClass(client_client_id,class_id, token).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() == null) return;
                    if(response.body().getSession_status()) {
                        ArrayList<Map> infoArrayAfterSortingStudents = response.body().getResult();

                        if (getActivity() != null) {
                            progress_bar_fields.setVisibility(View.GONE);
                            if (infoArrayAfterSortingStudents.size() == 0) {
                                tv_no_user.setVisibility(View.VISIBLE);
                                tv_no_user.setText("No student available");
                            } else {
                                ll_main.setVisibility(View.VISIBLE);
                            }
                            adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), infoArrayAfterSortingStudents, "Students");
                            rv_student.setAdapter(adapterAnalysisSubjectList);
                            rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            runLayoutAnimation(rv_student);
                        }
                        rv_student.setVisibility(View.VISIBLE);
                    } else {
                        Utility.logout(getActivity(), true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Same flow as getForClass, but for one batch. It uses a different endpoint for each mode, and
     * only batch_id and the token are sent.
     */
    public void getForBatch(final String batch_id, String batch_name) {

        progress_bar_fields.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        tv_no_user.setVisibility(View.GONE);

        if (teachersOrStudents.equals("Teachers")) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Analysis")
                    .setAction("Admin clicked for analysis of batchwise teachers")
                    .build());
            // The teachers-by-batch endpoint, whose reply is handled like the class-level one
            // except that the progress bar is hidden after the empty check.
            apiService.getOverallAnalysisOfAllTeachersOfBatch(batch_id, token).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() == null) return;
                    if(response.body().getSession_status()) {
                        ArrayList<Map> infoArrayAfterSortingTeachers = response.body().getResult();

                        if (getActivity() != null) {
                            if(infoArrayAfterSortingTeachers.size() == 0) {
                                tv_no_user.setVisibility(View.VISIBLE);
                                tv_no_user.setText("No teacher available in this user_map");
                            } else {
                                ll_main.setVisibility(View.VISIBLE);
                            }
                            progress_bar_fields.setVisibility(View.GONE);
                            adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), infoArrayAfterSortingTeachers, "Teachers");
                            rv_student.setAdapter(adapterAnalysisSubjectList);
                            rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            runLayoutAnimation(rv_student);
                        }
                        rv_student.setVisibility(View.VISIBLE);
                    } else {
                        Utility.logout(getActivity(), true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        } else if (teachersOrStudents.equals("Students")) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Analysis")
                    .setAction("Admin clicked for analysis of batchwise students")
                    .build());
            // The students-by-batch endpoint; an empty result shows the batch-specific message
            // instead of the class-level one.
            apiService.getOverallAnalysisOfBatch(batch_id, token).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() == null) return;
                    if(response.body().getSession_status()) {
                        ArrayList<Map> infoArrayAfterSortingStudents = response.body().getResult();

                        if (getActivity() != null) {
                            progress_bar_fields.setVisibility(View.GONE);
                            if (infoArrayAfterSortingStudents.size() == 0) {
                                tv_no_user.setVisibility(View.VISIBLE);
                                tv_no_user.setText("No student available in this user_map");
                            } else {
                                ll_main.setVisibility(View.VISIBLE);
                            }
                            adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), infoArrayAfterSortingStudents, "Students");
                            rv_student.setAdapter(adapterAnalysisSubjectList);
                            rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                            runLayoutAnimation(rv_student);
                        }
                        rv_student.setVisibility(View.VISIBLE);
                    } else {
                        // As in the other branches, an expired session logs the user out.
                        Utility.logout(getActivity(), true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Plays the slide-from-bottom layout animation on the list's children; callers set the adapter
     * first, because getAdapter is used without a null check.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        // Forces a full rebind so the newly set animation controller applies to every visible row.
        recyclerView.getAdapter().notifyDataSetChanged();
        // The animation starts on the next layout pass, which the rebind above triggers.
        recyclerView.scheduleLayoutAnimation();
    }
}
