/*
 * Lets a teacher either start a live class at once on one of several streaming providers or
 * schedule one for later. The provider key comes from the launching intent as "id", and the batch
 * ids from "id_array"; together with user details read from the "Mydata" preferences in onCreate,
 * they feed the server requests. Going live posts to a provider-specific endpoint. Jitsi and
 * BigBlueButton replies become a room or signed join URL opened in another screen, while Zoom,
 * Meet and YouTube first collect a link or code in a dialog, register it, then open it. Scheduling
 * checks the topic, date and time fields, turns them into epoch seconds and posts them with the
 * chosen repeat frequency. One ProgressDialog, shown by sendAssignment, is closed by each branch's
 * response, failure or dialog dismissal.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.PlayYouTubeVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen's own buttons and fields all route through the single onClick switch below; the
 * frequency popup and the provider dialogs attach their own listeners instead.
 */
@SuppressWarnings("ALL")
public class ActivityLiveClassSchedule extends BaseActivity implements View.OnClickListener {

    Button go_live_now;
    /**
     * Both come from the launching intent in onCreate. id picks the provider branch in
     * sendAssignment and is also sent with a scheduled class; id_array goes into every live or
     * scheduled request.
     */
    String id_array, id;

    ProgressDialog progressDialog;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * When a key is missing from the preferences, the value read in onCreate is the key name
     * itself, since each default equals its key.
     */
    String client_user_id, client_client_id, isAdmin, first_name, last_name, contact, fromWhere, zoom_meeting_id, zoom_meeting_password, name;
    TextView schedule_button2, tv_schedule;
    Button schedule_button1;
    LinearLayout ll_schedule;
    RelativeLayout ll_main;
    EditTextCustomClass et_topic;
    TextView tv_et_topic_hint, tv_error_topic;

    LinearLayout ll_date, ll_frequency, ll_time;
    TextViewCustomClass tv_date, tv_frequency, tv_time;
    TextView tv_date_hint, tv_frequency_hint, tv_time_hint, tv_error_date, tv_error_time, tv_error_frequency;
    /**
     * Wire value sent with a scheduled class. It starts as "do_not_repeat", so scheduling works
     * even if the frequency popup is never opened, and only the popup's four items change it.
     */
    String frequency = "do_not_repeat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveclass2);
        // The field-level service is used by sendAssignment and scheduleLiveClass; the Zoom, Meet
        // and YouTube save methods build their own.
        apiService = retroClient.getApiService(this);

        progressDialog = new ProgressDialog(this);

        // All user and account values below are read once here, so preference changes made while
        // this screen is open are not seen until it is recreated.
        SharedPreferences preferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        isAdmin = preferences.getString("isAdmin", "isAdmin");
        first_name = preferences.getString("first_name", "first_name");
        last_name = preferences.getString("last_name", "last_name");
        client_client_id = preferences.getString("client_client_id", "client_client_id");

        contact = preferences.getString("contact", "contact");
        zoom_meeting_id = preferences.getString("zoom_meeting_id", "zoom_meeting_id");
        zoom_meeting_password = preferences.getString("zoom_meeting_password", "zoom_meeting_password");

        go_live_now = findViewById(R.id.go_live_now);

        schedule_button1 = findViewById(R.id.schedule_button1);
        schedule_button2 = findViewById(R.id.schedule_button2);
        tv_schedule = findViewById(R.id.tv_schedule);

        go_live_now.setOnClickListener(this);
        schedule_button1.setOnClickListener(this);
        schedule_button2.setOnClickListener(this);
        tv_schedule.setOnClickListener(this);

        ll_schedule = findViewById(R.id.ll_schedule);
        ll_main = findViewById(R.id.ll_main);

        // View.setForeground exists only from API 23. The dimming drawable starts fully
        // transparent (alpha 0), and showPopup raises it to darken the screen behind the frequency
        // popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ll_main.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            ll_main.getForeground().setAlpha(0);
        }

        et_topic = findViewById(R.id.et_topic);
        et_topic.setHint("Topic");

        tv_et_topic_hint = findViewById(R.id.tv_et_topic_hint);
        tv_et_topic_hint.setText("Topic");
        tv_error_topic = findViewById(R.id.tv_error_topic);
        // Sets up the floating hint and error behaviour of the topic field, which checkForError
        // later reads and marks.
        setEditTextHintAspects(et_topic, "Topic", tv_et_topic_hint);

        ll_date = findViewById(R.id.ll_date);
        tv_date = findViewById(R.id.tv_date);
        // Date label text is looked up by key through getActivity rather than written inline like
        // the time and frequency labels.
        tv_date.setHint(getActivity("date"));
        tv_date_hint = findViewById(R.id.tv_date_hint);
        tv_date_hint.setText(getActivity("date"));
        tv_error_date = findViewById(R.id.tv_error_date);

        tv_date.setOnClickListener(this);
        ll_date.setOnClickListener(this);

        ll_time = findViewById(R.id.ll_time);
        tv_time = findViewById(R.id.tv_time);
        tv_time.setHint("Time");
        tv_time_hint = findViewById(R.id.tv_time_hint);
        tv_time_hint.setText("Time");
        tv_error_time = findViewById(R.id.tv_error_time);

        tv_time.setOnClickListener(this);

        ll_frequency = findViewById(R.id.ll_frequency);
        tv_frequency = findViewById(R.id.tv_frequency);
        tv_frequency.setHint("Frequency");
        tv_frequency_hint = findViewById(R.id.tv_frequency_hint);
        tv_frequency_hint.setText("Frequency");
        tv_error_frequency = findViewById(R.id.tv_error_frequency);

        tv_frequency.setOnClickListener(this);

        // Either extra may be absent. A missing "id" makes sendAssignment throw on its first
        // equalsIgnoreCase when Go Live is tapped.
        id_array = getIntent().getStringExtra("id_array");
        id = getIntent().getStringExtra("id");
    }

    @Override
    public void onClick(View view) {
        // One switch serves every click listener set in onCreate, keyed by view id. Date has two
        // ids because both the text and its row open the picker.
        switch (view.getId()) {
            case R.id.go_live_now:
                try {
                    // The checked exceptions come from the SHA1 helper, which only the
                    // BigBlueButton branch uses. They are declared on sendAssignment and caught
                    // here only to print them.
                    sendAssignment(id);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.tv_date:
            case R.id.ll_date:
                View rl_date = findViewById(R.id.rl_date);
                // DialogDate is given the date row and this screen's name. The tv_date text it
                // fills in is later parsed as dd-MM-yyyy by scheduleLiveClass.
                DialogDate newFragment = new DialogDate(rl_date, "ActivityLiveClassSchedule");
                newFragment.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;

            // The two schedule buttons toggle opposite states: the first hides itself and reveals
            // the schedule form, and the second brings it back and hides the form.
            case R.id.schedule_button1:
                schedule_button1.setVisibility(View.GONE);
                ll_schedule.setVisibility(View.VISIBLE);
                break;

            case R.id.schedule_button2:
                schedule_button1.setVisibility(View.VISIBLE);
                ll_schedule.setVisibility(View.GONE);
                break;

            case R.id.tv_frequency:
                showPopup(tv_frequency);
                break;

            // Only validates and, if all fields pass, posts the schedule; there is no separate
            // confirm step.
            case R.id.tv_schedule:
                checkForError();
                break;

            case R.id.tv_time:
                // The picker opens on the current local hour and minute.
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                // The final false makes the picker use a 12-hour face, but selectedHour still
                // arrives in 0 to 23.
                TimePickerDialog mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Numbers are joined without zero padding, e.g. hour 14 and minute 5 give
                        // "14:5". scheduleLiveClass's HH:mm parse still reads that as 14:05,
                        // because numeric fields accept fewer digits.
                        tv_time.setText(selectedHour + ":" + selectedMinute);
                        tv_time_hint.setVisibility(View.VISIBLE);
                    }
                }, hour, minute, false);
                mTimePicker.show();
                break;
        }
    }

    /**
     * Shows a dropdown under tv_session with four repeat choices. Each choice copies its label
     * into tv_session, turns it black, closes the popup and sets the frequency field. The layout's
     * ids are reused, so the "one_year" view becomes "Do not repeat", and so on.
     */
    public void showPopup(final TextView tv_session) {
        final LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.object_batch_session, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);

        Utility.hideKeyboard(ActivityLiveClassSchedule.this);
        // Raises the foreground alpha to 100 of 255 so the screen behind the popup is dimmed; the
        // dismiss listener below puts it back to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ll_main = findViewById(R.id.ll_main);
            ll_main.getForeground().setAlpha(100);
        }

        final TextView tv_custom = popupView.findViewById(R.id.tv_custom);
        final TextView tv_session_one_year = popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months = popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months = popupView.findViewById(R.id.tv_session_three_months);

        // The visible label and the frequency value are set separately. Changing a label here does
        // not change what is sent, which comes only from the strings assigned in the click
        // handlers.
        tv_session_one_year.setText("Do not repeat");
        tv_session_six_months.setText("Daily");
        tv_session_three_months.setText("Weekly");
        tv_custom.setText("Monthly");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_session_one_year.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                // This is the value sent as frequency, matching the field's initial default.
                frequency = "do_not_repeat";
            }
        });
        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_session_six_months.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "daily";
            }
        });
        tv_session_three_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_session_three_months.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "weekly";
            }
        });
        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_session.setText(tv_custom.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                frequency = "monthly";
            }
        });

        float px = getResources().getDisplayMetrics().density;

        // The popup was built focusable (last constructor argument true), so touches outside
        // dismiss it and run the listener that clears the dimming.
        popupWindow.showAsDropDown(tv_session);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ll_main.getForeground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Despite the parameter name, stream_type is the provider key from the intent. Values match
     * case-insensitively against jitsi, big_blue_button, zoom, meet and youtube. Any other value
     * leaves the non-cancelable progress dialog showing with nothing to close it.
     */
    public void sendAssignment(String stream_type) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        progressDialog.setMessage("Starting live stream...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Current epoch time in whole seconds, as text, used as the front of the room name so each
        // start gives a new room.
        String currentTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // Dots are stripped from both ids before they are joined. For example, seconds
        // "1700000000", client id "12" and user id "3.4" give room "17000000001234".
        final String roomNameChanging = currentTimeStamp + client_client_id.replace(".", "") + client_user_id.replace(".", "");

        // Only the Jitsi branch uses roomNameChanging; BigBlueButton gets its meeting id from the
        // server instead.
        if (stream_type.equalsIgnoreCase("jitsi")) {
            apiService.addLiveStreamLatest(roomNameChanging, "43200000", client_user_id, id_array, client_client_id, first_name + " " + last_name, contact)
                    .enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            // Bad HTTP status, an empty body and a success value other than 1 all
                            // end here with the progress dialog closed. The result map is only
                            // read after this guard.
                            if (!response.isSuccessful() || response.body() == null || response.body().getSuccess() != 1) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Double success = response.body().getSuccess();
                            // The result is read as an untyped map and cast. The keys server_url,
                            // user_auth and jwt_token must be present as strings, or the
                            // equalsIgnoreCase calls below throw.
                            String serverUrl = (String) response.body().getResult().get("server_url");
                            String user_auth = (String) response.body().getResult().get("user_auth");
                            String token = (String) response.body().getResult().get("jwt_token");

                            if (success == 1) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Stream started successfully", Toast.LENGTH_SHORT).show();

                                Intent intent = null;
                                // The "alpha_method" preference picks the join style: "sdk" opens
                                // the native stream screen, and anything else, including a missing
                                // key, opens the web-based screen with a Jitsi URL.
                                String method = getApplicationContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("alpha_method", "alpha_method");
                                if (method.equalsIgnoreCase("sdk")) {
                                    intent = new Intent(ActivityLiveClassSchedule.this, ActivityLiveStream.class);
                                    intent.putExtra("roomName", roomNameChanging);
                                    intent.putExtra("serverUrl", serverUrl);
                                    intent.putExtra("userType", "Teacher");
                                    intent.putExtra("user_auth", user_auth);
                                    // The token is passed only when the server says user auth is
                                    // on; otherwise the stream screen gets no token extra.
                                    if (user_auth.equalsIgnoreCase("true")) {
                                        intent.putExtra("token", token);
                                    }
                                } else {
                                    String url;
                                    intent = new Intent(ActivityLiveClassSchedule.this, ActivityBBBStream.class);
                                    // With auth on, the JWT goes in the query string. Otherwise
                                    // the display name and meeting options go after '#' as Jitsi
                                    // URL-fragment config, so the server never receives them.
                                    if (user_auth.equalsIgnoreCase("true"))
                                        url = serverUrl + "/" + roomNameChanging + "?jwt=" + token;
                                    else
                                        url = serverUrl + "/" + roomNameChanging + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                                    intent.putExtra("type", "jitsi");
                                    intent.putExtra("serverUrl", url);

                                }
                                startActivity(intent);
                                finish();
                                // Both this screen and the one held in
                                // ActivitySelectBatchLiveClass.fa are finished, so Back does not
                                // return to the batch selection flow.
                                ActivitySelectBatchLiveClass.fa.finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
            // Unlike Jitsi, no room name is sent; the server creates the meeting and returns its
            // id, passwords, base URL and shared secret.
            apiService.addBigBlueButtonLiveStream("43200000", client_user_id, id_array, client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (!response.isSuccessful() || response.body() == null || response.body().getSuccess() != 1) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();
                    String meetingId = (String) response.body().getResult().get("meeting_id");
                    String attendeePw = (String) response.body().getResult().get("attendee_password");
                    String moderatorPw = (String) response.body().getResult().get("moderator_password");
                    String base_url = (String) response.body().getResult().get("meeting_url");
                    String secret = (String) response.body().getResult().get("secret");

                    String name = first_name + " " + last_name;
                    // Only spaces are percent-encoded here. For first name "A" and last name "B",
                    // the name becomes "A%20B" in both the checksum input and the URL.
                    name = name.replace(" ", "%20");
                    // This is the checksum input, not a URL. It is the API call name "join"
                    // directly followed by the join query, with the secret appended with no
                    // separator. The URL built below must repeat exactly the same parameters in
                    // the same order, or the server's recomputed checksum will not match.
                    String queryString = "joinfullName=" + name + "&meetingID=" + meetingId + "&userID=" + client_user_id + "&password=" + moderatorPw + "&allowStartStopRecording=true&redirect=true" + secret;

                    try {
                        String checkSum = SHA1(queryString);
                        // The teacher joins with the moderator password, so the opened session has
                        // moderator rights including recording control.
                        String url = base_url + "bigbluebutton/api/join?fullName=" + name + "&meetingID=" + meetingId + "&userID=" + client_user_id + "&password=" + moderatorPw + "&allowStartStopRecording=true&redirect=true&checksum=" + checkSum;

                        if (success == 1) {
                            Intent i = new Intent(ActivityLiveClassSchedule.this, ActivityBBBStream.class);
                            i.putExtra("serverUrl", url);
                            i.putExtra("type", "bbb");
                            startActivity(i);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });

        } else if (stream_type.equalsIgnoreCase("zoom")) {
            // The Zoom, Meet and YouTube branches make no request here; their dialogs collect
            // input first and close the progress dialog when dismissed or cancelled.
            openDialog();
        } else if (stream_type.equalsIgnoreCase("meet")) {
            openGoogleMeetDialog();
        } else if (stream_type.equalsIgnoreCase("youtube")) {
            openYouTubeDialog();
        }

    }

    /**
     * Turns each byte into two lowercase hex digits, high nibble first, so a 20-byte SHA-1 digest
     * gives 40 characters.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            // The byte widens to a sign-extended int, but the mask keeps only four bits. For byte
            // -1 (0xFF), the shift gives 0x0FFFFFFF and the mask gives 15, which prints 'f'.
            int halfByte = (aData >>> 4) & 0x0F;
            int twoHalfs = 0;
            do {
                if ((0 <= halfByte) && (halfByte <= 9))
                    buf.append((char) ('0' + halfByte));
                else
                    buf.append((char) ('a' + (halfByte - 10)));
                // The second pass uses the low nibble. twoHalfs++ < 1 holds only when twoHalfs was
                // 0, so the loop body runs exactly twice per byte; byte 0x3F prints "3f".
                halfByte = aData & 0x0F;
            } while (twoHalfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Hex SHA-1 of the text, used only for the BigBlueButton join checksum.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 maps each char up to U+00FF to one byte. Characters above that become '?', so
        // non-Latin names hash differently from their UTF-8 form.
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Zoom dialog with two input modes: meeting ID plus passcode, or one pasted meeting link.
     * Whichever input group is visible decides how submit reads the fields.
     */
    private void openDialog() {
        try {
            final Dialog dialog = new Dialog(this, R.style.DialogCustomThemeNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_zoom);

            final TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
            final TextInputEditText etPassCode = dialog.findViewById(R.id.etPassCode);
            final TextInputEditText etMeetingLink = dialog.findViewById(R.id.etMeetingLink);
            final TextInputLayout ipPassCode = dialog.findViewById(R.id.ipPassCode);
            final TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
            final TextInputLayout ipMeetingLink = dialog.findViewById(R.id.ipMeetingLink);

            AppCompatTextView submitButton = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView cancelButton = dialog.findViewById(R.id.tvCancel);
            ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);
            AppCompatTextView tv_enter_meeting_link = dialog.findViewById(R.id.tv_enter_meeting_link);
            LinearLayout ll_id_password = dialog.findViewById(R.id.ll_id_password);

            // Swaps the visible input group and relabels the toggle text to offer the other mode.
            tv_enter_meeting_link.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (ll_id_password.getVisibility() == View.VISIBLE) {
                        ll_id_password.setVisibility(View.GONE);
                        ipMeetingLink.setVisibility(View.VISIBLE);
                        tv_enter_meeting_link.setText("Enter ID and Password?");
                    } else {
                        ll_id_password.setVisibility(View.VISIBLE);
                        ipMeetingLink.setVisibility(View.GONE);
                        tv_enter_meeting_link.setText("Or enter meeting link?");
                    }
                }
            });

            // Typing clears any "*required" error shown on that field; the link field has no such
            // watcher.
            etMeetingCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipMeetingCode.setErrorEnabled(false);
                    ipMeetingCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            etPassCode.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ipPassCode.setErrorEnabled(false);
                    ipPassCode.setError(null);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Cancel closes both this dialog and the progress dialog shown by sendAssignment.
            cancelButton.setOnClickListener(v -> {
                dialog.dismiss();
                progressDialog.dismiss();
            });
            submitButton.setOnClickListener(v -> {
                // The ID/passcode mode needs both fields filled, checked in order, so only the
                // first empty field shows an error.
                if (ll_id_password.getVisibility() == View.VISIBLE) {
                    if (etMeetingCode.getText().toString().length() == 0) {
                        ipMeetingCode.setErrorEnabled(true);
                        ipMeetingCode.setError("*required");
                    } else if (etPassCode.getText().toString().length() == 0) {
                        ipPassCode.setErrorEnabled(true);
                        ipPassCode.setError("*required");
                    } else {
                        // The dialog is dismissed before the request, which also dismisses the
                        // progress dialog through the dismiss listener; loading then shows only on
                        // pbLoad.
                        dialog.dismiss();
                        saveMeetingDetails(pbLoad, etMeetingCode.getText().toString(), etPassCode.getText().toString(), dialog);
                    }
                } else {
                    if (etMeetingLink.getText().toString().length() == 0) {
                        ipMeetingLink.setErrorEnabled(true);
                        ipMeetingLink.setError("*required");
                    } else {
                        String[] arr = getZoomPasswordAndId(etMeetingLink.getText().toString());
                        dialog.dismiss();
                        if (arr.length == 1) saveMeetingDetails(pbLoad, arr[0], "", dialog);
                        else if (arr.length == 2) saveMeetingDetails(pbLoad, arr[0], arr[1], dialog);
                        else {
                            ipMeetingLink.setErrorEnabled(true);
                            ipMeetingLink.setError("*Please enter correct link");
                        }
                    }
                }
            });
            dialog.show();
            // The dismiss listener is what closes the progress dialog on every exit path from this
            // dialog, including dismissals done in saveMeetingDetails.
            dialog.setOnDismissListener(dialog1 -> progressDialog.dismiss());
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text after the last '/' and splits it on the literal "?pwd=", so index 0 is the
     * meeting id and index 1, if present, is the passcode.
     */
    public String[] getZoomPasswordAndId(String link) {
        String url = link.substring(link.lastIndexOf('/') + 1);
        return url.split("\\?pwd=");
    }

    private void saveMeetingDetails(ProgressBar pbLoad, String meetingId, String meetingPassword, Dialog dialog) {
        // Without a connection the dialog is closed and a message shown; no request is made.
        if (Utility.isNetworkConnectedSimple(ActivityLiveClassSchedule.this)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(this);

            // The display name is sent as first and last name joined with no space, unlike the
            // Jitsi request.
            apiService.addZoomMeeting("43200000", meetingId,
                    id_array, client_user_id, meetingPassword,
                    client_client_id, first_name + last_name).enqueue(new Callback<ZoomMeetingResponse>() {
                @Override
                public void onResponse(Call<ZoomMeetingResponse> call, Response<ZoomMeetingResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1) {
                            Toast.makeText(getApplicationContext(), "meeting added successfully", Toast.LENGTH_SHORT).show();

                            // The open URL is rebuilt from the id and password, not from the
                            // pasted link. An empty password still yields a trailing "?pwd=".
                            String url = "https://zoom.us/j/" + meetingId + "?pwd=" + meetingPassword;
                            Uri zoomUri = Uri.parse(url);
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, zoomUri);
                            // ACTION_VIEW hands the URL to any app that handles it, such as a Zoom
                            // app or a browser; this screen then finishes.
                            startActivity(myIntent);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();

                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }

                }

                @Override
                public void onFailure(Call<ZoomMeetingResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Meet dialog with a single field that takes either a meeting code or a full meet.google.com
     * link.
     */
    private void openGoogleMeetDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Meet and YouTube share this layout, and openYouTubeDialog only changes the heading.
        dialog.setContentView(R.layout.layout_meet);

        final TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
        final TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);

        AppCompatTextView submitButton = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView cancelButton = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);

        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            progressDialog.dismiss();
        });
        // Unlike the Zoom dialog, this one stays open while the request runs and is closed in the
        // callback.
        submitButton.setOnClickListener(v -> {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else {
                saveGoogleMeetDetails(pbLoad, etMeetingCode.getText().toString(), dialog);
            }
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> progressDialog.dismiss());
        dialog.setCanceledOnTouchOutside(false);
    }

    private void saveGoogleMeetDetails(ProgressBar pbLoad, String meetingId, Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(ActivityLiveClassSchedule.this)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(this);
            if (meetingId.contains("https://meet.google.com/")) {
                String url = meetingId.substring(meetingId.lastIndexOf('/') + 1);
                meetingId = url;
            }
            // Callbacks need an effectively final copy, since meetingId is reassigned above.
            final String finalMeetingId = meetingId;
            apiService.addGoogleMeeting("43200000", meetingId,
                    id_array, client_user_id,
                    client_client_id, first_name + last_name).enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1) {
                            Toast.makeText(getApplicationContext(), "meeting added successfully", Toast.LENGTH_SHORT).show();

                            // The meeting URL is rebuilt from the stored code, so a pasted link
                            // and a bare code open the same page.
                            String url = "https://meet.google.com/" + finalMeetingId;
                            Uri zoomUri = Uri.parse(url);
                            Intent myIntent = new Intent(Intent.ACTION_VIEW, zoomUri);
                            startActivity(myIntent);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();

                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }

                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(ActivityLiveClassSchedule.this, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * YouTube dialog reusing the Meet layout. The user pastes a video or stream link, from which
     * saveYouTubeMeetingDetails extracts the video id.
     */
    private void openYouTubeDialog() {
        final Dialog dialog = new Dialog(this, R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meet);

        final TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
        final TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);

        AppCompatTextView submitButton = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView cancelButton = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);
        AppCompatTextView tv_heading = dialog.findViewById(R.id.tv_heading);
        // The layout's heading is relabelled here.
        tv_heading.setText("YouTube link");

        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            progressDialog.dismiss();
        });
        submitButton.setOnClickListener(v -> {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else {
                saveYouTubeMeetingDetails(pbLoad, etMeetingCode.getText().toString(), dialog);
            }
        });
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> progressDialog.dismiss());
        dialog.setCanceledOnTouchOutside(false);
    }

    private void saveYouTubeMeetingDetails(ProgressBar pbLoad, String meetingId, Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(ActivityLiveClassSchedule.this)) {
            pbLoad.setVisibility(View.VISIBLE);
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(this);
            // An unrecognised link yields an empty id. The check below stops before any request,
            // leaving the dialog open to retry.
            final String finalMeetingId = getVideoId(meetingId);
            if (finalMeetingId.isEmpty()) {
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(getApplicationContext(), "Please enter correct link");
                return;
            }

            // Only the extracted video id is sent, never the pasted link.
            apiService.startInstantYoutubeStream("43200000", finalMeetingId,
                    id_array, client_user_id,
                    client_client_id, first_name + last_name).enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess().intValue() == 1) {
                            Toast.makeText(getApplicationContext(), "Meeting added successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ActivityLiveClassSchedule.this, PlayYouTubeVideo.class);
                            intent.putExtra("videoId", finalMeetingId);
                            intent.putExtra("chat_allowed", "false");
                            // FLAG_ACTIVITY_NEW_TASK is set on this start, unlike the other
                            // providers' intents.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                            ActivitySelectBatchLiveClass.fa.finish();

                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }

                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(getApplicationContext(), getApplicationContext().getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            dialog.dismiss();
            Utility.showToast(ActivityLiveClassSchedule.this, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Returns the first capture group, the text after the youtu.be/ or youtube.com path prefix up
     * to '&', '#', '?' or a newline. It returns an empty string if nothing matches.
     */
    public String getVideoId(String videoUrl) {
        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(videoUrl);
        String videoId = "";

        if (matcher.find()) {
            videoId = matcher.group(1);
        }

        return videoId;
    }

    /**
     * Checks all three fields every time, even after an earlier one fails, so each empty field
     * shows its error together. Frequency is not checked because it always holds a value.
     */
    public void checkForError() {
        String date = tv_date.getText().toString();
        String time = tv_time.getText().toString();

        // count holds the number of empty fields; any non-zero value blocks the request.
        int count = 0;

        if (TextUtils.isEmpty(et_topic.getText().toString())) {
            tv_error_topic.setText(getActivity("error_required"));
            et_topic.setHaveError(true);
            tv_et_topic_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error_topic.setVisibility(View.VISIBLE);
            count = count + 1;
        } else {
            et_topic.setHaveError(false);
            // The valid topic's hint is coloured by focus: accent colour while editing, grey
            // otherwise.
            if (et_topic.hasFocus()) {
                tv_et_topic_hint.setTextColor(getAccentColor());
            } else {
                tv_et_topic_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error_topic.setVisibility(View.GONE);
        }
        // The custom field's drawable state depends on setHaveError, so it must be refreshed after
        // that flag changes.
        et_topic.refreshDrawableState();


        if (TextUtils.isEmpty(date)) {
            setErrorToTextView(true, tv_date, tv_date_hint, tv_error_date);
            count = count + 1;
        } else {
            setErrorToTextView(false, tv_date, tv_date_hint, tv_error_date);
        }

        //check time error
        if (TextUtils.isEmpty(time)) {
            setErrorToTextView(true, tv_time, tv_time_hint, tv_error_time);
            count = count + 1;
        } else {
            setErrorToTextView(false, tv_time, tv_time_hint, tv_error_time);
        }

        // Scheduling runs only when topic, date and time are all non-empty; their formats are
        // checked only by the parse in scheduleLiveClass.
        if (count == 0) scheduleLiveClass();
    }

    /**
     * Sets the "required" text in every case and only toggles its visibility, so the same method
     * both shows and clears a field's error.
     */
    public void setErrorToTextView(Boolean error, TextViewCustomClass tv, TextView tv_hint, TextView tv_error) {
        tv_error.setText(getActivity("error_required"));
        if (error) {
            tv_error.setVisibility(View.VISIBLE);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_error.setVisibility(View.GONE);
            tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        // Refreshing after setHaveError lets the custom view redraw its error or normal state.
        tv.setHaveError(error);
        tv.refreshDrawableState();
    }

    /**
     * Joins the date and time text, parses it in the device's default time zone and sends the
     * result as epoch seconds. A text that doesn't fit "dd-MM-yyyy HH:mm" makes parse throw; the
     * catch below prints it and no request is sent.
     */
    public void scheduleLiveClass() {
        String date = tv_date.getText().toString();
        String time = tv_time.getText().toString();

        // The pattern expects the date first, so the date text must be day-month-year with dashes.
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        date = date + " " + time;

        try {
            Date d = f.parse(date);
            Timestamp timestamp = new Timestamp(d.getTime());

            // change into string code start
            long milliseconds = timestamp.getTime();
            // Whole seconds are sent. For example, a parse result of 1700000000123 ms becomes
            // "1700000000", reusing the time variable for the request.
            milliseconds = milliseconds / 1000;
            time = String.valueOf(milliseconds);
            // change into string code end

            apiService.scheduleLiveClass(client_user_id, time, et_topic.getText().toString(), id_array, frequency, id, first_name + " " + last_name, client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // The progress dialog is never shown on this path, so only a toast reports the
                    // outcome.
                    if (!response.isSuccessful() || response.body() == null) {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Double success = response.body().getSuccess();

                    // Success closes this screen and the one in ActivitySelectBatchLiveClass.fa,
                    // as the live-start paths do.
                    if (success == 1) {
                        Toast.makeText(getApplicationContext(), "Live class scheduled successfully.", Toast.LENGTH_SHORT).show();
                        finish();
                        ActivitySelectBatchLiveClass.fa.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
