package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.VerifyOTPResponse;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The OTP step of sign-up (fromWhere "sign_up", from ActivityCreateAccountUsernamePassword and ActivitySignUp).
 * Extras: ContactNumber, Username, Password, Pin, UserID (and HashCode). After the OTP the backend sent to the
 * number of the unique id (Pin) is verified, the account gets its username and password (signupAfterOtp), the
 * person is logged in (logInUser) and the home screen opens. The public-test OTP (fromWhere
 * "public_assignments", from AdapterStudentsCornerRecent after attemptPublicTest sent the OTP; extras ContactNumber,
 * assignment_details, HashCode): verifyLoginOTP gives the guest's account, whose number and id are kept in prefs
 * (public_assignment_contact, client_user_id) for the next public test, and the test opens in ActivityHomeWorkAttempt.
 */
public class ActivityOTPVerification extends BaseActivity implements View.OnClickListener {

    Button button_verify_otp;
    TextView tv_resend, tv_otp_error, tv_contact_number;
    PinEntryEditText txtPinEntry;
    ProgressDialog progressDialog;
    CountDownTimer countDownTimer;
    ApiService apiService;
    String ContactNumber = "", Username = "", Password = "", Pin = "", UserID = "", fromWhere = "";
    String isAdmin = "false", isTeacher = "false", isParent = "false";
    Map assignment_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification);
        apiService = new RetroClient().getApiService(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ContactNumber = extras.getString("ContactNumber", "");
            Username = extras.getString("Username", "");
            Password = extras.getString("Password", "");
            Pin = extras.getString("Pin", "");
            UserID = extras.getString("UserID", "");
            fromWhere = extras.getString("fromWhere", "");
            assignment_details = (Map) extras.getSerializable("assignment_details");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        tv_otp_error = findViewById(R.id.tv_otp_error);
        tv_resend = findViewById(R.id.tv_resend);
        tv_resend.setOnClickListener(this);
        tv_contact_number = findViewById(R.id.tv_contact_number);
        tv_contact_number.setText("+91-" + ContactNumber);
        button_verify_otp = findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));
        ((TextView) findViewById(R.id.tv_enter_confirmation_code)).setText(getActivity("enter_confirmation_code"));
        ((TextView) findViewById(R.id.tv_confirmation_code_info)).setText(getActivity("info_confirmation_code"));
        txtPinEntry = findViewById(R.id.txt_pin_entry);

        SmsRetriever.getClient(this).startSmsRetriever();
        startResendTimer();
    }

    private void startResendTimer() {
        tv_resend.setTextColor(getResources().getColor(R.color.black));
        tv_resend.setAlpha((float) 0.54);
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_resend.setText(getActivity("resend_otp_in") + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1);
                tv_resend.setText(getActivity("resend"));
            }
        }.start();
    }

    // Puts the OTP delivered through the local "otp" broadcast into the PIN field
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("otp".equalsIgnoreCase(intent.getAction())) {
                txtPinEntry.setText(intent.getStringExtra("otp"));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_verify_otp) {
            tv_otp_error.setVisibility(View.INVISIBLE);
            String otp = txtPinEntry.getText().toString();
            if (txtPinEntry.length() != 4) {
                tv_otp_error.setText(getActivity("error_enter_otp"));
                tv_otp_error.setVisibility(View.VISIBLE);
            } else {
                progressDialog.setMessage(getActivity("verifying_otp"));
                progressDialog.show();
                if ("public_assignments".equals(fromWhere)) {
                    verifyPublicTestOTP(otp);
                } else {
                    verifyOTP(otp);
                }
            }
        } else if (v.getId() == R.id.tv_resend) {
            resendOTP();
        }
    }

    public void verifyOTP(String otp) {
        apiService.verifyOTP(ContactNumber, otp, UserID).enqueue(new Callback<VerifyOTPResponse>() {
            @Override
            public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {
                if (response.body() == null) {
                    progressDialog.dismiss();
                    Utility.showToast(ActivityOTPVerification.this, getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                Map<String, Object> res = response.body().getMsg();
                if (String.valueOf(res.get("verification_status_boolean")).equals("1.0")) {
                    countDownTimer.cancel();
                    signUp();
                } else {
                    String status = (String) res.get("verification_status");
                    if ("wrong otp entered".equalsIgnoreCase(status)) {
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    } else if ("otp expired".equalsIgnoreCase(status)) {
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    }
                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(ActivityOTPVerification.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** A public test's guest: the number verified, the test opens for the guest's account. */
    private void verifyPublicTestOTP(String otp) {
        apiService.verifyLoginOTP(ContactNumber, otp, getClientId()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                progressDialog.dismiss();
                Map<String, Object> result = response.body() == null ? null : response.body().getResult();
                String status = result == null ? null : (String) result.get("status");
                if (!"login successful".equals(status)) {
                    if ("wrong otp entered".equalsIgnoreCase(status)) {
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    } else if ("otp expired".equalsIgnoreCase(status)) {
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    } else {
                        tv_otp_error.setText(getResources().getString(R.string.generic_failure_msg));
                    }
                    tv_otp_error.setVisibility(View.VISIBLE);
                    return;
                }
                countDownTimer.cancel();
                String client_user_id = String.valueOf(((Map<String, Object>) result.get("user")).get("client_user_id"));
                getSharedPreferences("Mydata", MODE_PRIVATE).edit()
                        .putString("public_assignment_contact", ContactNumber)
                        .putString("client_user_id", client_user_id)
                        .apply();
                Intent i = new Intent(ActivityOTPVerification.this, ActivityHomeWorkAttempt.class);
                i.putExtra("assignment_details", (Serializable) assignment_details);
                i.putExtra("fromWhere", "public_assignments");
                i.putExtra("client_user_id", client_user_id);
                i.putExtra("test_id", assignment_details.get("test_id").toString());
                i.putExtra("test_type", assignment_details.get("test_type").toString());
                i.putExtra("language_type", assignment_details.get("language_type").toString());
                startActivity(i);
                finish();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(ActivityOTPVerification.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** The verified person gets the chosen username and password. */
    private void signUp() {
        progressDialog.setMessage(getActivity("signing_up"));
        apiService.signupAfterOtp(Username, Password, UserID).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                Map<String, Object> result = response.body() == null ? null : response.body().getResult();
                String status = result == null ? null : (String) result.get("status");
                if ("signup successful".equals(status)) {
                    signIn();
                } else {
                    progressDialog.dismiss();
                    showDialog(status == null ? getResources().getString(R.string.generic_failure_msg) : status);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Utility.showToast(ActivityOTPVerification.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** Logs in with the new username and password and stores the session as ActivityCreatePassword does. */
    private void signIn() {
        progressDialog.setMessage(getActivity("signing_in"));
        final String dev_or_pro = getProductionOrDevelopment();
        apiService.logInUser(Username, Password, getClientId()).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    showDialog(getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                Map<String, Object> resultResp = response.body().getResult();
                String status = (String) resultResp.get("status");
                if (!"login successful".equals(status)) {
                    showDialog(status);
                    return;
                }
                String token = (String) resultResp.get("token");
                Map<String, Object> usersResp = (Map<String, Object>) resultResp.get("user");
                ArrayList role_array = (ArrayList) usersResp.get("role_array");
                for (int i = 0; i < role_array.size(); i++) {
                    String role = String.valueOf(role_array.get(i));
                    if (role.equals("4.0")) isAdmin = "true";
                    if (role.equals("2.0")) isParent = "true";
                    if (role.equals("3.0")) isTeacher = "true";
                }
                Double client_user_id = (Double) usersResp.get("client_user_id");
                Double client_client_id = (Double) usersResp.get("client_client_id");

                SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
                editor.putString("LoggedIn", "true");
                editor.putString("role_role_id", isAdmin.equalsIgnoreCase("true") ? "4.0" : String.valueOf(role_array.get(0)));
                editor.putString("username", Username);
                editor.putString("isAdmin", isAdmin);
                editor.putString("isTeacher", isTeacher);
                editor.putString("isParent", isParent);
                editor.putString("client_user_id", String.valueOf(client_user_id));
                editor.putString("client_client_id", String.valueOf(client_client_id));
                editor.putString("production_or_development", dev_or_pro);
                editor.putString("user_id", String.valueOf(usersResp.get("user_id")));
                editor.putString("first_name", String.valueOf(usersResp.get("first_name")));
                editor.putString("last_name", String.valueOf(usersResp.get("last_name")));
                editor.putString("contact", String.valueOf(usersResp.get("contact")));
                editor.putString("country_code", String.valueOf(usersResp.get("country_code")));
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
                editor.putString("user_user_id", String.valueOf(usersResp.get("user_user_id")));
                editor.putString("pin", String.valueOf(usersResp.get("pin")));
                editor.putString("white_list_id", String.valueOf(usersResp.get("white_list_id")));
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
                Intent intent = new Intent(ActivityOTPVerification.this, ActivityIntroduction.class);
                intent.putExtra("fromWhere", "create_password");
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /** Asks the backend for a new OTP on the number of the unique id, as the sign-up screens do. */
    public void resendOTP() {
        tv_otp_error.setVisibility(View.INVISIBLE);
        if (!tv_resend.getText().toString().equals(getActivity("resend"))) return;
        progressDialog.setMessage(getActivity("resending_otp"));
        progressDialog.show();
        if ("public_assignments".equals(fromWhere)) {
            // the public test's OTP is sent again by asking for the test again, as AdapterStudentsCornerRecent does
            apiService.attemptPublicTest(getClientId(), ContactNumber, assignment_details.get("test_id").toString()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    progressDialog.dismiss();
                    if (response.body() != null && response.body().getSuccess() == 1) {
                        Toast.makeText(ActivityOTPVerification.this, "OTP sent", Toast.LENGTH_SHORT).show();
                        startResendTimer();
                    }
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                }
            });
            return;
        }
        String hashCode = new AppSignatureHelper(this).getAppSignatures().get(0);
        apiService.signupByPin(Pin, getClientId(), hashCode).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                progressDialog.dismiss();
                if (response.body() == null) {
                    showDialog(getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                Map result = response.body().getResult();
                if ("sending successful".equals(result.get("status"))) {
                    Toast.makeText(ActivityOTPVerification.this, "OTP sent", Toast.LENGTH_SHORT).show();
                    startResendTimer();
                } else {
                    showDialog((String) result.get("status"));
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    public void showDialog(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        LinearLayout ll = new LinearLayout(this);
        tv.setText(Message);
        tv.setTextSize(17);
        tv.setPadding(60, 40, 60, 0);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.addView(tv);
        builder.setView(ll);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
