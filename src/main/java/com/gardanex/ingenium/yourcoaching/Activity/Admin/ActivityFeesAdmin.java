/*
 * Admin fees screen: it reads the session token and payment gateway from shared preferences,
 * builds three tabs that each hold a FragmentFees told apart only by its "name" argument, and
 * sends search text to the fragment of the selected tab. It also fetches monthly and annual fee
 * totals once and shows them as three snapping cards that a shared Handler auto-advances every
 * five seconds until onDestroy clears it. A settlement label shows the stored gateway and opens a
 * details or edit screen. The static app bar reference is set in onCreate, so the static collapse
 * and expand helpers work only after that.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterFeeInfoCards;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentFees;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ActivityFeesAdmin extends BaseActivity implements View.OnClickListener {

    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Static so the static collapseToolBar and expandToolBar can reach it; it holds the app bar of
     * the most recently created instance.
     */
    static AppBarLayout appBarLayout;
    EditText et_search;
    LinearLayout ll_tool_bar, ll_search_bar;
    ImageView iv_search;
    /**
     * Selected tab index, 0 to 2; the search TextWatcher reads it to choose which fragment gets
     * the query.
     */
    int currentTabPosition = 0;
    /**
     * The same fragment class is used three times; the Bundle "name" set in setupViewPager tells
     * them apart, and they stay null until that method runs.
     */
    FragmentFees fragmentFees, fragmentBatches, fragmentSummary;
    String token, payment_gateway;
    TextView tv_assign_fee_plan, tv_assign_one_time_charge;
    /**
     * One Handler is kept for the card auto-scroll loop so onDestroy can drop every pending post
     * through it.
     */
    final Handler cardsHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_admin);
        SharedPreferences sharedpreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // When a key is missing, its own name is returned as the value; a missing gateway then
        // matches neither "razorpay" nor "cashfree" and falls into the "not added" branch below.
        token = sharedpreferences.getString("token", "token");
        payment_gateway= sharedpreferences.getString("payment_gateway", "payment_gateway");

        apiService = retroClient.getApiService(this);

        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);

        tv_assign_fee_plan=findViewById(R.id.tv_assign_fee_plan);
        tv_assign_fee_plan.setOnClickListener(this);

        tv_assign_one_time_charge=findViewById(R.id.tv_assign_one_time_charge);
        tv_assign_one_time_charge.setOnClickListener(this);

        appBarLayout = findViewById(R.id.htab_appbar);
        // With three pages, a limit of 2 keeps both other pages attached whichever tab is shown,
        // so all three fragments stay live for search calls.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        iv_search = findViewById(R.id.iv_search);

        for (int i = 0; i < tabLayout.getTabCount(); i++){
            TextView title = (TextView)LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            tabLayout.getTabAt(i).setCustomView(title);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab selection shows the search icon; tab 0 expands the app bar and tabs 1
                // and 2 collapse it.
                currentTabPosition = tab.getPosition();
                iv_search.setVisibility(View.VISIBLE);
                if (currentTabPosition == 0) {
                    expandToolBar();
                } else if (currentTabPosition == 1) {
                    collapseToolBar();
                } else if (currentTabPosition ==2){
                    collapseToolBar();
                }
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The card request is asynchronous; the cards are filled in only when its response
        // arrives, which may be after the pager is set up.
        getCardDetails();
        setupViewPager();

        AppCompatTextView settlementDetails = findViewById(R.id.settlementDetails);

        // Razorpay shows as active and disables the label; cashfree and any other value leave it
        // clickable, in green or red.
        if(payment_gateway.equals("razorpay"))
        {
            settlementDetails.setText("RazorPay account active");
            settlementDetails.setTextColor(getResources().getColor(R.color.green_original));
            settlementDetails.setClickable(false);
            settlementDetails.setEnabled(false);
        }
        else if(payment_gateway.equals("cashfree")){
            settlementDetails.setText("View settlement account details");
            settlementDetails.setTextColor(getResources().getColor(R.color.green_original));
            settlementDetails.setClickable(true);
            settlementDetails.setEnabled(true);
        }
        else{
            settlementDetails.setText("Payment settlement account not added");
            settlementDetails.setTextColor(getResources().getColor(R.color.red_original));
            settlementDetails.setClickable(true);
            settlementDetails.setEnabled(true);
        }


        settlementDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = null;

                // Cashfree opens the read-only details screen; any other clickable state opens the
                // edit screen with every account field passed as an empty string.
                if(payment_gateway.equals("cashfree"))
                {
                    intent = new Intent(v.getContext(), CashFreeDetails.class);
                }

                else{
                    intent = new Intent(v.getContext(), EditCashFreeDetails.class);
                    intent.putExtra("account_holder_name", "");
                    intent.putExtra("phone_number", "");
                    intent.putExtra("email_id", "");
                    intent.putExtra("account_number", "");
                    intent.putExtra("ifsc_code", "");
                    intent.putExtra("payment_model", "");
                }

                startActivity(intent);

            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is needed here: onBackPressed checks it to decide whether back closes the
                // search bar or leaves the screen.
                et_search.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_search, InputMethodManager.SHOW_IMPLICIT);

                // INVISIBLE rather than GONE keeps the toolbar's layout space while the search bar
                // overlays it.
                ll_tool_bar.setVisibility(View.INVISIBLE);
                ll_search_bar.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.iv_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchBar();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setSearchBar();
        setActivityText();
    }

    @Override
    protected void onDestroy() {
        cardsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setActivityText() {
        ((TextView)findViewById(R.id.tv_title_collapsed)).setText(getActivity("fees"));
        tv_assign_one_time_charge.setText("+" + getActivity("one_time_charge"));
        tv_assign_fee_plan.setText("+" + getActivity("fee_plan"));
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open search; the activity is left only when the search field has no
        // focus.
        if (checkSearchFocus())
            closeSearchBar();
        else super.onBackPressed();
    }

    public boolean checkSearchFocus() {
        if (et_search!=null)
            return et_search.isFocused();
        else return false;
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
                // Every edit forwards the full Editable to the fragment for the current tab; an
                // index outside 0 to 2 sends it nowhere.
                if (currentTabPosition == 0) {
                    fragmentFees.getSearchResults(editable);
                } else if (currentTabPosition == 1) {
                    fragmentBatches.getSearchResults(editable);
                }
                else if(currentTabPosition == 2){
                    fragmentSummary.getSearchResults(editable);
                }
            }
        });
    }

    public void closeSearchBar() {
        // All three fragments are reset only when some text was entered, whichever tab the search
        // ran on.
        if (!et_search.getText().toString().equals("")) {
            fragmentFees.closeSearchBar();
            fragmentBatches.closeSearchBar();
            fragmentSummary.closeSearchBar();
        }
        // Clearing the text also fires the TextWatcher, so the current tab's fragment receives an
        // empty query as well.
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);

        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_assign_fee_plan:
                // Both buttons open the same fee-plan screen marked as coming from this activity;
                // only planType differs, "monthly" here and "oneTime" below.
                Intent intent=new Intent(this, ActivityFeePlan.class);
                intent.putExtra("fromWhere","ActivityFeesAdmin");
                intent.putExtra("planType","monthly");
                startActivity(intent);
                break;
            case R.id.tv_assign_one_time_charge:
                Intent intent2=new Intent(this, ActivityFeePlan.class);
                intent2.putExtra("fromWhere","ActivityFeesAdmin");
                intent2.putExtra("planType","oneTime");
                startActivity(intent2);
                break;
        }
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The order of addFragment calls fixes the tab positions 0, 1 and 2 that onTabSelected and
        // the search watcher test against; the titles come from the "notifications", "batches" and
        // "student" keys.
        fragmentFees = new FragmentFees();
        Bundle bundle1 = new Bundle();
        bundle1.putString("name", "Notifications");
        fragmentFees.setArguments(bundle1);
        adapter.addFragment(fragmentFees, getActivity("notifications"));

        fragmentBatches = new FragmentFees();
        Bundle bundle2 = new Bundle();
        bundle2.putString("name", "Batches");
        fragmentBatches.setArguments(bundle2);
        adapter.addFragment(fragmentBatches, getActivity("batches"));

        fragmentSummary = new FragmentFees();
        Bundle bundle3 = new Bundle();
        bundle3.putString("name", "Summary");
        fragmentSummary.setArguments(bundle3);
        adapter.addFragment(fragmentSummary, getActivity("student"));

        viewPager.setAdapter(adapter);
    }

    /**
     * Static helpers that act on the shared appBarLayout field, which is null until onCreate has
     * assigned it.
     */
    public static void collapseToolBar() {
        appBarLayout.setExpanded(false);
    }

    public static void expandToolBar() {
        appBarLayout.setExpanded(true);
    }

    public void getCardDetails() {
        String clientId = getClientId();
        Call<SignUpAfterOtpResponse> getServerCall = apiService.getAnnualFeeDetailsForCoaching(clientId, token);
        getServerCall.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A null body or a false session status logs the user out; a network failure is
                // ignored, and no cards are shown.
                if (response.body() != null && response.body().getSession_status()) {
                    Map map = response.body().getResult();
                    // Result values are cast to String and turned into three cards in order: month
                    // collection, month due, year collection. For example, month "May" gives the
                    // names "May Collection" and "May Due".
                    String annual_paid_amount = (String) map.get("annual_paid_amount");
                    String monthly_paid_amount = (String) map.get("monthly_paid_amount");
                    String monthly_due_amount = (String) map.get("monthly_due_amount");
                    String year = (String) map.get("year");
                    String month = (String) map.get("month");

                    ArrayList<Map> arrayListInfoCards = new ArrayList<>();
                    Map<String, String> map1 = new HashMap<String, String>();
                    map1.put("name", month + " Collection");
                    map1.put("amount", monthly_paid_amount);
                    Map<String, String> map2 = new HashMap<String, String>();
                    map2.put("name", month + " Due");
                    map2.put("amount", monthly_due_amount);
                    Map<String, String> map3 = new HashMap<String, String>();
                    map3.put("name", year + " collection");
                    map3.put("amount", annual_paid_amount);
                    arrayListInfoCards.add(map1);
                    arrayListInfoCards.add(map2);
                    arrayListInfoCards.add(map3);


                    setCardsAtTop(arrayListInfoCards);
                } else Utility.logout(ActivityFeesAdmin.this, true);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    public void setCardsAtTop(final ArrayList<Map> arrayListInfoCards) {
        RecyclerView rv_cards = findViewById(R.id.rv_cards);
        ScrollingPagerIndicator indicator = findViewById(R.id.indicator);


        rv_cards.setAdapter(new AdapterFeeInfoCards(ActivityFeesAdmin.this, arrayListInfoCards, ActivityFeesAdmin.this));

        // The custom manager slows smooth scrolling so each card move during auto-advance is
        // visible.
        final LinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(ActivityFeesAdmin.this, LinearLayoutManager.HORIZONTAL, false);
        rv_cards.setLayoutManager(layoutManager);

        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_cards);
        indicator.attachToRecyclerView(rv_cards);

        // Even counts get one extra visible dot and odd counts keep their size, so three cards
        // show three dots and four cards show five.
        if (arrayListInfoCards.size() % 2 == 0)
            indicator.setVisibleDotCount(arrayListInfoCards.size() + 1);
        else indicator.setVisibleDotCount(arrayListInfoCards.size());

        indicator.setVisibleDotThreshold(arrayListInfoCards.size());
        indicator.setDotColor(getResources().getColor(R.color.black_eight_seven));

        indicator.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator.setLooped(true);

        // Auto-advance the cards every 5 seconds, wrapping back to the first one
        final Handler handler = cardsHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next target is worked out from the last visible card. With three cards,
                // position 1 scrolls to 2, and position 2 equals size minus 1, so it wraps to 0.
                int size = arrayListInfoCards.size();
                int position = layoutManager.findLastVisibleItemPosition();
                int nextPosition = (position % size);
                if (nextPosition == size - 1) {
                    rv_cards.smoothScrollToPosition(0);
                } else
                    rv_cards.smoothScrollToPosition(nextPosition + 1);
                // The runnable re-posts itself every 5000 ms on cardsHandler, so the loop runs
                // until onDestroy removes it.
                handler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    /**
     * Inner layout manager that swaps in a LinearSmoothScroller with a fixed speed for
     * smoothScrollToPosition; layout itself is unchanged.
     */
    public class SpeedyLinearLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 100f;
        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            final LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public PointF computeScrollVectorForPosition(int targetPosition) {
                            return super.computeScrollVectorForPosition(targetPosition);
                        }
                        //This returns the milliseconds it takes to
                        //scroll one pixel.
                        @Override
                        protected float calculateSpeedPerPixel
                        (DisplayMetrics displayMetrics) {
                            // Milliseconds per pixel come from dividing 100 ms per inch by screen
                            // density, for example 100 / 480 dpi is about 0.21 ms per pixel, so
                            // one inch takes about 100 ms on any screen.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
