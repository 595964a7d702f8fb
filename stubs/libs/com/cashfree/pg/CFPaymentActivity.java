/*
 * STAND-IN for Cashfree's payment screen (see CFPaymentService): it takes no payment and at once
 * returns the answer CFPaymentService chose (txStatus, orderId, orderAmount) to the caller.
 */
package com.cashfree.pg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("orderId", getIntent().getStringExtra("orderId"));
        data.putExtra("orderAmount", getIntent().getStringExtra("orderAmount"));
        data.putExtra("txStatus", getIntent().getStringExtra("txStatus"));
        setResult(RESULT_OK, data);
        finish();
    }
}
