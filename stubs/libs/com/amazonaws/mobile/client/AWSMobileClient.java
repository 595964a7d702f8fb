/*
 * STAND-IN for AWSMobileClient (aws-android-sdk-mobile-client): AWS's sign-in client, which is not
 * rebuilt. The app calls it in its old form, initialize(context).execute(), which the served 2.81.1
 * no longer has; the app's uploads use only BasicAWSCredentials and the S3 client, which are served.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

public class AWSMobileClient {

    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context) {
        return new InitializeBuilder();
    }

    public static class InitializeBuilder {
        /** Nothing to sign in to: the app supplies its own credentials. */
        public void execute() {
        }
    }
}
