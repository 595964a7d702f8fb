package com.gardanex.ingenium.yourcoaching.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

public class Utility {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isNetworkConnectedSimple(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void subscribeStudentForNotifications(Context context) {
        subscribeUserAndInstitute(context);
    }

    public static void subscribeParentForNotifications(Context context) {
        subscribeUserAndInstitute(context);
    }

    public static void subscribeTeacherForNotifications(Context context) {
        subscribeUserAndInstitute(context);
    }

    public static void subscribeAdminForNotifications(Context context) {
        subscribeUserAndInstitute(context);
    }

    // topics as the senders name them: <production|development>user<client_user_id>, ...institute<client_client_id>
    private static void subscribeUserAndInstitute(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String prefix = preferences.getString("production_or_development", "Production").toLowerCase();
        FirebaseMessaging.getInstance().subscribeToTopic(prefix + "user" + preferences.getString("client_user_id", ""));
        FirebaseMessaging.getInstance().subscribeToTopic(prefix + "institute" + preferences.getString("client_client_id", ""));
    }

    // (members that files brought in later call are added above this line)
}
