/*
 * Collects a phone number through an international phone-input widget, asks the backend whether it
 * belongs to an existing user, and opens the next screen based on the answer. onCreate sets up the
 * widget and stores the current root URL in the "Mydata" preferences. For the matching package it
 * also shows a panel whose switch and client-id field rewrite the stored root URL and client id. A
 * tap on Next must pass a length check in onClick; callApi then sends the national number, country
 * code and client id. A single pending account continues through sendOTPForPasswordCreation before
 * the OTP screen opens, and all navigation happens later, in Retrofit callbacks.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Objects;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseActivity for getActivity, getRootUrl, setRootUrl, getClientId and setClientId,
 * none of which are defined in this class.
 */
public class ActivityLoginByNumber2 extends BaseActivity {
    private AppCompatTextView ivNext;
    private TextInputEditText etMobile;
    private TextInputLayout inputNumber;
    private Context mContext;
    //To handle the double press back button
    boolean doubleBackToExitPressedOnce = false;

    /**
     * International phone widget; its parsed number supplies both the national number and the
     * country code sent to the backend and put into later intents.
     */
    IntlPhoneInput phoneInputView;
    /**
     * Inner text field of phoneInputView; onClick checks its raw length, and input errors are
     * shown on it.
     */
    EditText et;

    /**
     * Filled from the "fromWhere" extra; the value "skip" makes a successful lookup also finish
     * the introduction screen.
     */
    String fromWhere = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_number2);

        mContext = this;

        fromWhere = getIntent().getStringExtra("fromWhere");

        phoneInputView = findViewById(R.id.et_contact_number);
        // Preselects region IN while the widget holds no number.
        phoneInputView.setEmptyDefault("IN");
        et = phoneInputView.findViewById(R.id.intl_phone_edit__phone);
        // making background null
        et.setBackground(null);
        phoneInputView.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));
        et.setFocusable(true);
        et.setEnabled(true);
        // The field is made focusable and enabled first so the soft keyboard can open on it
        // straight away.
        Utility.showSoftKeyboard(mContext,et);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        float scale = getResources().getDisplayMetrics().density;

        // Writes the root URL currently held by BaseActivity into preferences, so the stored value
        // matches the active setting even if the configuration switch is never touched.
        String root_url = getRootUrl();
        SharedPreferences pref = getSharedPreferences("Mydata", 0); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("root_url", root_url);
        editor.apply();

        etMobile = findViewById(R.id.etMobile);
        inputNumber = findViewById(R.id.inputNumber);
        ivNext = findViewById(R.id.ivNext);
        ivNext.setOnClickListener(this::onClick);
        mobileField();

        // The configuration panel is shown only when the running package name equals this fixed
        // one; under any other package name it stays hidden.
        if (getPackageName().equalsIgnoreCase("com.gardanex.ingenium.yourcoaching")) {
            setMultipurposeClientConfiguration();
        }

        ((TextView) findViewById(R.id.tvSubHead)).setText(getActivity("please_enter_your_mobile_number"));
        ((TextView) findViewById(R.id.tv_lets_start)).setText(getActivity("lets_start"));
        ((TextView) findViewById(R.id.ivNext)).setText(getActivity("next"));
        ((TextView) findViewById(R.id.tv_et_contact_number_hint)).setText(getActivity("mobile_number"));
        ((TextView) findViewById(R.id.tv_powered_by)).setText(getActivity("powered_by"));

    }

    /**
     * Reveals the configuration panel and attaches two listeners. Each listener updates the
     * in-memory setting through BaseActivity and mirrors it into the "Mydata" preferences with
     * apply, which writes to disk asynchronously.
     */
    public void setMultipurposeClientConfiguration() {
        // for multipurpose apk they can check production and development---
        // and they can change the client id

        ((LinearLayout) findViewById(R.id.ll_client_configuration)).setVisibility(View.VISIBLE);

        ((SwitchCompat) findViewById(R.id.switch_production_development)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects the production server and unchecked selects the development
                // server. In both branches "root_url" receives the chosen URL, and the label key
                // records which one was picked.
                if (isChecked) {
                    // user is turned on the switch
                    setRootUrl("https://class.tutorportal.example/");
                    setProductionOrDevelopment("Production");

                    SharedPreferences pref = getSharedPreferences("Mydata", 0); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("root_url", "https://class.tutorportal.example/");
                    editor.putString("root_url_multipurpose", "https://class.tutorportal.example/");
                    editor.putString("production_or_development_multipurpose", "Production");
                    editor.apply();
                } else {
                    // user is turned off the switch.
                    setProductionOrDevelopment("Development");
                    setRootUrl("https://portal.tutorportal.example/");

                    SharedPreferences pref = getSharedPreferences("Mydata", 0); // 0 - for private mode
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("root_url", "https://portal.tutorportal.example/");
                    editor.putString("root_url_multipurpose", "https://class.tutorportal.example/");
                    editor.putString("production_or_development_multipurpose", "Development");
                    editor.apply();
                }
            }
        });

        ((EditText) findViewById(R.id.et_client_id)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the saved client id follows each keystroke; clearing
                // the field stores an empty string.
                setClientId(editable.toString());
                SharedPreferences pref = getSharedPreferences("Mydata", 0); // 0 - for private mode
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("client_id_multipurpose", editable.toString());
                editor.apply();
            }
        });
    }

    /**
     * Only the Next button is routed here, and the input is checked before any network call is
     * made.
     */
    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivNext) {

            // Accepts 7 to 19 characters: a 10-digit entry (length 10) passes, while 6 characters
            // fail and put the error on the field.
            int e = et.length();
            if (e > 6 && e < 20) {

                // The parsed national number and country code are converted to strings, and the
                // request runs only if neither string is empty.
                String n = String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber());
                String c = String.valueOf(phoneInputView.getPhoneNumber().getCountryCode());
                if (!TextUtils.isEmpty(n) && !TextUtils.isEmpty(c)) {
                    callApi();
                } else {
                    et.setError("Enter Valid Values");
                }
            } else {
                et.setError("Enter Valid Values");
            }

        }
    }

    private void callApi() {
        // Without a connection no request is made and only a toast is shown.
        if (Utility.isNetworkConnectedSimple(mContext)) {

            ApiService apiService = new RetroClient().getApiService(this);

            // The request is asynchronous. When it completes, the callback reads phoneInputView
            // again to build the intents, so it uses whatever the widget holds at that moment.
            apiService.enterNumberAndLoginLatest(String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber()), String.valueOf(phoneInputView.getPhoneNumber().getCountryCode()), getClientId()).enqueue(new Callback<LoginNumberResponse>() {
                @Override
                public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {
                    // An unsuccessful HTTP status or an empty body shows the "No Data Found" toast
                    // and leaves this screen open.
                    if (response.isSuccessful() && response.body() != null) {
                        LoginNumberResponse loginNumberResponse = response.body();
                        if (loginNumberResponse.getResult().getIsUser()) {
                            // Several accounts on one number go to a selection screen with the
                            // whole list plus the number and country code; a single account is
                            // handled below according to its status.
                            if (loginNumberResponse.getResult().getUserInfo().size() > 1) {
                                Intent intent = new Intent(ActivityLoginByNumber2.this, ActivitySelectUser.class);
                                intent.putParcelableArrayListExtra("userList", loginNumberResponse.getResult().getUserInfo());
                                intent.putExtra("mobile", String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber()));
                                intent.putExtra("country_code", String.valueOf(phoneInputView.getPhoneNumber().getCountryCode()));
                                startActivity(intent);
                            } else {
                                // check if the user status is pending or not
                                String userStatus = loginNumberResponse.getResult().getUserInfo().get(0).getUserStatus();
                                // The comparison ignores case, so "Pending" or "PENDING" also
                                // takes the OTP path; any other status opens password creation
                                // with the "verify_user" source.
                                if (userStatus.equalsIgnoreCase("pending")) {
                                    // sending otp to user
                                    sendOTPForPasswordCreation(String.valueOf(loginNumberResponse.getResult().getUserInfo().get(0).getUserId()), loginNumberResponse.getResult().getUserInfo().get(0).getUsername(), String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber()), String.valueOf(phoneInputView.getPhoneNumber().getCountryCode()));
                                } else {
                                    // status is active
                                    Intent i = new Intent(ActivityLoginByNumber2.this, ActivityCreatePassword.class);
                                    i.putExtra("user_id", String.valueOf(loginNumberResponse.getResult().getUserInfo().get(0).getUserId()));
                                    i.putExtra("userName", loginNumberResponse.getResult().getUserInfo().get(0).getUsername());
                                    i.putExtra("userStatus", userStatus);
                                    i.putExtra("from", "verify_user");
                                    startActivity(i);
                                }
                            }
                            // Existing users leave this screen whichever branch ran; in the
                            // pending case the OTP request is already queued here, and its
                            // callback arrives later.
                            finish();

                        } else {
                            // No account exists for the number: profile creation opens with the
                            // number and the "login" source, and this screen stays on the back
                            // stack.
                            Intent i = new Intent(ActivityLoginByNumber2.this, ActivityCreateUserProfile.class);
                            i.putExtra("mobile", String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber()));
                            i.putExtra("country_code", String.valueOf(phoneInputView.getPhoneNumber().getCountryCode()));
                            i.putExtra("from", "login");
                            startActivity(i);
                        }

                        // When this screen was launched from the introduction's skip path, that
                        // screen is also finished through its static reference, for existing and
                        // new users alike.
                        if (fromWhere.equalsIgnoreCase("skip")) {
                            ActivityIntroduction.fa.finish();
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<LoginNumberResponse> call, Throwable t) {
                    t.printStackTrace();
                    // Network or parsing failures end here with a generic message and leave the
                    // screen unchanged.
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });

        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Shows a non-cancelable dialog, asks the backend to send an OTP for the given user, and opens
     * the OTP screen on success. The dialog is dismissed on every outcome: success, rejection or
     * failure.
     */
    private void sendOTPForPasswordCreation(String user_id, String user_name, String mobile, String country_code) {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("sending_otp"));
        progressDialog.show();
        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(mContext);

        String signature = appSignatureHelper.getAppSignatures().get(0);


        ApiService apiService = new RetroClient().getApiService(mContext);
        apiService.sendOTPForCreatePassword(user_id, mobile, country_code).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                SignUpAfterOtpResponse signUpAfterOtpResponse = response.body();
                // getSuccess is turned into text and compared with "1.0", so a success value of 1
                // held as a double matches. A value of 0 (text "0.0") or a null body opens
                // nothing.
                if (signUpAfterOtpResponse != null && String.valueOf(signUpAfterOtpResponse.getSuccess()).equals("1.0")) {
                    signUpAfterOtpResponse.getResult();

                    // The OTP screen receives the number, country code, user id and user name,
                    // with the "create_password" source.
                    Intent intent = new Intent(mContext, ActivityVerifyOtp.class);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("country_code", country_code);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("from", "create_password");
                    startActivity(intent);
                }

                // Dismissing after the if block covers both the success and the rejected response.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }


    /**
     * Accepts only text of exactly 10 characters. On failure the layout shows the valid-value
     * error and false is returned; otherwise any earlier error is cleared and true is returned.
     */
    private boolean checkValidation() {

        if ((etMobile == null) || (etMobile.getText() == null) ||
                (etMobile.getText().toString().length() != 10)) {
            inputNumber.setErrorEnabled(true);
            inputNumber.setError(mContext.getResources().getString(R.string.tag_valid_value));
            return false;
        }
        inputNumber.setErrorEnabled(false);
        inputNumber.setError(null);
        return true;

    }

    /**
     * Attaches a watcher to etMobile that clears the layout's error once the field has content, so
     * an error shown by checkValidation goes away as soon as typing resumes.
     */
    private void mobileField() {

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Leading and trailing spaces are trimmed first, so a field holding only spaces
                // does not count as content here.
                if (Objects.requireNonNull(etMobile.getText()).toString().trim().length() > 0) {
                    inputNumber.setErrorEnabled(false);
                    inputNumber.setError(null);
                } else if (editable.toString().length() == 10) {
                    inputNumber.setErrorEnabled(false);
                    inputNumber.setError(null);
                }

            }
        });


    }

    /**
     * A single back press closes this screen without the two-press exit.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * The first call sets the flag and shows a hint; a second call within 2000 ms finishes the
     * screen and opens the device home screen in a new task. For example, presses at 0 ms and 1500
     * ms exit, while presses at 0 ms and 2500 ms only show the hint again.
     */
    public void doubleBackPress() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            return;
        }

        /*set the doubleBackToExitPressedOnce flag to true*/
        doubleBackToExitPressedOnce = true;

        /*show the toast*/
        Toast.makeText(this, getActivity("info_double_click_back"), Toast.LENGTH_SHORT).show();

        // after 2 second make the flag to false;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

}
