/*
 * Lists draft or sent homework tests in a RecyclerView, filters them by test name, and on a tap
 * loads that test's questions and passes them back to the homework creator screen. Binding, clicks
 * and the filter all use draft_homework_array_filtered, which the filter swaps for a narrowed
 * list. A tap calls getQuestionsOfTest, whose Retrofit callback stores the response in static
 * fields of ActivityHomeWorkCreator and calls showQuestions to build one HTML string per question.
 * The callback then sets a result code on the hosting ActivityAssignmentList and finishes it, so
 * the context must be that activity and also a BaseActivity.
 */
package com.gardanex.ingenium.yourcoaching.Adapter.homework;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentList;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.chap_array;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.class_subject_id_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.count;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.no_of_que;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.selected_question_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.selected_question_map_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.seq;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.test_id1;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.test_language_st;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.test_name1;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.to_scroll23;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.trans12;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.trans23;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.unselected_question_list;
import static com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator.unselected_question_map_list;

/**
 * The adapter implements Filterable so a search field can narrow the rows. It keeps the full list
 * and the shown list side by side.
 */
public class AssignmentAdapterForHomeWorkCreator extends RecyclerView.Adapter<AssignmentAdapterForHomeWorkCreator.IndexViewHolder> implements Filterable {
    Context context;
    private LayoutInflater inflater;
    /**
     * draft_homework_array is the full source. draft_homework_array_filtered is what rows are
     * bound from, and what row positions and clicks index into.
     */
    ArrayList<Map> draft_homework_array, draft_homework_array_filtered;
    String draftOrSent;
    /**
     * Holds the question maps from the latest response. It is the same list object that gets
     * assigned to the static unselected_question_map_list.
     */
    ArrayList<Map> resultsQuestionArray;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * HTML text for each question, built by showQuestions. The same list object is handed to the
     * static unselected_question_list, so a later clear or add here also changes that static list.
     */
    ArrayList<StringBuilder> questionlist = new ArrayList<>();

    //println:- AssignmentAdapterForHomeWorkCreator
    public AssignmentAdapterForHomeWorkCreator(Context context, ArrayList<Map> draft_homework_array, String draftOrSent) {

        this.context = context;
        this.draftOrSent = draftOrSent;
        this.draft_homework_array = draft_homework_array;
        // Both fields point to the same list until the filter first publishes a result.
        this.draft_homework_array_filtered = draft_homework_array;
        this.inflater = LayoutInflater.from(context);
    }

    //println:- getFilter
    @Override
    public Filter getFilter() {
        return new Filter() {
            //println:- performFiltering
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> resultList;
                // An empty query restores the full list itself, not a copy.
                if (charString.isEmpty()) {
                    resultList = draft_homework_array;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map fetchObj : draft_homework_array) {

                        // Case-insensitive substring match on test_name, so the query "alg" keeps
                        // a test named "Algebra Test".
                        if (((String) fetchObj.get("test_name")).toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(fetchObj);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            //println:- publishResults
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list and redraws. Positions stored in row tags refer to this
                // new list afterwards.
                draft_homework_array_filtered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public long getItemId(int position) {
        // Item ids are plain positions, so they shift whenever the filter changes the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is given its own view type, so RecyclerView only reuses a holder for the
        // same position and not across rows.
        return position;
    }

    //println:- onCreateViewHolder
    @Override
    public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Every view type inflates the same row layout.
        view = inflater.inflate(R.layout.adapter_object_saved_drafts, parent, false);
        return new IndexViewHolder(view);
    }

    /**
     * Holds the row's views and turns a tap on the row container into a question fetch.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name, tv_date, tv_created_by_title, tv_created_by, tv_total_marks, tv_maximum_marks, tv_to, tv_sent_to, tv_description_title, tv_description;
        LinearLayout object_layout;

        LinearLayout ll_details, ll_total_marks, ll_sent_to, ll_description;

        public IndexViewHolder(View itemView) {
            super(itemView);

            ll_details = (LinearLayout) itemView.findViewById(R.id.ll_details);
            ll_total_marks = (LinearLayout) itemView.findViewById(R.id.ll_total_marks);
            ll_sent_to = (LinearLayout) itemView.findViewById(R.id.ll_sent_to);
            ll_description = (LinearLayout) itemView.findViewById(R.id.ll_description);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_created_by_title = (TextView) itemView.findViewById(R.id.tv_created_by_title);
            tv_created_by = (TextView) itemView.findViewById(R.id.tv_created_by);
            tv_total_marks = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_maximum_marks = (TextView) itemView.findViewById(R.id.tv_maximum_marks);
            tv_to = (TextView) itemView.findViewById(R.id.tv_to);
            tv_sent_to = (TextView) itemView.findViewById(R.id.tv_sent_to);
            tv_description_title = (TextView) itemView.findViewById(R.id.tv_description_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            object_layout = (LinearLayout) itemView.findViewById(R.id.object_layout);

            // Only the outer row layout responds to taps.
            object_layout.setOnClickListener(this);
        }

        //println:- onClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.object_layout) {

                // The row position comes from the tv_name tag set in onBindViewHolder. test_id is
                // cast to Double, so a stored 12.0 becomes the string "12.0" in the request.
                String test_id = String.valueOf((Double) draft_homework_array_filtered.get((int) tv_name.getTag()).get("test_id"));
                String test_language = String.valueOf(draft_homework_array_filtered.get((int) tv_name.getTag()).get("language_type"));
                // The test name is taken from the displayed text, not from the map.
                String test_name = String.valueOf(tv_name.getText().toString());
                getQuestionsOfTest(test_id, test_name, test_language);
            }
        }
    }

    //println:- onBindViewHolder
    @Override
    public void onBindViewHolder(IndexViewHolder indexViewHolder, final int position) {

        // Visibility is reset on every bind because a holder's views keep whatever state they had
        // from an earlier bind.
        indexViewHolder.ll_description.setVisibility(View.GONE);
        indexViewHolder.ll_sent_to.setVisibility(View.VISIBLE);
        indexViewHolder.ll_total_marks.setVisibility(View.GONE);

        // Labels come from getActivity on BaseActivity, which requires the adapter's context to be
        // a BaseActivity.
        indexViewHolder.tv_to.setText(((BaseActivity) context).getActivity("to"));
        indexViewHolder.tv_description_title.setText(((BaseActivity) context).getActivity("description"));
        indexViewHolder.tv_total_marks.setText(((BaseActivity) context).getActivity("total_marks"));

        String name = (String) draft_homework_array_filtered.get(position).get("test_name");
        indexViewHolder.tv_name.setText(name);

        // The caption reads "created by" for drafts and "sent by" for any other mode.
        if (draftOrSent.equalsIgnoreCase("draft")) {
            indexViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("created_by") + " : ");
        } else {
            indexViewHolder.tv_created_by_title.setText(((BaseActivity) context).getActivity("sent_by") + " : ");
        }
        // Java string concatenation turns a missing first_name or last_name into the text "null".
        String created_by = (String) draft_homework_array_filtered.get(position).get("first_name") + " " + (String) draft_homework_array_filtered.get(position).get("last_name");
        indexViewHolder.tv_created_by.setText(created_by);

        // Stores the position so onClick can find the matching map in the filtered list.
        indexViewHolder.tv_name.setTag(position);

        // Any mode other than "draft" lists the batches the homework was sent to.
        if (!draftOrSent.equalsIgnoreCase("draft"))         // sent homework: list the batches
        {
            // The batch names are joined with ", " and no trailing separator, so ["A","B"] becomes
            // "A, B".
            ArrayList<String> batch_array = (ArrayList<String>) draft_homework_array_filtered.get(position).get("batch_array");
            StringBuilder stringBuilder_batch = new StringBuilder();
            for (int i = 0; i < batch_array.size(); i++) {
                if (i == 0) {
                    stringBuilder_batch.append(batch_array.get(i));
                } else {
                    stringBuilder_batch.append(", " + batch_array.get(i));
                }
            }
            indexViewHolder.tv_sent_to.setText(stringBuilder_batch.toString());
        } else {
            indexViewHolder.ll_sent_to.setVisibility(View.GONE);
        }

        // created_at is a numeric string. It is parsed to a long and formatted in the device time
        // zone, and a non-numeric value would throw NumberFormatException.
        String question_create = (String) draft_homework_array_filtered.get(position).get("created_at");
        if (question_create != null) {
            long qn_created_on = Long.parseLong(question_create);
            indexViewHolder.tv_date.setText(Utility.getDateCurrentTimeZone(context, qn_created_on));
        }
    }

    //println:- getItemCount
    @Override
    public int getItemCount() {
        // The count comes from the filtered list, so it matches what bind and click index into.
        return draft_homework_array_filtered.size();
    }

    //println:- getQuestionsOfTest
    public void getQuestionsOfTest(String test_id, String test_name, String test_language) {

        // Raised on every fetch. showQuestions stamps it on each question as seq_order, which
        // marks which fetch the questions came from.
        seq++;

        apiService = retroClient.getApiService(context);
        // The request is asynchronous. All state changes happen later, in onResponse.
        Call<TestQuestionResponse> call = apiService.getTestQuestions(test_id);
        call.enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                if (response.isSuccessful()) {

                    // There are three paths. In sent mode, questions load unselected. In draft
                    // mode with to_scroll23 == 0, they load preselected. In draft mode afterwards,
                    // they load unselected.
                    if (draftOrSent.equals("sent")) {
                        resultsQuestionArray = response.body().getResult();

                        // The static list and resultsQuestionArray become the same object, and
                        // showQuestions writes into both by the same index.
                        unselected_question_map_list = resultsQuestionArray;
                        class_subject_id_list = response.body().getClass_subject().get("class_subject_array").toString();
                        chap_array = response.body().getChapter_array().toString();
                        trans12 = 2;
                        count = 0;

                        // questionlist is cleared before showQuestions appends to it. Without the
                        // clear, questions from an earlier fetch would stay in the list.
                        questionlist.clear();

                        // The language is stored only when the creator has not yet been loaded, so
                        // a language already chosen is kept.
                        if (to_scroll23 == 0) {
                            test_language_st = test_language;
                        }
                        showQuestions(resultsQuestionArray, test_language);
                        // The question count is stored as a string, for example "10" for ten
                        // questions.
                        no_of_que = resultsQuestionArray.size() + "";
                        unselected_question_list = questionlist;

                        ((ActivityAssignmentList) context).setResult(1);
                        ((ActivityAssignmentList) context).finish();
                    } else {
                        // First draft load: every question is marked selected and copied into the
                        // selected lists.
                        if (to_scroll23 == 0) {
                            resultsQuestionArray = response.body().getResult();

                            unselected_question_map_list = resultsQuestionArray;
                            questionlist.clear();
                            test_language_st = test_language;
                            showQuestions(resultsQuestionArray, test_language);
                            no_of_que = resultsQuestionArray.size() + "";
                            trans12 = 2;
                            // Setting this to 1 sends later draft taps down the else branch, where
                            // questions are added unselected.
                            to_scroll23 = 1;
                            trans23 = 2;
                            test_id1 = test_id;
                            test_name1 = test_name;
                            class_subject_id_list = response.body().getClass_subject().get("class_subject_array").toString();
                            chap_array = response.body().getChapter_array().toString();

                            // count equals the total here, because every question was just marked
                            // selected.
                            count = unselected_question_map_list.size();
                            unselected_question_list = questionlist;

                            // addAll appends to the selected lists, while the unselected fields
                            // above are replaced.
                            selected_question_list.addAll(questionlist);
                            selected_question_map_list.addAll(resultsQuestionArray);

                            ((ActivityAssignmentList) context).setResult(2);
                            ((ActivityAssignmentList) context).finish();
                        } else {
                            // Later draft taps work like the sent path and keep the stored test
                            // language.
                            resultsQuestionArray = response.body().getResult();

                            unselected_question_map_list = resultsQuestionArray;
                            class_subject_id_list = response.body().getClass_subject().get("class_subject_array").toString();
                            chap_array = response.body().getChapter_array().toString();
                            trans12 = 2;
                            count = 0;

                            questionlist.clear();

                            showQuestions(resultsQuestionArray, test_language);
                            no_of_que = resultsQuestionArray.size() + "";
                            unselected_question_list = questionlist;

                            ((ActivityAssignmentList) context).setResult(1);
                            ((ActivityAssignmentList) context).finish();
                        }

                    }
                } else {
                    // A non-success response is only logged. No result is set and the list screen
                    // stays open.
                    Log.d("errorr", response.toString());
                }
            }

            // A network failure is ignored, so the list screen stays open with no feedback.
            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {

            }
        });
    }

    //println:- showQuestions
    public void showQuestions(ArrayList<Map> qn_list, String test_language) {

        // Index i is used on qn_list, unselected_question_map_list and resultsQuestionArray. The
        // code relies on these having the same length, and every call in this adapter passes the
        // same list for all three.
        for (int i = 0; i < qn_list.size(); i++) {

            StringBuilder stringBuilder = new StringBuilder();
            String question = "";
            ArrayList<Map<String, Object>> option_array = new ArrayList<>();

            unselected_question_map_list.get(i).put("seq_order", seq);
            // is_selected is "true" only on the first draft load, when to_scroll23 is 0 and the
            // mode is not sent. Otherwise it is "false".
            if ((draftOrSent.equals("sent")) || (to_scroll23 > 0)) {
                unselected_question_map_list.get(i).put("is_selected", "false");
            } else {
                unselected_question_map_list.get(i).put("is_selected", "true");
            }
            // The question's index is stored as "position" so it can be found in the list later.
            unselected_question_map_list.get(i).put("position", i);

            resultsQuestionArray.get(i).put("seq_order", seq);
            if ((draftOrSent.equals("sent")) || (to_scroll23 > 0)) {
                resultsQuestionArray.get(i).put("is_selected", "false");
            } else {
                resultsQuestionArray.get(i).put("is_selected", "true");
            }
            resultsQuestionArray.get(i).put("position", i);

            // "both" is shown in English. Reassigning the parameter keeps that choice for the
            // remaining iterations.
            if (test_language.equals("both")) {
                test_language = "english";
            }

            /*println:- extract question according to there language*/
            if (test_language.equalsIgnoreCase("english")) {
                // English uses question_text and option_array. Hindi uses hindi_text and
                // hindi_option_array.
                question = (String) qn_list.get(i).get("question_text");
                option_array = (ArrayList<Map<String, Object>>) qn_list.get(i).get("option_array");

            } else if (test_language.equalsIgnoreCase("hindi")) {
                question = (String) qn_list.get(i).get("hindi_text");
                option_array = (ArrayList<Map<String, Object>>) qn_list.get(i).get("hindi_option_array");
            }

            // For a language other than english or hindi, the question text stays empty and no
            // options are listed. Only the image and the answer are shown.
            stringBuilder.append(question);

            String question_image = qn_list.get(i).get("question_image").toString();

            if (!TextUtils.isEmpty(question_image)) {
                // Images are embedded as HTML img tags sized to fit the width, inside the same
                // string as the text.
                stringBuilder.append("<br /><html><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + question_image + "\" /></body></html>");

            }

            /*println:- looping of options*/
            for (int index = 0; index < option_array.size(); index++) {

                Map map = option_array.get(index);
                String optionChar = "A";
                // The letter is the option index plus 65, so index 0 gives 'A' and index 2 gives
                // 'C'. Outside the checked range the label stays "A".
                if (index >= 0 && index < 27) {
                    optionChar = String.valueOf((char) (index + 65));
                }
                String texto = (String) map.get("text");

                stringBuilder.append("<br />");
                stringBuilder.append("<br />");
                // Each option sits after two line breaks and starts with three non-breaking spaces
                // and a bold letter.
                stringBuilder.append("<B>&nbsp&nbsp&nbsp" + optionChar + ". " + "</B>" + texto);

                /*println:- option attachment */
                String urlo = (String) map.get("image");
                if (!TextUtils.isEmpty(urlo)) {
                    stringBuilder.append("<br /><html><head></head><body><style>img{display: inline; height: auto; max-width: 100%;}</style><img src=\"" + urlo + "\" alt=\"My emotion\"/></body></html>");
                }
            }

            stringBuilder.append("<br />");
            // Square brackets are stripped from the answer's string form, so "[A, C]" is shown as
            // "A, C".
            String questionAnswer = qn_list.get(i).get("question_answer").toString().replace("[", "").replaceAll("]", "");

            stringBuilder.append("<br />").append("Answer: " + questionAnswer).append("<br />");

            // One builder is added per question, in question order, so questionlist lines up by
            // index with the question maps.
            questionlist.add(stringBuilder);
        }
    }
}
