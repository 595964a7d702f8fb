/*
 * Builds a scrolling page for one coaching client from a section map and a key list passed in the
 * launching intent, plus a list of public tests fetched from the backend. onCreate binds the
 * layout and starts the public test fetch. seperateAd then walks the keys in the intent's order
 * and calls one load method per key; most of these inflate a template and append it to ll_main,
 * and the sign-in/sign-up block is appended after the loop. Posters, gallery and testimonials
 * become horizontal paging carousels whose auto-advance runnables all share slideHandler, which
 * onDestroy clears. When a public test is paid for, the payment callbacks fetch the order status,
 * and a paid order opens the test attempt screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdGallery;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterAdTestimonial;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClientAd;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterClientAdResult;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Serves as the click listener for the skip, sign-in and sign-up buttons, and receives the
 * checkout library's success and error callbacks for public tests bought from this screen.
 */
public class ActivityClientAd extends BaseActivity implements View.OnClickListener, PaymentResultWithDataListener {
    RecyclerView rv_client_ad;
    String client_id;
    LinearLayout ll_main;
    Button button_skip;
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;
    CardView ll_public_assignments;
    RecyclerView rv_public_assignments;
    ImageView iv_view_more;
    /**
     * Whether the public test list is expanded; publicAssignments resets it to false and each tap
     * on the card flips it.
     */
    boolean publicAssignmentVisible;
    /**
     * One handler holds every carousel's auto-advance runnable, so onDestroy can cancel them all
     * with a single removeCallbacksAndMessages(null). The no-argument constructor binds it to the
     * looper of the thread that creates the activity.
     */
    private final Handler slideHandler = new Handler();

    /**
     * Reads the stored client id from the "Mydata" preferences, where a missing value falls back
     * to the key name itself. It then binds the fixed views and wires the skip button, so it must
     * run after setContentView or findViewById returns null.
     */
    public void init() {
        SharedPreferences sh = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_id = sh.getString("client_client_id", "client_client_id");
        ll_main = findViewById(R.id.ll_main);
        rv_client_ad = findViewById(R.id.rv_client_ad);
        button_skip = findViewById(R.id.button_skip);
        button_skip.setText(getActivity("skip"));
        button_skip.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_ad);
        init();
        // For the one client id equal to this literal, ignoring case, the feature card is removed
        // from the layout.
        if (getClientId().equalsIgnoreCase("129.0")) {
            findViewById(R.id.cv_feature).setVisibility(View.GONE);
        }
        // Starts the asynchronous public test fetch before the client sections are built; its
        // result arrives later and fills the collapsible list on its own.
        publicAssignments();
        // The section data travels as a Serializable extra, and the string list beside it decides
        // which sections appear and in what order.
        Map mapClientAd = (Map) getIntent().getSerializableExtra("mapClientAd");
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra("arrayList");
        seperateAd(mapClientAd, arrayList);
    }

    /**
     * Dispatches each key in arrayList to its load method, so the page shows sections in list
     * order. A key that appears twice builds its section twice, and unknown keys are ignored.
     * Posters fill the fixed carousel at the top of the layout; the other sections append to
     * ll_main.
     */
    public void seperateAd(Map mapClientAd, ArrayList<String> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            String key = arrayList.get(i);
            // Empty lists are skipped before loading, which also keeps a carousel's slide runnable
            // from taking a modulo by zero.
            if (key.equalsIgnoreCase("posters")) {
                if (((ArrayList<Map>) mapClientAd.get("posters")).size() != 0) {
                    loadClientAd(((ArrayList<Map>) mapClientAd.get("posters")));
                }
            }
            if (key.equalsIgnoreCase("address")) {
                if (((ArrayList<Map>) mapClientAd.get("address")).size() != 0) {
                    loadContactInfo(((ArrayList<Map>) mapClientAd.get("address")));
                }
            }
            if (key.equalsIgnoreCase("testimonial")) {
                if (((ArrayList<Map>) mapClientAd.get("testimonial")).size() != 0) {
                    loadTestimonial(((ArrayList<Map>) mapClientAd.get("testimonial")));
                }
            }
            if (key.equalsIgnoreCase("director_message")) {
                // Unlike the list sections, the director message is a single map and is loaded
                // without a size check.
                loadDirectorMessage(((Map) mapClientAd.get("director_message")));
            }
            if (key.equalsIgnoreCase("result")) {
                if (((ArrayList<Map>) mapClientAd.get("result")).size() != 0) {
                    loadResults(((ArrayList<Map>) mapClientAd.get("result")));
                }
            }
            if (key.equalsIgnoreCase("gallery")) {
                if (((ArrayList<Map>) mapClientAd.get("gallery")).size() != 0) {
                    loadGallery(((ArrayList<Map>) mapClientAd.get("gallery")));
                }
            }
            if (key.equalsIgnoreCase("team")) {
                if (((ArrayList<Map>) mapClientAd.get("team")).size() != 0) {
                    loadTeam(((ArrayList<Map>) mapClientAd.get("team")));
                }
            }
            if (key.equalsIgnoreCase("batches")) {
                if (((ArrayList<Map>) mapClientAd.get("batches")).size() != 0) {
                    loadBatch(((ArrayList<Map>) mapClientAd.get("batches")));
                }


            }
        }
        // Runs after the loop so the sign-in block lands below every section that was added.
        loadSignInUp();
    }

    /**
     * Appends a centred section title to ll_main; each load method except loadClientAd and
     * loadSignInUp calls it first, so the title sits directly above its section.
     */
    public void setHeading(String txt) {
        TextView tv_heading = new TextView(ActivityClientAd.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, 140 above and 100 below the heading, so their on-screen size
        // changes with screen density.
        layoutParams.setMargins(0, 140, 0, 100);
        // A new typeface is created from the bundled font asset each time a heading is added.
        tv_heading.setTypeface(Typeface.createFromAsset(getAssets(), "font/montserrat_semibold.ttf"));
        tv_heading.setTextColor(getResources().getColor(R.color.black_eight_seven));
        tv_heading.setTextSize(16);
        tv_heading.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        tv_heading.setLayoutParams(layoutParams);
        tv_heading.setText(txt);
        ll_main.addView(tv_heading);
    }

    /**
     * Turns the poster list into an auto-advancing horizontal pager with a dot indicator. It uses
     * views from the activity layout rather than an inflated template, so it adds no heading and
     * appends nothing to ll_main.
     */
    public void loadClientAd(final ArrayList<Map> arrayListClientAd) {
        // This local variable shadows the field of the same name but finds the same layout view.
        RecyclerView rv_client_ad = findViewById(R.id.rv_client_ad);
        AdapterClientAd adapterclientAd = new AdapterClientAd(ActivityClientAd.this, arrayListClientAd);
        rv_client_ad.setAdapter(adapterclientAd);
        final LinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(ActivityClientAd.this, LinearLayoutManager.HORIZONTAL, false);
        rv_client_ad.setLayoutManager(layoutManager);

        // PagerSnapHelper settles every fling or smooth scroll on exactly one item, so the list
        // behaves as a pager.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_client_ad);

        ScrollingPagerIndicator indicator_client_ad = (ScrollingPagerIndicator) findViewById(R.id.indicator);
        indicator_client_ad.attachToRecyclerView(rv_client_ad);

        // Rounds an even item count up to the next odd number of visible dots: 4 posters give 5
        // dots, 3 posters give 3.
        if (arrayListClientAd.size() % 2 == 0) {
            indicator_client_ad.setVisibleDotCount(arrayListClientAd.size() + 1);
        } else {
            indicator_client_ad.setVisibleDotCount(arrayListClientAd.size());
        }

        indicator_client_ad.setVisibleDotThreshold(arrayListClientAd.size());
        indicator_client_ad.setDotColor(getResources().getColor(R.color.white));
        indicator_client_ad.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator_client_ad.setLooped(true);
        final Handler handler = slideHandler;
        Runnable SLIDE_SHOW = new Runnable() {
            @Override
            public void run() {
                // Moves one item past the last visible one and wraps at the end. For example, with
                // 3 posters and item 2 visible, (2 + 1) % 3 = 0 scrolls back to the first. If
                // nothing is laid out yet, -1 + 1 gives 0.
                int position = (layoutManager.findLastVisibleItemPosition() + 1) % arrayListClientAd.size();
                rv_client_ad.smoothScrollToPosition(position);
                // Reposts itself, so the slide show advances every 5 seconds until slideHandler is
                // cleared in onDestroy.
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(SLIDE_SHOW, 5000);
    }

    /**
     * For each result category, inflates a template with the category title and a horizontal list
     * of that category's "final_result" entries, then appends the template to ll_main below a
     * single results heading.
     */
    public void loadResults(ArrayList<Map> arrayListResult) {
        setHeading(getActivity("results"));
        for (int i = 0; i < arrayListResult.size(); i++) {
            View my_result_view = LayoutInflater.from(ActivityClientAd.this).inflate(R.layout.ad_result_template, null);
            TextView tv_result_category = ((my_result_view.findViewById(R.id.tv_result_category)));
            RecyclerView rv_result = ((my_result_view.findViewById(R.id.rv_result)));
            tv_result_category.setText((String) arrayListResult.get(i).get("title_text"));
            // The same adapter class also renders loadTeam's list, where the last argument is
            // "team" instead of "result".
            AdapterClientAdResult adapterClientAdResult = new AdapterClientAdResult(ActivityClientAd.this, (ArrayList<Map>) arrayListResult.get(i).get("final_result"), "result");
            rv_result.setAdapter(adapterClientAdResult);
            // The linear manager set two lines below replaces this grid manager, so the items lay
            // out in a single horizontal row.
            rv_result.setLayoutManager(new GridLayoutManager(ActivityClientAd.this, 2, RecyclerView.HORIZONTAL, false));
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ActivityClientAd.this, RecyclerView.HORIZONTAL, false);
            rv_result.setLayoutManager(mLayoutManager);
            rv_result.setNestedScrollingEnabled(true);
            ll_main.addView(my_result_view);
        }
    }

    /**
     * Builds the gallery carousel under a heading in the same way as the poster carousel. The
     * indicator comes from the inflated template and uses dark dots, and the template is appended
     * to ll_main only after the slide runnable is scheduled.
     */
    public void loadGallery(final ArrayList<Map> arrayListTestimonial) {
        setHeading(getActivity("gallery"));
        View my_view = LayoutInflater.from(ActivityClientAd.this).inflate(R.layout.ad_gallery_template, null);
        RecyclerView rv_gallery = my_view.findViewById(R.id.rv_gallery);
        AdapterAdGallery adapterAdGallery = new AdapterAdGallery(ActivityClientAd.this, arrayListTestimonial, ActivityClientAd.this);
        rv_gallery.setAdapter(adapterAdGallery);
        final LinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_gallery.setLayoutManager(layoutManager);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_gallery);

        ScrollingPagerIndicator indicator_testimonial = (ScrollingPagerIndicator) my_view.findViewById(R.id.indicator);
        indicator_testimonial.attachToRecyclerView(rv_gallery);
        // Same odd dot count rule as the poster carousel: 6 images give 7 dots, 5 give 5.
        if (arrayListTestimonial.size() % 2 == 0) {
            indicator_testimonial.setVisibleDotCount(arrayListTestimonial.size() + 1);
        } else {
            indicator_testimonial.setVisibleDotCount(arrayListTestimonial.size());
        }

        indicator_testimonial.setVisibleDotThreshold(arrayListTestimonial.size());
        indicator_testimonial.setDotColor(getResources().getColor(R.color.black_eight_seven));
        indicator_testimonial.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator_testimonial.setLooped(true);

        final Handler handler = slideHandler;
        Runnable SLIDE_SHOW = new Runnable() {
            @Override
            public void run() {
                // Wraps to the first image after the last one. For example, with 4 images and
                // index 3 last visible, (3 + 1) % 4 = 0.
                int position = (layoutManager.findLastVisibleItemPosition() + 1) % arrayListTestimonial.size();
                rv_gallery.smoothScrollToPosition(position);
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(SLIDE_SHOW, 5000);
        ll_main.addView(my_view);
    }

    /**
     * Appends one inflated card per batch below a single heading, filling the name, info, joined
     * subject names, "starting_date" and "name" fields.
     */
    public void loadBatch(ArrayList<Map> arrayListBatch) {
        setHeading(getActivity("batch"));
        for (int i = 0; i < arrayListBatch.size(); i++) {
            View my_batch_view = LayoutInflater.from(ActivityClientAd.this).inflate(R.layout.ad_batch_template, null);
            TextView tv_batch_name = my_batch_view.findViewById(R.id.tv_batch_name);
            TextView tv_batch_info = my_batch_view.findViewById(R.id.tv_batch_info);
            TextView tv_subject_info = my_batch_view.findViewById(R.id.tv_subject_info);
            TextView tv_commencement_date = my_batch_view.findViewById(R.id.tv_commencement_date);
            TextView tv_extra_info = my_batch_view.findViewById(R.id.tv_extra_info);

            // Joins the batch's subject names with ", ". For example, Maths then Physics gives
            // "Maths, Physics"; an empty subject list leaves the line blank.
            ArrayList<Map> subject_list = (ArrayList<Map>) arrayListBatch.get(i).get("subject");
            StringBuilder stringBuilder = new StringBuilder();
            for (int s = 0; s < subject_list.size(); s++) {
                if (stringBuilder.toString().equalsIgnoreCase("")) {
                    stringBuilder.append((String) subject_list.get(s).get("subject_name"));
                } else {
                    stringBuilder.append(", " + (String) subject_list.get(s).get("subject_name"));
                }
            }

            tv_batch_name.setText((String) arrayListBatch.get(i).get("batch_name"));
            tv_batch_info.setText((String) arrayListBatch.get(i).get("info"));
            tv_subject_info.setText(stringBuilder);
            tv_commencement_date.setText((String) arrayListBatch.get(i).get("starting_date"));
            tv_extra_info.setText((String) arrayListBatch.get(i).get("name"));
            ll_main.addView(my_batch_view);
        }
    }

    /**
     * Builds the testimonial carousel under its heading with the same snap, indicator and 5-second
     * auto-advance setup as the gallery, but with white indicator dots.
     */
    public void loadTestimonial(final ArrayList<Map> arrayListTestimonial) {
        setHeading(getActivity("testimonial"));
        View my_view = LayoutInflater.from(ActivityClientAd.this).inflate(R.layout.ad_testimonial_template, null);
        RecyclerView rv_testimonial = my_view.findViewById(R.id.rv_testimonial);
        AdapterAdTestimonial adapterAdTestimonial = new AdapterAdTestimonial(ActivityClientAd.this, arrayListTestimonial, ActivityClientAd.this);
        rv_testimonial.setAdapter(adapterAdTestimonial);
        final LinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_testimonial.setLayoutManager(layoutManager);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rv_testimonial);

        ScrollingPagerIndicator indicator_testimonial = (ScrollingPagerIndicator) my_view.findViewById(R.id.indicator);
        indicator_testimonial.attachToRecyclerView(rv_testimonial);
        if (arrayListTestimonial.size() % 2 == 0) {
            indicator_testimonial.setVisibleDotCount(arrayListTestimonial.size() + 1);
        } else {
            indicator_testimonial.setVisibleDotCount(arrayListTestimonial.size());
        }

        indicator_testimonial.setVisibleDotThreshold(arrayListTestimonial.size());
        indicator_testimonial.setDotColor(getResources().getColor(R.color.white));
        indicator_testimonial.setSelectedDotColor(getResources().getColor(R.color.red_original));
        indicator_testimonial.setLooped(true);

        final Handler handler = slideHandler;
        Runnable SLIDE_SHOW = new Runnable() {
            @Override
            public void run() {
                // For example, with 2 testimonials and index 1 last visible, (1 + 1) % 2 = 0
                // returns to the first.
                int position = (layoutManager.findLastVisibleItemPosition() + 1) % arrayListTestimonial.size();
                rv_testimonial.smoothScrollToPosition(position);
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(SLIDE_SHOW, 5000);
        ll_main.addView(my_view);
    }

    /**
     * Reuses the result template for the team list, hiding its category title because the section
     * heading already names it, and passes "team" so the shared adapter can tell the two uses
     * apart.
     */
    public void loadTeam(ArrayList<Map> arrayListTeam) {
        setHeading(getActivity("team"));
        View my_team_view = LayoutInflater.from(this).inflate(R.layout.ad_result_template, null);
        TextView tv_result_category = ((my_team_view.findViewById(R.id.tv_result_category)));
        tv_result_category.setVisibility(View.GONE);
        RecyclerView rv_result = ((my_team_view.findViewById(R.id.rv_result)));
        AdapterClientAdResult adapterClientAdResult = new AdapterClientAdResult(ActivityClientAd.this, arrayListTeam, "team");
        rv_result.setAdapter(adapterClientAdResult);
        // As in loadResults, the linear manager set next replaces this grid manager, so the
        // members show in one horizontal row.
        rv_result.setLayoutManager(new GridLayoutManager(ActivityClientAd.this, 2, RecyclerView.HORIZONTAL, false));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_result.setLayoutManager(mLayoutManager);
        rv_result.setNestedScrollingEnabled(true);
        ll_main.addView(my_team_view);
    }

    /**
     * Appends the director card with name, message text and an optional profile photo.
     */
    public void loadDirectorMessage(Map map) {
        setHeading(getActivity("director_message"));
        View view = LayoutInflater.from(ActivityClientAd.this).inflate(R.layout.directors_message_template, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_message = view.findViewById(R.id.tv_message);
        CircleImageView civ_profile = view.findViewById(R.id.civ_profile);
        try {
            // The photo is requested only for a non-null, non-empty URL; otherwise the image view
            // keeps whatever the template sets. When a URL is given, the same drawable serves as
            // placeholder while loading and as fallback on a load error.
            if ((String) map.get("image_url") != null && !((String) map.get("image_url")).equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load((String) map.get("image_url"))
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(civ_profile);
            }
        } catch (Exception e) {
            // An exception thrown while starting the image load is only logged, so the name and
            // message below are still filled and the card is still added.
            e.printStackTrace();
        }
        tv_name.setText((String) map.get("name"));
        tv_message.setText((String) map.get("text"));
        ll_main.addView(view);
    }

    /**
     * Span that starts an external app when its text is tapped; type selects dialer, email chooser
     * or map view, and number carries the phone number, email address or street address to act on.
     */
    public class myClickableSpan extends ClickableSpan {
        int pos;
        String type;
        String number;

        private myClickableSpan(int ps, String type, String number) {
            pos = ps;
            this.number = number;
            this.type = type;
        }

        /**
         * A type other than the three handled values makes a tap do nothing.
         */
        public void onClick(View tv) {
            if (type.equalsIgnoreCase("mobile")) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            } else if (type.equalsIgnoreCase("email")) {
                // The mailto Uri is built with Uri.fromParts, so the address is encoded as the
                // scheme-specific part rather than parsed from a raw string.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", number, null));
                startActivity(Intent.createChooser(intent, "Send email..."));
            } else if (type.equalsIgnoreCase("address")) {
                // The address text is appended to a maps search URL and opened with a view intent,
                // so any app that handles the URL can show it.
                String uri = "http://maps.google.co.in/maps?q=" + number;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                startActivity(intent);
            }
        }
    }

    /**
     * Appends one card per address. Each card has a tappable address, comma-joined tappable phone
     * numbers and comma-joined tappable emails, and a line is hidden when it has nothing to show.
     */
    public void loadContactInfo(ArrayList<Map> arrayListAddress) {
        setHeading(getActivity("address_and_contact"));
        for (int i = 0; i < arrayListAddress.size(); i++) {
            View my_contact_view = LayoutInflater.from(this).inflate(R.layout.ad_address_template, null);
            TextView tv_address = my_contact_view.findViewById(R.id.tv_address);
            TextView tv_phone = my_contact_view.findViewById(R.id.tv_phone);
            TextView tv_email = my_contact_view.findViewById(R.id.tv_email);
            View view = my_contact_view.findViewById(R.id.view);
            LinearLayout llll = my_contact_view.findViewById(R.id.llll);

            // The last card's divider is made invisible rather than gone, so it still keeps its
            // space in the layout.
            if (i == arrayListAddress.size() - 1) {
                view.setVisibility(View.INVISIBLE);
            }

            // Each address entry holds a list of maps with "contact_type" and "contact"; types
            // other than mobile and email are ignored.
            ArrayList<Map> list = (ArrayList<Map>) arrayListAddress.get(i).get("address_contact");

            StringBuilder stringBuilderEmail = new StringBuilder();
            ArrayList<String> email = new ArrayList<>();

            StringBuilder stringBuilderPhone = new StringBuilder();
            ArrayList<String> phone = new ArrayList<>();

            for (int s = 0; s < list.size(); s++) {
                if (((String) list.get(s).get("contact_type")).equalsIgnoreCase("mobile")) {
                    String tempString = (String) list.get(s).get("contact");
                    phone.add(tempString);
                    if (stringBuilderPhone.toString().equalsIgnoreCase("")) {
                        stringBuilderPhone.append(tempString);
                    } else {
                        stringBuilderPhone.append(", " + tempString);
                    }
                } else if (((String) list.get(s).get("contact_type")).equalsIgnoreCase("email")) {
                    String tempString = (String) list.get(s).get("contact");
                    email.add(tempString);
                    if (stringBuilderEmail.toString().equalsIgnoreCase("")) {
                        stringBuilderEmail.append(tempString);
                    } else {
                        stringBuilderEmail.append(", " + tempString);
                    }
                }
            }

            // Each entry after the first is preceded by ", " in the joined text
            SpannableString spannablePhone = new SpannableString(stringBuilderPhone);
            // temp tracks where the next number starts in the joined text, adding 2 to skip the
            // separator. For example, numbers "123" and "4567" join to "123, 4567": the first span
            // covers 0-3, temp becomes 3, the second covers 5-9 and temp becomes 9.
            int temp = 0;
            for (int s = 0; s < phone.size(); s++) {
                String number = phone.get(s);
                if (s == 0) {
                    spannablePhone.setSpan(new myClickableSpan(s, "mobile", number), temp, temp + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannablePhone.setSpan(new ForegroundColorSpan(Color.BLACK), temp, temp + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    temp += number.length();
                } else {
                    spannablePhone.setSpan(new myClickableSpan(s, "mobile", number), temp + 2, temp + number.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannablePhone.setSpan(new ForegroundColorSpan(Color.BLACK), temp + 2, temp + number.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    temp = temp + number.length() + 2;
                }
            }

            // Same offset walk for emails. For example, "a@x" and "b@y" join to "a@x, b@y" with
            // spans 0-3 and 5-8.
            SpannableString spannableEmail = new SpannableString(stringBuilderEmail);
            int tempEmail = 0;
            for (int s = 0; s < email.size(); s++) {
                String emails = email.get(s);
                if (s == 0) {
                    spannableEmail.setSpan(new myClickableSpan(s, "email", emails), tempEmail, tempEmail + emails.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableEmail.setSpan(new ForegroundColorSpan(Color.BLACK), tempEmail, tempEmail + emails.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tempEmail += emails.length();
                } else {
                    spannableEmail.setSpan(new myClickableSpan(s, "email", emails), tempEmail + 2, tempEmail + emails.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableEmail.setSpan(new ForegroundColorSpan(Color.BLACK), tempEmail + 2, tempEmail + emails.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tempEmail = tempEmail + emails.length() + 2;
                }
            }

            // TextUtils.isEmpty is true for both null and "", so a missing or blank address hides
            // the line.
            if (TextUtils.isEmpty((String) arrayListAddress.get(i).get("address_text"))) {
                tv_address.setVisibility(View.GONE);
            } else {
                String address = (String) arrayListAddress.get(i).get("address_text");
                SpannableString spannable = new SpannableString(address);
                spannable.setSpan(new myClickableSpan(0, "address", address), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, address.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_address.setText(spannable);
                // LinkMovementMethod routes taps to the ClickableSpan; without it the spans would
                // be drawn but would not respond.
                tv_address.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Checks the joined text rather than the list, so the phone line is hidden when no
            // mobile contact was found.
            if (TextUtils.isEmpty(stringBuilderPhone.toString())) {
                tv_phone.setVisibility(View.GONE);
            } else {
                tv_phone.setText(spannablePhone);
                tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
            }

            if (TextUtils.isEmpty(stringBuilderEmail.toString())) {
                tv_email.setVisibility(View.GONE);
            } else {
                tv_email.setText(spannableEmail);
                tv_email.setMovementMethod(LinkMovementMethod.getInstance());
            }
            ll_main.addView(my_contact_view);
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        paymentData.getOrderId();
        paymentData.getPaymentId();
        paymentData.getSignature();

        String msg = "Please wait while your payment is being verified. You will be redirected automatically.";
        showPaymentStatusPage(msg);
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // Shows the message the checkout library supplied, then a generic retry message, and
        // leaves the screen as it was.
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
        Toast.makeText(this, "Payment failed. Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes the test map held by adapterStudentsCornerRecent, reads its "test_order_id", fetches
     * that order, and acts on the returned status.
     */
    public void showPaymentStatusPage(final String loading_text) {
        // Relies on adapterStudentsCornerRecent, which is assigned only when
        // getPublicTestsOfCoaching receives a non-empty list.
        final Map assignment_map = adapterStudentsCornerRecent.getAssignmentMap();
        SharedPreferences data = getSharedPreferences("Mydata", MODE_PRIVATE);
        data.getString("client_client_id", "client_client_id");
        String client_user_id = data.getString("client_user_id", "client_user_id");
        ApiService service_drop_down = new RetroClient().getApiService(this);
        assignment_map.get("order_id").toString();
        String assignment_order_id = assignment_map.get("test_order_id").toString();
        Log.d("logtest", assignment_order_id);
        // The call is enqueued, so its callbacks run later on the main thread after the request
        // completes.
        Call<SignUpAfterOtpResponse> call = service_drop_down.fetchOrderByIDForTest(assignment_order_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Log.d("logtest", "got inside");
                // A "due" status only shows a toast, "paid" opens the attempt screen, and any
                // other status or a non-success flag does nothing.
                if (response.body().getSuccess() == 1) {
                    Map smallMap = (Map) response.body().getResult();
                    String status = (String) smallMap.get("status");
                    if (status.equalsIgnoreCase("due")) {
                        Toast.makeText(getApplicationContext(), "Payment is due. Try again later.", Toast.LENGTH_SHORT).show();
                    } else if (status.equalsIgnoreCase("paid")) {
                        // The attempt screen gets the whole test map plus its id, type and
                        // language as separate extras, with "public_assignments" marking where it
                        // came from.
                        Intent mIntent = new Intent(new Intent(ActivityClientAd.this, ActivityHomeWorkAttempt.class));
                        String assignment_id = assignment_map.get("test_id").toString();
                        String assignment_type = assignment_map.get("test_type").toString();
                        String assignment_language_type = assignment_map.get("language_type").toString();
                        mIntent.putExtra("assignment_details", (Serializable) assignment_map);
                        mIntent.putExtra("fromWhere", "public_assignments");
                        mIntent.putExtra("client_user_id", client_user_id);
                        mIntent.putExtra("test_id", assignment_id);
                        mIntent.putExtra("test_type", assignment_type);
                        mIntent.putExtra("language_type", assignment_language_type);
                        // FLAG_ACTIVITY_NEW_TASK lets the start work from the application-level
                        // context the callback runs under.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network or conversion failure only shows a toast; the user stays on this
                // screen.
                Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Linear layout manager whose smooth scrolls use a fixed speed of 100 ms per inch, four times
     * slower than the 25 ms per inch that LinearSmoothScroller uses by default. All three
     * carousels use it, so their timed advances glide rather than jump.
     */
    public class SpeedyLinearLayoutManager extends LinearLayoutManager {
        private static final float MILLISECONDS_PER_INCH = 100f;

        public SpeedyLinearLayoutManager(Context context) {
            super(context);
        }

        public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public SpeedyLinearLayoutManager(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
            super(context, attr, defStyleAttr, defStyleRes);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Returns milliseconds per pixel. For example, at 480 dpi, 100 / 480 is about
                    // 0.21 ms per pixel, so a 1080-pixel page takes about 225 ms.
                    return MILLISECONDS_PER_INCH / (displayMetrics.densityDpi);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Appends the sign-in and sign-up buttons to ll_main, with this activity handling their clicks
     * in onClick.
     */
    public void loadSignInUp() {
        View my_view = LayoutInflater.from(this).inflate(R.layout.ad_sign_template, null);
        Button button_sign_in = my_view.findViewById(R.id.button_sign_in);
        Button button_sign_up = my_view.findViewById(R.id.button_sign_up);
        button_sign_in.setText(getActivity("sign_in"));
        button_sign_up.setText(getActivity("sign_up"));
        button_sign_in.setOnClickListener(this);
        button_sign_up.setOnClickListener(this);
        ll_main.addView(my_view);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id across the three buttons registered with this listener.
        switch (view.getId()) {
            case R.id.button_sign_in:
                // Finishing first takes this page off the back stack, so back from the next screen
                // does not return here.
                ActivityClientAd.this.finish();
                startActivity(new Intent(this, ActivityLoginByNumber.class));
                break;

            case R.id.button_sign_up:
                ActivityClientAd.this.finish();
                startActivity(new Intent(this, ActivityCreateAccountUniqueID.class));
                break;

            case R.id.button_skip:
                // The scroll is posted so it runs after pending layout, when the appended sections
                // have their final height and the end position is correct.
                final ScrollView scrollview = findViewById(R.id.scrollView);
                scrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending slide runnable from all carousels; without this they would keep
        // reposting every 5 seconds after the activity is gone.
        slideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sets up the collapsible public test card, starts the fetch that fills it, and toggles the
     * list and arrow icon on each tap.
     */
    public void publicAssignments() {
        publicAssignmentVisible = false;
        ll_public_assignments = findViewById(R.id.cv_public_assignments);
        rv_public_assignments = findViewById(R.id.rv_public_assignments);
        iv_view_more = findViewById(R.id.iv_view_more);
        // With nested scrolling off, the inner list scrolls together with the outer page.
        rv_public_assignments.setNestedScrollingEnabled(false);
        getPublicTestsOfCoaching();
        ll_public_assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the flag starts false, the first tap shows the list with the collapse
                // arrow, and the next tap hides it again.
                if (publicAssignmentVisible) {
                    rv_public_assignments.setVisibility(View.GONE);
                    iv_view_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                } else {
                    rv_public_assignments.setVisibility(View.VISIBLE);
                    iv_view_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                }
                publicAssignmentVisible = !publicAssignmentVisible;
            }
        });
    }

    /**
     * Requests the client's public tests. A non-empty result fills the vertical list and creates
     * the adapter that showPaymentStatusPage reads; an empty result hides the whole card.
     */
    public void getPublicTestsOfCoaching() {
        String client_id = getClientId();
        ApiService service = new RetroClient().getApiService(this);
        Call<ClassSubjectResponse> call = service.getPublicTestsOfCoaching(client_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body, for example on an HTTP error response, is treated like a failure
                // and changes nothing.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    ArrayList<Map> array = response.body().getResult();
                    if (array.size() != 0) {
                        adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(ActivityClientAd.this, array, "public_assignments");
                        rv_public_assignments.setAdapter(adapterStudentsCornerRecent);
                        rv_public_assignments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
                    } else {
                        // An empty list hides both the card and the list, so no expandable header
                        // is shown with nothing in it.
                        ll_public_assignments.setVisibility(View.GONE);
                        rv_public_assignments.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }
}
