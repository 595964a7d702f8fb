package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SamplePaperResponse;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentStudentsCornerDetails;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The papers of one paper type (extra "subItem": {paper_type_id, type_name, has_class, classes: [{class_id, class_name}]},
 * from AdapterStudentsCorner or AdapterStudentsCornerRecent). Opening it is recorded (submitPaperActivity: the recent
 * list of the students' corner). A type with classes shows a tab of FragmentStudentsCornerDetails per class.
 */
public class ActivityStudentCornerDetails extends BaseActivity {

    private Context mContext;
    String client_user_id, paper_type_id, hasClass;
    Map subItem;
    TabLayout tab_layout;
    ViewPager view_pager;
    ProgressBar progress_bar;
    TextView tv_title;

    private final List<String> tabTitles = new ArrayList<>();
    private final List<ArrayList<Map>> tabPapers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_corner_details);
        mContext = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");

        subItem = (Map) getIntent().getSerializableExtra("subItem");
        paper_type_id = String.valueOf(subItem.get("paper_type_id"));
        hasClass = "true".equalsIgnoreCase(String.valueOf(subItem.get("has_class"))) ? "true" : "false";

        tv_title = findViewById(R.id.tv_title);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        progress_bar = findViewById(R.id.progress_bar);
        tv_title.setText((String) subItem.get("type_name"));

        submitPaperActivity();
        getPapers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /** Tells the backend this student opened the paper type. */
    public void submitPaperActivity() {
        new RetroClient().getApiService(mContext).submitPaperActivity(client_user_id, paper_type_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** The papers of the type: of each of its classes (a tab each), or all of them. */
    public void getPapers() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        progress_bar.setVisibility(View.VISIBLE);
        if (hasClass.equals("true")) {
            getPapersOfClass((List<Map>) subItem.get("classes"), 0);
        } else {
            getPapersOfClass(null, 0);
        }
    }

    private void getPapersOfClass(final List<Map> classes, final int index) {
        final String class_id = classes == null ? "" : String.valueOf(classes.get(index).get("class_id"));
        final String class_name = classes == null ? "" : (String) classes.get(index).get("class_name");
        new RetroClient().getApiService(mContext).getPapers(paper_type_id, class_id, client_user_id, hasClass).enqueue(new Callback<SamplePaperResponse>() {
            @Override
            public void onResponse(Call<SamplePaperResponse> call, Response<SamplePaperResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
                    tabTitles.add(class_name);
                    tabPapers.add(response.body().getResult());
                    if (classes != null && index + 1 < classes.size()) {
                        getPapersOfClass(classes, index + 1);
                    } else {
                        showTabs();
                    }
                } else {
                    progress_bar.setVisibility(View.GONE);
                    Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SamplePaperResponse> call, Throwable t) {
                t.printStackTrace();
                progress_bar.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void showTabs() {
        progress_bar.setVisibility(View.GONE);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("paperArray", (Serializable) tabPapers.get(position));
                arguments.putString("paper_type_id", paper_type_id);
                arguments.putString("hasClass", hasClass);
                arguments.putString("class_name", tabTitles.get(position));
                FragmentStudentsCornerDetails fragment = new FragmentStudentsCornerDetails();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return tabPapers.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }
        });
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setVisibility(hasClass.equals("true") ? View.VISIBLE : View.GONE);
    }
}
