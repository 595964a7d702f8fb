/*
 * First sign-up step, where the user enters a unique ID that the server checks against the
 * coaching client id. Typed spaces are stripped as the user types, an empty value is caught
 * locally, and a non-blocking progress dialog covers the pinCheck request. Depending on the
 * returned success value, the screen either marks the field as wrong or moves on to the
 * username/password screen with the ID. Meanwhile it fetches the coaching's public tests into a
 * horizontal list under a header that toggles it open and closed. Labels are looked up by key
 * through getActivity.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SaveDraftResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.AdapterStudentsCornerRecent;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

import java.util.ArrayList;
import java.util.Map;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles taps on the create button, the sign-in link and the info icon in one onClick, dispatched
 * by view id.
 */
public class ActivityCreateAccountUniqueID extends BaseActivity implements View.OnClickListener {
    // Layout
    Button button_create_account;
    EditTextCustomClass et_pin;
    TextView tv_have_an_account,tv_login,tv_info_unique_id;
    TextView tv_et_pin_hint, tv_error_pin;
    ProgressDialog progressDialog;
    /**
     * Holds the trimmed ID from the last button press; checkPin's success branch forwards this
     * field, not its own parameter.
     */
    String Pin;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    LinearLayout ll_public_assignments;
    RecyclerView rv_public_assignments;
    AdapterStudentsCornerRecent adapterStudentsCornerRecent;
    /**
     * True while rv_public_assignments is expanded; each tap on ll_public_assignments flips it.
     */
    boolean publicAssignmentVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account_unique_id);
        apiService = retroClient.getApiService(this);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while the pinCheck request is in flight;
        // the callbacks close it.
        progressDialog.setCancelable(false);

        button_create_account = findViewById(R.id.button_create_account);
        button_create_account.setText(getActivity("next"));

        tv_login = findViewById(R.id.tv_login);
        tv_login.setText(getActivity("sign_in"));

        tv_info_unique_id = findViewById(R.id.tv_info_unique_id);
        tv_info_unique_id.setText(getActivity("info_unique_id"));
        tv_login.setOnClickListener(this);

        tv_have_an_account = findViewById(R.id.tv_have_an_account);
        tv_have_an_account.setText(getActivity("have_an_account"));

        TextView tv_create_account = findViewById(R.id.tv_create_account);
        tv_create_account.setText(getActivity("create_account"));

        et_pin = findViewById(R.id.et_pin);
        tv_et_pin_hint = findViewById(R.id.tv_et_pin_hint);
        tv_error_pin = findViewById(R.id.tv_error_pin);
        tv_error_pin.setText(getActivity("error_required"));

        et_pin.setHint(getActivity("unique_id"));
        tv_et_pin_hint.setText(getActivity("unique_id"));
        // Replaces the field's focus listener with the floating-label behaviour defined below.
        setEditTextHintAspects(et_pin, getActivity("unique_id"), tv_et_pin_hint);

        button_create_account.setOnClickListener(this);
        ImageView iv_client_logo = findViewById(R.id.iv_client_logo);
        ImageView iv_info_icon = findViewById(R.id.iv_info_icon);
        iv_info_icon.setOnClickListener(this);

        // Registered before any input, so spaces never survive in et_pin.
        checkforspace(et_pin);
        publicAssignments();
        // Hides the client logo while the soft keyboard is open, leaving room for the form, and
        // restores it when the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    iv_client_logo.setVisibility(View.GONE);
                } else {
                    iv_client_logo.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint, final TextView textViewHint) {
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Check Error

                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getAccentColor());
                    }

                    textViewHint.setVisibility(View.VISIBLE);
                    editText.setHint("");
                } else {
                    // Check Error

                    if (editText.isHaveError()) {
                        editText.refreshDrawableState();
                        textViewHint.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewHint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }

                    // The caption stays visible after blur while the field holds text, so an
                    // entered value keeps its label.
                    if (TextUtils.isEmpty(editText.getText())) {
                        textViewHint.setVisibility(View.INVISIBLE);
                    }
                    editText.setHint(hint);
                }
            }
        });
    }

    /**
     * Check Error and Return boolean
     */
    public boolean checkErrorEditText(String string, EditTextCustomClass et, TextView tv_hint, TextView tv_error, Boolean isContact) {
        // The message is reset on every call because the contact branch may have replaced it;
        // success branches hide it again.
        tv_error.setText(getActivity("error_required"));
        tv_error.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(string)) {
            et.setHaveError(true);
            tv_hint.setTextColor(getResources().getColor(R.color.red));
            tv_error.setVisibility(View.VISIBLE);
            et.refreshDrawableState();
            return true;
        } else {
            if (isContact) {
                // Counts the field's current text rather than the string argument.
                if (et.getText().toString().length() < 10) {
                    et.setHaveError(true);
                    tv_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error.setText("*must be 10 digit");
                    tv_error.setVisibility(View.VISIBLE);
                    et.refreshDrawableState();
                    return true;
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
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_create_account:
                // Spaces were already removed by the text watcher; trim handles only any other
                // surrounding whitespace.
                Pin = et_pin.getText().toString().trim();
                // isContact is false here, so only emptiness is checked before the request.
                if (!checkErrorEditText(Pin, et_pin, tv_et_pin_hint, tv_error_pin, false)) {
                    progressDialog.setMessage(getActivity("signing_up"));
                    progressDialog.show();
                    checkPin(Pin);
                }
                break;
            case R.id.tv_login:
                finish();
                startActivity(new Intent(ActivityCreateAccountUniqueID.this, ActivityLoginByNumber.class));
                break;
            case R.id.iv_info_icon:
                // Shows the info text for 3000 ms. Taps while it is visible are ignored, so only
                // one pending hide is scheduled at a time.
                if (tv_info_unique_id.getVisibility() != View.VISIBLE) {
                    tv_info_unique_id.setVisibility(View.VISIBLE);
                    new android.os.Handler().postDelayed(new Runnable() {
                        public void run() {
                            tv_info_unique_id.setVisibility(View.INVISIBLE);
                        }
                    }, 3000);
                }
                break;
        }
    }

    public void checkPin(String pin) {
        // The same client id is used for the public tests request below.
        String clientId = getClientId();
        apiService.pinCheck(pin, clientId).enqueue(new Callback<SaveDraftResponse>() {
            @Override
            public void onResponse(@NonNull Call<SaveDraftResponse> call, @NonNull Response<SaveDraftResponse> response) {
                // Without a body, for example on an HTTP error, the dialog shows the response's
                // status message.
                if (response.body() == null) {
                    progressDialog.dismiss();
                    showDialog(response.message());
                    return;
                }
                Double status = response.body().getSuccess();
                // For this endpoint a success of 1.0 marks the ID as wrong; any other value
                // continues the sign-up.
                if (status == 1.0) {
                    progressDialog.dismiss();
                    et_pin.setHaveError(true);
                    tv_error_pin.setText(getActivity("error_wrong_unique_id"));
                    tv_et_pin_hint.setTextColor(getResources().getColor(R.color.red));
                    tv_error_pin.setVisibility(View.VISIBLE);
                    et_pin.refreshDrawableState();
                } else {
                    Intent intent = new Intent(ActivityCreateAccountUniqueID.this, ActivityCreateAccountUsernamePassword.class);
                    // The next screen reads the ID back under the extra key "Pin".
                    intent.putExtra("Pin", Pin);
                    // Finishing first keeps this screen off the back stack once the ID is
                    // accepted.
                    finish();
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SaveDraftResponse> call, @NonNull Throwable t) {
                progressDialog.dismiss();
                showDialog(t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back from this screen leads to the login-by-number screen instead of whatever came
        // before it.
        startActivity(new Intent(ActivityCreateAccountUniqueID.this, ActivityLoginByNumber.class));
    }

    public void checkforspace(final EditText name) {
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text fires this watcher again, but the second pass finds no space
                // and stops. For example, "ab c" becomes "abc".
                if (s.length() > 0 && s.toString().contains(" ")) {
                    String s1 = s.toString().replace(" ", "");
                    name.setText(s1);
                    // setText moves the cursor to the start, so it is put back at the end
                    // (position 3 for "abc").
                    Selection.setSelection(name.getText(), name.getText().length());
                }
            }
        });
    }

    public void showDialog(String Message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreateAccountUniqueID.this);
        final TextView tv = new TextView(this);
        LinearLayout ll = new LinearLayout(this);
        // MATCH_PARENT params, together with the padding below, let the message wrap inside the
        // dialog width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setText(Message);
        tv.setTextSize(17);
        tv.setPadding(60, 40, 60, 0);
        tv.setLayoutParams(params);
        ll.addView(tv);
        builder.setView(ll);

        // Set {Dismiss Button}
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void publicAssignments() {
        // The list starts collapsed, matching the GONE visibility set at the end of this method.
        publicAssignmentVisible = false;
        ll_public_assignments = findViewById(R.id.ll_public_assignments);
        rv_public_assignments = findViewById(R.id.rv_public_assignments);
        // The request only starts here; its callback arrives later on the main thread, after the
        // listener and visibility below are set.
        getStudentsCornerItems();

        ll_public_assignments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (publicAssignmentVisible){
                    rv_public_assignments.setVisibility(View.GONE);
                }else {
                    rv_public_assignments.setVisibility(View.VISIBLE);
                }
                publicAssignmentVisible = !publicAssignmentVisible;
            }
        });
        ll_public_assignments.setVisibility(View.GONE);
        rv_public_assignments.setVisibility(View.GONE);
    }

    public void getStudentsCornerItems() {
        // Builds a local service that shadows the field; both read the same root_url preference.
        RetroClient retroClient = new RetroClient();
        ApiService apiService = retroClient.getApiService(this);
        String client_id = getClientId();
        apiService.getPublicTestsOfCoaching(client_id).enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(@NonNull Call<ClassSubjectResponse> call, @NonNull Response<ClassSubjectResponse> response) {
                if (response.body() == null) {
                    return;
                }
                Double object = response.body().getSuccess();
                // Both views are hidden again on every response that has a body, whatever its
                // success value.
                ll_public_assignments.setVisibility(View.GONE);
                rv_public_assignments.setVisibility(View.GONE);
                // Here a success of 1.0 is the case that loads results, the opposite of its
                // meaning for pinCheck.
                if (object == 1.0) {
                    ArrayList<Map> assignmentsList = response.body().getResult();
                    if (assignmentsList.size() != 0) {
                        // The adapter gets the raw result maps together with the
                        // "public_assignments" mode string.
                        adapterStudentsCornerRecent = new AdapterStudentsCornerRecent(ActivityCreateAccountUniqueID.this, assignmentsList,"public_assignments");
                        rv_public_assignments.setAdapter(adapterStudentsCornerRecent);
                        // Horizontal layout, so the tests scroll sideways in a single row.
                        rv_public_assignments.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));
                    }else{
                        ll_public_assignments.setVisibility(View.GONE);
                        rv_public_assignments.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ClassSubjectResponse> call, @NonNull Throwable t) {

            }
        });
    }

}
