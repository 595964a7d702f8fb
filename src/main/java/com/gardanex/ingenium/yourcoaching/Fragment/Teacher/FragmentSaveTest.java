/*
 * Loads the user's saved drafts from the server into a list, lets the user pick several of them,
 * and posts the picked ids to the server as ordered content of the section passed in.
 * onViewCreated reads the ids and token from shared preferences, starts the fetch and wires the
 * search box. The fetch callback builds the adapter together with a Boolean selection array that
 * the adapter also holds. Item clicks come back through onTestItemClick, which records the id and
 * swaps the app bar for the selection toolbar. Saving posts the recorded ids, and a successful
 * save, like the cancel button, clears the selection and brings the app bar back.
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

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SelectedTestListener so the adapter can report taps back here. The toolbar, buttons,
 * counter and app bar belong to the hosting screen, and this class only shows them, hides them or
 * sets their click listeners.
 */
public class FragmentSaveTest extends BaseFragment implements SelectedTestListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SavedTestAdapter adapter;
    private Context mContext;
    private String client_user_id,client_id,isAdmin,token;
    /**
     * Section that callAddSectionContent posts the chosen items to. Only the seven-argument
     * constructor sets it.
     */
    private String section_id="";
    private AppCompatEditText etSearch;
    private LinearLayout llSelectionToolbar;
    private ImageButton ivSelectionCancel,ivSave;
    private TextView tvTotalSelectedCount;
    private RelativeLayout rlAppBar;
    /**
     * Rows from the last successful fetch, each a Map from the response's getResult, passed
     * unchanged to the adapter.
     */
    private ArrayList<Map> draft_homework_array;
    /**
     * One flag per fetched row, in the same order as the rows. It is created in setCourseList and
     * replaced by the array the adapter passes to onTestItemClick. The cancel and save-success
     * paths reset it to all false in place, then redraw the list.
     */
    private Boolean[] selectedList;
    /**
     * Request payload. It is rebuilt from selectedTestList on every save, and each entry carries a
     * 1-based order.
     */
    private ArrayList<TestModel> test_array=new ArrayList<>();
    /**
     * Ids in the order they were tapped. onTestItemClick appends each reported id as it comes.
     */
    private ArrayList<String> selectedTestList=new ArrayList<>();

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields are null until the view has been
     * inflated.
     */
    @BindView(R.id.rvSaveTestList)
    RecyclerView rvSaveTestList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;

    private String mParam1;
    private String mParam2;

    public FragmentSaveTest() {
    }

    /**
     * Receives views owned by the host screen. A fragment made with the no-argument constructor or
     * newInstance leaves them null, which is why onViewCreated and setSearchBar check
     * ivSelectionCancel, ivSave and etSearch before using them.
     */
    public FragmentSaveTest(AppCompatEditText etSearch, String section_id, LinearLayout llSelectionToolbar, ImageButton ivSave, ImageButton ivSelectionCancel, TextView tvTotalSelectedCount, RelativeLayout rlAppBar) {
        this.etSearch=etSearch;
        this.section_id=section_id;
        this.llSelectionToolbar=llSelectionToolbar;
        this.ivSave=ivSave;
        this.ivSelectionCancel=ivSelectionCancel;
        this.tvTotalSelectedCount=tvTotalSelectedCount;
        this.rlAppBar=rlAppBar;
    }

    /**
     * Passes the two strings as fragment arguments so they can be read back through getArguments.
     * The toolbar views and section_id are not set this way.
     */
    public static FragmentSaveTest newInstance(String param1, String param2) {
        FragmentSaveTest fragment = new FragmentSaveTest();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when a constructor is called directly, and then both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_save_test, container, false);
        // Must run before onViewCreated, because the fetch and its callback use rvSaveTestList and
        // pbLoad.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity serves as the context for preferences, network checks, toasts and
        // the adapter.
        mContext = getActivity();
        // When a key is absent, each read falls back to a string equal to that key.
        SharedPreferences pref = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id=pref.getString("client_user_id","client_user_id");
        // client_id is read from the key client_client_id.
        client_id=pref.getString("client_client_id","client_client_id");
        isAdmin=pref.getString("isAdmin","isAdmin");;
        token=pref.getString("token","token");

        if(ivSelectionCancel!=null)
        ivSelectionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llSelectionToolbar.setVisibility(View.GONE);
                rlAppBar.setVisibility(View.VISIBLE);
                // Clears every flag and every recorded id, then redraws so no row appears
                // selected. This depends on setCourseList having already run, because selectedList
                // and adapter are assigned only there.
                for(int i=0;i<selectedList.length;i++){
                    selectedList[i]=false;
                }
                if(selectedTestList.size()>0)
                    selectedTestList.clear();
                adapter.notifyDataSetChanged();
            }
        });

        if(ivSave!=null)
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever selectedTestList holds. With no ids recorded, the request still
                // goes out, carrying an empty JSON array.
                callAddSectionContent();
            }
        });

        // The fetch starts first. The search watcher attached next does nothing until the fetch
        // callback has created the adapter.
        getSavedTest();
        setSearchBar();
    }

    /**
     * Loads saved drafts asynchronously. A successful reply with a body is shown as the list, a
     * false session status calls Utility.logout, and any other reply only shows a toast. Without a
     * network connection it shows a toast and never shows the spinner.
     */
    private void getSavedTest() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            Call<ClassSubjectResponse> call = apiService.getSavedHomeworksUsingFilters(client_user_id, isAdmin, client_id, "", token);
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // An HTTP success is not enough: the body's session status must also be
                        // true before the rows are used.
                        if (response.body().getSession_status()) {
                            draft_homework_array=response.body().getResult();
                            setCourseList(draft_homework_array);
                        } else {
                            Utility.logout(mContext,true);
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

    /**
     * Builds a new selection array sized to the rows, so five rows give five flags. It also
     * creates a new adapter that shares that array and the save button, replacing any earlier
     * adapter, and registers this fragment for item clicks.
     */
    private void setCourseList(ArrayList<Map> draft_array) {
        // A new Boolean[] starts with null elements, so each one is set to false before the
        // adapter can read it.
        selectedList = new Boolean[draft_array.size()];
        for(int i = 0; i<selectedList.length; i++) {
            selectedList[i] = false;
        }
        rvSaveTestList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SavedTestAdapter(mContext,draft_array,"draft","homework",selectedList,ivSave);
        rvSaveTestList.setAdapter(adapter);
        adapter.setClickListener(this);
    }

    /**
     * Only afterTextChanged acts. It lowercases the text with the default locale and trims it, so
     * "  Algebra " becomes "algebra", then passes it to the adapter's filter. Before the adapter
     * exists, typing does nothing.
     */
    public void setSearchBar() {
        if(etSearch!=null) {
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (adapter != null) {
                        String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                        adapter.getFilter().filter(text);
                    }
                }
            });
        }

    }

    /**
     * Called by the adapter with the tapped row's id, its selection array and the save button. It
     * appends the id on every call, shows the selection toolbar and counts the true flags, so
     * three true flags display "3 Selected".
     */
    @Override
    public void onTestItemClick(int position, String test_id, Boolean[] selectedList, ImageButton ivSave) {
        selectedTestList.add(test_id);
        rlAppBar.setVisibility(View.GONE);
        llSelectionToolbar.setVisibility(View.VISIBLE);
        // Adopts the adapter's array, so the later resets on cancel and on save change the same
        // array.
        this.selectedList=selectedList;
        adapter.notifyDataSetChanged();
        int selected_count=0;
        for(int i=0;i<this.selectedList.length;i++) {
            if (this.selectedList[i])
                selected_count = selected_count + 1;
        }
        tvTotalSelectedCount.setText(selected_count+" Selected");
        // setOnClickListener replaces any listener already on this button, so only one save
        // handler stays attached.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callAddSectionContent();
            }
        });
    }

    /**
     * Rebuilds test_array from selectedTestList with 1-based orders, so ids [a, b] get orders 1
     * and 2. It serialises the array with Gson and posts it to section_id. A successful reply
     * resets the ids, the flags and the toolbars. A failed reply or a network error leaves the
     * selection as it was.
     */
    private void callAddSectionContent() {
        if(test_array.size()>0) {
            test_array.clear();
        }
        for(int i=0;i<selectedTestList.size();i++){
            TestModel model=new TestModel();
            model.setOrder(i+1);
            model.setTestId(selectedTestList.get(i));
            test_array.add(model);
        }
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ApiService apiService = new RetroClient().getApiService(mContext);
            // The TypeToken gives Gson the full generic list type for serialising.
            String testJson = new Gson().toJson(test_array, new TypeToken<ArrayList<TestModel>>() {}.getType());
            Call<SuccessResponse> call = apiService.addSectionContentLatest(section_id,testJson,null,"true",client_user_id,null);
            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        Utility.showToast(mContext, "Content added successfully");
                        rlAppBar.setVisibility(View.VISIBLE);
                        llSelectionToolbar.setVisibility(View.GONE);
                        if(test_array.size()>0)
                           test_array.clear();
                        if(selectedTestList.size()>0) {
                            selectedTestList.clear();
                        }
                        // Resets the flags in place, which again requires that setCourseList has
                        // already created selectedList.
                        for(int i=0;i<selectedList.length;i++){
                            selectedList[i]=false;
                        }
                        adapter.notifyDataSetChanged();

                    } else {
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
