/*
 * Collects a student enquiry form and submits it only after the student's mobile number is
 * confirmed with a one-time password. On creation it loads the classes and their subjects from the
 * server. Picking a class fills a subject picker in which subjects move between an unselected list
 * and a selected list. Submitting validates every field and needs a profile picture already
 * uploaded to S3, because profile_image_url is only set when that upload completes. It then sends
 * an OTP, shows a bottom sheet where the code can be typed or filled from a matching SMS, and
 * finally sends the whole form together with the OTP in one request.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick method handles every clickable view by switching on its id, including the views
 * inside the OTP bottom sheet, which are bound when that sheet is built.
 */
public class ActivityEnquiry extends BaseActivity implements View.OnClickListener {

    /**
     * Each input has a floating label (tv_..._hint) and an error label (tv_error_...), and the
     * three are always passed to the helper methods together.
     */
    EditTextCustomClass  et_first_name, et_last_name, et_mobile_number, et_parent_name, et_parent_mobile_number, et_email, et_address, et_school_name;
    /**
     * Floating labels sit above their fields and are visible while the field has focus or text;
     * their colour shows focus and error state.
     */
    TextView tv_et_first_name_hint, tv_et_last_name_hint, tv_et_mobile_number_hint, tv_et_parent_name_hint, tv_et_parent_mobile_number_hint,
            tv_gender_hint, tv_class_hint, tv_et_email_hint, tv_et_address_hint, tv_et_school_name_hint
            , tv_select_batch_hint, tv_date_of_birth_hint;
    /**
     * These are filled by popups, the date dialog or the subject picker rather than by typing, so
     * their text is what validation reads.
     */
    TextViewCustomClass tv_gender, tv_class, tv_select_batches, tv_date_of_birth;
    /**
     * Error labels become VISIBLE with a message when a check fails and GONE when it passes, so a
     * valid field takes no space for its error.
     */
    TextView tv_error_first_name, tv_error_last_name, tv_error_mobile_number, tv_error_parent_name, tv_error_parent_mobile_number,
            tv_error_gender, tv_error_class, tv_error_email, tv_error_address, tv_error_school_name
            , tv_error_select_batch, tv_error_date_of_birth;

    /**
     * Drives the camera/gallery chooser sheet; dispatchTouchEvent and the image clicks switch it
     * between expanded and collapsed.
     */
    private BottomSheetBehavior sheetBehavior;
    private BottomSheetBehavior sheetBehaviorOTP;
    private LinearLayout bottom_sheet, bottom_sheet_OTP;
    /**
     * A new dialog is built for each OTP screen; resendOTP dismisses the current one before
     * requesting a new code.
     */
    BottomSheetDialog bottomSheetDialog;

    ImageView iv_camera;
    private LinearLayout ll_from_camera;
    private LinearLayout ll_from_gallery;
    CircleImageView profile_image;
    RelativeLayout rl_profile_update;
    /**
     * Stays empty until an S3 upload completes; the submit check refuses to send an OTP while it
     * is empty, and the URL is sent with the form.
     */
    String profile_image_url;
    private static int GALLERY_PICK = 1;
    /**
     * KEY and SECRET come from the credentials response and must be set before uploadToS3 builds
     * its client; class_id is set when a class is picked and sent with the form.
     */
    String KEY, SECRET, ContactNumber, class_id;
    /**
     * Forms the middle part of the S3 object key for the profile picture.
     */
    String client_client_id;
    ProgressDialog progressDialog;
    /**
     * init copies any non-empty values here into the form; birthday is read as a string of seconds
     * since the epoch.
     */
    String first_name, last_name, contact, email, address, school_name, user_class, gender, birthday, parent_name, parent_contact;
    Button button_verify_otp, button_update_profile;
    TextView tv_otp_error, tv_resend, tv_contact_number;
    /**
     * Only one countdown runs at a time; showOTPScreen cancels the previous one before starting a
     * new one.
     */
    CountDownTimer countDownTimer;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    CardView cv_select_batches;
    ScrollView sv_send_assignment;
    LinearLayout ll_select_batch;
    LinearLayout ll_unselected_batches;
    LinearLayout ll_selected_batches, ll_parent_name, ll_parent_mobile_number, ll_mobile_number;
    TextView tv_selected, tv_done_batches;
    ScrollView sv_selected_batches;
    /**
     * Each map holds class_name, class_id and subject_array from the server; the list is empty
     * until the load response arrives, and until then the class popup has no rows.
     */
    ArrayList<Map> arrayListClassSubject = new ArrayList<>();
    /**
     * These two lists mirror the rows in ll_unselected_batches and ll_selected_batches; each
     * subject map is in exactly one of them while the picker is in use.
     */
    ArrayList<Map> unselected_batch_list = new ArrayList<>();
    ArrayList<Map> selected_batch_list = new ArrayList<>();
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Created only when the OTP sheet is shown; the broadcast receiver writes a received code into
     * it.
     */
    public PinEntryEditText txtPinEntry;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is examined, so a drag that starts inside the sheet is not
        // treated as an outside tap.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // When the image chooser sheet is open, a press outside its on-screen bounds collapses
            // it; raw coordinates and the global visible rect both use screen coordinates, so they
            // can be compared directly.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        // The event is always passed on, so the outside tap still reaches the view under it.
        return super.dispatchTouchEvent(ev);
    }



    /**
     * Binds every view and sets the texts; it must run before getClassAndSubject, which uses the
     * apiService created on its first line.
     */
    public void init() {
        // Created first because the network calls made later in the activity's life all go through
        // it.
        apiService = retroClient.getApiService(this);
        TextView tv_title = findViewById(R.id.tv_edit_profile);
        tv_title.setText("Enquiry Form");
        bottom_sheet = findViewById(R.id.bottom_sheet);
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet);

        bottom_sheet_OTP = findViewById(R.id.bottom_sheet_OTP);
        sheetBehaviorOTP = BottomSheetBehavior.from(bottom_sheet_OTP);

        rl_profile_update = findViewById(R.id.rl_profile_update);
        rl_profile_update.setOnClickListener(this);

        ll_from_camera = bottom_sheet.findViewById(R.id.ll_from_camera);
        ll_from_gallery = bottom_sheet.findViewById(R.id.ll_from_gallery);
        TextView tv_from_camera = bottom_sheet.findViewById(R.id.tv_from_camera);
        TextView tv_from_gallery = bottom_sheet.findViewById(R.id.tv_from_gallery);

        tv_from_camera.setText(getActivity("from_camera"));
        tv_from_gallery.setText(getActivity("from_gallery"));

        ll_from_camera.setOnClickListener(this);
        ll_from_gallery.setOnClickListener(this);

        getSharedPreferences("Mydata", MODE_PRIVATE);

        // A dimming drawable is set as the foreground with alpha 0; the popups raise it to 100
        // while they are open and set it back to 0 on dismiss. View foregrounds need API 23, so
        // older devices get no dimming.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.dimming_file, null));
            rl_profile_update.getForeground().setAlpha(0);
        }



        ll_select_batch = findViewById(R.id.ll_select_batch);
        et_first_name = findViewById(R.id.et_first_name);
        et_last_name = findViewById(R.id.et_last_name);
        et_mobile_number = findViewById(R.id.et_mobile_number);
        et_parent_name = findViewById(R.id.et_parent_name);
        et_parent_mobile_number = findViewById(R.id.et_parent_mobile_number);
        et_email = findViewById(R.id.et_email);
        et_address = findViewById(R.id.et_address);
        et_school_name = findViewById(R.id.et_school_name);
        tv_date_of_birth = findViewById(R.id.tv_date_of_birth);
        tv_gender = findViewById(R.id.tv_gender);
        tv_class = findViewById(R.id.tv_class);
        tv_select_batches = findViewById(R.id.tv_select_batches);

        tv_date_of_birth.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_select_batches.setOnClickListener(this);

        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        et_mobile_number.setHint(getActivity("mobile_number"));
        et_parent_name.setHint(getActivity("parent_name"));
        et_parent_mobile_number.setHint(getActivity("parent_mobile_number"));
        tv_gender.setHint(getActivity("gender"));
        tv_class.setHint(getActivity("class"));
        tv_select_batches.setHint(getActivity("select_subject"));
        et_email.setHint(getActivity("email"));
        et_address.setHint(getActivity("address"));
        et_school_name.setHint("Institute name");
        tv_date_of_birth.setHint(getActivity("date_of_birth"));

        tv_et_first_name_hint = findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint = findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint = findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint = findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint = findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint = findViewById(R.id.tv_gender_hint);
        tv_class_hint = findViewById(R.id.tv_class_hint);
        tv_select_batch_hint = findViewById(R.id.tv_select_batch_hint);
        tv_et_email_hint = findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint = findViewById(R.id.tv_et_address_hint);
        tv_et_school_name_hint = findViewById(R.id.tv_et_school_name_hint);
        tv_date_of_birth_hint = findViewById(R.id.tv_date_of_birth_hint);

        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_last_name_hint.setText(getActivity("last_name"));
        tv_et_mobile_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_mobile_number_hint.setText(getActivity("parent_mobile_number"));
        tv_gender_hint.setText(getActivity("gender"));
        tv_class_hint.setText(getActivity("class"));
        tv_select_batch_hint.setText(getActivity("subject"));
        tv_et_email_hint.setText(getActivity("email"));
        tv_et_address_hint.setText(getActivity("address"));
        tv_et_school_name_hint.setText("Institute name");
        tv_date_of_birth_hint.setText(getActivity("date_of_birth"));

        // Prefills only non-empty values; an empty value leaves the field blank and the label in
        // its default state.
        setTextToEditText(first_name, et_first_name, tv_et_first_name_hint);
        setTextToEditText(last_name, et_last_name, tv_et_last_name_hint);
        setTextToEditText(contact, et_mobile_number, tv_et_mobile_number_hint);
        setTextToEditText(parent_name, et_parent_name, tv_et_parent_name_hint);
        setTextToEditText(parent_contact, et_parent_mobile_number, tv_et_parent_mobile_number_hint);
        setTextToEditText(email, et_email, tv_et_email_hint);
        setTextToEditText(address, et_address, tv_et_address_hint);
        setTextToEditText(school_name, et_school_name, tv_et_school_name_hint);


        // A stored birthday in seconds is shown as dd-MM-yyyy through getDate; otherwise the date
        // field starts empty.
        if (!TextUtils.isEmpty(birthday)) {
            setTextToTextView(getDate(Long.parseLong(birthday)), tv_date_of_birth, tv_date_of_birth_hint);
        }else {
            setTextToTextView("", tv_date_of_birth, tv_date_of_birth_hint);
        }


        setTextToTextView(gender, tv_gender, tv_gender_hint);
        setTextToTextView(user_class, tv_class, tv_class_hint);
        // The subject summary always starts empty because subjects only exist after a class is
        // chosen.
        setTextToTextView("", tv_select_batches, tv_select_batch_hint);

        tv_error_first_name = findViewById(R.id.tv_error_first_name);
        tv_error_last_name = findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number = findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name = findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number = findViewById(R.id.tv_error_parent_mobile_number);
        tv_error_gender = findViewById(R.id.tv_error_gender);
        tv_error_class = findViewById(R.id.tv_error_class);
        tv_error_select_batch = findViewById(R.id.tv_error_select_batch);
        tv_error_email = findViewById(R.id.tv_error_email);
        tv_error_address = findViewById(R.id.tv_error_address);
        tv_error_school_name = findViewById(R.id.tv_error_school_name);
        tv_error_date_of_birth = findViewById(R.id.tv_error_date_of_birth);


        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);

        // Installs the focus listeners that move the text between the placeholder and the floating
        // label.
        setEditTextHintAspects(et_first_name, getActivity("first_name"), tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name, getActivity("last_name"), tv_et_last_name_hint);
        setEditTextHintAspects(et_mobile_number, getActivity("mobile_number"), tv_et_mobile_number_hint);
        setEditTextHintAspects(et_parent_name, getActivity("parent_name"), tv_et_parent_name_hint);
        setEditTextHintAspects(et_parent_mobile_number, getActivity("parent_mobile_number"), tv_et_parent_mobile_number_hint);
        setEditTextHintAspects(et_email, getActivity("email"), tv_et_email_hint);
        setEditTextHintAspects(et_address, getActivity("address"), tv_et_address_hint);
        setEditTextHintAspects(et_school_name, getActivity("school_name"), tv_et_school_name_hint);

        button_update_profile = findViewById(R.id.button_update_profile);
        button_update_profile.setText("Submit");
        button_update_profile.setOnClickListener(this);

        profile_image = findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);

        // One non-cancelable dialog is shared by sending the OTP, verifying it, submitting the
        // form and reporting upload progress, so each flow sets its own message before showing it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        try {
            // Loads an existing picture into the avatar; the default drawable is shown while it
            // loads and if the load fails.
            if (profile_image_url != null && !profile_image_url.equalsIgnoreCase(""))
                PicassoProvider.get().load(profile_image_url)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The subject picker card and the main form scroll view take turns being visible: opening
        // the picker hides the form, and Done reverses this.
        cv_select_batches = findViewById(R.id.cv_select_batches);
        sv_send_assignment = findViewById(R.id.sv_send_assignment);
        ll_unselected_batches = findViewById(R.id.ll_unselected_batches);
        ll_selected_batches = findViewById(R.id.ll_selected_batches);
        tv_selected = findViewById(R.id.tv_selected);
        TextView tv_unselected = findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("subject"));
        sv_selected_batches = findViewById(R.id.sv_selected_batches);
        tv_done_batches = findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);
    }

    /**
     * Does nothing for null or empty text, so a field with no stored value keeps showing its
     * placeholder instead of an empty floating label.
     */
    public void setTextToEditText(String hintString, EditTextCustomClass editText, TextView textViewHint) {
        if (!TextUtils.isEmpty(hintString)) {
            editText.setText(hintString);
            textViewHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setTextToEditText for picker fields; the gender and class popups also use it to show
     * a choice and reveal its label.
     */
    public void setTextToTextView(String textString, TextViewCustomClass textView, TextView textViewHint) {
        if (!TextUtils.isEmpty(textString)) {
            textView.setText(textString);
            textViewHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hintString, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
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
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // INVISIBLE rather than GONE keeps the label's space, so the field does not
                    // jump when the label appears again.
                    if (TextUtils.isEmpty(editText.getText())) textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hintString);
                }
            }
        });
    }


    /**
     * Returns true when the field fails and updates the error flag, label colour and error text to
     * match. The required message is set first so an earlier "must be 10 digits" message does not
     * linger once the field is valid or empty.
     */
    public boolean checkErrorEditText(String editTextString, EditTextCustomClass editText, TextView textViewHint, TextView textViewError, Boolean isPhoneNumber) {
        textViewError.setText(getActivity("error_required"));

        if (TextUtils.isEmpty(editTextString)) {
            editText.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        } else {
            if (isPhoneNumber) {
                // Only a minimum length is checked, and on the field's raw text rather than the
                // trimmed argument: "98765" fails, while ten or more characters of any kind pass.
                if (editText.getText().toString().length() < 10) {
                    editText.setHaveError(true);
                    textViewHint.setTextColor(getResources().getColor(R.color.red));
                    textViewError.setText(getActivity("must_be_10_digit"));
                    textViewError.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return true;
                } else {
                    editText.setHaveError(false);
                    // On success the label colour depends on whether the field still has focus,
                    // matching what the focus listener would show.
                    if (editText.hasFocus()) {
                        textViewHint.setTextColor(getAccentColor());
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    textViewError.setVisibility(View.GONE);
                    editText.refreshDrawableState();
                    return false;
                }
            } else {
                editText.setHaveError(false);
                if (editText.hasFocus()) {
                    textViewHint.setTextColor(getAccentColor());
                } else {
                    textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                textViewError.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return false;
            }
        }
    }





    /**
     * Required-only check for picker fields: an empty value marks the error and returns true;
     * anything else clears it and returns false.
     */
    public boolean checkErrorTextView(String textViewString, TextViewCustomClass textView, TextView textViewHint, TextView textViewError) {
        textViewError.setText(getActivity("error_required"));

        if (TextUtils.isEmpty(textViewString)) {
            textView.setHaveError(true);
            textViewHint.setTextColor(getResources().getColor(R.color.red));
            textViewError.setVisibility(View.VISIBLE);
            textView.refreshDrawableState();
            return true;
        } else {
            textView.setHaveError(false);
            if (textView.hasFocus()) {
                textViewHint.setTextColor(getAccentColor());
            } else {
                textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            textViewError.setVisibility(View.GONE);
            textView.refreshDrawableState();
            return false;
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs before getClassAndSubject because the request needs apiService; hiding the
        // keyboard only happens if some view already has focus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        init();
        getClassAndSubject();

        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }






    /**
     * Asynchronous; a successful response replaces the class list wholesale, and a failure only
     * shows a toast, leaving any earlier list in place.
     */
    public void getClassAndSubject() {
        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                arrayListClassSubject = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                Toast.makeText(ActivityEnquiry.this, "Unable to load classes", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Builds one tappable row in the unselected container. Adding the map to unselected_batch_list
     * is the caller's job; a tap moves the map to selected_batch_list, removes this row and builds
     * a new row on the selected side.
     */
    public void addUnselectedBatches(final Map batch) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.object_select_batch, ll_unselected_batches, false);
        final TextView textView = layout.findViewById(R.id.tv_batch_name);
        textView.setText((String)batch.get("subject_name"));
        ll_unselected_batches.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_batch_list.add(batch);
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(layout);
                addSelectedBatches(batch);
            }
        });
        // Keeps the "selected" count label in step after each move.
        changeChapterCount();
    }

    /**
     * Mirror of addUnselectedBatches for the selected side: the row is tinted with the variant
     * colour, and a tap moves the map back to the unselected list and container.
     */
    public void addSelectedBatches(final Map batch) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View layout = inflater.inflate(R.layout.object_select_batch, ll_selected_batches, false);
        final TextView textView = layout.findViewById(R.id.tv_batch_name);
        textView.setText((String)batch.get("subject_name"));
        // Tinting the existing background needs API 21; older devices get a flat background colour
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            textView.getBackground().setTint(getVariantThreeColor());
        else
            textView.setBackgroundColor(getVariantThreeColor());

        ll_selected_batches.addView(layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(layout);
                addUnselectedBatches(batch);
            }
        });
        // Posted so the scroll runs after the new row has been laid out; scrolling right away
        // would stop short of the row just added.
        sv_selected_batches.post(new Runnable() {
            @Override
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        changeChapterCount();
    }

    public void changeChapterCount() {
        // The count is joined directly to the "selected" label text, so three choices give "3"
        // followed by that text.
        tv_selected.setText(selected_batch_list.size() + getActivity("selected"));
        if (selected_batch_list.size()>0) {}
    }


    /**
     * Turns seconds since the epoch into dd-MM-yyyy in the time zone saved under "timezone", or
     * "GMT+05:30" by default. The input is multiplied by 1000 because Calendar works in
     * milliseconds; for example, 0 gives "01-01-1970" in the default zone.
     */
    private String getDate(long time) {
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata",MODE_PRIVATE);
        String timezoneString = sharedPreferences.getString("timezone","GMT+05:30");

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezoneString));
        cal.setTimeInMillis(time * 1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezoneString));
        String date = dateFormat.format(cal.getTime());
        return date;
    }

    /**
     * Turns a dd-MM-yyyy date into midnight of that day in seconds since the epoch, returned as a
     * string. The parser has no time zone set, so the device's default zone decides which instant
     * is midnight.
     */
    public String getBirthdateTimestamp(String Birthdate) {
        String myDate = Birthdate + " " + "00:00";
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        Date date = null;
        try {
            date = sdf.parse(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Timestamp timestamp = new Timestamp(date.getTime());
        // Dividing by 1000 gives seconds, the same unit getDate expects.
        long time = timestamp.getTime() / 1000;
        String timestr = String.valueOf(time);
        return timestr;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the camera icon and the avatar toggle the chooser sheet; the keyboard is hidden
            // first so it does not cover the sheet.
            case R.id.iv_camera:
            case R.id.profile_image:
                Utility.hideKeyboard(this);
                if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;


                // Launch camera if we have permission
            case R.id.ll_from_camera:
                captureImage();
                break;

            // Launch gallery
            case R.id.ll_from_gallery:
                attachImage();
                break;

            case R.id.button_update_profile:
                // These locals shadow the fields of the same names, so validation does not change
                // the stored prefill values.
                String first_name = et_first_name.getText().toString().trim();
                String last_name = et_last_name.getText().toString().trim();
                String contact = et_mobile_number.getText().toString().trim();
                String parent_name = et_parent_name.getText().toString().trim();
                String parent_contact = et_parent_mobile_number.getText().toString().trim();
                String gender = tv_gender.getText().toString().trim();
                String user_class = tv_class.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                String address = et_address.getText().toString().trim();
                String school_name = et_school_name.getText().toString().trim();
                String birthday = tv_date_of_birth.getText().toString().trim();
                // This is the picker's summary text, so it is non-empty only after at least one
                // subject was chosen and Done was pressed.
                String selected_batches = tv_select_batches.getText().toString().trim();

                // Each check sits to the left of the || so it always runs, even after an earlier
                // field has already failed.
                Boolean isAnyError = false;

                // every field is checked so that all errors are shown at once
                isAnyError = checkErrorEditText(first_name, et_first_name, tv_et_first_name_hint, tv_error_first_name, false) || isAnyError;
                isAnyError = checkErrorEditText(last_name, et_last_name, tv_et_last_name_hint, tv_error_last_name, false) || isAnyError;
                isAnyError = checkErrorEditText(contact,et_mobile_number,tv_et_mobile_number_hint,tv_error_mobile_number,true) || isAnyError;
                isAnyError = checkErrorEditText(parent_name,et_parent_name,tv_et_parent_name_hint,tv_error_parent_name,false) || isAnyError;
                isAnyError = checkErrorEditText(parent_contact,et_parent_mobile_number,tv_et_parent_mobile_number_hint,tv_error_parent_mobile_number,true) || isAnyError;
                isAnyError = checkErrorEditText(email, et_email, tv_et_email_hint, tv_error_email, false) || isAnyError;
                isAnyError = checkErrorEditText(address, et_address, tv_et_address_hint, tv_error_address, false) || isAnyError;
                isAnyError = checkErrorEditText(school_name, et_school_name, tv_et_school_name_hint, tv_error_school_name, false) || isAnyError;
                isAnyError = checkErrorTextView(birthday, tv_date_of_birth, tv_date_of_birth_hint, tv_error_date_of_birth) || isAnyError;
                isAnyError = checkErrorTextView(gender, tv_gender, tv_gender_hint, tv_error_gender) || isAnyError;
                isAnyError = checkErrorTextView(user_class, tv_class, tv_class_hint, tv_error_class) || isAnyError;
                isAnyError = checkErrorTextView(selected_batches, tv_select_batches, tv_select_batch_hint, tv_error_select_batch) || isAnyError;
                // The picture rule is checked only when every field passed, so its toast is not
                // shown together with the field errors.
                if (!isAnyError && TextUtils.isEmpty(profile_image_url)) {
                    isAnyError = true;
                    Toast.makeText(ActivityEnquiry.this, "Profile picture is mandatory.", Toast.LENGTH_SHORT).show();
                }

                // The code goes to the student's mobile number, not the parent's.
                if (!isAnyError) sendOTP(contact, getActivity("sending_otp"));
                break;

            // Needs exactly four characters before contacting the server; otherwise only the
            // inline error is shown.
            case R.id.button_verify_otp:
                tv_otp_error.setVisibility(View.INVISIBLE);
                String OTP = txtPinEntry.getText().toString();
                if (txtPinEntry.length() != 4) {
                    tv_otp_error.setVisibility(View.VISIBLE);
                    tv_otp_error.setText(getActivity("error_enter_otp"));
                } else {
                    progressDialog.setMessage(getActivity("verifying_otp"));
                    progressDialog.show();

                    // The form is read again at verify time, so edits made after the OTP was sent
                    // are what gets submitted; the class is sent as class_id rather than as the
                    // displayed text.
                    String first_name2 = et_first_name.getText().toString().trim();
                    String last_name2 = et_last_name.getText().toString().trim();
                    String contact2 = et_mobile_number.getText().toString().trim();
                    String parent_name2 = et_parent_name.getText().toString().trim();
                    String parent_contact2 = et_parent_mobile_number.getText().toString().trim();
                    String gender2 = tv_gender.getText().toString().trim();
                    String email2 = et_email.getText().toString().trim();
                    String address2 = et_address.getText().toString().trim();
                    String school_name2 = et_school_name.getText().toString().trim();
                    String birthdate = tv_date_of_birth.getText().toString().trim();

                    // The displayed dd-MM-yyyy date becomes a string of seconds before it is sent.
                    if (!TextUtils.isEmpty(birthdate)) {
                        birthdate = getBirthdateTimestamp(birthdate);
                    }

                    verifyOTPAndSubmitForm(OTP, first_name2, last_name2, contact2, parent_name2, parent_contact2, gender2, school_name2, email2, address2, birthdate);
                }
                break;

            case R.id.tv_gender:
                showPopup(tv_gender);
                break;

            case R.id.tv_class:
                showPopupForClass(tv_class);
                break;

            case R.id.tv_date_of_birth:
                View view = findViewById(R.id.rl_date_of_birth);
                BirthdateDialog dialog = new BirthdateDialog(view);
                dialog.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;


            case R.id.tv_select_batches:
                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;

            // Returns to the form and writes a summary of at most two names. For example, with
            // Maths, Physics, Chemistry and Biology selected it shows "Maths, Physics +2". With
            // none selected the text is cleared and the label hidden, so validation will flag the
            // field.
            case R.id.tv_done_batches:
                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);

                int selectedSize = selected_batch_list.size();
                if (selectedSize == 0) {
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                } else if (selectedSize == 1) {
                    tv_select_batches.setText((String)selected_batch_list.get(0).get("subject_name"));
                } else if (selectedSize == 2) {
                    tv_select_batches.setText((String)selected_batch_list.get(0).get("subject_name") + ", " + (String)selected_batch_list.get(1).get("subject_name"));
                } else {
                    tv_select_batches.setText((String)selected_batch_list.get(0).get("subject_name") + ", " + (String)selected_batch_list.get(1).get("subject_name") + " +" + (selectedSize - 2));
                }

                break;

            // Only acts once the countdown has finished; see resendOTP.
            case R.id.tv_resend:
                resendOTP();
                break;

            default:
                break;
        }
    }


    /**
     * Shows the progress dialog, asks the server to text an OTP, and on success opens the OTP
     * sheet. The first app signature hash is sent along, which the SMS Retriever API uses to match
     * the message to this app. The country code is always "91".
     */
    public void sendOTP(String contact, String message) {
        progressDialog.setMessage(message);
        progressDialog.show();

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(this);
        String signature = appSignatureHelper.getAppSignatures().get(0);

        String client_id = getClientId();
        // A final copy so the callback can pass the number on to the OTP sheet or the dialog.
        final String contactNumber = contact;
        apiService.enterNumberAndSendOTPForCRM(contact, "91", et_email.getText().toString().trim(), client_id, signature).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                String status = (String) response.body().getResult().get("status");
                // Only the status "sending successful" (any letter case) opens the OTP sheet; any
                // other status, such as "Already exists", is shown in a dialog.
                if (status.equalsIgnoreCase("sending successful")) showOTPScreen(contactNumber);
                else showDialog(status, contactNumber);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityEnquiry.this, "Unable to send OTP", Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Builds a fresh OTP bottom sheet each time it is called and starts listening for the SMS. It
     * also restarts the 30-second resend countdown and binds the verify and resend views to this
     * activity's onClick.
     */
    public void showOTPScreen(final String contact) {
        final View otp_view = getLayoutInflater().inflate(R.layout.bottom_sheet_otp_verification, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(otp_view);
        bottomSheetDialog.show();

        lookForOTP();
        ContactNumber = contact;
        tv_otp_error = otp_view.findViewById(R.id.tv_otp_error);

        txtPinEntry = otp_view.findViewById(R.id.txt_pin_entry);
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The keyboard is hidden once four characters are present, whether typed or filled
                // in by the receiver.
                if (s.length() == 4) {
                    View view = otp_view;
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView tv_enter_confirmation_code = otp_view.findViewById(R.id.tv_enter_confirmation_code);
        tv_enter_confirmation_code.setText(getActivity("enter_confirmation_code"));

        TextView tv_confirmation_code_info = otp_view.findViewById(R.id.tv_confirmation_code_info);
        tv_confirmation_code_info.setText(getActivity("info_confirmation_code"));

        tv_resend = otp_view.findViewById(R.id.tv_resend);
        if (countDownTimer != null) countDownTimer.cancel();
        // Thirty seconds in one-second ticks. Each tick shows the prefix with the remaining
        // seconds, for example 29 after the first tick. onFinish sets the text to the "resend"
        // label, which is exactly what resendOTP compares against.
        countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                tv_resend.setText(getActivity("resend_otp_in") + millisUntilFinished / 1000);
            }

            public void onFinish() {
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1);
                tv_resend.setText(getActivity("resend"));
            }
        }.start();
        tv_resend.setOnClickListener(this);

        tv_contact_number = otp_view.findViewById(R.id.tv_contact_number);
        // Displayed with the same +91 prefix as the country code sent with the request.
        tv_contact_number.setText("+91-" + ContactNumber);

        button_verify_otp = otp_view.findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));
    }


    //To get otp from OTP sms
    public void lookForOTP() {
        // Starts the Play services SMS Retriever for one matching message. Both listeners are
        // empty, so a failure to start just leaves the code to be typed by hand.
        SmsRetrieverClient client = SmsRetriever.getClient(getApplicationContext());
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Failed to start retriever
            }
        });
    }


    public void onResume() {
        // The receiver is registered only while the activity is in the foreground, and onPause
        // unregisters it; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("otp"));
        super.onResume();
    }

    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * A local broadcast with action "otp" fills the pin field from its "otp" extra; it relies on
     * txtPinEntry having been created by showOTPScreen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("otp");
                txtPinEntry.setText(message);
            }
        }
    };


    /**
     * Resends only when the resend text equals the "resend" label, which happens only after the
     * countdown ends. The old sheet is dismissed first, and sendOTP builds a new one if the
     * request succeeds. The number is read again from the mobile field.
     */
    public void resendOTP() {
        tv_otp_error.setVisibility(View.INVISIBLE);
        if (tv_resend.getText().equals(getActivity("resend"))) {
            String contact = et_mobile_number.getText().toString().trim();
            bottomSheetDialog.dismiss();
            sendOTP(contact, getActivity("resending_otp"));
        }
    }


    /**
     * Shows a server status in a simple dialog. "Already exists" is replaced with a message naming
     * the number; any other status is shown as it is. Padding is in raw pixels.
     */
    public void showDialog(String message, String contact) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);

        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        if (message.equalsIgnoreCase("Already exists")) {
            textView.setText("You have alreday filled the form with number " + "+91-" + contact + ". Please use different number to fill another form.");
        } else {
            textView.setText(message);
        }

        textView.setTextSize(17);
        textView.setPadding(60, 40, 60, 0);
        textView.setLayoutParams(lp);
        container.addView(textView);
        builder.setView(container);

        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Sends every form field, the chosen class, the selected subject ids, the picture URL and the
     * OTP in one request; the server checks the code and stores the form together.
     */
    public void verifyOTPAndSubmitForm(String OTP, final String FirstName, final String LastName, final String Contact,  final String ParentName,  final String ParentContact, final String gender, final String SchoolName,final String MailId, final String Address, final String Birthdate) {
        progressDialog.setMessage("Submitting...");
        progressDialog.show();

        String client_id = getClientId();

        // Each subject_id is read as a Double, so an id of 12 becomes "12.0", and the list's
        // toString sends two ids as "[12.0, 15.0]".
        ArrayList batchIds = new ArrayList();
        for (int i = 0; i < selected_batch_list.size(); i++) {
            batchIds.add(String.valueOf((double)(selected_batch_list.get(i).get("subject_id"))));
        }

        apiService.addUserInCRM(FirstName, LastName, Contact, ParentName, ParentContact, gender, SchoolName, class_id, batchIds.toString(), MailId, Address, Birthdate ,profile_image_url, client_id, OTP).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // success == 1 means the server answered; status then says whether the OTP
                // matched. Wrong or expired codes leave the sheet open with a message. "Otp Right"
                // closes the activity and shows a toast.
                if (response.body().getSuccess() == 1) {
                    String status = (String)(response.body().getResult().get("status"));
                    if (status.equalsIgnoreCase("Otp Wrong")) {
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    } else if (status.equalsIgnoreCase("otp expired")) {
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    } else if (status.equalsIgnoreCase("Otp Right")) {
                        finish();
                        Toast.makeText(getApplicationContext(), "Form Submitted", Toast.LENGTH_SHORT).show();
                    }
                    // The error label is made visible for any status in this branch, so a status
                    // the code does not recognise shows whatever text the label already had.
                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Form submission failed", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Form submission failed", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reuses the session-choice layout as a gender picker: two rows are relabelled Male and Female
     * and the others hidden. Picking one writes it into tv_gender and dismisses the popup. The
     * form is dimmed while the popup is open.
     */
    public void showPopup(final TextView tv_session) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        Utility.hideKeyboard(ActivityEnquiry.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        TextView tv_custom = popupView.findViewById(R.id.tv_custom);
        TextView tv_session_one_year = popupView.findViewById(R.id.tv_session_one_year);
        TextView tv_session_six_months = popupView.findViewById(R.id.tv_session_six_months);
        TextView tv_session_three_months = popupView.findViewById(R.id.tv_session_three_months);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);

        tv_session_one_year.setText("Male");

        // Converts dp to pixels with rounding: at density 2, 16dp gives (int)(32.5) = 32 px and
        // 150dp gives 300 px.
        float scale = getResources().getDisplayMetrics().density;
        tv_session_one_year.setPadding((int) (16 * scale + 0.5f), (int) (16 * scale + 0.5f), (int) (150 * scale + 0.5f), (int) (16 * scale + 0.5f));
        tv_session_six_months.setText("Female");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextToTextView(tv_session_one_year.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTextToTextView(tv_session_six_months.getText().toString(), tv_gender, tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        popupWindow.showAtLocation(tv_session, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(tv_session);

        // Removing the dim on dismiss covers both a choice and a tap outside.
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
     * Builds the class picker from the loaded list, one row per class labelled "Class " plus
     * class_name, and hides the layout's four fixed rows. With no classes loaded yet the popup is
     * empty.
     */
    public void showPopupForClass(final TextView tv_session) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);
        float scale = getResources().getDisplayMetrics().density;

        LinearLayout ll = popupView.findViewById(R.id.ll);
        Typeface type = Typeface.createFromAsset(getAssets(), "font/montserrat_regular.ttf");

        final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        for (int i = 0; i < arrayListClassSubject.size(); i++) {
            final int finalI = i;
            final TextView textView = new TextView(this);
            textView.setText("Class " + (String)arrayListClassSubject.get(i).get("class_name"));
            textView.setPadding((int) (16 * scale + 0.5f), (int) (16 * scale + 0.5f), (int) (150 * scale + 0.5f), (int) (16 * scale + 0.5f));
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTypeface(type);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a class sets class_id (for example 10 becomes "10.0") and shows the
                    // subject section. It empties both subject lists, their rows and the summary,
                    // so subjects from an earlier class are never kept. It then adds this class's
                    // subjects as unselected.
                    setTextToTextView(textView.getText().toString(), tv_class, tv_class_hint);
                    ArrayList subjects = (ArrayList)arrayListClassSubject.get(finalI).get("subject_array");

                    class_id = String.valueOf((double)(arrayListClassSubject.get(finalI).get("class_id")));
                    ll_select_batch.setVisibility(View.VISIBLE);

                    selected_batch_list.clear();
                    unselected_batch_list.clear();
                    ll_selected_batches.removeAllViews();
                    ll_unselected_batches.removeAllViews();
                    tv_select_batches.setText("");

                    for (int i = 0; i < subjects.size(); i++) {
                        unselected_batch_list.add((Map)subjects.get(i));
                        addUnselectedBatches((Map) subjects.get(i));
                    }

                    popupWindow.dismiss();
                }
            });
            ll.addView(textView);
        }

        Utility.hideKeyboard(ActivityEnquiry.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        TextView tv_custom = popupView.findViewById(R.id.tv_custom);
        TextView tv_session_one_year = popupView.findViewById(R.id.tv_session_one_year);
        TextView tv_session_six_months = popupView.findViewById(R.id.tv_session_six_months);
        TextView tv_session_three_months = popupView.findViewById(R.id.tv_session_three_months);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.GONE);
        tv_session_six_months.setVisibility(View.GONE);
        tv_session_three_months.setVisibility(View.GONE);

        popupWindow.showAtLocation(tv_session, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(tv_session);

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
     * Opens the gallery picker when storage read permission is held; otherwise it requests the
     * permission with code 123 and returns without opening the picker.
     */
    public void attachImage() {
        if (ContextCompat.checkSelfPermission(ActivityEnquiry.this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_IMAGE_GET);
        }
    }


    /**
     * Requests the camera permission with code 125 if it is missing. Otherwise it starts the
     * camera only if a camera app exists and an output file could be created. The photo is written
     * to that file through a FileProvider URI whose authority is the package name.
     */
    public void captureImage() {
        if (ContextCompat.checkSelfPermission(ActivityEnquiry.this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    125);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    // Kept in a field because the camera writes to this file and onActivityResult
                    // compresses it later.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(),photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
            }
        }
    }


    /**
     * The result codes tell onActivityResult whether a gallery pick (0) or a camera capture (1) is
     * returning.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1, REQUEST_IMAGE_GET = 0;

    /**
     * Creates a uniquely named JPEG in the app's external pictures folder, with a name of the form
     * JPEG_yyyyMMdd_HHmmss_ plus a random part from createTempFile, and records its path.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(imageFileName,".jpg",storageDir);
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    String mCurrentPhotoPath;
    File photoFile = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_IMAGE_GET) {
                Uri selectedImage = data.getData();
                String picturePath = getRealPathFromURI(ActivityEnquiry.this, selectedImage);
                // Some content providers return no DATA column value, so the stream is copied into
                // a cache file instead.
                if (picturePath == null) picturePath = copyUriToCacheFile(selectedImage);
                if (picturePath == null) {
                    Toast.makeText(ActivityEnquiry.this, "Error in uploading", Toast.LENGTH_SHORT).show();
                    return;
                }
                bitmap = BitmapFactory.decodeFile(picturePath);

                // photoFile is reassigned so that both branches compress the same field
                // afterwards.
                photoFile = new File(picturePath);
                try {
                    File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                    bitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                    bitmap = BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            final ImageView imageview = new ImageView(this);
            imageview.setPadding(10, 20, 10, 20);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 700, 0.6f);
            imageview.setLayoutParams(layoutParams1);
            imageview.setImageBitmap(bitmap);

            try {
                // The compressed copy is what gets uploaded. KEY and SECRET are stored from the
                // response before uploadToS3 runs, because it reads them from the fields.
                final File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                final Bitmap finalImageBitmap = bitmap;
                apiService.getAwsCredentials().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        KEY = (String)(response.body().getResult().get("key"));
                        SECRET = (String)response.body().getResult().get("secret");
                        uploadToS3(compressedImageFile);
                        profile_image.setImageBitmap(finalImageBitmap);
                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ActivityEnquiry.this, "Error in uploading", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //get absolute file path from uri
    public String getRealPathFromURI(Context context, Uri contentUri) {
        // Queries the MediaStore DATA column for the URI and returns its value, which may be null;
        // the cursor is closed in finally on every path.
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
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
     * Copies the URI's content in 8 KB chunks to a new temp file in the cache dir and returns its
     * path. It returns null when the stream cannot be opened or an IOException occurs, and the
     * caller then reports an upload error.
     */
    private String copyUriToCacheFile(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) return null;
            File file = File.createTempFile("JPEG_", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) out.write(buffer, 0, len);
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Gets a server timestamp to use as the object name, then uploads the file under a key made of
     * the environment prefix, "/Profile/", client_client_id and that timestamp. When the upload
     * completes, profile_image_url becomes the object's URL and submitting is allowed.
     * Double.toString writes values of 10^7 or more in E notation, so 1700000000 becomes "1.7E9"
     * in the key.
     */
    public void uploadToS3(final File file) {
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body().getSuccess() == 1) {
                    final String time_stamp = ((Double)response.body().getResult().get("time_stamp")).toString();

                    // Initialised so its configuration can be handed to the TransferUtility
                    // builder below.
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

                    String fileName = file.getName();

                    // Built from the key and secret stored by the credentials callback, so this
                    // must run after those fields are set.
                    BasicAWSCredentials credentials = new BasicAWSCredentials(KEY, SECRET);
                    AmazonS3Client s3Client = new AmazonS3Client(credentials);

                    TransferUtility transferUtility =
                            TransferUtility.builder()
                                    .context(getApplicationContext())
                                    .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                                    .s3Client(s3Client)
                                    .build();
                    setS3Endpoint(s3Client);

                    final String ProductionOrDevelopment = getProductionOrDevelopment();

                    TransferObserver uploadObserver =
                            transferUtility.upload(ProductionOrDevelopment + "/Profile/" + client_client_id + "/" + time_stamp, file);

                    uploadObserver.setTransferListener(new TransferListener() {
                        public void onStateChanged(int id, TransferState state) {
                            // The URL uses the same key as the upload, so it points at the object
                            // just written. Picasso skips its caches so the new picture is fetched
                            // from the network.
                            if (TransferState.COMPLETED == state) {
                                profile_image_url = s3Client.getResourceUrl("example-userfiles-bucket", ProductionOrDevelopment + "/Profile/" + client_client_id + "/" + time_stamp);
                                try {
                                    if (profile_image_url != null && !profile_image_url.equalsIgnoreCase(""))
                                        PicassoProvider.get().load(profile_image_url)
                                                .placeholder(R.drawable.profile_male)
                                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                                .error(R.drawable.profile_male)
                                                .into(profile_image);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_SHORT).show();
                            }
                        }

                        public void onProgressChanged(int id, long current, long total) {
                            // Percentage from bytes sent: 512 of 2048 gives 25. The dialog is
                            // shown again on each update, so it appears as soon as the upload
                            // reports progress.
                            int done = (int) (((float) current / total) * 100.0f);
                            progressDialog.setMessage("Uploaded " + done + "%");
                            progressDialog.show();
                        }

                        // Closes the progress dialog and leaves profile_image_url unchanged, so
                        // submitting stays blocked until an upload succeeds.
                        public void onError(int id, Exception ex) {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Error in uploading", Toast.LENGTH_SHORT).show();
                        }
                    });
                    if (TransferState.COMPLETED == uploadObserver.getState()) {
                    }
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });

    }
}
