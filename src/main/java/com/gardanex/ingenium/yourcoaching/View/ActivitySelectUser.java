/*
 * Shows a list of user accounts passed in through the launching intent and, on a tap, sends the
 * user on toward setting a password. onCreate reads the list, mobile number and country code from
 * the extras, then fills a RecyclerView whose adapter reports taps back through onItemClick. A
 * tapped account whose status is pending triggers an OTP request to the server and, on success,
 * opens the OTP verification screen. Any other status opens the password creation screen directly.
 * The mobile number and country code go only into the OTP request and the verification screen.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.UserListAdapter;
import com.gardanex.ingenium.yourcoaching.Model.response.loginNumber.UserInfo;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySelectUser extends BaseActivity implements ItemClickViewPositionListener {
    /**
     * Static handle to the most recently constructed instance; each construction overwrites it.
     */
    public static Activity fa;
    /**
     * Starts empty and is replaced by the list from the extras. Taps index into it by adapter
     * position, and the adapter is given this same list, so positions line up.
     */
    ArrayList<UserInfo> userList;
    @BindView(R.id.tvSubHead)
    AppCompatTextView tvSubHead;
    @BindView(R.id.iv_client_logo)
    AppCompatImageView ivClientLogo;
    @BindView(R.id.rvUserList)
    RecyclerView rvUserList;
    private Context mContext;

    public ActivitySelectUser() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user);

        // Binding must come after setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);

        mContext = this;

        userList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (userList.size() > 0) {
                userList.clear();
            }

            // This replaces the list outright, and if the extras lack this key the Bundle returns
            // null.
            userList = bundle.getParcelableArrayList("userList");
            mobile = bundle.getString("mobile");
            country_code = bundle.getString("country_code");
        }

        // Runs whether or not extras were present; without them the list stays empty and no rows
        // are shown.
        setAdapter();

        tvSubHead.setText(getActivity("select_user"));
    }

    private void setAdapter() {
        rvUserList.setLayoutManager(new LinearLayoutManager(mContext));
        UserListAdapter userListAdapter = new UserListAdapter(mContext, userList);
        rvUserList.setAdapter(userListAdapter);
        // Registers this activity so that a tap calls onItemClick with the row position.
        userListAdapter.setClickListener(this);
    }

    /**
     * Both default to empty strings when the activity starts without extras.
     */
    private String mobile = "";
    private String country_code = "";

    @Override
    public void onItemClick(int position, String type) {
        if (userList.get(position).getUserStatus().equalsIgnoreCase("pending")) {
            sendOTPForPasswordCreation(String.valueOf(userList.get(position).getUserId()), userList.get(position).getUsername(), mobile,
                    country_code);
        } else {
            // Users who are not pending go straight to password creation, tagged from=verify_user
            // and sent without the phone details.
            Intent i = new Intent(this, ActivityCreatePassword.class);
            i.putExtra("user_id", String.valueOf(userList.get(position).getUserId()));
            i.putExtra("userName", userList.get(position).getUsername());
            i.putExtra("userStatus", userList.get(position).getUserStatus());
            i.putExtra("from", "verify_user");
            startActivity(i);
        }
    }


    private void sendOTPForPasswordCreation(String user_id, String user_name, String mobile, String country_code) {
        // The dialog cannot be cancelled, so it blocks further taps while the request is
        // outstanding; both callbacks dismiss it.
        final ProgressDialog dialog = new ProgressDialog(ActivitySelectUser.this);
        dialog.setCancelable(false);
        dialog.setMessage(getActivity("sending_otp"));
        dialog.show();

        List<String> stringList = new AppSignatureHelper(ActivitySelectUser.this.mContext).getAppSignatures();
        // get(0) requires the helper to return at least one signature; with none, this throws
        // before any request is sent.
        String hash = stringList.get(0);

        // The callback below uses these method parameters, not the fields of the same names.
        Call<SignUpAfterOtpResponse> call = new RetroClient().getApiService(ActivitySelectUser.this.mContext)
                .sendOTPForCreatePassword( user_id,mobile, country_code);
        call.enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Navigation happens only when a body exists and its success value renders as the
                // text 1.0, as a double one does. Any other value, or a response with no body,
                // just closes the dialog.
                if (response.body() != null && String.valueOf(response.body().getSuccess()).equals("1.0")){
                    String otp = response.body().getResult();
                    Intent i = new Intent(ActivitySelectUser.this.mContext, ActivityVerifyOtp.class);
                    i.putExtra("mobile",mobile);
                    i.putExtra("country_code",country_code);
                    i.putExtra("user_id",user_id);
                    i.putExtra("user_name",user_name);
                    // Sends the same account and phone details with from=create_password, which
                    // sets this route apart from the verify_user route in onItemClick.
                    i.putExtra("from","create_password");
                    startActivity(i);
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
                // A network failure only closes the dialog; no message is shown, and the user can
                // tap a row again.
                dialog.dismiss();
            }
        });

    }
}
