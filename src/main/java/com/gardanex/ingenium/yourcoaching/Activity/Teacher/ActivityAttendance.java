package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAttendancePrevious;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAttendanceToday;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDateAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Takes or updates today's attendance of one batch (extras batch_name, client_batch_id): tabs "Today"
 * (FragmentAttendanceToday, with the submit button below) and "Previous" (FragmentAttendancePrevious, the
 * last days' sheet). The calendar opens the sheet of any earlier date; the search box filters today's list.
 */
public class ActivityAttendance extends BaseActivity implements View.OnClickListener {

    String batch_name, client_batch_id;
    FragmentAttendanceToday fragmentAttendanceToday;
    FragmentAttendancePrevious fragmentAttendancePrevious;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView tv_title, tv_submit;
    ImageView iv_back, iv_calendar, iv_search, iv_close_search;
    LinearLayout ll_tool_bar, ll_search_bar, ll_submit;
    EditText et_search;
    CheckBox cb_send_sms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        batch_name = getIntent().getStringExtra("batch_name");
        client_batch_id = getIntent().getStringExtra("client_batch_id");

        tv_title = findViewById(R.id.tv_title);
        tv_submit = findViewById(R.id.tv_submit);
        iv_back = findViewById(R.id.iv_back);
        iv_calendar = findViewById(R.id.iv_calendar);
        iv_search = findViewById(R.id.iv_search);
        iv_close_search = findViewById(R.id.iv_close_search);
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        ll_submit = findViewById(R.id.ll_submit);
        et_search = findViewById(R.id.et_search);
        cb_send_sms = findViewById(R.id.cb_send_sms);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        tv_title.setText(batch_name);
        tv_submit.setText(getResources().getString(R.string.attendance_submit));
        et_search.setHint(getActivity("search"));

        iv_back.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_close_search.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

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
                if (fragmentAttendanceToday.isAdded() && fragmentAttendanceToday.getView() != null) {
                    try {
                        fragmentAttendanceToday.filterList(editable.toString());
                    } catch (NullPointerException e) {
                        // the list has not arrived yet
                    }
                }
            }
        });
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        Bundle bundle = new Bundle();
        bundle.putString("client_batch_id", client_batch_id);
        bundle.putString("batch_name", batch_name);

        // after recreation the pager shows the restored fragment, so keep a reference to that one
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentAttendanceToday) {
                fragmentAttendanceToday = (FragmentAttendanceToday) fragment;
            }
        }
        if (fragmentAttendanceToday == null) {
            fragmentAttendanceToday = new FragmentAttendanceToday();
            fragmentAttendanceToday.setArguments(bundle);
        }
        adapter.addFragment(fragmentAttendanceToday, getActivity("today"));

        fragmentAttendancePrevious = new FragmentAttendancePrevious();
        fragmentAttendancePrevious.setArguments(new Bundle(bundle));
        adapter.addFragment(fragmentAttendancePrevious, getResources().getString(R.string.attendance_previous));

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // submitting belongs to today's sheet only
                ll_submit.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                iv_search.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** The submit button's text: "Update" once today's attendance is saved. */
    public void changeButtonText(String text) {
        tv_submit.setText(text);
    }

    public void buttonClickable(boolean clickable) {
        tv_submit.setClickable(clickable);
        tv_submit.setEnabled(clickable);
    }

    /** Opens the attendance sheet of the chosen day (yyyy-MM-dd). */
    public void getAttendanceDateWise(String date, Context context) {
        Intent intent = new Intent(context, ActivityAttendanceSheet.class);
        intent.putExtra("client_batch_id", client_batch_id);
        intent.putExtra("date", date);
        startActivity(intent);
    }

    private void showDatePicker() {
        DialogDateAttendance newFragment1 = new DialogDateAttendance(this);
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        newFragment1.show(ft1, "DatePicker");
    }

    private void closeSearchBar() {
        et_search.setText("");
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
        } else if (id == R.id.iv_calendar) {
            showDatePicker();
        } else if (id == R.id.iv_search) {
            ll_tool_bar.setVisibility(View.GONE);
            ll_search_bar.setVisibility(View.VISIBLE);
            et_search.requestFocus();
        } else if (id == R.id.iv_close_search) {
            closeSearchBar();
        } else if (id == R.id.tv_submit) {
            fragmentAttendanceToday.saveAttendance(String.valueOf(cb_send_sms.isChecked()));
        }
    }
}
