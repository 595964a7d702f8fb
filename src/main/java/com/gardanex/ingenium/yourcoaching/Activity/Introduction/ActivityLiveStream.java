package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Jitsi "sdk" path of alpha live classes (prefs alpha_method = "sdk"). No Jitsi SDK is in the app, so this
 * joins the room as the callers' web path does: it builds serverUrl/roomName (with ?jwt=token when user_auth is
 * "true", else the display name) and opens it in ActivityBBBStream with type "jitsi".
 */
public class ActivityLiveStream extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String serverUrl = in.getStringExtra("serverUrl");
        String roomName = in.getStringExtra("roomName");
        String userAuth = in.getStringExtra("user_auth");
        String url;
        if ("true".equalsIgnoreCase(userAuth)) {
            url = serverUrl + "/" + roomName + "?jwt=" + in.getStringExtra("token");
        } else {
            android.content.SharedPreferences prefs = getSharedPreferences("Mydata", MODE_PRIVATE);
            String name = prefs.getString("first_name", "") + " " + prefs.getString("last_name", "");
            url = serverUrl + "/" + roomName + "#userInfo.displayName=\"" + name + "\"&config.remoteVideoMenu.disableKick=true"
                    + "&config.disableDeepLinking=true&config.prejoinPageEnabled=false";
        }
        Intent intent = new Intent(this, ActivityBBBStream.class);
        intent.putExtra("type", "jitsi");
        intent.putExtra("serverUrl", url);
        startActivity(intent);
        finish();
    }
}
