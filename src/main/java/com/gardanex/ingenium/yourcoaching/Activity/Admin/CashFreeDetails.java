package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResponseResult;
import com.gardanex.ingenium.yourcoaching.Model.response.cashfree.ResultInfo;
import com.gardanex.ingenium.yourcoaching.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The institute's settlement account at the payment gateway (Cashfree), read-only, with an Edit button. */
public class CashFreeDetails extends BaseActivity {

    TextView tv_account_holder_name, tv_phone_number, tv_email_id, tv_account_number, tv_ifsc_code, tv_payment_model;
    ResultInfo account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_free_details);
        tv_account_holder_name = findViewById(R.id.tv_account_holder_name);
        tv_phone_number = findViewById(R.id.tv_phone_number);
        tv_email_id = findViewById(R.id.tv_email_id);
        tv_account_number = findViewById(R.id.tv_account_number);
        tv_ifsc_code = findViewById(R.id.tv_ifsc_code);
        tv_payment_model = findViewById(R.id.tv_payment_model);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.button_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) return;
                Intent intent = new Intent(CashFreeDetails.this, EditCashFreeDetails.class);
                intent.putExtra("account_holder_name", account.getAccountHolderName());
                intent.putExtra("phone_number", account.getPhoneNumber());
                intent.putExtra("email_id", account.getEmailId());
                intent.putExtra("account_number", account.getAccountNumber());
                intent.putExtra("ifsc_code", account.getIfscCode());
                intent.putExtra("payment_model", account.getPaymentModel());
                startActivity(intent);
            }
        });
        getDetails();
    }

    public void getDetails() {
        ApiService apiService = new RetroClient().getApiService(this);
        apiService.getCashFreeAccountDetails(getClientId(), getProductionOrDevelopment()).enqueue(new Callback<ResponseResult>() {
            @Override
            public void onResponse(Call<ResponseResult> call, Response<ResponseResult> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess() == 1) {
                    account = response.body().getResult();
                    tv_account_holder_name.setText(account.getAccountHolderName());
                    tv_phone_number.setText(account.getPhoneNumber());
                    tv_email_id.setText(account.getEmailId());
                    tv_account_number.setText(account.getAccountNumber());
                    tv_ifsc_code.setText(account.getIfscCode());
                    tv_payment_model.setText(account.getPaymentModel());
                } else {
                    Utility.showToast(CashFreeDetails.this, "No data found");
                }
            }

            @Override
            public void onFailure(Call<ResponseResult> call, Throwable t) {
                Utility.showToast(CashFreeDetails.this, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }
}
