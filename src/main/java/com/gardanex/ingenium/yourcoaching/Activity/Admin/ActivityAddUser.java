/*
 * Lets a user either pick a role to admit or pick who receives a notice; the "fromWhere" extra
 * decides which of the two menus stays visible. In admission mode a role choice opens
 * ActivityAddDetails. In notice mode, parents or students are forwarded to
 * ActivitySelectUserBatch, while "everyone" opens a batch-status dialog and posts the notice
 * through ApiService. When "sendSMS" is "true", the SMS request is chained after the notice
 * request succeeds. Values read in init (notice_message, sendSMS, fromHomepage, client ids) are
 * shared with these later calls, and progressDialog stays open across both requests until the last
 * callback dismisses it.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityNoticeBoard;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One layout holds both menus; init hides whichever section the launch mode does not need.
 */
public class ActivityAddUser extends BaseActivity implements View.OnClickListener {

    TextView tv_notice_parents, tv_notice_students, tv_which_user, tv_admission_student, tv_admission_admin,
            tv_admission_teacher, tv_notice_everyone, tv_whom_do_you_want_to_send;
    LinearLayout ll_add_user, ll_send_notice;
    ImageView iv_close;
    /**
     * text_* hold role labels read from preferences, falling back to English words when a key is
     * absent.
     */
    String fromWhere,text_admin,text_teacher,text_parent,text_student;
    /**
     * Static handle to the most recently constructed instance, so other screens can call finish on
     * it; it is assigned in the constructor, before onCreate runs.
     */
    public static Activity fa;
    /**
     * sendSMS and notice_message are read only in notice mode and stay null in admission mode;
     * fromHomepage is read in both modes and passed on unchanged.
     */
    String sendSMS, notice_message, fromHomepage, role_role_id, client_user_id, client_client_id, first_name,
            last_name;
    ApiService apiService;
    RetroClient retroClient = new RetroClient();
    ProgressDialog progressDialog;

    /**
     * Runs before onCreate, so fa points at an instance whose views are not yet inflated.
     */
    public ActivityAddUser() {
        fa = this;
    }

    public void init() {
        apiService = retroClient.getApiService(this);
        fromWhere = getIntent().getStringExtra("fromWhere");
        // A missing key falls back to its own name, e.g. an unset "client_user_id" yields the
        // literal text "client_user_id", which is then sent to the API as the user id.
        SharedPreferences prefs = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        client_user_id = prefs.getString("client_user_id", "client_user_id");
        client_client_id = prefs.getString("client_client_id", "client_client_id");
        first_name = prefs.getString("first_name", "first_name");
        last_name = prefs.getString("last_name", "last_name");
        text_admin = prefs.getString("admin", "Admin");
        text_teacher = prefs.getString("teacher", "Teacher");
        text_student = prefs.getString("student", "Student");
        text_parent = prefs.getString("parent", "Parent");
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        ll_add_user = findViewById(R.id.ll_add_user);
        ll_send_notice = findViewById(R.id.ll_send_notice);
        fromHomepage = getIntent().getStringExtra("fromHomepage");
        // init needs the "fromWhere" extra, since a null value makes this call throw. Any value
        // other than the two checked leaves both sections visible.
        if (fromWhere.equalsIgnoreCase("admission")) {
            ll_send_notice.setVisibility(View.GONE);
        } else if (fromWhere.equalsIgnoreCase("notice")) {
            // Only notice mode reads these two extras; the send methods below rely on them.
            notice_message = getIntent().getStringExtra("notice_message");
            sendSMS = getIntent().getStringExtra("sendSMS");
            ll_add_user.setVisibility(View.GONE);
        }

        tv_which_user = findViewById(R.id.tv_which_user);
        tv_admission_student = findViewById(R.id.tv_admission_student);
        tv_admission_teacher = findViewById(R.id.tv_admission_teacher);
        tv_admission_admin = findViewById(R.id.tv_admission_admin);
        // Labels that are not role names come from getActivity with a text key rather than from
        // preferences.
        tv_which_user.setText(getActivity("which_user"));
        tv_admission_student.setText(text_student);
        tv_admission_teacher.setText(text_teacher);
        tv_admission_admin.setText(text_admin);
        tv_admission_student.setOnClickListener(this);
        tv_admission_teacher.setOnClickListener(this);
        tv_admission_admin.setOnClickListener(this);


        tv_whom_do_you_want_to_send = findViewById(R.id.tv_whom_do_you_want_to_send);
        tv_notice_everyone = findViewById(R.id.tv_notice_everyone);
        tv_notice_parents = findViewById(R.id.tv_notice_parents);
        tv_notice_students = findViewById(R.id.tv_notice_students);
        tv_whom_do_you_want_to_send.setText(getActivity("whom_do_you_want_to_send"));


        tv_notice_everyone.setText(getActivity("everyone"));
        tv_notice_parents.setText(text_parent);
        tv_notice_students.setText(text_student);
        // getClientId is compared as text, so the match needs the exact string "321.0"; for that
        // client the parents option is hidden.
        if(getClientId().equalsIgnoreCase("321.0")){
            tv_notice_parents.setVisibility(View.GONE);
        }

        tv_notice_everyone.setOnClickListener(this);
        tv_notice_parents.setOnClickListener(this);
        tv_notice_students.setOnClickListener(this);
        // Created once here and reused by both network calls, so sendNoticeToEveryone needs init
        // to have run first.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        // init must follow setContentView, because its findViewById calls need the inflated
        // layout.
        init();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The item id only decides whether finish runs; onBackPressed runs and true is returned
        // for every item.
        if (menuItem.getItemId() == android.R.id.home)
            finish();
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Admission options pass a lowercase role name to admissionActivity, parents and students
        // go to batch selection, and "everyone" first asks which batch status to target.
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_admission_student:
                admissionActivity("student");
                break;
            case R.id.tv_admission_teacher:
                admissionActivity("teacher");
                break;
            case R.id.tv_admission_admin:
                admissionActivity("admin");
                break;
            case R.id.tv_notice_everyone:
                showDialogueForActiveInactive(getApplicationContext());
                break;
            case R.id.tv_notice_parents:
                noticeActivity("parents");
                break;
            case R.id.tv_notice_students:
                noticeActivity("students");
                break;
        }
    }

    /**
     * Reuses the payment summary layout, hiding its heading and main block and relabelling its
     * three choices as Active, Inactive and Both. The chosen status is kept as the tag of
     * tv_record. The context argument is used only for the wrapper layout; the dialog itself is
     * built on this activity.
     */
    public void showDialogueForActiveInactive(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(ActivityAddUser.this).create();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_payment_summary, linearLayout, false);
        view.findViewById(R.id.tv_heading).setVisibility(View.GONE);
        view.findViewById(R.id.ll_main).setVisibility(View.GONE);
        TextView tv_error = view.findViewById(R.id.tv_error);
        TextView tv_negative = view.findViewById(R.id.tv_negative);
        TextView tv_positive = view.findViewById(R.id.tv_positive);
        LinearLayout ll_admin_record_payment = view.findViewById(R.id.ll_admin_record_payment);
        TextView tv_record = view.findViewById(R.id.tv_record);

        tv_record.setText("Select the type of batch to which you want to send this notice: ");

        tv_negative.setText(getActivity("cancel"));
        tv_positive.setText(getActivity("send"));
        ll_admin_record_payment.setVisibility(View.VISIBLE);
        final TextView tv_paid = view.findViewById(R.id.tv_paid);
        final TextView tv_waived = view.findViewById(R.id.tv_waived);
        final TextView tv_both = view.findViewById(R.id.tv_both);
        tv_both.setVisibility(View.VISIBLE);
        tv_paid.setText("Active");
        tv_waived.setText("Inactive");
        tv_both.setText("Both active and inactive");
        // Captured as finals so the three choice listeners below can share them.
        final int white = getColor(R.color.white);
        final int black = getColor(R.color.black);
        final int variantThreeColor = getAccentColor();
        tv_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag string ("active", "inactive" or "both") is later passed as the batch
                // type to sendNoticeToEveryone.
                tv_record.setTag("active");
                // Tints the chosen option's current background. The other two get a freshly loaded
                // drawable, which clears any tint left from an earlier choice.
                tv_paid.getBackground().setTint(variantThreeColor);
                tv_waived.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_both.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_paid.setTextColor(white);
                tv_waived.setTextColor(black);
                tv_both.setTextColor(black);
            }
        });

        tv_waived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_record.setTag("inactive");
                tv_paid.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_waived.getBackground().setTint(variantThreeColor);
                tv_both.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_paid.setTextColor(black);
                tv_waived.setTextColor(white);
                tv_both.setTextColor(black);
            }
        });

        tv_both.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_record.setTag("both");
                tv_paid.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_waived.setBackground(getDrawable(R.drawable.object_admission_background));
                tv_both.getBackground().setTint(variantThreeColor);
                tv_paid.setTextColor(black);
                tv_waived.setTextColor(black);
                tv_both.setTextColor(white);
            }
        });

        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is null until a choice is made, and TextUtils.isEmpty treats null as
                // empty, so pressing send first shows tv_error and keeps the dialog open.
                if (!TextUtils.isEmpty((String) tv_record.getTag())) {
                    sendNoticeToEveryone((String) tv_record.getTag());
                    alertDialog.dismiss();
                } else {
                    tv_error.setVisibility(View.VISIBLE);
                }
            }
        });

        linearLayout.addView(view);
        alertDialog.setView(linearLayout);
        // Not cancelable, so only the cancel button or a send with a chosen status closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds a one-message confirmation dialog in code; the positive branch of its listener takes
     * no action, and any other button cancels the dialog.
     */
    public void showNoticeDialogue() {
        androidx.appcompat.app.AlertDialog.Builder alertD = new androidx.appcompat.app.AlertDialog.Builder(ActivityAddUser.this);

        LinearLayout ll1 = new LinearLayout(ActivityAddUser.this);
        ll1.setOrientation(LinearLayout.VERTICAL);
        TextView tv1 = new TextView(ActivityAddUser.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Text view text
        tv1.setText(getActivity("info_send_notice_to_everyone"));
        tv1.setTextSize(18);
        // Padding is given in raw pixels, so its visual size varies with screen density.
        tv1.setPadding(70, 50, 70, 0);
        tv1.setLayoutParams(layoutParams);
        ll1.addView(tv1);
        alertD.setView(ll1);

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                if (which == DialogInterface.BUTTON_POSITIVE) {
                } else {
                    dialog.cancel();
                }

            }

        };


        alertD.setNegativeButton(getActivity("cancel"), dialogClickListener);
        alertD.setPositiveButton(getActivity("yes"), dialogClickListener);

        alertD.show();
    }


    /**
     * Forwards the role and fromHomepage; the next screen handles the rest of the admission.
     */
    public void admissionActivity(String user_type) {
        Intent admissionIntent = new Intent(this, ActivityAddDetails.class);
        admissionIntent.putExtra("user_type", user_type);
        admissionIntent.putExtra("fromHomepage", fromHomepage);
        startActivity(admissionIntent);
    }

    /**
     * Sets fromWhere to "notice" and forwards the message, SMS flag and fromHomepage, so the batch
     * screen can send the same notice to the chosen group.
     */
    public void noticeActivity(String user_type) {
        Intent noticeIntent = new Intent(this, ActivitySelectUserBatch.class);
        noticeIntent.putExtra("user_type", user_type);
        noticeIntent.putExtra("fromHomepage", fromHomepage);
        noticeIntent.putExtra("notice_message", notice_message);
        noticeIntent.putExtra("sendSMS", sendSMS);
        noticeIntent.putExtra("fromWhere", "notice");
        startActivity(noticeIntent);
    }

    /**
     * Shows a non-cancelable progress dialog and posts the notice with category "Notice". Success
     * means a non-null body whose getSuccess() equals 1.0. When sendSMS is "true", the dialog
     * stays up and sendSMSToEveryone finishes the flow; otherwise this callback does. This path
     * needs sendSMS and fromHomepage to be non-null, which holds only when notice mode was
     * launched with both extras.
     */
    public void sendNoticeToEveryone(String type) {
        progressDialog.setMessage(getActivity("sending_notice"));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Comes from BaseActivity and is sent as the last request field.
        String productionOrDevelopment = getProductionOrDevelopment();
        apiService.sendNoticeToEveryoneLatest(notice_message, "Notice", type, client_user_id, client_client_id, productionOrDevelopment).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1.0) {
                    if (sendSMS.equalsIgnoreCase("true")) {
                        sendSMSToEveryone(type);
                    } else {
                        finish();
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Notice sent.",Toast.LENGTH_SHORT).show();
                        // When not launched from the home page, an ActivityNoticeBoard is assumed
                        // to be below this screen. It is closed through its static handle before a
                        // fresh one starts, so only one notice board remains.
                        if (fromHomepage.equalsIgnoreCase("false")) {
                            ActivityNoticeBoard.fa.finish();
                        }
                        Intent noticeIntent = new Intent(ActivityAddUser.this, ActivityNoticeBoard.class);
                        noticeIntent.putExtra("fromWhere", "notice");
                        startActivity(noticeIntent);
                    }
                } else {
                    // Both an unsuccessful body and a network failure leave this screen and its
                    // dialog selection in place, so the user can try again.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Notice could not be sent.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Notice could not be sent.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs only after the notice request has succeeded, which is why both failure toasts still say
     * the notice was sent. The sender name joins first and last name with no separator, e.g. "Ana"
     * + "Lee" becomes "AnaLee"; the app name from resources is sent along with it.
     */
    public void sendSMSToEveryone(String type) {
        apiService.sendNoticeMessageToEveryoneLatest(notice_message, type, client_client_id, getResources().getString(R.string.app_name), first_name + last_name).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1.0) {
                    finish();
                    progressDialog.dismiss();
                    // Same single-notice-board rule as in sendNoticeToEveryone; this screen also
                    // finishes before the new board opens.
                    if (fromHomepage.equalsIgnoreCase("false")) {
                        ActivityNoticeBoard.fa.finish();
                    }
                    Toast.makeText(ActivityAddUser.this, "Notice sent with SMS.", Toast.LENGTH_SHORT).show();
                    Intent noticeIntent = new Intent(ActivityAddUser.this, ActivityNoticeBoard.class);
                    noticeIntent.putExtra("fromWhere", "notice");
                    startActivity(noticeIntent);
                } else {
                    // Unlike success, failure leaves this screen open and does not reopen the
                    // notice board.
                    progressDialog.dismiss();
                    Toast.makeText(ActivityAddUser.this, "Notice sent, but SMS could not be sent.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ActivityAddUser.this, "Notice sent, but SMS could not be sent.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
