/*
 * Connects FragmentCourseReview's annotated fields to views in its inflated layout, looking each
 * one up by id. A missing view, or one of the wrong type, raises an exception that names the
 * field. The post button's clicks are forwarded to the fragment's onClick. unbind clears every
 * field and the listener, and may run only once.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCourseReview_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Setting it to null in unbind marks the bindings as cleared.
   */
  private FragmentCourseReview target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View btnPostView;

  public FragmentCourseReview_ViewBinding(final FragmentCourseReview target, View source) {
    this.target = target;

    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'rvReviews'", RecyclerView.class);
    target.rvRatingBar = Utils.findRequiredViewAsType(source, R.id.rvRatingBar, "field 'rvRatingBar'", RecyclerView.class);
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", RecyclerView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", AppCompatTextView.class);
    target.llRatingFeedback = Utils.findRequiredViewAsType(source, R.id.llRatingFeedback, "field 'llRatingFeedback'", LinearLayout.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.etReview = Utils.findRequiredViewAsType(source, R.id.etReview, "field 'etReview'", EditText.class);
    // The button is looked up and cast in two steps because the untyped view also receives the
    // click listener. The description names both the field and the method for the error message.
    View view = Utils.findRequiredView(source, R.id.btnPost, "field 'btnPost' and method 'onClick'");
    target.btnPost = Utils.castView(view, R.id.btnPost, "field 'btnPost'", AppCompatButton.class);
    btnPostView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous click
    // has been handled, so a quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nsv_course_review = Utils.findRequiredViewAsType(source, R.id.nsv_course_review, "field 'nsv_course_review'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    FragmentCourseReview target = this.target;
    // A second call fails, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReviews = null;
    target.rvRatingBar = null;
    target.rvFilter = null;
    target.tvRating = null;
    target.llRatingFeedback = null;
    target.rbRating = null;
    target.etReview = null;
    target.btnPost = null;
    target.nsv_course_review = null;

    // Removing the listener stops the button from calling back into the fragment after unbinding.
    btnPostView.setOnClickListener(null);
    btnPostView = null;
  }
}
