/*
 * Shows a teacher's sent homework or saved drafts, grouped by class and batch. onCreateView reads
 * the fromWhere argument and the stored user ids, then getClassesAndBatches fetches the teacher's
 * class rows and builds a horizontal class strip. setBatches builds a batch strip for the row at
 * classIndex and calls getForClass, which loads the class-wide list into rv_saved_drafts.
 * getForBatch reloads that list for a single batch, and the three type tabs in onClick change
 * AssignmentType and reload class-wide or per batch depending on current_batch_name. Every request
 * is an asynchronous Retrofit call whose callback updates the shared fields and views.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSortingClassList;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own three type tabs through onClick; the mode in fromWhere is read only in init,
 * so it stays fixed for the fragment's life.
 */
public class FragmentMyAssignments extends BaseFragment implements View.OnClickListener
{
    ApiService apiService;
    /**
     * Raw class rows from the server, each a map holding class_name, class_id and batch_array; it
     * starts empty and is replaced wholesale by the response, so classIndex only means something
     * after the first successful load.
     */
    ArrayList<Map> mapArrayClassesWithBatch=new ArrayList<>();
    RetroClient retroClient=new RetroClient();
    /**
     * Index into mapArrayClassesWithBatch, not into the deduplicated class name list; it is 0
     * until setBatches stores another value, and getForClass reads it.
     */
    int classIndex=0;

    RecyclerView rv_class_list,rv_batch_list,rv_saved_drafts;
    /**
     * AssignmentType starts as homework and is sent only with the sent requests; the draft request
     * does not carry it. A current_batch_name of All marks class-wide mode for onClick.
     */
    String current_batch_id, current_batch_name, client_user_id, client_client_id, AssignmentType="homework", isAdmin,fromWhere;

    AdapterSortingClassList adapterSortingClassList;
    AdapterSortingBatchList adapterSortingBatchList;
    AdapterSavedDrafts adapterSavedDrafts;
    ProgressBar progress_bar, progress_bar_classes, progress_bar_batches;
    RelativeLayout rl_batches,rl_assignment_type;
    TextView tv_no_homework, tv_homework, tv_live_test, tv_demo_test;

    /**
     * Binds the views, creates the API service and reads fromWhere from the arguments, so the
     * fragment must be created with a Bundle holding that key; every later branch compares it
     * against sent or draft.
     */
    public void init(View view)
    {
        apiService=retroClient.getApiService(getContext());

        rl_batches = (RelativeLayout) view.findViewById(R.id.rl_batches);
        rl_assignment_type = (RelativeLayout) view.findViewById(R.id.rl_assignment_type);
        rv_saved_drafts = (RecyclerView) view.findViewById(R.id.rv_saved_drafts);
        rv_class_list = (RecyclerView) view.findViewById(R.id.rv_class);
        rv_batch_list = (RecyclerView) view.findViewById(R.id.rv_batch);
        progress_bar_classes = (ProgressBar) view.findViewById(R.id.progress_bar_classes);
        progress_bar_batches = (ProgressBar) view.findViewById(R.id.progress_bar_batches);
        tv_no_homework = (TextView) view.findViewById(R.id.tv_no_homework);
        tv_homework = (TextView) view.findViewById(R.id.tv_homework);
        tv_live_test = (TextView) view.findViewById(R.id.tv_live_test);
        tv_demo_test = (TextView) view.findViewById(R.id.tv_demo_test);
        tv_homework.setOnClickListener(this);
        tv_live_test.setOnClickListener(this);
        tv_demo_test.setOnClickListener(this);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        fromWhere=getArguments().getString("fromWhere");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view= inflater.inflate(R.layout.fragment_my_assignments, container, false);

        // init must run first, because the preference reads and getClassesAndBatches rely on
        // apiService and on the view fields that it sets.
        init(view);
        // A missing preference falls back to the key name itself, so an absent user id is sent to
        // the server as the literal text client_user_id.
        SharedPreferences prefs = this.getContext().getSharedPreferences("Mydata", 0);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        isAdmin = prefs.getString("isAdmin", "isAdmin");

        // In draft mode the batch strip and the type tabs are hidden, because drafts are fetched
        // per class only; sent mode keeps the layout as inflated.
        if(fromWhere.equals("sent")){

        }else if(fromWhere.equals("draft")){
            rl_batches.setVisibility(View.GONE);
            rl_assignment_type.setVisibility(View.GONE);
        }

        getClassesAndBatches();
        return view;
    }

    /**
     * Hides both strips and shows their spinners until the class list arrives; on a null body or
     * an empty result both spinners are cleared and nothing else is shown, while onFailure leaves
     * the spinners running.
     */
    public void getClassesAndBatches()
    {
        rv_batch_list.setVisibility(View.GONE);
        rv_class_list.setVisibility(View.GONE);
        progress_bar_classes.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.VISIBLE);

        apiService.getClassWithBatchesOfTeacher(client_user_id).enqueue(new Callback<ClassSubjectResponse>()
        {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
            {
                if (response.body() == null)
                {
                    progress_bar_classes.setVisibility(View.GONE);
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }
                mapArrayClassesWithBatch = response.body().getResult();
                int size = mapArrayClassesWithBatch.size();
                if (size == 0)
                {
                    progress_bar_classes.setVisibility(View.GONE);
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }
                ArrayList<String> classes_list, classes_IDs_list;

                classes_list = new ArrayList<>();
                classes_IDs_list = new ArrayList<>();
                // Collapses the rows to unique class names, keeping the first row's id for each,
                // so the two lists stay index-aligned. Example: rows named A, A, B give the names
                // [A, B] and the ids from rows 0 and 2.
                for (int i = 0; i < size; i++)
                {
                    if ((classes_list.contains((String) mapArrayClassesWithBatch.get(i).get("class_name")) == false))
                    {
                        classes_list.add((String) mapArrayClassesWithBatch.get(i).get("class_name"));
                        // The id is cast to Double before it becomes text, so a numeric id of 7 is
                        // stored as 7.0; getForClass sends ids in the same form.
                        classes_IDs_list.add(String.valueOf((Double) mapArrayClassesWithBatch.get(i).get("class_id")));
                    }
                }

                if (fromWhere.equals("sent"))
                {
                    setBatches(classIndex);
                }else if(fromWhere.equals("draft")){
                    getForClass();
                }

                // Builds the batch strip for the row at classIndex, which also starts the
                // class-wide list request through getForClass.
                setBatches(classIndex);
                rv_class_list.setVisibility(View.VISIBLE);

                progress_bar_classes.setVisibility(View.GONE);
                // The adapter receives the deduplicated lists, the raw rows and this fragment,
                // together with a tag naming this screen.
                adapterSortingClassList = new AdapterSortingClassList(getContext(),classes_list, classes_IDs_list,mapArrayClassesWithBatch, FragmentMyAssignments.this, "fragmentMyAssignments");
                rv_class_list.setAdapter(adapterSortingClassList);
                rv_class_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t)
            {
            }
        });
    }

    /**
     * Stores the chosen row index, then shows a batch strip whose first entry is a locally built
     * All item, followed by that row's batch_array maps. It throws if classIndex is out of range
     * or if the row lacks batch_array, and it always finishes by loading the class-wide list.
     */
    public void setBatches(int classIndex)
    {
        this.classIndex=classIndex;
        final ArrayList<Map> map = new ArrayList<>();

        // The All entry is built here from fixed values rather than taken from the server, so it
        // appears even when the row's batch_array is empty.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("client_batch_id", "3412");
        map1.put("count", 25);
        map1.put("batch_name", "All");

        map.add(map1);

        for (Map batch_map : (ArrayList<Map>) mapArrayClassesWithBatch.get(classIndex).get("batch_array"))
        {
            map.add(batch_map);
        }

        getForClass();

        rv_batch_list.setVisibility(View.VISIBLE);
        progress_bar_batches.setVisibility(View.GONE);
        // The batch adapter is shared by several screens, so it receives fresh instances of those
        // screens plus this fragment, and a tag that identifies this one as the caller.
        adapterSortingBatchList = new AdapterSortingBatchList(getContext(), new FragmentAdmission(),new ActivityOfflineAssignment(),
                new FragmentAnalysisTeacher(),new FragmentAnalysisAdmin(),this,new ActivitySentAttachments(), map, "fragmentMyAssignments");
        rv_batch_list.setAdapter(adapterSortingBatchList);
        rv_batch_list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

    }

    /**
     * Resets to class-wide mode, then loads either sent items filtered by AssignmentType or saved
     * drafts for the row at classIndex. The empty message is hidden and the spinner shown first,
     * so an earlier result does not linger while the request is pending.
     */
    public void getForClass()
    {
        current_batch_name="All";

        String class_name = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        String class_id = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));

        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);

        if (fromWhere.equals("sent"))
        {
            apiService.getSentHomeworksOfClassByTeacher(client_user_id, class_id, isAdmin, client_client_id, AssignmentType).enqueue(new Callback<ClassSubjectResponse>()
            {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
                {
                    if (response.body() == null)
                    {
                        progress_bar.setVisibility(View.GONE);
                        return;
                    }
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    // An empty result still shows the list with an empty adapter beside the
                    // message, which replaces whatever adapter the list held before.
                    if (mapArrayList.size() == 0)
                    {
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No sent homeworks available");
                    }
                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    // The mode and type strings passed to the adapter are fixed; the chosen
                    // AssignmentType affects only the request.
                    adapterSavedDrafts = new AdapterSavedDrafts(getActivity(), mapArrayList, "sent", "homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t)
                {
                }
            });
        } else if (fromWhere.equals("draft"))
        {
            apiService.getSavedHomeworksOfClass(client_user_id, isAdmin, client_client_id, class_id).enqueue(new Callback<ClassSubjectResponse>()
            {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
                {
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    if (mapArrayList.size() == 0)
                    {
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No draft homeworks available");
                    }

                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(getActivity(), mapArrayList, "draft", "homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t)
                {
                }
            });
        }
    }

    /**
     * Switches to a single batch and remembers its id and name, so that onClick can repeat the
     * request after a type change. Only sent mode issues a request here.
     */
    public void getForBatch(String batch_id, String batch_name)
    {
        current_batch_id = batch_id;
        current_batch_name = batch_name;

        tv_no_homework.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        rv_saved_drafts.setVisibility(View.GONE);

        if (fromWhere.equals("sent"))
        {
            // Handles the response the same way as the class-wide sent request, but the request is
            // keyed by batch_id instead of class_id.
            apiService.getSentHomeworksOfBatchByTeacher(client_user_id, batch_id, isAdmin, client_client_id, AssignmentType).enqueue(new Callback<ClassSubjectResponse>()
            {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
                {
                    if (response.body() == null)
                    {
                        progress_bar.setVisibility(View.GONE);
                        return;
                    }
                    ArrayList<Map> mapArrayList = response.body().getResult();
                    progress_bar.setVisibility(View.GONE);
                    if (mapArrayList.size() == 0)
                    {
                        tv_no_homework.setVisibility(View.VISIBLE);
                        tv_no_homework.setText("No sent homeworks available");
                    }

                    rv_saved_drafts.setVisibility(View.VISIBLE);
                    adapterSavedDrafts = new AdapterSavedDrafts(getActivity(), mapArrayList, "sent", "homework");
                    rv_saved_drafts.setAdapter(adapterSavedDrafts);
                    rv_saved_drafts.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t)
                {
                }
            });
        } else if (fromWhere.equals("draft"))
        {
        }
    }

    /**
     * Each tab sets AssignmentType, shows itself in white on blue and greys the other two, then
     * reloads. The reload is what makes the new type take effect, because AssignmentType is read
     * only when a sent request is built.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_homework:
                AssignmentType = "homework";
                tv_homework.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_homework.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_live_test.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_demo_test.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                // Reading current_batch_name here relies on getForClass or getForBatch having run
                // already; All means the class-wide request, and any other name means the request
                // for the remembered batch id.
                if (current_batch_name.equals("All"))
                {
                    getForClass();
                } else
                {
                    getForBatch(current_batch_id, "batch_name");
                }
                break;

            case R.id.tv_live_test:
                // The text live test, including its space, is sent to the server unchanged as the
                // type value.
                AssignmentType = "live test";
                tv_live_test.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_live_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_homework.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_demo_test.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                tv_demo_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                if (current_batch_name.equals("All"))
                {
                    getForClass();
                } else
                {
                    getForBatch(current_batch_id, "batch_name");
                }
                break;

            case R.id.tv_demo_test:
                // The demo test value goes out in the same way as live test, and the reload path
                // below matches the other two tabs.
                AssignmentType = "demo test";
                tv_demo_test.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tv_demo_test.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_live_test.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                tv_live_test.setBackgroundResource(R.drawable.stroke_text_view_background);
                tv_homework.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
                tv_homework.setBackgroundResource(R.drawable.stroke_text_view_background);
                if (current_batch_name.equals("All"))
                {
                    getForClass();
                } else
                {
                    getForBatch(current_batch_id, "batch_name");
                }
                break;
        }
    }
}
