/*
 * Shows a single conversation as two pager tabs, the chat list and the discussions, under a header
 * with the conversation name and avatar. Arguments read in onViewCreated supply the conversation
 * id, display data and the canStudentMsg and canStudentPost flags, which are passed into the two
 * child fragments built in setupViewPager. While resumed it listens on the shared socket of
 * ActivityChatList and answers socket-connected by emitting user-connected with the stored user
 * id. Clicks switch the header between app bar and search bar, open the group details screen or
 * hand the view back to the host layout.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Adapter.ViewPagerAdapter;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityChatList;
import com.gardanex.ingenium.yourcoaching.Chat.activity.ActivityGroupChatDetails;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentAllChats;
import com.gardanex.ingenium.yourcoaching.Chat.fragment.FragmentDiscussions;
import com.gardanex.ingenium.yourcoaching.Fragment.BaseFragment;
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

public class GroupChatFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tablayout)
    TabLayout tabLayout;

    @BindView(R.id.rlAppBar)
    RelativeLayout rlAppBar;

    @BindView(R.id.llSearchBar)
    LinearLayout llSearchBar;
    @BindView(R.id.tvUserName)
    AppCompatTextView tvUserName;
    @BindView(R.id.civProfile)
    CircleImageView civProfile;
    @BindView(R.id.rlTopBar)
    RelativeLayout rlTopBar;

    @BindView(R.id.ivMenu)
    AppCompatImageView ivMenu;
    @BindView(R.id.ivSearch)
    AppCompatImageView ivSearch;

    @BindView(R.id.ivBack)
    ImageButton ivBack;
    FragmentAllChats fragmentAllChats;
    FragmentDiscussions fragmentDiscussions;

    @BindView(R.id.etSearch)
    AppCompatEditText etSearch;
    private String conversation_id;
    private String name;
    private String url;
    private Context mContext;
    private String canStudentMsg;
    private String canStudentPost;
    private String unreadMessageCount;
    private RelativeLayout rlContent;
    private FrameLayout container;

    @BindView(R.id.ivCloseSearch)
    AppCompatImageView ivCloseSearch;

    /**
     * Updated from the tab listener and used there to move the pager to the chosen tab.
     */
    private int currentTabPosition = 0;

    @BindView(R.id.tv_contact)
    AppCompatTextView tvContact;

    @BindView(R.id.search)
    AppCompatImageView search;

    @BindView(R.id.tvStudentMsg)
    AppCompatTextView tvStudentMsg;

    public GroupChatFragment() {
    }

    /**
     * Used when the fragment is placed over host content; ivBack relies on these two views to
     * return to it, and the empty constructor leaves them null.
     */
    public GroupChatFragment(RelativeLayout rlContent, FrameLayout container) {
        this.rlContent = rlContent;
        this.container = container;
    }

    /**
     * Static, so the flag is shared by every instance of this fragment; dropDownEvent is its only
     * writer in this class.
     */
    static boolean atTop = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getActivity();

        // With one page kept on each side and only two pages, neither child page is torn down when
        // switching tabs.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        if (getArguments() != null) {
            conversation_id = getArguments().getString("conversation_id");
            name = getArguments().getString("name");
            url = getArguments().getString("url");
            canStudentMsg = getArguments().getString("canStudentMsg");
            canStudentPost = getArguments().getString("canStudentPost");
            unreadMessageCount = getArguments().getString("unreadMessageCount");
        }

        // Role id and client user id come from the Mydata preferences; a missing role yields the
        // literal default, which never equals 1.0.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        String role_id = sharedPreferences.getString("role_role_id", "role_role_id");
        if (role_id != null) {
            // The notice is shown only when the role is 1.0 and canStudentMsg is not true; for
            // example role 1.0 with false shows it, while any other role hides it.
            if (role_id.equalsIgnoreCase("1.0") && !canStudentMsg.equalsIgnoreCase("true")) {
                //disable
                tvStudentMsg.setVisibility(View.VISIBLE);
            } else {
                //enable
                tvStudentMsg.setVisibility(View.GONE);
            }
        }

        try {
            // No avatar request is made for a null or empty url, leaving the view as the layout
            // set it.
            if (url != null && !url.equalsIgnoreCase("")) {
                PicassoProvider.get()
                        .load(url)
                        .placeholder(R.drawable.profile_male)
                        .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                        .error(R.drawable.profile_male)
                        .into(civProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvUserName.setText(name);

        // Each tab present at this point gets the custom text view layout.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tabOne = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_custom_tab, null);
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(tabOne);
        }

        // Tab taps drive the pager; the link from the pager back to the tabs comes from
        // setupWithViewPager above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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

    private final Emitter.Listener socketConnectedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject messageObject = (JSONObject) args[0];

            // Each socket-connected event, whatever its payload, triggers a fresh user-connected
            // emit.
            checkUserConnected();
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Registration is skipped when the shared socket is null; onPause still asks
        // ActivityChatList to remove the listener, so it stays attached only while this fragment
        // is resumed.
        if (ActivityChatList.socket != null) {

            ActivityChatList.socket.on("socket-connected", socketConnectedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityChatList.offListener("socket-connected", socketConnectedListener);
    }

    private void checkUserConnected() {
        String client_user_id = mContext.getSharedPreferences("Mydata", Context.MODE_PRIVATE).getString("client_user_id", "client_user_id");

        JSONObject jsonObject = new JSONObject();
        try {
            // Stored ids can end in .0, so every .0 is removed before sending; 42.0 becomes 42.
            jsonObject.put("client_user_id", client_user_id.replace(".0", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ActivityChatList.socket != null) {
            ActivityChatList.socket.emit("user-connected", jsonObject);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            // Pages live in the child fragment manager, so they belong to this fragment rather
            // than the activity.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

            // Fresh instances are never already added, so both pages are always registered: All
            // chats at position 0, Discussions at 1.
            fragmentAllChats = new FragmentAllChats(etSearch, conversation_id, tvContact, getClientID(), canStudentMsg, unreadMessageCount);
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

    @OnClick({R.id.ivSearch, R.id.ivCloseSearch, R.id.ivBack, R.id.civProfile, R.id.tvUserName, R.id.rlTopBar, R.id.search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivSearch:
                // Opening search focuses the field and forces the keyboard up; if atTop was false
                // it is flipped, so after this branch atTop is always true.
                etSearch.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                rlAppBar.setVisibility(View.GONE);
                llSearchBar.setVisibility(View.VISIBLE);
                if (!atTop) dropDownEvent();
                break;

            case R.id.ivCloseSearch:
                closeSearchBar();
                break;

            case R.id.ivBack:
                // Only a fragment built with the two-view constructor can go back; otherwise the
                // tap does nothing.
                if (rlContent != null && container != null) {
                    rlContent.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
                break;

            case R.id.tvUserName:
            case R.id.rlTopBar:
            case R.id.civProfile:
                // Name, avatar and the top bar all open the group details screen with the same
                // three values this fragment received.
                Intent intent = new Intent(mContext, ActivityGroupChatDetails.class);
                intent.putExtra("conversation_id", conversation_id);
                intent.putExtra("name", name);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    public void dropDownEvent() {
        atTop = !atTop;
    }

    /**
     * Undoes the search branch of onClick: text emptied, focus and keyboard dropped, app bar
     * restored.
     */
    public void closeSearchBar() {
        etSearch.setText("");
        etSearch.clearFocus();
        Utility.hideKeyboardFrom(mContext, etSearch);
        rlAppBar.setVisibility(View.VISIBLE);
        llSearchBar.setVisibility(View.GONE);
    }

    /**
     * Returns false when etSearch is null, for example before the views are bound, instead of
     * throwing.
     */
    public boolean checkSearchFocus() {
        if (etSearch != null) {
            return etSearch.isFocused();
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to every fragment in the child manager, so the pager pages see
        // every result whatever its request code.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
