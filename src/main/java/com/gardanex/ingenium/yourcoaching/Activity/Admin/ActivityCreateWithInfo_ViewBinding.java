/*
 * Connects an ActivityCreateWithInfo screen to the widgets in its view hierarchy and sends their
 * clicks back to it. The constructor looks up each widget by resource id under a root view and
 * casts it to the type of the matching field. It then stores it in that field. For the 28 widgets
 * that also act as buttons, it attaches a debouncing listener that calls the activity's single
 * onClick and keeps the view so the listener can be removed later. unbind undoes all of this
 * exactly once: it nulls the activity's fields, detaches every listener and drops the kept views.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardanex.ingenium.yourcoaching.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates the binding holds it and calls unbind when
 * the views must be released. Between construction and unbind, every bound field on the target is
 * non-null.
 */
public class ActivityCreateWithInfo_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected and rejected.
   */
  private ActivityCreateWithInfo target;

  /**
   * Kept only so unbind can remove the click listener from this view. Each ...ClickView field
   * below plays the same role for one view that is wired to onClick.
   */
  private View ivBackClickView;

  private View ivMenuClickView;

  private View tvDoneBatchesClickView;

  private View btnContinueBasicInfoClickView;

  private View ivAddVideoClickView;

  private View tvAddSectionClickView;

  private View btnContinueSectionClickView;

  private View btnContinueDisplayImgClickView;

  private View tvAddCouponClickView;

  private View rbForeverClickView;

  private View rbLimitedClickView;

  private View tvValidDateClickView;

  private View rbUnlimitedClickView;

  private View rbSpecificClickView;

  private View tvCancelClickView;

  private View tvAddClickView;

  private View btnContinueCouponClickView;

  private View tvSelectBatchesClickView;

  private View btnPublishClickView;

  private View btnDeleteClickView;

  private View btnFinishClickView;

  private View ivCourseImgClickView;

  private View ivBasicInfoEditClickView;

  private View ivContentClickView;

  private View ivCourseDisplayClickView;

  private View ivPricingPromotionClickView;

  private View ivPublishClickView;

  private View cbFreeClickView;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is searched. The
   * layout must already be attached, or every required lookup fails.
   */
  public ActivityCreateWithInfo_ViewBinding(ActivityCreateWithInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, not only the decor view. The lookups run in a fixed sequence, and
   * the first missing or wrongly typed view throws, so no binding object is returned. Because of
   * that, a half-built binding can never reach unbind.
   */
  public ActivityCreateWithInfo_ViewBinding(final ActivityCreateWithInfo target, View source) {
    this.target = target;

    // A single local variable is reused for each view that needs both a field and a listener. The
    // same object is stored in the field, the kept reference and the listener slot.
    View view;
    // findRequiredView throws IllegalStateException if R.id.ivBack is absent under source. The
    // description text names both the field and the onClick method, so the error shows which
    // binding failed.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    // castView checks the found view against ImageButton and throws with the field description if
    // the layout declares another widget type. The field type and the layout must change together.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageButton.class);
    ivBackClickView = view;
    // DebouncingOnClickListener ignores clicks that come in too close together and passes the rest
    // to doClick. A double tap on this button therefore reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener sends the clicked view p0 to the same target.onClick, which has to tell
        // the views apart by themselves or by their id. The final parameter target is captured
        // here, not this.target, so this call does not depend on the binding's own field.
        target.onClick(p0);
      }
    });
    // Same pattern as ivBack, except the view is cast to AppCompatImageView. The order of these
    // blocks matters only for which missing view is reported first.
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", AppCompatImageView.class);
    ivMenuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step. It is used for views that
    // need only a field and no click handler, so none of these get a ...ClickView entry.
    target.rvCourseTagList = Utils.findRequiredViewAsType(source, R.id.rvCourseTagList, "field 'rvCourseTagList'", RecyclerView.class);
    target.tvAddMoreCourseTag = Utils.findRequiredViewAsType(source, R.id.tvAddMoreCourseTag, "field 'tvAddMoreCourseTag'", AppCompatTextView.class);
    // A done control for batches that is also routed to onClick. Like every clickable view, it is
    // stored both in the target field and in tvDoneBatchesClickView.
    view = Utils.findRequiredView(source, R.id.tvDoneBatches, "field 'tvDoneBatches' and method 'onClick'");
    target.tvDoneBatches = Utils.castView(view, R.id.tvDoneBatches, "field 'tvDoneBatches'", AppCompatTextView.class);
    tvDoneBatchesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The continue button for the basic-info step. Its click goes to the shared onClick like every
    // other button here.
    view = Utils.findRequiredView(source, R.id.btnContinueBasicInfo, "field 'btnContinueBasicInfo' and method 'onClick'");
    target.btnContinueBasicInfo = Utils.castView(view, R.id.btnContinueBasicInfo, "field 'btnContinueBasicInfo'", AppCompatButton.class);
    btnContinueBasicInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBasicInfo = Utils.findRequiredViewAsType(source, R.id.llBasicInfo, "field 'llBasicInfo'", LinearLayout.class);
    target.tvDisplayImg = Utils.findRequiredViewAsType(source, R.id.tvDisplayImg, "field 'tvDisplayImg'", AppCompatTextView.class);
    // An add-video image that takes clicks. Its cast type is AppCompatImageView, so a plain
    // ImageView in the layout would fail the cast check.
    view = Utils.findRequiredView(source, R.id.ivAddVideo, "field 'ivAddVideo' and method 'onClick'");
    target.ivAddVideo = Utils.castView(view, R.id.ivAddVideo, "field 'ivAddVideo'", AppCompatImageView.class);
    ivAddVideoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCourseVideo = Utils.findRequiredViewAsType(source, R.id.tvCourseVideo, "field 'tvCourseVideo'", AppCompatTextView.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", AppCompatTextView.class);
    target.rvCoursePreRequisiteList = Utils.findRequiredViewAsType(source, R.id.rvCoursePreRequisiteList, "field 'rvCoursePreRequisiteList'", RecyclerView.class);
    target.tvAddMoreCoursePreRequisite = Utils.findRequiredViewAsType(source, R.id.tvAddMoreCoursePreRequisite, "field 'tvAddMoreCoursePreRequisite'", AppCompatTextView.class);
    // pbLoad is bound only as a ProgressBar field. The activity controls its visibility directly
    // and no click handling is attached.
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pbLoad, "field 'pbLoad'", ProgressBar.class);
    target.rvSectionList = Utils.findRequiredViewAsType(source, R.id.rvSectionList, "field 'rvSectionList'", RecyclerView.class);
    // Add-section text that is clickable and sent to onClick. It is a TextView, not a button, but
    // the same listener mechanism works on any View.
    view = Utils.findRequiredView(source, R.id.tvAddSection, "field 'tvAddSection' and method 'onClick'");
    target.tvAddSection = Utils.castView(view, R.id.tvAddSection, "field 'tvAddSection'", AppCompatTextView.class);
    tvAddSectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llDisplayImg = Utils.findRequiredViewAsType(source, R.id.llDisplayImg, "field 'llDisplayImg'", LinearLayout.class);
    // Continue button for the section step. It is handled the same way as the other continue
    // buttons, and onClick has to tell them apart.
    view = Utils.findRequiredView(source, R.id.btnContinueSection, "field 'btnContinueSection' and method 'onClick'");
    target.btnContinueSection = Utils.castView(view, R.id.btnContinueSection, "field 'btnContinueSection'", AppCompatButton.class);
    btnContinueSectionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llSection = Utils.findRequiredViewAsType(source, R.id.llSection, "field 'llSection'", LinearLayout.class);
    // Text-entry views are bound in pairs: the TextInputEditText that holds the text and the
    // TextInputLayout that wraps it. The layout part is the one that can show hints and error
    // messages.
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", TextInputEditText.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", TextInputLayout.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.etDescription, "field 'etDescription'", TextInputEditText.class);
    target.inputDescription = Utils.findRequiredViewAsType(source, R.id.inputDescription, "field 'inputDescription'", TextInputLayout.class);
    // Continue button for the display-image step, bound to the field and the shared onClick.
    view = Utils.findRequiredView(source, R.id.btnContinueDisplayImg, "field 'btnContinueDisplayImg' and method 'onClick'");
    target.btnContinueDisplayImg = Utils.castView(view, R.id.btnContinueDisplayImg, "field 'btnContinueDisplayImg'", AppCompatButton.class);
    btnContinueDisplayImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Price and discounted-price inputs, each bound as an edit field plus its wrapping layout.
    // They are bound only as fields, with no click handling.
    target.etCoursePrice = Utils.findRequiredViewAsType(source, R.id.etCoursePrice, "field 'etCoursePrice'", TextInputEditText.class);
    target.inputCoursePrice = Utils.findRequiredViewAsType(source, R.id.inputCoursePrice, "field 'inputCoursePrice'", TextInputLayout.class);
    target.etDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.etDiscountedPrice, "field 'etDiscountedPrice'", TextInputEditText.class);
    target.inputDiscountedPrice = Utils.findRequiredViewAsType(source, R.id.inputDiscountedPrice, "field 'inputDiscountedPrice'", TextInputLayout.class);
    target.tvNoCoupon = Utils.findRequiredViewAsType(source, R.id.tvNoCoupon, "field 'tvNoCoupon'", AppCompatTextView.class);
    target.rvCouponList = Utils.findRequiredViewAsType(source, R.id.rvCouponList, "field 'rvCouponList'", RecyclerView.class);
    // Add-coupon text that is routed to onClick. It sits next to the coupon list and the
    // empty-state text bound just above.
    view = Utils.findRequiredView(source, R.id.tvAddCoupon, "field 'tvAddCoupon' and method 'onClick'");
    target.tvAddCoupon = Utils.castView(view, R.id.tvAddCoupon, "field 'tvAddCoupon'", AppCompatTextView.class);
    tvAddCouponClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Coupon-form inputs for code, discount type and amount, bound as edit-text and layout pairs.
    // The amount's layout field is named inputAmt, and the names are used as they stand.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", TextInputEditText.class);
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.inputCode, "field 'inputCode'", TextInputLayout.class);
    target.etDiscountType = Utils.findRequiredViewAsType(source, R.id.etDiscountType, "field 'etDiscountType'", TextInputEditText.class);
    target.inputDiscountType = Utils.findRequiredViewAsType(source, R.id.inputDiscountType, "field 'inputDiscountType'", TextInputLayout.class);
    target.etDiscountAmt = Utils.findRequiredViewAsType(source, R.id.etDiscountAmt, "field 'etDiscountAmt'", TextInputEditText.class);
    target.inputAmt = Utils.findRequiredViewAsType(source, R.id.inputAmt, "field 'inputAmt'", TextInputLayout.class);
    target.tvValidTill = Utils.findRequiredViewAsType(source, R.id.tvValidTill, "field 'tvValidTill'", AppCompatTextView.class);
    // A RadioButton with a click listener. Android checks the radio button before the click
    // listener runs, so onClick sees the updated checked state.
    view = Utils.findRequiredView(source, R.id.rbForever, "field 'rbForever' and method 'onClick'");
    target.rbForever = Utils.castView(view, R.id.rbForever, "field 'rbForever'", RadioButton.class);
    rbForeverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The second validity option. Like rbForever, it reports its own click to onClick, apart from
    // any grouping by its RadioGroup.
    view = Utils.findRequiredView(source, R.id.rbLimited, "field 'rbLimited' and method 'onClick'");
    target.rbLimited = Utils.castView(view, R.id.rbLimited, "field 'rbLimited'", RadioButton.class);
    rbLimitedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Clickable validity-date text, sent to onClick together with the validity radio buttons.
    view = Utils.findRequiredView(source, R.id.tvValidDate, "field 'tvValidDate' and method 'onClick'");
    target.tvValidDate = Utils.castView(view, R.id.tvValidDate, "field 'tvValidDate'", AppCompatTextView.class);
    tvValidDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNoOfCoupons = Utils.findRequiredViewAsType(source, R.id.tvNoOfCoupons, "field 'tvNoOfCoupons'", AppCompatTextView.class);
    // Radio buttons for the coupon count follow the same pattern as the validity pair above. Each
    // one reports its own click.
    view = Utils.findRequiredView(source, R.id.rbUnlimited, "field 'rbUnlimited' and method 'onClick'");
    target.rbUnlimited = Utils.castView(view, R.id.rbUnlimited, "field 'rbUnlimited'", RadioButton.class);
    rbUnlimitedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbSpecific, "field 'rbSpecific' and method 'onClick'");
    target.rbSpecific = Utils.castView(view, R.id.rbSpecific, "field 'rbSpecific'", RadioButton.class);
    rbSpecificClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // etNoOfCoupon is bound as AppCompatEditText rather than TextInputEditText. The layout must
    // use a matching type for the cast to succeed.
    target.etNoOfCoupon = Utils.findRequiredViewAsType(source, R.id.etNoOfCoupon, "field 'etNoOfCoupon'", AppCompatEditText.class);
    // Cancel and add controls for the coupon form. Both go to the shared onClick, so that method
    // must tell them apart.
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", AppCompatTextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAdd, "field 'tvAdd' and method 'onClick'");
    target.tvAdd = Utils.castView(view, R.id.tvAdd, "field 'tvAdd'", AppCompatTextView.class);
    tvAddClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAddCancel = Utils.findRequiredViewAsType(source, R.id.llAddCancel, "field 'llAddCancel'", LinearLayout.class);
    // Continue button for the coupon step, bound to the field and the shared onClick.
    view = Utils.findRequiredView(source, R.id.btnContinueCoupon, "field 'btnContinueCoupon' and method 'onClick'");
    target.btnContinueCoupon = Utils.castView(view, R.id.btnContinueCoupon, "field 'btnContinueCoupon'", AppCompatButton.class);
    btnContinueCouponClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'llCoupon'", LinearLayout.class);
    target.cbShowWelcomeScreen = Utils.findRequiredViewAsType(source, R.id.cbShowWelcomeScreen, "field 'cbShowWelcomeScreen'", CheckBox.class);
    // The two RadioGroups are bound as fields only. Their child radio buttons get the click
    // listeners, not the groups.
    target.rgValidTill = Utils.findRequiredViewAsType(source, R.id.rgValidTill, "field 'rgValidTill'", RadioGroup.class);
    target.rgNoOfCoupon = Utils.findRequiredViewAsType(source, R.id.rgNoOfCoupon, "field 'rgNoOfCoupon'", RadioGroup.class);
    // Select-batches text that is routed to onClick like the other clickable views.
    view = Utils.findRequiredView(source, R.id.tvSelectBatches, "field 'tvSelectBatches' and method 'onClick'");
    target.tvSelectBatches = Utils.castView(view, R.id.tvSelectBatches, "field 'tvSelectBatches'", AppCompatTextView.class);
    tvSelectBatchesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids here are snake_case while the fields are camelCase. The description strings use the
    // field names, so lookup errors report the Java field rather than the id.
    target.tvUnselected = Utils.findRequiredViewAsType(source, R.id.tv_unselected, "field 'tvUnselected'", TextView.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    target.llUnselectedBatch = Utils.findRequiredViewAsType(source, R.id.ll_unselected_batch, "field 'llUnselectedBatch'", LinearLayout.class);
    target.llSelectedBatch = Utils.findRequiredViewAsType(source, R.id.ll_selected_batch, "field 'llSelectedBatch'", LinearLayout.class);
    // svSelectedBatches is bound as a ScrollView field only, with no listener.
    target.svSelectedBatches = Utils.findRequiredViewAsType(source, R.id.sv_selected_batches, "field 'svSelectedBatches'", ScrollView.class);
    // Publish, delete and finish buttons come next. Each one is stored, kept for unbind and
    // forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.btnPublish, "field 'btnPublish' and method 'onClick'");
    target.btnPublish = Utils.castView(view, R.id.btnPublish, "field 'btnPublish'", AppCompatButton.class);
    btnPublishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", AppCompatButton.class);
    btnDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", AppCompatButton.class);
    btnFinishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPublish = Utils.findRequiredViewAsType(source, R.id.llPublish, "field 'llPublish'", LinearLayout.class);
    target.llNewCoupon = Utils.findRequiredViewAsType(source, R.id.llNewCoupon, "field 'llNewCoupon'", LinearLayout.class);
    // ivCourseImg is both a field and a click target. Its cast type is AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.ivCourseImg, "field 'ivCourseImg' and method 'onClick'");
    target.ivCourseImg = Utils.castView(view, R.id.ivCourseImg, "field 'ivCourseImg'", AppCompatImageView.class);
    ivCourseImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlMain and llCourseTag are layout containers bound as fields only.
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
    target.llCourseTag = Utils.findRequiredViewAsType(source, R.id.llCourseTag, "field 'llCourseTag'", LinearLayout.class);
    // Clickable image views follow, one per section header: basic info, content, course display,
    // pricing/promotion and publish. All of them go to onClick.
    view = Utils.findRequiredView(source, R.id.ivBasicInfoEdit, "field 'ivBasicInfoEdit' and method 'onClick'");
    target.ivBasicInfoEdit = Utils.castView(view, R.id.ivBasicInfoEdit, "field 'ivBasicInfoEdit'", AppCompatImageView.class);
    ivBasicInfoEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivContent, "field 'ivContent' and method 'onClick'");
    target.ivContent = Utils.castView(view, R.id.ivContent, "field 'ivContent'", AppCompatImageView.class);
    ivContentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCourseDisplay, "field 'ivCourseDisplay' and method 'onClick'");
    target.ivCourseDisplay = Utils.castView(view, R.id.ivCourseDisplay, "field 'ivCourseDisplay'", AppCompatImageView.class);
    ivCourseDisplayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPricingPromotion, "field 'ivPricingPromotion' and method 'onClick'");
    target.ivPricingPromotion = Utils.castView(view, R.id.ivPricingPromotion, "field 'ivPricingPromotion'", AppCompatImageView.class);
    ivPricingPromotionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPublish, "field 'ivPublish' and method 'onClick'");
    target.ivPublish = Utils.castView(view, R.id.ivPublish, "field 'ivPublish'", AppCompatImageView.class);
    ivPublishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Card containers are bound as fields only. cv_select_batches is snake_case while its field is
    // camelCase.
    target.cvSelectBatches = Utils.findRequiredViewAsType(source, R.id.cv_select_batches, "field 'cvSelectBatches'", CardView.class);
    target.cvBasicInfo = Utils.findRequiredViewAsType(source, R.id.cvBasicInfo, "field 'cvBasicInfo'", CardView.class);
    target.cvCreateContent = Utils.findRequiredViewAsType(source, R.id.cvCreateContent, "field 'cvCreateContent'", CardView.class);
    target.cvCourseDisplayPage = Utils.findRequiredViewAsType(source, R.id.cvCourseDisplayPage, "field 'cvCourseDisplayPage'", CardView.class);
    target.cvPricingPromotion = Utils.findRequiredViewAsType(source, R.id.cvPricingPromotion, "field 'cvPricingPromotion'", CardView.class);
    target.cvPrivacyPublish = Utils.findRequiredViewAsType(source, R.id.cvPrivacyPublish, "field 'cvPrivacyPublish'", CardView.class);
    // cbFree is a CheckBox with a click listener. The checked state flips before the listener
    // runs, so onClick reads the new value.
    view = Utils.findRequiredView(source, R.id.cbFree, "field 'cbFree' and method 'onClick'");
    target.cbFree = Utils.castView(view, R.id.cbFree, "field 'cbFree'", CheckBox.class);
    cbFreeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the views and listeners. Call it once per binding; the second call throws.
   */
  @Override
  public void unbind() {
    // The target is copied to a local first, because the field is cleared immediately afterwards
    // but the nulling below still needs the activity.
    ActivityCreateWithInfo target = this.target;
    // Protects against a double unbind. The binding cannot be reused after this, and a new one
    // must be constructed instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the cleanup work, so even if a later step threw, a retry would
    // hit the guard instead of unbinding again.
    this.target = null;

    // Every view field on the activity is set to null, so code that touches these fields after
    // unbind gets a NullPointerException rather than a detached view.
    target.ivBack = null;
    target.ivMenu = null;
    target.rvCourseTagList = null;
    target.tvAddMoreCourseTag = null;
    target.tvDoneBatches = null;
    target.btnContinueBasicInfo = null;
    target.llBasicInfo = null;
    target.tvDisplayImg = null;
    target.ivAddVideo = null;
    target.tvCourseVideo = null;
    target.tvHeading = null;
    target.rvCoursePreRequisiteList = null;
    target.tvAddMoreCoursePreRequisite = null;
    target.pbLoad = null;
    target.rvSectionList = null;
    target.tvAddSection = null;
    target.llDisplayImg = null;
    target.btnContinueSection = null;
    target.llSection = null;
    target.etName = null;
    target.inputName = null;
    target.etDescription = null;
    target.inputDescription = null;
    target.btnContinueDisplayImg = null;
    target.etCoursePrice = null;
    target.inputCoursePrice = null;
    target.etDiscountedPrice = null;
    target.inputDiscountedPrice = null;
    target.tvNoCoupon = null;
    target.rvCouponList = null;
    target.tvAddCoupon = null;
    target.etCode = null;
    target.inputCode = null;
    target.etDiscountType = null;
    target.inputDiscountType = null;
    target.etDiscountAmt = null;
    target.inputAmt = null;
    target.tvValidTill = null;
    target.rbForever = null;
    target.rbLimited = null;
    target.tvValidDate = null;
    target.tvNoOfCoupons = null;
    target.rbUnlimited = null;
    target.rbSpecific = null;
    target.etNoOfCoupon = null;
    target.tvCancel = null;
    target.tvAdd = null;
    target.llAddCancel = null;
    target.btnContinueCoupon = null;
    target.llCoupon = null;
    target.cbShowWelcomeScreen = null;
    target.rgValidTill = null;
    target.rgNoOfCoupon = null;
    target.tvSelectBatches = null;
    target.tvUnselected = null;
    target.tvSelected = null;
    target.cbSelectAll = null;
    target.llUnselectedBatch = null;
    target.llSelectedBatch = null;
    target.svSelectedBatches = null;
    target.btnPublish = null;
    target.btnDelete = null;
    target.btnFinish = null;
    target.llPublish = null;
    target.llNewCoupon = null;
    target.ivCourseImg = null;
    target.rlMain = null;
    target.llCourseTag = null;
    target.ivBasicInfoEdit = null;
    target.ivContent = null;
    target.ivCourseDisplay = null;
    target.ivPricingPromotion = null;
    target.ivPublish = null;
    target.cvSelectBatches = null;
    target.cvBasicInfo = null;
    target.cvCreateContent = null;
    target.cvCourseDisplayPage = null;
    target.cvPricingPromotion = null;
    target.cvPrivacyPublish = null;
    target.cbFree = null;

    // Each kept view has its listener removed and then its reference dropped. These views are all
    // non-null here because the constructor either set every one of them or threw before returning
    // a binding.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivMenuClickView.setOnClickListener(null);
    ivMenuClickView = null;
    tvDoneBatchesClickView.setOnClickListener(null);
    tvDoneBatchesClickView = null;
    btnContinueBasicInfoClickView.setOnClickListener(null);
    btnContinueBasicInfoClickView = null;
    ivAddVideoClickView.setOnClickListener(null);
    ivAddVideoClickView = null;
    tvAddSectionClickView.setOnClickListener(null);
    tvAddSectionClickView = null;
    btnContinueSectionClickView.setOnClickListener(null);
    btnContinueSectionClickView = null;
    btnContinueDisplayImgClickView.setOnClickListener(null);
    btnContinueDisplayImgClickView = null;
    tvAddCouponClickView.setOnClickListener(null);
    tvAddCouponClickView = null;
    rbForeverClickView.setOnClickListener(null);
    rbForeverClickView = null;
    rbLimitedClickView.setOnClickListener(null);
    rbLimitedClickView = null;
    tvValidDateClickView.setOnClickListener(null);
    tvValidDateClickView = null;
    rbUnlimitedClickView.setOnClickListener(null);
    rbUnlimitedClickView = null;
    rbSpecificClickView.setOnClickListener(null);
    rbSpecificClickView = null;
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tvAddClickView.setOnClickListener(null);
    tvAddClickView = null;
    btnContinueCouponClickView.setOnClickListener(null);
    btnContinueCouponClickView = null;
    tvSelectBatchesClickView.setOnClickListener(null);
    tvSelectBatchesClickView = null;
    btnPublishClickView.setOnClickListener(null);
    btnPublishClickView = null;
    btnDeleteClickView.setOnClickListener(null);
    btnDeleteClickView = null;
    btnFinishClickView.setOnClickListener(null);
    btnFinishClickView = null;
    ivCourseImgClickView.setOnClickListener(null);
    ivCourseImgClickView = null;
    ivBasicInfoEditClickView.setOnClickListener(null);
    ivBasicInfoEditClickView = null;
    ivContentClickView.setOnClickListener(null);
    ivContentClickView = null;
    ivCourseDisplayClickView.setOnClickListener(null);
    ivCourseDisplayClickView = null;
    ivPricingPromotionClickView.setOnClickListener(null);
    ivPricingPromotionClickView = null;
    ivPublishClickView.setOnClickListener(null);
    ivPublishClickView = null;
    // cbFree is the last of the 28 kept views, and each one is cleaned up in the same two steps.
    cbFreeClickView.setOnClickListener(null);
    cbFreeClickView = null;
  }
}
