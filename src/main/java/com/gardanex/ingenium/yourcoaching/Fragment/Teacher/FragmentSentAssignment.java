/*
 * Loads the teacher's sent assignments from the backend and shows them in a RecyclerView with a
 * live text filter. onViewCreated reads the user, client, token and admin values from the Mydata
 * preferences, then starts the request and attaches the search watcher. The asynchronous response
 * hands the result list to setCourseList, which builds the adapter. The watcher filters only once
 * that adapter exists, so text typed before the response arrives has no effect until the next
 * edit.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.AssignmentAdapterForHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.webrtc.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSentAssignment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    Context mContext;
    /**
     * Search box passed in through the one-argument constructor; with the no-argument constructor
     * it stays null until setSearchBar looks it up in the activity.
     */
    private AppCompatEditText etSearch;
    String client_user_id,client_id,token,isAdmin;
    /**
     * Holds the rows of the last successful response; it is replaced by the response's list rather
     * than refilled.
     */
    private ArrayList<Map> list =  new ArrayList<>();
    /**
     * Null until the first successful response, which is what the search watcher checks before
     * filtering.
     */
    private AssignmentAdapterForHomeWorkCreator adapter;

    public FragmentSentAssignment() {
    }

    public FragmentSentAssignment(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sent_assignment, container, false);
        // Binds rvMyCourseList and progress_bar through the matching binding class; the
        // findViewById below assigns the same progress bar again.
        ButterKnife.bind(this,view);
        progress_bar = view.findViewById(R.id.progress_bar);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();

        // A missing key yields its own name as the value, so client_user_id becomes the literal
        // string client_user_id, and that string is sent to the server as is.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");

        callTestListApi();

        setSearchBar();
    }

    private void callTestListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            ApiService apiService = new RetroClient().getApiService(mContext);

            String section_id = null;
            String teacher_name = null;





            // Section and teacher name are sent as null, and the language comes from the static
            // test_language_st field of ActivityHomeWorkCreator, read at the moment of the call.
            Call<ClassSubjectResponse> call = apiService.getSentAssignmentsUsingLanguage(client_user_id, section_id,teacher_name,isAdmin, client_id, null, ActivityHomeWorkCreator.test_language_st, token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (list.size()>0) {
                            list.clear();
                        }
                        progress_bar.setVisibility(View.GONE);
                        list = response.body().getResult();
                        setCourseList(list);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            progress_bar.setVisibility(View.GONE);
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public void setSearchBar() {
        // Falls back to the activity's etSearch view, so the host layout must contain that id when
        // this fragment is created without a search box.
        if (etSearch == null) {
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0)
            {
                if(adapter!=null) {
                    // Lowercased with the device locale and trimmed, so "  Maths " is filtered as
                    // "maths".
                    String text = arg0.toString().toLowerCase(Locale.getDefault()).trim();
                    adapter.getFilter().filter(text);
                }
            }
        });
    }

    private void setCourseList(ArrayList<Map> list) {
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(mContext));
        // Each successful load builds a new adapter in "sent" mode instead of updating the
        // existing one.
        adapter = new AssignmentAdapterForHomeWorkCreator(getContext(), list,"sent");
        rvMyCourseList.setAdapter(adapter);
        // Replaces the layout manager set two lines above, so the list ends up laid out vertically
        // with the application context taken from ContextUtils.
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(ContextUtils.getApplicationContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void onClick(View view) {

    }
}
