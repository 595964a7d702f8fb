/*
 * Shows an admin screen with two swipeable tabs, a FragmentMyCourses page and a FragmentStatistics
 * page, both built around the one search field etSearch. onCreate binds the views, links the tab
 * strip to the pager and fills the adapter. The toolbar buttons then go through onClick to open
 * the search bar, close it, or open a sorting dialog. currentTabPosition is updated on every tab
 * selection and decides which fragment receives the sort choice. Closing search notifies both
 * fragments and restores the app bar, and while the field has focus the back key closes search
 * before it can leave.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentMyCourses;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityCreateCourse extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    @BindView(R.id.search)
    AppCompatImageView search;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;

    /**
     * Set to this activity in onCreate; onClick uses it to reach the input method service.
     */
    private Context mContext;
    /**
     * Index of the selected tab: 0 sends a chosen sort option to fragmentMyCourse, and any other
     * value sends it to fragmentStatistics.
     */
    private int currentTabPosition = 0;
    FragmentMyCourses fragmentMyCourse;
    FragmentStatistics fragmentStatistics;
    /**
     * Options listed by showFilters; each string is passed unchanged to a fragment's setSortOrder,
     * so these texts are exactly what the fragments receive.
     */
    ArrayList<String> arrayListSorting = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);
        ButterKnife.bind(this);
        mContext = this;
        // With only two pages, a limit of one keeps both pages alive instead of destroying the
        // off-screen one.
        viewPager.setOffscreenPageLimit(1);
        // Keeps tab selection and pager swipes in step in both directions; the listener below also
        // records the position for the sort dialog.
        tabLayout.setupWithViewPager(viewPager);
        ((TextView) findViewById(R.id.tvTitle)).setText(getActivity("courses"));
        etSearch.setHint(getActivity("search"));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swipes reach here too, because setupWithViewPager selects the matching tab when
                // the page changes, so the stored position follows either way of switching.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Both fragments get the same etSearch instance, so text typed in the one search bar is
        // visible to whichever page is shown.
        setupViewPager(viewPager);

        // These are only read when the menu button opens the dialog.
        arrayListSorting.add("Alphabetical");
        arrayListSorting.add("Date wise");
    }

    private void setupViewPager(ViewPager viewPager) {
        // Any exception while creating the fragments or the adapter is printed and swallowed, and
        // the pager is then left without an adapter.
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            fragmentMyCourse = new FragmentMyCourses(etSearch);
            // Newly constructed fragments are not yet added, so both get registered, and this
            // order fixes tab indexes 0 and 1, which currentTabPosition relies on.
            if (!fragmentMyCourse.isAdded())
                adapter.addFragment(fragmentMyCourse, getActivity("my_courses"));
            fragmentStatistics = new FragmentStatistics(etSearch);
            if (!fragmentStatistics.isAdded())
                adapter.addFragment(fragmentStatistics, getActivity("statistics"));
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so every instance shares it; dropDownEvent flips it, and a tap on the search icon
     * reads it.
     */
    static boolean atTop = true;

    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.ivSearch, R.id.ivCloseSearch})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivMenu:
                showFilters(arrayListSorting);
                break;
            case R.id.ivSearch:
                etSearch.requestFocus();
                ((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                // When atTop is false, dropDownEvent flips it back to true; when it is already
                // true, nothing changes.
                if (!atTop) {
                    dropDownEvent();
                }
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
        }
    }

    public void dropDownEvent() {
        if (atTop) {
            atTop = false;
        } else {
            atTop = true;
        }
    }

    public void closeSearchBar() {
        // Fragments are told to reset only if a query was typed, and the text is read before it is
        // cleared below because clearing first would always skip them.
        if (!etSearch.getText().toString().equals("")) {
            fragmentMyCourse.closeSearchBar();
            fragmentStatistics.closeSearchBar();
        }
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    public boolean checkSearchFocus() {
        // Returns false once the binding has cleared the field, so back then behaves normally.
        if (etSearch != null) {
            return etSearch.isFocused();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // While the search field has focus, the first back press only closes the search bar and a
        // second press leaves the activity.
        if (checkSearchFocus()) {
            closeSearchBar();
        } else {
            super.onBackPressed();
        }
    }

    public void showFilters(ArrayList<String> arrayListTags) {
        // Created first so that the option and cancel listeners built below can dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(ActivityCreateCourse.this).create();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        ((TextView) dialogView.findViewById(R.id.tv_heading)).setText("Select filter type");
        LinearLayout llPaid = dialogView.findViewById(R.id.ll_main);
        // The layout's own rows are removed so only the entries of arrayListTags appear; the
        // assign button is hidden because tapping an option applies it at once.
        llPaid.removeAllViews();
        TextView cancel = dialogView.findViewById(R.id.tv_cancel);
        cancel.setText(getActivity("cancel"));
        TextView assign = dialogView.findViewById(R.id.tv_assign);
        TextView errorMsg = dialogView.findViewById(R.id.tv_error);
        assign.setVisibility(View.GONE);
        final int accentColor;
        final int white;
        final int black;
        {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
            accentColor = typedValue.data;
            white = getResources().getColor(R.color.white);
            black = getResources().getColor(R.color.black);
        }
        for (int i = 0; i < arrayListTags.size(); i++) {
            View v = inflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
            final TextView optionText = v.findViewById(R.id.textview);
            final String text = arrayListTags.get(i);
            optionText.setText(text);
            optionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On API 21 and later the option's existing background is tinted and its text
                    // turned white; older versions replace the background with the accent colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        optionText.getBackground().setTint(accentColor);
                        optionText.setTextColor(white);
                    } else {
                        optionText.setBackgroundColor(accentColor);
                    }

                    // Example: with the statistics tab selected, currentTabPosition is 1, so
                    // tapping "Date wise" calls fragmentStatistics.setSortOrder("Date wise").
                    if(currentTabPosition==0){
                        fragmentMyCourse.setSortOrder(text);
                    }else {
                        fragmentStatistics.setSortOrder(text);
                    }

                    alertDialog.dismiss();

                }
            });
            llPaid.addView(v);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any keyboard still open from the search field before closing.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        linearLayout.addView(dialogView);
        alertDialog.setView(linearLayout);
        // Not cancelable, so back presses and touches outside leave it open; only Cancel or an
        // option closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

}
