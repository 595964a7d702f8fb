/*
 * Connects ActivityVerifyUser's annotated fields to views in its layout and routes clicks on the
 * next button and the forgot-username link to onViewClicked. The constructor looks up each view by
 * id, casts it to the field's type, and keeps the two clickable views so their listeners can be
 * removed later. unbind clears the target's view fields and both listeners and can run only once
 * per binding.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.R;

/**
 * Holds the target until unbind so the click listeners can reach it.
 */
public class ActivityVerifyUser_ViewBinding implements Unbinder {
  private ActivityVerifyUser target;

  private View ivNextClickView;

  private View tvForgotUserNameClickView;

  @UiThread
  public ActivityVerifyUser_ViewBinding(ActivityVerifyUser target) {
    // The window's decor view is the search root, so any view in the activity's content is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityVerifyUser_ViewBinding(final ActivityVerifyUser target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name when the id is absent or the view has another
    // type, so a layout change surfaces as soon as the activity binds.
    target.ivClientLogo = Utils.findRequiredViewAsType(source, R.id.iv_client_logo, "field 'ivClientLogo'", AppCompatImageView.class);
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatImageView.class);
    // The view is kept so unbind can detach its listener after the field on the target has been
    // cleared.
    ivNextClickView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap does not open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgotUserName, "field 'tvForgotUserName' and method 'onViewClicked'");
    target.tvForgotUserName = Utils.castView(view, R.id.tvForgotUserName, "field 'tvForgotUserName'", AppCompatTextView.class);
    tvForgotUserNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityVerifyUser target = this.target;
    // A second call throws because the target reference was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClientLogo = null;
    target.tvSubHead = null;
    target.etName = null;
    target.inputName = null;
    target.ivNext = null;
    target.tvPoweredBy = null;
    target.tvForgotUserName = null;
    target.ivLogo = null;

    // Listeners are removed so the views no longer call into the unbound activity.
    ivNextClickView.setOnClickListener(null);
    ivNextClickView = null;
    tvForgotUserNameClickView.setOnClickListener(null);
    tvForgotUserNameClickView = null;
  }
}
