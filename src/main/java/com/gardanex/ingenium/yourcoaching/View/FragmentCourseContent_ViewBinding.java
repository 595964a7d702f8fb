/*
 * Looks up the fragment's two RecyclerViews in the inflated view by id and assigns them to its
 * fields, then clears them on unbind, which throws if called a second time.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentCourseContent_ViewBinding implements Unbinder {
  private FragmentCourseContent target;

  @UiThread
  public FragmentCourseContent_ViewBinding(FragmentCourseContent target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the view is absent from the fragment's
    // layout.
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    target.rvSectionList = Utils.findRequiredViewAsType(source, R.id.rvSectionList, "field 'rvSectionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCourseContent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContentList = null;
    target.rvSectionList = null;
  }
}
