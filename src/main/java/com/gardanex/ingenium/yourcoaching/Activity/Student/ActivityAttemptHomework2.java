/*
 * Runs a student's test attempt. It loads the test's questions grouped by subject and shows one
 * question at a time with answer controls. For each question it keeps a status, an answer, a
 * change count and the time spent, all in submissionArray; at the end it scores them and uploads
 * the result. onCreate picks a start path by test_type (load at once, a demo start or resume
 * check, or a live availability check), and each path ends in getQuestions, then showDialog,
 * showHomework and showQuestion. Taps pass through onClick to markAnswer, clearResponse and
 * setStatus, which rewrite submissionArray and move on through showQuestion, while movedToNext
 * credits elapsed time whenever a question is left, the screen pauses or the test is submitted.
 * submitHomework scores every record and hands JSON to sendReport, which marks the test submitted
 * and ends in a survey popup, an adaptive analysis screen or a return to the homework list.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterQuestionPalatte2;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSections2;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.Helper.ZoomLayout;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for the attempt screen that is also the click listener for its own buttons and option
 * views and the Html.ImageGetter; it passes itself to both adapters it creates.
 */
public class ActivityAttemptHomework2 extends BaseActivity implements View.OnClickListener, Html.ImageGetter{
    RecyclerView rv_question_palatte,rv_sections;
    RetroClient retroClient;
    TextView tv_timer,tv_question_no,tv_question_text,tv_option_a,tv_option_b,tv_option_c,tv_option_d,tv_option_aa,tv_option_bb,tv_option_cc,tv_option_dd;
    TextView tv_question_no_subjective;
    /**
     * currentQuestionId holds the literal text "null" until the first question is shown;
     * showQuestion, onPause and submitHomework test for that text before crediting time, so it
     * must not be set to a real null. Real ids are String.valueOf of a Double, e.g. 42 becomes
     * "42.0".
     */
    String current_question_type,currentQuestionId="null",previousQuestionId="null";
    MathView mv_question_text,mv_option_aa,mv_option_bb,mv_option_cc,mv_option_dd,mv_question_text_subjective;
    EditText et_answer_subjective;
    ImageView iv_show_questions;
    CardView cv_option_a,cv_option_b,cv_option_c,cv_option_d;
    Button button_next,button_clear_response,button_mark_for_review_and_next,button_submit,button_change_language;
    RelativeLayout rl_screen;
    LinearLayout ll_question_image,ll_question_description,ll_question_image_subjective,ll_option_a_image,ll_option_b_image,ll_option_c_image,ll_option_d_image,ll_options;
    AdapterQuestionPalatte2 adapterQuestionPalatte;
    AdapterSections2 adapterSections;
    ProgressDialog progressDialog;
    ScrollView sv_single,sv_subjective;
    ZoomLayout zoomLayout;
    /**
     * Chooses which fields mathjaxQuestion reads: "english" uses question_text and option_array,
     * "hindi" uses hindi_text and hindi_option_array. onCreate turns null and "both" into
     * "english".
     */
    String Language = "english";
    /**
     * option_order here holds the choice tapped in the post-submit survey built by showDesign and
     * is what its Submit sends; it stays null if no choice was tapped.
     */
    String test_id,test_type,option_order;
    String fromWhere,client_user_id;
    /**
     * startTime marks when the current question or the resumed screen began; movedToNext copies it
     * to previousStartTime, restarts it, and puts the elapsed span in milliseconds into seconds.
     */
    long previousStartTime,startTime,endTime,seconds;
    /**
     * Server result mapping each subject name to the list of that subject's question maps; its
     * keys are copied into arrayListSubject so a subject can be addressed by index.
     */
    Map mapArrayListSubjectQuestions;
    ArrayList<String> arrayListSubject = new ArrayList<>();
    /**
     * Every question id across all subjects, in load order; submitHomework walks submissionArray
     * by index through this list.
     */
    ArrayList<String> arrayListQuestionIDs = new ArrayList<>();
    /**
     * Per-question record keyed by question id. Each value is a map of strings: status, totalCount
     * (answer changes), finalAnswer ("E" for none), correctAnswer, totalTime in milliseconds and
     * questionType; submitHomework adds result and id. The code here swaps in a fresh map for each
     * update rather than editing a record in place.
     */
    Map submissionArray = new HashMap();

    static {
        // Lets AppCompat inflate vector drawables from resources on platforms without native
        // support; it runs once when the class loads, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Reads the launch extras and binds all views and listeners; it must run after setContentView,
     * since every findViewById depends on the layout being set.
     */
    public void init(){
        // fromWhere must be present, because it is compared with equalsIgnoreCase below and again
        // in showPopup and showDesign.
        fromWhere = getIntent().getStringExtra("fromWhere");
        test_id = getIntent().getStringExtra("test_id");
        test_type = getIntent().getStringExtra("test_type");
        // language_type may be absent; onCreate normalises Language after this method returns.
        Language = getIntent().getStringExtra("language_type");
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata",MODE_PRIVATE);
        // For public assignments the user id comes from the intent; otherwise it comes from the
        // "Mydata" preferences, falling back to the literal text "client_user_id" when none is
        // stored.
        if(fromWhere.equalsIgnoreCase("public_assignments")){
            client_user_id = getIntent().getStringExtra("client_user_id");
        }
        else{
            client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
        }
        iv_show_questions = findViewById(R.id.iv_show_questions);
        rv_question_palatte=findViewById(R.id.rv_question_palatte);
        rv_sections=findViewById(R.id.rv_sections);
        iv_show_questions.setOnClickListener(this);
        retroClient = new RetroClient();
        tv_timer = findViewById(R.id.tv_timer);
        tv_question_no = findViewById(R.id.tv_question_no);
        mv_question_text = findViewById(R.id.mv_question_text);
        tv_question_text = findViewById(R.id.tv_question_text);
        tv_option_a = findViewById(R.id.tv_option_a);
        tv_option_b = findViewById(R.id.tv_option_b);
        tv_option_c = findViewById(R.id.tv_option_c);
        tv_option_d = findViewById(R.id.tv_option_d);
        cv_option_a = findViewById(R.id.cv_option_a);
        cv_option_b = findViewById(R.id.cv_option_b);
        cv_option_c = findViewById(R.id.cv_option_c);
        cv_option_d = findViewById(R.id.cv_option_d);
        mv_option_aa = findViewById(R.id.mv_option_aa);
        mv_option_bb = findViewById(R.id.mv_option_bb);
        mv_option_cc = findViewById(R.id.mv_option_cc);
        mv_option_dd = findViewById(R.id.mv_option_dd);
        tv_option_aa = findViewById(R.id.tv_option_aa);
        tv_option_bb = findViewById(R.id.tv_option_bb);
        tv_option_cc = findViewById(R.id.tv_option_cc);
        tv_option_dd = findViewById(R.id.tv_option_dd);
        sv_single = findViewById(R.id.sv_single);
        sv_subjective = findViewById(R.id.sv_subjective);
        tv_question_no_subjective = findViewById(R.id.tv_question_no_subjective);
        mv_question_text_subjective = findViewById(R.id.mv_question_text_subjective);
        et_answer_subjective = findViewById(R.id.et_answer_subjective);
        ll_question_image = findViewById(R.id.ll_question_image);
        ll_question_image_subjective = findViewById(R.id.ll_question_image_subjective);
        ll_option_a_image = findViewById(R.id.ll_option_a_image);
        ll_option_b_image = findViewById(R.id.ll_option_b_image);
        ll_option_c_image = findViewById(R.id.ll_option_c_image);
        ll_option_d_image = findViewById(R.id.ll_option_d_image);
        ll_options = findViewById(R.id.ll_options);
        // Option taps are caught on the text views, not on the cards; onClick maps each view to
        // its letter A to D.
        tv_option_a.setOnClickListener(this);
        tv_option_b.setOnClickListener(this);
        tv_option_c.setOnClickListener(this);
        tv_option_d.setOnClickListener(this);
        rl_screen = findViewById(R.id.rl_screen);
        button_next = findViewById(R.id.button_next);
        button_clear_response = findViewById(R.id.button_clear_response);
        button_mark_for_review_and_next = findViewById(R.id.button_mark_for_review_and_next);
        button_submit = findViewById(R.id.button_submit);
        button_change_language = findViewById(R.id.button_change_language);
        button_next.setOnClickListener(this);
        button_clear_response.setOnClickListener(this);
        button_mark_for_review_and_next.setOnClickListener(this);
        button_submit.setOnClickListener(this);
        button_change_language.setOnClickListener(this);
        // One shared loading dialog: onCreate shows it, and the start paths and showDialog dismiss
        // it.
        progressDialog = new ProgressDialog(this);
        zoomLayout = findViewById(R.id.zoomLayout);
        ll_question_description = findViewById(R.id.ll_question_description);
    }

    /**
     * Answer currently chosen on screen: a letter for single choice, a comma list such as "E,A,C"
     * for multiple choice, or "E" for none. setStatus copies it into finalAnswer, so showQuestion
     * and changeSubject reset it and showQuestion restores it from a saved answer.
     */
    String optionMarked = "E";
    /**
     * Only the demo and live start paths create this timer; its onFinish submits without asking,
     * and onDestroy cancels it.
     */
    CountDownTimer countDownTimer;

    /**
     * Sets up the screen and chooses a start path by test_type: "homework" and "adaptive" hide the
     * timer and load questions at once, while "demo test" and "live test" first check timing with
     * the server. For any other value no questions are requested. The popup request runs in every
     * case, next to the start path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attempt_homework);
        Toast.makeText(this, "Init", Toast.LENGTH_LONG).show();
        init();
        // A missing language falls back to English; "both" also starts in English but reveals the
        // language switch, the only place this code makes that button visible.
        if(Language == null){
            Language = "english";
        }
        else{
            if(Language.equalsIgnoreCase("both")){
                Language = "english";
                button_change_language.setVisibility(View.VISIBLE);
            }
        }
        // The dialog stays up until a start path dismisses it: on failure, before a timing dialog,
        // or in showDialog once questions arrive.
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        // test_type must be present, since equals is called on it directly.
        if(test_type.equals("homework") || test_type.equals("adaptive")){
            tv_timer.setVisibility(View.INVISIBLE);
            getQuestions();
        }
        else if(test_type.equals("demo test")){
            checkDemoTest();
        }
        else if(test_type.equals("live test")){
            checkLiveTest();
        }
        getTestPopups();
    }

    Map popup_result = new HashMap();

    /**
     * Fetches the optional survey shown after submission and keeps its result map for showPopup.
     * On failure popup_result keeps its previous value, so showPopup takes the no-popup path if
     * nothing was fetched before.
     */
    public void getTestPopups(){
        retroClient.getApiService(ActivityAttemptHomework2.this).getTestPopups(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                popup_result = response.body().getResult();
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Asks the server whether the live test is open. The result carries status plus test_end_time
     * and current_time as numbers treated as seconds. Status "1" starts a countdown for the
     * remaining time and loads questions; any other status ends in an expired or not-started
     * dialog that closes the screen.
     */
    public void checkLiveTest(){
        retroClient.getApiService(ActivityAttemptHomework2.this).getTestAvailability(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(final Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Map map = response.body().getResult();
                String status = (String) map.get("status");
                // Numbers in the result map are read as Double, so both times must arrive as JSON
                // numbers.
                Double test_end_time = (Double) map.get("test_end_time");
                Double current_time = (Double) map.get("current_time");
                // The remaining time is cut to whole seconds before scaling to milliseconds: an
                // end 5400.7 seconds after the current time gives 5400, then 5,400,000 ms.
                long timer = (long)(test_end_time - current_time);
                timer = timer * 1000;
                if(status.equals("1")){
                    countDownTimer = new CountDownTimer(timer, 1000) {

                        public void onTick(long millisUntilFinished) {
                            // Shows days, hours, minutes and seconds, each as the total in that
                            // unit modulo 60: 5,400,000 ms gives 0 days, 1 hour, 90 % 60 = 30
                            // minutes and 5400 % 60 = 0 seconds, so "00:01:30:00".
                            String hms = String.format(Locale.getDefault(),"%02d:%02d:%02d:%02d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                            tv_timer.setText(hms);
                        }

                        public void onFinish() {
                            // Passing "true" makes submitHomework send the report at once instead
                            // of asking for confirmation.
                            submitHomework("true");
                        }

                    }.start();
                    // Questions are requested only once the timer has been started.
                    getQuestions();
                }
                else{
                    progressDialog.dismiss();
                    // For a closed test, a current time past the end means expired, and the test
                    // is reported as "expired" before closing; otherwise the test has not begun
                    // and the screen just closes.
                    if(current_time > test_end_time){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
                        builder.setTitle("This test is expired");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                calldialogApi();
                            }
                        });
                        // Dismissing the dialog by back or an outside tap takes the same expired
                        // path as the button.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                calldialogApi();
                            }
                        });
                        builder.show();
                    }
                    else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
                        builder.setTitle("This test is not started yet");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder.show();
                    }
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // Any network failure closes the screen, because the test cannot run without
                // knowing its time window.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Unable to load",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Records the test as "expired" for this user, then closes the screen whether the call
     * succeeds or fails.
     */
    public void calldialogApi(){
        retroClient.getApiService(ActivityAttemptHomework2.this).submitTest(client_user_id,test_id,"expired").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                finish();
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                finish();
            }
        });
    }

    /**
     * Checks this user's demo test. Status "started" means a run already exists: it is either
     * expired or resumed with the remaining time. Any other status asks the user to confirm,
     * records "started", then counts down the full duration.
     */
    public void checkDemoTest(){
        retroClient.getApiService(ActivityAttemptHomework2.this).getDemoTestEndTime(test_id,client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, final Response<SignUpAfterOtpResponse> response) {
                // final so the confirmation callback below can still read duration from it.
                final Map map = response.body().getResult();
                String status = (String) map.get("status");
                if(status.equals("started")){
                    Double test_end_time = (Double) map.get("test_end_time");
                    Double current_time = (Double) map.get("current_time");
                    progressDialog.dismiss();
                    if(current_time > test_end_time){
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
                        builder.setTitle("This test is expired");
                        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                calldialogApi();
                            }
                        });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                calldialogApi();
                            }
                        });
                        builder.show();
                    }
                    else{
                        // Same whole-second cut as the live test, but the display has no day
                        // field.
                        long timer = (long)(test_end_time - current_time);
                        timer = timer * 1000;
                        countDownTimer = new CountDownTimer(timer, 1000) {

                            public void onTick(long millisUntilFinished) {
                                // Hours, minutes and seconds each modulo 60: 3,725,000 ms is 3725
                                // seconds, shown as "01:02:05".
                                String hms = String.format(Locale.getDefault(),"%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                                tv_timer.setText(hms);
                            }

                            public void onFinish() {
                                submitHomework("true");
                            }

                        }.start();
                        getQuestions();
                    }
                }
                else{
                    // No run yet: the loading dialog stays behind this confirmation and is
                    // dismissed later by showDialog; Cancel closes the screen.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
                    LinearLayout linearLayout = new LinearLayout(ActivityAttemptHomework2.this);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    final TextView tv_total_questions = new TextView(ActivityAttemptHomework2.this);
                    LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv_total_questions.setText("Are you sure to start?");
                    tv_total_questions.setTextSize(18);
                    tv_total_questions.setPadding(70,50,70,0);
                    tv_total_questions.setLayoutParams(layoutParams);
                    linearLayout.addView(tv_total_questions);
                    builder.setView(linearLayout);
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }
                    });
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The start is recorded first; only its response starts the countdown
                            // and the question load, and on failure nothing further happens.
                            retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, test_id, "started").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    // duration from the first response is passed straight to
                                    // CountDownTimer, which counts milliseconds, so a duration of
                                    // 3,600,000 runs one hour.
                                    long timer = (long)(((double) map.get("duration")) - 0);
                                    countDownTimer = new CountDownTimer(timer, 1000) {

                                        public void onTick(long millisUntilFinished) {
                                            String hms = String.format(Locale.getDefault(),"%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                                            tv_timer.setText(hms);
                                        }

                                        public void onFinish() {
                                            submitHomework("true");
                                        }

                                    }.start();
                                    getQuestions();
                                }

                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });
                        }
                    });

                    builder.show();
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Unable to load",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Dismisses the loader and asks whether to attempt now. The count shown is
     * arrayListQuestionIDs.size(), i.e. questions across all subjects, while the list passed on
     * holds only the first subject's. The dialog cannot be dismissed by back or outside taps;
     * Later closes the screen and Attempt reveals the test layout.
     */
    public void showDialog(final ArrayList<Map> mapArrayListQuestion){
        progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
        builder.setTitle("Your homework is loaded");
        LinearLayout linearLayout = new LinearLayout(ActivityAttemptHomework2.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView tv_total_questions = new TextView(ActivityAttemptHomework2.this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_total_questions.setText("Total question: " + arrayListQuestionIDs.size());
        tv_total_questions.setPadding(100,30,0,0);
        tv_total_questions.setLayoutParams(layoutParams);
        linearLayout.addView(tv_total_questions);
        builder.setView(linearLayout);
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.setPositiveButton("Attempt", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The test layout is made visible only here, after the user agrees to attempt.
                rl_screen.setVisibility(View.VISIBLE);
                showHomework(mapArrayListQuestion);
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Rebuilds the question palette for one subject's list as a 10-column grid, selects its first
     * cell and shows question 0. showQuestion looks the list up again through
     * currentSubjectPosition, so that index must already point at the same subject, as
     * changeSubject and the first load ensure.
     */
    public void showHomework(ArrayList<Map> mapArrayListQuestion){
        adapterQuestionPalatte = new AdapterQuestionPalatte2(ActivityAttemptHomework2.this,mapArrayListQuestion,this);
        rv_question_palatte.setAdapter(adapterQuestionPalatte);
        rv_question_palatte.setLayoutManager(new GridLayoutManager(this,10));
        adapterQuestionPalatte.setSelectedPosition(0);
        adapterQuestionPalatte.notifyDataSetChanged();
        showQuestion(0);
    }

    /**
     * Renders the current question and all its options as one HTML string in a fresh MathJax
     * MathView inside zoomLayout, replacing any earlier view. It reads mapCurrentQuestion, so
     * showQuestion must have set it first; position only supplies the number shown, e.g. 0 shows
     * "1. ". The language switch calls this again to re-render in the other language.
     */
    public void mathjaxQuestion(int position){
        zoomLayout.removeAllViews();
        // MathView is built with the constructor that takes an AttributeSet, so one is made from
        // an XML resource parser.
        XmlResourceParser parser = getApplicationContext().getResources().getXml(R.xml.searchable);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        MathView mv_question_text_1 = new MathView(ActivityAttemptHomework2.this,attrs);
        mv_question_text_1.setHorizontalScrollBarEnabled(true);
        mv_question_text_1.setHorizontalFadingEdgeEnabled(true);
        mv_question_text_1.setClickable(true);
        mv_question_text_1.setEnabled(true);
        mv_question_text_1.setVerticalScrollBarEnabled(true);
        mv_question_text_1.setEngine(MathView.Engine.MATHJAX);
        // Full-width, weighted layout with side margins so the rendered HTML fills the zoom
        // container.
        linearParams.setMargins(30, 40, 30, 0);
        mv_question_text_1.setLayoutParams(linearParams);
        mv_question_text_1.setPadding(0, 20, 0, 0);
        StringBuilder question = new StringBuilder();
        // Multiple-choice questions get a bold notice line before the numbered text, telling the
        // user more than one option may be picked.
        if(current_question_type.equalsIgnoreCase("multiple")){
            question.append("<B>This is a multiple choice question.</B>");
            question.append("<br />");
        }
        Map mapCurrentQuestion2 = mapCurrentQuestion;
        ArrayList array_2 = new ArrayList();
        String question_text = "";
        // With a Language other than "english" or "hindi" the text stays empty and the option list
        // stays empty, so only the number is shown.
        if(Language.equalsIgnoreCase("english")){
            question_text = (String) mapCurrentQuestion2.get("question_text");
            array_2 = (ArrayList) mapCurrentQuestion2.get("option_array");
        }
        else if(Language.equalsIgnoreCase("hindi")){
            question_text = (String) mapCurrentQuestion2.get("hindi_text");
            array_2 = (ArrayList) mapCurrentQuestion2.get("hindi_option_array");
        }
        String question_image = (String) mapCurrentQuestion2.get("question_image");
        // Markup mentioning "Kruti Dev" is flattened to plain text with Html.fromHtml and passed
        // through KrutidevToUnicode; any other text keeps its HTML. Both branches then append the
        // same numbered line.
        if(question_text.contains("Kruti Dev")){
            question_text = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_text)));
            question.append("<B>" + (position + 1) + ". </B>" + question_text);
        }
        else{
            question.append("<B>" + (position + 1) + ". </B>" + question_text);
        }
        // The image URL is embedded as an img tag styled to keep its aspect ratio and shrink to
        // the view width.
        if(!TextUtils.isEmpty(question_image)){
            question.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                    "<img src=\"" + question_image + "\" /></body></html>");
        }
        // Each option goes on its own line, lettered by index A to D; an index past 3 keeps the
        // default label "A".
        for(int ii = 0; ii < array_2.size(); ii++){
            question.append("<br />");
            String option_order = "A";
            if(ii==0){
                option_order = "A";
            }
            else if(ii==1){
                option_order = "B";
            }
            else if(ii==2){
                option_order = "C";
            }
            else if(ii==3){
                option_order = "D";
            }
            Map map1 = (Map) array_2.get(ii);
            ArrayList array = (ArrayList) map1.get("option_text_array");
            String option = (String) map1.get("text");
            if(option.contains("Kruti Dev")){
                option = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(option)));
                question.append("<B><big>" + option_order + ". </big></B>" + option);
            }
            else{
                question.append("<B><big>" + option_order + ". </big></B>" + option);
            }
            // An option image, when present, is embedded under the option text with the same
            // scaling style as the question image.
            String image = (String) map1.get("image");
            if(!TextUtils.isEmpty(image)){
                question.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                        "<img src=\"" + image + "\" /></body></html>");
            }
        }
        // The whole string is set once and the view is added afterwards, so the container shows
        // nothing between the clear and this point.
        mv_question_text_1.setText(question.toString());
        zoomLayout.addView(mv_question_text_1);
    }

    /**
     * Html.ImageGetter hook that treats source as a local file path. When no drawable can be made,
     * setBounds fails on null and the catch lets null be returned to the caller.
     */
    @Override
    public Drawable getDrawable(final String source) {
        Drawable drawable = Drawable.createFromPath(source);
        try {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }catch (NullPointerException e){

        }

        return drawable;
    }

    /**
     * Fills one option in one of two modes chosen by created_at. Empty created_at means plain
     * TextViews built from option_text_array; otherwise the MathView shows the option's text
     * through MathJax. Each call sets visibility for all four options, so calling it for A to D in
     * turn, as showQuestion does, leaves them consistent.
     */
    public void setOptionText(MathView mv_option_text,TextView tv_option_text,Map option_map,String option_order,String created_at){
        // Both views are cleared first because the text mode appends rather than replaces.
        mv_option_text.setText("");
        tv_option_text.setText("");
        ArrayList array = (ArrayList) option_map.get("option_text_array");
        if(TextUtils.isEmpty(created_at)){
            tv_option_aa.setVisibility(View.VISIBLE);
            tv_option_bb.setVisibility(View.VISIBLE);
            tv_option_cc.setVisibility(View.VISIBLE);
            tv_option_dd.setVisibility(View.VISIBLE);
            mv_option_aa.setVisibility(View.GONE);
            mv_option_bb.setVisibility(View.GONE);
            mv_option_cc.setVisibility(View.GONE);
            mv_option_dd.setVisibility(View.GONE);

            // Even entries hold HTML text, odd entries hold base64 images
            ArrayList<Bitmap> bitmapList = new ArrayList<>();
            ArrayList<String> textList = new ArrayList<>();
            // A first pass decodes every image, and a second pass appends text and images in their
            // original order, using separate counters into the two lists.
            for(int i = 0; i < array.size(); i++){
                if(i % 2 == 0){
                    String option_text = (String) array.get(i);
                    String spilit[] = option_text.split("<img");
                    textList.add(option_text);
                }
                else{
                    String path = (String) array.get(i);
                    // Only the part before the first double quote is decoded, so anything from a
                    // closing quote onward is dropped.
                    String split[] = path.split("\"");
                    byte[] data = Base64.decode(split[0],Base64.DEFAULT);
                    // decodeByteArray gives null when the bytes are not an image.
                    bitmapList.add(BitmapFactory.decodeByteArray(data, 0, data.length));
                }
            }
            int bitmapint = 0,textint= 0;
            for(int i = 0; i <array.size(); i++){
                if(i % 2 == 0){
                    // The letter prefix, such as "A. ", goes before the first text piece only.
                    if(textint == 0){
                        tv_option_text.append(option_order + ". ");
                    }
                    String option_text = textList.get(textint);
                    Spannable html1;
                    // Text with inline img tags gets its images through a PicassoImageGetter bound
                    // to this view; other text is parsed as HTML without images.
                    if(option_text.contains("<img")){
                        PicassoImageGetter picassoImageGetter = new PicassoImageGetter(tv_option_text);
                        // Html.fromHtml with a flags argument exists from Android N; older devices
                        // use the form without flags.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html1 = (Spannable) Html.fromHtml(option_text, Html.FROM_HTML_MODE_LEGACY, picassoImageGetter, null);
                        }
                        else {
                            html1 = (Spannable) Html.fromHtml(option_text, picassoImageGetter, null);
                        }
                        tv_option_text.append(html1);
                    }
                    else{
                        tv_option_text.append(Html.fromHtml(option_text));
                    }
                    textint++;
                }
                else{
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String readme = " ";
                    builder.append(readme);
                    // The builder holds one space, so start is 1 and the ImageSpan covers [0,1):
                    // that space is drawn as the bitmap inline with the text.
                    int start = builder.toString().length();
                    builder.setSpan(new ImageSpan(bitmapList.get(bitmapint)), start - 1, start, 0);
                    bitmapint++;
                    tv_option_text.append(builder);
                }
            }
        }
        else{
            tv_option_aa.setVisibility(View.GONE);
            tv_option_bb.setVisibility(View.GONE);
            tv_option_cc.setVisibility(View.GONE);
            tv_option_dd.setVisibility(View.GONE);
            mv_option_aa.setVisibility(View.VISIBLE);
            mv_option_bb.setVisibility(View.VISIBLE);
            mv_option_cc.setVisibility(View.VISIBLE);
            mv_option_dd.setVisibility(View.VISIBLE);

            // The MathJax mode reads the option's text field only; it does not use
            // option_text_array or image here.
            String option_text = (String) option_map.get("text");
            mv_option_text.setHorizontalScrollBarEnabled(true);
            mv_option_text.setHorizontalFadingEdgeEnabled(true);
            mv_option_text.setClickable(true);
            mv_option_text.setEnabled(true);
            mv_option_text.setVerticalScrollBarEnabled(true);
            mv_option_text.setEngine(MathView.Engine.MATHJAX);
            // Same Kruti Dev flattening as the question text, followed by the same bold, enlarged
            // letter prefix.
            if(option_text.contains("Kruti Dev")){
                option_text = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(option_text)));
                mv_option_text.setText("<B><big>" + option_order + ". </big></B>" + option_text);
            }
            else{
                mv_option_text.setText("<B><big>" + option_order + ". </big></B>" + option_text);
            }
        }
    }

    /**
     * Loads this user's questions grouped by subject and seeds submissionArray with a default
     * record per question: status "Not viewed", finalAnswer "E", zero count and zero time.
     * Subjects and ids are only appended, never cleared, so it is meant to run once per screen.
     */
    public void getQuestions(){
        ApiService apiService = retroClient.getApiService(ActivityAttemptHomework2.this);
        Toast.makeText(this, test_id + client_user_id, Toast.LENGTH_LONG).show();
        Call<SignUpAfterOtpResponse> call = apiService.getTestQuestionsForStudent(test_id,client_user_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                mapArrayListSubjectQuestions = response.body().getResult();
                // The order in which subjects are added here fixes the section index used by every
                // other method.
                for(Object obj : mapArrayListSubjectQuestions.keySet()){
                    arrayListSubject.add(obj.toString());
                }
                for(int i = 0; i < arrayListSubject.size(); i++){
                    ArrayList<Map> arrayList = (ArrayList<Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(i));
                    for(int j = 0; j < arrayList.size(); j++){
                        Map map = (Map) arrayList.get(j);
                        // Ids arrive as numbers parsed into Double, so 42 becomes the key "42.0";
                        // showQuestion builds currentQuestionId the same way so the keys match.
                        String question_id = String.valueOf(((Double) map.get("question_id")));
                        // A missing answer or type becomes the text "null", since String.valueOf
                        // of a null object gives that text.
                        String correct_answer = String.valueOf((String) map.get("question_answer"));
                        String question_type = String.valueOf((String) map.get("question_type"));
                        arrayListQuestionIDs.add(question_id);
                        Map final_map = new HashMap();
                        final_map.put("status","Not viewed");
                        final_map.put("totalCount","0");
                        final_map.put("finalAnswer","E");
                        final_map.put("correctAnswer",correct_answer);
                        final_map.put("totalTime","0");
                        final_map.put("questionType",question_type);
                        // A question id repeated across subjects ends up with one entry here,
                        // holding the later defaults, but appears twice in arrayListQuestionIDs.
                        submissionArray.put(question_id,final_map);
                    }
                }
                // An empty result closes the screen after a short message.
                if(arrayListSubject.size() == 0){
                    Toast.makeText(getApplicationContext(),"No questions available",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    finish();
                }
                else{
                    // Sections are listed horizontally, and the first subject's questions go to
                    // the confirmation dialog.
                    ArrayList<Map> arrayList = (ArrayList<Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(0));
                    adapterSections = new AdapterSections2(getApplicationContext(),arrayListSubject,ActivityAttemptHomework2.this);
                    rv_sections.setAdapter(adapterSections);
                    rv_sections.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
                    showDialog(arrayList);
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(),"Unable to load",Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Routes taps. Option taps only record the choice through markAnswer; Next and Mark-for-review
     * go through setStatus, which saves optionMarked and moves on; Submit runs submitHomework with
     * confirmation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The arrow toggles the palette and flips its icon to match its visibility.
            case R.id.iv_show_questions:if(rv_question_palatte.getVisibility() == View.VISIBLE){
                iv_show_questions.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
                rv_question_palatte.setVisibility(View.GONE);
            }else{
                iv_show_questions.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
                rv_question_palatte.setVisibility(View.VISIBLE);
            }
                break;
            case R.id.button_change_language:
                // The switch alternates between the two languages and re-renders through
                // mathjaxQuestion, the MathView path; its label names the language a further tap
                // will show.
                if(Language.equalsIgnoreCase("english")){
                    Language = "hindi";
                    button_change_language.setText("View in English");
                }
                else if(Language.equalsIgnoreCase("hindi")){
                    Language = "english";
                    button_change_language.setText("View in Hindi");
                }
                mathjaxQuestion(currentQuestionPosition);
                break;
            case R.id.tv_option_a:
                markAnswer(currentQuestionId,"A");
                break;
            case R.id.tv_option_b:
                markAnswer(currentQuestionId,"B");
                break;
            case R.id.tv_option_c:
                markAnswer(currentQuestionId,"C");
                break;
            case R.id.tv_option_d:
                markAnswer(currentQuestionId,"D");
                break;
            case R.id.button_clear_response:
                // Clearing keeps the question at "Viewed" so it still counts as seen in the submit
                // summary.
                clearResponse("Viewed",currentQuestionId);
                break;
            case R.id.button_mark_for_review_and_next:
                // Mark-for-review saves "Answered and review", which setStatus turns into "Review"
                // when nothing is chosen.
                setStatus("Answered and review",currentQuestionId,"Marked");
                break;
            // Next saves "Attempted", which setStatus turns into "Viewed" when nothing is chosen.
            case R.id.button_next:setStatus("Attempted",currentQuestionId,"Attempted");
                break;
            case R.id.button_submit:
                submitHomework("false");
                break;
        }
    }

    /**
     * Switches to the subject at position and shows its first question. currentSubjectPosition
     * must be set before showHomework because showQuestion looks the question up through it; the
     * on-screen answer is cleared first so nothing carries over from the previous subject.
     */
    public void changeSubject(int position){
        optionMarked = "E";
        currentSubjectPosition = position;
        showHomework((ArrayList<Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(position)));
        //Call showQuestion(0) in showHomework
    }

    /**
     * Records a tapped option and recolours the cards. Single choice replaces the stored answer,
     * bumping totalCount only when it changes. Multiple choice appends the letter to the stored
     * comma list, e.g. "E" then ",A" gives "E,A" and then "E,A,B"; tapping a letter already
     * present only repaints from the stored list. Status is left alone; Next or Mark-for-review
     * sets it.
     */
    public void markAnswer(String question_id,String ansewr_marked){
        Map map = (Map) submissionArray.get(question_id);
        String totalCount = (String) map.get("totalCount");
        String status = (String) map.get("status");
        String correctAnswer = (String) map.get("correctAnswer");
        String question_type = (String) map.get("questionType");
        String final_answer = (String) map.get("finalAnswer");
        Integer count;
        // count is computed on every call but stored only when the answer actually changes.
        count = Integer.parseInt(totalCount) + 1;
        String totalTime = (String) map.get("totalTime");
        // All cards go grey first, so only the chosen letters end up black.
        cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        if(question_type.equalsIgnoreCase("multiple")){
            ArrayList<String> options_array = new ArrayList<>(Arrays.asList(final_answer.split(",")));
            // contains checks the letter within the stored text, so a repeat tap keeps the answer
            // and sets optionMarked to match it.
            if(final_answer.contains(ansewr_marked)){
                optionMarked = final_answer;
                if(final_answer.contains("A")){
                    cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                if(final_answer.contains("B")){
                    cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                if(final_answer.contains("C")){
                    cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                if(final_answer.contains("D")){
                    cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
            }
            else{
                String new_answer = "";
                // The letter follows a comma even when the stored answer is the "E" placeholder;
                // scoring in submitHomework looks only for the letters A to D.
                new_answer = final_answer + "," +ansewr_marked;
                new_answer.replace("E","");
                if(new_answer.contains("A")){
                    cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                if(new_answer.contains("B")){
                    cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                if(new_answer.contains("C")){
                    cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                if(new_answer.contains("D")){
                    cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.black));
                }
                else{
                    cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                }
                Map final_map = new HashMap();
                final_map.put("status",status);
                final_map.put("totalCount",String.valueOf(count));
                final_map.put("finalAnswer",new_answer);
                final_map.put("totalTime",totalTime);
                final_map.put("correctAnswer",correctAnswer);
                final_map.put("questionType",question_type);
                submissionArray.put(question_id,final_map);
                optionMarked = new_answer;
            }
        }
        else{
            // Single choice takes the tapped letter at once, so Next saves it even when it matches
            // what was stored.
            optionMarked = ansewr_marked;
            if(ansewr_marked.equals("A")){
                cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.black));
            }else if(ansewr_marked.equals("B")){
                cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.black));
            }else if(ansewr_marked.equals("C")){
                cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.black));
            }else if(ansewr_marked.equals("D")){
                cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.black));
            }
            // Tapping the letter already stored writes nothing, so totalCount counts changes, not
            // taps.
            if(!final_answer.equals(ansewr_marked)){
                Map final_map = new HashMap();
                final_map.put("status",status);
                final_map.put("totalCount",String.valueOf(count));
                final_map.put("finalAnswer",ansewr_marked);
                final_map.put("totalTime",totalTime);
                final_map.put("correctAnswer",correctAnswer);
                final_map.put("questionType",question_type);
                submissionArray.put(question_id,final_map);
            }
        }
    }

    /**
     * Drops the answer for question_id: finalAnswer goes back to "E" and status becomes
     * status_marked, while count and time are kept. It also greys the cards and empties the
     * subjective box, whichever question type is showing, and resets optionMarked so a later Next
     * does not save an old choice.
     */
    public void clearResponse(String status_marked,String question_id){
        Map map = (Map) submissionArray.get(question_id);
        String totalCount = (String) map.get("totalCount");
        String correctAnswer = (String) map.get("correctAnswer");
        String question_type = (String) map.get("questionType");
        String totalTime = (String) map.get("totalTime");
        cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
        et_answer_subjective.setText("");
        Map final_map = new HashMap();
        final_map.put("status",status_marked);
        final_map.put("totalCount",totalCount);
        final_map.put("finalAnswer","E");
        final_map.put("totalTime",totalTime);
        final_map.put("correctAnswer",correctAnswer);
        final_map.put("questionType",question_type);
        submissionArray.put(question_id,final_map);
        optionMarked = "E";
    }

    /**
     * Saves the on-screen answer with the given status, then moves on. With no answer
     * (optionMarked "E", or an empty subjective box) the status falls back by marked: "Attempted"
     * gives "Viewed", anything else gives "Review". For example, Mark-for-review with B chosen
     * saves "Answered and review" and "B".
     */
    public void setStatus(String status,String question_id,String marked){
        Map map = (Map) submissionArray.get(question_id);
        String totalCount = (String) map.get("totalCount");
        String correctAnswer = (String) map.get("correctAnswer");
        String question_type = (String) map.get("questionType");
        String totalTime = (String) map.get("totalTime");

        Map final_map = new HashMap();
        // current_question_type is compared exactly here; any type other than the three listed
        // leaves finalAnswer out of the saved map.
        if(current_question_type.equals("single")){
            if(optionMarked.equals("E")){
                if(marked.equals("Attempted")){
                    status = "Viewed";
                }
                else{
                    status = "Review";
                }
            }
            final_map.put("finalAnswer",optionMarked);
        }
        else if(current_question_type.equals("multiple")){
            if(optionMarked.equals("E")){
                if(marked.equals("Attempted")){
                    status = "Viewed";
                }
                else{
                    status = "Review";
                }
            }
            final_map.put("finalAnswer",optionMarked);
        }
        else if(current_question_type.equals("subjective")){
            // The subjective answer comes straight from the text box; empty text is saved as "E".
            String final_answer = et_answer_subjective.getText().toString();
            if(TextUtils.isEmpty(final_answer)){
                if(marked.equals("Attempted")){
                    status = "Viewed";
                }
                else{
                    status = "Review";
                }
                final_answer = "E";
            }
            final_map.put("finalAnswer",final_answer);
        }
        final_map.put("status",status);
        final_map.put("totalCount",totalCount);
        final_map.put("totalTime",totalTime);
        final_map.put("correctAnswer",correctAnswer);
        final_map.put("questionType",question_type);
        submissionArray.put(question_id,final_map);
        // From the last question of a subject, go to the next subject's first question, wrapping
        // from the last subject back to subject 0; otherwise step to the next question in this
        // subject. For example, with two subjects of 5 questions, Next on subject 1 question 4
        // moves to subject 0 question 0.
        ArrayList<Map> list = (ArrayList<Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(currentSubjectPosition));
        if(currentQuestionPosition == (list.size() - 1)){
            if(currentSubjectPosition == (arrayListSubject.size() - 1)){
                currentSubjectPosition = 0;
            }
            else{
                currentSubjectPosition = currentSubjectPosition + 1;
            }
            changeSubject(currentSubjectPosition);
            // The section strip is updated after changeSubject so its highlight matches the
            // subject now shown.
            adapterSections.setSelectedPosition(currentSubjectPosition);
            adapterSections.notifyDataSetChanged();
        }
        else{
            // The palette highlight moves before the question is drawn, keeping both on the same
            // index.
            adapterQuestionPalatte.setSelectedPosition(currentQuestionPosition + 1);
            adapterQuestionPalatte.notifyDataSetChanged();
            showQuestion(currentQuestionPosition + 1);
        }
    }

    /**
     * Credits the time since startTime to question_id and restarts the clock. For example,
     * startTime 10,000 and now 25,000 adds 15,000 ms, turning a totalTime of "0" into "15000". A
     * question still "Not viewed" when left becomes "Viewed"; other statuses and the answer are
     * kept.
     */
    public void movedToNext(String question_id){
        previousStartTime = startTime;
        startTime = System.currentTimeMillis();
        seconds = (startTime - previousStartTime);
        Map map = (Map) submissionArray.get(question_id);
        String totalCount = (String) map.get("totalCount");
        String correctAnswer = (String) map.get("correctAnswer");
        String question_type = (String) map.get("questionType");
        String status = (String) map.get("status");
        String final_answer = (String) map.get("finalAnswer");
        // totalTime must hold digits only, since it is parsed as a long before adding.
        long timeTaken = Long.parseLong((String) map.get("totalTime")) + seconds;
        if(status.equals("Not viewed")){
            status = "Viewed";
        }
        String totalTime = String.valueOf(timeTaken);
        Map final_map = new HashMap();
        final_map.put("status",status);
        final_map.put("totalCount",totalCount);
        final_map.put("finalAnswer",final_answer);
        final_map.put("totalTime",totalTime);
        final_map.put("correctAnswer",correctAnswer);
        final_map.put("questionType",question_type);
        submissionArray.put(question_id,final_map);
    }

    /**
     * Question map last picked by showQuestion; mathjaxQuestion reads it to render.
     */
    Map mapCurrentQuestion;
    /**
     * Index within the current subject's list; setStatus uses it to decide whether to step or
     * change subject.
     */
    int currentQuestionPosition = 0;
    /**
     * Index into arrayListSubject for the subject now shown.
     */
    int currentSubjectPosition = 0;

    /**
     * Shows question position of the current subject. It first hides the keyboard and credits time
     * to the question being left, then restarts the clock and loads the new question's record.
     * Single and multiple choice use the options layout; subjective uses a text box. A saved
     * answer is redrawn only for a status other than "Not viewed", "Viewed" and "Review".
     */
    public void showQuestion(int position){

        XmlResourceParser parser = getApplicationContext().getResources().getXml(R.xml.searchable);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        // The keyboard from the subjective box is hidden so it does not cover the next question.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        currentQuestionPosition = position;
        // The "null" text means no question has been shown yet, so there is no time to credit.
        if(!currentQuestionId.equals("null")){
            movedToNext(currentQuestionId);
        }
        previousQuestionId = currentQuestionId;
        startTime = System.currentTimeMillis();
        // The list is fetched through currentSubjectPosition, so position must be valid for that
        // subject.
        ArrayList<Map> arrayList = (ArrayList<Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(currentSubjectPosition));
        mapCurrentQuestion = (Map) arrayList.get(position);
        current_question_type = (String) mapCurrentQuestion.get("question_type");
        // Built the same way as in getQuestions so it finds the matching submissionArray entry.
        currentQuestionId = String.valueOf((Double) mapCurrentQuestion.get("question_id"));
        if(current_question_type.equals("single") || current_question_type.equals("multiple")){
            ll_options.setVisibility(View.VISIBLE);
            ll_option_a_image.removeAllViews();
            ll_option_b_image.removeAllViews();
            ll_option_c_image.removeAllViews();
            ll_option_d_image.removeAllViews();
            // Image containers are emptied first because images are added, not replaced, further
            // down.
            ll_question_image.removeAllViews();
            mv_question_text.setText("");
            tv_question_text.setText("");
            // optionMarked is reset here and restored from the saved answer below, so setStatus
            // saves exactly what is shown.
            optionMarked = "E";
            Map map = (Map) submissionArray.get(currentQuestionId);
            String final_answer = (String) map.get("finalAnswer");
            String status = (String) map.get("status");

            cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
            cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
            cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
            cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
            if(!status.equals("Not viewed") && !status.equals("Viewed") && !status.equals("Review")){
                if(current_question_type.equalsIgnoreCase("multiple")){
                    // Multiple choice restores the whole saved list, so further taps append to it.
                    optionMarked = final_answer;
                    if(final_answer.contains("A")){
                        cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }
                    else{
                        cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                    }
                    if(final_answer.contains("B")){
                        cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }
                    else{
                        cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                    }
                    if(final_answer.contains("C")){
                        cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }
                    else{
                        cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                    }
                    if(final_answer.contains("D")){
                        cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }
                    else{
                        cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.light_grey));
                    }
                }
                else{
                    if(final_answer.equals("A")){
                        optionMarked = "A";
                        cv_option_a.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }else if(final_answer.equals("B")){
                        optionMarked = "B";
                        cv_option_b.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }else if(final_answer.equals("C")){
                        optionMarked = "C";
                        cv_option_c.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }else if(final_answer.equals("D")){
                        optionMarked = "D";
                        cv_option_d.setCardBackgroundColor(getResources().getColor(R.color.black));
                    }
                }
            }
            tv_question_no.setText("Question: " + Html.fromHtml(String.valueOf(position + 1)));
            String question_image = (String) mapCurrentQuestion.get("question_image");
            String created_at = (String) mapCurrentQuestion.get("created_at");
            // Empty created_at selects TextView rendering from question_text_array, with the same
            // alternating text and base64 image layout as the options; otherwise the MathJax view
            // is used and the description block is hidden.
            if(TextUtils.isEmpty(created_at)){
                tv_question_text.setVisibility(View.VISIBLE);
                mv_question_text.setVisibility(View.GONE);
                ArrayList<Bitmap> bitmapList = new ArrayList<>();
                ArrayList<String> textList = new ArrayList<>();
                ArrayList array = (ArrayList) mapCurrentQuestion.get("question_text_array");
                for(int i = 0; i < array.size(); i++){
                    if(i % 2 == 0){
                        String option_text = (String) array.get(i);
                        String spilit[] = option_text.split("<img");
                        textList.add(option_text);
                    }
                    else{
                        String path = (String) array.get(i);
                        // As with options, only the part before the first double quote is decoded.
                        String split[] = path.split("\"");
                        byte[] data = Base64.decode(split[0],Base64.DEFAULT);
                        bitmapList.add(BitmapFactory.decodeByteArray(data, 0, data.length));
                    }
                }
                int bitmapint = 0,textint= 0;
                for(int i = 0; i <array.size(); i++){
                    if(i % 2 == 0){
                        String option_text = textList.get(textint);
                        Spannable html1;
                        if(option_text.contains("<img")){
                            PicassoImageGetter picassoImageGetter = new PicassoImageGetter(tv_question_text);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                html1 = (Spannable) Html.fromHtml(option_text, Html.FROM_HTML_MODE_LEGACY, picassoImageGetter, null);
                            }
                            else {
                                html1 = (Spannable) Html.fromHtml(option_text, picassoImageGetter, null);
                            }
                            tv_question_text.append(html1);
                        }
                        else{
                            tv_question_text.append(Html.fromHtml(option_text));
                        }
                        textint++;
                    }
                    else{
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String readme = " ";
                        builder.append(readme);
                        int start = builder.toString().length();
                        // Same one-space ImageSpan: start is 1 and the span covers [0,1).
                        builder.setSpan(new ImageSpan(bitmapList.get(bitmapint)), start - 1, start, 0);
                        bitmapint++;
                        tv_question_text.append(builder);
                    }
                }
            }
            else{
                mathjaxQuestion(position);
                ll_question_description.setVisibility(View.GONE);
            }

            sv_single.setVisibility(View.VISIBLE);
            sv_subjective.setVisibility(View.GONE);
            // option_array must hold at least four maps; options A to D are read by fixed index.
            ArrayList array = (ArrayList) mapCurrentQuestion.get("option_array");

            setOptionText(mv_option_aa,tv_option_aa,(Map) array.get(0),"A",created_at);
            setOptionText(mv_option_bb,tv_option_bb,(Map) array.get(1),"B",created_at);
            setOptionText(mv_option_cc,tv_option_cc,(Map) array.get(2),"C",created_at);
            setOptionText(mv_option_dd,tv_option_dd,(Map) array.get(3),"D",created_at);

            String option_a_image = (String) ((Map)array.get(0)).get("image");
            String option_b_image = (String) ((Map)array.get(1)).get("image");
            String option_c_image = (String) ((Map)array.get(2)).get("image");
            String option_d_image = (String) ((Map)array.get(3)).get("image");

            // Question and option images are loaded by URL with Picasso into zoomable PhotoView
            // instances and added to containers cleared earlier in this method.
            if(!TextUtils.isEmpty(question_image)){
                PhotoView imageView1 = new PhotoView(ActivityAttemptHomework2.this);
                try{
                    if(question_image != null){
                        if(!question_image.equalsIgnoreCase("")){
                            PicassoProvider.get().load(question_image).into(imageView1);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                ll_question_image.addView(imageView1);
            }
            if(!TextUtils.isEmpty(option_a_image)){
                PhotoView imageView = new PhotoView(ActivityAttemptHomework2.this);
                try{
                    if(option_a_image != null){
                        if(!option_a_image.equalsIgnoreCase("")){
                            PicassoProvider.get().load(option_a_image).into(imageView);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                ll_option_a_image.addView(imageView);
            }
            if(!TextUtils.isEmpty(option_b_image)){
                PhotoView imageView = new PhotoView(ActivityAttemptHomework2.this);
                try{
                    if(option_b_image != null){
                        if(!option_b_image.equalsIgnoreCase("")){
                            PicassoProvider.get().load(option_b_image).into(imageView);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                ll_option_b_image.addView(imageView);
            }
            if(!TextUtils.isEmpty(option_c_image)){
                PhotoView imageView = new PhotoView(ActivityAttemptHomework2.this);
                try{
                    if(option_c_image != null){
                        if(!option_c_image.equalsIgnoreCase("")){
                            PicassoProvider.get().load(option_c_image).into(imageView);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                ll_option_c_image.addView(imageView);
            }
            if(!TextUtils.isEmpty(option_d_image)){
                PhotoView imageView = new PhotoView(ActivityAttemptHomework2.this);
                try{
                    if(option_d_image != null){
                        if(!option_d_image.equalsIgnoreCase("")){
                            PicassoProvider.get().load(option_d_image).into(imageView);
                        }
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                ll_option_d_image.addView(imageView);
            }
        }
        else if(current_question_type.equals("subjective")){
            ll_question_image_subjective.removeAllViews();
            et_answer_subjective.setText("");
            // Options are hidden with INVISIBLE, not GONE, so they still take space in the layout.
            ll_options.setVisibility(View.INVISIBLE);
            sv_subjective.setVisibility(View.VISIBLE);
            sv_single.setVisibility(View.GONE);
            Map map = (Map) submissionArray.get(currentQuestionId);
            String final_answer = (String) map.get("finalAnswer");
            String status = (String) map.get("status");
            // The typed answer is restored under the same status rule as for choice questions.
            if(!status.equals("Not viewed") && !status.equals("Viewed") && !status.equals("Review")){
                et_answer_subjective.setText(final_answer);
            }

            StringBuilder question = new StringBuilder();
            tv_question_no_subjective.setText("Question: " + Html.fromHtml(String.valueOf(position + 1)));
            // The subjective question reads question_text whatever Language is set, and shows it
            // through MathJax with any image embedded as HTML.
            String question_text = (String) mapCurrentQuestion.get("question_text");
            if(question_text.contains("Kruti Dev")){
                question_text = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_text)));
                question.append("<B>" + (position + 1) + ". </B>" + question_text);
            }
            else{
                question.append("<B>" + (position + 1) + ". </B>" + question_text);
            }
            String question_image = (String) mapCurrentQuestion.get("question_image");

            if(!TextUtils.isEmpty(question_image)){
                question.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                        "<img src=\"" + question_image + "\" /></body></html>");
            }
            mv_question_text_subjective.setText(question.toString());
            mv_question_text_subjective.setHorizontalScrollBarEnabled(true);
            mv_question_text_subjective.setHorizontalFadingEdgeEnabled(true);
            mv_question_text_subjective.setClickable(true);
            mv_question_text_subjective.setEnabled(true);
            mv_question_text_subjective.setVerticalScrollBarEnabled(true);
            mv_question_text_subjective.setEngine(MathView.Engine.MATHJAX);
        }
    }

    /**
     * Credits time on the current question, scores every question, rewrites each record with
     * result and id, and turns submissionArray into JSON with Gson. With "true" (the timer ran
     * out) the JSON is sent at once; any other value shows a summary of status counts that cannot
     * be dismissed by back or outside taps, and only Submit sends it.
     */
    public void submitHomework(String autoamtically_submitted){
        int not_viewed_count = 0,viewed_count = 0,attempted_count = 0,marked_count = 0,review_count = 0;
        if(!currentQuestionId.equals("null")){
            movedToNext(currentQuestionId);
        }
        // The loop runs submissionArray.size() times and reads ids from arrayListQuestionIDs by
        // index, so both must hold the same ids; repeated ids make the list longer than the map.
        for(int i = 0; i < submissionArray.size(); i++){
            String question_id = arrayListQuestionIDs.get(i);
            Map map = (Map) submissionArray.get(question_id);
            String correct_answer = (String) map.get("correctAnswer");
            String final_answer = (String) map.get("finalAnswer");
            String question_type = (String) map.get("questionType");
                String status = (String) map.get("status");
                String totalTime = (String) map.get("totalTime");
                String totalCount = (String) map.get("totalCount");
                String result = "0";
                StringBuilder mark_array = new StringBuilder();
                // Single choice: brackets and spaces are stripped from the key and it is split on
                // commas, and any match scores 1. For example, "[A, C]" becomes ["A","C"], so a
                // saved "C" scores 1.
                if(question_type.equals("single")){
                    String correct_options = correct_answer.replace("[","");
                    correct_options = correct_options.replace("]","");
                    correct_options = correct_options.replace(" ","");
                    ArrayList<String> array;
                    array = new ArrayList<>(Arrays.asList(correct_options.split(",")));
                    for(int j = 0; j < array.size(); j++){
                        String correctAnswer = array.get(j);
                        if(final_answer.equals(correctAnswer)){
                            result = "1";
                        }
                    }
                }
                else if (question_type.equals("multiple")){
                    // Multiple choice: the letters found in the saved answer are rebuilt in A to D
                    // order, e.g. "E,C,A" gives "[A,C]"; duplicates and "E" drop out.
                    mark_array.append("[");
                    if(final_answer.contains("A")){
                        if(mark_array.toString().equalsIgnoreCase("[")){
                            mark_array.append("A");
                        }
                        else{
                            mark_array.append(",A");
                        }
                    }
                    if(final_answer.contains("B")){
                        if(mark_array.toString().equalsIgnoreCase("[")){
                            mark_array.append("B");
                        }
                        else{
                            mark_array.append(",B");
                        }
                    }
                    if(final_answer.contains("C")){
                        if(mark_array.toString().equalsIgnoreCase("[")){
                            mark_array.append("C");
                        }
                        else{
                            mark_array.append(",C");
                        }
                    }
                    if(final_answer.contains("D")){
                        if(mark_array.toString().equalsIgnoreCase("[")){
                            mark_array.append("D");
                        }
                        else{
                            mark_array.append(",D");
                        }
                    }
                    mark_array.append("]");
                    // The rebuilt text must equal correct_answer apart from letter case, so a key
                    // written "[A,C]" matches, but one with spaces after the commas does not.
                    if(mark_array.toString().equalsIgnoreCase(correct_answer)){
                        result = "1";
                    }
                }
                else if (question_type.equals("subjective")){
                    // Subjective answers match after trimming both sides and ignoring case, so "
                    // Paris " matches "paris".
                    String answer_marked = final_answer.trim();
                    if(answer_marked.equalsIgnoreCase(correct_answer.trim())){
                        result = "1";
                    }
                }
                // Each record adds to exactly one of the five counters shown in the confirmation
                // dialog.
                if(status.equals("Not viewed")){
                    not_viewed_count++;
                    long milliseconds = Long.parseLong(totalTime);
                }
                else if(status.equals("Viewed")){
                    long milliseconds = Long.parseLong(totalTime);
                    viewed_count++;
                }
                else if(status.equals("Attempted")){
                    long milliseconds = Long.parseLong(totalTime);
                    attempted_count++;
                }
                else if(status.equals("Answered and review")){
                    long milliseconds = Long.parseLong(totalTime);
                    marked_count++;
                }
                else if(status.equals("Review")){
                    long milliseconds = Long.parseLong(totalTime);
                    review_count++;
                }
                Map final_map = new HashMap();
                final_map.put("status",status);
                final_map.put("totalCount",totalCount);
                // For multiple choice the saved answer is replaced by the rebuilt list, so an
                // untouched "E" is sent as "[]".
                if(question_type.equalsIgnoreCase("multiple")){
                    final_map.put("finalAnswer",mark_array.toString());
                }
                else{
                final_map.put("finalAnswer",final_answer);
                }
                final_map.put("totalTime",totalTime);
                final_map.put("correctAnswer",correct_answer);
                final_map.put("questionType",question_type);
                final_map.put("result",result);
                final_map.put("id",arrayListQuestionIDs.get(i));
                submissionArray.put(arrayListQuestionIDs.get(i),final_map);
        }
        Gson gson = new Gson();
        // The whole map is serialised, keyed by question id, with every field as text.
        String json = gson.toJson(submissionArray);
        if(autoamtically_submitted.equalsIgnoreCase("true")){
            sendReport(json);
        }
        else{
            Log.d("StudentResult",json);
            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
            builder.setTitle("You are about to submit. Are you sure?");
            LinearLayout linearLayout = new LinearLayout(ActivityAttemptHomework2.this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            final TextView tv_not_viewed_count = new TextView(ActivityAttemptHomework2.this);
            final TextView tv_viewed_count = new TextView(ActivityAttemptHomework2.this);
            final TextView tv_attempted_count = new TextView(ActivityAttemptHomework2.this);
            final TextView tv_marked_count = new TextView(ActivityAttemptHomework2.this);
            final TextView tv_review_count = new TextView(ActivityAttemptHomework2.this);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_not_viewed_count.setText("Not viewed: " + not_viewed_count);
            tv_not_viewed_count.setPadding(100,30,0,0);
            tv_not_viewed_count.setLayoutParams(layoutParams);
            tv_viewed_count.setText("Viewed: " + viewed_count);
            tv_viewed_count.setPadding(100,30,0,0);
            tv_viewed_count.setLayoutParams(layoutParams);
            tv_attempted_count.setText("Attempted: " + attempted_count);
            tv_attempted_count.setPadding(100,30,0,0);
            tv_attempted_count.setLayoutParams(layoutParams);
            tv_marked_count.setText("Answered and review: " + marked_count);
            tv_marked_count.setPadding(100,30,0,0);
            tv_marked_count.setLayoutParams(layoutParams);
            tv_review_count.setText("Review: " + review_count);
            tv_review_count.setPadding(100,30,0,0);
            tv_review_count.setLayoutParams(layoutParams);
            linearLayout.addView(tv_not_viewed_count);
            linearLayout.addView(tv_viewed_count);
            linearLayout.addView(tv_attempted_count);
            linearLayout.addView(tv_marked_count);
            linearLayout.addView(tv_review_count);
            builder.setView(linearLayout);
            builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendReport(json);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Returns the live map itself, so changes by the caller reach the next submission.
     */
    public Map getSubmissionArray(){
        return submissionArray;
    }

    /**
     * Uploads the JSON report. On success 1 it records the test as "submitted", through
     * updateTestStatus for demo tests and submitTest otherwise; when that second call answers with
     * success "1.0", the test layout is hidden and the user moves on. A failed upload, or any
     * other success value, shows "Unable to submit" and leaves the user on the screen.
     */
    public void sendReport(String json){
        retroClient.getApiService(ActivityAttemptHomework2.this).studentTestActivity(client_user_id,test_id,json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(final Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if(response.body().getSuccess() == 1){
                    if(test_type.equals("demo test")){
                        retroClient.getApiService(getApplicationContext()).updateTestStatus(client_user_id, test_id, "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                // success is compared by its text form, which must read "1.0".
                                String success = String.valueOf(response.body().getSuccess());
                                if(success.equals("1.0")){
                                    rl_screen.setVisibility(View.GONE);
                                    showPopup();
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                            }
                        });
                    }
                    else {
                        retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, test_id, "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                String success = String.valueOf(response.body().getSuccess());
                                if (success.equals("1.0")) {
                                    rl_screen.setVisibility(View.GONE);
                                    // Adaptive tests skip the survey and go to their analysis
                                    // screen; every other type goes through showPopup.
                                    if(test_type.equalsIgnoreCase("adaptive")){
                                        getAdaptiveAnalysis();
                                    }
                                    else {
                                        showPopup();
                                    }
                                } else {
                                    // Other answers show a message only for HTTP 404.
                                    if (response.code() == 404) {
                                        Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                            }
                        });
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(),"Unable to submit",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Unable to submit",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs after submission. With no popup_text the user sees a message and is sent on; otherwise
     * the survey from showDesign runs first. Public assignments open ActivityShowHomework for this
     * test; other entries finish the activity held in ActivityStudentHomework.fa and start a new
     * ActivityStudentHomework.
     */
    public void showPopup(){
        String popup_text = (String) popup_result.get("popup_text");
        if(popup_text == null){
            Toast.makeText(ActivityAttemptHomework2.this,"Assignment submitted automatically",Toast.LENGTH_SHORT).show();
            if(fromWhere.equalsIgnoreCase("public_assignments")){
                finish();
                Intent intent = new Intent(ActivityAttemptHomework2.this, ActivityShowHomework.class);
                intent.putExtra("student_name", "Student");
                intent.putExtra("student_id", client_user_id);
                intent.putExtra("fromWhere", "student");
                intent.putExtra("test_id", test_id);
                intent.putExtra("test_name", "Public Assignment");
                intent.putExtra("language_type",Language);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            else {
                finish();
                // This path expects ActivityStudentHomework.fa to be set.
                ActivityStudentHomework.fa.finish();
                startActivity(new Intent(ActivityAttemptHomework2.this, ActivityStudentHomework.class));
            }
        }
        else {
            showDesign(this,popup_result);
        }
    }

    /**
     * Fetches this user's analysis; with permission "1" it shows a score such as "You have scored
     * 45/50" and closes on Okay or cancel; any other permission or a failure just closes.
     */
    public void showResultForPublicAssignment(){
        retroClient.getApiService(getApplicationContext()).getTestAnalysisForStudent(test_id, client_user_id).enqueue(new Callback<ResponseTestAnalysis>() {
            @Override
            public void onResponse(Call<ResponseTestAnalysis> call, Response<ResponseTestAnalysis> response) {
                String permission = response.body().getPermission();
                if(permission.equalsIgnoreCase("1")){
                    Map analysis = response.body().getAnalysis();
                    String total_marks = convertDoubleToString((Double) analysis.get("total_marks"));
                    String maximum_marks = convertDoubleToString((Double) analysis.get("maximum_marks"));
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
                    builder.setTitle("You have scored " + total_marks + "/" + maximum_marks);
                    builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    });
                    builder.show();
                }
                else{
                    finish();
                }
            }
            @Override
            public void onFailure(Call<ResponseTestAnalysis> call, Throwable t) {
                finish();
            }
        });
    }

    /**
     * Drops the last two characters of the Double's text, which removes ".0" from whole numbers:
     * 45.0 gives "45".
     */
    public String convertDoubleToString(Double total_marks){
        String total_marks_string = String.valueOf(total_marks);
        total_marks_string = total_marks_string.substring(0,total_marks_string.length() -2);
        return total_marks_string;
    }

    /**
     * Builds the post-submit survey dialog: the popup text plus four choice rows from popup_result
     * "options", which must hold at least four maps. Tapping a row highlights it, greys the rest
     * and stores its option_order; Submit sends that with the popup id. The dialog cannot be
     * dismissed without Submit, and success or failure of the send leads to the same navigation as
     * showPopup.
     */
    public void showDesign(final Context context,final Map popup_result){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Both fonts are loaded from assets and must exist there.
        Typeface tf_bold = Typeface.createFromAsset(context.getAssets(), "font/lato_bold.ttf");
        Typeface tf_regular = Typeface.createFromAsset(context.getAssets(), "font/lato_regular.ttf");
        params.setMargins(10, 10, 10, 10);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(50, 30, 50, 30);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tv_popup_text = new TextView(context);
        tv_popup_text.setTextSize(22);
        tv_popup_text.setGravity(Gravity.CENTER);
        tv_popup_text.setTextColor(context.getResources().getColor(R.color.grey));
        tv_popup_text.setTypeface(tf_bold);
        tv_popup_text.setText((String) popup_result.get("popup_text"));
        tv_popup_text.setPadding(50, 50, 50, 50);
        tv_popup_text.setLayoutParams(params);
        linearLayout.addView(tv_popup_text);

        // Each row is filled from the map at its index, so rows 1 to 4 match entries 0 to 3.
        final ArrayList option_array = (ArrayList) popup_result.get("options");
        final TextView tv_option_1 = new TextView(context);
        final TextView tv_option_2 = new TextView(context);
        final TextView tv_option_3 = new TextView(context);
        final TextView tv_option_4 = new TextView(context);

        tv_option_1.setTextSize(16);
        tv_option_1.setTextColor(context.getResources().getColor(R.color.grey));
        tv_option_1.setLayoutParams(params);
        tv_option_1.setPadding(50, 30, 50, 30);
        tv_option_1.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
        tv_option_1.setText((String) ((Map) option_array.get(0)).get("option_text"));
        tv_option_1.setTypeface(tf_regular);
        tv_option_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row tapped wins; its option_order replaces any earlier choice.
                option_order = (String) ((Map) option_array.get(0)).get("option_order");
                tv_option_1.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_option_1.setTextColor(context.getResources().getColor(R.color.white));
                tv_option_2.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_2.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_3.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_3.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_4.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_4.setTextColor(context.getResources().getColor(R.color.grey));
            }
        });

        tv_option_2.setTextSize(16);
        tv_option_2.setTextColor(context.getResources().getColor(R.color.grey));
        tv_option_2.setLayoutParams(params);
        tv_option_2.setPadding(50, 30, 50, 30);
        tv_option_2.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
        tv_option_2.setText((String) ((Map) option_array.get(1)).get("option_text"));
        tv_option_2.setTypeface(tf_regular);
        tv_option_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_order = (String) ((Map) option_array.get(1)).get("option_order");
                tv_option_2.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_option_2.setTextColor(context.getResources().getColor(R.color.white));
                tv_option_1.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_1.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_3.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_3.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_4.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_4.setTextColor(context.getResources().getColor(R.color.grey));
            }
        });

        tv_option_3.setTextSize(16);
        tv_option_3.setTextColor(context.getResources().getColor(R.color.grey));
        tv_option_3.setLayoutParams(params);
        tv_option_3.setPadding(50, 30, 50, 30);
        tv_option_3.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
        tv_option_3.setText((String) ((Map) option_array.get(2)).get("option_text"));
        tv_option_3.setTypeface(tf_regular);
        tv_option_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_order = (String) ((Map) option_array.get(2)).get("option_order");
                tv_option_3.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_option_3.setTextColor(context.getResources().getColor(R.color.white));
                tv_option_2.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_2.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_1.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_1.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_4.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_4.setTextColor(context.getResources().getColor(R.color.grey));
            }
        });

        tv_option_4.setTextSize(16);
        tv_option_4.setTextColor(context.getResources().getColor(R.color.grey));
        tv_option_4.setLayoutParams(params);
        tv_option_4.setPadding(50, 30, 50, 30);
        tv_option_4.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
        tv_option_4.setText((String) ((Map) option_array.get(3)).get("option_text"));
        tv_option_4.setTypeface(tf_regular);
        tv_option_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_order = (String) ((Map) option_array.get(3)).get("option_order");
                tv_option_4.setBackgroundResource(R.drawable.solid_text_view_background_blue);
                tv_option_4.setTextColor(context.getResources().getColor(R.color.white));
                tv_option_2.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_2.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_3.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_3.setTextColor(context.getResources().getColor(R.color.grey));
                tv_option_1.setBackgroundResource(R.drawable.stroke_text_view_background_grey);
                tv_option_1.setTextColor(context.getResources().getColor(R.color.grey));
            }
        });

        linearLayout.addView(tv_option_1);
        linearLayout.addView(tv_option_2);
        linearLayout.addView(tv_option_3);
        linearLayout.addView(tv_option_4);

        builder.setView(linearLayout);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // This local id shadows the field and always comes from the "Mydata" preferences,
                // even for public assignments.
                final String client_user_id;
                SharedPreferences sharedPreferences = context.getSharedPreferences("Mydata",MODE_PRIVATE);
                client_user_id = sharedPreferences.getString("client_user_id","client_user_id");
                // The popup id arrives as a Double and is sent as its text, e.g. 7 as "7.0";
                // option_order is null if no row was tapped.
                new RetroClient().getApiService(context).studentPopupActivity(client_user_id,String.valueOf((Double)popup_result.get("test_has_popup_id")),option_order).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        dialog.dismiss();
                        if(fromWhere.equalsIgnoreCase("public_assignments")){
                            finish();
                            Intent intent = new Intent(ActivityAttemptHomework2.this, ActivityShowHomework.class);
                            intent.putExtra("student_name", "Student");
                            intent.putExtra("student_id", client_user_id);
                            intent.putExtra("fromWhere", "student");
                            intent.putExtra("test_id", test_id);
                            intent.putExtra("test_name", "Public Assignment");
                            intent.putExtra("language_type",Language);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        else {
                            finish();
                            ActivityStudentHomework.fa.finish();
                            startActivity(new Intent(ActivityAttemptHomework2.this, ActivityStudentHomework.class));
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                        dialog.dismiss();
                        if(fromWhere.equalsIgnoreCase("public_assignments")){
                            finish();
                            Intent intent = new Intent(ActivityAttemptHomework2.this, ActivityShowHomework.class);
                            intent.putExtra("student_name", "Student");
                            intent.putExtra("student_id", client_user_id);
                            intent.putExtra("fromWhere", "student");
                            intent.putExtra("test_id", test_id);
                            intent.putExtra("test_name", "Public Assignment");
                            intent.putExtra("language_type",Language);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        else {
                            finish();
                            ActivityStudentHomework.fa.finish();
                            startActivity(new Intent(ActivityAttemptHomework2.this, ActivityStudentHomework.class));
                        }
                    }
                });
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Closes this screen and opens ActivityAdaptiveAnalysis with test_id; no request is made here.
     */
    public void getAdaptiveAnalysis(){
        finish();
        Intent intent = new Intent(ActivityAttemptHomework2.this,ActivityAdaptiveAnalysis.class);
        intent.putExtra("test_id",test_id);
        startActivity(intent);

    }

    /**
     * Back asks first: YES closes the screen without submitting, Cancel stays on the test.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAttemptHomework2.this);
        LinearLayout linearLayout = new LinearLayout(ActivityAttemptHomework2.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final TextView tv_total_questions = new TextView(ActivityAttemptHomework2.this);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_total_questions.setText("Are you sure to exit?");
        tv_total_questions.setTextSize(18);
        tv_total_questions.setPadding(70,50,70,0);
        tv_total_questions.setLayoutParams(layoutParams);
        linearLayout.addView(tv_total_questions);
        builder.setView(linearLayout);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Restarting the clock here pairs with onPause, which credits time up to the pause, so time
     * spent away from the screen is not counted.
     */
    @Override
    protected void onResume() {
        super.onResume();

        startTime = System.currentTimeMillis();
    }

    /**
     * Credits the time on the current question when the screen leaves the foreground, once a
     * question has been shown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(!currentQuestionId.equals("null")){
            movedToNext(currentQuestionId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Cancelling the countdown stops its onFinish from submitting after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }
}
