/*
 * Shows the questions picked in the homework creator and, when the send button is tapped, fetches
 * a batch list and opens ActivitySendAssignment with the selection. onCreateView reads the user's
 * ids and token from shared preferences and wires the button. setUserVisibleHint rebuilds the
 * question ids and the question views only when the fragment becomes visible and the static flag
 * ActivityHomeWorkCreator.trans34 is 1, then clears that flag. showQuestions renders each question
 * either as native TextViews with inline bitmaps or as HTML collected into one MathJax MathView,
 * and calls addOptionToLayout for native options. Both send paths copy static state from
 * ActivityHomeWorkCreator into the intent at the moment the Retrofit response arrives.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.chrisbanes.photoview.PhotoView;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivitySendAssignment;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.KrutidevToUnicode;
import com.gardanex.ingenium.yourcoaching.Helper.PicassoImageGetter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;

import org.webrtc.ContextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the state shared by the click handler, the visibility callback and the asynchronous
 * Retrofit callbacks, so fields set in one are read by the others later.
 */
public class FragmentHomeWorkCreator4 extends BaseFragment {
    Button send_btn;
    Context context;
    /**
     * Sent unchanged as the "original_language_type" extra; only current_language_type affects
     * rendering.
     */
    String original_language_type = "english";
    /**
     * Chooses which map keys showQuestions reads: "english" uses question_text, option_array and
     * question_solution_text, "hindi" uses hindi_text, hindi_option_array and hindi_solution_text;
     * any other value leaves the text empty and the option list empty.
     */
    String current_language_type = "english";
    LinearLayout ll_questions;
    /**
     * Passed as the "fromWhere" extra so the opened activity can tell which screen started it.
     */
    String fromWhere = "activityHomeWorkCreator";
    ApiService apiService;
    /**
     * The fragment gets apiService from this client in onCreateView, so both send methods depend
     * on onCreateView having run first.
     */
    RetroClient retroClient = new RetroClient();
    /**
     * test_id and test_name are only read when building the intent; the batch, chapter and
     * class-subject values are copied from ActivityHomeWorkCreator at response time.
     */
    String role_role_id,client_user_id,client_client_id,class_subject_id_list1,ChapterArray,
            SubjectID,ClassID,test_id,test_name,no_of_question,token;
    ProgressBar progress_bar;
    /**
     * Question ids as strings, rebuilt on each refresh and sent through its toString form, e.g.
     * ids 12 and 15 give "[12.0, 15.0]".
     */
    ArrayList<String> question_array = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the container's context, so the fragment must be inflated with a non-null parent; a
        // null container throws here.
        context = container.getContext();
        apiService = retroClient.getApiService(context);
        final View rootView = inflater.inflate(R.layout.fragment_homework_creator4, container, false);
        ll_questions = (LinearLayout) rootView.findViewById(R.id.ll_questions);
        // Each default equals its key name, so a missing role id reads as "role_role_id", which is
        // not "4.0" and therefore takes the teacher path.
        SharedPreferences sharedpreferences = this.context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        role_role_id = sharedpreferences.getString("role_role_id", "role_role_id");
        client_user_id = sharedpreferences.getString("client_user_id", "client_user_id");
        client_client_id = sharedpreferences.getString("client_client_id", "client_client_id");
        token = sharedpreferences.getString("token", "token");
        send_btn = (Button) rootView.findViewById(R.id.button_send);
        send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is compared as the exact string "4.0"; every other value, including the
                // default, goes to sendForTeacher.
                if (role_role_id.equals("4.0")) {
                    sendForAdmin();
                } else {
                    sendForTeacher();
                }
            }
        });

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // trans34 works as a one-shot signal: only when it is 1 is the list rebuilt, and resetting
        // it to 0 below stops repeated rebuilds on later swipes. This relies on onCreateView
        // having set ll_questions and context.
        if (isVisibleToUser && ActivityHomeWorkCreator.trans34 == 1) {
            question_array.clear();
            for(int i=0; i<ActivityHomeWorkCreator.selected_question_map_list.size();i++){
                // The id is cast to Double, so a map value of another type throws
                // ClassCastException; String.valueOf of a Double keeps the decimal, e.g. 12
                // becomes "12.0".
                question_array.add(String.valueOf ((Double) ActivityHomeWorkCreator.selected_question_map_list.get(i).get("question_id")));
            }


            // showQuestions only appends views, so the old ones must be removed first or each
            // refresh would stack a second copy.
            ll_questions.removeAllViews();
            showQuestions(ActivityHomeWorkCreator.selected_question_map_list);
            ActivityHomeWorkCreator.trans34 = 0;



        }
    }

    /**
     * Admin path: asks for every batch of the coaching by client id, with no token or session
     * check, then opens the send screen.
     */
    public void sendForAdmin() {
        Call<ClassSubjectResponse> call1 = apiService.getAllBatchesOfCoaching(client_client_id);
        call1.enqueue(new Callback<ClassSubjectResponse>() {

            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body, as on an error status, ends silently; onFailure is empty too, so
                // the user sees nothing in either case.
                if (response.body() == null) {
                    return;
                }
                // The batch list is put into the intent as a Serializable ArrayList under
                // "mapArrayListBatchs".
                ArrayList<Map> mapArrayListBatchs = response.body().getResult();

                Intent intent = new Intent(context, ActivitySendAssignment.class);
                // The static values are read when the response arrives, not when the button was
                // tapped, so they reflect the activity state at that later moment.
                class_subject_id_list1 = ActivityHomeWorkCreator.class_subject_id_list;
                ChapterArray = ActivityHomeWorkCreator.chap_array;
                intent.putExtra("test_id",test_id);
                intent.putExtra("test_name", test_name);
                intent.putExtra("original_language_type", original_language_type);
                intent.putExtra("mapArrayListBatchs", mapArrayListBatchs);
                intent.putExtra("question_array", question_array.toString());
                intent.putExtra("class_subject_id_list", class_subject_id_list1);
                intent.putExtra("chapter_array", ChapterArray);
                intent.putExtra("fromWhere", fromWhere);
                // NEW_TASK is set on the intent, which is then started with the fragment's own
                // startActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Teacher path: asks only for the batches of this user, sending the stored token, and logs out
     * when the server reports an ended session.
     */
    public void sendForTeacher() {
        Call<BatchList> call2 = apiService.getBatchesOfTeacher(client_user_id, token);
        call2.enqueue(new Callback<BatchList>() {
            @Override
            public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                if (response.body() == null) {
                    return;
                }
                // session_status false sends the user to Utility.logout; true builds the same
                // intent as the admin path with the teacher's batch list.
                boolean session_status = response.body().getSession_status();
                if (session_status) {
                    ArrayList<Map> mapArrayListBatchs = response.body().getResult();
                    Intent intent = new Intent(context, ActivitySendAssignment.class);
                    class_subject_id_list1 = ActivityHomeWorkCreator.class_subject_id_list;
                    ChapterArray = ActivityHomeWorkCreator.chap_array;
                    intent.putExtra("test_id",test_id);
                    intent.putExtra("test_name", test_name);
                    intent.putExtra("original_language_type", original_language_type);
                    intent.putExtra("mapArrayListBatchs", mapArrayListBatchs);
                    intent.putExtra("question_array", question_array.toString());
                    intent.putExtra("class_subject_id_list", class_subject_id_list1);
                    intent.putExtra("chapter_array", ChapterArray);
                    intent.putExtra("fromWhere", fromWhere);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);


                } else {
                    Utility.logout(context, true);
                }


            }

            @Override
            public void onFailure(Call<BatchList> call, Throwable t) {

            }
        });
    }

    /**
     * Question views are appended to ll_questions in list order, while all HTML-rendered questions
     * are collected into one MathView that is added last, so they always appear below every
     * natively rendered question.
     */
    public void  showQuestions(final ArrayList<Map> question_map_list) {
        // The MathView constructor needs an AttributeSet, which is built here from the
        // R.xml.searchable resource parser.
        final int namespace = R.xml.searchable;
        final   XmlResourceParser parser =
                context.getResources().getXml(namespace);
        final AttributeSet attributes = Xml.asAttributeSet(parser);
        // This one LayoutParams object is shared by math_view, each question TextView and each
        // answer MathView, so a change to its margins affects all of them.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f);
        final MathView math_view = new MathView(this.context, attributes);
        math_view.getSettings().setLoadsImagesAutomatically(true);
        param.setMargins(0, 40, 0, 0);
        math_view.setLayoutParams(param);
        math_view.setEngine(MathView.Engine.MATHJAX);
        // Accumulates the HTML for every question that is not rendered natively; it is set on
        // math_view once, after the loop.
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < question_map_list.size(); i++) {
            // question_type must be present; a missing key throws here. Types other than single,
            // multiple and subjective add nothing.
            String question_type = question_map_list.get(i).get("question_type").toString();
            if (question_type.equals("single") || question_type.equals("multiple")) {
                ArrayList<Map> option_array = (ArrayList<Map>) question_map_list.get(i).get("option_array");
                String created_at = (String) question_map_list.get(i).get("created_at");
                // An empty or null created_at selects native rendering from question_text_array;
                // any other value sends the question to the HTML builder below.
                if ((TextUtils.isEmpty(created_at))) {
                    TextView tv = new TextView(this.context);
                    param.setMargins(0, 40, 0, 0);
                    tv.setLayoutParams(param);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    tv.setTextSize(18.0f);
                    tv.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                    ArrayList<String> question_text_array;
                    String split_text;
                    // Built with the same interleaved layout as the options, handled by
                    // addOptionToLayout.
                    question_text_array = (ArrayList<String>) question_map_list.get(i).get("question_text_array");
                    SpannableStringBuilder ssb;
                    ArrayList<Bitmap> images_list = new ArrayList<Bitmap>();
                    ArrayList<String> text_list = new ArrayList<String>();
                    // even entries hold text, odd entries hold base64-encoded images
                    for (int z = 0; z < question_text_array.size(); z++) {
                        if (z % 2 == 0) {
                            split_text = question_text_array.get(z);
                            String[] split = split_text.split("<img");
                            text_list.add(split_text);
                        } else {
                            String split_image;
                            split_image = question_text_array.get(z);
                            // Only the part before the first double quote is decoded, so an entry
                            // such as `abc=" width=...` yields the Base64 text "abc=".
                            String[] split = split_image.split("\"");
                            byte[] decodedString = Base64.decode(split[0], Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            images_list.add(decodedByte);
                        }
                    }
                    // counter walks text_list and index walks images_list, so this second pass
                    // rebuilds the original order; entries [t0, img0, t1] give "1.  " + t0, then
                    // the image, then t1.
                    int counter = 0;
                    int index = 0;
                    for (int m = 0; m < question_text_array.size(); m++) {
                        if (m % 2 == 0) {
                            // The number prefix is written only before the first text chunk; i + 1
                            // makes the numbering start at 1.
                            if (counter == 0) {
                                tv.append((i + 1) + ".  ");
                            }
                            String question_text = text_list.get(counter);
                            // Text with an embedded img tag is parsed with PicassoImageGetter
                            // bound to tv so remote images load into it; from API 24 the overload
                            // taking FROM_HTML_MODE_LEGACY is used.
                            if (question_text.contains("<img")) {
                                PicassoImageGetter imageGetter = new PicassoImageGetter(tv);
                                Spanned html_text;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    html_text = (Spannable) Html.fromHtml(question_text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                                } else {
                                    html_text = (Spannable) Html.fromHtml(question_text, imageGetter, null);
                                }
                                tv.append(html_text);
                            } else {
                                tv.append(Html.fromHtml(question_text));
                            }
                            counter = counter + 1;
                        } else {
                            // A one-character builder: start is 1, so the ImageSpan covers the
                            // range 0 to 1 and the bitmap replaces the single space.
                            ssb = new SpannableStringBuilder();
                            ssb.append(" ");
                            int start = ssb.toString().length();
                            ssb.setSpan(new ImageSpan(images_list.get(index)), start - 1, start, 0);
                            index = index + 1;
                            tv.append(ssb);
                        }

                    }
                    ll_questions.addView(tv);
                    // question_image must be present since toString is called on it; an empty
                    // value adds no image view.
                    String image = question_map_list.get(i).get("question_image").toString();
                    if (TextUtils.isEmpty(image)) {
                    } else {
                        PhotoView photo_view = new PhotoView(this.context);
                        try {
                            if (image != null) {
                                if (!image.equalsIgnoreCase(""))
                                    PicassoProvider.get()
                                            .load(image)
                                            .into(photo_view);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The PhotoView is added even if the Picasso load threw, since the
                        // exception is only printed.
                        ll_questions.addView(photo_view);
                    }

                    // Letters come from adding 65 to the index, so 0 gives "A" and 1 gives "B";
                    // from index 27 on the default "A" is kept.
                    for (int j = 0; j < option_array.size(); j++) {
                        String str = "A";
                        if (j >= 0 && j < 27)
                            str = String.valueOf((char) (j + 65));
                        // created_at is passed on so each option uses the same native or MathView
                        // choice as its question.
                        addOptionToLayout(option_array.get(j), str, created_at);
                    }
                    // A separate MathView per question shows only the answer, below its options.
                    MathView exam_mv = new MathView(this.context, attributes);
                    exam_mv.setHorizontalScrollBarEnabled(true);
                    exam_mv.setHorizontalFadingEdgeEnabled(true);
                    exam_mv.setClickable(true);
                    exam_mv.setEnabled(true);
                    exam_mv.setVerticalScrollBarEnabled(true);
                    exam_mv.setEngine(MathView.Engine.MATHJAX);
                    param.setMargins(0, 40, 0, 0);
                    exam_mv.setLayoutParams(param);
                    exam_mv.setPadding(0, 20, 0, 0);
                    // Strips square brackets from the stored answer, so a list printed as "[B, C]"
                    // becomes "B, C".
                    String question_answer = question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                    // Text containing the "Kruti Dev" marker is first turned into plain text by
                    // Html.fromHtml, which drops the tags, and then converted by
                    // KrutidevToUnicode.
                    if (question_answer.contains("Kruti Dev")) {
                        String text_unicode;
                        text_unicode = String.valueOf(Html.fromHtml(question_answer));
                        text_unicode = KrutidevToUnicode.convertToUnicode(text_unicode);
                        exam_mv.setText("Answer: " + text_unicode);
                    } else {
                        exam_mv.setText("Answer: " + question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", ""));
                    }
                    ll_questions.addView(exam_mv);
                } else {

                    ArrayList<Map> current_option_array = new ArrayList<>();
                    String current_question_text = "";

                    // HTML branch, used for single and multiple questions with a non-empty
                    // created_at; the language field picks which text and option keys are read.
                    if (current_language_type.equalsIgnoreCase("english")) {
                        current_question_text = (String) question_map_list.get(i).get("question_text");
                        current_option_array = (ArrayList<Map>) question_map_list.get(i).get("option_array");
                    } else if (current_language_type.equalsIgnoreCase("hindi")) {
                        current_question_text = (String) question_map_list.get(i).get("hindi_text");
                        current_option_array = (ArrayList<Map>) question_map_list.get(i).get("hindi_option_array");
                    }
                    String text_unicode;
                    if (current_question_text.contains("Kruti Dev")) {
                        text_unicode = String.valueOf(Html.fromHtml(current_question_text));
                        text_unicode = KrutidevToUnicode.convertToUnicode(text_unicode);
                        // Each question starts with a bold "Question n." header and a line break,
                        // e.g. "<B>Question 3. </B><br />" for the third entry.
                        output.append("<B>Question " + (i + 1) + ". </B>");
                        output.append("<br />");
                        output.append(text_unicode);
                    } else {
                        output.append("<B>Question " + (i + 1) + ". </B>");
                        output.append("<br />");
                        output.append(current_question_text);
                    }

                    String image = question_map_list.get(i).get("question_image").toString();
                    if (TextUtils.isEmpty(image)) {
                    } else {

                        // The image is embedded as an img tag inside its own html/body fragment
                        // whose style caps the width at 100% so it fits the view.
                        output.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                                "<img src=\"" + image + "\""
                                + " /></body></html>");
                    }

                    // Options use the same letter scheme as the native path, each preceded by two
                    // line breaks and indented by three non-breaking spaces.
                    for (int j = 0; j < current_option_array.size(); j++) {
                        String str = "A";
                        if (j >= 0 && j < 27)
                            str = String.valueOf((char) (j + 65));
                        Map temp_map = current_option_array.get(j);
                        String option_text = (String) temp_map.get("text");
                        output.append("<br />");
                        if (option_text.contains("Kruti Dev")) {
                            String text = String.valueOf(Html.fromHtml(option_text));
                            String text1 = KrutidevToUnicode.convertToUnicode(text);
                            output.append("<br />");
                            output.append("<B>&nbsp&nbsp&nbsp" + str + ". </B>" + text1);
                        } else {
                            output.append("<br />");
                            output.append("<B>&nbsp&nbsp&nbsp" + str + ". </B>" + option_text);
                        }

                        // An option image follows its text as its own img fragment; empty or
                        // missing values add nothing.
                        String iamge2 = (String) temp_map.get("image");
                        if (TextUtils.isEmpty(iamge2)) {
                        } else {

                            output.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                                    "<img src=\"" + iamge2 + "\""
                                    + " alt=\"My emotion\"/></body></html>");
                        }
                    }

                    output.append("<br />");
                    // The same bracket-stripped answer is built twice; the second copy is only
                    // used for the marker check.
                    String question_answer = question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                    String text = question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                    if (text.contains("Kruti Dev")) {
                        String text1 = String.valueOf(Html.fromHtml(question_answer));
                        text1 = KrutidevToUnicode.convertToUnicode(text1);
                        output.append("<br />");
                        output.append("Answer: " + text1);
                        output.append("<br />");
                    } else {
                        output.append("<br />");
                        output.append("Answer: " + question_answer);
                        output.append("<br />");
                    }
                    // The solution text follows the language field, and a null or empty solution
                    // skips the "Solution:" block.
                    String question_solution_text = "";
                    if (current_language_type.equalsIgnoreCase("english")) {
                        question_solution_text = (String) question_map_list.get(i).get("question_solution_text");
                    } else if (current_language_type.equalsIgnoreCase("hindi")) {
                        question_solution_text = (String) question_map_list.get(i).get("hindi_solution_text");
                    }
                    if (TextUtils.isEmpty(question_solution_text)) {
                    } else {
                        output.append("Solution:");
                        output.append("<br />");
                        if (question_solution_text.contains("Kruti Dev")) {
                            String text_solution = String.valueOf(Html.fromHtml(question_solution_text));
                            text_solution = KrutidevToUnicode.convertToUnicode(text_solution);
                            output.append(text_solution);
                        } else {
                            output.append(question_solution_text);
                        }
                    }

                    // A solution image, when present, is appended after the solution text under
                    // its own label.
                    String question_solution_image = (String) question_map_list.get(i).get("question_solution_image");
                    if (TextUtils.isEmpty(question_solution_image)) {
                    } else {
                        output.append("<br />");
                        output.append("Solution Image:");
                        output.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                                "<img src=\"" + question_solution_image + "\""
                                + " /></body></html>");
                    }

                    // Two breaks separate this question from the next one in the shared HTML.
                    output.append("<br />");
                    output.append("<br />");
                }
            } else if (question_type.equals("subjective")) {
                String current_question_text = "";
                if (current_language_type.equalsIgnoreCase("english")) {
                    current_question_text = (String) question_map_list.get(i).get("question_text");
                } else if (current_language_type.equalsIgnoreCase("hindi")) {
                    current_question_text = (String) question_map_list.get(i).get("hindi_text");
                }
                String text_unicode;
                if (current_question_text.contains("Kruti Dev")) {
                    text_unicode = String.valueOf(Html.fromHtml(current_question_text));
                    text_unicode = KrutidevToUnicode.convertToUnicode(text_unicode);
                    output.append("<B>Question " + (i + 1) + ". </B>");
                    output.append("<br />");
                    output.append(text_unicode);
                } else {
                    output.append("<B>Question " + (i + 1) + ". </B>");
                    output.append("<br />");
                    output.append(current_question_text);
                }

                String image = question_map_list.get(i).get("question_image").toString();
                if (TextUtils.isEmpty(image)) {
                } else {

                    output.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style>" +
                            "<img src=\"" + image + "\""
                            + " /></body></html>");
                }
                output.append("<br />");
                // As in the objective branch, the answer is bracket-stripped twice and the second
                // copy only feeds the marker check.
                String question_answer = question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                String text = question_map_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");
                if (text.contains("Kruti Dev")) {
                    String text1 = String.valueOf(Html.fromHtml(question_answer));
                    text1 = KrutidevToUnicode.convertToUnicode(text1);
                    output.append("<br />");
                    output.append("Answer: " + text1);

                } else {
                    output.append("<br />");
                    output.append("Answer: " + question_answer);
                    output.append("<br />");
                    output.append("<br />");
                }
            }
        }
        // The whole HTML string is set once on math_view for MathJax to render, and logged in full
        // under the tag "Mathjaxstring".
        String output_string = String.valueOf(output);
        math_view.setText(output_string);
        Log.d("Mathjaxstring", output_string);
        ll_questions.addView(math_view);
        // Shows the container after all question, option, answer and image views have been added.
        ll_questions.setVisibility(View.VISIBLE);
    }

    /**
     * Appends one option to ll_questions, choosing a native TextView or a MathView by the same
     * created_at test as showQuestions, and then an optional option image.
     */
    public void addOptionToLayout(Map option_map, String myoption, String created_at) {

        // Unlike showQuestions, the resources here come from the application context supplied by
        // org.webrtc ContextUtils, not from the fragment context.
        final int namespace = R.xml.searchable;
        final   XmlResourceParser parser =
                ContextUtils.getApplicationContext().getResources().getXml(namespace);
        final AttributeSet attributes = Xml.asAttributeSet(parser);
        // A weight of 1 is set, but these params are applied only to the MathView branch.
        LinearLayout.LayoutParams param_options = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        // Uses the same layout as question_text_array: even entries are text, odd entries are
        // Base64 image data.
        ArrayList<String> option_text_array = (ArrayList<String>) option_map.get("option_text_array");
        if ((TextUtils.isEmpty(created_at))) {
            TextView tv = new TextView(this.context);
            tv.setTextSize(16.0f);
            // Grey 16sp text with a 40px left padding sets options apart from the bold 18sp
            // question text.
            tv.setPadding(40, 20, 0, 0);
            tv.setTextColor(ContextCompat.getColor(this.context, R.color.grey));
            ArrayList<Bitmap> images_list = new ArrayList<Bitmap>();
            ArrayList<String> text_list = new ArrayList<String>();

            for (int z = 0; z < option_text_array.size(); z++) {
                if (z % 2 == 0) {
                    String split_text = option_text_array.get(z);
                    String[] split = split_text.split("<img");
                    text_list.add(split_text);
                } else {
                    String split_image;
                    split_image = option_text_array.get(z);
                    String[] split = split_image.split("\"");
                    // As for questions, only the text before the first double quote is decoded as
                    // Base64 image data.
                    byte[] decodedString = Base64.decode(split[0], Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    images_list.add(decodedByte);
                }
            }
            int counter = 0;
            int index = 0;
            // Re-interleaves text and images in stored order, writing the letter prefix such as
            // "B. " only before the first text chunk.
            for (int m = 0; m < option_text_array.size(); m++) {
                if (m % 2 == 0) {
                    if (counter == 0) {
                        tv.append(myoption + ". ");
                    }
                    String question_text = text_list.get(counter);
                    if (question_text.contains("<img")) {
                        PicassoImageGetter imageGetter = new PicassoImageGetter(tv);
                        Spanned html_text;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            html_text = (Spannable) Html.fromHtml(question_text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                        } else {
                            html_text = (Spannable) Html.fromHtml(question_text, imageGetter, null);
                        }
                        tv.append(html_text);
                    } else {
                        tv.append(Html.fromHtml(question_text));
                    }
                    counter = counter + 1;
                } else {
                    // One space is replaced by the decoded bitmap through an ImageSpan over the
                    // range 0 to 1.
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(" ");
                    int start = ssb.toString().length();
                    ssb.setSpan(new ImageSpan(images_list.get(index)), start - 1, start, 0);
                    index = index + 1;
                    tv.append(ssb);
                }

            }
            ll_questions.addView(tv);
        } else {
            // A non-empty created_at renders the option's "text" field through MathJax, with the
            // letter in bold and enlarged.
            MathView option_mv = new MathView(this.context, attributes);
            option_mv.setHorizontalScrollBarEnabled(true);
            option_mv.setHorizontalFadingEdgeEnabled(true);
            option_mv.setClickable(true);
            option_mv.setEnabled(true);
            option_mv.setVerticalScrollBarEnabled(true);
            option_mv.setEngine(MathView.Engine.MATHJAX);
            param_options.setMargins(0, 40, 0, 0);
            option_mv.setLayoutParams(param_options);
            String current_option_text = (String) option_map.get("text");
            // Text containing the "Kruti Dev" marker is stripped of HTML and converted by
            // KrutidevToUnicode before the letter prefix is added.
            if (current_option_text.contains("Kruti Dev")) {
                String text = String.valueOf(Html.fromHtml(current_option_text));
                option_mv.setText("<big><B>" + myoption + ". </B></big>" + KrutidevToUnicode.convertToUnicode(text));
            } else {
                option_mv.setText("<big><B>" + myoption + ". </B></big>" + current_option_text);
            }
            ll_questions.addView(option_mv);
        }
        // An option image is added in both branches, under the option text, whenever the "image"
        // value is non-empty.
        String image2 = (String) option_map.get("image");
        if (TextUtils.isEmpty(image2)) {
        } else {
            PhotoView photo_view2 = new PhotoView(this.context);
            try {
                if (image2 != null) {
                    if (!image2.equalsIgnoreCase(""))
                        PicassoProvider.get()
                                .load(image2)
                                .into(photo_view2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The view is added even when loading failed, since any exception is only printed.
            ll_questions.addView(photo_view2);
        }
    }
}
