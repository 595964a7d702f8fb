/*
 * Connects PlayYouTubeVideo's ButterKnife-annotated fields to views found under a source view and
 * routes ivSend clicks to onViewClicked. unbind clears those references and the listener, and a
 * second call throws.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Introduction;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class PlayYouTubeVideo_ViewBinding implements Unbinder {
  private PlayYouTubeVideo target;

  /**
   * Keeps the send view so unbind can remove its click listener.
   */
  private View view7f0a0354;

  @UiThread
  public PlayYouTubeVideo_ViewBinding(PlayYouTubeVideo target) {
    // For an activity, the window's decor view is the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayYouTubeVideo_ViewBinding(final PlayYouTubeVideo target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // message names the field.
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
    View view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    view7f0a0354 = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so one burst of taps sends a message
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
    target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pbSearch, "field 'pbSearch'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayYouTubeVideo target = this.target;
    // target is nulled on the first call, so this check makes any later call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChat = null;
    target.etMsg = null;
    target.ivSend = null;
    target.llTextMsg = null;
    target.pbSearch = null;

    // Removing the listener drops the click path back into the activity.
    view7f0a0354.setOnClickListener(null);
    view7f0a0354 = null;
  }
}
