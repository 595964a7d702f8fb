/*
 * Shows one paginated list of a client's records, either inquiries or admissions as picked by the
 * "name" argument, and lets the user search it, re-sort it and export the loaded rows to a CSV
 * file in Downloads. onViewCreated reads the client ids and sort key, builds the adapter and
 * scroll listener, hooks the search field, then starts the first fetch. Each of the four fetch
 * methods enqueues a Retrofit call and merges the returned page into the shared list through the
 * adapter. The paging and mode fields are shared by every fetch, the scroll listener, the search
 * watcher, setSortOrder and closeSearchBar, and each entry point resets them before asking for
 * page one. Export runs showDialog, then createCSV, which may park its input while storage
 * permissions are requested and finish it from onRequestPermissionsResult.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.opencsv.CSVWriter;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs arguments holding "name" and "sort_by", and a search field either passed in or present in
 * the host activity under R.id.etSearch.
 */
public class FragmentCRMAdmissionAndInquiry extends BaseFragment implements View.OnClickListener {

    Context mContext;
    View view;
    ApiService apiService;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    /**
     * Backing rows handed to the adapter; the empty-state check after each page and the CSV export
     * both read this same list, so it reflects every page loaded so far.
     */
    private ArrayList<Map> list = new ArrayList<>();
    /**
     * Export parked while permissions are requested; while it is non-null, createCSV skips its
     * permission check.
     */
    private ArrayList<Map> pendingCsvData;
    private String pendingCsvName;
    String token, client_id, client_user_id;
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.rc_tests)
    RecyclerView rvMyCourseList;
    private AdapterCRMAdmissionAndInquiry adapter;
    @BindView(R.id.tv_no_user)
    TextView tv_no_batches;
    String name, sort_by;
    private AppCompatEditText etSearch;
    RetroClient retroClient = new RetroClient();
    /**
     * Set once a search request has succeeded; while set, scrolling and re-sorting keep using the
     * search endpoints with searchText instead of the plain list endpoints.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Lowercased, trimmed text of the search field, sent with every search request.
     */
    String searchText = "";

    /**
     * 1-based page to request next; loadMoreItems raises it before the call and a failed call
     * lowers it again.
     */
    private int currentPage = 1;
    /**
     * This flag and isLoading are read by the scroll listener, which asks for more only while
     * neither is set.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Page size obtained from PaginationListener with 20 passed in; it is sent as the limit and
     * compared with the size of page one to decide whether to keep a loading row.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);


    public FragmentCRMAdmissionAndInquiry(AppCompatEditText etSearch) {
        this.etSearch=etSearch;
    }

    public FragmentCRMAdmissionAndInquiry() {
        // the system recreates the fragment with this
    }
    /**
     * Binds the progress bar, list and empty-state views by id, so those ids must exist in the
     * inflated layout before onViewCreated uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sent_assignment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here: name, sort_by and apiService must be set before setAdapter and
     * setSearchBar, and the adapter must exist before any fetch, because every response callback
     * writes into it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        // A missing key falls back to the key name itself as its value, so each of these strings
        // is non-null even when the store is empty.
        SharedPreferences mPrefs = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String client_user_id = mPrefs.getString("client_user_id", "client_user_id");
        String client_id = mPrefs.getString("client_client_id", "client_client_id");
        token = mPrefs.getString("token", "token");
        this.client_user_id=client_user_id;
        this.client_id=client_id;
        // Arguments must be present with both keys; a name other than inquiries or admission, in
        // any case, builds the views but never loads data.
        this.name=getArguments().getString("name");
        this.sort_by=getArguments().getString("sort_by");
        apiService = retroClient.getApiService(mContext);
        if (etSearch == null) {
            // made again by the system with the empty constructor: the search field it was handed is the host's
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        setAdapter();
        setSearchBar();
        // The flag is a field, so when only the view is recreated on this same instance, a search
        // that had succeeded before is resumed instead of the plain list.
        if(isSearchFromBackendCalled){
            if(name.equalsIgnoreCase("inquiries")){
                searchInquiriesOfClient();
            }else if(name.equalsIgnoreCase("admission")){
                searchAdmissionsOfClient();
            }
        }else{
            if(name.equalsIgnoreCase("inquiries")){
                getInquiriesOfClient();
            }else if(name.equalsIgnoreCase("admission")){
                getAdmissionsOfClient();
            }
        }

    }

    /**
     * Fetches currentPage of the unfiltered admissions; the three sibling fetch methods use the
     * same response handling and differ only in endpoint, in sending searchText and in setting the
     * search flag.
     */
    private void getAdmissionsOfClient(){
        // With no connection only a toast is shown, and currentPage is left as it was.
        if (Utility.isNetworkConnectedSimple(mContext)) {

            // The full-screen spinner is only for page one; later pages rely on the adapter's
            // loading row.
            if(currentPage == 1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            Call<ClassSubjectResponse> call = apiService.getAdmissionsOfClient(client_id, client_user_id, sort_by,  Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if( currentPage == 1){
                        progress_bar.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> resultList = new ArrayList<>(response.body().getResult());
                        // The loading row is removed on any page after the first, and on page one
                        // when it returned fewer rows than PAGE_LIMIT.
                        if (currentPage != 1 || resultList.size() < PAGE_LIMIT) {
                            adapter.removeLoading();
                        }
                        // Page one replaces what is shown, so rows from an earlier sort or search
                        // are cleared before the new ones are added.
                        if (currentPage == 1) {
                            if(list.size() > 0) {
                                adapter.clear();
                            }
                        }
                        adapter.addItems(resultList);

                        // Checked after addItems, so an empty first page shows the no-data text
                        // and hides the list.
                        if (list.size() > 0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }

                        // The next-page info decides the footer: with currentPage 2 and next page
                        // 3 a loading row is added for the scroll listener; with next page 2 or
                        // lower the list is marked complete. isLoading is cleared only inside this
                        // branch.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A failed later page rolls currentPage back, e.g. from 3 to 2, so the next
                    // scroll asks for page 3 again; isLoading is cleared so that scroll can
                    // happen.
                    if(currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as getAdmissionsOfClient, against the inquiries endpoint.
     */
    private void getInquiriesOfClient(){
        if (Utility.isNetworkConnectedSimple(mContext)) {

            if(currentPage == 1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            Call<ClassSubjectResponse> call = apiService.getInquiriesOfClient(client_id, client_user_id, sort_by,  Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if( currentPage == 1){
                        progress_bar.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> resultList = new ArrayList<>(response.body().getResult());
                        if (currentPage != 1 || resultList.size() < PAGE_LIMIT) {
                            adapter.removeLoading();
                        }
                        if (currentPage == 1) {
                            if(list.size() > 0) {
                                adapter.clear();
                            }
                        }
                        adapter.addItems(resultList);

                        if (list.size() > 0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if(currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }



    private void searchAdmissionsOfClient(){
        if (Utility.isNetworkConnectedSimple(mContext)) {

            if(currentPage == 1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            // Sends the current searchText with the sort key and paging; an empty text still goes
            // to the search endpoint.
            Call<ClassSubjectResponse> call = apiService.searchAdmissionsOfClient(client_id, client_user_id, sort_by,  searchText , Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if( currentPage == 1){
                        progress_bar.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> resultList = new ArrayList<>(response.body().getResult());
                        if (currentPage != 1 || resultList.size() < PAGE_LIMIT) {
                            adapter.removeLoading();
                        }
                        if (currentPage == 1) {
                            if(list.size() > 0) {
                                adapter.clear();
                            }
                        }
                        // Set only on a successful response, so a failed search leaves later
                        // scrolling in whatever mode was active before.
                        isSearchFromBackendCalled=true;
                        adapter.addItems(resultList);

                        if (list.size() > 0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if(currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as searchAdmissionsOfClient, against the inquiries search endpoint.
     */
    private void searchInquiriesOfClient(){
        if (Utility.isNetworkConnectedSimple(mContext)) {

            if(currentPage == 1){
                progress_bar.setVisibility(View.VISIBLE);
            }
            Call<ClassSubjectResponse> call = apiService.searchInquiriesOfClient(client_id, client_user_id, sort_by,  searchText , Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if( currentPage == 1){
                        progress_bar.setVisibility(View.GONE);
                    }
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> resultList = new ArrayList<>(response.body().getResult());
                        if (currentPage != 1 || resultList.size() < PAGE_LIMIT) {
                            adapter.removeLoading();
                        }
                        if (currentPage == 1) {
                            if(list.size() > 0) {
                                adapter.clear();
                            }
                        }
                        isSearchFromBackendCalled=true;
                        adapter.addItems(resultList);

                        if (list.size() > 0) {
                            tv_no_batches.setVisibility(View.GONE);
                            rvMyCourseList.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rvMyCourseList.setVisibility(View.GONE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else {
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if(currentPage == 1)
                        progress_bar.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext,mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The layout manager is reused across calls, but each call makes a new adapter over the same
     * list and adds another scroll listener.
     */
    public void setAdapter() {
        if (linearLayoutManager == null)
            linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new AdapterCRMAdmissionAndInquiry(mContext, list,name);
        adapter.setHasStableIds(true);
        rvMyCourseList.setAdapter(adapter);
        rvMyCourseList.setLayoutManager(linearLayoutManager);
        // PaginationListener calls loadMoreItems and consults isLastPage and isLoading; these
        // overrides expose this fragment's fields to it.
        rvMyCourseList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised and currentPage advanced before the request, so the call
                // asks for the next page and further scrolls wait until a response or failure
                // clears the flag.
                isLoading = true;
                currentPage++;

                // Continues in the mode of the last successful request: search endpoints with
                // searchText, or the plain list.
                if(isSearchFromBackendCalled){
                    if(name.equalsIgnoreCase("inquiries")){
                        searchInquiriesOfClient();
                    }else if(name.equalsIgnoreCase("admission")){
                        searchAdmissionsOfClient();
                    }
                }
                else{
                    if(name.equalsIgnoreCase("inquiries")){
                        getInquiriesOfClient();
                    }else if(name.equalsIgnoreCase("admission")){
                        getAdmissionsOfClient();
                    }
                }
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    /**
     * Resets paging, drops search mode and reloads page one of the plain list, which replaces the
     * shown rows once it succeeds.
     */
    public void closeSearchBar() {
        currentPage=1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled=false;
        if(name.equalsIgnoreCase("inquiries")){
            getInquiriesOfClient();
        }else if(name.equalsIgnoreCase("admission")){
            getAdmissionsOfClient();
        }
    }

    /**
     * Needs etSearch to be non-null, which onViewCreated ensures before calling this.
     */
    public void setSearchBar() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change, including clearing the field, restarts from page one with a
                // search request rather than the plain list.
                if(adapter != null) {
                    // Lowercased with the default locale and trimmed, so "  Maths " is sent as
                    // "maths".
                    searchText = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    if(name.equalsIgnoreCase("inquiries")){
                        searchInquiriesOfClient();
                    }else if(name.equalsIgnoreCase("admission")){
                        searchAdmissionsOfClient();
                    }
                }
            }
        });
    }

    /**
     * Maps "Date wise" to date and "Alphabetical" to name, ignoring case; any other label keeps
     * the current sort_by but still reloads page one in the current mode.
     */
    public void setSortOrder(String sortOrder) {
        if(sortOrder.equalsIgnoreCase("Date wise")){
            this.sort_by = "date";
        }else if(sortOrder.equalsIgnoreCase("Alphabetical")){
            this.sort_by ="name";
        }
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        if(isSearchFromBackendCalled){
            if(name.equalsIgnoreCase("inquiries")){
                searchInquiriesOfClient();
            }else if(name.equalsIgnoreCase("admission")){
                searchAdmissionsOfClient();
            }
        }else{
            if(name.equalsIgnoreCase("inquiries")){
                getInquiriesOfClient();
            }else if(name.equalsIgnoreCase("admission")){
                getAdmissionsOfClient();
            }
        }
    }


    /**
     * message is used both in the prompt and as the file name stem: whitespace is removed and
     * FromData.csv appended, so "Admission List" becomes AdmissionListFromData.csv.
     */
    public void showDialog(String message) {
        AlertDialog.Builder builder
                = new AlertDialog.Builder(getActivity());

        builder.setMessage( message+" data will be downloaded in Downloads directory. Are you sure?");
        builder.setPositiveButton(R.string.ok,
                                  new DialogInterface
                                      .OnClickListener() {

                                      @Override
                                      public void onClick(DialogInterface dialog,
                                                          int which)
                                      {
                                          // Exports only the rows loaded so far, across every page
                                          // fetched; with none, a toast is shown instead of
                                          // calling createCSV.
                                          if(list.size()>0){

                                              String filename=message.replaceAll("\\s", "")+"FromData.csv";
                                              createCSV(list,filename);
                                          }else{
                                              Toast.makeText(getActivity(), "No Data Available", Toast.LENGTH_SHORT).show();
                                          }
                                      }
                                  });
        builder.setNegativeButton(R.string.cancel,
                                  new DialogInterface
                                      .OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog,
                                                          int which)
                                      {
                                          dialog.dismiss();
                                      }
                                  });

        AlertDialog alertDialog = builder.create();

        // The colors are set on show because the dialog's buttons exist only once it is shown.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.blue)); }});



        alertDialog.show();
    }
    /**
     * Asks for all three storage permissions under request code 1, which
     * onRequestPermissionsResult matches; below API 21, or with all three already granted, it does
     * nothing.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions() && hasManagePermissions()) {
            return;
        }

        requestPermissions(
                                          new String[] {
                                              Manifest.permission.READ_EXTERNAL_STORAGE,
                                              Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE},
                                          1);

    }

    /**
     * Resumes a parked export whatever the user chose; pendingCsvData is still set during that
     * call, which makes createCSV skip its permission check, and it is cleared only afterwards so
     * no second request is raised.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && pendingCsvData != null) {
            createCSV(pendingCsvData, pendingCsvName);
            pendingCsvData = null;
            pendingCsvName = null;
        }
    }

    /**
     * Each of these checks uses getContext, so it needs the fragment to be attached.
     */
    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasManagePermissions() {
        return (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Writes one header row and one row per record; data must hold at least one record, since the
     * columns come from the first.
     */
    public void createCSV(ArrayList<Map> data, String filename) {
        // A first call without all three permissions parks the data and returns; the call made
        // from onRequestPermissionsResult has pendingCsvData set and goes straight to writing.
        if (pendingCsvData == null && Build.VERSION.SDK_INT >= 21 && !(hasReadPermissions() && hasWritePermissions() && hasManagePermissions())) {
            pendingCsvData = data;
            pendingCsvName = filename;
            requestAppPermissions();
            return;
        }
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() ;
        String file_name = filename;
        String full_path = path + "/" + file_name;

        try {

            // FileWriter opens without append, so an existing file of the same name in Downloads
            // is overwritten.
            CSVWriter writer = new CSVWriter(new FileWriter(full_path));
            List<String[]> rows = new ArrayList<>();
            ArrayList<String> fields = new ArrayList<>();

            // Columns are the keys of the first record that match the eight listed names ignoring
            // case, in that map's own iteration order; keys that only later records carry are not
            // exported.
            for(Object key:data.get(0).keySet()) {
                if(key.toString().equalsIgnoreCase("first_name")
                    ||key.toString().equalsIgnoreCase("last_name")
                    ||key.toString().equalsIgnoreCase("contact")
                    ||key.toString().equalsIgnoreCase("email")
                    ||key.toString().equalsIgnoreCase("address")
                    ||key.toString().equalsIgnoreCase("parent_contact")
                    ||key.toString().equalsIgnoreCase("parent_name")
                    ||key.toString().equalsIgnoreCase("question_array")){
                    fields.add(key.toString());
                } else if(key.toString().equalsIgnoreCase("question_array")){
                }
            }
            // the answers take the last columns, one per question, so no later field overwrites them
            if (fields.remove("question_array")) fields.add("question_array");
            // The header is S.No. followed by the chosen keys, e.g. first_name, email and
            // question_array give 4 cells.
            String[] row = new String[fields.size()+1];
            row[0] = "S.No.";
            for (int i = 0; i < fields.size(); i++) {
                row[i+1] = fields.get(i);
            }

            rows.add(row);
            ArrayList<Map> questionList;

            for (int i = 0; i < data.size(); i++) {
                    Map<String, Object> rowData = data.get(i);
                // Each record's question_array is read as a list of maps holding question and
                // response entries.
                questionList = (ArrayList<Map>) rowData.get("question_array");
                if(questionList!=null){
                    // Trace with fields first_name, email, question_array and two questions: the
                    // row is 6 cells long, row[1] and row[2] hold the plain values, and with
                    // question_array at j=2 its two Q/A cells go to row[3] and row[4].
                    row = new String[fields.size()+ questionList.size()+1];
                    for(int j= 0; j<fields.size(); j++){
                        if(fields.get(j).equalsIgnoreCase("question_array")){
                            for(int k = 0; k< questionList.size(); k++){
                                row[j+k+1] = "Q: "+ questionList.get(k).get("question") + "\nA: "+ questionList.get(k).get("response");
                            }
                        }else{
                            // A key this record lacks is written as the text null, since
                            // String.valueOf turns a null value into that string.
                            row[j+1] = String.valueOf(rowData.get(fields.get(j)));
                        }
                    }
                }else{
                    // records without answers still fill the plain columns
                    row = new String[fields.size()+1];
                    for (int j = 0; j < fields.size(); j++) {
                        row[j+1] = String.valueOf(rowData.get(fields.get(j)));
                    }
                }
                // Serial numbers count from 1 in the order of data.
                row[0] = String.valueOf(i + 1);
                rows.add(row);
                Log.d("---->", row.toString());
                }
            // The toast comes before the rows are written; if opening the file fails, the
            // IOException skips it and the catch branch shows the error instead.
            Toast.makeText(getContext(), filename+" is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();
            writer.writeAll(rows);
            writer.close();
            }catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error downloading file."+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
