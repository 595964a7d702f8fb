/*
 * Looks up the saved-assignment fragment's RecyclerView and ProgressBar by id in the given root
 * view and assigns them to its fields. The lookup fails if either view is missing or has the wrong
 * type.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSavedAssignment_ViewBinding implements Unbinder {
  private FragmentSavedAssignment target;

  public FragmentSavedAssignment_ViewBinding(FragmentSavedAssignment target, View source) {
    this.target = target;

    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentSavedAssignment target = this.target;
    // Calling unbind twice throws, because the first call sets the stored target to null before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyCourseList = null;
    target.progress_bar = null;
  }
}
