package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAdmission;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentAnalysisAdmin;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentAnalysisTeacher;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentHomeworkCreator;
import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentNoticeBoard;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;

/**
 * The first commit's menu host: ActivityBottomNavigationHamburger, as ActivitySendNotice opens it once a
 * notice is sent, shows the role's bottom items and the drawer menu; its items open their screens; logout
 * ends the session. Its admissions fragment lists classes, batches and users, searched by name.
 */
public class HamburgerTest extends BackendTest {

    /** The hamburger as ActivitySendNotice starts it (fromWhere "notice"), for a seeded user. */
    private ActivityBottomNavigationHamburger open(double clientUserId, String role, String first, String last) {
        logIn(clientUserId, role).putString("isAdmin", role.equals("4.0") ? "true" : "false").putString("isTeacher", "false")
                .putString("isParent", "false").putString("first_name", first).putString("last_name", last)
                .putString("username", first.toLowerCase()).putString("profile_image", "").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBottomNavigationHamburger.class);
        intent.putExtra("fromWhere", "notice");
        return Robolectric.buildActivity(ActivityBottomNavigationHamburger.class, intent).setup().get();
    }

    private static Fragment shown(ActivityBottomNavigationHamburger hamburger) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return hamburger.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) boundRow(rv, i).itemView.findViewById(id)).getText().toString());
        }
        return names;
    }

    @Test
    public void aTeachersMenuOpensTheBoardProfileAndNotificationsAndLogoutEndsTheSession() {
        ActivityBottomNavigationHamburger hamburger = open(2.0, "3.0", "Tarun", "Mehta");
        assertTrue("a sent notice lands on the notice board", shown(hamburger) instanceof FragmentNoticeBoard);
        BottomNavigationView bottom = hamburger.findViewById(R.id.bottom_navigation_teacher);
        assertEquals("the teacher's items", 3, bottom.getMenu().size());
        NavigationView drawer = hamburger.findViewById(R.id.nav_view);
        assertEquals("Tarun Mehta", ((TextView) drawer.getHeaderView(0).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(drawer.getMenu().findItem(R.id.hamburger_switch_to_parent).isVisible());

        drawer.getMenu().performIdentifierAction(R.id.hamburger_profile, 0);
        next(hamburger, ActivityProfile.class);
        shadowOf(hamburger).clickMenuItem(R.id.action_notification);
        assertEquals(ActivityAllNotifications.class.getName(), shadowOf(hamburger).getNextStartedActivity().getComponent().getClassName());

        drawer.getMenu().performIdentifierAction(R.id.hamburger_logout, 0);
        Intent started = shadowOf(hamburger).getNextStartedActivity();
        assertEquals(ActivityLoginByNumber.class.getName(), started.getComponent().getClassName());
        assertTrue(hamburger.isFinishing());
        assertTrue("the session is gone", RuntimeEnvironment.getApplication()
                .getSharedPreferences("Mydata", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void anAdminBrowsesAClassAndABatchAndSearchesItsUsersByName() {
        ActivityBottomNavigationHamburger hamburger = open(1.0, "4.0", "Asha", "Rao");
        BottomNavigationView bottom = hamburger.findViewById(R.id.bottom_navigation_teacher);
        assertEquals("the admin's items", 4, bottom.getMenu().size());
        bottom.findViewById(R.id.admin_navigation_admission).performClick();
        assertTrue(shown(hamburger) instanceof FragmentAdmission);

        RecyclerView classes = hamburger.findViewById(R.id.rv_class);
        RecyclerView users = hamburger.findViewById(R.id.rv_student);
        waitUntil("the classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Class 10", "Class 12"), texts(classes, R.id.tv_class_name));
        waitUntil("the users of Class 10", () -> users.getAdapter() != null && users.getAdapter().getItemCount() == 3);

        boundRow(classes, 1).itemView.performClick();
        RecyclerView batches = hamburger.findViewById(R.id.rv_batch);
        assertEquals(List.of("All", "Class 12 Evening"), texts(batches, R.id.tv_class_name));
        waitUntil("the users of Class 12 (Tarun, Ravi)", () -> users.getAdapter().getItemCount() == 2);

        boundRow(classes, 0).itemView.performClick();
        waitUntil("Class 10's users again", () -> users.getAdapter().getItemCount() == 3);
        RecyclerView.Adapter<?> ofClass = users.getAdapter();
        boundRow(batches = hamburger.findViewById(R.id.rv_batch), 1).itemView.performClick();
        waitUntil("the users of Class 10 Morning", () -> users.getAdapter() != ofClass && users.getAdapter().getItemCount() == 3);
        ((EditText) hamburger.findViewById(R.id.et_search)).setText("sita");
        waitUntil("only Sita", () -> users.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Sita Kumar"), texts(users, R.id.tv_name));
        ((EditText) hamburger.findViewById(R.id.et_search)).setText("nobody");
        waitUntil("nobody", () -> users.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anAdminWithoutActiveBatchesOpensAdmission() {
        backend.store.table("batches").forEach(b -> b.put("status", "inactive"));
        ActivityBottomNavigationHamburger hamburger = open(1.0, "4.0", "Asha", "Rao");
        BottomNavigationView bottom = hamburger.findViewById(R.id.bottom_navigation_teacher);
        bottom.findViewById(R.id.admin_navigation_admission).performClick();
        assertTrue(shown(hamburger) instanceof FragmentAdmission);
        RecyclerView classes = hamburger.findViewById(R.id.rv_class);
        waitUntil("the (no) classes", () -> classes.getAdapter() != null);
        assertEquals(0, classes.getAdapter().getItemCount());
    }

    @Test
    public void anAdminOfAnInstituteWithoutBatchesOpensTheAnalysis() {
        backend.store.table("batches").clear();
        ActivityBottomNavigationHamburger hamburger = open(1.0, "4.0", "Asha", "Rao");
        hamburger.findViewById(R.id.admin_navigation_analysis).performClick();
        assertTrue(shown(hamburger) instanceof FragmentAnalysisAdmin);
        RecyclerView classes = hamburger.findViewById(R.id.rv_class);
        waitUntil("the (no) classes", () -> classes.getAdapter() != null);
        assertEquals(0, classes.getAdapter().getItemCount());
        assertEquals(View.GONE, hamburger.findViewById(R.id.progress_bar_batches).getVisibility());
    }

    /** The teacher opens the assignment creator while the server answers with an error: the screen stays and says so. */
    @Test
    public void aTeachersAssignmentCreatorSaysSoWhenTheServerFails() {
        backend.route("getClassSubjectOfTeacher", req -> {
            throw new Backend.Status(500, Backend.error("unavailable"));
        });
        ActivityBottomNavigationHamburger hamburger = open(2.0, "3.0", "Tarun", "Mehta");
        hamburger.findViewById(R.id.teacher_navigation_homework_creator).performClick();
        assertTrue(shown(hamburger) instanceof FragmentHomeworkCreator);
        String failure = hamburger.getString(R.string.generic_failure_msg);
        waitUntil("the failure said", () -> failure.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, hamburger.findViewById(R.id.progress_bar_classes).getVisibility());
    }

    /** A teacher in no batch (yet) opens the analysis: no class to show, and the screen stays. */
    @Test
    public void aTeacherInNoBatchOpensTheAnalysis() {
        backend.store.table("batch_users").removeIf(r -> Store.same(r.get("client_user_id"), "2.0"));
        ActivityBottomNavigationHamburger hamburger = open(2.0, "3.0", "Tarun", "Mehta");
        hamburger.findViewById(R.id.teacher_navigation_analysis).performClick();
        assertTrue(shown(hamburger) instanceof FragmentAnalysisTeacher);
        RecyclerView classes = hamburger.findViewById(R.id.rv_class);
        waitUntil("no class", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 0);
    }
}
