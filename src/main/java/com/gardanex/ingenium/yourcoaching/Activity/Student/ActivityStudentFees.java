/*
 * Shows one student's fee installments and lets them be settled, in one of two modes chosen by the
 * "fromWhere" intent extra. In "admin" mode an installment is recorded offline as paid or waived.
 * In "student" mode it is paid online through Razorpay or Cashfree, chosen by the stored
 * "payment_gateway" preference. Control runs from init to getFeeDataForStudent, which fills the
 * list, and then from the payment button to the dialog, the server-side order, the gateway
 * checkout, and finally showPaymentStatusPage, which verifies the order before opening the status
 * screen. fee_map, arrayListFeeData, current_user_fee_id and current_order_id carry state between
 * these asynchronous steps.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Student;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cashfree.pg.CFPaymentService;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityEditIndividualFeePlan;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityFeePlanSummary;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterPayment;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity listens for its own view clicks and, as a PaymentResultWithDataListener, receives
 * Razorpay's success and error callbacks directly from Checkout.
 */
public class ActivityStudentFees extends BaseActivity implements View.OnClickListener , PaymentResultWithDataListener {

    RecyclerView rv_payment;
    Boolean isPaying = false;
    /**
     * In admin mode the identity fields describe the student passed in the intent. In student mode
     * they come from the logged-in user's stored preferences. client_user_id is always the student
     * whose fees are shown.
     */
    String token, country_code, contact,
            first_name, last_name, email, user_id, client_user_id, fromWhere, current_order_id;
    TextView tv_name, tv_contact;
    CircleImageView civ_profile_image;
    String profile_image;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    /**
     * Holds the whole "result" map from the fee fetch. The plan info screen and the add-plan
     * screen read "plan_array", "one_time_plan_array" and "plan_type" from it, so it must be
     * filled before those clicks do anything useful.
     */
    Map fee_map = new HashMap();
    /**
     * Holds the installment rows from fee_map's "fee_data". Each row is a map that is read for
     * "status", "name", "amount", "user_fee_id", "fee_order_id" and "order_id".
     */
    ArrayList<Map> arrayListFeeData = new ArrayList<>();
    TextView tv_status, tv_plan_info, tv_due_amount, tv_no_due;
    AdapterPayment adapterPayment;
    Button button_payment;
    /**
     * Set when the student confirms payment, before any gateway call, so the later gateway
     * callbacks can pass it to showPaymentStatusPage.
     */
    String current_user_fee_id;
    RelativeLayout rl_payment, rl_main;
    ProgressBar progress_bar;
    LinearLayout ll_loader;
    TextView tv_loading_text;
    /**
     * The currency symbol, code and gateway are read once per init from the "Mydata" preferences.
     * Their defaults are "₹", "INR" and "razorpay".
     */
    String currency_symbol;
    String currency_code;
    String payment_gateway;

    private static final String TAG = ActivityStudentFees.class.getSimpleName();

    /**
     * A static handle to the most recently constructed instance of this screen, assigned in the
     * constructor.
     */
    public static Activity fa;

    public ActivityStudentFees() {
        fa = this;
    }//intiialized at the beginning of activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fees);
        init();
    }

    /**
     * Runs from onCreate and again from every onResume, so each time the screen returns to the
     * foreground it re-reads preferences, rebuilds the header and re-fetches the fee list. While
     * the fetch is in progress, the main layout is hidden behind the loader.
     */
    public void init() {

        //This run on app to fetch razorpay Checkout ready at the background, so that faster loading happen
        Checkout.preload(getApplicationContext());

        // Every preference read in this class uses the "Mydata" file. A missing key falls back to
        // a default equal to the key name, such as "token" for "token".
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        token = sharedPreferences.getString("token", "token");
        currency_symbol = sharedPreferences.getString("currency_symbol", "₹");
        currency_code = sharedPreferences.getString("currency_code", "INR");
        payment_gateway = sharedPreferences.getString("payment_gateway", "razorpay");
        user_id = sharedPreferences.getString("user_id", "user_id");
        apiService = retroClient.getApiService(this);

        rv_payment = findViewById(R.id.rv_payment);
        rl_payment = findViewById(R.id.rl_payment);
        rl_main = findViewById(R.id.rl_main);
        progress_bar = findViewById(R.id.progress_bar);
        button_payment = findViewById(R.id.button_payment);
        ll_loader = findViewById(R.id.ll_loader);
        tv_loading_text = findViewById(R.id.tv_loading_text);

        rl_main.setVisibility(View.GONE);
        ll_loader.setVisibility(View.VISIBLE);
        tv_loading_text.setText(getActivity("loading"));

        button_payment.setOnClickListener(this);

        // The "fromWhere" extra decides the mode for the whole screen. Later checks compare it to
        // "admin" or "student" without regard to case.
        fromWhere = getIntent().getStringExtra("fromWhere");
        if (fromWhere.equalsIgnoreCase("admin")) {
            button_payment.setText(getActivity("record_payment"));
            // In admin mode the student's details come from a serializable map in the "user"
            // extra.
            Map user_map = (Map) getIntent().getSerializableExtra("user");
            first_name = (String) user_map.get("first_name");
            last_name = (String) user_map.get("last_name");
            contact = (String) user_map.get("contact");
            email = (String) user_map.get("email");
            country_code = (String) user_map.get("country_code");
            profile_image = (String) user_map.get("profile_image");
            // The id is stored as a Double in the map, so String.valueOf turns 42 into "42.0".
            // That text is what the fee and payment requests receive.
            client_user_id = String.valueOf((Double) user_map.get("client_user_id"));
        } else {
            button_payment.setText(getActivity("pay"));

            first_name = sharedPreferences.getString("first_name", "first_name");
            last_name = sharedPreferences.getString("last_name", "last_name");
            contact = sharedPreferences.getString("contact", "contact");
            email = sharedPreferences.getString("email", "email");
            country_code = sharedPreferences.getString("country_code", "country_code");
            profile_image = sharedPreferences.getString("profile_image", "profile_image");
            // In student mode the logged-in user's own id is the student whose fees are loaded.
            client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        }

        tv_name = findViewById(R.id.tv_name);
        tv_contact = findViewById(R.id.tv_contact);
        tv_status = findViewById(R.id.tv_status);
        tv_plan_info = findViewById(R.id.tv_plan_info);
        tv_plan_info.setText(getActivity("plan_info"));
        tv_due_amount = findViewById(R.id.tv_due_amount);
        tv_no_due = findViewById(R.id.tv_no_due);
        tv_no_due.setText(getActivity("no_dues"));
        civ_profile_image = findViewById(R.id.civ_profile_image);

        tv_name.setText(first_name + " " + last_name);
        // The contact line is built as "+", then the country code, "-" and the number; for example
        // "91" and "9000000000" give "+91-9000000000".
        tv_contact.setText("+" + country_code + "-" + contact);
        // The image is loaded only for a non-empty URL. Otherwise the layout's own image stays,
        // and the placeholder and error drawables cover slow or failed loads.
        try {
            if (profile_image != null && !profile_image.equalsIgnoreCase("")) {
                PicassoProvider.get().load(profile_image).placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male).into(civ_profile_image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        tv_plan_info.setOnClickListener(this);
        // The fee fetch is started last, after every view it touches has been looked up.
        getFeeDataForStudent();
    }

    /**
     * Fetches the student's fee summary and installments, then fills the header, list and button
     * visibility. A false session status logs the user out instead of showing data.
     */
    public void getFeeDataForStudent() {
        apiService.getFeeDataForStudent(client_user_id, token).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // A missing body still reveals the main layout, so the loader never stays on
                // screen, and a generic failure toast is shown.
                if (response.body() == null) {
                    rl_main.setVisibility(View.VISIBLE);
                    ll_loader.setVisibility(View.GONE);
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                    return;
                }
                // getSession_status false means the token is no longer accepted, and that branch
                // ends in Utility.logout.
                if (response.body().getSession_status()) {
                    rl_main.setVisibility(View.VISIBLE);
                    ll_loader.setVisibility(View.GONE);
                    tv_loading_text.setText(getActivity("loading"));
                    // Replacing fee_map here is what the plan info and add-plan clicks later
                    // depend on.
                    fee_map = response.body().getResult();
                    // The due amount arrives as a string and is shown after the currency symbol,
                    // for example "Due amount : ₹ 1500".
                    tv_due_amount.setText(getActivity("due_amount") + " : " + currency_symbol + " " + (String) fee_map.get("due_amount"));
                    tv_status.setText(getActivity("status") + " : " + (String) fee_map.get("fee_status"));
                    arrayListFeeData = (ArrayList<Map>) fee_map.get("fee_data");
                    // lock becomes true if any installment has status "due", in any letter case.
                    // For statuses paid, due, due it is true, so the payment button shows and the
                    // "no dues" text hides.
                    boolean lock = false;
                    for (int i = 0; i < arrayListFeeData.size(); i++) {
                        if (((String) arrayListFeeData.get(i).get("status")).equalsIgnoreCase("due")) {
                            lock = true;
                        }
                    }
                    // Only a "due" installment reveals the button. A list that holds only
                    // "pending" or paid rows shows "no dues" instead.
                    if (lock == true) {
                        button_payment.setVisibility(View.VISIBLE);
                        tv_no_due.setVisibility(View.GONE);
                    } else if (lock == false) {
                        button_payment.setVisibility(View.GONE);
                        tv_no_due.setVisibility(View.VISIBLE);
                    }
                    adapterPayment = new AdapterPayment(ActivityStudentFees.this,
                            arrayListFeeData, fromWhere);
                    rv_payment.setAdapter(adapterPayment);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityStudentFees.this, RecyclerView.VERTICAL, false);
                    rv_payment.setLayoutManager(linearLayoutManager);
                    // Scrolls to the last installment, the newest end of the list as the server
                    // orders it.
                    rv_payment.scrollToPosition(arrayListFeeData.size() - 1);
                    // An empty installment list replaces the content with the no-plan message. Any
                    // rows at all hide that message, since onResume can reload after a plan has
                    // been added.
                    if (arrayListFeeData.size() == 0) {
                        setViewsForNoFeePlan();
                    } else {
                        LinearLayout ll_no_plan_exists = findViewById(R.id.ll_no_plan_exists);
                        ll_no_plan_exists.setVisibility(View.GONE);
                    }
                } else {
                    // The second argument to logout is passed as true; its meaning lies in
                    // Utility.
                    Utility.logout(ActivityStudentFees.this, true);
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                rl_main.setVisibility(View.VISIBLE);
                ll_loader.setVisibility(View.GONE);
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Shows the no-plan block. Admins get a button that opens the fee plan editor for this
     * student, and students get only a message that the institute has assigned no plan.
     */
    public void setViewsForNoFeePlan() {
        LinearLayout ll_no_plan_exists = findViewById(R.id.ll_no_plan_exists);
        Button button_add_fee_plan = findViewById(R.id.button_add_fee_plan);
        button_add_fee_plan.setText(getActivity("add_fee_plan"));
        TextView tv_no_plan_exist = findViewById(R.id.tv_no_plan_exist);
        ll_no_plan_exists.setVisibility(View.VISIBLE);
        // The add-plan button stays visible only in admin mode. The student branch hides it, so
        // its click listener is reachable only by an admin.
        if (fromWhere.equalsIgnoreCase("admin")) {
            tv_no_plan_exist.setText(getActivity("no_plan_exists_for_student"));
        } else {
            tv_no_plan_exist.setText(getActivity("no_fee_plan_assigned_by_institute"));
            button_add_fee_plan.setVisibility(View.GONE);
        }

        // The editor receives the plan lists and plan type from the last fee fetch, plus this
        // student's id. "finishActivityFeePlanSummary" is passed as the string "false", not a
        // boolean.
        button_add_fee_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityStudentFees.this, ActivityEditIndividualFeePlan.class);
                intent.putExtra("fromWhere", "ActivityStudentFees");
                intent.putExtra("arrayListPlan", (ArrayList<Map>) fee_map.get("plan_array"));
                intent.putExtra("arrayListOneTime", (ArrayList<Map>) fee_map.get("one_time_plan_array"));
                intent.putExtra("planType", (String) fee_map.get("plan_type"));
                intent.putExtra("finishActivityFeePlanSummary", "false");
                intent.putExtra("client_user_id", client_user_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Handles the payment button and the plan info link. The iv_back and add-plan buttons have
     * their own listeners.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_payment:
                // Admins skip the online-payment permission check, because they only record
                // offline payments.
                if (fromWhere.equalsIgnoreCase("admin")) {
                    Context context = getApplicationContext();
                    Map map = new HashMap();
                    // Walks the list and acts on the first row whose status is "due" or "pending",
                    // whichever comes first; rows with any other status are skipped. For paid,
                    // pending, due, the pending dialog appears and the due row is not offered. If
                    // no row matches, the click does nothing.
                    for (int i = 0; i < arrayListFeeData.size(); i++) {
                        if (((String) arrayListFeeData.get(i).get("status")).equalsIgnoreCase("due")) {
                            map = arrayListFeeData.get(i);
                            showPaymentDialogue(context, map);
                            break;
                        } else if (((String) arrayListFeeData.get(i).get("status")).equalsIgnoreCase("pending")) {
                            showDialogueForPendingFee(context, fromWhere);
                            break;
                        }
                    }

                } else if (fromWhere.equalsIgnoreCase("student")) {

                    // Before paying, the student's institute, given by getClientId, must be
                    // allowed to take online payments. The same first-due-or-pending search then
                    // runs inside this callback.
                    apiService.allowFeePayment(getClientId()).enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.body() == null) {
                                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                                return;
                            }
                            // "allowed" is compared as text, so only a string "true" in any case
                            // lets the payment go on.
                            String allow = (String) response.body().getResult().get("allowed");
                            if (allow.equalsIgnoreCase("true")) {
                                Context context = getApplicationContext();
                                Map map = new HashMap();
                                for (int i = 0; i < arrayListFeeData.size(); i++) {
                                    if (((String) arrayListFeeData.get(i).get("status")).equalsIgnoreCase("due")) {
                                        map = arrayListFeeData.get(i);
                                        showPaymentDialogue(context, map);
                                        break;
                                    } else if (((String) arrayListFeeData.get(i).get("status")).equalsIgnoreCase("pending")) {
                                        showDialogueForPendingFee(context, fromWhere);
                                        break;
                                    }
                                }

                            } else {
                                // Any other answer blocks the student with a toast. A failed
                                // request leaves no message, because onFailure is empty.
                                Toast.makeText(getApplicationContext(), "Your institute is not yet registered for online payments",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

                        }
                    });
                }

                break;
            // Opens the fee plan summary with the plan data from the last fee fetch and this
            // student's id.
            case R.id.tv_plan_info:
                Intent intent = new Intent(ActivityStudentFees.this, ActivityFeePlanSummary.class);
                intent.putExtra("fromWhere", "ActivityStudentFees");
                intent.putExtra("arrayListPlan", (ArrayList<Map>) fee_map.get("plan_array"));
                intent.putExtra("arrayListOneTime", (ArrayList<Map>) fee_map.get("one_time_plan_array"));
                intent.putExtra("planType", (String) fee_map.get("plan_type"));
                intent.putExtra("client_user_id", client_user_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a non-cancelable summary dialog for one installment. In admin mode it asks for a paid
     * or waived choice and records it. In student mode it starts the gateway order for the
     * installment.
     */
    public void showPaymentDialogue(Context context, Map map) {
        AlertDialog alertDialog = new AlertDialog.Builder(ActivityStudentFees.this).create();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivityStudentFees.this);
        View view = inflater.inflate(R.layout.layout_payment_summary, ll, false);

        TextView tv_heading = view.findViewById(R.id.tv_heading);
        tv_heading.setText(getActivity("payment_summary"));
        TextView tv_error = view.findViewById(R.id.tv_error);
        TextView tv_positive = view.findViewById(R.id.tv_positive);
        TextView tv_negative = view.findViewById(R.id.tv_negative);
        LinearLayout ll_admin_record_payment = view.findViewById(R.id.ll_admin_record_payment);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_amount = view.findViewById(R.id.tv_amount);
        TextView tv_record = view.findViewById(R.id.tv_record);
        tv_record.setText(getActivity("record_payment") + ": ");

        tv_name.setText((String) map.get("name"));
        tv_amount.setText(currency_symbol + " " + (String) map.get("amount"));

        // user_fee_id and fee_order_id are Doubles in the row map, so an id of 12 becomes "12.0".
        // order_id is already a string.
        String user_fee_id = String.valueOf((Double) map.get("user_fee_id"));
        String fee_order_id = String.valueOf((Double) map.get("fee_order_id"));
        String order_id = (String) map.get("order_id");

        tv_negative.setText(getActivity("cancel"));
        // The paid/waived chooser appears only for admins. Students see a pay button with no
        // chooser.
        if (fromWhere.equalsIgnoreCase("admin")) {
            tv_positive.setText(getActivity("record"));
            ll_admin_record_payment.setVisibility(View.VISIBLE);
        } else if (fromWhere.equalsIgnoreCase("student")) {
            tv_positive.setText(getActivity("pay"));
            ll_admin_record_payment.setVisibility(View.GONE);
            //If this is student side then there is no optoin for marking as paid or waived
        }

        TextView tv_paid = view.findViewById(R.id.tv_paid);
        TextView tv_waived = view.findViewById(R.id.tv_waived);

        tv_paid.setText(getActivity("mark_as_paid"));
        tv_waived.setText(getActivity("mark_as_waived"));


        // The accent tint, white and black are captured once so the two toggle listeners can swap
        // the selected and unselected styles.
        int variantThreeColor = getAccentColor();

        int white = getColor(R.color.white);

        int black = getColor(R.color.black);

        // The dialog has no field for the choice, so the heading view's tag stores it: "marked"
        // for paid, "waived" for waived. Each toggle retints itself and resets the other to its
        // plain background.
        tv_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setTag("marked");
                tv_paid.getBackground().setTint(variantThreeColor);
                tv_waived.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_paid.setTextColor(white);
                tv_waived.setTextColor(black);

            }
        });

        tv_waived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setTag("waived");
                tv_waived.getBackground().setTint(variantThreeColor);
                tv_paid.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_waived.setTextColor(white);
                tv_paid.setTextColor(black);
            }
        });
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Confirms the dialog. For admins the stored choice is required; for students the gateway
        // preference decides which order request runs.
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromWhere.equalsIgnoreCase("admin")) {
                    // With no toggle tapped, the tag is null. TextUtils.isEmpty treats null as
                    // empty, so the error line shows and the dialog stays open.
                    if (!TextUtils.isEmpty((String) tv_heading.getTag())) {
                        recordOfflinePayment((String) tv_heading.getTag(), user_fee_id,
                                fee_order_id, order_id);
                        alertDialog.dismiss();
                    } else {
                        tv_error.setVisibility(View.VISIBLE);
                    }
                } else if (fromWhere.equalsIgnoreCase("student")) {
                    // The fee id is stored before the asynchronous order request so the later
                    // success callback can look up this installment.
                    current_user_fee_id = String.valueOf((Double) map.get("user_fee_id"));
                    // Matched without regard to case: "razorpay" and "cashfree" start their flows,
                    // and any other value only shows a toast.
                    if(payment_gateway.equalsIgnoreCase("razorpay")){
                        getRazorPayFeeOrderId(map);
                    } else if(payment_gateway.equalsIgnoreCase("cashfree")){
                        getCashFreeFeeOrderId(map);
                    } else {
                        Toast.makeText(context,
                                "Institute has not added payment account, can receive payment only after adding payment account.",Toast.LENGTH_LONG).show();
                    }

                    // The student's dialog closes in every gateway case, including the toast-only
                    // case.
                    alertDialog.dismiss();
                }
            }
        });


        ll.addView(view);
        alertDialog.setView(ll);
        // Not cancelable, so only the cancel or confirm buttons close the summary.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Asks the server to create a Razorpay order for the installment's id and amount. The returned
     * result map, which must hold order_id, key_id and account_id, is then handed with the row to
     * startRazorPayPayment.
     */
    public void getRazorPayFeeOrderId(Map map) {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            // A fresh ApiService is built here from the application context rather than using the
            // activity's field.
            ApiService apiService = new RetroClient().getApiService(getApplicationContext());
            // getProductionOrDevelopment's value goes to the server with the request, and later
            // decides Cashfree's environment.
            String url = getProductionOrDevelopment();
            apiService.createRazorpayFeeOrderr(getClientId(), client_user_id,
                    String.valueOf((Double) map.get("user_fee_id")) ,
                    (String)map.get("amount"),url)
                    .enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                // Checkout opens only when success equals 1. A successful response
                                // with any other value shows nothing.
                                if (response.body().getSuccess() == 1) {
                                    startRazorPayPayment(response.body().getResult(),map);
                                }
                            } else {
                                Utility.showToast(getApplicationContext(), "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(getApplicationContext(), getApplicationContext().getResources()
                                    .getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(getApplicationContext(), getApplicationContext().getResources()
                    .getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Asks the server for a Cashfree token for this installment. The arguments are the student id,
     * institute id, fee id, amount and stored currency code.
     */
    public void getCashFreeFeeOrderId(Map map) {
        if (Utility.isNetworkConnectedSimple(getApplicationContext())) {
            ApiService apiService = new RetroClient().getApiService(getApplicationContext());
            String url = getProductionOrDevelopment();
            // The argument order differs from the Razorpay request: the student id comes first
            // here and the client id second.
            apiService.genrateTokenForFeeOrder(client_user_id, getClientId(),
                    String.valueOf((Double) map.get("user_fee_id")),
                    (String) map.get("amount"), currency_code, url)
                    .enqueue(new Callback<SignUpAfterOtpResponse>() {
                        @Override
                        public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getSuccess() == 1) {
                                    // Passes the email field, not a fresh one. The stored default
                                    // "email" has no "@" and fails validation, so such users are
                                    // asked for an address first.
                                    startCashFreePayment(email, response.body().getResult(), (String) map.get("amount"));
                                }
                            } else {
                                Utility.showToast(getApplicationContext(), "No data found");
                            }
                        }

                        @Override
                        public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                            t.printStackTrace();
                            Utility.showToast(getApplicationContext(), getApplicationContext().getResources()
                                    .getString(R.string.generic_failure_msg));
                        }
                    });
        } else {
            Utility.showToast(getApplicationContext(), getApplicationContext().getResources()
                    .getString(R.string.network_error_generic_msg));
        }

    }

    /**
     * Opens Razorpay Checkout. map is the server's order result and map_fee_order is the
     * installment row, which supplies the amount and description.
     */
    public void startRazorPayPayment(Map map, Map map_fee_order) {

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // A local currency code is read again from preferences and shadows the field of the same
        // name.
        String currency_code = sharedPreferences.getString("currency_code", "INR");
        // Kept so that onPaymentSuccess can verify this order later.
        current_order_id = (String) map.get("order_id");
        final Activity activity = ActivityStudentFees.this;
        // The amount string must parse as a whole number. Integer.parseInt throws
        // NumberFormatException on text like "1500.50", and that exception escapes this method
        // because it is outside the try.
        int amount_total = Integer.parseInt((String) map_fee_order.get("amount"));
        String name = (String) map_fee_order.get("name");
        String order_id = (String) map.get("order_id");
        Checkout co = new Checkout();
        // The key comes from the order response, so each order carries the key it was created
        // under.
        co.setKeyID((String) map.get("key_id"));
        String app_name = getResources().getString(R.string.app_name);
        try {
            JSONObject options = new JSONObject();
            // Razorpay takes amounts in the currency's smallest unit, so a row amount "1500" is
            // sent as 150000.
            options.put("amount", amount_total * 100);
            options.put("currency", currency_code);
            options.put("name", app_name + " - Sample Academy");
            options.put("description", name);
            options.put("order_id", order_id);
            options.put("account_id", (String) map.get("account_id"));

            // Checkout reports back through onPaymentSuccess or onPaymentError on this activity. A
            // failure while building options or opening is only logged.
            co.open(activity, options);
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Starts Cashfree checkout when the email is valid; otherwise it asks for one, and the dialog
     * calls back here with the new address. The result returns through onActivityResult.
     */
    public void startCashFreePayment(String cashfreeemail, Map orderData_for_cashfree, String amount) {

        if (emailValidator(cashfreeemail)) {
            // Stored before launching, so the SUCCESS branch in transformBundleToString can verify
            // this order.
            current_order_id = (String) orderData_for_cashfree.get("order_id");
            Map<String, String> params = new HashMap<>();
            params.put("appId", (String) orderData_for_cashfree.get("appId"));
            params.put("orderAmount", amount);
            params.put("orderId", (String) orderData_for_cashfree.get("order_id"));
            params.put("customerName", first_name + " " + last_name);
            params.put("customerEmail", cashfreeemail);
            params.put("customerPhone", contact);
            params.put("notifyUrl", ((String) orderData_for_cashfree.get("notifyUrl")));
            params.put("paymentSplits", ((String) orderData_for_cashfree.get("paymentSplits")));

            // Only a value equal to "Production", in any case, selects "PROD". Every other value
            // runs in "TEST".
            if(getProductionOrDevelopment().equalsIgnoreCase("Production")) {
                CFPaymentService.getCFPaymentServiceInstance().doPayment(ActivityStudentFees.this,
                        params, (String) orderData_for_cashfree.get("cftoken"), "PROD");
            } else {
                CFPaymentService.getCFPaymentServiceInstance().doPayment(ActivityStudentFees.this,
                        params, (String) orderData_for_cashfree.get("cftoken"), "TEST");
            }
        } else {
            // The server order data and amount are handed to the dialog so payment can resume once
            // an address is given.
            showEmailDialog(ActivityStudentFees.this, orderData_for_cashfree, amount);
        }
    }

    /**
     * Collects an email before a Cashfree payment. It reuses the fees dialog layout, clearing its
     * body and adding a note and a custom text field.
     */
    public void showEmailDialog(final Context context, Map orderData_for_cashfree, String amount) {

        AlertDialog alertDialog = new AlertDialog.Builder(ActivityStudentFees.this).create();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivityStudentFees.this);
        View view = inflater.inflate(R.layout.layout_fees_dialogue, ll, false);
        TextView tv_heading = view.findViewById(R.id.tv_heading);
        tv_heading.setText("Provide your email");
        LinearLayout ll_main = view.findViewById(R.id.ll_main);
        // The layout's own body content is removed so only the note and email field show.
        ll_main.removeAllViews();
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        TextView tv_assign = view.findViewById(R.id.tv_assign);
        tv_assign.setText(getActivity("done"));
        TextView tv_error = view.findViewById(R.id.tv_error);
        TextView tv_note = new TextView(ActivityStudentFees.this);
        tv_note.setText("This will be used for sharing payment details and receipt.");
        tv_note.setTextColor(getResources().getColor(R.color.grey));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/montserrat_regular.ttf");
        tv_note.setTypeface(typeface);
        tv_note.setPadding(0, 40, 20, 10);
        ll_main.addView(tv_note);
        View viewedittext = inflater.inflate(R.layout.layout_edit_text_custom, ll, false);
        viewedittext.setPadding(0, 40, 0, 0);
        EditTextCustomClass et_custom_type_name = viewedittext.findViewById(R.id.et);
        TextView tv_hint = viewedittext.findViewById(R.id.tv_hint);
        et_custom_type_name.setHint(getActivity("email"));
        tv_hint.setText(getActivity("email"));
        // Let the dialog show the soft keyboard for the email field
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Styles the field and its floating hint through the shared base-class helper, labelled
        // with the email text.
        setEditTextHintAspects(et_custom_type_name, getActivity("email"), tv_hint);
        ll_main.addView(viewedittext);
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A valid address is saved to preferences, to the email field and to the server.
                // Then payment restarts, and because the address now validates,
                // startCashFreePayment goes straight to checkout.
                if (emailValidator(et_custom_type_name.getText().toString())) {
                    SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("email", et_custom_type_name.getText().toString());
                    editor.apply();
                    email = et_custom_type_name.getText().toString();
                    // The server update runs without waiting, and the payment goes ahead whether
                    // it succeeds or not.
                    updateEmail(et_custom_type_name.getText().toString());
                    startCashFreePayment(et_custom_type_name.getText().toString(), orderData_for_cashfree, amount);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_custom_type_name.getWindowToken(), 0);
                    alertDialog.dismiss();
                } else {
                    // An invalid entry marks the field and hint red and shows the error line, and
                    // the dialog stays open.
                    et_custom_type_name.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText("*Please provide valid email");
                    tv_error.setVisibility(View.VISIBLE);
                }
                et_custom_type_name.refreshDrawableState();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });
        ll.addView(view);
        alertDialog.setView(ll);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Sends the new address for user_id; both callbacks are empty, so its result is never shown.
     */
    public void updateEmail(String email) {
        apiService.updateEmailOfUser(email, user_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {

            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    public boolean emailValidator(String emailToText) {
        return !emailToText.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailToText).matches();
    }

    /**
     * Receives the Cashfree checkout result. Only results for CFPaymentService.REQ_CODE that carry
     * extras are examined.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CFPaymentService.REQ_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    transformBundleToString(bundle);
                }
            }
        }
    }

    /**
     * Shows raw gateway response text in a dialog, used when a Cashfree payment does not report
     * SUCCESS.
     */
    public void showResponse(String response) {
        new MaterialAlertDialogBuilder(this)
                .setMessage(response)
                .setTitle("Payment Response")
                .setPositiveButton("OK", (di, x) -> di.dismiss())
                .show();
    }

    /**
     * Turns every extra into a "key : value" line for display and picks out txStatus. A SUCCESS
     * status goes to server verification; any other status, including a missing one, shows the
     * collected lines.
     */
    public void transformBundleToString(Bundle bundle) {
        String response = "";
        String status = "";
        for (String key : bundle.keySet()) {
            // Each pair is added as one line, so extras txStatus and orderId give "txStatus :
            // FAILED\norderId : …\n".
            response = response.concat(
                    String.format("%s : %s\n",
                            key, bundle.getString(key)));
            // The key is matched without regard to case. Without it, status stays "", which fails
            // the SUCCESS test.
            if (key.equalsIgnoreCase("txStatus")) {
                status = bundle.getString(key);
            }
        }
        if (status.equalsIgnoreCase("SUCCESS")) {
            showPaymentStatusPage(current_user_fee_id, current_order_id, getActivity("please_wait_payment_being_verified"));
        } else {
            showResponse(response);
        }
    }

    /**
     * Called by Razorpay Checkout after payment. The fee id and order id saved earlier identify
     * what the server should verify.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        showPaymentStatusPage(current_user_fee_id, current_order_id, getActivity("please_wait_payment_being_verified"));
    }

    /**
     * Razorpay's error description is shown as a short toast, and the installment stays due.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the content behind the loader with the given text and fetches the order from the
     * server. On success it opens ActivityPaymentStatus with the order map; on any failure it
     * restores the content and shows a toast.
     */
    public void showPaymentStatusPage(String user_fee_id, String order_id, String loading_text) {
        rl_main.setVisibility(View.GONE);
        ll_loader.setVisibility(View.VISIBLE);
        tv_loading_text.setText(loading_text);
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // The institute id comes from the "client_client_id" preference, not from getClientId,
        // which the order-creation requests use.
        String client_id = sharedPreferences.getString("client_client_id", "client_client_id");
        String url = getProductionOrDevelopment();
        // The same production-or-development value used when the order was created goes with this
        // lookup.
        apiService.fetchOrderById(client_id, order_id, user_fee_id, url).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // success must equal 1. A null body or any other value falls to the restore
                // branch, so the loader never stays on screen.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Map order_map = response.body().getResult();
                    Intent intent = new Intent(ActivityStudentFees.this, ActivityPaymentStatus.class);
                    // The result map is passed as Serializable together with the mode, so the
                    // status screen can tell admin from student.
                    intent.putExtra("paymentMap", (Serializable) order_map);
                    intent.putExtra("fromWhere",fromWhere);
                    startActivity(intent);
                } else {
                    rl_main.setVisibility(View.VISIBLE);
                    ll_loader.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                rl_main.setVisibility(View.VISIBLE);
                ll_loader.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Unable to fetch details at the moment. Please try after some time.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Records an offline settlement. requestFor is the dialog's tag, "marked" or "waived", and the
     * ids identify the installment. On success, the order is fetched through the same status page
     * used for online payments.
     */
    public void recordOfflinePayment(String requestFor, String userFeeId,
                                     String feeOrderId, String order_id) {

        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // The acting admin's own stored client_user_id is sent, while the field client_user_id
        // holds the student's id in admin mode.
        String teacherId = sharedPreferences.getString("client_user_id", "client_user_id");
        apiService.waiveFeeOfStudent(requestFor, userFeeId, feeOrderId,
                teacherId).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Success opens the status page. Only a null body shows a toast, so a non-null
                // body without success 1 leaves the screen as it was.
                if (response.body() != null && response.body().getSuccess() == 1) {
                    showPaymentStatusPage(userFeeId, order_id, getActivity("please_wait_payment_being_verified"));
                } else if (response.body() == null) {
                    Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                Utility.showToast(getApplicationContext(), getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /**
     * Resets the loader text and reruns init, which reloads the fees after returning from the
     * status, plan or editor screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tv_loading_text.setText(getActivity("loading"));
        init();
    }

    /**
     * Tells the admin or student that an earlier payment is still pending, so no new one can be
     * started. It reuses the fees dialog layout with only the heading as content.
     */
    public void showDialogueForPendingFee(final Context context, String fromWhere) {
        AlertDialog alertDialog = new AlertDialog.Builder(ActivityStudentFees.this).create();
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(ActivityStudentFees.this);
        View view = inflater.inflate(R.layout.layout_fees_dialogue, ll, false);
        LinearLayout ll_main = view.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_heading = view.findViewById(R.id.tv_heading);
        // The fromWhere parameter, not the field, chooses the wording. The callers pass the field
        // itself.
        if (fromWhere.equalsIgnoreCase("admin")) {
            tv_heading.setText("This user has a pending payment, first let the pending payment clear then you can record the new payment. We will notify you when the payment gets successful.");
        } else if (fromWhere.equalsIgnoreCase("student")) {
            tv_heading.setText("You have a pending payment, first let the pending payment clear then you can pay the next installment. We will notify you when the payment gets successful.");
        }
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setText("No");
        // The cancel button is hidden, leaving "Okay" as the only way to close the dialog.
        tv_cancel.setVisibility(View.GONE);
        TextView tv_assign = view.findViewById(R.id.tv_assign);
        tv_assign.setText("Okay");
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll.addView(view);
        alertDialog.setView(ll);
        // Not cancelable, so touching outside or pressing back does not close the notice.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
