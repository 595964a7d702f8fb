/*
 * Shows the question bank for a homework being built, one row per question read by position from
 * static lists on the creator activity, and lets the teacher add each question to a test on the
 * server, remove it again, or report an error in it. Rows and the activity share state through
 * those statics: the selected and unselected question lists, the running count, the test id and
 * name, and the to_scroll23 and trans23 markers. The first add creates the test and stores the id
 * the server returns; later adds and removals then target that id. The add and remove callbacks
 * update the row's buttons, the shared lists and the "N selected of M" label, and make the tapped
 * control clickable again.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.chap_array;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.class_subject_id_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.count;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.no_of_que;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.selected_question_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.selected_question_map_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.test_id1;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.test_language_st;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.test_name1;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.to_scroll23;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.trans23;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.unselected_question_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.unselected_question_map_list;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.R;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Row data is never held here; every bind reads the activity's static lists at the row position,
 * so those lists must stay in step with no_of_que.
 */
public class QuestionAdapterForHomeWork extends RecyclerView.Adapter<QuestionAdapterForHomeWork.QuestionHolder> {
    /**
     * Set from the parent in onCreateViewHolder, so toasts, dialogs and API calls only have a
     * context once the first holder has been created.
     */
    Context context;
    int currentTabPosition;
    FragmentActivity activityHomeWorkCreator;
    /**
     * Reused by every report popup; it is cleared at the start of each submit so reasons from an
     * earlier report are not sent again.
     */
    ArrayList<String> description_array = new ArrayList<>();
    String client_id, client_user_id;
    /**
     * Static, so it spans every instance of this adapter: it is true only while a create-test
     * request is in flight and stops a second tap from creating a second test.
     */
    private static boolean creatingTest;


    /**
     * The question list and result arguments are not stored; the adapter reads the activity's
     * static lists instead.
     */
    public QuestionAdapterForHomeWork(ArrayList<StringBuilder> questionlist, ArrayList<Map> results, FragmentActivity activityHomeWorkCreator) {
        this.activityHomeWorkCreator = activityHomeWorkCreator;
        SharedPreferences pref = activityHomeWorkCreator.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a key is missing, getString returns the given default, which here is the key name
        // itself, so requests then carry that literal text rather than null.
        this.client_user_id = pref.getString("client_user_id", "client_user_id");
        this.client_id = pref.getString("client_client_id", "client_client_id");

    }

    /**
     * Inflates one question row and records which ViewPager page is showing when the holder is
     * made.
     */
    @NonNull
    @Override
    public QuestionAdapterForHomeWork.QuestionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.home_work_question_list_items, parent, false);
        ViewPager viewPager = activityHomeWorkCreator.findViewById(R.id.viewpager);
        currentTabPosition = viewPager.getCurrentItem();
        return new QuestionHolder(view);
    }

    /**
     * Fills a row from the static lists at position i and wires its four controls; each listener
     * captures i, which stays correct because every position has its own view type.
     */
    @Override
    public void onBindViewHolder(@NonNull QuestionAdapterForHomeWork.QuestionHolder questionHolder, @SuppressLint("RecyclerView") int i) {
        // The full question markup comes from unselected_question_list, and the short form comes
        // from the "question_text" entry of the matching map at the same index.
        StringBuilder questionText = unselected_question_list.get(i);
        ViewPager viewPager = activityHomeWorkCreator.findViewById(R.id.viewpager);
        currentTabPosition = viewPager.getCurrentItem();
        Map question_map = unselected_question_map_list.get(i);
        // MathJax renders the markup inside a WebView; images embedded in the question only appear
        // because automatic image loading is switched on.
        questionHolder.mathView.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.mathView.setEngine(MathView.Engine.MATHJAX);
        // Display numbers start at one, so position 0 is shown as "Q 1.".
        int i1 = i + 1;
        questionHolder.mathView.setText(String.valueOf(questionText));
        String questionText1 = (String) unselected_question_map_list.get(i).get("question_text");
        questionHolder.question_short.getSettings().setLoadsImagesAutomatically(true);
        questionHolder.question_short.setEngine(MathView.Engine.MATHJAX);
        questionHolder.question_short.setText(String.valueOf(questionText1));
        // Both question_id and is_selected must be present in the map, since toString on a missing
        // entry throws.
        questionHolder.question_id = question_map.get("question_id").toString();
        questionHolder.question_no_tv.setText("Q " + i1 + ".");
        questionHolder.question_map = question_map;
        questionHolder.question_text = questionText;
        // Only the exact string "false" shows the add controls; any other value, such as "true",
        // shows the remove controls, so the row reflects state that the add and remove callbacks
        // write back into the map.
        if (question_map.get("is_selected").toString().equals("false")) {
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

        // Toggles between the full and the short rendering; the arrow icon is swapped to match,
        // pointing down while the short form is showing.
        questionHolder.question_shorter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questionHolder.mathView.getVisibility() == View.VISIBLE) {
                    questionHolder.mathView.setVisibility(View.GONE);
                    questionHolder.question_short.setVisibility(View.VISIBLE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24);
                } else {
                    questionHolder.mathView.setVisibility(View.VISIBLE);
                    questionHolder.question_short.setVisibility(View.GONE);
                    questionHolder.question_shorter.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24);
                }
            }
        });
        // Chooses between creating the test and adding to one that already exists.
        questionHolder.add_to_paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the callback runs, so a double tap on the same row cannot send
                // two requests.
                questionHolder.add_to_paper.setClickable(false);
                // The first added question creates the test, later ones are added to it
                if (to_scroll23 == 0) {
                    // A create request from another row is still pending, so this tap is dropped
                    // and the button is enabled again; the teacher has to tap again once the test
                    // exists.
                    if (creatingTest) {
                        questionHolder.add_to_paper.setClickable(true);
                        return;
                    }
                    creatingTest = true;
                    apiCallToAddTest(questionHolder, i);
                } else {
                    // test_id1 was set by the earlier successful create, and this call adds the
                    // question to that test.
                    apiCallToAddQuestionToTest(questionHolder, i);
                }
            }
        });

        questionHolder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-enabled by the delete callback on success, on an unsuccessful response and on
                // failure.
                questionHolder.remove.setClickable(false);
                apiCallToDeleteQuestionFromTest(questionHolder, i);
            }
        });
        questionHolder.report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the map captured at bind time, so the report is for the
                // question this row was bound to.
                openPopup(question_map.get("question_id").toString(), questionHolder);
            }
        });
    }

    /**
     * The count comes from the no_of_que string rather than from a list size; a non-numeric value
     * throws NumberFormatException, and a value larger than the lists makes onBindViewHolder index
     * past their end.
     */
    @Override
    public int getItemCount() {
        return Integer.parseInt(no_of_que);
    }


    /**
     * Builds the report dialog, collects the chosen reasons and posts them for question_id; when
     * the post succeeds, the row's report link is swapped for the "reported" label.
     */
    private void openPopup(String question_id, QuestionHolder questionHolder) {
        // A plain Dialog with a custom theme, sized to full width and wrapped height after show().
        final Dialog mBottomSheetDialog = new Dialog(context, R.style.DialogCustomTheme);
        mBottomSheetDialog.setContentView(R.layout.popup_report);
        mBottomSheetDialog.setCancelable(true);
        Objects.requireNonNull(mBottomSheetDialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.show();

        AppCompatTextView tvCancel = (AppCompatTextView) mBottomSheetDialog.findViewById(R.id.tvCancel);
        AppCompatTextView tvOk = (AppCompatTextView) mBottomSheetDialog.findViewById(R.id.tvOk);
        EditTextCustomClass etcc = (EditTextCustomClass) mBottomSheetDialog.findViewById(R.id.etCourseTitle);
        AppCompatTextView etCourseTitleHint = (AppCompatTextView) mBottomSheetDialog.findViewById(R.id.tvCourseTitleHint);
        TextView report_text = mBottomSheetDialog.findViewById(R.id.report_text);
        TextView button_ok = mBottomSheetDialog.findViewById(R.id.button_ok);
        final CheckBox cb_error1 = mBottomSheetDialog.findViewById(R.id.cb_error1);
        final CheckBox cb_error2 = mBottomSheetDialog.findViewById(R.id.cb_error2);
        final CheckBox cb_error3 = mBottomSheetDialog.findViewById(R.id.cb_error3);
        final CheckBox cb_error4 = mBottomSheetDialog.findViewById(R.id.cb_error4);
        LinearLayout ll_edit = mBottomSheetDialog.findViewById(R.id.layout_edit_text);
        final LinearLayout layout = mBottomSheetDialog.findViewById(R.id.llTextMsg);
        final ProgressBar progressBar = mBottomSheetDialog.findViewById(R.id.progress_bar);
        // Opening state: the reason checkboxes are visible, while the free-text box, the spinner,
        // the result text and the final OK button are hidden.
        layout.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        report_text.setVisibility(View.GONE);
        button_ok.setVisibility(View.GONE);
        // The free-text box is shown only while the fourth checkbox is ticked.
        cb_error4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_edit.setVisibility(View.VISIBLE);
                } else {
                    ll_edit.setVisibility(View.GONE);
                }
            }
        });
        // Gives the free-text field a floating hint that shows above it while it has focus or
        // holds text.
        setEditTextHintAspects(etcc, context.getResources().getString(R.string.course_title), etCourseTitleHint);
        // Cancel closes the dialog and sends nothing.
        tvCancel.setOnClickListener(view -> mBottomSheetDialog.dismiss());

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();

            }
        });

        // Submits the report. For example, ticking boxes two and three gives ["Ans is
        // Wrong","Incomplete question"] once Gson turns the list into JSON.
        tvOk.setOnClickListener(view -> {
            // The list is a field shared by every popup, so it is emptied first.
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
            if (cb_error4.isChecked()) {
                String description = etcc.getText().toString();
                // matches("") is true only for the empty string, so custom text is added when it
                // has at least one character, whitespace included.
                if (!description.matches("")) {
                    description_array.add(description);
                }
            }
            // With nothing ticked, or only box four ticked and no text entered, only a toast
            // appears and no request is sent.
            if (description_array.size() == 0) {
                Toast.makeText(context, "select the error", Toast.LENGTH_SHORT).show();
            } else {
                layout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                RetroClient client = new RetroClient();
                String json = new Gson().toJson(description_array);
                Call<SuccessResponse> result = client.getApiService(context).addQuestionReport(json, question_id, client_user_id);
                // The callback runs on the main thread, so it can change the dialog and row views
                // directly.
                result.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful()) {
                            progressBar.setVisibility(View.GONE);
                            report_text.setVisibility(View.VISIBLE);
                            button_ok.setVisibility(View.VISIBLE);
                            // The row's report link is hidden only after a successful response, so
                            // a failed report can be tried again from the row.
                            questionHolder.report.setVisibility(View.GONE);
                            questionHolder.reported_tv.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            // On an unsuccessful response the spinner is hidden and an error
                            // message is shown, but the OK button stays hidden, so the dialog is
                            // closed with Cancel or by tapping outside it.
                            report_text.setText("question Reoport Failed ");
                            report_text.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        // A network or parsing failure gives the same message as an unsuccessful
                        // response, plus a toast.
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
     * This method is used to set Aspects of EditText with Hint
     *
     * @param editText     EditText for which aspects is to be set.
     * @param strEditHint  Edittext hint to be set on EditText.
     * @param textViewHint hintTextView which will be visible on focusable EditText.
     */
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String strEditHint, final TextView textViewHint) {
        // The hint label is red while the field reports an error, the accent colour while focused,
        // and grey otherwise.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // refreshDrawableState lets the custom field redraw its error state whenever
                    // focus changes.
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(context.getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(context.getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // On losing focus the hint label hides only if the field is empty, so entered
                    // text stays labelled.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    // The inline hint comes back when focus leaves, whether or not the field holds
                    // text.
                    editText.setHint(strEditHint);
                }
            }
        });
    }

    /**
     * Holds the views of one row plus the map, id and text of the question last bound to it.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {
        public Map question_map;
        public String question_id;
        public StringBuilder question_text;
        public TextView add_to_paper, remove;
        public ImageView img_add, img_remove, question_shorter;
        public MathView mathView;
        public TextView question_no_tv, reported_tv;
        public MathView question_short;
        /**
         * Package-private, unlike the other views, but reached the same way from the adapter.
         */
        LinearLayout report;

        public QuestionHolder(@NonNull View itemView) {
            super(itemView);
            mathView = itemView.findViewById(R.id.mv_question);
            add_to_paper = itemView.findViewById(R.id.btn_add_to_paper);
            remove = itemView.findViewById(R.id.btn_remove);
            img_add = itemView.findViewById(R.id.img_add);
            img_remove = itemView.findViewById(R.id.img_remove);
            question_no_tv = itemView.findViewById(R.id.tv_question_number);
            question_shorter = itemView.findViewById(R.id.question_shorter);
            question_short = itemView.findViewById(R.id.mv_question_short);
            report = itemView.findViewById(R.id.report);
            reported_tv = itemView.findViewById(R.id.reported);
        }
    }

    /**
     * Removes the question at i from test_id1 on the server, then undoes what a successful add did
     * locally.
     */
    private void apiCallToDeleteQuestionFromTest(QuestionHolder questionHolder, int i) {
        RetroClient client = new RetroClient();
        Map temp_map = unselected_question_map_list.get(i);
        Call<Map> remove_question = client.getApiService(context).deleteQuestionFromTest(temp_map.get("question_id").toString(), test_id1);
        remove_question.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    questionHolder.remove.setClickable(true);
                    // One fewer question selected; trans23 is set to 1 here and by every
                    // successful add.
                    count = count - 1;
                    trans23 = 1;
                    // List remove uses equals; StringBuilder does not override it, so this removes
                    // the instance added by the add callbacks, while the map is matched by its
                    // contents.
                    selected_question_list.remove(unselected_question_list.get(i));
                    selected_question_map_list.remove(unselected_question_map_list.get(i));
                    // Marks the map entry as unselected so a later rebind shows the add controls.
                    unselected_question_map_list.get(i).put("is_selected", "false");
                    questionHolder.img_remove.setVisibility(View.GONE);
                    questionHolder.remove.setVisibility(View.GONE);
                    questionHolder.img_add.setVisibility(View.VISIBLE);
                    questionHolder.add_to_paper.setVisibility(View.VISIBLE);
                    TextView no_of_que_selected_for_test = activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                    no_of_que_selected_for_test.setText(count + " selected of " + no_of_que);
                    // After a removal, not every question is selected, so the select-all box is
                    // unticked.
                    CheckBox checkBox = activityHomeWorkCreator.findViewById(R.id.check_box_select_all);
                    checkBox.setChecked(false);
                    Toast.makeText(context, "question removed successfully", Toast.LENGTH_SHORT).show();

                } else {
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
     * Adds the question at i to the existing test_id1 by sending its id in a one-item JSON array.
     */
    private void apiCallToAddQuestionToTest(QuestionHolder questionHolder, int i) {
        ApiService request = new RetroClient().getApiService(context);
        Map temp_map = unselected_question_map_list.get(i);
        StringBuilder temp_StringBuilder = unselected_question_list.get(i);
        ArrayList<Object> temp_ques_id = new ArrayList<>();
        // The id is wrapped in a list so the server gets a JSON array such as ["42"], the same
        // form the create call uses.
        temp_ques_id.add(temp_map.get("question_id").toString());
        String json = new Gson().toJson(temp_ques_id);
        // Unlike the create call, this request also passes test_id1 and test_name1 so the question
        // goes into the existing test.
        Call<Map> add_question = request.addTestFromHomeWorkCreator2(chap_array, client_user_id, "1", json, class_subject_id_list, client_id, test_id1, test_name1);
        add_question.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    questionHolder.add_to_paper.setClickable(true);
                    // For example, with count 3 and no_of_que "10", the label becomes "4 selected
                    // of 10".
                    count = count + 1;
                    trans23 = 1;
                    questionHolder.img_remove.setVisibility(View.VISIBLE);
                    questionHolder.remove.setVisibility(View.VISIBLE);
                    questionHolder.img_add.setVisibility(View.GONE);
                    questionHolder.add_to_paper.setVisibility(View.GONE);
                    TextView no_of_que_selected_for_test = activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                    no_of_que_selected_for_test.setText(count + " selected of " + no_of_que);
                    // The same StringBuilder instance that sits in the unselected list is added,
                    // which lets the identity-based remove in the delete callback find it.
                    selected_question_list.add(temp_StringBuilder);

                    selected_question_map_list.add(temp_map);
                    unselected_question_map_list.get(i).put("is_selected", "true");
                    // When the count reaches the total, for example 10 of 10, the select-all box
                    // is ticked.
                    if (count == Integer.parseInt(no_of_que)) {
                        CheckBox checkBox = activityHomeWorkCreator.findViewById(R.id.check_box_select_all);
                        checkBox.setChecked(true);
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
     * Creates a new test on the server with the question at i as its first item, then saves the
     * returned test id and name for every later add and delete.
     */
    private void apiCallToAddTest(QuestionHolder questionHolder, Integer i) {
        ApiService request = new RetroClient().getApiService(context);
        ArrayList<Object> temp_list = new ArrayList<>();
        Map temp_map = unselected_question_map_list.get(i);
        StringBuilder temp_StringBuilder = unselected_question_list.get(i);
        // The id goes into a one-item list that Gson turns into a JSON array.
        temp_list.add(temp_map.get("question_id").toString());
        String json = new Gson().toJson(temp_list);
        // No test id is sent yet; the chapter list, class and subject ids, client ids and test
        // language come from the creator's statics.
        Call<Map> add_test = request.addTestFromHomeWorkCreator(chap_array, client_user_id, "0", json, class_subject_id_list, client_id, test_language_st);
        add_test.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                // Cleared before the result is checked, so an unsuccessful response also lets the
                // next tap try to create the test again.
                creatingTest = false;
                if (response.isSuccessful()) {
                    count = count + 1;
                    trans23 = 1;
                    // From now on to_scroll23 is above zero, so add taps go to
                    // apiCallToAddQuestionToTest.
                    to_scroll23 = to_scroll23 + 1;
                    questionHolder.add_to_paper.setClickable(true);
                    questionHolder.img_remove.setVisibility(View.VISIBLE);
                    questionHolder.remove.setVisibility(View.VISIBLE);
                    questionHolder.img_add.setVisibility(View.GONE);
                    questionHolder.add_to_paper.setVisibility(View.GONE);
                    TextView no_of_que_selected_for_test = activityHomeWorkCreator.findViewById(R.id.no_of_question_sel);
                    no_of_que_selected_for_test.setText(count + " selected of " + no_of_que);
                    selected_question_list.add(temp_StringBuilder);
                    selected_question_map_list.add(temp_map);
                    unselected_question_map_list.get(i).put("is_selected", "true");
                    // test_id1 and test_name1 are read from the response body map; a missing key
                    // throws when toString is called on it.
                    test_id1 = response.body().get("test_id").toString();
                    test_name1 = response.body().get("test_name").toString();
                    ViewPager viewPager = activityHomeWorkCreator.findViewById(R.id.viewpager);
                    // After 300 milliseconds the pager moves to page index 2 with animation; the
                    // Handler uses the current thread's looper, which is the main thread here.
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

            // On failure the button is re-enabled and the flag cleared, so the teacher can tap
            // again to retry creating the test.
            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                creatingTest = false;
                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                questionHolder.add_to_paper.setClickable(true);
            }
        });

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so they are stable only while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
