package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityCreatePassword;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber2;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The home hub shows each role its cards (guests theirs), a card opens its screen, logout ends the session. */
public class HomeHubTest extends BackendTest {

    private RecyclerView loadedCards(ActivityIntroduction home) {
        RecyclerView cards = home.findViewById(R.id.rvDynamicCards);
        waitUntil("the cards", () -> cards.getAdapter().getItemCount() > 0);
        return cards;
    }

    private int cardsOfRole(double role) {
        return backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(role)).size();
    }

    @Test
    public void anAdminATeacherAndAStudentEachSeeTheirRolesCards() {
        String[][] people = {{"9000000001", "admin123", "4.0"}, {"9000000002", "teacher123", "3.0"}, {"9000000003", "student123", "1.0"}};
        for (String[] person : people) {
            RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit().clear().commit();
            ActivityIntroduction home = SignIn.home(backend, person[0], person[1], BackendTest::waitUntil);
            RecyclerView cards = loadedCards(home);
            assertEquals(person[2], cardsOfRole(Double.parseDouble(person[2])), cards.getAdapter().getItemCount());
            if (person[2].equals("4.0")) {
                // the admin's own card, notifications, opens the notifications screen
                List<Map<String, Object>> ofAdmin = backend.store.find("dynamic_cards", c -> ((List<?>) c.get("roles")).contains(4.0));
                ofAdmin.sort(Comparator.comparingDouble(c -> ((Number) c.get("sort_order")).doubleValue()));
                int position = ofAdmin.indexOf(backend.store.first("dynamic_cards", c -> "notifications".equals(c.get("redirect_feature"))));
                clickCard(cards, position);
                assertEquals(ActivityAllNotifications.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    private static void clickCard(RecyclerView cards, int position) {
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 10000);
        cards.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv).performClick();
    }

    @Test
    public void aGuestSeesTheGuestCardsAndTheLoginCardOpensTheLoginScreen() {
        SignIn.loadTexts(backend);
        ActivityWelcomePage welcome = Robolectric.buildActivity(ActivityWelcomePage.class).setup().get();
        welcome.findViewById(R.id.button_skip).performClick();
        ActivityIntroduction home = SignIn.next(welcome, ActivityIntroduction.class);
        RecyclerView cards = loadedCards(home);
        assertEquals(backend.store.find("dynamic_cards", c -> Boolean.TRUE.equals(c.get("show_to_guest"))).size(), cards.getAdapter().getItemCount());

        clickCard(cards, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityLoginByNumber2.class.getName(), started.getComponent().getClassName());
        assertEquals("skip", started.getStringExtra("fromWhere"));
    }

    @Test
    public void logoutEndsTheSessionAndTheLoginScreenItOpensLogsInAgainWithTheTexts() {
        ActivityIntroduction home = SignIn.home(backend, "9000000003", "student123", BackendTest::waitUntil);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        assertFalse(token.isEmpty());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("productionuser3.0"));
        // the topic of her batch (notices, homework and videos are sent to it)
        waitUntil("the batch's topic", () -> FirebaseMessaging.getInstance().getTopics().contains("productionbatch1.0"));

        shadowOf(home).clickMenuItem(R.id.home_menu_logout);
        waitUntil("the login screen", () -> shadowOf(home).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityLoginByNumber.class.getName(), started.getComponent().getClassName());
        assertNull(prefs.getString("token", null));
        assertNull(prefs.getString("LoggedIn", null));
        assertTrue(home.isFinishing());
        assertNull(backend.store.first("sessions", s -> token.equals(s.get("token"))));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("productionuser3.0"));
        waitUntil("the batch's topic dropped", () -> !FirebaseMessaging.getInstance().getTopics().contains("productionbatch1.0"));

        // the teacher logs in on the screen the logout opened: the home has its texts, the device the teacher's batches' topics
        ActivityLoginByNumber login = Robolectric.buildActivity(ActivityLoginByNumber.class, started).setup().get();
        ((EditText) login.findViewById(R.id.intl_phone_edit__phone)).setText("9000000002");
        login.findViewById(R.id.ivNext).performClick();
        ActivityCreatePassword password = afterCall(login, ActivityCreatePassword.class);
        ((EditText) password.findViewById(R.id.etPassword)).setText("teacher123");
        password.findViewById(R.id.ivNext).performClick();
        ActivityIntroduction again = afterCall(password, ActivityIntroduction.class);
        assertEquals("Hi Tarun", ((TextView) again.findViewById(R.id.tv_greetings_message)).getText().toString());
        waitUntil("the teacher's batches' topics", () -> FirebaseMessaging.getInstance().getTopics().containsAll(List.of("productionbatch1.0", "productionbatch2.0")));
    }

    @Test
    public void anEndedSessionShowsNoCardsAndSaysSo() {
        ActivityIntroduction first = SignIn.home(backend, "9000000002", "teacher123", BackendTest::waitUntil);
        loadedCards(first);
        backend.store.table("sessions").clear();

        ActivityIntroduction home = Robolectric.buildActivity(ActivityIntroduction.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityIntroduction.class).putExtra("fromWhere", "chat")).setup().get();
        waitUntil("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(home.getString(R.string.home_session_expired), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rvDynamicCards)).getAdapter().getItemCount());
    }
}
