/*
 * Looks up ActivityHomePage's card, list and text views by layout id, stores them in the
 * activity's fields, and wires the two cards to the activity's click methods. unbind clears those
 * fields and detaches the listeners, and it may run only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityHomePage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what makes a second unbind throw.
   */
  private ActivityHomePage target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View cvCourseView;

  private View cvDisplayPageView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public ActivityHomePage_ViewBinding(ActivityHomePage target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityHomePage_ViewBinding(final ActivityHomePage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.cv_course, "field 'cvCourse' and method 'onClick'");
    target.cvCourse = Utils.castView(view, R.id.cv_course, "field 'cvCourse'", CardView.class);
    cvCourseView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so target.onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_display_page, "field 'cv_display_page' and method 'onClickDisplayPage'");
    target.cv_display_page = Utils.castView(view, R.id.cv_display_page, "field 'cv_display_page'", CardView.class);
    cvDisplayPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDisplayPage();
      }
    });
    // findRequiredViewAsType both finds and casts the view, and fails when the id is missing or
    // the view has another type.
    target.rvCourseList = Utils.findRequiredViewAsType(source, R.id.rvCourseList, "field 'rvCourseList'", RecyclerView.class);
    target.rvLiveList = Utils.findRequiredViewAsType(source, R.id.rvLiveList, "field 'rvLiveList'", RecyclerView.class);
    target.rvSubscribedCourseList = Utils.findRequiredViewAsType(source, R.id.rvSubscribedCourseList, "field 'rvSubscribedCourseList'", RecyclerView.class);
    target.rvHomeworkList = Utils.findRequiredViewAsType(source, R.id.rvHomeworkList, "field 'rvHomeworkList'", RecyclerView.class);
    target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.rvHomeList, "field 'rvHomeList'", RecyclerView.class);
    target.tvMyCourse = Utils.findRequiredViewAsType(source, R.id.tvMyCourse, "field 'tvMyCourse'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ActivityHomePage target = this.target;
    // Calling unbind twice is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvCourse = null;
    target.cv_display_page = null;
    target.rvCourseList = null;
    target.rvLiveList = null;
    target.rvSubscribedCourseList = null;
    target.rvHomeworkList = null;
    target.rvHomeList = null;
    target.tvMyCourse = null;

    // Detaching the listeners stops the views from keeping a reference to the activity after
    // unbind.
    cvCourseView.setOnClickListener(null);
    cvCourseView = null;
    cvDisplayPageView.setOnClickListener(null);
    cvDisplayPageView = null;
  }
}
