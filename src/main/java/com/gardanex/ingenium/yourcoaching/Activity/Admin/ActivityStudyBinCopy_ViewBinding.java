package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityStudyBinCopy_ViewBinding implements Unbinder {
  private ActivityStudyBinCopy target;

  private View viewIvBack;

  private View viewTvPaste;

  public ActivityStudyBinCopy_ViewBinding(ActivityStudyBinCopy target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityStudyBinCopy_ViewBinding(final ActivityStudyBinCopy target, View source) {
    this.target = target;

    View view;
    target.rl_title_bar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rl_title_bar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPaste, "field 'tvPaste' and method 'onClick'");
    target.tvPaste = Utils.castView(view, R.id.tvPaste, "field 'tvPaste'", AppCompatTextView.class);
    viewTvPaste = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.ll_tool_bar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'll_tool_bar'", LinearLayout.class);
    target.ll_students_corner = Utils.findRequiredViewAsType(source, R.id.ll_students_corner, "field 'll_students_corner'", LinearLayout.class);
    target.rv_students_corner = Utils.findRequiredViewAsType(source, R.id.rv_students_corner, "field 'rv_students_corner'", RecyclerView.class);
    target.ll_recent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'll_recent'", LinearLayout.class);
    target.rv_recent = Utils.findRequiredViewAsType(source, R.id.rv_recent, "field 'rv_recent'", RecyclerView.class);
    target.tv_no_fields = Utils.findRequiredViewAsType(source, R.id.tv_no_fields, "field 'tv_no_fields'", TextView.class);
    target.progress_bar_fields = Utils.findRequiredViewAsType(source, R.id.progress_bar_fields, "field 'progress_bar_fields'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityStudyBinCopy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title_bar = null;
    target.ivBack = null;
    target.tvPaste = null;
    target.tvTitle = null;
    target.nsv = null;
    target.ll_tool_bar = null;
    target.ll_students_corner = null;
    target.rv_students_corner = null;
    target.ll_recent = null;
    target.rv_recent = null;
    target.tv_no_fields = null;
    target.progress_bar_fields = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvPaste.setOnClickListener(null);
    viewTvPaste = null;
  }
}
