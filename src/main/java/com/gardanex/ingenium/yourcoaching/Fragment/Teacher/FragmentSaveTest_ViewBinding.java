/*
 * Looks up the save-test fragment's RecyclerView and ProgressBar by id in the given root view and
 * assigns them to its fields. The lookup fails if either view is missing or has the wrong type.
 */
package com.gardanex.ingenium.yourcoaching.Fragment.Teacher;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentSaveTest_ViewBinding implements Unbinder {
  private FragmentSaveTest target;

  public FragmentSaveTest_ViewBinding(FragmentSaveTest target, View source) {
    this.target = target;

    target.rvSaveTestList = Utils.findRequiredViewAsType(source, R.id.rvSaveTestList, "field 'rvSaveTestList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentSaveTest target = this.target;
    // A second unbind throws, because the first unbind sets the stored target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSaveTestList = null;
    target.pbLoad = null;
  }
}
