/*
 * Lets a teacher edit one student's fee plan and hands the result to ActivityFeePlanSummary. The
 * plan is either one monthly amount with a collection date or a custom list of dated installments,
 * plus any number of one-time charges. onCreate builds the views, starts an asynchronous fetch of
 * one-time charge tags, creates one default installment row and then refills the form from the
 * plan passed in the Intent. The shared field planType holds monthly, custom, oneTime or noPlan;
 * the tab, add and delete handlers switch it, and it decides which checks run and which list is
 * sent on. Installment rows and one-time charge rows are inflated views kept in two lists in
 * display order, and every read of the form walks those lists.
 */
package com.gardanex.ingenium.yourcoaching.Activity.Teacher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.gardanex.ingenium.yourcoaching.Activity.Backend.ApiService;
import com.gardanex.ingenium.yourcoaching.Activity.Backend.RetroClient;
import com.gardanex.ingenium.yourcoaching.Activity.Introduction.BaseActivity;
import com.gardanex.ingenium.yourcoaching.Activity.Model.ClassSubjectResponse;
import com.gardanex.ingenium.yourcoaching.Helper.DialogDate;
import com.gardanex.ingenium.yourcoaching.Helper.EditTextCustomClass;
import com.gardanex.ingenium.yourcoaching.Helper.TextViewCustomClass;
import com.gardanex.ingenium.yourcoaching.R;
import com.xw.repo.BubbleSeekBar;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the tabs, the add and delete plan cards, the add-more card
 * and the next button; per-row listeners are anonymous classes created as each row is inflated.
 */
public class ActivityEditIndividualFeePlan extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference assigned in the constructor, so it points at the most recently constructed
     * instance of this screen.
     */
    public static Activity fa;
    BubbleSeekBar installment_seek_bar;
    String currency_symbol;
    LinearLayout ll_custom, ll_monthly, ll_custom_installment_holder, ll_delete_fee_plan,ll_add_ons;
    TextView tv_montlhy, tv_custom, tv_total_amount_installment, tv_error_monthly_amount, tv_error_monthly_fee_collection_date,
            tv_et_monthly_amount_hint, tv_monthly_fee_collection_date_hint, tv_et_monthly_amount_prefix;
    EditTextCustomClass et_monthly_amount;
    TextViewCustomClass tv_monthly_fee_collection_date;

    /**
     * Inflated installment rows in the order shown; index i is installment i + 1, and after
     * setNumberOfInstallment returns its size equals currentNumberOfInstallment.
     */
    ArrayList<View> array_list_layout_installments = new ArrayList<>();
    /**
     * Inflated one-time charge rows in display order, kept in step with the children of ll_add_ons
     * by addAddOn and by each row's delete handler.
     */
    ArrayList<View> array_list_layout_add_ons = new ArrayList<>();

    /**
     * Holds monthly, custom, oneTime or noPlan, always compared case-insensitively; it starts as
     * monthly but fillDataFromRecentPlan overwrites it from the Intent.
     */
    String planType = "monthly";
    CardView cv_fee_plan, cv_add_fee_plan, cv_add_more_add_ons;
    RelativeLayout rl_custom_total_amount;
    Button button_next;
    /**
     * Row count the installment holder was last built for; setNumberOfInstallment compares against
     * it so it adds or removes only the difference.
     */
    int currentNumberOfInstallment = 0;
    Boolean anyModuleSelected = false;
    ScrollView scroll_view;
    RetroClient retroClient = new RetroClient();
    ApiService apiService;
    /**
     * Tag maps read through their tag_name key; this stays empty until getOneTimeTags gets a
     * successful response with a body.
     */
    ArrayList<Map> arrayListOneTimeTags = new ArrayList<>();
    /**
     * Number of installments loaded with a paid, marked or waived status; the seek bar is held at
     * or above this value.
     */
    int MIN = 0;
    /**
     * Out-values of recursionForMax and recursionForMin, read right after each call to bound an
     * installment's date picker; 0 means no dated row was found on that side.
     */
    Long globalMax = 0L, globalMin = 0L;
    /**
     * Copied from the incoming Intent in fillDataFromRecentPlan and passed back unchanged to the
     * summary screen by moveToSummary.
     */
    String finishActivityFeePlanSummary;
    String client_user_id;
    /**
     * Summary screen instance captured in onCreate from ActivityFeePlanSummary.fa, so the static
     * finishFeePlanSummary can close it.
     */
    static Activity activityFeePlanSummary;

    /**
     * Copies of the lists received in the Intent; during a rebuild, arrayListCustomInstallment
     * supplies each row's amount, due_date and status by index.
     */
    ArrayList<Map> arrayListAddOns = new ArrayList<>();
    ArrayList<Map> arrayListMonthly = new ArrayList<>();
    ArrayList<Map> arrayListCustomInstallment = new ArrayList<>();

    /**
     * Publishes this instance through fa as soon as the object exists, before onCreate runs.
     */
    public ActivityEditIndividualFeePlan() {
        fa = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_individual_fee_plan);
        // Currency symbol saved in the Mydata preferences, with the rupee sign as default; it is
        // read before init because init and every inflated row use it in hints and prefixes.
        SharedPreferences prefs = getSharedPreferences("Mydata", Context.MODE_PRIVATE);
        currency_symbol = prefs.getString("currency_symbol", "₹");
        // Read once at creation, so it holds whatever ActivityFeePlanSummary.fa referred to at
        // that moment.
        activityFeePlanSummary = ActivityFeePlanSummary.fa;

        //        set texts
        ((TextView) findViewById(R.id.tv_title)).setText(getActivity("edit_fee_plan"));
        ((TextView) findViewById(R.id.tv_add_fee_plan)).setText(getActivity("add_fee_plan"));
        ((TextView) findViewById(R.id.tv_create_new_plan)).setText(getActivity("create_new_plan"));
        ((TextView) findViewById(R.id.tv_students_will_be_notified)).setText(getActivity("students_will_be_notified_every_month"));
        ((TextView) findViewById(R.id.tv_select_no_of_installments)).setText(getActivity("select_no_of_installments"));
        ((TextView) findViewById(R.id.tv_total)).setText(getActivity("total"));
        ((TextView) findViewById(R.id.tv_delete_fee_plan)).setText(getActivity("delete"));
        ((TextView) findViewById(R.id.tv_one_time_charge_heading)).setText(getActivity("one_time_charge"));
        ((TextView) findViewById(R.id.tv_add_more_one_time)).setText(getActivity("add_more_one_time"));
        ((TextView) findViewById(R.id.tv_delete_fee_plan)).setText(getActivity("delete"));

        // Order matters: init creates apiService, which getOneTimeTags needs, and the seek bar
        // listener and default row must exist before fillDataFromRecentPlan, which may clear and
        // rebuild the rows for a custom plan.
        init();
        getOneTimeTags();
        setInstallmentSeekBar();
        // With currentNumberOfInstallment still 0, this adds exactly one blank row, so the custom
        // tab is never empty.
        setNumberOfInstallment(1, false);
        fillDataFromRecentPlan();
    }

    /**
     * Sends the fee tag request without blocking. The callback replaces arrayListOneTimeTags only
     * on a successful response with a body, so after a failure, or before the reply arrives, the
     * tag dialog offers only its free-text option.
     */
    public void getOneTimeTags() {
        apiService.getFeeTags().enqueue(new Callback<ClassSubjectResponse>() {
            @Override
            public void onResponse(Call<ClassSubjectResponse> call, Response<ClassSubjectResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    arrayListOneTimeTags = response.body().getResult();
                }
            }

            @Override
            public void onFailure(Call<ClassSubjectResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Looks up every top-level view, sets texts from getActivity keys and wires listeners; it must
     * run before any method that reads these fields.
     */
    public void init() {
        apiService = retroClient.getApiService(this);

        cv_fee_plan = findViewById(R.id.cv_fee_plan);
        cv_add_fee_plan = findViewById(R.id.cv_add_fee_plan);
        cv_add_fee_plan.setOnClickListener(this);

        ll_delete_fee_plan = findViewById(R.id.ll_delete_fee_plan);
        ll_delete_fee_plan.setOnClickListener(this);

        tv_montlhy = findViewById(R.id.tv_monthly);
        tv_montlhy.setText(getActivity("monthly"));
        tv_custom = findViewById(R.id.tv_custom);
        tv_custom.setText(getActivity("custom"));
        tv_total_amount_installment = findViewById(R.id.tv_total_amount_installment);
        ll_monthly = findViewById(R.id.ll_monthly);
        ll_custom = findViewById(R.id.ll_custom);
        ll_custom_installment_holder = findViewById(R.id.ll_custom_installment_holder);
        ll_add_ons = findViewById(R.id.ll_add_ons);
        rl_custom_total_amount = findViewById(R.id.rl_custom_total_amount);
        installment_seek_bar = findViewById(R.id.installment_seek_bar);
        cv_add_more_add_ons = findViewById(R.id.cv_add_more_add_ons);
        scroll_view = findViewById(R.id.scroll_view);

        et_monthly_amount = findViewById(R.id.et_monthly_amount);
        et_monthly_amount.setHint(getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_hint = findViewById(R.id.tv_et_monthly_amount_hint);
        tv_et_monthly_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount_per_month"));
        tv_et_monthly_amount_prefix = findViewById(R.id.tv_et_monthly_amount_prefix);
        tv_et_monthly_amount_prefix.setText(currency_symbol);
        tv_error_monthly_amount = findViewById(R.id.tv_error_monthly_amount);

        // The collection date is a TextView that opens a date picker on click, so it is never
        // typed into directly.
        tv_monthly_fee_collection_date = findViewById(R.id.tv_installment_due_date);
        tv_monthly_fee_collection_date.setHint(getActivity("fee_collection_date"));
        tv_monthly_fee_collection_date_hint = findViewById(R.id.tv_installment_due_date_hint);
        tv_monthly_fee_collection_date_hint.setText(getActivity("fee_collection_date"));
        tv_error_monthly_fee_collection_date = findViewById(R.id.tv_error_installment_due_date);

        button_next = findViewById(R.id.button_next);
        button_next.setText(getActivity("next"));

        setEditTextHintAspects(et_monthly_amount, getActivity("enter_amount_per_month"), tv_et_monthly_amount_hint);

        // The monthly picker is given no min or max bound, unlike the installment pickers built in
        // setNumberOfInstallment.
        tv_monthly_fee_collection_date.setOnClickListener(view -> {
            View view1 = findViewById(R.id.rl_installment_due_date);
            DialogDate dialogDate = new DialogDate(view1, "ActivityFeePlan");
            dialogDate.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
        });

        // Both tabs route to onClick, which calls switchPlan with the tab pair in opposite order.
        tv_montlhy.setOnClickListener(this);
        tv_custom.setOnClickListener(this);

        cv_add_more_add_ons.setOnClickListener(this);
        button_next.setOnClickListener(this);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Dispatches by view id every click registered with this activity as listener.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Add-on rows are always checked first, so their error states show even when the plan
            // fields also fail. Which plan checks run next depends on planType, and noPlan moves
            // on with no check at all.
            case R.id.button_next:
                Boolean addOnErrorAny = false;
                addOnErrorAny = checkForAddOnEmptyFields(addOnErrorAny);

                if (planType.equalsIgnoreCase("monthly")) {
                    // Example: an amount of 500 with no collection date makes error true, so the
                    // summary does not open and the date field shows its error state.
                    Boolean error = checkForMonthlyEmptyFields();

                    if (!error && !addOnErrorAny) {
                        moveToSummary();
                    }

                } else if (planType.equalsIgnoreCase("custom")) {
                    Boolean errorAny = checkForCustomEmptyFields();
                    if (!errorAny && !addOnErrorAny) {
                        moveToSummary();
                    }
                } else if (planType.equalsIgnoreCase("oneTime")) {
                    if (!addOnErrorAny) {
                        moveToSummary();
                    }
                } else if (planType.equalsIgnoreCase("noPlan")) {
                    moveToSummary();
                }
                break;
            // Showing the plan card again restores planType from the visible tab, because
            // rl_custom_total_amount is visible only after switchPlan chose custom.
            case R.id.cv_add_fee_plan:
                cv_fee_plan.setVisibility(View.VISIBLE);
                cv_add_fee_plan.setVisibility(View.GONE);
                if (rl_custom_total_amount.getVisibility() == View.VISIBLE) {
                    planType = "custom";
                } else {
                    planType = "monthly";
                }

                break;
            // Adding a charge to a form without a plan turns it into a one-time-only plan.
            // Existing rows are validated first with the plan flag set to true, and a new row is
            // added only if none of them has an empty name or amount.
            case R.id.cv_add_more_add_ons:
                if (planType.equalsIgnoreCase("noPlan")) {
                    planType = "oneTime";
                }

                Boolean addOnError = false;
                addOnError = checkForAddOnEmptyFields(true);
                if (!addOnError) {
                    addAddOn(false, 0);
                    // Posted so the scroll runs after the new row is laid out; scrolling right
                    // away would stop short of it.
                    scroll_view.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
                break;
            case R.id.tv_monthly:
                switchPlan(tv_custom, tv_montlhy, ll_custom, ll_monthly, false);
                break;
            case R.id.tv_custom:
                switchPlan(tv_montlhy, tv_custom, ll_monthly, ll_custom, true);
                break;
            // Toggles the plan card against the add card, then sets planType to oneTime or noPlan.
            // Only named charges count, because getAddOnsArray skips rows with an empty name.
            case R.id.ll_delete_fee_plan:

                if (cv_fee_plan.getVisibility() == View.VISIBLE) {
                    cv_fee_plan.setVisibility(View.GONE);
                    cv_add_fee_plan.setVisibility(View.VISIBLE);
                } else {
                    cv_fee_plan.setVisibility(View.VISIBLE);
                    cv_add_fee_plan.setVisibility(View.GONE);
                }

                if (getAddOnsArray().size() == 0) {
                    planType = "noPlan";
                } else {
                    planType = "oneTime";
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes the summary screen captured in onCreate; being static, it can be called without an
     * instance of this class.
     */
    public static void finishFeePlanSummary(){
        activityFeePlanSummary.finish();
    }

    /**
     * Collects all three lists from the current form but sends only the one matching planType as
     * arrayListPlan, so oneTime and noPlan send an empty plan list. The lists travel as
     * Serializable extras, which works because ArrayList and HashMap holding Strings are
     * serializable.
     */
    public void moveToSummary() {
        ArrayList<Map> array_list_add_ons = getAddOnsArray();
        ArrayList<Map> array_list_plan_monthly = getMonthlyArray();
        ArrayList<Map> array_list_plan_custom = getCustomInstallmentArray();
        ArrayList<Map> array_list_plan = new ArrayList<>();

        if (planType.equalsIgnoreCase("monthly")) {
            array_list_plan = array_list_plan_monthly;
        } else if (planType.equalsIgnoreCase("custom")) {
            array_list_plan = array_list_plan_custom;
        }

        Log.d("planType", planType);
        Log.d("arrayListPlan", array_list_plan.toString());
        Log.d("arrayListAddOns", array_list_add_ons.toString());
        Intent intent = new Intent(ActivityEditIndividualFeePlan.this, ActivityFeePlanSummary.class);
        intent.putExtra("fromWhere", "ActivityEditIndividualFeePlan");
        intent.putExtra("arrayListOneTime", array_list_add_ons);
        intent.putExtra("arrayListPlan", array_list_plan);
        intent.putExtra("planType", planType);
        intent.putExtra("finishActivityFeePlanSummary", finishActivityFeePlanSummary);
        intent.putExtra("client_user_id", client_user_id);
        startActivity(intent);
    }

    /**
     * Builds one map per add-on row with name, amount and status. The status is the tag stored on
     * the amount field: due for new rows, or the status loaded from the recent plan. Rows with an
     * empty name are left out, so a row holding only an amount is dropped.
     */
    public ArrayList<Map> getAddOnsArray() {
        ArrayList<Map> array_list_add_ons = new ArrayList<>();
        for (int i = 0; i < array_list_layout_add_ons.size(); i++) {
            View view = array_list_layout_add_ons.get(i);

            TextViewCustomClass tv_add_on_name = view.findViewById(R.id.tv_add_on_name);
            EditTextCustomClass et_add_on_amount = view.findViewById(R.id.et_add_on_amount);

            Map map = new HashMap<>();
            map.put("name", tv_add_on_name.getText().toString());
            map.put("amount", et_add_on_amount.getText().toString());
            map.put("status", et_add_on_amount.getTag().toString());
            if (!TextUtils.isEmpty(tv_add_on_name.getText().toString())) {
                array_list_add_ons.add(map);
            }
        }
        return array_list_add_ons;
    }

    /**
     * Returns at most one entry, and an empty amount gives an empty list. The due date text goes
     * through getStringTimestamp, and the status is always due, so a monthly plan never carries a
     * settled status forward.
     */
    public ArrayList<Map> getMonthlyArray() {
        ArrayList<Map> array_list_plan = new ArrayList<>();
        String due_date = tv_monthly_fee_collection_date.getText().toString();

        Map map = new HashMap<>();
        map.put("amount", et_monthly_amount.getText().toString());
        map.put("due_date", getStringTimestamp(due_date));
        map.put("status", "due");

        if (!TextUtils.isEmpty(et_monthly_amount.getText().toString())) {
            array_list_plan.add(map);
        }
        return array_list_plan;
    }

    /**
     * One map per installment row in order. A row with an empty amount is skipped even if it has a
     * date, so the list can be shorter than the row count; the status again comes from the amount
     * field's tag.
     */
    public ArrayList<Map> getCustomInstallmentArray() {
        ArrayList<Map> array_list_plan = new ArrayList<>();
        for (int i = 0; i < array_list_layout_installments.size(); i++) {
            View user_view = array_list_layout_installments.get(i);

            EditTextCustomClass et_installment_amount = user_view.findViewById(R.id.et_installment_amount);
            TextViewCustomClass tv_installment_due_date = user_view.findViewById(R.id.tv_installment_due_date);

            Map map = new HashMap<>();
            map.put("amount", et_installment_amount.getText().toString());
            map.put("due_date", getStringTimestamp(tv_installment_due_date.getText().toString()));
            map.put("status", et_installment_amount.getTag().toString());
            if (!TextUtils.isEmpty(et_installment_amount.getText().toString())) {
                array_list_plan.add(map);
            }
        }
        return array_list_plan;
    }

    /**
     * Highlights tv_where and shows ll_where while clearing and hiding the other pair, then sets
     * planType. The total-amount row is shown only for custom, and the add-plan handler reads that
     * visibility to recover the plan type.
     */
    public void switchPlan(TextView tv_from, TextView tv_where, LinearLayout ll_from, LinearLayout ll_where, Boolean isCustom) {
        tv_where.setTextColor(getResources().getColor(R.color.white));
        tv_from.setTextColor(getResources().getColor(R.color.black));

        tv_where.setBackground(getResources().getDrawable(R.drawable.object_admission_background));
        tv_from.setBackground(null);

        ll_from.setVisibility(View.GONE);
        ll_where.setVisibility(View.VISIBLE);

        if (isCustom) {
            planType = "custom";
            rl_custom_total_amount.setVisibility(View.VISIBLE);
        } else {
            planType = "monthly";
            rl_custom_total_amount.setVisibility(View.GONE);
        }
    }

    /**
     * All three callbacks snap the bar back to MIN if it is dragged below it, so the count cannot
     * drop under the number of settled installments. Rows are rebuilt only when the finger lifts,
     * not during the drag. Example: with MIN at 2, releasing at 1 builds 2 rows and moves the bar
     * back to 2.
     */
    public void setInstallmentSeekBar() {
        installment_seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (progress < MIN) {
                    installment_seek_bar.setProgress(MIN);
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                setNumberOfInstallment(Math.max(progress, MIN), false);

                if (progress < MIN) {
                    installment_seek_bar.setProgress(MIN);
                }
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (progress < MIN) {
                    installment_seek_bar.setProgress(MIN);
                }
            }
        });
    }

    /**
     * Grows or shrinks the installment rows to no_of_installment by the difference only, so rows
     * that remain keep their typed values. Rows are always removed from the end: going from 5 to 2
     * removes rows 5, 4 and 3. With fromRecentPlan true, each new row is filled from
     * arrayListCustomInstallment at the same index, so the row list must start empty for indices
     * to line up.
     */
    public void setNumberOfInstallment(int no_of_installment, Boolean fromRecentPlan) {
//      only rebuild when the number of installments changed
        if (currentNumberOfInstallment != no_of_installment) {
//          user has deleted some installments
            if (currentNumberOfInstallment > no_of_installment) {
                for (int j = 0; j < (currentNumberOfInstallment - no_of_installment); j++) {
//              remove last child of ll_custom_installment_holder
                    ll_custom_installment_holder.removeView(array_list_layout_installments.get(array_list_layout_installments.size() - 1));
                    array_list_layout_installments.remove(array_list_layout_installments.size() - 1);
                }
            } else {
                for (int j = 0; j < (no_of_installment - currentNumberOfInstallment); j++) {
                    // Inflated without attaching, then added to both the holder and the list so
                    // the two stay in step.
                    View user_view = LayoutInflater.from(this).inflate(R.layout.layout_custom_installment, ll_custom_installment_holder, false);
                    ll_custom_installment_holder.addView(user_view);
                    array_list_layout_installments.add(user_view);

                    TextView tv_installment_name = user_view.findViewById(R.id.tv_installment_name);
                    // Numbered from the list size after the add, so the label matches the row's
                    // position: a row added after 3 existing rows is labeled 4.
                    tv_installment_name.setText(getActivity("installment") + " " + array_list_layout_installments.size());

                    EditTextCustomClass et_installment_amount = user_view.findViewById(R.id.et_installment_amount);
                    et_installment_amount.setHint(getActivity("enter_amount"));
                    TextView tv_installment_due_date = user_view.findViewById(R.id.tv_installment_due_date);
                    tv_installment_due_date.setHint(getActivity("due_date"));
                    TextView tv_et_installment_amount_hint = user_view.findViewById(R.id.tv_et_installment_amount_hint);
                    tv_et_installment_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
                    TextView tv_et_installment_amount_prefix = user_view.findViewById(R.id.tv_et_installment_amount_prefix);
                    tv_et_installment_amount_prefix.setText(currency_symbol);
                    TextView tv_installment_due_date_hint = user_view.findViewById(R.id.tv_installment_due_date_hint);
                    tv_installment_due_date_hint.setText(getActivity("due_date"));
                    // A due date tag of 0L means no date has been chosen; recursionForMin and
                    // recursionForMax skip rows that hold this value.
                    tv_installment_due_date.setTag(0L);

                    setEditTextHintAspects(et_installment_amount, getActivity("enter_amount"), tv_et_installment_amount_hint);

                    // Recomputes the total over every row, not just this one, so an edit in any
                    // row keeps it right. Example: amounts 500, empty and 250 show the currency
                    // symbol followed by 750.
                    et_installment_amount.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            int total_amount = 0;
                            for (int p = 0; p < array_list_layout_installments.size(); p++) {
                                View view_layout_add_ons_2 = array_list_layout_installments.get(p);

                                EditTextCustomClass et_installment_amount = view_layout_add_ons_2.findViewById(R.id.et_installment_amount);
                                String amount = et_installment_amount.getText().toString();
                                if (!TextUtils.isEmpty(amount)) {
                                    total_amount += Integer.parseInt(amount);
                                }
                            }
                            tv_total_amount_installment.setText(currency_symbol + " " + total_amount);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    // Captured once as the row's 1-based position; it stays valid because rows are
                    // only ever added or removed at the end.
                    int size = array_list_layout_installments.size();
                    tv_installment_due_date.setOnClickListener(view -> {
                        // The first row uses a non-empty placeholder so it always passes; every
                        // later row reads the previous row's date text.
                        String date_to_parse_previous = size == 1 ? "exist" : ((TextViewCustomClass) array_list_layout_installments.get(size - 2)
                                .findViewById(R.id.tv_installment_due_date)).getText().toString();
                        // When the previous row has no date, the first row with an empty date is
                        // put into its error state, a toast asks for that date, and no picker
                        // opens.
                        if (TextUtils.isEmpty(date_to_parse_previous)) {
                            for (int k = 0; k < array_list_layout_installments.size(); k++) {
                                TextViewCustomClass tv_installment_due_date2 = array_list_layout_installments.get(k)
                                        .findViewById(R.id.tv_installment_due_date);
                                TextView tv_installment_due_date_hint2 = array_list_layout_installments.get(k)
                                        .findViewById(R.id.tv_installment_due_date_hint);
                                TextView tv_error_installment_due_date2 = array_list_layout_installments.get(k)
                                        .findViewById(R.id.tv_error_installment_due_date);

                                if (TextUtils.isEmpty(tv_installment_due_date2.getText().toString())) {
                                    TextView tv_error_installment_due_date = array_list_layout_installments.get(k)
                                            .findViewById(R.id.tv_error_installment_due_date);
                                    checkErrorAndSetColorsTextView(tv_installment_due_date2, tv_installment_due_date_hint2, tv_error_installment_due_date2, false);
                                    tv_installment_due_date2.refreshDrawableState();
                                    break;
                                }
                            }
                            Toast.makeText(this, "Please select previous installment date first.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The lower bound is the nearest earlier dated row, or 0 for the first
                            // row; the upper bound is the nearest later dated row, or 0 if there
                            // is none. Example: with rows 1 and 3 dated, clicking row 2 passes row
                            // 1's tag as min and row 3's as max.
                            Long tag_timestamp_min = 0L, tag_timestamp_max = 0L;
                            if (size == 1) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.add(Calendar.DAY_OF_MONTH, 0);
                                tag_timestamp_min = 0L;
                            } else {
                                recursionForMin(size);
                                tag_timestamp_min = globalMin;
                            }
                            recursionForMax(size);
                            tag_timestamp_max = globalMax;

                            View view_due_date = user_view.findViewById(R.id.rl_installment_due_date);
                            // The row's date container and both bounds go to DialogDate; 0 is
                            // passed for a side with no dated row.
                            DialogDate dialogDate = new DialogDate(view_due_date, "ActivityFeePlan", tag_timestamp_min, tag_timestamp_max);
                            dialogDate.show(getSupportFragmentManager().beginTransaction(), "DatePicker");
                        }
                    });
                    // Default status for new rows; getCustomInstallmentArray reads this tag back
                    // as the installment's status.
                    et_installment_amount.setTag("due");
                    if (fromRecentPlan) {

                        // The index equals the new row's list position, so status, amount and date
                        // all come from the matching plan entry.
                        String tag = (String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("status");
                        et_installment_amount.setTag(tag);
                        // Settled installments add one to MIN, get tinted and labeled with their
                        // status, and are locked: the amount cannot be focused, and the date
                        // listener is replaced with one that does nothing.
                        if (tag.equalsIgnoreCase("paid") || tag.equalsIgnoreCase("marked") || tag.equalsIgnoreCase("waived")) {
                            MIN += 1;
                            LinearLayout linear_layout = user_view.findViewById(R.id.ll_installment);
                            TextView tv_installment_status = user_view.findViewById(R.id.tv_installment_status);

                            linear_layout.setBackgroundColor(Color.parseColor("#1A1AFF00"));
                            tv_installment_status.setVisibility(View.VISIBLE);

                            if (tag.equalsIgnoreCase("paid")) {
                                tv_installment_status.setText(getActivity("paid"));
                            } else if (tag.equalsIgnoreCase("marked")) {
                                tv_installment_status.setText(getActivity("marked_as_paid"));
                            } else if (tag.equalsIgnoreCase("waived")) {
                                tv_installment_status.setText(getActivity("waived"));
                            }

                            et_installment_amount.setClickable(false);
                            et_installment_amount.setFocusable(false);
                            et_installment_amount.setLongClickable(false);

                            tv_installment_due_date.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        // The hint labels are made visible because the fields are filled in code
                        // rather than typed.
                        et_installment_amount.setText((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("amount"));
                        tv_et_installment_amount_hint.setVisibility(View.VISIBLE);
                        tv_installment_due_date.setText(getDateOnlyNumericMonth(
                                Long.parseLong((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("due_date"))));
                        tv_installment_due_date_hint.setVisibility(View.VISIBLE);

                        // Parsing the shown text with the dd-MM-yyyy pattern gives that day's
                        // local midnight in millis, which becomes the tag the other rows' pickers
                        // read as a bound.
                        String tag_timestamp_date = getDateOnlyNumericMonth(Long.parseLong((String) arrayListCustomInstallment.get(array_list_layout_installments.size() - 1).get("due_date")));
                        tv_installment_due_date.setText(tag_timestamp_date);
                        tv_installment_due_date_hint.setVisibility(View.VISIBLE);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date parsedDate = null;
                        try {
                            parsedDate = dateFormat.parse(tag_timestamp_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        java.sql.Timestamp timestamp = new java.sql.Timestamp(parsedDate.getTime());
                        Long tag_long = timestamp.getTime();
                        tv_installment_due_date.setTag(tag_long);
                    }
                }
            }
        }

        // Runs on every call, even when the count did not change, so the total is always
        // refreshed.
        int total_amount = 0;
        for (int p = 0; p < array_list_layout_installments.size(); p++) {
            View view_layout_add_ons_2 = array_list_layout_installments.get(p);

            EditTextCustomClass et_installment_amount = view_layout_add_ons_2.findViewById(R.id.et_installment_amount);
            String amount = et_installment_amount.getText().toString();
            if (!TextUtils.isEmpty(amount)) {
                total_amount += Integer.parseInt(amount);
            }
        }
        tv_total_amount_installment.setText(currency_symbol + " " + total_amount);

        // Updated last, because the add and remove loops above work from the previous count.
        currentNumberOfInstallment = no_of_installment;
    }

    // finds the nearest following installment with a due date set, 0 if none
    public void recursionForMax(int size) {
        // size is the clicked row's 1-based position, so index size is the row after it. A dated
        // row stops the search and leaves its tag in globalMax. Example with 3 rows: clicking row
        // 1 checks index 1, then index 2 if undated, then sets 0 once the index passes the end.
        if (size < array_list_layout_installments.size()) {
            TextViewCustomClass tv_installment_due_date = array_list_layout_installments.get(size).findViewById(R.id.tv_installment_due_date);
            Long tag_timestamp = (Long) tv_installment_due_date.getTag();
            globalMax = tag_timestamp;
            if (tag_timestamp == 0L) {
                recursionForMax(size + 1);
            }
        } else {
            globalMax = 0L;
        }
    }

    // finds the nearest preceding installment with a due date set, 0 if none
    public void recursionForMin(int size) {
        // Index size - 2 is the row before the clicked one. Example: clicking row 3 checks index
        // 1, then index 0 if that is undated, and reaching size 1 sets globalMin to 0.
        if (size > 1) {
            TextViewCustomClass tv_installment_due_date = array_list_layout_installments.get(size - 2)
                    .findViewById(R.id.tv_installment_due_date);
            Long tag_timestamp = (Long) tv_installment_due_date.getTag();
            globalMin = tag_timestamp;
            if (tag_timestamp == 0L) {
                recursionForMin(size - 1);
            }
        } else {
            globalMin = 0L;
        }
    }

    /**
     * Inflates one one-time charge row and appends it to ll_add_ons and array_list_layout_add_ons.
     * With fromRecentPlan true, it fills the row from arrayListAddOns at index i and locks the row
     * when that entry is settled.
     */
    public void addAddOn(Boolean fromRecentPlan,int i) {
        View layout_add_on = LayoutInflater.from(this).inflate(R.layout.layout_add_ad_on, ll_add_ons, false);

        TextViewCustomClass tv_add_on_name = layout_add_on.findViewById(R.id.tv_add_on_name);
        tv_add_on_name.setHint(getActivity("enter_type_eg_registration"));

        EditTextCustomClass et_add_on_amount = layout_add_on.findViewById(R.id.et_add_on_amount);
        et_add_on_amount.setHint(getActivity("enter_amount"));

        TextView tv_et_add_on_name_hint = layout_add_on.findViewById(R.id.tv_et_add_on_name_hint);
        tv_et_add_on_name_hint.setText(getActivity("enter_type_eg_registration"));
        TextView tv_et_add_on_amount_hint = layout_add_on.findViewById(R.id.tv_et_add_on_amount_hint);
        tv_et_add_on_amount_hint.setText(currency_symbol + " " + getActivity("enter_amount"));
        TextView tv_et_add_on_amount_prefix = layout_add_on.findViewById(R.id.tv_et_add_on_amount_prefix);
        tv_et_add_on_amount_prefix.setText(currency_symbol);
        TextView tv_delete_ad_on = layout_add_on.findViewById(R.id.tv_delete_ad_on);
        tv_delete_ad_on.setText(getActivity("delete"));
        LinearLayout ll_delete_ad_on = layout_add_on.findViewById(R.id.ll_delete_ad_on);
        TextView tv_heading = layout_add_on.findViewById(R.id.tv_heading);
        tv_heading.setText(getActivity("one_time_charge_name"));

        setEditTextHintAspects(et_add_on_amount, getActivity("enter_amount"), tv_et_add_on_amount_hint);

        // The name is picked from a dialog rather than typed. arrayListOneTimeTags is read at
        // click time, so tags that arrive after the row was built still appear.
        tv_add_on_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagsForOneTimeCharge(ActivityEditIndividualFeePlan.this, arrayListOneTimeTags, tv_add_on_name, tv_heading, tv_et_add_on_name_hint);
            }
        });

        // Default status; getAddOnsArray reads this tag back as the charge's status.
        et_add_on_amount.setTag("due");

        if (fromRecentPlan) {
            Map map = arrayListAddOns.get(i);
            et_add_on_amount.setText((String) map.get("amount"));

            tv_add_on_name.setText((String) map.get("name"));
            // The heading is set directly because the name watcher is added only after this block,
            // so filling the name here does not trigger it.
            tv_heading.setText((String) map.get("name"));

            tv_et_add_on_amount_hint.setVisibility(View.VISIBLE);
            tv_et_add_on_name_hint.setVisibility(View.VISIBLE);

            String tag = (String) map.get("status");
            et_add_on_amount.setTag(tag);

            // The lock comes after setOnClickListener above, because setting a click listener
            // makes a view clickable again. Settled charges also lose their delete control.
            if(tag.equalsIgnoreCase("paid")||tag.equalsIgnoreCase("marked")||tag.equalsIgnoreCase("waived")){
                ll_delete_ad_on.setVisibility(View.GONE);

                tv_add_on_name.setClickable(false);
                tv_add_on_name.setFocusable(false);
                tv_add_on_name.setLongClickable(false);

                et_add_on_amount.setClickable(false);
                et_add_on_amount.setFocusable(false);
                et_add_on_amount.setLongClickable(false);

                LinearLayout linearLayout = layout_add_on.findViewById(R.id.ll_edit_details);
                linearLayout.setBackgroundColor(Color.parseColor("#1A1AFF00"));
                TextView tv_payment_status = layout_add_on.findViewById(R.id.tv_one_time_payment_status);
                tv_payment_status.setVisibility(View.VISIBLE);
                if(tag.equalsIgnoreCase("paid")){
                    tv_payment_status.setText(getActivity("paid"));
                } else if(tag.equalsIgnoreCase("marked")){
                    tv_payment_status.setText(getActivity("marked_as_paid"));
                } else if(tag.equalsIgnoreCase("waived")){
                    tv_payment_status.setText(getActivity("waived"));
                }
            }
        }

        // Keeps the heading in step with the name and falls back to the default label when the
        // name is cleared.
        tv_add_on_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String string = tv_add_on_name.getText().toString();
                if (!TextUtils.isEmpty(string)) {
                    tv_heading.setText(string);
                } else {
                    tv_heading.setText(getActivity("one_time_charge_name"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Removes the row from both the layout and the list; if no named charge is left on a
        // one-time-only plan, the form drops to noPlan.
        ll_delete_ad_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_add_ons.removeView(layout_add_on);
                array_list_layout_add_ons.remove(layout_add_on);

                if (getAddOnsArray().size() == 0 && planType.equalsIgnoreCase("oneTime")) {
                    planType = "noPlan";
                }
            }
        });

        // Added last, so validation and getAddOnsArray only ever see rows that are fully set up.
        ll_add_ons.addView(layout_add_on);
        array_list_layout_add_ons.add(layout_add_on);
    }

    /**
     * Validates every add-on row without stopping early, so each empty field gets its error state.
     * The result is true when any row has an empty name or amount, and false when there are no
     * rows.
     */
    public Boolean checkForAddOnEmptyFields(Boolean plan) {
        Boolean error = false;
        Boolean emptyAll = false;
        if (array_list_layout_add_ons.size() == 1 && !plan) {
            emptyAll = true;
        }
        for (int i = 0; i < array_list_layout_add_ons.size(); i++) {
            View user_view = array_list_layout_add_ons.get(i);
            error = checkForSingleAddOnEmptyFields(user_view, error, emptyAll);
        }
        return error;
    }

    /**
     * Both checks run before the results are combined, so a missing amount does not stop the date
     * field from showing its error.
     */
    public Boolean checkForMonthlyEmptyFields() {
        Boolean error, error2;
        error = checkErrorAndSetColorsEditText(et_monthly_amount, tv_et_monthly_amount_hint, tv_error_monthly_amount, false, true);
        error2 = checkErrorAndSetColorsTextView(tv_monthly_fee_collection_date, tv_monthly_fee_collection_date_hint, tv_error_monthly_fee_collection_date, false);
        error = error || error2;
        et_monthly_amount.refreshDrawableState();
        tv_monthly_fee_collection_date.refreshDrawableState();
        return error;
    }

    /**
     * Threads the running flag through each row, so the result turns true once any row fails while
     * every row is still visited and marked. With no rows it returns false.
     */
    public Boolean checkForCustomEmptyFields() {
        Boolean errorAny = false;

        for (int i = 0; i < array_list_layout_installments.size(); i++) {
            View user_view = array_list_layout_installments.get(i);

            Map singleResult = checkForSingleCustomEmptyFields(user_view, errorAny);
            errorAny = (Boolean) singleResult.get("current");
            Boolean empty = (Boolean) singleResult.get("bothEmpty");
        }
        return errorAny;
    }

    /**
     * Returns true if this row's name or amount fails its check and otherwise passes current
     * through unchanged, which lets the caller fold the rows together.
     */
    public boolean checkForSingleAddOnEmptyFields(View user_view, Boolean current, Boolean emptyAll) {
        TextViewCustomClass tv_add_on_name = user_view.findViewById(R.id.tv_add_on_name);
        EditTextCustomClass et_add_on_amount = user_view.findViewById(R.id.et_add_on_amount);
        TextView tv_et_add_on_name_hint = user_view.findViewById(R.id.tv_et_add_on_name_hint);
        TextView tv_et_add_on_amount_hint = user_view.findViewById(R.id.tv_et_add_on_amount_hint);
        TextView tv_error_add_on_name = user_view.findViewById(R.id.tv_error_add_on_name);
        TextView tv_error_add_on_amount = user_view.findViewById(R.id.tv_error_add_on_amount);
        Boolean temp;
        Boolean temp2;
        Boolean anyEmpty;

        temp = checkErrorAndSetColorsTextView(tv_add_on_name, tv_et_add_on_name_hint, tv_error_add_on_name, false);
        temp2 = checkErrorAndSetColorsEditText(et_add_on_amount, tv_et_add_on_amount_hint, tv_error_add_on_amount, false, true);
        anyEmpty = temp || temp2;
        Boolean anyBool = anyEmpty ? true : current;

        tv_add_on_name.refreshDrawableState();
        et_add_on_amount.refreshDrawableState();
        return anyBool;
    }


    /**
     * Checks the amount, then the date, always both. In the returned map, current folds this row
     * into the running flag, and bothEmpty is true only when both fields failed.
     */
    public Map checkForSingleCustomEmptyFields(View user_view, Boolean current) {
        EditTextCustomClass et_installment_amount = user_view.findViewById(R.id.et_installment_amount);
        TextViewCustomClass tv_installment_due_date = user_view.findViewById(R.id.tv_installment_due_date);
        TextView tv_et_installment_amount_hint = user_view.findViewById(R.id.tv_et_installment_amount_hint);
        TextView tv_installment_due_date_hint = user_view.findViewById(R.id.tv_installment_due_date_hint);
        TextView tv_error_installment_amount = user_view.findViewById(R.id.tv_error_installment_amount);
        TextView tv_error_installment_due_date = user_view.findViewById(R.id.tv_error_installment_due_date);
        Boolean temp;
        Boolean temp2, bothEmpty;
        Boolean empty = false;

        temp2 = checkErrorAndSetColorsEditText(et_installment_amount, tv_et_installment_amount_hint, tv_error_installment_amount, false, true);
        temp = checkErrorAndSetColorsTextView(tv_installment_due_date, tv_installment_due_date_hint, tv_error_installment_due_date, false);

        et_installment_amount.refreshDrawableState();
        tv_installment_due_date.refreshDrawableState();

        Boolean empty2 = temp2 || temp;
        empty = empty2 ? true : current;
        bothEmpty = temp && temp2;

        Map map = new HashMap<>();
        map.put("current", empty);
        map.put("bothEmpty", bothEmpty);

        return map;
    }

    /**
     * Clears a row's error state: both fields lose the error flag, each hint turns the accent
     * color if its field has focus and 38 percent black otherwise, and both error labels are
     * hidden.
     */
    public void allEmptyCustom(View user_view) {
        EditTextCustomClass et_installment_amount = user_view.findViewById(R.id.et_installment_amount);
        TextViewCustomClass tv_installment_due_date = user_view.findViewById(R.id.tv_installment_due_date);
        TextView tv_et_installment_amount_hint = user_view.findViewById(R.id.tv_et_installment_amount_hint);
        TextView tv_installment_due_date_hint = user_view.findViewById(R.id.tv_installment_due_date_hint);
        TextView tv_error_installment_amount = user_view.findViewById(R.id.tv_error_installment_amount);
        TextView tv_error_installment_due_date = user_view.findViewById(R.id.tv_error_installment_due_date);

        et_installment_amount.setHaveError(false);
        tv_installment_due_date.setHaveError(false);
        if (et_installment_amount.hasFocus()) {
            tv_et_installment_amount_hint.setTextColor(getAccentColor());
        } else {
            tv_et_installment_amount_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        if (tv_installment_due_date.hasFocus()) {
            tv_installment_due_date_hint.setTextColor(getAccentColor());
        } else {
            tv_installment_due_date_hint.setTextColor(getResources().getColor(R.color.thirty_eight_percent_black));
        }
        tv_error_installment_amount.setVisibility(View.GONE);
        tv_error_installment_due_date.setVisibility(View.GONE);

        et_installment_amount.refreshDrawableState();
        tv_installment_due_date.refreshDrawableState();
    }

    /**
     * Restores the form from the Intent extras. A monthly plan fills the amount and date from the
     * first entry. A custom plan clears the default row and resets the count to 0 before
     * rebuilding, so the rebuilt rows line up with the plan list by index. oneTime and noPlan hide
     * the plan card, and the add-on rows are then rebuilt from scratch.
     */
    public void fillDataFromRecentPlan() {
        finishActivityFeePlanSummary = getIntent().getStringExtra("finishActivityFeePlanSummary");
        planType = getIntent().getStringExtra("planType");
        client_user_id = getIntent().getStringExtra("client_user_id");
        // Both lists arrive as Serializable extras and are cast back to lists of maps with String
        // values.
        ArrayList<Map> array_list_add_ons = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListOneTime");
        ArrayList<Map> array_list_plan = (ArrayList<Map>) getIntent().getSerializableExtra("arrayListPlan");

        arrayListAddOns = array_list_add_ons;
        if (planType.equalsIgnoreCase("monthly")) {
            // performClick runs onClick, which switches to the monthly tab and sets planType to
            // monthly again.
            tv_montlhy.performClick();

            // due_date arrives as a String of millis and is shown through getDateOnlyNumericMonth.
            et_monthly_amount.setText((String) array_list_plan.get(0).get("amount"));
            tv_et_monthly_amount_hint.setVisibility(View.VISIBLE);
            tv_monthly_fee_collection_date.setText(getDateOnlyNumericMonth(
                    Long.parseLong((String) array_list_plan.get(0).get("due_date"))));
            tv_monthly_fee_collection_date_hint.setVisibility(View.VISIBLE);

            arrayListMonthly = array_list_plan;
        } else if (planType.equalsIgnoreCase("custom")) {
            arrayListCustomInstallment = array_list_plan;
            ll_custom_installment_holder.removeAllViews();
            array_list_layout_installments.clear();
            currentNumberOfInstallment = 0;

            tv_custom.performClick();

            // Moves the bar before the rows are built; the row count itself comes from the
            // explicit call below, not from the bar.
            installment_seek_bar.setProgress(array_list_plan.size());
            setNumberOfInstallment(array_list_plan.size(), true);
        } else if (planType.equalsIgnoreCase("oneTime")) {
            cv_fee_plan.setVisibility(View.GONE);
            cv_add_fee_plan.setVisibility(View.VISIBLE);
        } else if (planType.equalsIgnoreCase("noPlan")) {
            cv_fee_plan.setVisibility(View.GONE);
            cv_add_fee_plan.setVisibility(View.VISIBLE);
        }

        //      add ons
        ll_add_ons.removeAllViews();
        // Clearing both the layout and the list first keeps them matched before addAddOn appends
        // one row per received charge.
        array_list_layout_add_ons.clear();
        if (array_list_add_ons.size() != 0) {
            for (int i = 0; i < array_list_add_ons.size(); i++) {
                addAddOn(true,i);
            }
        }
    }

    /**
     * Builds a dialog that lists the tag names. Tapping one copies it to the row's name field and
     * heading, shows the hint and closes the dialog. A final option swaps the list for a text
     * field with an assign button, for a custom name.
     */
    public void showTagsForOneTimeCharge(Context context, ArrayList<Map> arrayListTags, TextViewCustomClass tv_add_on_name, TextView tv_add_on_heading, TextView tv_add_on_name_hint) {
        final AlertDialog[] alertDialog = {new AlertDialog.Builder(ActivityEditIndividualFeePlan.this).create()};
        LinearLayout ll_main_dialog = new LinearLayout(context);
        ll_main_dialog.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflater = LayoutInflater.from(ActivityEditIndividualFeePlan.this);

        final View[] layout_fees_dialogue = {layoutInflater.inflate(R.layout.layout_fees_dialogue, ll_main_dialog, false)};
        TextView tv_heading = layout_fees_dialogue[0].findViewById(R.id.tv_heading);
        tv_heading.setText(getActivity("select_one_time_charge_type"));
        LinearLayout ll_main = layout_fees_dialogue[0].findViewById(R.id.ll_main);
        ll_main.removeAllViews();

        TextView tv_cancel = layout_fees_dialogue[0].findViewById(R.id.tv_cancel);
        tv_cancel.setText(getActivity("cancel"));
        TextView tv_assign = layout_fees_dialogue[0].findViewById(R.id.tv_assign);
        tv_assign.setText(getActivity("assign"));
        TextView tv_error = layout_fees_dialogue[0].findViewById(R.id.tv_error);
        tv_error.setText(getActivity("please_select_one_option"));
        tv_assign.setVisibility(View.GONE);

//        calculation of colors
        TypedValue typedValue = new TypedValue();
        // Accent color resolved from the current theme; it highlights a chosen tag and colors the
        // free-text option.
        context.getTheme().resolveAttribute(R.attr.accentColor, typedValue, true);
        int variant_three = typedValue.data;
        int colorWhite = getResources().getColor(R.color.white);
        int colorBlack = getResources().getColor(R.color.black);
        TextView tv = null;
        // Each tag becomes one tappable option row. finalTv captures the current row for its
        // listener, because tv is reassigned on every pass and so cannot be captured.
        for (int i = 0; i < arrayListTags.size(); i++) {
            View textView = layoutInflater.inflate(R.layout.layout_text_view_popup_options, ll_main_dialog, false);
            tv = textView.findViewById(R.id.textview);
            tv.setText((String) arrayListTags.get(i).get("tag_name"));
            TextView finalTv = tv;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Background tinting needs API 21; older versions get a plain background color
                    // instead and keep their text color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        finalTv.getBackground().setTint(variant_three);
                        finalTv.setTextColor(colorWhite);
                    } else {
                        finalTv.setBackgroundColor(variant_three);
                    }

                    tv_add_on_name.setText(finalTv.getText().toString());
                    tv_add_on_heading.setText(finalTv.getText().toString());
                    tv_add_on_name_hint.setVisibility(View.VISIBLE);

                    alertDialog[0].dismiss();
                }
            });
            ll_main.addView(textView);
        }

//        add more view efforts
        LinearLayout finalLl_main_dialog = ll_main_dialog;
        LinearLayout finalLl_main2 = ll_main;
        TextView tv_add_more_tag = new TextView(ActivityEditIndividualFeePlan.this);
        tv_add_more_tag.setText(getActivity("specify_some_other"));
        tv_add_more_tag.setTextColor(variant_three);
        tv_add_more_tag.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/montserrat_bold.ttf"));
        tv_add_more_tag.setPadding(20, 40, 20, 10);
        // Switching to free text replaces the heading, clears the tag list and shows the assign
        // button, which starts hidden.
        tv_add_more_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_heading.setText(getActivity("enter_own_one_time_charge"));
                tv_assign.setVisibility(View.VISIBLE);
                tv_assign.setText(getActivity("assign"));
                finalLl_main2.removeAllViews();

                View view_edit_text = layoutInflater.inflate(R.layout.layout_edit_text_custom, finalLl_main_dialog, false);
                view_edit_text.setPadding(0, 40, 0, 0);
                EditTextCustomClass et_custom_type_name = view_edit_text.findViewById(R.id.et);
                TextView tv_hint = view_edit_text.findViewById(R.id.tv_hint);
                TextView tv_error = view_edit_text.findViewById(R.id.tv_error);

                et_custom_type_name.setHint(getActivity("enter_type_eg_registration"));
                tv_hint.setText(getActivity("enter_type_eg_registration"));

                // An AlertDialog built without a text-input view keeps these window flags, which
                // stop the soft keyboard from showing; clearing them lets the new text field take
                // input.
                alertDialog[0].getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                setEditTextHintAspects(et_custom_type_name, getActivity("enter_type_eg_registration"), tv_hint);
                finalLl_main2.addView(view_edit_text);

                // Assign accepts the name only if the field passes its check; on success the
                // keyboard is hidden before the dialog closes.
                tv_assign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // tv_error here is the error label inside the inflated text field, not the
                        // dialog's own error label.
                        Boolean error = checkErrorAndSetColorsEditText(et_custom_type_name, tv_hint, tv_error, false, false);
                        et_custom_type_name.refreshDrawableState();
                        if (!error) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(et_custom_type_name.getWindowToken(), 0);

                            tv_add_on_name.setText(et_custom_type_name.getText().toString());
                            tv_add_on_heading.setText(et_custom_type_name.getText().toString());
                            tv_add_on_name_hint.setVisibility(View.VISIBLE);
                            alertDialog[0].dismiss();
                        }
                    }
                });
            }
        });
        // Appended after the tags, so it is always the last option and the only one when no tags
        // have loaded.
        finalLl_main2.addView(tv_add_more_tag);

        // Cancel hides any open keyboard and closes the dialog without changing the row.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                alertDialog[0].dismiss();
            }
        });

        ll_main_dialog.addView(layout_fees_dialogue[0]);
        alertDialog[0].setView(ll_main_dialog);
        // Not cancelable, so back presses and outside taps do not close it; only a tag, assign or
        // cancel does.
        alertDialog[0].setCancelable(false);
        alertDialog[0].show();
    }
}
