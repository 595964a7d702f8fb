/*
 * Lists a teacher's batches or live classes for attendance, loading them page by page from the
 * backend into one scrolling list. The "name" argument picks the source, and every entry point
 * branches on it the same way: the first load in onCreateView, the scroll listener, the search box
 * and the search close. Both fetch methods share the currentPage, isLoading and isLastPage state.
 * Their callbacks update the rows through AdapterBatchList and switch between the list views and
 * the "no batches" text.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterBatchList;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentBatchAndLiveClassAttendance extends BaseFragment {
    RecyclerView rv_attendance_batch;
    TextView tv_title,tv_no_batches;
    Context mContext;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    String client_user_id,token,isAdmin,name;
    AdapterBatchList adapterBatchList;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progress_bar;
    LinearLayout ll_main,ll_tool_bar,ll_search_bar;
    EditText et_search;
    /**
     * Collection handed to the adapter; its size is read after addItems to decide whether the
     * empty-state text or the list is shown.
     */
    private ArrayList<Map> list = new ArrayList<>();
    boolean isSearchFromBackendCalled = false;
    /**
     * Search term sent with every request; empty until getSearchResults sets it.
     */
    String searchText= "";
    /**
     * Page number sent to the backend, starting at 1; loadMoreItems raises it and a failed request
     * lowers it again.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Same value is sent as the page limit and compared with the size of page 1 to decide whether
     * the loading row is removed.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.fragment_batch_and_live_class_attendance,container,false);
        mContext = getContext();
        apiService = retroClient.getApiService(mContext);
        // Missing preference entries fall back to their own key names as values, not to null.
        SharedPreferences settings = mContext.getSharedPreferences("Mydata", 0);
        client_user_id = settings.getString("client_user_id","client_user_id");
        token = settings.getString("token","token");
        isAdmin = settings.getString("isAdmin","isAdmin");

        rv_attendance_batch = rootView.findViewById(R.id.rv_attendance_batch);
        tv_no_batches = rootView.findViewById(R.id.tv_no_batches);
        progress_bar = rootView.findViewById(R.id.progress_bar_fields);
        ll_main = rootView.findViewById(R.id.ll_main);
        // Arguments must exist and carry "name", or the equalsIgnoreCase call below throws; a
        // value other than the two checked leaves the list empty.
        name = getArguments().getString("name");
        // Must run before any fetch, because the response callbacks call into adapterBatchList.
        setAdapter();
        if (name.equalsIgnoreCase("Batches")) {
            getBatchesOfTeacher();
        } else if (name.equalsIgnoreCase("Live Classes")) {
            getAllLiveStreamsForTeacherForAttendance();
        }

        return rootView;

    }

    public void setAdapter(){
        // The layout manager is kept across calls, but each call builds a new adapter and attaches
        // another scroll listener.
        if(linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        }
        adapterBatchList = new AdapterBatchList(mContext, list,name);
        rv_attendance_batch.setAdapter(adapterBatchList);
        rv_attendance_batch.setLayoutManager(linearLayoutManager);
        rv_attendance_batch.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page is raised so the listener reports a load in
                // progress and does not request again until a response clears it.
                isLoading = true;
                currentPage++;
                if (name.equalsIgnoreCase("Batches")) {
                    getBatchesOfTeacher();
                } else if (name.equalsIgnoreCase("Live Classes")) {
                    getAllLiveStreamsForTeacherForAttendance();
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
     * Resets paging and reloads page 1 with whatever searchText currently holds.
     */
    public void closeSearchBar(){
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled = false;
        if (name.equalsIgnoreCase("Batches")) {
            getBatchesOfTeacher();
        } else if (name.equalsIgnoreCase("Live Classes")) {
            getAllLiveStreamsForTeacherForAttendance();
        }
    }
    public void getBatchesOfTeacher(){
        if(Utility.isNetworkConnectedSimple(mContext)) {
            // The full-screen spinner is shown only for the first page; later pages rely on the
            // adapter's loading row.
            if (currentPage == 1) progress_bar.setVisibility(View.VISIBLE);
            Call<BatchList> call = apiService.getBatchesOfTeacher2(client_user_id,token,searchText,Integer.toString(currentPage),Integer.toString(PAGE_LIMIT));
            call.enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    if (currentPage == 1) progress_bar.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> result_list = new ArrayList<>(response.body().getResult());
                        // A loading row is removed whenever a later page arrives, or when page 1
                        // is short; for example, with a limit of 20, a first page of 7 rows
                        // removes it.
                        if (currentPage != 1 || result_list.size() < PAGE_LIMIT)
                            adapterBatchList.removeLoading();
                        // On page 1, after a search or reset, old rows are cleared so the new
                        // results replace them instead of being appended.
                        if (currentPage == 1 && list.size() > 0) {
                            adapterBatchList.clear();
                        }
                        adapterBatchList.addItems(result_list);
                        if (list.size() == 0){
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rv_attendance_batch.setVisibility(View.GONE);
                            ll_main.setVisibility(View.GONE);
                        } else {
                            ll_main.setVisibility(View.VISIBLE);
                            rv_attendance_batch.setVisibility(View.VISIBLE);
                            tv_no_batches.setVisibility(View.GONE);
                        }
                        // The server's next page decides paging: at page 2, a next page of 3 adds
                        // a loading row, while a next page of 2 marks the last page; isLoading is
                        // cleared only inside this branch.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterBatchList.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        // A null body or a false session status shows the empty text and a toast
                        // but leaves any rows already in the list.
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }
                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) progress_bar.setVisibility(View.GONE);
                    // Undoes the increment from loadMoreItems so the next scroll asks for the same
                    // page again; page 1 is never lowered.
                    if (currentPage > 1) currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Without a network no request is made and no paging state changes, so isLoading stays
            // as loadMoreItems left it.
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
    /**
     * Ignored until setAdapter has run; otherwise the term is lowercased with the default locale,
     * trimmed, and page 1 is fetched fresh.
     */
    public void getSearchResults(Editable arg0) {
        if (adapterBatchList != null) {
            searchText = arg0.toString().toLowerCase(Locale.getDefault()).trim();
            currentPage = 1;
            isLastPage = false;
            isLoading = false;
            if (name.equalsIgnoreCase("Batches")) {
                getBatchesOfTeacher();
            } else if (name.equalsIgnoreCase("Live Classes")) {
                getAllLiveStreamsForTeacherForAttendance();
            }
        }
    }

    /**
     * Same flow as getBatchesOfTeacher, but the request sends the client id from getClientID() and
     * the isAdmin flag instead of the token.
     */
    public void getAllLiveStreamsForTeacherForAttendance(){
        if(Utility.isNetworkConnectedSimple(mContext)) {
            if (currentPage == 1) progress_bar.setVisibility(View.VISIBLE);
            // Page and limit go as strings, as in the batch request.
            Call<BatchList> call = apiService.getAllLiveStreamsForAttendance2(client_user_id, getClientID(), isAdmin, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            call.enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    if (currentPage == 1) progress_bar.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> result_list = new ArrayList<>(response.body().getResult());
                        // As with batches, a short first page or any later page removes the
                        // loading row.
                        if (currentPage != 1 || result_list.size() < PAGE_LIMIT)
                            adapterBatchList.removeLoading();
                        // Page 1 replaces existing rows, so a new search does not mix with earlier
                        // results.
                        if (currentPage == 1 && list.size() > 0) {
                            adapterBatchList.clear();
                        }
                        adapterBatchList.addItems(result_list);
                        // The empty state depends on the list after the new rows are added, not on
                        // the size of this response alone.
                        if (list.size() == 0){
                            tv_no_batches.setVisibility(View.VISIBLE);
                            rv_attendance_batch.setVisibility(View.GONE);
                            ll_main.setVisibility(View.GONE);
                        } else {
                            ll_main.setVisibility(View.VISIBLE);
                            rv_attendance_batch.setVisibility(View.VISIBLE);
                            tv_no_batches.setVisibility(View.GONE);
                        }
                        // When the response has no next page, neither a loading row nor the
                        // last-page flag is set here.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterBatchList.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        // The empty text is shown even if earlier pages are still displayed.
                        tv_no_batches.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext,"No data found");
                    }
                }
                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) progress_bar.setVisibility(View.GONE);
                    // Restores the page number so that scrolling again retries the page that
                    // failed.
                    if (currentPage > 1) currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext,mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
