/*
 * ButterKnife binding that wires an ActivitySection's view fields and click handlers from a view
 * tree. The constructor looks up each required view in source, which defaults to the window's
 * decor view, casts it to the field's type and assigns it into target. Four views, ivBack, ivMenu,
 * iv_selection_cancel and ivTick, get a DebouncingOnClickListener that forwards to target.onClick,
 * and are kept in private fields so unbind can detach them. unbind clears every field it set plus
 * those listeners, and may run only once.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivitySection_ViewBinding implements Unbinder {
  private ActivitySection target;

  private View ivBackView;

  private View ivMenuView;

  private View ivSelectionCancelView;

  private View ivTickView;

  /**
   * Uses the decor view as the root, so the activity's content view must already be set when this
   * runs.
   */
  public ActivitySection_ViewBinding(ActivitySection target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySection_ViewBinding(final ActivitySection target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an error quoting the description text if the id is absent, and
    // castView does the same if the view is not an ImageButton, so binding stops at the first
    // missing or mistyped view.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so rapid double taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that have no click handler are found and cast in a single step.
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    // This field is bound as a plain View, with no cast.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNew'", TextView.class);
    target.tvGallery = Utils.findRequiredViewAsType(source, R.id.tvGallery, "field 'tvGallery'", TextView.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.tvFile, "field 'tvFile'", TextView.class);
    target.tvAssignment = Utils.findRequiredViewAsType(source, R.id.tvAssignment, "field 'tvAssignment'", TextView.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tvArticle, "field 'tvArticle'", TextView.class);
    target.tvResources = Utils.findRequiredViewAsType(source, R.id.tvResources, "field 'tvResources'", TextView.class);
    target.tvLiveClass = Utils.findRequiredViewAsType(source, R.id.tvLiveClass, "field 'tvLiveClass'", TextView.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
    target.bottom_sheet_rename = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_rename, "field 'bottom_sheet_rename'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", AppCompatImageView.class);
    target.rvContentList = Utils.findRequiredViewAsType(source, R.id.rvContentList, "field 'rvContentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_selection_cancel, "field 'ivSelectionCancel' and method 'onClick'");
    target.ivSelectionCancel = Utils.castView(view, R.id.iv_selection_cancel, "field 'ivSelectionCancel'", ImageButton.class);
    ivSelectionCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTotalSelectedCount = Utils.findRequiredViewAsType(source, R.id.tv_total_selected_count, "field 'tvTotalSelectedCount'", TextView.class);
    target.llSelectionToolbar = Utils.findRequiredViewAsType(source, R.id.ll_selection_toolbar, "field 'llSelectionToolbar'", LinearLayout.class);
    target.tvFileFolderName = Utils.findRequiredViewAsType(source, R.id.tv_file_folder_name, "field 'tvFileFolderName'", TextView.class);
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", AppCompatTextView.class);
    target.tvSentTo = Utils.findRequiredViewAsType(source, R.id.tv_sent_to, "field 'tvSentTo'", AppCompatTextView.class);
    target.llSentTo = Utils.findRequiredViewAsType(source, R.id.ll_sent_to, "field 'llSentTo'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.llRename = Utils.findRequiredViewAsType(source, R.id.ll_rename, "field 'llRename'", LinearLayout.class);
    // ivTick only receives a click listener; no field on ActivitySection is assigned, so the view
    // is held solely in ivTickView for unbind.
    view = Utils.findRequiredView(source, R.id.ivTick, "method 'onClick'");
    ivTickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing this.target first makes a second unbind throw IllegalStateException instead of
    // touching the fields again.
    ActivitySection target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the bound views.
    target.ivBack = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.header = null;
    target.view = null;
    target.tvAddNew = null;
    target.tvGallery = null;
    target.tvFile = null;
    target.tvAssignment = null;
    target.tvArticle = null;
    target.tvResources = null;
    target.tvLiveClass = null;
    target.bottom_sheet = null;
    target.bottom_sheet_rename = null;
    target.pbLoad = null;
    target.menu = null;
    target.rvContentList = null;
    target.ivSelectionCancel = null;
    target.tvTotalSelectedCount = null;
    target.llSelectionToolbar = null;
    target.tvFileFolderName = null;
    target.tvTo = null;
    target.tvSentTo = null;
    target.llSentTo = null;
    target.tvDelete = null;
    target.llDelete = null;
    target.tvRename = null;
    target.llRename = null;

    // The listeners are removed from the stored views so they stop calling back into the activity,
    // and each stored view reference is then dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivMenuView.setOnClickListener(null);
    ivMenuView = null;
    ivSelectionCancelView.setOnClickListener(null);
    ivSelectionCancelView = null;
    ivTickView.setOnClickListener(null);
    ivTickView = null;
  }
}
