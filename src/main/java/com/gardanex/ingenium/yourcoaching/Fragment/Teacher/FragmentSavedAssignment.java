/*
 * Fetches saved drafts in the language held in the static ActivityHomeWorkCreator.test_language_st
 * and lists them with AssignmentAdapterForHomeWorkCreator. The search box filters the list.
 * onViewCreated reads the ids and token from shared preferences, starts the request and wires the
 * search box. The response callback replaces the list and creates the adapter that the search
 * watcher then filters. This class only ever hides the progress bar and never shows it.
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

public class FragmentSavedAssignment extends BaseFragment implements View.OnClickListener {
    Context mContext;
    String client_id,client_user_id,isAdmin,token;
    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    private AssignmentAdapterForHomeWorkCreator adapter;
    private ArrayList<Map> list=new ArrayList<>();
    /**
     * Search box supplied by the host. When it is null, setSearchBar looks it up in the activity
     * by R.id.etSearch.
     */
    private AppCompatEditText etSearch;

    public FragmentSavedAssignment() {
    }

    public FragmentSavedAssignment(AppCompatEditText etSearch) {
       this.etSearch=etSearch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sent_assignment, container, false);
        // Binds rvMyCourseList and progress_bar, which the request callbacks use later.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // When a key is absent, each read falls back to a string equal to that key, and client_id
        // comes from the key client_client_id.
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id=pref.getString("client_user_id","client_user_id");
        client_id=pref.getString("client_client_id","client_client_id");
        isAdmin=pref.getString("isAdmin","isAdmin");;
        token=pref.getString("token","token");
        // The request starts before the watcher is attached. Typing filters nothing until the
        // response has created the adapter.
        callTestListApi();
        setSearchBar();
    }

    /**
     * Every outcome hides the progress bar: success, a failed reply, a network error and no
     * connection. There is no session-status check here, so any successful reply with a body is
     * listed.
     */
    private void callTestListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = new RetroClient().getApiService(mContext);
            // Reads the static language field when the call is made, so whatever value it holds at
            // that moment is sent. The fourth filter argument is passed as null.
            Call<ClassSubjectResponse> call = apiService.getSavedHomeworksUsingLanguage(client_user_id, isAdmin, client_id, null, ActivityHomeWorkCreator.test_language_st,token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // Empties the old list object before the field is pointed at the new
                        // result.
                        if(list.size()>0)
                            list.clear();
                        progress_bar.setVisibility(View.GONE);

                            list = response.body().getResult();
                            setCourseList(list);

                    } else {
                        progress_bar.setVisibility(View.GONE);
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

    @Override
    public void onClick(View view) {

    }

    public void setSearchBar() {
        // When no box was passed in, the host activity must contain a view with id etSearch. This
        // runs from onViewCreated, where getActivity is available.
        if (etSearch == null) {
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // Lowercases with the default locale and trims before filtering, so " Essay "
                    // is filtered as "essay".
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapter.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Sets a layout manager, creates the adapter in "draft" mode and attaches it. It then sets a
     * second vertical LinearLayoutManager built from ContextUtils.getApplicationContext(), which
     * replaces the first one.
     */
    private void setCourseList(ArrayList<Map> list) {
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(this.mContext));
        this.adapter = new AssignmentAdapterForHomeWorkCreator(getContext(),list,"draft");
        rvMyCourseList.setAdapter(this.adapter);
        rvMyCourseList.setLayoutManager(new LinearLayoutManager(ContextUtils.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }
}
