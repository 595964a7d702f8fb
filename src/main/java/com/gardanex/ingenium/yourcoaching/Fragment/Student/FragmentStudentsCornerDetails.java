/*
 * Shows a list of sample papers passed in through the fragment's arguments, inside the same
 * pull-to-refresh layout as the homework screens. No network request is made. onCreateView binds
 * the views and posts the first load, and onResume and the swipe gesture call getHomework again.
 * getHomework re-reads the arguments each time and rebuilds an AdapterSamplePapers from them.
 * Refreshing therefore redraws the same papers and never fetches new ones.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Student;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSamplePapers;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

public class FragmentStudentsCornerDetails extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    RecyclerView rv_homework_list;
    TextView tv_request_pending;
    String client_user_id, token;
    private SwipeRefreshLayout swipeRefreshLayout;
    String class_name;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_normal_homework, container, false);
        ((ActivityStudentCornerDetails)getActivity()).setTitle("hahaha");
        setHasOptionsMenu(true);

        //shared preference data retrieval
        SharedPreferences prefs = ((Activity) getActivity()).getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        token = prefs.getString("token", "token");

        tv_request_pending = root.findViewById(R.id.tv_request_pending);

        swipeRefreshLayout = root.findViewById(R.id.swipe_refresh_layout);
        int textColor = getResources().getColor(android.R.color.primary_text_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));

        // The posted load and the onResume call both run getHomework on first display, so the
        // adapter is built twice from the same arguments.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Loading papers passed in the arguments
                        swipeRefreshLayout.setRefreshing(true);
                        tv_request_pending.setVisibility(View.INVISIBLE);
                        getHomework();
                    }
                }
        );

        rv_homework_list = root.findViewById(R.id.rv_homework_list);
        return root;
    }

    @Override
    public void onRefresh() {
        tv_request_pending.setVisibility(View.INVISIBLE);
        getHomework();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHomework();

    }

    public void getHomework() {
        // Requires a non-null argument bundle that holds a serializable "paperArray" list. A
        // missing bundle or list throws a NullPointerException here or at the size check.
        // paper_type_id, hasClass and class_name may be absent, in which case they are passed on
        // as null.
        Bundle arguments = getArguments();
        ArrayList paperArray = (ArrayList) arguments.getSerializable("paperArray");
        String paper_type_id = arguments.getString("paper_type_id");
        String hasClass = arguments.getString("hasClass");
        // Stored in a field as well as passed to the adapter.
        class_name = arguments.getString("class_name");

        // An empty list only shows the message. The RecyclerView's visibility and any adapter set
        // earlier stay as they were.
        if (paperArray.size()!=0) {
            if (getActivity() != null) {
                AdapterSamplePapers adapterHomeworkList = new AdapterSamplePapers(getActivity(), paperArray, paper_type_id, hasClass,class_name);
                rv_homework_list.setAdapter(adapterHomeworkList);
                rv_homework_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
        } else {
            tv_request_pending.setVisibility(View.VISIBLE);
            tv_request_pending.setText("No Papers available");

        }
        // Everything above runs synchronously, so the spinner started by the posted Runnable or
        // the swipe stops right after the list is built.
        swipeRefreshLayout.setRefreshing(false);

    }

}
