/*
 * Shows one batch in a collapsing app bar with four tabs, all of them FragmentBatchDetails
 * instances, plus a toolbar for acting on selected items. onCreate reads the role labels and the
 * batch map from the intent, wires the views and then calls getBatchDetails. Only when that
 * request returns a body does setupViewPager build the pages from the server's map. The static
 * views and the static allSelected flag let static methods switch the toolbar without a reference
 * to this activity, so those methods need onCreate to have run first. onClick sends each selection
 * action to the fragment of the current page.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentBatchDetails;
import com.gardanex.ingenium.yourcoaching.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityBatchInformation extends BaseActivity implements View.OnClickListener {

    /**
     * Batch summary passed in by the caller under "batch_map"; onCreate replaces this empty map,
     * and getBatchDetails reads "client_batch_id" from it.
     */
    Map batch_map = new HashMap();
    RetroClient retroClient = new RetroClient();
    ApiService apiService;

    CircleImageView civ_batch_collapsed;
    TextView tv_title_collapsed;

    /**
     * Role labels read from shared preferences, falling back to the English words; three of them
     * become tab titles.
     */
    String text_admin, text_teacher, text_student, text_parent;

    /**
     * Shared by every instance because it is static; it tracks whether the select-all button is in
     * its "all selected" state and is reset by changeSelectAll.
     */
    static boolean allSelected = false;
    static LinearLayout ll_selection_toolbar, ll_normal_toolbar;
    static TextView tv_total_selected_count;
    static ImageView iv_selection_select_all;
    ImageView iv_selection_cancel,iv_selection_delete;

    TabLayout tabLayout;
    ViewPager viewPager;
    static AppBarLayout appBarLayout;

    /**
     * One field per page, at positions 0 to 3 in the order setupViewPager adds them; onClick picks
     * among them by that position.
     */
    FragmentBatchDetails fragmentBatchDetails,fragmentBatchDetails2,fragmentBatchDetails3,fragmentBatchDetails4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_information);

        // A preference that is missing falls back to its default, so the tabs always have a title.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        text_admin = sharedPreferences.getString("admin","Admin");
        text_teacher = sharedPreferences.getString("teacher","Teacher");
        text_student = sharedPreferences.getString("student","Student");
        text_parent = sharedPreferences.getString("parent","Parent");

        apiService = retroClient.getApiService(this);

        // Every later read of batch_map assumes the intent carried this extra; without it the map
        // here is null.
        batch_map = (Map) getIntent().getSerializableExtra("batch_map");
        Toolbar toolbar = (Toolbar) findViewById(R.id.htab_toolbar);
        setSupportActionBar(toolbar);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout)findViewById(R.id.htab_collapse_toolbar);
        collapsingToolbarLayout.setTitle("Batch name");
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.black));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));

        Typeface typeface  = Typeface.createFromAsset(getAssets(),"font/montserrat_medium.ttf");

        collapsingToolbarLayout.setExpandedTitleTypeface(typeface);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setExpandedTitleMarginStart(100);

        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        collapsingToolbarLayout.setCollapsedTitleTypeface(typeface);

        TextView textView = findViewById(R.id.tv_title);
        textView.setText((String) batch_map.get("batch_name"));

        tv_title_collapsed = findViewById(R.id.tv_title_collapsed);
        tv_title_collapsed.setText((String) batch_map.get("batch_name"));

        civ_batch_collapsed = (CircleImageView) findViewById(R.id.civ_batch_collapsed);
        civ_batch_collapsed.setOnClickListener(this);

        appBarLayout = (AppBarLayout) findViewById(R.id.htab_appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and minus the scroll range
                // when fully collapsed; for example, with a range of 300 an offset of -300 gives
                // 300 - 300 = 0. The small title and image show only in that fully collapsed
                // state.
                if (Math.abs(verticalOffset)-appBarLayout.getTotalScrollRange() == 0)
                {
                    tv_title_collapsed.setVisibility(View.VISIBLE);
                    civ_batch_collapsed.setVisibility(View.VISIBLE);
                } else {
                    tv_title_collapsed.setVisibility(View.INVISIBLE);
                    civ_batch_collapsed.setVisibility(View.INVISIBLE);
                }
            }
        });

        ll_normal_toolbar = findViewById(R.id.ll_normal_toolbar);
        ll_selection_toolbar = (LinearLayout)findViewById(R.id.ll_selection_toolbar);

        tv_total_selected_count = findViewById(R.id.tv_total_selected_count);

        iv_selection_cancel = findViewById(R.id.iv_selection_cancel);
        iv_selection_select_all = findViewById(R.id.iv_selection_select_all);
        iv_selection_delete = findViewById(R.id.iv_selection_delete);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_select_all.setOnClickListener(this);
        iv_selection_delete.setOnClickListener(this);

        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = (ViewPager) findViewById(R.id.htab_viewpager);

        // With four pages, a limit of 3 keeps every fragment alive whichever tab is shown, so the
        // fragments that onClick calls are not torn down when the user swipes away.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Gives a custom TextView tab view to each tab that exists at this moment.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with a tapped tab, in addition to the link made by
                // setupWithViewPager.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ImageView imageView_back = findViewById(R.id.iv_back);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Starts the request whose reply builds the tabs; until it answers, the pager has no
        // adapter.
        getBatchDetails();

    }

    /**
     * Builds four pages that share the same server map and differ only by their "name" argument,
     * which tells each fragment which list to show. The adding order fixes the positions onClick
     * relies on: Details 0, Students 1, Teachers 2, Admins 3.
     */
    private void setupViewPager(Map map) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentBatchDetails = new FragmentBatchDetails();

        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("batch_map",(Serializable) map);
        bundle1.putString("name","Details");
        fragmentBatchDetails.setArguments(bundle1);
        // The first tab's title comes from getActivity with the key "details"; the others use the
        // role labels from preferences.
        adapter.addFragment(fragmentBatchDetails,getActivity("details"));

        fragmentBatchDetails2 = new FragmentBatchDetails();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("batch_map",(Serializable) map);
        bundle2.putString("name","Students");
        fragmentBatchDetails2.setArguments(bundle2);
        adapter.addFragment(fragmentBatchDetails2,text_student);

        fragmentBatchDetails3 = new FragmentBatchDetails();
        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("batch_map",(Serializable) map);
        bundle3.putString("name","Teachers");
        fragmentBatchDetails3.setArguments(bundle3);
        adapter.addFragment(fragmentBatchDetails3,text_teacher);

        fragmentBatchDetails4 = new FragmentBatchDetails();
        Bundle bundle4 = new Bundle();
        bundle4.putSerializable("batch_map",(Serializable) map);
        bundle4.putString("name","Admins");
        fragmentBatchDetails4.setArguments(bundle4);
        adapter.addFragment(fragmentBatchDetails4,text_admin);

        viewPager.setAdapter(adapter);
    }

    /**
     * Asks the server for the full batch record and, on a reply with a body, passes its result map
     * to setupViewPager.
     */
    public void getBatchDetails(){
        // The id is expected to be a Double in the map, so a value of 12 becomes the string
        // "12.0".
        String batch_id = String.valueOf(((Double)batch_map.get("client_batch_id")));

        apiService.getBatchDetails(batch_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // An empty body leaves the activity without pages.
                if (response.body() == null) {
                    return;
                }
                Map temp_map = response.body().getResult();
                setupViewPager(temp_map);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Collapses the app bar, which makes the offset listener show the small title and image.
     */
    public static void collapseToolBar(){
        appBarLayout.setExpanded(false);
    }

    /**
     * Shows the count text exactly as given; the caller formats it.
     */
    public static void setSelectedCount(String count) {
        tv_total_selected_count.setText(count);
    }

    /**
     * Switches between the selection toolbar and the normal toolbar, so exactly one of the two is
     * visible.
     */
    public static void setToolbar(Boolean selection_present) {
        if(selection_present){
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_normal_toolbar.setVisibility(View.GONE);
        }
        else {
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_normal_toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the select-all button back in its "none selected" state, both the flag and the icon,
     * without calling any fragment.
     */
    public static void changeSelectAll(Context context){
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context,R.drawable.ic_select_all_black_24dp));
    }

    @Override
    public void onClick(View view) {
        // The page index picks which of the four fragments gets the action.
        int position = viewPager.getCurrentItem();
        switch (view.getId()){
            case R.id.iv_selection_cancel:
                if(position == 0){
                    fragmentBatchDetails.cancelSelection();
                }
                else if(position == 1){
                    fragmentBatchDetails2.cancelSelection();
                }
                else if(position == 2){
                    fragmentBatchDetails3.cancelSelection();
                }
                else if(position == 3){
                    fragmentBatchDetails4.cancelSelection();
                }
                setToolbar(false);
                break;
            case R.id.iv_selection_select_all:
                // The button toggles: a second press clears the selection, restores the select-all
                // icon and returns to the normal toolbar.
                if(allSelected)
                {
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this ,R.drawable.ic_select_all_black_24dp));
                    if(position == 0){
                        fragmentBatchDetails.cancelSelection();
                    }
                    else if(position == 1){
                        fragmentBatchDetails2.cancelSelection();
                    }
                    else if(position == 2){
                        fragmentBatchDetails3.cancelSelection();
                    }
                    else if(position == 3){
                        fragmentBatchDetails4.cancelSelection();
                    }
                    setToolbar(false);
                }
                else {
                    // First press selects everything on the current page and swaps the icon,
                    // leaving the selection toolbar shown.
                    allSelected = true;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.select_off));
                    if(position == 0){
                        fragmentBatchDetails.selectAll();
                    }
                    else if(position == 1){
                        fragmentBatchDetails2.selectAll();
                    }
                    else if(position == 2){
                        fragmentBatchDetails3.selectAll();
                    }
                    else if(position == 3){
                        fragmentBatchDetails4.selectAll();
                    }
                }
                break;
            // Deletion is left to the current page's fragment; the toolbar is not changed here.
            case R.id.iv_selection_delete:
                if(position == 0){
                    fragmentBatchDetails.deleteSelected();
                }
                else if(position == 1){
                    fragmentBatchDetails2.deleteSelected();
                }
                else if(position == 2){
                    fragmentBatchDetails3.deleteSelected();
                }
                else if(position == 3){
                    fragmentBatchDetails4.deleteSelected();
                }
                break;
        }
    }
}
