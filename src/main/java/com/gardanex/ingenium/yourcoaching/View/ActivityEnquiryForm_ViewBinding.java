/*
 * Binds the enquiry form activity's main LinearLayout from its layout and clears that reference
 * again on unbind.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityEnquiryForm_ViewBinding implements Unbinder {
  private ActivityEnquiryForm target;

  public ActivityEnquiryForm_ViewBinding(ActivityEnquiryForm target) {
    // With no source view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityEnquiryForm_ViewBinding(ActivityEnquiryForm target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a LinearLayout.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ActivityEnquiryForm target = this.target;
    // Clearing target first makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
  }
}
