/*
 * Shows a student's scheduled live classes. onCreate inflates the layout and calls init, which
 * reads the stored user and client IDs from the "Mydata" preferences, binds the views and then
 * calls getLiveClasses. That method hides the content, shows a progress bar and starts an
 * asynchronous request. Its callback then either fills the RecyclerView through
 * AdapterLiveClassesNew or shows a message when the list is empty or the request fails.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterLiveClassesNew;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLiveStreamStudent extends BaseActivity {
    /**
     * Static reference that the constructor sets to each new instance, so it holds the last one
     * constructed.
     */
    public static Activity fa;
    LinearLayout ll_main;
    ScrollView sv_send_assignment;
    String token,isAdmin,first_name,last_name;
    TextView tv_no_batches;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    String client_user_id,client_client_id;
    String ProductionOrDevelopment;
    ProgressDialog progressDialog;
    CardView cv_select_batches;
    RecyclerView rv_video;
    ProgressBar progress_bar_fields;

    /**
     * Runs when the framework creates the activity, before onCreate.
     */
    public ActivityLiveStreamStudent() {
        fa=this;
    }

    public void init(){
        apiService=retroClient.getApiService(this);
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        // A missing preference falls back to its own key name, so an unset "client_user_id" yields
        // the literal string "client_user_id" rather than null.
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_client_id = pref.getString("client_client_id", "client_client_id");
        first_name = pref.getString("first_name", "first_name");
        last_name = pref.getString("last_name", "last_name");
        token = pref.getString("token", "token");
        isAdmin = pref.getString("isAdmin", "isAdmin");
        ProductionOrDevelopment=getProductionOrDevelopment();
        progressDialog=new ProgressDialog(this);
        // The screen title comes from the launching intent; if the extra is absent, setText
        // receives null and the title shows empty.
        String client_feature_name = getIntent().getStringExtra("client_feature_name");
        ((TextView)findViewById(R.id.tv_title)).setText(client_feature_name);
        ((ImageView)findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves exactly like the system back action.
                onBackPressed();
            }
        });

        cv_select_batches=findViewById(R.id.cv_select_batches);
        sv_send_assignment=findViewById(R.id.sv_send_assignment);
        rv_video=findViewById(R.id.rv_video);
        tv_no_batches=findViewById(R.id.tv_no_batches);
        progress_bar_fields=(ProgressBar)findViewById(R.id.progress_bar_fields);
        ll_main=findViewById(R.id.ll_main);
        // Runs last because getLiveClasses uses ll_main, progress_bar_fields, rv_video and
        // tv_no_batches, which must already be bound.
        getLiveClasses();
    }
    public void getLiveClasses(){
        // Hides the content and shows the spinner until the callback decides what to show.
        ll_main.setVisibility(View.GONE);
        progress_bar_fields.setVisibility(View.VISIBLE);
        // The request is keyed by the stored user and client IDs, and Retrofit runs its callback
        // on the main thread, so the views can be touched there. An unsuccessful response or a
        // null body matches neither branch below and leaves the views as set above, with the
        // spinner still visible.
        new RetroClient().getApiService(ActivityLiveStreamStudent.this).getAllScheduledClassesForStudent(client_user_id,client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body()!=null){

                        ArrayList<Map> result=response.body().getResult();
                        response.body().getKey();
                        // An empty result list takes the "no classes" branch instead of showing an
                        // empty list.
                        if (result.size()!= 0) {

                            AdapterLiveClassesNew adapter = new AdapterLiveClassesNew(ActivityLiveStreamStudent.this, result,"Others");
                            rv_video.setAdapter(adapter);
                            // Vertical, non-reversed list: the first map in the result appears at
                            // the top.
                            rv_video.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                            rv_video.setVisibility(View.VISIBLE);
                            ll_main.setVisibility(View.VISIBLE);
                            progress_bar_fields.setVisibility(View.GONE);
                            tv_no_batches.setVisibility(View.GONE);
                        } else {

                            // The same TextView serves both for the empty-list message and for the
                            // failure message in onFailure.
                            tv_no_batches.setVisibility(View.VISIBLE);
                            tv_no_batches.setText("No live classes available at this time.");
                            ll_main.setVisibility(View.GONE);
                            progress_bar_fields.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // Network or conversion errors end here; the spinner is hidden and the content
                // stays hidden.
                progress_bar_fields.setVisibility(View.GONE);
                ll_main.setVisibility(View.GONE);
                tv_no_batches.setVisibility(View.VISIBLE);
                tv_no_batches.setText("Unable to load live classes. Please try again.");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream_student);
        init();
    }
}
