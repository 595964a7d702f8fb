/*
 * Shows the details of one payment passed in the launching intent. onCreate inflates the layout
 * and calls init, which binds the views, sets three headings from getActivity keys and then calls
 * setDetails. setDetails reads "fromWhere" and the "paymentMap" extra and chooses a status title,
 * description, icon, tint and date from the map's status and from who opened the screen. The
 * fromWhere value is kept in a field because onKeyDown reads it again to decide where the back key
 * leads.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Map;

/**
 * Every label on this screen is filled from the serialized payment map or from text keys passed to
 * getActivity.
 */
public class ActivityPaymentStatus extends BaseActivity {
    TextView tv_amount,tv_payment_description,tv_payment_status,tv_payment_status_description,
            tv_user_email,tv_date_heading,tv_payment_method_heading,
            tv_user_name,tv_coaching_email,tv_coaching_name,tv_payment_method,tv_payment_date,tv_check_bank_info;
    ImageView iv_payment_status;
    /**
     * Caller tag read in setDetails; the values this class checks are "admin", "student" and
     * "student_course".
     */
    String fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true; only "student_course" also opens a
        // new screen, and other keys return false without reaching super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            super.onKeyDown(keyCode, event);

            if (fromWhere.equalsIgnoreCase("student_course")){

                Intent intent=new Intent(ActivityPaymentStatus.this, ActivityIntroduction.class);
                intent.putExtra("fromWhere","payment");
                // The combined flags make ActivityIntroduction the root of a fresh task, clearing
                // every activity stacked above it, including this payment screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
            return true;
        }
        return false;
    }

    public void init(){
        tv_amount=findViewById(R.id.tv_amount);
        tv_payment_description=findViewById(R.id.tv_payment_description);
        tv_payment_status=findViewById(R.id.tv_payment_status);
        tv_payment_date=findViewById(R.id.tv_payment_date);
        tv_payment_method=findViewById(R.id.tv_payment_method);
        tv_coaching_name=findViewById(R.id.tv_coaching_name);
        tv_coaching_email=findViewById(R.id.tv_coaching_email);
        tv_user_name=findViewById(R.id.tv_user_name);
        tv_user_email=findViewById(R.id.tv_user_email);
        tv_payment_status_description=findViewById(R.id.tv_payment_status_description);
        tv_check_bank_info=findViewById(R.id.tv_check_bank_info);
        tv_check_bank_info.setText(getActivity("payment_processing_info"));
        iv_payment_status=findViewById(R.id.iv_payment_status);
        tv_date_heading=findViewById(R.id.tv_date_heading);
        tv_date_heading.setText(getActivity("date_of_payment"));
        tv_payment_method_heading=findViewById(R.id.tv_payment_method_heading);
        tv_payment_method_heading.setText(getActivity("payment_method"));
        // Runs last so that tv_date_heading and tv_payment_method_heading already have their
        // default text, which the "due" branch then changes or hides.
        setDetails();
    }

    public void setDetails(){
        fromWhere = getIntent().getStringExtra("fromWhere");
        // The map's values are cast straight to String, so amount, paid_at, status, plan_type and
        // the other fields must arrive as strings; status, plan_type for "due", and fromWhere must
        // be non-null for the equalsIgnoreCase calls.
        Map map = (Map) getIntent().getSerializableExtra("paymentMap");
        // The amount is shown after the escaped symbol and a space, with no number formatting.
        tv_amount.setText("\u20b9 "+(String) map.get("amount"));
        tv_payment_description.setText((String) map.get("description"));

        String paid_at = (String) map.get("paid_at");
        String date="";
        String ddmmyyyy="";
        // An empty or null paid_at leaves both date strings empty, so the date line stays blank.
        // Otherwise the value is parsed as a long and formatted twice: getDateOnly for due dates
        // and Utility.getDateCurrentTimeZone for every other status.
        if (!TextUtils.isEmpty(paid_at)) {
            date = getDateOnly(Long.parseLong(paid_at));
            ddmmyyyy = Utility.getDateCurrentTimeZone(getApplicationContext(), Long.parseLong(paid_at));
        }
        String status = (String) map.get("status");
        String plan_type = (String) map.get("plan_type");

        // Status matching ignores case, so "PAID" and "paid" take the same branch; a status
        // outside these six leaves the title, icon and date at their layout defaults.
        if (status.equalsIgnoreCase("due")){
            tv_payment_status.setText(getActivity("payment_due"));
            if (fromWhere.equalsIgnoreCase("admin"))
                tv_payment_status_description.setText(getActivity("payment_due_inform_student_to_complete"));
            else  if (fromWhere.equalsIgnoreCase("student"))
                tv_payment_status_description.setText(getActivity("payment_due_complete_your_payment"));
            else  if (fromWhere.equalsIgnoreCase("student_course"))
                tv_payment_status_description.setText(getActivity("payment_due_complete_your_payment"));
            iv_payment_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_black_24dp));
            iv_payment_status.setColorFilter(ContextCompat.getColor(this, R.color.payment_due_color), android.graphics.PorterDuff.Mode.SRC_IN);
            tv_payment_status.setTextColor(getResources().getColor(R.color.payment_due_color));
            // A due payment has no payer or method yet, so those rows are hidden and the date
            // heading is relabelled as the due date.
            tv_payment_method.setVisibility(View.GONE);
            tv_user_name.setVisibility(View.GONE);
            tv_user_email.setVisibility(View.GONE);
            tv_check_bank_info.setVisibility(View.GONE);
            tv_payment_method_heading.setVisibility(View.GONE);
            tv_date_heading.setText(getActivity("due_date"));
            // A "oneTime" plan shows the "immediately" text instead of a date, even when paid_at
            // was present.
            if (plan_type.equalsIgnoreCase("oneTime")){
                tv_payment_date.setText(getActivity("immediately"));
            }else {
                tv_payment_date.setText(date);
            }
        }else if (status.equalsIgnoreCase("paid")){
            // Only the paid branch changes the title itself by caller; "student" and
            // "student_course" get identical texts, and any other fromWhere leaves the title and
            // description unset.
            if (fromWhere.equalsIgnoreCase("admin")){
                tv_payment_status.setText(getActivity("payment_received"));
                tv_payment_status_description.setText(getActivity("payment_received_successfully"));
            }else  if (fromWhere.equalsIgnoreCase("student")) {
                tv_payment_status.setText(getActivity("payment_complete"));
                tv_payment_status_description.setText(getActivity("payment_successful"));
            }else  if (fromWhere.equalsIgnoreCase("student_course")) {
                tv_payment_status.setText(getActivity("payment_complete"));
                tv_payment_status_description.setText(getActivity("payment_successful"));
            }
            tv_payment_date.setText(ddmmyyyy);
            iv_payment_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            iv_payment_status.setColorFilter(ContextCompat.getColor(this, R.color.payment_complete_color), android.graphics.PorterDuff.Mode.SRC_IN);
            tv_payment_status.setTextColor(getResources().getColor(R.color.payment_complete_color));
        }else if (status.equalsIgnoreCase("marked")){
            tv_payment_status.setText(getActivity("marked_as_paid"));
            tv_payment_status_description.setText(getActivity("marked_as_paid_by_institute"));
            tv_payment_date.setText(ddmmyyyy);
            iv_payment_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            iv_payment_status.setColorFilter(ContextCompat.getColor(this, R.color.payment_complete_color), android.graphics.PorterDuff.Mode.SRC_IN);
            tv_payment_status.setTextColor(getResources().getColor(R.color.payment_complete_color));
        }else if (status.equalsIgnoreCase("waived")){
            tv_payment_status.setText(getActivity("marked_as_waived"));
            tv_payment_status_description.setText(getActivity("marked_as_waived_by_institute"));
            tv_payment_date.setText(ddmmyyyy);
            iv_payment_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_24dp));
            iv_payment_status.setColorFilter(ContextCompat.getColor(this, R.color.payment_complete_color), android.graphics.PorterDuff.Mode.SRC_IN);
            tv_payment_status.setTextColor(getResources().getColor(R.color.payment_complete_color));
        }else if (status.equalsIgnoreCase("pending")){
            tv_payment_status.setText(getActivity("pending"));
            if (fromWhere.equalsIgnoreCase("admin"))
                tv_payment_status_description.setText(getActivity("payment_being_processed_institute"));
            else  if (fromWhere.equalsIgnoreCase("student"))
                tv_payment_status_description.setText(getActivity("payment_being_processed_student"));
            else  if (fromWhere.equalsIgnoreCase("student_course"))
                tv_payment_status_description.setText(getActivity("payment_being_processed_student"));
            tv_payment_date.setText(ddmmyyyy);
            iv_payment_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_info_black_24dp));
            iv_payment_status.setColorFilter(ContextCompat.getColor(this, R.color.payment_due_color), android.graphics.PorterDuff.Mode.SRC_IN);
            tv_payment_status.setTextColor(getResources().getColor(R.color.payment_due_color));
        }else if (status.equalsIgnoreCase("failed")){
            tv_payment_status.setText(getActivity("payment_failed"));
            iv_payment_status.setImageDrawable(getResources().getDrawable(R.drawable.ic_icons8_delete));
            tv_payment_status.setTextColor(getResources().getColor(R.color.payment_due_color));
        }
        // The "to" text is joined to the coaching name with no separator, unlike the "from" line
        // below, which adds ": ".
        tv_coaching_name.setText(getActivity("to")+(String) map.get("coaching_name"));
        tv_coaching_name.setAllCaps(true);
        tv_coaching_email.setText((String) map.get("coaching_email"));
        String student_email = (String) map.get("student_email");
        String student_contact = (String) map.get("student_contact");
        // With an email present, the contact goes in brackets after the name and the email takes
        // the second line. Without one, the contact moves to the second line, e.g. name X and
        // contact 123 give "from: X" above "123".
        if (!TextUtils.isEmpty(student_email)) {
            tv_user_name.setText(getActivity("from")+": "+(String) map.get("student_name")+" ("+student_contact+")");
            tv_user_email.setText(student_email);
        }else {
            tv_user_name.setText(getActivity("from")+": "+(String) map.get("student_name"));
            tv_user_email.setText(student_contact);
        }
        tv_user_name.setAllCaps(true);
        tv_payment_method.setText((String) map.get("payment_method"));
    }
}
