/*
 * Binds the views of an ActivityFileFolder screen to its fields from a root view, and releases
 * them again. The one-argument constructor uses the window's decor view as that root. The
 * two-argument constructor looks up each required view by id and casts it to the field's type. It
 * also attaches click listeners to the close-search and back buttons, and both forward to
 * target.onClick. unbind nulls every bound field and detaches both listeners, and it can succeed
 * only once.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityFileFolder_ViewBinding implements Unbinder {
  private ActivityFileFolder target;

  /**
   * Keeps the close-search view so unbind can still remove its listener after the target's field
   * has been nulled.
   */
  private View view7f090206;

  /**
   * Keeps the back button view for the same reason as the close-search reference.
   */
  private View view7f090199;

  public ActivityFileFolder_ViewBinding(ActivityFileFolder target) {
    // Uses the decor view as root, so an id anywhere in the activity's window hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityFileFolder_ViewBinding(final ActivityFileFolder target, View source) {
    this.target = target;

    // A required lookup: a missing id or a view of the wrong type stops binding with an exception
    // whose message uses the description string.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.etSearchBatch = Utils.findRequiredViewAsType(source, R.id.et_search_batch, "field 'etSearchBatch'", EditText.class);
    View view;
    // Looked up as a plain View first, so one reference can be cast into the field and also kept
    // for removing the listener later.
    view = Utils.findRequiredView(source, R.id.iv_close_search, "field 'ivCloseSearch' and method 'onClick'");
    target.ivCloseSearch = Utils.castView(view, R.id.iv_close_search, "field 'ivCloseSearch'", ImageView.class);
    view7f090206 = view;
    // The debouncing listener ignores a repeat click that arrives before its reset runs, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'llSearchBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    view7f090199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolBar'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.rvFileList, "field 'rvFileList'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityFileFolder target = this.target;
    // Makes unbind single-use: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a later unbind call fails at the guard instead of
    // touching the activity again.
    this.target = null;

    target.search = null;
    target.etSearch = null;
    target.etSearchBatch = null;
    target.ivCloseSearch = null;
    target.llSearchBar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivSearch = null;
    target.llToolBar = null;
    target.rlTitleBar = null;
    target.rvFileList = null;
    target.pbLoad = null;
    target.tvNoData = null;

    // Listeners are removed through the kept references, because the target's fields are already
    // null at this point.
    view7f090206.setOnClickListener(null);
    view7f090206 = null;
    view7f090199.setOnClickListener(null);
    view7f090199 = null;
  }
}
