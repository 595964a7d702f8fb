package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentCourseListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.studentlist.StudentCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A student's courses (home card "courses", ActivityHomePage's course rows, FragmentCourseDetail's "all courses";
 * extras fromWhere "student" and type): the courses published to the student (the institute's public ones and
 * their batches'), or with type "subscribed" the courses the student has bought. A catalogue course opens ActivityCourseNew, a bought one
 * ActivityPurchasedCourseNew, both with course_id and type.
 */
public class ActivityStudentCourseList extends BaseActivity {

    private Context mContext;
    private String client_user_id;
    private String type;
    private final ArrayList<Result> list = new ArrayList<>();
    private StudentCourseListAdapter adapter;
    private RecyclerView rvCourses;
    private ProgressBar pbLoad;
    private TextView tvNoData, tvAllCourses, tvMyCourses;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_course_list);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getActivity("courses"));

        client_user_id = getSharedPreferences("Mydata", MODE_PRIVATE).getString("client_user_id", "client_user_id");
        type = getIntent().getStringExtra("type");
        if (type == null || !type.equalsIgnoreCase("subscribed")) type = "all_courses";

        rvCourses = findViewById(R.id.rvCourses);
        pbLoad = findViewById(R.id.pbLoad);
        tvNoData = findViewById(R.id.tv_no_data);
        etSearch = findViewById(R.id.etSearch);
        tvAllCourses = findViewById(R.id.tvAllCourses);
        tvMyCourses = findViewById(R.id.tvMyCourses);
        tvAllCourses.setText(getActivity("courses"));
        tvMyCourses.setText(getActivity("my_courses"));
        tvAllCourses.setOnClickListener(v -> show("all_courses"));
        tvMyCourses.setOnClickListener(v -> show("subscribed"));

        rvCourses.setLayoutManager(new LinearLayoutManager(mContext));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) adapter.getFilter().filter(s.toString());
            }
        });
        show(type);
    }

    private void show(String listType) {
        type = listType;
        tvAllCourses.setSelected(!type.equals("subscribed"));
        tvMyCourses.setSelected(type.equals("subscribed"));
        etSearch.setText("");
        getCourses();
    }

    private void getCourses() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        RetroClient retroClient = new RetroClient();
        Call<StudentCourseListResponse> call = type.equals("subscribed")
                ? retroClient.getApiService(mContext).getSubscribedCoursesOfStudent(client_user_id)
                : retroClient.getApiService(mContext).getCoursesOfStudent(client_user_id);
        final String shown = type;
        call.enqueue(new Callback<StudentCourseListResponse>() {
            @Override
            public void onResponse(Call<StudentCourseListResponse> call, Response<StudentCourseListResponse> response) {
                if (!shown.equals(type)) return;
                pbLoad.setVisibility(View.GONE);
                list.clear();
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    list.addAll(response.body().getResult());
                } else {
                    Utility.showToast(mContext, "No data found");
                }
                adapter = new StudentCourseListAdapter(mContext, list);
                adapter.setClickListener((position, value) -> open(list.get(position)));
                rvCourses.setAdapter(adapter);
                tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<StudentCourseListResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void open(Result course) {
        Intent intent = new Intent(mContext, type.equals("subscribed") ? ActivityPurchasedCourseNew.class : ActivityCourseNew.class);
        intent.putExtra("course_id", String.valueOf(course.getCourseId()));
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }
}
