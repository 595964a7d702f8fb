/*
 * Drives a teacher's analysis screen. It loads the teacher's classes with their batches, shows the
 * distinct class names in a horizontal list, builds a batch list for the selected class, and then
 * fetches either sent tests and homeworks ("Creations") or student analysis for the whole class or
 * for one batch. The switch sets creationOrStudents, and both getForClass and getForBatch branch
 * on it. classIndex and mapArrayClassesWithBatch are shared by getClassesAndBatches, setBatches
 * and getForClass, so setBatches and getForClass only work after a class load has filled that
 * list. init must run first, because it sets apiService, mTracker, the stored credentials and
 * every view the other methods touch.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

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
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentListAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosted by ActivityBottomNavigationHamburger; onCreateView casts the host activity to
 * that type to set the title.
 */
public class FragmentAnalysisTeacher extends BaseFragment {

    RecyclerView rv_class_list,rv_batch_list,rv_student;
    AdapterSortingClassList adapterSortingClassList;
    AdapterAnalysisStudentListAdapter adapterAnalysisSubjectList;
    AdapterSortingBatchList adapterSortingBatchList;
    AdapterAnalysisBatchList adapterAnalysisBatchList;
    /**
     * Rows from getClassWithBatchesOfTeacher, one map per row; the code reads "class_name",
     * "class_id" (as a Double) and "batch_array" (a list of batch maps) from each. The list is
     * replaced on every class load.
     */
    ArrayList<Map> mapArrayClassesWithBatch;
    Switch aSwitch;
    /**
     * Mode flag, matched exactly against "Creations" and "Students"; with any other value
     * getForClass and getForBatch show the progress bar, hide the content and send no request.
     */
    String creationOrStudents="Creations";
    TextView tv_creations, tv_students,tv_detail,tv_no_user;
    ProgressBar progress_bar_fields,progress_bar_classes,progress_bar_batches;
    LinearLayout ll_select_type,ll_main;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Index into mapArrayClassesWithBatch rows, not into the de-duplicated class name list; set by
     * setBatches and reset to 0 when the switch changes.
     */
    int classIndex=0;
    /**
     * Read from the "Mydata" preferences in init; when a key is missing, the default is the key
     * name itself.
     */
    String client_user_id, client_client_id,token;
    Tracker mTracker;

    public FragmentAnalysisTeacher() {
        // Required empty public constructor
    }


    /**
     * Looks up the API service, tracker, credentials and views, and wires the mode switch; all
     * other methods depend on the fields set here.
     */
    public void init(View v){
        apiService = retroClient.getApiService(getActivity());

        // The cast assumes the application object is an AnalyticsApplication and throws
        // ClassCastException otherwise.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplicationContext();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName("Analysis screen in teacher");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");

        rv_class_list=v.findViewById(R.id.rv_class);
        rv_batch_list=v.findViewById(R.id.rv_batch);
        rv_student=v.findViewById(R.id.rv_student);
        aSwitch=v.findViewById(R.id.Switch);
        tv_creations=v.findViewById(R.id.tv_creations);
        tv_students=v.findViewById(R.id.tv_students);
        tv_detail=v.findViewById(R.id.tv_detail);
        ll_select_type=v.findViewById(R.id.ll_select_type);
        progress_bar_fields=v.findViewById(R.id.progress_bar_fields);
        progress_bar_classes=v.findViewById(R.id.progress_bar_classes);
        progress_bar_batches=v.findViewById(R.id.progress_bar_batches);
        ll_main=v.findViewById(R.id.ll_main);
        tv_no_user=v.findViewById(R.id.tv_no_user);


        // Checked means "Students" and unchecked means "Creations"; each branch recolours the two
        // labels, sets the heading and reloads the classes so the new mode applies.
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reset before reloading, so the reload selects the first class row through
                // setBatches(0).
                classIndex=0;
                if(b){

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Teacher clicked for students wise analysis")
                            .build());

                    creationOrStudents="Students";
                    tv_creations.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                    tv_students.setTextColor(getAccentColor());
                    tv_detail.setText("Students");
                    // The reload ends in setBatches and then getForClass, which now reads
                    // "Students" from creationOrStudents.
                    getClassesAndBatches();

                }else
                {
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Analysis")
                            .setAction("Teacher clicked for creations wise analysis")
                            .build());

                    creationOrStudents="Creations";
                    tv_creations.setTextColor(getAccentColor());
                    tv_students.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
                    tv_detail.setText("Tests and homeworks");
                    getClassesAndBatches();
                }
            }
        });
    }


    /**
     * Runs init before getClassesAndBatches, because the load uses apiService, client_user_id and
     * the views that init assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_analysis_teacher, container, false);

        ((ActivityBottomNavigationHamburger) getActivity()).setTitle("Analysis");

        // This screen adds nothing to the options menu.
        setHasOptionsMenu(false);
        init(rootView);
        getClassesAndBatches();

        return rootView;
    }

    /**
     * Hides both lists and shows their spinners, then requests the teacher's classes. The callback
     * fills the class list and, when rows exist, selects the row at classIndex through setBatches.
     */
    public void getClassesAndBatches(){

        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);

        Call<ClassSubjectResponse> call=apiService.getClassWithBatchesOfTeacher(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {


                // With no body the method returns here, so both spinners stay visible and both
                // lists stay hidden.
                if(response.body()==null) return;
                mapArrayClassesWithBatch=response.body().getResult();

                int size=mapArrayClassesWithBatch.size();

                ArrayList<String> classList=new ArrayList<>();
                ArrayList<String> classIDList=new ArrayList<>();

                // De-duplicates by class name, keeping the first id seen. For example, rows A(id
                // 1), A(id 1) and B(id 2) give names [A, B] and ids ["1.0", "2.0"], since
                // String.valueOf of a Double keeps the ".0". A class_id that is not a Double makes
                // the cast throw.
                for(int i=0;i<size;i++){
                    if(!classList.contains(mapArrayClassesWithBatch.get(i).get("class_name"))) {
                        classList.add((String) mapArrayClassesWithBatch.get(i).get("class_name"));
                        classIDList.add((String.valueOf((Double) mapArrayClassesWithBatch.get(i).get("class_id"))));
                    }
                }

                // Reuses the current classIndex, which is 0 after a switch change. With zero rows
                // no batch list is built and getForClass is not called, so only the batch spinner
                // is cleared.
                if(size>0) setBatches(classIndex);
                else progress_bar_batches.setVisibility(View.GONE);
                rv_class_list.setVisibility(View.VISIBLE);
                progress_bar_classes.setVisibility(View.GONE);

                // The adapter receives the full row list and this fragment along with the
                // deduplicated names and ids.
                adapterSortingClassList=new AdapterSortingClassList(getActivity(),classList,classIDList,mapArrayClassesWithBatch,FragmentAnalysisTeacher.this,"fragmentAnalysisTeacher");
                rv_class_list.setAdapter(adapterSortingClassList);
                rv_class_list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            }

            // Failures are ignored, so the class and batch spinners stay visible.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Selects class row x, builds its batch list with a synthetic "All" entry first, and loads the
     * whole-class analysis for the current mode. x must be a valid index into
     * mapArrayClassesWithBatch.
     */
    public void setBatches(int x){
        classIndex=x;

        ArrayList<Map> batchMap=new ArrayList<>();
        // The "All" entry uses fixed values for id and count and always sits at position 0, ahead
        // of the server's batches.
        Map m1 = new HashMap();
        m1.put("client_batch_id", "3412");
        m1.put("count", 25);
        m1.put("batch_name","All");
        batchMap.add(m1);


        // Unchecked cast: the row's "batch_array" must be a list of maps; a missing value would
        // throw when iterated.
        for(Map m: (ArrayList<Map>)mapArrayClassesWithBatch.get(x).get("batch_array")){
            batchMap.add(m);
        }

        // Whole-class data is loaded right away, matching the "All" entry shown first in the batch
        // list.
        getForClass();

        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);

        // Besides this fragment, the adapter receives fresh instances of several other screens,
        // plus the tag "fragmentAnalysisTeacher".
        adapterSortingBatchList=new AdapterSortingBatchList(getActivity(), new FragmentAdmission(),new ActivityOfflineAssignment(),this, new FragmentAnalysisAdmin(),new FragmentMyAssignments(),new ActivitySentAttachments(),batchMap,"fragmentAnalysisTeacher");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
    }

    /**
     * Fetches analysis for the class at classIndex, using the sent-homework endpoint in
     * "Creations" mode or the overall class analysis in "Students" mode. It hides the content and
     * the empty message until the reply arrives.
     */
    public void getForClass(){
        String className=(String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        // Same Double-to-String conversion as the class id list, so the server receives a value
        // such as "2.0".
        String classId= String.valueOf((Double)mapArrayClassesWithBatch.get(classIndex).get("class_id"));

        progress_bar_fields.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        tv_no_user.setVisibility(View.GONE);

            if (creationOrStudents.equals("Creations")) {

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Teacher clicked for analysis of all creations")
                        .build());

                Call<ClassSubjectResponse> call = apiService.getSentHomeworksOfClassOfTeacher(client_user_id, classId, client_client_id, token);
                call.enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // A missing body leaves the progress bar showing and the content hidden.
                        if(response.body()==null) return;
                        // A false session status is handled by logging the user out instead of
                        // showing data.
                        if(response.body().getSession_status()) {
                            ArrayList<Map> mapArray = response.body().getResult();
                            // When the fragment is no longer attached, the UI updates are skipped,
                            // yet rv_student is still made visible below.
                            if(getActivity()!=null) {
                                progress_bar_fields.setVisibility(View.GONE);
                                // An empty result shows the message and keeps ll_main hidden; the
                                // adapter is still set, with an empty list.
                                if(mapArray.size()==0){
                                    tv_no_user.setVisibility(View.VISIBLE);
                                    tv_no_user.setText("No creation available");
                                }else{
                                    ll_main.setVisibility(View.VISIBLE);
                                }

                                adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), mapArray, "Creations");
                                rv_student.setAdapter(adapterAnalysisSubjectList);
                                rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                runLayoutAnimation(rv_student);
                            }

                            rv_student.setVisibility(View.VISIBLE);
                        }else{
                            Utility.logout(getActivity(),true);
                        }
                    }

                    // Failures are ignored, so progress_bar_fields keeps spinning.
                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });

            }else if(creationOrStudents.equals("Students")){

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Analysis")
                        .setAction("Teacher clicked for analysis of all students")
                        .build());

                // The class-wide student analysis is requested with the user id, class id and
                // token only, without the client id.
                Call<ClassSubjectResponse> call=apiService.getOverallAnalysisOfClass(client_user_id,classId,token);
                call.enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        if(response.body()==null) return;
                        if(response.body().getSession_status()) {
                            ArrayList<Map> mapArray = response.body().getResult();
                            if(getActivity()!=null) {
                                progress_bar_fields.setVisibility(View.GONE);
                                if(mapArray.size()==0){
                                    tv_no_user.setVisibility(View.VISIBLE);
                                    tv_no_user.setText("No student available");
                                }else{
                                    ll_main.setVisibility(View.VISIBLE);
                                }

                                adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), mapArray, "Students");
                                rv_student.setAdapter(adapterAnalysisSubjectList);
                                rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                runLayoutAnimation(rv_student);
                            }

                            rv_student.setVisibility(View.VISIBLE);
                        }else{
                            Utility.logout(getActivity(),true);
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
            }
        }

    /**
     * Same flow as getForClass, but scoped to one batch id; the creations request also sends the
     * user and client ids, and the students request sends only the batch id and token. batch_name
     * is accepted but not read.
     */
    public void getForBatch(String batchID,String batch_name){

        progress_bar_fields.setVisibility(View.VISIBLE);
        ll_main.setVisibility(View.GONE);
        tv_no_user.setVisibility(View.GONE);

        if (creationOrStudents.equals("Creations")) {

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Analysis")
                    .setAction("Teacher clicked for analysis of batchwise creations")
                    .build());

            Call<ClassSubjectResponse> call = apiService.getSentBatchHomeworksOfTeacher(client_user_id, batchID, client_client_id, token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(response.body()==null) return;
                    if(response.body().getSession_status()) {
                        ArrayList<Map> mapArray = response.body().getResult();
                        if(getActivity()!=null) {

                            // Here the empty-state message is set before the spinner is hidden;
                            // the final visibility is the same as in the class-wide branches.
                            if(mapArray.size()==0){
                                tv_no_user.setVisibility(View.VISIBLE);
                                tv_no_user.setText("No creations available in this batch");
                            }else{
                                ll_main.setVisibility(View.VISIBLE);
                            }

                            progress_bar_fields.setVisibility(View.GONE);
                            adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getActivity(), mapArray, "Creations");
                            rv_student.setAdapter(adapterAnalysisSubjectList);
                            rv_student.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            runLayoutAnimation(rv_student);
                        }

                        rv_student.setVisibility(View.VISIBLE);
                    }else{
                        Utility.logout(getActivity(),true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });

        }else if(creationOrStudents.equals("Students")){

            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Analysis")
                    .setAction("Teacher clicked for analysis of batchwise students")
                    .build());

            // Student analysis for a batch is keyed only by batch id and token.
            Call<ClassSubjectResponse> call=apiService.getOverallAnalysisOfBatch(batchID,token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(response.body()==null) return;
                    if(response.body().getSession_status()) {
                        ArrayList<Map> mapArray = response.body().getResult();
                        if(getActivity()!=null) {
                            progress_bar_fields.setVisibility(View.GONE);
                            if(mapArray.size()==0){
                                tv_no_user.setVisibility(View.VISIBLE);
                                tv_no_user.setText("No student available in this batch");
                            }else{
                                ll_main.setVisibility(View.VISIBLE);
                            }

                            // Uses getContext() where the other branches use getActivity(); both
                            // refer to the host once the getActivity() check has passed.
                            adapterAnalysisSubjectList = new AdapterAnalysisStudentListAdapter(getContext(), mapArray, "Students");
                            rv_student.setAdapter(adapterAnalysisSubjectList);
                            rv_student.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            runLayoutAnimation(rv_student);
                        }
                        rv_student.setVisibility(View.VISIBLE);
                    }else{
                        Utility.logout(getContext(),true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Replays the slide-from-bottom item animation on a list whose adapter has just been replaced.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        // Rebinds the items so the animation runs on them; getAdapter() must be non-null, which is
        // why every caller sets the adapter first.
        recyclerView.getAdapter().notifyDataSetChanged();
        // Marks the layout animation to run on the next layout pass.
        recyclerView.scheduleLayoutAnimation();
    }
}
