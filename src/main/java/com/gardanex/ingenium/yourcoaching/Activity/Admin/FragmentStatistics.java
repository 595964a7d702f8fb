/*
 * Shows a paged list of a coaching's published courses in a RecyclerView, fetched over Retrofit,
 * and switches to a server-side search when the user types in a search field that belongs to the
 * host screen. Both fetch methods share the paging state (currentPage, isLoading, isLastPage). The
 * isSearchFromBackendCalled flag picks which endpoint later pages, sort changes and view
 * re-creation use. onViewCreated must run before any fetch: it reads the client identifiers from
 * shared preferences, builds the adapter and attaches the scroll listener. Search edits,
 * closeSearchBar and setSortOrder reset paging to page 1 and refetch, and tapping a row opens a
 * detail screen for that course id.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Adapter.StatisticListAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.CourseListResult;
import com.gardanex.ingenium.yourcoaching.Model.response.teachercourselist.TeacherCourseListResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ItemClickViewPositionListener so the adapter can report row taps back to onItemClick.
 */
public class FragmentStatistics extends BaseFragment implements ItemClickViewPositionListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Kept in a field so setAdapter reuses the same manager when the view is rebuilt, and so the
     * PaginationListener measures the manager the RecyclerView actually uses.
     */
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.rvStatisticsList)
    RecyclerView rvStatisticsList;
    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.tvNoData)
    AppCompatTextView tvNoData;
    //region instance variables
    private Context mContext;
    private String mParam1, mParam2;
    /**
     * The three identifiers come from the "Mydata" preferences and fall back to their own key
     * names when absent; sort_by stays null until setSortOrder matches one of its two labels, and
     * it is passed as is to both endpoints.
     */
    private String client_id, client_user_id, isAdmin, sort_by;
    private StatisticListAdapter adapter;
    /**
     * Handed to the adapter; its size is read after adapter.addItems and adapter.clear to choose
     * between the list and the no-data text.
     */
    private ArrayList<CourseListResult> list = new ArrayList<>();
    private AppCompatEditText etSearch;
    /**
     * Becomes true only after a successful search response and false again in closeSearchBar;
     * loadMoreItems, setSortOrder and onViewCreated read it to choose the search or the browse
     * endpoint.
     */
    boolean isSearchFromBackendCalled = false;
    //endregion
    //region Pagination params
    String searchText = "";
    /**
     * Pages are 1-based; page 1 shows the full-screen spinner and replaces the list, while higher
     * pages append to it.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    /**
     * While true, the scroll listener asks for no further page; it is set in loadMoreItems and
     * cleared by the fetch callbacks.
     */
    private boolean isLoading = false;
    /**
     * Sent as the limit on every request; a first page shorter than this is treated as complete,
     * so no loading row is kept.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    //endregion

    public FragmentStatistics() {
        // Required empty public constructor
    }

    /**
     * Lets the host pass in its search field so that setSearchBar can attach a watcher to it.
     */
    public FragmentStatistics(AppCompatEditText etSearch) {
        this.etSearch = etSearch;
    }

    public static FragmentStatistics newInstance(String param1, String param2) {
        FragmentStatistics fragment = new FragmentStatistics();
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
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //do initialisation here
        //region pref variables
        mContext = getActivity();
        // Mode 0 is a private preferences file; all three reads share this one file.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", 0);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        //endregion

        if (etSearch == null) {
            // made again by the system with the empty constructor: the search field it was handed is the host's
            etSearch = getActivity().findViewById(R.id.etSearch);
        }
        // The adapter must exist before the watcher is added, because the watcher skips work while
        // adapter is null, and before the fetch, because the callbacks call adapter methods.
        setAdapter();
        setSearchBar();
        // If this instance was already showing search results when its view was rebuilt, the flag
        // is still true and the search resumes with the kept searchText and currentPage.
        if (isSearchFromBackendCalled) {
            searchPublishedCoursesFromBackend();
        } else
            getPublishedCoursesOfCoaching();
    }

    /**
     * Sets up the list adapter and the pagination scroll listener
     */
    public void setAdapter() {
        if (linearLayoutManager == null)
            linearLayoutManager = new LinearLayoutManager(mContext);
        // A new adapter is built over the same list, so items already loaded stay visible after
        // the view is rebuilt.
        adapter = new StatisticListAdapter(mContext, list);
        rvStatisticsList.setAdapter(adapter);
        rvStatisticsList.setLayoutManager(linearLayoutManager);
        adapter.setClickListener(this);
        rvStatisticsList.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the page number moves, so further scrolling cannot
                // request the same page again while this request is pending.
                isLoading = true;

                // The page is advanced before the request; on failure or when offline the fetch
                // methods step it back, for example a failed page 3 returns currentPage to 2, so
                // the next scroll retries page 3.
                currentPage++;
                if (isSearchFromBackendCalled) {
                    searchPublishedCoursesFromBackend();
                } else
                    getPublishedCoursesOfCoaching();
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
     * Resets paging and returns to the browse endpoint; searchText is left unchanged, but the
     * browse request does not send it.
     */
    public void closeSearchBar() {
        currentPage = 1;
        isLoading = false;
        isLastPage = false;

        isSearchFromBackendCalled = false;
        getPublishedCoursesOfCoaching();
    }

    private void searchPublishedCoursesFromBackend() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);
            // Sends the client ids, the admin flag, the lowered search text, and the page and
            // limit as strings, along with the current sort key.
            new RetroClient().getApiService(mContext).searchInPublishedCourses2(client_id, client_user_id, isAdmin, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT), sort_by).enqueue(new Callback<TeacherCourseListResponse>() {
                @Override
                public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                    if (currentPage == 1)
                        pbLoad.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<CourseListResult> arrayList = new ArrayList<>(response.body().getResult());
                        // On later pages this drops the footer added after the previous page, and
                        // on page 1 it runs only for a short result. For example, page 2 with 20
                        // items removes the old footer, appends the items, then may add a new
                        // footer.
                        if (currentPage != 1 || arrayList.size() < PAGE_LIMIT)
                            adapter.removeLoading();
                        // Only page 1 clears, so a new query or sort replaces old results instead
                        // of being appended to them.
                        if (currentPage == 1 && list.size() > 0)
                            adapter.clear();

                        // The flag is set only here, so until a search succeeds, scrolling and
                        // sorting keep using the browse endpoint.
                        isSearchFromBackendCalled = true;
                        adapter.addItems(arrayList);

                        if (list.size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }

                        // The next page number decides whether more data exists. With currentPage
                        // 2, a next page of 3 adds a loading footer, while a next page of 2 marks
                        // the list as finished.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }

                    } else {
                        // Reached when there is no body or the session status is false; the
                        // current list stays as it is and the no-data text is shown over it.
                        tvNoData.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A failed first page only hides the spinner, while a failed later page rolls
                    // the counter back so the same page is requested again.
                    if (currentPage == 1)
                        pbLoad.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // With no network, no request is made and the page advance from loadMoreItems is
            // undone.
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Get list of published courses from backend
     */

    private void getPublishedCoursesOfCoaching() {

        if (Utility.isNetworkConnectedSimple(mContext)) {
            if (currentPage == 1)
                pbLoad.setVisibility(View.VISIBLE);
            // Same flow as the search method, but it calls the browse endpoint without search text
            // and never sets the search flag.
            new RetroClient().getApiService(mContext).getPublishedCoursesOfCoaching3(client_id, client_user_id, isAdmin, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT), sort_by).enqueue(new Callback<TeacherCourseListResponse>() {
                @Override
                public void onResponse(Call<TeacherCourseListResponse> call, Response<TeacherCourseListResponse> response) {
                    if (currentPage == 1)
                        pbLoad.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<CourseListResult> arrayList = new ArrayList<>(response.body().getResult());
                        if (currentPage != 1 || arrayList.size() < PAGE_LIMIT)
                            adapter.removeLoading();
                        if (currentPage == 1 && list.size() > 0)
                            adapter.clear();

                        adapter.addItems(arrayList);

                        if (list.size() > 0) {
                            tvNoData.setVisibility(View.GONE);
                        } else {
                            tvNoData.setVisibility(View.VISIBLE);
                        }

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapter.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }

                    } else {
                        tvNoData.setVisibility(View.VISIBLE);
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<TeacherCourseListResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        pbLoad.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    //region setSearchBar - Textwatcher call back to search on course name according to what user type in search box

    public void setSearchBar() {
        if (etSearch != null) {
            // Only afterTextChanged does any work, and every edit starts a new search from page 1,
            // including an edit that empties the field, which sends an empty search text.
            etSearch.addTextChangedListener(new TextWatcher() {


                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // The watcher can fire before setAdapter has run, and the callbacks need the
                    // adapter.
                    if (adapter != null) {
                        // Lowered with the default locale and trimmed, so "  Maths " is sent as
                        // "maths".
                        searchText = (arg0.toString().toLowerCase(
                                Locale.getDefault())).trim();

                        if (adapter != null) {
                            currentPage = 1;
                            isLastPage = false;
                            isLoading = false;

                            searchPublishedCoursesFromBackend();
                        }
                    }

                }
            });
        }
    }
    //endregion

    @Override
    public void onItemClick(int position, String course_id) {
        // The position is not passed on; the detail screen receives only the course id under the
        // "course_id" extra.
        Intent intent = new Intent(getActivity(), ActivityStatisticsDetail.class);
        intent.putExtra("course_id", course_id);
        startActivity(intent);
    }

    public void setSortOrder(String selected_sort_order) {

        // Labels are compared ignoring case, so "alphabetical" gives "name"; any other label keeps
        // the previous sort_by but still reloads page 1.
        if (selected_sort_order.equalsIgnoreCase("Date wise")) {
            sort_by = "date";
        } else if (selected_sort_order.equalsIgnoreCase("Alphabetical")) {
            sort_by = "name";
        }

        currentPage = 1;
        isLoading = false;
        isLastPage = false;

        // Reloads with whichever endpoint is currently in use, so a sort change made during a
        // search keeps the search text.
        if (isSearchFromBackendCalled) {
            searchPublishedCoursesFromBackend();
        } else
            getPublishedCoursesOfCoaching();
    }
}
