/*
 * Lets a teacher browse recent attendance for one batch and switch batches with a spinner. init
 * takes the batch list and the selected position from the intent and derives client_batch_id from
 * that entry. onCreate then loads that batch, fills the spinner with batch names and preselects
 * the same entry. Each selection change reloads attendance through getStudentsOfBatch, whose
 * callback writes up to five day labels from the first row and replaces the list adapter. The
 * today button closes this screen and opens ActivityAttendanceSheet with the current batch list
 * and position.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponsePreviousAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceSheetPrevious;
import com.gardanex.ingenium.yourcoaching.Adapter.NothingSelectedSpinnerAdapter;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAttendanceSheetPrevious extends BaseActivity implements View.OnClickListener {

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    RecyclerView rv_attendance_batch;
    ImageView iv_open_today;
    TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5;
    Spinner spinner_batch;
    /**
     * Each map must hold a numeric "client_batch_id" that is read as a Double and a String
     * "batch_name".
     */
    ArrayList<Map> batch_array;
    /**
     * batch_position is the zero-based index into batch_array as a string; it is updated on every
     * selection, so the today button passes the current batch.
     */
    String batch_position, client_batch_id;
    ArrayList<String> BatchNameList = new ArrayList<String>();
    AdapterAttendanceSheetPrevious adapterAttendanceSheetPrevious;

    public void init() {
        apiService = retroClient.getApiService(ActivityAttendanceSheetPrevious.this);
        iv_open_today = findViewById(R.id.iv_open_today);
        rv_attendance_batch = findViewById(R.id.rv_attendance_batch);
        spinner_batch = findViewById(R.id.spinner_batch);
        tv_date1 = findViewById(R.id.tv_date1);
        tv_date2 = findViewById(R.id.tv_date2);
        tv_date3 = findViewById(R.id.tv_date3);
        tv_date4 = findViewById(R.id.tv_date4);
        tv_date5 = findViewById(R.id.tv_date5);

        iv_open_today.setOnClickListener(this);

        batch_position = getIntent().getStringExtra("batch_position");
        batch_array = (ArrayList<Map>) getIntent().getSerializableExtra("batch_array");
        // batch_position must parse to an in-range index. The id comes back as a Double, so
        // String.valueOf turns 12 into "12.0", and that string is what gets sent to the service.
        client_batch_id = String.valueOf((Double) batch_array.get(Integer.parseInt(batch_position)).get("client_batch_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_sheet_previous);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance Sheet");

        init();


        // Names are added in batch_array order, so a spinner row maps back to a batch by its index
        // alone.
        for (int i = 0; i < batch_array.size(); i++) {
            BatchNameList.add((String) batch_array.get(i).get("batch_name"));
        }
        // The first load starts before the spinner is set up, using the id derived in init.
        getStudentsOfBatch(client_batch_id);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinner_item, BatchNameList);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinner_batch.setAdapter(
                new NothingSelectedSpinnerAdapter(adapter, R.layout.spinner_class_nothing_selected, this));
        // The placeholder row takes spinner position 0, which puts every batch one row further
        // down: a batch_position of "2" selects row 3.
        spinner_batch.setSelection(Integer.parseInt(batch_position) + 1);


        spinner_batch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (spinner_batch.getSelectedItem() != null) {
                    // This undoes the one-row offset, so choosing row 3 picks batch_array index 2.
                    batch_position = String.valueOf(i - 1);
                    client_batch_id = String.valueOf((Double) batch_array.get(i - 1).get("client_batch_id"));

                    getStudentsOfBatch(client_batch_id);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    public void getStudentsOfBatch(final String client_batch_id) {

        Call<ResponsePreviousAttendance> responseAttendanceCall = apiService.getAttendanceOfBatch(client_batch_id);
        responseAttendanceCall.enqueue(new Callback<ResponsePreviousAttendance>() {
            @Override
            public void onResponse(Call<ResponsePreviousAttendance> call, Response<ResponsePreviousAttendance> response) {
                // With no body, the date labels and the list keep their previous contents.
                if (response.body() == null) return;
                ArrayList<ArrayList<Map>> attendance_array = response.body().getResult();
                if (attendance_array.size() > 0) {
                    // Only the first row is read for the date headers, one date per entry.
                    ArrayList<Map> Date_array = attendance_array.get(0);
                    for (int ctr = 0; ctr < Date_array.size(); ctr++) {
                        // This takes the characters at indices 8 and 9, which are the day of the
                        // month when the value starts with a year-month-day date; a string shorter
                        // than 10 characters throws.
                        String date = ((String) Date_array.get(ctr).get("time_of_attendance")).substring(8, 10);
                        // Only the first five entries get a label and any further ones are
                        // ignored; with fewer than five, the remaining labels keep their earlier
                        // text.
                        if (ctr == 0) tv_date1.setText(date + "");
                        else if (ctr == 1) tv_date2.setText(date + "");
                        else if (ctr == 2) tv_date3.setText(date + "");
                        else if (ctr == 3) tv_date4.setText(date + "");
                        else if (ctr == 4) tv_date5.setText(date + "");
                    }
                }
                // The adapter is rebuilt on every response, even an empty one, so switching to a
                // batch with no records clears the list; the batch id is handed to the adapter as
                // well.
                adapterAttendanceSheetPrevious = new AdapterAttendanceSheetPrevious(getApplicationContext(), (ArrayList<ArrayList<Map>>) attendance_array, client_batch_id);
                rv_attendance_batch.setAdapter(adapterAttendanceSheetPrevious);
                rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            }

            @Override
            public void onFailure(Call<ResponsePreviousAttendance> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as back, and all other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu to add items to action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_attendance, menu);

        // Both the calendar and search icons get the same white tint, so menu_attendance must
        // define both ids or getIcon fails on a null item.
        Drawable drawable = menu.findItem(R.id.button_calendar).getIcon();

// If we don't mutate the drawable, then all drawable's with this id will have a color
// filter applied to it.
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        drawable = menu.findItem(R.id.button_search).getIcon();

// If we don't mutate the drawable, then all drawable's with this id will have a color
// filter applied to it.
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_today:
                // Finishing first keeps this screen out of the back stack, and the new screen
                // receives the batch list and the current position as extras.
                finish();
                Intent intent = new Intent(this, ActivityAttendanceSheet.class);
                intent.putExtra("batch_array", batch_array);
                intent.putExtra("batch_position", batch_position);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_right);
                break;



        }

    }
}
