/*
 * Binds four FragmentDiscussions views by id and sends clicks on btnNewPost to the fragment's
 * no-argument onClick(). unbind() clears those fields and the listener, and it throws if the
 * binding was already cleared, so it may be called only once.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

public class FragmentDiscussions_ViewBinding implements Unbinder {
  private FragmentDiscussions target;

  private View btnNewPostClick;

  public FragmentDiscussions_ViewBinding(final FragmentDiscussions target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnNewPost, "field 'btnNewPost' and method 'onClick'");
    target.btnNewPost = Utils.castView(view, R.id.btnNewPost, "field 'btnNewPost'", AppCompatButton.class);
    btnNewPostClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The fragment's handler takes no argument, so the tapped view is not passed on.
        target.onClick();
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.rvPost = Utils.findRequiredViewAsType(source, R.id.rvPost, "field 'rvPost'", RecyclerView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentDiscussions target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNewPost = null;
    target.tvNoData = null;
    target.rvPost = null;
    target.pbLoad = null;

    // The saved view is used here because target.btnNewPost was nulled just above.
    btnNewPostClick.setOnClickListener(null);
    btnNewPostClick = null;
  }
}
