package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentSavedAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentSentAssignment;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Picks an existing test to take its questions into the homework creator (FragmentHomeWorkCreator1's
 * "add questions from tests", for a result): a search box over two tabs, the sent tests and the saved drafts.
 * AssignmentAdapterForHomeWorkCreator fills ActivityHomeWorkCreator's lists, sets the result (1 or 2) and
 * finishes this screen.
 */
public class ActivityAssignmentList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_list);

        ((TextView) findViewById(R.id.tvTitle)).setText(getActivity("saved_assignments"));
        findViewById(R.id.ivMenu).setVisibility(View.GONE);
        findViewById(R.id.iv_download).setVisibility(View.GONE);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());

        View rlAppBar = findViewById(R.id.rlAppBar);
        View llSearchBar = findViewById(R.id.llSearchBar);
        AppCompatEditText etSearch = findViewById(R.id.etSearch);
        etSearch.setHint(getActivity("search_for_assignments"));
        findViewById(R.id.ivSearch).setOnClickListener(v -> {
            rlAppBar.setVisibility(View.GONE);
            llSearchBar.setVisibility(View.VISIBLE);
            etSearch.requestFocus();
        });
        findViewById(R.id.ivCloseSearch).setOnClickListener(v -> {
            etSearch.setText("");
            llSearchBar.setVisibility(View.GONE);
            rlAppBar.setVisibility(View.VISIBLE);
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tablayout);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentSentAssignment(etSearch), getActivity("sent_assignments"));
        adapter.addFragment(new FragmentSavedAssignment(etSearch), getActivity("saved_assignments"));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
