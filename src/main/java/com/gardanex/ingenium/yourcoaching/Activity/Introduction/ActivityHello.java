/*
 * Splash screen that saves the server root URL and a default language, fetches the on-screen texts
 * for that language, and plays a seven-step label animation before it navigates away. The network
 * callback and the animation's final step run independently and share the `jump` flag. For users
 * who are not logged in, the first of the two to finish sets `jump`, and the second calls
 * moveToNextActivity to open the welcome page. For logged-in users, the last animation step opens
 * ActivityIntroduction straight away and does not wait for the request.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityHello extends BaseActivity {

    ProgressBar progress_percentage;
    TextView tv_changing;
    String language_id;
    /**
     * Seven labels, one per animation step; showAnimation reads indexes 0 to 6 directly, so the
     * list must hold at least seven entries.
     */
    final ArrayList<String> names = new ArrayList<>();
    /**
     * Handshake between getActivityText and the end of showAnimation: each checks it and then sets
     * it, so only the side that finishes second triggers navigation.
     */
    Boolean jump = false;
    /**
     * Compared with the exact string "true" at the end of the animation; when the preference is
     * unset it holds the placeholder "LoggedIn", which counts as logged out.
     */
    String LoggedIn;

    /// IN_APP UPDATE
    private AppUpdateManager appUpdateManager;
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private InstallStateUpdatedListener installStateUpdatedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hello);
        // Written into "Mydata" on every launch, so the stored root URL always matches the one
        // this build returns.
        String root_url = getRootUrl();
        SharedPreferences preferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("root_url", root_url);
        editor.apply();

        // The key name doubles as the "unset" default, so the check below can detect a first
        // launch.
        language_id = preferences.getString("language_id", "language_id");
        LoggedIn = preferences.getString("LoggedIn", "LoggedIn");

        // First launch: "1.0" is saved as the default language and also used for the text request
        // made below.
        if (language_id.equalsIgnoreCase("language_id")) {
            editor.putString("language_id", "1.0");
            language_id = "1.0";
            editor.apply();
        }

        progress_percentage = findViewById(R.id.progress_percentage);
        tv_changing = findViewById(R.id.tv_changing);

        // add names to list.
        names.add("Dunamis");
        names.add("Alohomora");
        names.add("Aberto");
        names.add("Liberare");
        names.add("Open sesame");
        names.add("Portaberto");
        names.add("Colloportus");

        // The request and the animation start together; neither waits for the other, and `jump`
        // decides which one navigates.
        getActivityText();
        showAnimation();
    }

    public void getActivityText() {
        // Asks the API for the texts of language_id, stores the result through saveActivity, then
        // reads the "powered_by" and "hello" entries back through getActivity to fill the two
        // labels.
        new RetroClient().getApiService(ActivityHello.this).getActivityText(language_id).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    saveActivity(Objects.requireNonNull(response.body()).getResult(), getApplicationContext());
                    TextView tv_powered_by = findViewById(R.id.tv_powered_by);
                    TextView tv_hello = findViewById(R.id.tv_hello);

                    tv_powered_by.setText(getActivity("powered_by"));
                    tv_hello.setText(getActivity("hello"));

                    // If the animation already ended, it set jump, so this response is the last
                    // thing the splash waits for and it moves on.
                    if (jump) {
                        moveToNextActivity();
                    }
                    jump = true;
                } else {
                    // An empty or unsuccessful response still counts as this side being done, so
                    // the splash does not stay open after the animation.
                    Utility.showToast(getApplicationContext(), "No Data Found");
                    if (jump) {
                        moveToNextActivity();
                    }
                    jump = true;
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                if (jump) {
                    moveToNextActivity();
                }
                jump = true;
            }
        });
    }

    /**
     * Each step schedules the next one 286 ms after it runs. The label and the progress value
     * advance through 1..7, so the last step fires about 7 × 286 = 2002 ms after this call and
     * then makes the routing decision.
     */
    public void showAnimation() {
        Handler handler=new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_changing.setText(names.get(0));
                progress_percentage.setProgress(1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_changing.setText(names.get(1));
                        progress_percentage.setProgress(2);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_changing.setText(names.get(2));
                                progress_percentage.setProgress(3);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_changing.setText(names.get(3));
                                        progress_percentage.setProgress(4);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                tv_changing.setText(names.get(4));
                                                progress_percentage.setProgress(5);
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        tv_changing.setText(names.get(5));
                                                        progress_percentage.setProgress(6);
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tv_changing.setText(names.get(6));
                                                                progress_percentage.setProgress(7);
                                                                // Logged-in users skip the jump handshake and leave
                                                                // as soon as the animation ends, whatever state the
                                                                // request is in.
                                                                if(LoggedIn.equals("true")) {
                                                                    if (getIntent() != null) {
                                                                        String fromWhere = getIntent().getStringExtra("fromWhere");
                                                                        // The notification origin and its "type" extra are
                                                                        // passed on unchanged; every other entry opens
                                                                        // ActivityIntroduction with fromWhere "chat".
                                                                        if (fromWhere != null && fromWhere.equalsIgnoreCase("notification")) {
                                                                            String notificationType = getIntent().getStringExtra("type");
                                                                            Intent intent = new Intent(ActivityHello.this, ActivityIntroduction.class);
                                                                            intent.putExtra("fromWhere", fromWhere);
                                                                            intent.putExtra("type", notificationType);
                                                                            startActivity(intent);
                                                                        } else {
                                                                            Intent intent = new Intent(ActivityHello.this, ActivityIntroduction.class);
                                                                            intent.putExtra("fromWhere", "chat");
                                                                            startActivity(intent);
                                                                        }
                                                                    } else {
                                                                        Intent intent = new Intent(ActivityHello.this, ActivityIntroduction.class);
                                                                        intent.putExtra("fromWhere", "chat");
                                                                        startActivity(intent);
                                                                    }
                                                                    // Removes the splash from the back stack so that
                                                                    // Back cannot return to it.
                                                                    finish();
                                                                } else {
                                                                    // Not logged in: if the request already finished,
                                                                    // navigate now; otherwise mark the animation as done
                                                                    // and let the callback navigate.
                                                                    if (jump) {
                                                                        moveToNextActivity();
                                                                    }
                                                                    jump = true;
                                                                }
                                                            }
                                                        }, 286);
                                                    }
                                                }, 286);
                                            }
                                        }, 286);
                                    }
                                }, 286);
                            }
                        }, 286);
                    }
                }, 286);
            }
        }, 286);
    }
    /**
     * Opens the welcome page and closes the splash; it is reached through the jump handshake only.
     */
    public void moveToNextActivity(){
        startActivity(new Intent(ActivityHello.this, ActivityWelcomePage.class));
        finish();
    }
}
