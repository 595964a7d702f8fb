/*
 * Binds the views of an ActivityLiveClassRecording layout to that activity's fields with
 * ButterKnife, and sends clicks on the close-search and back views to the activity's onClick. The
 * one-argument constructor looks views up from the window's decor view. The two-argument
 * constructor does every lookup and attaches the two listeners. The binding keeps the target and
 * both clickable views so unbind can later clear every field and detach those listeners. unbind
 * works once: the target reference is its used-up marker, and a second call throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityLiveClassRecording_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings were already
   * cleared.
   */
  private ActivityLiveClassRecording target;

  /**
   * Holds the close-search view apart from the activity's field, because unbind nulls that field
   * before it removes the listener.
   */
  private View ivCloseSearchView;

  private View ivBackView;

  /**
   * The decor view only contains the activity's views after its content view is set, so this must
   * be called after setContentView or the first required lookup throws.
   */
  public ActivityLiveClassRecording_ViewBinding(ActivityLiveClassRecording target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityLiveClassRecording_ViewBinding(final ActivityLiveClassRecording target,
      View source) {
    this.target = target;

    // Each required lookup throws if no view with the id exists under source or if the view is not
    // of the given class. The quoted description names the field in that error.
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.etSearchBatch = Utils.findRequiredViewAsType(source, R.id.et_search_batch, "field 'etSearchBatch'", EditText.class);
    View view;
    // The view is found once as a plain View and then cast, so the field and the click listener
    // use the same object.
    view = Utils.findRequiredView(source, R.id.iv_close_search, "field 'ivCloseSearch' and method 'onClick'");
    target.ivCloseSearch = Utils.castView(view, R.id.iv_close_search, "field 'ivCloseSearch'", ImageView.class);
    ivCloseSearchView = view;
    // The debouncing listener drops a click that comes right after another one until the main
    // thread resets it, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick with the clicked view, so the activity must tell
        // close-search and back apart by the view's id.
        target.onClick(p0);
      }
    });
    target.llSearchBar = Utils.findRequiredViewAsType(source, R.id.ll_search_bar, "field 'llSearchBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // ivSearch is only bound as a field; no listener is attached here, so its clicks do not reach
    // onClick through this binding.
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageButton.class);
    target.llToolBar = Utils.findRequiredViewAsType(source, R.id.ll_tool_bar, "field 'llToolBar'", LinearLayout.class);
    target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
    // The list, empty-data text and progress bar are bound together. Any change of id or type in
    // the layout must match these lookups or binding fails at startup.
    target.rvFileList = Utils.findRequiredViewAsType(source, R.id.rvFileList, "field 'rvFileList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.tvSharingFolderName = Utils.findRequiredViewAsType(source, R.id.tv_sharing_folder_name, "field 'tvSharingFolderName'", TextView.class);
    target.tvUnselected = Utils.findRequiredViewAsType(source, R.id.tv_unselected, "field 'tvUnselected'", TextView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.llUnselectedBatches = Utils.findRequiredViewAsType(source, R.id.ll_unselected_batches, "field 'llUnselectedBatches'", LinearLayout.class);
    target.llSelectedBatches = Utils.findRequiredViewAsType(source, R.id.ll_selected_batches, "field 'llSelectedBatches'", LinearLayout.class);
    target.tvCancelBatches = Utils.findRequiredViewAsType(source, R.id.tv_cancel_batches, "field 'tvCancelBatches'", TextView.class);
    target.tvDoneBatches = Utils.findRequiredViewAsType(source, R.id.tv_done_batches, "field 'tvDoneBatches'", TextView.class);
    target.cvSelectBatches = Utils.findRequiredViewAsType(source, R.id.cv_select_batches, "field 'cvSelectBatches'", CardView.class);
    target.tvFileFolderName = Utils.findRequiredViewAsType(source, R.id.tv_file_folder_name, "field 'tvFileFolderName'", TextView.class);
    // tvTo and tvSentTo are looked up as AppCompatTextView, so the layout must declare that class
    // or a subclass of it for these ids.
    target.tvTo = Utils.findRequiredViewAsType(source, R.id.tv_to, "field 'tvTo'", AppCompatTextView.class);
    target.tvSentTo = Utils.findRequiredViewAsType(source, R.id.tv_sent_to, "field 'tvSentTo'", AppCompatTextView.class);
    target.llSentTo = Utils.findRequiredViewAsType(source, R.id.ll_sent_to, "field 'llSentTo'", LinearLayout.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
    target.llDetails = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'llDetails'", LinearLayout.class);
    target.tvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'tvMove'", TextView.class);
    target.llMove = Utils.findRequiredViewAsType(source, R.id.ll_move, "field 'llMove'", LinearLayout.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.llCopy = Utils.findRequiredViewAsType(source, R.id.ll_copy, "field 'llCopy'", LinearLayout.class);
    target.tvActiveInactive = Utils.findRequiredViewAsType(source, R.id.tv_active_inactive, "field 'tvActiveInactive'", TextView.class);
    target.llActiveInactive = Utils.findRequiredViewAsType(source, R.id.ll_active_inactive, "field 'llActiveInactive'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_rename, "field 'tvRename'", TextView.class);
    target.llRename = Utils.findRequiredViewAsType(source, R.id.ll_rename, "field 'llRename'", LinearLayout.class);
    // bottomSheet is the last lookup. Any new field must be added here and cleared in unbind in
    // the same way.
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the null check, so the check and the clearing use
    // the same reference.
    ActivityLiveClassRecording target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so a second unbind hits the IllegalStateException
    // above instead of clearing twice.
    this.target = null;

    // Nulling every bound field stops the activity from holding its views after unbind. Any later
    // use of these fields in the activity will meet null.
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
    target.tvNoData = null;
    target.pbLoad = null;
    target.tvSharingFolderName = null;
    target.tvUnselected = null;
    target.tvSelected = null;
    target.cbSelectAll = null;
    target.llUnselectedBatches = null;
    target.llSelectedBatches = null;
    target.tvCancelBatches = null;
    target.tvDoneBatches = null;
    target.cvSelectBatches = null;
    target.tvFileFolderName = null;
    target.tvTo = null;
    target.tvSentTo = null;
    target.llSentTo = null;
    target.tvShare = null;
    target.llShare = null;
    target.tvDetails = null;
    target.llDetails = null;
    target.tvMove = null;
    target.llMove = null;
    target.tvCopy = null;
    target.llCopy = null;
    target.tvActiveInactive = null;
    target.llActiveInactive = null;
    target.tvDelete = null;
    target.llDelete = null;
    target.tvRename = null;
    target.llRename = null;
    target.bottomSheet = null;

    // The listeners close over target, so they are removed from the views. The saved view
    // references are then dropped, and the binding holds no views afterwards.
    ivCloseSearchView.setOnClickListener(null);
    ivCloseSearchView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
