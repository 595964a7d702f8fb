/*
 * Lists the logged-in student's homework, with pull-to-refresh. onCreate reads the stored user id
 * and token, wires the refresh layout and posts a first load; onResume and each swipe also call
 * getHomework. getHomework fetches the homework and either fills the RecyclerView through
 * AdapterHomeworkList, shows a "No homeworks available" message, logs the user out when the server
 * reports the session invalid, or shows a toast on error.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterHomeworkList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHomeworkList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds this activity; the callbacks use it for the adapter, layout manager, toasts and
     * logout.
     */
    private Context mContext;
    String client_user_id, token;
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rv_homework_list;
    TextView tv_request_pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_normal_homework);
        mContext = this;
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE); // 0 - for private mode
        // Missing preferences fall back to the literal key names, so the request is still sent
        // with those placeholder strings.
        client_user_id = pref.getString("client_user_id", "client_user_id");
        token = pref.getString("token", "token");
        tv_request_pending = findViewById(R.id.tv_request_pending);

        // Initialize Swipe Refresh Layout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        getResources().getColor(android.R.color.primary_text_dark);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
        // Posting defers the first load until the layout is attached, so the spinner can be shown;
        // onResume also calls getHomework, so the first display can issue more than one request.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        tv_request_pending.setVisibility(View.INVISIBLE);
                                        getHomework();
                                    }
                                }
        );
        // Assigned after the post call, which is safe because the posted runnable and any response
        // run later, after onCreate has finished.
        rv_homework_list = (RecyclerView) findViewById(R.id.rv_homework_list);
    }

    @Override
    public void onRefresh() {
        tv_request_pending.setVisibility(View.INVISIBLE);
        getHomework();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomework();
    }

    /**
     * Builds a fresh RetroClient and ApiService on every call; responses from overlapping calls
     * each replace the adapter, so the last reply to arrive wins.
     */
    public void getHomework() {
        RetroClient retroClient = new RetroClient();
        retroClient.getApiService(mContext).getHomeworkOfStudent(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful() && null != response.body()) {
                    // Read before the session check, but used only when the session is valid.
                    ArrayList<Map> arrayListHomework = response.body().getResult();
                    // A false session_status means the token is no longer accepted, so the user is
                    // logged out instead of seeing data.
                    if (response.body().getSession_status()){
                        // The result must be non-null; an empty list switches to the "No homeworks
                        // available" message instead of the list.
                        if (arrayListHomework.size() > 0) {
                            if (mContext != null) {
                                rv_homework_list.setVisibility(View.VISIBLE);
                                tv_request_pending.setVisibility(View.GONE);
                                AdapterHomeworkList adapterHomeworkList = new AdapterHomeworkList(mContext, arrayListHomework,"homework");
                                rv_homework_list.setAdapter(adapterHomeworkList);
                                rv_homework_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                            }
                        } else {
                            rv_homework_list.setVisibility(View.GONE);
                            tv_request_pending.setVisibility(View.VISIBLE);
                            tv_request_pending.setText("No homeworks available");
                        }
                        // Clears the spinner only on the valid-session path; the logout branch and
                        // the unsuccessful-response toast below do not touch it.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else {
                        Utility.logout(mContext, true);
                    }
                } else {
                    Utility.showToast(mContext, "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // Network or parsing failure: the spinner stops and any list already shown stays
                // on screen.
                swipeRefreshLayout.setRefreshing(false);
                Utility.showToast(mContext, "Unable to load homework, please try again");
            }
        });

    }
}
