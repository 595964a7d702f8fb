/*
 * Lets the signed-in user or an administrator edit a user profile passed in through the launching
 * intent, and lets the user replace that profile's picture. init copies the "user_map" extra into
 * string fields and fills the form; on the "user" path it first asks the backend whether the name
 * may be changed. Pressing update validates the first name and phone fields, then posts the
 * profile edit and the whitelist edit one after the other, and mirrors the saved values into the
 * "Mydata" preferences when the edited user is the one stored there. A picture from the camera or
 * gallery is cropped square, copied into app storage, uploaded to an S3 bucket whose credentials
 * and settings come from the backend, and its URL is then posted back and cached. The steps share
 * state through fields such as photoURI, the ids parsed in init and the single progress dialog.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentTransaction;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener, so every tappable view registered in init is routed through the
 * single onClick switch by view id.
 */
public class ActivityEditUserProfile extends BaseActivity implements View.OnClickListener {

    RetroClient retroClient = new RetroClient();
    /**
     * Built in init from retroClient, so no network call may run before init has completed.
     */
    ApiService apiService;

    String KEY;
    String SECRET;

    /**
     * The id fields hold String.valueOf of a Double from the map, so a numeric id of 42 becomes
     * the text "42.0", and a missing key becomes the text "null"; these strings are sent to the
     * backend exactly as formed.
     */
    String client_client_id, client_user_id, user_id, user_user_id;
    String first_name, last_name, username, contact, country_code, email, address, birthday, gender, parent_contact, parent_country_code, parent_name;
    String role_id;
    String pin;

    CircleImageView profile_image;
    ProgressDialog progressDialog;
    RelativeLayout rl_profile_update;

    IntlPhoneInput phoneInputView;
    IntlPhoneInput phoneInputViewParent;

    EditText et_contact;
    EditText et_parent_contact;

    Button button_update_profile;
    /**
     * Set only when allowNameEdit reports that the name is locked, and used only to build the
     * toast that tells the user how long to wait.
     */
    String time_remaining = "";
    /**
     * Starts true so that the admin path, which never calls allowNameEdit, and a failed call both
     * leave the name fields editable.
     */
    Boolean is_name_editable = true;

    EditTextCustomClass et_first_name, et_last_name, et_mobile_number, et_parent_name, et_parent_mobile_number, et_email, et_address;
    TextViewCustomClass tv_gender, tv_date_of_birth;

    TextView tv_et_first_name_hint, tv_et_last_name_hint, tv_et_mobile_number_hint, tv_et_parent_name_hint, tv_et_parent_mobile_number_hint, tv_et_email_hint, tv_et_address_hint, tv_gender_hint, tv_date_of_birth_hint;

    TextView tv_error_first_name, tv_error_last_name, tv_error_mobile_number, tv_error_parent_name, tv_error_parent_mobile_number, tv_error_email, tv_error_address, tv_error_date_of_birth, tv_error_gender;

    LinearLayout ll_mobile_number, ll_parent_name, ll_parent_mobile_number;
    ScrollView sv_edit_view;

    private LinearLayout bottom_sheet;
    private BottomSheetBehavior sheetBehavior;
    private Context mContext;
    private LinearLayout ll_from_camera;
    private LinearLayout ll_from_gallery;
    private static int GALLERY_PICK = 1;

    /**
     * Parsed like the other ids in init and sent with each whitelist edit in updateProfile.
     */
    String white_list_id;

    /**
     * Collapses the picture bottom sheet when a new touch lands outside its visible area while it
     * is expanded; the event is still passed on, so the tapped view also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            bottom_sheet.getGlobalVisibleRect(outRect);

            // getRawX and getRawY are screen coordinates, matching getGlobalVisibleRect, so the
            // test works regardless of where the sheet sits in the layout.
            if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must run after setContentView, since every view lookup here reads the inflated layout;
     * onCreate keeps that order. The launching intent must carry "user_map" and "fromWhere",
     * because both are dereferenced without a null check.
     */
    public void init() {

        mContext = this;
        apiService = retroClient.getApiService(this);

        TextView tv_edit_profile = (TextView) findViewById(R.id.tv_edit_profile);
        tv_edit_profile.setText(getActivity("edit_profile"));

        //camera bottom sheet
        bottom_sheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        // Assigned before any touch can reach dispatchTouchEvent, which reads sheetBehavior on
        // every ACTION_DOWN.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        rl_profile_update = (RelativeLayout) findViewById(R.id.rl_profile_update);
        rl_profile_update.setOnClickListener(this);

        ll_from_camera = (LinearLayout) bottom_sheet.findViewById(R.id.ll_from_camera);
        ll_from_gallery = (LinearLayout) bottom_sheet.findViewById(R.id.ll_from_gallery);

        TextView tv_from_camera, tv_from_gallery;
        tv_from_camera = (TextView) bottom_sheet.findViewById(R.id.tv_from_camera);
        tv_from_gallery = (TextView) bottom_sheet.findViewById(R.id.tv_from_gallery);

        tv_from_camera.setText(getActivity("from_camera"));
        tv_from_gallery.setText(getActivity("from_gallery"));

        ll_from_camera.setOnClickListener(this);
        ll_from_gallery.setOnClickListener(this);

        // Numeric entries are read as Double and text entries as String; a value of any other type
        // makes the cast throw ClassCastException.
        Map userMap = (Map) getIntent().getSerializableExtra("user_map");
        fromWhere = getIntent().getStringExtra("fromWhere");

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        // Falls back to the literal text "client_client_id" when the key has never been stored.
        client_client_id = sharedPreferences.getString("client_client_id", "client_client_id");

        client_user_id = String.valueOf((Double) userMap.get("client_user_id"));
        user_id = String.valueOf((Double) userMap.get("user_id"));
        user_user_id = String.valueOf((Double) userMap.get("user_user_id"));
        first_name = (String) userMap.get("first_name");
        last_name = (String) userMap.get("last_name");
        username = (String) userMap.get("username");
        String profileImageUrl = (String) userMap.get("profile_image");
        birthday = (String) userMap.get("birthday");
        gender = (String) userMap.get("gender");
        contact = (String) userMap.get("contact");
        country_code = (String) userMap.get("country_code");
        email = (String) userMap.get("email");
        address = (String) userMap.get("address");
        parent_contact = (String) userMap.get("parent_contact");
        parent_country_code = (String) userMap.get("parent_country_code");
        parent_name = (String) userMap.get("parent_name");
        role_id = (String) userMap.get("role_id");
        // pin and white_list_id follow the same Double-to-text rule as the ids above, so 7 becomes
        // "7.0".
        pin = String.valueOf((Double) userMap.get("pin"));
        white_list_id = String.valueOf((Double) userMap.get("white_list_id"));

        // View.setForeground exists only from API 23, so older devices get no dimming overlay at
        // all; alpha 0 keeps the overlay invisible until showPopup raises it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            rl_profile_update.getForeground().setAlpha(0);
        }

        phoneInputView = (IntlPhoneInput) findViewById(R.id.et_contact_number);
        phoneInputView.setEmptyDefault("IN");
        // The widget's own inner EditText is looked up by id so the form background can sit on the
        // outer widget while the text part is left without a background and gets its own padding.
        et_contact = (EditText) phoneInputView.findViewById(R.id.intl_phone_edit__phone);
        et_contact.setBackground(null);
        phoneInputView.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));

        phoneInputViewParent = findViewById(R.id.et_parent_contact_number);
        phoneInputViewParent.setEmptyDefault("IN");
        et_parent_contact = phoneInputViewParent.findViewById(R.id.intl_phone_edit__phone);

        et_parent_contact.setBackground(null);
        phoneInputViewParent.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));

        // One LayoutParams object is given to both inner phone edits; the padding below is in raw
        // pixels, not dp.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        et_contact.setPadding(30, 35, 30, 10);
        et_contact.setLayoutParams(param);

        et_parent_contact.setPadding(30, 35, 30, 10);
        et_parent_contact.setLayoutParams(param);

        et_first_name = (EditTextCustomClass) findViewById(R.id.et_first_name);
        et_last_name = (EditTextCustomClass) findViewById(R.id.et_last_name);
        et_parent_name = (EditTextCustomClass) findViewById(R.id.et_parent_name);
        et_email = (EditTextCustomClass) findViewById(R.id.et_email);
        et_address = (EditTextCustomClass) findViewById(R.id.et_address);
        tv_date_of_birth = (TextViewCustomClass) findViewById(R.id.tv_date_of_birth);
        tv_gender = (TextViewCustomClass) findViewById(R.id.tv_gender);

        tv_date_of_birth.setOnClickListener(this);
        tv_gender.setOnClickListener(this);

        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        et_parent_name.setHint(getActivity("parent_name"));
        tv_gender.setHint(getActivity("gender"));
        et_email.setHint(getActivity("email"));
        et_address.setHint(getActivity("address"));
        tv_date_of_birth.setHint(getActivity("date_of_birth"));

        sv_edit_view = (ScrollView) findViewById(R.id.sv_edit_view);
        // On the "user" path the form is made visible only from the allowNameEdit callbacks, so it
        // appears once that call returns, whether it succeeded or failed.
        if (fromWhere.equalsIgnoreCase("user")) {
            apiService.allowNameEdit(user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    // The result map must hold "is_name_editable" as a Boolean; when it is false
                    // the name fields lose focusability, click and long click, which blocks typing
                    // without changing their text.
                    is_name_editable = (Boolean) response.body().getResult().get("is_name_editable");

                    if(is_name_editable == false) {
                        time_remaining = (String) response.body().getResult().get("time_remaining");
                        Toast.makeText(getApplicationContext(), "You'll be able to change your name after "+time_remaining+".", Toast.LENGTH_LONG).show();
                        et_first_name.setFocusable(false);
                        et_first_name.setClickable(false);
                        et_first_name.setLongClickable(false);
                        et_last_name.setFocusable(false);
                        et_last_name.setClickable(false);
                        et_last_name.setLongClickable(false);
                    }

                    sv_edit_view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    sv_edit_view.setVisibility(View.VISIBLE);
                }
            });
        }
        else {
            sv_edit_view.setVisibility(View.VISIBLE);
        }

        tv_et_first_name_hint = (TextView) findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = (TextView) findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint = (TextView) findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint = (TextView) findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint = (TextView) findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint = (TextView) findViewById(R.id.tv_gender_hint);
        tv_et_email_hint = (TextView) findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint = (TextView) findViewById(R.id.tv_et_address_hint);
        tv_date_of_birth_hint = (TextView) findViewById(R.id.tv_date_of_birth_hint);

        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_last_name_hint.setText(getActivity("last_name"));
        tv_et_mobile_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_mobile_number_hint.setText(getActivity("parent_mobile_number"));
        tv_gender_hint.setText(getActivity("gender"));
        tv_et_email_hint.setText(getActivity("email"));
        tv_et_address_hint.setText(getActivity("address"));
        tv_date_of_birth_hint.setText(getActivity("date_of_birth"));

        // These helpers fill a field and reveal its floating label only for non-empty values. The
        // phone edits instead get "+" plus country code plus number, so the widget sees an
        // international number: "91" and "9876543210" give "+919876543210".
        setTextToEditText(first_name, et_first_name, tv_et_first_name_hint);
        setTextToEditText(last_name, et_last_name, tv_et_last_name_hint);
        ((EditText) phoneInputView.findViewById(R.id.intl_phone_edit__phone)).setText("+" + country_code + contact);
        setTextToEditText(parent_name, et_parent_name, tv_et_parent_name_hint);
        ((EditText) phoneInputViewParent.findViewById(R.id.intl_phone_edit__phone)).setText("+" + parent_country_code + parent_contact);
        setTextToEditText(email, et_email, tv_et_email_hint);
        setTextToEditText(address, et_address, tv_et_address_hint);
        // birthday holds seconds since the epoch as text; getDate turns it into "dd-MM-yyyy", and
        // a non-numeric value makes Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(birthday)) {
            setTextToTextView(getDate(Long.parseLong(birthday)), tv_date_of_birth, tv_date_of_birth_hint);
        } else {
            setTextToTextView("", tv_date_of_birth, tv_date_of_birth_hint);
        }
        setTextToTextView(gender, tv_gender, tv_gender_hint);

        tv_error_first_name = (TextView) findViewById(R.id.tv_error_first_name);
        tv_error_last_name = (TextView) findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number = (TextView) findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name = (TextView) findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number = (TextView) findViewById(R.id.tv_error_parent_mobile_number);
        tv_error_gender = (TextView) findViewById(R.id.tv_error_gender);
        tv_error_email = (TextView) findViewById(R.id.tv_error_email);
        tv_error_address = (TextView) findViewById(R.id.tv_error_address);
        tv_error_date_of_birth = (TextView) findViewById(R.id.tv_error_date_of_birth);

        ll_mobile_number = (LinearLayout) findViewById(R.id.ll_contact_number);
        ll_parent_name = (LinearLayout) findViewById(R.id.ll_parent_name);
        ll_parent_mobile_number = (LinearLayout) findViewById(R.id.ll_parent_mobile_number);

        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        // On the "user" path both mobile rows are hidden and the camera icon stays; on any other
        // path the camera icon is hidden and, further down, profile_image gets no listener, so the
        // picture can only be changed on the "user" path.
        if (fromWhere.equalsIgnoreCase("user")) {
            ll_mobile_number.setVisibility(View.GONE);
            ll_parent_mobile_number.setVisibility(View.GONE);
        } else {
            iv_camera.setVisibility(View.GONE);
        }

        // Installs the focus-driven floating-label behaviour on the five plain text fields; the
        // phone widgets and the two tap-to-pick TextViews do not get it.
        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name, getActivity("last_name"), tv_et_last_name_hint);
        setEditTextHintAspects(et_parent_name, getActivity("parent_name"), tv_et_parent_name_hint);
        setEditTextHintAspects(et_email, getActivity("email"), tv_et_email_hint);
        setEditTextHintAspects(et_address, getActivity("address"), tv_et_address_hint);

        button_update_profile = (Button) findViewById(R.id.button_update_profile);
        button_update_profile.setText(getActivity("update"));
        button_update_profile.setOnClickListener(this);

        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        if (fromWhere.equalsIgnoreCase("user")) {
            profile_image.setOnClickListener(this);
        }

        // The dialog cannot be cancelled by the user, so every network outcome that shows it has
        // to dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // An empty or null URL leaves the image view with whatever the layout gives it; Picasso
        // errors fall back to the profile_male drawable.
        if (profileImageUrl != null) {
            try {
                if (!profileImageUrl.equals("")) {
                    PicassoProvider.get().load(profileImageUrl).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs last, after the "user" path has hidden the parent mobile row, so for a role list
        // containing "1" that row is shown again together with the parent name row.
        setParentViews();
    }

    /**
     * An empty or null selection leaves the field and its label untouched; it does not clear text
     * that is already there.
     */
    public void setTextToEditText(String selection, EditTextCustomClass et, TextView tv_hint) {
        if (!TextUtils.isEmpty(selection)) {
            et.setText(selection);
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as setTextToEditText for the date and gender TextViews; showPopup also uses it to
     * write the chosen gender.
     */
    public void setTextToTextView(String selection, TextViewCustomClass tv, TextView tv_hint) {
        if (!TextUtils.isEmpty(selection)) {
            tv.setText(selection);
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits role_id on commas and matches each entry exactly, so "2,1" reveals the parent rows
     * while "2, 1" does not, because " 1" keeps its space.
     */
    public void setParentViews() {
        String role_ids[] = role_id.split(",");
        for (String id : role_ids) {
            if (id.equals("1")) {
                ll_parent_name.setVisibility(View.VISIBLE);
                ll_parent_mobile_number.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gaining focus moves the hint into the label above the field, coloured red if the field
     * carries an error flag or the accent colour otherwise. Losing focus greys the label unless
     * there is an error, hides it when the field is empty, and puts the inline hint back.
     */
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
                } else {
                    // The error flag set by checkErrorEditText wins over the normal colours, so a
                    // field keeps its red label through focus changes until the next validation
                    // clears the flag.
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // INVISIBLE rather than GONE keeps the label's space, so the form does not
                    // jump when focus leaves an empty field.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Returns true when the value fails. The "required" message is set first and replaced only for
     * a short phone value: with isPhone true, the text "98765" has 5 characters, fewer than 10, so
     * the "must_be_10_digit" message shows. On success it clears the error flag and restores the
     * label colour for the current focus state.
     */
    public boolean checkErrorEditText(String string, EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isPhone) {

        tv_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(string)) {
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            et.refreshDrawableState();
            return true;
        } else if (isPhone) {
            // The length comes from the field's own text, not from the trimmed string argument, so
            // surrounding spaces count toward the 10.
            if (et.getText().toString().length() < 10) {
                et.setHaveError(true);
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setText(getActivity("must_be_10_digit"));
                tv_error.setVisibility(View.VISIBLE);
                et.refreshDrawableState();
                return true;
            } else {
                et.setHaveError(false);
                if (et.hasFocus()) {
                    tv_hint.setTextColor(getAccentColor());
                } else {
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.GONE);
                et.refreshDrawableState();
                return false;
            }
        } else {
            et.setHaveError(false);
            if (et.hasFocus()) {
                tv_hint.setTextColor(getAccentColor());
            } else {
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
            et.refreshDrawableState();
            return false;
        }
    }

    /**
     * Returns true when the phone field fails. The raw text must have 7 to 19 characters, counting
     * the "+" and country code: "+919876543210" has 13 and passes, "+9112" has 5 and fails. Unlike
     * checkErrorEditText it sets no error flag on the field and shows a fixed English message.
     */
    public boolean setColorsAfterForContact(IntlPhoneInput i_phoneInputView, EditText et, TextView tv_hint, TextView tv_error, Boolean isPhone) {

        tv_error.setText("*enter valid values");
        if (et.length() > 6 && et.length() < 20) {

            // National number and country code come from the widget's parsed number, not from the
            // raw text, and are turned into strings for the emptiness test.
            String phoneNumber = String.valueOf(i_phoneInputView.getPhoneNumber().getNationalNumber());
            String countryCode = String.valueOf(i_phoneInputView.getPhoneNumber().getCountryCode());

            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(countryCode)) {
                if (et.hasFocus()) {
                    tv_hint.setTextColor(getAccentColor());
                } else {
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                // INVISIBLE keeps the message's space in the layout, while the other validators
                // use GONE.
                tv_error.setVisibility(View.INVISIBLE);
                return false;
            } else {
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setVisibility(View.VISIBLE);
                return true;
            }

        } else {
            // A length outside 7 to 19 marks the field in error without consulting the widget's
            // parsed number.
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * TextView counterpart of checkErrorEditText for the date and gender pickers; it checks
     * presence only and returns true when the value is empty.
     */
    public boolean checkErrorTextView(String string, TextViewCustomClass tv, TextView tv_hint, TextView tv_error) {

        tv_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(string)) {
            tv.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            tv.refreshDrawableState();
            return true;
        } else {
            tv.setHaveError(false);
            if (tv.hasFocus()) {
                tv_hint.setTextColor(getAccentColor());
            } else {
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
            tv.refreshDrawableState();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_profile);
        // init must follow setContentView because it looks up views from this layout.
        init();

        // If init left focus on a field, the soft keyboard is dismissed so the screen opens
        // without it.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Turns epoch seconds into "dd-MM-yyyy" in the timezone stored under "timezone", defaulting to
     * "GMT+05:30". With that default, 0 becomes "01-01-1970" and 86400 becomes "02-01-1970".
     */
    private String getDate(long timeStamp) {

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String timeZone = sharedPreferences.getString("timezone", "GMT+05:30");

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timeZone));
        // Multiplying by 1000 converts the stored seconds into the milliseconds Calendar expects.
        cal.setTimeInMillis(timeStamp * 1000);
        SimpleDateFormat sfd = new SimpleDateFormat("dd-MM-yyyy");
        sfd.setTimeZone(TimeZone.getTimeZone(timeZone));
        String time = sfd.format(cal.getTime());
        return time;
    }

    /**
     * Inverse of getDate: the "dd-MM-yyyy" text is read as midnight in the stored timezone and
     * returned as epoch seconds. With "GMT+05:30", "01-01-1970" becomes 18:30 UTC the day before,
     * so the result is "-19800", and getDate(-19800) gives "01-01-1970" back.
     */
    public String getBirthdateTimestamp(String time) {

        String dt = time + " " + "00:00";
        // The pattern's "hh" is the 1-12 hour field; an hour of "00" with the default AM is read
        // as midnight by the lenient parser.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        sdf.setTimeZone(TimeZone.getTimeZone(sharedPreferences.getString("timezone", "GMT+05:30")));
        Date date = null;
        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Timestamp timestamp = new Timestamp(date.getTime());

        // Dividing milliseconds by 1000 gives the seconds format that getDate and the backend
        // field use.
        return String.valueOf(timestamp.getTime() / 1000);
    }

    /**
     * One handler for every view registered in init, chosen by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_update_profile:
                String firstName = et_first_name.getText().toString().trim();
                String lastName = et_last_name.getText().toString().trim();
                String parentName = et_parent_name.getText().toString().trim();
                String gender = tv_gender.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String birthdate = tv_date_of_birth.getText().toString().trim();

                boolean isError = false;

                // Each check runs even after an earlier one fails, because isError only
                // accumulates, so all invalid fields show their messages at once. Last name,
                // gender, email, address and birthdate are sent without validation.
                if (checkErrorEditText(firstName, et_first_name, tv_et_first_name_hint, tv_error_first_name, false)) {
                    isError = true;
                }

                // The contact is validated even on the "user" path where its row is hidden, so the
                // prefilled number from init must pass the length check.
                if (setColorsAfterForContact(phoneInputView, et_contact, tv_et_mobile_number_hint, tv_error_mobile_number, true)) {
                    isError = true;
                }

                // Parent name and parent phone are required only when the role list contains the
                // entry "1", matching the rows that setParentViews reveals.
                if (Arrays.asList(role_id.split(",")).contains("1")) {
                    if (checkErrorEditText(parentName, et_parent_name, tv_et_parent_name_hint, tv_error_parent_name, false)) {
                        isError = true;
                    }

                    if (setColorsAfterForContact(phoneInputViewParent, et_parent_contact, tv_et_parent_mobile_number_hint, tv_error_parent_mobile_number, true)) {
                        isError = true;
                    }
                }

                // Nothing is sent unless every check above passed; the failing fields are left
                // showing their messages.
                if (!isError) {

                    String timeStamp = "";
                    // An empty date of birth is sent as an empty string rather than a timestamp.
                    if (!TextUtils.isEmpty(birthdate)) {
                        timeStamp = getBirthdateTimestamp(birthdate);
                    }

                    // The parsed widget number is used, so "+919876543210" yields "9876543210" and
                    // "91" as separate values.
                    String nationalNumber = String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber());
                    String c_code = String.valueOf(phoneInputView.getPhoneNumber().getCountryCode());

                    String p_nationalNumber = "";
                    String p_c_code = "";

                    // Parent contact values stay empty strings for any role list without "1".
                    if (Arrays.asList(role_id.split(",")).contains("1")) {
                        p_nationalNumber = String.valueOf(phoneInputViewParent.getPhoneNumber().getNationalNumber());
                        p_c_code = String.valueOf(phoneInputViewParent.getPhoneNumber().getCountryCode());
                    }

                    // Arguments follow updateProfile's own order, which differs from the order the
                    // fields are read in above.
                    updateProfile(firstName, lastName, timeStamp, email, address, nationalNumber, c_code, p_nationalNumber, p_c_code, parentName, gender);
                }
                break;

            // The camera icon and the picture share one toggle: the sheet expands when it is not
            // expanded and collapses otherwise; the keyboard is hidden first.
            case R.id.iv_camera:
            case R.id.profile_image:
                Utility.hideKeyboard(this);
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;

            case R.id.ll_from_gallery:
                attachImage();
                break;

            case R.id.ll_from_camera:
                captureImage();
                break;

            case R.id.tv_date_of_birth:
                View anchor_view = this.findViewById(R.id.rl_date_of_birth);
                // The date picker is a fragment anchored to the date-of-birth row and shown
                // through a new fragment transaction.
                BirthdateDialog dialogFragment = new BirthdateDialog(anchor_view);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                dialogFragment.show(transaction, "DatePicker");
                break;

            // The gender chooser is a popup written back to tv_gender.
            case R.id.tv_gender:
                showPopup(tv_gender);
                break;
        }
    }

    /**
     * Runs two calls in sequence: the whitelist edit is sent only after the profile edit reports
     * success 1.0, and local preferences are written only after both succeed. Each failing branch
     * dismisses the dialog and shows "Update failed".
     */
    public void updateProfile(String FirstName, String LastName, String Birthdate, String MailId, String Address, String Contact, String CountryCode, String ParentContact, String ParentCC, String ParentName, String gender) {
        progressDialog.setMessage(getActivity("updating_profile"));
        progressDialog.show();

        apiService.editProfileByAdmin(FirstName, LastName, Contact, CountryCode, MailId, Address, Birthdate, gender, user_id, ParentContact, ParentCC, ParentName, user_user_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // A null body, an HTTP error body or any success value other than 1.0 counts as
                // failure.
                if (response.body() != null && response.body().getSuccess() == 1.0) {
                    // Only the first name and the two national numbers go to the whitelist; the
                    // parent contact is an empty string when the role list lacks "1".
                    apiService.editUserWhitelistData(white_list_id, client_client_id, FirstName, Contact, ParentContact).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                            if (response.body() != null && response.body().getSuccess() == 1.0) {

                                // On the "user" path the edited profile is the signed-in one, so
                                // its cached fields in "Mydata" are replaced; contact numbers are
                                // not cached here.
                                if (fromWhere.equalsIgnoreCase("user")) {
                                    SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();

                                    editor.putString("first_name", FirstName);
                                    editor.putString("last_name", LastName);
                                    editor.putString("gender", gender);
                                    editor.putString("birthdate", Birthdate);
                                    editor.putString("email", MailId);
                                    editor.putString("address", Address);
                                    editor.putString("parent_name", ParentName);
                                    editor.apply();
                                } else {
                                    SharedPreferences sp = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                                    String client_user_id_mydata = sp.getString("client_user_id", "client_user_id");
                                    // Admin edits touch the cache only when the edited
                                    // client_user_id text equals the stored one, so both must be
                                    // formatted alike, for example "42.0".
                                    if (client_user_id.equalsIgnoreCase(client_user_id_mydata)) {
                                        SharedPreferences.Editor editor = sp.edit();

                                        editor.putString("first_name", FirstName);
                                        editor.putString("last_name", LastName);
                                        editor.putString("gender", gender);
                                        editor.putString("birthdate", Birthdate);
                                        editor.putString("email", MailId);
                                        editor.putString("address", Address);
                                        editor.putString("parent_name", ParentName);
                                        editor.apply();
                                    }
                                }

                                // The dialog is dismissed in each branch of both callbacks, since
                                // it cannot be cancelled by the user.
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Updated", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Update failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The popup reuses the batch-session layout with two rows relabelled as genders; tv_session
     * only anchors the popup, and a choice is always written to tv_gender.
     */
    public void showPopup(final TextView tv_session) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Utility.hideKeyboard(ActivityEditUserProfile.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dims the form through the foreground set up in init; the dismiss listener below
            // clears it again.
            rl_profile_update.getForeground().setAlpha(100);
        }

        TextView tv_custom, tv_session_one_year, tv_session_six_months, tv_session_three_months;

        tv_custom = (TextView) popupView.findViewById(R.id.tv_custom);
        tv_session_one_year = (TextView) popupView.findViewById(R.id.tv_session_one_year);
        tv_session_six_months = (TextView) popupView.findViewById(R.id.tv_session_six_months);
        tv_session_three_months = (TextView) popupView.findViewById(R.id.tv_session_three_months);

        // Of the four rows in the reused layout, the custom and three-month rows are hidden and
        // the other two carry the gender labels.
        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);

        tv_session_one_year.setText("Male");
        // Converts 16 dp and 150 dp to pixels with rounding; at a density of 2.0 that is 32 and
        // 300 pixels. The wide right padding makes the first row set the popup's width.
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (16 * scale + 0.5f);
        int dpAsPixels2 = (int) (150 * scale + 0.5f);
        tv_session_one_year.setPadding(dpAsPixels, dpAsPixels, dpAsPixels2, dpAsPixels);

        tv_session_six_months.setText("Female");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTextToTextView(tv_session_one_year.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTextToTextView(tv_session_six_months.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(tv_session, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(tv_session);

        // Resets the overlay alpha to 0 however the popup closes, whether by a choice or by
        // touching outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Photo state shared between captureImage and onActivityResult; photoURI must survive until
     * the camera returns, because the crop step reads it.
     */
    ImageView iv_camera;
    String mCurrentPhotoPath;
    File photoFile = null;
    private Uri photoURI = null;
    private String filePath = "";
    /**
     * Request codes that onActivityResult uses to tell a camera result (1) from a gallery pick
     * (0).
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_GET = 0;

    /**
     * Without read permission it only requests it and returns; the picker opens on a later tap
     * once permission is granted.
     */
    public void attachImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_IMAGE_GET);
        }
    }

    /**
     * Without camera permission it only requests it and returns; with it, the camera app writes
     * the full-size photo into a new file shared through FileProvider.
     */
    public void captureImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // resolveActivity returns null when no app can handle the capture intent, in which
            // case nothing happens.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    // If the file cannot be created, photoFile stays null and the camera is not
                    // started.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    // The FileProvider authority is the package name, so it must match a provider
                    // declared for the app, or getUriForFile throws IllegalArgumentException.
                    photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }

    /**
     * Creates an empty file in the app's external pictures directory named "JPEG_", then the
     * current time as yyyyMMdd_HHmmss, then "_" and a random suffix from createTempFile, ending in
     * ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Read from the "fromWhere" extra in init; "user", compared ignoring case, selects the
     * self-edit behaviour everywhere in this class.
     */
    String fromWhere;

    /**
     * Both image sources feed the same cropper, and the crop result continues into the upload
     * chain; cancelled or failed results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The capture result is read from photoURI, since the camera was told to write
                // there through EXTRA_OUTPUT.
                CropImage.activity(photoURI).setFixAspectRatio(true).setCropShape(CropImageView.CropShape.RECTANGLE).setAspectRatio(1, 1).setAutoZoomEnabled(true).start(this);
            } else if (requestCode == REQUEST_IMAGE_GET) {
                // A gallery pick carries its content URI in the result intent.
                CropImage.activity(data.getData()).setFixAspectRatio(true).setCropShape(CropImageView.CropShape.RECTANGLE).setAspectRatio(1, 1).setAutoZoomEnabled(true).start(this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The cropper result arrives under the library's own request code after either
                // source.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();

                    String filename = "";
                    // A type from the content resolver marks a content URI, whose name comes from
                    // its DISPLAY_NAME column; without a type the URI is handled as a file path
                    // and the file's own name is used.
                    String mimeType = getContentResolver().getType(resultUri);
                    if (mimeType == null) {
                        String path = resultUri.getPath();
                        if (path == null) {
                            filename = "";
                        } else {
                            File file = new File(path);
                            filename = file.getName();
                        }
                    } else {
                        Uri returnUri = resultUri;
                        Cursor returnCursor = getContentResolver().query(returnUri, null, null, null, null);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        filename = returnCursor.getString(nameIndex);
                        String size = Long.toString(returnCursor.getLong(sizeIndex));
                    }
                    // The cropped image is copied under its own name into the app's external files
                    // directory, so the upload works from a file this class owns.
                    getExternalFilesDir(null);
                    String sFile = getExternalFilesDir(null).toString();
                    try {
                        copyFileStream(new File(sFile + "/" + filename), resultUri, this);
                        filePath = sFile + "/" + filename;
                        final File finalFile = new File(filePath);
                        // The extension is the text from the last dot, so "cropped.jpg" gives
                        // ".jpg"; a name without a dot makes substring throw, which the catch
                        // below prints.
                        getAwsCredentials(finalFile, filePath.substring(filePath.lastIndexOf(".")));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }

    }

    /**
     * Fetches the bucket settings from the backend and passes them straight to uploadToS3; without
     * a network connection only a generic error toast is shown.
     */
    private void getAwsCredentials(final File file, String extension) {
        if(Utility.isNetworkConnectedSimple(mContext)) {
            new RetroClient().getApiService(this).getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    // The result map is expected to hold "bucket_name", "key", "secret", "region",
                    // "max_error_retry", "connection_timeout" and "socket_timeout", all read in
                    // uploadToS3.
                    Map map_keys = (Map) response.body().getResult();
                    try {
                        uploadToS3(file, map_keys);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {

                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }

    /**
     * Streams the URI's content into dest through a 1 KB buffer; copying stops when read returns 0
     * or less.
     */
    private void copyFileStream(File dest, Uri uri, Context context)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            os = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            is.close();
            os.close();
        }
    }

    /**
     * Looks up a media URI's file path through the MediaStore DATA column, closing the cursor on
     * every exit path.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * First asks the backend for a timestamp that becomes the object name, then builds an S3
     * client from the supplied settings and uploads. On completion the object's URL is saved as
     * the profile picture and cached under "profile_image".
     */
    public void uploadToS3(final File file, Map map_keys) {
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess() == 1.0) {
                    // The server value is a Double, so its text is the Double's own form, for
                    // example 1234567890.0 gives "1.23456789E9"; that text is the last segment of
                    // the object key.
                    String time_stamp = ((Double) response.body().getResult().get("time_stamp")).toString();
                    String filename = file.getName();
                    // Initialises the AWS mobile client with the application context before the
                    // transfer utility is built.
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();
                    String BUCKET_NAME = (String) map_keys.get("bucket_name");
                    String ACCESS_KEY = (String) map_keys.get("key");
                    String SECRET_KEY = (String) map_keys.get("secret");
                    String region_var = (String) map_keys.get("region");
                    // The three numbers arrive as strings; a missing key makes requireNonNull
                    // throw, and non-numeric text makes parseInt throw NumberFormatException.
                    int max_error_retry = Integer.parseInt((String) Objects.requireNonNull(map_keys.get("max_error_retry")));
                    int connection_timeout = Integer.parseInt((String) Objects.requireNonNull(map_keys.get("connection_timeout")));
                    int socket_timeout = Integer.parseInt((String) Objects.requireNonNull(map_keys.get("socket_timeout")));

                    ClientConfiguration clientConfiguration = new ClientConfiguration();
                    clientConfiguration.setMaxErrorRetry(max_error_retry);
                    clientConfiguration.setConnectionTimeout(connection_timeout);
                    clientConfiguration.setSocketTimeout(socket_timeout);

                    // Credentials come from the map fetched in getAwsCredentials; the region name
                    // must be one Regions.fromName accepts, or it throws.
                    AmazonS3Client amazonS3Client = new AmazonS3Client(new BasicAWSCredentials(ACCESS_KEY, SECRET_KEY), clientConfiguration);
                    amazonS3Client.setRegion(Region.getRegion(Regions.fromName(region_var)));

                    TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
                    // One transfer thread and a 30000 ms service check interval.
                    transferUtilityOptions.setTransferThreadPoolSize(1);
                    transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);

                    TransferUtility transferUtility = TransferUtility.builder().context(getApplicationContext()).s3Client(amazonS3Client).transferUtilityOptions(transferUtilityOptions).defaultBucket(BUCKET_NAME).build();

                    // Key layout is the getProductionOrDevelopment prefix, then "/Profile/", the
                    // client_user_id text and the server timestamp, so each upload for one user
                    // gets a new key.
                    final TransferObserver uploadObserver = transferUtility.upload(getProductionOrDevelopment() + "/Profile/" + client_user_id + "/" + time_stamp, file);

                    uploadObserver.setTransferListener(new TransferListener() {
                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED triggers the follow-up call; other states are ignored
                            // here, and failures arrive through onError.
                            if (TransferState.COMPLETED == state) {
                                // The public URL is built from the bucket and the key the observer
                                // actually used.
                                final String url = amazonS3Client.getResourceUrl(BUCKET_NAME, uploadObserver.getKey());
                                // Records the new picture URL for user_id on the backend; the
                                // local image and cache change only when that call succeeds.
                                apiService.editProfilePicture(user_id, url).enqueue(new Callback<ClassSubjectResponse>() {
                                    @Override
                                    public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

                                        // Toggles the sheet, collapsing it when it is still
                                        // expanded after the upload.
                                        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                        } else {
                                            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        }

                                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess() == 1.0) {

                                            try {
                                                if (url != null && !url.equalsIgnoreCase("")) {
                                                    // Both Picasso caches are skipped so the new image
                                                    // is fetched from the network instead of reusing a
                                                    // cached copy.
                                                    PicassoProvider.get().load(url).placeholder(R.drawable.profile_male).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(profile_image);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            progressDialog.dismiss();
                                            Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();

                                            SharedPreferences sharedPreferences = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();

                                            editor.putString("profile_image", url);

                                            // commit writes synchronously, unlike the apply calls
                                            // in updateProfile.
                                            editor.commit();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                                        progressDialog.dismiss();
                                        Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgressChanged(int id, long current, long total) {
                            // The float division avoids integer truncation: 512 of 2048 bytes
                            // gives 25. Showing the dialog again on each update keeps it visible
                            // with the latest percentage.
                            int percentage = (int) (current / (float) total * 100);
                            progressDialog.setMessage("Uploaded " + percentage + "%");
                            progressDialog.show();
                        }

                        // Any transfer error closes the progress dialog and reports the failure
                        // with a toast.
                        @Override
                        public void onError(int id, Exception ex) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }
}
