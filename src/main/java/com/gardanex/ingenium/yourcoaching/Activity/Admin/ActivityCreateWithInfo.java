package com.gardanex.ingenium.yourcoaching.Activity.Admin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.BatchList;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Teacher.ActivityUploadVideo;
import com.gardanex.ingenium.yourcoaching.Adapter.AddCouponAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AddCoursePreRequisiteAdapter;
import com.gardanex.ingenium.yourcoaching.Adapter.AddSectionAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.SuccessResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.CouponResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.couponList.Result;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.CourseDetailResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.SectionArray;
import com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.TagArray;
import com.gardanex.ingenium.yourcoaching.Model.response.tagresponse.TagsResponse;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.interfaces.CourseTagClick;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickViewPositionListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The course wizard (extras course_id, course_title, selection: false for a course just made, true to edit one):
 * basic info with tags and prerequisites, sections (each section's content in ActivitySection), display page,
 * pricing and coupons, publish to the institute or to batches.
 */
public class ActivityCreateWithInfo extends BaseActivity implements CourseTagClick, ItemClickViewPositionListener {

    private static final int REQUEST_PREVIEW_VIDEO = 31;

    @BindView(R.id.ivBack) ImageButton ivBack;
    @BindView(R.id.ivMenu) AppCompatImageView ivMenu;
    @BindView(R.id.rvCourseTagList) RecyclerView rvCourseTagList;
    @BindView(R.id.tvAddMoreCourseTag) AppCompatTextView tvAddMoreCourseTag;
    @BindView(R.id.tvDoneBatches) AppCompatTextView tvDoneBatches;
    @BindView(R.id.btnContinueBasicInfo) AppCompatButton btnContinueBasicInfo;
    @BindView(R.id.llBasicInfo) LinearLayout llBasicInfo;
    @BindView(R.id.tvDisplayImg) AppCompatTextView tvDisplayImg;
    @BindView(R.id.ivAddVideo) AppCompatImageView ivAddVideo;
    @BindView(R.id.tvCourseVideo) AppCompatTextView tvCourseVideo;
    @BindView(R.id.tvHeading) AppCompatTextView tvHeading;
    @BindView(R.id.rvCoursePreRequisiteList) RecyclerView rvCoursePreRequisiteList;
    @BindView(R.id.tvAddMoreCoursePreRequisite) AppCompatTextView tvAddMoreCoursePreRequisite;
    @BindView(R.id.pbLoad) ProgressBar pbLoad;
    @BindView(R.id.rvSectionList) RecyclerView rvSectionList;
    @BindView(R.id.tvAddSection) AppCompatTextView tvAddSection;
    @BindView(R.id.llDisplayImg) LinearLayout llDisplayImg;
    @BindView(R.id.btnContinueSection) AppCompatButton btnContinueSection;
    @BindView(R.id.llSection) LinearLayout llSection;
    @BindView(R.id.etName) TextInputEditText etName;
    @BindView(R.id.inputName) TextInputLayout inputName;
    @BindView(R.id.etDescription) TextInputEditText etDescription;
    @BindView(R.id.inputDescription) TextInputLayout inputDescription;
    @BindView(R.id.btnContinueDisplayImg) AppCompatButton btnContinueDisplayImg;
    @BindView(R.id.etCoursePrice) TextInputEditText etCoursePrice;
    @BindView(R.id.inputCoursePrice) TextInputLayout inputCoursePrice;
    @BindView(R.id.etDiscountedPrice) TextInputEditText etDiscountedPrice;
    @BindView(R.id.inputDiscountedPrice) TextInputLayout inputDiscountedPrice;
    @BindView(R.id.tvNoCoupon) AppCompatTextView tvNoCoupon;
    @BindView(R.id.rvCouponList) RecyclerView rvCouponList;
    @BindView(R.id.tvAddCoupon) AppCompatTextView tvAddCoupon;
    @BindView(R.id.etCode) TextInputEditText etCode;
    @BindView(R.id.inputCode) TextInputLayout inputCode;
    @BindView(R.id.etDiscountType) TextInputEditText etDiscountType;
    @BindView(R.id.inputDiscountType) TextInputLayout inputDiscountType;
    @BindView(R.id.etDiscountAmt) TextInputEditText etDiscountAmt;
    @BindView(R.id.inputAmt) TextInputLayout inputAmt;
    @BindView(R.id.tvValidTill) AppCompatTextView tvValidTill;
    @BindView(R.id.rbForever) RadioButton rbForever;
    @BindView(R.id.rbLimited) RadioButton rbLimited;
    @BindView(R.id.tvValidDate) AppCompatTextView tvValidDate;
    @BindView(R.id.tvNoOfCoupons) AppCompatTextView tvNoOfCoupons;
    @BindView(R.id.rbUnlimited) RadioButton rbUnlimited;
    @BindView(R.id.rbSpecific) RadioButton rbSpecific;
    @BindView(R.id.etNoOfCoupon) AppCompatEditText etNoOfCoupon;
    @BindView(R.id.tvCancel) AppCompatTextView tvCancel;
    @BindView(R.id.tvAdd) AppCompatTextView tvAdd;
    @BindView(R.id.llAddCancel) LinearLayout llAddCancel;
    @BindView(R.id.btnContinueCoupon) AppCompatButton btnContinueCoupon;
    @BindView(R.id.llCoupon) LinearLayout llCoupon;
    @BindView(R.id.cbShowWelcomeScreen) CheckBox cbShowWelcomeScreen;
    @BindView(R.id.rgValidTill) RadioGroup rgValidTill;
    @BindView(R.id.rgNoOfCoupon) RadioGroup rgNoOfCoupon;
    @BindView(R.id.tvSelectBatches) AppCompatTextView tvSelectBatches;
    @BindView(R.id.tv_unselected) TextView tvUnselected;
    @BindView(R.id.tv_selected) TextView tvSelected;
    @BindView(R.id.cb_select_all) CheckBox cbSelectAll;
    @BindView(R.id.ll_unselected_batch) LinearLayout llUnselectedBatch;
    @BindView(R.id.ll_selected_batch) LinearLayout llSelectedBatch;
    @BindView(R.id.sv_selected_batches) ScrollView svSelectedBatches;
    @BindView(R.id.btnPublish) AppCompatButton btnPublish;
    @BindView(R.id.btnDelete) AppCompatButton btnDelete;
    @BindView(R.id.btnFinish) AppCompatButton btnFinish;
    @BindView(R.id.llPublish) LinearLayout llPublish;
    @BindView(R.id.llNewCoupon) LinearLayout llNewCoupon;
    @BindView(R.id.ivCourseImg) AppCompatImageView ivCourseImg;
    @BindView(R.id.rlMain) RelativeLayout rlMain;
    @BindView(R.id.llCourseTag) LinearLayout llCourseTag;
    @BindView(R.id.ivBasicInfoEdit) AppCompatImageView ivBasicInfoEdit;
    @BindView(R.id.ivContent) AppCompatImageView ivContent;
    @BindView(R.id.ivCourseDisplay) AppCompatImageView ivCourseDisplay;
    @BindView(R.id.ivPricingPromotion) AppCompatImageView ivPricingPromotion;
    @BindView(R.id.ivPublish) AppCompatImageView ivPublish;
    @BindView(R.id.cv_select_batches) CardView cvSelectBatches;
    @BindView(R.id.cvBasicInfo) CardView cvBasicInfo;
    @BindView(R.id.cvCreateContent) CardView cvCreateContent;
    @BindView(R.id.cvCourseDisplayPage) CardView cvCourseDisplayPage;
    @BindView(R.id.cvPricingPromotion) CardView cvPricingPromotion;
    @BindView(R.id.cvPrivacyPublish) CardView cvPrivacyPublish;
    @BindView(R.id.cbFree) CheckBox cbFree;

    private Context mContext;
    private String course_id, course_title, client_user_id, client_id, isAdmin, token;
    private String displayImage = "", previewVideo = "", validTill = "";
    private final ArrayList<TagArray> courseTagList = new ArrayList<>();
    private final ArrayList<TagArray> preRequisiteList = new ArrayList<>();
    private final ArrayList<TagArray> deleteList = new ArrayList<>();
    private final ArrayList<SectionArray> sectionList = new ArrayList<>();
    private final ArrayList<Result> couponList = new ArrayList<>();
    private final ArrayList<String> publishedBatches = new ArrayList<>();
    private final Map<String, CheckBox> batchBoxes = new LinkedHashMap<>();
    private AddCoursePreRequisiteAdapter tagAdapter, preRequisiteAdapter;
    private AddSectionAdapter sectionAdapter;
    private AddCouponAdapter couponAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_with_info);
        ButterKnife.bind(this);
        mContext = this;
        SharedPreferences pref = getSharedPreferences("Mydata", MODE_PRIVATE);
        client_user_id = pref.getString("client_user_id", "client_user_id");
        client_id = getClientId();
        isAdmin = pref.getString("isAdmin", "isAdmin");
        token = pref.getString("token", "token");
        course_id = getIntent().getStringExtra("course_id");
        course_title = getIntent().getStringExtra("course_title");
        tvHeading.setText(course_title);
        etName.setText(course_title);

        tagAdapter = new AddCoursePreRequisiteAdapter(this, courseTagList, tvAddMoreCourseTag, deleteList);
        tagAdapter.setClickListener(this);
        rvCourseTagList.setLayoutManager(new LinearLayoutManager(this));
        rvCourseTagList.setAdapter(tagAdapter);
        preRequisiteAdapter = new AddCoursePreRequisiteAdapter(this, preRequisiteList, tvAddMoreCoursePreRequisite, deleteList);
        preRequisiteAdapter.setClickListener(this);
        rvCoursePreRequisiteList.setLayoutManager(new LinearLayoutManager(this));
        rvCoursePreRequisiteList.setAdapter(preRequisiteAdapter);
        sectionAdapter = new AddSectionAdapter(this, sectionList, course_id, client_user_id, tvAddSection);
        sectionAdapter.setClickListener(this);
        rvSectionList.setLayoutManager(new LinearLayoutManager(this));
        rvSectionList.setAdapter(sectionAdapter);
        couponAdapter = new AddCouponAdapter(this, couponList);
        couponAdapter.setClickListener((position, couponId) -> confirmDeleteCoupon(couponId));
        rvCouponList.setLayoutManager(new LinearLayoutManager(this));
        rvCouponList.setAdapter(couponAdapter);
        cbFree.setOnCheckedChangeListener((b, free) -> {
            inputCoursePrice.setVisibility(free ? View.GONE : View.VISIBLE);
            inputDiscountedPrice.setVisibility(free ? View.GONE : View.VISIBLE);
        });
        cbSelectAll.setOnCheckedChangeListener((b, all) -> {
            if (b.isPressed()) for (CheckBox box : batchBoxes.values()) box.setChecked(all);
        });
        etDiscountType.setText(pref.getString("currency_symbol", "\u20B9") + " " + getActivity("off"));
        showStep(llBasicInfo);
        getCourseDetails();
        getCoupons();
        getBatches();
    }

    @OnClick({R.id.ivBack, R.id.ivMenu, R.id.tvDoneBatches, R.id.btnContinueBasicInfo, R.id.ivAddVideo, R.id.tvAddSection,
            R.id.btnContinueSection, R.id.btnContinueDisplayImg, R.id.tvAddCoupon, R.id.rbForever, R.id.rbLimited,
            R.id.tvValidDate, R.id.rbUnlimited, R.id.rbSpecific, R.id.tvCancel, R.id.tvAdd, R.id.btnContinueCoupon,
            R.id.tvSelectBatches, R.id.btnPublish, R.id.btnDelete, R.id.btnFinish, R.id.ivCourseImg, R.id.ivBasicInfoEdit,
            R.id.ivContent, R.id.ivCourseDisplay, R.id.ivPricingPromotion, R.id.ivPublish, R.id.cbFree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivBasicInfoEdit:
                showStep(llBasicInfo);
                break;
            case R.id.ivContent:
                showStep(llSection);
                break;
            case R.id.ivCourseDisplay:
                showStep(llDisplayImg);
                break;
            case R.id.ivPricingPromotion:
                showStep(llCoupon);
                break;
            case R.id.ivPublish:
                showStep(llPublish);
                break;
            case R.id.btnContinueBasicInfo:
                saveBasicInfo();
                break;
            case R.id.ivAddVideo:
                Intent video = new Intent(mContext, ActivityUploadVideo.class);
                video.putExtra("fromWhere", "ActivitySection");
                startActivityForResult(video, REQUEST_PREVIEW_VIDEO);
                break;
            case R.id.tvAddSection:
                sectionList.add(new SectionArray("", ""));
                sectionAdapter.notifyDataSetChanged();
                break;
            case R.id.btnContinueSection:
                if (savedSections() == 0) {
                    Utility.showToast(mContext, getActivity("add_section_first"));
                } else {
                    showStep(llDisplayImg);
                }
                break;
            case R.id.ivCourseImg:
                askDisplayImage();
                break;
            case R.id.btnContinueDisplayImg:
                saveDisplay(true);
                break;
            case R.id.tvAddCoupon:
                llNewCoupon.setVisibility(View.VISIBLE);
                tvAddCoupon.setVisibility(View.GONE);
                break;
            case R.id.rbForever:
                validTill = "";
                tvValidDate.setVisibility(View.GONE);
                break;
            case R.id.rbLimited:
                tvValidDate.setVisibility(View.VISIBLE);
                break;
            case R.id.tvValidDate:
                pickValidDate();
                break;
            case R.id.rbUnlimited:
                etNoOfCoupon.setVisibility(View.GONE);
                break;
            case R.id.rbSpecific:
                etNoOfCoupon.setVisibility(View.VISIBLE);
                break;
            case R.id.tvCancel:
                closeNewCoupon();
                break;
            case R.id.tvAdd:
                addCoupon();
                break;
            case R.id.btnContinueCoupon:
                saveFee();
                break;
            case R.id.tvSelectBatches:
                cvSelectBatches.setVisibility(cvSelectBatches.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tvDoneBatches:
                showChosenBatches();
                cvSelectBatches.setVisibility(View.GONE);
                break;
            case R.id.btnPublish:
                publish();
                break;
            case R.id.btnDelete:
                confirmDeleteCourse();
                break;
            case R.id.btnFinish:
                finish();
                break;
            default:
                break;
        }
    }

    /** Opens one step of the wizard and folds the others. */
    private void showStep(LinearLayout step) {
        for (LinearLayout l : new LinearLayout[]{llBasicInfo, llSection, llDisplayImg, llCoupon, llPublish}) {
            l.setVisibility(l == step ? View.VISIBLE : View.GONE);
        }
    }

    private int savedSections() {
        int saved = 0;
        for (SectionArray s : sectionList) if (!TextUtils.isEmpty(s.getSectionId())) saved++;
        return saved;
    }

    @Override
    public void onCourseTagItemadd(int size, ArrayList<TagArray> list, String type, ArrayList<TagArray> deleteList) {
        readTags(list == courseTagList ? rvCourseTagList : rvCoursePreRequisiteList, list);
        list.add(newTag(list == courseTagList ? "learning" : "prerequisite"));
        (list == courseTagList ? tagAdapter : preRequisiteAdapter).notifyDataSetChanged();
    }

    @Override
    public void onCourseTagNewItemadd(String type) {
        ArrayList<TagArray> list = "prerequisite".equals(type) ? preRequisiteList : courseTagList;
        list.add(newTag(list == courseTagList ? "learning" : "prerequisite"));
        (list == courseTagList ? tagAdapter : preRequisiteAdapter).notifyDataSetChanged();
    }

    private TagArray newTag(String type) {
        TagArray tag = new TagArray();
        tag.setTagName("");
        tag.setTagType(type);
        return tag;
    }

    /** What was typed in the rows of a tag list (the adapter keeps it only when a row is added). */
    private void readTags(RecyclerView rv, ArrayList<TagArray> list) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(row);
            TextView et = row.findViewById(R.id.etEnterName);
            if (position >= 0 && position < list.size() && et != null) list.get(position).setTagName(et.getText().toString().trim());
        }
    }

    @Override
    public void onItemClick(int position, String value) {
    }

    private void getCourseDetails() {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).getCourseDetails(course_id, client_id).enqueue(new Callback<CourseDetailResponse>() {
            @Override
            public void onResponse(Call<CourseDetailResponse> call, Response<CourseDetailResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() == null || response.body().getResult() == null) {
                    Utility.showToast(mContext, "No Data Found");
                    return;
                }
                com.gardanex.ingenium.yourcoaching.Model.response.coursedetail.Result course = response.body().getResult();
                etName.setText(course.getCourseTitle());
                etDescription.setText(course.getCourseDescription());
                displayImage = course.getCourseDisplayImage() == null ? "" : course.getCourseDisplayImage();
                previewVideo = course.getCoursePreviewVideo() == null ? "" : course.getCoursePreviewVideo();
                showDisplayImage();
                tvCourseVideo.setText(previewVideo);
                courseTagList.clear();
                preRequisiteList.clear();
                if (course.getTagArray() != null) {
                    for (TagArray tag : course.getTagArray()) {
                        ("prerequisite".equalsIgnoreCase(tag.getTagType()) ? preRequisiteList : courseTagList).add(tag);
                    }
                }
                if (courseTagList.isEmpty()) courseTagList.add(newTag("learning"));
                if (preRequisiteList.isEmpty()) preRequisiteList.add(newTag("prerequisite"));
                tagAdapter.notifyDataSetChanged();
                preRequisiteAdapter.notifyDataSetChanged();
                sectionList.clear();
                if (course.getSectionArray() != null) sectionList.addAll(course.getSectionArray());
                if (sectionList.isEmpty()) sectionList.add(new SectionArray("", ""));
                sectionAdapter.notifyDataSetChanged();
                boolean free = course.getCoursePrice() == null || course.getCoursePrice() == 0;
                cbFree.setChecked(free);
                if (!free) {
                    etCoursePrice.setText(String.valueOf(course.getCoursePrice()));
                    etDiscountedPrice.setText(String.valueOf(course.getDiscountPrice()));
                }
                publishedBatches.clear();
                if (course.getCurrentBatch() != null) {
                    for (Map batch : course.getCurrentBatch()) publishedBatches.add(String.valueOf(batch.get("client_batch_id")));
                }
                for (Map.Entry<String, CheckBox> box : batchBoxes.entrySet()) box.getValue().setChecked(publishedBatches.contains(box.getKey()));
                showChosenBatches();
                btnPublish.setText("Published".equalsIgnoreCase(course.getCourseStatus()) ? getActivity("update") : getActivity("publish"));
            }

            @Override
            public void onFailure(Call<CourseDetailResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void saveBasicInfo() {
        String name = etName.getText() == null ? "" : etName.getText().toString().trim();
        if (name.isEmpty()) {
            inputName.setErrorEnabled(true);
            inputName.setError("*required");
            return;
        }
        inputName.setErrorEnabled(false);
        inputName.setError(null);
        readTags(rvCourseTagList, courseTagList);
        readTags(rvCoursePreRequisiteList, preRequisiteList);
        saveDisplay(false);
    }

    /** Name, description, display image and preview video; after the basic info the tags follow. */
    private void saveDisplay(boolean fromDisplayStep) {
        if (!Utility.isNetworkConnectedSimple(mContext)) {
            Utility.showToast(mContext, getResources().getString(R.string.network_error_generic_msg));
            return;
        }
        pbLoad.setVisibility(View.VISIBLE);
        String name = etName.getText().toString().trim();
        new RetroClient().getApiService(mContext).changeCourseDisplayPicture(course_id, name, etDescription.getText().toString().trim(),
                displayImage, previewVideo).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess() == 1) {
                    course_title = name;
                    tvHeading.setText(name);
                    if (fromDisplayStep) showStep(llCoupon);
                    else saveTags();
                } else {
                    Utility.showToast(mContext, response.body() != null ? response.body().getMessage() : "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void saveTags() {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (TagArray tag : concat(courseTagList, preRequisiteList)) {
            if (TextUtils.isEmpty(tag.getTagName()) && tag.getTagId() == null) continue;
            Map<String, Object> t = new LinkedHashMap<>();
            if (tag.getTagId() != null) t.put("tag_id", tag.getTagId());
            t.put("tag_name", tag.getTagName());
            t.put("tag_type", tag.getTagType());
            tags.add(t);
        }
        List<Map<String, Object>> deleted = new ArrayList<>();
        for (TagArray tag : deleteList) {
            if (tag.getTagId() == null) continue;
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("tag_id", tag.getTagId());
            t.put("tag_type", tag.getTagType());
            deleted.add(t);
        }
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).addCourseTagsAndPreRequisites(course_id, new Gson().toJson(tags), new Gson().toJson(deleted), client_user_id)
                .enqueue(new Callback<TagsResponse>() {
                    @Override
                    public void onResponse(Call<TagsResponse> call, Response<TagsResponse> response) {
                        pbLoad.setVisibility(View.GONE);
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            deleteList.clear();
                            showStep(llSection);
                            getCourseDetails();
                        } else {
                            Utility.showToast(mContext, "Tags not saved");
                        }
                    }

                    @Override
                    public void onFailure(Call<TagsResponse> call, Throwable t) {
                        t.printStackTrace();
                        pbLoad.setVisibility(View.GONE);
                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    }
                });
    }

    private static ArrayList<TagArray> concat(ArrayList<TagArray> a, ArrayList<TagArray> b) {
        ArrayList<TagArray> all = new ArrayList<>(a);
        all.addAll(b);
        return all;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW_VIDEO && resultCode == RESULT_OK && data != null) {
            previewVideo = data.getStringExtra("video_id");
            tvCourseVideo.setText(data.getStringExtra("video_title"));
        }
    }

    /** The display image, by its link; saved with the display step. */
    private void askDisplayImage() {
        android.widget.EditText etLink = new android.widget.EditText(mContext);
        etLink.setId(R.id.etContentLink);
        etLink.setText(displayImage);
        new AlertDialog.Builder(mContext).setView(etLink)
                .setPositiveButton(getActivity("done"), (d, w) -> {
                    displayImage = etLink.getText().toString().trim();
                    showDisplayImage();
                })
                .setNegativeButton(getActivity("cancel"), null)
                .show();
    }

    private void showDisplayImage() {
        if (!TextUtils.isEmpty(displayImage)) {
            com.squareup.picasso.provider.PicassoProvider.get().load(displayImage).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(ivCourseImg);
        }
    }

    private void pickValidDate() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(mContext, (picker, y, m, d) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.set(y, m, d, 23, 59, 59);
            validTill = String.valueOf(chosen.getTimeInMillis() / 1000);
            tvValidDate.setText(Utility.getDateZone(mContext, chosen.getTimeInMillis() / 1000));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void closeNewCoupon() {
        etCode.setText("");
        etDiscountAmt.setText("");
        etNoOfCoupon.setText("");
        inputCode.setError(null);
        inputAmt.setError(null);
        llNewCoupon.setVisibility(View.GONE);
        tvAddCoupon.setVisibility(View.VISIBLE);
    }

    private void addCoupon() {
        String code = etCode.getText().toString().trim();
        String amount = etDiscountAmt.getText().toString().trim();
        String count = rbSpecific.isChecked() ? etNoOfCoupon.getText().toString().trim() : "";
        boolean error = false;
        if (code.isEmpty()) {
            inputCode.setError("*required");
            error = true;
        }
        if (amount.isEmpty()) {
            inputAmt.setError("*required");
            error = true;
        }
        if (rbLimited.isChecked() && validTill.isEmpty()) {
            Utility.showToast(mContext, getActivity("select_date"));
            error = true;
        }
        if (rbSpecific.isChecked() && count.isEmpty()) {
            etNoOfCoupon.setError("*required");
            error = true;
        }
        if (error) return;
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).addCoupon(code, amount, rbLimited.isChecked() ? validTill : "", count, client_user_id)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        pbLoad.setVisibility(View.GONE);
                        if (response.body() != null && response.body().getSuccess() == 1) {
                            applyNewCoupon(code);
                        } else {
                            Utility.showToast(mContext, response.body() != null ? response.body().getMessage() : "Coupon not added");
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        t.printStackTrace();
                        pbLoad.setVisibility(View.GONE);
                        Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                    }
                });
    }

    /** The institute's new coupon (found by its code) is applied to this course. */
    private void applyNewCoupon(String code) {
        new RetroClient().getApiService(mContext).getCouponsOfCoaching(client_id).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.body() == null) return;
                for (Result coupon : response.body().getResult()) {
                    if (code.equalsIgnoreCase(coupon.getCouponCode())) {
                        new RetroClient().getApiService(mContext).addcouponToCourse(String.valueOf(coupon.getCouponId()),
                                new Gson().toJson(List.of(course_id)), "[]").enqueue(couponChanged("Coupon added"));
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private Callback<SuccessResponse> couponChanged(String message) {
        return new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(mContext, message);
                    closeNewCoupon();
                    getCoupons();
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                t.printStackTrace();
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        };
    }

    private void confirmDeleteCoupon(String couponId) {
        new AlertDialog.Builder(mContext)
                .setMessage(getActivity("delete_coupon"))
                .setPositiveButton(getActivity("delete"), (d, w) ->
                        new RetroClient().getApiService(mContext).deleteCoupon(couponId).enqueue(couponChanged("Coupon deleted")))
                .setNegativeButton(getActivity("cancel"), null)
                .show();
    }

    private void getCoupons() {
        new RetroClient().getApiService(mContext).getCouponsOfCourse(client_id, course_id).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.body() == null) return;
                couponList.clear();
                couponList.addAll(response.body().getResult());
                couponAdapter.notifyDataSetChanged();
                tvNoCoupon.setVisibility(couponList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private void saveFee() {
        String price = cbFree.isChecked() ? "0" : etCoursePrice.getText().toString().trim();
        String discount = cbFree.isChecked() ? "0" : etDiscountedPrice.getText().toString().trim();
        if (!cbFree.isChecked() && price.isEmpty()) {
            inputCoursePrice.setError("*required");
            return;
        }
        inputCoursePrice.setError(null);
        if (discount.isEmpty()) discount = price;
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).addCourseFee(course_id, price, discount).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess() == 1) {
                    showStep(llPublish);
                } else {
                    inputDiscountedPrice.setError(response.body() != null ? response.body().getMessage() : "No Data Found");
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    /** The batches the course can be published to: an admin's institute, a teacher's own. */
    private void getBatches() {
        if ("true".equalsIgnoreCase(isAdmin)) {
            new RetroClient().getApiService(mContext).getAllBatchesOfCoaching(client_id).enqueue(new Callback<ClassSubjectResponse>() {
                @Override
                public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                    if (response.body() != null && response.body().getResult() != null) addBatches(response.body().getResult());
                }

                @Override
                public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } else {
            new RetroClient().getApiService(mContext).getBatchesOfTeacher(client_user_id, token).enqueue(new Callback<BatchList>() {
                @Override
                public void onResponse(Call<BatchList> call, Response<BatchList> response) {
                    if (response.body() != null && response.body().getResult() != null) addBatches(response.body().getResult());
                }

                @Override
                public void onFailure(Call<BatchList> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    private void addBatches(ArrayList<Map> batches) {
        llUnselectedBatch.removeAllViews();
        batchBoxes.clear();
        for (Map batch : batches) {
            String id = String.valueOf(batch.get("client_batch_id"));
            CheckBox box = new CheckBox(mContext);
            box.setText(String.valueOf(batch.get("batch_name")));
            box.setChecked(publishedBatches.contains(id));
            llUnselectedBatch.addView(box);
            batchBoxes.put(id, box);
        }
        showChosenBatches();
    }

    private ArrayList<String> chosenBatches() {
        ArrayList<String> chosen = new ArrayList<>();
        for (Map.Entry<String, CheckBox> box : batchBoxes.entrySet()) if (box.getValue().isChecked()) chosen.add(box.getKey());
        return chosen;
    }

    private void showChosenBatches() {
        llSelectedBatch.removeAllViews();
        StringBuilder names = new StringBuilder();
        for (Map.Entry<String, CheckBox> box : batchBoxes.entrySet()) {
            if (!box.getValue().isChecked()) continue;
            TextView tv = new TextView(mContext);
            tv.setText(box.getValue().getText());
            llSelectedBatch.addView(tv);
            names.append(names.length() > 0 ? ", " : "").append(box.getValue().getText());
        }
        tvSelectBatches.setText(names.length() > 0 ? names.toString() : getActivity("everyone_in_institute"));
    }

    /** Publishes to the chosen batches, or to the whole institute when none is chosen. */
    private void publish() {
        ArrayList<String> chosen = chosenBatches();
        ArrayList<String> removed = new ArrayList<>(publishedBatches);
        removed.removeAll(chosen);
        pbLoad.setVisibility(View.VISIBLE);
        new RetroClient().getApiService(mContext).assignCourseLatest(course_id, client_user_id, chosen.isEmpty(),
                new Gson().toJson(chosen), new Gson().toJson(removed)).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                pbLoad.setVisibility(View.GONE);
                if (response.body() != null && response.body().getSuccess() == 1) {
                    Utility.showToast(mContext, "Course published");
                    getCourseDetails();
                } else {
                    Utility.showToast(mContext, response.body() != null ? response.body().getMessage() : "Course not published");
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                t.printStackTrace();
                pbLoad.setVisibility(View.GONE);
                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
            }
        });
    }

    private void confirmDeleteCourse() {
        new AlertDialog.Builder(mContext)
                .setMessage(getActivity("delete_course"))
                .setPositiveButton(getActivity("delete"), (d, w) ->
                        new RetroClient().getApiService(mContext).deleteCourse(course_id).enqueue(new Callback<SuccessResponse>() {
                            @Override
                            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                                if (response.body() != null && response.body().getSuccess() == 1) {
                                    Utility.showToast(mContext, "Course deleted");
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                                t.printStackTrace();
                                Utility.showToast(mContext, getResources().getString(R.string.generic_failure_msg));
                            }
                        }))
                .setNegativeButton(getActivity("cancel"), null)
                .show();
    }
}
