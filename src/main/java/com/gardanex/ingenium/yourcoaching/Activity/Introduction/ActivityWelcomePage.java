/*
 * Shows the app's welcome screen. It saves a root URL in shared preferences, sets the button texts
 * and runs a horizontal card carousel that snaps one card at a time and advances by itself. A
 * Handler repeats a five-second step that moves to the next of three cards and wraps to the first,
 * and onDestroy clears that Handler so the loop ends with the activity. SpeedyLinearLayoutManager
 * sets how fast each step scrolls. The sign-in and skip buttons open the login screen or the
 * introduction, each tagged with a "fromWhere" extra.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.gardanex.ingenium.yourcoaching.Adapter.AdapterWelcomePageCards;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class ActivityWelcomePage extends BaseActivity implements View.OnClickListener {
    AppCompatButton button_sign_in;
    /**
     * Static reference set to each new instance in the constructor, so it points at the most
     * recently created welcome screen and other screens can reach it.
     */
    public static Activity fa;
    TextView button_skip;
    private final Handler slideHandler = new Handler();

    public ActivityWelcomePage() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_page);
        // The value from getRootUrl is written under "root_url" in the "Mydata" preferences every
        // time the screen is created.
        String rootUrl = getRootUrl();
        SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
        editor.putString("root_url", rootUrl);
        editor.apply();
        init();
        setCardsAtTop();
    }

    public void init() {
        button_skip = findViewById(R.id.button_skip);
        // Button and heading texts come from getActivity lookups by key rather than from fixed
        // strings.
        button_skip.setText(getActivity("skip"));
        button_sign_in = findViewById(R.id.button_sign_in);
        button_sign_in.setText(getActivity("login_signup"));
        TextView tv_welcome_to = findViewById(R.id.tv_welcome_to);
        tv_welcome_to.setText(getActivity("welcome_to"));
        button_sign_in.setOnClickListener(this);
        button_skip.setOnClickListener(this);
    }

    public void setCardsAtTop() {
        RecyclerView rv_cards = findViewById(R.id.rv_cards);
        ScrollingPagerIndicator indicator = findViewById(R.id.indicator);
        rv_cards.setAdapter(new AdapterWelcomePageCards(this, ActivityWelcomePage.this));
        final SpeedyLinearLayoutManager layoutManager = new SpeedyLinearLayoutManager(this, SpeedyLinearLayoutManager.HORIZONTAL, false);
        rv_cards.setLayoutManager(layoutManager);
        final SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper makes each scroll settle on exactly one card.
        snapHelper.attachToRecyclerView(rv_cards);
        indicator.attachToRecyclerView(rv_cards);
        indicator.setVisibleDotCount(3);
        indicator.setDotColor(getResources().getColor(R.color.black_eight_seven));
        indicator.setSelectedDotColor(getAccentColor());
        final Handler handler = slideHandler;
        // Auto-advances the cards every 5 seconds, wrapping back to the first one
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: if card 1 is the last visible card, the carousel moves to 2; if card 2
                // is, it goes back to 0. When nothing is laid out the position is -1, -1 % 3 stays
                // -1 in Java, and the step goes to card 1.
                int position = layoutManager.findLastVisibleItemPosition() % 3;
                if (position == 2)
                    rv_cards.smoothScrollToPosition(0);
                else
                    rv_cards.smoothScrollToPosition(position + 1);
                // Reposts the same Runnable, so the cycle continues until onDestroy removes it.
                handler.postDelayed(this, 5000);
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending callback on this Handler; without this the loop would keep
        // scrolling the view of a destroyed screen.
        slideHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_sign_in) {
            Intent intent = new Intent(ActivityWelcomePage.this, ActivityLoginByNumber2.class);
            intent.putExtra("fromWhere", "welcome");
            startActivity(intent);
        } else if (v.getId() == R.id.button_skip) {
            Intent intent = new Intent(ActivityWelcomePage.this, ActivityIntroduction.class);
            intent.putExtra("fromWhere", "skip");
            startActivity(intent);
        }
    }

    /**
     * Layout manager whose smooth scrolls run at a fixed time per inch of distance.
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
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    // Time per pixel is 100 ms divided by the screen's dots per inch. At 480 dpi
                    // that is about 0.21 ms per pixel, so scrolling 1080 pixels takes about 225
                    // ms.
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

    }

}
