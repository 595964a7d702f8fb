/*
 * Shows a paged fee list in one of three modes chosen by the "name" argument: fee notifications,
 * batches, or a per-student summary. init reads the stored client ids and binds the views.
 * setAdapter then picks the adapter and hooks a scroll listener, and fetchData routes either to a
 * plain list call or to a search call, depending on isSearchFromBackendCalled. All loaders share
 * currentPage, isLoading and isLastPage. Reaching the bottom of the scroll view bumps the page and
 * fetches again, while a search, a filter change or closing search resets them to page 1. In
 * Batches mode, class and subject chip rows narrow the batch list through class_id and subject_id.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFees;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFeesStudents;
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

public class FragmentFees extends BaseFragment {
    private FragmentActivity activity;
    AdapterFees adapterFees;
    AdapterFeesStudents adapterFeesStudents;
    ApiService apiService;
    /**
     * name selects the mode, and fetchData and setAdapter branch on it. class_id and subject_id
     * hold the chosen chips' ids as text, or null when no chip is chosen. The two client ids are
     * read from SharedPreferences in init.
     */
    String name, client_id, class_id, subject_id, client_user_id;
    /**
     * Class and subject lists for the chip rows. getFilters replaces them with the "class" and
     * "subject" entries of the result map.
     */
    ArrayList<Map> batch_class_array = new ArrayList<>();
    ArrayList<Map> subject_array = new ArrayList<>();
    /**
     * Row data handed to whichever adapter setAdapter creates. After addItems, the loaders read
     * the size of this same list to choose between showing the list and showing the empty-state
     * text.
     */
    ArrayList<Map> mapFragmentArrayList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager;
    NestedScrollView nsv_frag_fees;
    RecyclerView rv_users;
    LinearLayout ll_batches;
    LinearLayout ll_batch_class;
    LinearLayout ll_subject;
    ProgressBar progress_bar_fields;
    TextView tv_no_users;
    RetroClient retroClient = new RetroClient();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container. Views are bound later, in
        // init, called from onViewCreated.
        return inflater.inflate(R.layout.fragment_fees, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * Kept so onDestroyView can detach this exact instance. setAdapter registers a new listener
     * each time the view is created.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @Override
    public void onDestroyView() {
        // Detaching here stops the paging listener from firing against a scroll view whose
        // hierarchy is being destroyed.
        if (nsv_frag_fees != null && scrollChangedListener != null) {
            nsv_frag_fees.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }

    public void init(View view) {
        activity = getActivity();
        // The defaults equal the key names, so an absent login entry sends the key text itself as
        // the id.
        SharedPreferences spLogin = activity.getSharedPreferences("Mydata", Activity.MODE_PRIVATE);
        client_id = spLogin.getString("client_client_id", "client_client_id");
        client_user_id = spLogin.getString("client_user_id", "client_user_id");
        apiService = retroClient.getApiService(activity);

        rv_users = view.findViewById(R.id.rv_users);
        nsv_frag_fees = view.findViewById(R.id.nsv_frag_fees);
        ll_batches = view.findViewById(R.id.ll_batches);
        ll_batch_class = view.findViewById(R.id.ll_batch_class);
        ll_subject = view.findViewById(R.id.ll_subject);
        progress_bar_fields = view.findViewById(R.id.progress_bar_fields);
        tv_no_users = view.findViewById(R.id.tv_no_user);
        // Both setAdapter and fetchData branch on name, so it must be read before either runs.
        name = getArguments().getString("name");
        // The adapter must exist before fetchData, because every loader callback writes into
        // adapterFees or adapterFeesStudents.
        setAdapter();
        fetchData();
    }

    /**
     * Paging state shared by all six loaders. currentPage is the page being requested. isLoading
     * blocks another scroll-triggered fetch while one is pending. isLastPage stops paging once the
     * server's next page is not beyond the current one.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Sent as the limit parameter, and compared with a page's item count to decide whether the
     * adapter's loading row is removed on page 1.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    /**
     * Routes to the loader for the current mode. Once a search response has succeeded,
     * isSearchFromBackendCalled keeps later pages on the search endpoint with the stored
     * searchText. A name other than the three modes fetches nothing.
     */
    private void fetchData() {
        if (name.equalsIgnoreCase("Notifications")) {
            if (isSearchFromBackendCalled)
                searchNotificationsFromBackend();
            else
                getFeeNotifications();
        } else if (name.equalsIgnoreCase("Batches")) {
            if (isSearchFromBackendCalled)
                searchBatchesFromBackend();
            else
                getBatchesUsingFilter();
        } else if (name.equalsIgnoreCase("Summary")) {
            if (isSearchFromBackendCalled) {
                searchStudentFromBackend();
            } else {
                getStudents();
            }
        }
    }

    public void setAdapter() {
        if (linearLayoutManager == null) {
            // Vertical scrolling is turned off on the list because the enclosing NestedScrollView
            // scrolls the whole page. Paging therefore watches that scroll view rather than the
            // RecyclerView.
            linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }

        // Notifications and Batches share AdapterFees, which also receives name, and Summary uses
        // AdapterFeesStudents. Each adapter is built once and reused if setAdapter runs again.
        if (name.equalsIgnoreCase("Notifications") || name.equalsIgnoreCase("Batches")) {
            if (adapterFees == null) {
                adapterFees = new AdapterFees(activity, mapFragmentArrayList, rv_users, name);
            }

            rv_users.setAdapter(adapterFees);
        } else if (name.equalsIgnoreCase("Summary")) {
            if (adapterFeesStudents == null) {
                adapterFeesStudents = new AdapterFeesStudents(activity, mapFragmentArrayList, rv_users);
            }

            rv_users.setAdapter(adapterFeesStudents);
        }

        rv_users.setLayoutManager(linearLayoutManager);


        nsv_frag_fees.getViewTreeObserver()
                .addOnScrollChangedListener(scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // The difference is zero only when the last child's bottom edge meets the
                        // visible bottom. For example, bottom 2000 with height 800 and scrollY
                        // 1200 gives 2000 - 2000 = 0, which triggers the next page.
                        if (nsv_frag_fees.getChildAt(nsv_frag_fees.getChildCount() - 1).getBottom()
                                - (nsv_frag_fees.getHeight() + nsv_frag_fees.getScrollY()) == 0) {
                            // isLoading is set before fetchData, so further scroll events during
                            // the request do not ask for the next page again.
                            if (!isLoading && !isLastPage) {
                                isLoading = true;
                                currentPage++;
                                fetchData();
                            }
                        }
                    }
                });
    }

    /**
     * Requests the class and subject lists for the filter chips. The result is read as a Map whose
     * "class" and "subject" entries replace the two arrays; a failed call leaves them unchanged.
     */
    public void getFilters() {
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                Map response_array = (Map) response.body().getResult();
                batch_class_array = (ArrayList<Map>) response_array.get("class");
                subject_array = (ArrayList<Map>) response_array.get("subject");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds a chip row with one clickable chip per entry. It uses the class layout for "class"
     * and the subject layout otherwise, and both are read through tv_class_name.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater main_inflater = LayoutInflater.from(activity);
            View view;
            if (filterType.equalsIgnoreCase("class")) {
                view = main_inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                view = main_inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            TextView tv_name = view.findViewById(R.id.tv_class_name);
            if (filterType.equalsIgnoreCase("class")) {
                tv_name.setText((String) arrayList.get(i).get("class_name"));
                // Rebuilding a row clears that row's selected id. With an empty list the loop
                // never runs, so the id keeps its earlier value.
                class_id = null;
            } else if (filterType.equalsIgnoreCase("subject")) {
                tv_name.setText((String) arrayList.get(i).get("subject_name"));
                subject_id = null;
            }
            // The loop index is copied into a final local so the click handler can pass the tapped
            // position to filterClicked.
            final int finalI = i;
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, ll, arrayList, filterType);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Collapses the row to the chosen chip followed by a cross button, stores the chip's id, and
     * reloads the batch list from page 1.
     */
    public void filterClicked(int position, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        LayoutInflater main_inflater = LayoutInflater.from(activity);
        View view;
        if (filterType.equalsIgnoreCase("class")) {
            view = main_inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        } else {
            view = main_inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        TextView tv_name = view.findViewById(R.id.tv_class_name);
        if (filterType.equalsIgnoreCase("class")) {
            tv_name.setText((String) arrayList.get(position).get("class_name"));
            // The id is read as a Double, so its text keeps a decimal part: an id of 5 is stored
            // as "5.0".
            class_id = String.valueOf((Double) arrayList.get(position).get("class_id"));
            // Choosing a class refills the subject row with that class's own "subject" list
            // instead of subject_array.
            ArrayList<Map> data = (ArrayList<Map>) arrayList.get(position).get("subject");
            setFilters(ll_subject, data, "subject");
        } else if (filterType.equalsIgnoreCase("subject")) {
            tv_name.setText((String) arrayList.get(position).get("subject_name"));
            subject_id = String.valueOf((Double) arrayList.get(position).get("subject_id"));
        }

        ll.removeAllViews();
        // The chip text is detached from its freshly inflated layout so it can be added to ll on
        // its own.
        if (tv_name.getParent() != null) {
            ((ViewGroup) tv_name.getParent()).removeView(tv_name);
        }
        tv_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_name);

        // The cross placed after the chip calls crossClicked with the same row, list and type,
        // which brings back the full set of choices.
        view = main_inflater.inflate(R.layout.object_cross, ll, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, arrayList, filterType);
            }
        });
        ll.addView(view);

        // A filter change starts a fresh list: the page 1 response clears the existing rows before
        // adding the new ones.
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        if (isSearchFromBackendCalled)
            searchBatchesFromBackend();
        else
            getBatchesUsingFilter();
    }

    /**
     * Clearing the class rebuilds the subject row from the full subject_array, which also nulls
     * subject_id when that list is non-empty. The original row is then redrawn and the batch list
     * reloads from page 1.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList, final String filterType) {
        if (filterType.equalsIgnoreCase("class")) {
            setFilters(ll_subject, subject_array, "subject");
            class_id = null;
        } else if (filterType.equalsIgnoreCase("subject"))
            subject_id = null;
        setFilters(ll, arrayList, filterType);
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        if (isSearchFromBackendCalled)
            searchBatchesFromBackend();
        else
            getBatchesUsingFilter();
    }

    /**
     * Resets paging and clears the search flag, so fetchData reloads the mode's unsearched list
     * from page 1.
     */
    public void closeSearchBar() {
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        isSearchFromBackendCalled = false;
        fetchData();
    }

    String searchText = "";

    /**
     * searchText is lower-cased with the default locale and trimmed, then kept for later pages of
     * the same search. Each new search restarts at page 1, and nothing is requested until the
     * mode's adapter exists.
     */
    public void getSearchResults(Editable text) {
        searchText = text.toString().toLowerCase(Locale.getDefault()).trim();

        currentPage = 1;
        isLoading = false;
        isLastPage = false;

        if (name.equalsIgnoreCase("Notifications")) {
            if (adapterFees != null) {
                searchNotificationsFromBackend();
            }
        } else if (name.equalsIgnoreCase("Batches")) {
            if (adapterFees != null) {
                searchBatchesFromBackend();
            }
        } else if (name.equalsIgnoreCase("Summary")) {
            if (adapterFeesStudents != null) {
                searchStudentFromBackend();
            }
        }
    }

    /**
     * With no class or subject chosen, this asks for the paged batch-wise fee list. Once either id
     * is set, it calls the filter endpoint instead, which takes no page or limit.
     */
    public void getBatchesUsingFilter() {
        // Check Connection
        if (Utility.isNetworkConnectedSimple(activity)) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            (class_id == null && subject_id == null ? apiService.getFeeDataOfClientBatchWise(client_id, Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT),client_user_id)
                    : apiService.getFeeDataForBatchesUsingFilter(class_id, client_user_id, subject_id)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    // Only the first page shows the full progress bar.
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList items = new ArrayList<>(response.body().getResult());
                        // The loading row is removed on every later page, and on page 1 when that
                        // page held fewer than PAGE_LIMIT items.
                        if (currentPage != 1 || items.size() < PAGE_LIMIT)
                            adapterFees.removeLoading();

                        // Page 1 replaces old rows, which matters after a search or filter reset;
                        // later pages are appended.
                        if (currentPage == 1 && mapFragmentArrayList.size() > 0)
                            adapterFees.clear();

                        adapterFees.addItems(items);

                        // An empty shared list after addItems shows the no-entries text and hides
                        // the list.
                        if (mapFragmentArrayList.size() == 0) {
                            tv_no_users.setText(getActivity("no_entries_found"));
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_users.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_users.setVisibility(View.VISIBLE);
                        }

                        // Paging continues while the server's next page number exceeds
                        // currentPage. On page 1 with next page 2 a loading row is added, while
                        // page 3 with next page 3 sets isLastPage. isLoading is cleared only
                        // inside this branch.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterFees.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(activity,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    // On failure, a later page rolls currentPage back so the next scroll to the
                    // bottom asks for the same page again. A failed page 3 returns to 2, and the
                    // retry increments it back to 3.
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(activity, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Without a connection, no request is made and only a toast is shown.
            Utility.showToast(activity, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same page, empty-state and logout handling as getBatchesUsingFilter, applied to the paged
     * fee notification list for this client.
     */
    public void getFeeNotifications() {
        // Check Connection
        if (Utility.isNetworkConnectedSimple(activity)) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            apiService.getFeeNotificationsForCoaching2(client_id, Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList items = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || items.size() < PAGE_LIMIT)
                            adapterFees.removeLoading();

                        if (currentPage == 1 && mapFragmentArrayList.size() > 0)
                            adapterFees.clear();

                        adapterFees.addItems(items);

                        if (mapFragmentArrayList.size() == 0) {
                            tv_no_users.setText(getActivity("no_entries_found"));
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_users.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_users.setVisibility(View.VISIBLE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterFees.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(activity,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(activity, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(activity, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Loads the per-student fee summary page by page into AdapterFeesStudents, with the same page,
     * empty-state and logout handling as the other loaders.
     */
    public void getStudents() {
        // Check Connection
        if (Utility.isNetworkConnectedSimple(activity)) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            apiService.getUsersFeeDataOfClient2(client_id, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT))
                    .enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                            if (currentPage == 1)
                                progress_bar_fields.setVisibility(View.GONE);
                            if (response.body() != null && response.body().getSession_status()) {
                                ArrayList items = new ArrayList<>(response.body().getResult());

                                if (currentPage != 1 || items.size() < PAGE_LIMIT)
                                    adapterFeesStudents.removeLoading();

                                if (currentPage == 1 && mapFragmentArrayList.size() > 0)
                                    adapterFeesStudents.clear();

                                adapterFeesStudents.addItems(items);

                                if (mapFragmentArrayList.size() == 0) {
                                    tv_no_users.setText(getActivity("no_entries_found"));
                                    tv_no_users.setVisibility(View.VISIBLE);
                                    rv_users.setVisibility(View.GONE);
                                } else {
                                    tv_no_users.setVisibility(View.GONE);
                                    rv_users.setVisibility(View.VISIBLE);
                                }

                                if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                                    if (currentPage < response.body().getNext().getPage())
                                        adapterFeesStudents.addLoading();
                                    else
                                        isLastPage = true;
                                    isLoading = false;
                                }
                            } else {
                                Utility.logout(activity,true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            t.printStackTrace();
                            if (currentPage == 1)
                                progress_bar_fields.setVisibility(View.GONE);
                            else
                                currentPage--;
                            isLoading = false;
                            Utility.showToast(activity, getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(activity, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Set true by a successful search response and cleared only by closeSearchBar. While it is
     * true, fetchData and the chip handlers page through the search endpoints.
     */
    boolean isSearchFromBackendCalled = false;

    /**
     * Searches notifications for searchText with the current page and PAGE_LIMIT. Paging and
     * empty-state handling match getFeeNotifications.
     */
    public void searchNotificationsFromBackend() {
        // Check Connection
        if (Utility.isNetworkConnectedSimple(activity)) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            apiService.searchInFeeNotication(client_id, searchText, Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList items = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || items.size() < PAGE_LIMIT)
                            adapterFees.removeLoading();

                        if (currentPage == 1 && mapFragmentArrayList.size() > 0)
                            adapterFees.clear();

                        // Marking search as active here sends later scroll pages back to this
                        // method instead of the plain notification list.
                        isSearchFromBackendCalled = true;

                        adapterFees.addItems(items);

                        if (mapFragmentArrayList.size() == 0) {
                            tv_no_users.setText(getActivity("no_entries_found"));
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_users.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_users.setVisibility(View.VISIBLE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterFees.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(activity,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(activity, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(activity, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Searches batches by searchText, page by page. While search is active, chip changes in
     * Batches mode also reload through this method.
     */
    public void searchBatchesFromBackend() {
        // Check Connection
        if (Utility.isNetworkConnectedSimple(activity)) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            apiService.searchBatchesInFee(client_id, searchText, Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList items = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || items.size() < PAGE_LIMIT)
                            adapterFees.removeLoading();

                        if (currentPage == 1 && mapFragmentArrayList.size() > 0)
                            adapterFees.clear();

                        // Keeps later pages and chip changes on the batch search endpoint.
                        isSearchFromBackendCalled = true;

                        adapterFees.addItems(items);

                        if (mapFragmentArrayList.size() == 0) {
                            tv_no_users.setText(getActivity("no_entries_found"));
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_users.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_users.setVisibility(View.VISIBLE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterFees.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(activity,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(activity, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(activity, getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Searches students by searchText and fills AdapterFeesStudents, following the same paging
     * rules as getStudents.
     */
    public void searchStudentFromBackend() {
        // Check Connection
        if (Utility.isNetworkConnectedSimple(activity)) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            apiService.searchUsersInFee2(client_id, searchText, Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList items = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || items.size() < PAGE_LIMIT)
                            adapterFeesStudents.removeLoading();

                        if (currentPage == 1 && mapFragmentArrayList.size() > 0)
                            adapterFeesStudents.clear();

                        // From here on, scrolling the Summary list pages through student search
                        // results until closeSearchBar runs.
                        isSearchFromBackendCalled = true;

                        adapterFeesStudents.addItems(items);

                        if (mapFragmentArrayList.size() == 0) {
                            tv_no_users.setText(getActivity("no_entries_found"));
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_users.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_users.setVisibility(View.VISIBLE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterFeesStudents.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(activity,true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(activity, getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(activity, getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
