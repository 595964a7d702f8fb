/*
 * Shows a group conversation with two tabs, "All chats" and "Discussions". Each tab is a fragment
 * built from extras of the launching intent, and the header opens the group details screen. A
 * search bar can replace the app bar. onCreate reads the extras, fills the header and sets up the
 * pager adapter. onResume and onPause add and remove a "socket-connected" listener on the socket
 * held by ActivityChatList, and when that event fires the activity emits "user-connected" with the
 * stored client user id. Going back emits "leave" with the user and conversation ids unless this
 * activity is the task root.
 */
package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentDiscussions;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.emitter.Emitter;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ButterKnife in onCreate, so these fields are null before that call.
 */
public class ActivityGroupChat extends BaseActivity {

    @BindView(R.id.viewpager)
    androidx.viewpager.widget.ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;
    /**
     * Built in setupViewPager and given views this activity owns, such as etSearch and tvContact.
     */
    FragmentAllChats fragmentAllChats;
    FragmentDiscussions fragmentDiscussions;
    private Context mContext;
    @BindView(R.id.tvStudentMsg)
    AppCompatTextView tvStudentMsg;
    @BindView(R.id.tvUserName)
    AppCompatTextView tvUserName;
    @BindView(R.id.search)
    AppCompatImageView search;
    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;
    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;
    @BindView(R.id.ivBack)
    ImageButton ivBack;
    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;
    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.tv_contact)
    AppCompatTextView tvContact;
    /**
     * Static, so every instance of this class shares it. It starts true and is flipped by
     * dropDownEvent.
     */
    static boolean atTop = true;
    private int currentTabPosition = 0;
    /**
     * Filled from intent extras in onCreate; each one is null if the launching intent did not
     * supply it.
     */
    private String conversation_id, name, unreadMessageCount;
    private String url;
    private String canStudentMsg, canStudentPost;
    /**
     * Added in onResume and removed in onPause, so it reacts only while this screen is in the
     * foreground.
     */
    private final Emitter.Listener onSocketConnected = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("---->", args.toString());
            JSONObject data = (JSONObject) args[0];
            checkUserConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the views it looks up won't exist.
        setContentView(R.layout.activity_group_chat);
        ButterKnife.bind(this);
        mContext = this;

        // A limit of 1 keeps the page next to the current one alive, so with two tabs both
        // fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        conversation_id = getIntent().getStringExtra("conversation_id");
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        canStudentMsg = getIntent().getStringExtra("canStudentMsg");
        canStudentPost = getIntent().getStringExtra("canStudentPost");
        unreadMessageCount=getIntent().getStringExtra("unreadMessageCount");

        // When the preference is missing, the default is the key string itself, which never equals
        // "1.0". The notice shows only when the stored role is "1.0" and canStudentMsg is not
        // "true", ignoring case.
        if (mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("role_role_id", "role_role_id").equalsIgnoreCase("1.0")) {
            if (!canStudentMsg.equalsIgnoreCase("true")) {
                tvStudentMsg.setVisibility(View.VISIBLE);
            } else {
                tvStudentMsg.setVisibility(View.GONE);
            }
        } else {
            tvStudentMsg.setVisibility(View.GONE);
        }
        // Loads with both caches turned off, so the photo is fetched again each time. profile_male
        // shows while it loads and on error, and an empty or null url leaves the layout's own
        // image.
        try {
            if (url != null && !url.equalsIgnoreCase(""))
                PicassoProvider.get().load(url).placeholder(R.drawable.profile_male).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).error(R.drawable.profile_male).into(civProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvUserName.setText(name);

        // Inflating with a null parent means the root layout params of tv_custom_tab are not
        // applied to the tab view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tv);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the tab so currentTabPosition follows the user's choice and the pager
                // moves with it.
                currentTabPosition = tab.getPosition();
                viewPager.setCurrentItem(currentTabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        setupViewPager(viewPager);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The socket is owned by ActivityChatList. If it hasn't been created, no listener is added
        // and no connect events arrive here.
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.on("socket-connected", onSocketConnected);
        }
    }

    @Override
    protected void onPause() {
        // The listener is removed before super.onPause, through the static helper on
        // ActivityChatList.
        ActivityChatList.offListener("socket-connected", onSocketConnected);
        super.onPause();
    }

    /**
     * Sends {"client_user_id": id} and removes ".0" from the stored id, so "42.0" becomes "42". If
     * the preference is missing, the literal default "client_user_id" is sent.
     */
    private void checkUserConnected() {
        String currentChatUserId = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");
        JSONObject rotationAngleJson = new JSONObject();
        try {
            rotationAngleJson.put("client_user_id", currentChatUserId.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("user-connected",rotationAngleJson);
        }
    }

    /**
     * The fragments are new instances, so isAdded is false and both get added. The order they are
     * added, "All chats" then "Discussions", sets the order of pages and tabs.
     */
    private void setupViewPager(androidx.viewpager.widget.ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            fragmentAllChats = new FragmentAllChats(etSearch, conversation_id, tvContact, getClientId(), canStudentMsg,unreadMessageCount);
            if (!fragmentAllChats.isAdded()) {
                adapter.addFragment(fragmentAllChats, "All chats");
            }
            fragmentDiscussions = new FragmentDiscussions(conversation_id, tvContact, canStudentPost);
            if (!fragmentDiscussions.isAdded()) {
                adapter.addFragment(fragmentDiscussions, "Discussions");
            }
            viewPager.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.civProfile, R.id.ivCloseSearch, R.id.ivSearch, R.id.rlTopBar, R.id.ivBack, R.id.tvUserName, R.id.ivMenu})
    public void onClick(View view) {
        switch (view.getId()) {
            // The profile photo, the top bar and the name all open the group details with the same
            // conversation_id, name and url.
            case R.id.civProfile:
            case R.id.rlTopBar:
            case R.id.tvUserName: {
                Intent intent = new Intent(ActivityGroupChat.this, ActivityGroupChatDetails.class);
                intent.putExtra("conversation_id", conversation_id);
                intent.putExtra("name", name);
                intent.putExtra("url", url);
                startActivity(intent);
            }
            break;
            case R.id.ivBack: {
                onBackPressed();
            }
            break;
            // Focuses the field, forces the soft keyboard open, and swaps the app bar for the
            // search bar.
            case R.id.ivSearch: {
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                // If atTop is false when search opens, dropDownEvent flips it back to true.
                if (!atTop) {
                    dropDownEvent();
                }
            }
            break;
            case R.id.ivCloseSearch: {
                closeSearchBar();
            }
            break;
            default:
                break;
        }
    }

    public void dropDownEvent() {
        atTop = !atTop;
    }

    /**
     * Clears the query and its focus, hides the keyboard, and swaps the search bar back out for
     * the app bar.
     */
    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();

        Utility.hideKeyboard(ActivityGroupChat.this);

        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);

    }

    /**
     * Returns false when etSearch has not been bound yet.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null)
            return etSearch.isFocused();
        else
            return false;
    }

    /**
     * getFragments lists only the top-level fragments of the support manager, so fragments nested
     * inside them are not reached by this loop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the activity result on to each attached fragment
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // As task root, the activity finishes without emitting "leave". Otherwise
        // super.onBackPressed runs first and the "leave" event is emitted after it, with user and
        // conversation ids.
        if (isTaskRoot()) {
            finish();
        } else {
            super.onBackPressed();
            String currentChatUserId = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");
            JSONObject rotationAngleJson = new JSONObject();
            try {
                rotationAngleJson.put("client_user_id", currentChatUserId.replace(".0", ""));
                rotationAngleJson.put("conversation_id", conversation_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (ActivityChatList.socket != null) {
                ActivityChatList.socket.emit("leave", rotationAngleJson);
            }
        }

    }

}
