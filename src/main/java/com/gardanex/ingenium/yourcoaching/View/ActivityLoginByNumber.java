/*
 * Signs a user in by phone number. The number is entered in an international phone-input widget
 * and its length is checked. The national number, country code and a client id are then posted to
 * the backend, and the reply decides the next screen: several accounts go to a user chooser, one
 * account goes to password creation, and an unknown number goes to OTP verification. On start the
 * current root URL is saved in the "Mydata" preferences. When the package name matches the
 * compared literal, a panel is shown for switching the backend URL and the client id. Leaving by
 * back needs two presses within two seconds.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.Objects;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityLoginByNumber extends BaseActivity {

    /**
     * The activity itself, set in onCreate. Callbacks use it for resources and toasts.
     */
    private Context mContext;
    IntlPhoneInput phoneInputView;
    /**
     * The edit text inside phoneInputView. onClick validates its length before any request is
     * made.
     */
    EditText et;
    /**
     * A separate number field with its own error display in inputNumber. mobileField and
     * checkValidation work on it, while the login request reads phoneInputView.
     */
    private TextInputEditText etMobile;
    private AppCompatImageView ivNext;
    private TextInputLayout inputNumber;
    /**
     * Stays true for two seconds after a first back press. A second press inside that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_number);
        mContext = this;
        phoneInputView = findViewById(R.id.et_contact_number);

        // Sets the country that the widget preselects while no number has been entered.
        phoneInputView.setEmptyDefault("IN");

        //  get reference to editText, which is inside of a phone_intl_input_view.xml
        et = phoneInputView.findViewById(R.id.intl_phone_edit__phone);
        // Clearing the inner background lets the drawable on the whole widget act as the only
        // field border.
        et.setBackground(null);

        //  set drawable as background to the whole `phone_intl_input_view`
        phoneInputView.setBackground(getResources().getDrawable(R.drawable.edit_text_background_with_hint));


        et.setFocusable(true);
        et.setEnabled(true);

        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);

        float density = mContext.getResources().getDisplayMetrics().density;

        // getRootUrl comes from BaseActivity. Saving it here keeps preferences in step with the
        // backend in use before the switch is ever touched.
        String url = getRootUrl();
        SharedPreferences.Editor editor = getSharedPreferences("Mydata", 0).edit();
        editor.putString("root_url", url);
        editor.apply();

        etMobile = findViewById(R.id.etMobile);
        inputNumber = (TextInputLayout) findViewById(R.id.inputNumber);

        ivNext = findViewById(R.id.ivNext);
        ivNext.setOnClickListener((view) -> {
            onClick(view);
        });

        // Must run after etMobile, inputNumber and ivNext are found, because the watcher uses all
        // three.
        mobileField();

        if (getPackageName().equalsIgnoreCase("com.gardanex.ingenium.yourcoaching")) {
            setMultipurposeClientConfiguration();
        }

    }

    /**
     * Reveals the configuration panel. Nothing changes until the switch is toggled or the client
     * id field is edited. Each change goes both to the BaseActivity setters and to the "Mydata"
     * preferences.
     */
    public void setMultipurposeClientConfiguration(){
        LinearLayout ll_client_configuration = findViewById(R.id.ll_client_configuration);
        ll_client_configuration.setVisibility(View.VISIBLE);

        SwitchCompat switch_production_development = findViewById(R.id.switch_production_development);

        switch_production_development.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked selects the production URL, unchecked the development one. Both root_url
                // and the mode label are updated, so later screens that read preferences follow
                // the choice.
                if(isChecked){
                    setRootUrl("https://production.coaching.example/");
                    setProductionOrDevelopment("Production");

                    SharedPreferences.Editor editor = getSharedPreferences("Mydata", 0).edit();
                    editor.putString("root_url", "https://production.coaching.example/");
                    editor.putString("root_url_multipurpose", "https://production.coaching.example/");
                    editor.putString("production_or_development_multipurpose", "Production");
                    editor.apply();

                }else{
                    setProductionOrDevelopment("Development");
                    setRootUrl("https://development.coaching.example/");

                    SharedPreferences.Editor editor = getSharedPreferences("Mydata", 0).edit();
                    editor.putString("root_url", "https://development.coaching.example/");
                    editor.putString("root_url_multipurpose", "https://production.coaching.example/");
                    editor.putString("production_or_development_multipurpose", "Development");
                    editor.apply();
                }

            }
        });

        EditText et_client_id = findViewById(R.id.et_client_id);
        et_client_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including each keystroke, and stores the whole current
                // text as the client id.
                setClientId(editable.toString());

                SharedPreferences.Editor editor = getSharedPreferences("Mydata", 0).edit();
                editor.putString("client_id_multipurpose", editable.toString());
                editor.apply();
            }
        });


    }


    /**
     * The inner text length must be 7 to 19 characters. For example, 6 characters shows the error,
     * while 10 continues to reading the parsed number and country code. Only then is the request
     * sent.
     */
    private void onClick(View v) {
        int count = et.length();
        if (v.getId() == R.id.ivNext) {
            if (count <= 6 || count > 19) {
                et.setError("Enter Valid Values");
            } else {
                String number = String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber());
                String code = String.valueOf(phoneInputView.getPhoneNumber().getCountryCode());
                if (TextUtils.isEmpty(number) || TextUtils.isEmpty(code)) {
                    et.setError("Enter Valid Values");
                } else {
                    callApi();
                }
            }
        }
    }

    /* for login with verify api*/
    private void callApi() {
        // Without a connection, only a toast is shown and no client is built.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService apiService = new RetroClient().getApiService(ActivityLoginByNumber.this);
            String client_id = getClientId();
            Log.e("client_client_id",client_id);

            // The national number and country code are sent as decimal strings with the client id.
            // Retrofit delivers the callbacks on the main thread, so they can start activities
            // directly.
            apiService.loginWithNumber(Long.toString(phoneInputView.getPhoneNumber().getNationalNumber()), Integer.toString(phoneInputView.getPhoneNumber().getCountryCode()), client_id).enqueue(new Callback<LoginNumberResponse>() {
                @Override
                public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {

                    // A non-success status or an empty body counts as no data.
                    if (response.isSuccessful() && response.body() != null) {

                        LoginNumberResponse loginResponse = response.body();
                        if (loginResponse.getResult().getIsUser()) {
                            // With more than one linked account, the whole list goes to
                            // ActivitySelectUser together with the number and code, so the chooser
                            // can continue the flow.
                            if (loginResponse.getResult().getUserInfo().size() > 1) {
                                Intent intent = new Intent(ActivityLoginByNumber.this, ActivitySelectUser.class);
                                intent.putParcelableArrayListExtra("userList", loginResponse.getResult().getUserInfo());
                                intent.putExtra("mobile", String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber()));
                                intent.putExtra("country_code", String.valueOf(phoneInputView.getPhoneNumber().getCountryCode()));
                                startActivity(intent);
                            } else {
                                // Otherwise the first account's id, name and status go to password
                                // creation, tagged with from = verify_user.
                                Intent intent = new Intent(ActivityLoginByNumber.this, ActivityCreatePassword.class);
                                intent.putExtra("user_id", String.valueOf(loginResponse.getResult().getUserInfo().get(0).getUserId()));
                                intent.putExtra("userName", loginResponse.getResult().getUserInfo().get(0).getUsername());
                                intent.putExtra("userStatus", loginResponse.getResult().getUserInfo().get(0).getUserStatus());
                                intent.putExtra("from", "verify_user");
                                startActivity(intent);
                            }
                            // Only registered users close this screen. The OTP path keeps it on
                            // the back stack, so the user can return and change the number.
                            finish();
                        } else {
                            Intent intent = new Intent(ActivityLoginByNumber.this, ActivityVerifyOtp.class);
                            intent.putExtra("mobile", String.valueOf(phoneInputView.getPhoneNumber().getNationalNumber()));
                            intent.putExtra("country_code", String.valueOf(phoneInputView.getPhoneNumber().getCountryCode()));
                            intent.putExtra("from", "login");
                            startActivity(intent);
                        }
                    } else {
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<LoginNumberResponse> call, Throwable t) {
                    // Network or conversion errors end here with the generic failure message.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }


    /**
     * Accepts exactly 10 characters and clears the error. For example, a 9-character entry shows
     * tag_valid_value under inputNumber and returns false.
     */
    private boolean checkValidation() {
        if (etMobile != null && etMobile.getText() != null && etMobile.getText().toString().length() == 10) {
            inputNumber.setErrorEnabled(false);
            inputNumber.setError(null);
            return true;
        } else {
            inputNumber.setErrorEnabled(true);
            inputNumber.setError(mContext.getResources().getString(R.string.tag_valid_value));
            return false;
        }
    }


    private void mobileField() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                // Any edit in etMobile gives the next icon the primary tint and the blue stroke
                // background.
                ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the error as soon as the field holds non-blank text.
                if (Objects.requireNonNull(etMobile.getText()).toString().trim().length() > 0) {
                    inputNumber.setErrorEnabled(false);
                    inputNumber.setError(null);
                } else {
                    if (s.toString().length() == 10) {
                        inputNumber.setErrorEnabled(false);
                        inputNumber.setError(null);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        doubleBackPress();
    }

    /**
     * The first press sets the flag, shows a toast and schedules a reset after 2000 ms. A second
     * press within that window finishes this activity and opens the home screen in a new task. For
     * example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only arm the flag
     * again.
     */
    public void doubleBackPress() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

            finish();
            Intent a = new Intent(Intent.ACTION_MAIN);
            a.addCategory(Intent.CATEGORY_HOME);
            a.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(a);
            return;
        }
        this.doubleBackToExitPressedOnce = true;

        Toast.makeText(this, getActivity("info_double_click_back"), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Runs on the main thread through the Handler, so the flag is not reset while a
                // back press is being handled.
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
