/*
 * Lists assignment maps in a RecyclerView in one of three modes chosen by a type string. Student
 * corner tiles open a details screen, public assignments start an attempt, and analysis rows open
 * an analysis screen or are deleted on long press. Tapping a public assignment reads a saved
 * contact from the "Mydata" preferences. With none saved, enterNumberAndLogin sends the entered
 * number on to the OTP screen; otherwise the server's test status leads to a notice, the attempt
 * screen, or showPaymentDialogue and then startRazorPayPayment. The full list and the shown list
 * are shared by binding, deletion and the name filter, which replaces only the shown list.
 */
package com.gardanex.ingenium.yourcoaching.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityClientAd;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityOTPVerification;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityPublicAssignmentAnalysis;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Student.ActivityStudentCornerDetails;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.View.ActivityHomeWorkAttempt;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are plain maps, so every read below casts the value it expects, and a value of another type
 * throws ClassCastException during binding or in a callback.
 */
public class AdapterStudentsCornerRecent extends RecyclerView.Adapter<AdapterStudentsCornerRecent.IndexViewHolder> implements Filterable, PaymentResultWithDataListener {

    Context context;
    /**
     * Filled from preferences on each public assignment tap and read later by the status request
     * and the attempt screen extras; when no id was saved it holds the preference key name itself,
     * the default used on read.
     */
    String client_user_id;
    private LayoutInflater inflater;
    /**
     * Both start as the same list object given to the constructor; the filter later points
     * arrayRecentItemsFiltered at a new list, after which the two can differ and removals must be
     * made on each.
     */
    ArrayList<Map> arrayRecentItems,arrayRecentItemsFiltered;
    /**
     * rzp_key_id is set from the status response when a payment is due and read by
     * startRazorPayPayment, so it stays null until a due payment has been seen.
     */
    String type, rzp_key_id;
    /**
     * Holds the map last handed to checkout, carrying the order ids added by startRazorPayPayment;
     * null until a payment has been started.
     */
    Map assignment_map;

    /**
     * The third argument is the mode string compared case-insensitively below; a value matching
     * none of the three modes inflates the public assignment layout and binds nothing into it.
     */
    public AdapterStudentsCornerRecent(Context context, ArrayList<Map> arrayList, String normal) {
        this.context = context;
        this.arrayRecentItems = arrayList;
        this.arrayRecentItemsFiltered = arrayList;
        this.type = normal;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public IndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // Only the student corner mode has its own layout; both public assignment modes share the
        // second one, which is why the analysis branch can reuse tv_name and tv_total_questions.
        if (type.equalsIgnoreCase("student_corner_recent")) {
            v = inflater.inflate(R.layout.adapter_object_students_corner_recent, parent, false);
        } else {
            v = inflater.inflate(R.layout.adapter_object_public_assignment, parent, false);
        }
        return new AdapterStudentsCornerRecent.IndexViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndexViewHolder holder, final int position) {
        // Rows come from the filtered list, so a position refers to the current filter result
        // rather than to the full list.
        final Map recent_item = arrayRecentItemsFiltered.get(position);
        if (type.equalsIgnoreCase("student_corner_recent")) {
            holder.tv_feature_name.setText((String) recent_item.get("type_name"));
            holder.ll_image.setBackground(context.getResources().getDrawable(R.drawable.my_assignments_image));
            holder.cv_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ActivityStudentCornerDetails.class);
                    // The new-task flag lets the start succeed even when the adapter was built
                    // with a context that is not an activity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The whole row map goes across as a Serializable extra, which requires the
                    // map's runtime class to be serializable.
                    i.putExtra("subItem", (Serializable) recent_item);
                    context.startActivity(i);
                }
            });
        } else if (type.equalsIgnoreCase("public_assignments")) {
            holder.tv_name.setText((String) recent_item.get("test_name"));
            // This mode reads the count as a String, while the analysis mode reads its numbers as
            // Double, so the two modes expect differently typed maps.
            holder.tv_total_questions.setText("Number of questions: " + (String) recent_item.get("number_of_questions"));
            holder.rl_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences prefs = context.getSharedPreferences(
                            "Mydata", Context.MODE_PRIVATE);
                    //Check user
                    String public_assignment_contact = prefs.getString("public_assignment_contact", "public_assignment_contact");
                    // Stored in the field because the status request in showPopToUseSameNumber
                    // reads client_user_id from there, not from preferences.
                    client_user_id = prefs.getString("client_user_id", "client_user_id");
                    // A missing entry returns the key name itself, so an equal value means no
                    // contact was saved and a number must be entered; any other value is offered
                    // for reuse.
                    if (public_assignment_contact.equalsIgnoreCase("public_assignment_contact")) {
                        showPopUpForNumber(context, recent_item);
                    } else {
                        showPopToUseSameNumber(context, public_assignment_contact, recent_item);
                    }
                }
            });
        } else if (type.equalsIgnoreCase("public_assignments_analysis")) {
            holder.tv_name.setText((String) recent_item.get("test_name"));
            // Numeric fields arrive as Double, so the id string keeps the fraction: 42 becomes
            // "42.0", and that string is what deleteAssignment sends to the server.
            final String public_test_id = String.valueOf((Double) recent_item.get("public_test_id"));
            String due_date = (String) recent_item.get("due_date");
            // due_date must be a whole-number string; anything else throws NumberFormatException
            // during binding.
            long tempdate = Long.parseLong(due_date);
            String dueDatestring = Utility.getDateCurrentTimeZone(context, tempdate);
            holder.tv_date.setText(dueDatestring);
            // Concatenating a Double prints its decimal form, so 20 questions show as "Number of
            // questions: 20.0".
            holder.tv_total_questions.setText("Number of questions: " + (Double) recent_item.get("total_questions"));
            holder.tv_total_submissions.setText("Total Submissions: " + (Double) recent_item.get("total_submission"));
            // Only this mode sets the view visible; the public assignments mode leaves it as the
            // shared layout defines it.
            holder.tv_total_submissions.setVisibility(View.VISIBLE);
            holder.rl_feature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, ActivityPublicAssignmentAnalysis.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("subItem", (Serializable) recent_item);
                    context.startActivity(i);
                }
            });
            holder.rl_feature.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // position is captured when the row is bound, and deleteAssignment uses it to
                    // remove the row from the shown list.
                    deleteAssignment(position, public_test_id, recent_item);
                    // Returning false leaves the long press unconsumed, so releasing the touch can
                    // still deliver the click that opens the analysis screen.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so a filter or a deletion changes the count once
        // notifyDataSetChanged runs.
        return arrayRecentItemsFiltered.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    /**
     * Looks up every view used by any mode; ids missing from the inflated layout leave their field
     * null, so each binding branch must touch only the views its own layout contains.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {

        TextView tv_feature_name;
        LinearLayout ll_image;
        CardView cv_feature;
        RelativeLayout rl_feature;
        TextView tv_name, tv_date, tv_total_questions, tv_total_submissions;


        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_feature_name = itemView.findViewById(R.id.tv_feature_name);
            ll_image = itemView.findViewById(R.id.ll_image);
            cv_feature = itemView.findViewById(R.id.cv_feature);
            rl_feature = itemView.findViewById(R.id.rl_feature);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_total_questions = itemView.findViewById(R.id.tv_total_questions);
            tv_total_submissions = itemView.findViewById(R.id.tv_total_submissions);
        }
    }

    /**
     * Builds a dialog from the fee dialog layout with a single ten-digit number field as its body.
     * On Send OTP the number is checked through the hosting BaseActivity and then passed to
     * enterNumberAndLogin. The context must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    public void showPopUpForNumber(final Context context, final Map assignment) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        //Linear layout vertical
        LinearLayout ll_main = new LinearLayout(context);
        ll_main.setOrientation(LinearLayout.VERTICAL);

        //CREATE ALERT PROMPT FOR MOBILE NUMBER
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.layout_fees_dialogue, ll_main, false);
        final TextView tv_heading = promptView.findViewById(R.id.tv_heading);
        final LinearLayout ll_alert = promptView.findViewById(R.id.ll_main);
        // The layout's own body is cleared so that only the number field and the hidden spacer
        // view end up inside it.
        ll_alert.removeAllViews();
        TextView tv_cancel = promptView.findViewById(R.id.tv_cancel);
        TextView tv_assign = promptView.findViewById(R.id.tv_assign);
        tv_assign.setVisibility(View.GONE);
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int variantTwoColor = typedValue.data;
        final int white = context.getResources().getColor(R.color.white);
        final int black = context.getResources().getColor(R.color.black);
        TextView temp_view = new TextView(context);
        temp_view.setVisibility(View.GONE);

        tv_heading.setText("Please enter your mobile number to continue");
        tv_assign.setVisibility(View.VISIBLE);
        tv_assign.setText("Send OTP");
        ll_alert.removeAllViews();
        View container = layoutInflater.inflate(R.layout.layout_edit_text_custom, ll_main, false);
        container.setPadding(0, 40, 0, 0);
        final EditTextCustomClass et_custom_type_name = container.findViewById(R.id.et);
        final TextView tv_hint = container.findViewById(R.id.tv_hint);
        final TextView tv_error = container.findViewById(R.id.tv_error);
        et_custom_type_name.setHint("Mobile Number");
        tv_hint.setText("Mobile number");
        et_custom_type_name.setInputType(InputType.TYPE_CLASS_NUMBER);
        // LengthFilter caps input at ten characters, and the number input type asks for a numeric
        // keyboard.
        et_custom_type_name.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        // An AlertDialog window can carry flags that keep the soft keyboard from showing for an
        // edit field added to it; clearing them lets the number field receive typed input.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((BaseActivity) context).setEditTextHintAspects(et_custom_type_name, "Mobile number", tv_hint);
        ll_alert.addView(container);
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a false result from the hosting activity's check lets the number be sent
                // and the dialog close; otherwise the dialog stays open with the field marked.
                Boolean hasError = ((BaseActivity) context).checkErrorAndSetColorsEditText(et_custom_type_name, tv_hint, tv_error, true, false);
                et_custom_type_name.refreshDrawableState();
                if (!hasError) {
                    String contact = et_custom_type_name.getText().toString();
                    enterNumberAndLogin(contact, assignment);
                    alertDialog.dismiss();
                }
            }
        });
        ll_alert.addView(temp_view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before dismissing so it does not stay up over the list
                // once the dialog is gone.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        ll_main.addView(promptView);
        alertDialog.setView(ll_main);
        // Not cancelable, so the dialog closes only through its two buttons.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the saved number read-only with Continue and Change Number. Continue asks the server
     * for this user's status on the test and routes to a submitted notice, the payment dialog or
     * the attempt screen. Change Number opens showPopUpForNumber in place of this dialog.
     */
    public void showPopToUseSameNumber(final Context context, final String public_assignment_contact, final Map assignment) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        //Linear layout vertical
        LinearLayout ll_main = new LinearLayout(context);
        ll_main.setOrientation(LinearLayout.VERTICAL);

        //CREATE ALERT PROMPT FOR MOBILE NUMBER
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.layout_fees_dialogue, ll_main, false);
        final TextView tv_heading = promptView.findViewById(R.id.tv_heading);
        final LinearLayout ll_alert = promptView.findViewById(R.id.ll_main);
        ll_alert.removeAllViews();
        TextView tv_cancel = promptView.findViewById(R.id.tv_cancel);
        TextView tv_assign = promptView.findViewById(R.id.tv_assign);
        tv_assign.setVisibility(View.GONE);
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int variantTwoColor = typedValue.data;
        final int white = context.getResources().getColor(R.color.white);
        final int black = context.getResources().getColor(R.color.black);
        TextView temp_view = new TextView(context);
        temp_view.setVisibility(View.GONE);

        tv_heading.setText("Wish to continue with the number shown below?");
        tv_assign.setVisibility(View.VISIBLE);
        tv_assign.setText("Continue");
        tv_cancel.setText("Change Number");
        ll_alert.removeAllViews();
        View container = layoutInflater.inflate(R.layout.layout_edit_text_custom, ll_main, false);
        container.setPadding(0, 40, 0, 0);
        final EditTextCustomClass et_custom_type_name = container.findViewById(R.id.et);
        final TextView tv_hint = container.findViewById(R.id.tv_hint);
        final TextView tv_error = container.findViewById(R.id.tv_error);
        // Neither clickable nor focusable, so the number can only be changed through the Change
        // Number button.
        et_custom_type_name.setClickable(false);
        et_custom_type_name.setFocusable(false);
        et_custom_type_name.setHint("Mobile Number");
        et_custom_type_name.setText(public_assignment_contact);
        tv_hint.setText("Mobile number");
        et_custom_type_name.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_custom_type_name.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(10)
        });
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ((BaseActivity) context).setEditTextHintAspects(et_custom_type_name, "Mobile number", tv_hint);
        ll_alert.addView(container);
        tv_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog closes first, and a progress dialog covers the request until
                // either callback dismisses it.
                alertDialog.dismiss();
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Verifying...");
                progressDialog.show();
                // is_paid is compared as text, so a Boolean true and the string "true" both select
                // the paid path; amount is read only then, and a free test sends an empty amount.
                final String is_paid = assignment.get("is_paid").toString();
                String amount = "";
                if (is_paid.equalsIgnoreCase("true")) {
                    amount = assignment.get("amount").toString();
                }
                ApiService apiService = new RetroClient().getApiService(context);
                Log.d("logtest", (Double) assignment.get("test_id") + client_user_id);
                // test_id is a Double, so 15 is sent as "15.0"; client_user_id comes from the
                // field set when the row was tapped.
                Call<SignUpAfterOtpResponse> call = apiService.getTestStatusForStudent(String.valueOf((Double) assignment.get("test_id")), client_user_id, is_paid, amount, ((BaseActivity) context).getProductionOrDevelopment());
                call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                        // A missing body or a success value other than 1 only closes the progress
                        // dialog, and nothing else is shown.
                        Double status = response.body() != null ? response.body().getSuccess() : null;
                        progressDialog.dismiss();
                        if (status != null && status == 1) {
                            final Map finalMap = response.body().getResult();
                            // is_attempt is unboxed for the comparison, so a missing value throws
                            // NullPointerException; a value of 1 means a submission already
                            // exists.
                            Double alreay_attempted = (Double) finalMap.get("is_attempt");
                            if (alreay_attempted == 1) {
                                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                                builder.setTitle("You have already submitted this assignment.");
                                builder.setPositiveButton(
                                        "Okay",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });
                                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                        dialogInterface.cancel();
                                    }
                                });
                                builder.show();
                            } else {
                                Log.d("logtest", finalMap.toString());
                                if (is_paid.equalsIgnoreCase("true")) {
                                    String payment_status = (String) finalMap.get("status");
                                    // Only "due", "paid" and "pending" are handled; any other
                                    // status falls through all three branches and nothing further
                                    // happens.
                                    if (payment_status.equalsIgnoreCase("due")) {
                                        String order_id = (String) finalMap.get("order_id");
                                        String test_order_id = String.valueOf((Double) finalMap.get("test_order_id"));
                                        // The checkout key comes from this response and is kept in
                                        // rzp_key_id because startRazorPayPayment, reached later
                                        // through the Pay button, reads it from the field.
                                        rzp_key_id = (String) finalMap.get("key_id");
                                        showPaymentDialogue(context, assignment, order_id, test_order_id);
                                    } else if (payment_status.equalsIgnoreCase("paid")) {
                                        // The paid and free paths start the attempt screen with
                                        // the same extras; test_id here uses toString on the
                                        // Double, giving "15.0" for 15.
                                        Intent i = (new Intent(new Intent(context, ActivityHomeWorkAttempt.class)));
                                        String test_id = assignment.get("test_id").toString();
                                        String test_type = assignment.get("test_type").toString();
                                        String language_type = assignment.get("language_type").toString();
                                        i.putExtra("assignment_details", (Serializable) assignment);
                                        i.putExtra("fromWhere", "public_assignments");
                                        i.putExtra("client_user_id", client_user_id);
                                        i.putExtra("test_id", test_id);
                                        i.putExtra("test_type", test_type);
                                        i.putExtra("language_type", language_type);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(i);
                                    } else if (payment_status.equalsIgnoreCase("pending")) {
                                        Toast.makeText(context, "Pending fees for test. Try again later.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Intent i = (new Intent(new Intent(context, ActivityHomeWorkAttempt.class)));
                                    String test_id = assignment.get("test_id").toString();
                                    String test_type = assignment.get("test_type").toString();
                                    String language_type = assignment.get("language_type").toString();
                                    i.putExtra("assignment_details", (Serializable) assignment);
                                    i.putExtra("fromWhere", "public_assignments");
                                    i.putExtra("client_user_id", client_user_id);
                                    i.putExtra("test_id", test_id);
                                    i.putExtra("test_type", test_type);
                                    i.putExtra("language_type", language_type);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(i);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                        Toast.makeText(context, "API Call failed.", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }
        });
        ll_alert.addView(temp_view);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number dialog opens before this one is dismissed, so the user goes straight
                // to entering a new number.
                showPopUpForNumber(context, assignment);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                alertDialog.dismiss();
            }
        });

        ll_main.addView(promptView);
        alertDialog.setView(ll_main);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the test name and amount from the assignment map with Pay and Cancel, keeping the
     * admin record section hidden. The order ids from the status response pass through unchanged
     * to startRazorPayPayment when Pay is pressed.
     */
    public void showPaymentDialogue(final Context context, final Map finalMap, final String order_id, final String test_order_id) {

        final AlertDialog.Builder alertDailog = new AlertDialog.Builder(context);
        final AlertDialog alertDialog = alertDailog.create();

        //Linear layout vertical
        LinearLayout ll_main = new LinearLayout(context);
        ll_main.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.layout_payment_summary, ll_main, false);
        //Heading
        final TextView tv_heading = promptView.findViewById(R.id.tv_heading);
        final TextView tvError = promptView.findViewById(R.id.tv_error);
        final TextView tvPositive = promptView.findViewById(R.id.tv_positive);
        final TextView tvNegative = promptView.findViewById(R.id.tv_negative);
        final LinearLayout llAdminRecord = promptView.findViewById(R.id.ll_admin_record_payment);
        TextView tv_name = promptView.findViewById(R.id.tv_name);
        TextView tv_amount = promptView.findViewById(R.id.tv_amount);
        tv_name.setText((String) finalMap.get("test_name"));
        // amount must already be a String in the map; the rupee sign is fixed text, whatever
        // currency code checkout later uses.
        tv_amount.setText("₹ " + (String) finalMap.get("amount"));
        tvNegative.setText("Cancel");
        tvPositive.setText("Pay");
        llAdminRecord.setVisibility(View.GONE);
        final TextView tv_paid = promptView.findViewById(R.id.tv_paid);
        final TextView tv_waived = promptView.findViewById(R.id.tv_waived);
        final TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        final int variantThreeColor = typedValue.data;
        final int white = context.getResources().getColor(R.color.white);
        final int black = context.getResources().getColor(R.color.black);
        tv_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The heading's tag records which choice was picked last; on Lollipop and later
                // the picked button is tinted with the theme accent and the other reset to its
                // drawable, while older versions only swap plain background colors.
                tv_heading.setTag("marked");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_paid.getBackground().setTint(variantThreeColor);
                    tv_waived.setBackground(context.getResources().getDrawable(R.drawable.object_admission_background));
                    tv_paid.setTextColor(white);
                    tv_waived.setTextColor(black);
                } else {
                    tv_paid.setBackgroundColor(variantThreeColor);
                    tv_waived.setBackgroundColor(white);
                }
            }
        });
        tv_waived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setTag("waived");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_paid.setBackground(context.getResources().getDrawable(R.drawable.object_admission_background));
                    tv_waived.getBackground().setTint(variantThreeColor);
                    tv_waived.setTextColor(white);
                    tv_paid.setTextColor(black);
                } else {
                    tv_paid.setBackgroundColor(white);
                    tv_waived.setBackgroundColor(variantThreeColor);
                }
            }
        });
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout starts before the dialog is dismissed; if startRazorPayPayment throws,
                // for example on a non-integer amount, the dismiss is not reached.
                startRazorPayPayment(finalMap, order_id, test_order_id);
                alertDialog.dismiss();
            }
        });

        ll_main.addView(promptView);
        alertDialog.setView(ll_main);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Returns the map last prepared for checkout, with order_id and test_order_id added, or null
     * if no payment has started.
     */
    public Map getAssignmentMap() {
        return assignment_map;
    }

    /**
     * Builds checkout options from the assignment map and opens the payment sheet on the hosting
     * activity, keyed by rzp_key_id. Parsing the amount and casting the context happen before the
     * try block, so they need a whole-number amount string and an ActivityClientAd context. Only
     * errors from building the options or opening checkout are caught and logged.
     */
    public void startRazorPayPayment(Map finalMap, String order_id, String test_order_id) {
        SharedPreferences prefs = context.getSharedPreferences(
                "Mydata", Context.MODE_PRIVATE);
        // Currency falls back to INR when no code is saved.
        String currency_code = prefs.getString("currency_code", "INR");
        String amount = (String) finalMap.get("amount");
        int amount_paid = Integer.parseInt(amount);
        String description = (String) finalMap.get("test_name");
        // assignment_map is the same object as the passed map, so the two order ids are also added
        // to the caller's assignment map.
        assignment_map = finalMap;
        assignment_map.put("order_id", order_id);
        assignment_map.put("test_order_id", test_order_id);

        final Checkout co = new Checkout();
        co.setKeyID(rzp_key_id);
        co.setImage(R.drawable.app_logo);
        String app_name = context.getResources().getString(R.string.app_name);
        final Activity activity = ((ActivityClientAd) context);

        try {
            JSONObject options = new JSONObject();

            // Checkout takes the smallest currency unit, so an amount of "499" becomes 49900.
            options.put("amount", amount_paid * 100);//pass amount in currency subunits
            options.put("currency", currency_code);
            options.put("name", app_name + " - " + "Brightpath Learning");
            options.put("description", description);
            options.put("order_id", order_id);

            co.open(activity, options);

        } catch (Exception e) {
            Log.e(AppSignatureHelper.TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String razorpay_order_id = paymentData.getOrderId();
        String razorpay_payment_id = paymentData.getPaymentId();
        String razorpay_signature = paymentData.getSignature();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // The library's error description is shown first, followed by a generic retry notice.
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        Toast.makeText(context, "Payment failed. Please try again", Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks for confirmation and, on yes, calls the delete endpoint with the public test id string;
     * only a success value of 1 removes the row locally. Button labels come from the hosting
     * BaseActivity.
     */
    private void deleteAssignment(final int pos, final String code, final Map attachment) {
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final String message = "This assignment will be deleted. Are you sure?";
        textView.setText(message);
        textView.setTextSize(18);
        textView.setPadding(70, 50, 70, 0);
        textView.setLayoutParams(layoutParams);
        layout.addView(textView);

        builder.setView(layout);
        builder.setNegativeButton(
                ((BaseActivity) context).getActivity("cancel"),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setPositiveButton(((BaseActivity) context).getActivity("yes"),
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        RetroClient retroClient = new RetroClient();
                        final ProgressDialog progressDialog = new ProgressDialog(context);
                        // Not cancelable, so the progress dialog stays up until the request
                        // answers.
                        progressDialog.setCancelable(false);
                        progressDialog.setMessage("Deleting...");
                        progressDialog.show();
                        ApiService apiService = retroClient.getApiService(context);
                        Call<SignUpAfterOtpResponse> call = apiService.deletePublicTest(code);
                        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
                            @Override
                            public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull final Response<SignUpAfterOtpResponse> response) {
                                Double status = response.body() != null ? response.body().getSuccess() : null;
                                if (status != null && status == 1) {
                                    Toast.makeText(context, "Assignment deleted", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    progressDialog.dismiss();
                                    // Removing by index from the shown list and by object from the
                                    // full list keeps both in step after a filter has made them
                                    // separate lists; when they are still one list, the second
                                    // removal looks for an item already taken out.
                                    arrayRecentItemsFiltered.remove(pos);
                                    arrayRecentItems.remove(attachment);
                                    // A full refresh rebinds every visible row, so each one picks
                                    // up its new position for later long presses.
                                    notifyDataSetChanged();
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(context, "Unable to delete assignment.", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                                // A network failure only closes the progress dialog; the row stays
                                // and no message is shown.
                                progressDialog.dismiss();
                            }
                        });
                    }
                });
        builder.show();
    }

    /**
     * Sends the client id, the entered number and the test id to the attempt endpoint. An existing
     * user or an earlier submission gets a notice; otherwise the OTP screen opens with the
     * signature hash, the number and the assignment.
     */
    public void enterNumberAndLogin(final String contact, final Map assignment) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Sending OTP...");
        progressDialog.show();

        //Call API for sending otp
        final AppSignatureHelper appSignatureHelper = new AppSignatureHelper(context);
        // Takes the first app signature; an empty list throws before any request is made.
        final String hash = appSignatureHelper.getAppSignatures().get(0);

        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(context);
        Call<SignUpAfterOtpResponse> call = apiService.attemptPublicTest(((BaseActivity) context).getClientId(), contact, String.valueOf((Double) assignment.get("test_id")));
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Response<SignUpAfterOtpResponse> response) {
                Double status = response.body() != null ? response.body().getSuccess() : null;
                progressDialog.dismiss();
                if (status != null && status == 1) {
                    Map resultsMap = response.body().getResult();
                    // Both flags are unboxed Booleans here, unlike the Double is_attempt in the
                    // status response, and a missing flag throws NullPointerException.
                    boolean is_user = (Boolean) resultsMap.get("is_user");
                    boolean is_attempted = (Boolean) resultsMap.get("is_attempt");
                    // An existing user is reported first even if it has also attempted; only a new
                    // number without an attempt goes on to OTP.
                    if (is_user) {
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("This number has already a user in this institute.");
                        builder.setPositiveButton(
                                "Okay",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.show();
                    } else if (is_attempted) {
                        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("You have already submitted this assignment.");
                        builder.setPositiveButton(
                                "Okay",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        Toast.makeText(context, "OTP sent", Toast.LENGTH_SHORT).show();
                        // No new-task flag is set; the start relies on the context being an
                        // activity, which the BaseActivity cast above already requires.
                        Intent i = new Intent(context, ActivityOTPVerification.class);
                        i.putExtra("HashCode", hash);
                        i.putExtra("ContactNumber", contact);
                        i.putExtra("assignment_details", (Serializable) assignment);
                        i.putExtra("fromWhere", "public_assignments");
                        context.startActivity(i);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SignUpAfterOtpResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "API Call failed.", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and builds a separate list, while
        // publishResults runs on the main thread and swaps it in, so the shown list is not changed
        // while filtering runs.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<Map> result;
                if (charString.isEmpty()) {
                    // An empty query restores the full list object itself, so both fields share
                    // one list again.
                    result = arrayRecentItems;
                } else {
                    ArrayList<Map> filteredList = new ArrayList<>();
                    for (Map examItem : arrayRecentItems) {
                        //keep items whose test name contains the query, ignoring case
                        String name = (String) examItem.get("test_name");
                        // A row without test_name throws NullPointerException here; with the query
                        // "ALG", a row named "Algebra Quiz" is kept.
                        if (name.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(examItem);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown list is replaced; arrayRecentItems keeps every row, so later
                // queries search the full set.
                arrayRecentItemsFiltered = (ArrayList<Map>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
