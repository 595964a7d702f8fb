/*
 * Shows a student's regular homework in a pull-to-refresh list. It fetches the list from the
 * backend using the user id and token saved in the "Mydata" preferences. onCreateView reads the
 * credentials, binds the views and posts the first load, and onResume and the swipe gesture also
 * call getHomework. The asynchronous callback checks the HTTP result, then the session flag, then
 * the list size. It installs an AdapterHomeworkList, shows an empty-list message, logs the user
 * out through the current activity, or shows a toast.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterHomeworkList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentNormalHomework extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView rv_homework_list;
    TextView tv_request_pending;
    String client_user_id,token;
    private SwipeRefreshLayout swipeRefreshLayout;



    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_normal_homework, container, false);
        setHasOptionsMenu(true);


        //shared preference data retrieval
        SharedPreferences prefs = ((Activity) getActivity()).getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a key is missing, getString returns its fallback, so the literal key name goes to
        // the server as the id or token.
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        token = prefs.getString("token", "token");

        tv_request_pending = view.findViewById(R.id.tv_request_pending);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        int textColor = getResources().getColor(android.R.color.primary_text_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));

        // The posted Runnable shows the spinner and starts the first load after onCreateView
        // returns. onResume also calls getHomework, so the first display sends two requests, and
        // the last response to arrive sets the list.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Fetching data from server
                        swipeRefreshLayout.setRefreshing(true);
                        tv_request_pending.setVisibility(View.INVISIBLE);
                        getHomework();
                    }
                }
        );

        rv_homework_list=view.findViewById(R.id.rv_homework_list);
        return view;
    }

    @Override
    public void onRefresh() {
        // Hides the empty-list message before refetching. The callback restores it if the list is
        // still empty.
        tv_request_pending.setVisibility(View.INVISIBLE);
        getHomework();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomework();

    }

    public void getHomework(){
        // A fresh client and service are built for every request.
        RetroClient retroinstance = new RetroClient();
        ApiService apiService = retroinstance.getApiService(getContext());
        Call<ClassSubjectResponse> call = apiService.getHomeworkOfStudent(client_user_id,token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A non-2xx status or a missing body falls through to the "No Data Found" toast.
                if (response.isSuccessful() && response.body()!=null) {

                    // The result list is read before the session check but is used only when the
                    // session flag is true.
                    ArrayList<Map> arrayList = response.body().getResult();
                    Boolean session_status = response.body().getSession_status();
                    // A false session_status passes the activity to Utility.logout and leaves the
                    // list unchanged.
                    if (session_status) {
                        if (arrayList.size() > 0) {
                            if (getActivity() != null) {

                                // The list and the message swap visibility here and again in the
                                // empty branch. After a load that reaches either branch, only one
                                // of the two shows.
                                rv_homework_list.setVisibility(View.VISIBLE);
                                tv_request_pending.setVisibility(View.GONE);

                                AdapterHomeworkList adapterHomeworkList = new AdapterHomeworkList(getActivity(), arrayList, "homework");
                                rv_homework_list.setAdapter(adapterHomeworkList);
                                rv_homework_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                            }
                        } else {
                            rv_homework_list.setVisibility(View.GONE);
                            tv_request_pending.setVisibility(View.VISIBLE);
                            tv_request_pending.setText("No homeworks available");

                        }
                        // Reached only when the session is valid, whether or not the list was
                        // empty.
                        swipeRefreshLayout.setRefreshing(false);
                    }else {
                        Utility.logout(getActivity(), true);
                    }
                }
                else
                {
                    Utility.showToast(getActivity(),"No Data Found");
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // A failed call stops the spinner. The toast is shown only while the fragment is
                // still attached to an activity.
                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() != null) {
                    Utility.showToast(getActivity(), "Unable to load homework");
                }
            }
        });

    }

}
