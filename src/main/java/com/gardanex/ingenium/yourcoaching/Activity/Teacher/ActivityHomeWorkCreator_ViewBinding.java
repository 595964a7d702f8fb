/*
 * Binds the activity's tab layout and custom pager from a view hierarchy and clears both fields on
 * unbind; a second unbind throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.Helper.CoustomViewPager;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityHomeWorkCreator_ViewBinding implements Unbinder {
  private ActivityHomeWorkCreator target;

  /**
   * Uses the window's decor view as the lookup root, so the content view must already be set.
   */
  public ActivityHomeWorkCreator_ViewBinding(ActivityHomeWorkCreator target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups fail with an error naming the field if a view is missing or has the wrong type.
   */
  public ActivityHomeWorkCreator_ViewBinding(ActivityHomeWorkCreator target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CoustomViewPager.class);
  }

  /**
   * Clearing target first marks the binding as used, so a repeated call reaches the
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    ActivityHomeWorkCreator target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
