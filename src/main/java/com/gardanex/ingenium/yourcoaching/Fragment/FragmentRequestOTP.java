/*
 * Takes a user name, checks that it is not empty, and asks the server through forgotPassword to
 * send a one-time code, passing the app signature so that the SMS can be picked up automatically.
 * A floating-hint label above the user-name field changes colour and visibility with focus and
 * error state, and spaces are removed from the field as they are typed. The server's status
 * decides the next step: on success it opens FragmentOTPVerification with the contact number, user
 * name and user id. A wrong user name marks the field as an error. Any other status is shown in a
 * dialog.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentRequestOTP extends BaseFragment implements View.OnClickListener{
    Button button_request_otp;
    EditTextCustomClass et_username;
    TextView tv_error_username,tv_et_username_hint,tv_find_your_account,tv_info_find_your_account;
    /**
     * Created as non-cancelable in onCreateView, so every response path has to dismiss it.
     */
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_request_otp,container,false);
        button_request_otp=(Button) view.findViewById(R.id.button_request_otp);
        button_request_otp.setOnClickListener(this);
        button_request_otp.setText(getActivity("next"));
        et_username=(EditTextCustomClass)view.findViewById(R.id.et_username);
        tv_error_username=(TextView) view.findViewById(R.id.tv_error_username);
        tv_et_username_hint=(TextView)view.findViewById(R.id.tv_et_username_hint);
        tv_find_your_account=(TextView) view.findViewById(R.id.tv_find_your_account);
        tv_find_your_account.setText(getActivity("find_your_account"));
        tv_info_find_your_account=(TextView) view.findViewById(R.id.tv_info_find_your_account);
        tv_info_find_your_account.setText(getActivity("info_find_your_account"));
        et_username.setHint(getActivity("username"));
        tv_et_username_hint.setText(getActivity("username"));
        // Wires the focus behaviour of the floating hint to the field, using the user-name text
        // for both the placeholder and the label.
        setEditTextHintAspects(et_username,getActivity("username"),tv_et_username_hint);
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setCancelable(false);

        // Installs the watcher that strips spaces and clears the error label when the field
        // becomes empty.
        checkforspace(et_username);

        return view;
    }

    /**
     * Runs as a focus listener. On gaining focus, the label above the field becomes visible in red
     * or the accent colour, depending on the field's error flag, and the placeholder is cleared.
     * On losing focus, the label turns grey unless there is an error, hides only if the field is
     * empty, and the placeholder returns.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==true){
                    if(editText.isHaveError()==true){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        textViewHint.setTextColor(getAccentColor());
                    }
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                else {
                    if(editText.isHaveError()==true){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    if(TextUtils.isEmpty(editText.getText())){
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Returns true when the value is invalid, and sets the field's error flag, the hint colour and
     * the error label to match. An empty string always fails. With isContact set, fewer than 10
     * characters also fails.
     */
    public boolean checkErrorEditText(String string, EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isContact){
        // The "required" text is set first, so only the contact-length case has to replace it.
        tv_error.setText(getActivity("error_required"));
        if(TextUtils.isEmpty(string)){
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            et.refreshDrawableState();
            return true;
        }
        else if(isContact==true){
            // For a contact, the length is taken from the field's text rather than the passed
            // string, so "12345" with 5 characters fails and shows the 10-digit message.
            if(et.getText().toString().length()<10){
                et.setHaveError(true);
                tv_hint.setTextColor(getResources().getColor(R.color.red));
                tv_error.setText("*must be 10 digit");
                tv_error.setVisibility(View.VISIBLE);
                et.refreshDrawableState();
                return true;
            }
            else {
                // On a valid value, the hint returns to the accent colour if the field is focused
                // and to grey if not, matching what the focus listener would show.
                et.setHaveError(false);
                if(et.hasFocus()){
                    tv_hint.setTextColor(getAccentColor());
                }
                else
                {
                    tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                }
                tv_error.setVisibility(View.GONE);
                et.refreshDrawableState();
                return false;
            }
        }
        else {
            et.setHaveError(false);
            if(et.hasFocus()){
                tv_hint.setTextColor(getAccentColor());
            }
            else
            {
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            }
            tv_error.setVisibility(View.GONE);
            et.refreshDrawableState();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_request_otp:
                // The name is trimmed before checking, so an input of only spaces becomes "" and
                // fails as required.
                final String Username=et_username.getText().toString().trim();
                // isContact is false here, so only emptiness is checked.
                boolean username_error_boolean=checkErrorEditText(Username, et_username, tv_et_username_hint, tv_error_username, false);
                if(username_error_boolean==false){
                    progressDialog.setMessage(getActivity("sending_otp"));
                    progressDialog.show();
                    AppSignatureHelper appSignatureHelper = new AppSignatureHelper(getContext());
                    // The first app signature from the helper goes with the request. The SMS
                    // Retriever only passes on messages that carry the app's hash.
                    String app_signature = appSignatureHelper.getAppSignatures().get(0);
                    RetroClient retroClient=new RetroClient();
                    // A new client and service are built on each tap, just before the request.
                    ApiService apiService=retroClient.getApiService(getContext());
                    apiService.forgotPassword(Username,app_signature).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            // With no body, the dialog is closed and nothing else is shown.
                            if(response.body()==null){
                                progressDialog.dismiss();
                                return;
                            }
                            Map<String,Object> result=response.body().getResult();
                            String res=(String) result.get("status");

                            // "sending successful" must match exactly, including case. The "Wrong
                            // username" status below is matched ignoring case.
                            if(res.equals("sending successful")){
                                String contact=(String) result.get("contact");
                                // The id arrives as a Double, so String.valueOf gives "42.0" for
                                // 42. That text is what FragmentOTPVerification later sends as
                                // user_id.
                                Double uid=(Double) result.get("user_id");
                                Bundle user=new Bundle();
                                user.putString("contact", contact);
                                user.putString("user_name",Username);
                                user.putString("user_id",String.valueOf(uid));
                                FragmentOTPVerification f=new FragmentOTPVerification();
                                f.setArguments(user);
                                FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                                // The verification screen replaces this one in fragment_frame. The
                                // back stack lets Back return to the user-name form.
                                fragmentTransaction.replace(R.id.fragment_frame,f);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.commit();
                            }
                            else if(res.equalsIgnoreCase("Wrong username")){
                                // Marks the field the same way checkErrorEditText does, but with
                                // the "user does not exist" message.
                                et_username.setHaveError(true);
                                tv_error_username.setText(getActivity("error_user_does_not_exist"));
                                tv_et_username_hint.setTextColor(getResources().getColor(R.color.red));
                                tv_error_username.setVisibility(View.VISIBLE);
                                et_username.refreshDrawableState();
                            }
                            else {
                                // Any other status text from the server is shown to the user
                                // unchanged in a dialog.
                                showDialog(res);
                            }

                            // Reached after all three status branches, so the non-cancelable
                            // dialog closes in each case.
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            // The dialog is not cancelable, so it must be closed here
                            progressDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows the message in a padded 17sp TextView inside an alert dialog with a single Okay button
     * that closes it.
     */
    public void showDialog(String Message){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(getContext());
        final TextView tv_your_custom_view_text=new TextView(getContext());
        LinearLayout linearLayout=new LinearLayout(getContext());
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv_your_custom_view_text.setText(Message);
        tv_your_custom_view_text.setTextSize(17);
        tv_your_custom_view_text.setPadding(60,40,60,0);
        tv_your_custom_view_text.setLayoutParams(lp);
        linearLayout.addView(tv_your_custom_view_text);
        alertDialog.setView(linearLayout);
        alertDialog.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Keeps the field free of spaces as the user types, and hides the user-name error label
     * whenever the field becomes empty.
     */
    public void checkforspace(final EditText name){
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && s.toString().contains(" ")) {
                    String s1 = s.toString().replace(" ", "");
                    // setText runs this watcher again. The second pass finds no space and stops,
                    // so "ab c" ends as "abc" after one extra call.
                    name.setText(s1);
                    // Moves the cursor to the end of the cleaned text, for example position 3 for
                    // "abc", because setText would otherwise reset it.
                    Selection.setSelection(name.getText(), name.getText().length());
                }
                // This check also runs after a space-only input has been stripped to empty, so the
                // stale error label is hidden then too.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_error_username.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
