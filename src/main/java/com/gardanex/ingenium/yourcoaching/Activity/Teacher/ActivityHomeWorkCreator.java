/*
 * Hosts a teacher's homework-building flow as a three-page swipeable pager with a tab strip, a
 * step header of three labels with a sliding indicator, and two alternate toolbars. onCreate first
 * wires views and listeners in initializeParameters, then setupViewPager attaches an adapter
 * holding three newly created fragments. The launching intent's fromWhere extra sets the starting
 * state. From the homepage, the public static question lists and counters are reset; a return from
 * ActivityAssignmentQuestions jumps to page 1, or to page 2 for a draft. Those static fields
 * outlive any single instance, so values left by an earlier visit remain unless that reset runs.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeWorkCreator1;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeWorkCreator2;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeWorkCreator3;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeWorkCreator4;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

/**
 * The activity is its own click listener for both back arrows and the three step labels, and
 * onClick dispatches on the view id.
 */
public class ActivityHomeWorkCreator extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    CoustomViewPager viewPager;
    TextView creator_tv, selector_tv, preview_tv;
    View indicator, tab1, tab2, tab3, tab4;
    FragmentHomeWorkCreator1 fragmentAssignmentCreator1;
    FragmentHomeWorkCreator2 fragmentAssignmentCreator2;
    FragmentHomeWorkCreator3 fragmentAssignmentCreator3;
    FragmentHomeWorkCreator4 fragmentAssignmentCreator4;
    /**
     * Updated only by the tab-selection listener; onBackPressed steps back from it, and the
     * iv_back arrow sets it to 0 so that back always leaves the activity.
     */
    private int currentTabPosition = 0;

    /**
     * Alternate headers; the iv_back1 handler hides toolbar2 and shows toolbar1 again.
     */
    LinearLayout toolbar1, toolbar2;
    TextView save_test_btn;
    private Context mContext;
    /**
     * Public static flags and counters that persist across instances. A homepage entry zeroes
     * count and to_scroll23, while a draft return sets count to the size of
     * unselected_question_list and to_scroll23 to 1.
     */
    public static Integer trans12 = 0, trans23 = 0, trans32 = 0, trans34 = 0, seq = 0, count = 0, to_scroll23 = 0;
    public static ArrayList<StringBuilder> selected_question_list = new ArrayList<>();
    public static ArrayList<Map> selected_question_map_list = new ArrayList<>();

    /**
     * Not initialised here, so both start null; initializeParameters clears them only after
     * checking that the map list is non-null.
     */
    public static ArrayList<StringBuilder> unselected_question_list;
    public static ArrayList<Map> unselected_question_map_list;

    public static String chap_array, subject_id_stat, class_id_stat, class_subject_id_list;

    public static String test_language_st = "";

    /**
     * Assigned in the constructor, so it always refers to the most recently constructed instance
     * of this activity.
     */
    public static Activity fa;
    public static String test_id1, test_name1, no_of_que;

    public ActivityHomeWorkCreator() {
        fa = this;
    }

    String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_creator);
        initializeParameters();
        setupViewPager(viewPager);

    }

    /**
     * Looks up views, applies the entry state from the intent, and registers listeners; it runs
     * before setupViewPager, so the pager has no adapter yet while this method executes.
     */
    private void initializeParameters() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        // With three pages, a limit of 2 keeps every page's fragment alive from any position, so
        // fragment 1's view stays available to the iv_back1 handler.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setClipToPadding(false);
        // The 40 px side padding with clipping disabled and a negative 20 px margin lets the
        // neighbouring pages show at the edges.
        viewPager.setPadding(40, 0, 40, 0);
        viewPager.setPageMargin(-20);

        // setting custom ViewPager transformation
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The shift depends on the pager's current item, not on each page's position, so
                // all pages move together. On item 0 every page moves 40 px left, on item 2 every
                // page moves 40 px right, and on item 1 none move.
                if (viewPager.getCurrentItem()==0){
                    page.setTranslationX(-40);
                }
                else if (viewPager.getCurrentItem()==2){
                    page.setTranslationX(40);
                }
                else {
                    page.setTranslationX(0);
                }
            }
        });
        tab1 = (View) findViewById(R.id.tab1);
        tab2 = (View) findViewById(R.id.tab2);
        tab3 = (View) findViewById(R.id.tab3);
        tab4 = (View) findViewById(R.id.tab4);
        save_test_btn = (TextView) findViewById(R.id.save_test_btn);
        // Hidden at start; nothing in this class makes it visible again.
        save_test_btn.setVisibility(View.GONE);

        toolbar1 = (LinearLayout) findViewById(R.id.toolbar1);
        toolbar2 = (LinearLayout) findViewById(R.id.toolbar2);

        ImageView iv_back = findViewById(R.id.iv_back);

        // The launching intent must carry fromWhere; if it is missing, the equals call throws a
        // NullPointerException.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere.equals("homepage")) {
            selected_question_list.clear();
            selected_question_map_list.clear();
            // Both unselected lists are assumed to be created together, since only the map list is
            // null-checked before both are cleared.
            if (unselected_question_map_list != null) {
                unselected_question_list.clear();
                unselected_question_map_list.clear();
            }
            no_of_que = "0";
            count = 0;
            test_language_st = "";
            to_scroll23 = 0;
        }

        if (fromWhere.equals("ActivityAssignmentQuestions")) {
            String draftOrSent = getIntent().getStringExtra("draftOrSent");
            // A ActivityAssignmentQuestions launch must also supply draftOrSent; only the exact
            // value "draft" takes the draft branch, and any other value is treated as sent.
            if (draftOrSent.equals("draft")) {
                test_id1 = getIntent().getStringExtra("test_id");
                test_name1 = getIntent().getStringExtra("test_name");
                trans12 = 0;
                to_scroll23 = 1;
                trans23 = 0;
                // Requires unselected_question_list to be non-null at this point; for example,
                // with 5 unselected questions, count becomes 5.
                count = unselected_question_list.size();
                // The 300 ms delay makes the page change run after onCreate has finished, so
                // setupViewPager has already attached the adapter when setCurrentItem is called.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(2, true);
                    }
                }, 300);
            } else {
                trans12 = 0;
                to_scroll23 = 0;
                count = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(1, true);
                    }
                }, 300);
            }
        }
        iv_back.setOnClickListener(this);

        ImageView iv_back1 = (ImageView) findViewById(R.id.iv_back1);
        iv_back1.setOnClickListener(this);


        // Links tabs to pages so that swiping selects a tab and selecting a tab changes the page;
        // the tabs are populated from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        mContext = this;

        // iterating through all the tabs and setting custom views using layout inflater
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabTextview = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tabTextview);
        }
        creator_tv = (TextView) findViewById(R.id.creator_tv);
        selector_tv = (TextView) findViewById(R.id.selector_tv);
        preview_tv = (TextView) findViewById(R.id.preview_tv);
        indicator = (View) findViewById(R.id.indicator);
        creator_tv.setOnClickListener(this);
        selector_tv.setOnClickListener(this);
        preview_tv.setOnClickListener(this);

        // Display density converts the dp offsets below into pixels for the indicator animation.
        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        // to check which tabs is selected from the tab layout
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each branch highlights the chosen step background, makes its label 18 sp, bold
                // and accent-coloured, sets the other labels to 12 sp grey medium, and slides the
                // indicator under it.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
                if (currentTabPosition == 0) {
                    tab1.setBackgroundResource(R.drawable.skyblue_tab_bg);
                    tab2.setBackgroundResource(R.drawable.grey_tabs_bg);
                    tab3.setBackgroundResource(R.drawable.grey_tabs_bg);
                    tab4.setBackgroundResource(R.drawable.grey_tabs_bg);
                    creator_tv.setTextSize(18);
                    creator_tv.setTextColor(getAccentColor());
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_bold.ttf");
                    creator_tv.setTypeface(typeface);

                    selector_tv.setTextSize(12);
                    selector_tv.setTextColor(getResources().getColor(R.color.grey));
                    typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
                    selector_tv.setTypeface(typeface);

                    preview_tv.setTextSize(12);
                    preview_tv.setTextColor(getResources().getColor(R.color.grey));
                    typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
                    preview_tv.setTypeface(typeface);

                    // The indicator slides to 19 dp; on a density-2.0 screen that is 38 px, and
                    // tabs 1 and 2 use 84 dp (168 px) and 160 dp (320 px).
                    ObjectAnimator anim = ObjectAnimator.ofFloat(indicator, "translationX", 19 * scale);
                    anim.start();
                }
                if (currentTabPosition == 1) {
                    tab1.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab2.setBackgroundResource(R.drawable.skyblue_tab_bg);
                    tab3.setBackgroundResource(R.drawable.grey_tabs_bg);
                    tab4.setBackgroundResource(R.drawable.grey_tabs_bg);
                    selector_tv.setTextSize(18);
                    selector_tv.setTextColor(getAccentColor());
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_bold.ttf");
                    selector_tv.setTypeface(typeface);

                    creator_tv.setTextSize(12);
                    creator_tv.setTextColor(getResources().getColor(R.color.grey));
                    typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
                    creator_tv.setTypeface(typeface);

                    preview_tv.setTextSize(12);
                    preview_tv.setTextColor(getResources().getColor(R.color.grey));
                    typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
                    preview_tv.setTypeface(typeface);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(indicator, "translationX", 84 * scale);
                    anim.start();
                }
                if (currentTabPosition == 2) {
                    tab1.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab2.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab3.setBackgroundResource(R.drawable.skyblue_tab_bg);
                    tab4.setBackgroundResource(R.drawable.grey_tabs_bg);
                    preview_tv.setTextSize(18);
                    preview_tv.setTextColor(getAccentColor());
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_bold.ttf");
                    preview_tv.setTypeface(typeface);

                    creator_tv.setTextSize(12);
                    creator_tv.setTextColor(getResources().getColor(R.color.grey));
                    typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
                    creator_tv.setTypeface(typeface);

                    selector_tv.setTextSize(12);
                    selector_tv.setTextColor(getResources().getColor(R.color.grey));
                    typeface = Typeface.createFromAsset(getAssets(), "font/montserrat_medium.ttf");
                    selector_tv.setTypeface(typeface);

                    ObjectAnimator anim = ObjectAnimator.ofFloat(indicator, "translationX", 160 * scale);
                    anim.start();
                }

                // Only the step backgrounds change for position 3; no label or indicator update is
                // made.
                if (currentTabPosition == 3) {
                    tab1.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab2.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab3.setBackgroundResource(R.drawable.light_skyblue_tabs_bg);
                    tab4.setBackgroundResource(R.drawable.skyblue_tab_bg);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // viewpager setup
    private void setupViewPager(ViewPager viewPager) {
        // Any exception thrown while building the adapter is printed and swallowed, which leaves
        // the pager without an adapter.
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // Each fragment is constructed inline and stored in its field, so isAdded is false for
            // it and all three are added in order as pages 0, 1 and 2.
            if (!(fragmentAssignmentCreator1 = new FragmentHomeWorkCreator1()).isAdded()) {
                adapter.addFragment(fragmentAssignmentCreator1, "tab 1");
            }
            if (!(fragmentAssignmentCreator2 = new FragmentHomeWorkCreator2()).isAdded()) {
                adapter.addFragment(fragmentAssignmentCreator2, "tab 2");
            }
            if (!(fragmentAssignmentCreator3 = new FragmentHomeWorkCreator3()).isAdded()) {
                adapter.addFragment(fragmentAssignmentCreator3, "tab 3");
            }
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Resetting the position to 0 first makes onBackPressed take the default path, even
            // from a later tab.
            case R.id.iv_back:
                currentTabPosition = 0;
                onBackPressed();
                break;
            case R.id.creator_tv:
                viewPager.setCurrentItem(0);
                break;
            case R.id.selector_tv:
                viewPager.setCurrentItem(1);
                break;
            case R.id.preview_tv:
                viewPager.setCurrentItem(2);
                break;
            // Reaches into fragment 1's view hierarchy, so that fragment's view must already
            // exist; otherwise getView returns null and the lookups throw.
            case R.id.iv_back1:
                CardView cv_toolbar = (CardView) fragmentAssignmentCreator1.getView().findViewById(R.id.cv_select_chapter);
                CardView cv_steps = (CardView) fragmentAssignmentCreator1.getView().findViewById(R.id.cv_steps);
                LinearLayout ll_step4 = (LinearLayout) fragmentAssignmentCreator1.getView().findViewById(R.id.ll_step4_corner);
                Button button_fetch = (Button) fragmentAssignmentCreator1.getView().findViewById(R.id.button_fetch);
                TextView show_advanced_options = (TextView) fragmentAssignmentCreator1.getView().findViewById(R.id.show_advanced_options);
                cv_steps.setVisibility(View.VISIBLE);
                cv_toolbar.setVisibility(View.GONE);
                // The fetch button and advanced options are restored only when the step-4 corner
                // is visible, so earlier steps keep them as they were.
                if (ll_step4.getVisibility() == View.VISIBLE) {
                    button_fetch.setVisibility(View.VISIBLE);
                    show_advanced_options.setVisibility(View.VISIBLE);
                }
                cv_toolbar.setVisibility(View.GONE);
                toolbar1.setVisibility(View.VISIBLE);
                toolbar2.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On the first tab, the default back handling runs; on other tabs, the pager scrolls
        // smoothly one page back, for example from tab 2 to tab 1.
        if (currentTabPosition == 0) {
            super.onBackPressed();
        }
        viewPager.setCurrentItem(currentTabPosition - 1, true);
    }
}
