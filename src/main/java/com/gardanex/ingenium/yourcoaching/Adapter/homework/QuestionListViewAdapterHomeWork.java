/*
 * Renders each question of the host activity's shared static lists as one list row and lets the
 * teacher add it to a homework test, remove it, or report an error in it. getView binds a row from
 * ActivityHomeWorkCreator.unselected_question_list and the matching entry of
 * unselected_question_map_list, then wires buttons to the three Retrofit calls and to openPopup.
 * Those calls change the activity's static state (count, the selected lists, test_id1, test_name1,
 * to_scroll23) and its on-screen counter and select-all box. The first successful add creates the
 * test and stores its id, so later adds and removes go to that test. Reported question ids are
 * kept in this adapter so recycled rows show the right report state.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionListViewAdapterHomeWork extends ArrayAdapter<StringBuilder> {

    /**
     * Used to inflate rows, build dialogs, read resources, show toasts and obtain the API service.
     */
    Context context;
    int currentTabPosition;
    /**
     * Read from the "Mydata" preferences; when the key is absent the literal key name is used as
     * the value. It is sent with both add requests and with the report request.
     */
    String client_user_id;
    /**
     * Read from the same preferences under "client_client_id" and sent with both add requests.
     */
    String client_id;
    /**
     * Reused across reports: each OK press clears it, fills it from the ticked choices, and sends
     * it serialized as a JSON array.
     */
    ArrayList<String> description_array = new ArrayList();
    /**
     * Ids of questions reported successfully while this adapter lives; getView reads it so a
     * recycled row hides the report button only for questions already reported.
     */
    Set<String> reported_ids = new HashSet<>();
    /**
     * Host activity whose views (view pager, selected-count text, select-all checkbox) are looked
     * up by id after each successful call; its preferences supply the client ids.
     */
    FragmentActivity activityHomeWorkCreator;
    /**
     * Backed by the activity's static unselected_question_list, so the row count follows that
     * list; position i is also used to index unselected_question_map_list, so both lists must have
     * the same length and order.
     */
    @SuppressLint("SetTextI18n")
    public QuestionListViewAdapterHomeWork(Context context, FragmentActivity activityHomeWorkCreator) {

        super(context,0, ActivityHomeWorkCreator.unselected_question_list);
        this.context = context;
        this.activityHomeWorkCreator=activityHomeWorkCreator;
        SharedPreferences prefs = activityHomeWorkCreator.getSharedPreferences("Mydata",Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");

    }

    /**
     * Binds row i: full and short MathJax text, number, add/remove state, report state, and click
     * handlers that capture i and this row's holder.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    @Override

    public View getView(final int i, View view, @NonNull ViewGroup viewGroup) {
        // View-holder pattern: a new row gets its holder stored as the view tag; a recycled row
        // reuses it, so every field below must be rebound for the new position.
        final QuestionHolder questionHolder ;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_work_question_list_items, null, true);
            questionHolder = new QuestionHolder(view);
            view.setTag(questionHolder);
        } else {
            questionHolder = (QuestionHolder) view.getTag();
        }
        final StringBuilder question_text = ActivityHomeWorkCreator.unselected_question_list.get(i);

        CoustomViewPager viewPager=(CoustomViewPager)activityHomeWorkCreator.findViewById(R.id.viewpager);
        currentTabPosition=viewPager.getCurrentItem();
        // The map must hold "question_id" and "is_selected", both read via toString(), and may
        // hold "question_text" for the short rendering.
        final Map question_map=ActivityHomeWorkCreator.unselected_question_map_list.get(i);
        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(MathView.Engine.MATHJAX);
        questionHolder.mathView.setText(String.valueOf(question_text));
        // The short form comes from the map's "question_text"; the full form above comes from the
        // StringBuilder list at the same index.
        String q_short=(String)ActivityHomeWorkCreator.
                unselected_question_map_list.get(i).
                get("question_text");
        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(MathView.Engine.MATHJAX);
        questionHolder.question_short.setText(String.valueOf(q_short));
        // Stored on the holder so the report callback can tell whether this row still shows the
        // reported question after recycling.
        questionHolder.question_id = question_map.get("question_id").toString();
        // Reported questions show the reported label instead of the report button.
        boolean isReported = reported_ids.contains(questionHolder.question_id);
        questionHolder.report.setVisibility(isReported ? View.GONE : View.VISIBLE);
        questionHolder.reported_tv.setVisibility(isReported ? View.VISIBLE : View.GONE);
        // Numbering is 1-based: position 0 shows "Q 1.".
        questionHolder.question_no_tv.setText("Q "+ (i+1)+".");
        questionHolder.question_map=question_map;
        questionHolder.question_text= question_text;
        // Selection is kept as a string; only the exact value "false" shows the add controls, any
        // other value shows the remove controls.
        final String selected = question_map.get("is_selected").toString();
        if (selected.equals("false")) {
            questionHolder.img_remove.setVisibility(View.GONE);
            questionHolder.remove.setVisibility(View.GONE);
            questionHolder.img_add.setVisibility(View.VISIBLE);
            questionHolder.add_to_paper.setVisibility(View.VISIBLE);
        } else {
            questionHolder.img_remove.setVisibility(View.VISIBLE);
            questionHolder.remove.setVisibility(View.VISIBLE);
            questionHolder.img_add.setVisibility(View.GONE);
            questionHolder.add_to_paper.setVisibility(View.GONE);
        }
        final QuestionHolder questionHolder1 =questionHolder;

        // Toggles between the full and short rendering and flips the arrow icon to match.
        questionHolder.question_shorter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(questionHolder1.mathView.getVisibility()==View.VISIBLE) {
                    questionHolder1.mathView.setVisibility(View.GONE);
                    questionHolder1.question_short.setVisibility(View.VISIBLE);
                    questionHolder1.question_shorter.setImageResource
                            (R.drawable.ic_baseline_keyboard_arrow_down_24);
                } else {
                    questionHolder1.mathView.setVisibility(View.VISIBLE);
                    questionHolder1.question_short.setVisibility(View.GONE);
                    questionHolder1.question_shorter.setImageResource
                            (R.drawable.ic_baseline_keyboard_arrow_up_24);
                }
            }
        });

        // The button is made unclickable to block double submission; every outcome of the chosen
        // call makes it clickable again. to_scroll23 equal to 0 means no test exists yet, so the
        // first add creates one and later adds append to test_id1.
        questionHolder.add_to_paper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                questionHolder1.add_to_paper.setClickable(false);
                if (ActivityHomeWorkCreator.to_scroll23 == 0) {
                    apiCallToAddTest(questionHolder1, i);
                }
                else {
                    apiCallToAddQuestionToTest(questionHolder1,i);
                }
            }
        });

        // Disabled until the delete call finishes, for the same reason as the add button.
        questionHolder.remove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                questionHolder1.remove.setClickable(false);
                apiCallToDeleteQuestionFromTest(questionHolder1, i);
            }
        });
        // Opens the report dialog for the question this row was bound to.
        questionHolder.report.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPopup(question_map.get("question_id").toString(), questionHolder1);
            }
        });

        return view;
    }
    /**
     * Shows a cancelable report dialog with four choices, the fourth revealing a free-text field,
     * sends the chosen descriptions to the backend, and on success records the id in reported_ids
     * and updates the row if it still shows that question.
     */
    private void openPopup(final String question_id, final QuestionHolder questionHolder) {

        final Dialog mBottomSheetDialog = new Dialog(context,
                R.style.DialogCustomTheme);
        mBottomSheetDialog.setContentView(R.layout.popup_report);
        mBottomSheetDialog.setCancelable(true);
        // The dialog spans the full screen width and wraps its content height.
        Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.show();
        final AppCompatTextView cancel, ok, setCourseTitleHint;
        final EditTextCustomClass etCourseTitle;
        final TextView report_text, button_ok;
        final CheckBox cb_error1, cb_error2, cb_error3, cb_error4;
        final LinearLayout ll_edit;
        final LinearLayout ll_text;
        final ProgressBar progressBar;

        cancel = mBottomSheetDialog.findViewById(R.id.tvCancel);
        ok = mBottomSheetDialog.findViewById(R.id.tvOk);
        etCourseTitle = mBottomSheetDialog.findViewById(R.id.etCourseTitle);
        setCourseTitleHint = mBottomSheetDialog.findViewById(R.id.tvCourseTitleHint);
        report_text = mBottomSheetDialog.findViewById(R.id.report_text);
        button_ok = mBottomSheetDialog.findViewById(R.id.button_ok);

        cb_error1 = mBottomSheetDialog.findViewById(R.id.cb_error1);
        cb_error2 = mBottomSheetDialog.findViewById(R.id.cb_error2);
        cb_error3 = mBottomSheetDialog.findViewById(R.id.cb_error3);
        cb_error4 = mBottomSheetDialog.findViewById(R.id.cb_error4);
        ll_edit = mBottomSheetDialog.findViewById(R.id.layout_edit_text);
        ll_text = mBottomSheetDialog.findViewById(R.id.llTextMsg);
        progressBar = mBottomSheetDialog.findViewById(R.id.progress_bar);

        // Initial state: message area shown; free-text field, progress bar, result text and close
        // button hidden until needed.
        ll_text.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        report_text.setVisibility(View.GONE);
        button_ok.setVisibility(View.GONE);

        // Only the fourth choice shows the free-text field; unticking hides it again, though typed
        // text stays in the field.
        cb_error4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    ll_edit.setVisibility(View.VISIBLE);
                }
                else{
                    ll_edit.setVisibility(View.GONE);
                }
            }
        });

        // Gives the free-text field the floating-label behaviour described on
        // setEditTextHintAspects.
        setEditTextHintAspects(etCourseTitle, context.getResources().getString(R.string.course_title), setCourseTitleHint);

        cancel.setOnClickListener(view1 -> {
            mBottomSheetDialog.dismiss();
        });
        button_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

        ok.setOnClickListener(view12 -> {
            // start each report with only the currently chosen errors
            description_array.clear();
            if (cb_error1.isChecked()) {
                description_array.add("there is error in the question");
            }
            if (cb_error2.isChecked()) {
                description_array.add("Ans is Wrong");
            }
            if (cb_error3.isChecked()) {
                description_array.add("Incomplete question");
            }
            // Custom text counts only when the fourth box is ticked and the text is not empty;
            // matches("") is true only for an empty string, so ticking it with no text adds
            // nothing.
            if (cb_error4.isChecked()) {
               String edt_string = etCourseTitle.getText().toString();
                if (!edt_string.matches("")) {
                    description_array.add(edt_string);
                }

            }
            // With nothing collected (no box ticked, or only the fourth with empty text) a toast
            // asks for a choice and no request is sent.
            if (description_array.size() == 0) {
                Toast.makeText(context, "select the error", Toast.LENGTH_SHORT).show();

            } else {
                // Hides the message area and shows progress while the request runs.
                ll_text.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                RetroClient retroClient = new RetroClient();
                Gson gson = new Gson();
                // For example, ticking the first and third boxes sends ["there is error in the
                // question","Incomplete question"].
                String description = gson.toJson(description_array);

                retroClient.getApiService(context).addQuestionReport(description, question_id, client_user_id)
                        .enqueue(new Callback<SuccessResponse>() {
                            @Override
                            public void onResponse(Call<SuccessResponse> call,
                                                   Response<SuccessResponse> response) {

                                // On success the result text and close button appear, and the id
                                // joins reported_ids so later binds of that question hide the
                                // report button.
                                if (response.isSuccessful()) {
                                    progressBar.setVisibility(View.GONE);
                                    report_text.setVisibility(View.VISIBLE);
                                    button_ok.setVisibility(View.VISIBLE);
                                    reported_ids.add(question_id);
                                    // The holder may have been rebound to another question while
                                    // the request ran; only a matching row is changed directly,
                                    // others pick up the state from reported_ids on their next
                                    // bind.
                                    if (question_id.equals(questionHolder.question_id)) {
                                        questionHolder.report.setVisibility(View.GONE);
                                        questionHolder.reported_tv.setVisibility(View.VISIBLE);
                                    }

                                } else {
                                    // A non-success HTTP response shows the failure text in the
                                    // dialog; the close button stays hidden, so the dialog is left
                                    // to be dismissed by cancelling.
                                    progressBar.setVisibility(View.GONE);
                                    report_text.setText("question Reoport Failed ");
                                    report_text.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call<SuccessResponse> call, Throwable t) {

                                // Network or parsing failure shows the same failure text plus a
                                // toast.
                                progressBar.setVisibility(View.GONE);
                                report_text.setText("question Reoport Failed ");
                                report_text.setVisibility(View.VISIBLE);

                                Toast.makeText(context, "question reported failure", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
    /**
     * Floating-label behaviour: on focus the label shows in red if the field has an error,
     * otherwise in the accent colour, and the inline hint is cleared; on losing focus the label
     * turns red or grey, hides only when the field is empty, and the inline hint is restored.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(
                                context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(
                                context.getResources().getColor(R.color.colorAccent));
                    }

                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(
                                context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(
                                context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        // INVISIBLE rather than GONE keeps the label's space so the layout does
                        // not shift.
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }
    /**
     * Removes the row's question from test test_id1 and, on success, undoes what an add did:
     * decrements count, drops the question from the selected lists, marks it unselected and swaps
     * the row back to the add controls.
     */
    private void apiCallToDeleteQuestionFromTest(final QuestionHolder questionHolder, final int position) {
        RetroClient retroClient = new RetroClient();
        Map question_map=ActivityHomeWorkCreator.unselected_question_map_list.get(position);
        retroClient.getApiService(context).
                deleteQuestionFromTest(question_map.get("question_id").toString(),ActivityHomeWorkCreator.test_id1).
                enqueue(new Callback<Map>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {

                        if (response.isSuccessful()) {

                            // The remove button is made clickable again in all three outcomes.
                            questionHolder.remove.setClickable(true);
                            ActivityHomeWorkCreator.count--;
                            ActivityHomeWorkCreator.trans23 = 1;
                            // remove(Object) matches by equals: StringBuilder does not override
                            // equals, so this removes the same instance that was added; the map
                            // entry is matched by map equality.
                            ActivityHomeWorkCreator.selected_question_list.remove(ActivityHomeWorkCreator.unselected_question_list.get(position));
                            ActivityHomeWorkCreator.selected_question_map_list.remove(ActivityHomeWorkCreator.unselected_question_map_list.get(position));
                            // Writes "false" back into the shared map so a later rebind of this
                            // position shows the add controls.
                            ActivityHomeWorkCreator.unselected_question_map_list.get(position).put("is_selected", "false");
                            questionHolder.img_remove.setVisibility(View.GONE);
                            questionHolder.remove.setVisibility(View.GONE);
                            questionHolder.img_add.setVisibility(View.VISIBLE);
                            questionHolder.add_to_paper.setVisibility(View.VISIBLE);
                            TextView no_of_que_sel=(TextView)activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                            // Shows the new total, e.g. count 4 with no_of_que "10" gives "4
                            // selected of 10".
                            no_of_que_sel.setText(ActivityHomeWorkCreator.count+" selected of "+ActivityHomeWorkCreator.no_of_que);
                            CheckBox checkBox_select_all=(CheckBox)activityHomeWorkCreator.findViewById(R.id.check_box_select_all);
                            // After any removal not every question is selected, so the select-all
                            // box is unticked.
                            checkBox_select_all.setChecked(false);

                            Toast.makeText(context, "question removed successfully", Toast.LENGTH_SHORT).show();

                        }
                        else{
                            questionHolder.remove.setClickable(true);
                            Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        questionHolder.remove.setClickable(true);
                        Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Adds the row's question to the already created test test_id1, sending flag "1" with the
     * test's id and name; used once to_scroll23 is non-zero.
     */
    private void apiCallToAddQuestionToTest(final QuestionHolder questionHolder, final int position) {
        ApiService apiService = new RetroClient().getApiService(context);
        final Map question_map = ActivityHomeWorkCreator.unselected_question_map_list.get(position);
        final StringBuilder question_text = ActivityHomeWorkCreator.unselected_question_list.get(position);
        ArrayList<String> question_id_only= new ArrayList<>();
        question_id_only.add(question_map.get("question_id").toString());
        Gson gson = new Gson();
        // The single id is sent as a one-element JSON array, e.g. ["42"].
        String questions_id = gson.toJson(question_id_only);

        apiService.addTestFromHomeWorkCreator2(ActivityHomeWorkCreator.chap_array, client_user_id, "1",
                questions_id, ActivityHomeWorkCreator.class_subject_id_list,
                client_id, ActivityHomeWorkCreator.test_id1, ActivityHomeWorkCreator.test_name1).
                enqueue(new Callback<Map>() {

                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {
                        if (response.isSuccessful()) {

                            questionHolder.add_to_paper.setClickable(true);
                            ActivityHomeWorkCreator.count++;
                            ActivityHomeWorkCreator.trans23 = 1;
                            questionHolder.img_remove.setVisibility(View.VISIBLE);
                            questionHolder.remove.setVisibility(View.VISIBLE);
                            questionHolder.img_add.setVisibility(View.GONE);
                            questionHolder.add_to_paper.setVisibility(View.GONE);

                            TextView no_of_que_sel=(TextView)activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                            no_of_que_sel.setText(ActivityHomeWorkCreator.count+" selected of "+ActivityHomeWorkCreator.no_of_que);
                            ActivityHomeWorkCreator.selected_question_list.add(question_text);
                            ActivityHomeWorkCreator.selected_question_map_list.add(question_map);
                            // Marks the shared map entry selected so the row keeps the remove
                            // controls when it is rebound.
                            ActivityHomeWorkCreator.unselected_question_map_list.get(position).put("is_selected", "true");
                            // no_of_que must parse as an integer; when this add makes the count
                            // reach it, e.g. count going from 9 to 10 with no_of_que "10", the
                            // select-all box is ticked.
                            if(ActivityHomeWorkCreator.count == Integer.parseInt(ActivityHomeWorkCreator.no_of_que)) {
                                CheckBox checkBox_select_all = (CheckBox) activityHomeWorkCreator.findViewById(R.id.check_box_select_all);
                                checkBox_select_all.setChecked(true);
                            }

                            Toast.makeText(context, "question added successfully", Toast.LENGTH_SHORT).show();
                        } else {
                            questionHolder.add_to_paper.setClickable(true);
                            Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        questionHolder.add_to_paper.setClickable(true);
                        Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Creates a new test holding the row's question, sending flag "0" and the test language; used
     * only while to_scroll23 is 0.
     */
    private void apiCallToAddTest(final QuestionHolder questionHolder, final Integer position) {

        ApiService apiService = new RetroClient().getApiService(context);
        ArrayList<String> question_id_only= new ArrayList<>();

        final Map question_map = ActivityHomeWorkCreator.unselected_question_map_list.get(position);
        final StringBuilder question_text = ActivityHomeWorkCreator.unselected_question_list.get(position);
        question_id_only.add(question_map.get("question_id").toString());
        Gson gson = new Gson();
        String questions_id = gson.toJson(question_id_only);
        apiService.addTestFromHomeWorkCreator(ActivityHomeWorkCreator.chap_array, client_user_id, "0",
                questions_id, ActivityHomeWorkCreator.class_subject_id_list,client_id,
                ActivityHomeWorkCreator.test_language_st).
                enqueue(new Callback<Map>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<Map> call, Response<Map> response) {

                        if (response.isSuccessful()) {

                            ActivityHomeWorkCreator.count++;
                            ActivityHomeWorkCreator.trans23 = 1;
                            // Incrementing to_scroll23 makes later add presses take
                            // apiCallToAddQuestionToTest instead of creating another test.
                            ActivityHomeWorkCreator.to_scroll23++;
                            questionHolder.add_to_paper.setClickable(true);
                            questionHolder.img_remove.setVisibility(View.VISIBLE);
                            questionHolder.remove.setVisibility(View.VISIBLE);
                            questionHolder.img_add.setVisibility(View.GONE);
                            questionHolder.add_to_paper.setVisibility(View.GONE);

                            TextView no_of_que_sel=(TextView)activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                            no_of_que_sel.setText(ActivityHomeWorkCreator.count+" selected of "+ActivityHomeWorkCreator.no_of_que);

                            ActivityHomeWorkCreator.selected_question_list.add(question_text);

                            ActivityHomeWorkCreator.selected_question_map_list.add(question_map);
                            ActivityHomeWorkCreator.unselected_question_map_list.get(position).
                                    put("is_selected", "true");
                            // The success body must contain "test_id" and "test_name"; they are
                            // saved so later add and remove calls target this test.
                            ActivityHomeWorkCreator.test_id1 = response.body().get("test_id").toString();
                            ActivityHomeWorkCreator.test_name1 = response.body().get("test_name").toString();
                            final ViewPager viewPager=(ViewPager)activityHomeWorkCreator.findViewById(R.id.viewpager);
                            // After a 300 ms delay the pager moves, with animation, to page index
                            // 2; the Handler posts to the looper of the thread running this
                            // callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewPager.setCurrentItem(2, true);
                                }
                            }, 300);

                        } else {
                            questionHolder.add_to_paper.setClickable(true);
                            Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<Map> call, Throwable t) {
                        // On failure the button is made clickable again and to_scroll23 is
                        // unchanged, so the next press tries to create the test again.
                        Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                        questionHolder.add_to_paper.setClickable(true);
                    }
                });

    }

    /**
     * Caches a row's views and the question currently bound to it, so click handlers and the
     * report callback act on what the row shows now.
     */
    public static class QuestionHolder {
        public MathView mathView;
        public TextView add_to_paper;
        public TextView remove;
        public ImageView img_add;
        public ImageView img_remove;
        public TextView question_no_tv;
        /**
         * Updated on every bind; compared in the report callback to detect that the row was
         * recycled.
         */
        public String question_id;
        public Map question_map;
        public StringBuilder question_text;
        public ImageView question_shorter;
        public MathView question_short;
        LinearLayout report;
        public TextView reported_tv;

        public QuestionHolder(View v) {
            mathView = (MathView) v.findViewById(R.id.mv_question);
            add_to_paper = (TextView) v.findViewById(R.id.btn_add_to_paper);
            remove = (TextView) v.findViewById(R.id.btn_remove);
            img_add = (ImageView) v.findViewById(R.id.img_add);
            img_remove = (ImageView) v.findViewById(R.id.img_remove);
            question_no_tv = (TextView) v.findViewById(R.id.tv_question_number);
            question_shorter= (ImageView) v.findViewById(R.id.question_shorter);
            question_short= (MathView) v.findViewById(R.id.mv_question_short);
            report=(LinearLayout)v.findViewById(R.id.report);
            reported_tv=(TextView)v.findViewById(R.id.reported);
        }
    }
}
