package com.gardanex.ingenium.yourcoaching.Chat.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

/**
 * Binds ActivityChatList's views and sends clicks on ivBack, ivMenu, ivCloseSearch and ivSearch to
 * target.onClick. unbind() undoes both.
 */
public class ActivityChatList_ViewBinding implements Unbinder {
    private ActivityChatList target;

    /**
     * Clickable views are kept here so unbind() can still detach their listeners after the
     * target's fields are nulled. ivSearch has no field on the target, so viewSearch is its only
     * reference.
     */
    private View viewBack;
    private View viewMenu;
    private View viewCloseSearch;
    private View viewSearch;

    /**
     * Binds against the window's decor view, so setContentView must already have run on the
     * activity.
     */
    public ActivityChatList_ViewBinding(ActivityChatList target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required. A missing id, or a view of another class, throws at once with the
     * quoted field name in the message.
     */
    public ActivityChatList_ViewBinding(final ActivityChatList target, View source) {
      this.target=target;

        // Find required view by id
        View view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");

        // Cast view to correct type
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);



        // Set click listener on view
        viewBack = view;
        // The debouncing wrapper drops repeat clicks that arrive before the main thread re-enables
        // it, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        // Find required view by id
        view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");

        // Cast view to correct type
        target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);



        // Find required view by id
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");

        // Cast view to correct type
        target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);



        // Set click listener on view
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        // Find required view by id
        view  = Utils.findRequiredView(source, R.id.tvNoData, "field 'tvNoData'");
        // Cast view to correct type

        target.tvNoData = Utils.castView(view, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);



        // Find required view by id
        view=Utils.findRequiredView(source, R.id.rlHeader, "field 'rlHeader'");
        // Cast view

        target.rlHeader = Utils.castView(view, R.id.rlHeader, "field 'rlHeader'", RelativeLayout.class);


        // Find required view by id
        view=Utils.findRequiredView(source, R.id.rvChatList, "field 'rvChatList'");
        // Cast view

        target.rvChatList = Utils.castView(view, R.id.rvChatList, "field 'rvChatList'", RecyclerView.class);


        // Find required view by id
        view  = Utils.findRequiredView(source, R.id.pbLoad, "field 'pbLoad'");
        // Cast view

        target.pbLoad =Utils.castView(view, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);


        // Find required view by id
        view  = Utils.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        // Cast view
        target.etSearch = Utils.castView(view, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);


        // Find required view by id
        view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
             // Cast view to correct type
        target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);



        // Set click listener on view
        viewCloseSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });


        // Find required view by id
        view=Utils.findRequiredView(source, R.id.llSearchBar, "field 'llSearchBar'");
        // Cast view to correct type
        target.llSearchBar =Utils.castView(view, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);



        // Find required view by id
        view=Utils.findRequiredView(source, R.id.ivSearch, "method 'onClick'");
        // ivSearch is bound only for its click, so nothing is assigned on the target.
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
            target.onClick(v);
            }
        });

    }



    /**
     * Single use: a second call throws because target is already null.
     */
    @Override
    public void unbind() {
        ActivityChatList target = this.target;
        if (target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;

        target.ivBack=null;
        target.tvTitle=null;

        target.ivMenu=null;


        target.tvNoData=null;
        target.rlHeader=null;

        target.rvChatList=null;
        target.pbLoad=null;

        target.etSearch=null;
        target.ivCloseSearch=null;
        target.llSearchBar=null;


        // Removing the listeners drops the views' hold on the anonymous listeners, which reference
        // the activity.
        viewBack.setOnClickListener(null);
        viewBack=null;
        viewMenu.setOnClickListener(null);
        viewMenu=null;

        viewCloseSearch.setOnClickListener(null);
        viewCloseSearch=null;
        viewSearch.setOnClickListener(null);
        viewSearch=null;

    }
}
