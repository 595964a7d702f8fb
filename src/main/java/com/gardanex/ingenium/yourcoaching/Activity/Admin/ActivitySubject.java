package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubject;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subjects of one class (extras class_id, fromWhere from AdapterClasses): a subject opens
 * ActivityBatchName ("admission") or ActivitySavedDrafts (AdapterSubject).
 */
public class ActivitySubject extends BaseActivity {

    public static Activity fa;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    String class_id, fromWhere;
    RetroClient retroClient = new RetroClient();

    public ActivitySubject() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.hub_select_subject));

        class_id = getIntent().getStringExtra("class_id");
        fromWhere = getIntent().getStringExtra("fromWhere");
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSubjects();
    }

    public void getSubjects() {
        progressBar.setVisibility(View.VISIBLE);
        retroClient.getApiService(this).getSubjectsOfClass(class_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.body() != null && response.body().getResult() != null) {
                    ArrayList<Map> subjects = response.body().getResult();
                    recyclerView.setAdapter(new AdapterSubject(ActivitySubject.this, subjects, class_id, fromWhere));
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
