/*
 * Lets a user build a fee plan (a fixed monthly amount, a custom set of instalments, or a named
 * one-time charge), validates it, and hands the result to ActivityFeePlanSummary. onCreate wires
 * the views in init, builds one instalment row, then loads either recent one-time charges or
 * recent fee plans from ApiService. Tapping a recent plan refills the form through
 * fillDataFromRecentPlan, and the Next button checks the fields and calls moveToSummary. The
 * planType field is shared by all of these steps. It starts as "monthly", is overwritten from the
 * intent, and is then changed by switchPlan; it decides which checks run and which list is sent
 * on.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.gardanex.ingenium.yourcoaching.Activity.Admin.ActivitySelectUserBatch;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the Monthly/Custom tabs, the Next button and Skip through one switch on the view id. The
 * back arrow and the pickers have their own listeners, set in init.
 */
public class ActivityFeePlan extends BaseActivity implements View.OnClickListener{
    CardView cv_recent_plans;
    CardView cv_fee_plan;
    CardView cv_one_time_charge;
    LinearLayout ll_recent_plans;
    LinearLayout ll_monthly;
    LinearLayout ll_custom;
    LinearLayout ll_custom_installment_holder;
    RelativeLayout rl_custom_total_amount;
    ScrollView scroll_view;
    TextView tv_montlhy;
    TextView tv_custom;
    TextView tv_total_amount_installment;
    TextView tv_et_monthly_amount_hint;
    TextView tv_et_monthly_amount_prefix;
    TextView tv_error_monthly_amount;
    TextViewCustomClass tv_monthly_fee_collection_date;
    TextView tv_monthly_fee_collection_date_hint;
    TextView tv_error_monthly_fee_collection_date;
    TextView tv_skip;
    TextViewCustomClass tv_one_time_charge_name;
    TextView tv_one_time_charge_name_hint;
    TextView tv_one_time_charge_heading;
    TextView tv_error_one_time_charge_name;
    TextView tv_et_one_time_charge_amount_hint;
    TextView tv_et_one_time_charge_amount_prefix;
    TextView tv_error_one_time_charge_amount;
    BubbleSeekBar installment_seek_bar;
    Button button_next;
    EditTextCustomClass et_monthly_amount;
    EditTextCustomClass et_one_time_charge_amount;
    /**
     * Number of instalment rows currently built. setNumberOfInstallment compares the requested
     * count against it to decide how many rows to add or remove, so it must always equal
     * array_list_layout_installments.size().
     */
    int currentNumberOfInstallment;
    /**
     * Inflated instalment rows in display order: index i is instalment i+1. The total, validation,
     * date bounds and the custom plan list all read the rows from this list.
     */
    ArrayList< View > array_list_layout_installments;
    String class_id;
    String subject_array;
    String user_type;
    String user_details_json;
    /**
     * One of "monthly", "custom" or "oneTime". It selects the validation run in onClick and the
     * list moveToSummary sends.
     */
    String planType;
    String client_user_id;
    String currency_symbol;
    /**
     * Staging list used only when a recent custom plan is refilled. Entry i feeds row i, and its
     * due_date is held as display text rather than as a timestamp.
     */
    ArrayList< Map > arrayListCustomInstallment;
    /**
     * Tags fetched by getOneTimeTags. Until the response arrives this is the empty list created in
     * the constructor, so the tag dialog then offers only the "specify some other" entry.
     */
    ArrayList< Map > arrayListOneTimeTags;
    /**
     * Results written by recursionForMin and recursionForMax. They are returned through fields
     * instead of return values and read right after each call.
     */
    Long globalMin;
    Long globalMax;
    ApiService apiService;
    RetroClient retroClient;
    String fromWhere;
    String fromHomepage;
    /**
     * Static reference to the most recently constructed instance, set in the constructor.
     */
    public static Activity fa;

    /**
     * Gives the fields their starting state before onCreate runs: no instalment rows, plan type
     * "monthly", empty staging lists and both date bounds at 0.
     */
    public ActivityFeePlan() {
        array_list_layout_installments = new ArrayList<>();
        currentNumberOfInstallment = 0;
        planType = "monthly";
        arrayListCustomInstallment = new ArrayList<>();
        arrayListOneTimeTags = new ArrayList<>();
        retroClient = new RetroClient();
        fa = this;
        globalMin = globalMax = 0L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after setContentView, because it looks up every view by id in this layout.
        setContentView(R.layout.activity_fee_plan);

        init();
        setInstallmentSeekBar();
        // Builds the first instalment row. currentNumberOfInstallment is 0 here, so one row is
        // added and the total shows the currency symbol followed by 0.
        setNumberOfInstallment(1, false, true);

        // Re-reads planType from the intent for every caller, not only the admin path in init, so
        // the recent-list choice below matches the requested plan kind.
        planType = getIntent().getStringExtra("planType");
        if(planType.equalsIgnoreCase("oneTime")){
            getRecentOneTimePlans();
        }
        else {
            getRecentPlans();
        }
    }

    /**
     * Fetches the user's recent fee plans asynchronously. The card is shown only when the result
     * has entries, and the rows are then built by inflateRecentPlans.
     */
    public void getRecentPlans(){
        Call< ClassSubjectResponse > call = apiService.getRecentPlansOfUser(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                // A null body skips the update, leaving the recent card as the layout declared it.
                if(response.body() == null){
                    return;
                }
                ArrayList< Map > arrayListRecentPlans = response.body().getResult();
                if(arrayListRecentPlans.size() == 0){
                    cv_recent_plans.setVisibility(View.GONE);
                } else {
                    cv_recent_plans.setVisibility(View.VISIBLE);
                }
                inflateRecentPlans(arrayListRecentPlans);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as getRecentPlans, but it calls the one-time-charge endpoint, so the listed
     * entries are one-time charges.
     */
    public void getRecentOneTimePlans(){
        Call< ClassSubjectResponse > call = apiService.getRecentOneTimePlansOfUser(client_user_id);
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if(response.body() == null){
                    return;
                }
                ArrayList< Map > arrayListRecentPlans = response.body().getResult();
                if(arrayListRecentPlans.size() == 0){
                    cv_recent_plans.setVisibility(View.GONE);
                } else {
                    cv_recent_plans.setVisibility(View.VISIBLE);
                }
                inflateRecentPlans(arrayListRecentPlans);
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Adds one tappable row per recent plan to ll_recent_plans. It does not clear rows added
     * earlier. Each row shows a label chosen by plan_type and the sum of the plan's amounts.
     */
    public void inflateRecentPlans(ArrayList< Map > arrayListRecentPlans){
        for(int i = 0;i < arrayListRecentPlans.size();i++){
            Map< String,Object > map = arrayListRecentPlans.get(i);
            final String recentPlanType = (String)map.get("plan_type");
            LayoutInflater inflater = LayoutInflater.from(ActivityFeePlan.this);
            View popupView = inflater.inflate(R.layout.layout_recent_plan, ll_recent_plans, false);
            ll_recent_plans.addView(popupView);
            // plan_array holds the instalment maps. Each map's "amount" is a numeric string and
            // its "due_date" is a numeric timestamp string.
            final ArrayList< Map> arrayListInstallment = (ArrayList)map.get("plan_array");
            int totalAmount = 0;
            // Sums the amounts as ints. For example, amounts "500", "500" and "1000" give 2000,
            // and the row then shows the currency symbol followed by 2000.
            for(int j = 0;j < arrayListInstallment.size();j++){
                int amount = Integer.parseInt((String)arrayListInstallment.get(j).get("amount"));
                totalAmount += amount;
            }
            TextView tv_name = (TextView) popupView.findViewById(R.id.tv_name);
            TextView tv_amount = (TextView) popupView.findViewById(R.id.tv_amount);
            LinearLayout ll_plan = (LinearLayout) popupView.findViewById(R.id.ll_plan);
            // A custom plan is labelled with its instalment count, such as "3 " plus the
            // instalment text. A monthly plan uses the monthly text, and a one-time charge uses
            // the name of its first entry.
            if(recentPlanType.equalsIgnoreCase("custom")){
                tv_name.setText(arrayListInstallment.size() + " " + getActivity("installment"));
            }
            else if(recentPlanType.equalsIgnoreCase("monthly")){
                tv_name.setText(getActivity("monthly"));
            }
            else if(recentPlanType.equalsIgnoreCase("oneTime")){
                tv_name.setText((String)arrayListInstallment.get(0).get("name"));
            }
            tv_amount.setText(currency_symbol + " " + totalAmount);
            // The listener captures this row's plan type and instalment list, so tapping the row
            // refills the form with exactly that plan.
            ll_plan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fillDataFromRecentPlan(recentPlanType,arrayListInstallment);
                }
            });
        }
    }

    /**
     * Loads the selectable one-time charge tags into arrayListOneTimeTags. It is called only on
     * the admin one-time path in init.
     */
    public void getOneTimeTags(){
        Call< ClassSubjectResponse > call = apiService.getFeeTags();
        call.enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if(response.body() == null){
                    return;
                }
                arrayListOneTimeTags = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the stored client_user_id and currency symbol (defaulting to "₹"), creates the API
     * service, and lays out the screen according to the intent. Callers that are not the admin
     * fees screen keep the fee-plan card and pass along user_type, user_details_json and
     * fromHomepage for later screens.
     */
    public void init(){
        SharedPreferences sharedPreferences = getSharedPreferences("Mydata", MODE_PRIVATE);
        // client_user_id is read before any request is made, because both recent-plan calls in
        // onCreate send it.
        client_user_id = sharedPreferences.getString("client_user_id", "client_user_id");
        currency_symbol = sharedPreferences.getString("currency_symbol", "₹");
        apiService = retroClient.getApiService(ActivityFeePlan.this);
        TextView tv_recent_plans_heading = (TextView) findViewById(R.id.tv_recent_plans_heading);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_skip = (TextView) findViewById(R.id.tv_skip);
        cv_recent_plans = (CardView) findViewById(R.id.cv_recent_plans);
        cv_fee_plan = (CardView) findViewById(R.id.cv_fee_plan);
        cv_one_time_charge = (CardView) findViewById(R.id.cv_one_time_charge);
        ll_recent_plans = (LinearLayout) findViewById(R.id.ll_recent_plans);
        fromWhere = getIntent().getStringExtra("fromWhere");
        // From the admin fees screen, planType decides between the one-time charge card (with its
        // tag list) and the fee-plan card. Skip is hidden on this path.
        if(fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
            planType = getIntent().getStringExtra("planType");
            if(planType.equalsIgnoreCase("oneTime")){
                getOneTimeTags();
                tv_title.setText(getActivity("one_time_charge"));
                tv_recent_plans_heading.setText(getActivity("recently_used_one_time_charges"));
                cv_fee_plan.setVisibility(View.GONE);
                cv_one_time_charge.setVisibility(View.VISIBLE);
            }
            else {
                tv_title.setText(getActivity("fee_plan"));
                tv_recent_plans_heading.setText(getActivity("recently_used_fee_plans"));
                cv_fee_plan.setVisibility(View.VISIBLE);
                cv_one_time_charge.setVisibility(View.GONE);
            }
            tv_skip.setVisibility(View.GONE);
        }
        else {
            user_type = getIntent().getStringExtra("user_type");
            user_details_json = getIntent().getStringExtra("user_details_json");
            fromHomepage = getIntent().getStringExtra("fromHomepage");
            cv_one_time_charge.setVisibility(View.GONE);
        }

        tv_montlhy = (TextView) findViewById(R.id.tv_monthly);
        tv_montlhy.setText(getActivity("monthly"));
        tv_custom = (TextView) findViewById(R.id.tv_custom);
        tv_custom.setText(getActivity("custom"));
        tv_total_amount_installment = (TextView) findViewById(R.id.tv_total_amount_installment);
        ll_monthly = (LinearLayout) findViewById(R.id.ll_monthly);
        ll_custom = (LinearLayout) findViewById(R.id.ll_custom);
        ll_custom_installment_holder = (LinearLayout) findViewById(R.id.ll_custom_installment_holder);
        rl_custom_total_amount = (RelativeLayout) findViewById(R.id.rl_custom_total_amount);
        installment_seek_bar = (BubbleSeekBar) findViewById(R.id.installment_seek_bar);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        et_monthly_amount = (EditTextCustomClass) findViewById(R.id.et_monthly_amount);
        et_monthly_amount.setHint(getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_hint = (TextView) findViewById(R.id.tv_et_monthly_amount_hint);
        tv_et_monthly_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_prefix = (TextView) findViewById(R.id.tv_et_monthly_amount_prefix);
        tv_et_monthly_amount_prefix.setText(currency_symbol);
        tv_error_monthly_amount = (TextView) findViewById(R.id.tv_error_monthly_amount);
        tv_one_time_charge_heading = (TextView) findViewById(R.id.tv_one_time_charge_heading);
        tv_one_time_charge_heading.setText(getActivity("one_time_charge_name"));
        et_one_time_charge_amount = (EditTextCustomClass) findViewById(R.id.et_one_time_charge_amount);
        et_one_time_charge_amount.setHint(getActivity("enter_amount"));
        tv_et_one_time_charge_amount_hint = (TextView) findViewById(R.id.tv_et_one_time_charge_amount_hint);
        tv_et_one_time_charge_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
        tv_et_one_time_charge_amount_prefix = (TextView) findViewById(R.id.tv_et_one_time_charge_amount_prefix);
        tv_et_one_time_charge_amount_prefix.setText(currency_symbol);
        tv_error_one_time_charge_amount = (TextView) findViewById(R.id.tv_error_one_time_charge_amount);
        tv_monthly_fee_collection_date = (TextViewCustomClass) findViewById(R.id.tv_installment_due_date);
        tv_monthly_fee_collection_date.setHint(getActivity("fee_collection_date"));
        tv_monthly_fee_collection_date_hint = (TextView) findViewById(R.id.tv_installment_due_date_hint);
        tv_monthly_fee_collection_date_hint.setText(getActivity("fee_collection_date"));
        tv_error_monthly_fee_collection_date = (TextView) findViewById(R.id.tv_error_installment_due_date);
        ((TextView)findViewById(R.id.tv_students_will_be_notified)).setText(getActivity("students_will_be_notified_every_month"));
        ((TextView)findViewById(R.id.tv_create_new_plan)).setText(getActivity("create_new_plan"));
        ((TextView)findViewById(R.id.tv_select_no_of_installments)).setText(getActivity("select_no_of_installments"));
        ((TextView)findViewById(R.id.tv_total)).setText(getActivity("total"));
        tv_one_time_charge_name = (TextViewCustomClass) findViewById(R.id.tv_one_time_charge_name);
        tv_one_time_charge_name.setHint(getActivity("enter_type_eg_registration"));
        tv_one_time_charge_name_hint = (TextView) findViewById(R.id.tv_one_time_charge_name_hint);
        tv_one_time_charge_name_hint.setText(getActivity("enter_type_eg_registration"));
        tv_error_one_time_charge_name = (TextView) findViewById(R.id.tv_error_one_time_charge_name);
        button_next = (Button) findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));
        setEditTextHintAspects(et_monthly_amount, getActivity("enter_amount_per_month"), tv_et_monthly_amount_hint);
        setEditTextHintAspects(et_one_time_charge_amount, getActivity("enter_amount"), tv_et_one_time_charge_amount_hint);
        // Opens the date picker for the monthly collection date. It passes the
        // rl_installment_due_date container to DialogDate without any min or max bounds.
        tv_monthly_fee_collection_date.setOnClickListener(v -> {
            View v1 = findViewById(R.id.rl_installment_due_date);
            DialogDate datePickerFragment = new DialogDate(v1,"ActivityFeePlan");
            datePickerFragment.show(getSupportFragmentManager().beginTransaction(),"DatePicker");
        });
        // Opens the tag chooser using whatever tags have arrived by the time of the tap.
        tv_one_time_charge_name.setOnClickListener(v -> {
            showTagsForOneTimeCharge(this,arrayListOneTimeTags);
        });
        tv_montlhy.setOnClickListener(this);
        tv_custom.setOnClickListener(this);
        button_next.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a non-cancelable dialog listing one row per tag plus a "specify some other" entry.
     * Picking a tag, or entering a valid custom name, writes the text into both the charge-name
     * field and the heading, reveals the name hint, and closes the dialog. Cancel hides the
     * keyboard and closes it.
     */
    public void showTagsForOneTimeCharge(final Context context, ArrayList<Map> arrayListTags){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View popupView = inflater.inflate(R.layout.layout_fees_dialogue, linearLayout, false);
        final TextView tv_heading = (TextView) popupView.findViewById(R.id.tv_heading);
        tv_heading.setText(getActivity("select_one_time_charge_type"));
        final LinearLayout ll_main = (LinearLayout) popupView.findViewById(R.id.ll_main);
        ll_main.removeAllViews();
        TextView tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        final TextView tv_assign = (TextView) popupView.findViewById(R.id.tv_assign);
        final TextView tv_error = (TextView) popupView.findViewById(R.id.tv_error);
        // The assign button stays hidden while the tag list is shown. It appears only as "done"
        // once the custom-name editor replaces the list.
        tv_assign.setVisibility(View.GONE);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Resolves the theme's accentColor attribute to a colour int, used to highlight a chosen
        // tag and to colour the custom-entry link.
        theme.resolveAttribute(R.attr.accentColor, typedValue, true);
        int myAccentColor = typedValue.data;
        int true_white = getResources().getColor(R.color.white);
        int true_black = getResources().getColor(R.color.black);
        for(int i = 0;i < arrayListTags.size();i++){
            View tagView = inflater.inflate(R.layout.layout_text_view_popup_options, linearLayout, false);
            TextView tv = (TextView) tagView.findViewById(R.id.textview);
            tv.setText((String) arrayListTags.get(i).get("tag_name"));
            final int tagColor = myAccentColor;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // From Lollipop on, the tag's existing background is tinted and its text
                    // turned white. Older versions replace the background with the plain accent
                    // colour instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tv.getBackground().setTint(tagColor);
                        tv.setTextColor(true_white);
                    } else {
                        tv.setBackgroundColor(tagColor);
                    }
                    tv_one_time_charge_name.setText(tv.getText().toString());
                    tv_one_time_charge_heading.setText(tv.getText().toString());
                    tv_one_time_charge_name_hint.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            });
            ll_main.addView(tagView);
        }

        // Built in code rather than inflated, and added after the tag rows so it is always the
        // last entry.
        TextView tv_specify_some_other = new TextView(this);
        tv_specify_some_other.setText(getActivity("specify_some_other"));
        tv_specify_some_other.setTextColor(myAccentColor);
        tv_specify_some_other.setTypeface(Typeface.createFromAsset(context.getAssets(),"font/montserrat_bold.ttf"));
        tv_specify_some_other.setPadding(20, 40, 20, 10);
        // Replaces the tag list with one text field in the same dialog and changes the heading.
        // The assign button then becomes the confirm action for the typed name.
        tv_specify_some_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setText(getActivity("enter_own_one_time_charge"));
                tv_assign.setVisibility(View.VISIBLE);
                tv_assign.setText(getActivity("done"));
                ll_main.removeAllViews();
                View v = inflater.inflate(R.layout.layout_edit_text_custom, linearLayout, false);
                v.setPadding(0, 40, 0, 0);
                final EditTextCustomClass et_custom_type_name = (EditTextCustomClass) v.findViewById(R.id.et);
                final TextView tv_hint = (TextView) v.findViewById(R.id.tv_hint);
                final TextView tv_error = (TextView) v.findViewById(R.id.tv_error);
                et_custom_type_name.setHint(getActivity("enter_type_eg_registration"));
                tv_hint.setText(getActivity("enter_type_eg_registration"));
                // Clearing these window flags lets the dialog's new text field take focus and
                // bring up the soft keyboard. The field did not exist when the dialog was first
                // shown.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                setEditTextHintAspects(et_custom_type_name, getActivity("enter_type_eg_registration"), tv_hint);
                ll_main.addView(v);
                tv_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A true result means the typed name failed the check. The dialog then
                        // stays open, and the shared view is written and the keyboard hidden only
                        // on success.
                        Boolean error = checkErrorAndSetColorsEditText(et_custom_type_name, tv_hint, tv_error, false,false);
                        et_custom_type_name.refreshDrawableState();
                        if(!error){
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(et_custom_type_name.getWindowToken(), 0);
                            tv_one_time_charge_name.setText(et_custom_type_name.getText().toString());
                            tv_one_time_charge_heading.setText(et_custom_type_name.getText().toString());
                            tv_one_time_charge_name_hint.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        ll_main.addView(tv_specify_some_other);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        linearLayout.addView(popupView);
        dialog.setView(linearLayout);
        // Not cancelable, so a back press or outside tap does not close it. The user must pick a
        // tag, confirm a name, or press cancel.
        dialog.setCancelable(false);
        dialog.show();
    }



    @Override
    public void onClick(View view) {
        // Starting at true means a planType that matches none of the branches below never reaches
        // moveToSummary.
        Boolean error = true;
        switch (view.getId()){
            case R.id.tv_monthly:{
                switchPlan(tv_custom,tv_montlhy,ll_custom,ll_monthly,false);
            }
            break;

            case R.id.tv_custom:{
                switchPlan(tv_montlhy,tv_custom,ll_monthly,ll_custom,true);
            }
            break;

            case R.id.button_next:{
                // Validates only the fields of the current plan kind. For example, in custom mode
                // every instalment row is checked, and the monthly fields are not.
                if(planType.equalsIgnoreCase("oneTime")){
                    error = checkForOneTimeChargeEmptyFields();
                    if(!error){
                        moveToSummary();
                    }
                }
                else {
                    if(planType.equalsIgnoreCase("monthly")){
                        error = checkForMonthlyEmptyFields();
                    }
                    else if(planType.equalsIgnoreCase("custom")){
                        error = checkForCustomEmptyFields();
                    }
                    if(!error){
                        moveToSummary();
                    }
                }
            }
            break;

            case R.id.tv_skip:{
                // Skipping goes straight to batch selection and sends feePlanExist as "false", so
                // no plan is created.
                Intent intent = new Intent(ActivityFeePlan.this, ActivitySelectUserBatch.class);
                intent.putExtra("user_type", user_type);
                intent.putExtra("user_details_json", user_details_json);
                intent.putExtra("fromWhere", fromWhere);
                intent.putExtra("fromHomepage", fromHomepage);
                intent.putExtra("feePlanExist", "false");
                startActivity(intent);
            }
            break;
        }
    }

    /**
     * Builds all three candidate lists and sends only the one matching planType as
     * "arrayListPlan". The user details are added only when the screen was not opened from the
     * admin fees screen.
     */
    public void moveToSummary(){
        ArrayList< Map > oneTimeName = getOneTimeChargeArray();
        ArrayList< Map > monthlyArray = getMonthlyArray();
        ArrayList< Map > customMap = getCustomInstallmentArray();
        Intent intent = new Intent(ActivityFeePlan.this, ActivityFeePlanSummary.class);
        if(planType.equalsIgnoreCase("monthly")){
            intent.putExtra("arrayListPlan", monthlyArray);
        }
        else if(planType.equalsIgnoreCase("custom")){
            intent.putExtra("arrayListPlan", customMap);
        }
        else if(planType.equalsIgnoreCase("oneTime")){
            intent.putExtra("arrayListPlan", oneTimeName);
        }

        if(!fromWhere.equalsIgnoreCase("ActivityFeesAdmin")){
            intent.putExtra("user_type", user_type);
            intent.putExtra("user_details_json", user_details_json);
            intent.putExtra("fromHomepage", fromHomepage);
        }
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("planType", planType);
        startActivity(intent);
    }

    /**
     * Wraps the one-time charge as a single map holding the raw "amount" text and the chosen
     * "name".
     */
    public ArrayList< Map > getOneTimeChargeArray(){
        ArrayList< Map > array = new ArrayList<>();
        Map< String, String > map = new HashMap<>();
        map.put("amount",et_one_time_charge_amount.getText().toString());
        map.put("name",tv_one_time_charge_name.getText().toString());
        array.add(map);
        return array;
    }

    /**
     * Wraps the monthly plan as one map. The amount is the raw text and due_date is the chosen
     * date converted by getStringTimestamp.
     */
    public ArrayList< Map > getMonthlyArray(){
        ArrayList< Map > array = new ArrayList<>();
        String date = tv_monthly_fee_collection_date.getText().toString();
        Map< String, String > monthlyMap = new HashMap<>();
        monthlyMap.put("amount",et_monthly_amount.getText().toString());
        monthlyMap.put("due_date",getStringTimestamp(date));
        array.add(monthlyMap);
        return array;
    }

    /**
     * Turns each instalment row into an amount/due_date map and skips rows whose amount is empty.
     * For example, rows with amounts "100", "" and "250" give two entries. Validation normally
     * rejects empty amounts before this runs.
     */
    public ArrayList< Map > getCustomInstallmentArray(){
        ArrayList< Map > array = new ArrayList<>();
        for(int i = 0;i < array_list_layout_installments.size();i++){
            EditTextCustomClass et_amount = (EditTextCustomClass) array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
            TextViewCustomClass tvcc_due_date = (TextViewCustomClass) array_list_layout_installments.get(i).findViewById(R.id.tv_installment_due_date);
            String date = tvcc_due_date.getText().toString();
            Map< String, String > map = new HashMap<>();
            map.put("amount", et_amount.getText().toString());
            map.put("due_date", getStringTimestamp(date));
            if(!TextUtils.isEmpty(et_amount.getText().toString())){
                array.add(map);
            }
        }
        return array;
    }

    /**
     * Highlights tv_to_plan, clears the highlight on tv_from_plan, and swaps which section is
     * visible. isCustom then sets planType, and only custom mode shows the running total.
     */
    public void switchPlan( final TextView tv_from_plan, final TextView tv_to_plan, final LinearLayout ll_from_plan, final LinearLayout ll_to_plan,Boolean isCustom){
        tv_to_plan.setTextColor(getResources().getColor(R.color.white));
        tv_from_plan.setTextColor(getResources().getColor(R.color.black));
        tv_to_plan.setBackground(getResources().getDrawable(R.drawable.object_admission_background));
        tv_from_plan.setBackground(null);
        ll_from_plan.setVisibility(View.GONE);
        ll_to_plan.setVisibility(View.VISIBLE);
        if(isCustom){
            planType = "custom";
            rl_custom_total_amount.setVisibility(View.VISIBLE);
        }
        else {
            planType = "monthly";
            rl_custom_total_amount.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the instalment rows only when the user lifts a finger from the seek bar. Rows
     * therefore change once per drag, not on every step of progress.
     */
    public void setInstallmentSeekBar(){
        installment_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                setNumberOfInstallment(progress,false,true);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });
    }

    /**
     * Grows or shrinks the rows to no_of_installment, then recomputes the total and records the
     * new count. Going from 3 to 5 appends rows named with 4 and 5; going from 5 to 2 removes the
     * last three rows. With fromRecentPlan, row i is prefilled from arrayListCustomInstallment
     * entry i, and fillDate also copies its due date text.
     */
    public void setNumberOfInstallment(int no_of_installment,Boolean fromRecentPlan,Boolean fillDate){
        if(currentNumberOfInstallment != no_of_installment){
            if(currentNumberOfInstallment > no_of_installment){
                for(int i = 0;i < currentNumberOfInstallment - no_of_installment;i++){
                    // Rows are removed from the end, so the surviving rows keep both their
                    // numbering and their entered values.
                    ll_custom_installment_holder.removeView(array_list_layout_installments.get(array_list_layout_installments.size() - 1));
                    array_list_layout_installments.remove(array_list_layout_installments.size() - 1);
                }
            }
            else {
                for(int i = 0;i < no_of_installment - currentNumberOfInstallment;i++){
                    LayoutInflater inflater = LayoutInflater.from(ActivityFeePlan.this);
                    final View popupView = inflater.inflate(R.layout.layout_custom_installment, ll_custom_installment_holder, false);
                    ll_custom_installment_holder.addView(popupView);
                    array_list_layout_installments.add(popupView);
                    TextView tv_installment_name = (TextView) popupView.findViewById(R.id.tv_installment_name);
                    tv_installment_name.setText(getActivity("installment") + " " + array_list_layout_installments.size());
                    EditTextCustomClass et_installment_amount = (EditTextCustomClass) popupView.findViewById(R.id.et_installment_amount);
                    et_installment_amount.setHint(getActivity("enter_amount"));
                    TextView tv_installment_due_date = (TextView) popupView.findViewById(R.id.tv_installment_due_date);
                    tv_installment_due_date.setHint(getActivity("due_date"));
                    TextView tv_et_installment_amount_hint = (TextView) popupView.findViewById(R.id.tv_et_installment_amount_hint);
                    tv_et_installment_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
                    TextView tv_et_installment_amount_prefix = (TextView) popupView.findViewById(R.id.tv_et_installment_amount_prefix);
                    tv_et_installment_amount_prefix.setText(currency_symbol);
                    TextView tv_installment_due_date_hint = (TextView) popupView.findViewById(R.id.tv_installment_due_date_hint);
                    tv_installment_due_date_hint.setText(getActivity("due_date"));
                    // A tag of 0L marks the date as unset. The min/max searches skip rows whose
                    // tag is 0L.
                    tv_installment_due_date.setTag(0L);
                    if(fromRecentPlan){
                        // The index is the new row's position. It lines up with the staging list
                        // only because fillDataFromRecentPlan clears all rows and resets the count
                        // to 0 before rebuilding.
                        et_installment_amount.setText((String)(arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("amount")));
                        tv_et_installment_amount_hint.setVisibility(View.VISIBLE);
                        if(fillDate){
                            tv_installment_due_date.setText((String)arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("due_date"));
                            tv_installment_due_date_hint.setVisibility(View.VISIBLE);
                        }
                    }
                    // This passes the literal "Enter amount" rather than the looked-up text used
                    // for the hint above.
                    setEditTextHintAspects(et_installment_amount, "Enter amount", tv_et_installment_amount_hint);
                    // Any amount edit re-sums every row, not just this one. Empty fields count as
                    // 0, so amounts "100", "" and "250" show 350 after the currency symbol.
                    et_installment_amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            int total = 0;
                            for(int j = 0;j < array_list_layout_installments.size();j++){
                                EditTextCustomClass temp = (EditTextCustomClass) array_list_layout_installments.get(j).findViewById(R.id.et_installment_amount);
                                String amount = temp.getText().toString();
                                if(!TextUtils.isEmpty(amount)){
                                    int amount_in_int = Integer.parseInt(amount);
                                    total += amount_in_int;
                                }
                            }
                            tv_total_amount_installment.setText(currency_symbol + " " + total);
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                    // Captures this row's 1-based position for the click handler. The handler uses
                    // it to find the row before and the rows after.
                    final int size = array_list_layout_installments.size();
                    tv_installment_due_date.setOnClickListener(view -> {
                        // The first row has no predecessor, so the sentinel "exist" lets it
                        // through. Any later row requires the row just before it to have a date.
                        String first_previous = (size == 1) ? "exist" : ((TextViewCustomClass)array_list_layout_installments.get(size - 2).findViewById(R.id.tv_installment_due_date)).getText().toString();
                        if(TextUtils.isEmpty(first_previous)){
                            int k;
                            // Marks the first row whose date is still empty with the error style,
                            // then stops. Only that row is flagged before the toast appears.
                            for(k = 0;k < array_list_layout_installments.size();k++){
                                TextViewCustomClass tvcc = (TextViewCustomClass)array_list_layout_installments.get(k).findViewById(R.id.tv_installment_due_date);
                                TextView tv_et_hint = (TextView) array_list_layout_installments.get(k).findViewById(R.id.tv_installment_due_date_hint);
                                TextView tv_error = (TextView) array_list_layout_installments.get(k).findViewById(R.id.tv_error_installment_due_date);
                                if(TextUtils.isEmpty(tvcc.getText().toString())){
                                    TextView tv_error_installment = (TextView) array_list_layout_installments.get(k).findViewById(R.id.tv_error_installment_due_date);
                                    Boolean error = checkErrorAndSetColorsTextView(tvcc, tv_et_hint, tv_error, false);
                                    tvcc.refreshDrawableState();
                                    break;
                                }
                            }
                            Toast.makeText(this, "Please select previous installment date first.",Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The bounds come from the nearest dated row before and the nearest dated
                        // row after this one, with 0 meaning no bound. For example, if in four
                        // rows only row 1 (tag T1) and row 4 (tag T4) are dated, picking row 2
                        // gives min T1 and max T4.
                        Long min = 0L,max;
                        if(size == 1){
                            min = 0L;
                            Calendar c = Calendar.getInstance();
                            c.add(Calendar.DAY_OF_MONTH,0);
                        }
                        else {
                            recursionForMin(size);
                            min = globalMin;
                        }
                        recursionForMax(size);
                        max = globalMax;
                        View v1 = popupView.findViewById(R.id.rl_installment_due_date);
                        DialogDate datePickerFragment = new DialogDate(v1,"ActivityFeePlan",min,max);
                        datePickerFragment.show(getSupportFragmentManager().beginTransaction(),"DatePicker");
                    });
                }
            }
        }
        int total=0;
        for(int i = 0;i < array_list_layout_installments.size();i++){
            EditTextCustomClass et = (EditTextCustomClass) array_list_layout_installments.get(i).findViewById(R.id.et_installment_amount);
            String amount = et.getText().toString();
            if(!TextUtils.isEmpty(amount)){
                int amount_in_int = Integer.parseInt(amount);
                total += amount_in_int;
            }
        }
        tv_total_amount_installment.setText(currency_symbol + " " + total);
        currentNumberOfInstallment = no_of_installment;
    }

    /**
     * Walks forward from the row after position size (index size) until it finds a non-zero date
     * tag and stores it in globalMax. If it reaches past the last row, globalMax is 0.
     */
    public void recursionForMax(int size){
        if(size < array_list_layout_installments.size()){
            TextViewCustomClass tvcc_due_date_max = (TextViewCustomClass)array_list_layout_installments.get(size).findViewById(R.id.tv_installment_due_date);
            Long max_temp = (Long)tvcc_due_date_max.getTag();
            if(max_temp == 0L){
                recursionForMax(size + 1);
            } else {
                globalMax = max_temp;
            }
        } else {
            globalMax = 0L;
        }
    }

    /**
     * Walks backward from the row before position size (index size-2) until it finds a non-zero
     * date tag and stores it in globalMin. It stops with 0 once it passes the first row.
     */
    public void recursionForMin(int size){
        if(size > 1){
            TextViewCustomClass tvcc_due_date_min = (TextViewCustomClass)array_list_layout_installments.get(size - 2).findViewById(R.id.tv_installment_due_date);
            Long min_temp = (Long)tvcc_due_date_min.getTag();
            if(min_temp == 0L){
                recursionForMin(size - 1);
            } else {
                globalMin = min_temp;
            }
        } else {
            globalMin = 0L;
        }
    }

    /**
     * Runs both checks before combining them, so the amount and the name both show their error
     * state in one pass. It returns true if either one fails.
     */
    public Boolean checkForOneTimeChargeEmptyFields(){
        Boolean amountError = checkErrorAndSetColorsEditText(et_one_time_charge_amount, tv_et_one_time_charge_amount_hint, tv_error_one_time_charge_amount, false, true);
        Boolean nameError = checkErrorAndSetColorsTextView(tv_one_time_charge_name, tv_one_time_charge_name_hint, tv_error_one_time_charge_name, false);
        et_one_time_charge_amount.refreshDrawableState();
        tv_one_time_charge_name.refreshDrawableState();
        return amountError || nameError;
    }

    /**
     * Same pattern for the monthly plan: amount and collection date are each checked and styled,
     * and the result is true if either fails.
     */
    public Boolean checkForMonthlyEmptyFields(){
        Boolean amountError = checkErrorAndSetColorsEditText(et_monthly_amount, tv_et_monthly_amount_hint, tv_error_monthly_amount, false, true);
        Boolean dateError = checkErrorAndSetColorsTextView(tv_monthly_fee_collection_date, tv_monthly_fee_collection_date_hint, tv_error_monthly_fee_collection_date, false);
        et_monthly_amount.refreshDrawableState();
        tv_monthly_fee_collection_date.refreshDrawableState();
        return amountError || dateError;
    }

    /**
     * Checks every row without stopping early, so each row's fields get their error styling. The
     * flag becomes true at the first failing row and stays true.
     */
    public Boolean checkForCustomEmptyFields(){
        Boolean error  = false;
        for(int i = 0;i < array_list_layout_installments.size();i++){
            error = checkForSingleCustomEmptyFields(array_list_layout_installments.get(i), error);
        }
        return error;
    }

    /**
     * Checks one instalment row's amount and due date. It returns true when either fails;
     * otherwise it returns the incoming flag, so a failure from an earlier row is kept.
     */
    public boolean checkForSingleCustomEmptyFields(View v,Boolean error){
        EditTextCustomClass et_installment_amount = (EditTextCustomClass) v.findViewById(R.id.et_installment_amount);
        TextViewCustomClass tv_installment_due_date = (TextViewCustomClass) v.findViewById(R.id.tv_installment_due_date);
        TextView tv_et_installment_amount_hint = (TextView) v.findViewById(R.id.tv_et_installment_amount_hint);
        TextView tv_installment_due_date_hint = (TextView) v.findViewById(R.id.tv_installment_due_date_hint);
        TextView tv_error_installment_amount = (TextView) v.findViewById(R.id.tv_error_installment_amount);
        TextView tv_error_installment_due_date = (TextView) v.findViewById(R.id.tv_error_installment_due_date);
        Boolean amountError = checkErrorAndSetColorsEditText(et_installment_amount, tv_et_installment_amount_hint, tv_error_installment_amount, false, true);
        Boolean dateError = checkErrorAndSetColorsTextView(tv_installment_due_date, tv_installment_due_date_hint, tv_error_installment_due_date, false);
        et_installment_amount.refreshDrawableState();
        tv_installment_due_date.refreshDrawableState();
        return (amountError || dateError) ? true : error;
    }

    /**
     * Refills the form from a recent plan chosen in the list. Monthly and custom plans switch tabs
     * by simulating a tap, which also sets planType. Past due dates are left empty instead of
     * being copied into the form.
     */
    public void fillDataFromRecentPlan(String recentPlanType,ArrayList< Map > arrayListInstallment){
        // Today's epoch seconds pass through getDateOnlyNumericMonth and then getStringTimestamp,
        // so they are in the same form as the stored due_date strings compared below.
        Long today = System.currentTimeMillis() / 1000L;
        String date_of_today = getDateOnlyNumericMonth(today);
        String timestamp_of_today = getStringTimestamp(date_of_today);
        if(recentPlanType.equalsIgnoreCase("monthly")){
            // performClick runs this activity's onClick, so switchPlan selects the monthly tab and
            // sets planType to "monthly" before the fields are filled.
            tv_montlhy.performClick();
            et_monthly_amount.setText((String)(arrayListInstallment.get(0).get("amount")));
            tv_et_monthly_amount_hint.setVisibility(View.VISIBLE);
            // The stored collection date is copied only if it is today or later. For example,
            // today 1700000000 against a stored 1690000000 leaves the date empty.
            if(Integer.parseInt(timestamp_of_today) <= Integer.parseInt((String)arrayListInstallment.get(0).get("due_date"))){
                tv_monthly_fee_collection_date.setText(getDateOnlyNumericMonth(Long.parseLong((String)arrayListInstallment.get(0).get("due_date"))));
                tv_monthly_fee_collection_date_hint.setVisibility(View.VISIBLE);
            }
        }
        else if(recentPlanType.equalsIgnoreCase("custom")){
            Boolean fillDate = true;
            // Converts each instalment's due date to display text and fills the staging list from
            // index 0, the order in which setNumberOfInstallment reads it back.
            arrayListCustomInstallment.clear();
            for(int i = 0;i < arrayListInstallment.size();i++){
                Map< String,String > map = new HashMap<>();
                map.put("amount", (String) arrayListInstallment.get(i).get("amount"));
                map.put("due_date", getDateOnlyNumericMonth(Long.parseLong((String)arrayListInstallment.get(i).get("due_date"))));
                // This compares today against the first instalment's due date on each pass. Once
                // today is past that date, no due dates are copied into the rows.
                if(Integer.parseInt(timestamp_of_today) > Integer.parseInt((String)arrayListInstallment.get(0).get("due_date"))){
                    fillDate = false;
                }
                arrayListCustomInstallment.add(map);
            }
            // Clears every row and resets the count, so the call below builds all rows fresh from
            // the staging list instead of adding to existing ones.
            ll_custom_installment_holder.removeAllViews();
            array_list_layout_installments.clear();
            currentNumberOfInstallment = 0;
            tv_custom.performClick();
            // Moves the seek bar to the instalment count so that it matches the rows about to be
            // built.
            installment_seek_bar.setProgress(arrayListCustomInstallment.size());
            setNumberOfInstallment(arrayListCustomInstallment.size(), true, fillDate);
        }
        else if(recentPlanType.equalsIgnoreCase("oneTime")){
            // A one-time charge is filled without switching tabs. It sets the amount and name and
            // reveals both field hints.
            tv_et_one_time_charge_amount_hint.setVisibility(View.VISIBLE);
            tv_one_time_charge_name_hint.setVisibility(View.VISIBLE);
            et_one_time_charge_amount.setText((String)(arrayListInstallment.get(0).get("amount")));
            tv_one_time_charge_name.setText((String)arrayListInstallment.get(0).get("name"));
        }
    }
}
