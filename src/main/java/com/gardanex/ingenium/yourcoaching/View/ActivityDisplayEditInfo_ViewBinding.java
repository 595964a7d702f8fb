/*
 * Binds each annotated view field of ActivityDisplayEditInfo to the view with its id under a root
 * view, and routes clicks on the back and save buttons to the activity's onClick. The constructor
 * does all lookups in one pass and keeps the two clickable views so unbind can detach their
 * listeners. unbind clears the activity's view fields and listeners and can succeed only once.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.gardanex.ingenium.yourcoaching.R;

public class ActivityDisplayEditInfo_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ActivityDisplayEditInfo target;

  /**
   * Kept only so unbind can remove the click listeners set on these two views.
   */
  private View ivBackClickView;
  private View btnSaveClickView;

  public ActivityDisplayEditInfo_ViewBinding(ActivityDisplayEditInfo target) {
    // Uses the window's decor view as the root, so the layout must be set before binding, as
    // onCreate does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityDisplayEditInfo_ViewBinding(final ActivityDisplayEditInfo target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source; the description text
    // goes into that error message.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackClickView = view;
    // ButterKnife's debouncing listener suppresses a click that follows too quickly on another.
    // Each click that gets through is passed to onClick with the clicked view, so its switch can
    // tell the two buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType also checks the view's class and fails when it is not the expected
    // type.
    target.tvAboutCount = Utils.findRequiredViewAsType(source, R.id.tvAboutCount, "field 'tvAboutCount'", AppCompatTextView.class);
    target.tvTaglineCount = Utils.findRequiredViewAsType(source, R.id.tvTaglineCount, "field 'tvTaglineCount'", AppCompatTextView.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.etTagLine = Utils.findRequiredViewAsType(source, R.id.etTagLine, "field 'etTagLine'", TextInputEditText.class);
    target.etAbout = Utils.findRequiredViewAsType(source, R.id.etAbout, "field 'etAbout'", TextInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", TextInputEditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", TextInputEditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", TextInputEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", TextInputEditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'etState'", TextInputEditText.class);
    target.etFacebook = Utils.findRequiredViewAsType(source, R.id.etFacebook, "field 'etFacebook'", TextInputEditText.class);
    target.etInstagram = Utils.findRequiredViewAsType(source, R.id.etInstagram, "field 'etInstagram'", TextInputEditText.class);
    target.etYoutube = Utils.findRequiredViewAsType(source, R.id.etYoutube, "field 'etYoutube'", TextInputEditText.class);
    target.etWhatsapp = Utils.findRequiredViewAsType(source, R.id.etWhatsapp, "field 'etWhatsapp'", TextInputEditText.class);
    target.etLinkedIn = Utils.findRequiredViewAsType(source, R.id.etLinkedIn, "field 'etLinkedIn'", TextInputEditText.class);
    target.etTelegram = Utils.findRequiredViewAsType(source, R.id.etTelegram, "field 'etTelegram'", TextInputEditText.class);
    target.etTwitter = Utils.findRequiredViewAsType(source, R.id.etTwitter, "field 'etTwitter'", TextInputEditText.class);
    target.etOther = Utils.findRequiredViewAsType(source, R.id.etOther, "field 'etOther'", TextInputEditText.class);
    target.etShareMessage = Utils.findRequiredViewAsType(source, R.id.etShareMessage, "field 'etShareMessage'", TextInputEditText.class);
    // The local view variable is reused for the second clickable view, after the back button was
    // stored in ivBackClickView.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", AppCompatButton.class);
    btnSaveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The progress bar is bound last; nothing in the constructor depends on the order of these
    // lookups.
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActivityDisplayEditInfo target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once binding ends.
    target.ivBack = null;
    target.tvAboutCount = null;
    target.tvTaglineCount = null;
    target.tvHeading = null;
    target.ivMenu = null;
    target.header = null;
    target.view = null;
    target.etTagLine = null;
    target.etAbout = null;
    target.etEmail = null;
    target.etMobile = null;
    target.etAddress = null;
    target.etCity = null;
    target.etState = null;
    target.etFacebook = null;
    target.etInstagram = null;
    target.etYoutube = null;
    target.etWhatsapp = null;
    target.etLinkedIn = null;
    target.etTelegram = null;
    target.etTwitter = null;
    target.etOther = null;
    target.etShareMessage = null;
    target.btnSave = null;
    target.pbLoad = null;

    // Removing the listeners stops the two buttons from calling back into the activity after
    // unbind.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    btnSaveClickView.setOnClickListener(null);
    btnSaveClickView = null;
  }
}
