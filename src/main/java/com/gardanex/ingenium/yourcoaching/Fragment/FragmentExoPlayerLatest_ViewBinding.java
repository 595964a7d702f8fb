/*
 * Binds the layout view with id exoPlayerView to the fragment's playerView field, and later clears
 * that field through unbind.
 */
package com.gardanex.ingenium.yourcoaching.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.gardanex.ingenium.yourcoaching.R;

public class FragmentExoPlayerLatest_ViewBinding implements Unbinder {
  private FragmentExoPlayerLatest target;

  public FragmentExoPlayerLatest_ViewBinding(FragmentExoPlayerLatest target, View source) {
    this.target = target;

    target.playerView = Utils.findRequiredViewAsType(source, R.id.exoPlayerView, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    FragmentExoPlayerLatest target = this.target;
    // Unbind works only once: it drops the stored target first, so a second call finds null and
    // throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerView = null;
  }
}
