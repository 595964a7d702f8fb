package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterVideo;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The student's video library: the videos posted to the student's batches (no upload, delete or analysis). */
public class ActivityVideoStudent extends BaseActivity {
    String client_user_id, client_id, token;
    TextView tv_no_videos;
    ProgressBar progress_bar_fields;
    RecyclerView rv_video;
    AdapterVideo adapterVideo;
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_student);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        token = sharedPreferences.getString("token", "token");

        apiService = new RetroClient().getApiService(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getActivity("videos"));
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_no_videos = (TextView) findViewById(R.id.tv_no_videos);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
        rv_video = (RecyclerView) findViewById(R.id.rv_video);

        getVideos();
    }

    public void getVideos() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_videos.setVisibility(View.GONE);
        apiService.getVideos(client_id, client_user_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar_fields.setVisibility(View.GONE);
                if (response.body() == null) {
                    return;
                }
                if (!Boolean.TRUE.equals(response.body().getSession_status())) {
                    Utility.logout(ActivityVideoStudent.this, true);
                    return;
                }
                ArrayList<Map> videos = response.body().getResult();
                if (videos.size() == 0) {
                    tv_no_videos.setText("No videos uploaded.");
                    tv_no_videos.setVisibility(View.VISIBLE);
                }
                adapterVideo = new AdapterVideo(ActivityVideoStudent.this, videos, response.body().getKey(), false, getClientId());
                rv_video.setAdapter(adapterVideo);
                rv_video.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
            }
        });
    }
}
