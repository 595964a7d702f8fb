/*
 * Connects the password screen's views to ActivityCreatePassword's fields for ButterKnife. The
 * constructor looks up each id in the source view, casts it to the field's type and assigns it. It
 * also routes clicks on the Next and forgot-password views through debounced listeners to
 * onViewClicked. unbind reverses this by nulling the fields and listeners, and it only works once.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityCreatePassword_ViewBinding implements Unbinder {
  private ActivityCreatePassword target;

  /**
   * Kept so unbind can detach the click listeners after the target's fields have been nulled.
   */
  private View ivNextView;
  private View tvForgotPasswordView;

  /**
   * Activity binding: searches the whole window via its decor view, which works once
   * setContentView has run.
   */
  public ActivityCreatePassword_ViewBinding(ActivityCreatePassword target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityCreatePassword_ViewBinding(final ActivityCreatePassword target, View source) {
    this.target = target;

    // A required view that is missing or of another type makes this constructor throw, naming the
    // field in the message.
    target.tvSubHead = Utils.findRequiredViewAsType(source, R.id.tvSubHead, "field 'tvSubHead'", AppCompatTextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", TextInputEditText.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", TextInputLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", AppCompatTextView.class);
    ivNextView = view;
    // The debouncing listener drops rapid repeat taps, which keeps Next from sending the same
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPoweredBy = Utils.findRequiredViewAsType(source, R.id.tv_powered_by, "field 'tvPoweredBy'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tvForgotPassword, "field 'tvForgotPassword'", AppCompatTextView.class);
    tvForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ivLogo, "field 'ivLogo'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ActivityCreatePassword target = this.target;
    // A second call fails fast because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSubHead = null;
    target.etPassword = null;
    target.inputPassword = null;
    target.ivNext = null;
    target.tvPoweredBy = null;
    target.tvForgotPassword = null;
    target.ivLogo = null;

    ivNextView.setOnClickListener(null);
    ivNextView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
  }
}
