package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityHello;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * On a phone of 360 by 740 dp, from the launcher by touch: the guest's cards, then each role signs in
 * and opens its home cards, the chat card and each screen's tabs. On every screen reached, each
 * control and text that shows has a size and lies on the screen (or in a list or scroller that
 * brings it there), and each touch reaches the control it is aimed at.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest extends BackendTest {

    @Test
    public void everyScreenWithinReachOfTheStartFitsThePhone() {
        for (String[] person : new String[][]{{null, null}, {"9000000001", "admin123"}, {"9000000002", "teacher123"}, {"9000000003", "student123"}}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear().commit();
            Activity welcome = Robolectric.buildActivity(ActivityHello.class).setup().visible().get();
            while (!(welcome instanceof ActivityWelcomePage)) welcome = opened(welcome, true);
            ActivityIntroduction home;
            if (person[0] == null) {
                home = (ActivityIntroduction) tap(welcome, welcome.findViewById(R.id.button_skip));
            } else {
                Activity login = tap(welcome, welcome.findViewById(R.id.button_sign_in));
                ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText(person[0]);
                Activity password = tap(login, login.findViewById(R.id.ivNext));
                ((EditText) password.findViewById(R.id.etPassword)).setText(person[1]);
                home = (ActivityIntroduction) tap(password, password.findViewById(R.id.ivNext));
                tap(home, home.findViewById(R.id.cv_chat));
            }
            RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
            waitUntil("the cards", () -> cards.getAdapter().getItemCount() > 0);
            for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
                cards.scrollToPosition(i);
                settle();
                View card = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv);
                card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
                settle();
                Activity screen = tap(home, card);
                TabLayout tabs = find(screen.getWindow().getDecorView(), TabLayout.class);
                for (int t = 0; tabs != null && t < tabs.getTabCount(); t++) {
                    tap(screen, tabs.getTabAt(t).view);
                    assertEquals("the touch selects tab " + t + " of " + screen.getClass().getSimpleName(), t, tabs.getSelectedTabPosition());
                }
            }
        }
    }

    /** Touches the middle of the control as a finger would, then checks the screen that shows (a new one, or this one). */
    private Activity tap(Activity screen, View control) {
        String what = name(control) + " on " + screen.getClass().getSimpleName();
        assertTrue(what + " is not shown", control.isShown());
        int[] at = new int[2];
        control.getLocationInWindow(at);
        View window = screen.getWindow().getDecorView();
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        assertTrue(what + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
        assertTrue(what + " is off the screen", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
        boolean[] reached = {false};
        View.OnTouchListener own = shadowOf(control).getOnTouchListener();
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return own != null && own.onTouch(v, event);
        });
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        control.setOnTouchListener(own);
        assertTrue("the touch does not reach " + what, reached[0]);
        return opened(screen, false);
    }

    /** The screen the given one started (or the given one when it started none), once it has settled, checked. */
    private Activity opened(Activity from, boolean mustStart) {
        settle();
        for (int i = 0; mustStart && i < 10 && shadowOf(from).peekNextStartedActivity() == null; i++) settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        Activity screen = from;
        if (next != null && next.getComponent() != null) {
            try {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            settle();
        } else if (mustStart) {
            fail("nothing started from " + from.getClass().getSimpleName());
        }
        View window = screen.getWindow().getDecorView();
        fits(screen.getClass().getSimpleName(), window, window.getWidth(), window.getHeight(), false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogWindow = dialog.getWindow().getDecorView();
            fits("a dialog of " + screen.getClass().getSimpleName(), dialogWindow, window.getWidth(), window.getHeight(), false);
            dialog.dismiss();
        }
        return screen;
    }

    /**
     * Each control (clickable), text and list with rows that shows has a size, and lies on the screen unless a list,
     * scroller, pager or bottom sheet holds it (those bring it there); a list starts on it. Robolectric gives a WebView no size.
     */
    private static void fits(String screen, View view, int width, int height, boolean scrolled) {
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView) return;
        if (view.getLayoutParams() instanceof CoordinatorLayout.LayoutParams
                && ((CoordinatorLayout.LayoutParams) view.getLayoutParams()).getBehavior() instanceof BottomSheetBehavior) return;
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && ((RecyclerView) view).getAdapter().getItemCount() > 0;
        if (control) {
            assertTrue(name(view) + " on " + screen + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name(view) + " on " + screen + " is off the screen at " + at[0] + "," + at[1], scrolled
                    || at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= width + 1
                    && (view instanceof RecyclerView ? at[1] < height : at[1] + view.getHeight() <= height + 1));
        }
        if (!(view instanceof ViewGroup) || view.getWidth() == 0 || view.getHeight() == 0) return;
        boolean scrolls = scrolled || view instanceof ScrollView || view instanceof NestedScrollView || view instanceof HorizontalScrollView
                || view instanceof RecyclerView || view instanceof AbsListView || view instanceof ViewPager || view instanceof TabLayout;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fits(screen, ((ViewGroup) view).getChildAt(i), width, height, scrolls);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId());
    }

    /** Lets the backend answer and the screen lay itself out. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
