package com.gardanex.ingenium.yourcoaching.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.LoginNumberResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyotp.VerifyOtpResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.verifyresponse.VerifyResponse;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The OTP step of the login flow. Extras: mobile, country_code, from ("login", "create_password" or
 * "forgot_password"); user_id and user_name for the password ones; first_name, last_name, mail_id and
 * profile_image when a new number comes from ActivityCreateUserProfile (it is then logged in); a new number from
 * ActivityLoginByNumber goes on to the support chat.
 */
public class ActivityVerifyOtp extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private EditText et_otp;
    private String mobile = "", country_code = "", from = "", user_id = "", user_name = "",
            first_name = "", last_name = "", mail_id = "", profile_image = "";
    String isAdmin = "false", isTeacher = "false", isParent = "false";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        mContext = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("mobile", "");
            country_code = extras.getString("country_code", "");
            from = extras.getString("from", "");
            user_id = extras.getString("user_id", "");
            user_name = extras.getString("user_name", "");
            first_name = extras.getString("first_name", "");
            last_name = extras.getString("last_name", "");
            mail_id = extras.getString("mail_id", "");
            profile_image = extras.getString("profile_image", "");
        }

        et_otp = findViewById(R.id.et_otp);
        TextView tv_verify = findViewById(R.id.tv_verify);
        TextView tv_resend = findViewById(R.id.tv_resend);

        ((TextView) findViewById(R.id.tvSubHead)).setText(getActivity("enter_confirmation_code"));
        ((TextView) findViewById(R.id.tv_info_confirmation_code)).setText(getActivity("info_confirmation_code") + " +" + country_code + " " + mobile);
        et_otp.setHint(getActivity("enter_confirmation_code"));
        tv_verify.setText(getActivity("verify"));
        tv_resend.setText(getActivity("resend"));
        ((TextView) findViewById(R.id.tv_powered_by)).setText(getActivity("powered_by"));

        tv_verify.setOnClickListener(this);
        tv_resend.setOnClickListener(this);
        Utility.showSoftKeyboard(mContext, et_otp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify) {
            String otp = et_otp.getText().toString().trim();
            if (TextUtils.isEmpty(otp)) {
                et_otp.setError(getActivity("error_enter_otp"));
            } else if (!Utility.isNetworkConnectedSimple(mContext)) {
                Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
            } else if (from.equalsIgnoreCase("login")) {
                verifyLoginOtp(otp);
            } else {
                verifyPasswordOtp(otp);
            }
        } else if (v.getId() == R.id.tv_resend) {
            resendOtp();
        }
    }

    private void verifyLoginOtp(String otp) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("verifying_otp"));
        progressDialog.show();

        ApiService apiService = new RetroClient().getApiService(mContext);
        Call<VerifyOtpResponse> call;
        if (!TextUtils.isEmpty(first_name)) {
            call = apiService.verifyOtpWithNumberLatest(mobile, country_code, getClientId(), otp, first_name, last_name, profile_image, mail_id);
        } else {
            call = apiService.verifyOtpWithNumber(mobile, country_code, getClientId(), otp);
        }
        call.enqueue(new Callback<VerifyOtpResponse>() {
            @Override
            public void onResponse(Call<VerifyOtpResponse> call, Response<VerifyOtpResponse> response) {
                progressDialog.dismiss();
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                Map<String, Object> resultResp = response.body().getResult();
                String status = (String) resultResp.get("status");
                if ("login successful".equals(status) && TextUtils.isEmpty(first_name)) {
                    openSupportChat((Map<String, Object>) resultResp.get("user"));
                } else if ("login successful".equals(status)) {
                    saveSession((String) resultResp.get("token"), (Map<String, Object>) resultResp.get("user"));
                } else {
                    showOtpError(status);
                }
            }

            @Override
            public void onFailure(Call<VerifyOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void verifyPasswordOtp(String otp) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("verifying_otp"));
        progressDialog.show();

        new RetroClient().getApiService(mContext).verifyOTPOld(mobile, country_code, otp, user_id).enqueue(new Callback<VerifyResponse>() {
            @Override
            public void onResponse(Call<VerifyResponse> call, Response<VerifyResponse> response) {
                progressDialog.dismiss();
                if (response.body() == null || response.body().getMsg() == null) {
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                Map<String, Object> res = response.body().getMsg();
                if (String.valueOf(res.get("verification_status_boolean")).equals("1.0")) {
                    Intent intent = new Intent(mContext, ActivityCreatePassword.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("userName", user_name);
                    // a new user creates a password (pending); a forgotten one is reset (no status)
                    intent.putExtra("userStatus", from.equalsIgnoreCase("create_password") ? "pending" : "");
                    intent.putExtra("from", from);
                    startActivity(intent);
                    finish();
                } else {
                    showOtpError((String) res.get("verification_status"));
                }
            }

            @Override
            public void onFailure(Call<VerifyResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void showOtpError(String status) {
        et_otp.requestFocus();
        if ("wrong otp entered".equalsIgnoreCase(status)) {
            et_otp.setError(getActivity("error_wrong_otp"));
        } else if ("otp expired".equalsIgnoreCase(status)) {
            et_otp.setError(getActivity("error_otp_expired"));
        } else {
            Utility.showToast(mContext, status);
        }
    }

    private void resendOtp() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("resending_otp"));
        progressDialog.show();

        ApiService apiService = new RetroClient().getApiService(mContext);
        if (from.equalsIgnoreCase("login")) {
            apiService.resendOtp(mobile, country_code, mail_id, getClientId()).enqueue(new Callback<LoginNumberResponse>() {
                @Override
                public void onResponse(Call<LoginNumberResponse> call, Response<LoginNumberResponse> response) {
                    progressDialog.dismiss();
                    if (!response.isSuccessful()) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<LoginNumberResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            apiService.sendOTPForCreatePassword(user_id, mobile, country_code).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() == null || !String.valueOf(response.body().getSuccess()).equals("1.0")) {
                        Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        }
    }

    /**
     * A number that was no user (ActivityLoginByNumber's new-number path, the guest's admission desk): the person verified goes on
     * to the support chat (ActivityChat's extras); the admission form it opens reads their id from prefs, where the public test's
     * guest keeps it too (ActivityOTPVerification).
     */
    private void openSupportChat(Map<String, Object> user) {
        getSharedPreferences("Mydata", MODE_PRIVATE).edit().putString("client_user_id", String.valueOf(user.get("client_user_id"))).apply();
        Intent intent = new Intent(mContext, ActivityChat.class);
        intent.putExtra("user_id", ((Double) user.get("user_id")).intValue());
        intent.putExtra("mobile", mobile);
        intent.putExtra("country_code", country_code);
        intent.putExtra("client_user_id", ((Double) user.get("client_user_id")).intValue());
        intent.putExtra("user_status", "visitor");
        startActivity(intent);
        finish();
    }

    /** Stores the session as ActivityCreatePassword does after logInUser, then opens the home screen. */
    private void saveSession(String token, Map<String, Object> usersResp) {
        ArrayList role_array = (ArrayList) usersResp.get("role_array");
        Double client_user_id = (Double) usersResp.get("client_user_id");
        Double client_client_id = (Double) usersResp.get("client_client_id");
        Double user_id = (Double) usersResp.get("user_id");
        for (int i = 0; i < role_array.size(); i++) {
            String role = String.valueOf(role_array.get(i));
            if (role.equals("4.0"))
                isAdmin = "true";

            if (role.equals("2.0"))
                isParent = "true";

            if (role.equals("3.0"))
                isTeacher = "true";
        }
        String country_code = (String) usersResp.get("country_code");
        Double pin = (Double) usersResp.get("pin");
        Double user_user_id = (Double) usersResp.get("user_user_id");
        Double white_list_id = (Double) usersResp.get("white_list_id");

        SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
        editor.putString("LoggedIn", "true");
        if (isAdmin.equalsIgnoreCase("true")) {
            editor.putString("role_role_id", "4.0");
        } else {
            editor.putString("role_role_id", String.valueOf(role_array.get(0)));
        }

        editor.putString("username", (String) usersResp.get("username"));
        editor.putString("isAdmin", isAdmin);
        editor.putString("isTeacher", isTeacher);
        editor.putString("isParent", isParent);
        editor.putString("client_user_id", String.valueOf(client_user_id));
        editor.putString("client_client_id", String.valueOf(client_client_id));
        editor.putString("production_or_development", getProductionOrDevelopment());
        editor.putString("user_id", String.valueOf(user_id));
        editor.putString("first_name", String.valueOf(usersResp.get("first_name")));
        editor.putString("last_name", String.valueOf(usersResp.get("last_name")));
        editor.putString("contact", String.valueOf(usersResp.get("contact")));
        editor.putString("country_code", String.valueOf(country_code));
        editor.putString("profile_image", String.valueOf(usersResp.get("profile_image")));
        editor.putString("thumb_image", String.valueOf(usersResp.get("thumb_image")));
        editor.putString("gender", (String) usersResp.get("gender"));
        editor.putString("birthdate", (String) usersResp.get("birthday"));
        editor.putString("email", (String) usersResp.get("email"));
        editor.putString("address", (String) usersResp.get("address"));
        editor.putString("token", token);
        editor.putString("parent_name", (String) usersResp.get("parent_name"));
        editor.putString("parent_contact", (String) usersResp.get("parent_contact"));
        editor.putString("parent_country_code", String.valueOf(usersResp.get("parent_country_code")));
        editor.putString("user_user_id", String.valueOf(user_user_id));
        editor.putString("pin", String.valueOf(pin));
        editor.putString("white_list_id", String.valueOf(white_list_id));
        editor.apply();

        String firstRole = String.valueOf(role_array.get(0));
        if (firstRole.equals("1.0")) {
            Utility.subscribeStudentForNotifications(getApplicationContext());
        } else if (firstRole.equals("2.0")) {
            Utility.subscribeParentForNotifications(getApplicationContext());
        } else if (firstRole.equals("3.0")) {
            Utility.subscribeTeacherForNotifications(getApplicationContext());
        } else if (firstRole.equals("4.0")) {
            Utility.subscribeAdminForNotifications(getApplicationContext());
        }

        finish();
        if (ActivityWelcomePage.fa != null) {
            ActivityWelcomePage.fa.finish();
        }
        if (ActivityCreateUserProfile.fa != null) {
            ActivityCreateUserProfile.fa.finish();
        }
        Intent intent = new Intent(ActivityVerifyOtp.this, ActivityIntroduction.class);
        intent.putExtra("fromWhere", "");
        startActivity(intent);
    }
}
