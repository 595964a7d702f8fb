/*
 * Shows a teacher's list of uploaded videos, filtered by class and batch, under a backdrop panel
 * of filter chips that can be dragged or flung open and closed. onCreate reads the saved session
 * values, binds the views, fetches the filter lists and the first video list, then waits for
 * layout to measure the filter area before wiring the drop-down toggle. Picking or clearing a
 * class or batch chip sets class_id or client_batch_id and refetches the videos through
 * getVideosUsingFilter, which rebuilds the adapter. The boolean atTop is shared by the fling,
 * scroll, touch and search handlers, and every toggle goes through dropDownEvent so that it stays
 * in step with the panel.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterVideo;
import com.gardanex.ingenium.yourcoaching.Helper.NavigationIconClickListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVideoTeacher extends BaseActivity {
    String client_user_id, client_id, token;
    ImageView iv_change_drop_down;
    View backdrop_view;
    TextView tv_no_videos;
    LinearLayout ll_class, ll_batch, ll_tool_bar, ll_search_bar;
    EditText et_search;
    RecyclerView rv_video;
    ArrayList<Map> class_array = new ArrayList<>(),
            batch_array = new ArrayList<>();
    /**
     * Static handle to the most recently constructed instance, assigned in the constructor.
     */
    public static Activity fa;
    ProgressBar progress_bar_fields;
    RelativeLayout rlnsv, rl_results;
    int filters_height, title_bar_height;
    String isAdmin = "true", class_id,
            client_batch_id;
    AdapterVideo adapterVideo;
    ApiService apiService;
    /**
     * Static so that setTotalNumberOfResults can be called without an instance; it holds whichever
     * view initFront bound last.
     */
    static TextView tv_total_number_of_results;
    String client_client_id;
    FloatingActionMenu floatingActionMenu;
    /**
     * Null until the first successful video response, then replaced on every refetch.
     */
    ArrayList<Map> mapArrayListVideos;
    int classIndex = 0;
    ArrayList<Map> mapArrayClassesWithBatch = new ArrayList<>();

    RetroClient retroClient = new RetroClient();
    /**
     * Tracks which of the two backdrop positions the results panel is in; dropDownEvent flips it
     * once per toggle, so it must never be changed anywhere else.
     */
    boolean atTop = true;

    /**
     * Publishes this instance through the static fa as soon as the object exists, before onCreate
     * runs.
     */
    public ActivityVideoTeacher() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_teacher);

        // The order below matters: initFront binds rv_video and rl_results, which
        // setBackdropAnimation uses, and initBackdrop binds iv_change_drop_down, which
        // setFilterHeight and dropDownEvent need. Both network calls are asynchronous, so the
        // filter chips and the video list can arrive in either order.
        apiService = retroClient.getApiService(this);

        backdrop_view = findViewById(R.id.layout_background);
        initFront();
        initBackdrop();
        setBackdropAnimation();

        getFilters();
        getVideosUsingFilter();
        setFilterHeight();
    }

    /**
     * Loads the session values and binds the front-layer views; each preference falls back to its
     * own key name when it has not been saved.
     */
    public void initFront() {
        //Getting data from mobile.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        isAdmin = sharedPreferences.getString("isAdmin", "isAdmin");
        token = sharedPreferences.getString("token", "token");

        tv_total_number_of_results = (TextView) findViewById(R.id.tv_total_number_of_results);
        // Starts the counter at zero until the first video response replaces it.
        tv_total_number_of_results.setText("0" + getActivity("results"));

        rlnsv = (RelativeLayout) findViewById(R.id.nsv);

        // Floating Action Button
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.menu);
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent int_upload_video = new Intent(ActivityVideoTeacher.this, ActivityUploadVideo.class);
                // Opens the upload screen, passing the origin value that this screen sends.
                int_upload_video.putExtra("fromWhere", "ActivityVideoStudent");
                startActivity(int_upload_video);
            }
        });

        tv_no_videos = (TextView) findViewById(R.id.tv_no_videos);
        progress_bar_fields = (ProgressBar) findViewById(R.id.progress_bar_fields);

        rv_video = (RecyclerView) findViewById(R.id.rv_video);
        // Nested scrolling is turned off so that scrolls stay inside the list, leaving the panel's
        // movement to the listeners set in setBackdropAnimation.
        rv_video.setNestedScrollingEnabled(false);
        rl_results = (RelativeLayout) findViewById(R.id.rl_results);
    }

    /**
     * Binds the backdrop layer, which holds the title bar, the search bar and the class and batch
     * filter rows, and sets their labels from getActivity.
     */
    public void initBackdrop() {

        iv_change_drop_down = (ImageView) backdrop_view.findViewById(R.id.iv_change_drop_down);

        ImageView iv_back_button = (ImageView) backdrop_view.findViewById(R.id.action_bar_back);
        TextView tv_class = (TextView) backdrop_view.findViewById(R.id.tv_class);
        TextView tv_batch = (TextView) backdrop_view.findViewById(R.id.tv_batch);

        tv_class.setText(getActivity("class"));
        tv_batch.setText(getActivity("batch"));


        //Back button click listener.
        iv_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView tv_title = (TextView) backdrop_view.findViewById(R.id.tv_title);
        tv_title.setText(getActivity("videos"));

        ll_class = (LinearLayout) backdrop_view.findViewById(R.id.ll_class);
        ll_batch = (LinearLayout) backdrop_view.findViewById(R.id.ll_batch);

        //Search Bar implementation
        et_search = (EditText) backdrop_view.findViewById(R.id.et_search);

        et_search.setHint(getActivity("search_for_videos"));
        ll_tool_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search = (ImageView) backdrop_view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Swaps the toolbar for the search bar; if the panel is currently dropped (atTop
                // false), it is toggled back so the search field is usable.
                inputMethodManager.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);

                if(!atTop)
                    dropDownEvent();
            }
        });
        ImageView iv_close_search = (ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });

        setSearchBar();
    }

    /**
     * Connects list gestures and drags on the results panel to dropDownEvent, which keeps atTop in
     * step with the panel.
     */
    public void setBackdropAnimation(){
        rv_video.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // first trying the fling event.
                LinearLayoutManager layoutManager =
                        ((LinearLayoutManager) rv_video.getLayoutManager());

                int firstItemVisible = layoutManager.findFirstVisibleItemPosition();
                int lastItemVisible = layoutManager.findLastVisibleItemPosition();
                View firstView = layoutManager.findViewByPosition(firstItemVisible);
                // The first visible view can be null while the list is empty or not yet laid out;
                // returning false leaves the fling to RecyclerView.
                if (firstView == null)
                    return false;

                int topOfFirstItem = firstView.getTop();

                // When atTop, a fling only toggles if item 0 is fully at the top (position 0, top
                // offset 0); otherwise it toggles once the last video is visible. Returning false
                // in every case lets the normal fling still run.
                if(atTop){
                    if(topOfFirstItem == 0 && firstItemVisible == 0)
                        dropDownEvent();
                }
                else if(lastItemVisible == (mapArrayListVideos.size() - 1))
                    dropDownEvent();

                return false;
            }
        });

        rv_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // if trying to scroll down, then just roll down anyway if it is rolled up.
                if(dy > 0 && !atTop) {
                    dropDownEvent();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        rl_results.setOnTouchListener(new View.OnTouchListener() {

            float dY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the offset between the panel's Y and the finger, so later moves
                        // keep the panel under the same point of the finger.
                        dY = rl_results.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // A move is ignored when it would place the panel outside the range from
                        // title_bar_height to title_bar_height + filters_height. For example, with
                        // a 100 px title bar and 300 px of filters, only Y values 100 to 400 are
                        // applied.
                        if(event.getRawY() + dY < title_bar_height)
                            break;
                        if(event.getRawY() + dY > (filters_height + title_bar_height))
                            break;

                        rl_results.setY(event.getRawY() + dY);
                        break;
                    // Lifting the finger always hands over to dropDownEvent, which toggles the
                    // panel and atTop, whatever distance was dragged.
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
     * Heights read before layout are zero, so this waits for global layout on the filter area and
     * then on the title bar. Each listener removes itself so it runs only once.
     */
    public void setFilterHeight(){
        LinearLayout layout_filters = (LinearLayout) backdrop_view.findViewById(R.id.ll_filters);
        LinearLayout layout_title_bar = (LinearLayout) backdrop_view.findViewById(R.id.ll_title_bar);
        ViewTreeObserver vto = layout_filters.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = layout_filters.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);

                ViewTreeObserver vto1 = layout_title_bar.getViewTreeObserver();
                vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                       ViewTreeObserver obs1 = layout_title_bar.getViewTreeObserver();
                       obs1.removeOnGlobalLayoutListener(this);

                        filters_height = layout_filters.getMeasuredHeight();
                        title_bar_height = layout_title_bar.getMeasuredHeight();

                        // The click listener must be installed before the first dropDownEvent;
                        // performClick on the view before that has no listener to run. This first
                        // toggle leaves atTop false.
                        filterButtonClickListener();
                        dropDownEvent();
                    }
                });
            }
        });
    }

    /**
     * Triggers whatever click listener iv_change_drop_down holds and then flips atTop; the flag is
     * flipped even when no listener is set yet.
     */
    public void dropDownEvent() {
        iv_change_drop_down.performClick();
        atTop = !atTop;
    }
    public void filterButtonClickListener() {
        // The listener is given the results panel, the same filter drawable for both states and
        // the measured filter height, so it must be built after setFilterHeight has measured.
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this, findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),
                getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter), filters_height));
    }

    public void closeSearchBar(){
        // Clearing the text also makes the TextWatcher filter the adapter with an empty string.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }
    public void setSearchBar() {
        //Search
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the first video response has no adapter to filter and is ignored.
                // The query is lowercased with the default locale and trimmed before it is passed
                // to the adapter's filter.
                if (adapterVideo != null) {
                    String text = s.toString().toLowerCase(Locale.getDefault()).trim();
                    adapterVideo.getFilter().filter(text);
                }
            }
        });
    }

    /**
     * Returns false while et_search has not been bound yet.
     */
    public boolean checkSearchFocus() {
        boolean bool_search = false;
        if (et_search != null) {
            bool_search = et_search.isFocused();
        }
        return bool_search;
    }

    @Override
    public void onBackPressed() {
        // When the search field has focus, Back only clears and closes the search bar, as
        // closeSearchBar does; otherwise it leaves the screen.
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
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

    /**
     * Fetches the class and batch lists for the client and renders both filter rows; an empty body
     * leaves the rows unchanged.
     */
    public void getFilters(){
        Call call = apiService.getFilters(client_id);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.body() == null)
                    return;
                Map mapResult = response.body().getResult();
                // The result map is expected to hold a list under "class", each entry with its own
                // "batch" list, and a full list under "batch".
                class_array = (ArrayList<Map>) mapResult.get("class");
                batch_array = (ArrayList<Map>) mapResult.get("batch");
                setFilters(ll_class, class_array, "class");
                setFilters(ll_batch, batch_array, "batch");
            }
            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds a filter row with one clickable label per entry, using the class layout for "class"
     * and the subject layout for any other type. Each click passes the entry's index to
     * filterClicked.
     */
    public void setFilters(final LinearLayout ll,
                           final ArrayList<Map> arrayList, final String filterType){
        ll.removeAllViews();
        for(int i = 0; i < arrayList.size(); i++){
            // Copied into a final local so that each anonymous listener captures its own index
            // rather than the loop variable.
            final int finalI = i;
            LayoutInflater vi = LayoutInflater.from(getApplicationContext());
            View v;
            if(filterType.equalsIgnoreCase("class"))
                v = vi.inflate(R.layout.adapter_object_class_list, ll, false);
            else
                v = vi.inflate(R.layout.adapter_object_subject_list, ll, false);
            TextView tv_name = (TextView) v.findViewById(R.id.tv_class_name);

            if(filterType.equalsIgnoreCase("class")) {
                tv_name.setText((String) arrayList.get(i).get("class_name"));
                class_id = null;
            }
            else if(filterType.equalsIgnoreCase("batch")){
                tv_name.setText((String) arrayList.get(i).get("batch_name"));
                client_batch_id = null;
            }

            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI, ll, arrayList, filterType);
                }
            });
            ll.addView(v);
        }
    }

    /**
     * Collapses the row to the chosen label followed by a cross button, records the chosen id and
     * refetches the videos.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList,
                              final String filterType){
        LayoutInflater vi = LayoutInflater.from(getApplicationContext());
        View v;
        if(filterType.equalsIgnoreCase("class"))
            v = vi.inflate(R.layout.adapter_object_class_list, ll, false);
        else
            v = vi.inflate(R.layout.adapter_object_subject_list, ll, false);
        TextView tv_name = (TextView) v.findViewById(R.id.tv_class_name);

        if(filterType.equalsIgnoreCase("class")) {
            tv_name.setText((String) arrayList.get(i).get("class_name"));
            // IDs are read as Double, so String.valueOf gives a decimal form; for example, a
            // class_id of 12 becomes "12.0". Choosing a class also replaces the batch row with
            // only that class's batches.
            class_id = String.valueOf((Double)arrayList.get(i).get("class_id")); // class ID

            setFilters(ll_batch, (ArrayList<Map>)arrayList.get(i).get("batch"), "batch");
        }
        else if(filterType.equalsIgnoreCase("batch")){
            tv_name.setText((String) arrayList.get(i).get("batch_name"));
            client_batch_id = String.valueOf((Double)arrayList.get(i).get("client_batch_id")); // Batch ID
        }

        ll.removeAllViews();
        // A view can have only one parent, so the label is detached from its inflated layout
        // before it is added to the row.
        if (tv_name.getParent() != null)
            ((ViewGroup) tv_name.getParent()).removeView(tv_name);

        tv_name.setBackground(getResources().getDrawable(R.drawable.solid_text_view_background_white));
        ll.addView(tv_name);

        v = vi.inflate(R.layout.object_cross, ll, false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll, arrayList, filterType);
            }
        });

        ll.addView(v);

        getVideosUsingFilter();
    }

    /**
     * Undoes a selection: clearing a class restores the full batch list and drops class_id, and
     * clearing a batch drops client_batch_id. Then it rebuilds the row from the list that was
     * shown before the selection and refetches the videos.
     */
    public void crossClicked(LinearLayout ll, ArrayList<Map> arrayList,
                             String filterType){
        if(filterType.equalsIgnoreCase("class")) {
            // Only class_id is cleared here; client_batch_id keeps any batch that was picked
            // before.
            setFilters(ll_batch, batch_array, "batch");
            class_id = null;
        }
        else if(filterType.equalsIgnoreCase("batch"))
            client_batch_id = null;
        setFilters(ll, arrayList, filterType);

        getVideosUsingFilter();
    }

    /**
     * Requests the videos matching the current class_id and client_batch_id (either may be null)
     * and shows the progress bar until a response or failure arrives.
     */
    public void getVideosUsingFilter(){
        progress_bar_fields.setVisibility(View.VISIBLE);
        tv_no_videos.setVisibility(View.GONE);

        Call call = apiService.getVideosUsingFilter(client_id, client_user_id, isAdmin,
                class_id, client_batch_id, token);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    progress_bar_fields.setVisibility(View.GONE);
                    return;
                }
                Boolean session_status = response.body().getSession_status();
                // A false session status logs the user out instead of showing results.
                if(session_status){
                    mapArrayListVideos = response.body().getResult();
                    String key = response.body().getKey();
                    // The count label becomes the list size followed by getActivity("results");
                    // for example, 5 videos give "5" plus that text.
                    setTotalNumberOfResults(mapArrayListVideos.size() + getActivity("results"));

                    if(mapArrayListVideos.size() == 0){
                        tv_no_videos.setText("No videos uploaded.");
                        tv_no_videos.setVisibility(View.VISIBLE);
                    }
                    progress_bar_fields.setVisibility(View.GONE);

                    String clientId = getClientId();

                    Log.d("VideoDetails", mapArrayListVideos.toString());
                    // A new adapter is built for every response, with the key returned beside the
                    // list, so any earlier search filtering is not carried over.
                    adapterVideo = new AdapterVideo(ActivityVideoTeacher.this,
                            mapArrayListVideos, key, true, clientId);
                    rv_video.setAdapter(adapterVideo);
                    rv_video.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                            RecyclerView.VERTICAL, false));
                    runLayoutAnimation(rv_video);
                    rv_video.setVisibility(View.VISIBLE);
                }
                else{
                    Utility.logout(ActivityVideoTeacher.this, true);
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progress_bar_fields.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Depends on initFront having bound the static label first.
     */
    public static void setTotalNumberOfResults(String total_results){
        tv_total_number_of_results.setText(total_results);
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches the layout animation, then notifies the adapter and schedules the animation so that
     * the items animate in on the next layout pass.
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
