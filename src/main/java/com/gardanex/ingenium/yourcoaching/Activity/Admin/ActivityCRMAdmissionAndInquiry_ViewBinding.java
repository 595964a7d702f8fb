/*
 * Connects ActivityCRMAdmissionAndInquiry's view fields to views found by ID in a source view.
 * Clicks on the back, menu, search, close-search and download views are sent to the activity's
 * onClick through debounced listeners. The constructor does all lookups and listener setup; unbind
 * later nulls every bound field, removes those five listeners and refuses any second call. The
 * five clickable views are kept in fields only so that unbind can detach their listeners.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCRMAdmissionAndInquiry_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, and that null is how a repeated unbind is detected.
   */
  private ActivityCRMAdmissionAndInquiry target;

  private View ivBackView;

  private View ivMenuView;

  private View ivSearchView;

  private View ivCloseSearchView;

  private View ivDownloadView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found.
   */
  @UiThread
  public ActivityCRMAdmissionAndInquiry_ViewBinding(ActivityCRMAdmissionAndInquiry target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call fails if the ID is missing or the view has another type, so a layout
   * lacking one of these views fails here at binding rather than later. For each clickable view,
   * the raw view is looked up once, cast into the target field, and also stored here for unbind.
   */
  @UiThread
  public ActivityCRMAdmissionAndInquiry_ViewBinding(final ActivityCRMAdmissionAndInquiry target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely. Otherwise it
    // forwards the view to target.onClick, which switches on the view's ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", AppCompatImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.llSearchBar, "field 'llSearchBar'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ivCloseSearch, "field 'ivCloseSearch' and method 'onClick'");
    target.ivCloseSearch = Utils.castView(view, R.id.ivCloseSearch, "field 'ivCloseSearch'", AppCompatImageView.class);
    ivCloseSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_download, "field 'iv_download' and method 'onClick'");
    target.iv_download = Utils.castView(view, R.id.iv_download, "field 'iv_download'", ImageButton.class);
    ivDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once. The target is captured and cleared first, so a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityCRMAdmissionAndInquiry target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivMenu = null;
    target.ivSearch = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.llSearchBar = null;
    target.search = null;
    target.etSearch = null;
    target.ivCloseSearch = null;
    target.rlAppBar = null;
    target.tvTitle = null;
    target.iv_download = null;

    // Listeners are removed so these views stop holding references back to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivCloseSearchView.setOnClickListener(null);
    ivCloseSearchView = null;
    ivDownloadView.setOnClickListener(null);
    ivDownloadView = null;
  }
}
