/*
 * Runs the password screen used for first-time sign-up, normal login and password reset. onCreate
 * reads the user id, name, status and entry point from the intent and chooses one of three modes.
 * A Next tap then sends the typed password to that mode's server call: create mode signs up and
 * then signs in, reset mode changes the password and then signs in, and every other case signs in
 * directly. The fields user_id, userName, userStatus and forgotPassword carry the mode from
 * onCreate to the click handler, and the text watcher keeps userPassword current. A successful
 * sign-in saves the profile to the "Mydata" preferences, subscribes to notifications, posts a
 * login alert and opens ActivityIntroduction.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityWelcomePage;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.changepassword.ChangePasswordResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view fields below are filled by ButterKnife.bind in onCreate and stay null until then.
 */
public class ActivityCreatePassword extends BaseActivity {

    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;
    @BindView(R.id.etPassword)
    TextInputEditText etPassword;
    @BindView(R.id.inputPassword)
    TextInputLayout inputPassword;
    @BindView(R.id.ivNext)
    AppCompatTextView ivNext;
    @BindView(R.id.tv_powered_by)
    AppCompatTextView tvPoweredBy;
    @BindView(R.id.tvForgotPassword)
    AppCompatTextView tvForgotPassword;
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;

    /**
     * Set in onCreate and used by the network callbacks, which run after onCreate has returned.
     */
    private Context mContext;
    /**
     * userPassword is never read from etPassword directly; the text watcher copies each edit into
     * it, and every server call reads this copy.
     */
    private String user_id = "0", userName = "", userStatus = "",
            userPassword = "", from="";
    /**
     * Role flags held as the strings "true"/"false" because they are written to preferences as
     * text. Only sign-in sets them, and it only ever sets them to "true", so a flag stays set for
     * the life of this activity.
     */
    String isAdmin = "false", isTeacher = "false", isParent = "false";
    /**
     * True only in reset mode. onViewClicked clears it after the first submission.
     */
    private boolean forgotPassword = false;
    /**
     * Shared by callForgotPasswordApi, signupPassword and signIn. Each one replaces it with a new
     * dialog, so the field always points at the most recent one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_password2);
        // Must run before any view field is used, including the keyboard call just below.
        ButterKnife.bind(this);

        mContext = this;

        Utility.showSoftKeyboard(this, etPassword);

        // Both branches read the same three keys. With no extras at all, from and userStatus keep
        // their empty-string defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
            if (from.equalsIgnoreCase("verify_user")) {
                user_id = extras.getString("user_id");
                userName = extras.getString("userName");
                userStatus = extras.getString("userStatus");
            } else {
                user_id = extras.getString("user_id");
                userName = extras.getString("userName");
                userStatus = extras.getString("userStatus");
            }
        }

        inputPassword.setPasswordVisibilityToggleTintList(AppCompatResources.getColorStateList(mContext, R.color.light_grey));
        inputPassword.setHint(getActivity("password"));
        ivNext.setText(getActivity("next"));
        tvForgotPassword.setText(getActivity("forget_password"));
        tvPoweredBy.setText(getActivity("powered_by"));

        // Picks the mode. For example, from="forgot_password" with userStatus "" gives reset mode
        // and hides the forgot link, "pending" gives create mode, and "active" gives enter mode
        // with the link shown. Any other status leaves the subheading unchanged and forgotPassword
        // false, so Next falls through to signIn.
        if (from.equalsIgnoreCase("forgot_password") && userStatus.equalsIgnoreCase("")) {
            tvSubHead.setText(getActivity("reset_password"));
            tvForgotPassword.setVisibility(View.GONE);
            forgotPassword = true;
        } else {
            if (userStatus.equalsIgnoreCase("pending")) {
                tvSubHead.setText(getActivity("create_password"));
                tvForgotPassword.setVisibility(View.GONE);
                forgotPassword = false;
            } else if (userStatus.equalsIgnoreCase("active")) {
                tvSubHead.setText(getActivity("enter_password"));
                tvForgotPassword.setVisibility(View.VISIBLE);
                forgotPassword = false;
            }
        }

        // Registers the watcher that userPassword depends on; Next reads that field rather than
        // etPassword.
        setPasswordField();

    }

    private void setPasswordField() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                // Clears any error left by an empty or wrong-password submission as soon as the
                // text changes.
                inputPassword.setError(null);
                inputPassword.setErrorEnabled(false);
                userPassword = s.toString();
            }
        });
    }

    /**
     * Routes both clickable views, which the binding class wires through debounced listeners.
     */
    @OnClick({R.id.ivNext, R.id.tvForgotPassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                // An empty password makes no call and only flags the field as required.
                if (!TextUtils.isEmpty(userPassword)) {
                    // Reset mode needs both the flag and an empty status. Otherwise "pending" goes
                    // to sign-up, and everything else, including "active" and unknown statuses,
                    // goes to sign-in.
                    if (forgotPassword && userStatus.equalsIgnoreCase("")) {
                        passwordChangeLoginApi();
                    } else {
                        if (userStatus.equalsIgnoreCase("pending")) {
                            signupPassword();
                        } else {
                            signIn(userName, userPassword);
                        }
                    }
                    // Cleared right after dispatch. A second Next tap in reset mode therefore
                    // reaches signIn, because an empty status is not "pending".
                    forgotPassword = false;
                } else {
                    inputPassword.requestFocus();
                    inputPassword.setErrorEnabled(true);
                    etPassword.setError(getActivity("error_required"));
                }
                break;
            case R.id.tvForgotPassword:
                callForgotPasswordApi();
                break;
        }
    }

    private void callForgotPasswordApi() {
        // Non-cancellable, so the user waits until either callback dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("sending_otp"));
        progressDialog.show();

        AppSignatureHelper appSignatureHelper = new AppSignatureHelper(mContext);
        ArrayList<String> appSignatures = appSignatureHelper.getAppSignatures();
        // The first app signature returned by AppSignatureHelper is sent with the request as key.
        String key = appSignatures.get(0);

        RetroClient retroClient = new RetroClient();
        ApiService service = retroClient.getApiService(mContext);
        Call<SignUpAfterOtpResponse> call = service.forgotPassword(userName, key);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A missing body just ends the wait with no message shown.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    return;
                }
                Map<String, Object> resultResp = response.body().getResult();

                String status = (String) resultResp.get("status");

                // Only this exact status opens the OTP screen. Any other status closes the dialog
                // and leaves the user here.
                if (status.equals("sending successful")) {
                    String contact = (String) resultResp.get("contact");
                    String country_code = (String) resultResp.get("country_code");
                    // Read as Double, so String.valueOf turns an id of 57 into "57.0" in the
                    // extra. This local shadows the user_id field.
                    Double user_id = (Double) resultResp.get("user_id");

                    Intent intent = new Intent(mContext, ActivityVerifyOtp.class);
                    intent.putExtra("mobile", contact);
                    intent.putExtra("country_code", country_code);
                    intent.putExtra("user_id", String.valueOf(user_id));
                    intent.putExtra("user_name", userName);
                    // Tags the OTP flow with "forgot_password", the value onCreate checks to enter
                    // reset mode.
                    intent.putExtra("from", "forgot_password");
                    startActivity(intent);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });

    }

    /**
     * Registers a pending user by sending the typed password with the name and id from the intent.
     * On success it signs in with the same credentials.
     */
    private void signupPassword() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Signing Up...");
        progressDialog.show();

        RetroClient retroClient = new RetroClient();
        ApiService service = retroClient.getApiService(this);
        Call<SignUpAfterOtpResponse> call = service.signupAfterOtp(userName, userPassword, user_id);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A missing body and a body without a result map are handled the same way: the
                // dialog closes silently.
                Map<String, Object> resultResp = null;

                if (response.body()!=null) {
                    resultResp = response.body().getResult();
                }
                if (resultResp == null) {
                    progressDialog.dismiss();
                    return;
                }
                String status = (String) resultResp.get("status");
                Map<String, Object> usersResp = (Map<String, Object>) resultResp.get("user");

                // The dialog is dismissed before signIn, because signIn overwrites the
                // progressDialog field with its own dialog.
                if (status.equals("signup successful")) {
                    progressDialog.dismiss();
                    signIn(userName, userPassword);
                    return;
                } else { // If the response is not SUCCESS then show the message
                    // Any other status is the server's own text, shown unchanged in a dialog.
                    showDialog(status);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }

        });

    }

    /**
     * Logs in with the given credentials plus the client id from getClientId. On "login
     * successful" it saves the profile, subscribes to the matching notification topic, posts the
     * login alert, and replaces this screen and earlier onboarding screens with
     * ActivityIntroduction.
     */
    public void signIn(final String Username, String Password) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getActivity("signing_in"));
        progressDialog.show();

        RetroClient retroClient = new RetroClient();
        ApiService service = retroClient.getApiService(this);
        String clientId = getClientId();
        // Read before the request, so the same value goes to preferences here and to
        // sendLoginNotification later.
        String dev_or_pro = getProductionOrDevelopment();
        Call<SignUpAfterOtpResponse> call = service.logInUser(Username, Password, clientId);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {

            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // With a null body nothing is shown, but the dialog is still dismissed below.
                if (response.body() != null) {
                    Map<String, Object> resultResp = response.body().getResult();

                    String status = (String) resultResp.get("status");
                    String token = (String) resultResp.get("token");
                    Map<String, Object> usersResp = (Map<String, Object>) resultResp.get("user");

                    if (status.equals("login successful")) {

                        // Role ids arrive as Doubles, so each compares as text such as "4.0".
                        // Example: roles [2, 4] set isParent and isAdmin.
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
                        String first_name = (String) usersResp.get("first_name");
                        String last_name = (String) usersResp.get("last_name");
                        String contact = (String) usersResp.get("contact");
                        String country_code = (String) usersResp.get("country_code");
                        String profile_image = (String) usersResp.get("profile_image");
                        String thumb_image = (String) usersResp.get("thumb_image");
                        String gender = (String) usersResp.get("gender");
                        String birthday = (String) usersResp.get("birthday");
                        String email = (String) usersResp.get("email");
                        String address = (String) usersResp.get("address");
                        String parent_name = (String) usersResp.get("parent_name");
                        String parent_contact = (String) usersResp.get("parent_contact");
                        String parent_country_code = (String) usersResp.get("parent_country_code");
                        Double pin = (Double) usersResp.get("pin");
                        Double user_user_id = (Double) usersResp.get("user_user_id");
                        Double white_list_id = (Double) usersResp.get("white_list_id");

                        SharedPreferences.Editor editor = getSharedPreferences("Mydata", MODE_PRIVATE).edit();
                        editor.putString("LoggedIn", "true");
                        // Admins always get role_role_id "4.0". Otherwise the first role is used.
                        // With roles [2, 4] the stored value is "4.0".
                        if (isAdmin.equalsIgnoreCase("true")) {
                            editor.putString("role_role_id", "4.0");
                        } else {
                            editor.putString("role_role_id", String.valueOf(role_array.get(0)));
                        }

                        editor.putString("username", Username);
                        editor.putString("isAdmin", isAdmin);
                        editor.putString("isTeacher", isTeacher);
                        editor.putString("isParent", isParent);
                        editor.putString("client_user_id", String.valueOf(client_user_id));
                        editor.putString("client_client_id", String.valueOf(client_client_id));
                        editor.putString("production_or_development", dev_or_pro);
                        editor.putString("user_id", String.valueOf(user_id));
                        // Values passed through String.valueOf are saved as the text "null" when
                        // the key is absent. Values stored as-is, such as gender and email, stay
                        // null.
                        editor.putString("first_name", String.valueOf(first_name));
                        editor.putString("last_name", String.valueOf(last_name));
                        editor.putString("contact", String.valueOf(contact));
                        editor.putString("country_code", String.valueOf(country_code));
                        editor.putString("profile_image", String.valueOf(profile_image));
                        editor.putString("thumb_image", String.valueOf(thumb_image));
                        editor.putString("gender", gender);
                        editor.putString("birthdate", birthday);
                        editor.putString("email", email);
                        editor.putString("address", address);
                        editor.putString("token", token);
                        editor.putString("parent_name", parent_name);
                        editor.putString("parent_contact", parent_contact);
                        editor.putString("parent_country_code", String.valueOf(parent_country_code));
                        editor.putString("user_user_id", String.valueOf(user_user_id));
                        editor.putString("pin", String.valueOf(pin));
                        editor.putString("white_list_id", String.valueOf(white_list_id));
                        // apply writes asynchronously, but the in-memory preferences already hold
                        // these values for the next activity.
                        editor.apply();

                        // Notification topic subscription follows the first role only, not the
                        // admin override. With roles [2, 4] the user subscribes as a parent.
                        String firstRole =  String.valueOf(role_array.get(0));

                        if(firstRole.equals("1.0")){
                            Utility.subscribeStudentForNotifications(getApplicationContext());
                        } else if(firstRole.equals("2.0")){
                            Utility.subscribeParentForNotifications(getApplicationContext());
                        } else if(firstRole.equals("3.0")){
                            Utility.subscribeTeacherForNotifications(getApplicationContext());
                        } else if(firstRole.equals("4.0")){
                            Utility.subscribeAdminForNotifications(getApplicationContext());
                        }

                        // Takes the ids as text, for example "12.0", which become part of the
                        // topic name.
                        sendLoginNotification(String.valueOf(client_user_id), String.valueOf(client_client_id), token);

                        // Closes this screen and any still-open welcome or user-selection activity
                        // held in their static fa fields, so back does not return to onboarding.
                        finish();
                        if (ActivityWelcomePage.fa != null) {
                            ActivityWelcomePage.fa.finish();
                        }
                        if (ActivitySelectUser.fa != null) {
                            ActivitySelectUser.fa.finish();
                        }
                        Intent intent = new Intent(ActivityCreatePassword.this, ActivityIntroduction.class);
                        // Tells ActivityIntroduction whether this login came right after creating
                        // a password.
                        if (userStatus.equalsIgnoreCase("pending")) {
                            intent.putExtra("fromWhere", "create_password");
                        } else {
                            intent.putExtra("fromWhere", "");
                        }
                        startActivity(intent);

                    } else if (status.equalsIgnoreCase("User does not exist. Login failed")) {
                        // unknown users get no message here
                    } else if (status.equalsIgnoreCase("Wrong password. Login failed")) {
                        // A wrong password is shown on the field, and the watcher clears it once
                        // the user types again.
                        inputPassword.setErrorEnabled(true);
                        etPassword.setError(getActivity("error_wrong_password"));
                    } else {
                        // Any unrecognised status is shown to the user as the server's text.
                        showDialog(status);
                    }
                }
                // Runs for every response, including the null-body and error branches above. The
                // success branch only finishes the activity, so the dialog is dismissed here too.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Sends a "Login Alert" push through the server for this user. It targets the user id and an
     * environment-specific topic, both sent as JSON arrays, and ignores the result.
     */
    public void sendLoginNotification(final String client_user_id, String client_client_id, String token) {

        final ArrayList<String> topics = new ArrayList<>();
        final ArrayList<String> externalUserIds = new ArrayList<>();

        externalUserIds.add(client_user_id);
        String env = getProductionOrDevelopment();
        // Example: env "Production" and id "12.0" give the topic "productionuser12.0". Any other
        // env value leaves topics empty, which is sent as "[]".
        if (env.equals("Production")) {
            topics.add("productionuser" + client_user_id);
        } else if (env.equals("Development")) {
            topics.add("developmentuser" + client_user_id);
        }

        Gson gson = new Gson();
        // Gson encodes the single id as a JSON array, for example ["12.0"].
        String userIds = gson.toJson(externalUserIds);
        String topicIds = gson.toJson(topics);

        RetroClient retroClient = new RetroClient();
        ApiService service = retroClient.getApiService(this);
        Call<SignUpAfterOtpResponse> call = service.sendLoginNotification("You have been logged in from a new device. All the other sessions will be logged out.",
                "Login Alert", "login_notification",
                userIds, topicIds, client_user_id, client_client_id, token);
        // Both callbacks are empty, so a failed alert never blocks or changes the login flow.
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });

    }


    /**
     * Shows a message in a plain TextView with an Okay button. It is used for server statuses that
     * have no specific handling.
     */
    public void showDialog(String Message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        TextView message = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        message.setText(Message);
        message.setTextSize(17f);
        // Padding is in pixels, not dp, so the spacing varies with screen density.
        message.setPadding(60, 40, 60, 0);
        message.setLayoutParams(parms);

        layout.addView(message);

        alert.setView(layout);
        alert.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Reset mode's submit: changes the password for user_id to the typed value, then signs in with
     * it. No progress dialog is shown during the request.
     */
    private void passwordChangeLoginApi() {
        // Without a network connection no request is made, only a toast.
        if (Utility.isNetworkConnectedSimple(mContext)) {

            RetroClient retroClient = new RetroClient();
            ApiService service = retroClient.getApiService(this);
            Call<ChangePasswordResponse> call = service.changeUserPassword(userPassword, user_id);

            call.enqueue(new Callback<ChangePasswordResponse>() {
                @Override
                public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ChangePasswordResponse changePasswordResponse = response.body();

                        // Only a true protocol41 flag counts as success. When it is false, nothing
                        // is shown and the user stays on this screen.
                        if (changePasswordResponse.getResult().getProtocol41()) {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.password_changed));
                            signIn(userName, userPassword);
                        }
                    } else {
                        // Covers HTTP error codes and empty bodies alike.
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                    t.printStackTrace();
                    // Transport failures and parse errors both reach here and show the generic
                    // failure toast.
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
