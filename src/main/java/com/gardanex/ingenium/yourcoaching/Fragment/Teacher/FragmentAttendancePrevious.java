/*
 * Shows a teacher earlier attendance for one batch: it reads the batch id from the fragment
 * arguments, requests that batch's attendance from the backend, fills up to five day-of-month
 * column headers and hands the rows to a RecyclerView adapter. onCreateView must run first,
 * because getStudentsOfBatch uses the views and apiService it binds. While the request runs, the
 * sheet is hidden and a progress overlay is shown. The callback then reveals either the sheet or a
 * no-attendance message, or shows a failure toast.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponsePreviousAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceSheetPrevious;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAttendancePrevious extends BaseFragment {

    ApiService apiService;
    /**
     * Each fragment instance creates its own client, which onCreateView asks for the ApiService
     * used by every request here.
     */
    RetroClient retroClient = new RetroClient();
    AdapterAttendanceSheetPrevious adapterAttendanceSheetPrevious;
    RecyclerView rv_attendance_batch;
    TextView tv_date1, tv_date2, tv_date3, tv_date4, tv_date5, tv_progress_bar, tv_no_previous_attendance;
    String client_batch_id;
    RelativeLayout rl_progress_bar;
    ProgressBar progress_bar;
    LinearLayout ll_previous_attendance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_attendance_previous, container, false);
        apiService = retroClient.getApiService(getContext());
        rl_progress_bar = (RelativeLayout) rootView.findViewById(R.id.rl_progress_bar);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        tv_progress_bar = (TextView) rootView.findViewById(R.id.tv_progress_bar);
        rv_attendance_batch = (RecyclerView) rootView.findViewById(R.id.rv_attendance_batch);
        tv_date1 = (TextView) rootView.findViewById(R.id.tv_date1);
        tv_date2 = (TextView) rootView.findViewById(R.id.tv_date2);
        tv_date3 = (TextView) rootView.findViewById(R.id.tv_date3);
        tv_date4 = (TextView) rootView.findViewById(R.id.tv_date4);
        tv_date5 = (TextView) rootView.findViewById(R.id.tv_date5);
        ll_previous_attendance = (LinearLayout) rootView.findViewById(R.id.ll_previous_attendance);
        tv_no_previous_attendance = (TextView) rootView.findViewById(R.id.tv_no_previous_attendance);


        Bundle bundle = getArguments();
        // The arguments bundle must be present and carry "client_batch_id", or the first request
        // is made with a missing id.
        client_batch_id = bundle.getString("client_batch_id");

        // The first load starts at row 0; the second argument lets a later call rebuild the list
        // and land back on a given student row.
        getStudentsOfBatch(client_batch_id, 0);
        return rootView;
    }

    public void getStudentsOfBatch(final String client_batch_id, final int student_position) {

        // The sheet is hidden and the overlay shown before the request so stale rows are not
        // visible while loading.
        ll_previous_attendance.setVisibility(View.GONE);
        rl_progress_bar.setVisibility(View.VISIBLE);
        apiService.getAttendanceOfBatch(client_batch_id).enqueue(new Callback<ResponsePreviousAttendance>() {
            @Override
            public void onResponse(Call<ResponsePreviousAttendance> call, Response<ResponsePreviousAttendance> response) {
                // A null body covers an error status or an unparsed response. The activity check
                // skips UI work and getString when the fragment is no longer attached by the time
                // the callback arrives.
                if (response.body() == null) {
                    if (getActivity() != null) {
                        rl_progress_bar.setVisibility(View.INVISIBLE);
                        Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                    }
                    return;
                }
                // Each inner list is one row of maps. Row 0 supplies the dates, and the whole
                // list, that row included, goes to the adapter below.
                ArrayList<ArrayList<Map>> studentArrayArray = response.body().getResult();

                // The first row holds the dates shown as column headers (day of month only)
                if (studentArrayArray.size() > 0) {
                    ArrayList<Map> dateArray = studentArrayArray.get(0);
                    // Only the first five entries fill headers; later entries are read but not
                    // shown, and with fewer than five the remaining headers keep their layout
                    // text.
                    for (int i = 0; i < dateArray.size(); i++) {
                        Map currentMap = dateArray.get(i);
                        String current_date = (String) currentMap.get("time_of_attendance");
                        // Keeps the two characters at index 8 and 9 as the day. The value must be
                        // at least 10 characters long, or substring throws.
                        current_date = current_date.substring(8, 10);
                        if (i == 0) {
                            tv_date1.setText(current_date);
                        } else if (i == 1) {
                            tv_date2.setText(current_date);
                        } else if (i == 2) {
                            tv_date3.setText(current_date);
                        } else if (i == 3) {
                            tv_date4.setText(current_date);
                        } else if (i == 4) {
                            tv_date5.setText(current_date);
                        }
                    }
                }

                // All view changes below wait until the fragment is still attached.
                if(getActivity()!=null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    // An empty result shows only the message. The sheet stays GONE from the start
                    // of the call.
                    if (studentArrayArray.size() != 0) {
                        ll_previous_attendance.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_previous_attendance.setVisibility(View.VISIBLE);
                    }

                    adapterAttendanceSheetPrevious = new AdapterAttendanceSheetPrevious(getContext(), studentArrayArray,client_batch_id);
                    rv_attendance_batch.setAdapter(adapterAttendanceSheetPrevious);
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                    // Scrolling is done after the layout manager is attached, so the requested
                    // student row can be positioned.
                    rv_attendance_batch.scrollToPosition(student_position);
                }
            }

            @Override
            public void onFailure(Call<ResponsePreviousAttendance> call, Throwable t) {
                // A network or parsing failure is handled like a null body: hide the overlay and
                // show the generic failure toast.
                if (getActivity() != null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    Utility.showToast(getContext(), getString(R.string.generic_failure_msg));
                }
            }
        });
    }

}
