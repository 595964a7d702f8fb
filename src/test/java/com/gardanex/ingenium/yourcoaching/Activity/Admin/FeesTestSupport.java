package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** What the fee tests share: a signed-in session, the home card, rows of lists, fees as the backend holds them. */
public final class FeesTestSupport {

    private FeesTestSupport() {
    }

    /** Home (as ActivityHello opens it) -> the "fees" card of this role; returns the screen it opened. */
    public static <T extends Activity> T openFeesFromHome(Backend backend, double roleId, Class<T> expected, BiConsumer<String, BooleanSupplier> waitUntil) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityIntroduction.class).putExtra("fromWhere", "chat");
        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class, intent).setup().get();
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil.accept("the cards", () -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0);
        List<Map<String, Object>> mine = backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(roleId));
        mine.sort((a, b) -> Double.compare((Double) a.get("sort_order"), (Double) b.get("sort_order")));
        int position = -1;
        for (int i = 0; i < mine.size(); i++) if ("fees".equals(mine.get(i).get("redirect_feature"))) position = i;
        row(cards, position).findViewById(R.id.iv).performClick();
        return next(home, expected);
    }

    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The fees of a user as the backend holds them. */
    public static List<Map<String, Object>> fees(Backend backend, double clientUserId) {
        return backend.store.find("user_fees", r -> Double.valueOf(clientUserId).equals(r.get("client_user_id")));
    }

    /** A fee row as editFeeDataOfUser leaves it (for tests that start from an existing plan). */
    public static Map<String, Object> addFee(Backend backend, double clientUserId, boolean oneTime, String name, String amount, long dueDate, String status) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("client_user_id", clientUserId);
        row.put("one_time", oneTime);
        row.put("plan_type", oneTime ? "oneTime" : "custom");
        row.put("name", name);
        row.put("amount", amount);
        row.put("due_date", String.valueOf(dueDate));
        row.put("status", status);
        if (!"due".equals(status)) row.put("paid_at", String.valueOf(System.currentTimeMillis() / 1000L));
        return backend.store.insert("user_fees", "user_fee_id", row);
    }
}
