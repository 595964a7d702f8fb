/*
 * Lists student scores for one public test passed in as the "subItem" map extra. init reads the
 * test id and name from that map, binds the views and the back arrow, and starts
 * getScoresOfPublicTest. That request runs asynchronously and hands the returned rows to an
 * adapter keyed by "student_id" and "student_name" in "public" mode.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentHomeworkTestList;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityPublicAssignmentAnalysis extends BaseActivity {
    String test_id;
    RecyclerView rv_analysis;
    TextView tv_no_data;
    ProgressBar progress_bar_fields;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    AdapterAnalysisStudentHomeworkTestList adapterAnalysisStudentHomeworkTestList;
    Map subItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_assignment_analysis);
        init();
    }
    public void init(){
        // The extra must be a Serializable Map; if it is absent the map is null and the next line
        // throws.
        subItem = (Map)getIntent().getSerializableExtra("subItem");
        // The id arrives as a Double, so a test id of 57 is sent to the server as "57.0".
        test_id = String.valueOf((Double)subItem.get("test_id"));
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText((String) subItem.get("test_name"));
        apiService = retroClient.getApiService(this);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        tv_no_data = findViewById(R.id.tv_no_data);
        rv_analysis = findViewById(R.id.rv_analysis);

        ImageView button_back = findViewById(R.id.iv_back);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getScoresOfPublicTest();
    }

    public void getScoresOfPublicTest(){
        // The list stays hidden behind the spinner until a successful body arrives.
        progress_bar_fields.setVisibility(View.VISIBLE);
        rv_analysis.setVisibility(View.GONE);
        apiService.getScoresOfPublicTest(test_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                ArrayList<Map> result = response.body().getResult();
                // An empty result shows the message, but an empty adapter is still attached below.
                // Nothing in this class hides the message again.
                if(result.size()==0)
                {
                    tv_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("No students attempted yet");
                }
                progress_bar_fields.setVisibility(View.GONE);
                rv_analysis.setVisibility(View.VISIBLE);

                // Passes the activity itself rather than the application context, with the two map
                // keys and the mode string the adapter reads rows by.
                adapterAnalysisStudentHomeworkTestList = new AdapterAnalysisStudentHomeworkTestList(ActivityPublicAssignmentAnalysis.this, result, "student_id", "student_name","public");
                rv_analysis.setAdapter(adapterAnalysisStudentHomeworkTestList);
                rv_analysis.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
}
