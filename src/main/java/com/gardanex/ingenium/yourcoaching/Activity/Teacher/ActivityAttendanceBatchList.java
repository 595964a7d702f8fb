package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentBatchAndLiveClassAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Chooses what to see attendance of: tab "Batches" (the teacher's batches; a batch opens ActivityAttendance)
 * and tab "Live Classes" (past live classes; one opens its attendees). fromWhere "notification" opens the
 * live classes. The search bar searches the open tab.
 */
public class ActivityAttendanceBatchList extends BaseActivity implements View.OnClickListener {

    FragmentBatchAndLiveClassAttendance fragmentBatches, fragmentLiveClasses;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView tv_title;
    ImageView iv_back, iv_search, iv_close_search;
    LinearLayout ll_tool_bar, ll_search_bar;
    EditText et_search;
    int currentTabPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_batch_list);

        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_search = findViewById(R.id.iv_search);
        iv_close_search = findViewById(R.id.iv_close_search);
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        et_search = findViewById(R.id.et_search);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        tv_title.setText(getActivity("attendance"));
        et_search.setHint(getActivity("search"));
        iv_back.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_close_search.setOnClickListener(this);

        setupViewPager();
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (currentTabPosition == 0) {
                    fragmentBatches.getSearchResults(editable);
                } else {
                    fragmentLiveClasses.getSearchResults(editable);
                }
            }
        });

        if ("notification".equals(getIntent().getStringExtra("fromWhere"))) {
            viewPager.setCurrentItem(1);
        }
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentBatches = new FragmentBatchAndLiveClassAttendance();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name", "Batches");
        fragmentBatches.setArguments(bundle1);
        adapter.addFragment(fragmentBatches, getActivity("batches"));

        fragmentLiveClasses = new FragmentBatchAndLiveClassAttendance();
        Bundle bundle2 = new Bundle();
        bundle2.putString("name", "Live Classes");
        fragmentLiveClasses.setArguments(bundle2);
        adapter.addFragment(fragmentLiveClasses, getActivity("live_classes"));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTabPosition = position;
            }
        });
    }

    private void closeSearchBar() {
        if (!et_search.getText().toString().equals("")) {
            et_search.setText("");
        }
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_search) {
            ll_tool_bar.setVisibility(View.GONE);
            ll_search_bar.setVisibility(View.VISIBLE);
            et_search.requestFocus();
        } else if (id == R.id.iv_close_search) {
            closeSearchBar();
        }
    }
}
