package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAdaptiveAssignments;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentAttachedHomework;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentLiveDemoTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Student.FragmentNormalHomework;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/** The student's assignments: homework, tests, adaptive assignments and attachments, one tab each. */
public class ActivityStudentHomework extends BaseActivity {

    public static Activity fa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_homework);
        fa = this;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.student_homework_title));

        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragmentNormalHomework(), getResources().getString(R.string.student_homework_tab_homework));
        adapter.addFragment(new FragmentLiveDemoTest(), getResources().getString(R.string.student_homework_tab_tests));
        adapter.addFragment(new FragmentAdaptiveAssignments(), getResources().getString(R.string.student_homework_tab_adaptive));
        adapter.addFragment(new FragmentAttachedHomework(), getResources().getString(R.string.student_homework_tab_attachments));
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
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
