/*
 * Shows either a batch's per-student fee list or a plain message, picked by the "name" argument.
 * init reads client ids from the "Mydata" preferences and the batch id from the arguments. For
 * "Students" it calls getStudents, which fetches the batch's fee rows asynchronously and puts them
 * in a new AdapterFeesStudents. getSearchResults then filters that adapter, and ignores input
 * until the first successful response has created it. For "Summary" no request is made and only
 * the message view is shown.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFeesStudents;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBatchFees extends BaseFragment {

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_id,client_user_id;
    ProgressBar progress_bar_fields;

    ///////students
    RecyclerView rv_users;
    TextView tv_no_users;
    String name;

    /**
     * Batch id taken from the "batch_id" argument; getStudents sends it as the only parameter of
     * the fee request.
     */
    String client_batch_id;
    /**
     * Null until the first successful response, which is why getSearchResults checks it before
     * filtering.
     */
    AdapterFeesStudents adapterFeesStudents;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_fees, container, false);
        init(view);
        return view;
    }

    /**
     * Requires arguments holding a non-null "name", because equalsIgnoreCase is called on it
     * directly; a name other than "Students" or "Summary" starts nothing and leaves the views as
     * the layout defines them.
     */
    public void init(View view) {
        apiService = retroClient.getApiService(getActivity());
        SharedPreferences prefs = getActivity().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a key is absent, the default returned is the key text itself, not null.
        client_id = prefs.getString("client_client_id", "client_client_id");
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        rv_users = view.findViewById(R.id.rv_users);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        tv_no_users = view.findViewById(R.id.tv_no_user);

        name = getArguments().getString("name");
        client_batch_id = getArguments().getString("batch_id");

        if (name.equalsIgnoreCase("Students")){
            getStudents();
        }else  if (name.equalsIgnoreCase("Summary")){
            progress_bar_fields.setVisibility(View.GONE);
            rv_users.setVisibility(View.GONE);
            tv_no_users.setText(getActivity("coming_soon"));
            tv_no_users.setVisibility(View.VISIBLE);
        }
    }

    public void getSearchResults(Editable editable) {
        if (adapterFeesStudents != null) {
            // The query is lowercased with the device locale and trimmed before filtering, so "
            // ABC " becomes "abc".
            String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
            adapterFeesStudents.getFilter().filter(text);
        }
    }


    public void getStudents() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        // The list stays hidden until a non-empty result arrives, so the old rows are not shown
        // while loading.
        rv_users.setVisibility(View.GONE);
        apiService.getFeeDataForBatch(client_batch_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                progress_bar_fields.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList<Map> result = response.body().getResult();
                    // On an empty result the message is shown and the list stays hidden from the
                    // step above, but an adapter is still created below so later filtering finds
                    // it.
                    if (result.size() == 0) {
                        tv_no_users.setText(getActivity("no_entries_found"));
                        tv_no_users.setVisibility(View.VISIBLE);
                    } else {
                        tv_no_users.setVisibility(View.GONE);
                        rv_users.setVisibility(View.VISIBLE);
                    }
                    // A new adapter replaces the old one on each response, so filter text typed
                    // earlier is not applied to the new rows.
                    adapterFeesStudents = new AdapterFeesStudents(getActivity(), result,rv_users);
                    rv_users.setAdapter(adapterFeesStudents);
                    rv_users.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                }else {
                    // A non-2xx status or an empty body only shows a toast; the list remains
                    // hidden.
                    Utility.showToast(getContext(), "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
}
