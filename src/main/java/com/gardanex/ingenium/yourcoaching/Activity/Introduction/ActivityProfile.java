/*
 * Shows the signed-in user's profile, with the name, contact and picture read from the "Mydata"
 * shared preferences, and then one of two panels chosen by the stored role id. onCreate inflates
 * the layout and calls init, which binds views, sends an analytics screen view and loads the
 * stored fields. The role branch then decides which panel is visible and which request fills it:
 * getBatchesOfTeacher feeds the batch list, and loadAdminProfile fills the institute totals. Both
 * requests run asynchronously through Retrofit and update views from their callbacks. onPostResume
 * reads the picture address again each time the screen resumes, so a stored value changed while
 * away is loaded again.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterProfileBatchList;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityProfile extends BaseActivity implements View.OnClickListener {
    CircleImageView profile_image;
    private static int GALLERY_PICK = 1;
    ImageView iv_edit_profile;
    EditText et_name,et_email,et_contact_number;
    TextView tv_name,tv_contact,tv_total_students,tv_total_teachers,tv_total_batches,tv_total_homeworks,tv_total_tests,tv_detail;
    Button button_update_profile;
    ProgressDialog progressDialog;
    String user_id;
    String client_user_id,client_client_id,role_role_id,first_name,last_name,contact,profile_imagee;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    AdapterProfileBatchList adapterProfileBatchList;
    RecyclerView rv_batches;
    byte[] thumb_byte;
    String fromWhere;
    ScrollView scroll_view_admin;
    ProgressBar progress_bar_batches;
    Tracker mTracker;

    static {
        // Runs once when the class loads, before any instance exists, so AppCompat can inflate
        // vector drawables referenced from resources throughout this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout; onCreate also relies on the fields it sets, such as role_role_id.
     */
    public void init() {
        apiService = retroClient.getApiService(this);

        //GOOGLE ANALYTICS
        AnalyticsApplication application = (AnalyticsApplication)getApplicationContext();
        // The cast just above requires the application object to be an AnalyticsApplication,
        // otherwise it throws ClassCastException before any view is bound.
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Profile Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        iv_edit_profile=findViewById(R.id.iv_edit_profile);
        tv_name=findViewById(R.id.tv_name);
        tv_contact=findViewById(R.id.tv_contact);
        rv_batches=findViewById(R.id.rv_batches);
        scroll_view_admin=findViewById(R.id.scroll_view_admin);
        iv_edit_profile.setOnClickListener(this);
        tv_total_students=findViewById(R.id.tv_total_students);
        tv_total_teachers=findViewById(R.id.tv_total_teachers);
        tv_total_batches=findViewById(R.id.tv_total_batches);
        tv_total_homeworks=findViewById(R.id.tv_total_homeworks);
        tv_total_tests=findViewById(R.id.tv_total_tests);
        tv_detail=findViewById(R.id.tv_detail);
        progress_bar_batches=findViewById(R.id.progress_bar_batches);

        // Each default equals the key's own name, so a missing key leaves that text in the field.
        // A missing role, for example, becomes "role_role_id", matches no branch in onCreate, and
        // no panel request is sent.
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        user_id = prefs.getString("user_id", "user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        role_role_id = prefs.getString("role_role_id", "role_role_id");
        first_name = prefs.getString("first_name", "first_name");
        last_name = prefs.getString("last_name", "last_name");
        contact = prefs.getString("contact", "contact");
        profile_imagee = prefs.getString("profile_image", "profile_image");



        // With no stored names this shows the two defaults joined by a space, "first_name
        // last_name".
        tv_name.setText(first_name+" "+last_name);
        tv_contact.setText(contact);
    }

    /**
     * Shows the spinner, then requests the batch rows for client_user_id. The response callback
     * replaces any previous adapter with a new one built from the result list.
     */
    public void getBatchesOfTeacher(){
        progress_bar_batches.setVisibility(View.VISIBLE);

        apiService.getCountForTeacherProfile(client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Retrofit gives a null body for unsuccessful responses; the spinner is hidden and
                // the list keeps whatever it showed before.
                if (response.body() == null) {
                    progress_bar_batches.setVisibility(View.GONE);
                    return;
                }
                ArrayList<Map> result = response.body().getResult();
                progress_bar_batches.setVisibility(View.GONE);
                adapterProfileBatchList = new AdapterProfileBatchList(getApplicationContext(),result);
                rv_batches.setAdapter(adapterProfileBatchList);
                rv_batches.setLayoutManager(new LinearLayoutManager(getApplicationContext(),RecyclerView.VERTICAL,false));
            }
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();

        // Role ids are stored as decimal strings such as "1.0". "1.0" and "3.0" show the list and
        // load batches. "2.0" shows the list area but sends no request. "4.0" hides the list and
        // loads the stats panel instead. Any other value leaves the layout defaults.
        if(role_role_id.equals("1.0"))
        {
            rv_batches.setVisibility(View.VISIBLE);
            scroll_view_admin.setVisibility(View.GONE);
            getBatchesOfTeacher();
        }
        else if(role_role_id.equals("2.0"))
        {
            rv_batches.setVisibility(View.VISIBLE);
            scroll_view_admin.setVisibility(View.GONE);
        }
        else if(role_role_id.equals("3.0"))
        {
            rv_batches.setVisibility(View.VISIBLE);
            scroll_view_admin.setVisibility(View.GONE);
            getBatchesOfTeacher();

        }
        else if(role_role_id.equals("4.0"))  //admin
        {
            tv_detail.setText("Institute stats");
            rv_batches.setVisibility(View.GONE);
            scroll_view_admin.setVisibility(View.VISIBLE);
            loadAdminProfile();
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Bound here in onCreate, which runs before onPostResume, so the resume handler always
        // finds this view set.
        profile_image = findViewById(R.id.profile_image);

        try {

            // An empty address skips loading. The default "profile_image" is non-empty, so it is
            // passed to Picasso, and a failed load shows the error drawable.
            if (profile_imagee!=null && !profile_imagee.equalsIgnoreCase("")){
                PicassoProvider.get().load(profile_imagee).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
        profile_imagee = prefs.getString("profile_image", "profile_image");

        try {

            if (profile_imagee!=null && !profile_imagee.equalsIgnoreCase("")){
                PicassoProvider.get().load(profile_imagee).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches institute totals for client_client_id. Each count is cast to Double, the type JSON
     * numbers take in a raw Map. A count of 12 therefore displays as "12.0", and a missing key
     * displays as "null".
     */
    public void loadAdminProfile(){
        apiService.getProfileOfCoaching(client_client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() == null) {
                    return;
                }
                Map result =response.body().getResult();
                tv_total_students.setText(String.valueOf((Double)result.get("number_of_students")));
                tv_total_teachers.setText(String.valueOf((Double)result.get("number_of_teachers")));
                tv_total_batches.setText(String.valueOf((Double)result.get("number_of_batches")));
                tv_total_homeworks.setText(String.valueOf((Double) result.get("homework_count")));
                tv_total_tests.setText(String.valueOf((Double)result.get("test_count")));
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Only the home item calls finish, but every item, home or not, then reaches onBackPressed and
     * returns true, so each selection is consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }
    @Override
    public void onClick(View v) {
        // Logs the analytics event before opening the editor, so the event is recorded even if the
        // next screen fails to start.
        if(v.getId()==R.id.iv_edit_profile) {
            //GOOGLE ANALYTICS
            mTracker.send(new HitBuilders.EventBuilder().setCategory("Profile").setAction("Edit profile clicked").build());
            startActivity(new Intent(ActivityProfile.this, ActivityEditProfile.class));
        }
    }
}
