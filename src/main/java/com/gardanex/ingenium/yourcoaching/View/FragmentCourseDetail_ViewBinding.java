/*
 * Connects FragmentCourseDetail to its inflated layout: the constructor looks up each required
 * view by id, casts it into the fragment's field, and wires the four buttons to the fragment's
 * onClick through debouncing listeners. unbind reverses this by clearing every field and listener,
 * and it works only once per instance, because it nulls the target and a second call throws
 * IllegalStateException. The button views are kept in their own fields so their listeners can
 * still be removed after the target's fields are nulled.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCourseDetail_ViewBinding implements Unbinder {
  private FragmentCourseDetail target;

  /**
   * Kept apart from the target's button fields, which unbind clears before the listeners are
   * removed.
   */
  private View homeView;
  private View allCourseView;
  private View reviewView;
  private View viewContentView;

  /**
   * Runs on the UI thread; a missing id or a wrong view type makes the lookup throw, with the
   * description string naming the field.
   */
  @UiThread
  public FragmentCourseDetail_ViewBinding(final FragmentCourseDetail target, View source) {
    this.target = target;

    target.tvLearnWhat = Utils.findRequiredViewAsType(source, R.id.tvLearnWhat, "field 'tvLearnWhat'", AppCompatTextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AppCompatTextView.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'rvReviews'", RecyclerView.class);
    target.rvRatingBar = Utils.findRequiredViewAsType(source, R.id.rvRatingBar, "field 'rvRatingBar'", RecyclerView.class);
    target.rvCourses = Utils.findRequiredViewAsType(source, R.id.rvCourses, "field 'rvCourses'", RecyclerView.class);
    target.tvPreRequisite = Utils.findRequiredViewAsType(source, R.id.tvPreRequisite, "field 'tvPreRequisite'", AppCompatTextView.class);
    target.tvCourseInclude = Utils.findRequiredViewAsType(source, R.id.tvCourseInclude, "field 'tvCourseInclude'", AppCompatTextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", AppCompatTextView.class);
    // Each button is found once, cast for its field and kept for its listener; the debouncing
    // listener drops clicks that come in quick succession and passes the rest to target.onClick,
    // which switches on the view id.
    View view;
    view = Utils.findRequiredView(source, R.id.btnHome, "field 'btnHome' and method 'onClick'");
    target.btnHome = Utils.castView(view, R.id.btnHome, "field 'btnHome'", AppCompatButton.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAllCourse, "field 'btnAllCourse' and method 'onClick'");
    target.btnAllCourse = Utils.castView(view, R.id.btnAllCourse, "field 'btnAllCourse'", AppCompatButton.class);
    allCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReview, "field 'btnReview' and method 'onClick'");
    target.btnReview = Utils.castView(view, R.id.btnReview, "field 'btnReview'", AppCompatButton.class);
    reviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViewContent, "field 'btnViewContent' and method 'onClick'");
    target.btnViewContent = Utils.castView(view, R.id.btnViewContent, "field 'btnViewContent'", AppCompatButton.class);
    viewContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCourseDetail target = this.target;
    // Nulling target first marks the binding as cleared, so a second unbind fails here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLearnWhat = null;
    target.tvDescription = null;
    target.rvContentList = null;
    target.rvReviews = null;
    target.rvRatingBar = null;
    target.rvCourses = null;
    target.tvPreRequisite = null;
    target.tvCourseInclude = null;
    target.tvRating = null;
    target.btnHome = null;
    target.btnAllCourse = null;
    target.btnReview = null;
    target.btnViewContent = null;

    // Removing the listeners stops the views from holding the fragment through the listeners'
    // captured target.
    homeView.setOnClickListener(null);
    homeView = null;
    allCourseView.setOnClickListener(null);
    allCourseView = null;
    reviewView.setOnClickListener(null);
    reviewView = null;
    viewContentView.setOnClickListener(null);
    viewContentView = null;
  }
}
