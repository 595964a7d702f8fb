package com.gardanex.ingenium.yourcoaching.Model.response.cashfree;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The settlement (payment gateway) account of the institute, or the gateway's answer to an edit. */
public class ResultInfo {

    @SerializedName("status") @Expose private String status;
    @SerializedName("subCode") @Expose private String subCode;
    @SerializedName("message") @Expose private String message;
    @SerializedName("account_holder_name") @Expose private String accountHolderName;
    @SerializedName("phone_number") @Expose private String phoneNumber;
    @SerializedName("email_id") @Expose private String emailId;
    @SerializedName("account_number") @Expose private String accountNumber;
    @SerializedName("ifsc_code") @Expose private String ifscCode;
    @SerializedName("payment_model") @Expose private String paymentModel;

    public String getStatus() { return status; }
    public String getSubCode() { return subCode; }
    public String getMessage() { return message; }
    public String getAccountHolderName() { return accountHolderName; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getEmailId() { return emailId; }
    public String getAccountNumber() { return accountNumber; }
    public String getIfscCode() { return ifscCode; }
    public String getPaymentModel() { return paymentModel; }
}
