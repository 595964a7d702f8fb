/*
 * Shows one batch's fee data in two tabs, offers a search box for the student tab, and exports fee
 * records for a chosen month range to a CSV file in the public Downloads folder. The activity
 * creates two FragmentBatchFees pages and forwards each search edit to the student page. The
 * download button opens a dialog whose month and year picks land in shared fields through
 * setStartDate and setEndDate. Those fields feed the fee request and the file name. The response
 * rows go to createCSV, which may first ask for storage permission, keep the rows in the pending
 * fields, and finish in onRequestPermissionsResult.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentBatchFees;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDateAttendance;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBatchFees extends BaseActivity {

    /**
     * The API service is built from this client in onCreate, so any request made before onCreate
     * finishes would find apiService null.
     */
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;

    FragmentBatchFees fragmentBatchFees1;

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Both come from the launching intent's extras; client_batch_id goes to the student tab and to
     * the fee request, and batch_name is the title and the start of the CSV file name.
     */
    String client_batch_id, batch_name;

    Tracker mTracker;
    private String duration;

    TextView tv_start_month, tv_end_month, tv_start_year, tv_end_year;
    /**
     * Zero-based month indexes (0 = January) and four-digit years for the export range. Nothing
     * resets them between dialogs, so a second download starts from the previous picks, or from 0
     * if none were made.
     */
    private int startMonth = 0, endMonth = 0, startYear = 0, endYear = 0;
    LinearLayout ll_year;
    final String monthName[] = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};
    /**
     * The activity itself, used wherever a Context is needed, including the dialogs and permission
     * checks.
     */
    private final Context mContext = ActivityBatchFees.this;
    /**
     * Rows and file name held while the storage permission request is open; a non-null
     * pendingCsvData is what lets the retry in onRequestPermissionsResult skip the permission
     * check in createCSV.
     */
    private ArrayList<Map> pendingCsvData;
    private String pendingCsvName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_fees);

        apiService = retroClient.getApiService(mContext);

        client_batch_id = getIntent().getStringExtra("batch_id");
        batch_name = getIntent().getStringExtra("batch_name");

        ((TextView) findViewById(R.id.tv_title_collapsed)).setText(batch_name);

        // The cast needs the application class to be AnalyticsApplication; any other application
        // class makes it throw ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();

        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Fee Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);
        // With only two pages, a limit of one keeps both fragments alive, so the student page
        // holds its state while the summary tab is shown.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            @SuppressLint("InflateParams") TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs before setSearchBar so that fragmentBatchFees1 exists by the time a search watcher
        // could forward text to it.
        setupViewPager(new HashMap());

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search"));

        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);


        // Adds the click event to the back button
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Swaps the toolbar for the search bar. INVISIBLE keeps the toolbar's space in the layout
        // rather than collapsing it.
        findViewById(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);


            }
        });

        findViewById(R.id.iv_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeSearchBar();

            }
        });

        findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDurationDialogue();

            }
        });

        setSearchBar();

    }


    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {

            super.onBackPressed();

        }
    }

    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * Takes a zero-based month index, so selectedItem must be 0 to 11 for monthName. The text
     * views are assigned in addDuration, so this only works once the duration dialog has been
     * built.
     */
    public void setStartDate(int selectedItem, int selectedYear, Context context) {
        this.startMonth = selectedItem;
        this.startYear = selectedYear;
        tv_start_month.setText(monthName[selectedItem]);
        tv_start_year.setText(Integer.toString(startYear));
    }

    /**
     * Same contract as setStartDate. It also reveals ll_year, so the year row stays hidden until
     * an end month has been chosen.
     */
    public void setEndDate(int selectedItem, int selectedYear, Context context) {
        this.endMonth = selectedItem;
        this.endYear = selectedYear;
        tv_end_month.setText(monthName[selectedItem]);
        tv_end_year.setText(Integer.toString(endYear));
        ll_year.setVisibility(View.VISIBLE);
    }

    /**
     * Each edit passes the whole current text to the student page, so the fragment re-filters from
     * scratch each time rather than working on the change alone.
     */
    public void setSearchBar() {

        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable c) {

                fragmentBatchFees1.getSearchResults(c);

            }
        });
    }

    public void closeSearchBar() {
        // Clearing the text fires afterTextChanged, so the student page also gets an empty query.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }


    /**
     * The student page gets the batch id and is kept in fragmentBatchFees1 for search; the summary
     * page gets only its name argument. The batch map is not read.
     */
    private void setupViewPager(Map batch) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentBatchFees1 = new FragmentBatchFees();
        Bundle args1 = new Bundle();
        args1.putString("name", "Students");
        args1.putString("batch_id", client_batch_id);
        fragmentBatchFees1.setArguments(args1);
        adapter.addFragment(fragmentBatchFees1, getActivity("student"));

        FragmentBatchFees fragmentBatchFeesSummary = new FragmentBatchFees();
        Bundle args2 = new Bundle();
        args2.putString("name", "Summary");
        fragmentBatchFeesSummary.setArguments(args2);
        adapter.addFragment(fragmentBatchFeesSummary, getActivity("summary"));

        viewPager.setAdapter(adapter);
    }

    /**
     * Builds the dialog in code: a header above a scroll view holding the month range picker.
     * Pressing download turns the range into epoch seconds, asks the server for fee rows, and
     * hands a successful body to createCSV. A failed call and a non-successful response both end
     * silently.
     */
    public void showDurationDialogue() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        final LinearLayout lin_layout = new LinearLayout(mContext);
        final ScrollView scroll_view = new ScrollView(mContext);
        final LinearLayout layout = new LinearLayout(mContext);
        lin_layout.setOrientation(LinearLayout.VERTICAL);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView addMarksHeader = new TextView(mContext);
        addMarksHeader.setTextSize(18);
        // Padding values are raw pixels, not density-independent units.
        addMarksHeader.setPadding(70, 50, 70, 50);
        addMarksHeader.setLayoutParams(lp);
        addMarksHeader.setTextColor(getAccentColor());
        addMarksHeader.setText("Select The Duration");

        addDuration(layout);

        scroll_view.addView(layout);
        lin_layout.addView(addMarksHeader);
        lin_layout.addView(scroll_view);

        alertDialogBuilder.setView(lin_layout);
        alertDialogBuilder
                .setNegativeButton(getActivity("cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        alertDialogBuilder
                .setPositiveButton(getActivity("download"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        String start_date_seconds = "", end_date_seconds = "";

                        // Month fields are zero-based, the "MM" pattern is one-based
                        try {
                            SimpleDateFormat f = new SimpleDateFormat("MM-yyyy");
                            // Both bounds resolve to midnight on the first day of the month in the
                            // device's default time zone, so the end bound is the start of the end
                            // month, not its last day.
                            Date d = f.parse((startMonth + 1) + "-" + startYear);
                            long milliseconds = d.getTime();
                            start_date_seconds = Long.toString(milliseconds);
                            // Cutting the last three digits divides the milliseconds by 1000. For
                            // example 1704067200123 becomes "1704067200".
                            start_date_seconds = start_date_seconds.substring(0, start_date_seconds.length() - 3);
                            d = f.parse((endMonth + 1) + "-" + endYear);
                            milliseconds = d.getTime();
                            end_date_seconds = Long.toString(milliseconds);
                            end_date_seconds = end_date_seconds.substring(0, end_date_seconds.length() - 3);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        Call<ClassSubjectResponse> call = apiService.getFeeDataOfUsersOfBatch(client_batch_id, start_date_seconds, end_date_seconds);
                        call.enqueue(new Callback<ClassSubjectResponse>() {

                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                if (response.isSuccessful()) {
                                    ClassSubjectResponse classSubjectResponse = response.body();
                                    // The file name uses one-based months. For example batch
                                    // "Alpha" from month index 0 of 2024 to index 2 of 2024 gives
                                    // "Alpha-fees-1-2024-to-3-2024.csv".
                                    createCSV(classSubjectResponse.getResult(), batch_name + "-fees-" + (startMonth + 1) + "-" + startYear + "-to-" + (endMonth + 1) + "-" + endYear + ".csv");
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            }
                        });
                    }
                });

        // create alert dialog and show it
        alertDialogBuilder.show();

    }

    /**
     * Inflates the picker row into the dialog's inner layout and stores its text views in fields
     * so setStartDate and setEndDate can update them after the picker closes.
     */
    private void addDuration(LinearLayout layout) {
        View myFilterView = LayoutInflater.from(mContext).inflate(R.layout.select_duration_start_end, layout, false);

        tv_start_month = myFilterView.findViewById(R.id.tv_start_month);
        tv_end_month = myFilterView.findViewById(R.id.tv_end_month);
        tv_start_year = myFilterView.findViewById(R.id.tv_start_year);
        tv_end_year = myFilterView.findViewById(R.id.tv_end_year);
        LinearLayout ll_start_month = myFilterView.findViewById(R.id.ll_start_month);
        LinearLayout ll_end_month = myFilterView.findViewById(R.id.ll_end_month);
        ll_year = myFilterView.findViewById(R.id.ll_year);

        // Code that show the calendar by the selection of the start date
        ll_start_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDatePicker(false);

            }

        });

        // Code that show the calendar by the selection of the end date
        ll_end_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                showDatePicker(true);


            }

        });

        layout.addView(myFilterView);

    }

    /**
     * Both pickers get the current start month and year as input, together with a flag saying
     * which end of the range is being chosen.
     */
    void showDatePicker(boolean isEndDateSelected) {

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Fee")
                .setAction("Particular month Fee clicked")
                .build());

        DialogDateAttendance newFragment1 = new DialogDateAttendance(this, isEndDateSelected, startMonth, startYear);
        FragmentTransaction ft1 = getSupportFragmentManager().beginTransaction();
        newFragment1.show(ft1, "DatePicker");

    }

    /**
     * Below API 21 it returns without asking. Otherwise it asks for both storage permissions
     * together under request code 1, which onRequestPermissionsResult checks for.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }

        ActivityCompat.requestPermissions(ActivityBatchFees.this, // Context
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, // Permissions
                1); // Request code
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The retry runs for code 1 whatever the user answered. Because pendingCsvData is still
        // set during this call, createCSV skips its permission branch; the fields are cleared only
        // after it returns.
        if (requestCode == 1 && pendingCsvData != null) {
            createCSV(pendingCsvData, pendingCsvName);
            pendingCsvData = null;
            pendingCsvName = null;
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The first map's keys fix the column order for every row, after a leading "S.No." column. A
     * key missing from a later row is written as the text "null", because String.valueOf of a null
     * Object gives that. The two date columns are rewritten from epoch seconds into
     * day/month/year.
     */
    public void createCSV(ArrayList<Map> dataReceived, String name_of_file) {

        if (dataReceived.size() == 0) {
            Utility.showToast(mContext, "No Data found in selected duration");
            return;
        }

        // The pendingCsvData check keeps this from looping: the retry after the permission dialog
        // always gets past this branch.
        if (pendingCsvData == null && Build.VERSION.SDK_INT >= 21 && !(hasReadPermissions() && hasWritePermissions())) {
            pendingCsvData = dataReceived;
            pendingCsvName = name_of_file;
            requestAppPermissions();
            return;
        }

        String baseDir = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        String fileName = name_of_file;
        // Writes straight into the shared Downloads directory. FileWriter opened on a path
        // replaces any file already there with the same name.
        String filePath = baseDir + "/" + fileName;


        try {
            CSVWriter writer = new CSVWriter(new FileWriter(filePath));
            List<String[]> data = new ArrayList<String[]>();
            List<String> keySet = new ArrayList<>();
            for (Object o : dataReceived.get(0).keySet()) {
                keySet.add(o.toString());
            }


            String[] allData = new String[keySet.size() + 1];
            allData[0] = "S.No.";
            // The index is raised before the store, so key k goes into slot k+1. For example keys
            // [name, amount] give ["S.No.", "name", "amount"].
            for (int i = 0; i < keySet.size(); )
                allData[++i] = keySet.get(i - 1);

            data.add(allData);

            for (int i = 0; i < dataReceived.size(); i++) {
                Map item = dataReceived.get(i);
                allData = new String[keySet.size() + 1];
                // Serial numbers start at 1 and follow the order of the server's list.
                allData[0] = String.valueOf(i + 1);
                for (int j = 0; j < keySet.size(); j++) {
                    String key = keySet.get(j);
                    // These values are cast to String and treated as epoch seconds; a null or
                    // empty value gives an empty cell instead of a date.
                    if (key.equalsIgnoreCase("paid_at") || key.equalsIgnoreCase("due_date")) {
                        String val = (String) item.get(key);
                        Calendar calendar = Calendar.getInstance();
                        String date = "";
                        if (val != null && !val.equals("")) {
                            calendar.setTimeInMillis(Long.parseLong(val) * 1000);
                            // Day and month are not zero-padded and use the device time zone. A
                            // value of "1700000000" is multiplied up to 1700000000000 ms before
                            // formatting.
                            date = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR);
                        }
                        allData[j + 1] = date;
                    } else {
                        allData[j + 1] = String.valueOf(item.get(key));
                    }
                }
                data.add(allData);
            }

            Utility.showToast(mContext, fileName + " is downloaded in you downloads directory.");

            // Every row is kept in memory first and written in one call; closing the writer
            // flushes the text to the file.
            writer.writeAll(data);
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
            Utility.showToast(mContext, "Error downloading file." + e.getMessage());
        }

    }


}
