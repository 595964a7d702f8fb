/*
 * Shows a paged list of offline assignments for the signed-in client, with class and batch filter
 * chips, a search bar and a draggable results panel over a filter backdrop. onCreate reads the
 * session values from shared preferences, wires the views, attaches the adapter and scroll
 * listeners, requests the filter lists and page 1, and then measures the backdrop once layout
 * finishes. The fields currentPage, isLoading, isLastPage, searchText, class_id and
 * client_batch_id feed getAssignmentsUsingFilter. Every search edit, chip tap or chip removal
 * resets paging to page 1 before fetching again. The atTop field is flipped together with the
 * panel toggle in dropDownEvent.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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

import com.github.clans.fab.FloatingActionMenu;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterOfflineTests;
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

public class ActivityOfflineAssignment extends BaseActivity {

    /**
     * Assigned in the constructor, so it holds whichever instance of this screen was constructed
     * last.
     */
    public static Activity fa;

    LinearLayoutManager linearLayoutManager;
    ProgressBar progress_bar_fields;
    AdapterOfflineTests adapterOfflineTests;
    ArrayList<Map> mapArrayListTests;
    RecyclerView rv_student;
    TextView tv_no_users;
    FloatingActionMenu floatingActionMenu;
    /**
     * Tracks the backdrop state and is flipped only inside dropDownEvent, which also clicks the
     * toggle icon. Moving the panel through any other path would let the flag and the panel drift
     * apart. Scroll and search handlers treat false as the state to leave when the user scrolls
     * down or opens search.
     */
    boolean atTop = true;

    String client_client_id, client_user_id;

    /**
     * Overwritten in initFront with the stored preference value before any request uses it.
     */
    String isAdmin = "true";
    String token;

    /**
     * Index into mapArrayClassesWithBatch; setBatches writes it and getForClass reads it.
     */
    int classIndex = 0;
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();
    RelativeLayout rlnsv;
    /**
     * Measured pixel heights, zero until the layout callbacks in setFilterHeight run. The drag
     * bounds in the rl_results touch listener are computed from both values.
     */
    int filters_height;
    int title_bar_height;
    ImageView iv_change_drop_down;
    View backdrop_view;
    TextView tv_total_number_of_results;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_id;
    LinearLayout ll_batch, ll_class;
    RelativeLayout rl_results;
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;
    /**
     * Set when the search bar opens, and checked on close to decide whether paging state must be
     * reset.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * Lower-cased, trimmed search text sent with every list request. It is empty when no search is
     * active.
     */
    String searchText = "";
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    /**
     * A null value means no class or batch filter is sent. filterClicked sets these from the
     * tapped chip, and setFilters or crossClicked clears them.
     */
    String class_id;
    String client_batch_id;

    /**
     * One-based page number for the next list request. It is rolled back by one when a later page
     * fails to load.
     */
    private int currentPage = 1;

    private boolean isLastPage = false;
    private boolean isLoading = false;

    /**
     * Page size sent with each request, and also the threshold below which a first page counts as
     * complete.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    /**
     * Stores the new instance in the static field fa as soon as it is constructed.
     */
    public ActivityOfflineAssignment() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_assignment);

        apiService = retroClient.getApiService(this);

        backdrop_view = findViewById(R.id.layout_background);
        tv_no_users = (TextView) findViewById(R.id.tv_no_user);
        // This same list object is handed to the adapter, and the response handler reads its size
        // after calling the adapter's clear and addItems.
        mapArrayListTests = new ArrayList<>();
        initFront();
        initBackdrop();
        setAdapter();
        setBackdropAnimation();
        getFilters();
        // The first request goes out with empty search text and null class and batch ids, so it
        // fetches the unfiltered first page.
        getAssignmentsUsingFilter();
        // Runs last because the heights are only known after the first layout pass.
        setFilterHeight();

    }

    public void initFront() {
        // When a key is missing, each default is the key's own name, so an absent value reaches
        // the requests as that literal text.
        SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        client_id = sp.getString("client_client_id", "client_client_id");
        isAdmin = sp.getString("isAdmin", "isAdmin");
        token = sp.getString("token", "token");

        tv_total_number_of_results = (TextView) findViewById(R.id.tv_total_number_of_results);
        rlnsv = (RelativeLayout) findViewById(R.id.nsv);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        // The menu button opens the add-assignment screen and passes fromWhere set to "admission".
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(ActivityOfflineAssignment.this, ActivityAddOfflineAssignment.class);
                    intent.putExtra("fromWhere", "admission");
                    startActivity(intent);

            }
        });
        tv_no_users = (TextView) findViewById(R.id.tv_no_user);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);
        rv_student = (RecyclerView) findViewById(R.id.rv_student);
        rl_results = (RelativeLayout) findViewById(R.id.rl_results);
    }

    /**
     * Finds the header controls inside backdrop_view and sets their labels from the strings
     * returned by getActivity for fixed keys. It then wires back, search open and search close,
     * and attaches the text watcher.
     */
    public void initBackdrop() {

        iv_change_drop_down = (ImageView) backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView action_bar_back = (ImageView) backdrop_view.findViewById(R.id.action_bar_back);
        action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getActivity("offline_assignments"));
        TextView tv_class = (TextView) findViewById(R.id.tv_class);
        TextView tv_batch = (TextView) findViewById(R.id.tv_batch);
        tv_class.setText(getActivity("class"));
        tv_batch.setText(getActivity("batch"));
        ll_class = (LinearLayout) backdrop_view.findViewById(R.id.ll_class);
        ll_batch = (LinearLayout) backdrop_view.findViewById(R.id.ll_batch);

        et_search = (EditText) backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_offline_assignments"));
        ll_tool_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);
        ImageView iv_search = (ImageView) backdrop_view.findViewById(R.id.iv_search);
        // Opening search swaps the toolbar for the search bar and shows the keyboard. If the panel
        // is in the non-top state it is toggled back first. The loading footer is removed, and the
        // screen is marked as searching so that closing search resets paging.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (atTop == false)
                    dropDownEvent();
                if (adapterOfflineTests != null) {
                    adapterOfflineTests.removeLoading();
                }
                isSearchFromBackendCalled = true;
            }
        });

        ImageView iv_close_search = (ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        // closeSearchBar sets empty text, which fires the text watcher and refetches page 1
        // unfiltered by text. The block below then clears the paging flags again and leaves search
        // mode.
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
                if (adapterOfflineTests != null) {
                    adapterOfflineTests.removeLoading();
                }
                if (isSearchFromBackendCalled) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                }
            }
        });
        setSearchBar();

    }

    /**
     * Keeps an existing layout manager but builds a new adapter on every call, then plays the
     * slide-in layout animation.
     */
    private void setAdapter() {
        if (linearLayoutManager == null)
            linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        adapterOfflineTests = new AdapterOfflineTests(ActivityOfflineAssignment.this, mapArrayListTests, ActivityOfflineAssignment.this);
        rv_student.setAdapter(adapterOfflineTests);
        rv_student.setLayoutManager(linearLayoutManager);
        runLayoutAnimation(rv_student);
    }

    public void setBackdropAnimation() {

        // Toggles the panel on a fling. In the top state this happens only when item 0 is the
        // first visible item and its top edge sits at 0. In the other state it happens when the
        // last visible position equals the last index of mapArrayListTests. Returning false lets
        // RecyclerView still run its own fling.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_student.getLayoutManager();

                int itemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                View firstVisibleView = layoutManager.findViewByPosition(itemPosition);
                // Treats a missing first view as top 0, so with no visible child only the position
                // check decides.
                int v = firstVisibleView != null ? firstVisibleView.getTop() : 0;

                if (atTop) {
                    if (v == 0 && itemPosition == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (lastItemPosition == mapArrayListTests.size() - 1) {
                        dropDownEvent();
                    }
                }


                return false;
            }
        });

        // PaginationListener calls loadMoreItems when more rows are needed, unless isLoading or
        // isLastPage says otherwise. Setting isLoading before incrementing, for example moving
        // from page 1 to 2, stops further triggers until the response or failure handler clears
        // the flag.
        rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;

                getAssignmentsUsingFilter();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            // Any downward scroll while atTop is false toggles the panel, so scrolling the list
            // brings it out of the filter-showing state.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    if (atTop == false)
                        dropDownEvent();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Lets the user drag rl_results vertically. On press, dY stores the offset between the
        // view's Y and the finger's raw Y. On move, the new Y is applied only within
        // title_bar_height to title_bar_height plus filters_height. For example, with heights of
        // 100 and 300, a move that would put Y at 450 is ignored. Release always toggles via
        // dropDownEvent. Other actions return false and are not consumed.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        dY = rl_results.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (event.getRawY() + dY >= title_bar_height && event.getRawY() + dY <= filters_height + title_bar_height) {
                            rl_results.setY(event.getRawY() + dY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        dropDownEvent();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

    }

    /**
     * Waits for the filters layout and then the title bar layout, and each listener removes itself
     * so the body runs once. Only after both heights are measured does it install the toggle
     * listener, which needs filters_height, and make the first dropDownEvent call, which flips
     * atTop from true to false.
     */
    public void setFilterHeight() {

        final LinearLayout layout_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
        ViewTreeObserver vto = layout_filters.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ViewTreeObserver vto_title_bar = layout_title_bar.getViewTreeObserver();

                vto_title_bar.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
     * Clicks the icon so its installed listener moves the panel, then inverts atTop. Every toggle
     * in this class goes through here so the flag stays paired with the panel.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    /**
     * Binds the toggle icon to NavigationIconClickListener for the rl_results view, with the same
     * drawable for both states and the measured filters_height. It therefore has to run after
     * setFilterHeight has measured the views.
     */
    public void filterButtonClickListener() {
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                ActivityOfflineAssignment.this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter),
                filters_height));
    }

    /**
     * Setting the text to empty fires the watcher in setSearchBar, which resets paging and
     * refetches before the remaining lines hide the keyboard and restore the toolbar.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityOfflineAssignment.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
        searchText = "";
    }

    /**
     * Each text change resets to page 1, clears the flags and refetches. The text is lower-cased
     * in the default locale and trimmed, so "  Maths " is sent as "maths". Edits made before the
     * adapter exists are ignored.
     */
    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapterOfflineTests != null) {
                    searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                    currentPage = 1;
                    isLoading = false;
                    isLastPage = false;
                    getAssignmentsUsingFilter();
                }
            }
        });
    }

    /**
     * Returns false while et_search has not been initialised, so back navigation proceeds
     * normally.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * A focused search field makes back close the search bar instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Loads the class and batch lists from the "class" and "batch" keys of the result map and
     * keeps them in class_array and batch_array, which crossClicked later reuses. A null body or a
     * failure leaves both filter rows unchanged.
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
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds one filter row with a tappable chip per entry, using the class layout for "class"
     * and the subject layout otherwise. Each chip added also nulls the matching id, so redrawing a
     * non-empty row clears that filter, while an empty list leaves the id unchanged. finalI
     * captures the loop index for the click handler.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();

        for (int i = 0; i < arrayList.size(); i++) {
            final int finalI = i;
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            View view;
            if (filterType.equalsIgnoreCase("class")) {
                view = layoutInflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                view = layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            TextView tv_text = (TextView) view.findViewById(R.id.tv_class_name);

            if (filterType.equalsIgnoreCase("class")) {
                tv_text.setText((String) arrayList.get(i).get("class_name"));
                class_id = null;
            } else if (filterType.equalsIgnoreCase("batch")) {
                tv_text.setText((String) arrayList.get(i).get("batch_name"));
                client_batch_id = null;
            }
            tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, ll, arrayList, filterType);
                }
            });

            ll.addView(view);
        }
    }

    /**
     * Replaces the row with just the chosen label plus a cross button, stores the chosen id and
     * refetches from page 1. Ids arrive as Double, so a class id of 12 is sent as "12.0".
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {

        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view;
        if (filterType.equalsIgnoreCase("class")) {
            view = layoutInflater.inflate(R.layout.adapter_object_class_list, ll, false);
        } else {
            view = layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        TextView tv_text = (TextView) view.findViewById(R.id.tv_class_name);

        if (filterType.equalsIgnoreCase("class")) {
            tv_text.setText((String) arrayList.get(i).get("class_name"));
            class_id = String.valueOf((Double) arrayList.get(i).get("class_id"));
            // Choosing a class redraws the batch row from that class's own "batch" list, and that
            // redraw clears any selected batch id when the list is non-empty.
            setFilters(ll_batch, (ArrayList<Map>) arrayList.get(i).get("batch"), "batch");
        } else if (filterType.equalsIgnoreCase("batch")) {
            tv_text.setText((String) arrayList.get(i).get("batch_name"));
            client_batch_id = String.valueOf((Double) arrayList.get(i).get("client_batch_id"));
        }

        // Clearing the row first means only the selected label and the cross remain.
        ll.removeAllViews();
        // Detach the label from its inflated row so it can be added to the filter bar directly
        if (tv_text.getParent() != null) {
            ((ViewGroup) tv_text.getParent()).removeView(tv_text);
        }
        // Gives the selected label the white solid background so it stands apart from the
        // unselected chips.
        tv_text.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_text);
        // The cross chip calls crossClicked with the original list, so the full row can be
        // restored.
        view = layoutInflater.inflate(R.layout.object_cross, ll, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, arrayList, filterType);
            }
        });
        ll.addView(view);

        // Filter changes restart paging, so results are fetched again from the first page.
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        getAssignmentsUsingFilter();
    }

    /**
     * Removing a class chip restores the full batch row from batch_array and drops class_id.
     * Removing a batch chip drops client_batch_id. In both cases the row is redrawn from the
     * original list and page 1 is refetched.
     */
    public void crossClicked(LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        if (filterType.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        } else if (filterType.equalsIgnoreCase("batch")) {
            client_batch_id = null;
        }
        setFilters(ll, arrayList, filterType);
        currentPage = 1;
        isLoading = false;
        isLastPage = false;
        getAssignmentsUsingFilter();
    }

    /**
     * Central loader for the list, which sends the search text, the optional class and batch ids,
     * the page and PAGE_LIMIT. Without a network it rolls currentPage back so the same page is
     * retried later: if loadMoreItems had moved to page 3, it returns to 2.
     */
    public void getAssignmentsUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            // The full-screen spinner is shown only for the first page; later pages rely on the
            // adapter's loading footer.
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
                tv_no_users.setVisibility(View.GONE);
            }

            apiService.getOrSearchOfflineTestsUsingFilter(
                    client_user_id,
                    client_id,
                    isAdmin,
                    client_batch_id,
                    class_id,
                    token,
                    searchText,
                    Integer.toString(currentPage),
                    Integer.toString(PAGE_LIMIT))
                    .enqueue(new Callback<ClassSubjectResponse>() {
                        @Override
                        public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                            if (currentPage == 1)
                                progress_bar_fields.setVisibility(View.GONE);

                            // A null body or a false session status sends the user through
                            // Utility.logout instead of updating the list.
                            if (response.body() != null && response.body().getSession_status()) {
                                ArrayList<Map> arrayList = new ArrayList<>(response.body().getResult());

                                // Drops the loading footer when this is a later page, which
                                // replaces the earlier footer, or when a first page returned fewer
                                // than PAGE_LIMIT rows, as with 7 rows and a limit of 20.
                                if (currentPage != 1 || arrayList.size() < PAGE_LIMIT)
                                    adapterOfflineTests.removeLoading();

                                // A first-page response replaces the current rows instead of
                                // appending to them.
                                if (currentPage == 1 && mapArrayListTests.size() > 0) {
                                    adapterOfflineTests.clear();
                                }
                                adapterOfflineTests.addItems(arrayList);

                                // Shows the server's total count, not the number of rows loaded so
                                // far.
                                setTotalNumberOfResults(response.body().getCount());

                                if (mapArrayListTests.size() == 0) {
                                    tv_no_users.setText("No offline test available");
                                    tv_no_users.setVisibility(View.VISIBLE);
                                    rv_student.setVisibility(View.GONE);
                                } else {
                                    progress_bar_fields.setVisibility(View.GONE);
                                    rv_student.setVisibility(View.VISIBLE);
                                }

                                // Compares the server's next page with the current one. With
                                // current 2 and next 3, a footer is added for more. With next
                                // equal to 2, paging ends. When next or its page is absent,
                                // neither flag is changed here.
                                if (response.body().getNext() != null && response.body().getNext().getPage() != null) {

                                    if (currentPage < response.body().getNext().getPage()) {
                                        adapterOfflineTests.addLoading();
                                    } else {
                                        isLastPage = true;
                                    }
                                    isLoading = false;
                                }
                            } else {
                                // logout
                                Utility.logout(ActivityOfflineAssignment.this, true);
                            }
                        }

                        @Override
                        public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                            // On failure the page counter is rolled back so scrolling retries the
                            // same page, and isLoading is cleared so the listener can trigger
                            // again.
                            t.printStackTrace();
                            if (currentPage == 1) {
                                progress_bar_fields.setVisibility(View.GONE);
                                tv_no_users.setVisibility(View.VISIBLE);
                            }
                            if (currentPage > 1)
                                currentPage--;
                            isLoading = false;

                            Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            if (currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(), getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Appends the text returned by getActivity("results") directly after the number, with no
     * separator added here.
     */
    public void setTotalNumberOfResults(int resultCount) {
        tv_total_number_of_results.setText(resultCount + getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Records pos as classIndex, which getForClass reads, then requests the tests for that class.
     */
    public void setBatches(int pos) {
        classIndex = pos;
        ArrayList<Map> arrayListBatches = new ArrayList<>();
        Map mapAll = new HashMap();
        mapAll.put("client_batch_id", "3412");
        mapAll.put("count", 25);
        mapAll.put("batch_name", "All");
        arrayListBatches.add(mapAll);
        ArrayList<Map> arrayListBatchArray = (ArrayList<Map>) mapArrayClassesWithBatch.get(pos).get("batch_array");
        for (Map map : arrayListBatchArray) {
            arrayListBatches.add(map);
        }
        getForClass();
    }

    /**
     * Reads the class at classIndex, shows the spinner and requests that class's tests. On
     * response it shows the empty message if the result is empty, then hides the spinner and shows
     * the list.
     */
    public void getForClass() {
        String className = (String) mapArrayClassesWithBatch.get(classIndex).get("class_name");
        String classId = String.valueOf((Double) mapArrayClassesWithBatch.get(classIndex).get("class_id"));

        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.INVISIBLE);

        apiService.getOfflineTestsOfClass(
                client_user_id,
                client_client_id,
                isAdmin,
                classId
        )
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        if ((response.body().getResult()).size() == 0) {
                            tv_no_users.setText("No offline test available");
                            tv_no_users.setVisibility(View.VISIBLE);
                        }
                        progress_bar_fields.setVisibility(View.GONE);
                        rv_student.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Shows the spinner and requests the tests of the given batch id. The response handler then
     * updates the visibility of the empty message, spinner and list.
     */
    public void getForBatch(String batchId, String batchName) {
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.INVISIBLE);

        apiService.getOfflineTestsOfBatch(
                client_user_id,
                client_client_id,
                isAdmin,
                batchId
        )
                .enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                        mapArrayListTests = response.body().getResult();
                        for (int i = 0; i <= 10; i++) {
                            Map map = new HashMap();
                            map.put("test_name", "Test two name two");
                            map.put("total_marks", "250");
                            map.put("test_date", "2 Sep 2019");
                            if (i % 2 == 0) {
                                map.put("test_details", "This test was taken as a qualifier for entrance in the school.");
                            }
                            mapArrayListTests.add(map);
                        }
                        if (mapArrayListTests.size() == 0) {
                            tv_no_users.setText("No offline test available");
                            tv_no_users.setVisibility(View.VISIBLE);
                        }
                        progress_bar_fields.setVisibility(View.GONE);
                        rv_student.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Attaches the slide-from-bottom layout animation and then notifies and schedules it, so the
     * current rows animate in on the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

}
