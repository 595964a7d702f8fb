/*
 * Shows the CRM user list from the backend and lets the user narrow it by class and subject
 * filters, search text, and a slide-down backdrop. onCreate reads the session values, binds the
 * front views and the backdrop, starts the filter and user requests, and measures the backdrop
 * last. Choosing or clearing a filter chip sets class_id or client_batch_id and fetches the list
 * again, while search text only filters the adapter already loaded. The static views and the atTop
 * flag are shared with static helpers that switch the toolbar, update counters and collapse the
 * backdrop without an instance.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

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
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterCRM;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the four selection-toolbar icons, dispatched by view id in
 * onClick at the end.
 */
public class ActivityCRM extends BaseActivity implements View.OnClickListener{

    /**
     * Static so the static helpers below can reach these views; they always point at the views of
     * the most recently created instance.
     */
    static ImageView iv_change_drop_down;
    static TextView tv_total_number_of_results, tv_total_selected_count;
    /**
     * Mirrors the state of the drop-down toggle. Every performClick on iv_change_drop_down in this
     * class is paired with a flip of this flag, starting from true.
     */
    static boolean atTop = true;
    View backdrop_view;
    /**
     * Full class and subject lists from getFilters; batch_array is the unrestricted subject list
     * that is restored when the class filter is cleared.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    RecyclerView rv_student;
    TextView tv_no_users;
    LinearLayout ll_class, ll_batch;
    FloatingActionMenu floatingActionMenu;
    ProgressBar progress_bar_fields;
    EditText et_search;
    static LinearLayout ll_tool_bar,ll_search_bar, ll_selection_toolbar;
    AdapterCRM adapterCRM;
    RelativeLayout rlnsv, rl_results;
    /**
     * Static handle to the live instance, assigned in the instance initializer below.
     */
    public static Activity fa;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    int title_bar_height, filters_height;
    static ImageView iv_selection_select_all;
    ImageView iv_selection_cancel, iv_selection_delete, iv_selection_checkout;
    /**
     * class_id and client_batch_id stay null while no class or subject chip is chosen, and are
     * passed as-is to the user request. isAdmin's initial value is replaced by the stored one in
     * initFront.
     */
    String token, client_id, class_id, client_user_id, client_batch_id, client_client_id, isAdmin = "true";
    static boolean allSelected = false;
    int classIndex = 0;
    /**
     * Only mapArrayClassesWithBatch gets an initial list; mapArrayListTests is assigned from each
     * users response.
     */
    ArrayList<Map> mapArrayListTests, mapArrayClassesWithBatch = new ArrayList<>();

    {
        // Runs before the constructor body and before onCreate, so fa is set as soon as the object
        // exists.
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_attachments);

        // atTop is static and outlives earlier instances, so it is reset here before any fling,
        // drag or search handler reads it.
        atTop = true;
        apiService = retroClient.getApiService(this);
        backdrop_view = findViewById(R.id.layout_background);
        tv_no_users = findViewById(R.id.tv_no_user);
        // Order matters: initFront loads client_id and token before both requests use them, and
        // initBackdrop binds et_search and the toolbars that later handlers touch. setFilterHeight
        // goes last because it waits for layout.
        initFront();
        initBackdrop();
        setBackdropAnimation();
        getFilters();
        getAttachmentsUsingFilter();
        setFilterHeight();
    }

    public void initFront() { //places all the widgets of the base frame
        // A missing preference falls back to its own key name as the value.
        SharedPreferences mydata = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = mydata.getString("client_user_id", "client_user_id");
        client_id = mydata.getString("client_client_id", "client_client_id");
        isAdmin = mydata.getString("isAdmin", "isAdmin");
        token = mydata.getString("token", "token");
        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);
        rlnsv = findViewById(R.id.nsv);
        floatingActionMenu = findViewById(R.id.menu);
        // The floating menu is hidden and its click handler does nothing.
        floatingActionMenu.setVisibility(View.GONE);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        rv_student = findViewById(R.id.rv_student);
        rl_results = findViewById(R.id.rl_results);
    }

    public void initBackdrop() { // places all the widgets of backdrop from backdrop layout
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_action_bar_back = backdrop_view.findViewById(R.id.action_bar_back);
        ((TextView)findViewById(R.id.tv_title)).setText("CRM");
        ((TextView)findViewById(R.id.tv_class)).setText(getActivity("class"));
        ((TextView)findViewById(R.id.tv_batch)).setText(getActivity("subject"));
        iv_action_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so a focused search is closed first
                // instead of leaving the screen.
                onBackPressed();
            }
        });
        ll_class = backdrop_view.findViewById(R.id.ll_class);
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);
        et_search = backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_users"));
        ll_tool_bar = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = backdrop_view.findViewById(R.id.ll_search_bar);
        ll_selection_toolbar = backdrop_view.findViewById(R.id.ll_selection_toolbar);
        iv_selection_cancel = findViewById(R.id.iv_selection_cancel);
        iv_selection_delete = findViewById(R.id.iv_selection_delete);
        iv_selection_checkout = findViewById(R.id.iv_selection_checkout);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_delete.setOnClickListener(this);
        iv_selection_checkout.setOnClickListener(this);
        ImageView iv_search = backdrop_view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focuses the field, asks for the soft keyboard and swaps the normal toolbar for
                // the search bar. If atTop is false the backdrop is toggled as well, which leaves
                // atTop true.
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if(atTop == true) { } else {
                    dropDownEvent();
                }
            }
        });
        tv_total_selected_count = backdrop_view.findViewById(R.id.tv_total_selected_count);
        iv_selection_select_all = findViewById(R.id.iv_selection_select_all);
        iv_selection_select_all.setOnClickListener(this);
        ImageView iv_close_search = backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });
        // Needs et_search bound just above, since it attaches the text watcher to it.
        setSearchBar();
    }

    public void setBackdropAnimation() {
        // Flings toggle the backdrop at the ends of the list. When atTop is true this needs the
        // first row at position 0 with its top at 0. When it is false the last item must be
        // visible: with 10 users, lastPosition 9 triggers it. Returning false lets RecyclerView
        // still perform its normal fling.
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                View firstView = linearLayoutManager.findViewByPosition(firstPosition);
                // No row is laid out, for example when the list is empty, so the fling is ignored.
                if (firstView == null) {
                    return false;
                }
                int topRowVerticalPosition = firstView.getTop();
                if(atTop == true) {
                    if (topRowVerticalPosition == 0 && firstPosition == 0) {
                        dropDownEvent();
                    }
                } else {
                    if(lastPosition == ( mapArrayListTests.size() - 1)) {
                        dropDownEvent();
                    }
                }
                return false;
            }
        });
        rv_student.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling the content downward (dy > 0) while atTop is false toggles the
                // backdrop once, which flips atTop to true so later scrolls don't repeat it.
                if(dy > 0) {
                    if(atTop == false) { dropDownEvent(); }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Lets the results panel be dragged by hand. dY keeps the offset between the panel's top
        // and the finger so it doesn't jump to the touch point.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On ACTION_DOWN, records the offset between the panel's Y and the
                        // finger's raw Y.
                        dY = rl_results.getY() - motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The panel only follows the finger between the bottom of the title bar
                        // and the bottom of the filters. With a title bar 56 px and filters 200 px
                        // high, Y is accepted from 56 to 256.
                        if((motionEvent.getRawY() + dY >= title_bar_height) && (motionEvent.getRawY() + dY <= filters_height + title_bar_height)){
                            rl_results.setY(motionEvent.getRawY() + dY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing the panel always toggles the backdrop. The handled actions
                        // return true to keep the gesture; other actions return false.
                        dropDownEvent();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public void setFilterHeight() {
        final LinearLayout layout_filters = backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar = backdrop_view.findViewById(R.id.ll_title_bar);
        // Heights are zero before layout, so measuring waits for the first layout pass of the
        // filters and then of the title bar. Each listener removes itself, so this runs once.
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // layout has happened here; heights can be measured
                layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        layout_title_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        filters_height = layout_filters.getMeasuredHeight();
                        title_bar_height = layout_title_bar.getMeasuredHeight();
                        // The drop-down's click listener only exists after this call, so it must
                        // run before dropDownEvent for the initial toggle to take effect.
                        filterButtonClickListener();
                        dropDownEvent();
                    }
                });
            }
        });
    }

    /**
     * Toggles the backdrop through the icon's click listener and keeps atTop in step with it.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    public void filterButtonClickListener() {
        // The listener gets the results panel and the measured filter height. The same drawable is
        // passed for both the open and the close icon.
        iv_change_drop_down.setOnClickListener(
                new NavigationIconClickListener(
                        this,
                        findViewById(R.id.rl_results),
                        new AccelerateDecelerateInterpolator(),
                        getResources().getDrawable(R.drawable.shr_filter), // Menu open icon
                        getResources().getDrawable(R.drawable.shr_filter), filters_height)); // Menu close icon
    }

    public void closeSearchBar() {
        // Clearing the text also fires the watcher, which resets the adapter filter to an empty
        // query.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(ActivityCRM.this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public void setSearchBar() { // set text watcher
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Nothing happens until the first users response has built an adapter. The query
                // is lowercased in the default locale and trimmed, so "  Ann " is sent as "ann".
                if(adapterCRM != null) {
                    String text = editable.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterCRM.getFilter().filter(text);
                }
            }
        });
    }

    public boolean checkSearchFocus() {
        boolean return_value = false;
        // Reports false while et_search is still unbound.
        if(et_search != null) {
            return_value =  et_search.isFocused();
        }
        return return_value;
    }

    @Override
    public void onBackPressed() {
        // A focused search field takes the first back press: the search is cleared and the normal
        // toolbar returns. Only a later press leaves the screen.
        if(checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(ActivityCRM.this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getFilters() {

        // The result map holds the lists under "class" and "subject", each a list of maps. A null
        // body or a failure leaves both filter rows as they were.
        final Call<SignUpResponse> getFilters = apiService.getFiltersForCRM(client_id);
        getFilters.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null) {
                    return;
                }
                Map map = response.body().getResult();
                class_array = (ArrayList<Map>) map.get("class");
                batch_array = (ArrayList<Map>) map.get("subject");
                setFilters(ll_class,class_array, "class");
                setFilters(ll_batch,batch_array, "subject");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) { }
        });
    }

    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        // Rebuilds the whole row, one chip per entry, with a click handler that receives the
        // chip's index. An empty list leaves the row empty.
        ll.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            TextView textView;
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            View child;
            if(filterType.equalsIgnoreCase("class")) {
                child = layoutInflater.inflate(R.layout.adapter_object_class_list, ll, false);
            } else {
                child = layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false);
            }
            textView = child.findViewById(R.id.tv_class_name);
            if(filterType.equalsIgnoreCase("class")) { //class
                textView.setText((String) arrayList.get(i).get("class_name"));
                // Building the class row clears the class filter, and building the subject row
                // clears the subject filter. This happens inside the loop, so an empty list leaves
                // the current id unchanged.
                class_id = null;
            } else if(filterType.equalsIgnoreCase("subject")) { //subject
                textView.setText((String) arrayList.get(i).get("subject_name"));
                client_batch_id = null;
            }
            // A final copy of i is captured so each chip passes its own index.
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, arrayList, filterType);
                }
            });
            ll.addView(child);
        }
    }

    /**
     * Collapses the row to the chosen chip followed by a cross button, records the chosen id and
     * fetches the users again.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        TextView textView;
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View child;
        if(filterType.equalsIgnoreCase("class")) {
            child = layoutInflater.inflate(R.layout.adapter_object_class_list, ll, false);
        } else {
            child = layoutInflater.inflate(R.layout.adapter_object_subject_list, ll, false);
        }
        textView = child.findViewById(R.id.tv_class_name);
        if(filterType.equalsIgnoreCase("class")) {
            textView.setText((String) arrayList.get(i).get("class_name"));
            // Numbers in these untyped Gson maps arrive as Double, so an id of 3 is sent as "3.0".
            class_id = String.valueOf((Double) arrayList.get(i).get("class_id"));
            // Choosing a class rebuilds the subject row from that class's own "subject" list,
            // which also clears any chosen subject.
            setFilters(ll_batch,(ArrayList<Map>) arrayList.get(i).get("subject"), "subject");
        } else if(filterType.equalsIgnoreCase("subject")) {
            textView.setText((String) arrayList.get(i).get("subject_name"));
            client_batch_id = String.valueOf((Double) arrayList.get(i).get("subject_id"));
        }
        ll.removeAllViews();
        // The chip's text view is taken out of its freshly inflated parent so it can be added to
        // the row directly; the wrapper itself is dropped.
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        textView.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(textView);
        View child2 = layoutInflater.inflate(R.layout.object_cross, ll, false);
        child2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossClicked(ll, arrayList, filterType);
            }
        });
        ll.addView(child2);
        getAttachmentsUsingFilter();
    }

    /**
     * For a class, the full subject row is restored from batch_array and the class filter cleared.
     * For a subject, only the subject filter is cleared. The row is then rebuilt from the list
     * captured when the chip was chosen, and the users are fetched again.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList, String filterType) {
        if(filterType.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "subject");
            class_id = null;
        } else if(filterType.equalsIgnoreCase("subject")) {
            client_batch_id = null;
        }
        setFilters(ll, arrayList,filterType);
        getAttachmentsUsingFilter();
    }

    public void getAttachmentsUsingFilter() {
        // Shows the spinner and hides the empty message while the request runs. The current
        // class_id and client_batch_id are sent, null standing for no filter.
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.GONE);
        final Call<ClassSubjectResponse> getStudentsUsingFilter = apiService.getCRMUsersUsingFilter(client_id, class_id, client_batch_id, token);
        getStudentsUsingFilter.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body only hides the spinner; the list already shown stays.
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                mapArrayListTests = response.body().getResult();
                // The count is prepended to the localized "results" label; 12 users give "12"
                // followed by that label.
                setTotalNumberOfResults((mapArrayListTests.size()) + getActivity("results"));
                if(mapArrayListTests.size() == 0) {
                    tv_no_users.setText("No users available");
                    tv_no_users.setVisibility(View.VISIBLE);
                }
                progress_bar_fields.setVisibility(View.GONE);

                // Every response builds a new adapter, even an empty one, so a later search
                // filters only the latest result.
                adapterCRM = new AdapterCRM (ActivityCRM.this, mapArrayListTests, rv_student);
                rv_student.setAdapter(adapterCRM);
                rv_student.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                runLayoutAnimation(rv_student);
                rv_student.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                // On a network failure the spinner is hidden and an error message replaces the
                // list area.
                progress_bar_fields.setVisibility(View.GONE);
                tv_no_users.setText("Unable to load users");
                tv_no_users.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Static and writing through the static view, so it can be called without an instance.
     */
    public static void setTotalNumberOfResults(String total_results) {
        tv_total_number_of_results.setText(total_results);
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        // The adapter is already set before this is called. notifyDataSetChanged followed by
        // scheduleLayoutAnimation makes the rows slide in from the bottom.
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    public static void setSelectedCount(String total_count) {
        tv_total_selected_count.setText(total_count);
    }

    /**
     * Static counterpart of dropDownEvent. It only acts when atTop is false, so afterwards atTop
     * is always true.
     */
    public static void collapseToolBar() {
        if(atTop == false) {
            iv_change_drop_down.performClick();
            atTop = !atTop;
        }
    }
    /**
     * true puts the selection toolbar in place of the normal one, and false restores it. The
     * search bar is hidden in both cases, and a null argument throws when it is unboxed.
     */
    public static void setToolbar(Boolean setSelectionToolbar) {
        if(setSelectionToolbar == true) {
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_tool_bar.setVisibility(View.GONE);
        } else {
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_tool_bar.setVisibility(View.VISIBLE);
        }
        ll_search_bar.setVisibility(View.GONE);
    }

    /**
     * Resets only the select-all flag and icon; the adapter's selection is left as it is.
     */
    public static void changeSelectAll(Context context) {
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_select_all_black_24dp));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_selection_cancel:
                adapterCRM.cancelSelection();
                setToolbar(false);
                break;
            case R.id.iv_selection_select_all:
                // Select-all works as a toggle. A second press clears the adapter's selection and
                // returns to the normal toolbar, while the first press marks every item and swaps
                // the icon.
                if(allSelected) {
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this,R.drawable.ic_select_all_black_24dp));
                    adapterCRM.cancelSelection();
                    setToolbar(false);
                } else {
                    allSelected = true;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.select_off));
                    adapterCRM.selectAll();
                }
                break;
            case R.id.iv_selection_delete:
                // Deleting and checking out are left to the adapter, which acts on its own
                // selected items.
                adapterCRM.deleteSelected();
                break;
            case R.id.iv_selection_checkout:
                adapterCRM.checkOutSelected();
                break;
        }
    }
}
