package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityVideoAnalysis_ViewBinding implements Unbinder {
  private ActivityVideoAnalysis target;

  private View view_ivBack;

  public ActivityVideoAnalysis_ViewBinding(ActivityVideoAnalysis target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityVideoAnalysis_ViewBinding(final ActivityVideoAnalysis target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    view_ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityVideoAnalysis target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;

    view_ivBack.setOnClickListener(null);
    view_ivBack = null;
  }
}
