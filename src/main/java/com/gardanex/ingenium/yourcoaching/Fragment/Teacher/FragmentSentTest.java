/*
 * Lists sent tests fetched from the backend and lets the teacher select several of them and add
 * them to a section in one request. The host activity passes in its search box, selection toolbar,
 * save and cancel buttons, count label and app bar, and the fragment switches these between normal
 * mode and selection mode. Per-row selection flags live in a Boolean array shared with the
 * adapter. onTestItemClick records each tapped id and updates the count, and callAddSectionContent
 * turns the recorded ids into an ordered JSON array for the section. A successful add, or the
 * cancel button, clears the ids and flags and returns the screen to normal mode.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.SavedTestAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.TestModel;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.SelectedTestListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with the adapter as its SelectedTestListener in setCourseList, which is how row taps
 * reach onTestItemClick.
 */
public class FragmentSentTest extends BaseFragment implements SelectedTestListener {

    @BindView(R.id.rvSentTestList)
    RecyclerView rvSentTestList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    private Context mContext;
    private String client_user_id, client_id, token, isAdmin;
    /**
     * Rows of the last successful listing; the adapter receives this same list.
     */
    private ArrayList<Map> draft_homework_array;
    private SavedTestAdapter adapter;
    private AppCompatEditText etSearch;

    private String mParam1;
    private String mParam2;
    /**
     * Rebuilt from selectedTestList at the start of each callAddSectionContent call.
     */
    private ArrayList<TestModel> test_array = new ArrayList<>();
    /**
     * Test ids in tap order; this order becomes the order value sent to the server.
     */
    private ArrayList<String> selectedTestList = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Target section for callAddSectionContent. It is set only by the seven-argument constructor,
     * so it is null for instances made by newInstance or the no-argument constructor.
     */
    private String section_id;
    private LinearLayout llSelectionToolbar;
    private ImageButton ivSave, ivSelectionCancel;
    private TextView tvTotalSelectedCount;
    private RelativeLayout rlAppBar;
    /**
     * One flag per listed row. It is created all false in setCourseList and later replaced by the
     * array the adapter passes to onTestItemClick.
     */
    private Boolean[] selectedList;

    public FragmentSentTest() {
    }

    /**
     * All host views arrive here. With the other constructors they stay null, and then
     * setSearchBar and onViewCreated skip attaching the search watcher and the button listeners.
     */
    public FragmentSentTest(AppCompatEditText etSearch, String section_id, LinearLayout llSelectionToolbar, ImageButton ivSave, ImageButton ivSelectionCancel, TextView tvTotalSelectedCount, RelativeLayout rlAppBar) {
        this.etSearch = etSearch;
        this.section_id = section_id;
        this.llSelectionToolbar = llSelectionToolbar;
        this.ivSave = ivSave;
        this.ivSelectionCancel = ivSelectionCancel;
        this.tvTotalSelectedCount = tvTotalSelectedCount;
        this.rlAppBar = rlAppBar;
    }

    /**
     * Stores the two strings in the arguments bundle, which the framework keeps when it re-creates
     * the fragment; onCreate reads them back into mParam1 and mParam2.
     */
    public static FragmentSentTest newInstance(String param1, String param2) {
        FragmentSentTest fragment = new FragmentSentTest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sent_test, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();

        // As in the assignment list, a missing key defaults to its own name.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");

        // Cancel leaves selection mode: it swaps the toolbar for the app bar, resets every shared
        // flag, forgets the recorded ids and redraws the rows as unselected.
        if (ivSelectionCancel != null) {
            ivSelectionCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llSelectionToolbar.setVisibility(View.GONE);
                    rlAppBar.setVisibility(View.VISIBLE);

                    for (int i = 0; i < selectedList.length; i++) {
                        selectedList[i] = false;
                    }

                    if (selectedTestList.size() > 0) {
                        selectedTestList.clear();
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        }

        // This listener and the one set again in onTestItemClick both run callAddSectionContent,
        // so setting it a second time replaces it with an equivalent action.
        if (ivSave != null) {
            ivSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callAddSectionContent();
                }
            });
        }

        getSavedTest();

        setSearchBar();

    }

    private void getSavedTest() {
        if (Utility.isNetworkConnectedSimple(mContext)) {

            pbLoad.setVisibility(View.VISIBLE);

            ApiService apiService = new RetroClient().getApiService(mContext);

            // These locals shadow the section_id field, so the listing is requested with a null
            // section while the field is kept for the add request.
            String section_id = null;
            String teacher_name = null;
            Call<ClassSubjectResponse> call = apiService.getSentAssignmentsUsingFilter(client_user_id, section_id,teacher_name,isAdmin, client_id, null, token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        Boolean status = response.body().getSession_status();
                        // A false session status logs the user out instead of showing the rows.
                        if (status) {
                            draft_homework_array = response.body().getResult();
                            setCourseList(draft_homework_array);
                        } else {
                            Utility.logout(mContext, true);
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    private void setCourseList(ArrayList<Map> list) {
        // Fresh flags are created for every load, sized to the new list and all false; for example
        // 5 rows give 5 false flags.
        selectedList = new Boolean[list.size()];

        for (int i = 0; i < selectedList.length; i++) {
            selectedList[i] = false;
        }
        rvSentTestList.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the flag array and the save button, and it reports taps through
        // setClickListener(this).
        adapter = new SavedTestAdapter(mContext, list, "sent", "homework", selectedList,ivSave);
        rvSentTestList.setAdapter(adapter);
        adapter.setClickListener(this);

    }

    /**
     * Unlike the assignment list, this does no fallback lookup: without a search box from the
     * constructor, no filter is attached.
     */
    public void setSearchBar() {
        if (etSearch!=null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    if (adapter != null) {
                        // Lowercased with the device locale and trimmed before it reaches the
                        // adapter's filter.
                        String text = arg0.toString().toLowerCase(Locale.getDefault()).trim();
                        adapter.getFilter().filter(text);
                    }
                }
            });
        }
    }

    /**
     * Called by the adapter for a tapped row, together with its flag array. The id is appended on
     * every call, with no check for an id already recorded. The count comes from the flags, not
     * from selectedTestList, so flags [true, false, true] give "2 Selected".
     */
    @Override
    public void onTestItemClick(int position, String testId, Boolean[] list, ImageButton ivSave) {
        selectedTestList.add(testId);
        rlAppBar.setVisibility(View.GONE);
        llSelectionToolbar.setVisibility(View.VISIBLE);

        // Adopts the adapter's array so that cancel and a successful save reset the same flags the
        // rows read.
        selectedList = list;

        adapter.notifyDataSetChanged();

        int selectedCount = 0;
        for (int i = 0; i < selectedList.length; i++) {
            if (selectedList[i]) {
                selectedCount++;
            }
        }
        tvTotalSelectedCount.setText(selectedCount + " Selected");

        // The save button passed by the adapter gets the same add action as the one wired in
        // onViewCreated.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callAddSectionContent();
            }
        });
    }

    /**
     * Builds the payload from the recorded ids with a 1-based order, so ids ["t7", "t3"] become
     * order 1 for t7 and order 2 for t3. The list is built before the network check, so it is
     * filled even when offline, and it is cleared at the start of the next call.
     */
    private void callAddSectionContent() {
        if (test_array.size()>0) {
            test_array.clear();
        }
        for (int i = 0; i < selectedTestList.size(); i++) {

            TestModel testModel = new TestModel();

            int j = i +1;

            testModel.setOrder(j);
            testModel.setTestId(selectedTestList.get(i));
            test_array.add(testModel);
        }

        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);

            Gson gson = new Gson();
            // The TypeToken gives Gson the full ArrayList<TestModel> type so the list is
            // serialised to a JSON array string.
            Type listType = new TypeToken<ArrayList<TestModel>>() {
            }.getType();
            String testArray = gson.toJson(test_array, listType);

            // Sends the section field set by the constructor, the JSON array, the literal "false"
            // and the user id; the two nulls are passed as they stand.
            Call<SuccessResponse> call = apiService.addSectionContentLatest(section_id, testArray, null, "false", client_user_id, null);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        Utility.showToast(mContext, "Content added successfully");

                        // On success the screen returns to normal mode, and ids, payload and flags
                        // are all reset, the same as the cancel button does.
                        rlAppBar.setVisibility(View.VISIBLE);
                        llSelectionToolbar.setVisibility(View.GONE);
                        if (test_array.size() > 0) {
                            test_array.clear();
                        }

                        if (selectedTestList.size() > 0) {
                            selectedTestList.clear();
                        }

                        for (int i = 0; i < selectedList.length; i++) {
                            selectedList[i] = false;
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        // An error response, like a failure below, keeps the selection and the
                        // toolbar as they are, so save can be pressed again.
                        Utility.showToast(mContext, "Content not added");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
