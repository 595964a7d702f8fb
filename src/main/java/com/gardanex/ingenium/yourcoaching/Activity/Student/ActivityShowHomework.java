/*
 * Shows one student's result for one test: summary numbers, a per-subject breakdown, and every
 * question with its correct answer, the student's answer and the time taken. onCreate reads the
 * test and student ids from the launching intent and starts two Retrofit requests through
 * ApiService. On a permitted analysis response it fills the summary with fillAnalysis and renders
 * each subject's question list with showQuestions. showQuestions puts most questions into one HTML
 * string shown in a MathJax MathView; single or multiple choice questions with an empty created_at
 * are drawn as native TextViews instead, with options added by addOptionToLayout. The
 * subject-to-questions map and the subject list stay in fields, so the language button can rebuild
 * every view in the other language without a new request.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ResponseTestAnalysis;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterShowHomeworkTestQuestions;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSubjectAnalysis;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener; onClick reacts only to the language toggle button.
 */
public class ActivityShowHomework extends BaseActivity implements View.OnClickListener
{
    ApiService apiService;
    /**
     * Filled from intent extras in onCreate; test_id and student_id are the keys sent with both
     * API requests.
     */
    String test_id, test_name, student_name, student_id;
    TextView tv_assignment_name, tv_student_appeared, tv_assignment_type,
            tv_marks_scored, tv_maximum_marks, tv_attempted_questions, tv_total_questions,
            tv_correct_answers, tv_incorrect_answers, tv_positive_marks, tv_negative_marks,
            tv_percentage, tv_marks_scored_by_total;
    ArrayList<ArrayList<String>> QuestionsTextArrayList = new ArrayList<>();
    ArrayList<String> QuestionsImages = new ArrayList<>();
    ArrayList<String> Answers = new ArrayList<>();
    ArrayList<String> StudentAnswers = new ArrayList<>();
    ArrayList<ArrayList<java.util.Map>> optionArrayList = new ArrayList<>();
    ArrayList<java.util.Map> questionMapArrayList = new ArrayList<>();
    /**
     * onCreate overwrites language_type with the intent extra, mapping a missing, empty or "both"
     * value to english. showQuestions uses it to choose between the english and hindi question,
     * option and solution fields, and onClick flips it.
     */
    String fromWhere, language_type = "english";
    LinearLayout ll_questions, ll_main;
    ProgressBar progress_bar;
    Button button_change_language;
    int i = 0;

    /**
     * Subject keys of the result map, in the map's key iteration order; onCreate uses it for the
     * first render and onClick reuses it to rebuild.
     */
    ArrayList<String> arrayListSubject = new ArrayList<>();
    /**
     * Result map from the analysis response, from subject name to a list of question maps; it
     * stays null until a permitted response arrives.
     */
    java.util.Map mapArrayListSubjectQuestions;
    RetroClient retroClient = new RetroClient();

    private AdapterShowHomeworkTestQuestions adapterShowHomeworkTestQuestions;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout, and before
     * fillAnalysis writes into these TextViews.
     */
    public void init()
    {
        // Every request in this screen goes through this service instance.
        apiService = retroClient.getApiService(this);

        tv_assignment_name = findViewById(R.id.tv_assignment_name);
        tv_student_appeared = findViewById(R.id.tv_student_appeared);
        tv_assignment_type = findViewById(R.id.tv_assignment_type);
        tv_marks_scored = findViewById(R.id.tv_marks_scored);
        tv_maximum_marks = findViewById(R.id.tv_maximum_marks);
        tv_attempted_questions = findViewById(R.id.tv_attempted_questions);
        tv_total_questions = findViewById(R.id.tv_total_questions);
        tv_correct_answers = findViewById(R.id.tv_correct_answers);
        tv_incorrect_answers = findViewById(R.id.tv_incorrect_answers);
        tv_positive_marks = findViewById(R.id.tv_positive_marks);
        tv_negative_marks = findViewById(R.id.tv_negative_marks);
        tv_percentage = findViewById(R.id.tv_percentage);
        tv_marks_scored_by_total = findViewById(R.id.tv_marks_scored_by_total);

        ll_main = findViewById(R.id.ll_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // For the home (up) item, finish() runs. onBackPressed() then runs for every item, and
        // returning true marks every item as handled.
        if (item.getItemId() == android.R.id.home)
            finish();
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_homework);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, so questions and
        // answers can't be captured from this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // With up navigation enabled, a tap on the toolbar arrow reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
        // The button stays as the layout defines it unless language_type arrives as "both", in
        // which case onCreate makes it visible below.
        button_change_language = findViewById(R.id.button_change_language);
        button_change_language.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_student_appearedd)).setText(getActivity("student_appeared"));
        ((TextView) findViewById(R.id.tv_attempted_questionss)).setText(getActivity("attempted_questions"));
        ((TextView) findViewById(R.id.tv_total_questionss)).setText(getActivity("total_questions"));
        ((TextView) findViewById(R.id.tv_correct_answerr)).setText(getActivity("correct_answer"));
        ((TextView) findViewById(R.id.tv_incorrect_answerr)).setText(getActivity("incorrect_answer"));
        ((TextView) findViewById(R.id.tv_positive_markss)).setText(getActivity("positive_marks"));
        ((TextView) findViewById(R.id.tv_negative_markss)).setText(getActivity("negative_marks"));
        ((TextView) findViewById(R.id.tv_percentagee)).setText(getActivity("percentage"));
        ((TextView) findViewById(R.id.tv_subject_analysis)).setText(getActivity("subject_analysis"));
        ((TextView) findViewById(R.id.tv_analysis)).setText(getActivity("analysis"));

        ((TextView) findViewById(R.id.tv_marks_scored_title)).setText(getActivity("marks_obtained"));
        ((TextView) findViewById(R.id.tv_total_questions_title)).setText(getActivity("total_questions"));

        ((TextView) findViewById(R.id.tv_total_questions_title)).setText(getActivity("total_questions"));
        ((TextView) findViewById(R.id.tv_correct_questions_title)).setText(getActivity("correct_answer"));
        ((TextView) findViewById(R.id.tv_wrong_answered_title)).setText(getActivity("incorrect_answer"));
        ((TextView) findViewById(R.id.tv_not_attempted_title)).setText(getActivity("not_attempted"));

        // All extras are read as strings. fromWhere must be present, because it is compared with
        // equals further down and a null would throw.
        student_id = getIntent().getStringExtra("student_id");
        test_id = getIntent().getStringExtra("test_id");
        test_name = getIntent().getStringExtra("test_name");
        fromWhere = getIntent().getStringExtra("fromWhere");
        student_name = getIntent().getStringExtra("student_name");

        // Read before the checks below, which normalise it; showQuestions must not see null, since
        // it calls equalsIgnoreCase on it.
        language_type = getIntent().getStringExtra("language_type");

        // Starts the subject breakdown request at once, alongside the analysis request; it does
        // not wait for the permission check.
        getSubjectWiseAnalysis();

        // Examples: null or "" becomes english; "both" becomes english and shows the toggle
        // button; "hindi" is kept as it is.
        if (language_type == null || language_type.equals(""))
        {
            language_type = "english";
        } else
        {
            if (language_type.equalsIgnoreCase("both"))
            {
                language_type = "english";
                button_change_language.setVisibility(View.VISIBLE);
            }
        }

        // These two views are looked up here rather than in init, so they must be bound before the
        // analysis callback calls showQuestions.
        progress_bar = findViewById(R.id.progress_bar);
        ll_questions = findViewById(R.id.ll_questions);

        // A teacher sees the student's name as the toolbar title; a student sees an empty title.
        // Both cases show the test name in the header.
        if (fromWhere.equals("teacher"))
        {
            getSupportActionBar().setTitle(student_name);
            tv_assignment_name.setText(test_name);
        } else
        {
            getSupportActionBar().setTitle("");
            tv_assignment_name.setText(test_name);
        }

        // The analysis request is asynchronous. Its callback runs on the main thread, so it can
        // build views directly.
        apiService.getTestAnalysisForStudent(test_id, student_id).enqueue(new Callback<ResponseTestAnalysis>()
        {
            @Override
            public void onResponse(Call<ResponseTestAnalysis> call, retrofit2.Response<ResponseTestAnalysis> response)
            {
                // With no body, the callback returns and leaves the screen untouched; nothing is
                // shown and no error is reported.
                if (response.body() == null)
                    return;
                // The permission value must be the string "1" (case-insensitive) before any
                // results are shown. A null permission field would throw here.
                if (response.body().getPermission().equalsIgnoreCase("1"))
                {
                    ll_main.setVisibility(View.VISIBLE);
                    // The breakdown is requested a second time. Each response installs a fresh
                    // adapter, so the one that arrives last is what is shown.
                    getSubjectWiseAnalysis();
                    fillAnalysis(response.body().getAnalysis());

                    // getResult maps each subject name to its list of question maps; its keys
                    // become arrayListSubject in iteration order.
                    mapArrayListSubjectQuestions = response.body().getResult();
                    Set set = mapArrayListSubjectQuestions.keySet();
                    for (Object o : set)
                    {
                        arrayListSubject.add(o.toString());
                    }

                    // Clears the question container so each subject section below is added exactly
                    // once, in subject order.
                    ll_questions.removeAllViews();

                    for (int i = 0; i < arrayListSubject.size(); i++)
                    {

                        // The unchecked cast assumes each map value is an ArrayList of question
                        // maps.
                        ArrayList<java.util.Map> questions = (ArrayList<java.util.Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(i));
                        showQuestions(questions, arrayListSubject.get(i));

                    }
                } else
                {
                    // Without permission, the progress bar is hidden and a dialog reports when the
                    // analysis opens; that dialog's Okay button closes the screen.
                    progress_bar.setVisibility(View.GONE);
                    String time = response.body().getTiming();
                    // The timing field must be a numeric string that Long.parseLong accepts;
                    // Utility.getDateCurrentTimeZone turns it into the displayed date text.
                    String date = Utility.getDateCurrentTimeZone(getApplicationContext(), Long.parseLong(time));
                    showDialog("Analysis will be available after " + date);
                }
            }

            // Network failures are ignored, so the screen keeps whatever it showed before the
            // request.
            @Override
            public void onFailure(Call<ResponseTestAnalysis> call, Throwable t)
            {
            }
        });
    }

    /**
     * Shows a message in a dialog that can't be cancelled, so Okay is the only way out, and Okay
     * finishes the activity.
     */
    public void showDialog(String Message)
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(ActivityShowHomework.this);

        LinearLayout lnr = new LinearLayout(ActivityShowHomework.this);
        lnr.setOrientation(LinearLayout.VERTICAL);
        Typeface bold, reg;

        // Both fonts are loaded from the app's assets; only the regular face is applied to the
        // message.
        bold = Typeface.createFromAsset(getAssets(), "font/lato_bold.ttf");
        reg = Typeface.createFromAsset(getAssets(), "font/lato_regular.ttf");

        TextView tv = new TextView(ActivityShowHomework.this);
        tv.setTextSize(20);
        LinearLayout.LayoutParams lprams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setText(Message);
        tv.setTypeface(reg);
        // Padding is given in raw pixels (50 on left, top and right, none at the bottom), so it
        // does not scale with screen density.
        tv.setPadding(50, 50, 50, 0);
        tv.setLayoutParams(lprams);
        lnr.addView(tv);

        alert.setView(lnr);
        // finish() runs before dismiss(), so closing the dialog always closes the screen as well.
        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                finish();
                arg0.dismiss();
            }
        });

        // Back presses and taps outside the dialog do nothing, so the user must press Okay.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Fetches per-subject results for the same test and student and shows them in a horizontal
     * RecyclerView through AdapterSubjectAnalysis; each successful response installs a new
     * adapter.
     */
    public void getSubjectWiseAnalysis()
    {
        apiService.getSubjectAnalysisOfTestForStudent(test_id, student_id)
                .enqueue(new Callback<ClassSubjectResponse>()
                {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response)
                    {
                        RecyclerView rv_subject_analysis = findViewById(R.id.rv_subject_analysis);
                        // Assumes a non-null body; the list of subject maps goes straight to the
                        // adapter.
                        ArrayList<java.util.Map> arrayList_subject_result = response.body().getResult();
                        AdapterSubjectAnalysis adapterSubjectAnalysis = new AdapterSubjectAnalysis(getApplicationContext(), arrayList_subject_result);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        // Horizontal orientation makes subject cards scroll sideways instead of
                        // stacking.
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rv_subject_analysis.setAdapter(adapterSubjectAnalysis);
                        rv_subject_analysis.setLayoutManager(layoutManager);
                    }

                    // On failure the RecyclerView keeps its previous adapter, or stays empty if
                    // none was set.
                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t)
                    {

                    }
                });
    }

    /**
     * Formats with Double's own toString, so 45.0 shows as "45.0" and a null value shows as
     * "null".
     */
    public String convertDoubleToString(Double value)
    {
        return String.valueOf(value);
    }

    /**
     * Copies the analysis map into the summary views. Each numeric entry must be a Double, or the
     * cast throws ClassCastException.
     */
    public void fillAnalysis(java.util.Map map)
    {
        tv_student_appeared.setText(convertDoubleToString((Double) map.get("total_submission")));
        String test_type = (String) map.get("test_type");
        // Only these three test_type values (ignoring case) change the label and its colour; any
        // other value leaves the type view as it was. A missing test_type would throw.
        if (test_type.equalsIgnoreCase("live test"))
        {
            tv_assignment_type.setTextColor(getResources().getColor(R.color.red_original));
            tv_assignment_type.setText(getActivity("live_test"));
        } else if (test_type.equalsIgnoreCase("demo test"))
        {
            tv_assignment_type.setTextColor(getResources().getColor(R.color.yellow));
            tv_assignment_type.setText(getActivity("demo_test"));
        } else if (test_type.equalsIgnoreCase("homework"))
        {
            tv_assignment_type.setTextColor(getResources().getColor(R.color.green));
            tv_assignment_type.setText(getActivity("homework"));
        }
        tv_marks_scored.setText(convertDoubleToString((Double) map.get("total_marks")));
        tv_maximum_marks.setText(convertDoubleToString((Double) map.get("maximum_marks")));
        tv_attempted_questions.setText(convertDoubleToString((Double) map.get("attempted")));
        tv_total_questions.setText(convertDoubleToString((Double) map.get("total_questions")));
        tv_correct_answers.setText(convertDoubleToString((Double) map.get("correct_questions")));
        tv_incorrect_answers.setText(convertDoubleToString((Double) map.get("incorrect_questions")));
        tv_positive_marks.setText(convertDoubleToString((Double) map.get("right")));
        tv_negative_marks.setText(convertDoubleToString((Double) map.get("wrong")));
        // Same formatting as the lines above, written inline with String.valueOf.
        tv_percentage.setText(String.valueOf((Double) map.get("percentage")));
        // Combines score and maximum, for example total_marks 45.0 and maximum_marks 60.0 give
        // "45.0/60.0".
        tv_marks_scored_by_total.setText(convertDoubleToString((Double) map.get("total_marks")) + "/" + convertDoubleToString((Double) map.get("maximum_marks")));
    }


    /**
     * Appends one subject section to ll_questions. First comes a MathView that will hold the HTML
     * for every question built as markup; then come native TextView questions, each followed by
     * its options, answer and student answer views. The HTML is set on that first MathView only
     * after the loop, so markup-built questions appear above any TextView-built ones in the same
     * section.
     */
    public void showQuestions(ArrayList<java.util.Map> mapQuestionList, String subject)
    {
        Log.d("QuestionList", mapQuestionList.toString());
        int SDK_INT = Build.VERSION.SDK_INT;

        // MathView is created with an AttributeSet taken from the searchable XML resource, because
        // it is built in code rather than inflated from a layout.
        XmlPullParser parser = getApplicationContext().getResources().getXml(R.xml.searchable);
        AttributeSet attributeSet = Xml.asAttributeSet(parser);

        // This single LayoutParams object is shared by the section MathView, question TextViews
        // and answer MathViews, so a margin change on it applies to all of them; the code sets the
        // same 40 top margin each time.
        LinearLayout.LayoutParams questionLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0);

        // The container is hidden while views are added and shown again at the end of the method.
        progress_bar.setVisibility(View.VISIBLE);
        ll_questions.setVisibility(View.INVISIBLE);

        StringBuilder stringBuilderAllQuestions = new StringBuilder();

            // Section header, for example subject "Physics" becomes a bold, double-enlarged
            // "Physics Section" line followed by a blank line.
            stringBuilderAllQuestions.append("<big><big><B>"+subject+" Section</B></big></big>");
            stringBuilderAllQuestions.append("<br /><br />");
            // Added before the loop so it stays at the top of the section; its text is filled from
            // stringBuilderAllQuestions after the loop.
            final MathView mathViewQuestion = new MathView(this, attributeSet);

            mathViewQuestion.getSettings().setLoadsImagesAutomatically(true);

            questionLayoutParam.setMargins(0, 40, 0, 0);
            mathViewQuestion.setLayoutParams(questionLayoutParam);

            mathViewQuestion.setEngine(MathView.Engine.MATHJAX);
            ll_questions.addView(mathViewQuestion);

            for (int j = 0; j < mapQuestionList.size(); j++) {
                // Every question map must have question_type and both marks fields; toString on a
                // missing entry would throw.
                String question_type = mapQuestionList.get(j).get("question_type").toString();

                String question_positive_marks = mapQuestionList.get(j).get("question_positive_marks").toString();
                String question_negative_marks = mapQuestionList.get(j).get("question_negative_marks").toString();

                // Single and multiple choice share one path; the only other type handled is
                // subjective, and any other type adds nothing.
                if (question_type.equals("single") || question_type.equals("multiple")) {
                    ArrayList<java.util.Map> MapOptionList = (ArrayList<java.util.Map>) mapQuestionList.get(j).get("option_array");
                    String created_at = (String) mapQuestionList.get(j).get("created_at");

                    // An empty created_at selects the native path, which builds the question from
                    // question_text_array with decoded inline bitmaps. A non-empty created_at
                    // selects the HTML path, which appends markup to the section string.
                    if (TextUtils.isEmpty(created_at)) {
                        TextView tv_question = new TextView(this);
                        questionLayoutParam.setMargins(0, 40, 0, 0);
                        tv_question.setLayoutParams(questionLayoutParam);
                        tv_question.setTypeface(Typeface.DEFAULT_BOLD);
                        tv_question.setTextSize(18);
                        tv_question.setTextColor(ContextCompat.getColor(this, R.color.black));

                        //question display: even entries are html text, odd entries are base64 images
                        ArrayList<String> array_text = (ArrayList<String>) mapQuestionList.get(j).get("question_text_array");
                        ArrayList<Bitmap> bitmap_array = new ArrayList<>();
                        ArrayList<String> all_text_array = new ArrayList<>();

                        // First pass: the text entries at even indexes are kept as they are, and
                        // each entry at an odd index is decoded into a bitmap, so the second pass
                        // can take both by running counters.
                        for (int index = 0; index < array_text.size(); index++) {
                            if (index % 2 == 0) {
                                String string_array_text = array_text.get(index);
                                string_array_text.split("<img");
                                all_text_array.add(string_array_text);
                            } else {
                                // Keeps only the part before the first double quote as the Base64
                                // payload, for example "abc\"rest" gives "abc".
                                String base64 = array_text.get(index).split("\"")[0];
                                byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                bitmap_array.add(decodedByte);
                            }
                        }

                        // Second pass interleaves by parity. For three entries, index 0 takes text
                        // 0 (with the question number), index 1 takes bitmap 0, and index 2 takes
                        // text 1.
                        int bitmap_array_index = 0;
                        int string_array_index = 0;
                        for (int index = 0; index < array_text.size(); index++) {
                            if (index % 2 == 0) {
                                // The question number, such as "3.  " for j = 2, is prefixed only
                                // before the first text piece.
                                if (string_array_index == 0) {
                                    tv_question.append(((j + 1)) + ".  ");
                                }
                                String text_array = all_text_array.get(string_array_index);
                                // Text that still holds an img tag is parsed with
                                // PicassoImageGetter, so those images load from their sources into
                                // the TextView.
                                if (text_array.contains("<img")) {
                                    PicassoImageGetter imageGetter = new PicassoImageGetter(tv_question);
                                    Spannable html;
                                    // From Android N on, fromHtml needs a mode flag;
                                    // FROM_HTML_MODE_LEGACY keeps the older overload's block
                                    // spacing.
                                    if (SDK_INT >= Build.VERSION_CODES.N) {
                                        html = (Spannable) Html.fromHtml(text_array, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                                    } else {
                                        html = (Spannable) Html.fromHtml(text_array, imageGetter, null);
                                    }

                                    tv_question.append(html);
                                } else {
                                    tv_question.append(Html.fromHtml(text_array));
                                }

                                string_array_index++;
                            } else {
                                // One space is the placeholder character. start is 1, so the
                                // ImageSpan covers the range from 0 to 1 and draws the bitmap in
                                // place of the space.
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                builder.append(" ");
                                int start = builder.toString().length();
                                builder.setSpan(new ImageSpan(bitmap_array.get(bitmap_array_index)), start - 1, start, 0);
                                bitmap_array_index++;
                                tv_question.append(builder);
                            }
                        }

                        // The question TextView is added before its image, options and answers,
                        // which fixes their on-screen order.
                        ll_questions.addView(tv_question);

                        // question_image must be present (it may be empty); a non-empty value is
                        // treated as an image URL.
                        String questionImageString = mapQuestionList.get(j).get("question_image").toString();

                        if (!TextUtils.isEmpty(questionImageString)) {
                            PhotoView imageQuestionAdd = new PhotoView(this);
                            try {
                                if (questionImageString != null) {
                                    if (!questionImageString.equalsIgnoreCase("")) {
                                        // Picasso loads the URL in the background into a zoomable
                                        // PhotoView; any exception raised while starting the load
                                        // is only printed.
                                        PicassoProvider.get().load(questionImageString).into(imageQuestionAdd);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ll_questions.addView(imageQuestionAdd);
                        }

                        //add options to layout
                        for (int k = 0; k < MapOptionList.size(); k++) {

                            String optionAlphabet;

                            java.util.Map mapOption = MapOptionList.get(k);
                            // Letters are assigned from 'A' by position, for example k = 2 gives
                            // "C"; from index 27 on, the label falls back to "A".
                            if (k >= 0 && k < 27) {
                                optionAlphabet = String.valueOf((char) ('A' + k));
                            } else {
                                optionAlphabet = "A";
                            }

                            // Passes created_at through, so addOptionToLayout chooses the same
                            // native rendering as the question.
                            addOptionToLayout(mapOption, optionAlphabet, created_at);
                        }

                        //add correct answer to layout
                        final MathView mathViewAnswer = new MathView(this, attributeSet);
                        // Scrolling is enabled in both directions so wide MathJax output can be
                        // panned inside the view.
                        mathViewAnswer.setHorizontalScrollBarEnabled(true);
                        mathViewAnswer.setHorizontalFadingEdgeEnabled(true);
                        mathViewAnswer.setClickable(true);
                        mathViewAnswer.setEnabled(true);
                        mathViewAnswer.setVerticalScrollBarEnabled(true);
                        mathViewAnswer.setEngine(MathView.Engine.MATHJAX);
                        questionLayoutParam.setMargins(0, 40, 0, 0);
                        mathViewAnswer.setLayoutParams(questionLayoutParam);
                        mathViewAnswer.setPadding(0, 20, 0, 0);
                        // Strips list brackets from the stored answer, for example "[A, C]"
                        // becomes "A, C".
                        String question_answer = mapQuestionList.get(j).get("question_answer").toString().replace("[", "");
                        question_answer = question_answer.replaceAll("]", "");
                        // When the answer text contains the Kruti Dev marker, its HTML is reduced
                        // to plain text and passed through KrutidevToUnicode before display.
                        if (question_answer.contains("Kruti Dev")) {
                            String converted_answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_answer)));
                            mathViewAnswer.setText(getActivity("answer") + ": " + converted_answer);
                        } else {
                            mathViewAnswer.setText(getActivity("answer") + ": " + mapQuestionList.get(j).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                        }

                        ll_questions.addView(mathViewAnswer);

                        //add students answer to layout
                        final MathView mathViewStudentAnswer = new MathView(this, attributeSet);
                        mathViewStudentAnswer.setHorizontalScrollBarEnabled(true);
                        mathViewStudentAnswer.setHorizontalFadingEdgeEnabled(true);
                        mathViewStudentAnswer.setClickable(true);
                        mathViewStudentAnswer.setEnabled(true);
                        mathViewStudentAnswer.setVerticalScrollBarEnabled(true);
                        mathViewStudentAnswer.setEngine(MathView.Engine.MATHJAX);
                        questionLayoutParam.setMargins(0, 40, 0, 0);
                        mathViewStudentAnswer.setLayoutParams(questionLayoutParam);
                        mathViewStudentAnswer.setPadding(0, 20, 0, 0);

                        String student_answer = mapQuestionList.get(j).get("student_answer").toString().replace("[", "");
                        student_answer = student_answer.replaceAll("]", "");

                        // time_taken is divided as milliseconds. For example 125500 gives 2
                        // minutes and a remainder of 5500, shown as 5 seconds after the division
                        // by 1000.
                        int time_taken = (int)Float.parseFloat(mapQuestionList.get(j).get("time_taken").toString());
                        int minute,seconds;
                        minute = time_taken/(60000);
                        seconds = time_taken%(60000);

                        if (question_answer.contains("Kruti Dev")) {
                            String converted_student_answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(student_answer)));
                            // A student answer of exactly "E" shows the not-attempted label
                            // instead of a marked option; the time line is shown in both cases.
                            if (student_answer.equals("E")) {
                                mathViewStudentAnswer.setText(getActivity("not_attempted") +"\n"+getActivity("time_taken")+" = "+ minute +" minutes "+seconds/1000+" seconds");
                            } else {
                                mathViewStudentAnswer.setText(getActivity("option_marked") + " : " + converted_student_answer +"\n"+getActivity("time_taken")+" = "+ minute +" minutes "+seconds/1000+" seconds");
                            }
                        } else {
                            if (student_answer.equals("E")) {
                                mathViewStudentAnswer.setText(getActivity("not_attempted")+"\n"+getActivity("time_taken")+" = "+minute +" minutes "+seconds/1000+" seconds");
                            } else {
                                mathViewStudentAnswer.setText(getActivity("option_marked") + " : " + student_answer +"\n"+getActivity("time_taken")+" = "+ minute +" minutes "+seconds/1000+" seconds");
                            }
                        }

                        ll_questions.addView(mathViewStudentAnswer);

                    }
                    else {

                        final MathView mathViewAddOption = new MathView(this, attributeSet);
                        mathViewAddOption.getSettings().setLoadsImagesAutomatically(true);
                        questionLayoutParam.setMargins(0, 40, 0, 0);
                        mathViewAddOption.setLayoutParams(questionLayoutParam);
                        mathViewAddOption.setEngine(MathView.Engine.MATHJAX);
                        // Stays empty when language_type is neither english nor hindi, in which
                        // case the question text and option list stay empty.
                        String question_text = "";
                        ArrayList<java.util.Map> mapOptionOfThisQuestion = new ArrayList<>();

                        // The language picks both the question text and the option list, so hindi
                        // mode reads hindi_text and hindi_option_array.
                        if (language_type.equalsIgnoreCase("english")) {
                            mapOptionOfThisQuestion = (ArrayList<java.util.Map>) mapQuestionList.get(j).get("option_array");
                            question_text = (String) mapQuestionList.get(j).get("question_text");
                        } else if (language_type.equalsIgnoreCase("hindi")) {
                            mapOptionOfThisQuestion = (ArrayList<java.util.Map>) mapQuestionList.get(j).get("hindi_option_array");
                            question_text = (String) mapQuestionList.get(j).get("hindi_text");
                        }

                        StringBuilder stringQuestion = new StringBuilder();

                        // The header line shows number and marks, for example j = 0 with +4 and 1
                        // gives "Question 1. ( +4 ,-1 )".
                        if (question_text.contains("Kruti Dev")) {
                            String converted_question_text = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_text)));
                            stringQuestion.append("<B>Question " + (j + 1) + ". ( +" + question_positive_marks + " ," +
                                    "-" + question_negative_marks + " )</B>");
                            stringQuestion.append("<br />");
                            stringQuestion.append(converted_question_text);
                        } else {
                            stringQuestion.append("<B>Question " + (j + 1) + ". ( +" + question_positive_marks + " ," +
                                    "-" + question_negative_marks + " )</B>");
                            stringQuestion.append("<br />");
                            stringQuestion.append(question_text);
                        }

                        String questionImageString = mapQuestionList.get(j).get("question_image").toString();

                        if (!TextUtils.isEmpty(questionImageString)) {
                            // The image is wrapped with a style capping width at 100%, so large
                            // images scale down to the MathView width.
                            stringQuestion.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + questionImageString + "\" /></body></html>");
                        }

                        // Each option adds a line break plus an indented, bold letter label with
                        // its text, converted first when it carries the Kruti Dev marker.
                        for (int k = 0; k < mapOptionOfThisQuestion.size(); k++) {

                            String optionAlphabet;

                            java.util.Map mapOption = mapOptionOfThisQuestion.get(k);
                            if (k >= 0 && k < 27) {
                                optionAlphabet = String.valueOf((char) ('A' + k));
                            } else {
                                optionAlphabet = "A";
                            }

                            // Every option map must have a non-null text entry; calling contains
                            // on null would throw.
                            String string_question = (String) mapOption.get("text");
                            stringQuestion.append("<br />");
                            if (string_question.contains("Kruti Dev")) {
                                string_question = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(string_question)));
                                stringQuestion.append("<br />");
                                stringQuestion.append("<B>&nbsp&nbsp&nbsp" + (optionAlphabet + "") + ". </B>" + string_question);
                            } else {
                                stringQuestion.append("<br />");
                                stringQuestion.append("<B>&nbsp&nbsp&nbsp" + (optionAlphabet + "") + ". </B>" + string_question);
                            }

                            // Option images use the same width-capped img markup as the question
                            // image.
                            String option_image = (String) mapOption.get("image");
                            if (!TextUtils.isEmpty(option_image)) {
                                stringQuestion.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + option_image + "\" alt=\"My emotion\"/></body></html>");
                            }

                        }

                        //check if answer is present in hindi or english
                        stringQuestion.append("<br />");

                        // The answer is stripped of brackets as in the native path, for example
                        // "[B]" becomes "B".
                        String question_answer = mapQuestionList.get(j).get("question_answer").toString().replace("[", "");
                        question_answer = question_answer.replaceAll("]", "");
                        if (question_answer.contains("Kruti Dev")) {
                            String converted_answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_answer)));
                            stringQuestion.append("<br />");
                            stringQuestion.append(getActivity("answer") + ": " + converted_answer);
                        } else {
                            stringQuestion.append("<br />");
                            stringQuestion.append(getActivity("answer") + ": " + question_answer);
                        }

                        //check if students answer is present in hindi or english
                        stringQuestion.append("<br />");

                        String student_answer = mapQuestionList.get(j).get("student_answer").toString().replace("[", "");
                        student_answer = student_answer.replaceAll("]", "");

                        // Whether the student's answer is converted depends on the correct
                        // answer's marker, not on the student answer itself.
                        if (question_answer.contains("Kruti Dev")) {
                            String converted_student_answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(student_answer)));
                            if (student_answer.equals("E")) {
                                stringQuestion.append(getActivity("not_attempted"));
                            } else {
                                stringQuestion.append(getActivity("option_marked") + " : " + converted_student_answer);
                            }
                        } else {
                            if (student_answer.equals("E")) {
                                stringQuestion.append(getActivity("not_attempted"));
                            } else {
                                stringQuestion.append(getActivity("option_marked") + " : " + student_answer);
                            }
                        }
                        stringQuestion.append("<br />");

                        // Same millisecond split as the native path: minutes from division by
                        // 60000, seconds from the remainder divided by 1000.
                        int time_taken = (int) Float.parseFloat(mapQuestionList.get(j).get("time_taken").toString());
                        int minute;
                        int seconds;
                        minute = time_taken / (60000);
                        seconds = (time_taken % (60000));
                        stringQuestion.append(getActivity("time_taken") + " = " + minute + " minutes " + seconds / 1000 + " seconds");
                        stringQuestion.append("<br />");

                        // The solution text follows the current language, with the same english or
                        // hindi fields as the question text.
                        String solution = "";
                        if (language_type.equalsIgnoreCase("english")) {
                            solution = (String) mapQuestionList.get(j).get("question_solution_text");
                        }else if(language_type.equalsIgnoreCase("hindi")){
                            solution = (String) mapQuestionList.get(j).get("hindi_solution_text");

                        }

                        // The solution block is written only when text is present; the solution
                        // image below is checked on its own.
                        if(!TextUtils.isEmpty(solution))
                        {
                            stringQuestion.append("Solution:");
                            stringQuestion.append("<br />");
                            if (solution.contains("Kruti Dev")) {
                                stringQuestion.append(KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(solution))));
                            }else{
                                stringQuestion.append(solution);
                            }
                        }

                        String solution_image = (String) mapQuestionList.get(j).get("question_solution_image");

                        if (!TextUtils.isEmpty(solution_image)) {
                            stringQuestion.append("<br />");
                            stringQuestion.append("Solution Image:");
                            stringQuestion.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + solution_image + "\" /></body></html>");

                        }

                        stringQuestion.append("<br /><br />");
                        // Each finished question is appended to the section string that goes to
                        // the top MathView after the loop.
                        stringBuilderAllQuestions.append(stringQuestion);
                        }
                    } else if (question_type.equals("subjective")) {
                        // Subjective questions are always built as markup, whatever created_at
                        // holds, and always read the english question_text field.
                        StringBuilder stringQuestion = new StringBuilder();

                        String question_text = (String) mapQuestionList.get(j).get("question_text");
                        if (question_text.contains("Kruti Dev")) {
                            stringQuestion.append("<B>" + (j + 1) + ". " + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_text))) + "</B>");
                        } else {
                            stringQuestion.append("<b>" + (j + 1) + ". " + question_text + "</b>");
                        }

                        String questionImageString = mapQuestionList.get(j).get("question_image").toString();

                        if (!TextUtils.isEmpty(questionImageString)) {
                            stringQuestion.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + questionImageString + "\" /></body></html>");
                        }

                        stringQuestion.append("<br />");

                        String question_answer = mapQuestionList.get(j).get("question_answer").toString().replace("[", "");
                        question_answer = question_answer.replaceAll("]", "");
                        if (question_answer.contains("Kruti Dev")) {
                            String converted_answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(question_answer)));
                            stringQuestion.append(getActivity("answer") + ": " + converted_answer);
                        } else {
                            // Shows the bracket-stripped answer, rebuilt from the raw map value
                            // the same way as question_answer above.
                            stringQuestion.append(getActivity("answer") + ": " + mapQuestionList.get(j).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                        }

                        stringQuestion.append("<br />");

                        String student_answer = mapQuestionList.get(j).get("student_answer").toString().replace("[", "");
                        student_answer = student_answer.replaceAll("]", "");

                        if (question_answer.contains("Kruti Dev")) {
                            String converted_student_answer = KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(student_answer)));
                            if (student_answer.equals("E")) {
                                stringQuestion.append(getActivity("not_attempted"));
                            } else {
                                stringQuestion.append("Your Answer : " + converted_student_answer);
                            }
                        } else {
                            if (student_answer.equals("E")) {
                                stringQuestion.append(getActivity("not_attempted"));
                            } else {
                                // Subjective answers carry a fixed "Your Answer" label instead of
                                // the translated option label used for choice questions.
                                stringQuestion.append("Your Answer : " + student_answer);
                            }
                        }
                        stringQuestion.append("<br />");

                        // Time is split into minutes and seconds exactly as for choice questions.
                        int time_taken = (int) Float.parseFloat(mapQuestionList.get(j).get("time_taken").toString());
                        int minute;
                        int seconds;
                        minute = time_taken / (60000);
                        seconds = (time_taken % (60000));
                        stringQuestion.append(getActivity("time_taken") + " = " + minute + " minutes " + seconds / 1000 + " seconds");

                        String solution = "";
                        if (language_type.equalsIgnoreCase("english")) {
                            solution = (String) mapQuestionList.get(j).get("question_solution_text");
                        }else if(language_type.equalsIgnoreCase("hindi")){
                            solution = (String) mapQuestionList.get(j).get("hindi_solution_text");
                        }

                        if(!TextUtils.isEmpty(solution))
                        {
                            stringQuestion.append("<br />");
                            stringQuestion.append("Solution:");
                            stringQuestion.append("<br />");
                            if (solution.contains("Kruti Dev")) {
                                stringQuestion.append(KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(solution))));
                            }else{
                                stringQuestion.append(solution);
                            }
                        }
                        stringQuestion.append("<br />");

                        String solution_image = (String) mapQuestionList.get(j).get("question_solution_image");

                        if (!TextUtils.isEmpty(solution_image)) {
                            stringQuestion.append("<br />");
                            stringQuestion.append("Solution Image:");
                            stringQuestion.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + solution_image + "\" /></body></html>");
                        }

                        stringQuestion.append("<br /><br />");
                        stringBuilderAllQuestions.append(stringQuestion);
                    }
            }
        // Builds the whole section's HTML in one setText call, after all questions have been
        // appended.
        mathViewQuestion.setText(String.valueOf(stringBuilderAllQuestions));

        // The container is shown again and the progress bar hidden once every view for this
        // section exists.
        progress_bar.setVisibility(View.INVISIBLE);
        ll_questions.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one option under the current question in ll_questions. An empty created_at builds a
     * TextView from option_text_array, with even entries as text and odd entries as Base64
     * bitmaps; otherwise a MathView shows the option text. In both cases an option image, if
     * present, is added after it. The call in showQuestions passes an empty created_at, so that
     * call always takes the TextView branch.
     */
    public void addOptionToLayout(java.util.Map mapOption, String optionAlphabet,String created_at)
    {
        XmlPullParser parser = getApplicationContext().getResources().getXml(R.xml.searchable);
        AttributeSet attributeSet = Xml.asAttributeSet(parser);

        // Each option gets its own LayoutParams with weight 1, not shared with the question views.
        LinearLayout.LayoutParams optionLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.
                WRAP_CONTENT, 1);

        // Read before the branch but only used by the TextView path; there it must be non-null.
        ArrayList<String> option_text_array = (ArrayList<String>) mapOption.get("option_text_array");

        // The same parity scheme as the question text: the first pass decodes images, the second
        // pass interleaves text and ImageSpans.
        if(TextUtils.isEmpty(created_at)) {
            TextView tv_option = new TextView(this);
            tv_option.setTextSize(16);
            tv_option.setPadding(40,20,0,0);
            tv_option.setTextColor(ContextCompat.getColor(this, R.color.grey));

            ArrayList<Bitmap> bitmap_array = new ArrayList<>();
            ArrayList<String> all_text_array = new ArrayList<>();

            for (int index = 0; index < option_text_array.size(); index++) {
                if (index % 2 == 0) {
                    String string_array_text = option_text_array.get(index);
                    string_array_text.split("<img");
                    all_text_array.add(string_array_text);
                } else {
                    String base64 = option_text_array.get(index).split("\"")[0];
                    byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    bitmap_array.add(decodedByte);
                }
            }

            int bitmap_array_index = 0;
            int string_array_index = 0;
            for (int index = 0; index < option_text_array.size(); index++) {
                if (index % 2 == 0) {
                    if (string_array_index == 0) {
                        // The letter label, such as "B. ", is added only before the first text
                        // piece.
                        tv_option.append(optionAlphabet + ". ");
                    }
                    String text_array = all_text_array.get(string_array_index);
                    if (text_array.contains("<img")) {
                        PicassoImageGetter imageGetter = new PicassoImageGetter(tv_option);
                        Spannable html;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html = (Spannable) Html.fromHtml(text_array, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                        } else {
                            html = (Spannable) Html.fromHtml(text_array, imageGetter, null);
                        }

                        tv_option.append(html);
                    } else {
                        tv_option.append(Html.fromHtml(text_array));
                    }

                    string_array_index++;
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(" ");
                    int start = builder.toString().length();
                    // The single space is replaced by the next decoded bitmap in order.
                    builder.setSpan(new ImageSpan(bitmap_array.get(bitmap_array_index)), start - 1, start, 0);
                    bitmap_array_index++;
                    tv_option.append(builder);
                }
            }

            // Options are appended directly after the question views, so their order follows the
            // option list.
            ll_questions.addView(tv_option);

        }
        else {
            // Scrolling is enabled so wide MathJax option content can be panned.
            final MathView mathViewAddOption = new MathView(this, attributeSet);
            mathViewAddOption.setHorizontalScrollBarEnabled(true);
            mathViewAddOption.setHorizontalFadingEdgeEnabled(true);
            mathViewAddOption.setClickable(true);
            mathViewAddOption.setEnabled(true);
            mathViewAddOption.setVerticalScrollBarEnabled(true);
            mathViewAddOption.setEngine(MathView.Engine.MATHJAX);

            optionLayoutParam.setMargins(0, 40, 0, 0);
            mathViewAddOption.setLayoutParams(optionLayoutParam);
            // The text entry must be non-null, because contains is called on it.
            String option1_text = (String) mapOption.get("text");

            // Converted text replaces the raw HTML, while the letter label stays in bold, enlarged
            // markup.
            if (option1_text.contains("Kruti Dev")) {
                mathViewAddOption.setText("<big><B>" + optionAlphabet + ". </B></big>" + KrutidevToUnicode.convertToUnicode(String.valueOf(Html.fromHtml(option1_text))));
            } else {
                mathViewAddOption.setText("<big><B>" + optionAlphabet + ". </B></big>" + option1_text);
            }

            ll_questions.addView(mathViewAddOption);
        }

        {
            // Runs for both branches: a non-empty image URL adds a zoomable PhotoView below the
            // option.
            String option_image = (String) mapOption.get("image");
            if (!TextUtils.isEmpty(option_image)) {
                //show the images
                PhotoView imageQuestionAdd = new PhotoView(this);
                try {
                    if (option_image != null) {
                        if (!option_image.equalsIgnoreCase("")) {
                            // Picasso loads the image in the background; any exception raised
                            // while starting the load is printed and the empty PhotoView is still
                            // added.
                            PicassoProvider.get().load(option_image).into(imageQuestionAdd);
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ll_questions.addView(imageQuestionAdd);
            }
        }
    }

    /**
     * Toggles between english and hindi, then rebuilds every subject section from the cached
     * result map without a new request.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.button_change_language)
        {
                // The button label names the language the next tap will switch to. Any
                // language_type other than english or hindi is left unchanged.
                if(language_type.equalsIgnoreCase("english"))
                {
                    language_type="hindi";
                    button_change_language.setText("View in English");
                }
                else if (language_type.equalsIgnoreCase("hindi"))
                {
                    language_type="english";
                    button_change_language.setText("View in Hindi");

                }

                // Clearing first keeps showQuestions from appending duplicate sections. Before a
                // permitted response arrives, arrayListSubject is empty, so the loop adds nothing
                // and the map is never read.
                ll_questions.removeAllViews();
                for(int i=0;i<arrayListSubject.size();i++)
                {
                    // Subjects are rendered in the same order as the first render, because both
                    // use arrayListSubject.
                    showQuestions((ArrayList<java.util.Map>) mapArrayListSubjectQuestions.get(arrayListSubject.get(i)),arrayListSubject.get(i));
                }
        }
    }
}
