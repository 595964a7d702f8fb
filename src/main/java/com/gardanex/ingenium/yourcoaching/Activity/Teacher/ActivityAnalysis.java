/*
 * Shows a teacher a paged analysis list that switches between an assignment view ("Creations") and
 * a per-student view ("Students"), with class and batch filters and a search bar in a backdrop
 * panel above the list. onCreate wires the views, loads the filter lists and fetches the first
 * assignment page. Filter taps, search text and mode switches all reset currentPage, isLastPage
 * and isLoading, then call one of four fetchers, picked by assignmentsOrStudents and
 * isSearchFromBackendCalled. Each fetcher feeds pages into the adapter built over
 * mapArrayListStudent. The results panel rl_results slides through a NavigationIconClickListener
 * on iv_change_drop_down, which can only be attached once setFilterHeight has measured the filter
 * area.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAnalysisStudentListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAnalysis extends BaseActivity implements View.OnClickListener {

    LinearLayoutManager linearLayoutManager;
    TextView tv_no_users;
    ProgressBar progress_bar_fields;
    RelativeLayout rlnsv;
    AdapterAnalysisStudentListAdapter analysisStudentListAdapter;
    /**
     * Mode switch: "Creations" selects the assignment endpoints and "Students" the user endpoints,
     * always compared with equalsIgnoreCase; any other value makes every fetch dispatch below do
     * nothing.
     */
    String assignmentsOrStudents = "Creations";
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_id, client_user_id, token;
    TextView tv_total_number_of_results;
    /**
     * Measured in setFilterHeight and changeFilterHeight, and zero until then; they bound how far
     * rl_results can be dragged and how far the backdrop slides.
     */
    int title_bar_height, filters_height;
    View backdrop_view;
    ImageView iv_change_drop_down, iv_download;
    LinearLayout ll_class, ll_batch;
    /**
     * After each successful page this is reassigned to mapArrayListStudent, so from then on both
     * fields point at the same list.
     */
    ArrayList<Map> mapUsers = new ArrayList<>();
    TextView tv_assignments, tv_students;
    RecyclerView rv_student;
    /**
     * Both filled from the "class" and "batch" entries of the getFilters response; batch_array is
     * the full batch list shown when no class is chosen.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    /**
     * Null means "no filter". When set in filterClicked, the JSON number is formatted from a
     * Double, so a class_id of 12 is stored as "12.0".
     */
    String class_id, client_batch_id;
    RelativeLayout rl_results;
    /**
     * Tells which way the next dropDownEvent moves the backdrop; dropDownEvent flips it on every
     * call, so the gesture handlers read it to avoid toggling twice in one direction.
     */
    boolean atTop = true;
    EditText et_search;
    ArrayList<Map> mapArrayListStudent;
    LinearLayout ll_tool_bar, ll_search_bar;
    /**
     * Becomes true after any search response succeeds and stays true until the search bar is
     * closed; while true, paging and filter changes go to the search endpoints instead of the
     * filter endpoints.
     */
    boolean isSearchFromBackendCalled = false;
    String searchText = "";
    /**
     * 1-based page number sent with every list request; loadMoreItems raises it before a request
     * and the failure paths lower it again, so it always names the last page that loaded.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Page size sent with every list request and compared with the size of each returned page; it
     * is whatever setNGetPageSize returns for 20.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);
    /**
     * Batches of the currently chosen class, taken from that class map's "batch" entry; the search
     * watcher filters this list instead of batch_array while class_id is set.
     */
    ArrayList<Map> batch_array_for_class = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);

        // Order matters here: apiService must exist before getFilters, rv_student is found in
        // initFront before setAdapter uses it, and setAdapter creates linearLayoutManager, which
        // setBackdropAnimation hands to the PaginationListener.
        apiService = retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        mapArrayListStudent = new ArrayList<>();
        initFront();
        initBackdrop();
        setAdapter();
        setBackdropAnimation();
        getFilters();
        // The screen opens in "Creations" mode, so the first request is page 1 of the assignment
        // analysis with no class or batch filter.
        getAssignmentAnalysisUsingFilter();
        setFilterHeight();
    }

    /**
     * The layout manager is created only once and reused, so the PaginationListener registered on
     * it keeps working after a mode switch builds a new adapter; the adapter is rebuilt so it gets
     * the current mode string.
     */
    private void setAdapter() {
        if (linearLayoutManager == null)
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        analysisStudentListAdapter = new AdapterAnalysisStudentListAdapter(this, mapArrayListStudent, assignmentsOrStudents, this);
        rv_student.setAdapter(analysisStudentListAdapter);
        rv_student.setLayoutManager(linearLayoutManager);
    }

    public void initFront() {

        // Missing preference values default to the key names themselves, so those literal strings
        // would be sent to the server as ids and token.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        token = sharedPreferences.getString("token", "token");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");

        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        rlnsv = findViewById(R.id.nsv);
        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);

        iv_download = findViewById(R.id.iv_download);
        iv_download.setOnClickListener(this);

        rv_student = findViewById(R.id.rv_student);

        rl_results = findViewById(R.id.rl_results);
    }

    public void initBackdrop() {
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);

        ImageView iv_back = backdrop_view.findViewById(R.id.action_bar_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tv_title = backdrop_view.findViewById(R.id.tv_title);
        // All visible labels are looked up by key through getActivity rather than set in the
        // layout.
        tv_title.setText(getActivity("analysis"));

        TextView tv_class = backdrop_view.findViewById(R.id.tv_class);
        tv_class.setText(getActivity("class"));

        TextView tv_batch = backdrop_view.findViewById(R.id.tv_batch);
        tv_batch.setText(getActivity("batch"));

        ll_class = backdrop_view.findViewById(R.id.ll_class);
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);

        tv_assignments = backdrop_view.findViewById(R.id.tv_assignments);
        tv_students = backdrop_view.findViewById(R.id.tv_students);
        tv_assignments.setOnClickListener(this);
        tv_students.setOnClickListener(this);
        tv_assignments.setText(getActivity("assignments"));
        tv_students.setText(getActivity("student"));

        et_search = backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_assignments"));

        ll_tool_bar = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search = backdrop_view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening search focuses the field, shows the keyboard and swaps the toolbar for
                // the search bar; the adapter's loading footer is dropped because the next search
                // replaces the list.
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (analysisStudentListAdapter != null)
                    analysisStudentListAdapter.removeLoading();
            }
        });

        ImageView iv_close_search = backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only reloads when a backend search actually replaced the list; if the
                // user just opened and closed the bar, the current list and page stay as they
                // were.
                closeSearchBar();
                if (analysisStudentListAdapter != null)
                    analysisStudentListAdapter.removeLoading();
                if (isSearchFromBackendCalled) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                    // Reload starts again from page 1 on the plain filter endpoint of the current
                    // mode, with the class and batch filters still in effect.
                    if (assignmentsOrStudents.equalsIgnoreCase("Creations"))
                        getAssignmentAnalysisUsingFilter();
                    else if (assignmentsOrStudents.equalsIgnoreCase("Students"))
                        getOverallAnalysisUsingFilter();
                }
            }
        });

        setSearchBar();

    }

    public void setBackdropAnimation() {

        // A fling toggles the backdrop only at the list ends: while atTop is true, only when item
        // 0 is the first visible item and its top edge sits at 0; otherwise, only when the last
        // item of mapArrayListStudent is visible. Returning false lets the RecyclerView run its
        // normal fling.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {

            @Override
            public boolean onFling(int velocityX, int velocityY) {


                final LinearLayoutManager layoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // No view at the first visible position, as with an empty list, means there is
                // nothing to measure, so the fling is left alone.
                if (firstView == null)
                    return false;
                int topView = firstView.getTop();


                if (atTop) {
                    if (topView == 0 && firstVisibleItemPosition == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (lastVisibleItemPosition == mapArrayListStudent.size() - 1) {
                        dropDownEvent();
                    }
                }

                return false;
            }
        });

        rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so further scroll events do not start a
                // duplicate load of the same page; the fetcher's response or failure path clears
                // it.
                isLoading = true;
                currentPage++;
                if (assignmentsOrStudents.equalsIgnoreCase("Creations")) {
                    if (isSearchFromBackendCalled)
                        searchForAssignmentsOnBackend();
                    else getAssignmentAnalysisUsingFilter();
                } else if (assignmentsOrStudents.equalsIgnoreCase("Students")) {
                    if (isSearchFromBackendCalled)
                        searchForUsersOnBackend();
                    else getOverallAnalysisUsingFilter();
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

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy while atTop is false calls dropDownEvent, which sets atTop to
                // true, so continued scrolling in the same direction fires it only once.
                if (dy > 0) {
                    //scroll down swipe up
                    if (!atTop) {
                        dropDownEvent();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Lets the user drag the results panel by hand; releasing it always toggles the backdrop
        // through dropDownEvent.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // dY keeps the offset between the panel's top and the finger, so the panel
                        // moves with the finger instead of jumping its top edge to the touch
                        // point.
                        dY = rl_results.getY() - event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves are applied only inside the band from title_bar_height to
                        // title_bar_height plus filters_height; with a 150 px title bar and 400 px
                        // of filters the panel's Y stays between 150 and 550, and moves outside
                        // that band are ignored.
                        if (event.getRawY() + dY >= title_bar_height && event.getRawY() + dY <= filters_height + title_bar_height) {
                            rl_results.setY(event.getRawY() + dY);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        dropDownEvent();
                        break;

                    default:
                        // Other actions, such as a cancel, are not consumed, so the touch goes on
                        // to other handlers.
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Waits for the filter area to be laid out and then for the title bar, each listener removing
     * itself so it runs only once. Only after both heights are known is the backdrop click
     * listener built and the first toggle done, which flips atTop from true to false.
     */
    public void setFilterHeight() {
        final LinearLayout layout_filters = backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar = backdrop_view.findViewById(R.id.ll_title_bar);
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        filters_height = layout_filters.getMeasuredHeight();
                        title_bar_height = layout_title_bar.getMeasuredHeight();
                        filterButtonClickListener();
                        dropDownEvent();

                    }
                });
            }
        });
    }

    /**
     * After a mode switch the filter area is measured again, the click listener is rebuilt with
     * the new height, and page 1 of the new mode is requested. If a backend search is still
     * active, the request goes to the search endpoint of the new mode with the current searchText.
     */
    public void changeFilterHeight() {
        final LinearLayout layout_filters = backdrop_view.findViewById(R.id.ll_filters);
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                filters_height = layout_filters.getMeasuredHeight();
                filterButtonClickListener();
                if (assignmentsOrStudents.equalsIgnoreCase("Creations")) {
                    if (isSearchFromBackendCalled)
                        searchForAssignmentsOnBackend();
                    else getAssignmentAnalysisUsingFilter();
                } else if (assignmentsOrStudents.equalsIgnoreCase("Students")) {
                    if (isSearchFromBackendCalled)
                        searchForUsersOnBackend();
                    else getOverallAnalysisUsingFilter();
                }
                // atTop is set to false and the button clicked directly, not through
                // dropDownEvent, so atTop stays false after this toggle.
                atTop = false;
                iv_change_drop_down.performClick();
            }
        });
    }

    public void dropDownEvent() {
        // The click runs NavigationIconClickListener's slide; atTop is flipped afterwards so it
        // always describes the state that the next call will leave.
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    public void filterButtonClickListener() {

        // The height is passed by value when the listener is built, so this must be called again
        // whenever filters_height changes, as setFilterHeight and changeFilterHeight do. Both
        // state icons are the same drawable.
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter),
                filters_height));
    }

    public void closeSearchBar() {
        // The search bar is hidden before the text is cleared, so the TextWatcher fired by
        // setText("") sees the bar as not visible and sends no search request; it can still
        // rebuild the batch chips.
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
    }

    /**
     * Both tabs do the same steps for their own mode. setAdapter runs before the lists are
     * cleared, so the new adapter, built over the same mapArrayListStudent, starts empty. Paging
     * is reset to page 1 and changeFilterHeight issues the first request. Any other clicked view,
     * such as iv_download, matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_assignments:
                assignmentsOrStudents = "Creations";
                et_search.setHint(getActivity("search_for_assignments"));
                tv_assignments.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
                tv_students.setBackground(null);
                iv_download.setVisibility(View.VISIBLE);
                setAdapter();
                mapArrayListStudent.clear();
                mapUsers.clear();
                setTotalNumberOfResults(0);
                currentPage = 1;
                isLastPage = false;
                isLoading = false;
                changeFilterHeight();
                break;
            case R.id.tv_students:
                assignmentsOrStudents = "Students";
                et_search.setHint(getActivity("search_for_users"));
                tv_assignments.setBackground(null);
                tv_students.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
                iv_download.setVisibility(View.GONE);

                setAdapter();
                mapArrayListStudent.clear();
                mapUsers.clear();
                setTotalNumberOfResults(0);
                currentPage = 1;
                isLastPage = false;
                isLoading = false;
                changeFilterHeight();
                break;
        }
    }

    public void setSearchBar() {

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is lowercased with the default locale and trimmed, so "  Sci " and
                // "sci" give the same query.
                searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                // A request goes out only while the search bar is visible, one per keystroke, each
                // restarting at page 1 in the current mode.
                if (ll_search_bar.getVisibility() == View.VISIBLE && assignmentsOrStudents.equalsIgnoreCase("Creations")) {
                    if (analysisStudentListAdapter != null) {
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchForAssignmentsOnBackend();
                    }
                } else if (ll_search_bar.getVisibility() == View.VISIBLE && assignmentsOrStudents.equalsIgnoreCase("Students")) {
                    if (analysisStudentListAdapter != null) {
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchForUsersOnBackend();
                    }
                }
                // While no batch is selected, the batch chips are narrowed locally to names
                // containing the text: with "sci", a batch named "Science A" stays and "Maths B"
                // is dropped. The source list is the chosen class's batches if class_id is set,
                // otherwise all batches.
                if (client_batch_id == null) {
                    ArrayList<Map> minBatchArray;
                    if (class_id != null) {
                        // The list is copied because CollectionUtils.filter removes items in
                        // place, and the full lists must survive for when the text is cleared.
                        minBatchArray = new ArrayList<>(batch_array_for_class);
                    } else minBatchArray = new ArrayList<>(batch_array);
                    CollectionUtils.filter(minBatchArray, new Predicate() {
                        @Override
                        public boolean evaluate(final Object object) {
                            // requireNonNull makes a batch map without "batch_name" throw a
                            // NullPointerException here instead of being skipped.
                            return ((String) Objects.requireNonNull(((Map) object).get("batch_name"))).toLowerCase().contains(searchText);
                        }
                    });
                    // Empty text restores the full source list rather than the filtered copy,
                    // which for empty text would hold every batch anyway.
                    if (TextUtils.isEmpty(searchText)) {
                        if (class_id != null) {
                            setFilters(ll_batch, batch_array_for_class, "batch");
                        } else {
                            setFilters(ll_batch, batch_array, "batch");
                        }
                    } else setFilters(ll_batch, minBatchArray, "batch");
                }
            }
        });
    }

    /**
     * Searches assignments by searchText only; the class and batch filters are not part of this
     * request. The spinner shows only for page 1, because later pages use the adapter's loading
     * footer.
     */
    public void searchForAssignmentsOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);

            apiService.searchAssignmentInAnalysis2(searchText, client_id, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if (response.body() != null && response.body().getSession_status()) {

                        ArrayList<Map> map = new ArrayList<>(response.body().getResult());

                        // The loading footer goes away on every later page, and on a first page
                        // shorter than PAGE_LIMIT: with a page size of 20, a first page of 12
                        // items drops it.
                        if ((currentPage != 1) || (map.size() < PAGE_LIMIT))
                            analysisStudentListAdapter.removeLoading();

                        // Page 1 replaces the list instead of adding to it, which is how a new
                        // search or filter clears old results.
                        if (currentPage == 1 && mapArrayListStudent.size() > 0) {
                            analysisStudentListAdapter.clear();
                        }

                        isSearchFromBackendCalled = true;
                        analysisStudentListAdapter.addItems(map);
                        mapUsers = mapArrayListStudent;
                        setTotalNumberOfResults(response.body().getCount());

                        if (mapArrayListStudent.size() == 0) {
                            tv_no_users.setText("No entries found :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // If the server names a next page beyond the current one, a loading footer
                        // is added so scrolling can fetch it: currentPage 2 with next page 3 adds
                        // the footer, while next page 2 marks the last page. isLoading is cleared
                        // only when the response carries next-page data.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                analysisStudentListAdapter.addLoading();
                            } else isLastPage = true;
                            isLoading = false;
                        }
                    } else
                        Utility.logout(ActivityAnalysis.this, true);

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    // A failed first page hides the spinner; a failed later page steps currentPage
                    // back, so the next scroll retries the same page. A failure on page 3 leaves
                    // currentPage at 2.
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;

                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Offline, nothing is sent, and the page number is stepped back the same way so the
            // next attempt asks for the page that was skipped.
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as searchForAssignmentsOnBackend, but against the user search endpoint for
     * "Students" mode; filters are not sent here either.
     */
    public void searchForUsersOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);

            apiService.searchUserInAnalysis2(searchText, client_id, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);

                    // As in the assignment search, a missing body or a false session status logs
                    // the user out.
                    if (response.body() != null && response.body().getSession_status()) {

                        ArrayList<Map> map = new ArrayList<>(response.body().getResult());

                        if ((currentPage != 1) || (map.size() < PAGE_LIMIT))
                            analysisStudentListAdapter.removeLoading();

                        if (currentPage == 1 && mapArrayListStudent.size() > 0) {
                            analysisStudentListAdapter.clear();
                        }
                        isSearchFromBackendCalled = true;
                        analysisStudentListAdapter.addItems(map);
                        mapUsers = mapArrayListStudent;
                        setTotalNumberOfResults(response.body().getCount());

                        if (mapArrayListStudent.size() == 0) {
                            tv_no_users.setText("No entries found :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // A next page beyond currentPage adds the loading footer; otherwise this
                        // was the last page.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                analysisStudentListAdapter.addLoading();
                            } else isLastPage = true;
                            isLoading = false;
                        }
                    } else
                        Utility.logout(ActivityAnalysis.this, true);

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    // Steps back a failed later page so scrolling retries it.
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;

                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Offline: the page number is stepped back and the user is told, with no request sent.
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public void setTotalNumberOfResults(int count) {
        // The count is placed directly in front of the localized "results" text, with no separator
        // added here.
        tv_total_number_of_results.setText(count + getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * A null body and any failure are ignored silently, so the batch chips simply stay empty. The
     * casts assume the result map holds lists under "class" and "batch".
     */
    public void getFilters() {
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null)
                    return;
                Map map = response.body().getResult();
                class_array = (ArrayList<Map>) map.get("class");
                batch_array = (ArrayList<Map>) map.get("batch");
                // Only the batch chips are built here; ll_class is not filled in this file.
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds a chip row from scratch, one chip per map, each tapping through to filterClicked
     * with its index. Every chip built clears the matching selection (class_id or
     * client_batch_id), so rendering a non-empty list resets that filter while an empty list
     * leaves it untouched.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> val, final String filter) {
        ll.removeAllViews();
        for (int i = 0; i < val.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View view;
            if (filter.equalsIgnoreCase("class"))
                view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            else view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            TextView tv_class_name = view.findViewById(R.id.tv_class_name);

            if (filter.equalsIgnoreCase("class")) {
                tv_class_name.setText((String) val.get(i).get("class_name"));
                class_id = null;
            } else if (filter.equalsIgnoreCase("batch")) {
                tv_class_name.setText((String) val.get(i).get("batch_name"));
                client_batch_id = null;
            }
            final int finalI = i;
            tv_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, val, filter);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Collapses the row to a single highlighted chip for the chosen item plus a cross to undo it.
     * It then restarts paging at page 1 and reloads through the search endpoint if a backend
     * search is active, otherwise through the filter endpoint of the current mode.
     */
    public void filterClicked(int pos, final LinearLayout ll, final ArrayList<Map> val, final String filter) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view;
        if (filter.equalsIgnoreCase("class"))
            view = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        else view = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        TextView tv_class_name = view.findViewById(R.id.tv_class_name);


        if (filter.equalsIgnoreCase("class")) {
            tv_class_name.setText((String) val.get(pos).get("class_name"));
            // Choosing a class also swaps the batch chips for that class's batches; re-rendering
            // them clears any batch already chosen, as long as the class has at least one batch.
            class_id = String.valueOf((Double) val.get(pos).get("class_id"));
            // The cast assumes each class map holds a list under "batch"; if it is missing,
            // setFilters then fails on a null list.
            batch_array_for_class = (ArrayList<Map>) val.get(pos).get("batch");
            setFilters(ll_batch, batch_array_for_class, "batch");
        } else if (filter.equalsIgnoreCase("batch")) {
            tv_class_name.setText((String) val.get(pos).get("batch_name"));
            client_batch_id = String.valueOf((Double) val.get(pos).get("client_batch_id"));
        }
        ll.removeAllViews();

        // The chip TextView is taken out of its inflated layout so it can be added to ll on its
        // own, without its original container.
        if (tv_class_name.getParent() != null)
            ((ViewGroup) tv_class_name.getParent()).removeView(tv_class_name);

        tv_class_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_class_name);

        view = inflater.inflate(R.layout.object_cross, ll, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossClicked(ll, val, filter);
            }
        });
        ll.addView(view);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if (isSearchFromBackendCalled) {
            if (assignmentsOrStudents.equalsIgnoreCase("Creations"))
                searchForAssignmentsOnBackend();
            else if (assignmentsOrStudents.equalsIgnoreCase("Students"))
                searchForUsersOnBackend();
        } else {
            if (assignmentsOrStudents.equalsIgnoreCase("Creations"))
                getAssignmentAnalysisUsingFilter();
            else if (assignmentsOrStudents.equalsIgnoreCase("Students"))
                getOverallAnalysisUsingFilter();
        }
    }

    /**
     * Undoing a class restores the full batch list, and rendering it clears any chosen batch. The
     * row is then rebuilt from val, which also nulls this filter's id, and the list reloads from
     * page 1 through the same endpoint choice as filterClicked.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> val, String filter) {
        if (filter.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        } else if (filter.equalsIgnoreCase("batch")) {
            client_batch_id = null;
        }
        setFilters(ll, val, filter);
        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if (isSearchFromBackendCalled) {
            if (assignmentsOrStudents.equalsIgnoreCase("Creations"))
                searchForAssignmentsOnBackend();
            else if (assignmentsOrStudents.equalsIgnoreCase("Students"))
                searchForUsersOnBackend();
        } else {
            if (assignmentsOrStudents.equalsIgnoreCase("Creations"))
                getAssignmentAnalysisUsingFilter();
            else if (assignmentsOrStudents.equalsIgnoreCase("Students"))
                getOverallAnalysisUsingFilter();
        }
    }

    /**
     * Fetches the assignment analysis for the current class and batch filters, null meaning
     * unfiltered, in pages of PAGE_LIMIT. It follows the same page, footer, empty-state and
     * failure rules as the search fetchers, but leaves isSearchFromBackendCalled alone.
     */
    public void getAssignmentAnalysisUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);

            apiService.getAssignmentAnalysisUsingFilter2(client_user_id, class_id, client_id, client_batch_id, token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);

                    if (response.body() != null && response.body().getSession_status()) {

                        ArrayList<Map> map = new ArrayList<>(response.body().getResult());

                        if ((currentPage != 1) || (map.size() < PAGE_LIMIT))
                            analysisStudentListAdapter.removeLoading();

                        // Page 1 clears the adapter before adding, so changing a filter replaces
                        // the list instead of extending it.
                        if (currentPage == 1 && mapArrayListStudent.size() > 0) {
                            analysisStudentListAdapter.clear();
                        }
                        analysisStudentListAdapter.addItems(map);
                        mapUsers = mapArrayListStudent;
                        setTotalNumberOfResults(response.body().getCount());

                        if (mapArrayListStudent.size() == 0) {
                            tv_no_users.setText("No entries found :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // Without next-page data the footer is not re-added and isLoading keeps
                        // its value.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                analysisStudentListAdapter.addLoading();
                            } else isLastPage = true;
                            isLoading = false;
                        }
                    } else
                        Utility.logout(ActivityAnalysis.this, true);

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;

                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Offline, the page number is stepped back if a later page was being loaded, so
            // scrolling can retry it.
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Same flow as getAssignmentAnalysisUsingFilter for "Students" mode; this endpoint takes
     * class, batch, client and token, without the user id.
     */
    public void getOverallAnalysisUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);

            apiService.getOverallAnalysisUsingFilter2(class_id, client_id, client_batch_id, token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);

                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> map = new ArrayList<>(response.body().getResult());

                        if ((currentPage != 1) || (map.size() < PAGE_LIMIT))
                            analysisStudentListAdapter.removeLoading();

                        // Page 1 replaces the previous students before the new ones are added.
                        if (currentPage == 1 && mapArrayListStudent.size() > 0) {
                            analysisStudentListAdapter.clear();
                        }
                        analysisStudentListAdapter.addItems(map);
                        mapUsers = mapArrayListStudent;
                        setTotalNumberOfResults(response.body().getCount());

                        if (mapArrayListStudent.size() == 0) {
                            tv_no_users.setText("No entries found :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // The footer is added while the server reports a further page; otherwise
                        // scrolling stops asking.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                analysisStudentListAdapter.addLoading();
                            } else isLastPage = true;
                            isLoading = false;
                        }
                    } else
                        Utility.logout(ActivityAnalysis.this, true);

                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    // A later page that fails steps currentPage back so it can be retried.
                    t.printStackTrace();
                    if (currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    else
                        currentPage--;
                    isLoading = false;

                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // Offline: steps back a pending later page and reports the network error.
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, Back acts as the close button, including its reload
        // after a backend search, instead of leaving the screen.
        if (checkSearchFocus()) {
            backdrop_view.findViewById(R.id.iv_close_search).performClick();
        } else super.onBackPressed();
    }

    /**
     * Returns false before initBackdrop has found the field, so Back works normally that early.
     */
    public boolean checkSearchFocus() {
        if (et_search != null)
            return et_search.isFocused();
        else return false;
    }

    /**
     * Orders maps by the string stored under one key, in natural String order. A map without that
     * key gives a null value, and compare then throws a NullPointerException.
     */
    class MapComparator implements Comparator<Map<String, String>> {
        private final String key;

        public MapComparator(String key) {
            this.key = key;
        }

        @Override
        public int compare(Map<String, String> first,
                           Map<String, String> second) {
            String firstValue = first.get(key);
            String secondValue = second.get(key);
            return firstValue.compareTo(secondValue);
        }
    }

}
