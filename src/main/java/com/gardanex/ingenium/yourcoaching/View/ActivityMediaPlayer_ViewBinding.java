/*
 * Binds the media player activity's five view fields to views found by id under a root view, and
 * clears them again on unbind. The constructor fills every field at once. Unbind nulls the same
 * fields and may run only once per binding.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class ActivityMediaPlayer_ViewBinding implements Unbinder {
  private ActivityMediaPlayer target;

  public ActivityMediaPlayer_ViewBinding(ActivityMediaPlayer target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set, or
    // the required lookups fail because the ids are not found.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMediaPlayer_ViewBinding(ActivityMediaPlayer target, View source) {
    this.target = target;

    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", AppCompatImageView.class);
    target.ivPause = Utils.findRequiredViewAsType(source, R.id.ivPause, "field 'ivPause'", AppCompatImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", AppCompatTextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ActivityMediaPlayer target = this.target;
    // A second unbind finds target already nulled by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPlay = null;
    target.ivPause = null;
    target.seekBar = null;
    target.tvTime = null;
    target.tvTimeLeft = null;
  }
}
