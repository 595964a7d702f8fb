/*
 * Shows one batch's attendance for one date. onCreate inflates the layout and runs init, which
 * reads the batch id and date from the launching intent, looks up the views and wires the back
 * arrow. It then shows the date as the title and calls getAttendanceOfBatchOfDate, which asks the
 * API asynchronously. A non-empty result fills a vertical RecyclerView through
 * AdapterAttendanceAnyDay; otherwise a toast says there is no attendance.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseDateAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceAnyDay;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAttendanceSheet extends BaseActivity {

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    RecyclerView rv_attendance_batch;
    String client_batch_id;
    String Date;
    TextView tv_absent, tv_late, tv_present;
    AdapterAttendanceAnyDay adapterAttendanceAnyDay;

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     * A missing intent extra leaves client_batch_id or Date null, and that null is passed on as
     * is.
     */
    public void init() {
        apiService = retroClient.getApiService(ActivityAttendanceSheet.this);
        rv_attendance_batch = findViewById(R.id.rv_attendance_batch);
        client_batch_id = getIntent().getStringExtra("client_batch_id");
        Date = getIntent().getStringExtra("date");
        tv_present = findViewById(R.id.tv_present);
        tv_absent = findViewById(R.id.tv_absent);
        tv_late = findViewById(R.id.tv_late);
        tv_present.setText(getActivity("present"));
        tv_absent.setText(getActivity("absent"));
        tv_late.setText(getActivity("late"));

        final ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_sheet);

        // Must come before the title and the request below, since both read the Date and
        // apiService fields that init fills.
        init();

        final TextView tv_date_title = findViewById(R.id.tv_title);
        tv_date_title.setText(Date);


        getAttendanceOfBatchOfDate(client_batch_id, Date);

    }

    /**
     * The parameters shadow the fields of the same names. client_batch_id is final because the
     * anonymous callback captures it for the adapter.
     */
    public void getAttendanceOfBatchOfDate(final String client_batch_id, String Date) {

        Call<ResponseDateAttendance> responseAttendanceCall = apiService.getAttendanceOfBatchOfDate(client_batch_id, Date);
        responseAttendanceCall.enqueue(new Callback<ResponseDateAttendance>() {
            @Override
            public void onResponse(Call<ResponseDateAttendance> call, Response<ResponseDateAttendance> response) {
                ResponseDateAttendance body = response.body();
                // A null body, such as on an error status, gives a null list, which the check
                // below routes to the toast.
                ArrayList<ArrayList<Map>> attendance_array = body == null ? null : body.getResult();
                // A null list and an empty list both lead to the toast. For example, a result of
                // [] shows "No attendance for this day."
                if (attendance_array != null && attendance_array.size() > 0) {
                    // A new adapter is built on every successful response, replacing any earlier
                    // one.
                    adapterAttendanceAnyDay = new AdapterAttendanceAnyDay(getApplicationContext(), (ArrayList<ArrayList<Map>>) attendance_array, client_batch_id);
                    rv_attendance_batch.setAdapter(adapterAttendanceAnyDay);
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                } else {
                    Toast.makeText(getApplicationContext(), "No attendance for this day.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseDateAttendance> call, Throwable t) {

            }
        });

    }

    /**
     * Both paths return true, so every menu item counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();

        return true;
    }

}
