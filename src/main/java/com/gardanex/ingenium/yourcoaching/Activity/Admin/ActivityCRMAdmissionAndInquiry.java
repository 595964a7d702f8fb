/*
 * Shows a two-tab screen with an inquiries list and an admission list, both instances of
 * FragmentCRMAdmissionAndInquiry that share the activity's search field. The tab listener records
 * the selected position, and that position decides which fragment receives the download-dialog and
 * sort requests coming from the toolbar. Toolbar buttons swap the app bar for a search bar and
 * back, open a sort-choice dialog, or start a download dialog. Results that come back for the
 * Cashfree payment request code are shown in a dialog as a list of key-value lines.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cashfree.pg.CFPaymentService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentCRMAdmissionAndInquiry;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Objects;

public class ActivityCRMAdmissionAndInquiry extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    /**
     * Fragment for tab 0; it is created in setupViewPager, so it is null until onCreate has
     * reached that call.
     */
    FragmentCRMAdmissionAndInquiry fragmentInquiry;
    /**
     * Fragment for tab 1; like fragmentInquiry, it stays null until setupViewPager has run.
     */
    FragmentCRMAdmissionAndInquiry fragmentAdmission;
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
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Index of the selected tab: 0 means inquiries and 1 means admissions, matching the order in
     * which pages are added to the adapter. Only the tab listener sets it.
     */
    private int currentTabPosition = 0;
    /**
     * Labels listed by showFilters; the text of the clicked label is passed unchanged to the
     * fragment's setSortOrder.
     */
    ArrayList<String> arrayListSorting = new ArrayList<>();
    private Context mContext;
    @BindView(R.id.iv_download)
    ImageButton iv_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_assignment_list);
        // Binding must follow setContentView because it looks up view IDs in the inflated layout;
        // every @BindView field is null before this call.
        ButterKnife.bind(this);
        mContext = this;
        // With only two pages, a limit of one keeps the other page's view alive too, so neither
        // fragment's list is torn down when the tab changes.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        tvTitle.setText(getActivity("crm"));
        etSearch.setHint(getActivity("search"));
        ((ImageView) findViewById(R.id.ivMenu)).setOnClickListener(this);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            @SuppressLint("InflateParams") TextView tv = (TextView) LayoutInflater.from(ActivityCRMAdmissionAndInquiry.this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Stored before paging so that later toolbar actions go to the fragment on this
                // tab.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        arrayListSorting.add("Alphabetical");
        arrayListSorting.add("Date wise");
        // Creates both fragments and the adapter; any click handler that reaches fragmentInquiry
        // or fragmentAdmission depends on this having run.
        setupViewPager(viewPager);
    }

    /**
     * Leaves search mode. The fragments are told to close their search only when the field held
     * text, and that check has to happen before the field is cleared below. After that the
     * keyboard is hidden, the app bar and download button come back, and the search bar is hidden.
     */
    public void closeSearchBar() {
        if (!etSearch.getText().toString().equals("")) {
            fragmentInquiry.closeSearchBar();
            fragmentAdmission.closeSearchBar();
        }
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboard(this);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
        iv_download.setVisibility(View.VISIBLE);

    }

    /**
     * Clicks also arrive here through the binding class's debounced listeners. The ivMenu listener
     * set in onCreate after binding replaces its debounced one, so menu clicks reach this method
     * directly.
     */
    @Override
    @OnClick({R.id.ivBack, R.id.ivCloseSearch, R.id.ivMenu, R.id.ivSearch, R.id.iv_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMenu:
                showFilters(arrayListSorting);
                break;
            case R.id.ivSearch:
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);

                // SHOW_FORCED opens the keyboard for the focused search field. The app bar and
                // download button are then hidden and the search bar is shown, which is the
                // reverse of closeSearchBar.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                iv_download.setVisibility(View.GONE);
                break;
            case R.id.ivCloseSearch:
                closeSearchBar();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.iv_download:
                // Tab 0 holds fragmentInquiry and any other position holds fragmentAdmission, so
                // the dialog label follows the selected tab.
                if (currentTabPosition == 0) {
                    fragmentInquiry.showDialog("Guest Users");
                } else {
                    fragmentAdmission.showDialog("Admission");
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shows all extras returned by the payment screen.
        if (requestCode == CFPaymentService.REQ_CODE && data != null) {
            Bundle bundle = data.getExtras();
            // When the result carries no extras, no dialog is shown.
            if (bundle != null)
                showResponse(transformBundleToString(bundle));
        }
    }

    /**
     * Displays the text in a material dialog titled Payment Response; its OK button closes it.
     */
    public void showResponse(String response) {
        new MaterialAlertDialogBuilder(this).setMessage(response).setTitle("Payment Response").setPositiveButton("OK", (di, i) -> di.dismiss()).show();
    }

    /**
     * Joins every extra into one "key : value" line, in keySet order. For example, extras a="1"
     * and b="2" give "a : 1" and "b : 2", each followed by a newline. An empty bundle gives an
     * empty string.
     */
    public String transformBundleToString(Bundle bundle) {
        String response = "";
        for (String key : bundle.keySet()) {
            response += String.format("%s : %s\n", key, bundle.getString(key));
        }
        return response;
    }

    /**
     * Adds the inquiries fragment before the admission fragment, which fixes them at tab positions
     * 0 and 1; onClick and showFilters rely on that order. Both fragments get the same etSearch
     * and a sort_by of date, and they differ only in the name argument.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            fragmentInquiry = new FragmentCRMAdmissionAndInquiry(etSearch);
            Bundle bundle1 = new Bundle();
            bundle1.putString("name", "inquiries");
            bundle1.putString("sort_by", "date");
            fragmentInquiry.setArguments(bundle1);
            // A freshly constructed fragment is not yet added, so this check passes here.
            if (!fragmentInquiry.isAdded())
                adapter.addFragment(fragmentInquiry, getActivity("guest_users"));
            fragmentAdmission = new FragmentCRMAdmissionAndInquiry(etSearch);
            Bundle bundle = new Bundle();
            bundle.putString("name", "admission");
            bundle.putString("sort_by", "date");
            fragmentAdmission.setArguments(bundle);

            if (!fragmentAdmission.isAdded())
                adapter.addFragment(fragmentAdmission, getActivity("admission_form"));

            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with one row per label in arrayListTags. Clicking a row highlights it,
     * passes its text to setSortOrder on the current tab's fragment, and closes the dialog. An
     * empty list leaves only the Cancel button.
     */
    public void showFilters(ArrayList<String> arrayListTags) {
        // custom dialog
        final AlertDialog alertDialog2 = new AlertDialog.Builder(ActivityCRMAdmissionAndInquiry.this).create();

        // Set the custom layout
        @SuppressLint("InflateParams") final LinearLayout llReachLayout = new LinearLayout(ActivityCRMAdmissionAndInquiry.this);
        llReachLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflaterr = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View viewDialog = inflaterr.inflate(R.layout.layout_fees_dialogue, llReachLayout, false);

        TextView tvHeading = viewDialog.findViewById(R.id.tv_heading);
        tvHeading.setText("Select filter type");
        LinearLayout llMain = viewDialog.findViewById(R.id.ll_main);
        // Clears any rows the layout already contains, so only the labels added below appear.
        llMain.removeAllViews();
        TextView tvCancel = viewDialog.findViewById(R.id.tv_cancel);
        tvCancel.setText(getActivity("cancel"));
        TextView tvAssign = viewDialog.findViewById(R.id.tv_assign);
        TextView tvError = viewDialog.findViewById(R.id.tv_error);
        // With the assign button hidden, the dialog can be closed only by choosing a row or
        // pressing Cancel.
        tvAssign.setVisibility(View.GONE);

        TypedValue typedValueColor = new TypedValue();
        // The theme's accentColor is resolved with references followed, so typedValueColor.data
        // holds the final color used to highlight a chosen row.
        getTheme().resolveAttribute(R.attr.accentColor, typedValueColor, true);
        @ColorInt final int variantThreeColor = typedValueColor.data;
        final int white = getResources().getColor(R.color.white);
        final int black = getResources().getColor(R.color.black);
        for (int i = 0; i < arrayListTags.size(); i++) {
            final View view = inflaterr.inflate(R.layout.layout_text_view_popup_options, llReachLayout, false);
            TextView tv = view.findViewById(R.id.textview);
            final String text = arrayListTags.get(i);
            tv.setText(text);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setTint is available from API 21. Older versions only get a solid background
                    // color and keep their original text color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tv.getBackground().setTint(variantThreeColor);
                        tv.setTextColor(white);
                    } else {
                        tv.setBackgroundColor(variantThreeColor);
                    }
                    // The choice goes to the fragment on the selected tab, where 0 is inquiries.
                    if (currentTabPosition ==0)
                        fragmentInquiry.setSortOrder(text);
                    else
                        fragmentAdmission.setSortOrder(text);
                    alertDialog2.dismiss();
                }
            });
            llMain.addView(view);
        }


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before dismissing the dialog.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog2.dismiss();
            }
        });
        llReachLayout.addView(viewDialog);

        // Display the custom alert dialog on interface
        alertDialog2.setView(llReachLayout);
        // Pressing back or tapping outside does not close the dialog.
        alertDialog2.setCancelable(false);
        alertDialog2.show();
    }
}
