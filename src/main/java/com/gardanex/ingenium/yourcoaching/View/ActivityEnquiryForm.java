/*
 * Builds and submits an admission form whose questions come from the server. onCreate reads the
 * user id and phone number from the launching intent, init wires the fixed fields and pickers, and
 * getAllForm then appends one row per fetched question to llMain, recording each widget with its
 * question id in allEds or allTvs. On submit the three fixed required fields are validated, and
 * callApi serializes every recorded widget's text into a JSON answer list sent with the name,
 * phone, parent fields and profile image URL. Picking a photo from camera or gallery compresses it
 * and uploads it to S3 using a configuration the server returns, and the resulting URL is kept in
 * profile_image_url for the next submit. A separate OTP path sends a code, reads it back in a
 * bottom sheet, and posts the fixed fields together with the chosen class and subject ids.
 */
package com.gardanex.ingenium.yourcoaching.View;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.ActivityIntroduction;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpAfterOtpResponse;
import com.gardanex.ingenium.yourcoaching.Activity.Model.SignUpResponse;
import com.gardanex.ingenium.yourcoaching.Adapter.OptionListAdapter;
import com.gardanex.ingenium.yourcoaching.Helper.BirthdateDialog;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.PinEntryEditText;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;
import com.gardanex.ingenium.yourcoaching.Model.EditTextModel;
import com.gardanex.ingenium.yourcoaching.Model.TextViewModel;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.EnglishOption;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.InquiryFormResponse;
import com.gardanex.ingenium.yourcoaching.Model.response.inquiryform.Result;
import com.gardanex.ingenium.yourcoaching.R;
import com.gardanex.ingenium.yourcoaching.Service.AppSignatureHelper;
import com.gardanex.ingenium.yourcoaching.interfaces.ItemClickListenerList;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.provider.PicassoProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for every statically bound view, routed by id in onClick,
 * and its own ItemClickListenerList, so OptionListAdapter reports option picks back through
 * onItemClick.
 */
@SuppressWarnings("ALL")
public class ActivityEnquiryForm extends BaseActivity implements View.OnClickListener, ItemClickListenerList {

    RelativeLayout rl_profile_update;
    /**
     * view_parent_contact and view_parent_name are not bound from the layout; addFieldSubjective
     * assigns them when a fetched question's English text matches, and they stay null when no such
     * question exists.
     */
    EditTextCustomClass et_first_name,et_last_name,et_mobile_number,view_parent_contact,view_parent_name,et_parent_name,et_parent_mobile_number,et_email,et_address,et_school_name;
    TextViewCustomClass tv_gender,tv_select_batches,tv_class,tv_date_of_birth;
    private BottomSheetBehavior sheetBehavior,sheetBehaviorOTP;
    private LinearLayout ll_from_camera,ll_from_gallery;
    private LinearLayout bottom_sheet,bottom_sheet_OTP;
    /**
     * Bundle.getInt yields 0 when the key is absent, so user_id is 0 if the intent carries extras
     * but no "user_id"; it is sent as a string on submit.
     */
    private int user_id;
    /**
     * Absolute path of the file most recently created by createImageFile for a camera capture.
     */
    String mCurrentPhotoPath;
    /**
     * Holds the image file to compress and upload: the camera's output file, or the gallery
     * image's resolved path set in onActivityResult.
     */
    File photoFile=null;
    String user_class;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    private Context mContext;
    BottomSheetDialog bottomSheetDialog;
    PinEntryEditText txtPinEntry;
    Button button_verify_otp,button_update_profile;
    /**
     * Set when a class is picked in showPopupForClass, as String.valueOf of the Double class id,
     * so an id of 10 arrives here as "10.0".
     */
    String class_id;
    TextView tv_contact_number,tv_resend;
    CountDownTimer countDownTimer;
    TextView tv_otp_error;
    CardView cv_select_batches;
    ScrollView sv_send_assignment;
    LinearLayout ll_selected_batches,ll_unselected_batches,ll_parent_mobile_number,ll_mobile_number,ll_parent_name,ll_select_batch;
    TextView tv_selected,tv_done_batches;
    ScrollView sv_selected_batches;
    /**
     * Prefill values handed to setTextToEditText in init; a null or empty value leaves its field
     * blank and its floating label hidden.
     */
    String address,
            contact,
            parent_contact,
            first_name,
            last_name,
            email,parent_name,
            gender,
            school_name,
            ContactNumber,
            birthday;
    ImageView iv_camera;

    /**
     * client_user_id comes from shared preferences in onCreate; autoApproval is copied from the
     * form-questions response and echoed back in the submit call.
     */
    private String client_user_id,autoApproval="";
    String client_client_id;

    CircleImageView profile_image;
    /**
     * Stays null until an S3 upload completes, at which point it holds the object's URL and is
     * passed to the submit calls.
     */
    String profile_image_url;

    TextView tv_select_batch_hint,tv_date_of_birth_hint,tv_class_hint,tv_gender_hint,tv_et_school_name_hint,
            tv_et_address_hint,tv_et_email_hint,tv_et_mobile_number_hint,tv_et_first_name_hint,tv_et_last_name_hint,tv_et_parent_mobile_number_hint,tv_et_parent_name_hint;

    /**
     * Shared by every objective question: getPopupWindow overwrites it on each open, and
     * onItemClick dismisses whatever it holds, which is the most recently opened option list.
     */
    private PopupWindow popupWindow;

    TextView tv_error_select_batch,
            tv_error_date_of_birth,
            tv_error_gender,
            tv_error_class,
            tv_error_first_name,
            tv_error_last_name,
            tv_error_mobile_number,
            tv_error_email,
            tv_error_parent_name,
            tv_error_parent_mobile_number,
            tv_error_address,
            tv_error_school_name;

    /**
     * One entry per dropdown question, pairing the widget with its crm_question_id; callApi reads
     * the widget's current text as the answer.
     */
    private List<TextViewModel> allTvs=new ArrayList<>();
    /**
     * One entry per free-text question; callApi writes these answers before the dropdown answers,
     * whatever the order the questions arrived in.
     */
    private List<EditTextModel> allEds=new ArrayList<>();


    public ActivityEnquiryForm() {
    }

    RetroClient retroClient= new RetroClient();
    ApiService apiService;

    ProgressDialog progressDialog;

    /**
     * Filled by getClassAndSubject with one map per class holding class_name, class_id and
     * subject_array; showPopupForClass lists these.
     */
    ArrayList<Map> arrayListClassSubject =new ArrayList<>();
    /**
     * The two batch lists mirror the child views of ll_unselected_batches and ll_selected_batches;
     * moving a map between lists also moves its chip between containers, so the lists and views
     * stay in step.
     */
    ArrayList<Map> unselected_batch_list =new ArrayList<>();
    ArrayList<Map> selected_batch_list =new ArrayList<>();


    String KEY,SECRET;
    private static int GALLERY_PICK=1;

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Filled from intent extras in onCreate and shown together in the read-only mobile field as
     * "+country_code-mobile".
     */
    private String mobile="",country_code="";


    /**
     * Order matters: views are bound and fieldList created before any request, and extras are read
     * before init because init writes the phone number into the mobile field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_form);
        ButterKnife.bind(this);
        mContext=this;
        // Must exist before getAllForm runs, since its callback clears and refills this list.
        fieldList=new ArrayList<>();

        Bundle data = getIntent().getExtras();
        if (data!=null) {
            user_id = data.getInt("user_id");
            mobile = data.getString("mobile");
            country_code = data.getString("country_code");
        }

        SharedPreferences sharedPref = getSharedPreferences("Mydata", MODE_PRIVATE);
        // When the preference was never stored, the literal key name is used as the fallback
        // value.
        client_user_id = sharedPref.getString("client_user_id", "client_user_id");

        // init binds llMain's siblings and sets up sheetBehavior, which dispatchTouchEvent
        // dereferences on the first touch, so it must run before any user input and before the
        // form rows arrive.
        init();
        getAllForm();
    }

    /**
     * Requests the form questions for this client and turns each into a row appended to llMain, in
     * the order the server returns them; without a network connection it only shows a toast and
     * sends nothing.
     */
    private void getAllForm() {
        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                ApiService apiService = new RetroClient().getApiService(this);
                String client_id = getClientId();
                apiService.getAdmissionFormQuestions(client_user_id,client_id).enqueue(new Callback<InquiryFormResponse>() {
                    @Override
                    public void onResponse(Call<InquiryFormResponse> call, Response<InquiryFormResponse> response) {
                        // A non-2xx status or an empty body only shows "No Data Found"; rows
                        // already on screen are left in place.
                        if (response.isSuccessful() && response.body() != null) {
                            if(response.body().getResult().size()>0){
                                // Clearing first keeps fieldList from holding the previous fetch's
                                // questions alongside the new ones.
                                if(fieldList.size()>0){
                                    fieldList.clear();
                                }
                                fieldList.addAll(response.body().getResult());
                                for (int i = 0; i < fieldList.size(); i++) {
                                    // Only a question type equal to "subjective", ignoring case,
                                    // becomes a free-text row; any other type, such as
                                    // "objective", becomes a dropdown row.
                                    if(fieldList.get(i).getQuestionType().equalsIgnoreCase("subjective"))
                                        addFieldSubjective(fieldList, i);
                                    else
                                        addObjectiveField(fieldList, i);
                                }
                            }
                            // Stored even when the question list is empty, since the submit call
                            // always sends autoApproval.
                            autoApproval=response.body().getAutoApproval();
                        } else {
                            Utility.showToast(getApplicationContext(), "No Data Found");
                        }
                    }

                    @Override
                    public void onFailure(Call<InquiryFormResponse> call, Throwable t) {
                        t.printStackTrace();
                        Utility.showToast(mContext, t.getMessage());
                    }
                });
            } catch (Exception e) {
                // Reached when building or enqueueing the request throws synchronously; the user
                // sees the generic failure message.
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }
    }

    /**
     * Inflates a dropdown row for question i, registers its text view with the question id so
     * callApi can read the chosen option, and uses the question's English text both as placeholder
     * and as floating label.
     */
    private void addObjectiveField(ArrayList<Result> fieldList, int i) {
        final View view = LayoutInflater.from(ActivityEnquiryForm.this).inflate(R.layout.layout_item_selection, llMain, false);
        // Padding is in raw pixels, so the 40-pixel gap above each row looks smaller on denser
        // screens.
        view.setPadding(0,40,0,0);
        TextViewCustomClass tv = (TextViewCustomClass) view.findViewById(R.id.tv);
        allTvs.add(new TextViewModel(tv, fieldList.get(i).getCrmQuestionId()));
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);

        tv.setHint(fieldList.get(i).getEnglishText());
        tvHint.setText(fieldList.get(i).getEnglishText());

        // The text view and its whole row open the same option list, so a tap anywhere on the row
        // works; each tap builds a fresh popup from question i's options.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow=getPopupWindow(fieldList.get(i).getEnglishOptions(),tv, tvHint);
                popupWindow.showAsDropDown(tv, 0,0);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow=getPopupWindow(fieldList.get(i).getEnglishOptions(), tv, tvHint);
                popupWindow.showAsDropDown(tv, 0,0);
            }
        });

        llMain.addView(view);
    }

    /**
     * Builds a dropdown whose content is a vertical RecyclerView of the question's options; the
     * adapter receives the target field and its label, and this activity is registered to receive
     * the chosen position in onItemClick.
     */
    private PopupWindow getPopupWindow(List<EnglishOption> onbList, TextViewCustomClass tv, TextView finalTvHint) {
        popupWindow = new PopupWindow();
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.chat_box_blue));
        LinearLayoutManager listSettingsList = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        RecyclerView rvOptionList = new RecyclerView(Objects.requireNonNull(mContext));
        rvOptionList.setLayoutManager(listSettingsList);
        OptionListAdapter leadStatusListAdapter = new OptionListAdapter(mContext, onbList, tv, finalTvHint);
        rvOptionList.setAdapter(leadStatusListAdapter);
        // Without this registration a tap on an option would never reach onItemClick, and the
        // field would stay empty.
        leadStatusListAdapter.setItemClickListener(this);
        // Width matches the field's measured width so the list lines up under it; the height is a
        // fixed 300 pixels, so long option lists scroll inside it.
        popupWindow.setWidth((tv.getMeasuredWidth()));
        popupWindow.setHeight(300);
        popupWindow.showAtLocation(tv, Gravity.NO_GRAVITY, tv.getMeasuredWidth(), 300);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(rvOptionList);
        return popupWindow;
    }

    /**
     * Questions from the most recent successful fetch; the listeners built in addObjectiveField
     * read options from it by index.
     */
    private ArrayList<Result> fieldList;

    /**
     * Inflates a free-text row for question i, registers its EditText with the question id, and
     * picks keyboard type and length limit from the question's placeholder.
     */
    private void addFieldSubjective(ArrayList<Result> fieldList, int i) {
        final View view = LayoutInflater.from(ActivityEnquiryForm.this).inflate(R.layout.layout_edit_text, llMain, false);
        view.setPadding(0,40,0,0);
        EditTextCustomClass et_teacher = (EditTextCustomClass) view.findViewById(R.id.et);
        TextView tvPrefix = (TextView) view.findViewById(R.id.tvPrefix);
        // The EditText is registered before any checks below, so every free-text question
        // contributes an answer, including those also used as parent fields.
        allEds.add(new EditTextModel(et_teacher, fieldList.get(i).getCrmQuestionId()));
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        TextView tvError = (TextView) view.findViewById(R.id.tv_error);

        // Matching is on the English question text, ignoring case; if two questions share the same
        // text, the later one wins, because it is assigned last.
        if (fieldList.get(i).getEnglishText().equalsIgnoreCase("Parent Contact")) {
            view_parent_contact = (EditTextCustomClass) view.findViewById(R.id.et);
        }

        if (fieldList.get(i).getEnglishText().equalsIgnoreCase("Parent Name")) {
            view_parent_name = (EditTextCustomClass) view.findViewById(R.id.et);
        }

        // A placeholder of "contact" gives a numeric keyboard and a LengthFilter of 10, so typing
        // an eleventh digit is rejected; any other placeholder gives plain text input with no
        // limit.
        if (fieldList.get(i).getPlaceholder().equalsIgnoreCase("contact")) {
            et_teacher.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_teacher.setMaxEms(10);
            tvPrefix.setVisibility(View.VISIBLE);
            tvPrefix.setVisibility(View.GONE);
            et_teacher.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        } else {
            et_teacher.setInputType(InputType.TYPE_CLASS_TEXT);
            tvPrefix.setVisibility(View.GONE);
        }

        et_teacher.setHint(fieldList.get(i).getEnglishText());
        tvHint.setText(fieldList.get(i).getEnglishText());


        // The inline hint starts as the question text, but after the first loss of focus it
        // becomes "Enter " plus the placeholder, for example "Enter email" for a placeholder of
        // "email".
        setEditTextHintAspects(et_teacher, "Enter " + fieldList.get(i).getPlaceholder(), tvHint);

        llMain.addView(view);
    }


    /**
     * Collapses the image-source sheet when a touch lands outside it, then passes the event on via
     * super so the touched view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if(sheetBehavior.getState()== BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottom_sheet.getGlobalVisibleRect(outRect);
                // Raw screen coordinates are tested against the sheet's visible rectangle; a touch
                // inside, such as on the camera option, leaves the sheet open.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        return super.dispatchTouchEvent( ev );
    }


    /**
     * Binds the fixed form widgets, gives them their hints and floating labels, routes their
     * clicks to onClick, and prepares the progress dialog and the existing profile image; it must
     * run after setContentView.
     */
    public void init(){

        apiService=retroClient.getApiService(this);

        TextView tv_edit_profile=(TextView) findViewById(R.id.tv_edit_profile);
        tv_edit_profile.setText("Admission Form");

        bottom_sheet = (LinearLayout ) findViewById(R.id.bottom_sheet);
        // Both sheet behaviors are read later by onClick and dispatchTouchEvent, so they are
        // created here before any input can arrive.
        sheetBehavior= BottomSheetBehavior.from(bottom_sheet);

        bottom_sheet_OTP = (LinearLayout ) findViewById(R.id.bottom_sheet_OTP);
        sheetBehaviorOTP= BottomSheetBehavior.from(bottom_sheet_OTP);

        rl_profile_update=(RelativeLayout) findViewById(R.id.rl_profile_update);
        rl_profile_update.setOnClickListener(this);


        ll_from_camera = (LinearLayout) bottom_sheet.findViewById(R.id.ll_from_camera);
        ll_from_gallery = (LinearLayout) bottom_sheet.findViewById(R.id.ll_from_gallery);
        TextView tv_from_camera=(TextView) bottom_sheet.findViewById(R.id.tv_from_camera);
        TextView tv_from_gallery=(TextView) bottom_sheet.findViewById(R.id.tv_from_gallery);
        tv_from_camera.setText(getActivity("from_camera"));
        tv_from_gallery.setText(getActivity("from_gallery"));
        ll_from_camera.setOnClickListener(this);
        ll_from_gallery.setOnClickListener(this);

        SharedPreferences sharedPref = getSharedPreferences("Mydata", MODE_PRIVATE);

        // On API 23 and above a dim drawable sits over the form; alpha 0 hides it, and the popups
        // raise it to 100 of 255, about 39 percent, then reset it to 0 on dismiss.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            rl_profile_update.setForeground(ResourcesCompat.getDrawable(getResources(),R.drawable.dimming_file, null));
            rl_profile_update.getForeground().setAlpha(0);
        }

        ll_select_batch = (LinearLayout) findViewById(R.id.ll_select_batch);

        et_first_name=(EditTextCustomClass)findViewById(R.id.et_first_name);
        et_last_name=(EditTextCustomClass)findViewById(R.id.et_last_name);
        et_mobile_number=(EditTextCustomClass)findViewById(R.id.et_mobile_number);
        et_parent_name=(EditTextCustomClass)findViewById(R.id.et_parent_name);
        et_parent_mobile_number=(EditTextCustomClass)findViewById(R.id.et_parent_mobile_number);
        et_email=(EditTextCustomClass)findViewById(R.id.et_email);
        et_address=(EditTextCustomClass)findViewById(R.id.et_address);
        et_school_name=(EditTextCustomClass)findViewById(R.id.et_school_name);

        tv_date_of_birth=(TextViewCustomClass)findViewById(R.id.tv_date_of_birth);
        tv_gender=(TextViewCustomClass)findViewById(R.id.tv_gender);
        tv_class=(TextViewCustomClass)findViewById(R.id.tv_class);
        tv_select_batches=(TextViewCustomClass)findViewById(R.id.tv_select_batches);

        tv_date_of_birth.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_class.setOnClickListener(this);
        tv_select_batches.setOnClickListener(this);

        // Inline hints and floating labels take the same strings, so the label above a field
        // repeats what its empty field showed.
        et_first_name.setHint(getActivity("first_name"));
        et_last_name.setHint(getActivity("last_name"));
        et_mobile_number.setHint(getActivity("mobile_number"));
        et_parent_name.setHint(getActivity("parent_name"));
        et_parent_mobile_number.setHint(getActivity("parent_mobile_number"));
        tv_gender.setHint(getActivity("gender"));
        tv_class.setHint(getActivity("class"));
        tv_select_batches.setHint(getActivity("select_subject"));
        et_email.setHint(getActivity("email"));
        et_address.setHint(getActivity("address"));
        et_school_name.setHint("Institute name");
        tv_date_of_birth.setHint(getActivity("date_of_birth"));

        tv_et_first_name_hint=(TextView) findViewById(R.id.tv_et_first_name_hint);
        tv_et_last_name_hint=(TextView) findViewById(R.id.tv_et_last_name_hint);
        tv_et_mobile_number_hint=(TextView) findViewById(R.id.tv_et_mobile_number_hint);
        tv_et_parent_name_hint=(TextView) findViewById(R.id.tv_et_parent_name_hint);
        tv_et_parent_mobile_number_hint=(TextView) findViewById(R.id.tv_et_parent_mobile_number_hint);
        tv_gender_hint=(TextView) findViewById(R.id.tv_gender_hint);
        tv_class_hint=(TextView) findViewById(R.id.tv_class_hint);
        tv_select_batch_hint=(TextView) findViewById(R.id.tv_select_batch_hint);
        tv_et_email_hint=(TextView) findViewById(R.id.tv_et_email_hint);
        tv_et_address_hint=(TextView) findViewById(R.id.tv_et_address_hint);
        tv_et_school_name_hint=(TextView) findViewById(R.id.tv_et_school_name_hint);
        tv_date_of_birth_hint=(TextView) findViewById(R.id.tv_date_of_birth_hint);

        tv_et_first_name_hint.setText(getActivity("first_name"));
        tv_et_last_name_hint.setText(getActivity("last_name"));
        tv_et_mobile_number_hint.setText(getActivity("mobile_number"));
        tv_et_parent_name_hint.setText(getActivity("parent_name"));
        tv_et_parent_mobile_number_hint.setText(getActivity("parent_mobile_number"));
        tv_gender_hint.setText(getActivity("gender"));
        tv_class_hint.setText(getActivity("class"));
        tv_select_batch_hint.setText(getActivity("subject"));
        tv_et_email_hint.setText(getActivity("email"));
        tv_et_address_hint.setText(getActivity("address"));
        tv_et_school_name_hint.setText("Institute name");
        tv_date_of_birth_hint.setText(getActivity("date_of_birth"));

        // Each call sets the text and reveals the floating label only for a non-empty value; a
        // null value does nothing.
        setTextToEditText(first_name,et_first_name,tv_et_first_name_hint);
        setTextToEditText(last_name,et_last_name,tv_et_last_name_hint);
        setTextToEditText(contact,et_mobile_number,tv_et_mobile_number_hint);
        setTextToEditText(parent_name,et_parent_name,tv_et_parent_name_hint);
        setTextToEditText(parent_contact,et_parent_mobile_number,tv_et_parent_mobile_number_hint);
        setTextToEditText(email,et_email,tv_et_email_hint);
        setTextToEditText(address,et_address,tv_et_address_hint);
        setTextToEditText(school_name,et_school_name,tv_et_school_name_hint);

        // TYPE_NULL stops the soft keyboard from editing the mobile field, so it keeps the number
        // passed in by the intent.
        et_mobile_number.setInputType(InputType.TYPE_NULL);

        // With country code "91" and mobile "9876543210" the field reads "+91-9876543210", 14
        // characters, which passes the 10-character minimum applied on submit.
        et_mobile_number.setText("+"+country_code+"-"+mobile);

        // birthday is in seconds since the epoch; getDate scales it to milliseconds and formats it
        // as dd-MM-yyyy.
        if(!TextUtils.isEmpty(birthday)) {
            setTextToTextView(getDate(Long.parseLong(birthday)), tv_date_of_birth, tv_date_of_birth_hint);
        }
        else{
            // An empty string leaves the field and its label untouched, so this branch changes
            // nothing on screen.
            setTextToTextView("", tv_date_of_birth, tv_date_of_birth_hint);
        }
        setTextToTextView(gender, tv_gender, tv_gender_hint);
        setTextToTextView(user_class, tv_class, tv_class_hint);
        setTextToTextView("", tv_select_batches, tv_select_batch_hint);

        tv_error_first_name=(TextView)findViewById(R.id.tv_error_first_name);
        tv_error_last_name=(TextView)findViewById(R.id.tv_error_last_name);
        tv_error_mobile_number=(TextView)findViewById(R.id.tv_error_mobile_number);
        tv_error_parent_name=(TextView)findViewById(R.id.tv_error_parent_name);
        tv_error_parent_mobile_number=(TextView)findViewById(R.id.tv_error_parent_mobile_number);
        tv_error_gender=(TextView)findViewById(R.id.tv_error_gender);
        tv_error_class=(TextView)findViewById(R.id.tv_error_class);
        tv_error_select_batch=(TextView)findViewById(R.id.tv_error_select_batch);
        tv_error_email=(TextView)findViewById(R.id.tv_error_email);
        tv_error_address=(TextView)findViewById(R.id.tv_error_address);
        tv_error_school_name=(TextView)findViewById(R.id.tv_error_school_name);
        tv_error_date_of_birth=(TextView)findViewById(R.id.tv_error_date_of_birth);

        iv_camera=(ImageView)findViewById(R.id.iv_camera);

        iv_camera.setOnClickListener(this);

        // These calls install the floating-label focus behaviour; each replaces any earlier focus
        // listener on the field.
        setEditTextHintAspects(et_first_name,getActivity("first_name"),tv_et_first_name_hint);
        setEditTextHintAspects(et_last_name,getActivity("last_name"),tv_et_last_name_hint);
        setEditTextHintAspects(et_mobile_number,getActivity("mobile_number"),tv_et_mobile_number_hint);
        setEditTextHintAspects(et_parent_name,getActivity("parent_name"),tv_et_parent_name_hint);
        setEditTextHintAspects(et_parent_mobile_number,getActivity("parent_mobile_number"),tv_et_parent_mobile_number_hint);
        setEditTextHintAspects(et_email,getActivity("email"),tv_et_email_hint);
        setEditTextHintAspects(et_address,getActivity("address"),tv_et_address_hint);
        setEditTextHintAspects(et_school_name,getActivity("school_name"),tv_et_school_name_hint);


        button_update_profile=(Button)findViewById(R.id.button_update_profile);
        button_update_profile.setText("Submit");
        button_update_profile.setOnClickListener(this);

        profile_image=(CircleImageView)findViewById(R.id.profile_image);
        profile_image.setOnClickListener(this);

        // Not cancelable, so the back key cannot dismiss it while a request or upload is running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // A non-empty URL is loaded with the male placeholder shown meanwhile and on error; any
        // exception from loading is printed and ignored.
        try {
            if (profile_image_url!=null && !profile_image_url.equalsIgnoreCase( ""))
                PicassoProvider.get().load(profile_image_url)
                        .placeholder(R.drawable.profile_male)
                        .error(R.drawable.profile_male)
                        .into(profile_image);
        }catch (Exception e){e.printStackTrace();}

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /* select batch */
        cv_select_batches=(CardView)findViewById(R.id.cv_select_batches);
        // The batch picker card and this scroll view are swapped by visibility in onClick, so only
        // one of them is shown at a time.
        sv_send_assignment=(ScrollView)findViewById(R.id.sv_send_assignment);

        ll_unselected_batches=(LinearLayout)findViewById(R.id.ll_unselected_batches);
        ll_selected_batches=(LinearLayout)findViewById(R.id.ll_selected_batches);
        tv_selected=(TextView)findViewById(R.id.tv_selected);

        TextView tv_unselected=(TextView) findViewById(R.id.tv_unselected);
        tv_unselected.setText(getActivity("subject"));

        sv_selected_batches=(ScrollView)findViewById(R.id.sv_selected_batches);

        tv_done_batches=(TextView)findViewById(R.id.tv_done_batches);
        tv_done_batches.setText(getActivity("next"));
        tv_done_batches.setOnClickListener(this);
    }

    /**
     * Fills a fixed EditText and shows its label only when the value is non-empty; it never clears
     * a field or hides a label.
     */
    public void setTextToEditText(String str_value, EditTextCustomClass editText, TextView tv_hint){
        if (!TextUtils.isEmpty(str_value)) {
            editText.setText(str_value);
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule for text views; picks from the gender, class and option popups all pass through
     * here, so a blank pick leaves the previous value.
     */
    public void setTextToTextView(String str_value, TextViewCustomClass editText, TextView tv_hint){
        if (!TextUtils.isEmpty(str_value)) {
            editText.setText(str_value);
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drives the floating label of an EditText: on focus it shows the label and clears the inline
     * hint, on blur it restores the hint and hides the label only if the field is still empty.
     */
    @Override
    public void setEditTextHintAspects(final EditTextCustomClass editText, final String hint_string, final TextView textView_hint_){
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Label colour follows the field's error flag first, so a field marked invalid
                // stays red whether focused or not.
                if (hasFocus ) {
                    if (editText.isHaveError()){
                        editText.refreshDrawableState();
                        textView_hint_.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        textView_hint_.setTextColor(getAccentColor());
                    }

                    textView_hint_.setVisibility(View.VISIBLE);
                    // Clearing the hint avoids showing the same text twice, once as label and once
                    // inside the field.
                    editText.setHint("");
                }
                else {
                    if (editText.isHaveError()){
                        editText.refreshDrawableState();
                        textView_hint_.setTextColor(getResources().getColor(R.color.red));
                    }
                    else {
                        textView_hint_.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
                    }
                    // INVISIBLE rather than GONE keeps the label's space, so the form does not
                    // shift when the label hides.
                    if(TextUtils.isEmpty(editText.getText())){
                        textView_hint_.setVisibility(View.INVISIBLE);
                    }


                    editText.setHint(hint_string);
                }
            }
        });
    }

    /**
     * Returns true when the field is invalid, marking it red and showing the error text; returns
     * false and clears the error state otherwise, restoring the label colour for the current
     * focus.
     */
    public boolean checkErrorEditText(final String input_string, final EditTextCustomClass editText, final TextView textView_hint_, final TextView textview_error, Boolean isContact){
        // Reset to the required message first, so a previous "must be 10 digits" message is not
        // left behind when the field is now simply empty.
        textview_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(input_string)) {
            editText.setHaveError(true);
            textView_hint_.setTextColor(getResources().getColor(R.color.red));
            textview_error.setVisibility(View.VISIBLE);
            editText.refreshDrawableState();
            return true;
        }
        else{
            if (isContact){
                // The length is taken from the field's full text rather than input_string, so
                // "+91-98765" (9 characters) fails with the 10-digit message while
                // "+91-9876543210" passes.
                if(editText.getText().toString().length()<10){
                    editText.setHaveError(true);
                    textView_hint_.setTextColor(getResources().getColor(R.color.red));
                    textview_error.setText(getActivity("must_be_10_digit"));
                    textview_error.setVisibility(View.VISIBLE);
                    editText.refreshDrawableState();
                    return true;
                }
            }
            // Only reached when the value is present and, for contacts, at least 10 characters
            // long.
            editText.setHaveError(false);
            if (editText.hasFocus())
                textView_hint_.setTextColor(getAccentColor());
            else
                textView_hint_.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            textview_error.setVisibility(View.GONE);
            editText.refreshDrawableState();
            return false;
        }
    }

    /**
     * Same validation for text views, with only the empty check and no length rule.
     */
    public boolean checkErrorTextView(final String input_string, final TextViewCustomClass textView, final TextView textView_hint_, final TextView textview_error){
        textview_error.setText(getActivity("error_required"));
        if (TextUtils.isEmpty(input_string)) {
            textView.setHaveError(true);
            textView_hint_.setTextColor(getResources().getColor(R.color.red));
            textview_error.setVisibility(View.VISIBLE);
            textView.refreshDrawableState();
            return true;
        }
        else{
            textView.setHaveError(false);
            if (textView.hasFocus())
                textView_hint_.setTextColor(getAccentColor());
            else
                textView_hint_.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
            textview_error.setVisibility(View.GONE);
            textView.refreshDrawableState();
            return false;
        }
    }

    /**
     * Loads every class with its subjects into arrayListClassSubject; on failure the list keeps
     * its previous contents, initially empty, so the class popup would show no rows.
     */
    public void getClassAndSubject(){
        apiService.getAllClassesWithSubjects().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // Replaces the list wholesale rather than appending, so repeated loads do not
                // duplicate classes.
                arrayListClassSubject=response.body().getResult();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Adds a chip for a subject map to the unselected container; tapping it moves the map to the
     * selected list and rebuilds its chip there.
     */
    public void addUnselectedBatches(final Map batch){

        final View view = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_unselected_batches, false);

        TextView tv_batch_name=(TextView)view.findViewById(R.id.tv_batch_name);

        tv_batch_name.setText((String) batch.get("subject_name"));

        ll_unselected_batches.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // List update, view removal and chip creation happen together so the list contents
                // always match the chips on screen.
                selected_batch_list.add(batch);
                unselected_batch_list.remove(batch);
                ll_unselected_batches.removeView(view);
                addSelectedBatches(batch);
            }
        });

        // Keeps the selected-count label current after each chip move.
        changeChapterCount();
    }

    /**
     * Adds a tinted chip to the selected container; tapping it moves the subject back to the
     * unselected side.
     */
    public void addSelectedBatches(final Map batch){

        final View view = LayoutInflater.from(this).inflate(R.layout.object_select_batch, ll_selected_batches, false);

        TextView tv_batch_name=(TextView)view.findViewById(R.id.tv_batch_name);

        tv_batch_name.setText((String) batch.get("subject_name"));

        // setTint needs API 21; older versions fall back to a flat background colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tv_batch_name.getBackground().setTint(getVariantThreeColor());
        }
        // tinting is not available before Lollipop
        else {
            tv_batch_name.setBackgroundColor(getVariantThreeColor());
        }

        ll_selected_batches.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unselected_batch_list.add(batch);
                selected_batch_list.remove(batch);
                ll_selected_batches.removeView(view);
                addUnselectedBatches(batch);
            }
        });

        // The scroll is posted because the new chip has not been laid out yet; scrolling
        // immediately would stop short of it.
        sv_selected_batches.post(new Runnable() {
            public void run() {
                sv_selected_batches.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        changeChapterCount();
    }

    /**
     * Writes the count of selected subjects followed by the "selected" string, e.g. 3 selected
     * gives "3" plus that suffix.
     */
    public void changeChapterCount(){
        tv_selected.setText(selected_batch_list.size()+getActivity("selected"));
        int totalBatches=selected_batch_list.size() ;
    }



    /**
     * Converts a timestamp in seconds to dd-MM-yyyy in the timezone stored in preferences.
     */
    private String getDate(long timeStamp){

        SharedPreferences sharedPref = getSharedPreferences("Mydata", MODE_PRIVATE);
        // Defaults to GMT+05:30 when no timezone is stored; a timestamp of 0 then formats as
        // "01-01-1970", since that instant is 05:30 on that day there.
        String timezone=sharedPref.getString("timezone","GMT+05:30");

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
        // The stored value is in seconds while Calendar expects milliseconds, hence the factor of
        // 1000.
        cal.setTimeInMillis(timeStamp*1000);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return dateFormat.format(cal.getTime());
    }

    /**
     * Converts a dd-MM-yyyy date shown in the form back to seconds since the epoch, taking
     * midnight in the device's default timezone.
     */
    public String getBirthdateTimestamp(String Birthdate){

        // Appending " 00:00" lets the date-plus-time pattern parse a date-only string, fixing the
        // time at midnight.
        Birthdate=Birthdate+" 00:00";
        // No timezone is set on this formatter, so the result depends on the device's default
        // zone; on a UTC device "01-01-1970" yields "0".
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy hh:mm");
        Date d = null;
        try {
            d = f.parse(Birthdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Wrapping the value in Timestamp and reading it back leaves the milliseconds unchanged;
        // the division below truncates to whole seconds.
        long milliseconds = d.getTime();

        Timestamp timestamp=new Timestamp(milliseconds);
        milliseconds = timestamp.getTime();
        String timestamp_converted=String.valueOf(milliseconds/1000);

        return timestamp_converted;
    }

    /**
     * Routes clicks from every view registered with this listener, including views inside the OTP
     * sheet, which are registered only once showOTPScreen has run.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.rl_profile_update:
                break;
            case R.id.ll_from_camera:
                captureImage();
                break;
            case R.id.ll_from_gallery:
                attachImage();
                break;

            // The camera icon and the profile picture both hide the keyboard and toggle the
            // image-source sheet between expanded and collapsed.
            case R.id.iv_camera:
            case R.id.profile_image:
                Utility.hideKeyboard(this);
                if(sheetBehavior.getState()!= BottomSheetBehavior.STATE_EXPANDED)
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                else
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            case R.id.tv_class:
                showPopupForClass(tv_class);
                break;

            case R.id.tv_gender:
                showPopup(tv_gender);
                break;

            // The date dialog receives the date-of-birth row view rather than this activity.
            case R.id.tv_date_of_birth:
                View view=findViewById(R.id.rl_date_of_birth);
                BirthdateDialog newFragment = new BirthdateDialog(view);
                newFragment.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                break;

            case R.id.tv_resend:
                resendOTP();
                break;

            // Shows the subject picker in place of the main form; tv_done_batches swaps them back.
            case R.id.tv_select_batches:
                cv_select_batches.setVisibility(View.VISIBLE);
                sv_send_assignment.setVisibility(View.GONE);
                break;

            // Summarises the selection in the field: none clears it and hides the label, one shows
            // its name, two show "A, B", and five show "A, B +3".
            case R.id.tv_done_batches:
                cv_select_batches.setVisibility(View.GONE);
                sv_send_assignment.setVisibility(View.VISIBLE);
                tv_select_batch_hint.setVisibility(View.VISIBLE);
                int totalBatches=selected_batch_list.size() ;
                if (totalBatches==0){
                    tv_select_batch_hint.setVisibility(View.INVISIBLE);
                    tv_select_batches.setText("");
                }
                else if (totalBatches==1) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name"));
                }
                else if (totalBatches==2) {
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name")+", "+ (String) selected_batch_list.get(1).get("subject_name"));
                }
                else{
                    tv_select_batches.setText((String) selected_batch_list.get(0).get("subject_name")+", "
                            +(String) selected_batch_list.get(1).get("subject_name")+" +"+(totalBatches-2));
                }
                break;

            // first_name, last_name and mobile declared here are locals that shadow the fields of
            // the same names; the OTP case below reuses these locals, because all cases of a
            // switch share one scope.
            case R.id.button_update_profile:
                String first_name = et_first_name.getText().toString().trim();
                String last_name = et_last_name.getText().toString().trim();
                String mobile = et_mobile_number.getText().toString().trim();

                // every field is checked so all errors are shown at once
                boolean isEmpty = false;
                if (checkErrorEditText(first_name, et_first_name, tv_et_first_name_hint, tv_error_first_name, false))
                    isEmpty = true;

                if (checkErrorEditText(last_name, et_last_name, tv_et_last_name_hint, tv_error_last_name, false))
                    isEmpty = true;

                if (checkErrorEditText(mobile, et_mobile_number, tv_et_mobile_number_hint, tv_error_mobile_number, true))
                    isEmpty = true;

                // Parent name and contact come from the dynamic questions matched in
                // addFieldSubjective and fall back to empty strings when no such question was
                // fetched.
                if (!isEmpty) {
                    String parent_name = view_parent_name != null ? view_parent_name.getText().toString() : "";
                    String parent_contact = view_parent_contact != null ? view_parent_contact.getText().toString() : "";
                    callApi(first_name, last_name, mobile, parent_name, parent_contact);
                }
                break;

            // Requires exactly four characters in the pin field before anything is sent; otherwise
            // only the error text is shown.
            case R.id.button_verify_otp:
                tv_otp_error.setVisibility(View.INVISIBLE);
                String OTP=txtPinEntry.getText().toString();
                if (txtPinEntry.length()!=4){
                    tv_otp_error.setVisibility(View.VISIBLE);
                    tv_otp_error.setText(getActivity("error_enter_otp"));
                }
                else{
                    progressDialog.setMessage(getActivity("verifying_otp"));
                    progressDialog.show();
                    // Assigns the locals declared in the submit case instead of redeclaring them,
                    // which Java would reject within one switch scope.
                    first_name = et_first_name.getText().toString().trim();
                    last_name = et_last_name.getText().toString().trim();
                    mobile = et_mobile_number.getText().toString().trim();
                    String parent_name = et_parent_name.getText().toString().trim();
                    String parent_contact = et_parent_mobile_number.getText().toString().trim();
                    String gender = tv_gender.getText().toString().trim();
                    String email = et_email.getText().toString().trim();
                    String address = et_address.getText().toString().trim();
                    String school_name = et_school_name.getText().toString().trim();

                    // An empty date of birth is sent as an empty string instead of being
                    // converted.
                    String date_of_birth = tv_date_of_birth.getText().toString().trim();
                    String timestamp="";
                    if (!TextUtils.isEmpty(date_of_birth))
                        timestamp=getBirthdateTimestamp(date_of_birth);
                    verifyOTPAndSubmitForm(OTP,first_name,last_name,mobile,parent_name,parent_contact,gender,school_name,email,address,timestamp);
                }
                break;

        }
    }

    /**
     * Collects one answer map per dynamic question, with free-text answers first and dropdown
     * answers after, serializes them to JSON and posts them with the fixed fields.
     */
    private void callApi(String first_name, String last_name, String mobile, String parent_name, String parent_contact) {
        ArrayList<Map<String, Object>> answerList=new ArrayList<>();
        // Each entry becomes {"crm_question_id": id, "response": text}; an untouched dropdown
        // contributes an empty response rather than being left out.
        for (int i=0;i<allEds.size();i++){
            Map<String, Object> ansMap = new HashMap<>();
            ansMap.put("crm_question_id", allEds.get(i).getCrmQuestionId());
            ansMap.put("response", allEds.get(i).getEt_custom_type_name().getText().toString());
            answerList.add(ansMap);
        }
        for (int i=0;i<allTvs.size();i++){
            Map<String, Object> ansMap = new HashMap<>();
            ansMap.put("crm_question_id", allTvs.get(i).getCrmQuestionId());
            ansMap.put("response", allTvs.get(i).getTv().getText().toString());
            answerList.add(ansMap);
        }

        Gson gson = new Gson();
        // Gson turns the list into a JSON array string, which is sent as a single form value.
        String answer_obj=gson.toJson(answerList);

        if (Utility.isNetworkConnectedSimple(mContext)) {
            try {
                ApiService apiService = new RetroClient().getApiService(this);
                String client_id = getClientId();
                Log.d("loglogloginquiry",client_user_id);
                // profile_image_url is null when no photo has been uploaded in this session.
                apiService.submitAdmissionFormLatest(String.valueOf(user_id),client_id,mobile,answer_obj,
                        first_name,last_name,profile_image_url,parent_name,parent_contact,autoApproval,client_user_id)
                        .enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // Only a successful status shows the thank-you dialog; any other
                                // status leaves the screen unchanged with no message.
                                if (response.isSuccessful()) {
                                    openDialog("Thank you for filling the admission form. The institute will contact you soon.");
                                    ActivityIntroduction.getInstance().changeFillAdmissionView();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                t.printStackTrace();
                                Utility.showToast(mContext, t.getMessage());


                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                Utility.showToast(mContext, mContext.getResources().getString(R.string.generic_failure_msg));
            }
        } else {
            Utility.showToast(mContext, mContext.getResources().getString(R.string.network_error_generic_msg));

        }
    }

    /**
     * Shows a custom-themed message dialog; dismissing it in any way ends this activity.
     */
    private void openDialog(String heading) {
        try {

            Dialog dialog = new Dialog(mContext, R.style.DialogCustomTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.layout_msg);
            AppCompatTextView tvHeading = dialog.findViewById(R.id.tvHeading);
            tvHeading.setText(heading);

            AppCompatButton btnOk = dialog.findViewById(R.id.btnOk);
            // OK finishes the activity, and the dismiss listener set below calls finish again,
            // which has no further effect on an already finishing activity.
            btnOk.setOnClickListener(v -> {
                ActivityEnquiryForm.this.finish();
                dialog.dismiss();
            });
            dialog.show();

            // Since this listener finishes the activity, closing the dialog with the back key also
            // leaves the form.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog12) {
                    finish();
                    dialog.dismiss();
                }
            });
            // Outside taps cannot close it, so the user must press OK or back.
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Requests an OTP for the given number and opens the code entry sheet when the server reports
     * "sending successful"; any other status is shown in a dialog.
     */
    public void sendOTP(String Contact, String message){

        progressDialog.setMessage(message);
        progressDialog.show();
        final String Contact_Ph=Contact;
        AppSignatureHelper helper = new AppSignatureHelper(this);

        // The first signature hash from AppSignatureHelper is sent with the request along with the
        // number, country code, email and client id.
        String hashCode = helper.getAppSignatures().get(0);
        String client_id=getClientId();
        apiService.enterNumberAndSendOTPForCRM(Contact,country_code,email,client_id,hashCode).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                String Message=(String)response.body().getResult().get("status");
                // The status text is compared ignoring case; any other text, such as "Already
                // exists", goes to showDialog.
                if (Message.equalsIgnoreCase("sending successful")){
                    showOTPScreen(Contact_Ph);
                }
                else{
                    showDialog(Message,Contact_Ph);
                }
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a fresh OTP bottom sheet on each call, starts SMS retrieval, and restarts the
     * 30-second resend countdown.
     */
    public void showOTPScreen(String Contact){

        final View otp_view = getLayoutInflater().inflate(R.layout.bottom_sheet_otp_verification,null);
        bottomSheetDialog=new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(otp_view);
        bottomSheetDialog.show();
        // Starts listening for the incoming SMS before the sheet's widgets are wired up.
        lookForOTP();

        ContactNumber=Contact;
        tv_otp_error=(TextView) otp_view.findViewById(R.id.tv_otp_error);
        txtPinEntry = (PinEntryEditText) otp_view.findViewById(R.id.txt_pin_entry);
        txtPinEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Entering the fourth digit, by hand or via receiver, hides the keyboard so the
                // verify button is not covered.
                if (charSequence.length() == 4) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(otp_view.getWindowToken(), 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        TextView tv_enter_confirmation_code=(TextView)otp_view.findViewById(R.id.tv_enter_confirmation_code);
        tv_enter_confirmation_code.setText(getActivity("enter_confirmation_code"));

        TextView tv_confirmation_code_info=(TextView)otp_view.findViewById(R.id.tv_confirmation_code_info);
        tv_confirmation_code_info.setText(getActivity("info_confirmation_code"));

        tv_resend=(TextView)otp_view.findViewById(R.id.tv_resend);

        // Cancelling the earlier timer stops two countdowns from writing to tv_resend at once
        // after a resend.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
        countDownTimer=new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 12,400 ms left shows as 12 after the
                // countdown prefix.
                tv_resend.setText(getActivity("resend_otp_in") + millisUntilFinished / 1000);
            }

            // When the countdown ends, the text becomes the exact "resend" string that resendOTP
            // compares against, enabling resends.
            public void onFinish() {
                tv_resend.setTextColor(getAccentColor());
                tv_resend.setAlpha(1f);
                tv_resend.setText(getActivity("resend"));
            }
        }.start();

        tv_resend.setOnClickListener(this);

        tv_contact_number=(TextView)otp_view.findViewById(R.id.tv_contact_number);
        // The displayed number always carries a +91 prefix, regardless of country_code.
        tv_contact_number.setText("+91-"+ContactNumber);

        button_verify_otp=(Button)otp_view.findViewById(R.id.button_verify_otp);
        button_verify_otp.setOnClickListener(this);
        button_verify_otp.setText(getActivity("verify"));
    }

    /**
     * Starts the Play services SMS Retriever; both the success and failure listeners are empty, so
     * neither outcome changes the screen.
     */
    public void lookForOTP(){
        SmsRetrieverClient client = SmsRetriever.getClient(getApplicationContext());
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
            }
        });
    }

    /**
     * Registered on resume and unregistered on pause, so the receiver is active only while this
     * activity is in the foreground.
     */
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,  new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * Handles local broadcasts with action "otp" by copying the extra of the same name into the
     * pin field.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")){
                final String message = intent.getStringExtra("otp");
                // Setting four characters here also fires the pin field's TextWatcher, which hides
                // the keyboard.
                txtPinEntry.setText(message);
            }
        }
    };

    /**
     * Resends only once the countdown has finished; during the countdown tv_resend shows a
     * different text and the tap is ignored.
     */
    public void resendOTP(){
        tv_otp_error.setVisibility(View.INVISIBLE);
        // The comparison is on the displayed text, so the resend state is tied to the exact string
        // written in onFinish.
        if (tv_resend.getText().equals(getActivity("resend"))) {
            String Contact = et_mobile_number.getText().toString().trim();
            bottomSheetDialog.dismiss();
            sendOTP(Contact,getActivity("resending_otp"));
        }
    }

    /**
     * Shows a server status in a simple OK dialog, with a fixed explanation for "Already exists".
     */
    public void showDialog(String Message, String Contact){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        TextView textView=new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        // Matches ignoring case; any other status is shown exactly as the server sent it.
        if (Message.equalsIgnoreCase("Already exists"))
            textView.setText("You have alreday filled the form with number +91-"+Contact+". Please use different number to fill another form.");
        else
            textView.setText(Message);
        textView.setTextSize(17f);
        textView.setPadding(60,40,60,0);
        textView.setLayoutParams(params);
        layout.addView(textView);
        builder.setView(layout);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }




    /**
     * Posts the fixed form fields, chosen class and subject ids with the entered OTP, and reports
     * wrong or expired codes in the sheet's error text.
     */
    public void verifyOTPAndSubmitForm(String OTP,final String FirstName,final String LastName,final String Contact,final String ParentName,final String ParentContact,final String gender,final String SchoolName,final String MailId,final String Address,final String Birthdate){
        progressDialog.setMessage("Submitting...");
        progressDialog.show();

        String client_id=getClientId();
        // Each subject_id arrives as a Double, so 12 becomes "12.0"; List.toString then yields
        // "[12.0, 15.0]" as the single batch_list value.
        final ArrayList<Object> batch_list = new ArrayList<Object>();
        for (int i=0;i<selected_batch_list.size();i++){
            batch_list.add(String.valueOf((Double) selected_batch_list.get(i).get("subject_id")));
        }
        apiService.addUserInCRM(FirstName,LastName,Contact,ParentName,ParentContact,gender,SchoolName,class_id,batch_list.toString(),MailId,Address,Birthdate,profile_image_url,client_id,OTP).enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                // Statuses are checked only when success is 1; "Otp Right" closes the form and
                // toasts, the other two set their error text.
                if(response.body().getSuccess() == 1){
                    String message=(String)response.body().getResult().get("status");
                    if(message.equalsIgnoreCase("Otp Wrong")){
                        tv_otp_error.setText(getActivity("error_wrong_otp"));
                    }
                    else if(message.equalsIgnoreCase("otp expired")){
                        tv_otp_error.setText(getActivity("error_otp_expired"));
                    }
                    else if(message.equalsIgnoreCase("Otp Right")){

                        finish();
                        Toast.makeText(getApplicationContext(),"Form Submitted",Toast.LENGTH_SHORT).show();
                    }
                    // After any status with success 1 the error view is shown and the progress
                    // dialog dismissed.
                    tv_otp_error.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reuses the session-choice layout as a gender picker: two rows are relabelled "Male" and
     * "Female" and the other two are hidden.
     */
    public void showPopup(final TextView tv_session){

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);
        // This popupWindow is a local that shadows the field, so onItemClick never dismisses it;
        // the row listeners below do.
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        Utility.hideKeyboard(this);

        // Dims the form behind the popup on API 23 and above; the dismiss listener resets the
        // alpha to 0.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        TextView tv_custom=(TextView)popupView.findViewById(R.id.tv_custom);
        final TextView tv_session_one_year=(TextView)popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months=(TextView)popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months=(TextView)popupView.findViewById(R.id.tv_session_three_months);

        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.VISIBLE);
        tv_session_six_months.setVisibility(View.VISIBLE);
        tv_session_three_months.setVisibility(View.GONE);

        tv_session_one_year.setText("Male");

        // Converts dp to pixels with rounding: at density 2.0, 16 dp is 32 pixels and 150 dp is
        // 300 pixels.
        float px = 1* (getResources().getDisplayMetrics().density);
        int dp_one = (int) (px * 16 + 0.5f);
        int dp_right = (int) (px * 150 + 0.5f);

        // The large right padding widens the row so the popup is easier to tap.
        tv_session_one_year.setPadding(dp_one, dp_one, dp_right, dp_one);

        tv_session_six_months.setText("Female");

        tv_session_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setTextToTextView(tv_session_one_year.getText().toString(), tv_gender,tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        tv_session_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextToTextView(tv_session_six_months.getText().toString(), tv_gender,tv_gender_hint);
                popupWindow.dismiss();
            }
        });

        // The popup is positioned twice; showAsDropDown anchors it to the tapped field.
        popupWindow.showAtLocation(tv_session, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(tv_session);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0);
                }
            }
        });
    }

    /**
     * Lists every loaded class as "Class " plus its class_name; picking one records class_id,
     * resets both subject lists and chips, and refills the unselected side with that class's
     * subjects.
     */
    public void showPopupForClass(final TextView tv_session){

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.object_batch_session, null);

        float px = 1* (getResources().getDisplayMetrics().density);


        LinearLayout ll=(LinearLayout)popupView.findViewById(R.id.ll);
        // The typeface is loaded from assets once and shared by every class row.
        Typeface vikramFont= Typeface.createFromAsset(getAssets(),"font/montserrat_regular.ttf");

        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        for (int i=0;i<arrayListClassSubject.size();i++) {
            final TextView textView = new TextView(this);
            // A class_name of "10" shows as "Class 10", and that full text is what lands in
            // tv_class.
            textView.setText("Class " + (String) arrayListClassSubject.get(i).get("class_name"));
            int dp_one = (int) (px * 16 + 0.5f);
            int dp_right = (int) (px * 150 + 0.5f);
            textView.setPadding(dp_one, dp_one, dp_right, dp_one);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTypeface(vikramFont);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTextToTextView(textView.getText().toString(), tv_class, tv_class_hint);
                    // subject_array is cast unchecked to a list of maps; each map needs a
                    // subject_name for its chip.
                    ArrayList<Map> subject_list = (ArrayList<Map>) arrayListClassSubject.get(finalI).get("subject_array");
                    class_id=String.valueOf((Double)arrayListClassSubject.get(finalI).get("class_id"));
                    ll_select_batch.setVisibility(View.VISIBLE);
                    // Clearing both lists and containers before refilling stops subjects from a
                    // previously chosen class from staying selectable or selected.
                    selected_batch_list.clear();
                    unselected_batch_list.clear();
                    ll_selected_batches.removeAllViews();
                    ll_unselected_batches.removeAllViews();

                    tv_select_batches.setText("");
                    for (int i=0;i<subject_list.size();i++){
                        unselected_batch_list.add(subject_list.get(i));
                        addUnselectedBatches(subject_list.get(i));
                    }

                    popupWindow.dismiss();
                }
            });
            ll.addView(textView);
        }

        Utility.hideKeyboard(this);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            rl_profile_update.getForeground().setAlpha(100);
        }

        TextView tv_custom=(TextView)popupView.findViewById(R.id.tv_custom);
        final TextView tv_session_one_year=(TextView)popupView.findViewById(R.id.tv_session_one_year);
        final TextView tv_session_six_months=(TextView)popupView.findViewById(R.id.tv_session_six_months);
        final TextView tv_session_three_months=(TextView)popupView.findViewById(R.id.tv_session_three_months);

        // All four template rows are hidden, so the popup shows only the class rows added above.
        tv_custom.setVisibility(View.GONE);
        tv_session_one_year.setVisibility(View.GONE);
        tv_session_six_months.setVisibility(View.GONE);
        tv_session_three_months.setVisibility(View.GONE);

        popupWindow.showAtLocation(tv_session, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(tv_session);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    rl_profile_update.getForeground().setAlpha(0);
                }
            }
        });
    }






    /**
     * Opens the gallery picker when storage read permission is granted; otherwise this call only
     * asks for it, and the picker opens on a later tap.
     */
    public void attachImage(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // Request code 123 identifies this permission request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    123);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent,REQUEST_IMAGE_GET);
        }
    }

    /**
     * Opens the camera app to write a full-size photo into a new app-private file; without camera
     * permission this call only requests it, with code 125.
     */
    public void captureImage(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    125);
        }
        else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Skips the capture when no app can handle the camera intent.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // If file creation failed, the photoFile left from an earlier pick or capture is
                // used, or nothing happens if there was none.
                if (photoFile != null) {
                    // The FileProvider authority is the package name, so it has to match the
                    // authority declared for the provider for getUriForFile to succeed.
                    Uri photoURI = FileProvider.getUriForFile(this, getApplicationContext().getPackageName(), photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }

            }
        }
    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory and records its path in
     * mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name follows JPEG_yyyyMMdd_HHmmss_, and createTempFile adds random characters before
        // ".jpg" so two captures in the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */storageDir      /* directory */);

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Gallery results use 0 and camera results 1; onActivityResult treats every successful code
     * other than 0 as a camera result.
     */
    final static int REQUEST_IMAGE_CAPTURE = 1;
    final static int REQUEST_IMAGE_GET = 0;


    /**
     * For successful picks or captures, compresses the image, shows it in the profile picture, and
     * uploads it to S3 using configuration fetched from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the current profile image and URL as
        // they were.
        if (resultCode == RESULT_OK)
        {
            Bitmap bitmap=null;

            if (requestCode==REQUEST_IMAGE_GET)
            {
                // The gallery URI is resolved to a filesystem path via the MediaStore data column
                // so it can be compressed as a File.
                String _uri=getRealPathFromURI(this,data.getData());
                bitmap = BitmapFactory.decodeFile(_uri);
                photoFile=new File(_uri);
                try {
                    // If compression fails, bitmap keeps the uncompressed decode; in the camera
                    // branch it stays null.
                    File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                    bitmap=BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }


            else
            {
                try {
                    File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                    bitmap=BitmapFactory.decodeFile(compressedImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            final Bitmap finalImageBitmap = bitmap;
            ImageView image =new ImageView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    700,
                    0.6f
            );
            image.setPadding(10,20,10,20);
            image.setLayoutParams(params);
            image.setImageBitmap(bitmap);
            try {
                // The image is compressed again to get the file that is uploaded; an IOException
                // here aborts the upload and shows "Error in uploading".
                final File compressedImageFile = new Compressor(this).compressToFile(photoFile);
                apiService.getAwsCredentialsWithBucketConfiguration().enqueue(new Callback<SignUpResponse>() {
                    @Override
                    public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                        Map result=response.body().getResult();
                        uploadToS3(compressedImageFile,result);
                        // The preview is set as soon as the configuration arrives, before the
                        // upload finishes; uploadToS3 later reloads it from the stored URL.
                        profile_image.setImageBitmap(finalImageBitmap);


                    }

                    @Override
                    public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this,"Error in uploading",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Returns the filesystem path of a content URI by reading the MediaStore data column of its
     * first row.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            // The cursor is closed in finally, so it is released even when reading the column
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fetches a server timestamp, builds an S3 client from the bucket configuration map, and
     * uploads the file under a key made from that timestamp, storing the object's URL in
     * profile_image_url once done.
     */
    public void uploadToS3(final File file, Map stringObjectMap) {

        // The timestamp is fetched first because it forms the last segment of the object key.
        apiService.getTimeStamp().enqueue(new Callback<SignUpAfterOtpResponse>() {
            @Override
            public void onResponse(Call<SignUpAfterOtpResponse> call, Response<SignUpAfterOtpResponse> response) {
                if(response.body().getSuccess() == 1){

                    // Double.toString switches to E-notation from 10^7 upward, so a time_stamp of
                    // 1700000000 becomes "1.7E9" in the key.
                    final String Timestamp= ((Double)response.body().getResult().get("time_stamp")).toString();
                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();

                    String image_uri = file.getName();

                    AWSMobileClient.getInstance().initialize(getApplicationContext()).execute();
                    final String bucket_name=(String) stringObjectMap.get("bucket_name");
                    String Access_key_ID=(String)stringObjectMap.get("key");
                    String Secret_key=(String)stringObjectMap.get("secret");
                    final String region=(String)stringObjectMap.get("region");
                    // Retry and timeout values arrive as strings and are parsed to ints; a missing
                    // key throws from requireNonNull, and a non-numeric value throws
                    // NumberFormatException.
                    final int max_Error_retry=Integer.parseInt((String) Objects.requireNonNull(stringObjectMap.get("max_error_retry")));
                    final int connection_timeout=Integer.parseInt((String) Objects.requireNonNull(stringObjectMap.get("connection_timeout")));
                    final int socket_timeout=Integer.parseInt((String) Objects.requireNonNull(stringObjectMap.get("socket_timeout")));
                    final ClientConfiguration clientConfig = new ClientConfiguration();
                    clientConfig.setMaxErrorRetry(max_Error_retry);
                    clientConfig.setConnectionTimeout(connection_timeout);
                    clientConfig.setSocketTimeout(socket_timeout);
                    // The access key and secret come from the server response's configuration map.
                    BasicAWSCredentials credentials = new BasicAWSCredentials(Access_key_ID, Secret_key);
                    final AmazonS3Client s3 = new AmazonS3Client(credentials,clientConfig);
                    s3.setRegion(Region.getRegion(Regions.fromName(region)));
                    setS3Endpoint(s3);
                    final TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions();
                    // A single transfer thread and a 30,000 ms service check interval are applied
                    // to this upload.
                    transferUtilityOptions.setTransferThreadPoolSize(1);
                    transferUtilityOptions.setTransferServiceCheckTimeInterval(30000);
                    TransferUtility transferUtility = TransferUtility.builder()
                            .context(ActivityEnquiryForm.this.getApplicationContext())
                            .s3Client(s3)
                            .transferUtilityOptions(transferUtilityOptions)
                            .defaultBucket(bucket_name)
                            .build();

                    // The key is getProductionOrDevelopment() followed by "/Profile/",
                    // client_client_id, "/" and the server timestamp.
                    final TransferObserver uploadObserver = transferUtility.upload(getProductionOrDevelopment()+
                            "/Profile"+"/"+client_client_id+"/"+ Timestamp, file);

                    uploadObserver.setTransferListener(new TransferListener(){

                        @Override
                        public void onStateChanged(int id, TransferState state) {
                            // Only COMPLETED is handled here; other states, such as in-progress or
                            // paused, leave the progress dialog as the progress callback last set
                            // it.
                            if(TransferState.COMPLETED == state) {
                                // The stored URL is what callApi and verifyOTPAndSubmitForm send
                                // on submit.
                                profile_image_url=s3.getResourceUrl(bucket_name,uploadObserver.getKey());

                                try {
                                    // Both caches are skipped so the freshly uploaded image is
                                    // fetched instead of an older cached copy.
                                    if (profile_image_url!=null && !profile_image_url.equalsIgnoreCase( ""))
                                    PicassoProvider.get().load(profile_image_url)
                                            .placeholder(R.drawable.profile_male)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE )
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .error(R.drawable.profile_male)
                                            .into(profile_image);
                                }catch (Exception e){e.printStackTrace();}

                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(),"Profile picture updated",Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void onProgressChanged (int id,long bytesCurrent, long bytesTotal){
                            // Float division before scaling: 512,000 of 2,048,000 bytes gives 25;
                            // 0 of 0 gives NaN, which casts to 0.
                            int percentage = (int) ((float) bytesCurrent / bytesTotal * 100);
                            progressDialog.setMessage("Uploaded "+percentage+"%");
                            progressDialog.show();
                        }

                        @Override
                        public void onError(int id, Exception ex) {
                            progressDialog.dismiss();
                        }

                    });

                    TransferState state=uploadObserver.getState();
                }
            }

            @Override
            public void onFailure(Call<SignUpAfterOtpResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Called through ItemClickListenerList when an option is tapped; writes that option's text
     * into the field the list was opened for and shows its label.
     */
    @Override
    public void onItemClick(TextViewCustomClass tv, int position, List<EnglishOption> _onbList, TextView finalTvHint) {
        setTextToTextView(_onbList.get(position).getOptionText(), tv, finalTvHint);
        // Dismisses the list stored in the popupWindow field, which getPopupWindow set when this
        // list was opened.
        popupWindow.dismiss();

    }
}
