/*
 * Builds the signed-in user's home dashboard. On create it reads the user's stored profile and
 * role from the "Mydata" preferences. It labels feature cards and shows or hides them by role id
 * and client id, then starts network calls whose responses fill the notice, video, attendance,
 * admission-chart and course sections. View clicks go through one onClick switch to feature
 * screens, and list adapters call back through onItemClick and onItemTestClick. The page also
 * drives immediate in-app updates, the camera, audio and storage permission flow before live
 * streams, a write-a-post dialog, exit on a double back press, and resending a locally stored test
 * report.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAddUser;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityAdmission;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityCreateCourse;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityFeesAdmin;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityStudyBin;
import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivityUserProfile;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseYouTubeDetails;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAllTest;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityHomeworkList;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCourseList;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentFees;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentsCorner;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityVideoStudent;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAllSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendance;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAttendanceBatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityIndividualStudentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityMyAssignments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeSentTo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityOfflineAssignment;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySentAttachments;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityVideoTeacher;
import com.gardanex.ingenium.yourcoaching.Adapter.CourseSubscribeAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.DynamicCardAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.LiveTestAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.StudentCourseHorizontalListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.CustomTypefaceSpan;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel;
import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.Card;
import com.gardanex.ingenium.yourcoaching.Model.response.dynamiccards.DynamicCardResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.LiveTestResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.liveclass.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.AssignedCourse;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.RecentCourseResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.recentcourse.SubscribedCourse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCourseNew;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityMyDisplayPage;
import com.gardanex.ingenium.yourcoaching.View.ActivityPurchasedCourseNew;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.gardanex.ingenium.yourcoaching.interfaces.TestListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ithebk.barchart.BarChart;
import me.ithebk.barchart.BarChartModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three listener interfaces so that plain view clicks, course and test item clicks from
 * the adapters, and test-attempt clicks all come back to this one activity. Most sections rely on
 * fields filled by init(), so init() has to run before any role or client check and before any
 * network call that uses apiService.
 */
public class ActivityHomePage extends BaseActivity implements View.OnClickListener, ItemClickViewPositionListener, TestListener {

    /**
     * The constructor assigns every new instance to this static field, so it holds whichever home
     * page was constructed last and other code can reach that instance without an intent.
     */
    public static Activity fa;
    SharedPreferences sharedPreferences;
    @BindView(R.id.cv_display_page)
    CardView cv_display_page;
    /**
     * Assigned-course strip data. callRecentCourseListApi keeps an empty AssignedCourse at each
     * end, and onItemClick relies on that layout when it maps a position to a course.
     */
    private ArrayList<AssignedCourse> list;
    /**
     * Subscribed-course strip data, made of the server's subscribed courses plus one empty
     * trailing SubscribedCourse. onItemClick treats the last position as the "see all" entry.
     */
    private ArrayList<SubscribedCourse> subscribeList;
    TextView tv_go_live_button;

    private Context mContext;
    @BindView(R.id.tvMyCourse)
    AppCompatTextView tvMyCourse;
    @BindView(R.id.rvCourseList)
    RecyclerView rvCourseList;
    @BindView(R.id.rvSubscribedCourseList)
    RecyclerView rvSubscribedCourseList;
    @BindView(R.id.rvLiveList)
    RecyclerView rvLiveList;
    @BindView(R.id.rvHomeList)
    RecyclerView rvHomeList;
    @BindView(R.id.rvHomeworkList)
    RecyclerView rvHomeworkList;
    /**
     * The role flags are kept as strings read from preferences. isAdmin is compared with "true",
     * ignoring case, when onCreate decides the admin cards for role "3.0", and it is passed as-is
     * to getRecentData.
     */
    String isAdmin;
    String isParent;
    String isTeacher;
    String text_admin;
    String text_student;
    String text_teacher;
    String text_parent;
    @BindView(R.id.cv_course)
    CardView cvCourse;
    TextView tv_greetings_message;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable. A second press
     * while it is true exits to the launcher.
     */
    boolean doubleBackToExitPressedOnce = false;
    String first_name;
    String last_name;
    String username;
    String role_role_id;
    /**
     * Shared static client used by init(), generatemultiplenames and similar calls. Several
     * network methods below create their own RetroClient instead.
     */
    static RetroClient retroClient = new RetroClient();
    ApiService apiService;
    Bundle bundle;
    /**
     * fromWhere starts as "" but onCreate replaces it with the "fromWhere" intent extra before
     * reading it.
     */
    String profile_image, fromWhere = "";
    /**
     * Returns the application context. addSingleNotice passes it to the date formatter, so
     * formatting does not hold this activity.
     */
    public Context get_Context() {
        return getApplicationContext();
    }
    /**
     * These ids are static, so all instances share them. init(), writeAPost and the profile click
     * each re-read them from preferences, so the last reader decides the value that later requests
     * send.
     */
    static String client_user_id, client_client_id;
    ImageView iv_profile;
    /**
     * Static session token read in init(). getRecentData sends it to the server, and the profile
     * click re-reads it with an empty default.
     */
    static String token;
    LinearLayout ll_open_profile;
    android.app.ProgressDialog progressDialog;
    AlertDialog alert;
    /**
     * Filled in onCreate from getProductionOrDevelopment() before init() runs. Being static, it is
     * shared across instances.
     */
    static String ProductionOrDevelopment;
    TextView tv_create_homework, tv_create_homework1;

    /**
     * Runs before onCreate. The two course lists are created here so that they exist, empty,
     * before any response handler or onItemClick touches them.
     */
    public ActivityHomePage() {
        fa = this;
        list = new ArrayList<>();
        subscribeList = new ArrayList<>();
    }

    /**
     * Loads the user's session values from the "Mydata" preferences, using each key's own name as
     * the fallback default. A missing role, for example, leaves role_role_id as "role_role_id".
     * That value matches none of the "1.0" to "4.0" branches in onCreate, so no role-based hiding
     * runs.
     */
    public void init() {
        // apiService is created first because getRecentData, loadVideo and getGCPCredentials all
        // use this instance.
        apiService = retroClient.getApiService(this);
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        isTeacher = sharedPreferences.getString("isTeacher", "isTeacher");
        isParent = sharedPreferences.getString("isParent", "isParent");
        username = sharedPreferences.getString("username", "username");
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        token = sharedPreferences.getString("token", "token");
        // The role nouns default to plain English words, so the Students, Teachers and Admins
        // labels in setTitles still read sensibly when preferences hold no custom wording.
        text_admin = sharedPreferences.getString("admin", "Admin");
        text_teacher = sharedPreferences.getString("teacher", "Teacher");
        text_student = sharedPreferences.getString("student", "Student");
        text_parent = sharedPreferences.getString("parent", "Parent");

        progressDialog = new ProgressDialog(this);

        // Both homework buttons and the go-live button route their clicks to this activity's
        // onClick switch, which tells them apart by view id.
        tv_create_homework = findViewById(R.id.tv_create_homework);
        tv_create_homework.setText(getActivity("lets_go"));
        tv_create_homework.setOnClickListener(this);
        tv_create_homework1 = findViewById(R.id.tv_create_homework1);
        tv_create_homework1.setOnClickListener(this);
        tv_go_live_button = findViewById(R.id.tv_go_live_button);
        tv_go_live_button.setOnClickListener(this);
        // setTitles is called last because it reads role_role_id and the text_* nouns loaded
        // above.
        setTitles();
    }

    /**
     * Writes every card title and description, mostly from getActivity(key) lookups. Where a
     * client id needs different wording, the override is written after the default text, so the
     * later setText wins.
     */
    public void setTitles() {
        TextView tv_powered_by = findViewById(R.id.tv_powered_by);
        tv_powered_by.setText(getActivity("powered_by"));
        TextView tv_assignment = findViewById(R.id.tv_assignment);
        tv_assignment.setText(getActivity("assignments"));
        // A client id of "146.0" replaces the assignment title just set from "assignments"; the
        // same pattern repeats for the students corner and video titles below.
        if (getClientId().equalsIgnoreCase("146.0")) {
            tv_assignment.setText("Mock Test");
        }
        TextView tv_assignment_description = findViewById(R.id.tv_assignment_description);
        tv_assignment_description.setText(getActivity("assignment_description"));
        TextView tv_students_corner = findViewById(R.id.tv_students_corner);
        tv_students_corner.setText(getActivity("students_corner"));
        if (getClientId().equalsIgnoreCase("146.0")) {
            tv_students_corner.setText("Old Exam Paper");
        }
        TextView tv_students_corner_description = findViewById(R.id.tv_students_corner_description);
        tv_students_corner_description.setText(getActivity("students_corner_description"));
        TextView tv_notice_board = findViewById(R.id.tv_notice_board);
        tv_notice_board.setText(getActivity("notice_board"));
        TextView tv_latest_notices = findViewById(R.id.tv_latest_notices);
        tv_latest_notices.setText(getActivity("latest_notices"));
        TextView tv_attendance = findViewById(R.id.tv_attendance);
        tv_attendance.setText(getActivity("attendance"));
        TextView tv_attendance_description = findViewById(R.id.tv_attendance_description);
        tv_attendance_description.setText(getActivity("attendance_description"));
        TextView tv_recent_attendance = findViewById(R.id.tv_recent_attendance);
        tv_recent_attendance.setText(getActivity("recent_attendance"));
        TextView tv_attachment = findViewById(R.id.tv_attachment);
        tv_attachment.setText(getActivity("send_photos_and_files"));
        TextView tv_attachment_description = findViewById(R.id.tv_attachment_description);
        tv_attachment_description.setText(getActivity("send_photos_and_files_description"));
        TextView tv_study_bin = findViewById(R.id.tv_study_bin);
        // The study bin title is chosen three ways: one text for client "140.0", one for "146.0",
        // and "Study Bin" for any other client id, including an unreadable one.
        if (getClientId().equalsIgnoreCase("140.0")) {
            tv_study_bin.setText("Civil Sewa Nishulk\ncoaching evam Marg\nDarshan Yojna");
        } else if (getClientId().equalsIgnoreCase("146.0")) {
            tv_study_bin.setText("Library");
        } else {
            tv_study_bin.setText("Study Bin");
        }
        TextView tv_offline_assignment = findViewById(R.id.tv_offline_assignment);
        tv_offline_assignment.setText(getActivity("offline_assignments"));
        TextView tv_offline_assignment_description = findViewById(R.id.tv_offline_assignment_description);
        tv_offline_assignment_description.setText(getActivity("offline_assignments_description"));
        TextView tv_analysis = findViewById(R.id.tv_analysis);
        tv_analysis.setText(getActivity("analysis"));
        TextView tv_analysis_description = findViewById(R.id.tv_analysis_description);
        tv_analysis_description.setText(getActivity("analysis_description"));
        TextView tv_sent_assignments = findViewById(R.id.tv_sent_assignments);
        tv_sent_assignments.setText(getActivity("sent_assignments"));
        TextView tv_sent_assignments_description = findViewById(R.id.tv_sent_assignments_description);
        tv_sent_assignments_description.setText(getActivity("sent_assignments_description"));
        TextView tv_saved_assignments = findViewById(R.id.tv_saved_assignments);
        tv_saved_assignments.setText(getActivity("saved_assignments"));
        TextView tv_saved_assignments_description = findViewById(R.id.tv_saved_assignments_description);
        tv_saved_assignments_description.setText(getActivity("saved_assignments_description"));
        TextView tv_videos = findViewById(R.id.tv_videos);
        tv_videos.setText(getActivity("videos"));
        if (getClientId().equalsIgnoreCase("146.0")) {
            tv_videos.setText("Video Class");
        }
        TextView tv_latest_videos = findViewById(R.id.tv_latest_videos);
        tv_latest_videos.setText(getActivity("latest_videos"));
        TextView tv_admission = findViewById(R.id.tv_admission);
        tv_admission.setText(getActivity("admission"));
        TextView tv_students = findViewById(R.id.tv_students);
        // The role nouns loaded in init() label the three admission bar charts that loadAdmission
        // fills later.
        tv_students.setText(text_student);
        TextView tv_teachers = findViewById(R.id.tv_teachers);
        tv_teachers.setText(text_teacher);
        TextView tv_admins = findViewById(R.id.tv_admins);
        tv_admins.setText(text_admin);
        TextView tv_students_active = findViewById(R.id.tv_students_active);
        tv_students_active.setText(getActivity("active"));
        TextView tv_teachers_active = findViewById(R.id.tv_teachers_active);
        tv_teachers_active.setText(getActivity("active"));
        TextView tv_admins_active = findViewById(R.id.tv_admins_active);
        tv_admins_active.setText(getActivity("active"));
        TextView tv_students_inactive = findViewById(R.id.tv_students_inactive);
        tv_students_inactive.setText(getActivity("inactive"));
        TextView tv_teachers_inactive = findViewById(R.id.tv_teachers_inactive);
        tv_teachers_inactive.setText(getActivity("inactive"));
        TextView tv_admins_inactive = findViewById(R.id.tv_admins_inactive);
        tv_admins_inactive.setText(getActivity("inactive"));
        TextView tv_fees_description = findViewById(R.id.tv_fees_description);
        TextView tv_study_bin_description = findViewById(R.id.tv_study_bin_description);
        // Role "1.0" gets payer-side fee and content-access wording. Every other role value gets
        // management wording. This matches onClick, which sends "1.0" to ActivityStudentFees and
        // other roles to ActivityFeesAdmin.
        if (role_role_id.equals("1.0")) {
            tv_fees_description.setText("See your fee status and pay the institute fee directly from here.");
            tv_study_bin_description.setText("Access content uploaded by institute here.");
        } else {
            tv_fees_description.setText("Manage all your fees here and receive the payment from students directly.");
            tv_study_bin_description.setText("Upload all of your content folder wise here.");
        }
    }


    /**
     * Asks the Play Core update manager for update info asynchronously. A full-screen immediate
     * update starts only when an update is available and the immediate type is allowed; in every
     * other case nothing happens. The flow reports back through onActivityResult with request code
     * 56, so that number has to stay in step with the check there.
     */
    public void checkForAppUpdate() {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            /**
             * TYPE_IMMEDIATE -- Allows to build such UI/UX, that forces user to download an update first and then continue with using the app
             * TYPE_FLEXIBLE -- Allows to build such UI/UX, that lets user decide when to download an update
             * */

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // Pass the update info returned by 'getAppUpdateInfo()'.
                            appUpdateInfo,
                            // Request the update.
                            AppUpdateType.IMMEDIATE,

                            // The current activity making the update request.
                            this,

                            // Include a request code to later monitor this update request.
                            56);

                } catch (IntentSender.SendIntentException e) {
                    // If the update intent cannot be sent, the error is only logged and nothing
                    // retries until the next check.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For request code 56, any result other than RESULT_OK runs the update check again, so a
     * cancelled or failed immediate update prompts again. RESULT_OK needs no action, and other
     * request codes are left to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 56) {
            if (resultCode == RESULT_OK) {
            } else {
                checkForAppUpdate();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        // The update check is asynchronous and uses no bound views, so it can start before
        // ButterKnife.bind.
        checkForAppUpdate();

        // Fills every @BindView field (cvCourse, tvMyCourse and the RecyclerViews) and wires the
        // @OnClick handlers for cv_course and cv_display_page. Those fields are null until this
        // call.
        ButterKnife.bind(this);
        mContext = this;
        Utility.setIs_logged_out();

        // The "fromWhere" extra picks a start-up action. "create_password" shows the welcome
        // dialog. "notification" with type "live_class" immediately opens the batch list on top of
        // this page. Any other value falls through.
        if (getIntent() != null) {
            fromWhere = getIntent().getStringExtra("fromWhere");
            if (fromWhere.equalsIgnoreCase("create_password")) {
                openDialog();
            } else if (fromWhere.equalsIgnoreCase("notification")) {
                String type = getIntent().getStringExtra("type");
                if (type != null) {
                    if (type.equalsIgnoreCase("live_class")) {
                        Intent intent = new Intent(ActivityHomePage.this, ActivityAttendanceBatchList.class);
                        startActivity(intent);
                    }
                }
            }
        }

        // Stored in a static field before init() runs; nothing in this method reads it afterwards.
        ProductionOrDevelopment = getProductionOrDevelopment();
        // Loads the preference values and labels that the visibility rules below depend on.
        init();

        // The feature cards are looked up locally. Their visibility is set by role and client id
        // first, and click listeners are attached afterwards to all of them; a card set to GONE is
        // not drawn and so cannot be tapped.
        CardView cv_fees = findViewById(R.id.cv_fees);
        CardView cv_admission = findViewById(R.id.cv_admission);
        CardView cv_notice = findViewById(R.id.cv_notice);
        CardView cv_attendance = findViewById(R.id.cv_attendance);
        CardView cv_offline_assignments = findViewById(R.id.cv_offline_assignments);
        CardView cv_attachments = findViewById(R.id.cv_attachments);
        CardView cv_crm = findViewById(R.id.cv_crm);
        CardView cv_study_bin = findViewById(R.id.cv_study_bin);
        CardView cv_sent_assignment = findViewById(R.id.cv_sent_assignment);
        CardView cv_saved_assignment = findViewById(R.id.cv_saved_assignment);
        CardView cv_analysis = findViewById(R.id.cv_analysis);
        CardView cv_assignment = findViewById(R.id.cv_assignment);
        CardView cv_students_corner = findViewById(R.id.cv_students_corner);
        CardView cv_video = findViewById(R.id.cv_video);
        CardView cv_go_live = findViewById(R.id.cv_go_live);
        CardView cvConference = findViewById(R.id.cvConference);
        LinearLayout ll_homework_creator = findViewById(R.id.ll_homework_creator);

        TextView tv_add_user = findViewById(R.id.tv_add_user);
        tv_add_user.setText(getActivity("add_user"));
        TextView tv_add_batch = findViewById(R.id.tv_add_batch);
        tv_add_batch.setText(getActivity("add_batch"));
        TextView tv_upload_a_video = findViewById(R.id.tv_upload_a_video);
        tv_upload_a_video.setText(getActivity("upload_a_video"));
        TextView tv_write_a_post = findViewById(R.id.tv_write_a_post);
        tv_write_a_post.setText(getActivity("write_a_post"));
        tv_go_live_button.setText(getActivity("go_live_now"));

        TextView tv_go_live = findViewById(R.id.tv_go_live);
        // For client "129.0" the live card title and description use conference wording instead of
        // the getActivity texts.
        if (getClientId().equalsIgnoreCase("129.0")) {
            tv_go_live.setText("Live Conferences");
        } else {
            tv_go_live.setText(getActivity("live_classes"));
        }

        TextView tv_go_live_description = findViewById(R.id.tv_go_live_description);
        if (getClientId().equalsIgnoreCase("129.0")) {
            tv_go_live_description.setText("Conduct all your live conferences here effectively.");
        } else {
            tv_go_live_description.setText(getActivity("live_classes_description"));
        }

        tv_add_user.setOnClickListener(this);
        tv_add_batch.setOnClickListener(this);
        tv_upload_a_video.setOnClickListener(this);
        tv_write_a_post.setOnClickListener(this);

        cvConference.setOnClickListener(this);

        // Role-based layout. "1.0" hides the course, admission, attendance, offline-assignment,
        // attachment and CRM cards, the homework creator, the go-live button and the post and
        // video shortcuts. "2.0" keeps the layout as inflated. "3.0" and "4.0" hide the assignment
        // and students-corner cards and show the course card. Any other value changes nothing.
        if (role_role_id.equals("1.0")) {
            cvCourse.setVisibility(View.GONE);
            cv_admission.setVisibility(View.GONE);
            cv_attendance.setVisibility(View.GONE);
            cv_offline_assignments.setVisibility(View.GONE);
            cv_attachments.setVisibility(View.GONE);
            cv_crm.setVisibility(View.GONE);
            ll_homework_creator.setVisibility(View.GONE);

            // For role "1.0" only, clients "129.0" and "147.0" also lose the students-corner card.
            if (getClientId().equalsIgnoreCase("129.0") || getClientId().equalsIgnoreCase("147.0")) {
                cv_students_corner.setVisibility(View.GONE);
            }

            tv_go_live_button.setVisibility(View.GONE);
            LinearLayout ll_write_a_post = findViewById(R.id.ll_write_a_post);
            ll_write_a_post.setVisibility(View.GONE);
            LinearLayout ll_post_a_video = findViewById(R.id.ll_post_a_video);
            ll_post_a_video.setVisibility(View.GONE);

        } else if (role_role_id.equals("2.0")) {

        } else if (role_role_id.equals("3.0")) {
            cv_assignment.setVisibility(View.GONE);
            cv_students_corner.setVisibility(View.GONE);
            cvCourse.setVisibility(View.VISIBLE);

            // Role "3.0" keeps the admission, fees and CRM cards only when isAdmin reads "true",
            // ignoring case. Role "4.0" below has no such check, so it keeps them whatever isAdmin
            // holds.
            if (!isAdmin.equalsIgnoreCase("true")) {
                cv_admission.setVisibility(View.GONE);
                cv_fees.setVisibility(View.GONE);
                cv_crm.setVisibility(View.GONE);
            }
        } else if (role_role_id.equals("4.0")) {
            cv_assignment.setVisibility(View.GONE);
            cv_students_corner.setVisibility(View.GONE);
            cvCourse.setVisibility(View.VISIBLE);
        }

        // The client rules run after the role rules, so they hide these cards for every role.
        // getRecentData later writes cvCourse visibility again when its response arrives, and that
        // later write decides the course card.
        if (getClientId().equalsIgnoreCase("129.0")) {
            cv_fees.setVisibility(View.GONE);
            cv_crm.setVisibility(View.GONE);
            cvCourse.setVisibility(View.GONE);
            cv_attachments.setVisibility(View.GONE);
            cv_offline_assignments.setVisibility(View.GONE);
            cv_analysis.setVisibility(View.GONE);
            ll_homework_creator.setVisibility(View.GONE);
            cv_assignment.setVisibility(View.GONE);
        }
        // Client "148.0" loses only the fee card.
        if (getClientId().equalsIgnoreCase("148.0")) {
            cv_fees.setVisibility(View.GONE);
        }

        // All card clicks go to onClick(View), which dispatches on view id.
        cv_fees.setOnClickListener(this);
        cv_admission.setOnClickListener(this);
        cv_notice.setOnClickListener(this);
        cv_attendance.setOnClickListener(this);
        cv_offline_assignments.setOnClickListener(this);
        cv_attachments.setOnClickListener(this);
        cv_crm.setOnClickListener(this);
        cv_study_bin.setOnClickListener(this);
        cv_sent_assignment.setOnClickListener(this);
        cv_saved_assignment.setOnClickListener(this);
        cv_analysis.setOnClickListener(this);
        cv_assignment.setOnClickListener(this);
        cv_students_corner.setOnClickListener(this);
        cv_video.setOnClickListener(this);
        cv_go_live.setOnClickListener(this);

        // The profile row, profile image and greeting view are looked up here because
        // showNavigations(), a few lines below, loads the image and writes the greeting into them.
        ll_open_profile = findViewById(R.id.ll_open_profile);
        ll_open_profile.setOnClickListener(this);
        iv_profile = findViewById(R.id.iv_profile);
        tv_greetings_message = findViewById(R.id.tv_greetings_message);

        TextView tv_innovation_description = findViewById(R.id.tv_innovation_description);
        tv_innovation_description.setText(getActivity("innovation_description"));

        TextView tv_witness_the_innovation = findViewById(R.id.tv_witness_the_innovation);

        // Builds the heading from two localized parts, the first in the app blue and the second in
        // red. The parts are appended with no separator, so any space between them has to be
        // inside the strings themselves.
        SpannableStringBuilder str = new SpannableStringBuilder();
        String witness_the = getActivity("witness_the");
        SpannableString witness_the_span = new SpannableString(witness_the);
        witness_the_span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ingenium_blue)), 0, witness_the.length(), 0);
        str.append(witness_the_span);

        String innovation = getActivity("innovation");
        SpannableString innovation_span = new SpannableString(innovation);
        innovation_span.setSpan(new ForegroundColorSpan(Color.RED), 0, innovation.length(), 0);
        str.append(innovation_span);

        tv_witness_the_innovation.setText(str, TextView.BufferType.SPANNABLE);

        // Loads the profile image and greeting, which needs iv_profile and tv_greetings_message
        // from the lookups above.
        showNavigations();
        // Starts the dashboard request; notices, videos, attendance, admission charts and course
        // strips are filled only when its response arrives.
        getRecentData();
        // Fetches the key and stores it in preferences, separately from the copy loadVideo fetches
        // for itself.
        getGCPCredentials();

        // Both test strips start hidden, and nothing in this method makes them visible again.
        rvHomeworkList.setVisibility(View.GONE);
        rvLiveList.setVisibility(View.GONE);

        // Resend a test report that was stored locally but not yet submitted
        if (Utility.getQuestionFromGson(mContext) != null) {
            QuestionModel questionModel = new QuestionModel();
            // A stored question model counts as pending only when its JSON text is non-empty. Each
            // call to getQuestionFromGson reads the stored copy again.
            if (Utility.getQuestionFromGson(mContext).getJson().length() > 0) {

                // Posting to a main-thread Handler runs the resend after onCreate returns instead
                // of inside it.
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        QuestionModel questionModel = new QuestionModel();
                        questionModel = Utility.getQuestionFromGson(mContext);
                        sendReport(questionModel.getJson());
                    }
                });

            }

        }
    }

    /**
     * Fetches the student's recent homework, adds one empty Result at the end, and hands the list
     * to a horizontal strip tagged "homework". With no network it shows the network toast and
     * makes no call. A non-2xx reply or empty body shows "No data found".
     */
    private void getHomework() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            Call<LiveTestResponse> call = retroClient.getApiService(mContext).getRecentHomeworkOfStudent(client_user_id);
            call.enqueue(new Callback<LiveTestResponse>() {
                @Override
                public void onResponse(Call<LiveTestResponse> call, retrofit2.Response<LiveTestResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Result> list = new ArrayList<>();
                        if (list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(response.body().getResult());
                        // The extra empty Result gives the adapter one more position after the
                        // server's items. For example, 3 homework results make a 4-item strip.
                        list.add(new Result());
                        setHomeworkTest(list);
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<LiveTestResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as getHomework, but for the student's recent tests, and the strip is tagged
     * "test".
     */
    private void getLiveTest() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            Call<LiveTestResponse> call = retroClient.getApiService(mContext).getRecentTestOfStudent(client_user_id);
            call.enqueue(new Callback<LiveTestResponse>() {
                @Override
                public void onResponse(Call<LiveTestResponse> call, retrofit2.Response<LiveTestResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Result> list = new ArrayList<>();
                        if (list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(response.body().getResult());
                        // The list handed to setLiveTest always holds one more item than the
                        // server returned.
                        list.add(new Result());
                        setLiveTest(list);

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<LiveTestResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The "test" tag given to the adapter comes back as the type in onItemClick, which opens
     * ActivityAllTest. The same adapter also reports test-attempt clicks through onItemTestClick.
     */
    private void setLiveTest(List<Result> list) {
        rvLiveList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveTestAdapter adapter = new LiveTestAdapter(mContext, list, "test");
        rvLiveList.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setClickListeners(this);
    }

    /**
     * Tagged "homework", so item clicks open ActivityHomeworkList through onItemClick, and attempt
     * clicks reach onItemTestClick.
     */
    private void setHomeworkTest(List<Result> list) {
        rvHomeworkList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        LiveTestAdapter adapter = new LiveTestAdapter(mContext, list, "homework");
        rvHomeworkList.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setClickListeners(this);
    }

    /**
     * Loads server-defined cards into a vertical list; the cards come from result.getCard() in the
     * response.
     */
    private void getDynamicCards() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            Call<DynamicCardResponse> call = retroClient.getApiService(mContext).getDynamicCards();
            call.enqueue(new Callback<DynamicCardResponse>() {
                @Override
                public void onResponse(Call<DynamicCardResponse> call, retrofit2.Response<DynamicCardResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        List<Card> list = new ArrayList<>();
                        if (list.size() > 0) {
                            list.clear();
                        }
                        list.addAll(response.body().getResult().getCard());
                        rvHomeList.setLayoutManager(new LinearLayoutManager(mContext));
                        DynamicCardAdapter adapter = new DynamicCardAdapter(mContext, list);
                        rvHomeList.setAdapter(adapter);

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<DynamicCardResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Fills both course strips from one request. The shared list fields are cleared before
     * refilling, so repeated calls do not stack duplicates. Each strip is hidden when the response
     * carries no real course of its kind.
     */
    private void callRecentCourseListApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            Call<RecentCourseResponse> call = retroClient.getApiService(mContext).getRecentCourses(client_user_id, client_client_id, "false");
            call.enqueue(new Callback<RecentCourseResponse>() {
                @Override
                public void onResponse(Call<RecentCourseResponse> call, retrofit2.Response<RecentCourseResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (list.size() > 0) {
                            list.clear();
                        }
                        // The assigned list is bracketed by empty AssignedCourse entries, one
                        // leading and one trailing, and onItemClick depends on this shape.
                        list.add(new AssignedCourse());
                        list.addAll(response.body().getResult().getAssignedCourses());
                        list.add(new AssignedCourse());

                        if (subscribeList.size() > 0) {
                            subscribeList.clear();
                        }
                        subscribeList.addAll(response.body().getResult().getSubscribedCourses());
                        subscribeList.add(new SubscribedCourse());

                        // Because of the two placeholders, a size above 2 means at least one real
                        // course. For example, 0 assigned courses give size 2 and the strip is
                        // hidden; 1 gives size 3 and the strip is shown.
                        if (list.size() > 2) {
                            setAssignedCourse(list);
                        } else {
                            rvCourseList.setVisibility(View.GONE);
                        }

                        // Only the trailing placeholder is added here, so a size above 1 means at
                        // least one subscribed course. With none, both the heading and the strip
                        // are hidden.
                        if (subscribeList.size() > 1) {
                            setSubscribedCourse(subscribeList);
                        } else {
                            tvMyCourse.setVisibility(View.GONE);
                            rvSubscribedCourseList.setVisibility(View.GONE);
                        }

                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<RecentCourseResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The adapter gets the "false" flag and reports clicks back to onItemClick.
     */
    private void setAssignedCourse(ArrayList<AssignedCourse> list) {
        rvCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        CourseSubscribeAdapter adapter = new CourseSubscribeAdapter(mContext, list, "false");
        rvCourseList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    /**
     * Item clicks come back to onItemClick with type "subscribed", which maps positions against
     * subscribeList.
     */
    private void setSubscribedCourse(ArrayList<SubscribedCourse> subscribeList) {
        rvSubscribedCourseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        StudentCourseHorizontalListAdapter adapter = new StudentCourseHorizontalListAdapter(mContext, subscribeList);
        rvSubscribedCourseList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    /**
     * Shows the post-sign-up welcome message in a custom-themed dialog with no title. The OK
     * button dismisses it. Tapping outside does not close it, and any failure while building the
     * dialog is only logged.
     */
    private void openDialog() {
        try {
            Dialog dialog = new Dialog(ActivityHomePage.this, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_msg);

            AppCompatTextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setText("Welcome, Thank you for completing the sign-up process. Enjoy the learning!");
            AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);

            btnOk.setOnClickListener(v ->
            {
                dialog.dismiss();
            });

            dialog.show();
            dialog.setOnDismissListener((DialogInterface di) ->
            {
            });
            dialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user id, client id, admin flag and token, then fans the result out to the
     * preference store and the section loaders. A network failure does nothing, so the sections
     * stay as inflated.
     */
    public void getRecentData() {
        apiService
                .getRecentData(client_user_id, client_client_id, isAdmin, token)
                .enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // A false session status means the server no longer accepts this
                            // session, and the user is logged out instead of the page being
                            // filled.
                            if (response.body().getSession_status()) {
                                // The body is an untyped map, so Gson supplies JSON arrays as
                                // lists, objects as maps and numbers as Double. That is why later
                                // code casts counts to double and ids to Double.
                                Map mapAll = response.body().getResult();
                                ArrayList arrayListNotice = (ArrayList) mapAll.get("notice");
                                ArrayList arrayListVideo = (ArrayList) mapAll.get("video");
                                ArrayList arrayListAttendance = (ArrayList) mapAll.get("attendance");
                                Map mapAdmission = (Map) mapAll.get("admission");
                                Map map_live_class_platform = (Map) mapAll.get("live_class_platform");
                                Map map_youtube = (Map) mapAll.get("youtube");

                                SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // The video-opening method is saved so showVideo can read it at
                                // click time.
                                editor.putString("youtube_method", (String) map_youtube.get("method"));
                                // Each platform flag is stored as the string "true" or "false".
                                // The boolean cast needs the key present in the map; a missing or
                                // non-boolean value makes the cast throw.
                                if ((boolean) map_live_class_platform.get("alpha")) {
                                    editor.putString("alpha", "true");
                                } else {
                                    editor.putString("alpha", "false");
                                }
                                if ((boolean) map_live_class_platform.get("beta")) {
                                    editor.putString("beta", "true");
                                } else {
                                    editor.putString("beta", "false");
                                }
                                if ((boolean) map_live_class_platform.get("zoom")) {
                                    editor.putString("zoom", "true");
                                } else {
                                    editor.putString("zoom", "false");
                                }
                                if ((boolean) map_live_class_platform.get("meet")) {
                                    editor.putString("meet", "true");
                                } else {
                                    editor.putString("meet", "false");
                                }
                                // apply() writes the preferences asynchronously, but later reads
                                // in this process already see the new values.
                                editor.apply();

                                // The four sections load in order from the same response; a
                                // missing "notice" list, for instance, would fail before the later
                                // loaders run.
                                loadNotice(arrayListNotice);
                                loadVideo(arrayListVideo);
                                loadAttendance(arrayListAttendance);
                                loadAdmission(mapAdmission);

                                // Role "1.0" swaps the course card for the two course strips and
                                // starts their request. Every other role shows the course card and
                                // hides both strips, overriding what onCreate set.
                                if (role_role_id.equals("1.0")) {
                                    callRecentCourseListApi();
                                    tvMyCourse.setVisibility(View.VISIBLE);
                                    rvCourseList.setVisibility(View.VISIBLE);
                                    rvSubscribedCourseList.setVisibility(View.VISIBLE);
                                    cvCourse.setVisibility(View.GONE);
                                } else {
                                    tvMyCourse.setVisibility(View.GONE);
                                    cvCourse.setVisibility(View.VISIBLE);
                                    rvSubscribedCourseList.setVisibility(View.GONE);
                                    rvCourseList.setVisibility(View.GONE);
                                }
                            } else {
                                Utility.logout(ActivityHomePage.this, true);
                            }
                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Appends one inflated row per notice to ll_notices. Rows already there are not removed, so
     * each call adds to them. An empty list leaves the container as it is.
     */
    public void loadNotice(ArrayList<Map> arrayListNotice) {

        LinearLayout ll_notices = findViewById(R.id.ll_notices);

        if (arrayListNotice.size() != 0) {
            ll_notices.setVisibility(View.VISIBLE);
            for (int noticeCounter = 0; noticeCounter < arrayListNotice.size(); noticeCounter++) {
                // Inflating against the parent without attaching applies the parent's layout
                // params; the row is attached explicitly after it is filled.
                View noticeLayout = LayoutInflater.from(this).inflate(R.layout.adapter_object_notice, ll_notices, false);
                addSingleNotice(arrayListNotice.get(noticeCounter), noticeLayout);
                ll_notices.addView(noticeLayout);
            }
        }
    }

    /**
     * Fills one notice row. The title starts as the plain sender name and is replaced by a styled
     * "sender to recipients" line when the notice has one or more recipients. The time and profile
     * image are filled afterwards.
     */
    public void addSingleNotice(Map map, View notice_layout) {
        TextView tv_notice_text = notice_layout.findViewById(R.id.tv_notice_text);
        TextView tv_notice_title = notice_layout.findViewById(R.id.tv_notice_title);
        TextView tv_date = notice_layout.findViewById(R.id.tv_date);
        CircleImageView profile_image = notice_layout.findViewById(R.id.profile_image);

        tv_notice_title.setText(map.get("first_name") + " " + map.get("last_name"));

        // Only the first entry of sent_array is named. The list must have at least one entry,
        // because get(0) runs before its size is checked.
        ArrayList arrayListSentTo = (ArrayList) map.get("sent_array");
        String noticeSenderName = map.get("first_name") + " " + map.get("last_name");
        String noticeSentTo = String.valueOf(((Map) arrayListSentTo.get(0)).get("name")).trim(),
                space = getActivity("to_notice"), and = getActivity("and"), postfix = getActivity("others"),
                notice_everyone = getActivity("notice_everyone"), notice_sent_to = getActivity("notice_sent_to");

        // Both fonts are loaded from assets for every notice row.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf");
        Typeface typeface2 = Typeface.createFromAsset(getAssets(), "font/montserrat_regular.ttf");

        int senderSentToLength;
        // A single recipient named "Everyone", ignoring case, is replaced by the localized
        // notice_everyone text; any other name is shown as stored.
        if (arrayListSentTo.size() == 1) {
            SpannableStringBuilder str;
            if (noticeSentTo.equalsIgnoreCase("Everyone")) {
                str = new SpannableStringBuilder(noticeSenderName + space + notice_everyone + notice_sent_to);
            } else {
                str = new SpannableStringBuilder(noticeSenderName + space + noticeSentTo + notice_sent_to);
            }
            // With sender length n, connector length s and suffix length t, the spans cover 0..n
            // (semibold), n+1..n+s (regular), n+s..len-t (semibold) and len-t..len (regular). For
            // example, n=10, s=4, recipient 7, t=5 gives len 26 and spans 0-10, 11-14, 14-21 and
            // 21-26.
            str.setSpan(new CustomTypefaceSpan("", typeface), 0, noticeSenderName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // This span starts one character past the name, so the first character of the
            // connector text gets no span of its own.
            str.setSpan(new CustomTypefaceSpan("", typeface2), noticeSenderName.length() + 1, noticeSenderName.length() + space.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface), noticeSenderName.length() + space.length(), str.length() - notice_sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface2), str.length() - notice_sent_to.length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(str);
        } else if (arrayListSentTo.size() >= 2) {
            // The count shown is the number of other recipients. With 3 recipients the line reads
            // sender, connector, first name, "and" text, 2, then the "others" text and suffix.
            SpannableStringBuilder str = new SpannableStringBuilder(noticeSenderName + space + noticeSentTo + and + (arrayListSentTo.size() - 1) + postfix + notice_sent_to);

            // Span offsets are computed from the name plus the first recipient's length. For
            // example, sender 10, connector 4, recipient 7 and "and" text 5 give semibold 0-10,
            // regular 11-14, semibold 14-21, regular 21-26, semibold from 26 to len-t, and regular
            // for the last t.
            senderSentToLength = noticeSenderName.length() + noticeSentTo.length();
            str.setSpan(new CustomTypefaceSpan("", typeface), 0, noticeSenderName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface2), noticeSenderName.length() + 1, noticeSenderName.length() + space.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface), noticeSenderName.length() + space.length(), space.length() + senderSentToLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface2), space.length() + senderSentToLength, space.length() + senderSentToLength + and.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface), (senderSentToLength + space.length() + and.length()), str.length() - notice_sent_to.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(new CustomTypefaceSpan("", typeface2), str.length() - notice_sent_to.length(), str.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_notice_title.setText(str);
            // Only multi-recipient titles are clickable; they open the full recipient list, passed
            // as the arrayListSentTo extra.
            tv_notice_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = (new Intent(new Intent(ActivityHomePage.this, ActivityNoticeSentTo.class)));
                    intent.putExtra("arrayListSentTo", arrayListSentTo);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }
        // time_of_notice arrives as a string and is parsed as a long, so text that is not a whole
        // number throws NumberFormatException.
        long time = Long.parseLong((String) map.get("time_of_notice"));
        tv_notice_text.setText((String) map.get("notice_text"));
        tv_notice_text.setEnabled(false);
        tv_notice_text.setEnabled(true);
        tv_date.setText(Utility.getDateCurrentTimeZone(get_Context(), time));

        try {
            // The sender image is requested only when a non-empty URL is present. NO_CACHE makes
            // Picasso skip reading the cache and go to the network, and any load error shows
            // profile_male.
            if ((String) map.get("profile_image") != null && !((String) map.get("profile_image")).equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load((String) map.get("profile_image"))
                        .placeholder(R.drawable.profile_male)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the recent videos after fetching the key again. Rows are inflated only once that call
     * succeeds, so if it fails the video section stays hidden. An empty list makes no request.
     */
    public void loadVideo(final ArrayList<Map> arrayListVideo) {
        LinearLayout ll_videos = findViewById(R.id.ll_videos);

        if (arrayListVideo.size() != 0) {
            Call<SignUpResponse> getCredentials = apiService.getGCPCredentials();
            getCredentials.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, retrofit2.Response<SignUpResponse> response) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    Map map = response.body().getResult();
                    // The fetched key is passed to every row's click handler and ends up as the
                    // "KEY" extra for PlayYouTubeVideo.
                    final String KEY = (String) map.get("key");

                    ll_videos.setVisibility(View.VISIBLE);

                    for (int videoCounter = 0; videoCounter < arrayListVideo.size(); videoCounter++) {
                        View videoObject = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_object_video, ll_videos, false);

                        TextView tv_video_title = videoObject.findViewById(R.id.tv_video_title);
                        LinearLayout ll_object = videoObject.findViewById(R.id.ll_object);
                        ImageView video_thumbnail_image_view = videoObject.findViewById(R.id.video_thumbnail_image_view);
                        Map map1 = arrayListVideo.get(videoCounter);

                        String video_link = (String) map1.get("video_link");
                        String video_name = (String) map1.get("video_name");
                        String video_thumbnail = (String) map1.get("video_thumbnail");
                        // The database id arrives as a Double and is turned into text with
                        // String.valueOf, so an id of 42 travels as "42.0".
                        String video_id_database = String.valueOf((Double) map1.get("video_id"));

                        tv_video_title.setText(video_name);
                        showVideo(KEY, video_link, ll_object, video_thumbnail_image_view, video_id_database, video_thumbnail);
                        ll_videos.addView(videoObject);
                    }

                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Stores the returned key in preferences under "YOUTUBE_KEY". A failed or empty reply leaves
     * any earlier stored value untouched.
     */
    public void getGCPCredentials() {
        Call<SignUpResponse> getCredentials = apiService.getGCPCredentials();
        getCredentials.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, retrofit2.Response<SignUpResponse> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                Map map = response.body().getResult();
                final String KEY = (String) map.get("key");


                SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("YOUTUBE_KEY", KEY);
                editor.apply();

            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches all video ids and passes them, with a blank key, to generatemultiplenames. The body
     * is used without a null check.
     */
    public void getAllVideos() {
        Call<ClassSubjectResponse> subjectResponseCall = apiService.getAllVideos();

        subjectResponseCall.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, retrofit2.Response<ClassSubjectResponse> response) {
                ClassSubjectResponse classSubjectResponse = response.body();
                ArrayList<Map> arrayVideoIds = classSubjectResponse.getResult();
                String KEY = "";
                generatemultiplenames(KEY, arrayVideoIds);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Requests the "snippet" details of each video link in parallel and collects name, medium
     * thumbnail URL and database id into arrayListMap. The callbacks share that list, and the
     * upload starts from the callback whose loop index is the last one.
     */
    public void generatemultiplenames(final String KEY, ArrayList<Map> arrayVideoIds) {
        final ArrayList arrayListMap = new ArrayList<>();
        ApiService youTubeApiService = retroClient.getYouTubeApiService();
        for (int i = 0; i < arrayVideoIds.size(); i++) {
            final int videoIdCounter = i;
            Call<ResponseYouTubeDetails> responseYouTubeDetailsCall = youTubeApiService.getDetailOfVideo(KEY, "snippet", (String) arrayVideoIds.get(i).get("video_link"));
            responseYouTubeDetailsCall.enqueue(new Callback<ResponseYouTubeDetails>() {
                @Override
                public void onResponse(Call<ResponseYouTubeDetails> call, retrofit2.Response<ResponseYouTubeDetails> response) {
                    ResponseYouTubeDetails responseYouTubeDetails = response.body();
                    ArrayList<Map> detailsArray = responseYouTubeDetails.getItems();

                    // A link with no items in the reply adds no entry, so the uploaded list can be
                    // shorter than the id list.
                    if (detailsArray.size() != 0) {
                        Map detailsArrayMap = detailsArray.get(0);
                        Map snippetMapping = (Map) detailsArrayMap.get("snippet");

                        String video_name = (String) snippetMapping.get("title");
                        Map thumbnailMapping = (Map) snippetMapping.get("thumbnails");
                        // The "medium" thumbnail URL is read from snippet.thumbnails; each nested
                        // level must exist or the cast chain throws.
                        Map medium = (Map) thumbnailMapping.get("medium");
                        String video_thumbnail = (String) medium.get("url");
                        Map insideMap = new HashMap();

                        insideMap.put("video_name", video_name);
                        insideMap.put("video_thumbnail", video_thumbnail);
                        insideMap.put("video_id", String.valueOf((Double) arrayVideoIds.get(videoIdCounter).get("video_id")));
                        arrayListMap.add(insideMap);
                    }


                    // The upload starts when the callback for the last index arrives; the list
                    // holds whichever entries have arrived by then.
                    if (videoIdCounter == arrayVideoIds.size() - 1) {
                        updateAllVideoDetails(arrayListMap);
                    }


                }

                @Override
                public void onFailure(Call<ResponseYouTubeDetails> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Shows the collected list in a toast, serializes it to JSON array text with Gson and posts it
     * through addVideoDetails. "DONE" is shown for any response, including a non-2xx one; failures
     * are ignored.
     */
    public void updateAllVideoDetails(ArrayList<Map> arrayList) {
        Toast.makeText(this, arrayList.toString(), Toast.LENGTH_SHORT).show();
        Gson gson = new Gson();
        String array = gson.toJson(arrayList);

        apiService.addVideoDetails(array).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Toast.makeText(getApplicationContext(), "DONE", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads the thumbnail when one is given and wires the row click. With no thumbnail URL the
     * image view keeps whatever the layout shows.
     */
    public void showVideo(final String KEY, final String video_link, LinearLayout ll_object, ImageView video_thumbnail_image_view, final String video_id_database, final String video_thumbnail) {

        if (video_thumbnail != null && !video_thumbnail.equalsIgnoreCase("")) {
            PicassoProvider.get()
                    .load(video_thumbnail)
                    .placeholder(R.drawable.placeholder_youtube_thumbnail)
                    .error(R.drawable.placeholder_youtube_thumbnail)
                    .into(video_thumbnail_image_view);
        }

        ll_object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The method is read from preferences at click time, so a value saved by a later
                // getRecentData response still applies to rows built earlier. If nothing is
                // stored, the default text matches neither branch and the else branch runs.
                String youtube_method = getSharedPreferences("Mydata", MODE_PRIVATE).getString("youtube_method", "youtube_method");

                // "android" and any unrecognised method open PlayYouTubeVideo with the same
                // extras. The database id is sent under both "video_id_database" and "videoIdDb".
                if (youtube_method.equalsIgnoreCase("android")) {
                    Intent intent = new Intent(ActivityHomePage.this, PlayYouTubeVideo.class);
                    intent.putExtra("videoId", video_link);
                    intent.putExtra("video_id_database", video_id_database);
                    intent.putExtra("KEY", KEY);
                    intent.putExtra("videoIdDb", video_id_database);
                    intent.putExtra("chat_allowed", "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (youtube_method.equalsIgnoreCase("webview")) {
                    Intent intent = new Intent(ActivityHomePage.this, ActivityBBBStream.class);
                    intent.putExtra("serverUrl", "http://player.example/videoplayer/" + video_link);
                    intent.putExtra("type", "youtube");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ActivityHomePage.this, PlayYouTubeVideo.class);
                    intent.putExtra("videoId", video_link);
                    intent.putExtra("video_id_database", video_id_database);
                    intent.putExtra("KEY", KEY);
                    intent.putExtra("videoIdDb", video_id_database);
                    intent.putExtra("chat_allowed", "true");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Shows one row per recently marked batch; an empty list hides the whole attendance section.
     * Tapping a row opens ActivityAttendance for that batch.
     */
    public void loadAttendance(ArrayList<Map> arrayListAttendance) {

        LinearLayout ll_attendance = findViewById(R.id.ll_attendance);

        if (arrayListAttendance.size() == 0) {
            ll_attendance.setVisibility(View.GONE);
        } else {
            ll_attendance.setVisibility(View.VISIBLE);

            LinearLayout ll_recent_attendance = findViewById(R.id.ll_recent_attendance);

            for (int attendanceCounter = 0; attendanceCounter < arrayListAttendance.size(); attendanceCounter++) {
                View recent_attendance_object = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recent_attendance_object, ll_recent_attendance, false);
                LinearLayout ll_batch = recent_attendance_object.findViewById(R.id.ll_batch);
                TextView tv_name = recent_attendance_object.findViewById(R.id.tv_name);
                CircleImageView profile_image = recent_attendance_object.findViewById(R.id.profile_image);
                final Map attendance_batch = arrayListAttendance.get(attendanceCounter);

                tv_name.setText((String) attendance_batch.get("batch_name"));

                try {
                    if ((String) attendance_batch.get("profile_image") != null && !((String) attendance_batch.get("profile_image")).equalsIgnoreCase("")) {
                        PicassoProvider.get()
                                .load((String) attendance_batch.get("profile_image"))
                                .placeholder(R.drawable.profile_male)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.drawable.profile_male)
                                .into(profile_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ll_batch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = (new Intent(new Intent(getApplicationContext(), ActivityAttendance.class)));
                        intent.putExtra("batch_name", (String) attendance_batch.get("batch_name"));
                        // client_batch_id is a Double in the map, so toString sends text such as
                        // "7.0". A missing key throws when the row is tapped.
                        intent.putExtra("client_batch_id", attendance_batch.get("client_batch_id").toString());

                        startActivity(intent);

                    }
                });

                ll_recent_attendance.addView(recent_attendance_object);
            }
        }

    }

    /**
     * Turns the six Double counts into three two-bar charts. Each count is cast to int, which
     * drops any fraction, and each chart's maximum is active plus pending. For example, 12 active
     * and 3 pending students give a maximum and label of 15, with bars of 12 and 3.
     */
    public void loadAdmission(Map mapAdmission) {
        double dblActiveStudents = (double) mapAdmission.get("active_students");
        double dblPendingStudents = (double) mapAdmission.get("pending_students");
        double dblActiveTeachers = (double) mapAdmission.get("active_teachers");
        double dblPendingTeachers = (double) mapAdmission.get("pending_teachers");
        double dblActiveAdmins = (double) mapAdmission.get("active_admins");
        double dblPendingAdmins = (double) mapAdmission.get("pending_admins");

        int activeColor = getAccentColor(),
                inactiveColor = getResources().getColor(R.color.grey),
                maxValue, activeValue, inactiveValue;

        BarChart bar_chart_students = findViewById(R.id.bar_chart_students),
                bar_chart_teachers = findViewById(R.id.bar_chart_teachers),
                bar_chart_admins = findViewById(R.id.bar_chart_admins);

        TextView tv_students_count = findViewById(R.id.tv_students_count),
                tv_teachers_count = findViewById(R.id.tv_teachers_count),
                tv_admins_count = findViewById(R.id.tv_admins_count);

        activeValue = (int) dblActiveStudents;
        inactiveValue = (int) dblPendingStudents;
        maxValue = activeValue + inactiveValue;
        setAttributesToBar(1, maxValue, activeValue, activeColor, inactiveValue,
                inactiveColor, bar_chart_students, tv_students_count);

        activeValue = (int) dblActiveTeachers;
        inactiveValue = (int) dblPendingTeachers;
        maxValue = activeValue + inactiveValue;
        setAttributesToBar(2, maxValue, activeValue, activeColor, inactiveValue,
                inactiveColor, bar_chart_teachers, tv_teachers_count);

        activeValue = (int) dblActiveAdmins;
        inactiveValue = (int) dblPendingAdmins;
        maxValue = activeValue + inactiveValue;
        setAttributesToBar(3, maxValue, activeValue, activeColor, inactiveValue,
                inactiveColor, bar_chart_admins, tv_admins_count);
    }

    /**
     * Draws one chart of an active bar and an inactive bar scaled against maxValue, and writes
     * maxValue as the count label. The bars are added in that order, active first.
     */
    public void setAttributesToBar(int tabNumber, int maxValue,
                                   int activeValue,
                                   int activeColor,
                                   int inactiveValue,
                                   int inactiveColor,
                                   BarChart bar_chart,
                                   TextView tv_count) {

        List<BarChartModel> barChartModelList;

        // The maximum is set before the bars are added, so both bars are measured against the
        // combined total.
        bar_chart.setBarMaxValue(maxValue);
        tv_count.setText(String.valueOf(maxValue));

        BarChartModel activeBar = new BarChartModel();
        activeBar.setBarValue(activeValue);
        activeBar.setBarColor(activeColor);
        activeBar.setBarTag("active");
        activeBar.setBarText(String.valueOf(activeValue));

        BarChartModel inactiveBar = new BarChartModel();
        inactiveBar.setBarValue(inactiveValue);
        inactiveBar.setBarColor(inactiveColor);
        inactiveBar.setBarTag("inactive");
        inactiveBar.setBarText(String.valueOf(inactiveValue));

        barChartModelList = new ArrayList<>();
        barChartModelList.add(activeBar);
        barChartModelList.add(inactiveBar);

        bar_chart.addBar(barChartModelList);
    }

    /**
     * Picks the greeting from the device's current hour: 0-3 is "too_early_today", 4-11 morning,
     * 12-15 afternoon and 16-23 evening. For example, 15:30 gives hour 15, so the afternoon text
     * is shown. The bands cover all 24 hours.
     */
    public void setGreetings() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String greetings_msg;

        if (hour >= 0 && hour < 4) {
            greetings_msg = getActivity("too_early_today");
            // The late-night greeting puts "hi" and the first name before the message; the other
            // bands show the message first and the name on the next line.
            tv_greetings_message.setText(getActivity("hi") + first_name + "," + "\n" + greetings_msg);
        } else if (hour >= 4 && hour < 12) {
            greetings_msg = getActivity("good_morning");
            tv_greetings_message.setText(greetings_msg + "\n" + first_name + getActivity("dot"));
        } else if (hour >= 12 && hour < 16) {
            greetings_msg = getActivity("good_afternoon");
            tv_greetings_message.setText(greetings_msg + "\n" + first_name + getActivity("dot"));
        } else if (hour >= 16 && hour < 24) {
            greetings_msg = getActivity("good_evening");
            tv_greetings_message.setText(greetings_msg + "\n" + first_name + getActivity("dot"));
        }
    }

    /**
     * Delegates to loadProfileImage, which also rewrites the greeting.
     */
    public void showNavigations() {
        loadProfileImage();
    }

    /**
     * Reloads the profile image and greeting from preferences on every resume, so values written
     * to preferences since onCreate show up. It also resumes an immediate update that is already
     * in progress, using the same request code 56 that onActivityResult checks.
     */
    @Override
    protected void onResume() {
        loadProfileImage();
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {

            /**
             * TYPE_FLEXIBLE -- Allows to build such UI/UX, that lets user decide when to download an update
             * TYPE_IMMEDIATE -- Allows to build such UI/UX, that forces user to download an update first and then continue with using the app
             * */

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                            // Pass the update info returned by 'getAppUpdateInfo()'.
                            appUpdateInfo,
                            // Request the update.
                            AppUpdateType.IMMEDIATE,

                            // The current activity making the update request.
                            this,

                            // Include a request code to later monitor this update request.
                            56);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        // The superclass is resumed only after the profile load and the asynchronous update query
        // have been started.
        super.onResume();
    }

    /**
     * Re-reads the image URL and first name from preferences and then writes the greeting, which
     * uses first_name. It needs iv_profile and tv_greetings_message to be looked up already.
     */
    public void loadProfileImage() {
        sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        profile_image = sharedPreferences.getString("profile_image", "profile_image");
        first_name = sharedPreferences.getString("first_name", "first_name");

        setGreetings();
        try {
            if (profile_image != null && !profile_image.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(profile_image)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(iv_profile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses go through doubleBackPress instead of closing the page at once.
     */
    @Override
    public void onBackPressed() {
        doubleBackPress();
    }

    /**
     * The first press sets the flag and shows a hint, and a Runnable clears the flag 2000 ms
     * later. A second press before then finishes the page and brings up the launcher home screen.
     * For example, presses 1.5 s apart exit, while presses 2.5 s apart only show the hint again.
     */
    public void doubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getActivity("info_double_click_back"), Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The switch matches view ids against resource constants; the suppression silences lint's
     * warnings about that and about the intent flag constant.
     */
    @SuppressLint({"NonConstantResourceId", "WrongConstant"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Role "1.0" opens the payer fee screen with fromWhere "student"; every other role
            // opens the admin fee screen.
            case R.id.cv_fees:
                if (role_role_id.equalsIgnoreCase("1.0")) {
                    Intent intent = new Intent(ActivityHomePage.this, ActivityStudentFees.class);
                    intent.putExtra("fromWhere", "student");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(ActivityHomePage.this, ActivityFeesAdmin.class));
                }
                break;

            case R.id.cv_admission:
                startActivity(new Intent(ActivityHomePage.this, ActivityAdmission.class));
                break;

            case R.id.cv_notice:
                startActivity(new Intent(ActivityHomePage.this, ActivityNoticeBoard.class));
                break;

            case R.id.cv_attendance:
                startActivity(new Intent(ActivityHomePage.this, ActivityAttendanceBatchList.class));
                break;

            case R.id.cv_offline_assignments:
                startActivity(new Intent(ActivityHomePage.this, ActivityOfflineAssignment.class));
                break;

            case R.id.cv_attachments:
                startActivity(new Intent(ActivityHomePage.this, ActivitySentAttachments.class));
                break;

            case R.id.cv_crm:
                startActivity(new Intent(ActivityHomePage.this, ActivityCRMAdmissionAndInquiry.class));
                break;
            case R.id.cvConference:
                startActivity(new Intent(this, ActivityBBBStream.class));
                break;

            // Shows a "click" toast, then opens the study bin at its top level by passing
            // folder_id "homepage".
            case R.id.cv_study_bin:
                Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(ActivityHomePage.this, ActivityStudyBin.class);
                intent.putExtra("folder_id", "homepage");
                startActivity(intent);
                break;

            case R.id.cv_sent_assignment:
                startActivity(new Intent(ActivityHomePage.this, ActivityMyAssignments.class));
                break;

            case R.id.cv_saved_assignment:
                startActivity(new Intent(ActivityHomePage.this, ActivityAllSavedDrafts.class));
                break;

            // Role "1.0" opens the per-student analysis with fromWhere "student"; every other role
            // opens the general analysis screen.
            case R.id.cv_analysis:
                if (role_role_id.equals("1.0")) {
                    Intent intent1 = new Intent(ActivityHomePage.this, ActivityIndividualStudentAnalysis.class);
                    intent1.putExtra("fromWhere", "student");
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(ActivityHomePage.this, ActivityAnalysis.class));
                }
                break;

            case R.id.cv_assignment:
                startActivity(new Intent(ActivityHomePage.this, ActivityStudentHomework.class));
                break;

            case R.id.cv_students_corner:
                startActivity(new Intent(ActivityHomePage.this, ActivityStudentsCorner.class));
                break;

            case R.id.cv_video:
                if (role_role_id.equals("1.0")) {
                    Intent intent1 = new Intent(ActivityHomePage.this, ActivityVideoStudent.class);
                    intent1.putExtra("fromWhere", "video");
                    startActivity(intent1);
                } else {
                    startActivity(new Intent(ActivityHomePage.this, ActivityVideoTeacher.class));
                }
                break;

            // The stream opens only when storage, camera and audio are all granted. Otherwise the
            // permissions are requested and the screen is opened later from
            // onRequestPermissionsResult, which uses the same role split as below.
            case R.id.cv_go_live:
                boolean granted = checkPermissions();
                if (!granted) {
                    requestPermissions();
                    break;
                }
                if (role_role_id.equals("1.0")) {
                    Intent intent1 = new Intent(ActivityHomePage.this, ActivityStartLiveStream.class);
                    intent1.putExtra("fromWhere", "student");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(ActivityHomePage.this, ActivityStartLiveStream.class);
                    intent1.putExtra("fromWhere", "teacher");
                    startActivity(intent1);
                }
                break;

            // Rebuilds the user map for the profile screen from preferences with empty defaults.
            // This also overwrites role_role_id, isAdmin, token and the static ids used elsewhere.
            // The three ids are parsed with Double.parseDouble, so they must be stored as numeric
            // text or the parse throws.
            case R.id.ll_open_profile:
                Intent intent2 = new Intent(ActivityHomePage.this, ActivityUserProfile.class);
                Map map = new HashMap();
                first_name = sharedPreferences.getString("first_name", "");
                last_name = sharedPreferences.getString("last_name", "");
                isAdmin = sharedPreferences.getString("isAdmin", "");
                isTeacher = sharedPreferences.getString("isTeacher", "");
                isParent = sharedPreferences.getString("isParent", "");
                username = sharedPreferences.getString("username", "");
                role_role_id = sharedPreferences.getString("role_role_id", "");
                client_user_id = sharedPreferences.getString("client_user_id", "");
                client_client_id = sharedPreferences.getString("client_client_id", "");
                profile_image = sharedPreferences.getString("profile_image", "");
                token = sharedPreferences.getString("token", "");
                String gender = sharedPreferences.getString("gender", "");
                String birthday = sharedPreferences.getString("birthdate", "");
                String email = sharedPreferences.getString("email", "");
                String address = sharedPreferences.getString("address", "");
                String user_id = sharedPreferences.getString("user_id", "");
                String contact = sharedPreferences.getString("contact", "");
                String country_code = sharedPreferences.getString("country_code", "");
                String user_user_id = sharedPreferences.getString("user_user_id", "");
                String pin = sharedPreferences.getString("pin", "");
                String white_list_id = sharedPreferences.getString("white_list_id", "");
                String parent_name = sharedPreferences.getString("parent_name", "");
                String parent_contact = sharedPreferences.getString("parent_contact", "");
                String parent_country_code = sharedPreferences.getString("parent_country_code", "");

                map.put("first_name", first_name);
                map.put("last_name", last_name);
                map.put("profile_image", profile_image);
                map.put("contact", contact);
                map.put("country_code", country_code);
                map.put("gender", gender);
                map.put("email", email);
                map.put("address", address);
                map.put("birthday", birthday);
                map.put("username", username);
                map.put("role_id", role_role_id);

                map.put("client_client_id", Double.parseDouble(client_client_id));
                map.put("client_user_id", Double.parseDouble(client_user_id));
                map.put("user_id", Double.parseDouble(user_id));

                intent2.putExtra("fromWhere", "user");
                // HashMap is Serializable, so the cast lets the whole map travel as one intent
                // extra.
                intent2.putExtra("user_map", (Serializable) map);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
                break;

            // Opens user creation with fromWhere "admission" and fromHomepage "true"; the batch
            // shortcut below passes the same pair.
            case R.id.tv_add_user:
                Intent intent1 = new Intent(ActivityHomePage.this, ActivityAddUser.class);
                intent1.putExtra("fromWhere", "admission");
                intent1.putExtra("fromHomepage", "true");
                startActivity(intent1);
                break;

            case R.id.tv_add_batch:
                Intent i = new Intent(ActivityHomePage.this, ActivityAddBatch.class);
                i.putExtra("fromWhere", "admission");
                i.putExtra("fromHomepage", "true");
                startActivity(i);
                break;

            case R.id.tv_upload_a_video:
                Intent uploadIntent = new Intent(ActivityHomePage.this, ActivityUploadVideo.class);
                uploadIntent.putExtra("fromWhere", "ActivityHomePage");
                startActivity(uploadIntent);
                break;

            // Opens the post dialog in place instead of starting another screen.
            case R.id.tv_write_a_post:
                writeAPost();
                break;

            case R.id.tv_create_homework:
                Intent intent3 = new Intent(ActivityHomePage.this, ActivityHomeWorkCreator.class);
                intent3.putExtra("fromWhere", "homepage");
                startActivity(intent3);
                break;

            case R.id.tv_create_homework1:
                startActivity(new Intent(ActivityHomePage.this, ActivityAssignmentCreator.class));
                break;

            // Opens the live stream screen with fromWhere "liveclasses".
            case R.id.tv_go_live_button:
                Intent liveIntent = new Intent(ActivityHomePage.this, ActivityStartLiveStream.class);
                liveIntent.putExtra("fromWhere", "liveclasses");
                startActivity(liveIntent);
                break;
        }
    }

    /**
     * All three permissions must be granted for the go-live card to proceed; any single denial
     * returns false.
     */
    private boolean checkPermissions() {
        int writePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audio = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        return
                writePermission == PackageManager.PERMISSION_GRANTED &&
                        camera == PackageManager.PERMISSION_GRANTED &&
                        audio == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 555 ties this request to onRequestPermissionsResult. The order storage, camera,
     * audio matters because the result handler reads the grant results by index.
     */
    private void requestPermissions() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                },
                555
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 555) {

            // Results are read in request order: index 0 storage, 1 camera, 2 audio. A value of 0
            // is PERMISSION_GRANTED. For example, {0, 0, -1} means audio was denied, so the stream
            // does not open.
            int storage = grantResults.length > 0 ? grantResults[0] : -1;
            int camera = grantResults.length > 0 ? grantResults[1] : -1;
            int audio = grantResults.length > 0 ? grantResults[2] : -1;

            boolean storagePermission = storage == 0;
            boolean cameraPermission = camera == 0;
            boolean audioPermission = audio == 0;

            if (storagePermission && cameraPermission && audioPermission) {
                if (role_role_id.equals("1.0")) {
                    Intent intent1 = new Intent(ActivityHomePage.this, ActivityStartLiveStream.class);
                    intent1.putExtra("fromWhere", "student");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(ActivityHomePage.this, ActivityStartLiveStream.class);
                    intent1.putExtra("fromWhere", "teacher");
                    startActivity(intent1);
                }
            } else {
                // When results came back denied and the camera rationale should be shown, an
                // OK/Cancel dialog offers to request all three again. With results but no
                // rationale nothing is shown. An empty result array shows "Permission Denied".
                if (grantResults.length > 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            showMessageOKCancel("You need to allow access to both the permissions",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                Manifest.permission.CAMERA,
                                                                Manifest.permission.RECORD_AUDIO},
                                                        555);
                                            }
                                        }
                                    }
                            );
                            return;
                        }
                    }
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The OK button runs the caller's listener; Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(ActivityHomePage.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Builds the post composer inside a framework AlertDialog kept in the alert field so the close
     * icon can dismiss it. It also re-reads the role and client user id into the shared fields.
     * The Send button hands the trimmed text to sendNotice.
     */
    public void writeAPost() {
        alert = new AlertDialog.Builder(ActivityHomePage.this).create();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ActivityHomePage.this);
        LinearLayout ll = new LinearLayout(ActivityHomePage.this);
        ll.setOrientation(LinearLayout.VERTICAL);
        View card_view_write_post = LayoutInflater.from(ActivityHomePage.this).inflate(R.layout.card_view_write_a_post, ll, false);
        ll.addView(card_view_write_post);

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        role_role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        String profile_image = sharedPreferences.getString("profile_image", "profile_image");

        CircleImageView send_notice_layout_profile_image = card_view_write_post.findViewById(R.id.profile_image);
        CheckBox cb_sms = card_view_write_post.findViewById(R.id.cb_sms);

        // The author image is loaded only for a non-null, non-empty URL, and load errors fall back
        // to profile_male.
        if (profile_image != null) {
            try {
                if (!profile_image.equalsIgnoreCase("")) {
                    PicassoProvider.get()
                            .load(profile_image)
                            .placeholder(R.drawable.profile_male)
                            .error(R.drawable.profile_male)
                            .into(send_notice_layout_profile_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final EditTextCustomClass et_your_post = card_view_write_post.findViewById(R.id.et_your_post);
        et_your_post.setHint(getActivity("write_a_post"));
        TextView tv_et_your_post_hint = card_view_write_post.findViewById(R.id.tv_et_your_post_hint);
        tv_et_your_post_hint.setText(getActivity("your_post"));
        TextView tv_create_post = card_view_write_post.findViewById(R.id.tv_create_post);
        tv_create_post.setText(getActivity("create_post"));

        final TextView tv_send_notice = card_view_write_post.findViewById(R.id.tv_send_notice);
        tv_send_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is handed to sendNotice, so leading and trailing
                // whitespace is not sent.
                sendNotice(et_your_post.getText().toString().trim(), cb_sms);
            }
        });

        final TextView tv_sms_count = card_view_write_post.findViewById(R.id.tv_sms_count);
        final TextView tv_character_count = card_view_write_post.findViewById(R.id.tv_character_count);
        final LinearLayout ll_character_count = card_view_write_post.findViewById(R.id.ll_character_count);

        cb_sms.setText(getActivity("also_send_sms"));
        // Both counters start at zero and are rewritten on every text change.
        tv_character_count.setText(getActivity("characters") + "0");
        tv_sms_count.setText(getActivity("sms_count") + "0");
        tv_send_notice.setText(getActivity("send"));

        ImageView iv_close = card_view_write_post.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        // Gives the post field a floating label: the hint moves into tv_et_your_post_hint while
        // the field has focus.
        setEditTextHintAspects(et_your_post, getActivity("write_a_post"), tv_et_your_post_hint);

        // Checking "also send SMS" shows the character and SMS counters; unchecking hides them.
        // They keep counting either way.
        cb_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                              @Override
                                              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                  if (isChecked) {
                                                      ll_character_count.setVisibility(View.VISIBLE);
                                                  } else {
                                                      ll_character_count.setVisibility(View.GONE);
                                                  }
                                              }
                                          }

        );

        et_your_post.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is shown only when the trimmed text is non-empty, and counts use the
                // trimmed length, so whitespace-only text counts as 0.
                if (s.toString().trim().length() > 0) {
                    tv_send_notice.setVisibility(View.VISIBLE);
                    tv_character_count.setText(getActivity("characters") + s.toString().trim().length());
                    // The SMS count is length / 161 + 1 in integer math. For example, 160
                    // characters give 1, 161 give 2 and 400 give 3.
                    tv_sms_count.setText(getActivity("sms_count") + (s.toString().trim().length() / 161 + 1));
                } else {
                    tv_send_notice.setVisibility(View.GONE);
                    tv_character_count.setText(getActivity("characters") + "0");
                    tv_sms_count.setText(getActivity("sms_count") + "0");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The custom layout is set on the dialog before show().
        alert.setView(ll);
        alert.show();
    }

    /**
     * On focus the label appears, coloured red when the field has an error and in the accent
     * colour otherwise, and the inline hint is cleared. On losing focus the hint is restored, the
     * label turns red or grey, and it is hidden only if the field is empty.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == true) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // INVISIBLE rather than GONE keeps the label's space, so the field does not
                    // shift when the label appears.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Does not post the notice itself. It opens ActivityAddUser in "notice" mode with the message,
     * the fromHomepage marker and the SMS choice as the string "true" or "false".
     */
    public void sendNotice(String notice_message, CheckBox cb_sms) {
        Intent intent = new Intent(ActivityHomePage.this, ActivityAddUser.class);
        intent.putExtra("fromWhere", "notice");
        intent.putExtra("fromHomepage", "true");

        if (cb_sms.isChecked()) {
            intent.putExtra("sendSMS", "true");
        } else {
            intent.putExtra("sendSMS", "false");
        }

        intent.putExtra("notice_message", notice_message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * ButterKnife calls this overload for cv_course, wired by the bind call in onCreate. Role
     * "1.0" sees its course list with fromWhere "student"; other roles go to course creation.
     */
    @OnClick(R.id.cv_course)
    public void onClick() {
        if (role_role_id.equals("1.0")) {
            Intent intent = new Intent(ActivityHomePage.this, ActivityStudentCourseList.class);
            intent.putExtra("fromWhere", "student");
            startActivity(intent);
        } else {
            Intent intent = new Intent(ActivityHomePage.this, ActivityCreateCourse.class);
            startActivity(intent);
        }
    }


    /**
     * Wired to cv_display_page by ButterKnife and opens the display page screen.
     */
    @OnClick(R.id.cv_display_page)
    public void onClickDisplayPage() {
        Intent intent = new Intent(ActivityHomePage.this, ActivityMyDisplayPage.class);
        startActivity(intent);
    }

    /**
     * "test" and "homework" items open the full lists. "subscribed" positions below the last open
     * that course, and the last opens the course list. Any other type is an assigned-course click:
     * position 0 is the leading placeholder and does nothing. For example, with 2 courses (size
     * 4), positions 1 and 2 open a course and 3 opens the list.
     */
    @Override
    public void onItemClick(int postion, String type) {
        if (type.equalsIgnoreCase("test")) {
            startActivity(new Intent(mContext, ActivityAllTest.class));
        } else if (type.equalsIgnoreCase("homework")) {
            startActivity(new Intent(mContext, ActivityHomeworkList.class));
        } else if (type.equalsIgnoreCase("subscribed")) {
            // The last subscribed position is the trailing placeholder, so it opens the full
            // course list instead of a course.
            if (postion < subscribeList.size() - 1) {
                Intent intent = new Intent(mContext, ActivityPurchasedCourseNew.class);
                intent.putExtra("course_id", String.valueOf(subscribeList.get(postion).getCourseId()));
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (postion == subscribeList.size() - 1) {
                Intent intent = new Intent(ActivityHomePage.this, ActivityStudentCourseList.class);
                intent.putExtra("fromWhere", "student");
                intent.putExtra("type", type);
                startActivity(intent);
            }
        } else {
            // Positions 1 to size-2 are real assigned courses; the leading placeholder at 0
            // matches neither branch.
            if (postion > 0 && postion < list.size() - 1) {
                Intent intent = new Intent(mContext, ActivityCourseNew.class);
                intent.putExtra("course_id", String.valueOf(list.get(postion).getCourseId()));
                intent.putExtra("type", type);
                startActivity(intent);
            } else if (postion == list.size() - 1) {
                Intent intent = new Intent(ActivityHomePage.this, ActivityStudentCourseList.class);
                intent.putExtra("fromWhere", "student");
                intent.putExtra("type", type);
                startActivity(intent);
            }
        }
    }

    /**
     * Resends the stored test report, then marks the test submitted. A "demo test" goes through
     * updateTestStatus, and any other type through submitTest. When the second call succeeds, the
     * stored copy is overwritten with a model built from four empty strings. The report must be
     * stored, since its test id and type are read here.
     */
    public void sendReport(String json) {
        final QuestionModel[] questionModel = {new QuestionModel()};
        questionModel[0] = Utility.getQuestionFromGson(mContext);
        RetroClient retroClient = new RetroClient();
        retroClient.getApiService(this).studentTestActivity(client_user_id, questionModel[0].getTest_id(), json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The first call counts as accepted only when success equals 1; any other
                    // value ends the flow without marking the test.
                    double message = response.body().getSuccess();
                    if (message == 1) {
                        if (questionModel[0].getTest_type().equals("demo test")) {
                            retroClient.getApiService(getApplicationContext()).updateTestStatus(client_user_id, questionModel[0].getTest_id(), "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        String message = String.valueOf(response.body().getSuccess());
                                        // getSuccess is a double, so String.valueOf turns 1 into
                                        // "1.0", and that is the text compared here.
                                        if (message.equals("1.0")) {
                                            questionModel[0] = new QuestionModel("", "", "", "");
                                            Utility.addQuestionToGson(mContext, questionModel[0]);

                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });
                        } else {
                            retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, questionModel[0].getTest_id(), "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        String message = String.valueOf(response.body().getSuccess());
                                        if (message.equals("1.0")) {
                                            questionModel[0] = new QuestionModel("", "", "", "");
                                            Utility.addQuestionToGson(mContext, questionModel[0]);
                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });
                        }
                    }
                } else {
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Opens the attempt screen for the tapped test with fromWhere "normal_assignments" and the
     * test id, type and language as extras. The position is not used.
     */
    @Override
    public void onItemTestClick(int position, String testId, String testType, String languageType) {
        Intent intent = (new Intent(new Intent(mContext, ActivityHomeWorkAttempt.class)));
        intent.putExtra("fromWhere", "normal_assignments");
        intent.putExtra("test_id", testId);
        intent.putExtra("test_type", testType);
        intent.putExtra("language_type", languageType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
