/*
 * Shows a paged list of saved assignment drafts under a backdrop that holds a class filter and a
 * search bar. onCreate reads the session values, wires the views, builds the adapter and starts
 * two requests: the class list for the filter and the first page of drafts. Drafts come from one
 * of two endpoints, the filtered list or the text search, and isSearchFromBackendCalled records
 * which one later pages, filter changes and closing the search must use. currentPage, isLastPage
 * and isLoading are shared by both fetch methods and the scroll listener, and each change of
 * filter or search text resets them to page one before fetching. The results panel slides over the
 * filters through dropDownEvent, and atTop tracks which of its two positions it is in.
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
import com.gardanex.ingenium.yourcoaching.Helper.PaginationListener;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAllSavedDrafts extends BaseActivity {
    /**
     * Static reference to the most recently constructed instance of this activity.
     */
    public static Activity fa;
    View backdrop_view;
    TextView tv_no_users,tv_total_number_of_results;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv_assignments;
    RelativeLayout rl_results,rlnsv;
    FloatingActionMenu floatingActionMenu;
    LinearLayout ll_class,ll_batch,ll_tool_bar,ll_search_bar;
    /**
     * Class entries from getFilters, each a map read for "class_name" in setFilters and for
     * "class_name" and "class_id" in filterClicked.
     */
    ArrayList<Map> class_array=new ArrayList<>();
    ArrayList<Map> batch_array=new ArrayList<>();
    /**
     * The list handed to the adapter in setAdapter; the fetch callbacks test its size to choose
     * between the empty message and the list.
     */
    ArrayList<Map> draft_homework_array;
    /**
     * Overwritten in initFront from preferences and sent as a string with every drafts request.
     */
    String isAdmin="true";
    ImageView iv_change_drop_down;
    AdapterSavedDrafts adapterSavedDrafts;
    String client_user_id,client_id;
    EditText et_search;
    ProgressBar progress_bar_fields;
    int filters_height;
    int title_bar_height;
    /**
     * Lowercased, trimmed search text sent by searchForSavedHomeWorksOnBackend; set only in
     * setSearchBar.
     */
    String searchText="";
    /**
     * class_id is the selected class filter, null when none is picked, and is passed as is to both
     * drafts endpoints.
     */
    String client_batch_id,client_client_id,class_id;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    String token;

    /**
     * True until the first dropDownEvent after layout; every dropDownEvent flips it, so it stays
     * in step with the panel only if the panel is moved through that method.
     */
    boolean atTop=true;
    /**
     * Once a search response succeeds this stays true until the search bar is closed, routing
     * paging and filter changes to the search endpoint.
     */
    boolean isSearchFromBackendCalled = false;
    /**
     * One-based number of the last requested page; loadMoreItems increments it before a request
     * and failures step it back.
     */
    private int currentPage = 1;
    /**
     * Set when the server's next page is not beyond currentPage; the scroll listener stops asking
     * for more while it is true.
     */
    private boolean isLastPage = false;
    /**
     * True while a next-page request is in flight so the scroll listener does not start another.
     */
    private boolean isLoading = false;
    /**
     * Page size sent with every request, obtained through PaginationListener.setNGetPageSize with
     * 20.
     */
    private final int PAGE_LIMIT = PaginationListener.setNGetPageSize(20);

    /**
     * Records this instance in fa as soon as it is constructed.
     */
    public ActivityAllSavedDrafts(){
        fa=this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_saved_drafts);

        // Must come before getFilters and getAssignmentsUsingFilter, which both use apiService.
        apiService = retroClient.getApiService(this);

        backdrop_view=findViewById(R.id.layout_background);
        tv_no_users=(TextView)findViewById(R.id.tv_no_user);

        // Created before setAdapter so the adapter receives this list.
        draft_homework_array=new ArrayList<>();

        // initFront finds rv_assignments and reads the session values, so it has to run before
        // setAdapter and the first fetch.
        initFront();
        initBackdrop();

        // setAdapter creates linearLayoutManager, which setBackdropAnimation hands to the
        // PaginationListener and uses in the fling listener, so this order must stay.
        setAdapter();
        setBackdropAnimation();

        getFilters();

        // First page with no class filter, since class_id is still null here.
        getAssignmentsUsingFilter();

        // Heights are known only after layout, so the panel's first toggle happens later inside
        // this call's listeners.
        setFilterHeight();

    }


    public void initFront(){
        // Each default equals its own key, so a missing preference sends that key text to the
        // server instead of failing here.
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id","client_user_id");
        client_id = pref.getString("client_client_id","client_client_id");
        token = pref.getString("token","token");
        isAdmin = pref.getString("isAdmin", "isAdmin");

        tv_total_number_of_results=(TextView)findViewById(R.id.tv_total_number_of_results);
        rlnsv=(RelativeLayout)findViewById(R.id.nsv);


        floatingActionMenu=(FloatingActionMenu)findViewById(R.id.menu);

        // The menu button itself, not a menu item, opens the assignment creator with fromWhere set
        // to "admission".
        floatingActionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    Intent intent=new Intent(ActivityAllSavedDrafts.this,ActivityAssignmentCreator.class);
                    intent.putExtra("fromWhere","admission");
                    startActivity(intent);

            }
        });

        tv_no_users=(TextView)findViewById(R.id.tv_no_user);
        progress_bar_fields=(ProgressBar)findViewById(R.id.progress_bar_fields);
        rv_assignments=(RecyclerView)findViewById(R.id.rv_assignments);

        rl_results=(RelativeLayout)findViewById(R.id.rl_results);
    }


    public void initBackdrop(){
        iv_change_drop_down=(ImageView)backdrop_view.findViewById(R.id.iv_change_drop_down);
        ImageView iv_back=(ImageView)backdrop_view.findViewById(R.id.action_bar_back);

        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        // Labels come from getActivity with text keys.
        tv_title.setText(getActivity("saved_assignments"));

        TextView tvClass =(TextView) findViewById(R.id.tv_class);
        tvClass.setText(getActivity("class"));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ll_class =(LinearLayout) backdrop_view.findViewById(R.id.ll_class);
        ll_batch =(LinearLayout) backdrop_view.findViewById(R.id.ll_batch);
        et_search =(EditText) backdrop_view.findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_assignments"));

        ll_tool_bar =(LinearLayout) backdrop_view.findViewById(R.id.ll_tool_bar);
        ll_search_bar =(LinearLayout) backdrop_view.findViewById(R.id.ll_search_bar);

        ImageView iv_search =(ImageView) backdrop_view.findViewById(R.id.iv_search);
        // Opening search swaps the toolbar for the search bar and shows the keyboard; if the panel
        // is not in the atTop position, one dropDownEvent moves it and sets atTop back to true.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);

                if(!atTop){
                    dropDownEvent();
                }

                // Removes the adapter's loading row before searching starts.
                if(adapterSavedDrafts!=null){
                    adapterSavedDrafts.removeLoading();
                }

            }
        });

        ImageView iv_close_search =(ImageView) backdrop_view.findViewById(R.id.iv_close_search);
        iv_close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
                if(adapterSavedDrafts!=null){
                    adapterSavedDrafts.removeLoading();
                }

                // Only a backend search changed the list, so only then are the paging fields reset
                // and the list reloaded from page one with the current class_id and no search
                // text.
                if(isSearchFromBackendCalled){

                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;

                    isSearchFromBackendCalled = false;
                    getAssignmentsUsingFilter();

                }
            }
        });

        // setSearchBar attaches the text watcher that drives backend searches.
        setSearchBar();

    }


    public void setBackdropAnimation(){


        // Toggles the panel on a fling: when atTop, only if the list is scrolled fully to its
        // first item, otherwise when the last item is visible. Returning false leaves the fling
        // itself to the RecyclerView.
        rv_assignments.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {

                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

                View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
                // The first visible position can have no view, for example on an empty list, so
                // nothing is done then.
                if(firstVisibleView==null){
                    return false;
                }
                int top = firstVisibleView.getTop();


                if(atTop){
                    if(top==0 && firstVisibleItemPosition==0){
                        dropDownEvent();
                    }
                }else{
                    if(lastVisibleItemPosition==draft_homework_array.size()-1){
                        dropDownEvent();
                    }
                }

                return false;
            }
        });


        // loadMoreItems raises isLoading and the page before calling the fetch method for the
        // current mode; that method clears isLoading on the reply or rolls the page back on
        // failure.
        rv_assignments.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage++;


                if(isSearchFromBackendCalled){
                    searchForSavedHomeWorksOnBackend();
                }else{
                    getAssignmentsUsingFilter();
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

                // A downward content scroll while the panel is not atTop toggles it once, which
                // sets atTop to true and stops further toggles until something flips it back.
                if(dy>0){
                    if(!atTop){
                        dropDownEvent();
                    }
                }


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


            }
        });


        // Lets the user drag the results panel by hand; on release dropDownEvent toggles it.
        rl_results.setOnTouchListener(new View.OnTouchListener() {
            float dY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // dY keeps the offset between the panel's top and the finger so the panel
                        // moves without jumping; for panel Y 400 and a touch at raw Y 450, dY is
                        // -50.
                        dY = rl_results.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // drag the results panel only between the title bar and the bottom of the filters
                        if(event.getRawY()+dY>=title_bar_height
                                && event.getRawY()+dY<=title_bar_height+filters_height){
                            // With a title bar of 100 and filters of 300 the panel may sit between
                            // Y 100 and 400; moves outside that are ignored, and before
                            // setFilterHeight has measured, both heights are 0 and the panel can
                            // only sit at Y 0.
                            rl_results.setY(event.getRawY() + dY);
                        }
                        break;

                    case MotionEvent.ACTION_UP:

                        // Release always toggles the panel, however far it was dragged, and flips
                        // atTop.
                        dropDownEvent();

                        break;
                    // Other actions such as cancel are not consumed.
                    default:
                        return false;
                }
                return true;
            }
        });

    }



    /**
     * Fetches one page of drafts matching searchText and class_id. Without a network it only rolls
     * back currentPage and shows a toast, so a later scroll retries the same page.
     */
    private void searchForSavedHomeWorksOnBackend() {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            tv_total_number_of_results.setVisibility(View.INVISIBLE);
            // The full-screen progress bar is shown only for the first page; later pages rely on
            // the adapter's loading row.
            if(currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            tv_no_users.setVisibility(View.GONE);

            Call<ClassSubjectResponse> call = apiService.searchInSavedHomeWorks(client_user_id, isAdmin, client_id, class_id,
                    token , searchText, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));

            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    // A missing body or a false session status logs the user out rather than
                    // showing an error.
                    if(response.body() != null && response.body().getSession_status()) {

                        ArrayList<Map> filtered_homework_array = new ArrayList<Map>(response.body().getResult());

                        // For pages after the first the loading row is removed before adding
                        // items; a first page shorter than PAGE_LIMIT, e.g. 7 results with a limit
                        // of 20, also removes it.
                        if(currentPage != 1 || filtered_homework_array.size() < PAGE_LIMIT) {
                            adapterSavedDrafts.removeLoading();
                        }
                        // A first page replaces the list: with 20 items shown and a new search,
                        // the old 20 are cleared before the new ones are added.
                        if(currentPage == 1 && draft_homework_array.size() > 0) {
                            adapterSavedDrafts.clear();
                        }

                        // Set only on success, so a failed first search leaves later paging on the
                        // filter endpoint.
                        isSearchFromBackendCalled = true;

                        adapterSavedDrafts.addItems(filtered_homework_array);
                        // The total comes from the server's count, not from the size of the loaded
                        // list.
                        setTotalNumberOfResults(response.body().getCount());


                        if (draft_homework_array.size() == 0) {
                            tv_no_users.setText("No saved assignments available");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_assignments.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_assignments.setVisibility(View.VISIBLE);
                        }


                        // With currentPage 2 and next page 3 a loading row is added for more; a
                        // next page of 2 or lower marks the last page. When the reply has no next
                        // page, isLoading and isLastPage are left as they were.
                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterSavedDrafts.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }

                    }else {
                        Utility.logout(ActivityAllSavedDrafts.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    t.printStackTrace();

                    if(currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    // Rolls back the increment made by loadMoreItems, e.g. page 3 fails and
                    // currentPage returns to 2 for the retry.
                    if(currentPage > 1)
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));

                }
            });

        } else {
            if(currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(),getResources().getString(R.string.network_error_generic_msg));
        }
    }



    /**
     * Waits for the filters layout and then the title bar layout, each listener removing itself so
     * it runs once, then reads both heights.
     */
    public void setFilterHeight(){

        final LinearLayout layout_filters=(LinearLayout)backdrop_view.findViewById(R.id.ll_filters);
        final LinearLayout layout_title_bar=(LinearLayout)backdrop_view.findViewById(R.id.ll_title_bar);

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

                        // The click listener must be attached with the measured filters_height
                        // before dropDownEvent clicks the icon; the drag limits in
                        // setBackdropAnimation read these same heights.
                        filterButtonClickListener();

                        // This first toggle after measurement flips atTop to false.
                        dropDownEvent();

                    }
                });


            }
        });

    }


    /**
     * Panel moves go through this method so atTop flips with each click; clicking
     * iv_change_drop_down directly would leave atTop out of step.
     */
    public void dropDownEvent(){

        // Before filterButtonClickListener has attached the listener this click moves nothing, yet
        // atTop still flips.
        iv_change_drop_down.performClick();

        atTop=!atTop;
    }


    public void filterButtonClickListener(){
        // NavigationIconClickListener receives the results panel, the interpolator, the same
        // drawable for both states and the measured filters height.
        iv_change_drop_down.setOnClickListener(new NavigationIconClickListener(
                this,findViewById(R.id.rl_results),
                new AccelerateDecelerateInterpolator(),getResources().getDrawable(R.drawable.shr_filter),
                getResources().getDrawable(R.drawable.shr_filter),
                filters_height)
        );

    }



    /**
     * The search bar is hidden before the text is cleared, so the text watcher sees an invisible
     * bar and does not start another search.
     */
    public void closeSearchBar(){
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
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
                // Typing searches only while the search bar is shown and the adapter exists; each
                // change resets paging and requests page one, and text that trims to empty is
                // still sent.
                if(ll_search_bar.getVisibility() == View.VISIBLE && adapterSavedDrafts!=null){

                    // E.g. "  Algebra " becomes "algebra".
                    searchText = s.toString().toLowerCase(Locale.getDefault()).trim();
                    currentPage = 1;
                    isLastPage = false;
                    isLoading = false;

                    searchForSavedHomeWorksOnBackend();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // While the search field has focus, Back closes the search through the close icon, with
        // its reset and reload, instead of leaving the screen.
        if(checkSearchFocus()) {
            backdrop_view.findViewById(R.id.iv_close_search).performClick();
        } else {
            super.onBackPressed();
        }

    }



    public boolean checkSearchFocus(){
        if(et_search!=null){
            return et_search.isFocused();
        }else{
            return false;
        }
    }


    /**
     * Requests the class list with no network check; a null body or a failure leaves the filter
     * row empty with no message. The cast assumes the "class" entry is a list of maps.
     */
    public void getFilters(){
        Call<SignUpResponse> call=apiService.getFilters(client_id);
        call.enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if(response.body()==null){
                    return;
                }
                Map result=response.body().getResult();
                class_array=(ArrayList<Map>)result.get("class");

                setFilters(ll_class,class_array,"class");
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Rebuilds ll with one clickable row per entry; each row calls filterClicked with its own
     * index captured in finalI.
     */
    public void setFilters(final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType){
        ll.removeAllViews();
        for(int i=0;i<arrayList.size();i++){
            View view_ = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_object_class_list,ll,false);
            TextView tv=(TextView)view_.findViewById(R.id.tv_class_name);
            tv.setText((String) arrayList.get(i).get("class_name"));

            // Each pass sets class_id to null, so after building a non-empty list no class is
            // selected.
            class_id =null;

            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterClicked(finalI,ll,arrayList,filterType);
                }
            });
            ll.addView(view_);

        }

    }


    /**
     * Replaces the list with the chosen class name on a white background followed by a cross view
     * that restores the full list.
     */
    public void filterClicked(int i, final LinearLayout ll, final ArrayList<Map> arrayList, final String filterType){
        LayoutInflater inflater_= LayoutInflater.from(getApplicationContext());
        View view_= inflater_.inflate(R.layout.adapter_object_class_list,ll,false);
        TextView tv=(TextView)view_.findViewById(R.id.tv_class_name);
        tv.setText((String) arrayList.get(i).get("class_name"));
        // class_id arrives as a Double from the parsed map, so a class id of 5 is sent as "5.0".
        class_id = String.valueOf((Double) arrayList.get(i).get("class_id"));

        ll.removeAllViews();
        // The TextView still belongs to the inflated row, so it is detached first; Android throws
        // when adding a view that already has a parent.
        if(tv.getParent()!=null)
            ((ViewGroup)tv.getParent()).removeView(tv);
        tv.setBackground(getResources().getDrawable((R.drawable.solid_text_view_background_white)));
        ll.addView(tv);

        View view=inflater_.inflate(R.layout.object_cross,ll,false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crossClicked(ll,arrayList,filterType);
            }
        });
        ll.addView(view);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;

        // The fetch goes to whichever endpoint is active, so a search stays applied when the class
        // changes.
        if(isSearchFromBackendCalled){
            searchForSavedHomeWorksOnBackend();
        }else{
            getAssignmentsUsingFilter();
        }

    }


    /**
     * Clears the class, restores every class row and refetches page one in the current mode.
     */
    public void crossClicked(final LinearLayout ll, final ArrayList<Map> arrayList, String filterType){

        class_id =null;

        setFilters(ll,arrayList,filterType);

        currentPage = 1;
        isLastPage = false;
        isLoading = false;

        if(isSearchFromBackendCalled){
            searchForSavedHomeWorksOnBackend();
        }else{
            getAssignmentsUsingFilter();
        }
    }


    /**
     * Same flow as searchForSavedHomeWorksOnBackend without search text and without setting
     * isSearchFromBackendCalled, so the paging, empty-list and logout rules match.
     */
    public void getAssignmentsUsingFilter(){

        if(Utility.isNetworkConnectedSimple(getApplicationContext())){
            tv_total_number_of_results.setVisibility(View.INVISIBLE);
            if(currentPage == 1)
                progress_bar_fields.setVisibility(View.VISIBLE);
            tv_no_users.setVisibility(View.GONE);

            Call<ClassSubjectResponse> call=apiService.getSavedHomeworksUsingFilters2(client_user_id, isAdmin, client_id, class_id,
                    token, Integer.toString(currentPage), Integer.toString(PAGE_LIMIT));

            call.enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if(currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if(response.body() != null && response.body().getSession_status()) {
                        ArrayList<Map> filtered_homework_array = new ArrayList<Map>(response.body().getResult());

                        if(currentPage != 1 || filtered_homework_array.size() < PAGE_LIMIT) {
                            adapterSavedDrafts.removeLoading();
                        }
                        if(currentPage == 1 && draft_homework_array.size() > 0) {
                            adapterSavedDrafts.clear();
                        }

                        adapterSavedDrafts.addItems(filtered_homework_array);
                        setTotalNumberOfResults(response.body().getCount());

                        if (draft_homework_array.size() == 0) {
                            tv_no_users.setText("No saved assignments available");
                            tv_no_users.setVisibility(View.VISIBLE);
                            rv_assignments.setVisibility(View.GONE);
                        } else {
                            tv_no_users.setVisibility(View.GONE);
                            rv_assignments.setVisibility(View.VISIBLE);
                        }


                        if (response.body().getNext() != null && response.body().getNext().getPage() != null) {
                            if (currentPage < response.body().getNext().getPage()) {
                                adapterSavedDrafts.addLoading();
                            } else {
                                isLastPage = true;
                            }
                            isLoading = false;
                        }
                    }else {
                        Utility.logout(ActivityAllSavedDrafts.this, true);
                    }
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    t.printStackTrace();
                    if(currentPage == 1)
                        progress_bar_fields.setVisibility(View.GONE);
                    if(currentPage > 1)
                        currentPage--;
                    isLoading = false;
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            });

        }else{
            if(currentPage > 1)
                currentPage--;
            isLoading = false;
            Utility.showToast(getApplicationContext(),getResources().getString(R.string.network_error_generic_msg));
        }


    }


    public void setTotalNumberOfResults(int number){
        // The number and the text from getActivity("results") are joined with no added space, e.g.
        // 12 directly followed by that text.
        tv_total_number_of_results.setText(number+getActivity("results"));
        tv_total_number_of_results.setVisibility(View.VISIBLE);
    }



    /**
     * Needs an adapter already set on the RecyclerView, since it calls notifyDataSetChanged on it
     * to play the slide-in animation.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_slide_from_bottom);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    private void setAdapter(){
        linearLayoutManager=new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        // The adapter receives this activity twice, the labels "draft" and "homework", and the
        // shared draft_homework_array that the fetch methods test.
        adapterSavedDrafts =new AdapterSavedDrafts(this,draft_homework_array,"draft","homework", this);
        rv_assignments.setAdapter(adapterSavedDrafts);
        rv_assignments.setLayoutManager(linearLayoutManager);

        // Runs the slide-in animation on the list while it is still empty.
        runLayoutAnimation(rv_assignments);

    }

}
