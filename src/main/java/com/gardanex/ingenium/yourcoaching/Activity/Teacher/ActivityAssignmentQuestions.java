package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.TestQuestionResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The questions of a test (extras test_id, test_name, draftOrSent, language_type, fromWhere: a saved draft or a
 * sent test from AdapterSavedDrafts) or of a new one made from chapters (extras chapter_array, no_of_question,
 * ClassID, SubjectID, class_subject_id_list, from ActivityAssignmentCreator). The teacher names it, removes
 * questions, saves it as a draft, edits it in ActivityHomeWorkCreator or sends it through ActivitySendAssignment.
 */
public class ActivityAssignmentQuestions extends BaseActivity {
    public static Activity fa;

    ApiService apiService;
    String client_user_id, client_client_id, role_role_id, token;
    String test_id, test_name, draftOrSent, language_type, fromWhere;
    String chapter_array, class_subject_id_list;
    ArrayList<Map> question_array = new ArrayList<>();

    EditText et_test_name;
    TextView tv_questions_count;
    LinearLayout ll_questions;
    ProgressBar pb_questions;

    public ActivityAssignmentQuestions() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_questions);
        apiService = new RetroClient().getApiService(this);

        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        role_role_id = preferences.getString("role_role_id", "role_role_id");
        token = preferences.getString("token", "token");

        test_id = getIntent().getStringExtra("test_id");
        test_name = getIntent().getStringExtra("test_name");
        draftOrSent = getIntent().getStringExtra("draftOrSent");
        language_type = getIntent().getStringExtra("language_type");
        fromWhere = getIntent().getStringExtra("fromWhere");
        chapter_array = getIntent().getStringExtra("chapter_array");
        class_subject_id_list = getIntent().getStringExtra("class_subject_id_list");
        if (language_type == null || language_type.equals("both")) {
            language_type = "english";
        }

        et_test_name = findViewById(R.id.et_questions_test_name);
        et_test_name.setHint(getActivity("enter_test_name"));
        et_test_name.setText(test_name);
        tv_questions_count = findViewById(R.id.tv_questions_count);
        ll_questions = findViewById(R.id.ll_questions);
        pb_questions = findViewById(R.id.pb_questions);
        findViewById(R.id.iv_questions_back).setOnClickListener(v -> onBackPressed());

        Button button_edit = findViewById(R.id.button_questions_edit);
        Button button_save = findViewById(R.id.button_questions_save);
        Button button_send = findViewById(R.id.button_questions_send);
        button_edit.setText(getActivity("edit"));
        button_save.setText(getActivity("save"));
        button_send.setText(getActivity("send"));
        button_edit.setOnClickListener(v -> edit());
        button_save.setOnClickListener(v -> save(false));
        button_send.setOnClickListener(v -> save(true));
        // a test already made is edited in the creator; a new set of questions is saved first
        button_edit.setVisibility(TextUtils.isEmpty(test_id) ? View.GONE : View.VISIBLE);

        if (TextUtils.isEmpty(test_id)) {
            getQuestionsForChapters(getIntent().getStringExtra("no_of_question"));
        } else {
            getTestQuestions();
        }
    }

    private void getTestQuestions() {
        pb_questions.setVisibility(View.VISIBLE);
        apiService.getTestQuestions(test_id).enqueue(new Callback<TestQuestionResponse>() {
            @Override
            public void onResponse(Call<TestQuestionResponse> call, Response<TestQuestionResponse> response) {
                pb_questions.setVisibility(View.GONE);
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                question_array = response.body().getResult();
                if (response.body().getClass_subject() != null && response.body().getClass_subject().get("class_subject_array") != null) {
                    class_subject_id_list = response.body().getClass_subject().get("class_subject_array").toString();
                }
                if (response.body().getChapter_array() != null) {
                    chapter_array = response.body().getChapter_array().toString();
                }
                showQuestions();
            }

            @Override
            public void onFailure(Call<TestQuestionResponse> call, Throwable t) {
                pb_questions.setVisibility(View.GONE);
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void getQuestionsForChapters(String no_of_question) {
        pb_questions.setVisibility(View.VISIBLE);
        apiService.getQuestionsForChapters(chapter_array, no_of_question).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                pb_questions.setVisibility(View.GONE);
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                question_array = response.body().getResult();
                showQuestions();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                pb_questions.setVisibility(View.GONE);
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void showQuestions() {
        tv_questions_count.setText(question_array.size() + " " + getActivity("questions"));
        ll_questions.removeAllViews();
        for (int i = 0; i < question_array.size(); i++) {
            final Map question = question_array.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.object_assignment_question, ll_questions, false);
            String text = (String) question.get(language_type.equalsIgnoreCase("hindi") ? "hindi_text" : "question_text");
            ((TextView) row.findViewById(R.id.tv_question_text)).setText((i + 1) + ". " + Html.fromHtml(text == null ? "" : text));
            row.findViewById(R.id.iv_remove_question).setOnClickListener(v -> removeQuestion(question));
            ll_questions.addView(row);
        }
    }

    private void removeQuestion(final Map question) {
        if (TextUtils.isEmpty(test_id)) {
            question_array.remove(question);
            showQuestions();
            return;
        }
        apiService.deleteQuestionFromTest(idOf(question.get("question_id")), test_id).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    question_array.remove(question);
                    showQuestions();
                } else {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Saves the test as a draft (a new one is made from its questions, one already made is named), then sends it on. */
    private void save(final boolean thenSend) {
        final String name = et_test_name.getText().toString().trim();
        if (name.isEmpty()) {
            et_test_name.setError(getActivity("enter_test_name"));
            return;
        }
        if (question_array.isEmpty()) {
            Utility.showToast(getApplicationContext(), getActivity("select_questions"));
            return;
        }
        Callback<Map> saved = new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (!response.isSuccessful() || response.body() == null || response.body().get("test_id") == null) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                test_id = idOf(response.body().get("test_id"));
                test_name = name;
                if (thenSend) {
                    send();
                } else {
                    Utility.showToast(getApplicationContext(), getActivity("saved"));
                    findViewById(R.id.button_questions_edit).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        };
        if (TextUtils.isEmpty(test_id)) {
            apiService.addTestFromHomeWorkCreator(chapter_array, client_user_id, "1", new Gson().toJson(questionIds()),
                    class_subject_id_list, client_client_id, language_type).enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    if (!response.isSuccessful() || response.body() == null || response.body().get("test_id") == null) {
                        Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                        return;
                    }
                    test_id = idOf(response.body().get("test_id"));
                    apiService.addTestFromHomeWorkCreator3("1", test_id, name).enqueue(saved);
                }

                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else if ("sent".equalsIgnoreCase(draftOrSent)) {
            // a sent test is sent again as it is
            test_name = name;
            if (thenSend) {
                send();
            }
        } else {
            apiService.addTestFromHomeWorkCreator3("1", test_id, name).enqueue(saved);
        }
    }

    /** The batches the test can go to, then ActivitySendAssignment. */
    private void send() {
        if (role_role_id.equals("4.0")) {
            apiService.getAllBatchesOfCoaching(client_client_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() != null) {
                        openSend(response.body().getResult());
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            apiService.getBatchesOfTeacher(client_user_id, token).enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    if (response.body() != null && response.body().getSession_status()) {
                        openSend(response.body().getResult());
                    } else {
                        Utility.logout(ActivityAssignmentQuestions.this, true);
                    }
                }

                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        }
    }

    private void openSend(ArrayList<Map> batches) {
        Intent intent = new Intent(this, ActivitySendAssignment.class);
        intent.putExtra("test_id", test_id);
        intent.putExtra("test_name", test_name);
        intent.putExtra("original_language_type", language_type);
        intent.putExtra("mapArrayListBatchs", batches);
        intent.putExtra("question_array", questionIds().toString());
        intent.putExtra("class_subject_id_list", class_subject_id_list);
        intent.putExtra("chapter_array", chapter_array);
        intent.putExtra("draftOrSent", draftOrSent == null ? "draft" : draftOrSent);
        intent.putExtra("fromWhere", fromWhere);
        startActivity(intent);
    }

    /** Opens the test in the homework creator: its questions become the creator's chosen ones. */
    private void edit() {
        ArrayList<StringBuilder> questionlist = new ArrayList<>();
        for (int i = 0; i < question_array.size(); i++) {
            Map question = question_array.get(i);
            question.put("seq_order", ActivityHomeWorkCreator.seq);
            question.put("is_selected", "true");
            question.put("position", i);
            String text = (String) question.get(language_type.equalsIgnoreCase("hindi") ? "hindi_text" : "question_text");
            questionlist.add(new StringBuilder(text == null ? "" : text));
        }
        String draft = "sent".equalsIgnoreCase(draftOrSent) ? "sent" : "draft";
        ActivityHomeWorkCreator.selected_question_list.clear();
        ActivityHomeWorkCreator.selected_question_map_list.clear();
        ActivityHomeWorkCreator.unselected_question_map_list = new ArrayList<>(question_array);
        ActivityHomeWorkCreator.unselected_question_list = questionlist;
        ActivityHomeWorkCreator.no_of_que = question_array.size() + "";
        ActivityHomeWorkCreator.chap_array = chapter_array;
        ActivityHomeWorkCreator.class_subject_id_list = class_subject_id_list;
        ActivityHomeWorkCreator.test_language_st = language_type;
        ActivityHomeWorkCreator.trans12 = 2;
        if (draft.equals("draft")) {
            ActivityHomeWorkCreator.selected_question_list.addAll(questionlist);
            ActivityHomeWorkCreator.selected_question_map_list.addAll(question_array);
            ActivityHomeWorkCreator.trans23 = 2;
        }
        Intent intent = new Intent(this, ActivityHomeWorkCreator.class);
        intent.putExtra("fromWhere", "ActivityAssignmentQuestions");
        intent.putExtra("draftOrSent", draft);
        intent.putExtra("test_id", test_id);
        intent.putExtra("test_name", et_test_name.getText().toString().trim());
        startActivity(intent);
    }

    private ArrayList<String> questionIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Map question : question_array) {
            ids.add(idOf(question.get("question_id")));
        }
        return ids;
    }

    private static String idOf(Object id) {
        if (id instanceof Double && ((Double) id) == Math.floor((Double) id)) {
            return String.valueOf(((Double) id).longValue());
        }
        return String.valueOf(id);
    }
}
