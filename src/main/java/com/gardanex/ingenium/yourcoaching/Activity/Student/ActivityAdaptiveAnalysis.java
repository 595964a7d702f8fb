/*
 * Shows a student's per-skill analysis for one adaptive test and lets them generate a follow-up
 * assignment. onCreate reads the user id and the test id, then asks the server for the skill list;
 * the reply feeds setSkills, which inflates one expandable row per skill, colours each progress
 * bar through setProgress, and appends a generate button. Tapping that button sends the same skill
 * list plus the user id back to the server and, on a usable reply, closes this screen and opens
 * the homework attempt screen for the returned test.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAdaptiveAnalysis extends BaseActivity {
    /**
     * Read from the launching intent's "test_id" extra; null if the extra was not supplied, and
     * sent to the server as-is.
     */
    String test_id;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Falls back to the literal text "client_user_id" when the preference was never stored, so
     * requests still go out with that placeholder.
     */
    String client_user_id;

    /**
     * Container that receives one inflated row per skill followed by the generate button, in that
     * order.
     */
    LinearLayout ll_skills;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adaptive_analysis);
        // Must be set before getAnalysisForAdaptiveHomework, which is called at the end of
        // onCreate and uses it immediately.
        apiService = retroClient.getApiService(this);
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE); // 0 - for private mode
        client_user_id = pref.getString("client_user_id", "client_user_id");
        test_id = getIntent().getStringExtra("test_id");
        ll_skills = findViewById(R.id.ll_skills);
        getAnalysisForAdaptiveHomework();
    }

    /**
     * Asynchronous: the callback runs later on the main thread, so the rows appear after onCreate
     * returns; a failed call leaves ll_skills empty.
     */
    public void getAnalysisForAdaptiveHomework() {
        apiService.getAnalysisForAdaptiveHomework(client_user_id, test_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                ClassSubjectResponse resource = response.body();
                // Retrofit gives a null body for non-2xx replies or empty content, so nothing is
                // drawn in that case.
                if (resource == null) return;
                // Each map is one skill; setSkills reads its "skill_name" and "percentage"
                // entries.
                final ArrayList<Map> arrayListSkill = resource.getResult();
                setSkills(arrayListSkill);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Called once per successful reply and only appends, so calling it again would add a second
     * set of rows and a second button.
     */
    public void setSkills(final ArrayList<Map> arrayListSkill) {
        for (int i = 0; i < arrayListSkill.size(); i++) {
            // Passing ll_skills with attachToRoot false gives the row the container's layout
            // params without adding it yet; addView at the end of the loop body does that.
            final View view = LayoutInflater.from(this).inflate(R.layout.object_analysis_macroskill, ll_skills, false);
            final TextView tv_skill_name = view.findViewById(R.id.tv_skill_name);
            final TextView tv_suggestions = view.findViewById(R.id.tv_suggestions);
            final TextView tv_skill_description = view.findViewById(R.id.tv_skill_description);
            final ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress_percentage);
            final ImageView iv_show_details = view.findViewById(R.id.iv_show_details);
            final LinearLayout ll_skill_details = view.findViewById(R.id.ll_skill_details);
            // Each row's listener captures its own views, so toggling one row never affects
            // another.
            iv_show_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ll_skill_details.getVisibility() == View.GONE) {
                        ll_skill_details.setVisibility(View.VISIBLE);
                        iv_show_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                        // Runs on every expand, passing the description view, 3 and the "...read
                        // more" label, so the description is reprocessed each time the details
                        // open.
                        makeTextViewResizable(tv_skill_description, 3, "...read more", true);

                    } else {
                        ll_skill_details.setVisibility(View.GONE);
                        iv_show_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    }

                }
            });
            // Both values are cast to String, so the server must send them as JSON strings; a
            // numeric "percentage" would throw ClassCastException here.
            tv_skill_name.setText((String) arrayListSkill.get(i).get("skill_name") + " (" + (String) arrayListSkill.get(i).get("percentage") + "% knowledge)");
            // The same fixed description text is set on every row regardless of the skill.
            tv_skill_description.setText("The glue has an ingredient called polyvinyl acetate, which is a liquid polymer. The borax links the polyvinyl acetate molecules to each other, creating one large, flexible polymer. This kind of slime will get stiffer and more like putty the more you play with it. Experiment with different glues to see if they create slime (e.g., carpenter glue, tacky glue, etc.).");
            // The percentage string must be a whole number: "45" parses, while "45.5" or "" throws
            // NumberFormatException and stops the remaining rows and the button from being added.
            setProgress(bar, Integer.parseInt((String) arrayListSkill.get(i).get("percentage")), tv_suggestions);
            ll_skills.addView(view);
        }
        // Added after the loop so it is always last, and it is added even when the skill list is
        // empty.
        final View view = LayoutInflater.from(this).inflate(R.layout.button_generate_adaptive_assignment, ll_skills, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // The entire skill list, including every field the server sent, is serialized back
                // as the JSON request body.
                String listString = gson.toJson(arrayListSkill);
                // Wrapped in a one-element list so the user id is sent as a JSON array, for
                // example ["42"].
                ArrayList user_id = new ArrayList();
                user_id.add(client_user_id);
                String studentlist = gson.toJson(user_id);
                apiService.getQuestionsForSkill(listString, studentlist).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        SignUpAfterOtpResponse resource = response.body();
                        // A missing body or missing result ends the tap silently and keeps this
                        // screen open.
                        if (resource == null || resource.getResult() == null) return;
                        Map test_details = resource.getResult();
                        test_details.get("test_id");
                        Intent intent = new Intent(new Intent(ActivityAdaptiveAnalysis.this, com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt.class));
                        intent.putExtra("fromWhere", "normal_assignments");
                        // Gson turns untyped JSON numbers into Double, so a test_id of 12 arrives
                        // as 12.0 and is passed on as the string "12.0".
                        intent.putExtra("test_id", String.valueOf((Double) test_details.get("test_id")));
                        intent.putExtra("test_type", (String) test_details.get("test_type"));
                        intent.putExtra("language_type", (String) test_details.get("language_type"));
                        // NEW_TASK lets the attempt screen start in its own task even though this
                        // activity finishes on the next line.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // finish only marks this activity for closing, so startActivity still
                        // launches the attempt screen and back navigation will not return here.
                        finish();
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    }
                });
            }
        });
        ll_skills.addView(view);
    }

    /**
     * Sets the bar value, then recolours layer index 2 of its progress drawable, so the drawable
     * must be a LayerDrawable with at least three layers or this throws.
     */
    public void setProgress(ProgressBar progressBar, int percentage, TextView tv_suggestions) {
        progressBar.setProgress(percentage);
        final LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        final Drawable drawable = layerDrawable.getDrawable(2);
        TypedValue typedValue = new TypedValue();
        // The theme accent is applied first as a default; it stays only when no band below
        // matches, i.e. for values above 100, which also leave tv_suggestions unchanged.
        this.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // Bands: up to 30 is red with a practise-more message (negative values land here too),
        // 31–70 is blue, 71–100 is light green; for example 35 takes the blue branch and 85 the
        // green one.
        if (percentage <= 10) {
            drawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.red));
            tv_suggestions.setText("Need to practise more...You are below average for this skill.");
        } else if (percentage > 10 && percentage <= 20) {
            drawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.red));
            tv_suggestions.setText("Need to practise more...You are below average for this skill.");
        } else if (percentage > 20 && percentage <= 30) {
            drawable.setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.red));
            tv_suggestions.setText("Need to practise more...You are below average for this skill.");
        } else if (percentage > 30 && percentage <= 40) {
            drawable.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.blue));
            tv_suggestions.setText("A little practise and you will fall under top performers for this skill.");
        } else if (percentage > 40 && percentage <= 50) {
            drawable.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.blue));
            tv_suggestions.setText("A little practise and you will fall under top performers for this skill.");
        } else if (percentage > 50 && percentage <= 60) {
            drawable.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.blue));
            tv_suggestions.setText("A little practise and you will fall under top performers for this skill.");
        } else if (percentage > 60 && percentage <= 70) {
            drawable.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.blue));
            tv_suggestions.setText("A little practise and you will fall under top performers for this skill.");
        } else if (percentage > 70 && percentage <= 80) {
            drawable.setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.light_green));
            tv_suggestions.setText("Good work...keep it up!");
        } else if (percentage > 80 && percentage <= 90) {
            drawable.setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.light_green));
            tv_suggestions.setText("Good work...keep it up!");
        } else if (percentage > 90 && percentage <= 100) {
            drawable.setColorFilter(getResources().getColor(R.color.light_green), PorterDuff.Mode.SRC_IN);
            tv_suggestions.setTextColor(getResources().getColor(R.color.light_green));
            tv_suggestions.setText("Good work...keep it up!");
        }
    }
}
