/*
 * Signs a user in against the backend and lists the client's public tests on the login screen.
 * onCreate stores the root URL, builds the ApiService, fills labels from getActivity keys, wires
 * listeners and starts the public-test request. Tapping sign in checks both fields with
 * checkErrorEditText and then calls signIn. On success, signIn writes the profile, token and role
 * flags to the "Mydata" SharedPreferences, subscribes to notifications by first role, calls
 * sendLoginNotification and opens ActivityIntroduction. Other statuses mark the matching field or
 * go to showDialog, and the shared progressDialog is shown before signIn and dismissed in its
 * callbacks.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AnalyticsApplication;

import java.util.ArrayList;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick switch serves the sign-in button and the sign-up, forgot-password and enquiry texts.
 * The password eye, the public-test card and the keyboard listener each use their own anonymous
 * listeners.
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener {

    Tracker mTracker;
    EditTextCustomClass et_username, et_password;
    /**
     * Set on each sign-in tap from the two fields. Username is trimmed and Password is not, so a
     * password of only spaces still passes the empty check.
     */
    String Username, Password;
    ImageView iv_client_logo, iv_show_password, iv_view_more;
    TextView tv_sign_up, tv_welcome_back, tv_forget_password, tv_enquiry_form, tv_error_username, tv_error_password, tv_et_username_hint, tv_et_password_hint;
    Button button_sign_in;
    ProgressDialog progressDialog;

    /**
     * Role flags are held as "true"/"false" strings because they go straight into
     * SharedPreferences as strings. They start "false", and signIn only ever sets them to "true".
     */
    String isAdmin = "false", isTeacher = "false", isParent = "false";
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * Set by the first back press and cleared by a Runnable posted 2000 ms later, so only a second
     * press inside that window leaves the app.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * While true, the next tap on the eye icon shows the password as plain text; each tap flips
     * it.
     */
    Boolean passwordShowing = true;
    RecyclerView rv_public_assignments;
    CardView ll_public_assignments;
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;
    /**
     * False means the public-test list is collapsed; each tap on the card flips it after swapping
     * views.
     */
    boolean publicAssignmentVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        // Firebase requires persistence to be enabled before any other use of the database
        // instance, so this runs first in onCreate.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        String rootUrl = getRootUrl();
        // The root URL is saved under "root_url" in the "Mydata" preferences, the same file signIn
        // later writes the session into.
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("root_url", rootUrl);
        editor.apply();

        // Built once here and reused by signIn and sendLoginNotification; getPublicTestsOfCoaching
        // builds its own instance.
        apiService = retroClient.getApiService(this);

        AnalyticsApplication application = (AnalyticsApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Sign In Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Visible labels and hints come from getActivity with a key such as "sign_up"; only the
        // enquiry text is a fixed string.
        tv_sign_up = findViewById(R.id.tv_sign_up);
        tv_sign_up.setText(getActivity("sign_up"));
        tv_forget_password = findViewById(R.id.tv_forget_password);
        tv_forget_password.setText(getActivity("forget_password"));
        tv_enquiry_form = findViewById(R.id.tv_enquiry_form);
        tv_enquiry_form.setText("Need more information? Fill enquiry form");
        button_sign_in = findViewById(R.id.button_sign_in);
        button_sign_in.setText(getActivity("sign_in"));

        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        iv_client_logo = findViewById(R.id.iv_client_logo);
        tv_error_username = findViewById(R.id.tv_error_username);
        tv_error_password = findViewById(R.id.tv_error_password);
        TextView tv_dont_have_an_account = findViewById(R.id.tv_dont_have_an_account);
        tv_dont_have_an_account.setText(getActivity("dont_have_an_account"));
        tv_et_username_hint = findViewById(R.id.tv_et_username_hint);
        tv_et_username_hint.setText(getActivity("username"));
        et_username.setHint(getActivity("username"));
        tv_et_password_hint = findViewById(R.id.tv_et_password_hint);
        tv_et_password_hint.setText(getActivity("password"));
        et_password.setHint(getActivity("password"));
        tv_welcome_back = findViewById(R.id.tv_welcome_back);
        tv_welcome_back.setText(getActivity("welcome_back"));

        // Attaches the floating-hint focus behaviour to both fields, with the hint text to restore
        // when focus leaves.
        setEditTextHintAspects(et_username, getActivity("username"), tv_et_username_hint);
        setEditTextHintAspects(et_password, getActivity("password"), tv_et_password_hint);

        iv_show_password = findViewById(R.id.iv_show_password);

        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the text as typed, and
                // PasswordTransformationMethod masks it again; the icon is swapped to match each
                // state.
                if (passwordShowing) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                passwordShowing = !passwordShowing;
                // Moves the cursor back to the end of the text after the transformation method is
                // replaced.
                et_password.setSelection(et_password.getText().length());
            }
        });
        button_sign_in.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_enquiry_form.setOnClickListener(this);

        // Not cancelable, so the user cannot dismiss it while a sign-in request is running; only
        // the signIn callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // Looks up the public-test views, starts their network request and leaves the card hidden.
        publicAssignments();

        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        // The client logo is hidden while the soft keyboard is open and shown
                        // again when it closes.
                        if (isOpen) {
                            iv_client_logo.setVisibility(View.GONE);
                        } else {
                            iv_client_logo.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * On focus gain, the floating hint label is shown, red if the field has an error and
     * accent-coloured otherwise, and the inline hint is cleared. On focus loss, the label turns
     * grey unless in error and is hidden only when the field is empty. A filled field therefore
     * keeps its floating label, and the inline hint text is restored.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String string, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (editText.isHaveError()) {
                        // Refreshing the drawable state lets the custom field redraw according to
                        // its error flag.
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
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(string);

                }
            }
        });
    }

    /**
     * Returns true when the field is in error and updates the error text, hint colour and field
     * error flag to match. An empty string always fails with the "error_required" text. With
     * isContact, text shorter than 10 characters fails. For example, "98765" has length 5, which
     * is below 10, so it fails with "*must be 10 digit". A passing field clears its error and
     * takes the accent colour if focused, grey otherwise.
     */
    public boolean checkErrorEditText(String string, EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isContact) {
        // The required-field message is set first, so a later branch only has to override it for
        // the length case.
        tv_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(string)) {
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            et.refreshDrawableState();
            return true;
        } else if (isContact) {
            // The length check reads the field's current text rather than the string argument.
            if (et.getText().toString().length() < 10) {
                et.setHaveError(true);
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setText("*must be 10 digit");
                tv_error.setVisibility(View.VISIBLE);
                et.refreshDrawableState();
                return true;
            }
            et.setHaveError(false);
            if (et.hasFocus()) {
                tv_hint.setTextColor(getAccentColor());
            } else {
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
            et.refreshDrawableState();
            return false;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sign_in:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Share")
                        .build());
                // Both fields are checked before any branching, so a tap with both empty marks
                // both fields at once rather than stopping at the first.
                Username = et_username.getText().toString().trim();
                Password = et_password.getText().toString();
                boolean usernameEmpty = checkErrorEditText(Username, et_username, tv_et_username_hint, tv_error_username, false);
                boolean passwordEmpty = checkErrorEditText(Password, et_password, tv_et_password_hint, tv_error_password, false);

                // The request only starts when both checks return false, that is, when both fields
                // are non-empty.
                if (!passwordEmpty) {
                    if (!usernameEmpty) {
                        progressDialog.setMessage(getActivity("signing_in"));
                        progressDialog.show();
                        signIn(Username, Password);
                    }
                }
                break;
            case R.id.tv_sign_up:
                // This activity is finished before the sign-up screen starts, so back from there
                // does not return here; forgot password does the same, while the enquiry form
                // keeps this screen underneath.
                finish();
                startActivity(new Intent(ActivityLogin.this, ActivityCreateAccountUniqueID.class));
                break;
            case R.id.tv_forget_password:
                finish();
                startActivity(new Intent(ActivityLogin.this, ActivityResetPassword.class));
                break;
            case R.id.tv_enquiry_form:
                startActivity(new Intent(ActivityLogin.this, ActivityEnquiry.class));
                break;
        }
    }

    /**
     * Sends the credentials with the client id and handles the reply on the main thread through
     * Retrofit's callback. Every path of onResponse and onFailure dismisses the progress dialog.
     */
    public void signIn(final String Username, String Password) {
        final String client_id = getClientId();
        // The environment name is read before the request, and the callback writes it into
        // preferences on success.
        final String production_or_development = getProductionOrDevelopment();
        apiService.logInUser(Username, Password, client_id).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A missing body, result map or status closes the dialog and returns without
                // showing any message.
                if (response.body() == null || response.body().getResult() == null || response.body().getResult().get("status") == null) {
                    progressDialog.dismiss();
                    return;
                }
                Map map = response.body().getResult();
                String status = (String) map.get("status");
                final String token = (String) map.get("token");
                Map map2 = (Map) map.get("user");

                // Only the exact text "login successful" signs in. The two known failure texts are
                // compared ignoring case, and any other status is shown verbatim in a dialog.
                if (status.equals("login successful")) {
                    ArrayList role_array = (ArrayList) map2.get("role_array");

                    // Numeric fields arrive as Double, so String.valueOf gives, for example,
                    // "57.0" for an id of 57, and that is the form stored in preferences.
                    Double client_user_id = (Double) map2.get("client_user_id");
                    final Double client_client_id = (Double) map2.get("client_client_id");
                    Double user_id = (Double) map2.get("user_id");

                    // Role ids are matched as strings of Doubles. A role_array of [2.0, 3.0] gives
                    // "2.0" and "3.0", which sets isParent and isTeacher while isAdmin stays
                    // "false". Role "1.0" sets no flag here.
                    for (int i = 0; i < role_array.size(); i++) {
                        String role = String.valueOf(role_array.get(i));
                        if (role.equals("4.0")) {
                            isAdmin = "true";
                        }
                        if (role.equals("2.0")) {
                            isParent = "true";
                        }
                        if (role.equals("3.0")) {
                            isTeacher = "true";
                        }
                    }
                    String first_name = (String) map2.get("first_name");
                    String last_name = (String) map2.get("last_name");
                    String contact = (String) map2.get("contact");
                    String profile_image = (String) map2.get("profile_image");
                    String thumb_image = (String) map2.get("thumb_image");
                    String gender = (String) map2.get("gender");
                    String birthdate = (String) map2.get("birthday");
                    String email = (String) map2.get("email");
                    String address = (String) map2.get("address");
                    String parent_name = (String) map2.get("parent_name");
                    String parent_contact = (String) map2.get("parent_contact");
                    Double pin = (Double) map2.get("pin");
                    Double user_user_id = (Double) map2.get("user_user_id");
                    Double white_list_id = (Double) map2.get("white_list_id");

                    // Commits the whole session asynchronously with apply before leaving the
                    // screen.
                    SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("LoggedIn", "true");
                    // The first role in the array is kept as the primary role, so [2.0, 3.0]
                    // stores "2.0".
                    editor.putString("role_role_id", String.valueOf(role_array.get(0)));
                    editor.putString("username", Username);
                    editor.putString("isAdmin", isAdmin);
                    editor.putString("isTeacher", isTeacher);
                    editor.putString("isParent", isParent);
                    editor.putString("client_user_id", String.valueOf(client_user_id));
                    editor.putString("client_client_id", String.valueOf(client_client_id));
                    editor.putString("production_or_development", production_or_development);
                    editor.putString("user_id", String.valueOf(user_id));
                    // Values wrapped in String.valueOf are stored as the text "null" when absent
                    // from the reply. Gender, birthdate, email, address, token and the parent
                    // fields are stored as null instead.
                    editor.putString("first_name", String.valueOf(first_name));
                    editor.putString("last_name", String.valueOf(last_name));
                    editor.putString("contact", String.valueOf(contact));
                    editor.putString("profile_image", String.valueOf(profile_image));
                    editor.putString("thumb_image", String.valueOf(thumb_image));
                    editor.putString("gender", gender);
                    editor.putString("birthdate", birthdate);
                    editor.putString("email", email);
                    editor.putString("address", address);
                    editor.putString("token", token);
                    editor.putString("parent_name", parent_name);
                    editor.putString("parent_contact", parent_contact);
                    editor.putString("user_user_id", String.valueOf(user_user_id));
                    editor.putString("pin", String.valueOf(pin));
                    editor.putString("white_list_id", String.valueOf(white_list_id));
                    editor.apply();

                    // Notification topics follow only the first role. A user listed as [3.0, 4.0]
                    // is subscribed as a teacher, even though isAdmin is saved as "true".
                    String role = String.valueOf(role_array.get(0));
                    if (role.equals("1.0")) {
                        Utility.subscribeStudentForNotifications(getApplicationContext());
                    } else if (role.equals("2.0")) {
                        Utility.subscribeParentForNotifications(getApplicationContext());
                    } else if (role.equals("3.0")) {
                        Utility.subscribeTeacherForNotifications(getApplicationContext());
                    } else if (role.equals("4.0")) {
                        Utility.subscribeAdminForNotifications(getApplicationContext());
                    }

                    // Tells the backend to alert this user that a new device has signed in, using
                    // the freshly received token; the reply does not affect navigation.
                    sendLoginNotification(String.valueOf(client_user_id), String.valueOf(client_client_id), token);
                    finish();
                    Intent i = new Intent(ActivityLogin.this, ActivityIntroduction.class);
                    // ActivityIntroduction receives "chat" as the fromWhere extra.
                    i.putExtra("fromWhere", "chat");
                    startActivity(i);
                } else if (status.equalsIgnoreCase("User does not exist. Login failed")) {
                    // Marks the username field in error with the "error_user_does_not_exist" text,
                    // the same way checkErrorEditText does for an empty field.
                    et_username.setHaveError(true);
                    tv_error_username.setText(getActivity("error_user_does_not_exist"));
                    tv_et_username_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_username.setVisibility(View.VISIBLE);
                    et_username.refreshDrawableState();
                } else if (status.equalsIgnoreCase("Wrong password. Login failed")) {
                    et_password.setHaveError(true);
                    tv_error_password.setText(getActivity("error_wrong_password"));
                    tv_et_password_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_password.setVisibility(View.VISIBLE);
                    et_password.refreshDrawableState();
                } else {
                    // Any unrecognised status, such as a server message, is shown to the user as
                    // it was received.
                    showDialog(status);
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure only closes the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds two JSON arrays: the plain client user id, and an environment-prefixed name. For
     * example, Production with id "57.0" gives ["57.0"] and ["productionuser57.0"]. It then posts
     * them with a fixed title, body and data type "login_notification".
     */
    public void sendLoginNotification(String client_user_id, String client_client_id, String token) {
        ArrayList<String> array_client_user_id = new ArrayList<>();
        array_client_user_id.add(client_user_id);

        ArrayList<String> arrayList = new ArrayList<>();
        String production_or_development = getProductionOrDevelopment();
        // An environment other than "Production" or "Development" leaves the list empty, so
        // users_to_notify is sent as "[]".
        if (production_or_development.equals("Production")) {
            arrayList.add("productionuser" + client_user_id);
        } else if (production_or_development.equals("Development")) {
            arrayList.add("developmentuser" + client_user_id);
        }

        Gson gson = new Gson();
        String users_to_notify = gson.toJson(arrayList);
        String user_to_notify = gson.toJson(array_client_user_id);

        String body = "You have been logged in from a new device. All the other sessions will be logged out.";
        String title = "Login Alert";
        String data_type = "login_notification";

        // Fire-and-forget: neither the success value nor a failure changes the screen.
        apiService.sendLoginNotification(body, title, data_type, user_to_notify, users_to_notify, client_user_id, client_client_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() != null) {
                    response.body().getSuccess();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // The second press within the 2000 ms window finishes this activity and starts the home
        // screen in a new task, sending the user to the launcher.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(homeIntent);
            return;
        }
        // The first press only arms the flag and shows the "info_double_click_back" toast.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getActivity("info_double_click_back"), Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Shows a single-button dialog with the given message in a padded TextView. setTextSize(17) is
     * in sp, and the padding values are pixels.
     */
    public void showDialog(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView tv_message = new TextView(this);
        LinearLayout ll = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv_message.setText(Message);
        tv_message.setTextSize(17);
        tv_message.setPadding(60, 40, 60, 0);
        tv_message.setLayoutParams(layoutParams);
        ll.addView(tv_message);
        builder.setView(ll);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The public-test card starts collapsed with the flag false, and the request starts before the
     * click listener is attached. Because the callback runs later on the main thread, the hiding
     * at the end of this method happens before any response arrives.
     */
    public void publicAssignments() {
        publicAssignmentVisible = false;
        ll_public_assignments = findViewById(R.id.cv_public_assignments);
        rv_public_assignments = findViewById(R.id.rv_public_assignments);
        iv_view_more = findViewById(R.id.iv_view_more);

        // Nested scrolling is turned off so the list does not scroll separately from its
        // containing layout.
        rv_public_assignments.setNestedScrollingEnabled(false);

        getPublicTestsOfCoaching();

        ll_public_assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding hides the client logo to make room for the list, and collapsing brings
                // it back. The expand/collapse arrow is swapped to match.
                if (publicAssignmentVisible) {
                    rv_public_assignments.setVisibility(View.GONE);
                    iv_client_logo.setVisibility(View.VISIBLE);
                    iv_view_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black_24dp));
                } else {
                    rv_public_assignments.setVisibility(View.VISIBLE);
                    iv_client_logo.setVisibility(View.GONE);
                    iv_view_more.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black_24dp));
                }
                publicAssignmentVisible = !publicAssignmentVisible;
            }
        });
        ll_public_assignments.setVisibility(View.GONE);
        rv_public_assignments.setVisibility(View.GONE);
    }

    /**
     * Requests the client's public tests and, for a non-empty result, attaches an
     * AdapterStudentsCornerRecent in "public_assignments" mode with a vertical
     * LinearLayoutManager.
     */
    public void getPublicTestsOfCoaching() {
        String client_id = getClientId();
        // A separate RetroClient and ApiService are created locally here; they shadow the
        // activity's fields of the same names.
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(ActivityLogin.this);
        apiService.getPublicTestsOfCoaching(client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A missing body leaves the views as publicAssignments set them.
                if (response.body() == null) {
                    return;
                }
                Double success = response.body().getSuccess();
                // Both the card and the list are hidden on every reply with a body, whatever the
                // success value.
                ll_public_assignments.setVisibility(View.GONE);
                rv_public_assignments.setVisibility(View.GONE);
                // The success value is unboxed from Double, so only 1.0 counts as success.
                if (success == 1) {
                    ArrayList<Map> result = response.body().getResult();
                    // An empty result list leaves the card and list hidden and attaches no
                    // adapter.
                    if (result.size() == 0) {
                        ll_public_assignments.setVisibility(View.GONE);
                        rv_public_assignments.setVisibility(View.GONE);
                    } else {
                        adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(ActivityLogin.this, result, "public_assignments");
                        rv_public_assignments.setAdapter(adapterStudentsCornerRecent);
                        rv_public_assignments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                    }
                }
            }

            // A failed request is ignored, and the card stays hidden.
            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }
}
