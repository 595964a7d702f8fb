/*
 * Lets an admin edit the bank payout details and choose between the two payment modes, "cashfree"
 * and "cashfreeone". onCreate sets the layout and then calls init, which reads the current values
 * from the launching Intent, fills the five fields and the radio group, and wires the floating
 * hint labels. Tapping button_vendor runs checkForError. It checks every field, marks each one
 * through setErrorToEditText, and calls submitData only when all fields pass. submitData sends the
 * form through apiService, and the static fa holds the instance that its callbacks use to build
 * toasts and Intents.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResultInfo;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditCashFreeDetails extends BaseActivity implements View.OnClickListener {
    EditTextCustomClass et_account_holder_name,et_account_number,et_ifsc_code,et_phone_number,et_email_id;
    private String payment_model,email_id,account_holder_name,account_number,ifsc_code,phone_number;
    TextView tv_et_account_holder_name,tv_error_account_holder_name,tv_et_account_number,tv_error_account_number,tv_et_phone_number,tv_error_phone_number,tv_et_email_id,tv_error_email_id,tv_et_ifsc_code,tv_error_ifsc_code,tv_error_payment_mode;
    /**
     * Set in the constructor to the most recently built instance. The Retrofit callbacks in
     * submitData use it as their Context.
     */
    public static Activity fa;
    RetroClient retroClient =  new RetroClient();
    ApiService apiService;
    Button button_vendor;
    RadioGroup rg_payment_mode;
    public EditCashFreeDetails(){
        fa = this;
    }
    /**
     * Must run after setContentView, because every view is looked up with findViewById. Every
     * Intent extra used here is assumed non-null: phone_number.length(), payment_model.equals()
     * and setTextHint's text.equals() would throw a NullPointerException on a missing extra.
     */
    public void init(){
        apiService = retroClient.getApiService(this);
        Intent intent = getIntent();
        account_holder_name =intent.getStringExtra("account_holder_name");
        phone_number=intent.getStringExtra("phone_number");
        email_id=intent.getStringExtra("email_id");
        account_number=intent.getStringExtra("account_number");
        ifsc_code=intent.getStringExtra("ifsc_code");
        payment_model = intent.getStringExtra("payment_model");

        // Keeps only the last ten characters so that a number with a country prefix passes
        // isPhoneValid's exact ten-digit check. For example, "+911234567890" (13 characters)
        // becomes substring(3) = "1234567890".
        if(phone_number.length()>10)
            phone_number = phone_number.substring(phone_number.length()-10);

        et_phone_number = findViewById(R.id.et_phone_number);
        tv_et_phone_number = findViewById(R.id.tv_et_phone_number);
        tv_error_phone_number = findViewById(R.id.tv_error_phone_number);
        // The focus listener is installed before the value is filled in, so the label's visibility
        // is first set by setTextHint and then by focus changes.
        setEditTextHintAspects(et_phone_number,"10 digit Phone Number",tv_et_phone_number);
        setTextHint(et_phone_number,phone_number,tv_et_phone_number);

        et_email_id = findViewById(R.id.et_email_id);
        tv_et_email_id = findViewById(R.id.tv_et_email_id);
        tv_error_email_id = findViewById(R.id.tv_error_email_id);
        setEditTextHintAspects(et_email_id,"vendor@yourdomain.com",tv_et_email_id);
        setTextHint(et_email_id,email_id,tv_et_email_id);

        et_account_number = findViewById(R.id.et_account_number);
        tv_et_account_number = findViewById(R.id.tv_et_account_number);
        tv_error_account_number = findViewById(R.id.tv_error_account_number);
        setEditTextHintAspects(et_account_number,"Bank Account Number",tv_et_account_number);
        setTextHint(et_account_number,account_number,tv_et_account_number);

        et_account_holder_name = findViewById(R.id.et_account_holder_name);
        tv_et_account_holder_name = findViewById(R.id.tv_et_account_holder_name);
        tv_error_account_holder_name = findViewById(R.id.tv_error_account_holder_name);
        setEditTextHintAspects(et_account_holder_name,"Account Holder Name",tv_et_account_holder_name);
        setTextHint(et_account_holder_name,account_holder_name,tv_et_account_holder_name);

        et_ifsc_code = findViewById(R.id.et_ifsc_code);
        tv_et_ifsc_code = findViewById(R.id.tv_et_ifsc_code);
        tv_error_ifsc_code = findViewById(R.id.tv_error_ifsc_code);
        setEditTextHintAspects(et_ifsc_code,"IFSC",tv_et_ifsc_code);
        setTextHint(et_ifsc_code,ifsc_code,tv_et_ifsc_code);

        rg_payment_mode = findViewById(R.id.rg_payment_mode);
       // Only these two values preselect a radio button. Any other value leaves the group
       // unchecked, so checkForError shows tv_error_payment_mode until the user picks a mode.
       if(payment_model.equals("cashfree")){
           RadioButton payment_option = rg_payment_mode.findViewById(R.id.cash_free);
           payment_option.setChecked(true);
       }
       else if(payment_model.equals("cashfreeone")){
           RadioButton payment_option = rg_payment_mode.findViewById(R.id.cash_free_one);
           payment_option.setChecked(true);
       }
        tv_error_payment_mode = findViewById(R.id.tv_error_payment_mode);
        button_vendor = findViewById(R.id.button_vendor);
        button_vendor.setOnClickListener(this);
        // A View holds one click listener, so this anonymous listener replaces the one set just
        // above. Taps on button_vendor therefore go straight to checkForError.
        button_vendor.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             checkForError();
                                         }
                                     }
        );

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * The label is shown only for non-empty text. An empty string hides it with GONE, which also
     * frees its layout space.
     */
    public void setTextHint(final EditTextCustomClass editText, final String text, final TextView textViewHint){
        if(!text.equals(""))
            textViewHint.setVisibility(View.VISIBLE);
        else
            textViewHint.setVisibility(View.GONE);
        editText.setText(text);
    }


    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else
                        textViewHint.setTextColor(getAccentColor());
                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");

                } else {
                    if (editText.isHaveError()){
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    }
                    else
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    if (TextUtils.isEmpty(editText.getText()))
                        textViewHint.setVisibility(View.INVISIBLE);
                    editText.setHint(hint);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cash_free_details);
        init();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_next)
            checkForError();
    }

    @Override
    public void setErrorToEditText(Boolean status, EditTextCustomClass et, TextView tv_hint, TextView tv_error) {
        if(status) {
            tv_error.setVisibility(View.VISIBLE);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
        }
        else {
            if(et.hasFocus())
                tv_hint.setTextColor(getAccentColor());
            else
                tv_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            tv_error.setVisibility(View.GONE);
        }
        et.setHaveError(status);
        et.refreshDrawableState();
    }
    /**
     * Every field is checked without stopping at the first failure, so all errors show at once.
     * The locals read the current field text and shadow the fields of the same names. An empty
     * field shows its error TextView without setting any text, so the TextView shows whatever it
     * already holds: its layout text or a message set by an earlier failed check.
     */
    public void checkForError(){
        Boolean hasError = false ;
        String phone_number = et_phone_number.getText().toString() ;
        String email_id = et_email_id.getText().toString();
        String account_number = et_account_number.getText().toString();
        String account_holder_name=et_account_holder_name.getText().toString();
        String ifsc_code = et_ifsc_code.getText().toString();
        if(TextUtils.isEmpty(phone_number)) {
            setErrorToEditText(true,et_phone_number,tv_et_phone_number,tv_error_phone_number);
            hasError = true;
        }
        else{
            // The entered text is not trimmed here, unlike the Intent value in init. Anything
            // other than exactly ten digits is rejected.
            if(isPhoneValid(phone_number)==false){
                tv_error_phone_number.setText("Mobile Number should be of 10 digits only");
                setErrorToEditText(true,et_phone_number,tv_et_phone_number,tv_error_phone_number);
                hasError = true;
            }
            else{
                setErrorToEditText(false,et_phone_number,tv_et_phone_number,tv_error_phone_number);
            }
        }
        if(TextUtils.isEmpty(email_id)) {
            setErrorToEditText(true,et_email_id,tv_et_email_id,tv_error_email_id);
            hasError = true;
        }
        else{
            if(isEmailValid(email_id)){
                setErrorToEditText(false,et_email_id,tv_et_email_id,tv_error_email_id);
            }
            else{
                tv_error_email_id.setText("Enter a Valid Email Id");
                setErrorToEditText(true,et_email_id,tv_et_email_id,tv_error_email_id);
                hasError = true;
            }
        }
        if(TextUtils.isEmpty(account_number)) {
            setErrorToEditText(true,et_account_number,tv_et_account_number,tv_error_account_number);
            hasError = true;
        }
        else{
            // The only rule for the account number is a minimum of six characters. The characters
            // themselves and any upper length are not checked.
            if(account_number.length()<6){
                tv_error_account_number.setText("Enter a Valid Account Number");
                setErrorToEditText(true,et_account_number,tv_et_account_number,tv_error_account_number);
                hasError = true;
            }
            else{
                setErrorToEditText(false,et_account_number,tv_et_account_number,tv_error_account_number);
            }
        }
        if(TextUtils.isEmpty(account_holder_name)) {
            setErrorToEditText(true,et_account_holder_name,tv_et_account_holder_name,tv_error_account_holder_name);
            hasError = true;
        }
        else{
            setErrorToEditText(false,et_account_holder_name,tv_et_account_holder_name,tv_error_account_holder_name);
        }
        if(TextUtils.isEmpty(ifsc_code)) {
            setErrorToEditText(true,et_ifsc_code,tv_et_ifsc_code,tv_error_ifsc_code);
            hasError = true;
        }
        else{
            // Only the length is checked. "ABCD0123456" (11 characters) passes, while a
            // 10-character or 12-character code fails with this message.
            if(ifsc_code.length()!=11){
                tv_error_ifsc_code.setText("IFSC Code should be of 11 digits only");
                setErrorToEditText(true,et_ifsc_code,tv_et_ifsc_code,tv_error_ifsc_code);
                hasError = true;
            }
            else{
                setErrorToEditText(false,et_ifsc_code,tv_et_ifsc_code,tv_error_ifsc_code);
            }
        }
        // getCheckedRadioButtonId returns -1 when no button in the group is checked.
        if (rg_payment_mode.getCheckedRadioButtonId()==-1){
            tv_error_payment_mode.setVisibility(View.VISIBLE);
            hasError=true;
        }else{
            // Any checked id other than cash_free maps to "cashfreeone". This overwrites the
            // payment_model field, and that value is the one submitted.
            payment_model = (rg_payment_mode.getCheckedRadioButtonId() == R.id.cash_free) ? "cashfree" : "cashfreeone" ;
            tv_error_payment_mode.setVisibility(View.GONE);
        }
        // The request is sent only when every check above passed.
        if(hasError==false){
            submitData(phone_number,email_id,account_number,account_holder_name,ifsc_code,payment_model);
        }
    }

    private void submitData(String phone_number, String email_id, String account_number, String account_holder_name, String ifsc_code, String account_type) {
        // The arguments are passed in a different order from this method's parameters, starting
        // with the holder name. account_type fills the payment-mode slot, and the last two values
        // come from BaseActivity.
        Call<ResponseResult> call = apiService.editCashFreeAccountDetails(account_holder_name,phone_number,email_id,account_number,ifsc_code,account_type,getProductionOrDevelopment(),getClientId());
        // The IFSC captured here is the field value loaded from the Intent in init, not the newly
        // entered one, because the parameter shadows the field and "this." is needed to reach it.
        // The callback uses it to choose where to go next.
        final String parent_ifsc_code = this.ifsc_code;
        call.enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                // A non-2xx response or an empty body falls through with no toast and no
                // navigation.
                if(response.isSuccessful() && response.body()!=null){
                    if(response.body().getSuccess()==1){
                        Utility.showToast(fa,response.body().getResult().getMessage());
                        Intent intent;
                        if(parent_ifsc_code.equals("")) {
                            /*If IFSC code is not there before, it will return to fees Activity.
                            If it is there, than it will return to Cashfree details Activity*/
                            SharedPreferences sp = getSharedPreferences("Mydata", MODE_PRIVATE);
                            // Records "cashfree" under "payment_gateway" in the "Mydata"
                            // preferences before going to the fees screen.
                            sp.edit().putString("payment_gateway","cashfree").apply();
                            intent = new Intent(fa, ActivityFeesAdmin.class);
                        }else
                            intent = new Intent(fa, CashFreeDetails.class);
                        // If the target activity is already in the task's back stack, the
                        // activities above it, including this form, are finished instead of being
                        // stacked again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    else{
                        ResultInfo resultInfo = response.body().getResult();
                        // A rejected request shows the server's details as "status subCode:
                        // message".
                        Utility.showToast(fa,resultInfo.getStatus()+" "+resultInfo.getSubCode()+": "+resultInfo.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                // Reached on a network error or when the response cannot be converted. Only a
                // generic toast is shown, and the form stays as it is.
                Toast.makeText(fa,"Try after some time",Toast.LENGTH_SHORT).show();
            }
        });

    }

    public static boolean isEmailValid(String email) {
        // The isEmpty test short-circuits, and Patterns.EMAIL_ADDRESS must match the whole string
        // because matches() is used rather than find().
        return !email.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Accepts exactly ten ASCII digits and nothing else. For example, "1234567890" passes, while
     * "+911234567890", "12345 67890" and "123456789" fail.
     */
    public static boolean isPhoneValid(String s)
    {
        // The given Pattern is compiled into a
        // pattern object
        Pattern pattern = Pattern
                .compile("^[0-9]{10}$");
        // The pattern object is used to create
        // a matcher that will match the given
        // input against this pattern

        Matcher match = pattern.matcher(s);
        return match.matches();
    }

}
