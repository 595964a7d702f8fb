/*
 * Screen that checks a typed username against a list of accounts passed in by the previous screen,
 * then opens ActivityCreatePassword for the matching account. The account list, mobile number and
 * country code arrive as intent extras in onCreate. A text watcher keeps the userName field in
 * step with the input and recolours the next button. The click handler reads that field, matches
 * it against the list ignoring case, and either forwards the account's id, name and status or
 * shows an error on the input layout. The forgot-username link sends the stored mobile and country
 * code to the backend and reports the outcome in a toast.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.forgetuser.ForgetUserResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityVerifyUser extends BaseActivity {

    @BindView(R.id.iv_client_logo)
    AppCompatImageView ivClientLogo;
    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;
    @BindView(R.id.etName)
    TextInputEditText etName;
    @BindView(R.id.inputName)
    TextInputLayout inputName;
    @BindView(R.id.ivNext)
    AppCompatImageView ivNext;
    @BindView(R.id.tv_powered_by)
    AppCompatTextView tvPoweredBy;
    @BindView(R.id.tvForgotUserName)
    AppCompatTextView tvForgotUserName;
    @BindView(R.id.ivLogo)
    AppCompatImageView ivLogo;
    /**
     * Accounts to match against, replaced by the "userList" extra; stays an empty list when the
     * intent has no extras, so a next click then always reports an invalid value.
     */
    ArrayList<UserInfo> userList;
    private Context mContext;
    /**
     * Mirrors the input text and is kept current by afterTextChanged; starting empty means a click
     * before any typing gives the required-field error.
     */
    private String userName = "";
    /**
     * The mobile and country code are used only by the forgot-username request.
     */
    private String mobile = "";
    private String country_code = "";
    /**
     * Status of the account last matched in onViewClicked, forwarded to ActivityCreatePassword.
     */
    private String userStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_username);
        // Binding must follow setContentView so the annotated views exist before setUserField uses
        // etName and ivNext.
        ButterKnife.bind(this);
        mContext = this;

        userList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userList = bundle.getParcelableArrayList("userList");
            mobile = bundle.getString("mobile");
            country_code = bundle.getString("country_code");
        }

        setUserField();

    }

    private void setUserField() {
        // Keeps userName current on every edit and tints the next button blue while there is text
        // and grey when empty.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, deletions included, so the button turns blue first and
                // afterTextChanged then settles the final colour.
                ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                userName = s.toString();
                // Only a length of zero counts as empty, so input made only of spaces still turns
                // the button blue.
                if (s.toString().length() == 0) {
                    ivNext.setColorFilter(getResources().getColor(R.color.grey), PorterDuff.Mode.SRC_ATOP);
                    ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_background_black));
                } else {
                    ivNext.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                    ivNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.stroke_text_view_bg_blue));
                }
            }
        });
    }

    @OnClick({R.id.ivNext, R.id.tvForgotUserName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivNext:
                // On an empty name the required-field error is shown; otherwise the first entry
                // whose username equals the input ignoring case wins, for example typing "Anna"
                // matches an entry "anna".
                if (!userName.equalsIgnoreCase("")) {
                    int user_id = 0;
                    boolean valid = false;
                    for (int i = 0; i < userList.size(); i++) {
                        if (userName.equalsIgnoreCase(userList.get(i).getUsername())) {
                            user_id = userList.get(i).getUserId();
                            userStatus = userList.get(i).getUserStatus();
                            valid = true;
                            break;
                        }
                    }
                    // A match clears any earlier error before leaving the screen, so the field is
                    // clean if the user comes back.
                    if (valid) {
                        inputName.setError(null);
                        inputName.setErrorEnabled(false);
                        Intent intent = new Intent(this, ActivityCreatePassword.class);
                        // The numeric id is sent as a string extra, and "from" tells the next
                        // screen which flow opened it.
                        intent.putExtra("user_id", String.valueOf(user_id));
                        intent.putExtra("userName", userName);
                        intent.putExtra("userStatus", userStatus);
                        intent.putExtra("from", "verify_user");
                        startActivity(intent);
                    } else {
                        // No entry matched, so the input layout shows the invalid-value message
                        // and the screen stays put.
                        inputName.setErrorEnabled(true);
                        inputName.setError(mContext.getResources().getString(R.string.tag_valid_value));
                    }
                } else {
                    inputName.setErrorEnabled(true);
                    inputName.setError(mContext.getResources().getString(R.string.tag_requied_field));
                }
                break;
            case R.id.tvForgotUserName:
                callForgotUserApi();
                break;
        }
    }

    private void callForgotUserApi() {
        // When offline no request is made and only the network-error toast appears.
        if (Utility.isNetworkConnectedSimple(mContext)) {
            ApiService mApiService = new RetroClient().getApiService(this);
            String clientID = getClientId();

            Call<ForgetUserResponse> call = mApiService.forgotUserName(mobile, country_code, clientID);
            call.enqueue(new Callback<ForgetUserResponse>() {
                @Override
                public void onResponse(Call<ForgetUserResponse> call, Response<ForgetUserResponse> response) {
                    if (response.isSuccessful() && null != response.body()) {
                        ForgetUserResponse mResponse = response.body();
                        // The request counts as successful only when the success code is 1 and the
                        // result reads "success" ignoring case; any other body is shown as an
                        // invalid phone number.
                        if (mResponse.getSuccess() == 1 && mResponse.getResult().equalsIgnoreCase("success")) {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.username_sent_on_mobile_number));
                        } else {
                            Utility.showToast(mContext, mContext.getResources().getString(R.string.phone_number_not_valid));
                        }
                    } else {
                        // Reached for a non-2xx status or an empty body.
                        Utility.showToast(getApplicationContext(), "No Data Found");
                    }
                }

                @Override
                public void onFailure(Call<ForgetUserResponse> call, Throwable t) {
                    // Called when no response was obtained or the body could not be read; the
                    // trace goes to the log and the user sees a generic message.
                    t.printStackTrace();
                    Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));

                }
            });
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));
        }
    }
}
