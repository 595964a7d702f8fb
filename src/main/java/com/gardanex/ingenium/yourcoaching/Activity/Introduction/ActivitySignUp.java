/*
 * Collects a username, password, confirmation and PIN, and checks them locally before a two-step
 * server exchange. The first step asks whether the username is available, and the second sends a
 * PIN signup request. When the server answers "sending successful", the screen closes and
 * ActivityOTPVerification opens, carrying the entered values and the returned user id and contact.
 * A non-cancelable ProgressDialog blocks input while requests run and is dismissed in the
 * callbacks, and errors appear through showDialog. checkforspace strips spaces from the username
 * as it is typed.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySignUp extends BaseActivity implements View.OnClickListener {

    EditText et_username, et_password, et_confirm_password, et_pin,et_contact_number;
    String Username, Password, ConfirmPassword, Pin,ContactNumber;
    ImageView button_sign_up;
    TextView tv_log_in;
    ProgressDialog progressDialog;

    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        apiService = retroClient.getApiService(this);

        // Not cancelable, so the user cannot dismiss it by touch or back while a request is in
        // flight; only the callbacks close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        button_sign_up = findViewById(R.id.button_sign_up);
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        et_confirm_password = findViewById(R.id.et_confirm_password);
        tv_log_in = findViewById(R.id.tv_log_in);
        tv_log_in.setOnClickListener(this);
        et_pin = findViewById(R.id.et_pin);

        button_sign_up.setOnClickListener(this);

        // Attaches the space-stripping watcher to the username field only; the password and PIN
        // fields accept spaces.
        checkforspace(et_username);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_log_in: {
                finish();
                startActivity(new Intent(ActivitySignUp.this, ActivityLoginByNumber.class));
                break;
            }
            case R.id.button_sign_up: {
                // The username and PIN are trimmed, but the passwords are not, so "abc " and "abc"
                // count as a mismatch.
                Username = et_username.getText().toString().trim();
                Password = et_password.getText().toString();
                ConfirmPassword = et_confirm_password.getText().toString();
                Pin = et_pin.getText().toString().trim();
                // The checks stop at the first failure. With an empty username and mismatched
                // passwords, only "Please enter username" is shown.
                if (TextUtils.isEmpty(Username)) {
                    Toast.makeText(ActivitySignUp.this,"Please enter username",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(Password)) {
                    Toast.makeText(ActivitySignUp.this,"Please enter password",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(ConfirmPassword)) {
                    Toast.makeText(ActivitySignUp.this,"Please enter Confirm Password",Toast.LENGTH_SHORT).show();
                }  else if (TextUtils.isEmpty(Pin)) {
                    Toast.makeText(ActivitySignUp.this,"Please enter PIN",Toast.LENGTH_SHORT).show();
                }
                else if(!Password.equals(ConfirmPassword)){
                    Toast.makeText(ActivitySignUp.this,"Password does not match",Toast.LENGTH_SHORT).show();
                }
                else {
                    progressDialog.setMessage("Signing Up...");
                    progressDialog.show();
                    signUp(Username,Password,Pin);
                }
            }
        }
    }

    /**
     * The username is only checked here and forwarded to the next screen; signupByPin receives the
     * PIN, the client id and the first entry from getAppSignatures.
     */
    public void signUp(final String Username, final String Password,final String Pin){

        AppSignatureHelper appsignaturhelper = new AppSignatureHelper(ActivitySignUp.this);
        final String hashCode = appsignaturhelper.getAppSignatures().get(0);
        //Check Username
        apiService.usernameCheck(Username).enqueue(new Callback<SaveDraftResponse>() {
            @Override
            public void onResponse(Call<SaveDraftResponse> call, Response<SaveDraftResponse> response) {
                if (response.body() == null) {
                    progressDialog.dismiss();
                    showDialog("Something went wrong. Please try again.");
                    return;
                }
                // A success of 1.0 is taken as the username being free. Any other value leads to
                // the "already exists" dialog.
                Double status = response.body().getSuccess();
                String clientId = getClientId();
                if(status==1.0)
                {
                    apiService.signupByPin(Pin,clientId,hashCode).enqueue(new Callback<SignUpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                            // The status string in the result map decides the outcome; any text
                            // other than "sending successful" is reported as a wrong unique ID.
                            Map result = response.body().getResult();
                            String LoginStatus = (String) result.get("status");

                            if(LoginStatus.equals("sending successful")){

                                // The server's numeric id comes back as a Double and is sent on as
                                // text, so 42 becomes "42.0" in the "UserID" extra.
                                Double Id = (Double) result.get("user_id");
                                String contact = (String) result.get("contact");

                                finish();
                                Intent intent= new Intent(ActivitySignUp.this,ActivityOTPVerification.class);
                                intent.putExtra("ContactNumber", contact);
                                intent.putExtra("Username",Username);
                                intent.putExtra("Password",Password);
                                intent.putExtra("Pin",Pin);
                                intent.putExtra("UserID", String.valueOf(Id));
                                intent.putExtra("fromWhere","sign_up");
                                finish();
                                startActivity(intent);
                            }
                            else{
                                showDialog("Please enter correct unique ID");
                            }
                            // Dismissed after both branches, once the next screen is launched or
                            // the error dialog is shown.
                            progressDialog.dismiss();
                        }
                        @Override
                        public void onFailure(Call<SignUpResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            showDialog("Something went wrong. Please try again.");
                        }
                    });
                }
                else{
                    progressDialog.dismiss();
                    showDialog("Username already exists. Please choose another one.");
                }
            }

            @Override
            public void onFailure(Call<SaveDraftResponse> call, Throwable t) {
                progressDialog.dismiss();
                showDialog("Something went wrong. Please try again.");
            }
        });
    }

    /**
     * Any back press closes sign-up and returns to ActivityLoginByNumber.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(ActivitySignUp.this, ActivityLoginByNumber.class));
    }
    /**
     * Removes every space on each edit. The setText call fires the watcher again, but that pass
     * finds no space and stops, so the recursion ends after one extra call. Typing "ab c" becomes
     * "abc" with the cursor moved to the end, at 3.
     */
    public void checkforspace(final EditText name)
    {
        name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                if (s.length() > 0) {

                    if (s.toString().contains(" ")) {
                        String selection = s.toString();
                        String space = " ";

                        selection = selection.replace(space, "");
                        name.setText(selection);
                        Selection.setSelection(name.getText(),
                                name.getText().length());
                    }
                }

            }
        });
    }


    /**
     * Wraps the message in a padded TextView inside a LinearLayout, so it is shown without a
     * title, with a single "Okay" button that closes the dialog.
     */
    public void showDialog(String Message) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySignUp.this);

        final TextView showText = new TextView(ActivitySignUp.this);

        LinearLayout ll = new LinearLayout(ActivitySignUp.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

        showText.setText(Message);
        showText.setTextSize(17);
        showText.setPadding(60, 40, 60, 0);
        showText.setLayoutParams(params);
        ll.addView(showText);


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
