/*
 * Hosts the password reset flow by placing FragmentRequestOTP in fragment_frame. Leaving takes two
 * back presses within two seconds, after which ActivityLoginByNumber opens.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.gardanex.ingenium.yourcoaching.Fragment.FragmentRequestOTP;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.View.ActivityLoginByNumber;

public class ActivityResetPassword extends BaseActivity {

    boolean doubleBackToExitPressedOnce=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle bundle = new Bundle();
        FragmentRequestOTP fragmentRequestOTP = new FragmentRequestOTP();
        // The replace is recorded on the back stack, so on the confirmed press super.onBackPressed
        // pops it, and the finish that follows closes the activity anyway.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack("bottom_navigation_teacher");
        fragmentRequestOTP.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_frame, fragmentRequestOTP);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows the hint toast; a second press while the
        // flag is armed leaves the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            finish();
            startActivity(new Intent(ActivityResetPassword.this, ActivityLoginByNumber.class));
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this,getActivity("info_double_click_back"), Toast.LENGTH_SHORT).show();

        // Disarms the flag after 2000 ms on the main thread's looper. A press at 2.5 s therefore
        // counts as a new first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
