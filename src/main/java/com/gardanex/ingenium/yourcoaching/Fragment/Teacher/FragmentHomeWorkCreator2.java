/*
 * Second step of the homework builder: it fetches questions for the chosen chapters, turns each
 * one into an HTML string, and lets the teacher select every unselected question at once. Nearly
 * all state lives in static fields of ActivityHomeWorkCreator, which this fragment both reads and
 * writes. The flags trans12 and trans32 tell it what to redo when it becomes visible, and it sets
 * trans23 so the next page refreshes. Fetched question maps and their HTML strings are kept in two
 * lists with matching indices, and selection copies entries from both into the selected lists. The
 * first bulk selection creates a test on the server and stores its id and name, and later ones add
 * to that stored test.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionListViewAdapterHomeWork;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomeWorkCreator2 extends BaseFragment implements View.OnClickListener {
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    Context context;
    LinearLayout ll_questions;
    TextView no_of_questions_sel;
    QuestionListViewAdapterHomeWork questionListViewAdapterHomeWork;
    ListView question_rc;
    TextView select_all;
    CheckBox select_all_check_box;
    /**
     * HTML strings built by showQuestions, one per fetched question and in the same order; after a
     * fetch this list object is also published as
     * ActivityHomeWorkCreator.unselected_question_list.
     */
    ArrayList<StringBuilder> questionlist = new ArrayList<>();
    /**
     * Question maps from the last successful fetch; the same list object is shared as
     * ActivityHomeWorkCreator.unselected_question_map_list and is changed through that reference.
     */
    ArrayList<Map> resultsQuestionArray;
    Boolean is_select_all_clicked = false;

    /**
     * Read from the "Mydata" preferences in onCreateView; if a key is missing, the key name itself
     * is stored, and that text is then sent to the server as is.
     */
    String client_user_id, client_id;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * Inflate the layout and set up views.
         */

        context = container.getContext();
        final View rootView = inflater.inflate(R.layout.fragment_homework_creator2, container, false);
        // apiService is only built here, so generateQuestionsForHomework and select_all_question
        // need onCreateView to have run first.
        apiService = retroClient.getApiService(context);

        ll_questions = (LinearLayout) rootView.findViewById(R.id.ll_questions);
        no_of_questions_sel = (TextView) rootView.findViewById(R.id.no_of_question_sel);
        select_all = (TextView) rootView.findViewById(R.id.select_all);
        select_all_check_box = (CheckBox) rootView.findViewById(R.id.check_box_select_all);

        //getting shared preferences keys.
        SharedPreferences prefs = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_id = prefs.getString("client_client_id", "client_client_id");


        // to_scroll23 becomes nonzero after the first bulk selection creates a test, and from then
        // on a rebuilt view starts with the box unchecked.
        if (ActivityHomeWorkCreator.to_scroll23 >= 1) {
            select_all_check_box.setChecked(false);
        }
        // Only a change to checked acts, and unchecking does nothing, so this path always passes
        // true; each recheck sends just the questions still marked unselected.
        select_all_check_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    select_all_question(b);
                }
            }
        });

        return rootView;
    }

    /**
     * Runs when the pager shows or hides this page; when visible, each static flag that is acted
     * on is reset to 0 afterwards so its work happens once per request.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (ActivityHomeWorkCreator.trans12 == 1) {
                // The list view is part of the activity layout, not this fragment's root, so it is
                // looked up through getActivity().
                question_rc = (ListView) getActivity().findViewById(R.id.rc_questions);
                question_rc.setVisibility(View.GONE);
                // trans12 == 1 means new chapters were chosen: questions are fetched again with
                // no_of_que as the requested count, and the reply later overwrites no_of_que with
                // the count actually returned.
                generateQuestionsForHomework(ActivityHomeWorkCreator.chap_array, ActivityHomeWorkCreator.no_of_que);
                ActivityHomeWorkCreator.trans12 = 0;
                select_all.setText("Select All");
            }
            // Shows the running count against the total, e.g. "4 selected of 20"; until a fetch
            // returns, the total is still the requested count.
            no_of_questions_sel.setText(ActivityHomeWorkCreator.count + " selected of " + ActivityHomeWorkCreator.no_of_que);

            // trans32 == 1 asks only for a redraw of the existing adapter, so
            // questionListViewAdapterHomeWork must already exist from an earlier loadQuestions
            // call.
            if (ActivityHomeWorkCreator.trans32 == 1) {
                question_rc = (ListView) getActivity().findViewById(R.id.rc_questions);
                question_rc.setVisibility(View.GONE);
                questionListViewAdapterHomeWork.notifyDataSetChanged();
                select_all_check_box.setChecked(false);
                question_rc.setVisibility(View.VISIBLE);
                ActivityHomeWorkCreator.trans32 = 0;
            }
            // trans12 == 2 rebuilds the adapter over the lists already held, without any network
            // call.
            if (ActivityHomeWorkCreator.trans12 == 2) {
                select_all_check_box.setChecked(false);
                select_all.setText("Select All");
                loadQuestions();
                ActivityHomeWorkCreator.trans12 = 0;
            }
        }
    }

    /**
     * To generate questions asked by given chapters.
     */
    public void generateQuestionsForHomework(String ChapterArray, String no_of_question) {
        // seq is raised before the request, so every question from this fetch gets the same
        // seq_order in showQuestions; e.g. if seq was 2, all of them are tagged 3.
        ActivityHomeWorkCreator.seq += 1;
        apiService.getQuestionsForChapters(ChapterArray, no_of_question).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful()) {
                    // Only a 2xx reply changes anything; other replies are logged, and the screen
                    // keeps its old list and counts.
                    resultsQuestionArray = response.body().getResult();

                    // The total shown is the number the server returned, e.g. asking for 20 and
                    // getting 15 gives "0 selected of 15".
                    ActivityHomeWorkCreator.no_of_que = resultsQuestionArray.size() + "";
                    // Must be set before showQuestions, which writes seq_order, is_selected and
                    // position into the maps through this static reference rather than through its
                    // argument.
                    ActivityHomeWorkCreator.unselected_question_map_list = resultsQuestionArray;
                    no_of_questions_sel.setText(0 + " selected of " + ActivityHomeWorkCreator.no_of_que);
                    // Cleared so the new HTML strings line up index by index with the new maps,
                    // because select_all_question reads both lists with the same index.
                    questionlist.clear();

                    showQuestions(resultsQuestionArray);

                    // The reference is assigned, not copied, so later changes to questionlist also
                    // show in the activity's list.
                    ActivityHomeWorkCreator.unselected_question_list = questionlist;
                    ActivityHomeWorkCreator.test_language_st = "english";

                    // Rebuilds the adapter only after both shared lists and the language are set.
                    loadQuestions();

                } else {
                    Log.d("errorr", response.toString());
                }
            }

            // A failed call leaves the previous list, total and flags unchanged.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * To load generated questions to the ListView.
     */
    private void loadQuestions() {
        // A new adapter is made on every call instead of notifying the old one; the adapter is
        // given only the context and activity, not a list.
        question_rc = (ListView) getActivity().findViewById(R.id.rc_questions);
        select_all.setVisibility(View.VISIBLE);
        select_all_check_box.setVisibility(View.VISIBLE);
        questionListViewAdapterHomeWork = new QuestionListViewAdapterHomeWork(context, getActivity());
        question_rc.setAdapter(questionListViewAdapterHomeWork);
        question_rc.setVisibility(View.VISIBLE);
    }


    /**
     * Builds one HTML string per question map and appends it to questionlist, and marks each map
     * unselected with its index as position; the i-th entry of questionListItems and of
     * unselected_question_map_list must be the same map.
     */
    public void showQuestions(ArrayList<Map> questionListItems) {
        String question, answer;
        for (int i = 0; i < questionListItems.size(); i++) {
            StringBuilder builder = new StringBuilder();

            ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("seq_order", ActivityHomeWorkCreator.seq);
            ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("is_selected", "false");
            // position stores the index so that the map and its HTML string can be found together
            // later.
            ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("position", i);
            ArrayList<Map> question_option_array = new ArrayList<Map>();
            question = (String) questionListItems.get(i).get("question_text");
            question_option_array = (ArrayList<Map>) questionListItems.get(i).get("option_array");
            builder.append(question);

            // toString() needs question_image to be present, because a null value would throw; an
            // empty string just adds no image block.
            String image_path = questionListItems.get(i).get("question_image").toString();
            Log.d("Sri....",image_path);
            if (!TextUtils.isEmpty(image_path))
                builder.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + image_path + "\" /></body></html>");

            for (int j = 0; j < question_option_array.size(); j++) {
                Map option = question_option_array.get(j);
                String option_name;
                // Options are labelled by their index: 0 gives "A", 1 gives "B", 2 gives "C".
                if (j >= 0 && j < 27) {
                    char s = (char) (j + 'A');
                    option_name = String.valueOf(s);
                } else {
                    option_name = "A";
                }
                String text = (String) option.get("text");
                builder.append("<br />");
                builder.append("<br />");
                // Each option starts after a blank line as a bold label followed by its text, e.g.
                // "C. Newton".
                builder.append("<B>&nbsp&nbsp&nbsp" + option_name + ". </B>" + text);

                image_path = (String) option.get("image");

                if (!TextUtils.isEmpty(image_path)) {
                    builder.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + image_path + "\" alt=\"My emotion\"/></body></html>");
                }

            }
            builder.append("<br />");
            // Square brackets are stripped from the answer's text form, so a value that prints as
            // "[B, D]" is shown as "Answer: B, D".
            answer = questionListItems.get(i).get("question_answer").toString().replace("[", "");
            answer = answer.replaceAll("]", "");
            builder.append("<br />").append("Answer: " + answer).append("<br />");
            questionlist.add(builder);

        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

    }


    //if checkbox is selected gives checked status one as parameter.
    private void select_all_question(final Boolean b) {

        // With true, every question whose is_selected is "false" is added to the test; with false,
        // every question marked "true" is deleted from it. In the true branch the list is hidden
        // and select_all made unclickable until a reply arrives, and each callback makes it
        // clickable again.
        if (b) {
            //need to make all the question as selected.
            question_rc = (ListView) getActivity().findViewById(R.id.rc_questions);
            question_rc.setVisibility(View.GONE);
            select_all.setClickable(false);

            ArrayList<String> question_id_list = new ArrayList<String>();
            // need to get array of all question ids.
            if (ActivityHomeWorkCreator.unselected_question_map_list != null) {
                // Only questions still marked "false" are sent, so questions already in the test
                // are not sent again.
                for (int i = 0; i < ActivityHomeWorkCreator.unselected_question_map_list.size(); i++) {
                    if (ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("is_selected").toString().equals("false"))
                        question_id_list.add(ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("question_id").toString());
                }
            }
            String jsonquestion_array;
            Gson gson = new Gson();
            // Ids are sent as a JSON array string, e.g. ["12","15"]; if every question is already
            // selected, the array is empty and the call is still made.
            jsonquestion_array = gson.toJson(question_id_list);


            //if it is the first time then add the question to the generated test
            if (ActivityHomeWorkCreator.to_scroll23 == 0) {
                //yes this is the first time so generating the test.
                apiService.
                        addTestFromHomeWorkCreator(ActivityHomeWorkCreator.chap_array, client_user_id, "0",
                                jsonquestion_array, ActivityHomeWorkCreator.class_subject_id_list, client_id, ActivityHomeWorkCreator.test_language_st)
                        .enqueue(new Callback<Map>() {
                            @Override
                            public void onResponse(Call<Map> call, Response<Map> response) {
                                if (response.isSuccessful()) {
                                    //generated test, all the questions are selected and our test is generated.
                                    ActivityHomeWorkCreator.count += question_id_list.size();
                                    // count has grown by the number of ids sent, e.g. 3 of 10
                                    // already chosen means 7 are sent and the label reads "10
                                    // selected of 10".
                                    no_of_questions_sel.setText(ActivityHomeWorkCreator.count + " selected of " + ActivityHomeWorkCreator.no_of_que);
                                    // The test id and name are kept in static fields; later adds,
                                    // deletes and the save on the next page all use them.
                                    ActivityHomeWorkCreator.test_id1 = response.body().get("test_id").toString();
                                    ActivityHomeWorkCreator.test_name1 = response.body().get("test_name").toString();

                                    if (ActivityHomeWorkCreator.unselected_question_map_list != null) {
                                        for (int i = 0; i < ActivityHomeWorkCreator.unselected_question_map_list.size(); i++) {
                                            // Marks exactly the questions that were sent, and
                                            // copies the HTML at the same index into
                                            // selected_question_list, which depends on the two
                                            // unselected lists staying aligned.
                                            if (ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("is_selected").toString().equals("false")) {
                                                ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("is_selected", "true");
                                                ActivityHomeWorkCreator.selected_question_map_list.add(ActivityHomeWorkCreator.unselected_question_map_list.get(i));
                                                ActivityHomeWorkCreator.selected_question_list.add(ActivityHomeWorkCreator.unselected_question_list.get(i));
                                            }
                                        }
                                    }


                                    // to_scroll23 is now nonzero, so the next bulk selection takes
                                    // the add-to-existing-test branch.
                                    ActivityHomeWorkCreator.to_scroll23 += 1;
                                    loadQuestions();
                                    // Tells the next page to reload its list when it becomes
                                    // visible.
                                    ActivityHomeWorkCreator.trans23 = 1;
                                    final CoustomViewPager pager = (CoustomViewPager) getActivity().findViewById(R.id.viewpager);
                                    final Handler handler = new Handler();
                                    final Runnable runnable = new Runnable() {
                                        public void run() {
                                            pager.setCurrentItem(2, true);
                                        }
                                    };
                                    // After 300 ms the pager switches, with animation, to the page
                                    // at index 2.
                                    handler.postDelayed(runnable, 300);
                                    question_rc.setVisibility(View.VISIBLE);
                                    select_all.setClickable(true);
                                } else {
                                    // On a rejected reply nothing is marked selected and the
                                    // checkbox stays checked.
                                    Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                                    select_all.setClickable(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<Map> call, Throwable t) {
                                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                                select_all.setClickable(true);
                            }
                        });
            } else {
                //this is not the first time, need to add to this previous test.
                //need to make all the question as selected.
                apiService.
                        addTestFromHomeWorkCreator2(ActivityHomeWorkCreator.chap_array, client_user_id, "1",
                                jsonquestion_array, ActivityHomeWorkCreator.class_subject_id_list, client_id, ActivityHomeWorkCreator.test_id1, ActivityHomeWorkCreator.test_name1)
                        .enqueue(new Callback<Map>() {
                            @Override
                            public void onResponse(Call<Map> call, Response<Map> response) {
                                if (response.isSuccessful()) {
                                    //all the questions are selected and added to the test.
                                    ActivityHomeWorkCreator.count += question_id_list.size();
                                    // Same bookkeeping as the first branch, except that the test
                                    // id is already known and the pager is not moved.
                                    no_of_questions_sel.setText(ActivityHomeWorkCreator.count + " selected of " + ActivityHomeWorkCreator.no_of_que);

                                    if (ActivityHomeWorkCreator.unselected_question_map_list != null) {
                                        for (int i = 0; i < ActivityHomeWorkCreator.unselected_question_map_list.size(); i++) {
                                            if (ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("is_selected").toString().equals("false")) {
                                                ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("is_selected", "true");
                                                ActivityHomeWorkCreator.selected_question_map_list.add(ActivityHomeWorkCreator.unselected_question_map_list.get(i));
                                                ActivityHomeWorkCreator.selected_question_list.add(ActivityHomeWorkCreator.unselected_question_list.get(i));
                                            }
                                        }
                                    }
                                    loadQuestions();
                                    ActivityHomeWorkCreator.trans23 = 1;
                                    question_rc.setVisibility(View.VISIBLE);
                                    select_all.setClickable(true);
                                } else {
                                    Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                                    select_all.setClickable(true);
                                }
                            }

                            @Override
                            public void onFailure(Call<Map> call, Throwable t) {
                                select_all.setClickable(true);
                                Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        } else {
            //need to make all the selected question undo slected
            ArrayList<String> question_id_list = new ArrayList<String>();
            // This branch reads unselected_question_map_list with no null check, so it needs a
            // fetch to have happened.
            for (int i = 0; i < ActivityHomeWorkCreator.unselected_question_map_list.size(); i++) {
                if (ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("is_selected").toString().equals("true"))
                    question_id_list.add(ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("question_id").toString());
            }
            Gson gson = new Gson();
            String jsonquestion_array = gson.toJson(question_id_list);
            // Deletes from the test stored in test_id1, so a test must have been created by an
            // earlier bulk selection.
            apiService.deleteMultipleQuestionFromTest(jsonquestion_array, ActivityHomeWorkCreator.test_id1).enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {

                    if (response.isSuccessful()) {
                        no_of_questions_sel.setText(ActivityHomeWorkCreator.count + " selected of " + ActivityHomeWorkCreator.no_of_que);
                        ActivityHomeWorkCreator.count -= question_id_list.size();
                        select_all.setText("select all");
                        for (int i = 0; i < ActivityHomeWorkCreator.unselected_question_map_list.size(); i++) {
                            if (ActivityHomeWorkCreator.unselected_question_map_list.get(i).get("is_selected").toString().equals("true")) {
                                ActivityHomeWorkCreator.unselected_question_map_list.get(i).put("is_selected", "false");
                                // remove matches by equals; the map leaves
                                // selected_question_map_list, and the HTML builder at the same
                                // index leaves selected_question_list.
                                ActivityHomeWorkCreator.selected_question_map_list.remove(ActivityHomeWorkCreator.unselected_question_map_list.get(i));
                                ActivityHomeWorkCreator.selected_question_list.remove(ActivityHomeWorkCreator.unselected_question_list.get(i));
                            }
                        }
                        loadQuestions();
                        ActivityHomeWorkCreator.trans23 = 1;
                        question_rc.setVisibility(View.VISIBLE);
                        select_all.setClickable(true);
                    } else {
                        Toast.makeText(context, "unsuccessful", Toast.LENGTH_SHORT).show();
                        select_all.setClickable(true);
                    }

                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    select_all.setClickable(true);
                    Toast.makeText(context, "failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
