/*
 * Shows an admin screen that lists users or batches in a paged RecyclerView under a sliding
 * backdrop of filter chips, and can export the loaded users to a PDF. onCreate wires the views,
 * fetches the filter options and asks for the first page of users. After that, filter taps, search
 * text and scroll paging each reset or advance currentPage and then call one of four Retrofit
 * loaders, chosen by usersOrBatches and isSearchFromBackendCalled. All loaders fill one list,
 * mapArrayListStudent, which both adapters are given and which mapUsers is pointed at for the
 * export. The backdrop moves through clicks on iv_change_drop_down, and atTop is flipped on each
 * toggle so the gestures know which way to go.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionBatchList;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdmissionUserList;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the two mode tabs and the download icon are all handled
 * in onClick below.
 */
public class ActivityAdmission extends BaseActivity implements View.OnClickListener {

    /**
     * The selected filter ids and statuses stay null until a chip is tapped, and the loaders send
     * them as they are, so null means no filter. usersOrBatches is compared with "users" or
     * "batches" to pick the adapter, the layout manager and the endpoint.
     */
    String token, client_id, role_id = null, status = null, class_id_user = null, subject_id = null, client_batch_id = null, status_batch = null, class_id_batch = null, client_user_id, usersOrBatches = "users";
    /**
     * Static flag read in onPostResume: when it is true it is reset, a "Refreshing" toast is shown
     * and the user list is reloaded.
     */
    public static boolean userDeleted;

    ApiService apiService;
    ProgressBar progress_bar_fields;
    RetroClient retroClient = new RetroClient();
    TextView tv_no_users, tv_batches, tv_users, tv_total_number_of_results;
    RecyclerView rv_student;
    /**
     * Static reference to the most recently constructed instance, set in the constructor before
     * onCreate runs.
     */
    public static Activity fa;
    /**
     * mapArrayListStudent is the single list handed to whichever adapter is active. mapUsers is
     * pointed at that same list after each load, and createPdf iterates it. The remaining lists
     * hold filter options read from the getFilters response, one Map per option.
     */
    ArrayList<Map> mapArrayListStudent, mapUsers = new ArrayList<>(), role_array = new ArrayList<>(), status_array = new ArrayList<>(), user_class_array = new ArrayList<>(), batch_array = new ArrayList<>(), batch_class_array = new ArrayList<>(), subject_array = new ArrayList<>();
    LinearLayout ll_types, ll_status, ll_user_class, ll_batches, ll_users, ll_batch, ll_batch_class, ll_subject;
    EditText et_search;
    ImageView iv_download;
    /**
     * The role labels come from SharedPreferences, with English defaults. PDFName is both the
     * export file name and the PDF heading, and it changes as class or batch chips are picked or
     * cleared.
     */
    String text_admin, text_teacher, text_student, text_parent, PDFName = "AllUsers.pdf";
    FloatingActionMenu floatingActionMenu;
    FloatingActionButton fabAddUser, fabAddBatch;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    AdapterAdmissionUserList adapterAdmissionUserList;
    AdapterAdmissionBatchList adapterAdmissionBatchList;
    LinearLayout ll_tool_bar, ll_search_bar;
    RelativeLayout rl_results;
    View backdrop_view;
    ImageView iv_change_drop_down;
    /**
     * Flipped by dropDownEvent on each backdrop toggle made through it. It starts true and becomes
     * false after the first toggle in setFilterHeight.
     */
    boolean atTop = true;
    /**
     * Measured pixel heights of the filter panel and the title bar, filled in once layout has run.
     * The drag handler on rl_results keeps the panel between bounds derived from them.
     */
    int filters_height, title_bar_height;
    /**
     * Becomes true once a search request succeeds and is cleared only when the search bar is
     * closed with its close icon. While it is true, paging, filter taps and resumes go to the
     * search endpoints with searchText.
     */
    boolean isSearchFromBackendCalled = false;
    String searchText = "";


    /**
     * Paging state shared by all four loaders. currentPage starts at 1. isLoading is set when a
     * scroll load starts and cleared when a response or failure arrives. isLastPage is set once
     * the server reports no later page.
     */
    private int currentPage = 1;
    private boolean isLastPage = false, isLoading = false;
    /**
     * Page size sent as a string with every list request. On page 1 it is also compared with the
     * result size to decide whether the loading footer is removed.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    /**
     * Stores this instance in the static fa as soon as it is constructed.
     */
    public ActivityAdmission() {
        fa = this;
    }

    /**
     * Order matters here: initFront and initBackdrop look up the views that setAdapter and
     * setBackdropAnimation attach to, and the list must exist before setAdapter hands it to the
     * adapter. The first page of users is requested at once, while the panel heights are read
     * later in setFilterHeight's layout callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission);
        // One ApiService from RetroClient serves every request made on this screen.
        apiService = retroClient.getApiService(this);

        backdrop_view = findViewById(R.id.layout_background);

        mapArrayListStudent = new ArrayList<>();

        initFront();
        initBackdrop();
        setAdapter();
        setBackdropAnimation();
        getFilters();
        getUsersUsingFilter();
        setFilterHeight();
    }

    /**
     * Builds the adapter and scroll paging for the current mode, and both adapters get the same
     * mapArrayListStudent. Each layout manager is created only the first time its mode is used and
     * is then reused. Every call also adds one more scroll listener to rv_student.
     */
    private void setAdapter() {
        if (usersOrBatches.equalsIgnoreCase("users")) {
            if (linearLayoutManager == null)
                linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            adapterAdmissionUserList = new AdapterAdmissionUserList(this, mapArrayListStudent, this);
            rv_student.setAdapter(adapterAdmissionUserList);

            rv_student.setLayoutManager(linearLayoutManager);
            // loadMoreItems marks a load in flight, moves to the next page and asks the endpoint
            // that produced the current list: search or plain filter. isLoading and isLastPage are
            // exposed to PaginationListener through the two overrides below.
            rv_student.addOnScrollListener(new PaginationListener(linearLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    // The page number is raised before the request, and every failure path steps
                    // it back so a retry asks for the same page. For example, if page 3 fails,
                    // currentPage returns to 2 and the next load asks for 3 again.
                    currentPage++;

                    if (isSearchFromBackendCalled)
                        searchForAdmissionUsersOnBackend();
                    else
                        getUsersUsingFilter();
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
                    // Scrolling down while atTop is false toggles the backdrop once and flips
                    // atTop to true, so further downward scrolling does not toggle again.
                    if (dy > 0 && !atTop) {
                        dropDownEvent();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

        } else if (usersOrBatches.equalsIgnoreCase("batches")) {
            if (gridLayoutManager == null)
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), PaginationListener.setNGetVisibleThreshold(2));
            // The batch adapter takes an extra "admin" argument and shares the same backing list
            // as the user adapter.
            adapterAdmissionBatchList = new AdapterAdmissionBatchList(this, mapArrayListStudent, this, "admin");
            rv_student.setAdapter(adapterAdmissionBatchList);

            rv_student.setLayoutManager(gridLayoutManager);
            // Same paging contract as the users branch, but loads go to the batch search or batch
            // filter endpoint.
            rv_student.addOnScrollListener(new PaginationListener(gridLayoutManager) {
                @Override
                protected void loadMoreItems() {
                    isLoading = true;
                    currentPage++;

                    if (isSearchFromBackendCalled)
                        searchForAdmissionBatchesOnBackend();
                    else
                        getBatchesUsingFilter();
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
                    if (dy > 0 && !atTop) {
                        dropDownEvent();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

        }
    }

    /**
     * Reads the session values and role labels from the "Mydata" preferences, then wires the
     * floating menu, the two add buttons and the list views. A missing preference falls back to
     * its key name; for example, an absent token is sent as the string "token".
     */
    public void initFront() {
        SharedPreferences sp = getSharedPreferences("Mydata", 0);
        client_user_id = sp.getString("client_user_id", "client_user_id");
        token = sp.getString("token", "token");
        client_id = sp.getString("client_client_id", "client_client_id");
        text_admin = sp.getString("admin", "Admin");
        text_teacher = sp.getString("teacher", "Teacher");
        text_student = sp.getString("student", "Student");
        text_parent = sp.getString("parent", "Parent");

        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);

        floatingActionMenu = findViewById(R.id.menu);
        // The menu button's own click is replaced so floatingButtonClickAction can attach or
        // detach the mini buttons each time the menu opens or closes.
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingButtonClickAction();
            }
        });

        // Both add buttons are built in code with the application context and are attached to the
        // menu only while it is open.
        fabAddUser = new FloatingActionButton(getApplicationContext());
        fabAddUser.setImageDrawable(getResources().getDrawable(R.drawable.ic_person_add_black_24dp));
        setFABAttributes(fabAddUser, getActivity("add_user"));
        fabAddUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAdmission.this, ActivityAddUser.class);
                // These extras tell both add screens that they were opened from admission and not
                // from the home page.
                intent.putExtra("fromWhere", "admission");
                intent.putExtra("fromHomepage", "false");
                startActivity(intent);
            }
        });

        fabAddBatch = new FloatingActionButton(getApplicationContext());
        fabAddBatch.setImageDrawable(getResources().getDrawable(R.drawable.ic_group_add_black_24dp));
        setFABAttributes(fabAddBatch, getActivity("add_batch"));
        fabAddBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAdmission.this, ActivityAddBatch.class);
                intent.putExtra("fromWhere", "admission");
                intent.putExtra("fromHomepage", "false");
                startActivity(intent);
            }
        });

        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        iv_download = findViewById(R.id.iv_download);

        iv_download.setOnClickListener(this);

        rv_student = findViewById(R.id.rv_student);
        rv_student.setNestedScrollingEnabled(false);
        rl_results = findViewById(R.id.rl_results);
    }

    /**
     * Finds the filter rows, labels and search controls inside the backdrop layout and sets their
     * texts from getActivity keys. It also wires the back, tab, search and close-search actions.
     * setSearchBar is attached last, once et_search has been found.
     */
    public void initBackdrop() {
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);
        ((ImageView) backdrop_view.findViewById(R.id.action_bar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_types = backdrop_view.findViewById(R.id.ll_types);
        ll_status = backdrop_view.findViewById(R.id.ll_status);
        ll_user_class = backdrop_view.findViewById(R.id.ll_class);
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);
        ll_batch_class = backdrop_view.findViewById(R.id.ll_batch_class);
        ll_subject = backdrop_view.findViewById(R.id.ll_subject);

        ((TextView) backdrop_view.findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("client_feature_name"));

        ll_users = backdrop_view.findViewById(R.id.ll_users);
        ll_batches = backdrop_view.findViewById(R.id.ll_batches);

        tv_users = backdrop_view.findViewById(R.id.tv_users);
        tv_batches = backdrop_view.findViewById(R.id.tv_batches);

        tv_users.setText(getActivity("users"));
        tv_batches.setText(getActivity("batches"));

        // Both tabs go to onClick, which switches the mode, rebuilds the adapter, clears the list
        // and reloads.
        tv_users.setOnClickListener(this);
        tv_batches.setOnClickListener(this);

        ((TextView) backdrop_view.findViewById(R.id.tv_class)).setText(getActivity("class"));
        ((TextView) backdrop_view.findViewById(R.id.tv_batch)).setText(getActivity("batch"));
        ((TextView) backdrop_view.findViewById(R.id.tv_type)).setText(getActivity("type"));
        ((TextView) backdrop_view.findViewById(R.id.tv_status)).setText(getActivity("status"));
        ((TextView) backdrop_view.findViewById(R.id.tv_class_2)).setText(getActivity("status"));
        ((TextView) backdrop_view.findViewById(R.id.tv_subject)).setText(getActivity("subject"));

        et_search = backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));

        ll_tool_bar = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = backdrop_view.findViewById(R.id.ll_search_bar);

        ((ImageView) backdrop_view.findViewById(R.id.iv_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);

                if (!atTop) {
                    dropDownEvent();
                }

                if (usersOrBatches.equalsIgnoreCase("users")) {
                    if (adapterAdmissionUserList != null)
                        adapterAdmissionUserList.removeLoading();
                } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                    if (adapterAdmissionBatchList != null)
                        adapterAdmissionBatchList.removeLoading();
                }
            }
        });

        ((ImageView) backdrop_view.findViewById(R.id.iv_close_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();

                if (usersOrBatches.equalsIgnoreCase("users")) {
                    if (adapterAdmissionUserList != null)
                        adapterAdmissionUserList.removeLoading();
                } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                    if (adapterAdmissionBatchList != null)
                        adapterAdmissionBatchList.removeLoading();
                }

                // The search flag is cleared before the reload so that later paging goes to the
                // filter endpoints again.
                if (isSearchFromBackendCalled) {
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;
                    isSearchFromBackendCalled = false;
                    if (usersOrBatches.equalsIgnoreCase("users"))
                        getUsersUsingFilter();
                    else if (usersOrBatches.equalsIgnoreCase("batches"))
                        getBatchesUsingFilter();
                }
            }
        });

        setSearchBar();
    }

    /**
     * Connects flings on the list and drags on the results panel to the backdrop toggle.
     */
    public void setBackdropAnimation() {
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The positions come from the current mode's layout manager: the first and last
                // visible adapter positions, plus the pixel top of the first visible row.
                int pastVisiblesItems = 0, visibleItemCount = 0, offSet = 0;
                if (usersOrBatches.equalsIgnoreCase("users")) {
                    LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) rv_student.getLayoutManager());
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
                    offSet = linearLayoutManager.findViewByPosition(pastVisiblesItems).getTop();
                } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                    GridLayoutManager linearLayoutManager = ((GridLayoutManager) rv_student.getLayoutManager());
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                    visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
                    offSet = linearLayoutManager.findViewByPosition(pastVisiblesItems).getTop();
                }

                // With atTop true, a fling toggles only when position 0 is the first visible row
                // and its top is at 0 px. Otherwise a fling toggles only when the last visible
                // position is the last index; for example, with 20 rows loaded, position 19 must
                // be in view.
                if (atTop) {
                    if (offSet == 0 && pastVisiblesItems == 0) {
                        dropDownEvent();
                    }
                } else {
                    if (visibleItemCount == mapArrayListStudent.size() - 1) {
                        dropDownEvent();
                    }
                }
                // Returning false leaves the fling to RecyclerView's normal handling.
                return false;
            }
        });

        rl_results.setOnTouchListener(new View.OnTouchListener() {
            // Offset between the panel's Y and the finger's raw screen Y at touch-down, kept for
            // the move events of the same gesture.
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //getRawY gets the Y value of the point at which event originated wrt to screen
                //getY gets the Y coordinate of the point at which event occurs wrt to its parent

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        //We just needed the difference between the Y coordinate of the click event and the frame layout
                        dY = rl_results.getY() - event.getRawY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The panel follows the finger only while its new Y stays between
                        // title_bar_height and title_bar_height + filters_height. For example,
                        // with 120 and 480 px, moves are applied from 120 to 600 and ignored
                        // outside that range.
                        if (event.getRawY() + dY >= title_bar_height && event.getRawY() + dY <= (filters_height + title_bar_height)) {
                            rl_results.setY(event.getRawY() + dY);
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Lifting the finger toggles the backdrop once and flips atTop, wherever
                        // the panel was dragged to.
                        dropDownEvent();
                        break;
                    }
                    default:
                        // Down, move and up events are consumed; any other action is passed on.
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Waits for a layout pass of the filter panel and then of the title bar, so their measured
     * heights are real values rather than 0. Each listener removes itself and runs only once.
     * filterButtonClickListener must run before dropDownEvent, because the toggle click needs the
     * listener built with the measured height.
     */
    public void setFilterHeight() {
        LinearLayout layout_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        LinearLayout layout_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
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
                        // This first toggle moves atTop from its initial true to false.
                        dropDownEvent();
                    }
                });
            }
        });
    }

    /**
     * Re-measures the filter panel after a mode switch has shown a different set of rows, rebuilds
     * the toggle listener with the new height, and reloads the list for the new mode. atTop is
     * forced to false and the toggle is clicked directly rather than through dropDownEvent, so
     * atTop stays false after this click.
     */
    public void changeFilterHeight() {
        LinearLayout layout_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                filters_height = layout_filters.getMeasuredHeight();
                filterButtonClickListener();

                if (usersOrBatches.equalsIgnoreCase("users")) {
                    if (isSearchFromBackendCalled)
                        searchForAdmissionUsersOnBackend();
                    else
                        getUsersUsingFilter();
                } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                    if (isSearchFromBackendCalled)
                        searchForAdmissionBatchesOnBackend();
                    else
                        getBatchesUsingFilter();
                }

                atTop = false;
                iv_change_drop_down.performClick();
            }
        });
    }

    /**
     * Keeps atTop in step with the toggle, one flip per click. The click itself runs the
     * NavigationIconClickListener set in filterButtonClickListener.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    /**
     * Replaces the toggle's listener with one that animates rl_results using the current
     * filters_height, so it is rebuilt each time that height is measured. The same drawable is
     * passed for both icon arguments.
     */
    public void filterButtonClickListener() {
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this, findViewById(R.id.rl_results), new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter), // Menu open icon
                getResources().getDrawable(R.drawable.shr_filter), filters_height));
    }

    /**
     * The bar is hidden before the text is cleared, so the TextWatcher's visibility check keeps
     * the emptied text from starting another search.
     */
    public void closeSearchBar() {
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_users:
                et_search.setHint(getActivity("search_for_users"));
                // The mode must change before setAdapter, which picks the adapter and layout
                // manager from usersOrBatches. The shared list is cleared after that, and paging
                // is reset before changeFilterHeight starts the reload.
                usersOrBatches = "users";
                ll_batches.setVisibility(View.GONE);
                ll_users.setVisibility(View.VISIBLE);
                tv_users.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
                tv_batches.setBackground(null);
                // The PDF download icon is visible only in users mode.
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

            case R.id.tv_batches:
                et_search.setHint(getActivity("search_for_batches"));
                usersOrBatches = "batches";
                ll_users.setVisibility(View.GONE);
                ll_batches.setVisibility(View.VISIBLE);
                tv_users.setBackground(null);
                tv_batches.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
                // In batches mode the download icon is hidden, so the export is reachable only
                // from the users list.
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

            case R.id.iv_download:
                showDialog();
                break;
        }
    }

    /**
     * Toggles the floating menu by attaching or detaching the two mini buttons and adjusting the
     * padding. Each padding value is dp converted to px as dp * density + 0.5, then truncated; for
     * example, density 2.0 turns 10 dp into 20 px and 20 dp into 40 px.
     */
    public void floatingButtonClickAction() {
        final float scale = getResources().getDisplayMetrics().density;
        if (!floatingActionMenu.isOpened()) {
            floatingActionMenu.addMenuButton(fabAddUser);
            floatingActionMenu.addMenuButton(fabAddBatch);

            floatingActionMenu.setPadding((int) (10 * scale + 0.5f), (int) (20 * scale + 0.5f), (int) (10 * scale + 0.5f), (int) (10 * scale + 0.5f));

            floatingActionMenu.open(true);
        } else {
            floatingActionMenu.removeAllMenuButtons();

            floatingActionMenu.setPadding((int) (20 * scale + 0.5f), (int) (20 * scale + 0.5f), (int) (16 * scale + 0.5f), (int) (12 * scale + 0.5f));

            floatingActionMenu.close(true);
        }
    }

    /**
     * All three colour states are white, and the label text is the one getActivity returns for the
     * key passed in.
     */
    public void setFABAttributes(FloatingActionButton fab, String label) {
        fab.setLabelText(label);
        fab.setButtonSize(FloatingActionButton.SIZE_MINI);
        fab.setColorPressed(getResources().getColor(R.color.white));
        fab.setColorNormal(getResources().getColor(R.color.white));
        fab.setColorRipple(getResources().getColor(R.color.white));
    }

    /**
     * Each text change restarts paging at page 1 and queries the search endpoint for the current
     * mode, but only while the search bar is visible and that mode's adapter exists. The text is
     * lower-cased with the default locale and trimmed, so "  Ana " is sent as "ana".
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
                searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                if (ll_search_bar.getVisibility() == View.VISIBLE && usersOrBatches.equalsIgnoreCase("users")) {
                    if (adapterAdmissionUserList != null) {
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchForAdmissionUsersOnBackend();
                    }
                } else if (ll_search_bar.getVisibility() == View.VISIBLE && usersOrBatches.equalsIgnoreCase("batches")) {
                    if (adapterAdmissionBatchList != null) {
                        currentPage = 1;
                        isLastPage = false;
                        isLoading = false;
                        searchForAdmissionBatchesOnBackend();
                    }
                }
            }
        });
    }

    /**
     * Requests one page of users matching searchText plus the selected class, status, batch and
     * role, with null for any filter not chosen. Without a network connection no request is sent:
     * paging is stepped back and isLoading cleared so a later scroll can try again.
     */
    private void searchForAdmissionUsersOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1) {
                // The full-screen progress bar is used only for page 1; later pages show only the
                // adapter's loading footer.
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            apiService.searchUserInAdmission(class_id_user, client_id, status, client_batch_id, role_id, token, searchText,
                    Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    // A null body or a false session status logs the user out instead of updating
                    // the list.
                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> mapResult = new ArrayList<>(response.body().getResult());

                        // The footer is removed on every page after the first, and on page 1 when
                        // fewer than PAGE_LIMIT rows came back. For example, with a limit of 20, a
                        // first page of 7 rows removes it.
                        if (currentPage != 1 || mapResult.size() < PAGE_LIMIT)
                            adapterAdmissionUserList.removeLoading();

                        // Page 1 replaces the list, so any earlier rows are cleared before adding;
                        // later pages append.
                        if (currentPage == 1 && mapArrayListStudent.size() > 0)
                            adapterAdmissionUserList.clear();
                        // Marks search mode so that paging, filter taps and resumes keep using the
                        // search endpoint.
                        isSearchFromBackendCalled = true;
                        adapterAdmissionUserList.addItems(mapResult);
                        // mapUsers now refers to the same list object, so the PDF export reads the
                        // rows that are shown.
                        mapUsers = mapArrayListStudent;

                        setTotalNumberOfResults(response.body().getCount());

                        // When nothing is loaded, the empty-state text replaces the list.
                        if (mapArrayListStudent.size() == 0) {
                            tv_no_users.setText("No entries found :(");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_student.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_student.setVisibility(View.VISIBLE);
                        }

                        // When the response names a next page greater than currentPage, a loading
                        // footer is added for the next scroll load; otherwise this is the last
                        // page. For example, currentPage 2 with next page 3 adds a footer, and
                        // next page 2 sets isLastPage. isLoading is reset only inside this block.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterAdmissionUserList.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(ActivityAdmission.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    // On failure the page counter steps back, never below 1, and isLoading is
                    // cleared so the same page can be requested again.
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

    /**
     * Same flow as the user search, but for batches, filtered by class, subject and a translated
     * status.
     */
    private void searchForAdmissionBatchesOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            String batch_status = "";
            // The chip value is translated for the batch endpoints: "pending" is sent as
            // "inactive", "active" as "active", and any other value or no selection as an empty
            // string.
            if (!TextUtils.isEmpty(status_batch)) {
                if (status_batch.equalsIgnoreCase("pending"))
                    batch_status = "inactive";
                else if (status_batch.equalsIgnoreCase("active"))
                    batch_status = "active";
            } else
                batch_status = "";
            apiService.searchBatchesInAdmission(client_user_id, class_id_batch, client_id, subject_id, batch_status, searchText,
                    Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> mapResult = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || mapResult.size() < PAGE_LIMIT)
                            adapterAdmissionBatchList.removeLoading();

                        if (currentPage == 1 && mapArrayListStudent.size() > 0)
                            adapterAdmissionBatchList.clear();
                        isSearchFromBackendCalled = true;
                        adapterAdmissionBatchList.addItems(mapResult);
                        // mapUsers is re-pointed here too, although the export is offered only in
                        // users mode.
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

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterAdmissionBatchList.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(ActivityAdmission.this, true);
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

    /**
     * The label is the number followed directly by the text getActivity returns for "results".
     * Mode switches show 0 until the reload answers.
     */
    public void setTotalNumberOfResults(int number) {
        tv_total_number_of_results.setText(number + getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches all filter option lists in one call and builds the role, status, batch, user-class
     * and batch-class rows from it. The subject row is built only when a class chip is picked or
     * cleared in batches mode. On failure nothing happens, so no rows are built.
     */
    public void getFilters() {
        apiService.getFilters(client_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() != null) {
                    Map map_result = response.body().getResult();
                    // Each key of the result map holds a list of option maps and is cast
                    // unchecked.
                    role_array = (ArrayList<Map>) map_result.get("role");
                    status_array = (ArrayList<Map>) map_result.get("status");
                    user_class_array = (ArrayList<Map>) map_result.get("class");
                    batch_array = (ArrayList<Map>) map_result.get("batch");

                    setFilters(ll_types, role_array, "role");
                    setFilters(ll_status, status_array, "status");
                    setFilters(ll_batch, batch_array, "batch");
                    setFilters(ll_user_class, user_class_array, "class");

                    // subject_array is kept so crossClicked can restore the full subject row when
                    // a class chip is removed.
                    batch_class_array = (ArrayList<Map>) map_result.get("class");
                    subject_array = (ArrayList<Map>) map_result.get("subject");

                    // The batch-class row is filled from status_array under the "status" type, so
                    // its chips set status or status_batch.
                    setFilters(ll_batch_class, status_array, "status");
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds one filter row with a chip per option and clears that filter's current selection,
     * so a call both shows every option and deselects. Class chips use a different item layout.
     * Each chip's click passes its index to filterClicked, together with the same row, list and
     * type.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();

        for (int i = 0; i < arrayList.size(); i++) {
            final int finalI = i;
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View temp;
            if (filterType.equalsIgnoreCase("class"))
                temp = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
            else
                temp = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            TextView tv = temp.findViewById(R.id.tv_class_name);
            if (filterType.equalsIgnoreCase("role")) {
                // Role names Student, Teacher, Parent and Admin, in any case, are shown with the
                // labels from preferences; any other role name is shown as sent.
                if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Student"))
                    tv.setText(text_student);
                else if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Teacher"))
                    tv.setText(text_teacher);
                else if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Parent"))
                    tv.setText(text_parent);
                else if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Admin"))
                    tv.setText(text_admin);
                else
                    tv.setText((String) arrayList.get(i).get("role"));
                role_id = null;
            } else if (filterType.equalsIgnoreCase("status")) {
                tv.setText((String) arrayList.get(i).get("key"));
                // Which field gets cleared is decided by comparing usersOrBatches with "users" or
                // "batch".
                if (usersOrBatches.equalsIgnoreCase("users"))
                    status = null;
                else if (usersOrBatches.equalsIgnoreCase("batch"))
                    status_batch = null;
            } else if (filterType.equalsIgnoreCase("class")) {
                tv.setText((String) arrayList.get(i).get("class_name"));
                if (usersOrBatches.equalsIgnoreCase("users"))
                    class_id_user = null;
                else if (usersOrBatches.equalsIgnoreCase("batch")) {
                    class_id_batch = null;
                }
            } else if (filterType.equalsIgnoreCase("batch")) {
                tv.setText((String) arrayList.get(i).get("batch_name"));
                client_batch_id = null;
            } else if (filterType.equalsIgnoreCase("subject")) {
                tv.setText((String) arrayList.get(i).get("subject_name"));
                subject_id = null;
            }
            // finalI captures the loop index for the click handler.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, arrayList, filterType);
                }
            });
            ll.addView(temp);
        }
    }

    /**
     * Shows the chosen option as the only chip in its row, followed by a cross that clears it. It
     * stores the option's id in the matching filter field and reloads page 1. Ids are read as
     * Double, so String.valueOf gives text such as "7.0" for 7.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View temp;
        if (filterType.equalsIgnoreCase("class"))
            temp = inflater.inflate(R.layout.adapter_object_class_list, ll, false);
        else
            temp = inflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        TextView tv = temp.findViewById(R.id.tv_class_name);
        if (filterType.equalsIgnoreCase("role")) {
            if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Student"))
                tv.setText(text_student);
            else if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Teacher"))
                tv.setText(text_teacher);
            else if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Parent"))
                tv.setText(text_parent);
            else if (((String) arrayList.get(i).get("role")).equalsIgnoreCase("Admin"))
                tv.setText(text_admin);
            else
                tv.setText((String) arrayList.get(i).get("role"));
            role_id = String.valueOf(((Double) arrayList.get(i).get("role_id")));
        } else if (filterType.equalsIgnoreCase("status")) {
            tv.setText((String) arrayList.get(i).get("key"));
            if (usersOrBatches.equalsIgnoreCase("users"))
                status = ((String) arrayList.get(i).get("value"));
            else if (usersOrBatches.equalsIgnoreCase("batches"))
                status_batch = ((String) arrayList.get(i).get("value"));
        } else if (filterType.equalsIgnoreCase("class")) {
            // Picking a class names the export; for example, class_name "10" gives
            // "Class10Users.pdf". It also narrows the dependent row: that class's batches in users
            // mode, or its subjects in batches mode.
            PDFName = "Class" + ((String) arrayList.get(i).get("class_name")) + "Users.pdf";
            tv.setText((String) arrayList.get(i).get("class_name"));
            if (usersOrBatches.equalsIgnoreCase("users")) {
                class_id_user = String.valueOf(((Double) arrayList.get(i).get("class_id")));
                setFilters(ll_batch, (ArrayList<Map>) arrayList.get(i).get("batch"), "batch");
            } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                class_id_batch = String.valueOf(((Double) arrayList.get(i).get("class_id")));
                setFilters(ll_subject, (ArrayList<Map>) arrayList.get(i).get("subject"), "subject");
            }
        } else if (filterType.equalsIgnoreCase("batch")) {
            // Picking a batch names the export after it; for example, "Morning" gives
            // "MorningUsers.pdf".
            PDFName = ((String) arrayList.get(i).get("batch_name")) + "Users.pdf";
            tv.setText((String) arrayList.get(i).get("batch_name"));
            client_batch_id = String.valueOf(((Double) arrayList.get(i).get("client_batch_id")));
        } else if (filterType.equalsIgnoreCase("subject")) {
            tv.setText((String) arrayList.get(i).get("subject_name"));
            subject_id = String.valueOf(((Double) arrayList.get(i).get("subject_id")));
        }
        // The row is emptied before the chip is added. tv is first detached from its inflated
        // parent, because a view that already has a parent cannot be added to another ViewGroup.
        ll.removeAllViews();
        if (tv.getParent() != null)
            ((ViewGroup) tv.getParent()).removeView(tv);
        tv.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv);

        View cross = inflater.inflate(R.layout.object_cross, ll, false);
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossClicked(ll, arrayList, filterType);
            }
        });
        ll.addView(cross);

        // Paging restarts so the response replaces the list. The endpoint is chosen by
        // isSearchFromBackendCalled and the mode.
        currentPage = 1;
        isLastPage = false;
        isLoading = false;

        if (isSearchFromBackendCalled) {
            if (usersOrBatches.equalsIgnoreCase("users")) {
                searchForAdmissionUsersOnBackend();
            } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                searchForAdmissionBatchesOnBackend();
            }
        } else {
            if (usersOrBatches.equalsIgnoreCase("users")) {
                getUsersUsingFilter();
            } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                getBatchesUsingFilter();
            }
        }
    }

    /**
     * Clears the selection for this filter type, rebuilds the row with all its options, and
     * reloads page 1 from the endpoint in use. Clearing a class also restores the full batch or
     * subject row and, in users mode, the default export name.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList, String filterType) {
        if (filterType.equalsIgnoreCase("role")) {
            role_id = null;
        } else if (filterType.equalsIgnoreCase("status")) {
            if (usersOrBatches.equalsIgnoreCase("users"))
                status = null;
            else if (usersOrBatches.equalsIgnoreCase("batches"))
                status_batch = null;
        } else if (filterType.equalsIgnoreCase("class")) {
            if (usersOrBatches.equalsIgnoreCase("users")) {
                PDFName = "AllUsers.pdf";
                setFilters(ll_batch, batch_array, "batch");
                class_id_user = null;
            } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                setFilters(ll_subject, subject_array, "subject");
                class_id_batch = null;
            }
        } else if (filterType.equalsIgnoreCase("batch")) {
            // Removing a batch chip names the export "AllUsers.pdf" if no user class is picked,
            // otherwise "ClassUsers.pdf" without the class name.
            if (class_id_user == null)
                PDFName = "AllUsers.pdf";
            else
                PDFName = "ClassUsers.pdf";
            client_batch_id = null;
        } else if (filterType.equalsIgnoreCase("subject"))
            subject_id = null;
        // setFilters also resets the field for this type to null, so the row and the query agree
        // before the reload.
        setFilters(ll, arrayList, filterType);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;

        if (isSearchFromBackendCalled) {
            if (usersOrBatches.equalsIgnoreCase("users")) {
                searchForAdmissionUsersOnBackend();
            } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                searchForAdmissionBatchesOnBackend();
            }
        } else {
            if (usersOrBatches.equalsIgnoreCase("users")) {
                getUsersUsingFilter();
            } else if (usersOrBatches.equalsIgnoreCase("batches")) {
                getBatchesUsingFilter();
            }
        }
    }

    /**
     * Only batches mode reloads here, through the search or filter endpoint as currently used;
     * users mode reloads in onPostResume when userDeleted is set. The screen starts in users mode,
     * so onCreate's first load is not repeated here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (usersOrBatches.equalsIgnoreCase("batches")) {
            if (isSearchFromBackendCalled) {
                searchForAdmissionBatchesOnBackend();
            } else {
                getBatchesUsingFilter();
            }
        }
    }

    /**
     * Loads one page of batches with the selected class, subject and translated status. It has the
     * same footer, empty-state, paging and logout handling as the search loaders, but it never
     * sets isSearchFromBackendCalled.
     */
    public void getBatchesUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            String batch_status = "";
            if (!TextUtils.isEmpty(status_batch)) {
                if (status_batch.equalsIgnoreCase("pending"))
                    batch_status = "inactive";
                else if (status_batch.equalsIgnoreCase("active"))
                    batch_status = "active";
            } else
                batch_status = "";
            apiService.getBatchesUsingFilter2(client_user_id, class_id_batch, client_id, subject_id, batch_status, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT)
            ).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> mapResult = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || mapResult.size() < PAGE_LIMIT)
                            adapterAdmissionBatchList.removeLoading();

                        if (currentPage == 1 && mapArrayListStudent.size() > 0)
                            adapterAdmissionBatchList.clear();
                        adapterAdmissionBatchList.addItems(mapResult);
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

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterAdmissionBatchList.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(ActivityAdmission.this, true);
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

    /**
     * Loads one page of users for the selected class, status, batch and role, with the same
     * handling as the other loaders. client_user_id is sent as the last argument here but is not
     * passed to the user search call.
     */
    public void getUsersUsingFilter() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            if (currentPage == 1) {
                progress_bar_fields.setVisibility(View.VISIBLE);
            }
            apiService.getUsersUsingFilter2(class_id_user, client_id, status, client_batch_id, role_id, token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT), client_user_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                    if (currentPage == 1) {
                        progress_bar_fields.setVisibility(View.GONE);
                    }

                    if (response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> mapResult = new ArrayList<>(response.body().getResult());

                        if (currentPage != 1 || mapResult.size() < PAGE_LIMIT)
                            adapterAdmissionUserList.removeLoading();

                        if (currentPage == 1 && mapArrayListStudent.size() > 0)
                            adapterAdmissionUserList.clear();
                        adapterAdmissionUserList.addItems(mapResult);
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

                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterAdmissionUserList.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    } else {
                        Utility.logout(ActivityAdmission.this, true);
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

    /**
     * Back first closes a focused search by running the close icon's handler, which may reload the
     * list. Only when the search field is not focused does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus() == true) {
            backdrop_view.findViewById(R.id.iv_close_search).performClick();
        } else
            super.onBackPressed();
    }

    /**
     * Returns false until initBackdrop has found the field.
     */
    public boolean checkSearchFocus() {
        if (et_search != null)
            return et_search.isFocused();
        else
            return false;
    }

    /**
     * Runs after each resume. The static flag is reset before the reload, so one set flag causes
     * one refresh. The reload keeps the current currentPage and the endpoint chosen by
     * isSearchFromBackendCalled.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (userDeleted) {
            userDeleted = false;
            Toast.makeText(this, "Refreshing", Toast.LENGTH_SHORT).show();
            if (isSearchFromBackendCalled) {
                searchForAdmissionUsersOnBackend();
            } else {
                getUsersUsingFilter();
            }
        }
    }

    /**
     * Builds a confirm dialog around a padded text view. Its Download button starts the permission
     * check that leads to createPdf, then dismisses the dialog.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityAdmission.this);

        LinearLayout layout = new LinearLayout(ActivityAdmission.this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView tv = new TextView(ActivityAdmission.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv.setText(getActivity("wish_to_download_pdf"));
        tv.setTextSize(18);
        tv.setPadding(70, 50, 70, 0);
        tv.setLayoutParams(params);
        layout.addView(tv);

        builder.setView(layout);

        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getActivity("download"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkForReadPermission();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE. When it is granted, createPdf runs at once. Otherwise only
     * the request is made, with request code 123, and no PDF is written in this call.
     */
    public void checkForReadPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        } else {
            createPdf();
        }
    }

    /**
     * Asks for read and write storage access together, unless the device is below Lollipop or both
     * are already held. The request is asynchronous, so createPdf carries on without waiting for
     * the answer.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Writes the loaded users in mapUsers as a four-column table under PDFName in Downloads, with
     * a heading and a watermark on each page. It then registers the file with DownloadManager and
     * shows a toast. The rows are only the pages loaded so far, not every match on the server.
     */
    public void createPdf() {
        requestAppPermissions();
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();
        try {
            // The public Downloads directory is created if it does not exist. FileOutputStream
            // overwrites an existing file with the same name.
            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
            if (!root.exists()) {
                root.mkdirs(); // this will create folder.
            }
            File dest = new File(root, PDFName);
            try {
                PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(dest));
                // The Watermark page event draws on each page as it is finished.
                docWriter.setPageEvent(new Watermark());
                //open the document for writing
                document.open();

                Paragraph p = new Paragraph();
                p.add("\n");
                document.add(p);

                // setHeaderRows(1) makes the first row, the four titles, repeat at the top of
                // every page the table spans.
                PdfPTable table = new PdfPTable(4);

                table.addCell("Name");
                table.addCell("Parent Contact");
                table.addCell("Unique ID");
                table.addCell("Contact");

                table.setHeaderRows(1);

                //set the color of font
                Font catFont = new Font(Font.FontFamily.HELVETICA, 20, Font.BOLD, BaseColor.BLACK);
                // The heading is PDFName itself, for example "AllUsers.pdf", in 20 pt bold
                // Helvetica, followed by blank lines.
                document.add(new Chunk(PDFName + "\n\n\n", catFont));
                catFont = new Font(Font.FontFamily.HELVETICA, 12, Font.BOLD, BaseColor.BLACK);
                for (int i = 0; i < mapUsers.size(); i++) {
                    Chunk c2 = new Chunk((i + 1) + ".  ", catFont);

                    // pin is read as a Double and shown as an int, so 4821.0 becomes 4821; a null
                    // pin prints "null".
                    Double pin = (Double) mapUsers.get(i).get("pin");

                    p = new Paragraph();
                    p.add("\n");
                    p.add(c2);
                    p.add((String) mapUsers.get(i).get("first_name") + " " + (String) mapUsers.get(i).get("last_name"));

                    p.add(", Unique ID =  " + (pin != null ? (Integer.valueOf(pin.intValue())) : "null"));

                    // role_id holds comma-separated ids. Ids 1 to 4 map to the student, parent,
                    // teacher and admin labels, and any other id adds nothing. For example, "1,3"
                    // builds " Student, Teacher" with the default labels, which is appended to p.
                    String role_names = (String) mapUsers.get(i).get("role_id");
                    String[] role_id_array = new String[]{};
                    if (role_names != null)
                        role_id_array = role_names.split(",");
                    StringBuilder role = new StringBuilder();
                    role.append(" ");
                    for (String role_id_string : role_id_array) {
                        switch (role_id_string) {
                            case "1":
                                role.append(text_student);
                                break;
                            case "2":
                                if (role.toString().equals(" ")) {
                                    role.append(text_parent);
                                } else {
                                    role.append(", ").append(text_parent);
                                }
                                break;
                            case "3":
                                if (role.toString().equals(" ")) {
                                    role.append(text_teacher);
                                } else {
                                    role.append(", ").append(text_teacher);
                                }
                                break;
                            case "4":
                                if (role.toString().equals(" ")) {
                                    role.append(text_admin);
                                } else {
                                    role.append(", ").append(text_admin);
                                }
                                break;
                        }
                    }

                    p.add(", User type =  " + role);

                    table.addCell((String) mapUsers.get(i).get("first_name") + " " + (String) mapUsers.get(i).get("last_name"));
                    // String.valueOf turns a null parent_contact into the text "null".
                    table.addCell(String.valueOf(mapUsers.get(i).get("parent_contact")));
                    table.addCell(String.valueOf((pin != null ? (Integer.valueOf(pin.intValue())) : "null")));
                    table.addCell((String) mapUsers.get(i).get("contact"));
                }
                // Closing the document flushes it to the file. A DocumentException raised while
                // building it is shown as a toast.
                document.add(table);
                document.close();
            } catch (DocumentException d) {
                Toast.makeText(this, d.toString(), Toast.LENGTH_SHORT).show();
                d.printStackTrace();
            }

            // This registration comes after the inner try/catch, so it runs even when iText threw
            // a DocumentException. The final true asks the system to show a notification for the
            // completed download.
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.addCompletedDownload(dest.getName(), dest.getName(), true, "application/pdf", dest.getAbsolutePath(), dest.length(), true);
            Toast.makeText(this, PDFName + " is downloaded in you downloads directory.", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // An IOException, such as one from opening the output stream, is only logged, and no
            // toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Page event that draws a large 60 pt light-grey phrase on the layer under the page content,
     * so the table text prints over it.
     */
    public class Watermark extends PdfPageEventHelper {
        protected Phrase watermark = new Phrase("Ingenium", new Font(Font.FontFamily.HELVETICA, 60, Font.NORMAL, BaseColor.LIGHT_GRAY));

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            super.onEndPage(writer, document);
            // showTextAligned takes x and y in PDF points and a rotation in degrees, here 298, 421
            // and 45, and centres the phrase on that point.
            ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER, watermark, 298, 421, 45);
        }
    }

}
