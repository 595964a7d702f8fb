/*
 * Builds a batch of people of one role, taken from the "user_type" extra (student, teacher or
 * admin), to add to the institute. Each person is one inflated add_details_layout row, added both
 * to ll_main and to arrayListAddDetails. Rows are typed in by hand or filled from contacts
 * returned by ContactListView. The number_of_user counter is shared by every path and decides
 * whether the add cards, the over-the-limit notice and the Next button show. Rows are validated
 * before another row is added by hand, when a row is collapsed, and on Next. When all rows pass,
 * they are serialized with Gson into a JSON array and handed to ActivityFeePlan for students, or
 * to ActivitySelectUserBatch for teachers and admins. createAdmin is a separate confirm-then-call
 * flow that calls the addAdmin endpoint directly.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SelectUserModel;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlan;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityAddDetails extends BaseActivity implements View.OnClickListener {

    /**
     * The two cards start a manual row or a contact pick; both are hidden while the count is at
     * MAX_USER.
     */
    CardView cv_add_user, cv_add_user_contact;
    ScrollView scroll_view;
    TextView tv_add_user_heading;
    ImageView iv_back;
    /**
     * Set in the constructor to the most recently created instance, so other code can reach this
     * screen statically.
     */
    public static Activity fa;
    Button button_ok;
    String user_type, fromHomepage;
    /**
     * Used both as the permission request code and as the request code for the contact picker, so
     * onRequestPermissionsResult and onActivityResult each match on it.
     */
    private static final int RESULT_PICK_CONTACT = 101;
    /**
     * Replaced with the list the contact picker returns in onActivityResult; fillContactData reads
     * it.
     */
    ArrayList<SelectUserModel> contactDetailList;
    /**
     * Row count: incremented in addUser, decremented on cancel or delete, and overwritten by the
     * "currentUser" value the contact picker returns.
     */
    int number_of_user = 0;
    LinearLayout ll_main, ll_more_than_20_user;
    /**
     * Row views in the order they were added, matching the order they were appended to ll_main;
     * the last element is the newest row, which hidePreviousUsers leaves open.
     */
    ArrayList<View> arrayListAddDetails = new ArrayList<>();

    /**
     * Upper bound on rows; every add path compares number_of_user against it before or after
     * adding.
     */
    static final int MAX_USER = 20;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * Sent to addAdmin; if the preference is missing, the default is the key string itself.
     */
    String client_client_id;
    /**
     * Role labels used in the headings, read from preferences with English fallbacks.
     */
    String text_admin, text_teacher, text_student, text_parent;

    /**
     * Runs before onCreate, so fa points at this instance as soon as it exists.
     */
    public ActivityAddDetails() {
        fa = this;
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout; it
     * also requires a non-null "user_type" extra, since equalsIgnoreCase is called on it directly.
     */
    public void init() {
        contactDetailList = new ArrayList<>();
        apiService = retroClient.getApiService(this);
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE); // 0 - for private mode
        client_client_id = pref.getString("client_client_id", "client_client_id");
        text_admin = pref.getString("admin", "Admin");
        text_teacher = pref.getString("teacher", "Teacher");
        text_student = pref.getString("student", "Student");
        text_parent = pref.getString("parent", "Parent");

        // user_type drives the headings, which parent fields show, which fields are validated, and
        // which screen Next opens; fromHomepage is only forwarded to the next screen.
        user_type = getIntent().getStringExtra("user_type");
        fromHomepage = getIntent().getStringExtra("fromHomepage");
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(getActivity("add_details"));
        ll_main = (LinearLayout)findViewById(R.id.ll_main);

        cv_add_user = (CardView)findViewById(R.id.cv_add_user);
        cv_add_user.setOnClickListener(this);
        cv_add_user_contact = (CardView)findViewById(R.id.cv_add_user_contact);
        cv_add_user_contact.setOnClickListener(this);

        scroll_view = (ScrollView)findViewById(R.id.scroll_view);
        tv_add_user_heading = (TextView)findViewById(R.id.tv_add_user_heading);
        ll_more_than_20_user = (LinearLayout)findViewById(R.id.ll_more_than_20_users);

        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tv_add_user_heading_contact = (TextView)cv_add_user_contact.findViewById(R.id.tv_add_user_heading_contact);
        // A user_type other than these three leaves both headings with their layout text.
        if (user_type.equalsIgnoreCase("student")) {
            tv_add_user_heading.setText("Add " + text_student);
            tv_add_user_heading_contact.setText("Add " + text_student + " through Contacts");
        }
        else if (user_type.equalsIgnoreCase("teacher")) {
            tv_add_user_heading.setText("Add " + text_teacher);
            tv_add_user_heading_contact.setText("Add " + text_teacher + " through Contacts");
        }
        else if (user_type.equalsIgnoreCase("admin")) {
            tv_add_user_heading.setText("Add " + text_admin);
            tv_add_user_heading_contact.setText("Add " + text_admin + " through Contacts");
        }

        // Next stays hidden until a row is started or a contact pick begins, and is hidden again
        // when the count drops back to zero.
        button_ok = (Button)findViewById(R.id.button_ok);
        button_ok.setText(getActivity("next"));
        button_ok.setOnClickListener(this);
        button_ok.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_details);

        // init is called after setContentView for the findViewById reason given on init.
        init();
    }

    /**
     * Pass null for both arguments to get an empty manual row; a contact row passes the picked
     * number and name, which prefill the fields and trigger immediate validation. The counter is
     * raised first, so the check at the end sees the new total.
     */
    public void addUser(final String contactNumber, final String contactName) {
        number_of_user += 1;
        // Inflated with ll_main as parent only to get its layout params (attachToRoot false); it
        // is attached further down, once its listeners and role-specific visibility are set.
        final View add_details_layout = LayoutInflater.from(this).inflate(R.layout.add_details_layout, ll_main, false);

        final LinearLayout ll_details = (LinearLayout)add_details_layout.findViewById(R.id.ll_details);
        final LinearLayout ll_view_details = (LinearLayout)add_details_layout.findViewById(R.id.ll_view_details);
        final LinearLayout ll_edit_details = (LinearLayout)add_details_layout.findViewById(R.id.ll_edit_details);
        TextView tv_et_first_name_hint = (TextView)add_details_layout.findViewById(R.id.tv_et_first_name_hint);
        TextView tv_et_contact_number_hint = (TextView)add_details_layout.findViewById(R.id.tv_et_contact_number_hint);
        TextView tv_et_parent_first_name_hint = (TextView)add_details_layout.findViewById(R.id.tv_et_parent_first_name_hint);
        TextView tv_et_parent_contact_number_hint = (TextView)add_details_layout.findViewById(R.id.tv_et_parent_contact_number_hint);

        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_contact_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_first_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_contact_number_hint.setText(getActivity("parent_mobile_number"));

        // Each phone field is an IntlPhoneInput, and its inner EditText (intl_phone_edit__phone)
        // is styled directly; setEmptyDefault picks the region shown while the number is empty.
        IntlPhoneInput et_contact_number = (IntlPhoneInput) add_details_layout.findViewById(R.id.et_contact_number);
        et_contact_number.setEmptyDefault("IN");
        EditText et_contact_number_edittext = (EditText) et_contact_number.findViewById(R.id.intl_phone_edit__phone);
        et_contact_number_edittext.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));
        IntlPhoneInput et_parent_contact_number = (IntlPhoneInput) add_details_layout.findViewById(R.id.et_parent_contact_number);
        et_parent_contact_number.setEmptyDefault("IN");
        EditText et_parent_contact_number_edittext = (EditText) et_parent_contact_number.findViewById(R.id.intl_phone_edit__phone);
        et_parent_contact_number_edittext.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));

        // One LayoutParams object is shared by both inner phone fields, and the padding values are
        // raw pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        et_contact_number_edittext.setPadding(30, 35, 30, 35);
        et_contact_number_edittext.setLayoutParams(lp);
        et_parent_contact_number_edittext.setPadding(30, 35, 30, 35);
        et_parent_contact_number_edittext.setLayoutParams(lp);

        final EditTextCustomClass et_first_name = (EditTextCustomClass) add_details_layout.findViewById(R.id.et_first_name);
        EditTextCustomClass et_parent_first_name = (EditTextCustomClass) add_details_layout.findViewById(R.id.et_parent_first_name);

        et_first_name.setHint(getActivity("first_name"));
        et_parent_first_name.setHint(getActivity("parent_name"));
        // Wires the floating-label behaviour of setEditTextHintAspects to the two name fields; the
        // phone fields do not get it.
        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_parent_first_name, getActivity("parent_name"), tv_et_parent_first_name_hint);

        // For a contact row, the parent name is filled with the literal "noname" and both phone
        // fields get the contact's number. For a student row this leaves the parent fields
        // non-empty, so the immediate validation below can pass without typing.
        if (contactName != null) {
            et_first_name.setText(contactName);
            et_parent_first_name.setText("noname");
            et_contact_number.setNumber(contactNumber);
            et_parent_contact_number.setNumber(contactNumber);
        }

        final ImageView iv_open_or_close_details = (ImageView)add_details_layout.findViewById(R.id.iv_open_or_close_details);
        ImageView iv_edit_user = (ImageView)add_details_layout.findViewById(R.id.iv_edit_user);
        ImageView iv_delete_user = (ImageView)add_details_layout.findViewById(R.id.iv_delete_user);
        final TextView tv_cancel_user = (TextView)add_details_layout.findViewById(R.id.tv_cancel_user);
        TextView tv_done_user = (TextView)add_details_layout.findViewById(R.id.tv_done_user);

        tv_done_user.setText(getActivity("next"));
        // The row's own Next validates this row alone, passing false so no earlier error carries
        // in. It collapses the row to its summary only when valid; on failure the check has
        // already switched the row into edit mode.
        tv_done_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean have_error_before_hiding = checkForSingleUserEmptyFields(add_details_layout, false);
                if (!have_error_before_hiding)
                    hideSingleUser(add_details_layout);
            }
        });
        tv_cancel_user.setText(getActivity("cancel"));
        // Removes the row from both the layout and the list, so they stay in step, and lowers the
        // count. With the count at zero and Next visible, only Next is hidden. Otherwise the add
        // cards return and the limit notice goes; for example, 20 rows minus one gives 19, which
        // shows the cards again.
        tv_cancel_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main.removeView(add_details_layout);
                arrayListAddDetails.remove(add_details_layout);
                number_of_user -= 1;
                if (number_of_user >= MAX_USER) {
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                }
                else if (number_of_user == 0 && button_ok.getVisibility() == View.VISIBLE) {
                    button_ok.setVisibility(View.GONE);
                } else {
                    cv_add_user.setVisibility(View.VISIBLE);
                    cv_add_user_contact.setVisibility(View.VISIBLE);
                    ll_more_than_20_user.setVisibility(View.GONE);
                }
            }
        });

        // Toggles the row's detail section and flips the arrow icon to match the new state.
        iv_open_or_close_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_details.getVisibility() == View.VISIBLE) {
                    iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                    ll_details.setVisibility(View.GONE);
                } else {
                    iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                    ll_details.setVisibility(View.VISIBLE);
                }
            }
        });

        // Switches the row back to its edit form, hiding both the summary and the details.
        iv_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_details.setVisibility(View.GONE);
                ll_view_details.setVisibility(View.GONE);
                ll_edit_details.setVisibility(View.VISIBLE);
            }
        });

        // Same removal and visibility rules as the cancel handler above.
        iv_delete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_main.removeView(add_details_layout);
                arrayListAddDetails.remove(add_details_layout);
                number_of_user -= 1;
                if (number_of_user >= MAX_USER) {
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                }
                else if (number_of_user == 0 && button_ok.getVisibility() == View.VISIBLE) {
                    button_ok.setVisibility(View.GONE);
                } else {
                    cv_add_user.setVisibility(View.VISIBLE);
                    cv_add_user_contact.setVisibility(View.VISIBLE);
                    ll_more_than_20_user.setVisibility(View.GONE);
                }
            }
        });

        LinearLayout ll_parent_first_name = (LinearLayout) add_details_layout.findViewById(R.id.ll_parent_first_name);
        LinearLayout ll_parent_contact_number = (LinearLayout) add_details_layout.findViewById(R.id.ll_parent_contact_number);

        TextView tv_first_name = (TextView) add_details_layout.findViewById(R.id.tv_first_name);
        TextView tv_contact_number = (TextView) add_details_layout.findViewById(R.id.tv_contact_number);
        TextView tv_parent_first_name = (TextView) add_details_layout.findViewById(R.id.tv_parent_first_name);
        TextView tv_parent_contact_number = (TextView) add_details_layout.findViewById(R.id.tv_parent_contact_number);

        TextView tv_error_first_name = (TextView) add_details_layout.findViewById(R.id.tv_error_first_name);
        TextView tv_error_contact_number = (TextView) add_details_layout.findViewById(R.id.tv_error_contact_number);
        TextView tv_error_parent_first_name = (TextView) add_details_layout.findViewById(R.id.tv_error_parent_first_name);
        TextView tv_error_parent_contact_number = (TextView) add_details_layout.findViewById(R.id.tv_error_parent_contact_number);

        TextView tv_title_contact_number = (TextView) add_details_layout.findViewById(R.id.tv_title_contact_number);
        tv_title_contact_number.setText(getActivity("mobile_number"));
        TextView tv_title_parent_first_name = (TextView) add_details_layout.findViewById(R.id.tv_title_parent_first_name);
        tv_title_parent_first_name.setText(getActivity("parent_name"));
        TextView tv_title_parent_contact_number = (TextView) add_details_layout.findViewById(R.id.tv_title_parent_contact_number);
        tv_title_parent_contact_number.setText(getActivity("parent_mobile_number"));

        // Teachers and admins have no parent, so every parent label, value, title and error view
        // is hidden; validation skips parent fields for any role other than student.
        if (user_type.equalsIgnoreCase("teacher") || user_type.equalsIgnoreCase("admin")) {
            ll_parent_first_name.setVisibility(View.GONE);
            ll_parent_contact_number.setVisibility(View.GONE);
            tv_error_parent_contact_number.setVisibility(View.GONE);
            tv_error_parent_first_name.setVisibility(View.GONE);
            tv_parent_first_name.setVisibility(View.GONE);
            tv_parent_contact_number.setVisibility(View.GONE);
            tv_title_parent_first_name.setVisibility(View.GONE);
            tv_title_parent_contact_number.setVisibility(View.GONE);
        }

        // Attach and record in this order, so the new row is both the last child of ll_main and
        // the last element of arrayListAddDetails, which hidePreviousUsers relies on.
        ll_main.addView(add_details_layout);

        arrayListAddDetails.add(add_details_layout);

        // Contact rows are checked at once and collapsed if valid; manual rows stay open for
        // typing.
        if (contactNumber != null) {
            Boolean have_error_before_hiding = checkForSingleUserEmptyFields(add_details_layout, false);
            if (!have_error_before_hiding)
                hideSingleUser(add_details_layout);
        }

        // From the second row on, every earlier row collapses to its summary. For example, with
        // number_of_user at 3, rows 0 and 1 collapse and row 2 stays open.
        if (number_of_user != 1) {
            hidePreviousUsers();
        }
    }

    /**
     * Puts a row into summary mode: the edit form is hidden, the summary is shown, details are
     * collapsed, and the arrow shows the expand icon.
     */
    public void hideSingleUser(View previous_view) {
        LinearLayout ll_view_details = (LinearLayout) previous_view.findViewById(R.id.ll_view_details);
        LinearLayout ll_details = (LinearLayout) previous_view.findViewById(R.id.ll_details);
        LinearLayout ll_edit_details = (LinearLayout) previous_view.findViewById(R.id.ll_edit_details);

        ImageView iv_open_or_close_details = (ImageView)previous_view.findViewById(R.id.iv_open_or_close_details);
        iv_open_or_close_details.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));

        ll_edit_details.setVisibility(View.GONE);
        ll_view_details.setVisibility(View.VISIBLE);
        ll_details.setVisibility(View.GONE);
    }

    /**
     * Stops one short of the end, so the newest row is left alone; with zero or one rows the loop
     * does not run.
     */
    public void hidePreviousUsers() {
        for (int i=0; i < arrayListAddDetails.size() - 1;i++)
        {
            hideSingleUser(arrayListAddDetails.get(i));
        }
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Threads the result through every row with no early exit, so each failing row shows its
     * errors. For example, rows valid, invalid, valid give false, then true, then true, because a
     * valid row passes the incoming value through.
     */
    public Boolean checkForEmptyFields() {
        Boolean have_error = false;
        for (int i=0; i < arrayListAddDetails.size(); i++) {
            have_error = checkForSingleUserEmptyFields(arrayListAddDetails.get(i), have_error);
        }
        return have_error;
    }

    /**
     * Copies the typed values into the row's summary views, runs the field validators, and forces
     * the row into edit mode on any error. Returns true if this row failed, otherwise the incoming
     * have_error, which lets checkForEmptyFields chain calls.
     */
    public boolean checkForSingleUserEmptyFields(View toBeAddedView, Boolean have_error) {
        Boolean new_have_error = false;
        LinearLayout ll_view_details = (LinearLayout) toBeAddedView.findViewById(R.id.ll_view_details);
        LinearLayout ll_details = (LinearLayout) toBeAddedView.findViewById(R.id.ll_details);
        LinearLayout ll_edit_details = (LinearLayout) toBeAddedView.findViewById(R.id.ll_edit_details);

        IntlPhoneInput et_contact_number = (IntlPhoneInput)toBeAddedView.findViewById(R.id.et_contact_number);
        IntlPhoneInput et_parent_contact_number = (IntlPhoneInput)toBeAddedView.findViewById(R.id.et_parent_contact_number);
        EditTextCustomClass et_first_name = (EditTextCustomClass) toBeAddedView.findViewById(R.id.et_first_name);
        EditText et_contact_number_edittext = et_contact_number.findViewById(R.id.intl_phone_edit__phone);
        EditTextCustomClass et_parent_first_name = (EditTextCustomClass)toBeAddedView.findViewById(R.id.et_parent_first_name);
        EditText et_parent_contact_number_edittext = et_parent_contact_number.findViewById(R.id.intl_phone_edit__phone);

        TextView tv_error_first_name = (TextView) toBeAddedView.findViewById(R.id.tv_error_first_name);
        TextView tv_error_contact_number = (TextView) toBeAddedView.findViewById(R.id.tv_error_contact_number);
        TextView tv_error_parent_first_name = (TextView) toBeAddedView.findViewById(R.id.tv_error_parent_first_name);
        TextView tv_error_parent_contact_number = (TextView) toBeAddedView.findViewById(R.id.tv_error_parent_contact_number);

        TextView tv_first_name = (TextView) toBeAddedView.findViewById(R.id.tv_first_name);
        TextView tv_contact_number = (TextView) toBeAddedView.findViewById(R.id.tv_contact_number);
        TextView tv_parent_first_name = (TextView) toBeAddedView.findViewById(R.id.tv_parent_first_name);
        TextView tv_parent_contact_number = (TextView) toBeAddedView.findViewById(R.id.tv_parent_contact_number);

        TextView tv_et_first_name_hint = (TextView)toBeAddedView.findViewById(R.id.tv_et_first_name_hint);
        TextView tv_et_contact_number_hint = (TextView)toBeAddedView.findViewById(R.id.tv_et_contact_number_hint);
        TextView tv_et_parent_first_name_hint = (TextView)toBeAddedView.findViewById(R.id.tv_et_parent_first_name_hint);
        TextView tv_et_parent_contact_number_hint = (TextView)toBeAddedView.findViewById(R.id.tv_et_parent_contact_number_hint);

        // The summary name is copied unconditionally, even when empty.
        tv_first_name.setText(et_first_name.getText().toString());
        int contact_length = et_contact_number_edittext.length();
        // The summary phone is rewritten only when the raw input is 7 to 19 characters long;
        // otherwise it keeps its previous text. For example, country code 44 with national number
        // 2071234567 shows as "+44-2071234567".
        if (contact_length > 6 && contact_length < 20) {
            String contact_number = String.valueOf(et_contact_number.getPhoneNumber().getNationalNumber());
            String contact_country_code = String.valueOf(et_contact_number.getPhoneNumber().getCountryCode());
            if (!TextUtils.isEmpty(contact_number) && !TextUtils.isEmpty(contact_country_code))
                tv_contact_number.setText("+" + contact_country_code + "-" + contact_number);
        }
        tv_parent_first_name.setText(et_parent_first_name.getText().toString());
        int parent_contact_length = et_parent_contact_number_edittext.length();
        if (parent_contact_length > 6 && parent_contact_length < 20) {
            String parent_contact_number = String.valueOf(et_parent_contact_number.getPhoneNumber().getNationalNumber());
            String parent_contact_country_code = String.valueOf(et_parent_contact_number.getPhoneNumber().getCountryCode());
            if (!TextUtils.isEmpty(parent_contact_number) && !TextUtils.isEmpty(parent_contact_country_code))
                tv_parent_contact_number.setText("+" + parent_contact_country_code + "-" + parent_contact_number);
        }

        // Names are checked for emptiness only (the digit-count flag is false), while phone fields
        // use the 7-to-19 length rule of setColorsAfterForContact. Parent fields are checked only
        // for students, and their results are kept in separate flags that are merged below.
        Boolean parent_have_error = false;
        Boolean contact_have_error = false;
        if (setColorsAfter(et_first_name, tv_et_first_name_hint, tv_error_first_name, false)) {
            new_have_error = true;
        }
        if (setColorsAfterForContact(et_contact_number, et_contact_number_edittext, tv_et_contact_number_hint, tv_error_contact_number, true)) {
            new_have_error = true;
        }
        if (user_type.equalsIgnoreCase("student")) {
            if (setColorsAfter(et_parent_first_name, tv_et_parent_first_name_hint, tv_error_parent_first_name, false)) {
                parent_have_error = true;
            }
            if (setColorsAfterForContact(et_parent_contact_number, et_parent_contact_number_edittext, tv_et_parent_contact_number_hint, tv_error_parent_contact_number, true)) {
                contact_have_error = true;
            }
        }

        // Asks each field to recompute its drawable state after the error flags above may have
        // changed.
        et_first_name.refreshDrawableState();
        et_contact_number_edittext.refreshDrawableState();
        et_parent_first_name.refreshDrawableState();
        et_parent_contact_number_edittext.refreshDrawableState();

        // A failing row is opened in edit mode, so its error messages are visible.
        if (new_have_error || contact_have_error || parent_have_error) {
            ll_edit_details.setVisibility(View.VISIBLE);
            ll_view_details.setVisibility(View.GONE);
            ll_details.setVisibility(View.GONE);
        }
        else {
            new_have_error = have_error;
        }

        return new_have_error;
    }

    /**
     * Returns true when the field fails. The error text is reset to the "required" message on each
     * call. An empty field always fails. When have_10_digit_check is true, fewer than 10
     * characters also fails with the 10-digit message; for example, "12345" has length 5, which is
     * under 10. On success the error flag is cleared and the label gets the focus-dependent
     * colour.
     */
    public boolean setColorsAfter(EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean have_10_digit_check) {
        tv_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(et.getText())) {
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        } else if (have_10_digit_check) {
            // Counts characters of the text, not digits.
            if (et.getText().toString().length() < 10) {
                et.setHaveError(true);
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setText(getActivity("must_be_10_digit"));
                tv_error.setVisibility(View.VISIBLE);
                return true;
            } else {
                et.setHaveError(false);
                if (et.hasFocus())
                    tv_hint.setTextColor(getAccentColor());
                else
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                tv_error.setVisibility(View.INVISIBLE);
                return false;
            }
        } else {
            et.setHaveError(false);
            if (et.hasFocus())
                tv_hint.setTextColor(getAccentColor());
            else
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Phone rule: the raw input must be 7 to 19 characters long (so 6 fails and 10 passes), and
     * then the national number and country code are read from getPhoneNumber. Unlike
     * setColorsAfter, it does not set an error flag on the field, since the field is a plain
     * EditText; only the label colour and the error view change. Returns true on failure.
     */
    public boolean setColorsAfterForContact(IntlPhoneInput phoneInput, EditText et, TextView tv_hint, TextView tv_error, Boolean have_10_digit_check) {
        // The error text is reset on every call, so the message is the same whatever the cause.
        tv_error.setText("*enter valid values");
        int contact_length = et.length();
        if (contact_length > 6 && contact_length < 20) {
            String contact_number = String.valueOf(phoneInput.getPhoneNumber().getNationalNumber());
            String contact_country_code = String.valueOf(phoneInput.getPhoneNumber().getCountryCode());
            if (!TextUtils.isEmpty(contact_number) && !TextUtils.isEmpty(contact_country_code)) {
                if (et.hasFocus())
                    tv_hint.setTextColor(getAccentColor());
                else
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                tv_error.setVisibility(View.INVISIBLE);
                return false;
            } else {
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setVisibility(View.VISIBLE);
                return true;
            }
        } else {
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * On the home item the screen finishes; onBackPressed then runs for every item, and true is
     * returned so the menu event counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
        }
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                // Every row is validated first; if any row fails, its messages are shown and
                // nothing is sent.
                Boolean have_error = checkForEmptyFields();
                if (!have_error) {
                    // Builds one map per row, holding the name, the national number and the
                    // country code as read from the phone input, plus the parent's equivalents for
                    // students. Gson turns the list into a JSON array of objects that the next
                    // screen receives as "user_details_json".
                    ArrayList data = new ArrayList();
                    for (int i=0; i < arrayListAddDetails.size();i++)
                    {
                        View toBeAddedView = arrayListAddDetails.get(i);
                        IntlPhoneInput et_contact_number = (IntlPhoneInput)toBeAddedView.findViewById(R.id.et_contact_number);
                        IntlPhoneInput et_parent_contact_number = (IntlPhoneInput)toBeAddedView.findViewById(R.id.et_parent_contact_number);
                        EditTextCustomClass et_first_name = (EditTextCustomClass) toBeAddedView.findViewById(R.id.et_first_name);
                        EditTextCustomClass et_parent_first_name = (EditTextCustomClass)toBeAddedView.findViewById(R.id.et_parent_first_name);
                        Map<String, Object> jsonParams = new HashMap<>();
                        jsonParams.put("name", et_first_name.getText().toString());
                        jsonParams.put("contact", et_contact_number.getPhoneNumber().getNationalNumber());
                        jsonParams.put("country_code", et_contact_number.getPhoneNumber().getCountryCode());
                        if (user_type.equalsIgnoreCase("student")) {
                            jsonParams.put("parent_name", et_parent_first_name.getText().toString());
                            jsonParams.put("parent_contact", et_parent_contact_number.getPhoneNumber().getNationalNumber());
                            jsonParams.put("parent_country_code", et_parent_contact_number.getPhoneNumber().getCountryCode());
                        }
                        data.add(jsonParams);
                    }
                    Gson gson = new Gson();
                    String user_details_json = gson.toJson(data);
                    // Students go to the fee plan screen with planType "monthly"; teachers and
                    // admins go to batch selection. Any other user_type opens nothing.
                    if (user_type.equalsIgnoreCase("student")){
                        Intent intent = new Intent(this, ActivityFeePlan.class);
                        intent.putExtra("user_type", user_type);
                        intent.putExtra("user_details_json", user_details_json);
                        intent.putExtra("fromWhere", "ActivityAddDetails");
                        intent.putExtra("fromHomepage", fromHomepage);
                        intent.putExtra("planType", "monthly");
                        startActivity(intent);
                    }
                    else if (user_type.equalsIgnoreCase("teacher") || user_type.equalsIgnoreCase("admin")) {
                        Intent intent = new Intent(this, ActivitySelectUserBatch.class);
                        intent.putExtra("user_type", user_type);
                        intent.putExtra("user_details_json", user_details_json);
                        intent.putExtra("fromWhere", "ActivityAddDetails");
                        intent.putExtra("fromHomepage", fromHomepage);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.cv_add_user:
                // Next is shown before the limit and validation checks, so it becomes visible even
                // if no row gets added.
                if (button_ok.getVisibility() == View.GONE)
                    button_ok.setVisibility(View.VISIBLE);
                // At the limit, a toast explains it and the add cards swap for the notice.
                if (number_of_user >= MAX_USER) {
                    Toast.makeText(this, "Maximum of " + MAX_USER + " users can be added at a time.", Toast.LENGTH_LONG).show();
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                    return;
                }
                // A new manual row is added only when every existing row is valid, so invalid rows
                // must be fixed first.
                have_error = checkForEmptyFields();
                if (!have_error) {
                    addUser(null, null);
                    // Checks the limit again after the add, so the cards hide as soon as the 20th
                    // row exists.
                    if (number_of_user >= MAX_USER) {
                        cv_add_user.setVisibility(View.GONE);
                        cv_add_user_contact.setVisibility(View.GONE);
                        ll_more_than_20_user.setVisibility(View.VISIBLE);
                    }
                    else {
                        cv_add_user.setVisibility(View.VISIBLE);
                        cv_add_user_contact.setVisibility(View.VISIBLE);
                        ll_more_than_20_user.setVisibility(View.GONE);
                    }
                    // Posted so the scroll runs after the new row has been laid out and fullScroll
                    // reaches the real bottom.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                break;
            // Picking from contacts checks the limit and then the READ_CONTACTS permission. Unlike
            // the manual path, it does not validate existing rows first.
            case R.id.cv_add_user_contact:
                if (number_of_user >= MAX_USER) {
                    Toast.makeText(this, "Maximum of " + MAX_USER + " users can be added at a time.", Toast.LENGTH_LONG).show();
                    cv_add_user.setVisibility(View.GONE);
                    cv_add_user_contact.setVisibility(View.GONE);
                    ll_more_than_20_user.setVisibility(View.VISIBLE);
                    return;
                }
                String[] permission = {
                        "android.permission.READ_CONTACTS"};
                if (!ActivityIntroduction.hasPermissions(this, permission)){
                    // The answer arrives in onRequestPermissionsResult with the same request code,
                    // which then calls readContacts.
                    ActivityCompat.requestPermissions(this, permission, RESULT_PICK_CONTACT);
                }
                else {
                    readContacts();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RESULT_PICK_CONTACT: {
                // Only the first grant result is inspected, which matches the single permission
                // requested; a denial just shows a toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readContacts();
                } else {

                    Toast.makeText(this,
                            "The app was not allowed to read your contact", Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            }
        }
    }

    /**
     * Shows Next, then launches the picker with the current count as "currentUser"; the picker
     * returns a count under the same key.
     */
    private void readContacts() {
        if (button_ok.getVisibility() == View.GONE)
            button_ok.setVisibility(View.VISIBLE);

        Intent myIntent = new Intent(this, ContactListView.class);
        myIntent.putExtra("currentUser", number_of_user);

        startActivityForResult(myIntent, RESULT_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // On RESULT_OK, both the contact list and the count are taken from the result; the count
        // falls back to 0 when the extra is absent. The replaced count is the one fillContactData
        // then raises through addUser.
        if (resultCode == Activity.RESULT_OK) {
            switch (reqCode) {
                case RESULT_PICK_CONTACT:
                    contactDetailList = data.getParcelableArrayListExtra("myContactList");
                    number_of_user = data.getIntExtra("currentUser", 0);
                    if (contactDetailList != null && !contactDetailList.isEmpty()) {
                        fillContactData();
                    } else {
                        // An empty pick with a count of zero leaves nothing to submit, so Next is
                        // hidden.
                        if (contactDetailList != null && number_of_user == 0) {
                            button_ok.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } else {
            // A cancelled or failed pick also hides Next when there are still no rows.
            if (number_of_user == 0 && button_ok.getVisibility() == View.VISIBLE)
                button_ok.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per picked contact until the limit is reached, then shows the toast, swaps the
     * cards for the notice, and drops the rest. For example, with 18 rows and 4 contacts, 2 are
     * added. Whitespace is stripped from each number, so "98765 43210" becomes "9876543210".
     */
    private void fillContactData() {
        for (SelectUserModel obj : contactDetailList) {
            if (number_of_user >= MAX_USER) {
                Toast.makeText(this, "Maximum of " + MAX_USER + " users can be added at a time.", Toast.LENGTH_LONG).show();
                cv_add_user.setVisibility(View.GONE);
                cv_add_user_contact.setVisibility(View.GONE);
                ll_more_than_20_user.setVisibility(View.VISIBLE);
                return;
            }
            addUser(obj.getPhone().replaceAll("\\s",""), obj.getName());
        }
    }

    /**
     * Asks for confirmation in a dialog built in code. On YES, it sends the client id, name,
     * number and a role list containing "4" to addAdmin; List.toString turns that list into the
     * string "[4]".
     */
    public void createAdmin(final String UserFirstName, final String UserMobileNumber) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final TextView text_view = new TextView(this);
        final LinearLayout.LayoutParams text_view_layout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        text_view.setText("You are about to make " + UserFirstName +" as admin for your institue. Are you sure?");
        text_view.setTextSize(18);
        text_view.setPadding(70, 50, 70, 0);
        text_view.setLayoutParams(text_view_layout_params);
        layout.addView(text_view);

        alertDialog.setView(layout);

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                List<String> list_roles = new ArrayList<String>();
                list_roles.add("4");
                apiService.addAdmin(client_client_id, UserFirstName, UserMobileNumber, list_roles.toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                        // Counts as success only when the body exists and its success value,
                        // turned into a string, is exactly "1.0". On success it closes both this
                        // screen and ActivityAddUser through that class's static fa reference.
                        if(response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")) {
                            Toast.makeText(getApplicationContext(), UserFirstName + " became admin", Toast.LENGTH_SHORT).show();
                            finish();
                            ActivityAddUser.fa.finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                    }
                });
            }});
        alertDialog.show();
    }
}
