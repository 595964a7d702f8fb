/*
 * Lets a teacher compose a notice, pick its audience and send it through the backend, optionally
 * with an SMS. init reads the logged-in user from the "Mydata" preferences and the draft, audience
 * label and id lists from the launching Intent. onClick checks the audience label and calls one of
 * four send methods; each first records the notice, then builds topic names from the id list and
 * requests a push notification. When the notification succeeds the screen closes and opens the
 * home navigation screen with "fromWhere" set to "notice". The progress dialog, tracker, API
 * service and id fields are shared by all send paths.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the click listener for the audience field, the audience row and the send
 * button, so all three are routed through onClick by view id.
 */
public class ActivitySendNotice extends BaseActivity implements View.OnClickListener {
    EditText et_notice_text, et_users;
    LinearLayout ll_select_users;
    TextView tv_name;
    /**
     * The user, institute and role values come from preferences in init; id_array and
     * parent_id_array come from Intent extras as bracketed comma-separated id lists that the send
     * methods take apart.
     */
    String client_user_id, client_client_id, role_role_id, first_name, last_name, id_array, parent_id_array;
    CircleImageView profile_image;
    Button button_create_post;
    ProgressDialog progressDialog;
    /**
     * Assigned in the constructor, so it holds the most recently constructed instance of this
     * screen.
     */
    public static Activity fa;
    ApiService apiService;
    /**
     * Created with the object; apiService is only obtained from it in init, so every send method
     * relies on init having run first.
     */
    RetroClient retroClient = new RetroClient();
    Tracker mTracker;
    CheckBox cb_sms;

    /**
     * Stores this instance in the static fa field before onCreate runs.
     */
    public ActivitySendNotice() {
        fa = this;
    }

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout; it
     * also fills all the fields the send methods read.
     */
    public void init() {
        apiService = retroClient.getApiService(this);
        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Create notice screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Each lookup uses its own key as the default, so a missing entry leaves the field holding
        // the key name, e.g. first_name becomes "first_name".
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        progressDialog = new ProgressDialog(this);

        cb_sms = (CheckBox) findViewById(R.id.cb_sms);
        // SMS delivery is on by default; the send methods read this box only after the first
        // backend call succeeds.
        cb_sms.setChecked(true);
        et_notice_text = (EditText) findViewById(R.id.et_notice_text);
        et_users = (EditText) findViewById(R.id.et_users);
        button_create_post = (Button) findViewById(R.id.button_create_post);
        ll_select_users = (LinearLayout) findViewById(R.id.ll_select_users);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(first_name + " " + last_name);
        et_users.setOnClickListener(this);
        ll_select_users.setOnClickListener(this);
        button_create_post.setOnClickListener(this);
        // The selection screen and any other launcher pass the audience label, the draft text and
        // the id lists under these keys; absent extras leave the matching value null.
        String whom = getIntent().getStringExtra("user");
        String notice_message = getIntent().getStringExtra("notice_message");
        id_array = getIntent().getStringExtra("id_array");
        parent_id_array = getIntent().getStringExtra("parent_id_array");
        // "To" is the placeholder that onClick treats as no audience chosen, so the label text
        // doubles as the selection state.
        if (whom == null) {
            et_users.setText("To");
        } else {
            et_users.setText(whom);
        }
        // A null message leaves the notice field empty.
        et_notice_text.setText(notice_message);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so its views exist when init looks them up.
        setContentView(R.layout.activity_send_notice);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
        // A blank image address skips loading and the layout's own image stays; Picasso shows
        // profile_male while loading and if loading fails, and any exception is only printed.
        SharedPreferences sharedPreferencesName = getSharedPreferences("Mydata", MODE_PRIVATE);
        String profileImage = sharedPreferencesName.getString("profile_image", "profile_image");
        if (!(profileImage == null)) {
            try {
                if (!profileImage.equalsIgnoreCase("")) {
                    PicassoProvider.get().load(profileImage).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String notice_message = "";
        // Dispatches on the clicked view's id; the audience field and the audience row do the same
        // thing.
        switch (v.getId()) {
            case R.id.button_create_post:
                notice_message = et_notice_text.getText().toString();
                // Audience is checked before text, so with both missing only "Please select users"
                // appears.
                if (et_users.getText().toString().equals("To")) {
                    Toast.makeText(this, "Please select users", Toast.LENGTH_SHORT).show();
                } else if (notice_message.isEmpty()) {
                    Toast.makeText(this, "Please enter notice", Toast.LENGTH_SHORT).show();
                } else {
                    // The audience is chosen by exact match on the label text, so these strings
                    // must match what the launcher passes as "user"; any other label sends
                    // nothing.
                    if (et_users.getText().toString().equals("Everyone")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to everyone")
                                .build());
                        // Non-cancelable so the user can't leave the dialog while the request
                        // chain runs; the send callbacks dismiss it.
                        progressDialog.setMessage("Sending notice...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        sendNoticeToEveryone();
                    } else if (et_users.getText().toString().equals("All teachers only")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to all teachers")
                                .build());
                    } else if (et_users.getText().toString().equals("All students only")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to all students")
                                .build());
                    } else if (et_users.getText().toString().equals("Some teachers")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to some teachers")
                                .build());
                        // Some teachers and some students both go through sendNoticeToUser with
                        // the same id_array; only the tracked action differs.
                        progressDialog.setMessage("Sending notice...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        sendNoticeToUser();
                    } else if (et_users.getText().toString().equals("Some students")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to some students")
                                .build());
                        progressDialog.setMessage("Sending notice...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        sendNoticeToUser();
                    } else if (et_users.getText().toString().equals("Batches")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to some batches")
                                .build());
                        progressDialog.setMessage("Sending notice...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        sendNoticeToBatch();
                    } else if (et_users.getText().toString().equals("Parents")) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Notice")
                                .setAction("Notice sent to some parents")
                                .build());
                        progressDialog.setMessage("Sending notice...");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        sendNoticeToParents();
                    }
                }
                break;
            case R.id.ll_select_users:
                // This screen is closed first so the selection screen replaces it rather than
                // stacking on top.
                finish();
                notice_message = et_notice_text.getText().toString();
                // The typed text travels as "notice_message", the same key init reads back, so a
                // relaunch of this screen with that extra restores the draft.
                intent = new Intent(ActivitySendNotice.this, ActivitySelectNoticeUser.class);
                intent.putExtra("notice_message", notice_message);
                startActivity(intent);
                break;
            case R.id.et_users:
                finish();
                notice_message = et_notice_text.getText().toString();
                intent = new Intent(ActivitySendNotice.this, ActivitySelectNoticeUser.class);
                intent.putExtra("notice_message", notice_message);
                startActivity(intent);
                break;
        }
    }

    /**
     * Records an institute-wide notice of type "client_notice", then on success requests one
     * institute notification and, if the SMS box is checked, an SMS to everyone, both enqueued
     * together.
     */
    public void sendNoticeToEveryone() {
        apiService.sendNoticeToEveryone(et_notice_text.getText().toString(), client_user_id, client_client_id, "client_notice").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Only a body with success equal to 1 counts; a null body or any other value falls
                // to the failure branch.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    List<String> stringList = new ArrayList<String>();
                    // The topic prefix follows the environment name returned by
                    // getProductionOrDevelopment; with any value other than "Production" or
                    // "Development" the list stays empty.
                    String product_development = getProductionOrDevelopment();
                    if (product_development.equals("Production")) {
                        stringList.add("productioninstitute" + client_client_id);
                    } else if (product_development.equals("Development")) {
                        stringList.add("developmentinstitute" + client_client_id);
                    }
                    Gson gson = new Gson();
                    // For institute 7 in production this gives the JSON text
                    // ["productioninstitute7"].
                    String array_id_string = gson.toJson(stringList);
                    // The screen closes and moves on only from this request's success; the SMS
                    // request below does not affect navigation.
                    apiService.sendNotificationForInstitute(et_notice_text.getText().toString(), "Notice", "client_notification", array_id_string, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (response.body().getSuccess() == 1) {
                                finish();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Notice sent", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ActivitySendNotice.this, ActivityBottomNavigationHamburger.class);
                                intent.putExtra("fromWhere", "notice");
                                startActivity(intent);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Failed to send notice", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        }
                    });
                    // The SMS request is independent of the notification request, so its "SMS
                    // sent" toast can appear before or after the screen closes.
                    if (cb_sms.isChecked()) {
                        // The sender name is first and last name joined with no separator, e.g.
                        // "AnaSilva".
                        apiService.sendNoticeMessageToEveryone(et_notice_text.getText().toString(), client_client_id, getResources().getString(R.string.app_name), first_name + last_name).enqueue(new Callback<ClassSubjectResponse>() {
                            @Override
                            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                if (response.body().getSuccess() == 1) {
                                    Toast.makeText(ActivitySendNotice.this, "SMS sent", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                            }
                        });
                    }
                } else {
                    // The same failure toast is used when the backend answers without success and
                    // when the call itself fails, so the user can't tell them apart.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Failed to send notice", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Failed to send notice", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Records a "group_notice" for the ids in id_array, then sends a "group_notification"
     * addressed to one user topic per id.
     */
    public void sendNoticeToUser() {
        apiService.sendNoticeToUser(et_notice_text.getText().toString(), id_array, client_user_id, client_client_id, "group_notice").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess() == 1) {
                    List<String> stringList = new ArrayList<String>();
                    // Brackets and spaces are stripped before splitting, so "[12, 34]" becomes
                    // "12,34" and then the ids "12" and "34".
                    String f1 = id_array.replace("[", "");
                    String f2 = f1.replace(" ", "");
                    String final_str = f2.replace("]", "");
                    List<String> list = new ArrayList<String>(Arrays.asList(final_str.split(",")));
                    for (int i = 0; i < list.size(); i++) {
                        String id = list.get(i);
                        // With production this builds "productionuser12" and "productionuser34";
                        // the environment is looked up again for every id.
                        String product_development = getProductionOrDevelopment();
                        if (product_development.equals("Production")) {
                            stringList.add("productionuser" + id);
                        } else if (product_development.equals("Development")) {
                            stringList.add("developmentuser" + id);
                        }
                    }
                    Gson gson = new Gson();
                    String array_id_string = gson.toJson(stringList);
                    // The raw id_array text is sent alongside the JSON topic list, so the backend
                    // receives both forms of the same ids.
                    apiService.sendNotificationForUser(et_notice_text.getText().toString(), "Notice", "group_notification", id_array, array_id_string, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (response.body().getSuccess() == 1) {
                                finish();
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Notice sent", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(ActivitySendNotice.this, ActivityBottomNavigationHamburger.class);
                                intent.putExtra("fromWhere", "notice");
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Records a "batch_notice" for the batch ids, builds one batch topic per id, and then sends
     * the batch notification, after an SMS step when the SMS box is checked.
     */
    public void sendNoticeToBatch() {
        apiService.sendNoticeToBatch(et_notice_text.getText().toString(), id_array, client_user_id, client_client_id, "batch_notice").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess() == 1) {
                    List<String> stringList = new ArrayList<String>();
                    String f1 = id_array.replace("[", "");
                    String f2 = f1.replace(" ", "");
                    String final_str = f2.replace("]", "");
                    // Same parsing as sendNoticeToUser: "[3, 5]" yields "3" and "5", giving
                    // "productionbatch3" and "productionbatch5" in production.
                    List<String> list = new ArrayList<String>(Arrays.asList(final_str.split(",")));
                    for (int i = 0; i < list.size(); i++) {
                        String product_development = getProductionOrDevelopment();
                        String id = list.get(i);
                        if (product_development.equals("Production")) {
                            stringList.add("productionbatch" + id);
                        } else if (product_development.equals("Development")) {
                            stringList.add("developmentbatch" + id);
                        }
                    }
                    Gson gson = new Gson();
                    String array_id_string = gson.toJson(id_array);
                    String array_id_string1 = gson.toJson(stringList);
                    String app_name = getResources().getString(R.string.app_name);
                    // With SMS on, the notification waits for the SMS request to succeed; with SMS
                    // off it is sent straight away, so the screen's closing depends on this
                    // ordering.
                    if (cb_sms.isChecked()) {
                    apiService.sendNoticeMessageToStudents(et_notice_text.getText().toString(), array_id_string, client_client_id, app_name, first_name + last_name).enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (response.body().getSuccess() == 1) {
                                sendBatchNotification(array_id_string1);
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                        }
                    });
                    } else {
                        sendBatchNotification(array_id_string1);
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Chains three requests: an SMS to the parents in parent_id_array, then a "parent_notice"
     * record for the ids in id_array, then a user notification for those ids.
     */
    public void sendNoticeToParents() {
        final String app_name = getResources().getString(R.string.app_name);
        // The institute id here comes from getClientId, while the later requests in this chain use
        // client_client_id from preferences.
        apiService.sendMessageToParent(et_notice_text.getText().toString(), parent_id_array, app_name, first_name + last_name, getClientId()).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                response.body().getResult();
                // The text is read again from the field when the first response arrives, so it
                // reflects the field at that moment.
                String notice_message = et_notice_text.getText().toString();
                // The notice is recorded against id_array, not parent_id_array, so both extras
                // must be set for this path.
                apiService.sendNoticeToUser(notice_message, id_array, client_user_id, client_client_id, "parent_notice").enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        if (response.body().getSuccess() == 1) {
                            List<String> stringList = new ArrayList<String>();
                            String f1 = id_array.replace("[", "");
                            String f2 = f1.replace(" ", "");
                            String final_str = f2.replace("]", "");
                            // The parsing and topic naming match sendNoticeToUser, so "[8]"
                            // becomes "productionuser8" in production.
                            List<String> list = new ArrayList<String>(Arrays.asList(final_str.split(",")));
                            for (int i = 0; i < list.size(); i++) {
                                String id = list.get(i);
                                String product_development = getProductionOrDevelopment();
                                if (product_development.equals("Production")) {
                                    stringList.add("productionuser" + id);
                                } else if (product_development.equals("Development")) {
                                    stringList.add("developmentuser" + id);
                                }
                            }
                            Gson gson = new Gson();
                            String array_id_string = gson.toJson(stringList);
                            apiService.sendNotificationForUser(et_notice_text.getText().toString(), "Notice", "group_notification", id_array, array_id_string, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                                @Override
                                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                    if (response.body().getSuccess() == 1) {
                                        finish();
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Notice sent", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(ActivitySendNotice.this, ActivityBottomNavigationHamburger.class);
                                        intent.putExtra("fromWhere", "notice");
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });

    }

    /**
     * Takes the JSON batch topic list built in sendNoticeToBatch, sends it with the raw id_array,
     * and on success closes this screen and opens the home navigation screen.
     */
    private void sendBatchNotification(String array_id_string1) {
        apiService.sendNotificationForBatch(et_notice_text.getText().toString(), "Notice", "batch_notification", id_array, array_id_string1, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Only success equal to 1 dismisses the dialog and moves on; other outcomes leave
                // the screen and dialog as they are.
                if (response.body().getSuccess() == 1) {
                    finish();
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Notice sent", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ActivitySendNotice.this, ActivityBottomNavigationHamburger.class);
                    intent.putExtra("fromWhere", "notice");
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }
}
