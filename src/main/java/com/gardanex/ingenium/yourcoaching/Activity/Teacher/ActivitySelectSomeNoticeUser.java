/*
 * Lets the user pick batches for a notice, then forwards their ids to the next screen. The user
 * type and message come from the launching intent, and the coaching id comes from shared
 * preferences. The batch list is fetched with Retrofit and shown in two lists: unselected and
 * selected. addBatch and removeBatch move one entry between the two lists by position. The OK
 * button sends the chosen ids on, and back returns to ActivitySelectNoticeUser.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSelectNoticeUser;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectSomeNoticeUser extends BaseActivity implements View.OnClickListener {

    TextView tv_top_line,tv_unselected,tv_selected;
    Button button_ok;
    ProgressBar progress_bar;
    LinearLayout ll_main;

    RecyclerView rv_selected,rv_unselected;
    /**
     * Batch entries as loaded from the server; this list is replaced by the response list once
     * loading succeeds.
     */
    ArrayList<Map> unselected_list=new ArrayList<>();
    /**
     * Starts empty and fills only through addBatch, so its entries keep the server's map shape,
     * including the client_batch_id key.
     */
    ArrayList<Map> selected_list=new ArrayList<>();

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_client_id,user_type,notice_text;

    /**
     * Static handle to the latest instance, set in the constructor so that another screen can
     * finish this one, the same way this screen finishes ActivitySelectNoticeUser.fa.
     */
    public static Activity fa;
    public ActivitySelectSomeNoticeUser() {
        fa=this;
    }

    public void init() {

        // The API service must exist before onCreate calls loadBatches, which is why init runs
        // first.
        apiService = retroClient.getApiService(this);

        SharedPreferences prefs = getSharedPreferences(
                "Mydata", MODE_PRIVATE);
        // If the key is absent, the fallback value is the literal key name, and that text is sent
        // to the server as the id.
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        user_type = getIntent().getStringExtra("user_type");
        notice_text = getIntent().getStringExtra("notice_message");

        tv_top_line = findViewById(R.id.tv_top_line);
        tv_unselected = findViewById(R.id.tv_unselected);
        tv_selected = findViewById(R.id.tv_selected);
        rv_selected = findViewById(R.id.rv_selected_batch);
        rv_unselected = findViewById(R.id.rv_unselected_batch);
        ll_main = findViewById(R.id.ll_main);
        progress_bar = findViewById(R.id.progress_bar);
        button_ok = findViewById(R.id.button_ok);
        button_ok.setOnClickListener(this);

        // Parents share the batch labels because parents are chosen batch by batch: the batch ids
        // go on to ActivitySelectParents.
        if (user_type.equals("Some teachers")) {
            tv_top_line.setText("Select teachers: ");
            tv_unselected.setText("Total teachers");
            tv_selected.setText("Selected teachers");
        }
        else if (user_type.equals("Some students")) {
            tv_top_line.setText("Select students: ");
            tv_unselected.setText("Total students");
            tv_selected.setText("Selected students");
        }
        else if (user_type.equals("Batches")) {
            tv_top_line.setText("Select batches: ");
            tv_unselected.setText("Total batches");
            tv_selected.setText("Selected batches");
        }
        else if (user_type.equals("Parents")) {
            tv_top_line.setText("Select batches: ");
            tv_unselected.setText("Total batches");
            tv_selected.setText("Selected batches");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_batch);

        init();

        // Only Batches and Parents trigger a load; for any other user type, both lists stay empty.
        if (user_type.equals("Batches")) {
            getSupportActionBar().setTitle("Select batches");
            loadBatches();
        }
        else if (user_type.equals("Parents")){
            getSupportActionBar().setTitle("Select batches");
            loadBatches();
        }
    }

    public void loadBatches() {

        Call<ClassSubjectResponse> call = apiService.getAllBatchesOfCoaching(client_client_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                // On an HTTP error or an empty body, the content is still revealed and the
                // progress bar hidden, but no adapters are attached.
                if (!response.isSuccessful() || response.body() == null) {
                    ll_main.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.INVISIBLE);
                    return;
                }

                unselected_list = response.body().getResult();

                // The string "1" and "2" arguments tell the two adapters apart, and each gets this
                // activity so it can reach the selection methods.
                final AdapterSelectNoticeUser adapter = new AdapterSelectNoticeUser(getApplicationContext(), "1", unselected_list,
                        ActivitySelectSomeNoticeUser.this,"batch");
                rv_unselected.setAdapter(adapter);
                rv_unselected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                AdapterSelectNoticeUser adapter2 = new AdapterSelectNoticeUser(getApplicationContext(), "2", selected_list,
                        ActivitySelectSomeNoticeUser.this,"batch");
                rv_selected.setAdapter(adapter2);
                rv_selected.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

                ll_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                ll_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_ok) {
            if (user_type.equals("Batches")) addForbatch();
            else if (user_type.equals("Parents")) addForParent();
        }
    }

    /**
     * Each id comes out as a Double, as JSON numbers parse here, so ids 3 and 7 become "3.0" and
     * "7.0". The extra is then the list's toString, "[3.0, 7.0]".
     */
    public void addForbatch() {

        ArrayList<String> id_array=new ArrayList<>();
        for (int i=0;i<selected_list.size();i++) {
            id_array.add(String.valueOf(((Double) selected_list.get(i).get("client_batch_id"))));
        }

        // Both this screen and the earlier recipient chooser are closed before the send screen
        // opens, so back from there skips them.
        finish();
        ActivitySelectNoticeUser.fa.finish();
        Intent intent = new Intent(ActivitySelectSomeNoticeUser.this, ActivitySendNotice.class);
        intent.putExtra("user", user_type);
        intent.putExtra("notice_message", notice_text);
        intent.putExtra("id_array",id_array.toString());
        startActivity(intent);
    }

    /**
     * Unlike addForbatch, this screen stays open, so back from the parent picker returns here with
     * the selection intact.
     */
    public void addForParent() {

        ArrayList<String> id_array=new ArrayList<>();
        for (int i=0;i<selected_list.size();i++) {
            id_array.add(String.valueOf(((Double) selected_list.get(i).get("client_batch_id"))));
        }

        Intent intent = new Intent(ActivitySelectSomeNoticeUser.this, ActivitySelectParents.class);
        intent.putExtra("fromWhere", "notice");
        intent.putExtra("user", user_type);
        intent.putExtra("notice_message", notice_text);
        intent.putExtra("id_array",id_array.toString());
        startActivity(intent);
    }

    /**
     * The entry is appended to the selected list before it is removed from the other list. For
     * example, position 2 of [A, B, C] moves C, leaving [A, B].
     */
    public void addBatch(int position) {
        selected_list.add(unselected_list.get(position));
        unselected_list.remove(position);
    }

    /**
     * Mirror of addBatch: the entry goes to the end of the unselected list, not back to its old
     * position.
     */
    public void removeBatch(int position) {
        unselected_list.add(selected_list.get(position));
        selected_list.remove(position);
    }

    @Override
    public void onBackPressed() {
        // The chooser is restarted with user set to "To" and the message text, since addForbatch
        // may have finished the earlier instance.
        finish();
        Intent intent = new Intent(ActivitySelectSomeNoticeUser.this,ActivitySelectNoticeUser.class);
        intent.putExtra("user","To");
        intent.putExtra("notice_message",notice_text);
        startActivity(intent);
    }
}
