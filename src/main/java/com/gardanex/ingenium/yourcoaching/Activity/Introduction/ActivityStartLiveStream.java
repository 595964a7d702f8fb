package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gardanex.ingenium.yourcoaching.Fragment.Teacher.FragmentLiveStream;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityStartLiveStream extends BaseActivity {

    public static Activity fa;
    FragmentLiveStream fragmentLiveStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_live_stream);
        fa = this;

        fragmentLiveStream = new FragmentLiveStream();
        Bundle bundle = new Bundle();
        bundle.putString("name", "Live Classes");
        bundle.putString("fromWhere", getIntent().getStringExtra("fromWhere"));
        fragmentLiveStream.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_live_stream, fragmentLiveStream).commit();
    }

    public void setFragmentDuration(long duration) {
        fragmentLiveStream.setDuration(duration);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        fragmentLiveStream.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragmentLiveStream.onActivityResult(requestCode, resultCode, data);
    }
}
