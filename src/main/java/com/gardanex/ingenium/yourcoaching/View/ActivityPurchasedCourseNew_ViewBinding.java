/*
 * Connects ActivityPurchasedCourseNew's view fields to the views in its layout and sends clicks on
 * the back, menu and chat buttons to the activity's single onClick handler. The constructor finds
 * every view by id, checks its type and assigns it into the activity. The three clickable views
 * are also kept here so their listeners can be detached later. unbind reverses this by nulling the
 * activity's fields and removing those listeners, and may succeed only once per instance.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityPurchasedCourseNew_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets this to null and uses that null to detect a second call.
   */
  private ActivityPurchasedCourseNew target;

  /**
   * The clickable views are kept apart from the activity's typed fields so unbind can still clear
   * their listeners after those fields are nulled.
   */
  private View ivBackView;

  private View ivMenuView;

  private View ivChatView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below will fail.
   */
  public ActivityPurchasedCourseNew_ViewBinding(ActivityPurchasedCourseNew target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view has another type, so the layout
   * must contain all twenty-one ids.
   */
  public ActivityPurchasedCourseNew_ViewBinding(final ActivityPurchasedCourseNew target,
      View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first so one reference can be cast into the field and
    // also kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // The debouncing listener drops a click that arrives before the previous one has finished
    // dispatching. All three buttons share target.onClick, which must tell them apart by the view
    // it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlAppBar = Utils.findRequiredViewAsType(source, R.id.rlAppBar, "field 'rlAppBar'", RelativeLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
    // The field and id differ in case here (tabLayout against tablayout), so a rename on either
    // side must keep this pair in step.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvOtherCourse = Utils.findRequiredViewAsType(source, R.id.tvOtherCourse, "field 'tvOtherCourse'", AppCompatTextView.class);
    target.tvOpenDoc = Utils.findRequiredViewAsType(source, R.id.tvOpenDoc, "field 'tvOpenDoc'", AppCompatTextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", AppCompatTextView.class);
    target.tvTestStatus = Utils.findRequiredViewAsType(source, R.id.tvTestStatus, "field 'tvTestStatus'", AppCompatTextView.class);
    target.tvSectionNo = Utils.findRequiredViewAsType(source, R.id.tvSectionNo, "field 'tvSectionNo'", AppCompatTextView.class);
    target.tvSectionName = Utils.findRequiredViewAsType(source, R.id.tvSectionName, "field 'tvSectionName'", AppCompatTextView.class);
    target.rlDoc = Utils.findRequiredViewAsType(source, R.id.rlDoc, "field 'rlDoc'", RelativeLayout.class);
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.ivCourse, "field 'ivCourse'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivChat, "field 'ivChat' and method 'onClick'");
    target.ivChat = Utils.castView(view, R.id.ivChat, "field 'ivChat'", AppCompatImageView.class);
    ivChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvUnreadCount = Utils.findRequiredViewAsType(source, R.id.tvUnreadCount, "field 'tvUnreadCount'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled first, so a repeated call hits the
    // exception instead of clearing twice.
    ActivityPurchasedCourseNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.ivMenu = null;
    target.rlAppBar = null;
    target.ivPlay = null;
    target.rlVideo = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.pbLoad = null;
    target.tvOtherCourse = null;
    target.tvOpenDoc = null;
    target.tvCourseName = null;
    target.tvTestStatus = null;
    target.tvSectionNo = null;
    target.tvSectionName = null;
    target.rlDoc = null;
    target.ivCourse = null;
    target.ivChat = null;
    target.rlContent = null;
    target.container = null;
    target.tvUnreadCount = null;

    // Removing the listeners drops the anonymous listeners, which hold the final target, so the
    // views no longer reference the activity through them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivChatView.setOnClickListener(null);
    ivChatView = null;
  }
}
