/*
 * Runs one attempt at a test or homework: it reads the test id, type, language and entry point
 * from the intent, checks timing with the server for live and demo tests, loads the questions
 * grouped by subject, and lets the student move through them before submitting a per-question
 * report. Each flow ends in getQuestionsList, either directly for homework and adaptive tests or
 * through setCountDown for timed ones. The subject strip, the question pager and the palette grid
 * all read from questionList, indexed by subPos for the subject and quePos for the question.
 * Status changes are written back with Utility.addQAToGson, and most handlers rebuild questionList
 * from Utility.retrieveQAFromGson before reading it. Submission turns every question into a detail
 * map keyed by its id, serialises it with Gson, sends it through sendReport, marks the test
 * submitted and navigates away.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityAdaptiveAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityShowHomework;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentHomework;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionPalatteAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.SubjectListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.local.QuestionModel;
import com.gardanex.ingenium.yourcoaching.Model.response.SubjectModel;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.OptionArray;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionList;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.QuestionListResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.questionList.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickListener;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickValueListener;
import com.gardanex.ingenium.yourcoaching.interfaces.QuestionItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each of the three listener interfaces supplies one callback. onItemSelectedValueClick works on
 * subject positions, onItemClick on palette positions together with the palette's own list, and
 * onQuestionItemClick on question positions within the current subject. Every adapter is given
 * this activity with setClickListener.
 */
public class ActivityHomeWorkAttempt extends BaseActivity implements ItemClickValueListener, ItemClickListener, QuestionItemClickListener {

    /**
     * These views are injected by ButterKnife.bind in onCreate and stay null until it runs, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.rvSubject)
    RecyclerView rvSubject;
    @BindView(R.id.tvSubjectName)
    AppCompatTextView tvSubjectName;
    @BindView(R.id.tvQuestionNo)
    AppCompatTextView tvQuestionNo;
    @BindView(R.id.btnSaveNext)
    AppCompatButton btnSaveNext;
    @BindView(R.id.btnClear)
    AppCompatButton btnClear;
    @BindView(R.id.llSectionQuestion)
    LinearLayout llSectionQuestion;
    @BindView(R.id.ivShowHide)
    AppCompatImageView ivShowHide;
    @BindView(R.id.btnFinish)
    AppCompatButton btnFinish;
    @BindView(R.id.tvChangeLanguage)
    AppCompatTextView tvChangeLanguage;
    @BindView(R.id.rvQuestion)
    RecyclerView rvQuestion;
    @BindView(R.id.rvQuestionPalette)
    RecyclerView rvQuestionPalette;
    @BindView(R.id.pbQuestion)
    ProgressBar pbQuestion;
    @BindView(R.id.rl_screen)
    LinearLayout rl_screen;

    /**
     * Built once in setSubjectSection over subjectModelArrayList. It is only notified afterwards
     * and is never replaced.
     */
    private SubjectListAdapter subjectListAdapter;
    /**
     * getQuestionsList clears and refills this same instance before calling notifyDataSetChanged.
     * onCreate replaces it only before setSubjectSection hands it to the adapter.
     */
    private ArrayList<SubjectModel> subjectModelArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Holds one Result per subject, each with its own QuestionList, and is read as
     * questionList.get(subPos).getQuestionList().get(quePos). Most handlers clear it and refill it
     * from Utility.retrieveQAFromGson, then save it back with Utility.addQAToGson after changing a
     * status.
     */
    ArrayList<Result> questionList = new ArrayList<>();
    /**
     * Receives the server response only on a language switch. Only its question text and option
     * text are copied into questionList, so progress already recorded is kept.
     */
    ArrayList<Result> tempQuestionList = new ArrayList<>();
    /**
     * Index of the subject entry last marked selected, so that the next subject tap can clear its
     * flag. It starts at 0.
     */
    private int pos = 0;
    /**
     * True while llSectionQuestion is visible. ivShowHide flips it.
     */
    private boolean show = true;
    private QuestionAdapter queAdapter;
    private QuestionPalatteAdapter adapter;
    /**
     * Maps each question id to its detail map and is filled in submitHomework. It lives for the
     * whole activity, so a second submission overwrites the entries that have the same ids.
     */
    private Map submissionArray;
    @BindView(R.id.tvTime)
    AppCompatTextView tvTime;
    @BindView(R.id.pbTime)
    CircularProgressIndicator pbTime;
    /**
     * The loading dialog. showProgress creates a new one on every call and hideProgress dismisses
     * only the one stored last.
     */
    private ProgressDialog dialog;
    /**
     * Set only by setCountDown for timed tests, and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * test_id, test_type and language come from the intent extras. client_user_id comes from the
     * intent or from shared preferences, depending on fromWhere.
     */
    private String test_id, client_user_id, test_type, language = null;

    /**
     * Milliseconds per second. It turns server time differences into a countdown length and is
     * also the timer's tick interval.
     */
    private static final int SECOND = 1000;
    private static final int MINUTE = 60 * 1000;
    private static final int HOUR = 60 * 60 * 1000;
    private static final int DAY = 24 * 60 * 60 * 1000;
    /**
     * Taken from the intent extra "fromWhere". It decides where client_user_id is read from and
     * which screen showPopup opens. It must not be null, because equalsIgnoreCase is called on it
     * in onCreate and in showPopup.
     */
    private String fromWhere;
    /**
     * Index of the subject currently shown. It is changed only by onItemSelectedValueClick.
     */
    private int subPos = 0;
    /**
     * Index of the current question within subject subPos. onItemClick and onQuestionItemClick
     * move it, and the language switch scrolls back to it.
     */
    private int quePos = 0;
    /**
     * A copy of the current subject's questions that backs the palette adapter. The handlers clear
     * and refill it in place before notifying the adapter.
     */
    private List<QuestionList> subQuestionList = new ArrayList<>();

    /**
     * Order matters here. Views are bound first, the intent and user id are resolved next, then
     * the subject adapter is created, and only then can a flow start that calls getQuestionsList.
     * test_type must not be null, since a switch on a null String throws NullPointerException. A
     * value outside the four cases starts no load at all.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attempt_homework_new);
        ButterKnife.bind(this);
        // Block screenshots and screen recording while the test is open
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        mContext = this;
        submissionArray = new HashMap();
        subjectModelArrayList = new ArrayList<>();
        if (getIntent() != null) {
            test_id = getIntent().getStringExtra("test_id");
            test_type = getIntent().getStringExtra("test_type");
            language = getIntent().getStringExtra("language_type");
            fromWhere = getIntent().getStringExtra("fromWhere");
        }

        // If the key is missing, the stored fallback used is the literal string "client_user_id".
        SharedPreferences sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Public assignments carry the student's id in the intent. Every other entry point uses
        // the id saved in the "Mydata" preferences.
        if (fromWhere.equalsIgnoreCase("public_assignments")) {
            client_user_id = getIntent().getStringExtra("client_user_id");
        } else {
            client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");
        }
        // This must run before any question load, because getQuestionsList calls
        // subjectListAdapter.notifyDataSetChanged and would fail on a null adapter.
        setSubjectSection();

        // A null or empty language becomes "english". "both" also becomes "english" and reveals
        // the language toggle. Any other value, such as "hindi", is sent as is, and the toggle
        // keeps its layout visibility.
        if (language == null || language.equalsIgnoreCase("")) {
            language = "english";
        } else {
            if (language.equalsIgnoreCase("both")) {
                language = "english";
                tvChangeLanguage.setVisibility(View.VISIBLE);
            }
        }
        switch (test_type) {
            // Live tests show the timer and ask the server whether the test is open. Questions
            // load only once setCountDown runs, because that method calls getQuestionsList.
            case "live test":
                tvTime.setVisibility(View.VISIBLE);
                pbTime.setVisibility(View.VISIBLE);
                checkTest("live");
                break;
            // These types are untimed and load their questions at once. INVISIBLE keeps the
            // timer's space in the layout, and the finish button checks pbTime's visibility to
            // decide how to submit.
            case "homework":
            case "adaptive":
                tvTime.setVisibility(View.INVISIBLE);
                pbTime.setVisibility(View.INVISIBLE);
                getQuestionsList("");
                break;
            // Demo tests are timed per student, so the server's start state decides between
            // resuming the countdown and asking the student to start.
            case "demo test":
                tvTime.setVisibility(View.VISIBLE);
                pbTime.setVisibility(View.VISIBLE);
                checkDemoTest();
                break;
        }

    }

    /**
     * During live and demo tests the back key only shows a notice. It returns false without
     * calling super, so the default back handling in Activity.onKeyUp does not run. Other keys in
     * timed tests are also swallowed, while untimed tests keep normal behaviour.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (test_type.equalsIgnoreCase("live test") || test_type.equalsIgnoreCase("demo test")) {
                openPopup();
                return false;
            } else {
                onBackPressed();
                return true;
            }
        } else if (test_type.equalsIgnoreCase("live test") || test_type.equalsIgnoreCase("demo test")) {
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * This dialog only informs. Both the Okay button and cancelling just dismiss it, and the
     * activity stays open.
     */
    private void openPopup() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(mContext, R.style.DialogCustomThemeNew);
        builder.setTitle("You can not go back during test.");
        builder.setPositiveButton("Okay", (di, i) -> {
            di.dismiss();
        });
        builder.setOnCancelListener(di -> di.dismiss());
        builder.show();
    }

    /**
     * Nothing is shown once the activity is finishing. The dialog cannot be cancelled by the user,
     * so every network path must call hideProgress itself.
     */
    public void showProgress() {
        if (!isFinishing()) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Does nothing when no dialog has been created yet or the last one has already been dismissed.
     */
    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Asks the server whether this student has started the demo test. A started test resumes its
     * countdown, or shows the expiry dialog if time has run out. Otherwise the student is asked to
     * confirm the start, and the server is told the test has begun before the countdown starts.
     */
    public void checkDemoTest() {
        showProgress();
        pbQuestion.setVisibility(View.VISIBLE);
        RetroClient retroClient = new RetroClient();
        retroClient.getApiService(this).getDemoTestEndTime(test_id, client_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, final Response<SignUpAfterOtpResponse> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    // The casts to double need Double values under these keys, which is what Gson
                    // produces for JSON numbers in an untyped Map. A missing "status" makes equals
                    // throw on null.
                    final Map map = response.body().getResult();
                    if (map.get("status").equals("started")) {
                        double test_end_time = (double) map.get("test_end_time");
                        double current_time = (double) map.get("current_time");
                        Log.d("test_end_time", String.valueOf(test_end_time));
                        Log.d("current_time", String.valueOf(current_time));
                        pbQuestion.setVisibility(View.INVISIBLE);
                        if (current_time > test_end_time) {
                            testExpiredDialog();
                        } else {
                            // The cast applies to the difference before it is multiplied. For
                            // example, end 1000.0 and current 940.7 give (long) 59.3 = 59, and 59
                            // × 1000 = 59,000 ms.
                            long t = (long) (test_end_time - current_time) * SECOND;
                            setCountDown(t);
                        }

                    } else {

                        // The test has not been started, so the student must confirm, because the
                        // countdown cannot be paused once it begins.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityHomeWorkAttempt.this, R.style.DialogCustomThemeNew);
                        LinearLayout layout = new LinearLayout(ActivityHomeWorkAttempt.this);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        TextView textview = new TextView(ActivityHomeWorkAttempt.this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textview.setText("Once Test starts, it can not be paused.\n\nAre you sure to start?");
                        TypedValue typedValue = new TypedValue();
                        mContext.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
                        int color = typedValue.data;

                        int colorWhite = getResources().getColor(R.color.white);
                        int colorBlack = getResources().getColor(R.color.black);

                        textview.setTextSize(18);
                        textview.setPadding(70, 50, 70, 0);
                        textview.setLayoutParams(lp);
                        layout.addView(textview);
                        builder.setView(layout);
                        // Declining closes the activity without telling the server anything.
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                finish();
                            }
                        });
                        // YES reports "started" to the server. Only after a successful reply does
                        // the countdown begin, using the duration from the first response's map.
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, test_id, "started").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                    @Override
                                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                        if (response.isSuccessful() && response.body() != null) {
                                            // duration comes from the outer response map captured
                                            // above, not from this reply. Because current_time is
                                            // fixed at 0.0, t is simply the duration truncated to
                                            // a long, and setCountDown receives it as its length
                                            // in milliseconds.
                                            double duration = (double) map.get("duration");
                                            double current_time = 0.0;
                                            Log.d("duration", String.valueOf(duration));
                                            long t = (long) (duration - current_time);
                                            setCountDown(t);
                                        } else {
                                            Utility.showToast(getApplicationContext(), "No Data Found");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                                        Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
                                    }
                                });
                            }
                        });

                        final AlertDialog dialog = builder.create();

                        // AlertDialog creates its buttons only when it is shown, so getButton is
                        // called inside the show listener to tint them.
                        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg0) {
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.red));
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.blue));
                            }
                        });

                        dialog.show();

                    }
                } else {
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                hideProgress();
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks that a live test is open before starting its timer. When there is no network, the
     * loading dialog is hidden and a generic network message appears instead.
     */
    private void checkTest(String test) {
        showProgress();
        pbQuestion.setVisibility(View.VISIBLE);
        if (Utility.isNetworkConnectedSimple(mContext)) {
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(this).getTestAvailability(test_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(final Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    hideProgress();
                    if (response.isSuccessful() && response.body() != null) {
                        Map map = response.body().getResult();
                        // A status of "1" means the test is open, and the countdown starts. Any
                        // other status ends the attempt with a dialog: "expired" if the current
                        // time is past the end time, otherwise "not started".
                        final String status = (String) map.get("status");
                        final double test_end_time = (double) map.get("test_end_time");
                        final double current_time = (double) map.get("current_time");
                        // The fraction is dropped before scaling. For example, end 5000.0 and
                        // current 4999.5 give (long) 0.5 = 0, so 0 ms. A zero countdown finishes
                        // at once, and onFinish then submits automatically.
                        long test_countdown = (long) (test_end_time - current_time) * SECOND;
                        if (status.equals("1")) {
                            setCountDown(test_countdown);
                        } else {
                            pbQuestion.setVisibility(View.GONE);
                            if (current_time > test_end_time) {
                                testExpiredDialog();
                            } else {
                                testNotStartDialog();

                            }
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    Utility.showToast(mContext, t.getMessage());
                    hideProgress();

                }
            });
        } else {
            hideProgress();
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * With status "" the questions are freshly loaded and every status is reset. With "view",
     * already recorded progress is kept and only the text is swapped to the new language. Both
     * paths then save questionList, rebuild the question and palette adapters, reset the header to
     * question 1 of subject subPos, and refill the subject strip.
     */
    private void getQuestionsList(String status) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            showProgress();
            RetroClient retroClient = new RetroClient();
            retroClient.getApiService(this).getTestQuestionList(test_id, client_user_id, language).enqueue(new Callback<QuestionListResponse>() {
                @Override
                public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                    // Any exception thrown while handling the response is printed and swallowed.
                    // The screen is left as it was, with the progress dialog already hidden.
                    try {
                        hideProgress();
                        if (response.isSuccessful() && response.body() != null) {
                            // Only success == 1 shows the screen. Any other value hides the
                            // progress and leaves rl_screen as the layout defines it.
                            if (response.body().getSuccess() == 1) {
                                rl_screen.setVisibility(View.VISIBLE);
                                if (status.equalsIgnoreCase("")) {
                                    if (questionList.size() > 0) {
                                        questionList.clear();
                                    }
                                    questionList.addAll(response.body().getResult());
                                    // The first question of every subject starts as "Current" and
                                    // the rest as "Not viewed". Every order is set to "0". A
                                    // subject with three questions ends up as Current, Not viewed,
                                    // Not viewed.
                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        List<QuestionModel> qList = new ArrayList<>();
                                        for (int k = 0; k < questionList.get(i).getQuestionList().size(); k++) {
                                            if (k == 0) {
                                                questionList.get(i).getQuestionList().get(k).setQuestionStatus("Current");
                                                questionList.get(i).getQuestionList().get(k).setQuestionOrder("0");
                                            } else {
                                                questionList.get(i).getQuestionList().get(k).setQuestionStatus("Not viewed");
                                                questionList.get(i).getQuestionList().get(k).setQuestionOrder("0");
                                            }
                                        }
                                    }
                                } else {
                                    // Language switch path. The fresh response goes into
                                    // tempQuestionList, while questionList is rebuilt from the
                                    // stored copy so that statuses and answers survive.
                                    if (tempQuestionList.size() > 0) {
                                        tempQuestionList.clear();
                                    }
                                    tempQuestionList.addAll(response.body().getResult());
                                    if (questionList.size() > 0) {
                                        questionList.clear();
                                    }
                                    if (Utility.retrieveQAFromGson(mContext) != null) {
                                        questionList.addAll(Utility.retrieveQAFromGson(mContext));
                                    }
                                    // Subjects and questions are paired by the same indices. Text
                                    // is copied only when the question ids at matching positions
                                    // agree, and options are copied by index up to the stored
                                    // question's option count.
                                    for (int i = 0; i < tempQuestionList.size(); i++) {
                                        for (int k = 0; k < tempQuestionList.get(i).getQuestionList().size(); k++) {
                                            if (questionList.get(i).getQuestionList().get(k).getQuestionId().equals(tempQuestionList.get(i).getQuestionList().get(k).getQuestionId())) {
                                                questionList.get(i).getQuestionList().get(k).setQuestionText(tempQuestionList.get(i).getQuestionList().get(k).getQuestionText());
                                                for (int p = 0; p < questionList.get(i).getQuestionList().get(k).getOptionArray().size(); p++) {
                                                    questionList.get(i).getQuestionList().get(k).getOptionArray().get(p).setText(tempQuestionList.get(i).getQuestionList().get(k).getOptionArray().get(p).getText());
                                                }

                                            }
                                        }
                                    }
                                }

                                // The saved copy is refreshed before the adapters are rebuilt, so
                                // later reloads from Utility.retrieveQAFromGson see this data.
                                Utility.addQAToGson(mContext, questionList);
                                setQuestions();
                                setQuestionPalette();
                                // The header always restarts at question 1 of the subject at
                                // subPos. For example, a subject with 20 questions shows "1 / 20",
                                // and the progress bar is set to max 20 with progress 1.
                                tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + "1 / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
                                pbQuestion.setMax(questionList.get(subPos).getQuestionList().size());
                                pbQuestion.setProgress(1);
                                // There is one subject entry per Result, in response order, and
                                // none is marked selected.
                                if (subjectModelArrayList.size() > 0) {
                                    subjectModelArrayList.clear();
                                }
                                for (int i = 0; i < questionList.size(); i++) {
                                    subjectModelArrayList.add(new SubjectModel(questionList.get(i).getSubject(), false));
                                }
                                tvSubjectName.setText(subjectModelArrayList.get(subPos).getTagName());
                                subjectListAdapter.notifyDataSetChanged();

                                // After a language switch both lists return to the question the
                                // student was on, since the adapters were just rebuilt at position
                                // 0.
                                if (status.equalsIgnoreCase("view")) {
                                    rvQuestion.scrollToPosition(quePos);
                                    rvQuestionPalette.scrollToPosition(quePos);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                    Utility.showToast(mContext, t.getMessage());
                    hideProgress();

                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Starts the question load and the timer together, so timed tests show questions only once a
     * countdown exists. The length must fit in an int, at most 2,147,483,647 ms (about 24.8 days),
     * or Integer.parseInt throws NumberFormatException.
     */
    private void setCountDown(long milliseconds) {
        getQuestionsList("");
        pbTime.setMaxProgress(Integer.parseInt(String.valueOf(milliseconds)));
        pbTime.setCurrentProgress(milliseconds);
        // Ticks once per second and shows the remaining time as days:hours:minutes:seconds. For
        // example, 3,725,000 ms gives 0 days, 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5
        // seconds, so "00:01:02:05".
        countDownTimer = new CountDownTimer(milliseconds, SECOND) {
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                String time = String.format(java.util.Locale.getDefault(),
                        "%02d:%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toDays(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60);
                tvTime.setText(time);
                pbTime.setCurrentProgress(millisUntilFinished);
            }

            // When time runs out the indicator is set to 0 and the attempt is submitted
            // automatically. The finish button also treats a visible indicator at 0 as already
            // timed out.
            public void onFinish() {
                pbTime.setCurrentProgress(0.0);
                submitHomework("true");
            }
        }.start();
    }

    /**
     * Shown when a live test is not open yet. Both Okay and cancelling close the activity.
     */
    private void testNotStartDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogCustomThemeNew);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textview = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textview.setText("This test is not started yet");
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;

        int colorWhite = getResources().getColor(R.color.white);
        int colorBlack = getResources().getColor(R.color.black);

        textview.setTextSize(18);
        textview.setPadding(70, 50, 70, 0);
        textview.setLayoutParams(lp);
        layout.addView(textview);
        builder.setView(layout);
        builder.setPositiveButton("Okay", (di, i) -> {
            di.dismiss();
            finish();
        });
        builder.setOnCancelListener(di -> {
            di.dismiss();
            finish();
        });
        builder.show();
    }

    /**
     * Shown when the test's end time has passed. Both Okay and cancelling go through
     * calldialogApi, which reports the expiry and closes the activity.
     */
    private void testExpiredDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogCustomThemeNew);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textview = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textview.setText("This test is expired");
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int color = typedValue.data;

        int colorWhite = getResources().getColor(R.color.white);
        int colorBlack = getResources().getColor(R.color.black);

        textview.setTextSize(18);
        textview.setPadding(70, 50, 70, 0);
        textview.setLayoutParams(lp);
        layout.addView(textview);
        builder.setView(layout);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.blue));

        builder.setPositiveButton("Okay", (di, i) -> {

            calldialogApi();

        });
        builder.setOnCancelListener(di -> {
            calldialogApi();

        });
        builder.show();
    }

    /**
     * Reports the test as "expired" and closes the activity on success and on failure alike. The
     * server's reply is not inspected.
     */
    public void calldialogApi() {
        showProgress();
        new RetroClient().getApiService(this).submitTest(client_user_id, test_id, "expired").enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                hideProgress();
                finish();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                hideProgress();
                finish();
            }
        });
    }

    /**
     * Builds the submission from the stored copy of the questions. Each question yields its
     * normalised answer, a result of "1" if it is correct or "0" otherwise, its status, its time
     * and its marks. The whole map is serialised, stored locally and sent. autoSubmit is "true"
     * when the timer ends and "false" when the student submits manually.
     */
    private void submitHomework(String autoSubmit) {
        if (questionList.size() > 0) {
            questionList.clear();
        }
        // The list is rebuilt from the stored copy so that the answers and statuses recorded there
        // are the ones reported. If nothing is stored, questionList stays empty and an empty map
        // is sent.
        if (Utility.retrieveQAFromGson(mContext) != null) {
            questionList.addAll(Utility.retrieveQAFromGson(mContext));
        }
        for (int i = 0; i < questionList.size(); i++) {
            for (int k = 0; k < questionList.get(i).getQuestionList().size(); k++) {
                String questionId = String.valueOf(questionList.get(i).getQuestionList().get(k).getQuestionId());
                String correctAnswer = questionList.get(i).getQuestionList().get(k).getQuestionAnswer();
                String finalAnswer = questionList.get(i).getQuestionList().get(k).getStudentAnswer();
                String questionType = questionList.get(i).getQuestionList().get(k).getQuestionType();
                String questionStatus = questionList.get(i).getQuestionList().get(k).getQuestionStatus();
                String totalSeconds = questionList.get(i).getQuestionList().get(k).getTimeTaken();
                String questionOrder = questionList.get(i).getQuestionList().get(k).getQuestionOrder();
                Double question_positive_marks = questionList.get(i).getQuestionList().get(k).getQuestion_positive_marks();
                Double question_negative_marks = questionList.get(i).getQuestionList().get(k).getQuestion_negative_marks();
                String result = "0";
                // A question still marked "Current", compared ignoring case, is reported as
                // "Viewed".
                if (questionStatus.equalsIgnoreCase("current")) {
                    questionStatus = "Viewed";
                }
                StringBuilder userAnswerMultiChoice = new StringBuilder();
                // Single choice counts as correct if the student's answer equals any entry of the
                // correct-answer list, ignoring case. For example, correct "[A, C]" is stripped to
                // "A,C" and split into [A, C]. The student's "c" matches, so result becomes "1"
                // and finalAnswer becomes "[c]". A null answer becomes "[]".
                if (questionType.equalsIgnoreCase("single")) {
                    String answer;
                    if (finalAnswer != null) {

                        // Brackets and spaces are removed before splitting, so "[A, C]" and
                        // "[A,C]" produce the same list.
                        answer = correctAnswer.replace("[", "");
                        answer = answer.replace("]", "");
                        answer = answer.replace(" ", "");

                        List<String> list = new ArrayList<>(Arrays.asList(answer.split(",")));

                        for (int l = 0; l < list.size(); l++) {

                            String correctAnswers = list.get(l);
                            if (finalAnswer != null) {
                                if (finalAnswer.equalsIgnoreCase(correctAnswers)) {
                                    answer = finalAnswer;
                                    result = "1";
                                } else {
                                    answer = finalAnswer;
                                }
                            }
                        }
                    } else {
                        answer = "";
                    }
                    finalAnswer = "[" + answer + "]";

                } else if (questionType.equalsIgnoreCase("multiple")) {
                    // Multiple choice rebuilds the answer from whichever of the upper-case letters
                    // A to D appear in it, always in A, B, C, D order. For example, "CA" becomes
                    // "[A,C]", and "[]" is produced when the answer is null.
                    userAnswerMultiChoice.append("[");
                    if (finalAnswer != null) {
                        if (finalAnswer.contains("A")) {
                            if (userAnswerMultiChoice.toString().equalsIgnoreCase("[")) {
                                userAnswerMultiChoice.append("A");
                            } else {
                                userAnswerMultiChoice.append(",A");
                            }
                        }
                        if (finalAnswer.contains("B")) {
                            if (userAnswerMultiChoice.toString().equalsIgnoreCase("[")) {
                                userAnswerMultiChoice.append("B");
                            } else {
                                userAnswerMultiChoice.append(",B");
                            }
                        }
                        if (finalAnswer.contains("C")) {
                            if (userAnswerMultiChoice.toString().equalsIgnoreCase("[")) {
                                userAnswerMultiChoice.append("C");
                            } else {
                                userAnswerMultiChoice.append(",C");
                            }
                        }
                        if (finalAnswer.contains("D")) {
                            if (userAnswerMultiChoice.toString().equalsIgnoreCase("[")) {
                                userAnswerMultiChoice.append("D");
                            } else {
                                userAnswerMultiChoice.append(",D");
                            }
                        }
                    } else {
                        userAnswerMultiChoice.append("");
                    }
                    userAnswerMultiChoice.append("]");
                    finalAnswer = userAnswerMultiChoice.toString();
                    // The rebuilt string must equal the stored correct answer exactly, ignoring
                    // only case. "[A,C]" matches "[A,C]" but not "[A, C]".
                    if (userAnswerMultiChoice.toString().equalsIgnoreCase(correctAnswer)) {
                        result = "1";
                    }
                } else if (questionType.equalsIgnoreCase("subjective")) {
                    // Subjective answers are trimmed on both sides and compared ignoring case. A
                    // null or empty answer is sent as "" with result "0".
                    if (finalAnswer == null || finalAnswer.equalsIgnoreCase("")) {
                        finalAnswer = "";
                    } else {
                        finalAnswer = finalAnswer.trim();
                        if (finalAnswer.equalsIgnoreCase(correctAnswer.trim())) {
                            result = "1";
                        }
                    }
                }
                // For other question types the raw answer is passed through unchanged, with result
                // "0". The question order is sent under the key "totalCount".
                Map questionDetail = new HashMap();
                questionDetail.put("status", questionStatus);
                questionDetail.put("totalCount", questionOrder);

                // For multiple choice this is the same string already stored in finalAnswer.
                if (questionType.equalsIgnoreCase("multiple")) {
                    questionDetail.put("finalAnswer", userAnswerMultiChoice.toString());
                } else {
                    questionDetail.put("finalAnswer", finalAnswer);
                }
                questionDetail.put("totalTime", totalSeconds);
                questionDetail.put("correctAnswer", correctAnswer);
                questionDetail.put("questionType", questionType);
                questionDetail.put("result", result);
                questionDetail.put("id", questionId);
                questionDetail.put("question_positive_marks", question_positive_marks);
                questionDetail.put("question_negative_marks", question_negative_marks);
                // The entry is keyed by question id, so two questions that share an id leave only
                // the later entry.
                submissionArray.put(questionId, questionDetail);
            }
        }
        // The JSON is saved through Utility.addQuestionToGson before sendReport is called.
        // sendReport later replaces it with an empty QuestionModel once the server accepts the
        // submission.
        Gson gson = new Gson();
        String json = gson.toJson(submissionArray);
        Log.d("json", json);
        QuestionModel questionModel = new QuestionModel(json, test_id, client_user_id, test_type);
        Utility.addQuestionToGson(mContext, questionModel);

        // Either value of autoSubmit sends the same JSON.
        if (autoSubmit.equalsIgnoreCase("false")) {
            sendReport(json);
        } else {
            sendReport(json);
        }
    }

    /**
     * Runs only for untimed tests or when called directly, because onKeyUp intercepts back during
     * live and demo tests.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Cancelling the timer stops onFinish from submitting after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * First sends the answer JSON, then marks the attempt submitted. Demo tests use
     * updateTestStatus and all other types use submitTest. After both calls succeed, the stored
     * submission is cleared and the student is sent on to the next screen.
     */
    public void sendReport(String json) {
        pbQuestion.setVisibility(View.VISIBLE);
        RetroClient retroClient = new RetroClient();
        retroClient.getApiService(this).studentTestActivity(client_user_id, test_id, json).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                pbQuestion.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // Here success is compared with 1. The follow-up calls compare its string form
                    // with "1.0", which matches when the value is a double equal to 1.
                    if (response.body().getSuccess() == 1) {
                        if (test_type.equals("demo test")) {
                            retroClient.getApiService(getApplicationContext()).updateTestStatus(client_user_id, test_id, "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (String.valueOf(response.body().getSuccess()).equals("1.0")) {
                                            // An empty QuestionModel overwrites the stored
                                            // submission, so it is not sent again.
                                            QuestionModel questionModel = new QuestionModel("", "", "", "");
                                            Utility.addQuestionToGson(mContext, questionModel);
                                            rl_screen.setVisibility(View.GONE);
                                            showPopup();

                                        }
                                    } else {
                                        Utility.showToast(getApplicationContext(), "No Data Found");
                                    }
                                }

                                // If the status call fails, nothing is shown. The answer report
                                // has already been accepted by then.
                                @Override
                                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                                }
                            });
                        } else {
                            retroClient.getApiService(getApplicationContext()).submitTest(client_user_id, test_id, "submitted").enqueue(new Callback<SignUpAfterOtpResponse>() {
                                @Override
                                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (String.valueOf(response.body().getSuccess()).equals("1.0")) {
                                            QuestionModel questionModel = new QuestionModel("", "", "", "");
                                            Utility.addQuestionToGson(mContext, questionModel);
                                            rl_screen.setVisibility(View.GONE);
                                            // Adaptive tests go on to their analysis screen. Other
                                            // types go through showPopup.
                                            if (test_type.equalsIgnoreCase("adaptive")) {
                                                getAdaptiveAnalysis();
                                            } else {
                                                showPopup();
                                            }

                                        } else if (response.code() == 404) {
                                            Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();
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

                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utility.showToast(getApplicationContext(), "No Data Found");
                }
            }

            // A network failure while sending the report shows "Unable to submit". The stored JSON
            // from submitHomework stays in place.
            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                pbQuestion.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Unable to submit", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Passes only the test id to the analysis screen.
     */
    public void getAdaptiveAnalysis() {
        finish();
        Intent intent = new Intent(this, ActivityAdaptiveAnalysis.class);
        intent.putExtra("test_id", test_id);
        startActivity(intent);
    }

    /**
     * Shows the toast and then leaves for a screen chosen by fromWhere. Public assignments open
     * the homework view for this student in a new task. "course" opens the homework list. Any
     * other value first closes the instance held in ActivityStudentHomework.fa, then opens a fresh
     * list.
     */
    public void showPopup() {
        Toast.makeText(this, "Assignment submitted automatically", Toast.LENGTH_SHORT).show();
        if (fromWhere.equalsIgnoreCase("public_assignments")) {
            Intent intent = new Intent(this, ActivityShowHomework.class);
            intent.putExtra("student_name", "Student");
            intent.putExtra("student_id", client_user_id);
            intent.putExtra("fromWhere", "student");
            intent.putExtra("test_id", test_id);
            intent.putExtra("test_name", "Public Assignment");
            intent.putExtra("language_type", language);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (fromWhere.equalsIgnoreCase("course")) {
            startActivity(new Intent(this, ActivityStudentHomework.class));
            finish();
        } else {
            // If fa is null or finish throws, the exception is printed and navigation still goes
            // ahead.
            try {
                ActivityStudentHomework.fa.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

            startActivity(new Intent(this, ActivityStudentHomework.class));
            finish();

        }
    }

    /**
     * Rebuilds the question pager for the subject at subPos. The adapter receives the whole
     * questionList together with subPos.
     */
    private void setQuestions() {
        // The item cache is sized to the number of subjects held in questionList.
        rvQuestion.setItemViewCacheSize(questionList.size());
        queAdapter = new QuestionAdapter(mContext, questionList, subPos);
        // The pager is a single horizontal row with all finger scrolling turned off, so questions
        // change only through scrollToPosition calls from the palette and question handlers.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvQuestion.setLayoutManager(layoutManager);
        rvQuestion.setAdapter(queAdapter);
        queAdapter.setClickListener(this);

    }

    /**
     * Copies the current subject's questions into a new subQuestionList for the palette. For
     * example, 23 questions in 10 columns take 3 rows. Nothing is built when no subjects are
     * loaded.
     */
    private void setQuestionPalette() {
        if (questionList.size() > 0) {
            subQuestionList = new ArrayList<>(questionList.get(subPos).getQuestionList());
            adapter = new QuestionPalatteAdapter(mContext, subQuestionList);
            LinearLayoutManager layoutManager = new GridLayoutManager(mContext, 10);
            rvQuestionPalette.setLayoutManager(layoutManager);
            rvQuestionPalette.setAdapter(adapter);
            adapter.setClickListener(this);
        }

    }

    /**
     * Sets up the horizontally scrolling subject strip over the shared subjectModelArrayList. It
     * is filled later by getQuestionsList.
     */
    private void setSubjectSection() {
        subjectListAdapter = new SubjectListAdapter(mContext, subjectModelArrayList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSubject.setLayoutManager(layoutManager);
        rvSubject.setAdapter(subjectListAdapter);
        subjectListAdapter.setClickListener(this);
    }

    /**
     * Handles the Finish, language toggle and section show/hide taps. The Clear and Save & Next
     * ids are bound but have no case here.
     */
    @OnClick({R.id.btnFinish, R.id.ivShowHide, R.id.btnClear, R.id.btnSaveNext, R.id.tvChangeLanguage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFinish:
                // A visible timer that reads 0 means time is up, so the attempt is submitted
                // without the summary. Untimed tests keep the timer INVISIBLE and always see the
                // summary first.
                if (pbTime.getVisibility() == View.VISIBLE && pbTime.getProgress() == 0) {
                    submitHomework("true");
                } else {
                    openDialogTestSummary();
                }

                break;
            case R.id.tvChangeLanguage:
                // Switches between "english" and "Hindi", then reloads with "view", which keeps
                // recorded progress and scrolls back to quePos.
                if (language.equalsIgnoreCase("english")) {
                    language = "Hindi";
                    tvChangeLanguage.setText("View in English");
                    getQuestionsList("view");
                } else {
                    language = "english";
                    tvChangeLanguage.setText("View in Hindi");
                    getQuestionsList("view");
                }
                break;
            case R.id.ivShowHide:
                // Hides or shows the question section and rotates the arrow. The question adapter
                // is then notified so it can redraw for the new layout.
                if (show) {
                    llSectionQuestion.setVisibility(View.GONE);
                    ivShowHide.animate().rotation(-360).start();
                    show = false;
                } else {
                    llSectionQuestion.setVisibility(View.VISIBLE);
                    ivShowHide.animate().rotation(+180).start();
                    show = true;
                }
                queAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Counts statuses across every subject, not only the current one. "Viewed" and "Current" both
     * count as viewed. For example, statuses Current, Not viewed and Attempted give viewed 1, not
     * viewed 1 and attempted 1.
     */
    private void openDialogTestSummary() {
        try {
            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_test_summary);
            AppCompatTextView tvNotViewed = dialog.findViewById(R.id.tvNotViewed);
            AppCompatTextView tvViewed = dialog.findViewById(R.id.tvViewed);
            AppCompatTextView tvAttempted = dialog.findViewById(R.id.tvAttempted);
            AppCompatTextView tvAnsReviewed = dialog.findViewById(R.id.tvAnsReviewed);
            AppCompatTextView tvReviewed = dialog.findViewById(R.id.tvReviewed);
            int ansReview = 0;
            int notViewed = 0;
            int viewed = 0;
            int reviewed = 0;
            int attempted = 0;
            for (int i = 0; i < questionList.size(); i++) {
                for (int k = 0; k < questionList.get(i).getQuestionList().size(); k++) {
                    String status = questionList.get(i).getQuestionList().get(k).getQuestionStatus();
                    // Statuses outside these cases are not counted. A null status makes the switch
                    // throw, the try block catches it, and no summary appears.
                    switch (status) {
                        case "Attempted":
                            attempted++;
                            break;
                        case "Answered and review":
                            ansReview++;
                            break;
                        case "Not viewed":
                            notViewed++;
                            break;
                        case "Viewed":
                        case "Current":
                            viewed++;
                            break;
                        case "Review":
                            reviewed++;
                            break;
                    }
                }
            }
            tvAnsReviewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_ans_reviewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + ansReview));
            tvReviewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_reviewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + reviewed));
            tvAttempted.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_attempted_tag) + mContext.getResources().getString(R.string.test_end_tag) + attempted));
            tvViewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_viewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + viewed));
            tvNotViewed.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_not_viewed_tag) + mContext.getResources().getString(R.string.test_end_tag) + notViewed));
            AppCompatButton btnResume = dialog.findViewById(R.id.btnResume);
            AppCompatButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
            btnResume.setOnClickListener(view -> dialog.dismiss());
            // Live tests get one more confirmation showing the remaining time. Other types submit
            // right away.
            btnSubmit.setOnClickListener(view -> {
                dialog.dismiss();
                if (test_type.equalsIgnoreCase("live test")) {
                    openDialogTimer();
                } else {
                    submitHomework("false");
                }
            });
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {
            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a last warning with a snapshot of the remaining time. The dialog's own indicator is
     * copied once and does not tick.
     */
    private void openDialogTimer() {
        try {
            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_timer_warning);
            AppCompatTextView tvTimer = dialog.findViewById(R.id.tvTime);
            // This local pbTime belongs to the dialog and shadows the field. this.pbTime refers to
            // the indicator on the screen.
            CircularProgressIndicator pbTime = dialog.findViewById(R.id.pbTime);
            AppCompatButton btnResume = dialog.findViewById(R.id.btnResume);
            AppCompatButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
            tvTimer.setText(tvTime.getText());
            pbTime.setMaxProgress(this.pbTime.getMaxProgress());
            pbTime.setCurrentProgress(this.pbTime.getProgress());
            btnResume.setOnClickListener(view -> dialog.dismiss());
            btnSubmit.setOnClickListener(view -> {
                submitHomework("false");
                dialog.dismiss();
            });
            dialog.show();
            dialog.setOnDismissListener(dialog1 -> {
            });
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A subject tap switches subPos, moves the selected flag from the old subject to the new one,
     * refreshes the palette, rebuilds the question pager for that subject and resets the header to
     * question 1. quePos is not reset.
     */
    @Override
    public void onItemSelectedValueClick(View view, int position, boolean selected) {
        try {
            if (position > -1 && position < subjectModelArrayList.size()) {
                subPos = position;
                if (subjectModelArrayList.get(position) != null) {
                    subjectModelArrayList.get(position).setSelected(true);
                    tvSubjectName.setText(subjectModelArrayList.get(position).getTagName());
                    // For example, tapping subject 2 while pos is 0 selects entry 2, clears entry
                    // 0 and sets pos to 2. Tapping the already selected subject changes no flags.
                    if (pos != position) {
                        subjectModelArrayList.get(pos).setSelected(false);
                        pos = position;
                    }
                    subjectListAdapter.notifyDataSetChanged();
                }
                // The palette is refilled from the in-memory questionList before that list is
                // reloaded from the stored copy below.
                if (subQuestionList.size() > 0) {
                    subQuestionList.clear();
                }
                subQuestionList.addAll(questionList.get(subPos).getQuestionList());
                adapter.notifyDataSetChanged();


                if (questionList.size() > 0) {
                    questionList.clear();
                }
                if (Utility.retrieveQAFromGson(mContext) != null) {
                    questionList.addAll(Utility.retrieveQAFromGson(mContext));
                }
                setQuestions();
                tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + "1 / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
                pbQuestion.setMax(questionList.get(subPos).getQuestionList().size());
                pbQuestion.setProgress(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A palette tap receives the palette's list, scrolls the pager to the tapped question, demotes
     * the previous question from "Current" to "Viewed", copies both statuses into questionList and
     * saves it.
     */
    @Override
    public void onItemClick(View view, int position, boolean selected, List<QuestionList> subQuestionList) {
        try {
            if (position > -1 && position < subQuestionList.size()) {
                rvQuestion.scrollToPosition(position);
                // The previous question is demoted only if it is a different one and its index
                // lies within the palette list.
                if ((quePos < subQuestionList.size()) && quePos != position) {

                    if (subQuestionList.get(quePos).getQuestionStatus().equalsIgnoreCase("Current")) {
                        subQuestionList.get(quePos).setQuestionStatus("Viewed");
                    }
                }
                Log.e("pallete--pos->", position + "");
                Log.e("pallete--status->", subQuestionList.get(position).getQuestionStatus() + "");
                Log.e("status--->", subQuestionList.get(quePos).getQuestionStatus());
                Log.e("status--quePos->", quePos + "");
                questionList.get(subPos).getQuestionList().get(quePos).setQuestionStatus(subQuestionList.get(quePos).getQuestionStatus());
                questionList.get(subPos).getQuestionList().get(position).setQuestionStatus(subQuestionList.get(position).getQuestionStatus());
                Utility.addQAToGson(mContext, questionList);
                adapter.notifyDataSetChanged();
                queAdapter.notifyItemChanged(position);
                // The index is made 1-based for display. For example, tapping index 3 of 10 shows
                // "4 / 10", sets progress to 4 and moves quePos to 3.
                position = position + 1;
                tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + position + " / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
                pbQuestion.setProgress(position);
                // Tapping the last question, such as index 9 of 10, updates the header but leaves
                // quePos where it was.
                if (position != (questionList.get(subPos).getQuestionList().size())) {
                    quePos = position - 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves to the next question of the current subject. It reloads the stored copy, marks that
     * question "Current" if it was "Not viewed", saves, and updates the header and the palette.
     */
    @Override
    public void onQuestionItemClick(View view, int position, boolean selected) {
        try {
            if (position > -1 && position < questionList.get(subPos).getQuestionList().size()) {
                position = position + 1;
                // For example, with 5 questions, a tap at index 2 moves quePos to 3 and shows "4 /
                // 5". A tap at index 4 gives 5, which is not below 5, so the pager does not move.
                if (position < questionList.get(subPos).getQuestionList().size()) {
                    quePos = position;
                    rvQuestion.scrollToPosition(position);
                    // binds the question shown again, as a tap on the palette does: the adapter keeps the shown one's answer
                    queAdapter.notifyItemChanged(position);
                    if (questionList.size() > 0) {
                        questionList.clear();
                    }
                    if (Utility.retrieveQAFromGson(mContext) != null) {
                        questionList.addAll(Utility.retrieveQAFromGson(mContext));
                    }
                    // Only a question still marked "Not viewed" becomes "Current". Answered or
                    // reviewed statuses are left unchanged.
                    if (quePos < questionList.get(subPos).getQuestionList().size()) {
                        if (questionList.get(subPos).getQuestionList().get(quePos).getQuestionStatus().equalsIgnoreCase("Not viewed")) {
                            questionList.get(subPos).getQuestionList().get(quePos).setQuestionStatus("Current");
                        }
                    }
                    Utility.addQAToGson(mContext, questionList);
                    tvQuestionNo.setText(Utility.fromHtml(mContext.getResources().getString(R.string.test_question_tag) + (quePos + 1) + " / " + mContext.getResources().getString(R.string.test_question_end_tag) + questionList.get(subPos).getQuestionList().size()));
                    pbQuestion.setProgress(quePos + 1);

                    if (subQuestionList.size() > 0) {
                        subQuestionList.clear();
                    }
                    subQuestionList.addAll(questionList.get(subPos).getQuestionList());
                    adapter.notifyDataSetChanged();
                }
                // On the last question there is nowhere to move. The stored copy is reloaded so
                // that the palette shows the latest statuses.
                if (position == (questionList.get(subPos).getQuestionList().size())) {

                    if (questionList.size() > 0) {
                        questionList.clear();
                    }
                    if (Utility.retrieveQAFromGson(mContext) != null) {
                        questionList.addAll(Utility.retrieveQAFromGson(mContext));
                    }
                    if (subQuestionList.size() > 0) {
                        subQuestionList.clear();
                    }
                    subQuestionList.addAll(questionList.get(subPos).getQuestionList());
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
