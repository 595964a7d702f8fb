package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;
import de.hdodenhof.circleimageview.CircleImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** ButterKnife's binding of GroupChatFragment (written in the generated style; no annotation processor runs). */
public class GroupChatFragment_ViewBinding implements Unbinder {
    private GroupChatFragment target;

    private View view_ivSearch;
    private View view_ivCloseSearch;
    private View view_ivBack;
    private View view_civProfile;
    private View view_tvUserName;
    private View view_rlTopBar;
    private View view_search;

    public GroupChatFragment_ViewBinding(final GroupChatFragment target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = Utils.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
        target.tabLayout = Utils.castView(view, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.rlAppBar, "field 'rlAppBar'");
        target.rlAppBar = Utils.castView(view, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.llSearchBar, "field 'llSearchBar'");
        target.llSearchBar = Utils.castView(view, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvUserName, "field 'tvUserName' and method 'onClick'");
        target.tvUserName = Utils.castView(view, R.id.tvUserName, "field 'tvUserName'", AppCompatTextView.class);
        view_tvUserName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.civProfile, "field 'civProfile' and method 'onClick'");
        target.civProfile = Utils.castView(view, R.id.civProfile, "field 'civProfile'", CircleImageView.class);
        view_civProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlTopBar, "field 'rlTopBar' and method 'onClick'");
        target.rlTopBar = Utils.castView(view, R.id.rlTopBar, "field 'rlTopBar'", RelativeLayout.class);
        view_rlTopBar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu'");
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
        view_ivSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
        view_ivBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
        target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
        view_ivCloseSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact'");
        target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onClick'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", AppCompatImageView.class);
        view_search = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvStudentMsg, "field 'tvStudentMsg'");
        target.tvStudentMsg = Utils.castView(view, R.id.tvStudentMsg, "field 'tvStudentMsg'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        GroupChatFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.rlAppBar = null;
        target.llSearchBar = null;
        target.tvUserName = null;
        target.civProfile = null;
        target.rlTopBar = null;
        target.ivMenu = null;
        target.ivSearch = null;
        target.ivBack = null;
        target.etSearch = null;
        target.ivCloseSearch = null;
        target.tvContact = null;
        target.search = null;
        target.tvStudentMsg = null;
        view_civProfile.setOnClickListener(null);
        view_civProfile = null;
        view_ivBack.setOnClickListener(null);
        view_ivBack = null;
        view_ivCloseSearch.setOnClickListener(null);
        view_ivCloseSearch = null;
        view_ivSearch.setOnClickListener(null);
        view_ivSearch = null;
        view_rlTopBar.setOnClickListener(null);
        view_rlTopBar = null;
        view_search.setOnClickListener(null);
        view_search = null;
        view_tvUserName.setOnClickListener(null);
        view_tvUserName = null;
    }
}
