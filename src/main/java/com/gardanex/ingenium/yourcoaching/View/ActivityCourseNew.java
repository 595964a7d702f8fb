/*
 * Shows one course to a student: a header with its title, rating, prices and a preview image or
 * video, three tabs for detail, content and reviews, and a buy or subscribe action. onCreate reads
 * the stored user profile, adds the player fragment, starts the course detail request and builds
 * the pager. The detail response fills the shared fields amount, finalAmt, courseType, videoUrl
 * and template, which the click handlers read later. A free course subscribes directly; a paid one
 * opens a coupon dialog, and the final amount either subscribes at zero or starts an order with
 * the stored payment gateway. Both gateway paths end in a server status lookup that opens the
 * payment status screen.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cashfree.pg.CFPaymentService;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityPaymentStatus;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.FragmentExoPlayerLatest;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.applycoupon.ApplyCouponResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Rating;
import com.gardanex.ingenium.yourcoaching.Model.response.orderid.OrderIdResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials.RazorPayCredentialResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Razorpay checkout reports its outcome to onPaymentSuccess and onPaymentError through the
 * listener implemented here. Cashfree results arrive through onActivityResult instead.
 */
public class ActivityCourseNew extends BaseActivity implements PaymentResultWithDataListener {
    @BindView(R.id.htab_tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tvCourseName)
    AppCompatTextView tvCourseName;
    @BindView(R.id.rbRating)
    RatingBar rbRating;
    @BindView(R.id.tvRating)
    AppCompatTextView tvRating;
    @BindView(R.id.tvCostOld)
    AppCompatTextView tvCostOld;
    @BindView(R.id.tvCost)
    AppCompatTextView tvCost;
    @BindView(R.id.btnBuyNow)
    AppCompatButton btnBuyNow;
    @BindView(R.id.tvBestSellerTag)
    AppCompatTextView tvBestSellerTag;
    @BindView(R.id.tvTitle)
    AppCompatTextView tvTitle;
    @BindView(R.id.ivPreview)
    AppCompatImageView ivPreview;
    @BindView(R.id.rlPlay)
    RelativeLayout rlPlay;
    @BindView(R.id.ivPlay)
    AppCompatImageView ivPlay;

    @BindView(R.id.ivPreviewSmall)
    AppCompatImageView ivPreviewSmall;

    @BindView(R.id.pbLoad)
    ProgressBar pbLoad;
    @BindView(R.id.ll_loader)
    LinearLayout llLoader;
    /**
     * Set from the selected tab and pushed to the pager, so tab and page stay in step.
     */
    private int currentTabPosition = 0;
    private Context mContext;
    /**
     * Starts as the intent extra and is then replaced by the id in the detail response. All later
     * requests send the replaced value.
     */
    private String course_id = "";
    private String type = "";
    private String videoUrl = "";
    private String courseType = "";
    /**
     * Compared case-insensitively with "true". Any other value, including null, hides the coupon
     * area in the payment dialog.
     */
    private String isCouponAvailable = "false";
    /**
     * Discounted course price from the detail response. It stays 0 when no nonzero discount price
     * arrives, and it is the base for every coupon calculation.
     */
    private Integer amount = 0;
    /**
     * Sum of the per-level counts in the rating list, added up in the detail response handler.
     */
    private Integer totalRating = 0;
    /**
     * Price actually charged after any coupon. A value of 0 makes the Pay button subscribe instead
     * of starting a gateway order.
     */
    private float finalAmt = 0;
    private Integer rating;
    private ArrayList<Rating> ratingList;

    FragmentCourseDetail fragmentCourseDetail;
    FragmentCourseContent fragmentCourseContent;
    FragmentCourseReview fragmentCourseReview;

    private String first_name;
    private String last_name;
    private String contact;
    private String email;
    private String client_user_id;
    private String user_id;
    /**
     * Empty until the server accepts a coupon. It is then sent with gateway orders and with the
     * subscription request.
     */
    private String coupon_id = "";
    private String payment_gateway, ProductionOrDevelopment;
    public boolean isPlayerViewLoaded = false;

    /**
     * Gateway order id taken from the Cashfree token response. It is used to verify the payment
     * once the Cashfree result comes back.
     */
    String cashFreeOrderId;
    /**
     * The app's own course order record id. Either gateway path sets it, and both status lookups
     * send it.
     */
    private String courseOrderId = "";
    /**
     * Share text from the detail response, sent as the body of the share intent.
     */
    private String template;

    private String currency_symbol;

    @BindView(R.id.llMain)
    LinearLayout llMain;

    @BindView(R.id.tv_loading_text)
    TextView tvLoadingText;
    /**
     * Taken from the player fragment in fragmentPlayerInitialized, so it is null before that
     * callback runs.
     */
    PlayerView playerView;
    FragmentExoPlayerLatest fragmentExoPlayerLatest;
    @BindView(R.id.tv_preview_video)
    TextView tv_preview_video;

    /**
     * ButterKnife must bind before any bound view is touched. The profile values default to their
     * own key names, for example first_name defaults to "first_name". The currency defaults to "₹"
     * and the gateway to "razorpay".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        mContext = this;
        ButterKnife.bind(this);

        ratingList = new ArrayList<>();

        fragmentExoPlayerLatest = new FragmentExoPlayerLatest();
        // A fragment created on the line above is not yet added, so this transaction runs on every
        // creation and places the player in frameLayout.
        if (!fragmentExoPlayerLatest.isAdded())
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragmentExoPlayerLatest)
                    .commit();

        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", MODE_PRIVATE);
        first_name = sharedPreferences.getString("first_name", "first_name");
        last_name = sharedPreferences.getString("last_name", "last_name");
        contact = sharedPreferences.getString("contact", "contact");
        email = sharedPreferences.getString("email", "email");
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        currency_symbol = sharedPreferences.getString("currency_symbol", "₹");
        payment_gateway = sharedPreferences.getString("payment_gateway", "razorpay");
        user_id = sharedPreferences.getString("user_id", "user_id");

        // With three pages, a limit of 2 keeps every tab fragment alive whichever page is showing.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);

        // getStringExtra returns null for a missing extra, so course_id and type can be null here.
        if (getIntent() != null) {
            course_id = getIntent().getStringExtra("course_id");
            type = getIntent().getStringExtra("type");
        }
        // The request is asynchronous; its fields are filled only after onCreate has returned.
        getCourseDetails();

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

        AppBarLayout appBarLayout = findViewById(R.id.htab_appbar);
        CardView cv_small_preview = findViewById(R.id.cv_small_preview);
        tv_preview_video = findViewById(R.id.tv_preview_video);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed app bar: hide the preview label and the player controls
                int scrollRange = (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange());
                // verticalOffset is negative while collapsing. With a scroll range of 600 and an
                // offset of -600, the difference is 0, which means fully collapsed.
                if (scrollRange == 0) {
                    tv_preview_video.setVisibility(View.GONE);
                    playerView.setUseController(false);
                } else {
                    playerView.setUseController(true);
                }
            }
        });


        // Builds the tab pages from the field values present now. At this point the detail
        // response has not arrived, so courseType is still "" and totalRating still 0.
        setupViewPager(viewPager);

    }

    /**
     * Stores the passed flag, starts the fragment's player and takes its PlayerView. The scroll
     * listener, the play tap and back handling all depend on that view.
     */
    public void fragmentPlayerInitialized(boolean isPlayerViewInitialized)
    {
        isPlayerViewLoaded = isPlayerViewInitialized;
        fragmentExoPlayerLatest.startPlayer();
        playerView = fragmentExoPlayerLatest.getPlayerView();
        playerView.setPlayer(fragmentExoPlayerLatest.getPlayerView().getPlayer());

        playerView.getPlayer().addListener(new Player.Listener() {

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Any pause or stop hides the player and brings back the preview image, its label
                // and the play icon.
                if (!isPlaying) {
                    playerView.setVisibility(View.GONE);
                    tv_preview_video.setVisibility(View.VISIBLE);
                    ivPreview.setVisibility(View.VISIBLE);
                    ivPlay.setVisibility(View.VISIBLE);
                }
                // When playback has ended, the player rewinds to 0 and stays paused rather than
                // replaying by itself.
                if (playerView.getPlayer().getPlaybackState() == Player.STATE_ENDED) {
                    playerView.getPlayer().seekTo(0);
                    playerView.getPlayer().setPlayWhenReady(false);
                }
            }
        });
    }

    /**
     * Tab order follows the order of the addFragment calls: Detail, Content, Review. Each page
     * receives the ids and values as they are at this moment.
     */
    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        fragmentCourseDetail = new FragmentCourseDetail(course_id, type, viewPager, totalRating, client_user_id);
        if (!fragmentCourseDetail.isAdded())
            adapter.addFragment(fragmentCourseDetail, "Detail");

        fragmentCourseContent = new FragmentCourseContent(course_id, type, courseType, client_user_id);
        if (!fragmentCourseContent.isAdded())
            adapter.addFragment(fragmentCourseContent, "Content");

        fragmentCourseReview = new FragmentCourseReview(course_id, type, totalRating, client_user_id, getClientId());
        if (!fragmentCourseReview.isAdded())
            adapter.addFragment(fragmentCourseReview, "Review");

        viewPager.setAdapter(adapter);
    }

    /**
     * Without a connection, only a network toast is shown. With one, the response fills the header
     * views and the shared fields used by purchase. Both an unsuccessful response and a failure
     * show the generic failure toast.
     */
    private void getCourseDetails() {
        String client_id = getClientId();
        if (Utility.isNetworkConnectedSimple(mContext)) {

            Call<CourseDetailResponse> call = new RetroClient().getApiService(mContext).getCourseDetailsStudent(course_id, client_id, client_user_id);

            call.enqueue(new Callback<CourseDetailResponse>() {
                @Override
                public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        course_id = String.valueOf(response.body().getResult().getCourseId());
                        tvCourseName.setText(response.body().getResult().getCourseTitle());

                        courseType = response.body().getResult().getCourseType();

                        isCouponAvailable = response.body().getResult().getIsCouponAvailable();

                        template = response.body().getResult().getTemplate();

                        // "free" in any letter case selects the subscribe label; null or any other
                        // type selects buy now.
                        if (courseType != null && courseType.equalsIgnoreCase("free")) {
                            btnBuyNow.setText(getActivity("subscribe"));
                        } else {
                            btnBuyNow.setText(getActivity("buy_now"));
                        }


                        videoUrl = response.body().getResult().getCoursePreviewVideo();

                        // The list is emptied before it is refilled, so a repeated response
                        // replaces the ratings rather than adding to them.
                        if (ratingList.size() > 0) ratingList.clear();

                        ratingList.addAll(response.body().getResult().getRatings());

                        // Rating counts of 3, 5 and 2 add 10 to totalRating.
                        for (int i = 0; i < ratingList.size(); i++) {
                            totalRating = totalRating + ratingList.get(i).getCount();
                        }

                        // The rating arrives as a string and is rounded to a whole star count, for
                        // example "4.6" becomes 5.
                        rating = Math.round(Float.parseFloat(response.body().getResult().getCourseRating()));

                        rbRating.setProgress(Math.round(Float.parseFloat(response.body().getResult().getCourseRating())));
                        rbRating.setNumStars(5);
                        // Rating and vote count are shown together, for example "4.6(12)".
                        tvRating.setText(response.body().getResult().getCourseRating() + "(" + response.body().getResult().getTotalVotes() + ")");

                        if ("true".equalsIgnoreCase(response.body().getResult().getBestsellerTag()))
                            tvBestSellerTag.setVisibility(View.VISIBLE);
                        else tvBestSellerTag.setVisibility(View.GONE);

                        // Each price and image block has its own try, so a failure in one still
                        // lets the others apply.
                        try {
                            // A nonzero list price is shown struck through as the old price, for
                            // example "₹ 999".
                            if (response.body().getResult().getCoursePrice() != null && response.body().getResult().getCoursePrice() != 0) {
                                tvCostOld.setVisibility(View.VISIBLE);
                                tvCostOld.setText(currency_symbol + " " + response.body().getResult().getCoursePrice());
                                tvCostOld.setPaintFlags(tvCostOld.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                tvCostOld.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // A nonzero discount price becomes both amount and finalAmt, for
                            // example 499 becomes 499.0. A zero or null discount leaves both
                            // unchanged.
                            if (response.body().getResult().getDiscountPrice() != null && response.body().getResult().getDiscountPrice() != 0) {
                                tvCost.setVisibility(View.VISIBLE);
                                tvCost.setText(currency_symbol + " " + response.body().getResult().getDiscountPrice());
                                amount = response.body().getResult().getDiscountPrice();
                                finalAmt = Float.valueOf(String.valueOf(amount));
                            } else {
                                tvCost.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // The image is loaded with memory and network caching disabled into
                            // both the large and the small preview.
                            if (response.body().getResult().getCourseDisplayImage() != null && !response.body().getResult().getCourseDisplayImage().equalsIgnoreCase("")) {
                                ivPreview.setVisibility(View.VISIBLE);

                                playerView.setVisibility(View.GONE);

                                PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage()).placeholder(R.drawable.image_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.image_place_holder).into(ivPreview);
                                PicassoProvider.get().load(response.body().getResult().getCourseDisplayImage()).placeholder(R.drawable.image_place_holder).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.image_place_holder).into(ivPreviewSmall);
                            }

                            // The play icon appears only when there is a preview video URL.
                            if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
                                ivPreview.setVisibility(View.VISIBLE);
                                ivPlay.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * One handler serves every bound click target and branches on the view id.
     */
    @OnClick({R.id.ivBack, R.id.btnShare, R.id.btnBuyNow, R.id.frameLayout, R.id.rlPlay, R.id.ivPlay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivPlay:
                // The preview is made invisible rather than GONE, so the layout keeps its space
                // while the player shows.
                if (videoUrl != null && !videoUrl.equalsIgnoreCase("")) {
                    tv_preview_video.setVisibility(View.GONE);
                    playerView.setVisibility(View.VISIBLE);

                    ivPreview.setVisibility(View.INVISIBLE);
                    ivPlay.setVisibility(View.INVISIBLE);

                    fragmentExoPlayerLatest.setSource(videoUrl);
                }
                break;

            case R.id.btnBuyNow:
                try {
                    // A null courseType does nothing. Any type other than "free" opens the payment
                    // dialog.
                    if (courseType != null) {
                        if (courseType.equalsIgnoreCase("free")) {
                            callSubscriptionApi();
                        } else
                            openDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.frameLayout:
            // Both targets open the separate full-screen player activity with the preview URL.
            case R.id.rlPlay:
                startActivity(ActivityExoPlayerLatest.getStartIntent(mContext, videoUrl));
                break;

            case R.id.btnShare:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "course link");
                i.putExtra(Intent.EXTRA_TEXT, template);
                startActivity(Intent.createChooser(i, mContext.getResources().getString(R.string.share_using)));
                break;
        }
    }

    /**
     * Builds the payment summary dialog with labels from getActivity, an optional coupon area and
     * the Pay, Cancel and Remove actions. Any exception while building it is only printed.
     */
    private void openDialog() {
        try {
            final Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_apply_coupon);

            AppCompatTextView tvPaymentSummary = dialog.findViewById(R.id.tv_payment_summary);
            AppCompatTextView tvDialogCourseName = dialog.findViewById(R.id.tv_course_name);
            AppCompatTextView tvHeadingCoupon = dialog.findViewById(R.id.tv_heading_coupon);
            LinearLayout llApplyArea = dialog.findViewById(R.id.llApplyArea);

            tvPaymentSummary.setText(getActivity("payment_summary"));
            tvDialogCourseName.setText(tvCourseName.getText().toString());

            tvHeadingCoupon.setText(getActivity("coupon") + ":");


            AppCompatTextView tvTotalAmount = dialog.findViewById(R.id.tvTotalAmount);
            TextInputLayout tilCode = dialog.findViewById(R.id.ipCode);
            tilCode.setHint(getActivity("coupon") + " " + getActivity("code"));
            TextInputEditText etCode = dialog.findViewById(R.id.etCode);
            AppCompatTextView tvApply = dialog.findViewById(R.id.tvApply);
            tvApply.setText(getActivity("apply"));
            AppCompatTextView tvDiscount = dialog.findViewById(R.id.tvDiscount);
            AppCompatTextView tvPay = dialog.findViewById(R.id.tvPay);
            tvPay.setText(getActivity("pay"));
            AppCompatTextView tvCancel = dialog.findViewById(R.id.tvCancel);
            tvCancel.setText(getActivity("cancel"));
            AppCompatTextView tvRemove = dialog.findViewById(R.id.tvRemove);
            tvRemove.setText(getActivity("remove"));

            if (isCouponAvailable == null || !isCouponAvailable.equalsIgnoreCase("true")) {
                tvHeadingCoupon.setVisibility(View.GONE);
                llApplyArea.setVisibility(View.GONE);
                tvDiscount.setVisibility(View.GONE);
            }

            tvTotalAmount.setText(currency_symbol + amount);
            // Every time the dialog opens, the charge resets to the undiscounted amount.
            finalAmt = Float.valueOf(String.valueOf(amount));

            // An empty or blank code shows a required-field error on the input. Otherwise the code
            // is checked on the server, and the reply updates the passed views and finalAmt.
            tvApply.setOnClickListener(v ->
            {
                String code = etCode.getText().toString().trim();
                if (code.equalsIgnoreCase("")) {
                    tilCode.setErrorEnabled(true);
                    tilCode.setError(getActivity("error_required"));
                } else {
                    tilCode.setErrorEnabled(false);
                    tilCode.setError(null);
                    //call API to check code
                    checkCouponCode(etCode.getText().toString().trim(), tvDiscount, tvRemove, tvApply, tvTotalAmount);
                }
            });

            // Restores the undiscounted total text, clears the code and swaps Remove back to
            // Apply.
            tvRemove.setOnClickListener(v ->
            {
                tvTotalAmount.setText(currency_symbol + amount);
                etCode.setText("");
                tvApply.setVisibility(View.VISIBLE);
                tvDiscount.setText("");
                tvDiscount.setVisibility(View.GONE);
                tvRemove.setVisibility(View.GONE);

            });

            tvCancel.setOnClickListener(v ->
            {
                dialog.dismiss();
            });

            // When finalAmt is 0, the dialog stays open and the course is subscribed. Otherwise
            // the dialog closes and the stored gateway name, matched case-insensitively, picks the
            // Razorpay or Cashfree path. Any other name only shows a toast.
            tvPay.setOnClickListener(v ->
            {
                if (finalAmt == 0)
                    callSubscriptionApi();
                else {
                    dialog.dismiss();
                    pbLoad.setVisibility(View.VISIBLE);
                    if (payment_gateway.equalsIgnoreCase("razorpay"))
                        getRazorPayOrderId();
                    else if (payment_gateway.equalsIgnoreCase("cashfree"))
                        getCashFreeOrderId();
                    else
                        Toast.makeText(this, "Institute has not added payment account, can receive payment only after adding payment account.", Toast.LENGTH_LONG).show();
                }
            });

            dialog.show();

            dialog.setOnDismissListener(dialog1 ->
            {

            });

            // A touch outside the dialog does not close it; only Cancel, or the Pay path,
            // dismisses it.
            dialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an accepted coupon, the message is shown in green, coupon_id is stored, Apply is swapped
     * for Remove and the coupon price is subtracted from amount. For example, 499 minus "100"
     * gives 399.0, and 499 minus "600" is clamped to 0, which Pay then turns into a subscription.
     */
    private void checkCouponCode(String coupon_code, AppCompatTextView tvDiscount, AppCompatTextView tvRemove, AppCompatTextView tvApply, AppCompatTextView tvTotalAmount) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<ApplyCouponResponse> call = new RetroClient().getApiService(mContext).checkCouponCode(getClientId(), course_id, coupon_code, client_user_id);

            call.enqueue(new Callback<ApplyCouponResponse>() {
                @Override
                public void onResponse(Call<ApplyCouponResponse> call, Response<ApplyCouponResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        // A reply whose success is not 1 only hides the loader and changes nothing
                        // else.
                        if (response.body().getSuccess() == 1) {
                            if (response.body().getResult().getCouponStatus().equalsIgnoreCase("true")) {
                                tvDiscount.setTextColor(mContext.getResources().getColor(R.color.green));
                                tvDiscount.setText(response.body().getResult().getMessage());
                                tvDiscount.setVisibility(View.VISIBLE);
                                coupon_id = String.valueOf(response.body().getResult().getCouponId());

                                tvRemove.setVisibility(View.VISIBLE);
                                tvApply.setVisibility(View.GONE);

                                if (!response.body().getResult().getPrice().equalsIgnoreCase("")) {
                                    float finalCost = Float.valueOf(String.valueOf(amount)) - Float.valueOf(response.body().getResult().getPrice());

                                    if (finalCost < 0.0) finalCost = 0;

                                    finalAmt = finalCost;

                                    tvTotalAmount.setText(currency_symbol + finalCost);
                                }
                            } else {
                                // A rejected coupon puts the charge back to the full amount and
                                // shows the server message in red.
                                finalAmt = amount;
                                tvDiscount.setTextColor(mContext.getResources().getColor(R.color.red));
                                tvDiscount.setText(response.body().getResult().getMessage());
                                tvDiscount.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<ApplyCouponResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * The charge is sent as a float string, for example "399.0". A reply with success 1 chains to
     * the credentials request with both the gateway order id and the course order id. The loader
     * stays visible along that chain.
     */
    private void getRazorPayOrderId() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<OrderIdResponse> call = new RetroClient().getApiService(mContext).createRazorpayCourseOrder(course_id, client_user_id, coupon_id, String.valueOf(finalAmt));

            call.enqueue(new Callback<OrderIdResponse>() {
                @Override
                public void onResponse(Call<OrderIdResponse> call, Response<OrderIdResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess()==1) {
                            getRazorPayCredentials(response.body().getResult().getOrderId(), response.body().getResult().getCourseOrderId());
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<OrderIdResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Requests a Cashfree token and order for the current charge. The currency code comes from
     * preferences, defaulting to "INR", and the mode comes from getProductionOrDevelopment.
     */
    public void getCashFreeOrderId() {
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE); // 0 - for private mode

        String currency_code = pref.getString("currency_code", "INR");

        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SignUpAfterOtpResponse> call = new RetroClient().getApiService(mContext).genrateTokenForCourseOrder(getClientId(), course_id, client_user_id, coupon_id, String.valueOf(finalAmt), currency_code, getProductionOrDevelopment());

            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            // The result is an untyped map that startCashFreePayment reads by key.
                            Map order_map = response.body().getResult();

                            startCashFreePayment(email, order_map, String.valueOf(finalAmt));
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * With a valid email, the payment fields are pulled from the order map and the Cashfree SDK is
     * started. With an invalid email, the email dialog is shown instead, and it calls back here
     * once a valid address is entered. The loader is hidden in both cases.
     */
    public void startCashFreePayment(String email, Map order_map, String order_amount) {
        if (emailValidator(email)) {
            // The map holds this id as a Double, so an id of 57 is stored as "57.0".
            courseOrderId = String.valueOf((Double) order_map.get("course_order_id"));
            cashFreeOrderId = (String) order_map.get("order_id");

            Map<String, String> params = new HashMap<>();

            params.put("appId", (String) order_map.get("appId"));
            params.put("orderAmount", order_amount);
            params.put("orderId", (String) order_map.get("order_id"));
            params.put("customerName", first_name + " " + last_name);
            params.put("customerEmail", email);
            params.put("customerPhone", contact);
            params.put("notifyUrl", (String) order_map.get("notifyUrl"));
            params.put("paymentSplits", (String) order_map.get("paymentSplits"));

            // "Production" in any letter case selects the PROD stage; every other mode selects
            // TEST.
            if (getProductionOrDevelopment().equalsIgnoreCase("Production")) {
                CFPaymentService.getCFPaymentServiceInstance().doPayment(this, params, (String) order_map.get("cftoken"), "PROD");
            } else {
                CFPaymentService.getCFPaymentServiceInstance().doPayment(this, params, (String) order_map.get("cftoken"), "TEST");
            }

        } else showEmailDialog(this, order_map, order_amount);

        pbLoad.setVisibility(View.GONE);
    }

    /**
     * The dialog body is built at runtime: a note and a custom email field are added to the
     * emptied main area of the fees dialog layout. Cancel only closes it, so no payment starts.
     */
    public void showEmailDialog(final Context context, Map order_map, String order_amount) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.layout_fees_dialogue, layout, false);

        TextView tvHeading = dialogView.findViewById(R.id.tv_heading);
        tvHeading.setText("Provide your email");


        LinearLayout llMainContent = dialogView.findViewById(R.id.ll_main);
        llMainContent.removeAllViews();

        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        tvCancel.setText(getActivity("cancel"));

        TextView tvAssign = dialogView.findViewById(R.id.tv_assign);
        tvAssign.setText(getActivity("done"));

        TextView tv_error = dialogView.findViewById(R.id.tv_error);

        TextView tvNote = new TextView(this);
        tvNote.setText("This will be used for sharing payment details and receipt.");
        tvNote.setTextColor(getResources().getColor(R.color.grey));
        Typeface facenormal = Typeface.createFromAsset(context.getAssets(), "font/montserrat_regular.ttf");
        tvNote.setTypeface(facenormal);
        tvNote.setPadding(0, 40, 20, 10);
        llMainContent.addView(tvNote);

        View editTextView = inflater.inflate(R.layout.layout_edit_text_custom, layout, false);
        editTextView.setPadding(0, 40, 0, 0);

        EditTextCustomClass et_custom_type_name = editTextView.findViewById(R.id.et);
        et_custom_type_name.setHint(getActivity("email"));

        TextView tv_hint = editTextView.findViewById(R.id.tv_hint);
        tv_hint.setText(getActivity("email"));

        // Let the dialog take focus and show the soft keyboard
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setEditTextHintAspects(et_custom_type_name, getActivity("email"), tv_hint);

        llMainContent.addView(editTextView);

        tvAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A valid address is saved to preferences and to the email field, sent to the
                // server, and the payment is retried with it before the keyboard and dialog are
                // closed.
                if (emailValidator(et_custom_type_name.getText().toString())) {
                    SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("email", et_custom_type_name.getText().toString());
                    editor.apply();

                    email = et_custom_type_name.getText().toString();

                    // call api to update user
                    updateEmail(et_custom_type_name.getText().toString());

                    startCashFreePayment(et_custom_type_name.getText().toString(), order_map, order_amount);

                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(et_custom_type_name.getWindowToken(), 0);
                    alertDialog.dismiss();
                } else {
                    // An invalid address marks the field and its hint in red and shows the error
                    // text. The dialog stays open.
                    et_custom_type_name.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText("*Please provide valid email");
                    tv_error.setVisibility(View.VISIBLE);
                }
                et_custom_type_name.refreshDrawableState();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        layout.addView(dialogView);

        alertDialog.setView(layout);
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * Sends the new email for user_id. The reply and any failure are ignored.
     */
    public void updateEmail(String email) {
        Call<ClassSubjectResponse> call = new RetroClient().getApiService(mContext).updateEmailOfUser(email, user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }


    /**
     * An empty string is rejected before the Android email pattern is checked. A null argument
     * throws NullPointerException at isEmpty.
     */
    public boolean emailValidator(String emailToText) {
        return !emailToText.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailToText).matches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying the Cashfree request code are handled, and only when they include
        // extras.
        if (requestCode == CFPaymentService.REQ_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null)
                    transformBundleToString(bundle);

            }
        }
    }

    public void showResponse(String response) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(response)
                .setTitle("Payment Response")
                .setPositiveButton("OK", (dialogInterface, which) -> {
                    dialogInterface.dismiss();
                }).show();
    }

    /**
     * Every extra becomes a "key : value" line. For example, txStatus FAILED adds "txStatus :
     * FAILED". A txStatus of "SUCCESS", in any case, starts verification with cashFreeOrderId; any
     * other outcome shows all the lines in a dialog.
     */
    public void transformBundleToString(Bundle bundle) {
        String message = "";
        String txStatus = "";
        for (String key : bundle.keySet()) {
            message = message.concat(String.format("%s : %s\n", key, bundle.getString(key)));
            if (key.equalsIgnoreCase("txStatus"))
                txStatus = bundle.getString(key);
        }

        if (txStatus.equalsIgnoreCase("SUCCESS")) {
            showPaymentStatusPageCashFree(cashFreeOrderId, "Please wait while your payment is being verified. You will be redirected automatically.");
        } else {
            showResponse(message);
        }

    }


    /**
     * Fetches the Razorpay key and account for the current mode and client, and stores the mode in
     * ProductionOrDevelopment. A reply with success 1 opens checkout with the given order ids.
     */
    private void getRazorPayCredentials(String orderId, String courseOrderId) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            ProductionOrDevelopment = getProductionOrDevelopment();
            Call<RazorPayCredentialResponse> call = new RetroClient().getApiService(mContext).getRazorPayCredentials(ProductionOrDevelopment, getClientId());
            call.enqueue(new Callback<RazorPayCredentialResponse>() {
                @Override
                public void onResponse(Call<RazorPayCredentialResponse> call, Response<RazorPayCredentialResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            startRazorPayPayment(response.body().getResult(), orderId, courseOrderId);
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<RazorPayCredentialResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Keeps courseOrderId for the later status lookup, then opens Razorpay checkout with the
     * server's key, order id and fee account. Any exception while building the options or opening
     * checkout is logged and nothing is opened.
     */
    public void startRazorPayPayment(Result result, String orderId, String courseOrderId) {
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE); // 0 - for private mode

        String currency_code = pref.getString("currency_code", "INR");
        String description = tvCourseName.getText().toString().trim();
        this.courseOrderId = courseOrderId;

        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        checkout.setKeyID(result.getKeyId());

        /**
         * Reference to current activity
         */
        final Activity activity = this;
        String appName = getResources().getString(R.string.app_name);
        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            // Razorpay takes the amount in the currency's smallest unit, so a charge of 399.0
            // becomes 39900.0.
            options.put("amount", finalAmt * 100f);
            options.put("currency", currency_code);

            //Merchant Name
            options.put("name", appName + " - Example Learning");

            // Decription will show in order page
            options.put("description", description);

            // initial Order Id created from server
            options.put("order_id", orderId);

            options.put("account_id", result.getFeeAccountId());

            // The loader is hidden just before checkout takes over the screen.
            pbLoad.setVisibility(View.GONE);
            checkout.open(activity, options);

        } catch (Exception e) {
            Log.e("TAG", "Error in starting Razorpay Checkout", e);
        }
    }


    /**
     * Only the order id from the payment data is used; it is handed to the server status lookup.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        String orderID = paymentData.getOrderId();
        String paymentID = paymentData.getPaymentId();
        String signature = paymentData.getSignature();

        //call status api here

        showPaymentStatusPage(orderID, "Please wait while your payment is being verified. You will be redirected automatically.");
    }

    /**
     * Shows the error text, then the order, payment and signature values in a second toast.
     */
    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        Toast.makeText(this, response, Toast.LENGTH_SHORT).show();


        Toast.makeText(this, "Order ID : " + paymentData.getOrderId() + "Payment ID : " + paymentData.getPaymentId() + "Signature : " + paymentData.getSignature(), Toast.LENGTH_SHORT).show();
    }

    /**
     * In landscape, back returns to portrait instead of leaving.
     */
    @Override
    public void onBackPressed() {
        int orientation = mContext.getResources().getConfiguration().orientation;

        // In landscape, go back to portrait and restore the player size instead of leaving
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            // The player is restored to a height of 200 dp, which is 400 px on a display with
            // density 2.0.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mContext.getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = height;
            playerView.setLayoutParams(params);
        } else {
            // In portrait, the usual back handling runs and the activity is then finished.
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Hides the main content behind the loader and asks the server for the Cashfree order status
     * using the gateway order id, courseOrderId and the mode. A reply with success 1 opens the
     * payment status screen with the result map; a failure brings back the main content with a
     * toast.
     */
    public void showPaymentStatusPageCashFree(String order_id, String loading_string) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            llMain.setVisibility(View.GONE);
            llLoader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(loading_string);

            Call<SignUpAfterOtpResponse> call = new RetroClient().getApiService(mContext).fetchOrderByIDForCourseCashFree(order_id, courseOrderId, getProductionOrDevelopment());

            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        tvLoadingText.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);
                        Map status_map = response.body().getResult();

                        Intent i = new Intent(ActivityCourseNew.this, ActivityPaymentStatus.class);
                        i.putExtra("paymentMap", (Serializable) status_map);
                        i.putExtra("fromWhere", "student_course");

                        startActivity(i);
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    llMain.setVisibility(View.VISIBLE);
                    llLoader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Follows the same flow as the Cashfree lookup, but calls the general course order endpoint
     * and receives the Razorpay order id.
     */
    public void showPaymentStatusPage(String order_id, String loading_string) {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            llMain.setVisibility(View.GONE);
            llLoader.setVisibility(View.VISIBLE);
            tvLoadingText.setText(loading_string);

            Call<SignUpAfterOtpResponse> call = new RetroClient().getApiService(mContext).fetchOrderByIDForCourse(order_id, courseOrderId, getProductionOrDevelopment());

            call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        tvLoadingText.setVisibility(View.GONE);
                        llLoader.setVisibility(View.GONE);
                        Map status_map = response.body().getResult();

                        Intent i = new Intent(ActivityCourseNew.this, ActivityPaymentStatus.class);
                        i.putExtra("paymentMap", (Serializable) status_map);
                        i.putExtra("fromWhere", "student_course");

                        startActivity(i);
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    llMain.setVisibility(View.VISIBLE);
                    llLoader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Used for free courses and for paid ones whose charge came to 0. It sends coupon_id, which
     * can be empty. On success, the buy button is hidden and the introduction screen opens with
     * CLEAR_TOP. A success other than 1 shows "Subscription failed".
     */
    private void callSubscriptionApi() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            pbLoad.setVisibility(View.VISIBLE);
            Call<SuccessResponse> call = new RetroClient().getApiService(mContext).subscribeStudentToCourse(course_id, client_user_id, coupon_id);

            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    pbLoad.setVisibility(View.GONE);
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getSuccess() == 1) {
                            Utility.showToast(mContext, "Subscription successful");
                            btnBuyNow.setVisibility(View.GONE);
                            Intent i = new Intent(ActivityCourseNew.this, ActivityIntroduction.class);
                            //clear all activity on top
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("fromWhere", "course");
                            startActivity(i);
                        } else {
                            Utility.showToast(mContext, "Subscription failed");
                        }
                    } else {
                        Utility.showToast(mContext, "No data found");
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    t.printStackTrace();
                    pbLoad.setVisibility(View.GONE);
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

}
