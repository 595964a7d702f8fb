/*
 * Wires the two bound views of FragmentSentTest. The constructor looks up rvSentTestList and
 * pbLoad in the inflated layout and assigns them to the fragment, and it fails when either view is
 * missing or of another type. unbind nulls both fields and drops the target, so calling it twice
 * throws IllegalStateException.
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

public class FragmentSentTest_ViewBinding implements Unbinder {
  private FragmentSentTest target;

  @UiThread
  public FragmentSentTest_ViewBinding(FragmentSentTest target, View source) {
    this.target = target;

    target.rvSentTestList = Utils.findRequiredViewAsType(source, R.id.rvSentTestList, "field 'rvSentTestList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSentTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSentTestList = null;
    target.pbLoad = null;
  }
}
