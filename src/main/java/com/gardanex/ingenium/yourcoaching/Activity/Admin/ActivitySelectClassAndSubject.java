/*
 * Lets the user pick a class on a seek bar and toggle that class's subjects in a grid, then hands
 * the choice to ActivityFeePlan. init reads the intent extras that match the fromWhere caller,
 * wires the views, starts the request for all classes with their subjects, and installs the seek
 * bar listener. Each seek bar change updates the student picture and reruns setSubjects.
 * setSubjects finds the class whose class_name equals selected_class, records its class_id and
 * rebuilds the subject grid. Tapped subject ids collect in subject_array, which each rebuild
 * empties. Next starts the fee plan screen only for the ActivityAddDetails or ActivityCRM callers,
 * and only when at least one subject is selected.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectClassAndSubject extends BaseActivity implements View.OnClickListener {

    /**
     * Created in init from retroClient, before any request is made.
     */
    ApiService apiService;
    /**
     * The two client ids come from the "Mydata" preferences, and each defaults to its own key
     * name. user_type and user_details_json are read only for the AddDetails and CRM callers.
     */
    String client_user_id, client_client_id,user_type,user_details_json;
    BubbleSeekBar class_seek_bar;
    /**
     * Compared case-insensitively with each class_name from the server. Starting at "6" means the
     * first response shows class 6 subjects until the seek bar reports a change.
     */
    String selected_class = "6";
    Button button_next;
    RetroClient retroClient = new RetroClient();
    /**
     * Each map is one class entry, read by setSubjects through the keys class_name, class_id and
     * subject_array.
     */
    ArrayList<Map> arrayListClassSubject = new ArrayList<Map>();
    ImageView iv_student_emoji;
    GridView grid_view_subjects;


    /**
     * Ids of the subjects currently toggled on, kept as strings. The list is final and is cleared
     * in place, never replaced.
     */
    final ArrayList<String> subject_array = new ArrayList<String>();
    /**
     * Gson turns JSON numbers inside untyped maps into Double, so a class id of 6 is stored as 6.0
     * and sent on as "6.0".
     */
    Double class_id = 1.0;
    String fromWhere,fromHomepage;
    /**
     * Taken from the first subject entry of the matched class.
     */
    String class_subject_id;
    /**
     * The constructor points this static field at the newest instance, so the activity can be
     * reached without a reference to it.
     */
    public static Activity fa;
/*
* NOTE
* >> hamare paas two datas hai class and sutdent emoji
* >> first hame class api se wale data(class) set krne
* >> then spinne kr class id get krna
*
* */
    String batch_name,batch_description,batch_session_end_date;

    public ActivitySelectClassAndSubject() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views with findViewById.
        setContentView(R.layout.activity_select_class_and_subject);
        init();
    }

    public void init() {
        apiService = retroClient.getApiService(this);
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_client_id = pref.getString("client_client_id", "client_client_id");
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("class_and_subject"));
        fromWhere = getIntent().getStringExtra("fromWhere");
        fromHomepage = getIntent().getStringExtra("fromHomepage");
        // fromWhere decides which extras are read. The batch fields are filled only for
        // ActivityAddBatch, and user_type and user_details_json only for ActivityAddDetails or
        // ActivityCRM.
        if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")) {
            user_details_json=getIntent().getStringExtra("user_details_json");
            user_type = getIntent().getStringExtra("user_type");
        }else if(fromWhere.equalsIgnoreCase("ActivityAddBatch")){

            batch_name = getIntent().getStringExtra("batch_name");
            batch_description = getIntent().getStringExtra("batch_description");
            batch_session_end_date = getIntent().getStringExtra("batch_session_end_date");
        }
        class_seek_bar = (BubbleSeekBar) this.findViewById(R.id.class_seek_bar);
        iv_student_emoji = (ImageView) this.findViewById(R.id.iv_student_emoji);
        button_next = (Button) this.findViewById(R.id.button_ok);
        button_next.setText(getActivity("next"));
        grid_view_subjects = (GridView) this.findViewById(R.id.grid_view_subjects);



        button_next.setOnClickListener(this);

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The request is asynchronous, so the seek bar listener is active before data arrives. A
        // change made in that window runs setSubjects over an empty list and shows no subjects.
        getClassAndSubject();
        setClassSeekBar();
    }


    public void getClassAndSubject() {
        // Retrofit's enqueue performs the call in the background and delivers both callbacks on
        // the main thread, so the views can be touched directly there.
        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ClassSubjectResponse res = response.body();
                // A missing body, as with an error response, keeps the previous list and grid
                // unchanged.
                if (res == null) {
                    return;
                }
                arrayListClassSubject = res.getResult();
                setSubjects();
            }

            // A failed request is ignored, and the grid keeps whatever it showed before.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    public void setSubjects() {
        // The previous selection is dropped on every rebuild because the new grid starts with
        // nothing toggled on.
        subject_array.clear();
        for (int i = 0; i < arrayListClassSubject.size(); i++) {
            final String className = (String) arrayListClassSubject.get(i).get("class_name");

            // The seek bar progress becomes selected_class as a plain string, so progress 10
            // matches a class_name of "10".
            if (selected_class.equalsIgnoreCase(className)) {
                class_id = (Double) arrayListClassSubject.get(i).get("class_id");
                // Gson builds nested JSON arrays as lists of maps, which is why the cast to
                // ArrayList<Map> holds.
                final ArrayList<Map> subjectList = (ArrayList<Map>) arrayListClassSubject.get(i).get("subject_array");
                class_subject_id = String.valueOf((Double) subjectList.get(0).get("class_subject_id"));
                final ArrayList<String> subjectNameList = new ArrayList<>();
                final ArrayList<String> subjectidList = new ArrayList<>();
                // Builds two parallel lists, so a grid position indexes both the subject name and
                // its id.
                for (int j = 0; j < subjectList.size(); j++) {
                    subjectNameList.add((String) subjectList.get(j).get("subject_name"));
                    // Ids become strings such as "12.0", because the parsed value is a Double.
                    subjectidList.add(String.valueOf((Double)subjectList.get(j).get("subject_id")));
                }
                // Each cell inflates adapter_object_subject_list and puts the subject name into
                // tv_class_name, the view the click handler restyles.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.adapter_object_subject_list, R.id.tv_class_name, subjectNameList);
                grid_view_subjects.setAdapter(adapter);


                grid_view_subjects.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        final TextView name = (TextView) view.findViewById(R.id.tv_class_name);
                        // Selection state lives in a tag on the name view, keyed by the app_name
                        // resource id. Null means the cell was never tapped and counts as
                        // unselected.
                        Boolean abc = (Boolean) name.getTag(R.string.app_name);
                        Boolean bool = true;

                        if (abc != null) {
                            if (!abc) {
                                // Unselected to selected: the id is added, the tag is set to true
                                // and the cell is drawn filled with the accent color.
                                subject_array.add(subjectidList.get(position));
                                name.setTag(R.string.app_name, bool);
                                name.setTextColor(getResources().getColor(R.color.white));
                                name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                                // From API 21 the filled drawable is tinted with the accent color.
                                // Older versions replace the background with a flat color.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    //use the right method for that sdk version
                                    name.getBackground().setTint(getAccentColor());
                                } else {
                                    name.setBackgroundColor(getAccentColor());
                                }
                            } else {
                                // Selected to unselected: remove(Object) drops one matching id
                                // string, and the cell returns to black text on an outlined
                                // background.
                                subject_array.remove(subjectidList.get(position));
                                name.setTag(R.string.app_name, false);
                                name.setTextColor(getResources().getColor(R.color.black));
                                name.setBackground(getResources().getDrawable(R.drawable.stroke_text_view_background_transparent));
                            }
                        } else {
                            // A first tap follows the same path as a cell that is unselected.
                            subject_array.add(subjectidList.get(position));
                            name.setTag(R.string.app_name, bool);
                            name.setTextColor(getResources().getColor(R.color.white));
                            name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_blue));
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                //use the right method for that sdk version
                                name.getBackground().setTint(getAccentColor());
                            } else {
                                name.setBackgroundColor(getAccentColor());
                            }


                        }


                    }
                });
            }
        }
    }

    public void setClassSeekBar() {

        class_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Density converts dp to pixels, and adding 0.5f rounds before the int cast. For
                // example, 47 dp at density 1.5 gives 70.5 + 0.5 = 71 px.
                float scale = getResources().getDisplayMetrics().density;

                // Progress 1–3, 4–5, 6–7, 8–9, 10, 11 and 12 each get a picture and a top padding.
                // Any other value keeps the current picture but still updates the class.
                if (progress == 1 || progress == 2 || progress == 3) {
                    iv_student_emoji.setPadding(0, (int) (47 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_1to3_bitmoji));
                } else if (progress == 4 || progress == 5) {
                    iv_student_emoji.setPadding(0, (int) (30 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_4to5_bitmoji));

                } else if (progress == 6 || progress == 7) {
                    iv_student_emoji.setPadding(0, (int) (40 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_6to7_bitmoji));

                } else if (progress == 8 || progress == 9) {
                    iv_student_emoji.setPadding(0, (int) (30 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_8to9_bitmoji));

                } else if (progress == 10) {
                    iv_student_emoji.setPadding(0, (int) (10 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_10_bitmoji));

                } else if (progress == 11) {
                    iv_student_emoji.setPadding(0, (int) (5 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_11_bitmoji));

                } else if (progress == 12) {
                    iv_student_emoji.setPadding(0, (int) (0 * scale + 0.5f), 0, 0);
                    iv_student_emoji.setImageDrawable(getResources().getDrawable(R.drawable.class_12_bitmoji));

                }

                // Every change rebuilds the grid, so moving the seek bar discards the subjects
                // picked for the previous class.
                selected_class = String.valueOf(progress);
                setSubjects();
            }

            // The action-up and final callbacks do nothing; all handling happens in
            // onProgressChanged.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the next button is handled, since the back button has its own listener.
        switch (v.getId()) {
            case R.id.button_ok:
                // For ActivityAddBatch, or for any caller other than AddDetails and CRM, the
                // button does nothing.
                if(!fromWhere.equalsIgnoreCase("ActivityAddBatch")) {
                    if (fromWhere.equalsIgnoreCase("ActivityAddDetails") || fromWhere.equalsIgnoreCase("ActivityCRM")) {
                        if (subject_array.size() != 0) {
                            final Gson gson = new Gson();
                            // The ids are sent as a JSON array of strings, for example
                            // ["12.0","14.0"].
                            final String data = gson.toJson(subject_array);
                            final Intent intent = new Intent(this, ActivityFeePlan.class);
                            intent.putExtra("user_type", user_type);
                            intent.putExtra("user_details_json", user_details_json);
                            intent.putExtra("fromWhere", fromWhere);
                            intent.putExtra("fromHomepage", fromHomepage);
                            // class_id is passed as text, for example "6.0" for class 6.
                            intent.putExtra("class_id", String.valueOf(class_id));
                            intent.putExtra("subject_array", data);
                            // The fee plan screen is always opened with the monthly plan type.
                            intent.putExtra("planType", "monthly");
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "Please select at least one subject", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }

    }
}
