package com.gardanex.ingenium.yourcoaching.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.BackendTest;
import com.gardanex.ingenium.yourcoaching.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A guest verifies their number from the guest home, answers the admission form's questions and submits; the CRM holds the admission. */
public class ActivityEnquiryFormTest extends BackendTest {

    private Map<String, String> texts;

    @Before
    public void loadTexts() {
        texts = backend.store.texts.get("1.0");
        // the texts the splash loads
        RuntimeEnvironment.getApplication().getSharedPreferences("Mydata", Context.MODE_PRIVATE).edit()
                .putString("activity_map", new com.google.gson.Gson().toJson(texts)).commit();
    }

    /** The admission form card: the guest verifies the number, and the support chat's "fill admission form" opens the form. */
    private ActivityEnquiryForm openForm() {
        ActivityChat chat = ActivityChatTest.verifiedGuest(backend, "admission_form", "9123456789");
        chat.findViewById(R.id.rbOption2).performClick();
        ActivityEnquiryForm form = next(chat, ActivityEnquiryForm.class);
        LinearLayout questions = form.findViewById(R.id.ll_main);
        waitUntil("the admission questions", () -> questions.getChildCount() == backend.store.find("crm_questions", q -> "admission".equals(q.get("form"))).size());
        assertEquals("+91-9123456789", ((EditText) form.findViewById(R.id.et_mobile_number)).getText().toString());
        return form;
    }

    private static void answer(LinearLayout questions, int index, String text) {
        ((EditText) questions.getChildAt(index).findViewById(R.id.et)).setText(text);
    }

    @Test
    public void aGuestSubmitsTheAdmissionFormAndTheHomeChanges() {
        ActivityEnquiryForm form = openForm();
        RecyclerView cards = ActivityIntroduction.getInstance().findViewById(R.id.rvDynamicCards);
        int cardsBefore = cards.getAdapter().getItemCount();

        ((EditText) form.findViewById(R.id.et_first_name)).setText("Asha");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Rao");
        LinearLayout questions = form.findViewById(R.id.ll_main);
        answer(questions, 0, "City School");
        answer(questions, 1, "Mohan Rao");
        answer(questions, 2, "9123456780");
        questions.getChildAt(3).findViewById(R.id.tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = (RecyclerView) popup.getContentView();
        options.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 600, 300);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Class 12", ((TextView) questions.getChildAt(3).findViewById(R.id.tv)).getText().toString());

        form.findViewById(R.id.button_update_profile).performClick();
        waitUntil("the admission in the CRM", () -> !backend.store.find("crm_users", r -> "admission".equals(r.get("crm_status"))).isEmpty());
        Map<String, Object> admission = backend.store.first("crm_users", r -> "9123456789".equals(r.get("contact")));
        assertEquals("Asha", admission.get("first_name"));
        assertEquals("Rao", admission.get("last_name"));
        assertEquals("91", admission.get("country_code"));
        Map<String, Object> person = backend.store.first("users", u -> "9123456789".equals(u.get("contact")));
        assertEquals(person.get("client_user_id"), admission.get("client_user_id"));
        assertEquals(person.get("user_id"), admission.get("user_id"));
        List<Map<String, Object>> answers = (List<Map<String, Object>>) admission.get("question_array");
        assertEquals(4, answers.size());
        assertTrue(answers.stream().anyMatch(a -> "Parent Name".equals(a.get("question")) && "Mohan Rao".equals(a.get("response"))));
        assertTrue(answers.stream().anyMatch(a -> "Class".equals(a.get("question")) && "Class 12".equals(a.get("response"))));

        // the home's "fill admission" card gives way
        waitUntil("the home without the admission card", () -> cards.getAdapter().getItemCount() == cardsBefore - 1);
    }

    @Test
    public void aMissingNameShowsItsErrorAndSendsNothing() {
        ActivityEnquiryForm form = openForm();
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Rao");
        form.findViewById(R.id.button_update_profile).performClick();
        TextView error = form.findViewById(R.id.tv_error_first_name);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(texts.get("error_required"), error.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(backend.store.table("crm_users").isEmpty());
    }
}
