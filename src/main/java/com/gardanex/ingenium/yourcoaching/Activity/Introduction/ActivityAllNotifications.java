/*
 * Shows the signed-in user's notifications as a list. On creation it reads the client and user ids
 * from the "Mydata" preferences and binds an adapter to an initially empty list. It then makes one
 * asynchronous request and turns each untyped result map into a Notification appended to that
 * list. Callbacks run on the main thread, so the handler updates the spinner, the empty-state text
 * and the adapter directly.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.Notification;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterNotificationList;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAllNotifications extends BaseActivity {
    // Layout
    ProgressBar progressBar;
    RecyclerView rv_notification_list;
    TextView tv_no_notification;
    String client_user_id;
    String client_client_id;
    String role_role_id;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    /**
     * The same list instance is handed to the adapter in getFeedbacks, so the response handler
     * only has to append to it and notify.
     */
    private final ArrayList<Notification> notificationList = new ArrayList<>();
    private LinearLayoutManager mLinearLayout;
    AdapterNotificationList adapterNotificationList;

    /**
     * Inflate screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_notifications);

        // The service must exist before getFeedbacks starts the request at the end of onCreate.
        apiService = retroClient.getApiService(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show back navigation icon in the toolbar
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);

        // A missing key falls back to the key name itself, and that text would then be sent to the
        // server as the id.
        client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedpreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedpreferences.getString("role_role_id", "role_role_id");

        progressBar = findViewById(R.id.progress_bar);
        tv_no_notification = findViewById(R.id.tv_no_notification);
        rv_notification_list = findViewById(R.id.rv_notification_list);
        // Runs last because it needs the views found above to bind the adapter and show the
        // progress bar.
        getFeedbacks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    public void getFeedbacks() {
        adapterNotificationList = new AdapterNotificationList(getApplicationContext(), notificationList);
        mLinearLayout = new LinearLayoutManager(this);
        rv_notification_list.setHasFixedSize(true);
        rv_notification_list.setLayoutManager(mLinearLayout);
        // With reverseLayout, index 0 of notificationList is laid out at the bottom and later
        // entries stack above it; stackFromEnd anchors the content to the end of the view.
        mLinearLayout.setReverseLayout(true);
        mLinearLayout.setStackFromEnd(true);
        rv_notification_list.setAdapter(adapterNotificationList);
        loadNotices();
    }

    public void loadNotices() {
        progressBar.setVisibility(View.VISIBLE);
        tv_no_notification.setVisibility(View.GONE);
        apiService.getAllNotificationsOfUser(client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<ClassSubjectResponse> call, @NonNull Response<ClassSubjectResponse> response) {
                ClassSubjectResponse body = response.body();
                // A missing body, such as the body of a non-2xx response, is shown as the empty
                // state rather than as an error.
                if (body == null) {
                    tv_no_notification.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                ArrayList<Map> notificationArrayList = body.getResult();
                // On an empty result the loop is skipped, but the adapter is still notified and
                // the spinner hidden below.
                if (notificationArrayList.size() == 0) {
                    tv_no_notification.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < notificationArrayList.size(); i++) {
                    String firstName = (String) notificationArrayList.get(i).get("first_name");
                    String lastName = (String) notificationArrayList.get(i).get("last_name");
                    String notificationText = (String) notificationArrayList.get(i).get("notification_text");
                    String timeOfNotification = (String) notificationArrayList.get(i).get("time_of_notification");
                    String notificationTitle = (String) notificationArrayList.get(i).get("notification_title");
                    // Gson reads JSON numbers in untyped maps as Double, so an id of 12 arrives as
                    // 12.0.
                    Double notificationId = (Double) notificationArrayList.get(i).get("notification_id");

                    // A missing first_name or last_name appears as the text "null" in the joined
                    // sender name.
                    Notification classroomNoticeList1 = new Notification(notificationText, firstName + " " + lastName, timeOfNotification, notificationTitle, notificationId);
                    // Entries are appended without clearing the list first, so a second
                    // loadNotices call would show every notification twice.
                    notificationList.add(classroomNoticeList1);
                }
                adapterNotificationList.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<ClassSubjectResponse> call, @NonNull Throwable t) {
            }
        });
    }
}
