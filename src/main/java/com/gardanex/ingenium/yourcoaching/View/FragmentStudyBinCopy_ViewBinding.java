/*
 * Connects FragmentStudyBinCopy fields to views in its layout and routes clicks on the back button
 * and the paste text to its onClick. Every view is fetched as required, so a missing id fails
 * during construction. unbind may be called once: it nulls each field, removes both click
 * listeners and then rejects further calls.
 */
package com.gardanex.ingenium.yourcoaching.View;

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

public class FragmentStudyBinCopy_ViewBinding implements Unbinder {
  private FragmentStudyBinCopy target;

  /**
   * Kept separately from target.ivBack because unbind nulls the target fields before it detaches
   * the listeners; tvPasteView serves the same purpose.
   */
  private View ivBackView;

  private View tvPasteView;

  public FragmentStudyBinCopy_ViewBinding(final FragmentStudyBinCopy target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so castView only checks the type of
    // the view already found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // The debouncing listener drops a second click that arrives before it re-enables, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPaste, "field 'tvPaste' and method 'onClick'");
    target.tvPaste = Utils.castView(view, R.id.tvPaste, "field 'tvPaste'", AppCompatTextView.class);
    tvPasteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_tool_bar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'll_tool_bar'", LinearLayout.class);
    target.rl_title_bar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rl_title_bar'", RelativeLayout.class);
    target.progress_bar_fields = Utils.findRequiredViewAsType(source, R.id.progress_bar_fields, "field 'progress_bar_fields'", ProgressBar.class);
    target.rv_students_corner = Utils.findRequiredViewAsType(source, R.id.rv_students_corner, "field 'rv_students_corner'", RecyclerView.class);
    target.ll_students_corner = Utils.findRequiredViewAsType(source, R.id.ll_students_corner, "field 'll_students_corner'", LinearLayout.class);
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.tv_no_fields = Utils.findRequiredViewAsType(source, R.id.tv_no_fields, "field 'tv_no_fields'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentStudyBinCopy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvPaste = null;
    target.ll_tool_bar = null;
    target.rl_title_bar = null;
    target.progress_bar_fields = null;
    target.rv_students_corner = null;
    target.ll_students_corner = null;
    target.nsv = null;
    target.tv_no_fields = null;

    // Listeners are removed through the saved views, since the target fields were cleared just
    // above; this also lets the views release the anonymous listeners that hold target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPasteView.setOnClickListener(null);
    tvPasteView = null;
  }
}
