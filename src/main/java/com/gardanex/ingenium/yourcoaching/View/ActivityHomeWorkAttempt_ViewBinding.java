/*
 * Binds the views of an ActivityHomeWorkAttempt screen to the activity's fields, sends clicks on
 * five of them to the activity's single onViewClicked handler, and undoes both on unbind. The
 * constructor looks up each view by resource id inside the source view, checks its type and stores
 * it on the target. It also keeps the five clickable views here so that unbind can detach their
 * listeners. unbind may run only once, and afterwards every bound field on the activity is null.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityHomeWorkAttempt_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private ActivityHomeWorkAttempt target;

  /**
   * These untyped references exist only so unbind can remove the click listeners. The typed copies
   * on the target are cleared separately.
   */
  private View btnFinishView;

  private View ivShowHideView;

  private View btnClearView;

  private View btnSaveNextView;

  private View tvChangeLanguageView;

  /**
   * Binds against the window's decor view, so the activity must already have set its content view
   * or the required lookups throw.
   */
  public ActivityHomeWorkAttempt_ViewBinding(ActivityHomeWorkAttempt target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityHomeWorkAttempt_ViewBinding(final ActivityHomeWorkAttempt target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if no view has this id or if the view is of another type. The
    // quoted text only names the field in that error.
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.pbTime, "field 'pbTime'", CircularProgressIndicator.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    // For clickable views, lookup and cast are separate steps so the untyped view can be kept and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", AppCompatButton.class);
    btnFinishView = view;
    // The debouncing listener guards against rapid repeated taps. All five listeners pass the
    // tapped view to the same onViewClicked, which has to tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvQuestionNo = Utils.findRequiredViewAsType(source, R.id.tvQuestionNo, "field 'tvQuestionNo'", AppCompatTextView.class);
    target.tvSubjectName = Utils.findRequiredViewAsType(source, R.id.tvSubjectName, "field 'tvSubjectName'", AppCompatTextView.class);
    target.pbQuestion = Utils.findRequiredViewAsType(source, R.id.pbQuestion, "field 'pbQuestion'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.ivShowHide, "field 'ivShowHide' and method 'onViewClicked'");
    target.ivShowHide = Utils.castView(view, R.id.ivShowHide, "field 'ivShowHide'", AppCompatImageView.class);
    ivShowHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSubject = Utils.findRequiredViewAsType(source, R.id.rvSubject, "field 'rvSubject'", RecyclerView.class);
    target.rvQuestionPalette = Utils.findRequiredViewAsType(source, R.id.rvQuestionPalette, "field 'rvQuestionPalette'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", AppCompatButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSaveNext, "field 'btnSaveNext' and method 'onViewClicked'");
    target.btnSaveNext = Utils.castView(view, R.id.btnSaveNext, "field 'btnSaveNext'", AppCompatButton.class);
    btnSaveNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvQuestion = Utils.findRequiredViewAsType(source, R.id.rvQuestion, "field 'rvQuestion'", RecyclerView.class);
    target.llSectionQuestion = Utils.findRequiredViewAsType(source, R.id.llSectionQuestion, "field 'llSectionQuestion'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvChangeLanguage, "field 'tvChangeLanguage' and method 'onViewClicked'");
    target.tvChangeLanguage = Utils.castView(view, R.id.tvChangeLanguage, "field 'tvChangeLanguage'", AppCompatTextView.class);
    tvChangeLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The layout must declare rl_screen as a LinearLayout (or a subclass), otherwise binding
    // throws here.
    target.rl_screen = Utils.findRequiredViewAsType(source, R.id.rl_screen, "field 'rl_screen'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied and nulled before the views are cleared, so a second call throws
    // IllegalStateException instead of repeating the work.
    ActivityHomeWorkAttempt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbTime = null;
    target.tvTime = null;
    target.btnFinish = null;
    target.tvQuestionNo = null;
    target.tvSubjectName = null;
    target.pbQuestion = null;
    target.ivShowHide = null;
    target.rvSubject = null;
    target.rvQuestionPalette = null;
    target.btnClear = null;
    target.btnSaveNext = null;
    target.rvQuestion = null;
    target.llSectionQuestion = null;
    target.tvChangeLanguage = null;
    target.rl_screen = null;

    // Removing the listeners drops their references to the target, so the views no longer reach
    // the activity.
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
    ivShowHideView.setOnClickListener(null);
    ivShowHideView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnSaveNextView.setOnClickListener(null);
    btnSaveNextView = null;
    tvChangeLanguageView.setOnClickListener(null);
    tvChangeLanguageView = null;
  }
}
