/*
 * Lets an admin create a batch with a name, an optional description and a session end date.
 * onCreate first fetches the server's current timestamp and calls init only after that reply
 * succeeds, so the views and listeners are wired, and the popup's date choices computed, only once
 * that time is known. Choosing a preset or custom end date fills tv_session and
 * batchSessionEndTimeStamp. onClick validates both fields before createBatch asks for confirmation
 * and posts the batch. On success the screen closes and opens ActivityAdmission, finishing the
 * previous ActivityAdmission first when fromHomepage is "false".
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for both the Next button and the session row, and onClick tells
 * them apart by view id.
 */
public class ActivityAddBatch extends BaseActivity implements View.OnClickListener {


    EditTextCustomClass et_batch_name,et_description;
    TextView tv_et_batch_name_hint, tv_et_description_hint,tv_error_batch_name,tv_error_description,tv_session;
    Button button_next;
    LinearLayout ll_session,ll_add_batch;

    /**
     * Server time in seconds, read from time_stamp. It stays null until the timestamp call
     * succeeds, and showPopup unboxes it.
     */
    Double currentTimeStamp;
    /**
     * Chosen session end in seconds. Zero means no preset was picked (the custom path resets it),
     * so onClick then reads the Long stored as tv_session's tag.
     */
    long batchSessionEndTimeStamp;
    //SharedPreferences
    String isAdmin, role_role_id, client_user_id, client_client_id;

    String fromWhere,fromHomepage;

    /**
     * Static handle to the most recently constructed instance, the same kind of handle that
     * createBatch uses through ActivityAdmission.fa to finish that screen from here.
     */
    public static Activity fa;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    public ActivityAddBatch() {
        fa = this;
    }


    /**
     * Runs from the timestamp callback, after setContentView, so findViewById resolves. It reads
     * ids and flags from the Mydata preferences, where each default is the key's own name, and
     * sets every label through getActivity by key.
     */
    public void init()
    {        //Sharedpreferences

        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = preferences.getString("client_user_id", "client_user_id");
        client_client_id = preferences.getString("client_client_id", "client_client_id");
        isAdmin = preferences.getString("isAdmin", "isAdmin");
        role_role_id = preferences.getString("role_role_id", "role_role_id");

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getActivity("add_details"));


        fromWhere = getIntent().getStringExtra("fromWhere");
        // fromHomepage later decides in createBatch whether an open ActivityAdmission is finished
        // before a new one starts.
        fromHomepage=getIntent().getStringExtra("fromHomepage");


        et_batch_name = (EditTextCustomClass) findViewById(R.id.et_batch_name);
        et_batch_name.setHint(getActivity("batch_name"));

        et_description = (EditTextCustomClass) findViewById(R.id.et_description);
        et_description.setHint(getActivity("description_optional"));



        //TextViews for hint
        tv_et_batch_name_hint = (TextView) findViewById(R.id.tv_et_batch_name_hint);
        tv_et_batch_name_hint.setText(getActivity("batch_name"));
        tv_et_description_hint = (TextView) findViewById(R.id.tv_et_description_hint);
        tv_et_description_hint.setText(getActivity("description_optional"));

        //Text View to show errors

        tv_error_batch_name=(TextView) findViewById(R.id.tv_error_batch_name);
        tv_error_batch_name.setText(getActivity("error_required"));
        tv_error_description=(TextView) findViewById(R.id.tv_error_description);

        //setAspects for batchname and description
        setEditTextHintAspects(et_batch_name, getActivity("batch_name"), tv_et_batch_name_hint);
        setEditTextHintAspects(et_description, getActivity("description_optional"), tv_et_description_hint);

        // Focus starts on the name field, so its floating label starts in the focused style set up
        // just above.
        et_batch_name.requestFocus();
        et_batch_name.refreshDrawableState();

        //session

        ll_session=(LinearLayout) findViewById(R.id.ll_session);
        ll_add_batch=(LinearLayout) findViewById(R.id.ll_add_batch) ;
        ll_session.setOnClickListener(this);

        //Dimming
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            // View foregrounds exist only from API 23, so the dimming overlay is added only there.
            // Alpha 0 keeps it invisible until showPopup raises it.
            ll_add_batch.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            ll_add_batch.getForeground().setAlpha(0); // dimlevel:0=min // ~255=max
        }
        tv_session=(TextView)findViewById(R.id.tv_session_date);
        tv_session.setText(getActivity("select_date"));
        TextView tv_session_ends_on=(TextView)findViewById(R.id.tv_session_ends_on);
        tv_session_ends_on.setText(getActivity("session_ends_on"));
        button_next=(Button)findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));
        button_next.setOnClickListener(this);

        ImageView iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batch);
        // The service must exist before the timestamp call, and createBatch reuses it later.
        apiService=retroClient.getApiService(this);
        Call<SignUpAfterOtpResponse> call=apiService.getTimeStamp();
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // init runs only when the success flag is exactly 1.0. On any other reply neither
                // init nor the failure toast below runs.
                if(response.isSuccessful() && response.body()!=null && response.body().getSuccess()==1.0)
                {
                    // time_stamp is read from the result map as a Double. The rest of the class
                    // treats it as seconds and multiplies by 1000 before handing it to Calendar.
                    currentTimeStamp=(Double)response.body().getResult().get("time_stamp");
                    init();

                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure closes the screen, since no date choices can be offered
                // without the server time.
                Toast.makeText(getApplicationContext(), "Unable to load details. Please try again.", Toast.LENGTH_SHORT).show();
                finish();
            }
        });



    }
    /**
     * Formats a seconds timestamp, moved forward by the given number of months, as dd MMM yyyy in
     * the zone saved under timezone (default GMT+05:30). The value is added as months; showPopup
     * passes 12, 6 and 3. Calendar clamps the day, so the 31st plus three months can land on the
     * 30th.
     */
    private String getDate(long timeStamp,int minusMonth){

        SharedPreferences preferences=getSharedPreferences("Mydata",MODE_PRIVATE);
        String timezone=preferences.getString("timezone","GMT+05:30");

        Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // Calendar expects milliseconds, so the seconds value is multiplied by 1000: 3600 becomes
        // 3,600,000.
        mCalendar.setTimeInMillis(timeStamp*1000L);

        mCalendar.add(Calendar.MONTH,(minusMonth));

        // No locale is given, so MMM uses the device's default locale for the month abbreviation.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return dateFormat.format(mCalendar.getTime());
    }
    /**
     * Moves a seconds timestamp by increment months and returns milliseconds, not seconds, so
     * callers divide by 1000. This Calendar uses the device's default time zone.
     */
    private long getTimeStampByIncrement(long timestamp,int increment)
    {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(timestamp*1000L);
        cal.add(Calendar.MONTH,increment);
        return cal.getTimeInMillis();
    }

    /**
     * Shows a popup at the session row offering one year, six months, three months or a custom
     * date. Each preset writes its label into tv_session and its end time into
     * batchSessionEndTimeStamp, while the custom choice hands over to DialogDate.
     */
    public void showPopup(final TextView tv_session) {

        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.object_batch_session, null);
        final PopupWindow popupWindow = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);

        Utility.hideKeyboard(this);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // Dims the form to alpha 100 of 255 while the popup is open; the dismiss listener sets
            // it back to 0.
            ll_add_batch.getForeground().setAlpha(100);
        }

        TextView tv_custom=(TextView)popupView.findViewById(R.id.tv_custom);
        tv_custom.setText(getActivity("custom"));
        //TextViews
        final TextView tv_session_one_year =(TextView) popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months =(TextView) popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months =(TextView) popupView.findViewById(R.id.tv_session_three_months);

        // Each label is the shifted date followed by its text. currentTimeStamp is non-null here
        // because the row's click listener is only set in init.
        tv_session_one_year.setText(getDate(currentTimeStamp.longValue(),12)+getActivity("1_year"));
        tv_session_six_months.setText(getDate(currentTimeStamp.longValue(),6)+getActivity("6_month"));
        tv_session_three_months.setText(getDate(currentTimeStamp.longValue(),3)+getActivity("3_month"));

        tv_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View main_activity = findViewById(R.id.ll_session);

                // DialogDate gets the session row and the server time. The end time is reset to 0
                // so onClick reads the picked value from tv_session's tag instead of an earlier
                // preset.
                DialogDate dialog = new DialogDate(main_activity, "ActivityAddBatch", currentTimeStamp.longValue());

                dialog.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                popupWindow.dismiss();
                batchSessionEndTimeStamp=0;

            }
        });


        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_session.setText(tv_session_one_year.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                // Twelve months ahead in milliseconds, then divided by 1000 to get seconds, the
                // unit sent to createBatch.
                batchSessionEndTimeStamp= getTimeStampByIncrement(currentTimeStamp.longValue(),12);
                batchSessionEndTimeStamp=batchSessionEndTimeStamp/1000;

            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_session.setText(tv_session_six_months.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                // Same conversion as the one-year option, with 6 months.
                batchSessionEndTimeStamp= getTimeStampByIncrement(currentTimeStamp.longValue(),6);
                batchSessionEndTimeStamp=batchSessionEndTimeStamp/1000;

            }
        });

        tv_session_three_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_session.setText(tv_session_three_months.getText().toString());
                tv_session.setTextColor(getResources().getColor(R.color.black));
                popupWindow.dismiss();
                // Same conversion, with 3 months.
                batchSessionEndTimeStamp= getTimeStampByIncrement(currentTimeStamp.longValue(),3);
                batchSessionEndTimeStamp=batchSessionEndTimeStamp/1000;

            }
        });


        // The x offset is 60 dp converted to pixels and rounded, for example 60 × 2.0 density +
        // 0.5 gives 120 px.
        popupWindow.showAtLocation(tv_session, Gravity.START, (int) (60 * getResources().getDisplayMetrics().density + 0.5f),tv_session.getBottom()+60);
        popupWindow.showAsDropDown(tv_session);

        // Restores the undimmed form on every way of dismissing: a preset, custom, or leaving the
        // popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    ll_add_batch.getForeground().setAlpha(0);
                }
            }
        });

    }
    /**
     * Replaces the inline hint with the floating label above the field while it has focus. The
     * label is red when the field has an error, the accent colour when focused, and 38 percent
     * black otherwise.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        //Code for working of hints
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else
                        textViewHint.setTextColor(getAccentColor());
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");

                } else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else
                        textViewHint.setTextColor(ActivityAddBatch.this.getResources().getColor(R.color.thirty_eight_percent_black));
                    // Once text exists the label stays visible after focus leaves, since an inline
                    // hint is not shown over typed text.
                    if (TextUtils.isEmpty(editText.getText())) {

                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Both validations run before the result is used, so every error shows at once.
        int device_id = view.getId();
        if (device_id == R.id.button_next) {
            boolean val = true;
            //Validation of batchname
            if (TextUtils.isEmpty(et_batch_name.getText())) {
                val = false;
                et_batch_name.setHaveError(true);
                tv_et_batch_name_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error_batch_name.setVisibility(View.VISIBLE);
            } else {
                et_batch_name.setHaveError(false);
                et_batch_name.setHaveError(false);
                if (et_batch_name.hasFocus())
                    tv_et_batch_name_hint.setTextColor(getAccentColor());
                else
                    tv_et_batch_name_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));

                tv_error_batch_name.setVisibility(View.INVISIBLE);
            }
            et_batch_name.refreshDrawableState();


            //Validation of session
            if (tv_session.getText().toString().equalsIgnoreCase(getActivity("select_date"))) {
                val = false;
                tv_session.setTextColor(getResources().getColor(R.color.red));
            }

            if (val) {
                // Zero means the custom path or no preset, so the end time comes from the tag on
                // tv_session, which the cast requires to be a Long.
                if(batchSessionEndTimeStamp==0)
                {
                    batchSessionEndTimeStamp=(Long)tv_session.getTag();

                }
                // The end time is sent as a string of seconds, for example 1500000000 becomes
                // "1500000000".
                createBatch(et_batch_name.getText().toString(),et_description.getText().toString(),String.valueOf(batchSessionEndTimeStamp));
            }
        } else if (device_id == R.id.ll_session) {
            showPopup(tv_session);
        }
    }
    /**
     * Asks for confirmation in a dialog built in code. Only the positive button posts the batch,
     * along with the stored client and user ids.
     */
    public void createBatch(final String batch_name, final String batch_description, final String batch_session_end_date) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout parent_ll = new LinearLayout(this);
        parent_ll.setOrientation(LinearLayout.VERTICAL);
        final TextView text = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        text.setText("Batch will be created with name "+batch_name+". Are you sure?");
        text.setTextSize(18);
        text.setPadding(70, 50, 70, 0);
        text.setLayoutParams(lp);
        parent_ll.addView(text);
        builder.setView(parent_ll);
        builder.setNegativeButton(getActivity("cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(getActivity("yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Call<ClassSubjectResponse> call1 = apiService.createBatch(batch_name, batch_description,client_client_id, client_user_id, batch_session_end_date);
                call1.enqueue(new Callback<ClassSubjectResponse>() {
                    @Override
                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                        // Anything other than a successful body with success 1.0 counts as failure
                        // and keeps this screen open for another try.
                        if(!response.isSuccessful() || response.body()==null || response.body().getSuccess()!=1.0)
                        {
                            Toast.makeText(getApplicationContext(), batch_name+" could not be created", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), batch_name+" created", Toast.LENGTH_SHORT).show();
                        // This screen finishes first. When fromHomepage is "false", the
                        // ActivityAdmission behind it also finishes, so the one started next
                        // replaces it instead of stacking on it.
                        finish();
                        if(fromHomepage.equalsIgnoreCase("false"))
                        {
                            ActivityAdmission.fa.finish();

                        }

                        startActivity(new Intent(ActivityAddBatch.this, ActivityAdmission.class));

                    }
                    @Override
                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

                    }
                });


            }
        });


        builder.show();

    }
}
