/*
 * Looks up four views of ActivityIntroduction (chat card, message count, extended FAB, scroll
 * view) and assigns them to the activity's fields; unbind sets them back to null. Unlike the home
 * page binding, it attaches no click listeners.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityIntroduction_ViewBinding implements Unbinder {
  private ActivityIntroduction target;

  /**
   * Searches from the window's decor view, so it must run after the activity's content view is
   * set.
   */
  public ActivityIntroduction_ViewBinding(ActivityIntroduction target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityIntroduction_ViewBinding(ActivityIntroduction target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is missing from the layout or the view has a
    // different type.
    target.cvChat = Utils.findRequiredViewAsType(source, R.id.cv_chat, "field 'cvChat'", CardView.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", AppCompatTextView.class);
    target.extended_fab = Utils.findRequiredViewAsType(source, R.id.extended_fab, "field 'extended_fab'", ExtendedFloatingActionButton.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ActivityIntroduction target = this.target;
    // A second unbind throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvChat = null;
    target.tvMsgCount = null;
    target.extended_fab = null;
    target.scrollView = null;
  }
}
