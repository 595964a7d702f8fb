package com.gardanex.ingenium.yourcoaching.Fragment.Admin;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentBatchDetails_ViewBinding implements Unbinder {
  private FragmentBatchDetails target;

  private View view_ll_delete_batch;

  @UiThread
  public FragmentBatchDetails_ViewBinding(final FragmentBatchDetails target, View source) {
    this.target = target;

    View view;
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.llEdit, "field 'llEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_delete_batch, "method 'onClick'");
    view_ll_delete_batch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentBatchDetails target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEdit = null;

    view_ll_delete_batch.setOnClickListener(null);
    view_ll_delete_batch = null;
  }
}
