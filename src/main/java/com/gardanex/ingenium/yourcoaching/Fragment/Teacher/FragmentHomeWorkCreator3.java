/*
 * Final step of the homework builder: it lists the questions chosen so far, lets the teacher edit
 * the test name and saves the test as a draft. It shares state with the other steps only through
 * static fields of ActivityHomeWorkCreator, reading selected_question_list, test_id1, test_name1
 * and test_language_st. It refreshes when the previous step has set trans23. Saving sends the name
 * to the server and, on success, opens the assignment screen for the same test.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityAssignmentQuestionsOfHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityHomeWorkCreator;
import com.gardanex.ingenium.yourcoaching.Adapter.homework.QuestionListViewAdapterHomeWork2;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentHomeWorkCreator3 extends BaseFragment implements View.OnClickListener {
    ListView question_rc;
    QuestionListViewAdapterHomeWork2 questionListViewAdapterHomeWork2;
    TextView selected_question_count,save_tv;
    Context context;
    EditTextCustomClass test_name_et;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        /**
         * Inflate the layout and set up views.
         */
        final View rootView = inflater.inflate(R.layout.fragment_homework_creator3, container, false);
        question_rc = (ListView) rootView.findViewById(R.id.rc_questions2);
        context=getContext();
        selected_question_count=rootView.findViewById(R.id.selected_question_count);
        // The save button belongs to the activity layout, so it must already be inflated when this
        // view is created; its clicks are handled by onClick here.
        save_tv=getActivity().findViewById(R.id.save_test_btn);
        save_tv.setOnClickListener(this);
        test_name_et=rootView.findViewById(R.id.assignment_name_et);
        // Fills the list once on creation; later refreshes come only from setUserVisibleHint.
        loadQuestions();
        return rootView;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // trans23 values 1 and 2 both show the save button, update the count and name, and rebuild
        // the list; the flag is then reset to 0 so this happens once per change.
        if (isVisibleToUser) {
            if (ActivityHomeWorkCreator.trans23 == 1) {
                save_tv.setVisibility(View.VISIBLE);
                // The count is the size of the selected HTML list, e.g. 7 entries shows "7
                // selected".
                selected_question_count.setText(ActivityHomeWorkCreator.selected_question_list.size()+" selected");
                loadQuestions();
                test_name_et.setText(ActivityHomeWorkCreator.test_name1);
                ActivityHomeWorkCreator.trans23 = 0;
            }
            if (ActivityHomeWorkCreator.trans23 == 2) {
                save_tv.setVisibility(View.VISIBLE);
                test_name_et.setText(ActivityHomeWorkCreator.test_name1);
                selected_question_count.setText(ActivityHomeWorkCreator.selected_question_list.size()+" selected");
                loadQuestions();
                ActivityHomeWorkCreator.trans23 = 0;
            }
        }
    }
    private void loadQuestions() {
        question_rc.setVisibility(View.VISIBLE);
        // A new adapter is made on each call, and only the context and activity are passed in.
        questionListViewAdapterHomeWork2 = new QuestionListViewAdapterHomeWork2(context, getActivity());
        question_rc.setAdapter(questionListViewAdapterHomeWork2);
    }
    @Override
    public void onClick(View v) {
        int id_2 = v.getId();
        if(id_2==R.id.save_test_btn) {
            // The typed name replaces test_name1 before the request, so it is kept locally even if
            // saving fails.
            ActivityHomeWorkCreator.test_name1 = test_name_et.getText().toString();
            RetroClient retroClient = new RetroClient();
            ApiService apiService = retroClient.getApiService(context);
            // Sends flag "1" with the stored test id and the new name, so test_id1 must already
            // hold the id of a created test.
            apiService.addTestFromHomeWorkCreator3("1", ActivityHomeWorkCreator.test_id1, ActivityHomeWorkCreator.test_name1).enqueue(new Callback<Map>() {
                @Override
                public void onResponse(Call<Map> call, Response<Map> response) {
                    if (response.isSuccessful()) {
                        // The next screen receives the test id, the name, a "draft" status, the
                        // language set when the questions were fetched, and its origin.
                        Intent intent = new Intent(context, ActivityAssignmentQuestionsOfHomeWorkCreator.class);
                        intent.putExtra("test_id", ActivityHomeWorkCreator.test_id1);
                        intent.putExtra("test_name", ActivityHomeWorkCreator.test_name1);
                        intent.putExtra("draftOrSent","draft");
                        intent.putExtra("language_type", ActivityHomeWorkCreator.test_language_st);
                        intent.putExtra("fromWhere", "activityHomeWorkCreator");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "unsuccessful try after some time", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(Call<Map> call, Throwable t) {
                    // On a network failure only a toast is shown and no screen is opened.
                    Toast.makeText(context, "Failure try after some time", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
