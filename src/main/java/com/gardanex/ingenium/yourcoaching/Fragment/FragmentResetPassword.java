/*
 * Lets a user set a new password: the view shows the username passed in the arguments, two
 * password fields with floating hint labels and visibility toggles, and a done button. Tapping the
 * button checks both fields through checkErrorEditText and compares them. Only when both are
 * filled and equal does it show a progress dialog and call changePassword. changePassword sends
 * the user id and new password through the Retrofit ApiService asynchronously; when the success
 * flag is 1 it finishes the host activity and opens ActivityLoginByNumber. The arguments must be
 * set before onCreateView runs.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentResetPassword extends BaseFragment implements View.OnClickListener {

    ImageView iv_show_password,iv_show_confirm_password;
    TextView tv_username_hint,tv_error_password,tv_error_confirm_password,tv_et_password_hint,
            tv_et_confirm_password_hint,tv_reset_password;
    TextViewCustomClass tv_username;
    Button button_reset_password;
    EditTextCustomClass et_confirm_password,et_password;
    /**
     * Toggle state for each eye icon: while true, the next tap shows the text as plain; each tap
     * flips it.
     */
    Boolean passwordShowing = true;
    Boolean confirmPasswordShowing = true;

    /**
     * Copied from the fragment arguments in onCreateView; UserID is what changePassword sends to
     * identify the account.
     */
    String UserID;
    String ContactNumber;
    /**
     * Read from the fields on each button tap, before they are checked.
     */
    String Password;
    String ConfirmPassword;
    String Username;

    ApiService apiService;
    RetroClient retroClient = new RetroClient();

    /**
     * Created once per view and made non-cancelable, so it stays up until one of the
     * changePassword callbacks dismisses it.
     */
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reset_password,container,false);

        apiService = retroClient.getApiService(getContext());
        // getArguments must return a bundle here or the next line throws; a missing key only
        // leaves its field null.
        Bundle bundle = getArguments();
        ContactNumber = bundle.getString("contact");
        UserID = bundle.getString("user_id");
        Username = bundle.getString("user_name");

        et_password = view.findViewById(R.id.et_password);
        et_confirm_password = view.findViewById(R.id.et_confirm_password);
        tv_username = view.findViewById(R.id.tv_username);

        // Hint texts come from getActivity by key; the same keys feed the floating labels, so each
        // label and its hint read alike.
        et_password.setHint(getActivity("new_password"));
        et_confirm_password.setHint(getActivity("confirm_password"));

        tv_error_password = view.findViewById(R.id.tv_error_password);
        tv_error_confirm_password = view.findViewById(R.id.tv_error_confirm_password);
        tv_et_password_hint = view.findViewById(R.id.tv_et_password_hint);
        tv_et_confirm_password_hint = view.findViewById(R.id.tv_et_confirm_password_hint);
        tv_et_password_hint.setText(getActivity("new_password"));
        tv_et_confirm_password_hint.setText(getActivity("confirm_password"));

        tv_reset_password = view.findViewById(R.id.tv_reset_password);
        tv_reset_password.setText(getActivity("reset_password"));
        tv_username_hint = view.findViewById(R.id.tv_username_hint);
        tv_username_hint.setText(getActivity("username"));

        et_password.setHint(getActivity("new_password"));

        // Installs focus listeners that swap the in-field hint for the floating label above it.
        setEditTextHintAspects(et_password,getActivity("new_password"),tv_et_password_hint);
        setEditTextHintAspects(et_confirm_password,getActivity("confirm_password"),tv_et_confirm_password_hint);

        iv_show_password = view.findViewById(R.id.iv_show_password);
        iv_show_confirm_password = view.findViewById(R.id.iv_show_confirm_password);

        iv_show_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plain text is shown with HideReturnsTransformationMethod and masked with
                // PasswordTransformationMethod; the icon changes along with it.
                if(passwordShowing){
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                }else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                passwordShowing = !passwordShowing;
                // Puts the cursor back at the end of the text after the transformation change, so
                // typing resumes where it left off.
                et_password.setSelection(et_password.getText().length());
            }
        });

        iv_show_confirm_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same toggle as above, with its own flag for the confirm field.
                if(confirmPasswordShowing){
                    et_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.ic_remove_red_eye_black_24dp));
                }else {
                    et_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    iv_show_confirm_password.setImageDrawable(getResources().getDrawable(R.drawable.eye_off));
                }
                confirmPasswordShowing = !confirmPasswordShowing;
                et_confirm_password.setSelection(et_confirm_password.getText().length());
            }
        });


        tv_username.setText(Username);

        button_reset_password = view.findViewById(R.id.button_reset_password);
        button_reset_password.setOnClickListener(this);
        button_reset_password.setText(getActivity("done"));

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);

        return view;
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        // On focus, the label turns red if the field is flagged with an error and accent-coloured
        // otherwise, and the hint is cleared so only the label shows. On losing focus, the label
        // turns red or dim, hides only if the field is empty, and the hint comes back. The error
        // flag is set by checkErrorEditText, so the colours follow the last check.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    if(editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }else {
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
     * Returns true when the field fails: when it is empty or, with isContact, shorter than 10
     * characters ("98765" has 5 and fails). On failure it flags the field, turns the label red and
     * shows tv_error. On success it clears the flag, restores the label colour by focus and hides
     * tv_error.
     */
    public boolean checkErrorEditText(String string, EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isContact) {

        // Reset to the required message first, so text left from an earlier length or mismatch
        // error is replaced.
        tv_error.setText(getActivity("error_required"));

        if (TextUtils.isEmpty(string)) {

            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            et.refreshDrawableState();
            return true;
        }

        if(isContact){

            if(et.getText().toString().length() < 10)
            {
                et.setHaveError(true);
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setText("*must be 10 digit");
                tv_error.setVisibility(View.VISIBLE);
                et.refreshDrawableState();
                return true;
            }
        }

        et.setHaveError(false);
        if(et.hasFocus()){
            tv_hint.setTextColor(getAccentColor());
        }else {
            tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }

        tv_error.setVisibility(View.GONE);
        et.refreshDrawableState();
        return false;
    }

    @Override
    public void onClick(View view) {


        if (view.getId() == R.id.button_reset_password) {

            Password = et_password.getText().toString();
            ConfirmPassword = et_confirm_password.getText().toString();

            // Both fields are checked without short-circuit, so each shows its own error in one
            // tap; the ternary keeps error true if the first check failed.
            boolean error = checkErrorEditText(Password, et_password, tv_et_password_hint, tv_error_password, false);
            error = checkErrorEditText(ConfirmPassword, et_confirm_password, tv_et_confirm_password_hint, tv_error_confirm_password, false) ? true : error;

            if(!error){

                // Runs only when both fields are filled; for example, "abc1" and "abc2" flag the
                // confirm field with the mismatch message and send nothing.
                if(!Password.equals(ConfirmPassword)){

                    et_confirm_password.setHaveError(true);
                    tv_error_confirm_password.setText(getActivity("error_password_does_not_match"));
                    tv_et_confirm_password_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_confirm_password.setVisibility(View.VISIBLE);
                    et_confirm_password.refreshDrawableState();
                }else {

                    progressDialog.setMessage(getActivity("changing_password"));
                    progressDialog.show();
                    changePassword(UserID,ContactNumber,Password);
                }
            }

        }

    }

    public void changePassword(String UserID,String ContactNumber,String Password){

        // Only UserID and Password go into the request, and enqueue runs it asynchronously.
        Call<SignUpAfterOtpResponse> call = apiService.changePassword(UserID,Password);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {

                // Success needs a non-null body whose success value is 1; anything else shows the
                // failure toast, including an error HTTP status, for which Retrofit gives a null
                // body.
                if(response.body() != null && response.body().getSuccess()==1){
                    Toast.makeText(getContext(),"Password changed",Toast.LENGTH_SHORT).show();
                    // The host activity is finished before the login screen starts, so going back
                    // does not return to this screen.
                    getActivity().finish();
                    startActivity(new Intent(getContext(), ActivityLoginByNumber.class));
                }else {
                    Toast.makeText(getContext(),"Password not changed",Toast.LENGTH_SHORT).show();

                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network or conversion failure only dismisses the dialog; no message is shown
                // and the fields keep their text.
                progressDialog.dismiss();
            }
        });
    }
}
