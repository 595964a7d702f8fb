package com.gardanex.ingenium.yourcoaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Runs each test against a fresh backend stand-in on this machine, which the app's root URL setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        runAsOnADevice();
        backend = Backend.start();
        System.setProperty("root_url", backend.rootUrl());
    }

    /**
     * What a device does at the app's start and Robolectric doesn't: it creates the manifest's content
     * providers (Picasso's gives Picasso.get() its context). And Retrofit picks its platform once, from
     * java.vm.name: on a device ("Dalvik") it delivers callbacks on the main looper, as the app expects;
     * under Robolectric it would use plain Java's, so Retrofit's platform is chosen here as on a device
     * (OkHttp keeps this JVM's own).
     */
    static void runAsOnADevice() throws Exception {
        Robolectric.buildContentProvider(Class.forName("com.squareup.picasso.PicassoProvider").asSubclass(ContentProvider.class))
                .create("com.gardanex.ingenium.yourcoaching.com.squareup.picasso");
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, BackendTest.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void stopBackend() {
        // lets ButterKnife's click debouncing turn itself back on (it posts that to the main looper)
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        System.clearProperty("root_url");
    }

    /**
     * A seeded user logged in, as ActivityCreatePassword stores the session, on a session the backend
     * opened (token "token-" + the user's id). The caller adds what else its screens read and commits.
     */
    protected SharedPreferences.Editor logIn(double clientUserId, String roleId) {
        String token = "token-" + (int) clientUserId;
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("client_user_id", clientUserId);
        backend.store.table("sessions").add(session);
        return RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("root_url", backend.rootUrl())
                .putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0")))
                .putString("LoggedIn", "true")
                .putString("client_user_id", String.valueOf(clientUserId))
                .putString("client_client_id", "1.0")
                .putString("role_role_id", roleId)
                .putString("token", token);
    }

    /** Home (as ActivityHello opens it) -> the card of that feature for that role, tapped. */
    protected ActivityIntroduction tapHomeCard(String feature, double role) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityIntroduction.class).putExtra("fromWhere", "chat");
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        tapCard(cards, backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(role)), feature);
        return home;
    }

    /** A guest's device: the welcome page (with the UI texts the splash screen stores), Skip, then the guest's card of that feature, tapped. */
    public static ActivityIntroduction tapGuestCard(Backend backend, String feature) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new Gson().toJson(backend.store.texts.get("1.0"))).commit();
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_skip).performClick();
        ActivityIntroduction home = next(welcome, ActivityIntroduction.class);
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        tapCard(cards, backend.store.find("dynamic_cards", c -> Boolean.TRUE.equals(c.get("show_to_guest"))), feature);
        return home;
    }

    /** The card of that feature among those shown (in their sort order), tapped. */
    private static void tapCard(RecyclerView cards, List<Map<String, Object>> shown, String feature) {
        shown.sort((a, b) -> Double.compare((Double) a.get("sort_order"), (Double) b.get("sort_order")));
        int position = -1;
        for (int i = 0; i < shown.size(); i++) if (feature.equals(shown.get(i).get("redirect_feature"))) position = i;
        assertTrue("no card " + feature, position >= 0);
        row(cards, position).findViewById(R.id.iv).performClick();
    }

    /** Taps the filter chip of that name in a filter row of the backdrop. */
    protected static void tapFilter(LinearLayout filters, String name) {
        for (int i = 0; i < filters.getChildCount(); i++) {
            TextView chip = filters.getChildAt(i).findViewById(R.id.tv_class_name);
            if (chip != null && chip.getText().toString().equals(name)) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + name);
    }

    /** Measures and lays out a view as a phone's screen would (tall enough for every row of a test's list). */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }

    /** The row of a list at that position, laid out. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of a list at that position, made and bound by its adapter as the list would. */
    protected static RecyclerView.ViewHolder boundRow(RecyclerView rv, int i) {
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i));
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(holder, i);
        return holder;
    }

    /** The screen that the given one started, as the system would start it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The screen that the given one starts once the backend has answered its call. */
    protected static <T extends Activity> T afterCall(Activity from, Class<T> expected) {
        waitUntil(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    /** Whether a list tab shows a search's answer, as the tab marks it (its isSearchFromBackendCalled). */
    protected static boolean searched(androidx.fragment.app.Fragment tab) {
        try {
            java.lang.reflect.Field f = tab.getClass().getDeclaredField("isSearchFromBackendCalled");
            f.setAccessible(true);
            return f.getBoolean(tab);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run (Retrofit delivers its callbacks there) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
