/*
 * Takes a batch name for a class subject, asks the user to confirm it in a dialog, and then sends
 * addBatch with the client id from preferences and the class-subject id from the intent. On a
 * successful reply it closes itself and the activities held in the static fa fields of
 * ActivityAddBatch and ActivitySubject. onCreate must call init before any click, because init
 * sets the API service, the ids and the button listener.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBatchName extends BaseActivity implements View.OnClickListener {

    EditText et_batch_name;
    Button button_create_batch;
    TextView tv_detail;
    RecyclerView recyclerView;

    /**
     * Both come from the launching intent in init; only class_subject_id is sent with the new
     * batch.
     */
    String class_id, class_subject_id;
    String client_client_id, client_user_id, role_role_id;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    public void init() {

        apiService = retroClient.getApiService(this);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // When a key is missing, its default is the key name itself.
        client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id","client_client_id");
        role_role_id = sharedPreferences.getString("role_role_id","role_role_id");

        tv_detail = (TextView)findViewById(R.id.tv_detail);

        et_batch_name = (EditText)findViewById(R.id.et_batch_name);
        button_create_batch = (Button)findViewById(R.id.button_create_batch);
        button_create_batch.setOnClickListener(this);

        class_id = getIntent().getStringExtra("class_id");
        class_subject_id = getIntent().getStringExtra("class_subject_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_name);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    /**
     * Every menu item ends in onBackPressed and is reported as handled; for the home item the
     * activity has already been told to finish.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            ActivityBatchName.this.finish();
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.button_create_batch:
                // Declared final so the dialog and callback classes below can use it.
                final String batch_name = et_batch_name.getText().toString();
                // Only an empty string is rejected; a name made of spaces passes and goes on to
                // the dialog.
                if(batch_name.isEmpty()){
                    Toast.makeText(this, "Enter bacth name", Toast.LENGTH_SHORT).show();
                }
                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    LinearLayout container = new LinearLayout(this);
                    container.setOrientation(LinearLayout.VERTICAL);
                    final TextView tv_name = new TextView(this);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    tv_name.setText("Batch will be created with name " + batch_name + ". Are you sure?");
                    tv_name.setTextSize(18);
                    // The padding is in pixels, so its visual size varies with screen density.
                    tv_name.setPadding(70, 50, 70, 0);
                    tv_name.setLayoutParams(lp);

                    container.addView(tv_name);
                    builder.setView(container);

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.cancel();
                        }
                    });

                    // The request is sent only when the user confirms; cancel just closes the
                    // dialog.
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            apiService.addBatch(batch_name,client_client_id,class_subject_id).enqueue(new Callback<ClassSubjectResponse>() {
                                @Override
                                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                                    // A reply with a non-success HTTP status reports the batch as
                                    // not created and keeps every screen open.
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(ActivityBatchName.this.getApplicationContext(), batch_name + " not created", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The application context is used so the toast can outlive
                                    // this activity, which finishes just below.
                                    Toast.makeText(ActivityBatchName.this.getApplicationContext(), batch_name + " created", Toast.LENGTH_SHORT).show();
                                    // Closes the two earlier screens of the batch-creation flow
                                    // through their static references, then this one.
                                    ActivityAddBatch.fa.finish();
                                    ActivitySubject.fa.finish();
                                    ActivityBatchName.this.finish();
                                }

                                @Override
                                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                                }
                            });
                        }
                    });
                    builder.show();
                }
                break;
        }
    }
}
