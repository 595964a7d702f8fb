/*
 * Binds three views of FragmentLecturesNew by id and clears them again. The constructor looks up
 * both RecyclerViews and the ProgressBar and fails through Utils if one is missing. unbind nulls
 * all three and drops the target, so a second unbind throws IllegalStateException.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentLecturesNew_ViewBinding implements Unbinder {
  private FragmentLecturesNew target;

  public FragmentLecturesNew_ViewBinding(FragmentLecturesNew target, View source) {
    this.target = target;

    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    target.rvSectionList = Utils.findRequiredViewAsType(source, R.id.rvSectionList, "field 'rvSectionList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentLecturesNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContentList = null;
    target.rvSectionList = null;
    target.pbLoad = null;
  }
}
