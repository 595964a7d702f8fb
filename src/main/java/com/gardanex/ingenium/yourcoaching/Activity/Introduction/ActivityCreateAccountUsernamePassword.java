/*
 * Collects a username and a password typed twice, as a sign-up step that follows a Pin handed in
 * through the launching Intent's "Pin" extra. Each edit to the username has its spaces stripped
 * and is sent to the username check endpoint. The reply sets the shared usernameAvailable flag and
 * the status line under the field. Pressing continue validates the three fields with
 * checkErrorEditText, requires usernameAvailable and matching passwords, then calls signUp. signUp
 * posts the Pin, client key and app signature hash and, on a "sending successful" status, opens
 * OTP verification carrying the credentials. Back returns to the unique-ID screen.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityCreateAccountUsernamePassword extends BaseActivity implements View.OnClickListener {
    EditTextCustomClass et_username, et_password, et_confirm_password;
    Button button_continue;
    ImageView imageview_back_arrow;
    ProgressBar progress_bar_username;
    /**
     * Username, Password and ConfirmPassword are refilled from the fields on each continue tap.
     * Pin is read once in onCreate and is null if the extra is absent.
     */
    String Username, Password, ConfirmPassword, Pin;
    TextView tv_create_account, tv_error_username, tv_error_confirm_password, tv_error_password, tv_et_username_hint, tv_et_password_hint, tv_et_confirm_password_hint;
    /**
     * The two password flags start true, meaning the next tap on the eye icon shows plain text.
     * usernameAvailable starts false, so continue reports the username as unavailable until a
     * check reply with success 1 arrives.
     */
    Boolean passwordShowing = true, confirmPasswordShowing = true, usernameAvailable = false;
    ImageView iv_show_password, iv_show_confirm_password;
    ApiService apiService;
    ProgressDialog progressDialog;
    /**
     * Built at field initialisation, but the ApiService is only taken from it in onCreate, so no
     * request can be made before then.
     */
    RetroClient retroClient = new RetroClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_username_password);
        // Must be set before checkforspace registers the username watcher, because that watcher
        // calls it on every edit.
        apiService = retroClient.getApiService(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot close the spinner while signUp runs; each callback
        // path in signUp dismisses it.
        progressDialog.setCancelable(false);
        Pin = getIntent().getStringExtra("Pin");


        tv_create_account = (TextView) findViewById(R.id.tv_create_account);
        // Screen texts come from getActivity with a key rather than straight from string
        // resources; the same lookup feeds hints, labels and error messages below.
        tv_create_account.setText(getActivity("create_account"));

        button_continue = (Button) findViewById(R.id.button_continue);
        button_continue.setText(getActivity("next"));

        et_username = (EditTextCustomClass) findViewById(R.id.et_username);
        et_password = (EditTextCustomClass) findViewById(R.id.et_password);
        et_confirm_password = (EditTextCustomClass) findViewById(R.id.et_confirm_password);

        // The inline hint and the floating label TextView above each field get the same text;
        // setEditTextHintAspects swaps between them as focus changes.
        et_username.setHint(getActivity("choose_username"));
        et_password.setHint(getActivity("choose_password"));
        et_confirm_password.setHint(getActivity("confirm_password"));

        tv_error_username = (TextView) findViewById(R.id.tv_error_username);
        tv_error_password = (TextView) findViewById(R.id.tv_error_password);
        tv_error_confirm_password = (TextView) findViewById(R.id.tv_error_confirm_password);

        tv_et_username_hint = (TextView) findViewById(R.id.tv_et_username_hint);
        tv_et_password_hint = (TextView) findViewById(R.id.tv_et_password_hint);
        tv_et_confirm_password_hint = (TextView) findViewById(R.id.tv_et_confirm_password_hint);

        tv_et_username_hint.setText(getActivity("choose_username"));
        tv_et_password_hint.setText(getActivity("choose_password"));
        tv_et_confirm_password_hint.setText(getActivity("confirm_password"));

        setEditTextHintAspects(et_username, getActivity("choose_username"), tv_et_username_hint);
        setEditTextHintAspects(et_password, getActivity("choose_password"), tv_et_password_hint);
        setEditTextHintAspects(et_confirm_password, getActivity("confirm_password"), tv_et_confirm_password_hint);

        iv_show_password = (ImageView) findViewById(R.id.iv_show_password);
        iv_show_confirm_password = (ImageView) findViewById(R.id.iv_show_confirm_password);

        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the flag is true the tap switches to HideReturnsTransformationMethod,
                // which shows the characters, and changes the icon. Otherwise the text is masked
                // again, and the flag then flips either way.
                if (passwordShowing) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }

                passwordShowing = !passwordShowing;
                // Puts the cursor back at the end of the text after the display mode changes, so
                // further typing appends.
                et_password.setSelection(et_password.getText().length());
            }
        });
        iv_show_confirm_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the password field, driven by its own flag so the two fields are
                // revealed independently.
                if (confirmPasswordShowing) {
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                } else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }

                confirmPasswordShowing = !confirmPasswordShowing;
                et_confirm_password.setSelection(et_confirm_password.getText().length());
            }
        });
        imageview_back_arrow = (ImageView) findViewById(R.id.imageview_back_arrow);


        button_continue.setOnClickListener(this);
        imageview_back_arrow.setOnClickListener(this);
        progress_bar_username=(ProgressBar)findViewById(R.id.progress_bar_username);
        // Registered only after progress_bar_username is found, because the watcher shows and
        // hides that bar.
        checkforspace(et_username);

    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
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
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Returns true when the field is in error. An empty value sets the error flag, red label and
     * visible "required" message. With isContact true, the field text must be at least 10
     * characters (9 gives the "10 digit" error, 10 passes); the callers here all pass false. The
     * error text is reset to the required message first, replacing any earlier "does not match"
     * text.
     */
    public boolean checkErrorEditText(String value, EditTextCustomClass editText, TextView tv_hint, TextView tv_error,Boolean isContact) {
        tv_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(value)) {

            //1. set error aspect
            editText.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return (true);
        }else if(isContact){
                // Measures the field's current text, not the value argument, so a trimmed value
                // and the raw text can differ here.
                if (editText.getText().toString().length()<10) {
                    //1. set error aspect
                    editText.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText("*must be 10 digit");
                    tv_error.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return (true);
            } else {
                //2. set normal aspect
                editText.setHaveError(false);
                // The label colour follows focus, matching what setEditTextHintAspects would set,
                // so clearing an error leaves the label as if no error had occurred.
                if (editText.hasFocus()) {
                    tv_hint.setTextColor(getAccentColor());
                } else {
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.GONE);
                editText.refreshDrawableState();
                return (false);
            }
            }else {
            //2. set normal aspect
            editText.setHaveError(false);
            if (editText.hasFocus()) {
                tv_hint.setTextColor(getAccentColor());
            } else {
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
            editText.refreshDrawableState();
            return (false);
        }
    }

    @Override
    public void onClick(View view) {
        // Collects whether any check failed; a single true blocks signUp.
        boolean check = false;
        switch (view.getId()) {
            case R.id.button_continue:
                // Only the username is trimmed; passwords keep surrounding spaces, so "abc " and
                // "abc" count as different.
                Username = et_username.getText().toString().trim();
                Password = et_password.getText().toString();
                ConfirmPassword = et_confirm_password.getText().toString();

                // The three checks run one after another without stopping early, so every empty
                // field shows its own error on the same tap.
                if (checkErrorEditText(Username, et_username, tv_et_username_hint, tv_error_username,false) == true)
                    check = true;

                if (checkErrorEditText(Password, et_password, tv_et_password_hint, tv_error_password,false) == true)
                    check = true;

                if (checkErrorEditText(ConfirmPassword, et_confirm_password, tv_et_confirm_password_hint, tv_error_confirm_password,false) == true)
                    check = true;

                // When usernameAvailable is false, the username error line is overwritten with the
                // not-available message, even if the required message was just set. For an empty
                // username the message is the looked-up suffix alone.
                if(usernameAvailable) {
                    if (!check) {
                        //password matcher
                        if (!Password.equals(ConfirmPassword)) {
                            //1. set error aspect
                            et_confirm_password.setHaveError(true);
                            tv_error_confirm_password.setText(getActivity("error_password_does_not_match"));
                            tv_et_confirm_password_hint.setTextColor(getResources().getColor(R.color.red));
                            tv_error_confirm_password.setVisibility(View.VISIBLE);
                            et_confirm_password.refreshDrawableState();
                            check = true;
                        }
                        if (check == false) {
                            progressDialog.setMessage(getActivity("signing_up"));
                            progressDialog.show();
                            // The username and password are not sent by signUp's request; they are
                            // only passed on to the OTP screen.
                            signUp(Username, Password, Pin);
                        }
                    }
                }
                else{
                    //1. set error aspect
                    et_username.setHaveError(true);
                    tv_error_username.setText(Username+getActivity("error_username_is_not_available"));
                    tv_et_username_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_username.setVisibility(View.VISIBLE);
                    et_username.refreshDrawableState();
                }
                break;
            case R.id.imageview_back_arrow:
                onBackPressed();
                break;
        }
    }



    /**
     * Sends the Pin with the client id and the first app signature from AppSignatureHelper. On
     * success it closes this screen and starts ActivityOTPVerification with the hash, returned
     * contact, credentials, Pin, user id and "sign_up" as fromWhere.
     */
    public void signUp(final String Username,final String Password,final String Pin) {

        String ClientKey=getClientId();
        AppSignatureHelper appSignatureHelper=new AppSignatureHelper(this);
        // The same hash is both sent to the server and forwarded as the HashCode extra, so both
        // ends see one value.
        final String hashCode=appSignatureHelper.getAppSignatures().get(0);
        apiService.signupByPin(Pin,ClientKey,hashCode).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                // With no body or no result only the spinner is closed; no message is shown and
                // the screen stays open.
                if(response.body()==null||response.body().getResult()==null){
                    progressDialog.dismiss();
                    return;
                }
                Map result=response.body().getResult();
                String Status=(String)result.get("status");
                if("sending successful".equals(Status)){
                    // The user id must be held as a Double in the result map. String.valueOf then
                    // renders it with a decimal part, for example 42 becomes "42.0" in the UserID
                    // extra.
                    Double UserID=(Double) result.get("user_id");
                    String ContactNumber1=(String) result.get("contact");
                    // This screen is finished before the OTP screen starts, so back from OTP does
                    // not return here.
                    finish();

                    Intent intent=new Intent(ActivityCreateAccountUsernamePassword.this, ActivityOTPVerification.class);
                    intent.putExtra("HashCode", hashCode);
                    intent.putExtra("ContactNumber", ContactNumber1);
                    intent.putExtra("Username", Username);
                    intent.putExtra("Password", Password);
                    intent.putExtra("Pin", Pin);
                    intent.putExtra("UserID", String.valueOf(UserID));
                    intent.putExtra("fromWhere","sign_up");
                    finish();
                    startActivity(intent);
                }
                else{
                    // Any other status, including a missing one, shows the dialog and keeps the
                    // user on this screen to retry.
                    showDialog("Please enter correct Unique ID");
                }
                // Reached after both branches, so the spinner closes whether or not the status
                // matched.
                progressDialog.dismiss();

            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                // On a network failure the spinner is closed with no message, and the entered
                // values stay in place.
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(this,ActivityCreateAccountUniqueID.class));
    }
    /**
     * Besides removing spaces, this watcher runs the availability check on each edit and drives
     * the progress bar and status line under the username.
     */
    public void checkforspace(final EditText name) {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each non-empty edit fires its own request. Replies can come back in any order,
                // and whichever arrives last sets usernameAvailable and the message.
                if (!TextUtils.isEmpty(s.toString())) {
                    progress_bar_username.setVisibility(View.VISIBLE);
                    tv_error_username.setVisibility(View.GONE);
                    // s is captured by the callback, so the message names the text that was
                    // checked, not the field's current text.
                    apiService.usernameCheck(s.toString()).enqueue(new Callback<SaveDraftResponse>() {
                        @Override
                        public void onResponse(Call<SaveDraftResponse> call, Response<SaveDraftResponse> response) {
                            // With no body the spinner hides and usernameAvailable keeps its
                            // previous value.
                            if(response.body()==null){
                                progress_bar_username.setVisibility(View.INVISIBLE);
                                return;
                            }
                            Double success=response.body().getSuccess();
                            progress_bar_username.setVisibility(View.INVISIBLE);
                            // Only a success of 1 marks the name available; any other value marks
                            // it taken and shows the red message.
                            if(success==1) {
                                usernameAvailable=true;
                                tv_error_username.setTextColor(getResources().getColor(R.color.black));
                                tv_error_username.setText(s.toString() + getActivity("username_is_available"));
                                tv_error_username.setVisibility(View.VISIBLE);
                            }
                            else{
                                usernameAvailable=false;
                                tv_error_username.setTextColor(getResources().getColor(R.color.red_original));
                                tv_error_username.setText(s.toString() + getActivity("error_username_is_not_available"));
                                tv_error_username.setVisibility(View.VISIBLE);
                            }
                        }

                        // On failure nothing changes: the progress bar stays as it is and
                        // usernameAvailable keeps its last value.
                        @Override
                        public void onFailure(Call<SaveDraftResponse> call, Throwable t) {

                        }
                    });
                } else {
                    tv_error_username.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside the watcher fires the watcher again; the second pass finds no
                // space and stops. For example "ab c" becomes "abc", the cursor is put at the end,
                // and both "ab c" and "abc" trigger an availability request.
                if (s.length() > 0) {
                    if (s.toString().contains(" ")) {
                        String text = s.toString().replace(" ", "");
                        name.setText(text);
                        Selection.setSelection(name.getText(), name.getText().length());
                    }
                }

                // Clearing the field hides any stale available or not-available message.
                if(TextUtils.isEmpty(s.toString())){
                    tv_error_username.setVisibility(View.GONE);
                }

            }
        });
    }
    /**
     * Shows a dialog whose message sits in a padded TextView inside a LinearLayout, with a single
     * Okay button that dismisses it.
     */
    public void showDialog(String Message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView textView = new TextView(this);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setText(Message);
        textView.setTextSize(17);
        textView.setPadding(60,40,60,0);
        textView.setLayoutParams(layoutParams);
        linearLayout.addView(textView);
        builder.setView(linearLayout);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
