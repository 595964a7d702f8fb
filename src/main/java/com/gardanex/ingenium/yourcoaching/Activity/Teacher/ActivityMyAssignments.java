/*
 * Shows the assignments the signed-in user has sent, loaded page by page from a backend, with
 * optional type, class and batch filters and a search box. onCreate reads session values from
 * shared preferences, builds the views, then requests the filter options and the first page of
 * results. getSentAssignmentsUsingFilter and searchForSentAssignmentsOnBackend share the paging
 * fields currentPage, isLastPage and isLoading. The isSearchFromBackendCalled flag decides which
 * endpoint paging and filter changes call. The results panel moves over a filter backdrop through
 * dropDownEvent, which only works as intended once setFilterHeight has measured the layout and
 * attached the drop-down click listener.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityMyAssignments extends BaseActivity {
    /**
     * The constructor sets this to the instance being created, so it refers to the most recently
     * constructed ActivityMyAssignments.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity fa;
    AdapterSavedDrafts adapterSavedDrafts;
    /**
     * Pixel heights measured in setFilterHeight. They stay zero until that layout pass finishes,
     * and they bound how far rl_results can be dragged in the touch listener.
     */
    int filters_height, title_bar_height;
    RecyclerView rv_student;
    ProgressBar progress_bar_fields;
    TextView tv_total_number_of_results, tv_no_users;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * The first four values come from shared preferences in initFront. type, class_id and
     * client_batch_id hold the chosen filters, are null when no filter of that kind is chosen, and
     * are sent unchanged to both list endpoints.
     */
    String client_id, token, client_user_id, isAdmin, type, class_id, client_batch_id;
    View backdrop_view;
    RelativeLayout rlnsv, rl_results;
    LinearLayout ll_types, ll_class, ll_batch, ll_tool_bar, ll_search_bar;
    /**
     * Options shown in the filter rows: type_array is built locally in getFilters, while the class
     * and batch lists are replaced with lists from the filter response.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    ArrayList<Map> type_array = new ArrayList<>();
    EditText et_search;
    ImageView iv_change_drop_down;
    /**
     * Lower-cased, trimmed text of the search box; only searchForSentAssignmentsOnBackend sends
     * it.
     */
    String searchText = "";
    /**
     * Flipped by every dropDownEvent call and starts true. The fling, scroll and search handlers
     * read it to decide whether the panel needs toggling.
     */
    boolean atTop = true;
    /**
     * Set true after a successful search response and cleared when the search bar is closed. While
     * true, loading more rows and changing a filter call the search endpoint instead of the plain
     * filter endpoint.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Backing list handed to the adapter. The response handlers check its size after calling the
     * adapter's clear and addItems to decide whether to show the empty message, so they expect
     * those calls to change this list.
     */
    ArrayList<Map> draft_homework_array;
    LinearLayoutManager linearLayoutManager;

    public ActivityMyAssignments() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assignments);
        apiService = retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        draft_homework_array = new ArrayList<>();
        initFront();
        initBackdrop();
        setAdapter();
        setBackdropAnimation();
        getFilters();
        getSentAssignmentsUsingFilter();
        setFilterHeight();
    }

    /**
     * inits the main front page of the My Assignments activity
     */
    public void initFront() {
        // Each preference lookup uses its own key as the default, so none of these fields is null
        // even when the key was never stored.
        SharedPreferences pref = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        token = pref.getString("token", "token");
        client_id = pref.getString("client_client_id", "client_client_id");
        isAdmin = pref.getString("isAdmin", "isAdmin");
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        rlnsv = findViewById(R.id.nsv);
        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        rv_student = findViewById(R.id.rv_student);
        rl_results = findViewById(R.id.rl_results);
    }

    /**
     * initiates the backdrop and its components
     */
    public void initBackdrop() {
        // Labels and hints below take their text from getActivity with a string key.
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView action_bar_back = backdrop_view.findViewById(R.id.action_bar_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getActivity("sent_assignments"));

        TextView tv_class = findViewById(R.id.tv_class);
        tv_class.setText(getActivity("class"));
        TextView tv_batch = findViewById(R.id.tv_batch);
        tv_batch.setText(getActivity("batch"));
        TextView tv_assignment_type = findViewById(R.id.tv_assignment_type);
        tv_assignment_type.setText(getActivity("assignment_type"));

        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_types = backdrop_view.findViewById(R.id.ll_types);
        ll_class = backdrop_view.findViewById(R.id.ll_class);
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);

        et_search = backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_assignments"));
        ll_tool_bar = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = backdrop_view.findViewById(R.id.ll_search_bar);
        ImageView iv_search = backdrop_view.findViewById(R.id.iv_search);

        // Opening search hides the toolbar, shows the search bar and asks for the soft keyboard on
        // et_search. The panel is toggled back when it is not in its atTop state, and any loading
        // row is removed because search results start from page 1.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (!atTop) {
                    dropDownEvent();
                }
                if (adapterSavedDrafts != null) {
                    adapterSavedDrafts.removeLoading();
                }
            }
        });

        ImageView iv_close_search = backdrop_view.findViewById(R.id.iv_close_search);
        // Closing search reloads the unsearched list from page 1 only when a search response had
        // replaced it; otherwise the shown rows are already the filter results.
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
                if (adapterSavedDrafts != null) {
                    adapterSavedDrafts.removeLoading();
                }
                if (isSearchFromBackendCalled) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                    getSentAssignmentsUsingFilter();
                }
            }
        });
        setSearchBar();
    }


    /**
     * Sets the animations for the backdrop and the main activity screen
     */
    public void setBackdropAnimation() {

        // A fling toggles the panel in two cases: while atTop with the first row flush at the top,
        // or while not atTop with the last row visible. It returns false so the RecyclerView still
        // performs the fling itself.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                View firstChild = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                // No child is laid out at the first visible position when the list is empty, so
                // nothing is toggled.
                if (firstChild == null) {
                    return false;
                }
                int top = firstChild.getTop();
                if (atTop) {
                    if (top == 0 && firstVisibleItemPosition == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (lastVisibleItemPosition == (draft_homework_array.size() - 1)) {
                        dropDownEvent();
                    }
                }
                return false;
            }
        });

        // Paging uses the layout manager created in setAdapter. isLastPage and isLoading report
        // the activity's own fields, which both loaders update.
        rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so isLoading() reports true while the page
                // is in flight. currentPage is raised first, and both loaders lower it again on
                // failure or when offline.
                isLoading = true;
                currentPage += 1;
                if (isSearchFromBackendCalled) {
                    searchForSentAssignmentsOnBackend();
                } else {
                    getSentAssignmentsUsingFilter();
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list scrolled toward later rows; that scroll toggles the
                // panel back when it is not atTop.
                if (dy > 0) {
                    if (!atTop) {
                        dropDownEvent();
                    }
                }

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        // Drags the results panel by hand. ACTION_DOWN stores the offset between the panel's y and
        // the finger's raw y. ACTION_MOVE applies that offset only inside the range from
        // title_bar_height to title_bar_height plus filters_height. For example, with a 150 px
        // title bar and 400 px filters, moves landing at 150 to 550 are applied and others are
        // ignored. ACTION_UP toggles the panel.
        rl_results.setOnTouchListener(new View.OnTouchListener() {

            float dY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dY = rl_results.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if ((event.getRawY() + dY) >= title_bar_height && (event.getRawY() + dY) <= (filters_height + title_bar_height)) {
                            rl_results.setY(event.getRawY() + dY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        dropDownEvent();
                        break;
                    default:
                        return false;
                }
                // Returning true consumes down, move and up so the rest of the gesture keeps
                // arriving here; other actions return false.
                return true;
            }
        });
    }

    /**
     * Paging state shared by both loaders and reset to page 1 whenever the filters or search text
     * change.
     */
    private int currentPage = 1;
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Sent as the page size; a first page with fewer rows than this drops the adapter's loading
     * row.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    /**
     * Same flow as getSentAssignmentsUsingFilter, but it calls the search endpoint with searchText
     * and marks search mode on success. Page number and limit are sent as strings.
     */
    private void searchForSentAssignmentsOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {

            tv_total_number_of_results.setVisibility(View.INVISIBLE);
            // The full-screen spinner is only for the first page; later pages rely on the
            // adapter's loading row.
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            Call<ClassSubjectResponse> sentAssignments = apiService.searchInSentAssignments(client_user_id, class_id, client_batch_id, isAdmin, client_id, type, token, searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            sentAssignments.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    // A missing body or a false session status logs the user out instead of
                    // showing results.
                    if (response.body() == null || !response.body().getSession_status()) {
                        Utility.logout(ActivityMyAssignments.this, true);
                    } else {
                        ArrayList<Map> result = new ArrayList<>(response.body().getResult());
                        // The loading row is removed on later pages, where the previous response
                        // added it, or when the first page is short. For example, with a limit of
                        // 20, a first page of 12 rows removes it, while a first page of 20 rows
                        // keeps it.
                        if (currentPage != 1 || result.size() < PAGE_LIMIT) {
                            adapterSavedDrafts.removeLoading();
                        }
                        // Page 1 replaces the current rows rather than appending to them.
                        if (currentPage == 1 && draft_homework_array.size() > 0) {
                            adapterSavedDrafts.clear();
                        }
                        isSearchFromBackendCalled = true;
                        adapterSavedDrafts.addItems(result);

                        //set number of results
                        int count = response.body().getCount();
                        setTotalNumberOfResults(count);

                        if (draft_homework_array.size() == 0) {
                            tv_no_users.setText("No sent assignments available :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }
                        // Compares the current page with the next page the server reports. On page
                        // 2, a next page of 3 adds a loading row for more, while a next page of 2
                        // marks the last page. isLoading is cleared only when this paging
                        // information is present.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterSavedDrafts.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    // Rolls back the increment made in loadMoreItems so the same page is requested
                    // again next time; page 1 is never lowered.
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    isLoading = false;
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            // When offline no request is sent, and the same rollback and reset apply as on
            // failure.
            if (currentPage > 1) {
                currentPage -= 1;
            }
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Heights are zero until the views are laid out, so the code waits for the filters layout and
     * then the title bar layout. Each listener removes itself so it runs once. Only after
     * measuring does it attach the drop-down listener, which needs filters_height, and toggle the
     * panel once.
     */
    public void setFilterHeight() {
        LinearLayout layout_filters = backdrop_view.findViewById(R.id.ll_filters);
        LinearLayout layout_title_bar = backdrop_view.findViewById(R.id.ll_title_bar);
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                           @Override
                                                                           public void onGlobalLayout() {
                                                                               // gets called after layout has been done but before display
                                                                               // so we can get the height then hide the view
                                                                               layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                                               layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(
                                                                                       new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                           @Override
                                                                                           public void onGlobalLayout() {
                                                                                               layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                               filters_height = layout_filters.getMeasuredHeight();
                                                                                               title_bar_height = layout_title_bar.getMeasuredHeight();
                                                                                               filterButtonClickListener();
                                                                                               dropDownEvent();
                                                                                           }
                                                                                       }
                                                                               );
                                                                           }
                                                                       }
        );
    }

    /**
     * Runs whatever click listener the drop-down icon has, then flips atTop; the flag flips even
     * if filterButtonClickListener has not attached a listener yet.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }


    /**
     * Passes the results panel, an easing interpolator, the same filter drawable for both icon
     * states and the measured filters_height, so it must run after setFilterHeight has measured.
     */
    public void filterButtonClickListener() {
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this, findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(), getResources().getDrawable(R.drawable.shr_filter), // Menu open icon
                getResources().getDrawable(R.drawable.shr_filter), filters_height
        ));
    }


    /**
     * Each text change while the search bar is visible restarts paging at page 1 and sends a new
     * search request, so every keystroke triggers a request.
     */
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
                // Checking visibility lets closeSearchBar clear the text without starting a
                // search, and the adapter check skips changes before setAdapter has run.
                if (ll_search_bar.getVisibility() == View.VISIBLE && adapterSavedDrafts != null) {
                    // For example, " Maths " becomes "maths" using the default locale.
                    searchText = s.toString().toLowerCase(Locale.getDefault()).trim();

                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;

                    searchForSentAssignmentsOnBackend();
                }
            }
        });
    }

    /**
     * The search bar is hidden before the text is cleared, so the TextWatcher ignores this change.
     */
    public void closeSearchBar() {
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityMyAssignments.this);
    }

    /**
     * Requests the class and batch options for client_id. Null bodies and failures return without
     * changes, which leaves the filter rows empty.
     */
    public void getFilters() {
        Call<SignUpResponse> mobileRetroFitResponse = apiService.getFilters(client_id);
        mobileRetroFitResponse.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null) {
                    return;
                }
                Map map = response.body().getResult();
                // The three assignment types are fixed here: the label comes from getActivity, and
                // type_id is the value later sent as type.
                Map hashMap = new HashMap();
                hashMap.put("type", getActivity("homework"));
                hashMap.put("type_id", "homework");
                type_array.add(hashMap);
                hashMap = new HashMap();
                hashMap.put("type", getActivity("live_test"));
                hashMap.put("type_id", "live test");
                type_array.add(hashMap);
                hashMap = new HashMap();
                hashMap.put("type", getActivity("demo_test"));
                hashMap.put("type_id", "demo test");
                type_array.add(hashMap);
                // Unchecked casts; each entry is expected to be a map with name and id keys as
                // read in setFilters and filterClicked.
                class_array = (ArrayList<Map>) map.get("class");
                batch_array = (ArrayList<Map>) map.get("batch");
                setFilters(ll_types, type_array, "type");
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds a filter row with one option view per entry; class options use a different layout.
     * The matching selection is set to null inside the loop, so an empty list leaves the current
     * selection as it was.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filter_type) {
        ll.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            // The loop index is copied into a final local so the click listener can capture it.
            final int finalI = i;
            LayoutInflater myinflater = LayoutInflater.from(getApplicationContext());
            View myLayout;
            if (filter_type.equalsIgnoreCase("class")) {
                myLayout = myinflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                myLayout = myinflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            TextView tv_object_name = myLayout.findViewById(R.id.tv_class_name);
            if (filter_type.equalsIgnoreCase("type")) {
                tv_object_name.setText((String) arrayList.get(i).get("type"));
                type = null;
            } else if (filter_type.equalsIgnoreCase("class")) {
                tv_object_name.setText((String) arrayList.get(i).get("class_name"));
                class_id = null;
            } else if (filter_type.equalsIgnoreCase("batch")) {
                tv_object_name.setText((String) arrayList.get(i).get("batch_name"));
                client_batch_id = null;
            }
            tv_object_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, ll, arrayList, filter_type);
                }
            });
            ll.addView(myLayout);
        }
    }

    /**
     * Replaces the row with the chosen option and a cross that undoes it. It stores the chosen id,
     * and choosing a class rebuilds the batch row from that class's own batch list. It then
     * reloads from page 1 using whichever endpoint is currently active.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filter_type) {
        LayoutInflater myinflater = LayoutInflater.from(getApplicationContext());
        View myLayout;
        if (filter_type.equalsIgnoreCase("class")) {
            myLayout = myinflater.inflate(R.layout.adapter_object_class_list, ll, false);
        } else {
            myLayout = myinflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        TextView tv_object_name = myLayout.findViewById(R.id.tv_class_name);
        if (filter_type.equalsIgnoreCase("type")) {
            tv_object_name.setText((String) arrayList.get(i).get("type"));
            type = (String) arrayList.get(i).get("type_id");
        } else if (filter_type.equalsIgnoreCase("class")) {
            tv_object_name.setText((String) arrayList.get(i).get("class_name"));
            // The id is cast to Double before conversion, so an id of 5 is sent as "5.0";
            // client_batch_id below is converted the same way.
            class_id = String.valueOf((Double) arrayList.get(i).get("class_id"));
            ArrayList<Map> batch_arr = (ArrayList<Map>) arrayList.get(i).get("batch");
            setFilters(ll_batch, batch_arr, "batch");
        } else if (filter_type.equalsIgnoreCase("batch")) {
            tv_object_name.setText((String) arrayList.get(i).get("batch_name"));
            client_batch_id = String.valueOf((Double) arrayList.get(i).get("client_batch_id"));
        }

        ll.removeAllViews();
        // The option text is taken out of its inflated container, because a view that still has a
        // parent cannot be added to another layout.
        if (tv_object_name.getParent() != null) {
            ((ViewGroup) tv_object_name.getParent()).removeView(tv_object_name);
        }
        tv_object_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_object_name);

        View crossImage = myinflater.inflate(R.layout.object_cross, ll, false);
        crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, arrayList, filter_type);
            }
        });
        ll.addView(crossImage);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if (isSearchFromBackendCalled) {
            searchForSentAssignmentsOnBackend();
        } else {
            getSentAssignmentsUsingFilter();
        }
    }

    /**
     * Clearing a class also restores the batch row to the full batch_array, since it may have been
     * narrowed to one class's batches. The row is rebuilt with all options and the list reloads
     * from page 1 in the current mode.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList, String filter_type) {
        if (filter_type.equalsIgnoreCase("type")) {
            type = null;
        } else if (filter_type.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        } else if (filter_type.equalsIgnoreCase("batch")) {
            client_batch_id = null;
        }
        setFilters(ll, arrayList, filter_type);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;
        if (isSearchFromBackendCalled) {
            searchForSentAssignmentsOnBackend();
        } else {
            getSentAssignmentsUsingFilter();
        }
    }

    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            backdrop_view.findViewById(R.id.iv_close_search).performClick();
        } else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        } else {
            return false;
        }
    }

    /**
     * Same paging flow as the search loader, but without search text. Its empty case also hides
     * the RecyclerView.
     */
    public void getSentAssignmentsUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            tv_total_number_of_results.setVisibility(View.INVISIBLE);
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            Call<ClassSubjectResponse> sentAssignments = apiService.getSentAssignmentsUsingFilter2(client_user_id, class_id, client_batch_id, isAdmin, client_id, type, token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));
            sentAssignments.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    if (response.body() == null || !response.body().getSession_status()) {
                        Utility.logout(ActivityMyAssignments.this, true);
                    } else {
                        ArrayList<Map> result = new ArrayList<>(response.body().getResult());
                        if (currentPage != 1 || result.size() < PAGE_LIMIT) {
                            adapterSavedDrafts.removeLoading();
                        }
                        if (currentPage == 1 && draft_homework_array.size() > 0) {
                            adapterSavedDrafts.clear();
                        }
                        adapterSavedDrafts.addItems(result);

                        //set number of results
                        int count = response.body().getCount();
                        setTotalNumberOfResults(count);

                        // The empty message depends on the list after this response was merged,
                        // not on the size of this page alone.
                        if (draft_homework_array.size() == 0) {
                            tv_no_users.setText("No sent assignments available :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage())
                                adapterSavedDrafts.addLoading();
                            else
                                isLastPage = true;
                            isLoading = false;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }
                    if (currentPage > 1) {
                        currentPage -= 1;
                    }
                    isLoading = false;
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            if (currentPage > 1) {
                currentPage -= 1;
            }
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }
    }

    public void setTotalNumberOfResults(int count) {
        // The count is placed directly before the looked-up text, with no separator added here.
        tv_total_number_of_results.setText(count + getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    private void setAdapter() {
        // linearLayoutManager is stored in a field because setBackdropAnimation hands it to
        // PaginationListener. The adapter gets the shared draft_homework_array and the "sent" and
        // "homework" arguments.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        adapterSavedDrafts = new AdapterSavedDrafts(this, draft_homework_array, "sent", "homework", this);
        rv_student.setAdapter(adapterSavedDrafts);
        rv_student.setLayoutManager(linearLayoutManager);
    }
}
