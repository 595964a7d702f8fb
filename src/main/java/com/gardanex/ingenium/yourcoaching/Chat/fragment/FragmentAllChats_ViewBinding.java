/*
 * Wires the chat layout into FragmentAllChats. The constructor looks up each view by its resource
 * id and stores it in the matching fragment field. It also gives eleven clickable views a listener
 * that passes the tapped view to target.onClick(View). unbind() reverses this by clearing the
 * fragment's view fields and detaching every listener, and it may run only once per binding
 * instance. The private *Click fields exist so unbind() can still reach the clickable views after
 * the fragment's own fields are nulled.
 */
package com.gardanex.ingenium.yourcoaching.Chat.fragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardanex.ingenium.yourcoaching.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class FragmentAllChats_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private FragmentAllChats target;

  /**
   * Each of these View fields keeps one clickable view so its listener can be removed in unbind(),
   * even after the fragment field pointing at the same view has been cleared.
   */
  private View ivAttachmentClick;

  private View ivCameraClick;

  private View ivRecordClick;

  private View ivSendClick;

  private View tvImageClick;

  private View tvVideoClick;

  private View tvDocumentClick;

  private View tvAudioClick;

  private View ivSendRecordingClick;

  private View ivPlayPauseClick;

  private View ivCloseClick;

  /**
   * source must contain every id used below; Utils.findRequiredView throws IllegalStateException
   * naming the field when an id is missing, so a layout without, say, ivClose fails here rather
   * than leaving a null field.
   */
  public FragmentAllChats_ViewBinding(final FragmentAllChats target, View source) {
    this.target = target;

    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rvChat, "field 'rvChat'", RecyclerView.class);
    // The root-level 'view' field is bound as a plain View, with no type check.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Scratch variable reused for each clickable view, which is found once, cast into the fragment
    // field, saved for unbind() and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.ivAttachment, "field 'ivAttachment' and method 'onClick'");
    // castView checks the found view against the declared type, so an id that points to a
    // different widget class fails here with an exception.
    target.ivAttachment = Utils.castView(view, R.id.ivAttachment, "field 'ivAttachment'", AppCompatImageView.class);
    ivAttachmentClick = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run the re-enable
    // it posts after each click, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eleven clickable views share this handler, and the passed view is the only thing
        // that tells it which control was tapped.
        target.onClick(p0);
      }
    });
    target.etMsg = Utils.findRequiredViewAsType(source, R.id.etMsg, "field 'etMsg'", AppCompatEditText.class);
    target.ivemoji = Utils.findRequiredViewAsType(source, R.id.ivemoji, "field 'ivemoji'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.ivCamera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = Utils.castView(view, R.id.ivCamera, "field 'ivCamera'", AppCompatImageView.class);
    ivCameraClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need no listener, such as cvTextMsg, use findRequiredViewAsType, which does the
    // lookup and the type check in one call.
    target.cvTextMsg = Utils.findRequiredViewAsType(source, R.id.cvTextMsg, "field 'cvTextMsg'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'onClick'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", AppCompatImageView.class);
    ivRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSend, "field 'ivSend' and method 'onClick'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", AppCompatImageView.class);
    ivSendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llTextMsg = Utils.findRequiredViewAsType(source, R.id.llTextMsg, "field 'llTextMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvImage, "field 'tvImage' and method 'onClick'");
    target.tvImage = Utils.castView(view, R.id.tvImage, "field 'tvImage'", AppCompatTextView.class);
    tvImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
    target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", AppCompatTextView.class);
    tvVideoClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDocument, "field 'tvDocument' and method 'onClick'");
    target.tvDocument = Utils.castView(view, R.id.tvDocument, "field 'tvDocument'", AppCompatTextView.class);
    tvDocumentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAudio, "field 'tvAudio' and method 'onClick'");
    target.tvAudio = Utils.castView(view, R.id.tvAudio, "field 'tvAudio'", AppCompatTextView.class);
    tvAudioClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", AppCompatTextView.class);
    target.llOptions = Utils.findRequiredViewAsType(source, R.id.llOptions, "field 'llOptions'", LinearLayout.class);
    target.llRecording = Utils.findRequiredViewAsType(source, R.id.llRecording, "field 'llRecording'", LinearLayout.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    // The layout must use the emoji library's EmojiconEditText at this id; a plain EditText would
    // fail the type check.
    target.etEmojicon = Utils.findRequiredViewAsType(source, R.id.etEmojicon, "field 'etEmojicon'", EmojiconEditText.class);
    target.rlMsg = Utils.findRequiredViewAsType(source, R.id.rlMsg, "field 'rlMsg'", RelativeLayout.class);
    target.llReply = Utils.findRequiredViewAsType(source, R.id.llReply, "field 'llReply'", LinearLayout.class);
    target.tvStudentMsg = Utils.findRequiredViewAsType(source, R.id.tvStudentMsg, "field 'tvStudentMsg'", AppCompatTextView.class);
    target.tvRecording = Utils.findRequiredViewAsType(source, R.id.tvRecording, "field 'tvRecording'", AppCompatTextView.class);
    target.tvRecordingDuration = Utils.findRequiredViewAsType(source, R.id.tvRecordingDuration, "field 'tvRecordingDuration'", AppCompatTextView.class);
    target.chrono = Utils.findRequiredViewAsType(source, R.id.chrono, "field 'chrono'", Chronometer.class);
    // The recording controls follow the same find, cast, store and listen steps as the input-bar
    // buttons above.
    view = Utils.findRequiredView(source, R.id.ivSendRecording, "field 'ivSendRecording' and method 'onClick'");
    target.ivSendRecording = Utils.castView(view, R.id.ivSendRecording, "field 'ivSendRecording'", AppCompatImageView.class);
    ivSendRecordingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayPause, "field 'ivPlayPause' and method 'onClick'");
    target.ivPlayPause = Utils.castView(view, R.id.ivPlayPause, "field 'ivPlayPause'", AppCompatImageView.class);
    ivPlayPauseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", AppCompatImageView.class);
    ivCloseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call clears target.
   */
  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable for the field clearing below after the binding's
    // own reference is dropped.
    FragmentAllChats target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field releases the old view hierarchy from the fragment; fragment code
    // that runs after this sees null fields.
    target.rvChat = null;
    target.view = null;
    target.ivAttachment = null;
    target.etMsg = null;
    target.ivemoji = null;
    target.ivCamera = null;
    target.cvTextMsg = null;
    target.ivRecord = null;
    target.ivSend = null;
    target.llTextMsg = null;
    target.tvImage = null;
    target.tvVideo = null;
    target.tvDocument = null;
    target.tvAudio = null;
    target.tvNoData = null;
    target.llOptions = null;
    target.llRecording = null;
    target.pbLoad = null;
    target.etEmojicon = null;
    target.rlMsg = null;
    target.llReply = null;
    target.tvStudentMsg = null;
    target.tvRecording = null;
    target.tvRecordingDuration = null;
    target.chrono = null;
    target.ivSendRecording = null;
    target.ivPlayPause = null;
    target.ivClose = null;

    // Listeners are removed through the saved click views because the fragment fields were already
    // nulled above; this also drops each anonymous listener's reference to the fragment.
    ivAttachmentClick.setOnClickListener(null);
    ivAttachmentClick = null;
    ivCameraClick.setOnClickListener(null);
    ivCameraClick = null;
    ivRecordClick.setOnClickListener(null);
    ivRecordClick = null;
    ivSendClick.setOnClickListener(null);
    ivSendClick = null;
    tvImageClick.setOnClickListener(null);
    tvImageClick = null;
    tvVideoClick.setOnClickListener(null);
    tvVideoClick = null;
    tvDocumentClick.setOnClickListener(null);
    tvDocumentClick = null;
    tvAudioClick.setOnClickListener(null);
    tvAudioClick = null;
    ivSendRecordingClick.setOnClickListener(null);
    ivSendRecordingClick = null;
    ivPlayPauseClick.setOnClickListener(null);
    ivPlayPauseClick = null;
    ivCloseClick.setOnClickListener(null);
    ivCloseClick = null;
  }
}
