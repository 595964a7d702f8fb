/*
 * Assigns ActivitySelectUser's three view fields from its layout by id and clears them again on
 * unbind; no click listeners are involved.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivitySelectUser_ViewBinding implements Unbinder {
  private ActivitySelectUser target;

  /**
   * Uses the window's decor view, so the content view must be set before binding; each lookup
   * throws if its id is missing or the view has another type.
   */
  public ActivitySelectUser_ViewBinding(ActivitySelectUser target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySelectUser_ViewBinding(ActivitySelectUser target, View source) {
    this.target = target;

    target.ivClientLogo = Utils.findRequiredViewAsType(source, R.id.iv_client_logo, "field 'ivClientLogo'", AppCompatImageView.class);
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rvUserList, "field 'rvUserList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of silently passing.
    ActivitySelectUser target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClientLogo = null;
    target.tvSubHead = null;
    target.rvUserList = null;
  }
}
