/*
 * STAND-IN for AWSMobileClient (aws-android-sdk-mobile-client): AWS's sign-in client, which is not
 * rebuilt. The app calls it in its old form, initialize(context).execute(), which the served 2.81.1
 * no longer has; the app's uploads use only BasicAWSCredentials and the S3 client, which are served.
 * getConfiguration() gives the app's res/raw/awsconfiguration.json (the default bucket and region of
 * TransferUtility), as the real client does once initialized.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;

public class AWSMobileClient {

    private static final AWSMobileClient INSTANCE = new AWSMobileClient();
    private AWSConfiguration configuration;

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context) {
        return new InitializeBuilder(context);
    }

    /** The configuration read at initialize(): res/raw/awsconfiguration.json. */
    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public class InitializeBuilder {
        private final Context context;

        InitializeBuilder(Context context) {
            this.context = context;
        }

        /** Nothing to sign in to (the app supplies its own credentials): reads the configuration only. */
        public void execute() {
            configuration = new AWSConfiguration(context);
        }
    }
}
