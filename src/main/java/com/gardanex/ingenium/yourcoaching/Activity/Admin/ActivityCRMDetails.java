package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentCRM;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.pedro.rtplibrary.rtmp.RtmpCamera1;

import java.util.Objects;

import net.ossrs.rtmp.ConnectCheckerRtmp;

public class ActivityCRMDetails extends BaseActivity implements View.OnClickListener, ConnectCheckerRtmp, SurfaceHolder.Callback {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    int currentTabPosition = 0;
    FragmentCRM fragmentCRMEnquries;
    FragmentCRM fragmentCRMAdmission;
    FragmentCRM fragmentCRMContent;
    ImageView iv_search;
    TextView tv_title;

    private RtmpCamera1 rtmpCamera1;
    public static android.app.Activity fa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_details);
        fa = this;


        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("CRM");

        et_search = findViewById(R.id.et_search);
        et_search.setHint(getActivity("search_for_batches"));
        ll_tool_bar = findViewById(R.id.ll_tool_bar);
        ll_search_bar = findViewById(R.id.ll_search_bar);
        ll_selection_toolbar = findViewById(R.id.ll_selection_toolbar);
        iv_selection_cancel = findViewById(R.id.iv_selection_cancel);
        iv_selection_delete = findViewById(R.id.iv_selection_delete);
        iv_selection_checkout = findViewById(R.id.iv_selection_checkout);
        iv_download = findViewById(R.id.iv_download);
        tv_total_selected_count = findViewById(R.id.tv_total_selected_count);
        iv_selection_select_all = findViewById(R.id.iv_selection_select_all);

        iv_selection_select_all.setOnClickListener(this);
        iv_selection_cancel.setOnClickListener(this);
        iv_selection_delete.setOnClickListener(this);
        iv_selection_checkout.setOnClickListener(this);
        iv_download.setOnClickListener(this);

        iv_search = findViewById(R.id.iv_search);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);

        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            @SuppressLint("InflateParams") TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTabPosition = tab.getPosition();
                if (fragmentCRMEnquries.adapterCRM != null) {
                    fragmentCRMEnquries.adapterCRM.cancelSelection();
                    setToolbar(false);
                }
                if (tab.getPosition() == 0) {
                    iv_download.setVisibility(View.GONE);
                    closeSearchBar();
                    et_search.setHint("Search for enquiries");
                    iv_search.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 1) {
                    iv_download.setVisibility(View.VISIBLE);
                    closeSearchBar();
                    et_search.setHint("Search for users");
                    iv_search.setVisibility(View.VISIBLE);
                } else if (tab.getPosition() == 2) {
                    iv_download.setVisibility(View.GONE);
                    closeSearchBar();
                    et_search.setHint("Search for demo content");
                    iv_search.setVisibility(View.VISIBLE);
                }
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles RTMP streaming
                if (!rtmpCamera1.isStreaming()) {
                    if (rtmpCamera1.isRecording()
                            || rtmpCamera1.prepareAudio() && rtmpCamera1.prepareVideo()) {
                        rtmpCamera1.startStream("rtmp://203.0.113.10/abc/live");
                    } else {
                        Toast.makeText(ActivityCRMDetails.this.getApplicationContext(), "Error preparing stream, This device cant do it",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    rtmpCamera1.stopStream();
                }
            }
        });

        findViewById(R.id.iv_close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearchBar();
            }
        });
        setSearchBar();
        setupViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentCRMEnquries = new FragmentCRM();

        Bundle bundle = new Bundle();
        bundle.putString("name", "Enquiries");
        fragmentCRMEnquries.setArguments(bundle);
        adapter.addFragment(fragmentCRMEnquries, "Enquiries");

        fragmentCRMAdmission = new FragmentCRM();
        bundle = new Bundle();
        bundle.putString("name", "Admission");
        fragmentCRMAdmission.setArguments(bundle);
        adapter.addFragment(fragmentCRMAdmission, "Admission Form");

        fragmentCRMContent = new FragmentCRM();
        bundle = new Bundle();
        bundle.putString("name", "Demo Content");
        fragmentCRMContent.setArguments(bundle);
        adapter.addFragment(fragmentCRMContent, "Demo Content");

        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        if (checkSearchFocus()) {
            et_search.setText("");
            et_search.clearFocus();
            Utility.hideKeyboard(this);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public boolean checkSearchFocus() {

        if (et_search != null) {
            return et_search.isFocused();
        }

        return false;
    }

    public void setSearchBar() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentTabPosition == 0) {
                    fragmentCRMEnquries.getSearchResults(s, "Enquiries");
                } else if (currentTabPosition == 1) {
                    fragmentCRMAdmission.getSearchResults(s, "Admission");
                } else if (currentTabPosition == 2) {
                    fragmentCRMContent.getSearchResults(s, "Content");
                }

            }
        });
    }

    public void closeSearchBar() {
        et_search.setText("");
        et_search.clearFocus();
        Utility.hideKeyboard(this);
        ll_tool_bar.setVisibility(View.VISIBLE);
        ll_search_bar.setVisibility(View.INVISIBLE);
    }

    //Selection Toolbar

    static LinearLayout ll_search_bar, ll_tool_bar, ll_selection_toolbar;
    ImageView iv_selection_cancel, iv_selection_delete, iv_download;
    static ImageView iv_selection_select_all;
    ImageView iv_selection_checkout;
    static TextView tv_total_selected_count;
    static boolean allSelected = false;
    EditText et_search;


    public static void setSelectedCount(String total_count) {
        tv_total_selected_count.setText(total_count);
    }

    public static void setToolbar(Boolean setSelectionToolbar) {
        if (setSelectionToolbar) {
            ll_selection_toolbar.setVisibility(View.VISIBLE);
            ll_tool_bar.setVisibility(View.GONE);
            ll_search_bar.setVisibility(View.GONE);

        } else {
            ll_selection_toolbar.setVisibility(View.GONE);
            ll_tool_bar.setVisibility(View.VISIBLE);
            ll_search_bar.setVisibility(View.GONE);
        }
    }

    public static void changeSelectAll(Context context) {
        allSelected = false;
        iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_select_all_black_24dp));
    }

    public static void collapseToolBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selection_cancel:
                fragmentCRMEnquries.adapterCRM.cancelSelection();
                setToolbar(false);
                break;
            case R.id.iv_selection_select_all:

                if (allSelected) {
                    allSelected = false;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_select_all_black_24dp));
                    fragmentCRMEnquries.adapterCRM.cancelSelection();
                    setToolbar(false);
                } else {
                    allSelected = true;
                    iv_selection_select_all.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.select_off));
                    fragmentCRMEnquries.adapterCRM.selectAll();
                }


                break;
            case R.id.iv_selection_delete:
                fragmentCRMEnquries.adapterCRM.deleteSelected();
                break;
            case R.id.iv_selection_checkout:
                fragmentCRMEnquries.adapterCRM.checkOutSelected();
                break;
            case R.id.iv_download:
                fragmentCRMAdmission.showDialog("asa");
                break;

        }
    }

    @Override
    public void onConnectionSuccessRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityCRMDetails.this, "Connection success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConnectionFailedRtmp(final String reason) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rtmpCamera1.reTry(5000, reason)) {
                    Toast.makeText(ActivityCRMDetails.this, "Retry", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(ActivityCRMDetails.this, "Connection failed. " + reason,
                            Toast.LENGTH_SHORT).show();
                    rtmpCamera1.stopStream();

                }
            }
        });
    }

    @Override
    public void onNewBitrateRtmp(final long bitrate) {

    }

    @Override
    public void onDisconnectRtmp() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityCRMDetails.this, "Disconnected", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAuthErrorRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityCRMDetails.this, "Auth error", Toast.LENGTH_SHORT)
                        .show();

            }
        });
    }

    @Override
    public void onAuthSuccessRtmp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityCRMDetails.this, "Auth success", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Toast.makeText(this, "Surface Created", Toast.LENGTH_SHORT)
                .show();

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int width, int height) {
        rtmpCamera1.startPreview();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (rtmpCamera1.isRecording()) {
                rtmpCamera1.stopRecord();
            }
        }
        if (rtmpCamera1.isStreaming()) {
            rtmpCamera1.stopStream();
        }
        rtmpCamera1.stopPreview();

    }

}
