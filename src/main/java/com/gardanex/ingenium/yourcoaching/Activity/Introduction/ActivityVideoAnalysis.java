/*
 * Lists the students linked to one recorded video or one live stream, chosen by the "type" extra
 * of the starting intent. onCreate reads the extras for that type and calls one of two loaders.
 * Each loader looks up the list view and progress bar and sends one asynchronous Retrofit request.
 * Its callback copies every result record into a map with string keys, hands the maps to
 * AdapterTestAnalysisList and starts an entry animation. The loaders must run after setContentView
 * because they search the inflated layout, and the callbacks use the rv_students and progress_bar
 * values assigned just before the request is queued.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterTestAnalysisList;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVideoAnalysis extends BaseActivity {
    AdapterTestAnalysisList adapterAnalysisStudentHomeworkTestList;
    RecyclerView rv_students;
    /**
     * Rebuilt from scratch on every successful response, so a later response replaces the list
     * rather than adding to it.
     */
    ArrayList<Map<String, String>> arrayListAnalysisFinal;
    /**
     * Filled from intent extras in onCreate; only the pair matching the chosen type gets values,
     * and the others stay null.
     */
    String VIDEO_ID, video_id_database, type, stream_id, stream_type;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    ProgressBar progress_bar;
    TextView tv_analysis;
    LinearLayout ll_video;
    RelativeLayout rl_analysis;
    @BindView(R.id.ivBack)
    ImageButton ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_analysis);
        ButterKnife.bind(this);
        // When the key is missing, the fallback is the key name itself, which never equals "1.0",
        // so the analysis header stays visible.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        String role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        // FLAG_SECURE blocks screenshots and keeps the window off non-secure displays while this
        // screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        ll_video = findViewById(R.id.ll_video);
        tv_analysis = findViewById(R.id.tv_analysis);
        rl_analysis = findViewById(R.id.rl_analysis);
        // The role is compared as the exact text "1.0", so a stored value such as "1" does not
        // match and the header stays shown.
        if (role_id.equals("1.0")) {
            tv_analysis.setVisibility(View.GONE);
            rl_analysis.setVisibility(View.GONE);
        }
        type = getIntent().getStringExtra("type");
        // The match ignores case, so "YouTube" also takes this branch; a type that matches neither
        // branch starts no request and leaves the list empty.
        if (type.equalsIgnoreCase("youtube")) {
            tv_analysis.setText("Analysis");
            VIDEO_ID = getIntent().getStringExtra("videoId");
            video_id_database = getIntent().getStringExtra("video_id_database");
            getVideoAnalysis();
        } else if (type.equalsIgnoreCase("live classes")) {
            tv_analysis.setText("Live Stream Attendees");
            stream_id = getIntent().getStringExtra("stream_id");
            stream_type = getIntent().getStringExtra("stream_type");
            getLiveStreamAttendance();
        }
    }

    /**
     * Loads the per-viewer records for the video whose database id came in the "video_id_database"
     * extra.
     */
    public void getVideoAnalysis() {
        apiService = retroClient.getApiService(ActivityVideoAnalysis.this);
        rv_students = findViewById(R.id.rv_students);
        progress_bar = findViewById(R.id.progress_bar);
        Call<ClassSubjectResponse> classSubjectResponseCall = apiService.getVideoAnalysis(
                video_id_database
        );
        classSubjectResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // The progress bar is hidden before the null check, so it disappears even when
                // Retrofit returns no body (for example on a non-2xx response), and the list then
                // stays empty.
                progress_bar.setVisibility(View.GONE);
                ClassSubjectResponse classSubjectResponse = response.body();
                if (classSubjectResponse == null) {
                    return;
                }
                ArrayList<Map> result = classSubjectResponse.getResult();
                arrayListAnalysisFinal = new ArrayList<>();
                progress_bar.setVisibility(View.GONE);
                // Each record goes into a fresh map with the five keys read from the response,
                // under the same names.
                for (int i = 0; i < result.size(); i++) {
                    Map arrayListItem = result.get(i);
                    // The cast shows that numeric values arrive as Double, so an id of 42 becomes
                    // the text "42.0" here.
                    String clientUserId = String.valueOf((Double) arrayListItem.get("client_user_id"));
                    String firstName = (String) arrayListItem.get("first_name");
                    String last_name = (String) arrayListItem.get("last_name");
                    String status = (String) arrayListItem.get("status");
                    String watchedAt = (String) arrayListItem.get("watched_at");
                    Map<String, String> finalHashMap = new HashMap<>();
                    finalHashMap.put("client_user_id", clientUserId);
                    finalHashMap.put("first_name", firstName);
                    finalHashMap.put("last_name", last_name);
                    finalHashMap.put("status", status);
                    finalHashMap.put("watched_at", watchedAt);
                    arrayListAnalysisFinal.add(finalHashMap);
                }
                // The three middle string arguments are fixed literals; the last one, "video" here
                // and "live stream attendance" in the attendee loader, is the only argument that
                // differs between the two lists.
                adapterAnalysisStudentHomeworkTestList = new AdapterTestAnalysisList(ActivityVideoAnalysis.this, arrayListAnalysisFinal, "test_id", "language_type", "test_name", "video");
                rv_students.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_students.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                // Must come after setAdapter, because runLayoutAnimation calls
                // notifyDataSetChanged on the list's current adapter.
                runLayoutAnimation(rv_students);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the attendees of the stream named by stream_id and stream_type, following the same
     * steps as getVideoAnalysis but with a different set of record keys.
     */
    public void getLiveStreamAttendance() {
        apiService = retroClient.getApiService(ActivityVideoAnalysis.this);
        rv_students = findViewById(R.id.rv_students);
        progress_bar = findViewById(R.id.progress_bar);
        Call<ClassSubjectResponse> classSubjectResponseCall = apiService.getAttendanceOfStream(
                stream_id,
                stream_type
        );
        classSubjectResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar.setVisibility(View.GONE);
                ClassSubjectResponse classSubjectResponse = response.body();
                if (classSubjectResponse == null) {
                    return;
                }
                ArrayList<Map> result = classSubjectResponse.getResult();
                arrayListAnalysisFinal = new ArrayList<>();
                progress_bar.setVisibility(View.GONE);
                for (int i = 0; i < result.size(); i++) {
                    Map arrayListItem = result.get(i);
                    String firstName = (String) arrayListItem.get("first_name");
                    String last_name = (String) arrayListItem.get("last_name");
                    String image = (String) arrayListItem.get("profile_image");
                    // The same Double-to-text conversion applies here: a join count of 3 is stored
                    // as "3.0".
                    String joinCount = String.valueOf((Double) arrayListItem.get("join_count"));
                    // The server's "value" field is stored under the new key "attendance_value" in
                    // the map handed to the adapter.
                    String attendanceValue = (String) arrayListItem.get("value");
                    Map<String, String> finalHashMap = new HashMap<>();
                    finalHashMap.put("first_name", firstName);
                    finalHashMap.put("last_name", last_name);
                    finalHashMap.put("profile_image", image);
                    finalHashMap.put("join_count", joinCount);
                    finalHashMap.put("attendance_value", attendanceValue);
                    arrayListAnalysisFinal.add(finalHashMap);
                }
                adapterAnalysisStudentHomeworkTestList = new AdapterTestAnalysisList(ActivityVideoAnalysis.this, arrayListAnalysisFinal, "test_id", "language_type", "test_name", "live stream attendance");
                rv_students.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_students.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_students);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // Shows a short toast with the stream id appended; the progress bar stays visible
                // because only onResponse hides it.
                Toast.makeText(getApplicationContext(), "API Failure" + stream_id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replays the slide-from-bottom layout animation on a list that already has an adapter.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller;

        controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        // notifyDataSetChanged forces every row to be laid out again, and scheduleLayoutAnimation
        // then runs the animation on that next layout pass; without the refresh, rows already on
        // screen would not animate.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Bound by ButterKnife in onCreate; the back button only closes this screen.
     */
    @OnClick(R.id.ivBack)
    public void onClick() {
        finish();
    }
}
