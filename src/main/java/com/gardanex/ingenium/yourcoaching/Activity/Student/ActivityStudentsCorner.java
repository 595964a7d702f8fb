package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Students' corner (home card "students_corner"): the institute's paper categories, each with its paper types,
 * and the paper types this student opened lately. A paper type opens ActivityStudentCornerDetails.
 */
public class ActivityStudentsCorner extends BaseActivity {

    private Context mContext;
    String client_user_id, token;
    RecyclerView rv_students_corner, rv_recent;
    LinearLayout ll_recent;
    ProgressBar progress_bar;
    TextView tv_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students_corner);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getActivity("students_corner"));

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        token = prefs.getString("token", "token");

        rv_students_corner = findViewById(R.id.rv_students_corner);
        rv_recent = findViewById(R.id.rv_recent);
        ll_recent = findViewById(R.id.ll_recent);
        progress_bar = findViewById(R.id.progress_bar);
        tv_no_data = findViewById(R.id.tv_no_data);
        rv_students_corner.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_recent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPaperCategory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /** The categories and, when the student opened some paper types, the recent ones. */
    public void getPaperCategory() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        progress_bar.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).getPaperCategory(client_user_id, token).enqueue(new Callback<ResponseStudentsCorner>() {
            @Override
            public void onResponse(Call<ResponseStudentsCorner> call, Response<ResponseStudentsCorner> response) {
                progress_bar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    if (Boolean.FALSE.equals(response.body().getSession_status())) {
                        Utility.logout(mContext, true);
                        return;
                    }
                    ArrayList<Map> categories = response.body().getResult() == null ? new ArrayList<>() : response.body().getResult();
                    ArrayList<Map> recent = response.body().getRecent() == null ? new ArrayList<>() : response.body().getRecent();
                    rv_students_corner.setAdapter(new AdapterStudentsCorner(mContext, categories));
                    tv_no_data.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                    rv_recent.setAdapter(new AdapterStudentsCornerRecent(mContext, recent, "student_corner_recent"));
                    ll_recent.setVisibility(recent.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<ResponseStudentsCorner> call, Throwable t) {
                t.printStackTrace();
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
