/*
 * Checks a four-character one-time code for a password reset, using the contact number, user name
 * and user id passed in by FragmentRequestOTP. The code is either typed into the PIN field or
 * filled in from a local "otp" broadcast, which is listened for while the fragment is resumed,
 * after the SMS Retriever has been started. verifyOTP sends the code to the server. When the
 * server reports success, it opens FragmentResetPassword with the same three values. A 30-second
 * countdown keeps the resend label locked, and resendOTP asks the server for a new code only after
 * that countdown ends.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.VerifyOTPResponse;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOTPVerification extends BaseFragment implements View.OnClickListener {
    Button button_verify_otp;
    TextView tv_resend,tv_otp_error,tv_contact_number;
    ApiService apiService;
    /**
     * The client is created with the fragment, but apiService is only taken from it in init, so no
     * server call can be made before the view exists.
     */
    RetroClient retroClient=new RetroClient();
    /**
     * All three are read from the arguments in init and passed unchanged to the server calls and
     * to the next screen.
     */
    String ContactNumber,Username,UserID;
    PinEntryEditText txtPinEntry;
    ProgressDialog progressDialog;
    /**
     * Holds the running resend countdown. It is replaced by a fresh timer after each successful
     * resend and cancelled once the code is verified.
     */
    CountDownTimer countDownTimer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_otp_verification,container,false);
        // init must finish before the view is returned, because the click handlers and the
        // broadcast receiver use the fields it sets.
        init(view);
        return view;

    }

    /**
     * The arguments must carry the keys "contact", "user_name" and "user_id", as
     * FragmentRequestOTP supplies them. The SMS Retriever is started before any view is looked up,
     * and the first resend countdown starts at the end.
     */
    public void init(View view){
        apiService=retroClient.getApiService(getContext());
        lookForOTP();
        Bundle contact=getArguments();
        ContactNumber=contact.getString("contact");
        Username=contact.getString("user_name");
        UserID=contact.getString("user_id");
        tv_otp_error=(TextView)view.findViewById(R.id.tv_otp_error);
        tv_resend=(TextView) view.findViewById(R.id.tv_resend);
        tv_resend.setOnClickListener(this);
        tv_contact_number=(TextView)view.findViewById(R.id.tv_contact_number);
        // The number is shown with a fixed "+91-" prefix, so a contact of "0123456789" appears as
        // "+91-0123456789".
        tv_contact_number.setText("+91-"+ContactNumber);
        button_verify_otp=(Button) view.findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));
        progressDialog=new ProgressDialog(getContext());
        TextView tv_enter_confirmation_code=(TextView) view.findViewById(R.id.tv_enter_confirmation_code);
        TextView tv_confirmation_code_info=(TextView) view.findViewById(R.id.tv_confirmation_code_info);
        tv_enter_confirmation_code.setText(getActivity("enter_confirmation_code"));
        tv_confirmation_code_info.setText(getActivity("info_confirmation_code"));
        txtPinEntry = (PinEntryEditText) view.findViewById(R.id.txt_pin_entry);
        // The timer runs for 30000 ms and ticks every 1000 ms. Integer division shows whole
        // seconds left, so 12400 ms displays as 12.
        countDownTimer=new CountDownTimer(30000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_resend.setText(getActivity("resend_otp_in")+ millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                // onFinish restores the accent colour and full opacity and sets the exact resend
                // text that resendOTP compares against. This is what unlocks resending.
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1);
                tv_resend.setText(getActivity("resend"));
            }
        }.start();
    }

    // Puts the OTP delivered through the local "otp" broadcast into the PIN field
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The IntentFilter registered in onResume already limits deliveries to the "otp"
            // action, so this is a second check. It only fills the field and does not start
            // verification.
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("otp");
                txtPinEntry.setText(message);
            }
        }
    };

    /**
     * Starts the SMS Retriever client so that a matching SMS can be caught. Both listeners are
     * empty, so success and failure are ignored here. This runs once during setup and again after
     * every successful resend.
     */
    public void lookForOTP() {
        Task<Void> task = SmsRetriever.getClient(getContext()).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void onResume() {
        // The receiver is registered here and unregistered in onPause, so it only receives while
        // the fragment is in the foreground, and each registration is matched by one
        // unregistration.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_verify_otp:
                // The error label is hidden first, so an error from an earlier attempt disappears
                // before the new check.
                tv_otp_error.setVisibility(View.INVISIBLE);
                String otp=txtPinEntry.getText().toString();
                // The check counts characters in the field, so only a code of exactly four
                // characters goes to the server. Any other length shows the entry error and sends
                // nothing.
                if(txtPinEntry.length()!=4){
                    tv_otp_error.setVisibility(View.VISIBLE);
                    tv_otp_error.setText(getActivity("error_enter_otp"));
                }
                else {
                    progressDialog.setMessage(getActivity("verifying_otp"));
                    progressDialog.show();
                    verifyOTP(otp);
                }
                break;
            case R.id.tv_resend:
                    // Resending is delegated to resendOTP, which does nothing until the countdown
                    // has ended.
                    resendOTP();
                break;
        }
    }

    /**
     * Sends the contact number, the entered code and the user id. Every path in both callbacks
     * dismisses the progress dialog that onClick opened.
     */
    public void verifyOTP(String OTP){
        apiService.verifyOTP(ContactNumber,OTP,UserID).enqueue(new Callback<VerifyOTPResponse>() {
            @Override
            public void onResponse(Call<VerifyOTPResponse> call, Response<VerifyOTPResponse> response) {
                if (response.body() == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Verification failed, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String,Object> res=response.body().getMsg();
                // The value is cast to Double and turned into text, so 1 becomes "1.0" and counts
                // as verified, while 0 becomes "0.0". A missing key becomes "null". Both of these
                // fall to the failure branch.
                String boolean_status=String.valueOf((Double)res.get("verification_status_boolean"));
                if(boolean_status.equalsIgnoreCase("1.0")){
                    // The countdown is stopped before leaving, so it no longer writes to this
                    // screen's resend label.
                    countDownTimer.cancel();
                    Bundle contact=new Bundle();
                    contact.putString("contact", ContactNumber);
                    contact.putString("user_id",UserID);
                    contact.putString("user_name",Username);
                    // FragmentResetPassword receives the same three values under the same keys.
                    // Adding to the back stack lets Back return to this screen.
                    FragmentResetPassword f=new FragmentResetPassword();
                    f.setArguments(contact);
                    FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_frame,f);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    progressDialog.dismiss();
                }
                else {
                    // Only the two known statuses change the error text. For any other status, the
                    // label becomes visible with whatever text it last held.
                    String status=(String) res.get("verification_status");
                    if(status.equalsIgnoreCase("wrong otp entered")){
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    }
                    else if(status.equalsIgnoreCase("otp expired")){
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    }
                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<VerifyOTPResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Verification failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void resendOTP(){
        tv_otp_error.setVisibility(View.INVISIBLE);
        // The request goes out only when the label shows the resend text, which onFinish sets when
        // a countdown ends. Taps during the countdown only hide the error label.
        if (tv_resend.getText().equals(getActivity("resend"))) {
            progressDialog.setMessage(getActivity("resending_otp"));
            progressDialog.show();
            AppSignatureHelper appSignatureHelper = new AppSignatureHelper(getContext());
            // The first app signature from the helper is sent with the request. The SMS Retriever
            // only hands over messages that carry the app's hash.
            String app_signature = appSignatureHelper.getAppSignatures().get(0);
            apiService.forgotPassword(Username, app_signature).enqueue(new Callback<SignUpAfterOtpResponse>() {
                @Override
                public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                    if (response.body() == null) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Could not resend OTP, please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, Object> result = response.body().getResult();
                    String res = (String) result.get("status");
                    // The status is compared exactly and case-sensitively. Any other status just
                    // closes the dialog below, with no message and no new countdown.
                    if (res.equals("sending successful")) {
                        // Restarts the SMS Retriever so that the newly sent code can be caught.
                        lookForOTP();
                        Toast.makeText(getContext(), "OTP sent", Toast.LENGTH_SHORT).show();
                        // The new timer replaces the stored reference, so a later verification
                        // cancels this one. Each tick dims the label to black at 0.54 opacity
                        // while counting down.
                        countDownTimer = new CountDownTimer(30000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_resend.setTextColor(getResources().getColor(R.color.black));
                                tv_resend.setAlpha((float) 0.54);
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


                    // Runs after every non-null response, whether or not the resend succeeded.
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Could not resend OTP, please try again", Toast.LENGTH_SHORT).show();
                }
            });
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
}
