package com.gardanex.ingenium.yourcoaching.Model.response.razorpaycredentials;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The institute's Razorpay key and account. */
public class Result {

    @SerializedName("key_id")
    @Expose
    private String keyId;

    @SerializedName("fee_account_id")
    @Expose
    private String feeAccountId;

    public String getKeyId() {
        return keyId;
    }

    public String getFeeAccountId() {
        return feeAccountId;
    }
}
