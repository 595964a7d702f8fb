/*
 * Shows the list of sent attachments fetched from the server, filtered by class and batch chips on
 * a backdrop panel that the results layer slides over. onCreate reads the stored session values
 * and wires the views. It then requests the filter lists and an unfiltered attachment list. Once
 * layout has measured the filter area and title bar, it attaches the backdrop toggle and fires it
 * once. class_id and client_batch_id are shared state that the chip handlers set or null before
 * each refetch. atTop flips on every backdrop toggle, and the search box filters the current
 * adapter locally without a new request.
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
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterSavedDrafts;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySentAttachments extends BaseActivity {
    EditText et_search;
    ImageView iv_change_drop_down;
    LinearLayout ll_class, ll_batch, ll_tool_bar, ll_search_bar;
    RelativeLayout rlnsv, rl_results;
    /**
     * Filled by getFilters; batch_array keeps the full batch list so crossClicked can restore it
     * after a class chip is cleared.
     */
    ArrayList<Map> class_array = new ArrayList<>();
    ArrayList<Map> batch_array = new ArrayList<>();
    /**
     * class_id and client_batch_id start null, and null is what getAttachmentsUsingFilter sends
     * when that filter is not chosen.
     */
    String isAdmin = "true", class_id, client_batch_id;
    int classIndex = 0;
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<Map>();
    /**
     * Both stay 0 until the layout callback in setFilterHeight measures them; the drag bounds in
     * setBackdropAnimation and the NavigationIconClickListener depend on them.
     */
    int filters_height, title_bar_height;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String client_client_id, client_user_id, client_id, token;
    /**
     * Null until the first successful fetch; replaced wholesale on every later fetch, and read by
     * the fling listener for the last index.
     */
    ArrayList<Map> mapArrayListTests;
    TextView tv_no_users;
    AdapterSavedDrafts adapterSavedDrafts;
    ProgressBar progress_bar_fields;
    RecyclerView rv_student;
    View backdrop_view;
    /**
     * Static so the static setTotalNumberOfResults can reach it; it is assigned in initFront,
     * which must run before that method is called.
     */
    static TextView tv_total_number_of_results;
    /**
     * Starts true and is inverted on every dropDownEvent call, so it tracks how many times the
     * backdrop has been toggled rather than reading the layer's position.
     */
    boolean atTop = true;
    FloatingActionMenu floatingActionMenu;
    /**
     * Set to the instance being constructed, so static access through fa always points at the most
     * recently created screen.
     */
    public static Activity fa;

    public ActivitySentAttachments() {
        fa = this;
    }


    /**
     * Order matters: apiService must exist before the two requests, initFront must run first
     * because it reads the ids and finds the progress bar and list used by the fetch, and
     * setFilterHeight runs last to measure the laid-out backdrop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_attachments);
        apiService = retroClient.getApiService(this);

        // backdrop_view must be found before initBackdrop and setFilterHeight, which look up their
        // children inside it.
        backdrop_view = findViewById(R.id.layout_background);
        tv_no_users = findViewById(R.id.tv_no_user);

        initFront();
        initBackdrop();
        setBackdropAnimation();

        getFilters();
        getAttachmentsUsingFilter();
        setFilterHeight();
    }

    public void initFront() {
        // Each getString default is the key name itself, so a missing key sends that literal text
        // to the server instead of null.
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_id = pref.getString("client_client_id", "client_client_id");
        isAdmin = pref.getString("isAdmin", "isAdmin");
        token = pref.getString("token", "token");

        tv_total_number_of_results = findViewById(R.id.tv_total_number_of_results);

        rlnsv = findViewById(R.id.nsv);
        floatingActionMenu = findViewById(R.id.menu);
        // The menu button opens ActivityAttachment directly instead of expanding the menu, passing
        // "admission" as fromWhere.
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivitySentAttachments.this, ActivityAttachment.class);
                intent.putExtra("fromWhere", "admission");
                startActivity(intent);
            }
        });
        tv_no_users = findViewById(R.id.tv_no_user);
        progress_bar_fields = findViewById(R.id.progress_bar_fields);
        rv_student = findViewById(R.id.rv_student);
        rl_results = findViewById(R.id.rl_results);
    }

    public void initBackdrop() {
        iv_change_drop_down = backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_back = backdrop_view.findViewById(R.id.action_bar_back);

        TextView tv_admission_management = findViewById(R.id.tv_title);
        TextView tv_class_name = findViewById(R.id.tv_class);
        TextView tv_batch_name = findViewById(R.id.tv_batch);

        // Labels are looked up through getActivity with a string key rather than set from fixed
        // resources.
        tv_admission_management.setText(getActivity("attachments"));
        tv_class_name.setText(getActivity("class"));
        tv_batch_name.setText(getActivity("batch"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_class = backdrop_view.findViewById(R.id.ll_class);
        ll_batch = backdrop_view.findViewById(R.id.ll_batch);

        et_search = backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_attachments"));
        ll_tool_bar = backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search = backdrop_view.findViewById(R.id.iv_search);
        // Swaps the toolbar for the search bar and shows the keyboard; if atTop is false, it also
        // toggles the backdrop so the search field is not left under the panel.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
                if (!atTop)
                    dropDownEvent();
            }
        });

        ImageView iv_close_search = backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        setSearchBar();

    }

    /**
     * Three gestures can toggle the backdrop: a fling at either end of the list, a downward
     * scroll, and dragging the results layer directly.
     */
    public void setBackdropAnimation() {
        rv_student.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // The cast relies on the LinearLayoutManager that getAttachmentsUsingFilter
                // installs with each result.
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_student.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                if (firstVisibleView == null)
                    return false;
                int top_view = firstVisibleView.getTop();
                // With atTop true, a fling toggles only when item 0 is at the very top (position
                // 0, top offset 0); otherwise it toggles only when the last item is visible.
                // Returning false lets the RecyclerView still carry out its own fling.
                if (atTop) {
                    if (top_view == 0 && firstVisibleItemPosition == 0)
                        dropDownEvent();
                } else {
                    if (lastVisibleItemPosition == mapArrayListTests.size() - 1)
                        dropDownEvent();
                }
                return false;
            }
        });

        rv_student.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll (dy > 0) while atTop is false toggles the backdrop, so
                // scrolling the list through collapses the panel.
                if (dy > 0)
                    if (!atTop)
                        dropDownEvent();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        // dY is the offset between the layer's top and the finger at ACTION_DOWN, so the layer
        // follows the finger without jumping. Returning true on DOWN is what keeps MOVE and UP
        // events arriving.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        dY = rl_results.getY() - event.getRawY();
                        return true;

                    // Moves are clamped between title_bar_height and title_bar_height +
                    // filters_height; e.g. a title bar of 100 and filters of 300 keep Y within
                    // 100..400, and moves outside that range are ignored.
                    case MotionEvent.ACTION_MOVE:
                        if (event.getRawY() + dY >= title_bar_height
                                && event.getRawY() + dY <= filters_height + title_bar_height)
                            rl_results.setY(event.getRawY() + dY);
                        break;

                    // Releasing always toggles through dropDownEvent, wherever the drag stopped.
                    case MotionEvent.ACTION_UP:
                        dropDownEvent();
                        return true;

                    default:
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * The listeners are nested so both heights are read after a layout pass; each removes itself,
     * so the toggle listener is attached and fired exactly once, after which atTop is false.
     */
    public void setFilterHeight() {
        final LinearLayout layout_filters = backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar = backdrop_view.findViewById(R.id.ll_title_bar);
        layout_filters.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Ensure you call it only once :
                        layout_filters.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        layout_title_bar.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // Ensure you call it only once :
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
     * performClick runs whatever click listener filterButtonClickListener attached, and atTop is
     * inverted on every call whether or not that listener is attached yet.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }

    /**
     * Must be called only after filters_height is measured, because that value is passed in once
     * when the listener is built; the same drawable is used for both states.
     */
    public void filterButtonClickListener() {
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this,
                findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter), // Menu open icon
                getResources().getDrawable(R.drawable.shr_filter), filters_height));
    }


    /**
     * Clearing the text fires afterTextChanged with an empty string, which resets the adapter
     * filter to show every item.
     */
    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The adapter is null before the first successful fetch, so typing earlier is
                // ignored; the text is lowercased with the default locale and trimmed before
                // filtering.
                if (adapterSavedDrafts != null) {
                    String text = editable.toString()
                            .toLowerCase(Locale.getDefault())
                            .trim();
                    adapterSavedDrafts
                            .getFilter()
                            .filter(text);
                }

            }
        });

    }

    /**
     * et_search is only assigned in initBackdrop, so this returns false if called before then.
     */
    public boolean checkSearchFocus() {
        if (et_search != null) {
            return et_search.isFocused();
        }
        return false;
    }

    /**
     * While the search field has focus, back closes the search the same way closeSearchBar does,
     * and only a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The result map holds "class" and "batch" lists that become chips; a response with no body or
     * a failed call leaves the chip rows unchanged.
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
     * Rebuilds one chip per entry, using the class layout for "class" and the other layout for any
     * other type. For each entry it also nulls the matching id, so a non-empty list clears that
     * filter while an empty list only empties the row.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        ll.removeAllViews();

        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
            View view;
            if (filterType.equalsIgnoreCase("class"))
                view = layoutInflaterAndroid.inflate(R.layout.adapter_object_class_list, ll, false);
            else
                view = layoutInflaterAndroid.inflate(R.layout.adapter_object_subject_list, ll, false);

            TextView tv_class_name = view.findViewById(R.id.tv_class_name);

            if (filterType.equalsIgnoreCase("class")) {
                tv_class_name.setText((String) arrayList.get(i).get("class_name"));
                class_id = null;
            } else if (filterType.equalsIgnoreCase("batch")) {
                tv_class_name.setText((String) arrayList.get(i).get("batch_name"));
                client_batch_id = null;
            }

            // The loop index is copied to a final local so the anonymous listener can capture it.
            final int finalI = i;
            tv_class_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterClicked(finalI, ll, arrayList, filterType);
                }
            });
            ll.addView(view);
        }
    }

    /**
     * Replaces the row with the chosen chip plus a cross chip, updates the shared id, and
     * refetches.
     */
    public void filterClicked(int filter_index, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getApplicationContext());
        View view;
        if (filterType.equalsIgnoreCase("class"))
            view = layoutInflaterAndroid.inflate(R.layout.adapter_object_class_list, ll, false);
        else
            view = layoutInflaterAndroid.inflate(R.layout.adapter_object_subject_list, ll, false);


        final TextView tv_class_name = view.findViewById(R.id.tv_class_name);

        if (filterType.equalsIgnoreCase("class")) {
            tv_class_name.setText((String) arrayList.get(filter_index).get("class_name"));
            // The id is read as a Double, so String.valueOf gives a decimal form, e.g. 5 becomes
            // "5.0" as sent to the server.
            class_id = String.valueOf((Double) arrayList.get(filter_index).get("class_id"));
            // Picking a class swaps the batch row for that class's nested "batch" list; if that
            // list is non-empty, setFilters also nulls client_batch_id.
            setFilters(ll_batch, (ArrayList<Map>) arrayList.get(filter_index).get("batch"), "batch");

        } else if (filterType.equalsIgnoreCase("batch")) {
            tv_class_name.setText((String) arrayList.get(filter_index).get("batch_name"));
            client_batch_id = String.valueOf((Double) arrayList.get(filter_index).get("client_batch_id"));
        }
        ll.removeAllViews();
        // The text view is detached from its inflated wrapper because a view can have only one
        // parent; only the text view becomes the chip.
        if (tv_class_name.getParent() != null) {
            ((ViewGroup) tv_class_name.getParent()).removeView(tv_class_name);
        }
        tv_class_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));

        ll.addView(tv_class_name);

        // The cross chip is the only way back to the full list for this row, via crossClicked.
        View view2 = layoutInflaterAndroid.inflate(R.layout.object_cross, ll, false);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                crossClicked(ll, arrayList, filterType);
            }
        });
        ll.addView(view2);

        getAttachmentsUsingFilter();
    }

    /**
     * Clearing the class restores the full batch list, which also nulls client_batch_id when that
     * list is non-empty, then nulls class_id. Clearing a batch nulls only client_batch_id. Either
     * way the row is rebuilt and the list refetched.
     */
    public void crossClicked(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType) {
        if (filterType.equalsIgnoreCase("class")) {
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        } else if (filterType.equalsIgnoreCase("batch")) client_batch_id = null;

        setFilters(ll, arrayList, filterType);

        getAttachmentsUsingFilter();
    }

    /**
     * Sends the current class_id and client_batch_id, or null for either one when it is unset, and
     * shows the progress bar until a response arrives.
     */
    public void getAttachmentsUsingFilter() {
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_users.setVisibility(View.GONE);

        apiService.getAttachmentsUsingFilter(
                client_id,
                client_user_id,
                isAdmin,
                class_id,
                client_batch_id, token).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                Boolean session_status = response.body().getSession_status();
                // A false session status logs the user out through Utility.logout instead of
                // showing results.
                if (session_status) {
                    mapArrayListTests = response.body().getResult();

                    // The count is concatenated directly with the localized label, e.g. 3 and the
                    // "results" text give "3" followed by that label, with no separator added
                    // here.
                    setTotalNumberOfResults(mapArrayListTests.size() + getActivity("results"));

                    if (mapArrayListTests.size() == 0) {
                        tv_no_users.setText("No sent attachments available");
                        tv_no_users.setVisibility(View.VISIBLE);
                    }

                    progress_bar_fields.setVisibility(View.GONE);
                    // A new adapter is built for every response, so any earlier filtering state
                    // lives only in the old adapter.
                    adapterSavedDrafts = new AdapterSavedDrafts(ActivitySentAttachments.this, mapArrayListTests, "sent", "attachment", ActivitySentAttachments.this);
                    rv_student.setAdapter(adapterSavedDrafts);
                    rv_student.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    runLayoutAnimation(rv_student);
                    rv_student.setVisibility(View.VISIBLE);
                } else {
                    Utility.logout(ActivitySentAttachments.this, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
                tv_no_users.setText("Unable to load attachments");
                tv_no_users.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Also makes the count visible, since it starts hidden in the layout.
     */
    public static void setTotalNumberOfResults(String str) {
        tv_total_number_of_results.setText(str);
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    // Layout Animation
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        // Loads the slide-from-bottom layout animation, asks the adapter to rebind, then schedules
        // the animation so items animate in on the next layout.
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
