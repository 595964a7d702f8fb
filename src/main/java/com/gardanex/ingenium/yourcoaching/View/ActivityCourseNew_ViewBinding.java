package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCourseNew_ViewBinding implements Unbinder {
  private ActivityCourseNew target;
  private View view_ivBack;
  private View view_btnShare;
  private View view_btnBuyNow;
  private View view_frameLayout;
  private View view_rlPlay;
  private View view_ivPlay;

  @UiThread
  public ActivityCourseNew_ViewBinding(ActivityCourseNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCourseNew_ViewBinding(final ActivityCourseNew target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.htab_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tvCourseName, "field 'tvCourseName'", AppCompatTextView.class);
    target.rbRating = Utils.findRequiredViewAsType(source, R.id.rbRating, "field 'rbRating'", RatingBar.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tvRating, "field 'tvRating'", AppCompatTextView.class);
    target.tvCostOld = Utils.findRequiredViewAsType(source, R.id.tvCostOld, "field 'tvCostOld'", AppCompatTextView.class);
    target.tvCost = Utils.findRequiredViewAsType(source, R.id.tvCost, "field 'tvCost'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.btnBuyNow, "field 'btnBuyNow' and method 'onClick'");
    target.btnBuyNow = Utils.castView(view, R.id.btnBuyNow, "field 'btnBuyNow'", AppCompatButton.class);
    view_btnBuyNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBestSellerTag = Utils.findRequiredViewAsType(source, R.id.tvBestSellerTag, "field 'tvBestSellerTag'", AppCompatTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", AppCompatTextView.class);
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.rlPlay, "field 'rlPlay' and method 'onClick'");
    target.rlPlay = Utils.castView(view, R.id.rlPlay, "field 'rlPlay'", RelativeLayout.class);
    view_rlPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlay, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    view_ivPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivPreviewSmall = Utils.findRequiredViewAsType(source, R.id.ivPreviewSmall, "field 'ivPreviewSmall'", AppCompatImageView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.llLoader = Utils.findRequiredViewAsType(source, R.id.ll_loader, "field 'llLoader'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoadingText'", TextView.class);
    target.tv_preview_video = Utils.findRequiredViewAsType(source, R.id.tv_preview_video, "field 'tv_preview_video'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    view_ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    view_btnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frameLayout, "method 'onClick'");
    view_frameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCourseNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.tvCourseName = null;
    target.rbRating = null;
    target.tvRating = null;
    target.tvCostOld = null;
    target.tvCost = null;
    target.btnBuyNow = null;
    target.tvBestSellerTag = null;
    target.tvTitle = null;
    target.ivPreview = null;
    target.rlPlay = null;
    target.ivPlay = null;
    target.ivPreviewSmall = null;
    target.pbLoad = null;
    target.llLoader = null;
    target.llMain = null;
    target.tvLoadingText = null;
    target.tv_preview_video = null;

    view_ivBack.setOnClickListener(null);
    view_ivBack = null;
    view_btnShare.setOnClickListener(null);
    view_btnShare = null;
    view_btnBuyNow.setOnClickListener(null);
    view_btnBuyNow = null;
    view_frameLayout.setOnClickListener(null);
    view_frameLayout = null;
    view_rlPlay.setOnClickListener(null);
    view_rlPlay = null;
    view_ivPlay.setOnClickListener(null);
    view_ivPlay = null;
  }
}
