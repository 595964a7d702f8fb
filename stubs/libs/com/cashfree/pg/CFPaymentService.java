/*
 * STAND-IN for Cashfree's payment SDK (com.cashfree.pg, not served). Billing: it never reaches a
 * gateway. doPayment opens the stand-in CFPaymentActivity, which answers the caller's
 * onActivityResult(REQ_CODE, ...) with txStatus "CANCELLED" (unpaid) unless a test's own call to
 * setNextTxStatus(...) chose another answer for the next payment. Only the members the app calls.
 */
package com.cashfree.pg;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CFPaymentService {

    public static final int REQ_CODE = 9919;

    private static final CFPaymentService INSTANCE = new CFPaymentService();
    private static String nextTxStatus = null;
    private Map<String, String> lastParams;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    /** For tests only: the answer of the next payment (e.g. "SUCCESS"); the default is unpaid. */
    public static void setNextTxStatus(String txStatus) {
        nextTxStatus = txStatus;
    }

    public Map<String, String> getLastParams() {
        return lastParams;
    }

    public void doPayment(Activity context, Map<String, String> params, String token, String stage) {
        lastParams = new HashMap<>(params);
        String status = nextTxStatus == null ? "CANCELLED" : nextTxStatus;
        nextTxStatus = null;
        Intent intent = new Intent(context, CFPaymentActivity.class);
        intent.putExtra("orderId", params.get("orderId"));
        intent.putExtra("orderAmount", params.get("orderAmount"));
        intent.putExtra("txStatus", status);
        context.startActivityForResult(intent, REQ_CODE);
    }
}
