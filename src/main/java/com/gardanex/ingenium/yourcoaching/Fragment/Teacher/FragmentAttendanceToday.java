/*
 * Lets a teacher take or update today's attendance for one batch. onCreateView reads saved ids and
 * the batch from its arguments, logs a screen view and starts getStudentsOfBatch. That method
 * loads the students, records each one's loaded value in attendanceMap and sets status, which
 * decides whether saveAttendance submits or updates. saveAttendance posts the adapter's full
 * attendance array. On success, for each of the P, A and L groups, it sends a push notification
 * and, when asked, a parent message; none of their responses change the screen. The host is cast
 * to ActivityAttendance for button state and text, server mode and client id.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAttendanceSheetToday;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentAttendanceToday extends BaseFragment {

    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    AdapterAttendanceSheetToday adapterAttendanceSheetToday;
    RecyclerView rv_attendance_batch;
    String client_batch_id, batch_name;
    TextView tv_date_today, tv_no_student, tv_progress_bar;
    RelativeLayout rl_progress_bar;
    ProgressBar progress_bar;
    LinearLayout ll_attendance_today;
    /**
     * "0" means today's attendance has not been submitted yet, and any other value is treated as
     * already submitted. It is set from the load response and changed to "1" after the first
     * successful submit.
     */
    String status;
    /**
     * Date text from the server that is appended to the today header.
     */
    String Date;
    /**
     * Both ids are read from the "Mydata" preferences. When a key is absent, its default is the
     * key's own name.
     */
    String client_user_id, client_client_id;
    Tracker mTracker;
    ArrayList<Map> student_array;
    /**
     * Maps each student's client_user_id string to the value loaded from the server. Only the
     * update branch of saveAttendance reads it, to find which students changed.
     */
    Map<String, String> attendanceMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        apiService = retroClient.getApiService(getContext());
        SharedPreferences pref = this.getContext().getSharedPreferences("Mydata", 0); // 0 - for private mode
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_client_id = pref.getString("client_client_id", "client_client_id");
        View rootView = inflater.inflate(R.layout.fragment_attendance_today, container, false);

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getContext().getApplicationContext();
        // The tracker comes from the application object, so a screen view is sent each time this
        // view is created.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Attendance Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        ll_attendance_today = (LinearLayout) rootView.findViewById(R.id.ll_attendance_today);
        tv_no_student = (TextView) rootView.findViewById(R.id.tv_no_student);
        rl_progress_bar = (RelativeLayout) rootView.findViewById(R.id.rl_progress_bar);
        progress_bar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        tv_progress_bar = (TextView) rootView.findViewById(R.id.tv_progress_bar);
        rv_attendance_batch = (RecyclerView) rootView.findViewById(R.id.rv_attendance_batch);
        tv_date_today = (TextView) rootView.findViewById(R.id.tv_date_today);


        Bundle bundle = getArguments();
        client_batch_id = bundle.getString("client_batch_id");
        // batch_name is not used for the request; it only appears in the notification text and
        // parent messages.
        batch_name = bundle.getString("batch_name");

        getStudentsOfBatch(client_batch_id);
        return rootView;
    }

    public void getStudentsOfBatch(final String client_batch_id) {

        ll_attendance_today.setVisibility(View.GONE);
        rl_progress_bar.setVisibility(View.VISIBLE);
        apiService.getStudentsOfBatch(client_batch_id).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null) {
                    return;
                }
                student_array = response.body().getResult();

                // Remember each student's current value so updates only send changes
                attendanceMap = new HashMap<>();
                for (int i = 0; i < student_array.size(); i++) {
                    Map current_map = student_array.get(i);
                    // The cast shows ids arrive as Double, so String.valueOf turns an id of 12
                    // into the key "12.0".
                    String client_user_id = String.valueOf((Double) current_map.get("client_user_id"));
                    String value = (String) current_map.get("value");
                    attendanceMap.put(client_user_id, value);
                }
                status = response.body().getStatus();
                Date = response.body().getDate();

                // Before submission, only the date is shown. Afterwards, the header also gets the
                // submitted suffix and the activity's button is relabelled for updating.
                if(status.equals("0")) {
                    if(getActivity()!=null) {
                        tv_date_today.setText(getActivity("today") + Date);
                    }
                } else if (getActivity() != null) {
                    tv_date_today.setText(getActivity("today") + Date + getActivity("submitted"));
                    ((ActivityAttendance) getActivity()).changeButtonText(getActivity("update"));
                }
                if(getActivity()!=null) {
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    if (student_array.size() != 0) {
                        ll_attendance_today.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_student.setVisibility(View.VISIBLE);
                    }

                    // The adapter holds each student's editable value and the batch id.
                    // saveAttendance and filterList read from it later, so both need this load to
                    // have succeeded first.
                    adapterAttendanceSheetToday = new AdapterAttendanceSheetToday(getContext(), student_array, client_batch_id);
                    rv_attendance_batch.setAdapter(adapterAttendanceSheetToday);
                    rv_attendance_batch.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                }
            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }

    /**
     * Needs a finished load, because it reads adapterAttendanceSheetToday and status. sendSMS is a
     * string, and only "true" (any case) enables parent messages.
     */
    public void saveAttendance(final String sendSMS) {

        ((ActivityAttendance)getActivity()).buttonClickable(false);
        rl_progress_bar.setVisibility(View.VISIBLE);
        ll_attendance_today.setVisibility(View.INVISIBLE);
        // Each JSONObject is expected to carry client_user_id, value, user_user_id, first_name and
        // last_name. optString returns "" for any that are missing.
        ArrayList<JSONObject> attendance_array = adapterAttendanceSheetToday.getAttendanceArray();

        String client_batch_id = adapterAttendanceSheetToday.getClientBatchId();
        // The id lists feed notifications, and the matching map lists feed parent messages, one
        // pair per value P, A and L.
        ArrayList<String> present_ids = new ArrayList<>();
        ArrayList<String> absent_ids = new ArrayList<>();
        ArrayList<String> late_ids = new ArrayList<>();
        ArrayList<Map> present_map_array = new ArrayList<>();
        ArrayList<Map> absent_map_array = new ArrayList<>();
        ArrayList<Map> late_map_array = new ArrayList<>();


        // A first submission groups every student by value. Values other than P, A or L fall into
        // no group.
        if (status.equals("0")) {
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Attendance").setAction("Attendance saved").build());

            tv_progress_bar.setText(getActivity("submitting_attendance"));
            for (int i = 0; i < attendance_array.size(); i++) {
                JSONObject current = attendance_array.get(i);
                String client_user_id = current.optString("client_user_id");
                String value = current.optString("value");
                String user_user_id = current.optString("user_user_id");
                String first_name = current.optString("first_name");
                String last_name = current.optString("last_name");
                if (value.equals("P")) {
                    present_ids.add(client_user_id);
                    // Each map carries the display name and user_user_id that the parent message
                    // needs.
                    Map map = new HashMap<>();
                    map.put("name", first_name + " " + last_name);
                    map.put("user_user_id", user_user_id);
                    present_map_array.add(map);
                } else if (value.equals("A")) {
                    absent_ids.add(client_user_id);
                    Map map = new HashMap<>();
                    map.put("name", first_name + " " + last_name);
                    map.put("user_user_id", user_user_id);
                    absent_map_array.add(map);
                } else if (value.equals("L")) {
                    late_ids.add(client_user_id);
                    Map map = new HashMap<>();
                    map.put("name", first_name + " " + last_name);
                    map.put("user_user_id", user_user_id);
                    late_map_array.add(map);
                }
            }
        } else {
            // An update groups only students whose value differs from the loaded one. For example,
            // a student loaded as "A" and now "P" lands in the present group only, and unchanged
            // students get no notification or message.
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Attendance").setAction("Attendance updated").build());
            tv_progress_bar.setText(getActivity("updating_attendance"));
            for (int i = 0; i < attendance_array.size(); i++) {
                JSONObject current = attendance_array.get(i);
                String client_user_id = current.optString("client_user_id");
                String value = current.optString("value");
                String user_user_id = current.optString("user_user_id");
                String first_name = current.optString("first_name");
                String last_name = current.optString("last_name");
                // Each client_user_id from the adapter must match a key stored in attendanceMap
                // when the list loaded. Otherwise get returns null and equals throws.
                if (!attendanceMap.get(client_user_id).equals(value)) {
                    if (value.equals("P")) {
                        present_ids.add(client_user_id);
                        Map map = new HashMap<>();
                        map.put("name", first_name + " " + last_name);
                        map.put("user_user_id", user_user_id);
                        present_map_array.add(map);
                    } else if (value.equals("A")) {
                        absent_ids.add(client_user_id);
                        Map map = new HashMap<>();
                        map.put("name", first_name + " " + last_name);
                        map.put("user_user_id", user_user_id);
                        absent_map_array.add(map);
                    } else if (value.equals("L")) {
                        late_ids.add(client_user_id);
                        Map map = new HashMap<>();
                        map.put("name", first_name + " " + last_name);
                        map.put("user_user_id", user_user_id);
                        late_map_array.add(map);
                    }
                }
            }
        }


        // The full array is sent in both modes; the grouping above only decides who is notified.
        // The last argument is the teacher id field from preferences, because the loop locals have
        // gone out of scope.
        apiService.submitOrUpdateAttendance(attendance_array.toString(), client_batch_id, client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {

            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // Only a non-null body with success 1 counts as saved. Anything else takes the
                // failure toast branch.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    if (present_ids.size() != 0) {
                        if(sendSMS.equalsIgnoreCase("true")){
                            sendAttendnaceMessage("P", present_map_array, batch_name, status);
                        }
                        // present_ids.toString() yields a form like "[12, 15]", which
                        // sendAttendnaceNotification parses back into single ids.
                        sendAttendnaceNotification("Attendance updated to Present for " + batch_name,  "Attendance", present_ids.toString());
                    }
                    if (absent_ids.size() != 0) {
                        if(sendSMS.equalsIgnoreCase("true")) {
                            sendAttendnaceMessage("A", absent_map_array, batch_name, status);
                        }
                        sendAttendnaceNotification("Attendance updated to Absent for " + batch_name,  "Attendance", absent_ids.toString());
                    }
                    if (late_ids.size() != 0) {
                        if(sendSMS.equalsIgnoreCase("true")) {
                            sendAttendnaceMessage("L", late_map_array, batch_name, status);
                        }
                        sendAttendnaceNotification("Attendance updated to Late for " + batch_name,  "Attendance", late_ids.toString());
                    }

                    // After the first success, status becomes "1", so the next save takes the
                    // update branch and passes "1" as is_updated to parent messages.
                    if (status.equals("0")) {
                        status = "1";
                        Toast.makeText(getContext(), "Attendance submitted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Attendance updated", Toast.LENGTH_SHORT).show();
                    }
                    ((ActivityAttendance) getActivity()).changeButtonText(getActivity("update"));
                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    ll_attendance_today.setVisibility(View.VISIBLE);
                    ((ActivityAttendance) getActivity()).buttonClickable(true);
                } else {
                    // A response without success 1 restores the sheet and button the same way, but
                    // only shows a failure toast.
                    if (status.equals("0")) {
                        Toast.makeText(getContext(), "Submission failed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Update failed", Toast.LENGTH_SHORT).show();
                    }

                    rl_progress_bar.setVisibility(View.INVISIBLE);
                    ll_attendance_today.setVisibility(View.VISIBLE);
                    ((ActivityAttendance) getActivity()).buttonClickable(true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network or parsing failure gets the same toast and restore steps as an
                // unsuccessful response.
                if(status.equals("0")){
                    Toast.makeText(getContext(), "Submission failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "Update failed", Toast.LENGTH_SHORT).show();
                }
                rl_progress_bar.setVisibility(View.INVISIBLE);
                ll_attendance_today.setVisibility(View.VISIBLE);
                ((ActivityAttendance)getActivity()).buttonClickable(true);
            }
        });
    }


    /**
     * Builds one topic name per id, prefixed by the activity's server mode, and posts them with
     * the raw id string to the notification endpoint. The ids passed in by saveAttendance are
     * client_user_id values.
     */
    public void sendAttendnaceNotification(String notification,
                                           String notification_heading,
                                           String user_user_ids) {

        // Turn the "[id1, id2]" list string back into ids and build topic names per server
        ArrayList<String> tokenArray = new ArrayList<>();
        String temp = user_user_ids.replace("[", "");
        String temp1 = temp.replace(" ", "");
        String temp2 = temp1.replace("]", "");
        // Example: "[12, 15]" becomes "12,15", then splits into "12" and "15".
        ArrayList<String> userIdArrayList = new ArrayList<>(Arrays.asList(temp2.split(",")));
        for (int i = 0; i < userIdArrayList.size(); i++) {
            String current_user_user_id = userIdArrayList.get(i);
            // The mode is read for each id. A value other than "Production" or "Development" adds
            // no topic for that id.
            String server_access = ((ActivityAttendance) getContext()).getProductionOrDevelopment();
            if (server_access.equals("Production")) {
                // For id 12 in production mode, this gives "productionuser12".
                tokenArray.add("productionuser"+current_user_user_id);
            }
            else if (server_access.equals("Development")) {
                tokenArray.add("developmentuser"+current_user_user_id);
            }
        }
        Gson gson = new Gson();
        // Serialises the topic names as a JSON array, for example
        // ["productionuser12","productionuser15"].
        String token_json = gson.toJson(tokenArray);
        Call<ClassSubjectResponse> call;
            call = apiService.sendNotificationForUser(notification, notification_heading, "attendance_notification", user_user_ids, token_json,client_client_id, client_user_id);

        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Posts one parent message request for a single attendance group. attendance_value is "P", "A"
     * or "L", and is_updated is the status value at save time.
     */
    public void sendAttendnaceMessage(final String attendance_value,
                                      ArrayList<Map> map_array,
                                      String batch_name,
                                      String is_updated) {
        Gson gson = new Gson();
        // Serialises the group's maps to JSON, so each entry sends a name and a user_user_id.
        String maps_array_json = gson.toJson(map_array);

        String app_name = getContext().getResources().getString(R.string.app_name);
        // The client id comes from the host activity, not from the preferences read in
        // onCreateView.
        String client_id = ((ActivityAttendance) getActivity()).getClientId();

        apiService.sendAttendanceMessageToParent(attendance_value, maps_array_json, app_name, client_id, is_updated).enqueue(new Callback<ClassSubjectResponse>() {

            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                response.body().getResult();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Delegates to the adapter's Filter, so it can only be used after the student list has loaded
     * and the adapter exists.
     */
    public void filterList(String query) {
        adapterAttendanceSheetToday.getFilter().filter(query);
    }

    /**
     * Returns the index of the first visible row, or RecyclerView.NO_POSITION (-1) when none is
     * visible. It reads the layout manager that the load callback attached.
     */
    public int getPosition() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        return ((LinearLayoutManager) rv_attendance_batch.getLayoutManager()).findFirstVisibleItemPosition();
    }

}
