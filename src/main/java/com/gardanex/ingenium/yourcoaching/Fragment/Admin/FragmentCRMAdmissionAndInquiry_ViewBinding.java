/*
 * Connects three views of a FragmentCRMAdmissionAndInquiry to its fields when created, and sets
 * those fields back to null on unbind. It keeps the target only so that unbind can clear it, and
 * it refuses a second unbind.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCRMAdmissionAndInquiry_ViewBinding implements Unbinder {
  private FragmentCRMAdmissionAndInquiry target;

  @UiThread
  public FragmentCRMAdmissionAndInquiry_ViewBinding(FragmentCRMAdmissionAndInquiry target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field text is used in that error message.
    target.rvMyCourseList = Utils.findRequiredViewAsType(source, R.id.rc_tests, "field 'rvMyCourseList'", RecyclerView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    target.tv_no_batches = Utils.findRequiredViewAsType(source, R.id.tv_no_user, "field 'tv_no_batches'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCRMAdmissionAndInquiry target = this.target;
    // Unbinding is allowed once; the target is nulled next, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no references to these views after unbind.
    target.rvMyCourseList = null;
    target.progress_bar = null;
    target.tv_no_batches = null;
  }
}
