/*
 * Wires the two views that FragmentSentAssignment marks with @BindView. The constructor looks up
 * rc_tests and progress_bar in the inflated layout and stores them in the fragment, and it fails
 * if either view is missing or of the wrong type. unbind nulls both fields and clears the target,
 * so a second unbind throws IllegalStateException.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSentAssignment_ViewBinding implements Unbinder {
  private FragmentSentAssignment target;

  @UiThread
  public FragmentSentAssignment_ViewBinding(FragmentSentAssignment target, View source) {
    this.target = target;

    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSentAssignment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourseList = null;
    target.progress_bar = null;
  }
}
