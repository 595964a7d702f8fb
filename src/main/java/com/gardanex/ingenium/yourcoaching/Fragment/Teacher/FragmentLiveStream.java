/*
 * Runs a live-class screen for teachers and students and, in a second mode, a list of recorded
 * classes; the "name" argument picks the mode. In live-class mode a teacher picks batches and a
 * duration and presses one of four provider buttons. The form is then validated and the stream is
 * created through ApiService: directly for Jitsi and BigBlueButton, or through a meeting-code
 * dialog for Zoom and Google Meet. The chosen batches are notified and the stream is opened.
 * Fields carry state between callbacks: stream_type and typeOfLiveClass pick later branches, and
 * roomName, user_auth and jwt_token are read when a stream activity is launched. An active stream
 * is shown as a card with rejoin and delete actions, and onResume reloads that card and the lists
 * on each return.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.hbisoft.hbrecorder.HBRecorder;
import com.hbisoft.hbrecorder.HBRecorderListener;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBBBStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityStartLiveStream;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterLiveClasses;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterVideo;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Fragment.PickerDialogFragment;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.MeetResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.ZoomMeetingResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ZoomMeetingInterface;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.webrtc.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentLiveStream extends BaseFragment implements HBRecorderListener, View.OnClickListener, ZoomMeetingInterface {
    Button button_create_test;
    /**
     * Id of the teacher's active stream, filled by showCurrentStream as String.valueOf of a
     * Double, so a numeric 42 becomes "42.0". The BigBlueButton rejoin request sends this value.
     */
    String stream_id;
    /**
     * Holds the same value as stream_id; deleteCurrentLiveStream sends this one together with
     * stream_type.
     */
    String current_stream_id;
    TextView tv_title;
    View view;
    /**
     * Compared case-insensitively with "true"; when it matches, a Jitsi launch attaches jwt_token.
     * It is set either from the active stream in showCurrentStream or from the create response in
     * sendAssignment.
     */
    String user_auth = "false";
    String contact;

    String client_user_id;
    String client_client_id;
    String token;
    String name;
    String first_name;
    String last_name;
    String roomName;
    String fromWhere;
    String isAdmin;
    /**
     * Provider of the stream being created or shown: "jitsi", "big_blue_button", "zoom" or "meet".
     * The create buttons set it before checkforError, showCurrentStream overwrites it, and the
     * rejoin branch, sendAssignment and sendNotification all branch on it.
     */
    String stream_type = "jitsi";
    String jwt_token = "";
    String role_role_id;
    String test_name;
    ApiService apiService;
    /**
     * Picked class length in milliseconds, assigned only in setDuration. sendAssignment and both
     * meeting savers send duration.toString(), so setDuration must have run before any stream is
     * created.
     */
    Long duration;

    DialogDate dialogDate;
    AdapterVideo adapterVideo;
    ProgressDialog progressDialog;

    LinearLayout ll_main;
    LinearLayout ll_ongoing_live_stream;
    LinearLayout ll_select_batch;
    LinearLayout ll_unselected_batches;
    LinearLayout ll_selected_batches;

    RelativeLayout rl_select_batch;

    RecyclerView rv_video;
    PickerDialogFragment pickerDialogFragment;

    TextView tv_no_batches;
    TextView tv_duration_hint;
    TextView tv_error_duration;

    TextViewCustomClass tv_duration;

    TextView tv_select_batch_hint;
    TextView tv_error_select_batch;

    TextViewCustomClass tv_select_batches;

    ProgressBar progress_bar_fields;

    TextView tv_done_batches;
    TextView tv_selected;

    /**
     * The teacher's batches are split across these two lists. Clicking a batch row moves that same
     * Map object into the other list and rebuilds its row in the other container.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    /**
     * Not assigned by any method of this class.
     */
    ArrayList<Map> mapArrayListBatchs;

    ScrollView sv_selected_batches;
    CardView cv_select_batches;
    LinearLayout ll_duration;
    ScrollView sv_send_assignment;

    HBRecorder hbRecorder;
    /**
     * Request code that pairs the screen-capture consent intent from startRecordingScreen with its
     * result in onActivityResult.
     */
    private static final int SCREEN_RECORD_REQUEST_CODE = 777;

    RelativeLayout rl_other_ongoing_streams;

    /**
     * Adapter of whichever list is on screen (recordings, other ongoing classes or student live
     * classes); getSearchResults filters it.
     */
    AdapterLiveClasses adapterLiveClasses;

    private Context mContext;

    RetroClient retroClient = new RetroClient();

    /**
     * Meet code of the active stream, set by showCurrentStream; the meet dialog prefills it and
     * the rejoin button opens it.
     */
    String googleMeetId = "";
    String current_server_url;
    String currentZoomMeetingID;
    String currentZoomPassword;
    /**
     * Environment label from getProductionOrDevelopment. sendNotification adds a batch topic only
     * when this equals exactly "Production" or "Development".
     */
    String ProductionOrDevelopment ;

    /**
     * checkforError sets this to "new". In askForRecording and onActivityResult, "new" creates a
     * stream through sendAssignment, and any other value reopens ActivityLiveStream for roomName
     * on current_server_url.
     */
    String typeOfLiveClass = "new";

    Button button_create_test_bbb;
    Button button_create_test_zoom;
    Button button_create_test_meet;

    private boolean hasPermissions = false;
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    private static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = 23;

    /**
     * Inflates the layout, reads the saved login values and routes by the "name" argument. "Live
     * Classes" binds the full form through init and loads either the student list or the teacher's
     * batches, active stream and (for admins) other classes. "Recordings" binds only the list
     * views and loads recordings.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_live_stream, container, false);
        mContext = getActivity();
        apiService = retroClient.getApiService(getContext());
        // Every preference read here and in init passes its own key as the default, so a missing
        // value never equals "true". For example, a missing "isAdmin" reads as "isAdmin", and the
        // user is treated as a non-admin.
        SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        token = preferences.getString("token", "token");
        // Both arguments are required. Calling equalsIgnoreCase on a null name or fromWhere would
        // throw before the view is returned.
        name = getArguments().getString("name");
        fromWhere = getArguments().getString("fromWhere");


        if (name.equalsIgnoreCase("Live Classes")) {
            init();

            if (fromWhere.equalsIgnoreCase("student")) {
                getLiveClasses();
            } else {
                getBatches();
                getCurrentLiveStream();

                // isAdmin was read by init just above; the Recordings branch reads it itself
                // because init does not run there.
                if (isAdmin.equalsIgnoreCase("true")) {
                    getOtherOngoingLiveClasses();
                } else {
                    rl_other_ongoing_streams.setVisibility(View.GONE);
                }
            }
        } else if (name.equalsIgnoreCase("Recordings")) {
            // Only the list views are bound in this mode. hbRecorder, the form views and
            // ll_ongoing_live_stream stay null, and onResume checks ll_ongoing_live_stream to skip
            // its reload here.
            isAdmin = preferences.getString("isAdmin", "isAdmin");
            rv_video = view.findViewById(R.id.rv_video);
            tv_no_batches = view.findViewById(R.id.tv_no_batches);
            progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
            ll_main = view.findViewById(R.id.ll_main);
            rl_other_ongoing_streams = view.findViewById(R.id.rl_other_ongoing_streams);
            getRecordings();
        }
        return view;
    }

    /**
     * Reads the teacher's profile and provider flags from "Mydata", creates the HBRecorder with
     * this fragment as its listener, and binds every form, card and list view that the rest of the
     * class uses. onCreateView must call it before any loader in live-class mode.
     */
    public void init() {
        hbRecorder = new HBRecorder(getContext(), this);
        apiService = retroClient.getApiService(getContext());
        SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        first_name = preferences.getString("first_name", "first_name");
        contact = preferences.getString("contact", "contact");
        last_name = preferences.getString("last_name", "last_name");
        token = preferences.getString("token", "token");
        isAdmin = preferences.getString("isAdmin", "isAdmin");
        // Read once here; sendNotification depends on it to build the batch topic names.
        ProductionOrDevelopment = getProductionOrDevelopment();
        progressDialog = new ProgressDialog(getContext());

        button_create_test = view.findViewById(R.id.button_create_test);
        button_create_test_bbb = view.findViewById(R.id.button_create_test_bbb);
        button_create_test_zoom = view.findViewById(R.id.button_create_test_zoom);
        button_create_test_meet = view.findViewById(R.id.button_create_test_meet);

        button_create_test.setText("Go Live Alpha!");
        button_create_test.setOnClickListener(this);

        button_create_test_bbb.setText("Go Live Beta!");
        button_create_test_bbb.setOnClickListener(this);

        //Zoom integration
        button_create_test_zoom.setOnClickListener(this);
        button_create_test_meet.setOnClickListener(this);

        // Each provider button is shown only when its flag is the string "true". A missing flag
        // reads back as its key, for example "alpha", so that button stays hidden.
        String displayJitsiButton = preferences.getString("alpha", "alpha");
        String displayBigBlueButton = preferences.getString("beta", "beta");
        String displayZoom = preferences.getString("zoom", "zoom");
        String displayMeet = preferences.getString("meet", "meet");
        if (displayJitsiButton.equalsIgnoreCase("true")) {
            button_create_test.setVisibility(View.VISIBLE);
        } else {
            button_create_test.setVisibility(View.GONE);
        }

        if (displayBigBlueButton.equalsIgnoreCase("true")) {
            button_create_test_bbb.setVisibility(View.VISIBLE);
        } else {
            button_create_test_bbb.setVisibility(View.GONE);
        }

        if (displayZoom.equalsIgnoreCase("true")) {
            button_create_test_zoom.setVisibility(View.VISIBLE);
        } else {
            button_create_test_zoom.setVisibility(View.GONE);
        }

        if (displayMeet.equalsIgnoreCase("true")) {
            button_create_test_meet.setVisibility(View.VISIBLE);
        } else {
            button_create_test_meet.setVisibility(View.GONE);
        }
        ll_duration = view.findViewById(R.id.ll_duration);
        tv_duration = view.findViewById(R.id.tv_duration);
        // Hint and label texts are looked up through the string-key overload of getActivity from
        // BaseFragment.
        tv_duration.setHint(getActivity("duration"));

        tv_duration_hint = view.findViewById(R.id.tv_duration_hint);
        tv_duration_hint.setText(getActivity("duration"));

        tv_error_duration = view.findViewById(R.id.tv_error_duration);
        tv_duration.setOnClickListener(this);

        ll_select_batch = view.findViewById(R.id.ll_select_batch);

        tv_select_batches = view.findViewById(R.id.tv_select_batches);
        tv_select_batches.setHint(getActivity("select_batch"));

        tv_select_batch_hint = view.findViewById(R.id.tv_select_batch_hint);
        tv_select_batch_hint.setText(getActivity("batch"));

        tv_error_select_batch = view.findViewById(R.id.tv_error_select_batch);
        tv_select_batches.setOnClickListener(this);
        cv_select_batches = view.findViewById(R.id.cv_select_batches);

        sv_send_assignment = view.findViewById(R.id.sv_send_assignment);

        ll_ongoing_live_stream = view.findViewById(R.id.ll_ongoing_live_stream);
        ll_unselected_batches = view.findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = view.findViewById(R.id.ll_selected_batches);

        tv_selected = view.findViewById(R.id.tv_selected);
        TextView tv_unselected = view.findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("batches"));
        sv_selected_batches = view.findViewById(R.id.sv_selected_batches);
        tv_done_batches = view.findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        // The "next" label closes the batch chooser; onClick's tv_done_batches case writes the
        // selection summary.
        tv_done_batches.setOnClickListener(this);

        rv_video = view.findViewById(R.id.rv_video);
        tv_no_batches = view.findViewById(R.id.tv_no_batches);

        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        ll_main = view.findViewById(R.id.ll_main);
        rl_other_ongoing_streams = view.findViewById(R.id.rl_other_ongoing_streams);
    }

    /**
     * Loads the institute's recorded streams for this user and fills rv_video. The spinner stays
     * visible until a response arrives. A null body only hides the spinner, and a failed call
     * leaves the screen unchanged.
     */
    public void getRecordings() {

        TextView tv_other_live_class = view.findViewById(R.id.tv_other_live_class);
        tv_other_live_class.setVisibility(View.GONE);
        ll_main.setVisibility(View.GONE);
        progress_bar_fields.setVisibility(View.VISIBLE);
        rl_other_ongoing_streams.setVisibility(View.VISIBLE);

        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(getContext());
        // isAdmin is passed through to the server as the raw preference string.
        apiService.getRecordedLiveStreamOfCoaching(client_user_id, getClientID(), isAdmin).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                ArrayList<Map> video_array = response.body().getResult();
                String video_base_url = response.body().getKey();
                // An empty result reuses tv_no_batches, the same view used for the other empty
                // states, to say no recording exists.
                if (video_array.size() != 0) {
                    // The fifth constructor argument is true only in this call for recordings; the
                    // live-class lists pass false.
                    adapterLiveClasses = new AdapterLiveClasses(getContext(), video_array, video_base_url, false, true, "");
                    rv_video.setAdapter(adapterLiveClasses);
                    rv_video.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    ll_main.setVisibility(View.VISIBLE);
                    progress_bar_fields.setVisibility(View.GONE);
                    tv_no_batches.setVisibility(View.GONE);
                } else {
                    tv_no_batches.setVisibility(View.VISIBLE);
                    tv_no_batches.setText("There is no recording available.");
                    ll_main.setVisibility(View.GONE);
                    progress_bar_fields.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Admin-only load of other live classes running in the institute. It reveals the "other live
     * class" heading once a response arrives, whether the list is empty or not, and binds the list
     * or the empty message.
     */
    public void getOtherOngoingLiveClasses() {
        TextView tv_other_live_class = view.findViewById(R.id.tv_other_live_class);
        tv_other_live_class.setVisibility(View.GONE);
        ll_main.setVisibility(View.GONE);
        progress_bar_fields.setVisibility(View.VISIBLE);
        rl_other_ongoing_streams.setVisibility(View.VISIBLE);
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(getContext());
        apiService.getLiveStreamsForAdmin(client_user_id, getClientID()).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // The body is dereferenced without a null check, so a response with no body throws
                // inside this callback.
                ArrayList<Map> video_array = response.body().getResult();
                String video_base_url = response.body().getKey();
                tv_other_live_class.setVisibility(View.VISIBLE);
                if (video_array.size() != 0) {
                    adapterLiveClasses = new AdapterLiveClasses(getContext(), video_array, video_base_url, false, false, "");
                    rv_video.setAdapter(adapterLiveClasses);
                    rv_video.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    ll_main.setVisibility(View.VISIBLE);
                    progress_bar_fields.setVisibility(View.GONE);
                    tv_no_batches.setVisibility(View.GONE);
                } else {
                    tv_no_batches.setVisibility(View.VISIBLE);
                    tv_no_batches.setText("There is no other live class going on in the institute.");
                    ll_main.setVisibility(View.GONE);
                    progress_bar_fields.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Student view: loads the live classes open to this student with the saved token. Only a
     * successful response with a body changes the screen. A body whose session_status is false
     * logs the user out, because the saved token is no longer accepted.
     */
    public void getLiveClasses() {
        TextView tv_other_live_class = view.findViewById(R.id.tv_other_live_class);
        tv_other_live_class.setText(getActivity("institute_other_live_classes"));
        tv_other_live_class.setVisibility(View.GONE);
        ll_main.setVisibility(View.GONE);
        progress_bar_fields.setVisibility(View.VISIBLE);
        rl_other_ongoing_streams.setVisibility(View.VISIBLE);

        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(getContext());
        apiService.getLiveStreamsForStudent(client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getSession_status()) {
                            ArrayList<Map> video_array = response.body().getResult();
                            String video_base_url = response.body().getKey();
                            if (video_array.size() != 0) {
                                setAdapter(video_array, video_base_url);
                                ll_main.setVisibility(View.VISIBLE);
                                progress_bar_fields.setVisibility(View.GONE);
                                tv_no_batches.setVisibility(View.GONE);
                            } else {
                                tv_no_batches.setVisibility(View.VISIBLE);
                                tv_no_batches.setText("No live classes available at this time.");
                                ll_main.setVisibility(View.GONE);
                                progress_bar_fields.setVisibility(View.GONE);
                            }
                        } else {
                            // The true argument is passed to Utility.logout here and in getBatches
                            // whenever session_status is false.
                            Utility.logout(getContext(), true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the student list on mContext and registers this fragment as the adapter's click
     * listener. The other loaders create their adapters without a listener.
     */
    private void setAdapter(ArrayList<Map> video_array, String video_base_url) {
        rv_video.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapterLiveClasses = new AdapterLiveClasses(mContext, video_array, video_base_url, false, false, "");
        rv_video.setAdapter(adapterLiveClasses);
        adapterLiveClasses.setClickListener(this);
    }

    /**
     * Fills the active-stream card from the server map and copies that stream's provider details
     * into fields. The rejoin and delete buttons on the card then read those fields in onClick.
     */
    public void showCurrentStream(Map currentStream) {
        ll_ongoing_live_stream.setVisibility(View.VISIBLE);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_created_by = view.findViewById(R.id.tv_created_by);
        TextView tv_current_stream_duration = view.findViewById(R.id.tv_current_stream_duration);
        TextView tv_streaming_to = view.findViewById(R.id.tv_streaming_to);
        Button button_rejoin_stream = view.findViewById(R.id.button_rejoin_stream);
        ImageView iv_delete_stream = view.findViewById(R.id.iv_delete_stream);

        button_rejoin_stream.setOnClickListener(this);
        iv_delete_stream.setOnClickListener(this);

        // duration arrives as a millisecond string. For 5400000, hours = 5400000 / 1000 / 3600 = 1
        // and minutes = (5400000 / 60000) % 60 = 90 % 60 = 30, giving "1 hour 30 min ".
        // requireNonNull throws if the key is absent.
        Long duration = Long.valueOf((String) Objects.requireNonNull(currentStream.get("duration")));
        long duration_hours = (duration / 1000) / ((60 * 60));
        long duration_minutes = (duration / (60 * 1000)) % 60;
        tv_current_stream_duration.setText(String.valueOf(duration_hours) + " hour " + String.valueOf(duration_minutes) + " min ");

        // getting the values of the current stream
        stream_id = String.valueOf((Double) currentStream.get("stream_id"));
        // Only the keys for the stream's own provider are read. For a big_blue_button stream none
        // are read, because rejoin fetches its details from the server.
        stream_type = (String) currentStream.get("stream_type");

        if (stream_type.equalsIgnoreCase("jitsi")) {
            roomName = (String) currentStream.get("stream_link");
            current_server_url = (String) currentStream.get("server_url");
            user_auth = (String) currentStream.get("user_auth");
            jwt_token = (String) currentStream.get("moderator_password");
        } else if (stream_type.equalsIgnoreCase("zoom")) {
            currentZoomMeetingID = (String) currentStream.get("meeting_id");
            currentZoomPassword = (String) currentStream.get("password");
        } else if (stream_type.equalsIgnoreCase("meet")) {
            googleMeetId = (String) currentStream.get("meeting_id");
        }
        // The creator label uses the logged-in teacher's own name, not a value from the stream
        // map.
        tv_created_by.setText(first_name + " " + last_name);

        // created_at arrives as a numeric string and is formatted in the device time zone by
        // Utility.getDateCurrentTimeZone.
        long created_at_time = Long.parseLong((String) currentStream.get("created_at"));
        tv_time.setText("Started at: " + Utility.getDateCurrentTimeZone(getContext(), created_at_time));

        current_stream_id = String.valueOf((Double) currentStream.get("stream_id"));

        ArrayList<String> batch_name_array = (ArrayList<String>) currentStream.get("batch_array");
        StringBuilder batch_name_string = new StringBuilder();
        // Joins the batch names with ", ", so ["A", "B", "C"] becomes "A, B, C". The first name
        // has no separator before it.
        for (int i = 0; i < batch_name_array.size(); i++) {
            if (i == 0) {
                batch_name_string.append(batch_name_array.get(i));
            } else {
                batch_name_string.append(", " + batch_name_array.get(i));
            }
        }
        tv_streaming_to.setText(batch_name_string.toString());
    }

    /**
     * Drives the floating label of an EditTextCustomClass. On focus the label shows in red if the
     * field has an error, otherwise in the accent color, and the inline hint is cleared. On blur
     * the label turns red or grey, hides when the text is empty, and the inline hint is restored.
     */
    @Override
    public void setEditTextHintAspects(EditTextCustomClass editTextCustomClass, String hint, TextView tv_hint) {
        editTextCustomClass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editTextCustomClass.isHaveError()) {
                        editTextCustomClass.refreshDrawableState();
                        tv_hint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hint.setTextColor(getAccentColor());
                    }
                    tv_hint.setVisibility(View.VISIBLE);
                    editTextCustomClass.setHint("");
                } else {
                    if (editTextCustomClass.isHaveError()) {
                        editTextCustomClass.refreshDrawableState();
                        tv_hint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editTextCustomClass.getText())) {
                        tv_hint.setVisibility(View.INVISIBLE);
                    }
                    editTextCustomClass.setHint(hint);
                }
            }
        });
    }

    /**
     * Asks whether this teacher has an active stream. If so, the card is shown; otherwise the
     * create form (sv_send_assignment) is shown. Exactly one of the two becomes visible per
     * response, after onResume has hidden both.
     */
    public void getCurrentLiveStream() {
        apiService.getCurrentLiveStreamsForTeacher(client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Map currentStream = response.body().getResult();
                String is_active = (String) currentStream.get("is_active");
                // The permanent Zoom id and password are kept even when no stream is active, so
                // openDialog can prefill them for a new Zoom class.
                currentZoomMeetingID = (String) currentStream.get("permanent_zoom_meeting_id");
                currentZoomPassword = (String) currentStream.get("permanent_zoom_password");

                // is_active is a string compared with "true"; any other value counts as no active
                // stream.
                if (is_active.equalsIgnoreCase("true")) {
                    showCurrentStream(currentStream);
                } else {
                    sv_send_assignment.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Deletes the stream whose id and provider came from showCurrentStream. Only a success value
     * of 1 hides the card and shows the create form again; other results leave the card in place.
     */
    public void deleteCurrentLiveStream() {
        progressDialog.setMessage("Deleting stream...");
        apiService.deleteLiveStream(current_stream_id, stream_type).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Double success = response.body().getSuccess();
                if (success == 1) {
                    Toast.makeText(getContext(), "Live stream deleted.", Toast.LENGTH_SHORT).show();
                    ll_ongoing_live_stream.setVisibility(View.GONE);
                    sv_send_assignment.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the teacher's batches into unselected_batch_list and adds a clickable row for each
     * one. onCreateView calls it once, so the chooser starts with every batch unselected.
     */
    public void getBatches() {
        apiService.getBatchesOfTeacher(client_user_id, token).enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body().getSession_status()) {
                    ArrayList<Map> data = response.body().getResult();

                    for (int i = 0; i < data.size(); i++) {
                        unselected_batch_list.add(data.get(i));
                        addUnselectedBatches(data.get(i));
                    }
                } else {
                    Utility.logout(getContext(), true);
                }

            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {
            }
        });
    }

    /**
     * Single click handler for every view this fragment registers: the four create buttons, the
     * card's rejoin and delete actions, the duration field, and the batch chooser open and close
     * controls.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Each create button only records its provider in stream_type; checkforError then
            // validates the form and picks the create path from that value.
            case R.id.button_create_test:
                stream_type = "jitsi";
                checkforError();
                break;

            case R.id.button_create_test_bbb:
                stream_type = "big_blue_button";
                checkforError();
                break;

            case R.id.iv_delete_stream:
                deleteCurrentLiveStream();
                break;

            case R.id.button_create_test_zoom:
                stream_type = "zoom";
                checkforError();
                break;
            case R.id.button_create_test_meet:
                stream_type = "meet";
                checkforError();
                break;

            // Rejoins the active stream using the fields showCurrentStream set. stream_type still
            // holds the active stream's provider, because no create button was pressed while the
            // card was shown.
            case R.id.button_rejoin_stream:
                if (stream_type.equalsIgnoreCase("jitsi")) {
                    Intent intent;
                    SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                    String alpha_method = preferences.getString("alpha_method", "alpha_method");
                    // alpha_method "sdk" opens the native ActivityLiveStream with the room and
                    // server. Any other value opens ActivityBBBStream with a full Jitsi web URL.
                    if (alpha_method.equalsIgnoreCase("sdk")) {
                        intent = new Intent(getContext(), ActivityLiveStream.class);
                        intent.putExtra("roomName", roomName);
                        intent.putExtra("serverUrl", current_server_url);
                        intent.putExtra("userType", "Teacher");
                        intent.putExtra("user_auth", user_auth);
                        if (user_auth.equalsIgnoreCase("true")) {
                            intent.putExtra("token", jwt_token);
                        }
                    } else {
                        intent = new Intent(getContext(), ActivityBBBStream.class);
                        String joinUrl;
                        // With auth the URL has the form server/room?jwt=token. Without auth,
                        // everything after '#' is a URL fragment that is not sent to the server;
                        // it carries the display name and page config options.
                        if (user_auth.equalsIgnoreCase("true")) {
                            joinUrl = current_server_url + "/" + roomName + "?" + "jwt=" + jwt_token;
                        } else {
                            joinUrl = current_server_url + "/" + roomName + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                        }
                        intent.putExtra("type", "jitsi");
                        intent.putExtra("serverUrl", joinUrl);
                    }
                    startActivity(intent);
                } else if (stream_type.equalsIgnoreCase("big_blue_button")) {

                    // BigBlueButton rejoin asks the server for the meeting details again and
                    // builds a moderator join URL with a fresh checksum.
                    apiService.joinLiveStream(stream_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            Double success = response.body().getSuccess();
                            String meeting_id = (String) response.body().getResult().get("meeting_id");
                            String attendee_password = (String) response.body().getResult().get("attendee_password");
                            String moderator_password = (String) response.body().getResult().get("moderator_password");
                            String link = (String) response.body().getResult().get("meeting_url");
                            String secret = (String) response.body().getResult().get("secret");
                            // Spaces are encoded as %20 before hashing, so "First Last" becomes
                            // "First%20Last" in both the hashed string and the URL, and the two
                            // stay identical.
                            String full_name = (first_name + " " + last_name).replace(" ", "%20");
                            // BigBlueButton checksum: SHA-1 of the call name, its query string and the shared secret
                            String temp = "joinfullName=" + full_name + "&meetingID=" + meeting_id + "&userID=" + client_user_id + "&password=" + moderator_password + "&allowStartStopRecording=true&redirect=true" + secret;
                            try {
                                // The checksum covers exactly the query string placed in the URL
                                // below. Any change to one string must be made to the other, or
                                // the join call will not match.
                                String checksum = SHA1(temp);
                                String url = link + "bigbluebutton/api/join?fullName=" + full_name + "&meetingID=" + meeting_id + "&userID=" + client_user_id + "&password=" + moderator_password + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;
                                if (success == 1) {
                                    Intent intent = new Intent(getContext(), ActivityBBBStream.class);
                                    intent.putExtra("serverUrl", url);
                                    intent.putExtra("type", "bbb");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            } catch (NoSuchAlgorithmException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            Toast.makeText(getActivity(), "API Failure", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (stream_type.equalsIgnoreCase("zoom")) {
                    // The Zoom join URL is built from the id and password stored by
                    // getCurrentLiveStream or showCurrentStream and opened in an external viewer.
                    Uri uri = Uri.parse("https://zoom.us/j/" + currentZoomMeetingID + "?pwd=" + currentZoomPassword);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }else if (stream_type.equalsIgnoreCase("meet")) {
                    Uri uri = Uri.parse("https://meet.google.com/"+googleMeetId);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;

            // Opens the duration picker, tagged with "ActivityStartLiveStream" as its
            // activityName, on ActivityStartLiveStream.fa's fragment manager.
            case R.id.tv_duration:
                pickerDialogFragment = new PickerDialogFragment();
                Bundle arguments = new Bundle();
                arguments.putString("activityName", "ActivityStartLiveStream");
                pickerDialogFragment.setArguments(arguments);
                pickerDialogFragment.show(ActivityStartLiveStream.fa.getFragmentManager(), "dialog");
                break;

            // The batch chooser card and the create form replace each other on screen.
            case R.id.tv_select_batches:
                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;

            case R.id.tv_done_batches:
                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);
                // Summarises the selection in the field. Zero batches clears it and hides the
                // label, one shows its name, two show "A, B", and three or more show the first two
                // plus a count, so A, B, C gives "A, B +1".
                int selected_batch_size = selected_batch_list.size();
                if (selected_batch_size == 0) {
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                } else if (selected_batch_size == 1) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("batch_name"));
                } else if (selected_batch_size == 2) {
                    String text = (String) selected_batch_list.get(0).get("batch_name") + ", " + (String) selected_batch_list.get(1).get("batch_name");
                    tv_select_batches.setText(text);
                } else {
                    String text = (String) selected_batch_list.get(0).get("batch_name") + ", " + (String) selected_batch_list.get(1).get("batch_name") + " +" + String.valueOf((selected_batch_size - 2));
                    tv_select_batches.setText(text);
                }
                break;
        }
    }

    /**
     * hbRecorder exists only after init, so this is a no-op in recordings mode.
     */
    public void stopRecording() {
        if (hbRecorder != null) {
            hbRecorder.stopScreenRecording();
        }
    }

    /**
     * Stores the picked length in milliseconds and writes it into the field with the same
     * arithmetic as showCurrentStream, so 3600000 shows "1 hour 0 min ". Filling the text is what
     * lets checkforError accept the duration.
     */
    public void setDuration(long duration1) {
        duration = duration1;
        long duration_hours = (duration / 1000) / ((60 * 60));
        long duration_minutes = (duration / (60 * 1000)) % 60;
        tv_duration.setText(String.valueOf(duration_hours) + " hour " + String.valueOf(duration_minutes) + " min ");
        tv_duration_hint.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the "required" message under a field and colours its label red or grey. It
     * then sets the field's error flag and refreshes its drawable state so the field's look
     * matches the flag.
     */
    public void setErrorToTextView(Boolean isError, TextViewCustomClass editTextCustomClass, TextView tv_hint, TextView error) {
        error.setText(getActivity("error_required"));

        if (isError) {
            error.setVisibility(View.VISIBLE);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
        } else {
            error.setVisibility(View.GONE);
            tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        editTextCustomClass.setHaveError(isError);
        editTextCustomClass.refreshDrawableState();
    }

    /**
     * Validates the create form and starts the provider-specific create path from stream_type.
     * Both checks always run, so both error messages can show at once.
     */
    public void checkforError() {

        String duration_1 = tv_duration.getText().toString();
        ArrayList<String> batch_list = new ArrayList<>();
        ArrayList<String> batch_name_list = new ArrayList<>();
        Boolean isError = false;
        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_list.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
            batch_name_list.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }

        // At least one batch must be selected.
        if (selected_batch_list.size() == 0) {
            setErrorToTextView(true, tv_select_batches, tv_select_batch_hint, tv_error_select_batch);
            isError = true;
        } else {
            setErrorToTextView(false, tv_select_batches, tv_select_batch_hint, tv_error_select_batch);
        }

        // Within this class tv_duration gets text only from setDuration, so non-empty text means
        // the duration field holds a picked value.
        if (TextUtils.isEmpty(duration_1)) {
            setErrorToTextView(true, tv_duration, tv_duration_hint, tv_error_duration);
            isError = true;
        } else {
            setErrorToTextView(false, tv_duration, tv_duration_hint, tv_error_duration);
        }


        // Jitsi creates the stream directly, BigBlueButton first goes through the camera and
        // microphone permission chain, and Zoom and Meet open a dialog for the meeting code.
        if (!isError) {
            typeOfLiveClass = "new";
            if (stream_type.equalsIgnoreCase("jitsi")) {
                try {
                    sendAssignment();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
                checkForCameraMicPermission();
            } else if (stream_type.equalsIgnoreCase("zoom")) {
                openDialog();
            } else if (stream_type.equalsIgnoreCase("meet")) {
                openGoogleMeetDialog();
            }
        }
    }

    /**
     * Dialog that collects a Google Meet code, prefilled with googleMeetId when one is known.
     * Submit requires non-empty text and then calls saveGoogleMeetDetails, which dismisses the
     * dialog itself.
     */
    private void openGoogleMeetDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.DialogCustomThemeNew);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_meet);
        TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);

        if (googleMeetId != null && !googleMeetId.equalsIgnoreCase("")){
            etMeetingCode.setText(googleMeetId);
        }

        TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
        AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
        AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
        ProgressBar pbLoad = dialog.findViewById(R.id.pbLoad);

        etMeetingCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing clears any "*required" error left by an earlier empty submit.
                ipMeetingCode.setErrorEnabled(false);
                ipMeetingCode.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvCancel.setOnClickListener(v -> dialog.dismiss());

        tvSubmit.setOnClickListener(v -> {
            if (etMeetingCode.getText().toString().length() == 0) {
                ipMeetingCode.setErrorEnabled(true);
                ipMeetingCode.setError("*required");
            } else {
                saveGoogleMeetDetails(pbLoad, etMeetingCode.getText().toString(), dialog);
            }
        });

        dialog.show();

        dialog.setOnDismissListener(dialog1 -> {

        });

        // Touches outside do not close the dialog; Cancel, a completed save and the back key still
        // do.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Part of ZoomMeetingInterface; this fragment takes no action when it is called.
     */
    @Override
    public void onMeetingStart(String meetingId, String password, String streamStatus, String firstName, String lastName) {

    }

    /**
     * Saves a Google Meet class for the selected batches. On success it notifies those batches and
     * opens the meeting URL. Without a network connection, the dialog is closed and a network
     * message is shown instead.
     */
    private void saveGoogleMeetDetails(ProgressBar pbLoad, String meetingCode, final Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);

            ArrayList<String> batch_list = new ArrayList<>();
            ArrayList<String> batch_name_list = new ArrayList<>();
            for (int i = 0; i < selected_batch_list.size(); i++) {
                batch_list.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
                batch_name_list.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
            }
            String tv_duration_Temp = tv_duration.getText().toString();
            // a full meet link is reduced to the code after its last slash
            if(meetingCode.contains("https://meet.google.com/")){
                int index=meetingCode.lastIndexOf('/');
                meetingCode = meetingCode.substring(index + 1);
            }
            String finalMeetingCode = meetingCode;
            // batch_list.toString() sends the ids as one bracketed string such as "[12.0, 15.0]".
            apiService.addGoogleMeeting(duration.toString(), finalMeetingCode, batch_list.toString(), client_user_id, client_client_id, first_name + last_name).enqueue(new Callback<MeetResponse>() {
                @Override
                public void onResponse(Call<MeetResponse> call, Response<MeetResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Toast.makeText(mContext, "meeting added successfully", Toast.LENGTH_SHORT).show();
                            String as_names = batch_name_list.toString().replace("[", "").replace("]", "");
                            // stream_type is "meet" here, and sendNotification launches only Jitsi
                            // and BigBlueButton streams, so this method opens the meeting itself
                            // below.
                            sendNotification("Google meet has been started in " + as_names, "Google Meet", "batch_notification", batch_list.toString(), "");
                            Uri uri = Uri.parse("https://meet.google.com/"+finalMeetingCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        // The dialog is already dismissed at this point, for either result.
                        Utility.showToast(getActivity(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<MeetResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            dialog.dismiss();
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Zoom counterpart of openGoogleMeetDialog, with separate meeting id and passcode fields
     * prefilled from the stored permanent or active Zoom values. Any exception while building the
     * dialog is printed instead of propagated.
     */
    private void openDialog() {
        try {
            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomThemeNew);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_zoom);
            TextInputEditText etMeetingCode = dialog.findViewById(R.id.etMeetingCode);
            TextInputEditText etPassCode = dialog.findViewById(R.id.etPassCode);

            if (currentZoomMeetingID != null && !currentZoomMeetingID.equalsIgnoreCase(""))
                etMeetingCode.setText(currentZoomMeetingID);

            if (currentZoomPassword != null && !currentZoomPassword.equalsIgnoreCase(""))
                etPassCode.setText(currentZoomPassword);

            TextInputLayout ipPassCode = dialog.findViewById(R.id.ipPassCode);
            TextInputLayout ipMeetingCode = dialog.findViewById(R.id.ipMeetingCode);
            AppCompatTextView tvSubmit = dialog.findViewById(R.id.tvSubmit);
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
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

            tvCancel.setOnClickListener(v -> dialog.dismiss());

            // The id is checked before the passcode, so an empty id is reported first and the
            // passcode error shows only on a later submit.
            tvSubmit.setOnClickListener(v -> {
                if (etMeetingCode.getText().toString().length() == 0) {
                    ipMeetingCode.setErrorEnabled(true);
                    ipMeetingCode.setError("*required");
                } else if (etPassCode.getText().toString().length() == 0) {
                    ipPassCode.setErrorEnabled(true);
                    ipPassCode.setError("*required");
                } else {
                    saveMeetingDetails(pbLoad, etMeetingCode.getText().toString(), etPassCode.getText().toString(), dialog);
                }
            });

            dialog.show();

            dialog.setOnDismissListener(dialog1 -> {

            });

            dialog.setCanceledOnTouchOutside(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves a Zoom class with its passcode for the selected batches, notifies them, and opens the
     * Zoom join URL. It follows the same network check and dialog handling as
     * saveGoogleMeetDetails.
     */
    private void saveMeetingDetails(ProgressBar pbLoad, String meetingCode, String passCode, final Dialog dialog) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);

            ArrayList<String> batch_list = new ArrayList<>();
            ArrayList<String> batch_name_list = new ArrayList<>();
            for (int i = 0; i < selected_batch_list.size(); i++) {
                batch_list.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
                batch_name_list.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
            }
            String tv_duration_Temp = tv_duration.getText().toString();

            apiService.addZoomMeeting(duration.toString(), meetingCode, batch_list.toString(), client_user_id, passCode, client_client_id, first_name + last_name).enqueue(new Callback<ZoomMeetingResponse>() {
                @Override
                public void onResponse(Call<ZoomMeetingResponse> call, Response<ZoomMeetingResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    dialog.dismiss();
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Toast.makeText(mContext, "meeting added successfully", Toast.LENGTH_SHORT).show();
                            String as_names = batch_name_list.toString().replace("[", "").replace("]", "");
                            sendNotification("Zoom meeting has been started in " + as_names, "Zoom Meeting", "batch_notification", batch_list.toString(), "");
                            // The id and passcode are inserted into the URL exactly as typed.
                            Uri uri = Uri.parse("https://zoom.us/j/" + meetingCode + "?pwd=" + passCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    } else {
                        Utility.showToast(getActivity(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ZoomMeetingResponse> call, Throwable t) {
                    t.printStackTrace();
                    dialog.dismiss();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            dialog.dismiss();
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Requests one missing permission at a time, camera first and then audio. When both are
     * granted it creates the stream. onRequestPermissionsResult calls back here after each grant,
     * so the chain moves forward one permission per answer.
     */
    public void checkForCameraMicPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 123 is shared with the storage request in checkForReadPermission; both
            // are routed back here on a grant.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 123);
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 133);
        } else {
            try {
                sendAssignment();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks whether to record the class. "No" creates the new stream or reopens ActivityLiveStream,
     * according to typeOfLiveClass. "Yes" goes through the storage permission and screen-capture
     * consent, and onActivityResult then takes the same typeOfLiveClass branch. The dialog cannot
     * be cancelled, so one of the two buttons must be used.
     */
    public void askForRecording(final Context context) {
        TextView tv_error;
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        LinearLayout ll_main = view.findViewById(R.id.ll_main);
        // The fees dialog layout is reused with its content area emptied, leaving only the heading
        // and the two buttons.
        ll_main.removeAllViews();
        TextView tv_heading = view.findViewById(R.id.tv_heading);
        tv_heading.setText("Do you want to record this live class? Recorded video will be saved in your downloads directory.");

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("no"));

        TextView tv_assign = view.findViewById(R.id.tv_assign);
        tv_assign.setText(getActivity("yes"));

        tv_error = view.findViewById(R.id.tv_error);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (typeOfLiveClass.equalsIgnoreCase("new")) {
                    try {
                        sendAssignment();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(getContext(), ActivityLiveStream.class);
                    intent.putExtra("roomName", roomName);
                    intent.putExtra("serverUrl", current_server_url);
                    intent.putExtra("userType", "Teacher");
                    startActivity(intent);
                }
                alertDialog.dismiss();
            }
        });

        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes right after the request starts; recording begins only after
                // the consent result reaches onActivityResult.
                checkForReadPermission();
                alertDialog.dismiss();
            }
        });
        linearLayout.addView(view);
        alertDialog.setView(linearLayout);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Creates a Jitsi or BigBlueButton stream for the selected batches with the picked duration.
     * The progress dialog stays up until sendNotification's response dismisses it, or until that
     * call fails. On success each path passes the stream's join URL to sendNotification, which
     * opens the stream.
     */
    public void sendAssignment() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        progressDialog.setMessage("Starting live stream...");
        progressDialog.setCancelable(false);
        String duration_1 = tv_duration.getText().toString();
        ArrayList<String> batch_list = new ArrayList<>();
        ArrayList<String> batch_name_list = new ArrayList<>();
        for (int i = 0; i < selected_batch_list.size(); i++) {
            batch_list.add(String.valueOf((Double) selected_batch_list.get(i).get("client_batch_id")));
            batch_name_list.add(String.valueOf((String) selected_batch_list.get(i).get("batch_name")));
        }

        progressDialog.show();
        // The room name is the current Unix seconds followed by the client and user ids with their
        // dots removed. For example, ids "4.0" and "17.0" append "40" and "170". Both create paths
        // compute it, but only the Jitsi request sends it.
        roomName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + client_client_id.replace(".", "") + client_user_id.replace(".", "");

        if (stream_type.equalsIgnoreCase("jitsi")) {
            apiService.addLiveStreamLatest(roomName, duration.toString(), client_user_id, batch_list.toString(), client_client_id, first_name + " " + last_name, contact).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    Double success = response.body().getSuccess();
                    String url = (String) response.body().getResult().get("server_url");
                    // user_auth and jwt_token are stored in fields because sendNotification reads
                    // them later, when it launches the Jitsi stream.
                    user_auth = (String) response.body().getResult().get("user_auth");
                    jwt_token = (String) response.body().getResult().get("jwt_token");

                    // Only a success of 1 continues to the notification and launch; any other
                    // value just shows a toast.
                    if (success == 1) {
                        String as_names = batch_name_list.toString().replace("[", "").replace("]", "");
                        sendNotification("Live streaming has been started in " + as_names, "Live Stream",
                                "batch_notification", batch_list.toString(), url);
                    } else {
                        // The toast uses the WebRTC application context instead of the fragment
                        // context.
                        Toast.makeText(ContextUtils.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(ContextUtils.getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
            // The BigBlueButton create request carries no room name; the server returns the
            // meeting id, passwords, base URL and secret used to sign the join URL.
            apiService.addBigBlueButtonLiveStream(duration.toString(), client_user_id, batch_list.toString(), client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    Double success = response.body().getSuccess();
                    String meeting_id = (String) response.body().getResult().get("meeting_id");
                    String attendee_password = (String) response.body().getResult().get("attendee_password");
                    String moderator_password = (String) response.body().getResult().get("moderator_password");
                    String link = (String) response.body().getResult().get("meeting_url");
                    String secret = (String) response.body().getResult().get("secret");
                    String full_name = (first_name + " " + last_name).replace(" ", "%20");
                    // The checksum input is built the same way as in the rejoin path: the call
                    // name "join", then the query string, then the secret.
                    String temp = "joinfullName=" + full_name + "&meetingID=" + meeting_id + "&userID=" + client_user_id + "&password=" + moderator_password + "&allowStartStopRecording=true&redirect=true" + secret;
                    try {
                        String checksum = SHA1(temp);
                        String url = link + "bigbluebutton/api/join?fullName=" + full_name + "&meetingID=" + meeting_id + "&userID=" + client_user_id + "&password=" + moderator_password + "&allowStartStopRecording=true&redirect=true&checksum=" + checksum;
                        if (success == 1) {
                            String as_names = batch_name_list.toString().replace("[", "").replace("]", "");
                            sendNotification("Live streaming has been started in " + as_names, "Live Stream", "batch_notification", batch_list.toString(), url);
                        } else {
                            Toast.makeText(ContextUtils.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Toast.makeText(ContextUtils.getApplicationContext(), "API Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. The loop body runs twice
     * per byte, because two_halfs++ < 1 is true once. For 0x3C it appends '3', then 12 becomes 'a'
     * + 2 = 'c', giving "3c".
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte byteData : data) {
            // The byte is widened to int with its sign first, so masking with 0x0F is what keeps
            // the digit in range; -1 still yields 15, or 'f'.
            int halfByte = (byteData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                buf.append((0 <= halfByte) && (halfByte <= 9) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10)));
                halfByte = byteData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Returns the SHA-1 digest of text as 40 lowercase hex characters, since the digest is 20
     * bytes.
     */
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA-1");
        byte[] sha1hash;
        // Characters outside ISO-8859-1 are encoded as '?' before hashing.
        byte[] textBytes = text.getBytes("iso-8859-1");
        md.update(textBytes, 0, textBytes.length);
        sha1hash = md.digest();
        return convertToHex(sha1hash);
    }

    /**
     * Adds a row for a batch to the unselected container and updates the count label. Clicking the
     * row moves the batch to the selected list and container.
     */
    public void addUnselectedBatches(Map map) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        TextView tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) map.get("batch_name"));
        ll_unselected_batches.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_batch_list.add(map);
                // List.remove uses Map.equals, so if two batches have identical content, the first
                // matching entry is removed.
                unselected_batch_list.remove(map);
                ll_unselected_batches.removeView(view);
                addSelectedBatches(map);
            }
        });
        changeChapterCount();
    }

    /**
     * Adds a tinted row for a batch to the selected container and scrolls that list to the bottom.
     * Clicking the row moves the batch back to the unselected side.
     */
    public void addSelectedBatches(Map map) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.object_select_batch, ll_selected_batches, false);
        TextView tv_batch_name = view.findViewById(R.id.tv_batch_name);
        tv_batch_name.setText((String) map.get("batch_name"));
        // setTint on the background is used from Lollipop on; older versions get a plain
        // background colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        } else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }
        ll_selected_batches.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselected_batch_list.add(map);
                selected_batch_list.remove(map);
                ll_selected_batches.removeView(view);
                addUnselectedBatches(map);
            }
        });
        // The scroll is posted so it runs after the new row has been laid out; scrolling at once
        // would stop short of the added row.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    /**
     * Writes the selected-batch count followed by the "selected" text, for example 2 followed by
     * that text.
     */
    public void changeChapterCount() {
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
        int visibility = selected_batch_list.size();
    }

    /**
     * Sends a push notification to the listed batches. On a success of 1 it dismisses the progress
     * dialog and opens the stream that stream_type names. Meet and Zoom callers match neither
     * launch branch and open their meetings themselves.
     */
    public void sendNotification(String message, String notification_title, String notification_type, String batches, String serverUrl) {

        ArrayList<String> testBatches = new ArrayList<>();
        // Brackets and spaces are stripped before splitting, so "[12.0, 15.0]" becomes "12.0,15.0"
        // and then ["12.0", "15.0"].
        String batches_temp = batches.replace("[", "").replace(" ", "").replace("]", "");
        testBatches = new ArrayList<>(Arrays.asList(batches_temp.split(",")));
        ArrayList<String> send_batch_id = new ArrayList<>();
        for (int i = 0; i < testBatches.size(); i++) {
            String s = testBatches.get(i);
            // Each id gets the prefix for the current environment. If the label is neither
            // "Production" nor "Development", no topics are added and the JSON below is "[]".
            if (ProductionOrDevelopment.equals("Production")) {
                send_batch_id.add("productionbatch" + s);
            } else if (ProductionOrDevelopment.equals("Development")) {
                send_batch_id.add("developmentbatch" + s);
            }
        }
        Gson gson = new Gson();
        // For the example above this gives ["productionbatch12.0","productionbatch15.0"]; the raw
        // bracketed string is also sent as batches.
        String batch_array_final = gson.toJson(send_batch_id);

        apiService.sendNotificationForBatch(message, notification_title, notification_type, batches, batch_array_final, client_client_id, client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // For a Jitsi launch the room comes from the roomName field and the auth values
                // from the fields set in sendAssignment; the server URL comes from this call's
                // argument.
                if (response.body().getSuccess() == 1) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Stream started successfully", Toast.LENGTH_SHORT).show();
                    Intent intent;

                    if (stream_type.equalsIgnoreCase("jitsi")) {

                        SharedPreferences preferences = getContext().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                        String alpha_method = preferences.getString("alpha_method", "alpha_method");
                        if (alpha_method.equalsIgnoreCase("sdk")) {
                            intent = new Intent(getContext(), ActivityLiveStream.class);
                            intent.putExtra("roomName", roomName);
                            intent.putExtra("serverUrl", serverUrl);
                            intent.putExtra("userType", "Teacher");
                            intent.putExtra("user_auth", user_auth);
                            if (user_auth.equalsIgnoreCase("true")) {
                                intent.putExtra("token", jwt_token);
                            }
                        } else {
                            intent = new Intent(getContext(), ActivityBBBStream.class);
                            String joinUrl;
                            if (user_auth.equalsIgnoreCase("true")) {
                                joinUrl = serverUrl + "/" + roomName + "?" + "jwt=" + jwt_token;
                            } else {
                                joinUrl = serverUrl + "/" + roomName + "#userInfo.displayName=\"" + first_name + " " + last_name + "\"&config.remoteVideoMenu.disableKick=true&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
                            }
                            intent.putExtra("type", "jitsi");
                            intent.putExtra("serverUrl", joinUrl);
                        }

                        startActivity(intent);
                    } else if (stream_type.equalsIgnoreCase("big_blue_button")) {
                        intent = new Intent(getContext(), ActivityBBBStream.class);
                        intent.putExtra("serverUrl", serverUrl);
                        intent.putExtra("type", "bbb");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Reloads the live-class screen each time the fragment resumes. This includes the first
     * display, right after onCreateView, and every return from a stream activity. Both the card
     * and the create form are hidden first, and getCurrentLiveStream reveals exactly one of them.
     */
    @Override
    public void onResume() {
        super.onResume();
        // ll_ongoing_live_stream is bound only by init, so recordings mode skips this reload.
        if (ll_ongoing_live_stream != null) {
            ll_ongoing_live_stream.setVisibility(View.GONE);
            sv_send_assignment.setVisibility(View.GONE);
            rl_other_ongoing_streams.setVisibility(View.GONE);
            if (fromWhere.equalsIgnoreCase("student")) {
                getLiveClasses();
            } else {
                if (isAdmin.equalsIgnoreCase("true")) {
                    getOtherOngoingLiveClasses();
                } else {
                    rl_other_ongoing_streams.setVisibility(View.GONE);
                }
                getCurrentLiveStream();
            }
        }
    }

    /**
     * Needs storage access before recording into Downloads. It uses code 123, the same code as the
     * camera request, so a grant is routed through checkForCameraMicPermission.
     */
    public void checkForReadPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        } else {
            startRecordingScreen();
        }
    }

    /**
     * Recording settings applied before each capture: custom settings, no HD, audio on, bitrate
     * 4000000, and the notification icon and texts shown while recording.
     */
    private void quickSettings() {
        hbRecorder.enableCustomSettings();
        hbRecorder.recordHDVideo(false);
        hbRecorder.isAudioEnabled(true);
        hbRecorder.setVideoBitrate(4000000);
        hbRecorder.setNotificationSmallIcon(R.drawable.icon);
        hbRecorder.setNotificationTitle("Recording your screen");
        hbRecorder.setNotificationDescription("Drag down to stop the recording");
    }

    /**
     * Prepares the output folder and file name, then asks the user for screen-capture consent.
     * Recording itself starts in onActivityResult once the consent comes back with
     * SCREEN_RECORD_REQUEST_CODE.
     */
    private void startRecordingScreen() {
        quickSettings();
        File mFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        String path = mFolder.getPath();
        hbRecorder.setOutputPath(path);

        String class_time = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // The file name holds the current time in seconds, formatted by the same Utility method
        // used for a stream's start time.
        hbRecorder.setFileName("RecordedClass(" + Utility.getDateCurrentTimeZone(getContext(), Long.parseLong(class_time)) + ")");
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent permissionIntent = null;
        if (mediaProjectionManager != null) {
            permissionIntent = mediaProjectionManager.createScreenCaptureIntent();
        }
        startActivityForResult(permissionIntent, SCREEN_RECORD_REQUEST_CODE);
    }

    /**
     * Handles the screen-capture consent and the shared request codes. A granted capture starts
     * recording with the returned data and then follows typeOfLiveClass. A refused capture does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCREEN_RECORD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Recording starts before the stream is created or reopened, so the capture covers
                // the stream activity that is launched next.
                hbRecorder.startScreenRecording(data, resultCode, getActivity());
                if (typeOfLiveClass.equalsIgnoreCase("new")) {
                    try {
                        sendAssignment();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(getContext(), ActivityLiveStream.class);
                    intent.putExtra("roomName", roomName);
                    intent.putExtra("serverUrl", current_server_url);
                    intent.putExtra("userType", "Teacher");
                    startActivity(intent);
                }
            }
        } else if (requestCode == 123) {
            // For code 123, audio is requested next if it is still missing.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 133);
            }
        } else if (requestCode == 133) {
            // For code 133, the stream is created directly.
            try {
                sendAssignment();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers to the camera or storage request (123) and the audio request (133) re-enter
     * checkForCameraMicPermission only when the first permission was granted. A denial stops the
     * chain and no stream is created.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 123 || requestCode == 133) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkForCameraMicPermission();
        }
    }

    @Override
    public void HBRecorderOnComplete() {
    }

    /**
     * Recorder errors are shown to the user with the reason the library supplies.
     */
    @Override
    public void HBRecorderOnError(int errorCode, String reason) {
        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
    }

    /**
     * Filters the live-class list with the lowercased, trimmed query, so "  Maths " becomes
     * "maths". Nothing happens if no adapter is bound yet; the "Recordings" branch is empty.
     */
    public void getSearchResults(Editable editable, String type) {
        if (type.equalsIgnoreCase("Live Classes")) {
            if (adapterLiveClasses != null) {
                String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                adapterLiveClasses.getFilter().filter(text);
            }
        } else if (type.equalsIgnoreCase("Recordings")) {

        }
    }
}
