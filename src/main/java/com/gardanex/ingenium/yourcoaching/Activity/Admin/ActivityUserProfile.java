package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Fragment.Admin.FragmentUserDetails;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.provider.PicassoProvider;

import java.io.Serializable;
import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A user's profile: a header (photo, name) over two tabs, the user's details and the user's batches
 * (FragmentUserDetails "Details" and "Batches"). Extras: user_map (the user's row) and fromWhere
 * ("admin", "crm" or "user"). The fragments do the loading, editing, deleting and batch changes.
 */
public class ActivityUserProfile extends BaseActivity {

    Map user_map;
    String fromWhere;
    FragmentUserDetails fragmentDetails, fragmentBatches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);

        user_map = (Map) getIntent().getSerializableExtra("user_map");
        fromWhere = getIntent().getStringExtra("fromWhere");

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(v -> onBackPressed());

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(user_map.get("first_name") + " " + user_map.get("last_name"));

        CircleImageView profile_image = findViewById(R.id.profile_image);
        String image = (String) user_map.get("profile_image");
        if (!TextUtils.isEmpty(image)) {
            PicassoProvider.get().load(image).placeholder(R.drawable.profile_male).error(R.drawable.profile_male).into(profile_image);
        }

        ImageButton ibSearch = findViewById(R.id.ib_search);
        LinearLayout ll_normal_toolbar = findViewById(R.id.ll_normal_toolbar);
        LinearLayout ll_search_bar = findViewById(R.id.ll_search_bar);
        ImageView iv_close_search = findViewById(R.id.iv_close_search);
        EditText et_search_batch = findViewById(R.id.et_search_batch);

        TabLayout tabLayout = findViewById(R.id.htab_tabs);
        ViewPager viewPager = findViewById(R.id.htab_viewpager);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        fragmentDetails = new FragmentUserDetails(ibSearch, ll_normal_toolbar, ll_search_bar, iv_close_search, et_search_batch);
        fragmentDetails.setArguments(arguments("Details"));
        adapter.addFragment(fragmentDetails, getActivity("details"));
        fragmentBatches = new FragmentUserDetails(ibSearch, ll_normal_toolbar, ll_search_bar, iv_close_search, et_search_batch);
        fragmentBatches.setArguments(arguments("Batches"));
        adapter.addFragment(fragmentBatches, getActivity("batches"));
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private Bundle arguments(String name) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_map", (Serializable) user_map);
        bundle.putString("name", name);
        bundle.putString("fromWhere", fromWhere);
        return bundle;
    }

    @Override
    public void onBackPressed() {
        if (fragmentBatches != null && fragmentBatches.checkSearchFocus()) {
            fragmentBatches.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
