/*
 * Binds the display page activity's header, edit area, lists and progress bar to views found by
 * id. Clicks on the back button and the edit area both go to the activity's single onClick
 * handler. The constructor keeps those two clickable views in this binding's own fields, so unbind
 * can detach their listeners after it nulls the activity's fields. Unbind may run only once, and a
 * second call throws.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityMyDisplayPage_ViewBinding implements Unbinder {
  private ActivityMyDisplayPage target;

  /**
   * Holds the same view as target.ivBack and is kept only so unbind can remove its click listener.
   */
  private View ivBackView;

  private View llEditView;

  public ActivityMyDisplayPage_ViewBinding(ActivityMyDisplayPage target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyDisplayPage_ViewBinding(final ActivityMyDisplayPage target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so one view serves as both the field and the click
    // source. The description names both uses for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler receives the clicked view and can tell back from edit by its id.
        target.onClick(p0);
      }
    });
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // This is a plain View field, so no cast or type check is applied.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvAddMoreCourseTag = Utils.findRequiredViewAsType(source, R.id.tvAddMoreCourseTag, "field 'tvAddMoreCourseTag'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.llEdit, "field 'llEdit' and method 'onClick'");
    target.llEdit = Utils.castView(view, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    llEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvInfo = Utils.findRequiredViewAsType(source, R.id.rvInfo, "field 'rvInfo'", RecyclerView.class);
    target.rvBannerList = Utils.findRequiredViewAsType(source, R.id.rvBannerList, "field 'rvBannerList'", RecyclerView.class);
    target.rvStarPerformerList = Utils.findRequiredViewAsType(source, R.id.rvStarPerformerList, "field 'rvStarPerformerList'", RecyclerView.class);
    target.rvTestimonialList = Utils.findRequiredViewAsType(source, R.id.rvTestimonialList, "field 'rvTestimonialList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityMyDisplayPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.header = null;
    target.view = null;
    target.tvAddMoreCourseTag = null;
    target.llEdit = null;
    target.rvInfo = null;
    target.rvBannerList = null;
    target.rvStarPerformerList = null;
    target.rvTestimonialList = null;
    target.pbLoad = null;

    // These fields belong to the binding and not the activity, so they still hold the views after
    // the activity's fields were nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llEditView.setOnClickListener(null);
    llEditView = null;
  }
}
