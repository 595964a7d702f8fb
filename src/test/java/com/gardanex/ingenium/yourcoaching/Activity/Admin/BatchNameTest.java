package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityBottomNavigationHamburger;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * Adding a batch through the first commit's batch chain: the hamburger's admissions fragment opens ActivityAddBatch;
 * a class's subjects (ActivitySubject, as AdapterClasses starts it) lead to ActivityBatchName, which adds
 * a batch of that class and subject; an empty name is refused.
 */
public class BatchNameTest extends BackendTest {

    private ActivitySubject subjectsOfClass10() {
        logIn(1.0, "4.0").putString("isAdmin", "true").putString("isTeacher", "false").putString("isParent", "false").commit();
        Intent home = new Intent(RuntimeEnvironment.getApplication(), ActivityBottomNavigationHamburger.class).putExtra("fromWhere", "notice");
        ActivityBottomNavigationHamburger hamburger = Robolectric.buildActivity(ActivityBottomNavigationHamburger.class, home).setup().get();
        ((BottomNavigationView) hamburger.findViewById(R.id.bottom_navigation_teacher)).findViewById(R.id.admin_navigation_admission).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hamburger.findViewById(R.id.menu_item_add_batch).performClick();
        ActivityAddBatch addBatch = next(hamburger, ActivityAddBatch.class);
        assertEquals("admission", addBatch.getIntent().getStringExtra("fromWhere"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySubject.class);
        intent.putExtra("class_id", "1.0");
        intent.putExtra("fromWhere", "admission");
        ActivitySubject subjects = Robolectric.buildActivity(ActivitySubject.class, intent).setup().get();
        RecyclerView rv = subjects.findViewById(R.id.recycler_view);
        waitUntil("Class 10's subjects", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        return subjects;
    }

    private ActivityBatchName pickMathematics(ActivitySubject subjects) {
        RecyclerView.ViewHolder maths = boundRow(subjects.findViewById(R.id.recycler_view), 0);
        assertEquals("Mathematics", ((TextView) maths.itemView.findViewById(R.id.tv_class_name)).getText().toString());
        maths.itemView.findViewById(R.id.object_layout).performClick();
        return next(subjects, ActivityBatchName.class);
    }

    private Map<String, Object> storedBatch(String name) {
        return backend.store.first("batches", b -> name.equals(b.get("batch_name")));
    }

    @Test
    public void anAdminAddsABatchForAClassAndSubjectThroughItsName() {
        ActivitySubject subjects = subjectsOfClass10();
        ActivityBatchName batchName = pickMathematics(subjects);
        ((EditText) batchName.findViewById(R.id.et_batch_name)).setText("Class 10 Weekend");
        batchName.findViewById(R.id.button_create_batch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the batch stored", () -> storedBatch("Class 10 Weekend") != null);
        Map<String, Object> batch = storedBatch("Class 10 Weekend");
        assertEquals(1.0, batch.get("class_id"));
        assertEquals(List.of(1.0), batch.get("subject_ids"));
        waitUntil("the chain closed", batchName::isFinishing);
        assertTrue(subjects.isFinishing());
        assertEquals("Class 10 Weekend created", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameInUseIsNotReportedCreated() {
        ActivityBatchName batchName = pickMathematics(subjectsOfClass10());
        ((EditText) batchName.findViewById(R.id.et_batch_name)).setText("Class 10 Morning");
        batchName.findViewById(R.id.button_create_batch).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the refusal", () -> "Class 10 Morning not created".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(batchName.isFinishing());
        assertEquals(2, backend.store.table("batches").size());
    }

    @Test
    public void anEmptyBatchNameIsRefused() {
        ActivityBatchName batchName = pickMathematics(subjectsOfClass10());
        ((EditText) batchName.findViewById(R.id.et_batch_name)).setText("");
        batchName.findViewById(R.id.button_create_batch).performClick();
        assertEquals("Enter bacth name", ShadowToast.getTextOfLatestToast());
        assertNull("nothing to confirm", ShadowDialog.getLatestDialog());
        assertEquals(2, backend.store.table("batches").size());
    }
}
