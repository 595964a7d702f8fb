/*
 * Shows a choice of who should receive a notice, with the notice text passed in as notice_message
 * and carried along every route so it is not lost. Everyone, teachers-only and students-only close
 * this screen and the ActivitySendNotice instance held in its static fa, then start a new
 * ActivitySendNotice whose user extra is the chosen label. Parents, some teachers, some students
 * and some batches open ActivitySelectSomeNoticeUser with a user_type instead. Back and the
 * toolbar up arrow return to ActivitySendNotice with the label "To". Each choice also sends an
 * analytics event.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

public class ActivitySelectNoticeUser extends BaseActivity implements View.OnClickListener {

    CardView cv_everyone,cv_teachers_only,cv_students_only,cv_parents_only,cv_some_teachers,cv_some_students,cv_some_batches;
    Tracker mTracker;
    /**
     * Set in the constructor so other screens can finish the latest instance.
     */
    public static Activity fa;

    String notice_text;

    public ActivitySelectNoticeUser() {
        fa = this;
    }

    /**
     * Relies on setContentView having run; the tracker cast throws unless the application object
     * is an AnalyticsApplication.
     */
    public void init(){

        mTracker = ((AnalyticsApplication) getApplicationContext()).getDefaultTracker();

        mTracker.setScreenName("Select user screen for notice");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        cv_everyone = findViewById(R.id.cv_everyone);
        cv_teachers_only = findViewById(R.id.cv_teachers_only);
        cv_students_only = findViewById(R.id.cv_students_only);
        cv_parents_only = findViewById(R.id.cv_parents_only);
        cv_some_teachers = findViewById(R.id.cv_some_teachers);
        cv_some_students = findViewById(R.id.cv_some_students);
        cv_some_batches = findViewById(R.id.cv_some_batches);

        // Hides four cards, leaving everyone, parents and some batches as the visible choices;
        // their click handlers remain.
        cv_teachers_only.setVisibility(View.GONE);
        cv_students_only.setVisibility(View.GONE);
        cv_some_teachers.setVisibility(View.GONE);
        cv_some_students.setVisibility(View.GONE);

        // May be null if the caller sent no message; it is forwarded as given either way.
        notice_text = getIntent().getStringExtra("notice_message");

        cv_everyone.setOnClickListener(this);
        cv_teachers_only.setOnClickListener(this);
        cv_students_only.setOnClickListener(this);
        cv_parents_only.setOnClickListener(this);
        cv_some_teachers.setOnClickListener(this);
        cv_some_students.setOnClickListener(this);
        cv_some_batches.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_notice_user);
        // The toolbar must be set first, otherwise getSupportActionBar returns null and the next
        // call fails.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up restarts the send screen with the "To" label; unlike onBackPressed it does not finish
        // ActivitySendNotice.fa first.
        if (item.getItemId() == android.R.id.home) {

            finish();
            Intent intent = new Intent(ActivitySelectNoticeUser.this, ActivitySendNotice.class);
            intent.putExtra("user","To");
            intent.putExtra("notice_message",notice_text);
            startActivity(intent);
        }
        // Returns true for every item, so no item reaches the superclass handler.
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.cv_everyone:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("Everyone selected for notice")
                        .build());
                // ActivitySendNotice.fa must refer to a live instance; it is finished before a new
                // one is started with the chosen audience.
                finish();
                ActivitySendNotice.fa.finish();
                Intent intent = new Intent(ActivitySelectNoticeUser.this,ActivitySendNotice.class);
                intent.putExtra("user","Everyone");
                intent.putExtra("notice_message",notice_text);
                startActivity(intent);
                break;

            case R.id.cv_teachers_only:

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("All teachers selected for notice")
                        .build());
                finish();
                ActivitySendNotice.fa.finish();
                Intent intent1 = new Intent(ActivitySelectNoticeUser.this,ActivitySendNotice.class);
                intent1.putExtra("user","All teachers only");
                intent1.putExtra("notice_message",notice_text);
                startActivity(intent1);
                break;

            case R.id.cv_students_only:

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("All students selected for notice")
                        .build());
                finish();
                ActivitySendNotice.fa.finish();
                Intent intent2 = new Intent(ActivitySelectNoticeUser.this,ActivitySendNotice.class);
                intent2.putExtra("user","All students only");
                intent2.putExtra("notice_message",notice_text);
                startActivity(intent2);
                break;

            // Parents go to the finer selection screen with user_type "Parents" instead of
            // straight back to the send screen.
            case R.id.cv_parents_only:

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("All parents selected for notice")
                        .build());
                // This screen stays open under the selection screen, so returning from there lands
                // here again.
                Intent intent10 = new Intent(ActivitySelectNoticeUser.this,ActivitySelectSomeNoticeUser.class);
                intent10.putExtra("user_type","Parents");
                intent10.putExtra("notice_message",notice_text);
                startActivity(intent10);
                break;

            case R.id.cv_some_teachers:

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("Some teachers selected for notice")
                        .build());
                Intent intent4 = new Intent(ActivitySelectNoticeUser.this, ActivitySelectSomeNoticeUser.class);
                intent4.putExtra("user_type","Some teachers");
                intent4.putExtra("notice_message",notice_text);
                startActivity(intent4);
                break;

            case R.id.cv_some_students:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("Some students selected for notice")
                        .build());
                Intent intent5 = new Intent(ActivitySelectNoticeUser.this, ActivitySelectSomeNoticeUser.class);
                intent5.putExtra("user_type","Some students");
                intent5.putExtra("notice_message",notice_text);
                startActivity(intent5);
                break;

            case R.id.cv_some_batches:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Attendance")
                        .setAction("Some batches selected for notice")
                        .build());
                Intent intent6 = new Intent(ActivitySelectNoticeUser.this, ActivitySelectSomeNoticeUser.class);
                intent6.putExtra("user_type","Batches");
                intent6.putExtra("notice_message",notice_text);
                startActivity(intent6);
                break;
        }
    }

    /**
     * Replaces the default back action: closes both this screen and the held ActivitySendNotice,
     * then opens a new one reset to "To" with the same message.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivitySendNotice.fa.finish();
        Intent intent2 = new Intent(ActivitySelectNoticeUser.this,ActivitySendNotice.class);
        intent2.putExtra("user","To");
        intent2.putExtra("notice_message",notice_text);
        startActivity(intent2);
    }
}
